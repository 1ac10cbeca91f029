/*
 * A full-screen dialog for filtering clients. The constructor sizes the window to the display and
 * loads the praça list from NegocioCliente. It then puts a placeholder entry first and lets init
 * look up the views and fill the spinner. The dialog attaches no listeners itself, so callers read
 * the public fields or getters and wire btnfiltrar and btntodos. etsec is never looked up here and
 * stays null unless setEtsec is called. listaClientefvs is set only through its setter.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Praca;
import br.com.evbera.negocios.NegocioCliente;

import java.util.List;

public class FiltroAvancadoCliente extends Dialog {

	public Button btnfiltrar,btntodos;
	private Context mContext;
	public EditText etcod, etdesc;
	public Spinner etdept, etsec;
	public RadioGroup radioGroupAcao;
	private List<Praca> listaPraca;
	private List<Clientefv> listaClientefvs;
	private NegocioCliente negocioCliente;

	public FiltroAvancadoCliente(Context context) {
		super(context);
		this.mContext = context;
		setContentView(R.layout.filtroavancadocliente);
		setTitle("Filtro Avançado Clientefv");

		// These lines change the window's attribute object in place, making the dialog as tall and
		// wide as the default display.
		getWindow().getAttributes().height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		
		negocioCliente = new NegocioCliente(mContext);
		listaPraca = negocioCliente.retornaPracas();
		// The placeholder has only its description set to "TODAS". It sits at index 0, so spinner
		// position 0 is not a praça loaded from NegocioCliente. ArrayAdapter shows each Praca
		// through toString.
		Praca praca = new Praca(); 
		praca.setDescricao("TODAS");
		listaPraca.add(0, praca);
		// init needs both the content view and the finished listaPraca, so it runs only after the
		// placeholder is inserted.
		init();

		// etcod has a window token only after init, and the soft-input mode set afterwards keeps
		// the keyboard hidden when the window gains focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(etcod.getWindowToken(), 0);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void init() {
		
	
		etcod = (EditText) findViewById(R.filtrocliente.etcodcli);
		etdesc = (EditText) findViewById(R.filtrocliente.etrzsoc);
		etdept = (Spinner) findViewById(R.filtrocliente.ettipo);

		
		ArrayAdapter<Praca> adapterDepto = new ArrayAdapter<Praca>(mContext,
				android.R.layout.simple_spinner_item, listaPraca);
		adapterDepto
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		etdept.setAdapter(adapterDepto);

		radioGroupAcao = (RadioGroup) findViewById(R.filtrocliente.radiofiltro);
		btnfiltrar = (Button) findViewById(R.filtrocliente.btnfiltrar);
		btntodos = (Button) findViewById(R.filtrocliente.btntodos);
	}

	public EditText getEtcod() {
		return etcod;
	}

	public void setEtcod(EditText etcod) {
		this.etcod = etcod;
	}

	public EditText getEtdesc() {
		return etdesc;
	}

	public void setEtdesc(EditText etdesc) {
		this.etdesc = etdesc;
	}

	public Spinner getEtdept() {
		return etdept;
	}

	public void setEtdept(Spinner etdept) {
		this.etdept = etdept;
	}

	public Spinner getEtsec() {
		return etsec;
	}

	public void setEtsec(Spinner etsec) {
		this.etsec = etsec;
	}

	public Button getBtnfiltrar() {
		return btnfiltrar;
	}

	public void setBtnfiltrar(Button btnfiltrar) {
		this.btnfiltrar = btnfiltrar;
	}

	public List<Clientefv> getListaClientefvs() {
		return listaClientefvs;
	}

	public void setListaClientefvs(List<Clientefv> listaClientefvs) {
		this.listaClientefvs = listaClientefvs;
	}

	public Button getBtntodos() {
		return btntodos;
	}

	public void setBtntodos(Button btntodos) {
		this.btntodos = btntodos;
	}

}
