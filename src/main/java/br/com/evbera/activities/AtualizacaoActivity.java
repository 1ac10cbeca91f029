/*
 * Runs the sales app's sync screen, with three flows: send pending orders, pre-registered
 * customers and paid-off receivables to a REST server over HTTP; download a fresh database export
 * through an external FTP client activity and unpack it; and download and install a newer APK. The
 * send button goes through beforeEnviarDados, whose worker thread checks device access and then
 * calls enviarDados and/or enviarTitulos in turn. The receive button backs up the data, then
 * launches the FTP download, which resumes in onActivityResult, then validarVersaoFV, then
 * descompactarEvberaErp. The flows share the progress dialog field, the message strings, the
 * selection flags and the loaded Parametro. Dismissing the dialog is the signal that refreshes the
 * counters and shows the collected messages.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.ObjetoTitulos;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.classes.Retornocli;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.BackupEvbera;
import br.com.evbera.utils.UtilsComunicacao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AtualizacaoActivity extends Activity {
	private Button btnatualizar;
	/**
	 * Target version for the update button. It comes from the "novaversao" intent extra when
	 * validarVersaoFV relaunches this screen, and otherwise from the stored parameters. It also
	 * builds the remote APK folder path.
	 */
	private String novaversao;
	private TextView pedidosaenviar, clientesaenviar, titulosaenviar;
	private CheckBox chkpedidos, chkclientes, chktitulos;
	private Button btnenviardados, btnreceberdados;
	/**
	 * Filled in by worker threads just before msgOnThread or dialogOnThread is posted. The
	 * runnables read these fields when they run on the UI thread, so the value set last is the one
	 * shown.
	 */
	private String textomsg = "", textodialog = "", titulodialog = "";
	/**
	 * A single progress dialog shared by every flow; each flow replaces it with a new instance.
	 * Its dismissal is what ends a flow, since the dismiss listeners refresh the screen and report
	 * messages.
	 */
	private ProgressDialog dialog;
	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioCliente negocioCliente;
	/**
	 * Package info of this app, used for versionName in validarVersaoFV. It stays null if the
	 * package lookup fails in onCreate.
	 */
	PackageInfo inf = null;
	/**
	 * Result texts for the send flow. beforeEnviarDados resets them to "" and the dismiss listener
	 * toasts each one that is non-empty.
	 */
	private String msgretornotitulos = "";
	private String msgretorno = "";
	/**
	 * codrcaanterior holds the rep code that was configured before a data download.
	 * descompactarEvberaErp compares it with the imported parameters to detect an export made for
	 * another rep.
	 */
	private String imei, mac, rca, codrcaanterior;
	private int tiporota = 0;
	private Parametro parametro;
	/**
	 * Set when the server reports blocked orders, so the dismiss listener shows an alert listing
	 * them.
	 */
	private boolean bloqueiopedido;
	/**
	 * pedidosEnviados is the server's reply to the send POST; pedidoEnvio is the payload that was
	 * built for it.
	 */
	private ObjetoEnvio pedidosEnviados;
	ObjetoEnvio pedidoEnvio;
	/**
	 * Request codes that route the results of the FTP client activity in onActivityResult.
	 */
	private static final int DESCOMPACTAR_BANCO_EVBERA = 2;
	private static final int INSTALAR_FV_NOVO = 10;
	/**
	 * Read chunk size in bytes when copying each zip entry to disk.
	 */
	private static final int TAMANHO_BUFFER = 4000;
	private int porta;
	/**
	 * Selection flags copied from the checkboxes. enviatitulos also decides whether enviarDados or
	 * enviarTitulos dismisses the dialog.
	 */
	private Boolean enviapedidos, enviaclientes, enviatitulos;

	/**
	 * Shows textomsg as a long toast. Posted with runOnUiThread from worker threads.
	 */
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(AtualizacaoActivity.this, textomsg,
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Non-cancelable alert built from titulodialog/textodialog. Its Ok button is the only place
	 * that makes the receive button visible; onCreate hides it, and this dialog is posted when the
	 * requested version cannot be found.
	 */
	private Runnable dialogOnThread = new Runnable() {
		@Override
		public void run() {
			final AlertDialog dialogPedidos = new AlertDialog.Builder(
					AtualizacaoActivity.this).create();
			dialogPedidos.setTitle(titulodialog);
			dialogPedidos.setMessage(textodialog);
			dialogPedidos.setCancelable(false);
			dialogPedidos.setButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							btnreceberdados.setVisibility(View.VISIBLE);
							dialogPedidos.dismiss();
						}
					});
			dialogPedidos.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Business objects are bound to the application context. reiniciarContextos rebuilds them
		// after the database files are replaced.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atualizacaofv);
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		// Port and parameters are read once here. descompactarEvberaErp reloads both after new
		// data is imported, and every REST URL is built from them.
		porta = negocioParametro.getPorta();
		parametro = negocioParametro.retornaParametros();
		// Rep code as text for verificaAcesso. It is captured at creation and not refreshed after
		// an import.
		rca = String.valueOf(parametro.getParametroCodRca());
		codrcaanterior = "";

		enviapedidos = false;
		enviaclientes = false;
		enviatitulos = false;

		try {
			inf = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The device id is the telephony id, or the Wi-Fi MAC when that id is null or empty. On a
		// device with no telephony service, for example, imei becomes the MAC string.
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
		}
		WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		mac = wifiInf.getMacAddress();
		if (imei == null || imei.equals("")) {
			imei = mac;
		}
		// Extras are present when validarVersaoFV relaunches this activity with the newer version
		// number.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			novaversao = bundle.getString("novaversao");
		} else {
			novaversao = negocioParametro.retornarNovaVersao();
		}
		btnatualizar = (Button) findViewById(R.atualizacaofv.btnatualizar);
		btnatualizar.setText("Atualizar para Vers\u00e3o " + novaversao);
		// On Wi-Fi the APK download starts at once; otherwise the user must first confirm a
		// mobile-data warning in confirmacaoWifi.
		btnatualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsComunicacao comunicacao = new UtilsComunicacao(
						AtualizacaoActivity.this);
				boolean conecta = comunicacao.verificaConexaoWIFI();
				if (conecta) {
					baixarNovaVersaoFV();
				} else {
					confirmacaoWifi(
							"Aten\u00e7\u00e3o!",
							"Recomendamos a realizar a atualiza\u00e7\u00e3o do For\u00e7a de Vendas enquanto estiver conectado em uma rede WI-FI. Caso n\u00e3o esteja conectado, poder\u00e1 consumir seu pacote de dados. \n Deseja Continuar?");
				}

			}
		});
		// Initial pending counts. The send dialog's dismiss listener recomputes the same three
		// counts after each send.
		int totalPedidos = negocioPedido.retornaTodosPedidosEnvio().size();
		int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio()
				.size();
		int totalTitulos = negocioBaixarTitulos.retornarTitulosEnvio().size();

		pedidosaenviar = (TextView) findViewById(R.atualizacaofv.pedidosaenviar);
		clientesaenviar = (TextView) findViewById(R.atualizacaofv.clientesaenviar);
		titulosaenviar = (TextView) findViewById(R.atualizacaofv.titulosaenviar);
		pedidosaenviar.setText("Pedidos a Enviar: " + totalPedidos);
		clientesaenviar.setText("Clientes a Enviar: " + totalClientes);
		titulosaenviar.setText("T\u00edtulos a Enviar:  " + totalTitulos);
		chkpedidos = (CheckBox) findViewById(R.atualizacaofv.chkpedidos);
		chkclientes = (CheckBox) findViewById(R.atualizacaofv.chkclientes);
		chktitulos = (CheckBox) findViewById(R.atualizacaofv.chktitulos);
		btnenviardados = (Button) findViewById(R.atualizacaofv.btnenviardados);
		btnenviardados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beforeEnviarDados();
			}
		});

		btnreceberdados = (Button) findViewById(R.atualizacaofv.btnreceberdados);
		btnreceberdados.setVisibility(View.GONE);
		btnreceberdados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Receive flow: shows a blocking progress dialog and does the access check and
				// backup on a worker thread, because verificaAcesso talks to the network.
				textomsg = "";
				dialog = new ProgressDialog(AtualizacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Verificando Arquivos!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();
				new Thread() {
					public void run() {
						try {
							// Gives the worker thread a Looper, which Android requires of any
							// thread that creates a Handler or a Toast.
							Looper.prepare();
							UtilsComunicacao comunicacao = new UtilsComunicacao(
									AtualizacaoActivity.this,
									AtualizacaoActivity.this);
							Integer retornoacesso = comunicacao.verificaAcesso(
									rca, imei, mac);
							// Codes 1 and 99 both allow the download. Codes 2 and 4 also persist
							// "N" in the release flag before reporting. An unlisted code leaves
							// the message empty, so an empty toast is shown.
							if (retornoacesso != 1 && retornoacesso != 99) {
								String mensagem = "";
								switch (retornoacesso) {
								case 0:
									mensagem = "ERRO AO VERIFICAR LIBERA\u00c7\u00c3O";
									break;
								case 2:
									Parametro parametro = negocioParametro
											.retornaParametros();
									parametro.setAplicativoliberado("N");
									negocioParametro
											.atualizaParametro(parametro);
									mensagem = "SEU APARELHO N\u00c3O EST\u00c1 LIBERADO PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
									break;
								case 3:
									mensagem = "N\u00c3O FOI POSS\u00cdVEL REALIZAR A IDENTIFICAC\u00c3O DO APARELHO. VERIFIQUE SE A OP\u00c7\u00c3O DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDERE\u00c7O MAC NAS CONFIGURA\u00c7\u00d5ES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
									break;
								case 4:
									Parametro p = negocioParametro
											.retornaParametros();
									p.setAplicativoliberado("N");
									negocioParametro.atualizaParametro(p);
									mensagem = "SUA EMPRESA N\u00c3O EST\u00c1 LIBERADA PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
									break;
								default:
									break;
								}
								textomsg = mensagem;
								runOnUiThread(msgOnThread);
							} else {
								// Access granted: persist "S", then delete any stale zip and
								// version file so the following steps see only freshly downloaded
								// copies. validarVersaoFV branches on whether the version file
								// exists.
								Parametro parametro = negocioParametro
										.retornaParametros();
								parametro.setAplicativoliberado("S");
								negocioParametro.atualizaParametro(parametro);

								File file = new File(Environment
										.getExternalStorageDirectory()
										+ "/evbera/evbera_erp.zip");
								if (file.exists()) {
									file.delete();
								}
								File fileinfo = new File(Environment
										.getExternalStorageDirectory()
										+ "/evbera/InformacoesVersaoDB.txt");
								if (fileinfo.exists()) {
									fileinfo.delete();
								}
								// The backup is taken before the download, so any later failure
								// can restore it. The current rep code is remembered afterwards
								// for the post-import comparison.
								codrcaanterior = "";
								backupDadosEvbera();
								codrcaanterior = String.valueOf(parametro
										.getParametroCodRca());
								// Only launches the FTP activity; unpacking continues in
								// onActivityResult. The finally below dismisses the dialog right
								// after the launch, not when the download ends.
								baixaDadosEvbera(parametro);
							}
						} catch (Exception e) {
							Log.w("ERRO_RECEBER", String.valueOf(e.getMessage()));
							textomsg = "Erro ao receber dados!";
							runOnUiThread(msgOnThread);
						} finally {
							dialog.dismiss();
						}
					};
				}.start();
			}
		});
	}

	/**
	 * Posts every pending paid-off receivable as one ObjetoTitulos to /titulos. After a 200 or 201
	 * reply it flags each one, and its matching receivable, as sent. The outcome text goes to
	 * msgretornotitulos.
	 */
	private void enviarTitulos() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() + ":" + porta
					+ "/EVBERAWebService/rest/service/titulos");
			List<TitulosBaixados> listaEnvio = negocioBaixarTitulos
					.retornarTitulosEnvio();
			ObjetoTitulos objetoTitulos = new ObjetoTitulos();
			objetoTitulos.setListaTitulos(listaEnvio);

			// Null or empty list: no request is made and only the "nothing to send" message is
			// set.
			if (listaEnvio != null && listaEnvio.size() != 0) {
				// Nulls are serialized explicitly. Dates use the pattern
				// yyyy-MM-dd'T'HH:mm:ss.SSSZ, with milliseconds and a numeric zone offset.
				StringEntity inputEnvio = new StringEntity(new GsonBuilder()
						.serializeNulls()
						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
						.toJson(objetoTitulos), "UTF-8");
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");
				postRequest.setHeader("Content-Type",
						"application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");

				postRequest.setEntity(inputEnvio);
				HttpResponse response = httpClient.execute(postRequest);
				// Any status other than 200/201 throws. The catch below turns it into the error
				// message, and no title is marked as sent.
				if (response.getStatusLine().getStatusCode() != 201
						&& response.getStatusLine().getStatusCode() != 200) {
					httpClient.getConnectionManager().shutdown();
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}
				BufferedReader br1 = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br1.readLine()) != null) {
					saida.append(output);
				}
				httpClient.getConnectionManager().shutdown();
				GsonBuilder builder = new GsonBuilder();
				// Dates in the reply are read as epoch milliseconds; a JSON number 1000, for
				// example, becomes one second after the epoch.
				JsonDeserializer<Date> dateAdapter = new JsonDeserializer<Date>() {
					public Date deserialize(final JsonElement json,
							final Type typeOfT,
							final JsonDeserializationContext context)
							throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};

				builder.registerTypeAdapter(java.util.Date.class, dateAdapter);
				final Gson gson = builder.create();
				ObjetoTitulos titulos = gson.fromJson(saida.toString(),
						ObjetoTitulos.class);
				msgretornotitulos = "T\u00edtulo(s) enviados com sucesso!";
				// Marks each sent title "S" and looks up its receivable by customer, invoice
				// number and instalment. A receivable that is not found is skipped.
				for (TitulosBaixados titulosBaixados : listaEnvio) {
					titulosBaixados.setTituloEnviado("S");
					negocioBaixarTitulos.atualizarTituloBaixado(titulosBaixados);
					Creceber creceber = negocioCliente.retornaUnicoTitulo(titulosBaixados.getCodcli(), titulosBaixados.getNumnota(), 
							titulosBaixados.getPrest());
					if (creceber != null) {
						creceber.setIsEnviado("S");
						negocioCliente.atualizarCreceber(creceber, false);
					}
				}
			} else {
				msgretornotitulos = "N\u00e3o h\u00e1 t\u00edtulos a serem enviados!";

			}
		} catch (Exception e) {
			System.out.println(e);
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretornotitulos = "Erro ao enviar titulo(s)!";
		} finally {
			// Runs even after an error. When titles are selected this is the only dismissal of the
			// send dialog, so the listener sees both result messages.
			dialog.dismiss();
		}
	}

	/**
	 * Sends the selected orders and/or pre-registered customers to /envio. It then applies the
	 * server's replies and runs four follow-up calls: order returns, the sent-orders registry,
	 * flex balance, blocked-customer flag and route type. The outcome text goes to msgretorno.
	 */
	private void enviarDados() {
		try {
			// Cleared on every run, so an alert from an earlier send is not shown again.
			bloqueiopedido = false;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() + ":" + porta
					+ "/EVBERAWebService/rest/service/envio");
			pedidoEnvio = negocioPedido.retornaObjetoEnvioAtualizacao(
					enviapedidos, enviaclientes);

			if (pedidoEnvio != null) {
				// Each selection combination has its own "nothing to send" check. The early return
				// still runs the finally block, so the dialog closes unless titles follow.
				if (enviapedidos && enviaclientes) {
					if ((pedidoEnvio.getListaDePedidos() == null || pedidoEnvio
							.getListaDePedidos().isEmpty())
							&& (pedidoEnvio.getListaPrecaCadastros() == null || pedidoEnvio
									.getListaPrecaCadastros().isEmpty())) {
						msgretorno = "N\u00e3o h\u00e1 Pedidos ou Clientes a serem enviados!";
						return;
					}
				} else if (enviapedidos && !enviaclientes) {
					if (pedidoEnvio.getListaDePedidos() == null
							|| pedidoEnvio.getListaDePedidos().isEmpty()) {
						msgretorno = "N\u00e3o h\u00e1 Pedidos a serem enviados!";
						return;
					}
				} else if (!enviapedidos && enviaclientes) {
					if (pedidoEnvio.getListaPrecaCadastros() == null
							|| pedidoEnvio.getListaPrecaCadastros().isEmpty()) {
						msgretorno = "N\u00e3o h\u00e1 Clientes a serem enviados!";
						return;
					}
				}

				// The rep code sent is the first order's rep, or the configured rep when no orders
				// are included (customers only).
				if (pedidoEnvio.getListaDePedidos() != null
						&& pedidoEnvio.getListaDePedidos().size() > 0) {
					pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos()
							.get(0).getPedidoRca());
				} else {
					pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
				}
				StringEntity inputEnvio = new StringEntity(
						new GsonBuilder()
								.serializeNulls()
								.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
								.create().toJson(pedidoEnvio), "UTF-8");
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");

				postRequest.setHeader("Content-Type",
						"application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");

				postRequest.setEntity(inputEnvio);
				HttpResponse response = httpClient.execute(postRequest);
				// Non-2xx replies throw and end the whole method in the outer catch, which skips
				// every follow-up call.
				if (response.getStatusLine().getStatusCode() != 201
						&& response.getStatusLine().getStatusCode() != 200) {
					httpClient.getConnectionManager().shutdown();
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}
				BufferedReader br1 = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br1.readLine()) != null) {
					saida.append(output);
				}
				httpClient.getConnectionManager().shutdown();
				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateAdapter = new JsonDeserializer<Date>() {
					public Date deserialize(final JsonElement json,
							final Type typeOfT,
							final JsonDeserializationContext context)
							throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};

				builder.registerTypeAdapter(java.util.Date.class, dateAdapter);
				final Gson gson = builder.create();
				pedidosEnviados = gson.fromJson(saida.toString(),
						ObjetoEnvio.class);
				// statusEnvio carries the server's latest order number; a non-numeric value is
				// ignored. Example: server 150 and local counter 120 store 151, so the next local
				// order number stays above the server's.
				try {
					Long numpedrca = Long
							.valueOf(pedidosEnviados.getStatusEnvio());
					if (numpedrca > negocioPedido.retornaNumPedFV()) {
						negocioPedido.insertNumPed(numpedrca + 1);
					}
				} catch (Exception e) {
				}
				// Each customer reply is matched to its local pre-registration by the Android-side
				// code. It copies the status, the server customer code and the reply text, then
				// saves.
				for (Retornocli rcli : pedidosEnviados.getListaRetornoscli()) {
					PreCadastro p = negocioPreCadastro
							.retornaCliente(rcli.getCodcliandroid());
					p.setStatus(rcli.getStatus());
					p.setCodcliorig(rcli.getCodcli());
					p.setRetorno(rcli.getRetorno());
					negocioPreCadastro.persistirPreCadastro(p);
				}
				msgretorno = "Dados(s) enviado(s) com sucesso!";

				// pedidosBloqueados has three cases: null skips both branches; "" means nothing
				// was blocked and triggers the returns fetch; any other text flags the alert that
				// lists it.
				if (pedidosEnviados.getPedidosBloqueados() != null) {
					if (pedidosEnviados.getPedidosBloqueados().equals("")) {

						try {
							StringBuilder retorno = null;
							// The returns are requested for the first order's rep, or for rep 0
							// when there are no orders.
							int rca = 0;
							try {
								rca = pedidoEnvio.getListaDePedidos().get(0)
										.getPedidoRca();
							} catch (Exception e) {
							}
							httpClient = new DefaultHttpClient();
							HttpGet getRequest = new HttpGet(
									"http://"
											+ parametro
													.getParametroServidorOnline()
											+ ":"
											+ porta
											+ "/EVBERAWebService/rest/service/retorno/"
											+ rca);
							getRequest.addHeader("accept", "application/json");
							response = httpClient.execute(getRequest);
							BufferedReader br = new BufferedReader(
									new InputStreamReader(response.getEntity()
											.getContent()));
							retorno = new StringBuilder();
							while ((output = br.readLine()) != null) {
								retorno.append(output);
							}
							builder = new GsonBuilder();
							JsonDeserializer<Date> dateAdapter1 = new JsonDeserializer<Date>() {
								public Date deserialize(final JsonElement json,
										final Type typeOfT,
										final JsonDeserializationContext context)
										throws JsonParseException {
									return new Date(json.getAsJsonPrimitive()
											.getAsLong());
								}
							};
							builder.registerTypeAdapter(java.util.Date.class,
									dateAdapter1);
							final Gson gson1 = builder.create();
							final GsonBuilder gsonBuilder = new GsonBuilder();
							gsonBuilder.serializeNulls();
							gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
							final Gson gson_1 = gsonBuilder.create();
							// The returns body is parsed with the same date pattern used for
							// sending, not with the millisecond adapter.
							ObjetoEnvio pedidoRetorno = gson_1.fromJson(
									retorno.toString(), ObjetoEnvio.class);
							if (pedidoRetorno != null) {
								// Every return is stored. On status "F" the order's position
								// becomes "E", or "A" when the message is "PEDIDO ESPERANDO
								// LIBERAÇÃO"; only local orders with a positive number are
								// updated.
								for (Retorno re : pedidoRetorno
										.getListaDeRetornos()) {
									negocioPedido.inserirRetorno(re);
									Pedido p = negocioPedido.retornaPedido(String.valueOf(re
                                                    .getPk()
                                                    .getNumpedandroid()));
									if (re.getStatus() != null
											&& re.getStatus().equals("F")) {
										String statuss = "E";
										if (re.getMensagem()
												.equalsIgnoreCase(
														"PEDIDO ESPERANDO LIBERA\u00c7\u00c3O")) {
											statuss = "A";
										}
										if (p != null
												&& p.getPedidoNumero() != null
												&& p.getPedidoNumero() > 0) {
											p.setPedidoPosicao(statuss);
											negocioPedido.persistirPedido(p, null);
										}
										
									}
								}
							}
							msgretorno = "Pedido(s) enviado(s) com sucesso!";
						} catch (ClientProtocolException e) {
							msgretorno = "Erro de protocolo ao receber retorno";
							e.printStackTrace();
						} catch (IOException e) {
							msgretorno = "Erro de conex\u00e3o ao receber retorno";
							e.printStackTrace();
						}
					} else {
						bloqueiopedido = true;
					}
				}

				// Builds the registry text: number, date and customer joined by "X", one order per
				// "#" segment, with the trailing "#" cut off. Two orders give, for example,
				// "10X…X5#11X…X7"; with no orders substring(0,-1) throws and the text stays "".
				try {
					StringBuilder strpeds = new StringBuilder();
					for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
						strpeds.append(ps.getPedidoNumero() + "X"
								+ ps.getPedidoData() + "X"
								+ ps.getPedidoCliente() + "#");
					}
					String numeros = "";
					try {
						numeros = strpeds.toString().substring(0,
								strpeds.toString().length() - 1);
					} catch (Exception e) {
					}
					Registropedido registro = new Registropedido();
					registro.setRca(Long.parseLong(String
							.valueOf(parametro.getParametroCodRca())));
					registro.setNumeros(numeros);
					HttpPost postRequestfv;
					postRequestfv = new HttpPost("http://"
							+ parametro.getParametroServidorOnline() + ":"
							+ porta
							+ "/EVBERAWebService/rest/service/pedidosfvsenviado");
					StringEntity inputEnviofv = new StringEntity(new GsonBuilder()
							.serializeNulls().create().toJson(registro),
							"UTF-8");
					inputEnviofv
							.setContentType("application/json; charset=UTF-8");
					inputEnviofv.setContentEncoding("UTF-8");

					postRequestfv.setHeader("Content-Type",
							"application/json; charset=UTF-8");
					postRequestfv.addHeader("accept", "application/json");

					postRequestfv.setEntity(inputEnviofv);
					// Closes the previous client's connections before opening a new one for the
					// registry POST.
					httpClient.getConnectionManager().shutdown();
					httpClient = new DefaultHttpClient();
					response = httpClient.execute(postRequestfv);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}
					java.lang.reflect.Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
					}.getType();
					List<Pedidofvenviado> list = new GsonBuilder()
							.serializeNulls().create()
							.fromJson(retorno.toString(), collectionType);
					// The server lists the orders it holds. A local order found by customer, send
					// date and Android number that is still "P" gets a return built from that data
					// and moves to "E", so orders the server holds without a return yet are still
					// shown as sent.
					if (list != null) {
						try {
							for (Pedidofvenviado pfv : list) {
								Pedido ped = negocioPedido
											.retornaPedidoenviado(
													pfv.getCodcli(),
													pfv.getDataenvio(),
													pfv.getNumpedandroid());
									if (ped != null
											&& ped.getPedidoPosicao() != null
											&& ped.getPedidoPosicao().equals(
													"P")) {
										Retorno r = new Retorno();
										r.setId(1L);
										RetornoPK pk = new RetornoPK();
										pk.setNumped(pfv.getNumped());
										pk.setNumpedandroid(pfv
												.getNumpedandroid());
										pk.setRca(pfv.getRca().intValue());
										r.setPk(pk);
										r.setMensagem("OK - CODCLI: "
												+ pfv.getCodcli() + " VL. TOTAL: R$ "
												+ pfv.getVltabela());
										r.setItensmsg("ITENS INSERIDOS");
										negocioPedido.inserirRetorno(r);
										ped.setPedidoPosicao("E");
										negocioPedido.persistirPedido(ped, null);

									}

							}
						} catch (Exception e) {
						}
					}
					httpClient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber retorno";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conex\u00e3o ao receber retorno";
					e.printStackTrace();
				}

				// Bloco para atualizar o saldo FLEX
				try {
					httpClient = new DefaultHttpClient();
					HttpGet getRequest = new HttpGet(
							"http://"
									+ parametro.getParametroServidorOnline()
									+ ":"
									+ porta
									+ "/EVBERAWebService/rest/service/atualizaflex/"
									+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
					getRequest.addHeader("accept", "application/json");
					response = httpClient.execute(getRequest);
					BufferedReader br_flex = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder retorno = new StringBuilder();
					while ((output = br_flex.readLine()) != null) {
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
				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conex\u00e3o ao receber flex";
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();

				// Bloco para atualizar se o cliente está bloqueado
				try {
					httpClient = new DefaultHttpClient();
					HttpGet getRequest = new HttpGet(
							"http://"
									+ parametro.getParametroServidorOnline()
									+ ":"
									+ porta
									+ "/EVBERAWebService/rest/service/clientebloqueado/"
									+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
					getRequest.addHeader("accept", "application/json");
					response = httpClient.execute(getRequest);
					BufferedReader br_cli = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder retorno = new StringBuilder();
					while ((output = br_cli.readLine()) != null) {
						retorno.append(output);
					}
					String vende = new GsonBuilder().serializeNulls().create()
							.fromJson(retorno.toString(), String.class);
					try {
						negocioPedido.updateVendeclientebloqueado(vende);;
					} catch (Exception e) {
					}
				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conex\u00e3o ao receber flex";
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();

				// Bloco para atualizar tipo de rota
				try {
					httpClient = new DefaultHttpClient();
					HttpGet getRequest = new HttpGet(
							"http://"
									+ parametro.getParametroServidorOnline()
									+ ":"
									+ porta
									+ "/EVBERAWebService/rest/service/tiporota/"
									+ Long.parseLong(String.valueOf(parametro
											.getParametroCodRca())));
					getRequest.addHeader("accept", "application/json");
					response = httpClient.execute(getRequest);
					BufferedReader br_tipo_rota = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder retorno = new StringBuilder();
					while ((output = br_tipo_rota.readLine()) != null) {
						retorno.append(output);
					}
					int tiporota = new GsonBuilder().serializeNulls()
							.create()
							.fromJson(retorno.toString(), Integer.class);

				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber tipo de rota";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conex\u00e3o ao receber tipo de rota";
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();
			} else {
				msgretorno = "N\u00e3o h\u00e1 Dados a serem enviados!";
			}
		} catch (Exception e) {
			System.out.println(e);
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretorno = "Erro ao enviar dados(s)!";
		} finally {
			// When titles are also selected, enviarTitulos runs next and dismisses the dialog
			// itself, so the listener fires once after both sends.
			if (!enviatitulos) {
				dialog.dismiss();
			}
		}
		return;
	}
	
	/**
	 * Opens the system package installer on the downloaded APK. If the unknown-sources setting
	 * reads 0, it also opens the security settings with a toast asking the user to enable it and
	 * come back.
	 */
	private void instalarFV() {
		File apkFile = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/CEFASFV.apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, 99);
		Toast.makeText(this, "Instalando CEFASFV", Toast.LENGTH_LONG).show();
		if (Settings.Secure.getInt(getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
			Intent itSettings = new Intent();
			itSettings.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
			Toast.makeText(getApplicationContext(),
					"Ative a op\u00e7\u00e3o: Fontes Desconhecidas e pressione voltar!",
					Toast.LENGTH_LONG).show();
			startActivity(itSettings);
		}
	}
	
	/**
	 * Extracts the downloaded export zip into the app folder on external storage, then checks the
	 * imported database. Failures at any stage restore the backup taken before the download.
	 */
	private void descompactarEvberaErp() {
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!",
				Toast.LENGTH_LONG).show();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/evbera_erp.zip");
		File diretorio = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/");
		File cefaserp = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/evbera_erp.db3");
		
		// On SDK 27 and above the existing database file is deleted first with deleteDatabase,
		// which also removes its companion journal files.
		if (Utils.getSdkVersion() >= 27) {
			SQLiteDatabase.deleteDatabase(cefaserp);
		}
		ZipFile zip = null;
		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[TAMANHO_BUFFER];
		boolean falhaDescompactar = false;
		try {
			if (!diretorio.exists())
				diretorio.mkdirs();
			// Each entry's canonical path must start with the target folder plus a separator. An
			// entry that would land elsewhere, such as "../x.db3", is skipped.
			String diretorioCanonico = diretorio.getCanonicalPath()
					+ File.separator;
			zip = new ZipFile(file);
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entrada = (ZipEntry) e.nextElement();
				File arquivo = new File(diretorio, entrada.getName());
				if (!arquivo.getCanonicalPath().startsWith(diretorioCanonico)) {
					continue;
				}
				if (entrada.isDirectory()) {
					arquivo.mkdirs();
					continue;
				}
				if (!arquivo.getParentFile().exists()) {
					arquivo.getParentFile().mkdirs();
				}
				// The read loop stops on 0 or -1. A null stream for an entry is reported as a
				// ZipException, which this IOException catch handles.
				try {
					is = zip.getInputStream(entrada);
					os = new FileOutputStream(arquivo);
					int bytesLidos = 0;
					if (is == null) {
						throw new ZipException(
								"Erro ao ler a entrada do zip: "
										+ entrada.getName());
					}
					while ((bytesLidos = is.read(buffer)) > 0) {
						os.write(buffer, 0, bytesLidos);
					}
				} catch (IOException ex) {
					// The first copy failure restores the backup, marks the run failed and stops;
					// later entries are not extracted.
					falhaDescompactar = true;
					restoreDadosEvbera(ex.getMessage(), null);
					Toast.makeText(getApplicationContext(),
							"Erro ao descompactar arquivo!", Toast.LENGTH_LONG)
							.show();
					ex.printStackTrace();
					break;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e2) {
							restoreDadosEvbera(e2.getMessage(), null);
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (Exception e2) {
							restoreDadosEvbera(e2.getMessage(), null);
						}
					}
					// After each entry, queries the new database; any exception there restores the
					// backup.
					try {
						int codtipocli = 1;
						negocioCliente.retornarTipoCliente(String
								.valueOf(codtipocli));
						if (parametro.getParametroDebCredRCA() != null) {
							parametro.getParametroDescSaldoNegativo();
						}
					} catch (Exception e2) {
						restoreDadosEvbera(e2.getMessage(), null);
					}
				}
			}
			// The zip is deleted only when every entry was copied, so a failed run keeps it on
			// disk.
			if (!falhaDescompactar) {
				file.delete();
				Toast.makeText(getApplicationContext(),
						"Dados baixados com sucesso!",
						Toast.LENGTH_LONG).show();
			}
		} catch (ZipException e1) {
			restoreDadosEvbera(e1.getMessage(), null);
			e1.printStackTrace();
		} catch (IOException e1) {
			restoreDadosEvbera(e1.getMessage(), null);
			e1.printStackTrace();
		} finally {
			// Runs only if the zip was opened. The business objects are rebuilt so they open the
			// new database, then the parameters are reloaded from it.
			if (zip != null) {
				reiniciarContextos();
				parametro = negocioParametro.retornaParametros();
				if (parametro == null) {
					String msg = "N\u00e3o foi encontrado dados na tabela ParametroDB. Por favor, verifique a exporta\u00e7\u00e3o!";
					restoreDadosEvberaTabelas(msg, null);
				} else {
					// An export for a different rep than the one saved before the download is
					// rolled back. Example: codrcaanterior "12" with imported rep 15 restores the
					// previous tables.
					if (!codrcaanterior.equals(String.valueOf(parametro
							.getParametroCodRca()))) {
						String msg = "Dados do RCA recebido diferente do RCA configurado. Ser\u00e1 realizado a restaura\u00e7\u00e3o dos dados anteriores. Solicite nova exporta\u00e7\u00e3o de dados!";
						restoreDadosEvberaTabelas(msg, null);
					}
					parametro.getParametroDTatualizacao();
					porta = negocioParametro.getPorta();
				}
				// Checks the new data: stock and products must exist, and prices must exist
				// whenever customers do. Each failed check restores the previous tables and passes
				// the database file for deletion.
				UtilsComunicacao uc = new UtilsComunicacao(
						getApplicationContext());
				boolean estoque = false;
				boolean produto = false;
				try {
					estoque = uc.validaEstoque();
					if (!estoque) {
						String msg = "N\u00e3o foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						File cefaserp1 = new File(Environment.getExternalStorageDirectory()+ "/evbera/evbera_erp.db3");
						restoreDadosEvberaTabelas(msg, cefaserp1);
					}
					produto = uc.validaProduto();
					if (!produto) {
						String msg = "N\u00e3o foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						File cefaserp1 = new File(Environment.getExternalStorageDirectory()	+ "/evbera/evbera_erp.db3");
						restoreDadosEvberaTabelas(msg, cefaserp1);
					}
					if (uc.validaCliente()) {
						if (!uc.validaPreco()) {
							String msg = "N\u00e3o foi encontrado dados na tabela PrecosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
							File cefaserp1 = new File(Environment.getExternalStorageDirectory()	+ "/evbera/evbera_erp.db3");
							restoreDadosEvberaTabelas(msg, cefaserp1);
						}
					}
				} catch (Exception e) {
					restoreDadosEvbera(e.getMessage(), null);
				}
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Restores the full backup, passing the reason text and an optional file to delete, then
	 * rebuilds the business objects so later queries use the restored database.
	 */
	private void restoreDadosEvbera(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDB(msg, exclusao);
		reiniciarContextos();
	}
	
	/**
	 * Same as restoreDadosEvbera but through the table-level import. Used when the imported data
	 * fails the post-import checks.
	 */
	private void restoreDadosEvberaTabelas(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDBTabelas(msg, exclusao);
		reiniciarContextos();
	}
	
	/**
	 * Downloads the newer APK. It deletes any earlier APK, checks access and the requested version
	 * on a worker thread, and confirms the file exists on the FTP server. Then it hands the
	 * download to the external FTP activity, whose result arrives as INSTALAR_FV_NOVO.
	 */
	private void baixarNovaVersaoFV() {
		textomsg = "";
		textodialog = "";
		titulodialog = "";
		final String evbera = Environment.getExternalStorageDirectory()
				+ "/evbera/CEFASFV.apk";
		File file = new File(evbera);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
		dialog = new ProgressDialog(AtualizacaoActivity.this);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setTitle("Aguarde...");
		dialog.setMessage("Verificando Arquivos!");
		dialog.setIcon(android.R.drawable.ic_menu_share);
		dialog.show();
		new Thread() {
			public void run() {
				Looper.prepare();
				UtilsComunicacao comunicacao = new UtilsComunicacao(
						AtualizacaoActivity.this, AtualizacaoActivity.this);
				Integer retornoacesso = comunicacao
						.verificaAcesso(rca, imei, mac);
				if (retornoacesso != 1 && retornoacesso != 99) {
					String mensagem = "";
					switch (retornoacesso) {
					case 0:
						mensagem = "ERRO AO VERIFICAR LIBERA\u00c7\u00c3O";
						break;
					case 2:
						Parametro parametro = negocioParametro
								.retornaParametros();
						parametro.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(parametro);
						mensagem = "SEU APARELHO N\u00c3O EST\u00c1 LIBERADO PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
						break;
					case 3:
						mensagem = "N\u00c3O FOI POSS\u00cdVEL REALIZAR A IDENTIFICAC\u00c3O DO APARELHO. VERIFIQUE SE A OP\u00c7\u00c3O DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDERE\u00c7O MAC NAS CONFIGURA\u00c7\u00d5ES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
						break;
					case 4:
						Parametro p = negocioParametro.retornaParametros();
						p.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(p);
						mensagem = "SUA EMPRESA N\u00c3O EST\u00c1 LIBERADA PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
						break;
					default:
						break;
					}
					textomsg = mensagem;
					runOnUiThread(msgOnThread);
				} else {
					Parametro parametro = negocioParametro.retornaParametros();
					parametro.setAplicativoliberado("S");
					negocioParametro.atualizaParametro(parametro);
					String versao = comunicacao.verificaVersaoFV(novaversao);
					// Both a null result and the literal text "null" mean the server does not know
					// the version; both lead to the error dialog.
					if (versao != null && !versao.equals("null")) {
						if (existeCEFASFVAPK()) {
							//FTP
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);

							Uri ftpUri = Uri.parse("ftp://ftp.acme.example");
							intent.setDataAndType(ftpUri,
									"vnd.android.cursor.dir/lysesoft.andftp.uri");
							intent.putExtra("ftp_username", "FTP_USER_PLACEHOLDER");
							intent.putExtra("ftp_password", "FTP_PASSWORD_PLACEHOLDER");
							// A stored "t" selects active mode, so the passive flag sent to the
							// FTP client is "false".
							if (parametro.getParametroFtpAtivo().equals("t")) {
								intent.putExtra("ftp_pasv", "false");
							} else {
								intent.putExtra("ftp_pasv", "true");
							}
							intent.putExtra("command_type", "download");
							intent.putExtra("progress_title",
									"Atualizando vers\u00e3o...");
							intent.putExtra("ftp_resume", "true");
							// The remote path is the version folder plus the APK name, for example
							// /CEFASANDROID/FV/2.5/CEFASFV.apk for novaversao "2.5".
							String diretorioFtp1 = "/CEFASANDROID/FV/"
									+ novaversao + "/CEFASFV.apk";
							intent.putExtra("remote_file1", diretorioFtp1);

							String arquivo2 = Environment
									.getExternalStorageDirectory() + "/evbera";
							File file = new File(arquivo2);
							try {
								if (file.exists()) {
									file.delete();
								} else {
									file = new File(arquivo2);
								}
								intent.putExtra("local_folder", arquivo2);
								startActivityForResult(intent, INSTALAR_FV_NOVO);
							} catch (Exception e) {
								textomsg = "Erro ao atualizar vers\u00e3o! Contate o suporte!";
								runOnUiThread(msgOnThread);
							}
						} else {
							titulodialog = "Erro ao Atualizar Vers\u00e3o!";
							textodialog = "N\u00e3o foi poss\u00edvel encontrar a versao "
									+ novaversao
									+ ". \n Por favor, entre em contato com o suporte da Acme Software para mais informa\u00e7\u00f5es!";
							runOnUiThread(dialogOnThread);
						}
					} else {
						titulodialog = "Erro ao Atualizar Vers\u00e3o!";
						textodialog = "N\u00e3o foi poss\u00edvel encontrar a versao "
								+ novaversao
								+ ". \n Por favor, entre em contato com o suporte da Acme Software para mais informa\u00e7\u00f5es!";
						runOnUiThread(dialogOnThread);
					}
				}
				// Dismissed once the FTP activity has been launched or a message posted, not when
				// the download finishes.
				dialog.dismiss();
			};
		}.start();
	}
	
	/**
	 * Logs in to the fixed update server and looks for CEFASFV.apk, case-insensitively, in the
	 * folder for novaversao. makeDirectory creates the folder if it is missing. Any connection or
	 * protocol error yields false, and the finally block disconnects on every path, including the
	 * early true return.
	 */
	private Boolean existeCEFASFVAPK() {
		FTPClient ftp = new FTPClient();
		try {
			String directoryName = "/CEFASANDROID/FV/"
					+ novaversao;
			ftp.connect("ftp.acme.example", 21);
			ftp.login("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
			ftp.enterLocalPassiveMode();
			ftp.changeToParentDirectory();
			// The parent directory's working path is prefixed so the folder is addressed as an
			// absolute path on the server.
			directoryName = ftp.printWorkingDirectory() + directoryName;
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			FTPFile[] arquivos = ftp.listFiles();
			if (arquivos != null) {
				if (arquivos.length > 0) {
					for (FTPFile ftpFile : arquivos) {
						if (ftpFile.getName().equalsIgnoreCase("CEFASFV.apk")) {
							return true;
						}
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
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Same check as existeCEFASFVAPK, but against the host, port and login in the parameters and
	 * the rep's own folder, looking for InformacoesVersaoDB.txt. A non-numeric port fails in
	 * parseInt and also yields false.
	 */
	private Boolean existeInformacoesDB(Parametro parametro) {
		FTPClient ftp = new FTPClient();
		try {
			String directoryName = "/Android/evbera_android/RCA"
					+ parametro.getParametroCodRca();
			ftp.connect(parametro.getParametroServidorFTP(),
					Integer.parseInt(parametro.getParametroPortaFTP()));
			ftp.login(parametro.getParametroUsuarioFTP(),
					parametro.getParametroSenhaFTP());
			ftp.enterLocalPassiveMode();
			ftp.changeToParentDirectory();
			directoryName = ftp.printWorkingDirectory() + directoryName;
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			FTPFile[] arquivos = ftp.listFiles();
			if (arquivos != null) {
				if (arquivos.length > 0) {
					for (FTPFile ftpFile : arquivos) {
						if (ftpFile.getName().equalsIgnoreCase(
								"InformacoesVersaoDB.txt")) {
							return true;
						}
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
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The result code is not checked, so a cancelled download still goes through
		// validarVersaoFV. When nothing was downloaded, that method finds no version file.
		case DESCOMPACTAR_BANCO_EVBERA:
			try {
					validarVersaoFV();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage(), null);
			} finally {
				try {
					// Flags product reloading through a multi-process preference for another
					// screen to read.
					SharedPreferences preferences = getSharedPreferences(
							"CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("carregar", true);
					editor.commit();
				} catch (Exception e3) {
				}
				try {
					// Keeps the local order counter one above the rep's last number from the
					// imported data, using the same rule as after a send.
					Long numpedrca = negocioParametro.retornaNumPedRCA();
					negocioParametro.retornarVersaoExp();
					if (numpedrca > negocioPedido.retornaNumPedFV()) {
						negocioPedido.insertNumPed(numpedrca + 1);
					}
				} catch (Exception e) {
				}
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// On dismissal, motive records older than six days ago are deleted and result 7 is
				// set. Run on the 10th, for example, the cutoff is the 4th.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						try {
							Date dataFinal = new Date();
							Calendar calendarData = Calendar.getInstance();
							calendarData.setTime(dataFinal);
							int numeroDiasParaSubtrair = -6;
							calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
							Date dataInicial = calendarData.getTime();
							negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
							setResult(7);
						} catch (Exception e) {
						}
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando dados");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();
				// The worker dismisses the dialog almost at once, which runs the cleanup in the
				// dismiss listener.
				new Thread() {
					public void run() {
						try {
							Looper.prepare();
						} catch (Exception e) {
						} finally {
							dialog.dismiss();
						}
					};
				}.start();
			}
			break;
		case INSTALAR_FV_NOVO:
			// Any result other than cancel records the version flags and starts the installer. A
			// cancel deletes the partial APK so the next attempt starts clean.
			if (resultCode != RESULT_CANCELED) {
				negocioParametro.atualizarInformacoesVersao(null, null, "S", "S");
				instalarFV();
			} else {
				String arquivo2 = Environment.getExternalStorageDirectory()
						+ "/evbera/CEFASFV.apk";
				File file = new File(arquivo2);
				try {
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back asks for confirmation; "Sim" sets result 99 and finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		confirmacaoSaida("Confirma\u00e7\u00e3o", "Deseja realmente sair do sistema?");
	}

	public void confirmacaoSaida(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this)
				.create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
							setResult(99);
							finish();
						} catch (Exception e) {
						}
					}
				});
		dialogPrincipal.setButton2("N\u00e3o",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
						} catch (Exception e) {
						}
					}
				});
		dialogPrincipal.show();
	}

	/**
	 * Mobile-data warning before the APK download; only "Sim" starts baixarNovaVersaoFV.
	 */
	public void confirmacaoWifi(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this)
				.create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							baixarNovaVersaoFV();
							dialogPrincipal.dismiss();
						} catch (Exception e) {
						}
					}
				});
		dialogPrincipal.setButton2("N\u00e3o",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
						} catch (Exception e) {
						}
					}
				});
		dialogPrincipal.show();
	}

	public void dlrotas(String titulo, String texto) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(this)
				.create();
		dialogPedidos.setTitle(titulo);
		dialogPedidos.setMessage(texto);
		dialogPedidos.setCancelable(true);
		dialogPedidos.setButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogPedidos.dismiss();
					}
				});
		dialogPedidos.show();
	}

	/**
	 * Weekday code for the route check: Monday "1" through Saturday "6" and Sunday "7". A
	 * Wednesday, for example, returns "3".
	 */
	public String retornodiasemana() {
		String dia = "";
		GregorianCalendar gc = new GregorianCalendar();
		@SuppressWarnings("unused")
		SimpleDateFormat sdf = new SimpleDateFormat();
		try {
			gc.setTime(new Date());
			switch (gc.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				dia = "7";
				break;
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dia;
	}

	public void retornoServidor(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(
				AtualizacaoActivity.this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogCapatacaoPedido.dismiss();
					}
				});
		dialogCapatacaoPedido.show();
	}

	/**
	 * Starts the send flow. It copies the checkbox states, blocks sending while route mode has
	 * customers without an order or a no-service reason today, and otherwise runs the network
	 * steps on a worker thread behind a progress dialog.
	 */
	private void beforeEnviarDados() {
		try {
			msgretorno = "";
			msgretornotitulos = "";
			enviapedidos = false;
			enviaclientes = false;
			enviatitulos = false;

			if (this.chkpedidos.isChecked()) {
				enviapedidos = true;
			}
			if (this.chkclientes.isChecked()) {
				enviaclientes = true;
			}
			if (this.chktitulos.isChecked()) {
				enviatitulos = true;
			}

			String usarota = negocioPedido.getUsarota();
			String data = Utils.formataData_yyyy_mm_dd(new Date());
			tiporota = negocioPedido.getTiporota();
			// The alert appears only when usarota is "S"; then the user must record an order or a
			// reason for each route customer before sending.
			if (negocioPedido.existeClientesempedidooumotivo(
					Utils.formataData(data),
					Long.valueOf(String.valueOf(parametro.getParametroCodRca())),
					retornodiasemana(), tiporota) && usarota.equals("S")) {
				dlrotas("Alerta",
						"Existe(m) cliente(s) sem pedido ou motivo de n\u00e3o atendimento!");
			} else {
				dialog = new ProgressDialog(AtualizacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);

				// Cancel only closes the dialog and shows a toast. A send already in progress on
				// the worker thread keeps running.
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Utils.showToast(AtualizacaoActivity.this,
										"Envio cancelado!");
							}
						});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Enviando Dados Para O Servidor!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				// Runs on every dismissal, whether from the worker, an error or Cancel. It
				// recounts the pending items, toasts each result message and shows the
				// blocked-orders alert when flagged.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						int totalPedidos = negocioPedido
								.retornaTodosPedidosEnvio().size();
						pedidosaenviar.setText("Pedidos \u00e0 Enviar: "
								+ totalPedidos);
						int totalClientes = negocioPreCadastro
								.retornaTodosPreCadastroEnvio().size();
						clientesaenviar.setText("Clientes \u00e0 Enviar: "
								+ totalClientes);
						int totalTitulos = negocioBaixarTitulos
								.retornarTitulosEnvio().size();
						titulosaenviar.setText("T\u00edtulos a Enviar:  "
								+ totalTitulos);
						if (msgretorno != null && !msgretorno.equals("")) {
							Toast.makeText(AtualizacaoActivity.this,
									msgretorno, Toast.LENGTH_LONG).show();
						}
						if (msgretornotitulos != null
								&& !msgretornotitulos.equals("")) {
							Toast.makeText(AtualizacaoActivity.this,
									msgretornotitulos, Toast.LENGTH_LONG).show();
						}
						if (bloqueiopedido) {
							retornoServidor(
									"Alerta",
									"Dados(s) "
											+ pedidosEnviados
													.getPedidosBloqueados()
											+ " n\u00e3o enviado(s) pois voc\u00ea n\u00e3o tem permiss\u00e3o de enviar pedido(s) fora da data de cria\u00e7\u00e3o do(s) mesmo(s) e/ou a hora do envio n\u00e3o \u00e9 permitida! Entre em contato com seu Supervisor!");
						}
					}
				});
				dialog.show();
				new Thread() {
					public void run() {
						try {
							Looper.prepare();
							UtilsComunicacao comunicacao = new UtilsComunicacao(
									AtualizacaoActivity.this,
									AtualizacaoActivity.this);
							Integer retornoacesso = comunicacao.verificaAcesso(
									rca, imei, mac);
							// Denied access follows the same code mapping as the receive flow, but
							// the text goes into msgretorno so the dismiss listener shows it.
							if (retornoacesso != 1 && retornoacesso != 99) {
								String mensagem = "";
								switch (retornoacesso) {
								case 0:
									mensagem = "ERRO AO VERIFICAR LIBERA\u00c7\u00c3O";
									break;
								case 2:
									Parametro parametro = negocioParametro
											.retornaParametros();
									parametro.setAplicativoliberado("N");
									negocioParametro
											.atualizaParametro(parametro);
									mensagem = "SEU APARELHO N\u00c3O EST\u00c1 LIBERADO PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
									break;
								case 3:
									mensagem = "N\u00c3O FOI POSS\u00cdVEL REALIZAR A IDENTIFICAC\u00c3O DO APARELHO. VERIFIQUE SE A OP\u00c7\u00c3O DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDERE\u00c7O MAC NAS CONFIGURA\u00c7\u00d5ES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
									break;
								case 4:
									Parametro p = negocioParametro
											.retornaParametros();
									p.setAplicativoliberado("N");
									negocioParametro.atualizaParametro(p);
									mensagem = "SUA EMPRESA N\u00c3O EST\u00c1 LIBERADA PARA UTILIZA\u00c7\u00c3O DO FOR\u00c7A DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMA\u00c7\u00d5ES.";
									break;
								default:
									break;
								}
								msgretorno = mensagem;
								dialog.dismiss();
							} else {
								Parametro parametro = negocioParametro
										.retornaParametros();
								parametro.setAplicativoliberado("S");
								negocioParametro.atualizaParametro(parametro);

								if (!enviapedidos && !enviaclientes
										&& !enviatitulos) {
									msgretorno = "Nenhum item selecionado!";
									dialog.dismiss();
								} else {
									// Orders/customers are sent before titles, on this one thread,
									// so the two never run at once.
									if (enviapedidos || enviaclientes) {
										enviarDados();
									}
									if (enviatitulos) {
										enviarTitulos();
									}
								}
							}

						} catch (Exception e) {
							Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
							msgretorno = "Erro ao enviar dados!";
							dialog.dismiss();
						}
					};
				}.start();
			}
		} catch (Exception e) {
			Toast.makeText(AtualizacaoActivity.this, "Erro ao enviar dados!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Exports the current database as a backup. The restore methods import this copy after a
	 * failed download.
	 */
	private void backupDadosEvbera() {
		BackupEvbera backupEvbera = new BackupEvbera(this);
		backupEvbera.exportDB();
	}
	
	/**
	 * Launches the external FTP activity to download the rep's export zip into the app folder,
	 * with the version file as a second file only if it exists on the server. This includes a
	 * blocking FTP check, so it is called from the worker thread.
	 */
	private void baixaDadosEvbera(Parametro parametro) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP() + ":" + parametro.getParametroPortaFTP());
		intent.setDataAndType(ftpUri,"vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else {
			intent.putExtra("ftp_pasv", "true");
		}
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
		String diretorioFtp1 = "/Android/evbera_android/RCA"
				+ parametro.getParametroCodRca() + "/evbera_erp.zip";
		intent.putExtra("remote_file1", diretorioFtp1);
		
		boolean verificar = existeInformacoesDB(parametro);
		if (verificar) {
			String diretorioFtp2 = "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt";
			intent.putExtra("remote_file2", diretorioFtp2);
		}

		String arquivo2 = Environment.getExternalStorageDirectory()	+ "/evbera/";
		intent.putExtra("local_folder", arquivo2);
		startActivityForResult(intent, DESCOMPACTAR_BANCO_EVBERA);
	}

	/**
	 * Reads the downloaded version file. It then decides whether to unpack the data and close, or,
	 * when the export needs a newer app, to store the version and relaunch this screen for the
	 * update. The version file is deleted afterwards.
	 */
	private void validarVersaoFV() throws IOException {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/InformacoesVersaoDB.txt");
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String[] campos = null;
			// The last non-empty line wins. It is split on ';' and its second field is the
			// required app version, e.g. "x;2.5" gives "2.5".
			while (in.ready()) {
				String str = in.readLine();
				if (str != null && !str.equals("")) {
					campos = str.split(";");
				}
			}
			in.close();
			String s = "";
			String versaofv = "";
			if (campos != null) {
				s = campos[0];
				if (campos.length > 1) {
					versaofv = campos[1];
				}
			}
			// No version field: unpack, record that no update is pending, and close.
			if (versaofv == null || versaofv.equals("null") || versaofv.equals("")) {
				descompactarEvberaErp();
				negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				finish();
			} else {
				String versaoatual = inf.versionName;

				// A positive comparison means the export needs a newer app than the installed
				// versionName. The data is unpacked first only when no parameter name is stored
				// yet; either way the screen relaunches with the new version so the user can
				// update.
				if (Utils.compararVersoes(versaofv, versaoatual) > 0){
					Parametro p = negocioParametro.retornaParametros();
					if (p.getParametroNome() == null || p.getParametroNome().equals("")) {
						descompactarEvberaErp();
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(AtualizacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						startActivity(i);
						finish();
					} else {
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(AtualizacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						startActivity(i);
						finish();
					}
				} else {
					descompactarEvberaErp();
					negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
					finish();
				}
			}
			in.close();
			f.delete();
		} else {
			// No version file was downloaded, so the data is unpacked without any version check.
			descompactarEvberaErp();
			finish();
		}
	}
	
	/**
	 * Replaces every business object with a fresh instance, so queries after an import or restore
	 * use the replaced database file.
	 */
	private void reiniciarContextos() {
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
	}
}
