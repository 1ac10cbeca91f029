/*
 * A full-screen dialog with text fields for client and CPF/CNPJ plus filter and show-all buttons.
 * It loads no data and sets no listeners. Callers read the fields and attach click handlers after
 * construction. init has to run after setContentView because it finds the views inside that
 * layout.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.evbera.activities.R;

public class FiltroAvancadoPre extends Dialog {

	public Button btnfiltrar,btnTodos;
	private Context mContext;
	public EditText etCli,etCPFCNPJ;

	public FiltroAvancadoPre(Context context) {
		super(context);
		this.mContext = context;
		setContentView(R.layout.filtroavancadopre);
		setTitle("Filtro Avançado Pré-Cadastro");

		// The window attributes are edited in place to match the default display's height and
		// width.
		getWindow().getAttributes().height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		
		init();

		// etCli has a window token only after init. The keyboard is hidden for it, and the
		// always-hidden soft-input mode then stops it from opening when the dialog takes focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etCli.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void init() {
		
	
		etCli = (EditText) findViewById(R.filtropre.cliente);
		etCPFCNPJ = (EditText) findViewById(R.filtropre.cpfcnpj);
		btnTodos = (Button) findViewById(R.filtropre.btntodos);
		btnfiltrar = (Button) findViewById(R.filtropre.btnfiltrar);
	}

	
	public EditText getEtCli() {
		return etCli;
	}

	public void setEtCli(EditText etCli) {
		this.etCli = etCli;
	}

	public EditText getEtCPFCNPJ() {
		return etCPFCNPJ;
	}

	public void setEtCPFCNPJ(EditText etCPFCNPJ) {
		this.etCPFCNPJ = etCPFCNPJ;
	}

	public Button getBtnfiltrar() {
		return btnfiltrar;
	}

	public void setBtnfiltrar(Button btnfiltrar) {
		this.btnfiltrar = btnfiltrar;
	}

	public Button getBtnTodos() {
		return btnTodos;
	}

	public void setBtnTodos(Button btnTodos) {
		this.btnTodos = btnTodos;
	}

}
