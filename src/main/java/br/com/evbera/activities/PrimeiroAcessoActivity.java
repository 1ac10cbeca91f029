/*
 * Runs the first-access screen: the user enters an RCA code, a user and a password, and a
 * background thread asks the portal web service whether this device is released, sending the
 * device identifiers and app version read in onCreate. On a "true" reply it marks the stored
 * parameters as released, saves the new RCA, stores the electronic-manifest flag and the
 * client-base configuration, and copies files into one folder per base. Fields filled by
 * buscardados are read by the worker thread, and the shared msg field feeds the excecao toast.
 * basesClientes must run before the screen choice, because it sets usavariasbases, which picks
 * BancoActivity or PrincipalActivity.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.classes.BaseCliente;
import br.com.evbera.classes.ObjetoBaseCliente;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class PrimeiroAcessoActivity extends Activity{
	private EditText edtRca, edtUsuario, edtSenha;
	private Button btnenviar;
	/**
	 * rca, usuario and senha are copied from the inputs in buscardados before the worker starts;
	 * imei, mac and versao are captured once in onCreate and reused on every attempt.
	 */
	private String rca, usuario, senha, imei, mac, versao;
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	private PackageInfo packageInfo;
	/**
	 * Created in buscardados and dismissed both by the worker thread and by the catch blocks of
	 * the three HTTP helpers, so those helpers expect it to have been shown already.
	 */
	ProgressDialog dialog;
	/**
	 * Text shown by the excecao runnable; each path sets it right before posting excecao.
	 */
	String msg;
	/**
	 * Raw body from verificaAcesso; only the exact string "true" counts as released, and any other
	 * value is shown as the toast text.
	 */
	String retornoAcesso;
	/**
	 * Set by basesClientes; true only when at least one base was configured, and then it routes to
	 * BancoActivity.
	 */
	private Boolean usavariasbases;
	private NegocioBases negocioBases;


	/**
	 * Posts a long toast with msg on the UI thread. msg is read when the runnable runs, not when
	 * it is posted, so a later assignment before then changes the shown text.
	 */
	private Runnable excecao = new Runnable() {
        public void run() {
        	Toast.makeText(PrimeiroAcessoActivity.this, msg,
					Toast.LENGTH_LONG).show();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primeiro_acesso);
		usavariasbases = false;
		edtRca 		= (EditText) findViewById(R.id.edtRcaPortal);
		edtUsuario	= (EditText) findViewById(R.id.edtUsuarioPortal);
		edtSenha 	= (EditText) findViewById(R.id.edtSenhaPortal);
		btnenviar 	= (Button)   findViewById(R.id.btnEnviarPortal);
		// The IMEI is taken only when the telephony service exists; otherwise imei stays null and
		// falls back to the MAC below.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
		}
		WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		mac = wifiInf.getMacAddress();
		// An empty or absent device id is replaced by the MAC, so the imei path segment sent in
		// verificaAcesso has a value.
		if ((imei == null) || (imei.equals(""))) {
			imei = mac;
		}
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versao = packageInfo.versionName;

		// The button and menu item 1 both lead to buscardados.
		btnenviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				buscardados();

			}
		});
	}

	/**
	 * Sends the six values as path segments in the order rca/usuario/senha/imei/mac/versao and
	 * returns the response body. It returns "" when a network error is caught, so the caller takes
	 * its not-released branch.
	 */
	public String verificaAcesso(String rca, String usuario, String senha, String imei, String mac, String versao){
	    String acesso = "";
	    try {
	        // Relaxes StrictMode for the calling thread so network I/O there is not flagged.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	        new DefaultHttpClient();
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        String urlportal = "http://portal.example/PortalWebService/rest/service/liberacaoFV/" + rca + "/" + usuario + "/" + senha + "/" + imei + "/" + mac + "/" + versao;
	               URL url = new URL(urlportal);
	               // Opening this stream with 10-second timeouts makes an unreachable server throw
	               // IOException here, reaching the catch before the HttpGet is sent.
	               URLConnection urlConnect = url.openConnection();
	               urlConnect.setReadTimeout(10000);//timeout in milliseconds
	               urlConnect.setConnectTimeout(10000);//timeout in milliseconds
	               urlConnect.getInputStream();
	        // definindo a url com parametros como o GET
	        HttpGet getRequest = new HttpGet(urlportal);
	            //adicionando o request header "Accept"
	            //para application/json
	            getRequest.addHeader("accept", "application/json");
	            //executando e recebendo o response HttpResponse
	            HttpResponse response = httpClient.execute(getRequest);
	            //lendo o response em buffered
	            BufferedReader leitor = new BufferedReader(
	            new InputStreamReader(response.getEntity().getContent()));
	            // readLine drops line terminators, so a body of "tr" and "ue" on two lines becomes
	            // "true".
	            String s;
	            StringBuilder retorno = new StringBuilder();
	            while ((s = leitor.readLine()) != null) {
	                retorno.append(s);
	                  }

	            acesso = retorno.toString();

	            // Releases the connections held by this client instance; a new client is built on
	            // each call.
	            httpClient.getConnectionManager().shutdown();
				System.gc();

	        } catch (ClientProtocolException e) {
				msg = "Erro ao conectar no Servidor!";
				runOnUiThread(excecao);
	            e.printStackTrace();
				dialog.dismiss();
				// Thread.interrupted clears the current thread's interrupt flag; its return value
				// is ignored.
				Thread.interrupted();
	        } catch (IOException e) {
				msg = "Erro ao conectar no Servidor!";
				runOnUiThread(excecao);
	            e.printStackTrace();
				dialog.dismiss();
				Thread.interrupted();
			}

	    return acesso;
	}

	/**
	 * Requests the client-base configuration for usuario and maps the JSON onto ObjetoBaseCliente,
	 * returning null when a network error is caught; basesClientes treats null as "N".
	 */
	private ObjetoBaseCliente retornarBasesClientes(){
        ObjetoBaseCliente obj = null;
        try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			new DefaultHttpClient();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String urlportal = "http://portal.example/PortalWebService/rest/service/baseCliente/" + usuario;
            URL url = new URL(urlportal);
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);//timeout in milliseconds
            urlConnect.setConnectTimeout(10000);//timeout in milliseconds
            // Here the probe stream is closed right after opening, unlike the other two helpers.
            urlConnect.getInputStream().close();
			// definindo a url com parametros como o GET
			HttpGet getRequest = new HttpGet(urlportal);
            //adicionando o request header "Accept"
            //para application/json
            getRequest.addHeader("accept", "application/json");
            //executando e recebendo o response HttpResponse
            HttpResponse response = httpClient.execute(getRequest);
            //lendo o response em buffered
            BufferedReader leitor = new BufferedReader(
            new InputStreamReader(response.getEntity().getContent()));
            String s;
            StringBuilder retorno = new StringBuilder();
            while ((s = leitor.readLine()) != null) {
                retorno.append(s);

            }
            GsonBuilder builder = new GsonBuilder();
            // Date fields arrive as numbers of epoch milliseconds, so a value of 1000 becomes a
            // Date one second after the epoch.
            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
              public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                      throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
              }
            });
            Gson gson = builder.create();

            obj = gson.fromJson(retorno.toString(), ObjetoBaseCliente.class);
            httpClient.getConnectionManager().shutdown();
			System.gc();
            
        } catch (ClientProtocolException e) {
			msg = "Erro ao conectar no Servidor!";
			runOnUiThread(excecao);
            e.printStackTrace();
			dialog.dismiss();
			Thread.interrupted();
        } catch (IOException e) {
			msg = "Erro ao conectar no Servidor!";
			runOnUiThread(excecao);
            e.printStackTrace();
			dialog.dismiss();
			Thread.interrupted();
        }

        return obj;
    }

	
	/**
	 * Same request flow as retornarBasesClientes against the manifest endpoint, but the body is
	 * parsed as a single JSON string value; null on a caught network error.
	 */
	private String retornarManifestoEletronico(){
        String obj = null;
        try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			new DefaultHttpClient();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String urlportal = "http://portal.example/PortalWebService/rest/service/manifestoEletronico/" + usuario;
            URL url = new URL(urlportal);
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);//timeout in milliseconds
            urlConnect.setConnectTimeout(10000);//timeout in milliseconds
            urlConnect.getInputStream();
			// definindo a url com parametros como o GET
			HttpGet getRequest = new HttpGet(urlportal);
            //adicionando o request header "Accept"
            //para application/json
            getRequest.addHeader("accept", "application/json");
            //executando e recebendo o response HttpResponse
            HttpResponse response = httpClient.execute(getRequest);
            //lendo o response em buffered
            BufferedReader leitor = new BufferedReader(
            new InputStreamReader(response.getEntity().getContent()));
            String s;
            StringBuilder retorno = new StringBuilder();
            while ((s = leitor.readLine()) != null) {
                retorno.append(s);

            }
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
              public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                      throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
              }
            });
            Gson gson = builder.create();

            obj = gson.fromJson(retorno.toString(), String.class);
            httpClient.getConnectionManager().shutdown();
			System.gc();
            
        } catch (ClientProtocolException e) {
			msg = "Erro ao conectar no Servidor!";
			runOnUiThread(excecao);
            e.printStackTrace();
			dialog.dismiss();
			Thread.interrupted();
        } catch (IOException e) {
			msg = "Erro ao conectar no Servidor!";
			runOnUiThread(excecao);
            e.printStackTrace();
			dialog.dismiss();
			Thread.interrupted();
        }

        return obj;
    }

	
	/**
	 * Validates the inputs and connectivity on the UI thread, then does all network and storage
	 * work on a new thread behind a progress dialog.
	 */
	private void buscardados() {
		rca = edtRca.getText().toString();
		usuario = edtUsuario.getText().toString();
		senha = edtSenha.getText().toString();
		// getText().toString() yields a string, so the empty checks decide; any blank field stops
		// here with a toast.
		if (rca == null || rca.equals("") || senha == null || senha.equals("")|| usuario == null || usuario.equals("")) {
			Toast.makeText(PrimeiroAcessoActivity.this, "Insira todas as Informações!",
					Toast.LENGTH_LONG).show();
		} else {

			// The dialog and worker start only when Utils.isOnline returns true.
			if (Utils.isOnline(this)) {
				dialog = ProgressDialog.show(this, "Aguarde...",
						"Buscando Informações ...");
				new Thread() {
					public void run() {
						try {
							// Prepares a Looper for this worker so code that needs one can run
							// here; each click starts a fresh thread, so prepare runs once per
							// thread.
							Looper.prepare();
							negocioParametro = new NegocioParametro(						
									PrimeiroAcessoActivity.this);
					
							// Parameters are loaded before the access check so they can be updated
							// right after a "true" reply.
							parametro = negocioParametro.retornaParametros();
							retornoAcesso = verificaAcesso(rca, usuario, senha, imei.toString(), mac.toString(), versao);
							
							if (retornoAcesso.equals("true")) {
								parametro.setLiberadoportal("S");
								// The previous RCA is kept as text and passed with the updated
								// object to atualizarParametroPrimeiroAcesso.
								String codrcaant = String.valueOf(parametro.getParametroCodRca());
									// A non-numeric rca such as "12a" makes Integer.valueOf throw
									// NumberFormatException, handled by the catch below.
									parametro.setParametroCodRca(Integer.valueOf(rca));

								negocioParametro.atualizarParametroPrimeiroAcesso(parametro, codrcaant);
							//ativando o manifesto eletrônico.
							manifestoEletronico();
							//configurando multibases
							basesClientes();
							// The manifest and base setup above run first; basesClientes has
							// already set usavariasbases when this branch reads it.
							Intent intent;
							if (usavariasbases) {
								intent = new Intent(PrimeiroAcessoActivity.this, BancoActivity.class);
							}else{
								intent = new Intent(PrimeiroAcessoActivity.this, PrincipalActivity.class);
							}
							startActivity(intent);
							// finish removes this screen, so back from the next activity does not
							// return to it.
							finish();
															
							} else {
								msg = retornoAcesso;
								runOnUiThread(excecao);
							}

							// Reached on both the released and the refused branch, so the dialog
							// is closed either way.
							dialog.dismiss();
							Thread.interrupted();
							System.gc();
						} catch (Exception e) {
							e.printStackTrace();
							msg = retornoAcesso;
							runOnUiThread(excecao);
							dialog.dismiss();
							Thread.interrupted();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											PrimeiroAcessoActivity.this,
											"Erro ao Atualizar Dados!",
											Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}.start();
			} else {
				Toast.makeText(PrimeiroAcessoActivity.this,
						"Sem conexão com a internet!", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Stores "S" and sets usavariasbases only when the server flag is true and the list is
	 * non-empty; every other outcome stores "N". With two bases, each is registered and given a
	 * folder, count ends at 2, and "S" is stored.
	 */
	private void basesClientes(){
        // Reset first so a value from an earlier attempt cannot decide the next screen.
        usavariasbases = false;
		negocioBases = new NegocioBases(this);
        ObjetoBaseCliente bases = retornarBasesClientes();
        if (bases != null) {
            if (bases.getUsaVariasBases() != null && bases.getUsaVariasBases()) {
                //criando as estruturas para as bases
                if (bases.getLista() != null && !bases.getLista().isEmpty()) {
                    Integer count = 0;
                    for (BaseCliente b : bases.getLista()) {
                        //transferindo a lista de vinculo.
						negocioBases.atualizarBases(b.getDescricao());
                        //criando a estrutura
						criarEstrutura(b.getDescricao());
                        count ++;
                    }
                    if (count > 0) {
                    	//habilitando para vários bancos
						negocioBases.persistirParametroBase("S");
						usavariasbases = true;
                    }

                }else{
					negocioBases.persistirParametroBase("N");
                }
            }else {
				negocioBases.persistirParametroBase("N");
            }
        }else {
			negocioBases.persistirParametroBase("N");
        }

    }

	/**
	 * Stores the manifest value from the server, or "N" when none was obtained.
	 */
	private void manifestoEletronico(){
	 	negocioBases = new NegocioBases(this);
		String manifesto = retornarManifestoEletronico();
		if (manifesto != null) {
			negocioBases.persistirParametroManifestoEletronico(manifesto);
		}else{
			negocioBases.persistirParametroManifestoEletronico("N");
		}
	}

	/**
	 * Copies every regular file directly inside the evbera folder on external storage into a
	 * subfolder named after the base; subfolders, including other bases, are skipped. Nothing is
	 * done when external storage is not writable.
	 */
	private void criarEstrutura(String base){
		try {
			File sd = Environment.getExternalStorageDirectory();
			if (sd.canWrite()) {
				String currentDBPath = Environment.getExternalStorageDirectory() + "/evbera";
				String folderBackup = Environment.getExternalStorageDirectory() + "/evbera/" +base;
				File currentDB = new File(currentDBPath);
				// listFiles returns null when the evbera folder is missing; the loop then throws
				// and the catch shows the toast.
				File[] arquivos = currentDB.listFiles();
				File folderDB = new File(folderBackup);
				if (!folderDB.exists()) {
					// mkdir creates only the last level, so the parent evbera folder has to exist.
					folderDB.mkdir();
				}
				//percorrendo a lista de arquivos na pasta
				for (File file : arquivos) {
					//verificando se é um arquivo
					if (file.isFile()) {
						FileChannel src = new FileInputStream(currentDBPath + "/" + file.getName()).getChannel();
						try {
							FileChannel dst = new FileOutputStream(folderBackup + "/" + file.getName()).getChannel();
							try {
								// Copies src.size() bytes into dst starting at position 0,
								// replacing any file of the same name.
								dst.transferFrom(src, 0, src.size());
							} finally {
								dst.close();
							}
						} finally {
							src.close();
						}
					}
				}

			}
		} catch (final Exception e) {
			// Posted to the UI thread because this method runs on the buscardados worker.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Erro ao Criar Estrutura! "+e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// Item id 1 is the id matched in onOptionsItemSelected.
			MenuItem menuItem = menu.add(0, 1, 0, "Enviar");
			// Sets '0' as the numeric shortcut and 'I' as the alphabetic shortcut.
			menuItem.setShortcut('0', 'I');

		} catch (Exception e) {

		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only item 1 triggers an action, but true is returned for every item, so all selections
		// count as handled.
		switch (item.getItemId()) {
		case 1:
			buscardados();
			break;
		}
		return true;
	}
}
