/*
 * Covers the order-return screen against a local ERP server. A pending order is pushed through the
 * sync's send and returns steps by calling ComunicacaoActivity's private methods by reflection.
 * The return is then opened from the sent-orders list and refreshed after the ERP invoices the
 * order. Each sync step gets a freshly shown ProgressDialog in the activity's dialog field before
 * it runs. After the test, the server is stopped and the database folder is emptied.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioPedido;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.ServidorErp;

@RunWith(RobolectricTestRunner.class)
public class RetornoTest {

	/**
	 * The server the test starts; parar stops it.
	 */
	private ServidorErp erp;

	/**
	 * Runs after the test whether it passed or failed: it first stops the server, then deletes
	 * each file in BancoTeste's folder.
	 */
	@After
	public void parar() throws Exception {
		erp.parar();
		// The next test class starts from a new device.
		for (File arquivo : BancoTeste.pasta().listFiles()) {
			arquivo.delete();
		}
	}

	/** An order sent to the ERP replacement with its return received: the sync's steps after a released verificaAcesso. */
	private long pedidoEnviado(long numero) {
		ComunicacaoActivity comunicacao = Robolectric.buildActivity(ComunicacaoActivity.class).setup().get();
		HostErp.pedidoPendente(comunicacao, numero, 2);
		// The steps run in this order because returns can only be read for an order that has been
		// sent. Each step gets its own new ProgressDialog, shown and placed in the private dialog
		// field as the sync would leave it.
		for (String passo : new String[] { "enviar", "retornos" }) {
			ProgressDialog dialogo = new ProgressDialog(comunicacao);
			dialogo.show();
			ReflectionHelpers.setField(comunicacao, "dialog", dialogo);
			if (passo.equals("enviar")) {
				// The private methods are found by their exact parameter types: an int and a boxed
				// Boolean for the send, and a String and a boxed Boolean for the returns. If a
				// signature changes, these calls throw.
				ReflectionHelpers.callInstanceMethod(comunicacao, "enviarArquivosServidor", ClassParameter.from(int.class, 1),
						ClassParameter.from(Boolean.class, false));
			} else {
				ReflectionHelpers.callInstanceMethod(comunicacao, "atualizarRetornosNew", ClassParameter.from(String.class, "0"),
						ClassParameter.from(Boolean.class, false));
			}
		}
		// Reads back the ERP order number the return stored for the app's order 1201; the screens
		// below show this number.
		return new NegocioPedido(comunicacao).retornaRetorno(String.valueOf(numero)).getPk().getNumped();
	}

	/**
	 * From the orders screen's sent list, "Faturado" opens the order's return; its refresh meets the
	 * licence refusal, and the step after a released verificaAcesso (atualizaRetorno, on the
	 * dialog the tap showed) reads the ERP replacement's faturado once the ERP has invoiced it.
	 */
	@Test
	public void retornoDoPedidoEAtualizacaoDoFaturado() throws Exception {
		erp = HostErp.iniciar("retorno");
		long numped = pedidoEnviado(1201);
		PedidosAbaActivity pedidos = Robolectric.buildActivity(PedidosAbaActivity.class).setup().get();
		// Tapping Faturado in the first sent order's options starts RetornoActivity, which is
		// built from that intent so it opens on that order.
		PedidosAbaTest.opcoes((ListView) pedidos.findViewById(R.id.listViewPedidosEnviados), 0).getBtfaturado().performClick();
		Intent intent = shadowOf((Activity) pedidos).getNextStartedActivity();
		RetornoActivity tela = Robolectric.buildActivity(RetornoActivity.class, intent).setup().get();
		assertEquals("Pedido EVBERA ERP: \n" + numped, ((TextView) tela.findViewById(R.retorno.numped)).getText().toString());
		String itens = ((TextView) tela.findViewById(R.retorno.etret)).getText().toString();
		assertTrue(itens, itens.startsWith("RETORNO ITENS:\nProduto: "));

		// The ERP invoices the order: a NotaEmitida row for numped, branch '1' and client 101 goes
		// straight into the server's database.
		erp.getConexao().createStatement().executeUpdate("INSERT INTO NotaEmitida (numped, codfilial, codcli) VALUES (" + numped + ", '1', 101)");
		tela.findViewById(R.retorno.btfaturado).performClick();
		// The refresh passes through the licence check. esperar polls until the error toast
		// arrives, and the refusal toast must have been shown along the way.
		HostErp.esperar(() -> "Erro ao atualizar retorno!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! "
				+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES."));
		// Replays by hand the step that follows a released check. The dialog the tap created is
		// shown again, bloqueiaretorno is cleared, and atualizaRetorno runs with the ERP number.
		// Idling the main looper then runs the UI updates it posted.
		ProgressDialog dialogo = ReflectionHelpers.getField(tela, "dialog");
		dialogo.show();
		ReflectionHelpers.setField(tela, "bloqueiaretorno", false);
		ReflectionHelpers.callInstanceMethod(tela, "atualizaRetorno", ClassParameter.from(Long.class, numped));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Retorno atualizado!", ShadowToast.getTextOfLatestToast());
		String status = ((TextView) tela.findViewById(R.retorno.status)).getText().toString();
		assertTrue(status, status.startsWith("PEDIDO FATURADO - NF "));
		// The item line now carries both the ordered quantity and the invoiced quantity.
		assertTrue(((TextView) tela.findViewById(R.retorno.etret)).getText().toString().contains("1001 - PEDIDO: 2.0 - FATURADO: "));
		// The refreshed return is stored locally and looked up by the app's own order number.
		assertTrue(new NegocioPedido(tela).retornaRetorno("1201").getMensagem().startsWith("PEDIDO FATURADO"));
		// The invoiced return is not asked for again.
		tela.findViewById(R.retorno.btfaturado).performClick();
		assertEquals("Retorno já foi atualizado!", ShadowToast.getTextOfLatestToast());
	}
}
