/*
 * Dialog with two buttons bound from the optionsnfce layout. They are exposed as public fields and
 * through getters so callers can attach listeners.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.evbera.activities.R;

public class DialogOptionsNFCE extends Dialog{
	
	
	public Button imprimirnfce,veritens;

	public DialogOptionsNFCE(Context context) {
		super(context);
		setContentView(R.layout.optionsnfce);
		// Bound after setContentView. The setters replace these references only, not the views on
		// screen.
		imprimirnfce = (Button) findViewById(R.optionsnfce.imprimirnfce);
		veritens  =  (Button) findViewById(R.optionsnfce.itensnfce);
	}

	public Button getImprimirnfce() {
		return imprimirnfce;
	}

	public void setImprimirnfce(Button imprimirnfce) {
		this.imprimirnfce = imprimirnfce;
	}

	public Button getVeritens() {
		return veritens;
	}

	public void setVeritens(Button veritens) {
		this.veritens = veritens;
	}
	
	

}
