/*
 * Dialog for entering one installment of a split: a value, a due date shown as button text, a
 * Cobranca choice and a received checkbox. The constructor fills the value from vlDesdobramento
 * when one is given, and sets the due date text to today in dd/MM/yyyy. It also loads
 * listaCobranca into the spinner with positionCobrancaSel preselected. All inputs are public
 * fields, so the caller can read them and attach the OK handler.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Cobranca;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DialogParcelaDesdobramento extends Dialog{
	
	public Button btnok,dtvenc;
	public EditText valor;
	public Spinner spcobranca;
	/**
	 * Holds the current date, formatted and written to dtvenc.
	 */
	String dt = "";
	private Context mcontext;
	SimpleDateFormat dateFormat;
	public CheckBox recebido;
	
	public DialogParcelaDesdobramento(Context context, List<Cobranca> listaCobranca,int positionCobrancaSel,String vlDesdobramento){
		super(context);
		mcontext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addparceladesdobramento);
		btnok = (Button)findViewById(R.adddesdob.btnOk);
		valor = (EditText)findViewById(R.adddesdob.valor);
		dtvenc = (Button)findViewById(R.adddesdob.dtvenc);
		spcobranca = (Spinner)findViewById(R.adddesdob.spcobranca);
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		recebido = (CheckBox)findViewById(R.adddesdob.recebido);
		
		// A null or empty value leaves the field blank. Otherwise the text is formatted by
		// Utils.converterDoubleDoisDecimais2 before it is shown.
		if(vlDesdobramento != null && !vlDesdobramento.isEmpty()){
			valor.setText(Utils.converterDoubleDoisDecimais2(vlDesdobramento));	
		}	
		
		dt = dateFormat.format(new Date());
		
		ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(context, android.R.layout.simple_spinner_item, listaCobranca);
		adapterCobranca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcobranca.setAdapter(adapterCobranca);
		// positionCobrancaSel is expected to be an index within listaCobranca.
		spcobranca.setSelection(positionCobrancaSel);
		dtvenc.setText(dt);
	}
}
