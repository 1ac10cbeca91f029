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
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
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

public class ComunicacaoActivityBkp extends FragmentActivity {

	ObjetoEnvio pedidoEnvio;
	StringBuilder retorno;
	private String rca;
	private String apresentaST;
	private ProgressDialog dialog;
	private boolean bok = false;
	private String msgretorno = "";
	private boolean pedidoserrados = false;
	private boolean bloqueiopedido;
	private ObjetoEnvio pedidosEnviados;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;
	private Parametro parametro;
	private int porta;


	private void enviarpedidosservidor(List<Pedido> pedidosSelecionados)
	{
		try{
			//enviar pedidos para o webservice

			boolean erroretorno = false;

			HttpParams httpParams = null;
			DefaultHttpClient httpClient = null;
			HttpResponse response = null;
			bloqueiopedido = false;
			try{

				pedidoEnvio = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
				int segundosTimeOut = (450 * pedidoEnvio.getQtitenstotal().intValue()) + 30000;
				int timeoutConnection = segundosTimeOut;

				httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,timeoutConnection);

				int timeoutSocket = segundosTimeOut;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);
				if(pedidoEnvio.getListaDePedidos()!= null && pedidoEnvio.getListaDePedidos().size() > 0)
					pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
				else
					pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
				StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");
				input.setContentType("application/json; charset=UTF-8");
				input.setContentEncoding("UTF-8");
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(input);
				response = httpClient.execute(postRequest);

				if ((response.getStatusLine().getStatusCode() != 201) && (response.getStatusLine().getStatusCode() != 200)) 
				{
					throw new RuntimeException("Failed : HTTP error code : "+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));

				StringBuilder saida = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					saida.append(output);
				}

				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserilizer = new JsonDeserializer<Date>() 
						{
					@Override
					public Date deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
							JsonDeserializationContext context)
									throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
						};
						builder.registerTypeAdapter(Date.class, dateDeserilizer);
						Gson gson = builder.create();
						pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);
						try
						{
							Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
							if(numpedrca > negocioPedido.retornaNumPedFV())
							{
								negocioPedido.insertNumPed(numpedrca + 1);
							}
						}catch(Exception ex)
						{

						}

						for(Retornocli rcli: pedidosEnviados.getListaRetornoscli()){
							PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
							p.setStatus(rcli.getStatus());
							p.setCodcliorig(rcli.getCodcli());
							p.setRetorno(rcli.getRetorno());
							negocioPreCadastro.persistirPreCadastro(p);
						}
						if(pedidosEnviados.getListaLocalizacaoCliente() != null)
						{
							for(LocalizacaoCliente loc: pedidosEnviados.getListaLocalizacaoCliente())
							{
								if(loc.getStatus() != null && loc.getStatus().equals("OK"))
									negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
							}								
						}
						if(pedidosEnviados.getTemerros()){
							pedidoserrados = pedidosEnviados.getTemerros();
						}
						if(!pedidoserrados)
							msgretorno = "Dados(s) enviado(s) com sucesso!";
			}catch(Exception ex)
			{
				System.out.println(ex);
				Log.w("ERRO_ENVIO",ex.getMessage());
				erroretorno = true;
			}
			if((this.pedidosEnviados != null && this.pedidosEnviados.getPedidosBloqueados() != null) || erroretorno){
				if((this.pedidosEnviados != null && this.pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno)
				{
					int rca = 0;
					try{
						rca = this.pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
					}catch(Exception ex){}

					try{

						httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/retorno/"+ rca);
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);
						response = httpClient.execute(getRequest);
						BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
						StringBuilder retorno = new StringBuilder();
						String output;
						while ((output = br.readLine()) != null) 
						{
							retorno.append(output);
						}
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().fromJson(retorno.toString(), ObjetoEnvio.class);

						String statusPedido = "E";
						if(pedidoRetorno != null)
						{
							bok = true;
							for (Retorno re: pedidoRetorno.getListaDeRetornos()) 
							{
								negocioPedido.inserirRetorno(re);
								Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								if(re.getStatus() != null && re.getStatus().equals("F"))
								{
									if(re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO"))
										statusPedido = "A";
									else
										statusPedido = "E";

									if(p != null && p.getPedidoNumero() != null)
									{
										if(p.getPedidoNumero() > 0)
										{
											p.setPedidoPosicao(statusPedido);
											negocioPedido.persistirPedido(p,null);
										}
									}
								}
								// Valida se deve calcular ST ou não.
								this.apresentaST        = this.negocioParametro.apresentaST();

								String precificacao = negocioParametro.getPrecificacao();

								if(!precificacao.equals("N")){
									apresentaST = "N";
								}

								if(apresentaST != null && apresentaST.equals("S")){

									Filiais parametroFilial = this.negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());
									if(parametroFilial != null){

										String tpcalcST = parametroFilial.getFiliaisTpcalcst();

										if(tpcalcST == null ||tpcalcST.equals("") || tpcalcST.equals("null")){
											tpcalcST = this.negocioParametro.retornarTPCalcST();
										}

										Double vIcmStRet = 0.0;
										if(tpcalcST != null && tpcalcST.equals("2")){
											String tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
											if(tipoclientest.equals("F")){
												if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")){
													p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));         
													negocioPedido.persistirPedido(p, null);
												}                        
												continue;
											}else{
												p.setPedidoVlSt(this.calcularImpostos(p,tipoclientest,parametroFilial));		
												negocioPedido.persistirPedido(p, null);
											}

										}
									}	    
								}
							}
							for(PedidoEnvio ped: this.pedidosEnviados.getListaDePedidos())
							{
								if(ped != null && ped.getNumpedorigmesclarandroid() > 0)
								{
									Pedido ped41 = new Pedido();
									ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
									Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
									if(ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E"))
									{
										Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
										if(retornoped41 != null)
										{
											ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
											negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(),ped.getNumpedorigmesclar());
										}
									}
								}
							}
						}else
							bok = false;

						if(!pedidoserrados)
							msgretorno = "Pedido(s) enviado(s) com sucesso!";

					}catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber retorno";
						e.printStackTrace();
					}catch (IOException e) {
						msgretorno = "Erro de conexão ao receber retorno";
						e.printStackTrace();
					}
				}else
					this.bloqueiopedido = true;
			}

			// Enviar FV enviadas para o servidor
			try
			{
				String numeros = null;
				StringBuilder strpeds = new StringBuilder();
				for(PedidoEnvio ps: this.pedidoEnvio.getListaDePedidos())
				{
					strpeds.append(ps.getPedidoNumero()+"X"+ps.getPedidoData()+"X"+ps.getPedidoCliente()+"#");
				}
				try{
					numeros = "";
					numeros = strpeds.toString().substring(0, strpeds.toString().length()-1);
				}catch(Exception ex){}
				Registropedido registro = new Registropedido();
				registro.setRca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				registro.setNumeros(numeros);

				HttpPost postRequestfv = new HttpPost("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/pedidosfvsenviado");
				postRequestfv.setParams(httpParams);
				StringEntity inputEnviofv = new StringEntity(new GsonBuilder().serializeNulls().create().toJson(registro),"UTF-8");
				inputEnviofv.setContentType("application/json; charset=UTF-8");
				inputEnviofv.setContentEncoding("UTF-8");
				postRequestfv.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequestfv.addHeader("accept", "application/json");
				postRequestfv.setEntity(inputEnviofv);
				response = httpClient.execute(postRequestfv);
				BufferedReader brfv = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = brfv.readLine()) != null) 
				{
					retorno.append(output);
				}
				Type collectionType = new TypeToken<List<Pedidofvenviado>>(){}.getType();
				List<Pedidofvenviado> list = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);

				if(list != null)
				{
					try{
						for(Pedidofvenviado pfv: list)
						{
							Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(),pfv.getDataenvio(),pfv.getNumpedandroid());
							if(ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P"))
							{
								Retorno r = new Retorno();
								r.setId(1L);
								RetornoPK pk = new RetornoPK();
								pk.setNumped(pfv.getNumped());
								pk.setNumpedandroid(pfv.getNumpedandroid());
								pk.setRca(pfv.getRca().intValue());
								r.setPk(pk);
								r.setMensagem("OK - CODCLI: "+pfv.getCodcli()+" VL. TOTAL: R$ "+pfv.getVltabela());
								r.setItensmsg("ITENS INSERIDOS");
								negocioPedido.inserirRetorno(r);
								ped.setPedidoPosicao("E");
								negocioPedido.persistirPedido(ped, null);
							}
						}
					}catch(Exception ex){}
				}
				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber retorno";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber retorno";
				e.printStackTrace();
			}
			// Atualizar FLEX
			try
			{
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/atualizaflex/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				Double flex = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);
				try{
					parametro.setParametroDesconto(flex);
					parametro.setParametroDescontoAux(flex);
					this.negocioParametro.atualizaParametro(this.parametro);
					this.negocioParametro.atualizarSaldoFlex(this.parametro);
				}catch(Exception ex){}

				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}

			// Atualizar venda para cliente bloqueado
			try
			{
				httpClient.getConnectionManager().shutdown();
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/clientebloqueado/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				String vendeBloqueado = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), String.class); 					
				try
				{
					negocioPedido.updateVendeclientebloqueado(vendeBloqueado);
				}catch(Exception ex){}
				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}
			// Receber tipo de rota
			try
			{
				httpClient.getConnectionManager().shutdown();
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/tiporota/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);

				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

		}catch(Exception ex)
		{
			System.out.println(ex);
			Log.w("ERRO_ENVIO",ex.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		}finally{
			dialog.dismiss();
		}
	}
}
