package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab screen over the stored orders; confirmacao builds the action dialog for whichever order is
 * currently held in the pedido field.
 */
public class PedidosAbaActivity extends TabActivity {

	/* Atributos */
	public static boolean isAlterarPedido = false;
	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();
	private NegocioPedido negocioPedido;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private ClienteOferta clienteOferta;
	private Parametro parametro;
	DialogItens dialogItens;
	List<ItemDoPedido> listaItens;
	private NegocioEstoque negocioEstoque;
	DialogOptions dialogOptions;
	private String estoqueunificado;
	/**
	 * Starts as an empty string rather than null because it is compared with equals without a null
	 * check when stock is returned.
	 */
	private String usaFatorMaster = "";
	private String gerarsaldoflexvenda;
	private String usadescmisto2;
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	private Integer casasDecimaisEstoque;
	private Pedido pedido;
	private String usaSaldoFlexCredFat;
	

	/**
	 * Exibe o diálogo de opções do pedido selecionado
	 * 
	 * @param String
	 *            - {@code titulo} - titulo a ser exibido
	 * @param String
	 *            - {@code texto} - texto a ser exibido
	 */
	public void confirmacao(String titulo, String texto) {
		// A new dialog is built on every call, and every listener below reads the pedido field
		// when clicked, not when it is registered.
		dialogOptions = new DialogOptions(PedidosAbaActivity.this);
		dialogOptions.setTitle(titulo + "\n" + texto);

		/** Tratamento pra realizar a impressao do pedido */
		if (!pedido.getPedidoPosicao().equalsIgnoreCase("B")) {
			dialogOptions.getBtimprimir().setVisibility(Button.VISIBLE);
			dialogOptions.getBtimprimir().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent it = new Intent(getApplicationContext(), PrinterActivity.class);
					Bundle b = new Bundle();
					// Clears the item list on the shared pedido before parceling, so the printer
					// screen receives the order without its items.
					pedido.setListaItensDoPedido(null);
					b.putParcelable("pedido", pedido);
					it.putExtra("b", b);
					startActivity(it);
					finish();

				}

			});
		} else {
			dialogOptions.getBtimprimir().setVisibility(Button.GONE);
		}
		/** Bloqueia edição de pedidos de bonificação */
		if(pedido.getPedidoBonificacao() != null && !pedido.getPedidoBonificacao().equals("") && pedido.getPedidoBonificacao().equals("S")) {
			// Bonus orders can be neither edited nor repeated.
			dialogOptions.getBtalterar().setVisibility(Button.GONE);
			dialogOptions.getBtrepetir().setVisibility(Button.GONE);
		}
		dialogOptions.getBtexcluir().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialogExcluir = new AlertDialog.Builder(PedidosAbaActivity.this).create();
				dialogExcluir.setTitle("Confirmação Exclusão");
				dialogExcluir.setMessage("Deseja excluir o Pedido?");
				dialogExcluir.setCancelable(true);
				dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Starts from the current flex balance; each deleted pending item adds
							// its share back, and the total is stored at the end only when
							// usasaldoflex is S or P.
							double flex = parametro.getParametroDesconto();
							for (Pedido pedido : listaDePedidos) {
							}
							/* Deletar itens */
							List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(pedido);

							for (ItemDoPedido p : listaItens) {

								/* Retornando estoque */
								if (((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) && !pedido.getPedidoPosicao().equalsIgnoreCase("E")) {

									// Stock is returned only for manifest sales or when selling
									// without stock is not allowed, and never for orders in
									// position E. It goes to the main product code when one exists
									// and is non-zero, otherwise to the item's own product.
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getPedidoItemProduto(), "N");
									String codprodestoque = String.valueOf(p.getPedidoItemProduto());

									if (codprodprinc != null && codprodprinc != 0) {
										codprodestoque = String.valueOf(codprodprinc);
									}

									String embalagem = negocioParametro.getPrecificacao();
									Estoque e = null;

									if (estoqueunificado != null && estoqueunificado.equals("S")) {
										// Unified stock is looked up by product only, without the
										// branch.
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									} else {

										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {

											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), p.getPedidoItemCodFilial(), p.getPedidoCodbarra());

										} else {
											e = negocioEstoque.retornaEstoque(codprodestoque, p.getPedidoItemCodFilial());
										}
									}

									if (e != null) {
										e.setQtaux(0d);
										e.setQtdispAux(0d);

										// Converts the sold quantity to stock units. With ER
										// packaging, 3 packs with qtunit 12 return 36 units. With
										// the master factor, the quantity is multiplied only when
										// the item itself was flagged S.
										Double vlest = p.getPedidoItemQtd();

										if (embalagem.equalsIgnoreCase("ER")) {

											EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(
													String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
													String.valueOf(p.getPedidoItemProduto()),
													String.valueOf(Integer.parseInt(pedido.getPedidoCodFilial())), null,
													Long.valueOf(p.getPedidoCodbarra()));

											vlest = vlest * embr.getQtunit();

										} else {
											if (usaFatorMaster.equals("S")) {
												Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(
														p.getPedidoItemProduto(), p.getPedidoItemCodFilial(), "N");

												if (p.getPedidoItemUsaFatorMaster() != null
														&& p.getPedidoItemUsaFatorMaster().equals("S")) {
													vlest = vlest * qtemb;
												}
											} else {
												Integer qtunitprod = 1;
												if (qtunitprod == null || qtunitprod == 0)
													qtunitprod = 1;

												vlest = vlest * qtunitprod;
											}
										}

										// The credited quantity is rounded to casasDecimaisEstoque
										// before being added back.
										e.setEstoqueQTD(e.getEstoqueQTD() + Utils.arredondarCasas(String.valueOf(vlest),
												casasDecimaisEstoque));

										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {

											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);

										} else {
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}

								// The item is deleted whether or not its stock was returned.
								negocioPedido.deletarItemDoPedido(p);

								/* FLEX de Pedido Pendente */

								clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(p.getPedidoItemProduto()), p.getPedidoCodbarra());

								if (clienteOferta != null) {
									negocioPedido.deletarClienteOferta(clienteOferta);
								}

								// Flex and verba are restored only for pending orders, and flex
								// only for items that were not offers.
								if (pedido.getPedidoPosicao().equals("P")) {
									String oferta = "N";

									if (p.getPedidoItemOferta() != null && p.getPedidoItemOferta().equals("S")) {
										oferta = "S";
									}

									if (!oferta.equals("S")) {

										boolean removeflex = true;

										/* Não crédita o Flex Venda */
										if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && (p.getPedidoItemGerarSaldoFlexVenda() != null) && (p.getPedidoItemGerarSaldoFlexVenda().equals("N"))) {
											// Skipped only when both the global setting and the
											// item say N.
											removeflex = false;
										}

										boolean validaFlex = true;
										/* Item usou o desconto Misto2 */
										if ((usadescmisto2 == null || usadescmisto2.equals("N")) && (p.getPedidoUsaDescQtd() != null) && (p.getPedidoUsaDescQtd().equals("S"))) {
											// Items that used the quantity discount are left out
											// of flex while usadescmisto2 is off.
											validaFlex = false;
										}

										if (removeflex && validaFlex) {
											if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 1) {
												if (usaSaldoFlexCredFat != null
														&& usaSaldoFlexCredFat.equals("PF")) {

													// PF mode credits only a positive margin. Price 10,
													// table 8 and quantity 5 add 10. A negative margin
													// adds nothing.
													Double sflex = (p.getPedidoItemVlUnit()
															- p.getPedidoItemPTabela())
															* p.getPedidoItemQtd();
													if (sflex > 0)
														flex += ((p.getPedidoItemVlUnit() - p.getPedidoItemPTabela())
																* p.getPedidoItemQtd());

												} else {

													Double peracresflex = negocioParametro.retornarPerAcresSaldo();
													Double sflex = (p.getPedidoItemVlUnit() - p.getPedidoItemPTabela())
															* p.getPedidoItemQtd();

													if (sflex < 0 && peracresflex != null && peracresflex > 0) {
														// A negative margin is reduced by the percentage.
														// Price 8, table 10, quantity 5 and 20 percent give
														// -10 + 2 = -8.
														sflex = sflex - ((sflex * peracresflex) / 100);
													}
													flex += sflex;
												}
											} else if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
												// For types 4 and 5 the whole table value returns.
												// Table 8 and quantity 5 add 40.
												flex += (p.getPedidoItemPTabela() * p.getPedidoItemQtd());
											}
										}
									}
									// Runs for every item of a pending order, regardless of the
									// offer and flex checks.
									removerVerba(p);
								}
							}

							/* Deletar pedido */
							negocioPedido.deletarPedido(pedido);
							negocioPedido.validarPedidosReferencia(pedido);

							/* Excluindo brindes */
							PedidoBrinde b = new PedidoBrinde();
							// Gift header and gift items are both looked up by order number only.
							b.setPedidoNumero(pedido.getPedidoNumero());
							negocioPedido.deletarPedidoBrinde(b);
							List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
							if (itensb != null) {
								for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
									negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
								}
							}

							/* Excluindo pedidos bonificações */
							Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
							if (pedfilho != null) {
								negocioPedido.deletarPedido(pedfilho);
								negocioPedido.validarPedidosReferencia(pedido);
								List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
								if (listitensbonificacao != null) {
									for (ItemDoPedido itemDoPedido : listitensbonificacao) {
										negocioPedido.deletarItemDoPedido(itemDoPedido);
									}
								}
							}

							/* atualiza parâmetro flex */
							if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
								parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
							}
							// The parameter row is saved even when the flex balance was not
							// changed.
							negocioParametro.atualizaParametro(parametro);

							// Any return record for the order and its return items are removed
							// last.
							Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));

							if (r != null) {
								negocioPedido.deletarRetorno(r);
								negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
							}

							Toast.makeText(getApplicationContext(), "Pedido excluído com sucesso!", Toast.LENGTH_SHORT)
									.show();

							// Reloads from storage so the deleted order disappears from the list.
							listaDePedidos = negocioPedido.retornaTodosPedidos();
							onResume();

						} catch (Exception e) {
							// A failure is only logged. Deletions already made before it stay in
							// place.
							Log.e("Exclusão de pedido pendente", e.toString());
						} finally {
							// Both dialogs close whether or not the deletion succeeded.
							dialogExcluir.dismiss();
							dialogOptions.dismiss();
						}
					}

				});
				dialogExcluir.setButton2("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogExcluir.dismiss();
					}
				});
				dialogExcluir.show();
			}
		});

		dialogOptions.getBtitens().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listaItens = negocioPedido.retornaItensDoPedido(pedido);
				dialogItens = new DialogItens(PedidosAbaActivity.this, listaItens, pedido);
				dialogItens.show();
			}

		});

		dialogOptions.getBtrepetir().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmaRepetir("Atenção", "Deseja repetir o cliente do Pedido?");
			}
		});

		if ((pedido.getPedidoPosicao().equalsIgnoreCase("P"))
				|| (pedido.getPedidoPosicao().equalsIgnoreCase("B"))
				|| (pedido.getPedidoPosicao().equals("O"))) {
			Date dtpedido = Utils.formataData2(pedido.getPedidoData());
			Date atual = Utils.formataData2(Utils.formataData_dd_mm_yyyy(new Date()));
			// Orders dated before today cannot be edited. Today is formatted and parsed back, so
			// the comparison is against the date string rather than the current instant.
			if (dtpedido.before(atual)) {
				dialogOptions.getBtalterar().setVisibility(Button.GONE);
			} else {

				// Orders with a positive numpedorigmesclarandroid cannot be edited.
				if (pedido.getNumpedorigmesclarandroid() <= 0) {
					dialogOptions.getBtalterar().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
							Bundle bundle = new Bundle();
							Clientefv cfv = negocioCliente
									.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

							// Editing needs the client to still exist with a positive code. The
							// freshly loaded client replaces the one stored in the order.
							if (cfv != null && cfv.getClienteCodigo() > 0) {

								pedido.setPedidoCliente(cfv);

								bundle.putParcelable("cliente", pedido.getPedidoCliente());
								bundle.putParcelable("pedido", pedido);
								intent.putExtra("edicao", true);
								intent.putExtra("bundle", bundle);
								startActivity(intent);

								// Static flag, visible to other screens after the editor starts.
								isAlterarPedido = true;
							} else {
								confirmacaoMsg("Atenção!", "O cliente do pedido não consta na base de dados! "
										+ "Não é possível alterar o pedido!");
							}
							
							dialogOptions.dismiss();
						}

					});
				} else {
					dialogOptions.getBtalterar().setVisibility(Button.GONE);
				}
			}
			
			dialogOptions.getBtbloqueardes().setVisibility(Button.VISIBLE);
			dialogOptions.getBtpendente().setVisibility(Button.GONE);
			if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				dialogOptions.getBtbloqueardes().setText("Bloquear");
			} else {
				dialogOptions.getBtbloqueardes().setText("Desbloquear");
			}

			dialogOptions.getBtbloqueardes().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The label set above decides the action, so these texts must match Bloquear
					// and Desbloquear exactly.
					if (dialogOptions.getBtbloqueardes().getText().equals("Bloquear")) {

						pedido.setPedidoPosicao("B");
						Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Bloqueado!");
					} else {
						pedido.setPedidoPosicao("P");
						Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Desbloqueado!");
					}
					
					negocioPedido.persistirPedido(pedido, null);
					// pedido is the same object taken from the list, so indexOf finds its
					// position.
					carregarLista(listaDePedidos.indexOf(pedido));
					dialogOptions.dismiss();
					onResume();
				}

			});
		} else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
			dialogOptions.getBtbloqueardes().setVisibility(Button.GONE);
		}

			// Positions E, O and A hide blocking. E and A also show billing and hide editing,
			// while O keeps the editing set up above.
			if (pedido.getPedidoPosicao().equalsIgnoreCase("E")
					|| (pedido.getPedidoPosicao().equalsIgnoreCase("O"))
					|| (pedido.getPedidoPosicao().equalsIgnoreCase("A"))) {
				
				if(!pedido.getPedidoPosicao().equalsIgnoreCase("O")){
					dialogOptions.getBtfaturado().setVisibility(Button.VISIBLE);
				}

				dialogOptions.getBtfaturado().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
						i.putExtra("numpedandroid", pedido.getPedidoNumero());
						startActivity(i);
					}
				});

				dialogOptions.getBtbloqueardes().setVisibility(Button.GONE);
				
				if(!pedido.getPedidoPosicao().equalsIgnoreCase("O")){
					dialogOptions.getBtalterar().setVisibility(Button.GONE);
				}

					Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));

					// Resending is offered only when a return exists whose numped is 0.
					if(r != null && r.getPk().getNumped() == 0) {
						dialogOptions.getBtpendente().setVisibility(Button.VISIBLE);
						dialogOptions.getBtpendente().setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								pedido.setPedidoPosicao("P");
								negocioPedido.persistirPedido(pedido, null);
								Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Pendente para ser enviado novamente!");
								carregarLista(listaDePedidos.indexOf(pedido));
								dialogOptions.dismiss();
							}
						});
					} else {
						dialogOptions.getBtpendente().setVisibility(Button.GONE);
					}
			}
			
			if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
				// A pending order whose return already carries a numped still shows the billing
				// screen.
				if(r != null && r.getPk().getNumped() != 0) {
					dialogOptions.getBtfaturado().setVisibility(Button.VISIBLE);
					dialogOptions.getBtfaturado().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
							i.putExtra("numpedandroid", pedido.getPedidoNumero());
							startActivity(i);
						}
					});
				}
			}

			if (pedido.getPedidoPosicao().equals("A")) {
				dialogOptions.getBtnatretorno().setVisibility(Button.VISIBLE);
				// Position A also passed the check above, so this listener replaces the one set
				// there, and this one also refreshes the screen.
				dialogOptions.getBtpendente().setVisibility(Button.VISIBLE);

				dialogOptions.getBtnatretorno().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Updating the return needs a connection. Without one the dialog just
						// closes.
						if (Utils.isOnline(PedidosAbaActivity.this)) {
							atualizarRetorno("1", pedido);
						} else {
							Toast.makeText(PedidosAbaActivity.this, "Verifique sua conexão com a internet!",
									Toast.LENGTH_LONG).show();
							dialogOptions.dismiss();
						}

					}
				});

				dialogOptions.getBtpendente().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pedido.setPedidoPosicao("P");
						negocioPedido.persistirPedido(pedido, null);
						dialogOptions.dismiss();
						onResume();
					}

				});

			} else {
				dialogOptions.getBtnatretorno().setVisibility(Button.GONE);
			}

		/*****************
		 * BRINDES ***************************
		 */

		/* Verificar se existem brindes no pedido */
		dialogOptions.btverbrindes.setVisibility(Button.GONE);

		// The gift button appears only when the order has gift items, and the list is read once
		// when the dialog is built.
		PedidoBrinde br = new PedidoBrinde();
		br.setPedidoNumero(pedido.getPedidoNumero());
		final List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br);
		
		if ((itensb != null && !itensb.isEmpty())) {
			dialogOptions.btverbrindes.setVisibility(Button.VISIBLE);
			dialogOptions.btverbrindes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String textoBrinde = "";
					for (ItemDoPedidoBrinde i : itensb) {
						textoBrinde += " Produto: " + i.getPedidoItemProduto() + " - "
								+ i.getPedidoItemProdutoDescricao() + " \n Qtde: " + i.getPedidoItemQtd() + "\n\n";
					}
					confirmacaoMsg("Brindes do Pedido", textoBrinde);
				}
			});
		}
		/**************************************************************/
		

		if (pedido.getPedidoPosicao().equals("O")) {
			// An order in position O can be turned into a pending order.
			dialogOptions.btngerarpedido.setVisibility(Button.VISIBLE);
			dialogOptions.btngerarpedido.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pedido.setPedidoPosicao("P");
					negocioPedido.persistirPedido(pedido, null);
					dialogOptions.dismiss();
					onResume();
				}

			});
		}
		
		dialogOptions.btngerarpdf.setVisibility(Button.VISIBLE);
		dialogOptions.btngerarpdf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				processoGerarPDF();
			}

		});
		dialogOptions.btngerarpdfimg.setVisibility(Button.VISIBLE);
		dialogOptions.btngerarpdfimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				processoGerarPDFImg();
			}

		});
		
		NegocioBases negocioBases = new NegocioBases(getApplicationContext());
		
		// Read once and passed to both the invoice and the boleto flows.
		String liberadoPortal = negocioBases.retornarLiberadoManifestoEletronico();

		processoEmissaoNota(liberadoPortal);
		
		processoEmissaoBoleto(liberadoPortal);
		
		// Shown only after every button has its visibility and listener set.
		dialogOptions.show();
	}

	
}
