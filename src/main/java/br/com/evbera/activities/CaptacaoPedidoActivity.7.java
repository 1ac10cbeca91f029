package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.ProdutoSimilar;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Mail;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity {

	private Pedido pedido;
	private Motivoatendimento m;
	private TextView tvvltroca, tvvltot, tvvlsub;
	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private ProgressDialog dialog;
	private String msg;
	private TextView tvdesccomercial;
	private String descmisto;
	private Parametro parametro;
	private String usaTroca = "";

	private Double perdescliente = 0.0;
	private NegocioCliente negocioCliente;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;

	/**
	 * Rebuilds listaItensBrinde from scratch on every call. This runs in three stages. The first
	 * pass pools items that have no gift rule of their own under their similar product. The second
	 * pass checks each item that does have rules. Finally verificacaosimilar checks the pooled
	 * groups.
	 */
	private void verificacaoBrinde(Pedido ped) {
		// Groups are found with contains/indexOf using a probe that only has codprod set, so
		// lookups depend on ProdutoSimilar.equals matching on that field.
		List<ProdutoSimilar> similar = new ArrayList<ProdutoSimilar>();
		List<ItemDoPedido> listaItens = ped.getListaItensDoPedido();
		listaItensBrinde = new ArrayList<ItemDoPedidoBrinde>();
		for (ItemDoPedido it : listaItens) {
			List<BrindeC> brind = negocioProduto.retornarBrinde(
					it.getPedidoItemProduto(), ped.getPedidoData());
			// Only items without a gift rule of their own are pooled; an item that has rules is
			// never added to a group here.
			if (brind.isEmpty()) {
				Long codsimilar = negocioProduto.retornaCodSimilar(it
						.getPedidoItemProduto(), "N");
				if (codsimilar != null && codsimilar > 0) {
					List<BrindeC> brindSimilar = negocioProduto.retornarBrinde(
							codsimilar, ped.getPedidoData());
					if (!brindSimilar.isEmpty()) {
						// Both the empty-list branch and the not-found branch start a group with
						// this item's quantity and qty × table price. For example, 3 units at 2.50
						// give valor 7.5.
						if (similar.isEmpty()) {
							ProdutoSimilar si = new ProdutoSimilar();
							// The group key is the codprod of the first rule returned for the
							// similar code; any further rules do not affect the key.
							si.setCodprod(brindSimilar.get(0).getCodprod());
							si.setQt(it.getPedidoItemQtd());
							si.setValor(it.getPedidoItemQtd()
									* it.getPedidoItemPTabela());
							similar.add(si);
						} else {
							ProdutoSimilar aux = new ProdutoSimilar();
							aux.setCodprod(brindSimilar.get(0).getCodprod());
							if (similar.contains(aux)) {
								ProdutoSimilar si = similar.get(similar
										.indexOf(aux));
								si.setQt(si.getQt() + it.getPedidoItemQtd());
								si
										.setValor(si.getValor()
												+ (it.getPedidoItemQtd() * it
														.getPedidoItemPTabela()));
							} else {
								ProdutoSimilar si = new ProdutoSimilar();
								si.setCodprod(brindSimilar.get(0).getCodprod());
								si.setQt(it.getPedidoItemQtd());
								si.setValor(it.getPedidoItemQtd()
										* it.getPedidoItemPTabela());
								similar.add(si);
							}
						}
					}
				}
			}
		}

		// Each order line is evaluated on its own, and there is no contains check here. Two lines
		// with the same product can therefore each add a gift row.
		for (ItemDoPedido it : listaItens) {
			List<BrindeC> brind = negocioProduto.retornarBrinde(
					it.getPedidoItemProduto(), ped.getPedidoData());
			if (!brind.isEmpty()) {
				for (BrindeC b : brind) {
					// verificar se aplica na condição de pagamento
					List<BrindeCobranca> cobrancasDisp = negocioProduto
							.retornarBrindeCobranca(b.getCodbrinde());
					boolean temcob = false;
					for (BrindeCobranca brindeCobranca : cobrancasDisp) {
						// The order's charge code must match one of the gift's BrindeCobranca
						// rows; with no rows, temcob stays false and the gift is skipped.
						if (ped.getPedidoCodCob().getCobrancaCodCob().equals(
								brindeCobranca.getCodcob())) {
							temcob = true;
							break;
						}
					}
					List<BrindePlano> planosDisp = negocioProduto
							.retornarBrindePlano(b.getCodbrinde());
					boolean templano = false;
					for (BrindePlano brindePlano : planosDisp) {
						// The plan code is turned into a String so it can be compared with
						// getCodplpag().
						if (String.valueOf(
								ped.getPedidoCondPagto().getPlanoPagtoCodPlPag())
								.equals(brindePlano.getCodplpag())) {
							templano = true;
							break;
						}
					}
					if (temcob && templano) {
						// verificar se aplica segundo o tipoFJ
						String tipofj = b.getTipoFJ();
						String tipoCliente = negocioCliente.retornarTipoCliente(String
								.valueOf(ped.getPedidoCliente()
										.getClienteCodigo()));

						// A tipoFJ of null, empty or "T" applies to every client; any other value
						// must equal the client's type.
						if (tipofj == null || tipofj.equals("")
								|| tipofj.equals("T")
								|| tipoCliente.equals(tipofj)) {

							// A quantity threshold takes precedence; the minimum-value rule is
							// used only when qtd is null or not positive.
							if (b.getQtd() != null && b.getQtd() > 0) {
								ProdutoSimilar auxp = new ProdutoSimilar();
								auxp.setCodprod(it.getPedidoItemProduto());
								ProdutoSimilar p = null;
								// If this product is the key of a pooled group, the group's
								// quantity counts toward the threshold. For example, 4 units here
								// plus a group of 6 meets qtd 10.
								if (similar.contains(auxp)) {
									p = similar.get(similar.indexOf(auxp));
								}
								Double qtaux = it.getPedidoItemQtd();
								if (p != null) {
									qtaux += p.getQt();
								}
								if (b.getQtd() <= qtaux) {
									ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
									itb.setPedidoItemObs("BRINDE");
									itb.setPedidoItemNumero(ped
											.getPedidoNumero());
									itb.setPedidoItemProduto(b
											.getCodprod_brinde());
									itb
											.setPedidoItemProdutoDescricao(b
													.getDescricao_brinde());

									if (b.getMultiplo() != null
											&& b.getMultiplo().equals("S")) {
										// With multiplo "S" the gift scales down to whole units.
										// For example, qtaux 25, qtd 10 and qt_brinde 2 give
										// floor(5.0) = 5. A qt_brinde of 0 or less falls back to
										// 1. Without "S" the flat qt_brinde applies however far
										// the threshold is exceeded.
										if (b.getQt_brinde() > 0) {
											double qt = (qtaux / b.getQtd())
													* b.getQt_brinde();
											itb
													.setPedidoItemQtd(Math
															.floor(qt));
										} else {
											itb.setPedidoItemQtd(1.0);
										}
									} else {
										itb.setPedidoItemQtd(b.getQt_brinde());
									}

									listaItensBrinde.add(itb);
								}
							} else {
								if (b.getVlminvenda() != null
										&& b.getVlminvenda() > 0) {
									ProdutoSimilar auxp = new ProdutoSimilar();
									auxp.setCodprod(it.getPedidoItemProduto());
									ProdutoSimilar p = null;
									if (similar.contains(auxp)) {
										p = similar.get(similar.indexOf(auxp));
									}
									// The value uses the table price, not a discounted price. For
									// example, vl 350 with vlminvenda 100 and qt_brinde 1 gives
									// floor(3.5) = 3 under multiplo "S".
									Double vl = it.getPedidoItemQtd()
											* it.getPedidoItemPTabela();
									if (p != null) {
										vl += p.getValor();
									}
									if (b.getVlminvenda() <= vl) {
										ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
										itb.setPedidoItemObs("BRINDE");
										itb.setPedidoItemNumero(ped
												.getPedidoNumero());
										itb.setPedidoItemProduto(b
												.getCodprod_brinde());
										itb.setPedidoItemProdutoDescricao(b
												.getDescricao_brinde());

										if (b.getMultiplo() != null
												&& b.getMultiplo()
														.equals("S")) {
											if (b.getQt_brinde() > 0) {
												double qt = (vl / b
														.getVlminvenda())
														* b.getQt_brinde();
												itb.setPedidoItemQtd(Math
														.floor(qt));
											} else {
												itb.setPedidoItemQtd(1.0);
											}
										} else {
											itb
													.setPedidoItemQtd(b
															.getQt_brinde());
										}

										listaItensBrinde.add(itb);
									}
								}
							}
						}
					}
				}
			}
		}
		verificacaosimilar(ped, similar);
	}

	/**
	 * Applies the same charge, plan and client-type filters to each pooled group, using only the
	 * group's totals. A gift is added only if an equal row is not already in listaItensBrinde.
	 */
	private void verificacaosimilar(Pedido ped, List<ProdutoSimilar> similar) {
		if (!similar.isEmpty()) {
			for (ProdutoSimilar ps : similar) {
				List<BrindeC> brind = negocioProduto.retornarBrinde(ps.getCodprod(), ped
						.getPedidoData());
				if (!brind.isEmpty()) {
					for (BrindeC b : brind) {
						// verificar se aplica na condição de pagamento
						List<BrindeCobranca> cobrancasDisp = negocioProduto
								.retornarBrindeCobranca(b.getCodbrinde());
						boolean temcob = false;
						for (BrindeCobranca brindeCobranca : cobrancasDisp) {
							if (ped.getPedidoCodCob().getCobrancaCodCob()
									.equals(brindeCobranca.getCodcob())) {
								temcob = true;
								break;
							}
						}
						List<BrindePlano> planosDisp = negocioProduto
								.retornarBrindePlano(b.getCodbrinde());
						boolean templano = false;
						for (BrindePlano brindePlano : planosDisp) {
							if (String.valueOf(
									ped.getPedidoCondPagto()
											.getPlanoPagtoCodPlPag()).equals(
									brindePlano.getCodplpag())) {
								templano = true;
								break;
							}
						}

						if (temcob && templano) {
							// verificar se aplica segundo o tipoFJ
							String tipofj = b.getTipoFJ();
							String tipoCliente = negocioCliente
									.retornarTipoCliente(String.valueOf(ped
											.getPedidoCliente()
											.getClienteCodigo()));
							if (tipofj == null || tipofj.equals("")
									|| tipofj.equals("T")
									|| tipoCliente.equals(tipofj)) {

								if (b.getQtd() != null && b.getQtd() > 0) {

									Double qtaux = ps.getQt();

									if (b.getQtd() <= qtaux) {
										ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
										itb.setPedidoItemObs("BRINDE");
										itb.setPedidoItemNumero(ped
												.getPedidoNumero());
										itb.setPedidoItemProduto(b
												.getCodprod_brinde());
										itb
												.setPedidoItemProdutoDescricao(b
														.getDescricao_brinde());

										if (b.getMultiplo() != null
												&& b.getMultiplo()
														.equals("S")) {
											if (b.getQt_brinde() > 0) {
												double qt = (qtaux / b.getQtd())
														* b.getQt_brinde();
												itb.setPedidoItemQtd(Math
														.floor(qt));
											} else {
												itb.setPedidoItemQtd(1.0);
											}
										} else {
											itb
													.setPedidoItemQtd(b
															.getQt_brinde());
										}
										if (!listaItensBrinde.contains(itb)) {
											listaItensBrinde.add(itb);
										}
									}
								} else {
									if (b.getVlminvenda() != null
											&& b.getVlminvenda() > 0) {

										Double vl = ps.getValor();
										if (b.getVlminvenda() <= vl) {
											ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
											itb.setPedidoItemObs("BRINDE");
											itb.setPedidoItemNumero(ped
													.getPedidoNumero());
											itb.setPedidoItemProduto(b
													.getCodprod_brinde());
											itb
													.setPedidoItemProdutoDescricao(b
															.getDescricao_brinde());

											if (b.getMultiplo() != null
													&& b.getMultiplo().equals(
															"S")) {
												if (b.getQt_brinde() > 0) {
													double qt = (vl / b
															.getVlminvenda())
															* b.getQt_brinde();
													itb
															.setPedidoItemQtd(Math
																	.floor(qt));
												} else {
													itb.setPedidoItemQtd(1.0);
												}
											} else {
												itb.setPedidoItemQtd(b
														.getQt_brinde());
											}
											if (!listaItensBrinde
													.contains(itb)) {
												listaItensBrinde.add(itb);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * "Sim" sends the quote by e-mail on a background thread behind a progress dialog; "Não"
	 * finishes the activity. Dismissing the alert with back does neither.
	 */
	public void confirmacaoEmail(String titulo, String texto) {
		// Showing Alert Message
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						// This field must be assigned before the thread starts, because
						// enviarEmail dismisses it on every exit path.
						dialog = new ProgressDialog(CaptacaoPedidoActivity.this);

						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						// Cancelling only closes the dialog and shows a toast; nothing here stops
						// the sending thread.
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"Cancelar",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

										Utils
												.showToast(
														CaptacaoPedidoActivity.this,
														"Envio de e-mail cancelado!");
									}
								});

						dialog.setTitle("Aguarde...");
						dialog.setMessage("Enviando e-mail para o cliente "
								+ pedido.getPedidoCliente().getClienteNome()
								+ " !");
						dialog.setIcon(android.R.drawable.ic_menu_share);

						dialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										try {
											Thread.interrupted();
										} catch (Exception e) {
										}
									}
								});
						dialog.show();
						new Thread() {
							public void run() {
								try {
									// Gives the worker thread a Looper; creating a Handler on a
									// thread without one throws. Any exception from sending is
									// swallowed here.
									Looper.prepare();// chamada necessária
									String EMAIL_COMCEFASFV = "orcamento@loja.example";
									enviarEmail(EMAIL_COMCEFASFV, "<SMTP_PASSWORD>",
											pedido.getPedidoCliente().getEmail());
								} catch (Exception e) {

								}
							}
						}.start();
					}
				});
		dialogCapatacaoPedido.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		dialogCapatacaoPedido.show();
	}

	/**
	 * Runs on the worker thread. The outcome is stored only in msg, and the progress dialog is
	 * dismissed on success, on false, and on either exception.
	 */
	private void enviarEmail(String user, String senha, String emailDestino) {
		try {
			// Set the host smtp address
			String host = "smtp.gmail.com";
			String port = "465";
			Mail m = new Mail(user, senha, host, port);
			ArrayList<String> listemails = new ArrayList<String>();
			listemails.add(emailDestino);
			m.setTo(listemails);
			m.setFrom(user);
			m.setSubject("ORÇAMENTO " + parametro.getParametroDescFilial());

			StringBuilder st = new StringBuilder();
			st.append("<html><head><title>Orçamento CEFASFV</title></head><body><div><u><strong style='font-family: Arial, Verdana; font-size: 13.63636302947998px;'>CLIENTE: "
							+ pedido.getPedidoCliente().getClienteNome()
							+ "</strong></u></div>"
							+ "<div>&nbsp;</div>"
							+ "<div style='text-align: center;'>"
							+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>VENDEDOR:</strong>&nbsp;"
					+ parametro.getParametroNome()
					+ "</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>EMPRESA:</strong>&nbsp;"
					+ parametro.getParametroDescFilial()
					+ "</div><div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>DATA DO OR&Ccedil;AMENTO:&nbsp;</strong>"
					+ pedido.getPedidoData()
					+ "</div>"
					+ "\t<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>&nbsp;</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>PLANO PAGAMENTO:</strong>&nbsp;"
					+ pedido.getPedidoCondPagto().getPlanoPagtoDescricao()
					+ "</div><div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>COBRANÇA:</strong>&nbsp;"
					+ pedido.getPedidoCodCob().getCobrancaDescricao()
					+ "</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");

			st.append("</div>"
					+ "<table border='1' cellpadding='1' cellspacing='1' style='width: 1000px;'>");

			st
					.append("<caption><span style='font-size:16px;'><strong>Itens do or&ccedil;amento</strong></span></caption>"
							+ "<tbody>");
			st
					.append("<tr>"
							+ "<td><span style='color:#000080;'><strong>C&Oacute;DIGO</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>DESCRI&Ccedil;&Atilde;O</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>QUANTIDADE</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>PRE&Ccedil;O VENDA</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>SUBTOTAL</strong></span></td>" +
							"</tr>");

			// The row subtotal is recomputed as qty × table price, while the unit price is printed
			// unformatted.
			for (ItemDoPedido it : pedido.getListaItensDoPedido()) {
				st.append("<tr><td>" + it.getPedidoItemProduto() + "</td>");
				st.append("<td>" + it.getPedidoItemProdutoDescricao()
						+ "</td><td>" + it.getPedidoItemQtd() + "</td>");
				st.append("<td>R$ " + it.getPedidoItemPTabela() + "</td>"
						+ "<td>R$ "
						+ Utils.converterDoubleDoisDecimais(it
								.getPedidoItemQtd()
								* it.getPedidoItemPTabela()) + "</td>"
						+ "</tr>");

			}

			st.append("</tbody></table>");

			// The total shown is the stored pedido value, not a sum of the rows above.
			st.append("\t<div style='text-align: left;'>&nbsp;</div>"
					+ "<div style='text-align: left;'>&nbsp;</div>"
					+ "<p style='text-align: left;'><strong style='font-family: Arial, Verdana; font-size: 13.63636302947998px;'>VL. TOTAL DO OR&Ccedil;AMENTO: R$ "
					+ pedido.getPedidoVlTotal() + "</strong></p>" + "</div>"
					+ "</div>" + "<p>&nbsp;</p>" + "</body>" + "</html>");
			m.setBody(st.toString());
			try {
				if (m.send()) {
					msg = "Email enviado com sucesso!";
				} else {
					msg = "Email não enviado!";
				}
				dialog.dismiss();
			} catch (Exception e) {
				msg = "Erro ao enviar email";
				Log.e("MailApp", "Could not send email", e);
				dialog.dismiss();
			}
		} catch (Exception e) {
			dialog.dismiss();
		}
	}

	/**
	 * Saves the order as JSON (nulls included) with logado "true" under "TELAATIVA". commit()
	 * writes synchronously, so the data is stored before teardown continues. Failures are ignored
	 * so that the restart check below still runs.
	 */
	@Override
	protected void onDestroy() {
		try {

			SharedPreferences preferences = getSharedPreferences("TELAATIVA",
					Context.MODE_MULTI_PROCESS);

			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new GsonBuilder().serializeNulls().create();
			String pedidojson = gson.toJson(pedido);

			editor.putString("pedido", pedidojson);
			editor.putString("logado", "true");

			editor.commit();

		} catch (Exception e) {
		}
		// The value 50 in the "startprincipal" extra reopens PrincipalActivity when this screen
		// closes.
		if (this.getIntent().getIntExtra("startprincipal", 0) == 50) {
			Intent intent = new Intent(this, PrincipalActivity.class);
			startActivity(intent);

		}
		super.onDestroy();
	}

	/**
	 * Only id 1 yields a dialog, a date picker preset to today; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;
		Calendar calendario = Calendar.getInstance();
		int ano = calendario.get(Calendar.YEAR);
		int mes = calendario.get(Calendar.MONTH);
		int dia = calendario.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 1:
			datePickerDialog = new DatePickerDialog(this, mDateSetListener,
					ano, mes, dia);
			datePickerDialog.setTitle("Escolha a data de Previsão de Entrega");
			break;
		}
		return datePickerDialog;
	}

	/**
	 * resultCode is ignored; request 1 always reloads the items and recomputes the totals.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			try {
				List<ItemDoPedido> listaItens = negocioPedido
						.retornaItensDoPedido(pedido);

				pedido.setListaItensDoPedido(listaItens);

				double valortot = 0;
				// With usaTroca "S" the stored total comes from valorTotalTroca; otherwise it
				// comes from valorTotal.
				if (usaTroca != null && usaTroca.equals("S")) {
					valortot = valorTotalTroca(listaItens);
				} else {
					valortot = valorTotal(listaItens);
				}
				pedido.setPedidoVlTotal(valortot);
				// Order type 8 shows "TROCA" in place of a value.
				if (pedido.getPedidoTp() == 8) {
					tvvltot.setText("TROCA");
				} else if (usaTroca != null && usaTroca.equals("S")) {
					tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String
							.valueOf(valorTotal(this.pedido
									.getListaItensDoPedido()))));
					tvvltroca.setText(Utils.converterDoubleDoisDecimais2(String
							.valueOf(valorTroca(this.pedido
									.getListaItensDoPedido()))));
					String vltotstr = Utils
							.converterDoubleDoisDecimais2(String
									.valueOf(valortot));
					tvvltot.setText((valortot < 0) ? "-" + vltotstr : vltotstr);
				} else {
					tvvltot.setText(String.valueOf(valortot));
				}
				
				LinearLayout layoutdesccomercial = (LinearLayout) findViewById(R.pedido.paneldescomercial);
				
				// The commercial discount is display-only. pedido keeps the undiscounted total set
				// above. Because tvvltot is overwritten here, this also replaces "TROCA" or the
				// troca total.
				if (descmisto != null && descmisto.equals("S")) {
					if (perdescliente > 0) {
						layoutdesccomercial.setVisibility(View.VISIBLE);

						Double vltotal = Double.valueOf(0.0);
						
						// The base is valorTotal rounded to two decimals before the percentage is
						// applied. For example, 200.00 at 5% shows 10.00 off and 190.00 total.
						vltotal = Double.valueOf(Utils
								.converterDoubleDoisDecimais2(String
										.valueOf(valorTotal(this.pedido
												.getListaItensDoPedido()))));
						Double calculodesc = (vltotal * perdescliente) / 100;
						
						tvdesccomercial.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(calculodesc)));

						Double totaldesc = vltotal - calculodesc;
						
						tvvltot.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totaldesc)));
					} else {
						layoutdesccomercial.setVisibility(View.GONE);
					}
				} else {
					layoutdesccomercial.setVisibility(View.GONE);
				}
				

			} catch (Exception e) {
				
			}
			break;
		// Request 33 closes this screen whatever the result.
		case 33:
			this.finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
