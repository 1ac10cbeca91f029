/*
 * Checks the NFC-e sales screen on a released device holding the sample ERP data, opened through
 * the main menu as a user would reach it. Most tests read list rows straight from the adapter.
 * Filters are applied through the advanced filter dialog opened from menu item 1, and the main
 * looper is idled so the list is redrawn before it is read. The print test starts a licence server
 * and an ERP server and listens on local port 9100 as the printer. It then checks that a tap ends
 * at the not-released toast, and runs the private fetch and print steps by reflection. Finally it
 * reads what arrives on the socket.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.ObjetoNFCe;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioNFCE;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.DialogItensNfce;
import br.com.evbera.utilidades.DialogOptionsNFCE;
import br.com.evbera.utilidades.FiltroAvancadoNFCe;
import br.com.evbera.utilidades.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;
import stubs.ServidorLicenca;

/** The NFC-e sales received from the ERP (sample data: 3001 and 3002 waiting, 3003 printed). */
@RunWith(RobolectricTestRunner.class)
public class NfceTest {

	/**
	 * Built in setUp from the intent the menu button starts.
	 */
	private NfceActivity nfce;

	@Before
	public void setUp() throws Exception {
		// Behind the licence check: a released device (LIBERADOPORTAL 'S') with the sample ERP data.
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		// Enters the menu password and taps the NFC-e button, returning the intent that tap
		// recorded.
		Intent intent = MenuPrincipal.tocar(R.id.btntabnfce);
		// Checks the button leads to NfceActivity before building it from that same intent.
		assertEquals(NfceActivity.class.getName(), intent.getComponent().getClassName());
		nfce = Robolectric.buildActivity(NfceActivity.class, intent).setup().get();
	}

	private ListAdapter lista() {
		// Each call reads the current adapter, so counts follow the latest filter.
		return ((ListView) nfce.findViewById(R.nfce.listViewNfce)).getAdapter();
	}

	private String nota(int posicao) {
		// A fresh row is inflated for the position, so the number shown is the adapter's current
		// one.
		View linha = lista().getView(posicao, null, null);
		return ((TextView) linha.findViewById(R.linhadetalhenfce.numnota)).getText().toString();
	}

	/** Opens the advanced filter from the screen's menu. */
	private FiltroAvancadoNFCe filtro() {
		// Menu item 1 opens the advanced filter; the dialog it shows is the last one opened.
		shadowOf(nfce).clickMenuItem(1);
		return (FiltroAvancadoNFCe) ShadowDialog.getLatestDialog();
	}

	private void filtrar(FiltroAvancadoNFCe filtro) {
		filtro.getBtnfiltrar().performClick();
		// The filter's list update is posted to the main looper and appears only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listaEFiltros() {
		// Only 3001 and 3002 are listed at first; 3003, already printed, is not in the opening
		// list.
		assertEquals(2, lista().getCount());
		assertEquals("3001", nota(0));

		FiltroAvancadoNFCe filtro = filtro();
		// The name is typed in lower case and still matches only sale 3002.
		filtro.getEdtFiltroCliente().setText("jose");
		filtrar(filtro);
		assertEquals(1, lista().getCount());
		assertEquals("3002", nota(0));

		filtro = filtro();
		filtro.getEdtFiltroCliente().setText("MERCADO");
		filtrar(filtro);
		// No sale matches the text "MERCADO", so the list empties.
		assertEquals(0, lista().getCount());
	}

	@Test
	public void filtrosPorNumeroFilialStatusEDatas() {
		FiltroAvancadoNFCe filtro = filtro();
		filtro.getEdtNumero().setText("3001");
		filtrar(filtro);
		assertEquals("3001", nota(0));
		assertEquals(1, lista().getCount());

		filtro = filtro();
		// Branch position 2 keeps only sale 3002.
		filtro.getFilial().setSelection(2);
		filtrar(filtro);
		assertEquals("3002", nota(0));
		assertEquals(1, lista().getCount());

		filtro = filtro();
		// Status position 1 shows the printed sale 3003 and no waiting ones.
		filtro.getStatus().setSelection(1);
		filtrar(filtro);
		assertEquals("3003", nota(0));
		assertEquals(1, lista().getCount());

		filtro = filtro();
		// The range runs from three days back (3 × 86400000 ms) to one day back, and only sale
		// 3001 falls inside it.
		filtro.getDtvencini().setText(Utils.formataData_dd_mm_yyyy(new Date(System.currentTimeMillis() - 3 * 86400000L)));
		filtro.getDtvencfim().setText(Utils.formataData_dd_mm_yyyy(new Date(System.currentTimeMillis() - 86400000L)));
		filtrar(filtro);
		assertEquals("3001", nota(0));
		assertEquals(1, lista().getCount());
	}

