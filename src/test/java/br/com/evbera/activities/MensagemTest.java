/*
 * Checks the messaging screens against a local ERP server: messages brought in by synchronization,
 * sector messages sent from EmailActivity, and supervisor messages sent, resent and read in
 * MensagemActivity. Each test gets its own server and a released device from setUp, and the server
 * is stopped in tearDown. Private sync steps are called by reflection, and screens the app would
 * start are built from the intent it recorded. Work done on worker threads is awaited with
 * esperar, which also drains the main looper. Results are then checked both on screen and as row
 * counts in the server's tables through erp.contar.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Mensagemfv;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.DialogEnviarMensagem;
import br.com.evbera.utilidades.DialogMsgSup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ServidorErp;

/**
 * The messages, with the ERP replacement holding them. The device starts released (behind the
 * licence check) and opens its main menu first, as the launcher always does.
 */
@RunWith(RobolectricTestRunner.class)
public class MensagemTest {

	/**
	 * Started anew in each setUp and stopped in tearDown; tests count rows in its tables after a
	 * send to prove the message reached it.
	 */
	private ServidorErp erp;
	/**
	 * The main menu built in setUp; abrirMensagens taps its messages button to reach
	 * MensagemActivity.
	 */
	private PrincipalActivity principal;

	@Before
	public void setUp() throws Exception {
		// The server starts first because apontarPara needs its HTTP and FTP ports.
		erp = ServidorErp.iniciar(0, 0, new File("target/erpMensagem"));
		BancoTeste.criarBancoErp();
		// The device database is created before it is marked released, so the mark lands in the
		// database the screens will read.
		BancoTeste.aparelhoLiberado();
		BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
		// Built last, once the database and server address are in place, so the menu starts from
		// that state.
		principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failing ones included, so the next setUp starts its own server.
		erp.parar();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), until the condition holds, then asserts it
	 * once more so a timeout fails the test.
	 */
	private static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// A condition already true skips the loop with no sleep.
		for (int i = 0; i < 100 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(100);
			// Idling the main looper runs the tasks a worker thread posted, such as adapter
			// updates; without it the UI condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condicao.getAsBoolean());
	}

	/** EmailActivity is started by nothing in the app: the tests start it directly. Its sectors come from the ERP. */
	private EmailActivity abrirEmail() throws InterruptedException {
		// setup() drives create, start and resume, which begins loading the sectors.
		EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
		Spinner setores = email.findViewById(R.id.spsetor);
		// Waits for the three sectors from the ERP; tests that select a sector position depend on
		// the list being filled.
		esperar(() -> setores.getAdapter() != null && setores.getAdapter().getCount() == 3);
		return email;
	}

	private static View linha(ListView lista, int posicao) {
		// A null convertView makes the adapter inflate a fresh row, so the text read reflects the
		// adapter's current data.
		return lista.getAdapter().getView(posicao, null, lista);
	}

	private static void clicar(ListView lista, int posicao) {
		// The position is passed as both position and row id.
		lista.performItemClick(linha(lista, posicao), posicao, posicao);
	}

	private static String texto(View v, int id) {
		// Throws if the id is absent or is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mensagensDaSincronizacaoAparecemEAbremComOTexto() throws Exception {
		// Behind the licence check: the step ComunicacaoActivity runs for its message action (4)
		// once verificaAcesso released the device.
		ComunicacaoActivity comunicacao = Robolectric.buildActivity(ComunicacaoActivity.class).setup().get();
		// The private dialog field is filled with a ProgressDialog before the private message step
		// is invoked directly.
		Field dialogo = ComunicacaoActivity.class.getDeclaredField("dialog");
		dialogo.setAccessible(true);
		dialogo.set(comunicacao, new ProgressDialog(comunicacao));
		Method atualizarMensagens = ComunicacaoActivity.class.getDeclaredMethod("atualizarMensagens");
		atualizarMensagens.setAccessible(true);
		// Runs synchronously on the test thread; a failure inside arrives wrapped in
		// InvocationTargetException.
		atualizarMensagens.invoke(comunicacao);

		EmailActivity email = abrirEmail();
		// Tab "foo1" holds the received messages.
		email.getTabHost().setCurrentTabByTag("foo1");
		ListView recebidas = email.findViewById(R.id.listViewEmails);
		// Both messages of the ERP sample data are now stored on the device.
		assertEquals(2, recebidas.getAdapter().getCount());
		assertEquals("Assunto: META DO MES", texto(linha(recebidas, 0), R.linhadetalheemail.desc));

		// The tap starts MsgActivity; its intent is taken from the shadow and used to build that
		// screen here.
		clicar(recebidas, 0);
		// Returns and removes the recorded intent, or null if the click started nothing.
		Intent intent = shadowOf((android.app.Activity) email).getNextStartedActivity();
		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
		assertEquals("META DO MES", texto(msg.getWindow().getDecorView(), R.mensagemvizualizar.etassunto));
		assertEquals("Faltam poucos dias para o fechamento.", texto(msg.getWindow().getDecorView(), R.mensagemvizualizar.etmsg));
		assertEquals("Foque nos clientes da rota.", texto(msg.getWindow().getDecorView(), R.mensagemvizualizar.etmsg2));
	}

