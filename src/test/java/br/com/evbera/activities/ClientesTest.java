/*
 * Exercises the clients screen under Robolectric: the route order, the text filter and search, the
 * advanced filter, voice filtering, the per-client options dialog and the screens it starts, the
 * reason for no visit, the route preview and the check-in block on orders. Each test starts from a
 * fresh ERP database in the released state and a screen built by abrir. The helpers pick a row,
 * click a view in a dialog, and read the list's client codes. Each helper idles the main looper
 * first, so work posted by clicks and filters has run before anything is checked.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * Clients screen, opened as the main menu's "Clientes" does (with the "parametro" extra), on a
 * released device: the licence check (verificaAcesso) stays in force, so the tests begin from the
 * state it leaves (BancoTeste.aparelhoLiberado).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

	/**
	 * Set by abrir; lista is looked up again by codigos() after filtering.
	 */
	private ClientesActivity tela;
	private ListView lista;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		abrir();
	}

	private void abrir() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientesActivity.class);
		// The parameters are read once, when the screen is built, so a test that changes
		// ParametroDB must call abrir again, as pedidoComCheckinSemLocalizacaoNaoAbre does.
		intent.putExtra("parametro", new NegocioParametro(RuntimeEnvironment.getApplication()).retornaParametros());
		tela = Robolectric.buildActivity(ClientesActivity.class, intent).setup().get();
		lista = tela.findViewById(R.id.listViewClientes);
	}

	private List<Integer> codigos() {
		shadowOf(Looper.getMainLooper()).idle();
		// Looks the list view up again after idling, so the codes come from whatever view holds
		// this id once the posted work has run.
		lista = tela.findViewById(R.id.listViewClientes);
		return codigos(lista);
	}

	/**
	 * Static and taking any ListView, so it can also read the preview screen's tab lists; it
	 * returns the adapter's items in order, each cast to Clientefv, and an empty adapter gives an
	 * empty list.
	 */
	static List<Integer> codigos(ListView lista) {
		List<Integer> codigos = new ArrayList<Integer>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			codigos.add(((Clientefv) lista.getAdapter().getItem(i)).getClienteCodigo());
		}
		return codigos;
	}

	private Dialog escolher(int posicao) {
		// Uses the position as the row id; the idle lets the click's options dialog become the
		// latest dialog returned.
		lista.performItemClick(null, posicao, posicao);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private void clicar(Dialog dialogo, int id) {
		dialogo.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rotaDoDiaNaOrdemDaVisita() {
		// Today's route in the test database, in visit order.
		assertEquals(Arrays.asList(101, 102, 103), codigos());
		assertEquals("Tipo Rota: DIÁRIA", ((TextView) tela.findViewById(R.clientes.tprota)).getText().toString());
	}

	@Test
	public void filtrosEstreitamALista() {
		// Text typed in the bar filters by name as it is typed.
		ActionBar.editText.setText("PAD");
		// The filter applies as the text changes, with no button pressed: "PAD" leaves only 102.
		assertEquals(Arrays.asList(102), codigos());
		// The search button looks for the typed text.
		ActionBar.editText.setText("XYZ");
		// "XYZ" matches no client, so the search action shows the empty-result toast.
		acao(SearchAction.class).performClick();
		assertEquals("Nenhum cliente encontrado!", ShadowToast.getTextOfLatestToast());
		// The advanced filter by code.
		shadowOf(tela).clickMenuItem(4);
		// Menu item 4 opens the advanced filter; code 103 narrows the list to that client.
		Dialog filtro = ShadowDialog.getLatestDialog();
		((EditText) filtro.findViewById(R.filtrocliente.etcodcli)).setText("103");
		clicar(filtro, R.filtrocliente.btnfiltrar);
		assertEquals(Arrays.asList(103), codigos());
		// By voice: "todos" brings the whole list back, a name narrows it.
		shadowOf(tela).clickMenuItem(2);
		Bundle resultado = new Bundle();
		resultado.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("todos")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(resultado);
		assertEquals(Arrays.asList(101, 102, 103), codigos());
	}

	/**
	 * Finds an action bar button by the type of the action stored in each child's tag and returns
	 * its clickable actionbar_item. If no child matches, it fails the test with the action's class
	 * name.
	 */
	private View acao(Class<?> tipo) {
		ViewGroup acoes = tela.findViewById(R.id.actionbar_actions);
		for (int i = 0; i < acoes.getChildCount(); i++) {
			if (tipo.isInstance(acoes.getChildAt(i).getTag())) {
				return acoes.getChildAt(i).findViewById(R.id.actionbar_item);
			}
		}
		throw new AssertionError(tipo.getSimpleName());
	}

	@Test
	public void opcoesAbremATelaDoCliente() {
		// Row 0 is client 101. The order intent carries the client as parcelable "cliente" inside
		// the "bundle" extra, while the route intent below carries it directly.
		Dialog opcoes = escolher(0);
		clicar(opcoes, R.optionscli.pedido);
		Intent pedido = shadowOf(tela).getNextStartedActivity();
		assertEquals(CaptacaoPedidoActivity.class.getName(), pedido.getComponent().getClassName());
		Clientefv cliente = pedido.getBundleExtra("bundle").getParcelable("cliente");
		assertEquals(101, cliente.getClienteCodigo());

		opcoes = escolher(0);
		clicar(opcoes, R.optionscli.rota);
		Intent rota = shadowOf(tela).getNextStartedActivity();
		assertEquals(RotaClienteActivity.class.getName(), rota.getComponent().getClassName());
		assertEquals(101, ((Clientefv) rota.getParcelableExtra("cliente")).getClienteCodigo());

		// 101 has a title due 12 days ago.
		opcoes = escolher(0);
		// The overdue-titles option is visible for 101, which has a title due 12 days ago, and
		// GONE for 102 at row 1.
		assertEquals(View.VISIBLE, opcoes.findViewById(R.optionscli.titulosVencidos).getVisibility());
		clicar(opcoes, R.optionscli.titulosVencidos);
		Intent titulos = shadowOf(tela).getNextStartedActivity();
		assertEquals(TitulosActivity.class.getName(), titulos.getComponent().getClassName());
		// 102 has none.
		assertEquals(View.GONE, escolher(1).findViewById(R.optionscli.titulosVencidos).getVisibility());
	}

	@Test
	public void todosClientesAbreAsOpcoesDeUmClienteDaRota() {
		// "Tds.Clientes" on a route device; 101 is on today's route.
		shadowOf(tela).clickMenuItem(6);
		// After menu item 6 the list differs from the route, so the row of 101 is found by its
		// code rather than assumed to be 0.
		Dialog opcoes = escolher(codigos().indexOf(101));
		assertTrue("no options dialog", opcoes != null && opcoes.isShowing() && opcoes.findViewById(R.optionscli.pedido) != null);
	}

	@Test
	public void motivoGravadoParaHoje() {
		// Row 1 is client 102. The check queries the saved reasons for RCA 1, today's date and
		// client 102.
		Dialog motivo = abrirMotivo(1);
		((Spinner) motivo.findViewById(R.motivo.spmotivo)).setSelection(1);
		clicar(motivo, R.motivo.btnconf);
		assertEquals("Motivo salvo com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new NegocioPedido(tela).getMotivosPordiacli(1L,
				Utils.formataData(Utils.formataData_yyyy_mm_dd(new Date())), 102L).size());
	}

	private Dialog abrirMotivo(int posicao) {
		Dialog opcoes = escolher(posicao);
		clicar(opcoes, R.optionscli.motivo);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void detalhesComOsDadosDoErp() {
		Dialog opcoes = escolher(0);
		clicar(opcoes, R.optionscli.detalhe);
		Dialog detalhes = ShadowDialog.getLatestDialog();
		// The details show the ERP's name and CNPJ; each history button must open a new dialog,
		// checked by identity against the previous latest dialog.
		assertEquals("MERCADO BOA VISTA LTDA", ((TextView) detalhes.findViewById(R.detalhescli.cliente)).getText().toString());
		assertEquals("11.222.333/0001-81", ((TextView) detalhes.findViewById(R.detalhescli.cpf)).getText().toString());
		clicar(detalhes, R.detalhescli.btnhist);
		Dialog hist = ShadowDialog.getLatestDialog();
		assertTrue(hist != detalhes);
		clicar(detalhes, R.detalhescli.btnultima);
		Dialog ult = ShadowDialog.getLatestDialog();
		assertTrue(ult != hist);
	}

	@Test
	public void motivoJaMarcadoPedeConfirmacaoEOutroMotivoPedeTexto() {
		// Reason index 3 needs a text: an empty one gives the toast, "fechado" saves it, and
		// confirming again for 102 asks whether to replace today's reason.
		Dialog motivo = abrirMotivo(1);
		((Spinner) motivo.findViewById(R.motivo.spmotivo)).setSelection(3);
		clicar(motivo, R.motivo.btnconf);
		assertEquals("Escreva o motivo de não atendimento!", ShadowToast.getTextOfLatestToast());
		((EditText) motivo.findViewById(R.motivo.etmotivo)).setText("fechado");
		clicar(motivo, R.motivo.btnconf);
		clicar(abrirMotivo(1), R.motivo.btnconf);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("deseja realmente substituir?"));
	}

	@Test
	public void telaDeRotaMostraOClienteEAbreOGeo() {
		clicar(escolher(0), R.optionscli.rota);
		Activity rota = Robolectric.buildActivity(RotaClienteActivity.class, shadowOf(tela).getNextStartedActivity()).setup().get();
		// The route screen prints the code, name and coordinates into the map view, and btmap
		// starts ACTION_VIEW with a geo: URI of the same latitude and longitude.
		String texto = ((TextView) rota.findViewById(R.id.map)).getText().toString();
		assertTrue(texto, texto.startsWith("101 - MERCADO BOA VISTA LTDA") && texto.contains("-23.5405") && texto.contains("-46.6395"));
		rota.findViewById(R.id.btmap).performClick();
		Intent geo = shadowOf(rota).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:-23.5405,-46.6395"));
	}

	@Test
	public void previaMostraOsClientesDosProximosDias() {
		// Menu item 7 opens the preview; its first tab holds the next day after today that has a
		// route, with clients 103 and 104.
		shadowOf(tela).clickMenuItem(7);
		Activity previa = Robolectric.buildActivity(PreviaRotaActivity.class, shadowOf(tela).getNextStartedActivity()).setup().get();
		// The days after today that have a route: tomorrow's clients in the first tab.
		assertEquals(Arrays.asList(103, 104), codigos((ListView) previa.findViewById(R.previa.listViewClientes1)));
	}

	@Test
	public void pedidoComCheckinSemLocalizacaoNaoAbre() throws Exception {
		// GPS and check-in are turned on, then abrir is called again to reload the parameters.
		// With no location, the order option starts no activity and leaves an alert showing
		// instead.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET USAGPS = 'S', USACHEKIN = 'S'");
		db.close();
		abrir();
		clicar(escolher(0), R.optionscli.pedido);
		assertEquals(null, shadowOf(tela).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
