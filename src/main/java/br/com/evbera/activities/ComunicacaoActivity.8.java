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
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ComunicacaoActivity extends FragmentActivity {

	private ProgressDialog dialog;
	private String msgretorno = "";
	ObjetoEnvio pedidoEnvio;

	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;

	private Parametro parametro;
	private int porta;
	private boolean bloqueiopedido;
	private ObjetoEnvio pedidosEnviados;
	private boolean bok = false;
	private boolean pedidoserrados = false;
	private String apresentaST;
	private String isManifesto;

	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	boolean erroretorno = false;
	StringBuilder retorno;

	private void enviarpedidosservidorComRetorno(List<Pedido> pedidosSelecionados){
		boolean erroretorno = false;
		HttpParams httpParams = null;
		DefaultHttpClient httpClient = null;
		HttpResponse response = null;
		try {
			try {
				bloqueiopedido = false;
				pedidoEnvio = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
				int timeout = (pedidoEnvio.getQtitenstotal().intValue() * 450) + 30000;
				httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":" + porta +"/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);
				if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0){
					pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
				} else{
					pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
				}
				StringEntity inputEnvio = null;
				Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
				inputEnvio = new StringEntity(gson.toJson(pedidoEnvio), HTTP.UTF_8);
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding(HTTP.UTF_8);
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(inputEnvio);
				response = httpClient.execute(postRequest);

				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(
						new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br.readLine()) != null) {
					saida.append(output);
				}
				GsonBuilder builder = new GsonBuilder();

				JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
					@Override
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};

				builder.registerTypeAdapter(Date.class, o);
				gson = builder.create();

				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);
				try {
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if (numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca+1);
					}
				} catch (Exception e) {
				}
				for (Retornocli rcli: pedidosEnviados.getListaRetornoscli()) {
					PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
					p.setStatus(rcli.getStatus());
					p.setCodcliorig(rcli.getCodcli());
					p.setRetorno(rcli.getRetorno());
					negocioPreCadastro.persistirPreCadastro(p);
				}
				if (pedidosEnviados.getListaLocalizacaoCliente() != null){
					for (LocalizacaoCliente loc: pedidosEnviados.getListaLocalizacaoCliente()) {
						if (loc.getStatus() != null && loc.getStatus().equals("OK")){
							negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
						}
					}
				}
				if (pedidosEnviados.getTemerros() != null && pedidosEnviados.getTemerros() == true){
					pedidoserrados = pedidosEnviados.getTemerros();
				}
				if (pedidoserrados ==false){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}
			} catch (Exception e) {
				Log.w("ERRO_ENVIO", e.getMessage());
				erroretorno = true;
			}
			// Consultar retornos apenas com retorno de bloqueio vazio ou apos erro no envio; com pedidos bloqueados apenas sinaliza o bloqueio
			if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
				if ((pedidosEnviados == null || !pedidosEnviados.getPedidosBloqueados().equals("")) && !erroretorno) {
					bloqueiopedido = true;
				} else {
					try {
						try {
							pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
						} catch (Exception e) {
						}
						httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						httpClient = new DefaultHttpClient(httpParams);
						List<Pedido> listaAguardando = negocioPedido.retornaTodosPedidosAguardandoPendente(isManifesto, "S");
						List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();
						SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
						for (Pedido ped : listaAguardando){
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
						HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":" + porta +"/EVBERAWebService/rest/service/updateRetornos");
						postRequest.setParams(httpParams);
						StringEntity inputEnvio = null;
						Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
						inputEnvio = new StringEntity(gson.toJson(objretorno), HTTP.UTF_8);
						inputEnvio.setContentType("application/json; charset=UTF-8");
						inputEnvio.setContentEncoding(HTTP.UTF_8);
						postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
						postRequest.addHeader("accept", "application/json");
						postRequest.setEntity(inputEnvio);
						response = httpClient.execute(postRequest);
						String output2;
						BufferedReader br = new BufferedReader(
								new InputStreamReader((response.getEntity().getContent())));
						StringBuilder retorno = new StringBuilder();
						while ((output2 = br.readLine()) != null) {
							retorno.append(output2);
						}
						GsonBuilder builder = new GsonBuilder();
						JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
							@Override
							public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
								return new Date(json.getAsJsonPrimitive().getAsLong());
							}
						};
						builder.registerTypeAdapter(Date.class, o);
						gson = builder.create();
						ObjetoRetorno pedidoRetorno = gson.fromJson(retorno.toString(), ObjetoRetorno.class);
						if (pedidoRetorno != null) {
							bok = true;
							for (Retorno re : pedidoRetorno.getListaRetorno()) {
								negocioPedido.inserirRetorno(re);
								Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								if(re.getStatus() != null && re.getStatus().equals("F")){
									String statuss = "E";
									if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")){
										statuss = "A";
									}
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0){
										p.setPedidoPosicao(statuss);
										negocioPedido persistirPedidoPlaceholder = null;
									}
								}
							}
						}
					} catch (IOException e) {
						Log.w("ERRO_RETORNO", e.getMessage());
					} finally {
					}
				}
			}
		} finally {
		}
	}
}
