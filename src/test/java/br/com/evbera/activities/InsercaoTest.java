package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.negocios.NegocioEstoque;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		// ARROZ (table 24.90) at 20.00: 19.7 % off, over what the item may be given.
		InsercaoActivity insercao = CaptacaoPedidoTest.insercao(produtos, 1);
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("2");
		((EditText) insercao.findViewById(R.insercao.etvalor)).setText("20.00");
		insercao.findViewById(R.insercao.btnincluir).performClick();
		assertEquals("Desconto maior que o permitido!", ShadowToast.getTextOfLatestToast());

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
}
