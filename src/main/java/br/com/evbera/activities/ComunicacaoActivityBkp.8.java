package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Cobrancafv;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Planofv;
import br.com.evbera.classes.Regiaofv;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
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
	private String msgretorno = "";
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	private NegocioPedido negocioPedido;
	private int porta;
	private int tiporota = 0;
	StringBuilder retorno;
	private Motivoatendimento m;
	private ProgressDialog dialog;
	ObjetoEnvio pedidoEnvio;

	private void descompactarImagens() {

		Toast.makeText(getApplicationContext(), "Descompactando imagens!",
				Toast.LENGTH_LONG).show();

		File zipFile = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + "imagens" + ".zip");
		File diretorio = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + "imagens/");

		ZipFile zip = null;

		InputStream is = null;

		OutputStream os = null;

		byte[] buffer = new byte[4000];

		try {

			int tamanhoBuffer = 0;
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}

			String diretorioCanonico = diretorio.getCanonicalPath() + File.separator;

			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();

			while (entries.hasMoreElements()) {

				ZipEntry entry = (ZipEntry) entries.nextElement();

				File arquivo = new File(diretorio, entry.getName());

				// Entradas que apontam para fora do diretório de destino são ignoradas
				if (!arquivo.getCanonicalPath().startsWith(diretorioCanonico)) {
					continue;
				}

				// Diretórios ainda inexistentes são apenas criados
				if (entry.isDirectory() && !arquivo.exists()) {
					arquivo.mkdirs();
					continue;
				} else {
					if (!arquivo.getParentFile().exists()) {
						arquivo.getParentFile().mkdirs();
					}
				}

				try {
					is = zip.getInputStream(entry);

					os = new FileOutputStream(arquivo);

					if (is != null) {
						while ((tamanhoBuffer = is.read(buffer)) > 0) {
							os.write(buffer, 0, tamanhoBuffer);
						}
					} else {
						throw new ZipException("Erro ao ler a entrada do zip: "
								+ entry.getName());
					}
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(),
							"Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
							Toast.makeText(getApplicationContext(),
									"Imagens baixadas com sucesso!",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (Exception e) {
						}
					}
				}
			}

		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
					zipFile.delete();
				} catch (Exception e) {
				}
			}
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}

		}
	}

	private void enviarmensagematualizacaodados() {
		m.setCliente(parametro.getParametroNome());
		m.setCodcli(Long.parseLong(String.valueOf(parametro
				.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro
				.getParametroCodRca())));
		String data = Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		m.setObservacao("ATUALIZOU DADOS DO FORÇA DE VENDAS");

		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
			HttpConnectionParams.setSoTimeout(httpParams, 7000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() + ":" + porta
					+ "/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);
			HttpGet getRequest;

			pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");

			List<Motivoatendimento> lista = new ArrayList<Motivoatendimento>();
			lista.add(m);

			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());

			Gson gson = new GsonBuilder().serializeNulls()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			String json = gson.toJson(pedidoEnvio);

			StringEntity inputEnvio = new StringEntity(json, "UTF-8");

			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");

			postRequest.setHeader("Content-Type",
					"application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient.execute(postRequest);
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			String output;
			StringBuilder saida = new StringBuilder();
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}

			try {
				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizaflex/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}

				Double flex = new GsonBuilder().serializeNulls().create()
						.fromJson(retorno.toString(), Double.class);
				try {

					parametro.setParametroDesconto(flex);
					parametro.setParametroDescontoAux(flex);
					negocioParametro.atualizaParametro(parametro);
					negocioParametro.atualizarSaldoFlex(parametro);

				} catch (Exception e) {
				}

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber flex";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber flex";
				eio.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

			try {
				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/clientebloqueado/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}

				String vende = new GsonBuilder().serializeNulls().create()
						.fromJson(retorno.toString(), String.class);
				try {

					negocioPedido.updateVendeclientebloqueado(vende);

				} catch (Exception e) {
				}

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber flex";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber flex";
				eio.printStackTrace();
			}

			try {
				httpClient = new DefaultHttpClient(httpParams);
				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/regras");
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				this.retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					this.retorno.append(output);
				}

				Type collectionType = new TypeToken<List<Regiaofv>>() {
				}.getType();

				List<Regiaofv> listaregras = (List<Regiaofv>) new GsonBuilder()
						.serializeNulls().create().fromJson(this.retorno.toString(),
								collectionType);

				if (listaregras != null && listaregras.size() > 0) {
					try {

						negocioPedido.deleteRegras();

					} catch (Exception e) {
					}

					for (Regiaofv re : listaregras) {
						for (Planofv p : re.getLista()) {
							for (Cobrancafv c : p.getLista()) {
								Regra r = new Regra();
								r.setNumregiao(re.getNumregiao());
								r.setCodplpag(p.getCodplpag());
								r.setCodcob(c.getCodcob());
								negocioPedido.inserirRegra(r);
							}
						}
					}
				} else {
					msgretorno = "Erro ao atualizar regras de venda!";
				}

			} catch (Exception e1) {
				msgretorno = "Erro ao atualizar regras de venda!";
			}

			httpClient.getConnectionManager().shutdown();

			int tiporota = 0;
			try {

				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/tiporota/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}

				tiporota = new GsonBuilder().serializeNulls().create()
						.fromJson(retorno.toString(), Integer.class);
				try {

					negocioPedido.updateTiporota(tiporota);
					this.tiporota = tiporota;

				} catch (Exception e) {
				}

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber tipo de rota";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				eio.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

			try{
				atualizarPerDesc();
			}catch(Exception e){
				
			}

		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

}
