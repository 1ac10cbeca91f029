/*
 * Keeps the device's stored orders in five tabs and runs every action a user can take on one of
 * them: edit, repeat for the same or another client, block, delete, print, share a PDF, emit the
 * invoice and print its DANFE and boleto, or fetch server returns. onResume loads each category
 * from NegocioPedido, and carregarLista binds it to a MyIndexerAdapter; a row tap stores the order
 * in the pedido field, and confirmacao builds the options dialog around it. Slow work runs on
 * plain threads that report back by setting shared fields such as msg, textoMsg, tituloAviso,
 * textoAviso and msgretorno, then posting the matching Runnable with runOnUiThread. Server calls
 * use Apache HttpClient and Gson against a REST service whose host and port come from the
 * parameters. Printing goes to a Datecs printer over Bluetooth or TCP, or to the A7 printer
 * objects.
 */
package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.RetornoFVTp12;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogClientesRepetir;
import br.com.evbera.utilidades.DialogEscolherTpVendaFilial;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.DialogOptionsNota;
import br.com.evbera.utilidades.FiltroAvancadoPedido;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import br.com.tallavik.PrinterServer;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import inputservice.printerLib.Boleto;
import inputservice.printerLib.BoletoPrinter;
import inputservice.printerLib.BoletoUtils;
import inputservice.printerLib.NfePrinterA7;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import android.util.Log;
import android.view.View.OnClickListener;
import android.widget.Button;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioBases;
import java.util.Date;
import android.net.Uri;
import android.os.Environment;
import br.com.evbera.classes.ObjetoPedidoPDF;
import br.com.evbera.classes.ObjetoPedidoPDFPend;
import inputservice.printerLib.BoletoPrinterDatecs;
import java.io.File;
import java.io.FileOutputStream;
import br.com.evbera.classes.ObjetoBoleto;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.RetornoNota;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import br.com.evbera.nfe.NFNotaItens;
import inputservice.printerLib.NfcePrinterDatecs;
import inputservice.printerLib.NfePrinterDatecs;
import inputservice.printerLib.PrinterDatecs;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.Retornocli;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.WindowManager;
import android.text.format.DateFormat;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.PrecoOferta;
import java.math.BigDecimal;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.ProdutoSimilar;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import br.com.tallavik.PatchedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.UUID;
import br.com.evbera.classes.ObjetoRetorno;
import br.com.evbera.classes.RetornoPK;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

/**
 * Tab screen over the stored orders; confirmacao builds the action dialog for whichever order is
 * currently held in the pedido field.
 *
 * Tab activity that builds a PDF for the current order and offers it through a share chooser, once
 * the device passes the access check.
 *
 * Tab host whose private methods print the NF-e or NFC-e on a Datecs printer in page mode or on a
 * Leopardo A7, and read the device id.
 *
 * Tabbed list of orders. Each category has two lists: the listaTodos... fields hold every order,
 * and the listaDe... fields hold what is currently displayed. The filters only ever reassign the
 * displayed ones.
 *
 * Activity hosting the order tabs. It also issues boletos after an invoice and drives Datecs or
 * Leopardo A7 printers over Bluetooth or TCP. TabActivity is deprecated, hence the suppression.
 *
 * This file shows a portion of the PedidosAbaActivity class: the order-tab
 * buttons and their dialogs, the credit and debit handling for promotional
 * funds, and the list adapter that draws each order row.
 * Members used here but declared elsewhere in the class:
 *   private Double calcularImpostos(Pedido ped, String tipofj, Filiais parametroFilial)
 *   protected void onResume()
 *   private void filtroAvancado()
 *   private void acaoAtualizarRetorno()
 *   private void novoPedido()
 */
@SuppressWarnings("deprecation")
public class PedidosAbaActivity extends TabActivity {
	private static final String LOG_TAG = "PrinterSample";
	private static final boolean DEBUG = true;
	/**
	 * Data-access objects for stock, parameters, pre-registration and products, created in
	 * onCreate from the application context. Every handler and worker thread below assumes
	 * onCreate has already run.
	 */
	private NegocioEstoque negocioEstoque;
	private NegocioParametro negocioParametro;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioProduto negocioProduto;

	/**
	 * Offer record of the item being deleted. The delete handler looks it up for each item and
	 * removes it, so the field only ever holds the last one found.
	 */
	private ClienteOferta clienteOferta;
	/**
	 * Flex settings read once in onCreate. With gerarsaldoflexvenda null or "N", an item whose own
	 * gerar-saldo flag is "N" is left out of every flex sum. usaSaldoFlexCredFat "PF" makes those
	 * sums count only positive price differences.
	 */
	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	/**
	 * When "S", a sent type 41 order also gets the boleto button; see processoEmissaoBoleto.
	 */
	private String emitirBoletoSimples;
	/**
	 * Parameter row loaded in onCreate and shared by the flex, repeat and network code. Its
	 * getParametroDesconto value is the running flex balance. Methods change it in memory and
	 * write the whole record back with atualizaParametro, so each write also carries whatever the
	 * others have changed.
	 */
	private Parametro parametro;
	
	/**
	 * Static so setPositionList can reach the pending list without an instance. They are null
	 * until carregarLista first runs (from onResume) and are replaced on every call.
	 */
	private static ListView lvPedidos;
	private static ListView lvPedidosEnviados;
	private static ListView lvPedidosBloqueados;
	private static ListView lvPedidosAguardandoRetorno;
	private static ListView lvPedidosOrcamento;
	/**
	 * Lists on screen. carregarLista hands these very objects to new adapters, so assigning a new
	 * list to a field changes nothing on screen until carregarLista runs again.
	 */
	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosPendentes = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosEnviados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosBloqueados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosAguardandoRetorno = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosOrcamento = new ArrayList<Pedido>();
	/**
	 * onResume and onResumeEnvioNota point these at the same objects as the displayed lists above.
	 * Nothing may therefore add to or remove from a displayed list in place, and the filter always
	 * builds fresh lists.
	 */
	private List<Pedido> listaTodosDePedidos = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosPendentes = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosEnviados = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosBloqueados = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosAguardandoRetorno = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosOrcamento = new ArrayList<Pedido>();
	
	/**
	 * Order the user last tapped. The row listeners set it, and then confirmacao and every dialog,
	 * worker thread and helper it starts read the field when they run, not a copy taken at tap
	 * time.
	 */
	private Pedido pedido;
	
	/* Atributos */
	public static boolean isAlterarPedido = false;
	/**
	 * Progress dialog of the current long action. Each action assigns a new one here, its worker
	 * thread dismisses whatever the field holds when it ends, and changeMessageDialog writes its
	 * text into it.
	 */
	private ProgressDialog dialog;
	/**
	 * Options-menu item ids switched on in onOptionsItemSelected. onPrepareOptionsMenu creates
	 * items only with APAGAR_ENVIADOS and ATUALIZAR_RETORNO.
	 */
	private static final int NOVO_PEDIDO = 1;
	private static final int APAGAR_ENVIADOS = 2;
	private static final int FILTRO = 3;
	private static final int ATUALIZAR_RETORNO = 4;
	
	/**
	 * One adapter per tab, rebuilt by carregarLista over the matching displayed list.
	 */
	private MyIndexerAdapter<Pedido> adapterPedidosPendentes;
	private MyIndexerAdapter<Pedido> adapterPedidosEnviados;
	private MyIndexerAdapter<Pedido> adapterPedidosBloqueados;
	private MyIndexerAdapter<Pedido> adapterPedidosAguardandoRetorno;
	private MyIndexerAdapter<Pedido> adapterPedidosOrcamento;
	/**
	 * Read by onContextItemSelected, which uses the menu item id as an index into this array.
	 */
	String[] menuItens;
	private TextView tvTotal;
	/**
	 * Datecs connection state. waitForConnection closes the old link and fills mBluetoothSocket or
	 * mPrinterSocket, then initPrinter sets mPrinter (initPrinterBol sets mPrinterBol). The
	 * connect methods swallow I/O errors, so after a connect attempt a null printer field is the
	 * only sign that it failed.
	 */
	private PrinterServer mPrinterServer;
	private Printer mPrinter;
	private br.com.evbera.datecs.Printer mPrinterBol;
	private Socket mPrinterSocket;
	private BluetoothSocket mBluetoothSocket;
	/*PRINTER A7*/
	public static NfePrinterA7 printer = null;
	/**
	 * Static A7 objects (printer for notes, boletoprinter for boletos) so the static handlers
	 * below can reach them. Each A7 print call replaces the instance before connecting.
	 */
	public static BoletoPrinter boletoprinter;
	private static final int DEFAULT_NETWORK_PORT = 9100;

