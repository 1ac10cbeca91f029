package br.com.evbera.activities;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;

public class InsercaoActivity extends Activity {

	private NegocioProduto negocioProduto;
	private NegocioEstoque negocioEstoque;
	private NegocioPedido negocioPedido;
	private EditText etDesconto;
	private CheckBox chkSaldoFlex, chkVerbaFlex;
	private Pedido pedido;
	private Parametro parametro;
	private Parametro parametroVerba;
	private Produto produto;
	private Preco preco;
	private EmbalagemRegiao precoEmb;
	private NegocioParametro negocioParametro;
	private String embalagem, usaSaldoFlexCredFat,usaConversaoEmb;
	private String estoqueunificado;
	private ItemDoPedido itemDoPedido;
	private ItemDoPedido itemDoPedidoAux;
	public String permiteVenderSemEstoque = "";
	private Double peracresflex;
	private String usaverba;
	private String usoudescqt;
	double valorTabela;
	private String usadescmisto2;
	private String oldgerarsaldoflex;
	private double descaux;
	private Long codbarrasel;
	String isVendaManifesto = "";
	private String codFilialItem = "";
	private String gerouVerba;
	private String tipodesconto = "";
	private String gerarsaldoflexvenda;
	private ClienteOferta clienteOferta;
	private boolean edicao = false;
	
