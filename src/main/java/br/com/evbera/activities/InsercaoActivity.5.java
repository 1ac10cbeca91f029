package br.com.evbera.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity de inserção e edição de um item do pedido: mostra os dados do
 * produto selecionado, o preço de tabela, os preços mínimo e máximo e o
 * estoque disponível.
 */
public class InsercaoActivity extends Activity {

	private ImageButton btnmaisd, btnmenosd, btnmenosp, btnmaisp;
	private EditText etDesconto, etQtd, etValor, etTotal, etQtdCx;
	private Button btPrecoMin, btPrecoOferta, btPrecoMax, btnprctab;
	private ItemDoPedido itemDoPedido, itemDoPedidoAux;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private Produto produto, produtoTroca;
	private Pedido pedido;
	private PrecoOferta precooOferta;
	double precoMin, precoMinAux, precoMax;
	private String embalagem;
	private Estoque estoque;
	private Integer casasDecimaisEstoque;
	String isVendaManifesto="";
	public String permiteVenderSemEstoque = "";
	private Button btnremover;
	private Preco preco;
	private EmbalagemRegiao precoEmb;
	private String codFilialItem = "";
	private String exibirBtnPMinimo;

	private TextView infprecotabela,infdtvalidade;
	private String tipodesconto = "";

	private boolean vale=false; //identifica se usou o vale desconto para aplicar desconto de Política ou Oferta
	
	private boolean caixa=false;
	private CheckBox chkVerbaFlex, chkSaldoFlex;
	private boolean edicao = false;
	
	double qtantigo = 0, vlantigo = 0, valorTabela;
	
	private TextView tvPrecoUnit;
	private TextView tvCodBarra;
	private TextView tvQtdEmbalagem;
	private String oldgerarsaldoflex;
	
	private String apresentaST;
	private String tpcalcST;
	private double descaux;
	
	private double perdescliente=0, perdescvend = 0, perDescItem =0;
	private String permiteDescItem = "";
	
	List<Filiais> listaFiliais;
	private Spinner spfilial, sptptroca;
	private ArrayList<String> listatptroca;
	private TextView tvDescricao, tvEmbalagem, tvEstoque;
	
	private String gerarsaldoflexvenda;
	private String usaverba,usaSaldoFlexCredFat;
	private String usaConversaoEmb, usaTroca = "";
	private String gerouVerba;
	private String txtMofados, txtVencidos, txtAvarias;
	
	private String usadescmaxperm;
	private PoliticaDesconto politicaDesconto;
    

