/*
 * Checks ComunicacaoActivity's licence refusal and its main sync actions against a ServidorErp
 * started for each test. abrir starts the servers and opens the activity. Send-side tests call
 * worker methods through passo, with a showing ProgressDialog in the activity's dialog field.
 * Receive tests go through receberDados, which answers two AndFTP requests in turn. Outcomes are
 * read back through the app's business classes and the ERP database, and background work is
 * awaited with HostErp.esperar. After each test the server is stopped and the files at the top of
 * the device folder are deleted.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Retorno;
import br.com.evbera.daos.IBancoDeDados;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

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
public class ComunicacaoTest {

	/**
	 * Set by abrir and used by parar, so each test calls abrir first.
	 */
	private ServidorErp erp;
	private ComunicacaoActivity tela;

	private void abrir(String nome) throws Exception {
		// Unlike ComunicacaoAcoesTest, the name reaches HostErp.iniciar without a prefix, giving
		// folders such as target/erp-enviar.
		erp = HostErp.iniciar(nome);
		tela = Robolectric.buildActivity(ComunicacaoActivity.class).setup().get();
	}

	@After
	public void parar() throws Exception {
		// Only files directly in the device folder are deleted: listFiles does not recurse, and
		// File.delete fails on a folder that is not empty.
		erp.parar();
		// The next test class starts from a new device.
		for (File arquivo : BancoTeste.pasta().listFiles()) {
			arquivo.delete();
		}
	}

	/**
	 * Ticks the action's radio button and presses connect, which starts that action's licence
	 * check.
	 */
	private void acao(int radio) throws InterruptedException {
		((RadioButton) tela.findViewById(radio)).setChecked(true);
		tela.findViewById(R.comunicacao.btnconectar).performClick();
	}

	/** Every action starts with verificaAcesso; the portal permissions (13) are refused there too. */
	@Test
	public void oLicenciamentoRecusaAsAcoes() throws Exception {
		abrir("recusa");
		acao(R.comunicacao.rdAtualizaPermissoesPortal);
		// The refusal comes as a toast from work posted back to the main thread, so the test first
		// waits for any toast and only then matches its start.
		HostErp.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("SEU APARELHO NÃO ESTÁ LIBERADO"));
	}

	/** Behind the licence: the step an action runs after a released verificaAcesso, with the progress dialog its click had shown. */
	private void passo(String metodo, ClassParameter<?>... argumentos) {
		// The worker closes the activity's private dialog field, so it gets a showing
		// ProgressDialog, as the click would have left it.
		ProgressDialog dialogo = new ProgressDialog(tela);
		dialogo.show();
		ReflectionHelpers.setField(tela, "dialog", dialogo);
		// The asserts right after this rely on the method finishing its work before it returns.
		ReflectionHelpers.callInstanceMethod(tela, metodo, argumentos);
	}

	@Test
	public void enviarLevaPedidosEClientesAoErp() throws Exception {
		abrir("enviar");
		// Pending order 1001: client 101, one unit of product 1001, position P.
		HostErp.pedidoPendente(tela, 1001, 1);
		// A pre-registered client with status P and a distinct CPFCNPJ; the CPFCNPJ is used later
		// to find the client row the ERP created for it.
		PreCadastro novo = new PreCadastro();
		novo.setId(1);
		novo.setCliente("LOJA NOVA LTDA");
		novo.setCpfcnpj("44.555.666/0001-81");
		novo.setStatus("P");
		novo.setFantasia("LOJA NOVA");
		novo.setIe("ISENTO");
		novo.setEnd("RUA NOVA, 1");
		novo.setEndEnt("RUA NOVA, 1");
		novo.setBairro("CENTRO");
		novo.setBairroEnt("CENTRO");
		novo.setCidade("CAMPINAS");
		novo.setCidadeEnt("CAMPINAS");
		novo.setCep("13010-000");
		novo.setCepEnt("13010-000");
		novo.setUf("SP");
		novo.setUfEnt("SP");
		novo.setTelefone("1932320000");
		novo.setTelefone1("");
		novo.setEmail("loja@example.com");
		novo.setContato1("ANA");
		// Saved through the app's own persist code, the same way the pending orders are.
		new NegocioPreCadastro(tela).persistirPreCadastro(novo);
		// Action 0 after a released check.
		passo("enviarArquivosServidor", ClassParameter.from(int.class, 1), ClassParameter.from(Boolean.class, false));
		// Action 0 for RCA 1 sends both the order and the pre-registration: the ERP holds order
		// 1001 under RCA 1, and the device marks it A.
		assertEquals(1, erp.contar("SELECT COUNT(*) FROM PedidoRecebido WHERE numpedandroid = 1001 AND rca = 1"));
		assertEquals("A", new NegocioPedido(tela).retornaPedido("1001").getPedidoPosicao());
		// contar is used for the single value of a non-count query here, the CODCLI the ERP gave
		// the new client, which the device's pre-registration must then hold as codcliorig.
		long codcli = erp.contar("SELECT CODCLI FROM ClientesDB WHERE CPFCNPJ = '44.555.666/0001-81'");
		assertEquals(Long.valueOf(codcli), new NegocioPreCadastro(tela).retornaCliente(1L).getCodcliorig());
	}

	@Test
	public void retornosDosPedidosEnviados() throws Exception {
		abrir("retornos");
		HostErp.pedidoPendente(tela, 1002, 1);
		// The order is sent first, so there is a received order for the returns update to report
		// on.
		passo("enviarArquivosServidor", ClassParameter.from(int.class, 1), ClassParameter.from(Boolean.class, false));
		// Action 9 after a released check.
		passo("atualizarRetornosNew", ClassParameter.from(String.class, "0"), ClassParameter.from(Boolean.class, false));
		// After action 9, the device's return for 1002 carries the numped the ERP assigned, and
		// the order moves to E.
		Retorno retorno = new NegocioPedido(tela).retornaRetorno("1002");
		assertEquals(erp.contar("SELECT numped FROM PedidoRecebido WHERE numpedandroid = 1002"), (long) retorno.getPk().getNumped());
		assertEquals("E", new NegocioPedido(tela).retornaPedido("1002").getPedidoPosicao());
	}

	@Test
	public void saldoFlexDoRca() throws Exception {
		abrir("flex");
		// The seller's balance is set in VendedorDB, and action 8 copies it into the device's
		// ParametroDesconto.
		erp.getConexao().createStatement().executeUpdate("UPDATE VendedorDB SET VendedorVlSaldo = 777 WHERE VendedorCodigo = 1");
		// Action 8 after a released check.
		passo("atualizaSaldoFlex");
		assertEquals(777, new NegocioParametro(tela).retornaParametros().getParametroDesconto(), 0.001);
		// A second, different value shows that action 19 reads the balance again instead of
		// keeping 777.
		erp.getConexao().createStatement().executeUpdate("UPDATE VendedorDB SET VendedorVlSaldo = 555 WHERE VendedorCodigo = 1");
		// Action 19 after a released check.
		passo("processoAtualizaSaldoFlex");
		assertEquals(555, new NegocioParametro(tela).retornaParametros().getParametroDesconto(), 0.001);
	}

	@Test
	public void mensagensDoRca() throws Exception {
		abrir("mensagens");
		// Action 4 after a released check.
		passo("atualizarMensagens");
		// The device must hold exactly as many messages for RCA 1 as the ERP has, whatever rows
		// the ERP was seeded with.
		assertEquals(erp.contar("SELECT COUNT(*) FROM MensagemRca WHERE codvend = 1"),
				new ServicoEmail(tela).retornaMensRca(1).size());
	}

	@Test
	public void rotasDoRca() throws Exception {
		abrir("rotas");
		NegocioPedido negocioPedido = new NegocioPedido(tela);
		// Routes are deleted first, so the count below comes only from the download.
		negocioPedido.deleteRotas();
		// Action 7 after a released check.
		passo("atualizarRotas");
		// Three clients are expected on RCA 1's route for today, keyed by today's date as
		// formata_MM_dd_yyyy2 formats it.
		assertEquals(3, new NegocioCliente(tela).retornaClientesDiario(1, Utils.formata_MM_dd_yyyy2(new Date())).size());
	}

	/** Action 1 behind the licence: the steps it runs after a released verificaAcesso (backup, the RCA before the download, the txt download). */
	private void receberDados() throws Exception {
		Parametro parametro = new NegocioParametro(tela).retornaParametros();
		ReflectionHelpers.callInstanceMethod(tela, "backupDadosEvbera");
		// The field gets the device's RCA as it stood before the download.
		ReflectionHelpers.setField(tela, "codrcaanterior", String.valueOf(parametro.getParametroCodRca()));
		// The null first argument is typed as String, so reflection can match the signature; the
		// parameters are the ones read above.
		ReflectionHelpers.callInstanceMethod(tela, "baixaDadosInfoDB", ClassParameter.from(String.class, null),
				ClassParameter.from(Parametro.class, parametro), ClassParameter.from(Boolean.class, false));
		// Two AndFTP transfers are awaited in order, request code 11 first and then 2; each one is
		// answered before the next is looked for.
		assertEquals(11, HostErp.entregarAndFtp(tela));
		assertEquals(2, HostErp.entregarAndFtp(tela));
	}

	@Test
	public void receberDadosTrocaOBancoDoErp() throws Exception {
		abrir("receber");
		// Client 101 is renamed in the ERP, so the effect of the receive can be seen on the
		// device.
		erp.getConexao().createStatement().executeUpdate("UPDATE ClientesDB SET CLIENTE = 'MERCADO RECEBIDO' WHERE CODCLI = 101");
		erp.publicar();
		receberDados();
		// The update that follows the unpacking ends with result 7.
		HostErp.esperar(() -> shadowOf(tela).getResultCode() == 7);
		// Today's first client on RCA 1's route must now carry the name set in the ERP.
		assertEquals("MERCADO RECEBIDO", new NegocioCliente(tela).retornaClientesDiario(1,
				Utils.formata_MM_dd_yyyy2(new Date())).get(0).getClienteNome());
	}

	@Test
	public void bancoDeOutroRcaEDesfeito() throws Exception {
		abrir("outrorca");
		// The folder of RCA 2 holds RCA 1's files; the device is RCA 2.
		File rca1 = new File(erp.getRaizFtp(), "Android/evbera_android/RCA1");
		File rca2 = new File(erp.getRaizFtp(), "Android/evbera_android/RCA2");
		rca2.mkdirs();
		for (String nome : new String[] { "evbera_erp.zip", "InformacoesVersaoDB.txt" }) {
			Files.copy(new File(rca1, nome).toPath(), new File(rca2, nome).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The device's SQLite file is edited directly to make it RCA 2, and closed before the app
		// opens it again.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET CODVEND = ?", new Object[] { 2 });
		db.close();
		receberDados();
		HostErp.esperar(() -> shadowOf(tela).getResultCode() == 7);
		// Once the receive ends with result 7, the device is still RCA 2: the other RCA's data did
		// not change its parameter.
		assertEquals(2, new NegocioParametro(tela).retornaParametros().getParametroCodRca());
	}

	@Test
	public void versaoNovaLevaAAtualizacao() throws Exception {
		abrir("versao");
		// A version above the app's own in the ERP makes the receive start the update screen.
		erp.getConexao().createStatement().executeUpdate("UPDATE InformacoesVersaoDB SET VERSAOFV = '9.9'");
		erp.publicar();
		receberDados();
		Intent atualizacao;
		// Started intents are taken one by one, skipping those without a component, until the one
		// that opens an activity class.
		do {
			atualizacao = shadowOf(tela).getNextStartedActivity();
		} while (atualizacao.getComponent() == null);
		// The update screen gets the new version in the novaversao extra, and the communication
		// screen finishes.
		assertEquals(AtualizacaoActivity.class.getName(), atualizacao.getComponent().getClassName());
		assertEquals("9.9", atualizacao.getStringExtra("novaversao"));
		assertTrue(tela.isFinishing());
		// the receive's worker thread ends with its dialog dismissed
		HostErp.esperar(() -> shadowOf(tela).getResultCode() == 7);
	}
}
