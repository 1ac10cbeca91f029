/*
 * Options dialog for a Creceber title. Its three buttons are shown or hidden according to the
 * title's state flags, which are checked once in the constructor after the buttons are bound.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Creceber;

public class DialogOptionsClienteTitulos extends Dialog{
	
	private Creceber creceber;
	private Context mContext;
	
	public Button btbaixar,btdesdobrar,btestornar; 
	
	
	public DialogOptionsClienteTitulos(Context context, Creceber creceber) {
		super(context);
		mContext = context;
		this.creceber = creceber;
		setContentView(R.layout.optionsclititulos);
		btbaixar  = (Button) findViewById(R.optionsclititulos.baixar);
		btdesdobrar  = (Button) findViewById(R.optionsclititulos.desdobrar);
		btestornar  = (Button) findViewById(R.optionsclititulos.estornar);
		
		// The first matching branch wins. IsBaixado "S" hides desdobrar. IsDesdobrado "S" hides
		// baixar. IsDesdobrado "MULT", in any case, hides both. Each of these shows estornar, and
		// any other state hides only estornar. For example, IsBaixado "N" with IsDesdobrado "mult"
		// reaches the third branch. creceber must not be null.
		if(creceber.getIsBaixado() != null && creceber.getIsBaixado().equals("S")){
			btestornar.setVisibility(View.VISIBLE);
			btdesdobrar.setVisibility(View.GONE);
		}else if(creceber.getIsDesdobrado()!= null &&  creceber.getIsDesdobrado().equals("S")){
			btestornar.setVisibility(View.VISIBLE);
			btbaixar.setVisibility(View.GONE);
		}else if(creceber.getIsDesdobrado()!= null &&  creceber.getIsDesdobrado().equalsIgnoreCase("MULT")){
			btestornar.setVisibility(View.VISIBLE);
			btdesdobrar.setVisibility(View.GONE);
			btbaixar.setVisibility(View.GONE);
		}else{
			btestornar.setVisibility(View.GONE);
		}
		
		setTitle("Selecione: ");
	}

}
