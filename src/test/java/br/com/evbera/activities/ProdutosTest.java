package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Produto;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogItensBarra;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.SearchAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * The product list of a client's new order. The device starts released (BancoTeste.aparelhoLiberado):
 * the licence check stays in force, these tries begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProdutosTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		// Pricing by package and region: a product's tap lists its packages' barcodes (DialogItensBarra).
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET PRECIFICACAO = ?", new Object[] { "ER" });
		// The rice has no colour code.
		db.execSQL("UPDATE ProdutosDB SET COR = NULL WHERE CODPROD = ?", new Object[] { 1001 });
		db.close();
	}

	/** Ticks the choice with this label in the dialog's list, then "Selecionar". */
	private static void selecionar(String rotulo) {
		AlertDialog escolha = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView lista = escolha.getListView();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (lista.getAdapter().getItem(i).toString().equals(rotulo)) {
				shadowOf(lista).performItemClick(i);
			}
		}
		escolha.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String primeiro(ListView lista) {
		return ((Produto) lista.getAdapter().getItem(0)).getProdutoDescricao();
	}

	@Test
	public void listaFiltraPorTextoDepartamentoEMarcaEABarraAchaOProduto() {
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		ListView lista = produtos.findViewById(R.id.listViewProdutos);
		assertEquals(5, lista.getAdapter().getCount());

		// Filtro Avançado: department ALIMENTOS and brand GRAO NOBRE leave the beans.
		shadowOf((Activity) produtos).clickMenuItem(4);
		FiltroAvancadoProduto filtro = (FiltroAvancadoProduto) ShadowDialog.getLatestDialog();
		filtro.getBtnDepto().performClick();
		selecionar("ALIMENTOS");
		filtro.getBtnMarca().performClick();
		selecionar("GRAO NOBRE");
		filtro.getBtnfiltrar().performClick();
		CaptacaoPedidoTest.esperar(() -> lista.getAdapter().getCount() == 1);
		assertEquals("Produto(s) filtrado(s): 1", ShadowToast.getTextOfLatestToast());
		assertEquals("FEIJAO CARIOCA 1KG", primeiro(lista));

		// The search field and its icon, by description (the default Filtro), over all the products.
		ActionBar.editText.setText("ARROZ");
		ViewGroup acoes = produtos.findViewById(R.id.actionbar_actions);
		for (int i = 0; i < acoes.getChildCount(); i++) {
			View acao = acoes.getChildAt(i);
			if (acao.getTag() instanceof SearchAction) {
				acao.findViewById(R.id.actionbar_item).performClick();
			}
		}
		assertEquals("1 produto(s) filtrado(s)!", ShadowToast.getTextOfLatestToast());
		assertEquals("ARROZ TIPO 1 5KG", primeiro(lista));
		TextView descricao = lista.getAdapter().getView(0, null, lista).findViewById(R.linhadetalheproduto.desc);
		assertEquals(Color.GRAY, descricao.getCurrentTextColor());

		// The rice's packages by barcode: the bale's barcode opens the item at the bale's price.
		shadowOf(lista).performItemClick(0);
		DialogItensBarra barra = (DialogItensBarra) ShadowDialog.getLatestDialog();
		assertEquals(2, barra.lvItens.getAdapter().getCount());
		int fardo = 0;
		while (((EmbalagemRegiao) barra.lvItens.getAdapter().getItem(fardo)).getCodBarra() != 17891000100018L) {
			fardo++;
		}
		shadowOf(barra.lvItens).performItemClick(fardo);
		Intent intent = shadowOf((Activity) produtos).getNextStartedActivity();
		assertEquals(17891000100018L, intent.getLongExtra("codbarrasel", 0));
		InsercaoActivity insercao = Robolectric.buildActivity(InsercaoActivity.class, intent).setup().get();
		assertEquals("146.4", ((EditText) insercao.findViewById(R.insercao.etvalor)).getText().toString());
	}

	@Test
	public void itensDoPedidoReabertosPeloMenuEExcluidosNaAba() {
		// One package per product: the items are added straight from the list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET PRECIFICACAO = ?", new Object[] { "N" });
		db.close();
		CaptacaoPedidoActivity tela = CaptacaoPedidoTest.novoPedido();
		shadowOf((Activity) CaptacaoPedidoTest.produtos(tela)).clickMenuItem(1);
		assertEquals("Pedido não possui itens!", ShadowToast.getTextOfLatestToast());

		// "Itens do Pedido" in the menu (DialogItens): a tap on the ARROZ reopens it in its screen with its
		// quantity.
		CaptacaoPedidoTest.itens(tela, "2", "3");
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(tela);
		RoboMenu menu = new RoboMenu(produtos);
		produtos.onCreateOptionsMenu(menu);
		assertEquals("Itens do Pedido", menu.findItem(1).getTitle());
		shadowOf((Activity) produtos).clickMenuItem(1);
		shadowOf(((DialogItens) ShadowDialog.getLatestDialog()).lvItens).performItemClick(1);
		Intent intent = shadowOf((Activity) produtos).getNextStartedActivity();
		InsercaoActivity insercao = Robolectric.buildActivity(InsercaoActivity.class, intent).setup().get();
		assertEquals("3", ((EditText) insercao.findViewById(R.insercao.etqde)).getText().toString());

		// The items' tab: "Excluir" takes it out of the order.
		shadowOf((ListView) produtos.findViewById(R.id.listViewItensInseridos)).performItemClick(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Item excluído com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) produtos.findViewById(R.id.listViewItensInseridos)).getAdapter().getCount());
	}

	@Test
	public void filtroPorVozDeixaOsProdutosDaPalavraDitaETodosVolta() {
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		shadowOf((Activity) produtos).clickMenuItem(2);
		// The speech engine is the device's: Robolectric's recognizer hands the listener what was said.
		ArrayList<String> dito = new ArrayList<String>(Arrays.asList("feijao"));
		Bundle resultado = new Bundle();
		resultado.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, dito);
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(resultado);
		ListView lista = produtos.findViewById(R.id.listViewProdutos);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("FEIJAO CARIOCA 1KG", primeiro(lista));
		assertEquals("Filtrado por voz", ShadowToast.getTextOfLatestToast());

		dito.set(0, "todos");
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(resultado);
		assertEquals(5, lista.getAdapter().getCount());
	}
}
