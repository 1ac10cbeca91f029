/*
 * Lets the user split one or more receivable titles into new installments, then saves the result.
 * init reads the main Creceber and the selected titles from the intent bundle and copies each
 * title into a TitulosBaixados. When the title is already split ("S"), it loads the stored
 * installments into listaTitulos, which feeds the ListView. The add button opens
 * DialogParcelaDesdobramento, and a long click removes an installment; both rebuild the adapter
 * and recompute the shared soma, remaining amount and vlDesdobramento. Finalizar saves through
 * NegocioBaixarTitulos only when the installments total exactly vltotal, then marks the originals
 * through NegocioCliente.
 */
package br.com.evbera.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogParcelaDesdobramento;
import br.com.evbera.utilidades.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@TargetApi(16)
public class DesdobrarTitulosActivity extends Activity {

	private TextView numnota, prestacao, dtemissao, dtvenc,valor, vlacumulado;
	private ListView listaDesdobramento;
	private Button  cancelar,finalizar,btnAddParcela,btdtbaixa;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private Creceber creceber;
	private Bundle bundle;
	/**
	 * Installments being edited. The adapter reads this list directly by position, and finalizar
	 * persists it.
	 */
	private List<TitulosBaixados> listaTitulos;
	private List<Cobranca> listaCobranca;
	/**
	 * Empty while the remaining amount is zero or positive; otherwise it holds "-" plus the
	 * formatted remainder. The dialog's OK handler checks it to decide whether a typed value must
	 * be made negative.
	 */
	private String vlDesdobramento;
	/**
	 * Comma-joined numnota, numvenda and prest of every selected title. Each new installment and
	 * each original record carries them.
	 */
	private String notasOriginais, vendasOriginais, prestOriginais;
	/**
	 * Shared instance that retornaTituloSelecionado writes into and returns; later calls with
	 * opcao true replace it.
	 */
	TitulosBaixados tituloSelecionado = new TitulosBaixados();
	List<TitulosBaixados> titulosBaixadosSelecionados = new ArrayList<TitulosBaixados>();
	List<Creceber> titulosSelecionados = new ArrayList<Creceber>();
	
