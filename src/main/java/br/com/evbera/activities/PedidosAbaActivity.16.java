package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.DialogOptionsNota;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import inputservice.printerLib.NfePrinterA7;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PedidosAbaActivity extends TabActivity{
	
	private NegocioPedido negocioPedido;
	private Pedido pedido;
	private List<Pedido> listaDePedidos = new ArrayList<>();
	private ProgressDialog dialog;
	DialogOptions dialogOptions;
	boolean imprimiuNota = true;
	DialogOptionsNota dialogOptionsNota;
	
	/*PRINTER A7*/
	public static NfePrinterA7 printer = null; 
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	private boolean bolqueiaenvio;
	
	private String msgretorno = "";
	private String impressora = "";
	String enviaemail = "";
	String msg = "";
	String imei = "";
	String mac = "";
	String textoMsg = "";
	
	UtilsComunicacao comunicacao; 
	
	/**
	 * These runnables read the fields when they run, so msg, textoMsg, tituloAviso and textoAviso
	 * must be set before posting them with runOnUiThread.
	 */
	private Runnable msgOnThread = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, PedidosAbaActivity.this.msg, Toast.LENGTH_LONG).show();
		}
	};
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

	private void emissaoDaNota() {
		try {

			dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Utils.showToast(PedidosAbaActivity.this, "Emissão cancelada!");
				}
			});

			dialog.setTitle("Aguarde...");
			dialog.setMessage("Emitindo Nota...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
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
						// Gives this worker thread a Looper for code that needs one, such as
						// Toasts. Each call to emissaoDaNota starts a new thread, so prepare runs
						// once per thread.
						Looper.prepare();
						bolqueiaenvio = false;
						
						if (pedido.getNumpedorigmesclarandroid() > 0) {
							Pedido ped = new Pedido();
							ped.setPedidoNumero(pedido.getNumpedorigmesclarandroid());
							// Relies on Pedido.equals matching by order number. If the origin
							// order is not in listaDePedidos, indexOf gives -1 and get throws,
							// which the catch below reports as an error.
							ped = listaDePedidos.get(listaDePedidos.indexOf(ped));
							// The merge-origin order must already be in position "E" before this
							// one can be invoiced. Setting bolqueiaenvio also stops boletoImprime
							// in the finally block.
							if (ped.getPedidoPosicao() != null && !ped.getPedidoPosicao().equals("E")) {
								bolqueiaenvio = true;
								msgretorno = "É necessário enviar o pedido nº "+ pedido.getNumpedorigmesclarandroid();
								tituloAviso = "Atenção!";
								textoAviso = msgretorno; 
								runOnUiThread(showDialog);
								Thread.interrupted();
								return;
							} else if (ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("E")) {
								// Once the origin order has been sent, its returned order number
								// is copied into this order's merge field and persisted before
								// invoicing.
								Retorno retornoped = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
								if (retornoped != null) {
									pedido.setNumpedorigmesclar(retornoped.getPk().getNumped());
									negocioPedido.atualizarNumpedMesclar(pedido.getPedidoNumero(), pedido.getNumpedorigmesclar());
								}
							}
						}
						
						retornarImeiMac();
						
						Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);
						
						// Only codes 1 and 99 allow emission. Any code without a case below leaves
						// the message empty.
						if(retornoacesso == 1 || retornoacesso == 99){
							msgretorno = "";
							Parametro parametro = negocioParametro.retornaParametros();
							if (pedido.getPedidoPosicao().equals("P")) {
								textoMsg = "Enviando Pedido...";
								runOnUiThread(changeMessageDialog);
								enviarPedido(pedido, parametro);
							}
							ObjetoNota nota;
							// A non-empty msgretorno after sending skips emission. It becomes the
							// note's retorno, which is not "OK", so the error branch reports it.
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Emitindo Nota...";
								runOnUiThread(changeMessageDialog);
								nota = emitirNF(pedido, enviaemail, parametro);
							} else {
								nota = new ObjetoNota();
								nota.setRetorno(msgretorno);
							}
							
							if (nota != null) {
								if (nota.getRetorno() != null && nota.getRetorno().equals("OK")) {
									// Only presence indicator "5" is accepted. Any other value is
									// recorded and shown as an error without printing.
									if (nota.getNota().getIdepres() != null && nota.getNota().getIdepres().equals("5")) {
										inserirRetornoNota(nota, pedido, "Nota Transmitida");
										
										textoMsg = "Imprimindo DANFE...";
										runOnUiThread(changeMessageDialog);
										
										if(impressora != null && impressora.equals("LEOPARDOA7")) {
											imprimirNFELeopardoA7(nota);
											if(dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
											return;
										}else if (nota.getNota().getImagem() != null && !nota.getNota().getImagem().equals("")) {
											imprimirNFEDatecsImagem(nota.getNota().getImagem());
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
											return;
										} else {
											inserirRetornoNota(nota, pedido, "Erro ao gerar a Nota!");
											tituloAviso = "Atenção!";
											textoAviso = nota.getRetorno();
											runOnUiThread(showDialog);
											return;
										}
									} else {
										inserirRetornoNota(nota, pedido, "Indicador de Presença diferente do padrão");
										tituloAviso = "Atenção!";
										textoAviso = "O indicador de presença do comprador no estabelecimento comercial no momento da operação deve ser 5 - Operação presencial, fora do estabelecimento.";
										runOnUiThread(showDialog);
										return;
									}
									
								} else {
									inserirRetornoNota(nota, pedido, "Erro ao gerar a Nota!");
									tituloAviso = "Atenção!";
									textoAviso = nota.getRetorno();
									runOnUiThread(showDialog);
									return;
								}
							} else {
								tituloAviso = "Atenção!";
								textoAviso = "Não foi possível obter o retorno da nota! Tente novamente!";
								runOnUiThread(showDialog);
								return;
							}
						}else{
							String mensagem = "";
							switch (retornoacesso) {
							case 0:
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							case 2:
								// Codes 2 and 4 also persist the app as not released ("N") in the
								// local parameters.
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							case 3:
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
								break;
							case 4:
								Parametro pp = negocioParametro.retornaParametros();
								pp.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(pp);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
							return;	
						
						}
						
					} catch (Exception e) {
												
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage();
						runOnUiThread(showDialog);
						// After a failure the A7 printer, if one was created, is reset so the next
						// print starts clean.
						if (printer != null) {
							printer.getMobilePrinter().Reset();
						}						
					} finally {
						dialog.dismiss();
						// Every return inside the try still reaches this block, so the dialog is
						// always dismissed and the boleto check always runs. The send list is
						// reloaded only when the order was in position "P".
						if (pedido.getPedidoPosicao().equals("P")) {
							dialogOptions.dismiss();
							runOnUiThread(carregarListaEnvio);
						}
						boletoImprime();
					}
				}
			}.start(); // Inicia a Thread
		} catch (Exception ex) {
			// Only catches failures while building the dialog and starting the thread. Errors on
			// the worker thread go to its own catch.
			Toast.makeText(getApplicationContext(), "Falha na conexão", Toast.LENGTH_LONG).show();
			Log.e("WebService", ex.toString());
		}

	}
	
	/**
	 * Offers the boleto only when the collection code's flag is "S". Otherwise the Bluetooth
	 * connection is closed and an IOException is ignored.
	 */
	private void boletoImprime() {
		if (!bolqueiaenvio && imprimiuNota) {
			String imprimeBK = negocioParametro.retornarImprimeBoleto(pedido.getPedidoCodCob().getCobrancaCodCob());
			if (imprimeBK != null && imprimeBK.equals("S")) {
				runOnUiThread(showImprimeBoleto);
			} else {
				try {
					closeBlutoothConnection();
				} catch (IOException e) {
				}
			}
		}
	}
		
}
