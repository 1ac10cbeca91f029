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

	private Parametro parametro;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioPedido negocioPedido;
	private ProgressDialog dialog;
	private ArrayList<String> modulos;
	private boolean bloqueiopedidopermissao;
	private int porta;
	
	private boolean bok = false;
	private String msgretorno = "";
	
	private int tiporota = 0;
	StringBuilder retorno = null;
	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	
	private void enviarTitulos()
	{
		try{	
			HttpResponse response = null;
			HttpParams httpParamsTitulo = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamsTitulo, 20000);
			HttpConnectionParams.setSoTimeout(httpParamsTitulo, 20000);
			DefaultHttpClient httpClientTitulo = new DefaultHttpClient(httpParamsTitulo);			
			HttpPost postRequestTitulo = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/titulos");
			postRequestTitulo.setParams(httpParamsTitulo);
			List<TitulosBaixados> listaEnvio = negocioBaixarTitulos.retornarTitulosEnvio();
						
			ObjetoTitulos objetoTitulos = new ObjetoTitulos();
			objetoTitulos.setListaTitulos(listaEnvio);
			
			if(listaEnvio != null && listaEnvio.size() != 0){			
				GsonBuilder builderTitulo = new GsonBuilder();				
				StringEntity inputEnvio = new StringEntity(builderTitulo.serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objetoTitulos), "UTF-8");
				
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");

				postRequestTitulo.setHeader("Content-Type",	"application/json; charset=UTF-8");
				postRequestTitulo.addHeader("accept","application/json");
				postRequestTitulo.setEntity(inputEnvio);				
				response = httpClientTitulo.execute(postRequestTitulo);
				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}										
				BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
			 
			    String output1;
			    StringBuilder saida = new StringBuilder();
			    while ((output1 = br1.readLine()) != null) {			 
			    	saida.append(output1);
			    }
			    httpClientTitulo.getConnectionManager().shutdown();					
				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {			   
					  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								   return new Date(json.getAsJsonPrimitive().getAsLong());
					  }
			   };		
				builder.registerTypeAdapter(Date.class, dateDeserializer);	
				Gson gson = builder.create();
				@SuppressWarnings("unused")
				ObjetoTitulos titulos = gson.fromJson(saida.toString(), ObjetoTitulos.class);					
				msgretorno = "Título(s) enviados com sucesso!";
				for(TitulosBaixados titulosBaixados:listaEnvio){
					titulosBaixados.setTituloEnviado("S");
					negocioBaixarTitulos.atualizarTituloBaixado(titulosBaixados);				
					Creceber creceber= negocioCliente.retornaUnicoTitulo(titulosBaixados.getCodcli(), titulosBaixados.getNumnota(), titulosBaixados.getPrest());
					if(creceber != null){
						creceber.setIsEnviado("S");
						negocioCliente.atualizarCreceber(creceber,false);
					}
				}
			}
			else{
				msgretorno = "Não há títulos a serem enviados!";
			}			
		}catch(Exception e){
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar titulo(s)!";
		}
		finally{
			dialog.dismiss();
		}
	}
	
	public void showSettingsAlert(){
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ComunicacaoActivity.this);
        alertDialog.setTitle("Configuração GPS");
        alertDialog.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            	startActivityForResult(intent,98);
            }
        });
        alertDialog.show();
    }
	
	@Override
	protected void onResume() {
		verificaGps();
		super.onResume();
	}
	
	private void atualizaSaldoFlex(){
		
			HttpResponse response = null;
			HttpParams httpParamsFlex = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamsFlex, 10000);
			HttpConnectionParams.setSoTimeout(httpParamsFlex, 10000);
			DefaultHttpClient httpClientFlex = new DefaultHttpClient(httpParamsFlex);
			httpClientFlex = new DefaultHttpClient(httpParamsFlex);
			
			try {
				httpClientFlex = new DefaultHttpClient(httpParamsFlex);
				HttpGet getRequestFlex = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequestFlex.addHeader("accept", "application/json");
				getRequestFlex.setParams(httpParamsFlex);									
				response = httpClientFlex.execute(getRequestFlex); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoFlex = new StringBuilder();		 
				String output;		 
				while ((output = br.readLine()) != null) {
					retornoFlex.append(output);
				}
				GsonBuilder builderFlex = new GsonBuilder();
				Gson gsonFlex = builderFlex.serializeNulls().create();
				Double saldoFlex = gsonFlex.fromJson(retornoFlex.toString(), Double.class);
				try{
				parametro.setParametroDesconto(saldoFlex);
				parametro.setParametroDescontoAux(saldoFlex);
				negocioParametro.atualizaParametro(parametro);
				negocioParametro.atualizarSaldoFlex(parametro);
				}
				catch (Exception e) {					
					;
				}
				httpClientFlex.getConnectionManager().shutdown();	
			} catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}
			finally{
				dialog.dismiss();
			}
			httpClientFlex.getConnectionManager().shutdown();
	}
	
	private void atualizarRotas() {
		try {
			HttpResponse response = null;
			HttpParams httpParamsRota = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamsRota, 10000);
			HttpConnectionParams.setSoTimeout(httpParamsRota, 10000);
			DefaultHttpClient httpClientRota = new DefaultHttpClient(httpParamsRota);
			httpClientRota = new DefaultHttpClient(httpParamsRota);
			try {
				HttpGet getRequestRota = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/usarota/" + parametro.getParametroCodRca());
				getRequestRota.addHeader("accept", "application/json");
				getRequestRota.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRota); 
				BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				retorno = new StringBuilder();	 
				String output1;		 
				while ((output1 = br1.readLine()) != null) {
					retorno.append(output1);
				}
				GsonBuilder builder1 = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer1 = new JsonDeserializer<Date>() {			   
					  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								   return new Date(json.getAsJsonPrimitive().getAsLong());
					  }
			   	};		
				builder1.registerTypeAdapter(Date.class, dateDeserializer1);
				Gson gson1 = builder1.create();
				String usarota  = gson1.fromJson(retorno.toString(), String.class);
				if(usarota != null){
					if(usarota.equals("SIM"))usarota = "S";
					if(usarota.equals("NÃO"))usarota = "N";
				}
				negocioParametro.atualizarUsaRota(usarota, String.valueOf(parametro.getParametroCodRca()));
				msgretorno = "Rotas atualizadas com sucesso!";
			}
			catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber usa rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber usa rota";
				e.printStackTrace();
			}
			
			try {
				httpClientRota = new DefaultHttpClient(httpParamsRota);
				HttpGet getRequestRotaTipo = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequestRotaTipo.addHeader("accept", "application/json");
				getRequestRotaTipo.setParams(httpParamsRota);								
				response = httpClientRota.execute(getRequestRotaTipo); 
				BufferedReader br2 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoTipoRota = new StringBuilder();		 
				String output2;		 
				while ((output2 = br2.readLine()) != null) {
					retornoTipoRota.append(output2);
				}
				GsonBuilder builder12 = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer12 = new JsonDeserializer<Date>() {			   
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								 return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};		
				builder12.registerTypeAdapter(Date.class, dateDeserializer12);
				Gson gsonTipoRota = builder12.create();
				GsonBuilder builderTipoRota = new GsonBuilder();
				Gson gsonFlexTipoRota = builderTipoRota.serializeNulls().create();
				int tipoRota = gsonFlexTipoRota.fromJson(retornoTipoRota.toString(), Integer.class);
				negocioParametro.atualizarTipoRota(String.valueOf(tipoRota),String.valueOf(parametro.getParametroCodRca()));			
			} catch (ClientProtocolException e1) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e1.printStackTrace();
			} catch (HttpHostConnectException e){
				msgretorno = "Erro ao conectar no servidor!";
				e.printStackTrace();
			}
			catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}
			
			
			tiporota  = negocioPedido.getTiporota();
			
			if(tiporota == 0){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotas/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				 BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				 StringBuilder retornoMro = new StringBuilder();		 
				 String output;		 
				 while ((output = br.readLine()) != null) {
					 retornoMro.append(output);
				 }
				 GsonBuilder builder = new GsonBuilder();
				 JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
				 public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
				 return new Date(json.getAsJsonPrimitive().getAsLong());
				 }
				}; 
				builder.registerTypeAdapter(Date.class, dateDeserializer);
				Gson gson = builder.create();
				Agendarca agenda = gson.fromJson(retornoMro.toString(), Agendarca.class);
				if(agenda != null){
					bok = true;
					negocioPedido.deleteRotas();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){
						
					}
					negocioPedido.persisteRota(agenda);
				}
				else
					bok = false;				
			}
			else if(tiporota == 1){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotassemanal/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoRotaSemanal = new StringBuilder();		 
				String output;		 
				while ((output = br.readLine()) != null) {
					retornoRotaSemanal.append(output);
				}
				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				builder.registerTypeAdapter(Date.class, dateDeserializer);
				Gson gson = builder.create();
				ObjAgendaSemanal agenda = gson.fromJson(retornoRotaSemanal.toString(), ObjAgendaSemanal.class);
				if(agenda != null){
					bok = true;
					negocioPedido.deleteRotassemanal();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){}
					negocioPedido.persisteRotasemanal(agenda);
				}
				else
					bok = false;
			}
			else if(tiporota == 2){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotasperiodo/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoRotaPeriodo = new StringBuilder();		 
				String outputRotaPeriodo;		 
				while ((outputRotaPeriodo = br.readLine()) != null) {
					retornoRotaPeriodo.append(outputRotaPeriodo);
				}
				GsonBuilder builderRotaPeriodo = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializerPeriodo = new JsonDeserializer<Date>() {
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				builderRotaPeriodo.registerTypeAdapter(Date.class, dateDeserializerPeriodo);
				Gson gsonRotaPeriodo = builderRotaPeriodo.create();
				ObjetoRotaDiaPeriodo rotaDiaPeriodo = gsonRotaPeriodo.fromJson(retornoRotaPeriodo.toString(), ObjetoRotaDiaPeriodo.class);
				if(rotaDiaPeriodo != null){
					bok = true;
					negocioPedido.deleteRotasPeriodo();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){
						
					}
					negocioPedido.persisteRotaPeriodo(rotaDiaPeriodo);
				}
				else
					bok = false;
			}
			httpClientRota.getConnectionManager().shutdown();			
		} 
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			msgretorno = "Erro ao atualizar rotas!";
		}
		finally{
			dialog.dismiss();
		}
	}
	
	private void criarFolder() {
		File f = new File(Environment.getExternalStorageDirectory()	+ "/evbera/modulosfv/");
		if (f.exists() == false) {
			f.mkdirs();
		}
		modulos = new ArrayList<String>();
		modulos.add("CEFASFV.apk");
	}
	
	
}
