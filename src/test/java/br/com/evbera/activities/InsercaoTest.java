package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import br.com.evbera.BancoTeste;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding an item to a client's new order. The device starts released (BancoTeste.aparelhoLiberado):
 * the licence check stays in force, these tries begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AbasDoAparelho.Atividade.class, AbasDoAparelho.Abas.class, AbasDoAparelho.Aba.class })
public class InsercaoTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	@Test
	public void itemForaDaRegraRecusadoComAMensagemDoApp() {
		ProdutosActivity produtos = CaptacaoPedidoTest.produtos(CaptacaoPedidoTest.novoPedido());
		// ARROZ (table 24.90) at 20.00: 19.7 % off, over what the item may be given.
		InsercaoActivity insercao = CaptacaoPedidoTest.insercao(produtos, 1);
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("2");
		((EditText) insercao.findViewById(R.insercao.etvalor)).setText("20.00");
		insercao.findViewById(R.insercao.btnincluir).performClick();
		assertEquals("Desconto maior que o permitido!", ShadowToast.getTextOfLatestToast());

		((EditText) insercao.findViewById(R.insercao.etvalor)).setText("24.90");
		((EditText) insercao.findViewById(R.insercao.etqde)).setText("");
		insercao.findViewById(R.insercao.btnincluir).performClick();
		assertEquals("Quantidade Zerada!", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(insercao).getResultIntent());
	}
}
