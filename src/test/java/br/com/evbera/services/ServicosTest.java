/*
 * Runs the app's background services, receivers and the screens around them under Robolectric,
 * against the test ERP database of a released device. Robolectric only records that a service was
 * started. Each test therefore creates a screen, pulls the recorded Intent out through iniciado,
 * and then builds and drives the service by hand. Location tests feed positions through the shadow
 * LocationManager, alarm tests send broadcasts and idle the main looper so the receivers run, and
 * the backup test polls an FTP server's folder until the upload lands.
 */
package br.com.evbera.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.evbera.BancoTeste;
import br.com.evbera.activities.ClientesActivity;
import br.com.evbera.activities.ComunicacaoActivity;
import br.com.evbera.activities.PrincipalActivity;
import br.com.evbera.activities.R;
import br.com.evbera.classes.Localizacaorca;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.negocios.NegocioLocalizacao;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogAvisosEnviar;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.ServidorErp;

/**
 * The background parts as Android runs them, Robolectric being the host. The device starts
 * released (LIBERADOPORTAL 'S'): PrincipalActivity starts the services before its licence step.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicosTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		// Per the class comment, a released device lets PrincipalActivity start the services that
		// iniciado later looks for.
		BancoTeste.aparelhoLiberado();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void localizacaoEBateriaGravadasAoIniciar() {
		// Both the permission and an enabled GPS provider are needed, and the position is
		// delivered before any service asks for it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location posicao = new Location(LocationManager.GPS_PROVIDER);
		posicao.setLatitude(-23.5405);
		posicao.setLongitude(-46.6395);
		shadowOf(lm).simulateLocation(posicao);

		// Only create() is called, and the LocalizacaoBateria Intent is already among the started
		// services afterwards.
		Robolectric.buildActivity(PrincipalActivity.class).create();
		Intent servico = iniciado(LocalizacaoBateria.class);
		// handleIntent runs the service's work on this thread, so the stored rows can be checked
		// right after it.
		Robolectric.buildIntentService(LocalizacaoBateria.class, servico).create().handleIntent();

		List<Localizacaorca> gravadas = new NegocioLocalizacao(app).retornaLocalizacoesrca("1");
		assertEquals(1, gravadas.size());
		assertEquals(-23.5405, gravadas.get(0).getLatitude(), 0.00001);
		assertEquals(-46.6395, gravadas.get(0).getLongitude(), 0.00001);
		// The event text is the failure message, so a failed check shows what was recorded.
		assertTrue(gravadas.get(0).getEvento(), gravadas.get(0).getEvento().startsWith("BATERIA "));
	}

	@Test
	public void semPosicaoNadaGravadoAoIniciar() {
		// No permission is granted and no provider is enabled, so the service has no position and
		// writes nothing.
		Robolectric.buildActivity(PrincipalActivity.class).create();
		Robolectric.buildIntentService(LocalizacaoBateria.class, iniciado(LocalizacaoBateria.class)).create().handleIntent();
		assertTrue(new NegocioLocalizacao(app).retornaLocalizacoesrca("1").isEmpty());
	}

	/**
	 * GPSTracker's position reaches what the app stores: the clients screen (opened as the main
	 * menu opens it) takes it on resume, and the visit's motive is saved with it.
	 */
	@Test
	public void motivoDaVisitaGravadoComAPosicaoDoGps() {
		// This test uses setLastKnownLocation rather than simulateLocation, because the clients
		// screen takes the last known GPS position when it resumes.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location posicao = new Location(LocationManager.GPS_PROVIDER);
		posicao.setLatitude(-23.5512);
		posicao.setLongitude(-46.6341);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicao);

		Intent intent = new Intent(app, ClientesActivity.class);
		intent.putExtra("parametro", new NegocioParametro(app).retornaParametros());
		// setup() runs create, start and resume, so the position is taken before the clicks below.
		ClientesActivity tela = Robolectric.buildActivity(ClientesActivity.class, intent).setup().get();
		((ListView) tela.findViewById(R.id.listViewClientes)).performItemClick(null, 1, 1);
		// The click on client 1 opened an options dialog; its motive entry opens the motive
		// dialog, which becomes the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.optionscli.motivo).performClick();
		Dialog motivo = ShadowDialog.getLatestDialog();
		((Spinner) motivo.findViewById(R.motivo.spmotivo)).setSelection(1);
		motivo.findViewById(R.motivo.btnconf).performClick();

		// Today's date goes through formataData_yyyy_mm_dd and back through formataData, which
		// leaves only the day for the query on client 1.
		List<Motivoatendimento> gravados = new NegocioPedido(app).getMotivosPordiacli(1L,
				Utils.formataData(Utils.formataData_yyyy_mm_dd(new Date())), 102L);
		assertEquals(1, gravados.size());
		assertEquals(-23.5512, gravados.get(0).getLatitude(), 0.00001);
		assertEquals(-46.6341, gravados.get(0).getLongitude(), 0.00001);
	}

	@Test
	public void alarmeDeReceberComAppParadoNotificaEAbreComunicacao() throws Exception {
		// isStop true makes the app count as stopped, so the receiver posts a notification rather
		// than showing a screen.
		PrincipalActivity.isStop = true;
		app.sendBroadcast(new Intent("ALARME_DISPARADO"));
		// Idling the main looper delivers the broadcast to the receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification aviso = shadowOf(nm).getNotification(0);
		assertEquals("Realizar a comunicação para Receber Dados!", shadowOf(aviso).getContentText());
		Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(ComunicacaoActivity.class.getName(), abre.getComponent().getClassName());
	}

	@Test
	public void alarmeDeEnviarComAppNaFrenteMostraAvisoQueAbreComunicacao() throws Exception {
		// With the app in front, the receiver starts the DialogAvisosEnviar activity instead of
		// notifying.
		PrincipalActivity.isStop = false;
		app.sendBroadcast(new Intent("ALARME_DISPARADO_ENVIAR"));
		shadowOf(Looper.getMainLooper()).idle();

		Intent dialogo = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogAvisosEnviar.class.getName(), dialogo.getComponent().getClassName());
		// The Intent that was recorded is used to build the dialog activity itself; its alert's
		// positive button must then open ComunicacaoActivity.
		DialogAvisosEnviar tela = Robolectric.buildActivity(DialogAvisosEnviar.class, dialogo).setup().get();
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ComunicacaoActivity.class.getName(),
				shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void novaMensagemAoVoltarAoInicioIniciaAvisos() {
		// A full create, start and resume, followed by idling the looper, lets the home screen
		// post its work; iniciado fails if Avisos was not started by then.
		Robolectric.buildActivity(PrincipalActivity.class).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		iniciado(Avisos.class);
	}

	@Test
	public void backupEnviaOBancoFvCompactadoAoFtp() throws Exception {
		File pastaErp = Files.createTempDirectory("erp").toFile();
		ServidorErp erp = ServidorErp.iniciar(0, 0, pastaErp);
		try {
			// What the sync leaves: the FTP address of the ERP replacement; a backup every minute.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			// PORTAFTP is set to the port the server actually bound, so the backup reaches this
			// server.
			db.execSQL("UPDATE ParametroDB SET HOST_FTP = '127.0.0.1', PORTAFTP = ?, BACKUP = 1",
					new Object[] { String.valueOf(erp.getPortaFtp()) });
			db.close();

			Robolectric.buildActivity(PrincipalActivity.class).create();
			// The service is only created and no handleIntent call is made; the upload happens on
			// its own, which is why the loop below polls.
			Robolectric.buildIntentService(Backup.class, iniciado(Backup.class)).create();

			File pastaBackup = new File(erp.getRaizFtp(), "Android/evbera_android/RCA1/backup");
			// Sent once the service removed its local zip after the upload.
			File[] enviados = null;
			// Polls up to 200 times at 50 ms, about 10 s in all. It stops once a zip named
			// evbera_fv_<8 digits>_<6 digits>.zip is on the server and no local .zip remains.
			for (int i = 0; i < 200 && (enviados == null || enviados.length == 0 || zipLocal()); i++) {
				Thread.sleep(50);
				enviados = pastaBackup.listFiles((pasta, nome) -> nome.matches("evbera_fv_\\d{8}_\\d{6}\\.zip"));
			}
			// Exactly one zip was uploaded, and its evbera_fv.db3 entry must equal the local FV
			// database byte for byte.
			assertEquals(1, enviados.length);
			try (ZipFile zip = new ZipFile(enviados[0])) {
				ZipEntry banco = zip.getEntry("evbera_fv.db3");
				assertTrue(Arrays.equals(Files.readAllBytes(new File(BancoTeste.pasta(), "evbera_fv.db3").toPath()),
						zip.getInputStream(banco).readAllBytes()));
			}
		} finally {
			// The server is stopped in finally, so a failed assertion does not leave it running.
			erp.parar();
		}
	}

	/**
	 * True while any .zip remains in the test database folder, meaning the upload has not
	 * finished.
	 */
	private boolean zipLocal() {
		return BancoTeste.pasta().list((pasta, nome) -> nome.endsWith(".zip")).length > 0;
	}

	/**
	 * Takes intents off Robolectric's queue of started services until it finds the given class.
	 * Intents ahead of it are consumed, so asking afterwards for a service that came earlier
	 * fails. It throws an AssertionError naming the service when the queue runs out.
	 */
	private Intent iniciado(Class<?> servico) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(servico.getName())) {
				return intent;
			}
		}
		throw new AssertionError(servico.getSimpleName() + " nao foi iniciado");
	}
}
