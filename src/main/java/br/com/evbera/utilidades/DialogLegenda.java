/*
 * Shows a color legend dialog sized to the full display, which its single button closes.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import br.com.evbera.activities.R;

public class DialogLegenda  extends Dialog
{
	public Button btnpedido;
	
	public DialogLegenda(Context context)
	{
		super(context);
		setContentView(R.layout.legenda);
		// Width and height are copied from the default display into the window attributes, so the
		// legend fills the screen instead of wrapping its content.
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		  
		init();
		setTitle("Legenda de Cores do Produto");
	}
	
	/**
	 * Inicializa objetos
	 */
	private void init()
	{
		
		btnpedido = (Button) findViewById(R.legenda.btnok);
		
		btnpedido.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				dismiss();
			}
		});
		 
		
	}
	
}
