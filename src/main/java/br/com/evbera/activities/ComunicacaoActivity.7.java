package br.com.evbera.activities;

import android.support.v4.app.FragmentActivity;

import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioCliente;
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
import java.util.Date;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComunicacaoActivity extends FragmentActivity {
	private int porta;
	private String rca;
	private boolean bloqueiopedido;
	private ObjetoEnvio pedidosEnviados;
	private boolean pedidoserrados = false;
	StringBuilder retorno;
	private boolean bok = false;
	private String msgretorno = "";

	/* ===== CLASSES NEGOCIO =====*/
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private String apresentaST;

	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	boolean erroretorno = false;

	private ObjetoEnvio recuperarRetorno(ObjetoEnvio pedidoEnvio) {
		// Quando nenhum pedido foi bloqueado (ou houve erro no retorno),
		// busca no servidor o retorno dos pedidos enviados.
		if ((pedidosEnviados != null
				&& pedidosEnviados.getPedidosBloqueados() != null)
				|| erroretorno) {
			if ((pedidosEnviados != null
					&& pedidosEnviados.getPedidosBloqueados().equals(""))
					|| erroretorno) {
				try {
					int rca = 0;
					try {
						rca = ((PedidoEnvio) pedidoEnvio.getListaDePedidos()
								.get(0)).getPedidoRca();
					} catch (Exception e) {
					}

					String url;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							30 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
					httpClient = new DefaultHttpClient(httpParams);
					url = "http://" + parametro.getParametroServidorOnline()
							+ ":" + porta
							+ "/EVBERAWebService/rest/service/retorno/" + rca;
					HttpGet getRequest = new HttpGet(url);
					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);
					response = httpClient.execute(getRequest);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}
					GsonBuilder builder = new GsonBuilder();
					JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
						@Override
						public Date deserialize(JsonElement json,
								Type typeOfT,
								JsonDeserializationContext context)
								throws JsonParseException {
							return new Date(json.getAsJsonPrimitive()
									.getAsLong());
						}
					};
					builder.registerTypeAdapter(Date.class, dateDeserializer);
					Gson gson = builder.create();
					ObjetoEnvio pedidoRetorno = gson.fromJson(
							retorno.toString(), ObjetoEnvio.class);
					if (pedidoRetorno != null) {
						bok = true;
						Pedido p;
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd/MM/yyyy");
						for (Retorno re : pedidoRetorno.getListaDeRetornos()) {

							String data = "";
							if (re.getData() != null) {
								data = dateFormat.format(re.getData());
							}

							p = negocioPedido.retornarPedidoData(String
									.valueOf(re.getPk().getNumpedandroid()),
									data);

							if (p != null
									&& p.getPedidoNumero() != null
									&& p.getPedidoNumero() > 0) {

								negocioPedido.inserirRetorno(re);

								if (!(re.getStatus() != null && re.getStatus()
										.equals("F"))) {
									if (p != null
											&& p.getPedidoNumero() != null
											&& p.getPedidoNumero() > 0) {
										if (p.getPedidoPosicao().equals("A")) {
											p.setPedidoPosicao("P");
											negocioPedido.persistirPedido(p,
													null);
										}
									}

								} else {
									String statuss;
									if (re.getMensagem().equalsIgnoreCase(
											"PEDIDO ESPERANDO LIBERAÇÃO")) {
										statuss = "A";
									} else {
										statuss = "E";
									}
									if (p != null
											&& p.getPedidoNumero() != null
											&& p.getPedidoNumero() > 0) {

										p.setPedidoPosicao(statuss);
										negocioPedido.persistirPedido(p, null);

									}
								}
							}

							apresentaST = negocioParametro.apresentaST();
							String embst = negocioParametro.getPrecificacao();
							if (!embst.equals("N")) {
								apresentaST = "N";
							}

							if (apresentaST != null
									&& apresentaST.equals("S")
									&& p != null) {
								Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());

								if (parametroFilial != null) {

									String tpcalcST = parametroFilial
											.getFiliaisTpcalcst();

									// Verifica primeiro o da filial se estiver
									// vazio pega o do parâmetro
									if (tpcalcST == null
											|| tpcalcST.equals("")
											|| tpcalcST.equals("null")) {
										tpcalcST = negocioParametro.retornarTPCalcST();
									}

									Double valorst = 0.0;
									String tipoclientest = "";
									if (tpcalcST != null && tpcalcST.equals("2")) {

										tipoclientest = negocioCliente
												.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
										if (tipoclientest
												.equals("F")) {
											if (parametroFilial
													.getFiliaisAplicaStPF() != null
													&& parametroFilial
															.getFiliaisAplicaStPF()
															.equals("S")) {

												valorst = calcularImpostos(p,
														tipoclientest,
														parametroFilial);

												p.setPedidoVlSt(valorst);
												negocioPedido.persistirPedido(p, null);
											}
										} else {
											valorst = calcularImpostos(p, tipoclientest, parametroFilial);

											p.setPedidoVlSt(valorst);
											negocioPedido.persistirPedido(p, null);
										}
									}
								}
							}
						}

						// Atualiza pedidos a serem mesclados e que foram
						// gerados no pedido retorno.
						if (pedidosEnviados != null) {
							for (PedidoEnvio ped : pedidosEnviados
							.getListaDePedidos()) {
								if (ped != null
										&& ped.getNumpedorigmesclarandroid() > 0) {

									Pedido ped41 = new Pedido();
									ped41.setPedidoNumero(ped
											.getNumpedorigmesclarandroid());

									Pedido ped41aux = negocioPedido
											.retornaPedido(String
													.valueOf(ped.getNumpedorigmesclarandroid()));

									if (ped41aux != null
											&& ped41aux.getPedidoPosicao() != null
											&& ped41aux.getPedidoPosicao()
											.equals("E")) {
										Retorno retornoped41 = negocioPedido
												.retornaRetorno(String
														.valueOf(ped41.getPedidoNumero()));

										if (retornoped41 != null) {
											ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
											negocioPedido.atualizarNumpedMesclar(
															ped.getPedidoNumero(),
															ped.getNumpedorigmesclar());
										}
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

				} catch (ClientProtocolException e1) {
					msgretorno = "Erro de protocolo ao receber retorno";
					e1.printStackTrace();
				} catch (IOException e1) {
					msgretorno = "Erro de conexão ao receber retorno";
					e1.printStackTrace();
				}
			} else {
				bloqueiopedido = true;
			}
		}
		return pedidoEnvio;
	}
}
