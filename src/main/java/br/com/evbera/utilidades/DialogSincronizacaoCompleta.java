/*
 * Full-screen dialog for a complete synchronization: the constructor inflates
 * dialogsincronizacaocompleta, sets the title, fills the window and binds one button and eleven
 * TextViews. The dialog sets no text or listener on any of them itself; whatever they show or do
 * is applied through the getters or, for the TextViews, directly through their package-level
 * fields. Each setter only swaps the stored reference, so after a setter the getter returns the
 * new object while the dialog still displays the view from its layout.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import br.com.evbera.activities.R;

public class DialogSincronizacaoCompleta extends Dialog
{
	/**
	 * Private, unlike the TextViews, so the getter is the only way to reach the button from
	 * outside.
	 */
	private Button btsinccomp;
	/**
	 * These fields are package-private, so classes in br.com.evbera.utilidades can reach them
	 * without the getters.
	 */
	TextView txtverificandoarquivos;
	TextView txtenviandoarquivos;
	TextView txtretornoenviandoarquivos;
	TextView txtrecebendodados;
	TextView txtretornorecebendodados;
	TextView txtatualizando;
	TextView txtretornoped;
	TextView txtbaixandoimagens;
	TextView txtretornoimagens;
	TextView txtdescompactandodados;
	TextView txtfinalizado;
	
	public DialogSincronizacaoCompleta(Context context)
	{
		super (context);
		
		setContentView(R.layout.dialogsincronizacaocompleta);
        setTitle("Sincronização");
        // Called after setContentView; FILL_PARENT on both sides stretches the dialog window to
        // the screen.
        getWindow().setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT);
        // All lookups depend on setContentView having run first; otherwise findViewById returns
        // null and these fields stay null.
        btsinccomp = (Button) findViewById(R.id.btsinccomp);
        txtverificandoarquivos = (TextView) findViewById(R.id.txtverificandoarquivos);
        txtenviandoarquivos = (TextView) findViewById(R.id.txtenviandoarquivos);
        txtretornoenviandoarquivos = (TextView) findViewById(R.id.txtretornoenviandoarquivos);
        txtrecebendodados = (TextView) findViewById(R.id.txtrecebendodados);
        txtretornorecebendodados = (TextView) findViewById(R.id.txtretornorecebendodados);
        txtatualizando = (TextView) findViewById(R.id.txtatualizando);
        txtretornoped = (TextView) findViewById(R.id.txtretornoped);
        txtbaixandoimagens = (TextView) findViewById(R.id.txtbaixandoimagens);
        txtretornoimagens = (TextView) findViewById(R.id.txtretornoimagens);
        txtdescompactandodados = (TextView) findViewById(R.id.txtdescompactandodados);
        txtfinalizado = (TextView) findViewById(R.id.txtfinalizado);

	}

	/**
	 * Returns the button bound in the constructor unless setBtsinccomp has replaced it.
	 */
	public Button getBtsinccomp() 
	{
		return btsinccomp;
	}

	/**
	 * Changes only the reference returned by getBtsinccomp, not the button shown in the dialog.
	 */
	public void setBtsinccomp(Button btsinccomp) 
	{
		this.btsinccomp = btsinccomp;
	}

	/**
	 * Each TextView getter returns the view bound in the constructor unless its setter replaced
	 * it; package classes reading the field directly see the same reference.
	 */
	public TextView getTxtverificandoarquivos() 
	{
		return txtverificandoarquivos;
	}

	/**
	 * Like every setter here, swaps only the stored reference; the displayed view stays the one
	 * from the layout.
	 */
	public void setTxtverificandoarquivos(TextView txtverificandoarquivos) 
	{
		this.txtverificandoarquivos = txtverificandoarquivos;
	}

	public TextView getTxtenviandoarquivos() 
	{
		return txtenviandoarquivos;
	}

	public void setTxtenviandoarquivos(TextView txtenviandoarquivos) 
	{
		this.txtenviandoarquivos = txtenviandoarquivos;
	}

	public TextView getTxtretornoenviandoarquivos() 
	{
		return txtretornoenviandoarquivos;
	}

	public void setTxtretornoenviandoarquivos(
			TextView txtretornoenviandoarquivos) 
	{
		this.txtretornoenviandoarquivos = txtretornoenviandoarquivos;
	}

	public TextView getTxtrecebendodados() 
	{
		return txtrecebendodados;
	}

	public void setTxtrecebendodados(TextView txtrecebendodados) 
	{
		this.txtrecebendodados = txtrecebendodados;
	}

	public TextView getTxtretornorecebendodados() 
	{
		return txtretornorecebendodados;
	}

	public void setTxtretornorecebendodados(TextView txtretornorecebendodados) 
	{
		this.txtretornorecebendodados = txtretornorecebendodados;
	}

	public TextView getTxtatualizando() 
	{
		return txtatualizando;
	}

	public void setTxtatualizando(TextView txtatualizando) 
	{
		this.txtatualizando = txtatualizando;
	}

	public TextView getTxtretornoped() 
	{
		return txtretornoped;
	}

	public void setTxtretornoped(TextView txtretornoped) 
	{
		this.txtretornoped = txtretornoped;
	}

	public TextView getTxtbaixandoimagens() 
	{
		return txtbaixandoimagens;
	}

	public void setTxtbaixandoimagens(TextView txtbaixandoimagens) 
	{
		this.txtbaixandoimagens = txtbaixandoimagens;
	}

	public TextView getTxtretornoimagens() 
	{
		return txtretornoimagens;
	}

	public void setTxtretornoimagens(TextView txtretornoimagens) 
	{
		this.txtretornoimagens = txtretornoimagens;
	}

	public TextView getTxtdescompactandodados() 
	{
		return txtdescompactandodados;
	}

	public void setTxtdescompactandodados(TextView txtdescompactandodados) 
	{
		this.txtdescompactandodados = txtdescompactandodados;
	}

	/**
	 * Last of the eleven step views bound in the constructor.
	 */
	public TextView getTxtfinalizado() 
	{
		return txtfinalizado;
	}

	public void setTxtfinalizado(TextView txtfinalizado) 
	{
		this.txtfinalizado = txtfinalizado;
	}
	
}
