/*
 * Lists the NFC-e sale notes stored on the device, lets the user filter them and view a note's
 * items, and reprints a chosen note on a Datecs printer. Tapping a row opens an options dialog.
 * Reprinting runs on a worker thread that checks device access with the server, fetches the note
 * image over HTTP as JSON, connects to the printer over Bluetooth or TCP, prints, marks the note
 * as printed and reloads the list. The worker thread reports to the UI through shared string
 * fields, which must be set before the matching Runnable is posted with runOnUiThread. mPrinter
 * and the sockets hold the printer connection state: waitForConnection resets it and the close
 * methods release it.
 */
package br.com.evbera.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.ObjetoNFCe;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioNFCE;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.DialogItensNfce;
import br.com.evbera.utilidades.DialogOptionsNFCE;
import br.com.evbera.utilidades.FiltroAvancadoNFCe;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import br.com.tallavik.PatchedInputStream;
import br.com.tallavik.PrinterServer;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import inputservice.printerLib.NfcePrinterDatecs;
import inputservice.printerLib.PrinterDatecs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NfceActivity extends Activity{

    private UtilsComunicacao comunicacao;
    /**
     * Printer model name read from the parameters in onCreate; the value "LEOPARDOA7" blocks
     * reprinting with a warning.
     */
    private String impressora = "";
    /**
     * Item id of the advanced-filter entry added in onCreateOptionsMenu and matched in
     * onMenuItemSelected.
     */
    private static final int FILTRO = 1;
	private Context context;
	private ListView listaNFCe;
	/**
	 * Static, so the chosen client filter type ("Nome" or "Codigo") outlives this activity
	 * instance; the popup menus in the filter dialog change it, and the filter button maps it to a
	 * column name.
	 */
	public static String tipoFiltro;
	/**
	 * Static filter type for the number field ("Nota" or "Venda"), kept and mapped the same way as
	 * tipoFiltro.
	 */
	public static String tipoFiltroNumero;
	private NegocioNFCE negocioNFCE;
	private NegocioParametro negocioParametro;
	private MyIndexerAdapterNfsaid<NfsaidNFCE> adapterNFCE;
	/**
	 * The notes currently shown; the reload Runnable or the filter buttons replace it, and
	 * carregarLista then rebuilds the adapter from it.
	 */
	private List<NfsaidNFCE> listaNFSAID;
	/**
	 * The note last tapped in the list; the reprint thread reads it and imprimirNotaDatecs marks
	 * it as printed.
	 */
	private NfsaidNFCE nfsaid;
	private DialogOptionsNFCE optionsNFCE;
	/**
	 * Error text written by retornoNFCE when the HTTP call fails; cleared before each fetch.
	 */
	private String msgretorno = "";
	/**
	 * Set by imprimirNotaDatecs; the reprint thread's finally block reads it to decide whether to
	 * reload the list and close the options dialog.
	 */
	boolean imprimiu = false;
	/**
	 * Seller code sent to the access check before each reprint.
	 */
	private Long codvend;
	private FiltroAvancadoNFCe filtroAvancadoNFCe;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfce);
		// The application context is what the note adapter later uses to inflate its rows.
		context = this.getApplicationContext();
        negocioNFCE = new NegocioNFCE(getApplicationContext());
        listaNFCe = (ListView) findViewById(R.nfce.listViewNfce);
        listaNFSAID = negocioNFCE.listaNotas();
        comunicacao = new UtilsComunicacao(this, this);
        negocioParametro = new NegocioParametro(getApplicationContext());
        codvend = negocioParametro.retornarCodVend();
        impressora = negocioParametro.getImpressora();
        // The defaults apply only while the static fields are still null, so a choice made earlier
        // survives when the activity is recreated.
        if (tipoFiltro == null) tipoFiltro = "Nome";
        if (tipoFiltroNumero == null) tipoFiltroNumero = "Nota";
		nfsaid = null;
		carregarLista(context);
    }
	
	/**
	 * Builds a new adapter over the current listaNFSAID on every call and re-registers the row
	 * click handler, so callers only need to replace listaNFSAID first.
	 */
	private void carregarLista(Context mContext){
		    listaNFCe.setFastScrollEnabled(true);
	        // The list passed to the constructor is not stored; the two setters that follow are
	        // what give the adapter its data.
	        adapterNFCE = new MyIndexerAdapterNfsaid<NfsaidNFCE>(mContext, R.layout.linhadetalhenfce,listaNFSAID);
	        adapterNFCE.setItens(listaNFSAID);
	        adapterNFCE.setItens_exibicao(listaNFSAID);
	        listaNFCe.setAdapter(adapterNFCE);
	        listaNFCe.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        opcaoItens();
	}
	
	/**
	 * Each row tap stores the note and opens a fresh options dialog whose two buttons act on that
	 * note.
	 */
	private void opcaoItens() {
        listaNFCe.setOnItemClickListener(new AdapterView.OnItemClickListener(){
               @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       // Kept in the field because the reprint worker thread and the printed-flag
                       // update read it later.
                       nfsaid = adapterNFCE.getItem(position);
                       optionsNFCE = new DialogOptionsNFCE(NfceActivity.this);
                       optionsNFCE.setTitle("NFC-e nº"+nfsaid.getNumnota());
                       optionsNFCE.getImprimirnfce().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The null check comes first so a missing printer parameter falls
								// through to the normal reprint.
								if ((impressora != null) && (impressora.equals("LEOPARDOA7"))){
									tituloAviso = "Atenção!";
									textoAviso = "NFC-e não implementada para essa impressora!";
									runOnUiThread(showDialog);
								}
								else{
								reimprimirNFCE(nfsaid);
								}
							}
						});
                       optionsNFCE.getVeritens().setOnClickListener(new View.OnClickListener() {
                    	   @Override
							public void onClick(View v) {
                    		   // Items are looked up by both sale number and note number of the
                    		   // tapped note.
                    		   List<MovimentacaoNFCE> movnfce = negocioNFCE.listaMovimentacaoNotas(nfsaid.getNumvenda(), nfsaid.getNumnota());
                    		   DialogItensNfce dialogItensNfce = new DialogItensNfce(NfceActivity.this);
                    		   // Rows are inflated with the application context held in the
                    		   // context field.
                    		   MyIndexerAdapterMovimentacao<MovimentacaoNFCE>  adapter = new MyIndexerAdapterMovimentacao<MovimentacaoNFCE>(context, R.layout.linhadetalhemovnfce, movnfce);
                    		   adapter.setItens(movnfce);
                    		   adapter.setItens_exibicao(movnfce);
                    		   dialogItensNfce.getListaItens().setAdapter(adapter);
                    		   dialogItensNfce.setTitle("Itens da NFC-e nº "+nfsaid.getNumnota());
                    		   dialogItensNfce.show();
                    	   }
						});
                       optionsNFCE.show();
               }
        });
        }
	
	/**
	 * Shows a non-cancelable progress dialog, then does all network and printer work on a new
	 * thread so the UI thread is never blocked. The dialog's message is updated through
	 * changeMessageDialog as the steps advance.
	 */
	private void reimprimirNFCE(NfsaidNFCE nfsaid) {
		 // Stored in the shared dialog field because changeMessageDialog and the worker thread
		 // both need it.
		 dialog = new ProgressDialog(NfceActivity.this);
		 dialog.setIndeterminate(false);
		 dialog.setCancelable(false);
		 // The Cancel button dismisses the dialog and shows a toast.
		 dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Utils.showToast(NfceActivity.this,"NFC-e cancelado!");
			}
		});
        dialog.setTitle("Aguarde...");
        dialog.setMessage("Imprimindo NFC-e...");
        dialog.setIcon(android.R.drawable.ic_menu_share);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dlg) {
                try{Thread.interrupted();}catch(Exception e){}
            }
        });
        dialog.show();
        
		 // Network access, the access check and the Bluetooth connection all run here, off the UI
		 // thread; every UI change goes back through runOnUiThread.
		 new Thread() {
	           	@Override
	           	public void run() {
	           		try{
		           		// Gives this worker thread a Looper so calls that need one on the current
		           		// thread do not throw.
		           		Looper.prepare();
		           		// Fills imei and mac, which the access check needs.
		           		retornarImeiMac();
					 	Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(codvend), imei, mac);
					 	// Codes 1 and 99 both allow printing. For the others, 0 is a check error,
					 	// 2 means the device is not released, 3 means the device could not be
					 	// identified and 4 means the company is not released. Codes 2 and 4 also
					 	// save aplicativoliberado as "N", and any other code shows an empty toast.
					 	if (retornoacesso != 1 && retornoacesso != 99){
					 		String mensagem = "";
					 		 switch (retornoacesso) {
								case 0:
									mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
									break;
								case 2:
									Parametro parametro = negocioParametro.retornaParametros();
									parametro.setAplicativoliberado("N");
									negocioParametro.atualizaParametro(parametro);
									mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFA INFORMATICA PARA MAIS INFORMAÇÕES.";
									break;
								case 3:
									mensagem= "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC\u00c3O DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFA INFORMATICA!";
									break;
								case 4:
									Parametro p = negocioParametro.retornaParametros();
									p.setAplicativoliberado("N");
									negocioParametro.atualizaParametro(p);
									mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFA INFORMATICA PARA MAIS INFORMAÇÕES.";
									break;
								default:
									break;
								}
					 		// msg must be set before msgOnThread is posted, because that Runnable
					 		// reads the field when it runs.
					 		msg = mensagem;
							runOnUiThread(msgOnThread);
							dialog.dismiss();
					 	} else {
					 		// Cleared so a message left by an earlier failed fetch is not reused
					 		// for this note.
					 		msgretorno = "";
					 		Parametro parametro = negocioParametro.retornaParametros();
					 		ObjetoNFCe nfce;
					 		if (msgretorno == null || msgretorno.equals("")) {
					 			textoMsg = "Pesquisando NFC-e ...";
								runOnUiThread(changeMessageDialog);
					 			// Returns a parsed object, an object holding an error text, or
					 			// null when the body parses to nothing.
					 			nfce = retornoNFCE(parametro, nfsaid);
							}else {
								nfce = new ObjetoNFCe();
								nfce.setRetorno(msgretorno);
							}
							if (nfce != null){
								// Only the retorno value "OK" means the object carries a printable
								// image; any other text is shown as the warning.
								if (nfce.getRetorno() != null && nfce.getRetorno().equals("OK")) {
									textoMsg = "Imprimindo NFC-e...";
									runOnUiThread(changeMessageDialog);
									imprimirNotaDatecs(nfce.getImagem());
								}else {
									tituloAviso = "Atenção!";
									textoAviso = nfce.getRetorno();
									runOnUiThread(showDialog);
								}
							}else {
								tituloAviso = "Atenção!";
								textoAviso = "Não foi possível obter o retorno da nota! Tente novamente!";
								runOnUiThread(showDialog);
							}
					 	}
	           		} catch (Exception e) { 
	           			tituloAviso = "ERRO!";
	           			textoAviso = e.getMessage();
	           			runOnUiThread(showDialog);
	           		} finally{
	           			dialog.dismiss();
		 				if (imprimiu) {
		 					runOnUiThread(carregarLista);
		 					if(optionsNFCE.isShowing()) optionsNFCE.dismiss();
						}
	           		}
	           	}
	       }.start();
	}
	
	/**
	 * Reads textoMsg when it runs, so the worker thread sets textoMsg just before posting it.
	 */
	private Runnable changeMessageDialog = new Runnable () {
		public void run () {
			dialog.setMessage(textoMsg);
		}
	};
	
	/**
	 * Turns Bluetooth on and waits, takes the address from PrinterDatecs and connects through
	 * waitForConnection, which leaves mPrinter set only on success. It then builds the print data
	 * from the image, prints it, deletes the generated images, marks the note "S" in storage and
	 * sets imprimiu. If mPrinter is null it shows a pairing warning and imprimiu stays false.
	 */
	private void imprimirNotaDatecs(String img) throws IOException, InterruptedException {
		imprimiu = false;
		PrinterDatecs pdatecs = new PrinterDatecs();
		pdatecs.enableBluetooth();
		// A fixed two-second pause after enabling Bluetooth, before the address is read and the
		// connection is made.
		Thread.sleep(2000); 
		String adress = pdatecs.getAddress();
        waitForConnection(adress);
		if (mPrinter != null) {
			try {
				NfcePrinterDatecs datecs = new NfcePrinterDatecs(mPrinter);
				String nfceprint = datecs.gerarNFCE(img);
				// A further two-second pause between generating the print data and sending it.
				Thread.sleep(2000);
				datecs.imprimirNFCE(nfceprint);
				datecs.deletarImagens(nfceprint);
				// The note is marked printed only after imprimirNFCE and deletarImagens both
				// return without throwing.
				nfsaid.setImpresso("S");
				negocioNFCE.updateNFSaid(nfsaid);
				imprimiu = true;
			} finally {
				// Closes the Bluetooth socket whether or not printing threw.
				closeBlutoothConnection();
			}
		}else{
        	imprimiu = false;
        	tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\n Verifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialog);
        }
	}

	private ObjetoNFCe retornoNFCE(Parametro parametro, NfsaidNFCE nfsaid) throws ParseException {
        int porta = negocioParametro.getPorta();
        ObjetoNFCe nfce;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpGet getRequest = new HttpGet("http://" + parametro.getParametroServidorOnline() + ":" + porta + "/EVBERAWebService/rest/service/retornarNFCE/"+nfsaid.getNfe()+"/"+nfsaid.getCodfilial());
			getRequest.setParams(httpParams);
			// Asks the server for JSON, which is parsed with Gson below.
			getRequest.addHeader("accept", "application/json");
			HttpResponse response = httpClient.execute(getRequest);

			BufferedReader br = new BufferedReader(
					new InputStreamReader((response.getEntity().getContent())));

			String output;
			StringBuilder retorno = new StringBuilder();
			// readLine drops the line breaks, so the body is joined into one string; JSON parsing
			// does not depend on them.
			while ((output = br.readLine()) != null) {
				retorno.append(output);
			}
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// Gson returns null for an empty body, which the caller reports as "could not obtain
			// the note". A malformed body throws a runtime exception that the caller's catch
			// handles.
			nfce = gson.fromJson(retorno.toString(), ObjetoNFCe.class);
		} catch (ClientProtocolException e) {
			nfce = new ObjetoNFCe();
			msgretorno = "Erro de protocolo ao emitir NFC-e";
			nfce.setRetorno(msgretorno);
			e.printStackTrace();
		} catch (IOException e) {
			nfce = new ObjetoNFCe();
			msgretorno = "Erro de conexão ao emitir NFC-e";
			nfce.setRetorno(msgretorno);
			e.printStackTrace();
		}
		finally {
			// Shuts down the connection manager on success and on failure.
			httpClient.getConnectionManager().shutdown();
		}
		return nfce;
	}

	/**
	 * Shared between the worker thread and the UI Runnables: the thread writes these fields before
	 * posting, and the Runnables read them when they run.
	 */
	String imei = "";
	String mac = "";
	String msg = "";
	String textoMsg = "";
	String tituloAviso = "";
	String textoAviso = "";
	/**
	 * Reloads the notes from storage and rebuilds the adapter; it is posted with runOnUiThread
	 * because it touches the ListView.
	 */
	private Runnable carregarLista = new Runnable () {
		public void run () {
			listaNFSAID = negocioNFCE.listaNotas();
			carregarLista(context);
		}
	};
	
	/**
	 * Reads the device id from TelephonyManager and the MAC address from the Wi-Fi connection
	 * info. When the device id is null or empty the MAC address is used in its place, so the
	 * access check always receives the MAC at least.
	 */
	private void retornarImeiMac() {
		// Also clears the toast text left over from an earlier failed check.
		msg = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
            	imei = telephonyManager.getDeviceId();
            }
            WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            mac = wifiInf.getMacAddress();
            if (imei == null || imei.equals("")) {imei = mac;}
	}
	
	/**
	 * Shows msg as a long toast on the UI thread.
	 */
	private Runnable msgOnThread = new Runnable () {
		public void run () {
			Toast.makeText(NfceActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Builds a new alert each time from tituloAviso and textoAviso. The field shares its name with
	 * Activity.showDialog(int), but Java keeps fields and methods apart, so showDialog(1) further
	 * down still calls the method.
	 */
	private Runnable showDialog = new Runnable () {
		public void run () {
			AlertDialog dialogPedidos = new AlertDialog.Builder(NfceActivity.this).create();
    		dialogPedidos.setTitle(tituloAviso);
    		dialogPedidos.setMessage(textoAviso);
    		dialogPedidos.setCancelable(true);
    		dialogPedidos.setButton("Ok", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				dialogPedidos.dismiss();
    			}
    		});
    		dialogPedidos.show();
		}
	};

		/**
		 * Set by initPrinter; cleared when a new connection is awaited.
		 */
		private Printer mPrinter;
		/**
		 * Progress dialog of the reprint in progress, created in reimprimirNFCE.
		 */
		private ProgressDialog dialog;
		/**
		 * Closes any previous Bluetooth, network or server connection and clears mPrinter before
		 * connecting. An address that passes BluetoothAdapter.checkBluetoothAddress goes over
		 * Bluetooth; anything else is treated as host or host:port. The establish methods catch
		 * connection failures and return, leaving mPrinter null for the caller to check.
		 */
		public synchronized void waitForConnection(String address) throws IOException {
	        close();
	        mPrinter = null;
	        if (BluetoothAdapter.checkBluetoothAddress(address)) {
	            establishBluetoothConnection(address);
	        } else {
	            establishNetworkConnection(address);
	        }
	    }
		
	    /**
	     * Receives printer events fetched by the polling thread in initPrinter. Card and barcode
	     * reads are ignored, while encrypted card, paper, overheat and low-battery events become
	     * short toasts posted through mHandler, because they arrive off the UI thread.
	     */
	    private final ProtocolAdapter.ChannelListener mChannelListener = new ProtocolAdapter.ChannelListener() {

	        @Override
	        public void onReadCard() {
	        }

	        @Override
	        public void onReadBarcode() {
	        }

	        @Override
	        public void onReadEncryptedCard() {
	            toast(getString(R.string.msg_read_encrypted_card));
	        }

	        @Override
	        public void onPaperReady(boolean ready) {
	            if (ready) {
	                toast(getString(R.string.msg_paper_ready));
	            } else {
	                toast(getString(R.string.msg_no_paper));
	            }
	        }

	        @Override
	        public void onOverHeated(boolean overheated) {
	            if (overheated) {
	                toast(getString(R.string.msg_overheated));
	            }
	        }

	        @Override
	        public void onLowBattery(boolean lowbattery) {
	            if (lowbattery) {
	                toast(getString(R.string.msg_low_battery));
	            }
	        }

	    };
	   
	    
	    /**
	     * While true, printer input is wrapped in PatchedInputStream and the close methods write
	     * debug logs.
	     */
	    private static final boolean DEBUG = true;
	    private static final String LOG_TAG = "PrinterSample";
	    
	    private BluetoothSocket mBluetoothSocket;
	    private Socket mPrinterSocket;
	    private PrinterServer mPrinterServer;
	    /**
	     * Used when the target has no ":port" part or the part is not a number.
	     */
	    private static final int DEFAULT_NETWORK_PORT = 9100;
	    
	    /**
	     * Created when the activity is constructed, so runnables posted to it run on the UI
	     * thread.
	     */
	    private final Handler mHandler = new Handler();
	    
	    /**
	     * If ProtocolAdapter reports the protocol as enabled, the Printer talks through channel 1
	     * and a thread pulls that channel's events for mChannelListener. Otherwise the Printer
	     * uses the raw streams.
	     */
	    protected void initPrinter(InputStream in, OutputStream out) throws IOException {
	        InputStream printerIn = in;
	        OutputStream printerOut = out;
	        if (DEBUG) {
	            printerIn = new PatchedInputStream(printerIn);
	            printerOut = out;
	        }
	        ProtocolAdapter protocol = new ProtocolAdapter(printerIn, printerOut);
	        if (protocol.isProtocolEnabled()) {
	            final ProtocolAdapter.Channel channel = protocol.getChannel(1);
	            channel.setListener(mChannelListener);
	            new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    // The loop ends only when pullEvent throws IOException, for example after
	                    // the socket closes; an interrupt during the 50 ms sleep is printed and
	                    // polling goes on.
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
	            mPrinter = new Printer(printerIn, printerOut);
	        }
	    }
	    
	     /**
	      * Releases Bluetooth, then network, then the printer server. Each step clears its field
	      * before closing, so a repeated call does nothing.
	      */
	     private synchronized void close() throws IOException {
	        closeBlutoothConnection();
	        closeNetworkConnection();
	        closePrinterServer();
	    }
	    /**
	     * The field is cleared before the socket is closed, so a failing close still leaves no
	     * stale socket reference.
	     */
	    private synchronized void closeBlutoothConnection() throws IOException {
	        BluetoothSocket s = mBluetoothSocket;
	        mBluetoothSocket = null;
	        if (s != null) {
	            if (DEBUG) Log.d(LOG_TAG, "Close Blutooth socket");
	            s.close();
	        }
	    }
	    private synchronized void closeNetworkConnection() throws IOException {
	        Socket s = mPrinterSocket;
	        mPrinterSocket = null;
	        if (s != null) {
	            if (DEBUG) Log.d(LOG_TAG, "Close Network socket");
	            // Both directions are shut down before the socket is closed.
	            s.shutdownInput();
	            s.shutdownOutput();
	            s.close();
	        }
	    }
	    /**
	     * Errors from closing the server are printed and swallowed, so close() always reaches its
	     * end.
	     */
	    private synchronized void closePrinterServer() throws IOException {
	        PrinterServer ps = mPrinterServer;
	        mPrinterServer = null;
	        if (ps != null) {
	            if (DEBUG) Log.d(LOG_TAG, "Close Network server");
	            try {
	                ps.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    /**
	     * Connects over RFCOMM with the serial port profile UUID, then initialises the printer on
	     * the socket's streams. Discovery is cancelled first because it slows down connections.
	     * connect() blocks until it succeeds or fails, and failures go to error() with a return
	     * rather than a throw.
	     */
	    private void establishBluetoothConnection(String address) throws IOException {
	        closePrinterServer();
	        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	        BluetoothDevice device = adapter.getRemoteDevice(address);
	        // Serial Port Profile UUID
	        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	        adapter.cancelDiscovery();
	        InputStream in;
	        OutputStream out;
	        try {
	            if (DEBUG) Log.d(LOG_TAG, "Connect to " + device.getName());
	            mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
	            mBluetoothSocket.connect();
	            in = mBluetoothSocket.getInputStream();
	            out = mBluetoothSocket.getOutputStream();
	        } catch (IOException e) {
	            error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage());
	            return;
	        }
	        try {
	            initPrinter(in, out);
	        } catch (IOException e) {
	            error(getString(R.string.msg_failed_to_init) + ". " + e.getMessage());
	            return;
	        }
	    }
	    /**
	     * Splits the target on ':'. For example, "prn:9101" connects to host "prn" on port 9101,
	     * while "prn" or "prn:abc" falls back to port 9100. Keep-alive and no-delay are set on the
	     * socket, and it is stored in mPrinterSocket so closeNetworkConnection can release it
	     * later.
	     */
	    private void establishNetworkConnection(String target) throws IOException {
	        closePrinterServer();
	        Socket s;
	        try {
	            String[] cfg = target.split(":");
	            int port = DEFAULT_NETWORK_PORT;
	            try {
	                if (cfg.length > 1) {
	                    port = Integer.parseInt(cfg[1]);
	                }
	            } catch (NumberFormatException e) {
	            }
	            s = new Socket(cfg[0], port);
	            s.setKeepAlive(true);
	            s.setTcpNoDelay(true);
	        } catch (UnknownHostException e) {
	            error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage());
	            return;
	        } catch (IOException e) {
	            error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage());
	            return;
	        }
	        InputStream in;
	        OutputStream out;
	        try {
	            if (DEBUG) Log.d(LOG_TAG, "Connect to " + target);
	            mPrinterSocket = s;
	            in = mPrinterSocket.getInputStream();
	            out = mPrinterSocket.getOutputStream();
	        } catch (IOException e) {
	            error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage());
	            return;
	        }
	        try {
	            initPrinter(in, out);
	        } catch (IOException e) {
	            error(getString(R.string.msg_failed_to_init) + ". " + e.getMessage());
	            return;
	        }
	    }
	    private void error(final String text) {
	    	mHandler.post(new Runnable() {

	            @Override
	            public void run() {
	            }
	        });
	    }
	    /**
	     * Posts through mHandler so the polling thread can call it; the toast uses the application
	     * context.
	     */
	    private void toast(final String text) {
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	            }
	        });
	    }
	
	    
	    /**
	     * Feeds the notes list. Count, items and views come from itens_exibicao, and a row's id is
	     * the note's sale number.
	     */
	    class MyIndexerAdapterNfsaid<T> extends BaseAdapter {
	        int textViewResourceId;
	        private List<NfsaidNFCE> itens_exibicao;
	        private List<NfsaidNFCE> itens;
	        private Context context;
	        String condicao;
	        
	        @Override
	        public int getCount() {
	            return itens_exibicao.size();
	        }

	        @Override
	        public NfsaidNFCE getItem(int arg0) {
	            return itens_exibicao.get(arg0);
	        }

	        @Override
	        public long getItemId(int arg0) {
	            return itens_exibicao.get(arg0).getNumvenda();
	        }

	        public MyIndexerAdapterNfsaid(Context context, int textViewResourceId, List<NfsaidNFCE> objects) {
	            this.textViewResourceId = textViewResourceId;
	            itens_exibicao = new ArrayList<NfsaidNFCE>();
	            itens = new ArrayList<NfsaidNFCE>();
	            this.context = context;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            NfsaidNFCE nfsaid = itens_exibicao.get(position);
	            NfsaidNFCE nfce = itens_exibicao.get(position);
	            LinearLayout rowView;
	            // A recycled row is reused as it is; otherwise the row layout is inflated into a
	            // new LinearLayout, which is why convertView can be cast back to LinearLayout.
	            if (convertView == null) {
	                rowView = new LinearLayout(context);
	                String inflater = Context.LAYOUT_INFLATER_SERVICE;
	                LayoutInflater vi;
	                vi = (LayoutInflater)context.getSystemService(inflater);
	                vi.inflate(textViewResourceId, rowView, true);
	            } else {
	                rowView = (LinearLayout) convertView;
	            }
	            TextView cli = (TextView) rowView.findViewById(R.linhadetalhenfce.cli);
	            TextView numnota = (TextView) rowView.findViewById(R.linhadetalhenfce.numnota);
	            TextView venda = (TextView) rowView.findViewById(R.linhadetalhenfce.venda);
	            TextView cobranca = (TextView) rowView.findViewById(R.linhadetalhenfce.cobranca);
	            TextView plpag = (TextView) rowView.findViewById(R.linhadetalhenfce.plpag);
	            TextView dtemissao = (TextView) rowView.findViewById(R.linhadetalhenfce.dtemissao);
	            TextView numcx = (TextView) rowView.findViewById(R.linhadetalhenfce.numcx);
	            TextView valor = (TextView) rowView.findViewById(R.linhadetalhenfce.valor);
	            TextView codfilial = (TextView) rowView.findViewById(R.linhadetalhenfce.codfilial);
	            
	            cli.setText(nfsaid.getCodcli()+" - "+nfsaid.getCliente());
	            numnota.setText(String.valueOf(nfsaid.getNumnota()));
	            venda.setText(String.valueOf(nfsaid.getNumvenda()));
	            cobranca.setText("Cod.Cob.: "+nfsaid.getCodcob());
	            plpag.setText("Pl.Pag.: "+nfsaid.getCodplpag()+" - "+nfsaid.getDescpgto());
	            dtemissao.setText("Dt.Emiss\u00E3o: "+nfsaid.getDtemissao());
	            numcx.setText("Num.Cx.: "+nfsaid.getNumcx());
	            // The total is rounded to two decimals by Utils.arredondarDuasCasas before
	            // display.
	            valor.setText("Valor: "+Utils.arredondarDuasCasas(nfsaid.getVltotal()));
	            codfilial.setText(nfsaid.getCodfilial());
	            
	            return rowView;
	        }
	        
	        public List<NfsaidNFCE> getItens_exibicao() {
	    		return itens_exibicao;
	    	}
	    	public void setItens_exibicao(List<NfsaidNFCE> itens_exibicao) {
	    		this.itens_exibicao = itens_exibicao;
	    	}
	    	public List<NfsaidNFCE> getItens() {
	    		return itens;
	    	}
	    	public void setItens(List<NfsaidNFCE> itens) {
	    		this.itens = itens;
	    	}
	    	
	    }
	    
	    /**
	     * Feeds the item list of one note in DialogItensNfce, with the same display-list pattern
	     * as the notes adapter; a row's id is the item's sale number.
	     */
	    class MyIndexerAdapterMovimentacao<T> extends BaseAdapter {
	        int textViewResourceId;
	        private List<MovimentacaoNFCE> itens_exibicao;
	        private List<MovimentacaoNFCE> itens;
	        private Context context;
	        String condicao;
	        
	        @Override
	        public int getCount() {
	            return itens_exibicao.size();
	        }

	        @Override
	        public MovimentacaoNFCE getItem(int arg0) {
	            return itens_exibicao.get(arg0);
	        }

	        @Override
	        public long getItemId(int arg0) {
	            return itens_exibicao.get(arg0).getNumvenda();
	        }

	        public MyIndexerAdapterMovimentacao(Context context, int textViewResourceId, List<MovimentacaoNFCE> objects) {
	            this.textViewResourceId = textViewResourceId;
	            itens_exibicao = new ArrayList<MovimentacaoNFCE>();
	            itens = new ArrayList<MovimentacaoNFCE>();
	            this.context = context;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            MovimentacaoNFCE mov = itens_exibicao.get(position);
	            LinearLayout rowView;
	            // Inflation and reuse follow the same pattern as the notes adapter.
	            if (convertView == null) {
	                rowView = new LinearLayout(context);
	                String inflater = Context.LAYOUT_INFLATER_SERVICE;
	                LayoutInflater vi;
	                vi = (LayoutInflater)context.getSystemService(inflater);
	                vi.inflate(textViewResourceId, rowView, true);
	            } else {
	                rowView = (LinearLayout) convertView;
	            }
	            TextView codprod = (TextView) rowView.findViewById(R.linhadetalhemovnfce.codprod);
	            TextView emb = (TextView) rowView.findViewById(R.linhadetalhemovnfce.emb);
	            TextView un = (TextView) rowView.findViewById(R.linhadetalhemovnfce.un);
	            TextView desc = (TextView) rowView.findViewById(R.linhadetalhemovnfce.desc);
	            TextView qtcont = (TextView) rowView.findViewById(R.linhadetalhemovnfce.qtcont);
	            TextView punit = (TextView) rowView.findViewById(R.linhadetalhemovnfce.punit);
	            TextView subtot = (TextView) rowView.findViewById(R.linhadetalhemovnfce.subtot);
	            codprod.setText(String.valueOf(mov.getCodprod()));
	            emb.setText("Emb.: "+mov.getEmbalagem());
	            un.setText("Un.: "+mov.getUnidade());
	            desc.setText(mov.getDescricao());
	            qtcont.setText("Qt.: "+mov.getQtcont());
	            punit.setText("P.Venda: "+mov.getPvenda());
	            subtot.setText("Total: "+mov.getSubtot());
	            return rowView;
	        }
	        
	        public List<MovimentacaoNFCE> getItens_exibicao() {
	    		return itens_exibicao;
	    	}
	    	public void setItens_exibicao(List<MovimentacaoNFCE> itens_exibicao) {
	    		this.itens_exibicao = itens_exibicao;
	    	}
	    	public List<MovimentacaoNFCE> getItens() {
	    		return itens;
	    	}
	    	public void setItens(List<MovimentacaoNFCE> itens) {
	    		this.itens = itens;
	    	}
	    	
	    }
	    
	    /**
	     * Adds the single advanced-filter menu entry under the FILTRO id; any exception while
	     * adding it is swallowed, so the menu still opens.
	     */
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	try {
			menu.add(0, FILTRO, 0, "Filtro Avan\u00E7ado")
						.setIcon(android.R.drawable.ic_search_category_default);
	    	} catch (Exception e) {
	    		
			}
	        return super.onCreateOptionsMenu(menu);
	    }
	    
		/**
		 * Opens a new filter dialog each time and wires all of its buttons. The method returns
		 * true for every item, handled or not.
		 */
		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    	
			switch(item.getItemId()) {
	        case FILTRO:
	         	 filtroAvancadoNFCe = new FiltroAvancadoNFCe(this);
	         	 filtroAvancadoNFCe.show();
	         	 
	         	 // Drops the filters by reloading every note from storage.
	         	 filtroAvancadoNFCe.getBtntodos().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							listaNFSAID = negocioNFCE.listaNotas();
							carregarLista(NfceActivity.this);
							filtroAvancadoNFCe.dismiss();
						}
					});
	         	 // Reads the filter fields, maps them to the values listarNotasFiltros takes,
	         	 // shows the result, and reports the count in a toast.
	         	 filtroAvancadoNFCe.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							List<NfsaidNFCE> listaaux;
							String nomeCli = filtroAvancadoNFCe.getEdtFiltroCliente().getText().toString();
							String numero = filtroAvancadoNFCe.getEdtNumero().getText().toString();
							String filial = "";
							Filiais f = (Filiais) filtroAvancadoNFCe.getFilial().getSelectedItem();
							if (f != null) {
								filial = f.getFiliaisCodigo();
							}
							String status = (String) filtroAvancadoNFCe.getStatus().getSelectedItem();
							// A null or empty status, or "Não Impressos", becomes "N"; "Impressos"
							// becomes "S"; any other selection passes null.
							if (status != null && !status.equals("") && !status.equalsIgnoreCase("Não Impressos")) {
								if (status.equals("Impressos")) {
									status="S";
								}else {
									status=null;
								}
							}else {
								status="N";
							}
							String dtvencini = filtroAvancadoNFCe.getDtvencini().getText().toString();
							// A date is kept only when it contains "/" and is not the "Dt.
							// Inicial" placeholder; otherwise it becomes "". The end date is
							// checked against the same placeholder text.
							if (dtvencini == null || !dtvencini.contains("/") || dtvencini.equalsIgnoreCase("Dt. Inicial")) dtvencini = "";
							String dtvencfim = filtroAvancadoNFCe.getDtvencfim().getText().toString();
							if (dtvencfim == null || !dtvencfim.contains("/") || dtvencfim.equalsIgnoreCase("Dt. Inicial")) dtvencfim = "";
							String tipoCli = "";
							// The stored filter types become column names; an unrecognised value
							// leaves the column name empty.
							if (tipoFiltro.equals("Nome")) {
								tipoCli = "cliente";
							}else if (tipoFiltro.equals("Codigo")) {
								tipoCli = "codcli";
							}
							String tiponumero = "";
							if (tipoFiltroNumero.equals("Nota")) {
								tiponumero = "numnota";
							}else if (tipoFiltroNumero.equals("Venda")) {
								tiponumero = "numvenda";
							}
							// The client name is upper-cased before the query.
							listaaux = negocioNFCE.listarNotasFiltros(nomeCli.toUpperCase(), filial, dtvencfim, dtvencini, tipoCli, numero, tiponumero, status);
							// Copied into a new list, so listaNFSAID does not share the list
							// object returned by the query.
							listaNFSAID = new ArrayList<NfsaidNFCE>();
							listaNFSAID.addAll(listaaux);
							carregarLista(context);
							Toast.makeText(NfceActivity.this, "NFC-e Filtradas: "+listaNFSAID.size(), Toast.LENGTH_LONG).show();
							filtroAvancadoNFCe.dismiss();
						}
					});
	         	 
	         	 	// The chosen menu title becomes both the field hint and the static tipoFiltro
	         	 	// used by the filter button.
	         	 	filtroAvancadoNFCe.getBtnfiltro().setOnClickListener(new View.OnClickListener() {
						
						@Override @TargetApi(Build.VERSION_CODES.HONEYCOMB) 
						public void onClick(View v) {
							PopupMenu popup = new PopupMenu(NfceActivity.this,filtroAvancadoNFCe.getBtnfiltro());
					        popup.getMenuInflater().inflate(R.menu.menu_clientes_nfce, popup.getMenu());
					        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								filtroAvancadoNFCe.getEdtFiltroCliente().setHint(item.getTitle());
								tipoFiltro = item.getTitle().toString();
								return true;
							}} );
					        popup.show();
						}
					});
	         	 	
	         	 	// Sets tipoFiltroNumero and the number field hint in the same way.
	         	 	filtroAvancadoNFCe.getBtnfiltroNumero().setOnClickListener(new View.OnClickListener() {
						
						@Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
						public void onClick(View v) {
							PopupMenu popup = new PopupMenu(NfceActivity.this,filtroAvancadoNFCe.getBtnfiltroNumero());
					        popup.getMenuInflater().inflate(R.menu.menu_numero_nfce, popup.getMenu());
					        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								filtroAvancadoNFCe.getEdtNumero().setHint(item.getTitle());
								tipoFiltroNumero = item.getTitle().toString();
								return true;
							}} );
					        popup.show();
						}
					});
	         	 
	         	 // Opens managed dialog id 1, which onCreateDialog builds for the start date; the
	         	 // end-date field below uses id 2.
	         	 filtroAvancadoNFCe.getDtvencini().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog(1);
						}
					});
	         	 
	         	filtroAvancadoNFCe.getDtvencfim().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialog(2);
						}
					});
	         	 
	    		break;
	    	}
			return true;
		}
		  /**
		   * The Activity creates a managed dialog once per id and reuses it, so today's date is
		   * only the initial value at first creation. An unknown id returns null.
		   */
		  @Override
		    protected Dialog onCreateDialog(int id) {
				Dialog datePickerDialog = null;
		        Calendar calendario = Calendar.getInstance();
		        int ano = calendario.get(Calendar.YEAR);
		        int mes = calendario.get(Calendar.MONTH);
		        int dia = calendario.get(Calendar.DAY_OF_MONTH);
		        switch (id) {
		            case 1:
		            datePickerDialog = new DatePickerDialog(this, mDateSetListenerVencini, ano, mes, dia);
		            datePickerDialog.setTitle("Escolha a data");
		            break;

		            case 2:
		            datePickerDialog = new DatePickerDialog(this, mDateSetListenerVencFim, ano, mes, dia);
		            datePickerDialog.setTitle("Escolha a data");
		            break;


		        }
		        return datePickerDialog;
		    }
		  
		  /**
		   * Writes the chosen date as dd/MM/yyyy with zero padding; the month index starts at 0,
		   * so day 5 with month index 0 gives "05/01/" followed by the year.
		   */
		  public DatePickerDialog.OnDateSetListener mDateSetListenerVencini = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String data = String.valueOf((dayOfMonth<10 ? "0"+dayOfMonth: dayOfMonth))+"/"+String.valueOf(((monthOfYear+1)<10?"0"+(monthOfYear+1): (monthOfYear+1)))+"/"+String.valueOf(year);
					filtroAvancadoNFCe.getDtvencini().setText(data);
				}
			};
			/**
			 * Same formatting, written to the end-date field.
			 */
			public DatePickerDialog.OnDateSetListener mDateSetListenerVencFim = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					String data = String.valueOf((dayOfMonth<10 ? "0"+dayOfMonth: dayOfMonth))+"/"+String.valueOf(((monthOfYear+1)<10?"0"+(monthOfYear+1): (monthOfYear+1)))+"/"+String.valueOf(year);
					filtroAvancadoNFCe.getDtvencfim().setText(data);
				}
			};
}
