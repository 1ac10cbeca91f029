package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utils.BackupEvbera;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// Data-communication screen: sends orders, fetches messages and downloads
// files and databases over FTP and HTTP.
public class ComunicacaoActivity extends FragmentActivity {

	private  Parametro parametro;
	private  NegocioPedido negocioPedido;
	private Motivoatendimento m;
	private String banco;
    private int porta;
    private DialogSincronizacaoCompleta dialogSinc;

	ObjetoEnvio pedidoEnvio;

	private String msgretorno = "";
	private ProgressDialog dialog;
	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;
	StringBuilder retorno;
	private ServicoEmail servicoEmail;
	boolean erroretorno = false;
	boolean syncBlock = false;

	
	private void enviarpedidosservidor(List<Pedido> pedidosSelecionados) {
		response = null;
		httpParams = null;
		httpClient = null;
		erroretorno = false;

		try {
			pedidoEnvio  = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
			pedidoEnvio = enviarPedidos(pedidoEnvio,"1");
			
           //Processa pedidos FV, clientes ja enviados e bloqueados e pedidos deletados na rota.
			processoPedidoFVEnviado(pedidoEnvio);
			
			processoClienteBloqueado();
			
            processoTipoRota();
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretorno = "Erro ao enviar dado(s)!";
			return;
		} finally {
			dialog.dismiss();
		}
	}


