package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;
import stubs.ServidorLicenca;

/**
 * Adding an item to a client's new order. The device starts released (BancoTeste.aparelhoLiberado):
 * the licence check stays in force, these tries begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class InsercaoTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	@Test
	public void itemForaDaRegraRecusadoComAMensagemDoApp() {
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		// ARROZ (table 24.90) at 20.00: 19.7 % off, under the minimum price the seller's 10 % (PERDESC) sets.
		InsercaoActivity insercao = CaptacaoPedidoTest.insercao(produtos, 1);
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("2");
		((EditText) insercao.findViewById(R.insercao.etvalor)).setText("20.00");
		insercao.findViewById(R.insercao.btnincluir).performClick();
		assertEquals("Preço Menor que o mínimo permitido!", ShadowToast.getTextOfLatestToast());

		((EditText) insercao.findViewById(R.insercao.etvalor)).setText("24.90");
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("");
		insercao.findViewById(R.insercao.btnincluir).performClick();
		assertEquals("Quantidade Zerada!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(insercao).getResultIntent());
	}

	@Test
	public void estoqueAtualizadoPeloErpAtrasDaLicenca() throws Exception {
		ServidorLicenca.iniciar(80);
		ServidorErp erp = ServidorErp.iniciar(0, 0, Files.createTempDirectory("erp").toFile());
		try {
			// The device points at the ERP replacement and holds a stale stock of ARROZ (the ERP's is 500).
			SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			db.execSQL("UPDATE ParametroDB SET PORTAHOST = ?", new Object[] { erp.getPortaHttp() });
			db.execSQL("UPDATE EstoqueDB SET QTDISP = 1 WHERE CODPROD = 1001 AND CODFILIAL = '1'");
			db.close();
			InsercaoActivity insercao = CaptacaoPedidoTest.insercao(CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido()), 1);
			TextView estoque = insercao.findViewById(R.insercao.inf3);
			assertEquals("Est.: 1", estoque.getText().toString());

			// The licence stand-in refuses: the stock stays as it was.
			insercao.findViewById(R.insercao.btnatestoque).performClick();
			CaptacaoPedidoTest.esperar(() -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().startsWith("SEU APARELHO"));
			assertEquals("Est.: 1", estoque.getText().toString());

			// The step that follows verificaAcesso on a released device asks the ERP for the stock.
			Method atualizaEstoque = InsercaoActivity.class.getDeclaredMethod("atualizaEstoque");
			atualizaEstoque.setAccessible(true);
			atualizaEstoque.invoke(insercao);
			assertEquals(500, new NegocioEstoque(insercao).retornaEstoque("1001", "1").getEstoqueQTD(), 0.001);
		} finally {
			erp.parar();
		}
	}

	@Test
	public void trocaComProdutoTrocadoSalvaNoPedidoDeTroca() {
		// Sale type TROCA (order type 8) and exchange of product on.
		RegrasPedidoTest.sql("UPDATE ParametroDB SET TIPOVENDA = ?, USAPRODUTOTROCA = ?", "1,TROCA", "S");
		CaptacaoPedidoActivity tela = CaptacaoPedidoTest.novoPedido();
		((Spinner) tela.findViewById(R.pedido.sptpvenda)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(tela);
		InsercaoActivity insercao = CaptacaoPedidoTest.insercao(produtos, 1);
		// The exchange type replaces the discount on a TROCA order.
		assertTrue(insercao.findViewById(R.insercao.sptptroca).isShown());
		assertFalse(insercao.findViewById(R.insercao.etdesc).isShown());
		((Spinner) insercao.findViewById(R.insercao.sptptroca)).setSelection(1);
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("2");

		// The product given in exchange, picked from the list (FEIJAO, table 8.50), and the split of the quantity.
		insercao.findViewById(R.insercao.btnTrocaProd).performClick();
		Dialog troca = ShadowDialog.getLatestDialog();
		troca.findViewById(R.insercao.btnProcuraProd).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewprodutotroca)).performItemClick(3);
		assertEquals("1002 - FEIJAO CARIOCA 1KG/ Vl.: 8.5", ((TextView) troca.findViewById(R.insercao.prodtroca)).getText().toString());
		((EditText) troca.findViewById(R.insercao.vencidos)).setText("2");
		((EditText) troca.findViewById(R.insercao.mofados)).setText("1");
		troca.findViewById(R.insercao.btnOk).performClick();
		assertEquals("Quantidade de Mofados e Vencidos e Avarias maior que a quantidade real!", ShadowToast.getTextOfLatestToast());
		((EditText) troca.findViewById(R.insercao.mofados)).setText("");
		troca.findViewById(R.insercao.btnOk).performClick();
		assertFalse(troca.isShowing());

		insercao.findViewById(R.insercao.btnincluir).performClick();
		Pedido pedido = insercao.getIntent().getBundleExtra("bundle").getParcelable("pedido");
		ItemDoPedido item = new NegocioPedido(insercao).retornaItensDoPedido(pedido).get(0);
		assertEquals("troca", item.getOBS());
		assertEquals(1002, item.getPedidoItemProdutoTroca());
		assertEquals(2, item.getPedidoItemQtVencidos(), 0.001);

		shadowOf((Activity) produtos).receiveResult(insercao.getIntent(), shadowOf(insercao).getResultCode(),
				shadowOf(insercao).getResultIntent());
		CaptacaoPedidoTest.voltar(tela, produtos);
		shadowOf(tela).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pedido Salvo Com Sucesso!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saldoFlexSobeAcimaDaTabelaEDesceAbaixo() {
		// Flex on, taken item by item (USADEBPEDCREDFAT 'PP'); the RCA's balance is 250.00.
		RegrasPedidoTest.sql("UPDATE ParametroDB SET USASALDOFLEX = ?, USADEBPEDCREDFAT = ?", "S", "PP");
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		// 2 ARROZ at 26.00 (table 24.90): 2.20 over the table goes into the balance.
		InsercaoActivity insercao = CaptacaoPedidoTest.insercao(produtos, 1);
		assertTrue(((CheckBox) insercao.findViewById(R.insercao.chkSaldoFlex)).isChecked());
		RegrasPedidoTest.incluir(insercao, "2", "26.00");
		assertEquals(252.2, new NegocioParametro(insercao).retornaParametros().getParametroDesconto(), 0.001);

		// 10 FEIJAO at 8.20 (table 8.50): the 3.00 given off comes out of it.
		insercao = CaptacaoPedidoTest.insercao(produtos, 3);
		RegrasPedidoTest.incluir(insercao, "10", "8.20");
		assertEquals(249.2, new NegocioParametro(insercao).retornaParametros().getParametroDesconto(), 0.001);
	}
}
