/*
 * Covers accounts receivable: the title list and its advanced filter, a client's overdue titles,
 * paying off a title, splitting a title into instalments, and the printed cash settlement. Screens
 * are reached through MenuPrincipal.tocar and the intents each screen then starts. What the sync
 * would send is read through NegocioBaixarTitulos.retornarTitulosEnvio. Two tests open local
 * network endpoints: baixaDeTitulo starts a licence server and an ERP server for the send, and
 * acertoDeCaixaImpresso listens on a loopback socket for the print.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptionsCliente;
import br.com.evbera.utilidades.DialogParcelaDesdobramento;
import br.com.evbera.utilidades.FiltroAvancadoTitulos;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;
import stubs.ServidorLicenca;

/** Open titles of the sample ERP data: 5001 (350.00, 12 days late) and 5002 of client 101, 5003/1-2 of 104, 5004 of 103. */
@RunWith(RobolectricTestRunner.class)
public class TitulosTest {

	@Before
	public void setUp() throws Exception {
		// Behind the licence check: a released device (LIBERADOPORTAL 'S') with the sample ERP data.
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/**
	 * Asserts first that the receivables button really started TitulosActivity, so a changed menu
	 * fails here rather than later as an empty list.
	 */
	private static TitulosActivity contasAReceber() {
		Intent intent = MenuPrincipal.tocar(R.id.btncreceber);
		assertEquals(TitulosActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TitulosActivity.class, intent).setup().get();
	}

	/**
	 * Called afresh after each filter, so it returns whatever adapter the list holds at that
	 * moment.
	 */
	private static ListAdapter lista(Activity tela) {
		return ((ListView) tela.findViewById(R.titulos.listViewPrecosProduto)).getAdapter();
	}

	/** The row of a title, as the list draws it. */
	private static View linha(Activity tela, String numnota) {
		// Matches rows by title number and asks the adapter for a fresh view with no recycled view
		// and no parent, the same view the list would draw. A title that is not in the list fails
		// with its number in the message.
		ListAdapter adapter = lista(tela);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Creceber) adapter.getItem(i)).getNumnota().equals(numnota)) {
				return adapter.getView(i, null, null);
			}
		}
		throw new AssertionError("titulo " + numnota + " fora da lista");
	}

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	/**
	 * Shifts the current time by whole days (days × 86,400,000 ms) and formats it with
	 * formataData_dd_mm_yyyy, so dias(-12) is twelve days ago, the due date of 5001. The long
	 * literal keeps the product from overflowing: 50 days is 4,320,000,000 ms, which is past the
	 * int limit.
	 */
	private static String dias(int dias) {
		return Utils.formataData_dd_mm_yyyy(new Date(System.currentTimeMillis() + dias * 86400000L));
	}

	/**
	 * The list shows five open titles. The first filter, client text "mercado" with the overdue
	 * option, leaves only 5001. The second filter opens a new dialog and picks the second
	 * collection entry, which leaves only 5004.
	 */
	@Test
	public void listaEFiltros() {
		TitulosActivity titulos = contasAReceber();
		assertEquals(5, lista(titulos).getCount());
		View linha = linha(titulos, "5001");
		assertEquals("Dt. Venc.: " + dias(-12), texto(linha, R.linhadetalhetitulos.pr3));
		assertEquals("Atraso: 12", texto(linha, R.linhadetalhetitulos.atraso));
		assertEquals("Valor: 350.00", texto(linha, R.linhadetalhetitulos.pr5));

		titulos.findViewById(R.titulos.btnfiltroavancadotituloscli).performClick();
		FiltroAvancadoTitulos filtro = (FiltroAvancadoTitulos) ShadowDialog.getLatestDialog();
		filtro.getEdtFiltroCliente().setText("mercado");
		filtro.getRadioGroupAcao().check(R.titulos.rdvencidos);
		filtro.getBtnfiltrar().performClick();
		assertEquals(1, lista(titulos).getCount());
		assertEquals("5001", ((Creceber) lista(titulos).getItem(0)).getNumnota());

		titulos.findViewById(R.titulos.btnfiltroavancadotituloscli).performClick();
		filtro = (FiltroAvancadoTitulos) ShadowDialog.getLatestDialog();
		// Spinner position 1; in the sample data only 5004 has that collection type.
		filtro.getCobranca().setSelection(1);
		filtro.getBtnfiltrar().performClick();
		assertEquals(1, lista(titulos).getCount());
		assertEquals("5004", ((Creceber) lista(titulos).getItem(0)).getNumnota());
	}

	/**
	 * The filter is given an end date and no start date, with the "all" option, and must still
	 * apply the end date on its own.
	 */
	@Test
	public void filtroSoComDataFinal() {
		TitulosActivity titulos = contasAReceber();
		titulos.findViewById(R.titulos.btnfiltroavancadotituloscli).performClick();
		FiltroAvancadoTitulos filtro = (FiltroAvancadoTitulos) ShadowDialog.getLatestDialog();
		filtro.getDtvencfim().setText(dias(0));
		filtro.getRadioGroupAcao().check(R.titulos.rdtodos);
		filtro.getBtnfiltrar().performClick();
		// Only the titles due by today: 5001 and 5004.
		assertEquals(2, lista(titulos).getCount());
	}

	@Test
	public void tituloSemVencimento() {
		// Title 5001 of client 101 comes from the ERP without a due date.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE CreceberDB SET DTVENC = NULL WHERE NUMNOTA = ?", new Object[] { "5001" });
		db.close();
		TitulosActivity titulos = contasAReceber();
		// A missing due date counts as zero days late, and the row still draws.
		assertEquals("Atraso: 0", texto(linha(titulos, "5001"), R.linhadetalhetitulos.atraso));

		// The client's overdue titles: 5001 has no due date and 5002 is not yet due.
		Intent intent = MenuPrincipal.tocar(R.id.btnclientes);
		ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class, intent).setup().get();
		((ListView) clientes.findViewById(R.id.listViewClientes)).performItemClick(null, 0, 0);
		((DialogOptionsCliente) ShadowDialog.getLatestDialog()).getBtTitulosVencidos().performClick();
		// The first client's options dialog starts TitulosActivity limited to overdue titles, and
		// the screen is built from that intent.
		titulos = Robolectric.buildActivity(TitulosActivity.class, shadowOf(clientes).getNextStartedActivity()).setup().get();
		assertEquals(0, lista(titulos).getCount());
	}

	@Test
	public void titulosVencidosDoCliente() {
		Intent intent = MenuPrincipal.tocar(R.id.btnclientes);
		ClientesActivity clientes = Robolectric.buildActivity(ClientesActivity.class, intent).setup().get();
		// Client 101, the first of today's route: of its two titles one is overdue.
		((ListView) clientes.findViewById(R.id.listViewClientes)).performItemClick(null, 0, 0);
		((DialogOptionsCliente) ShadowDialog.getLatestDialog()).getBtTitulosVencidos().performClick();
		TitulosActivity titulos = Robolectric.buildActivity(TitulosActivity.class,
				shadowOf(clientes).getNextStartedActivity()).setup().get();
		// Of client 101's two titles, only 5001 is past due.
		assertEquals(1, lista(titulos).getCount());
		assertEquals("5001", ((Creceber) lista(titulos).getItem(0)).getNumnota());
	}

	/**
	 * Pays off 5001 from its row's button and checks what the sync would send. It then runs the
	 * sync's titles step against a local ERP server.
	 */
	@Test
	public void baixaDeTitulo() throws Exception {
		TitulosActivity titulos = contasAReceber();
		linha(titulos, "5001").findViewById(R.linhadetalhetitulos.btnbaixar).performClick();
		Intent intent = shadowOf(titulos).getNextStartedActivity();
		BaixaTitulosActivity baixa = Robolectric.buildActivity(BaixaTitulosActivity.class, intent).setup().get();
		// The payoff screen starts at the title's full value, and finishing accepts that value
		// unchanged.
		assertEquals("350.00", ((TextView) baixa.findViewById(R.baixatitulos.valor)).getText().toString());
		baixa.findViewById(R.baixatitulos.finalizar).performClick();
		assertEquals("Título Baixado com Sucesso!", ShadowToast.getTextOfLatestToast());

		// What the sync sends (titulos): the payment, by the title's collection type.
		List<TitulosBaixados> envio = new NegocioBaixarTitulos(RuntimeEnvironment.getApplication()).retornarTitulosEnvio();
		// Exactly one payment is queued: 5001 with code BK, the title's collection type, and 350.0
		// parsed from the stored text.
		assertEquals(1, envio.size());
		assertEquals("5001", envio.get(0).getNumnota());
		assertEquals("BK", envio.get(0).getCodcob());
		assertEquals(350.0, Double.parseDouble(envio.get(0).getValor()), 0.001);
		// Reopening the list shows the title as paid off in its observation line.
		titulos = contasAReceber();
		assertEquals("Obs.: Título Baixado", texto(linha(titulos, "5001"), R.linhadetalhetitulos.obstitulo));

		// The sync's "titulos" action: the tap meets the licence refusal; the step after verificaAcesso
		// (enviarTitulos) sends the payment to the ERP replacement and marks it sent.
		ServidorLicenca.iniciar(80);
		// Port 0 lets the system pick free HTTP and FTP ports, and apontarPara points the app's
		// settings at whatever ports were picked.
		ServidorErp erp = ServidorErp.iniciar(0, 0, new File("target/erp-titulos"));
		try {
			BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
			ComunicacaoActivity comunicacao = Robolectric.buildActivity(ComunicacaoActivity.class,
					MenuPrincipal.tocar(R.id.btncomunicacao)).setup().get();
			((RadioGroup) comunicacao.findViewById(R.comunicacao.radioacao)).check(R.comunicacao.rdtitulos);
			// Keeps the current toast so the loop can tell when the tap produces a new one.
			String antes = ShadowToast.getTextOfLatestToast();
			comunicacao.findViewById(R.comunicacao.btnconectar).performClick();
			// Polls at most 300 × 100 ms = 30 s, idling the main looper each round so posted work
			// runs. It stops as soon as the latest toast differs.
			for (int i = 0; i < 300 && antes.equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("SEU APARELHO NÃO ESTÁ LIBERADO"));
			// enviarTitulos is private and takes no arguments; calling it replays the step that
			// follows a released licence check.
			Method enviar = ComunicacaoActivity.class.getDeclaredMethod("enviarTitulos");
			enviar.setAccessible(true);
			enviar.invoke(comunicacao);
			// The server now has one TituloRecebido row for 5001, and the local send queue is
			// empty because the payment is marked as sent.
			assertEquals(1, erp.contar("SELECT COUNT(*) FROM TituloRecebido WHERE numnota = '5001'"));
			assertEquals(0, new NegocioBaixarTitulos(RuntimeEnvironment.getApplication()).retornarTitulosEnvio().size());
		} finally {
			// Stops the ERP server even when an assertion above fails.
			erp.parar();
		}
	}

	/** DesdobrarTitulosActivity started as DialogTitulos starts it for one title ("desdobrar" of its options). */
	private static DesdobrarTitulosActivity desdobrar(Creceber titulo) {
		// Builds the extras DialogTitulos passes: a bundle under "bundle" that holds the title
		// under "creceber" and a one-element selection under "titulosSelecionados". ArrayList is
		// Serializable, which the cast relies on.
		List<Creceber> selecionados = new ArrayList<Creceber>();
		selecionados.add(titulo);
		Bundle bundle = new Bundle();
		bundle.putSerializable("creceber", titulo);
		bundle.putSerializable("titulosSelecionados", (java.io.Serializable) selecionados);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesdobrarTitulosActivity.class);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(DesdobrarTitulosActivity.class, intent).setup().get();
	}

	/**
	 * Adds one instalment through the add button's dialog by writing its public valor and dtvenc
	 * fields and pressing OK; the value is plain text such as "250".
	 */
	private static void parcela(DesdobrarTitulosActivity tela, String valor, String vencimento) {
		tela.findViewById(R.desdobrartitulos.addparcela).performClick();
		DialogParcelaDesdobramento parcela = (DialogParcelaDesdobramento) ShadowDialog.getLatestDialog();
		parcela.valor.setText(valor);
		parcela.dtvenc.setText(vencimento);
		parcela.btnok.performClick();
	}

	/**
	 * Splits client 104's 600.00 title into 250 due in 20 days and 350 due in 50 days. After the
	 * first instalment, 350 is still open, so finishing is refused. After the second, 250 + 350 =
	 * 600, and the split is accepted.
	 */
	@Test
	public void desdobramentoGuardaOTotal() {
		// The app started (PrincipalActivity creates its FV database) and the user is on the clients screen.
		MenuPrincipal.tocar(R.id.btnclientes);
		Creceber titulo = new NegocioCliente(RuntimeEnvironment.getApplication()).retornaTitulos("104").get(0);
		assertEquals("600.00", titulo.getValor());
		DesdobrarTitulosActivity tela = desdobrar(titulo);
		parcela(tela, "250", dias(20));
		tela.findViewById(R.desdobrartitulos.finalizar).performClick();
		assertEquals("Foi detectado que ainda a valor restante!", ShadowToast.getTextOfLatestToast());

		parcela(tela, "350", dias(50));
		tela.findViewById(R.desdobrartitulos.finalizar).performClick();
		assertEquals("Título Desdobrado com Sucesso!", ShadowToast.getTextOfLatestToast());

		// What the sync sends (titulos): the instalments, and the title itself marked DESD.
		double total = 0;
		// Sums every queued row except the DESD row, which is the split title itself. The text of
		// all rows becomes the failure message if the count is wrong.
		int parcelas = 0;
		String enviados = "";
		for (TitulosBaixados t : new NegocioBaixarTitulos(RuntimeEnvironment.getApplication()).retornarTitulosEnvio()) {
			enviados += t.getNumnota() + "/" + t.getPrest() + " " + t.getCodcob() + " " + t.getValor() + "; ";
			if (!"DESD".equals(t.getCodcob())) {
				total += Double.parseDouble(t.getValor());
				parcelas++;
			}
		}
		assertEquals(enviados, 2, parcelas);
		// The instalments must add back to the original 600.00, within 0.001.
		assertEquals(600.0, total, 0.001);

		// A split title cannot be paid off: the app's message.
		TitulosActivity titulos = contasAReceber();
		// The split title is still in the list, but its payoff button now only shows a refusal
		// toast.
		linha(titulos, titulo.getNumnota()).findViewById(R.linhadetalhetitulos.btnbaixar).performClick();
		assertEquals("Não é possível dar baixa em uma conta já desdobrada!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The settlement total is 500.00 = 150.00 from the cash order plus 350.00 from the boleto
	 * payoff. The printed receipt must list each collection type's value and the total.
	 */
	@Test
	public void acertoDeCaixaImpresso() throws Exception {
		// What was collected: an order paid in cash (D) and a title paid off by boleto (BK).
		Context app = RuntimeEnvironment.getApplication();
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(1001L);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv cliente = new Clientefv();
		cliente.setClienteCodigo(102);
		pedido.setPedidoCliente(cliente);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(1);
		pedido.setPedidoCondPagto(plano);
		Cobranca dinheiro = new Cobranca();
		dinheiro.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(dinheiro);
		pedido.setPedidoVlTotal(150.0);
		pedido.setPedidoPosicao("P");
		pedido.setPedidoCodFilial("1");
		new NegocioPedido(app).persistirPedido(pedido, null);
		// The payoff row is inserted directly, already received and not yet sent, so it counts as
		// collected money without going through the payoff screen.
		TitulosBaixados baixado = new TitulosBaixados();
		baixado.setNumnota("5001");
		baixado.setPrest("1");
		baixado.setNumvenda("9001");
		baixado.setCodcli("101");
		baixado.setCodcob("BK");
		baixado.setValor("350.00");
		baixado.setRecebido("S");
		baixado.setTituloEnviado("N");
		baixado.setIsDesdobramento("N");
		new NegocioBaixarTitulos(app).inserirTituloBaixado(baixado);
		// A company that uses product exchange: the reports screen shows the settlement button.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET USAPRODUTOTROCA = 'S'");
		db.close();

		Intent intent = MenuPrincipal.tocar(R.id.btnrelatorios);
		RelatoriosActivity relatorios = Robolectric.buildActivity(RelatoriosActivity.class, intent).setup().get();
		relatorios.findViewById(R.relatorio.acertocaixa).performClick();
		AcertoCaixaActivity acerto = Robolectric.buildActivity(AcertoCaixaActivity.class,
				shadowOf(relatorios).getNextStartedActivity()).setup().get();
		assertEquals("500.00", ((TextView) acerto.findViewById(R.acertocaixa.totalgeral)).getText().toString());

		// The print: the printer picked in the device list is the stand-in on a local socket.
		try (ServerSocket impressora = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			acerto.findViewById(R.acertocaixa.imprimir).performClick();
			PrinterActivityAcertoCaixa printer = Robolectric.buildActivity(PrinterActivityAcertoCaixa.class,
					shadowOf(acerto).getNextStartedActivity()).setup().get();
			// The address is loopback host:port, handed over as if DeviceListActivity had returned
			// it. receiveResult delivers it to the request the print screen started.
			Intent escolhida = new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS,
					"127.0.0.1:" + impressora.getLocalPort());
			shadowOf(printer).receiveResult(shadowOf(printer).getNextStartedActivityForResult().intent,
					Activity.RESULT_OK, escolhida);
			// Both accept and reads time out after 20 s, so a print that never connects or never
			// finishes fails the test instead of hanging it.
			impressora.setSoTimeout(20000);
			String impresso;
			try (Socket s = impressora.accept(); InputStream in = s.getInputStream()) {
				s.setSoTimeout(20000);
				// readAllBytes returns only once the app closes the connection, so the whole
				// receipt is read as one UTF-8 string.
				impresso = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			assertTrue(impresso, impresso.contains("Acerto de Caixa"));
			assertTrue(impresso, impresso.contains("DINHEIRO: Valor: 150.00"));
			assertTrue(impresso, impresso.contains("BOLETO BANCARIO: Valor: 350.00"));
			assertTrue(impresso, impresso.contains("Total geral: 500.00"));
		}
	}
}
