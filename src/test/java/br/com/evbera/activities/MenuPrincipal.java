package br.com.evbera.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main menu of a released device, past the app's password dialog. */
class MenuPrincipal {

	/** Taps a menu button and answers the screen it starts. */
	static Intent tocar(int botao) {
		PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
		Dialog senha = ShadowDialog.getLatestDialog();
		((EditText) senha.findViewById(R.id.etsenha)).setText("1234");
		senha.findViewById(R.id.btnentrar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		principal.findViewById(botao).performClick();
		return shadowOf(principal).getNextStartedActivity();
	}
}