	@Test
	public void itensDaVenda() {
		((ListView) nfce.findViewById(R.nfce.listViewNfce)).performItemClick(null, 0, 0);
		((DialogOptionsNFCE) ShadowDialog.getLatestDialog()).getVeritens().performClick();
		// "Ver itens" opens the items dialog on top of the options dialog.
		DialogItensNfce itens = (DialogItensNfce) ShadowDialog.getLatestDialog();
		ListAdapter adapter = itens.getListaItens().getAdapter();
		// Sale 3001 has three items; row 2 is product 1004, 5 units, total 24.0.
		assertEquals(3, adapter.getCount());
		View linha = adapter.getView(2, null, null);
		assertEquals("1004", ((TextView) linha.findViewById(R.linhadetalhemovnfce.codprod)).getText().toString());
		assertEquals("Qt.: 5.0", ((TextView) linha.findViewById(R.linhadetalhemovnfce.qtcont)).getText().toString());
		assertEquals("Total: 24.0", ((TextView) linha.findViewById(R.linhadetalhemovnfce.subtot)).getText().toString());
	}

	@Test
	public void impressaoDaVenda() throws Exception {
		// Licence server on port 80, where the app sends its access check.
		ServidorLicenca.iniciar(80);
		ServidorErp erp = ServidorErp.iniciar(0, 0, new File("target/erp-nfce"));
		// Points the app's ERP address at this test's server.
		BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
		// The app's folder on the device's storage, where NfcePrinterDatecs writes the image.
		new File(Environment.getExternalStorageDirectory(), "evbera").mkdirs();
		try (ServerSocket impressora = new ServerSocket()) {
			// Must be set before bind so a port just released by an earlier run can be bound
			// again.
			impressora.setReuseAddress(true);
			impressora.bind(new InetSocketAddress("127.0.0.1", 9100));
			((ListView) nfce.findViewById(R.nfce.listViewNfce)).performItemClick(null, 0, 0);

			// The user's tap: the licence check stays in force and the stand-in refuses.
			String antes = ShadowToast.getTextOfLatestToast();
			((DialogOptionsNFCE) ShadowDialog.getLatestDialog()).getImprimirnfce().performClick();
			// Polls up to 300 times, 100 ms apart, until a different toast appears.
			for (int i = 0; i < 300 && antes.equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("SEU APARELHO NÃO ESTÁ LIBERADO"));

			// The step that follows verificaAcesso on a released device: the image from
			// retornarNFCE, printed on the printer stand-in (localhost:9100, no paired DPP-350).
			Method retorno = NfceActivity.class.getDeclaredMethod("retornoNFCE", Parametro.class, NfsaidNFCE.class);
			// Private step called by reflection, with the screen's parameters and the sale held in
			// its private nfsaid field.
			retorno.setAccessible(true);
			Field venda = NfceActivity.class.getDeclaredField("nfsaid");
			venda.setAccessible(true);
			ObjetoNFCe objeto = (ObjetoNFCe) retorno.invoke(nfce, new NegocioParametro(nfce).retornaParametros(), venda.get(nfce));
			// "OK" means the ERP returned the sale's image.
			assertEquals("OK", objeto.getRetorno());
			Method imprimir = NfceActivity.class.getDeclaredMethod("imprimirNotaDatecs", String.class);
			imprimir.setAccessible(true);
			ByteArrayOutputStream impresso = new ByteArrayOutputStream();
			// The reader accepts one connection and copies everything until the sender closes it;
			// errors are swallowed and leave the buffer empty.
			Thread leitura = new Thread(() -> {
				try (Socket s = impressora.accept()) {
					s.getInputStream().transferTo(impresso);
				} catch (Exception e) {
				}
			});
			// Started before printing so a reader is in place when the print step connects.
			leitura.start();
			imprimir.invoke(nfce, objeto.getImagem());
			// Waits up to 20 s for the copy to end.
			leitura.join(20000);
			// The printer received an image marker.
			assertTrue(impresso.toString("UTF-8"), impresso.toString("UTF-8").startsWith("[imagem "));
		} finally {
			// Stops the ERP server even when an assertion above fails.
			erp.parar();
		}
		// Marked printed: it leaves the list of sales waiting to be printed.
		assertEquals(1, new NegocioNFCE(nfce).listaNotas().size());
	}
}