	@Test
	public void copiaBkpGuardaAsMensagensDaSincronizacao() throws Exception {
		// ComunicacaoActivityBkp, the older copy, runs the same message step.
		ComunicacaoActivityBkp bkp = Robolectric.buildActivity(ComunicacaoActivityBkp.class).setup().get();
		// Same setup as the previous test, done through ReflectionHelpers.
		ReflectionHelpers.setField(bkp, "dialog", new ProgressDialog(bkp));
		ReflectionHelpers.callInstanceMethod(bkp, "atualizarMensagens");
		// Reads the device's messages for RCA 1, proving the step stored both.
		assertEquals(2, new ServicoEmail(bkp).retornaMensRca(1).size());
		// The step leaves its result text in the private msgretorno field.
		assertEquals("Mensagens Atualizadas!", ReflectionHelpers.getField(bkp, "msgretorno"));
	}

	@Test
	public void mensagemAoSetorChegaAoErp() throws Exception {
		// Sector position 1 is sent below as codsetor 2 and is listed as FINANCEIRO.
		EmailActivity email = abrirEmail();
		((Spinner) email.findViewById(R.id.spsetor)).setSelection(1);
		((EditText) email.findViewById(R.id.etassunto)).setText("REPOSICAO");
		((EditText) email.findViewById(R.id.etmsg)).setText("Cliente 101 pede boleto novo.");
		// The send runs off the main thread, so its toast is awaited rather than read at once.
		email.findViewById(R.id.btnentrar).performClick();
		esperar(() -> "Mensagem enviada com sucesso!".equals(ShadowToast.getTextOfLatestToast()));

		// Exactly one matching row: sales rep 1, sector 2 and both texts, sent once.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM MensagemSetor WHERE codvend = ? AND codsetor = ? AND assunto = ? AND mensagem1 = ?",
				1, 2, "REPOSICAO", "Cliente 101 pede boleto novo."));
		// The device keeps it among the sent ones.
		email.getTabHost().setCurrentTabByTag("foo2");
		// The sent list lives in a separate ListView on tab "foo2".
		ListView enviadas = email.findViewById(R.id.listViewEmails2);
		assertEquals(1, enviadas.getAdapter().getCount());
		// Row 0 shows the chosen sector's name.
		assertEquals("Setor: FINANCEIRO", texto(linha(enviadas, 0), R.linhadetalheemail2.desc2));
	}

	@Test
	public void mensagemSemTextoERecusada() throws Exception {
		// Only the subject is filled and the message text is left empty.
		EmailActivity email = abrirEmail();
		((EditText) email.findViewById(R.id.etassunto)).setText("REPOSICAO");
		email.findViewById(R.id.btnentrar).performClick();
		// Read without waiting: the empty-field check answers on the spot.
		assertEquals("Todos os campos são obrigatórios!", ShadowToast.getTextOfLatestToast());

		// The supervisor message of the Mensagens screen checks its text too.
		DialogEnviarMensagem nova = novaMensagemAoSupervisor(abrirMensagens());
		// The supervisor dialog is given a subject but no message text.
		nova.getAssunto().setText("PRAZO");
		nova.getBtnenviar().performClick();
		assertEquals("Preencha todos os campos!", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after the refusal, so the user can finish the text.
		assertTrue(nova.isShowing());
		// Zero in both tables shows that neither refused message reached the server.
		assertEquals(0, erp.contar("SELECT COUNT(*) FROM MensagemSetor") + erp.contar("SELECT COUNT(*) FROM MensagemSupervisor"));
	}

	private MensagemActivity abrirMensagens() {
		// The menu button only records an intent; it is replayed below to build MensagemActivity.
		principal.findViewById(R.id.btnmensagens).performClick();
		Intent intent = shadowOf(principal).getNextStartedActivity();
		return Robolectric.buildActivity(MensagemActivity.class, intent).setup().get();
	}

	private static DialogEnviarMensagem novaMensagemAoSupervisor(MensagemActivity mensagens) {
		// Casts whatever dialog opened last, so the button must open the send dialog.
		mensagens.findViewById(R.id.btnnovamsg).performClick();
		return (DialogEnviarMensagem) ShadowDialog.getLatestDialog();
	}

	/**
	 * Sends "PRAZO" to the supervisor from a new message and waits for the worker thread's reload
	 * of the sent list.
	 */
	private static ListView enviarAoSupervisor(MensagemActivity mensagens) throws InterruptedException {
		DialogEnviarMensagem nova = novaMensagemAoSupervisor(mensagens);
		nova.getAssunto().setText("PRAZO");
		nova.getMensagem().setText("Cliente 102 pede 28 dias.");
		// The send and the reload of the sent list run on a worker thread.
		nova.getBtnenviar().performClick();
		ListView enviadas = mensagens.findViewById(R.id.listViewMsgEnviadas);
		// One row means the reload has finished; a second send would make this wait time out.
		esperar(() -> enviadas.getAdapter().getCount() == 1);
		return enviadas;
	}

	@Test
	public void mensagemAoSupervisorLevaOTexto() throws Exception {
		ListView enviadas = enviarAoSupervisor(abrirMensagens());
		// The row carries sales rep 1, the subject and the full message text.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM MensagemSupervisor WHERE codrca = ? AND assunto = ? AND msg = ?",
				1, "PRAZO", "Cliente 102 pede 28 dias."));
		// The status column reads "Enviada" once the server accepted the message.
		assertEquals("Enviada", texto(linha(enviadas, 0), R.linhadetalhemsg.status));
	}

	@Test
	public void mensagemRecusadaPeloErpFicaPendenteESeReenvia() throws Exception {
		// The ERP answers 500 while its table is away: the message stays pending, with a toast.
		erp.getConexao().createStatement().executeUpdate("ALTER TABLE MensagemSupervisor RENAME TO Fora");
		// With the table renamed the server cannot store the message, yet the device still lists
		// it.
		ListView enviadas = enviarAoSupervisor(abrirMensagens());
		assertEquals("Mensagem não enviada!", ShadowToast.getTextOfLatestToast());
		// The status column reads "Pendente" for the message the server refused.
		assertEquals("Pendente", texto(linha(enviadas, 0), R.linhadetalhemsg.status));

		// Back in place, the row's "Enviar" sends it.
		erp.getConexao().createStatement().executeUpdate("ALTER TABLE Fora RENAME TO MensagemSupervisor");
		// Tapping the pending row opens a dialog whose neutral button resends it.
		clicar(enviadas, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The resend also completes off the main thread, so the status change is polled.
		esperar(() -> "Enviada".equals(texto(linha(enviadas, 0), R.linhadetalhemsg.status)));
		// One row shows the resend stored it once, and the failed first try left nothing behind.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM MensagemSupervisor WHERE assunto = ?", "PRAZO"));
	}

	@Test
	public void mensagemDoSupervisorSoSeApagaDepoisDeLida() throws Exception {
		// A supervisor message the device holds (type FV), unread.
		Mensagemfv recebida = new Mensagemfv();
		// Stored directly on the device as an unread supervisor message; status "N" is listed as
		// "NOVA".
		recebida.setCodmsg(7);
		recebida.setCodrca(1);
		recebida.setAssunto("VISITA");
		recebida.setMsg("Passe no cliente 103 amanha.");
		recebida.setData("01/01/2026");
		recebida.setOrigem("SUPERVISOR");
		recebida.setTipo("FV");
		recebida.setStatus("N");
		// The second argument is false.
		new ServicoEmail(RuntimeEnvironment.getApplication()).inserirMensagemSup(recebida, false);

		MensagemActivity mensagens = abrirMensagens();
		ListView lista = mensagens.findViewById(R.id.listViewMsg);
		// New messages are marked "NOVA" in the list.
		assertEquals("NOVA", texto(linha(lista, 0), R.linhadetalhemsg.status));

		// The row dialog's negative button asks to delete; on an unread message it is refused.
		clicar(lista, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the click handler finish and post its toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Leia a Mensagem antes de Apagar", ShadowToast.getTextOfLatestToast());

		clicar(lista, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Picks the first DialogMsgSup among all dialogs shown; get() throws if none opened.
		Dialog aberta = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogMsgSup).findFirst().get();
		assertEquals("Passe no cliente 103 amanha.", texto(aberta.getWindow().getDecorView(), R.mensagemvizualizarsup.msg));
		// The list view is looked up again before the status is read.
		lista = mensagens.findViewById(R.id.listViewMsg);
		// After being opened, the message moves from "NOVA" to "LIDA".
		assertEquals("LIDA", texto(linha(lista, 0), R.linhadetalhemsg.status));
	}
}