	/**
	 * Dados bases que foram usados na parte desse produto que gerou verba, para
	 * eventuais recálculos
	 * PEDIDOBASEVERBAPERDESCINI PEDIDOBASEVERBAPERDESCFINAL
	 * PEDIDOUSAVERBAFLEXCRED PEDIDOUSAVERBAFLEXDEB
	 * PEDIDOVLVERBAFLEXCREDITO PEDIDOVLVERBAFLEXDEBITO
	 */
	private void calculosVerba(Double qt){
		
		// Clears the verba fields first, so an item that no longer qualifies keeps no earlier
		// credit or debit.
		itemDoPedido.setPedidoBaseVerbaPerDescIni(null);
		itemDoPedido.setPedidoBaseVerbaPerDescFinal(null);
		itemDoPedido.setPedidoUsaVerbaFlexCred(null);
		itemDoPedido.setPedidoUsaVerbaFlexDeb(null);
		itemDoPedido.setPedidoVlVerbaFlexCredito(null);
		itemDoPedido.setPedidoVlVerbaFlexDebito(null);
		
		if(embalagem.equalsIgnoreCase("N")){
			// venda verba = N -> ignora a parte de verba flex 
			if(usaverba != null && usaverba.equals("S")){
				if(!tipodesconto.equals("oferta") && !usoudescqt.equals("S")){
					if(preco.getPrecoPerdesc() > 0){
						// An empty field counts as 0. Text that is not a number makes parseDouble
						// throw.
						Double descontodado = !etDesconto.getText().toString().equals("") ? Double.parseDouble(etDesconto.getText().toString()) : 0;
						Double desc36 = preco.getPrecoPerdesc();
						Double parametroverba = parametroVerba.getParametroVlsaldoverbadesconto();
						
						// desconto dado é menor ou igual ao desconto do preço (faz credito no saldo verba flex)
						if(descontodado <= desc36){
							Double valortabela = preco.getPtabela();
							Double desceconomizado = desc36 - descontodado;
							// Example: table 50, price discount 10, discount given 4. The unused
							// 6% is 3.00 per unit, which is stored on the item. With qt 5 the
							// balance gains 15.00.
							Double vleconomizado = valortabela*(desceconomizado)/100;
							
							itemDoPedido.setPedidoBaseVerbaPerDescIni(desc36);
							itemDoPedido.setPedidoBaseVerbaPerDescFinal(descontodado);
							itemDoPedido.setPedidoUsaVerbaFlexCred("S");
							itemDoPedido.setPedidoUsaVerbaFlexDeb("N");
							itemDoPedido.setPedidoVlVerbaFlexCredito(Utils.converterDoubleDoisDecimais(vleconomizado));
							itemDoPedido.setPedidoVlVerbaFlexDebito(0d);
							
							// The item keeps the per-unit value and the balance takes value x qt.
							// removerVerba undoes it with the same product.
							parametroverba += vleconomizado*qt;
							parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(parametroverba));
						}else{ // desconto ultrapassou o desconto do preço (faz débito no saldo verba flex)
							// só debita se a verba flex estiver marcada
							if(chkVerbaFlex.isChecked()){
								Double valortabela = preco.getPtabela();
								Double desceconomizado = descontodado - desc36;
								Double vleconomizado = valortabela*(desceconomizado)/100;
								
								itemDoPedido.setPedidoBaseVerbaPerDescIni(desc36);
								itemDoPedido.setPedidoBaseVerbaPerDescFinal(descontodado);
								itemDoPedido.setPedidoUsaVerbaFlexCred("N");
								itemDoPedido.setPedidoUsaVerbaFlexDeb("S");
								itemDoPedido.setPedidoVlVerbaFlexCredito(0d);
								itemDoPedido.setPedidoVlVerbaFlexDebito(Utils.converterDoubleDoisDecimais(vleconomizado));
								
								parametroverba -= vleconomizado*qt;
								parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(parametroverba));
							}
						}
					}
				}
			}
			// Saved on every "N" packaging call, even when no branch changed the balance.
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Adjusts the flex balance in parametro for this item and always saves it at the end. When
	 * gerarsaldoflexvenda is set and not "N", the balance moves without looking at chkSaldoFlex.
	 * Otherwise it moves only while the box is checked, and unchecking it refunds the item.
	 */
	private void calculosFlex(double valDesc){

		if(gerarsaldoflexvenda != null && !gerarsaldoflexvenda.equals("N")) {

			boolean validaflex = true;
			if(usadescmisto2 == null || usadescmisto2.equals("N")){
				// desconto misto 2 = não então não pode enviar produto com 
				// desconto leve e pesado
				if (usoudescqt.equals("S")) {
					validaflex = false;
				}
			}

			// Only these order types change the flex balance.
			if ((pedido.getPedidoTp()==53
					|| pedido.getPedidoTp()==21
					|| pedido.getPedidoTp()==1
					|| pedido.getPedidoTp()==4
					|| pedido.getPedidoTp()==5) && validaflex) {


				if (usaSaldoFlexCredFat != null) {

					if(usaSaldoFlexCredFat.equals("PP")) {
						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
							if(!tipodesconto.equalsIgnoreCase("oferta")){

								Double parametrodesc = parametro.getParametroDesconto();

								// descaux is a field, so this reduction stays for later calls.
								// Example: descaux -10 with peracresflex 20 becomes -10 - (-2) =
								// -8.
								if (descaux < 0 && peracresflex != null && peracresflex > 0)
									descaux -= (descaux * peracresflex) / 100;

								// First gives back the discount this item had already taken, then
								// charges the new one. Example: balance 100, descaux 20, valDesc
								// 30 gives 120 - 30 = 90.
								parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);

								Double valorcalc = valDesc;

								// A negative valDesc (price above table) adds to the balance, cut
								// by peracresflex. Example: -50 with 20% gives valorcalc -40, so
								// the balance rises by 40.
								if (valDesc < 0 && peracresflex != null && peracresflex > 0)
									valorcalc = valDesc - ((valDesc * peracresflex) / 100);

								parametro.setParametroDesconto(parametrodesc - valorcalc);
							}
						}
					}

					else if(usaSaldoFlexCredFat.equals("PF")) {
						if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
							if(!tipodesconto.equalsIgnoreCase("oferta")){
								Double parametrodesc = parametro.getParametroDesconto();
								// adiciona desconto aplicado
								parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);
								// desconta valor
								if (valDesc > 0) {
									parametro.setParametroDesconto(parametrodesc - valDesc);
								} else {
									parametro.setParametroDesconto(parametrodesc);
								}
							}
						}
					}


				}
			}

		}else{
			
			boolean validaflex = true;
	        if(usadescmisto2 == null || usadescmisto2.equals("N")){
	            // desconto misto 2 = não então não pode enviar produto com 
	            // desconto leve e pesado
	            if (usoudescqt.equals("S")) {
	                validaflex = false;
	            }
	        }

	        if(chkSaldoFlex.isChecked()){

				if (validaflex) {
					// When editing an item that first did not generate flex, there is nothing to
					// give back, so the old discount is dropped.
					if (edicao && oldgerarsaldoflex != null && oldgerarsaldoflex.equals("N")) {
						descaux = 0;
					}

					if (pedido.getPedidoTp() == 53
							|| pedido.getPedidoTp() == 21
							|| pedido.getPedidoTp() == 1
							|| pedido.getPedidoTp() == 4
							|| pedido.getPedidoTp() == 5) {


						if (usaSaldoFlexCredFat != null) {

							if (usaSaldoFlexCredFat.equals("PP")) {
								if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
									if (!tipodesconto.equalsIgnoreCase("oferta")) {

										Double parametrodesc = parametro.getParametroDesconto();

										if (descaux < 0 && peracresflex != null && peracresflex > 0)
											descaux -= (descaux * peracresflex) / 100;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);

										Double valorcalc = valDesc;

										if (valDesc < 0 && peracresflex != null && peracresflex > 0)
											valorcalc = valDesc - ((valDesc * peracresflex) / 100);

										parametro.setParametroDesconto(parametrodesc - valorcalc);
									}
								}
							}

							else if (usaSaldoFlexCredFat.equals("PF")) {
								if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
									if (!tipodesconto.equalsIgnoreCase("oferta")) {
										Double parametrodesc = parametro.getParametroDesconto();
										// adiciona desconto aplicado
										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);
										// desconta valor
										if (valDesc > 0) {
											parametro.setParametroDesconto(parametrodesc - valDesc);
										} else {
											parametro.setParametroDesconto(parametrodesc);
										}
									}
								}
							}


						}
					}
				}

	        }else{
				// The box was unchecked on an item that had used balance, so its discount is
				// refunded.
				if(validaflex && descaux > 0){
					removerFlex();
				}
	        }
			
		}
		negocioParametro.atualizaParametro(parametro);
	}
	
	   /**
	    * Undoes everything the item caused, in this order: reserved stock, the item row, the offer
	    * count, verba, then flex. The later steps read itemDoPedido from memory after the row is
	    * deleted.
	    */
	   private void remover(){
			
		  try{
			// atualiza estoque que foi reservado para esse pedido
			if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
				
				// Stock is kept under the main product code when there is one (non-null and
				// non-zero).
				Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");
				String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());
				if(codprodprinc != null && codprodprinc!= 0){
					codprodestoque = String.valueOf(codprodprinc);
				}
				Estoque e;
				if(estoqueunificado != null && estoqueunificado.equals("S")){// unificado
					
					e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
					
				}else if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
					
					e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, codFilialItem,String.valueOf(codbarrasel));
					
				}else{
					
					e = negocioEstoque.retornaEstoque(codprodestoque, codFilialItem);
					
				}
				
				if(e != null){
					if(embalagem.equalsIgnoreCase("ER")){	
						/*	Multiplica a qtde x qtde unitária da embalagem (ER) */
						Double qta = (itemDoPedido.getPedidoItemQtd()* precoEmb.getQtunit());
						e.setQtaux(e.getQtaux() - qta);
					}else{
						if(usaConversaoEmb.equals("S")){
							
							// The quantity was entered in master packs, so it is converted to
							// units.
							if(itemDoPedido.getPedidoItemUsaFatorMaster().equals("S")){
												
								Double qta = (itemDoPedido.getPedidoItemQtd() * produto.getProdutoQtdEmb());
								e.setQtaux(e.getQtaux() - qta);
							}else{
								e.setQtaux(e.getQtaux() - itemDoPedido.getPedidoItemQtd());								
							}
							
						}else{
							Integer qtunitprod = 1;
							if(qtunitprod == null || qtunitprod == 0) qtunitprod = 1;
							e.setQtaux(e.getQtaux() - (itemDoPedido.getPedidoItemQtd() * qtunitprod));
						}
					}
					
					if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
						negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
					}else{
						negocioEstoque.atualizarEstoque(e, estoqueunificado);
					}
				}
			}
			
			negocioPedido.deletarItemDoPedido(itemDoPedido);
			
			
			if(clienteOferta != null){ //  verifica a qtd do produto vendido
				
				// The quantity is cast to int, dropping any fraction. Example: qtvend 10 minus qty
				// 4 saves 6. Only a result of exactly 0 deletes the row.
				int vlcli = clienteOferta.getQtvend() - (int)itemDoPedido.getPedidoItemQtd();
								
				if(vlcli == 0){ // remove a linha do cliente oferta se a quantidade do produto ficar em zero
					
					negocioPedido.deletarClienteOferta(clienteOferta); 
				}else{ //atualiza a qtvend, caso contrário;
	
					clienteOferta.setQtvend(vlcli);
					negocioPedido.persistir(clienteOferta);
				}
			}
						
			//atualiza verba flex
			removerVerba();
			
			// Type 3 orders never give flex back.
			if(pedido.getPedidoTp() != 3){
				
				boolean removeflex = true;
				// Skips the refund only when neither the current nor the old setting generated
				// flex.
				if((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && oldgerarsaldoflex != null && oldgerarsaldoflex.equals("N")){
					removeflex = false;
				}
				
				// refazendo a conta para remover do saldo flex
				double valDesc = ((valorTabela - itemDoPedido.getPedidoItemPTabela()) * itemDoPedido.getPedidoItemQtd());
				valDesc = Utils.converterDoubleDoisDecimais(valDesc);
				
				if(removeflex){
					
					boolean validaflex = true;
					if(usadescmisto2 == null || usadescmisto2.equals("N")){
				        // desconto misto 2 = não então não pode enviar produto com 
				        // desconto leve e pesado
				        if (usoudescqt.equals("S")) {
				            validaflex = false;
				        }
				    }

				
						if(validaflex){
							
							if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				                 // nos tipos 4 e 5 usa o valor de tabela
				                 if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5){
				                     // For types 4 and 5 the whole item value is refunded, without
				                     // rounding.
				                     valDesc = itemDoPedido.getPedidoItemPTabela() * itemDoPedido.getPedidoItemQtd();
				                 } 
				                 
				                 if(!tipodesconto.equalsIgnoreCase("oferta")){
									
									if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){
										
										// devolve ao saldo apenas desconto positivo
										if(valDesc > 0) {
											parametro.setParametroDesconto(parametro.getParametroDesconto() + valDesc);
										}
										
									}else{
										
										Double valorcalc = valDesc;
										
										// apenas quando o desconto negativo e existindo peracres..
						                 if (valDesc < 0 && peracresflex != null && peracresflex > 0)
						                	 valorcalc = valDesc - ((valDesc * peracresflex) / 100);
						                 
						                 parametro.setParametroDesconto(parametro.getParametroDesconto() + valorcalc);
										
									}
				                 }
							}
							
							// Saved only when validaflex holds.
							negocioParametro.atualizaParametro(parametro);
				 } //validaflex
				} // removeFlex
			} // != 3
			
			finish();
			Toast.makeText(
					InsercaoActivity.this,
					"Item excluído com sucesso!",
					Toast.LENGTH_LONG).show();
		  } catch (Exception e) {}
	}
	
	/**
	 * Reverses calculosVerba using the values stored on itemDoPedidoAux. Example: credit 3.00 x
	 * qty 5 takes 15.00 back off the balance.
	 */
	private void removerVerba(){
		// volta o valor inicial do saldo novamente - checar se produto deu o credito no saldo
		if(usaverba != null && usaverba.equals("S") && gerouVerba != null && gerouVerba.equals("S")){
			
			if(itemDoPedidoAux.getPedidoUsaVerbaFlexCred() != null && itemDoPedidoAux.getPedidoUsaVerbaFlexCred().equals("S")){
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				vlsaldo -= (itemDoPedidoAux.getPedidoVlVerbaFlexCredito()*itemDoPedidoAux.getPedidoItemQtd());
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo));
			}
			
			if(itemDoPedidoAux.getPedidoUsaVerbaFlexDeb() != null && itemDoPedidoAux.getPedidoUsaVerbaFlexDeb().equals("S")){
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				vlsaldo += (itemDoPedidoAux.getPedidoVlVerbaFlexDebito()*itemDoPedidoAux.getPedidoItemQtd());
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo));
			}
			 
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Same refund as in remover, but without the order-type or validaflex checks. Callers must
	 * check those first, and the parameter is always saved.
	 */
	private void removerFlex(){
	    double valDesc = ((valorTabela - itemDoPedido.getPedidoItemPTabela()) * itemDoPedido.getPedidoItemQtd());
		valDesc = Utils.converterDoubleDoisDecimais(valDesc);
		
		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
               // nos tipos 4 e 5 usa o valor de tabela
               if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5){
                   valDesc = itemDoPedido.getPedidoItemPTabela() * itemDoPedido.getPedidoItemQtd();
               } 
               
               if(!tipodesconto.equalsIgnoreCase("oferta")){
				
				if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){
					
					// devolve ao saldo apenas desconto positivo
					if(valDesc > 0) {
						parametro.setParametroDesconto(parametro.getParametroDesconto() + valDesc);
					}
					
				}else{
					
					Double valorcalc = valDesc;
					
					// apenas quando o desconto negativo e existindo peracres..
	                 if (valDesc < 0 && peracresflex != null && peracresflex > 0)
	                	 valorcalc = valDesc - ((valDesc * peracresflex) / 100);
	                 
	                 parametro.setParametroDesconto(parametro.getParametroDesconto() + valorcalc);
					
				}
               }
		}
		negocioParametro.atualizaParametro(parametro);
	}
}
