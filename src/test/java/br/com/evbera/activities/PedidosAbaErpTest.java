package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;


import br.com.evbera.BancoTeste;
import br.com.evbera.classes.ObjetoBoleto;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.ObjetoPedidoPDF;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;

import inputservice.printerLib.BoletoPrinterDatecs;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;
import stubs.ServidorLicenca;

/**
 * The orders screen's calls to the ERP replacement. The licence check (verificaAcesso) stays in
 * force and its stand-in refuses, so these tests begin at the step that follows it, from the
 * state a released device has.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidosAbaErpTest {

	/**
	 * Started per test in setUp and stopped in tearDown; its tables are queried to learn the
	 * ERP-side numbers.
	 */
	private ServidorErp erp;
	/**
	 * Saves and reads orders in the device database; created in setUp from the application
	 * context.
	 */
	private NegocioPedido negocioPedido;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		// A new temporary folder on each run, so no files carry over between tests.
		erp = ServidorErp.iniciar(0, 0, Files.createTempDirectory("erp").toFile());
		BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
		negocioPedido = new NegocioPedido(RuntimeEnvironment.getApplication());
		// Recorded before any test saves order 11001.
		negocioPedido.insertNumPed(11002L);
	}

	@After
	public void tearDown() throws Exception {
		erp.parar();
	}

	@Test
	public void pdfDoPedidoPendenteVemDoErp() throws Exception {
		// Order 11001 for client 101 at position "P" (pending), with 2 units of product 1001.
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		PedidosAbaActivity tela = Robolectric.buildActivity(PedidosAbaActivity.class).setup().get();

		// The main-menu route is PedidosAbaTest's. processoGerarPDF, after verificaAcesso: the
		// pending order's PDF from the ERP replacement.
		Pedido pedido = negocioPedido.retornaPedido("11001");
		// The screen's stored parameters, which the private steps take as an argument.
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		Method retornoPDFPend = PedidosAbaActivity.class.getDeclaredMethod("retornoPDFPend", Parametro.class, Pedido.class);
		retornoPDFPend.setAccessible(true);
		ObjetoPedidoPDFPend retorno = (ObjetoPedidoPDFPend) retornoPDFPend.invoke(tela, parametro, pedido);
		// decodeImage turns the returned string into bytes; the first four are read as ISO-8859-1,
		// one char per byte, to check the PDF header.
		byte[] pdf = BoletoPrinterDatecs.decodeImage(retorno.getPdf());
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
	}

	/** A step of the screen that runs after a released verificaAcesso (the stand-in refuses the check). */
	static Object depoisDaLicenca(PedidosAbaActivity tela, String passo, Object... args) throws Exception {
		// Matches on name and parameter count only, taking the first match in getDeclaredMethods
		// order; argument types are not checked.
		for (Method m : PedidosAbaActivity.class.getDeclaredMethods()) {
			if (m.getName().equals(passo) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				// Boxed arguments such as Boolean are unboxed by invoke; a failure inside arrives
				// as InvocationTargetException.
				return m.invoke(tela, args);
			}
		}
		// Thrown when no private step has that name and argument count.
		throw new NoSuchMethodException(passo);
	}

	/** Sends the order as emissaoDaNota does once the licence check released it: enviarPedido. */
	private void enviar(PedidosAbaActivity tela, String numero) throws Exception {
		// The order is read back from the database so the step gets its stored state.
		depoisDaLicenca(tela, "enviarPedido", negocioPedido.retornaPedido(numero), new NegocioParametro(tela).retornaParametros());
	}

	private static String texto(Activity tela, int id) {
		// Throws if the id is absent or is not a TextView.
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	private static void esperarToast() throws InterruptedException {
		// Records the latest toast, which may be null, and waits until a different one appears.
		String antes = ShadowToast.getTextOfLatestToast();
		// Up to 300 polls, 50 ms apart (about 15 s), with a null-aware comparison; a timeout does
		// not fail here, the caller's assertion does.
		for (int i = 0; i < 300 && (antes == null ? ShadowToast.getTextOfLatestToast() == null : antes.equals(ShadowToast.getTextOfLatestToast())); i++) {
			Thread.sleep(50);
			// Toasts from worker threads reach the shadow only after the main looper runs them.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void retornoDoEnvioMostradoPorPedidoEPorItem() throws Exception {
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		// PedidosAbaTest.abrir reaches the screen through the main menu.
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		// Sending sits behind verificaAcesso (the stand-in refuses): the test begins at enviarPedido.
		enviar(tela, "11001");
		// After a successful send the order moves to position "E".
		assertEquals("E", negocioPedido.retornaPedido("11001").getPedidoPosicao());

		// Reopened so the sent list is reloaded from the database.
		tela = PedidosAbaTest.abrir();
		// Options dialog of row 0 in the sent list; "faturado" starts RetornoActivity.
		DialogOptions opcoes = PedidosAbaTest.opcoes((ListView) tela.findViewById(R.id.listViewPedidosEnviados), 0);
		opcoes.getBtfaturado().performClick();
		Intent intent = shadowOf((Activity) tela).getNextStartedActivity();
		RetornoActivity retorno = Robolectric.buildActivity(RetornoActivity.class, intent).setup().get();
		// Used here to read a single value: the ERP's own number for device order 11001.
		long numped = erp.contar("SELECT numped FROM PedidoRecebido WHERE numpedandroid = ?", 11001);
		assertEquals("Pedido EVBERA ERP: \n" + numped, texto(retorno, R.retorno.numped));
		// 2 units at 25.00 give the total of R$ 50.00 shown on the screen.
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
		// "A": the ERP received the order and holds it.
		assertEquals("A", aguardando.getPedidoPosicao());
		// The poll asks for orders with a send date, which Comunicação's send records.
		aguardando.setPedidoDataEnvio(Utils.formataData_dd_mm_yyyy(new Date()) + " 08:00:00");
		// Saved again so the poll picks it up with its send date.
		negocioPedido.persistirPedido(aguardando, null);

		// Sets the message on every received order; the only one here is 11001.
		erp.getConexao().createStatement().executeUpdate("UPDATE PedidoRecebido SET mensagem = 'LIBERADO PELO SUPERVISOR'");
		tela = PedidosAbaTest.abrir();
		// The refresh button asks the ERP about the waiting orders on another thread.
		tela.findViewById(R.id.btatretped).performClick();
		esperarToast();
		assertEquals("Retornos Atualizados!", ShadowToast.getTextOfLatestToast());
		assertEquals("E", negocioPedido.retornaPedido("11001").getPedidoPosicao());
		// The ERP's message is copied into the order's return record on the device.
		assertEquals("LIBERADO PELO SUPERVISOR", negocioPedido.retornaRetorno("11001").getMensagem());
	}

	@Test
	public void pedidoAguardandoQueOErpNaoRecebeuVoltaAPendente() throws Exception {
		// Stored as waiting ("A") without ever being sent, so the ERP has no record of it.
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "A"), null);
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		DialogOptions opcoes = PedidosAbaTest.opcoes((ListView) tela.findViewById(R.id.listViewPedidosAguardando), 0);
		// The options dialog's return button asks the ERP about this one order.
		opcoes.getBtnatretorno().performClick();
		esperarToast();
		assertEquals("Retorno Atualizado! Pedido Pendente!", ShadowToast.getTextOfLatestToast());
		// Not found on the ERP, the order goes back to "P" and can be sent again.
		assertEquals("P", negocioPedido.retornaPedido("11001").getPedidoPosicao());
	}

	@Test
	public void pdfDoPedidoEnviadoVemDoErpEAEntregaAoHostFicaAtrasDaLicenca() throws Exception {
		// Licence server on port 80 for the screen's own access check.
		ServidorLicenca.iniciar(80);
		negocioPedido.persistirPedido(PedidosAbaTest.pedido(11001L, 101, "P"), null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		// The order is sent first so it appears in the sent list with an ERP number.
		enviar(PedidosAbaTest.abrir(), "11001");
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		PedidosAbaTest.opcoes((ListView) tela.findViewById(R.id.listViewPedidosEnviados), 0).btngerarpdf.performClick();
		esperarToast();
		// processoGerarPDF writes the file under evbera and starts the ACTION_SEND chooser inline,
		// after verificaAcesso: the stand-in refuses, so nothing reaches the host.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SEU APARELHO NÃO ESTÁ LIBERADO"));
		// Null shows that no chooser intent was started.
		assertNull(shadowOf((Activity) tela).getNextStartedActivity());

		// The fetch that follows the check: the sent order's PDF, asked for by the ERP's number.
		ObjetoPedidoPDF retorno = (ObjetoPedidoPDF) depoisDaLicenca(tela, "retornoPDF",
				new NegocioParametro(tela).retornaParametros(), negocioPedido.retornaPedido("11001"));
		String pdf = new String(BoletoPrinterDatecs.decodeImage(retorno.getPdf()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF"));
		// The PDF text carries the ERP's order number read from PedidoRecebido.
		assertTrue(pdf.contains("PEDIDO ERP " + erp.contar("SELECT numped FROM PedidoRecebido WHERE numpedandroid = ?", 11001)));
	}

	@Test
	public void notaEBoletoDoErpSaemNaImpressora() throws Exception {
		Pedido pedido = PedidosAbaTest.pedido(11001L, 101, "P");
		// Charge code "BK" and payment plan 3; the boleto step below returns two boletos for this
		// order.
		pedido.getPedidoCodCob().setCobrancaCodCob("BK");
		pedido.getPedidoCondPagto().setPlanoPagtoCodPlPag(3);
		negocioPedido.persistirPedido(pedido, null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		// emissaoDaNota and the boleto button run these steps after a released verificaAcesso.
		enviar(tela, "11001");
		pedido = negocioPedido.retornaPedido("11001");
		// "N" is passed as the step's second argument.
		ObjetoNota nota = (ObjetoNota) depoisDaLicenca(tela, "emitirNF", pedido, "N", parametro);
		assertEquals("OK", nota.getRetorno());
		// The note number equals the single numnota stored by the ERP.
		assertEquals(String.valueOf(erp.contar("SELECT numnota FROM NotaEmitida")), nota.getNota().getNumnota());
		assertEquals("MERCADO BOA VISTA LTDA", nota.getNota().getRazaoSocialDestinatario());

		// No paired DPP-350: the note goes to the network printer on localhost:9100.
		try (ServerSocket impressora = porta9100()) {
			depoisDaLicenca(tela, "imprimirNFEDatecsImagem", nota.getNota().getImagem());
			// Blocks until the print step connects.
			Socket conexao = impressora.accept();
			byte[] png = BoletoPrinterDatecs.decodeImage(nota.getNota().getImagem());
			Bitmap danfe = BitmapFactory.decodeByteArray(png, 0, png.length);
			// The expected text comes from the width and height of the note's decoded PNG; ler
			// waits for one image marker.
			assertEquals("[imagem " + danfe.getWidth() + "x" + danfe.getHeight() + "]", ler(conexao.getInputStream(), 1).trim());
		}

		// The boleto printer is a paired DPP-350 (the boleto connection is made over Bluetooth).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		// Shadowed adapter: enabled, with one bonded device named as the screen looks for it.
		BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adaptador).setEnabled(true);
		BluetoothDevice dispositivo = adaptador.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(dispositivo).setName("DPP-350");
		shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
		// The output sink of this socket is read below for what the boleto step wrote.
		BluetoothSocket socket = dispositivo.createRfcommSocketToServiceRecord(UUID.randomUUID());
		// The boleto data comes from the ERP for the sent order.
		ObjetoBoleto boleto = (ObjetoBoleto) depoisDaLicenca(tela, "retornoBoleto", parametro, pedido);
		assertEquals("OK", boleto.getRetorno());
		assertEquals(2, boleto.getListaBoleto().size());
		depoisDaLicenca(tela, "imprimirBoletoDatecs", boleto.getListaBoleto(), false);
		String impresso = ler(shadowOf(socket).getOutputStreamSink(), 2);
		// Counts the markers with a -1 limit, so a trailing marker is kept: "[imagem a][imagem b]"
		// splits into 3 pieces, giving 2.
		assertEquals(impresso, 2, impresso.split("\\[imagem ", -1).length - 1);
	}

	@Test
	public void notaDoPedidoTipo41VemDoRetornoTipo12() throws Exception {
		Pedido pedido = PedidosAbaTest.pedido(11001L, 101, "P");
		// Order type 41; its note is looked up below in the type 12 return.
		pedido.setPedidoTp(41);
		negocioPedido.persistirPedido(pedido, null);
		negocioPedido.persistirItemDoPedido(PedidosAbaTest.item(11001L, 1001, 2));
		PedidosAbaActivity tela = PedidosAbaTest.abrir();
		// emissaoDaNota's steps after a released verificaAcesso.
		enviar(tela, "11001");
		ObjetoNota nota = (ObjetoNota) depoisDaLicenca(tela, "emitirNF", negocioPedido.retornaPedido("11001"), "N",
				new NegocioParametro(tela).retornaParametros());
		assertEquals("OK", nota.getRetorno());
		String numped = String.valueOf(erp.contar("SELECT numped FROM PedidoRecebido WHERE numpedandroid = ?", 11001));
		// The type 12 return is looked up by the ERP order number and "1", and must carry the
		// emitted note's number.
		assertEquals(nota.getNota().getNumnota(), negocioPedido.retornaRetornoTp12(numped, "1").getNumnota());
	}

	/** The printer stand-in's port; another run may hold it for a moment. */
	private static ServerSocket porta9100() throws Exception {
		// Up to 51 tries, 200 ms apart (about 10 s); the last BindException is rethrown.
		for (int i = 0;; i++) {
			try {
				// Bound to loopback with a backlog of 1.
				return new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"));
			} catch (BindException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** What the printer received, up to the given number of images. */
	private static String ler(InputStream in, int imagens) throws Exception {
		StringBuilder lido = new StringBuilder();
		byte[] buffer = new byte[4096];
		// Gives up after 10 s and returns whatever was read so far.
		long limite = System.currentTimeMillis() + 10000;
		// Stops once the marker count reaches imagens, counted as split pieces minus one.
		while (lido.toString().split("\\[imagem ", -1).length - 1 < imagens && System.currentTimeMillis() < limite) {
			// Reads only when bytes are waiting, so the loop never blocks past its deadline.
			if (in.available() > 0) {
				lido.append(new String(buffer, 0, in.read(buffer), StandardCharsets.UTF_8));
			} else {
				Thread.sleep(20);
			}
		}
		return lido.toString();
	}
}
