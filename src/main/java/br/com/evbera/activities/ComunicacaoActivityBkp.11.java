package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import br.com.evbera.utils.UtilsComunicacao;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComunicacaoActivityBkp extends FragmentActivity {

	private boolean bok = false;
	
	private String msgretorno = "";
	
	private NegocioParametro negocioParametro;
	
	private Parametro parametro;
	
	private ProgressDialog dialog;
	
	private int porta;
	
	StringBuilder retorno;
	
	AlertDialog dialogCapatacaoPedido;

	private String imei;
	
	private String mac;
	
	private String rca;
	
	private String usaGPS;
	
	private NegocioCliente negocioCliente;
	
	private NegocioPedido negocioPedido;
	
	private NegocioProduto negocioProduto;
	
	private Motivoatendimento m;
	
	GPSTracker gps;
	
	/**
	 * método para confirmar ação com o usuário
	 * @param titulo
	 * @param texto
	 * @param objetoEnvio (mapeamento para envio ao servidor)
	 */
	public void confirmacao(String titulo, String texto,
			final ObjetoEnvio objetoEnvio) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(ComunicacaoActivityBkp.this)
				.create();

		dialogPedidos.setTitle(titulo);

		dialogPedidos.setMessage(texto);

		dialogPedidos.setCancelable(true);

		dialogPedidos.setButton("Sim", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				try {

					dialogPedidos.dismiss();

					android.app.ProgressDialog progressDialog = android.app.ProgressDialog
							.show(ComunicacaoActivityBkp.this,
									"Aguarde...",
									"Recebendo Retorno(s) do Servidor", false, false);

					progressDialog.setIcon(android.R.drawable.ic_menu_share);

					progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {

							if (bok) {

								Toast.makeText(getApplicationContext(),
										"Retorno(s) recebido(s)", Toast.LENGTH_LONG)
										.show();
							} else {

								Toast.makeText(getApplicationContext(),
										"Falha ao receber retorno(s)",
										Toast.LENGTH_LONG).show();
							}

						}

					});

					progressDialog.setCancelable(false);

					final android.app.ProgressDialog dialog1 = progressDialog;

					new Thread(){

						public void run(){

							try {

								URL url2 = new URL("http://"
										+ parametro.getParametroServidorOnline()
										+":9595/EVBERAWebService/rest/service/" +
										"retorno/" + parametro.getParametroCodRca());

								HttpURLConnection conn2 = (HttpURLConnection) url2
										.openConnection();

								conn2.setDoOutput(true);

								conn2.setRequestProperty("Accept", "application/json");

								conn2.setRequestMethod("GET");

								conn2.connect();

								BufferedReader br1 = new BufferedReader(
										new InputStreamReader((conn2.getInputStream())));

								StringBuilder retorno = new StringBuilder();

								String output;

								while ((output = br1.readLine()) != null) {

									retorno.append(output);

								}

								ObjetoEnvio	pedidoRetorno = new GsonBuilder().serializeNulls().create()
										.fromJson(retorno.toString(),ObjetoEnvio.class);

								if (pedidoRetorno!=null) {

									bok = true;
									for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
										negocioPedido.inserirRetorno(re);
									}
									for (RetornoItem ri : pedidoRetorno.getListaItensAux()) {
										negocioPedido.inserirRetornoItem(ri);
									}
								}
								else{

									bok = false;
								}
								dialog1.dismiss();
							} catch (Exception e) {

								dialog1.dismiss();
								Log.e("Erro retorno item", e.toString());
							}
						}
					}.start();

				} catch (Exception e) {
				}

			}
		});

		dialogPedidos.setButton2("Não", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialogPedidos.dismiss();

			}
		});

		dialogPedidos.show();

	}
	
	/**
	 * método para exibir alerta de rotas
	 * @param titulo
	 * @param texto
	 */
	public void dlrotas(String titulo, String texto) {

		final AlertDialog dialogPedidos = new AlertDialog.Builder(ComunicacaoActivityBkp.this)
				.create();

		dialogPedidos.setTitle(titulo);

		dialogPedidos.setMessage(texto);

		dialogPedidos.setCancelable(true);

		dialogPedidos.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialogPedidos.dismiss();

			}
		});

		dialogPedidos.show();

	}
	
	/**
	 * método para exibir mensagem de retorno do servidor
	 * @param titulo
	 * @param texto
	 */
	public void retornoServidor(String titulo, String texto) {

		dialogCapatacaoPedido = new AlertDialog.Builder(ComunicacaoActivityBkp.this).create();

		dialogCapatacaoPedido.setTitle(titulo);

		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialogCapatacaoPedido.dismiss();

			}
		});

		dialogCapatacaoPedido.show();

	}
	
	/**
	 * método para exibir mensagem de erros no envio de pedidos
	 * @param titulo
	 * @param texto
	 */
	public void retornoErrosPedidos(String titulo, String texto) {

		dialogCapatacaoPedido = new AlertDialog.Builder(ComunicacaoActivityBkp.this).create();

		dialogCapatacaoPedido.setTitle(titulo);

		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialogCapatacaoPedido.dismiss();

			}
		});

		dialogCapatacaoPedido.show();

	}
	
	@Override
	protected void onDestroy() {
		
	
		String arquivo2 = Environment.getExternalStorageDirectory()+"/evbera/modulosfv/CEFASFV.apk";
		File file = new File(arquivo2);
		try {
			if(file.exists()){
				file.delete();
			}
		} catch (Exception e) { }
		
		super.onDestroy();
	}
	
	/**
	 * método para verificar status da conexão de internet
	 * @param context
	 * @return true (caso esteja conectado), false (se não estiver conectado)
	 */
	public boolean isOnline(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable());
	}

	/**
	 * método para verificar a disponibilidade do GPS e o cálculo da latitude e longitude
	 */
	public void verificaGps() {
		gps = new GPSTracker(this);

		// check if GPS enabled
		if(gps.canGetLocation()){

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			m.setLatitude(latitude);
			m.setLongitude(longitude);

		}else{
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			if(usaGPS!=null && usaGPS.equals("S")){
				showSettingsAlert();
			}
		}
	}
	
	class MyLocationListener  implements LocationListener {
		public void onLocationChanged(Location loc) {
			m.setLatitude(loc.getLatitude());
			m.setLongitude(loc.getLongitude());
		}

		public void onProviderDisabled(String provider) {

			Toast.makeText(ComunicacaoActivityBkp.this, "Gps desabilitado",
					Toast.LENGTH_SHORT).show();

		}

		public void onProviderEnabled(String provider) {

			Toast.makeText(ComunicacaoActivityBkp.this,
					"Gps habilitado",
					Toast.LENGTH_SHORT).show();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}
	
	/**
	 * método para calcular o dia da semana
	 * @return dia (1=segunda, 2=terça, 3=quarta, 4=quinta, 5=sexta, 6=sábado, 7=domingo)
	 */
	public String retornodiasemana(){
		String dia = "";
		GregorianCalendar gc = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat();

		try {

			gc.setTime(new Date());

			switch (gc.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.MONDAY:
					dia = "1";
					break;
				case Calendar.TUESDAY:
					dia = "2";
					break;
				case Calendar.WEDNESDAY:
					dia = "3";
					break;
				case Calendar.THURSDAY:
					dia = "4";
					break;
				case Calendar.FRIDAY:
					dia = "5";
					break;
				case Calendar.SATURDAY:
					dia = "6";
					break;
				case Calendar.SUNDAY:
					dia = "7";
					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dia;

	}
	
	
	public void atualizarRetorno() {
		
		DefaultHttpClient httpClient = null;
		
		try {
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			// Instantiate an HttpClient
			httpClient = new DefaultHttpClient(httpParams);

			/* Perform a Post request */
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() +":" + porta 
					+ "/EVBERAWebService/rest/service/atRetorno");
			
			postRequest.setParams(httpParams);

			Long idRca = Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

			StringEntity inputEnvio = new StringEntity(new GsonBuilder()
					.serializeNulls().create().toJson(Integer.valueOf(parametro.getParametroCodRca())), "UTF-8");

			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type","application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient.execute(postRequest);

			BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();

			String output1;
			while ((output1 = br1.readLine()) != null) {
				saida.append(output1);
			}

			ObjetoEnvio pedidoRetorno;

			pedidoRetorno = new GsonBuilder().serializeNulls().create()
					.fromJson(saida.toString(), ObjetoEnvio.class);

			if (pedidoRetorno!=null) {
				bok = true;
				for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
					negocioPedido.inserirRetorno(re);

					Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));

					String statuss;

					if(re.getStatus()!=null && re.getStatus().equals("F"))
					{
						//MODIFICAR A POSIÇÃO DO PEDIDO QUANDO O RETORNO TIVER STATUS F
						if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {

							statuss = "A";
						}
						else{

							statuss = "E";
						}

						if(p!=null && p.getPedidoNumero()!=null && p.getPedidoNumero()>0){
							p.setPedidoPosicao(statuss);
							negocioPedido.persistirPedido(p, null);
							
						}
						
					}
				}
			} else {
				bok = false;
			}
			
			msgretorno = "Retorno atualizado com sucesso!";
			
			httpClient.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			
			System.out.println(e);
			
			msgretorno = "Erro ao receber Retorno!";
			
		} finally {
			dialog.dismiss();
		}

	}
	
	public void atualizarPerDesc() {
		
		DefaultHttpClient httpClient = null;
		
		try {
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			// Instantiate an HttpClient
			httpClient = new DefaultHttpClient(httpParams);

			/* Perform a Post request */
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() +":" + porta 
					+ "/EVBERAWebService/rest/service/perdesc");
			
			postRequest.setParams(httpParams);
			
			Long idRca = Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

			StringEntity inputEnvio = new StringEntity(new GsonBuilder()
					.serializeNulls().create().toJson(idRca), "UTF-8");

			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type","application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient.execute(postRequest);

			BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();

			String output1;
			while ((output1 = br1.readLine()) != null) {
				saida.append(output1);
			}

			Double perdesc;

			perdesc = new GsonBuilder().serializeNulls().create()
					.fromJson(saida.toString(), Double.class);

			if (perdesc!=null) {
				try {
					negocioParametro.atualizarPerDesc(perdesc);
				}catch (Exception e) {
					Log.e("Per. Desc.", e.toString());
				}
			} else {
				bok = false;
			}
			
			msgretorno = "Per. Desc atualizado com sucesso!";
			
			httpClient.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			
			System.out.println(e);
			
			msgretorno = "Erro ao atualizar Per. Desc!";
			
		} 
		

	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Método que calcula o valor total de substituição tributária dos itens do pedido
	 * @param ped (pedido)
	 * @param tipofj (tipo de pessoa: F física, J jurídica)
	 * @param parametroFilial (Classe com as configurações da filial)
	 * @return totalst (Total de substituição tributária do pedido)
	 */
	private Double calcularImpostos(Pedido ped, String tipofj, Filiais parametroFilial) {

		List<ItemDoPedido> listaitens = negocioPedido.retornaItensDoPedido(ped);
		
		Double totalst = 0.0;
		
		if (listaitens != null) {
			
			Double vlst = 0.0;
			
			for (ItemDoPedido it : listaitens) {
				
				Clientefv cli;
				Preco preco;
				Tributacao tributacao;

				String filial = ped.getPedidoCodFilial();
				
				if(filial.startsWith("0") && filial.length() > 1){
					filial = filial.substring(1);
				}
				
				cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()),filial);

				tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));

				if (tributacao != null) {
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;
					Double codFisc = 0.0;
					Double percRedc = 0.0;
					Double percRedcSt = 0.0;

					if(tipofj.equals("F")){

						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();

					}else if(tipofj.equals("J")){

						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}

					Double aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					Double aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					Double ivasimpnac = tributacao.getIvasimpnac();
					
					if(	parametroFilial.getFiliaisTpTribut().equals("1") && /* SE O TIPO DE TRIBUTAÇÃO DA FILIAL = 1 E O RAMO DE ATIVIDADE EMP = 3*/
							parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")&&
							/* E TRIBUTAÇÃO INDUSTRIA ('CODFISCALSIMPNACEST_IND' , 'CODFISCALSIMPNACINT_IND') "<>" ZERO */
							tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind().doubleValue() != 0 &&
							tributacao.getCodfiscalsimpnacint_ind() != null && tributacao.getCodfiscalsimpnacint_ind().doubleValue() != 0) 
					{
						
						aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
						aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
						ivasimpnac = tributacao.getIvasimpnac_ind();					
					}
					
					String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					
					String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					
					if(	tipotributcli != null &&
						tipotributcli.equals("2") &&
						ped.getPedidoTp() != 10 && ped.getPedidoTp() != 11 && ped.getPedidoTp() != 12 &&
						ped.getPedidoTp() != 16 && ped.getPedidoTp() != 19 && ped.getPedidoTp() != 20 &&
						ped.getPedidoTp() != 21 && ped.getPedidoTp() != 23 && ped.getPedidoTp() != 24 &&
						ped.getPedidoTp() != 37 && ped.getPedidoTp() != 44){

						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;

					}
					
					if (parametroFilial.getFiliaisTpTribut().equals("1") && ped.getPedidoTp() != 10
							&& ped.getPedidoTp() != 11 && ped.getPedidoTp() != 12 && ped.getPedidoTp() != 16
							&& ped.getPedidoTp() != 19 && ped.getPedidoTp() != 20 && ped.getPedidoTp() != 21
							&& ped.getPedidoTp() != 23 && ped.getPedidoTp() != 24 && ped.getPedidoTp() != 37
							&& ped.getPedidoTp() != 44 && tipotributcli != null && tipotributcli.equals("3")) {

						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;

					}

					if ((tipofj.equals("F") && (tributacao.getAliqicmpf1()!= null && tributacao.getAliqicmpf1() != 0)) && 
						(ped.getPedidoTp() != 20) || (usatribpf!= null && usatribpf.equals("S")	)) {
						aliqicms1 = tributacao.getAliqicmpf1();						
					} 

					if ((tipofj.equals("F") && (tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0)) &&
						(ped.getPedidoTp() != 20) || (usatribpf!= null && usatribpf.equals("S"))) {
						aliqicms2 = tributacao.getAliqicmpf2();
						
					} 

					if ((tipofj.equals("F") && (tributacao.getIvapf() != null && tributacao.getIvapf() != 0)) &&
						(ped.getPedidoTp() != 20) || (usatribpf!= null && usatribpf.equals("S"))) {
						iva = tributacao.getIvapf();
						
					}

					if (parametroFilial.getFiliaisUsaIvaRotina36()!=null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {
						iva = preco.getIvapreco();
					}

					Double valor = it.getPedidoItemPTabela();

					if (it.getPedidoItemUsaFatorMaster() != null && it.getPedidoItemUsaFatorMaster().equals("S")) {

						String isVendaManifesto = negocioParametro.getIsVendaManifesto();

						Produto p = new Produto();
						p.setProdutoCodigo(it.getPedidoItemProduto());
						p.setCodfilial(filial);
						Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);

						valor = valor / prod.getProdutoQtdEmb();
					}
				
					Double stinterno = (valor + ((valor * iva) / 100)) * aliqicms1 / 100;
					Double stexterno = valor * aliqicms2 / 100;
					vlst = stinterno - stexterno;

					ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());

					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

					if	(tipofj.equals("F") 																		/*Se o cliente for Fisica*/
						&& ( tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0 )						/*e a aliquota da tributacao for diferente de zero*/
						&& ( tributacao.getIvapf() != null && tributacao.getIvapf() != 0 ) 								/*e o iva do cliente for Fisica for diferente de zero*/
						&& ( ped.getPedidoTp() != 20) 	/*e o pedido não for do tipo 20*/
						&& ( parametroFilial.getFiliaisAplicaStPF().equals("S") )										/*e a filial Aplica Substituiçao na PF for Sim*/
						&& ( filials.getFiliaisEstado ().equals("PI") || filials.getFiliaisEstado ().equals("MA") ) )	/*e a filial for no Estado do Piaui ou Maranhao*/
					{
						vlst = valor * tributacao.getIvapf() / 100;
					}

					if 	(	tipofj.equals("F")																		/*Se o cliente for Fisica*/
						&& ( parametroFilial.getFiliaisAplicaStPF().equals("N") ) )										/*e a filial Aplica Substituiçao na PF for Nao*/
					{
						vlst = 0.0;
					}

					vlst = DoubleUtils.arredondarCima(vlst, 2) * it.getPedidoItemQtd();

					totalst += vlst;

				}
			}
			
			return totalst;
		}
		
		return totalst;
	}

	/**
	 * Método para consultar o manifesto eletrônico e gravar o parâmetro correspondente
	 */
	private void manifestoEletronico() {
		NegocioBases negocioBases = new NegocioBases(this);
		UtilsComunicacao comunicacao = new UtilsComunicacao(this, this);
		String manifesto = comunicacao.retornarManifestoEletronico(rca, imei, mac);

		if (manifesto != null) {
			negocioBases.persistirParametroManifestoEletronico(manifesto);
		}
		else{
			negocioBases.persistirParametroManifestoEletronico("N");
		}

	}
}
