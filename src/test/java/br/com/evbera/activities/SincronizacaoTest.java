package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.evbera.BancoTeste;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.ServidorErp;

@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest {

	private ServidorErp erp;

	@After
	public void parar() throws Exception {
		erp.parar();
		// The next test class starts from a new device.
		for (File arquivo : BancoTeste.pasta().listFiles()) {
			arquivo.delete();
		}
	}

	/**
	 * Full sync (action 15) behind the licence: its dialog as sincronizacaoCompleta shows it, then
	 * the worker thread's steps after a released verificaAcesso (send, then receive); AndFTP's
	 * three downloads are handed to the stand-in. (The dialog's closing button gets its listener in
	 * sincronizacaoCompleta itself, so the test ends at the enabled button and "Finalizado".)
	 */
	@Test
	public void sincronizacaoCompletaVaiAteOFim() throws Exception {
		erp = HostErp.iniciar("sinc");
		ComunicacaoActivity tela = Robolectric.buildActivity(ComunicacaoActivity.class).setup().get();
		erp.getConexao().createStatement().executeUpdate("UPDATE ClientesDB SET CLIENTE = 'MERCADO SINCRONIZADO' WHERE CODCLI = 101");
		erp.publicar();
		DialogSincronizacaoCompleta dialogo = new DialogSincronizacaoCompleta(tela);
		dialogo.show();
		ReflectionHelpers.setField(tela, "dialogSinc", dialogo);
		new Thread(() -> {
			Looper.prepare();
			ReflectionHelpers.callInstanceMethod(tela, "enviarDadosSinc");
			ReflectionHelpers.callInstanceMethod(tela, "receberDadosSinc");
		}).start();
		// InformacoesVersaoDB.txt, evbera_erp.zip, imagens.zip
		assertEquals(12, HostErp.entregarAndFtp(tela));
		assertEquals(14, HostErp.entregarAndFtp(tela));
		assertEquals(15, HostErp.entregarAndFtp(tela));
		HostErp.esperar(() -> dialogo.getTxtfinalizado().getText().toString().contains("Finalizado"));
		assertSame(dialogo, ShadowDialog.getLatestDialog());
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM MotivoRecebido WHERE observacao = 'FEZ SINCRONIZAÇÃO'"));
		assertTrue(dialogo.getBtsinccomp().isEnabled());
		assertEquals("MERCADO SINCRONIZADO", new NegocioCliente(tela).retornaClientesDiario(1,
				Utils.formata_MM_dd_yyyy2(new Date())).get(0).getClienteNome());
		assertTrue(new File(BancoTeste.pasta(), "imagens/1001.png").exists());
	}
}
