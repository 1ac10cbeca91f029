package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.ServidorErp;

@RunWith(RobolectricTestRunner.class)
public class AtualizacaoTest {

	private ServidorErp erp;

	@After
	public void parar() throws Exception {
		erp.parar();
		// The next test class starts from a new device.
		for (File arquivo : BancoTeste.pasta().listFiles()) {
			arquivo.delete();
		}
	}

	private AtualizacaoActivity abrir(String nome, String novaversao) throws Exception {
		erp = HostErp.iniciar(nome);
		// As ComunicacaoActivity starts it when the txt names a newer version.
		Intent intent = new Intent().putExtra("novaversao", novaversao);
		return Robolectric.buildActivity(AtualizacaoActivity.class, intent).setup().get();
	}

	/**
	 * Receiving data on the update screen, behind the licence: the steps its button runs after a
	 * released verificaAcesso (backup, then the download of evbera_erp.zip with the txt that the
	 * ERP replacement's FTP lists). The txt's version equals the app's, so the data is unpacked.
	 */
	@Test
	public void receberDadosComAVersaoDoAparelho() throws Exception {
		AtualizacaoActivity tela = abrir("atualizacao-dados", "1.0");
		erp.getConexao().createStatement().executeUpdate("UPDATE ClientesDB SET CLIENTE = 'MERCADO ATUALIZADO' WHERE CODCLI = 101");
		erp.publicar();
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		ReflectionHelpers.callInstanceMethod(tela, "backupDadosEvbera");
		ReflectionHelpers.setField(tela, "codrcaanterior", String.valueOf(parametro.getParametroCodRca()));
		ReflectionHelpers.callInstanceMethod(tela, "baixaDadosEvbera", ClassParameter.from(Parametro.class, parametro));
		assertEquals(2, HostErp.entregarAndFtp(tela));
		assertTrue(tela.isFinishing());
		// The "Atualizando dados" dialog's worker closes it, and its dismissal sets result 7.
		HostErp.esperar(() -> shadowOf(tela).getResultCode() == 7);
		assertEquals("MERCADO ATUALIZADO", new NegocioCliente(tela).retornaClientesDiario(1,
				Utils.formata_MM_dd_yyyy2(new Date())).get(0).getClienteNome());
	}

	/**
	 * The update: its button asks the licence portal (whose stand-in refuses) and the vendor's FTP
	 * (ftp.acme.example:21, not contacted here) before AndFTP downloads the APK; the test begins at
	 * AndFTP's answer, where the app hands the APK to the installer.
	 */
	@Test
	public void apkBaixadoVaiAoInstalador() throws Exception {
		AtualizacaoActivity tela = abrir("atualizacao-apk", "9.9");
		assertEquals("Atualizar para Versão 9.9", ((Button) tela.findViewById(R.atualizacaofv.btnatualizar)).getText().toString());
		ReflectionHelpers.callInstanceMethod(tela, "onActivityResult", ClassParameter.from(int.class, 10),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent()));
		// Last started first: the security settings (unknown sources are off), then the installer.
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(tela).getNextStartedActivity().getAction());
		Intent instalar = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instalar.getAction());
		assertEquals("application/vnd.android.package-archive", instalar.getType());
		assertEquals(new File(BancoTeste.pasta(), "CEFASFV.apk").getPath(), instalar.getData().getPath());
	}
}
