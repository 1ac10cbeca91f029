package br.com.evbera.activities;

import android.app.TabActivity;
import android.text.format.DateFormat;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidosAbaActivity extends TabActivity {
  
    private String clienterep;
    
    DialogOptions dialogOptions;
    
    private String gerarsaldoflexvenda;
    private String usadescmisto2;
    
    /*******************************/
    /*      NEGOCIOS ANDROID       */
    /*******************************/
    private NegocioCliente negocioCliente;
    private NegocioPedido negocioPedido;
    private NegocioEstoque negocioEstoque;
    private NegocioParametro negocioParametro;        
    private NegocioProduto negocioProduto;
    
    List<ItemDoPedido> listaItens;  
    private Pedido pedido;
    private Parametro parametro;
    
    private String usaTroca = "";
    private String usaFatorMaster = "";
    
    public String isVendaManifesto = "";
    public String permiteVenderSemEstoque = "";
    private String estoqueunificado;
    private List<ItemDoPedidoBrinde> listaItensBrinde;
        
    List<Clientefv> list = new ArrayList<Clientefv>();
    
    public void repetirPedidoMesclar(String codfilial, String tpvenda, Long numpedorigmesclar, String posicao, String tpanterior)
    {
       
    	boolean insere = true;  
        
        //pega os itens do pedido
        List<ItemDoPedido> listaItensPedido = negocioPedido.retornaItensDoPedido(pedido);
        Long numeropedido = negocioPedido.retornaNumPedFV();
        
        String numerooriginal = numeropedido.toString();
        // Removes the RCA code prefix to leave the sequential part. Example: RCA 12 and number
        // 120005 give "0005".
        numerooriginal = numerooriginal.replaceFirst(String.valueOf(parametro.getParametroCodRca()), "");
        
        Long numerooriginalaux = Long.valueOf(numerooriginal.toString());
        // Keeps only the leading zeros. Example: "0005" with value 5 leaves "000". These zeros are
        // added back when the next number is built.
        String qtzero = numerooriginal.replace(numerooriginalaux.toString(), "");
        
        Pedido p = pedido;  
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dtped = null;
		try {
			dtped = dateFormat.parse(p.getPedidoData());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		if(dtped == null){
			dtped = new Date();
		}
        Motivoatendimento motivo = negocioPedido.retornarMotivoPedido(String.valueOf(p.getPedidoRca()), String.valueOf(p.getPedidoCliente().getClienteCodigo()), String.valueOf(p.getPedidoNumero()), dtped);
        
        p.setPedidoData(DateFormat.format("dd/MM/yyyy", new Date()).toString());
        p.setPedidoNumero(negocioPedido.retornaNumPedFV());
        p.setPedidoPosicao("P");
        p.setPedidoCodFilial(codfilial);
        p.setPedidoTp(Integer.parseInt(tpvenda));
       
        boolean istp6 = false;
        
        // A merge is set up only when the order is switched to type 6 from another type. In that
        // case the stock deduction further down is skipped.
        if((tpvenda != null) && (tpvenda.equals("6")) && (tpanterior != null) && (!tpanterior.equals("6")))   
        
        { 
        		
        	p.setNumpedorigmesclarandroid(numpedorigmesclar);
        	p.setPedidoInformarNota("S");
        	// For position "E", the server order number is taken from the matching return record.
        	// If no record exists, it is left unset.
        	if((posicao != null) && (posicao.equals("E"))){
        		Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(numpedorigmesclar));
        		if(retornoped41 != null){
        			p.setNumpedorigmesclar(retornoped41.getPk().getNumped());
        		}
        	}
        	
        	istp6 = true;
        		
        
        } else {
        	
        	p.setNumpedorigmesclarandroid(0L);
        	
        }
        
        if(motivo != null){
        	motivo.setDataatendimento(new Date());
        	motivo.setNumpedrca(p.getPedidoNumero());
        }

        if(!clienterep.equalsIgnoreCase("")){
            Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
            p.setPedidoCliente(c);
        }
        
        // Works out how far the copied items sit from table price: (unit price − table price) ×
        // quantity, summed. Example: unit 10.00, table 9.00, quantity 3 adds 3.00. Items are left
        // out only when both the global flag and the item's own flag are "N".
        double valDesc = 0.0; 
        for (ItemDoPedido it : listaItensPedido) {
        	boolean removeflex = true;
        	if((gerarsaldoflexvenda == null) || (gerarsaldoflexvenda.equals("N"))){
        		if((it.getPedidoItemGerarSaldoFlexVenda() != null) && (it.getPedidoItemGerarSaldoFlexVenda().equals("N"))){
        			removeflex = false;
        		}
        	}
        	if(removeflex){ 
        		valDesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());   
        	}
    	}
        	
        // The copy is blocked only when flex balance is in use ("S" or "P"), a negative balance is
        // not allowed, and the items would use more than the available balance.
        if((parametro.getUsasaldoflex() != null) && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")) && (parametro.getParametroDescSaldoNegativo() != null) && (parametro.getParametroDescSaldoNegativo().equals("N"))){
        	if(valDesc > 0.0){
        		if((parametro.getParametroDesconto() - valDesc) < 0.0){
        			insere = false;
        		}
        	}
        	
        }
        
        if(insere == true){
        	//inseri pedido em branco        
        	negocioPedido.persistirPedido(p, motivo);
        	
        	//grava os itens com o novo número do pedido
        	for (ItemDoPedido it : listaItensPedido) {
        		
        		// Items get the current sequence number, which should match the header just
        		// written. The next number is stored only later, by insertNumPed, after the header
        		// and every item are saved.
        		it.setPedidoItemNumero(negocioPedido.retornaNumPedFV());
        		it.setPedidoItemCodFilial(codfilial); 
        		
        		negocioPedido.persistirItemDoPedido(it);
        		
        		
        		// Stock is deducted only for manifest sales or when selling without stock is not
        		// allowed, and never for a type 6 merge.
        		if ((isVendaManifesto != null && isVendaManifesto.equals("S") || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) && (!istp6)) {
        			
        			Long codprodprinc = this.negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),  "N");
        			Estoque e = null;
        			
        			//Busca produto Principal caso item seja uma subcodigo de prod 
        			String codprodestoque = String.valueOf(it.getPedidoItemProduto());
        			// A subcode item moves stock on its main product. A null or 0 main code means
        			// the item's own code is used.
        			if ((codprodprinc != null && codprodprinc != 0)) {
        				codprodestoque = String.valueOf(codprodprinc);
        			}
        			 
        			String embalagem =  negocioParametro.getPrecificacao();
        			
        			if ((estoqueunificado != null && estoqueunificado.equals("S"))){
        				
        				e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
        			
        			} else {
        				
        				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
        					e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto( String.valueOf(codprodestoque), it.getPedidoItemCodFilial(), it.getPedidoCodbarra());
        				} else {
        					e =  negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
        				}    			    					
        			} 
        			
        			if (e != null) {
        				//garante que não existe estoque auxiliar de embalagem regiao 
        				e.setQtaux(0.0);
        				e.setQtdispAux(0.0);
        				Double vlest = it.getPedidoItemQtd();
        				
    					// Converts the sold quantity into stock units. Example: 2 packs of a
    					// regional packaging with qtunit 12 take 24 units. With master factor, the
    					// master pack quantity is used instead. Otherwise the factor is 1.
    					if (embalagem.equalsIgnoreCase("ER")) {
    					    EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(p.getPedidoCliente().getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()), 
												String.valueOf(Integer.parseInt(p.getPedidoCodFilial())), null, Long.valueOf(it.getPedidoCodbarra()));
    					    vlest = vlest * embr.getQtunit();
    					}  else if (usaFatorMaster.equals("S")) {
    						Integer qtemb = this.negocioProduto.retornarProdutoQtEmbMaster(it.getPedidoItemProduto(), it.getPedidoItemCodFilial(), "N");				
							vlest = vlest * qtemb;
    					} else  {
    						Integer qtunitprod = 1;
    						if (qtunitprod == null || qtunitprod == 0) {
    							qtunitprod = 1;
    						} 
    						vlest = vlest * qtunitprod;
    					} 
        				
        				// The converted quantity is rounded to whole units before it is
        				// subtracted.
        				e.setEstoqueQTD(e.getEstoqueQTD() - Utils.arredondarZeroCasas(vlest));
        				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
        					negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
        				} else {
        					negocioEstoque.atualizarEstoque(e, estoqueunificado);
        				}
        				        				
        			}
        			
        		}		
        		
        		
        		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
                
	                // Indica se o item é da oferta ou não.
	                String oferta = "N";
	                
	        		 // Itens em oferta não descontam do saldo flex
	                if(it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S"))
	                {
	                	oferta = "S";   
	                }
	                
	                // Offer items never use flex balance. Items with quantity discount skip it
	                // too, unless mixed discount is on.
	                if(!oferta.equals("S")){
	                	
	                	boolean removeflex = true;
	                	
	                	if((gerarsaldoflexvenda == null) || (gerarsaldoflexvenda.equals("N"))){
	                		if((it.getPedidoItemGerarSaldoFlexVenda() != null) && (it.getPedidoItemGerarSaldoFlexVenda().equals("N"))){
	                			removeflex = false;
	                		}
	                	}
	                	
	             
	        			boolean validaFlex = true;
	        			
	        			if((usadescmisto2 == null) || (usadescmisto2.equals("N"))){
	        				if((it.getPedidoUsaDescQtd() != null) && (it.getPedidoUsaDescQtd().equals("S"))){
	        					validaFlex = false;
	        				}
	        			}
	        			
	        			if((removeflex == true) && (validaFlex == true)){
		                	// The balance drops by the same amount that was checked above, one
		                	// item at a time. The parameter is saved after each item.
		                	this.parametro.setParametroDesconto(this.parametro.getParametroDesconto() - (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
	        			}

	        		}
        		}
	        		             
	            negocioParametro.atualizaParametro(parametro);  
	            insereVerba(it);
            }
		
        	//atualiza quantidade de itens do pedido    
	        negocioPedido.atualizarQtItens(p);
	        
	        // A new customer was chosen, so prices are recalculated for that customer's region.
	        if(!clienterep.equalsIgnoreCase("")){
	        	recalcularPedido(p, listaItensPedido);
	        }
	        
	        onResume();
	        
	        try {
	        	
	        	Long proximoPedidorca = Long.valueOf(0L);
	        	
	        	// Works out the next order number while keeping the zero padding. Example: RCA 12,
	        	// current number 120005 gives body "0005", value 5 and padding "000", so the next
	        	// number is "12" + "0006" = 120006. When the value gains a digit (9 to 10), one
	        	// padding zero is dropped, giving "0010" and 120010.
	        	int tamanho = numerooriginalaux.toString().length();
	        	String numeroproximo = String.valueOf(numerooriginalaux + 1);
	        	int tamanhonew = numeroproximo.length();
	        	String numpedoriginals = null;	        	
	         	if(tamanho != tamanhonew){
	        		
	        		numerooriginalaux = numerooriginalaux + 1;
	        		if(qtzero.length() > 1){
	        			qtzero = qtzero.substring(1, qtzero.length());
	        			numpedoriginals = qtzero + numerooriginalaux;
	        		}else{
	        			numpedoriginals = String.valueOf(numerooriginalaux);
	        		}

	        		proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
	          		
	        	}else{
	        		numerooriginalaux = numerooriginalaux + 1;
	        		numpedoriginals = qtzero + numerooriginalaux;
	            	proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
	        	}

	        	// The next number is stored only after the copied order and its items are saved.
	        	negocioPedido.insertNumPed(proximoPedidorca);
	        	
	        	Boolean hasBrinde = false;
	        	
	        	hasBrinde = salvarBrindes(p, listaItensPedido);
	            
	            if (hasBrinde == true) {
	            	
	            	String texto = "";
	            	
	            	for (ItemDoPedidoBrinde i : listaItensBrinde) {
	    	    		
	    	    		texto += " Produto: "+i.getPedidoItemProduto()  +" - " + i.getPedidoItemProdutoDescricao() + " \n " +
	    	    				 "Qtde: "+i.getPedidoItemQtd() + "\n\n";
	            	}
	            	
	            	
	            	confirmacaoBrindeSalvar("Inclusão de Brinde!", texto);
	            }
	            
	            
	        } catch (Exception e) {
	        }
	        
	        dialogOptions.dismiss();
	     
        } else {
        	
        	// Nothing has been saved at this point. The message shows the current flex balance.
        	confirmacaoDuplic("Alerta", "Saldo Flex insuficiente para duplicar o pedido! Saldo disponível: "+parametro.getParametroDesconto());
        	
        }
    
    }
    
    /**
     * Reprices the items for the order's region, branch and payment plan, saves them, then
     * recalculates and saves the order total.
     */
    public void recalcularPedido(Pedido ped, List<ItemDoPedido> listaitens){

    	List<PrecoOferta> listaPrecoOfertas = negocioProduto.retornaPrecosOferta(ped.getPedidoCliente().getClienteNumRegiao(), ped.getPedidoCodFilial());

    	try {

    		String embalagem = negocioParametro.getPrecificacao();
    		
    		//Plano De Pagamento
    		PlanoPagto plano = this.negocioPedido.retornaPlanoDePagamento(String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()));
    		
    		//tabela de preco Atribui do plano com Tp e Tabela de preco.
    		int num = plano.getPlanoPagtoNumPr();
    		
    		String ofertavalidaplano = this.negocioProduto.retornaPlanoValidoOferta(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
    		
    		PrecoOferta precoOferta = null;
    		List<ItemDoPedido> listaItens = new ArrayList<ItemDoPedido>();
    		boolean buscapreco = true;
    		
    		//VERIFICA SE PARAMETRO PERMITE REPROCESSAR VALOR DOS ITENS
        	String reprocessa = negocioParametro.getReprocessaValor();

        	//RECALCULA VALOR DOS ITENS
    		for (ItemDoPedido it : listaitens) {
    			
    			buscapreco = true;
    			
    			// When reprocessing is off, an item whose table price equals the current offer
    			// price for its product keeps its values. A probe holding only the product code is
    			// used to find the offer.
    			if((reprocessa == null) || (reprocessa.equals("N"))){
	    			PrecoOferta prof = new PrecoOferta();
	    			prof.setCodprod(Long.valueOf(String.valueOf(it.getPedidoItemProduto())));
	    			
	    			if (listaPrecoOfertas.contains(prof)) {
	    				PrecoOferta prof1 = listaPrecoOfertas.get(listaPrecoOfertas.indexOf(prof));
	    				if (prof1.getPrecooferta() == it.getPedidoItemPTabela()) {
	    					buscapreco = false;
	    				}    				
	    			}	
    			}
    			
    			if (buscapreco == true) {
		    	 			
		    		String filial = ped.getPedidoCodFilial();
		    		// Defaults to branch "01". Regional price lookups use the value without one
		    		// leading zero ("01" becomes "1"), while offer lookups keep the original form.
		    		if (filial == null) filial = "01";
		    		String filialOferta = filial;
		    		
		    		if (filial.startsWith("0") && filial.length() > 1) filial = filial.substring(1);
		            
		            Produto produto = new Produto();
		            produto.setProdutoCodigo(it.getPedidoItemProduto());
		            
		            EmbalagemRegiao precoEmb = new EmbalagemRegiao();
		    		Preco preco = null;
		    		boolean ofertavalida = true;
		    		int codfilial = Integer.parseInt(ped.getPedidoCodFilial());
		    			
			    	if(embalagem.equalsIgnoreCase("N"))
		    		{ 
			    	
			    		preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(ped.getPedidoCliente().getClienteNumRegiao()), String.valueOf(produto.getProdutoCodigo()), filial);
			    		
			    		// With no plan rule (null), offers are always searched. With "S", they are
			    		// searched. Any other value disables offers.
			    		if ((ofertavalidaplano != null)) {
			    			
			    			if (ofertavalidaplano.equals("S") ) {
					    		precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta); 		
			    			} else {
			    				ofertavalida = false;
			    			}		    			
				    					    			
			    		} else if (ofertavalida) {
			    			precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta);
			    		}
			    		
		    		} else if(embalagem.equalsIgnoreCase("ER")) {
		    			    		    	
			    			precoEmb = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(ped.getPedidoCliente().getClienteNumRegiao()),  String.valueOf(it.getPedidoItemProduto()), 
												String.valueOf(codfilial), null, Long.valueOf(it.getPedidoCodbarra()));
			    			if ((ofertavalidaplano != null)) {
			    			
			    				if (ofertavalidaplano.equals("S") ) {
			    					precoOferta =  negocioProduto.retornaPrecosOfertaEmbalagem( Long.valueOf(String.valueOf(produto.getProdutoCodigo())), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
			    				} else {
			    					ofertavalida = false;
			    				}		    			
					    					    			
			    			} else if (ofertavalida) {
			    				precoOferta = negocioProduto.retornaPrecosOfertaEmbalagem( Long.valueOf(String.valueOf(produto.getProdutoCodigo())), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
			    			}
		   			   			
		    			
		    		}   			
	    		   			
	    			double valor = 0.0, desconto = 0.0, perDesc = 0.0;
	    			double valdesc = 0.0, precoproduto = 0.0;
	    			
	    			if (embalagem.equalsIgnoreCase("N")) {
	    				
	    				// An offer price of 0.0 counts as no offer, so the table price is used.
	    				if ((precoOferta != null) && (precoOferta.getPrecooferta() != 0.0)) {
	    					
	    					//Se Existir Preço de oferta para o produto
	    					valor = precoOferta.getPrecooferta();
	    					valdesc = valor;
	                        
	    				} else {
	    					
	    					//Pegar preço normal
	    				    precoproduto = retornaPrecoTabela(preco, num);
	    				    valor = precoproduto;
	    					valdesc = precoproduto;
	    
	                        perDesc = it.getPedidoItemPerCom();
	                        if (it.getPedidoItemPerCom() > 0) {
	                            // Example: table price 50.00 and 10% commission discount give a
	                            // discount of 5.00. The table price field gets 45.00 and the unit
	                            // price gets 50.00.
	                            desconto = precoproduto * (perDesc / 100);
	                            desconto = Utils.converterDoubleDoisDecimais(desconto);
	                            double valorCalculado = precoproduto - desconto;
	                            valdesc = Utils.converterDoubleDoisDecimais(valorCalculado);
	                            
	    	                }
	    				 
	                    }
	    				
	    			} else if (embalagem.equalsIgnoreCase("ER")) {
	    				
	    				if ((precoOferta != null) && (precoOferta.getPrecooferta() != 0.0)) {
	    					
	    					// Se Existir Preço de oferta para o produto
	    					valor = precoOferta.getPrecooferta();
	    					valdesc = precoOferta.getPrecooferta();
	                        
	    				} else {
	    					
	    					precoproduto = retornaPrecoTabelaEmb(precoEmb, num);
	    					valor = precoproduto;
	    					valdesc = precoproduto;
	                        perDesc = it.getPedidoItemPerCom();
	    	                if (perDesc > 0) {
	    	                    desconto = precoproduto * (perDesc / 100);
	    	                    desconto = Utils.converterDoubleDoisDecimais(desconto);
	    	                    double valorCalculado = precoproduto - desconto;
	    	                    valdesc = Utils.converterDoubleDoisDecimais(valorCalculado);
	    	                }
	    	                
	    				}
		 				 
	    			}
	 		
		    		// This is the same object as the caller's item, so the totals worked out from
		    		// listaitens below already show the new prices.
		    		ItemDoPedido item = it;
		    			
		    		// Adiciona o preco tabela atualizado
		    		item.setPedidoItemPTabela(valdesc); 
		    		// Adiciona o preco unitario atualizado
		    		item.setPedidoItemVlUnit(valor); 
	
		 			listaItens.add(item);
    			
    			} else {
    				listaItens.add(it);
    			}
    			
    			
    		}
    		
    		for (ItemDoPedido i : listaItens){
            	
                negocioPedido.persistirItemDoPedido(i);
            }

            ped.setListaItensDoPedido(negocioPedido.retornaItensDoPedido(ped));
                      
            ped.setPedidoCondPagto(ped.getPedidoCondPagto());
            
            
            if (usaTroca != null && usaTroca.equals("S")) {
            	ped.setPedidoVlTotal(valorTotalTroca(listaitens));
        	}
        	else {
        		ped.setPedidoVlTotal(valorTotal(listaitens));
        	}
            
            
            negocioPedido.persistirPedido(ped, null);
            Toast.makeText(getApplicationContext(), "Pedido Recalculado", Toast.LENGTH_SHORT).show();

    	} catch (Exception e) {
    	}

    }
    
    /**
     * Maps the plan's price table number to a packaging price column. 0 and 1 both give the base
     * price. Numbers outside 0–7 give 0.0.
     */
    private double retornaPrecoTabelaEmb(EmbalagemRegiao precoEmb, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=precoEmb.getPrecoPreco();
				break;
			
			case 1:
		
				valor=precoEmb.getPrecoPreco();
				break;
			
			case 2:
	
				valor=precoEmb.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=precoEmb.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=precoEmb.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=precoEmb.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=precoEmb.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=precoEmb.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    private double retornaPrecoTabelaE(Embalagem precoE, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=precoE.getPrecoPreco();
				break;
			
			case 1:
		
				valor=precoE.getPrecoPreco();
				break;
			
			case 2:
	
				valor=precoE.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=precoE.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=precoE.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=precoE.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=precoE.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=precoE.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    /**
     * Same mapping as retornaPrecoTabelaEmb, applied to the regional price. 0 and 1 give the base
     * price, and anything else outside 0–7 gives 0.0.
     */
    private double retornaPrecoTabela(Preco preco, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=preco.getPrecoPreco();
				break;
			
			case 1:
		
				valor=preco.getPrecoPreco();
				break;
			
			case 2:
	
				valor=preco.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=preco.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=preco.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=preco.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=preco.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=preco.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    
    /*
     * Calcula o valor total do Pedido
     *
     * @param listaItemDoPedido
     *            Uma lista com todos os itens do Pedido
     */
    public Double valorTotal(List<ItemDoPedido> listaItemDoPedido) 
    {
        BigDecimal total = new BigDecimal(0);

        // A null list gives a total of 0.0.
        if (listaItemDoPedido != null) 
        {
        	
            for (ItemDoPedido it : listaItemDoPedido) 
            {
            	// Each item's master factor flag must not be null. Items flagged with anything
            	// other than "S" or "N" are left out of the total.
            	if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) { //Usa fator Master
            		
            		// Each line is rounded to two places before it is added. Example: 3 × 1.333 =
            		// 3.999 becomes 4.00.
            		BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());  
            		
            		total = total.add(vl);
	              
            		
            	} else if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) { //NÃO usa fator Master
            		
            		BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
            		
                    total = total.add(vl);
	              
            	}                   
            }      
        }
        
       
        return total.doubleValue();    
    }
    
}
