/*
 * Builds a full-screen product filter dialog with text fields for code and description, three
 * multi-select pickers for department, section and brand, and a row of filter buttons. Department,
 * section and brand lists are loaded once through NegocioProduto when the dialog is built. Each
 * picker opens an AlertDialog whose check clicks edit an index list live; the positive button then
 * turns those indices into the selected-values list and the picker button's caption. Choosing
 * departments reloads the section list and clears any section choice. Hosting code reads the
 * results and wires the filter buttons through the public fields and getters.
 */
package br.com.evbera.utilidades;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Departamento;
import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Secao;
import br.com.evbera.negocios.NegocioProduto;

import java.util.ArrayList;
import java.util.List;

public class FiltroAvancadoProduto extends Dialog{
	
	private Context mContext;
	
	public EditText etcod;
	public EditText etdesc;
	
	/**
	 * Positions into listaDepartamentos, appended in the order the user checks them, so captions
	 * and codes follow click order rather than list order.
	 */
	private ArrayList<Integer> departamentosIndex;
	private Button btnDepto;	
	private List<String> departamentosSelecionados;
	
	/**
	 * Positions into listaSecoes; they only make sense against the current listaSecoes, which is
	 * why every department change resets this list.
	 */
	private ArrayList<Integer> secaoIndex;
	private Button btnSecao;
	private List<String> secoesSelecionados;
	
	private ArrayList<Integer> marcaIndex;
	private Button btnMarca;
	/**
	 * Unlike departments and sections, brands are recorded by their description text, not by a
	 * code.
	 */
	private List<String> marcaSelecionados;
	
	private List<Departamento> listaDepartamentos;
	/**
	 * Starts as every section and is replaced with the sections of the chosen departments whenever
	 * the department selection is confirmed.
	 */
	private List<Secao> listaSecoes;
	private List<Marcas> listaMarcas;
	
	private NegocioProduto negocioProduto;
	
	/**
	 * No click listener is attached to this or the other filter buttons in this class, so their
	 * behaviour comes from whoever holds the dialog.
	 */
	public Button btnfiltrar;
	
	public Button btntodos;
	public Button btnoferta;
	public Button btnsemestoque;
	public Button btnsempreco;
	public Button btnnovos;
	public Button btndescqtde;
	public Button btnvencidos;
	
	/**
	 * Only stored and returned here; nothing in this class fills or reads it.
	 */
	private List<Produto> listaProdutos;
	
