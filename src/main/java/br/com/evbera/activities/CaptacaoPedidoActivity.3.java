package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity {

	private TextView tvnumeped,tvcliente, tvdesccomercial;
	private EditText etobs, etnumnota, etcomiss, etnumbandejas;
	private Button btdtprev;
	private Spinner sppl, spcob, sptp, spfilial, spformavenda;
	private Clientefv cliente;
	private Pedido pedido;
	private Parametro parametro;
	private Parametro parametroVerba;
	private Filiais parametroFilial;
	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private TextView tvvlsub,tvvltot, tvvltroca, tvvlsf, tvvlverba;
	List<Cobranca> listaCobranca,listaCobranca_aux;
	List<String> listatpvenda;
	List<PlanoPagto> listaPlanoPagto;
	List<Filiais> listaFiliais;
	private boolean edicao;
	private RadioGroup radioGroupFrete;
	private LinearLayout tvvlsfVisible,tvvlverbaVisible;
	private LinearLayout tvstVisible;
	private String tipoclientest; 
	private String tpvenda;
	private boolean pedidobonific; 
	private CheckBox  chkinformanota;
	private int nivelplpag, nivelcob;
	private String apresentaST, tpcalcST;
	private String usaverba;
	private List<Regra> regras = new ArrayList<Regra>();
	private TextView tvdata;
	private String usaTroca = "";
	public String isVendaManifesto = "";
	private String inadimpfreq;
	private String filialPadrao = "",descmisto;
	private Double perdescliente = 0.0;
		
	private List<PlanoPagto> findPLPAGBLOQ(){
		List<PlanoPagto> l = new ArrayList<PlanoPagto>();
		for(PlanoPagto p: listaPlanoPagto){
			// Filters the list currently on the screen, not the full list from the database.
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA")){
				l.add(p);
			}
		}
		
		return l;
	}

	private List<Cobranca> findCOBBLOQ(){
		List<Cobranca> l = new ArrayList<Cobranca>();
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("D")){
				l.add(c);
			}
		}
		return l;
	}
		
	/**
	 * The last match wins. The method also returns 0 when nothing matches, which is the same as a
	 * match at the first entry.
	 */
	private int findCOBBNF(){
		int pos = 0;
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("BNF")){
				pos = listaCobranca.indexOf(c);
			}
		}
		return pos;
	}

	private int removeCOBBNF(){
		int pos = 0;
		
		List<Cobranca> listAuxCobrancas =  new ArrayList<Cobranca>();
		listAuxCobrancas.addAll(listaCobranca);
		
		// The loop walks the original list and removes from the copy, so the list being iterated
		// is never modified.
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("BNF")){
				listAuxCobrancas.remove(c);
			}
		}
		
		// A new list is built so that an alias of listaCobranca_aux made in populaSpinners is not
		// emptied of its BNF entries.
		listaCobranca = new ArrayList<Cobranca>();
		listaCobranca.addAll(listAuxCobrancas);
		ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(this,android.R.layout.simple_spinner_item, listAuxCobrancas);
		adapterCobranca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcob.setAdapter(adapterCobranca);	
		
		if(edicao){
			spcob.setSelection(listaCobranca.indexOf(pedido.getPedidoCodCob()));
		}	
		// pos is never changed, so this always returns 0.
		return pos;
	}
	
	/**
	 * The last matching plan wins. If no plan matches, this returns 0, the first plan.
	 */
	private int findPLPAGAVISTA(){
		int pos = 0;
		for(PlanoPagto p: listaPlanoPagto){
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("CARTAO CREDITO") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("SO A VISTA") ){
				pos = listaPlanoPagto.indexOf(p);
			}
		}
		return pos;
	}
	
	private int findPLPAGAVISTABNF(List<PlanoPagto> list){
		int pos = 0;
		for(PlanoPagto p: list){
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("CARTAO CREDITO") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("SO A VISTA") ){
				pos = list.indexOf(p);
			}
		}
		return pos;
	}
	
	/**
	 * Cash and card charge types are treated alike, and the last match wins. The fallback is
	 * position 0.
	 */
	private int findCOBDINHEIRO(){
		int pos = 0;
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("D") || c.getCobrancaCodCob().equals("DH") ||  
					c.getCobrancaCodCob().equals("CARD") || c.getCobrancaCodCob().equals("CARC")){
				pos = listaCobranca.indexOf(c);
			}
		}
		return pos;
	}
	
	private void populaSpinners() {
		
		//TIPOS DE VENDA
		try{
			listatpvenda = new ArrayList<String>();	
			if(!pedidobonific){
				
					if(isVendaManifesto != null && isVendaManifesto.equals("S")){
						
						// Types are matched exactly after splitting on commas, so an entry with
						// spaces around it is dropped.
						String[] tpvendas = tpvenda.split(",");
						
						for(String tp: tpvendas){
							// A manifest sale offers only types 41, 12 and 6. Any other sale
							// offers every configured type except 6.
							if(tp.equals("41") || tp.equals("12") ||  tp.equals("6") ){
								listatpvenda.add(tp);
							}
						}
						
					}else{
						
						String[] tpvendas = tpvenda.split(",");
						
						for(String tp: tpvendas){
							if(!tp.equals("6")){
								listatpvenda.add(tp);
							}
						}
					}
			}else{
				// A bonus order offers only sale types 4 and 5.
				listatpvenda.add(new String("4"));
				listatpvenda.add(new String("5"));
				
			}

			ArrayAdapter<String> adapterTpVenda = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listatpvenda);
			adapterTpVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sptp.setAdapter(adapterTpVenda);
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), "Erro ao carregar Tipos de Venda", Toast.LENGTH_LONG).show();
		}
		
		//filiais
		try{
			listaFiliais = new ArrayList<Filiais>();	
			if(!pedidobonific){
				listaFiliais = negocioParametro.retornaTodasFiliais();
			}else{
				Filiais f = negocioParametro.retornaFilial(pedido.getPedidoCodFilial());
				listaFiliais.add(f);
			}
			ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,android.R.layout.simple_spinner_item, listaFiliais);
			adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spfilial.setAdapter(adapterFiliais);
			
			// A probe holding only the code is looked up through Filiais.equals. If it is not
			// found, the spinner keeps position 0.
			Filiais fp = new Filiais();
			fp.setFiliaisCodigo(filialPadrao);
			if(listaFiliais.contains(fp)){
				spfilial.setSelection(listaFiliais.indexOf(fp));
			}
			
		}catch(Exception e){
			
		}
		
		
		//spinner plano de pagamento
		try{
			if(!pedidobonific){
				List<PlanoPagto> listaPlanoPagto_aux = negocioPedido.retornaPlanosDePagamento(String.valueOf(cliente.getClientePlPagNivel()));
				listaPlanoPagto = new ArrayList<PlanoPagto>();
				if(regras.size() == 0){
					// nivelplpag is a field and is not reset here: if the client's plan is missing
					// from the list, the level from an earlier call stays in effect.
					for(PlanoPagto p: listaPlanoPagto_aux){
						if(p.getPlanoPagtoCodPlPag() == cliente.getClienteCodPlPag()){
							nivelplpag = p.getPlanoPagtoNivelAcesso();
							break;
						}
					}
					if(nivelplpag != 0){
						for(PlanoPagto p: listaPlanoPagto_aux){
							if(p.getPlanoPagtoNivelAcesso() >= nivelplpag){
								listaPlanoPagto.add(p);
							}
						}
					}
					// A level of 0, or no plan at or above the level, falls back to the full list
					// for the client's level.
					if(listaPlanoPagto.size() == 0){
						listaPlanoPagto = listaPlanoPagto_aux;
					}
				}else{
					// With rules present, only plans named by some rule are kept, each once, in
					// the order of listaPlanoPagto_aux.
					for(PlanoPagto p: listaPlanoPagto_aux){
						for(Regra r: regras){
							if(r.getCodplpag().intValue() == p.getPlanoPagtoCodPlPag()){
								if(!listaPlanoPagto.contains(p)){
									listaPlanoPagto.add(p);
								}
							}
						}
					}
				}
				// The blocked-client filter runs after the level or rule filter, so it narrows the
				// list already chosen to plans whose description contains "VISTA".
				if(pedido.getPedidoCliente().getClienteBloq().equalsIgnoreCase("S")){
					listaPlanoPagto = findPLPAGBLOQ();
					sppl.setEnabled(false);
				}
				// An overdue-frequency flag only locks the spinner. The list is not narrowed.
				if(inadimpfreq != null && inadimpfreq.equals("S")){
					sppl.setEnabled(false);					
				}
				
			}else{
				List<PlanoPagto> list = negocioPedido.retornaPlanosDePagamento(String.valueOf(cliente.getClientePlPagNivel()));
				listaPlanoPagto = new ArrayList<PlanoPagto>();
				// If no cash plan is found, the index is 0 and the first plan is used. An empty
				// list throws, and the error is swallowed, so sppl keeps its previous adapter.
				listaPlanoPagto.add(list.get(findPLPAGAVISTABNF(list)));
			}
			ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(this,android.R.layout.simple_spinner_item, listaPlanoPagto);
			adapterPlanoPagto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sppl.setAdapter(adapterPlanoPagto);
		}catch(Exception e){
			
		}
		
		//spinner cobranca
		try{
			if(!pedidobonific){
				//verifica tipo de cobranca do cliente
				for(Cobranca c: listaCobranca_aux){
					if(c.getCobrancaCodCob().equalsIgnoreCase(cliente.getClienteCodCob())){
						nivelcob = c.getCobrancaNivelPermissao();
						break;
					}
				}
				
				listaCobranca =  new ArrayList<Cobranca>();
				
				if(nivelcob != 0){
					for(Cobranca c: listaCobranca_aux){
						if(c.getCobrancaNivelPermissao() >= nivelcob){
							listaCobranca.add(c);
						}
					}
				}
				
				
				if(listaCobranca.size() == 0){
					// This shares the same list object with listaCobranca_aux, not a copy.
					listaCobranca = listaCobranca_aux;
				}
				
				if(pedido.getPedidoCliente().getClienteBloq().equalsIgnoreCase("S")){
					listaCobranca = findCOBBLOQ();
					spcob.setEnabled(false);
				}
				if(inadimpfreq != null && inadimpfreq.equals("S")){
					spcob.setEnabled(false);					
				}
				
			}else{
				// A bonus order offers only a synthetic "BNF" charge type.
				listaCobranca = new ArrayList<Cobranca>();
				Cobranca c = new Cobranca();
				c.setCobrancaCodCob("BNF");
				c.setCobrancaDescricao("Bonificação");
				listaCobranca.add(c);
			}
			
			ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(this,android.R.layout.simple_spinner_item, listaCobranca);
			adapterCobranca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spcob.setAdapter(adapterCobranca);	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// forma de Venda
		List<String> formaVenda = new ArrayList<String>();
		formaVenda.add("Pedido");
		formaVenda.add("Orçamento");
		
		ArrayAdapter<String> adapterFormaVenda = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, formaVenda);
		adapterFormaVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spformavenda.setAdapter(adapterFormaVenda);
		
		
	}
	
	private void carregaDados() {
		// finish() does not end this method: the rest of the screen is still filled in, and the
		// communication screen is started over it with request code 33.
		if(pedido.getPedidoNumero() == 0){
			finish();
			Toast.makeText(getApplicationContext(), "Erro!! Baixe Dados novamente para fazer o pedido!", Toast.LENGTH_SHORT).show();
			Toast.makeText(getApplicationContext(), "Comunicação", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
			startActivityForResult(intent, 33);
		}
		
		tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
		
		tvnumeped.setText(String.valueOf(pedido.getPedidoNumero()));
		tvcliente.setText(String.valueOf(cliente.getClienteCodigo())+" - "+cliente.getClienteNome()); 
		
		if(pedido.getPedidoTp() == 8){
			tvvltot.setText("TROCA");
			
		}else{
			if(usaTroca != null && usaTroca.equals("S")){
				
				tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTotal(pedido.getListaItensDoPedido()))));
				
				Double vltot = valorTotalTroca(pedido.getListaItensDoPedido());
				String vltotsrt = Utils.converterDoubleDoisDecimais2(String.valueOf(vltot));
				tvvltot.setText(vltot<0.0?"-"+vltotsrt:vltotsrt); 
				tvvltroca.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTroca(pedido.getListaItensDoPedido()))));
				
			}else{
				tvvltot.setText(String.valueOf(pedido.getPedidoVlTotal()));
				
			}
		}
		
		etcomiss.setText(String.valueOf(pedido.getPedidoVlTotalCom()));
		
		tvvlsf.setText(String.valueOf(parametro.getParametroDesconto()));//saldo flex
		
		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
			tvvlsfVisible.setVisibility(View.VISIBLE);
		}else{
			tvvlsfVisible.setVisibility(View.GONE);
		}
		
		tvvlverba.setText(String.valueOf(parametroVerba.getParametroVlsaldoverbadesconto()));//saldo verba
		
		if(usaverba != null && usaverba.equals("S")){
			tvvlverbaVisible.setVisibility(View.VISIBLE);
		}else{
			tvvlverbaVisible.setVisibility(View.GONE);
		}
		
		if(edicao){
			
			// The placeholder text counts as no date.
			if(pedido.getPedidoDtEntrega() != null && !pedido.getPedidoDtEntrega().trim().equals("") && !pedido.getPedidoDtEntrega().trim().equals("Clique aqui para inserir a data")){
				btdtprev.setText(pedido.getPedidoDtEntrega());
			}else{
				btdtprev.setText("Clique aqui para inserir a data");
			}
			tvdata.setText(pedido.getPedidoData());
			etobs.setText(pedido.getPedidoObs());
			if(pedido.getPedidoInformarNota() != null && !pedido.getPedidoInformarNota().equals("")){
				// Any non-empty value other than "N" means the invoice number is entered.
				if(!pedido.getPedidoInformarNota().equals("N")){
					chkinformanota.setChecked(true);
					etnumnota.setVisibility(View.VISIBLE);
				}else{
					chkinformanota.setChecked(false);
				}
			}else{
				chkinformanota.setChecked(false);
			}
			if(pedido.getTpfrete() != null){
				// Only "F" selects FOB. Any other value, or null, selects CIF.
				if(pedido.getTpfrete().equals("F")){
					radioGroupFrete.check(R.pedido.rdFOB);
				}else{
					radioGroupFrete.check(R.pedido.rdCIF);
				}
			}else{
				radioGroupFrete.check(R.pedido.rdCIF);
			}
			etnumnota.setText(pedido.getPedidoNumnota()!=null?String.valueOf(pedido.getPedidoNumnota()):"");
			
			// A failed lookup is ignored and the spinner keeps its current selection.
			try{
				spcob.setSelection(listaCobranca.indexOf(pedido.getPedidoCodCob()));
				sppl.setSelection(listaPlanoPagto.indexOf(pedido.getPedidoCondPagto()));
				if(pedido.getPedidoTp() == 8){
					sptp.setSelection(listatpvenda.indexOf("TROCA"));
					
				}else{
					sptp.setSelection(listatpvenda.indexOf(String.valueOf(pedido.getPedidoTp())));
					
				}
			}catch(Exception e){
			}
			try{
				Filiais filiais = new Filiais();
				filiais.setFiliaisCodigo(pedido.getPedidoCodFilial());
				spfilial.setSelection(listaFiliais.indexOf(filiais));
			}catch(Exception e){
			}
				
			// Position 0 is "Pedido" and 1 is "Orçamento", matching the order the list is built in
			// populaSpinners. A saved order stays locked as "Pedido".
			if(pedido.getPedidoPosicao().equals("P")){
				spformavenda.setEnabled(false);
				spformavenda.setSelection(0);
			}else{
				spformavenda.setSelection(1);
				spformavenda.setEnabled(true);
			}
		
		}else{
			tvdata.setText(DateFormat.format("dd/MM/yyyy", new Date()));
			
			// busca os dados do cliente para preselecionar cobranca e plano de pagamento
			Clientefv c = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())); 
			try{
				spcob.setSelection(positionCob(c.getClienteCodCob()));
				sppl.setSelection(positionPlpag(c.getClienteCodPlPag()));
			}catch(Exception e){
			}
		}
		
		// The items are reloaded only after the totals above are shown, so those totals use the
		// list held before the reload. The commercial discount below uses the reloaded list.
		List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(pedido);
		pedido.setListaItensDoPedido(listaItens);
		
		if(apresentaST != null && apresentaST.equals("S")){
			if(tpcalcST != null && tpcalcST.equals("2")){
				tvstVisible.setVisibility(View.VISIBLE);
				
				tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
				// Clients of type "F" do not see ST when the branch does not apply ST to that
				// client type. parametroFilial must already be loaded.
				if(tipoclientest.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")){
					tvstVisible.setVisibility(View.GONE);
				}
				
			}else{
				tvstVisible.setVisibility(View.GONE);
			}
		}else{
			tvstVisible.setVisibility(View.GONE);
		}
		
		etnumbandejas.setText(String.valueOf(pedido.getPedidoNumBandejas()));
		
		// desconto comercial
		tvdesccomercial.setText("0.0");
		LinearLayout layoutdesccomercial = (LinearLayout) findViewById(R.pedido.paneldescomercial);
		
		if(descmisto != null && descmisto.equals("S")){
		
			if(perdescliente > 0){
				
				layoutdesccomercial.setVisibility(View.VISIBLE);
				
				Double calculodesc = 0.0;
				Double vltotal = 0.0;
				
				vltotal = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTotal(pedido.getListaItensDoPedido()))));
				
				
				// The total is first rounded to two decimals through its text form. Example: a
				// total of 200.00 with perdescliente 5 gives a discount of 10.00 and a shown total
				// of 190.00.
				calculodesc = ((vltotal)*perdescliente)/100;
				tvdesccomercial.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(calculodesc)));
				
				Double totaldesc = vltotal - calculodesc;
				// This replaces the total set earlier in this method, including the "TROCA" label
				// for type 8.
				tvvltot.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totaldesc)));
			}else{
				
				layoutdesccomercial.setVisibility(View.GONE);
			}
			
		}else{
			layoutdesccomercial.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * The code is matched ignoring case, and the last match wins. When nothing matches, the result
	 * is 0.
	 */
	private int positionCob(String cod){
		
		int pos = 0;
		
		for (int i = 0 ; i<listaCobranca.size(); i++){
			if(listaCobranca.get(i).getCobrancaCodCob().equalsIgnoreCase(cod) ){
				pos = i;
			}
		}
		
		return pos;
	}
	
	/**
	 * The code is matched exactly, and the last match wins. When nothing matches, the result is 0.
	 */
	private int positionPlpag(int cod){
		
		int pos = 0;
		
		for (int i = 0 ; i<listaPlanoPagto.size(); i++){
			if(listaPlanoPagto.get(i).getPlanoPagtoCodPlPag() == cod ){
				pos = i;
			}
		}
		
		return pos;
	}
	

	private int positionPlpagEspecifico(int cod, List<PlanoPagto> list){
		
		int pos = 0;
		
		for (int i = 0 ; i<list.size(); i++){
			if(list.get(i).getPlanoPagtoCodPlPag() == cod ){
				pos = i;
			}
		}
		
		return pos;
	}
	
	@Override
	protected void onResume() {
		
		verificaGps();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etcomiss.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Parameters are reloaded on every resume, so the flex and budget balances shown are
		// refreshed after returning from another screen.
		parametro = negocioParametro.retornaParametros();
		parametroVerba = negocioParametro.retornarParametroVerba();
		
		tvvlsf.setText(String.valueOf(parametro.getParametroDesconto()));
		tvvlverba.setText(String.valueOf(parametroVerba.getParametroVlsaldoverbadesconto()));
		
		etobs.clearFocus();
		
		// Once the order has items, the branch is locked. With flex balance in use, the sale type
		// is locked too.
		if(pedido.getListaItensDoPedido()!=null && pedido.getListaItensDoPedido().size()>0){
			spfilial.setEnabled(false);
			
			if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				sptp.setEnabled(false);
			}
			
		}else{
			spfilial.setEnabled(true);
			
			if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				sptp.setEnabled(true);
			}
		}
		
		
		
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. It asks whether to save the order first.
		confirmacao("Captação Pedido", "Deseja Salvar o Pedido ?");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		
		try{
			MenuItem menuNovo;
			MenuItem menuNovo2;
			MenuItem menuNovo3;
			
			// Item ids 1, 2 and 3 identify Itens, Salvar and Cancelar.
			menuNovo = menu.add(0, 1, 0, "Itens");
			menuNovo2 = menu.add(0, 2, 0, "Salvar");
			menuNovo3 = menu.add(0, 3, 0, "Cancelar");
			
			menuNovo.setShortcut('0', 'I');
			menuNovo.setIcon(android.R.drawable.ic_menu_add);
			menuNovo2.setShortcut('0', 'S');
			menuNovo2.setIcon(android.R.drawable.ic_menu_save);
			menuNovo3.setShortcut('0', 'E');
			menuNovo3.setIcon(android.R.drawable.ic_menu_close_clear_cancel);						

		}catch (Exception e) {}
		
		return super.onCreateOptionsMenu(menu);
	}

}
