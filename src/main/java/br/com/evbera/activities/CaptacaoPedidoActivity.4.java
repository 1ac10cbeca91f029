package br.com.evbera.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity {
	
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioPedido negocioPedido;
	private Spinner spfilial, sptp, spcob, sppl;
	private Bundle bundle;
	private NegocioEstoque negocioEstoque;
	private boolean edicao;
	private Pedido pedido, pedidoBackUp;
	/**
	 * Items of the order as they were before editing, used to restore stock and rewrite the order
	 * on cancel.
	 */
	private List<ItemDoPedido> listaBackUp;
	private Motivoatendimento m;
	boolean canc = false;
	private Parametro parametro, parametroVerba;
	private boolean ptabela = false;
	private String usaSaldoFlexCredFat;
	private String usadescmisto2;
	private String estoqueunificado;
	private String usaverba;
	private String gerarsaldoflexvenda;
	private boolean pedidobonific;
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	/**
	 * Flex balance taken before editing, used to restore it when an edit is cancelled.
	 */
	private double flexbackup;
	/**
	 * Verba balance taken before editing, restored on cancel when verba is in use.
	 */
	private double verbaBackup;

	/**
	 * Menu 1 opens product selection for the current order, 2 saves it and 3 cancels it, undoing
	 * stock, offers, flex and verba.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 1:			
		
			Intent intent = new Intent(getApplicationContext(),
					ProdutosActivity.class);
			Bundle bundle = new Bundle();
			// If no branch can be read, the order keeps its previous branch code.
			try {
				Filiais filiais = new Filiais();
				filiais = (Filiais) spfilial.getSelectedItem();
				pedido.setPedidoCodFilial(filiais.getFiliaisCodigo());
			} catch (Exception e) {
			}

			// "TROCA" maps to type 8. Any other label must be numeric or parseInt throws.
			pedido.setPedidoTp(sptp.getSelectedItem().toString()
					.equalsIgnoreCase("TROCA") ? 8 : Integer.parseInt(sptp
					.getSelectedItem().toString()));
			pedido.setPedidoCondPagto((PlanoPagto) sppl.getSelectedItem());
			pedido.setPedidoCodCob((Cobranca) spcob.getSelectedItem());
			// Items are cleared before parceling so only the order header goes to the product
			// screen.
			pedido.setListaItensDoPedido(null);
			bundle.putParcelable("pedido", pedido);
			bundle.putParcelable("parametro", parametro);
			intent.putExtra("edicao", edicao);
			intent.putExtra("bundle", bundle);
			intent.putExtra("pedidobonific", pedidobonific);
			// Request code 1 identifies the return from the product screen.
			this.startActivityForResult(intent, 1);
			
			break;
		case 2: {
			beforeSalvar();
		}
			break;
		case 3: {
			try {
				// Set before any work so the cancel state holds even if a step below fails.
				canc = true;
				PedidosAbaActivity.isAlterarPedido = false;
				// A new order is removed completely: stock, client offers, flex, gifts and the
				// linked bonus order.
				if (!edicao) {

					double totvldesc = 0;
					for (ItemDoPedido it : pedido.getListaItensDoPedido()) {

						// Stock is only given back when selling by manifest or when selling
						// without stock is not allowed, since only then was it reserved.
						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(it
											.getPedidoItemProduto(), "N");
							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							// Stock is kept under the main product code when one exists and is
							// non-zero, otherwise under the item's own code.
							if (codprodprinc != null && codprodprinc != 0)
								codprodestoque = String.valueOf(codprodprinc);

							String embalagem = negocioParametro
									.getPrecificacao();
							Estoque e = null;
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(), it
														.getPedidoCodbarra());
							} else {
								e = negocioEstoque.retornaEstoque(
										codprodestoque, it
												.getPedidoItemCodFilial());
							}
							if (e != null) {
								e.setQtaux(0);
								e.setQtdispAux(0);
								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(
											e, estoqueunificado);
								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}

						negocioPedido.deletarItemDoPedido(it);

						try {
							ClienteOferta clienteOferta = negocioPedido
									.getClienteOferta(String.valueOf(pedido
											.getPedidoCliente()
											.getClienteCodigo()), String
											.valueOf(it.getPedidoItemProduto()),
											it.getPedidoCodbarra());

							if (clienteOferta != null) {

								// The quantity sold under the client offer is reduced by this
								// item, e.g. qtvend 10 minus qty 4 leaves 6. At exactly 0 the
								// offer record is deleted instead of saved.
								int vlcli = clienteOferta.getQtvend()
										- (int) it.getPedidoItemQtd();

								if (vlcli == 0) {
									negocioPedido
											.deletarClienteOferta(clienteOferta);
								} else {
									clienteOferta.setQtvend(vlcli);
									negocioPedido.persistir(clienteOferta);
								}
							}
						} catch (Exception e) {

						}
						String oferta = "N";

						if(it.getPedidoItemOferta() != null)
					    	if (it.getPedidoItemOferta().equals("S"))
					    		oferta = "S";

						// Offer items never change the flex total.
						if (!oferta.equals("S")) {
							boolean removeflex = true;

							// Flex is kept only when the global flag is off or missing and the
							// item itself is marked "N" for generating flex.
							if (gerarsaldoflexvenda == null
									|| gerarsaldoflexvenda.equals("N")) {
								if (it.getPedidoItemGerarSaldoFlexVenda() != null
										&& (it.getPedidoItemGerarSaldoFlexVenda()
												.equals("N")))
									removeflex = false;
							}

							boolean validaFlex = true;

							// When mixed discount is off, items that used quantity discount do not
							// touch the flex balance.
							if (usadescmisto2 == null || usadescmisto2.equals("N")) {
								if (it.getPedidoUsaDescQtd() != null
										&& it.getPedidoUsaDescQtd().equals("S"))
									validaFlex = false;
							}							
							
							if (removeflex && validaFlex) {
								// For types 53, 21 and 1 in "PF" mode, only a price above table
								// returns flex, e.g. vlunit 12, table 10, qty 3 adds 6.
								if(pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 1){
									if (usaSaldoFlexCredFat != null
											&& usaSaldoFlexCredFat.equals("PF") ){
										Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									
										if(sflex > 0)
											totvldesc += (it.getPedidoItemVlUnit() - it
												.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									}else{
										// Outside "PF" mode a negative difference is enlarged by
										// the percentage, e.g. -6 with 10 gives -6 - (-0.6) =
										// -6.6.
										Double peracresflex = negocioParametro.retornarPerAcresSaldo();
										Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
										
										if(sflex < 0 && (peracresflex != null && peracresflex > 0))
											sflex = sflex - ((sflex * peracresflex) / 100);
										
										totvldesc += sflex;
									}
								}else 
									if (pedido.getPedidoTp() == 4
											|| pedido.getPedidoTp() == 5)
									totvldesc += it.getPedidoItemPTabela()
											* it.getPedidoItemQtd();
							}
						}
						
						// Runs for every item, offer or not.
						removerVerba(it);
					}

					// The accumulated flex is credited back only when the flex balance mode is "S"
					// (any case) or "P".
					if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")))
						parametro.setParametroDesconto(parametro.getParametroDesconto() + totvldesc);
					
					negocioParametro.atualizaParametro(parametro);

					negocioPedido.deletarPedido(pedido);

					PedidoBrinde pedidoBrinde = new PedidoBrinde();
					pedidoBrinde.setPedidoNumero(pedido.getPedidoNumero());
					negocioPedido.deletarPedidoBrinde(pedidoBrinde);
					List<ItemDoPedidoBrinde> itensBrinde = negocioPedido
							.retornaItemDoPedidoBrinde(pedidoBrinde);
					if (itensBrinde != null) {
						Iterator<ItemDoPedidoBrinde> iterator;
						for (iterator = itensBrinde.iterator(); iterator
								.hasNext();) {
							ItemDoPedidoBrinde itemDoPedidoBrinde = (ItemDoPedidoBrinde) iterator
									.next();
							negocioPedido
									.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
						}
					}

					// Remove o pedido de bonificação vinculado e seus itens
					Pedido pedfilho = negocioPedido.retornaPedidoPai(String
							.valueOf(pedido.getPedidoNumero()));
					if (pedfilho != null) {
						negocioPedido.deletarPedido(pedfilho);
						List<ItemDoPedido> listitensbonificacao = negocioPedido
								.retornaItensDoPedido(pedfilho);
						if (listitensbonificacao != null) {
							for (ItemDoPedido itemDoPedido : listitensbonificacao) {
								negocioPedido.deletarItemDoPedido(itemDoPedido);
							}
						}
					}
				} else {

					double totvldesc = 0;
					// Restaura o estoque a partir dos itens originais do pedido
					for (ItemDoPedido it : listaBackUp) {
						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(it
											.getPedidoItemProduto(), "N");
							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							if (codprodprinc != null && codprodprinc != 0)
								codprodestoque = String.valueOf(codprodprinc);

							String embalagem = negocioParametro
									.getPrecificacao();
							Estoque e = null;
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(), it
														.getPedidoCodbarra());
							} else {
								e = negocioEstoque.retornaEstoque(
										codprodestoque, it
												.getPedidoItemCodFilial());
							}
							if (e != null) {
								e.setQtaux(0);
								// With "ER" pricing the stock quantity is always overwritten by
								// QtdispAux, even when that is 0. Otherwise QtdispAux is used only
								// when non-zero, so a 0 there keeps the current quantity.
								if (embalagem.equalsIgnoreCase("ER"))
									e.setEstoqueQTD(e.getQtdispAux());
								else
									e.setEstoqueQTD(e.getQtdispAux() != 0 ? e
											.getQtdispAux() : e.getEstoqueQTD());

								e.setQtdispAux(0);
								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(
											e, estoqueunificado);
								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}
					}

					// Without ptabela the current items are reversed and the original order is
					// restored. With ptabela the order is deleted together with its gifts and
					// bonus order, and flex and verba are left unchanged.
					if (!ptabela) {
						for (ItemDoPedido it : pedido.getListaItensDoPedido()) {
							if ((isVendaManifesto != null && isVendaManifesto
									.equals("S"))
									|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
											.equals("N"))) {
								Long codprodprinc = negocioProduto
										.retornarCodProdPrinc(it
												.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(it
										.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc != 0)
									codprodestoque = String
											.valueOf(codprodprinc);

								String embalagem = negocioParametro
										.getPrecificacao();
								Estoque e = null;
								if (estoqueunificado != null
										&& estoqueunificado.equals("S")) {
									e = negocioEstoque
											.retornarEstoqueUnificado(codprodestoque);
								} else if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									e = negocioEstoque
											.retornaEstoqueEmbRegiaoManifesto(
													String
															.valueOf(codprodestoque),
													it
															.getPedidoItemCodFilial(),
													it.getPedidoCodbarra());
								} else {
									e = negocioEstoque.retornaEstoque(
											codprodestoque, it
													.getPedidoItemCodFilial());
								}
								if (e != null) {
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null
											&& isVendaManifesto.equals("S")
											&& embalagem.equals("ER")) {
										negocioEstoque
												.atualizarEstoqueEmbRegiao(e,
														estoqueunificado);
									} else {
										negocioEstoque.atualizarEstoque(e,
												estoqueunificado);
									}
								}
							}

							negocioPedido.deletarItemDoPedido(it);

							totvldesc += (it.getPedidoItemVlUnit() - it
									.getPedidoItemPTabela())
									* it.getPedidoItemQtd();

							
							try {
								ClienteOferta clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());

								// If no original item matches, this placeholder is used as the
								// original quantity.
								ItemDoPedido itaux = new ItemDoPedido();
								
								for(ItemDoPedido its : listaBackUp){
									// Item numbers are compared through longValue(), so the match
									// is by value and not by boxed object identity. The barcode
									// must also match, ignoring case.
									if(its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue()){
										if(its.getPedidoCodbarra().equalsIgnoreCase(it.getPedidoCodbarra())){
											itaux = its;
											break;
										}
									}
								}
								
								if(clienteOferta != null){
									
									// The offer count is moved by the difference between the
									// original and the edited quantity, e.g. qtvend 10, original
									// 4, edited 6 gives 8. The cast drops any fraction of that
									// difference.
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									
									if(vlcli == 0){
										negocioPedido.deletarClienteOferta(clienteOferta);
									}else{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}
								}
							} catch (Exception e) {
							}
						}
											

						// In the edit branch the flex balance is reset to the value saved before
						// editing, instead of adding back the discount as a new order does.
						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")))
							parametro.setParametroDesconto(flexbackup);

						negocioParametro.atualizaParametro(parametro);

						// The verba balance is restored only when verba is in use.
						if (usaverba != null && usaverba.equals("S")) {
							parametroVerba.setParametroVlsaldoverbadesconto(verbaBackup);
							negocioParametro.atualizaParametroVerba(parametroVerba);
						}
						
						// The edited order is deleted first, then the backup copy and its original
						// items are written back, marked as "ATENDIDO" with today's date and the
						// RCA code.
						negocioPedido.deletarPedido(pedido);
						m.setCliente(pedido.getPedidoCliente()
								.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(pedido
								.getPedidoCliente().getClienteCodigo())));

						m.setCodrca(Long.parseLong(String.valueOf(parametro
								.getParametroCodRca())));
						String data = Utils
								.formataData_yyyy_mm_dd2(new Date());
						m.setDataatendimento(Utils.formataData22(data));
						m.setObservacao("ATENDIDO");
						negocioPedido.persistirPedido(pedidoBackUp, m);
						for (Iterator<ItemDoPedido> it = listaBackUp.iterator(); it
								.hasNext();) {
							ItemDoPedido itemDoPedido = (ItemDoPedido) it
									.next();
							negocioPedido.persistirItemDoPedido(itemDoPedido);
						}
					} else {
						for (ItemDoPedido it : pedido.getListaItensDoPedido()) {

							String embalagem = negocioParametro
									.getPrecificacao();
							if ((isVendaManifesto != null && isVendaManifesto
									.equals("S"))
									|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
											.equals("N"))) {
								Long codprodprinc = negocioProduto
										.retornarCodProdPrinc(it
												.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(it
										.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc != 0)
									codprodestoque = String
											.valueOf(codprodprinc);

								Estoque e = null;
								if (estoqueunificado != null
										&& estoqueunificado.equals("S")) {
									e = negocioEstoque
											.retornarEstoqueUnificado(codprodestoque);
								} else if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									e = negocioEstoque
											.retornaEstoqueEmbRegiaoManifesto(
													String
															.valueOf(codprodestoque),
													it
															.getPedidoItemCodFilial(),
													it.getPedidoCodbarra());
								} else {
									e = negocioEstoque.retornaEstoque(
											codprodestoque, it
													.getPedidoItemCodFilial());
								}
								if (e != null) {
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null
											&& isVendaManifesto.equals("S")
											&& embalagem.equals("ER")) {
										negocioEstoque
												.atualizarEstoqueEmbRegiao(e,
														estoqueunificado);
									} else {
										negocioEstoque.atualizarEstoque(e,
												estoqueunificado);
									}
								}
							}

							negocioPedido.deletarItemDoPedido(it);

							try {
								ClienteOferta clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());

								ItemDoPedido itaux = new ItemDoPedido();
								
								for(ItemDoPedido its : listaBackUp){
									if(its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue()){
										if(its.getPedidoCodbarra().equalsIgnoreCase(it.getPedidoCodbarra())){
											itaux = its;
											break;
										}
									}
								}
								
								if(clienteOferta != null){
									
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									
									if(vlcli == 0){
										negocioPedido.deletarClienteOferta(clienteOferta);
									}else{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}
								}
							} catch (Exception e) {
							}
						}
						
						negocioPedido.deletarPedido(pedido);

						PedidoBrinde pedidoBrinde = new PedidoBrinde();
						pedidoBrinde.setPedidoNumero(pedido.getPedidoNumero());
						negocioPedido.deletarPedidoBrinde(pedidoBrinde);
						List<ItemDoPedidoBrinde> itensBrinde = negocioPedido
								.retornaItemDoPedidoBrinde(pedidoBrinde);
						if (itensBrinde != null) {
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensBrinde) {
								negocioPedido
										.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}

						// Remove o pedido de bonificação vinculado e seus itens
						Pedido pedfilho = negocioPedido.retornaPedidoPai(String
								.valueOf(pedido.getPedidoNumero()));
						if (pedfilho != null) {
							negocioPedido.deletarPedido(pedfilho);
							List<ItemDoPedido> listitensbonificacao = negocioPedido
									.retornaItensDoPedido(pedfilho);
							if (listitensbonificacao != null) {
								for (ItemDoPedido itemDoPedido : listitensbonificacao) {
									negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}

						m.setCliente(pedido.getPedidoCliente()
								.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(pedido
								.getPedidoCliente().getClienteCodigo())));

						m.setCodrca(Long.parseLong(String.valueOf(parametro
								.getParametroCodRca())));
						String data = Utils
								.formataData_yyyy_mm_dd2(new Date());
						m.setDataatendimento(Utils.formataData22(data));
						m.setObservacao("ATENDIDO");
						negocioPedido.persistirPedido(pedidoBackUp, m);
						for (Iterator<ItemDoPedido> it = listaBackUp.iterator(); it
								.hasNext();) {
							ItemDoPedido itemDoPedido = (ItemDoPedido) it
									.next();
							negocioPedido.persistirItemDoPedido(itemDoPedido);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				Toast.makeText(getApplicationContext(),
						"Pedido Foi Cancelado!", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
			break;
		default:
			break;
		}
		return true;
	}

}
