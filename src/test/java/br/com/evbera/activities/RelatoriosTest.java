/*
 * Drives the reports screen through real Robolectric activities. Each test opens
 * PrincipalActivity, taps its reports button and builds RelatoriosActivity from the intent that
 * tap started, then taps one report and reads the dialog or chart activity that follows. Tests
 * that change the ERP tables do so through a direct SQLiteDatabase connection, which they close
 * before opening the screens that read those tables. Dialogs are read through the latest one
 * ShadowDialog recorded. Chart screens are read by flattening every TextView in the window into
 * newline-separated text.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogDetalhesMetaMarca;
import br.com.evbera.utilidades.DialogDevolucoes;
import br.com.evbera.utilidades.DialogMetaMarca;
import br.com.evbera.utilidades.DialogResumoVenda;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.Date;

import android.database.sqlite.SQLiteDatabase;

import org.achartengine.GraphicalActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reports, from the main menu's "Relatórios" button, over the ERP's sample report rows and
 * orders saved by the app. The device starts released (behind the licence check).
 */
@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {

	/**
	 * Runs before every test, so each test's screens read the sample ERP rows on a device that has
	 * been released.
	 */
	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/**
	 * Going through the main menu means RelatoriosActivity gets exactly the intent the menu
	 * builds, not one made by hand.
	 */
	private Activity abrirRelatorios() {
		PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		principal.findViewById(R.id.btnrelatorios).performClick();
		Intent intent = shadowOf(principal).getNextStartedActivity();
		return Robolectric.buildActivity(RelatoriosActivity.class, intent).setup().get();
	}

	/**
	 * Builds whatever activity the tapped report button started, found by the class name in the
	 * intent's component, so one helper serves both the pie screens and the bar screen.
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each call must follow
	 * its own tap.
	 */
	private Activity abrirGrafico(Activity relatorios, int botao) throws Exception {
		relatorios.findViewById(botao).performClick();
		Intent intent = shadowOf(relatorios).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Reads a dialog's TextView by id as a plain string; a view of another kind under that id
	 * fails with ClassCastException.
	 */
	private static String texto(Dialog dialogo, int id) {
		return ((TextView) dialogo.findViewById(id)).getText().toString();
	}

	/** The chart stand-in shows a chart as the text of its view. */
	private static String textos(Activity tela) {
		StringBuilder textos = new StringBuilder();
		// Starts at the decor view so every TextView in the window is collected. The assertions
		// use contains because other texts surround the chart's.
		juntar(tela.getWindow().getDecorView(), textos);
		return textos.toString();
	}

	/**
	 * Depth-first walk in child index order. A TextView adds its text and a newline and is not
	 * descended into; Buttons and EditTexts are TextViews, so their text counts too. A ViewGroup
	 * is walked child by child, and any other view adds nothing.
	 */
	private static void juntar(View view, StringBuilder textos) {
		if (view instanceof TextView) {
			textos.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				juntar(((ViewGroup) view).getChildAt(i), textos);
			}
		}
	}

	/**
	 * The sample summary has 1500.00 sold and 120.00 returned, so the net is 1500 − 120 = 1380.00.
	 * Expected values go through the same converterDoubleDoisDecimais2 as the screen, so they are
	 * formatted exactly as the app formats them.
	 */
	@Test
	public void resumoDeVendaEDevolucoes() {
		Activity relatorios = abrirRelatorios();
		relatorios.findViewById(R.relatorio.resumovenda).performClick();
		Dialog resumo = ShadowDialog.getLatestDialog();
		assertTrue(resumo instanceof DialogResumoVenda);
		assertEquals("Resumo de Venda - Faturamento", shadowOf(resumo).getTitle());
		assertEquals(Utils.converterDoubleDoisDecimais2("1500.0"), texto(resumo, R.detalhesresumovenda.vlvenda));
		assertEquals(Utils.converterDoubleDoisDecimais2("120.0"), texto(resumo, R.detalhesresumovenda.vldevol));
		assertEquals(Utils.converterDoubleDoisDecimais2("1380.0"), texto(resumo, R.detalhesresumovenda.vlliq));

		// The returns add up to the summary's returned value.
		resumo.findViewById(R.detalhesresumovenda.resumodev).performClick();
		// The returns button opens a second dialog over the summary, and this check reads that
		// newer one.
		Dialog devolucoes = ShadowDialog.getLatestDialog();
		assertTrue(devolucoes instanceof DialogDevolucoes);
		assertEquals("Total Vl.: " + Utils.converterDoubleDoisDecimais2("120.0"), texto(devolucoes, R.devolucoes.totalvldev));
	}

	/**
	 * Covers two empty cases in one test. With no returns and TPCOMISSAO 'L', the summary still
	 * opens, now titled Liquidez, and its returns button shows a toast instead of a dialog. With
	 * no summary rows at all, the report button itself shows a toast.
	 */
	@Test
	public void semResumoNemDevolucoesOAvisoSubstituiODialogo() {
		// Opens the ERP file in BancoTeste's folder read-write, the file the report screens read.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM DevolucaoVendDB");
		db.execSQL("UPDATE ResumoVendaDB SET TPCOMISSAO = 'L'");
		db.close();
		Activity relatorios = abrirRelatorios();
		relatorios.findViewById(R.relatorio.resumovenda).performClick();
		Dialog resumo = ShadowDialog.getLatestDialog();
		assertEquals("Resumo de Venda - Liquidez", shadowOf(resumo).getTitle());
		resumo.findViewById(R.detalhesresumovenda.resumodev).performClick();
		assertEquals("Não há devoluções a serem exibidas!", ShadowToast.getTextOfLatestToast());

		// This second edit runs while the reports screen is already open. The next tap reads the
		// table again, so the deleted rows take effect without rebuilding the activity.
		db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM ResumoVendaDB");
		db.close();
		relatorios.findViewById(R.relatorio.resumovenda).performClick();
		assertEquals("Não existe resumo de venda a ser exibido!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Adds a seller row with 120 clients, 75 of them served, so the clients chart shows 75 served
	 * and 120 − 75 = 45 not served. The collection pie shows D 5 and BK 3 from the sample data.
	 * The bar for seller 1 shows 1500.0, the same as the summary's sold value.
	 */
	@Test
	public void graficosComTituloEValores() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO RelatorioVendedorDB (codvend, nome, qtcli, QTCLIATEND) VALUES (?, ?, ?, ?)",
				new Object[] {1, "JOAO VENDEDOR", 120, 75});
		db.close();
		Activity relatorios = abrirRelatorios();
		Activity pizza = abrirGrafico(relatorios, R.relatorio.cobranca);
		assertEquals("Cobrança", pizza.getTitle().toString());
		assertTrue(textos(pizza).contains("Cobrança\nD: 5.0\nBK: 3.0"));

		// Served and not served add up to the seller's clients.
		Activity clientes = abrirGrafico(relatorios, R.relatorio.clientes);
		assertTrue(textos(clientes).contains("Clientes\nAtendidos: 75.0\nNão Atendidos: 45.0"));

		Activity barras = abrirGrafico(relatorios, R.relatorio.desempenho);
		// Only the performance report is checked to open a GraphicalActivity.
		assertTrue(barras instanceof GraphicalActivity);
		assertTrue(textos(barras).contains("1-JOAO VENDEDOR: 1500.0"));
	}

	@Test
	public void metaPorMarcaMostraORealizado() {
		// Sent: 20 x oil (0.92 kg); pending: 10 x rice (5.1 kg) and 4 x beans, of another brand.
		pedido(2001L, "E", 1003L, 20);
		pedido(2002L, "P", 1001L, 10);
		pedido(2003L, "P", 1002L, 4);

		Activity relatorios = abrirRelatorios();
		relatorios.findViewById(R.relatorio.metamarca).performClick();
		Dialog marcas = ShadowDialog.getLatestDialog();
		assertTrue(marcas instanceof DialogMetaMarca);
		// Runs the work queued on the main looper, so the dialog is ready before its goal button
		// is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		marcas.findViewById(R.metamarca.btnMeta).performClick();
		Dialog detalhes = ShadowDialog.getLatestDialog();
		assertTrue(detalhes instanceof DialogDetalhesMetaMarca);
		assertEquals("SABOR BOM", texto(detalhes, R.detalhesmarca.nome));
		// The goal is 200 kg, and realized amounts are quantity times unit weight, shown with two
		// decimals: 18.40 from the sent order and 51.00 from the pending rice. Their sum, 69.40 of
		// 200, gives 34.70 percent.
		assertEquals("200.0", texto(detalhes, R.detalhesmarca.metaqt));
		assertEquals("18.40", texto(detalhes, R.detalhesmarca.mtqtpedenv));
		assertEquals("51.00", texto(detalhes, R.detalhesmarca.mtqtpedpen));
		// (18.4 + 51) / 200 kg
		assertEquals("34.70", texto(detalhes, R.detalhesmarca.permtat));
	}

	/**
	 * Saves one order and then its single item through the app's own NegocioPedido. The order is
	 * dated today, for client 101 with plan 1, collection D and branch 1, and has the given
	 * position. The header is persisted before the item that carries its number.
	 */
	private static void pedido(long numero, String posicao, long produto, long quantidade) {
		NegocioPedido negocioPedido = new NegocioPedido(RuntimeEnvironment.getApplication());
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(numero);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv cliente = new Clientefv();
		cliente.setClienteCodigo(101);
		pedido.setPedidoCliente(cliente);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(1);
		pedido.setPedidoCondPagto(plano);
		Cobranca cobranca = new Cobranca();
		cobranca.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(cobranca);
		pedido.setPedidoPosicao(posicao);
		pedido.setPedidoCodFilial("1");
		negocioPedido.persistirPedido(pedido, null);
		ItemDoPedido item = new ItemDoPedido();
		item.setPedidoItemNumero(numero);
		item.setPedidoItemProduto(produto);
		item.setPedidoItemQtd(quantidade);
		negocioPedido.persistirItemDoPedido(item);
	}
}
