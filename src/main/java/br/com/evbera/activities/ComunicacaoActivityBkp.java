/*
 * Runs the screen that exchanges data with the back-office server. It posts pending orders,
 * pre-registered clients and settled titles as JSON over HTTP, and pulls messages, routes, flex
 * balance and order returns. It also asks an external FTP app to download zipped data, client,
 * NFC-e and image files. A connect press starts a worker thread that calls verificaAcesso and, on
 * 1 or 99, runs the method for typeAction. Workers leave their result in msgretorno and dismiss
 * the shared dialog, whose listener refreshes the counters. Downloads resume in onActivityResult,
 * keyed by request code, which unzips and imports the files.
 */
package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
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
import br.com.evbera.utils.UtilsComunicacao;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.utilidades.DialogPedidos;
import br.com.evbera.utilidades.Utils;
import java.io.File;
import java.util.Date;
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
import java.util.Calendar;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.classes.Retornocli;
import com.google.gson.reflect.TypeToken;
import android.net.Uri;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.utils.BackupEvbera;
import java.net.SocketException;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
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
import java.io.FileReader;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import android.location.Location;
import android.net.ConnectivityManager;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Holds the state of the communication screen: the socket and its streams, the progress dialog,
 * the summary labels and the business objects.
 *
 * Screen that runs the server communication actions. The radio group stores an action code in
 * typeAction, and the connect button runs the branch for that code. Every branch checks device
 * access with verificaAcesso on a worker thread before doing its work, and reports back through
 * toasts, progress dialogs and the counters on screen.
 */
public class ComunicacaoActivityBkp extends FragmentActivity{

	private static final int LOADER_TWITTER_SEARCH = 1;
	private static final String ARGS_PARAMS = "br.com.evbera.activities.ARGS_PARAMS";
    private static final String ARGS_URI = "br.com.evbera.activities.ARGS_URI";
	/**
	 * Copy buffer size in bytes for the three unzip methods and the data unzip. Each read moves at
	 * most this many bytes, so a 10000-byte zip entry is written in three chunks of 4000, 4000 and
	 * 2000 before read returns -1.
	 */
	private static final int TAMANHO_BUFFER = 4000;

	/**
	 * Request codes passed to startActivityForResult. The switch in onActivityResult matches them
	 * to pick the follow-up step once the FTP download activity or the installer returns. The
	 * installer started by instalarFV uses the literal 99, and the location settings screen opened
	 * by showSettingsAlert uses 98; neither of these is among the constants.
	 */
	private static final int INSTALAR_FV = 1;
	private static final int DESCOMPACTAR_BANCO_EVBERA = 2;
	private static final int ATUALIZA_ESTRUTURA_BANCO = 3;
	private static final int DESCOMPACTAR_IMAGENS = 4;
	private static final int ATUALIZA_ESTOQUE = 5;
	private static final int ATUALIZA_CLIENTES = 6;
	private static final int ATUALIZA_NFCE = 8;
	private static final int INSTALAR_FV_NOVO = 10;

	/**
	 * Starts empty in onCreate. Besides the access-denied texts, the manifest branch writes
	 * Atualizado! here. The order, title, route and message flows report through msgretorno
	 * instead, which the dismiss listeners read.
	 */
	private String msg;
	private int porta;
	private String caminho;
	/**
	 * RCA code as text, copied from the cached parametro in onCreate. It is sent together with
	 * imei and mac to verificaAcesso on every action and to retornarManifestoEletronico in the
	 * manifest branch.
	 */
	private String rca;
	private Timer timer;

	// Progress Dialog
	private ProgressDialog dialog;

	// Alerta de captação do pedido.
	AlertDialog dialogCapatacaoPedido;

	//Label que exibe a base
	private TextView tvbase;
	private TextView tvdtultimaatualizacao;
	/**
	 * Summary labels. The dismiss listeners of the full send, selected send and returns branches
	 * rewrite the pending-order count and total, and the send branches also the pending-client
	 * count, from the database after each run.
	 */
	private TextView tvclientesaenviar;
	private TextView tvpedidosaenviar;
	private TextView tvtotalpedidos;
	private TextView tvversao;
	private TextView tvversaoexp;

	private Button btnConexao;
	/**
	 * Shown only when the several-bases parameter is S and qtbases is above zero. Pressing it
	 * hands result code 25 to the calling activity and closes this screen; the base change itself
	 * happens elsewhere.
	 */
	private Button btnTrocarBase;

	//Utilitário de comunicação.
	UtilsComunicacao comunicacao;

	//Pedido de envio.
	ObjetoEnvio pedidoEnvio;
	/**
	 * Parsed reply of the last envio POST. The dismiss listener reads getPedidosBloqueados from it
	 * when bloqueiopedido is true. The return step uses its order list to copy server numbers into
	 * orders that merge into already sent ones.
	 */
	private ObjetoEnvio pedidosEnviados;

	//Parametro
	private Parametro parametro;

	//Pedidos errados.
	private boolean pedidoserrados = false;

	/**
	 * True when the last envio reply named blocked orders and no error occurred in the request.
	 * Both send methods reset it to false before posting, so the blocked alert in the dismiss
	 * listener reflects only the current run.
	 */
	private boolean bloqueiopedido;
	GPSTracker gps;
	private boolean bloqueiopedidopermissao;

	//Se deve exibir o retorno.
	private boolean exibirRetorno = false;

	/**
	 * Outcome of the last return or route fetch: true when the server sent a non-null object,
	 * false when the body parsed to null. confirmacao chooses its toast from this flag when its
	 * progress dialog closes.
	 */
	private boolean bok = false;

	/**
	 * NFC-e print parameter read in onCreate. Only the exact value S makes the NFC-e receive radio
	 * visible; null or any other value hides it, so action 14 cannot be chosen then.
	 */
	String permiteImprimirNFCE;

	private List<Setor> listaSetor;

	/**
	 * Recomputed for each returned order in the send methods. It is forced to N whenever the
	 * pricing parameter is anything other than N. Only S leads to the ST recalculation through
	 * calcularImpostos.
	 */
	private String apresentaST;
	private String banco;
	/**
	 * RCA code captured right before a download starts. After the data zip is unpacked,
	 * descompactarEvberaErp compares it with the RCA in the new parameter row. If they differ,
	 * e.g. 15 before and 16 after, the restore message is raised.
	 */
	private String codrcaanterior;
	/**
	 * Device identifier from TelephonyManager. When that yields null or an empty string, the Wi-Fi
	 * MAC address is used instead. In that case verificaAcesso receives the same MAC as both imei
	 * and mac.
	 */
	private String imei;
	/**
	 * Attendance record created at the end of onCreate. verificaGps and MyLocationListener write
	 * its coordinates, and enviarmensagematualizacaodados fills client, RCA, date and note before
	 * posting it as the only motive of an envio.
	 */
	private Motivoatendimento m;
	private String mac;
	private LocationListener mlocListener;
	private LocationManager mlocManager;
	private ArrayList<String> modulos;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioBases negocioBases;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioProduto negocioProduto;
	/**
	 * Number of registered bases from NegocioBases. Only a value above zero, together with the
	 * several-bases flag S, shows the base switch button.
	 */
	private Integer qtbases;
	private RadioGroup radioGroupAcao;
	/**
	 * Shared response buffer. It is used by the first request of atualizarRotas and by the rules
	 * request of enviarmensagematualizacaodados; every other request collects its body in a local
	 * StringBuilder.
	 */
	StringBuilder retorno;
	private ServicoEmail servicoEmail;
	/**
	 * GPS flag from the parameters. Only S makes verificaGps open the location settings alert when
	 * GPSTracker cannot obtain a location; with any other value the missing location is silently
	 * accepted.
	 */
	private String usaGPS;
	private String usaVariasBases;
	private int LOCATION_REQUEST = 98;
	/**
	 * Action code set by the radio group. It starts at 1, the full data receive branch, so
	 * pressing connect before touching the radio group runs that download.
	 */
	private int typeAction = 1;
	/**
	 * Package info of this app, loaded in onCreate. validarVersaoFV compares its versionName with
	 * the version announced in InformacoesVersaoDB.txt to decide whether to open the update
	 * screen.
	 */
	PackageInfo inf = null;
	private boolean confirma = false;
	/**
	 * Outcome text of the last worker method, shown by the dismiss listeners when it is neither
	 * null nor empty. Only atualizaSaldoFlex clears it before its request; the other workers
	 * overwrite it on the paths they handle. atualizarPerDesc can overwrite the text of the flow
	 * that called it.
	 */
	private String msgretorno = "";
	/**
	 * Route type as read through NegocioPedido. atualizarRotas fetches daily routes for 0, weekly
	 * routes for 1 and period routes for 2. The send check in action 0 also passes it to
	 * existeClientesempedidooumotivo.
	 */
	private int tiporota = 0;
	/**
	 * Socket and streams used only by the tipo 2 path of enviarArquivosServidor. That path
	 * connects to port 4321 and closes all three in its finally block.
	 */
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	Socket s = null;


	/**
	 * Cria o runnable para exibir a mensagem atual.
	 *
	 * The Runnable reads the msg field when it runs on the UI thread, not when it is posted. msg
	 * has to be assigned before runOnUiThread is called, and any later assignment made before it
	 * runs replaces the text shown.
	 */
	private Runnable msgOnThread = new Runnable() {

		public void run() {
			Toast.makeText(ComunicacaoActivityBkp.this, msg, Toast.LENGTH_LONG)
			.show();
		}
	};

