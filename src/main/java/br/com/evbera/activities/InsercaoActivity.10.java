package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.Date;

public class InsercaoActivity extends Activity {


	private Spinner sptptroca;

	double precoMax;

	private boolean pedidobonific;

	private boolean edicao = false;
	private boolean caixa = false;

	double qtantigo = 0;
	double vlantigo = 0;

	private boolean vale = false;

	private PrecoOferta precooOferta;// para oferta quantidade
	private double qtdoferta = 0;
	private ClienteOferta clienteOferta;


	private String usaTroca = "";

	private String usaConversaoEmb;

	private String usadescmaxperm;
	private String usoudescqt;
	private String gerarsaldoflexvenda;

	private double perDescItem = 0;
	private String tipodesconto = "";
	private boolean ignoraPerDescItem;

	private Double qtmultiplo;

	private ItemDoPedido itemDoPedido;

	private String txtMofados;
	private String txtVencidos;
	private String txtAvarias;

	private String codFilialItem = "";


	private Produto produto;

	private EmbalagemRegiao precoEmb;

	double valorTabela;


	private EditText etValor,etDesconto ,etQtd;

	private Pedido pedido;

	private Parametro parametro;// se usa o saldo flex

	private NegocioEstoque negocioEstoque;
	private NegocioProduto negocioProduto;
	String isVendaManifesto = "";

	private Estoque estoque;

	private String estoqueunificado;

	private Long codbarrasel;
	private String embalagem;

	private Integer casasDecimaisEstoque;


	public String permiteVenderSemEstoque = "";

	private NegocioPedido negocioPedido;

	private CheckBox chkSaldoFlex;

	/**
	 * Maps the payment plan number to one of the package's seven prices. Plans 0 and 1 both use
	 * the first price, and any value outside 0..7 returns 0.
	 */
	private double retornaPrecoTabelaEmbTroca(EmbalagemRegiao embR) {

		double retorno = 0;

		int plpg = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (plpg) {
			case 0:
				retorno = embR.getPrecoPreco();
				break;

			case 1:
				retorno = embR.getPrecoPreco();
				break;

			case 2:
				retorno = embR.getPrecoPreco2();
				break;

			case 3:
				retorno = embR.getPrecoPreco3();
				break;

			case 4:
				retorno = embR.getPrecoPreco4();
				break;

			case 5:
				retorno = embR.getPrecoPreco5();
				break;

			case 6:
				retorno = embR.getPrecoPreco6();
				break;

			case 7:
				retorno = embR.getPrecoPreco7();
				break;

		}

		return retorno;

	}
	/**
	 * Same mapping for the product's own packaging, but with no case for plan 0: any value outside
	 * 1..7, including 0, returns 0.
	 */
	private double retornaPrecoTabelaETroca(Embalagem produto) {

		double retorno = 0;

		int plpg = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (plpg) {
			case 1:
				retorno = produto.getPrecoPreco();
				break;

			case 2:
				retorno = produto.getPrecoPreco2();
				break;

			case 3:
				retorno = produto.getPrecoPreco3();
				break;

			case 4:
				retorno = produto.getPrecoPreco4();
				break;

			case 5:
				retorno = produto.getPrecoPreco5();
				break;

			case 6:
				retorno = produto.getPrecoPreco6();
				break;

			case 7:
				retorno = produto.getPrecoPreco7();
				break;

		}

		return retorno;

	}

