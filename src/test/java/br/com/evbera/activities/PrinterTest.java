/*
 * Robolectric tests that print order 5001 through PrinterActivity, reached the way a user reaches
 * it from PedidosActivity. setUp stores the order and its single item through NegocioPedido. It
 * also opens a ServerSocket on the loopback address to act as a network printer. `escolher` and
 * `devolver` fill in DeviceListActivity and hand its result back to PrinterActivity. The waiting
 * helpers sleep and idle the main looper in turn. This gives work running off the test thread time
 * to finish and then runs whatever it posts. `esperarTexto` reads the printout from the printer's
 * end of the link until an expected marker arrives.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Printing an order: PedidosActivity → PrinterActivity → DeviceListActivity → the printer, which
 * is a socket this test opens (network) or Robolectric's Bluetooth socket. The Datecs stand-in
 * writes the printout as text to the stream, so the test reads the receipt from the other end.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

	/**
	 * A new socket is opened for each test in setUp and closed in tearDown; its port goes into the
	 * address typed in the picker.
	 */
	private ServerSocket impressora;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		// Order 5001 for client 101, payment plan 2 and cobrança "D". Its total of 61.2 is the
		// item's 2 × 30.6, which is why the receipt checks expect 61.20 both on the item line and
		// as the total.
		NegocioPedido negocioPedido = new NegocioPedido(RuntimeEnvironment.getApplication());
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(5001L);
		pedido.setPedidoTp(1);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv cliente = new Clientefv();
		cliente.setClienteCodigo(101);
		pedido.setPedidoCliente(cliente);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(2);
		pedido.setPedidoCondPagto(plano);
		Cobranca cobranca = new Cobranca();
		cobranca.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(cobranca);
		pedido.setPedidoVlTotal(61.2);
		pedido.setPedidoPosicao("P");
		pedido.setPedidoCodFilial("1");
		negocioPedido.persistirPedido(pedido, null);
		// The item carries the order's number, 5001, which ties it to the order stored above.
		ItemDoPedido item = new ItemDoPedido();
		item.setPedidoItemNumero(5001L);
		item.setPedidoItemProduto(1001);
		item.setPedidoItemProdutoDescricao("ARROZ TIPO 1 5KG");
		item.setPedidoItemQtd(2.0);
		item.setPedidoItemPTabela(30.6);
		item.setPedidoItemUsaFatorMaster("N");
		item.setPedidoItemCodFilial("1");
		negocioPedido.persistirItemDoPedido(item);
		// Port 0 lets the system choose a free port. A backlog of 1 is enough for the single
		// connection the activity makes.
		impressora = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	}

	@After
	public void tearDown() throws Exception {
		impressora.close();
	}

	@Test
	public void pedidoImpressoNaImpressoraDeRede() throws Exception {
		PrinterActivity tela = abrirImpressaoDoPedido();
		escolher(tela, "127.0.0.1:" + impressora.getLocalPort());
		// accept blocks until PrinterActivity connects, which the picker result delivered in
		// escolher sets off.
		Socket conexao = impressora.accept();

		String impresso = imprimirPedido(tela, conexao.getInputStream());
		assertTrue(impresso, impresso.contains("Número do Pedido: 5001"));
		assertTrue(impresso, impresso.contains("Cliente: 101 - MERCADO BOA VISTA LTDA"));
		assertTrue(impresso, impresso.contains("1001    ARROZ TIPO 1 5KG"));
		assertTrue(impresso, impresso.contains("2.00 x 30.60                 61.20"));
		assertTrue(impresso, impresso.contains("Total do Pedido:                   61.20"));
		// "28 DIAS" is the plan's description, followed by the cobrança code "D".
		assertTrue(impresso, impresso.contains("28 DIAS / D"));
		conexao.close();
	}

	@Test
	public void paginaImpressaNaImpressoraDeRede() throws Exception {
		PrinterActivity tela = abrirImpressaoDoPedido();
		escolher(tela, "127.0.0.1:" + impressora.getLocalPort());
		Socket conexao = impressora.accept();
		// Waits for the connection to be set up before the page button is used.
		esperarImpressora(tela);

		// The printer reports page mode, so "print page" prints the four paragraphs.
		tela.findViewById(R.id.print_page).performClick();
		// Reading stops at "PARAGRAPH IV", the last of the four paragraphs.
		String pagina = esperarTexto(conexao.getInputStream(), "PARAGRAPH IV");
		assertTrue(pagina, pagina.contains("PEDIDO \n5001"));
		assertTrue(pagina, pagina.contains("PARAGRAPH IV"));
		conexao.close();
	}

	@Test
	public void pedidoImpressoNaImpressoraBluetooth() throws Exception {
		// Bluetooth setup: the permission is granted, the adapter is on, and one device named
		// DPP-350 is bonded, so the picker lists it first. The printout is read from this socket's
		// output sink.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adaptador).setEnabled(true);
		BluetoothDevice dispositivo = adaptador.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(dispositivo).setName("DPP-350");
		shadowOf(adaptador).setBondedDevices(Collections.singleton(dispositivo));
		BluetoothSocket socket = dispositivo.createRfcommSocketToServiceRecord(UUID.randomUUID());

		PrinterActivity tela = abrirImpressaoDoPedido();
		// PrinterActivity opens the picker for a result as it starts; its intent is used to build
		// the picker here.
		Intent escolha = shadowOf(tela).getNextStartedActivityForResult().intent;
		DeviceListActivity lista = Robolectric.buildActivity(DeviceListActivity.class, escolha).setup().get();
		ListView dispositivos = (ListView) lista.findViewById(R.id.devices_list);
		// Each list entry is the device name and its address, separated by a newline.
		assertEquals("DPP-350\n00:11:22:33:44:55", dispositivos.getAdapter().getItem(0));
		shadowOf(dispositivos).performItemClick(0);
		devolver(tela, lista);

		String impresso = imprimirPedido(tela, shadowOf(socket).getOutputStreamSink());
		assertTrue(impresso, impresso.contains("Cliente: 101 - MERCADO BOA VISTA LTDA"));
		assertTrue(impresso, impresso.contains("1001    ARROZ TIPO 1 5KG"));
	}

	@Test
	public void impressoraQueNaoRespondeAvisaEReabreAEscolha() throws Exception {
		PrinterActivity tela = abrirImpressaoDoPedido();
		// The port is kept and then closed, so connecting to it is refused.
		int porta = impressora.getLocalPort();
		impressora.close();
		escolher(tela, "127.0.0.1:" + porta);
		// escolher has already taken the first picker request. The loop polls for up to 100 × 50
		// ms, until the activity asks for a picker again after the failed connection.
		for (int i = 0; i < 100 && shadowOf(tela).peekNextStartedActivityForResult() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(tela.getString(R.string.msg_failed_to_connect)));
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(tela).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void leituraDeCartaoECodigoDeBarrasEImpressaoDeCodigos() throws Exception {
		PrinterActivity tela = abrirImpressaoDoPedido();
		escolher(tela, "127.0.0.1:" + impressora.getLocalPort());
		Socket conexao = impressora.accept();
		InputStream daImpressora = conexao.getInputStream();
		OutputStream paraImpressora = conexao.getOutputStream();
		esperarImpressora(tela);

		// The printer is first asked to read a card; the test waits for that request's marker,
		// then sends back one line as the reader's data. The dialog must show the number, the name
		// and the date taken from that line.
		tela.findViewById(R.id.read_card).performClick();
		esperarTexto(daImpressora, "[ler cartao]");
		paraImpressora.write("%B4111111111111111^SILVA/JOAO^2712101?;4111111111111111=2712101?\n"
				.getBytes(StandardCharsets.UTF_8));
		String cartao = esperarDialogo();
		assertTrue(cartao, cartao.contains("4111111111111111"));
		assertTrue(cartao, cartao.contains("SILVA/JOAO"));
		assertTrue(cartao, cartao.contains("12/27"));

		tela.findViewById(R.id.read_barcode).performClick();
		esperarTexto(daImpressora, "[ler codigo de barras]");
		// Sending the code followed by a newline completes the barcode read; the dialog's message
		// must be exactly the code.
		paraImpressora.write("7891000100011\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("7891000100011", esperarDialogo());

		tela.findViewById(R.id.print_barcode).performClick();
		// Reading stops at the QR code marker; the barcode line must already have arrived by then.
		String codigos = esperarTexto(daImpressora, "[qrcode: http://www.datecs.bg]");
		assertTrue(codigos, codigos.contains("[codigo de barras 67: 123456789012]"));
		conexao.close();
	}

	/** The user's way in: the order list, the order, "Imprimir". */
	private PrinterActivity abrirImpressaoDoPedido() {
		// Order 5001 is the first row. Tapping it opens DialogOptions, and its print button starts
		// PrinterActivity with an intent the test then uses to build it.
		PedidosActivity pedidos = Robolectric.buildActivity(PedidosActivity.class).setup().get();
		ListView lista = (ListView) pedidos.findViewById(R.id.listViewPedidos);
		shadowOf(lista).performItemClick(0);
		((DialogOptions) ShadowDialog.getLatestDialog()).getBtimprimir().performClick();
		Intent impressao = shadowOf(pedidos).getNextStartedActivity();
		return Robolectric.buildActivity(PrinterActivity.class, impressao).setup().get();
	}

	/** The printer picker, as PrinterActivity opens it, with an address typed in. */
	private void escolher(PrinterActivity tela, String endereco) {
		// The picker request is taken from the queue, so each call uses the request the activity
		// made most recently.
		Intent escolha = shadowOf(tela).getNextStartedActivityForResult().intent;
		DeviceListActivity lista = Robolectric.buildActivity(DeviceListActivity.class, escolha).setup().get();
		((EditText) lista.findViewById(R.id.device_address)).setText(endereco);
		lista.findViewById(R.id.connect).performClick();
		devolver(tela, lista);
	}

	private void devolver(PrinterActivity tela, DeviceListActivity lista) {
		// Delivers the picker's own result code and intent to PrinterActivity, as if the picker
		// had finished. Idling then runs the connection work that the result starts.
		shadowOf(tela).receiveResult(new Intent(tela, DeviceListActivity.class), shadowOf(lista).getResultCode(),
				shadowOf(lista).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String imprimirPedido(PrinterActivity tela, InputStream daImpressora) throws Exception {
		// Reading ends once "EVBERA FORCA DE VENDAS" has arrived, so the checks can only see text
		// that comes before or with that marker.
		esperarImpressora(tela);
		tela.findViewById(R.id.print_text).performClick();
		return esperarTexto(daImpressora, "EVBERA FORCA DE VENDAS");
	}

	/** Connected once the printer icon is set (initPrinter's last step). */
	private void esperarImpressora(PrinterActivity tela) throws Exception {
		// The icon is set as initPrinter's last step. Polls up to 100 × 50 ms and returns even if
		// the icon never changes.
		for (int i = 0; i < 100 && shadowOf(((android.widget.ImageView) tela.findViewById(R.id.icon)).getDrawable())
				.getCreatedFromResId() != R.drawable.icon; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Uses available() so it never blocks on read, which lets the main looper keep idling between
	 * chunks. Chunks are decoded as UTF-8 and added to the text until fim appears or 10 s pass.
	 * Whatever has arrived by then is returned.
	 */
	private String esperarTexto(InputStream in, String fim) throws Exception {
		StringBuilder lido = new StringBuilder();
		byte[] buffer = new byte[4096];
		long limite = System.currentTimeMillis() + 10000;
		while (!lido.toString().contains(fim) && System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idle();
			if (in.available() > 0) {
				int n = in.read(buffer);
				lido.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
			} else {
				Thread.sleep(20);
			}
		}
		return lido.toString();
	}

	private String esperarDialogo() throws Exception {
		// Keeps the current dialog and polls up to 200 × 50 ms until a different one appears, then
		// returns that dialog's message.
		AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == antes; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