	/**
	 * Ao receber mensagem diferente de 1, aguarda a impressora ficar livre e desconecta.
	 */
	private static Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0, which the print Runnable sends first, starts the wait; message 1
			// passes through without effect.
			if (msg.what != 1) {
				// Spins until QueryPrinterStatus returns 0, blocking the thread this handler
				// belongs to, then disconnect closes the A7 link. The handler is built without a
				// Looper argument, so it uses the thread that initialised the class.
				while (PedidosAbaActivity.printer.getMobilePrinter().QueryPrinterStatus() != 0) {}
				PedidosAbaActivity.printer.disconnect();
			}
		}
	};

	/**
	 * Same wait-and-disconnect as threadHandler, but for boletoprinter; the printboleto Runnable
	 * drives it after an A7 boleto print.
	 */
	private static Handler threadHandlerBoleto = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				while (PedidosAbaActivity.boletoprinter.getMobilePrinter().QueryPrinterStatus() != 0) {}
				PedidosAbaActivity.boletoprinter.disconnect();
			}
		}
	};

	/**
	 * Decimal places for stock quantities, used by Utils.arredondarCasas when a deleted order's
	 * items go back into stock.
	 */
	private Integer casasDecimaisEstoque;
	/**
	 * Printer setting. "LEOPARDOA7" routes notes and boletos to the A7 routines, and any other
	 * value uses the Datecs ones. It is also the last path segment of the note and boleto URLs, so
	 * the server receives it with every request.
	 */
	private String impressora = "";
	private FiltroAvancadoPedido filtroAvancadoPedido;
	/**
	 * Items shown in the current DialogItens, kept so onConfigurationChanged can rebuild the
	 * dialog with the same data.
	 */
	List<ItemDoPedido> listaItens;
	/**
	 * Cobranças and payment plans loaded in onCreate. The row adapter finds an order's labels in
	 * them with indexOf, so matching relies on the equals of Cobranca and PlanoPagto.
	 */
	private List<Cobranca> listaCobrancas;
	/**
	 * Gift items produced by the last verificacaoBrinde call. salvarBrindes saves them, and the
	 * repeat methods list them in the confirmation text.
	 */
	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private List<PlanoPagto> listaPlanos;
	/**
	 * Options shown after a failed note. The emission and refresh threads dismiss it once a DANFE
	 * has been printed.
	 */
	DialogOptionsNota dialogOptionsNota;
	/*******************************/
	/*      NEGOCIOS ANDROID       */
	/*******************************/
	private  NegocioCliente negocioCliente;
	/**
	 * Order data access used by almost every method; created in onCreate.
	 */
	private NegocioPedido negocioPedido; 
	private TabHost tabHost;
	DialogOptions dialogOptions;
	DialogItens dialogItens;
	DialogEscolherTpVendaFilial diescolhertpfilial;
	/**
	 * Verba setting: "S" makes insereVerba and removerVerba move the verba balance for items
	 * flagged to use it.
	 */
	private String usaverba;
	/**
	 * "S" means one stock record per product regardless of filial, so stock lookups ignore the
	 * item's filial.
	 */
	private String estoqueunificado;
	/**
	 * Selects the options-menu content. "1" adds delete-sent. "2" adds refresh-returns unless it
	 * is a manifesto sale. "3" adds delete-sent, plus refresh-returns when it is not a manifesto
	 * sale. Empty adds nothing. The tab buttons set it right before openOptionsMenu, and a tab
	 * change clears it.
	 */
	private String tpMenu;
	/**
	 * Misto2 discount setting: null or "N" leaves items that used the quantity discount out of the
	 * flex sums.
	 */
	private String usadescmisto2;
	// variavel para repetir o pedido com outro cliente
	private String clienterep;
	/**
	 * Show ST columns in the rows when "S". onCreate and enviarPedido force "N" whenever the
	 * precificação setting is anything other than "N".
	 */
	private String apresentaST;
	DialogClientesRepetir di;
	/**
	 * Printable boletos of the last print call. Static, and rebuilt by each imprimirBoleto method.
	 */
	private static List<BoletoUtils> listaboleto;
	/**
	 * Boletos kept for the retry button of showDialogBoleto. Each Datecs boleto print resets it to
	 * an empty list and sets it to the full input only when the printer cannot be reached.
	 */
	List<Boleto> listaBoletoreimpressao;
	/**
	 * Server messages of boletos whose retorno was not "OK", rebuilt on each print call. Callers
	 * list them in a warning afterwards.
	 */
	private List<String> listaRetornoErrosBoleto;
	
	/**
	 * "S" makes recalcularPedido total the order with valorTotalTroca instead of valorTotal.
	 */
	private String usaTroca = "";
	/**
	 * Master-pack setting: "S" multiplies stock quantities by the product's master-pack quantity.
	 */
	private String usaFatorMaster = "";
	// variavel para verificar se tipo de venda deve ser mostrado ou nao
	private String permiteTrocarFilTP = "";
	/**
	 * Manifesto sale flag from the parameters. "S" enables stock tracking, the filial and type
	 * picker on repeat, and the note and boleto buttons, and it hides the return refresh buttons.
	 */
	public String isVendaManifesto = "";
	public String usaManifestoEletronico = "";
	/**
	 * "N" turns on stock tracking even outside manifesto sales: deleting an order returns stock,
	 * and repeating one takes it.
	 */
	public String permiteVenderSemEstoque = "";
	// Permitir vender Cliente Bloqueado
	/**
	 * Defaults to "S" until set otherwise.
	 *
	 * Starts as "S" but is replaced in onCreate by the value from NegocioPedido.
	 */
	private String venderClienteBloqueado="S";
	/**
	 * Send-XML-by-email setting, read in processoEmissaoNota and placed in the note URLs.
	 */
	String enviaemail = "";
	/**
	 * Status or error text shared between threads. Network helpers set it on failure; callers
	 * clear it before a step and treat a non-empty value afterwards as a reason to stop.
	 * msgRetornoThread shows it followed by msgretornoaux.
	 */
	private String msgretorno = "";
	/**
	 * Extra note appended by atualizarRetorno when some orders fell back to pending.
	 */
	private String msgretornoaux = "";
	/**
	 * Starts true. A note print that cannot reach the printer sets it to false, and boletoImprime
	 * then skips the boleto offer; a successful print sets it back to true.
	 */
	boolean imprimiuNota = true;
	/**
	 * Note image waiting for a retry. imprimirNFEDatecsImagem clears it on entry and stores the
	 * image only when it cannot connect, so the retry in showDialogNota prints the last image that
	 * failed.
	 */
	private String imagemimpressao = "";
	
	/**
	 * Access-check client. verificaAcesso returning 1 or 99 lets an action proceed. 0, 2, 3 and 4
	 * select the messages in the switch blocks below, and 2 and 4 also save the application as not
	 * released. Any other value leaves the message empty.
	 */
	UtilsComunicacao comunicacao;
	
	public static final String MPT3="";

	/**
	 * Descending order by numpedorigmesclarandroid, because it compares the second order's number
	 * with the first's. Numbers 3, 7 and 0 sort as 7, 3, 0.
	 */
	public static final Comparator<Pedido> POR_CODIGO_MESCLAR = new Comparator<Pedido>() {
		public int compare(Pedido p1, Pedido p2) {
			Long numped1 = p1.getNumpedorigmesclarandroid();
			Long numped2 = p2.getNumpedorigmesclarandroid();
			return numped2.compareTo(numped1);
		}
	};

	/**
	 * Sends 0 first, which starts the wait-and-disconnect at once. The 1 sent two seconds later is
	 * ignored by the handler. The sleep blocks the calling thread, so run this on a worker thread.
	 *
	 * Runs on a worker thread started after an A7 print, so the two-second pause between message 0
	 * and message 1 does not block the UI thread.
	 */
	Runnable print = new Runnable() {
		public void run() {
			PedidosAbaActivity.threadHandler.sendEmptyMessage(0);
			try { // idle for 2 seconds
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PedidosAbaActivity.threadHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Counterpart of the print Runnable for boletos: message 0 to threadHandlerBoleto, two seconds
	 * of sleep, then message 1. It must run on a worker thread because of the sleep.
	 */
	Runnable printboleto = new Runnable() {
		public void run() {
			PedidosAbaActivity.threadHandlerBoleto.sendEmptyMessage(0);
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PedidosAbaActivity.threadHandlerBoleto.sendEmptyMessage(1);
		}
	};

	/**
	 * Fields the worker threads write and the UI Runnables read: msg for msgOnThread and textoMsg
	 * for changeMessageDialog. imei and mac are filled by retornarImeiMac just before each access
	 * check.
	 */
	String msg = "";
	String imei = "";
	String mac = "";
	String textoMsg = "";
	/**
	 * Error text from retornoFVNotaTp12, cleared when that method starts. emitirNF and
	 * atualizarRetornoNota put it into their reply when no tipo-12 return could be found.
	 */
	private String msgretornoTp12 = "";
	/**
	 * Tipo-12 return used to build the note URL of a type 41 order; reset at the start of each
	 * note request.
	 */
	RetornoFVTp12 notatp12 = null;
	/**
	 * Clients offered by DialogClientesRepetir. The dismiss listener searches this same list for
	 * the typed code.
	 */
	List<Clientefv> list = new ArrayList<Clientefv>();
	
	/**
	 * Reads msg when it runs, not when posted, so msg must be assigned before this is handed to
	 * runOnUiThread.
	 *
	 * Shows whatever msg holds when it runs on the UI thread. Set msg before posting.
	 *
	 * These runnables read the fields when they run, so msg, textoMsg, tituloAviso and textoAviso
	 * must be set before posting them with runOnUiThread.
	 */
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Clears msgretorno after showing it but leaves msgretornoaux, which atualizarRetorno resets
	 * when it starts.
	 */
	private Runnable msgRetornoThread = new Runnable() {
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msgretorno+msgretornoaux, Toast.LENGTH_LONG).show();
			msgretorno = "";
		}
	};
	
	
	/**
	 * Reads textoMsg when it runs, so assign textoMsg before posting; dialog must already exist.
	 *
	 * Reads textoMsg when the UI thread runs it, not when it is posted. A later assignment before
	 * it runs replaces the shown text.
	 */
	private Runnable changeMessageDialog = new Runnable() {
		public void run() {
			dialog.setMessage(textoMsg);
		}
	};

	/**
	 * Posted by worker threads to reload every list on the UI thread. onResumeEnvioNota is used
	 * because it also retitles the screen for the visible tab.
	 */
	private Runnable carregarListaEnvio = new Runnable() {
		public void run() {
			onResumeEnvioNota();
		}
	};

	/**
	 * Title and body for showDialog, showDialogNota and showDialogBoleto. Set both before posting,
	 * since the Runnable reads them when it runs.
	 */
	String tituloAviso = "";
	String textoAviso = "";
	
	/**
	 * Aviso rápido
	 */
	private Runnable showDialog = new Runnable() {
		public void run() {
			
            // A new dialog per run, so two posts in a row stack two dialogs, each showing the
            // texts that were current when it ran.
            final AlertDialog dialogPedidos=new AlertDialog.Builder(PedidosAbaActivity.this).create();
            
            dialogPedidos.setTitle(tituloAviso);
            dialogPedidos.setMessage(textoAviso);
            
            dialogPedidos.setCancelable(true);
            
            dialogPedidos.setButton("Ok",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which){
            			dialogPedidos.dismiss();
            		}
            		
            });
           
            dialogPedidos.show();
		}
	};
	
	
	/**
	 * Warning for a note that could not be printed. Besides OK, its second button retries the
	 * Datecs image print with imagemimpressao and then goes through boletoImprime.
	 */
	private Runnable showDialogNota = new Runnable() {
		public void run() {
			
            final AlertDialog dialogPedidos=new AlertDialog.Builder(PedidosAbaActivity.this).create();
            
            dialogPedidos.setTitle(tituloAviso);
            dialogPedidos.setMessage(textoAviso);
            
            dialogPedidos.setCancelable(true);
            
            dialogPedidos.setButton("Ok",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which){
            			dialogPedidos.dismiss();
            		}
            		
            });
            dialogPedidos.setButton2("Tentar Novamente",new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which){
        			// Retry progress dialog that back cannot cancel. Its Cancelar button only
        			// dismisses it and shows a toast; the retry thread keeps running.
        			final ProgressDialog di = new ProgressDialog(PedidosAbaActivity.this);
        			di.setIndeterminate(false);
        			di.setCancelable(false);
        			di.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					di.dismiss();
        					Utils.showToast(PedidosAbaActivity.this, "Nota cancelada!");
        				}
        			});
        			di.setTitle("Aguarde...");
        			di.setMessage("Imprimindo DANFE...");
        			di.setIcon(android.R.drawable.ic_menu_share);
        			// Thread.interrupted clears the interrupt flag of the thread running this
        			// listener, which is the UI thread; the retry thread is not stopped.
        			di.setOnDismissListener(new DialogInterface.OnDismissListener() {
        				public void onDismiss(DialogInterface dialog) {
        					try {
        						Thread.interrupted();
        					} catch (Exception e) { }
        				}
        			});
        			di.show();
        			
        			new Thread() {
        				public void run() {
        					try {
        						// Gives this worker thread a Looper so library code that creates
        						// Handlers or Toasts on it does not throw.
        						Looper.prepare();
        						// Cleared so boletoImprime in the finally block may offer the
        						// boleto.
        						bolqueiaenvio = false;

        						imprimirNFEDatecsImagem(imagemimpressao);

        					} catch (Exception e) {
        						tituloAviso = "ERRO!";
        						textoAviso = e.getMessage();
        						runOnUiThread(showDialog);
        						// After a failure, the static A7 printer is reset if one exists.
        						if (PedidosAbaActivity.printer != null) {
        							PedidosAbaActivity.printer.getMobilePrinter().Reset();
        						}
        					} finally {
        						di.dismiss();
        						// Runs whether or not the retry worked. boletoImprime itself
        						// checks imprimiuNota, which a second failed connection sets to
        						// false again.
        						boletoImprime();
        					}
        				}
        			}.start();
        			
        		}
        })  ;
           
            dialogPedidos.show();
		}
	};
	
	/**
	 * Warning for boletos that could not be printed. Its second button resends
	 * listaBoletoreimpressao to the Datecs printer and then lists any boletos the server had
	 * rejected.
	 */
	private Runnable showDialogBoleto = new Runnable() {
		public void run() {
			
            final AlertDialog dialogPedidos=new AlertDialog.Builder(PedidosAbaActivity.this).create();
            
            dialogPedidos.setTitle(tituloAviso);
            dialogPedidos.setMessage(textoAviso);
            
            dialogPedidos.setCancelable(true);
            
            dialogPedidos.setButton("Ok",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which){
            			dialogPedidos.dismiss();
            		}
            		
            });
            dialogPedidos.setButton2("Tentar Novamente",new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which){
        			final ProgressDialog di = new ProgressDialog(PedidosAbaActivity.this);
        			di.setIndeterminate(false);
        			di.setCancelable(false);
        			di.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					di.dismiss();
        					Utils.showToast(PedidosAbaActivity.this, "Boleto cancelado!");
        				}
        			});
        			di.setTitle("Aguarde...");
        			di.setMessage("Imprimindo Boleto...");
        			di.setIcon(android.R.drawable.ic_menu_share);
        			di.setOnDismissListener(new DialogInterface.OnDismissListener() {
        				public void onDismiss(DialogInterface dialog) {
        					try {
        						Thread.interrupted();
        					} catch (Exception e) { }
        				}
        			});
        			di.show();
        			
        			new Thread() {
        				public void run() {
        					try {
        						Looper.prepare();

        						imprimirBoletoDatecs(listaBoletoreimpressao,false);
        						// A non-empty error list means some boletos came back without
        						// "OK"; their messages are shown one per block, separated by
        						// dashed lines.
        						if(listaRetornoErrosBoleto != null && !listaRetornoErrosBoleto.isEmpty()){
        							StringBuffer erros = new StringBuffer();
        							for(String erro : listaRetornoErrosBoleto){
        								erros.append(erro+" \n");
        								erros.append("----------------------------------- \n");
        							}
        							tituloAviso = "Atenção! Ocorreu um erro ao gerar alguns boletos!";
        							textoAviso = erros.toString();
        							runOnUiThread(showDialog);
    							}

        					} catch (Exception e) {
        						tituloAviso = "ERRO!";
        						textoAviso = e.getMessage();
        						runOnUiThread(showDialog);
        						if (PedidosAbaActivity.printer != null) {
        							PedidosAbaActivity.printer.getMobilePrinter().Reset();
        						}
        					} finally {
        						di.dismiss();
        					}
        				}
        			}.start();
        			
        		}
        })  ;
           
            dialogPedidos.show();
		}
	};
	
	
	/**
	 * Question posted by boletoImprime after a note. Sim starts emitirBoletoAfterNota; Não only
	 * closes the dialog.
	 */
	private Runnable showImprimeBoleto = new Runnable() {
		public void run() {
			
            final AlertDialog dialogPedidos=new AlertDialog.Builder(PedidosAbaActivity.this).create();
            
            dialogPedidos.setTitle("Deseja Imprimir o Boleto?");
            dialogPedidos.setMessage("");
            
            dialogPedidos.setCancelable(true);
            
            dialogPedidos.setButton("Sim",new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which){
            			dialogPedidos.dismiss();
            			emitirBoletoAfterNota();
            		}
            		
            });
            dialogPedidos.setButton2("Não",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialogPedidos.dismiss();
				}
			})  ;
           
            dialogPedidos.show();
		}
	};
	/**
	 * Built during field initialisation, so it is bound to the Looper of the thread that
	 * constructs the activity.
	 */
	// Created during activity construction, so it posts to the main thread. This lets error() and
	// toast() be called from worker threads.
	private final Handler mHandler = new Handler();
	/**
	 * Set by emissaoDaNota when a merged order's origin has not been sent yet; boletoImprime then
	 * skips the boleto offer. Each emission or retry clears it first.
	 */
	private boolean bolqueiaenvio;
	
	
	/**
	 * Listener for the Datecs protocol channel opened in initPrinter and initPrinterBol. Events
	 * arrive on the polling thread, so messages go through toast, which posts to mHandler. Card
	 * and barcode reads do nothing.
	 */
	private final ProtocolAdapter.ChannelListener mChannelListener = new ProtocolAdapter.ChannelListener() {

		@Override
		public void onReadEncryptedCard() {
			toast(getString(R.string.msg_read_encrypted_card));
		}

		@Override
		public void onReadCard() {
		}

		@Override
		public void onReadBarcode() {
		}

		@Override
		public void onPaperReady(boolean state) {
			// A paper state of true shows the ready message; false shows the no-paper message.
			if (state) {
				toast(getString(R.string.msg_paper_ready));
			} else {
				toast(getString(R.string.msg_no_paper));
			}
		}

		@Override
		public void onOverHeated(boolean state) {
			if (state) {
				toast(getString(R.string.msg_overheated));
			}
		}

		@Override
		public void onLowBattery(boolean state) {
			if (state) {
				toast(getString(R.string.msg_low_battery));
			}
		}
	};

	/**
	 * Builds the five tabs, reads every setting the screen needs and wires the tab buttons. The
	 * list views and adapters are set up only in onResume, which Android calls next, through
	 * carregarLista.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All five layouts are inflated into the same tab content frame; each TabSpec below then
		// shows one of them by view id.
		tabHost = this.getTabHost();
		// Inflate Layouts
		LayoutInflater.from(this).inflate(R.layout.pedidos,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosaguardando,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosorcamento,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosenviados,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosbloqueados,
				tabHost.getTabContentView());

		// Setup Tabs
		TabHost.TabSpec aba1 = tabHost.newTabSpec("1");
		aba1.setIndicator("Pendentes");
		aba1.setContent(R.id.pedido);

		TabHost.TabSpec aba4 = tabHost.newTabSpec("4");
		aba4.setIndicator("Aguardando Retorno");
		aba4.setContent(R.id.pedidoaguardando);

		TabHost.TabSpec aba5 = tabHost.newTabSpec("5");
		aba5.setIndicator("Orçamentos");
		aba5.setContent(R.id.pedidoorcamento);

		TabHost.TabSpec aba2 = tabHost.newTabSpec("2");
		aba2.setIndicator("Enviados");
		aba2.setContent(R.id.pedidoenv);

		TabHost.TabSpec aba3 = tabHost.newTabSpec("3");
		aba3.setIndicator("Bloqueados");
		aba3.setContent(R.id.pedidobloq);

		// No tab menu yet: the options menu stays empty until a More button sets tpMenu.
		tpMenu = "";

		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioEstoque = new NegocioEstoque(getApplicationContext());
		comunicacao = new UtilsComunicacao(this, this);

		// These loads feed only the title below; onResume reloads all of them and also fills the
		// complete lists.
		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();
		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();
		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();
		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();
		// Needed before botoesPedidos and the other button methods run, since they hide the return
		// buttons for manifesto sales.
		isVendaManifesto = negocioParametro.getIsVendaManifesto();

		// Add Tabs
		tabHost.addTab(aba1);
		// Tabs are added in the order 1, 4, 2, 3, 5. The index seen by getCurrentTab is therefore
		// 0 pending, 1 awaiting, 2 sent, 3 blocked, 4 quotes, while onTabChanged receives the tag
		// strings.
		tabHost.addTab(aba4);
		tabHost.addTab(aba2);
		tabHost.addTab(aba3);
		tabHost.addTab(aba5);

		// Initial title for the first tab; later titles come from the listener set in onResume.
		this.setTitle("Total de Pedidos Pendentes: " + listaDePedidosPendentes.size());

		// Settings are read once per screen opening, so a change made elsewhere takes effect the
		// next time the activity is created.
		usaSaldoFlexCredFat = negocioParametro.retornarUsaSaldoFlexcredfat();
		gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
		usaTroca = negocioParametro.getUsaTrocaProd();
		impressora = negocioParametro.getImpressora();
		usaFatorMaster = negocioParametro.getUsaConversaoEmb();
		usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
		usaManifestoEletronico = negocioParametro.retornarUsaManifestoEletronico();
		permiteVenderSemEstoque = negocioParametro.getPermiteVenderSemEstoque();
		estoqueunificado = negocioParametro.retornarEstoqueUnificado();
		permiteTrocarFilTP = negocioParametro.retornarPermiteTrocarFilTp();
		// Replaces the "S" default with the stored value; enviarPedido refreshes that stored value
		// from the server after each send.
		venderClienteBloqueado = negocioPedido.getVendeclientebloqueado();

		listaPlanos = negocioPedido.retornaPlanosDePagamento();
		listaCobrancas = negocioPedido.retornaCobrancas();
		parametro = negocioParametro.retornaParametros();
		apresentaST = negocioParametro.apresentaST();
		casasDecimaisEstoque = negocioParametro.retornoarCasasDecimaisEstoque();
		emitirBoletoSimples = negocioParametro.retornarEmitirBoletoSimples();
		usaverba = negocioParametro.retornarUsaVerba();

		// Any precificação other than "N" hides ST in the rows, whatever the apresentaST parameter
		// says.
		if(!negocioParametro.getPrecificacao().equals("N"))
		{
			apresentaST = "N";
		}

		// Each tab layout has its own button set; these methods attach the handlers and decide
		// which buttons show.
		botoesPedidos();
		botoesAguardando();
		botoesEnviados();
		botoesBloqueados();
		botoesOrcamento();
	}

	/**
	 * Scrolls the pending list to a position. carregarLista must have assigned lvPedidos first.
	 */
	public static void setPositionList(int pos) {
		lvPedidos.setSelection(pos);
	}

	/**
	 * Intent back to PrincipalActivity; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
	 * existing instance of it.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, PrincipalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return i;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void init() {
	}

	/**
	 * Looks up the five list views, builds a new adapter over each displayed list, then attaches
	 * the row listeners. Call it after replacing a displayed list field; otherwise the screen
	 * keeps showing the old list.
	 */
	private void carregarLista(int pos) {
		lvPedidos = (ListView) findViewById(R.id.listViewPedidos);
		lvPedidos.setFastScrollEnabled(true);

		lvPedidosEnviados = (ListView) findViewById(R.id.listViewPedidosEnviados);
		lvPedidosEnviados.setFastScrollEnabled(true);

		lvPedidosBloqueados = (ListView) findViewById(R.id.listViewPedidosBloqueados);
		lvPedidosBloqueados.setFastScrollEnabled(true);

		lvPedidosAguardandoRetorno = (ListView)findViewById(R.id.listViewPedidosAguardando);
		lvPedidosAguardandoRetorno.setFastScrollEnabled(true);

		lvPedidosOrcamento = (ListView)findViewById(R.id.listViewPedidosOrcamento);
		lvPedidosOrcamento.setFastScrollEnabled(true);

		// ArrayAdapter keeps a reference to the list object, so later in-place changes to it show
		// after notifyDataSetChanged.
		adapterPedidosPendentes = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosPendentes
				);
		adapterPedidosEnviados = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosEnviados
				);
		adapterPedidosBloqueados = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosBloqueados
				);
		adapterPedidosAguardandoRetorno = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosAguardandoRetorno
				);
		adapterPedidosOrcamento = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosOrcamento
				);

		lvPedidos.setAdapter(adapterPedidosPendentes);
		lvPedidosEnviados.setAdapter(adapterPedidosEnviados);
		lvPedidosBloqueados.setAdapter(adapterPedidosBloqueados);
		lvPedidosAguardandoRetorno.setAdapter(adapterPedidosAguardandoRetorno);
		lvPedidosOrcamento.setAdapter(adapterPedidosOrcamento);

		// Single-choice mode is set only on the pending list; the others keep the default.
		lvPedidos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Stores the tapped order in pedido before confirmacao builds the dialog around
				// it; the other tabs do the same with their own lists.
				pedido = listaDePedidosPendentes.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosEnviados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				pedido = listaDePedidosEnviados.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosBloqueados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				pedido = listaDePedidosBloqueados.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosAguardandoRetorno.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		          pedido = listaDePedidosAguardandoRetorno.get(position);

							confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
							"Escolha uma ação para o pedido selecionado!");
		          }
		});

		lvPedidosOrcamento.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				pedido = listaDePedidosOrcamento.get(position);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		// Only the pending list gets a context menu; onContextItemSelected handles its items.
		registerForContextMenu(lvPedidos);
	}

	/**
	 * Totals the ST of an order from per-item tributação records. For each item it picks ICMS
	 * rates and IVA by client type and filial rules, computes (value plus IVA percent) times rate
	 * 1, minus value times rate 2, rounds with DoubleUtils.arredondarCima to two places, then
	 * multiplies by the quantity paid. Example: value 10, IVA 40, rate1 18, rate2 12 gives 2.52
	 * minus 1.20 = 1.32 per unit, and 5 units give 6.60.
	 */
	private Double calcularImpostos(Pedido ped, String tipofj, Filiais parametroFilial)
	{
		// A null item list from retornaItensDoPedido yields 0.0.
		List<ItemDoPedido> listaitens = null;
		Double totalst = 0.0;

		listaitens = negocioPedido.retornaItensDoPedido(ped);

		if(listaitens != null)
		{
			for(ItemDoPedido it:listaitens)
			{
				// Drops one leading zero when the code has more than one character: "01" becomes
				// "1", while "0" stays. The price lookup below is queried with this form.
				String filial = ped.getPedidoCodFilial();
				if
				(
					filial.startsWith("0") && filial.length() > 1
				)
				{
					filial = filial.substring(1);
				}
				// Client and price are read again for every item. The price record supplies the
				// tributação code and, for some filials, the IVA.
				Clientefv cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()), filial);
				Tributacao  tributacao = negocioParametro.retornarTributacao(
					String.valueOf(preco.getCodtribut()));

				// Items without a tributação record add nothing to the total.
				if(tributacao != null)
				{
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;
					Double aliqicms1simpnac = 0.0;
					Double aliqicms2simpnac = 0.0;
					Double ivasimpnac = 0.0;

					// "F" takes the PF rates and "J" the ordinary ones; any other client type
					// starts from rates of 0.0.
					if(tipofj.equals("F"))
					{
						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();
					}
					else
					if(tipofj.equals("J"))
					{
						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}
					// The simpnac rates are loaded for every client type; the rules below decide
					// whether they replace the others.
					aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					ivasimpnac = tributacao.getIvasimpnac();

					// Filial regime "1" with activity "3", when both _ind fiscal codes are
					// non-zero, swaps in the _ind variants of the simpnac rates.
					if
					(
						parametroFilial.getFiliaisTpTribut().equals("1") &&
						parametroFilial.getFiliaisRamoAtividadeEmp().equals("3") &&
						tributacao.getCodfiscalsimpnacest_ind() != null &&
						tributacao.getCodfiscalsimpnacest_ind() != 0.0 &&
						tributacao.getCodfiscalsimpnacint_ind() != null &&
						tributacao.getCodfiscalsimpnacint_ind() != 0.0
					)
					{
						aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
						aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
						ivasimpnac = tributacao.getIvasimpnac_ind();
					}

					String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));

					// Client tributação "2" uses the simpnac rates, except for the order types
					// listed here, which keep the rates chosen above.
					if
					(
						tipotributcli != null && tipotributcli.equals("2") &&
						ped.getPedidoTp() != 10 &&
						ped.getPedidoTp() != 11 &&
						ped.getPedidoTp() != 12 &&
						ped.getPedidoTp() != 16 &&
						ped.getPedidoTp() != 19 &&
						ped.getPedidoTp() != 20 &&
						ped.getPedidoTp() != 21 &&
						ped.getPedidoTp() != 23 &&
						ped.getPedidoTp() != 24 &&
						ped.getPedidoTp() != 37 &&
						ped.getPedidoTp() != 44
					)
					{
						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;
					}

					// Same switch for client tributação "3", but only when the filial regime is
					// "1".
					if
					(
						parametroFilial.getFiliaisTpTribut().equals("1") &&
						ped.getPedidoTp() != 10 &&
						ped.getPedidoTp() != 11 &&
						ped.getPedidoTp() != 12 &&
						ped.getPedidoTp() != 16 &&
						ped.getPedidoTp() != 19 &&
						ped.getPedidoTp() != 20 &&
						ped.getPedidoTp() != 21 &&
						ped.getPedidoTp() != 23 &&
						ped.getPedidoTp() != 24 &&
						ped.getPedidoTp() != 37 &&
						ped.getPedidoTp() != 44 &&
						tipotributcli != null && tipotributcli.equals("3")
					)
					{
						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;
					}

					// PF overrides come last. A PF client with a non-zero PF rate on an order type
					// other than 20, or any client flagged usatribpf "S", gets the PF value even
					// after a simpnac switch. The three blocks handle rate 1, rate 2 and IVA
					// separately.
					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicmpf1() != null &&
							tributacao.getAliqicmpf1() != 0.0 &&
							ped.getPedidoTp() != 20
						)
						||
						(
							usatribpf != null && usatribpf.equals("S")
						)
					)
					{
						aliqicms1 = tributacao.getAliqicmpf1();
					}

					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicmpf2() != null &&
							tributacao.getAliqicmpf2() != 0.0 &&
							ped.getPedidoTp() != 20
						)
						||
						(
							usatribpf != null && usatribpf.equals("S")
						)
					)
					{
						aliqicms2 = tributacao.getAliqicmpf2();
					}

					if
						(
							(
								tipofj.equals("F") &&
								tributacao.getIvapf() != null &&
								tributacao.getIvapf() != 0.0 &&
								ped.getPedidoTp() != 20
							)
							||
							(
								usatribpf != null && usatribpf.equals("S")
							)
						)
						{
							iva = tributacao.getIvapf();
						}

						// Filial flag "S" takes the IVA from the price record, overriding every
						// choice above.
						if
						(
							parametroFilial.getFiliaisUsaIvaRotina36() != null &&
							parametroFilial.getFiliaisUsaIvaRotina36().equals("S")
						)
						{
							iva = preco.getIvapreco();
						}

					// Starts from the item's table price.
					Double valor = it.getPedidoItemPTabela();

					// Items sold by master pack are priced per pack, so the value is divided by
					// the product's pack quantity: 120 for a pack of 12 gives 10 per unit.
					if
					(
						it.getPedidoItemUsaFatorMaster() != null &&
						it.getPedidoItemUsaFatorMaster().equals("S")
					)
					{
						String isVendaManifesto =
						negocioParametro.
						getIsVendaManifesto();
						Produto p = new Produto();
						p.setProdutoCodigo(it.getPedidoItemProduto());
						p.setCodfilial(filial);
						Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);
						valor = valor / prod.getProdutoQtdEmb();
					}

					// Internal ICMS on the value plus IVA, minus external ICMS on the value alone;
					// see the worked example at the method.
					Double stinterno = (valor + ((valor * iva) / 100)) * aliqicms1 / 100;
					Double stexterno = valor * aliqicms2 / 100;
					Double vlst = stinterno - stexterno;

					ServicoParametro servicoParametro = new ServicoParametro(
						getApplicationContext());

					// The filial is read again through ServicoParametro only to get its state for
					// the rule below.
					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

					// A PF client in a PI or MA filial, with ST for PF on and non-zero ICMS and PF
					// IVA, gets ST equal to PF IVA percent of the value alone. For example, 10
					// with IVA 30 gives 3.00.
					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicms() != null &&
							tributacao.getAliqicms() != 0.0 &&
							tributacao.getIvapf() != null &&
							tributacao.getIvapf() != 0.0 &&
							ped.getPedidoTp() != 20 &&
							parametroFilial.getFiliaisAplicaStPF().equals("S") &&
							(
								filials.getFiliaisEstado().equals("PI") ||
								filials.getFiliaisEstado().equals("MA")
							)
						)
					)
					{
						vlst = valor * tributacao.getIvapf() / 100;
					}

					// ST for PF switched off at the filial sets the value to zero for PF clients,
					// whatever was computed above.
					if
					(
						tipofj.equals("F") &&
						parametroFilial.getFiliaisAplicaStPF().equals("N")
					)
					{
						vlst = 0.0;
					}

					// Ordinary items pay on the full quantity. Trade items ("S") pay only on the
					// quantity minus mofados, vencidos and avarias: 10 units with 1, 1 and 1 of
					// those pay on 7.
					if(it.getPedidoItemIsTroca().equals("S") == false)
					{
						vlst = DoubleUtils.arredondarCima(vlst, 2) * it.getPedidoItemQtd();
					}
					else
					{
						vlst =
						DoubleUtils.arredondarCima(vlst, 2) *
						(
							it.getPedidoItemQtd() -
							(
								(it.getPedidoItemQtMofados() + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias())
							)
						);
					}
					// Running sum over all items; the caller stores or displays it.
					totalst = totalst + vlst;
				}
			}
		}
		return totalst;
	}

	/**
	 * Looks up the chosen item's label in menuItens by its id. Only "Retorno" acts, opening
	 * RetornoActivity for pedido. Returns true for every item, so the event always counts as
	 * handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();

		String menuItemName = menuItens[menuItemIndex];

		if(menuItemName.equalsIgnoreCase("Retorno"))
		{
			Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
			i.putExtra("numpedandroid", pedido.getPedidoNumero());
			startActivity(i);
		}
		else
		if(menuItemName.equalsIgnoreCase("Enviados"))
		{

		}
		else
		if(menuItemName.equalsIgnoreCase("Pendentes"))
		{

		}
		return true;
	}

	/**
	 * Exibe o diálogo de opções do pedido selecionado
	 * 
	 * @param String
	 *            - {@code titulo} - titulo a ser exibido
	 * @param String
	 *            - {@code texto} - texto a ser exibido
	 */
	public void confirmacao(String titulo, String texto) {
		// A new DialogOptions per tap. The rest of this method only toggles its buttons and
		// attaches listeners according to pedido's posição ("P" pending, "B" blocked, "O" quote,
		// "E" sent, "A" awaiting) and the settings.
		dialogOptions = new DialogOptions(PedidosAbaActivity.this);
		dialogOptions.setTitle(titulo + "\n" + texto);

		/** Tratamento pra realizar a impressao do pedido */
		if (!pedido.getPedidoPosicao().equalsIgnoreCase("B")) {
			// Printing is offered for every posição except blocked. The click sends pedido to
			// PrinterActivity without its item list and finishes this screen.
			dialogOptions.getBtimprimir().setVisibility(Button.VISIBLE);
			dialogOptions.getBtimprimir().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent it = new Intent(getApplicationContext(), PrinterActivity.class);
					Bundle b = new Bundle();
					// Clears the item list on the shared pedido object itself before parceling it.
					pedido.setListaItensDoPedido(null);
					b.putParcelable("pedido", pedido);
					it.putExtra("b", b);
					startActivity(it);
					finish();

				}

			});
		} else {
			dialogOptions.getBtimprimir().setVisibility(Button.GONE);
		}
		/** Bloqueia edição de pedidos de bonificação */
		if(pedido.getPedidoBonificacao() != null && !pedido.getPedidoBonificacao().equals("") && pedido.getPedidoBonificacao().equals("S")) {
			// Bonificação "S" hides the edit and repeat buttons.
			dialogOptions.getBtalterar().setVisibility(Button.GONE);
			dialogOptions.getBtrepetir().setVisibility(Button.GONE);
		}
		// Delete asks for confirmation first; the Sim handler then does all the work on the UI
		// thread.
		dialogOptions.getBtexcluir().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialogExcluir = new AlertDialog.Builder(PedidosAbaActivity.this).create();
				dialogExcluir.setTitle("Confirmação Exclusão");
				dialogExcluir.setMessage("Deseja excluir o Pedido?");
				dialogExcluir.setCancelable(true);
				dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes in this order: each item (returning stock, removing its offer,
						// adjusting flex and verba), the order, its gift order and items, a linked
						// bonificação order and its items. It then saves the flex balance and
						// drops the stored return. An exception is only logged, leaving whatever
						// was already deleted; the dialogs close in finally.
						try {
							// Flex is rebuilt from the stored balance by adding each pending
							// item's contribution, and saved once at the end.
							double flex = parametro.getParametroDesconto();
							for (Pedido pedido : listaDePedidos) {
							}
							/* Deletar itens */
							List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(pedido);

							for (ItemDoPedido p : listaItens) {

								/* Retornando estoque */
								if (((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) && !pedido.getPedidoPosicao().equalsIgnoreCase("E")) {

									// Stock goes back only when stock is tracked (a manifesto
									// sale, or selling without stock not allowed) and the order
									// was never sent ("E"). A sub-code product returns its stock
									// to the principal product code.
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getPedidoItemProduto(), "N");
									String codprodestoque = String.valueOf(p.getPedidoItemProduto());

									if (codprodprinc != null && codprodprinc != 0) {
										codprodestoque = String.valueOf(codprodprinc);
									}

									// Precificação "ER" also changes which stock record is read
									// and how the quantity converts to units.
									String embalagem = negocioParametro.getPrecificacao();
									Estoque e = null;

									// Unified stock ignores the filial. Otherwise manifesto sales
									// with "ER" read the packaging stock by barcode, and
									// everything else reads the filial stock.
									if (estoqueunificado != null && estoqueunificado.equals("S")) {
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									} else {

										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {

											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), p.getPedidoItemCodFilial(), p.getPedidoCodbarra());

										} else {
											e = negocioEstoque.retornaEstoque(codprodestoque, p.getPedidoItemCodFilial());
										}
									}

									// With no stock record found, nothing is returned to stock.
									if (e != null) {
										e.setQtaux(0d);
										e.setQtdispAux(0d);

										// Converts the sold quantity to units. With "ER", 3 boxes
										// of qtunit 12 give 36. With the master setting, 3 becomes
										// 18 for a pack of 6, but only when the item itself was
										// sold by master pack; otherwise the quantity is used as
										// is.
										Double vlest = p.getPedidoItemQtd();

										if (embalagem.equalsIgnoreCase("ER")) {

											EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(
													String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
													String.valueOf(p.getPedidoItemProduto()),
													String.valueOf(Integer.parseInt(pedido.getPedidoCodFilial())), null,
													Long.valueOf(p.getPedidoCodbarra()));

											vlest = vlest * embr.getQtunit();

										} else {
											if (usaFatorMaster.equals("S")) {
												Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(
														p.getPedidoItemProduto(), p.getPedidoItemCodFilial(), "N");

												if (p.getPedidoItemUsaFatorMaster() != null
														&& p.getPedidoItemUsaFatorMaster().equals("S")) {
													vlest = vlest * qtemb;
												}
											} else {
												Integer qtunitprod = 1;
												if (qtunitprod == null || qtunitprod == 0)
													qtunitprod = 1;

												vlest = vlest * qtunitprod;
											}
										}

										// The unit quantity is rounded to casasDecimaisEstoque
										// places by Utils.arredondarCasas and added back to the
										// stock.
										e.setEstoqueQTD(e.getEstoqueQTD() + Utils.arredondarCasas(String.valueOf(vlest),
												casasDecimaisEstoque));

										// Saved through the packaging variant when the packaging
										// stock was read.
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {

											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);

										} else {
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}

								negocioPedido.deletarItemDoPedido(p);

								/* FLEX de Pedido Pendente */

								clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(p.getPedidoItemProduto()), p.getPedidoCodbarra());

								// An offer record for this client, product and barcode is removed
								// along with the item.
								if (clienteOferta != null) {
									negocioPedido.deletarClienteOferta(clienteOferta);
								}

								// Flex and verba are adjusted only for pending orders ("P"); other
								// positions leave both balances alone.
								if (pedido.getPedidoPosicao().equals("P")) {
									String oferta = "N";

									if (p.getPedidoItemOferta() != null && p.getPedidoItemOferta().equals("S")) {
										oferta = "S";
									}

									if (!oferta.equals("S")) {

										// Items that did not generate flex (item flag "N" while
										// the global setting is null or "N") are skipped.
										boolean removeflex = true;

										/* Não crédita o Flex Venda */
										if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && (p.getPedidoItemGerarSaldoFlexVenda() != null) && (p.getPedidoItemGerarSaldoFlexVenda().equals("N"))) {
											removeflex = false;
										}

										// Items that used the misto2 quantity discount are skipped
										// unless the misto2 setting is on.
										boolean validaFlex = true;
										/* Item usou o desconto Misto2 */
										if ((usadescmisto2 == null || usadescmisto2.equals("N")) && (p.getPedidoUsaDescQtd() != null) && (p.getPedidoUsaDescQtd().equals("S"))) {
											validaFlex = false;
										}

										if (removeflex && validaFlex) {
											// Order types 53, 21 and 1 add the price difference.
											// With "PF" only a positive difference counts: a unit
											// price of 12 over a table price of 10 for 3 units
											// adds 6. Otherwise a negative difference is reduced
											// by peracresflex percent: −6 with 10 percent becomes
											// −5.4, which lowers the balance.
											if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 1) {
												if (usaSaldoFlexCredFat != null
														&& usaSaldoFlexCredFat.equals("PF")) {

													Double sflex = (p.getPedidoItemVlUnit()
															- p.getPedidoItemPTabela())
															* p.getPedidoItemQtd();
													if (sflex > 0)
														flex += ((p.getPedidoItemVlUnit() - p.getPedidoItemPTabela())
																* p.getPedidoItemQtd());

												} else {

													Double peracresflex = negocioParametro.retornarPerAcresSaldo();
													Double sflex = (p.getPedidoItemVlUnit() - p.getPedidoItemPTabela())
															* p.getPedidoItemQtd();

													if (sflex < 0 && peracresflex != null && peracresflex > 0) {
														sflex = sflex - ((sflex * peracresflex) / 100);
													}
													flex += sflex;
												}
											} else if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
												// Types 4 and 5 add the whole table value: 3 units
												// at 10 add 30.
												flex += (p.getPedidoItemPTabela() * p.getPedidoItemQtd());
											}
										}
									}
									// Verba is reversed for every item of a pending order, offer
									// or not.
									removerVerba(p);
								}
							}

							/* Deletar pedido */
							negocioPedido.deletarPedido(pedido);
							negocioPedido.validarPedidosReferencia(pedido);

							/* Excluindo brindes */
							PedidoBrinde b = new PedidoBrinde();
							// Gift records share the order number, so a probe holding only the
							// number is enough to find them.
							b.setPedidoNumero(pedido.getPedidoNumero());
							negocioPedido.deletarPedidoBrinde(b);
							List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
							if (itensb != null) {
								for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
									negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
								}
							}

							/* Excluindo pedidos bonificações */
							Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
							// retornaPedidoPai is queried with this order's number; the order it
							// returns is deleted together with its items.
							if (pedfilho != null) {
								negocioPedido.deletarPedido(pedfilho);
								negocioPedido.validarPedidosReferencia(pedido);
								List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
								if (listitensbonificacao != null) {
									for (ItemDoPedido itemDoPedido : listitensbonificacao) {
										negocioPedido.deletarItemDoPedido(itemDoPedido);
									}
								}
							}

							/* atualiza parâmetro flex */
							if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
								// The rebuilt balance is written only in flex modes "S" or "P",
								// but the parameter row is saved either way.
								parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
							}
							negocioParametro.atualizaParametro(parametro);

							// A stored return and its items are removed too, keyed by the server
							// order number.
							Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));

							if (r != null) {
								negocioPedido.deletarRetorno(r);
								negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
							}

							Toast.makeText(getApplicationContext(), "Pedido excluído com sucesso!", Toast.LENGTH_SHORT)
									.show();

							// onResume reloads every list and rebuilds the adapters, so the
							// deleted order disappears.
							listaDePedidos = negocioPedido.retornaTodosPedidos();
							onResume();

						} catch (Exception e) {
							Log.e("Exclusão de pedido pendente", e.toString());
						} finally {
							dialogExcluir.dismiss();
							dialogOptions.dismiss();
						}
					}

				});
				dialogExcluir.setButton2("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogExcluir.dismiss();
					}
				});
				dialogExcluir.show();
			}
		});

		// Reads the items fresh and keeps them in listaItens so a rotation can rebuild the dialog.
		dialogOptions.getBtitens().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listaItens = negocioPedido.retornaItensDoPedido(pedido);
				dialogItens = new DialogItens(PedidosAbaActivity.this, listaItens, pedido);
				dialogItens.show();
			}

		});

		// Repeat goes through confirmaRepetir, which asks whether to keep the order's client.
		dialogOptions.getBtrepetir().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmaRepetir("Atenção", "Deseja repetir o cliente do Pedido?");
			}
		});

		// Pending, blocked and quote orders can be edited only on their own day; an earlier date
		// hides the edit button.
		if ((pedido.getPedidoPosicao().equalsIgnoreCase("P"))
				|| (pedido.getPedidoPosicao().equalsIgnoreCase("B"))
				|| (pedido.getPedidoPosicao().equals("O"))) {
			Date dtpedido = Utils.formataData2(pedido.getPedidoData());
			Date atual = Utils.formataData2(Utils.formataData_dd_mm_yyyy(new Date()));
			if (dtpedido.before(atual)) {
				dialogOptions.getBtalterar().setVisibility(Button.GONE);
			} else {

				// Orders whose numpedorigmesclarandroid is greater than 0 cannot be edited.
				if (pedido.getNumpedorigmesclarandroid() <= 0) {
					dialogOptions.getBtalterar().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The edit screen receives a fresh copy of the client. If the client
							// is no longer on the device, a message explains that the order cannot
							// be edited. isAlterarPedido is raised only when the screen actually
							// opens.
							Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
							Bundle bundle = new Bundle();
							Clientefv cfv = negocioCliente
									.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

							if (cfv != null && cfv.getClienteCodigo() > 0) {

								pedido.setPedidoCliente(cfv);

								bundle.putParcelable("cliente", pedido.getPedidoCliente());
								bundle.putParcelable("pedido", pedido);
								intent.putExtra("edicao", true);
								intent.putExtra("bundle", bundle);
								startActivity(intent);

								isAlterarPedido = true;
							} else {
								confirmacaoMsg("Atenção!", "O cliente do pedido não consta na base de dados! "
										+ "Não é possível alterar o pedido!");
							}
							
							dialogOptions.dismiss();
						}

					});
				} else {
					dialogOptions.getBtalterar().setVisibility(Button.GONE);
				}
			}
			
			// Block toggle: the label set here decides what a click does, because the listener
			// reads the button's text.
			dialogOptions.getBtbloqueardes().setVisibility(Button.VISIBLE);
			dialogOptions.getBtpendente().setVisibility(Button.GONE);
			if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				dialogOptions.getBtbloqueardes().setText("Bloquear");
			} else {
				dialogOptions.getBtbloqueardes().setText("Desbloquear");
			}

			dialogOptions.getBtbloqueardes().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (dialogOptions.getBtbloqueardes().getText().equals("Bloquear")) {

						pedido.setPedidoPosicao("B");
						Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Bloqueado!");
					} else {
						pedido.setPedidoPosicao("P");
						Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Desbloqueado!");
					}
					
					// Saving and reloading moves the order between the Pendentes and Bloqueados
					// tabs.
					negocioPedido.persistirPedido(pedido, null);
					carregarLista(listaDePedidos.indexOf(pedido));
					dialogOptions.dismiss();
					onResume();
				}

			});
		} else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
			dialogOptions.getBtbloqueardes().setVisibility(Button.GONE);
		}

			if (pedido.getPedidoPosicao().equalsIgnoreCase("E")
					|| (pedido.getPedidoPosicao().equalsIgnoreCase("O"))
					|| (pedido.getPedidoPosicao().equalsIgnoreCase("A"))) {
				
				if(!pedido.getPedidoPosicao().equalsIgnoreCase("O")){
					dialogOptions.getBtfaturado().setVisibility(Button.VISIBLE);
				}

				dialogOptions.getBtfaturado().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
						i.putExtra("numpedandroid", pedido.getPedidoNumero());
						startActivity(i);
					}
				});

				dialogOptions.getBtbloqueardes().setVisibility(Button.GONE);
				
				if(!pedido.getPedidoPosicao().equalsIgnoreCase("O")){
					dialogOptions.getBtalterar().setVisibility(Button.GONE);
				}

					Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));

					if(r != null && r.getPk().getNumped() == 0) {
						dialogOptions.getBtpendente().setVisibility(Button.VISIBLE);
						dialogOptions.getBtpendente().setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								pedido.setPedidoPosicao("P");
								negocioPedido.persistirPedido(pedido, null);
								Utils.showToast(PedidosAbaActivity.this, "Pedido marcado como Pendente para ser enviado novamente!");
								carregarLista(listaDePedidos.indexOf(pedido));
								dialogOptions.dismiss();
							}
						});
					} else {
						dialogOptions.getBtpendente().setVisibility(Button.GONE);
					}
			}
			
			if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
				if(r != null && r.getPk().getNumped() != 0) {
					dialogOptions.getBtfaturado().setVisibility(Button.VISIBLE);
					dialogOptions.getBtfaturado().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
							i.putExtra("numpedandroid", pedido.getPedidoNumero());
							startActivity(i);
						}
					});
				}
			}

			if (pedido.getPedidoPosicao().equals("A")) {
				dialogOptions.getBtnatretorno().setVisibility(Button.VISIBLE);
				dialogOptions.getBtpendente().setVisibility(Button.VISIBLE);

				dialogOptions.getBtnatretorno().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isOnline(PedidosAbaActivity.this)) {
							atualizarRetorno("1", pedido);
						} else {
							Toast.makeText(PedidosAbaActivity.this, "Verifique sua conexão com a internet!",
									Toast.LENGTH_LONG).show();
							dialogOptions.dismiss();
						}

					}
				});

				dialogOptions.getBtpendente().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pedido.setPedidoPosicao("P");
						negocioPedido.persistirPedido(pedido, null);
						dialogOptions.dismiss();
						onResume();
					}

				});

			} else {
				dialogOptions.getBtnatretorno().setVisibility(Button.GONE);
			}

		/*****************
		 * BRINDES ***************************
		 */

		/* Verificar se existem brindes no pedido */
		dialogOptions.btverbrindes.setVisibility(Button.GONE);

		PedidoBrinde br = new PedidoBrinde();
		br.setPedidoNumero(pedido.getPedidoNumero());
		final List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br);
		
		if ((itensb != null && !itensb.isEmpty())) {
			dialogOptions.btverbrindes.setVisibility(Button.VISIBLE);
			dialogOptions.btverbrindes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String textoBrinde = "";
					for (ItemDoPedidoBrinde i : itensb) {
						textoBrinde += " Produto: " + i.getPedidoItemProduto() + " - "
								+ i.getPedidoItemProdutoDescricao() + " \n Qtde: " + i.getPedidoItemQtd() + "\n\n";
					}
					confirmacaoMsg("Brindes do Pedido", textoBrinde);
				}
			});
		}
		/**************************************************************/
		

		if (pedido.getPedidoPosicao().equals("O")) {
			dialogOptions.btngerarpedido.setVisibility(Button.VISIBLE);
			dialogOptions.btngerarpedido.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pedido.setPedidoPosicao("P");
					negocioPedido.persistirPedido(pedido, null);
					dialogOptions.dismiss();
					onResume();
				}

			});
		}
		
		dialogOptions.btngerarpdf.setVisibility(Button.VISIBLE);
		dialogOptions.btngerarpdf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				processoGerarPDF();
			}

		});
		dialogOptions.btngerarpdfimg.setVisibility(Button.VISIBLE);
		dialogOptions.btngerarpdfimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				processoGerarPDFImg();
			}

		});
		
		NegocioBases negocioBases = new NegocioBases(getApplicationContext());
		
		String liberadoPortal = negocioBases.retornarLiberadoManifestoEletronico();

		processoEmissaoNota(liberadoPortal);
		
		processoEmissaoBoleto(liberadoPortal);
		
		dialogOptions.show();
	}

	private void processoGerarPDF() {
		try {
			dialog = new ProgressDialog(
					PedidosAbaActivity.this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Utils.showToast(
									PedidosAbaActivity.this,
									"PDF cancelado!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando PDF...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						Thread.interrupted();
					} catch (Exception e) {
					}
				}
			});

			dialog.show();

			new Thread() {
				@Override
				public void run() {
					try {
						Looper.prepare();
						String mensagem = "";

						retornarImeiMac();

						Integer liberado = comunicacao.verificaAcesso(
								String.valueOf(pedido.getPedidoRca()),imei,mac);

						if (liberado == 1 || liberado == 99) { /* usuario vendedor liberado */

							msgretorno = "";
							
							Parametro parametro = negocioParametro.retornaParametros();
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Criando PDF ...";
								runOnUiThread(changeMessageDialog);
								if(pedido.getPedidoPosicao().equals("E")) { // encaminhado
									ObjetoPedidoPDF retorno = retornoPDF(parametro,pedido);
										if(retorno != null && retorno.getPdf() != null) {
											Retorno retornoPedido = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
											String pdf = retorno.getPdf();
											byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
											// Path is external storage + "/evbera/" + number + "-"
											// + client name + ".pdf". For example, order 1234 for
											// client JOAO gives ".../evbera/1234-JOAO.pdf". If the
											// evbera folder is missing, FileOutputStream throws and
											// the catch shows the error.
											FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											try {
												outputStream.write(pdfin);
											} finally {
												outputStream.close();
											}
											
											File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											Uri uri = Uri.fromFile(f);
											
											Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
											shareIntent.setType("application/pdf");
											startActivity(Intent.createChooser(shareIntent, "Enviar"));
											} else {
												tituloAviso = "Atenção!";
												textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
												runOnUiThread(showDialog);
											}
								} else { // PENDENTE
									Pedido ped = pedido;
									ObjetoPedidoPDFPend retorno = retornoPDFPend(parametro,ped);
									if(retorno != null && retorno.getPdf() != null) {
										String pdf = retorno.getPdf();
										byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
										FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+ped.getPedidoCliente().getClienteNome()+".pdf");
										try {
											outputStream.write(pdfin);
										} finally {
											outputStream.close();
										}
										
										File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
										Uri uri = Uri.fromFile(f);
										
										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
										shareIntent.setType("application/pdf");
										startActivity(Intent.createChooser(shareIntent, "Enviar"));
										
									} else {
										tituloAviso = "Atenção!";
										textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
										runOnUiThread(showDialog);
									}
								}
							}
						} else {
							switch (liberado) {
							case 0: {
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							}
							case 2: {
								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("N");
								negocioParametro
										.atualizaParametro(parametro);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS!"
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							case 3: {
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO."
										+ " VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC"
										+ " NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFA SOFTWARE!";
								break;
							}
							
							case 4: {
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS."
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							}// switch
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
						}// else
					} catch (Exception e) { 
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage(); 
						runOnUiThread(showDialog);
					} finally {
						dialog.dismiss();
					}
				}// run
			}.start();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
							"Falha na conexão",
							Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
	
	private void processoGerarPDFImg() {
		try {
			dialog = new ProgressDialog(
					PedidosAbaActivity.this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Utils.showToast(
									PedidosAbaActivity.this,
									"PDF cancelado!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando PDF...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					try {
						Thread.interrupted();
					} catch (Exception e) {
					}
				}
			});

			dialog.show();

			new Thread() {
				@Override
				public void run() {
					try {
						Looper.prepare();
						String mensagem = "";

						retornarImeiMac();

						Integer liberado = comunicacao.verificaAcesso(
								String.valueOf(pedido.getPedidoRca()),imei,mac);

						if (liberado == 1 || liberado == 99) { /* usuario vendedor liberado */

							msgretorno = "";
							
							Parametro parametro = negocioParametro.retornaParametros();
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Criando PDF ...";
								runOnUiThread(changeMessageDialog);
								if(pedido.getPedidoPosicao().equals("E")) { // encaminhado
									ObjetoPedidoPDFPend retorno = retornoPDFImg(parametro,pedido);
										if(retorno != null && retorno.getPdf() != null) {
											Retorno retornoPedido = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
											String pdf = retorno.getPdf();
											byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
											// Same naming as the other method; the evbera folder
											// must already exist under external storage.
											FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											try {
												outputStream.write(pdfin);
											} finally {
												outputStream.close();
											}
											
											File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+retornoPedido.getPk().getNumped()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
											Uri uri = Uri.fromFile(f);
											
											Intent shareIntent = new Intent();
											shareIntent.setAction(Intent.ACTION_SEND);
											shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
											shareIntent.setType("application/pdf");
											startActivity(Intent.createChooser(shareIntent, "Enviar"));
											} else {
												tituloAviso = "Atenção!";
												textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
												runOnUiThread(showDialog);
											}
								} else { // PENDENTE
									Pedido ped = pedido;
									ObjetoPedidoPDFPend retorno = retornoPDFPendImg(parametro,ped);
									if(retorno != null && retorno.getPdf() != null) {
										String pdf = retorno.getPdf();
										byte[] pdfin = BoletoPrinterDatecs.decodeImage(pdf);
										FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+ped.getPedidoCliente().getClienteNome()+".pdf");
										try {
											outputStream.write(pdfin);
										} finally {
											outputStream.close();
										}
										
										File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/evbera/"+ped.getPedidoNumero()+"-"+pedido.getPedidoCliente().getClienteNome()+".pdf");
										Uri uri = Uri.fromFile(f);
										
										Intent shareIntent = new Intent();
										shareIntent.setAction(Intent.ACTION_SEND);
										shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
										shareIntent.setType("application/pdf");
										startActivity(Intent.createChooser(shareIntent, "Enviar"));
										
									} else {
										tituloAviso = "Atenção!";
										textoAviso = "Não foi possível gerar o PDF! Tente novamente!"; 
										runOnUiThread(showDialog);
									}
								}
							}
						} else {
							switch (liberado) {
							case 0: {
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							}
							case 2: {
								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("N");
								negocioParametro
										.atualizaParametro(parametro);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS!"
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							case 3: {
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO."
										+ " VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC"
										+ " NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFA SOFTWARE!";
								break;
							}
							
							case 4: {
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS."
										+ " ENTRE EM CONTATO COM A ALFA SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							}// switch
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
						}// else
					} catch (Exception e) { 
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage(); 
						runOnUiThread(showDialog);
					} finally {
						dialog.dismiss();
					}
				}// run
			}.start();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
							"Falha na conexão",
							Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}

	private void processoEmissaoBoleto(String liberadoPortal) {

		// Boleto
		dialogOptions.getBtnboleto().setVisibility(View.GONE);
		if (liberadoPortal != null && liberadoPortal.equals("S")) {
			if (pedido.getPedidoPosicao() != null
					&& pedido.getPedidoPosicao().equals("E")) {
				if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
					if (usaManifestoEletronico != null && usaManifestoEletronico.equals("S")) {
						if (pedido.getPedidoTp() == 12
								|| (pedido.getPedidoTp() == 41
										&& pedido.getPedidoInformarNota() != null && pedido
										.getPedidoInformarNota().equals("S"))
										|| ((pedido.getPedidoTp() == 6 && pedido
												.getNumpedorigmesclar() > 0) || (pedido
														.getPedidoTp() == 41 && emitirBoletoSimples != null
														&& emitirBoletoSimples.equals("S")))) {

							String imprimeBK = negocioParametro.retornarImprimeBoleto(pedido.getPedidoCodCob().getCobrancaCodCob());

							if(imprimeBK != null && imprimeBK.equals("S")) {
								dialogOptions.getBtnboleto().setVisibility(
										View.VISIBLE);
								dialogOptions.getBtnboleto().setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {

													dialog = new ProgressDialog(PedidosAbaActivity.this);

													dialog.setIndeterminate(false);
													dialog.setCancelable(false);
													dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
															new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															dialog.dismiss();

															Utils.showToast(PedidosAbaActivity.this, "Boleto cancelado!");
														}
													});
													dialog.setTitle("Aguarde...");
													dialog.setMessage("Criando Boleto...");
													dialog.setIcon(android.R.drawable.ic_menu_share);
													dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

														@Override
														public void onDismiss(
																DialogInterface dialog) {

															try {
																Thread.interrupted();
															} catch (Exception e) {
															}
														}
													});

													dialog.show();

													Thread thd = new Thread() {
														public void run() {
															try {
																Looper.prepare();

																// Verificar
																// IMEI

																retornarImeiMac();

																Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);

																if (retornoacesso == 1 || retornoacesso == 99) {

																	msgretorno = "";
																	Parametro parametro = negocioParametro
																			.retornaParametros();

																	// Gerar
																	// Boleto
																	ObjetoBoleto retBoleto;
																	if (msgretorno != null && !msgretorno.equals("")) {
																		retBoleto = new ObjetoBoleto();
																		retBoleto.setRetorno(msgretorno);

																	} else {
																		textoMsg = "Criando Boleto ...";
																		runOnUiThread(changeMessageDialog);

																		retBoleto = retornoBoleto(parametro, pedido);
																	}

																	if (retBoleto != null) {

																		if (retBoleto.getRetorno() != null && retBoleto.getRetorno().equals("OK")) {

																			textoMsg = "Imprimindo Boleto...";
																			runOnUiThread(changeMessageDialog);
																			// Imprime
																			// o
																			// boleto
																			if (impressora != null && impressora.equals("LEOPARDOA7")) {

																				imprimirBoletoLeopardoA7(retBoleto.getListaBoleto());

																			} else {

																				imprimirBoletoDatecs(retBoleto.getListaBoleto(), false);
																			}
																			
																			if(listaRetornoErrosBoleto != null && !listaRetornoErrosBoleto.isEmpty()){
																				
																				StringBuffer erros = new StringBuffer();
																				for(String erro:listaRetornoErrosBoleto){
																					erros.append(erro + " \n");
																					erros.append("----------------------------------- \n");
																				}
																				
																				tituloAviso = "Atenção! Ocorreu um erro ao gerar alguns boletos!";
																				textoAviso = erros.toString();
																				runOnUiThread(showDialog);
																				return;
																			}

																		} else {
																			tituloAviso = "Atenção!";
																			textoAviso = retBoleto	.getRetorno();
																			runOnUiThread(showDialog);

																		}

																	} else {
																		tituloAviso = "Atenção!";
																		textoAviso = "Não foi possível obter o retorno do boleto! Tente novamente!";
																		runOnUiThread(showDialog);
																	}

																} else {

																	String mensagem = "";

																	switch (retornoacesso) {

																	case 0:

																		mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";

																		break;

																	case 2:

																		Parametro parametro = negocioParametro.retornaParametros();
																		parametro.setAplicativoliberado("N");

																		negocioParametro.atualizaParametro(parametro);

																		mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! "
																				+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

																		break;
																	case 3:
																		
																		mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. "
																				+ "VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC "
																				+ "NAS CONFIGURAÇÕES. "
																				+ "DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
																	
																		break;

																	case 4:

																		Parametro p = negocioParametro.retornaParametros();
																		p.setAplicativoliberado("N");

																		negocioParametro.atualizaParametro(p);

																		mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. "
																				+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

																		break;

																	}

																	msg = mensagem;
																	runOnUiThread(msgOnThread);
																	dialog.dismiss();

																}

															} catch (Exception e) {
																
																tituloAviso = "ERRO!";
																textoAviso = e.getMessage();
																runOnUiThread(showDialog);
															} finally {
																
																dialog.dismiss();
															}
														}
													};
													thd.start();

												} catch (Exception e) {
													Toast.makeText(
															getApplicationContext(),
															"Falha na conexão",
															Toast.LENGTH_LONG)
															.show();
													Log.e("WebService",
															e.toString());
												}
											}
										});
							}

						}
					}
				}
			}
		}
	}
	
	private void processoEmissaoNota(String liberadoPortal) {

		// NFE
		dialogOptions.btnnota.setVisibility(View.GONE);
		enviaemail = negocioParametro.retornarEnviaXmlEmail();
		if (liberadoPortal != null && liberadoPortal.equals("S")) {
			if (pedido.getPedidoPosicao() != null
					&& !pedido.getPedidoPosicao().equals("A")) {
				if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
					if (usaManifestoEletronico != null && usaManifestoEletronico.equals("S")) {
						if (pedido.getPedidoTp() == 12
								|| pedido.getPedidoTp() == 6
								|| (pedido.getPedidoTp() == 41
										&& pedido.getPedidoInformarNota() != null && pedido
										.getPedidoInformarNota().equals("S"))) {

							dialogOptions.btnnota.setVisibility(View.VISIBLE);
							dialogOptions.btnnota
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											RetornoNota retornoNota = negocioPedido.retornaRetornoNota(String.valueOf(pedido.getPedidoNumero()));
											
											if(retornoNota != null && retornoNota.getMensagem() != null && 
													retornoNota.getMensagem().contains("Erro")){
												
												opcoesDaNota();
												
											} else{
												emissaoDaNota();
											}
										}
									});
						}
					}
				}
			}
		}
	}
	
	private void opcoesDaNota() {
		
		dialogOptionsNota = new DialogOptionsNota(PedidosAbaActivity.this);
		
		dialogOptionsNota.setTitle("Opções da nota");
			
		dialogOptionsNota.btatualizarretorno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processoLogTransmissao();
			}
		});
		
		dialogOptionsNota.btretransmitir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				emissaoDaNota();
			}
		});
		
		dialogOptionsNota.show();
		
	}
	
	private void processoLogTransmissao(){

		try {

			dialog = new ProgressDialog(PedidosAbaActivity.this);

			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

					Utils.showToast(PedidosAbaActivity.this, "Emissão cancelada!");
				}
			});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Atualizando Retorno...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					try {
						Thread.interrupted();
					} catch (Exception e) {
					}
				}
			});

			dialog.show();

			Thread thd = new Thread() {
				public void run() {

					try {
						Looper.prepare();

						bolqueiaenvio = false;

						// Verificar
						// IMEI
						retornarImeiMac();

						Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);

						if (retornoacesso == 1 || retornoacesso == 99) {

							msgretorno = "";
							// Atualiza
							// o
							// retorno
							// da
							// nota
							Parametro parametro = negocioParametro.retornaParametros();


							textoMsg = "Atualizando Retorno da Nota...";
							runOnUiThread(changeMessageDialog);
							ObjetoNota retNota = atualizarRetornoNota(pedido, enviaemail, parametro);
							if (retNota != null) {
								if (retNota.getRetorno() != null && retNota.getRetorno().equals("OK")) {

									if(retNota.getNota().getIdepres() != null && retNota.getNota().getIdepres().equals("5")) {

										inserirRetornoNota(retNota, pedido, "Nota Transmitida");

										textoMsg = "Imprimindo DANFE...";
										runOnUiThread(changeMessageDialog);

										// Imprime o DANFE
										if (impressora != null && impressora.equals("LEOPARDOA7")) {

											imprimirNFELeopardoA7(retNota);
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}

										} else if (retNota.getNota().getImagem() != null && !retNota.getNota().getImagem().equals("")) {
											imprimirNFEDatecsImagem(retNota.getNota().getImagem());
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
										} else {

											inserirRetornoNota(retNota, pedido, "Erro ao gerar a Nota!");

											tituloAviso = "Atenção!";
											textoAviso = retNota.getRetorno();
											runOnUiThread(showDialog);

										}

									} else {
										inserirRetornoNota(retNota, pedido, "Indicador de Presença diferente do padrão");

										tituloAviso = "Atenção!";
										textoAviso = "O indicador de presença do comprador no estabelecimento comercial no momento da operação deve ser 5 - Operação presencial, fora do estabelecimento.";
										runOnUiThread(showDialog);
									}

								} else {

									inserirRetornoNota(retNota, pedido, "Erro ao gerar a Nota!");
									tituloAviso = "Atenção!";
									textoAviso = retNota.getRetorno();
									runOnUiThread(showDialog);

								}
							} else {
								tituloAviso = "Atenção!";
								textoAviso = "Não foi possível obter o retorno da nota! Tente novamente!";
								runOnUiThread(showDialog);

							}
						} else {

							String mensagem = "";

							switch (retornoacesso) {

							case 0:

								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";

								break;

							case 2:

								Parametro parametro = negocioParametro.retornaParametros();
								parametro.setAplicativoliberado("N");

								negocioParametro.atualizaParametro(parametro);

								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! "
										+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

								break;
								
							case 3:

								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. "
										+ "VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC "
										+ "NAS CONFIGURAÇÕES. "
										+ "DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";

								break;

							case 4:

								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");

								negocioParametro.atualizaParametro(p);

								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. "
										+ "ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";

								break;

							}

							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();

						}

					} catch (Exception e) {


						tituloAviso = "ERRO!";
						textoAviso = e.getMessage();
						runOnUiThread(showDialog);

						if (PedidosAbaActivity.printer != null) {
							PedidosAbaActivity.printer.getMobilePrinter().Reset();
						}

					} finally {
						
						dialog.dismiss();

						if(pedido.getPedidoPosicao().equals("P")){
							dialogOptions.dismiss();
							runOnUiThread(carregarListaEnvio);

						}
						boletoImprime();
						
					}
				}
			};
			thd.start();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Falha na conexão",
					Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}

	private void imprimirNFEDatecs(ObjetoNota nota) throws IOException,
			InterruptedException {

		final PrinterDatecs pdatecs = new PrinterDatecs();
		pdatecs.enableBluetooth();
		Thread.sleep(2000);
		final String adress = pdatecs.getAddress();
		waitForConnection(adress);

		if (mPrinter != null) {

			NfePrinterDatecs datecs = new NfePrinterDatecs(mPrinter);

			mPrinter.reset();
			mPrinter.selectPageMode();

			// Nota inicio
			int y = 0;
			List<String> fieldsh = datecs.genNotaHeaderByFields(
					datecs.getTemplateHeader(), datecs.getTagsHeader(),
					new String[] {
							nota.getNota().getRazaoSocialEmitente(),
							"                             NF-e: "
									+ nota.getNota().getNumnota(),
							"                            Serie: "
									+ nota.getNota().getSerie() });

			int heightheader = fieldsh.size() * 33;

			mPrinter.setPageRegion(0, y, 576, heightheader, 0);
			StringBuffer s = new StringBuffer();
			for (String string : fieldsh) {
				s.append(string + " \n");
			}

			mPrinter.printTaggedText(s.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightheader, 1, 2);

			mPrinter.reset();

			y += heightheader;

			// Danfe Simplificado
			String nnota = nota.getNota().getNumnota();
			int tamanhototal = 12;
			int tamanhonota = nnota.length();

			if (tamanhonota < tamanhototal) {
				for (int i = nnota.length(); i < tamanhototal; i++) {
					nnota += " ";
				}
			}

			StringBuilder valornfeStr = new StringBuilder();
			valornfeStr.append("\n");
			valornfeStr.append("------------------------------------------------");
			valornfeStr.append("\n");
			valornfeStr.append("  {b}DANFE SIMPLIFICADO{reset}         {b}OPERACAO:{reset} 1-Saida  ");
			valornfeStr.append("  {b}DOCUMENTO AUXILIAR DA{reset}      {b}NF-E:{reset} " + nnota + " ");
			valornfeStr.append("  {b}NOTA FISCAL ELETRONICA{reset}     {b}SERIE:{reset} " + nota.getNota().getSerie() + " ");
			valornfeStr.append("                                                ");

			int heightdanfe = 198;
			mPrinter.setPageRegion(0, y, 576, heightdanfe, 0);
			mPrinter.printTaggedText(valornfeStr.toString());
			mPrinter.reset();

			y += heightdanfe;

			// Chave
			String[] chave = datecs.genAccessKey(nota.getNota()
					.getChavenfesemdiv());
			int heightchave = 35 * chave.length;
			
			StringBuffer schave = new StringBuffer();
            for (int i = 0; i < chave.length; i++) {
                schave.append(chave[i] + "\n");
            }

			mPrinter.setPageRegion(0, y, 576, heightchave, 0);
			mPrinter.printTaggedText(schave.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightchave, 1, 2);
			mPrinter.reset();
			y += heightchave;

			// Espaco
			StringBuilder valornfeStr1 = new StringBuilder();
			valornfeStr1.append("\n");
			int heightspace = 35;
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr1.toString());
			y += heightspace;

			// Codigo de Barras
			int heigthcodbarras = 150;
			mPrinter.setPageRegion(0, y, 576, heigthcodbarras, 0);
			mPrinter.setBarcode(1, false, 2, 2, 100);
			mPrinter.printBarcode(
					75,
					nota.getNota().getChaveacesso());
			mPrinter.reset();
			y += heigthcodbarras;

			// Protocolo de Autorizacao
			List<String> protaut = datecs.genAllByFields(
					datecs.getTemplateProtAut(), datecs.getTagsProtAut(),
					new String[] { nota.getNota().getProtocolo() }, 2);
			int heightprotaut = protaut.size() * 33;
			mPrinter.setPageRegion(0, y, 576, heightprotaut, 0);
			StringBuffer sprotaut = new StringBuffer();
            for (String string : protaut) {
                sprotaut.append(string + " \n");
            }

			mPrinter.printTaggedText(sprotaut.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightprotaut, 1, 2);
			mPrinter.reset();
			y += heightprotaut;

			// Espaco
			StringBuilder valornfeStr2 = new StringBuilder();
			valornfeStr2.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr2.toString());
			y += heightspace;

			// Natureza da Operacao
			List<String> natop = datecs.genAllByFields(datecs.getTemplateNatOp(),
					datecs.getTagsNatOp(),
					new String[] { nota.getNota().getNaturezaOperacao() }, 2);
			int heightnatop = natop.size() * 33;
			mPrinter.setPageRegion(0, y, 576, heightnatop, 0);
			StringBuffer snatop = new StringBuffer();
            for (String string : natop) {
                snatop.append(string + " \n");
            }

			mPrinter.printTaggedText(snatop.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightnatop, 1, 2);
			mPrinter.reset();
			y += heightnatop;

			// Espaco
			StringBuilder valornfeStr3 = new StringBuilder();
			valornfeStr3.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr3.toString());
			y += heightspace;

			// Dados Emitente
			List<String> emitter = datecs
					.genAllByFields(
							datecs.getTemplateEmitter(),
							datecs.getTagsEmitter(),
							new String[] {
									nota.getNota().getRazaoSocialEmitente(),
									"",
									nota.getNota().getEnderecoEmitente(),
									nota.getNota().getCidadeEmitente(),
									"{b}CEP:{reset} "
											+ nota.getNota().getCepEmitente(),
									"{b}TEL:{reset} "
											+ nota.getNota().getTelefoneEmitente(),
									"{b}CNPJ{reset} "
											+ nota.getNota().getCnpjEmitente(),
									"{b}IE:{reset} "
											+ nota.getNota().getIeEmitente() },
							2);

			int heightemitter = emitter.size() * 35;
			mPrinter.setPageRegion(0, y, 576, heightemitter, 0);

			StringBuffer semmitter = new StringBuffer();
            for (String string : emitter) {
                semmitter.append(string + " \n");
            }

			mPrinter.printTaggedText(semmitter.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightemitter, 1, 2);
			mPrinter.reset();
			y += heightemitter;

			// Espaco
			StringBuilder valornfeStr4 = new StringBuilder();
			valornfeStr4.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr4.toString());
			y += heightspace;

			// Dados Destinatario
			String[] receiver = datecs
					.genAllByFields(
							datecs.getTemplateReceiver(),
							datecs.getTagsReceiver(),
							new String[] {
									nota.getNota()
											.getRazaoSocialDestinatario(),
									nota.getNota().getDataHoraEmissao(),
									nota.getNota().getEnderecoDestinatario(),
									nota.getNota().getCidadeDestinatario(),
									nota.getNota().getDataSaidaEntrada(),
									nota.getNota().getCepDestinatario(),
									nota.getNota().getTelefoneDestinatario(),
									nota.getNota().getCnpjDestinatario(),
									nota.getNota().getHoraSaidaEntrada(),
									nota.getNota().getIeDestinatario() == null? "" : nota.getNota().getIeDestinatario() },
							1, datecs.getSizeslastitem(), 2);
			int heightreciver = receiver.length * 34;
			StringBuffer sreviver = new StringBuffer();
            for (int i = 0; i < receiver.length; i++) {
                sreviver.append(receiver[i] + "\n");
            }

			mPrinter.setPageRegion(0, y, 576, heightreciver, 0);
			mPrinter.printTaggedText(sreviver.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightreciver, 1, 2);

			y += heightreciver;

			StringBuilder valornfeStr5 = new StringBuilder();
			valornfeStr5.append("\n\n");
			mPrinter.setPageRegion(0, y, 576, 50, 0);
			mPrinter.printTaggedText(valornfeStr5.toString());
			y = 0;
			mPrinter.printPage();
			mPrinter.reset();
			mPrinter.selectStandardMode();
			StringBuilder valornfeStr6 = new StringBuilder();
			valornfeStr6.append("\n");
			mPrinter.printTaggedText(valornfeStr6.toString());

			mPrinter.reset();
			mPrinter.selectPageMode();

			// Produtos
			int[] is = new int[2];
			List<NFNotaItens> itens = nota.getNota().getItens();
			is[0] = itens.size();
			is[1] = 5;
			String[][] listaitens = new String[is[0]][is[1]];

			for (int i = 0; i < itens.size(); i++) {
				listaitens[i][0] = itens.get(i).getProduto();
				listaitens[i][1] = itens.get(i).getUnidade();
				listaitens[i][2] = itens.get(i).getQuantidade();
				listaitens[i][3] = itens.get(i).getValor();
				listaitens[i][4] = itens.get(i).getTotal();
			}

			List<String> prods = datecs.genNotaProductsByFields(
					datecs.getTemplateProduct(), datecs.getTagsProduct(),
					datecs.getSizesProduct(), listaitens, nota.getNota()
							.getTotal());
			int heightprods = prods.size() * 35;
			StringBuffer sprods = new StringBuffer();
            for (String string : prods) {
                sprods.append(string + " \n");
            }

			mPrinter.setPageRegion(0, y, 576, heightprods, 0);
			mPrinter.printTaggedText(sprods.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightprods, 1, 2);
			y += heightprods;

			// Espaco
			StringBuilder valornfeStr7 = new StringBuilder();
			valornfeStr7.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr7.toString());
			y += heightspace;
			y = 0;
			// Informações Adicionais
			if (nota.getNota().getInformacaoAdicional() != null
					&& !nota.getNota().getInformacaoAdicional().equals("")) {

				mPrinter.printPage();
				mPrinter.reset();
				mPrinter.selectStandardMode();
				StringBuilder valornfeStr8 = new StringBuilder();
				valornfeStr8.append("\n");
				mPrinter.printTaggedText(valornfeStr8.toString());

				mPrinter.reset();
				mPrinter.selectPageMode();

				List<String> infoadi = datecs.genAllByFields(
						datecs.getTemplateInfoAdic(), datecs.getTagsInfoAdic(),
						new String[] { nota.getNota()
								.getInformacaoAdicional() }, 2);
				int heightinfo = infoadi.size() * 33;
				StringBuffer sinfo = new StringBuffer();
                for (String string : infoadi) {
                    sinfo.append(string + " \n");
                }

				mPrinter.setPageRegion(0, y, 576, heightinfo, 0);
				mPrinter.printTaggedText(sinfo.toString());
				mPrinter.drawPageFrame(0, 0, 576, heightinfo, 1, 2);
			}

			// finish job w/page mode
			// here is when all elements are positioned and printed
			mPrinter.printPage();
			mPrinter.reset();
			mPrinter.selectStandardMode();
			// Espaco entre notas
			mPrinter.feedPaper(110);

			mPrinter.reset();

		} else {

			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialog);

		}

	}
	
	private void imprimirNFEDatecsImagem(String img) throws IOException,
			InterruptedException {

		imagemimpressao = "";
		final PrinterDatecs pdatecs = new PrinterDatecs();
		pdatecs.enableBluetooth();
		Thread.sleep(2000);
		final String adress = pdatecs.getAddress();
		waitForConnection(adress);
		
		if (mPrinter != null) {
			
			NfcePrinterDatecs datecs = new NfcePrinterDatecs(mPrinter);
			String nfceprint = datecs.gerarNFCE(img);

			//Delay do processo para compatibilidade com todos os aparelhos
			Thread.sleep(2000); 

			datecs.imprimirNFCE(nfceprint);

			//deletando imagens
			datecs.deletarImagens(nfceprint);

			imprimiuNota = true;
			
			closeBlutoothConnection();

		}else{

			imprimiuNota = false;
			imagemimpressao = img;
			
			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialogNota);
		}

	}

	private void imprimirNFELeopardoA7(ObjetoNota nota) {

		printer = new NfePrinterA7();

		if (printer.connect(false)) {

			printer.getMobilePrinter().Reset();
			printer.genNotaHeaderByFields(
					printer.getTemplateHeader(),
					printer.getTagsHeader(),
					new String[] {
							nota.getNota().getRazaoSocialEmitente(),
							nota.getNota().getNumnota(),
							nota.getNota().getSerie()
							});

			// Danfe Simplificado
			String nnota = nota.getNota().getNumnota();
			int tamanhototal = 12;
			int tamanhonota = nnota.length();

			if (tamanhonota < tamanhototal) {
				for (int i = nnota.length(); i < tamanhototal; i++) {
					nnota += " ";
				}
			}

			StringBuilder valornfeStr = new StringBuilder();
			valornfeStr.append("\n");
			valornfeStr
					.append("------------------------------------------------");
			valornfeStr.append("\n\n\n");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "DANFE SIMPLIFICADO" + new String(printer.fimNegrito)
					+ "         " + new String(printer.comecoNegrito)
					+ "OPERACAO:" + new String(printer.fimNegrito) + " 1-Saida  ");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "DOCUMENTO AUXILIAR DA" + new String(printer.fimNegrito)
					+ "      " + new String(printer.comecoNegrito) + "NF-E:"
					+ new String(printer.fimNegrito) + " " + nnota + " ");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "NOTA FISCAL ELETRONICA" + new String(printer.fimNegrito)
					+ "     " + new String(printer.comecoNegrito) + "SERIE:"
					+ new String(printer.fimNegrito) + " "
					+ nota.getNota().getSerie() + " ");
			valornfeStr
					.append("                                                ");

			try {
				printer.getMobilePrinter().SendString(valornfeStr.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Chave
			printer.genAccessKey(nota.getNota().getChaveacesso());

			// Codigo de Barras
			printer.genBarCode128HorNRI6(nota.getNota().getChaveacesso());

			printer.getMobilePrinter().Reset();

			// Protocolo de Autorizacao
			printer.genAllByFields(printer.getTemplateProtAut(),
					printer.getTagsProtAut(),
					new String[] { nota.getNota().getProtocolo() }, 1);

			// Natureza da Operacao
			printer.genAllByFields(printer.getTemplateNatOp(),
					printer.getTagsNatOp(),
					new String[] { nota.getNota().getNaturezaOperacao() }, 1);

			// Dados Emitente
			printer.genAllByFields(
					printer.getTemplateEmitter(),
					printer.getTagsEmitter(),
					new String[] { nota.getNota().getRazaoSocialEmitente(),
							"", nota.getNota().getEnderecoEmitente(),
							nota.getNota().getCidadeEmitente(),
							nota.getNota().getCepEmitente(),
							nota.getNota().getTelefoneEmitente(),
							nota.getNota().getCnpjEmitente(),
							nota.getNota().getIeEmitente() }, 1);

			// Dados Destinatario
			printer.genAllByFields(
					printer.getTemplateReceiver(),
					printer.getTagsReceiver(),
					new String[] { nota.getNota().getRazaoSocialDestinatario(),
							nota.getNota().getDataHoraEmissao(),
							nota.getNota().getEnderecoDestinatario(),
							nota.getNota().getCidadeDestinatario(),
							nota.getNota().getDataSaidaEntrada(),
							nota.getNota().getCepDestinatario(),
							nota.getNota().getTelefoneDestinatario(),
							nota.getNota().getCnpjDestinatario(),
							nota.getNota().getHoraSaidaEntrada(),
							nota.getNota().getIeDestinatario() == null? "" : nota.getNota().getIeDestinatario() }, 1,
					printer.getSizeslastitem(), 1);

			// Produtos
			int[] is = new int[2];
			List<NFNotaItens> itens = nota.getNota().getItens();
			is[0] = itens.size();
			is[1] = 5;
			String[][] listaitens = new String[is[0]][is[1]];

			for (int i = 0; i < itens.size(); i++) {
				listaitens[i][0] = itens.get(i).getProduto();
				listaitens[i][1] = itens.get(i).getUnidade();
				listaitens[i][2] = itens.get(i).getQuantidade();
				listaitens[i][3] = itens.get(i).getValor();
				listaitens[i][4] = itens.get(i).getTotal();
			}

			printer.genNotaProductsByFields(
					printer.getTemplateProduct(), printer.getTagsProduct(),
					printer.getSizesProduct(), listaitens, nota.getNota()
							.getTotal());

			// Informações Adicionais
			if (nota.getNota().getInformacaoAdicional() != null
					&& !nota.getNota().getInformacaoAdicional().equals("")) {

				printer.genAllByFields(
						printer.getTemplateInfoAdic(),
						printer.getTagsInfoAdic(),
						new String[] { nota.getNota().getInformacaoAdicional() }, 1);
			}

			printer.getMobilePrinter().Reset();

			StringBuilder valornfeStr1 = new StringBuilder();
			valornfeStr1.append("\n\n\n\n\n");

			try {
				printer.getMobilePrinter().SendString(valornfeStr1.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			imprimiuNota = true;
			Thread t = new Thread(print);
			t.start();

		}else{

			imprimiuNota = false;
			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialog);

		}

	}	
	
	private void retornarImeiMac(){
		
		msg = "";
		
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    
		if(tm != null)
	    	imei = tm.getDeviceId();
	    
	    WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		mac = wifiInf.getMacAddress();

		if(imei == null || imei.equals(""))
			imei = mac;
		
	}

    private void enviarPedido(Pedido pedido, Parametro parametro) {
        msgretorno = "";

        try {
            List<Pedido> pedidosSelecionados = new ArrayList<Pedido>();
            pedidosSelecionados.add(pedido);
            ObjetoEnvio pedidoEnvio = null;
            HttpParams httpParams = null;
            DefaultHttpClient httpClient = null;
            boolean erroretorno = false;
            ObjetoEnvio pedidosEnviados = null;


            int porta = negocioParametro.getPorta();
            HttpResponse response;
            try {
                pedidoEnvio = negocioPedido
                        .retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);

                //Tempo de timeout com base na quantidade de itens, em ms
                int timeout = (pedidoEnvio.getQtitenstotal().intValue() * 450) + 30000;

                httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, timeout);
                httpClient = new DefaultHttpClient(httpParams);

                final HttpPost postRequest = new HttpPost(
                        "http://" + parametro.getParametroServidorOnline() + ":"
                                + porta
                                + "/EVBERAWebService/rest/service/envio");

                postRequest.setParams(httpParams);

                if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0) {
                    pedidoEnvio
                            .setCodRCA((pedidoEnvio.getListaDePedidos().get(0)
                                    .getPedidoRca()));
                } else {
                    pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
                }

                StringEntity inputEnvio = new StringEntity(new GsonBuilder()
                        .serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio), "UTF-8");

                inputEnvio.setContentType("application/json; charset=UTF-8");
                inputEnvio.setContentEncoding("UTF-8");

                postRequest
                        .setHeader("Content-Type", "application/json; charset=UTF-8");
                postRequest.addHeader("accept", "application/json");
                postRequest.setEntity(inputEnvio);


                response = httpClient.execute(postRequest);
                if (response.getStatusLine().getStatusCode() != 201
                        && response.getStatusLine().getStatusCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : "
                            + response.getStatusLine().getStatusCode());
                }
                BufferedReader br1 = new BufferedReader(new InputStreamReader(
                        (response.getEntity().getContent())));
                StringBuilder saida = new StringBuilder();
                String output;

                while ((output = br1.readLine()) != null) {
                    saida.append(output);
                }
                GsonBuilder builder = new GsonBuilder();
                JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context)
                            throws JsonParseException {
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    }
                };
                builder.registerTypeAdapter(Date.class, o);
                Gson gson = builder.create();

                pedidosEnviados = gson
                        .fromJson(saida.toString(), ObjetoEnvio.class);
                try {
                    Long numpedrca = Long.valueOf(pedidosEnviados
                            .getStatusEnvio());
                    if (numpedrca > negocioPedido.retornaNumPedFV()) {
                        negocioPedido.insertNumPed(numpedrca + 1);
                    }
                } catch (Exception e) {
                }

                for (Retornocli rcli : pedidosEnviados.getListaRetornoscli()) {
                    PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
                    p.setStatus(rcli.getStatus());
                    p.setCodcliorig(rcli.getCodcli());
                    p.setRetorno(rcli.getRetorno());
                    negocioPreCadastro.persistirPreCadastro(p);
                }

                if (pedidosEnviados.getListaLocalizacaoCliente() != null){
                    for (LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()){

                        if (loc.getStatus() != null && loc.getStatus().equals("OK")){
                            negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
                Log.w("ERRO_ENVIO", e.getMessage());
                erroretorno = true;
            }

            if (((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) && ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno)) {
                try {
                    int rca = 0;
                    try {
                        rca = pedidoEnvio.getListaDePedidos().get(0)
                                .getPedidoRca();
                    } catch (Exception ex) {
                    }

                    httpClient = new DefaultHttpClient(
                            httpParams);
                    HttpGet getRequest = new HttpGet(
                            "http://" + parametro.getParametroServidorOnline()
                                    + ":" + porta
                                    + "/EVBERAWebService/rest/service/retorno/" + rca);
                    getRequest.addHeader("accept", "application/json");
                    getRequest.setParams(httpParams);
                    HttpResponse response2 = httpClient.execute(getRequest);
                    BufferedReader br2 = new BufferedReader(new InputStreamReader(
                            (response2.getEntity().getContent())));
                    StringBuilder retorno = new StringBuilder();
                    String output2;

                    while ((output2 = br2.readLine()) != null) {
                        retorno.append(output2);
                    }
                    GsonBuilder builder1 = new GsonBuilder();
                    JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
                        public Date deserialize(JsonElement json, Type typeOfT,
                                                JsonDeserializationContext context)
                                throws JsonParseException {
                            return new Date(json.getAsJsonPrimitive().getAsLong());
                        }
                    };
                    builder1.registerTypeAdapter(Date.class, o);
                    Gson gson = builder1.create();
                    ObjetoEnvio pedidoRetorno = gson.fromJson(
                            retorno.toString(), ObjetoEnvio.class);

                    if (pedidoRetorno != null) {
                        for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
                            negocioPedido.inserirRetorno(re);

                            Pedido p = negocioPedido.retornaPedido(String.valueOf(re
                                    .getPk().getNumpedandroid()));
                            if (re.getStatus() != null
                                    && re.getStatus().equals("F")) {

                                final String statuss;
                                if (re
                                        .getMensagem()
                                        .equalsIgnoreCase(
                                                "PEDIDO ESPERANDO LIBERAÇÃO")) {
                                    statuss = "A";
                                } else {
                                    statuss = "E";
                                }
                                if ((p != null) && (p.getPedidoNumero() != null)
                                        && (p.getPedidoNumero() > 0)) {
                                    p.setPedidoPosicao(statuss);
                                    negocioPedido.persistirPedido(p, null);
                                }
                            }

                            this.apresentaST = negocioParametro.apresentaST();
                            String embst = negocioParametro.getPrecificacao();
                            if (!embst.equals("N")) {
                                this.apresentaST = "N";
                            }
                            if ((this.apresentaST != null)
                                    && (this.apresentaST.equals("S"))) {
                                Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());

                                if (parametroFilial != null) {
                                    String tpcalcST = parametroFilial
                                            .getFiliaisTpcalcst();
                                    if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
                                        tpcalcST = negocioParametro.retornarTPCalcST();
                                    }

                                    Double vlipi = 0D;


                                    if (tpcalcST != null
                                            && (tpcalcST.equals("2"))) {

                                        String tipoclientest = negocioCliente
                                                .retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
                                        if (tipoclientest.equals("F"))

                                        {
                                            if (parametroFilial.getFiliaisAplicaStPF() != null
                                                    && parametroFilial
                                                    .getFiliaisAplicaStPF()
                                                    .equals("S")) {

                                                p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
                                                negocioPedido.persistirPedido(
                                                        p, null);
                                            }
                                        } else {
                                            p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
                                            negocioPedido.persistirPedido(
                                                    p, null);
                                        }
                                    }


                                }
                            }

                        }

                        for (PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
                            if (ped != null && ped.getNumpedorigmesclarandroid() > 0) {
                                Pedido ped41 = new Pedido();
                                ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
                                Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));

                                if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
                                    Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
                                    if (retornoped41 != null) {
                                        ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
                                        negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
                                    }
                                }
                            }
                        }
                    }

                } catch (ClientProtocolException e) {
                    msgretorno = "Erro de protocolo ao receber retorno";
                    e.printStackTrace();
                } catch (IOException e) {
                    msgretorno = "Erro de conexão ao receber retorno";
                    e.printStackTrace();
                }
            }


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
                } catch (Exception ex) {
                }

                Registropedido registro = new Registropedido();
                registro.setRca(Long.parseLong(String.valueOf(parametro
                        .getParametroCodRca())));
                registro.setNumeros(numeros);


                final HttpPost postRequestfv = new HttpPost(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/pedidosfvsenviado");

                postRequestfv.setParams(httpParams);

                StringEntity inputEnviofv = new StringEntity(
                        new GsonBuilder().serializeNulls().create()
                                .toJson(registro), "UTF-8");

                inputEnviofv.setContentType("application/json; charset=UTF-8");
                inputEnviofv.setContentEncoding("UTF-8");

                postRequestfv.setEntity(inputEnviofv);

                postRequestfv
                        .setHeader("Content-Type", "application/json; charset=UTF-8");
                postRequestfv.addHeader("accept", "application/json");

                response = httpClient.execute(postRequestfv);

                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response.getEntity().getContent())));

                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
                }

                Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
                }.getType();
                List<Pedidofvenviado> list = new GsonBuilder().serializeNulls().create()
                        .fromJson(retorno.toString(), collectionType);

                if (list != null) {
                    for (Pedidofvenviado pfv : list) {
                        Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(), pfv.getDataenvio(), pfv.getNumpedandroid());

                        if (ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P")) {
                            msgretorno = "Já exite um pedido com o mesmo número de pedido do rca! Por favor, entre em contato com sua empresa!";
                        }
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

            try {
                /*  Pegando Limite de Flex */

                httpClient = new DefaultHttpClient(
                        httpParams);
                HttpGet getRequest = new HttpGet(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/atualizaflex/"
                                + Long.parseLong(String.valueOf(parametro
                                .getParametroCodRca())));
                getRequest.addHeader("accept", "application/json");
                getRequest.setParams(httpParams);
                HttpResponse response2 = httpClient.execute(getRequest);
                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response2.getEntity().getContent())));
                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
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
            } catch (ClientProtocolException e) {
                msgretorno = "Erro de protocolo ao emitir nota";
                e.printStackTrace();
            } catch (IOException e) {
                msgretorno = "Erro de conexão ao emitir nota";
                e.printStackTrace();
            }

            httpClient.getConnectionManager().shutdown();
            try {
                /*  Verificando se vende para cliente bloqueado */

                httpClient = new DefaultHttpClient(
                        httpParams);
                HttpGet getRequest = new HttpGet(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/clientebloqueado/"
                                + Long.parseLong(String.valueOf(parametro
                                .getParametroCodRca())));
                getRequest.addHeader("accept", "application/json");
                getRequest.setParams(httpParams);
                HttpResponse response2 = httpClient.execute(getRequest);
                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response2.getEntity().getContent())));
                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
                }
                String vende = new GsonBuilder().serializeNulls().create()
                        .fromJson(retorno.toString(), String.class);
                try {
                    negocioPedido.updateVendeclientebloqueado(vende);
                } catch (Exception e) {
                }

                httpClient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {
                msgretorno = "Erro de protocolo ao emitir nota";
                e.printStackTrace();
            } catch (IOException e) {
                msgretorno = "Erro de conexão ao emitir nota";
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception ex) {

            System.out.println(ex);
            Log.w("ERRO_ENVIO", ex.getMessage());
            msgretorno = "Erro ao enviar pedido!";
        }
    }

    private RetornoFVTp12 retornoFVNotaTp12(Pedido ped, Parametro parametro, String numped) {
        RetornoFVTp12 tp12 = null;
        msgretornoTp12 = "";

        final HttpParams httpParams;
        final DefaultHttpClient httpClient1;

        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
        HttpConnectionParams.setSoTimeout(httpParams, 600000);
        httpClient1 = new DefaultHttpClient(httpParams);

        try {
            int porta = negocioParametro.getPorta();
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpGet getRequest = new HttpGet(
                    "http://" + parametro.getParametroServidorOnline()
                            + ":" + porta
                            + "/CEFASWebService/rest/service/retornotipo12/"
                            + String.valueOf(parametro
                            .getParametroCodRca()) + "/" + ped.getPedidoCodFilial() + "/" + numped);
            getRequest.addHeader("accept", "application/json");
            getRequest.setParams(httpParams);
            HttpResponse response2 = httpClient.execute(getRequest);
            BufferedReader br2 = new BufferedReader(new InputStreamReader(
                    (response2.getEntity().getContent())));
            StringBuilder retorno = new StringBuilder();
            String output2;

            while ((output2 = br2.readLine()) != null) {
                retorno.append(output2);
            }
            tp12 = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), RetornoFVTp12.class);

            if (tp12 != null) {
                negocioPedido.inserirRetornoTp12(tp12);
            }

            httpClient.getConnectionManager().shutdown();
            return tp12;
        } catch (ClientProtocolException e) {
            msgretornoTp12 = "Erro de protocolo ao emitir nota";
            e.printStackTrace();
        } catch (IOException e) {
            msgretornoTp12 = "Erro de conexão ao emitir nota";
            e.printStackTrace();
        }
        return tp12;
    }

	/**
	 * METODO QUE VAI CHAMAR O WEBSERVICE PARA EMITIR NOTA FISCAL
	 * 
	 * @return retorno da nota
	 * @throws ParseException
	 */
	private ObjetoNota emitirNF(Pedido ped, String enviaxmlemail,
			Parametro parametro) throws ParseException {
		notatp12 = null;
		int porta = negocioParametro.getPorta();
		Retorno retornoPedido = negocioPedido.retornaRetorno(String
				.valueOf(ped.getPedidoNumero()));

		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientNota = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			httpClientNota = new DefaultHttpClient(httpParams);

			HttpGet httpGetNota = null;

			// SE A NOTA FOR TIPO 12
			if (ped.getPedidoTp() == 41) {
				// BUSCA PRIMEIRO O RETORNO DA NOTA TIPO 12 DO PEDIDO
				notatp12 = negocioPedido.retornaRetornoTp12(String
						.valueOf(retornoPedido.getPk().getNumped()),
						ped.getPedidoCodFilial());
				// SE NAO TIVER, TENTA OBTER O RETORNO DA NOTA TIPO 12 NO SERVIDOR
				if (notatp12 == null) {
					notatp12 = retornoFVNotaTp12(ped, parametro,
							String.valueOf(retornoPedido.getPk().getNumped()));
				}
				if (notatp12 == null) {
					ObjetoNota objetoRetorno = new ObjetoNota();
					if (msgretornoTp12 != null && msgretornoTp12.equals("") == false) {
						objetoRetorno.setRetorno(msgretornoTp12);
					} else {
						objetoRetorno
								.setRetorno("ERRO AO OBTER RETORNO DA NOTA! \n Não foi possível "
										+ "obter o retorno da nota tipo 12!");
					}
					return objetoRetorno;
				}

				// MONTA A REQUISICAO COM OS DADOS DA NOTA TIPO 12
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/nota/"
						+ notatp12.getNumped() + "/" + notatp12.getDtemissao()
						+ "/" + notatp12.getCodfilial() + "/"
						+ notatp12.getCodcli() + "/" + enviaxmlemail + "/"
						+ impressora);
				httpGetNota.setParams(httpParams);
			} else {
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/nota/"
						+ String.valueOf(retornoPedido.getPk().getNumped())
						+ "/" + data + "/" + ped.getPedidoCodFilial() + "/"
						+ String.valueOf(ped.getPedidoCliente()
								.getClienteCodigo()) + "/" + enviaxmlemail
						+ "/" + impressora);
				httpGetNota.setParams(httpParams);
			}

			// INDICAR FORMATO TIPO JSON
			httpGetNota.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseWS = httpClientNota.execute(httpGetNota);

			// LEITURA DO RETORNO
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(responseWS.getEntity().getContent())));

			String output = "";
			StringBuilder ret = new StringBuilder();

			while ((output = br.readLine()) != null) {
				ret.append(output);
			}
			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder ger = new GsonBuilder();
			Gson gson = ger.serializeNulls().create();
			ObjetoNota objetoRetorno = gson.fromJson(ret.toString(),
					ObjetoNota.class);
			objetoRetorno.setNumped(String.valueOf(retornoPedido.getPk()
					.getNumped()));

			return objetoRetorno;
		} catch (ClientProtocolException e) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de protocolo ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de conexão ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientNota.getConnectionManager().shutdown();
		}
	}

	/**
	 * METODO RESPONSAVEL POR ATUALIZAR O RETORNO DA NOTA
	 * 
	 * @return retorno da nota
	 * @throws ParseException
	 */
	private ObjetoNota atualizarRetornoNota(Pedido ped, String enviaxmlemail,
			Parametro parametro) throws ParseException {
		notatp12 = null;
		int porta = negocioParametro.getPorta();
		Retorno retornoPedido = negocioPedido.retornaRetorno(String
				.valueOf(ped.getPedidoNumero()));

		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientNota = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			httpClientNota = new DefaultHttpClient(httpParams);

			HttpGet httpGetNota = null;

			// SE A NOTA FOR TIPO 12
			if (ped.getPedidoTp() == 41) {
				// BUSCA PRIMEIRO O RETORNO DA NOTA TIPO 12 DO PEDIDO
				notatp12 = negocioPedido.retornaRetornoTp12(String
						.valueOf(retornoPedido.getPk().getNumped()),
						ped.getPedidoCodFilial());
				// SE NAO TIVER, TENTA OBTER O RETORNO DA NOTA TIPO 12 NO SERVIDOR
				if (notatp12 == null) {
					notatp12 = retornoFVNotaTp12(ped, parametro,
							String.valueOf(retornoPedido.getPk().getNumped()));
				}
				if (notatp12 == null) {
					ObjetoNota objetoRetorno = new ObjetoNota();
					if (msgretornoTp12 != null && msgretornoTp12.equals("") == false) {
						objetoRetorno.setRetorno(msgretornoTp12);
					} else {
						objetoRetorno
								.setRetorno("ERRO AO OBTER RETORNO DA NOTA! \n Não foi possível "
										+ "obter o retorno da nota tipo 12!");
					}
					return objetoRetorno;
				}

				// MONTA A REQUISICAO COM OS DADOS DA NOTA TIPO 12
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizarRetornoNota/"
						+ notatp12.getNumped() + "/" + notatp12.getDtemissao()
						+ "/" + notatp12.getCodfilial() + "/"
						+ notatp12.getCodcli() + "/" + enviaxmlemail + "/"
						+ impressora);
				httpGetNota.setParams(httpParams);
			} else {
				httpGetNota = new HttpGet("http://"
						+ parametro.getParametroServidorOnline() + ":" + porta
						+ "/EVBERAWebService/rest/service/atualizarRetornoNota/"
						+ String.valueOf(retornoPedido.getPk().getNumped())
						+ "/" + data + "/" + ped.getPedidoCodFilial() + "/"
						+ String.valueOf(ped.getPedidoCliente()
								.getClienteCodigo()) + "/" + enviaxmlemail
						+ "/" + impressora);
				httpGetNota.setParams(httpParams);
			}

			// INDICAR FORMATO TIPO JSON
			httpGetNota.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseWS = httpClientNota.execute(httpGetNota);

			// LEITURA DO RETORNO
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(responseWS.getEntity().getContent())));

			String output = "";
			StringBuilder ret = new StringBuilder();

			while ((output = br.readLine()) != null) {
				ret.append(output);
			}
			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder ger = new GsonBuilder();
			Gson gson = ger.serializeNulls().create();
			ObjetoNota objetoRetorno = gson.fromJson(ret.toString(),
					ObjetoNota.class);
			objetoRetorno.setNumped(String.valueOf(retornoPedido.getPk()
					.getNumped()));

			return objetoRetorno;
		} catch (ClientProtocolException e) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de protocolo ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoNota objetoRetorno = new ObjetoNota();
			msgretorno = "Erro de conexão ao emitir nota";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientNota.getConnectionManager().shutdown();
		}
	}

	/* MÉTODO QUE PEGA O RETORNO DO BOLETO DO PEDIDO */
	private ObjetoBoleto retornoBoleto(Parametro parametro, Pedido ped)
			throws ParseException {
		int porta = negocioParametro.getPorta();
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");

		Date dt = dateformat.parse(ped.getPedidoData());
		String data = dateformat2.format(dt);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
		HttpConnectionParams.setSoTimeout(httpParams, 600000);

		DefaultHttpClient httpClientBoleto1 = new DefaultHttpClient(httpParams);
		new DefaultHttpClient(httpParams);
		try {
			/*VERIFICA SE O PEDIDO É UM TIPO 6 COM MESCLADO*/
			Retorno retornoPedido;
			if(ped.getPedidoTp() == 6 && ped.getNumpedorigmesclar() > 0){
				retornoPedido = negocioPedido.retornaRetornoTp6(String.valueOf(ped.getNumpedorigmesclar()));
			}else{
				retornoPedido = negocioPedido.retornaRetorno(String
						.valueOf(ped.getPedidoNumero()));
			}
			
			
			
			httpClientBoleto1 = new DefaultHttpClient(httpParams);
			HttpGet httpGetBoleto = null;
			
			if(ped.getPedidoTp() == 6 && ped.getNumpedorigmesclar() > 0){
				Pedido ped6 = negocioPedido.retornaPedido(String
						.valueOf(retornoPedido.getPk().getNumpedandroid()));
				
				dt = dateformat.parse(ped6.getPedidoData());
				data = dateformat2.format(dt);
				
				httpGetBoleto = new HttpGet(
						"http://"
								+ parametro.getParametroServidorOnline()
								+ ":"
								+ porta
								+ "/EVBERAWebService/rest/service/boleto/"
								+ String.valueOf(retornoPedido.getPk().getNumped())
								+ "/" + data
								+ "/" + ped6.getPedidoCodFilial()
								+ "/"
								+ String.valueOf(ped6.getPedidoCliente()
										.getClienteCodigo()) + "/" + impressora);
			} else{
				httpGetBoleto = new HttpGet(
						"http://"
								+ parametro.getParametroServidorOnline()
								+ ":"
								+ porta
								+ "/EVBERAWebService/rest/service/boleto/"
								+ String.valueOf(retornoPedido.getPk().getNumped())
								+ "/" + data
								+ "/" + ped.getPedidoCodFilial()
								+ "/"
								+ String.valueOf(ped.getPedidoCliente()
										.getClienteCodigo()) + "/" + impressora);
			}
			
			

			httpGetBoleto.setParams(httpParams);

			// INDICAR FORMATO TIPO JSON
			httpGetBoleto.addHeader("accept", "application/json");

			// CHAMADA AO METODO
			HttpResponse responseBoleto = httpClientBoleto1.execute(httpGetBoleto);

			// LEITURA DO RETORNO
			BufferedReader brBoleto = new BufferedReader(new InputStreamReader(
					(responseBoleto.getEntity().getContent())));

			String outputBoleto = "";
			StringBuilder retBoleto = new StringBuilder();

			while ((outputBoleto = brBoleto.readLine()) != null) {
				retBoleto.append(outputBoleto);
			}

			// TRANSFORMA EM UM JSON A SER INTERPRETADO PELO APP
			GsonBuilder gerBoleto = new GsonBuilder();
			Gson gsonBoleto = gerBoleto.create();
			ObjetoBoleto objetoRetornoBoleto = gsonBoleto.fromJson(
					retBoleto.toString(), ObjetoBoleto.class);
			return objetoRetornoBoleto;

		} catch (ClientProtocolException e) {
			ObjetoBoleto objetoRetorno = new ObjetoBoleto();
			msgretorno = "Erro de protocolo ao emitir boleto";
			objetoRetorno.setRetorno(msgretorno);
			e.printStackTrace();
			return objetoRetorno;
		} catch (IOException ex) {
			ObjetoBoleto objetoRetorno = new ObjetoBoleto();
			msgretorno = "Erro de conexão ao emitir boleto";
			objetoRetorno.setRetorno(msgretorno);
			ex.printStackTrace();
			return objetoRetorno;
		} finally {
			httpClientBoleto1.getConnectionManager().shutdown();
		}
	}

	private ObjetoPedidoPDF retornoPDF(Parametro parametro, Pedido ped) throws ParseException {
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDF pedidos = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy-dd-MM");
		Date dt = dateformat.parse(ped.getPedidoData());
		dateformat2.format(dt);

		//Definindo parametros para conexão
		httpParameters = new BasicHttpParams();
		int timeoutConnection = 600000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Definindo timeout de leitura
		int timeoutSocket = 600000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		//Passando os paramentros para o cliente
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		new DefaultHttpClient(httpParameters);

		try {
			Retorno retorno = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
			
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo GET para comunicação
			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDF/" + 
					String.valueOf(retorno.getPk().getNumped()) + "/" + String.valueOf(ped.getPedidoCliente().getClienteCodigo())); // Informa a URL do WebService  
			getRequest.setParams(httpParameters);
			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON
			getRequest.addHeader("accept", "application/json");

			//Realiza a chamada ao Servidor
			HttpResponse response;
			response = httpClient.execute(getRequest);

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de Json para objeto
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDF.class);
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	private ObjetoPedidoPDFPend retornoPDFPend(Parametro parametro, Pedido ped) throws ParseException {

		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnvio(peds);
			obj.setPedido(pend);

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFPend"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	private ObjetoPedidoPDFPend retornoPDFPendImg(Parametro parametro, Pedido ped) throws ParseException {
		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnvioPdfImg(peds);
			obj.setPedido(pend);

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFPendImg"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}
	
	private ObjetoPedidoPDFPend retornoPDFImg(Parametro parametro, Pedido ped) throws ParseException {
		List<Pedido> peds = new ArrayList<Pedido>();
		peds.add(ped);
		
		DefaultHttpClient httpClient = null;
		int porta = negocioParametro.getPorta();

		HttpParams httpParameters;
		ObjetoPedidoPDFPend pedidos = null;

		try {
			Retorno retorno = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
			ObjetoPedidoPDFPend obj = new ObjetoPedidoPDFPend();
			PedidoEnvio pend = negocioPedido.retornarPedidoEnviadosPdfImg(peds);
			obj.setPedido(pend);
			obj.setNumped(retorno.getPk().getNumped());

			//Definindo parametros para conexão
			httpParameters = new BasicHttpParams();
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Definindo timeout de leitura
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Cria uma instancia de um cliente HTTP que se encarregara de realizar a chamada ao Servidor
			httpClient = new DefaultHttpClient(httpParameters);
			//Seta o metodo POST para comunicação
			HttpPost postRequest = new HttpPost("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarPedidoPDFImg"); // Informa a URL do WebService
			postRequest.setParams(httpParameters);

			//Declarando variável do JSON
			String jsonNota = null;

			//Converte o objeto Json para String
			GsonBuilder prettyJson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Gson gson = prettyJson.create();
			jsonNota = gson.toJson(obj);

			//Seta o conteudo da chamada
			StringEntity input;

			//Realiza a conversão do codigo de acentuação do codigo
			input = new StringEntity(jsonNota, "UTF-8");
			input.setContentType("application/json; charset=UTF-8");
			input.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");

			//Adiciona um atributo no header da requisicao informando que o conteudo sera JSON(application/json)
			postRequest.addHeader("accept", "application/json");
			postRequest.setEntity(input);
			HttpResponse response;

			//Realiza a chamada ao Servidor
			response = httpClient.execute(postRequest);

			//Efetua a checagem de erro e status da requisição
			if (response.getStatusLine().getStatusCode() != 201 && response.getStatusLine().getStatusCode() != 200) {
				throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
			}

			//Efetua a leitura do retorno do serviço
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder output = new StringBuilder();
			String line = br.readLine();
			while(line != null){
				output.append(line);
				line = br.readLine();
			}

			//Realiza o parser de String para objeto
			gson = new GsonBuilder().create();
			pedidos = gson.fromJson(output.toString(), ObjetoPedidoPDFPend.class);
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			msgretorno = "Erro de protocolo ao emitir boleto";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro de conexão ao emitir boleto";
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return pedidos;
	}

	
	public void confirmacaoMsg(String titulo, String texto) {
		 final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		 dialogCapatacaoPedido.setTitle(titulo);
		 dialogCapatacaoPedido.setMessage(texto);
		 dialogCapatacaoPedido.setCancelable(false);
		 dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialogCapatacaoPedido.dismiss();
			 }
		 });
		 dialogCapatacaoPedido.show();
	}
	
	public void confirmacaoDuplic(String titulo, String texto) {
		 final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		 dialogConfig.setTitle(titulo);
		 dialogConfig.setMessage(texto);
		 dialogConfig.setCancelable(true);
		 dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialogConfig.dismiss();
			 }
		 });
		 dialogConfig.show();
	}

	public void confirmaRepetir(String titulo, String msg) {
		AlertDialog msgRepetir = new AlertDialog.Builder(this).create();
		msgRepetir.setTitle(titulo);
		msgRepetir.setMessage(msg);
		msgRepetir.setCancelable(true);
		msgRepetir.setButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clienterep = "";
				Clientefv clival = pedido.getPedidoCliente();
				clival = negocioCliente
						.retornaClientes(String.valueOf(clival
								.getClienteCodigo()));
				if (clival == null || clival.getClienteCodigo() <= 0) {
					confirmacaoMsg(
							"Atenção!",
							"Cliente não consta na base de dados do aparelho. Não foi possível repetir o pedido!");
				} else {

					// Permitir vender Cliente Bloqueado
					if (venderClienteBloqueado.equals("S")) {

						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& permiteTrocarFilTP != null
								&& permiteTrocarFilTP.equals("S")) {

							List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
							String[] tpvendas = negocioParametro.getTipoVenda().split(",");
							List<String> listatpvenda = new ArrayList<String>();									
							for (String tp : tpvendas) { 
								if(tp.equals("41")||tp.equals("12")||tp.equals("6")){
									listatpvenda.add(tp);								
								}										
							}										

							diescolhertpfilial = new DialogEscolherTpVendaFilial( PedidosAbaActivity.this,listaFiliais,listatpvenda);
							diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View view) {
									Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
									String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
									repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
									diescolhertpfilial.dismiss();									
								}
							});

							diescolhertpfilial.show();							
							return;
						} else {
							repetirPedido();
						}									
					} else {

						Clientefv c = pedido.getPedidoCliente();
						if (!c.getClienteBloq().equalsIgnoreCase("S")) {

							if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& permiteTrocarFilTP != null
									&& permiteTrocarFilTP.equals("S")) {

								List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
								String[] tpvendas = negocioParametro.getTipoVenda().split(",");
								List<String> listatpvenda = new ArrayList<String>();	

								for (String tp : tpvendas) { 
									if(tp.equals("41")||tp.equals("12")||tp.equals("6")){
										listatpvenda.add(tp);								
									}										
								}
								diescolhertpfilial = new DialogEscolherTpVendaFilial (PedidosAbaActivity.this,listaFiliais,listatpvenda);
								diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {								
									@Override
									public void onClick(View view) {
										Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
										String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
										repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
										diescolhertpfilial.dismiss();									
									}
								});

								diescolhertpfilial.show();

							} else {
								repetirPedido();
							}
						} else {
							Toast.makeText(
									PedidosAbaActivity.this,
									"Não é permitido repetir Pedidos para Clientes Bloqueados!",
									Toast.LENGTH_LONG).show();
						}

					}

				}
			}

		});
		msgRepetir.setButton2("Não", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				list = negocioCliente.retornaClientes();
				di = new DialogClientesRepetir(
						PedidosAbaActivity.this, list);
				di.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

						clienterep = di.getActv().getText().toString();

						try {

							boolean encontrou = false;
							String[] aux = clienterep.split("-");
							for (Clientefv c : list) {
								if (aux[0].trim().equalsIgnoreCase(String.valueOf(c.getClienteCodigo()))) {
									clienterep = aux[0];
									encontrou = true;
									break;
									}
								}
							if (encontrou) {
								// Permitir vender Cliente Bloqueado
								if (venderClienteBloqueado.equals("S")) {

									if (isVendaManifesto != null && isVendaManifesto.equals("S")
											&& permiteTrocarFilTP != null && permiteTrocarFilTP.equals("S")) {
										
										List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
										String[] tpvendas = negocioParametro.getTipoVenda().split(",");
										List<String> listatpvenda = new ArrayList<String>();
										
										for (String tp : tpvendas) {
											if(tp.equals("41")||tp.equals("12")||tp.equals("6")){ 
												listatpvenda.add(tp);
											}
										}
										
										diescolhertpfilial = new DialogEscolherTpVendaFilial(PedidosAbaActivity.this, listaFiliais, listatpvenda);
										diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
												String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
												repetirPedidoMesclar(f.getFiliaisCodigo(), tp, pedido.getPedidoNumero(), pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
												diescolhertpfilial.dismiss();
											}
										});

										diescolhertpfilial.show();

									} else {
										repetirPedido();
									}
								} else {

									Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
									if (!c.getClienteBloq().equalsIgnoreCase("S")) {
										if (isVendaManifesto != null && isVendaManifesto.equals("S")
												&& permiteTrocarFilTP != null && permiteTrocarFilTP.equals("S")) {
											
											List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
											String[] tpvendas = negocioParametro.getTipoVenda().split(",");
											List<String> listatpvenda = new ArrayList<String>();
											for (String tp : tpvendas) {
												if(tp.equals("41")||tp.equals("12")||tp.equals("6")){ 
													listatpvenda.add(tp);
												}
											}
											diescolhertpfilial = new DialogEscolherTpVendaFilial(PedidosAbaActivity.this,listaFiliais,listatpvenda);
											diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
													String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
													repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
													diescolhertpfilial.dismiss();
												}
											});

											diescolhertpfilial.show();

										} else {
											repetirPedido();
										}
									} else {
										Toast.makeText(
												PedidosAbaActivity.this,
												"Não é permitido repetir Pedidos para Clientes Bloqueados!",Toast.LENGTH_LONG).show();
									}
								}
							}

							if (!encontrou) {
								Toast.makeText(PedidosAbaActivity.this, "Cliente não encontrado", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

						}
					}
				});

				di.show();

			};
		});

		msgRepetir.show();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (dialogItens != null && dialogItens.isShowing()) {
			dialogItens.dismiss();
			dialogItens = new DialogItens(this, listaItens, pedido);
			dialogItens.show();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {

		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();

		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();

		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();

		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();

		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();

		listaTodosDePedidos = listaDePedidos;
		listaTodosDePedidosBloqueados = listaDePedidosBloqueados;
		listaTodosDePedidosEnviados = listaDePedidosEnviados;
		listaTodosDePedidosPendentes = listaDePedidosPendentes;
		listaTodosDePedidosAguardandoRetorno = listaDePedidosAguardandoRetorno;
		listaTodosDePedidosOrcamento = listaDePedidosOrcamento;

		carregarLista(0);
		adapterPedidosPendentes.notifyDataSetChanged();
		adapterPedidosEnviados.notifyDataSetChanged();
		adapterPedidosBloqueados.notifyDataSetChanged();

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				tpMenu = "";

				if (tabId.equals("1")) {
					setTitle("Total de Pedidos Pendentes: "
							+ listaDePedidosPendentes.size());

				}

				if (tabId.equals("2")) {
					setTitle("Total de Pedidos Enviados: "
							+ listaDePedidosEnviados.size());

				}

				if (tabId.equals("3")) {
					setTitle("Total de Pedidos Bloqueados: "
							+ listaDePedidosBloqueados.size());

				}
				
				if (tabId.equals("4")) {
					setTitle("Total de Pedidos Aguardando Retorno: "
							+ listaDePedidosAguardandoRetorno.size());
				}
				
				if (tabId.equals("5")) {
					setTitle("Total de Orçamentos: "
							+ listaDePedidosOrcamento.size());

				}

			}
		});

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onResume();
	}

	private void onResumeEnvioNota() {

		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();

		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();

		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();

		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();

		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();

		listaTodosDePedidos = listaDePedidos;
		listaTodosDePedidosBloqueados = listaDePedidosBloqueados;
		listaTodosDePedidosEnviados = listaDePedidosEnviados;
		listaTodosDePedidosPendentes = listaDePedidosPendentes;
		listaTodosDePedidosAguardandoRetorno = listaDePedidosAguardandoRetorno;
		listaTodosDePedidosOrcamento = listaDePedidosOrcamento;

		carregarLista(0);
		adapterPedidosPendentes.notifyDataSetChanged();
		adapterPedidosEnviados.notifyDataSetChanged();
		adapterPedidosBloqueados.notifyDataSetChanged();

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				tpMenu = "";
				if (tabId.equals("1")) {
					setTitle("Total de Pedidos Pendentes: " + listaDePedidosPendentes.size());
				}
				if (tabId.equals("2")) {
					setTitle("Total de Pedidos Enviados: " + listaDePedidosEnviados.size());
				}
				if (tabId.equals("3")) {
					setTitle("Total de Pedidos Bloqueados: " + listaDePedidosBloqueados.size());
				}
				if (tabId.equals("4")) {
					setTitle("Total de Pedidos Aguardando Retorno: " + listaDePedidosAguardandoRetorno.size());
				}
				if (tabId.equals("5")) {
					setTitle("Total de Orçamentos: "+ listaDePedidosOrcamento.size());
				}
			}
		});

		if (tabHost.getCurrentTab() == 0) {
			setTitle("Total de Pedidos Pendentes: "
					+ listaDePedidosPendentes.size());

		}

		if (tabHost.getCurrentTab() == 1) {
			setTitle("Total de Pedidos Aguardando Retorno: "
					+ listaDePedidosAguardandoRetorno.size());

		}

		if (tabHost.getCurrentTab() == 2) {
			setTitle("Total de Pedidos Enviados: "
					+ listaDePedidosEnviados.size());

		}

		if (tabHost.getCurrentTab() == 3) {
			setTitle("Total de Pedidos Bloqueados: "
					+ listaDePedidosBloqueados.size());

		}
		
		if (tabHost.getCurrentTab() == 4) {
			setTitle("Total de Orçamentos: "
					+ listaDePedidosOrcamento.size());

		}
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			menu.clear();

			if (tpMenu == null || tpMenu.equals("")) {

			} else if (tpMenu.equals("1")) {

				// Item id APAGAR_ENVIADOS is "Apagar Enviados" and ATUALIZAR_RETORNO is "Atualizar Retorno",
				// whichever tab adds them.
				MenuItem apagar = menu.add(0, APAGAR_ENVIADOS, 0, "Apagar Enviados");
				apagar.setIcon(android.R.drawable.ic_menu_delete);

			} else if (tpMenu.equals("2")) {
				if(isVendaManifesto!=null && isVendaManifesto.equals("S")){

				}else{										
					MenuItem AtualizarRetorno = menu.add(2, ATUALIZAR_RETORNO, 0,"Atualizar Retorno");	
					AtualizarRetorno.setIcon(R.drawable.ic_refresh_white_24dp);
				}				

			} else if (tpMenu.equals("3")) {
				if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
					MenuItem apagar = menu.add(0, APAGAR_ENVIADOS, 0, "Apagar Enviados");
					apagar.setIcon(android.R.drawable.ic_menu_delete);
				}else{					
					MenuItem apagar = menu.add(0, APAGAR_ENVIADOS, 0, "Apagar Enviados");
					apagar.setIcon(android.R.drawable.ic_menu_delete);
					MenuItem AtualizarRetorno = menu.add(2, ATUALIZAR_RETORNO, 0,"Atualizar Retorno");
					AtualizarRetorno.setIcon(R.drawable.ic_refresh_white_24dp);
				}
			}

		} catch (Exception e) {

		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Item ids NOVO_PEDIDO to ATUALIZAR_RETORNO pick the action. The method returns true even for
	   // unknown ids, so every menu event counts as handled here.
	   switch (item.getItemId()) {
	        case NOVO_PEDIDO:
	            novoPedido();
	            break;
	        case APAGAR_ENVIADOS:
	            apagarenviados();
	            break;
	        case FILTRO:
	            filtroAvancado();
	            break;
	        case ATUALIZAR_RETORNO:
				acaoAtualizarRetorno();
				break;
	   }
	   return true;
	}

	private void filtroAvancado() {
		filtroAvancadoPedido = new FiltroAvancadoPedido(PedidosAbaActivity.this,false);
		filtroAvancadoPedido.show();

		filtroAvancadoPedido.getBtnTodos().setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					listaDePedidos = listaTodosDePedidos;
					listaDePedidosPendentes = listaTodosDePedidosPendentes;
					listaDePedidosEnviados = listaTodosDePedidosEnviados;
					listaDePedidosBloqueados = listaTodosDePedidosBloqueados;
					listaDePedidosAguardandoRetorno = listaTodosDePedidosAguardandoRetorno;
					listaDePedidosOrcamento = listaTodosDePedidosOrcamento;

					carregarLista(0);
					Toast.makeText(PedidosAbaActivity.this, "Todos os pedidos na lista!", Toast.LENGTH_LONG).show();
					filtroAvancadoPedido.dismiss();
				}
			});

		filtroAvancadoPedido.getBtnfiltrar().setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
					List<Pedido> list = new ArrayList<Pedido>();
					List<Pedido> listEnvi = new ArrayList<Pedido>();
					List<Pedido> listBloq = new ArrayList<Pedido>();
					List<Pedido> listPnd = new ArrayList<Pedido>();
					List<Pedido> listAgRet = new ArrayList<Pedido>();
					List<Pedido> listOrc = new ArrayList<>();

					if (!filtroAvancadoPedido.getEtnumped().getText().toString().trim().equals("")) {

						Long cod = Long.parseLong(filtroAvancadoPedido.getEtnumped().getText().toString().trim());

						for (Pedido p : listaTodosDePedidos) {
							if (p.getPedidoNumero().equals(cod)) {
								list.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							if (p.getPedidoNumero().equals(cod)) {
								listBloq.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							if (p.getPedidoNumero().equals(cod)) {
								listEnvi.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							if (p.getPedidoNumero().equals(cod)) {
								listPnd.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							if (p.getPedidoNumero().equals(cod)) {
								listAgRet.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							if (p.getPedidoNumero().equals(cod)) {
								listOrc.add(p);
								break;
							}
						}

						if (!list.isEmpty()) {
							listaDePedidos = list;
							listaDePedidosBloqueados = listBloq;
							listaDePedidosEnviados = listEnvi;
							listaDePedidosPendentes = listPnd;
							listaDePedidosAguardandoRetorno = listAgRet;
							listaDePedidosOrcamento = listOrc;
							carregarLista(0);
							filtroAvancadoPedido.dismiss();
							return;
						}

						else {
							Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
							return;
						}
					} else if (!filtroAvancadoPedido.getEtcodcli().getText().toString().trim().equals("")) {
						int cod = Integer.parseInt(filtroAvancadoPedido.getEtcodcli().getText().toString().trim());

						for (Pedido p : listaTodosDePedidos) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								list.add(p);
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listBloq.add(p);
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listEnvi.add(p);
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listPnd.add(p);
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listAgRet.add(p);
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listOrc.add(p);
							}
						}

						if (!list.isEmpty()) {
							listaDePedidos = list;
							listaDePedidosBloqueados = listBloq;
							listaDePedidosEnviados = listEnvi;
							listaDePedidosPendentes = listPnd;
							listaDePedidosAguardandoRetorno = listAgRet;
							listaDePedidosOrcamento = listOrc;
							carregarLista(0);
							filtroAvancadoPedido.dismiss();
							return;
						}

						else {
							Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
							return;
						}
					}

					List<Clientefv> listaClientes = new ArrayList<Clientefv>();
					// Set once a criterion has narrowed the lists, so the next one narrows them
					// further, even when they are empty.
					boolean filtrado = false;

					if (!filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().equals("")) {
						String desc = filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().toUpperCase();
						Clientefv c;
						filtrado = true;

						for (Pedido p : listaTodosDePedidos) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									list.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listBloq.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listEnvi.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listPnd.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listAgRet.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listOrc.add(p);
								}
							}
						}

					}

					if (!filtroAvancadoPedido.getSpstatus().getSelectedItem().toString().equals("Todos")) {
						String status = filtroAvancadoPedido.getSpstatus().getSelectedItem().toString();

						// The name's matches are narrowed; with no name given, the complete
						// lists are filtered.
						if (filtrado){
							List<Pedido> listAux = new ArrayList<>();
							List<Pedido> listEnviAux = new ArrayList<>();
							List<Pedido> listBloqAux = new ArrayList<>();
							List<Pedido> listPndAux = new ArrayList<>();
							List<Pedido> listAgRetAux = new ArrayList<>();
							List<Pedido> listOrcAux = new ArrayList<>();

							listAux.addAll(list);
							listEnviAux.addAll(listEnvi);
							listPndAux.addAll(listPnd);
							listBloqAux.addAll(listBloq);
							listAgRetAux.addAll(listAgRet);
							listOrcAux.addAll(listOrc);

							for (Pedido p : listAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									list.remove(p);
							}
							for (Pedido p : listBloqAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listBloq.remove(p);
							}
							for (Pedido p : listEnviAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listEnvi.remove(p);
							}
							for (Pedido p : listPndAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listPnd.remove(p);
							}
							for (Pedido p : listAgRetAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listAgRet.remove(p);
							}
							for (Pedido p : listOrcAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listOrc.remove(p);
							}

						}
						else {
							for (Pedido p : listaTodosDePedidos) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									list.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosBloqueados) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listBloq.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosEnviados) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listEnvi.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosPendentes) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listPnd.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listAgRet.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosOrcamento) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listOrc.add(p);
								}
							}
						}
						filtrado = true;
					}

					Filiais filial = (Filiais) filtroAvancadoPedido.getSpfilial().getSelectedItem();

					if (filial != null && filial.getFiliaisCodigo() != null && !filial.getFiliaisCodigo().equals("null") && !filial.getFiliaisCodigo().equals("")){

						// Same rule as the status filter: narrow what the name or status kept,
						// or filter the complete lists when neither was given.
						if (filtrado){
							List<Pedido> listAux = new ArrayList<>();
							List<Pedido> listEnviAux = new ArrayList<>();
							List<Pedido> listBloqAux = new ArrayList<>();
							List<Pedido> listPndAux = new ArrayList<>();
							List<Pedido> listAgRetAux = new ArrayList<>();
							List<Pedido> listOrcAux = new ArrayList<>();

							listAux.addAll(list);
							listEnviAux.addAll(listEnvi);
							listPndAux.addAll(listPnd);
							listBloqAux.addAll(listBloq);
							listAgRetAux.addAll(listAgRet);
							listOrcAux.addAll(listOrc);

							for (Pedido p : listAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									list.remove(p);
							}
							for (Pedido p : listBloqAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listBloq.remove(p);
							}
							for (Pedido p : listEnviAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listEnvi.remove(p);
							}
							for (Pedido p : listPndAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listPnd.remove(p);
							}
							for (Pedido p : listAgRetAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listAgRet.remove(p);
							}
							for (Pedido p : listOrcAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listOrc.remove(p);
							}

						}
						else{
							for (Pedido p : listaTodosDePedidos) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									list.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosBloqueados) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listBloq.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosEnviados) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listEnvi.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosPendentes) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listPnd.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listAgRet.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosOrcamento) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listOrc.add(p);
								}
							}
						}
					}

					boolean achou;

					// Nothing matched: fall back to the complete lists
					if (list.isEmpty()) {
						list = listaTodosDePedidos;
						listBloq = listaTodosDePedidosBloqueados;
						listEnvi = listaTodosDePedidosEnviados;
						listPnd = listaTodosDePedidosPendentes;
						listAgRet = listaTodosDePedidosAguardandoRetorno;
						listOrc = listaTodosDePedidosOrcamento;
						achou = false;
					}
					else {
						achou = true;
					}

					if (!list.isEmpty() && achou) {
						listaDePedidos = list;
						listaDePedidosBloqueados = listBloq;
						listaDePedidosEnviados = listEnvi;
						listaDePedidosPendentes = listPnd;
						listaDePedidosAguardandoRetorno = listAgRet;
						listaDePedidosOrcamento = listOrc;
						carregarLista(0);
						Toast.makeText(PedidosAbaActivity.this, "Pedido(s) filtrado(s): " + listaDePedidos.size(), Toast.LENGTH_LONG).show();
					}
					else {

						listaDePedidos = listaTodosDePedidos;
						listaDePedidosPendentes = listaTodosDePedidosPendentes;
						listaDePedidosEnviados = listaTodosDePedidosEnviados;
						listaDePedidosBloqueados = listaTodosDePedidosBloqueados;
						listaDePedidosAguardandoRetorno = listaTodosDePedidosAguardandoRetorno;
						listaDePedidosOrcamento = listaTodosDePedidosOrcamento;
						carregarLista(0);

						Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrada com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
					}

					filtroAvancadoPedido.dismiss();
				}
			});
	}

	private void acaoAtualizarRetorno() {
		if (Utils.isOnline(this)) {
			atualizarRetorno("0", null);
		}
		else{
			Toast.makeText(this, "Verifique sua conexão com a internet!", Toast.LENGTH_LONG).show();
		}
	}

	private void novoPedido() {
		Intent it = new Intent(getApplicationContext(), ClientesActivity.class);
		it.putExtra("parametro", new NegocioParametro(this).retornaParametros());
		startActivity(it);
		finish();
	}

	public void recalcularFlex() {

		double flex = parametro.getParametroDesconto();

		for (Pedido p : listaDePedidos) {

			if (p.getPedidoPosicao().equals("P")) {
				// Recupera os Itens do Pedido
				List<ItemDoPedido> listaItensDoPedido = negocioPedido.retornaItensDoPedido(p);

				for (ItemDoPedido it : listaItensDoPedido) {

					String oferta = "N";
					if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}
					if (!oferta.equals("S")) {
						flex = flex - ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
					}
				}
			}

		}

		if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
			parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
		}
		negocioParametro.atualizaParametro(parametro);

	}

	public void repetirPedido() {

		boolean insere = true;

		List<ItemDoPedido> listaItensPedido = negocioPedido.retornaItensDoPedido(pedido);

		String numerooriginal = String.valueOf(negocioPedido.retornaNumPedFV().toString().replaceFirst(String.valueOf(parametro.getParametroCodRca()), ""));
		Long numerooriginalaux = Long.valueOf(numerooriginal);

		String qtzero = numerooriginal.replace(numerooriginalaux.toString(), "");

		Pedido p = new Pedido();
		p = p.clonar(pedido);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dtped = null;
		try {
			dtped = dateFormat.parse(p.getPedidoData());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		if (dtped == null) {
			dtped = new Date();
		}
		Motivoatendimento motivo = negocioPedido.retornarMotivoPedido(String.valueOf(p.getPedidoRca()), String.valueOf(p.getPedidoCliente().getClienteCodigo()),
				String.valueOf(p.getPedidoNumero()), dtped);

		p.setPedidoData(DateFormat.format("dd/MM/yyyy", new Date()).toString());
		p.setPedidoNumero(negocioPedido.retornaNumPedFV());
		p.setPedidoPosicao(p.getPedidoPosicao().equals("O") ? "O" : "P");
		p.setNumpedorigmesclarandroid(0L);

		if (motivo != null) {
			motivo.setDataatendimento(new Date());
			motivo.setNumpedrca(p.getPedidoNumero());
		}
		if (!clienterep.equalsIgnoreCase("")) {

			Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
			p.setPedidoCliente(c);
		}

		double valDesc = 0d;
		for (ItemDoPedido it : listaItensPedido) {

			String oferta = "N";
			if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
				oferta = "S";
			}
			if (!oferta.equals("S")) {
				boolean removeflex = true;
				if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && it.getPedidoItemGerarSaldoFlexVenda() != null
						&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
					removeflex = false;
				}

				boolean validaFlex = true;
				if ((usadescmisto2 == null || usadescmisto2.equals("N")) && it.getPedidoUsaDescQtd() != null && it.getPedidoUsaDescQtd().equals("S")) {
					validaFlex = false;
				}

				if (removeflex && validaFlex) {
					if (p.getPedidoTp() == 53 || p.getPedidoTp() == 1 || p.getPedidoTp() == 21) {

						if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")) {

							Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
							if (sflex > 0) {
								valDesc = valDesc + sflex;
							}

						} else {

							// buscar o compo perc_acresc_saldoflex
							Double peracresflex = negocioParametro.retornarPerAcresSaldo();
							Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
							if (sflex < 0 && peracresflex != null && peracresflex > 0) {
								sflex = sflex - ((sflex * peracresflex) / 100);
							}
							valDesc = valDesc + sflex;
						}
					} else if (p.getPedidoTp() == 4 || p.getPedidoTp() == 5) {
						valDesc = valDesc + (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
					}
				}
			}
		}

		if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
			if (parametro.getParametroDescSaldoNegativo() != null && parametro.getParametroDescSaldoNegativo().equals("N") && valDesc > 0) {

				if ((parametro.getParametroDesconto() - valDesc) < 0) {
					insere = false;// bloquear
				}
			}
		}

		if (insere) {

			negocioPedido.persistirPedido(p, motivo);//inserir pedido

			for (ItemDoPedido it : listaItensPedido) {

				it.setPedidoItemNumero(negocioPedido.retornaNumPedFV());

				negocioPedido.persistirItemDoPedido(it);//inserir itens
				
				// diminuir o estoque

				// ATUALIZAR O ESTOQUE PROVISORIO DO PRODUTO

				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) {

					Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(), "N");
					String codprodestoque = String.valueOf(it.getPedidoItemProduto());
					if (!(codprodprinc == null) && !(codprodprinc == 0)) {
						codprodestoque = String.valueOf(codprodprinc);
					}
					
					String embalagem = negocioParametro.getPrecificacao();
					
					// se o estoque for unificado então não considera o codigo filial
					Estoque e;
					if (estoqueunificado != null && estoqueunificado.equals("S")) {
						e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
					} else if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && (embalagem.equals("ER"))) {
						e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());	
					} else {
						e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
					}

					if (e != null) {// diminuir estoque
						e.setQtaux(0d);
						e.setQtdispAux(0d);

						Double vlest = it.getPedidoItemQtd();

						if (embalagem.equalsIgnoreCase("ER")) {//embalagem regiao
							
							EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(p.getPedidoCliente().getClienteNumRegiao()),
									String.valueOf(it.getPedidoItemProduto()), String.valueOf(Integer.parseInt(p.getPedidoCodFilial())), null, Long.valueOf(it.getPedidoCodbarra()));

							vlest = vlest * embr.getQtunit();

						} else {//fator master
							if (usaFatorMaster.equals("S")) {// utiliza fator master

								Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(it.getPedidoItemProduto(), it.getPedidoItemCodFilial(), "N");
								vlest = vlest * qtemb; // *fatormaster

							} else { // nao utiliza fator master......qtd
												// unit

								Integer qtunitprod = 1;
								if (qtunitprod == null || qtunitprod == 0) {
									qtunitprod = 1;
								}

								vlest = vlest * qtunitprod;// qtunitprod =
																// fator

							}

						}

						e.setEstoqueQTD((e.getEstoqueQTD()) - Utils.arredondarZeroCasas(vlest));

						if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && (embalagem.equals("ER"))) {
							negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
						} else {
							negocioEstoque.atualizarEstoque(e, estoqueunificado);
						}

					}

				}

				// fim do atualizar estoque provisorio

				if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
					// verificar se gerou o saldo flex ou nao
					// verificar se produto é oferta ou nao para gerar o saldo
					// flex ou nao

					String oferta = "N";
					if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}
					if (!oferta.equals("S")) {
						boolean removeflex = true;
						if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && it.getPedidoItemGerarSaldoFlexVenda() != null
								&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
							removeflex = false;
						}

						boolean validaFlex = true;
						if ((usadescmisto2 == null || usadescmisto2.equals("N")) && it.getPedidoUsaDescQtd() != null && it.getPedidoUsaDescQtd().equals("S")) {
							validaFlex = false;
						}

						Double valDesc2 = 0d;
						if (removeflex && validaFlex) {
							if (p.getPedidoTp() == 53 || p.getPedidoTp() == 1 || p.getPedidoTp() == 21) {

								if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")) {

									Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									if (sflex > 0) {
										valDesc2 = valDesc2 + sflex;
									}

								} else {

									// buscar o compo perc_acresc_saldoflex
									Double peracresflex = negocioParametro.retornarPerAcresSaldo();
									Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									if (sflex < 0 && peracresflex != null && peracresflex > 0) {
										sflex = sflex - ((sflex * peracresflex) / 100);
									}
									valDesc2 = valDesc2 + sflex;
								}
							} else if (p.getPedidoTp() == 4 || p.getPedidoTp() == 5) {
								valDesc2 = valDesc2 + (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
							}
						}

						parametro.setParametroDesconto(parametro.getParametroDesconto() - valDesc2);
					}
				}
				negocioParametro.atualizaParametro(parametro);

				insereVerba(it);

			}
			negocioPedido.atualizarQtItens(p);

			if (!clienterep.equalsIgnoreCase("")) {
				recalcularPedido(p, listaItensPedido);
			}
			
			onResume();

			//sequencia do numero do pedido
			try {
				Long proximoPedidorca = 0L, proximopedidoatual;
				String numpedoriginals;

				if (numerooriginalaux.toString().length() != String.valueOf(numerooriginalaux + 1).length()) {
					numerooriginalaux = numerooriginalaux + 1;

					if (qtzero.length() > 1) {

						qtzero = qtzero.substring(1, qtzero.length());
						numpedoriginals = new StringBuilder(qtzero).append(numerooriginalaux).toString();
					} else {
						numpedoriginals = String.valueOf(numerooriginalaux);
					}

					proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
				} else {
					proximopedidoatual = numerooriginalaux + 1;
					numpedoriginals = new StringBuilder(qtzero).append(proximopedidoatual).toString();
					proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
				}
				
				negocioPedido.insertNumPed(proximoPedidorca);
				if (this.salvarBrindes(p, listaItensPedido)) {

					String texto = "";
					for (ItemDoPedidoBrinde i : listaItensBrinde) {
						texto = texto + " Produto: " + i.getPedidoItemProduto() + " - " + i.getPedidoItemProdutoDescricao() + " \n Qtde: "
								+ i.getPedidoItemQtd() + "\n\n";
					}
					this.confirmacaoBrindeSalvar("Inclusão de Brinde!", texto);
				}

			} catch (Exception e) {

			}

			dialogOptions.dismiss();
		} else {
			confirmacaoDuplic("Alerta", "Saldo Flex insuficiente para duplicar o pedido! Saldo disponível: " + parametro.getParametroDesconto());

		}

	}

    public void repetirPedidoMesclar(String codfilial, String tpvenda, Long numpedorigmesclar, String posicao, String tpanterior)
    {
       
    	boolean insere = true;  
        
        //pega os itens do pedido
        List<ItemDoPedido> listaItensPedido = negocioPedido.retornaItensDoPedido(pedido);
        Long numeropedido = negocioPedido.retornaNumPedFV();
        
        String numerooriginal = numeropedido.toString();
        numerooriginal = numerooriginal.replaceFirst(String.valueOf(parametro.getParametroCodRca()), "");
        
        Long numerooriginalaux = Long.valueOf(numerooriginal.toString());
        String qtzero = numerooriginal.replace(numerooriginalaux.toString(), "");
        
        Pedido p = pedido;  
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dtped = null;
		try {
			dtped = dateFormat.parse(p.getPedidoData());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		if(dtped == null){
			dtped = new Date();
		}
        Motivoatendimento motivo = negocioPedido.retornarMotivoPedido(String.valueOf(p.getPedidoRca()), String.valueOf(p.getPedidoCliente().getClienteCodigo()), String.valueOf(p.getPedidoNumero()), dtped);
        
        p.setPedidoData(DateFormat.format("dd/MM/yyyy", new Date()).toString());
        p.setPedidoNumero(negocioPedido.retornaNumPedFV());
        p.setPedidoPosicao("P");
        p.setPedidoCodFilial(codfilial);
        p.setPedidoTp(Integer.parseInt(tpvenda));
       
        boolean istp6 = false;
        
        if((tpvenda != null) && (tpvenda.equals("6")) && (tpanterior != null) && (!tpanterior.equals("6")))   
        
        { 
        		
        	p.setNumpedorigmesclarandroid(numpedorigmesclar);
        	p.setPedidoInformarNota("S");
        	if((posicao != null) && (posicao.equals("E"))){
        		Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(numpedorigmesclar));
        		if(retornoped41 != null){
        			p.setNumpedorigmesclar(retornoped41.getPk().getNumped());
        		}
        	}
        	
        	istp6 = true;
        		
        
        } else {
        	
        	p.setNumpedorigmesclarandroid(0L);
        	
        }
        
        if(motivo != null){
        	motivo.setDataatendimento(new Date());
        	motivo.setNumpedrca(p.getPedidoNumero());
        }

        if(!clienterep.equalsIgnoreCase("")){
            Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
            p.setPedidoCliente(c);
        }
        
        double valDesc = 0.0; 
        for (ItemDoPedido it : listaItensPedido) {
        	boolean removeflex = true;
        	if((gerarsaldoflexvenda == null) || (gerarsaldoflexvenda.equals("N"))){
        		if((it.getPedidoItemGerarSaldoFlexVenda() != null) && (it.getPedidoItemGerarSaldoFlexVenda().equals("N"))){
        			removeflex = false;
        		}
        	}
        	if(removeflex){ 
        		valDesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());   
        	}
    	}
        	
        if((parametro.getUsasaldoflex() != null) && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")) && (parametro.getParametroDescSaldoNegativo() != null) && (parametro.getParametroDescSaldoNegativo().equals("N"))){
        	if(valDesc > 0.0){
        		if((parametro.getParametroDesconto() - valDesc) < 0.0){
        			insere = false;
        		}
        	}
        	
        }
        
        if(insere == true){
        	//inseri pedido em branco        
        	negocioPedido.persistirPedido(p, motivo);
        	
        	//grava os itens com o novo número do pedido
        	for (ItemDoPedido it : listaItensPedido) {
        		
        		it.setPedidoItemNumero(negocioPedido.retornaNumPedFV());
        		it.setPedidoItemCodFilial(codfilial); 
        		
        		negocioPedido.persistirItemDoPedido(it);
        		
        		
        		if ((isVendaManifesto != null && isVendaManifesto.equals("S") || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) && (!istp6)) {
        			
        			Long codprodprinc = this.negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),  "N");
        			Estoque e = null;
        			
        			//Busca produto Principal caso item seja uma subcodigo de prod 
        			String codprodestoque = String.valueOf(it.getPedidoItemProduto());
        			if ((codprodprinc != null && codprodprinc != 0)) {
        				codprodestoque = String.valueOf(codprodprinc);
        			}
        			 
        			String embalagem =  negocioParametro.getPrecificacao();
        			
        			if ((estoqueunificado != null && estoqueunificado.equals("S"))){
        				
        				e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
        			
        			} else {
        				
        				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
        					e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto( String.valueOf(codprodestoque), it.getPedidoItemCodFilial(), it.getPedidoCodbarra());
        				} else {
        					e =  negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
        				}    			    					
        			} 
        			
        			if (e != null) {
        				//garante que não existe estoque auxiliar de embalagem regiao 
        				e.setQtaux(0.0);
        				e.setQtdispAux(0.0);
        				Double vlest = it.getPedidoItemQtd();
        				
    					if (embalagem.equalsIgnoreCase("ER")) {
    					    EmbalagemRegiao embr = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(p.getPedidoCliente().getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()), 
												String.valueOf(Integer.parseInt(p.getPedidoCodFilial())), null, Long.valueOf(it.getPedidoCodbarra()));
    					    vlest = vlest * embr.getQtunit();
    					}  else if (usaFatorMaster.equals("S")) {
    						Integer qtemb = this.negocioProduto.retornarProdutoQtEmbMaster(it.getPedidoItemProduto(), it.getPedidoItemCodFilial(), "N");				
							vlest = vlest * qtemb;
    					} else  {
    						Integer qtunitprod = 1;
    						if (qtunitprod == null || qtunitprod == 0) {
    							qtunitprod = 1;
    						} 
    						vlest = vlest * qtunitprod;
    					} 
        				
        				e.setEstoqueQTD(e.getEstoqueQTD() - Utils.arredondarZeroCasas(vlest));
        				if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
        					negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
        				} else {
        					negocioEstoque.atualizarEstoque(e, estoqueunificado);
        				}
        				        				
        			}
        			
        		}		
        		
        		
        		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
                
	                // Indica se o item é da oferta ou não.
	                String oferta = "N";
	                
	        		 // Itens em oferta não descontam do saldo flex
	                if(it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S"))
	                {
	                	oferta = "S";   
	                }
	                
	                if(!oferta.equals("S")){
	                	
	                	boolean removeflex = true;
	                	
	                	if((gerarsaldoflexvenda == null) || (gerarsaldoflexvenda.equals("N"))){
	                		if((it.getPedidoItemGerarSaldoFlexVenda() != null) && (it.getPedidoItemGerarSaldoFlexVenda().equals("N"))){
	                			removeflex = false;
	                		}
	                	}
	                	
	             
	        			boolean validaFlex = true;
	        			
	        			if((usadescmisto2 == null) || (usadescmisto2.equals("N"))){
	        				if((it.getPedidoUsaDescQtd() != null) && (it.getPedidoUsaDescQtd().equals("S"))){
	        					validaFlex = false;
	        				}
	        			}
	        			
	        			if((removeflex == true) && (validaFlex == true)){
		                	this.parametro.setParametroDesconto(this.parametro.getParametroDesconto() - (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
	        			}

	        		}
        		}
	        		             
	            negocioParametro.atualizaParametro(parametro);  
	            insereVerba(it);
            }
		
        	//atualiza quantidade de itens do pedido    
	        negocioPedido.atualizarQtItens(p);
	        
	        if(!clienterep.equalsIgnoreCase("")){
	        	recalcularPedido(p, listaItensPedido);
	        }
	        
	        onResume();
	        
	        try {
	        	
	        	Long proximoPedidorca = Long.valueOf(0L);
	        	
	        	int tamanho = numerooriginalaux.toString().length();
	        	String numeroproximo = String.valueOf(numerooriginalaux + 1);
	        	int tamanhonew = numeroproximo.length();
	        	String numpedoriginals = null;	        	
	         	if(tamanho != tamanhonew){
	        		
	        		numerooriginalaux = numerooriginalaux + 1;
	        		if(qtzero.length() > 1){
	        			qtzero = qtzero.substring(1, qtzero.length());
	        			numpedoriginals = qtzero + numerooriginalaux;
	        		}else{
	        			numpedoriginals = String.valueOf(numerooriginalaux);
	        		}

	        		proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
	          		
	        	}else{
	        		numerooriginalaux = numerooriginalaux + 1;
	        		numpedoriginals = qtzero + numerooriginalaux;
	            	proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString()));
	        	}

	        	negocioPedido.insertNumPed(proximoPedidorca);
	        	
	        	Boolean hasBrinde = false;
	        	
	        	hasBrinde = salvarBrindes(p, listaItensPedido);
	            
	            if (hasBrinde == true) {
	            	
	            	String texto = "";
	            	
	            	for (ItemDoPedidoBrinde i : listaItensBrinde) {
	    	    		
	    	    		texto += " Produto: "+i.getPedidoItemProduto()  +" - " + i.getPedidoItemProdutoDescricao() + " \n " +
	    	    				 "Qtde: "+i.getPedidoItemQtd() + "\n\n";
	            	}
	            	
	            	
	            	confirmacaoBrindeSalvar("Inclusão de Brinde!", texto);
	            }
	            
	            
	        } catch (Exception e) {
	        }
	        
	        dialogOptions.dismiss();
	     
        } else {
        	
        	confirmacaoDuplic("Alerta", "Saldo Flex insuficiente para duplicar o pedido! Saldo disponível: "+parametro.getParametroDesconto());
        	
        }
    
    }
    
    public void recalcularPedido(Pedido ped, List<ItemDoPedido> listaitens){

    	List<PrecoOferta> listaPrecoOfertas = negocioProduto.retornaPrecosOferta(ped.getPedidoCliente().getClienteNumRegiao(), ped.getPedidoCodFilial());

    	try {

    		String embalagem = negocioParametro.getPrecificacao();
    		
    		//Plano De Pagamento
    		PlanoPagto plano = this.negocioPedido.retornaPlanoDePagamento(String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()));
    		
    		//tabela de preco Atribui do plano com Tp e Tabela de preco.
    		int num = plano.getPlanoPagtoNumPr();
    		
    		String ofertavalidaplano = this.negocioProduto.retornaPlanoValidoOferta(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
    		
    		PrecoOferta precoOferta = null;
    		List<ItemDoPedido> listaItens = new ArrayList<ItemDoPedido>();
    		boolean buscapreco = true;
    		
    		//VERIFICA SE PARAMETRO PERMITE REPROCESSAR VALOR DOS ITENS
        	String reprocessa = negocioParametro.getReprocessaValor();

        	//RECALCULA VALOR DOS ITENS
    		for (ItemDoPedido it : listaitens) {
    			
    			buscapreco = true;
    			
    			if((reprocessa == null) || (reprocessa.equals("N"))){
	    			PrecoOferta prof = new PrecoOferta();
	    			prof.setCodprod(Long.valueOf(String.valueOf(it.getPedidoItemProduto())));
	    			
	    			if (listaPrecoOfertas.contains(prof)) {
	    				PrecoOferta prof1 = listaPrecoOfertas.get(listaPrecoOfertas.indexOf(prof));
	    				if (prof1.getPrecooferta() == it.getPedidoItemPTabela()) {
	    					buscapreco = false;
	    				}    				
	    			}	
    			}
    			
    			if (buscapreco == true) {
		    	 			
		    		String filial = ped.getPedidoCodFilial();
		    		if (filial == null) filial = "01";
		    		String filialOferta = filial;
		    		
		    		if (filial.startsWith("0") && filial.length() > 1) filial = filial.substring(1);
		            
		            Produto produto = new Produto();
		            produto.setProdutoCodigo(it.getPedidoItemProduto());
		            
		            EmbalagemRegiao precoEmb = new EmbalagemRegiao();
		    		Preco preco = null;
		    		boolean ofertavalida = true;
		    		int codfilial = Integer.parseInt(ped.getPedidoCodFilial());
		    			
			    	if(embalagem.equalsIgnoreCase("N"))
		    		{ 
			    	
			    		preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(ped.getPedidoCliente().getClienteNumRegiao()), String.valueOf(produto.getProdutoCodigo()), filial);
			    		
			    		if ((ofertavalidaplano != null)) {
			    			
			    			if (ofertavalidaplano.equals("S") ) {
					    		precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta); 		
			    			} else {
			    				ofertavalida = false;
			    			}		    			
				    					    			
			    		} else if (ofertavalida) {
			    			precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta);
			    		}
			    		
		    		} else if(embalagem.equalsIgnoreCase("ER")) {
		    			    		    	
			    			precoEmb = negocioProduto.retornaPrecosRegiaoProdutoCaptacao(String.valueOf(ped.getPedidoCliente().getClienteNumRegiao()),  String.valueOf(it.getPedidoItemProduto()), 
												String.valueOf(codfilial), null, Long.valueOf(it.getPedidoCodbarra()));
			    			if ((ofertavalidaplano != null)) {
			    			
			    				if (ofertavalidaplano.equals("S") ) {
			    					precoOferta =  negocioProduto.retornaPrecosOfertaEmbalagem( Long.valueOf(String.valueOf(produto.getProdutoCodigo())), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
			    				} else {
			    					ofertavalida = false;
			    				}		    			
					    					    			
			    			} else if (ofertavalida) {
			    				precoOferta = negocioProduto.retornaPrecosOfertaEmbalagem( Long.valueOf(String.valueOf(produto.getProdutoCodigo())), ped.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
			    			}
		   			   			
		    			
		    		}   			
	    		   			
	    			double valor = 0.0, desconto = 0.0, perDesc = 0.0;
	    			double valdesc = 0.0, precoproduto = 0.0;
	    			
	    			if (embalagem.equalsIgnoreCase("N")) {
	    				
	    				if ((precoOferta != null) && (precoOferta.getPrecooferta() != 0.0)) {
	    					
	    					//Se Existir Preço de oferta para o produto
	    					valor = precoOferta.getPrecooferta();
	    					valdesc = valor;
	                        
	    				} else {
	    					
	    					//Pegar preço normal
	    				    precoproduto = retornaPrecoTabela(preco, num);
	    				    valor = precoproduto;
	    					valdesc = precoproduto;
	    
	                        perDesc = it.getPedidoItemPerCom();
	                        if (it.getPedidoItemPerCom() > 0) {
	                            desconto = precoproduto * (perDesc / 100);
	                            desconto = Utils.converterDoubleDoisDecimais(desconto);
	                            double valorCalculado = precoproduto - desconto;
	                            valdesc = Utils.converterDoubleDoisDecimais(valorCalculado);
	                            
	    	                }
	    				 
	                    }
	    				
	    			} else if (embalagem.equalsIgnoreCase("ER")) {
	    				
	    				if ((precoOferta != null) && (precoOferta.getPrecooferta() != 0.0)) {
	    					
	    					// Se Existir Preço de oferta para o produto
	    					valor = precoOferta.getPrecooferta();
	    					valdesc = precoOferta.getPrecooferta();
	                        
	    				} else {
	    					
	    					precoproduto = retornaPrecoTabelaEmb(precoEmb, num);
	    					valor = precoproduto;
	    					valdesc = precoproduto;
	                        perDesc = it.getPedidoItemPerCom();
	    	                if (perDesc > 0) {
	    	                    desconto = precoproduto * (perDesc / 100);
	    	                    desconto = Utils.converterDoubleDoisDecimais(desconto);
	    	                    double valorCalculado = precoproduto - desconto;
	    	                    valdesc = Utils.converterDoubleDoisDecimais(valorCalculado);
	    	                }
	    	                
	    				}
		 				 
	    			}
	 		
		    		ItemDoPedido item = it;
		    			
		    		// Adiciona o preco tabela atualizado
		    		item.setPedidoItemPTabela(valdesc); 
		    		// Adiciona o preco unitario atualizado
		    		item.setPedidoItemVlUnit(valor); 
	
		 			listaItens.add(item);
    			
    			} else {
    				listaItens.add(it);
    			}
    			
    			
    		}
    		
    		for (ItemDoPedido i : listaItens){
            	
                negocioPedido.persistirItemDoPedido(i);
            }

            ped.setListaItensDoPedido(negocioPedido.retornaItensDoPedido(ped));
                      
            ped.setPedidoCondPagto(ped.getPedidoCondPagto());
            
            
            if (usaTroca != null && usaTroca.equals("S")) {
            	ped.setPedidoVlTotal(valorTotalTroca(listaitens));
        	}
        	else {
        		ped.setPedidoVlTotal(valorTotal(listaitens));
        	}
            
            
            negocioPedido.persistirPedido(ped, null);
            Toast.makeText(getApplicationContext(), "Pedido Recalculado", Toast.LENGTH_SHORT).show();

    	} catch (Exception e) {
    		Log.e("Recalcular pedido", e.toString());
    		Toast.makeText(getApplicationContext(), "Não foi possível recalcular o pedido!", Toast.LENGTH_LONG).show();
    	}

    }
    
    private double retornaPrecoTabelaEmb(EmbalagemRegiao precoEmb, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=precoEmb.getPrecoPreco();
				break;
			
			case 1:
		
				valor=precoEmb.getPrecoPreco();
				break;
			
			case 2:
	
				valor=precoEmb.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=precoEmb.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=precoEmb.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=precoEmb.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=precoEmb.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=precoEmb.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    private double retornaPrecoTabelaE(Embalagem precoE, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=precoE.getPrecoPreco();
				break;
			
			case 1:
		
				valor=precoE.getPrecoPreco();
				break;
			
			case 2:
	
				valor=precoE.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=precoE.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=precoE.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=precoE.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=precoE.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=precoE.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    private double retornaPrecoTabela(Preco preco, int num){
    	
		double valor =0.0;
		
		switch (num) {
			
			case 0:
				
				valor=preco.getPrecoPreco();
				break;
			
			case 1:
		
				valor=preco.getPrecoPreco();
				break;
			
			case 2:
	
				valor=preco.getPrecoPreco2();
				break;
			
		 	case 3:
			
		 		valor=preco.getPrecoPreco3();
		 		break;
			
		 	case 4:
				
		 		valor=preco.getPrecoPreco4();
		 		break;
				
		 	case 5:
				
		 		valor=preco.getPrecoPreco5();
		 		break;
				
		 	case 6:
				
		 		valor=preco.getPrecoPreco6();
		 		break;
				
		 	case 7:
				
		 		valor=preco.getPrecoPreco7();
		 		break;
		}
		return valor;
       
    }
    
    
    /*
     * Calcula o valor total do Pedido
     *
     * @param listaItemDoPedido
     *            Uma lista com todos os itens do Pedido
     */
    public Double valorTotal(List<ItemDoPedido> listaItemDoPedido) 
    {
        BigDecimal total = new BigDecimal(0);

        if (listaItemDoPedido != null) 
        {
        	
            for (ItemDoPedido it : listaItemDoPedido) 
            {
            	if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) { //Usa fator Master
            		
            		BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());  
            		
            		total = total.add(vl);
	              
            		
            	} else if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) { //NÃO usa fator Master
            		
            		BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
            		
                    total = total.add(vl);
	              
            	}                   
            }      
        }
        
       
        return total.doubleValue();    
    }

    public double valorTotalTroca(List<ItemDoPedido> listaItem) {
        double total = 0;
        if (listaItem != null) {
            for (ItemDoPedido it : listaItem) {
                if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
                    double troca = (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                            + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                    total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela()) - troca;
                } else {
                    if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
                        double troca = (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                                + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                        total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela()) - troca;
                    }
                }
            }
        }
        return total;
    }

    public double valorTroca(List<ItemDoPedido> listaItem) {
        double total = 0;
        if (listaItem != null) {
            for (ItemDoPedido it : listaItem) {
                if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
                    total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                            + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                } else {
                    if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
                        total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                                + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                    }
                }
            }
        }
        return total;
    }

    public boolean salvarBrindes(Pedido ped, List<ItemDoPedido> listaItensPedido) {
        PedidoBrinde br1 = new PedidoBrinde();
        br1.setPedidoNumero(ped.getPedidoNumero());
        // deleta primeiro todos os brindes e itens de brindes do pedido
        negocioPedido.deletarPedidoBrinde(br1);
        List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br1);
        if (itensb != null) {
            for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
                negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
            }
        }
        // depois verifica se pode entrar brinde
        verificacaoBrinde(ped, listaItensPedido);
        if (listaItensBrinde != null && !listaItensBrinde.isEmpty()) {
            // gera um pedido de brinde (tipo 4) com dados do pedido original
            PedidoBrinde pedbrinde = new PedidoBrinde();
            pedbrinde.setPedidoCliente(ped.getPedidoCliente().getClienteCodigo());
            pedbrinde.setPedidoCodCob("BNF");
            pedbrinde.setPedidoCodFilial(ped.getPedidoCodFilial());
            pedbrinde.setPedidoCondPagto(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
            pedbrinde.setPedidoData(ped.getPedidoData());
            pedbrinde.setPedidoDtEntrega(ped.getPedidoDtEntrega());
            pedbrinde.setPedidoObs("BRINDE");
            pedbrinde.setPedidoRca(ped.getPedidoRca());
            pedbrinde.setPedidoTp(4);
            pedbrinde.setPedidoNumero(ped.getPedidoNumero());
            pedbrinde.setPedidoPosicao("P");
            // insere o Pedido brinde
            negocioPedido.persistirPedidoBrinde(pedbrinde);
            // insere depois os itens
            for (ItemDoPedidoBrinde brinde : listaItensBrinde) {
                negocioPedido.persistirItemDoPedidoBrinde(brinde);
            }
            return true;
        } else {
            return false;
        }
    }

    // faz a verificação item a item e já pondera o multiplo
    private void verificacaoBrinde(Pedido ped, List<ItemDoPedido> listaItensPedido) {
        // se não tiver cadastrado nenhum brinde p/ o item ou seu similar, este não entra na lista
        List<ProdutoSimilar> similar = new ArrayList<>();
        listaItensBrinde = new ArrayList<>();

        // 1 - verifica se tem brindes do produto
        // 2 - verifica se tem brindes dos similares, mas agrupa na qt e na soma pra saber se entrou qt ou valor
        // 3 - verifica a forma de cobrança pra todos
        for (ItemDoPedido it : listaItensPedido) {
            List<BrindeC> brind = negocioProduto.retornarBrinde(it.getPedidoItemProduto(), ped.getPedidoData());
            if (brind.isEmpty()) {
                // não tem brindes cadastrados para o produto principal
                Long codsimilar = negocioProduto.retornaCodSimilar(it.getPedidoItemProduto(), "N");
                if (codsimilar != null && codsimilar > 0) {
                    // tem similar
                    List<BrindeC> brindSimilar = negocioProduto.retornarBrinde(codsimilar, ped.getPedidoData());
                    if (!brindSimilar.isEmpty()) {
                        // tem brinde e agrupa a qt
                        if (similar.isEmpty()) {
                            ProdutoSimilar si = new ProdutoSimilar();
                            si.setCodprod(brindSimilar.get(0).getCodprod());
                            si.setQt(it.getPedidoItemQtd());
                            si.setValor(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
                            similar.add(si);
                        } else {
                            ProdutoSimilar aux = new ProdutoSimilar();
                            aux.setCodprod(brindSimilar.get(0).getCodprod());
                            if (similar.contains(aux)) {
                                // ja tem o codigo do similar, agrupa
                                ProdutoSimilar si = similar.get(similar.indexOf(aux));
                                si.setQt(si.getQt() + it.getPedidoItemQtd());
                                si.setValor(si.getValor() + (it.getPedidoItemQtd() * it.getPedidoItemPTabela()));
                            } else {
                                // não tem, add
                                ProdutoSimilar si = new ProdutoSimilar();
                                si.setCodprod(brindSimilar.get(0).getCodprod());
                                si.setQt(it.getPedidoItemQtd());
                                si.setValor(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
                                similar.add(si);
                            }
                        }
                    }
                }
            }
        }
        // rodada 2 - verificação por produto p/ ver a qt, valor e condição para entrar brindes
        for (ItemDoPedido it : listaItensPedido) {
            List<BrindeC> brind = negocioProduto.retornarBrinde(it.getPedidoItemProduto(), ped.getPedidoData());
            if (!brind.isEmpty()) {
                // se tem brinde pro item, verifica
                for (BrindeC b : brind) {
                    // verifica se a cobranca do pedido é a mesma da brinde
                    List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
                    boolean temcob = false;
                    for (BrindeCobranca brindeCobranca : cobrancasDisp) {
                        if (ped.getPedidoCodCob().getCobrancaCodCob().equals(brindeCobranca.getCodcob())) {
                            temcob = true;
                            break;
                        }
                    }
                    // verifica a condição de pagamento do pedido é permitida na brinde
                    List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
                    boolean templano = false;
                    for (BrindePlano brindePlano : planosDisp) {
                        if (String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(brindePlano.getCodplpag())) {
                            templano = true;
                            break;
                        }
                    }
                    if (!temcob || !templano) {
                        // se não tem nao vai entrar
                        continue;
                    }

                    // verificação do tipo de cliente exigido pelo brinde
                    String tipofj = b.getTipoFJ();
                    String tipoCliente = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
                    if (tipofj != null && !tipofj.equals("") && !tipofj.equals("T")) {
                        if (!tipoCliente.equals(tipofj)) {
                            // os tipos do cliente e brinde são diferentes, aborta
                            continue;
                        }
                    }

                    // 1 - PRIMEIRO VER SE TEM QTD SE NAO TIVER É VALOR
                    // 2 - sendo qt, verificar o agrupamento com o similar
                    // 3 - se multiplo = S, a qt do brinde é proporcional
                    if (b.getQtd() != null && b.getQtd() > 0d) {
                        // agrupar a qt
                        ProdutoSimilar auxp = new ProdutoSimilar();
                        auxp.setCodprod(it.getPedidoItemProduto());
                        ProdutoSimilar p = null;
                        if (similar.contains(auxp))
                            p = similar.get(similar.indexOf(auxp));
                        Double qtaux = it.getPedidoItemQtd();
                        if (p != null)
                            qtaux += p.getQt();

                        if (b.getQtd() <= qtaux) {
                            // na quantidade é permitido entrar a brinde
                            ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                            itb.setPedidoItemObs("BRINDE");
                            itb.setPedidoItemNumero(ped.getPedidoNumero());
                            itb.setPedidoItemProduto(b.getCodprod_brinde());
                            itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                            if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                // faz o cálculo
                                if (b.getQt_brinde() > 0) {
                                    double qt = (qtaux / b.getQtd()) * b.getQt_brinde();
                                    itb.setPedidoItemQtd(Math.floor(qt));
                                } else
                                    itb.setPedidoItemQtd(1d);
                            } else {
                                // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                itb.setPedidoItemQtd(b.getQt_brinde());
                            }
                            listaItensBrinde.add(itb);
                        }
                    } else {
                        // se n for qtd é valor
                        if (b.getVlminvenda() != null && b.getVlminvenda() > 0d) {
                            // soma o valor
                            ProdutoSimilar auxp = new ProdutoSimilar();
                            auxp.setCodprod(it.getPedidoItemProduto());
                            ProdutoSimilar p = null;
                            if (similar.contains(auxp))
                                p = similar.get(similar.indexOf(auxp));
                            Double vl = it.getPedidoItemQtd() * it.getPedidoItemPTabela();
                            if (p != null)
                                vl += p.getValor();

                            if (b.getVlminvenda() <= vl) {
                                ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                itb.setPedidoItemObs("BRINDE");
                                itb.setPedidoItemNumero(ped.getPedidoNumero());
                                itb.setPedidoItemProduto(b.getCodprod_brinde());
                                itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                    // faz o cálculo
                                    if (b.getQt_brinde() > 0) {
                                        double qt = (vl / b.getVlminvenda()) * b.getQt_brinde();
                                        itb.setPedidoItemQtd(Math.floor(qt));
                                    } else
                                        itb.setPedidoItemQtd(1d);
                                } else {
                                    // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                    itb.setPedidoItemQtd(b.getQt_brinde());
                                }
                                listaItensBrinde.add(itb);
                            }
                        }
                    }
                }
            }
        }
        // 4 - verificação para os similares agrupados até aqui
        verificacaosimilar(ped, similar);
    }

    // 5 - verifica os brindes dos similares agrupados
    private void verificacaosimilar(Pedido ped, List<ProdutoSimilar> similar) {
        // fara a lista dos similares obedecendo os critérios
        if (!similar.isEmpty()) {
            // entra para tratar
            for (ProdutoSimilar ps : similar) {
                List<BrindeC> brind = negocioProduto.retornarBrinde(ps.getCodprod(), ped.getPedidoData());
                if (!brind.isEmpty()) {
                    // se tem brinde pro item, verifica
                    for (BrindeC b : brind) {
                        // verifica se a cobranca do pedido é a mesma da brinde
                        List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
                        boolean temcob = false;
                        for (BrindeCobranca brindeCobranca : cobrancasDisp) {
                            if (ped.getPedidoCodCob().getCobrancaCodCob().equals(brindeCobranca.getCodcob())) {
                                temcob = true;
                                break;
                            }
                        }
                        // verifica a condição de pagamento do pedido é permitida na brinde
                        List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
                        boolean templano = false;
                        for (BrindePlano brindePlano : planosDisp) {
                            if (String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(brindePlano.getCodplpag())) {
                                templano = true;
                                break;
                            }
                        }
                        if (!temcob || !templano) {
                            // se não tem nao vai entrar
                            continue;
                        }

                        // verificação do tipo de cliente exigido pelo brinde
                        String tipofj = b.getTipoFJ();
                        String tipoCliente = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
                        if (tipofj != null && !tipofj.equals("") && !tipofj.equals("T")) {
                            if (!tipoCliente.equals(tipofj)) {
                                // os tipos do cliente e brinde são diferentes, aborta
                                continue;
                            }
                        }

                        // 1 - PRIMEIRO VER SE TEM QTD SE NAO TIVER É VALOR
                        // 2 - se multiplo = S, a qt do brinde é proporcional
                        if (b.getQtd() != null && b.getQtd() > 0d) {
                            // ja virá tudo agrupado
                            Double qtaux = ps.getQt();
                            if (b.getQtd() <= qtaux) {
                                // na quantidade é permitido entrar a brinde
                                ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                itb.setPedidoItemObs("BRINDE");
                                itb.setPedidoItemNumero(ped.getPedidoNumero());
                                itb.setPedidoItemProduto(b.getCodprod_brinde());
                                itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                    // faz o cálculo
                                    if (b.getQt_brinde() > 0) {
                                        double qt = (qtaux / b.getQtd()) * b.getQt_brinde();
                                        itb.setPedidoItemQtd(Math.floor(qt));
                                    } else
                                        itb.setPedidoItemQtd(1d);
                                } else {
                                    // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                    itb.setPedidoItemQtd(b.getQt_brinde());
                                }
                                if (!listaItensBrinde.contains(itb))
                                    listaItensBrinde.add(itb);
                            }
                        } else {
                            // se n for qtd é valor
                            if (b.getVlminvenda() != null && b.getVlminvenda() > 0d) {
                                // valor já somado
                                Double vl = ps.getValor();

                                if (b.getVlminvenda() <= vl) {
                                    ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                    itb.setPedidoItemObs("BRINDE");
                                    itb.setPedidoItemNumero(ped.getPedidoNumero());
                                    itb.setPedidoItemProduto(b.getCodprod_brinde());
                                    itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                    if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                        // faz o cálculo
                                        if (b.getQt_brinde() > 0) {
                                            double qt = (vl / b.getVlminvenda()) * b.getQt_brinde();
                                            itb.setPedidoItemQtd(Math.floor(qt));
                                        } else
                                            itb.setPedidoItemQtd(1d);
                                    } else {
                                        // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                        itb.setPedidoItemQtd(b.getQt_brinde());
                                    }
                                    if (!listaItensBrinde.contains(itb))
                                        listaItensBrinde.add(itb);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void confirmacaoBrindeSalvar(String titulo, String texto) {
        AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
        dialogCapatacaoPedido.setTitle(titulo);
        dialogCapatacaoPedido.setMessage(texto);
        dialogCapatacaoPedido.setCancelable(false);
        dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogCapatacaoPedido.dismiss();
            }
        });
        dialogCapatacaoPedido.show();
    }

    private void inserirRetornoNota(ObjetoNota nota, Pedido pedido, String mensagem) {
        RetornoNota retornoNota = new RetornoNota();

        retornoNota.setCodcli(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
        retornoNota.setCodfilial(pedido.getPedidoCodFilial());
        retornoNota.setMensagem(mensagem);
        retornoNota.setNumnota(nota.getNota() != null ? nota.getNota().getNumnota() : "");
        retornoNota.setNumped(nota.getNota() != null ? nota.getNumped() : "");
        retornoNota.setNumpedandroid(String.valueOf(pedido.getPedidoNumero()));

        negocioPedido.inserirRetornoNota(retornoNota);
    }

	private void emitirBoletoAfterNota(){

		try {

			 dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					"Cancelar", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {							
							dialog.dismiss();
							Utils.showToast(PedidosAbaActivity.this,
									"Boleto cancelado!");

						}
					});

			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando Boleto...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				// Called when the dialog is dismissed
				public void onDismiss(DialogInterface d) {
					try {
						Thread.interrupted();
					} catch (Exception es) {
					}
				}
			});
			dialog.show();
			
			 new Thread(){
		         public void run(){
		        	
						try {	
							
							Looper.prepare();	
							
							retornarImeiMac();
							
							Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);
							if(retornoacesso != 1 && retornoacesso != 99){
								String mensagem="";
								switch (retornoacesso) {
									case 0: mensagem = "ERRO AO VERIFICAR LIBERAÇÃO"; break;
								
									case 2:	
										{
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(parametro);

										mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! " +
													"ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES."; 
										
										break;
										}
									case 3: 
										
										mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC" +
												"ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. " +
												"DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!"; 
										
										break;
									case 4: 
										{
										Parametro p = negocioParametro.retornaParametros();
										p.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(p);
										
										mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES."; 
										break;
										}
								}
								
								msg = mensagem;
								runOnUiThread(msgOnThread);	
								
								dialog.dismiss();									
							}
							else {
								
							msgretorno = "";
								Parametro parametro = negocioParametro.retornaParametros();
								ObjetoBoleto boleto ;
			
								if(msgretorno != null && !msgretorno.equals("")){
									boleto = new ObjetoBoleto();
									boleto.setRetorno(msgretorno);
								}
								else{
								textoMsg = "Criando Boleto ...";
								runOnUiThread(changeMessageDialog);
								boleto = retornoBoleto(parametro, pedido);
							
								}
								if(boleto!=null){
									
									if(boleto.getRetorno() != null 
											&& boleto.getRetorno().equals("OK")){
										textoMsg = "Imprimindo Boleto...";
										runOnUiThread(changeMessageDialog);						
										
										
										if(impressora != null && impressora.equals("LEOPARDOA7")){
											  imprimirBoletoLeopardoA7(boleto.getListaBoleto());

										}
										
										else{		
											
										imprimirBoletoDatecs(boleto.getListaBoleto(),true);	
										}
										
										if(listaRetornoErrosBoleto != null 
												&& !listaRetornoErrosBoleto.isEmpty()){
											StringBuffer erros = new StringBuffer();
											for(String str : listaRetornoErrosBoleto){
												erros.append(str + " \n");
												erros.append("----------------------------------- \n");
											}
											
											tituloAviso = "Atenção! Ocorreu um erro ao gerar alguns boletos!";
											textoAviso = erros.toString();
											
											runOnUiThread(showDialog);											
										}
			
									}
									else{
										tituloAviso = "Atenção!";
										textoAviso = boleto.getRetorno();
										runOnUiThread(showDialog);
									}									
								}else{
									tituloAviso = "Atenção!";
									
									textoAviso = "Não foi possível obter o retorno do boleto! Tente novamente!";
									
									runOnUiThread(showDialog);
								}
								
							}					
						}
						catch (Exception e) {
							tituloAviso = "ERRO!";
							textoAviso = e.getMessage();
							runOnUiThread(showDialog);
						}
						finally{
							dialog.dismiss();
						}
		         }
			 }.start();


		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Falha na conexão",
					Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
	
	
	private void imprimirBoletoDatecs(List<Boleto> lista,boolean isNota) throws IOException, InterruptedException{
		
		listaBoletoreimpressao = new ArrayList<Boleto>();
		listaRetornoErrosBoleto = new ArrayList<String>();
		  listaboleto = new ArrayList<BoletoUtils>();
		
		for (Boleto b : lista) {
			if(b.getRetorno() != null 
					&& b.getRetorno().equals("OK")){
				
				  BoletoUtils boleto = new BoletoUtils();
				 
				
						boleto.setImagem(b.getImagem());
					
						
				  listaboleto.add(boleto);
			}
			else{
				listaRetornoErrosBoleto.add(b.getRetorno());
			}
		}
		

		PrinterDatecs pdatecs = new PrinterDatecs();
		
		
		pdatecs.enableBluetooth();
			
		Thread.sleep(2000);
			
		
		String adress = pdatecs.getAddress();
		
		waitForConnectionBol(adress);	

		
		if(mPrinterBol != null){	
        	
				
        		BoletoPrinterDatecs datecs = new BoletoPrinterDatecs(mPrinterBol);
        		
        		List<String> listabol = datecs.gerarBoletos(listaboleto);
        		 Thread.sleep(2000);
				
        		 datecs.imprimirBoletos(listabol );
        		 
        		
        		 datecs.deletarImagens(listabol );
        		 
        		 closeBlutoothConnection();
        	
        	
        	
        }
        else{
        	
        	
        	listaBoletoreimpressao = lista;
        	
        	tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
    		runOnUiThread(showDialogBoleto);
			return;
        }
		
		
	}

	
	private  void imprimirBoletoLeopardoA7(List<Boleto> lista){
		

        boletoprinter  = new BoletoPrinter();

        
		if(boletoprinter.connect(false)){	
			
			listaRetornoErrosBoleto = new ArrayList<String>();
			  listaboleto = new ArrayList<BoletoUtils>();
				
				for (Boleto b : lista) {
					if(b.getRetorno() != null 
							&& b.getRetorno().equals("OK")){

						  BoletoUtils boleto = new BoletoUtils();
						 
							boleto.setLinhaDigitavel(b.getLinhaDigitavel());
							boleto.setNomeBanco(b.getNomeBanco());
							boleto.setCodBanco(b.getCodBanco());
							boleto.setLocalPagamento(b.getLocalPagamento());
							boleto.setLocalOpcionalPagamento(b.getLocalOpcionalPagamento());
							boleto.setVencimento(b.getVencimento());
							boleto.setCedente(b.getCedente());
							boleto.setAgenciaCodigoCedente(b.getAgenciaCodigoCedente());
							boleto.setDatadocumento(b.getDatadocumento());
							boleto.setNumeroDocumento(b.getNumeroDocumento());
							boleto.setEspecieDoc(b.getEspecieDoc());
							boleto.setAceite(b.getAceite());
							boleto.setDataProcessameto(b.getDataProcessameto());
							boleto.setNossoNumero(b.getNossoNumero());
							boleto.setUsoDoBanco(b.getUsoDoBanco());
							boleto.setCip(b.getCip());
							boleto.setCarteira(b.getCarteira());
							boleto.setEspecieMoeda(b.getEspecieMoeda());
							boleto.setQuantidade(b.getQuantidade());
							boleto.setValor(b.getValor());
							boleto.setValorDocumento(b.getValorDocumento());
							boleto.setInstrucoesCedente(b.getInstrucoesCedente());
							boleto.setDesconto(b.getDesconto());
							boleto.setDeducoes(b.getDeducoes());
							boleto.setMulta(b.getMulta());
							boleto.setAcrescimos(b.getAcrescimos());
							boleto.setValorCobrado(b.getValorCobrado());
							boleto.setSacadoNome(b.getSacadoNome());
							boleto.setSacadoEndereco(b.getSacadoEndereco());
							boleto.setSacadoCep(b.getSacadoCep());
							boleto.setSacadoCidade(b.getSacadoCidade());
							boleto.setSacadoUF(b.getSacadoUF());
							boleto.setSacadoCnpj(b.getSacadoCnpj());
							boleto.setNumeroCodBarras(b.getNumeroCodBarras());
						    boleto.setCnpjcpfcedente(b.getCnpjcpfcedente());
						  listaboleto.add(boleto);
					}
					else{
						listaRetornoErrosBoleto.add(b.getRetorno());
					}
				}
				
				boletoprinter.getMobilePrinter().Reset();
				
 			boletoprinter.printBoleto(listaboleto);

 				Thread currentThread = new Thread(printboleto);
			    currentThread.start();
				
			   	return;
           
        } 
		
		
		tituloAviso = "Atenção!";
		textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
		runOnUiThread(showDialog);
		return;
	}

	
	
public synchronized void waitForConnection(String address) throws IOException {
    	
    	close();

    	if (BluetoothAdapter.checkBluetoothAddress(address)) {
    		
    		establishBluetoothConnection(address);
    	} else {
    		
    		establishNetworkConnection(address);
    	}
    }
    
public synchronized void waitForConnectionBol(String address) throws IOException {
	
	close();

	if (BluetoothAdapter.checkBluetoothAddress(address)) {
		
		establishBluetoothConnectionBol(address);
	} else {
		
		establishNetworkConnection(address);
	}
}

protected void initPrinter(InputStream inputStream, OutputStream outputStream) throws IOException {
	InputStream in = new PatchedInputStream(inputStream);
	OutputStream out = outputStream;

	ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

	if (protocolAdapter.isProtocolEnabled()) {
		final ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
		
		channel.setListener(mChannelListener);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					try {
						channel.pullEvent();
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
		mPrinter = new Printer(channel.getInputStream(), channel.getOutputStream());
	} else {
		mPrinter = new Printer(in, out);
	}
}

protected void initPrinterBol(InputStream inputStream, OutputStream outputStream) throws IOException {
	InputStream in = new PatchedInputStream(inputStream);
	OutputStream out = outputStream;

	ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

	if (protocolAdapter.isProtocolEnabled()) {
		final ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
		
		channel.setListener(mChannelListener);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					try {
						channel.pullEvent();
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
		mPrinterBol = new br.com.evbera.datecs.Printer(channel.getInputStream(), channel.getOutputStream());
	} else {
		mPrinterBol = new br.com.evbera.datecs.Printer(in, out);
	}
}

private synchronized void close() throws IOException {
	closeBlutoothConnection();
	closeNetworkConnection();
	closePrinterServer();
}
	
	private synchronized void closeBlutoothConnection() throws IOException {
		BluetoothSocket s = mBluetoothSocket;
		mBluetoothSocket = null;
		mPrinter = null;
		mPrinterBol = null;
		if (s != null) {
			Log.d("PrinterSample", "Close Blutooth socket");
			
			s.close();
		}
	}

	private synchronized void closeNetworkConnection() throws IOException {
		Socket s = mPrinterSocket;
		mPrinterSocket = null;
		if (s != null) {
			Log.d("PrinterSample", "Close Network socket");
			s.shutdownInput();
			s.shutdownOutput();
			s.close();
		}
	}

	private synchronized void closePrinterServer() throws IOException {
		PrinterServer ps = mPrinterServer;
		mPrinterServer = null;
		if (ps != null) {
			Log.d("PrinterSample", "Close Network server");
			try {
				ps.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	private void establishBluetoothConnection(String address) throws IOException {
		// Stop printer server
		//
		closePrinterServer();

		//
		// Get Bluetooth adapter
		//
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		//
		// Get Bluetooth device
		//
		BluetoothDevice device = adapter.getRemoteDevice(address);

		//
		// Get serial port service
		//
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		//
		// Cancel bluetooth discovery
		//
		adapter.cancelDiscovery();

		//
		// Establish Bluetooth connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + device.getName());
			mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
			mBluetoothSocket.connect();

			InputStream in = mBluetoothSocket.getInputStream();
			OutputStream out = mBluetoothSocket.getOutputStream();
			
			initPrinter(in, out);
			
		} catch (IOException e) {
			return;
		}
	}
	
	private void establishBluetoothConnectionBol(String address) throws IOException {
		// Stop printer server
		//
		closePrinterServer();

		//
		// Get Bluetooth adapter
		//
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		//
		// Get Bluetooth device
		//
		BluetoothDevice device = adapter.getRemoteDevice(address);

		//
		// Get serial port service
		//
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		//
		// Cancel bluetooth discovery
		//
		adapter.cancelDiscovery();

		//
		// Establish Bluetooth connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + device.getName());
			mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
			mBluetoothSocket.connect();

			InputStream in = mBluetoothSocket.getInputStream();
			OutputStream out = mBluetoothSocket.getOutputStream();
			
			initPrinterBol(in, out);
			
		} catch (IOException e) {
			return;
		}
	}

	private void establishNetworkConnection(String address) throws IOException {
		// Stop network server
		//
		closePrinterServer();

		//
		// Parse hostname and port
		//
		Socket s;
		try {
			String[] url = address.split(":");
			// The default port is DEFAULT_NETWORK_PORT (9100). Example: "host" → port 9100,
			// "host:6000" → 6000, "host:abc" → 9100.
			int port = DEFAULT_NETWORK_PORT;
			try {
				if (url.length > 1) {
					port = Integer.parseInt(url[1]);
				}
			} catch (NumberFormatException e) {
				// ignore;
			}
			s = new Socket(url[0], port);
			s.setKeepAlive(true);
			s.setTcpNoDelay(true);
		} catch (UnknownHostException e) {
			return;
		} catch (IOException e) {
			return;
		}

		//
		// Establish Network connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + address);
			mPrinterSocket = s;

			InputStream in = mPrinterSocket.getInputStream();
			OutputStream out = mPrinterSocket.getOutputStream();
			
			initPrinter(in, out);
			
		} catch (IOException e) {
			return;
		}
	}
	
	private void error(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void toast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void emissaoDaNota() {
		try {

			dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Utils.showToast(PedidosAbaActivity.this, "Emissão cancelada!");
				}
			});

			dialog.setTitle("Aguarde...");
			dialog.setMessage("Emitindo Nota...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					try {						
						Thread.interrupted();
					} catch (Exception e) {
						
					}

				}
			});
			dialog.show();
			
			
			new Thread() {
				public void run() {
					try {
						Looper.prepare();
						bolqueiaenvio = false;
						
						if (pedido.getNumpedorigmesclarandroid() > 0) {
							Pedido ped = new Pedido();
							ped.setPedidoNumero(pedido.getNumpedorigmesclarandroid());
							ped = listaDePedidos.get(listaDePedidos.indexOf(ped));
							if (ped.getPedidoPosicao() != null && !ped.getPedidoPosicao().equals("E")) {
								bolqueiaenvio = true;
								msgretorno = "É necessário enviar o pedido nº "+ pedido.getNumpedorigmesclarandroid();
								tituloAviso = "Atenção!";
								textoAviso = msgretorno; 
								runOnUiThread(showDialog);
								Thread.interrupted();
								return;
							} else if (ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("E")) {
								Retorno retornoped = negocioPedido.retornaRetorno(String.valueOf(ped.getPedidoNumero()));
								if (retornoped != null) {
									pedido.setNumpedorigmesclar(retornoped.getPk().getNumped());
									negocioPedido.atualizarNumpedMesclar(pedido.getPedidoNumero(), pedido.getNumpedorigmesclar());
								}
							}
						}
						
						retornarImeiMac();
						
						Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);
						
						if(retornoacesso == 1 || retornoacesso == 99){
							msgretorno = "";
							Parametro parametro = negocioParametro.retornaParametros();
							if (pedido.getPedidoPosicao().equals("P")) {
								textoMsg = "Enviando Pedido...";
								runOnUiThread(changeMessageDialog);
								enviarPedido(pedido, parametro);
							}
							ObjetoNota nota;
							if (msgretorno == null || msgretorno.equals("")) {
								textoMsg = "Emitindo Nota...";
								runOnUiThread(changeMessageDialog);
								nota = emitirNF(pedido, enviaemail, parametro);
							} else {
								nota = new ObjetoNota();
								nota.setRetorno(msgretorno);
							}
							
							if (nota != null) {
								if (nota.getRetorno() != null && nota.getRetorno().equals("OK")) {
									if (nota.getNota().getIdepres() != null && nota.getNota().getIdepres().equals("5")) {
										inserirRetornoNota(nota, pedido, "Nota Transmitida");
										
										textoMsg = "Imprimindo DANFE...";
										runOnUiThread(changeMessageDialog);
										
										if(impressora != null && impressora.equals("LEOPARDOA7")) {
											imprimirNFELeopardoA7(nota);
											if(dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
											return;
										}else if (nota.getNota().getImagem() != null && !nota.getNota().getImagem().equals("")) {
											imprimirNFEDatecsImagem(nota.getNota().getImagem());
											if (dialogOptionsNota != null && dialogOptionsNota.isShowing()) {
												dialogOptionsNota.dismiss();
											}
											return;
										} else {
											inserirRetornoNota(nota, pedido, "Erro ao gerar a Nota!");
											tituloAviso = "Atenção!";
											textoAviso = nota.getRetorno();
											runOnUiThread(showDialog);
											return;
										}
									} else {
										inserirRetornoNota(nota, pedido, "Indicador de Presença diferente do padrão");
										tituloAviso = "Atenção!";
										textoAviso = "O indicador de presença do comprador no estabelecimento comercial no momento da operação deve ser 5 - Operação presencial, fora do estabelecimento.";
										runOnUiThread(showDialog);
										return;
									}
									
								} else {
									inserirRetornoNota(nota, pedido, "Erro ao gerar a Nota!");
									tituloAviso = "Atenção!";
									textoAviso = nota.getRetorno();
									runOnUiThread(showDialog);
									return;
								}
							} else {
								tituloAviso = "Atenção!";
								textoAviso = "Não foi possível obter o retorno da nota! Tente novamente!";
								runOnUiThread(showDialog);
								return;
							}
						}else{
							String mensagem = "";
							switch (retornoacesso) {
							case 0:
								mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
								break;
							case 2:
								Parametro p = negocioParametro.retornaParametros();
								p.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(p);
								mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							case 3:
								mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
								break;
							case 4:
								Parametro pp = negocioParametro.retornaParametros();
								pp.setAplicativoliberado("N");
								negocioParametro.atualizaParametro(pp);
								mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
								break;
							}
							msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
							return;	
						
						}
						
					} catch (Exception e) {
												
						tituloAviso = "ERRO!";
						textoAviso = e.getMessage();
						runOnUiThread(showDialog);
						if (printer != null) {
							printer.getMobilePrinter().Reset();
						}						
					} finally {
						dialog.dismiss();
						if (pedido.getPedidoPosicao().equals("P")) {
							dialogOptions.dismiss();
							runOnUiThread(carregarListaEnvio);
						}
						boletoImprime();
					}
				}
			}.start(); // Inicia a Thread
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Falha na conexão", Toast.LENGTH_LONG).show();
			Log.e("WebService", ex.toString());
		}

	}
	
	private void boletoImprime() {
		if (!bolqueiaenvio && imprimiuNota) {
			String imprimeBK = negocioParametro.retornarImprimeBoleto(pedido.getPedidoCodCob().getCobrancaCodCob());
			if (imprimeBK != null && imprimeBK.equals("S")) {
				runOnUiThread(showImprimeBoleto);
			} else {
				try {
					closeBlutoothConnection();
				} catch (IOException e) {
				}
			}
		}
	}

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

	private void botoesEnviados() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedenv);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "2";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});

		Button btnovoped = (Button) findViewById(R.id.btnovopedag);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});

		Button btnapagarenviados = (Button) findViewById(R.id.btapagarenv);

		btnapagarenviados.setVisibility(View.VISIBLE);

		btnapagarenviados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				apagarenviados();
			}
		});

		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedenv);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	private void botoesBloqueados() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedbloq);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "1";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});
		Button btnovoped = (Button) findViewById(R.id.btnovopedbloq);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});
		Button btatretped = (Button) findViewById(R.id.btatretpedbloq);

		if ((isVendaManifesto != null)&&(isVendaManifesto.equals("S"))){
			btatretped.setVisibility(View.GONE);
		}
		else {
			btatretped.setVisibility(View.VISIBLE);

			btatretped.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					acaoAtualizarRetorno();
				}
			});
		}
		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedbloq);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	private void botoesOrcamento() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedorc);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "3";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});
		Button btnovoped = (Button) findViewById(R.id.btnovopedorc);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});

		Button btgerarped = (Button) findViewById(R.id.btgerarpedbloq);

		btgerarped.setVisibility(View.VISIBLE);

		btgerarped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gerarPedidosOrc();
			}
		});
		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedorc);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	private void gerarPedidosOrc() {
		final AlertDialog dialogExcluir = new AlertDialog.Builder(this).create();

		dialogExcluir.setTitle("Confirmação");

		dialogExcluir.setMessage("Deseja gerar Pedidos de todos os Orçamentos?");

		dialogExcluir.setCancelable(true);

		dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1){

				for (Pedido p : PedidosAbaActivity.this.listaDePedidos)
				{
					if (p.getPedidoPosicao().equalsIgnoreCase("O")) {
						p.setPedidoPosicao("P");

						PedidosAbaActivity.this.negocioPedido.persistirPedido(p, null);
					}
				}

				PedidosAbaActivity.this.listaDePedidos = PedidosAbaActivity.this.negocioPedido.retornaTodosPedidos();

				onResume();
			}

		});
		dialogExcluir.setButton2("Não", new
				DialogInterface.OnClickListener(){ public void onClick(DialogInterface arg0, int arg1){
			dialogExcluir.dismiss();
		}});

		dialogExcluir.show();
	}

	private void apagarenviados() {
		final AlertDialog dialogExcluir = new AlertDialog.Builder(this).create();

		dialogExcluir.setTitle("Confirmação de Exclusão");

		dialogExcluir.setMessage("Deseja excluir os Pedidos Enviados?");

		dialogExcluir.setCancelable(true);

		dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1){

				for (Pedido p : PedidosAbaActivity.this.listaDePedidos)
				{
					if (p.getPedidoPosicao().equalsIgnoreCase("E")) {

						//deletar pedido
						List<ItemDoPedido> listaItens = PedidosAbaActivity.this.negocioPedido.retornaItensDoPedido(p);

						for(ItemDoPedido pi : listaItens){
							PedidosAbaActivity.this.negocioPedido.deletarItemDoPedido(pi);
						}
						PedidosAbaActivity.this.negocioPedido.deletarPedido(p);

						PedidosAbaActivity.this.negocioPedido.validarPedidosReferencia(p);

						// REFERENTE BONIFICAÇÃO
						PedidoBrinde b = new PedidoBrinde();

						b.setPedidoNumero(p.getPedidoNumero());

						PedidosAbaActivity.this.negocioPedido.deletarPedidoBrinde(b);

						List<ItemDoPedidoBrinde> itensb = PedidosAbaActivity.this.negocioPedido.retornaItemDoPedidoBrinde(b);

						if (itensb != null){
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
								PedidosAbaActivity.this.negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}

						// REFERENTE PEDIDO DE BONIFICAÇÃO
						Pedido pedfilho = PedidosAbaActivity.this.negocioPedido.retornaPedidoPai(String.valueOf(p.getPedidoNumero()));

						if (pedfilho != null){
							PedidosAbaActivity.this.negocioPedido.deletarPedido(pedfilho);

							PedidosAbaActivity.this.negocioPedido.validarPedidosReferencia(p);

							List<ItemDoPedido> listitensbonificacao = PedidosAbaActivity.this.negocioPedido.retornaItensDoPedido(pedfilho);

							if (listitensbonificacao != null) {
								for (ItemDoPedido itemDoPedido : listitensbonificacao) {
									PedidosAbaActivity.this.negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}

						// REFERENTE RETORNO
						Retorno r = PedidosAbaActivity.this.negocioPedido.retornaRetorno(String.valueOf(p.getPedidoNumero()));

						if (r != null){
							try{
								PedidosAbaActivity.this.negocioPedido.deletarRetorno(r);

								PedidosAbaActivity.this.negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
							} catch (Exception e){

							}
						}
					}
				}

				PedidosAbaActivity.this.listaDePedidos = PedidosAbaActivity.this.negocioPedido.retornaTodosPedidos();

				onResume();
			}

		});
		dialogExcluir.setButton2("Não", new
				DialogInterface.OnClickListener(){ public void onClick(DialogInterface arg0, int arg1){
			dialogExcluir.dismiss();
		}});

		dialogExcluir.show();
	}

	private void removerVerba(ItemDoPedido it)
	{
		if (usaverba!= null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						- (it.getPedidoVlVerbaFlexCredito() * it.getPedidoItemQtd())));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						+ (it.getPedidoVlVerbaFlexDebito() * it.getPedidoItemQtd())));
			}

			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

	private void insereVerba(ItemDoPedido it)
	{
		if (usaverba!= null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						+ (it.getPedidoVlVerbaFlexCredito() * it.getPedidoItemQtd())));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						- (it.getPedidoVlVerbaFlexDebito() * it.getPedidoItemQtd())));
			}

			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

	class MyIndexerAdapter<T> extends ArrayAdapter<Pedido> {
		int textViewResourceId;
		List<Pedido> objects;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Pedido> objects) {
			super(context, textViewResourceId, objects);

			this.textViewResourceId = textViewResourceId;
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Pedido pedido = objects.get(position);
			
			LinearLayout rowView;

			if (convertView == null) {

				rowView = new LinearLayout(getContext());

				String inflater = Context.LAYOUT_INFLATER_SERVICE;

				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);

				vi.inflate(this.textViewResourceId, rowView, true);
			} else {

				rowView = (LinearLayout) convertView;
			}

			TextView nrpedido = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.nrpedido);

			TextView cdcliente = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.cdcliente);

			TextView cliente = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.cliente);

			TextView valor = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.valor);

			TextView status = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.status);

			TextView pgcob = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.pgcob);
			
			TextView tipo = (TextView) rowView
			.findViewById(R.linhadetalhepedidos.tipo);

			TextView codfilial = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.codfilial);

			TextView txtvlst = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.vlst);

			TextView txttotalst = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.totalst);

			LinearLayout panelvlst = (LinearLayout) rowView
					.findViewById(R.linhadetalhepedidos.panelvlst);

			LinearLayout paneltotalst = (LinearLayout) rowView
					.findViewById(R.linhadetalhepedidos.paneltotalst);

			nrpedido.setText(String.valueOf(pedido.getPedidoNumero()));

			Clientefv c = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			if ((c != null)&&(c.getClienteCodigo() > 0)){
				cliente.setText(c.getClienteNome());
			}

			cdcliente.setText(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			String vltotalsrt = Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal()));

			if (pedido.getPedidoTp() == 8){
				vltotalsrt = "S/ VALOR >> TROCA";
			} else if (pedido.getPedidoVlTotal() < 0){
				vltotalsrt = "-"+vltotalsrt;
			}

			valor.setText(vltotalsrt);

			int indexpl = PedidosAbaActivity.this.listaPlanos.indexOf(pedido.getPedidoCondPagto());

			String pl = "";

			if (indexpl > -1){
				pl = PedidosAbaActivity.this.listaPlanos.get(indexpl).getPlanoPagtoDescricao();
			}

			String cob = "";

			if ((pedido.getPedidoBonificacao() != null)
					&&(!pedido.getPedidoBonificacao().equals(""))
					&&(!pedido.getPedidoBonificacao().equals("N")))
			{
				if (pedido.getPedidoBonificacao().equals("S"))
				{
					cob = "BNF";
				}
			}
			else {
				int indexcob = PedidosAbaActivity.this.listaCobrancas.indexOf(pedido.getPedidoCodCob());

				if (indexcob > -1){
					cob = PedidosAbaActivity.this.listaCobrancas.get(indexcob).getCobrancaDescricao();
				}
			}
			pgcob.setText(pl + "/" + cob);

			status.setText(pedido.getPedidoPosicao());

			if ((pedido.getPedidoPosicao().equalsIgnoreCase("E"))
					||(pedido.getPedidoPosicao().equalsIgnoreCase("L"))) {
				status.setTextColor(Color.GREEN);
			} else if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				status.setTextColor(Color.RED);
			} else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
				status.setTextColor(Color.YELLOW);
			} else {
				status.setTextColor(Color.BLUE);
			}
			
			tipo.setText((pedido.getPedidoTp() == 8?"8 - TROCA":String.valueOf(pedido.getPedidoTp())));

			codfilial.setText(pedido.getPedidoCodFilial());

			TextView tvqtitens = (TextView) rowView.findViewById(R.linhadetalhepedidos.qtitens);

			tvqtitens.setText(String.valueOf(negocioPedido.getQtItens(String.valueOf(pedido.getPedidoNumero()))));

			if ((apresentaST != null)&&(apresentaST.equals("S")))
			{
				Filiais parametroFilial = negocioParametro.retornarParametroFilial(pedido.getPedidoCodFilial());

				String tpcalcST = parametroFilial.getFiliaisTpcalcst();

				if ((tpcalcST == null)||(tpcalcST.equals(""))||(tpcalcST.equals("null")))
				{
					tpcalcST = negocioParametro.retornarTPCalcST();
				}

				Boolean continuar = true;
				Double totalst = 0.00;

				if ((tpcalcST != null)&&(tpcalcST.equals("2")))
				{

					String tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

					if (tipoclientest.equals("F")){
						if ((parametroFilial.getFiliaisAplicaStPF() != null)&&(parametroFilial.getFiliaisAplicaStPF().equals("S"))){

							if (!pedido.getPedidoPosicao().equals("E"))
							{
								totalst = calcularImpostos(pedido,tipoclientest,parametroFilial);
							}
							else
							{
								totalst = pedido.getPedidoVlSt();
							}
						}
						else{
							continuar = false;

							panelvlst.setVisibility(View.GONE);

							paneltotalst.setVisibility(View.GONE);
						}
					} else{
						if (!pedido.getPedidoPosicao().equals("E"))
						{
							totalst = calcularImpostos(pedido,tipoclientest,parametroFilial);
						}
						else
						{
							totalst = pedido.getPedidoVlSt();
						}
					}

					if (continuar){
						txtvlst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totalst)));

						txttotalst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal() + totalst)));
					}
				}
				else
				{
					panelvlst.setVisibility(View.GONE);

					paneltotalst.setVisibility(View.GONE);
				}
			}
			else
			{
				panelvlst.setVisibility(View.GONE);

				paneltotalst.setVisibility(View.GONE);
			}

			// Replaces the order's client in the list with the record looked up above, when one was found.
			if ((c != null)&&(c.getClienteCodigo() > 0)) {
				objects.get(position).setPedidoCliente(c);
			}

			return rowView;
		}
	}

}
