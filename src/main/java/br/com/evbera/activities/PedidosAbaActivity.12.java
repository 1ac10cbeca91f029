package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.text.format.DateFormat;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class PedidosAbaActivity extends TabActivity {

	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private Pedido pedido;
	private Parametro parametro;
	DialogOptions dialogOptions;

	private String clienterep;

	private NegocioPedido negocioPedido;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioEstoque negocioEstoque;
	private NegocioProduto negocioProduto;

	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();

	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	private String usaFatorMaster = "";
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	private String estoqueunificado;
	private String usadescmisto2;

	private void novoPedido() {
		Intent it = new Intent(getApplicationContext(), ClientesActivity.class);
		it.putExtra("parametro", new NegocioParametro(this).retornaParametros());
		startActivity(it);
		finish();
	}

	public void recalcularFlex() {

		// Starts from the stored balance and subtracts (unit - table) * qty for each non-offer
		// item of the pending "P" orders. For example, unit 10, table 12, qty 3 adds 6.
		double flex = parametro.getParametroDesconto();

		for (Pedido p : listaDePedidos) {

			if (p.getPedidoPosicao().equals("P")) {
				// Recupera os Itens do Pedido
				List<ItemDoPedido> listaItensDoPedido = negocioPedido.retornaItensDoPedido(p);

				for (ItemDoPedido it : listaItensDoPedido) {

					String oferta = "N";
					if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}
					if (!oferta.equals("S")) {
						flex = flex - ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
					}
				}
			}

		}

		// The new balance is kept only in S or P mode, but the parameters are saved in every case.
		if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
			parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
		}
		negocioParametro.atualizaParametro(parametro);

	}

	public void repetirPedido() {

		boolean insere = true;

		List<ItemDoPedido> listaItensPedido = negocioPedido.retornaItensDoPedido(pedido);

		// Strips the first occurrence of the RCA code from the next order number and keeps the
		// rest as a string. For example, RCA 12 and number 1200045 give "00045", which parses to
		// 45.
		String numerooriginal = String.valueOf(negocioPedido.retornaNumPedFV().toString().replaceFirst(String.valueOf(parametro.getParametroCodRca()), ""));
		Long numerooriginalaux = Long.valueOf(numerooriginal);

		// Keeps the leading zeros lost when parsing, "000" in the example above, so the next
		// number can be rebuilt at the same width.
		String qtzero = numerooriginal.replace(numerooriginalaux.toString(), "");

		Pedido p = new Pedido();
		p = p.clonar(pedido);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dtped = null;
		try {
			dtped = dateFormat.parse(p.getPedidoData());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// If the stored date cannot be parsed, today's date is used for the service-reason lookup.
		if (dtped == null) {
			dtped = new Date();
		}
		Motivoatendimento motivo = negocioPedido.retornarMotivoPedido(String.valueOf(p.getPedidoRca()), String.valueOf(p.getPedidoCliente().getClienteCodigo()),
				String.valueOf(p.getPedidoNumero()), dtped);

		p.setPedidoData(DateFormat.format("dd/MM/yyyy", new Date()).toString());
		p.setPedidoNumero(negocioPedido.retornaNumPedFV());
		// Position "O" is kept; every other position restarts as pending "P".
		p.setPedidoPosicao(p.getPedidoPosicao().equals("O") ? "O" : "P");
		p.setNumpedorigmesclarandroid(0L);

		// The copied reason is moved to the new order number and today's date.
		if (motivo != null) {
			motivo.setDataatendimento(new Date());
			motivo.setNumpedrca(p.getPedidoNumero());
		}
		// A non-empty clienterep puts the copy under that customer, and the order is recalculated
		// for it later.
		if (!clienterep.equalsIgnoreCase("")) {

			Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
			p.setPedidoCliente(c);
		}

		// This totals the flex that the copy would consume, using the same rules that debit the
		// balance per item further down.
		double valDesc = 0d;
		for (ItemDoPedido it : listaItensPedido) {

			String oferta = "N";
			if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
				oferta = "S";
			}
			if (!oferta.equals("S")) {
				boolean removeflex = true;
				if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && it.getPedidoItemGerarSaldoFlexVenda() != null
						&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
					removeflex = false;
				}

				boolean validaFlex = true;
				if ((usadescmisto2 == null || usadescmisto2.equals("N")) && it.getPedidoUsaDescQtd() != null && it.getPedidoUsaDescQtd().equals("S")) {
					validaFlex = false;
				}

				if (removeflex && validaFlex) {
					if (p.getPedidoTp() == 53 || p.getPedidoTp() == 1 || p.getPedidoTp() == 21) {

						// In PF mode only positive price differences count. For example, unit 12
						// against table 10 with qty 3 adds 6.
						if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")) {

							Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
							if (sflex > 0) {
								valDesc = valDesc + sflex;
							}

						} else {

							// buscar o compo perc_acresc_saldoflex
							Double peracresflex = negocioParametro.retornarPerAcresSaldo();
							Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
							// Negative differences are shrunk by the percentage. A difference of
							// -10 with 20% becomes -10 - (-2) = -8.
							if (sflex < 0 && peracresflex != null && peracresflex > 0) {
								sflex = sflex - ((sflex * peracresflex) / 100);
							}
							valDesc = valDesc + sflex;
						}
					} else if (p.getPedidoTp() == 4 || p.getPedidoTp() == 5) {
						// Types 4 and 5 charge the full table value of the item.
						valDesc = valDesc + (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
					}
				}
			}
		}

		if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
			if (parametro.getParametroDescSaldoNegativo() != null && parametro.getParametroDescSaldoNegativo().equals("N") && valDesc > 0) {

				// The copy is blocked only when the balance may not go negative and this total
				// would push it below zero.
				if ((parametro.getParametroDesconto() - valDesc) < 0) {
					insere = false;// bloquear
				}
			}
		}

		if (insere) {

			negocioPedido.persistirPedido(p, motivo);//inserir pedido

			for (ItemDoPedido it : listaItensPedido) {

				// Items take the number returned here, which is the same call that set the header
				// number above.
				it.setPedidoItemNumero(negocioPedido.retornaNumPedFV());

				negocioPedido.persistirItemDoPedido(it);//inserir itens
				
				// diminuir o estoque

				// ATUALIZAR O ESTOQUE PROVISORIO DO PRODUTO

				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) {

					Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(), "N");
					String codprodestoque = String.valueOf(it.getPedidoItemProduto());
					// A non-zero main product code takes the place of the item code for the stock
					// lookup.
					if (!(codprodprinc == null) && !(codprodprinc == 0)) {
						codprodestoque = String.valueOf(codprodprinc);
					}
					
					String embalagem = negocioParametro.getPrecificacao();
					
					// se o estoque for unificado então não considera o codigo filial
					Estoque e;
					if (estoqueunificado != null && estoqueunificado.equals("S")) {
						e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
					} else if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && (embalagem.equals("ER"))) {
						e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());	
					} else {
						e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
					}

					if (e != null) {// diminuir estoque
						e.setQtaux(0d);
						e.setQtdispAux(0d);

						Double vlest = it.getPedidoItemQtd();

						if (embalagem.equalsIgnoreCase("ER")) {//embalagem regiao
							
							EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(p.getPedidoCliente().getClienteNumRegiao()),
									String.valueOf(it.getPedidoItemProduto()), String.valueOf(Integer.parseInt(p.getPedidoCodFilial())), null, Long.valueOf(it.getPedidoCodbarra()));

							// Quantity is converted to units. For example, 2 packages of 6 units
							// reduce stock by 12.
							vlest = vlest * embr.getQtunit();

						} else {//fator master
							if (usaFatorMaster.equals("S")) {// utiliza fator master

								Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(it.getPedidoItemProduto(), it.getPedidoItemCodFilial(), "N");
								vlest = vlest * qtemb; // *fatormaster

							} else { // nao utiliza fator master......qtd
												// unit

								Integer qtunitprod = 1;
								if (qtunitprod == null || qtunitprod == 0) {
									qtunitprod = 1;
								}

								vlest = vlest * qtunitprod;// qtunitprod =
																// fator

							}

						}

						// The quantity is rounded to zero decimals before it is subtracted.
						e.setEstoqueQTD((e.getEstoqueQTD()) - Utils.arredondarZeroCasas(vlest));

						if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && (embalagem.equals("ER"))) {
							negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
						} else {
							negocioEstoque.atualizarEstoque(e, estoqueunificado);
						}

					}

				}

				// fim do atualizar estoque provisorio

				if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
					// verificar se gerou o saldo flex ou nao
					// verificar se produto é oferta ou nao para gerar o saldo
					// flex ou nao

					String oferta = "N";
					if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}
					if (!oferta.equals("S")) {
						boolean removeflex = true;
						if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && it.getPedidoItemGerarSaldoFlexVenda() != null
								&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
							removeflex = false;
						}

						boolean validaFlex = true;
						if ((usadescmisto2 == null || usadescmisto2.equals("N")) && it.getPedidoUsaDescQtd() != null && it.getPedidoUsaDescQtd().equals("S")) {
							validaFlex = false;
						}

						Double valDesc2 = 0d;
						if (removeflex && validaFlex) {
							if (p.getPedidoTp() == 53 || p.getPedidoTp() == 1 || p.getPedidoTp() == 21) {

								if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")) {

									Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									if (sflex > 0) {
										valDesc2 = valDesc2 + sflex;
									}

								} else {

									// buscar o compo perc_acresc_saldoflex
									Double peracresflex = negocioParametro.retornarPerAcresSaldo();
									Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									if (sflex < 0 && peracresflex != null && peracresflex > 0) {
										sflex = sflex - ((sflex * peracresflex) / 100);
									}
									valDesc2 = valDesc2 + sflex;
								}
							} else if (p.getPedidoTp() == 4 || p.getPedidoTp() == 5) {
								valDesc2 = valDesc2 + (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
							}
						}

						// This debits the balance per item. A negative result for the item raises
						// the balance.
						parametro.setParametroDesconto(parametro.getParametroDesconto() - valDesc2);
					}
				}
				// The parameters are saved after every item, so the balance already written
				// matches the items inserted so far.
				negocioParametro.atualizaParametro(parametro);

				insereVerba(it);

			}
			// The item count is updated only once all items have been inserted.
			negocioPedido.atualizarQtItens(p);

			if (!clienterep.equalsIgnoreCase("")) {
				recalcularPedido(p, listaItensPedido);
			}
			
			onResume();

			//sequencia do numero do pedido
			try {
				// Exceptions in this block are discarded. By this point the order, its items,
				// stock and balance are already saved.
				Long proximoPedidorca = 0L, proximopedidoatual;
				String numpedoriginals;

				// When adding one grows the digit count, such as 99 to 100, one leading zero is
				// dropped to keep the width: "000" plus 99 becomes "00100". If there is at most
				// one zero, none is added back.
				if (numerooriginalaux.toString().length() != String.valueOf(numerooriginalaux + 1).length()) {
					numerooriginalaux = numerooriginalaux + 1;

					if (qtzero.length() > 1) {

						qtzero = qtzero.substring(1, qtzero.length());
						numpedoriginals = new StringBuilder(qtzero).append(numerooriginalaux).toString();
					} else {
						numpedoriginals = String.valueOf(numerooriginalaux);
					}

					// Puts the RCA prefix back, so "00100" becomes 1200100 for RCA 12.
					proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
				} else {
					proximopedidoatual = numerooriginalaux + 1;
					// This is the usual case: "000" plus 46 gives "00046", which becomes 1200046.
					numpedoriginals = new StringBuilder(qtzero).append(proximopedidoatual).toString();
					proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
				}
				
				negocioPedido.insertNumPed(proximoPedidorca);
				if (this.salvarBrindes(p, listaItensPedido)) {

					String texto = "";
					for (ItemDoPedidoBrinde i : listaItensBrinde) {
						texto = texto + " Produto: " + i.getPedidoItemProduto() + " - " + i.getPedidoItemProdutoDescricao() + " \n Qtde: "
								+ i.getPedidoItemQtd() + "\n\n";
					}
					this.confirmacaoBrindeSalvar("Inclusão de Brinde!", texto);
				}

			} catch (Exception e) {

			}

			dialogOptions.dismiss();
		} else {
			confirmacaoDuplic("Alerta", "Saldo Flex insuficiente para duplicar o pedido! Saldo disponível: " + parametro.getParametroDesconto());

		}

	}

}
