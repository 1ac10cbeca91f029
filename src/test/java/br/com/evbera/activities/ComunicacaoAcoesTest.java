/*
 * Drives ComunicacaoActivity's send and receive actions against a ServidorErp started for each
 * test. Each test calls abrir, seeds orders on the device or rows in the ERP database, then calls
 * the activity's private worker methods by reflection, so the button's licence check is skipped.
 * Receive tests then let HostErp.entregarAndFtp answer the activity's AndFTP request, and
 * HostErp.esperar polls the main looper until the background import shows through the app's
 * business classes. The erp and tela fields are set only by abrir and are shared with the @After
 * cleanup, so each test must call abrir before anything else.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.RadioButton;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.servicos.ServicoNFCE;
import br.com.evbera.utilidades.DialogPedidos;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.ServidorErp;

/** The sync's other actions against the ERP replacement: selected orders, clients, NFC-e, images. */
@RunWith(RobolectricTestRunner.class)
public class ComunicacaoAcoesTest {

	/**
	 * Set by abrir and stopped in parar; without a prior abrir the cleanup would hit a null
	 * reference.
	 */
	private ServidorErp erp;
	private ComunicacaoActivity tela;

	/**
	 * HostErp.iniciar builds the ERP folder as target/erp- plus this name, so
	 * abrir("selecionados") gives target/erp-acoes-selecionados and keeps these folders apart from
	 * ComunicacaoTest's.
	 */
	private void abrir(String nome) throws Exception {
		erp = HostErp.iniciar("acoes-" + nome);
		// setup() takes the activity through create, start and resume, so findViewById can reach
		// the radio buttons and the connect button.
		tela = Robolectric.buildActivity(ComunicacaoActivity.class).setup().get();
	}

	@After
	public void parar() throws Exception {
		// After the server stops, the device folder is emptied. reverseOrder sorts each path after
		// everything under it, so files go before the folders that hold them and each folder is
		// empty when deleted; the filter keeps the device folder itself.
		erp.parar();
		// The next test class starts from a new device (the images' folder too).
		Files.walk(BancoTeste.pasta().toPath()).sorted(Comparator.reverseOrder()).filter(c -> !c.equals(BancoTeste.pasta().toPath()))
				.forEach(c -> c.toFile().delete());
	}

	/** Behind the licence: the step an action runs after a released verificaAcesso, with the progress dialog its click had shown. */
	private void passo(String metodo, ClassParameter<?>... argumentos) {
		// The workers close the activity's private dialog field, so a showing ProgressDialog must
		// be there before the call; enviarPedidosSelecionados asserts it is dismissed afterwards.
		ProgressDialog dialogo = new ProgressDialog(tela);
		dialogo.show();
		ReflectionHelpers.setField(tela, "dialog", dialogo);
		// The asserts that follow run as soon as this returns, so they rely on the called method
		// finishing its work before returning.
		ReflectionHelpers.callInstanceMethod(tela, metodo, argumentos);
	}

	/** Actions 11 and 14 behind the licence: the backup, then the download the worker asks AndFTP for; returns its request code. */
	private int baixar(String metodo) throws Exception {
		// The worker takes the device's parameters as an argument, so they are read from the app's
		// own store first.
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		ReflectionHelpers.callInstanceMethod(tela, "backupDadosEvbera");
		// The null first argument still carries String.class through ClassParameter, so reflection
		// can match the method's signature although the value itself has no type.
		ReflectionHelpers.callInstanceMethod(tela, metodo, ClassParameter.from(String.class, null),
				ClassParameter.from(Parametro.class, parametro));
		// Returns the request code of the AndFTP transfer the worker asked for; callers compare it
		// with the code they expect, 6 for clients and 8 for NFC-e.
		return HostErp.entregarAndFtp(tela);
	}