	/**
	 * Construtor da classe FiltroAvancadoProduto
	 * @param context
	 */
	public FiltroAvancadoProduto(Context context) {
		super(context);
		mContext = context;
		// The layout must be set before init() runs, because init() looks up every view by id in
		// it.
		setContentView(R.layout.filtroavancadoproduto);
		setTitle("Filtro Avançado");
		
		// Seta o tamanho da tela do dialog para full screen
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Sizing the window attributes to the display's height and width makes the dialog cover
		// the whole screen.
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		negocioProduto = new NegocioProduto(mContext);
		
		// Inicializa as listas
		listaDepartamentos = negocioProduto.retornaDepartamentos();
		// The section picker initially offers all sections, since no department has been chosen
		// yet.
		listaSecoes = negocioProduto.retornaTodasSecoes();
		listaMarcas = negocioProduto.retornarMarcas();
		
		// Chama o método init para inicializar todos os componentes
		init();
		
		// Fecha o teclado virtual
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This needs etcod's window token, so it can only run after init() has looked up the
		// field.
		imm.hideSoftInputFromWindow(etcod.getWindowToken(), 0);
		// Esconde o teclado virtual sempre que o dialog é mostrado na tela
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/*
	 * Inicializa todos os componentes do dialog de filtro de produtos
	 */
	private void init(){
		
		// Código e descrição
		etcod = (EditText)findViewById(br.com.evbera.activities.R.filtroproduto.etcod);
		etdesc = (EditText)findViewById(br.com.evbera.activities.R.filtroproduto.etdesc);
		
		departamentosIndex = new ArrayList<Integer>();
    	
    	// Departamento
    	btnDepto = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnDepto);
    	btnDepto.setText("TODOS");
    	
    	departamentosSelecionados = new ArrayList<String>();
    	
    	departamentosSelecionados.add("TODOS");
    	
    	btnDepto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogDepartamentos();
				
			}
		});
    	
    	secaoIndex = new ArrayList<Integer>();
    	
    	// Seção
    	btnSecao = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnSecao);
    	btnSecao.setText("TODOS");
    	
    	// With no sections loaded, the button is disabled so the picker cannot be opened over an
    	// empty list.
    	if(listaSecoes == null || listaSecoes.isEmpty()){
    		
    		btnSecao.setEnabled(false);
    		
    	}
    	
    	secoesSelecionados = new ArrayList<String>();
    	
    	secoesSelecionados.add("TODOS");
    	
    	btnSecao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogSecoes();
				
			}
		});
    	
    	marcaIndex = new ArrayList<Integer>();
    	
    	// Marca
    	btnMarca = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnMarca);
    	btnMarca.setText("TODOS");
    	
    	marcaSelecionados = new ArrayList<String>();
    	
    	marcaSelecionados.add("TODOS");
    	
    	btnMarca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogMarcas();
				
			}
		});
    	
    	// The filter buttons are only looked up here; callers attach their listeners through the
    	// getters.
    	btnfiltrar = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnfiltrar);
    	
    	btntodos = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btntodos);
    	btnoferta = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnoferta);
    	btnsemestoque = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnsemest);
    	btnsempreco = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnsempreco);
    	btnnovos = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btnnovos);
    	btndescqtde = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btndescqt);
    	btnvencidos = (Button)findViewById(br.com.evbera.activities.R.filtroproduto.btvencidos);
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

	public Button getBtnfiltrar() {
		return btnfiltrar;
	}

	public void setBtnfiltrar(Button btnfiltrar) {
		this.btnfiltrar = btnfiltrar;
	}

	public List<Produto> getListaProdutos() {
		return listaProdutos;
	}

	public void setListaProdutos(List<Produto> listaProdutos) {
		this.listaProdutos = listaProdutos;
	}

	public Button getBtntodos() {
		return btntodos;
	}

	public void setBtntodos(Button btntodos) {
		this.btntodos = btntodos;
	}

	public Button getBtnoferta() {
		return btnoferta;
	}

	public void setBtnoferta(Button btnoferta) {
		this.btnoferta = btnoferta;
	}

	public Button getBtnsemestoque() {
		return btnsemestoque;
	}

	public void setBtnsemestoque(Button btnsemestoque) {
		this.btnsemestoque = btnsemestoque;
	}

	public Button getBtnsempreco() {
		return btnsempreco;
	}

	public void setBtnsempreco(Button btnsempreco) {
		this.btnsempreco = btnsempreco;
	}

	public Button getBtnnovos() {
		return btnnovos;
	}

	public void setBtnnovos(Button btnnovos) {
		this.btnnovos = btnnovos;
	}

	public Button getBtndescqtde() {
		return btndescqtde;
	}

	public void setBtndescqtde(Button btndescqtde) {
		this.btndescqtde = btndescqtde;
	}

	/**
	 * Shows every department as a checkable item and lets the user confirm, cancel or reset to
	 * all. The positive button converts the checked positions into codes, updates the caption and
	 * reloads sections for those departments.
	 */
	public void dialogDepartamentos(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		String[] list = new String[listaDepartamentos.size()];
		
		// The check listener changes departamentosIndex while the dialog is open, so a copy is
		// taken first for Cancel to restore.
		final ArrayList<Integer> departamentosIndexAnterior = new ArrayList<Integer>(departamentosIndex);
		
		boolean[] selecionados = new boolean[listaDepartamentos.size()];
		
		for(int i = 0; i < listaDepartamentos.size(); i++){
			
			list[i] = listaDepartamentos.get(i).getDepartamentoDescricao();
			
		}
		
		if(departamentosIndex != null && departamentosIndex.size() > 0){
			
			for(Integer i : departamentosIndex){
				
				// Each stored index came from the "which" position of this same list, so it maps
				// directly onto the checked-items array.
				selecionados[i] = true;
				
			}
			
		}else{
			
			// A null checked-items array makes AlertDialog show every item unchecked.
			selecionados = null;
			
		}
		
		builder.setTitle("Selecione o(s) Departamento(s)")
		.setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(departamentosIndex != null && departamentosIndex.size() > 0){
					
					if(departamentosIndex.size() != listaDepartamentos.size()){
					
						int count = 0;
					
						String deptos = "";
						
						String[] deptosFiltro = new String[departamentosIndex.size()];
						
						departamentosSelecionados = new ArrayList<String>();
						
						for (int i = 0; i < departamentosIndex.size(); i++) {
							
							// Codes are added to the caption only while count is 0 to 8, so at
							// most nine appear. With three departments checked, the caption is
							// their three codes joined by commas; with twelve, it is the first
							// nine followed by "...".
							if(count <= 8){
								deptos = deptos + listaDepartamentos.get(departamentosIndex.get(i)).getDepartamentoCODEPTO() + ",";
							}
							
							// The filter array receives every checked code, not just those shown
							// in the caption.
							deptosFiltro[i] = listaDepartamentos.get(departamentosIndex.get(i)).getDepartamentoCODEPTO();
							
							departamentosSelecionados.add(listaDepartamentos.get(departamentosIndex.get(i)).getDepartamentoCODEPTO());
							
							count++;
							
						}
						
						// Drops the trailing comma. The outer size check guarantees at least one
						// code was appended, so a comma is always present.
						deptos = deptos.substring(0, deptos.lastIndexOf(","));
						
						if(count <= 8){
							
							btnDepto.setText(deptos);
							
						}else{
							
							btnDepto.setText(deptos + "...");
							
						}
						
						// Sections now come from the chosen departments. Old section positions
						// would point at different entries of the new list, so the section choice
						// is cleared and the button is enabled only if sections exist.
						listaSecoes = negocioProduto.retornaSecoesDepto(deptosFiltro);
						
						if(listaSecoes != null && !listaSecoes.isEmpty()){
							
							btnSecao.setEnabled(true);
							btnSecao.setText("TODOS");
							
							secaoIndex = new ArrayList<Integer>();
							
							secoesSelecionados = new ArrayList<String>();
							
						}else{
							
							btnSecao.setEnabled(false);
							btnSecao.setText("TODOS");
							
							secaoIndex = new ArrayList<Integer>();
							
							secoesSelecionados = new ArrayList<String>();
							
						}
						
					}else{
						
						btnDepto.setText("TODOS");
						
						departamentosSelecionados = new ArrayList<String>();
						
						departamentosSelecionados.add("TODOS");
						
						departamentosIndex = new ArrayList<Integer>();
						
						listaSecoes = negocioProduto.retornaTodasSecoes();
						
						btnSecao.setEnabled(listaSecoes != null && !listaSecoes.isEmpty());
						
						btnSecao.setText("TODOS");
						
						secaoIndex = new ArrayList<Integer>();
						
						secoesSelecionados = new ArrayList<String>();
						
					}
					
				}else{
					
					// Confirming with nothing checked warns the user and falls back to all
					// departments and all sections.
					Toast.makeText(mContext, "Nenhum Departamento Selecionado!", Toast.LENGTH_LONG).show();
					
					btnDepto.setText("TODOS");
					
					departamentosSelecionados = new ArrayList<String>();
					
					departamentosSelecionados.add("TODOS");
					
					listaSecoes = negocioProduto.retornaTodasSecoes();
					
					btnSecao.setEnabled(listaSecoes != null && !listaSecoes.isEmpty());
					
					btnSecao.setText("TODOS");
					
					secaoIndex = new ArrayList<Integer>();
					
					secoesSelecionados = new ArrayList<String>();
					
				}
				
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restores the snapshot so checks toggled before cancelling are discarded.
				departamentosIndex = departamentosIndexAnterior;
			}
		})
		.setNeutralButton("Todos", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				btnDepto.setText("TODOS");
				
				departamentosSelecionados = new ArrayList<String>();
				
				departamentosSelecionados.add("TODOS");
				
				departamentosIndex = new ArrayList<Integer>();
				
				// Resetting departments also reloads the full section list and clears the section
				// choice, because positions into the old list no longer apply.
				listaSecoes = negocioProduto.retornaTodasSecoes();
				
				btnSecao.setEnabled(listaSecoes != null && !listaSecoes.isEmpty());
				
				btnSecao.setText("TODOS");
				
				secaoIndex = new ArrayList<Integer>();
				
				secoesSelecionados = new ArrayList<String>();
				
			}
		})
		.setMultiChoiceItems(list, selecionados, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				
				if(isChecked){
					
					// Appending here is what puts the selection in click order.
					departamentosIndex.add(which);
					
				}else{
					
					if(departamentosIndex.contains(which)){
						
						// Boxing with Integer.valueOf makes this call ArrayList.remove(Object),
						// removing the value "which". A plain int would call remove(int) and
						// remove by position instead.
						departamentosIndex.remove(Integer.valueOf(which));
						
					}
					
				}
				
			}
		}).show();
		
	}
	
	/**
	 * Same flow as the department picker, but over the current listaSecoes, which may already be
	 * narrowed to the chosen departments. It records CODSEC values and does not trigger any
	 * further reload.
	 */
	public void dialogSecoes(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		String[] list = new String[listaSecoes.size()];
		
		// Snapshot restored by Cancel, because the check listener edits secaoIndex in place.
		final ArrayList<Integer> secaoIndexAnterior = new ArrayList<Integer>(secaoIndex);
		
		boolean[] selecionados = new boolean[listaSecoes.size()];
		
		for(int i = 0; i < listaSecoes.size(); i++){
			
			list[i] = listaSecoes.get(i).getSecaoDescricao();
			
		}
		
		if(secaoIndex != null && secaoIndex.size() > 0){
			
			for(Integer i : secaoIndex){
				
				selecionados[i] = true;
				
			}
			
		}else{
			
			selecionados = null;
			
		}
		
		builder.setTitle("Selecione a(s) Seção(ões)")
		.setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(secaoIndex != null && secaoIndex.size() > 0){
					
					if(secaoIndex.size() != listaSecoes.size()){
					
						int count = 0;
					
						String secoes = "";
						
						secoesSelecionados = new ArrayList<String>();
						
						for (Integer i : secaoIndex) {
							
							// The same cap applies as for departments: codes are added while count
							// is 0 to 8, and captions for more than eight sections end in "...".
							if(count <= 8){
								secoes = secoes + listaSecoes.get(i).getSecaoCODSEC() + ',';
							}
							
							secoesSelecionados.add(listaSecoes.get(i).getSecaoCODSEC());
							
							count++;
							
						}
						
						secoes = secoes.substring(0, secoes.lastIndexOf(","));
						
						if(count <= 8){
							
							btnSecao.setText(secoes);
							
						}else{
							
							btnSecao.setText(secoes + "...");
							
						}
						
					}else{
						
						btnSecao.setText("TODOS");
						
						secoesSelecionados = new ArrayList<String>();
						
						secoesSelecionados.add("TODOS");
						
						secaoIndex = new ArrayList<Integer>();
						
					}
					
				}else{
					
					Toast.makeText(mContext, "Nenhuma Seção Selecionada!", Toast.LENGTH_LONG).show();
					
					btnSecao.setText("TODOS");
					
					secoesSelecionados = new ArrayList<String>();
					
					secoesSelecionados.add("TODOS");
					
				}
				
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				secaoIndex = secaoIndexAnterior;
			}
		})
		.setNeutralButton("Todos", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				btnSecao.setText("TODOS");
				
				secoesSelecionados = new ArrayList<String>();
				
				secoesSelecionados.add("TODOS");
				
				secaoIndex = new ArrayList<Integer>();
				
			}
		})
		.setMultiChoiceItems(list, selecionados, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				
				if(isChecked){
					
					secaoIndex.add(which);
					
				}else{
					
					if(secaoIndex.contains(which)){
						
						secaoIndex.remove(Integer.valueOf(which));
						
					}
					
				}
				
			}
		}).show();
		
	}
	
	/**
	 * Brand picker following the same pattern, but it records brand descriptions and uses a
	 * shorter caption limit. Its Cancel handler takes no action.
	 */
	public void dialogMarcas(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		String[] list = new String[listaMarcas.size()];
		
		boolean[] selecionados = new boolean[listaMarcas.size()];
		
		for(int i = 0; i < listaMarcas.size(); i++){
			
			list[i] = listaMarcas.get(i).getDescricao();
			
		}
		
		if(marcaIndex != null && marcaIndex.size() > 0){
			
			for(Integer i : marcaIndex){
				
				selecionados[i] = true;
				
			}
			
		}else{
			
			selecionados = null;
			
		}
		
		builder.setTitle("Selecione a(s) Marca(s)")
		.setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(marcaIndex != null && marcaIndex.size() > 0){
					
					if(marcaIndex.size() != listaMarcas.size()){
					
						int count = 0;
					
						String marcas = "";
						
						marcaSelecionados = new ArrayList<String>();
						
						for (Integer i : marcaIndex) {
							
							// Descriptions are longer than codes, so only counts 0 to 4 are added,
							// giving at most five names. With seven brands checked, the caption is
							// the first five names followed by "...".
							if(count <= 4){
								marcas = marcas + listaMarcas.get(i).getDescricao() + ',';
							}
							
							marcaSelecionados.add(listaMarcas.get(i).getDescricao());
							
							count++;
							
						}
						
						// Removes the trailing comma; at least one description was appended, so
						// one exists.
						marcas = marcas.substring(0, marcas.lastIndexOf(","));
						
						if(count <= 4){
							
							btnMarca.setText(marcas);
							
						}else{
							
							btnMarca.setText(marcas + "...");
							
						}
						
					}else{
						
						btnMarca.setText("TODOS");
						
						marcaSelecionados = new ArrayList<String>();
						
						marcaSelecionados.add("TODOS");
						
						marcaIndex = new ArrayList<Integer>();
						
					}
					
				}else{
					
					Toast.makeText(mContext, "Nenhuma Marca Selecionada!", Toast.LENGTH_LONG).show();
					
					btnMarca.setText("TODOS");
					
					marcaSelecionados = new ArrayList<String>();
					
					marcaSelecionados.add("TODOS");
					
				}
				
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNeutralButton("Todos", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				btnMarca.setText("TODOS");
				
				marcaSelecionados = new ArrayList<String>();
				
				marcaSelecionados.add("TODOS");
				
				// Clearing the indices means the next opening shows every brand unchecked.
				marcaIndex = new ArrayList<Integer>();
				
			}
		})
		.setMultiChoiceItems(list, selecionados, new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				
				if(isChecked){
					
					marcaIndex.add(which);
					
				}else{
					
					if(marcaIndex.contains(which)){
						
						marcaIndex.remove(Integer.valueOf(which));
						
					}
					
				}
				
			}
		}).show();
		
	}

	public Button getBtnDepto() {
		return btnDepto;
	}

	public void setBtnDepto(Button btnDepto) {
		this.btnDepto = btnDepto;
	}

	public Button getBtnSecao() {
		return btnSecao;
	}

	public void setBtnSecao(Button btnSecao) {
		this.btnSecao = btnSecao;
	}

	public Button getBtnMarca() {
		return btnMarca;
	}

	public void setBtnMarca(Button btnMarca) {
		this.btnMarca = btnMarca;
	}

	public List<String> getDepartamentosSelecionados() {
		return departamentosSelecionados;
	}

	public void setDepartamentosSelecionados(
			List<String> departamentosSelecionados) {
		this.departamentosSelecionados = departamentosSelecionados;
	}

	public List<String> getSecoesSelecionados() {
		return secoesSelecionados;
	}

	public void setSecoesSelecionados(List<String> secoesSelecionados) {
		this.secoesSelecionados = secoesSelecionados;
	}

	public List<String> getMarcaSelecionados() {
		return marcaSelecionados;
	}

	public void setMarcaSelecionados(List<String> marcaSelecionados) {
		this.marcaSelecionados = marcaSelecionados;
	}

	public Button getBtnvencidos() {
		return btnvencidos;
	}

	public void setBtnvencidos(Button btnvencidos) {
		this.btnvencidos = btnvencidos;
	}
	
}
