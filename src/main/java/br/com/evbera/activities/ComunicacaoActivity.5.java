package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.ObjetoRetorno;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComunicacaoActivity extends FragmentActivity {

	private String apresentaST;

	private boolean bloqueiopedido;

	private ProgressDialog dialog;

	private String isManifesto;

	// NEGÓCIOS
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;

	private Parametro parametro;
	ObjetoEnvio pedidoEnvio;
	private ObjetoEnvio pedidosEnviados;
	private int porta;
	StringBuilder retorno;
	private boolean bok = false;
	private String msgretorno = "";
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	Socket s = null;
	private boolean pedidoserrados = false;
	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	boolean erroretorno = false;


	private void enviarArquivosServidorComRetorno(int acao, Boolean tv) {
		try {
			boolean erroretorno = false;
			ObjetoEnvio objenvio = new ObjetoEnvio();

			// ENVIO VIA SOCKET
			if (acao == 2) {
				try {
					s = new Socket(parametro.getParametroServidorOnline(), 4321);
					objenvio = negocioPedido.retornaObjetoEnvio("1");
					String input = new GsonBuilder().serializeNulls().create().toJson(objenvio);
					dataOutputStream = new DataOutputStream(s.getOutputStream());
					dataInputStream = new DataInputStream(s.getInputStream());
					dataOutputStream.writeUTF(input);
					String resposta = dataInputStream.readUTF();
					if (!resposta.equalsIgnoreCase("ERRO")) {
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(resposta, ObjetoEnvio.class);
						if (pedidoRetorno != null) {
							bok = true;
							for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
								negocioPedido.inserirRetorno(re);
							}
							try {
								for (PedidoEnvio pe : objenvio.getListaDePedidos()) {
									Pedido p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
									p.setPedidoPosicao("E");
									negocioPedido.persistirPedido(p, null);
								}
							} catch (Exception e) {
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
				return;
			}

			int timeout = 30000;

			try {
				objenvio = negocioPedido.retornaObjetoEnvio("1");
				timeout = objenvio.getQtitenstotal().intValue() * 450;
				timeout = timeout + 30000;

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
				bloqueiopedido = false;
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);

				if (objenvio.getListaDePedidos() != null && objenvio.getListaDePedidos().size() > 0){
					objenvio.setCodRCA(objenvio.getListaDePedidos().get(0).getPedidoRca());
				} else {
					objenvio.setCodRCA(parametro.getParametroCodRca());
				}

				StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objenvio),"UTF-8");
				input.setContentType("application/json; charset=UTF-8");
				input.setContentEncoding("UTF-8");

				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(input);

				HttpResponse response = httpClient.execute(postRequest);

				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					throw new RuntimeException("Failed : HTTP error code : "+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br.readLine()) != null) {
					saida.append(output);
				}

				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
					@Override
					public Date deserialize(JsonElement json, Type typeOfT,
							JsonDeserializationContext context) throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				builder.registerTypeAdapter(Date.class, dateDeserializer);
				Gson gson = builder.create();
				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				// ATUALIZA NUMPED CASO CONFLITE DE NUMPED
				try {
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if (numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca + 1);
					}						
				} catch (Exception e) {

				}

				// INSERE CLIENTES
				for(Retornocli rcli : pedidosEnviados.getListaRetornoscli()){
					PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
					p.setStatus(rcli.getStatus());
					p.setCodcliorig(rcli.getCodcli());
					p.setRetorno(rcli.getRetorno());
					negocioPreCadastro.persistirPreCadastro(p);
				}

				// INSERE LOCALIZAÇÕS DE CLIENTES
				if (pedidosEnviados.getListaLocalizacaoCliente() != null) {
					for(LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()){
						if(loc.getStatus() != null && loc.getStatus().equals("OK")){
							negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
						}
					}
				}

				if (pedidosEnviados.getTemerros() != null && pedidosEnviados.getTemerros()){
					pedidoserrados = pedidosEnviados.getTemerros(); 
				}

				if (!pedidoserrados){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}
				httpClient.getConnectionManager().shutdown();
			}catch (Exception e) {
				Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
				erroretorno = true;
			}

			try {
				String urllogin;
				HttpResponse response;
				HttpParams httpParams;
				DefaultHttpClient httpClient;

				if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
					if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno) {
						try {
							objenvio.getListaDePedidos().get(0).getPedidoRca();
						} catch (Exception e) {

						}

						//BUSCA RETORNOS
						try {
							timeout = 30000;
							httpParams = new BasicHttpParams();
							HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
							HttpConnectionParams.setSoTimeout(httpParams, timeout);
							httpClient = new DefaultHttpClient(httpParams);

							List<Pedido> listaAguardando = negocioPedido.retornaTodosPedidosAguardandoPendente(isManifesto, "S");
							List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();

							SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
							for(Pedido ped : listaAguardando){
								Retorno r = new Retorno();
								r.setDataFiltro(ped.getPedidoData());
								RetornoPK pk = new RetornoPK();
								pk.setNumpedandroid(ped.getPedidoNumero());
								pk.setRca(ped.getPedidoRca());
								r.setPk(pk);
								r.setDataRetorno(ped.getPedidoDataRetorno());
								listaPedidosParaRetorno.add(r);
							}
							ObjetoRetorno objretorno = new ObjetoRetorno();
							objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);

							HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/updateRetornos");
							postRequest.setParams(httpParams);

							StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objretorno),"UTF-8");
							input.setContentType("application/json; charset=UTF-8");
							input.setContentEncoding("UTF-8");

							postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
							postRequest.addHeader("accept", "application/json");
							postRequest.setEntity(input);

							response = httpClient.execute(postRequest);

							BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

							String output;
							StringBuilder retorno = new StringBuilder();
							while ((output = br.readLine()) != null) {
								retorno.append(output);
							}

							GsonBuilder builder = new GsonBuilder();
							JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
								@Override
								public Date deserialize(JsonElement json, Type typeOfT,
										JsonDeserializationContext context) throws JsonParseException {
									return new Date(json.getAsJsonPrimitive().getAsLong());
								}
							};
							builder.registerTypeAdapter(Date.class, dateDeserializer);
							Gson gson = builder.create();
							ObjetoRetorno pedidoRetorno = gson.fromJson(retorno.toString(), ObjetoRetorno.class);

							if(pedidoRetorno != null) {

								bok = true;

								String statuss = "";
								// INSERE RETORNOS
								for (Retorno re : pedidoRetorno.getListaRetorno()) {
									negocioPedido.inserirRetorno(re);
									Pedido p41 = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
									if (re.getStatus() != null && re.getStatus().equals("F")) {												
										if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
											statuss = "A";
										} else {
											statuss = "E";
										}

										if (p41 != null && p41.getPedidoNumero() != null && p41.getPedidoNumero() > 0){
											p41.setPedidoPosicao(statuss);
											negocioPedido.persistirPedido(p41, null);
										}											
									}

									apresentaST = negocioParametro.apresentaST();
									String embst = negocioParametro.getPrecificacao();
									if(!embst.equals("N")){
										apresentaST = "N";
									}

									if(apresentaST != null && apresentaST.equals("S")){
										Filiais parametroFilial =negocioParametro.retornarParametroFilial(p41.getPedidoCodFilial());
										if (parametroFilial != null){
											String tpcalcST = parametroFilial.getFiliaisTpcalcst(); 
											if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")){
												tpcalcST = negocioParametro.retornarTPCalcST();
											}

											Double vlst = Double.valueOf(0);
											//tpcalcst 2 calcula ST prévio no Pedido
											if (tpcalcST != null && tpcalcST.equals("2")) {
												String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(p41.getPedidoCliente().getClienteCodigo()));
												if (tipofj.equals("F")){

													// apenas se estiver configurado como S, calculara ST para pessoa fisica
													if (parametroFilial.getFiliaisAplicaStPF() != null
															&& parametroFilial.getFiliaisAplicaStPF().equals("S")){
														vlst = calcularImpostos(p41, tipofj, parametroFilial);
														p41.setPedidoVlSt(vlst);
														negocioPedido.persistirPedido(p41, null);																				
													}
												} else {
													vlst = calcularImpostos(p41, tipofj, parametroFilial);
													p41.setPedidoVlSt(vlst);
													negocioPedido.persistirPedido(p41, null);												
												}
											}
										}
									}
								}
								//INSERE NUMPEDMESCLAR
								for (PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
									if (ped != null){
										if (ped.getNumpedorigmesclarandroid() > 0) {
											Pedido ped41 = new Pedido();
											ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
											Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
											if (ped41aux != null){
												if (ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")){														
													Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
													if (retornoped41 != null){
														ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
														negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(),ped.getNumpedorigmesclar());
													}												
												}
											}
										}
									}
								}								
							} else {
								bok = false;
							}

							if (!pedidoserrados){
								msgretorno = "Pedido(s) enviado(s) com sucesso!";
							}
						} catch (ClientProtocolException e) {
							msgretorno = "Erro de protocolo ao receber retorno";
							e.printStackTrace();
						} catch (IOException e) {
							msgretorno = "Erro de conexão ao receber retorno";
							e.printStackTrace();
						}
					} else {
						bloqueiopedido = true;
					}
				}

				// CONFIRMA PEDIDOS ENVIADOS
				try {
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);

					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado";

					StringBuilder strpeds = new StringBuilder();								
					for (PedidoEnvio ps : objenvio.getListaDePedidos()) {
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


					HttpPost postRequest = new HttpPost(urllogin);
					postRequest.setParams(httpParams);

					StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().create().toJson(registro),"UTF-8");
					input.setContentType("application/json; charset=UTF-8");
					input.setContentEncoding("UTF-8");

					postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
					postRequest.addHeader("accept", "application/json");
					postRequest.setEntity(input);

					response = httpClient.execute(postRequest);

					BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}

					java.lang.reflect.Type collectionType = new TypeToken<List<Pedidofvenviado>>(){}.getType();

					List<Pedidofvenviado> list = (List<Pedidofvenviado>) new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);
					if (list != null) {
						try {
							for (Pedidofvenviado pfv : list) {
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

				//ATUALIZA FLEX
				try {
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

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

					}

					httpClient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber flex";
					e.printStackTrace();
				}

				//ATUALIZA VENDE CLIENTE BLOQUEADO
				try {
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/clientebloqueado/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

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

					}

					httpClient.getConnectionManager().shutdown();

				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber flex";
					e.printStackTrace();
				}

				//RECEBE TIPO DE ROTA
				try {
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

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
				} catch (HttpHostConnectException e) {
					msgretorno = "Erro ao conectar no servidor!";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber tipo de rota";
					e.printStackTrace();
				}						
			} catch (Exception e) {
				Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
				msgretorno = "Erro ao enviar dado(s)!";
			}
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretorno = "Erro ao enviar dado(s)!";
		}finally{

			if (!tv ){
				dialog.dismiss();
			}

		}
	}

	
}
