package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import br.com.evbera.classes.ObjetoBoleto;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.RetornoNota;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.DialogOptionsNota;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import inputservice.printerLib.NfePrinterA7;
import java.util.List;

@SuppressWarnings("deprecation")
public class PedidosAbaActivity extends TabActivity {

	/**
	 * Static, so it is shared by every instance and survives recreation of this activity.
	 */
	public static NfePrinterA7 printer = null;

	UtilsComunicacao comunicacao;
	private ProgressDialog dialog;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	private Pedido pedido;

	public String isVendaManifesto = "";
	public String usaManifestoEletronico = "";
	private String emitirBoletoSimples;
	private List<String> listaRetornoErrosBoleto;
	String enviaemail = "";
	private String impressora = "";
	private String msgretorno = "";

	String msg = "";
	String imei = "";
	String mac = "";
	String textoMsg = "";

	/**
	 * Shows whatever msg holds when it runs on the UI thread. Set msg before posting.
	 */
	private Runnable msgOnThread = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msg, Toast.LENGTH_LONG)
					.show();

		}
	};

	/**
	 * Reads textoMsg when the UI thread runs it, not when it is posted. A later assignment before
	 * it runs replaces the shown text.
	 */
	private Runnable changeMessageDialog = new Runnable() {

		@Override
		public void run() {
			dialog.setMessage(textoMsg);

		}
	};

	private Runnable carregarListaEnvio = new Runnable() {

		@Override
		public void run() {
			onResumeEnvioNota();

		}
	};

	String tituloAviso = "";
	String textoAviso = "";

	private boolean bolqueiaenvio;

	private void processoEmissaoBoleto(String liberadoPortal) {

		// Boleto
		dialogOptions.getBtnboleto().setVisibility(View.GONE);
		// The button was hidden above and is shown only when every nested condition holds. All of
		// these must be true: the portal flag is "S", the position is "E", and both manifest flags
		// are "S". The type must be 12, or 41 with informar nota "S", or 6 with a merge origin
		// greater than 0, or 41 with emitirBoletoSimples "S".
		if (liberadoPortal != null && liberadoPortal.equals("S")) {
			if (pedido.getPedidoPosicao() != null
					&& pedido.getPedidoPosicao().equals("E")) {
				if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
					if (usaManifestoEletronico != null && usaManifestoEletronico.equals("S")) {
						if (pedido.getPedidoTp() == 12
								|| (pedido.getPedidoTp() == 41
										&& pedido.getPedidoInformarNota() != null && pedido
										.getPedidoInformarNota().equals("S"))
										|| ((pedido.getPedidoTp() == 6 && pedido
												.getNumpedorigmesclar() > 0) || (pedido
														.getPedidoTp() == 41 && emitirBoletoSimples != null
														&& emitirBoletoSimples.equals("S")))) {

							// Whether to print depends on the billing code of this order, not on a
							// global setting.
							String imprimeBK = negocioParametro.retornarImprimeBoleto(pedido.getPedidoCodCob().getCobrancaCodCob());

							if(imprimeBK != null && imprimeBK.equals("S")) {
								dialogOptions.getBtnboleto().setVisibility(
										View.VISIBLE);
								dialogOptions.getBtnboleto().setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {

													dialog = new ProgressDialog(PedidosAbaActivity.this);

													dialog.setIndeterminate(false);
													dialog.setCancelable(false);
													// This only dismisses the dialog. The worker thread
													// keeps running and may still print.
													dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
															new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															dialog.dismiss();

															Utils.showToast(PedidosAbaActivity.this, "Boleto cancelado!");
														}
													});
													dialog.setTitle("Aguarde...");
													dialog.setMessage("Criando Boleto...");
													dialog.setIcon(android.R.drawable.ic_menu_share);
													dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

														@Override
														public void onDismiss(
																DialogInterface dialog) {

															try {
																Thread.interrupted();
															} catch (Exception e) {
															}
														}
													});

													dialog.show();

													Thread thd = new Thread() {
														public void run() {
															try {
																// Prepares a Looper on this worker thread, so that
																// code here which creates a Handler (such as a
																// Toast) does not throw for lack of one.
																Looper.prepare();

																// Verificar
																// IMEI

																retornarImeiMac();

																Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);

																// Codes 1 and 99 grant access. Codes 2 and 4 also
																// persist aplicativoliberado = "N". Any code other
																// than 0, 2, 3 or 4 leaves mensagem empty, so the
																// toast shows no text.
																if (retornoacesso == 1 || retornoacesso == 99) {

																	msgretorno = "";
																	Parametro parametro = negocioParametro
																			.retornaParametros();

																	// Gerar
																	// Boleto
																	ObjetoBoleto retBoleto;
																	if (msgretorno != null && !msgretorno.equals("")) {
																		retBoleto = new ObjetoBoleto();
																		retBoleto.setRetorno(msgretorno);

																	} else {
																		textoMsg = "Criando Boleto ...";
																		// The dialog can only be changed on the UI thread,
																		// so the text goes through a shared field and a
																		// posted runnable.
																		runOnUiThread(changeMessageDialog);

																		retBoleto = retornoBoleto(parametro, pedido);
																	}

																	if (retBoleto != null) {

																		if (retBoleto.getRetorno() != null && retBoleto.getRetorno().equals("OK")) {

																			textoMsg = "Imprimindo Boleto...";
																			runOnUiThread(changeMessageDialog);
																			// Imprime
																			// o
																			// boleto
																			if (impressora != null && impressora.equals("LEOPARDOA7")) {

																				imprimirBoletoLeopardoA7(retBoleto.getListaBoleto());

																			} else {

																				imprimirBoletoDatecs(retBoleto.getListaBoleto(), false);
																			}
																			
																			if(listaRetornoErrosBoleto != null && !listaRetornoErrosBoleto.isEmpty()){
																				
																				// Each error is followed by a separator line. For
																				// example, errors "A" and "B" give "A \n---…\nB
																				// \n---…\n".
																				StringBuffer erros = new StringBuffer();
																				for(String erro:listaRetornoErrosBoleto){
																					erros.append(erro + " \n");
																					erros.append("----------------------------------- \n");
																				}
																				
																				tituloAviso = "Atenção! Ocorreu um erro ao gerar alguns boletos!";
																				textoAviso = erros.toString();
																				runOnUiThread(showDialog);
																				// Stops after listing the boleto errors. The finally
																				// block still dismisses the progress dialog.
																				return;
																			}

																		} else {
																			tituloAviso = "Atenção!";
																			textoAviso = retBoleto	.getRetorno();
																			runOnUiThread(showDialog);

																		}

																	} else {
																		tituloAviso = "Atenção!";
																		textoAviso = "Não foi possível obter o retorno do boleto! Tente novamente!";
																		runOnUiThread(showDialog);
																	}

																} else {

																	String mensagem = "";

																	switch (retornoacesso) {

																	case 0:

																		mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";

																		break;

																	case 2:

																		Parametro parametro = negocioParametro.retornaParametros();
																		// Denied access is persisted so that the app is
																		// marked as not released.
																		parametro.setAplicativoliberado("N");

																		negocioParametro.atualizaParametro(parametro);

																		mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! "
																				+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

																		break;
																	case 3:
																		
																		mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. "
																				+ "VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC "
																				+ "NAS CONFIGURAÇÕES. "
																				+ "DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
																	
																		break;

																	case 4:

																		Parametro p = negocioParametro.retornaParametros();
																		p.setAplicativoliberado("N");

																		negocioParametro.atualizaParametro(p);

																		mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. "
																				+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

																		break;

																	}

																	msg = mensagem;
																	runOnUiThread(msgOnThread);
																	dialog.dismiss();

																}

															} catch (Exception e) {
																
																tituloAviso = "ERRO!";
																textoAviso = e.getMessage();
																runOnUiThread(showDialog);
															} finally {
																
																dialog.dismiss();
															}
														}
													};
													thd.start();

												} catch (Exception e) {
													Toast.makeText(
															getApplicationContext(),
															"Falha na conexão",
															Toast.LENGTH_LONG)
															.show();
													Log.e("WebService",
															e.toString());
												}
											}
										});
							}

						}
					}
				}
			}
		}
	}
	
	DialogOptions dialogOptions;
	
	private void processoEmissaoNota(String liberadoPortal) {

		// NFE
		dialogOptions.btnnota.setVisibility(View.GONE);
		// Read on every call, even when the button stays hidden, because processoLogTransmissao
		// passes it when refreshing the note return.
		enviaemail = negocioParametro.retornarEnviaXmlEmail();
		if (liberadoPortal != null && liberadoPortal.equals("S")) {
			if (pedido.getPedidoPosicao() != null
					&& !pedido.getPedidoPosicao().equals("A")) {
				if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
					if (usaManifestoEletronico != null && usaManifestoEletronico.equals("S")) {
						// Unlike the boleto button, type 6 qualifies here without a merge origin.
						// Any non-null position except "A" is accepted.
						if (pedido.getPedidoTp() == 12
								|| pedido.getPedidoTp() == 6
								|| (pedido.getPedidoTp() == 41
										&& pedido.getPedidoInformarNota() != null && pedido
										.getPedidoInformarNota().equals("S"))) {

							dialogOptions.btnnota.setVisibility(View.VISIBLE);
							dialogOptions.btnnota
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											// A stored return whose message contains "Erro"
											// (case-sensitive) opens the options to refresh the
											// return or retransmit. Otherwise the note is emitted
											// directly.
											RetornoNota retornoNota = negocioPedido.retornaRetornoNota(String.valueOf(pedido.getPedidoNumero()));
											
											if(retornoNota != null && retornoNota.getMensagem() != null && 
													retornoNota.getMensagem().contains("Erro")){
												
												opcoesDaNota();
												
											} else{
												emissaoDaNota();
											}
										}
									});
						}
					}
				}
			}
		}
	}
	
	DialogOptionsNota dialogOptionsNota;
	
	private void opcoesDaNota() {
		
		// A new dialog is built on each call and kept in the field, so processoLogTransmissao can
		// close it after a successful print.
		dialogOptionsNota = new DialogOptionsNota(PedidosAbaActivity.this);
		
		dialogOptionsNota.setTitle("Opções da nota");
			
		dialogOptionsNota.btatualizarretorno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processoLogTransmissao();
			}
		});
		
		dialogOptionsNota.btretransmitir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emissaoDaNota();
			}
		});
		
		dialogOptionsNota.show();
		
	}
	
	private void processoLogTransmissao(){

		try {

			dialog = new ProgressDialog(PedidosAbaActivity.this);

			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

					Utils.showToast(PedidosAbaActivity.this, "Emissão cancelada!");
				}
			});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Atualizando Retorno...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					try {
						Thread.interrupted();
					} catch (Exception e) {
					}
				}
			});

			dialog.show();

			Thread thd = new Thread() {
				public void run() {

					try {
						Looper.prepare();

						bolqueiaenvio = false;

						// Verificar
						// IMEI
						retornarImeiMac();

						Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);

						if (retornoacesso == 1 || retornoacesso == 99) {

							msgretorno = "";
							// Atualiza
							// o
							// retorno
							// da
							// nota
							Parametro parametro = negocioParametro.retornaParametros();


							textoMsg = "Atualizando Retorno da Nota...";
							runOnUiThread(changeMessageDialog);
							// Returns null when no response was obtained. That case is reported
							// separately from a non-"OK" return.
							ObjetoNota retNota = atualizarRetornoNota(pedido, enviaemail, parametro);
							if (retNota != null) {
								if (retNota.getRetorno() != null && retNota.getRetorno().equals("OK")) {

									// Only presence indicator "5" is printed. Per the message
									// below, this means an in-person operation outside the
									// establishment. Any other value is recorded and reported
									// instead.
									if(retNota.getNota().getIdepres() != null && retNota.getNota().getIdepres().equals("5")) {

										// The return is stored as transmitted before printing
										// starts, so a later printing failure still leaves it
										// recorded as transmitted.
										inserirRetornoNota(retNota, pedido, "Nota Transmitida");

										textoMsg = "Imprimindo DANFE...";
										runOnUiThread(changeMessageDialog);

										// Imprime o DANFE
										if (impressora != null && impressora.equals("LEOPARDOA7")) {

											imprimirNFELeopardoA7(retNota);
											// The options dialog is closed only after printing, so
											// it stays open for another attempt if printing
											// throws.
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}

										} else if (retNota.getNota().getImagem() != null && !retNota.getNota().getImagem().equals("")) {
											imprimirNFEDatecsImagem(retNota.getNota().getImagem());
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
										} else {

											inserirRetornoNota(retNota, pedido, "Erro ao gerar a Nota!");

											tituloAviso = "Atenção!";
											textoAviso = retNota.getRetorno();
											runOnUiThread(showDialog);

										}

									} else {
										inserirRetornoNota(retNota, pedido, "Indicador de Presença diferente do padrão");

										tituloAviso = "Atenção!";
										textoAviso = "O indicador de presença do comprador no estabelecimento comercial no momento da operação deve ser 5 - Operação presencial, fora do estabelecimento.";
										runOnUiThread(showDialog);
									}

								} else {

									inserirRetornoNota(retNota, pedido, "Erro ao gerar a Nota!");
									tituloAviso = "Atenção!";
									textoAviso = retNota.getRetorno();
									runOnUiThread(showDialog);

								}
							} else {
								tituloAviso = "Atenção!";
								textoAviso = "Não foi possível obter o retorno da nota! Tente novamente!";
								runOnUiThread(showDialog);

							}
						} else {

							String mensagem = "";

							switch (retornoacesso) {

							case 0:

								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";

								break;

							case 2:

								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("N");

								negocioParametro.atualizaParametro(parametro);

								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! "
										+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

								break;
								
							case 3:

								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. "
										+ "VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC "
										+ "NAS CONFIGURAÇÕES. "
										+ "DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";

								break;

							case 4:

								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");

								negocioParametro.atualizaParametro(p);

								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. "
										+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

								break;

							}

							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();

						}

					} catch (Exception e) {


						tituloAviso = "ERRO!";
						textoAviso = e.getMessage();
						runOnUiThread(showDialog);

						// An exception may leave the printer partway through a job, so the shared
						// printer is reset before the next use.
						if (PedidosAbaActivity.printer != null) {
							PedidosAbaActivity.printer.getMobilePrinter().Reset();
						}

					} finally {
						
						dialog.dismiss();

						// Runs after every outcome, including denied access and exceptions. When
						// the order position is "P", the options dialog is closed and the send
						// list is reloaded on the UI thread. boletoImprime is always called last.
						if(pedido.getPedidoPosicao().equals("P")){
							dialogOptions.dismiss();
							runOnUiThread(carregarListaEnvio);

						}
						boletoImprime();
						
					}
				}
			};
			thd.start();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Falha na conexão",
					Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
}
