package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utils.BackupEvbera;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComunicacaoActivityBkp extends FragmentActivity {
	private ServicoEmail servicoEmail;
	private int porta;
	private Motivoatendimento m;
	StringBuilder retorno;
	private Parametro parametro;
	private String msgretorno = "";
	private ProgressDialog dialog;

	private String banco;

	private void atualizarMensagens() {
		try {

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + this.porta
					+ "/EVBERAWebService/rest/service/mensagens/" + parametro.getParametroCodRca());
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);
			HttpResponse response = httpClient.execute(getRequest);

			BufferedReader reader = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			String output;
			StringBuilder retorno = new StringBuilder();
			while ((output = reader.readLine()) != null) {
				retorno.append(output);

			}

			Type collectionType = new TypeToken<List<Mensrca>>() {
			}.getType();
			List<Mensrca> listamensrca = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);
			
			if (listamensrca != null && listamensrca.size() > 0) {
				for (Mensrca m : listamensrca) {
					servicoEmail.inserirMensagemRca(m);
				}
				this.msgretorno = "Mensagens Atualizadas!";
			}
			else
			{
				this.msgretorno = "Não existem novas mensagens!";
			}


			httpClient.getConnectionManager().shutdown();
			
			
		} catch (ClientProtocolException e) {
			this.msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} catch (IOException e) {
			this.msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} finally {
			dialog.dismiss();
		}

	}

	private void baixaDadosEvbera(final String codRca, final Parametro parametro) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://" + parametro.getParametroServidorFTP(); // pode se colocar
																		// portar ex:
																		// uri =
																		// "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
		if (banco != null && !banco.equals("")) {
			intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/evbera_erp.zip");
		} else {
			intent.putExtra("remote_file1", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/evbera_erp.zip");
		}

		if (existeInformacoesDB(parametro)) {
			if (banco != null && !banco.equals("")) {
				intent.putExtra("remote_file2", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
			} else {
				intent.putExtra("remote_file2", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
			}
		}

		String arquivo = "";
		if (banco != null && !banco.equals("")) {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/";
		} else {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		}

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 2);

	}

	private void baixaDadosClientes(final String codRca, final Parametro parametro) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://" + parametro.getParametroServidorFTP(); // pode se colocar
																		// portar ex:
																		// uri =
																		// "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
		if (banco != null && !banco.equals("")) {
			intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/clientes.zip");
		} else {
			intent.putExtra("remote_file1", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/clientes.zip");
		}

		String arquivo = "";
		if (banco != null && !banco.equals("")) {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/";
		} else {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		}

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 6);

	}

	private void baixaDadosNfce(final String codRca, final Parametro parametro) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://" + parametro.getParametroServidorFTP(); // pode se colocar
																		// portar ex:
																		// uri =
																		// "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
		if (banco != null && !banco.equals("")) {
			intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/nfce.zip");
		} else {
			intent.putExtra("remote_file1", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/nfce.zip");
		}

		String arquivo = "";
		if (banco != null && !banco.equals("")) {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/";
		} else {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		}

		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 8);

	}

	private Boolean existeInformacoesDB(Parametro parametro) {

		FTPClient ftp = new FTPClient();

		String directoryName = "";
		try {
			if (banco != null && !banco.equals("")) {
				directoryName = "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca();
			} else {
				directoryName = "/Android/evbera_android/RCA" + parametro.getParametroCodRca();

			}

			ftp.connect(parametro.getParametroServidorFTP(), 21);
			ftp.login(parametro.getParametroUsuarioFTP(), parametro.getParametroSenhaFTP());
			ftp.enterLocalPassiveMode();
			ftp.changeToParentDirectory();
			directoryName = ftp.printWorkingDirectory() + directoryName;
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(FTPClient.BINARY_FILE_TYPE);
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

			FTPFile[] arquivos = ftp.listFiles();

			if (arquivos != null && arquivos.length > 0) {
				for (FTPFile arq : arquivos) {
					if (arq.getName().equalsIgnoreCase("InformacoesVersaoDB.txt")) {
						return true;
					}
				}

			}

			ftp.logout();
			ftp.disconnect();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void backupDadosEvbera() {
		BackupEvbera mDbHelper = new BackupEvbera(this);
		mDbHelper.exportDB();
	}

	private void restoreDadosEvbera(final String codRca) {
		BackupEvbera mDbHelper = new BackupEvbera(this);
	}

	private void restoreDadosEvberaTabelas(final String codRca) {
		BackupEvbera mDbHelper = new BackupEvbera(this);
	}

	private void baixaImagens() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://" + parametro.getParametroServidorFTP(); // pode se colocar
																		// portar ex:
																		// uri =
																		// "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando imagens...");
		intent.putExtra("remote_file1", "/Android/imagens.zip");

		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 4);

	}

	private void baixaEstoqueComissao() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://" + parametro.getParametroServidorFTP(); // pode se colocar
																		// portar ex:
																		// uri =
																		// "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando atualizações estoque...");
		intent.putExtra("remote_file1", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/ATUALIZAESTOQUEDB.txt");

		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, 5);
	}

	private void baixaEstruturaBancoFtp() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);

		String uri = "ftp://ftp.vendor.example"; // pode se colocar portar ex: uri
														// = "ftp://localhost:21";
		Uri myUri = Uri.parse(uri);
		intent.setDataAndType(myUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", "<FTP_USER>");
		intent.putExtra("ftp_password", "<FTP_PASSWORD>");

		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Atualizando estrutura do banco...");
		String diretorioFtp = "/versoes/alteracao_db.txt";

		intent.putExtra("remote_file1", diretorioFtp);

		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/modulosfv";

		try {
			intent.putExtra("local_folder", arquivo);
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Erro ao atualizar estrutura do banco! Contate o suporte!", Toast.LENGTH_LONG).show();
		}
	}

	private void instalarModulos() {
		instalarFV();
	}

}
