/*
 * Shows the names returned by NegocioBases in a spinner. On confirmation it stores the chosen name
 * in the default shared preferences under "banco", then opens PrincipalActivity and finishes
 * itself.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import br.com.evbera.negocios.NegocioBases;

import java.util.List;

public class BancoActivity extends Activity {
	
	private Spinner spbanco;
	private Button btnEscolher;
	
	private NegocioBases negocioBases;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banco);
		
		spbanco = (Spinner) findViewById(R.banco.spbanco);
		
		negocioBases = new NegocioBases(getApplicationContext());
		
		List<String> bases = negocioBases.retornarBases();
		
		ArrayAdapter<String> adapterBases = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bases);

		adapterBases
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spbanco.setAdapter(adapterBases);
		
		btnEscolher = (Button) findViewById(R.banco.btnEscolher);
		btnEscolher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner item's toString is the stored value, exactly as NegocioBases
				// returned it.
				String banco = spbanco.getSelectedItem().toString();
				SharedPreferences preferences = PreferenceManager.
							getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("banco", banco);
				// commit writes synchronously, so the value is already saved when
				// PrincipalActivity starts.
				editor.commit();
				startActivity(new Intent(
						BancoActivity.this, 
						PrincipalActivity.class));
				// Finishing means the back button from PrincipalActivity does not return to this
				// chooser.
				finish();
			}
		});

	}

}
