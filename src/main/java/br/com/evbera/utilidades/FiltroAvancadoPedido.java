/*
 * A full-screen dialog for filtering orders by number, client code, company name, status and
 * branch. The constructor stores ispendente before init, because init uses it to decide whether
 * the status spinner appears. The branch spinner always starts with a "Todas" entry that has an
 * empty code. No listeners are set here, so callers wire btnfiltrar and btnTodos and read the
 * fields.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Filiais;
import br.com.evbera.negocios.NegocioParametro;

import java.util.ArrayList;
import java.util.List;

public class FiltroAvancadoPedido extends Dialog {

	public Button btnfiltrar,btnTodos;
	private Context mContext;
	public EditText etnumped,etcodcli,etrzsoc;
	public Spinner spstatus, spfilial;
	public NegocioParametro negocioParametro;
	private Boolean ispendente;

	public FiltroAvancadoPedido(Context context,Boolean ispendente) {
		super(context);
		this.mContext = context;
		
		// NegocioParametro is created before init because init queries it for the branch list.
		negocioParametro = new NegocioParametro(mContext);
		setContentView(R.layout.filtroavancadopedido);
		setTitle("Filtro Avançado Pedido");

		getWindow().getAttributes().height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		// This assignment must precede init. A null Boolean here would fail when init unboxes it.
		this.ispendente = ispendente;
		init();

		// etnumped exists only after init, so the keyboard can be hidden for its window here. The
		// soft-input mode below keeps it hidden later.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etnumped.getWindowToken(), 0);
					
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void init() {
		
	
		etnumped = (EditText) findViewById(R.filtropedido.etnumped);
		etcodcli = (EditText) findViewById(R.filtropedido.etcodcli);
		etrzsoc = (EditText) findViewById(R.filtropedido.etrzsoc);
		spstatus = (Spinner) findViewById(R.filtropedido.ettipo);
		spfilial = (Spinner) findViewById(R.filtropedido.etfilial); 
		
		List<String> listaStatus = new ArrayList<String>();
		listaStatus.add("Todos");
		listaStatus.add("Enviados");
		listaStatus.add("Pendentes");
		
		if (!ispendente) {	
			ArrayAdapter<String> adapterStatus = new ArrayAdapter<>(mContext,android.R.layout.simple_spinner_item, listaStatus);
			adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spstatus.setAdapter(adapterStatus);
		}else{
			spstatus.setVisibility(View.GONE);
			findViewById(R.filtropedido.txttipo).setVisibility(View.GONE);
		}
		
		List<Filiais> listaFilial = negocioParametro.retornaTodasFiliais();
		// The placeholder branch has an empty code and the label "Todas". It becomes spinner
		// position 0, ahead of the branches returned by NegocioParametro.
		Filiais f = new Filiais();
		f.setFiliaisCodigo("");
		f.setFiliaisFilial("Todas");
		listaFilial.add(0, f);		
		ArrayAdapter<Filiais> adapterfiliais = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listaFilial);
		adapterfiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spfilial.setAdapter(adapterfiliais);
		
		btnTodos = (Button) findViewById(R.filtropedido.btntodos);
		btnfiltrar = (Button) findViewById(R.filtropedido.btnfiltrar);
	}

	public Button getBtnfiltrar() {
		return btnfiltrar;
	}

	public void setBtnfiltrar(Button btnfiltrar) {
		this.btnfiltrar = btnfiltrar;
	}

	public EditText getEtnumped() {
		return etnumped;
	}

	public void setEtnumped(EditText etnumped) {
		this.etnumped = etnumped;
	}

	public EditText getEtcodcli() {
		return etcodcli;
	}

	public void setEtcodcli(EditText etcodcli) {
		this.etcodcli = etcodcli;
	}

	public EditText getEtrzsoc() {
		return etrzsoc;
	}

	public void setEtrzsoc(EditText etrzsoc) {
		this.etrzsoc = etrzsoc;
	}

	public Spinner getSpstatus() {
		return spstatus;
	}

	public void setSpstatus(Spinner spstatus) {
		this.spstatus = spstatus;
	}

	public Button getBtnTodos() {
		return btnTodos;
	}

	public void setBtnTodos(Button btnTodos) {
		this.btnTodos = btnTodos;
	}

	public Spinner getSpfilial() {
		return spfilial;
	}

	public void setSpfilial(Spinner spfilial) {
		this.spfilial = spfilial;
	}

}