    /**
     * Loads parameters and counts from the local database, fills the labels, maps radio choices to
     * typeAction and wires the connect and base buttons. No network call happens here. The figures
     * shown come from the database at creation time and are refreshed later only by the dismiss
     * listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comunicacaoserver);

        // The default preferences hold the base chosen elsewhere in the app under the key banco.
        // It is read once here and then used by every path builder of this screen, both local and
        // remote.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // banco may be null. Null and "" both mean files go directly under /evbera; any other value
        // adds a per-base subfolder.
        banco = prefs.getString("banco", null);

        // All business objects are created before the first query, because the counts, port, flags
        // and parameter row read below all go through them.
        negocioParametro = new NegocioParametro(getApplicationContext());
        negocioPedido = new NegocioPedido(getApplicationContext());
        negocioProduto = new NegocioProduto(getApplicationContext());
        negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
        negocioBaixarTitulos = new NegocioBaixarTitulos(getApplicationContext());
        negocioCliente = new NegocioCliente(getApplicationContext());
        negocioBases = new NegocioBases(getApplicationContext());
        servicoEmail = new ServicoEmail(getApplicationContext());
        // Number of pending orders. The same list is fetched again further down to sum the order
        // values for the total label.
        int totalPedidos = negocioPedido.retornaTodosPedidosEnvio().size();
        porta = negocioParametro.getPorta();
        usaGPS = negocioParametro.getUsaGPS();
        codrcaanterior = "";
        // The several-bases flag and the base count decide near the end of onCreate whether the
        // base switch button and the base label appear.
        usaVariasBases = negocioBases.retornaUsaVariasBases();
        qtbases = negocioBases.qtbases();
      
        //inicio validacao NFCE

        permiteImprimirNFCE = negocioParametro.retornarPermiteImprimirNFCE();

        RadioButton nfce = (RadioButton) findViewById(R.comunicacao.rdrecebernfce);
        // Only the exact value S shows the NFC-e receive option. Null or any other value hides it,
        // so the radio that sets typeAction 14 cannot be chosen.
        if(permiteImprimirNFCE != null && permiteImprimirNFCE.equals("S")){
            nfce.setVisibility(View.VISIBLE);
        }else{
            nfce.setVisibility(View.GONE);
        }
        

        //fim validação NFCE
        double vlpedidos = 0;
        // Sums the total of every pending order for the Total Pedidos label. Two orders of 100.50
        // and 49.50 give 150.00 after converterDoubleDoisDecimais formats the sum.
        List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();  
		for (PedidoEnvio pedEnvio : listapedido) {
			vlpedidos = vlpedidos + pedEnvio.getPedidoVlTotal();
		}

        // Both send flags start false on each creation, so an alert decision left from a previous
        // visit to the screen cannot resurface.
        bloqueiopedidopermissao = false;
        pedidoserrados = false;

        // Count of pre-registered clients waiting to be sent, shown in the Clientes à Enviar
        // label.
        int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();

        // Cached parameter row. Later worker methods read the server address, FTP settings and RCA
        // from this object, and the flex updates write the new balance back into it before saving.
        parametro = negocioParametro.retornaParametros();

        rca = String.valueOf(parametro.getParametroCodRca());
        msg = "";

        // getSystemService can return null for TELEPHONY_SERVICE, hence the check. When it does,
        // imei stays null and the Wi-Fi MAC is used a few lines below.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        }
        // The MAC read here also goes to verificaAcesso on every action, not only when it replaces
        // the device identifier.
        WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();

        if (imei == null || imei.equals("")) {
            imei = mac;
        }

        // Communication helper built with this activity in both arguments. The worker threads call
        // verificaAcesso on it from outside the UI thread.
        comunicacao = new UtilsComunicacao(this, this);

        tvdtultimaatualizacao = (TextView) findViewById(R.comunicacao.dtultimaatualizacao);
        // A null update date shows as an empty suffix rather than the text null.
        tvdtultimaatualizacao.setText("Últ. Atualização: " + (parametro.getParametroDTatualizacao() == null ? "" : parametro.getParametroDTatualizacao()));

        tvversao = (TextView) findViewById(R.comunicacao.versao);
        tvversaoexp = (TextView) findViewById(R.comunicacao.versaoexp);
        try {
            inf = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        tiporota = negocioPedido.getTiporota();
        // versionCode is read but only versionName is shown on screen and compared later in
        // validarVersaoFV.
        int versionCode = inf.versionCode;
        tvversao.setText("Versão: " + inf.versionName);
        // The export version label is set here from the parameters and set again in
        // onActivityResult after a new data file has been unpacked.
        String versaoexp = negocioParametro.retornarVersaoExp();
        tvversaoexp.setText("Versão Exp.: " + versaoexp);

        tvpedidosaenviar = (TextView) findViewById(R.comunicacao.pedidosaenviar);
        tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

        tvtotalpedidos = (TextView) findViewById(R.comunicacao.totalpedidos);
        tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));

        tvclientesaenviar = (TextView) findViewById(R.comunicacao.clientesaenviar);
        tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

        tvbase = (TextView) findViewById(R.comunicacao.base);

        radioGroupAcao = (RadioGroup) findViewById(R.comunicacao.radioacao);
        // Maps each radio id to the code the connect button switches on. An id not listed leaves
        // typeAction unchanged. The codes are not in screen order: the messages radio gives 4, the
        // images radio 5, the clients radio 11 and the NFC-e radio 14.
        radioGroupAcao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radio, int checkId) {
                switch (checkId) {
                    case R.comunicacao.rdnenviar:
                        typeAction = 0;
                        break;
                    case R.comunicacao.rdreceber:
                        typeAction = 1;
                        break;
                    case R.comunicacao.rdatualizarmens:
                        typeAction = 4;
                        break;
                    case R.comunicacao.rdatualizarimg:
                        typeAction = 5;
                        break;
                    case R.comunicacao.rdnenviarpedidos:
                        typeAction = 12;
                        break;
                    case R.comunicacao.rdrecebernfce:
                        typeAction = 14;
                        break;
                    case R.comunicacao.rdreceberclientes:
                        typeAction = 11;
                        break;
                    case R.comunicacao.rdAtualizaPermissoesPortal:
                        typeAction = 13;
                        break;
                    case R.comunicacao.rdrotas:
                        typeAction = 7;
                        break;
                    case R.comunicacao.rdflex:
                        typeAction = 8;
                        break;
                    case R.comunicacao.rdretornos:
                        typeAction = 9;
                        break;
                    case R.comunicacao.rdtitulos:
                        typeAction = 10;
                        break;

                    default:
                        break;
                }
            }
        });


        // Each case stores its ProgressDialog in the shared dialog field before starting its
        // thread. The worker methods dismiss whatever that field holds when they finish, which
        // fires the listener set by that case.
        btnConexao = (Button) findViewById(R.comunicacao.btnconectar);
        btnConexao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (typeAction) {
                    // Message download. The worker checks access, then atualizarMensagens fetches
                    // and stores the messages and dismisses the dialog in its finally, which fires
                    // the listener below.
                    case 4:
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            // setCancelable false blocks the back key and outside taps, so the
                            // dialog closes only through Cancelar or the worker's dismiss.
                            dialog.setCancelable(false);
                            // Cancelar only closes the dialog and shows a toast. The worker thread
                            // keeps running, still writes to the database and later sets
                            // msgretorno.
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
                                }
                            });

                            dialog.setTitle("Aguarde...");
                            dialog.setMessage("Atualizando Mensagens!");
                            dialog.setIcon(android.R.drawable.ic_menu_share);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        // Thread.interrupted clears the interrupt flag of the
                                        // thread running this listener, which is the UI thread. It
                                        // has no effect on the worker.
                                        Thread.interrupted();
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this, msgretorno);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            dialog.show();

                            // Network and database work runs on this thread so the UI thread stays
                            // free while the progress dialog is shown.
                            new Thread() {
                                public void run() {
                                    try {
                                        // Looper.prepare gives this worker a message queue, which
                                        // Android requires before a Toast or Handler is created on
                                        // the thread. Looper.loop is not called afterwards.
                                        Looper.prepare();
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            // Codes 2 and 4 also store aplicativoliberado N in the
                                            // parameters; codes 0 and 3 only set a text. A code
                                            // not listed leaves msgaux empty, and an empty toast
                                            // is posted.
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            // msg is assigned before posting because msgOnThread
                                            // reads the field when it runs. Dismissing afterwards
                                            // fires the listener, which shows msgretorno if it
                                            // holds text.
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            // Access granted with 1 or 99. A freshly read
                                            // parameter row, not the cached field, gets
                                            // aplicativoliberado S and is saved before the action
                                            // runs.
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            atualizarMensagens();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                            }.start();
                        } catch (Exception e) {
                            // This catch covers only building the dialog and starting the thread.
                            // Exceptions inside run are swallowed by the worker's own empty catch
                            // and never reach it.
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Falha na conexão para atualização da versão", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    case 3:
                        try {
                            // The structure update shows no progress dialog and has no try inside
                            // run. The outcome arrives in onActivityResult under
                            // ATUALIZA_ESTRUTURA_BANCO, which runs the downloaded lines as SQL.
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        // Denied path of the structure update. With no dialog in
                                        // this branch, the toast posted below is the only feedback
                                        // the user gets.
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // Starts the FTP download of alteracao_db.txt, using the
                                        // fixed host and login written in baixaEstruturaBancoFtp
                                        // rather than the parameter row.
                                        baixaEstruturaBancoFtp();
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                        }
                        break;
                    case 5:
                        try {
                            // Image download, also without a progress dialog. onActivityResult
                            // later opens one while descompactarImagens unpacks imagens.zip.
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // Only starts the download. The images are unpacked under
                                        // DESCOMPACTAR_IMAGENS once the FTP activity returns to
                                        // this screen.
                                        baixaImagens();
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                        }
                        break;
                    // Flex balance refresh. After the access check, atualizaSaldoFlex asks for the
                    // RCA's balance, saves it, and dismisses the dialog, whose listener shows the
                    // result text.
                    case 8: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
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
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            // For the flex update the toast shows msgretorno, which
                                            // holds either the success text or the error text.
                                            Utils.showToast(ComunicacaoActivityBkp.this, msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // atualizaSaldoFlex clears msgretorno first. A failure
                                            // while saving the balance therefore leaves it empty,
                                            // and the listener shows no toast.
                                            atualizaSaldoFlex();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Falha na conexão para atualização da versão", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    // Return fetch. atualizarRetorno asks the server for this RCA's order returns
                    // and updates order positions. The listener below then recounts pending orders
                    // and their total.
                    case 9: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
                                }
                            });

                            dialog.setTitle("Aguarde...");
                            dialog.setMessage("Atualizando Retornos");
                            dialog.setIcon(android.R.drawable.ic_menu_share);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        Thread.interrupted();

                                        // Recomputed here because atualizarRetorno can change
                                        // order positions in the database while the dialog is
                                        // open.
                                        List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                        int totalPedidos = listapedido.size();
                                        Double vlpedidos = 0.0;
                                		for (PedidoEnvio pedido : listapedido) {
                                			vlpedidos = vlpedidos + pedido.getPedidoVlTotal();
                                		}
                                        tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                        tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // Runs the return update. Its finally dismisses the
                                            // dialog, so the counters above are redrawn.
                                            atualizarRetorno();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao atualizar retornos", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    // Title send. enviarTitulos posts the settled titles not yet sent and marks
                    // them as sent when the server answers 200 or 201.
                    case 10: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This Cancelar only closes the dialog; the title send keeps
                                    // running and may still mark titles as sent.
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelada!");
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

                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // enviarTitulos sets msgretorno on every path,
                                            // including an empty list, before its finally
                                            // dismisses the dialog.
                                            enviarTitulos();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao enviar títulos", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }

                        break;
                    }
                    // Full send. When routes are in use and some client of today's route has
                    // neither order nor reason, the send is refused with an alert. Otherwise all
                    // pending data goes out through enviarArquivosServidor.
                    case 0: {
                        try {
                            String usarota = negocioPedido.getUsarota();
                            String data = Utils.formataData_yyyy_mm_dd(new Date());
                            tiporota = negocioPedido.getTiporota();
                            // com rota ativa, não envia enquanto houver cliente sem pedido ou motivo
                            if (negocioPedido.existeClientesempedidooumotivo(Utils.formataData(data),
                                    Long.valueOf(String.valueOf(parametro.getParametroCodRca())),
                                    retornodiasemana(), tiporota) && usarota.equals("S")) {
                                // break leaves the switch before any dialog or thread is created,
                                // so nothing is sent.
                                dlrotas("Alerta", "Existe(m) cliente(s) sem pedido ou motivo de não atendimento!");
                                break;
                            }

                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelado!");
                                }
                            });
							
                            dialog.setTitle("Aguarde...");
                            dialog.setMessage("Enviando Dados Para O Servidor!");
                            dialog.setIcon(android.R.drawable.ic_menu_share);
                            // Runs on the UI thread after the worker's final dismiss. It therefore
                            // sees what enviarArquivosServidor left in bloqueiopedido,
                            // pedidoserrados, pedidosEnviados and msgretorno.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                    int totalPedidos = listapedido.size();
									Double vlpedidos = 0.0;
									for (PedidoEnvio p : listapedido) {
										vlpedidos += p.getPedidoVlTotal();
									}

                                    tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                    tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                    int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
                                    tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

                                    if (msgretorno != null && !msgretorno.equals("")) {
                                        Toast.makeText(ComunicacaoActivityBkp.this, msgretorno, Toast.LENGTH_LONG).show();
                                    }

                                    // The blocked-order alert lists getPedidosBloqueados as the
                                    // server returned it. retornoErrosPedidos below can open a
                                    // second alert on top of this one in the same run.
                                    if (bloqueiopedido) {
                                        retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() + " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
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

                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            // Marks this run as refused for access. The flag goes
                                            // back to false only when a later check passes.
                                            bloqueiopedidopermissao = true;
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            // Dismissing here fires the full-send listener, which
                                            // recounts pending data and shows the access message
                                            // again only if msgretorno still holds text.
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // Both flags are cleared before sending, so only this
                                            // run's server reply can set pedidoserrados again.
                                            bloqueiopedidopermissao = false;
                                            pedidoserrados = false;
                                            // Argument 1 selects the HTTP path of
                                            // enviarArquivosServidor; only 2 uses the raw socket
                                            // on port 4321.
                                            enviarArquivosServidor(1);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    // Route refresh. atualizarRotas reads the route flag, the route type and the
                    // route of that type, replaces the stored route, and dismisses the dialog.
                    case 7: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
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
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // atualizarRotas sets msgretorno and bok and dismisses
                                            // the dialog in its finally.
                                            atualizarRotas();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao atualizar estrutura DB3", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    case 1: {
                        // The full receive has no Cancelar button and no dismiss listener. The
                        // dialog closes in finally once baixaDadosEvbera has handed the download
                        // to the FTP app, and the import continues in onActivityResult.
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        // A denied receive posts the toast; the finally below then
                                        // closes the progress dialog.
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // Files from the previous download are deleted first, so
                                        // the download below starts with no evbera_erp.zip or
                                        // InformacoesVersaoDB.txt in place.
                                        File file;
                                        // With banco "b1" the path is <external
                                        // storage>/evbera/b1/evbera_erp.zip. With banco null or
                                        // empty it is <external storage>/evbera/evbera_erp.zip.
                                        if (banco != null && !banco.equals("")) {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.zip");
                                        } else {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.zip");
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        File fileinfo;
                                        if (banco != null && !banco.equals("")) {
                                            fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/InformacoesVersaoDB.txt");
                                        } else {
                                            fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "InformacoesVersaoDB.txt");
                                        }
                                        if (fileinfo.exists()) {
                                            fileinfo.delete();
                                        }
                                        // codrcaanterior stays empty while backupDadosEvbera runs
                                        // and holds the current RCA code only from the download
                                        // on. Keep this order if either method reads the field.
                                        codrcaanterior = "";
                                        // Exports the current database through
                                        // BackupEvbera.exportDB before any file is replaced. The
                                        // export runs on this worker thread.
                                        backupDadosEvbera();
                                        // parametro here is the local copy just saved with "S",
                                        // and that is the one passed to baixaDadosEvbera.
                                        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
                                        baixaDadosEvbera(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    // finally also runs after this catch, so on failure dismiss is
                                    // called twice. On success it is called once, after
                                    // baixaDadosEvbera returns.
                                    dialog.dismiss();
                                } finally {
                                    // Runs after baixaDadosEvbera returns. That happens as soon as
                                    // the FTP activity is started, not when the download ends.
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    // Client-only receive. It runs the same steps as the full receive, but for
                    // clientes.zip and request code ATUALIZA_CLIENTES.
                    case 11: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // The client download uses clientes.zip under the same
                                        // base-folder rule as the full receive: under
                                        // /evbera/<banco>/ when banco is set, otherwise directly
                                        // under /evbera/.
                                        File file;
                                        if (banco != null && !banco.equals("")) {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
                                        } else {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        codrcaanterior = "";
                                        // The database is exported before the client files arrive,
                                        // as in the full receive.
                                        backupDadosEvbera();
                                        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
                                        // Hands clientes.zip to the FTP app. descompactarClientes
                                        // and atualizarClientes run when that activity returns.
                                        baixaDadosClientes(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }

                    // NFC-e receive. It runs the same steps for nfce.zip and ends in
                    // descompactarNFCe and atualizarNFCE under ATUALIZA_NFCE.
                    case 14: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        File file;
                                        // nfce.zip follows the same base-folder rule as the other
                                        // downloads. An older copy is deleted first, so
                                        // descompactarNFCe only finds the new download.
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
                                        // Starts the nfce.zip download. The NFC-e tables are
                                        // emptied and reloaded only once the FTP activity returns.
                                        baixaDadosNfce(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    // Manifest permission refresh. After the access check, manifestoEletronico
                    // stores the server's manifest flag, or N when none came back.
                    case 13: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                        dialog.setIndeterminate(false);
                        dialog.setCancelable(false);
                        dialog.setTitle("Aguarde...");
                        dialog.setMessage("Atualizando...");
                        dialog.setIcon(android.R.drawable.ic_menu_share);
                        dialog.show();

                        new Thread() {
                            public void run() {
                                try {
                                    Looper.prepare();
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        // Unlike the other branches, this path does not store
                                        // aplicativoliberado S. It reports Atualizado! whatever
                                        // manifestoEletronico stored.
                                        manifestoEletronico();                                        
                                        msg = "Atualizado!";
                                        runOnUiThread(msgOnThread);
                                    }
                                } catch (Exception e) {
                                	dialog.dismiss();
                                } finally {
                                	dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    
                    
                    // Selected-order send. It opens DialogPedidos with the pending orders and
                    // sends only the ones the user ticks, after checking that the orders they
                    // merge into are also selected.
                    case 12: {
                        Parametro p = negocioParametro.retornaParametros();
                        // DialogPedidos gets a freshly read parameter row. Its send button
                        // listener below runs the merge checks and starts the worker.
                        final DialogPedidos dialogPedidos = new DialogPedidos(ComunicacaoActivityBkp.this, p);
                        dialogPedidos.getBtnenviarpedidos().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final List<Pedido> pedidosSelecionados = dialogPedidos.getPedidosSelecionados();
                                // An empty or null selection only shows a toast. No dialog or
                                // thread is created.
                                if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
                                    try {
                                        tiporota = negocioPedido.getTiporota();

                                    	String isVendaManifesto = negocioParametro.getIsVendaManifesto();
                            			// Merges are checked only in manifest-sale setups, that is
                            			// when getIsVendaManifesto returns S.
                            			if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
                                            
                            				int count = 0;
                                            String retornopedselec = "";
                            				// For each selected order that merges into another
                            				// order (getNumpedorigmesclarandroid above 0), that
                            				// other order is loaded. If it is still pending P and
                            				// not selected, it counts as absent. If it is already
                            				// sent E, its server number from the stored return is
                            				// copied into numpedorigmesclar, in memory and in the
                            				// database.
                            				for (Pedido ped : pedidosSelecionados) {
												if(ped != null && ped.getNumpedorigmesclarandroid() > 0) {
													Pedido ped41 = new Pedido();
													ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());

													Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
													if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("P")) {
														// contains compares with Pedido.equals, so a loaded
														// order matches a selected one only as far as that
														// method treats them as equal.
														if(!pedidosSelecionados.contains(ped41aux))
														{
															count++;
															retornopedselec += ped41aux.getPedidoNumero() + ",";
														}
											        } else if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
                                                        // The stored return is looked up by the number of
                                                        // the order merged into; without one,
                                                        // numpedorigmesclar keeps its value.
                                                        Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
                                                        if (retornoped41 != null) {
                                                        	ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
                                                        	// atualiza o campo numpedorigmesclar no pedido do aparelho com o
                                                        	// numero do pedido retornado
                                                        	negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
                                                        }
                                                    }
												}
											}
			                    			if(count > 0)
			                    			{
			                    				// Absent orders are listed from retornopedselec
			                    				// without its trailing comma: orders 10 and 11 give
			                    				// the text 10,11, followed by a comma, printed as
			                    				// 10,11. The return leaves the listener before any
			                    				// dialog or thread exists, so nothing is sent.
			                    				retornoErrosPedidos("Atenção!", "O(s) pedido(s) "+retornopedselec.substring(0, retornopedselec.length()-1)+" precisam estar selecionados para envio!");
			                    				return;
			                    			}
                            			}                                            
                                        // The progress dialog is only built after the merge check
                                        // passes.
                                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                                        dialog.setIndeterminate(false);
                                        dialog.setCancelable(false);
                                        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelado!");
                                            }
                                        });
            											
                                        dialog.setTitle("Aguarde...");
                                        dialog.setMessage("Enviando Dados Para O Servidor!");
                                        dialog.setIcon(android.R.drawable.ic_menu_share);
                                        // Same refresh as the full send: counters, the msgretorno
                                        // toast, and the blocked and error alerts from the flags
                                        // that enviarpedidosservidor leaves.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                                int totalPedidos = listapedido.size();
                                                Double vlpedidos = 0.0;
                                                for (PedidoEnvio p : listapedido) {
                                                    vlpedidos += p.getPedidoVlTotal();
                                                }

                                                tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                                tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                                int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
                                                tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

                                                if (msgretorno != null && !msgretorno.equals("")) {
                                                    Toast.makeText(ComunicacaoActivityBkp.this, msgretorno, Toast.LENGTH_LONG).show();
                                                }

                                                if (bloqueiopedido) {
                                                    retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() + " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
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
                                                			
                                                    //Verifica se o aparelho está liberado
                                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                                        // Access refused for the selected send; the flag
                                                        // stays true until a later check passes.
                                                        bloqueiopedidopermissao = true;
                                                        String msgaux = "";
                                                        switch (retornoacesso) {
                                                            case 0:
                                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                                break;
                                                            case 2:
                                                                Parametro parametro = negocioParametro.retornaParametros();
                                                                parametro.setAplicativoliberado("N");
                                                                negocioParametro.atualizaParametro(parametro);
                                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                                break;
                                                            case 3:
                                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                                break;
                                                            case 4:
                                                                Parametro p = negocioParametro.retornaParametros();
                                                                p.setAplicativoliberado("N");
                                                                negocioParametro.atualizaParametro(p);
                                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        msg = msgaux;
                                                        runOnUiThread(msgOnThread);
                                                        dialog.dismiss();
                                                    } else {
                                                        Parametro parametro = negocioParametro.retornaParametros();
                                                        parametro.setAplicativoliberado("S");
                                                        negocioParametro.atualizaParametro(parametro);
                                                        bloqueiopedidopermissao = false;
                                                        pedidoserrados = false;
                                                        // Sends only the selected orders.
                                                        // enviarpedidosservidor dismisses the progress
                                                        // dialog in its finally.
                                                        enviarpedidosservidor(pedidosSelecionados);
                                                    }
                                                } catch (Exception e) {
                                                } finally {
                                                    // The order selection dialog is closed whether the
                                                    // send succeeded, failed or was refused for access.
                                                    dialogPedidos.dismiss();
                                                }
                                            }
                                        }.start();
                                    } catch (Exception e) {
                                        Toast.makeText(ComunicacaoActivityBkp.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(ComunicacaoActivityBkp.this, "Sem Pedidos Selecionados!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The selection dialog opens only when there are pending orders; otherwise
                        // a toast says there is nothing to send.
                        List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
                        if (listaDePedidosPendentes != null && !listaDePedidosPendentes.isEmpty()) {
                            dialogPedidos.show();
                        } else {
                            Toast.makeText(ComunicacaoActivityBkp.this, "Não há Pedidos a serem enviados!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        btnTrocarBase = (Button) findViewById(R.comunicacao.btnbase);

        // Both conditions gate the base switch: the flag must be S and qtbases above zero. The
        // base label additionally needs a non-empty banco.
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
                // Result code 25 is what the calling activity receives; the base change itself is
                // not done on this screen.
                setResult(25);
                finish();
            }
        });

        // Ensures /evbera/modulosfv/ exists. That folder is the local target of the structure
        // download and the place the module install branch looks for the APK.
        criarFolder();
        // m must exist before onResume, because verificaGps writes coordinates into it on every
        // resume.
        m = new Motivoatendimento();
    }

	/**
	 * Posts the settled titles not yet sent to the titulos endpoint as one ObjetoTitulos JSON. On
	 * 200 or 201 each title and its matching receivable are marked as sent. An empty list skips
	 * the request, and any failure sets the error text. It runs on the worker thread and dismisses
	 * the dialog in finally, so msgretorno is set before the listener reads it.
	 */
	private void enviarTitulos(){
		try {
			HttpParams httpParams = new BasicHttpParams();
			// 20-second connect and read timeouts. A slower server ends in the catch below with
			// the error text.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta +"/EVBERAWebService/rest/service/titulos");	
			postRequest.setParams(httpParams);
			List<TitulosBaixados> listaEnvio = negocioBaixarTitulos.retornarTitulosEnvio();
			ObjetoTitulos objetoTitulos = new ObjetoTitulos();
			objetoTitulos.setListaTitulos(listaEnvio);

			// A null or empty list skips the HTTP call and only sets the no-titles message.
			if(listaEnvio != null && (listaEnvio.size() != 0)){

				// serializeNulls sends absent fields as explicit nulls. Date fields go out in the
				// yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern, which ends in a numeric zone offset.
				StringEntity inputEnvio = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(objetoTitulos),HTTP.UTF_8);
				inputEnvio.setContentType("application/json; charset=UTF-8");
				inputEnvio.setContentEncoding(HTTP.UTF_8);
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");

				postRequest.setEntity(inputEnvio);

				HttpResponse response = httpClient.execute(postRequest);
				// Only 200 and 201 count as success. Any other status throws, the catch sets the
				// error message, and no title is marked as sent.
				if ((response.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) && (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)) {
					throw new RuntimeException("Failed : HTTP error code : "
							+ response.getStatusLine().getStatusCode());
				}

				BufferedReader leitorEnvio = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output;
				StringBuilder saida = new StringBuilder();
				while ((output = leitorEnvio.readLine()) != null) {
					saida.append(output);
				}

				httpClient.getConnectionManager().shutdown();

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador = new JsonDeserializer<Date>() { 
					// The server sends dates as millisecond counts, so each is read with
					// getAsLong: 1000 becomes one second after the epoch.
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder.registerTypeAdapter(Date.class, deserializador); 

				Gson gson = builder.create();
				// A body that is not valid JSON for ObjetoTitulos throws here, before any title is
				// marked, and lands in the catch.
				ObjetoTitulos titulosEnviados = gson.fromJson(saida.toString(), ObjetoTitulos.class);

				msgretorno = "Título(s) enviados com sucesso!";

				// Each posted title is marked S and saved. Its receivable, found by client, note
				// number and installment, is flagged as sent when one exists.
				for (TitulosBaixados titulosBaixados : listaEnvio) {
					titulosBaixados.setTituloEnviado("S");
					negocioBaixarTitulos.atualizarTituloBaixado(titulosBaixados);

					Creceber creceber = negocioCliente.retornaUnicoTitulo(titulosBaixados.getCodcli(), titulosBaixados.getNumnota(), titulosBaixados.getPrest());

					if(creceber != null){
						creceber.setIsEnviado("S");
						negocioCliente.atualizarCreceber(creceber, false);
					}
				}

				return;
			}else{
				msgretorno = "Não há títulos a serem enviados!";
				return;
			}
		}catch (Exception e) {
			System.out.println(e);
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar titulo(s)!";
			return;
		}finally{
			// Dismiss runs on every path, including both early returns, and fires the listener
			// that shows msgretorno.
			dialog.dismiss();
		}
	}
	
