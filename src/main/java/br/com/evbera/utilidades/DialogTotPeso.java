/*
 * Shows one TotalPeso in a dialog, filling the period, seller code, seller name and total weight
 * once in the constructor.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.TotalPeso;

public class DialogTotPeso extends Dialog {

	private TextView edtPeriodoTotPeso;
	private EditText edtcodvend;
	private EditText edtnome;
	private EditText edttotpeso;

	public DialogTotPeso(Context context, TotalPeso totpeso) {
		super(context);
		this.setContentView(R.layout.totpeso);

		setTitle("Total Peso/Produto");

		edtPeriodoTotPeso = (TextView) findViewById(R.totpeso.periodototpeso);
		edtcodvend = (EditText) findViewById(R.totpeso.codvend);
		edtnome = (EditText) findViewById(R.totpeso.vendedor);
		edttotpeso = (EditText) findViewById(R.totpeso.totalpeso);

		// The start and end dates are joined as given, with no reformatting.
		edtPeriodoTotPeso.setText("Período de "+ totpeso.getDtini() + " à " + totpeso.getDtfim());
		edtcodvend.setText(String.valueOf((totpeso.getCodvend())));
		edtnome.setText(totpeso.getNome());
		// The weight is rounded to two places by Utils.arredondarDuasCasas before it is turned
		// into text.
		edttotpeso.setText(String.valueOf(Utils.arredondarDuasCasas(totpeso.getTotpeso())));

	}

}