	/**
	 * Validates the typed quantity, price and discount, checks stock, and records offer usage. It
	 * then saves the item, adds it to the stock qtaux and saves the order. Any failed check shows
	 * a toast and returns without saving.
	 */
	private void incluir() {

		SharedPreferences preferencesx = getSharedPreferences("DATAPEDIDO", Context.MODE_MULTI_PROCESS);
		try {
			Double qt = 0.0;
			// A non-numeric quantity leaves qt at 0, so the "Quantidade Zerada!" toast further
			// down also appears.
			try {
				qt = Double.valueOf(etQtd.getText().toString());
			}
			catch (Exception e) {
				Toast.makeText(this, "Quantidade Zerada", Toast.LENGTH_LONG).show();
			}

			// Discount percent implied by the typed price. Example: table 20.00, typed 18.00 gives
			// 100 - 1800/20 = 10. A non-numeric price throws here and reaches the outer catch,
			// which only logs.
			Double descMin = 100 - ((Double.valueOf(Double.parseDouble(etValor.getText().toString()))* 100) / valorTabela);

			// The formatted number may use a comma as the decimal separator, so it is replaced by
			// a dot to keep the field parseable.
			String x = String.format("%.2f", descMin).replaceAll(",", ".");

			// The flag is true only while this method writes the discount field.
			ignoraPerDescItem = true;
			etDesconto.setText(x);
			ignoraPerDescItem = false;

			// Rejects the item when the implied discount exceeds the allowed item discount.
			if(perDescItem<descMin)
			{
				Toast.makeText(InsercaoActivity.this, "Desconto maior que o permitido!", Toast.LENGTH_LONG).show();
				return;
			}
			if (qt != 0) {


				if(!validaMultiplo(qt))
				{
					Toast.makeText(InsercaoActivity.this, "Quantidade solicitada não é multiplo de " + qtmultiplo, Toast.LENGTH_LONG).show();
					return;
				}

				//troca obrigatoria
				if (usaTroca == null || usaTroca.equals("null") || usaTroca.equals("") || !usaTroca.equals("S") || validarMofadosVencidosAvarias()) {

					// Captured before itemDoPedido is replaced by a new object below, so the stock
					// update can still see the earlier master-factor choice.
					String fatormasteranterior = "";

					if (itemDoPedido != null && itemDoPedido.getPedidoItemUsaFatorMaster() != null)
						fatormasteranterior = itemDoPedido.getPedidoItemUsaFatorMaster();

					Boolean verifica = true;

					if (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))//verificar o estoque
					{
						// When a main product exists (non-zero code), stock is read from it
						// instead of from the item's own product.
						Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");
						String codprodestoque = String.valueOf(produto.getProdutoCodigo());

						if (codprodprinc != null && codprodprinc.longValue() != 0)
							codprodestoque = String.valueOf(codprodprinc);

						Estoque estoque;

						if (estoqueunificado != null && estoqueunificado.equals("S")) {
							estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
						} else {
							if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
								estoque = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, codFilialItem, String.valueOf(codbarrasel));
							} else
								estoque = negocioEstoque.retornaEstoque(codprodestoque, codFilialItem);
						}

						Double estoqueDisp = estoque.getEstoqueQTD();


						if (embalagem.equalsIgnoreCase("ER")) {

							Double vlqtaux = estoque.getQtaux();
							// This item's previous quantity is removed from qtaux so an edit is
							// not counted against itself. Example: stock 100, qtaux 30, old qty 2,
							// qtunit 10 gives (100 - 10) / 10 = 9 packages.
							if (estoque.getQtaux() > 0)
								vlqtaux = vlqtaux - (qtantigo * precoEmb.getQtunit()) ;



							estoqueDisp = (estoqueDisp - vlqtaux) / precoEmb.getQtunit();


							estoqueDisp = Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);


						}
						else {//este else if e para usar conversao embalagem


							if(usaConversaoEmb.equalsIgnoreCase("S"))
							{
								if(edicao) {
									Double vlqtaux = estoque.getQtaux();

									if (itemDoPedido != null && itemDoPedido.getPedidoItemUsaFatorMaster() != null)
									{
										if (itemDoPedido.getPedidoItemUsaFatorMaster().equals("S")) {
											// The old quantity is converted by the master factor
											// it was saved with, not by the current caixa choice.
											vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
											estoqueDisp = estoqueDisp - vlqtaux;
										}
										else
										{
											vlqtaux = vlqtaux - qtantigo;
											estoqueDisp = estoqueDisp - vlqtaux;

										}

										if(caixa)
											estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();

									}
									else {
										if (estoque.getQtaux() > 0) {

											if (caixa)
												vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
											else
												vlqtaux = vlqtaux - qtantigo ;
										}

										estoqueDisp = estoqueDisp - vlqtaux;

										if(caixa)
											estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();
									}

								}
								else {

									Double vlqtaux = estoque.getQtaux();
									if (estoque.getQtaux() > 0) {
										if (caixa)
											vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
										else
											vlqtaux = vlqtaux - qtantigo;
									}

									estoqueDisp = estoqueDisp - vlqtaux;

									if(caixa)
										estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();
								}

								estoqueDisp =  Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);
							}
							else
							{
								// mult is always 1 here, so the quantity is already in base units.
								Integer mult = 1;


								if (mult == null || mult == 0)
									mult = 1;


								Double vlqtaux = estoque.getQtaux();
								if(vlqtaux>0)
									vlqtaux = vlqtaux - (qtantigo * mult);

								estoqueDisp = (estoqueDisp - vlqtaux) / mult;

								estoqueDisp =  Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);
							}

						}





						if (qt > estoqueDisp) {
							Toast.makeText(InsercaoActivity.this, "Quantidade digitada não está disponível no estoque!", Toast.LENGTH_LONG).show();
							return;
						}
					}
					//finalizar preco a menor permitido
					if (verifica) {
						if (!etValor.getText().toString().equals("")) {
							double qtNovo;

							if(produto.getAceitavendafrac().equalsIgnoreCase("S"))
							{
								qtNovo = Double.valueOf(etQtd.getText().toString());
							}
							else {

								// Without fractional sales the quantity is truncated: 2.7 becomes
								// 2.
								qtNovo = Double.valueOf(etQtd.getText().toString()).intValue();
							}

							double precoItemSemDesc ;
							double precoFinalItem= Utils.converterDoubleDoisDecimais(Double.valueOf(etValor.getText()
									.toString()));
							precoItemSemDesc = valorTabela;

							// Total discount given on the item. Example: table 20.00, final 18.00,
							// qty 5 gives 10.00.
							double valDesc = (precoItemSemDesc - precoFinalItem) * qtNovo;

							if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
								// With flex balance "S" or "P", order types 4 and 5 charge the
								// whole item value against the balance instead of just the
								// discount.
								if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
									valDesc = precoFinalItem * qtNovo;
								}
							}




							if (precoFinalItem == 0) {
								Toast.makeText(InsercaoActivity.this, "Preço está zerado!", Toast.LENGTH_LONG).show();
								return;
							}


							// Both the flex balance and the verba checks must pass before anything
							// is written.
							if (validarSaldoFlexivel(valDesc, precoFinalItem)) {

								if (!validarUsaVerba(qtNovo))

									return;
							}
							else
								return;


							if (usadescmaxperm != null && !usadescmaxperm.equals("N")) {


								// Rejects only when the price is above precoMax, precoMax is not
								// below the table price, and the flex balance is not "S".
								if (!(precoFinalItem <= precoMax) && !(precoMax<valorTabela) && !(parametro.getUsasaldoflex() != null && parametro.getUsasaldoflex().equals("S"))) {

									Toast.makeText(InsercaoActivity.this, "Preço Maior que o máximo permitido!", Toast.LENGTH_LONG).show();
									return;
								}
							}


							// Always a new object, even when editing, so the persistence layer
							// receives a fresh item.
							itemDoPedido = new ItemDoPedido();
							itemDoPedido.setPedidoItemNumero(pedido.getPedidoNumero());

							itemDoPedido.setPedidoItemPerCom(Double.parseDouble(etDesconto
									.getText().toString().equals("") ? "0" : etDesconto
									.getText().toString()));

							itemDoPedido.setPedidoItemProduto(produto.getProdutoCodigo());
							// PTabela takes the typed final price and VlUnit the table price. In
							// caixa mode both are scaled to the box by ProdutoQtdEmb.
							itemDoPedido.setPedidoItemPTabela(caixa?precoFinalItem*produto.getProdutoQtdEmb():precoFinalItem);


							itemDoPedido.setPedidoItemQtd(qtNovo);

							itemDoPedido.setPedidoItemVlUnit(caixa?valorTabela*produto.getProdutoQtdEmb():valorTabela);

							itemDoPedido.setPedidoItemUnidade(produto
									.getProdutoUnidade());


							if (embalagem.equalsIgnoreCase("N")) {// para embalagem inversa o produto usa o preco do produto,somente quando e principal neste usa a embalagem
								itemDoPedido
										.setPedidoItemProdutoDescricao(produto
												.getProdutoDescricao());
								itemDoPedido.setPedidoCodbarra(produto
										.getProdutoCodBarra());

								itemDoPedido.setPedidoItemEmbalagem(produto
										.getProdutoEmbalagem());

							} else if(embalagem.equalsIgnoreCase("ER"))
							{
								itemDoPedido
										.setPedidoItemProdutoDescricao(produto
												.getProdutoDescricao()
												+ "Emb. " + precoEmb.getEmbalagem());

								itemDoPedido
										.setPedidoCodbarra(String.valueOf(precoEmb.getCodBarra()));
								itemDoPedido.setPedidoItemEmbalagem(precoEmb.getEmbalagem());
							}


							if (pedido.getPedidoTp() == 8)
							{
								// Troca orders record the chosen troca type and never carry a
								// discount.
								itemDoPedido.setOBS(sptptroca.getSelectedItem().toString());
								itemDoPedido.setPedidoItemPerCom(0.0);

								itemDoPedido.setPedidoItemQtd(itemDoPedido.getPedidoItemQtd());

							}
							else if (pedidobonific)
								itemDoPedido.setOBS("BRINDE");
							else
								itemDoPedido.setOBS("");


							if (vale) {
								if (clienteOferta != null) {
									if (edicao) {

										Double resul = 0.0;


										// Same offer price as before: qtvend changes by the
										// difference between the old and new quantity. Example:
										// qtvend 8, old 5, new 3 gives 6.
										if(vlantigo == precooOferta.getPrecooferta())
										{
											resul = qtantigo - itemDoPedido.getPedidoItemQtd();
											clienteOferta.setQtvend(clienteOferta.getQtvend()-resul.intValue());
										}
										else
										{
											if(itemDoPedido.getPedidoItemQtd() == qtdoferta)
												clienteOferta.setQtvend(clienteOferta.getQtvend() +  (int) qtdoferta);
											else
												clienteOferta.setQtvend(clienteOferta.getQtvend() + (int) (double)itemDoPedido.getPedidoItemQtd());
										}
									} else {
										// A new sale is added to qtvend only if it stays within
										// qtmax; otherwise qtvend is kept as is but still
										// persisted.
										if (clienteOferta.getQtvend() + (int) Double.parseDouble(etQtd.getText().toString()) <= clienteOferta.getQtmax())
											clienteOferta.setQtvend(clienteOferta.getQtvend() + (int) Double.parseDouble(etQtd.getText().toString()));
									}
									negocioPedido.persistir(clienteOferta);
								} else {

									ClienteOferta cli = new ClienteOferta();
									cli.setCodcli(Long.parseLong(String
											.valueOf(pedido
													.getPedidoCliente()
													.getClienteCodigo())));
									cli.setCodprod(Long.parseLong(String
											.valueOf(produto
													.getProdutoCodigo())));
									cli.setDtfim(precooOferta.getDtvalidadeoferta());
									cli.setDtini(precooOferta.getDtinioferta());
									cli.setQtmax(precooOferta
											.getQtmaxvenda());
									cli.setQtvend((int) Double.parseDouble(etQtd.getText().toString()));

									if (embalagem.equalsIgnoreCase("N"))
										cli.setCodbarra(produto.getProdutoCodBarra());
									else if (embalagem.equalsIgnoreCase("ER"))
										cli.setCodbarra(String.valueOf(precoEmb.getCodBarra()));

									negocioPedido.persistir(cli);
								}

							}


							// Flex and verba are applied only after every check above has passed.
							calculosFlex(valDesc);

							calculosVerba(qtNovo);

							try {

							itemDoPedido.setPedidoItemUsaFatorMaster(caixa?"S":"N");
							itemDoPedido.setPedidoItemCodFilial(codFilialItem);

							Double mof = Double.parseDouble(txtMofados != null && !txtMofados.equals("") ? txtMofados : "0" );
							Double venc = Double.parseDouble(txtVencidos != null && !txtVencidos.equals("") ? txtVencidos : "0");
							Double ava = Double.parseDouble(txtAvarias != null && !txtAvarias.equals("") ? txtAvarias : "0");

							// Without troca, or with zero mofados, vencidos and avarias, all troca
							// fields are reset to neutral values.
							if (usaTroca == null || usaTroca.equals("null") || usaTroca.equals("") || !usaTroca.equals("S")) {


								itemDoPedido.setPedidoItemIsTroca("N");
								itemDoPedido.setPedidoItemCodBarraProdTroca("0");
								itemDoPedido.setPedidoItemProdutoTroca(0l);

								itemDoPedido.setPedidoItemProdutoTrocaDescricao("");
								itemDoPedido.setPedidoItemPTabelaTroca(0.0);
							}
							else {
								if((mof + venc + ava)>0) {
									incluirProdutoTroca();
				                }
                else {
								itemDoPedido.setPedidoItemCodBarraProdTroca("0");
								itemDoPedido.setPedidoItemIsTroca("N");
								itemDoPedido.setPedidoItemProdutoTroca(0l);

								itemDoPedido.setPedidoItemProdutoTrocaDescricao("");
								itemDoPedido.setPedidoItemPTabelaTroca(0.0);
								}
							}

							if(tipodesconto.equalsIgnoreCase("oferta"))
								itemDoPedido.setPedidoItemOferta("S");
							else
								itemDoPedido.setPedidoItemOferta("N");


								// The checkbox matters only when the parameter is null or "N"; any
								// other value leaves the field untouched.
								if (gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) {

									if (chkSaldoFlex.isChecked() == true) {
										itemDoPedido.setPedidoItemGerarSaldoFlexVenda("");
									} else {
										itemDoPedido.setPedidoItemGerarSaldoFlexVenda("N");
									}
								}



							itemDoPedido.setPedidoUsaDescQtd(usoudescqt);

							negocioPedido.persistirItemDoPedido(itemDoPedido);


							Toast.makeText(InsercaoActivity.this, "Item salvo com sucesso!", Toast.LENGTH_LONG).show();


							// After saving, the item's quantity is added to the stock qtaux in
							// base units.
							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) {


								Integer mult = 1;

								Double vl = itemDoPedido.getPedidoItemQtd();

								if (embalagem.equalsIgnoreCase("ER")) {

									// Converts packages to units, e.g. 2 boxes with qtunit 10 give
									// 20.
									vl = vl * precoEmb.getQtunit();///qtunit p ma D, multipluc qtunit p 2cx=20un
								} else {

									if (this.usaConversaoEmb.equals("S")) {
										if(caixa)
											vl = vl * produto.getProdutoQtdEmb();
									}
									else {
										if (mult == null || mult == 0)
											mult = 1;

										vl = vl * mult;
									}
								}


								Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc.longValue() != 0)
									codprodestoque = String.valueOf(codprodprinc);

								Estoque est;


								if (estoqueunificado != null && estoqueunificado.equals("S")) {
									est = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								} else {

									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
										est = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, itemDoPedido.getPedidoItemCodFilial(), String.valueOf(codbarrasel));
									} else
										est = negocioEstoque.retornaEstoque(codprodestoque, itemDoPedido.getPedidoItemCodFilial());
								}

								// With qtaux 0 the previous quantity is not subtracted, and qtaux
								// becomes just the new quantity.
								Double vlqtaux = 0.0;
								if (est.getQtaux() > 0) {
									vlqtaux = est.getQtaux();

									if (embalagem.equalsIgnoreCase("ER"))
										vlqtaux = vlqtaux - (qtantigo * precoEmb.getQtunit());
									else {
										if (this.usaConversaoEmb.equals("S")) {

											if(edicao) {

												// fatormasteranterior starts as "" and is never
												// null, so this branch is always taken; "" counts
												// the old quantity as units.
												if (fatormasteranterior != null) {

													if (fatormasteranterior.equals("S"))
														vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
													else
														vlqtaux = vlqtaux - qtantigo;
												} else {

													if (caixa)
														vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
													else
														vlqtaux = vlqtaux - qtantigo;
												}
											}
											else
											{
												if (caixa)
													vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
												else
													vlqtaux = vlqtaux - qtantigo;

											}

										}
										else {
											if (mult == null || mult == 0)
												mult = 1;

											vlqtaux = vlqtaux - (qtantigo * mult);
										}

									}
								}

								// New qtaux = new quantity + old qtaux - previous quantity.
								// Example: qtaux 30, old 2, new 3, qtunit 10 gives 30 + 10 = 40.
								est.setQtaux(vl + vlqtaux);

								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(est, estoqueunificado);
								} else
									negocioEstoque.atualizarEstoque(est, estoqueunificado);

							}


							Intent data = new Intent();
							Bundle bund = new Bundle();
							bund.putParcelable("itemsalvo", produto);//se foi
							// salvo
							data.putExtra("bundle", bund);
							// Result code 1 with the product tells the caller an item was saved.
							setResult(1, data);




							// Uses the order date saved in preferences, falling back to today when
							// none is stored.
							pedido.setPedidoData(DateFormat.format("dd/MM/yyyy", preferencesx.getLong("data", new Date().getTime())).toString());
							negocioPedido.persistirPedido(pedido,null);

							finish();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(InsercaoActivity.this, "Preencha o campo de valor!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			else
			{
				Toast.makeText(InsercaoActivity.this, "Quantidade Zerada!", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Log.w("POFERTA", e.getMessage());
		}
	}



}
