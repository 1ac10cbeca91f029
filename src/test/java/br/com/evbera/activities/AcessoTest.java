/*
 * Drives the three licence screens (first access, renew access and release access) under
 * Robolectric and checks that each one shows the refusal of the local licence server
 * ServidorLicenca as a toast. Each test reaches its screen as the app does: from the intent
 * PrincipalActivity starts, or through its "Liberar Acesso" alert. It then builds that screen with
 * the same intent and hands it to pedirAcesso, which fills the RCA, user and password fields,
 * clicks send and polls for the toast. setUp runs before every test, so the server listens and the
 * ERP database exists again even after a test deletes it.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.evbera.BancoTeste;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorLicenca;

/**
 * The licence flows. The portal is the licence stand-in, which always refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AcessoTest {

	@Before
	public void setUp() throws Exception {
		// The access screens send their requests to this server on port 80, and its RECUSA text is
		// what every flow below expects to see.
		ServidorLicenca.iniciar(80);
		// Recreated for each test: aparelhoNovoPedeAcesso deletes the file, and the
		// released-device tests change ParametroDB and InformacoesVersaoDB.
		BancoTeste.criarBancoErp();
	}

	/** Fills the access form, sends it and waits for the answer the screen shows. */
	static String pedirAcesso(Activity tela, int rca, int usuario, int senha, int enviar, String valorUsuario)
			throws InterruptedException {
		((EditText) tela.findViewById(rca)).setText("1");
		((EditText) tela.findViewById(usuario)).setText(valorUsuario);
		((EditText) tela.findViewById(senha)).setText("1234");
		// Clears the last toast so that the loop waits for the answer to this click and not for a
		// message from an earlier step.
		ShadowToast.reset();
		tela.findViewById(enviar).performClick();
		// Polls at most 300 times, 100 ms apart (about 30 seconds), and idles the main looper each
		// round so a toast posted by background work can appear. It stops at the first toast; if
		// none comes it returns null and the caller's assertEquals fails.
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aparelhoNovoPedeAcessoEMostraARecusaDoPortal() throws Exception {
		// a new device: no ERP database yet
		new File(BancoTeste.pasta(), "evbera_erp.db3").delete();
		// With the ERP database file gone, setup of the main menu starts PrimeiroAcessoActivity,
		// which the test reads from the shadow's queue of started intents.
		Activity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		Intent proxima = shadowOf(principal).getNextStartedActivity();
		assertEquals(PrimeiroAcessoActivity.class.getName(), proxima.getComponent().getClassName());

		Activity primeiro = Robolectric.buildActivity(PrimeiroAcessoActivity.class, proxima).setup().get();
		assertEquals(ServidorLicenca.RECUSA, pedirAcesso(primeiro, R.id.edtRcaPortal, R.id.edtUsuarioPortal,
				R.id.edtSenhaPortal, R.id.btnEnviarPortal, "rca1"));
	}

	@Test
	public void campoVazioRecebeAMensagemDoApp() throws Exception {
		Activity primeiro = Robolectric.buildActivity(PrimeiroAcessoActivity.class).setup().get();
		// With an empty user field the toast is the app's own message and not the server's.
		assertEquals("Insira todas as Informações!", pedirAcesso(primeiro, R.id.edtRcaPortal, R.id.edtUsuarioPortal,
				R.id.edtSenhaPortal, R.id.btnEnviarPortal, ""));
	}

	// From here on the device is released (LIBERADOPORTAL 'S' and a NOME): the state in which the
	// main menu sends the user to renew or release the access.

	@Test
	public void atualizarAcessoMostraARecusa() throws Exception {
		// After the device is marked released, the UPDATE locks the app to version 1.0, so
		// entering with password 1234 starts AtualizarAcessoActivity.
		BancoTeste.aparelhoLiberado();
		// the ERP locks the app to its version: the main menu asks to renew the access
		PrincipalTest.executar("UPDATE InformacoesVersaoDB SET TRAVAAPK = 'S', ISINSTALACAO = 'S', NOVAVERSAO = '1.0'");
		Activity principal = PrincipalTest.entrar("1234");
		Intent proxima = shadowOf(principal).getNextStartedActivity();
		assertEquals(AtualizarAcessoActivity.class.getName(), proxima.getComponent().getClassName());

		Activity atualizar = Robolectric.buildActivity(AtualizarAcessoActivity.class, proxima).setup().get();
		// This screen's views sit under R.atualizaracesso and not R.id, which is why pedirAcesso
		// takes every view id as a parameter.
		assertEquals(ServidorLicenca.RECUSA, pedirAcesso(atualizar, R.atualizaracesso.edtRcaPortal,
				R.atualizaracesso.edtUsuarioPortal, R.atualizaracesso.edtSenhaPortal,
				R.atualizaracesso.btnEnviarPortal, "rca1"));
	}

	@Test
	public void liberarAparelhoMostraARecusa() throws Exception {
		BancoTeste.aparelhoLiberado();
		// With APLICATIVOLIBERADO 'N' the main menu asks "Liberar Acesso", and its positive button
		// is what starts LiberarAcessoActivity.
		PrincipalTest.executar("UPDATE ParametroDB SET APLICATIVOLIBERADO = 'N'");
		Activity principal = PrincipalTest.entrar("1234");
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Liberar Acesso", shadowOf(pergunta).getTitle());
		pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent proxima = shadowOf(principal).getNextStartedActivity();
		assertEquals(LiberarAcessoActivity.class.getName(), proxima.getComponent().getClassName());

		Activity liberar = Robolectric.buildActivity(LiberarAcessoActivity.class, proxima).setup().get();
		assertEquals(ServidorLicenca.RECUSA, pedirAcesso(liberar, R.liberaracesso.edtRcaPortal,
				R.liberaracesso.edtUsuarioPortal, R.liberaracesso.edtSenhaPortal,
				R.liberaracesso.btnEnviarPortal, "rca1"));
	}
}
