/*
 * Exercises the price-table screens: the client list in PrecosActivity with its advanced filter,
 * and TabelaPrecoActivity built from the intent that tapping a client starts. Each test builds the
 * ERP database and the released-device state, then changes ProdutosDB, EstoqueDB or ParametroDB
 * directly before any screen opens, so each screen reads the edited rows. The product filter works
 * off the main thread, so the test polls, idling the looper, until the list shows the result. The
 * second test picks another branch and checks how a product with no stock row is shown under
 * unified stock.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Produto;
import br.com.evbera.utilidades.ActionBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Price tables, opened as the main menu's "Tab. Preços" does (no extras), on a released device:
 * the licence check stays in force, so the test begins from the state it leaves
 * (BancoTeste.aparelhoLiberado).
 */
@RunWith(RobolectricTestRunner.class)
public class PrecosTest {

	@Test
	public void tabelaDePrecosDoClienteComLegendaEFiltro() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		// The oil has no colour code, and stock under the padded branch code that this screen reads.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ProdutosDB SET COR = NULL WHERE CODPROD = ?", new Object[] { 1003 });
		db.execSQL("INSERT INTO EstoqueDB (QTDISP, CODFILIAL, CODPROD, QTDISPAUX, QTAUX) VALUES (?, ?, ?, ?, ?)",
				new Object[] { 800, "01", 1003, 800, 0 });
		db.close();
		Activity precos = Robolectric.buildActivity(PrecosActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrecosActivity.class)).setup().get();
		ListView clientes = precos.findViewById(R.id.listViewClientes);
		// Tapping the first row starts the price table with that client as the parcelable
		// "cliente" extra; the intent is kept and used for the table further down.
		clientes.performItemClick(null, 0, 0);
		Intent intent = shadowOf(precos).getNextStartedActivity();
		assertEquals(101, ((Clientefv) intent.getParcelableExtra("cliente")).getClienteCodigo());
		// The advanced filter by client code keeps its one client.
		shadowOf(precos).clickMenuItem(0);
		Dialog filtroCliente = ShadowDialog.getLatestDialog();
		((EditText) filtroCliente.findViewById(R.filtrocliente.etcodcli)).setText("102");
		// Filtering by client code 102 leaves exactly that client.
		filtroCliente.findViewById(R.filtrocliente.btnfiltrar).performClick();
		clientes = precos.findViewById(R.id.listViewClientes);
		assertEquals(1, clientes.getAdapter().getCount());
		assertEquals(102, ((Clientefv) clientes.getAdapter().getItem(0)).getClienteCodigo());
		// With no name, the praça alone (SAO PAULO CENTRO, the client's) filters the list on screen.
		shadowOf(precos).clickMenuItem(0);
		filtroCliente = ShadowDialog.getLatestDialog();
		((Spinner) filtroCliente.findViewById(R.filtrocliente.ettipo)).setSelection(2);
		filtroCliente.findViewById(R.filtrocliente.btnfiltrar).performClick();
		// The spinner position 2 filter reports its count in a toast.
		assertEquals("Cliente(s) filtrado(s): 1", ShadowToast.getTextOfLatestToast());

		// Built from the intent captured earlier, so this is client 101's table, not the one left
		// after filtering.
		Activity tabela = Robolectric.buildActivity(TabelaPrecoActivity.class, intent).setup().get();
		ListView produtos = tabela.findViewById(R.id.listViewProdutosTab);
		// Five products are listed before any filter is applied.
		assertEquals(5, produtos.getAdapter().getCount());
		// A product's prices.
		produtos.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog precosDoProduto = ShadowDialog.getLatestDialog();
		assertTrue(((ListView) precosDoProduto.findViewById(R.id.listViewPrecosProduto)).getAdapter().getCount() > 0);
		// The legend.
		shadowOf(tabela).clickMenuItem(5);
		// Options menu item 5 opens a new dialog, different from the product's price dialog, and
		// it is showing.
		assertTrue(ShadowDialog.getLatestDialog() != precosDoProduto && ShadowDialog.getLatestDialog().isShowing());
		// The advanced filter by code (it filters on a thread).
		shadowOf(tabela).clickMenuItem(4);
		Dialog filtro = ShadowDialog.getLatestDialog();
		((EditText) filtro.findViewById(R.filtroproduto.etcod)).setText("1003");
		filtro.findViewById(R.filtroproduto.btnfiltrar).performClick();
		// Polls up to 100 times, 50 ms apart (5 s), looking the list up again each round, until
		// the filter leaves one row.
		for (int i = 0; i < 100 && produtos.getAdapter().getCount() != 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			produtos = tabela.findViewById(R.id.listViewProdutosTab);
		}
		assertEquals(1003, ((Produto) produtos.getAdapter().getItem(0)).getProdutoCodigo());
		assertEquals(1, produtos.getAdapter().getCount());
		TextView descricao = produtos.getAdapter().getView(0, null, produtos).findViewById(R.linhadetalheproduto2.desc);
		// Product 1003, whose COR was cleared, draws its description in #FAFAFA.
		assertEquals(Color.parseColor("#FAFAFA"), descricao.getCurrentTextColor());
	}

	/**
	 * Branch 2 chosen in the spinner: the search runs on that branch's products. With unified
	 * stock, a product with no stock row shows none.
	 */
	@Test
	public void outraFilialEEstoqueUnificadoSemRegistro() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Moves products 1004 and 1005 to branch "2" and turns on unified stock.
		db.execSQL("UPDATE ProdutosDB SET FILIAL = '2' WHERE CODPROD IN (1004, 1005)");
		db.execSQL("UPDATE ParametroDB SET ESTOQUEUNIFICADO = 'S'");
		db.close();
		Activity precos = Robolectric.buildActivity(PrecosActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrecosActivity.class)).setup().get();
		((ListView) precos.findViewById(R.id.listViewClientes)).performItemClick(null, 0, 0);
		Activity tabela = Robolectric.buildActivity(TabelaPrecoActivity.class,
				shadowOf(precos).getNextStartedActivity()).setup().get();
		// Idles so that the screen's work posted on creation has run before the branch is changed.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) tabela.findViewById(R.id.spfilialtab2)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Typing in the action bar's shared edit text runs the search, and only product 1005
		// matches "CAFE" in branch 2.
		ActionBar.editText.setText("CAFE");
		ListView produtos = tabela.findViewById(R.id.listViewProdutosTab);
		assertEquals(1, produtos.getAdapter().getCount());
		assertEquals(1005, ((Produto) produtos.getAdapter().getItem(0)).getProdutoCodigo());
		View linha = produtos.getAdapter().getView(0, null, produtos);
		// Product 1005 has no stock row, so its stock column shows "0.0".
		assertEquals("0.0", ((TextView) linha.findViewById(R.linhadetalheproduto2.inf5)).getText().toString());
	}
}
