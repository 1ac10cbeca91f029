package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import br.com.evbera.classes.ObjetoPedidoPDF;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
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

public class PedidosAbaActivity extends TabActivity {

	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;

	private String msgretorno = "";



	private ObjetoPedidoPDF retornoPDF(Parametro parametro, Pedido ped) throws ParseException {
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDF pedidos = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");
		Date dt = dateformat.parse(ped.getPedidoData());
		dateformat2.format(dt);

		//Definindo parametros para conexão
		httpParameters = new BasicHttpParams();
		int timeoutConnection = 600000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Definindo timeout de leitura
		int timeoutSocket = 600000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		//Passando os paramentros para o cliente
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		new DefaultHttpClient(httpParameters);

		try {
			Retorno retorno = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
			
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo GET para comunicação
			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDF/" + 
					String.valueOf(retorno.getPk().getNumped()) + "/" + String.valueOf(ped.getPedidoCliente().getClienteCodigo())); // Informa a URL do WebService  
			getRequest.setParams(httpParameters);
			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON
			getRequest.addHeader("accept", "application/json");

			//Realiza a chamada ao Servidor
			HttpResponse response;
			response = httpClient.execute(getRequest);

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de Json para objeto
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDF.class);
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	private ObjetoPedidoPDFPend retornoPDFPend(Parametro parametro, Pedido ped) throws ParseException {

		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnvio(peds);
			obj.setPedido(pend);

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFPend"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	private ObjetoPedidoPDFPend retornoPDFPendImg(Parametro parametro, Pedido ped) throws ParseException {
		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnvioPdfImg(peds);
			obj.setPedido(pend);

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFPendImg"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}
	
	private ObjetoPedidoPDFPend retornoPDFImg(Parametro parametro, Pedido ped) throws ParseException {
		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			Retorno retorno = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnviadosPdfImg(peds);
			obj.setPedido(pend);
			obj.setNumped(retorno.getPk().getNumped());

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFImg"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	
	public void confirmacaoMsg(String titulo, String texto) {
		 final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		 dialogCapatacaoPedido.setTitle(titulo);
		 dialogCapatacaoPedido.setMessage(texto);
		 dialogCapatacaoPedido.setCancelable(false);
		 dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialogCapatacaoPedido.dismiss();
			 }
		 });
		 dialogCapatacaoPedido.show();
	}
	
	public void confirmacaoDuplic(String titulo, String texto) {
		 final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		 dialogConfig.setTitle(titulo);
		 dialogConfig.setMessage(texto);
		 dialogConfig.setCancelable(true);
		 dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialogConfig.dismiss();
			 }
		 });
		 dialogConfig.show();
	}
	
	
}
