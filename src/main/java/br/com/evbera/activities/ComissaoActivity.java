/*
 * Lets the user choose a start date and an end date, each on its own button, for the commission
 * screen. Parameters are loaded on creation and the two buttons are wired in init. Each button
 * opens a date picker through showDialog, with the id selecting which picker onCreateDialog
 * builds. The picked date is written back into that button's text as day/month/year.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;

import java.util.Calendar;

public class ComissaoActivity extends Activity {



	private static ListView lvComissao;
	private Parametro parametro;
	private Button btdtInicio;
	private Button btdtFim;

	private NegocioParametro negocioParametro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comissao);
		negocioParametro = new NegocioParametro(getApplicationContext());

		parametro = negocioParametro.retornaParametros();
		init();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever the screen comes to the front.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		
		super.onResume();
	}

	private void init() {
		
		btdtInicio = (Button) findViewById(R.comissao.btndtIni);
		
		btdtInicio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ids 1 and 2 must match the cases in onCreateDialog; 1 is the start date, 2 the
				// end date.
				showDialog(1);
				
			}
		});

		btdtFim = (Button) findViewById(R.comissao.btndtFim);
		
		btdtFim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDialog(2);

			}
		});

	}

	public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear is zero-based, hence the +1; day and month are padded to two digits, so
			// day 5 with month index 0 gives "05/01/" followed by the year.
			String data = String.valueOf((dayOfMonth < 10 ? "0" + dayOfMonth
					: dayOfMonth))
					+ "/"
					+ String.valueOf(((monthOfYear + 1) < 10 ? "0"
							+ (monthOfYear + 1) : (monthOfYear + 1)))
					+ "/" + String.valueOf(year);
			btdtInicio.setText(data);
		}
	};

	public DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String data = String.valueOf((dayOfMonth < 10 ? "0" + dayOfMonth
					: dayOfMonth))
					+ "/"
					+ String.valueOf(((monthOfYear + 1) < 10 ? "0"
							+ (monthOfYear + 1) : (monthOfYear + 1)))
					+ "/" + String.valueOf(year);
			btdtFim.setText(data);
		}
	};

	/**
	 * The framework calls this only the first time an id is shown and reuses that dialog
	 * afterwards, so the preset date is taken at the first opening; an unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog pickerDialog = null;
		Calendar calendario = Calendar.getInstance();
		int ano = calendario.get(Calendar.YEAR);
		int mes = calendario.get(Calendar.MONTH);
		int dia = calendario.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 1:
			// abrir o date picker
			pickerDialog = new DatePickerDialog(this, mDateSetListener, ano,
					mes, 1);
			pickerDialog.setTitle("Escolha a data de Inicio");
			break;
		case 2:
			// abrir o date picker
			pickerDialog = new DatePickerDialog(this, mDateSetListener2, ano,
					mes, dia);
			pickerDialog.setTitle("Escolha a data de Fim");
			break;
		}
		return pickerDialog;
	}

}
