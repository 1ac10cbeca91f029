/*
 * Offers an autocomplete field over the given clients in a dialog titled Novo Cliente, with an OK
 * button that only dismisses it.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;

import java.util.List;

public class DialogClientesRepetir extends Dialog {
       AutoCompleteTextView actv;
       Button btok;
	public DialogClientesRepetir(Context context,List<Clientefv> listacliente) {
		super(context);
		setTitle("Novo Cliente");
		String cliente[]= new String[listacliente.size()];
		
		
		setContentView(R.layout.clientesrepetir);
		int i=0;
		for(Clientefv cli : listacliente){
			// Each suggestion reads code, then name: code 15 with name LOJA A gives "15 - LOJA A";
			// the array is sized to the list, so every slot is filled.
			cliente[i] = cli.getClienteCodigo() + " - "+cli.getClienteNome();
			i++;
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item,cliente);
		
		actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		btok = (Button)findViewById(R.id.btnok);
		// A threshold of 1 starts suggestions after the first typed character, matched by the
		// ArrayAdapter's default filter on these strings.
		actv.setThreshold(1);
		actv.setAdapter(adapter);
		actv.setTextColor(Color.RED);
		
		btok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    dismiss();				
			}
		});
	
	}
	public Button getBtok() {
		return btok;
	}
	public void setBtok(Button btok) {
		this.btok = btok;
	}
	/**
	 * Callers read the chosen text through this field; the dialog itself does not parse it.
	 */
	public AutoCompleteTextView getActv() {
		return actv;
	}
	public void setActv(AutoCompleteTextView actv) {
		this.actv = actv;
	}
	
	
}
