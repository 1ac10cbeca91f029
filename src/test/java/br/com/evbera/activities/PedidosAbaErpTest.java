package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;


import br.com.evbera.BancoTeste;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;

import inputservice.printerLib.BoletoPrinterDatecs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;

/**
 * The orders screen's calls to the ERP replacement. The licence check (verificaAcesso) stays in
 * force and its stand-in refuses, so these tests begin at the step that follows it, from the
 * state a released device has.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidosAbaErpTest {

	private ServidorErp erp;
	private NegocioPedido negocioPedido;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		erp = ServidorErp.iniciar(0, 0, Files.createTempDirectory("erp").toFile());
		PedidosAbaTest.parametros("HOST_ON = '127.0.0.1', PORTAHOST = " + erp.getPortaHttp());
		negocioPedido = new NegocioPedido(RuntimeEnvironment.getApplication());
		negocioPedido.insertNumPed(11002L);
	}

	@After
	public void tearDown() throws Exception {
		erp.parar();
	}

	@Test
	public void pdfDoPedidoPendenteVemDoErp() throws Exception {
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		PedidosAbaActivity tela = Robolectric.buildActivity(PedidosAbaActivity.class).setup().get();

		// The main-menu route is PedidosAbaTest's. processoGerarPDF, after verificaAcesso: the
		// pending order's PDF from the ERP replacement.
		Pedido pedido = negocioPedido.retornaPedido("11001");
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		Method retornoPDFPend = PedidosAbaActivity.class.getDeclaredMethod("retornoPDFPend", Parametro.class, Pedido.class);
		retornoPDFPend.setAccessible(true);
		ObjetoPedidoPDFPend retorno = (ObjetoPedidoPDFPend) retornoPDFPend.invoke(tela, parametro, pedido);
		byte[] pdf = BoletoPrinterDatecs.decodeImage(retorno.getPdf());
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
	}

	/** A step of the screen that runs after a released verificaAcesso (the stand-in refuses the check). */
	static Object depoisDaLicenca(PedidosAbaActivity tela, String passo, Object... args) throws Exception {
		for (Method m : PedidosAbaActivity.class.getDeclaredMethods()) {
			if (m.getName().equals(passo) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(tela, args);
			}
		}
		throw new NoSuchMethodException(passo);
	}

	/** Sends the order as emissaoDaNota does once the licence check released it: enviarPedido. */
	private void enviar(PedidosAbaActivity tela, String numero) throws Exception {
		depoisDaLicenca(tela, "enviarPedido", negocioPedido.retornaPedido(numero), new NegocioParametro(tela).retornaParametros());
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	private static void esperarToast() throws InterruptedException {
		String antes = ShadowToast.getTextOfLatestToast();
		for (int i = 0; i < 300 && (antes == null ? ShadowToast.getTextOfLatestToast() == null : antes.equals(ShadowToast.getTextOfLatestToast())); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void retornoDoEnvioMostradoPorPedidoEPorItem() throws Exception {
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		// Sending sits behind verificaAcesso (the stand-in refuses): the test begins at enviarPedido.
		enviar(tela, "11001");
		assertEquals("E", negocioPedido.retornaPedido("11001").getPedidoPosicao());

		tela = PedidosAbaTest.abrir();
		DialogOptions opcoes = PedidosAbaTest.opcoes((ListView) tela.findViewById(R.id.listViewPedidosEnviados), 0);
		opcoes.getBtfaturado().performClick();
		Intent intent = shadowOf((Activity) tela).getNextStartedActivity();
		RetornoActivity retorno = Robolectric.buildActivity(RetornoActivity.class, intent).setup().get();
		long numped = erp.contar("SELECT numped FROM PedidoRecebido WHERE numpedandroid = ?", 11001);
		assertEquals("Pedido EVBERA ERP: \n" + numped, texto(retorno, R.retorno.numped));
		assertEquals("OK - CODCLI: 101 VL. TOTAL: R$ 50.00", texto(retorno, R.retorno.status));
		assertTrue(texto(retorno, R.retorno.etret), texto(retorno, R.retorno.etret).startsWith("RETORNO ITENS:\nProduto: 1001 - "));
		assertTrue(texto(retorno, R.retorno.etret), texto(retorno, R.retorno.etret).contains("QT: 2.0 - OK"));
	}

	@Test
	public void atualizarRetornosLiberaOPedidoQueEsperava() throws Exception {
		// 30 x 25.00 passes client 103's available credit (650.00): the ERP holds the order.
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 103, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 30));
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		enviar(tela, "11001");
		Pedido aguardando = negocioPedido.retornaPedido("11001");
		assertEquals("A", aguardando.getPedidoPosicao());
		// The poll asks for orders with a send date, which Comunicação's send records.
		aguardando.setPedidoDataEnvio(Utils.formataData_dd_mm_yyyy(new Date()) + " 08:00:00");
		negocioPedido.persistirPedido(aguardando, null);

		erp.getConexao().createStatement().executeUpdate("UPDATE PedidoRecebido SET mensagem = 'LIBERADO PELO SUPERVISOR'");
		tela = PedidosAbaTest.abrir();
		tela.findViewById(R.id.btatretped).performClick();
		esperarToast();
		assertEquals("Retornos Atualizados!", ShadowToast.getTextOfLatestToast());
		assertEquals("E", negocioPedido.retornaPedido("11001").getPedidoPosicao());
		assertEquals("LIBERADO PELO SUPERVISOR", negocioPedido.retornaRetorno("11001").getMensagem());
	}

	@Test
	public void pedidoAguardandoQueOErpNaoRecebeuVoltaAPendente() throws Exception {
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "A"), null);
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		DialogOptions opcoes = PedidosAbaTest.opcoes((ListView) tela.findViewById(R.id.listViewPedidosAguardando), 0);
		opcoes.getBtnatretorno().performClick();
		esperarToast();
		assertEquals("Retorno Atualizado! Pedido Pendente!", ShadowToast.getTextOfLatestToast());
		assertEquals("P", negocioPedido.retornaPedido("11001").getPedidoPosicao());
	}
}
