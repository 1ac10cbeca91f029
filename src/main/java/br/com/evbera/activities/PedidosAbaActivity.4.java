package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.ObjetoPedidoPDF;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import inputservice.printerLib.BoletoPrinterDatecs;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Tab activity that builds a PDF for the current order and offers it through a share chooser, once
 * the device passes the access check.
 */
public class PedidosAbaActivity extends TabActivity {
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	private Pedido pedido;
	private NegocioPedido negocioPedido;
	private String msgretorno = "";
	
	String msg = "";
	String imei = "";
	String mac = "";
	UtilsComunicacao comunicacao;

	private ProgressDialog dialog;
	String textoMsg = "";
	
	/**
	 * Reads msg when it runs, not when posted, so msg must be assigned before this is handed to
	 * runOnUiThread.
	 */
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msg,
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Reads textoMsg when it runs, so assign textoMsg before posting; dialog must already exist.
	 */
	private Runnable changeMessageDialog = new Runnable() {
		@Override
		public void run() {
			dialog.setMessage(textoMsg);
		}
	};
	
	String tituloAviso = "";
	String textoAviso = "";
	
	/**
	 * Needs pedido, negocioParametro, negocioPedido and comunicacao set before the call. The
	 * network check and file writing run on a worker thread while the progress dialog blocks the
	 * screen.
	 */
	private void processoGerarPDF() {
		try {
			dialog = new ProgressDialog(
					PedidosAbaActivity.this);
			dialog.setIndeterminate(false);
			// The back key cannot close the dialog; only the Cancel button or code can.
			dialog.setCancelable(false);
			// Cancel only closes the dialog and shows a toast; the worker thread keeps going and
			// may still write and share the file.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Utils.showToast(
									PedidosAbaActivity.this,
									"PDF cancelado!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando PDF...");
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

			new Thread() {
				@Override
				public void run() {
					try {
						// Gives this worker thread a Looper. Each call starts a new Thread, so
						// prepare is never called twice on one thread.
						Looper.prepare();
						String mensagem = "";

						// Runs before verificaAcesso, which receives the imei and mac fields as
						// they are after this call.
						retornarImeiMac();

						// liberado is an Integer; if it is null, the comparisons below throw, and
						// the catch shows that as an error dialog.
						Integer liberado = comunicacao.verificaAcesso(
								String.valueOf(pedido.getPedidoRca()),imei,mac);

						// Only 1 and 99 go on to build the PDF. Codes 0, 2, 3 and 4 get a message.
						// Any other code leaves mensagem empty, so an empty toast is shown.
						if (liberado == 1 || liberado == 99) { /* usuario vendedor liberado */

							msgretorno = "";
							
							Parametro parametro = negocioParametro.retornaParametros();
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Criando PDF ...";
								runOnUiThread(changeMessageDialog);
								// "E" orders take the file number from the stored Retorno; other
								// orders use their own order number.
								if(pedido.getPedidoPosicao().equals("E")) { // encaminhado
									ObjetoPedidoPDF retorno = retornoPDF(parametro,pedido);
										if(retorno != null && retorno.getPdf() != null) {
											Retorno retornoPedido = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
											String pdf = retorno.getPdf();
											byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
											// Path is external storage + "/evbera/" + number + "-"
											// + client name + ".pdf". For example, order 1234 for
											// client JOAO gives ".../evbera/1234-JOAO.pdf". If the
											// evbera folder is missing, FileOutputStream throws and
											// the catch shows the error.
											FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											outputStream.write(pdfin);
											outputStream.close();
											
											// Same path as the file just written, so the shared
											// Uri points at it.
											File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											Uri uri = Uri.fromFile(f);
											
											Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
											shareIntent.setType("application/pdf");
											startActivity(Intent.createChooser(shareIntent, "Enviar"));
											} else {
												tituloAviso = "Atenção!";
												textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
												runOnUiThread(showDialog);
											}
								} else { // PENDENTE
									// ped refers to the same object as pedido, so both names give
									// the same client in the file name.
									Pedido ped = pedido;
									ObjetoPedidoPDFPend retorno = retornoPDFPend(parametro,ped);
									if(retorno != null && retorno.getPdf() != null) {
										String pdf = retorno.getPdf();
										byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
										FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+ped.getPedidoCliente().getClienteNome()+".pdf");
										outputStream.write(pdfin);
										outputStream.close();
										
										File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
										Uri uri = Uri.fromFile(f);
										
										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
										shareIntent.setType("application/pdf");
										startActivity(Intent.createChooser(shareIntent, "Enviar"));
										
									} else {
										tituloAviso = "Atenção!";
										textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
										runOnUiThread(showDialog);
									}
								}
							}
						} else {
							switch (liberado) {
							case 0: {
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							}
							case 2: {
								Parametro parametro = negocioParametro.retornaParametros();
								// Codes 2 and 4 save aplicativoliberado as "N", so the block lasts
								// beyond this screen.
								parametro.setAplicativoliberado("N");
								negocioParametro
										.atualizaParametro(parametro);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS!"
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							case 3: {
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO."
										+ " VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC"
										+ " NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFA SOFTWARE!";
								break;
							}
							
							case 4: {
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS."
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							}// switch
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
						}// else
					} catch (Exception e) { 
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage(); 
						runOnUiThread(showDialog);
					} finally {
						// Runs on every path, including after a share chooser has been started.
						dialog.dismiss();
					}
				}// run
			}.start();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
							"Falha na conexão",
							Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
	
	/**
	 * Same flow as processoGerarPDF, except both branches use the Img variants, which return
	 * ObjetoPedidoPDFPend. File naming and the access-code handling are identical.
	 */
	private void processoGerarPDFImg() {
		try {
			dialog = new ProgressDialog(
					PedidosAbaActivity.this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Utils.showToast(
									PedidosAbaActivity.this,
									"PDF cancelado!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando PDF...");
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

			new Thread() {
				@Override
				public void run() {
					try {
						Looper.prepare();
						String mensagem = "";

						retornarImeiMac();

						Integer liberado = comunicacao.verificaAcesso(
								String.valueOf(pedido.getPedidoRca()),imei,mac);

						// Only 1 and 99 proceed. Any code other than 0, 2, 3 or 4 produces an
						// empty toast.
						if (liberado == 1 || liberado == 99) { /* usuario vendedor liberado */

							msgretorno = "";
							
							Parametro parametro = negocioParametro.retornaParametros();
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Criando PDF ...";
								runOnUiThread(changeMessageDialog);
								// "E" orders are named by the stored Retorno number; others by
								// their own order number.
								if(pedido.getPedidoPosicao().equals("E")) { // encaminhado
									ObjetoPedidoPDFPend retorno = retornoPDFImg(parametro,pedido);
										if(retorno != null && retorno.getPdf() != null) {
											Retorno retornoPedido = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
											String pdf = retorno.getPdf();
											byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
											// Same naming as the other method; the evbera folder
											// must already exist under external storage.
											FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											outputStream.write(pdfin);
											outputStream.close();
											
											File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											Uri uri = Uri.fromFile(f);
											
											Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
											shareIntent.setType("application/pdf");
											startActivity(Intent.createChooser(shareIntent, "Enviar"));
											} else {
												tituloAviso = "Atenção!";
												textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
												runOnUiThread(showDialog);
											}
								} else { // PENDENTE
									Pedido ped = pedido;
									ObjetoPedidoPDFPend retorno = retornoPDFPendImg(parametro,ped);
									if(retorno != null && retorno.getPdf() != null) {
										String pdf = retorno.getPdf();
										byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
										FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+ped.getPedidoCliente().getClienteNome()+".pdf");
										outputStream.write(pdfin);
										outputStream.close();
										
										File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
										Uri uri = Uri.fromFile(f);
										
										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
										shareIntent.setType("application/pdf");
										startActivity(Intent.createChooser(shareIntent, "Enviar"));
										
									} else {
										tituloAviso = "Atenção!";
										textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
										runOnUiThread(showDialog);
									}
								}
							}
						} else {
							switch (liberado) {
							case 0: {
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							}
							case 2: {
								// Codes 2 and 4 save aplicativoliberado as "N".
								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("N");
								negocioParametro
										.atualizaParametro(parametro);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS!"
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							case 3: {
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO."
										+ " VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC"
										+ " NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFA SOFTWARE!";
								break;
							}
							
							case 4: {
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS."
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							}// switch
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
						}// else
					} catch (Exception e) { 
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage(); 
						runOnUiThread(showDialog);
					} finally {
						dialog.dismiss();
					}
				}// run
			}.start();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
							"Falha na conexão",
							Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
}
