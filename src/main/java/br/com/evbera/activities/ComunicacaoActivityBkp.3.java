package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.ObjAgendaSemanal;
import br.com.evbera.classes.ObjetoRotaDiaPeriodo;
import br.com.evbera.classes.ObjetoTitulos;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

	private boolean bloqueiopedidopermissao;
	private ProgressDialog dialog;
	private ArrayList<String> modulos;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	private int porta;
	StringBuilder retorno;
	private boolean bok = false;
	private String msgretorno = "";
	private int tiporota = 0;

	private void enviarTitulos(){
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/titulos");	
			postRequest.setParams(httpParams);
			List<TitulosBaixados> listaEnvio = negocioBaixarTitulos.retornarTitulosEnvio();
			ObjetoTitulos objetoTitulos = new ObjetoTitulos();
			objetoTitulos.setListaTitulos(listaEnvio);

			if(listaEnvio != null && (listaEnvio.size() != 0)){

				StringEntity inputEnvio = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objetoTitulos),HTTP.UTF_8);
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding(HTTP.UTF_8);
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");

				postRequest.setEntity(inputEnvio);

				HttpResponse response = httpClient.execute(postRequest);
				if ((response.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) && (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)) {
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}

				BufferedReader leitorEnvio = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = leitorEnvio.readLine()) != null) {
					saida.append(output);
				}

				httpClient.getConnectionManager().shutdown();

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder.registerTypeAdapter(Date.class, deserializador); 

				Gson gson = builder.create();
				ObjetoTitulos titulosEnviados = gson.fromJson(saida.toString(), ObjetoTitulos.class);

				msgretorno = "Título(s) enviados com sucesso!";

				for (TitulosBaixados titulosBaixados : listaEnvio) {
					titulosBaixados.setTituloEnviado("S");
					negocioBaixarTitulos.atualizarTituloBaixado(titulosBaixados);

					Creceber creceber = negocioCliente.retornaUnicoTitulo(titulosBaixados.getCodcli(), titulosBaixados.getNumnota(), titulosBaixados.getPrest());

					if(creceber != null){
						creceber.setIsEnviado("S");
						negocioCliente.atualizarCreceber(creceber, false);
					}
				}

				return;
			}else{
				msgretorno = "Não há títulos a serem enviados!";
				return;
			}
		}catch (Exception e) {
			System.out.println(e);
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar titulo(s)!";
			return;
		}finally{
			dialog.dismiss();
		}
	}
	
	public void showSettingsAlert(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Configuração GPS");

		// Setting Dialog Message
		alertDialog.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");

		alertDialog.setCancelable(false);

		// On pressing Ok button, open the location settings
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 98);
			}
		});

		// Showing Alert Message
		alertDialog.show(); 
	}

	@Override
	protected void onResume() {
		verificaGps();
		super.onResume();
	}
	

	private void atualizaSaldoFlex(){
		//resgatando o saldo do flex
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		// Criamos um HttpClient sem multiplas threads.
		DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader leitorFlex = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			String output2;
			StringBuilder retorno = new StringBuilder();
			while ((output2 = leitorFlex.readLine()) != null) {
				retorno.append(output2);
			}

			Double saldo = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);

			try {
				parametro.setParametroDesconto(saldo);
				parametro.setParametroDescontoAux(saldo);

				negocioParametro.atualizaParametro(parametro); 
				negocioParametro.atualizarSaldoFlex(parametro);
			} catch (Exception e) {}

			httpClient.getConnectionManager().shutdown();
		}catch(ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		}finally{
			dialog.dismiss();
		}

		// Quando HttpClient for desligado,
		// libera todos os recursos de gerenciamento de conexões em uso.
		httpClient.getConnectionManager().shutdown();
	}
	
	private void atualizarRotas() {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			// Criamos um HttpClient sem multiplas threads.
			DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			try {

				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/usarota/"+parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorRota = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				retorno = new StringBuilder();
				while ((output2 = leitorRota.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				String usarota = gson.fromJson(retorno.toString(), String.class);

				if(usarota != null){
					//Verificar a tela de login, pesquisar como ele salva a condição de sim no banco.
					if(usarota.equals("SIM")){
						usarota = "S";
					}
					if(usarota.equals("NÃO")){
						usarota = "N";
					}
				}

				negocioParametro.atualizarUsaRota(usarota, String.valueOf(parametro.getParametroCodRca()));
				msgretorno = "Rotas atualizadas com sucesso!";

			} catch(ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber usa rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber usa rota";
				e.printStackTrace();
			}	

			/*RECUPERA O TIPO DE ROTA*/
			try {
				httpClient = new DefaultHttpClient(httpParams);

				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/tiporota/"+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorTipo = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorTipo.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				builder2.create();

				int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);
				negocioParametro.atualizarTipoRota(String.valueOf(tiporota), String.valueOf(parametro.getParametroCodRca()));

			} catch(ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}	

			tiporota = negocioPedido.getTiporota(); 
			if(tiporota == 0){//DEFINE SE VAI BUSCAR A ROTA DIÁRIA
				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotas/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorRotas = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorRotas.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				Agendarca agenda = gson.fromJson(retorno.toString(), Agendarca.class);

				if(agenda != null){
					bok = true;
					negocioPedido.deleteRotas();
					try {
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					negocioPedido.persisteRota(agenda);

				}else{
					bok = false;
				}
			}else if(tiporota == 1){//DEFINE SE VAI BUSCAR A ROTA SEMANAL

				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotassemanal/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorSemanal = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorSemanal.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				ObjAgendaSemanal agenda = gson.fromJson(retorno.toString(), ObjAgendaSemanal.class);

				if(agenda != null){
					bok = true;
					//Limpa rota semanal.
					negocioPedido.deleteRotassemanal();
					try {
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					//Persiste Rota.
					negocioPedido.persisteRotasemanal(agenda);
				}else{
					bok = false;
				}

			}else if(tiporota == 2){//DEFINE SE VAI BUSCAR A ROTA AO PERIODO
				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotasperiodo/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorPeriodo = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorPeriodo.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				ObjetoRotaDiaPeriodo rotaDiaPeriodo = gson.fromJson(retorno.toString(), ObjetoRotaDiaPeriodo.class);

				if(rotaDiaPeriodo != null){
					bok = true;

					//Limpa a rota período.
					negocioPedido.deleteRotasPeriodo();
					try {
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					//Persiste o período.
					negocioPedido.persisteRotaPeriodo(rotaDiaPeriodo);
				}else{
					bok = false;
				}

			}

			// Quando HttpClient for desligado,
			// libera todos os recursos de gerenciamento de conexões em uso.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			msgretorno = "Erro ao atualizar rotas!";
			return;
		}finally{
			dialog.dismiss();
		}
	}
	
	private void criarFolder(){
		//Você poderá verificar se existe a pasta, se não existir então crie.
		File file = new File(Environment.getExternalStorageDirectory()+"/evbera/modulosfv/" );
		if(!file.exists()){
			file.mkdirs();
		}
		modulos = new ArrayList<String>();
		modulos.add("CEFASFV.apk");
	}
}
