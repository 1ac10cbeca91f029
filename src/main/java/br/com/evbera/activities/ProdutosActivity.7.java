package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

/*
 * Product screen. The item list adapter draws each order item row, and the
 * speech recognition callbacks filter the product list by voice.
 */
public class ProdutosActivity extends TabActivity {

	private static Context context;
	private static NegocioProduto negocioProduto;
	private static Pedido pedido;
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
	private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
	private static String usaFatorMaster = "";
	
	private String usaprodavaria;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private  String apresentaST;
	private String tpcalcST;
	private Filiais parametroFilial;
	
	Intent sintent;
	SpeechRecognizer sr;
	boolean pause = false;
    
    String usaTroca = "";
	
	
	class MyIndexerAdapterItens<T> extends ArrayAdapter<ItemDoPedido>
   {
       int textViewResourceId;
       

       public MyIndexerAdapterItens(Context context, int textViewResourceId, List<ItemDoPedido> objects)
       {
           super(context, textViewResourceId, objects);
           this.textViewResourceId = textViewResourceId;
       }
       
     @Override
     public View getView(int position, View convertView, ViewGroup parent) 
     {
           
           // Reads from the activity's static listaDeItens, not from the list passed to the
           // constructor, so position is only valid while both refer to the same items.
           ItemDoPedido itemDoPedido = listaDeItens.get(position);             
           LinearLayout rowView;
            // Rows are recycled through convertView, so any field not set below keeps the text or
            // visibility it had for the row it last showed.
            if (convertView == null) 
           {
                rowView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
            	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
            	vi.inflate(textViewResourceId, rowView, true);
            }
            else 
            {
                rowView = (LinearLayout)convertView;
            }	
           
            TextView tvcod = (TextView)rowView.findViewById(R.linhadetalheitens.cdproduto);
            TextView tvinf1 = (TextView)rowView.findViewById(R.linhadetalheitens.inf1);
            TextView tvinf2 = (TextView)rowView.findViewById(R.linhadetalheitens.inf2);
            TextView tvinf3 = (TextView)rowView.findViewById(R.linhadetalheitens.inf3);
            TextView tvinf4 = (TextView)rowView.findViewById(R.linhadetalheitens.inf4);
            TextView vlst = (TextView)rowView.findViewById(R.linhadetalheitens.vlst);
            TextView totalst = (TextView)rowView.findViewById(R.linhadetalheitens.totalst);
           
            TextView codfabric = (TextView)rowView.findViewById(R.linhadetalheitens.cdfabric);
            // This local TextView hides the static String field of the same name for the rest of
            // getView.
            TextView usaFatorMaster = (TextView)rowView.findViewById(R.linhadetalheitens.usaFatorMaster);
            TextView tvinftroca = (TextView)rowView.findViewById(R.linhadetalheitens.inftroca);
            TextView txtTroca = (TextView)rowView.findViewById(R.linhadetalheitens.txtTroca);
            TextView tvinftrocaqtdvenc = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdvenc);
            TextView tvinftrocaqtdmof = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdmof);
            TextView tvinftrocaqtdava = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdavaria);
            /* Verifica visibilidade da trocas ------------------------------------------*/

            if(usaprodavaria != null && usaprodavaria.equals("S"))
            {
            	tvinftrocaqtdava.setVisibility(TextView.VISIBLE);	
            }
            else
            {
            	tvinftrocaqtdava.setVisibility(TextView.GONE);
            }
            /* Fim da visibilidade de trocas -------------------------------------------*/
			
			tvcod.setText(String.valueOf(itemDoPedido.getPedidoItemProduto())+" - "+itemDoPedido.getPedidoItemProdutoDescricao());
			
			// The literal string "null" counts the same as a null value, both here and in the
			// branch below.
			if(usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S"))
			{
				//Valida os campos que são trocas
				Double qtTroca = itemDoPedido.getPedidoItemQtMofados() + itemDoPedido.getPedidoItemQtVencidos() + itemDoPedido.getPedidoItemQtAvarias();
				
				// An item is shown as an exchange only when its mouldy, expired and damaged
				// quantities add up to more than zero.
				if(qtTroca > 0)
				{
					tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());
					tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
					Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
					tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
					codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		            tvinftroca.setText(String.valueOf(itemDoPedido.getPedidoItemProdutoTroca())+" - "+itemDoPedido.getPedidoItemProdutoTrocaDescricao());
		            tvinftrocaqtdvenc.setText("Qt Vencidos: "+itemDoPedido.getPedidoItemQtVencidos());
		            tvinftrocaqtdmof.setText("Qt Mofados: "+itemDoPedido.getPedidoItemQtMofados());
		            tvinftrocaqtdava.setText("Qt Avaria: "+itemDoPedido.getPedidoItemQtAvarias());
					txtTroca.setVisibility(TextView.VISIBLE);	
				}
				else
				{
					Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
					tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
					tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());			  
					tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
					codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
					
					txtTroca.setVisibility(TextView.GONE);	
					tvinftrocaqtdmof.setText("");
		            tvinftrocaqtdvenc.setText("");
				}					
			
			}
			else if(usaTroca == null || usaTroca.equals("null")|| usaTroca.equals("") || usaTroca.equals("N"))
			{
				Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
				tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
				tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());			  
				tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
				codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
				
				txtTroca.setVisibility(TextView.GONE);	
			}				
				
			if(itemDoPedido.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N"))
			{
				usaFatorMaster.setText("Emb.: UN");
			}
			else if(itemDoPedido.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S"))	
			{
				usaFatorMaster.setText("Emb.: CX");
			}
			
		    String tipo;
			// A positive percentage is a discount and a negative one is a surcharge, and zero gets
			// the combined label. Only the magnitude is printed, so -5.0 shows as "Acresc.: 5.0
			// %".
			if(itemDoPedido.getPedidoItemPerCom() > 0)
			{
				tipo = "Desc.: ";
			}
			else if (itemDoPedido.getPedidoItemPerCom() < 0)
			{
				tipo = "Acresc.: ";
			}
			else
			{
				tipo = "Desc/Acresc.: ";
			}
			
			tvinf2.setText(tipo + Math.abs(itemDoPedido.getPedidoItemPerCom()) + " %");
			
			if(apresentaST != null && apresentaST.equals("S"))
			{
				// The tax value and the total with tax appear only when apresentaST is "S" and
				// tpcalcST is "2".
				if(tpcalcST != null && tpcalcST.equals("2"))
				{					
					vlst.setVisibility(TextView.VISIBLE);
					totalst.setVisibility(TextView.VISIBLE);
					String filial = pedido.getPedidoCodFilial();
					
					// Remove o zero inicial do codigo da filial
					if (filial.startsWith("0") && filial.length() > 1)
					{
						// Only one leading zero is removed: "01" becomes "1" and "001" becomes
						// "01". A lone "0" is kept.
						filial = filial.substring(1);
					}
					
					Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
							   String.valueOf(itemDoPedido.getPedidoItemProduto()),
							   filial);
					
					Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
					
					String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
					
					Boolean continua = true;
					
					// For a client whose type is "F", the tax is skipped when the branch parameter
					// for individuals is "N".
					if(tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N"))
					{
					  		continua = false;
					}
					
					if(continua)
					{
				        Double st = calcularImpostos(preco, itemDoPedido.getPedidoItemPTabela(), itemDoPedido.getPedidoItemQtd(), tributacao, tipofj, itemDoPedido, filial);
		
				        vlst.setText("Vl.ST: "+Utils.converterDoubleDoisDecimais2(String.valueOf(st)));
				        
						Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
						
						// Line total plus tax. With quantity 2, unit price 10.00 and tax 1.50,
						// this shows 21.50.
						totalst.setText("Total com ST.: "+Utils.converterDoubleDoisDecimais2(String.valueOf(total + st)));
					}
			
				}
				else
				{
					vlst.setVisibility(TextView.GONE);
					totalst.setVisibility(TextView.GONE);
				}
			}
			else
			{
				vlst.setVisibility(TextView.GONE);
				totalst.setVisibility(TextView.GONE);
			}
			
          return rowView;
   }       
   
   }
	
	class MyRecognitionListener implements RecognitionListener
	{

		@Override
		public void onBeginningOfSpeech() {
			Log.d("Speech", "onBeginningOfSpeech");
			
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			Log.d("Speech", "onBufferReceived");
		}

		@Override
		public void onEndOfSpeech() {
			Log.d("Speech", "onEndOfSpeech");
		}

		@Override
		public void onError(int error) {
			Log.d("Speech", "onError");
			// Any error restarts listening unless pause is set, which keeps voice filtering
			// running without a stop. Any exception here is discarded.
			try
			{
				if (!pause)
			         sr.startListening(sintent);
				}catch (Exception e){}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			Log.d("Speech", "onEvent");
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			try{
			Log.d("Speech", "onPartialResults");
	        ArrayList<String> strlist = partialResults
	                .getStringArrayList("results_recognition");
	        List<Produto> listaProdutofvs = new ArrayList<Produto>();
	        
	        if (!strlist.contains("todos"))
	        {
	        	for(Produto p : listaDeProdutos)
	        	{
	        		for (String str: strlist)
	        		{
	        			// A product is kept when its lower-cased description contains any
	        			// recognized phrase.
	        			if (p.getProdutoDescricao().toLowerCase().contains(str))
	        	        {
	        	        	listaProdutofvs.add(p);
	        	        }
	        		}
	        	}
	        	
	        	// When nothing matches, the current list and screen stay as they are and no toast
	        	// is shown.
	        	if (listaProdutofvs.size() > 0)
	        	{
	        		listaDeProdutos = listaProdutofvs;
		        	carregarLista(0);
		        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        	}
	        }
	        else
	        {
        		listaDeProdutos = listaTodosOsProdutos;
	        	carregarLista(0);
	        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        }
	        
	        // Listening starts again after every partial result. Any exception in this method is
	        // discarded.
	        sr.startListening(sintent);
			}catch(Exception e){}
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			Log.d("Speech", "onReadyForSpeech");
		}

		@Override
		public void onResults(Bundle results) {
			try{
			Log.d("Speech", "onPartialResults");
	        ArrayList<String> strlist = results
	                .getStringArrayList("results_recognition");
	        List<Produto> listaProdutofvs = new ArrayList<Produto>();
	        
	        // Same filtering rules as for partial results, applied to the final recognition
	        // results.
	        if (!strlist.contains("todos"))
	        {
	        	for(Produto p : listaDeProdutos)
	        	{
	        		for (String str: strlist)
	        		{
	        			if (p.getProdutoDescricao().toLowerCase().contains(str))
	        	        {
	        	        	listaProdutofvs.add(p);
	        	        }
	        		}
	        	}
	        	
	        	if (listaProdutofvs.size() > 0)
	        	{
	        		listaDeProdutos = listaProdutofvs;
		        	carregarLista(0);
		        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        	}
	        }
	        else
	        {
        		listaDeProdutos = listaTodosOsProdutos;
	        	carregarLista(0);
	        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        }
	        
	        // Listening starts again after every final result, so recognition continues until
	        // pause stops the restart in onError.
	        sr.startListening(sintent);
			}catch(Exception e){}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			Log.d("Speech", "onRmsChanged");
		}
		
	}
}
