/*
 * Hosts a dialog whose only content is a list view, exposed through a public field and accessors
 * so calling code can fill or replace it.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import br.com.evbera.activities.R;

public class DialogItensNfce extends Dialog
{
	public ListView listaItens;
	
	public DialogItensNfce(Context context)
	{
		super(context);
		setContentView(R.layout.dialogitensnfce);
		this.listaItens = (ListView) findViewById(R.dialogitensnfce.listViewItens);
	}

	public ListView getListaItens() {
		return listaItens;
	}

	public void setListaItens(ListView listaItens) {
		this.listaItens = listaItens;
	}
}
