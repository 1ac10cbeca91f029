package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import br.com.evbera.classes.Cobrancafv;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Planofv;
import br.com.evbera.classes.Regiaofv;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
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

public class ComunicacaoActivity extends FragmentActivity{

	StringBuilder retorno;
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	private ProgressDialog dialog;
	private String msgretorno="";
	private int tiporota=0;
	private int porta;
	HttpResponse response=null;
	HttpParams httpParams=null;
	DefaultHttpClient httpClient=null;
	ObjetoEnvio pedidoEnvio;


	private Motivoatendimento m;

	private void enviarmensagematualizacaodados() {
		m.setCliente(parametro.getParametroNome());
		m.setCodcli(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		String data=Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		m.setObservacao("ATUALIZOU DADOS DO FORÇA DE VENDAS" );
		try {
		try {
			int timeoutConnection = 7000;
			HttpParams httpParams = new BasicHttpParams();
			int timeoutSocket = 7000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);

			pedidoEnvio=negocioPedido.retornaObjetoEnvio("0");
			//monta objeto com a lista de motivos
			List<Motivoatendimento>lista=new ArrayList<Motivoatendimento>();
			
			
			lista.add(m);
			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			
			StringEntity se = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");

			se.setContentType("application/json; charset=UTF-8");
			se.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			
			postRequest.setEntity(se);

			HttpResponse response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201
					&& response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}
			//buscar os clientes bloqueados
			try{
			httpClient=new DefaultHttpClient(httpParams);
			HttpGet getRequest = new HttpGet(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/clientebloqueado/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);


			br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();
			String output2;
			while ((output2 = br.readLine()) != null) {
				retorno.append(output2);
			}
			String vende=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), String.class);
			try{
				negocioPedido.updateVendeclientebloqueado(vende);
			}catch(Exception err){}
			httpClient.getConnectionManager().shutdown();

		}catch(ClientProtocolException ce){
			msgretorno="Erro de protocolo ao receber flex";
			ce.printStackTrace();
		}catch(IOException io){
			msgretorno="Erro de conexão ao receber flex";
			io.printStackTrace();
		}

			//bucar as regras
			try{
				httpClient=new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet(
						"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/regras");
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);

				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}
				Type collectionType = new TypeToken<List<Regiaofv>>(){}.getType();
				List<Regiaofv> listaregras=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), collectionType);
				if((listaregras!=null)&&(listaregras.size()>0)){
					try{
						negocioPedido.deleteRegras();
					}catch(Exception errr){}
					for(Regiaofv re:listaregras){
						for(Planofv p:re.getLista()){
							for(Cobrancafv c:p.getLista()){
								Regra r=new Regra();
								r.setNumregiao(re.getNumregiao());
								r.setCodplpag(p.getCodplpag());
								r.setCodcob(c.getCodcob());
								negocioPedido.inserirRegra(r);
							}
						}
					}
				}else{
					msgretorno="Erro ao atualizar regras de venda!";
				}
			}catch(Exception err){
				msgretorno="Erro ao atualizar regras de venda!";
			}
			httpClient.getConnectionManager().shutdown();
			
			//bucar o tipo de rota do rca
			try{
				httpClient=new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet(
						"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/tiporota/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);

				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}
				int tipoDeRota=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), Integer.class);
				try{
					negocioPedido.updateTiporota(tipoDeRota);
					this.tiporota=tipoDeRota;
				}catch(Exception err){}
				httpClient.getConnectionManager().shutdown();

			}catch(ClientProtocolException ce){
				msgretorno="Erro de protocolo ao receber tipo de rota";
				ce.printStackTrace();
			}catch(HttpHostConnectException he){
				msgretorno="Erro ao conectar no servidor!";
				he.printStackTrace();
			}catch(IOException io){
				msgretorno="Erro de conexão ao receber tipo de rota";
				io.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

		

		} catch (Exception ex) {
			System.out.println(ex.toString());
			return;
		}

		try{
			atualizarPerDesc();
		}catch(Exception ee){}
		} finally {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

	           }

	}
	private void enviarmensagemSincronizacaoCompleta() {
		m.setCliente(parametro.getParametroNome());
		m.setCodcli(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		String data=Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		m.setObservacao("FEZ SINCRONIZAÇÃO" );
		try {
			int timeoutConnection = 7000;
			HttpParams httpParams = new BasicHttpParams();
			int timeoutSocket = 7000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);

			pedidoEnvio=negocioPedido.retornaObjetoEnvio("0");
			//monta objeto com a lista de motivos
			List<Motivoatendimento>lista=new ArrayList<Motivoatendimento>();
			
			
			lista.add(m);
			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			
			StringEntity se = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");

			se.setContentType("application/json; charset=UTF-8");
			se.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			
			postRequest.setEntity(se);

			HttpResponse response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201
					&& response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}
			httpClient.getConnectionManager().shutdown();

		

		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		

	           }





}
