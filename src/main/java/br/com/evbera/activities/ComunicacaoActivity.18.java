package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoMotivoAtendimento;
import br.com.evbera.classes.ObjetoRetorno;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class ComunicacaoActivity extends FragmentActivity {

	/** The dialog. */
	private ProgressDialog dialog;
	
	/** The negocio pedido. */
	private NegocioPedido negocioPedido;
	
	/** The negocio parametro. */
	private NegocioParametro negocioParametro;

	/** The porta. */
	private int porta;
	
	/** The retorno. */
	StringBuilder retorno;
	
	/** The msgretorno. */
	private String msgretorno = "";
	
	/** The is manifesto. */
	private String isManifesto;
	
	/** The parametro. */
	private Parametro parametro;
	
	/** The response. */
	HttpResponse response = null;
	
	/** The http params. */
	HttpParams httpParams = null;
	
	/** The http client. */
	DefaultHttpClient httpClient = null;

	/**
	 * Atualizar retornos new.
	 *
	 * @param tp the tp
	 * @param issinc the issinc
	 */
	private void atualizarRetornosNew(String tp, Boolean issinc) {
		try {
			this.msgretorno = "";
			String msgretornoaux = "";

			int porta = this.negocioParametro.getPorta();

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			SimpleDateFormat dateFormateRtorno = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			List<Pedido> listaAguardando = this.negocioPedido.retornaTodosPedidosAguardandoPendente(this.isManifesto, "N");
			List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();

			SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");

			for (Pedido ped : listaAguardando) {
				Retorno r = new Retorno();

				r.setDataFiltro(ped.getPedidoData());
				
				RetornoPK pk = new RetornoPK();
				pk.setNumpedandroid(ped.getPedidoNumero());
				pk.setRca(ped.getPedidoRca());
				r.setPk(pk);

				r.setDataRetorno(ped.getPedidoDataRetorno());
				r.setDataPedido(ped.getPedidoData());
				listaPedidosParaRetorno.add(r);
			}

			ObjetoRetorno objretorno = new ObjetoRetorno();
			objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);

			// ****************REQUISITANDO NO SERVIDOR***************************************
			HttpPost postRequest = new HttpPost("http://" + this.parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/updateRetornos");

			postRequest.setParams(httpParams);

			Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

			StringEntity inputEnvio = new StringEntity(gson.toJson(objretorno), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient.execute(postRequest);

			// verifica o retorno
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuilder saida = new StringBuilder();

			String output;

			while ((output = br.readLine()) != null) {
				saida.append(output);
			}

			// pega retorno e trata dados*******************************************
			GsonBuilder builder = new GsonBuilder();
			
			// Estrutura para pegar os dados corretamente, pois se estiver nulo ele não dá erro ao desserializar
            JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return new Date(json.getAsJsonPrimitive().getAsLong()); 
                }
            };
            builder.registerTypeAdapter(Date.class, dateDeserializer);
            
            Gson gson2 = builder.create();

            ObjetoRetorno pedidoRetorno = gson2.fromJson(saida.toString(), ObjetoRetorno.class);

			if (pedidoRetorno != null) {
				SimpleDateFormat dateFormateRetorno1 = new SimpleDateFormat("dd/MM/yyyy");

				if (pedidoRetorno.getListaRetorno() != null && !pedidoRetorno.getListaRetorno().isEmpty()) {
					for (Retorno re : pedidoRetorno.getListaRetorno()) {

						if (re != null && re.getPk().getNumped() != null && re.getPk().getNumped() > 0) {

							String data1 = "";

							if (re.getDataPedido() != null) {
								data1 = re.getDataPedido();
							}

							Pedido p = null;

							if (data1 != null && !data1.equals("")) {
								p = this.negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()), data1);
							} else {
								p = this.negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
							}

							if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
								this.negocioPedido.inserirRetorno(re);

								if (re.getStatus() != null && re.getStatus().equals("F")) {

									String statuss = null;
									if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
										statuss = "A";
									} else {
										statuss = "E";
									}

									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao(statuss);
										this.negocioPedido.persistirPedido(p,null);
									}
								} else {
									if (p.getPedidoPosicao().equals("A")) {
										if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

											Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
											Date now = new Date();

											if (now.after(dtretorno)) {
												if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
													p.setPedidoPosicao("P");
													this.negocioPedido.persistirPedido(p,null);
													msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
												}
											}
										} else {
											if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
												p.setPedidoPosicao("P");
												this.negocioPedido.persistirPedido(p,null);
												msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
											}
										}
									}
								}
							}
						}  else {
							String data1 = "";

							if (re.getDataPedido() != null) {
								data1 = re.getDataPedido();
							}

							Pedido p = null;

							if (data1 != null && !data1.equals("")) {
								p = this.negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()), data1);
							} else {
								p = this.negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
							}
							
							if (p.getPedidoPosicao().equals("A")) {
								if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

									Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
									Date now = new Date();

									if (now.after(dtretorno)) {
										if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
											p.setPedidoPosicao("P");
											this.negocioPedido.persistirPedido(p,null);
											msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
										}
									}
								} else {
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao("P");
										this.negocioPedido.persistirPedido(p,null);
										msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
									}
								}
							}
						}
					}

					this.msgretorno = "Retornos Atualizados!" + msgretornoaux;
				} else if (pedidoRetorno.getListaPedidosRetorno() != null && !pedidoRetorno.getListaPedidosRetorno().isEmpty()) {

					for (Retorno r1 : pedidoRetorno.getListaPedidosRetorno()) {

						String data1 = "";

						if (r1.getDataPedido() != null) {
							data1 = r1.getDataPedido();
						}

						Pedido p = null;

						if (data1 != null && !data1.equals("")) {
							p = this.negocioPedido.retornarPedidoData(String.valueOf(r1.getPk().getNumpedandroid()), data1);
						} else {
							p = this.negocioPedido.retornaPedido(String.valueOf(r1.getPk().getNumpedandroid()));
						}

						if (p.getPedidoPosicao().equals("A")) {
							if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

								Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
								Date now = new Date();

								if (now.after(dtretorno)) {
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao("P");
										this.negocioPedido.persistirPedido(p,null);
									}
								}
							} else {
								if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
									p.setPedidoPosicao("P");
									this.negocioPedido.persistirPedido(p,null);
								}
							}
						}
					}

				} else {
					this.msgretorno = "Não há pedidos para atualizar retornos!" + msgretornoaux;
				}
			}

			httpClient.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			this.msgretorno = "Erro ao receber Retorno!";
		}
		
		finally{
		if (!issinc) {
			if (this.dialog != null && this.dialog.isShowing()) {
				if (tp.equals("0")) {
					this.dialog.dismiss();
				}
			}
			if (tp.equals("1")) {
				runOnUiThread(this.changeCabecalho);
			}
		}
		}
	}

	/**
	 * Atualizar motivos.
	 */
	private void atualizarMotivos() {

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		new DefaultHttpClient(httpParams);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet getRequest = new HttpGet("http://" + this.parametro.getParametroServidorOnline() + ":" + this.porta + "/EVBERAWebService/rest/service/atualizarMotivoAtendimento/" + Long.parseLong(String.valueOf(this.parametro.getParametroCodRca())));

			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			HttpResponse response = httpClient.execute(getRequest);

			// verifica o retorno
			BufferedReader br2 = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuilder retorno = new StringBuilder();

			String output2;

			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);
			}

			GsonBuilder builder = new GsonBuilder();
			
			// Estrutura para pegar os dados corretamente, pois se estiver nulo ele não dá erro ao desserializar
		      JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
		          @Override
		          public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		              return new Date(json.getAsJsonPrimitive().getAsLong()); 
		          }
		      };
		      builder.registerTypeAdapter(Date.class, dateDeserializer);
		      
		      Gson gson2 = builder.create();

			ObjetoMotivoAtendimento motivos =  gson2.fromJson(retorno.toString(), ObjetoMotivoAtendimento.class);

			if (motivos != null) {
				try {

					if (motivos.getListaMotivos() != null) {
						for (Motivoatendimento m : motivos.getListaMotivos()) {
							this.negocioPedido.persisteMotivoatendimento(m);
						}
					}
				} catch (Exception e2) {
					// falhas ao gravar os motivos são ignoradas
				}
			}

			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			this.msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			this.msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		} finally {
			this.dialog.dismiss();
		}

		httpClient.getConnectionManager().shutdown();
	}

}