	/**
	 * Non-cancelable alert asking the user to turn on location. Ok opens the location source
	 * settings with request code 98. There is no other button, and the back key cannot close it.
	 */
	public void showSettingsAlert(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Configuração GPS");

		// Setting Dialog Message
		alertDialog.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");

		alertDialog.setCancelable(false);

		// On pressing Ok button, open the location settings
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 98);
			}
		});

		// Showing Alert Message
		alertDialog.show(); 
	}

	/**
	 * Checks GPS on every resume. Returning from the settings screen with location still off
	 * therefore opens the alert again when usaGPS is S.
	 */
	@Override
	protected void onResume() {
		verificaGps();
		super.onResume();
	}
	

	/**
	 * Fetches the RCA's flex balance from atualizaflex/<rca> and stores it in both discount fields
	 * of the cached parameter row, then saves it through NegocioParametro. It runs on the worker
	 * thread, and finally dismisses the dialog so the listener shows msgretorno.
	 */
	private void atualizaSaldoFlex(){
		//resgatando o saldo do flex
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		// Criamos um HttpClient sem multiplas threads.
		DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);

		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			httpClient = new DefaultHttpClient(httpParams);

			// Cleared first, so a failure in the inner save block leaves it empty and the dismiss
			// listener shows no toast.
			msgretorno = "";
			// The RCA goes through String and Long, so the path holds its plain number, e.g.
			// atualizaflex/15.
			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/atualizaflex/" + Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

			getRequest.addHeader("accept", "application/json");
			getRequest.setParams(httpParams);

			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader leitorFlex = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

			String output2;
			StringBuilder retorno = new StringBuilder();
			while ((output2 = leitorFlex.readLine()) != null) {
				retorno.append(output2);
			}

			// The body is a bare JSON number, e.g. 250.75, parsed straight to Double. A body of
			// null parses to null.
			Double saldo = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);

			try {
				// The same balance goes into both discount fields before atualizaParametro and
				// atualizarSaldoFlex save it. Any exception here is dropped, and the success text
				// is then not set.
				parametro.setParametroDesconto(saldo);
				parametro.setParametroDescontoAux(saldo);

				negocioParametro.atualizaParametro(parametro); 
				negocioParametro.atualizarSaldoFlex(parametro);
				msgretorno = "Saldo atualizado com sucesso";
			} catch (Exception e) {}

			httpClient.getConnectionManager().shutdown();
		}catch(ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao receber flex";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao receber flex";
			e.printStackTrace();
		}finally{
			dialog.dismiss();
		}

		// Quando HttpClient for desligado,
		// libera todos os recursos de gerenciamento de conexões em uso.
		httpClient.getConnectionManager().shutdown();
	}
	
	/**
	 * Refreshes route settings in three steps: the usarota flag, the route type, then the route of
	 * that type. The first two steps each have their own try, so a protocol or I/O failure in one
	 * still lets the next run. An exception outside them goes to the outer catch, which sets the
	 * error text. The dialog is dismissed in finally.
	 */
	private void atualizarRotas() {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			// Criamos um HttpClient sem multiplas threads.
			DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
			httpClient2.getConnectionManager().shutdown();

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			try {

				// First request: the usa rota flag for this RCA, e.g. usarota/15.
				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/usarota/"+parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorRota = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				retorno = new StringBuilder();
				while ((output2 = leitorRota.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				// The body is a JSON string. SIM and NÃO are mapped to S and N; any other text is
				// stored as received, and a null body stores null.
				String usarota = gson.fromJson(retorno.toString(), String.class);

				if(usarota != null){
					//Verificar a tela de login, pesquisar como ele salva a condição de sim no banco.
					if(usarota.equals("SIM")){
						usarota = "S";
					}
					if(usarota.equals("NÃO")){
						usarota = "N";
					}
				}

				// Saved for this RCA, so the send check of action 0 sees the new flag the next
				// time.
				negocioParametro.atualizarUsaRota(usarota, String.valueOf(parametro.getParametroCodRca()));
				// Set before the route type and route requests, which may replace it with an error
				// text.
				msgretorno = "Rotas atualizadas com sucesso!";

			} catch(ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber usa rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber usa rota";
				e.printStackTrace();
			}	

			httpClient.getConnectionManager().shutdown();

			/*RECUPERA O TIPO DE ROTA*/
			try {
				// A new client is created for the type request after the first was shut down. This
				// one also serves the route request further below.
				httpClient = new DefaultHttpClient(httpParams);

				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/tiporota/"+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorTipo = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorTipo.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				builder2.create();

				// The body is a JSON integer. A null or non-numeric body fails during parsing or
				// unboxing and, not being an I/O error, goes to the outer catch.
				int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);
				// Stored as text for this RCA, then read back below through NegocioPedido.
				negocioParametro.atualizarTipoRota(String.valueOf(tiporota), String.valueOf(parametro.getParametroCodRca()));

			} catch(ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e.printStackTrace();
			} catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}	

			// The branch follows the value read back from the database, so a failed type request
			// leaves the previously stored type in effect.
			tiporota = negocioPedido.getTiporota(); 
			// A value other than 0, 1 or 2 fetches no route and leaves bok as it was.
			if(tiporota == 0){//DEFINE SE VAI BUSCAR A ROTA DIÁRIA
				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotas/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorRotas = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorRotas.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				Agendarca agenda = gson.fromJson(retorno.toString(), Agendarca.class);

				// A non-null agenda replaces the stored daily route: old routes are deleted,
				// reasons are deleted using the date six days back, and the new route is saved. A
				// null body sets bok false and keeps the old route.
				if(agenda != null){
					bok = true;
					negocioPedido.deleteRotas();
					try {
						// The date passed to deleteMotivos is today minus six days; run on a
						// Monday, it is the Tuesday of the week before. A failure here is ignored
						// and the route is still saved.
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					negocioPedido.persisteRota(agenda);

				}else{
					bok = false;
				}
			}else if(tiporota == 1){//DEFINE SE VAI BUSCAR A ROTA SEMANAL

				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotassemanal/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorSemanal = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorSemanal.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				ObjAgendaSemanal agenda = gson.fromJson(retorno.toString(), ObjAgendaSemanal.class);

				// Same replacement for the weekly route, using the weekly delete and persist
				// calls.
				if(agenda != null){
					bok = true;
					//Limpa rota semanal.
					negocioPedido.deleteRotassemanal();
					try {
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					//Persiste Rota.
					negocioPedido.persisteRotasemanal(agenda);
				}else{
					bok = false;
				}

			}else if(tiporota == 2){//DEFINE SE VAI BUSCAR A ROTA AO PERIODO
				HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() +":" + porta +"/EVBERAWebService/rest/service/getrotasperiodo/" + parametro.getParametroCodRca());

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);


				HttpResponse response = httpClient.execute(getRequest);
				BufferedReader leitorPeriodo = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

				String output2;
				StringBuilder retorno = new StringBuilder();
				while ((output2 = leitorPeriodo.readLine()) != null) {
					retorno.append(output2);
				}

				/********************************* Tratando o json de Retorno do websevice *************************************************/
				GsonBuilder builder2 = new GsonBuilder();
				// Register an adapter to manage the date types as long values 
				JsonDeserializer<Date> deserializador2 = new JsonDeserializer<Date>() { 
					public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException { 
						return new Date(json.getAsJsonPrimitive().getAsLong()); 
					}
				}; 
				builder2.registerTypeAdapter(Date.class, deserializador2); 
				Gson gson = builder2.create();

				ObjetoRotaDiaPeriodo rotaDiaPeriodo = gson.fromJson(retorno.toString(), ObjetoRotaDiaPeriodo.class);

				// Same replacement for the period route: delete, prune reasons with the six-day
				// cutoff, then persist.
				if(rotaDiaPeriodo != null){
					bok = true;

					//Limpa a rota período.
					negocioPedido.deleteRotasPeriodo();
					try {
						Date dataFinal = new Date();
						Calendar calendarData = Calendar.getInstance();
						calendarData.setTime(dataFinal);

						int numeroDiasParaSubtrair = -6;//colocar -6 para diário e -90 para mensal
						calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
						Date dataInicial = calendarData.getTime();

						negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
					} catch (Exception e) {
					}
					//Persiste o período.
					negocioPedido.persisteRotaPeriodo(rotaDiaPeriodo);
				}else{
					bok = false;
				}

			}

			// Quando HttpClient for desligado,
			// libera todos os recursos de gerenciamento de conexões em uso.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// The toast is built on the worker thread, which has a prepared Looper. msgretorno
			// carries the error to the dismiss listener.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			msgretorno = "Erro ao atualizar rotas!";
			return;
		}finally{
			dialog.dismiss();
		}
	}
	
	/**
	 * Creates /evbera/modulosfv/ when absent and records the module file name the screen works
	 * with.
	 */
	private void criarFolder(){
		//Você poderá verificar se existe a pasta, se não existir então crie.
		File file = new File(Environment.getExternalStorageDirectory()+"/evbera/modulosfv/" );
		if(!file.exists()){
			file.mkdirs();
		}
		modulos = new ArrayList<String>();
		modulos.add("CEFASFV.apk");
	}

	/**
	 * Sends all pending data. tipo 2 writes the ObjetoEnvio JSON to a socket on port 4321 and
	 * reads one reply. Any other tipo posts it to envio over HTTP, then fetches returns when
	 * needed, reports the sent order numbers, and refreshes flex, the blocked-client sale flag and
	 * the route type. Each later step has its own try, so one failure does not stop the rest;
	 * finally dismisses the dialog.
	 */
	private void enviarArquivosServidor(final int tipo) {
		try {
			ObjetoEnvio pedidoEnvio = new ObjetoEnvio();
			if (tipo == 2) {
				try {
					// The socket path uses the online server address with the fixed port 4321, not
					// porta.
					s = new Socket(parametro.getParametroServidorOnline(), 4321);
					pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");
					Gson gson = new GsonBuilder().serializeNulls().create();
					String inputEnvio = gson.toJson(pedidoEnvio);
					dataOutputStream = new DataOutputStream(s.getOutputStream());
					dataInputStream = new DataInputStream(s.getInputStream());
					// writeUTF prefixes a two-byte length, so the JSON must encode to at most
					// 65535 bytes. A longer payload throws UTFDataFormatException, an IOException,
					// and ends in the connection error message.
					dataOutputStream.writeUTF(inputEnvio);
					String retorno = dataInputStream.readUTF();
					// The reply ERRO in any letter case means the server could not process the
					// orders.
					if (!retorno.equalsIgnoreCase("ERRO")) {
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().create().fromJson(retorno, ObjetoEnvio.class);
						if (pedidoRetorno != null) {
							bok = true;
							for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
								negocioPedido.inserirRetorno(re);
							}
							try {
								// Each order just sent is reloaded and set to position E. A
								// failure for one order stops the rest of this loop and is only
								// logged.
								for(PedidoEnvio pe : pedidoEnvio.getListaDePedidos()) {
									Pedido p = negocioPedido.retornaPedido(String.valueOf(pe.getPedidoNumero()));
									p.setPedidoPosicao("E");
									negocioPedido.persistirPedido(p, null);
								}	
							} catch(Exception e) {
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
			} else {
				// Set when the envio request or its reply handling fails; it forces the return
				// fetch below.
				boolean erroretorno = false;
				try {
					try {
						// Envio de arquivos separados, sem compactar ou criptografar
						pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");
						
						// The timeout grows with the item count: 450 ms per item plus 30 s. For
						// example, 100 items give 45000 + 30000 = 75000 ms, used for both connect
						// and read.
						int timeout = (pedidoEnvio.getQtitenstotal() * 450) + 30000;

						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
						HttpConnectionParams.setSoTimeout(httpParams, timeout);

						// Reset before posting so the blocked alert reflects only this run's
						// reply.
						bloqueiopedido = false;
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/envio");
						postRequest.setParams(httpParams);

						// The payload RCA comes from the first order when there are orders,
						// otherwise from the cached parameters.
						if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0) {
							pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
						} else {
							pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
						}

						Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

						String inputEnvio = gson.toJson(pedidoEnvio);

						StringEntity input = new StringEntity(inputEnvio, HTTP.UTF_8);
						input.setContentType("application/json; charset=UTF-8");
						input.setContentEncoding("UTF-8");
						postRequest.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
						postRequest.addHeader("accept", "application/json");
						postRequest.setEntity(input);

						HttpResponse response = httpClient.execute(postRequest);
						// Anything but 200 or 201 throws into the inner catch, which sets
						// erroretorno and leads to the return fetch.
						if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
							throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
						}
						BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

						String output;
						StringBuilder saida = new StringBuilder();
						while ((output = br.readLine()) != null) {
							saida.append(output);
						}

						GsonBuilder builder = new GsonBuilder();
						JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
							public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
								return new Date(json.getAsJsonPrimitive().getAsLong());
							}
						};

						builder.registerTypeAdapter(Date.class, deser);

						gson = builder.create();
						// Stored in the field so the dismiss listener and the steps below can read
						// the reply.
						pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);

						try {
							// statusEnvio carries the server's order number. When it is above the
							// local counter, the counter becomes that number plus one; server 500
							// and local 480 give 501. A non-numeric value is ignored.
							Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
							if (numpedrca > negocioPedido.retornaNumPedFV()) {
								negocioPedido.insertNumPed(numpedrca + 1);
							}
						} catch (Exception e) {

						}

						// Atualiza os clientes vindo retorno do servidor
						for (Retornocli rcli : pedidosEnviados.getListaRetornoscli()) {
							PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
							p.setStatus(rcli.getStatus());
							p.setCodcliorig(rcli.getCodcli());
							p.setRetorno(rcli.getRetorno());
							negocioPreCadastro.persistirPreCadastro(p);
						}

						// Client locations the server reports with status OK are deleted locally;
						// any other status keeps them.
						if (pedidosEnviados.getListaLocalizacaoCliente() != null) {
							// deletar localizacao do cliente
							for (LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()) {
								if (loc.getStatus() != null && loc.getStatus().equals("OK")) {
									negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
								}
							}
						}

						// retorna status de erro
						if (pedidosEnviados.getTemerros()) {
							pedidoserrados = pedidosEnviados.getTemerros();
						}

						if (!pedidoserrados) {
							msgretorno = "Dados(s) enviado(s) com sucesso!";
						}

						httpClient.getConnectionManager().shutdown();
					} catch (Exception e) {
						System.out.println(e);
						Log.w("ERRO_ENVIO", e.getMessage());
						erroretorno =true;
					}

					// Chooses between the blocked alert and the return fetch. A non-empty blocked
					// list with no error sets bloqueiopedido and skips the fetch. An empty string,
					// or an error, fetches returns. A null list with no error does neither. For
					// example, blocked 12,13 raises the alert, while an empty blocked list fetches
					// returns.
					if ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) {
						if ((pedidosEnviados == null || !pedidosEnviados.getPedidosBloqueados().equals("")) && !erroretorno) {
							bloqueiopedido = true;
						} else {
							// The return request uses the RCA of the first order sent; with no
							// orders it stays 0.
							int rca = 0;
							try {
								rca = pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
							} catch (Exception e) {

							}

							try {
								HttpParams httpParams = new BasicHttpParams();
								HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
								HttpConnectionParams.setSoTimeout(httpParams, 30000);
								DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
								HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retorno/" + rca);
								getRequest.addHeader("accept", "application/json");
								getRequest.setParams(httpParams);

								HttpResponse response = httpClient.execute(getRequest);
								BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

								String output;

								StringBuilder retorno = new StringBuilder();
								while ((output = br.readLine()) != null) {
									retorno.append(output);
								}

								// Returns are parsed with the text date pattern, not the
								// millisecond adapter used for the envio reply.
								ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()
										.fromJson(retorno.toString(), ObjetoEnvio.class);
								if (pedidoRetorno != null) {
									bok = true;
									// Each return is stored, then its order is reloaded by the
									// Android order number it carries.
									for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
										negocioPedido.inserirRetorno(re);

										Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));

										// Only status F moves the order: the message PEDIDO
										// ESPERANDO LIBERAÇÃO gives position A, any other message
										// E. Orders without a positive number are left alone.
										if (re.getStatus() != null && re.getStatus().equals("F")) {
											String statuss;
											if (re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO")) {
												statuss = "A";
											} else {
												statuss = "E";
											}
											if (p != null && p.getPedidoNumero() != null && p.getPedidoNumero() > 0) {
												p.setPedidoPosicao(statuss);
												negocioPedido.persistirPedido(p, null);
											}
										}

										// INICIO - recalcula impostos
										// (ST) do pedido
										apresentaST = negocioParametro.apresentaST();
										String embst = negocioParametro.getPrecificacao();
										if (!embst.equals("N")) {
											apresentaST = "N";
										}
										if (apresentaST != null && apresentaST.equals("S")) {
											Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());
											if (parametroFilial != null) {
												String tpcalcST = parametroFilial.getFiliaisTpcalcst();
												// A branch value that is null, empty or the text
												// null falls back to the global setting. Only type 2
												// recalculates.
												if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
													tpcalcST = negocioParametro.retornarTPCalcST();
												}
												Double impostos = 0D;
												if (tpcalcST != null && tpcalcST.equals("2")) {
													String tipoclientest = negocioCliente
															.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
													// F clients get the new ST only when the branch
													// applies ST to them; other client types get it
													// whenever type 2 holds.
													if (tipoclientest.equals("F")) {
														if (parametroFilial.getFiliaisAplicaStPF() != null
																&& parametroFilial.getFiliaisAplicaStPF().equals("S")) {
															p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
															negocioPedido.persistirPedido(p, null);
														}
													} else {
														p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
														negocioPedido.persistirPedido(p, null);
													}
												}
											}
										}
										// FIM - recalcula impostos (ST) do
										// pedido

									}
									
									// Realiza a marcação do pedido a ser mesclado...
									if (pedidosEnviados != null)
									for(PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
										if(ped != null && ped.getNumpedorigmesclarandroid() > 0 ) {
											Pedido ped41 = new Pedido();
											ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
											Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
											if(ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
												Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
												if(retornoped41 != null) {
													ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
													negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
												}
											}
										}
									}
								} else {
									bok = false;
								}
								if (!pedidoserrados) {
									msgretorno = "Pedido(s) enviado(s) com sucesso!";
								}

							} catch (ClientProtocolException e) {
								msgretorno = "Erro de protocolo ao receber retorno";
								e.printStackTrace();
							} catch (IOException e) {
								msgretorno = "Erro de conexão ao receber retorno";
								e.printStackTrace();
							}
						}
					}

					try {
						// Recebe informação de pedidos não enviados para a VM...
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

						StringBuilder strpeds = new StringBuilder();
						for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
							// Each sent order adds number X date X client #. Orders 7 and 8 give
							// 7X<date>X<client>#8X<date>X<client>#, and the trailing # is cut
							// below. The client part is the string form of getPedidoCliente.
							strpeds.append(ps.getPedidoNumero() + "X" + ps.getPedidoData() + "X" + ps.getPedidoCliente() + "#");
						}

						String numeros = "";
						try {
							// With no orders the builder is empty, substring(0, -1) throws, and
							// numeros stays the empty string.
							numeros = strpeds.toString().substring(0, strpeds.toString().length() - 1);
						} catch (Exception e) {

						}
						Registropedido registro = new Registropedido();
						registro.setRca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						registro.setNumeros(numeros);

						HttpPost postRequestfv = new HttpPost(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/pedidosfvsenviado");
						postRequestfv.setParams(httpParams);

						Gson gsonfv = new GsonBuilder().serializeNulls().create();
						String inputEnviofv = gsonfv.toJson(registro);

						StringEntity inputfv = new StringEntity(inputEnviofv, HTTP.UTF_8);
						inputfv.setContentType("application/json; charset=UTF-8");
						inputfv.setContentEncoding("UTF-8");
						postRequestfv.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
						postRequestfv.addHeader("accept", "application/json");
						postRequestfv.setEntity(inputfv);

						HttpResponse responsefv = httpClient.execute(postRequestfv);
						BufferedReader brfv = new BufferedReader(new InputStreamReader((responsefv.getEntity().getContent())));

						String outputfv;
						StringBuilder retornofv = new StringBuilder();
						while ((outputfv = brfv.readLine()) != null) {
							retornofv.append(outputfv);
						}

						List<Pedidofvenviado> fvs;

						Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
						}.getType();

						// The reply lists the orders the server registered, as Pedidofvenviado
						// rows.
						fvs = new GsonBuilder().serializeNulls().create().fromJson(retornofv.toString(), collectionType);

						if (fvs != null) {
							try {
								for (Pedidofvenviado pfv : fvs) {
									// An order is matched by client, send date and Android number.
									// If it is still pending P, it gets a local return with id 1
									// and the message OK - CODCLI ... VL. TOTAL, and its position
									// becomes E.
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
								// Erro ao atualizar dados do pedido faturado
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

					// retorna flex do servidor
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/atualizaflex/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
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
							// Não conseguiu atualizar o parâmetro...
						}

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber flex";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber flex";
						e.printStackTrace();
					}

					// Recebe a informação de clientes bloqueados para venda...
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/clientebloqueado/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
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
							// Não conseguiu atualizar o parâmetro...
						}

						httpClient.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber flex";
						e.printStackTrace();
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber flex";
						e.printStackTrace();
					}

					// Recebe tipo de rota
					try {
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
						HttpConnectionParams.setSoTimeout(httpParams, 30000);
						DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet(
								"http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/tiporota/"
										+ Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);

						HttpResponse response = httpClient.execute(getRequest);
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
					} catch (IOException e) {
						msgretorno = "Erro de conexão ao receber tipo de rota";
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println(e);
					Log.w("ERRO_ENVIO", e.getMessage());
					msgretorno = "Erro ao enviar dado(s)!";
				}
			}
		} catch (Exception e) {
			Log.w("ERRO_ENVIO", e.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		} finally {
			// The dialog is dismissed on every path, which fires the listener that reads the flags
			// set above.
			dialog.dismiss();
		}
	}

	/**
	 * Follows the HTTP path of enviarArquivosServidor, but for the orders the user selected,
	 * stored in the pedidoEnvio field. One httpParams, with the timeout derived from the item
	 * count, serves every later request. The return, flex, blocked-client and route-type steps
	 * each have their own try, and finally dismisses the progress dialog.
	 */
	private void enviarpedidosservidor(List<Pedido> pedidosSelecionados)
	{
		try{
			//enviar pedidos para o webservice

			boolean erroretorno = false;

			HttpParams httpParams = null;
			DefaultHttpClient httpClient = null;
			HttpResponse response = null;
			bloqueiopedido = false;
			try{

				pedidoEnvio = negocioPedido.retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);
				// Timeout in milliseconds: 450 per item plus 30000. For example, 20 items give
				// 9000 + 30000 = 39000 ms, applied to connect and read.
				int segundosTimeOut = (450 * pedidoEnvio.getQtitenstotal().intValue()) + 30000;
				int timeoutConnection = segundosTimeOut;

				httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,timeoutConnection);

				int timeoutSocket = segundosTimeOut;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost postRequest = new HttpPost("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/envio");
				postRequest.setParams(httpParams);
				if(pedidoEnvio.getListaDePedidos()!= null && pedidoEnvio.getListaDePedidos().size() > 0)
					pedidoEnvio.setCodRCA(pedidoEnvio.getListaDePedidos().get(0).getPedidoRca());
				else
					pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
				StringEntity input = new StringEntity(new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio),"UTF-8");
				input.setContentType("application/json; charset=UTF-8");
				input.setContentEncoding("UTF-8");
				postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequest.addHeader("accept", "application/json");
				postRequest.setEntity(input);
				response = httpClient.execute(postRequest);

				if ((response.getStatusLine().getStatusCode() != 201) && (response.getStatusLine().getStatusCode() != 200)) 
				{
					throw new RuntimeException("Failed : HTTP error code : "+ response.getStatusLine().getStatusCode());
				}

				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));

				StringBuilder saida = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					saida.append(output);
				}

				GsonBuilder builder = new GsonBuilder();
				JsonDeserializer<Date> dateDeserilizer = new JsonDeserializer<Date>() 
						{
					@Override
					public Date deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
							JsonDeserializationContext context)
									throws JsonParseException {
						return new Date(json.getAsJsonPrimitive().getAsLong());
					}
						};
						builder.registerTypeAdapter(Date.class, dateDeserilizer);
						Gson gson = builder.create();
						pedidosEnviados = gson.fromJson(saida.toString(), ObjetoEnvio.class);
						try
						{
							Long numpedrca = Long.valueOf(pedidosEnviados.getStatusEnvio());
							if(numpedrca > negocioPedido.retornaNumPedFV())
							{
								negocioPedido.insertNumPed(numpedrca + 1);
							}
						}catch(Exception ex)
						{

						}

						for(Retornocli rcli: pedidosEnviados.getListaRetornoscli()){
							PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
							p.setStatus(rcli.getStatus());
							p.setCodcliorig(rcli.getCodcli());
							p.setRetorno(rcli.getRetorno());
							negocioPreCadastro.persistirPreCadastro(p);
						}
						if(pedidosEnviados.getListaLocalizacaoCliente() != null)
						{
							for(LocalizacaoCliente loc: pedidosEnviados.getListaLocalizacaoCliente())
							{
								if(loc.getStatus() != null && loc.getStatus().equals("OK"))
									negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
							}								
						}
						if(pedidosEnviados.getTemerros()){
							pedidoserrados = pedidosEnviados.getTemerros();
						}
						if(!pedidoserrados)
							msgretorno = "Dados(s) enviado(s) com sucesso!";
			}catch(Exception ex)
			{
				System.out.println(ex);
				Log.w("ERRO_ENVIO",ex.getMessage());
				erroretorno = true;
			}
			// Same decision as the full send. An empty blocked list or an error fetches returns; a
			// non-empty list with no error sets bloqueiopedido instead.
			if((this.pedidosEnviados != null && this.pedidosEnviados.getPedidosBloqueados() != null) || erroretorno){
				if((this.pedidosEnviados != null && this.pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno)
				{
					int rca = 0;
					try{
						rca = this.pedidoEnvio.getListaDePedidos().get(0).getPedidoRca();
					}catch(Exception ex){}

					try{

						// The return request reuses httpParams, so it gets the item-count timeout
						// rather than a fixed 30 seconds.
						httpClient = new DefaultHttpClient(httpParams);
						HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/retorno/"+ rca);
						getRequest.addHeader("accept", "application/json");
						getRequest.setParams(httpParams);
						response = httpClient.execute(getRequest);
						BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
						StringBuilder retorno = new StringBuilder();
						String output;
						while ((output = br.readLine()) != null) 
						{
							retorno.append(output);
						}
						ObjetoEnvio pedidoRetorno = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().fromJson(retorno.toString(), ObjetoEnvio.class);

						// statusPedido is reassigned for each F return: A for PEDIDO ESPERANDO
						// LIBERAÇÃO, otherwise E.
						String statusPedido = "E";
						if(pedidoRetorno != null)
						{
							bok = true;
							for (Retorno re: pedidoRetorno.getListaDeRetornos()) 
							{
								negocioPedido.inserirRetorno(re);
								Pedido p = negocioPedido.retornaPedido(String.valueOf(re.getPk().getNumpedandroid()));
								if(re.getStatus() != null && re.getStatus().equals("F"))
								{
									if(re.getMensagem().equalsIgnoreCase("PEDIDO ESPERANDO LIBERAÇÃO"))
										statusPedido = "A";
									else
										statusPedido = "E";

									if(p != null && p.getPedidoNumero() != null)
									{
										if(p.getPedidoNumero() > 0)
										{
											p.setPedidoPosicao(statusPedido);
											negocioPedido.persistirPedido(p,null);
										}
									}
								}
								// Valida se deve calcular ST ou não.
								this.apresentaST        = this.negocioParametro.apresentaST();

								// As in the full send, any pricing value other than N forces
								// apresentaST to N.
								String precificacao = negocioParametro.getPrecificacao();

								if(!precificacao.equals("N")){
									apresentaST = "N";
								}

								if(apresentaST != null && apresentaST.equals("S")){

									Filiais parametroFilial = this.negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());
									if(parametroFilial != null){

										String tpcalcST = parametroFilial.getFiliaisTpcalcst();

										if(tpcalcST == null ||tpcalcST.equals("") || tpcalcST.equals("null")){
											tpcalcST = this.negocioParametro.retornarTPCalcST();
										}

										Double vIcmStRet = 0.0;
										if(tpcalcST != null && tpcalcST.equals("2")){
											String tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
											if(tipoclientest.equals("F")){
												// For F clients the new ST is saved only when the
												// branch applies ST to them. Other types are
												// recalculated whenever type 2 holds.
												if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")){
													p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));         
													negocioPedido.persistirPedido(p, null);
												}                        
												continue;
											}else{
												p.setPedidoVlSt(this.calcularImpostos(p,tipoclientest,parametroFilial));		
												negocioPedido.persistirPedido(p, null);
											}

										}
									}	    
								}
							}
							// Merge marking for the selected orders, using the envio reply's order
							// list.
							if(this.pedidosEnviados != null)
							for(PedidoEnvio ped: this.pedidosEnviados.getListaDePedidos())
							{
								if(ped != null && ped.getNumpedorigmesclarandroid() > 0)
								{
									Pedido ped41 = new Pedido();
									ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
									Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
									if(ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E"))
									{
										Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
										if(retornoped41 != null)
										{
											ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
											negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(),ped.getNumpedorigmesclar());
										}
									}
								}
							}
						}else
							bok = false;

						if(!pedidoserrados)
							msgretorno = "Pedido(s) enviado(s) com sucesso!";

					}catch (ClientProtocolException e) {
						msgretorno = "Erro de protocolo ao receber retorno";
						e.printStackTrace();
					}catch (IOException e) {
						msgretorno = "Erro de conexão ao receber retorno";
						e.printStackTrace();
					}
				}else
					this.bloqueiopedido = true;
			}

			// Enviar FV enviadas para o servidor
			try
			{
				String numeros = null;
				StringBuilder strpeds = new StringBuilder();
				// Lists the selected orders as number X date X client #, then drops the last #.
				for(PedidoEnvio ps: this.pedidoEnvio.getListaDePedidos())
				{
					strpeds.append(ps.getPedidoNumero()+"X"+ps.getPedidoData()+"X"+ps.getPedidoCliente()+"#");
				}
				try{
					numeros = "";
					numeros = strpeds.toString().substring(0, strpeds.toString().length()-1);
				}catch(Exception ex){}
				Registropedido registro = new Registropedido();
				registro.setRca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				registro.setNumeros(numeros);

				HttpPost postRequestfv = new HttpPost("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/pedidosfvsenviado");
				postRequestfv.setParams(httpParams);
				StringEntity inputEnviofv = new StringEntity(new GsonBuilder().serializeNulls().create().toJson(registro),"UTF-8");
				inputEnviofv.setContentType("application/json; charset=UTF-8");
				inputEnviofv.setContentEncoding("UTF-8");
				postRequestfv.setHeader("Content-Type", "application/json; charset=UTF-8");
				postRequestfv.addHeader("accept", "application/json");
				postRequestfv.setEntity(inputEnviofv);
				// Runs on the client created last in this method: the one from the return fetch
				// when it ran, otherwise the one from the envio POST.
				response = httpClient.execute(postRequestfv);
				BufferedReader brfv = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = brfv.readLine()) != null) 
				{
					retorno.append(output);
				}
				Type collectionType = new TypeToken<List<Pedidofvenviado>>(){}.getType();
				List<Pedidofvenviado> list = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);

				if(list != null)
				{
					try{
						for(Pedidofvenviado pfv: list)
						{
							// Orders still pending P that the server lists as registered get a
							// local return and move to E, as in the full send.
							Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(),pfv.getDataenvio(),pfv.getNumpedandroid());
							if(ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P"))
							{
								Retorno r = new Retorno();
								r.setId(1L);
								RetornoPK pk = new RetornoPK();
								pk.setNumped(pfv.getNumped());
								pk.setNumpedandroid(pfv.getNumpedandroid());
								pk.setRca(pfv.getRca().intValue());
								r.setPk(pk);
								r.setMensagem("OK - CODCLI: "+pfv.getCodcli()+" VL. TOTAL: R$ "+pfv.getVltabela());
								r.setItensmsg("ITENS INSERIDOS");
								negocioPedido.inserirRetorno(r);
								ped.setPedidoPosicao("E");
								negocioPedido.persistirPedido(ped, null);
							}
						}
					}catch(Exception ex){}
				}
				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber retorno";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber retorno";
				e.printStackTrace();
			}
			// Atualizar FLEX
			try
			{
				// Each remaining request gets a new client built from the same httpParams.
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/atualizaflex/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				Double flex = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Double.class);
				try{
					parametro.setParametroDesconto(flex);
					parametro.setParametroDescontoAux(flex);
					this.negocioParametro.atualizaParametro(this.parametro);
					this.negocioParametro.atualizarSaldoFlex(this.parametro);
				}catch(Exception ex){}

				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}

			// Atualizar venda para cliente bloqueado
			try
			{
				// The previous client is shut down before the next one is built; the flex client
				// was already shut down on success.
				httpClient.getConnectionManager().shutdown();
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/clientebloqueado/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				String vendeBloqueado = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), String.class); 					
				try
				{
					negocioPedido.updateVendeclientebloqueado(vendeBloqueado);
				}catch(Exception ex){}
				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber flex";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber flex";
				e.printStackTrace();
			}
			// Receber tipo de rota
			try
			{
				httpClient.getConnectionManager().shutdown();
				httpClient = new DefaultHttpClient(httpParams);
				HttpGet getRequest = new HttpGet("http://"+parametro.getParametroServidorOnline()+":"+porta+"/EVBERAWebService/rest/service/tiporota/"+Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);
				response = httpClient.execute(getRequest);
				BufferedReader br = new BufferedReader(new InputStreamReader( (response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				String output;
				while ((output = br.readLine()) != null) 
				{
					retorno.append(output);
				}
				int tiporota = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), Integer.class);

				httpClient.getConnectionManager().shutdown();

			}catch (ClientProtocolException e) {
				msgretorno = "Erro de protocolo ao receber tipo de rota";
				e.printStackTrace();
			}catch (IOException e) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				e.printStackTrace();
			}

			// Closes the last client, the one created for the route type request.
			httpClient.getConnectionManager().shutdown();

		}catch(Exception ex)
		{
			System.out.println(ex);
			Log.w("ERRO_ENVIO",ex.getMessage());
			msgretorno = "Erro ao enviar dado(s)!";
		}finally{
			// Dismissed on every path so the listener can read bloqueiopedido, pedidoserrados and
			// msgretorno.
			dialog.dismiss();
		}
	}

	/**
	 * Downloads the RCA's messages from mensagens/<rca> and stores each through
	 * ServicoEmail.inserirMensagemRca. The client has no params of its own; the 10-second timeouts
	 * are set on the request. finally shuts the client down and dismisses the dialog, which shows
	 * msgretorno.
	 */
	private void atualizarMensagens() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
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
			// The body is a JSON array of Mensrca. An empty array or a null body sets the
			// no-new-messages text.
			List<Mensrca> listamensrca = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), collectionType);
			
			if (listamensrca != null && listamensrca.size() > 0) {
				// Messages are inserted one by one. A runtime failure partway keeps the earlier
				// ones stored and goes to the caller's catch after finally runs.
				for (Mensrca m : listamensrca) {
					servicoEmail.inserirMensagemRca(m);
				}
				this.msgretorno = "Mensagens Atualizadas!";
			}
			else
			{
				this.msgretorno = "Não existem novas mensagens!";
			}
			
		} catch (ClientProtocolException e) {
			this.msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} catch (IOException e) {
			this.msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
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

		// Only the value t selects active mode (ftp_pasv false); any other value, including f,
		// selects passive.
		if (parametro.getParametroFtpAtivo().equals("t")) {
			intent.putExtra("ftp_pasv", "false");
		} else
			intent.putExtra("ftp_pasv", "true");

		intent.putExtra("command_type", "download");
		intent.putExtra("progress_title", "Baixando arquivos...");
		// The remote path depends on base and RCA: banco b1 and RCA 15 give
		// /Android/evbera_android/b1/RCA15/evbera_erp.zip; without banco the path is
		// /Android/evbera_android/RCA15/evbera_erp.zip.
		if (banco != null && !banco.equals("")) {
			intent.putExtra("remote_file1", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/evbera_erp.zip");
		} else {
			intent.putExtra("remote_file1", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/evbera_erp.zip");
		}

		// The version file is requested only when existeInformacoesDB finds it in the RCA folder,
		// through a separate FTP connection made before the intent is sent.
		if (existeInformacoesDB(parametro)) {
			if (banco != null && !banco.equals("")) {
				intent.putExtra("remote_file2", "/Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
			} else {
				intent.putExtra("remote_file2", "/Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/InformacoesVersaoDB.txt");
			}
		}

		String arquivo = "";
		if (banco != null && !banco.equals("")) {
			// The local folder follows the same banco rule as the remote path and ends with a
			// slash.
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/";
		} else {
			arquivo = Environment.getExternalStorageDirectory() + "/evbera/";
		}

		intent.putExtra("local_folder", arquivo);
		// Returns at once; the download runs in the other app and ends in onActivityResult.
		startActivityForResult(intent, DESCOMPACTAR_BANCO_EVBERA);

	}

	/**
	 * Same intent as the data download, for clientes.zip only and without a version file. The
	 * result comes back under ATUALIZA_CLIENTES.
	 */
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
		startActivityForResult(intent, ATUALIZA_CLIENTES);

	}

	/**
	 * Same intent again for nfce.zip; the result comes back under ATUALIZA_NFCE.
	 */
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
		startActivityForResult(intent, ATUALIZA_NFCE);

	}

	/**
	 * Checks over FTP, on port 21 in passive mode, whether InformacoesVersaoDB.txt is in the RCA
	 * folder. The folder path is appended to the parent of the login directory, created if absent,
	 * and entered; names are compared ignoring case. No match or any failure returns false, and
	 * finally disconnects.
	 */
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
			// The working directory is prefixed: /home/x plus /Android/evbera_android/RCA15 gives
			// /home/x/Android/evbera_android/RCA15.
			directoryName = ftp.printWorkingDirectory() + directoryName;
			// The makeDirectory result is ignored; when the folder already exists, the change of
			// directory below still succeeds.
			ftp.makeDirectory(directoryName);
			ftp.changeWorkingDirectory(directoryName);
			ftp.setFileTransferMode(FTPClient.BINARY_FILE_TYPE);
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

			FTPFile[] arquivos = ftp.listFiles();

			if (arquivos != null && arquivos.length > 0) {
				for (FTPFile arq : arquivos) {
					if (arq.getName().equalsIgnoreCase("InformacoesVersaoDB.txt")) {
						// Returns true without logout; the finally block still disconnects.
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
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Exports the current database through BackupEvbera.exportDB. The receive branches call it
	 * before new files are fetched.
	 */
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

	/**
	 * Downloads /Android/imagens.zip, the same for every base and RCA, into /evbera/ regardless of
	 * banco. DESCOMPACTAR_IMAGENS then unpacks it.
	 */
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
		startActivityForResult(intent, DESCOMPACTAR_IMAGENS);

	}

	/**
	 * Downloads ATUALIZAESTOQUEDB.txt of the RCA into /evbera/, without a base folder, and returns
	 * under ATUALIZA_ESTOQUE.
	 */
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
		startActivityForResult(intent, ATUALIZA_ESTOQUE);
	}

	/**
	 * Downloads alteracao_db.txt into /evbera/modulosfv from the fixed host and login on the lines
	 * below, not from the parameters; only the passive setting comes from parametro.
	 * onActivityResult then runs each line as SQL.
	 */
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

		// startActivityForResult throws ActivityNotFoundException when no app handles the FTP
		// intent, and this catch turns that into a toast.
		try {
			intent.putExtra("local_folder", arquivo);
			startActivityForResult(intent, ATUALIZA_ESTRUTURA_BANCO);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Erro ao atualizar estrutura do banco! Contate o suporte!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Delegates to instalarFV, which installs the APK from /evbera/.
	 */
	private void instalarModulos() {
		instalarFV();
	}

	/**
	 * Extracts evbera_erp.zip into the evbera directory (or its banco subdirectory), then checks the
	 * received parameters and tables. Every failure path ends in restoreDadosEvbera or
	 * restoreDadosEvberaTabelas.
	 */
	private void descompactarEvberaErp() {
		OutputStream os = null;
		InputStream is = null;
		ZipFile zip = null;
	
		// One buffer of TAMANHO_BUFFER bytes is reused for every entry.
		byte[] buffer = new byte[TAMANHO_BUFFER];
		int lidos = 0;
	
		File arquivoCompactado = null;
		File arquivoDb = null;
		File diretorioEvbera = null;
	
		String arquivoCompactadoConcat = Environment
		.getExternalStorageDirectory() + "/evbera/evbera_erp.zip";
		String arquivoDbConcat = Environment.getExternalStorageDirectory()
		+ "/evbera/evbera_erp.db3";
	
		String diretorio = Environment.getExternalStorageDirectory()
		+ "/evbera/";
		
		// A non-empty banco moves all three paths one level down, e.g. banco "x" gives
		// /evbera/x/evbera_erp.zip and /evbera/x/evbera_erp.db3.
		if (banco != null && !banco.equals("")) {
		 arquivoCompactadoConcat = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/evbera_erp.zip";
		
		 arquivoDbConcat = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/evbera_erp.db3";
		
		 diretorio = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/";
		}
		// This toast is created on whatever thread calls the method; onActivityResult reaches it
		// on the UI thread through validarVersaoFV.
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!",
		Toast.LENGTH_LONG).show();

		arquivoCompactado = new File(arquivoCompactadoConcat);
		diretorioEvbera = new File(diretorio);
		arquivoDb = new File(arquivoDbConcat);
		try {
	
		if (!diretorioEvbera.exists()) {
				diretorioEvbera.mkdirs();
		}
	
		zip = new ZipFile(arquivoCompactado);
	
		Enumeration entries = zip.entries();
		// Canonical base path for the containment check; symlinks and . or .. parts are resolved
		// before comparing.
		String caminhoBase = diretorioEvbera.getCanonicalPath();
	
		while (entries.hasMoreElements()) {
				ZipEntry entrada = (ZipEntry) entries.nextElement();
				File saida = new File(diretorioEvbera, entrada.getName());
				String caminhoSaida = saida.getCanonicalPath();
				// An entry resolving outside the target folder stops the whole extraction. Base
				// /s/evbera with entry ../x.db3 resolves to /s/x.db3, which neither equals the
				// base nor starts with /s/evbera/, so a ZipException is thrown and the previous
				// data is restored.
				if (!caminhoSaida.equals(caminhoBase)
						&& !caminhoSaida.startsWith(caminhoBase + File.separator)) {
					throw new ZipException("Entrada do zip fora do diretório de destino: "
							+ entrada.getName());
				}
				// New directory entries only create the folder; every other entry is copied as a
				// file.
				if (entrada.isDirectory() && !saida.exists()) {
					saida.mkdirs();
				} else {
	
						if (!saida.getParentFile().exists()) {
							saida.getParentFile().mkdirs();
						}
	
						try {
							is = zip.getInputStream(entrada);
							os = new FileOutputStream(saida);
	
						
							if (is == null)
								throw new ZipException("Erro ao ler a entrada do zip: "
										+ entrada.getName());
	
							// read returns -1 at the end of the entry, so the loop stops there; a
							// 9000-byte entry is written as 4000, 4000 and 1000.
							while ((lidos = is.read(buffer)) > 0) {
								os.write(buffer, 0, lidos);
							}
	
						} catch (IOException ioe) {
							// A copy failure restores the previous data and shows a toast, then
							// extraction goes on with the next entry.
							restoreDadosEvbera(ioe.getMessage());
							Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!",
									Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
	
			// Fecha os streams de entrada e saída
							if (is != null) {
								try {
									is.close();
									// The zip is deleted once the first entry is closed; the open
									// ZipFile keeps reading later entries, and the success toast
									// appears for each entry.
									arquivoCompactado.delete();
									Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!",
											Toast.LENGTH_LONG).show();
								} catch (Exception ex) {
									restoreDadosEvbera(ex.getMessage());
								}
							}
							if (os != null) {
								try {
									os.close();
								} catch (Exception ex) {
									restoreDadosEvbera(ex.getMessage());
								}
							}
							// Buscando configurações de parâmetro
									try {
										// These probes run after every entry; an exception from
										// the client lookup restores the previous data.
										negocioCliente.retornarTipoCliente("1");
										if (parametro.getParametroDebCredRCA() != null) {
											parametro.getParametroDescSaldoNegativo();
										}
									} catch (Exception ex) {
										restoreDadosEvbera(ex.getMessage());
									}
					}
			}
		}
		} catch (ZipException ze) {
		restoreDadosEvbera(ze.getMessage());
		ze.printStackTrace();
	} catch (IOException ex) {
		restoreDadosEvbera(ex.getMessage());
		ex.printStackTrace();
	} finally {
		// Validation runs only when the zip was opened, even after a failure above.
		if (zip != null) {
			// The cached parametro is replaced by the row from the unpacked database, so later
			// workers use the new server settings.
			parametro = negocioParametro.retornaParametros();
			if (parametro == null) {
				String msg = "Não foi encontrado dados na tabela ParametroDB. Por favor, verifique a exportação!";
				restoreDadosEvberaTabelas(msg);
			} else {
				// For example, codrcaanterior 15 against an unpacked RCA of 16 raises the restore
				// message; porta is re-read either way.
				if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
					String msg = "Dados do RCA recebido diferente do RCA configurado. Será realizado a restauração dos dados anteriores. Solicite nova exportação de dados!";
					restoreDadosEvbera(msg);
				}
				parametro.getParametroDTatualizacao();
				porta = negocioParametro.getPorta();
			}

			UtilsComunicacao uc = new UtilsComunicacao(getApplicationContext());
			// valida banco
			try {
				// Stock and product tables must have data; prices are checked only when
				// validaCliente returns true. Each failure deletes evbera_erp.db3 in the target
				// folder and calls restoreDadosEvberaTabelas.
				if (!uc.validaEstoque()) {
					String msg = "Não foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exportação!";
					if (arquivoDb.exists()) {
						arquivoDb.delete();
					}
					restoreDadosEvberaTabelas(msg);
				}
				if (!uc.validaProduto()) {
					String msg = "Não foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exportação!";
					if (arquivoDb.exists()) {
						arquivoDb.delete();
					}
					restoreDadosEvberaTabelas(msg);
				}
				if (uc.validaCliente()) {
					if (!uc.validaPreco()) {
						String msg = "Não foi encontrado dados na tabela PrecosDB. Por favor, verifique a exportação!";
						if (arquivoDb.exists()) {
							arquivoDb.delete();
						}
						restoreDadosEvberaTabelas(msg);
					}
				}
			} catch (Exception ex) {
				restoreDadosEvbera(ex.getMessage());
			}

			try {
				zip.close();
			} catch (Exception ex) {

			}
		}
	}

}

	/**
	 * Unpacks /evbera/imagens.zip into /evbera/imagens/ on the worker thread started in
	 * onActivityResult; banco plays no part. The zip is closed and deleted in finally, and the
	 * dialog is dismissed, which shows the completion toast.
	 */
	private void descompactarImagens() {

		Toast.makeText(getApplicationContext(), "Descompactando imagens!",
				Toast.LENGTH_LONG).show();

		File zipFile = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + "imagens" + ".zip");
		File diretorio = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + "imagens/");

		ZipFile zip = null;

		InputStream is = null;

		OutputStream os = null;

		byte[] buffer = new byte[TAMANHO_BUFFER];

		try {

			int tamanhoBuffer = 0;
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}

			// The separator is appended so a sibling such as /s/evbera/imagens2 does not pass as
			// inside /s/evbera/imagens.
			String diretorioCanonico = diretorio.getCanonicalPath() + File.separator;

			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();

			while (entries.hasMoreElements()) {

				ZipEntry entry = (ZipEntry) entries.nextElement();

				File arquivo = new File(diretorio, entry.getName());

				// Entradas que apontam para fora do diretório de destino são ignoradas
				if (!arquivo.getCanonicalPath().startsWith(diretorioCanonico)) {
					continue;
				}

				// Diretórios ainda inexistentes são apenas criados
				if (entry.isDirectory() && !arquivo.exists()) {
					arquivo.mkdirs();
					continue;
				} else {
					if (!arquivo.getParentFile().exists()) {
						arquivo.getParentFile().mkdirs();
					}
				}

				try {
					is = zip.getInputStream(entry);

					os = new FileOutputStream(arquivo);

					// A null stream becomes a ZipException, which is an IOException, so it shows
					// the error toast like any other copy failure.
					if (is != null) {
						while ((tamanhoBuffer = is.read(buffer)) > 0) {
							os.write(buffer, 0, tamanhoBuffer);
						}
					} else {
						throw new ZipException("Erro ao ler a entrada do zip: "
								+ entry.getName());
					}
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(),
							"Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
							// The success toast is shown after each entry whose stream opened.
							Toast.makeText(getApplicationContext(),
									"Imagens baixadas com sucesso!",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
						}
					}
					if (os != null) {
						try {
							os.close();
						} catch (Exception e) {
						}
					}
				}
			}

		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
					// The zip is deleted only after it is closed, unlike in the data and client
					// unzips.
					zipFile.delete();
				} catch (Exception e) {
				}
			}
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Reports the data update to the server and then refreshes several settings. It posts m as the
	 * only motive to envio, then fetches flex, the blocked-client sale flag, sale rules and the
	 * route type, and finally calls atualizarPerDesc. All requests use 7-second timeouts. A
	 * failure of the first post skips every refresh; the later steps have their own catches.
	 */
	private void enviarmensagematualizacaodados() {
		m.setCliente(parametro.getParametroNome());
		// codcli and codrca both get the RCA code.
		m.setCodcli(Long.parseLong(String.valueOf(parametro
				.getParametroCodRca())));
		m.setCodrca(Long.parseLong(String.valueOf(parametro
				.getParametroCodRca())));
		// Today's date is formatted by formataData_yyyy_mm_dd2 and parsed back by formataData22 to
		// give the attendance date.
		String data = Utils.formataData_yyyy_mm_dd2(new Date());
		m.setDataatendimento(Utils.formataData22(data));
		m.setObservacao("ATUALIZOU DADOS DO FORÇA DE VENDAS");

		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 7000);
			HttpConnectionParams.setSoTimeout(httpParams, 7000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() + ":" + porta
					+ "/EVBERAWebService/rest/service/envio");
			postRequest.setParams(httpParams);
			HttpGet getRequest;

			// The envio object from NegocioPedido serves only as a container: its order and
			// pre-registration lists are replaced by empty lists, so only the motive is sent.
			pedidoEnvio = negocioPedido.retornaObjetoEnvio("1");

			List<Motivoatendimento> lista = new ArrayList<Motivoatendimento>();
			lista.add(m);

			pedidoEnvio.setListaDePedidos(new ArrayList<>());
			pedidoEnvio.setListaPrecaCadastros(new ArrayList<>());
			pedidoEnvio.setListaMotivos(lista);
			pedidoEnvio.setCodRCA(parametro.getParametroCodRca());

			Gson gson = new GsonBuilder().serializeNulls()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
			String json = gson.toJson(pedidoEnvio);

			StringEntity inputEnvio = new StringEntity(json, "UTF-8");

			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");

			postRequest.setHeader("Content-Type",
					"application/json; charset=UTF-8");
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient.execute(postRequest);
			// A status other than 200 or 201 throws to the outer catch, which prints it, so none
			// of the refreshes below run.
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			String output;
			StringBuilder saida = new StringBuilder();
			while ((output = br.readLine()) != null) {
				saida.append(output);
			}

			try {
				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizaflex/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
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

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber flex";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber flex";
				eio.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

			try {
				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/clientebloqueado/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}

				String vende = new GsonBuilder().serializeNulls().create()
						.fromJson(retorno.toString(), String.class);
				try {

					negocioPedido.updateVendeclientebloqueado(vende);

				} catch (Exception e) {
				}

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber flex";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber flex";
				eio.printStackTrace();
			}

			try {
				httpClient = new DefaultHttpClient(httpParams);
				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/regras");
				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				this.retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					this.retorno.append(output);
				}

				Type collectionType = new TypeToken<List<Regiaofv>>() {
				}.getType();

				List<Regiaofv> listaregras = (List<Regiaofv>) new GsonBuilder()
						.serializeNulls().create().fromJson(this.retorno.toString(),
								collectionType);

				// Rules are replaced only when the list has entries: all stored rules are deleted,
				// then one Regra is inserted per region, plan and charge. One region with two
				// plans of three charges each gives six rows. An empty or null list keeps the old
				// rules and sets the error text.
				if (listaregras != null && listaregras.size() > 0) {
					try {

						negocioPedido.deleteRegras();

					} catch (Exception e) {
					}

					for (Regiaofv re : listaregras) {
						for (Planofv p : re.getLista()) {
							for (Cobrancafv c : p.getLista()) {
								Regra r = new Regra();
								r.setNumregiao(re.getNumregiao());
								r.setCodplpag(p.getCodplpag());
								r.setCodcob(c.getCodcob());
								negocioPedido.inserirRegra(r);
							}
						}
					}
				} else {
					msgretorno = "Erro ao atualizar regras de venda!";
				}

			} catch (Exception e1) {
				msgretorno = "Erro ao atualizar regras de venda!";
			}

			httpClient.getConnectionManager().shutdown();

			int tiporota = 0;
			try {

				httpClient = new DefaultHttpClient(httpParams);

				getRequest = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/tiporota/"
						+ (Long.parseLong(String.valueOf(parametro
								.getParametroCodRca()))));

				getRequest.addHeader("accept", "application/json");
				getRequest.setParams(httpParams);

				response = httpClient.execute(getRequest);
				br = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));
				StringBuilder retorno = new StringBuilder();
				while ((output = br.readLine()) != null) {
					retorno.append(output);
				}

				// The route type is stored through updateTiporota and copied to the field; a
				// storage failure leaves the field unchanged.
				tiporota = new GsonBuilder().serializeNulls().create()
						.fromJson(retorno.toString(), Integer.class);
				try {

					negocioPedido.updateTiporota(tiporota);
					this.tiporota = tiporota;

				} catch (Exception e) {
				}

				httpClient.getConnectionManager().shutdown();

			} catch (ClientProtocolException eProtocolo) {

				msgretorno = "Erro de protocolo ao receber tipo de rota";
				eProtocolo.printStackTrace();
			} catch (IOException eio) {
				msgretorno = "Erro de conexão ao receber tipo de rota";
				eio.printStackTrace();
			}

			httpClient.getConnectionManager().shutdown();

			try{
				// Per. Desc refresh; its exceptions are dropped, and it sets msgretorno itself.
				atualizarPerDesc();
			}catch(Exception e){
				
			}

		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			// Dismissed only when showing; the dialog's listener from onActivityResult then
			// deletes old reasons and sets result 7.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * Handles each started activity by request code alone. resultCode and data are not read, so
	 * each branch either checks for the downloaded file on disk or simply proceeds. Several
	 * branches open a new dialog and run the import on a worker thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// MODULOS FV
		case INSTALAR_FV:
			// The module branch looks for the APK under /evbera/modulosfv/; if the file is absent
			// it only shows a toast.
			String arquivo2 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
			File file2 = new File(arquivo2);
			try {
				if (file2.exists()) {
					instalarModulos();
				} else {
					Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
				}
			} catch (Exception e) {
			}
			break;
		// DADOS FV
		case DESCOMPACTAR_BANCO_EVBERA:
			try {
				// validarVersaoFV reads the version file, may open the update screen, and unpacks
				// evbera_erp.zip; an exception restores the previous data. The finally block runs
				// in every case.
				validarVersaoFV();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				try {
					// Writes carregar true into the CARREGARPRODUTOS preferences file, opened with
					// MODE_MULTI_PROCESS.
					SharedPreferences sharedPref = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putBoolean("carregar", true);
					editor.commit();
				} catch (Exception ex) {
				}

				try {
					Long numpedrca = negocioParametro.retornaNumPedRCA();
					String versaoexp = negocioParametro.retornarVersaoExp();
					tvversaoexp.setText("Versão Exp.: " + versaoexp);

					// When the RCA's order number from the new parameters exceeds the local
					// counter, the counter becomes that number plus one; 300 against 250 gives
					// 301.
					if (numpedrca > negocioPedido.retornaNumPedFV())
						negocioPedido.insertNumPed(numpedrca + 1);
				} catch (Exception ex) {
				}

				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Date dataFinal = new Date();
							Calendar calendarData = Calendar.getInstance();
							calendarData.setTime(dataFinal);
							int numeroDiasParaSubtrair = -6;
							// DAY_OF_MONTH and DATE are the same Calendar field, so this matches
							// the six-day cutoff used in atualizarRotas.
							calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
							Date dataInicial = calendarData.getTime();
							negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
							// Result code 7 is set when the dialog closes, after the update notice
							// has been sent.
							setResult(7);
						} catch (Exception ex) {
						}
					}
				});

				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando dados");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							// The parameter row is reloaded because the unpacked database replaced
							// it, and the update notice needs the new server and RCA.
							parametro = negocioParametro.retornaParametros();
							enviarmensagematualizacaodados();
						} catch (Exception ex) {
						} finally {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}
				};
				thread.start();
			}
			break;
		// ALTERAÇÃO DE BANCO SQL
		case ATUALIZA_ESTRUTURA_BANCO:
			String arquivo3 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/alteracao_db.txt";
			File file3 = new File(arquivo3);
			try {
				// Each line of alteracao_db.txt is run as SQL on the UI thread; if the file is
				// absent nothing happens.
				if (file3.exists()) {
					executaTxtSql(file3);
				}
			} catch (Exception e) {
			}
			break;
		// IMAGENS
		case DESCOMPACTAR_IMAGENS:
			try {
				// The images unzip gets its own dialog; descompactarImagens dismisses it, and the
				// listener shows the completion toast.
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Descompactando imagens!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Imagens descompactados!");
						} catch (Exception ex) {
						}
					}
				});
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							descompactarImagens();
						} catch (Exception ex) {
						}
					}
				};
				thread.start();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Falha na conexão para baixar imagens", Toast.LENGTH_LONG).show();
				Log.e("WebService", e.toString());
			}
			break;
		// ESTOQUE: LE O ARQUIVO ATUALIZAESTOQUEDB.TXT E DEPOIS O APAGA
		case ATUALIZA_ESTOQUE:
			final File f = new File(Environment.getExternalStorageDirectory() + "/evbera/ATUALIZAESTOQUEDB.txt");
			// Runs only when ATUALIZAESTOQUEDB.txt arrived. The worker reads it line by line,
			// deletes it and dismisses the dialog, whose listener shows Estoque atualizado!.
			if (f.exists()) {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando estoque");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Estoque atualizado!");
						} catch (Exception ex) {
						}
					}
				});
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							String linha;
							BufferedReader in;
							try {
								in = new BufferedReader(new FileReader(f));
								while (in.ready()) {
									linha = in.readLine();
									String campo[] = linha.split(";");
								} // while

								in.close();
								try {
									f.delete();
								} catch (Exception ex) {
									dialog.dismiss();
								}
							} catch (IOException e) {
								dialog.dismiss();
							}
						} catch (Exception ex) {
							dialog.dismiss();
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// ATUALIZAR CLIENTES
		case ATUALIZA_CLIENTES:
			try {
				// The zip is unpacked on the UI thread before the dialog is created; the text
				// files are then imported on the worker below.
				descompactarClientes();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
						} catch (Exception ex) {
						}
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando clientes");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							// Parameters are reloaded before atualizarClientes reads and deletes
							// the client text files.
							parametro = negocioParametro.retornaParametros();
							atualizarClientes();
						} catch (Exception ex) {
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// ATUALIZAR DADOS NFC-E
		case ATUALIZA_NFCE:
			try {
				// Same sequence for NFC-e: unzip on the UI thread, then atualizarNFCE on a worker.
				descompactarNFCe();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
						} catch (Exception ex) {
						}
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando NFC-e");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							parametro = negocioParametro.retornaParametros();
							atualizarNFCE();
						} catch (Exception ex) {
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// APK
		case INSTALAR_FV_NOVO:
			String arquivo6 = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
			File file6 = new File(arquivo6);
			try {
				// Installs from /evbera/CEFASFV.apk when that file is present; otherwise only a
				// toast is shown.
				if (file6.exists())
					instalarFV();
				else
					Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
			} catch (Exception e) {
			}
			break;
		// FECHAR A TELA
		case 99:
			// Request 99 belongs to the installer started by instalarFV; its return closes this
			// screen.
			finish();
			break;
		}
	}

	/**
	 * Unpacks clientes.zip from /evbera/ or the base folder into that same folder. Entries outside
	 * the folder are skipped rather than stopping the extraction; copy failures restore the
	 * previous data and go on. If the zip is absent, a toast is the only effect.
	 */
	private void descompactarClientes() {
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
		File file;
		File diretorio;
		if (banco == null || banco.equals("")) {
			file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/");
		} else {
			file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/");
		}
		if (file != null && file.exists()) {
			InputStream is = null;
			OutputStream os = null;
			byte[] buffer = new byte[TAMANHO_BUFFER];
			ZipFile zip = null;
			try {
				if (!diretorio.exists())
					diretorio.mkdirs();

				zip = new ZipFile(file);

				for (Enumeration entradas = zip.entries(); entradas.hasMoreElements();) {
					ZipEntry entrada = (ZipEntry) entradas.nextElement();

					File arquivo = new File(diretorio, entrada.getName());

					// Uses estaDentroDoDiretorio, so an entry such as ../a.txt is passed over
					// while the rest are still extracted.
					if (!estaDentroDoDiretorio(diretorio, arquivo))
						continue;

					if (entrada.isDirectory() && !arquivo.exists()) {
						arquivo.mkdirs();
						continue;
					}

					if (!arquivo.getParentFile().exists())
						arquivo.getParentFile().mkdirs();

					try {
						is = zip.getInputStream(entrada);
						os = new FileOutputStream(arquivo);

						if (is == null)
							throw new ZipException("Erro ao ler a entrada do zip: " + entrada.getName());

						for (int bytesLidos; (bytesLidos = is.read(buffer)) > 0;) {
							os.write(buffer, 0, bytesLidos);
						}

					} catch (IOException e2) {
						restoreDadosEvbera(e2.getMessage());
						Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
						e2.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();

								// The zip file is deleted after the first entry is closed; ZipFile
								// keeps its open handle, so later entries still read.
								file.delete();
								Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage());
							}
						}
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage());
							}
						}
					}
				}

			} catch (ZipException e) {
				restoreDadosEvbera(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				restoreDadosEvbera(e.getMessage());
				e.printStackTrace();
			} finally {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "Não foi possível Atualizar Clientes!!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when arquivo resolves to diretorio itself or to a path under it. The separator is added
	 * to the base before the prefix test, so /s/evbera2/a.txt is not taken as inside /s/evbera,
	 * while /s/evbera/a.txt is.
	 */
	private static boolean estaDentroDoDiretorio(File diretorio, File arquivo) throws IOException {
		String base = diretorio.getCanonicalPath();
		String destino = arquivo.getCanonicalPath();
		return destino.equals(base) || destino.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

    //descompacta o arquivo da NFC-e
  	private void descompactarNFCe() {
  	
  		// Unpacks nfce.zip from /evbera/ or the base folder into that folder. An entry outside the
  		// folder throws and stops the whole extraction, restoring the previous data, whereas the
  		// clients unzip skips such entries. If the zip is absent, only a toast is shown.
  		File arquivoZip;
  		File diretorio;
  	
  		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
  		
  		if (null != banco && !banco.equals("")){
  			arquivoZip = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/nfce.zip");
  			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/");
  		} else{
  			arquivoZip = new File(Environment.getExternalStorageDirectory() + "/evbera/nfce.zip");
  			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/");
  		}
  		
  		if(arquivoZip != null && arquivoZip.exists()) {	
  		
  		OutputStream out = null;
  		InputStream inputStream = null;
		ZipFile zipFile = null;
	  
			try {
				if(!diretorio.exists()) {
					diretorio.mkdirs();
				}
				zipFile = new ZipFile(arquivoZip);
				byte [] buffer = new byte[TAMANHO_BUFFER];
				for(Enumeration e = zipFile.entries(); e.hasMoreElements();) {
				  ZipEntry entry = (ZipEntry)e.nextElement();
				  File file = new File(diretorio,entry.getName());
				  // dentroDoDiretorio applies the same canonical-path rule as
				  // estaDentroDoDiretorio.
				  if(!dentroDoDiretorio(diretorio, file))
				    	throw new ZipException("Entrada do zip fora do diretorio de destino: "+entry.getName());
				  // so cria diretorios que ainda nao existem; os demais casos sao gravados como arquivo
				  if(entry.isDirectory() && !file.exists()) {
				    	file.mkdirs();
				  } else {  
					    if (!file.getParentFile().exists())
					    	file.getParentFile().mkdirs();
					    try {
					    	inputStream = zipFile.getInputStream(entry);
					    	out = new FileOutputStream(file);
					    	if(inputStream == null)
					    		throw new ZipException("Erro ao ler a entrada do zip: "+entry.getName());	  					    	
					    	int bytesRead =0;
					    	while( (bytesRead = inputStream.read(buffer)) > 0) 
					    		out.write(buffer, 0, bytesRead);
					    } catch (IOException ioex) {
					    	restoreDadosEvbera(ioex.getMessage());
					    	Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
					    	ioex.printStackTrace();
					    } finally {
					    	try {
						    	if(inputStream != null) {
						    		inputStream.close();
						    		// Deleted after the first entry's stream closes; later entries
						    		// still read from the open ZipFile.
						    		arquivoZip.delete();
						    		Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!", Toast.LENGTH_LONG).show();
						    	}
					    	} catch(Exception ex){restoreDadosEvbera(ex.getMessage());}
					    	try {
						    	if(out != null)
						    		out.close();
					    	} catch(Exception ex){restoreDadosEvbera(ex.getMessage());}
					    }
				  }
				}
			} catch (ZipException zipex) { 
				restoreDadosEvbera(zipex.getMessage());
				zipex.printStackTrace(); 
			} catch (IOException ioex) { 
				restoreDadosEvbera(ioex.getMessage());
				ioex.printStackTrace();
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException ioex) {
					}
				}
			}
  	  	} else {
  	  		Toast.makeText(getApplicationContext(), "N\u00e3o foi poss\u00edvel Atualizar a NFC-e!!", Toast.LENGTH_LONG).show();
  	  	}
  	  	
  	}

  	//verifica se o arquivo fica dentro do diretorio informado
  	private static boolean dentroDoDiretorio(File diretorio, File file) throws IOException {
  		// Same containment rule as estaDentroDoDiretorio: the path must equal the base or lie
  		// under the base plus separator. /s/evbera/nfce.txt passes and /s/evbera-old/x does not.
  		String base = diretorio.getCanonicalPath();
  		String alvo = file.getCanonicalPath();
  		String prefixo = base.endsWith(File.separator) ? base : base + File.separator;
  		return alvo.equals(base) || alvo.startsWith(prefixo);
  	}

    //Leitor TXT para atualização de Clientes e Inativos
	private void atualizarClientes(){
		
		// Imports ClientesExpDB.txt and ClientesInativosExpDB.txt from /evbera/ or the base
		// folder, one semicolon-separated line per client, and deletes each file after it is fully
		// read. An I/O error skips the rest of that file and keeps it; a bad number throws out of
		// the method to the worker's catch.
		File txtclientes;
		File txtinativos;
		
		if (null != banco && !banco.equals("")){
			txtclientes = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/ClientesExpDB.txt");
			txtinativos = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/ClientesInativosExpDB.txt");
		} else{
		    txtclientes = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesExpDB.txt");
		    txtinativos = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesInativosExpDB.txt");
		}
		
		if (txtclientes != null && txtclientes.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(txtclientes));			
			
				// in.ready reports buffered input, so reading continues while the file still has
				// bytes.
				while (in.ready()) {
					String linha = in.readLine();
					// split with limit -1 keeps trailing empty fields, so a line ending in several
					// semicolons still yields all 37 fields, indexes 0 to 36. A shorter line
					// throws ArrayIndexOutOfBoundsException.
					String[] txtcli = linha.split(";", -1);
					Clientefv cliente = new Clientefv();
					
					// The code field must be numeric; unlike the other numeric fields it has no
					// empty-to-zero fallback.
					cliente.setClienteCodigo(Integer.valueOf(txtcli[0]));
					cliente.setClienteNome(txtcli[1]);
					cliente.setClienteFantasia(txtcli[2]);
					cliente.setClienteCpfcnpj(txtcli[3]);
					cliente.setClienteEndereco(txtcli[4]);
					cliente.setClienteBairro(txtcli[5]);
					cliente.setClienteCidade(txtcli[6]);
					cliente.setClienteEstado(txtcli[7]);
					cliente.setClienteCep(txtcli[8]);
					// Empty numeric fields become 0: an empty field 9 gives praca 0, and 12.5 in
					// field 13 gives a limit of 12.5.
					cliente.setCodpraca(Long.valueOf(txtcli[9]==null||txtcli[9].equals("")?"0":txtcli[9]));
					cliente.setClienteCodCob(txtcli[10]);
					cliente.setClienteCodPlPag(Integer.valueOf(txtcli[11]==null||txtcli[11].equals("")?"0":txtcli[11]));
					cliente.setClienteContato(txtcli[12]);
					cliente.setClienteLimite(Double.valueOf(txtcli[13]==null||txtcli[13].equals("")?"0":txtcli[13]));
					cliente.setClienteDisponivel(Double.valueOf(txtcli[14]==null||txtcli[14].equals("")?"0":txtcli[14]));
					cliente.setClienteDesconto(Double.valueOf(txtcli[15]==null||txtcli[15].equals("")?"0":txtcli[15]));
					cliente.setClienteBloq(txtcli[16]);
					cliente.setClienteTipoVenda(Integer.valueOf(txtcli[17]==null||txtcli[17].equals("")?"0":txtcli[17]));
					cliente.setClienteDtUltCompra(txtcli[18]);
					cliente.setClientesDtAtualizacao(txtcli[19]);
					cliente.setClienteTelefone(txtcli[20]);
					cliente.setClienteTelefone2(txtcli[21]);
					cliente.setClientePerDesc2(Double.valueOf(txtcli[22]==null||txtcli[22].equals("")?"0":txtcli[22]));
					cliente.setClientePerDesc3(Double.valueOf(txtcli[23]==null||txtcli[23].equals("")?"0":txtcli[23]));
					cliente.setClientePerDesc4(Double.valueOf(txtcli[24]==null||txtcli[24].equals("")?"0":txtcli[24]));
					cliente.setClientePerDesc5(Double.valueOf(txtcli[25]==null||txtcli[25].equals("")?"0":txtcli[25]));
					cliente.setClienteIE(txtcli[26]);
					cliente.setEmail(txtcli[27]);
					cliente.setClienteVlMaxVendapf(Double.valueOf(txtcli[28]==null||txtcli[28].equals("")?"0":txtcli[28]));
					cliente.setClienteTipoFJ(txtcli[29]);
					cliente.setClienteObs(txtcli[30]);
					cliente.setClienteCobrarJuro(txtcli[31]);
					cliente.setClienteCobrarMulta(txtcli[32]);
					cliente.setClienteLatitude(Double.valueOf(txtcli[33]==null||txtcli[33].equals("")?"0":txtcli[33]));
					cliente.setClienteLongitude(Double.valueOf(txtcli[34]==null||txtcli[34].equals("")?"0":txtcli[34]));
					cliente.setClienteTipoTribut(txtcli[35]);
					cliente.setClienteUsaTribPF(txtcli[36]);
					
					// Each line is saved as soon as it is parsed, so a failure midway keeps the
					// rows already saved.
					negocioCliente.persistirCliente(cliente);
				   }in.close();
				   try {
				    	if(txtclientes != null) 
				    		txtclientes.delete();
		    	    } catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
		// Inactive clients use only fields 0 to 25 and are saved through persistirClienteInativo.
		if (txtinativos != null && txtinativos.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(txtinativos));			
			
				while (in.ready()) {
					String linha = in.readLine();
					String[] txtcli = linha.split(";", -1);
					Clientefv cliente = new Clientefv();
					
					cliente.setClienteCodigo(Integer.valueOf(txtcli[0]));
					cliente.setClienteNome(txtcli[1]);
					cliente.setClienteFantasia(txtcli[2]);
					cliente.setClienteCpfcnpj(txtcli[3]);
					cliente.setClienteEndereco(txtcli[4]);
					cliente.setClienteBairro(txtcli[5]);
					cliente.setClienteCidade(txtcli[6]);
					cliente.setClienteEstado(txtcli[7]);
					cliente.setClienteCep(txtcli[8]);
					cliente.setCodpraca(Long.valueOf(txtcli[9]==null||txtcli[9].equals("")?"0":txtcli[9]));
					cliente.setClienteCodCob(txtcli[10]);
					cliente.setClienteCodPlPag(Integer.valueOf(txtcli[11]==null||txtcli[11].equals("")?"0":txtcli[11]));
					cliente.setClienteContato(txtcli[12]);
					cliente.setClienteLimite(Double.valueOf(txtcli[13]==null||txtcli[13].equals("")?"0":txtcli[13]));
					cliente.setClienteDisponivel(Double.valueOf(txtcli[14]==null||txtcli[14].equals("")?"0":txtcli[14]));
					cliente.setClienteDesconto(Double.valueOf(txtcli[15]==null||txtcli[15].equals("")?"0":txtcli[15]));
					cliente.setClienteBloq(txtcli[16]);
					cliente.setClienteTipoVenda(Integer.valueOf(txtcli[17]==null||txtcli[17].equals("")?"0":txtcli[17]));
					cliente.setClienteDtUltCompra(txtcli[18]);
					cliente.setClientesDtAtualizacao(txtcli[19]);
					cliente.setClienteTelefone(txtcli[20]);
					cliente.setClienteTelefone2(txtcli[21]);
					cliente.setClientePerDesc2(Double.valueOf(txtcli[22]==null||txtcli[22].equals("")?"0":txtcli[22]));
					cliente.setClientePerDesc3(Double.valueOf(txtcli[23]==null||txtcli[23].equals("")?"0":txtcli[23]));
					cliente.setClientePerDesc4(Double.valueOf(txtcli[24]==null||txtcli[24].equals("")?"0":txtcli[24]));
					cliente.setClientePerDesc5(Double.valueOf(txtcli[25]==null||txtcli[25].equals("")?"0":txtcli[25]));
					
					negocioCliente.persistirClienteInativo(cliente);
				   }in.close();
				   try {
				    	if(txtinativos != null)
				    		txtinativos.delete();
			    	} catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
	}


	//Ler TXT NFCE
	private void atualizarNFCE(){
		
		// Both NFC-e tables are emptied first, so a table whose text file is absent stays empty
		// after this run. Each file is then read line by line and deleted after a complete read.
		negocioCliente.deletarNFsaidMov("NfsaidNfceDB"); 
		negocioCliente.deletarNFsaidMov("MovimentacaoNfceDB");
		
		File nfsaid;
		File movimentacao;
		
		if (null != banco && !banco.equals("")){
			nfsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/NfsaidNfceDB.txt");
			movimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/MovimentacaoNfceDB.txt");
		} else{
		    nfsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/NfsaidNfceDB.txt");
		    movimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/MovimentacaoNfceDB.txt");
		}
		
		if (nfsaid != null && nfsaid.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(nfsaid));			
			
				while (in.ready()) {
					String linha = in.readLine();
					// split without a limit drops trailing empty fields, so the last field, index
					// 16, must be non-empty for the line to parse. Numeric fields must be
					// non-empty too, since an empty string does not parse as a number.
					String[] txtnf = linha.split(";");
					NfsaidNFCE notafiscal = new NfsaidNFCE();
					
					// Fields 0 to 16 map in order to the setters below, from numvenda to impresso.
					notafiscal.setNumvenda(Long.valueOf(txtnf[0]==null?"0":txtnf[0]));
					notafiscal.setNumnota(Long.valueOf(txtnf[1]==null?"0":txtnf[1]));
					notafiscal.setEspecie(txtnf[2]);
					notafiscal.setDtemissao(txtnf[3]);
					notafiscal.setCodcli(Long.valueOf(txtnf[4]==null?"0":txtnf[4]));
					notafiscal.setTipo(txtnf[5]);
					notafiscal.setNumcx(txtnf[6]);
					notafiscal.setCodcob(txtnf[7]);
					notafiscal.setVltotal(Double.valueOf(txtnf[8]==null?"0":txtnf[8]));
					notafiscal.setCodplpag(Long.valueOf(txtnf[9]==null?"0":txtnf[9]));
					notafiscal.setDescpgto(txtnf[10]);
					notafiscal.setCliente(txtnf[11]);
					notafiscal.setNumcupom(Long.valueOf(txtnf[12]==null?"0":txtnf[12]));
					notafiscal.setNumped(Long.valueOf(txtnf[13]==null?"0":txtnf[13]));
					notafiscal.setNfe(txtnf[14]);
					notafiscal.setCodfilial(txtnf[15]);
					notafiscal.setImpresso(txtnf[16]);
					
					negocioCliente.persistirNFCE(notafiscal);
				   }in.close();
				   try {
				    	if(nfsaid != null) 
				    		nfsaid.delete();
		    	    } catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
		if (movimentacao != null && movimentacao.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(movimentacao));			
			
				while (in.ready()) {
					String linha = in.readLine();
					// Movement lines need ten fields, indexes 0 to 9; as above, split drops
					// trailing empty fields.
					String[] txtmov = linha.split(";");
					MovimentacaoNFCE movim = new MovimentacaoNFCE();
					
					movim.setNumvenda(Long.valueOf(txtmov[0]==null?"0":txtmov[0]));
    				movim.setCodprod(Long.valueOf(txtmov[1]==null?"0":txtmov[1]));
    				movim.setEmbalagem(txtmov[2]);
    				movim.setUnidade(txtmov[3]);
    				movim.setDescricao(txtmov[4]);
    				movim.setQtcont(Double.valueOf(txtmov[5]==null?"0":txtmov[5]));
    				movim.setPvenda(Double.valueOf(txtmov[6]==null?"0":txtmov[6]));
    				movim.setSubtot(Double.valueOf(txtmov[7]==null?"0":txtmov[7]));
    				movim.setSeq(Integer.valueOf(txtmov[8]==null?"0":txtmov[8]));
    				movim.setNumnota(Long.valueOf(txtmov[9]==null?"0":txtmov[9]));
    				
    				negocioCliente.persistirMovimentacao(movim);
				   }in.close();
				   try {
				    	if(movimentacao != null)
				    		movimentacao.delete();
			    	} catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
	}
	
		
	//Instala o aplicativo CEFASFV
	private void instalarFV() {
		
		// Opens the system installer for /evbera/CEFASFV.apk with request code 99. Because the
		// intent carries FLAG_ACTIVITY_NEW_TASK, Android reports a cancelled result for it right
		// away, so case 99 in onActivityResult finishes this screen without waiting for the
		// install.
		File file = new File(Environment.getExternalStorageDirectory()+"/evbera/CEFASFV.apk");
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		
	    startActivityForResult(intent, 99);
		
		Toast.makeText(this, "Instalando CEFASFV", Toast.LENGTH_LONG).show();
		
		// INSTALL_NON_MARKET_APPS is read with default 0; a 0 opens the security settings after
		// the installer so the user can allow unknown sources.
		int result = android.provider.Settings.Secure.getInt(this.getContentResolver(), android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
		if (result == 0){
		
		    Intent itSettings = new Intent();
		    itSettings.setAction(Settings.ACTION_SECURITY_SETTINGS);
		    
		    Toast.makeText(getApplicationContext(), "Ative a op\u00e7\u00e3o: Fontes Desconhecidas e pressione voltar!", Toast.LENGTH_LONG).show();
		    
		    startActivity(itSettings);
		}
	}
	
	//Verifica se existe uma nova versão do CEFASFV
	private void validarVersaoFV() throws IOException {

		// Chooses between the update screen and a plain unzip, based on InformacoesVersaoDB.txt.
		// The last non-empty line is split on semicolons, and its second field is the new version:
		// A;2.1 gives 2.1, while a single field gives none. With a newer version the info is
		// stored and AtualizacaoActivity opens with result 33; the data is unzipped first only
		// when the parameter name is empty. Otherwise the data is unzipped and N is stored. The
		// file is deleted at the end; without it the data is simply unzipped.
		File arquivo;
		
		if (null != banco && !banco.equals("")){
			arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/InformacoesVersaoDB.txt");
		} else{
		    arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");
		}
		
		String[] verifversao = null;
		
		if (arquivo.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(arquivo));
			String linha = "";
			
			while (in.ready()) {
				linha = in.readLine();
				if (null != linha && !linha.equals("")) {
					 verifversao = linha.split(";");
				}
			}
			in.close();

			String novaversao = "";

			if (null != verifversao) {
				String versao = verifversao[0];
				if (verifversao.length > 1)
					novaversao = verifversao[1];
			}
			
			// The text null counts as no version, the same as empty.
			if (null != novaversao && !novaversao.equals("null") && !novaversao.equals("")){
				
				String versaoatual = inf.versionName;
				
				// A positive compararVersoes result means the announced version is taken as newer
				// than the installed versionName.
				if (Utils.compararVersoes(novaversao, versaoatual) > 0) {

					Parametro parametro = negocioParametro.retornaParametros();
					
					if (null != parametro.getParametroNome() && !parametro.getParametroNome().equals("")) {
					
						negocioParametro.atualizarInformacoesVersao("S", novaversao, "N", null);
						
						Intent intet = new Intent(this,AtualizacaoActivity.class);
						Bundle dados = new Bundle();
						dados.putString("novaversao", novaversao);
						
						intet.putExtras(dados);
						
						// Result 33 is set before this screen finishes, so the caller receives it.
						this.setResult(33);
						startActivity(intet);
						this.finish();
					} else {
						
						descompactarEvberaErp();

						negocioParametro.atualizarInformacoesVersao("S", novaversao, "N",null);

						Intent intet = new Intent(this,AtualizacaoActivity.class);
						Bundle dados = new Bundle();
						dados.putString("novaversao", novaversao);

						intet.putExtras(dados);

						this.setResult(33);
						startActivity(intet);
						this.finish();
					}
					
				} else {
					
					descompactarEvberaErp();
					
			       	negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
				
			} else {
				
				descompactarEvberaErp();
			    
			    negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			
			arquivo.delete();
		} else
			descompactarEvberaErp();
	}

	//Executa cada linha do arquivo como comando SQL no banco
		public void executaTxtSql(File sqltxt) {

			// Runs every line of the file, blank ones included, through execUpdateTable in file
			// order, then shows a success toast. An I/O error stops at that line; lines already
			// run stay applied.
			try {
				BufferedReader in = new BufferedReader(new FileReader(sqltxt));

				while (in.ready()) {
					String linha = in.readLine();
					
					negocioParametro.execUpdateTable(linha);
					
				}
				
				in.close();
				
				Utils.showToast(this, "Estrutura do banco atualizada com sucesso!");
				
			} catch (IOException e) {
				e.printStackTrace();
            } finally {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                }
			}
		}

	/**
	 * método para confirmar ação com o usuário
	 * @param titulo
	 * @param texto
	 * @param objetoEnvio (mapeamento para envio ao servidor)
	 */
	public void confirmacao(String titulo, String texto,
			final ObjetoEnvio objetoEnvio) {
		// Asks for confirmation. On Sim it shows a progress dialog and, on a worker thread,
		// fetches this RCA's returns through HttpURLConnection at the fixed port 9595, storing
		// each return and each item return. bok picks the toast when the progress dialog closes;
		// Não only closes the question.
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

								// The port here is the literal 9595, not porta.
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
									// Item returns come from getListaItensAux and are stored after
									// all order returns.
									for (RetornoItem ri : pedidoRetorno.getListaItensAux()) {
										negocioPedido.inserirRetornoItem(ri);
									}
								}
								else{

									bok = false;
								}
								// The progress dialog is dismissed on success and in the catch;
								// its listener then reports from bok, which keeps its earlier
								// value after an exception.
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

		// Plain alert with a single Ok button; the full send uses it to refuse sending while route
		// clients lack an order or a reason.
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

		// Stores the alert in dialogCapatacaoPedido. retornoErrosPedidos uses the same field, so
		// when both open after a send the field holds the later one while both stay on screen.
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

		// Same alert as retornoServidor, used for the order-error messages and the merge check.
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
		
	
		// Deletes the module APK under /evbera/modulosfv/ when the screen is destroyed; the copy
		// under /evbera/ used by instalarFV is left in place.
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

		// Online only when an active network exists and reports both connected and available;
		// getActiveNetworkInfo is called once for each check.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable());
	}

	/**
	 * método para verificar a disponibilidade do GPS e o cálculo da latitude e longitude
	 */
	public void verificaGps() {
		// Builds a new GPSTracker on each call. With a location it copies latitude and longitude
		// into m; otherwise it asks for location settings only when usaGPS is S.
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
	
	/**
	 * Location callbacks that keep m's coordinates current and show a toast when a provider is
	 * switched off or on.
	 */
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
		// Calendar numbers Sunday 1 and Monday 2, while this method returns Monday 1 through
		// Sunday 7; a Sunday yields 7, not 1.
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
	
	
	/**
	 * Fetches this RCA's order returns with a POST to atRetorno whose body is the RCA as a bare
	 * JSON number. Each return is stored; status F moves its order to A for PEDIDO ESPERANDO
	 * LIBERAÇÃO, otherwise E. The success text is set even when the reply parsed to null, and bok
	 * false tells the two cases apart. finally dismisses the dialog.
	 */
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

			// The body is just the integer RCA, e.g. 15, serialized as JSON.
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

					// The order is looked up by the Android number carried in the return's key.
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
			// Dismiss fires the returns branch listener, which recounts pending orders and shows
			// msgretorno.
			dialog.dismiss();
		}

	}
	
	/**
	 * Posts the RCA as a JSON number to perdesc and stores the Double reply through
	 * atualizarPerDesc on NegocioParametro. It sets msgretorno but dismisses no dialog;
	 * enviarmensagematualizacaodados, which calls it, does that.
	 */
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

			// A null reply stores nothing and sets bok false; the success text is still set below.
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
		// finish is called before the default back handling runs.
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

		// Items are loaded from the database; a null list returns 0.0.
		List<ItemDoPedido> listaitens = negocioPedido.retornaItensDoPedido(ped);
		
		Double totalst = 0.0;
		
		if (listaitens != null) {
			
			Double vlst = 0.0;
			
			for (ItemDoPedido it : listaitens) {
				
				Clientefv cli;
				Preco preco;
				Tributacao tributacao;

				String filial = ped.getPedidoCodFilial();
				
				// One leading zero is removed from the branch code: 01 becomes 1, 001 becomes 01,
				// and 0 stays 0 because its length is 1.
				if(filial.startsWith("0") && filial.length() > 1){
					filial = filial.substring(1);
				}
				
				// The client is loaded for every item to get its region, which selects the price
				// row together with product and branch.
				cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()),filial);

				tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));

				// Items whose tax rule is not found add nothing to the total.
				if (tributacao != null) {
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;
					Double codFisc = 0.0;
					Double percRedc = 0.0;
					Double percRedcSt = 0.0;

					// F uses the PF rates and J the standard ones; any other tipofj keeps zeros
					// until an override below applies.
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
					
					// The simpnac rates switch to their _ind variants when the branch tax type is
					// 1, its activity code is 3, and both industry fiscal codes are non-zero.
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
					
					// A client tax type of 2 takes the simpnac rates unless the order type is one
					// of the listed exclusions.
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
					
					// With branch tax type 1, a client tax type of 3 also takes the simpnac rates
					// under the same order-type exclusions.
					if (parametroFilial.getFiliaisTpTribut().equals("1") && ped.getPedidoTp() != 10
							&& ped.getPedidoTp() != 11 && ped.getPedidoTp() != 12 && ped.getPedidoTp() != 16
							&& ped.getPedidoTp() != 19 && ped.getPedidoTp() != 20 && ped.getPedidoTp() != 21
							&& ped.getPedidoTp() != 23 && ped.getPedidoTp() != 24 && ped.getPedidoTp() != 37
							&& ped.getPedidoTp() != 44 && tipotributcli != null && tipotributcli.equals("3")) {

						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;

					}

					// && binds tighter than ||, so usatribpf S alone forces the PF rate whatever
					// tipofj or order type. Otherwise an F client with a non-zero PF rate and an
					// order type other than 20 gets it.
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

					// When the branch flag is S, the IVA comes from the price row, overriding
					// every choice above.
					if (parametroFilial.getFiliaisUsaIvaRotina36()!=null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {
						iva = preco.getIvapreco();
					}

					Double valor = it.getPedidoItemPTabela();

					// For items sold by master factor, the table price is divided by the product's
					// package quantity: 120.00 with 12 per package gives 10.00.
					if (it.getPedidoItemUsaFatorMaster() != null && it.getPedidoItemUsaFatorMaster().equals("S")) {

						String isVendaManifesto = negocioParametro.getIsVendaManifesto();

						Produto p = new Produto();
						p.setProdutoCodigo(it.getPedidoItemProduto());
						p.setCodfilial(filial);
						Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);

						valor = valor / prod.getProdutoQtdEmb();
					}
				
					// Worked example with valor 100, IVA 40, rate1 18 and rate2 12: internal ST =
					// (100 + 40) × 18 / 100 = 25.20, external = 100 × 12 / 100 = 12.00, and unit
					// ST = 13.20.
					Double stinterno = (valor + ((valor * iva) / 100)) * aliqicms1 / 100;
					Double stexterno = valor * aliqicms2 / 100;
					vlst = stinterno - stexterno;

					ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());

					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

					// The unit ST becomes valor × PF IVA / 100 when all of these hold: the client
					// is F, the general rate and PF IVA are non-zero, the order type is not 20, PF
					// ST is enabled, and the branch is in PI or MA. For example, 100 × 30 / 100 =
					// 30.00.
					if	(tipofj.equals("F") 																		/*Se o cliente for Fisica*/
						&& ( tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0 )						/*e a aliquota da tributacao for diferente de zero*/
						&& ( tributacao.getIvapf() != null && tributacao.getIvapf() != 0 ) 								/*e o iva do cliente for Fisica for diferente de zero*/
						&& ( ped.getPedidoTp() != 20) 	/*e o pedido não for do tipo 20*/
						&& ( parametroFilial.getFiliaisAplicaStPF().equals("S") )										/*e a filial Aplica Substituiçao na PF for Sim*/
						&& ( filials.getFiliaisEstado ().equals("PI") || filials.getFiliaisEstado ().equals("MA") ) )	/*e a filial for no Estado do Piaui ou Maranhao*/
					{
						vlst = valor * tributacao.getIvapf() / 100;
					}

					// An F client at a branch with PF ST set to N pays no ST, overriding every
					// rule above.
					if 	(	tipofj.equals("F")																		/*Se o cliente for Fisica*/
						&& ( parametroFilial.getFiliaisAplicaStPF().equals("N") ) )										/*e a filial Aplica Substituiçao na PF for Nao*/
					{
						vlst = 0.0;
					}

					// The unit value is rounded to two places by arredondarCima and then
					// multiplied by the quantity: 13.20 × 3 = 39.60.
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
		// The local helpers hide the fields of the same names. The manifest flag returned for rca,
		// imei and mac is stored, or N when the call yields null.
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
