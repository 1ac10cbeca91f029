/*
 * Robolectric tests of the launcher menu, PrincipalActivity. Each test starts from a new ERP
 * database in the released state. `entrar` opens the activity and types a password into its access
 * dialog. `executar` changes the data before the activity reads it. The tests cover a wrong and a
 * right password, the services started on launch, the update question, a single notice receiver
 * after pause and resume, the jump to configuration when NOME is empty, and the screen each menu
 * button opens.
 */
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
import android.view.View;
import android.widget.EditText;

import br.com.evbera.BancoTeste;
import br.com.evbera.services.Backup;
import br.com.evbera.services.LocalizacaoBateria;
import br.com.evbera.services.MessageBroadcast;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu. Every test begins behind the licence: from the state a released device has
 * (ParametroDB with LIBERADOPORTAL 'S' and a NOME), since the licence stand-in never releases one.
 */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	/**
	 * Runs before every test, so each test sees the database criarBancoErp builds, with
	 * aparelhoLiberado applied after it.
	 */
	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/** Opens the launcher and types the app password into its DialogAcessoApp. */
	static PrincipalActivity entrar(String senha) {
		// setup() drives the activity through create, start and resume, so its password dialog is
		// already up and getLatestDialog returns it.
		PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.etsenha)).setText(senha);
		dialogo.findViewById(R.id.btnentrar).performClick();
		// Idling the main looper runs the work the click posted, so its toast, its dismissal and
		// its started screens exist before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
		return principal;
	}

	/**
	 * Opens evbera_erp.db3 in BancoTeste's folder, runs one statement and closes the file; callers
	 * run it before building the activity so the activity reads the changed row.
	 */
	static void executar(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	@Test
	public void senhaDoAppAbreOMenuEPerguntaPelaAtualizacao() {
		// "0000" is expected to fail: a toast, and the dialog still showing. Backup and then
		// LocalizacaoBateria must already have been started, in that order, because
		// getNextStartedService takes them from a queue.
		PrincipalActivity principal = entrar("0000");
		assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Backup.class.getName(), shadowOf(principal).getNextStartedService().getComponent().getClassName());
		assertEquals(LocalizacaoBateria.class.getName(), shadowOf(principal).getNextStartedService().getComponent().getClassName());

		// With "1234" the same dialog must close, the centre layout must show and an "Atualização
		// de dados" question must open.
		Dialog senha = ShadowDialog.getLatestDialog();
		((EditText) senha.findViewById(R.id.etsenha)).setText("1234");
		senha.findViewById(R.id.btnentrar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(senha.isShowing());
		assertEquals(View.VISIBLE, principal.findViewById(R.id.lncenter).getVisibility());
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Atualização de dados", shadowOf(pergunta).getTitle());
		// Answering yes to the update question is expected to start ComunicacaoActivity.
		pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ComunicacaoActivity.class.getName(),
				shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	/** Coming back to the menu keeps one notice receiver. */
	@Test
	public void voltarAoMenuMantemUmReceptorDeAvisos() {
		// The pause and resume make the activity unregister and register again; the count of
		// MessageBroadcast receivers must stay at 1, not grow with each resume.
		Robolectric.buildActivity(PrincipalActivity.class).setup().pause().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(receptor -> receptor.getBroadcastReceiver() instanceof MessageBroadcast).count());
	}

	@Test
	public void semNomeAbreAConfiguracao() {
		// NOME is blanked before the activity exists; building it alone, with no password, must
		// start ConfiguracaoActivity.
		executar("UPDATE ParametroDB SET NOME = ''");
		Activity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		assertEquals(ConfiguracaoActivity.class.getName(),
				shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cadaBotaoDoMenuAbreSuaTela() throws Exception {
		PrincipalActivity principal = entrar("1234");
		// Answering no to the update question starts no screen, so the first intent the loop reads
		// comes from its own button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// botoes and telas are parallel arrays: the button at index i must open the screen at the
		// same index.
		int[] botoes = { R.id.btnpedidos, R.id.btncomunicacao, R.id.btnclientes, R.id.btnconfiguracao,
				R.id.btnprecadastro, R.id.btnrelatorios, R.id.btnmensagens, R.id.btntabnfce, R.id.btntabprec,
				R.id.btncreceber };
		Class<?>[] telas = { PedidosAbaActivity.class, ComunicacaoActivity.class, ClientesActivity.class,
				ConfiguracaoActivity.class, PreCadastroActivity.class, RelatoriosActivity.class,
				MensagemActivity.class, NfceActivity.class, PrecosActivity.class, TitulosActivity.class };
		for (int i = 0; i < botoes.length; i++) {
			principal.findViewById(botoes[i]).performClick();
			// getNextStartedActivity takes the intent out of the queue, so each pass sees only its
			// own click.
			Intent intent = shadowOf(principal).getNextStartedActivity();
			assertEquals(telas[i].getName(), intent.getComponent().getClassName());
			// declared in the manifest, or this throws
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		}
	}
}
