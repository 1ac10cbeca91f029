/*
 * Shows receivable titles in a list, either all of them, a filtered set or only one client's
 * overdue titles, and computes each row's days late, interest, fine and amount due. List loading
 * starts in onResume, which picks the source and calls carregarLista; carregarLista binds
 * listaTitulos to MyIndexerAdapter, whose getView draws each row from the shared permiteBaixarDesd
 * flag, parametroFinanceiro and the titulosSelecionados set. filtroAvancado wires the filter
 * dialog: its buttons replace listaTitulos and call carregarLista again, and its date fields open
 * pickers through showDialog, onCreateDialog and the two date listeners. The static tipoFiltro
 * chosen in the popup decides which column the typed filter text is matched against.
 */
package br.com.evbera.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.CobrancaTitulo;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.InfoFinanCliente;
import br.com.evbera.classes.ParametroFinanceiro;
import br.com.evbera.classes.Praca;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.DialogOptionsClienteTitulos;
import br.com.evbera.utilidades.FiltroAvancadoTitulos;
import br.com.evbera.utilidades.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TitulosActivity extends Activity {

	/**
	 * Cleared to null on each create and resume.
	 */
	private Creceber creceber;
	/**
	 * Client passed in the intent bundle; when present, only that client's overdue titles are
	 * listed.
	 */
	private Clientefv clienteVencidos;
	private EditText edtFiltroCliente;
	/**
	 * Titles ticked in the list; getView reads it to restore checkbox state on recycled rows, so
	 * it is reset whenever the list is reloaded on resume.
	 */
	private List<Creceber> titulosSelecionados = new ArrayList<Creceber>();
	private MyIndexerAdapter<Creceber> adapterTitulos;
	public List<Praca> listaPracas;
	List<Filiais> listaFiliais;
	
	/* Menu */
    String[] menuItens;

	/**
	 * FILTRO and DESDOBRAR serve as dialog ids: FILTRO opens the start-date picker, DESDOBRAR the
	 * end-date picker.
	 */
	private final static int FILTRO = 1;
	private final static int DESDOBRAR = 2;
	private final static int CANCELAR = 3;

	/**
	 * Static, so the chosen filter type survives across instances of the activity; defaults to
	 * "Nome" in onCreate.
	 */
	public static String tipoFiltro;
	public static Integer selecionado;
	private Context context;
	private ListView lvTitulos;
	/**
	 * Current source list; carregarLista hands this same list to the adapter as both full and
	 * displayed items.
	 */
	private List<Creceber> listaTitulos;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private FiltroAvancadoTitulos filtroAvancadoTitulos;
	/**
	 * Supplies grace days, monthly interest rate and fine percentage for getView; when null, no
	 * interest or fine is charged.
	 */
	private ParametroFinanceiro parametroFinanceiro;
	DialogOptionsClienteTitulos optionsClienteTitulos;

	/**
	 * "S" enables the status text, selection checkbox and settle button in each row; loaded in
	 * carregarLista before the adapter is built.
	 */
	private String permiteBaixarDesd = "";
	private Spinner filiais;
	private Spinner pracas;
	private Button btnFiltro;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Application context, kept for the business objects and reused by onResume.
		context = getApplicationContext();
		
		negocioCliente = new NegocioCliente(context);
		negocioParametro = new NegocioParametro(context);
		
		parametroFinanceiro = negocioParametro.retornarParametroFinanceiro();
		creceber = null;
		titulosSelecionados = new ArrayList<Creceber>();
		
		listaTitulos = negocioCliente.retornarTodosTitulos();
		listaFiliais = negocioParametro.retornaTodasFiliais();
		listaPracas = negocioCliente.retornaPracas();
		
		
		setContentView(R.layout.tituloscliente);
		
		// Only set when still null, so a type chosen earlier in the process is kept.
		if(tipoFiltro == null){
			tipoFiltro = "Nome";
		}
		
		Button btnfiltroavancadotituloscli = (Button) findViewById(R.titulos.btnfiltroavancadotituloscli);
		btnfiltroavancadotituloscli.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filtroAvancado();
				
			}
		});
	
		
	}
	
	/**
	 * Inserts a "TODAS" entry at position 0 of listaPracas, so each call adds another entry to the
	 * same list.
	 */
	public void popularPracas(){
		Praca praca = new Praca();
		praca.setDescricao("TODAS");
		listaPracas.add(0,praca);
		ArrayAdapter<Praca> adapterDepto = new ArrayAdapter<Praca>(this,
                android.R.layout.simple_spinner_item, listaPracas);
		adapterDepto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pracas.setAdapter(adapterDepto);
		pracas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                    Praca selectedItemP = (Praca) pracas.getSelectedItem();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
   }
	
	/**
	 * Inserts an "all" entry with empty code at position 0, so a selection of it yields an empty
	 * branch filter.
	 */
	public void popularFiliais(){
		Filiais fil = new Filiais();
		fil.setFiliaisCodigo("");
		fil.setFiliaisFilial("Todas");
		listaFiliais.add(0,fil);
		ArrayAdapter<Filiais> adapterDepto = new ArrayAdapter<Filiais>(this,
                android.R.layout.simple_spinner_item, listaFiliais);
		adapterDepto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		filiais.setAdapter(adapterDepto);
		filiais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                    Filiais selectedItem = (Filiais) filiais.getSelectedItem();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
   }
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		context = getApplicationContext();
		negocioCliente = new NegocioCliente(context);
				
		// Selection and the list are rebuilt on every resume, so titles settled in
		// BaixaTitulosActivity show their new state on return.
		titulosSelecionados = new ArrayList<Creceber>();
		
		creceber = null;
		
		listaTitulos = negocioCliente.retornarTodosTitulos();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// listarVencidos must run before carregarLista because it replaces listaTitulos with the
		// client's overdue subset.
		if (bundle != null) {
			clienteVencidos = (Clientefv) bundle.getParcelable("cliente");
			listarVencidos();
			carregarLista(0,context);
		}else{
			carregarLista(0,context);
		}	
		
	}
	
	
	
	public void carregarLista(int pos,Context mContext) {
		
		lvTitulos = (ListView) findViewById(R.titulos.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);
		
		negocioParametro = new NegocioParametro(context);
		// Read before the adapter is created because getView consults it for every row.
		this.permiteBaixarDesd = negocioParametro.getPermiteBaixarDesd();
		
		adapterTitulos = new MyIndexerAdapter<Creceber>(mContext,
				R.layout.linhadetalhetituloscli,listaTitulos);
				
		// Both adapter lists point to the same listaTitulos object; the constructor leaves them
		// empty, so these setters are what fill the adapter.
		adapterTitulos.setItens(listaTitulos);
		adapterTitulos.setItens_exibicao(listaTitulos);
		
		lvTitulos.setAdapter(adapterTitulos);
		lvTitulos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		if(this.permiteBaixarDesd != null){
			if(!this.permiteBaixarDesd.equals("S")){
			}
		}
		
		
	}
	
	
	/**
	 * Fetches the client's titles by code and keeps only those whose due date is strictly before
	 * today; a title due today or with an unparseable date is dropped.
	 */
	private void listarVencidos() {
		
		String tipoCli = "codcli";			
		String codcli = String.valueOf(clienteVencidos.getClienteCodigo());
	    
		List<Creceber> listaaux = negocioCliente.retornarTitulosFiltros(codcli,null, null,null,null,tipoCli,null);
		
		listaTitulos = new ArrayList<Creceber>();
		
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date data1 = null;
		Date data2 = null;

		for (Creceber creceber : listaaux) {
			data1 = null;
			try {
				data1 = format.parse(creceber.getDtvenc());
				// Formatting and re-parsing today strips the time of day, so the comparison is by
				// calendar day only.
				String dth = format.format(new Date());
				data2 = format.parse(dth);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
			}catch (Exception e) {
			}
			
			if(data1 != null && data2 != null && data2.after(data1)){
				listaTitulos.add(creceber);
			}
		}
				
	}
	

	/**
	 * Copies the listed fields into a new Creceber; a null or literal "null" value becomes "0.0",
	 * and other fields such as the client name are left unset.
	 */
	public Creceber retornaCrereceber(Creceber creceber) {
		
		Creceber retorno = new Creceber();
		retorno.setNumnota(creceber.getNumnota());
		retorno.setNumvenda(creceber.getNumvenda());
		retorno.setPrest(creceber.getPrest());
		retorno.setDtemissao(creceber.getDtemissao());
		retorno.setDtvenc(creceber.getDtvenc());
		retorno.setCodcob(creceber.getCodcob());
		retorno.setValor((creceber.getValor() != null && !creceber.getValor().equals("null") ? creceber.getValor() : "0.0"));
		retorno.setCodcli(creceber.getCodcli());
		retorno.setIsBaixado(creceber.getIsBaixado());
		retorno.setIsDesdobrado(creceber.getIsDesdobrado());
		retorno.setIsEnviado(creceber.getIsEnviado());
				
		return retorno;
	}
	
	

	/**
	 * Keeps the full list and the displayed list separately; count, items and ids are all taken
	 * from the displayed one.
	 */
	class MyIndexerAdapter<T> extends BaseAdapter {

		private Context context;
		String condicao;
		private List<Creceber> itens_exibicao;
		private List<Creceber> itens;
		int textViewResourceId;

		@Override
		public int getCount() {
			return itens_exibicao.size();
		}

		@Override
		public Creceber getItem(int arg0) {
			return itens_exibicao.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Requires the client code to be numeric text, otherwise Long.parseLong throws.
			return Long.parseLong((itens_exibicao.get(arg0)).getCodcli());
		}

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Creceber> objects) {
			this.textViewResourceId = textViewResourceId;
			itens_exibicao = new ArrayList<Creceber>();
			itens = new ArrayList<Creceber>();
			this.context = context;
						
		}

		/**
		 * Builds or reuses a row, fills the title fields, then works out due-date colour, days
		 * late, interest, fine and amount due from parametroFinanceiro and the client's own
		 * settings.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			final Creceber creceber =  (Creceber) itens_exibicao.get(position);
			final Creceber creceber2 =  (Creceber) itens_exibicao.get(position);
			
			LinearLayout rowView;
			// A recycled row is reused as is, so every field below is set again to avoid showing
			// the previous title's data.
			if (convertView == null) {
				rowView = new LinearLayout(this.context);
				final LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(this.textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			final TextView tvregiaot = (TextView) rowView.findViewById(R.linhadetalhetitulos.tvregiao);
			final TextView tvregiao = (TextView) rowView.findViewById(R.linhadetalhetitulos.regiao);
			final TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalhetitulos.pr1);
			final TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalhetitulos.pr2);
			final TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalhetitulos.pr3);
			final TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalhetitulos.pr4);
			final TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalhetitulos.pr5);
			final TextView obstitulo = (TextView) rowView.findViewById(R.linhadetalhetitulos.obstitulo);
			final TextView tvvenda = (TextView) rowView.findViewById(R.linhadetalhetitulos.tvvenda);
			final TextView venda = (TextView) rowView.findViewById(R.linhadetalhetitulos.venda);
			final Button button = (Button) rowView.findViewById(R.linhadetalhetitulos.btnestornare);
			final Button btnbaixar = (Button) rowView.findViewById(R.linhadetalhetitulos.btnbaixar);
			final CheckBox chk = (CheckBox) rowView.findViewById(R.linhadetalhetitulos.checkbox);
			
			final TextView codcli = (TextView) rowView.findViewById(R.linhadetalhetitulos.cli);
			final TextView diasatraso = (TextView) rowView.findViewById(R.linhadetalhetitulos.atraso);
			final TextView juros = (TextView) rowView.findViewById(R.linhadetalhetitulos.juros);
			final TextView multa = (TextView) rowView.findViewById(R.linhadetalhetitulos.multa);
			final TextView vlpagar = (TextView) rowView.findViewById(R.linhadetalhetitulos.vlpagar);
			
			tvregiaot.setText("Num. Nota: ");
			tvregiao.setText(creceber.getNumnota());
			tvvenda.setText("Num.Venda: ");
			venda.setText(creceber.getNumvenda());
			
			codcli.setText(creceber.getCodcli() + "- " + creceber.getNomecli());
			
			tvpr1.setText("Prest.: " + creceber.getPrest());
			String dtv;
			// An emission date containing "/" is taken as already dd/MM/yyyy and the due date is
			// used as stored; otherwise both are converted through Utils.
			if(creceber.getDtemissao() != null && creceber.getDtemissao().contains("/")){
				tvpr2.setText("Dt. Emissao: " + creceber.getDtemissao());
				dtv = creceber.getDtvenc();
			} else {
				tvpr2.setText("Dt. Emissao: " + Utils.formataData_dd_MM_yyyy(creceber.getDtemissao()));
				dtv = Utils.formataData_dd_MM_yyyy(creceber.getDtvenc());
			}
			tvpr3.setText("Dt. Venc.: " + dtv);
			
			// Status text priority: settled first, then split ("S" or "MULT"), otherwise open;
			// without the "S" flag the text is blank.
			if(permiteBaixarDesd != null){
				if(permiteBaixarDesd.equals("S")){
					if(creceber.getIsBaixado() != null && creceber.getIsBaixado().equals("S")){  //se for paga
						obstitulo.setText("Obs.: Título Baixado");
					}else{
						if(creceber.getIsDesdobrado() != null && creceber.getIsDesdobrado().equals("S")){ //se foi desdobrada
							obstitulo.setText("Obs.: Título Desdobrado");
						}else{
							if(creceber.getIsDesdobrado() != null && creceber.getIsDesdobrado().equals("MULT")){ //se foi desdobrada
								obstitulo.setText("Obs.: Título Desdobrado");
							}else{
								obstitulo.setText("Obs.: Título em Aberto");
							}
							
						}
					}
					
				}else
					obstitulo.setText("");
			}else
				obstitulo.setText("");
			
			if(permiteBaixarDesd != null){
			if(permiteBaixarDesd.equals("S")){
				if(((creceber.getIsBaixado() == null) || !(creceber.getIsBaixado().equals("S")))
						&& ((creceber.getIsDesdobrado() == null) || !(creceber.getIsDesdobrado().equals("S")))
						&& creceber.getIsDesdobrado() != null){
					creceber.getIsDesdobrado().equalsIgnoreCase("MULT");
				}
					
				// The tag carries the row's title so the shared listener acts on whatever title
				// the recycled row currently shows.
				chk.setTag(creceber);
				
				View.OnClickListener listener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CheckBox chk = (CheckBox) v;
						Creceber creceber = (Creceber) chk.getTag();
						if(chk.isChecked()){
							
							if(!titulosSelecionados.contains(creceber)){
								titulosSelecionados.add(creceber);
							}
						
						}else {
							if(titulosSelecionados.contains(creceber)){
								titulosSelecionados.remove(creceber);
							}
							
						}
						
					}
				};
				
				chk.setOnClickListener(listener);
				
				// Explicitly set both ways because a recycled checkbox would otherwise keep the
				// previous row's checked state.
				if(titulosSelecionados.contains(creceber)){
					chk.setChecked(true);
				}else{
					chk.setChecked(false);
				}
		
				View.OnClickListener listener1 = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Only "S" blocks settling; a title split as "MULT" still opens
						// BaixaTitulosActivity with the title in the "bundle" extra.
						if(creceber2.getIsDesdobrado() != null && creceber2.getIsDesdobrado().equals("S")){
							Toast.makeText(context,"Não é possível dar baixa em uma conta já desdobrada!", Toast.LENGTH_LONG).show();
						}else{
							Intent intent = new Intent(context, BaixaTitulosActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("creceber", creceber2);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						}
						
					}
				};
					
				btnbaixar.setOnClickListener(listener1);
					
			}
			}
			
			// Colours the due date red when it is before today and blue when after; a title due
			// today keeps the current colour, and parse failures leave data1 or data2 null.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Date data1 = null;
			Date data2 = null;
			try {
				data1 = format.parse(dtv);
				String dth = format.format(new Date());
				data2 = format.parse(dth);
			
				
				if(data2.after(data1)){
					tvpr3.setTextColor(Color.RED);
				}else if(data2.before(data1)){
					tvpr3.setTextColor(Color.BLUE);
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
			}catch (Exception e) {
			}
			
			tvpr4.setText("Cod.Cob.: " + creceber.getCodcob());
			
			tvpr5.setText("Valor: " + creceber.getValor());
			
			InfoFinanCliente info = negocioCliente.retornaParametroCliente(creceber.getCodcli());	
			
			// Days late is zero when either date failed to parse, so such titles get no interest
			// or fine.
			Integer atraso = (data1 != null && data2 != null) ? atraso(data1,data2) : 0;
			
			// Grace days are subtracted from the count; e.g. 13 days late with 3 grace days gives
			// 10, and a result of zero or less means no charges.
			if(parametroFinanceiro != null && parametroFinanceiro.getDiasatrasojuros() > 0){
				atraso = atraso - parametroFinanceiro.getDiasatrasojuros();
			}
			
			diasatraso.setText("Atraso: " + atraso);
			
			if(atraso > 0){
				diasatraso.setTextColor(Color.RED);
			}else{
				diasatraso.setTextColor(Color.BLUE);
			}
			
		
			Double valormulta=0.0;
			Double valorjuros=0.0;
			// A null or literal "null" value counts as 0.0.
			Double valorcreceber = Double.valueOf(creceber.getValor() != null && !creceber.getValor().equals("null") ? creceber.getValor() : "0.0");
			
			// A client setting that is null, empty or "S" means interest is charged.
			if(info.getCobraJuros() == null || info.getCobraJuros().equals("") || info.getCobraJuros().equals("S")){
				if(parametroFinanceiro != null && atraso > 0){
					//Calcula juros
					Double perjuro = (parametroFinanceiro.getTxjuros() / 30.0) * atraso;
					// Monthly rate is spread per day; e.g. rate 3 and 10 days late gives 3/30*10 =
					// 1%, so a value of 200 yields interest 2.00.
					perjuro = perjuro / 100;
					valorjuros = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(valorcreceber * perjuro)));
				}
			}
			
			// The fine uses the same null, empty or "S" rule and is a flat percentage once late;
			// e.g. 2% of 200 is 4.00, giving 206.00 to pay with the interest above.
			if(info.getCobraMulta() == null || info.getCobraMulta().equals("") || info.getCobraMulta().equals("S")){
				if(parametroFinanceiro != null && atraso > 0){
					//Calcula multa caso esteja atrasada
					Double permulta = parametroFinanceiro.getPermulta();
					permulta = permulta / 100;
					valormulta = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(valorcreceber * permulta)));
				}
			}
			
			Double valorpagar = valorcreceber + valorjuros + valormulta;
			
			juros.setText("Vl.Juro: " + valorjuros);
			multa.setText("Vl.Multa: "+ valormulta);
			
			vlpagar.setText("Vl.Pagar: "+ Utils.converterDoubleDoisDecimais2(String.valueOf(valorpagar)));
			if(atraso > 0){
				vlpagar.setTextColor(Color.RED);
			}else{
				vlpagar.setTextColor(Color.BLUE);
			}
				
			return rowView;
		}

		public List<Creceber> getItens_exibicao() {
			return itens_exibicao;
		}

		public void setItens_exibicao(List<Creceber> itens_exibicao) {
			this.itens_exibicao = itens_exibicao;
		}

		public List<Creceber> getItens() {
			return itens;
		}

		public void setItens(List<Creceber> itens) {
			this.itens = itens;
		}
		
		
	}
	

	/**
	 * Opens the filter dialog and attaches its handlers; each call builds a new dialog, so
	 * listeners belong to that instance only.
	 */
	private void filtroAvancado(){
		this.filtroAvancadoTitulos = new FiltroAvancadoTitulos(this);
		this.filtroAvancadoTitulos.show();
				
		filtroAvancadoTitulos.getBtntodos().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// "All" reloads every title regardless of filters and redraws the list.
				listaTitulos = negocioCliente.retornarTodosTitulos();
				
				carregarLista(0,TitulosActivity.this);
				
				filtroAvancadoTitulos.dismiss();
				
			}
		});
		
		filtroAvancadoTitulos.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Empty strings stand for criteria left unset.
				String nomeCli = filtroAvancadoTitulos.getEdtFiltroCliente().getText().toString();
								
				Praca p = (Praca) filtroAvancadoTitulos.getPraca().getSelectedItem();
				String codpraca = "";
				if (p != null)				
					  codpraca = String.valueOf(p.getCodpraca());
				
				String filial = "";
				Filiais f = (Filiais) filtroAvancadoTitulos.getFilial().getSelectedItem();
				if (f != null)				
					  filial = f.getFiliaisCodigo();
				
				String codcob = "";
				CobrancaTitulo ct = (CobrancaTitulo) filtroAvancadoTitulos.getCobranca().getSelectedItem();
				if (ct != null)				
					  codcob = ct.getCodcob();
				
				String dtvencini = filtroAvancadoTitulos.getDtvencini().getText().toString();
				// Text without "/" is the placeholder rather than a chosen date, so it becomes
				// empty.
				if(dtvencini == null || !dtvencini.contains("/") || dtvencini.equalsIgnoreCase("Dt. Inicial")){
					dtvencini = ""; 
				}
				
				String dtvencfim = filtroAvancadoTitulos.getDtvencfim().getText().toString();
				if(dtvencfim == null || !dtvencfim.contains("/") || dtvencfim.equalsIgnoreCase("Dt. Inicial")){
					dtvencfim = ""; 
				}
				
				// Maps the popup's menu titles to search column keys; any other title leaves the
				// key empty.
				String tipoCli = "";
				if(tipoFiltro.equals("Nome")){
	    			tipoCli = "cliente";
	    		}else if(tipoFiltro.equals("Cidade")){
	    			tipoCli = "cidade";
	    		}else if(tipoFiltro.equals("Codigo")){
	    			tipoCli = "codcli";
	    		}
			    
				List<Creceber> listaaux = negocioCliente.retornarTitulosFiltros(nomeCli.toUpperCase(),codpraca,filial,dtvencfim,dtvencini,tipoCli,codcob);
				
				listaTitulos = new ArrayList<Creceber>();
				
				// rdtodos keeps everything; rdavencer keeps titles due after today, rdvencidos
				// those due before today, so titles due today appear in neither.
				int check = filtroAvancadoTitulos.radioGroupAcao.getCheckedRadioButtonId();
				
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				Date data1 = null;
				Date data2 = null;
				
				if(check == R.titulos.rdtodos){
					listaTitulos.addAll(listaaux);
				}else{
					for (Creceber creceber : listaaux) {
						data1 = null;
						try {
							data1 = format.parse(creceber.getDtvenc());
							String dth = format.format(new Date());
							data2 = format.parse(dth);
							
						} catch (ParseException e) {
							e.printStackTrace();
						}catch (NullPointerException e) {
						}catch (Exception e) {
						}
						if(check == R.titulos.rdavencer && data1 != null && data2 != null && data2.before(data1)){
							listaTitulos.add(creceber);
						}
						if(check == R.titulos.rdvencidos && data1 != null && data2 != null && data2.after(data1)){
							listaTitulos.add(creceber);
						}
					}
					
				}

				// Rebinds the adapter to the new listaTitulos before the count toast is shown.
				carregarLista(0,context);
				Toast.makeText(TitulosActivity.this, 
						"Títulos Filtrados: "+listaTitulos.size() ,
						Toast.LENGTH_LONG).show();
				
				filtroAvancadoTitulos.dismiss();
				
			}
		});
		
		this.filtroAvancadoTitulos.getBtnfiltro().setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(TitulosActivity.this, filtroAvancadoTitulos.getBtnfiltro());
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu_clientes, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                    	// The chosen title becomes both the field hint and tipoFiltro, which the
                    	// filter button reads.
                    	filtroAvancadoTitulos.getEdtFiltroCliente().setHint(item.getTitle());
                    	tipoFiltro = item.getTitle().toString();
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
				
			}
		});
		
		this.filtroAvancadoTitulos.getDtvencini().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Activity-managed dialogs: onCreateDialog runs once per id and the dialog is then
				// reused.
				showDialog(FILTRO);
			}
		});
		
		this.filtroAvancadoTitulos.getDtvencfim().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DESDOBRAR);
			}
		});
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
			Calendar calendario = Calendar.getInstance();
			int ano = calendario.get(Calendar.YEAR);
			int mes = calendario.get(Calendar.MONTH);
			int dia = calendario.get(Calendar.DAY_OF_MONTH);

			switch (id) {
			case FILTRO:
				
				dialog = new DatePickerDialog(this,
                        mDateSetListenerVencini, ano, mes, dia);
				((DatePickerDialog) dialog).setTitle("Escolha a data");
				
				break;
			case DESDOBRAR:
				dialog = new DatePickerDialog(this,
                        mDateSetListenerVencFim, ano, mes, dia);
				((DatePickerDialog) dialog).setTitle("Escolha a data");
				break;
				
			}
		return dialog;
		
	}
	
	public DatePickerDialog.OnDateSetListener mDateSetListenerVencini =
            new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added; day 5 and monthOfYear 2 give
					// "05/03/" followed by the year, matching the dd/MM/yyyy format used for
					// filtering.
					String data = new StringBuilder().append(dayOfMonth<10? "0"+dayOfMonth : dayOfMonth).append("/")
							.append((monthOfYear+1) < 10 ? "0"+(monthOfYear+1) : (monthOfYear+1)).append("/")
							.append(year).toString();
					filtroAvancadoTitulos.getDtvencini().setText(data);
				}
            };
    
           
    /**
     * Same formatting as the start-date listener, written into the end-date field.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListenerVencFim =
         new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String data = new StringBuilder().append(dayOfMonth<10? "0"+dayOfMonth : dayOfMonth).append("/")
						.append((monthOfYear+1) < 10 ? "0"+(monthOfYear+1) : (monthOfYear+1)).append("/")
						.append(year).toString();
					filtroAvancadoTitulos.getDtvencfim().setText(data);
			}
         };
	 
	 
    /**
     * Joda days between due date and today, positive when overdue; e.g. due on the 1st and today
     * the 11th of the same month gives 10.
     */
    private Integer atraso(Date data1,Date data2){
    	Integer dias = 0;
    	DateTime dt1 = new DateTime(data1.getTime());
		DateTime dt2 = new DateTime(data2.getTime());
		
		dias = Days.daysBetween(dt1, dt2).getDays();
    	
    	return dias;
    }
	 
}
