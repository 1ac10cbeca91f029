package br.com.evbera.activities;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioPedido;
import com.google.gson.GsonBuilder;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;

public class ComunicacaoActivity extends FragmentActivity
{	
	private Parametro parametro;
	
	private NegocioPedido negocioPedido; 
	ObjetoEnvio pedidoEnvio;

	private boolean bok = false;
	private String msgretorno = "";	
	
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	Socket s = null;
	
	/** ENVIO - TIPO 2 */
	private void enviarArquivosTipo2()
	{ 
		try {      
			// ENDEREÇO ONLINE - INTERNET, PORTA: 4321
			s = new Socket(parametro.getParametroServidorOnline(), 4321); //Conecta ao servidor
			
			pedidoEnvio = negocioPedido.retornaObjetoEnvio("0");
			String inputEnvio = new GsonBuilder().serializeNulls().create().toJson(pedidoEnvio);
			
			// TRANSMISSÃO DE DADOS
			dataOutputStream = new DataOutputStream(s.getOutputStream());
			dataInputStream = new DataInputStream(s.getInputStream());
			dataOutputStream.writeUTF(inputEnvio);
			
			String retorno = dataInputStream.readUTF();
			
			if (!retorno.equalsIgnoreCase("ERRO"))
			{	
				ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(retorno, ObjetoEnvio.class);
				if (pedidoRetorno != null)
				{
					bok = true;				
					for (Retorno re : pedidoRetorno.getListaDeRetornos()) 
						negocioPedido.inserirRetorno(re);
					try {
						PedidoEnvio pe;
						Pedido p;
						for (Iterator<PedidoEnvio> iterator = pedidoEnvio.getListaDePedidos().iterator(); iterator.hasNext();) 
						{
							pe = iterator.next();
							p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
							p.setPedidoPosicao("E");
							negocioPedido.persistirPedido(p, null);
						}
					} catch (Exception e) {
						Log.e("RETORNO", e.toString());
					}
				} else bok = false;
				
				msgretorno = "Pedido(s) enviado(s) com sucesso!";
			} else {
				msgretorno = "Erro ao processar pedido(s)!";
			}
		
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao enviar pedido";
			e.printStackTrace();
		} finally {
			if (s != null) { try { s.close(); } catch(IOException e) { e.printStackTrace(); } }
			if (dataOutputStream != null) { try { dataOutputStream.close(); } catch(IOException e) { e.printStackTrace(); } }
			if (dataInputStream != null) { try { dataInputStream.close(); } catch(IOException e) { e.printStackTrace(); } }
		}
	}
}
