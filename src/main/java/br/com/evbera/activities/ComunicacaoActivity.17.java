package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import br.com.evbera.utils.UtilsComunicacao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Synchronization routines that fetch return data and per-discount data from
 * the server, the back-press handling, the ST (tax substitution) calculation
 * and the electronic manifest persistence.
 */
public class ComunicacaoActivity extends FragmentActivity {

	private Parametro parametro;
	private int porta;
	private String rca;
	private String imei;
	private String mac;
	
	private NegocioPedido negocioPedido;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	
	private boolean bok = false;
	private String msgretorno ="";
	private ProgressDialog dialog;


	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	
	public void atualizarRetorno(){
		try{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			 
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
	 
			HttpPost postRequest = new HttpPost( 
				"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/atRetorno");

			postRequest.setParams(httpParams); 
			
			Long.valueOf(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			StringEntity inputEnvio = new StringEntity( 
				new GsonBuilder().serializeNulls().create().toJson(Integer.valueOf(parametro.getParametroCodRca())), "UTF-8");
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");
			
			postRequest.setHeader("Content-Type","application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);
				 
			HttpResponse response = httpClient.execute(postRequest);
				
			BufferedReader br1 = new BufferedReader(
			new InputStreamReader((response.getEntity().getContent())));
	
			String output;
			StringBuilder saida = new StringBuilder();
		 
			while ((output = br1.readLine()) != null) {
				saida.append(output);
			}
	
			GsonBuilder builder = new GsonBuilder();
			JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
			    @Override
				public Date deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context) throws JsonParseException {
					
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			};
			
			builder.registerTypeAdapter(Date.class, dateDeserializer);
			Gson gson = builder.create(); 
			
			ObjetoEnvio pedidoRetorno =gson.fromJson(saida.toString(), ObjetoEnvio.class);
			if(pedidoRetorno!=null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					bok = true;
					for(Retorno re : pedidoRetorno.getListaDeRetornos()){
						Pedido p;
						String data ="";
						if(re.getData()!=null){
							data = dateFormat.format(re.getData());
						}
						
						p = negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()),data);
						if(p!=null){
							if(p.getPedidoNumero()!=null && p.getPedidoNumero()>0){
								negocioPedido.inserirRetorno(re);
								if(re.getStatus()!=null && re.getStatus().equals("F")){
									String statuss;	
									if(re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")){
										 statuss = "A";
									}else{
										 statuss = "E";
									}
									
									
									if(p!=null){
										if(p.getPedidoNumero()!=null && p.getPedidoNumero()>0){
											p.setPedidoPosicao(statuss);
											negocioPedido.persistirPedido(p,null);
										}
									}
								}else{
									if(p.getPedidoPosicao().equals("A")){
										if(p!=null){
											if(p.getPedidoNumero()!=null && p.getPedidoNumero()>0){
												p.setPedidoPosicao("P");
												negocioPedido.persistirPedido(p,null);
											}
										}
									}
								}
							}
						}
					}
				
			}else{
				bok =false;
			}
			 
			 msgretorno = "Retorno atualizado com sucesso!";
		 
			httpClient.getConnectionManager().shutdown(); 
		 
		}catch (Exception e) {
			msgretorno = "Erro ao receber Retorno!";
		}finally{
			dialog.dismiss();	
		}
		
	}

	public void atualizarPerDesc(){	 
		
		try{
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			 
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
	 
			HttpPost postRequest = new HttpPost( 
				"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/perdesc");

			postRequest.setParams(httpParams); 
			

			Long numRCA = Long.parseLong(String.valueOf(parametro.getParametroCodRca()));
			StringEntity inputEnvio = new StringEntity( 
				new GsonBuilder().serializeNulls().create().toJson(numRCA), "UTF-8");
			
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");
				 
				postRequest.setHeader("Content-Type","application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(inputEnvio);
				 
				HttpResponse response = httpClient.execute(postRequest);
					
		
				BufferedReader br1 = new BufferedReader(
				new InputStreamReader((response.getEntity().getContent())));
		
				String output;
				StringBuilder saida = new StringBuilder();
			 
				while ((output = br1.readLine()) != null) {
					saida.append(output);
				}
		
			// desserializa o percentual de desconto
			Double perdesc = new GsonBuilder().serializeNulls().create().	
				fromJson(saida.toString(), Double.class);
			
			if(perdesc!=null){
				try {
					negocioParametro.atualizarPerDesc(perdesc);
				} catch (Exception e) {
					Log.e("Per. Desc.", e.toString());
				}
			}else{
				bok =false;
			}
			 
			 msgretorno = "Per. Desc atualizado com sucesso!";
		 
			httpClient.getConnectionManager().shutdown(); 
		 
		}catch (Exception e) {
			msgretorno = "Erro ao atualizar Per. Desc!";
		}
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	
	private Double calcularImpostos(Pedido ped,String tipofj, Filiais parametroFilial){
		List<ItemDoPedido> listaitens = negocioPedido.retornaItensDoPedido(ped);
		Double totalst = 0.0;
		
		if(listaitens!=null){
			for(ItemDoPedido it : listaitens){
				
				String filial = ped.getPedidoCodFilial();
				
				if(filial.startsWith("0") && filial.length() > 1 )
					filial = filial.substring(1);				

				Clientefv cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()),String.valueOf(it.getPedidoItemProduto()),filial);
				Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
				if(tributacao!=null){
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;					
					Double aliqicms1simpnac = 0.0;
					Double aliqicms2simpnac = 0.0;
					Double ivasimpnac = 0.0;
										
					if(tipofj.equals("F")){
						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();
					}else if(tipofj.equals("J")){					
						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}					
					
					aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					ivasimpnac = tributacao.getIvasimpnac();
					if(parametroFilial.getFiliaisTpTribut().equals("1")){
						if(parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")){						
							if(tributacao.getCodfiscalsimpnacest_ind()!=null && tributacao.getCodfiscalsimpnacest_ind().doubleValue() != 0.0 && tributacao.getCodfiscalsimpnacint_ind() != null && tributacao.getCodfiscalsimpnacint_ind().doubleValue() != 0.0){
								aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
								aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
								ivasimpnac = tributacao.getIvasimpnac_ind();	
							}
						}
					}
		
					String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					
					if(tipotributcli!=null && tipotributcli.equals("2")){
						if(ped.getPedidoTp()!=10 && ped.getPedidoTp()!=11 && ped.getPedidoTp()!=12 
								&& ped.getPedidoTp()!=16 && ped.getPedidoTp()!=19 && ped.getPedidoTp()!=20
								&& ped.getPedidoTp()!=21 && ped.getPedidoTp()!=23 && ped.getPedidoTp()!=24 && ped.getPedidoTp()!=37
								&& ped.getPedidoTp()!=44){
							aliqicms1 = aliqicms1simpnac; //ICMS
							aliqicms2 = aliqicms2simpnac;
							iva = ivasimpnac;
							
						}
					}
					if(parametroFilial.getFiliaisTpTribut().equals("1")){
						if(ped.getPedidoTp()!=10 && ped.getPedidoTp()!=11 && ped.getPedidoTp()!=12 && ped.getPedidoTp()!=16 && ped.getPedidoTp()!=19
								&& ped.getPedidoTp()!=20 && ped.getPedidoTp()!=21 && ped.getPedidoTp()!=23 && ped.getPedidoTp()!=24 
								&& ped.getPedidoTp()!=37 && ped.getPedidoTp()!=44){
							if(tipotributcli!=null && tipotributcli.equals("3")){
								aliqicms1 = aliqicms1simpnac; //ICMS
								aliqicms2 = aliqicms2simpnac;
								iva = ivasimpnac;
							}
						}
					}
					
					if((tipofj.equals("F") && tributacao.getAliqicmpf1()!=null && tributacao.getAliqicmpf1().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						aliqicms1 = tributacao.getAliqicmpf1();
					}	
					if((tipofj.equals("F") && tributacao.getAliqicmpf2()!=null && tributacao.getAliqicmpf2().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						aliqicms2 = tributacao.getAliqicmpf2();
					}
					if((tipofj.equals("F") && tributacao.getIvapf()!=null && tributacao.getIvapf().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						iva = tributacao.getIvapf();
					}
					
					if(parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")){
						iva = preco.getIvapreco();
					}
					
					Double valor = it.getPedidoItemPTabela();
					if(it.getPedidoItemUsaFatorMaster()!=null){
						if(it.getPedidoItemUsaFatorMaster().equals("S")){
							String isVendaManifesto = negocioParametro.getIsVendaManifesto();
							Produto produto=null;
							Produto p = new Produto();					
							
							p.setProdutoCodigo(it.getPedidoItemProduto());
							p.setCodfilial(filial);
							produto = negocioProduto.retornaProdutoCodigo(p,isVendaManifesto);
							valor = (valor / produto.getProdutoQtdEmb());
						}
					}
					
					//cálculo ST
					Double stinterno = (valor+((valor*iva)/100.0))*aliqicms1/100.0;
					Double stexterno = valor*aliqicms2/100.0;
					Double vlst =  stinterno - stexterno;
					
					ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());
					
					if(tipofj.equals("F")){
						if(tributacao.getAliqicms()!=null && tributacao.getAliqicms().doubleValue() != 0.0 && 
						   tributacao.getIvapf()!=null && tributacao.getIvapf().doubleValue() != 0.0 && ped.getPedidoTp()!=20 &&
						   parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))){						
							
							vlst = valor*tributacao.getIvapf()/100.0;
						
						}
					}
					
					if(tipofj.equals("F")){
						if(parametroFilial.getFiliaisAplicaStPF().equals("N"))
							vlst = 0.0;
					}
					
					vlst = DoubleUtils.arredondarCima(vlst,2) * it.getPedidoItemQtd();
					totalst = totalst+vlst;
				}
			}
		}
		
		return totalst;
	}


	private void manifestoEletronico() {
		
		NegocioBases negocioBases = new NegocioBases(this);
		
		UtilsComunicacao comunicacao = new UtilsComunicacao(this, this);
		
		String manifesto = comunicacao.retornarManifestoEletronico(rca,imei, mac);
		
		if (manifesto != null) {
			negocioBases.persistirParametroManifestoEletronico(manifesto);
		} else {
			negocioBases.persistirParametroManifestoEletronico("N");
		}
		
		
	}


}
