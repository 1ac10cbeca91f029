/*
 * Builds a dialog from the optionspre layout and exposes its three buttons as public fields with
 * getters and setters, so callers attach their own click handlers. It also holds a Pedido that the
 * caller sets and those handlers can read.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Pedido;

public class DialogPre extends Dialog
{ 
	public Button btexcluir,btalterar,btpedido;
	private Pedido pedido;
	private Context mContext;
	
	public DialogPre(Context context)
	{		
		super(context);
		mContext = context;
		// setContentView must come before the lookups below, because findViewById searches only
		// the dialog's content view.
		setContentView(R.layout.optionspre);
		
		btexcluir = (Button) findViewById(R.optionspre.excluir);
		btalterar = (Button) findViewById(R.optionspre.alterar);
		btpedido  = (Button) findViewById(R.optionspre.pedido);
	}

	public Button getBtpedido() {
		return btpedido;
	}

	public void setBtpedido(Button btpedido) {
		this.btpedido = btpedido;
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	public Button getBtexcluir() {
		return btexcluir;
	}

	public void setBtexcluir(Button btexcluir) {
		this.btexcluir = btexcluir;
	}

	public Button getBtalterar() {
		return btalterar;
	}

	public void setBtalterar(Button btalterar) {
		this.btalterar = btalterar;
	}
	
}
