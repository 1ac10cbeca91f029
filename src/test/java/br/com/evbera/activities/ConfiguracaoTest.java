/*
 * Checks ConfiguracaoActivity's password gate and that saved settings come back when the screen is
 * opened again. Before each test the ERP database is created and the device is released, so the
 * screen opens with its password dialog. abrir types a password into that dialog, presses enter
 * and idles the main looper, so posted work has run before the test reads the screen. texto reads
 * a TextView's text for the round-trip checks.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Filiais;
import br.com.evbera.negocios.NegocioParametro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings. Behind the licence: the tests begin from a released device (LIBERADOPORTAL 'S'
 * and a NOME) whose ERP data holds its branches, so the screen asks for its password.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTest {

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
	}

	/**
	 * Returns the activity whatever the password, so a wrong one leaves the dialog open for
	 * another try.
	 */
	private static Activity abrir(String senha) {
		Activity tela = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
		// The password dialog is the latest dialog once setup has finished.
		Dialog dialogo = ShadowDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.etsenha)).setText(senha);
		dialogo.findViewById(R.id.btnentrar).performClick();
		// Runs everything the click posted to the main thread, so the test sees the screen's
		// settled state.
		shadowOf(Looper.getMainLooper()).idle();
		return tela;
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	@Test
	public void senhaDaConfiguracao() {
		abrir("");
		// An empty password gets the invalid-password toast.
		assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
		Dialog dialogo = ShadowDialog.getLatestDialog();
		((EditText) dialogo.findViewById(R.id.etsenha)).setText("0000");
		dialogo.findViewById(R.id.btnentrar).performClick();
		// A wrong password, 0000, leaves the dialog showing.
		assertTrue(dialogo.isShowing());
		((EditText) dialogo.findViewById(R.id.etsenha)).setText("1234");
		dialogo.findViewById(R.id.btnentrar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the right password, 1234, closes the dialog, once the looper has run.
		assertFalse(dialogo.isShowing());
	}

	@Test
	public void configuracoesSalvasVoltamAoAbrirDeNovo() {
		// Each kind of control is set before saving: text fields, three radio groups, the branch
		// spinner and a checkbox.
		Activity tela = abrir("1234");
		((EditText) tela.findViewById(R.config.etmaxitens)).setText("30");
		((EditText) tela.findViewById(R.config.ftpservidor)).setText("ftp.example");
		((EditText) tela.findViewById(R.config.ftporta)).setText("2222");
		((EditText) tela.findViewById(R.config.ftpusu)).setText("vendas");
		((EditText) tela.findViewById(R.config.ftpsenha)).setText("segredo");
		((EditText) tela.findViewById(R.config.onlineservidor)).setText("erp.example");
		((RadioGroup) tela.findViewById(R.config.radiotipo)).check(R.config.rdativo);
		((RadioGroup) tela.findViewById(R.config.radio)).check(R.config.rd1);
		((RadioGroup) tela.findViewById(R.config.radioimp)).check(R.config.rdusa);
		((Spinner) tela.findViewById(R.config.spfilialpadrao)).setSelection(1);
		// The chosen branch's code is kept so that after reopening the spinner is compared by
		// code, not by position.
		String filial = ((Filiais) ((Spinner) tela.findViewById(R.config.spfilialpadrao)).getSelectedItem()).getFiliaisCodigo();
		((CheckBox) tela.findViewById(R.config.chkpesqdinan)).setChecked(true);
		tela.findViewById(R.config.btsalvar).performClick();
		assertEquals("Configurações salvas!", ShadowToast.getTextOfLatestToast());
		// Saving shows its toast and finishes the screen.
		assertTrue(tela.isFinishing());

		// A new activity reads the stored settings back, and it asks for the password again.
		tela = abrir("1234");
		assertEquals("30", texto(tela, R.config.etmaxitens));
		assertEquals("ftp.example", texto(tela, R.config.ftpservidor));
		assertEquals("2222", texto(tela, R.config.ftporta));
		assertEquals("vendas", texto(tela, R.config.ftpusu));
		assertEquals("segredo", texto(tela, R.config.ftpsenha));
		assertEquals("erp.example", texto(tela, R.config.onlineservidor));
		assertEquals(R.config.rdativo, ((RadioGroup) tela.findViewById(R.config.radiotipo)).getCheckedRadioButtonId());
		assertEquals(R.config.rd1, ((RadioGroup) tela.findViewById(R.config.radio)).getCheckedRadioButtonId());
		assertEquals(R.config.rdusa, ((RadioGroup) tela.findViewById(R.config.radioimp)).getCheckedRadioButtonId());
		// The restored spinner has to select the same branch code as the one saved.
		assertEquals(filial, ((Filiais) ((Spinner) tela.findViewById(R.config.spfilialpadrao)).getSelectedItem()).getFiliaisCodigo());
		assertTrue(((CheckBox) tela.findViewById(R.config.chkpesqdinan)).isChecked());
		// the NOME the screen does not show is kept
		assertEquals("JOAO VENDEDOR", new NegocioParametro(RuntimeEnvironment.getApplication()).retornaParametros().getParametroNome());
	}
}
