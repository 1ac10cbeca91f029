package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.utilidades.Utils;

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
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComunicacaoActivity extends FragmentActivity {

	private String msgretorno = "";
	private boolean pedidoserrados = false;
	ObjetoEnvio pedidoEnvio;
	private ProgressDialog dialog;
	private Parametro parametro;

	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;
	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	StringBuilder retorno; 
	private NegocioParametro negocioParametro;
	private int porta;
	private boolean bloqueiopedido;
	private ObjetoEnvio pedidosEnviados;
	boolean erroretorno  = false;
	private Boolean teveRetorno = false;
	
	private void enviarArquivosServidor(int tipo, Boolean sincronizacaocompleta) {
		try {
			ObjetoEnvio pedidoEnvio = new ObjetoEnvio();
			if (tipo == 2) {
				enviarArquivosTipo2();
			} else {

				try {

					response = null;
					httpParams = null;
					httpClient = null;
					erroretorno = false;

					pedidoEnvio = this.enviarPedidos(pedidoEnvio, "0");
					enviarClientes();

					this.processoPedidoFVEnviado(pedidoEnvio);

					this.processoClienteBloqueado();
					this.processoTipoRota();
				} catch (Exception ex) {
					Log.w("ERRO_ENVIO", ex.getMessage());
					msgretorno = "Erro ao enviar dado(s)!";
				}

			}

		} catch (Exception ex) {
			Log.w("ERRO_ENVIO", ex.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		} finally {

			if (!sincronizacaocompleta) {
				dialog.dismiss();
			}

		}

	}

	private void mudarStatusPedido(ObjetoEnvio pedidoEnvio){
		if(pedidoEnvio!=null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			List<PedidoEnvio> lispedidoenvio = pedidoEnvio.getListaDePedidos();
			Collections.sort(lispedidoenvio, Collections.reverseOrder(Utils.POR_CODIGO_MESCLAR));
			Pedido p;
			Date now;
			Date dtenvio;
			int tempo = 0;
			for(PedidoEnvio ped : lispedidoenvio){
				p = negocioPedido.retornaPedido(String.valueOf(ped.getPedidoNumero()));
				if(p!=null){
					tempo = tempo + ped.getListaItensDoPedido().size()*4000 + 8000 ;
					now = new Date();
					dtenvio = new Date(now.getTime() + tempo);
					p.setPedidoPosicao("A");
					p.setPedidoDataEnvio(dateFormat.format(now));
					p.setPedidoDataRetorno(dateFormat.format(dtenvio));
					negocioPedido.persistirPedido(p, null);
				}
			}

		}
	}

	private void enviarClientes() {

		try {
			ObjetoEnvio clientesEnvio = new ObjetoEnvio();

			clientesEnvio = negocioPedido.retornarClientesEnvio();

			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			httpClient = new DefaultHttpClient(httpParams);


			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/envioCliente");

			postRequest.setParams(httpParams);
			clientesEnvio.setCodRCA(parametro.getParametroCodRca());
			
			Gson gsonEnvio = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			StringEntity inputEnvio = null;

			inputEnvio = new StringEntity(gsonEnvio.toJson(clientesEnvio), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();

			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);

			}

			GsonBuilder builder = new GsonBuilder();
			// datas chegam do servidor como milissegundos
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			});
			Gson gson = builder.create();

				ObjetoEnvio clientesEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				for (Retornocli rcli : clientesEnviados.getListaRetornoscli()) {

						PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());

						p.setStatus(rcli.getStatus());
						p.setCodcliorig(rcli.getCodcli());
						p.setRetorno(rcli.getRetorno());

						negocioPreCadastro.persistirPreCadastro(p);

				}
			
			
			if(clientesEnviados.getListaLocalizacaoCliente()!=null){ 
				for (LocalizacaoCliente loc : clientesEnviados.getListaLocalizacaoCliente()) {
					if(loc.getStatus()!=null && loc.getStatus().equals("OK")){
						negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
					}
				}
			}

		} catch (Exception e) {
		}

	}

	private ObjetoEnvio enviarPedidos(ObjetoEnvio pedidoEnvio, String tp) {
	

		try {
			teveRetorno = false;
			if (tp.equals("0")) {
				pedidoEnvio = negocioPedido.retornaObjetoEnvio("0");
			}
			
			int timeout = (pedidoEnvio.getQtitenstotal().intValue()*450) + 30000;
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			bloqueiopedido = false;
			httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/envio");

			postRequest.setParams(httpParams);
			
			
			if(pedidoEnvio.getListaDePedidos()!=null && pedidoEnvio.getListaDePedidos().size()>0){
				pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
			} else {
				pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			}

			Gson gsonEnvio = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			StringEntity inputEnvio = null;

			inputEnvio = new StringEntity(gsonEnvio.toJson(pedidoEnvio), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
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

			StringBuilder saida = new StringBuilder();

			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);

			}

			GsonBuilder builder = new GsonBuilder();
			// datas chegam do servidor como milissegundos
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			});
			Gson gson = builder.create();

				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				
				try {
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if(numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca+1);
					}
				}catch (Exception e) {}

				mudarStatusPedido(pedidoEnvio);

				if(pedidosEnviados.getTemerros()!=null && pedidosEnviados.getTemerros()){
					pedidoserrados = pedidosEnviados.getTemerros();
				}
			
				if(!pedidoserrados){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}

			httpClient.getConnectionManager().shutdown();
			teveRetorno = true;
		} catch (SocketTimeoutException e) {
			
			
			httpClient.getConnectionManager().shutdown();
			mudarStatusPedido(pedidoEnvio);
			teveRetorno = false;
			msgretorno = "Pedido(s) enviado(s) com sucesso!";
			
		} catch (ConnectTimeoutException  e){
			
			erroretorno = true;
			httpClient.getConnectionManager().shutdown();
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
		
		} catch (HttpHostConnectException e) {
			
			erroretorno = true;
			httpClient.getConnectionManager().shutdown();
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
	
		}  catch (SocketException e) {
	
		
			httpClient.getConnectionManager().shutdown();
			mudarStatusPedido(pedidoEnvio);
			teveRetorno = false;
                msgretorno = "Pedido(s) enviado(s) com sucesso!";
	
	
		}catch (Exception ex) {
	
			erroretorno = true;
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
	
		}

		return pedidoEnvio;
	}

	private void processoTipoRota() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();

			int tipoRota = gson.fromJson(retorno.toString(), Integer.class);

			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber tipo de rota";
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			msgretorno = "Erro ao conectar no servidor !";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber tipo de rota";
			e.printStackTrace();
		}
	}

	private void processoClienteBloqueado() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/clientebloqueado/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();

			String vende = gson.fromJson(retorno.toString(), String.class);

			try {
				negocioPedido.updateVendeclientebloqueado(vende);

			} catch (Exception mensagem) {

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		}
	}

	private void processoAtualizaSaldoFlex() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();
						
			Double flex = gson.fromJson(retorno.toString(), Double.class);

			try {
				parametro.setParametroDesconto(flex);
				parametro.setParametroDescontoAux(flex);

				negocioParametro.atualizaParametro(parametro);
				negocioParametro.atualizarSaldoFlex(parametro);
				
				recalculoSaldoFlexAoReceberDados();				
				
			} catch (Exception mensagem) {

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		} finally {
			dialog.dismiss();
		}
	}

	private void processoPedidoFVEnviado(ObjetoEnvio pedidoEnvio) {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			StringBuilder strpeds = new StringBuilder();

			for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
				strpeds.append(ps.getPedidoNumero() + "X" + ps.getPedidoData()
						+ "X" + ps.getPedidoCliente() + "#");
			}

			String numeros = "";
			try {
				// remove o ultimo separador "#"
				numeros = strpeds.toString().substring(0,
						(strpeds.toString().length() - 1));
			} catch (Exception e) {

			}

			Registropedido registro = new Registropedido();
			registro.setRca(Long.parseLong(String.valueOf(parametro
					.getParametroCodRca())));
			registro.setNumeros(numeros);

			HttpPost postRequestfv = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado");

			postRequestfv.setParams(httpParams);

			Gson gsonfv = new GsonBuilder().serializeNulls().create();

			StringEntity inputEnviofv = null;

			inputEnviofv = new StringEntity(gsonfv.toJson(registro), "UTF-8");
			inputEnviofv.setContentType("application/json; charset=UTF-8");
			inputEnviofv.setContentEncoding("UTF-8");
			postRequestfv.setHeader("Content-Type",
					"application/json; charset=UTF-8");
			postRequestfv.addHeader("accept", "application/json");
			postRequestfv.setEntity(inputEnviofv);

			response = httpClient.execute(postRequestfv);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {

				retorno.append(output2);

			}

			java.lang.reflect.Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
			}.getType();
			Gson gson = new GsonBuilder().serializeNulls().create();

			List<Pedidofvenviado> list = gson.fromJson(retorno.toString(),
					collectionType);

			if (list != null) {
				try {
					Pedido ped;
					for (Pedidofvenviado pfv : list) {
						ped = negocioPedido.retornaPedidoenviado(
								pfv.getCodcli(), pfv.getDataenvio(),
								pfv.getNumpedandroid());

						if (ped != null && ped.getPedidoPosicao() != null
								&& ped.getPedidoPosicao().equals("P")) {

							Retorno r = new Retorno();
							r.setId(1L);
							RetornoPK pk = new RetornoPK();
							pk.setNumped(pfv.getNumped());
							pk.setNumpedandroid(pfv.getNumpedandroid());
							pk.setRca(pfv.getRca().intValue());
							r.setPk(pk);
							r.setMensagem("OK - CODCLI: " + pfv.getCodcli()
									+ " VL. TOTAL: R$ " + pfv.getVltabela());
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
		} catch (ClientProtocolException e1) {
			msgretorno = "Erro de protocolo ao receber retorno";
			e1.printStackTrace();
		} catch (IOException e1) {
			msgretorno = "Erro de conexão ao receber retorno";
			e1.printStackTrace();
		}
	}

	

}
