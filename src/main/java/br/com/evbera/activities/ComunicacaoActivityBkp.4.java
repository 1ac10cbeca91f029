package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.classes.Retornocli;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ComunicacaoActivityBkp extends FragmentActivity {

	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private NegocioPreCadastro negocioPreCadastro;
	private boolean bok = false;
	ObjetoEnvio pedidoEnvio;
	private ObjetoEnvio pedidosEnviados;
	private String msgretorno = "";
	private String rca;
	private Parametro parametro;
	private ProgressDialog dialog;
	private int porta;
	private boolean bloqueiopedido;
	StringBuilder retorno;
	private String apresentaST;
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	Socket s = null;
	private boolean pedidoserrados = false;;

	private void enviarArquivosServidor(final int tipo) {
		try {
			ObjetoEnvio pedidoEnvio = new ObjetoEnvio();
			if (tipo == 2) {
				try {
					s = new Socket(parametro.getParametroServidorOnline(), 4321);
					pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");
					Gson gson = new GsonBuilder().serializeNulls().create();
					String inputEnvio = gson.toJson(pedidoEnvio);
					dataOutputStream = new DataOutputStream(s.getOutputStream());
					dataInputStream = new DataInputStream(s.getInputStream());
					dataOutputStream.writeUTF(inputEnvio);
					String retorno = dataInputStream.readUTF();
					if (!retorno.equalsIgnoreCase("ERRO")) {
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(retorno, ObjetoEnvio.class);
						if (pedidoRetorno != null) {
							bok = true;
							for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
								negocioPedido.inserirRetorno(re);
							}
							try {
								for(PedidoEnvio pe : pedidoEnvio.getListaDePedidos()) {
									Pedido p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
									p.setPedidoPosicao("E");
									negocioPedido.persistirPedido(p, null);
								}	
							} catch(Exception e) {
								Log.e("RETORNO", e.toString());
							}
						} else {
							bok = false;
						}
						msgretorno = "Pedido(s) enviado(s) com sucesso!";
					} else {
						msgretorno = "Erro ao processar pedido(s)!";
					}
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao enviar pedido";
					e.printStackTrace();
				} finally {
					if (s != null) {
						try {
							s.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (dataOutputStream != null) {
						try {
							dataOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (dataInputStream != null) {
						try {
							dataInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				boolean erroretorno = false;
				try {
					try {
						// Envio de arquivos separados, sem compactar ou criptografar
						pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");
						
						int timeout = (pedidoEnvio.getQtitenstotal() * 450) + 30000;

						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
						HttpConnectionParams.setSoTimeout(httpParams, timeout);

						bloqueiopedido = false;
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/envio");
						postRequest.setParams(httpParams);

						if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0) {
							pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
						} else {
							pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
						}

						Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

						String inputEnvio = gson.toJson(pedidoEnvio);

						StringEntity input = new StringEntity(inputEnvio, HTTP.UTF_8);
						input.setContentType("application/json; charset=UTF-8");
						input.setContentEncoding("UTF-8");
						postRequest.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
						postRequest.addHeader("accept", "application/json");
						postRequest.setEntity(input);

						HttpResponse response = httpClient.execute(postRequest);
						if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
							throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
						}
						BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

						String output;
						StringBuilder saida = new StringBuilder();
						while ((output = br.readLine()) != null) {
							saida.append(output);
						}

						GsonBuilder builder = new GsonBuilder();
						JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
							public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
								return new Date(json.getAsJsonPrimitive().getAsLong());
							}
						};

						builder.registerTypeAdapter(Date.class, deser);

						gson = builder.create();
						pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

						try {
							Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
							if (numpedrca > negocioPedido.retornaNumPedFV()) {
								negocioPedido.insertNumPed(numpedrca + 1);
							}
						} catch (Exception e) {

						}

						// Atualiza os clientes vindo retorno do servidor
						for (Retornocli rcli : pedidosEnviados.getListaRetornoscli()) {
							PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
							p.setStatus(rcli.getStatus());
							p.setCodcliorig(rcli.getCodcli());
							p.setRetorno(rcli.getRetorno());
							negocioPreCadastro.persistirPreCadastro(p);
						}

						if (pedidosEnviados.getListaLocalizacaoCliente() != null) {
							// deletar localizacao do cliente
							for (LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()) {
								if (loc.getStatus() != null && loc.getStatus().equals("OK")) {
									negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
								}
							}
						}

						// retorna status de erro
						if (pedidosEnviados.getTemerros()) {
							pedidoserrados = pedidosEnviados.getTemerros();
						}

						if (!pedidoserrados) {
							msgretorno = "Dados(s) enviado(s) com sucesso!";
						}

						httpClient.getConnectionManager().shutdown();
					} catch (Exception e) {
						System.out.println(e);
						Log.w("ERRO_ENVIO", e.getMessage());
						erroretorno =true;
					}

					if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
						if ((pedidosEnviados == null || !pedidosEnviados.getPedidosBloqueados().equals("")) && !erroretorno) {
							bloqueiopedido = true;
						} else {
							int rca = 0;
							try {
								rca = pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
							} catch (Exception e) {

							}

							try {
								HttpParams httpParams = new BasicHttpParams();
								HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
								HttpConnectionParams.setSoTimeout(httpParams, 30000);
								DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
								HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retorno/" + rca);
								getRequest.addHeader("accept", "application/json");
								getRequest.setParams(httpParams);

								HttpResponse response = httpClient.execute(getRequest);
								BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

								String output;

								StringBuilder retorno = new StringBuilder();
								while ((output = br.readLine()) != null) {
									retorno.append(output);
								}

								ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
										.fromJson(retorno.toString(), ObjetoEnvio.class);
								if (pedidoRetorno != null) {
									bok = true;
									for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
										negocioPedido.inserirRetorno(re);

										Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));

										if (re.getStatus() != null && re.getStatus().equals("F")) {
											String statuss;
											if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
												statuss = "A";
											} else {
												statuss = "E";
											}
											if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
												p.setPedidoPosicao(statuss);
												negocioPedido.persistirPedido(p, null);
											}
										}

										// INICIO - recalcula impostos
										// (ST) do pedido
										apresentaST = negocioParametro.apresentaST();
										String embst = negocioParametro.getPrecificacao();
										if (!embst.equals("N")) {
											apresentaST = "N";
										}
										if (apresentaST != null && apresentaST.equals("S")) {
											Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());
											if (parametroFilial != null) {
												String tpcalcST = parametroFilial.getFiliaisTpcalcst();
												if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
													tpcalcST = negocioParametro.retornarTPCalcST();
												}
												Double impostos = 0D;
												if (tpcalcST != null && tpcalcST.equals("2")) {
													String tipoclientest = negocioCliente
															.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
													if (tipoclientest.equals("F")) {
														if (parametroFilial.getFiliaisAplicaStPF() != null
																&& parametroFilial.getFiliaisAplicaStPF().equals("S")) {
															p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
															negocioPedido.persistirPedido(p, null);
														}
													} else {
														p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
														negocioPedido.persistirPedido(p, null);
													}
												}
											}
										}
										// FIM - recalcula impostos (ST) do
										// pedido

									}
									
									// Realiza a marcação do pedido a ser mesclado...
									for(PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
										if(ped != null && ped.getNumpedorigmesclarandroid() > 0 ) {
											Pedido ped41 = new Pedido();
											ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
											Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
											if(ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
												Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
												if(retornoped41 != null) {
													ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
													negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
												}
											}
										}
									}
								} else {
									bok = false;
								}
								if (!pedidoserrados) {
									msgretorno = "Pedido(s) enviado(s) com sucesso!";
								}

							} catch (ClientProtocolException e) {
								msgretorno = "Erro de protocolo ao receber retorno";
								e.printStackTrace();
							} catch (IOException e) {
								msgretorno = "Erro de conexão ao receber retorno";
								e.printStackTrace();
							}
						}
					}

					try {
						// Recebe informação de pedidos não enviados para a VM...
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

						StringBuilder strpeds = new StringBuilder();
						for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
							strpeds.append(ps.getPedidoNumero() + "X" + ps.getPedidoData() + "X" + ps.getPedidoCliente() + "#");
						}

						String numeros = "";
						try {
							numeros = strpeds.toString().substring(0, strpeds.toString().length() - 1);
						} catch (Exception e) {

						}
						Registropedido registro = new Registropedido();
						registro.setRca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						registro.setNumeros(numeros);

						HttpPost postRequestfv = new HttpPost(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado");
						postRequestfv.setParams(httpParams);

						Gson gsonfv = new GsonBuilder().serializeNulls().create();
						String inputEnviofv = gsonfv.toJson(registro);

						StringEntity inputfv = new StringEntity(inputEnviofv, HTTP.UTF_8);
						inputfv.setContentType("application/json; charset=UTF-8");
						inputfv.setContentEncoding("UTF-8");
						postRequestfv.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
						postRequestfv.addHeader("accept", "application/json");
						postRequestfv.setEntity(inputfv);

						HttpResponse responsefv = httpClient.execute(postRequestfv);
						BufferedReader brfv = new BufferedReader(new InputStreamReader((responsefv.getEntity().getContent())));

						String outputfv;
						StringBuilder retornofv = new StringBuilder();
						while ((outputfv = brfv.readLine()) != null) {
							retornofv.append(outputfv);
						}

						List<Pedidofvenviado> fvs;

						Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
						}.getType();

						fvs = new GsonBuilder().serializeNulls().create().fromJson(retornofv.toString(), collectionType);

						if (fvs != null) {
							try {
								for (Pedidofvenviado pfv : fvs) {
									Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(), pfv.getDataenvio(), pfv.getNumpedandroid());
									if (ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P")) {
										Retorno r = new Retorno();
										r.setId(1L);
										RetornoPK pk = new RetornoPK();
										pk.setNumped(pfv.getNumped());
										pk.setNumpedandroid(pfv.getNumpedandroid());
										pk.setRca(pfv.getRca().intValue());
										r.setPk(pk);
										r.setMensagem("OK - CODCLI: " + pfv.getCodcli() + " VL. TOTAL: R$ " + pfv.getVltabela());
										r.setItensmsg("ITENS INSERIDOS");

										negocioPedido.inserirRetorno(r);

										ped.setPedidoPosicao("E");
										negocioPedido.persistirPedido(ped, null);
									}
								}
							} catch (Exception e) {
								// Erro ao atualizar dados do pedido faturado
							}
						}

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber retorno";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber retorno";
						e.printStackTrace();
					}

					// retorna flex do servidor
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
						BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

						String output;

						StringBuilder retorno = new StringBuilder();
						while ((output = br.readLine()) != null) {
							retorno.append(output);
						}

						Double flex = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);

						try {
							parametro.setParametroDesconto(flex);
							parametro.setParametroDescontoAux(flex);
							negocioParametro.atualizaParametro(parametro);
							negocioParametro.atualizarSaldoFlex(parametro);
						} catch (Exception e) {
							// Não conseguiu atualizar o parâmetro...
						}

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber flex";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber flex";
						e.printStackTrace();
					}

					// Recebe a informação de clientes bloqueados para venda...
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/clientebloqueado/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
						BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

						String output;

						StringBuilder retorno = new StringBuilder();
						while ((output = br.readLine()) != null) {
							retorno.append(output);
						}

						String vende = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), String.class);

						try {
							negocioPedido.updateVendeclientebloqueado(vende);
						} catch (Exception e) {
							// Não conseguiu atualizar o parâmetro...
						}

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber flex";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber flex";
						e.printStackTrace();
					}

					// Recebe tipo de rota
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
						BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

						String output;

						StringBuilder retorno = new StringBuilder();
						while ((output = br.readLine()) != null) {
							retorno.append(output);
						}

						int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber tipo de rota";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber tipo de rota";
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println(e);
					Log.w("ERRO_ENVIO", e.getMessage());
					msgretorno = "Erro ao enviar dado(s)!";
				}
			}
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		} finally {
			dialog.dismiss();
		}
	}

}