	/**
	 * Value of the main title after Utils.converterDoubleDoisDecimais2. The installments must add
	 * up to exactly this.
	 */
	private Double vltotal;
	/**
	 * Running total of the installments, recomputed after each add or removal. Its difference from
	 * vltotal becomes the dialog's default value.
	 */
	Double soma = 0.0;
	private Long codvend;
	/**
	 * Already stored installments (those with an id) removed while editing. They are deleted only
	 * when finalizar succeeds.
	 */
	private List<TitulosBaixados> listaExclusao;
	/**
	 * True when the main title's isDesdobrado flag is "S". In that case existing installments are
	 * loaded and updated instead of created.
	 */
	private Boolean edicao;
	private DialogParcelaDesdobramento diDesdob;
	SimpleDateFormat dateFormat;
	private Boolean isMultiplyTitulos = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desdobrartitulos);
		// init must run first because it creates negocioCliente and reads creceber, which the
		// title line below needs.
		init();
		String nomeCliente = negocioCliente.retornaUnicoCliente(creceber.getCodcli());
		setTitle("Cliente: " + creceber.getCodcli() + "- "+ nomeCliente);
		finalizar();
		cancelar();
		removerParcela();
		addParcela();
	}
	@SuppressWarnings("unchecked")
	public void init(){
		edicao = false;
		// The caller must pass a bundle under "bundle" holding "creceber" and
		// "titulosSelecionados".
		bundle = getIntent().getBundleExtra("bundle");
		creceber = (Creceber) bundle.getSerializable("creceber");
		titulosSelecionados = (List<Creceber>) bundle.getSerializable("titulosSelecionados");
		
		notasOriginais = "";
		vendasOriginais = "";
		prestOriginais = "";
		
		// Called with opcao false, so it fills the existing tituloSelecionado instance from the
		// main title.
		tituloSelecionado =  retornaTituloSelecionado(creceber,false);
		
		// Each selected title gets its own fresh copy (opcao true). After this loop,
		// tituloSelecionado refers to the copy of the last selected title.
		if(titulosSelecionados!=null && titulosSelecionados.size()>0){
			for (Creceber creceberSelecionados : titulosSelecionados) {
				TitulosBaixados creceberRetornado = new TitulosBaixados();
				creceberRetornado = retornaTituloSelecionado(creceberSelecionados,true);
				titulosBaixadosSelecionados.add(creceberRetornado);
			}
			if(titulosSelecionados!=null && titulosSelecionados.size()>1){
				isMultiplyTitulos = true;
			}else{
				isMultiplyTitulos = false;
			}
		}else{
			isMultiplyTitulos = false;
		}
		
		// Requires titulosSelecionados to be non-null with at least one entry. With an empty list,
		// lastIndexOf returns -1 and substring(0, -1) throws. Example: notas 10 and 11 build
		// "10,11," and then trim to "10,11".
		for(Creceber i : titulosSelecionados){
			notasOriginais = notasOriginais + i.getNumnota()+",";
			vendasOriginais = vendasOriginais + i.getNumvenda()+",";
			prestOriginais = prestOriginais + i.getPrest()+"," ;
		}
		notasOriginais = notasOriginais.substring(0,notasOriginais.lastIndexOf(","));
		vendasOriginais = vendasOriginais.substring(0,vendasOriginais.lastIndexOf(","));
		prestOriginais = prestOriginais.substring(0,prestOriginais.lastIndexOf(","));
		
		vltotal = 0.0;
		vltotal = Double.valueOf(Utils.converterDoubleDoisDecimais2(creceber.getValor()));
		listaExclusao = new ArrayList<TitulosBaixados>();
		if(creceber.getIsDesdobrado()!=null && creceber.getIsDesdobrado().equals("S")){
			edicao = true;
		}else{
			edicao = false;
		}
		listaTitulos = new ArrayList<TitulosBaixados>();
		negocioCliente = new NegocioCliente(this.getApplicationContext());
		negocioPedido = new NegocioPedido(this.getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(this.getApplicationContext());
		negocioParametro = new NegocioParametro(this.getApplicationContext());
		codvend = negocioParametro.retornarCodVend();
		listaCobranca = new ArrayList<Cobranca>();
		//Instanciando a lista de titulos caso ocorra edição de desdobramento
		if(edicao){
			// Editing reloads the stored installments of this note and sale, replacing the empty
			// list.
			listaTitulos = negocioBaixarTitulos.retornarTituloDesdobramento(creceber.getNumnota(), creceber.getNumvenda());
		}else{
			listaTitulos = new ArrayList<TitulosBaixados>();
		}
		
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		
		numnota = (TextView) findViewById(R.desdobrartitulos.numnota);
		numnota.setText(creceber.getNumnota());
		
		prestacao = (TextView) findViewById(R.desdobrartitulos.prest);
		prestacao.setText(creceber.getPrest());
		
		dtemissao = (TextView) findViewById(R.desdobrartitulos.dtemissao);
		dtemissao.setText(creceber.getDtemissao());
		
		dtvenc = (TextView) findViewById(R.desdobrartitulos.dtvencimento);
		dtvenc.setText(creceber.getDtvenc());
		
		listaCobranca = negocioPedido.retornaCobrancas();
		
		valor = (TextView) findViewById(R.desdobrartitulos.valor);
		valor.setText(String.valueOf(Utils.converterDoubleDoisDecimais2(creceber.getValor())));
		
		vlacumulado = (TextView) findViewById(R.desdobrartitulos.valoracumulado);
		
		finalizar = (Button) findViewById(R.desdobrartitulos.finalizar);
		cancelar = (Button) findViewById(R.desdobrartitulos.cancelar);
		
		btnAddParcela = (Button) findViewById(R.desdobrartitulos.addparcela);
		// In edit mode the remaining label starts at zero and adding is blocked until a removal
		// reopens it. A new split starts with the full value remaining.
		if(edicao){
			btnAddParcela.setEnabled(false);
			btnAddParcela.setBackground(getResources().getDrawable(R.drawable.button_bl_normal_disable));
			vlacumulado.setText(Utils.converterDoubleDoisDecimais2("0.0"));
		}else{
			btnAddParcela.setEnabled(true);
			btnAddParcela.setBackground(getResources().getDrawable(R.drawable.button_bl_normal));
			vlacumulado.setText(Utils.converterDoubleDoisDecimais2(creceber.getValor()));
		}
		
		listaDesdobramento = (ListView) findViewById(R.desdobrartitulos.listadesdobramento);
		MyAdapter<TitulosBaixados> adapter = new MyAdapter<TitulosBaixados>(getApplicationContext(), R.layout.linhadetalhedesdobramento, listaTitulos);
		listaDesdobramento.setAdapter(adapter);
		
		// Today is formatted and reparsed so both dates are compared at day precision. An overdue
		// date turns red, a future one blue, and today keeps its default color. A null or
		// unparsable due date is simply left uncolored.
		try {
			Date data1 = dateFormat.parse(creceber.getDtvenc());
			String dth = dateFormat.format(new Date());
			Date data2 = dateFormat.parse(dth);
			if(data2.after(data1)){
				dtvenc.setTextColor(Color.RED);
			}else if(data2.before(data1)){
				dtvenc.setTextColor(Color.BLUE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}catch(Exception e){
			
		}
	}
	private void removerParcela() {
		// Returning true consumes the long click so no ordinary item click follows.
		listaDesdobramento.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, final long id) {
				//Executar a exclusão de uma parcela baseado na posição dela
				confirmacao(position);
				return true;
			}
		});
	}
	
	public void confirmacao(final int position){
		final AlertDialog dialogExclusao = new AlertDialog.Builder(this).create();
		dialogExclusao.setTitle("Exclusão de Parcela");
		dialogExclusao.setMessage("Tem certeza que deseja excluir a parcela?");
		dialogExclusao.setCancelable(true);
		dialogExclusao.setButton("Sim",new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int which) {
				// In edit mode only installments with an id are queued for deletion; new, unsaved
				// ones just leave the list.
				TitulosBaixados tit =  listaTitulos.get(position);
				if(edicao){
					if(tit.getId()!=null && !tit.getId().equals("")){
						listaExclusao.add(tit);
					}
				}
				listaTitulos.remove(position);
				MyAdapter<TitulosBaixados> adapter = new MyAdapter<TitulosBaixados>(getApplicationContext(), R.layout.linhadetalhedesdobramento, listaTitulos);
				listaDesdobramento.setAdapter(adapter);
				soma = 0.0;
				for (TitulosBaixados t : listaTitulos) {
					soma = soma + Double.valueOf(t.getValor());
				}
				// Example: vltotal 100 with 30 left in the list gives restante 70, which is shown
				// formatted while vlDesdobramento is cleared. A negative restante is shown with a
				// leading "-" and stored the same way.
				Double restante = (vltotal - soma);
				if(restante>=0){
					vlacumulado.setText(String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(restante))));
					vlDesdobramento = "";
				}else{
					String rs = String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(restante)));
					vlacumulado.setText("-"+rs);
					vlDesdobramento = "-"+rs;
				}
				soma = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(soma)));
				// Once the rounded sum no longer matches the total, the add button is re-enabled.
				if(!soma.equals(vltotal) && restante!=0){
					btnAddParcela.setEnabled(true);
					btnAddParcela.setBackground(getResources().getDrawable(R.drawable.button_bl_normal));
				}
			}
		});
		
		dialogExclusao.setButton2("Não", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogExclusao.dismiss();
			}
		});
		dialogExclusao.show();
	}
	
	private void addParcela() {
		
		btnAddParcela.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {				
				// The dialog receives the collection list, the position of the title's own
				// collection code, and the remaining amount as the default. Example: vltotal 100
				// and soma 40 give "60.0".
				diDesdob = new DialogParcelaDesdobramento(DesdobrarTitulosActivity.this,listaCobranca,findCob(creceber.getCodcob()),
						String.valueOf(vltotal-soma));
				
				// Tapping the due date opens dialog 1, and mDateSetListener writes the chosen date
				// back into this field.
				diDesdob.dtvenc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						showDialog(1);
					}
					
				});
				
				diDesdob.btnok.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(validarCampos()){
								TitulosBaixados baixados = new TitulosBaixados();
								baixados.setCodcli(creceber.getCodcli());
								baixados.setCodcob(((Cobranca)diDesdob.spcobranca.getSelectedItem()).getCobrancaCodCob());
								baixados.setDtemissao(creceber.getDtemissao());
								baixados.setDtvenc(diDesdob.dtvenc.getText().toString());
								baixados.setIsDesdobramento("S");
								baixados.setNumnota(creceber.getNumnota());
								int qtdParcelas = 0;
								for (TitulosBaixados existente : listaTitulos) {
									try {
										qtdParcelas = Math.max(qtdParcelas, Integer.parseInt(existente.getPrest()));
									} catch (NumberFormatException e) {
									}
								}
								// Installments are numbered after the highest existing number: the
								// new one is that number plus one.
								baixados.setPrest(String.valueOf(qtdParcelas+1));
								// When the remainder is negative, a positive typed value is
								// negated so the installment offsets the excess. Example: typed 20
								// becomes -20.
								if(vlDesdobramento!=null && !vlDesdobramento.isEmpty()){
									Double vlPosiNegat = Double.valueOf(vlDesdobramento);
									if(vlPosiNegat>=0.0){
										baixados.setValor(diDesdob.valor.getText().toString());
									}else{
										Double valorAtual = Double.parseDouble(diDesdob.valor.getText().toString());
										if(valorAtual>0){
											valorAtual = valorAtual*-1;
										}
										baixados.setValor(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
									}
								}else{
									baixados.setValor(diDesdob.valor.getText().toString());
								}
								baixados.setRecebido((diDesdob.recebido.isChecked() ? "S" : "N"));
								baixados.setCodvend(codvend);
								baixados.setTituloEnviado("N");
								baixados.setNumvenda(creceber.getNumvenda());
								baixados.setNumnotaOriginal(notasOriginais);
								baixados.setNumvendaOriginal(vendasOriginais);
								baixados.setPrestOriginal(prestOriginais);
								// The new installment gets the next prest number and the
								// comma-joined original identifiers.
								listaTitulos.add(baixados);
								diDesdob.dismiss();
								
								
								MyAdapter<TitulosBaixados> adapter = new MyAdapter<TitulosBaixados>(getApplicationContext(), R.layout.linhadetalhedesdobramento, listaTitulos);
								listaDesdobramento.setAdapter(adapter);
								soma = 0.0;
								// Both branches add the signed value, so soma is the plain signed
								// sum of all installments.
								for (TitulosBaixados baixados1 : listaTitulos) {
									double calculo = Double.parseDouble(baixados1.getValor());
									if(calculo>=0){
										soma = soma + calculo;
									}else{
										calculo = -1 * calculo;
										soma = soma - calculo;
									}
								}
								soma = Double.parseDouble(Utils.converterDoubleDoisDecimais2(String.valueOf(soma)));
								Double restante = (vltotal - soma);
								if(restante>=0){
									vlacumulado.setText(String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(restante))));
									vlDesdobramento = "";
								}else{
									String rs = String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(restante)));
									vlacumulado.setText("-"+rs);
									vlDesdobramento = "-"+rs;
								}
								soma = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(soma)));
								// Adding is disabled once the rounded sum equals the total
								// exactly.
								if(soma.equals(vltotal) && restante==0){
									btnAddParcela.setEnabled(false);
									btnAddParcela.setBackground(getResources().getDrawable(R.drawable.button_bl_normal_disable));
								}
							}
						}
				});
				diDesdob.show();
			}
		});
	}
	
	
	private boolean validarCampos() {
		boolean cont = false;
		// Checks value first, then due date, and shows a toast for the first empty field.
		if (diDesdob.valor
				.getText().toString() == null || diDesdob.valor
				.getText().toString().equals("")) {
			Toast.makeText(this, "Campo Valor Obrigatório!",
							Toast.LENGTH_LONG).show();
		} else if (diDesdob.dtvenc
				.getText().toString() == null || diDesdob.dtvenc
				.getText().toString().equals("")) {
			Toast.makeText(this,"Campo Dt.Venc. Obrigatório!",Toast.LENGTH_LONG).show();
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			String dt = diDesdob.dtvenc.getText().toString();
			if(!dt.equals("")){
				// Non-lenient parsing rejects impossible dates such as day 32 or month 13 instead
				// of rolling them over.
				dateFormat.setLenient(false);
				try{
					@SuppressWarnings("unused")
					Date validarData = dateFormat.parse(dt);
				}catch(ParseException e){
					Toast.makeText(this, "Data Inválida!",Toast.LENGTH_LONG).show();
					return cont;
				}
				
			}
			cont = true;
		}
		return cont;
	}
	private boolean validarValores(){
		boolean cont = true;
		Double soma =  0.0;
		for (TitulosBaixados t : listaTitulos) {
			soma = soma + Double.valueOf(t.getValor());
		}
		Double vl = soma;
		soma = soma + Double.valueOf(diDesdob.valor.getText().toString());
		soma = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(soma)));
		if(soma>vltotal){
			Double disponivel = (vltotal - vl);
			Toast.makeText(this, "A soma das parcelas ultrapassa o valor total! Valor máximo disponível para a parcela é de: R$"+Utils.converterDoubleDoisDecimais2(String.valueOf(disponivel)),Toast.LENGTH_LONG).show();
			cont = false;
		}
		return cont;
	}
	
	private void finalizar() {
		finalizar.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				try {
					
					// Finishing with no installments only shows a toast.
					if(!listaTitulos.isEmpty()){
						// Stops without saving unless the installments sum exactly to vltotal;
						// validarValoresFinalizar shows the reason.
						if(!validarValoresFinalizar()){
							return;
						}else{
							// For a new split, the original records are tagged "DESD" and
							// appended, then inserted together with the installments.
							if(!edicao){
								
								if(isMultiplyTitulos){
									for(TitulosBaixados baixados:titulosBaixadosSelecionados){
										baixados.setCodcob("DESD");
										baixados.setIsDesdobramento("S");
										baixados.setCodvend(codvend);
										baixados.setTituloEnviado("N");
										baixados.setNumnotaOriginal(notasOriginais);
										baixados.setNumvendaOriginal(vendasOriginais);
										baixados.setPrestOriginal(prestOriginais);
										listaTitulos.add(baixados);
									}
								}else{
									tituloSelecionado.setCodcob("DESD");
									tituloSelecionado.setIsDesdobramento("S");
									tituloSelecionado.setCodvend(codvend);
									tituloSelecionado.setTituloEnviado("N");
									tituloSelecionado.setNumnotaOriginal(notasOriginais);
									tituloSelecionado.setNumvendaOriginal(vendasOriginais);
									tituloSelecionado.setPrestOriginal(prestOriginais);
									listaTitulos.add(tituloSelecionado);
								}
								for(TitulosBaixados t : listaTitulos){
									negocioBaixarTitulos.inserirTituloDesdobrado(t);
								}
							}else{
								//Executar a exclusão das parcelas caso tenha algum item na listaExclusao
								if(!listaExclusao.isEmpty()){
									for (TitulosBaixados tit : listaExclusao) {
										negocioBaixarTitulos.deletarTitulo(String.valueOf(tit.getId()));
									}
								}
								//Inserir as parcelas novas (sem ID) e atualizar as já existentes
								for (TitulosBaixados t : listaTitulos) {
									if(t.getId()==null || t.getId().equals("")){
										negocioBaixarTitulos.inserirTituloDesdobrado(t);
									}else{
										negocioBaixarTitulos.atualizarTituloDesdobrando(t);
									}
								}
							}
							
							// isMultiplyTitulos is only true for more than one title, so this
							// branch always writes "MULT". Each selected title is pointed at the
							// main title's note, sale and prest.
							if(isMultiplyTitulos){
								String desdobramento = "S";
								if(titulosSelecionados.size()>1){
									desdobramento = "MULT";
								}
								for(Creceber creceberAtualizar : titulosSelecionados){
									creceberAtualizar.setIsBaixado("N");
									creceberAtualizar.setIsDesdobrado(desdobramento);
									creceberAtualizar.setNumnotaOriginal(creceber.getNumnota());
									creceberAtualizar.setNumvendaOriginal(creceber.getNumvenda());
									creceberAtualizar.setPrestOriginal(creceber.getPrest());
									negocioCliente.atualizarCreceber(creceberAtualizar,true);
								}
							}else{
								creceber.setIsBaixado("N");
								creceber.setIsDesdobrado("S");
								negocioCliente.atualizarCreceber(creceber,false);
							}
							// The activity closes only after every write above has returned
							// without an exception.
							Toast.makeText(getApplicationContext(), "Título Desdobrado com Sucesso!", Toast.LENGTH_LONG).show();
							finish();
						}
					}else{
						Toast.makeText(getApplicationContext(), "É necessário inserir parcelas!", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.w("TITULO", "Erro ao desdobrar título", e);
					Toast.makeText(getApplicationContext(), "Erro ao desdobrar título!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	private boolean validarValoresFinalizar(){
		boolean retorno = false;
		Double soma =  0.0;
		for (TitulosBaixados t : listaTitulos) {
			soma = soma + Double.valueOf(t.getValor());
		}
		Double vl = soma;
		// Rounding absorbs floating error. Example: 33.33 + 33.33 + 33.34 may not sum to exactly
		// 100 in floating point, but rounds to 100.00 and passes.
		soma =  Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(soma)));
		// Both an excess and a shortfall block finishing with the same message; only an exact
		// match returns true.
		if(soma>vltotal){
			Double disponivel = (vltotal - vl);
			Toast.makeText(this, "Foi detectado que ainda a valor restante!",Toast.LENGTH_LONG).show();
		}else if(soma<vltotal){
			Toast.makeText(this, "Foi detectado que ainda a valor restante!",Toast.LENGTH_LONG).show();
		}else{
			retorno = true;
		}
		return retorno;
	}
	private void cancelar() {
		cancelar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressLint("InflateParams")
	class MyAdapter<T> extends ArrayAdapter<TitulosBaixados>{

		int textViewResourceId;
		
		public MyAdapter(Context context, int textViewResourceId, List<TitulosBaixados> objects) {
	        super(context, textViewResourceId, objects);

	        this.textViewResourceId = textViewResourceId;
	    }
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TitulosBaixados titulo =  listaTitulos.get(position);
			LinearLayout rowView = null;
			// A new row is a LinearLayout with the row layout inflated into it; a recycled row is
			// reused as it is.
			if (convertView == null) {
	            rowView = new LinearLayout(getContext());
	            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
	                    Context.LAYOUT_INFLATER_SERVICE);
	            vi.inflate(textViewResourceId, rowView, true);
	        } else {
	        	rowView = (LinearLayout)convertView;
	        }
			
			TextView valor = (TextView) rowView.findViewById(R.linhadesdobrar.valor);
			Double valorAtual = Double.parseDouble(titulo.getValor());
			// A negative value gets a "-" prefix in front of the formatted text.
			if(valorAtual>=0){
				valor.setText(Utils.converterDoubleDoisDecimais2(titulo.getValor()));
			}else{
				valor.setText("-"+Utils.converterDoubleDoisDecimais2(titulo.getValor()));
			}
			TextView dtvenc = (TextView) rowView.findViewById(R.linhadesdobrar.dtvenc);
			dtvenc.setText(titulo.getDtvenc());
			
			TextView cobranca = (TextView) rowView.findViewById(R.linhadesdobrar.cobranca);
			cobranca.setText(titulo.getCodcob());
			
			TextView recebido = (TextView) rowView.findViewById(R.linhadesdobrar.recebido);
			recebido.setText(titulo.getRecebido());
		
			return rowView;
		}	
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Calendar calendario = Calendar.getInstance();
        int ano = calendario.get(Calendar.YEAR);
        int mes = calendario.get(Calendar.MONTH);
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        // Only id 1 yields a dialog: a date picker that opens on today. Any other id returns null.
        switch (id){
	        case 1:
	            dialog = new DatePickerDialog(this, mDateSetListener, ano, mes,dia);
	            ((DatePickerDialog) dialog).setTitle("Escolha a data");
	            break;
        }
        return dialog;
	}
    public DatePickerDialog.OnDateSetListener mDateSetListener =
    new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, 
                int monthOfYear, int dayOfMonth) {
        	String data = "";
        	// Day and month are zero-padded, and month gets +1 because DatePicker months start at
        	// zero. Example: day 5 with month index 2 gives "05/03/" plus the year, matching the
        	// dd/MM/yyyy that validarCampos parses.
        	data = (dayOfMonth<10?("0"+dayOfMonth):dayOfMonth)+"/";
        	data += (monthOfYear+1<10?("0"+(monthOfYear+1)):(monthOfYear+1))+"/";
        	data += year;
        	diDesdob.dtvenc.setText(data);
        }
    };
    /**
     * Returns the position of the matching collection code, or 0 when none matches, so the spinner
     * falls back to the first entry.
     */
    private int findCob(String codcob){
    	int pos = 0;
    	for (Cobranca c : listaCobranca) {
			if(c.getCobrancaCodCob().equals(codcob)){
				pos = listaCobranca.indexOf(c);
			}
		}
    	return pos;
    }
    
    @Override
	protected void onResume() {
		// Hides the keyboard now and keeps it hidden whenever the window regains focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(finalizar.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
    @Override
	public void onBackPressed() {
    	finish();
		super.onBackPressed();
	}
    
    /**
     * With opcao true, the shared field is replaced by a new object; with false, the current one
     * is overwritten. Either way the returned object is the field itself.
     */
    public TitulosBaixados retornaTituloSelecionado(Creceber creceber,boolean opcao){
    	if(opcao){
    		tituloSelecionado = new TitulosBaixados();
    	}
		tituloSelecionado.setNumnota(creceber.getNumnota());
		tituloSelecionado.setNumvenda(creceber.getNumvenda());
		tituloSelecionado.setPrest(creceber.getPrest());
		tituloSelecionado.setDtemissao(creceber.getDtemissao());
		tituloSelecionado.setDtvenc(creceber.getDtvenc());
		tituloSelecionado.setCodcob(creceber.getCodcli());
		tituloSelecionado.setValor(creceber.getValor());
		tituloSelecionado.setCodcli(creceber.getCodcli());
		
		return tituloSelecionado;
	}
}
