/*
 * Menu dialog of client actions built from the optionscli layout. Five buttons are bound in the
 * constructor for the caller to wire up. The Pedido field is only stored and returned; nothing in
 * the dialog reads it.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Pedido;

public class DialogOptionsCliente extends Dialog{
	
	private Pedido pedido;
	private Context mContext;
	
	public Button btpedido,btmotivo,btrota,btdetalhe,btTitulosVencidos; 
	
	
	public DialogOptionsCliente(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.optionscli);
		// These lookups must follow setContentView, so that the views already exist in the
		// dialog's window.
		btpedido  = (Button) findViewById(R.optionscli.pedido);
		btmotivo  = (Button) findViewById(R.optionscli.motivo);
		btrota  = (Button) findViewById(R.optionscli.rota);
		btdetalhe  = (Button) findViewById(R.optionscli.detalhe);
		btTitulosVencidos = (Button) findViewById(R.optionscli.titulosVencidos);
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	/**
	 * The getters and setters are lowercase and named as written. Setters replace only the field;
	 * the button shown on screen stays the same view.
	 */
	public Button getbtpedido() {
		return btpedido;
	}

	public void setbtpedido(Button btpedido) {
		this.btpedido = btpedido;
	}

	public Button getbtmotivo() {
		return btmotivo;
	}

	public void setbtmotivo(Button btmotivo) {
		this.btmotivo = btmotivo;
	}

	public Button getbtrota() {
		return btrota;
	}

	public void setbtrota(Button btrota) {
		this.btrota = btrota;
	}

	public Button getbtdetalhe() {
		return btdetalhe;
	}

	public void setbtdetalhe(Button btdetalhe) {
		this.btdetalhe = btdetalhe;
	}
	
	public Button getBtTitulosVencidos() {
		return btTitulosVencidos;
	}

	public void setBtTitulosVencidos(Button btTitulosVencidos) {
		this.btTitulosVencidos = btTitulosVencidos;
	}
}
