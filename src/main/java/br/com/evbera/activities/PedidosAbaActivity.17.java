package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.ObjetoRetorno;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.Utils;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PedidosAbaActivity extends TabActivity
{ 
  private NegocioParametro negocioParametro;
  private Pedido pedido;
  private String tpMenu;
  private Parametro parametro;
  public String isVendaManifesto = "";
  private NegocioPedido negocioPedido;
  private String msgretorno = "";
  private String msgretornoaux = "";
  private Runnable carregarListaEnvio = new Runnable()
  {
	  public void run()
	  {
		  onResumeEnvioNota();
	  }
  };
  DialogOptions dialogOptions;



  public void atualizarRetorno(final String tipo, final Pedido p)
  {
		final ProgressDialog dialog = new ProgressDialog(PedidosAbaActivity.this);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				Utils.showToast(PedidosAbaActivity.this, "Atualização cancelada!");
			}
		});
		dialog.setTitle("Aguarde...");
		dialog.setMessage("Atualizando Retornos");
		dialog.show();

      Thread t = new Thread(){
         public void run()
         {
        	 try
             { 
               msgretornoaux = "";
               msgretorno = "";
        	   Boolean passouretorno = false;
               HttpResponse response; 
               Boolean pegaretorno,retornoUnico;
               int porta = negocioParametro.getPorta();

                 //Configuração HTTP de tempo   
                 HttpParams httpParams = new BasicHttpParams();
                 int timeoutConnection = 10000;
                 HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                 int timeoutSocket = 10000;
                 HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
                 DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                 SimpleDateFormat dateFormateRtorno = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                 if(tipo.equals("0"))
                 {
             	  retornoUnico = false;
             	  List<Pedido> listaAguardando =  negocioPedido.retornaTodosPedidosAguardandoPendente(isVendaManifesto,"N");
             	  List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();
            	  
            	  for(final Pedido ped:listaAguardando)
            	  {
                      final Retorno r = new Retorno();
                      r.setDataFiltro(ped.getPedidoData());
                      final RetornoPK pk = new RetornoPK();
                      pk.setNumpedandroid(ped.getPedidoNumero());
                      pk.setRca(ped.getPedidoRca());
                      r.setPk(pk);
                      r.setDataRetorno(ped.getPedidoDataRetorno());
                      r.setDataPedido(ped.getPedidoData());
                      listaPedidosParaRetorno.add(r);
            	  } 
                  ObjetoRetorno objretorno = new ObjetoRetorno();
                  objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);
                          
                  pegaretorno = true;
                  HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/updateRetornos");
                  postRequest.setParams(httpParams);
                  Gson gson1 = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
                  StringEntity inputEnvio = new StringEntity(gson1.toJson(objretorno),"UTF-8");
              	  inputEnvio.setContentType("application/json; charset=UTF-8");
             	  inputEnvio.setContentEncoding("UTF-8");
             	  postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
                  postRequest.addHeader("accept", "application/json"); 
                  postRequest.setEntity(inputEnvio);
                  response = httpClient.execute(postRequest);
                }
                else
                {                 
              	  if(p.getPedidoDataRetorno()!= null && !p.getPedidoDataRetorno().equals(""))
                    {
              	       Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
            	       Date now = new Date(); 
            	       if(now.after(dtretorno))
            	       {
            	    	   pegaretorno = true;
            	       }
            	       else
            	       {
            	    	   pegaretorno = false;
            	       }
                    }
                    else
                    {
            	       pegaretorno = true;
                    }
            	    retornoUnico = true;
            	    SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy"); 
            	    SimpleDateFormat dateformat2 = new SimpleDateFormat("dd-MM-yyyy");
            	    Date dt = dateformat.parse(p.getPedidoData()); 
            	    String data = dateformat2.format(dt);
                    HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/retornoPedido/"+String.valueOf(p.getPedidoRca())+"/"+String.valueOf(p.getPedidoNumero())+"/"+data);
                    getRequest.addHeader("accept", "application/json");
                    getRequest.setParams(httpParams);
                    response = httpClient.execute(getRequest);
                }

          		BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent()))); 
          	    String output = ""; 
          		StringBuilder saida = new StringBuilder();     
          		while ((output = br1.readLine()) != null)
          		{      		          	
	          		saida.append(output);
	            }  
              //Convertendo JSON em Objetos
          		GsonBuilder builder = new GsonBuilder();
          		JsonDeserializer<Date> o = new JsonDeserializer<Date>()
          		{
          			public Date deserialize(JsonElement json, Type typeOfT,
          			JsonDeserializationContext context) throws JsonParseException
          			{

          				return new Date(json.getAsJsonPrimitive().getAsLong());
          			}

          		};
          		builder.registerTypeAdapter(Date.class, o);
          		Gson gson = builder.create();
              
          		if(retornoUnico)
                {
                     ObjetoEnvio pedidoRetorno = 
                     gson.fromJson(saida.toString(),ObjetoEnvio.class);
                     if(pedidoRetorno != null)
                     {
                     	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                     	  if(pedidoRetorno.getListaDeRetornos() != null && !pedidoRetorno.getListaDeRetornos().isEmpty())
                    	  {
                    		  retornoPedidoUnico(pegaretorno,pedidoRetorno,dateFormat);
                    	  }
                    	  else
                    	  {
                    		  if(!pegaretorno)
                      		  {
                        		 msgretorno = "Retorno ainda não disponível!";
                      		  }
                              else
                              {
                                 Pedido pedido = negocioPedido.retornarPedidoData(String.valueOf(p.getPedidoNumero()),p.getPedidoData());
                                 pedido.setPedidoPosicao("P");
                                 negocioPedido.persistirPedido(pedido,null);
                                 msgretorno = "Retorno Atualizado! Pedido Pendente!";
                              }
                    	  }                      
          			 }
                }
                else
                { 
		          	    ObjetoRetorno pedidoRetorno = 
		          	    gson.fromJson(saida.toString(),ObjetoRetorno.class);
		          	    String data = "";
		          	    if(pedidoRetorno != null)
		          	    {
			          	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
							if(pedidoRetorno.getListaRetorno() != null && !pedidoRetorno.getListaRetorno().isEmpty())
			          	    {
			          		   for(final Retorno re:pedidoRetorno.getListaRetorno())
			          		   {
			          			    if(re != null && re.getPk().getNumped() != null && re.getPk().getNumped() > 0)
				          		    {
			          			    	data = "";
								      	if(re.getDataPedido() != null)
								      	{
								      	  data = re.getDataPedido();
								      	}  
								      	
								      Pedido p = null;
								      if(data != null && !data.equals(""))
								      {
								       p = negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()),data);
								      }
								      else
								      {
								    	p =  negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								      }
			          			      if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
			          			      {
			          			
											negocioPedido.inserirRetorno(re);
							      			if(re.getStatus() != null && re.getStatus().equals("F"))
							      			{
							      				String statuss;
							      				if(re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO"))
							      				{
							      				  statuss = "A";
							      				}
							      				else
							      				{
							      				  statuss = "E";
							      				}
							      				if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
							      				{
							      			      p.setPedidoPosicao(statuss);
							      			      negocioPedido.persistirPedido(p,null);
							      			      passouretorno = true;
							      				}
							      			}
							      			else
							      			{
							      			        if(p.getPedidoPosicao().equals("A"))
							      			        {
										  			    if(p.getPedidoDataRetorno()!= null && !p.getPedidoDataRetorno().equals(""))
										  				{
										  					   Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
										           		       Date now = new Date(); 
										           		       if(now.after(dtretorno))
										           		       {
										           			      if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
											          			  {
											           		       p.setPedidoPosicao("P");
											           		       negocioPedido.persistirPedido(p,null);
											           		       msgretornoaux = "\n Alguns Pedidos não foram enviados!"+
											           		                       " Verifique na aba de Pendentes!";
											           		       passouretorno = true;
											           			  }
										           		       }
										  				}
										  				else
										  				{
										  					   if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
										          			   {
										  						p.setPedidoPosicao("P");
										  						negocioPedido.persistirPedido(p,null);
										  						msgretornoaux = "\n Alguns Pedidos não foram enviados!"+
										  								           " Verifique na aba de Pendentes!";
										  						passouretorno = true;
										          			   }
										  				}
							      			        }
							      			}
			          			      }
			          		        }
			          		        else
			          		        {
			          		    	data = "";
								      	if(re.getDataPedido() != null)
								      	{
								      	  data = re.getDataPedido();
								      	}  
								      Pedido p = null;
								      if(data != null && !data.equals(""))
								      {
								       p = negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()),data);
								      }
								      else
								      {
								    	p =  negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								      }
								      
			          			      if(p.getPedidoPosicao().equals("A"))
			          			      {
			          			    	if(p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals(""))
			          			    	{
			          			    		    Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
			     		          		        Date now = new Date(); 
			     		          		        if(now.after(dtretorno))
			     		          		        {
			     		          		        	if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
										            {
			     		          		                p.setPedidoPosicao("P");
			     		          		                negocioPedido.persistirPedido(p,null);
			     		          		                msgretornoaux = "\n Alguns Pedidos não foram enviados!"+
			     		          		                		        " Verifique na aba de Pendentes!";
			     		          		                passouretorno = true;
										            }
			     		          		        }
			          			    	}
			          			    	else
			          			    	{
			          			    		   if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
					          				   {
			          			    		      p.setPedidoPosicao("P");
					          					  negocioPedido.persistirPedido(p,null);
					          					  msgretornoaux = "\n Alguns Pedidos não foram enviados!"+
 		          		                		                      " Verifique na aba de Pendentes!";
					          					  passouretorno = true;
					          				   }
			          			    	}
			          			      }
			          		        }
			          		     
			          	       }
			          		   
			          		   if(passouretorno)
			          		   {
			          			   msgretorno = "Retornos Atualizados!"; 
			          		   }
			          		   else
			          		   {
			          			   msgretorno = "Nenhum Retorno disponível para ser atualizado! Tente novamente mais tarde!";
					           }
			          	
			          	    }
			          	    else
			          	    {
			          		    if(pedidoRetorno.getListaPedidosRetorno() != null && !pedidoRetorno.getListaPedidosRetorno().isEmpty())
			          		    {
			          		    	   for(final Retorno r:pedidoRetorno.getListaPedidosRetorno())
						          		{
						          				 data = "";
								      	if(r.getDataPedido() != null)
								      	{
								      	  data = r.getDataPedido();
								      	}  
								      	
								     final Pedido p;
								      if(data != null && !data.equals(""))
								      {
								       p = negocioPedido.retornarPedidoData(String.valueOf(r.getPk().getNumpedandroid()),data);
								      }
								      else
								      {
								    	p =  negocioPedido.retornaPedido(String.valueOf(r.getPk().getNumpedandroid()));
								      }
			          			      if(p.getPedidoPosicao().equals("A"))
			          			      {
										 if(p.getPedidoDataRetorno()!=null && !p.getPedidoDataRetorno().equals(""))
										 {
											  Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
											  Date now = new Date(); 
											  if(now.after(dtretorno))
											  {
												  if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
												  {
													   p.setPedidoPosicao("P");
												       negocioPedido.persistirPedido(p,null);
												  }
											  }
										 }
										 else
										 {
											 if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
			          			    	     {
											   p.setPedidoPosicao("P");
			          					       negocioPedido.persistirPedido(p,null); 
											 }
										 }
			          			      }
						          		} 	
			          		    }
			          		    else
			          		    {
			          		    	msgretorno = "Não há pedidos para atualizar retornos!";
			          		    }
			          	     		          	
			          	    }
		          	    }
                }
        
              httpClient.getConnectionManager().shutdown();
         
             }
             catch(Exception e)
             {
            	msgretorno = "Erro ao receber Retorno!"+e.getMessage();
             }
			finally
			{
				dialog.dismiss();
				if(dialogOptions != null &&
						dialogOptions.isShowing())
				{
					dialogOptions.dismiss();
				}
				runOnUiThread(msgRetornoThread);
				runOnUiThread(carregarListaEnvio);
			}

         }
         
      };
     	  
      t.start();
  }

  private void retornoPedidoUnico(Boolean pegaretorno,ObjetoEnvio pedidoRetorno,SimpleDateFormat dateFormat)
  {

	  Pedido p;
	  for(final Retorno re:pedidoRetorno.getListaDeRetornos())
	  {
      	String data = "";
      	if(re.getData() != null)
      	{
      	 data =  dateFormat.format(re.getData());
      	}
      	p = negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()),data);
        if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
        {
	        negocioPedido.inserirRetorno(re);
	        if(re.getStatus() != null && re.getStatus().equals("F"))
	        {
	            String statuss;
			    if(re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO"))
				{
				  statuss = "A";
				}
				else
				{
				  statuss = "E";
				}
	            if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
			    {
			      p.setPedidoPosicao(statuss);
			      negocioPedido.persistirPedido(p,null);
			      msgretorno = "Retorno atualizado com sucesso!";
			    }
	        }
            else
            {
                if(p.getPedidoPosicao().equals("A"))
      			{
            		if(pegaretorno)
		                {
		        		  if(p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0)
						  {
		                     p.setPedidoPosicao("P");
		                     negocioPedido.persistirPedido(p,null);
		                     msgretorno = "Retorno atualizado! Pedido Pendente!";
						  }
		                }
		                else
		                {
		            	     msgretorno = "Retorno ainda não disponível!";
		                }
      			}
            }
        }
	  }
  }

  private void botoesPedidos()
  {
	   Button btnmoreped = (Button) findViewById(R.id.btnmoreped);
       btnmoreped.setOnClickListener(new View.OnClickListener(){

           public void onClick(View v)
           {
       	       tpMenu = "1";
        	   openOptionsMenu();
           }
       });
       
       Button btnovoped = (Button) findViewById(R.id.btnovoped);
       btnovoped.setOnClickListener(new View.OnClickListener(){
    	 public void onClick(View v)
    	 {
    		novoPedido();
    	 }
     });
       
       Button btatretped = (Button) findViewById(R.id.btatretped);
   	   if(isVendaManifesto != null && isVendaManifesto.equals("S"))
       {
         btatretped.setVisibility(View.GONE);
       }
       else
       {
           btatretped.setVisibility(View.VISIBLE);
           btatretped.setOnClickListener(new View.OnClickListener(){
       	 public void onClick(View v)
       	 {
       		acaoAtualizarRetorno();
       	 }
         });
       }
       
       Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadoped);
       btfiltroavancadoped.setOnClickListener(new View.OnClickListener(){
    	 public void onClick(View v)
    	 {
    		 filtroAvancado();
    	 }
     });
  }
  
  private void botoesAguardando()
  {
	   Button btnmoreped = (Button) findViewById(R.id.btnmorepedag);
       btnmoreped.setOnClickListener(new View.OnClickListener(){

           public void onClick(View v)
           {
       	       tpMenu = "1";
        	   openOptionsMenu();
           }
       });
       
       Button btnovoped = (Button) findViewById(R.id.btnovopedag);
       btnovoped.setOnClickListener(new View.OnClickListener(){
    	 public void onClick(View v)
    	 {
    		novoPedido();
    	 }});
       
       Button btatretped = (Button) findViewById(R.id.btatretpedag);
   	   if(isVendaManifesto != null && isVendaManifesto.equals("S"))
       {
         btatretped.setVisibility(View.GONE);
       }
       else
       {
           btatretped.setVisibility(View.VISIBLE);
           btatretped.setOnClickListener(new View.OnClickListener(){
       	 public void onClick(View v)
       	 {
       		acaoAtualizarRetorno();
       	 }
         });
       }
       
       Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedag);
       btfiltroavancadoped.setOnClickListener(new View.OnClickListener(){
    	 public void onClick(View v)
    	 {
    		 filtroAvancado();
    	 }
     });
  
  }

}
