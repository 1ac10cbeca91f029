/*
 * Checks the business classes' queries directly, without screens. Each test builds its Negocio
 * object on the Robolectric application context, reads the sample ERP rows, and compares counts
 * and fields. The order tests write to and read from the FV database. The last test rewrites that
 * database to an older schema, lowers its stored version and reopens it, so the upgrade runs
 * before the order is read back.
 */
package br.com.evbera.negocios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Produto;
import br.com.evbera.daos.PedidoDAO;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One query per area, against the sample ERP database and the FV database that PedidoDAO creates.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultasTest {

	/**
	 * The application context, set in setUp after the ERP data is built; every Negocio object in
	 * these tests is created from it.
	 */
	private Context context;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void parametrosDoRca() {
		Parametro parametro = new NegocioParametro(context).retornaParametros();
		// Seller code 1 is the code the route queries below pass as their first argument.
		assertEquals(1, parametro.getParametroCodRca());
		assertEquals("JOAO VENDEDOR", parametro.getParametroNome());
	}

	@Test
	public void clientesDaRotaDeHojeNaOrdemDaVisita() {
		// The date passed to the query is today, formatted by formata_MM_dd_yyyy2. Today's route
		// has three clients in visit order, with 101 first.
		List<Clientefv> clientes = new NegocioCliente(context).retornaClientesDiario(1,
				Utils.formata_MM_dd_yyyy2(new Date()));
		assertEquals(3, clientes.size());
		assertEquals(101, clientes.get(0).getClienteCodigo());
	}

	/** A route with an unreadable date no longer drops the valid routes that follow it. */
	@Test
	public void rotaPeriodoDepoisDeDataInvalida() {
		String hoje = Utils.formataData_dd_mm_yyyy(new Date());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The unreadable row is inserted first, so it comes before the valid one. Client 102 must
		// still come first from all three route queries.
		db.execSQL("INSERT INTO RotaDiaPeriodoDB VALUES (101, '00/xx/xxxx', '00/xx/xxxx', 1)");
		db.execSQL("INSERT INTO RotaDiaPeriodoDB VALUES (102, ?, ?, 2)", new Object[] { hoje, hoje });
		db.close();
		NegocioCliente negocioCliente = new NegocioCliente(context);
		assertEquals(102, negocioCliente.retornaClientesRotaPeriodo(1, hoje, hoje).get(0).getClienteCodigo());
		assertEquals(102, negocioCliente.retornaClientesRotaPeriodoVisualizacao(1, hoje, hoje).get(0).getClienteCodigo());
		assertEquals(hoje, negocioCliente.retornarDiasRotaPeriodo(hoje).get(0).getDtinicio());
	}

	@Test
	public void titulosDoCliente() {
		List<Creceber> titulos = new NegocioCliente(context).retornaTitulos("101");
		assertTrue(titulos.size() > 0);
		for (Creceber titulo : titulos) {
			// codcli comes back as text and is parsed so that "101" and any padded form compare
			// equal.
			assertEquals(101, Long.parseLong(titulo.getCodcli()));
		}
	}

	/** The full product list carries the fabricator code (1001: A5), not the colour. */
	@Test
	public void codigoDeFabricaDosProdutos() {
		// Walks the full list for branch "1" with the "N" flag and stops at product 1001; reaching
		// the end without finding it fails the test.
		for (Produto produto : new NegocioProduto(context).retornaTodosProdutos("1", "N")) {
			if (produto.getProdutoCodigo() == 1001) {
				assertEquals("A5", produto.getProdutoCodFab());
				return;
			}
		}
		throw new AssertionError("produto 1001 fora da lista");
	}

	@Test
	public void planosDaCobranca() {
		NegocioPedido negocioPedido = new NegocioPedido(context);
		// The sample data has three collection types, and each payment plan under BK must have a
		// description.
		assertEquals(3, negocioPedido.retornaCobrancas().size());
		for (PlanoPagto plano : negocioPedido.retornaPlanosDePagamentoPorCobranca("BK")) {
			assertTrue(plano.getPlanoPagtoDescricao() != null);
		}
	}

	@Test
	public void pedidoGravadoNoBancoFv() {
		NegocioPedido negocioPedido = new NegocioPedido(context);
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(1001L);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv cliente = new Clientefv();
		cliente.setClienteCodigo(101);
		pedido.setPedidoCliente(cliente);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(1);
		pedido.setPedidoCondPagto(plano);
		Cobranca cobranca = new Cobranca();
		cobranca.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(cobranca);
		pedido.setPedidoVlTotal(150.0);
		pedido.setPedidoPosicao("P");
		pedido.setPedidoCodFilial("1");
		// Saved with null as the second argument, then read back by its number given as a string.
		// The total is compared within 0.001.
		negocioPedido.persistirPedido(pedido, null);

		Pedido lido = negocioPedido.retornaPedido("1001");
		assertEquals(Long.valueOf(1001), lido.getPedidoNumero());
		assertEquals(150.0, lido.getPedidoVlTotal(), 0.001);
	}

	/** An FV file stored at version 15 with an order: the first open upgrades it, and the order stays. */
	@Test
	public void bancoFvDaVersao15AtualizadoComOPedido() {
		// Opening through PedidoDAO first creates the current FV schema, which the steps below
		// take back to version 15.
		PedidoDAO dao = new PedidoDAO(context);
		SQLiteDatabase db = dao.getWritableDatabase();
		// The tables as version 15 left them: the columns that versions 16 to 28 add are taken out.
		db.execSQL("DROP TABLE PedidoDB");
		db.execSQL("CREATE TABLE PedidoDB (PedidoNumero numeric, PedidoData nvarchar(20), PedidoCliente numeric, "
				+ "PedidoCondPagto numeric, PedidoDtEntrega nvarchar(20), PedidoVlTotal numeric, PedidoCodCob nvarchar(20), "
				+ "PedidoTp numeric, PedidoPosicao nvarchar(10), PedidoObs nvarchar(200), PedidoVlTotalCom numeric, "
				+ "PedidoCodFilial nvarchar(10), PedidoVlTabela numeric, PedidoRca nvarchar(10), PedidoVlDesconto numeric, "
				+ "PedidoInformarNota nvarchar(2), PedidoNumNota nvarchar(10), PedidoBonificacao nvarchar(2), "
				+ "PedidoPai numeric, PedidoVlSt numeric, PedidoQtItens numeric)");
		db.execSQL("INSERT INTO PedidoDB (PedidoNumero, PedidoData, PedidoCliente, PedidoVlTotal, PedidoPosicao) "
				+ "VALUES (?, ?, ?, ?, ?)", new Object[] { 1001, Utils.formataData_dd_mm_yyyy(new Date()), 101, 150.0, "P" });
		for (String coluna : new String[] { "mensagemsup.idfv", "mensagemsup.tipo", "PedidosItemDB.PedidoItemGerarSaldoFlex",
				"PedidosItemDB.PedidoItemQtAvarias", "PedidosItemDB.UsaDescQtd", "PedidosItemDB.UsaVerbaFlexCred",
				"PedidosItemDB.UsaVerbaFlexDeb", "PedidosItemDB.BaseVerbaPerDescIni", "PedidosItemDB.BaseVerbaPerDescFinal",
				"PedidosItemDB.VlVerbaFlexCredito", "PedidosItemDB.VlVerbaFlexDebito", "RetornoItemDB.codprod",
				"RetornoItemDB.codbarra" }) {
			// Each entry is table.column. Splitting on the escaped dot gives the table and the
			// column for ALTER TABLE DROP COLUMN.
			String[] partes = coluna.split("\\.");
			db.execSQL("ALTER TABLE " + partes[0] + " DROP COLUMN " + partes[1]);
		}
		// Lowering the stored version makes the next open run the upgrade from 15. Closing the DAO
		// makes that next open a fresh one.
		db.setVersion(15);
		dao.close();

		// This read reopens the database and so runs the upgrade; the order and its total must
		// survive it.
		Pedido lido = new NegocioPedido(context).retornaPedido("1001");
		assertEquals(Long.valueOf(1001), lido.getPedidoNumero());
		assertEquals(150.0, lido.getPedidoVlTotal(), 0.001);
	}
}
