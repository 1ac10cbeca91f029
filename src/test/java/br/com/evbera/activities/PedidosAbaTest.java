/*
 * Exercises the tabbed orders screen and the plain orders list under Robolectric, against a fresh
 * ERP database that BancoTeste prepares with the device already released. Each test seeds orders
 * and items through NegocioPedido, opens the screen the way the main menu does, then drives list
 * rows, the per-order options dialog and the advanced filter dialog. It checks both the widgets
 * and what NegocioPedido reads back afterwards. The helpers build orders with fixed payment,
 * branch and price values, draw and tap rows through the adapter, and confirm alert dialogs. After
 * each click the main looper is idled so that posted work has run before any assertion.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.utilidades.DialogClientesRepetir;
import br.com.evbera.utilidades.DialogEscolherTpVendaFilial;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.FiltroAvancadoPedido;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ServidorErp;


/**
 * The tabbed orders screen, opened from the main menu's "Pedidos". Tests start from the state a
 * released device has (BancoTeste.aparelhoLiberado): the licence check stays in force.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidosAbaTest {

	/**
	 * Application context from Robolectric, handed to NegocioPedido so the test and the screens
	 * work on the same databases.
	 */
	private Context context;
	/**
	 * Used both to seed orders before a screen opens and to read back what the screen changed.
	 */
	private NegocioPedido negocioPedido;

	@Before
	public void setUp() throws Exception {
		// JUnit runs this before every test, so each test starts from a freshly built ERP database
		// and the released-device state, not from rows left by an earlier test.
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		context = RuntimeEnvironment.getApplication();
		// Because the next number is set to 11002, orders created by repeating get 11002 and then
		// 11003, which the repeat tests read back by number.
		negocioPedido = new NegocioPedido(context);
		// The next order number, as the sync leaves it.
		negocioPedido.insertNumPed(11002L);
	}

	/** Settings the ERP sends in ParametroDB. */
	static void parametros(String valores) {
		// Opens the ERP database file in the BancoTeste folder read-write, separately from the
		// app's own helpers.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The argument is pasted into the SQL as it stands, so callers pass a complete SET list
		// such as "TIPOVENDA = '1,6'". With no WHERE clause, every ParametroDB row is changed.
		db.execSQL("UPDATE ParametroDB SET " + valores);
		// Closed before any screen is built, so the screen opens the file with the new settings
		// already written.
		db.close();
	}

	/**
	 * Builds an item with unit price and table price both 25.0, branch "1" and a fixed barcode;
	 * only the order number, product and quantity vary.
	 */
	static ItemDoPedido item(long numero, long produto, double qtd) {
		ItemDoPedido item = new ItemDoPedido();
		item.setPedidoItemNumero(numero);
		item.setPedidoItemProduto(produto);
		item.setPedidoItemQtd(qtd);
		item.setPedidoItemVlUnit(25.0);
		item.setPedidoItemPTabela(25.0);
		item.setPedidoItemCodFilial("1");
		item.setPedidoCodbarra("7891000100011");
		return item;
	}

	/**
	 * Builds an order dated today, with payment plan 1, charge code "D", total 150.0, branch "1"
	 * and type 1. The status decides its tab, as the tests show: "P" goes to listViewPedidos, "B"
	 * to listViewPedidosBloqueados and "A" to listViewPedidosAguardando.
	 */
	static Pedido pedido(long numero, int cliente, String posicao) {
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(numero);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv c = new Clientefv();
		c.setClienteCodigo(cliente);
		pedido.setPedidoCliente(c);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(1);
		pedido.setPedidoCondPagto(plano);
		Cobranca cobranca = new Cobranca();
		cobranca.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(cobranca);
		pedido.setPedidoVlTotal(150.0);
		pedido.setPedidoPosicao(posicao);
		pedido.setPedidoCodFilial("1");
		pedido.setPedidoTp(1);
		return pedido;
	}

	/** Main menu, "Pedidos": the tabbed orders screen. */
	static PedidosAbaActivity abrir() {
		// setup() takes the main menu through create, start and resume before its Pedidos button
		// is clicked.
		Activity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		principal.findViewById(R.id.btnpedidos).performClick();
		// Runs whatever the click posted, so the started intent is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(principal).getNextStartedActivity();
		// Skips intents for other activities until one names PedidosAbaActivity; the loop also
		// stops when none are left, in which case intent is null.
		while (intent != null && !PedidosAbaActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(principal).getNextStartedActivity();
		}
		// The tab screen is built from the menu's own intent, so it receives whatever extras the
		// menu put there.
		return Robolectric.buildActivity(PedidosAbaActivity.class, intent).setup().get();
	}

	/** The row texts of a list: number, client and status. */
	static String linha(ListView lista, int posicao) {
		// A null convertView makes the adapter inflate a fresh row, so no recycled view state
		// leaks between calls.
		View linha = lista.getAdapter().getView(posicao, null, lista);
		// Gives, for example, "11003 103 B" for order 11003 of client 103 with status B.
		return ((TextView) linha.findViewById(R.linhadetalhepedidos.nrpedido)).getText() + " "
				+ ((TextView) linha.findViewById(R.linhadetalhepedidos.cdcliente)).getText() + " "
				+ ((TextView) linha.findViewById(R.linhadetalhepedidos.status)).getText();
	}

	/** Draws the row, as the screen does, and taps it: the order's options. */
	static DialogOptions opcoes(ListView lista, int posicao) {
		View linha = lista.getAdapter().getView(posicao, null, lista);
		// The drawn row is passed as the clicked view, and the position is used both as position
		// and as id.
		lista.performItemClick(linha, posicao, posicao);
		shadowOf(Looper.getMainLooper()).idle();
		// The cast fails with a ClassCastException if the tap opened some other kind of dialog,
		// which makes a wrong dialog show up as a test failure.
		return (DialogOptions) ShadowDialog.getLatestDialog();
	}

	static void sim() {
		// Presses the positive button of the most recent AlertDialog, then idles the looper so its
		// handler's posted work finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Two pending orders and one blocked order fill two tabs. A name filter of "padaria" then
	 * narrows the pending tab to client 102's order and shows the count in a toast.
	 */
	@Test
	public void listaOsPedidosComASituacaoEOFiltroEstreita() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirPedido(pedido(11002L, 102, "P"), null);
		negocioPedido.persistirPedido(pedido(11003L, 103, "B"), null);
		PedidosAbaActivity tela = abrir();
		ListView pendentes = tela.findViewById(R.id.listViewPedidos);
		ListView bloqueados = tela.findViewById(R.id.listViewPedidosBloqueados);
		assertEquals(2, pendentes.getAdapter().getCount());
		assertEquals("11003 103 B", linha(bloqueados, 0));

		tela.findViewById(R.id.btfiltroavancadoped).performClick();
		FiltroAvancadoPedido filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtrzsoc().setText("padaria");
		filtro.getBtnfiltrar().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looks the list up again by id, so the assertion sees the list exactly as the filter left
		// it.
		pendentes = tela.findViewById(R.id.listViewPedidos);
		assertEquals(1, pendentes.getAdapter().getCount());
		assertEquals("11002 102 P", linha(pendentes, 0));
		assertEquals("Pedido(s) filtrado(s): 1", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A number filter that matches nothing shows a toast, and the pending list still holds its one
	 * order.
	 */
	@Test
	public void filtroSemResultadoAvisaEMantemAListaToda() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		PedidosAbaActivity tela = abrir();
		tela.findViewById(R.id.btfiltroavancadoped).performClick();
		FiltroAvancadoPedido filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtnumped().setText("99999");
		filtro.getBtnfiltrar().performClick();
		assertEquals("Nenhum Pedido encontrado com o filtro avançado utilizado!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) tela.findViewById(R.id.listViewPedidos)).getAdapter().getCount());
	}

	/**
	 * A client-code filter of 101 keeps two of the three orders. A name that matches nothing, with
	 * the status spinner at position 2, gives the toast worded "encontrada".
	 */
	@Test
	public void filtroPorClienteEPorNomeSemResultadoComSituacao() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirPedido(pedido(11002L, 101, "P"), null);
		negocioPedido.persistirPedido(pedido(11003L, 102, "P"), null);
		PedidosAbaActivity tela = abrir();
		tela.findViewById(R.id.btfiltroavancadoped).performClick();
		FiltroAvancadoPedido filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtcodcli().setText("101");
		filtro.getBtnfiltrar().performClick();
		assertEquals(2, ((ListView) tela.findViewById(R.id.listViewPedidos)).getAdapter().getCount());

		tela.findViewById(R.id.btfiltroavancadoped).performClick();
		filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtrzsoc().setText("inexistente");
		filtro.getSpstatus().setSelection(2);
		filtro.getBtnfiltrar().performClick();
		assertEquals("Nenhum Pedido encontrada com o filtro avançado utilizado!", ShadowToast.getTextOfLatestToast());
	}

	/** The same filter in the plain orders list (PedidosActivity, opened by voice). */
	@Test
	public void filtroDaListaSimplesPorNomeComSituacaoEPorCliente() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirPedido(pedido(11002L, 101, "P"), null);
		negocioPedido.persistirPedido(pedido(11003L, 102, "P"), null);
		PedidosActivity tela = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		// In the plain list, options menu item 3 opens the same FiltroAvancadoPedido dialog. Here
		// the two filters run in the opposite order from the tabbed test.
		shadowOf(tela).clickMenuItem(3);
		FiltroAvancadoPedido filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtrzsoc().setText("inexistente");
		filtro.getSpstatus().setSelection(2);
		filtro.getBtnfiltrar().performClick();
		assertEquals("Nenhum Pedido encontrada com o filtro avançado utilizado!", ShadowToast.getTextOfLatestToast());

		shadowOf(tela).clickMenuItem(3);
		filtro = (FiltroAvancadoPedido) ShadowDialog.getLatestDialog();
		filtro.getEtcodcli().setText("101");
		filtro.getBtnfiltrar().performClick();
		assertEquals(2, ((ListView) tela.findViewById(R.id.listViewPedidos)).getAdapter().getCount());
	}

	/** The plain list's "BACKUP PEDIDOS" sends the zipped database to the ERP's FTP, and says so when it can't. */
	@Test
	public void backupDosPedidosEnviadoOuAvisaAFalha() throws Exception {
		// Starts the ERP stub with a new temporary directory as its FTP root. The port it actually
		// listens on is read back with getPortaFtp.
		ServidorErp erp = ServidorErp.iniciar(0, 0, Files.createTempDirectory("erp").toFile());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Points the app's FTP settings at the local stub. The port is bound as a string.
		db.execSQL("UPDATE ParametroDB SET HOST_FTP = '127.0.0.1', PORTAFTP = ?", new Object[] { String.valueOf(erp.getPortaFtp()) });
		db.close();
		PedidosActivity tela = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		try {
			backup(tela);
			// On success the zip lands under the FTP root at this RCA1 backup path, and no toast
			// is shown.
			assertTrue(new File(erp.getRaizFtp(), "Android/evbera_android/RCA1/backup/evbera_fv.zip").exists());
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopped in finally, so the server does not outlive a failed assertion.
			erp.parar();
		}
		// The same backup after the server has stopped cannot connect, and the failure is reported
		// by toast.
		backup(tela);
		assertEquals("Erro ao enviar backup!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Options menu item 4 starts the backup and shows a progress dialog. The loop waits while that
	 * dialog is showing, up to 200 rounds of 50 ms (10 s), idling the looper each round so results
	 * posted from the background reach the UI. The final 100 ms and idle let any closing toast
	 * appear.
	 */
	private static void backup(Activity tela) throws InterruptedException {
		shadowOf(tela).clickMenuItem(4);
		Dialog enviando = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 200 && enviando.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A pending order with one item is blocked and moves to the blocked tab. Editing it there
	 * starts CaptacaoPedidoActivity with "edicao" set to true. Deleting it after confirmation
	 * removes both the order and its items.
	 */
	@Test
	public void bloqueiaEditaEExcluiOPedido() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(item(11001L, 1001, 2));
		PedidosAbaActivity tela = abrir();

		DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidos), 0);
		// For a pending order the toggle button reads "Bloquear".
		assertEquals("Bloquear", opcoes.getBtbloqueardes().getText().toString());
		opcoes.getBtbloqueardes().performClick();
		assertEquals("B", negocioPedido.retornaPedido("11001").getPedidoPosicao());

		opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidosBloqueados), 0);
		opcoes.getBtalterar().performClick();
		Intent edicao = shadowOf((Activity) tela).getNextStartedActivity();
		assertEquals(CaptacaoPedidoActivity.class.getName(), edicao.getComponent().getClassName());
		assertTrue(edicao.getBooleanExtra("edicao", false));

		opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidosBloqueados), 0);
		opcoes.getBtexcluir().performClick();
		sim();
		// After deletion, retornaPedido returns an order whose number is null rather than null
		// itself, so the check is on getPedidoNumero.
		assertNull(negocioPedido.retornaPedido("11001").getPedidoNumero());
		assertEquals(Integer.valueOf(0), negocioPedido.getQtItens("11001"));
		assertEquals("Pedido excluído com sucesso!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * An order in status "A" sits in the awaiting tab. Its Pendente button sets it back to "P",
	 * and it then shows in the pending tab.
	 */
	@Test
	public void aguardandoRetornoVoltaAPendente() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "A"), null);
		PedidosAbaActivity tela = abrir();
		DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidosAguardando), 0);
		opcoes.getBtpendente().performClick();
		assertEquals("P", negocioPedido.retornaPedido("11001").getPedidoPosicao());
		assertEquals(1, ((ListView) tela.findViewById(R.id.listViewPedidos)).getAdapter().getCount());
	}

	@Test
	public void repeteOPedidoParaOClienteEscolhido() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(item(11001L, 1001, 2));
		PedidosAbaActivity tela = abrir();
		// Repeats order 11001 twice, once for each client. The text is typed in the "code - name"
		// form that the client picker accepts.
		for (String cliente : new String[] { "102 - PADARIA SAO JOSE LTDA", "103 - JOSE DA SILVA" }) {
			DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidos), 0);
			opcoes.getBtrepetir().performClick();
			// Answering no to the first alert leads to the client picker. Answering yes leads to
			// the branch and type choice instead, as the next test shows.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			DialogClientesRepetir clientes = (DialogClientesRepetir) ShadowDialog.getLatestDialog();
			clientes.getActv().setText(cliente);
			clientes.getBtok().performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		Pedido para102 = negocioPedido.retornaPedido("11002");
		Pedido para103 = negocioPedido.retornaPedido("11003");
		// The copies got numbers 11002 and 11003 from the counter set in setUp, and the second
		// copy carries the original's one item.
		assertEquals(102, para102.getPedidoCliente().getClienteCodigo());
		assertEquals(103, para103.getPedidoCliente().getClienteCodigo());
		assertEquals(Integer.valueOf(1), negocioPedido.getQtItens("11003"));
		// Three pending orders: the original and its two copies.
		assertEquals(3, ((ListView) tela.findViewById(R.id.listViewPedidos)).getAdapter().getCount());
	}

	@Test
	public void repeteEmOutraFilialETipoLigadoAoOriginalSemEdicao() {
		// Turns on selling by manifest and switching branch and type, and allows sale types 1 and
		// 6.
		parametros("VENDAMANIFESTO = 'S', PERMITETROCARFILTP = 'S', TIPOVENDA = '1,6'");
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(item(11001L, 1001, 2));
		PedidosAbaActivity tela = abrir();
		DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidos), 0);
		opcoes.getBtrepetir().performClick();
		sim();
		DialogEscolherTpVendaFilial escolha = (DialogEscolherTpVendaFilial) ShadowDialog.getLatestDialog();
		// Spinner position 1 selects branch "2" and type position 0 selects type 6, as the
		// assertions on the new order confirm.
		escolha.getSpfilial().setSelection(1);
		escolha.getSptp().setSelection(0);
		escolha.getBtnok().performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Pedido ligado = negocioPedido.retornaPedido("11002");
		assertEquals("2", ligado.getPedidoCodFilial());
		assertEquals(6, ligado.getPedidoTp());
		// The copy keeps the original's number in getNumpedorigmesclarandroid, and its first item
		// is product 1001.
		assertEquals(11001L, ligado.getNumpedorigmesclarandroid());
		assertEquals(1001L, negocioPedido.retornaItensDoPedido(ligado).get(0).getPedidoItemProduto());

		ListView pendentes = tela.findViewById(R.id.listViewPedidos);
		// The pending list holds 11001 and 11002 in either order, so the row for 11002 is found by
		// its text.
		int posicao = linha(pendentes, 0).startsWith("11002") ? 0 : 1;
		opcoes = opcoes(pendentes, posicao);
		// An order linked to an original has no Alterar button in its options.
		assertEquals(View.GONE, opcoes.getBtalterar().getVisibility());
	}

	@Test
	public void pedidoDeClienteForaDaBaseNaoEEditado() {
		// Client 999 is not in the seeded base.
		negocioPedido.persistirPedido(pedido(11001L, 999, "P"), null);
		PedidosAbaActivity tela = abrir();
		DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidos), 0);
		opcoes.getBtalterar().performClick();
		assertEquals("O cliente do pedido não consta na base de dados! Não é possível alterar o pedido!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Only the alert is shown; no edit screen is started.
		assertNull(shadowOf((Activity) tela).getNextStartedActivity());
	}

	/**
	 * Repeating for a client code that is not in the base shows a toast, and no order 11002 is
	 * created.
	 */
	@Test
	public void repetirParaClienteInexistenteAvisa() {
		negocioPedido.persistirPedido(pedido(11001L, 101, "P"), null);
		PedidosAbaActivity tela = abrir();
		DialogOptions opcoes = opcoes((ListView) tela.findViewById(R.id.listViewPedidos), 0);
		opcoes.getBtrepetir().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogClientesRepetir clientes = (DialogClientesRepetir) ShadowDialog.getLatestDialog();
		clientes.getActv().setText("999 - NINGUEM");
		clientes.getBtok().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cliente não encontrado", ShadowToast.getTextOfLatestToast());
		assertNull(negocioPedido.retornaPedido("11002").getPedidoNumero());
	}
}
