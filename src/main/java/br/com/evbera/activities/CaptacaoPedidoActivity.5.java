package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogConsumidorFinal;
import br.com.evbera.utilidades.Utils;

/**
 * Order capture screen: checks the order total against bonus, client, payment plan, installment,
 * boleto and credit-limit rules before saving.
 */
public class CaptacaoPedidoActivity extends Activity {
	private Bundle bundle;
	private Clientefv cliente;
	private Pedido pedido;
	private Spinner sppl;
	private Spinner spcob;
	private Spinner sptp;

	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioCliente negocioCliente;

	private String consumidorFinal;
	private String usaImpressoraSalvar;
	private String usaprocprevenda;
	private boolean pedidobonific;
	private Double vlbonificpedidototal;
	private Parametro parametro;
	private Double vltotalbonific;
	private Boolean isbonific;
		
	/**
	 * Verifica se o valor de cada parcela do plano de pagamento selecionado atinge o valor minimo
	 * @param vlminparcela Valor minimo permitido para a parcela
	 * @return false se o valor da parcela for menor que o minimo
	 */
	private Boolean validarParcelas(Double vlminparcela) {
		// Returns true when no plan is selected, the plan has no installment data, or the minimum
		// is zero or below. vlminparcela must not be null because it is unboxed for the
		// comparison.
		PlanoPagto plselecioado = (PlanoPagto) sppl.getSelectedItem();
		
		if (plselecioado != null) {
			PlanoPagto parcelas = negocioPedido.retornarParcelasPlanoPagto(String.valueOf(plselecioado.getPlanoPagtoCodPlPag()));
			
			// The installment count is the highest numbered non-zero prazo, not how many are
			// non-zero. With prazo1=30, prazo2=0 and prazo3=60 the count is 3. If every prazo is
			// zero the count stays 1.
			int qtparcelas = 1;
			if (parcelas != null && vlminparcela > 0) {
				if (parcelas.getPlanoPagtoPrazo1() != 0) {
					qtparcelas = 1;
				}

				if (parcelas.getPlanoPagtoPrazo2() != 0) {
					qtparcelas = 2;
				}

				if (parcelas.getPlanoPagtoPrazo3() != 0) {
					qtparcelas = 3;
				}

				if (parcelas.getPlanoPagtoPrazo4() != 0) {
					qtparcelas = 4;
				}

				if (parcelas.getPlanoPagtoPrazo5() != 0) {
					qtparcelas = 5;
				}

				if (parcelas.getPlanoPagtoPrazo6() != 0) {
					qtparcelas = 6;
				}

				if (parcelas.getPlanoPagtoPrazo7() != 0) {
					qtparcelas = 7;
				}

				if (parcelas.getPlanoPagtoPrazo8() != 0) {
					qtparcelas = 8;
				}

				if (parcelas.getPlanoPagtoPrazo9() != 0) {
					qtparcelas = 9;
				}

				if (parcelas.getPlanoPagtoPrazo10() != 0) {
					qtparcelas = 10;
				}

				if (parcelas.getPlanoPagtoPrazo11() != 0) {
					qtparcelas = 11;
				}

				if (parcelas.getPlanoPagtoPrazo12() != 0) {
					qtparcelas = 12;
				}

				if (parcelas.getPlanoPagtoPrazo13() != 0) {
					qtparcelas = 13;
				}

				if (parcelas.getPlanoPagtoPrazo14() != 0) {
					qtparcelas = 14;
				}

				if (parcelas.getPlanoPagtoPrazo15() != 0) {
					qtparcelas = 15;
				}

				if (parcelas.getPlanoPagtoPrazo16() != 0) {
					qtparcelas = 16;
				}

				if (parcelas.getPlanoPagtoPrazo17() != 0) {
					qtparcelas = 17;
				}

				if (parcelas.getPlanoPagtoPrazo18() != 0) {
					qtparcelas = 18;
				}

				if (parcelas.getPlanoPagtoPrazo19() != 0) {
					qtparcelas = 19;
				}

				if (parcelas.getPlanoPagtoPrazo20() != 0) {
					qtparcelas = 20;
				}

				if (parcelas.getPlanoPagtoPrazo21() != 0) {
					qtparcelas = 21;
				}

				if (parcelas.getPlanoPagtoPrazo22() != 0) {
					qtparcelas = 22;
				}

				if (parcelas.getPlanoPagtoPrazo23() != 0) {
					qtparcelas = 23;
				}

				if (parcelas.getPlanoPagtoPrazo24() != 0) {
					qtparcelas = 24;
				}
				
				// Example: a total of 300.00 over 3 installments gives 100.00 per installment,
				// which is compared with the minimum.
				Double vlparcela = pedido.getPedidoVlTotal() / qtparcelas;
				if (vlparcela < vlminparcela) {
						return false;
				}
			}
		}
		return true;
	}

