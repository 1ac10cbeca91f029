package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import br.com.evbera.BancoTeste;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the order screens apply, from a new order for client 101 (plan 28 DIAS, cobrança BK). The
 * products list by description: ACUCAR (offer 4.50 up to 20), ARROZ (24.90), CAFE, FEIJAO (8.50), OLEO.
 * The device starts released (BancoTeste.aparelhoLiberado): the licence check stays in force, these tries
 * begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegrasPedidoTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/** The device's ERP data as the sync would bring it. */
	static void sql(String comando, Object... valores) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(comando, valores);
		db.close();
	}

	private static String texto(InsercaoActivity insercao, int id) {
		return ((EditText) insercao.findViewById(id)).getText().toString();
	}

	static void incluir(InsercaoActivity insercao, String qtd, String valor) {
		((EditText) insercao.findViewById(R.insercao.etqde)).setText(qtd);
		if (valor != null) {
			((EditText) insercao.findViewById(R.insercao.etvalor)).setText(valor);
		}
		insercao.findViewById(R.insercao.btnincluir).performClick();
	}

	@Test
	public void precoPelaColunaDoPlanoEOfertaAteSuaQuantidadeMaxima() {
		// The client's plan reads the table's second price column.
		sql("UPDATE PlanoPagtoDB SET NUMPR = ? WHERE CODPLPAG = ?", 2, 2);
		sql("UPDATE PrecosDB SET PVENDA2 = ? WHERE CODPROD = ?", 26.00, 1001);
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		assertEquals("26.0", texto(CaptacaoPedidoTest.insercao(produtos, 1), R.insercao.etvalor));

		// The offer price holds up to its maximum quantity: 25 is cut to 20.
		InsercaoActivity acucar = CaptacaoPedidoTest.insercao(produtos, 0);
		assertEquals("4.5", texto(acucar, R.insercao.etvalor));
		((EditText) acucar.findViewById(R.insercao.etqde)).setText("25");
		assertEquals("Quantidade não permitida! Máxima: 20.0", ShadowToast.getTextOfLatestToast());
		assertEquals("20.0", texto(acucar, R.insercao.etqde));
	}

	@Test
	public void descontoDoVendedorEPorQuantidade() {
		// An item may take up to 20 % (PERDESCITEM), but the seller's 10 % (PERDESC) sets the minimum price.
		sql("UPDATE ParametroDB SET PERDESCITEM = ?", 20.0);
		// ARROZ: 8 % off from 10 units on, in force today.
		SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
		long dia = 24L * 60 * 60 * 1000;
		sql("INSERT INTO DescontoQtdeDB VALUES (?, ?, ?, ?, ?, ?, ?, ?)", 1001, 10, 99, 8.0, "1", "1",
				data.format(new Date(System.currentTimeMillis() - dia)), data.format(new Date(System.currentTimeMillis() + 30 * dia)));
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());

		// FEIJAO (8.50): the seller's 10 % (not the price's own 5 %) gives the minimum of 7.65.
		InsercaoActivity feijao = CaptacaoPedidoTest.insercao(produtos, 3);
		incluir(feijao, "2", "7.60");
		assertEquals("Preço Menor que o mínimo permitido!", ShadowToast.getTextOfLatestToast());
		incluir(feijao, "2", "7.70");
		assertEquals("Item salvo com sucesso!", ShadowToast.getTextOfLatestToast());

		InsercaoActivity arroz = CaptacaoPedidoTest.insercao(produtos, 1);
		((EditText) arroz.findViewById(R.insercao.etqde)).setText("10");
		assertEquals("Desconto quantidade aplicado. Desc: 8.0 %", ShadowToast.getTextOfLatestToast());
		assertEquals("22.91", texto(arroz, R.insercao.etvalor));
		((EditText) arroz.findViewById(R.insercao.etqde)).setText("2");
		assertEquals("Desconto quantidade retirado.", ShadowToast.getTextOfLatestToast());
		assertEquals("24.9", texto(arroz, R.insercao.etvalor));
	}

	@Test
	public void descontoDoClienteAcimaDoLimiteDoItem() {
		// Discounts applied by the rules (APLICADESC); the client's 15 % is over the item's 10 % (PERDESCITEM).
		sql("UPDATE ParametroDB SET APLICADESC = ?", "S");
		sql("UPDATE ClientesDB SET PERDESC = ? WHERE CODCLI = ?", 15.0, 101);
		InsercaoActivity arroz = CaptacaoPedidoTest.insercao(CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido()), 1);
		assertEquals("Percentual desconto do cliente aplicado!", ShadowToast.getTextOfLatestToast());
		assertEquals("21.17", texto(arroz, R.insercao.etvalor));
		incluir(arroz, "2", null);
		assertEquals("Item salvo com sucesso!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gravacaoRecusadaPeloMaximoPfPelosMinimosEPeloLimite() {
		// Client 101 as an individual with a 60.00 maximum and 80.00 of credit left; plan minimum 100.00, boleto
		// minimum 90.00. The order of 83.70 meets each check in the order the code makes them.
		sql("UPDATE ClientesDB SET TIPOFJ = ?, VLMAXVENDAPF = ?, VLDISP = ? WHERE CODCLI = ?", "F", 60.0, 80.0, 101);
		sql("UPDATE PlanoPagtoDB SET VLVENDAMIN = ? WHERE CODPLPAG = ?", 100.0, 2);
		sql("UPDATE ParametroDB SET VLMINBK = ?", 90.0);
		CaptacaoPedidoActivity tela = CaptacaoPedidoTest.novoPedido();
		CaptacaoPedidoTest.itens(tela, "2", "3");

		salvar(tela, "Valor da Venda Ultrapassado!! \nVl. Máximo: R$60.0");
		sql("UPDATE ClientesDB SET VLMAXVENDAPF = ? WHERE CODCLI = ?", 0.0, 101);
		salvar(tela, "O valor do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo: R$100.0");
		sql("UPDATE PlanoPagtoDB SET VLVENDAMIN = ? WHERE CODPLPAG = ?", 50.0, 2);
		salvar(tela, "O valor do pedido é menor que o valor mínimo permitido para Boleto! \nVl. Mínimo: R$90.0");
		sql("UPDATE ParametroDB SET VLMINBK = ?", 0.0);
		salvar(tela, "Valor do pedido maior que o limite disponível do cliente! Entre em contato com o Financeiro! \nVl. Disponível: R$ 80.0");
		assertFalse(tela.isFinishing());
	}

	private static void salvar(CaptacaoPedidoActivity tela, String mensagem) {
		shadowOf(tela).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mensagem, ShadowToast.getTextOfLatestToast());
	}
}
