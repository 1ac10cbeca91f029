/*
 * A full-screen dialog for filtering NFC-e records by branch, print status, client text and
 * number. The constructor loads every branch through NegocioParametro and puts a "TODAS" entry
 * first. init then looks up the views, sets the text hints and builds both spinner adapters. The
 * dialog attaches no listeners. Callers read the public fields or getters and wire the buttons,
 * including the two date buttons dtvencini and dtvencfim. Keyboard display is controlled only
 * through the window's soft-input mode.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.evbera.activities.NfceActivity;
import br.com.evbera.activities.R;
import br.com.evbera.classes.Filiais;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;

import java.util.ArrayList;
import java.util.List;

public class FiltroAvancadoNFCe extends Dialog {

	public Button btnfiltrar, btntodos, btnfiltro, btnfiltroNumero, dtvencini,
			dtvencfim;
	private Context mContext;
	public Spinner filial,status;
	public EditText edtFiltroCliente, edtNumero;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	List<Filiais> listaFiliais;

	public FiltroAvancadoNFCe(Context context) {
		super(context);
		this.mContext = context;
		setContentView(R.layout.filtroavancadonfce);
		setTitle("Filtro Avançado NFC-e");

		// The window attributes are edited in place so the dialog fills the default display in
		// both directions.
		getWindow().getAttributes().height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();

		negocioCliente = new NegocioCliente(mContext);
		negocioParametro = new NegocioParametro(mContext);

		listaFiliais = negocioParametro.retornaTodasFiliais();

		// The placeholder branch has an empty code and the label "TODAS". At index 0 it marks the
		// first spinner choice as not tied to a loaded branch.
		Filiais f = new Filiais();

		f.setFiliaisCodigo("");

		f.setFiliaisFilial("TODAS");

		listaFiliais.add(0, f);

		// init builds its adapter from listaFiliais, so the placeholder must be inserted before
		// this call.
		init();
		
		 InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	private void init() {

		filial = (Spinner) findViewById(R.filtronfce.filial);
		status = (Spinner) findViewById(R.filtronfce.status);
		edtFiltroCliente = (EditText) findViewById(R.filtronfce.edtFiltroCliente);
		// The hints come from NfceActivity's static fields at the moment init runs. A later change
		// to those fields does not show until a new dialog is built.
		edtFiltroCliente.setHint(NfceActivity.tipoFiltro);

		edtNumero = (EditText) findViewById(R.filtronfce.edtNumero);
		edtNumero.setHint(NfceActivity.tipoFiltroNumero);

		ArrayAdapter<Filiais> adapterFilial = new ArrayAdapter<Filiais>(
				mContext, android.R.layout.simple_spinner_item, listaFiliais);
		adapterFilial
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filial.setAdapter(adapterFilial);
		
		List<String> liststatus = new ArrayList<String>();
		
		liststatus.add("Não Impressos");
		
		liststatus.add("Impressos");
		
		liststatus.add("Todos");
		

		ArrayAdapter<String> adapterStatus = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, liststatus);
		adapterStatus
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		status.setAdapter(adapterStatus);

		// These buttons are only looked up here. Their click behaviour comes from whoever holds
		// the dialog.
		btnfiltrar = (Button) findViewById(R.filtronfce.btnfiltrar);
		btntodos = (Button) findViewById(R.filtronfce.btntodos);
		btnfiltro = (Button) findViewById(R.filtronfce.btnFiltro);
		btnfiltroNumero = (Button) findViewById(R.filtronfce.btnFiltroNumero);
		dtvencini = (Button) findViewById(R.filtronfce.dtvencini);
		dtvencfim = (Button) findViewById(R.filtronfce.dtvencfim);

	}

	public Button getBtnfiltrar() {
		return btnfiltrar;
	}

	public void setBtnfiltrar(Button btnfiltrar) {
		this.btnfiltrar = btnfiltrar;
	}

	public Button getBtntodos() {
		return btntodos;
	}

	public void setBtntodos(Button btntodos) {
		this.btntodos = btntodos;
	}

	public Spinner getFilial() {
		return filial;
	}

	public void setFilial(Spinner filial) {
		this.filial = filial;
	}

	public EditText getEdtFiltroCliente() {
		return edtFiltroCliente;
	}

	public void setEdtFiltroCliente(EditText edtFiltroCliente) {
		this.edtFiltroCliente = edtFiltroCliente;
	}

	public Button getBtnfiltro() {
		return btnfiltro;
	}

	public void setBtnfiltro(Button btnfiltro) {
		this.btnfiltro = btnfiltro;
	}

	public Button getDtvencini() {
		return dtvencini;
	}

	public void setDtvencini(Button dtvencini) {
		this.dtvencini = dtvencini;
	}

	public Button getDtvencfim() {
		return dtvencfim;
	}

	public void setDtvencfim(Button dtvencfim) {
		this.dtvencfim = dtvencfim;
	}

	public EditText getEdtNumero() {
		return edtNumero;
	}

	public Button getBtnfiltroNumero() {
		return btnfiltroNumero;
	}

	public void setEdtNumero(EditText edtNumero) {
		this.edtNumero = edtNumero;
	}

	public void setBtnfiltroNumero(Button btnfiltroNumero) {
		this.btnfiltroNumero = btnfiltroNumero;
	}

	public Spinner getStatus() {
		return status;
	}

	public void setStatus(Spinner status) {
		this.status = status;
	}

	

}
