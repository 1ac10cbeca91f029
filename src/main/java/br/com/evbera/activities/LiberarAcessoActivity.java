/*
 * Collects a rep code, user and password, sends them with the device identifier, MAC address and
 * app version to a remote web service, and unlocks the app when the reply body is exactly "true".
 * onCreate prefills the rep code from the stored parameter record, gathers the device identifiers
 * and version, and reads the ATUALIZACAO extra. The send button calls buscardados, which validates
 * the form and runs verificaAcesso on a worker thread. On success the parameter record is marked
 * as released and the activity finishes with result 24 when opened with ATUALIZACAO "S", otherwise
 * 23; the back button finishes with the same codes.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LiberarAcessoActivity extends Activity{
	private EditText edtRrca;
	private EditText edtUsuario;
	private EditText edtSenha;
	private Button btnenviar;
	/**
	 * Filled from the form by buscardados and then read by the worker thread when it calls
	 * verificaAcesso.
	 */
	private String rca;
	private String usuario;
	private String senha;
	/**
	 * Device identifier sent to the service: the telephony device id, or the Wi-Fi MAC address
	 * when that id is null or empty.
	 */
	private String imei;
	private String mac;
	private String versao;
	private PackageInfo packageInfo;
	/**
	 * Reply body from verificaAcesso, which the worker thread compares with "true".
	 */
	String retornoAcesso;
	/**
	 * Text shown by excecao; it is assigned just before each runOnUiThread(excecao).
	 */
	String msg;
	ProgressDialog dialog;
	/**
	 * True only when the launching intent has ATUALIZACAO equal to "S"; it selects result code 24
	 * instead of 23.
	 */
	Boolean isatualizacao=false;
	private Parametro parametro;
	private NegocioParametro negocioParametro;
	
	// handler para mensage durante a execução
	private Runnable excecao = new Runnable() {
		// Run through runOnUiThread so the toast appears on the UI thread even when msg was set by
		// the worker thread.
		public void run() {
			Toast.makeText(LiberarAcessoActivity.this,msg, Toast.LENGTH_LONG).show();

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liberar_acesso);
		this.edtRrca = (EditText)findViewById(R.liberaracesso.edtRcaPortal);
		this.edtUsuario = (EditText) findViewById(R.liberaracesso.edtUsuarioPortal);
		this.edtSenha = (EditText) findViewById(R.liberaracesso.edtSenhaPortal);
		this.btnenviar = (Button) findViewById(R.liberaracesso.btnEnviarPortal);
		this.negocioParametro = new NegocioParametro(this);

			this.parametro = this.negocioParametro.retornaParametros();
			// Prefills the rep code field from the stored parameter record.
			this.edtRrca.setText(String.valueOf(parametro.getParametroCodRca()));
		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager != null) {
		   imei = telephonyManager.getDeviceId(); // <-- PEGA A IMEI DO CELULAR
		}
		final WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();
        // With no telephony id, for example on a device without telephony, the MAC address is sent
        // in both the identifier and MAC positions.
        if(imei==null || imei.equals("")){
			imei = mac;
		}
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The versionName becomes the last path segment of the request.
		this.versao = packageInfo.versionName;
		isatualizacao=false;
		// A missing bundle, a missing extra or any value other than "S" all leave isatualizacao
		// false.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			String at = bundle.getString("ATUALIZACAO");
			if(at!=null){
				if(at.equals("S")){
					this.isatualizacao=true;
				}else{
					this.isatualizacao=false;
				}
			}else{
				this.isatualizacao=false;
			}
		}else{
			this.isatualizacao=false;
		}
		this.btnenviar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LiberarAcessoActivity.this.buscardados();
				
			}
		});
	}
	/**
	 * Joins the six values as path segments after the liberacaoFV endpoint, sends a GET with an
	 * Accept: application/json header and returns the whole body. On a protocol or I/O error it
	 * shows a toast, dismisses the progress dialog and returns the empty string.
	 */
	public String verificaAcesso(String rca,String usuario,String senha,String imei,String mac,String versao){
		 String acesso ="";
		try{
			 // Permits network access on whichever thread calls this method.
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    StrictMode.setThreadPolicy(policy);
		new DefaultHttpClient();
			DefaultHttpClient httpClient = new DefaultHttpClient();
		String urlportal = "http://portal.example/PortalWebService/rest/service/liberacaoFV/"+
		rca+"/"+
				usuario+"/"+
				senha+"/"+
				imei+"/"+
				mac+"/"+
				versao;
		 URL url = new URL(urlportal);
		    URLConnection urlConnect = url.openConnection();
		    // Connect and read timeouts of 10000 ms, or 10 seconds, each for this URLConnection.
		    urlConnect.setReadTimeout(10000);
		    urlConnect.setConnectTimeout(10000);
		    urlConnect.getInputStream();
		HttpGet getRequest = new HttpGet(urlportal);
		getRequest.addHeader("accept", "application/json");

		HttpResponse response = httpClient.execute(getRequest);
		BufferedReader br2 = new BufferedReader(new InputStreamReader(
				(response.getEntity().getContent())));
		StringBuilder retorno = new StringBuilder();
		String output2;
		 // readLine drops line breaks, so a two-line body "tr" and "ue" is joined into "true".
		 while ((output2 = br2.readLine()) != null) {
			retorno.append(output2);
			}
		 acesso = retorno.toString();
		 httpClient.getConnectionManager().shutdown();
		 System.gc();
		   } catch (ClientProtocolException e) {
				msg= "Erro ao conectar no Servidor!";
				runOnUiThread(excecao);
				e.printStackTrace();
				dialog.dismiss();
			    Thread.interrupted();
			} catch (IOException e) {
				msg= "Erro ao conectar no Servidor!";
				runOnUiThread(excecao);
				e.printStackTrace();
				dialog.dismiss();
			    Thread.interrupted();
			}
		return acesso;
	}
	/**
	 * All three fields must be non-empty and Utils.isOnline must pass before the progress dialog
	 * is shown and the worker thread starts. If either check fails, only a toast is shown.
	 */
	private void buscardados(){
		rca = this.edtRrca.getText().toString();
		usuario = this.edtUsuario.getText().toString();
		senha = this.edtSenha.getText().toString();
		if(rca!=null && !rca.equals("") && senha!=null && !senha.equals("") && usuario!=null && !usuario.equals("")){
			if(Utils.isOnline(this)){
				dialog = ProgressDialog.show(this, "Aguarde...","Buscando Informações ...");

				new Thread() {
					public void run() {
						try {
							Looper.prepare(); // trecho para gerar mensagem sem erro
							retornoAcesso = verificaAcesso(rca,usuario,senha,imei.toString(),mac.toString(),versao);
							// Only the exact body "true" unlocks the app; any other body becomes
							// the toast text.
							if (retornoAcesso.equals("true")){
								// The record is reloaded and saved with aplicativoliberado "S"
								// before finish, so the release is already stored when the caller
								// receives the result.
								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("S");
								negocioParametro.atualizaParametro(parametro);
								if(isatualizacao){
									setResult(24);
								}else{
									setResult(23);
								}
								finish();
							}else {
								msg = retornoAcesso;
								runOnUiThread(excecao);
							}
						dialog.dismiss();
						Thread.interrupted();
						System.gc();
						}catch (Exception e) {
							e.printStackTrace();
							msg = "Erro ao Atualizar Dados!";
							runOnUiThread(excecao);
							dialog.dismiss();
							Thread.interrupted();
						}
					}
				}.start();
			
			
			}else{
				Toast.makeText(this, "Sem conexão com a internet!",Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "Insira todas as Informações!",Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Leaving without a successful check returns the same 24 or 23 code as success, chosen by
	 * isatualizacao.
	 */
	public void onBackPressed() {
		if(isatualizacao){
			setResult(24);
		}else{
			setResult(23);
		}
	    finish();
	}
}