	private void atualizarMensagens() {

		try {
			HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			new DefaultHttpClient(httpParams);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet("http://"
					+ parametro.getParametroServidorOnline()
					+ ":"
					+ porta
					+ "/EVBERAWebService/rest/service/mensagens/"
					+ parametro.getParametroCodRca());
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);
			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			String output;
			StringBuilder retorno = new StringBuilder();
			while ((output = br.readLine()) != null) {
				retorno.append(output);

			}
			Type collectionType = new TypeToken<List<Mensrca>>() {
			}.getType();
			List<Mensrca> listamensrca = new GsonBuilder().serializeNulls()
					.create().fromJson(retorno.toString(), collectionType);

			if (listamensrca != null && listamensrca.size() > 0) {
                for (Mensrca mensrca: listamensrca) {
                    servicoEmail.inserirMensagemRca(mensrca);
                }

				msgretorno = "Mensagens Atualizadas!";
			} else {
				msgretorno = "Não existem novas mensagens!";
			}

			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();

		} catch (IOException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} finally {
			dialog.dismiss();
		}
	}
	private void baixaDadosEvbera(String caminho,Parametro parametro) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        if(banco != null && !banco.equals("")) {
            intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca() + "/evbera_erp.zip");
        }
        else {
            intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/evbera_erp.zip");
        }

        String arquivo = null;
        if(banco != null && !banco.equals("")) {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/";
        }
        else {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
        }

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 2);
	}

	private void baixaDadosEvberaSinc(String caminho,Parametro parametro) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        if(banco != null && !banco.equals("")) {
            intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca() + "/evbera_erp.zip");
        }
        else {
            intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/evbera_erp.zip");
        }

        String arquivo = null;
        if(banco != null && !banco.equals("")) {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/";
        }
        else {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
        }

		intent.putExtra("local_folder", arquivo);
		intent.putExtra("close_ui", "true");
		syncBlock = false;
		startActivityForResult(intent, 14);
		while(syncBlock);
	}
	
	private void baixaDadosInfoDB(String caminho,Parametro parametro, Boolean sincronizacao) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        if(banco != null && !banco.equals("")) {
            intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
        }
        else {
            intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
        }

        String arquivo = null;
        if(banco != null && !banco.equals("")) {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/";
        }
        else {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
        }

		intent.putExtra("local_folder", arquivo);
		intent.putExtra("close_ui", "true");

		if(!sincronizacao)
            startActivityForResult(intent, 11);
        else
            startActivityForResult(intent, 12);
	}
	
	private void baixaDadosClientes(String caminho,Parametro parametro) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        if(banco != null && !banco.equals("")) {
            intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca() + "/clientes.zip");
        }
        else {
            intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/clientes.zip");
        }

        String arquivo = null;
        if(banco != null && !banco.equals("")) {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/";
        }
        else {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
        }

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 6); //inicia activity com o resultado de volta..
	}
	
	private void baixaDadosNfce(String caminho,Parametro parametro) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        if(banco != null && !banco.equals("")){
            intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca() + "/nfce.zip");
        }
        else{
            intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/nfce.zip");
        }

        String arquivo = null;
        if(banco != null && !banco.equals("")) {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/";
        }
        else {
            arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
        }

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 8); //inicia activity com o resultado de volta..
	}
	
	private Boolean existeInformacoesDB(Parametro parametro){
		
		FTPClient ftp = new FTPClient();
		try {
			
			String directoryName = null;
			
			if(banco != null && !banco.equals("")) {
				directoryName = "/Android/evbera_android/" + banco + "/RCA"+ parametro.getParametroCodRca();
			}
			else
				directoryName = "/Android/evbera_android/RCA"+ parametro.getParametroCodRca();
			
			ftp.setConnectTimeout(10);
			ftp.setDefaultTimeout(10);
			ftp.connect(parametro.getParametroServidorFTP(), Integer.parseInt(parametro.getParametroPortaFTP()));
			ftp.login(parametro.getParametroUsuarioFTP(), parametro.getParametroSenhaFTP());
			ftp.setSoTimeout(10);
			ftp.enterLocalPassiveMode();
			ftp.changeToParentDirectory();
			directoryName = ftp.printWorkingDirectory()+directoryName;
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			FTPFile[] arquivos = ftp.listFiles(); // Obtenho a lista de
													// arquivos

			if (arquivos != null && arquivos.length > 0) {
				for (FTPFile ftpFile : arquivos) {
					if(ftpFile.getName().equalsIgnoreCase("InformacoesVersaoDB.txt"))
						return true;
				}
			}
			
			ftp.logout();
			ftp.disconnect();
			
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	

	private void backupDadosEvbera() {
		BackupEvbera backupEvbera = new BackupEvbera(this);
		backupEvbera.exportDB();
	}

	private void restoreDadosEvbera(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDB(msg, exclusao);
		
		reiniciarContextos();
	}

	private void restoreDadosEvberaTabelas(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDBTabelas(msg, exclusao);
		
		reiniciarContextos();
	}

	private void baixaImagens(Boolean issinc) {

        if (issinc) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dialogSinc.getTxtbaixandoimagens().setText("Recebendo Imagens...");
                    dialogSinc.getTxtbaixandoimagens().setTextSize(18);
                    dialogSinc.getTxtbaixandoimagens().setTextColor(Color.BLACK);
                }

            });
        }
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando imagens...");
		intent.putExtra("remote_file1", "/Android/imagens.zip");
		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		intent.putExtra("local_folder", arquivo);
        if(issinc) {
            intent.putExtra("close_ui", "true");
            intent.putExtra("ftp_overwrite", "overwrite");

            startActivityForResult(intent, 15);
        }
        else
		    startActivityForResult(intent, 4); //inicia activity com o resultado de volta..
	}

	private void baixaEstoqueComissao() {
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando atualizações estoque...");
		intent.putExtra("remote_file1", "/Android/evbera_android/RCA"+ parametro.getParametroCodRca() + "/ATUALIZAESTOQUEDB.txt");
		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/"; 
		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 5); //inicia activity com o resultado de volta..
	}
	
	private void baixaEstruturaBancoFtp() {

		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://ftp.vendor.example");
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", "<ftp-username>");
		intent.putExtra("ftp_password", "<ftp-password>");
		
		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else {
			intent.putExtra("ftp_pasv", "true");
		}
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Atualizando estrutura do banco...");
		String diretorioFtp = null;

		diretorioFtp = "/versoes/alteracao_db.txt";

		intent.putExtra("remote_file1", diretorioFtp);
		String arquivo = null;

		arquivo = Environment.getExternalStorageDirectory()
				+ "/evbera/modulosfv";

		try {
			intent.putExtra("local_folder", arquivo);

			startActivityForResult(intent, 3); // inicia activity com o resultado de volta..
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Erro ao atualizar estrutura do banco! Contate o suporte!",
					Toast.LENGTH_LONG).show();

		}
	}

	private void instalarModulos() {
		instalarFV();
	}

}
