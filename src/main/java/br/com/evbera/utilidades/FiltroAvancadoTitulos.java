/*
 * Builds a filter dialog whose three spinners list Praca, Filiais and CobrancaTitulo records
 * loaded through NegocioCliente and NegocioParametro, each with a "TODAS" entry put first. The
 * constructor sets the layout and fills the lists, and only then calls init, which finds the views
 * and wraps those same lists in adapters. The dialog attaches no listeners itself. Its buttons,
 * spinners, radio group and text field are public fields with getters, so the code that opens it
 * wires the actions and reads the chosen values.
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
import br.com.evbera.activities.TitulosActivity;
import br.com.evbera.classes.CobrancaTitulo;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Praca;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;

import java.util.List;

public class FiltroAvancadoTitulos extends Dialog{

	/**
	 * These view fields are set in init and stay null until it runs; the constructor calls init
	 * before returning.
	 */
	public Button btnfiltrar;
	public Button btntodos;
	public Button btnfiltro;
	public Button dtvencini;
	public Button dtvencfim;
	public Spinner praca;
	public RadioGroup radioGroupAcao;
	/**
	 * Kept so init can build the adapters with the same context the business objects were created
	 * with.
	 */
	private Context mContext;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	/**
	 * Backs the praca spinner. Index 0 is the "TODAS" placeholder, so records loaded from
	 * NegocioCliente start at index 1.
	 */
	private List<Praca> listaPraca;
	public Spinner filial;
	List<Filiais> listaFiliais;
	private List<CobrancaTitulo> listaCobrancasTitulo;
	public Spinner cobranca;
	public EditText edtFiltroCliente;
	
	
	public FiltroAvancadoTitulos(Context context) {
		super(context);
		this.mContext = context;	
	
		setContentView(R.layout.filtroavancadotitulos);
		setTitle("Filtro Avançado Titulos");
		
		// Copies the display's height and width into the window attributes so the dialog is sized
		// to the whole screen.
		this.getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		this.getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	
		//Pega as praças
	   this.negocioCliente = new NegocioCliente(mContext);
	   this.negocioParametro = new NegocioParametro(mContext);
	   this.listaPraca = negocioCliente.retornaPracas();
	   // A Praca with only its description set stands for no filter. Inserting it at 0 makes it
	   // the spinner's first and default selection.
	   Praca praca = new Praca();
	   praca.setDescricao("TODAS");
	   this.listaPraca.add(0, praca);
	   
	   this.listaFiliais = this.negocioParametro.retornaTodasFiliais();
	   Filiais f = new Filiais();
	   // The empty code lets the all-branches entry be told apart from real branches without
	   // comparing labels.
	   f.setFiliaisCodigo("");
	   f.setFiliaisFilial("TODAS");
	   this.listaFiliais.add(0,f);
	   
	   this.listaCobrancasTitulo = this.negocioParametro.retornarListaCobrancasTitulos();
	   CobrancaTitulo ct = new CobrancaTitulo();
	   // Same placeholder pattern as the branch list: an empty code with the "TODAS" description
	   // at position 0.
	   ct.setCodcob("");
	   ct.setDescricao("TODAS");
	   this.listaCobrancasTitulo.add(0, ct);

	   // init must follow the list loading because the adapters wrap these exact lists; called
	   // earlier, the adapters would get null lists.
	   this.init();
	   InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
	   // Keeps the soft keyboard hidden when the dialog opens, even though edtFiltroCliente can
	   // take focus.
	   this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
	}
	
	private void init(){
		// The R.titulos ids only resolve because setContentView already ran in the constructor;
		// before that, findViewById finds nothing.
		this.filial = (Spinner)findViewById(R.titulos.filial);
		this.praca = (Spinner)findViewById(R.titulos.praca);
		this.cobranca = (Spinner)findViewById(R.titulos.cobranca);
	   this.radioGroupAcao = (RadioGroup)findViewById(R.titulos.radiofiltro);
	   this.edtFiltroCliente = (EditText)findViewById(R.titulos.edtFiltroCliente);
	   // The hint is read from the static TitulosActivity.tipoFiltro, so it shows whatever value
	   // that field holds when the dialog is built.
	   this.edtFiltroCliente.setHint(TitulosActivity.tipoFiltro);
	
	   
	   // ArrayAdapter renders each item's toString text; simple_spinner_item is the closed spinner
	   // view and simple_spinner_dropdown_item the open list rows.
	   ArrayAdapter<Praca> adapterDepto = new ArrayAdapter<Praca>(this.mContext, android.R.layout.simple_spinner_item, this.listaPraca);
		adapterDepto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		praca.setAdapter(adapterDepto);
		
		
		ArrayAdapter<Filiais> adapterFilial = new ArrayAdapter<Filiais>(this.mContext, android.R.layout.simple_spinner_item, this.listaFiliais);
		adapterFilial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		this.filial.setAdapter(adapterFilial);
		
		ArrayAdapter<CobrancaTitulo> adapterCobrancaTitulos = new ArrayAdapter<CobrancaTitulo>(this.mContext, android.R.layout.simple_spinner_item, this.listaCobrancasTitulo);
		adapterCobrancaTitulos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		this.cobranca.setAdapter(adapterCobrancaTitulos);
		
	   
	   this.btnfiltrar = (Button)findViewById(R.titulos.btnfiltrar);
	   this.btntodos = (Button)findViewById(R.titulos.btntodos);
	   this.btnfiltro = (Button)findViewById(R.titulos.btnFiltro);
	   this.dtvencini = (Button)findViewById(R.titulos.dtvencini);
	   this.dtvencfim = (Button)findViewById(R.titulos.dtvencfim);
	} 
	
   
	/**
	 * These accessors let the opener attach click listeners and read selections. The setters only
	 * swap the field and leave the view in the layout unchanged.
	 */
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
	
	public Spinner getPraca() {
		return praca;
	}
	public void setPraca(Spinner praca) {
		this.praca = praca;
	}
	
	public Spinner getFilial() {
		return filial;
	}
	public void setFilial(Spinner filial) {
		this.filial = filial;
	}	
	public RadioGroup getRadioGroupAcao() {
		return radioGroupAcao;
	}
	public void setRadioGroupAcao(RadioGroup radioGroupAcao) {
		this.radioGroupAcao = radioGroupAcao;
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

	public Spinner getCobranca() {
		return cobranca;
	}

	public void setCobranca(Spinner cobranca) {
		this.cobranca = cobranca;
	}

}