	@Test
	public void enviarPedidosSelecionados() throws Exception {
		abrir("selecionados");
		// Two pending orders for client 101, each one unit of product 1001 at 31.80, both in
		// position P.
		HostErp.pedidoPendente(tela, 2001, 1);
		HostErp.pedidoPendente(tela, 2002, 1);
		// Action 12 opens DialogPedidos with the pending orders; the user ticks order 2002.
		((RadioButton) tela.findViewById(R.comunicacao.rdnenviarpedidos)).setChecked(true);
		// The click opens DialogPedidos, which is the latest dialog when getLatestDialog is
		// called.
		tela.findViewById(R.comunicacao.btnconectar).performClick();
		DialogPedidos dialogo = (DialogPedidos) ShadowDialog.getLatestDialog();
		ListView lista = dialogo.findViewById(R.id.listaProdutosEnvio);
		// Both pending orders are listed, so the loop below meets each of them once.
		assertEquals(2, lista.getAdapter().getCount());
		Pedido outro = null;
		// No row order is assumed: the loop finds 2002 by number and ticks its checkbox through a
		// freshly built row view, and keeps the other order (2001) for the second send.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (((Pedido) lista.getAdapter().getItem(i)).getPedidoNumero() == 2002) {
				lista.getAdapter().getView(i, null, lista).findViewById(R.linhadetalhepedidosenvio.checkbox).performClick();
			} else {
				outro = (Pedido) lista.getAdapter().getItem(i);
			}
		}
		// The send button's worker after a released check.
		passo("enviarpedidosservidor", ClassParameter.from(List.class, dialogo.getPedidosSelecionados()));
		// Only order 2002 reached the ERP under RCA 1 and 2001 did not, so only the ticked orders
		// from getPedidosSelecionados were sent.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM PedidoRecebido WHERE numpedandroid = 2002 AND rca = 1"));
		assertEquals(0, erp.contar("SELECT COUNT(*) FROM PedidoRecebido WHERE numpedandroid = 2001"));
		// On the device the sent order moves from P to A, while the unsent one stays P.
		assertEquals("A", new NegocioPedido(tela).retornaPedido("2002").getPedidoPosicao());
		assertEquals("P", new NegocioPedido(tela).retornaPedido("2001").getPedidoPosicao());
		// With manifest sales the worker sends through enviarpedidosservidorComRetorno, which closes its progress dialog too.
		passo("enviarpedidosservidorComRetorno", ClassParameter.from(List.class, List.of(outro)));
		// The second worker also sends order 2001, leaving one row for it in PedidoRecebido.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM PedidoRecebido WHERE numpedandroid = 2001 AND rca = 1"));
		// The field still holds the dialog that passo showed, so this checks that
		// enviarpedidosservidorComRetorno dismissed it.
		assertFalse(((ProgressDialog) ReflectionHelpers.getField(tela, "dialog")).isShowing());
	}

	@Test
	public void receberClientes() throws Exception {
		abrir("clientes");
		// The ERP rows are edited before publicar, as in each receive test, so that the download
		// carries the edits.
		try (Statement st = erp.getConexao().createStatement()) {
			st.executeUpdate("UPDATE ClientesDB SET CLIENTE = 'CLIENTE RECEBIDO' WHERE CODCLI = 102");
			// Inactive clients come from their own table and end up in the device's inactive list,
			// which is checked below.
			st.executeUpdate("INSERT INTO ClientesInativosDB (CODCLI, CLIENTE, CODCOB, CODPLPAG, CODPRACA, BLOQ) VALUES (199, 'CLIENTE INATIVO', 'D', 1, 1, 'S')");
		}
		erp.publicar();
		// 6 is the request code expected for the clients download.
		assertEquals(6, baixar("baixaDadosClientes"));
		NegocioCliente negocioCliente = new NegocioCliente(tela);
		// The import runs in the background after the AndFTP answer, so esperar polls for up to 30
		// seconds until client 102 shows its new name.
		HostErp.esperar(() -> "CLIENTE RECEBIDO".equals(negocioCliente.retornaClientes("102").getClienteNome()));
		HostErp.esperar(() -> negocioCliente.retornaClientesInativos().size() == 1);
		assertEquals("CLIENTE INATIVO", negocioCliente.retornaClientesInativos().get(0).getClienteNome());
	}

	@Test
	public void clienteSemPlanoDePagamentoEntra() throws Exception {
		abrir("semplano");
		// The ERP exports client 101 with an empty CODPLPAG field.
		try (PreparedStatement st = erp.getConexao().prepareStatement("UPDATE ClientesDB SET CLIENTE = ?, CODPLPAG = ? WHERE CODCLI = ?")) {
			st.setString(1, "CLIENTE SEM PLANO");
			// The empty CODPLPAG is the case under test: the import still has to save client 101,
			// as the name check below shows.
			st.setString(2, "");
			st.setInt(3, 101);
			st.executeUpdate();
		}
		erp.publicar();
		assertEquals(6, baixar("baixaDadosClientes"));
		NegocioCliente negocioCliente = new NegocioCliente(tela);
		HostErp.esperar(() -> "CLIENTE SEM PLANO".equals(negocioCliente.retornaClientes("101").getClienteNome()));
	}

	@Test
	public void receberNfce() throws Exception {
		abrir("nfce");
		// Sale 7001 gets a name that can be recognised, so the wait can tell the imported note
		// from the old one.
		erp.getConexao().createStatement().executeUpdate("UPDATE NfsaidNfceDB SET CLIENTE = 'VENDA RECEBIDA' WHERE NUMVENDA = 7001");
		erp.publicar();
		// 8 is the request code expected for the NFC-e download.
		assertEquals(8, baixar("baixaDadosNfce"));
		ServicoNFCE servicoNfce = new ServicoNFCE(tela);
		// Returns true only once a stored note for sale 7001 carries the new name; false keeps
		// esperar polling.
		HostErp.esperar(() -> {
			for (NfsaidNFCE nota : servicoNfce.listarNotas()) {
				if (nota.getNumvenda() == 7001 && "VENDA RECEBIDA".equals(nota.getCliente())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void receberImagens() throws Exception {
		abrir("imagens");
		File imagem = new File(BancoTeste.pasta(), "imagens/1001.png");
		// The image is deleted first, so its presence after the download shows it was fetched
		// again.
		imagem.delete();
		// Action 5 after a released check.
		ReflectionHelpers.callInstanceMethod(tela, "baixaImagens", ClassParameter.from(Boolean.class, false));
		// baixaImagens, called directly with false, asks AndFTP for a transfer with request code
		// 4.
		assertEquals(4, HostErp.entregarAndFtp(tela));
		// The file is awaited and then must be non-empty, because an empty file would also pass
		// exists.
		HostErp.esperar(imagem::exists);
		assertTrue(imagem.length() > 0);
	}
}