    /**
     * Popula dados do produto selecionado em tela.
     */
    private void populaDadosProduto() {

    	// Requires produto, estoque, embalagem and usaConversaoEmb to be set, and preco or
    	// precoEmb to match embalagem ("N" or "ER"). Any other embalagem leaves valorTabela at its
    	// previous value.
    	tvDescricao.setText(produto.getProdutoCodigo() + " - " + 
    			produto.getProdutoDescricao());
    	// Stock is shown net of the auxiliary quantity only for manifest sales or when selling
    	// without stock is not allowed. Otherwise the raw stock quantity is shown.
    	if ((isVendaManifesto != null && isVendaManifesto.equals("S") 
    			|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))){
    		//SUBTRAI DO ESTOQUE A QUANTIDADE AUXILIAR (QTAUX)
    		double estvenda =(estoque.getEstoqueQTD()-estoque.getQtaux() );
    		
    		//REALIZA CONVERSÃO DE UNIDADE PARA O ESTOQUE ANALISANDO O PARAMETRO
    		if (embalagem.equalsIgnoreCase("ER")){
    			// With "ER" the stock is expressed in region packages, so precoEmb must be loaded.
    			// For example, 120 units with qtunit 12 shows 10.
    			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/precoEmb.getQtunit())), casasDecimaisEstoque);
    		} else {
    			if(usaConversaoEmb.equalsIgnoreCase("S")){
    				// With conversion on and box mode, stock is shown in boxes. For example, 120
    				// units with 12 per box shows 10.
    				if(caixa)
    					estvenda = estvenda/produto.getProdutoQtdEmb();
    				estvenda = Utils.arredondarCasas(String.valueOf(estvenda), casasDecimaisEstoque);
    			}else{
    				Integer qtunitprod = 1;
    				if(qtunitprod==null || qtunitprod ==0 )
    					qtunitprod = 1;
        			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/qtunitprod)), casasDecimaisEstoque);
    			}
    		}

    		tvEstoque.setText("Est.: " +
    				Utils.converterDoubleDecimais(String.valueOf(estvenda),casasDecimaisEstoque));
    	}else{
    		Double estvenda =(estoque.getEstoqueQTD() );

    		//REALIZA CONVERSÃO DE UNIDADE PARA O ESTOQUE ANALISANDO O PARAMETRO
    		if (embalagem.equalsIgnoreCase("ER")){
    			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/precoEmb.getQtunit())), casasDecimaisEstoque);
    		} else {
    			if(usaConversaoEmb.equalsIgnoreCase("S")){
    				if(caixa)
    					estvenda = estvenda/produto.getProdutoQtdEmb();
    				estvenda = Utils.arredondarCasas(String.valueOf(estvenda), casasDecimaisEstoque);
    			}else{
    				Integer qtunitprod = 1;
    				if(qtunitprod==null || qtunitprod ==0 )
    					qtunitprod = 1;
        			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/qtunitprod)), casasDecimaisEstoque);
    			}
    		}

    		tvEstoque.setText("Est.: " +
    				Utils.converterDoubleDecimais(String.valueOf(estvenda),casasDecimaisEstoque));
    	}
    	
    	//BUSCA O PRECO COM BASE NA EMBALAGEM SELECIONADA
    	if(embalagem.equalsIgnoreCase("N")){
    		tvCodBarra.setText("Cd. Bar.: "+produto.getProdutoCodBarra());
    		valorTabela = retornaPrecoTabela();
    		tvEmbalagem.setText("Emb.: " + produto.getProdutoEmbalagem());
    		tvQtdEmbalagem.setText("Qt. Master.: " + String.valueOf(produto.getProdutoQtUnitCX()));
    	} else if(embalagem.equalsIgnoreCase("ER")){
    		tvCodBarra.setText("Cd. Bar.: "+precoEmb.getCodBarra());
    		valorTabela = retornaPrecoTabelaEmb();
    		tvEmbalagem.setText("Emb.: " + precoEmb.getEmbalagem());
    		tvQtdEmbalagem.setText("Qt. Master.: " + precoEmb.getQtunit());
    	}

    	// finish() does not return from this method, so embalagemFV() at the end still runs after
    	// the toast when the table price is zero.
    	if (valorTabela == 0) {

    	 	Utils.showToast(this, "Preço do produto está zerado!");    
    	 	finish();
    	}
    	
    	else {
    		if (itemDoPedido != null){ // popula os dados para editar

    			Filiais fil = new Filiais();
    			fil.setFiliaisCodigo(codFilialItem);
    			// A Filiais holding only the item's branch code is the lookup key for the spinner
    			// position.
    			spfilial.setSelection(listaFiliais.indexOf(fil));
    			
    			edicao = true;
    			/************** LOGICA PARA VERIFICAR SE USA TROCA ***************/
    			if(usaTroca != null 
    					&& !usaTroca.equals("null") 
    					&& !usaTroca.equals("")){
    				
    				if(usaTroca.equals("S")){
    					
    					String temtroca = negocioPedido.retornaTemTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto());
    					// Exchange data is reloaded from the order only when the stored flag is
    					// exactly "S".
    					if(temtroca!=null && (!temtroca.equals("")) && temtroca.equals("S")){
    						
		    					itemDoPedido.setPedidoItemIsTroca(temtroca);
		    					itemDoPedido.setPedidoItemCodBarraProdTroca(negocioPedido.retornaCodbarratroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemProdutoTroca(negocioPedido.retornaCodProdTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemProdutoTrocaDescricao(negocioPedido.retornaDescricaoProdTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemPTabelaTroca(negocioPedido.retornaPtabelaTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					
		    					produtoTroca = negocioProduto.retornaProdutoCodigoTroca(itemDoPedido.getPedidoItemCodBarraProdTroca(),
		    							pedido.getPedidoCodFilial(), "N");
		    					// When the exchange product is not found for this branch, the
		    					// item's own product is used. The exchange flag is cleared and the
		    					// mould, expired and damage quantities are zeroed.
		    					if(produtoTroca == null){
		    						produtoTroca = produto;
		    						itemDoPedido.setPedidoItemIsTroca("N");
		    						
		        							txtMofados = String.valueOf(0.0);
		        	    					txtVencidos = String.valueOf(0.0);
		        	    					txtAvarias = String.valueOf(0.0);
		    					}else{
		    							txtMofados = String.valueOf(negocioPedido.retornaQtMofados(itemDoPedido.getPedidoItemNumero(), 
		    									Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    	    					txtVencidos = String.valueOf(negocioPedido.retornaQtVencidos(itemDoPedido.getPedidoItemNumero(), 
		    	    							Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    	    					txtAvarias = String.valueOf(negocioPedido.retornaQtAvarias(itemDoPedido.getPedidoItemNumero(), 
		    	    							Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    					}
    					}else{
    						produtoTroca = produto;
    						itemDoPedido.setPedidoItemIsTroca("N");
        					txtMofados = String.valueOf(0.0);
        					txtVencidos = String.valueOf(0.0);
        					txtAvarias = String.valueOf(0.0);
    					}
    						
    				}else{
    					txtMofados = String.valueOf(0.0);
    					txtVencidos = String.valueOf(0.0);
    					txtAvarias = String.valueOf(0.0);
    				}
    			}else{
    				txtMofados = String.valueOf(0.0);
    				txtVencidos = String.valueOf(0.0);
    				txtAvarias = String.valueOf(0.0);
    			}
    			
    				// Fractional quantities are kept as decimals. Otherwise the absolute quantity
    				// is truncated, for example 2.7 shows as 2.
    				if(produto.getAceitavendafrac().equalsIgnoreCase("S")){
						etQtd.setText(String.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())));    			
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if(caixa)
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				    	
						qtantigo = Math.abs(itemDoPedido.getPedidoItemQtd());
						
				    }else{
				   		etQtd.setText(String.valueOf(Double.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())).intValue()));
				   		Double qtcx = Double.valueOf(etQtd.getText().toString());
			    		if(caixa)
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				   		
			    		qtantigo = Double.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())).intValue();
				    }	
    				
    			 double valor =0;
    			    	
    			valor = valorTabela;
    			
    			// The edit price is recomputed from the current table price minus the stored item
    			// discount. For example, 50.00 with 10% gives 45.00. Math.abs keeps it
    			// non-negative.
    			valor = Math.abs(valor-((valor*itemDoPedido.getPedidoItemPerCom())/100));
    			
    			// vlantigo keeps the stored table price of the item, not the one just looked up.
    			vlantigo = itemDoPedido.getPedidoItemPTabela();
				
    			if(!caixa){
    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
    			}else if(caixa){
    				valor = Utils.converterDoubleDoisDecimais(valor);
    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
    			}
    			        	
    			Double valorAtual=0.0;
    			if(caixa){
					// In box mode the total is the unit price times units per box.
					valorAtual = Double.parseDouble(etValor.getText().toString()) * produto.getProdutoQtdEmb();
				}else{
					valorAtual = Double.parseDouble(etValor.getText().toString());
				}
				valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
    				// The total uses the stored quantity, not the field. For example, 3 * 45.00 =
    				// 135.00.
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemQtd()
    						*valorAtual)));
    			if(apresentaST!=null && apresentaST.equals("S")){
    				if(tpcalcST!=null && tpcalcST.equals("2"))
    					calcularImpostos();
    			}
    			etDesconto.setText(String.valueOf(itemDoPedido.getPedidoItemPerCom()));
    			
    			// For order type 8 the exchange type is restored from the item's OBS text.
    			if(pedido.getPedidoTp() == 8){
    				sptptroca.setSelection(positionTroca(itemDoPedido.getOBS()), true);
    			}

    		}else{

    			produtoTroca = produto;
    			
    			btnremover.setVisibility(View.GONE);
    			etQtd.setText("1.0");
    			Double qtcx = Double.valueOf(etQtd.getText().toString());
	    		if(caixa)
					etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
	    		
    			// A new item gets the table price and the total for quantity 1.0 only when neither
    			// a discount policy nor an offer applies.
    			if(politicaDesconto == null && precooOferta == null){//apresentar o preco de tabela
    				
    				etDesconto.setText("0.0");
    					
    					if(!caixa){
    						etValor.setText(String.valueOf(valorTabela));
    					} else if(caixa){
    						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
    					}
    				
				    	Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
    			}
    		}

    		// preço mínimo de acordo com a política do cliente
    		if(embalagem.equalsIgnoreCase("N")){
    			// The seller's discount sets the minimum only when it is positive and larger than
    			// the price's own discount. For example, a table price of 100.00 with seller 8%
    			// and price 5% gives 92.00.
    			if(perdescvend>0 && perdescvend > preco.getPrecoPerdesc()){
    				// desconto do vendedor
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perdescvend/100) * valorTabela));
	    			precoMinAux = precoMin;
	    		} else{
	    			// desconto do preço
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((preco.getPrecoPerdesc()/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			// The offer price becomes the minimum and the value in the field only when the
    			// voucher flag is set. The flag is then left as is in this branch.
    			if(precooOferta!=null && vale){
    					Utils.showToast(this, "Preço de oferta aplicado ao preço mínimo");
    					infprecotabela.setVisibility(View.VISIBLE);
    					infdtvalidade.setVisibility(View.VISIBLE);
    					infprecotabela.setText("P.Tab.: R$"+Utils.converterDoubleDoisDecimais2(String.valueOf(valorTabela)));
						if((precooOferta.getDtinioferta()==null) || (precooOferta.getDtinioferta().equals(""))){	    
    						infdtvalidade.setText("Validade Oferta: "+precooOferta.getDtvalidadeoferta());
	    					infdtvalidade.setTextSize(15);
    					}else{
    						infdtvalidade.setText("Val.Oferta: " + precooOferta.getDtinioferta() + " a "+precooOferta.getDtvalidadeoferta());
    					}
						precoMin = Utils.converterDoubleDoisDecimais(precooOferta.getPrecooferta());
						precoMinAux = precoMin;
						if(!caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				} else if(caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				}
						
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
				}else if(tipodesconto.equals("oferta")){
					if(!edicao){
						if(!caixa){
		    				etValor.setText(String.valueOf(valorTabela));
		    			} else if(caixa){
		    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
		    			}
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	if(edicao){
					    	etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual*itemDoPedido.getPedidoItemQtd())));
					    	
					    	if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}else{
				    		etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
				    		
				    		if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}
					}
					
					
					tipodesconto = "precooferta_minimo";
					vale=false;
					btnprctab.setVisibility(View.VISIBLE);
					btnprctab.setEnabled(true);

					if(exibirBtnPMinimo!=null && exibirBtnPMinimo.equals("S")){
						btPrecoMin.setVisibility(View.VISIBLE);
						btPrecoMin.setEnabled(true);
					}else{
						btPrecoMin.setVisibility(View.GONE);
					}
					
					btPrecoMax.setVisibility(View.VISIBLE);
					btPrecoMax.setEnabled(true);
					btPrecoOferta.setVisibility(View.VISIBLE);
					btPrecoOferta.setEnabled(true);
					btnmenosp.setVisibility(View.VISIBLE);
					btnmenosp.setEnabled(true);
					btnmaisp.setVisibility(View.VISIBLE);
					btnmaisp.setEnabled(true);
					btnmenosd.setVisibility(View.VISIBLE);
					btnmenosd.setEnabled(true);
					btnmaisd.setVisibility(View.VISIBLE);
					btnmaisd.setEnabled(true);
					etValor.setEnabled(true);
					etDesconto.setEnabled(true);
					init();
				}
    			// This check runs after the offer branch, so a positive perDescItem with
    			// permiteDescItem "N" replaces any minimum set from the offer. For example, a
    			// table price of 100.00 with 3% gives a minimum of 97.00.
    			if(permiteDescItem.equalsIgnoreCase("N")&&perDescItem>0){
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perDescItem/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			// The max price is the table price plus the increase percent, for example 100.00 +
    			// 10% = 110.00. It is 0 when no increase is set.
    			if(preco.getPrecoPerAcresMax() > 0){
	    			precoMax = Utils.converterDoubleDoisDecimais(valorTabela+((preco.getPrecoPerAcresMax()/100) * valorTabela)); 
	    		} else{
	    			precoMax = 0;
	    		}
    		}else if(embalagem.equalsIgnoreCase("ER")){
    			// Same minimum rule as above, comparing the seller's discount with the package's
    			// discount.
    			if(perdescvend>0 && perdescvend > precoEmb.getPrecoPerdesc()){
    				// desconto do vendedor
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perdescvend/100) * valorTabela));
	    			precoMinAux = precoMin;
	    		} else{
	    			// desconto da embalagem
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((precoEmb.getPrecoPerdesc()/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			
    			if(precooOferta!=null && vale){
    					Utils.showToast(this, "Preço de oferta aplicado ao preço mínimo");
    					infprecotabela.setVisibility(View.VISIBLE);
    					infdtvalidade.setVisibility(View.VISIBLE);
    					infprecotabela.setText("P.Tab.: R$"+Utils.converterDoubleDoisDecimais2(String.valueOf(valorTabela)));
						if((precooOferta.getDtinioferta()==null) || (precooOferta.getDtinioferta().equals(""))){	    
    						infdtvalidade.setText("Validade Oferta: "+precooOferta.getDtvalidadeoferta());
	    					infdtvalidade.setTextSize(15);
    					}else{
    						infdtvalidade.setText("Val.Oferta: " + precooOferta.getDtinioferta() + " a "+precooOferta.getDtvalidadeoferta());
    					}
						precoMin = Utils.converterDoubleDoisDecimais(precooOferta.getPrecooferta());
						precoMinAux = precoMin;
						if(!caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				} else if(caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				}
						
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * precoEmb.getQtunit();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
				}else if(tipodesconto.equals("oferta")){
					if(!edicao){
						if(!caixa){
		    				etValor.setText(String.valueOf(valorTabela));
		    			} else if(caixa){
		    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
		    			}
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * precoEmb.getQtunit();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	if(edicao){
					    	etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual*itemDoPedido.getPedidoItemQtd())));
					    	
					    	if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}else{
				    		etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
				    		
				    		if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}
					}
					
					
					tipodesconto = "precooferta_minimo";
					vale=false;
					btnprctab.setVisibility(View.VISIBLE);
					btnprctab.setEnabled(true);

					if(exibirBtnPMinimo!=null && exibirBtnPMinimo.equals("S")){
						btPrecoMin.setVisibility(View.VISIBLE);
						btPrecoMin.setEnabled(true);
					}else{
						btPrecoMin.setVisibility(View.GONE);
					}
					btPrecoMax.setVisibility(View.VISIBLE);
					btPrecoMax.setEnabled(true);
					btPrecoOferta.setVisibility(View.VISIBLE);
					btPrecoOferta.setEnabled(true);
					btnmenosp.setVisibility(View.VISIBLE);
					btnmenosp.setEnabled(true);
					btnmaisp.setVisibility(View.VISIBLE);
					btnmaisp.setEnabled(true);
					btnmenosd.setVisibility(View.VISIBLE);
					btnmenosd.setEnabled(true);
					btnmaisd.setVisibility(View.VISIBLE);
					btnmaisd.setEnabled(true);
					etValor.setEnabled(true);
					etDesconto.setEnabled(true);
					init();
				}
				if(permiteDescItem.equalsIgnoreCase("N")&&perDescItem>0){
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perDescItem/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			if(precoEmb.getPrecoPerAcresMax() > 0){
	    			precoMax = Utils.converterDoubleDoisDecimais(valorTabela+((precoEmb.getPrecoPerAcresMax()/100) * valorTabela)); 
	    		} else{
	    			precoMax = 0;
	    		}
    		}
    		
    		
    		// An empty value field leaves the unit price at 0.
    		double valorPunit=0.0;

    		if (etValor.getText().toString() != null) {
    			if (!etValor.getText().toString().equals("")) {
    				valorPunit = Double.parseDouble(etValor.getText().toString());
    			}
    		}
    		if(embalagem.equalsIgnoreCase("N")){
    			if(produto.getProdutoQtdEmb() > 0){
    				if(usaConversaoEmb.equalsIgnoreCase("S")){
    					if(!caixa){
    	    				tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit)));
    	    			} else if(caixa){
    	    				tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais((produto.getProdutoQtdEmb()*valorPunit)));
    	    			}
    				} else{
    					tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit)));
    				}
    			} else{
    				// A product with no units per box shows a zero unit price instead of a
    				// computed one.
    				tvPrecoUnit.setText("P. Unit.: 0.0");
    			}
    		} else if(embalagem.equalsIgnoreCase("ER")){
    			if(precoEmb.getQtunit() > 0){
    				// The unit price of a region package is the package price divided by its
    				// quantity. For example, 24.00 / 12 gives 2.00.
    				tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit/precoEmb.getQtunit())));
    			} else{
    				tvPrecoUnit.setText("P. Unit.: 0.0");
    			}
    		}
    		

    		if(!caixa){
    			btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
    		} else if(caixa){
    			btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
    		}
    		// This runs after both offer branches, so the offer button ends up hidden whichever
    		// branch made it visible.
    		btPrecoOferta.setVisibility(View.GONE);

    		// The max button appears only when precoMax is at least the table price and the
    		// parameter is "S". A precoMax of 0 hides it whenever the table price is positive.
    		if(precoMax >= valorTabela && usadescmaxperm!=null && usadescmaxperm.equals("S")){
    			if(!caixa){
    				btPrecoMax.setText("Máx: " + String.valueOf(precoMax));
    			} else if(caixa){
    				btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax * produto.getProdutoQtdEmb()));
    			}
    		} else{
    			btPrecoMax.setVisibility(View.GONE);
    		}

    		// The customer discount overrides the value already placed in etValor. It also becomes
    		// the minimum only when it exceeds the item discount.
    		if(tipodesconto.equals("perdescliente")){
    			
    			double desconto = perdescliente;
    			
    			etDesconto.setText(String.valueOf(desconto));
    			double valor = (valorTabela - (((valorTabela*desconto)/100)));
    			if(!caixa){
					etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
				} else if(caixa){
					etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
				}
    			
    			if(perdescliente>perDescItem){
    				precoMin = Double.parseDouble(etValor.getText().toString());
    				precoMinAux = precoMin;
    			}
    			
    			Double valorAtual = Double.parseDouble(etValor.getText().toString());
		    	if(caixa)
    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
		    	Double qt = Double.parseDouble(etQtd.getText().toString());
    			
				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(qt*valorAtual)));
				
				if(apresentaST!=null && apresentaST.equals("S")){
					if(tpcalcST!=null && tpcalcST.equals("2"))
						calcularImpostos();
				}
				Utils.showToast(this, "Percentual desconto do cliente aplicado!");
    		}

    	}
    	// descaux depends on the order type. Types 4 and 5 store the current price itself. "PF"
    	// keeps only a positive difference. Otherwise it stores (table - price) * qty, for example
    	// (100.00 - 92.00) * 3 = 24.00, which is negative when the price is above table.
    	if(edicao){
    		
    		String vlatual = etValor.getText().toString();
    		String qtatual = etQtd.getText().toString();
    		
    		if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5)
    			descaux = Double.valueOf(vlatual);
    		else{
    			if(usaSaldoFlexCredFat!=null && usaSaldoFlexCredFat.equals("PF")){
    				
    				Double desc = ((valorTabela - Double.valueOf(vlatual)) * Double.valueOf(qtatual));
    				if(desc > 0)
    					descaux = desc;
    				
    			}else
    				descaux = ((valorTabela - Double.valueOf(vlatual)) * Double.valueOf(qtatual));
    		}
    	
    		// When sale flex balance generation is off, the checkbox is unchecked if the item
    		// already carries a flag, and oldgerarsaldoflex records "N" for it.
    		if(gerarsaldoflexvenda==null || gerarsaldoflexvenda.equals("N")){
    			if(itemDoPedido.getPedidoItemGerarSaldoFlexVenda()!=null && !itemDoPedido.getPedidoItemGerarSaldoFlexVenda().equals("")){
    				oldgerarsaldoflex = "N";
    				chkSaldoFlex.setChecked(false);
    			}else{
    				chkSaldoFlex.setChecked(true);
    				oldgerarsaldoflex = null;
    			}
    		}

    		if(usaverba!=null && usaverba.equals("S")){
    			
    				// When the item used flex credit or debit, its flex fields and quantity are
    				// copied into itemDoPedidoAux and gerouVerba is set to "S".
    				if((itemDoPedido.getPedidoUsaVerbaFlexCred()!=null && itemDoPedido.getPedidoUsaVerbaFlexCred().equals("S"))
    						|| (itemDoPedido.getPedidoUsaVerbaFlexDeb()!=null && itemDoPedido.getPedidoUsaVerbaFlexDeb().equals("S"))){
    					gerouVerba = "S";
    					itemDoPedidoAux = new ItemDoPedido();
    					itemDoPedidoAux.setPedidoUsaVerbaFlexCred(itemDoPedido.getPedidoUsaVerbaFlexCred());
    					itemDoPedidoAux.setPedidoUsaVerbaFlexDeb(itemDoPedido.getPedidoUsaVerbaFlexDeb());	
    					itemDoPedidoAux.setPedidoBaseVerbaPerDescIni(itemDoPedido.getPedidoBaseVerbaPerDescIni());
    					itemDoPedidoAux.setPedidoBaseVerbaPerDescFinal(itemDoPedido.getPedidoBaseVerbaPerDescFinal());
    					itemDoPedidoAux.setPedidoVlVerbaFlexCredito(itemDoPedido.getPedidoVlVerbaFlexCredito());
    					itemDoPedidoAux.setPedidoVlVerbaFlexDebito(itemDoPedido.getPedidoVlVerbaFlexDebito());
    					itemDoPedidoAux.setPedidoItemQtd(itemDoPedido.getPedidoItemQtd());
    				}
    			if(itemDoPedido.getPedidoUsaVerbaFlexDeb()!=null && itemDoPedido.getPedidoUsaVerbaFlexDeb().equals("S"))
    				chkVerbaFlex.setChecked(true);
    		}
    	}
    	embalagemFV();
    }
    
    /*
	 * RETORNA A POSIÇÃO DO TIPO DE TROCA INFORMADO NA LISTA DE TIPOS DE TROCA
	 */
	private int positionTroca(String troca) {
		// The last case-insensitive match wins. A type not in the list, or null, yields position
		// 0.
		int pos = 0;
		
		for (int i = 0; i < listatptroca.size(); i++) {
			if(listatptroca.get(i).equalsIgnoreCase(troca))
				pos= i;
		}
	
		return pos;
	}
}
