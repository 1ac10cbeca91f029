/*
 * Drives every data exchange between the device and the server from one screen: a radio group
 * stores an action code in typeAction, and the connect button dispatches on it, mostly on worker
 * threads that first call comunicacao.verificaAcesso. Small transfers use REST services through
 * Apache HttpClient and Gson, or a raw socket. Bulk data comes as zip and text files fetched by an
 * external FTP activity, and onActivityResult turns each request code into extraction, checks,
 * backup restore and recalculation. Workers leave results in shared fields such as msgretorno,
 * pedidosEnviados, bloqueiopedido and pedidoserrados, which the dismiss listeners read once the
 * dialog closes.
 */
package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Setor;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RadioButton;
import br.com.evbera.classes.Retorno;
import br.com.evbera.utilidades.DialogPedidos;
import java.io.File;
import android.content.Intent;
import android.provider.Settings;
import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.ObjAgendaSemanal;
import br.com.evbera.classes.ObjetoRotaDiaPeriodo;
import br.com.evbera.classes.ObjetoTitulos;
import br.com.evbera.classes.TitulosBaixados;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import java.util.Iterator;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.ObjetoRetorno;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.classes.Retornocli;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HTTP;
import android.net.Uri;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.utils.BackupEvbera;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import android.database.sqlite.SQLiteDatabase;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import br.com.evbera.classes.Cobrancafv;
import br.com.evbera.classes.Planofv;
import br.com.evbera.classes.Regiaofv;
import br.com.evbera.classes.Regra;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import java.io.FileReader;
import br.com.evbera.classes.Clientefv;
import android.net.ConnectivityManager;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.RetornoItem;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import br.com.evbera.classes.ObjetoMotivoAtendimento;
import android.location.Location;

/**
 * Screen that exchanges data with the server: sends orders, titles and
 * customers, and receives data, messages, routes, images and the flex balance.
 *
 * Data-communication screen: sends orders, fetches messages and downloads
 * files and databases over FTP and HTTP.
 *
 * Activity responsável pela comunicação de dados.
 *
 * Synchronization routines that fetch return data and per-discount data from
 * the server, the back-press handling, the ST (tax substitution) calculation
 * and the electronic manifest persistence.
 */
public class ComunicacaoActivity extends FragmentActivity {

	/**
	 * Request codes for the module installer, the database zip download and the structure script
	 * download. onActivityResult chooses its branch by this number alone, so every request code
	 * used in this screen must stay distinct from the others.
	 */
	private static final int INSTALAR_FV = 1;
	private static final int DESCOMPACTAR_BANCO_EVBERA = 2;
	private static final int ATUALIZA_ESTRUTURA_BANCO = 3;

	/**
	 * VALIDAR_VERSAO is 11 and VALIDAR_VERSAO_SINC is 12. baixaDadosInfoDB passes these same
	 * values as bare literals, so the literal cases 11 and 12 in onActivityResult are where the
	 * version-file downloads return. Changing one value without the other would break that link.
	 */
	private static final int VALIDAR_VERSAO = 11;
	private static final int ATUALIZA_ESTOQUE = 5;
	private static final int DESCOMPACTAR_IMAGENS = 4;
	private static final int ATUALIZA_CLIENTES = 6;
	/**
	 * Size in bytes of the copy buffer used by every zip extraction here. Each copy loop writes
	 * only the count that read returned, so a short final read is still written correctly and
	 * nothing past it is copied.
	 */
	private static final int TAMANHO_BUFFER = 4000;

	private static final int ATUALIZA_NFCE = 8;
	private static final int INSTALAR_FV_NOVO = 10;
	private static final String ARGS_URI = "br.com.evbera.activities.ARGS_URI";
	private static final String ARGS_PARAMS = "br.com.evbera.activities.ARGS_PARAMS";

	/**
	 * Request codes of the full-sync flow. The database zip download returns as 14 and the images
	 * download as 15. onActivityResult chains the first into extraction and the second into image
	 * extraction and the end of the sync.
	 */
	private static final int DESCOMPACTAR_BANCO_EVBERA_SINC = 14;
	private static final int DESCOMPACTAR_IMAGENS_SINC = 15;
	private static final int VALIDAR_VERSAO_SINC = 12;

	private Timer timer;

	private TextView tvbase, tvversao, tvdtultimaatualizacao, tvtotalpedidos, tvpedidosaenviar,
			tvpedidosaguardando, tvversaoexp, tvcarga42, tvcarga44, tvclientesaenviar;
	private Button btnTrocarBase;
	/**
	 * Passed as the first argument of every baixaDados method. Those methods build their remote
	 * and local paths from banco and the given Parametro, not from this value.
	 */
	private String caminho;
	private Button btnConexao;
	/**
	 * Text that msgOnThread shows. Workers write it immediately before posting that runnable, so
	 * the last write before the runnable runs is what appears.
	 */
	private String msg;

	/**
	 * Name of the subfolder under evbera; null or empty means the evbera root itself.
	 */
	private String banco;
	/**
	 * Number of configured bases. The change-base button and the base label appear only when
	 * multiple bases are enabled and this count is above zero.
	 */
	private Integer qtbases;
	/** The dialog. */
	private ProgressDialog dialog;
	private LocationListener mlocListener;
	private LocationManager mlocManager;
	GPSTracker gps;
	/**
	 * True when the last send got a non-empty blocked-order list back. Send methods reset it to
	 * false before posting. The dismiss listeners and enviarDadosSinc read it together with
	 * pedidosEnviados.getPedidosBloqueados, so it must only become true after pedidosEnviados
	 * holds that reply.
	 */
	private boolean bloqueiopedido;

	/**
	 * Records the outcome of the access check made before a send: true when verificaAcesso refused
	 * the send, false when it allowed it.
	 */
	private boolean bloqueiopedidopermissao;

	/**
	 * Refreshed from the parameters for each returned order. It is forced to N whenever the
	 * pricing setting is anything other than N, so the ST value of an order is recalculated only
	 * when pricing is N and this flag is S.
	 */
	private String apresentaST;
	private RadioGroup radioGroupAcao;
	/**
	 * Parameter read in onCreate. When it is S and no location can be obtained, verificaGps opens
	 * the location-settings prompt.
	 */
	private String usaGPS;
	private int LOCATION_REQUEST = 98;
	/**
	 * Outcome flag of the last return or route download: true when the server reply parsed to an
	 * object, false when it was null. The dismiss listener of the return-confirmation dialog
	 * chooses its success or failure toast from this value.
	 */
	private boolean bok = false;
	/**
	 * Action code that the connect button dispatches on. It starts at 1, which receives data. The
	 * radio group changes it, and the performClick runnables of the full sync set it to 16, 17 and
	 * 18.
	 */
	private int typeAction = 1;

	private NegocioPreCadastro negocioPreCadastro;
	/* ===== CLASSES NEGOCIO =====*/
	/** The negocio pedido. */
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private String usaVariasBases;
	/**
	 * Filled with coordinates by verificaGps and MyLocationListener, and with the RCA code, name,
	 * date and an observation by the two enviarmensagem methods. Those methods send it as the only
	 * element of listaMotivos.
	 */
	private Motivoatendimento m;
	/** The is manifesto. */
	private String isManifesto;
	/**
	 * Identify the device to verificaAcesso and manifestoEletronico. onCreate falls back to the
	 * Wi-Fi MAC address when the telephony service gives no device id.
	 */
	private String rca, imei, mac;
	/**
	 * Package info of this app, read in onCreate. Its versionName is compared with the server
	 * version in validarVersaoFV and validarVersaoSinc, and is shown in the header.
	 */
	PackageInfo inf = null;
	/**
	 * Values captured after the backup and before each receive. The extraction methods compare the
	 * received RCA code with codrcaanterior and write the other two back into the new database, so
	 * local choices survive a data refresh.
	 */
	private String filiapadraoanterior, codrcaanterior;
	private boolean exibirRetorno = false;
	/** The parametro. */
	private Parametro parametro;

	/**
	 * Progress dialog of the full sync, created in sincronizacaoCompleta. Every runnable that
	 * touches it assumes that flow has already started.
	 */
	private DialogSincronizacaoCompleta dialogSinc;
	UtilsComunicacao comunicacao;
	private List<Setor> listaSetor;
	/**
	 * Set by validarVersaoSinc when the server reports a newer app version. When the sync dialog's
	 * close button is pressed, it opens AtualizacaoActivity with novaVersaoSinc.
	 */
	private Boolean isNovaVersaoSinc;
	private String novaVersaoSinc, pesquisaDinamicaAnterior;
	/**
	 * Filled by criarFolder with the file name of the module package.
	 */
	private ArrayList<String> modulos;

	private static final int LOADER_TWITTER_SEARCH = 1;
	AlertDialog dialogCapatacaoPedido;
	String permiteImprimirNFCE;

	private boolean confirma = false;

	/**
	 * Starts empty, so the dismiss listeners show no toast until a worker stores a message.
	 *
	 * The msgretorno.
	 */
	private String msgretorno = "";
	private int tiporota = 0;

	/**
	 * Streams of the socket send path. Both socket methods assign these fields and close the
	 * socket and both streams in their finally blocks, each close in its own try so that one
	 * failure does not skip the others.
	 */
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	
	Socket s = null;
	
	/** The porta. */
	private int porta;
	
	/**
	 * True when the server flagged errors in the last send through getTemerros. While true, it
	 * suppresses the success message, and the dismiss listeners and enviarDadosSinc report orders
	 * that were not sent. It is reset only where a send starts after a passed access check.
	 */
	private boolean pedidoserrados = false;

	/** The response. */
	HttpResponse response = null;
	/** The http params. */
	HttpParams httpParams = null;
	/** The http client. */
	DefaultHttpClient httpClient = null;

	/**
	 * Set by enviarPedidos when the connection failed before anything was sent. recuperarRetorno
	 * reads it to query returns even though no blocked-order list came back.
	 */
	boolean erroretorno = false;
	private ServicoEmail servicoEmail;
	/**
	 * True only when enviarPedidos read and parsed a server answer. Every exception path of
	 * enviarPedidos leaves it false.
	 */
	private Boolean teveRetorno = false;

	private NegocioBaixarTitulos negocioBaixarTitulos;

	/**
	 * Flag of the sync download flow. It is cleared before the zip download starts and cleared
	 * again when the sync worker in onActivityResult finishes or fails.
	 */
	boolean syncBlock = false;

	/**
	 * msg is read when the Runnable runs, not when it is posted, so it must be set first. Toasts
	 * belong on the UI thread.
	 *
	 * Workers write msg and then post this runnable. The toast shows whatever msg holds when the
	 * runnable runs, so a later write before that point replaces the text.
	 */
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ComunicacaoActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Text for changeMessageDialog. A worker writes it right before posting that runnable, because
	 * the runnable reads the field when it runs.
	 */
	private String textoMsg = "";

	/**
	 * textoMsg is read at run time, like msg. dialog must already exist, and it changes a view, so
	 * this has to run on the UI thread.
	 */
	// Updates the progress dialog text from the UI thread
	private Runnable changeMessageDialog = new Runnable() {
		@Override
		public void run() {
			dialog.setMessage(textoMsg);
		}
	};

