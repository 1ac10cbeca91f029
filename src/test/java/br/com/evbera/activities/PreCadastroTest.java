/*
 * Exercises pre-registration of a new client. Before each test the list screen is built with a
 * bare intent, "new client" is tapped, and the capture form is built from the intent that tap
 * starts. Helpers fill every text field and pick SP in the UF spinner, then save and idle the
 * looper. The tests check that a valid entry is saved and listed, that a bad CNPJ check digit or
 * an empty required field is refused, and that an entry the ERP has answered offers an order
 * button.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.utilidades.DialogPre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pre-registration, opened as the main menu's "Pré-cadastro" does (no extras), on a released
 * device: the licence check stays in force, so the tests begin from the state it leaves
 * (BancoTeste.aparelhoLiberado).
 */
@RunWith(RobolectricTestRunner.class)
public class PreCadastroTest {

	/**
	 * The pre-registration list screen from setUp; its click started the form.
	 */
	private Activity lista;
	/**
	 * The capture form that every test fills in.
	 */
	private Activity ficha;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		// The main menu (PrincipalActivity.onCreate) opens the FV database before any button.
		new NegocioPedido(RuntimeEnvironment.getApplication()).retornaMaiorId();
		lista = Robolectric.buildActivity(PreCadastroActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreCadastroActivity.class)).setup().get();
		lista.findViewById(R.id.btnnovocli).performClick();
		// The form is built from the intent the "new client" click started, so it gets the extras
		// the list passes.
		ficha = Robolectric.buildActivity(PreCadastroCaptacaoActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
	}

	/**
	 * Every field gets a fixed valid value; only the CNPJ varies, so each test can try a good or a
	 * bad one.
	 */
	private void preencher(String cnpj) {
		texto(R.precadastrocli.cliente, "PADARIA NOVA LTDA");
		texto(R.precadastrocli.fantasia, "PADARIA NOVA");
		texto(R.precadastrocli.cnpj, cnpj);
		texto(R.precadastrocli.ie, "110042490114");
		texto(R.precadastrocli.end, "RUA AURORA 10");
		texto(R.precadastrocli.bairro, "CENTRO");
		texto(R.precadastrocli.cidade, "SAO PAULO");
		texto(R.precadastrocli.cep, "01209000");
		texto(R.precadastrocli.tel, "1132221111");
		texto(R.precadastrocli.email, "nova@example.com");
		texto(R.precadastrocli.contato1, "PEDRO");
		texto(R.precadastrocli.telefone1, "11999991111");
		Spinner uf = ficha.findViewById(R.precadastrocli.uf);
		// Scans the spinner's items for "SP" and selects it. If no item matches, the selection
		// stays as it was.
		for (int i = 0; i < uf.getCount(); i++) {
			if ("SP".equals(uf.getItemAtPosition(i))) {
				uf.setSelection(i);
			}
		}
	}

	private void texto(int id, String valor) {
		((EditText) ficha.findViewById(id)).setText(valor);
	}

	/**
	 * Idles after the click so the toast and any database write have happened before the caller
	 * asserts.
	 */
	private void salvar() {
		ficha.findViewById(R.precadastrocli.salvar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clienteValidoESalvoEListado() {
		preencher("55.666.777/0001-81");
		salvar();
		assertEquals("Pré-Cadastro Salvo Com Sucesso!", ShadowToast.getTextOfLatestToast());
		// A new list screen is built so that it reloads from the database rather than reusing the
		// one from setUp.
		Activity novaLista = Robolectric.buildActivity(PreCadastroActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreCadastroActivity.class)).setup().get();
		assertEquals(1, ((ListView) novaLista.findViewById(R.id.listPreCadastro)).getAdapter().getCount());
	}

	@Test
	public void cnpjInvalidoECampoVazioSaoRecusados() {
		// A CNPJ ending in 82 fails the check digit, while the same number ending in 81 passes.
		// The second save then fails only because bairro is blank.
		preencher("55.666.777/0001-82");
		salvar();
		assertEquals("CNPJ Invalido!", ShadowToast.getTextOfLatestToast());
		preencher("55.666.777/0001-81");
		texto(R.precadastrocli.bairro, "");
		salvar();
		assertEquals("Verifique os campos Obrigatórios!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cadastroRetornadoPeloErpPermitePedido() {
		preencher("55.666.777/0001-81");
		salvar();
		// The sync's answer, stored as ComunicacaoActivity stores it: status E and the ERP's client code.
		NegocioPreCadastro negocio = new NegocioPreCadastro(RuntimeEnvironment.getApplication());
		// The one entry saved just above.
		PreCadastro enviado = negocio.retornaTodosPreCadastro().get(0);
		enviado.setStatus("E");
		enviado.setCodcliorig(105L);
		negocio.persistirPreCadastro(enviado);
		Activity novaLista = Robolectric.buildActivity(PreCadastroActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreCadastroActivity.class)).setup().get();
		((ListView) novaLista.findViewById(R.id.listPreCadastro)).performItemClick(null, 0, 0);
		DialogPre opcoes = (DialogPre) ShadowDialog.getLatestDialog();
		// With status E and an ERP client code, the options dialog shows the order button.
		assertEquals(View.VISIBLE, opcoes.getBtpedido().getVisibility());
		opcoes.getBtpedido().performClick();
		assertEquals(CaptacaoPedidoActivity.class.getName(),
				shadowOf(novaLista).getNextStartedActivity().getComponent().getClassName());
	}
}
