package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.DoubleUtils;
import br.com.evbera.utils.UtilsComunicacao;

public class InsercaoActivity extends Activity {

	private String imei;
	private String mac;
	private String rca;
	private String textomsg;
	private String tipodesconto = "";

	private Produto produto;
	private Preco preco;

	private EditText etTotalST;
	private EditText etTotal;
	private EditText etDesconto;
	private EditText etValor;
	private EditText etQtd;
	private TextView tvEstoque;
	private EditText etST;
	private LinearLayout panelEmbFV;
	private TextView embFV;
	private TextView pembFV;
	private TextView vlverba;
	private CheckBox chkVerbaFlex;

	private String embalagem;

	private NegocioCliente negocioCliente;

	private String usaverba;

	private Parametro parametroVerba;

	private Filiais parametroFilial;

	private String usoudescqt;

	private boolean caixa = false;

	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(InsercaoActivity.this, InsercaoActivity.this.textomsg, Toast.LENGTH_LONG).show();
		}
	};

	private EmbalagemRegiao precoEmb;
	
	double precoMin;
	double precoMinAux;
	double valorTabela;

	private Tributacao tributacao;

	private Parametro parametro;

	private NegocioParametro negocioParametro;

	private ProgressDialog dialog;
	private Estoque estoque;
	private Pedido pedido;

	private Integer casasDecimaisEstoque;

	private Boolean bloqueiaestoque;

	private String usaConversaoEmb;

	private Double qtmultiplo;

	/**
	 * Shows a non-cancelable progress dialog, then checks device access on a worker thread. The
	 * dialog's dismiss listener refreshes the stock label in every outcome.
	 */
	private void atualiza() {

		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Utils.showToast(InsercaoActivity.this, "Atualização cancelada!");
			}
		});
		dialog.setTitle("Aguarde...");
		dialog.setMessage("Atualizando Estoque do produto " + produto.getProdutoCodigo());
		dialog.setIcon(android.R.drawable.ic_menu_share);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					Thread.interrupted();
					// If Cancel is pressed while bloqueiaestoque is still null, unboxing throws
					// and the empty catch leaves the label as it was.
					if (!bloqueiaestoque) {
						Utils.showToast(getApplicationContext(), "Estoque atualizado!");
					}
					Double estoqueAtual = estoque.getEstoqueQTD();
					// Converts stock to the region package. For example, 120 units with qtunit 12
					// gives 10.
					if (embalagem.equalsIgnoreCase("ER")) {
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / precoEmb.getQtunit()), casasDecimaisEstoque);
					} else if (usaConversaoEmb.equalsIgnoreCase("S")) {
						if (caixa) {
							estoqueAtual = (estoqueAtual / produto.getProdutoQtdEmb());
						}
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
					} else {
						// qtunitprod is always 1 here, so only the rounding changes the value.
						Integer qtunitprod = 1;

						if (qtunitprod == null || qtunitprod == 0) {
							qtunitprod = 1;
						}
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod), casasDecimaisEstoque);
					}
					tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual), casasDecimaisEstoque));
				} catch (Exception e) {

				}

			}
		});
		dialog.show();

		new Thread() {
			public void run() {
				try {

					// Android requires a Looper on a thread before anything there creates a
					// Handler or Toast.
					Looper.prepare();

					UtilsComunicacao comunicacao = new UtilsComunicacao(InsercaoActivity.this, InsercaoActivity.this);
					Integer retornoservidor = comunicacao.verificaAcesso(rca, imei, mac);

					// Only codes 1 and 99 count as released. Those store aplicativoliberado "S"
					// and refresh the stock. Any other code blocks it.
					if (retornoservidor != 1 && retornoservidor != 99) {
						bloqueiaestoque = true;

						String mensagem = "";

						switch (retornoservidor) {
						case 0:
							mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
							break;

						case 2:
							// Codes 2 and 4 also persist aplicativoliberado "N". Codes 0 and 3
							// only show a message.
							Parametro parametro = negocioParametro.retornaParametros();
							parametro.setAplicativoliberado("N");

							negocioParametro.atualizaParametro(parametro);
							mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
							break;
						case 3:
							mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
							break;
						case 4:
							Parametro p = negocioParametro.retornaParametros();
							p.setAplicativoliberado("N");
							negocioParametro.atualizaParametro(p);
							mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
							break;
						default:
							break;

						}
						// msgOnThread reads textomsg, so the field must be set before posting. An
						// unknown code shows an empty toast.
						textomsg = mensagem;
						runOnUiThread(msgOnThread);
						// This dismissal runs the listener with bloqueiaestoque true, so the label
						// updates without the "Estoque atualizado" toast.
						dialog.dismiss();

					} else {
						Parametro parametro = negocioParametro.retornaParametros();
						parametro.setAplicativoliberado("S");
						negocioParametro.atualizaParametro(parametro);
						bloqueiaestoque = false;
						atualizaEstoque();
					}

				} catch (Exception e) {
				}

			}
		}.start();
	}

	/**
	 * Computes the per-unit ST for the typed price, multiplies it by the quantity, and writes it
	 * to etST and etTotalST. Later rate choices override earlier ones, so keep the order: base F/J
	 * rates, then the simpnac rates, then the PF rates, then the price's IVA.
	 */
	private void calcularImpostos() {
		Double aliqicms1 = 0d;
		Double aliqicms2 = 0d;
		Double iva = 0d;

		Double vlstinterno = 0d;
		Double vlstexterno = 0d;
		Double vlst = 0d;

		String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

		if (tributacao != null) {
			if (tipofj.equals("F")) {
				aliqicms1 = tributacao.getAliqicmpf1();
				aliqicms2 = tributacao.getAliqicmpf2();
				iva = tributacao.getIvapf();
			} else if (tipofj.equals("J")) {
				aliqicms1 = tributacao.getAliqicms1();
				aliqicms2 = tributacao.getAliqicms2();
				iva = tributacao.getIva();
			}

			Double aliqicms1simpnac = tributacao.getAliqicm1simpnac();
			Double aliqicms2simpnac = tributacao.getAliqicm2simpnac();
			Double ivasimpnac = tributacao.getIvasimpnac();
			if (parametroFilial.getFiliaisTpTribut().equals("1")) {
				// The _ind variants are used only for ramo "3" when both _ind fiscal codes are
				// non-null and non-zero.
				if (parametroFilial.getFiliaisRamoAtividadeEmp().equals("3") && tributacao.getCodfiscalsimpnacest_ind() != null
						&& tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null
						&& tributacao.getCodfiscalsimpnacint_ind() != 0) {
					aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
					ivasimpnac = tributacao.getIvasimpnac_ind();
				}
			}
			String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			if (tipotributcli != null) {
				if (tipotributcli.equals("2")) {
					// These order types keep the F/J rates instead of the simpnac rates.
					if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
							&& pedido.getPedidoTp() != 19) {
						if (pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24
								&& pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
							aliqicms1 = aliqicms1simpnac;
							aliqicms2 = aliqicms2simpnac;
							iva = ivasimpnac;
						}
					}
				}
			}

			if (parametroFilial.getFiliaisTpTribut().equals("1")) {
				if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
						&& pedido.getPedidoTp() != 19) {
					if (pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24
							&& pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
						if (tipotributcli != null) {
							if (tipotributcli.equals("3")) {
								aliqicms1 = aliqicms1simpnac;
								aliqicms2 = aliqicms2simpnac;
								iva = ivasimpnac;
							}
						}
					}
				}
			}

			// usatribpf "S" forces the PF rates for any client type and order type, even over the
			// simpnac rates chosen above.
			if ((tipofj.equals("F") && tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				aliqicms1 = tributacao.getAliqicmpf1();
			}
			if ((tipofj.equals("F") && tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				aliqicms2 = tributacao.getAliqicmpf2();
			}
			if ((tipofj.equals("F") && tributacao.getIvapf() != null && tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				iva = tributacao.getIvapf();
			}

			// When this flag is "S", the price's IVA replaces every IVA chosen above.
			if (parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {
				iva = preco.getIvapreco();
			}

			String vlstr = etValor.getText().toString();
			// An empty field counts as 0. Text that is not a number makes Double.valueOf throw.
			if (vlstr == null || vlstr.equals("")) {
				vlstr = "0";
			}
			Double valor = Double.valueOf(vlstr);
			// With valor 100, iva 40, aliqicms1 18 and aliqicms2 12, the internal part is 140 *
			// 18% = 25.20, the external part is 12.00, and vlst is 13.20.
			vlstinterno = (valor + valor * iva / 100) * aliqicms1 / 100;
			vlstexterno = valor * aliqicms2 / 100;
			vlst = vlstinterno - vlstexterno;

			ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
			Filiais filial = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());
			// In PI and MA, for F clients, this replaces the whole ST with valor * ivapf / 100.
			if (tipofj.equals("F") && tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0 && tributacao.getIvapf() != null
					&& tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20 && parametroFilial.getFiliaisAplicaStPF().equals("S")
					&& ((filial.getFiliaisEstado().equals("PI")) || (filial.getFiliaisEstado().equals("MA")))) {
				vlst = valor * tributacao.getIvapf() / 100;
			}
			// For F clients this runs last, so AplicaStPF "N" zeroes ST whatever was computed.
			if (tipofj.equals("F")) {
				if (parametroFilial.getFiliaisAplicaStPF().equals("N")) {
					vlst = 0d;
				}
			}
			String qtstr = etQtd.getText().toString();
			if (qtstr == null || qtstr.equals("")) {
				qtstr = "0";
			}
			Double qt = Double.valueOf(qtstr);
			// Rounds up per unit before multiplying. With 13.201 and quantity 3, this gives 13.21
			// * 3 = 39.63.
			vlst = (DoubleUtils.arredondarCima(vlst, 2)) * qt;

			etST.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(vlst)));

			String totalstr = etTotal.getText().toString();
			if (totalstr == null || totalstr.equals("")) {
				totalstr = "0";
			}
			Double total = Double.valueOf(totalstr);
			etTotalST.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(total + vlst)));
		} else {
			// Without tributacao, no ST is computed and both fields show zero.
			etST.setText(0d + "");
			etTotalST.setText(0d + "");
		}
	}

	Boolean passouDiminuir = false;

	/**
	 * Runs at most once per activity, in either direction, and never on tablets.
	 */
	private void diminuirAumentarTamanhoPanel(boolean diminuir) {
		if (!Utils.isTablet(this)) {
			if (!passouDiminuir) {
				LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) findViewById(R.insercao.panelgeralinsercao).getLayoutParams();
				// altura da pequena
				if (diminuir) {
					la.height -= 72;
				} else {
					la.height += 72;
				}
				findViewById(R.insercao.panelgeralinsercao).setLayoutParams(la);
				passouDiminuir = true;
			}
		}
	}

	/**
	 * The per-unit price row appears only without conversion, outside "ER", and when EmbFV > 1.
	 * For example, 12.00 with EmbFV 6 shows 2.00.
	 */
	private void embalagemFV() {
		if (usaConversaoEmb.equalsIgnoreCase("S") || embalagem.equalsIgnoreCase("ER")) {
			panelEmbFV.setVisibility(View.GONE);
			embFV.setVisibility(View.GONE);
			pembFV.setVisibility(View.GONE);
			diminuirAumentarTamanhoPanel(true);
		} else {
			if (produto.getProdutoEmbFV() > 1) {
				panelEmbFV.setVisibility(View.VISIBLE);
				embFV.setVisibility(View.VISIBLE);
				pembFV.setVisibility(View.VISIBLE);

				// An empty price field makes this throw.
				Double punit = Double.valueOf(etValor.getText().toString());

				embFV.setText("Qt.Emb.Fv.: " + String.valueOf(produto.getProdutoEmbFV()));
				Double pembFVvl = punit / produto.getProdutoEmbFV();
				pembFV.setText("Vl.Emb.Unit.: " + String.valueOf(Utils.converterDoubleDoisDecimais(pembFVvl.doubleValue())));
			} else {
				panelEmbFV.setVisibility(View.GONE);
				embFV.setVisibility(View.GONE);
				pembFV.setVisibility(View.GONE);
				diminuirAumentarTamanhoPanel(true);
			}
		}
	}

	/**
	 * Always accepts when the product flag is not "S" or qtmultiplo is not positive. Otherwise qt
	 * must be an exact multiple; with qtmultiplo 6, 12 passes and 10 fails. A null qtmultiplo with
	 * flag "S" throws on unboxing.
	 */
	private boolean validaMultiplo(Double qt) {
		if (produto.getProdutoVerifcMultiplo() == null || !produto.getProdutoVerifcMultiplo().equals("S") || !(qtmultiplo > 0)) {
			return true;
		} else {
			return qt % qtmultiplo == 0 ? true : false;
		}

	}

	public void onCheckboxClicked(View view) {
		boolean checked = ((CheckBox) view).isChecked();

		switch (view.getId()) {
		case R.insercao.chkVerbaFlex:
			if (checked) {
				// Lowers the minimum price by the table discount plus the maximum verba discount.
				// With table 100, perdesc 5 and descmax 3, precoMin becomes 92.00. If either
				// percentage is not positive, precoMin stays as it was.
				if (preco.getPrecoPerdesc() > 0) {
					if (parametroVerba.getParametroDescmaxverba() != null && parametroVerba.getParametroDescmaxverba() > 0) {
						precoMin = Utils.converterDoubleDoisDecimais(valorTabela
								- (((preco.getPrecoPerdesc() + parametroVerba.getParametroDescmaxverba()) / 100) * valorTabela));
						precoMinAux = precoMin;
					}
				}
			} else {
				// Unchecking restores the table-discount minimum (95.00 in the example above),
				// clears the discount, and recalculates.
				precoMin = Utils
						.converterDoubleDoisDecimais(valorTabela - (((preco.getPrecoPerdesc()) / 100) * valorTabela));

				precoMinAux = precoMin;
				etDesconto.setText("0.0");
				descontoChange();
			}
			break;

		}
	}

	/**
	 * Verba fields start hidden. They show only when usaverba is "S" and the price has a discount.
	 * A null usoudescqt makes the later check throw.
	 */
	private void camposVerbaFlex() {
		TextView txtverbaflex = (TextView) this.findViewById(R.insercao.txtverbaflex);

		chkVerbaFlex.setVisibility(View.GONE);
		txtverbaflex.setVisibility(View.GONE);
		vlverba.setVisibility(View.GONE);

		if (usaverba != null && usaverba.equals("S")) {
			if (preco != null && preco.getPrecoPerdesc() > 0) {
				chkVerbaFlex.setVisibility(View.VISIBLE);
				txtverbaflex.setVisibility(View.VISIBLE);
				vlverba.setVisibility(View.VISIBLE);

				Double vl = 0d;

				if (parametroVerba != null) {
					vl = Utils.converterDoubleDoisDecimais(parametroVerba.getParametroVlsaldoverbadesconto());
				}

				vlverba.setText("Vl.Verba: R$ " + vl);

				// Se for oferta ou com promocao nao mostra
				if (tipodesconto.equals("oferta") || usoudescqt.equals("S")) {
					chkVerbaFlex.setVisibility(View.GONE);
					txtverbaflex.setVisibility(View.GONE);
					vlverba.setVisibility(View.GONE);
				}
			}
		}
	}

}
