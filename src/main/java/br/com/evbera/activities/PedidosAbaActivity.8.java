package br.com.evbera.activities;

import android.app.TabActivity;
import br.com.evbera.classes.ObjetoBoleto;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoFVTp12;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PedidosAbaActivity extends TabActivity {

	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private String impressora = "";
	private String msgretorno = "";
	private String msgretornoTp12 = "";
	RetornoFVTp12 notatp12 = null;

	/**
	 * METODO QUE VAI CHAMAR O WEBSERVICE PARA EMITIR NOTA FISCAL
	 * 
	 * @return retorno da nota
	 * @throws ParseException
	 */
	private ObjetoNota emitirNF(Pedido ped, String enviaxmlemail,
			Parametro parametro) throws ParseException {
		notatp12 = null;
		int porta = negocioParametro.getPorta();
		Retorno retornoPedido = negocioPedido.retornaRetorno(String
				.valueOf(ped.getPedidoNumero()));

		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientNota = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			httpClientNota = new DefaultHttpClient(httpParams);

			HttpGet httpGetNota = null;

			// SE A NOTA FOR TIPO 12
			if (ped.getPedidoTp() == 41) {
				// BUSCA PRIMEIRO O RETORNO DA NOTA TIPO 12 DO PEDIDO
				notatp12 = negocioPedido.retornaRetornoTp12(String
						.valueOf(retornoPedido.getPk().getNumped()),
						ped.getPedidoCodFilial());
				// SE NAO TIVER, TENTA OBTER O RETORNO DA NOTA TIPO 12 NO SERVIDOR
				if (notatp12 == null) {
					notatp12 = retornoFVNotaTp12(ped, parametro,
							String.valueOf(retornoPedido.getPk().getNumped()));
				}
				if (notatp12 == null) {
					ObjetoNota objetoRetorno = new ObjetoNota();
					if (msgretornoTp12 != null && msgretornoTp12.equals("") == false) {
						objetoRetorno.setRetorno(msgretornoTp12);
					} else {
						objetoRetorno
								.setRetorno("ERRO AO OBTER RETORNO DA NOTA! \n Não foi possível "
										+ "obter o retorno da nota tipo 12!");
					}
					return objetoRetorno;
				}

				// MONTA A REQUISICAO COM OS DADOS DA NOTA TIPO 12
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/nota/"
						+ notatp12.getNumped() + "/" + notatp12.getDtemissao()
						+ "/" + notatp12.getCodfilial() + "/"
						+ notatp12.getCodcli() + "/" + enviaxmlemail + "/"
						+ impressora);
				httpGetNota.setParams(httpParams);
			} else {
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/nota/"
						+ String.valueOf(retornoPedido.getPk().getNumped())
						+ "/" + data + "/" + ped.getPedidoCodFilial() + "/"
						+ String.valueOf(ped.getPedidoCliente()
								.getClienteCodigo()) + "/" + enviaxmlemail
						+ "/" + impressora);
				httpGetNota.setParams(httpParams);
			}

			// INDICAR FORMATO TIPO JSON
			httpGetNota.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseWS = httpClientNota.execute(httpGetNota);

			// LEITURA DO RETORNO
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(responseWS.getEntity().getContent())));

			String output = "";
			StringBuilder ret = new StringBuilder();

			while ((output = br.readLine()) != null) {
				ret.append(output);
			}
			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder ger = new GsonBuilder();
			Gson gson = ger.serializeNulls().create();
			ObjetoNota objetoRetorno = gson.fromJson(ret.toString(),
					ObjetoNota.class);
			objetoRetorno.setNumped(String.valueOf(retornoPedido.getPk()
					.getNumped()));

			return objetoRetorno;
		} catch (ClientProtocolException e) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de protocolo ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de conexão ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientNota.getConnectionManager().shutdown();
		}
	}

	/**
	 * METODO RESPONSAVEL POR ATUALIZAR O RETORNO DA NOTA
	 * 
	 * @return retorno da nota
	 * @throws ParseException
	 */
	private ObjetoNota atualizarRetornoNota(Pedido ped, String enviaxmlemail,
			Parametro parametro) throws ParseException {
		notatp12 = null;
		int porta = negocioParametro.getPorta();
		Retorno retornoPedido = negocioPedido.retornaRetorno(String
				.valueOf(ped.getPedidoNumero()));

		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientNota = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			httpClientNota = new DefaultHttpClient(httpParams);

			HttpGet httpGetNota = null;

			// SE A NOTA FOR TIPO 12
			if (ped.getPedidoTp() == 41) {
				// BUSCA PRIMEIRO O RETORNO DA NOTA TIPO 12 DO PEDIDO
				notatp12 = negocioPedido.retornaRetornoTp12(String
						.valueOf(retornoPedido.getPk().getNumped()),
						ped.getPedidoCodFilial());
				// SE NAO TIVER, TENTA OBTER O RETORNO DA NOTA TIPO 12 NO SERVIDOR
				if (notatp12 == null) {
					notatp12 = retornoFVNotaTp12(ped, parametro,
							String.valueOf(retornoPedido.getPk().getNumped()));
				}
				if (notatp12 == null) {
					ObjetoNota objetoRetorno = new ObjetoNota();
					if (msgretornoTp12 != null && msgretornoTp12.equals("") == false) {
						objetoRetorno.setRetorno(msgretornoTp12);
					} else {
						objetoRetorno
								.setRetorno("ERRO AO OBTER RETORNO DA NOTA! \n Não foi possível "
										+ "obter o retorno da nota tipo 12!");
					}
					return objetoRetorno;
				}

				// MONTA A REQUISICAO COM OS DADOS DA NOTA TIPO 12
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizarRetornoNota/"
						+ notatp12.getNumped() + "/" + notatp12.getDtemissao()
						+ "/" + notatp12.getCodfilial() + "/"
						+ notatp12.getCodcli() + "/" + enviaxmlemail + "/"
						+ impressora);
				httpGetNota.setParams(httpParams);
			} else {
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizarRetornoNota/"
						+ String.valueOf(retornoPedido.getPk().getNumped())
						+ "/" + data + "/" + ped.getPedidoCodFilial() + "/"
						+ String.valueOf(ped.getPedidoCliente()
								.getClienteCodigo()) + "/" + enviaxmlemail
						+ "/" + impressora);
				httpGetNota.setParams(httpParams);
			}

			// INDICAR FORMATO TIPO JSON
			httpGetNota.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseWS = httpClientNota.execute(httpGetNota);

			// LEITURA DO RETORNO
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(responseWS.getEntity().getContent())));

			String output = "";
			StringBuilder ret = new StringBuilder();

			while ((output = br.readLine()) != null) {
				ret.append(output);
			}
			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder ger = new GsonBuilder();
			Gson gson = ger.serializeNulls().create();
			ObjetoNota objetoRetorno = gson.fromJson(ret.toString(),
					ObjetoNota.class);
			objetoRetorno.setNumped(String.valueOf(retornoPedido.getPk()
					.getNumped()));

			return objetoRetorno;
		} catch (ClientProtocolException e) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de protocolo ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de conexão ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientNota.getConnectionManager().shutdown();
		}
	}

	/* MÉTODO QUE PEGA O RETORNO DO BOLETO DO PEDIDO */
	private ObjetoBoleto retornoBoleto(Parametro parametro, Pedido ped)
			throws ParseException {
		int porta = negocioParametro.getPorta();
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientBoleto1 = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			/*VERIFICA SE O PEDIDO É UM TIPO 6 COM MESCLADO*/
			Retorno retornoPedido;
			if(ped.getPedidoTp() == 6 && ped.getNumpedorigmesclar() > 0){
				retornoPedido = negocioPedido.retornaRetornoTp6(String.valueOf(ped.getNumpedorigmesclar()));
			}else{
				retornoPedido = negocioPedido.retornaRetorno(String
						.valueOf(ped.getPedidoNumero()));
			}
			
			
			
			httpClientBoleto1 = new DefaultHttpClient(httpParams);
			HttpGet httpGetBoleto = null;
			
			if(ped.getPedidoTp() == 6 && ped.getNumpedorigmesclar() > 0){
				Pedido ped6 = negocioPedido.retornaPedido(String
						.valueOf(retornoPedido.getPk().getNumpedandroid()));
				
				dt = dateformat.parse(ped6.getPedidoData());
				data = dateformat2.format(dt);
				
				httpGetBoleto = new HttpGet(
						"http://"
								+ parametro.getParametroServidorOnline()
								+ ":"
								+ porta
								+ "/EVBERAWebService/rest/service/boleto/"
								+ String.valueOf(retornoPedido.getPk().getNumped())
								+ "/" + data
								+ "/" + ped6.getPedidoCodFilial()
								+ "/"
								+ String.valueOf(ped6.getPedidoCliente()
										.getClienteCodigo()) + "/" + impressora);
			} else{
				httpGetBoleto = new HttpGet(
						"http://"
								+ parametro.getParametroServidorOnline()
								+ ":"
								+ porta
								+ "/EVBERAWebService/rest/service/boleto/"
								+ String.valueOf(retornoPedido.getPk().getNumped())
								+ "/" + data
								+ "/" + ped.getPedidoCodFilial()
								+ "/"
								+ String.valueOf(ped.getPedidoCliente()
										.getClienteCodigo()) + "/" + impressora);
			}
			
			

			httpGetBoleto.setParams(httpParams);

			// INDICAR FORMATO TIPO JSON
			httpGetBoleto.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseBoleto = httpClientBoleto1.execute(httpGetBoleto);

			// LEITURA DO RETORNO
			BufferedReader brBoleto = new BufferedReader(new InputStreamReader(
					(responseBoleto.getEntity().getContent())));

			String outputBoleto = "";
			StringBuilder retBoleto = new StringBuilder();

			while ((outputBoleto = brBoleto.readLine()) != null) {
				retBoleto.append(outputBoleto);
			}

			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder gerBoleto = new GsonBuilder();
			Gson gsonBoleto = gerBoleto.create();
			ObjetoBoleto objetoRetornoBoleto = gsonBoleto.fromJson(
					retBoleto.toString(), ObjetoBoleto.class);
			return objetoRetornoBoleto;

		} catch (ClientProtocolException e) {
			ObjetoBoleto objetoRetorno = new ObjetoBoleto();
			msgretorno = "Erro de protocolo ao emitir boleto";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoBoleto objetoRetorno = new ObjetoBoleto();
			msgretorno = "Erro de conexão ao emitir boleto";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientBoleto1.getConnectionManager().shutdown();
		}
	}
}
