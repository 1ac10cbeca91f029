package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.Date;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity
{
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private NegocioEstoque negocioEstoque;
	private NegocioParametro negocioParametro;
	/**
	 * The backup order and backup items are what an edit cancel restores.
	 */
	private Pedido pedido, pedidoBackUp;
	private Parametro parametroVerba;
	private Motivoatendimento m;
	boolean canc = false;
	private boolean edicao,ptabela = false;
	private List<ItemDoPedido> listaBackUp;
	private String estoqueunificado,usadescmisto2,gerarsaldoflexvenda,usaSaldoFlexCredFat,usaverba;
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	/**
	 * These hold the flex and budget balances to put back when an edit is cancelled.
	 */
	private double flexbackup,verbaBackup;
	private Parametro parametro;

	// "Sim" saves the order; "Não" cancels it, undoing stock, offers and flex balance changes
	// and, when editing, restoring the backed-up order and its items.
	public void confirmacao(String titulo, String tex)
	{
		AlertDialog alertDialogBuilder = new android.app.AlertDialog.Builder(this).create();
		alertDialogBuilder.setTitle(titulo);
		alertDialogBuilder.setMessage(tex);
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setButton("Sim",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{				
				beforeSalvar();
				// The edit flag is cleared only after the save path has run.
				PedidosAbaActivity.isAlterarPedido = false;
			}
		});

		// Botão Não
		alertDialogBuilder.setButton2("Não",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{	
				try 
				{	
					// canc is set first so the flag holds even if a later step throws.
					canc = true;
					PedidosAbaActivity.isAlterarPedido = false;
					ClienteOferta clienteOferta;
					// A new order is removed completely, along with its gift order and any linked
					// order.
					if (!edicao)
					{
						double totvldesc = 0;
						for (ItemDoPedido it : pedido.getListaItensDoPedido())
						{
							clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
									String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
							String oferta = "N";
							if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S"))
							{
								oferta = "S";
							}
							// Offer items never take part in the flex calculation.
							if (!oferta.equals("S"))
							{
								boolean removeflex = true;
								// Flex is kept out only when both the global flag and the item
								// flag say "N". A null global flag counts as "N".
								if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N"))
										&& it.getPedidoItemGerarSaldoFlexVenda() != null
										&& it.getPedidoItemGerarSaldoFlexVenda().equals("N"))
								{
									removeflex = false;
								}
								boolean isdescmisto2 = true;
								// Quantity-discount items are left out unless the global option is
								// "S"; a null option counts as "N".
								if ((usadescmisto2 == null || usadescmisto2.equals("N"))
										&& it.getPedidoUsaDescQtd() != null
										&& it.getPedidoUsaDescQtd().equals("S"))
								{
									isdescmisto2 = false;
								}
								if (removeflex && isdescmisto2)
								{
									// Flex is only accumulated for order types 53, 1, 21, 4 and 5.
									// Other types contribute nothing.
									if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 21)
									{
										if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF"))
										{
											// In "PF" mode only positive differences count. For
											// example, unit 12, table price 10 and quantity 3 add
											// 6, while a unit price below the table price adds
											// nothing.
											Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
											if (sflex > 0)
											{
												totvldesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
											}
										}
										else
										{
											Double peracresflex = negocioParametro.retornarPerAcresSaldo();
											Double sflex = ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
											// A negative difference shrinks by the percentage
											// returned from retornarPerAcresSaldo before it is
											// added. For example, -6 with 10 percent gives -6 -
											// (-0.6) = -5.4.
											if (sflex < 0 && peracresflex != null && peracresflex > 0 )
											{
												sflex = sflex - ((sflex * peracresflex)/100);
											}
											totvldesc += sflex;
										}
									}
									else if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5)
									{
										// For types 4 and 5 the full table value of the item,
										// price times quantity, is added instead of a difference.
										totvldesc += ((it.getPedidoItemPTabela() * it.getPedidoItemQtd()));
									}
								}
							}
							// Stock is only touched for manifest sales or when selling without
							// stock is not allowed. In any other case only the order records
							// change.
							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
									(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
							{
								// A nonzero main product code replaces the item's own code for the
								// stock lookup.
								Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");

								String codprodestoque = String.valueOf(it.getPedidoItemProduto());

								if(codprodprinc != null && codprodprinc != 0)
									codprodestoque = String.valueOf(codprodprinc);

								String embalagem = negocioParametro.getPrecificacao();

								Estoque e;
								if (estoqueunificado != null && estoqueunificado.equals("S"))
								{
									e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								}
								else
								{
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
									} else 
									{
										e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
									}
								}
								if (e != null)
								{
									// Clearing both auxiliary quantities releases what this item
									// had reserved. A missing stock record is skipped.
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
									} else{
										negocioEstoque.atualizarEstoque(e, estoqueunificado);
									}
								}
							}
							negocioPedido.deletarItemDoPedido(it);
							if (clienteOferta != null)
							{

								// The offer's sold count drops by this item's quantity, with the
								// fraction truncated. Exactly zero removes the offer; any other
								// result is stored.
								int vlcli = clienteOferta.getQtvend() - (int) it.getPedidoItemQtd();
								if (vlcli == 0)
								{
									negocioPedido.deletarClienteOferta(clienteOferta);
								}
								else
								{
									clienteOferta.setQtvend(vlcli);
									negocioPedido.persistir(clienteOferta);
								}

							}
							removerVerba(it);
						}		
						if (parametro.getUsasaldoflex() != null
								&& (parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
										parametro.getUsasaldoflex().equals("P")))
						{
							// The accumulated flex is added back to the discount balance. "S"
							// matches in any case, "P" only in upper case.
							parametro.setParametroDesconto(parametro.getParametroDesconto() + totvldesc);
						}
						// The parameter is saved even when the flex balance was left unchanged.
						negocioParametro.atualizaParametro(parametro);

						negocioPedido.deletarPedido(pedido); 

						// Gift orders are keyed only by the order number.
						PedidoBrinde b = new PedidoBrinde();
						b.setPedidoNumero(pedido.getPedidoNumero());
						negocioPedido.deletarPedidoBrinde(b);
						List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
						if (itensb != null)
						{
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb)
							{
								negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}
						// Any order returned for this number is deleted together with its items.
						Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
						if (pedfilho != null)
						{
							negocioPedido.deletarPedido(pedfilho);
							List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
							if (listitensbonificacao != null )
							{
								for (ItemDoPedido itemDoPedido : listitensbonificacao)
								{
									negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}
					}
					else
					{
						// When editing, the stock for each backed-up item is put back from its
						// auxiliary available amount.
						for (ItemDoPedido it : listaBackUp)
						{
							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
									(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
							{
								Estoque e; 
								Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
								String codprodestoque = String.valueOf(it.getPedidoItemProduto());
								if(codprodprinc != null && codprodprinc != 0)
									codprodestoque = String.valueOf(codprodprinc);
								String embalagem = negocioParametro.getPrecificacao();
								if (estoqueunificado != null && estoqueunificado.equals("S"))
								{
									e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								}
								else
								{
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
									} else 
									{
										e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
									}
								}
								if (e != null)
								{
									e.setQtaux(0);
									// In "ER" pricing the quantity always becomes the auxiliary
									// available amount. Otherwise it is kept when that amount is
									// zero.
									if (embalagem.equalsIgnoreCase("ER")){
										e.setEstoqueQTD(e.getQtdispAux());
									}else{
										e.setEstoqueQTD(e.getQtdispAux() != 0 ? e.getQtdispAux() : e.getEstoqueQTD());	
									}
									e.setQtdispAux(0);
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
									} else{
										negocioEstoque.atualizarEstoque(e, estoqueunificado);
									}
								}
							}
						}
						// With ptabela set, offer counts are adjusted item by item. The current
						// order is then replaced by the backup.
						if (ptabela) {
							for (ItemDoPedido it : pedido.getListaItensDoPedido())
							{
								String embalagem = negocioParametro.getPrecificacao();
								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
										(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
								{
									Estoque e; 
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
									String codprodestoque = String.valueOf(it.getPedidoItemProduto());
									if(codprodprinc != null && codprodprinc != 0)
										codprodestoque = String.valueOf(codprodprinc);
									if (estoqueunificado != null && estoqueunificado.equals("S"))
									{
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}
									else
									{
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
										} else 
										{
											e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
										}
									}

									if (e != null)
									{
										e.setQtaux(0);
										e.setQtdispAux(0);
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
										} else{
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}
								negocioPedido.deletarItemDoPedido(it);
								// A failure while adjusting one item's offer is ignored, so the
								// remaining items are still processed.
								try
								{
									clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
											String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
									ItemDoPedido itaux = new ItemDoPedido();
									for (ItemDoPedido its : listaBackUp)
									{
										// Items are matched on item number plus barcode,
										// case-insensitive. The first match wins here.
										if (its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue() && its.getPedidoCodbarra().equalsIgnoreCase(it.getPedidoCodbarra()))
										{
											itaux = its;
											break;
										}
									}
									if (clienteOferta != null)
									{
										// The offer count moves by the backed-up quantity minus
										// the current quantity. For example, sold 8, backup 5 and
										// current 8 gives 8 + (5 - 8) = 5. The cast drops any
										// fraction.
										int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
										if (vlcli == 0)
										{
											negocioPedido.deletarClienteOferta(clienteOferta);
										}
										else
										{
											clienteOferta.setQtvend(vlcli);
											negocioPedido.persistir(clienteOferta);
										}

									}
								}
								catch (Exception e)
								{
								}
							}
							negocioPedido.deletarPedido(pedido);

							PedidoBrinde b = new PedidoBrinde();
							b.setPedidoNumero(pedido.getPedidoNumero());
							negocioPedido.deletarPedidoBrinde(b);
							List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
							if (itensb != null)
							{
								for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb)
								{
									negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
								}
							}
							Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
							if (pedfilho != null)
							{
								negocioPedido.deletarPedido(pedfilho);
								List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
								if (listitensbonificacao != null )
								{
									for (ItemDoPedido itemDoPedido : listitensbonificacao)
									{
										negocioPedido.deletarItemDoPedido(itemDoPedido);
									}
								}
							}
							// The order is re-persisted with the attendance marked "ATENDIDO" and
							// dated today.
							m.setCliente(pedido.getPedidoCliente().getClienteNome());
							m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
							m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
							String data = Utils.formataData_yyyy_mm_dd2(new Date());
							m.setDataatendimento(Utils.formataData22(data));
							m.setObservacao("ATENDIDO");
							// The backup header and items are persisted only after the current
							// order has been deleted.
							negocioPedido.persistirPedido(pedidoBackUp, m);
							for (ItemDoPedido it : listaBackUp)
							{
								negocioPedido.persistirItemDoPedido(it);
							}
						}
						else {
							double totvldesc = 0;
							for (ItemDoPedido it : pedido.getListaItensDoPedido())
							{
								clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
										String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
								totvldesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
										(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
								{
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
									String codprodestoque = String.valueOf(it.getPedidoItemProduto());
									if(codprodprinc != null && codprodprinc != 0)
										codprodestoque = String.valueOf(codprodprinc);
									String embalagem = negocioParametro.getPrecificacao();

									Estoque e;
									if (estoqueunificado != null && estoqueunificado.equals("S"))
									{
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}
									else
									{
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
										} else 
										{
											e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
										}
									}
									if (e != null)
									{
										e.setQtaux(0);
										e.setQtdispAux(0);
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
										} else{
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}
								negocioPedido.deletarItemDoPedido(it);
								ItemDoPedido itaux = new ItemDoPedido();
								// With no break, the last matching backup item wins. If nothing
								// matches, the freshly built ItemDoPedido is used.
								for (ItemDoPedido its : listaBackUp)
								{
									if (its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue() && its.getPedidoCodbarra().equalsIgnoreCase(it.getPedidoCodbarra()))
									{
										itaux = its;
									}
								}
								if (clienteOferta != null)
								{
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									if (vlcli == 0)
									{
										negocioPedido.deletarClienteOferta(clienteOferta);
									}
									else
									{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}

								}
							}		
							if (parametro.getUsasaldoflex() != null
									&& (parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
											parametro.getUsasaldoflex().equals("P")))
							{
								// The flex balance goes back to the saved value instead of the
								// recomputed total.
								parametro.setParametroDesconto(flexbackup );
							}
							negocioParametro.atualizaParametro(parametro);
							// The budget balance is restored only when the budget is in use.
							if (usaverba != null && usaverba.equals("S")){
								parametroVerba.setParametroVlsaldoverbadesconto(verbaBackup );
								negocioParametro.atualizaParametroVerba(parametroVerba);
							}
							// The current order is deleted before the backup is written back under
							// the same attendance data.
							negocioPedido.deletarPedido(pedido);
							m.setCliente(pedido.getPedidoCliente().getClienteNome());
							m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
							m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
							String data = Utils.formataData_yyyy_mm_dd2(new Date());
							m.setDataatendimento(Utils.formataData22(data));
							m.setObservacao("ATENDIDO");
							negocioPedido.persistirPedido(pedidoBackUp, m);
							for (ItemDoPedido it : listaBackUp)
							{
								negocioPedido.persistirItemDoPedido(it);
							}
						}
					}		
				} catch (Exception e) {}
				finally 
				{
					// Any exception above abandons the remaining steps silently. The toast and
					// finish() still always run.
					Toast.makeText(getApplicationContext(), "Pedido Foi Cancelado!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
		alertDialogBuilder.show();
	}
}
