/*
 * Shows the stored server reply for one order, picked by the "numpedandroid" intent extra, and
 * lets the user ask the server for an updated invoiced reply. onCreate loads parameters, device
 * identifiers, the stored reply, an optional note reply, the order and its items, then fills the
 * order and status text views. The button listener set in pedidoFaturado and the options menu item
 * run the same flow. A progress dialog is shown, and a worker thread checks device access and, if
 * allowed, calls atualizaRetorno. That method posts the items as JSON and parses the response into
 * retorno_atualizado. Closing the dialog runs its dismiss listener, which reads retorno_atualizado
 * and bloqueiaretorno, saves and shows the new reply.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoFaturado;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.ObjetoItensFaturado;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.RetornoNota;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RetornoActivity extends Activity{
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private TextView tvPedido;
	private TextView tvStatus;
	private Button btretorno, btretornofat;
	private ListView lvRetornos;
	private EditText etmsg;
	private PedidoEnvio pedido;
	/**
	 * Local order id taken from the intent; it falls back to 1 when the extra is absent.
	 */
	private Long numpedandroid;
	private Parametro parametro;
	/**
	 * Replaced in onCreate by the stored reply, which may be null; the refresh flows replace it
	 * again after a successful update.
	 */
	private Retorno retorno = new Retorno();
	private RetornoNota retornoNota;
	/**
	 * Written by atualizaRetorno on the worker thread and set to null on any failure; the dialog's
	 * dismiss listener reads it afterwards.
	 */
	private Retorno retorno_atualizado;
	/**
	 * True when the access check refused the device; it suppresses the "Retorno atualizado!" toast
	 * in the dismiss listeners.
	 */
	private Boolean bloqueiaretorno;
	/**
	 * Shared progress dialog; every path of the worker flow ends by dismissing it, and that
	 * dismissal drives the UI update.
	 */
	private ProgressDialog dialog;
	/**
	 * Identifiers sent to verificaAcesso; imei falls back to the Wi-Fi MAC when the device id is
	 * null or empty.
	 */
	private String rca, imei, mac;
	private ObjetoEnvio objetoEnvio;
	private int porta;
	private boolean bok=false;
    ProgressDialog dialog1;
	/**
	 * Text shown by msgOnThread; the worker thread writes it just before posting that runnable.
	 */
	private String textomsg;
    private int sizeitens=0;
    /**
     * Items of the order, loaded in onCreate; atualizaRetorno builds its request body from them.
     */
    private List<ItemDoPedido> itens;
    String[] menuItens;
    
    /**
     * Both flags must equal "S" for onCreate to load the note reply (retornoNota); otherwise it
     * stays null.
     */
    public String isVendaManifesto = "";
    public String usaManifestoEletronico = "";
    
    
	/**
	 * The worker thread posts this through runOnUiThread so the toast is shown on the UI thread;
	 * it reads textomsg when it runs, not when it is posted.
	 */
	private Runnable msgOnThread = new Runnable()
    {
        public void run ()
        {
            Toast.makeText(RetornoActivity.this, textomsg, Toast.LENGTH_LONG).show();
        }
    };
	
    List<RetornoItem> listaItens;
    
    

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.retornopedido);
		// Default 1 is used when the starting intent carries no order id.
		numpedandroid = getIntent().getLongExtra("numpedandroid", 1L);
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		parametro = negocioParametro.retornaParametros();
		
		isVendaManifesto = negocioParametro.getIsVendaManifesto();
        usaManifestoEletronico = negocioParametro.retornarUsaManifestoEletronico();
		
		
		rca = String.valueOf(parametro.getParametroCodRca());
		
		// getDeviceId may return null, and a null service leaves imei null too; both cases reach
		// the MAC fallback below.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
		}
		WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		mac = wifiInf.getMacAddress();
		if(imei==null || imei.equals("")){
			imei=mac;
		}
		// Stored reply looked up by the order id as text; every later use checks it for null
		// first.
		retorno = negocioPedido.retornaRetorno(String.valueOf(numpedandroid));
		
		// With either flag missing or not "S", retornoNota stays null and the status shows only
		// the reply's own message.
		if(isVendaManifesto != null && isVendaManifesto.equals("S")){
		    if(usaManifestoEletronico != null && usaManifestoEletronico.equals("S")){
		        retornoNota = negocioPedido.retornaRetornoNota(String.valueOf(numpedandroid));
	        }
		}

		porta = negocioParametro.getPorta();
		bloqueiaretorno=false;
		// The send record leads to the full order by its number, whose item list gives both
		// sizeitens and itens.
		pedido = negocioPedido.retornaPedidoEnvio(numpedandroid);
		Pedido p = negocioPedido.retornaPedido(pedido.getPedidoNumero().toString());
		sizeitens =negocioPedido.retornaItensDoPedido(p).size();
		itens =negocioPedido.retornaItensDoPedido(p);
		tvPedido = (TextView) findViewById(R.retorno.numped);
		tvStatus = (TextView) findViewById(R.retorno.status);
		etmsg = (EditText) findViewById(R.retorno.etret);
		btretornofat = (Button) findViewById(R.retorno.btfaturado);
		
		// Orders in position "P" or "A" get no refresh button; the options menu item stays
		// available for them.
		if (pedido.getPedidoPosicao()!= null && (pedido.getPedidoPosicao().equals("P") || pedido.getPedidoPosicao().equals("A") )) {
			btretornofat.setVisibility(View.GONE);
		}
		// The listener is registered even when the button is hidden.
		this.pedidoFaturado();
		String msg = "";
		
		// Position "A" means the order is waiting for a reply: the send date is shown first and is
		// replaced by the item list if a stored reply with items exists.
		if(p.getPedidoPosicao().equals("A")){
			tvPedido.setText("Pedido : \n"
					+ p.getPedidoNumero());
			etmsg.setText("Pedido Aguardando Retorno! \n Data do envio: "+ (p.getPedidoDataEnvio()==null ? "" :  p.getPedidoDataEnvio()));
			if(retorno != null ){
				tvPedido.setText("Pedido EVBERA ERP: \n"
						+ retorno.getPk().getNumped());
				if (retorno.getListaRetornoItem() != null) {
					List<RetornoItem> itensretorno = retorno
							.getListaRetornoItem();
					msg = "Pedido Aguardando Retorno! \n\nData do envio: "+ (p.getPedidoDataEnvio()==null ? "" :  p.getPedidoDataEnvio());
					String con = "RETORNO ITENS:";
					// Each item message loses every '#', so "#Sem estoque#" becomes "Sem estoque";
					// a null item message would throw here.
					for (RetornoItem retornoItem : itensretorno) {
						con += "\nProduto: " + retornoItem.getMensagem().replaceAll("#", "");
					}
					etmsg.setText(con);
					
					// If any item line mentions "Qtde Disponivel" the status is left unchanged in
					// this branch.
					if (!con.contains("Qtde Disponivel")) {
					    if(retornoNota == null){
					        tvStatus.setText(retorno.getMensagem());
				        } else {
				            String msgnota = "";
				            // Note text is built from the note message plus its number, e.g.
				            // message "Nota emitida" and number "123" give "Nota emitida (Nº
				            // 123).".
				            if (retornoNota.getMensagem() != null && !retornoNota.getMensagem().equals("")) {
				                msgnota = retornoNota.getMensagem();
	                        }
				            if (retornoNota.getNumnota() != null && !retornoNota.getNumnota().equals("")) {
	                            msgnota = msgnota + " (Nº " + retornoNota.getNumnota() + ").";
	                        }
				            tvStatus.setText(retorno.getMensagem() + " \n" + msgnota);
                        }
					}
				}
			}
		}else{
			if(retorno != null ){
				tvPedido.setText("Pedido EVBERA ERP: \n"
						+ retorno.getPk().getNumped());
				if (retorno.getListaRetornoItem() != null) {
					List<RetornoItem> itensretorno = retorno
							.getListaRetornoItem();
					String con = "RETORNO ITENS:";
					for (RetornoItem retornoItem : itensretorno) {
						con += "\nProduto: " + retornoItem.getMensagem().replaceAll("#", "");
					}
					// Outside position "A" the send date is appended after the item list instead
					// of replacing it.
					con += "\n\nData do envio: "+ (p.getPedidoDataEnvio()==null ? "" :  p.getPedidoDataEnvio());
					etmsg.setText(con);
					
					if (!con.contains("Qtde Disponivel")) {
						if(retornoNota == null){
						    tvStatus.setText(retorno.getMensagem());
						} else {
						    String msgnota = "";
						    if (retornoNota.getMensagem() != null && !retornoNota.getMensagem().equals("")) {
						        msgnota = retornoNota.getMensagem();
						    }
						    if (retornoNota.getNumnota() != null && !retornoNota.getNumnota().equals("")) {
						        msgnota = msgnota + " (Nº " + retornoNota.getNumnota() + ").";
						    }
						    tvStatus.setText(retorno.getMensagem() + " \n" + msgnota);
						}
					}else{
						// An item mentioning "Qtde Disponivel" marks the order value as still
						// unconfirmed.
						tvStatus.setText("Valor do pedido à confirmar");
					}
				}
				// Position "E" with a server order number other than 1 is treated as a successful
				// transmission.
				if(pedido.getPedidoPosicao().equals("E")){
					if (retorno.getPk().getNumped() != 1) {
						msg = "Pedido Transmitido com sucesso!";
					}
				}
			}
		}
	}
	
	
	/**
	 * Wires the refresh button to the same update flow as the options menu item.
	 */
	private void pedidoFaturado(){
		btretornofat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					// Refresh only runs when a stored reply exists and its message does not
					// contain "faturado" in any letter case; a null reply or null message gives
					// the "already updated" toast.
					if (retorno != null && retorno.getMensagem() != null && !retorno.getMensagem().toLowerCase().contains("faturado")) {
						dialog = new ProgressDialog(RetornoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						// Cancel dismisses the dialog, which also fires the dismiss listener, so
						// its result toast follows the cancel toast.
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									Utils.showToast(RetornoActivity.this,
												"Atualização cancelada!");
									}
								});
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Atualizando Retorno do pedido "
								+ retorno.getPk().getNumped());
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								try {
									// Clears the interrupted flag of the current thread before the
									// result is handled.
									Thread.interrupted();
									// Three outcomes: no response object is an error, empty item
									// text means not yet invoiced, anything else is saved and
									// displayed.
									if (retorno_atualizado == null) {
									    Utils.showToast(RetornoActivity.this,
                                                "Erro ao atualizar retorno!");
									} else if (retorno_atualizado.getItensmsg() == null || retorno_atualizado.getItensmsg().trim().equals("")) {
										Utils.showToast(RetornoActivity.this,
												"Pedido ainda não foi faturado!");
									} else {
										String con="\n";
										Pedido p = negocioPedido.retornaPedido(pedido.getPedidoNumero().toString());
										
										// The newline is added only after a real date, so a
										// missing date leaves "Data do envio: " with no line
										// break.
										con += "Data do envio: "+ (p.getPedidoDataEnvio()==null ? "" : p.getPedidoDataEnvio()+"\n");
										
										
										String mxs[] = retorno.getItensmsg() == null ? new String[0] : retorno.getItensmsg().split("#");
										con += retorno_atualizado.getItensmsg();
										retorno_atualizado.setItensmsg(retorno_atualizado.getItensmsg());
										
										// The new reply is saved and then becomes retorno, so the
										// next click's "faturado" check reads its message.
										negocioPedido.persisteRetorno(retorno_atualizado);
										retorno = retorno_atualizado;
										etmsg.setText(con);
										if (retornoNota == null) {
										    tvStatus.setText(retorno_atualizado.getMensagem());
                                        } else {
                                            String msgnota = "";
                                            if (retornoNota.getMensagem() != null && !retornoNota.getMensagem().equals("")) {
                                                msgnota = retornoNota.getMensagem();
                                            }
                                            if (retornoNota.getNumnota() != null && !retornoNota.getNumnota().equals("")) {
                                                msgnota = msgnota + " (Nº " + retornoNota.getNumnota() + ").";
                                            }
                                            tvStatus.setText(retorno_atualizado.getMensagem() + " \n" + msgnota);
                                        }
										if (!bloqueiaretorno) {
											Utils.showToast(getApplicationContext(), "Retorno atualizado!");
										}
									}
								} catch (Exception e) {
								}
							}
						});
						dialog.show();

						new Thread() {
							public void run() {
								try {

									// Gives the worker thread a Looper so code that needs one on
									// this thread can run.
									Looper.prepare();
									// Verifica acesso
									UtilsComunicacao comunicacao = new UtilsComunicacao(
											RetornoActivity.this, RetornoActivity.this);
									Integer retornoservidor = comunicacao
											.verificaAcesso(rca, imei, mac);
									// Codes 1 and 99 count as allowed: the app is marked released
									// with "S" and the update runs, and its finally block
									// dismisses the dialog.
									if (retornoservidor == 1
											|| retornoservidor == 99) {
										Parametro parametro = negocioParametro
												.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro
												.atualizaParametro(parametro);
										bloqueiaretorno = false;
											atualizaRetorno(retorno.getPk().getNumped());
									} else {
										bloqueiaretorno = true;
										String mensagem = "";
										// Codes 2 and 4 also mark the app as not released with
										// "N"; 3 and 0 only set a message, and any other code
										// leaves it empty.
										switch (retornoservidor) {
										case 2:
											Parametro parametro = negocioParametro
													.retornaParametros();
											parametro.setAplicativoliberado("N");
											negocioParametro
													.atualizaParametro(parametro);
											mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 3:
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro
													.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro
													.atualizaParametro(p);
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 0:
											mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
											break;
										}

										textomsg = mensagem;
										RetornoActivity.this
												.runOnUiThread(msgOnThread);

										// Dismissing here runs the dismiss listener, which then
										// reports whatever retorno_atualizado holds, null or a
										// previous result.
										dialog.dismiss();
									}

								} catch (Exception e) {
								}
							}

						}.start();
					} else {
						Utils.showToast(RetornoActivity.this,
								"Retorno já foi atualizado!");
					}
			}
		});
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuItem menuNovo = menu.add(0, Menu.FIRST, 0, "Atualizar Retorno Faturado");
			menuNovo.setShortcut('0', 'F');
			menuNovo.setIcon(android.R.drawable.ic_menu_share);
		} catch (Exception e) {
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same guard, dialog and worker flow as the refresh button; every item selection returns
		// true.
		switch (item.getItemId()) {
		case Menu.FIRST:
			if (retorno != null && retorno.getMensagem() != null && !retorno.getMensagem().toLowerCase().contains("faturado")) {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							Utils.showToast(RetornoActivity.this,
										"Atualização cancelada!");
							}
						});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando Retorno do pedido "
						+ retorno.getPk().getNumped());
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
							if (retorno_atualizado == null) {
								Utils.showToast(RetornoActivity.this,
										"Erro ao atualizar retorno!");
							} else if (retorno_atualizado.getItensmsg() != null && !retorno_atualizado.getItensmsg().trim().equals("")) {
								String con="\n";
								
								Pedido p = negocioPedido.retornaPedido(pedido.getPedidoNumero().toString());
								
								con += "Data do envio: "+ (p.getPedidoDataEnvio()==null ? "" : p.getPedidoDataEnvio()+"\n");
								
								
								String mxs[] = retorno.getItensmsg() == null ? new String[0] : retorno.getItensmsg().split("#");
								con += retorno_atualizado.getItensmsg();
								retorno_atualizado.setItensmsg(retorno_atualizado.getItensmsg());
								
								negocioPedido.persisteRetorno(retorno_atualizado);
								retorno = retorno_atualizado;
								etmsg.setText(con);
								if (retornoNota == null) {
								    tvStatus.setText(retorno_atualizado.getMensagem());
                                } else {
                                    String msgnota = "";
                                    if (retornoNota.getMensagem() != null && !retornoNota.getMensagem().equals("")) {
                                        msgnota = retornoNota.getMensagem();
                                    }
                                    if (retornoNota.getNumnota() != null && !retornoNota.getNumnota().equals("")) {
                                        msgnota = msgnota + " (Nº " + retornoNota.getNumnota() + ").";
                                    }
                                    tvStatus.setText(retorno_atualizado.getMensagem() + " \n" + msgnota);
                                }
								if (!bloqueiaretorno) {
									Utils.showToast(getApplicationContext(), "Retorno atualizado!");
								}
							}else
							{
								Utils.showToast(RetornoActivity.this,
										"Pedido ainda não foi faturado!");
							}
						} catch (Exception e) {
						}
					}
				});
				dialog.show();

				new Thread() {
					public void run() {
						try {

							Looper.prepare();
							// Verifica acesso
							UtilsComunicacao comunicacao = new UtilsComunicacao(
									RetornoActivity.this, RetornoActivity.this);
							Integer retornoservidor = comunicacao
									.verificaAcesso(rca, imei, mac);
							if (retornoservidor == 1
									|| retornoservidor == 99) {
								Parametro parametro = negocioParametro
										.retornaParametros();
								parametro.setAplicativoliberado("S");
								negocioParametro
										.atualizaParametro(parametro);
								bloqueiaretorno = false;
									// The server order number goes through text to a Long before
									// the update is called.
									atualizaRetorno(Long.parseLong(String.valueOf(retorno.getPk().getNumped())));
							} else {
								bloqueiaretorno = true;
								String mensagem = "";
								switch (retornoservidor) {
								case 2:
									Parametro parametro = negocioParametro
											.retornaParametros();
									parametro.setAplicativoliberado("N");
									negocioParametro
											.atualizaParametro(parametro);
									mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
									break;
								case 3:
									mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
									break;
								case 4:
									Parametro p = negocioParametro
											.retornaParametros();
									p.setAplicativoliberado("N");
									negocioParametro
											.atualizaParametro(p);
									mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
									break;
								case 0:
									mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
									break;
								}

								textomsg = mensagem;
								RetornoActivity.this
										.runOnUiThread(msgOnThread);

								dialog.dismiss();
							}

							
						} catch (Exception e) {
						}
					}

				}.start();
			} else {
				Utils.showToast(RetornoActivity.this,
						"Retorno já foi atualizado!");
			}
			
			break;
		}
		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
	
	/**
	 * Runs on the worker thread; it sends the order number with one entry per item and stores the
	 * parsed response in retorno_atualizado.
	 */
	private void atualizaRetorno(Long numped) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpClient client = new DefaultHttpClient();
			ObjetoItensFaturado objetoItensFaturado = new ObjetoItensFaturado();
			List<ItemDoPedidoFaturado> fa = new ArrayList<ItemDoPedidoFaturado>();
			// Each entry carries barcode, product code and quantity; an empty item list sends an
			// empty list.
			for (ItemDoPedido i : itens) {
				final ItemDoPedidoFaturado f = new ItemDoPedidoFaturado();
				f.setCodbarra(i.getPedidoCodbarra());
				f.setCodprod(i.getPedidoItemProduto());
				f.setQt(i.getPedidoItemQtd());
				fa.add(f);
			}
			objetoItensFaturado.setNumped(numped);
			objetoItensFaturado.setLista(fa);
			// The server name and porta from the parameters are joined with the fixed faturado
			// service path.
			HttpPost postRequest = new HttpPost("http://"
					+ this.parametro.getParametroServidorOnline() + ":"
					+ porta + "/EVBERAWebService/rest/service/faturado");

			// serializeNulls writes null fields as JSON null rather than leaving them out.
			StringEntity inputEnvio = new StringEntity(new GsonBuilder()
					.serializeNulls()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
					.toJson(objetoItensFaturado), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest
					.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");

			postRequest.setEntity(inputEnvio);
			// The request runs on httpClient, the client shut down in the finally block.
			HttpResponse response = httpClient.execute(postRequest);
			// Only HTTP 200 and 201 are accepted; any other status throws, and the catch below
			// turns that into a null result.
			if ((response.getStatusLine().getStatusCode() != 201)
					&& (response.getStatusLine().getStatusCode() != 200)) {

				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			String output;

			StringBuilder saida = new StringBuilder();
			// Response lines are joined without separators before parsing.
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}
			
			GsonBuilder builder = new GsonBuilder();

			// Register an adapter to manage the date types as long values
			JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
				public Date deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context)
						throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			};
			builder.registerTypeAdapter(Date.class, dateDeserializer);
			Gson gson = builder.create();
			retorno_atualizado = gson.fromJson(saida.toString(),
					Retorno.class);

		} catch (Exception e) {
			// Every failure, whether network, status or parsing, leaves null, which the dismiss
			// listener reports as "Erro ao atualizar retorno!".
			retorno_atualizado = null;
		} finally {
			// Dismissing comes after retorno_atualizado is set, so the dismiss listener always
			// sees this call's result.
			dialog.dismiss();
			httpClient.getConnectionManager().shutdown();
		}
	}

}
