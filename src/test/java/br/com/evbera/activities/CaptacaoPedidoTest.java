package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Order capture from a client's "new order". The device starts released (BancoTeste.aparelhoLiberado):
 * the licence check stays in force, these tries begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptacaoPedidoTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/** ClientesActivity: client 101, its options, "Pedido". */
	static CaptacaoPedidoActivity novoPedido() {
		// The next order number, as receiving data leaves it (NUMPEDRCA + 1, numbered after the RCA's code):
		// with none the order screen sends the device back to ComunicacaoActivity.
		new NegocioPedido(RuntimeEnvironment.getApplication()).insertNumPed(1001L);
		Intent inicio = new Intent(RuntimeEnvironment.getApplication(), ClientesActivity.class);
		inicio.putExtra("parametro", new NegocioParametro(RuntimeEnvironment.getApplication()).retornaParametros());
		ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class, inicio).setup().get();
		ListView lista = clientes.findViewById(R.id.listViewClientes);
		int posicao = 0;
		while (((Clientefv) lista.getAdapter().getItem(posicao)).getClienteCodigo() != 101) {
			posicao++;
		}
		lista.performItemClick(null, posicao, 0);
		ShadowDialog.getLatestDialog().findViewById(R.optionscli.pedido).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(clientes).getNextStartedActivity();
		return Robolectric.buildActivity(CaptacaoPedidoActivity.class, intent).setup().get();
	}

	/** Background loads: short sleeps, running the main looper between them. */
	static void esperar(java.util.function.BooleanSupplier pronto) {
		for (int i = 0; i < 200 && !pronto.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** "Itens" in the order's menu: the product list, loaded in the background. */
	static ProdutosActivity produtos(CaptacaoPedidoActivity tela) {
		shadowOf(tela).clickMenuItem(1);
		Intent intent = shadowOf(tela).getNextStartedActivity();
		ProdutosActivity produtos = Robolectric.buildActivity(ProdutosActivity.class, intent).setup().get();
		ListView lista = produtos.findViewById(R.id.listViewProdutos);
		esperar(() -> lista.getAdapter() != null);
		return produtos;
	}

	/** A product of the list: its item screen. */
	static InsercaoActivity insercao(ProdutosActivity produtos, int posicao) {
		shadowOf((ListView) produtos.findViewById(R.id.listViewProdutos)).performItemClick(posicao);
		Intent intent = shadowOf((Activity) produtos).getNextStartedActivity();
		return Robolectric.buildActivity(InsercaoActivity.class, intent).setup().get();
	}

	/** The products in the list's order (by description), each with its quantity; back to the order. */
	static void itens(CaptacaoPedidoActivity tela, String... qtds) {
		ProdutosActivity produtos = produtos(tela);
		for (int i = 0; i < qtds.length; i++) {
			InsercaoActivity insercao = insercao(produtos, i);
			((EditText) insercao.findViewById(R.insercao.etqde)).setText(qtds[i]);
			insercao.findViewById(R.insercao.btnincluir).performClick();
			shadowOf((Activity) produtos).receiveResult(insercao.getIntent(), shadowOf(insercao).getResultCode(),
					shadowOf(insercao).getResultIntent());
		}
		voltar(tela, produtos);
	}

	/** Back from the product list to the order. */
	static void voltar(CaptacaoPedidoActivity tela, ProdutosActivity produtos) {
		produtos.onBackPressed();
		shadowOf(tela).receiveResult(produtos.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/** A new order for client 101 with 2 ACUCAR and 3 ARROZ, saved from the menu. */
	static CaptacaoPedidoActivity pedidoSalvo() {
		CaptacaoPedidoActivity tela = novoPedido();
		itens(tela, "2", "3");
		shadowOf(tela).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		return tela;
	}

	/** The saved order, opened again with the Pedidos list's "Alterar". */
	static CaptacaoPedidoActivity edicaoDoPedidoSalvo() {
		pedidoSalvo();
		PedidosActivity pedidos = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		shadowOf((ListView) pedidos.findViewById(R.id.listViewPedidos)).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.options.alterar).performClick();
		Intent intent = shadowOf(pedidos).getNextStartedActivity();
		return Robolectric.buildActivity(CaptacaoPedidoActivity.class, intent).setup().get();
	}

	@Test
	public void pedidoComDoisItensSalvoEListado() {
		CaptacaoPedidoActivity tela = pedidoSalvo();
		// ACUCAR at its offer price 4.50 (table 4.80), ARROZ at the table's 24.90: 9.00 + 74.70.
		assertEquals("83.7", ((TextView) tela.findViewById(R.pedido.tvvltotal)).getText().toString());
		assertEquals("Pedido Salvo Com Sucesso!", ShadowToast.getTextOfLatestToast());
		assertTrue(tela.isFinishing());

		PedidosActivity pedidos = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		ListView lista = pedidos.findViewById(R.id.listViewPedidos);
		assertEquals(1, lista.getAdapter().getCount());
		Pedido pedido = (Pedido) lista.getAdapter().getItem(0);
		assertEquals(83.7, pedido.getPedidoVlTotal(), 0.001);
		assertEquals(2, new NegocioPedido(pedidos).retornaItensDoPedido(pedido).size());
	}

	@Test
	public void edicaoReabreOPedidoComSeusItens() {
		CaptacaoPedidoActivity tela = edicaoDoPedidoSalvo();
		assertEquals("83.7", ((TextView) tela.findViewById(R.pedido.tvvltotal)).getText().toString());

		ProdutosActivity produtos = produtos(tela);
		assertEquals(2, ((ListView) produtos.findViewById(R.id.listViewItensInseridos)).getAdapter().getCount());
	}

	@Test
	public void exclusaoDePedidoSemRetornoRecarregaALista() {
		// The saved order has no return record yet.
		pedidoSalvo();
		PedidosActivity pedidos = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		ListView lista = pedidos.findViewById(R.id.listViewPedidos);
		shadowOf(lista).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.options.excluir).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pedido excluído com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista.getAdapter().getCount());
	}

	@Test
	public void cancelamentoDaEdicaoComProdutoSemCodigoDeBarras() {
		// ACUCAR has no barcode: undoing the edit still runs through its item.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ProdutosDB SET CODBARRA = NULL WHERE CODPROD = ?", new Object[] { 1004 });
		db.close();
		CaptacaoPedidoActivity tela = edicaoDoPedidoSalvo();
		tela.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pedido Foi Cancelado!", ShadowToast.getTextOfLatestToast());
		assertTrue(tela.isFinishing());
		// The saved copy is back, with both items.
		Pedido pedido = new NegocioPedido(tela).retornaTodosPedidos().get(0);
		assertEquals(2, new NegocioPedido(tela).retornaItensDoPedido(pedido).size());
	}

	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SMTPS needs the JDK's TLS, not Robolectric's Conscrypt
	public void orcamentoPorEmailChegaAoServidorSmtp() throws Exception {
		// A device that offers quotes (sale type 999) and works without a route: its client list, unlike the
		// day's route, holds the clients' e-mail.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET TIPOVENDA = ?, USAROTA = ?", new Object[] { "1,999", "N" });
		db.close();
		// smtp.gmail.com resolves to this machine (stubs/hosts); Mail trusts GreenMail's own certificate through
		// this property.
		System.setProperty("mail.smtps.ssl.trust", "smtp.gmail.com");
		GreenMail smtp = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		smtp.setUser("orcamento@loja.example", "<SMTP_PASSWORD>");
		smtp.start();
		try {
			CaptacaoPedidoActivity tela = novoPedido();
			((Spinner) tela.findViewById(R.pedido.sptpvenda)).setSelection(1);
			shadowOf(Looper.getMainLooper()).idle();
			itens(tela, "2", "3");
			shadowOf(tela).clickMenuItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			// The saved quote's screen stays open under its e-mail question.
			assertFalse(tela.isFinishing());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(smtp.waitForIncomingEmail(15000, 1));
			MimeMessage email = smtp.getReceivedMessages()[0];
			assertEquals("boavista@example.com", email.getAllRecipients()[0].toString());
			String corpo = GreenMailUtil.getBody(email);
			assertTrue(corpo.contains("ARROZ TIPO 1 5KG") && corpo.contains("VL. TOTAL DO OR&Ccedil;AMENTO: R$ 83.7"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void cabecalhoEscolhidoETotaisComStNoPedidoSalvo() {
		// ST shown: the filial calculates it (type 2), IVA 40 %, ICMS 18 % inside and 12 % outside. No flex balance.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET APRESENTAFVST = ?", new Object[] { "S" });
		db.execSQL("UPDATE FiliaisDB SET TPCALCST = ?", new Object[] { "2" });
		db.execSQL("UPDATE TributacaoDB SET IVA = ?, ALIQICMS1 = ?, ALIQICMS2 = ?", new Object[] { 40.0, 18.0, 12.0 });
		db.close();
		CaptacaoPedidoActivity tela = novoPedido();
		// CHEQUE offers only its own plans: A VISTA and 28 DIAS (BOLETO, the client's, offers all three).
		Spinner plano = tela.findViewById(R.pedido.sppl);
		((Spinner) tela.findViewById(R.pedido.spcob)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, plano.getAdapter().getCount());
		plano.setSelection(0);
		((Spinner) tela.findViewById(R.pedido.spformavenda)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) tela.findViewById(R.pedido.etobs)).setText("PORTA 3");
		((RadioGroup) tela.findViewById(R.pedido.radioTipoFrete)).check(R.pedido.rdFOB);
		itens(tela, "2", "3");
		// ST per unit, rounded, times the quantity: ACUCAR 0.59 x 2, ARROZ 3.29 x 3.
		assertEquals("11.05", ((TextView) tela.findViewById(R.pedido.tvvlst)).getText().toString());
		assertEquals("94.75", ((TextView) tela.findViewById(R.pedido.tvtotalst)).getText().toString());
		assertFalse(tela.findViewById(R.pedido.tvvlsf).isShown());
		shadowOf(tela).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();

		Pedido pedido = new NegocioPedido(tela).retornaPedido("1001");
		assertEquals("CH", pedido.getPedidoCodCob().getCobrancaCodCob());
		assertEquals(1, pedido.getPedidoCondPagto().getPlanoPagtoCodPlPag());
		assertEquals("O", pedido.getPedidoPosicao());
		assertEquals("PORTA 3", pedido.getPedidoObs());
		assertEquals("F", pedido.getTpfrete());
		// No delivery date chosen.
		assertEquals("", pedido.getPedidoDtEntrega());
	}

	@Test
	public void consumidorFinalDaPreVendaNoPedidoSalvo() {
		// A pre-sale (type 53) to a client flagged as final consumer asks the consumer's name and CPF/CNPJ on saving.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET TIPOVENDA = ?, USAPROCPREVENDA = ?", new Object[] { "53", "S" });
		db.execSQL("UPDATE ClientesDB SET CONSUMIDORFINAL = ? WHERE CODCLI = ?", new Object[] { "S", 101 });
		db.close();
		CaptacaoPedidoActivity tela = novoPedido();
		itens(tela, "2", "3");
		shadowOf(tela).clickMenuItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog consumidor = ShadowDialog.getLatestDialog();
		((EditText) consumidor.findViewById(R.pedido.nomecli)).setText("maria souza");
		((EditText) consumidor.findViewById(R.pedido.cpfcnpj)).setText("123.456.789-00");
		consumidor.findViewById(R.pedido.btnconcluir).performClick();
		assertEquals("CPF/CNPJ inválido!", ShadowToast.getTextOfLatestToast());
		assertFalse(tela.isFinishing());

		((EditText) consumidor.findViewById(R.pedido.cpfcnpj)).setText("123.456.789-09");
		consumidor.findViewById(R.pedido.btnconcluir).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tela.isFinishing());
		Pedido pedido = new NegocioPedido(tela).retornaPedido("1001");
		assertEquals("MARIA SOUZA", pedido.getPedidoNomecli());
		assertEquals("123.456.789-09", pedido.getPedidoCpfCnpjCli());
	}
}
