package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;


import br.com.evbera.BancoTeste;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;

import inputservice.printerLib.BoletoPrinterDatecs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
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
}
