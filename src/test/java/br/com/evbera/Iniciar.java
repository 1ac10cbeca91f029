package br.com.evbera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import br.com.evbera.activities.PrincipalActivity;
import br.com.evbera.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorErp;
import stubs.ServidorLicenca;

/**
 * The start: the host's part. Robolectric runs the app the way Android does; the stand-in servers
 * come up, the launcher (PrincipalActivity) starts, and what each screen shows is printed. Not part
 * of the default test run: mvn test -Dtest=Iniciar -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

	@Test
	public void iniciar() throws Exception {
		ServidorLicenca.iniciar(80);
		ServidorErp erp = ServidorErp.iniciar(0, 0, new File("target/erp-inicio"));
		System.out.println("ERP: web service em 127.0.0.1:" + erp.getPortaHttp() + ", FTP em 127.0.0.1:" + erp.getPortaFtp());
		// A new device: the installer left the evbera folder, with no database in it.
		BancoTeste.pasta();

		Activity tela = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		mostrar(tela);
		// A screen that finishes has started the next one. The loop builds that one from the same
		// intent and repeats, so tela ends as the first screen that stays open.
		while (tela.isFinishing()) {
			Intent proxima = shadowOf(tela).getNextStartedActivity();
			tela = Robolectric.buildActivity(Class.forName(proxima.getComponent().getClassName())
					.asSubclass(Activity.class), proxima).setup().get();
			mostrar(tela);
		}

		// On the first screen the salesperson asks the portal for access.
		((EditText) tela.findViewById(R.id.edtRcaPortal)).setText("1");
		((EditText) tela.findViewById(R.id.edtUsuarioPortal)).setText("rca1");
		((EditText) tela.findViewById(R.id.edtSenhaPortal)).setText("1234");
		// The request answers off the main thread, so the result is only visible once esperarToast
		// sees a new toast or gives up.
		tela.findViewById(R.id.btnEnviarPortal).performClick();
		esperarToast();
		mostrar(tela);
	}

	static void esperarToast() throws InterruptedException {
		String antes = ShadowToast.getTextOfLatestToast();
		// Polls up to 300 times, 100 ms apart, so about 30 s in all. Each pass idles the main
		// looper so posted work such as a toast runs. It compares against the toast seen before
		// the click, so the same text shown again counts as no change.
		for (int i = 0; i < 300 && equals(antes, ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Two nulls count as equal; a null and a non-null never do.
	 */
	private static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	static void mostrar(Activity tela) {
		System.out.println("=== " + tela.getClass().getSimpleName());
		textos(tela.getWindow().getDecorView());
		// Only the latest dialog is printed, and only while it is still showing.
		Dialog dialogo = ShadowDialog.getLatestDialog();
		if (dialogo != null && dialogo.isShowing()) {
			System.out.println("--- dialogo");
			if (dialogo instanceof AlertDialog) {
				System.out.println(shadowOf((AlertDialog) dialogo).getTitle() + ": " + shadowOf((AlertDialog) dialogo).getMessage());
			}
			textos(dialogo.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("--- aviso: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void textos(View view) {
		// A hidden view and all of its children are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView texto = (TextView) view;
			// Empty text prints the hint in parentheses, or an empty value when there is no hint.
			String valor = texto.getText().length() > 0 ? texto.getText().toString()
					: texto.getHint() == null ? "" : "(" + texto.getHint() + ")";
			System.out.println(view.getClass().getSimpleName() + ": " + valor);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textos(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