	/**
	 * Recomputes the header from the database: the count and summed value of orders still to send,
	 * the number of orders awaiting return, and the cargo info. It changes views, so it is always
	 * posted with runOnUiThread.
	 */
	private Runnable changeCabecalho = new Runnable() {
		@Override
		public void run() {
			// Example: two orders to send of 120.0 and 30.5 show "Pedidos à Enviar: 2" and a total
			// of 150.5 formatted by converterDoubleDoisDecimais.
			List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
			int totalPedidos = listaPed.size();
			Double vlpedidos = 0.0;

			for (PedidoEnvio p : listaPed) {
				vlpedidos += p.getPedidoVlTotal();
			}

			tvtotalpedidos.setText("Total Pedidos: " +
					Utils.converterDoubleDoisDecimais(vlpedidos));
			tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

			tvpedidosaguardando.setVisibility(View.VISIBLE);
			findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);

			List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();

			tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

			inserirInfoCarga();
		}
	};

	/**
	 * Runs when the full-sync dialog is closed. It deletes visit reasons older than six days and
	 * sets result 7 for the calling screen. Any failure is ignored, so the dialog still closes.
	 */
	private Runnable finaleDescompactar = new Runnable() {
		@Override
		public void run() {
			try {

				Date dataFinal = new Date();
				Calendar calendarData = Calendar.getInstance();
				calendarData.setTime( dataFinal );
				// Example: run on the 10th, the cutoff becomes the 4th. Calendar.add rolls back
				// into the previous month when needed, e.g. from the 3rd to the 27th or 28th.
				int numeroDiasParaSubtrair = -6;
				calendarData.add( Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair );

				Date dataInicial = calendarData.getTime();
				
				// The date is turned into yyyy-mm-dd text and then reformatted by
				// Utils.formataData, which gives the form that deleteMotivos compares against.
				negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
				setResult(7);
			} catch (Exception e) {}
		}
	};

	/**
	 * Marks the sync dialog as finished and enables its close button. It is posted at every end of
	 * the sync, both success and failure, so the user can always leave the dialog.
	 */
	private Runnable changeBtnDialogSic = new Runnable() {
		@Override
		public void run() {
			dialogSinc.getBtsinccomp().setEnabled(true);
			dialogSinc.getTxtfinalizado().setText("\nFinalizado.");
			dialogSinc.getTxtfinalizado().setTextSize(18);
		}
	};

	/**
	 * Steps of the full sync when driven through the button: 16 sends and posts 17, 17 receives
	 * and posts 18, and 18 fetches images. Setting typeAction before performClick routes the click
	 * into the matching case of the connect button's switch.
	 */
	private Runnable performClick16 = new Runnable() {
		@Override
		public void run() {
			typeAction = 16;
			btnConexao.performClick();
		}
	};

	private Runnable performClick17 = new Runnable() {
		@Override
		public void run() {
			typeAction = 17;
			btnConexao.performClick();
		}
	};

	private Runnable performClick18 = new Runnable() {
		@Override
		public void run() {
			typeAction = 18;
			btnConexao.performClick();
		}
	};
	/**
	 * Envelope of orders last built for sending. The send helpers and the two status-message
	 * senders overwrite it, so it reflects only the most recent call.
	 */
	ObjetoEnvio pedidoEnvio;
	/**
	 * Parsed server reply to the last order send. The dismiss listeners read its blocked-order
	 * list, and the returns step reads its order list for merge numbers, so it must be set before
	 * bloqueiopedido.
	 */
	private ObjetoEnvio pedidosEnviados;
	/** The negocio parametro. */
	private NegocioParametro negocioParametro;

	private NegocioBases negocioBases;
	/** The retorno. */
	StringBuilder retorno;

	// NEGÓCIOS
	private NegocioCliente negocioCliente;

	/**
	 * Builds the screen. It loads the chosen base from the default preferences, creates the
	 * business objects, reads the parameters and device identity, fills the header, wires the
	 * action radio group and the connect button, sets up the change-base button and finally
	 * creates the module folder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comunicacaoserver);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ComunicacaoActivity.this);
		// Null when no base was ever chosen. Every path builder treats null and empty the same and
		// then uses /evbera/ itself.
		banco = prefs.getString("banco", null);
		negocioParametro = new NegocioParametro(this.getApplicationContext());
		negocioPedido = new NegocioPedido(this.getApplicationContext());
		negocioProduto = new NegocioProduto(this.getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(this.getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(this.getApplicationContext());
		negocioCliente = new NegocioCliente(this.getApplicationContext());
		negocioBases = new NegocioBases(this.getApplicationContext());
		servicoEmail = new ServicoEmail(this.getApplicationContext());
		int totalClientes = 0;
		int totalPedidos = 0;
		// Counts the orders still to send for the header. The same query runs again whenever a
		// dismiss listener or changeCabecalho refreshes the header.
		totalPedidos = negocioPedido.retornaTodosPedidosEnvio().size();
		porta = negocioParametro.getPorta();
		usaGPS = negocioParametro.getUsaGPS();
		codrcaanterior = "";
		// S enables multiple bases. Together with qtbases, it decides at the end of onCreate
		// whether the change-base button and the base label are shown.
		usaVariasBases = negocioBases.retornaUsaVariasBases();
		qtbases = negocioBases.qtbases();
		// The NFC-e receive option is visible only when this parameter is exactly S. Null or any
		// other value hides it.
		permiteImprimirNFCE = negocioParametro.retornarPermiteImprimirNFCE();
		isManifesto = negocioParametro.getIsVendaManifesto();
		RadioButton nfce = (RadioButton) findViewById(R.comunicacao.rdrecebernfce);
		if(permiteImprimirNFCE!=null && permiteImprimirNFCE.equals("S")){
			nfce.setVisibility(View.VISIBLE);
		}else{
			nfce.setVisibility(View.GONE);
		}
		
		isNovaVersaoSinc = false;
		novaVersaoSinc = "";
		// Sum of the values of orders still to send, shown in the header. Example: orders of 120.0
		// and 30.5 show a total of 150.5 after two-decimal formatting.
		List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
		double vlpedidos = 0;
		
		for (PedidoEnvio p : listapedido) {
			vlpedidos = vlpedidos  + p.getPedidoVlTotal();
		}
		
		bloqueiopedidopermissao = false;
		pedidoserrados = false;
		totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
		parametro = negocioParametro.retornaParametros();
		rca = String.valueOf(parametro.getParametroCodRca());
		msg = "";
		
		// getSystemService("phone") returns the telephony service. getDeviceId may give null or an
		// empty string, and the check below falls back to the MAC address in that case.
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService("phone");
		if (telephonyManager != null)
			imei = telephonyManager.getDeviceId();

		// The Wi-Fi MAC address is read even when a device id exists, because verificaAcesso also
		// receives it as a separate argument.
		WifiManager wifiMan = (WifiManager) this.getSystemService("wifi");
		WifiInfo wifiInf = wifiMan.getConnectionInfo();		
		mac = wifiInf.getMacAddress();
		
		// Without an IMEI the device is identified by its MAC address
		if(imei==null || imei.equals("")){
			imei = mac;
		}
		
		// Created with this activity twice, as context and as the activity itself. It performs the
		// access check that every network action starts with.
		comunicacao = new UtilsComunicacao(this, this);
		
		tvdtultimaatualizacao = (TextView) findViewById(R.comunicacao.dtultimaatualizacao);
		tvdtultimaatualizacao
				.setText("Últ. Atualização: "
						+ (parametro.getParametroDTatualizacao() == null ? ""
								: parametro.getParametroDTatualizacao()));
		tvversao = (TextView) findViewById(R.comunicacao.versao);
		tvversaoexp = (TextView) findViewById(R.comunicacao.versaoexp);
		try {
			inf = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Route type as stored locally. atualizarRotas downloads a daily agenda for 0, a weekly
		// route for 1 and a route by period for 2.
		tiporota = negocioPedido.getTiporota();
		int versionCode = inf.versionCode;
		tvversao.setText("Versão: " + inf.versionName);
		
		// Export version of the last received database, shown in the header. onActivityResult
		// refreshes this label after each database extraction.
		String versaoexp = negocioParametro.retornarVersaoExp();
		tvversaoexp.setText("Versão Exp.: " + versaoexp);

		tvpedidosaenviar = (TextView) findViewById(R.comunicacao.pedidosaenviar);
		tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
		tvtotalpedidos = (TextView) findViewById(R.comunicacao.totalpedidos);
		tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
		tvclientesaenviar = (TextView) findViewById(R.comunicacao.clientesaenviar);
		tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
		tvcarga42 = (TextView) findViewById(R.comunicacao.carga42);
		tvcarga44 = (TextView) findViewById(R.comunicacao.carga44);
		tvbase = (TextView) findViewById(R.comunicacao.base);
		tvpedidosaguardando = (TextView) findViewById(R.comunicacao.pedidosaguardando);
		tvpedidosaguardando.setVisibility(View.VISIBLE);
		findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
		List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
		tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());
   

		// Shows or hides the cargo panel according to the manifesto setting; see inserirInfoCarga.
		inserirInfoCarga();
		
		radioGroupAcao = (RadioGroup) this.findViewById(R.comunicacao.radioacao);
		// Maps the selected option to the action code run by btnConexao
		radioGroupAcao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radio, int checkId) {

				// Codes set here: 15 full sync, 0 send all, 12 send chosen orders, 1 receive data,
				// 11 receive customers, 14 receive NFC-e, 10 send titles, 8 and 19 refresh the
				// flex balance, 9 returns, 7 routes, 4 messages, 5 images, 13 manifesto setting.
				// Codes 16 to 18 are set only by the performClick runnables.
				switch (checkId) {
				case R.comunicacao.rdsincronizacao:
					typeAction = 15;
					break;
				case R.comunicacao.rdnenviar:
					typeAction = 0;
					break;
				case R.comunicacao.rdnenviarpedidos:
					typeAction = 12;
					break;
				case R.comunicacao.rdreceber:
					typeAction = 1;
					break;
				case R.comunicacao.rdreceberclientes:
					typeAction = 11;
					break;
				case R.comunicacao.rdrecebernfce:
					typeAction = 14;
					break;
				case R.comunicacao.rdtitulos:
					typeAction = 10;
					break;
				case R.comunicacao.rdflex:
					typeAction = 8;
					break;
				case R.comunicacao.rdretornos:
					typeAction = 9;
					break;
				case R.comunicacao.rdrotas:
					typeAction = 7;
					break;
				case R.comunicacao.rdatualizarmens:
					typeAction = 4;
					break;
				case R.comunicacao.rdatualizarimg:
					typeAction = 5;
					break;
				case R.comunicacao.rdAtualizaPermissoesPortal:
					typeAction = 13;
					break;
				case R.comunicacao.rdAtualizarSaldoFlex:
					typeAction = 19;
					break;
				default:
					break;
				}

			}
		});

		// Every action starts from this button. The action runs only while Utils.isOnline reports
		// a connection; otherwise a toast asks the user to check the network.
		btnConexao = (Button) findViewById(R.comunicacao.btnconectar);
		// Most cases show a ProgressDialog on the UI thread and then do the network work on a new
		// Thread, because the main thread may not make network calls. The dialog's dismiss
		// listener reports the result afterwards.
		btnConexao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isOnline(ComunicacaoActivity.this)){					
					switch (typeAction) {
					// Send all. When the route feature is on, sending is refused while some
					// customer on today's route has neither an order nor a no-visit reason.
					case 0:
						try {
							String usarota = negocioPedido.getUsarota();							
							String data = Utils.formataData_yyyy_mm_dd(new Date());
							// retornodiasemana gives today's route day as text, from 1 for Monday
							// to 7 for Sunday, to select today's customers.
							tiporota = negocioPedido.getTiporota();
							if (negocioPedido.existeClientesempedidooumotivo(
									Utils.formataData(data), Long
											.valueOf(String.valueOf(parametro
													.getParametroCodRca())),
									retornodiasemana(), tiporota) && usarota.equals("S")) {

								// The alert replaces the send, and break leaves the switch before
								// any network call is made.
								dlrotas("Alerta",
										"Existe(m) cliente(s) sem pedido ou motivo de não atendimento!");
								break;
							} else {
								// A new dialog is created for each action, so the field always
								// points at the dialog of the latest action.
								dialog = new ProgressDialog(ComunicacaoActivity.this);
								
								dialog.setIndeterminate(false);
								dialog.setCancelable(false);
								
								// Cancel only closes the dialog and shows a toast. The worker
								// thread is not stopped and goes on with the send.
								dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
								        new DialogInterface.OnClickListener() {  
								            public void onClick(DialogInterface dialog, int which) {  
								                dialog.dismiss();
								                Utils.showToast(ComunicacaoActivity.this, "Envio cancelado!");
								            }  
								      }); 
								
								dialog.setTitle("Aguarde...");
								dialog.setMessage("Enviando Dados Para O Servidor!");
								dialog.setIcon(android.R.drawable.ic_menu_share);

								// Runs on the UI thread after the worker dismisses the dialog. It
								// refreshes the counters and then reports msgretorno,
								// bloqueiopedido and pedidoserrados as the worker left them.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										
										List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
										int totalPedidos = listaPed.size();
										Double vlpedidos = 0.0;
										
										for (PedidoEnvio p : listaPed) {
											vlpedidos = vlpedidos  + p.getPedidoVlTotal();
										}
										
										tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
										tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
										int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
										tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
										
										tvpedidosaguardando.setVisibility(View.VISIBLE);
										findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
										List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
										tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

										
										inserirInfoCarga();
										
										if(msgretorno!=null && !msgretorno.equals("")){
											Toast.makeText(ComunicacaoActivity.this, msgretorno, Toast.LENGTH_LONG).show();
										}
										// pedidosEnviados.getPedidosBloqueados holds the list of
										// blocked orders that the server returned. It is shown in
										// an alert that needs acknowledging.
										if (bloqueiopedido) {
											retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() +
											" não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
										}
										// A separate alert reports that some orders were not sent,
										// whenever the server flagged errors.
										if (pedidoserrados) {
											retornoErrosPedidos("Alerta", "Existem pedidos que não foram enviados! ");
										}
									}
								});
								// Shown before the worker starts, so the worker's dismiss then
								// triggers the listener above.
								dialog.show();
								new Thread() {
									public void run() {
										try {
											// Looper.prepare gives this worker thread a Looper,
											// which is needed to create Toasts and other
											// Handler-based objects from the methods it calls.
											Looper.prepare();

											// verificaAcesso identifies the device by RCA code,
											// IMEI and MAC. Only 1 and 99 allow the action. 0
											// reports a verification error, 2 and 4 refuse the
											// device or the company, and 3 reports that the device
											// could not be identified.
											Integer retornoacesso = comunicacao
													.verificaAcesso(rca, imei,
															mac);
											// For a refused check the message is shown and the
											// dialog is dismissed. Codes 2 and 4 also store
											// aplicativoliberado N in the parameters, so the app
											// records that it is not released.
											if (!(retornoacesso == 1 || retornoacesso == 99)) {
     											bloqueiopedidopermissao = true;
												String mensagem = "";
												switch (retornoacesso) {
												case 0:
													mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
													break;
												case 2:
													Parametro parametro = negocioParametro.retornaParametros();
													parametro.setAplicativoliberado("N");
													negocioParametro.atualizaParametro(parametro);
													
													mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
													break;
												case 3:
													mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
															+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
															+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
															+ "COM O SUPORTE DA ACME SOFTWARE!";
													break;
												case 4:
													Parametro p = negocioParametro.retornaParametros();
													p.setAplicativoliberado("N");
													negocioParametro.atualizaParametro(p);
													
													mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
													break;
												}

												// msg is written before msgOnThread is posted,
												// because the runnable reads the field when it runs.
												msg = mensagem;
												runOnUiThread(msgOnThread);
												// Dismissing here triggers the listener, which finds
												// bloqueiopedido and pedidoserrados as they were
												// before this attempt.
												dialog.dismiss();
											} else {
												// A passed check stores aplicativoliberado S and
												// clears the error flags before the send.
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("S");
												negocioParametro.atualizaParametro(parametro);
												bloqueiopedidopermissao = false;
												pedidoserrados = false;
												
												// Both branches make the same call. tipo 1 selects
												// the HTTP path, and false makes
												// enviarArquivosServidor dismiss the dialog itself
												// when done.
												String isVendaManifesto = negocioParametro.getIsVendaManifesto();
												if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
													enviarArquivosServidor(1, false);
												}else{
													enviarArquivosServidor(1, false);
												}
												
						     				}

										} catch (Exception e) {
											// String.valueOf turns a null exception message into
											// the text "null" for the log.
											Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
											// msgretorno is written before dismiss, so the dismiss
											// listener shows this error text.
											msgretorno = "Erro ao enviar dados!";
											dialog.dismiss();
										}
									}

								}.start();

							}

						} catch (Exception e) {
							Toast.makeText(ComunicacaoActivity.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
						}

						break;
					// Receive data. After the access check it removes old files, backs up the
					// database, records the previous settings and starts the version-file
					// download. Everything after that continues in onActivityResult.
					case 1:

							// Unlike the send action, this dialog has no dismiss listener. Results
							// of the receive are reported later by onActivityResult.
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Recebimento de dados cancelado!");
							            }  
							      }); 
							
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Verificando Arquivos!");
							dialog.setIcon(android.R.drawable.ic_menu_share);
							dialog.show();

							new Thread() {
								public void run() {
									try {
										Looper.prepare();

										// Same access-check rules as the send: only 1 and 99 let
										// the receive go on.
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											File file = null;
											// With banco "b1" the file is /evbera/b1/evbera_erp.zip
											// under external storage. Without a base it is
											// /evbera/evbera_erp.zip. Deleting it first keeps a zip
											// from an earlier receive from being reused.
											if (banco != null && !banco.equals("")) {
												file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.zip");
											} else {
												file = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.zip");
											}
											if (file.exists()) {
												file.delete();
											}

											File fileinfo = null;
											if (banco != null && !banco.equals("")) {
												fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/InformacoesVersaoDB.txt");
											} else {
												fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");
											}
											if (fileinfo.exists()) {
												fileinfo.delete();
											}
												
											// backupDadosEvbera runs with codrcaanterior empty. The
											// RCA code, default branch and dynamic search setting
											// are captured only after it, and before
											// baixaDadosInfoDB runs.
											codrcaanterior = "";
											backupDadosEvbera();
											codrcaanterior = String.valueOf(parametro.getParametroCodRca());
											filiapadraoanterior = negocioParametro.getFilialPadrao();
											pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
											
											// baixaDadosInfoDB only launches the download activity
											// with request 11. This thread returns at once, and
											// the zip download, extraction and follow-up calls
											// happen in onActivityResult.
											baixaDadosInfoDB(caminho,parametro, false);
										}

									}  catch (Exception e)  {
										// A failure in the access check or the backup shows an
										// error toast. The download is then never started.
										msg = "Erro ao receber dados!";
										runOnUiThread(msgOnThread);
										dialog.dismiss();
									}
									 finally {
										// The finally dismisses the dialog as soon as the download
										// activity has been launched, not when the data is in. A
										// second dismiss after the catch does nothing.
										dialog.dismiss();
									}
								}
							}.start();

						break;
					// Downloads the database-structure script after the access check.
					// onActivityResult ATUALIZA_ESTRUTURA_BANCO then runs it line by line. This
					// case shows no progress dialog.
					case 3:
						try {
							new Thread() {
								public void run() {
									Looper.prepare();
									
									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
										case 0:
											mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
											break;
										case 2:
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(parametro);
											
											mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 3:
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}
										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										// On a passed check the structure script download is
										// started with request ATUALIZA_ESTRUTURA_BANCO.
										baixaEstruturaBancoFtp();
									}
									
								}

							}.start();

						} catch (Exception e) {

						}
						break;
					// Refresh messages from the server for this RCA. The listener shows the text
					// that atualizarMensagens leaves in msgretorno.
					case 4:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Mensagens!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										// Thread.interrupted only clears the interrupt flag of the
										// UI thread. The toast then shows whatever text
										// atualizarMensagens stored.
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// atualizarMensagens dismisses the dialog in its
											// finally, which runs the toast listener above.
											atualizarMensagens();
										}	
									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					// Images. No dialog is shown here: baixaImagens(false) launches the download,
					// and DESCOMPACTAR_IMAGENS in onActivityResult creates a dialog for the
					// extraction.
					case 5:
						try {
							new Thread() {
								public void run() {
									Looper.prepare();
									
									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
										case 0:
											mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
											break;
										case 2:
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(parametro);
											
											mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 3:
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										// The issinc value false selects request
										// DESCOMPACTAR_IMAGENS and keeps the download screen open.
										baixaImagens(false);
									}
								}
							}.start();
						} catch (Exception e) {
						}
						break;

					// Routes. atualizarRotas refreshes the route flag, the route type and the
					// route itself, then dismisses the dialog, and the listener shows msgretorno.
					case 7:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Rotas");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											// The application context is enough for a toast shown
											// from this UI-thread listener.
											Utils.showToast(getApplicationContext(), msgretorno);
										}
										
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// atualizarRotas dismisses in its finally, so the
											// listener runs even when a download fails.
											atualizarRotas();
										}
									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao atualizar estrutura DB3", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					// Flex balance, without recalculation. atualizaSaldoFlex stores the balance
					// the server sends as both discount fields.
					case 8:

						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Saldo Flexível!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										// msgretorno holds either the success text or the error text.
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// atualizaSaldoFlex sets msgretorno before dismissing,
											// so the listener always has the latest outcome.
											atualizaSaldoFlex();
										}

									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 9:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Retornos");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							// Besides the toast, this listener refreshes the header counters,
							// because returns move orders between the pending and awaiting-return
							// states.
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {

										Thread.interrupted();

										List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
										int totalPedidos = listaPed.size();
										Double vlpedidos = 0.0;										
										for (PedidoEnvio p : listaPed) {
											vlpedidos = vlpedidos + p.getPedidoVlTotal();
										}										

										tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
										tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

										
										tvpedidosaguardando.setVisibility(View.VISIBLE);
										findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
										List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
										tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

										inserirInfoCarga();
										
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(getApplicationContext(), msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// tp 0 makes atualizarRetornosNew dismiss the dialog
											// itself. issinc false keeps that dismissal in its
											// finally.
											atualizarRetornosNew("0", false);
										}

									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao atualizar retornos", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					// Send titles. enviarTitulos posts every title marked as paid but not yet
					// sent.
					case 10:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Envio cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Enviando Títulos ...");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(getApplicationContext(), msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// enviarTitulos sets msgretorno and dismisses the
											// dialog in its finally.
											enviarTitulos();
										}

									} catch (Exception e) {
										// An unexpected failure before enviarTitulos runs sets the
										// error text and dismisses, so the listener still reports
										// something.
										msgretorno = "Erro ao enviar titulo(s)!";
										dialog.dismiss();
									}

								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao enviar títulos", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					// Receive customers. Same preparation as the full receive, but for
					// clientes.zip, continued by ATUALIZA_CLIENTES in onActivityResult.
					case 11:
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Verificando Arquivos!");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();

						new Thread() {
							public void run() {
								try {
									Looper.prepare();

									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
										case 0:
											mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
											break;
										case 2:
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(parametro);
											
											mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 3:
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										File file = null;
										if (banco != null && !banco.equals("")) {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
										} else {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
										}
										if (file.exists()) {
											file.delete();
										}
										
										// As in the full receive, backupDadosEvbera runs with
										// codrcaanterior empty, and the previous values are
										// captured afterwards.
										codrcaanterior = "";
										backupDadosEvbera();
										codrcaanterior = String.valueOf(parametro.getParametroCodRca());
										filiapadraoanterior = negocioParametro.getFilialPadrao();
										pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
										// Launches the clientes.zip download. Extraction and
										// loading run in onActivityResult after this thread has
										// ended.
										baixaDadosClientes(caminho, parametro);
									}

								} 
								 catch (Exception e)  {
										dialog.dismiss();
									}	
								 finally {
								// Both the catch and the finally dismiss. A second dismiss of an
								// already closed dialog does nothing.
								dialog.dismiss();
								}
							}
						}.start();
						break;
						
					// Send chosen orders. A picker dialog lists pending orders, and its send
					// button runs the checks and the send for the selected ones.
					case 12:
						{
							final Parametro p = negocioParametro.retornaParametros();
							final DialogPedidos dialogPedidos = new DialogPedidos(ComunicacaoActivity.this, p);
							// The click handler is attached before the picker is shown, which
							// happens only at the end of this case.
							dialogPedidos.getBtnenviarpedidos().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final List<Pedido> pedidosSelecionados = dialogPedidos.getPedidosSelecionados();
									// An empty selection shows a toast and sends nothing.
									if (pedidosSelecionados == null || pedidosSelecionados.isEmpty()) {
										Toast.makeText(ComunicacaoActivity.this, "Sem Pedidos Selecionados!", Toast.LENGTH_LONG).show();
									} else {
										try {

											tiporota = negocioPedido.getTiporota();
											String isVendaManifesto = negocioParametro.getIsVendaManifesto();
											// For manifesto sales, an order that merges into
											// another (numpedorigmesclarandroid above 0) needs its
											// origin order. If the origin is still pending (P) and
											// not selected, the send is refused. If the origin was
											// already sent (E), its server number is copied into
											// this order first.
											if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
												int count = 0;
												String retornopedselec = "";
												for (Pedido ped : pedidosSelecionados) {
													if (ped != null && ped.getNumpedorigmesclarandroid() > 0) {
														Pedido ped41 = new Pedido();
														ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
														Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
														if(ped41aux!=null && ped41aux.getPedidoPosicao()!=null && ped41aux.getPedidoPosicao().equals("P")
																&& (!pedidosSelecionados.contains(ped41aux))){
															++count;
															retornopedselec += ped41aux.getPedidoNumero() + ",";
														}else{
															if(ped41aux!=null && ped41aux.getPedidoPosicao()!=null && ped41aux.getPedidoPosicao().equals("E")){
																// The origin's return holds the server order number.
																// Storing it as numpedorigmesclar lets the server
																// link the merged order to it.
																Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
																if(retornoped41!=null){
																	ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
																	negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
																}
															}
														}															
													}
												}
												
												if(count>0){
													// Example: missing origins 15 and 22 build "15,22,",
													// and substring drops the trailing comma to give
													// "15,22".
													retornoErrosPedidos("Atenção!", "O(s) pedido(s) " + retornopedselec.substring(0, retornopedselec.length() - 1) + " precisam estar selecionados para envio!");
													// Returning here leaves the picker open, so the user
													// can add the listed orders and try again.
													return;
												}
											}
											
											// The progress dialog is created only after the merge
											// checks pass.
											dialog = new ProgressDialog(ComunicacaoActivity.this);
											dialog.setIndeterminate(false);
											dialog.setCancelable(false);
											dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
											        new DialogInterface.OnClickListener() {  
											            public void onClick(DialogInterface dialog, int which) {  
											                dialog.dismiss();
											                Utils.showToast(ComunicacaoActivity.this, "Envio cancelado!");
											            }  
											      }); 
											dialog.setTitle("Aguarde...");
											dialog.setMessage("Enviando Dados Para O Servidor!");
											dialog.setIcon(android.R.drawable.ic_menu_share);

											dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

												@Override
												public void onDismiss(DialogInterface dialog) {
													
													List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
													int totalPedidos = listaPed.size();
													Double vlpedidos = 0.0;
													
													for (PedidoEnvio p : listaPed) {
														vlpedidos = vlpedidos  + p.getPedidoVlTotal();
													}
													
													tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
													tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
													int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
													tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
													
													tvpedidosaguardando.setVisibility(View.VISIBLE);
													findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
													List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
													tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

													
													inserirInfoCarga();
													
													if(msgretorno!=null && !msgretorno.equals("")){
														Toast.makeText(ComunicacaoActivity.this, msgretorno, Toast.LENGTH_LONG).show();
													}
													if (bloqueiopedido) {
														retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() +
														" não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
													}
													if (pedidoserrados) {
														retornoErrosPedidos("Alerta", "Existem pedidos que não foram enviados! ");
													}
												}
											});
											
											dialog.show();
											
											new Thread() {
												public void run() {
													try {
														Looper.prepare();
														Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
														if (!(retornoacesso == 1 || retornoacesso == 99)) {
															// A refused check flags the send as not permitted
															// and dismisses, and the listener then reports the
															// state of the previous send.
															bloqueiopedidopermissao = true;
															String mensagem = "";
															switch (retornoacesso) {
															case 0:
																mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
																break;
															case 2:
																Parametro parametro = negocioParametro.retornaParametros();
																parametro.setAplicativoliberado("N");
																negocioParametro.atualizaParametro(parametro);
																
																mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
																break;
															case 3:
																mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
																		+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
																		+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
																		+ "COM O SUPORTE DA ACME SOFTWARE!";
																break;
															case 4:
																Parametro p = negocioParametro.retornaParametros();
																p.setAplicativoliberado("N");
																negocioParametro.atualizaParametro(p);
																
																mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
																break;
															}

															msg = mensagem;
															runOnUiThread(msgOnThread);
															dialog.dismiss();
														} else {
															Parametro parametro = negocioParametro.retornaParametros();
															parametro.setAplicativoliberado("S");
															negocioParametro.atualizaParametro(parametro);
															bloqueiopedidopermissao = false;
															pedidoserrados = false;
															String isVendaManifesto = negocioParametro.getIsVendaManifesto();
															// Manifesto sales use
															// enviarpedidosservidorComRetorno, which also pulls
															// returns. Other sales use enviarpedidosservidor.
															if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
																enviarpedidosservidorComRetorno(pedidosSelecionados);
															}else{
																enviarpedidosservidor(pedidosSelecionados);
															}
															
									     				}

													}  catch (Exception e)  {
			
													} 
													finally {
														// The picker is closed whatever happened. The
														// progress dialog is dismissed by the send methods.
														dialogPedidos.dismiss();
													}
												}
											}.start();
											
										} catch (Exception e) {
											Toast.makeText(ComunicacaoActivity.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
										}
									}
								}
							});
							// The picker opens only when pending orders exist; otherwise a toast
							// says there is nothing to send.
							List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
							if (listaDePedidosPendentes == null || listaDePedidosPendentes.isEmpty()) {
								Toast.makeText(ComunicacaoActivity.this, "Não há Pedidos a serem enviados!", Toast.LENGTH_LONG).show();
							} else {
								dialogPedidos.show();
							}
						}
						break;
					// Refreshes the manifesto setting after the access check. The toast
					// "Atualizado!" follows even when no setting came back, because
					// manifestoEletronico then stores N.
					case 13:
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Atualizando...");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();
						new Thread(){
							public void run(){
							try {
								Looper.prepare();
								
								Integer retornoacesso = comunicacao
										.verificaAcesso(rca, imei, mac);
								if (!(retornoacesso == 1 || retornoacesso == 99)) {
									String mensagem = "";
									switch (retornoacesso) {
									case 0:
										mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
										break;
									case 2:
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(parametro);
										
										mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
										break;
									case 3:
										mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
												+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
												+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
												+ "COM O SUPORTE DA ACME SOFTWARE!";
										break;
									case 4:
										Parametro p = negocioParametro.retornaParametros();
										p.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(p);
										
										mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
										break;
									}

									msg = mensagem;
									runOnUiThread(msgOnThread);
								} else {
									// manifestoEletronico stores the value returned for this
									// device, or N.
									manifestoEletronico();									
									msg = "Atualizado!";
									runOnUiThread(msgOnThread);
								}		
							}  catch (Exception e)  {
								dialog.dismiss();
							}
							 finally {
								dialog.dismiss();
							}
							}								
						}.start();						
						break;

					// Receive NFC-e. Same preparation as the customer receive, continued by
					// ATUALIZA_NFCE.
					case 14:
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Verificando Arquivos!");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();

						new Thread() {
							public void run() {
								try {
									Looper.prepare();

									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
										case 0:
											mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
											break;
										case 2:
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(parametro);
											
											mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										case 3:
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										File file = null;
										if (banco != null && !banco.equals("")) {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/nfce.zip");
										} else {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/nfce.zip");
										}
										if (file.exists()) {
											file.delete();
										}
										
										codrcaanterior = "";
										backupDadosEvbera();
										codrcaanterior = String.valueOf(parametro.getParametroCodRca());
										filiapadraoanterior = negocioParametro.getFilialPadrao();
										pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
										// Launches the nfce.zip download. Extraction and table
										// loading run in onActivityResult.
										baixaDadosNfce(caminho, parametro);
									}

								} 
								 catch (Exception e)  {
										dialog.dismiss();
									}	
								 finally {
								dialog.dismiss();
								}
							}
						}.start();
						break;
						
					// Full sync: opens the sync dialog and runs send and receive on a worker
					// thread; see sincronizacaoCompleta.
					case 15:
						sincronizacaoCompleta();
						break;
					// These cases run on the UI thread from performClick. Each one does its step
					// and then posts the runnable that clicks the button again with the next code.
					case 16:
						enviarDadosSinc();
						runOnUiThread(performClick17);
						break;		
					case 17:
						receberDadosSinc();
						runOnUiThread(performClick18);						
						break;
					case 18:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtbaixandoimagens().setText("Recebendo Imagens...");
								dialogSinc.getTxtbaixandoimagens().setTextSize(18f);
								dialogSinc.getTxtbaixandoimagens().setTextColor(Color.BLACK);
							}
						});
						// Launches the image download with request DESCOMPACTAR_IMAGENS_SINC.
						// changeBtnDialogSic is posted at once, so the close button is enabled
						// while the download is still running.
						baixaImagens(true);
						runOnUiThread(changeBtnDialogSic);
						// Resetting to 15 makes the next press start a full sync again instead of
						// repeating step 18.
						typeAction = 15;
						break;
					// Like case 8, but processoAtualizaSaldoFlex also deducts the orders still
					// pending from the fresh balance.
					case 19:
					
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Saldo Flex!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
											case 0:
												mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
												break;
											case 2:
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(parametro);
												
												mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											case 3:
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// processoAtualizaSaldoFlex dismisses the dialog in
											// its finally.
											processoAtualizaSaldoFlex();
										}

									}catch(Exception e){
										
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					default:
						break;
					}
              }else{
				// Offline: nothing is sent or received and the action stays selected.
				Toast.makeText(ComunicacaoActivity.this, "Verifique sua conexão com a internet!", Toast.LENGTH_LONG).show();
			  }
			}
		});
		btnTrocarBase = (Button) findViewById(R.comunicacao.btnbase);
		
		// The button and label appear only with multiple bases enabled and a positive base count.
		// The label also needs a chosen base.
		if (usaVariasBases != null && usaVariasBases.equals("S")) {
			if (qtbases > 0) {
				btnTrocarBase.setVisibility(View.VISIBLE);
				if (banco != null && !banco.equals("")) {
					tvbase.setVisibility(View.VISIBLE);
					tvbase.setText("BASE: " + banco);
				} else {
					tvbase.setVisibility(View.GONE);
				}
			} else {
				btnTrocarBase.setVisibility(View.GONE);
				tvbase.setVisibility(View.GONE);
			}
		} else {
			btnTrocarBase.setVisibility(View.GONE);
			tvbase.setVisibility(View.GONE);
		}
		
		btnTrocarBase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 25 tells the calling screen that the user asked to switch bases
				// before this screen closes.
				setResult(25);
				finish();
			}
		});
		
		// Creates the module folder before any download can target it.
		criarFolder();
		// Created here because onResume, which runs right after onCreate, calls verificaGps, and
		// that writes coordinates into this object.
		m = new Motivoatendimento();
	}

	/**
	 * Posts every title marked as paid but not yet sent to the titulos service. On status 200 or
	 * 201 it marks each title, and its matching receivable, as sent. It runs on a worker and
	 * always dismisses the dialog in its finally, so the listener shows msgretorno.
	 */
	private void enviarTitulos()
	{
		try{	
			HttpResponse response = null;
			HttpParams httpParamsTitulo = new BasicHttpParams();
			// Connect and read timeouts are both 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParamsTitulo, 20000);
			HttpConnectionParams.setSoTimeout(httpParamsTitulo, 20000);
			DefaultHttpClient httpClientTitulo = new DefaultHttpClient(httpParamsTitulo);			
			HttpPost postRequestTitulo = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/titulos");
			postRequestTitulo.setParams(httpParamsTitulo);
			// Titles are sent in one request wrapped in ObjetoTitulos.
			List<TitulosBaixados> listaEnvio = negocioBaixarTitulos.retornarTitulosEnvio();
						
			ObjetoTitulos objetoTitulos = new ObjetoTitulos();
			objetoTitulos.setListaTitulos(listaEnvio);
			
			// A null or empty list skips the request and only sets the text saying there are no
			// titles to send.
			if(listaEnvio != null && listaEnvio.size() != 0){			
				GsonBuilder builderTitulo = new GsonBuilder();				
				// Outgoing dates are written as text in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ.
				// Reply dates are read back as epoch milliseconds by the deserializer below.
				StringEntity inputEnvio = new StringEntity(builderTitulo.serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objetoTitulos), "UTF-8");
				
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding("UTF-8");

				postRequestTitulo.setHeader("Content-Type",	"application/json; charset=UTF-8");
				postRequestTitulo.addHeader("accept","application/json");
				postRequestTitulo.setEntity(inputEnvio);				
				response = httpClientTitulo.execute(postRequestTitulo);
				// Any status other than 200 or 201 throws and lands in the catch with the error
				// text, so no title is marked as sent.
				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					httpClientTitulo.getConnectionManager().shutdown();
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}										
				// The whole reply body is read line by line into one string before parsing.
				BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
			 
			    String output1;
			    StringBuilder saida = new StringBuilder();
			    while ((output1 = br1.readLine()) != null) {			 
			    	saida.append(output1);
			    }
			    httpClientTitulo.getConnectionManager().shutdown();					
				GsonBuilder builder = new GsonBuilder();
				// The server sends dates as numbers of milliseconds since the epoch, and this
				// adapter turns each one into a Date.
				JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {			   
					  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								   return new Date(json.getAsJsonPrimitive().getAsLong());
					  }
			   };		
				builder.registerTypeAdapter(Date.class, dateDeserializer);	
				Gson gson = builder.create();
				// Parsing the reply makes a malformed answer throw before any title is marked as
				// sent.
				@SuppressWarnings("unused")
				ObjetoTitulos titulos = gson.fromJson(saida.toString(), ObjetoTitulos.class);					
				// The success text is set before the titles are marked. A failure while marking
				// replaces it with the error text.
				msgretorno = "Título(s) enviados com sucesso!";
				for(TitulosBaixados titulosBaixados:listaEnvio){
					titulosBaixados.setTituloEnviado("S");
					negocioBaixarTitulos.atualizarTituloBaixado(titulosBaixados);				
					// The receivable is looked up by customer, invoice number and installment.
					// When none matches, only the title row is updated.
					Creceber creceber= negocioCliente.retornaUnicoTitulo(titulosBaixados.getCodcli(), titulosBaixados.getNumnota(), titulosBaixados.getPrest());
					if(creceber != null){
						creceber.setIsEnviado("S");
						negocioCliente.atualizarCreceber(creceber,false);
					}
				}
			}
			else{
				msgretorno = "Não há títulos a serem enviados!";
			}			
		}catch(Exception e){
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar titulo(s)!";
		}
		finally{
			// The finally dismisses the dialog even on failure, so the listener shows the result.
			dialog.dismiss();
		}
	}
	
	/**
	 * Non-cancellable prompt that opens the location settings with request 98. onActivityResult
	 * has no case for 98, and onResume checks GPS again when the user comes back.
	 */
	public void showSettingsAlert(){
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ComunicacaoActivity.this);
        alertDialog.setTitle("Configuração GPS");
        alertDialog.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            	startActivityForResult(intent,98);
            }
        });
        alertDialog.show();
    }
	
	/**
	 * verificaGps runs on every resume, so the prompt reappears each time location is still
	 * unavailable and usaGPS is S.
	 */
	@Override
	protected void onResume() {
		verificaGps();
		super.onResume();
	}
	
	/**
	 * Fetches the RCA's flex balance from the atualizaflex service and stores it as both the
	 * discount and the auxiliary discount. It dismisses the dialog in its finally, which shows
	 * msgretorno.
	 */
	private void atualizaSaldoFlex(){
		
			HttpResponse response = null;
			HttpParams httpParamsFlex = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamsFlex, 10000);
			HttpConnectionParams.setSoTimeout(httpParamsFlex, 10000);
			DefaultHttpClient httpClientFlex = new DefaultHttpClient(httpParamsFlex);
			httpClientFlex = new DefaultHttpClient(httpParamsFlex);
			
			try {
				httpClientFlex = new DefaultHttpClient(httpParamsFlex);
				// Cleared first, so a stale message from an earlier action is not shown.
				msgretorno = "";
				HttpGet getRequestFlex = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequestFlex.addHeader("accept", "application/json");
				getRequestFlex.setParams(httpParamsFlex);									
				response = httpClientFlex.execute(getRequestFlex); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoFlex = new StringBuilder();		 
				String output;		 
				while ((output = br.readLine()) != null) {
					retornoFlex.append(output);
				}
				GsonBuilder builderFlex = new GsonBuilder();
				Gson gsonFlex = builderFlex.serializeNulls().create();
				// The reply body is a bare JSON number, e.g. 250.75, parsed as a Double.
				Double saldoFlex = gsonFlex.fromJson(retornoFlex.toString(), Double.class);
				// A storage failure is swallowed. msgretorno then stays empty and the listener
				// shows no toast.
				try{
				parametro.setParametroDesconto(saldoFlex);
				parametro.setParametroDescontoAux(saldoFlex);
				negocioParametro.atualizaParametro(parametro);
				negocioParametro.atualizarSaldoFlex(parametro);
				msgretorno = "Saldo atualizado com sucesso";
				}
				catch (Exception e) {					
					;
				}
				httpClientFlex.getConnectionManager().shutdown();	
			} catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}
			finally{
				// The finally dismisses the dialog, which makes the listener show msgretorno.
				dialog.dismiss();
			}
			httpClientFlex.getConnectionManager().shutdown();
	}
	
	/**
	 * Refreshes the route settings and the route. It reads usarota and tiporota from the server
	 * and stores them, then downloads the route of the stored type and replaces the local one. bok
	 * tells whether a route came back, and the dialog is dismissed in the finally.
	 */
	private void atualizarRotas() {
		try {
			HttpResponse response = null;
			HttpParams httpParamsRota = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParamsRota, 10000);
			HttpConnectionParams.setSoTimeout(httpParamsRota, 10000);
			DefaultHttpClient httpClientRota = new DefaultHttpClient(httpParamsRota);
			try {
				// The RCA code is appended to the usarota service path.
				HttpGet getRequestRota = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/usarota/" + parametro.getParametroCodRca());
				getRequestRota.addHeader("accept", "application/json");
				getRequestRota.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRota); 
				BufferedReader br1 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				retorno = new StringBuilder();	 
				String output1;		 
				while ((output1 = br1.readLine()) != null) {
					retorno.append(output1);
				}
				GsonBuilder builder1 = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer1 = new JsonDeserializer<Date>() {			   
					  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								   return new Date(json.getAsJsonPrimitive().getAsLong());
					  }
			   	};		
				builder1.registerTypeAdapter(Date.class, dateDeserializer1);
				Gson gson1 = builder1.create();
				// The server answers SIM or NÃO, which are mapped to S or N. Any other value is
				// stored as it came.
				String usarota  = gson1.fromJson(retorno.toString(), String.class);
				if(usarota != null){
					if(usarota.equals("SIM"))usarota = "S";
					if(usarota.equals("NÃO"))usarota = "N";
				}
				negocioParametro.atualizarUsaRota(usarota, String.valueOf(parametro.getParametroCodRca()));
				msgretorno = "Rotas atualizadas com sucesso!";
			}
			catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber usa rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber usa rota";
				e.printStackTrace();
			}
			
			// The first client is shut down and a new one is built for the route-type request.
			// That same client then also serves the route download below.
			httpClientRota.getConnectionManager().shutdown();
			try {
				httpClientRota = new DefaultHttpClient(httpParamsRota);
				HttpGet getRequestRotaTipo = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequestRotaTipo.addHeader("accept", "application/json");
				getRequestRotaTipo.setParams(httpParamsRota);								
				response = httpClientRota.execute(getRequestRotaTipo); 
				BufferedReader br2 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoTipoRota = new StringBuilder();		 
				String output2;		 
				while ((output2 = br2.readLine()) != null) {
					retornoTipoRota.append(output2);
				}
				GsonBuilder builder12 = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer12 = new JsonDeserializer<Date>() {			   
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
								 return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};		
				builder12.registerTypeAdapter(Date.class, dateDeserializer12);
				Gson gsonTipoRota = builder12.create();
				GsonBuilder builderTipoRota = new GsonBuilder();
				Gson gsonFlexTipoRota = builderTipoRota.serializeNulls().create();
				// The route type arrives as a bare integer, e.g. 1, and is stored as text.
				int tipoRota = gsonFlexTipoRota.fromJson(retornoTipoRota.toString(), Integer.class);
				negocioParametro.atualizarTipoRota(String.valueOf(tipoRota),String.valueOf(parametro.getParametroCodRca()));			
			} catch (ClientProtocolException e1) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e1.printStackTrace();
			} catch (HttpHostConnectException e){
				msgretorno = "Erro ao conectar no servidor!";
				e.printStackTrace();
			}
			catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}
			
			
			// tiporota is read back from the database, so the type just stored decides which route
			// service is called.
			tiporota  = negocioPedido.getTiporota();
			
			// Type 0 reads getrotas into Agendarca, 1 reads getrotassemanal into ObjAgendaSemanal,
			// and 2 reads getrotasperiodo into ObjetoRotaDiaPeriodo. Any other value downloads
			// nothing and leaves bok unchanged.
			if(tiporota == 0){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotas/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				 BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				 StringBuilder retornoMro = new StringBuilder();		 
				 String output;		 
				 while ((output = br.readLine()) != null) {
					 retornoMro.append(output);
				 }
				 GsonBuilder builder = new GsonBuilder();
				 JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
				 public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
				 return new Date(json.getAsJsonPrimitive().getAsLong());
				 }
				}; 
				builder.registerTypeAdapter(Date.class, dateDeserializer);
				Gson gson = builder.create();
				// Dates inside the route arrive as epoch milliseconds and are turned into Date
				// values by the registered adapter.
				Agendarca agenda = gson.fromJson(retornoMro.toString(), Agendarca.class);
				if(agenda != null){
					bok = true;
					// Old route rows are deleted only when a route came back. Visit reasons older
					// than six days are pruned at the same time, and failures of that pruning are
					// ignored.
					negocioPedido.deleteRotas();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){
						
					}
					// The new route is stored after the old one was removed, so the two are never
					// mixed.
					negocioPedido.persisteRota(agenda);
				}
				else
					bok = false;				
			}
			else if(tiporota == 1){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotassemanal/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoRotaSemanal = new StringBuilder();		 
				String output;		 
				while ((output = br.readLine()) != null) {
					retornoRotaSemanal.append(output);
				}
				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				builder.registerTypeAdapter(Date.class, dateDeserializer);
				Gson gson = builder.create();
				ObjAgendaSemanal agenda = gson.fromJson(retornoRotaSemanal.toString(), ObjAgendaSemanal.class);
				if(agenda != null){
					bok = true;
					negocioPedido.deleteRotassemanal();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){}
					negocioPedido.persisteRotasemanal(agenda);
				}
				else
					bok = false;
			}
			else if(tiporota == 2){
				HttpGet getRequestRotas = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/getrotasperiodo/" + parametro.getParametroCodRca());
				getRequestRotas.addHeader("accept", "application/json");
				getRequestRotas.setParams(httpParamsRota);									
				response = httpClientRota.execute(getRequestRotas); 
				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
				StringBuilder retornoRotaPeriodo = new StringBuilder();		 
				String outputRotaPeriodo;		 
				while ((outputRotaPeriodo = br.readLine()) != null) {
					retornoRotaPeriodo.append(outputRotaPeriodo);
				}
				GsonBuilder builderRotaPeriodo = new GsonBuilder();
				JsonDeserializer<Date> dateDeserializerPeriodo = new JsonDeserializer<Date>() {
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};
				builderRotaPeriodo.registerTypeAdapter(Date.class, dateDeserializerPeriodo);
				Gson gsonRotaPeriodo = builderRotaPeriodo.create();
				ObjetoRotaDiaPeriodo rotaDiaPeriodo = gsonRotaPeriodo.fromJson(retornoRotaPeriodo.toString(), ObjetoRotaDiaPeriodo.class);
				if(rotaDiaPeriodo != null){
					bok = true;
					negocioPedido.deleteRotasPeriodo();
					try{
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);
						int numeroDiasParaSubtrair = -6;
						calendarData.add(Calendar.DATE,numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();
						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					}
					catch(Exception e){
						
					}
					negocioPedido.persisteRotaPeriodo(rotaDiaPeriodo);
				}
				else
					bok = false;
			}
			httpClientRota.getConnectionManager().shutdown();			
		} 
		catch (Exception e) {
			// Any other failure, including a failed route download, ends here. msgretorno carries
			// the error for the dismiss listener.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			msgretorno = "Erro ao atualizar rotas!";
		}
		finally{
			dialog.dismiss();
		}
	}
	
	/**
	 * Makes sure /evbera/modulosfv/ exists on external storage. The structure script is downloaded
	 * into this folder and onDestroy cleans the module package from it.
	 */
	private void criarFolder() {
		File f = new File(Environment.getExternalStorageDirectory()	+ "/evbera/modulosfv/");
		if (f.exists() == false) {
			f.mkdirs();
		}
		// The list is rebuilt on each call, so it holds exactly one file name.
		modulos = new ArrayList<String>();
		modulos.add("CEFASFV.apk");
	}

	/** ENVIO - TIPO 2 */
	private void enviarArquivosTipo2()
	{ 
		// Socket send: all pending orders go as one JSON string through writeUTF to port 4321, and
		// one reply is read with readUTF. A reply of ERRO means failure. Otherwise the returns in
		// the reply are stored and every sent order is marked E.
		try {      
			// ENDEREÇO ONLINE - INTERNET, PORTA: 4321
			s = new Socket(parametro.getParametroServidorOnline(), 4321); //Conecta ao servidor
			
			// Envelope type 0, the same one the send-all action uses over HTTP.
			pedidoEnvio = negocioPedido.retornaObjetoEnvio("0");
			String inputEnvio = new GsonBuilder().serializeNulls().create().toJson(pedidoEnvio);
			
			// TRANSMISSÃO DE DADOS
			dataOutputStream = new DataOutputStream(s.getOutputStream());
			dataInputStream = new DataInputStream(s.getInputStream());
			// writeUTF limits the encoded text to 65535 bytes. A larger batch throws
			// UTFDataFormatException, an IOException, which ends in the connection-error branch
			// with nothing sent.
			dataOutputStream.writeUTF(inputEnvio);
			
			String retorno = dataInputStream.readUTF();
			
			// The literal ERRO, in any letter case, signals a server failure. Any other text is
			// parsed as the reply envelope.
			if (!retorno.equalsIgnoreCase("ERRO"))
			{	
				ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(retorno, ObjetoEnvio.class);
				if (pedidoRetorno != null)
				{
					bok = true;				
					// Each return is stored as the server sent it, before the orders are marked.
					for (Retorno re : pedidoRetorno.getListaDeRetornos()) 
						negocioPedido.inserirRetorno(re);
					try {
						PedidoEnvio pe;
						Pedido p;
						for (Iterator<PedidoEnvio> iterator = pedidoEnvio.getListaDePedidos().iterator(); iterator.hasNext();) 
						{
							pe = iterator.next();
							p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
							// An order missing locally throws here. The catch logs it, and the
							// orders after it in the list stay unmarked.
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
			// A failed connection, write or read sets the connection-error text. Orders keep their
			// state.
			msgretorno = "Erro de conexão ao enviar pedido";
			e.printStackTrace();
		} finally {
			// Each close has its own try, so one failure does not skip the others.
			if (s != null) { try { s.close(); } catch(IOException e) { e.printStackTrace(); } }
			if (dataOutputStream != null) { try { dataOutputStream.close(); } catch(IOException e) { e.printStackTrace(); } }
			if (dataInputStream != null) { try { dataInputStream.close(); } catch(IOException e) { e.printStackTrace(); } }
		}
	}

	/**
	 * Send with returns. acao 2 uses the socket path; otherwise HTTP posts the pending orders,
	 * stores customer and location results, asks updateRetornos for returns when nothing was
	 * blocked, confirms the sent orders, then refreshes flex, the blocked-customer sale flag and
	 * the route type. tv true leaves the dialog open.
	 */
	private void enviarArquivosServidorComRetorno(int acao, Boolean tv) {
		try {
			// This local variable shadows the field, so the outcome seen here is not visible to
			// recuperarRetorno or to the dismiss listeners.
			boolean erroretorno = false;
			ObjetoEnvio objenvio = new ObjetoEnvio();

			// ENVIO VIA SOCKET
			if (acao == 2) {
				// Socket path with envelope type 1. The steps match enviarArquivosTipo2.
				try {
					s = new Socket(parametro.getParametroServidorOnline(), 4321);
					objenvio = negocioPedido.retornaObjetoEnvio("1");
					String input = new GsonBuilder().serializeNulls().create().toJson(objenvio);
					dataOutputStream = new DataOutputStream(s.getOutputStream());
					dataInputStream = new DataInputStream(s.getInputStream());
					dataOutputStream.writeUTF(input);
					String resposta = dataInputStream.readUTF();
					if (!resposta.equalsIgnoreCase("ERRO")) {
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(resposta, ObjetoEnvio.class);
						if (pedidoRetorno != null) {
							bok = true;
							for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
								negocioPedido.inserirRetorno(re);
							}
							try {
								for (PedidoEnvio pe : objenvio.getListaDePedidos()) {
									Pedido p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
									p.setPedidoPosicao("E");
									negocioPedido.persistirPedido(p, null);
								}
							} catch (Exception e) {
								Log.e("RETORNO", e.toString());
							}
						} else {
							bok = false;
						}
						msgretorno = "Pedido(s) enviado(s) com sucesso!";
					} else {
						msgretorno = "Erro ao processar pedido(s)!";
					}
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao enviar pedido";
					e.printStackTrace();
				} finally {
					if (s != null) {
						try {
							s.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (dataOutputStream != null) {
						try {
							dataOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (dataInputStream != null) {
						try {
							dataInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The socket path ends here and the HTTP steps below are skipped. The outer
				// finally still runs and dismisses the dialog unless tv is true.
				return;
			}

			// Default timeout. The line below replaces it with a value that grows with the size of
			// the envelope.
			int timeout = 30000;

			try {
				objenvio = negocioPedido.retornaObjetoEnvio("1");
				// Example: 40 items give 40 × 450 + 30000 = 48000 ms for both connect and read.
				timeout = objenvio.getQtitenstotal().intValue() * 450;
				timeout = timeout + 30000;

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
				// Reset before posting, so a blocked flag from an earlier send is not reported
				// again.
				bloqueiopedido = false;
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);

				if (objenvio.getListaDePedidos() != null && objenvio.getListaDePedidos().size() > 0){
					// The envelope carries the RCA of the first order, or the configured RCA when
					// there are no orders.
					objenvio.setCodRCA(objenvio.getListaDePedidos().get(0).getPedidoRca());
				} else {
					objenvio.setCodRCA(parametro.getParametroCodRca());
				}

				// Dates are written in the ISO-like pattern with milliseconds and zone offset.
				StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objenvio),"UTF-8");
				input.setContentType("application/json; charset=UTF-8");
				input.setContentEncoding("UTF-8");

				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(input);

				HttpResponse response = httpClient.execute(postRequest);

				// A status other than 200 or 201 throws into the catch below, which marks
				// erroretorno and goes on to the later steps.
				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					httpClient.getConnectionManager().shutdown();
					throw new RuntimeException("Failed : HTTP error code : "+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br.readLine()) != null) {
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
				// Stored in the field, so the dismiss listeners can list the blocked orders later.
				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				// ATUALIZA NUMPED CASO CONFLITE DE NUMPED
				try {
					// statusEnvio is parsed as an order number. If it is above retornaNumPedFV,
					// the local counter becomes that number plus one. Example: server 120 and
					// local 100 store 121. A non-numeric value is ignored.
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if (numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca + 1);
					}						
				} catch (Exception e) {

				}

				// INSERE CLIENTES
				for(Retornocli rcli : pedidosEnviados.getListaRetornoscli()){
					// Each customer result is matched to its pre-registration by the device-side
					// code, and status, origin code and message are copied onto it.
					PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
					p.setStatus(rcli.getStatus());
					p.setCodcliorig(rcli.getCodcli());
					p.setRetorno(rcli.getRetorno());
					negocioPreCadastro.persistirPreCadastro(p);
				}

				// INSERE LOCALIZAÇÕS DE CLIENTES
				if (pedidosEnviados.getListaLocalizacaoCliente() != null) {
					// Only locations that the server confirmed with status OK are deleted locally.
					// The others stay queued for the next send.
					for(LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()){
						if(loc.getStatus() != null && loc.getStatus().equals("OK")){
							negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
						}
					}
				}

				// Only a true getTemerros raises the flag. A false or null value leaves the
				// current flag as it is.
				if (pedidosEnviados.getTemerros() != null && pedidosEnviados.getTemerros()){
					pedidoserrados = pedidosEnviados.getTemerros(); 
				}

				// The success text is withheld whenever errors were flagged, so the error alert is
				// not contradicted.
				if (!pedidoserrados){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}
				httpClient.getConnectionManager().shutdown();
			}catch (Exception e) {
				Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
				// Any failure in the send marks erroretorno, so the returns step below still runs
				// to find out what the server registered.
				erroretorno = true;
			}

			try {
				String urllogin;
				HttpResponse response;
				HttpParams httpParams;
				DefaultHttpClient httpClient;

				// Returns are queried when the reply had an empty blocked list, or when the send
				// failed. A non-empty blocked list only sets bloqueiopedido.
				if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
					if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno) {
						try {
							objenvio.getListaDePedidos().get(0).getPedidoRca();
						} catch (Exception e) {

						}

						//BUSCA RETORNOS
						try {
							timeout = 30000;
							httpParams = new BasicHttpParams();
							HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
							HttpConnectionParams.setSoTimeout(httpParams, timeout);
							httpClient = new DefaultHttpClient(httpParams);

							// Every order still awaiting return is listed with its date, device
							// number, RCA and expected return time for updateRetornos.
							List<Pedido> listaAguardando = negocioPedido.retornaTodosPedidosAguardandoPendente(isManifesto, "S");
							List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();

							SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
							for(Pedido ped : listaAguardando){
								Retorno r = new Retorno();
								r.setDataFiltro(ped.getPedidoData());
								RetornoPK pk = new RetornoPK();
								pk.setNumpedandroid(ped.getPedidoNumero());
								pk.setRca(ped.getPedidoRca());
								r.setPk(pk);
								r.setDataRetorno(ped.getPedidoDataRetorno());
								listaPedidosParaRetorno.add(r);
							}
							ObjetoRetorno objretorno = new ObjetoRetorno();
							objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);

							HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/updateRetornos");
							postRequest.setParams(httpParams);

							StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objretorno),"UTF-8");
							input.setContentType("application/json; charset=UTF-8");
							input.setContentEncoding("UTF-8");

							postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
							postRequest.addHeader("accept", "application/json");
							postRequest.setEntity(input);

							response = httpClient.execute(postRequest);

							BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

							String output;
							StringBuilder retorno = new StringBuilder();
							while ((output = br.readLine()) != null) {
								retorno.append(output);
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
							// The reply's dates are read as epoch milliseconds. A null parse sets
							// bok false and skips all updates.
							ObjetoRetorno pedidoRetorno = gson.fromJson(retorno.toString(), ObjetoRetorno.class);

							if(pedidoRetorno != null) {

								bok = true;

								String statuss = "";
								// INSERE RETORNOS
								for (Retorno re : pedidoRetorno.getListaRetorno()) {
									negocioPedido.inserirRetorno(re);
									Pedido p41 = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
									// Status F marks a final return. The message PEDIDO ESPERANDO
									// LIBERAÇÃO sets position A, and any other message sets E.
									if (re.getStatus() != null && re.getStatus().equals("F")) {												
										if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
											statuss = "A";
										} else {
											statuss = "E";
										}

										if (p41 != null && p41.getPedidoNumero() != null && p41.getPedidoNumero() > 0){
											p41.setPedidoPosicao(statuss);
											negocioPedido.persistirPedido(p41, null);
										}											
									}

									// ST is recalculated only when apresentaST is S and pricing is
									// N, and the ST calculation type is 2. Legal persons are
									// always recalculated; natural persons only when the branch
									// applies ST to them.
									apresentaST = negocioParametro.apresentaST();
									String embst = negocioParametro.getPrecificacao();
									if(!embst.equals("N")){
										apresentaST = "N";
									}

									if(apresentaST != null && apresentaST.equals("S")){
										Filiais parametroFilial =negocioParametro.retornarParametroFilial(p41.getPedidoCodFilial());
										if (parametroFilial != null){
											String tpcalcST = parametroFilial.getFiliaisTpcalcst(); 
											// The branch's own ST calculation type wins. An empty
											// value, null or the literal text null falls back to
											// the general parameter.
											if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")){
												tpcalcST = negocioParametro.retornarTPCalcST();
											}

											Double vlst = Double.valueOf(0);
											//tpcalcst 2 calcula ST prévio no Pedido
											if (tpcalcST != null && tpcalcST.equals("2")) {
												// The customer's person type is read locally. F
												// means natural person; any other value takes the
												// legal-person branch.
												String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(p41.getPedidoCliente().getClienteCodigo()));
												if (tipofj.equals("F")){

													// apenas se estiver configurado como S, calculara ST para pessoa fisica
													if (parametroFilial.getFiliaisAplicaStPF() != null
															&& parametroFilial.getFiliaisAplicaStPF().equals("S")){
														vlst = calcularImpostos(p41, tipofj, parametroFilial);
														p41.setPedidoVlSt(vlst);
														negocioPedido.persistirPedido(p41, null);																				
													}
												} else {
													vlst = calcularImpostos(p41, tipofj, parametroFilial);
													p41.setPedidoVlSt(vlst);
													negocioPedido.persistirPedido(p41, null);												
												}
											}
										}
									}
								}
								//INSERE NUMPEDMESCLAR
								if (pedidosEnviados != null)
								for (PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
									// For each sent order that merges into an origin order already
									// sent (E), the origin's server number from its return is
									// stored as the merge number.
									if (ped != null){
										if (ped.getNumpedorigmesclarandroid() > 0) {
											Pedido ped41 = new Pedido();
											ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
											Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
											if (ped41aux != null){
												if (ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")){														
													Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
													if (retornoped41 != null){
														ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
														negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(),ped.getNumpedorigmesclar());
													}												
												}
											}
										}
									}
								}								
							} else {
								bok = false;
							}

							// Withheld when errors were flagged, like the send's own success text.
							if (!pedidoserrados){
								msgretorno = "Pedido(s) enviado(s) com sucesso!";
							}
						} catch (ClientProtocolException e) {
							msgretorno = "Erro de protocolo ao receber retorno";
							e.printStackTrace();
						} catch (IOException e) {
							msgretorno = "Erro de conexão ao receber retorno";
							e.printStackTrace();
						}
					} else {
						// A non-empty blocked list skips the returns query and only raises the
						// flag for the listener.
						bloqueiopedido = true;
					}
				}

				// CONFIRMA PEDIDOS ENVIADOS
				try {
					// Confirmation runs whatever happened in the returns step.
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);

					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado";

					StringBuilder strpeds = new StringBuilder();								
					// Each order adds "numberXdateXcustomer#". The trailing # is cut below; an
					// empty envelope leaves numeros empty, because substring then throws and is
					// ignored.
					for (PedidoEnvio ps : objenvio.getListaDePedidos()) {
						strpeds.append(ps.getPedidoNumero() + "X" + ps.getPedidoData() + "X" + ps.getPedidoCliente() + "#");
					}

					String numeros = "";
					try {
						numeros = strpeds.toString().substring(0, strpeds.toString().length() - 1);
					} catch (Exception e) {

					}
					Registropedido registro = new Registropedido();
					registro.setRca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
					registro.setNumeros(numeros);


					HttpPost postRequest = new HttpPost(urllogin);
					postRequest.setParams(httpParams);

					StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().create().toJson(registro),"UTF-8");
					input.setContentType("application/json; charset=UTF-8");
					input.setContentEncoding("UTF-8");

					postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
					postRequest.addHeader("accept", "application/json");
					postRequest.setEntity(input);

					response = httpClient.execute(postRequest);

					BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}

					java.lang.reflect.Type collectionType = new TypeToken<List<Pedidofvenviado>>(){}.getType();

					List<Pedidofvenviado> list = (List<Pedidofvenviado>) new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);
					if (list != null) {
						try {
							for (Pedidofvenviado pfv : list) {
								// Every confirmed order that is still pending locally (P) gets a
								// synthetic OK return with its server number and moves to E.
								Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(), pfv.getDataenvio(), pfv.getNumpedandroid());
								if (ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P")) {
									Retorno r = new Retorno();
									r.setId(1L);
									RetornoPK pk = new RetornoPK();
									pk.setNumped(pfv.getNumped());
									pk.setNumpedandroid(pfv.getNumpedandroid());
									pk.setRca(pfv.getRca().intValue());
									r.setPk(pk);
									r.setMensagem("OK - CODCLI: " + pfv.getCodcli() + " VL. TOTAL: R$ " + pfv.getVltabela());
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
					msgretorno = "Erro de conexão ao receber retorno";
					e.printStackTrace();
				}

				//ATUALIZA FLEX
				try {
					// The flex balance is refreshed after every send and stored as both discount
					// and auxiliary discount.
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

					BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}

					Double flex = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);

					try {
						parametro.setParametroDesconto(flex);
						parametro.setParametroDescontoAux(flex);
						negocioParametro.atualizaParametro(parametro);
						negocioParametro.atualizarSaldoFlex(parametro);
					} catch (Exception e) {

					}

					httpClient.getConnectionManager().shutdown();
				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber flex";
					e.printStackTrace();
				}

				//ATUALIZA VENDE CLIENTE BLOQUEADO
				try {
					// The blocked-customer sale flag is fetched as a string and stored through
					// updateVendeclientebloqueado.
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/clientebloqueado/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

					BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}

					String vende = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), String.class);

					try {
						negocioPedido.updateVendeclientebloqueado(vende);
					} catch (Exception e) {

					}

					httpClient.getConnectionManager().shutdown();

				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber flex";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber flex";
					e.printStackTrace();
				}

				//RECEBE TIPO DE ROTA
				try {
					// The route type is fetched after the flag. Its failures set their own message
					// text.
					timeout = 30000;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					httpClient = new DefaultHttpClient(httpParams);
					urllogin="http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca()));

					HttpGet getRequest = new HttpGet(urllogin);

					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);

					response = httpClient.execute(getRequest);

					BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}

					int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);


					httpClient.getConnectionManager().shutdown();

				} catch (ClientProtocolException e) {
					msgretorno = "Erro de protocolo ao receber tipo de rota";
					e.printStackTrace();
				} catch (HttpHostConnectException e) {
					msgretorno = "Erro ao conectar no servidor!";
					e.printStackTrace();
				} catch (IOException e) {
					msgretorno = "Erro de conexão ao receber tipo de rota";
					e.printStackTrace();
				}						
			} catch (Exception e) {
				// Failures outside the handled IO exceptions replace msgretorno with the generic
				// send error.
				Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
				msgretorno = "Erro ao enviar dado(s)!";
			}
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretorno = "Erro ao enviar dado(s)!";
		}finally{

			// tv true means the caller is the full sync, which keeps its own dialog, so the
			// progress dialog is left alone.
			if (!tv ){
				dialog.dismiss();
			}

		}
	}

	/**
	 * Entry point of the send-all action and of the full sync. tipo 2 uses the socket path; any
	 * other value sends orders over HTTP, then customers, then confirms the sent orders and
	 * refreshes the blocked-customer flag and the route type. When sincronizacaocompleta is false
	 * the progress dialog is dismissed at the end.
	 */
	private void enviarArquivosServidor(int tipo, Boolean sincronizacaocompleta) {
		try {
			ObjetoEnvio pedidoEnvio = new ObjetoEnvio();
			if (tipo == 2) {
				enviarArquivosTipo2();
			} else {

				try {

					// The shared HTTP fields and the connection-failure flag are reset, so nothing
					// from an earlier send leaks into this one.
					response = null;
					httpParams = null;
					httpClient = null;
					erroretorno = false;

					// tp 0 makes enviarPedidos load all pending orders itself, replacing the empty
					// envelope passed in.
					pedidoEnvio = this.enviarPedidos(pedidoEnvio, "0");
					// Customers go in a separate request after the orders. Failures there are
					// swallowed inside enviarClientes.
					enviarClientes();

					// Needs the envelope that enviarPedidos returned to list the orders that were
					// sent.
					this.processoPedidoFVEnviado(pedidoEnvio);

					// These refreshes run after the send whether or not the orders reached the
					// server.
					this.processoClienteBloqueado();
					this.processoTipoRota();
				} catch (Exception ex) {
					Log.w("ERRO_ENVIO", ex.getMessage());
					msgretorno = "Erro ao enviar dado(s)!";
				}

			}

		} catch (Exception ex) {
			Log.w("ERRO_ENVIO", ex.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		} finally {

			// During the full sync the progress dialog is not used, so only the standalone send
			// dismisses it.
			if (!sincronizacaocompleta) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * Marks every sent order as awaiting return (A), with the send time now and an expected return
	 * time that grows with each order's item count. Orders are processed in the reverse of
	 * Utils.POR_CODIGO_MESCLAR ordering, which sorts the envelope's list in place.
	 */
	private void mudarStatusPedido(ObjetoEnvio pedidoEnvio){
		if(pedidoEnvio!=null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			List<PedidoEnvio> lispedidoenvio = pedidoEnvio.getListaDePedidos();
			// The sort changes the list inside the envelope, so later steps see the orders in this
			// order too.
			Collections.sort(lispedidoenvio, Collections.reverseOrder(Utils.POR_CODIGO_MESCLAR));
			Pedido p;
			Date now;
			Date dtenvio;
			int tempo = 0;
			for(PedidoEnvio ped : lispedidoenvio){
				p = negocioPedido.retornaPedido(String.valueOf(ped.getPedidoNumero()));
				if(p!=null){
					// tempo accumulates over the orders. Example: a first order with 3 items adds
					// 3 × 4000 + 8000 = 20000 ms, and a second with 2 items adds 16000, so the
					// second expects its return 36 s after now.
					tempo = tempo + ped.getListaItensDoPedido().size()*4000 + 8000 ;
					now = new Date();
					dtenvio = new Date(now.getTime() + tempo);
					// atualizarRetornosNew reads these times in the same dd/MM/yyyy HH:mm:ss
					// pattern and moves an order from A back to P once its expected return time
					// has passed.
					p.setPedidoPosicao("A");
					p.setPedidoDataEnvio(dateFormat.format(now));
					p.setPedidoDataRetorno(dateFormat.format(dtenvio));
					negocioPedido.persistirPedido(p, null);
				}
			}

		}
	}

	/**
	 * Posts the pending customer registrations to the envioCliente service and stores each result
	 * on the matching pre-registration. Locations the server confirmed are deleted. Every failure
	 * is swallowed, so the order send around it goes on.
	 */
	private void enviarClientes() {

		try {
			ObjetoEnvio clientesEnvio = new ObjetoEnvio();

			// The envelope comes from the order business object, and its RCA is set to the
			// configured code.
			clientesEnvio = negocioPedido.retornarClientesEnvio();

			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			httpClient = new DefaultHttpClient(httpParams);


			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/envioCliente");

			postRequest.setParams(httpParams);
			// Connect timeout is 30 s and read timeout 20 s.
			clientesEnvio.setCodRCA(parametro.getParametroCodRca());
			
			Gson gsonEnvio = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			StringEntity inputEnvio = null;

			inputEnvio = new StringEntity(gsonEnvio.toJson(clientesEnvio), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				httpClient.getConnectionManager().shutdown();
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();

			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);

			}

			GsonBuilder builder = new GsonBuilder();
			// datas chegam do servidor como milissegundos
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			});
			Gson gson = builder.create();

				ObjetoEnvio clientesEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				// Each result is matched to its pre-registration by the device-side customer code.
				for (Retornocli rcli : clientesEnviados.getListaRetornoscli()) {

						PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());

						p.setStatus(rcli.getStatus());
						p.setCodcliorig(rcli.getCodcli());
						p.setRetorno(rcli.getRetorno());

						negocioPreCadastro.persistirPreCadastro(p);

				}
			
			
			// Only locations with status OK are deleted, as in the send with returns.
			if(clientesEnviados.getListaLocalizacaoCliente()!=null){ 
				for (LocalizacaoCliente loc : clientesEnviados.getListaLocalizacaoCliente()) {
					if(loc.getStatus()!=null && loc.getStatus().equals("OK")){
						negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
					}
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Posts the order envelope to the envio service. tp 0 loads all pending orders; any other
	 * value sends the envelope given. The kind of failure decides whether the orders count as
	 * sent.
	 */
	private ObjetoEnvio enviarPedidos(ObjetoEnvio pedidoEnvio, String tp) {
	

		try {
			// Reset first, so only a parsed answer sets it back to true.
			teveRetorno = false;
			if (tp.equals("0")) {
				pedidoEnvio = negocioPedido.retornaObjetoEnvio("0");
			}
			
			// The connect timeout grows with the item count. Example: 40 items give 48000 ms,
			// while the read timeout below is fixed at 3000 ms.
			int timeout = (pedidoEnvio.getQtitenstotal().intValue()*450) + 30000;
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			// Reset before posting, so only this reply can block orders.
			bloqueiopedido = false;
			httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/envio");

			postRequest.setParams(httpParams);
			
			
			// The envelope carries the RCA of the first order, or the configured RCA when there
			// are none.
			if(pedidoEnvio.getListaDePedidos()!=null && pedidoEnvio.getListaDePedidos().size()>0){
				pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
			} else {
				pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			}

			Gson gsonEnvio = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			StringEntity inputEnvio = null;

			inputEnvio = new StringEntity(gsonEnvio.toJson(pedidoEnvio), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				httpClient.getConnectionManager().shutdown();
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();

			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);

			}

			GsonBuilder builder = new GsonBuilder();
			// datas chegam do servidor como milissegundos
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					return new Date(json.getAsJsonPrimitive().getAsLong());
				}
			});
			Gson gson = builder.create();

				// Stored in the field for the dismiss listeners and for recuperarRetorno.
				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

				
				// The order counter is raised above the server's number, e.g. server 120 makes the
				// next local number 121. A non-numeric status is ignored.
				try {
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if(numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca+1);
					}
				}catch (Exception e) {}

				// Status changes follow a parsed reply, so orders only become A after the server
				// has answered.
				mudarStatusPedido(pedidoEnvio);

				// Only a true getTemerros raises the flag.
				if(pedidosEnviados.getTemerros()!=null && pedidosEnviados.getTemerros()){
					pedidoserrados = pedidosEnviados.getTemerros();
				}
			
				if(!pedidoserrados){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}

			httpClient.getConnectionManager().shutdown();
			// teveRetorno becomes true only after the reply was fully processed.
			teveRetorno = true;
		} catch (SocketTimeoutException e) {
			
			
			// A read timeout happens after the request went out, so the orders are marked A and
			// reported as sent. atualizarRetornosNew later settles their real status.
			httpClient.getConnectionManager().shutdown();
			mudarStatusPedido(pedidoEnvio);
			teveRetorno = false;
			msgretorno = "Pedido(s) enviado(s) com sucesso!";
			
		} catch (ConnectTimeoutException  e){
			
			// A connect timeout or a refused connection means nothing was sent. Orders keep their
			// state and erroretorno is set.
			erroretorno = true;
			httpClient.getConnectionManager().shutdown();
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
		
		} catch (HttpHostConnectException e) {
			
			erroretorno = true;
			httpClient.getConnectionManager().shutdown();
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
	
		}  catch (SocketException e) {
	
		
			// A socket error after connecting is treated like a read timeout: the orders are
			// marked A and reported as sent.
			httpClient.getConnectionManager().shutdown();
			mudarStatusPedido(pedidoEnvio);
			teveRetorno = false;
                msgretorno = "Pedido(s) enviado(s) com sucesso!";
	
	
		}catch (Exception ex) {
	
			// Any other failure, such as a status other than 200 or 201, leaves the orders
			// untouched and sets erroretorno.
			erroretorno = true;
			teveRetorno = false;
			msgretorno = "Erro ao enviar dados!";
	
		}

		// Returns the envelope that was sent, so the caller can confirm those orders.
		return pedidoEnvio;
	}

	/**
	 * Asks the tiporota service for the RCA's route type and parses the bare integer reply.
	 * Failures set a route-type message in msgretorno.
	 */
	private void processoTipoRota() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/tiporota/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();

			int tipoRota = gson.fromJson(retorno.toString(), Integer.class);

			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber tipo de rota";
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			msgretorno = "Erro ao conectar no servidor !";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber tipo de rota";
			e.printStackTrace();
		}
	}

	/**
	 * Fetches from the clientebloqueado service whether sales to blocked customers are allowed,
	 * and stores the string reply with updateVendeclientebloqueado. Storage failures are ignored.
	 */
	private void processoClienteBloqueado() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/clientebloqueado/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();

			// The reply is a bare JSON string. A storage failure below is ignored without changing
			// msgretorno.
			String vende = gson.fromJson(retorno.toString(), String.class);

			try {
				negocioPedido.updateVendeclientebloqueado(vende);

			} catch (Exception mensagem) {

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the RCA's flex balance, stores it as both discount fields and then deducts the
	 * orders still pending. It dismisses the dialog in its finally.
	 */
	private void processoAtualizaSaldoFlex() {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);

			}

			Gson gson = new GsonBuilder().serializeNulls().create();
						
			// The reply is a bare JSON number, the new flex balance.
			Double flex = gson.fromJson(retorno.toString(), Double.class);

			try {
				parametro.setParametroDesconto(flex);
				parametro.setParametroDescontoAux(flex);

				negocioParametro.atualizaParametro(parametro);
				negocioParametro.atualizarSaldoFlex(parametro);
				
				// The recalculation runs after the fresh balance is stored, so pending orders that
				// are not yet sent are deducted from the new value.
				recalculoSaldoFlexAoReceberDados();				
				
			} catch (Exception mensagem) {

			}
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		} finally {
			// The dismissal happens in the finally, so the listener runs even after a failure.
			dialog.dismiss();
		}
	}

	/**
	 * Sends the list of just-sent orders to the pedidosfvsenviado service. Every order the server
	 * lists back that is still pending locally gets an OK return and moves to E.
	 */
	private void processoPedidoFVEnviado(ObjetoEnvio pedidoEnvio) {
		try {
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);

			// Builds "numberXdateXcustomer" for each sent order, joined by "#".
			StringBuilder strpeds = new StringBuilder();

			// A null envelope or order list throws a runtime error here, which propagates to the
			// caller's catch.
			for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
				strpeds.append(ps.getPedidoNumero() + "X" + ps.getPedidoData()
						+ "X" + ps.getPedidoCliente() + "#");
			}

			String numeros = "";
			try {
				// remove o ultimo separador "#"
				numeros = strpeds.toString().substring(0,
						(strpeds.toString().length() - 1));
			} catch (Exception e) {

			}

			Registropedido registro = new Registropedido();
			registro.setRca(Long.parseLong(String.valueOf(parametro
					.getParametroCodRca())));
			registro.setNumeros(numeros);

			// Registro carries the RCA code and the joined order string.
			HttpPost postRequestfv = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado");

			postRequestfv.setParams(httpParams);

			Gson gsonfv = new GsonBuilder().serializeNulls().create();

			StringEntity inputEnviofv = null;

			inputEnviofv = new StringEntity(gsonfv.toJson(registro), "UTF-8");
			inputEnviofv.setContentType("application/json; charset=UTF-8");
			inputEnviofv.setContentEncoding("UTF-8");
			postRequestfv.setHeader("Content-Type",
					"application/json; charset=UTF-8");
			postRequestfv.addHeader("accept", "application/json");
			postRequestfv.setEntity(inputEnviofv);

			response = httpClient.execute(postRequestfv);

			BufferedReader br2 = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {

				retorno.append(output2);

			}

			java.lang.reflect.Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
			}.getType();
			Gson gson = new GsonBuilder().serializeNulls().create();

			List<Pedidofvenviado> list = gson.fromJson(retorno.toString(),
					collectionType);

			// A null list skips all updates. Failures while updating are ignored.
			if (list != null) {
				try {
					Pedido ped;
					for (Pedidofvenviado pfv : list) {
						// Orders are matched by customer, send date and device order number.
						ped = negocioPedido.retornaPedidoenviado(
								pfv.getCodcli(), pfv.getDataenvio(),
								pfv.getNumpedandroid());

						// Only orders still pending (P) are touched. Orders the server lists are
						// treated as registered, so they get an OK return with the server number
						// and move to E.
						if (ped != null && ped.getPedidoPosicao() != null
								&& ped.getPedidoPosicao().equals("P")) {

							Retorno r = new Retorno();
							r.setId(1L);
							RetornoPK pk = new RetornoPK();
							pk.setNumped(pfv.getNumped());
							pk.setNumpedandroid(pfv.getNumpedandroid());
							pk.setRca(pfv.getRca().intValue());
							r.setPk(pk);
							r.setMensagem("OK - CODCLI: " + pfv.getCodcli()
									+ " VL. TOTAL: R$ " + pfv.getVltabela());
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
		} catch (ClientProtocolException e1) {
			msgretorno = "Erro de protocolo ao receber retorno";
			e1.printStackTrace();
		} catch (IOException e1) {
			msgretorno = "Erro de conexão ao receber retorno";
			e1.printStackTrace();
		}
	}

	/**
	 * Fetches all returns of the RCA from the retorno service and applies them to local orders
	 * matched by device number and date. Non-final returns move A back to P, and final ones set A
	 * or E. ST and merge numbers are then updated as in the send with returns.
	 */
	private ObjetoEnvio recuperarRetorno(ObjetoEnvio pedidoEnvio) {
		// Quando nenhum pedido foi bloqueado (ou houve erro no retorno),
		// busca no servidor o retorno dos pedidos enviados.
		if ((pedidosEnviados != null
				&& pedidosEnviados.getPedidosBloqueados() != null)
				|| erroretorno) {
			if ((pedidosEnviados != null
					&& pedidosEnviados.getPedidosBloqueados().equals(""))
					|| erroretorno) {
				try {
					// rca stays 0 when the envelope has no orders, and that value is then sent in
					// the path.
					int rca = 0;
					try {
						rca = ((PedidoEnvio) pedidoEnvio.getListaDePedidos()
								.get(0)).getPedidoRca();
					} catch (Exception e) {
					}

					String url;
					httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							30 * 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
					httpClient = new DefaultHttpClient(httpParams);
					url = "http://" + parametro.getParametroServidorOnline()
							+ ":" + porta
							+ "/EVBERAWebService/rest/service/retorno/" + rca;
					HttpGet getRequest = new HttpGet(url);
					getRequest.addHeader("accept", "application/json");
					getRequest.setParams(httpParams);
					response = httpClient.execute(getRequest);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					String output;
					StringBuilder retorno = new StringBuilder();
					while ((output = br.readLine()) != null) {
						retorno.append(output);
					}
					GsonBuilder builder = new GsonBuilder();
					JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
						@Override
						public Date deserialize(JsonElement json,
								Type typeOfT,
								JsonDeserializationContext context)
								throws JsonParseException {
							return new Date(json.getAsJsonPrimitive()
									.getAsLong());
						}
					};
					builder.registerTypeAdapter(Date.class, dateDeserializer);
					Gson gson = builder.create();
					ObjetoEnvio pedidoRetorno = gson.fromJson(
							retorno.toString(), ObjetoEnvio.class);
					if (pedidoRetorno != null) {
						bok = true;
						Pedido p;
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd/MM/yyyy");
						for (Retorno re : pedidoRetorno.getListaDeRetornos()) {

							String data = "";
							if (re.getData() != null) {
								data = dateFormat.format(re.getData());
							}

							// Orders are matched by device number and the return's date formatted
							// as dd/MM/yyyy, so an order number reused on another day is not
							// touched.
							p = negocioPedido.retornarPedidoData(String
									.valueOf(re.getPk().getNumpedandroid()),
									data);

							if (p != null
									&& p.getPedidoNumero() != null
									&& p.getPedidoNumero() > 0) {

								negocioPedido.inserirRetorno(re);

								// A non-final return moves an order that was awaiting (A) back to
								// pending (P), so it can be sent again.
								if (!(re.getStatus() != null && re.getStatus()
										.equals("F"))) {
									if (p != null
											&& p.getPedidoNumero() != null
											&& p.getPedidoNumero() > 0) {
										if (p.getPedidoPosicao().equals("A")) {
											p.setPedidoPosicao("P");
											negocioPedido.persistirPedido(p,
													null);
										}
									}

								} else {
									// Final returns set A when the order is waiting for release
									// and E otherwise.
									String statuss;
									if (re.getMensagem().equalsIgnoreCase(
											"PEDIDO ESPERANDO LIBERAÇÃO")) {
										statuss = "A";
									} else {
										statuss = "E";
									}
									if (p != null
											&& p.getPedidoNumero() != null
											&& p.getPedidoNumero() > 0) {

										p.setPedidoPosicao(statuss);
										negocioPedido.persistirPedido(p, null);

									}
								}
							}

							// The same ST condition as in the send with returns. It also requires
							// a local order, and p is null when none matched.
							apresentaST = negocioParametro.apresentaST();
							String embst = negocioParametro.getPrecificacao();
							if (!embst.equals("N")) {
								apresentaST = "N";
							}

							if (apresentaST != null
									&& apresentaST.equals("S")
									&& p != null) {
								Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());

								if (parametroFilial != null) {

									String tpcalcST = parametroFilial
											.getFiliaisTpcalcst();

									// Verifica primeiro o da filial se estiver
									// vazio pega o do parâmetro
									if (tpcalcST == null
											|| tpcalcST.equals("")
											|| tpcalcST.equals("null")) {
										tpcalcST = negocioParametro.retornarTPCalcST();
									}

									Double valorst = 0.0;
									String tipoclientest = "";
									if (tpcalcST != null && tpcalcST.equals("2")) {

										tipoclientest = negocioCliente
												.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
										if (tipoclientest
												.equals("F")) {
											if (parametroFilial
													.getFiliaisAplicaStPF() != null
													&& parametroFilial
															.getFiliaisAplicaStPF()
															.equals("S")) {

												valorst = calcularImpostos(p,
														tipoclientest,
														parametroFilial);

												p.setPedidoVlSt(valorst);
												negocioPedido.persistirPedido(p, null);
											}
										} else {
											valorst = calcularImpostos(p, tipoclientest, parametroFilial);

											p.setPedidoVlSt(valorst);
											negocioPedido.persistirPedido(p, null);
										}
									}
								}
							}
						}

						// Atualiza pedidos a serem mesclados e que foram
						// gerados no pedido retorno.
						if (pedidosEnviados != null) {
							// The merge numbers of the sent orders are updated from the returns of
							// their origin orders.
							for (PedidoEnvio ped : pedidosEnviados
							.getListaDePedidos()) {
								if (ped != null
										&& ped.getNumpedorigmesclarandroid() > 0) {

									Pedido ped41 = new Pedido();
									ped41.setPedidoNumero(ped
											.getNumpedorigmesclarandroid());

									Pedido ped41aux = negocioPedido
											.retornaPedido(String
													.valueOf(ped.getNumpedorigmesclarandroid()));

									if (ped41aux != null
											&& ped41aux.getPedidoPosicao() != null
											&& ped41aux.getPedidoPosicao()
											.equals("E")) {
										Retorno retornoped41 = negocioPedido
												.retornaRetorno(String
														.valueOf(ped41.getPedidoNumero()));

										if (retornoped41 != null) {
											ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
											negocioPedido.atualizarNumpedMesclar(
															ped.getPedidoNumero(),
															ped.getNumpedorigmesclar());
										}
									}
								}
							}
						}
					} else {
						bok = false;
					}
					// Withheld when errors were flagged.
					if (!pedidoserrados) {
						msgretorno = "Pedido(s) enviado(s) com sucesso!";
					}

				} catch (ClientProtocolException e1) {
					msgretorno = "Erro de protocolo ao receber retorno";
					e1.printStackTrace();
				} catch (IOException e1) {
					msgretorno = "Erro de conexão ao receber retorno";
					e1.printStackTrace();
				}
			} else {
				// A non-empty blocked list only raises the flag, and no returns are fetched.
				bloqueiopedido = true;
			}
		}
		// Returns the envelope it received.
		return pedidoEnvio;
	}

	/**
	 * Manifesto send of the chosen orders. It posts them, stores the customer and location
	 * results, then fetches returns for all orders awaiting return unless the server blocked some.
	 * The progress dialog is dismissed in the outer finally whatever happens.
	 */
	private void enviarpedidosservidorComRetorno(List<Pedido> pedidosSelecionados){
		// Local variables shadow the fields of the same names, so this method's outcome is not
		// visible to recuperarRetorno.
		boolean erroretorno = false;
		HttpParams httpParams = null;
		DefaultHttpClient httpClient = null;
		HttpResponse response = null;
		try {
			try {
				bloqueiopedido = false;
				// The envelope holds only the chosen orders.
				pedidoEnvio = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
				// Example: 10 items give 10 × 450 + 30000 = 34500 ms for connect and read.
				int timeout = (pedidoEnvio.getQtitenstotal().intValue() * 450) + 30000;
				httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":" + porta +"/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);
				if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0){
					pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
				} else{
					pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
				}
				StringEntity inputEnvio = null;
				Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
				inputEnvio = new StringEntity(gson.toJson(pedidoEnvio), HTTP.UTF_8);
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding(HTTP.UTF_8);
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(inputEnvio);
				response = httpClient.execute(postRequest);

				if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
					httpClient.getConnectionManager().shutdown();
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(
						new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = br.readLine()) != null) {
					saida.append(output);
				}
				GsonBuilder builder = new GsonBuilder();

				JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
					@Override
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
				};

				builder.registerTypeAdapter(Date.class, o);
				gson = builder.create();

				pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);
				try {
					Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
					if (numpedrca > negocioPedido.retornaNumPedFV()){
						negocioPedido.insertNumPed(numpedrca+1);
					}
				} catch (Exception e) {
				}
				// Each customer result is stored on the pre-registration with the same device
				// code.
				for (Retornocli rcli: pedidosEnviados.getListaRetornoscli()) {
					PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
					p.setStatus(rcli.getStatus());
					p.setCodcliorig(rcli.getCodcli());
					p.setRetorno(rcli.getRetorno());
					negocioPreCadastro.persistirPreCadastro(p);
				}
				if (pedidosEnviados.getListaLocalizacaoCliente() != null){
					for (LocalizacaoCliente loc: pedidosEnviados.getListaLocalizacaoCliente()) {
						if (loc.getStatus() != null && loc.getStatus().equals("OK")){
							negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
						}
					}
				}
				// getTemerros true raises the error flag; false or null leaves it as it is.
				if (pedidosEnviados.getTemerros() != null && pedidosEnviados.getTemerros() == true){
					pedidoserrados = pedidosEnviados.getTemerros();
				}
				if (pedidoserrados ==false){
					msgretorno = "Dados(s) enviado(s) com sucesso!";
				}
			} catch (Exception e) {
				// Any failure only marks erroretorno, so the returns query below still runs.
				Log.w("ERRO_ENVIO", e.getMessage());
				erroretorno = true;
			}
			// Consultar retornos apenas com retorno de bloqueio vazio ou apos erro no envio; com pedidos bloqueados apenas sinaliza o bloqueio
			if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
				// Without an error, reaching here means the blocked list is not null, so a
				// non-empty list only raises bloqueiopedido.
				if ((pedidosEnviados == null || !pedidosEnviados.getPedidosBloqueados().equals("")) && !erroretorno) {
					bloqueiopedido = true;
				} else {
					try {
						try {
							pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
						} catch (Exception e) {
						}
						httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						httpClient = new DefaultHttpClient(httpParams);
						// Returns are requested for every order awaiting return, not only the
						// chosen ones.
						List<Pedido> listaAguardando = negocioPedido.retornaTodosPedidosAguardandoPendente(isManifesto, "S");
						List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();
						SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
						for (Pedido ped : listaAguardando){
							Retorno r = new Retorno();
							r.setDataFiltro(ped.getPedidoData());
							RetornoPK pk = new RetornoPK();
							pk.setNumpedandroid(ped.getPedidoNumero());
							pk.setRca(ped.getPedidoRca());
							r.setPk(pk);
							r.setDataRetorno(ped.getPedidoDataRetorno());
							listaPedidosParaRetorno.add(r);
						}
						ObjetoRetorno objretorno = new ObjetoRetorno();
						objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);
						HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":" + porta +"/EVBERAWebService/rest/service/updateRetornos");
						postRequest.setParams(httpParams);
						StringEntity inputEnvio = null;
						Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
						inputEnvio = new StringEntity(gson.toJson(objretorno), HTTP.UTF_8);
						inputEnvio.setContentType("application/json; charset=UTF-8");
						inputEnvio.setContentEncoding(HTTP.UTF_8);
						postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
						postRequest.addHeader("accept", "application/json");
						postRequest.setEntity(inputEnvio);
						response = httpClient.execute(postRequest);
						String output2;
						BufferedReader br = new BufferedReader(
								new InputStreamReader((response.getEntity().getContent())));
						StringBuilder retorno = new StringBuilder();
						while ((output2 = br.readLine()) != null) {
							retorno.append(output2);
						}
						GsonBuilder builder = new GsonBuilder();
						JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
							@Override
							public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
								return new Date(json.getAsJsonPrimitive().getAsLong());
							}
						};
						builder.registerTypeAdapter(Date.class, o);
						gson = builder.create();
						ObjetoRetorno pedidoRetorno = gson.fromJson(retorno.toString(), ObjetoRetorno.class);
						if (pedidoRetorno != null) {
							bok = true;
							// Each return is stored, and final ones set the order to A when it
							// waits for release or to E otherwise.
							for (Retorno re : pedidoRetorno.getListaRetorno()) {
								negocioPedido.inserirRetorno(re);
								Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								if(re.getStatus() != null && re.getStatus().equals("F")){
									String statuss = "E";
									if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")){
										statuss = "A";
									}
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0){
										p.setPedidoPosicao(statuss);
										negocioPedido.persistirPedido(p, null);
									}
								}
							}
						}
					} catch (IOException e) {
						// IO failures of the returns query are only logged, and msgretorno keeps
						// the send result.
						Log.w("ERRO_RETORNO", e.getMessage());
					} finally {
					}
				}
			}
		} finally {
			// The finally dismisses the dialog after every path, including early failures.
			dialog.dismiss();
		}
	}

	/**
	 * Non-manifesto send of the chosen orders: the same steps as send-all, but with the selected
	 * envelope and without the customer send.
	 */
	private void enviarpedidosservidor(List<Pedido> pedidosSelecionados) {
		response = null;
		httpParams = null;
		httpClient = null;
		erroretorno = false;

		try {
			// The envelope is built from the picker's selection.
			pedidoEnvio  = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
			// tp 1 keeps that envelope instead of loading all pending orders.
			pedidoEnvio = enviarPedidos(pedidoEnvio,"1");
			
           //Processa pedidos FV, clientes ja enviados e bloqueados e pedidos deletados na rota.
			processoPedidoFVEnviado(pedidoEnvio);
			
			// These refreshes run after the order confirmation step.
			processoClienteBloqueado();
			
            processoTipoRota();
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", String.valueOf(e.getMessage()));
			msgretorno = "Erro ao enviar dado(s)!";
			// return still runs the finally, so the dialog is dismissed on failure too.
			return;
		} finally {
			dialog.dismiss();
		}
	}


	/**
	 * Downloads the RCA's messages from the mensagens service and stores each one. It sets a text
	 * for none or for updated, and dismisses the dialog in its finally.
	 */
	private void atualizarMensagens() {

		// The client is built without parameters. Timeouts reach the request through
		// getRequest.setParams below, and request parameters override client defaults in
		// HttpClient.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			new DefaultHttpClient(httpParams);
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

			// A null or empty list means no new messages. Otherwise each message is inserted
			// before the text is set.
			if (listamensrca != null && listamensrca.size() > 0) {
                for (Mensrca mensrca: listamensrca) {
                    servicoEmail.inserirMensagemRca(mensrca);
                }

				msgretorno = "Mensagens Atualizadas!";
			} else {
				msgretorno = "Não existem novas mensagens!";
			}

		} catch (ClientProtocolException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();

		} catch (IOException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} finally {
			// The finally closes the connection and dismisses the dialog, which shows the message
			// text.
			httpClient.getConnectionManager().shutdown();
			dialog.dismiss();
		}
	}
	/**
	 * Launches the external FTP activity with an ACTION_PICK intent for the RCA's evbera_erp.zip,
	 * saving it into the base folder. The result comes back as DESCOMPACTAR_BANCO_EVBERA. Example:
	 * base b1 and RCA 7 give the remote path /Android/evbera_android/b1/RCA7/evbera_erp.zip.
	 */
	private void baixaDadosEvbera(String caminho,Parametro parametro) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://" + parametro.getParametroServidorFTP()
				+ ":" + parametro.getParametroPortaFTP());
		// The MIME type and the ftp_* extras are what the external FTP activity reads. It reports
		// the outcome back through TRANSFERSTATUS in the result intent.
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", parametro.getParametroUsuarioFTP());
		intent.putExtra("ftp_password", parametro.getParametroSenhaFTP());
		intent.putExtra("ftp_pasv", "true");
		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
        // Without a base the remote folder is /Android/evbera_android/RCA{code}; with one, the
        // base name is inserted before it.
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

		// The local folder mirrors the remote base rule: /evbera/{banco}/ or /evbera/.
		intent.putExtra("local_folder", arquivo);
		startActivityForResult(intent, DESCOMPACTAR_BANCO_EVBERA);
	}

	/**
	 * Same download as baixaDadosEvbera, but close_ui true makes the transfer screen close itself,
	 * and the result returns as DESCOMPACTAR_BANCO_EVBERA_SINC.
	 */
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
		startActivityForResult(intent, DESCOMPACTAR_BANCO_EVBERA_SINC);
		while(syncBlock);
	}
	
	/**
	 * Downloads InformacoesVersaoDB.txt into the base folder before the zip. Request 11 for the
	 * normal receive, or 12 for the sync, makes onActivityResult start the zip download next, so
	 * the version file is fetched before validarVersaoFV or validarVersaoSinc reads it.
	 */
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

		// sincronizacao chooses the request code and with it the chain that follows.
		if(!sincronizacao)
            startActivityForResult(intent, 11);
        else
            startActivityForResult(intent, 12);
	}
	
	/**
	 * Downloads the RCA's clientes.zip into the base folder. The result returns as
	 * ATUALIZA_CLIENTES, which extracts and loads it.
	 */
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
		startActivityForResult(intent, ATUALIZA_CLIENTES); //inicia activity com o resultado de volta..
	}
	
	/**
	 * Downloads the RCA's nfce.zip into the base folder. The result returns as ATUALIZA_NFCE,
	 * which extracts and loads the NFC-e tables.
	 */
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
		startActivityForResult(intent, ATUALIZA_NFCE); //inicia activity com o resultado de volta..
	}
	
	/**
	 * Logs into the FTP server directly and reports whether InformacoesVersaoDB.txt exists in the
	 * RCA folder. Any error returns false, and the finally disconnects whenever a connection is
	 * still open.
	 */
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
			// The folder path is appended to the working directory found after
			// changeToParentDirectory. makeDirectory creates it if missing before the listing.
			directoryName = ftp.printWorkingDirectory()+directoryName;
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(FTP.BINARY_FILE_TYPE);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			FTPFile[] arquivos = ftp.listFiles(); // Obtenho a lista de
													// arquivos

			if (arquivos != null && arquivos.length > 0) {
				for (FTPFile ftpFile : arquivos) {
					// The name match ignores letter case and returns true at the first hit. The
					// finally still disconnects.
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
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached when the listing succeeded without the file.
		return false;
	}
	

	/**
	 * Exports the local database through BackupEvbera, so the restore methods can put it back when
	 * a received database fails its checks.
	 */
	private void backupDadosEvbera() {
		BackupEvbera backupEvbera = new BackupEvbera(this);
		backupEvbera.exportDB();
	}

	/**
	 * Imports the whole backup, passing the message and an optional file for BackupEvbera. It then
	 * rebuilds every business object, because the database file underneath was replaced.
	 */
	private void restoreDadosEvbera(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDB(msg, exclusao);
		
		reiniciarContextos();
	}

	/**
	 * Table-level restore, used when a required table came back empty. The file argument is passed
	 * through to importDBTabelas, and the business objects are rebuilt afterwards.
	 */
	private void restoreDadosEvberaTabelas(String msg, File exclusao) {
		BackupEvbera restoreEvbera = new BackupEvbera(this);
		restoreEvbera.importDBTabelas(msg, exclusao);
		
		reiniciarContextos();
	}

	/**
	 * Downloads /Android/imagens.zip into /evbera/. With issinc, the transfer screen closes
	 * itself, overwrites the existing file and returns DESCOMPACTAR_IMAGENS_SINC; otherwise it
	 * returns DESCOMPACTAR_IMAGENS.
	 */
	private void baixaImagens(Boolean issinc) {

        // The sync dialog label is updated on the UI thread before the download screen opens.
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
		// Images are shared by all bases: neither the remote file nor the local folder depends on
		// banco.
		intent.putExtra("remote_file1", "/Android/imagens.zip");
		String arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		intent.putExtra("local_folder", arquivo);
        if(issinc) {
            intent.putExtra("close_ui", "true");
            intent.putExtra("ftp_overwrite", "overwrite");

            startActivityForResult(intent, DESCOMPACTAR_IMAGENS_SINC);
        }
        else
		    startActivityForResult(intent, DESCOMPACTAR_IMAGENS); //inicia activity com o resultado de volta..
	}

	/**
	 * Downloads the RCA's ATUALIZAESTOQUEDB.txt into /evbera/. The result returns as
	 * ATUALIZA_ESTOQUE, which reads and deletes the file.
	 */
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
		startActivityForResult(intent, ATUALIZA_ESTOQUE); //inicia activity com o resultado de volta..
	}
	
	/**
	 * Downloads alteracao_db.txt from a fixed host with fixed credentials, not from the configured
	 * server. The file goes into /evbera/modulosfv, where ATUALIZA_ESTRUTURA_BANCO looks for it.
	 */
	private void baixaEstruturaBancoFtp() {

		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		Uri ftpUri = Uri.parse("ftp://ftp.vendor.example");
		intent.setDataAndType(ftpUri, "vnd.android.cursor.dir/lysesoft.andftp.uri");
		intent.putExtra("ftp_username", "<ftp-username>");
		intent.putExtra("ftp_password", "<ftp-password>");
		
		// Parameter FtpAtivo t turns passive mode off; any other value keeps passive mode on.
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

			startActivityForResult(intent, ATUALIZA_ESTRUTURA_BANCO); // inicia activity com o resultado de volta..
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Erro ao atualizar estrutura do banco! Contate o suporte!",
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Delegates to instalarFV, which opens the installer for the package in /evbera/.
	 */
	private void instalarModulos() {
		instalarFV();
	}

	/**
	 * Extracts evbera_erp.zip into the folder named by banco, or straight into /evbera/ when banco
	 * is null or empty. It then reloads parameters, reapplies the previous local settings and
	 * checks the imported tables. Errors at any step go to restoreDadosEvbera.
	 */
	private void descompactarEvberaErp(){
		ZipFile zip = null;
		InputStream is = null;
		OutputStream os = null;
		File arq;
		
		File arquivo; 
		File diretorio;
		File fileDB3;
		
		// This method runs on the UI thread, called through validarVersaoFV from onActivityResult,
		// so the screen waits while files are extracted.
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
		
		// With a base, the zip, the target folder and the database file all live in
		// /evbera/{banco}/; otherwise directly in /evbera/.
		if (banco != null && !banco.equals("")) {
			arquivo = new File(Environment.getExternalStorageDirectory()+"/evbera/"+ banco +"/evbera_erp.zip");
			diretorio = new File(Environment.getExternalStorageDirectory()+"/evbera/" + banco +"/");
			fileDB3 = new File(Environment.getExternalStorageDirectory()+"/evbera/" + banco +"/evbera_erp.db3");

		}else{
			arquivo = new File(Environment.getExternalStorageDirectory()+ "/evbera/evbera_erp.zip");
			diretorio = new File(Environment.getExternalStorageDirectory()+ "/evbera/");
			fileDB3 = new File(Environment.getExternalStorageDirectory()+ "/evbera/evbera_erp.db3");
		}

		byte[] buffer = new byte[TAMANHO_BUFFER];

		// From SDK 27 the current database file is removed before extraction.
		// SQLiteDatabase.deleteDatabase also removes its journal and WAL companions, so the
		// extracted file starts clean.
		if (Utils.getSdkVersion() >= 27) {
			SQLiteDatabase.deleteDatabase(fileDB3);

		}
		
		
		try {
			
			// The target folder is created if missing, so new ZipFile and FileOutputStream have a
			// place to write.
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}
			

			// Opening a missing or corrupt zip throws ZipException or IOException, and both
			// restore the backup below.
			zip = new ZipFile(arquivo);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			boolean falhou = false;
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				arq = new File(diretorio, ze.getName());

				// ignora entradas que apontariam para fora do diretorio de destino
				if (!arq.getCanonicalPath().startsWith(diretorio.getCanonicalPath() + File.separator)) {
					continue;
				}

				// Directory entries are only created as folders. The next entry is then processed.
				if (ze.isDirectory()) {
					arq.mkdirs();
					continue;
				}

				// Parent folders of nested entries are created before the file is written.
				if (!arq.getParentFile().exists()) {
					arq.getParentFile().mkdirs();
				}
				try {
					is = zip.getInputStream(ze);
					os = new FileOutputStream(arq);


					if(is != null){
					
						int bytesLidos = 0;
					
						// Each entry is copied in chunks of TAMANHO_BUFFER bytes until read
						// returns 0 or -1.
						while ((bytesLidos = is.read(buffer)) > 0) {
							os.write(buffer, 0, bytesLidos);
						}
					}else{
						throw new ZipException("Erro ao ler a entrada do zip: "+ze.getName());
					}                
					
	            
				} catch (IOException e) {
					// A write failure restores the backup, flags falhou and stops the extraction.
					// The zip is kept, because it is deleted only when falhou stays false.
					falhou = true;
					restoreDadosEvbera(e.getMessage(), null);
					Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					break;
                
				}finally{
	                if (is!=null){
	                	try {
							is.close();
						} catch (Exception e) {
							restoreDadosEvbera(e.getMessage(), null);
						}
    					
    				}
	                if (os!=null){
	                	try {
	                		os.close();
						} catch (Exception e) {
							restoreDadosEvbera(e.getMessage(), null);
						}
	                }
	                // After every entry, a customer-type query and a parameter read probe the
	                // database. Any exception restores the backup.
	                try {
	                	negocioCliente.retornarTipoCliente("1");
	                	if (parametro.getParametroDebCredRCA() != null) {
	                		parametro.getParametroDescSaldoNegativo();
	                	}
						
					} catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);
						
					}
	            
				}
	        
	        }
			// The zip is deleted only when every entry was written.
			if (!falhou) {
				arquivo.delete();
				Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!",Toast.LENGTH_LONG).show();
			}
	        
		} catch (ZipException e) {
			restoreDadosEvbera(e.getMessage(), null);
			e.printStackTrace();
			
        		
		} catch (IOException e) {
			restoreDadosEvbera(e.getMessage(), null);
			e.printStackTrace();
			
		} finally{
			// The post-checks run whenever the zip was opened, even after a failed entry.
			if (zip!=null){
				reiniciarContextos();
				// Parameters are re-read from the new database before the checks below.
				parametro = negocioParametro.retornaParametros();

				
		        // A missing parameter row restores the tables from the backup with an explanatory
		        // message.
		        if (parametro == null){
		        	String msg = "N\u00e3o foi encontrado dados na tabela ParametroDB. Por favor, verifique a exporta\u00e7\u00e3o!";
		        	restoreDadosEvberaTabelas(msg, null);
		        }
		        else{
		        	// A database for a different RCA triggers a full restore. codrcaanterior must
		        	// have been set by the caller before the download started.
		        	if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
		        		String erro = "Dados do RCA recebido diferente do RCA configurado. Ser\u00e1 realizado a restaura\u00e7\u00e3o dos dados anteriores. Solicite nova exporta\u00e7\u00e3o de dados!";
		        		restoreDadosEvbera(erro, null);
		        	}
			
					parametro.getParametroDTatualizacao();
					// The port may differ in the new parameters, so it is re-read for later REST
					// calls.
					porta = negocioParametro.getPorta();
					
			        // The default branch and the dynamic search setting captured before the
			        // receive are written back over the received values.
			        negocioParametro.atualizarFilialPadrao(filiapadraoanterior);
			        negocioParametro.atualizarPesquisaDinamica(pesquisaDinamicaAnterior);
					
		        }
		        
		        // Table checks run with a fresh UtilsComunicacao bound to the application context.
		        UtilsComunicacao utilsComunicacao = new UtilsComunicacao(getApplicationContext());
		        
		        try{
					// Missing stock, product or price rows restore the tables and pass the
					// database file to the restore.
					if (!utilsComunicacao.validaEstoque()){
						String msg = "N\u00e3o foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg, fileDB3);
						
					}
					
					if (!utilsComunicacao.validaProduto()){
						String msg = "N\u00e3o foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg, fileDB3);
						
					}

					// Prices are checked only when customers exist.
					if (utilsComunicacao.validaCliente())
						if (!utilsComunicacao.validaPreco()) {
						String msg = "N\u00e3o foi encontrado dados na tabela PrecosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg,fileDB3);
						
					}
					
					// Flex usage P or S recomputes the flex balance against the pending orders.
					// Funds are recomputed every time.
					if(parametro.getUsasaldoflex() != null){
			        	if (parametro.getUsasaldoflex().equals("P") || parametro.getUsasaldoflex().equals("S")) {
							recalculoSaldoFlexAoReceberDados();
						}
					}
					
					recalculoVerbaAoReceberDados();
		    		
		        }catch(Exception e){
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
	 * Sync version of descompactarEvberaErp. It reports progress in dialogSinc, and any Throwable,
	 * not just IO errors, ends in a restore. Its later checks match the normal receive.
	 */
	private void descompactarEvberaErpSinc() {
		try {
			Boolean dadosBaixados = false;
			File filezip;
			File folder;
			File filedb;
			runOnUiThread(new Runnable() {
				public void run() {
					dialogSinc.getTxtdescompactandodados().setText("Descompactando arquivos...");
					dialogSinc.getTxtdescompactandodados().setTextSize(18);
					dialogSinc.getTxtdescompactandodados().setTextColor(Color.BLACK);
				}
			});

			// With no banco set, the zip and database sit directly under "/evbera/".
			if(banco != null && !banco.equals("")) {
				filezip = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/" + "evbera_erp" + ".zip");
				folder = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/");
				filedb = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/" + "evbera_erp" + ".db3");
			} else {
				filezip = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "evbera_erp" + ".zip");
				folder = new File(Environment.getExternalStorageDirectory() + "/evbera/");
				filedb = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "evbera_erp" + ".db3");
			}

			// remove o banco atual antes de extrair o novo
			if(Utils.getSdkVersion() >= 27){
			    SQLiteDatabase.deleteDatabase(filedb);
            }

			// Same buffer size and copy loop as the normal extraction.
			byte[] buffer = new byte[TAMANHO_BUFFER];
			ZipFile zip = null;
			int length;
			InputStream in = null;
			OutputStream out = null;

			try {
				// abrir o zip
				if (!folder.exists()) {
					folder.mkdirs();
				}
				zip = new ZipFile(filezip);
				// The canonical destination folder is computed once, for the containment test
				// below.
				String pastaDestino = folder.getCanonicalPath();
				// percorrer as entradas do zip
				Enumeration enumZip = zip.entries();
				boolean falhou = false;
				// para toda entrada do zip
				while (enumZip.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) enumZip.nextElement();

					// abrir a saida da entrada do zip
					File file = new File(folder, entry.getName());
					String caminhoArquivo = file.getCanonicalPath();
					// The canonical path must be the destination folder itself or lie under it.
					// Appending the separator keeps a sibling such as "/evbera/x2" from matching
					// "/evbera/x". Entries that resolve outside, such as "../a", stop the whole
					// extraction through the ZipException handler below.
					if (!caminhoArquivo.equals(pastaDestino)
							&& !caminhoArquivo.startsWith(pastaDestino + File.separator)) {
						throw new ZipException("Entrada do zip fora da pasta de destino: " + entry.getName());
					}
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						try {
							// ler a entrada do zip
							in = zip.getInputStream(entry);
							// escrever o arquivo
							out = new FileOutputStream(file);
							// ler e escrever o conteudo do zip no
							// arquivo
							if (in != null) {
								while ((length = in.read(buffer)) > 0) {
									out.write(buffer, 0, length);
								}
							} else {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							}
						} catch (IOException e) {
							// A write failure restores the backup, flags falhou and stops
							// extraction, so dadosBaixados stays false.
							falhou = true;
							restoreDadosEvbera(e.getMessage(), null);
							Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
							break;
						} finally {
							if (in != null) {
								try {
									in.close();
								} catch (Exception e) {
									restoreDadosEvbera(e.getMessage(), null);
								}
							}
							if (out != null) {
								try {
									out.close();
								} catch (Exception e) {
									restoreDadosEvbera(e.getMessage(), null);
								}
							}

							// After each entry, the same database probe as the normal extraction
							// runs; a failure restores the backup.
							try {
								negocioCliente.retornarTipoCliente("1");
								if (parametro.getParametroDebCredRCA() != null) {
									parametro.getParametroDescSaldoNegativo();
								}
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage(), null);
							}

						}
					}

				}
				// The zip is deleted and dadosBaixados set only once every entry was extracted
				// without error. This flag alone decides whether the success message is shown.
				if (!falhou) {
					filezip.delete();
					dadosBaixados = true;
				}

			} catch (ZipException e) {
				restoreDadosEvbera(e.getMessage(), null);
				e.printStackTrace();
			} catch (IOException e) {
				restoreDadosEvbera(e.getMessage(), null);
				e.printStackTrace();
			}finally {
				// The post-checks run whenever the zip was opened, even after a failed entry.
				if (zip != null) {
					reiniciarContextos();
					parametro = negocioParametro.retornaParametros();
					if(parametro == null){
						String msg = "Não foi encontrado dados na tabela ParametroDB. Por favor, verifique a exportação!";
						// Here restoreDadosEvberaTabelas gets null, while the table checks below
						// pass filedb.
						restoreDadosEvberaTabelas(msg, null);
					}else {
						// A database for a different RCA restores the backup. codrcaanterior was
						// set in receberDadosSinc.
						if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
							String msg = "Dados do RCA recebido diferente do RCA configurado. Será realizado a restauração dos dados anteriores. Solicite nova exportação de dados!";
							restoreDadosEvbera(msg, null);
						}
						parametro.getParametroDTatualizacao();
						porta = negocioParametro.getPorta();
						negocioParametro.atualizarFilialPadrao(filiapadraoanterior);
						negocioParametro.atualizarPesquisaDinamica(pesquisaDinamicaAnterior);
					}
					// The same stock, product and price checks as the normal receive, with filedb
					// passed to the table restore.
					UtilsComunicacao uc = new UtilsComunicacao(
							getApplicationContext());

					try {
						if(!uc.validaEstoque()){
							String msg = "Não foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exportação!";
							restoreDadosEvberaTabelas(msg, filedb);
						}
						if(!uc.validaProduto()){
							String msg = "Não foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exportação!";
							restoreDadosEvberaTabelas(msg, filedb);
						}
						if(uc.validaCliente()) {
							if (!uc.validaPreco()) {
								String msg = "Não foi encontrado dados na tabela PrecosDB. Por favor, verifique a exportação!";
								restoreDadosEvberaTabelas(msg, filedb);
							}
						}
					} catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);
					}
					try {
						zip.close();
					} catch (Exception ez) {
					}
				}
			}

			if(dadosBaixados){
				runOnUiThread(new Runnable() {
					public void run() {
						dialogSinc.getTxtretornorecebendodados().setText("Dados baixados com sucesso!");
						dialogSinc.getTxtretornorecebendodados().setTextSize(18);
						dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					}
				});
			}

		} catch (Throwable e1) {
			// Any failure goes to restoreDadosEvbera, as in descompactarEvberaErp.
			restoreDadosEvbera(e1.getMessage(), null);
			e1.printStackTrace();
		}
	}

	  /**
	   * Extracts /evbera/imagens.zip on external storage into /evbera/imagens/, showing toasts as it
	   * goes, then deletes the archive and dismisses the dialog.
	   */
	  private void descompactarImagens() {
			
			Toast.makeText(getApplicationContext(), "Descompactando imagens!", Toast.LENGTH_LONG).show();
			
			ZipFile zip = null;
			File zipFolder = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens.zip");
			
			File destinoImagens = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/");
			InputStream is = null;
			OutputStream os = null;
			byte[] buffer = new byte[TAMANHO_BUFFER];
			int bytesRead;
			
			try {
				
				if(!destinoImagens.exists()){
					destinoImagens.mkdirs();
				}

				zip = new ZipFile(zipFolder);
				boolean falhou = false;

				for (Enumeration<?> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
						
					File dest = new File(destinoImagens, entry.getName());
					// Entries resolving outside imagens/ are skipped silently, and extraction goes
					// on with the rest.
					if (!dentroDaPasta(destinoImagens, dest)) {
						continue;
					}

					// A directory entry is created as a folder; everything else is written as a file
					if (entry.isDirectory()) {
						dest.mkdirs();
					} else {
						if(!dest.getParentFile().exists()){
							dest.getParentFile().mkdirs();
						}
						
						try {
							is = zip.getInputStream(entry);
							os = new FileOutputStream(dest);
							if (is == null) {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							} else {
								while ((bytesRead = is.read(buffer)) > 0) {
									os.write(buffer, 0, bytesRead);
								}
							}
						} catch (IOException ioe) {
							// A failed image entry flags falhou, but extraction continues with the
							// next entry, unlike the database extraction.
							falhou = true;
							Toast.makeText(getApplicationContext(), "Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
							if (is != null) {
								try{
									is.close();
								}catch(Exception e1){}
							}
							if (os != null) {
								try{os.close();}catch(Exception e2){}

							}
						}
					}
				}
				if (!falhou) {
					Toast.makeText(getApplicationContext(), "Imagens baixadas com sucesso!", Toast.LENGTH_LONG).show();
				}
				
			} catch (ZipException e3) {
				e3.printStackTrace();
			} catch (IOException e4) {
				e4.printStackTrace();
			} finally {
				// The downloaded archive is removed once it has been read
				if (zip != null) {
					try{
						zip.close();
						zipFolder.delete();
					}catch(Exception e5){}
				}
				
				// The dismissal is wrapped in its own try, so a missing or already closed dialog
				// does not stop the method.
				try{dialog.dismiss();}catch(Exception d){}
			}

		}
	  
	  /**
	   * Same extraction as descompactarImagens, for the sync flow. It shows no start toast,
	   * because the sync dialog already says that images are being extracted.
	   */
	  private void descompactarImagensSinc() {
			
			ZipFile zip = null;
			File zipFolder = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens.zip");
			
			File destinoImagens = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/");
			InputStream is = null;
			OutputStream os = null;
			byte[] buffer = new byte[TAMANHO_BUFFER];
			int bytesRead;
			
			try {
				
				if(!destinoImagens.exists()){
					destinoImagens.mkdirs();
				}

				zip = new ZipFile(zipFolder);
				boolean falhou = false;

				for (Enumeration<?> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
						
					File dest = new File(destinoImagens, entry.getName());
					if (!dentroDaPasta(destinoImagens, dest)) {
						continue;
					}

					// A directory entry is created as a folder; everything else is written as a file
					if (entry.isDirectory()) {
						dest.mkdirs();
					} else {
						if(!dest.getParentFile().exists()){
							dest.getParentFile().mkdirs();
						}
						
						try {
							is = zip.getInputStream(entry);
							os = new FileOutputStream(dest);
							if (is == null) {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							} else {
								while ((bytesRead = is.read(buffer)) > 0) {
									os.write(buffer, 0, bytesRead);
								}
							}
						} catch (IOException ioe) {
							// As in descompactarImagens, a failed entry does not stop the others
							// and only withholds the success toast.
							falhou = true;
							Toast.makeText(getApplicationContext(), "Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
							if (is != null) {
								try{
									is.close();
								}catch(Exception e1){}
							}
							if (os != null) {
								try{os.close();}catch(Exception e2){}

							}
						}
					}
				}
				if (!falhou) {
					Toast.makeText(getApplicationContext(), "Imagens baixadas com sucesso!", Toast.LENGTH_LONG).show();
				}
				
			} catch (ZipException e3) {
				e3.printStackTrace();
			} catch (IOException e4) {
				e4.printStackTrace();
			} finally {
				// The downloaded archive is removed once it has been read
				if (zip != null) {
					try{
						zip.close();
						zipFolder.delete();
					}catch(Exception e5){}
				}
				// The sync path may leave the field dialog null or closed, which the surrounding
				// try absorbs.
				try{dialog.dismiss();}catch(Exception d){}
			}

		}

	/**
	 * Reports that the RCA refreshed its data by posting a visit-reason record through the envio
	 * service, with empty order and registration lists. It then refreshes the blocked-customer
	 * flag, the region and payment rules, the route type and finally the discount percentage, and
	 * closes the dialog if still showing.
	 */
	private void enviarmensagematualizacaodados() {
		m.setCliente(parametro.getParametroNome());
		// codcli and codrca both get the RCA code, and the customer name gets the parameter name.
		m.setCodcli(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		// The visit date is today, formatted by formataData_yyyy_mm_dd2 and parsed back by
		// formataData22.
		String data=Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		m.setObservacao("ATUALIZOU DADOS DO FORÇA DE VENDAS" );
		// The outer try exists for its finally, which closes the dialog. The inner try ends the
		// method early on any unexpected failure.
		try {
		try {
			int timeoutConnection = 7000;
			HttpParams httpParams = new BasicHttpParams();
			int timeoutSocket = 7000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);

			// The loaded envelope keeps its other fields, but its order and registration lists are
			// emptied, so only the reason goes out.
			pedidoEnvio=negocioPedido.retornaObjetoEnvio("0");
			//monta objeto com a lista de motivos
			List<Motivoatendimento>lista=new ArrayList<Motivoatendimento>();
			
			
			lista.add(m);
			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			
			StringEntity se = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");

			se.setContentType("application/json; charset=UTF-8");
			se.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			
			postRequest.setEntity(se);

			HttpResponse response = httpClient.execute(postRequest);

			// A status other than 200 or 201 throws and ends the method through the catch below,
			// skipping every refresh.
			if (response.getStatusLine().getStatusCode() != 201
					&& response.getStatusLine().getStatusCode() != 200) {
				httpClient.getConnectionManager().shutdown();
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}
			//buscar os clientes bloqueados
			try{
			// The same parameters give this second request its 7-second timeouts.
			httpClient=new DefaultHttpClient(httpParams);
			HttpGet getRequest = new HttpGet(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/clientebloqueado/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			response = httpClient.execute(getRequest);


			br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();
			String output2;
			while ((output2 = br.readLine()) != null) {
				retorno.append(output2);
			}
			String vende=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), String.class);
			try{
				// A failure while storing the flag is ignored.
				negocioPedido.updateVendeclientebloqueado(vende);
			}catch(Exception err){}
			httpClient.getConnectionManager().shutdown();

		}catch(ClientProtocolException ce){
			msgretorno="Erro de protocolo ao receber flex";
			ce.printStackTrace();
		}catch(IOException io){
			msgretorno="Erro de conexão ao receber flex";
			io.printStackTrace();
		}

			//bucar as regras
			try{
				httpClient=new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet(
						"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/regras");
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);

				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}
				Type collectionType = new TypeToken<List<Regiaofv>>(){}.getType();
				List<Regiaofv> listaregras=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), collectionType);
				// Rules are replaced only when the server sent at least one. The nested region,
				// plan and charge lists flatten into one Regra row per combination. Example: 1
				// region with 2 plans of 3 charges each gives 6 rows.
				if((listaregras!=null)&&(listaregras.size()>0)){
					try{
						// The old rules are deleted first. A failure there is ignored and
						// insertion still goes ahead.
						negocioPedido.deleteRegras();
					}catch(Exception errr){}
					for(Regiaofv re:listaregras){
						for(Planofv p:re.getLista()){
							for(Cobrancafv c:p.getLista()){
								Regra r=new Regra();
								r.setNumregiao(re.getNumregiao());
								r.setCodplpag(p.getCodplpag());
								r.setCodcob(c.getCodcob());
								negocioPedido.inserirRegra(r);
							}
						}
					}
				}else{
					// An empty answer keeps the old rules and reports an error.
					msgretorno="Erro ao atualizar regras de venda!";
				}
			}catch(Exception err){
				msgretorno="Erro ao atualizar regras de venda!";
			}
			httpClient.getConnectionManager().shutdown();
			
			//bucar o tipo de rota do rca
			try{
				httpClient=new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet(
						"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/tiporota/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);

				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}
				// The route type arrives as a bare integer.
				int tipoDeRota=(new GsonBuilder().serializeNulls().create()).fromJson(retorno.toString(), Integer.class);
				try{
					negocioPedido.updateTiporota(tipoDeRota);
					// Stored in the database and in the field, so later route checks in this
					// activity use the new type.
					this.tiporota=tipoDeRota;
				}catch(Exception err){}
				httpClient.getConnectionManager().shutdown();

			}catch(ClientProtocolException ce){
				msgretorno="Erro de protocolo ao receber tipo de rota";
				ce.printStackTrace();
			}catch(HttpHostConnectException he){
				msgretorno="Erro ao conectar no servidor!";
				he.printStackTrace();
			}catch(IOException io){
				msgretorno="Erro de conexão ao receber tipo de rota";
				io.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

		

		} catch (Exception ex) {
			System.out.println(ex.toString());
			// An early failure returns before atualizarPerDesc; the finally still closes the
			// dialog.
			return;
		}

		try{
			// The discount-percentage refresh runs last, and its failures are ignored.
			atualizarPerDesc();
		}catch(Exception ee){}
		} finally {

				// isShowing avoids closing a dialog that other steps have already dismissed.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

	           }

	}
	/**
	 * Posts a visit-reason record saying that a full sync was made, through the envio service,
	 * with empty order and registration lists. Failures are only printed, so the sync goes on.
	 */
	private void enviarmensagemSincronizacaoCompleta() {
		m.setCliente(parametro.getParametroNome());
		m.setCodcli(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
		String data=Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		// The observation text marks the record as a sync, unlike the text used by the
		// data-refresh message.
		m.setObservacao("FEZ SINCRONIZAÇÃO" );
		try {
			int timeoutConnection = 7000;
			HttpParams httpParams = new BasicHttpParams();
			int timeoutSocket = 7000;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost(
					"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);

			// The loaded envelope keeps its other fields, but its order and registration lists are
			// emptied, so only the reason goes out.
			pedidoEnvio=negocioPedido.retornaObjetoEnvio("0");
			//monta objeto com a lista de motivos
			List<Motivoatendimento>lista=new ArrayList<Motivoatendimento>();
			
			
			lista.add(m);
			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
			
			StringEntity se = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");

			se.setContentType("application/json; charset=UTF-8");
			se.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			postRequest.addHeader("accept", "application/json");
			
			postRequest.setEntity(se);

			HttpResponse response = httpClient.execute(postRequest);

			if (response.getStatusLine().getStatusCode() != 201
					&& response.getStatusLine().getStatusCode() != 200) {
				httpClient.getConnectionManager().shutdown();
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder saida = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}
			// The reply is read but nothing from it is used.
			httpClient.getConnectionManager().shutdown();

		

		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		

	           }

	/**
	 * Continues every flow that started an external download, installer or settings screen. The
	 * request code alone decides the next step; resultCode is not consulted.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		 switch(requestCode){
		  // The package in modulosfv is installed only if the download left it there; otherwise a
		  // toast reports that the update was not downloaded.
		  case INSTALAR_FV: {
				String arquivoModulos = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
				File fileModulos = new File(arquivoModulos);
				try {
					if (fileModulos.exists()) {
						instalarModulos();
					} else {
						Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
					}
				} catch (Exception e) {
				}
			}
				break;
		  // Extraction is blocked when TRANSFERSTATUS is anything other than COMPLETED. With no
		  // result intent the status is empty, which blocks too. An intent without the extra gives
		  // null, which lets extraction proceed.
		  case DESCOMPACTAR_BANCO_EVBERA: {
				Boolean descompacta = true;
				String status = "";
				if (data != null) status = data.getStringExtra("TRANSFERSTATUS");
				
				if (status != null && !status.equals("COMPLETED")) {
					descompacta = false;
				}
				
				if (descompacta) {
					try {
						// Extraction and version handling run on the UI thread. Any failure
						// restores the backup.
						validarVersaoFV();
					} catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);
					} finally {
						try {
							// Stores carregar true in the CARREGARPRODUTOS preferences, opened
							// with MODE_MULTI_PROCESS so other processes see the change.
							SharedPreferences preferences = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS+Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("carregar", true);
							editor.commit();
						} catch (Exception e) {
						}
						
						try{
							Long numpedrca = negocioParametro.retornaNumPedRCA();
							String versaoexp = negocioParametro.retornarVersaoExp();
							
							tvversaoexp.setText("Versão Exp.: "+versaoexp);	
							
							// The same counter rule as after a send: the local counter goes one
							// above the RCA's last number, e.g. 120 becomes 121.
							if(numpedrca >  negocioPedido.retornaNumPedFV())
							{								
								negocioPedido.insertNumPed(numpedrca+1);								
							}
						}catch (Exception e) {
						}
						
						// A new dialog covers the follow-up server calls made after the
						// extraction.
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						// Cancel only closes the dialog, and the update thread keeps running.
						dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();

							}
						});
						// On dismissal, visit reasons older than six days are deleted and result 7
						// is set for the calling screen.
						dialog.setOnDismissListener(new OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								try {
									// Removes reasons older than six days
									Date dataFinal = new Date();
									Calendar calendarData = Calendar.getInstance();
									calendarData.setTime(dataFinal);
									int numeroDiasParaSubtrair = -6;
									calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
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
						
						// The follow-up server calls run on a worker, because network calls are
						// not allowed on the main thread.
						Thread threadAtualizar = new Thread(){
							public void run() {
								try{
									Looper.prepare();
									// Parameters are reloaded from the freshly extracted database
									// before the server calls use them.
									parametro = negocioParametro.retornaParametros();
									// Sends the refresh message and then the rule, route-type and
									// discount updates; see enviarmensagematualizacaodados.
									enviarmensagematualizacaodados();
									
									// Returns, reasons and reminder times are refreshed only when
									// sales are not by manifesto.
									if(isManifesto == null || !isManifesto.equals("S")){
										textoMsg = "Atualizando Retornos";
										runOnUiThread(changeMessageDialog);
										// tp 1 with issinc false posts changeCabecalho and leaves
										// dismissal to this thread's finally.
										atualizarRetornosNew("1", false);
										atualizarMotivos();
										atualizarHorareceberdados();
										atualizarEnviardados();
									}
								}catch (Exception e) {
								} finally{
									// Checked because atualizarMotivos may already have dismissed
									// the dialog.
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							}
						};
						threadAtualizar.start();
					}
				}
			}
		  break;
		  case ATUALIZA_ESTRUTURA_BANCO: {
				// The script downloaded by baixaEstruturaBancoFtp is executed only if the file
				// exists. Failures are ignored.
				String arquivoSql = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/alteracao_db.txt";
				File fileSql = new File(arquivoSql);
				try {
					if (fileSql.exists()) {
						executaTxtSql(fileSql);
					}
				} catch (Exception e) {
				}
			}
		  break;
		  case DESCOMPACTAR_IMAGENS:	
		
			try{
				// A dialog covers the image extraction. Its dismissal shows a toast saying the
				// images were extracted.
				dialog = new ProgressDialog(ComunicacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Descompactando imagens!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Imagens descompactados!");
						} catch (Exception e) {				
						} 
					}
				});

				dialog.show();
			// Extraction runs on a worker. descompactarImagens dismisses the dialog in its
			// finally, which triggers the toast.
			Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();					
						descompactarImagens();
						
					
					}catch (Exception e) {
					}
				}
			};
			threadDescompactar.start();
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Falha na conexão para baixar imagens", Toast.LENGTH_LONG).show();
				Log.e("WebService", e.toString());
			}
			break;
	case ATUALIZA_ESTOQUE:
			
			// The stock file is read line by line on a worker and then deleted. The dialog is
			// dismissed on every path.
			final File fileAtualizaEstoque = new File( android.os.Environment.getExternalStorageDirectory()+"/evbera/ATUALIZAESTOQUEDB.txt");
    		
    		if(fileAtualizaEstoque.exists()){
	    		
	    		dialog = new ProgressDialog(ComunicacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando estoque");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Estoque atualizado!");
						} catch (Exception e) {				
						} 
					}
				});

				dialog.show();
				// The file is final, so the worker thread can read it.
				Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();					
						
						BufferedReader buffer;
						try {
							buffer = new BufferedReader(new FileReader(fileAtualizaEstoque));
							String linha;
							while(buffer.ready()){
								linha = buffer.readLine();
								linha.split(";");
							}
							buffer.close();
							
							try{
								fileAtualizaEstoque.delete();
							}catch(Exception E){
								dialog.dismiss();
							}
						} catch (IOException e) {
							dialog.dismiss();
						}	
					}catch (Exception e) {
						dialog.dismiss();
					}finally{
						// The finally dismisses even after the catches already did; a repeated
						// dismiss does nothing.
						dialog.dismiss();
					}	
					
				}
			};
			threadDescompactar.start();
    		}
			
			break;
	// Extraction runs on the UI thread first. The finally then loads any extracted text files on a
	// worker, even when extraction failed.
	case ATUALIZA_CLIENTES:	try{
				descompactarClientes();
			}catch (Exception e) {
				restoreDadosEvbera(e.getMessage(), null);	
			}finally{	
				// The dialog covers the customer load only. Its dismissal shows no toast.
				dialog = new ProgressDialog(ComunicacaoActivity.this) ;
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
						} catch (Exception e) {				
						} 
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando clientes");
				dialog.setIcon(android.R.drawable.ic_menu_share);

				dialog.show();
			Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();
						// Parameters are reloaded before the load, because a restore may have
						// replaced them.
						parametro = negocioParametro.retornaParametros();
						atualizarClientes();	
							
					
					}catch (Exception e) {
					} finally{
						dialog.dismiss();
					}					
				}
			};
			threadDescompactar.start();				
			
			}
			break;
	// Same pattern as the customer receive, for the NFC-e tables.
	case ATUALIZA_NFCE:	try{
				descompactarNFCe();
			}catch (Exception e) {
				restoreDadosEvbera(e.getMessage(), null);	
			}finally{	
				dialog = new ProgressDialog(ComunicacaoActivity.this) ;
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
						} catch (Exception e) {				
						} 
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando NFC-e");
				dialog.setIcon(android.R.drawable.ic_menu_share);

				dialog.show();
				Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();
						parametro = negocioParametro.retornaParametros();
						// atualizarNFCE empties both NFC-e tables before reading the files.
						atualizarNFCE();	
							
					
					}catch (Exception e) {
					} finally{
						dialog.dismiss();
					}					
				}
			};
			threadDescompactar.start();				
			
			}
			break;
			// The package in /evbera/ is installed only if the download left it there.
			case INSTALAR_FV_NOVO: {
				String arquivoFV = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
				File fileFV = new File(arquivoFV);
				try {
					if (fileFV.exists()) {
						instalarFV();
					} else {
						Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
					}
				} catch (Exception e) {
				}
			}
			break;
			// The version file is in place, so the zip download starts next. aplicativoliberado S
			// is set on this copy in memory only and not stored.
			case 11:
					Parametro p = negocioParametro.retornaParametros();	
					p.setAplicativoliberado("S");				
					baixaDadosEvbera(caminho, p);
			break;

			// Sync counterpart of case 11: starts the zip download that returns as
			// DESCOMPACTAR_BANCO_EVBERA_SINC.
			case 12:
				Parametro pa = negocioParametro.retornaParametros();	
				pa.setAplicativoliberado("S");				
				baixaDadosEvberaSinc(caminho, pa);
			break;
			// Same status rule as the normal receive: only COMPLETED or a missing extra lets
			// extraction run.
			case DESCOMPACTAR_BANCO_EVBERA_SINC:
				Boolean descompacta = true;
				String status = "";
				if (data != null) status = data.getStringExtra("TRANSFERSTATUS");
				
				if(status != null){
					if(!status.equals("COMPLETED")){
						descompacta = false;
					}
				}
				
				if (descompacta) {	
					try{
						// Extraction runs here on the UI thread. A failure lands in the catch
						// below, which restores the backup and ends the sync.
						validarVersaoSinc();					
										
						try {
							SharedPreferences preferences = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS+Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("carregar", true);
							editor.commit();
														
						} catch (Exception e) {
																								
						}
							
						try{
							Long numpedrca = negocioParametro.retornaNumPedRCA();
							String versaoexp = negocioParametro.retornarVersaoExp();
							
							tvversaoexp.setText("Versão Exp.: "+versaoexp);	
							
							if(numpedrca >  negocioPedido.retornaNumPedFV())
							{								
								negocioPedido.insertNumPed(numpedrca+1);								
							}
						}catch (Exception e) {
							
						}
						
						// The sync dialog shows that the server updates are starting.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtatualizando().setText("Atualizando Dados ...");
								dialogSinc.getTxtatualizando().setTextSize(18);
								dialogSinc.getTxtatualizando().setTextColor(Color.BLACK);
							}
						});		
						
						// The ERP calls below go out on a worker thread, as in DESCOMPACTAR_BANCO_EVBERA;
						// onActivityResult runs on the main thread, where Android refuses network calls.
						new Thread(){
							public void run() {
								try{
									Looper.prepare();
									// Parameters are reloaded from the new database before the
									// refresh message is sent.
									parametro = negocioParametro.retornaParametros();
						
									// The refresh message also updates rules, route type and
									// discount percentage.
									enviarmensagematualizacaodados();				
						
																		
									// Returns and reminder times refresh only for non-manifesto
									// sales. Unlike the normal receive, visit reasons are not
									// refreshed here.
									if(isManifesto == null || (isManifesto !=null && !isManifesto.equals("S"))){
							
										runOnUiThread(new Runnable() {								
											@Override
											public void run() {
												dialogSinc.getTxtretornoped().setText("Atualizando Retornos ...");
												dialogSinc.getTxtretornoped().setTextSize(18);
												dialogSinc.getTxtretornoped().setTextColor(Color.BLACK);
											}
										});
							
										// issinc true keeps atualizarRetornosNew from touching the
										// progress dialog or the header.
										atualizarRetornosNew("1", true);
							
										atualizarHorareceberdados();
										atualizarEnviardados();	
							
									}
						
									// The image download returns as DESCOMPACTAR_IMAGENS_SINC,
									// which enables the close button when it ends.
									baixaImagens(true);
						
								}catch (Exception e) {
									// A failure ends the sync at once by enabling the close
									// button.
									runOnUiThread(changeBtnDialogSic);
								}
								// Cleared whether or not the steps above succeeded.
								syncBlock = false;
							}
						}.start();
					
					}catch (Exception e) {
						// The extraction or version step failed: the backup is restored, the sync
						// dialog says so and the close button is enabled.
						restoreDadosEvbera(e.getMessage(), null);	
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtretornorecebendodados().setText("Banco de dados restaurado...");
								dialogSinc.getTxtretornorecebendodados().setTextSize(18);
								dialogSinc.getTxtretornorecebendodados().setTextColor(Color.BLACK);
							}
						});		
											
						runOnUiThread(changeBtnDialogSic);
						syncBlock = false;
					}
				}else{
					// The status text decides the message: FAILED or UNKNOWN report a failure,
					// CANCELLED reports a cancel, and any other status shows empty text.
					String msg = "";
					if(status != null && (status.equals("FAILED") || status.equals("UNKNOWN"))){
						msg = "Falha ao receber dados!";
					}else if(status != null && status.equals("CANCELLED")){
						msg = "Receber dados Cancelado!";
					}
					final String  msgr = msg;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornorecebendodados().setText(msgr);
							dialogSinc.getTxtretornorecebendodados().setTextSize(18);
							dialogSinc.getTxtretornorecebendodados().setTextColor(Color.RED);
						}
					});	
					
					
					// Images are still fetched after a failed or cancelled data transfer.
					baixaImagens(true);
					
					syncBlock = false;
				}
			break;
			case DESCOMPACTAR_IMAGENS_SINC:
				
				Boolean descompacta1 = true;
				String status1 = "";
				if (data != null) status1 = data.getStringExtra("TRANSFERSTATUS");
				
				if(status1 != null){
					if(!status1.equals("COMPLETED")){
						descompacta1 = false;
					}
				}
				// Same status rule for the image transfer: only COMPLETED or a missing extra lets
				// extraction run.
				if(descompacta1){				
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornoimagens().setText(dialogSinc.getTxtbaixandoimagens().getText()+"\nDescompactando Imagens...");
							dialogSinc.getTxtretornoimagens().setTextSize(18);
							dialogSinc.getTxtretornoimagens().setTextColor(Color.BLACK);
						}
					});
											
					// Extracts on the UI thread into /evbera/imagens/.
					descompactarImagensSinc();
					
				}else{
					
					String msg = "";					
					if(status1 != null && (status1.equals("FAILED") || status1.equals("UNKNOWN"))){
						msg = "Falha ao receber imagens!";
					}else if(status1 != null && status1.equals("CANCELLED")){
						msg = "Receber Imagens Cancelado!";
					}
					final String  msgr = msg;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornoimagens().setText(msgr);
							dialogSinc.getTxtretornoimagens().setTextSize(18);
							dialogSinc.getTxtretornoimagens().setTextColor(Color.RED);
						}
					});			
					
				}
				
				// The close button is enabled at the end of the image step, whatever its outcome.
				runOnUiThread(changeBtnDialogSic);
				
			break;
		  // The installer returned, and this screen closes.
		  case 99:	finish();
		  break;
		 
		 }
		// Calls through to the framework after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// descompacta o arquivo de clientes
	private void descompactarClientes() {

		// Runs on the UI thread from onActivityResult. A missing zip only shows a toast, and the
		// caller still goes on to load any text files already present.
		Toast.makeText(getApplicationContext(),
				"Descompactando arquivos!", Toast.LENGTH_LONG).show();
		InputStream is = null;
		OutputStream os = null;

		// arquivo compactado e pasta de destino do arquivo descompactado
		File zip = null;
		File dump = null;

		// Null or empty banco reads from the root of the evbera folder; otherwise from its
		// subfolder. Example: banco "loja1" extracts /evbera/loja1/clientes.zip into /evbera/loja1/.
		if (banco == null || banco.equals("")) {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/clientes.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/");
		} else {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/clientes.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/");
		}

		// tamanho do buffer lido do arquivo
		byte[] buffer = new byte[TAMANHO_BUFFER];

		if (zip != null && zip.exists()) {

			ZipFile file = null;
			try {
				if (!dump.exists())
					dump.mkdirs();

				file = new ZipFile(zip);

				Enumeration e = file.entries();
				boolean falhou = false;
				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					File extractedFile = new File(dump, entry.getName());

					// Unlike the image extraction, an entry outside the folder stops the whole
					// extraction and restores the backup.
					if (!dentroDaPasta(dump, extractedFile))
						throw new ZipException(
								"Entrada do zip fora da pasta de destino: "
										+ entry.getName());

					if (entry.isDirectory()) {
						extractedFile.mkdirs();
						continue;
					}

					if (!extractedFile.getParentFile().exists())
						extractedFile.getParentFile().mkdirs();

					// A failure in this block restores the backup and stops the loop.
					try {
						is = file.getInputStream(entry);

						os = new FileOutputStream(extractedFile);

						if (is == null)
							throw new ZipException(
									"Erro ao ler a entrada do zip: "
											+ entry.getName());
						int n = 0;
						while ((n = is.read(buffer)) > 0)
							os.write(buffer, 0, n);

					} catch (IOException e1) {
						// A write failure restores the backup and stops the loop, and the zip is
						// kept.
						falhou = true;
						restoreDadosEvbera(e1.getMessage(), null);
						Toast.makeText(getApplicationContext(),
								"Erro ao descompactar arquivo!",
								Toast.LENGTH_LONG).show();
						e1.printStackTrace();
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
					}
				}
				// The zip is deleted only when every entry was written.
				if (!falhou) {
					zip.delete();
					Toast.makeText(getApplicationContext(),
							"Dados baixados com sucesso!",
							Toast.LENGTH_LONG).show();
				}

			} catch (ZipException e3) {
				// A corrupt or unreadable zip restores the backup.
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} catch (IOException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e3) {
					}
				}
			}
		} else {
			// Reached when no clientes.zip was downloaded.
			Toast.makeText(getApplicationContext(),
					"Não foi possível Atualizar Clientes!!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	private void descompactarNFCe() {

		// Same extraction as descompactarClientes, for nfce.zip in the base folder.
		Toast.makeText(getApplicationContext(),
				"Descompactando arquivos!", Toast.LENGTH_LONG).show();
		InputStream is = null;
		OutputStream os = null;

		// arquivo compactado e pasta de destino do arquivo descompactado
		File zip = null;
		File dump = null;

		if (banco == null || banco.equals("")) {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/nfce.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/");
		} else {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/nfce.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/");
		}

		// tamanho do buffer lido do arquivo
		byte[] buffer = new byte[TAMANHO_BUFFER];

		if (zip != null && zip.exists()) {

			ZipFile file = null;
			try {
				if (!dump.exists())
					dump.mkdirs();

				file = new ZipFile(zip);

				Enumeration e = file.entries();
				boolean falhou = false;
				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					File extractedFile = new File(dump, entry.getName());

					if (!dentroDaPasta(dump, extractedFile))
						throw new ZipException(
								"Entrada do zip fora da pasta de destino: "
										+ entry.getName());

					if (entry.isDirectory()) {
						extractedFile.mkdirs();
						continue;
					}

					if (!extractedFile.getParentFile().exists())
						extractedFile.getParentFile().mkdirs();

					try {
						is = file.getInputStream(entry);

						os = new FileOutputStream(extractedFile);

						if (is == null)
							throw new ZipException(
									"Erro ao ler a entrada do zip: "
											+ entry.getName());
						int n = 0;
						while ((n = is.read(buffer)) > 0)
							os.write(buffer, 0, n);

					} catch (IOException e1) {
						falhou = true;
						restoreDadosEvbera(e1.getMessage(), null);
						Toast.makeText(getApplicationContext(),
								"Erro ao descompactar arquivo!",
								Toast.LENGTH_LONG).show();
						e1.printStackTrace();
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
					}
				}
				if (!falhou) {
					zip.delete();
					Toast.makeText(getApplicationContext(),
							"Dados baixados com sucesso!",
							Toast.LENGTH_LONG).show();
				}

			} catch (ZipException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} catch (IOException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e3) {
					}
				}
			}
		} else {
			// Reached when no nfce.zip was downloaded.
			Toast.makeText(getApplicationContext(),
					"Não foi possível Atualizar a NFC-e!!",
					Toast.LENGTH_LONG).show();
		}
	}


	// verifica se o arquivo fica dentro da pasta informada
	private static boolean dentroDaPasta(File pasta, File arquivo)
			throws IOException {
		// Canonical paths resolve ".." and symbolic links, so an entry such as "../x" under
		// "/sdcard/evbera" becomes "/sdcard/x" and fails the test.
		String base = pasta.getCanonicalPath();
		String destino = arquivo.getCanonicalPath();
		// The separator is appended before the prefix test so that a sibling folder like
		// "/sdcard/evbera2/a" does not pass as being inside "/sdcard/evbera". A path equal to the
		// folder itself is accepted.
		return destino.equals(base)
				|| destino.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
	}

	/**
	 * Atualiza Clientes. Copia os arquivos da pasta evbera para dentro do
	 * android e depois exclui da pasta evbera
	 */
	private void atualizarClientes() {
		
		// Paths follow the usual base rule. Both files are optional, and each is deleted after a
		// complete read.
		File arquivo = null;
		File arquivoClientesInativos = null;
		
		if (banco == null || banco.equals("")) {
			arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesExpDB.txt");
			arquivoClientesInativos = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesInativosExpDB.txt");

		} else {
			arquivo = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/ClientesExpDB.txt");
			arquivoClientesInativos = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/ClientesInativosExpDB.txt");

		}
		
		BufferedReader inclientes;
		BufferedReader ininativos;
		String dados[];
		
		Clientefv cli;

		if (arquivo != null && arquivo.exists()) {
			// Arquivo Clientes
			try {
				inclientes = new BufferedReader(new FileReader(arquivo));

				// ready() ends the loop at the end of the file. Each line is then read and split
				// before any field is used.
				while (inclientes.ready()) {
					// cada linha do arquivo é gravada no banco de dados
					// do aplicativo
					dados = inclientes.readLine().split(";", -1);

					// split with limit -1 keeps trailing empty fields, so every index exists even
					// when the line ends in empty values. Example: "a;;" gives three fields, two
					// of them empty.
					cli = new Clientefv();
					// The first field must be an integer code. A line that does not parse throws
					// NumberFormatException, which the IOException catch does not take, so the
					// load stops and the file stays in place.
					cli.setClienteCodigo(Integer.valueOf(dados[0]));
					cli.setClienteNome(dados[1]);
					cli.setClienteFantasia(dados[2]);
					cli.setClienteCpfcnpj(dados[3]);
					cli.setClienteEndereco(dados[4]);
					cli.setClienteBairro(dados[5]);
					cli.setClienteCidade(dados[6]);
					cli.setClienteEstado(dados[7]);
					cli.setClienteCep(dados[8]);
					// Empty numeric fields become 0 instead of failing, e.g. an empty limit field
					// stores 0.0.
					cli.setCodpraca(Long
							.valueOf((dados[9] == null || dados[9].equals("")) ? "0" : dados[9]));
					cli.setClienteCodCob(dados[10]);
					cli.setClienteCodPlPag(Integer
							.valueOf((dados[11] == null || dados[11].equals("")) ? "0" : dados[11]));
					cli.setClienteContato(dados[12]);
					cli.setClienteLimite(Double
							.valueOf((dados[13] == null || dados[13].equals("")) ? "0" : dados[13]));
					cli.setClienteDisponivel(Double
							.valueOf((dados[14] == null || dados[14].equals("")) ? "0" : dados[14]));
					cli.setClienteDesconto(Double
							.valueOf((dados[15] == null || dados[15].equals("")) ? "0" : dados[15]));
					cli.setClienteBloq(dados[16]);
					cli.setClienteTipoVenda(Integer
							.valueOf((dados[17] == null || dados[17].equals("")) ? "0" : dados[17]));
					cli.setClienteDtUltCompra(dados[18]);
					cli.setClientesDtAtualizacao(dados[19]);
					cli.setClienteTelefone(dados[20]);
					cli.setClienteTelefone2(dados[21]);
					cli.setClientePerDesc2(Double
							.valueOf((dados[22] == null || dados[22].equals("")) ? "0" : dados[22]));
					cli.setClientePerDesc3(Double
							.valueOf((dados[23] == null || dados[23].equals("")) ? "0" : dados[23]));
					cli.setClientePerDesc4(Double
							.valueOf((dados[24] == null || dados[24].equals("")) ? "0" : dados[24]));
					cli.setClientePerDesc5(Double
							.valueOf((dados[25] == null || dados[25].equals("")) ? "0" : dados[25]));
					cli.setClienteIE(dados[26]);
					cli.setEmail(dados[27]);
					cli.setClienteVlMaxVendapf(Double
							.valueOf((dados[28] == null || dados[28].equals("")) ? "0" : dados[28]));
					cli.setClienteTipoFJ(dados[29]);
					cli.setClienteObs(dados[30]);
					cli.setClienteCobrarJuro(dados[31]);
					cli.setClienteCobrarMulta(dados[32]);
					cli.setClienteLatitude(Double.valueOf((dados[33] == null || dados[33].equals("")) ? "0" : dados[33]));
					cli.setClienteLongitude(Double.valueOf((dados[34] == null || dados[34].equals("")) ? "0" : dados[34]));
					cli.setClienteTipoTribut(dados[35]);
					cli.setClienteUsaTribPF(dados[36]);
					// A customer line needs at least 37 fields, indexes 0 to 36, or the array
					// access throws.
					negocioCliente.persistirCliente(cli);
				}
				// The file is deleted only after every line was stored.
				inclientes.close();
				try {
					arquivo.delete();
				} catch (Exception e) {
				}

			} catch (IOException ioe) {
				
			}
		}
		
		// Inactive customers use only the first 26 fields, and extra fields on a line are ignored.
		if (arquivoClientesInativos != null && arquivoClientesInativos.exists()) {
			// Arquivo Clientes Inativos
			try {
				ininativos = new BufferedReader(new FileReader(arquivoClientesInativos));

				while (ininativos.ready()) {
					// cada linha do arquivo é gravada no banco de dados
					// do aplicativo
					dados = ininativos.readLine().split(";", -1);

					cli = new Clientefv();
					cli.setClienteCodigo(Integer.valueOf(dados[0]));
					cli.setClienteNome(dados[1]);
					cli.setClienteFantasia(dados[2]);
					cli.setClienteCpfcnpj(dados[3]);
					cli.setClienteEndereco(dados[4]);
					cli.setClienteBairro(dados[5]);
					cli.setClienteCidade(dados[6]);
					cli.setClienteEstado(dados[7]);
					cli.setClienteCep(dados[8]);
					cli.setCodpraca(Long
							.valueOf((dados[9] == null || dados[9].equals("")) ? "0" : dados[9]));
					cli.setClienteCodCob(dados[10]);
					cli.setClienteCodPlPag(Integer
							.valueOf((dados[11] == null || dados[11].equals("")) ? "0" : dados[11]));
					cli.setClienteContato(dados[12]);
					cli.setClienteLimite(Double
							.valueOf((dados[13] == null || dados[13].equals("")) ? "0" : dados[13]));
					cli.setClienteDisponivel(Double
							.valueOf((dados[14] == null || dados[14].equals("")) ? "0" : dados[14]));
					cli.setClienteDesconto(Double
							.valueOf((dados[15] == null || dados[15].equals("")) ? "0" : dados[15]));
					cli.setClienteBloq(dados[16]);
					cli.setClienteTipoVenda(Integer
							.valueOf((dados[17] == null || dados[17].equals("")) ? "0" : dados[17]));
					cli.setClienteDtUltCompra(dados[18]);
					cli.setClientesDtAtualizacao(dados[19]);
					cli.setClienteTelefone(dados[20]);
					cli.setClienteTelefone2(dados[21]);
					cli.setClientePerDesc2(Double
							.valueOf((dados[22] == null || dados[22].equals("")) ? "0" : dados[22]));
					cli.setClientePerDesc3(Double
							.valueOf((dados[23] == null || dados[23].equals("")) ? "0" : dados[23]));
					cli.setClientePerDesc4(Double
							.valueOf((dados[24] == null || dados[24].equals("")) ? "0" : dados[24]));
					cli.setClientePerDesc5(Double
							.valueOf((dados[25] == null || dados[25].equals("")) ? "0" : dados[25]));
					// Stored through the separate inactive-customer path.
					negocioCliente.persistirClienteInativo(cli);
				}
				// fechar o ponteiro do arquivo
				ininativos.close();

				try {
					arquivoClientesInativos.delete();
				} catch (Exception e) {
				}

			} catch (IOException ioe) {
			}
		}		
	}

	/**
	 * @description ATUALIZA AS TABELAS DE NFCE (NFSAID E MOVIMENTACAO) A PARTIR DOS ARQUIVOS TXT
	 */
	private void atualizarNFCE() {
		
		// Both NFC-e tables are emptied before reading, so a missing file leaves its table empty.
		negocioCliente.deletarNFsaidMov("NfsaidNfceDB");
		negocioCliente.deletarNFsaidMov("MovimentacaoNfceDB");

		NfsaidNFCE nfsaid;
		MovimentacaoNFCE mov;
		String[] campos;
		File fileNFsaid; 
		File fileMovimentacao;
		if(banco != null && !banco.equals(""))
		{
			fileNFsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/NfsaidNfceDB.txt");
			fileMovimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/MovimentacaoNfceDB.txt");
		}
		else
		{
			fileNFsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/NfsaidNfceDB.txt");
			fileMovimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/MovimentacaoNfceDB.txt");
		}
		// Paths follow the base rule used by all receives.
		if (fileNFsaid != null && fileNFsaid.exists()) {
			BufferedReader innfsaid;
			try {
				innfsaid = new BufferedReader(new FileReader(fileNFsaid));
				while (innfsaid.ready()) {
					// split without a limit drops trailing empty fields. Fields are taken by
					// position: 17 for a note line and 10 for a movement line.
					campos = innfsaid.readLine().split(";");
					nfsaid = new NfsaidNFCE();
					// An empty numeric field makes the parse throw NumberFormatException, which
					// ends the load for this file.
					nfsaid.setNumvenda(Long.valueOf(campos[0] == null ? "0" : campos[0]));
					nfsaid.setNumnota(Long.valueOf(campos[1] == null ? "0" : campos[1]));
					nfsaid.setEspecie(campos[2]);
					nfsaid.setDtemissao(campos[3]);
					nfsaid.setCodcli(Long.valueOf(campos[4] == null ? "0" : campos[4]));
					nfsaid.setTipo(campos[5]);
					nfsaid.setNumcx(campos[6]);
					nfsaid.setCodcob(campos[7]);
					nfsaid.setVltotal(Double.valueOf(campos[8] == null ? "0" : campos[8]));
					nfsaid.setCodplpag(Long.valueOf(campos[9] == null ? "0" : campos[9]));
					nfsaid.setDescpgto(campos[10]);
					nfsaid.setCliente(campos[11]);
					nfsaid.setNumcupom(Long.valueOf(campos[12] == null ? "0" : campos[12]));
					nfsaid.setNumped(Long.valueOf(campos[13] == null ? "0" : campos[13]));
					nfsaid.setNfe(campos[14]);
					nfsaid.setCodfilial(campos[15]);
					nfsaid.setImpresso(campos[16]);
					
					// Each note is stored as read, with no duplicate check in this method.
					negocioCliente.persistirNFCE(nfsaid);
				}
				innfsaid.close();
				try {
					fileNFsaid.delete();
				} catch (Exception e) {
				}
			} catch (IOException ioe) {
			}
		}
		// Movements are loaded after the notes, from their own file.
		if (fileMovimentacao != null && fileMovimentacao.exists()) {
			BufferedReader inimov;
			try {
				inimov = new BufferedReader(new FileReader(fileMovimentacao));
				while (inimov.ready()) {
					campos = inimov.readLine().split(";");
					
					mov = new MovimentacaoNFCE();
					mov.setNumvenda(Long.valueOf(campos[0] == null ? "0" : campos[0]));
					mov.setCodprod(Long.valueOf(campos[1] == null ? "0" : campos[1]));
					mov.setEmbalagem(campos[2]);
					mov.setUnidade(campos[3]);
					mov.setDescricao(campos[4]);
					mov.setQtcont(Double.valueOf(campos[5] == null ? "0" : campos[5]));
					mov.setPvenda(Double.valueOf(campos[6] == null ? "0" : campos[6]));
					mov.setSubtot(Double.valueOf(campos[7] == null ? "0" : campos[7]));
					mov.setSeq(Integer.valueOf(campos[8] == null ? "0" : campos[8]));
					mov.setNumnota(Long.valueOf(campos[9] == null ? "0" : campos[9]));
					
					// Each movement line becomes one row.
					negocioCliente.persistirMovimentacao(mov);

				}
				inimov.close();
				try {
					fileMovimentacao.delete();
				} catch (Exception e) {
				}
			} catch (IOException ioe) {
			}
		}
	}
	
	/**
	 * @description ABRE O INSTALADOR DO MODULO CEFASFV
	 */
	private void instalarFV() {
		// Opens the package installer for the package downloaded into /evbera/.
		File apkFile = new File(Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task. Result 99 closes this
		// screen when it returns.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivityForResult(intent, 99);
		
		Toast.makeText(this, "Instalando CEFASFV", Toast.LENGTH_LONG).show();
		
		// When installing from unknown sources is off, the security settings screen is opened as
		// well, with a toast asking the user to enable it and go back.
		if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
			Intent itSettings = new Intent();
			itSettings.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
			Toast.makeText(getApplicationContext(), "Ative a op\u00e7\u00e3o: Fontes Desconhecidas e pressione voltar!", Toast.LENGTH_LONG).show();
			startActivity(itSettings);
		}
		
	}
	
	/**
	 * @description VALIDA SE EXISTE NOVA VERSAO EM SERVIDOR
	 */
	private void validarVersaoFV() throws IOException
	{
		// The version file sits in the base folder, or in /evbera/ without a base.
		File f;
		if(banco != null && !banco.equals(""))
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/InformacoesVersaoDB.txt");
		else	
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");

		String versaofv;
		String versaocliente;
		// Reads the last non-empty line of the version file, whose second ';' field is the server
		// app version. Example: the line "x;2.4.0" gives 2.4.0. A single field, an empty value or
		// the text null skips the version comparison.
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String[] campos = null;
			String str;
			// Each non-empty line replaces campos, so only the last one counts.
			while (in.ready()) {
				str = in.readLine();
				if(str != null && !str.equals(""))
					campos = str.split(";");
			}
			in.close();
			
			versaofv = campos == null ? "" : campos[0];
			if(campos != null && campos.length > 1)
				versaofv = campos.length > 1 ? campos[1] : "";
			else
				versaofv = "";
			
			if (versaofv != null && !versaofv.equals("null") && !versaofv.equals("")) {
				versaocliente = inf.versionName;
				// A positive result from compararVersoes(server version, installed version) means
				// an update exists.
				if (Utils.compararVersoes(versaofv, versaocliente) > 0) {
					Parametro p = negocioParametro.retornaParametros();
					// Data is extracted before the update only when the current parameters have no
					// name yet.
					if (p.getParametroNome() == null || p.getParametroNome().equals("")) {
						descompactarEvberaErp();
	
						// The pending update is recorded with the new version before the update
						// screen opens.
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(ComunicacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						// Result 33 tells the caller that an update screen was opened, and this
						// screen finishes.
						setResult(33);
						startActivity(i);
						finish();
					} else {
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(ComunicacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						setResult(33);
						startActivity(i);
						finish();
					}
				}
				else
				{
					// Same or older server version: extract the data and record that no update is
					// pending.
					descompactarEvberaErp();
					
					negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
			}
			else
			{
				// No usable version in the file: extract and clear any pending update.
				descompactarEvberaErp();
				negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			// The file is deleted once handled, so a later receive cannot reuse it.
			f.delete();
		}
		else
		{
			// Without a version file the zip is extracted straight away, and no update state
			// changes.
			descompactarEvberaErp();
		}
	}

	/**
	 * Sync counterpart of validarVersaoFV. A newer version is only flagged in isNovaVersaoSinc,
	 * and the update screen opens when the user closes the sync dialog. The messages appear in
	 * dialogSinc.
	 */
	private void validarVersaoSinc() throws IOException
	{
		File f;
		if(banco != null && !banco.equals(""))
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/InformacoesVersaoDB.txt");
		else	
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");

		String versaofv;
		String versaocliente;
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String[] campos = null;
			String str;
			while (in.ready()) {
				str = in.readLine();
				if(str != null && !str.equals(""))
					campos = str.split(";");
			}
			in.close();
			
			versaofv = campos == null ? "" : campos[0];
			if(campos != null && campos.length > 1)
				versaofv = campos.length > 1 ? campos[1] : "";
			else
				versaofv = "";
			
			if (versaofv != null && !versaofv.equals("null") && !versaofv.equals("")) {
				versaocliente = inf.versionName;
				if (Utils.compararVersoes(versaofv, versaocliente) > 0) {
					Parametro p = negocioParametro.retornaParametros();
					if (p.getParametroNome() == null || p.getParametroNome().equals("")) {
						descompactarEvberaErpSinc();
	
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						
						// Extraction already happened here because the parameters had no name yet.
						isNovaVersaoSinc = true;
						novaVersaoSinc = versaofv;
						
						runOnUiThread(new Runnable() {
					        public void run() {
					        	dialogSinc.getTxtretornorecebendodados().setText("Nova vers\u00e3o encontrada!");
					        	dialogSinc.getTxtretornorecebendodados().setTextSize(18);
					        	dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					        }
					    });
					} else {
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						
						isNovaVersaoSinc = true;
						novaVersaoSinc = versaofv;
						
						runOnUiThread(new Runnable() {
					        public void run() {
					        	dialogSinc.getTxtretornorecebendodados().setText("Nova vers\u00e3o do For\u00e7a de Vendas encontrada!");
					        	dialogSinc.getTxtretornorecebendodados().setTextSize(18);
					        	dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					        }
					    });
					}
				}
				else
				{
					// Same or older server version: extract the data and clear the pending update.
					descompactarEvberaErpSinc();
					
					negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
			}
			else
			{
				descompactarEvberaErpSinc();
				negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			f.delete();
		}
		else
		{
			// Without a version file, only the extraction runs.
			descompactarEvberaErpSinc();
		}
	}
	
	/**
	 * @param file
	 * @description MONTA E EXECUTA O SCRIPT BAIXADO DE SERVIDOR PARA ATUALIZACAO DA ESTRUTURA DO BANCO MOVEL
	 */
	public void executaTxtSql(File file) {
		try {

			BufferedReader br = new BufferedReader(new FileReader(file));

            // Each line goes to execUpdateTable as one statement, so the script must hold one
            // complete statement per line.
            while (br.ready()) {
                String linha = br.readLine();

                negocioParametro.execUpdateTable(linha);

            }
            br.close();
            // The success toast appears only after every line ran without an IO error.
            Utils.showToast(this, "Estrutura do banco atualizada com sucesso!");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            // Closes the shared dialog if one exists; an error while closing is ignored.
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }
	}

	/**
	 * @description DIALOG DE CONFIRMACAO PARA RECEBER RETORNO DO SERVIDOR
	 * 
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG
	 */
	public void confirmacao(String titulo, String texto, final ObjetoEnvio objetoEnvio) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(this).create();
		dialogPedidos.setTitle(titulo);
		dialogPedidos.setMessage(texto);
		dialogPedidos.setCancelable(true);

		dialogPedidos.setButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialogPedidos.dismiss();
					// Shown on the UI thread. The worker below dismisses it, and the listener
					// picks its toast from bok.
					final ProgressDialog dialog1 = ProgressDialog.show(ComunicacaoActivity.this, "Aguarde...", "Recebendo Retorno(s) do Servidor", false, false);
					dialog1.setIcon(android.R.drawable.ic_menu_share);
					dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							if (bok)
								Toast.makeText(getApplicationContext(), "Retorno(s) recebido(s)", Toast.LENGTH_LONG).show();
							else
								Toast.makeText(getApplicationContext(), "Falha ao receber retorno(s)", Toast.LENGTH_LONG).show();
						}
					});
					dialog1.setCancelable(false);

					Thread t = new Thread() {
						public void run() {
							try {
								// Uses fixed port 9595 and HttpURLConnection, unlike the other
								// calls, which use porta and HttpClient.
								URL url2 = new URL("http://"
										+ parametro.getParametroServidorOnline()
										+ ":9595/EVBERAWebService/rest/service/retorno/"
										+ parametro.getParametroCodRca());

								HttpURLConnection conn2 = (HttpURLConnection) url2
										.openConnection();

								conn2.setDoOutput(true);
								conn2.setRequestProperty("Accept",
										"application/json");
								conn2.setRequestMethod("GET");
								conn2.connect();

								BufferedReader br1 = new BufferedReader(
										new InputStreamReader(
												(conn2.getInputStream())));

								StringBuilder retorno = new StringBuilder();
								String output;
								while ((output = br1.readLine()) != null) {
									retorno.append(output);
								}

								GsonBuilder builder = new GsonBuilder();
								builder.registerTypeAdapter(Date.class,
										new JsonDeserializer<Date>() {
											public Date deserialize(
													JsonElement json,
													Type typeOfT,
													JsonDeserializationContext context)
													throws JsonParseException {
												return new Date(json
														.getAsJsonPrimitive()
														.getAsLong());
											}
										});

								Gson gson = builder.create();
								ObjetoEnvio pedidoRetorno = gson.fromJson(
										retorno.toString(), ObjetoEnvio.class);

								if (pedidoRetorno != null) {
									bok = true;

									// Returns and their items are inserted as sent, without
									// matching them to local orders.
									for (Retorno re : pedidoRetorno
											.getListaDeRetornos()) {
										negocioPedido.inserirRetorno(re);
									}

									for (RetornoItem ri : pedidoRetorno
											.getListaItensAux()) {
										negocioPedido.inserirRetornoItem(ri);
									}

								} else {
									bok = false;
								}

								// Dismissed on success and in the catch, so the toast always
								// follows.
								dialog1.dismiss();

							} catch (Exception e) {
								dialog1.dismiss();
								Log.e("Erro retorno item", e.toString());
							}
						}
					};
					t.start();

				} catch (Exception e) {
				}
			}
		});

		dialogPedidos.setButton2("N\u00e3o", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogPedidos.dismiss();
			}
		});

		dialogPedidos.show();
	}
	
	/**
	 * @description DIALOG DE MENSAGEM COM BOTAO OK
	 * 
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG
	 */
	public void dlrotas(String titulo, String texto) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(this).create();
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
	 * @description DIALOG DE MENSAGEM DO RETORNO DO SERVIDOR
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG RETORNO DO SERVIDOR
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG RETORNO DO SERVIDOR
	 */
	public void retornoServidor(String titulo, String texto) {
		// Both alert methods share dialogCapatacaoPedido, so a later call replaces the reference
		// to an earlier alert that is still open.
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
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
	 * @description DIALOG DE MENSAGEM DE ERROS DE PEDIDOS
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG ERROS DO RETORNO DO SERVIDOR
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG ERROS DO RETORNO DO SERVIDOR
	 */
	public void retornoErrosPedidos(String titulo, String texto) {
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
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
	 * Runs when the screen is destroyed, so the downloaded module package in modulosfv does not
	 * outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		
		// APAGA O APK DO MODULO CEFASFV
		String arquivo2 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
		File file = new File(arquivo2);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Requires an active network that is both connected and available. The connect button calls
	 * Utils.isOnline instead of this method.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return
			cm.getActiveNetworkInfo() != null && 
			cm.getActiveNetworkInfo().isConnected() && 
			cm.getActiveNetworkInfo().isAvailable();
	}
	
	
	/**
	 * Creates a GPSTracker on each call and copies its latitude and longitude into the
	 * visit-reason object.
	 */
	public void verificaGps() {
		gps = new GPSTracker(ComunicacaoActivity.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			 
			m.setLatitude(latitude);
			m.setLongitude(longitude);
			
		} else {
			// With no location available, the settings prompt opens only when usaGPS is S.
			if(usaGPS != null && usaGPS.equals("S"))
				showSettingsAlert();
		}
	}
	
	
	/**
	 * Maps today's weekday to route-day text: Monday 1 through Saturday 6 and Sunday 7. A failure
	 * returns an empty string.
	 */
	public String retornodiasemana(){
		
		String dia = "";
		GregorianCalendar gc = new GregorianCalendar();
		new SimpleDateFormat();
		
		try {
			gc.setTime(new Date());
			
			switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
				 
	            case GregorianCalendar.SUNDAY:
	            	dia = "7";
	                break;
	 
	            case GregorianCalendar.MONDAY:
	            	dia = "1";
	                break;
	 
	            case GregorianCalendar.TUESDAY:
	            	dia = "2";
	                break;
	 
	            case GregorianCalendar.WEDNESDAY:
	            	dia = "3";
	                break;
	 
	            case GregorianCalendar.THURSDAY:
	            	dia = "4";
	                break;
	 
	            case GregorianCalendar.FRIDAY:
	            	dia = "5";
	                break;
	 
	            case GregorianCalendar.SATURDAY:
	            	dia = "6";
	                break;
			 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dia;
	}

	/**
	 * Posts the RCA code to the atRetorno service and applies the returns to local orders matched
	 * by device number and date. Final returns set A or E, and non-final ones move A back to P.
	 * The dialog is dismissed in the finally.
	 */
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
			// The body is just the RCA code as a JSON number.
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
			// bok is true whenever the reply parsed, even if no return matched a local order.
			if(pedidoRetorno!=null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					bok = true;
					for(Retorno re : pedidoRetorno.getListaDeRetornos()){
						Pedido p;
						String data ="";
						if(re.getData()!=null){
							data = dateFormat.format(re.getData());
						}
						
						// The return's date is formatted as dd/MM/yyyy to match the order date; a
						// return without a date searches with an empty date.
						p = negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()),data);
						if(p!=null){
							if(p.getPedidoNumero()!=null && p.getPedidoNumero()>0){
								negocioPedido.inserirRetorno(re);
								// Status F marks a final return: waiting for release sets A, and
								// anything else sets E.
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
									// A non-final return moves an order that was awaiting (A) back
									// to pending (P).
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
			 
			 // The success text is set even when the reply was null; bok tells the two cases
			 // apart.
			 msgretorno = "Retorno atualizado com sucesso!";
		 
			httpClient.getConnectionManager().shutdown(); 
		 
		}catch (Exception e) {
			msgretorno = "Erro ao receber Retorno!";
		}finally{
			// The shared dialog is dismissed even on failure.
			dialog.dismiss();	
		}
		
	}

	/**
	 * Posts the RCA code to the perdesc service and stores the discount percentage returned.
	 * Failures only set msgretorno.
	 */
	public void atualizarPerDesc(){	 
		
		try{
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			 
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
	 
			HttpPost postRequest = new HttpPost( 
				"http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/perdesc");

			postRequest.setParams(httpParams); 
			

			// The RCA code is parsed to a Long and sent as a bare JSON number.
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
			
			// A null reply stores nothing and sets bok false.
			if(perdesc!=null){
				try {
					negocioParametro.atualizarPerDesc(perdesc);
				} catch (Exception e) {
					Log.e("Per. Desc.", e.toString());
				}
			}else{
				bok =false;
			}
			 
			 // The success text is set even when the reply was null.
			 msgretorno = "Per. Desc atualizado com sucesso!";
		 
			httpClient.getConnectionManager().shutdown(); 
		 
		}catch (Exception e) {
			msgretorno = "Erro ao atualizar Per. Desc!";
		}
	}
	
	
	/**
	 * finish is called before super, which would also finish, and the activity closes without
	 * setting a new result.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	
	/**
	 * Sums the ST value over an order's items. For each item it picks the rates by person type and
	 * applies the Simples Nacional and natural-person overrides, with optional IVA from the price.
	 * It then computes ST per unit, rounds it up to cents and multiplies by the quantity.
	 */
	private Double calcularImpostos(Pedido ped,String tipofj, Filiais parametroFilial){
		List<ItemDoPedido> listaitens = negocioPedido.retornaItensDoPedido(ped);
		Double totalst = 0.0;
		
		if(listaitens!=null){
			for(ItemDoPedido it : listaitens){
				
				String filial = ped.getPedidoCodFilial();
				
				// A leading zero is dropped from the branch code when it has more than one
				// character: "01" becomes "1", while "0" stays.
				if(filial.startsWith("0") && filial.length() > 1 )
					filial = filial.substring(1);				

				// Customer, price and taxation are looked up again for every item.
				Clientefv cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				// The price is taken for the customer's region, the product and the branch, and
				// carries the taxation code and the IVA of the price.
				Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()),String.valueOf(it.getPedidoItemProduto()),filial);
				// An item whose taxation is not found adds nothing to the total.
				Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
				if(tributacao!=null){
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;					
					Double aliqicms1simpnac = 0.0;
					Double aliqicms2simpnac = 0.0;
					Double ivasimpnac = 0.0;
										
					// F uses the natural-person rates and J the standard ones. Any other type
					// leaves the rates at 0 until the overrides below.
					if(tipofj.equals("F")){
						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();
					}else if(tipofj.equals("J")){					
						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}					
					
					// Simples Nacional rates are read for every item and replace the others only
					// under the conditions below.
					aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					ivasimpnac = tributacao.getIvasimpnac();
					// A branch with tax type 1 and activity 3 uses the _ind Simples rates when
					// both of its fiscal codes are non-zero.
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
					
					// Customers of tax type 2 get the Simples rates unless the order type is one
					// of the listed exclusions.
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
					// A branch with tax type 1 gives customers of tax type 3 the Simples rates
					// under the same order-type exclusions.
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
					
					// Natural-person rates override the others when non-zero and the order type is
					// not 20. A customer with usatribpf S gets them regardless of those
					// conditions.
					if((tipofj.equals("F") && tributacao.getAliqicmpf1()!=null && tributacao.getAliqicmpf1().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						aliqicms1 = tributacao.getAliqicmpf1();
					}	
					if((tipofj.equals("F") && tributacao.getAliqicmpf2()!=null && tributacao.getAliqicmpf2().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						aliqicms2 = tributacao.getAliqicmpf2();
					}
					if((tipofj.equals("F") && tributacao.getIvapf()!=null && tributacao.getIvapf().doubleValue() != 0.0 && ped.getPedidoTp()!=20) || (usatribpf!=null && usatribpf.equals("S"))){
						iva = tributacao.getIvapf();
					}
					
					// With UsaIvaRotina36 set to S, the IVA comes from the price instead of the
					// taxation.
					if(parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")){
						iva = preco.getIvapreco();
					}
					
					// The table price is the base value of the ST calculation.
					Double valor = it.getPedidoItemPTabela();
					// With the master factor on, the table price is for a master pack, so it is
					// divided by the pack quantity. Example: 120 / 12 = 10 per unit.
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
					// Example: value 100, IVA 30, internal rate 18 and external rate 12 give (100
					// + 30) × 18 / 100 = 23.4 minus 100 × 12 / 100 = 12, so ST 11.4 per unit.
					Double vlst =  stinterno - stexterno;
					
					// The branch record is loaded again through ServicoParametro to read its
					// state.
					ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());
					
					// Natural persons in branches from PI or MA use value × natural-person IVA /
					// 100 when the other conditions hold. Example: 50 × 20 / 100 = 10.
					if(tipofj.equals("F")){
						if(tributacao.getAliqicms()!=null && tributacao.getAliqicms().doubleValue() != 0.0 && 
						   tributacao.getIvapf()!=null && tributacao.getIvapf().doubleValue() != 0.0 && ped.getPedidoTp()!=20 &&
						   parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))){						
							
							vlst = valor*tributacao.getIvapf()/100.0;
						
						}
					}
					
					// For natural persons, AplicaStPF N zeroes the ST and overrides every rule
					// above.
					if(tipofj.equals("F")){
						if(parametroFilial.getFiliaisAplicaStPF().equals("N"))
							vlst = 0.0;
					}
					
					// The unit ST is rounded up to two decimals before it is multiplied. Example:
					// 11.401 becomes 11.41, and quantity 2 gives 22.82.
					vlst = DoubleUtils.arredondarCima(vlst,2) * it.getPedidoItemQtd();
					totalst = totalst+vlst;
				}
			}
		}
		
		return totalst;
	}


	/**
	 * Asks UtilsComunicacao for the manifesto setting of this device and stores it. It stores N
	 * when nothing comes back.
	 */
	private void manifestoEletronico() {
		
		NegocioBases negocioBases = new NegocioBases(this);
		
		UtilsComunicacao comunicacao = new UtilsComunicacao(this, this);
		
		// The device is identified by RCA code, IMEI and MAC, as in the access check.
		String manifesto = comunicacao.retornarManifestoEletronico(rca,imei, mac);
		
		if (manifesto != null) {
			negocioBases.persistirParametroManifestoEletronico(manifesto);
		} else {
			negocioBases.persistirParametroManifestoEletronico("N");
		}
		
		
	}

	/**
	 * Atualizar retornos new.
	 *
	 * @param tp the tp
	 * @param issinc the issinc
	 */
	private void atualizarRetornosNew(String tp, Boolean issinc) {
		// Posts every order awaiting return to the updateRetornos service and applies the answer.
		// Final returns set A or E. Orders still at A move back to P once their expected return
		// time has passed, or at once when none was stored.
		try {
			// Cleared first, so an empty answer leaves no stale text.
			this.msgretorno = "";
			String msgretornoaux = "";

			// The port is read fresh from the parameters here, shadowing the field.
			int porta = this.negocioParametro.getPorta();

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			// Same pattern that mudarStatusPedido writes into the expected return time.
			SimpleDateFormat dateFormateRtorno = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			// Each order awaiting return is sent with its date, device number, RCA and expected
			// return time.
			List<Pedido> listaAguardando = this.negocioPedido.retornaTodosPedidosAguardandoPendente(this.isManifesto, "N");
			List<Retorno> listaPedidosParaRetorno = new ArrayList<Retorno>();

			SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");

			for (Pedido ped : listaAguardando) {
				Retorno r = new Retorno();

				r.setDataFiltro(ped.getPedidoData());
				
				RetornoPK pk = new RetornoPK();
				pk.setNumpedandroid(ped.getPedidoNumero());
				pk.setRca(ped.getPedidoRca());
				r.setPk(pk);

				r.setDataRetorno(ped.getPedidoDataRetorno());
				r.setDataPedido(ped.getPedidoData());
				listaPedidosParaRetorno.add(r);
			}

			ObjetoRetorno objretorno = new ObjetoRetorno();
			objretorno.setListaPedidosRetorno(listaPedidosParaRetorno);

			// ****************REQUISITANDO NO SERVIDOR***************************************
			HttpPost postRequest = new HttpPost("http://" + this.parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/updateRetornos");

			postRequest.setParams(httpParams);

			Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

			StringEntity inputEnvio = new StringEntity(gson.toJson(objretorno), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			// Connect and read timeouts are 10 seconds.
			HttpResponse response = httpClient.execute(postRequest);

			// verifica o retorno
			BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuilder saida = new StringBuilder();

			String output;

			while ((output = br.readLine()) != null) {
				saida.append(output);
			}

			// pega retorno e trata dados*******************************************
			GsonBuilder builder = new GsonBuilder();
			
			// Estrutura para pegar os dados corretamente, pois se estiver nulo ele não dá erro ao desserializar
            JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return new Date(json.getAsJsonPrimitive().getAsLong()); 
                }
            };
            builder.registerTypeAdapter(Date.class, dateDeserializer);
            
            Gson gson2 = builder.create();

            ObjetoRetorno pedidoRetorno = gson2.fromJson(saida.toString(), ObjetoRetorno.class);

			// A null reply changes nothing and leaves msgretorno empty.
			if (pedidoRetorno != null) {
				SimpleDateFormat dateFormateRetorno1 = new SimpleDateFormat("dd/MM/yyyy");

				if (pedidoRetorno.getListaRetorno() != null && !pedidoRetorno.getListaRetorno().isEmpty()) {
					for (Retorno re : pedidoRetorno.getListaRetorno()) {

						// A return with a server order number above 0 means the server registered
						// the order.
						if (re != null && re.getPk().getNumped() != null && re.getPk().getNumped() > 0) {

							String data1 = "";

							if (re.getDataPedido() != null) {
								data1 = re.getDataPedido();
							}

							Pedido p = null;

							// Orders are found by device number and date when the return has a
							// date, otherwise by device number alone.
							if (data1 != null && !data1.equals("")) {
								p = this.negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()), data1);
							} else {
								p = this.negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
							}

							if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
								this.negocioPedido.inserirRetorno(re);

								// Status F marks a final return: waiting for release sets A, and
								// anything else sets E.
								if (re.getStatus() != null && re.getStatus().equals("F")) {

									String statuss = null;
									if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
										statuss = "A";
									} else {
										statuss = "E";
									}

									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao(statuss);
										this.negocioPedido.persistirPedido(p,null);
									}
								} else {
									if (p.getPedidoPosicao().equals("A")) {
										if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

											// Example: an expected return time of 10:05:00,
											// checked at 10:06, moves the order back to P and
											// appends the pending-orders warning.
											Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
											Date now = new Date();

											if (now.after(dtretorno)) {
												if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
													p.setPedidoPosicao("P");
													this.negocioPedido.persistirPedido(p,null);
													// The warning appended to the final text points the
													// user to the pending tab.
													msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
												}
											}
										} else {
											if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
												p.setPedidoPosicao("P");
												this.negocioPedido.persistirPedido(p,null);
												msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
											}
										}
									}
								}
							}
						}  else {
							// A return without a server number means the order was not registered.
							// The same timeout rule applies, but the return itself is not stored.
							String data1 = "";

							if (re.getDataPedido() != null) {
								data1 = re.getDataPedido();
							}

							Pedido p = null;

							if (data1 != null && !data1.equals("")) {
								p = this.negocioPedido.retornarPedidoData(String.valueOf(re.getPk().getNumpedandroid()), data1);
							} else {
								p = this.negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
							}
							
							if (p.getPedidoPosicao().equals("A")) {
								if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

									Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
									Date now = new Date();

									if (now.after(dtretorno)) {
										if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
											p.setPedidoPosicao("P");
											this.negocioPedido.persistirPedido(p,null);
											msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
										}
									}
								} else {
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao("P");
										this.negocioPedido.persistirPedido(p,null);
										msgretornoaux = "\n Alguns Pedidos não foram enviados! Verifique na aba de Pendentes!";
									}
								}
							}
						}
					}

					// The warning is appended only when some order moved back to P.
					this.msgretorno = "Retornos Atualizados!" + msgretornoaux;
				} else if (pedidoRetorno.getListaPedidosRetorno() != null && !pedidoRetorno.getListaPedidosRetorno().isEmpty()) {

					// When the server sends back the request list instead, only the timeout rule
					// runs, and msgretorno stays empty.
					for (Retorno r1 : pedidoRetorno.getListaPedidosRetorno()) {

						String data1 = "";

						if (r1.getDataPedido() != null) {
							data1 = r1.getDataPedido();
						}

						Pedido p = null;

						if (data1 != null && !data1.equals("")) {
							p = this.negocioPedido.retornarPedidoData(String.valueOf(r1.getPk().getNumpedandroid()), data1);
						} else {
							p = this.negocioPedido.retornaPedido(String.valueOf(r1.getPk().getNumpedandroid()));
						}

						if (p.getPedidoPosicao().equals("A")) {
							if (p.getPedidoDataRetorno() != null && !p.getPedidoDataRetorno().equals("")) {

								Date dtretorno = dateFormateRtorno.parse(p.getPedidoDataRetorno());
								Date now = new Date();

								if (now.after(dtretorno)) {
									if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
										p.setPedidoPosicao("P");
										this.negocioPedido.persistirPedido(p,null);
									}
								}
							} else {
								if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
									p.setPedidoPosicao("P");
									this.negocioPedido.persistirPedido(p,null);
								}
							}
						}
					}

				} else {
					// The answer contained neither list.
					this.msgretorno = "Não há pedidos para atualizar retornos!" + msgretornoaux;
				}
			}

			// Closes the connection after the answer was applied.
			httpClient.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			// Any failure, including an unparsable expected return time, replaces the text with
			// the error message.
			this.msgretorno = "Erro ao receber Retorno!";
		}
		
		finally{
		// Sync callers (issinc true) keep their own dialog and header. tp 0 dismisses here; tp 1
		// posts changeCabecalho and leaves the dismissal to the caller.
		if (!issinc) {
			if (this.dialog != null && this.dialog.isShowing()) {
				if (tp.equals("0")) {
					this.dialog.dismiss();
				}
			}
			if (tp.equals("1")) {
				runOnUiThread(this.changeCabecalho);
			}
		}
		}
	}

	/**
	 * Atualizar motivos.
	 */
	private void atualizarMotivos() {

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		new DefaultHttpClient(httpParams);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			httpClient = new DefaultHttpClient(httpParams);
			// The RCA code is parsed to a Long for the atualizarMotivoAtendimento service path.
			HttpGet getRequest = new HttpGet("http://" + this.parametro.getParametroServidorOnline() + ":" + this.porta + "/EVBERAWebService/rest/service/atualizarMotivoAtendimento/" + Long.parseLong(String.valueOf(this.parametro.getParametroCodRca())));

			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			HttpResponse response = httpClient.execute(getRequest);

			// verifica o retorno
			BufferedReader br2 = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuilder retorno = new StringBuilder();

			String output2;

			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);
			}

			GsonBuilder builder = new GsonBuilder();
			
			// Estrutura para pegar os dados corretamente, pois se estiver nulo ele não dá erro ao desserializar
		      JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
		          @Override
		          public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		              return new Date(json.getAsJsonPrimitive().getAsLong()); 
		          }
		      };
		      builder.registerTypeAdapter(Date.class, dateDeserializer);
		      
		      Gson gson2 = builder.create();

			// Dates in the reply are epoch milliseconds. Each reason received is persisted, and
			// storage errors are ignored.
			ObjetoMotivoAtendimento motivos =  gson2.fromJson(retorno.toString(), ObjetoMotivoAtendimento.class);

			if (motivos != null) {
				try {

					if (motivos.getListaMotivos() != null) {
						for (Motivoatendimento m : motivos.getListaMotivos()) {
							this.negocioPedido.persisteMotivoatendimento(m);
						}
					}
				} catch (Exception e2) {
					// falhas ao gravar os motivos são ignoradas
				}
			}

			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			this.msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			this.msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		} finally {
			// The shared dialog is dismissed even on failure. The receive thread's finally checks
			// isShowing before dismissing again.
			this.dialog.dismiss();
		}

		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Starts the full sync. It shows the sync dialog, then on a worker checks access and runs
	 * enviarDadosSinc and receberDadosSinc; receiving goes on through onActivityResult. The close
	 * button, enabled at the end, refreshes the header, prunes old reasons and opens the update
	 * screen when a new version was found.
	 */
	private void sincronizacaoCompleta() {
		dialogSinc = new DialogSincronizacaoCompleta(this);
		dialogSinc.setCancelable(false);
		dialogSinc.show();

		Thread tsinc = new Thread() {
			public void run() {
				// Looper.prepare lets the send and receive steps create Handler-based objects on
				// this worker.
				Looper.prepare();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc.getTxtverificandoarquivos().setText(
								"Verificando informações... ");
						dialogSinc.getTxtverificandoarquivos().setTextSize(18);
						dialogSinc.getTxtverificandoarquivos().setTextColor(
								Color.BLACK);
					}
				});

				Integer retornoacesso = comunicacao.verificaAcesso(rca,
						imei, mac);

				// Only 1 and 99 let the sync proceed. A passed check stores aplicativoliberado S
				// first.
				if (retornoacesso== 1 || retornoacesso == 99) {
					Parametro parametro = negocioParametro.retornaParametros();
					// Seta o parametro para sim quando a validação for ok
					parametro.setAplicativoliberado("S");

					negocioParametro.atualizaParametro(parametro);

					// The send runs fully before the receive, so orders leave the device before
					// its database is replaced.
					enviarDadosSinc();
					// Only starts the version-file download and returns; the rest of the receive
					// runs in onActivityResult.
					receberDadosSinc();

				} else {

					String mensagem = "";

					switch (retornoacesso) {
					case 0:
						mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
						break;
					case 2:
						Parametro p = negocioParametro.retornaParametros();
						p.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(p);
						mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR INFORMATICA PARA MAIS INFORMAÇÕES.";
						break;
					case 3:
						mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR INFORMATICA!";
						break;
					case 4:
						Parametro p2 = negocioParametro.retornaParametros();
						p2.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(p2);

						mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR INFORMATICA PARA MAIS INFORMAÇÕES.";
						break;
					}

					final String msg = mensagem;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialogSinc.getTxtenviandoarquivos().setText(msg);
							dialogSinc.getTxtenviandoarquivos().setTextSize(18);
							dialogSinc.getTxtenviandoarquivos().setTextColor(
									Color.RED);
						}
					});

					// A refused check ends the sync at once by enabling the close button.
					runOnUiThread(changeBtnDialogSic);
				}
			}
		};
		tsinc.start();

		// The listener is attached after the worker started. The button stays disabled until
		// changeBtnDialogSic enables it.
		dialogSinc.getBtsinccomp().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogSinc.dismiss();
				// The header refresh and the reason pruning are posted in order, and the pruning
				// also sets result 7.
				runOnUiThread(changeCabecalho);
				runOnUiThread(finaleDescompactar);

				// When a newer version was found, the update screen opens with result 33 and this
				// screen finishes.
				if (isNovaVersaoSinc) {
					Intent i = new Intent(ComunicacaoActivity.this,
							AtualizacaoActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("novaversao", novaVersaoSinc);

					i.putExtras(bundle);

					setResult(33);

					startActivity(i);
					finish();
				}
			}
		});

	}

	/**
	 * Sync receive step: clears the old files, backs up the database, records the previous
	 * settings and starts the version-file download with request 12. It returns before anything
	 * has been received.
	 */
	private void receberDadosSinc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogSinc.getTxtrecebendodados().setText(
						"Recebendo Dados...");
				dialogSinc.getTxtrecebendodados().setTextSize(18);
				dialogSinc.getTxtrecebendodados().setTextColor(Color.BLACK);
			}
		});
		File file;
		// A null or empty banco means the files sit directly under /evbera. Any other value means a
		// subfolder named after it. The old zip and version info are deleted first, so the
		// download does not see files left from an earlier run.
		if(banco!=null && !banco.equals("")){
		 file = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + banco + "/evbera_erp.zip");
		}else
		  file = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/evbera_erp.zip");
		if (file.exists())
			file.delete();

		File fileinfo;
		if(banco!=null && !banco.equals("")){
			 fileinfo = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/InformacoesVersaoDB.txt");
			}else
			  fileinfo = new File(Environment.getExternalStorageDirectory()
						+ "/evbera/InformacoesVersaoDB.txt");
		
		if (fileinfo.exists())
			fileinfo.delete();

		// codrcaanterior is empty while backupDadosEvbera runs. The previous RCA code, default
		// branch and dynamic search are captured after the backup and before baixaDadosInfoDB
		// starts.
		codrcaanterior = "";

		backupDadosEvbera();

		codrcaanterior = String.valueOf(parametro.getParametroCodRca());
		filiapadraoanterior = negocioParametro.getFilialPadrao();
		pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();

		// Caminho de download do arquivo, parametro de parâmetro e boolean se é
		// sincronização
		baixaDadosInfoDB(caminho, this.parametro, true);
	}

	private void enviarDadosSinc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogSinc.getTxtenviandoarquivos()
						.setText(
								"Enviando Dados...");
				dialogSinc.getTxtenviandoarquivos().setTextSize(18);
				dialogSinc.getTxtenviandoarquivos().setTextColor(Color.BLACK);
			}
		});

		// Error flags are cleared before sending, so only this send can raise them.
		try {
			bloqueiopedidopermissao = false;
			pedidoserrados = false;

			// Both branches send with tipo 1. true keeps enviarArquivosServidor from dismissing
			// the progress dialog.
			String isVendaManifesto = negocioParametro.getIsVendaManifesto();

			if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
				enviarArquivosServidor(1, true);
			} else {
				enviarArquivosServidor(1, true);
			}

			// Envia a mensagem de sincronização completa
			enviarmensagemSincronizacaoCompleta();

			// The send result is shown in the sync dialog when this runnable runs on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogSinc.getTxtretornoenviandoarquivos().setText(
							msgretorno);
					dialogSinc.getTxtretornoenviandoarquivos().setTextSize(18);

					// Red when msgretorno starts with "Erro", green otherwise.
					if (msgretorno != null
							&& msgretorno.startsWith("Erro")) {
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.RED);
					} else {
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.GREEN);
					}
				}
			});

		} finally {
			// In the finally, blocked orders and flagged errors are appended to the same label.
			// The runnable reads pedidosEnviados when it runs.
			if (bloqueiopedido == true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc
								.getTxtretornoenviandoarquivos()
								.setText(
										dialogSinc.getTxtretornoenviandoarquivos()
												.getText()
												+ "\nDados(s) "
												+ pedidosEnviados
														.getPedidosBloqueados()
												+ " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
						dialogSinc.getTxtretornoenviandoarquivos().setTextSize(
								18);
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.BLACK);
					}
				});
			}
			
			// A separate line tells the user that some orders were not sent.
			if (pedidoserrados == true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc
								.getTxtretornoenviandoarquivos()
								.setText(
										dialogSinc.getTxtretornoenviandoarquivos()
												.getText()
												+ "\nExistem pedidos que não foram enviados! ");
						dialogSinc.getTxtretornoenviandoarquivos().setTextSize(
								18);
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.BLACK);
					}
				});
			}
		}
	}

	/**
	 * Shows the cargo panel only for manifesto sales that have cargo parameters. Each cargo line
	 * hides itself when its number is empty.
	 */
	private void inserirInfoCarga() {
		if (isManifesto != null && isManifesto.equals("S")) {
			findViewById(R.comunicacao.panelcargas).setVisibility(View.VISIBLE);
			// Cargo numbers are read from the parameters each time the header is refreshed.
			Parametro parcargas = negocioParametro.retornarCargas();

			if (parcargas != null) {
				// Once hidden, a cargo line stays hidden, because this method never makes it
				// visible again.
				if (parcargas.getCarregamento() != null
						&& !parcargas.getCarregamento().equals("")) {
					tvcarga42.setText("Carga 42: "
							+ parcargas.getCarregamento());
				} else {
					tvcarga42.setVisibility(View.GONE);
				}

				if (parcargas.getCarregamento44() != null
						&& !parcargas.getCarregamento44().equals("")) {
					tvcarga44.setText("Carga 44: "
							+ parcargas.getCarregamento44());
				} else {
					tvcarga44.setVisibility(View.GONE);
				}
			} else {
				findViewById(R.comunicacao.panelcargas).setVisibility(
						View.GONE);
			}
		} else {
			findViewById(R.comunicacao.panelcargas).setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds every business object with the application context. It is called after an
	 * extraction or restore has replaced the database file.
	 */
	private void reiniciarContextos() {
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(
				getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioBases = new NegocioBases(getApplicationContext());
	}

	/**
	 * Deducts the pending orders from the flex balance just received. It skips offer items, items
	 * excluded from flex generation, and quantity-discount items when mixed discount 2 is off. The
	 * balance is saved once at the end, and only when pending orders exist.
	 */
	private void recalculoSaldoFlexAoReceberDados() {
		// Recebe todos os pedidos pendentes
		List<Pedido> listapedpend = negocioPedido
				.retornaTodosPedidosPendentes();

		String usaSaldoFlexCredFat = negocioParametro
				.retornarUsaSaldoFlexcredfat();

		String gerasaldoflex = negocioParametro.getGeraSaldoFlex();
		
		String usadescmisto2 = negocioParametro.retornarUsaDescMisto2();

		if (listapedpend != null && !listapedpend.isEmpty()) {

			// Recebe o saldo flex atual
			double flex = parametro.getParametroDesconto();

			// Percorre os pedidos
			for (Pedido pedido : listapedpend) {
				// Recebe os itens do pedido atual
				List<ItemDoPedido> listaitens = negocioPedido
						.retornaItensDoPedido(pedido);

				// Percorre os itens
				for (ItemDoPedido it : listaitens) {

					// Only the literal S marks an item as an offer.
					String oferta = "N";
					if (it.getPedidoItemOferta() != null
							&& it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}

					// Itens em oferta não alteram o saldo flex
					if (oferta != null && oferta.equals("S")) {
						continue;
					}

					// Items flagged not to generate flex are skipped only while the general
					// setting is null or N.
					boolean removeflex = true;
					if ((gerasaldoflex == null || gerasaldoflex.equals("N"))
							&& it.getPedidoItemGerarSaldoFlexVenda() != null
							&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
						removeflex = false;
					}
					
					// Quantity-discount items are skipped only while mixed discount 2 is null or
					// N.
					boolean validaFlex = true;
					if ((usadescmisto2 == null || usadescmisto2.equals("N"))
							&& it.getPedidoUsaDescQtd() != null
							&& it.getPedidoUsaDescQtd().equals("S")) {
						validaFlex = false;
					}

					if (removeflex && validaFlex) {
						// Pedidos tipo 53 e 1 usam a diferença entre o valor
						// unitário e o de tabela
						if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 1) {

							// In mode PF only a positive difference is deducted. Example: unit 11,
							// table 10, quantity 5 gives 5, so a balance of 100 becomes 95. A
							// negative difference leaves the balance unchanged.
							if (usaSaldoFlexCredFat != null
									&& usaSaldoFlexCredFat.equals("PF")) {
								// Diferença entre valor unitário e de tabela
								// vezes a quantidade do item
								Double sflex = (it.getPedidoItemVlUnit() - it
										.getPedidoItemPTabela())
										* it.getPedidoItemQtd();

								// Só remove do saldo se a diferença for positiva
								if (sflex > 0) {
									flex = flex - sflex;
								}
							} else {

								// Se houver percentual de acréscimo no
								// parâmetro, aplica-o à diferença negativa
								Double peracresflex = negocioParametro
										.retornarPerAcresSaldo();
								// Outside PF mode, the signed difference is subtracted, so an item
								// sold below the table price raises the balance.
								Double sflex = (it.getPedidoItemVlUnit() - it
										.getPedidoItemPTabela())
										* it.getPedidoItemQtd();

								if (sflex < 0) {
									if (peracresflex != null
											&& peracresflex > 0.0) {
										// A positive percentage shrinks a negative difference.
										// Example: -5 with 10% becomes -5 - (-0.5) = -4.5, raising
										// the balance by 4.5.
										sflex = sflex - (sflex * peracresflex)
												/ 100;
									}
								}

								flex = flex - sflex;
							}
						} else if (pedido.getPedidoTp() == 4
								|| pedido.getPedidoTp() == 5) {
							// Pedidos tipo 4 e 5 removem do saldo o valor de
							// tabela vezes a quantidade
							flex = flex - (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
						}

					}

				}

			}

			// The recalculated balance is saved with the other parameters, and the auxiliary
			// discount is left as received.
			parametro.setParametroDesconto(flex);
			// Atualiza os parametros com o novo saldo flex
			negocioParametro.atualizaParametro(parametro);

		}

	}

	/**
	 * Applies the fund credits and debits of the pending orders to the fund balance, when funds
	 * are in use and pending orders exist. The balance is saved after each item.
	 */
	private void recalculoVerbaAoReceberDados() {
		// Recebe todos os pedidos pendentes
		List<Pedido> listapedpend = negocioPedido
				.retornaTodosPedidosPendentes();

		String usaverba = negocioParametro.retornarUsaVerba();

		// Nothing changes unless usaverba is exactly S and at least one order is pending.
		if (listapedpend != null && !listapedpend.isEmpty() && usaverba != null
				&& usaverba.equals("S")) {

			// Recebe os parametros de verba atuais
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			// Percorre os pedidos
			for (Pedido pedido : listapedpend) {
				// Recebe os itens do pedido atual
				List<ItemDoPedido> listaitens = negocioPedido
						.retornaItensDoPedido(pedido);

				// Percorre os itens
				for (ItemDoPedido it : listaitens) {
					// Example: a balance of 100.00 and a credit of 2.50 on 4 units gives 110.00,
					// rounded by converterDoubleDoisDecimais.
					if (it.getPedidoUsaVerbaFlexCred() != null
							&& it.getPedidoUsaVerbaFlexCred().equals("S")) {
						Double vlsaldo = parametroVerba
								.getParametroVlsaldoverbadesconto();

						// Adiciona ao saldo
						parametroVerba
								.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
										+ (it.getPedidoVlVerbaFlexCredito() * it
												.getPedidoItemQtd())));
					}

					// A debit on the same item is applied after the credit, e.g. 110.00 minus 1.00
					// × 4 gives 106.00.
					if (it.getPedidoUsaVerbaFlexDeb() != null
							&& it.getPedidoUsaVerbaFlexDeb().equals("S")) {
						Double vlsaldo = parametroVerba
								.getParametroVlsaldoverbadesconto();

						// Remove do saldo
						parametroVerba
								.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
										- (it.getPedidoVlVerbaFlexDebito() * it
												.getPedidoItemQtd())));
					}

					// Saved after every item, so the running balance is stored item by item.
					negocioParametro.atualizaParametroVerba(parametroVerba);
				}
			}

		}

	}

	/**
	 * Location listener that copies each new location into the visit-reason object and toasts when
	 * the provider is switched on or off.
	 */
	class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {

			m.setLatitude(location.getLatitude());
			m.setLongitude(location.getLongitude());

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(ComunicacaoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderDisabled(String provider) {
			Toast.makeText(ComunicacaoActivity.this, "Gps desabilitado",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sets the next receive-data reminder. It takes the stored reminder, or today at the
	 * configured hour when none exists, and then forces the configured hour if there is one.
	 * Example: a reminder at 09:30:00 with hour 14 becomes 14:30:00 on the same day. All failures
	 * are ignored.
	 */
	private void atualizarHorareceberdados() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm:ss");

			// Recebe o próximo lembrete de receber dados
			String prox = negocioPedido.retornarProxReceber();

			// Se não existir um lembrete na tabela, usa a data atual na hora
			// cadastrada; sem hora cadastrada, nada é feito
			if (prox == null || prox.equals("") || prox.equals("null")) {
				// An hour that is empty, null, the text null or 0 counts as not configured, and
				// then nothing is stored.
				String horareceber = negocioParametro
						.retornarHoraReceberDados();

				if (horareceber != null && !horareceber.equals("")
						&& !horareceber.equals("null")
						&& !horareceber.equals("0")) {
					// Without a stored reminder, today at the configured hour with minutes and
					// seconds zeroed is used, e.g. 14:00:00.
					Calendar c = Calendar.getInstance();

					c.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(horareceber).intValue());
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					prox = dateFormat.format(c.getTime());
				} else {
					return;
				}
			}

			// Faz a conversão da próxima data para Date
			Date proxdt = dateFormat.parse(prox);

			// Read again for the hour override, which keeps the reminder's minutes and seconds.
			String horareceber = negocioParametro.retornarHoraReceberDados();

			Calendar c = Calendar.getInstance();
			c.setTime(proxdt);

			// Se cadastrada alguma hora específica para receber os dados, a
			// data será salva com essa hora da tabela de parametros, caso
			// contrário fica a hora do lembrete
			if (horareceber != null && !horareceber.equals("")
					&& !horareceber.equals("null") && !horareceber.equals("0")) {
				c.set(Calendar.HOUR_OF_DAY,
						Integer.valueOf(horareceber).intValue());
			}

			// Only the receive reminder is updated; null leaves the send reminder as it is.
			String dt = dateFormat.format(c.getTime());

			// atualiza os avisos para a próxima data de receber dados
			negocioPedido.atualizarAvisos(dt, null);
		} catch (Exception ee) {

		}
	}

	/**
	 * Same rules as atualizarHorareceberdados, for the send-data reminder and its configured hour.
	 * Example: a stored reminder at 08:15:00 with hour 17 becomes 17:15:00 on the same day.
	 */
	private void atualizarEnviardados() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm:ss");

			// Recebe o próximo lembrete de enviar dados
			String prox = negocioPedido.retornarProxEnviar();

			// Se não existir um lembrete na tabela, usa a data atual na hora
			// cadastrada; sem hora cadastrada, nada é feito
			if (prox == null || prox.equals("") || prox.equals("null")) {
				// Without a stored reminder and without a configured hour, the method returns and
				// stores nothing.
				String horareceber = negocioParametro.retornarHoraEnviarDados();

				if (horareceber != null && !horareceber.equals("")
						&& !horareceber.equals("null")
						&& !horareceber.equals("0")) {
					Calendar c = Calendar.getInstance();

					c.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(horareceber).intValue());
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					prox = dateFormat.format(c.getTime());
				} else {
					return;
				}
			}

			// Faz a conversão da próxima data para Date
			Date proxdt = dateFormat.parse(prox);

			// The configured send hour replaces the hour of the reminder when present.
			String horareceber = negocioParametro.retornarHoraEnviarDados();

			Calendar c = Calendar.getInstance();
			c.setTime(proxdt);

			// Se cadastrada alguma hora específica para enviar os dados, a
			// data será salva com essa hora da tabela de parametros, caso
			// contrário fica a hora do lembrete
			if (horareceber != null && !horareceber.equals("")
					&& !horareceber.equals("null") && !horareceber.equals("0")) {
				c.set(Calendar.HOUR_OF_DAY,
						Integer.valueOf(horareceber).intValue());
			}

			// Only the send reminder is updated; null leaves the receive reminder as it is.
			String dt = dateFormat.format(c.getTime());

			// atualiza os avisos para a próxima data de enviar dados
			negocioPedido.atualizarAvisos(null, dt);
		} catch (Exception ee) {

		}
	}

}
