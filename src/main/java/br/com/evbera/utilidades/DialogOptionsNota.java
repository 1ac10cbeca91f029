/*
 * Dialog holding two buttons from the optionsnota layout. They are bound once in the constructor
 * and handed to the caller, which attaches the actions.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.evbera.activities.R;

public class DialogOptionsNota extends Dialog{
	
	private Context mContext;
	
	public Button btatualizarretorno; 
	public Button btretransmitir; 
	
	
	public DialogOptionsNota(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.optionsnota);
		// These lookups need setContentView to have run first, or they return null.
		btatualizarretorno  = (Button) findViewById(R.optionsnota.atualizarretorno);
		btretransmitir  = (Button) findViewById(R.optionsnota.retransmitir);
	}

	public Button getBtatualizarretorno() {
		return btatualizarretorno;
	}

	public Button getBtretransmitir() {
		return btretransmitir;
	}

	/**
	 * Setting a different button changes only the stored reference; the layout keeps showing the
	 * original view.
	 */
	public void setBtatualizarretorno(Button btatualizarretorno) {
		this.btatualizarretorno = btatualizarretorno;
	}

	public void setBtretransmitir(Button btretransmitir) {
		this.btretransmitir = btretransmitir;
	}

}
