/*
 * Shows a dialog in which the user picks an order from an autocomplete list and types a seal
 * number. The OK button dismisses the dialog only when both fields are filled; otherwise it shows
 * a toast. The getters and setters expose the views, so callers can read the entered values or
 * attach behavior after construction.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Pedido;

import java.util.List;

public class DialogVerificaPedido extends Dialog {

	AutoCompleteTextView actv;
	Button btok;
	EditText etLacre;
	EditText etMotivoAvaria;

	public DialogVerificaPedido(Context context, List<Pedido> lsPedidos) {
		super(context);
		setTitle("Pedido");
		// There is one suggestion per order, in list order; order number 15 with date d becomes
		// "15 - d".
		String[] pedidos = new String[lsPedidos.size()];
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.dialogverificapedido);
		int i = 0;
		for (Pedido ped : lsPedidos) {
			pedidos[i] = ped.getPedidoNumero()+" - "+ped.getPedidoData();
			i++;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, pedidos);
		actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewPedido);
        // Suggestions appear after the first typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
        actv.setTextColor(Color.RED);
        
        btok = (Button) findViewById(R.id.btnok);
        
        etLacre = (EditText) findViewById(R.id.etLacre);
        etLacre.setTextColor(Color.RED);
        
        etMotivoAvaria = (EditText) findViewById(R.id.etMotivoAvaria);
        etMotivoAvaria.setTextColor(Color.RED);

        btok.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				String numPedOrig = actv.getText().toString();
				String numLacre = etLacre.getText().toString();
				String motivoAvaria = etLacre.getText().toString();
				
				// Both fields non-empty closes the dialog. The else branch covers every case where
				// either field is empty, and the dialog stays open.
				if (!numPedOrig.equals("") && !numLacre.equals(""))
					DialogVerificaPedido.this.dismiss();
				else if (numPedOrig.equals("") || numLacre.equals(""))
					Utils.showToast(getContext(),"Preencha o número do pedido principal e o número do lacre.");	
				
			}
		});
	}



	public Button getBtok() {
		return btok;
	}



	public void setBtok(Button btok) {
		this.btok = btok;
	}



	public AutoCompleteTextView getActv() {
		return actv;
	}



	public void setActv(AutoCompleteTextView actv) {
		this.actv = actv;
	}



	public EditText getEtLacre() {
		return etLacre;
	}



	public void setEtLacre(EditText etLacre) {
		this.etLacre = etLacre;
	}



	public EditText getEtMotivoAvaria() {
		return etMotivoAvaria;
	}



	public void setEtMotivoAvaria(EditText etMotivoAvaria) {
		this.etMotivoAvaria = etMotivoAvaria;
	}

	

}
