package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Produto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
		Activity precos = Robolectric.buildActivity(PrecosActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrecosActivity.class)).setup().get();
		ListView clientes = precos.findViewById(R.id.listViewClientes);
		clientes.performItemClick(null, 0, 0);
		Intent intent = shadowOf(precos).getNextStartedActivity();
		assertEquals(101, ((Clientefv) intent.getParcelableExtra("cliente")).getClienteCodigo());

		Activity tabela = Robolectric.buildActivity(TabelaPrecoActivity.class, intent).setup().get();
		ListView produtos = tabela.findViewById(R.id.listViewProdutosTab);
		assertEquals(5, produtos.getAdapter().getCount());
		// A product's prices.
		produtos.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog precosDoProduto = ShadowDialog.getLatestDialog();
		assertTrue(((ListView) precosDoProduto.findViewById(R.id.listViewPrecosProduto)).getAdapter().getCount() > 0);
		// The legend.
		shadowOf(tabela).clickMenuItem(5);
		assertTrue(ShadowDialog.getLatestDialog() != precosDoProduto && ShadowDialog.getLatestDialog().isShowing());
		// The advanced filter by code (it filters on a thread).
		shadowOf(tabela).clickMenuItem(4);
		Dialog filtro = ShadowDialog.getLatestDialog();
		((EditText) filtro.findViewById(R.filtroproduto.etcod)).setText("1003");
		filtro.findViewById(R.filtroproduto.btnfiltrar).performClick();
		for (int i = 0; i < 100 && produtos.getAdapter().getCount() != 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			produtos = tabela.findViewById(R.id.listViewProdutosTab);
		}
		assertEquals(1003, ((Produto) produtos.getAdapter().getItem(0)).getProdutoCodigo());
		assertEquals(1, produtos.getAdapter().getCount());
	}
}