	public void beforeSalvar() {
		// A bonus order skips every plan, client and limit check. It is only capped at
		// vlbonificpedidototal, and going over shows a message and does not save.
		if (pedidobonific) {
			if (pedido.getPedidoVlTotal() > vlbonificpedidototal) {
				Toast.makeText(this, "Valor da Venda Ultrapassado para essa Bonificação!! \nVl. Máximo: R$" + Utils.converterDoubleDoisDecimais(vlbonificpedidototal), Toast.LENGTH_LONG).show();	
			} else {
				salvar(null, null);
			}
		} else {			
			
			// tpcliente must not be null. Only clients of type "F" have a per-client maximum.
			String tpcliente = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			
			if (tpcliente.equals("F")) {
				Double vlmax = negocioCliente.retornarValorMaxPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
				// A null or zero maximum means no cap.
				if (vlmax != null && vlmax != 0 && !vlmax.equals(0.0)) {
					if (pedido.getPedidoVlTotal() > vlmax) {
						Toast.makeText(this, "Valor da Venda Ultrapassado!! \nVl. Máximo: R$" + Utils.converterDoubleDoisDecimais(vlmax), Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			
			// With a "VISTA" plan and cobranca "D", exceeding the available limit only blocks when
			// bloqsemlimite is "S". Otherwise the order goes on to validarConsumidorFinal even
			// when over the limit.
			if (((PlanoPagto) sppl.getSelectedItem()).getPlanoPagtoDescricao().toUpperCase().contains("VISTA") && ((Cobranca) spcob.getSelectedItem()).getCobrancaCodCob().equals("D")) {
				
				String permiteVenderSemLimite = negocioParametro.getPermiteVenderSemLimite();
				String bloqpedsemlimite = negocioParametro.getBloqSemLimite();
				double vldisponivel = cliente.getClienteDisponivel();
				Double vl = negocioPedido.retornaVlMinPlanoPag((PlanoPagto) sppl.getSelectedItem());
				
				if (pedido.getPedidoVlTotal() < vl) {
					Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vl), Toast.LENGTH_LONG).show();	
				} else if (pedido.getPedidoVlTotal() > vldisponivel) {
					if (bloqpedsemlimite != null && bloqpedsemlimite.equals("S")) {
						if (permiteVenderSemLimite != null && permiteVenderSemLimite.equals("S")) {
							confirmacaoBeforeSalvar("Captação Pedido", "Valor do pedido maior que o limite disponível do cliente, deseja prosseguir? \nVl. Disponível: R$ "
									+ Utils.converterDoubleDoisDecimais(vldisponivel));
						} else {
							Toast.makeText(this, "Valor do pedido maior que o limite disponível do cliente! Entre em contato com o Financeiro! \nVl. Disponível: R$ " + Utils.converterDoubleDoisDecimais(vldisponivel), Toast.LENGTH_LONG).show();
						}
					} else {
						validarConsumidorFinal();
					}
				} else {
					validarConsumidorFinal();
				}
			} else {
				// In this branch the credit limit is always enforced. Checks run in order: plan
				// minimum, installment minimum, boleto ("BK") minimum, then the available limit.
				// The first failure shows its message and stops.
				double vldisponivel = cliente.getClienteDisponivel();
				
				String permiteVenderSemLimite = negocioParametro.getPermiteVenderSemLimite();
				Double vlPlanoPagto = negocioPedido.retornaVlMinPlanoPag((PlanoPagto) sppl.getSelectedItem());
				Double vlMinimoBK = negocioParametro.getVlminBK();
				
				if (pedido.getPedidoVlTotal() < vlPlanoPagto) {
					Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vlPlanoPagto), Toast.LENGTH_LONG).show();	
				} else {
					Double vlminparcela = negocioPedido.retornaVlParcelaPlanoPagto((PlanoPagto) sppl.getSelectedItem());
					
					if (!validarParcelas(vlminparcela)) {
						Toast.makeText(this, "O valor da parcela do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo Parcela: R$" + Utils.converterDoubleDoisDecimais(vlminparcela), Toast.LENGTH_LONG).show();					
					} else {
						if (((Cobranca) spcob.getSelectedItem()).getCobrancaCodCob().equals("BK") && pedido.getPedidoVlTotal() < vlMinimoBK) {
							Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para Boleto! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vlMinimoBK), Toast.LENGTH_LONG).show();
						} else if (pedido.getPedidoVlTotal() > vldisponivel) {
							// Over the limit, the seller can confirm only when
							// permiteVenderSemLimite is "S". Otherwise the order is blocked.
							if (permiteVenderSemLimite != null && permiteVenderSemLimite.equals("S")) {
								confirmacaoBeforeSalvar("Captação Pedido", "Valor do pedido maior que o limite disponível do cliente, deseja prosseguir? \nVl. Disponível: R$ "
										+ Utils.converterDoubleDoisDecimais(vldisponivel));
							} else {
								Toast.makeText(this, "Valor do pedido maior que o limite disponível do cliente! Entre em contato com o Financeiro! \nVl. Disponível: R$ " + Utils.converterDoubleDoisDecimais(vldisponivel), Toast.LENGTH_LONG).show();
							}
						} else {
							validarConsumidorFinal();
						}
					}
				}				
			}
		}
	}

	private void validarConsumidorFinal() {
		// The selected type item must parse as an int.
		int tp = Integer.parseInt(sptp.getSelectedItem().toString());
		// The consumer dialog opens only when consumidorFinal is "S", the type is 53 and
		// usaprocprevenda is "S". Every other case saves with no name or document.
		if (consumidorFinal.equals("S") && tp == 53 && usaprocprevenda != null && usaprocprevenda.equals("S")) {
			final DialogConsumidorFinal diconsumidorfinal = new DialogConsumidorFinal(CaptacaoPedidoActivity.this, pedido);
			diconsumidorfinal.getBtnok().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String nome = diconsumidorfinal.getCliente().getText().toString();
					String cpfcnpj = diconsumidorfinal.getCpfcnpj().getText().toString();
					// An empty document saves without validation. A non-empty one must pass
					// Utils.check, and if it does not, the dialog stays open.
					if (cpfcnpj != null && !cpfcnpj.equals("")) {
						if (Utils.check(cpfcnpj)) {
							salvar(nome, cpfcnpj);
						} else {
							Toast.makeText(CaptacaoPedidoActivity.this, "CPF/CNPJ inválido!", Toast.LENGTH_LONG).show();
						}
					} else {
						salvar(nome, cpfcnpj);
					}
				}
			});
			diconsumidorfinal.show();
		} else {
			salvar(null, null);
		}
	}

	public void confirmacaoBeforeSalvar(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Sim", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming saves directly with a null name and document. validarConsumidorFinal
				// is not called on this path.
				salvar(null, null);
			}
		});

		dialogCapatacaoPedido.setButton2("Não", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogCapatacaoPedido.dismiss();
			}
		});

		dialogCapatacaoPedido.show();
	}

	public void confirmacaoBrinde(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		// Not cancelable, so the seller has to press Ok before the flow continues.
		dialogCapatacaoPedido.setCancelable(false);

		dialogCapatacaoPedido.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();
				
				// Type 999 orders also get the e-mail offer.
				if (pedido.getPedidoTp() == 999) {
					confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + pedido.getPedidoCliente().getClienteNome() + " ?");
				}
				
				// When the printer is used on save, the print prompt takes over. This dialog then
				// neither opens the bonus order nor finishes.
				if (usaImpressoraSalvar.equalsIgnoreCase("S")) {
					confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
				} else {
					if (isbonific) {
						if (vltotalbonific > 0) {
							// This local Pedido is the new bonus order.
							// CaptacaoPedidoActivity.this.pedido is the order just saved, and it
							// supplies the branch, payment condition and parent number.
							Pedido pedido = new Pedido();
							pedido.setPedidoCliente(cliente);
							pedido.setPedidoTp(4);
							pedido.setPedidoCodFilial(CaptacaoPedidoActivity.this.pedido.getPedidoCodFilial());
							pedido.setPedidoCondPagto(CaptacaoPedidoActivity.this.pedido.getPedidoCondPagto());
							Long numPed = negocioPedido.retornaMaiorId();

							// With no stored order the number is the RCA code followed by "01":
							// RCA 15 gives 1501. Otherwise it is the largest id plus 1.
							if (numPed.equals(0L)) {
								int number = 1;
								pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0" + number : number))));
							} else {
								pedido.setPedidoNumero(Long.parseLong(String.valueOf(numPed + 1)));
							}

							pedido.setPedidoVlTotal(Double.valueOf("0"));

							Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
							final Bundle bundle = new Bundle();
							bundle.putParcelable("cliente", cliente);
							bundle.putParcelable("pedido", pedido);
							intent.putExtra("bundle", bundle);
							// The new screen receives the bonus flag, the parent order number and
							// the bonus value vltotalbonific.
							intent.putExtra("isbonificacao", true);
							intent.putExtra("pedidopai", CaptacaoPedidoActivity.this.pedido.getPedidoNumero());
							intent.putExtra("vltotal", vltotalbonific);
							startActivity(intent);
						}
					}
					 
					// Closes this screen even when no bonus order was started.
					finish();
				}
			}
		});
		dialogCapatacaoPedido.show();
	}

	public void confirmacaoApresentacaoBrinde(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(false);

		dialogCapatacaoPedido.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogCapatacaoPedido.dismiss();
			}
		});
		dialogCapatacaoPedido.show();
	}
}
