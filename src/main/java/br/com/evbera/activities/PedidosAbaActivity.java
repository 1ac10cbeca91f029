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

public class PedidosAbaActivity extends TabActivity {
	private static final String LOG_TAG = "PrinterSample";
	private static final boolean DEBUG = true;
	private NegocioEstoque negocioEstoque;
	private NegocioParametro negocioParametro;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioProduto negocioProduto;

	private ClienteOferta clienteOferta;
	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	private String emitirBoletoSimples;
	private Parametro parametro;
	
	/**
	 * Static, so every instance of this activity shares these views.
	 */
	private static ListView lvPedidos;
	private static ListView lvPedidosEnviados;
	private static ListView lvPedidosBloqueados;
	private static ListView lvPedidosAguardandoRetorno;
	private static ListView lvPedidosOrcamento;
	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosPendentes = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosEnviados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosBloqueados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosAguardandoRetorno = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosOrcamento = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidos = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosPendentes = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosEnviados = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosBloqueados = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosAguardandoRetorno = new ArrayList<Pedido>();
	private List<Pedido> listaTodosDePedidosOrcamento = new ArrayList<Pedido>();
	
	private Pedido pedido;
	
	/**
	 * Static, so the value survives recreation of the activity and is seen by every instance.
	 */
	public static boolean isAlterarPedido = false;
	private ProgressDialog dialog;
	/**
	 * Menu ids; each must stay distinct so selections can be told apart.
	 */
	private static final int NOVO_PEDIDO = 1;
	private static final int APAGAR_ENVIADOS = 2;
	private static final int FILTRO = 3;
	private static final int ATUALIZAR_RETORNO = 4;
	
	private MyIndexerAdapter<Pedido> adapterPedidosPendentes;
	private MyIndexerAdapter<Pedido> adapterPedidosEnviados;
	private MyIndexerAdapter<Pedido> adapterPedidosBloqueados;
	private MyIndexerAdapter<Pedido> adapterPedidosAguardandoRetorno;
	private MyIndexerAdapter<Pedido> adapterPedidosOrcamento;
	String[] menuItens;
	private TextView tvTotal;
	private PrinterServer mPrinterServer;
	private Printer mPrinter;
	private br.com.evbera.datecs.Printer mPrinterBol;
	private Socket mPrinterSocket;
	private BluetoothSocket mBluetoothSocket;
	public static NfePrinterA7 printer = null;
	public static BoletoPrinter boletoprinter;
	private static final int DEFAULT_NETWORK_PORT = 9100;

	/**
	 * Ao receber mensagem diferente de 1, aguarda a impressora ficar livre e desconecta.
	 */
	private static Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is ignored. Any other value blocks this handler's thread until
			// QueryPrinterStatus returns 0, then disconnects, so printer must be non-null by the
			// time such a message arrives.
			if (msg.what != 1) {
				while (PedidosAbaActivity.printer.getMobilePrinter().QueryPrinterStatus() != 0) {}
				PedidosAbaActivity.printer.disconnect();
			}
		}
	};

	/**
	 * Same rule as threadHandler, applied to boletoprinter: any value other than 1 waits for a
	 * status of 0, then disconnects.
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

	private Integer casasDecimaisEstoque;
	private String impressora = "";
	private FiltroAvancadoPedido filtroAvancadoPedido;
	List<ItemDoPedido> listaItens;
	private List<Cobranca> listaCobrancas;
	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private List<PlanoPagto> listaPlanos;
	DialogOptionsNota dialogOptionsNota;
	private  NegocioCliente negocioCliente;
	private NegocioPedido negocioPedido; 
	private TabHost tabHost;
	DialogOptions dialogOptions;
	DialogItens dialogItens;
	DialogEscolherTpVendaFilial diescolhertpfilial;
	private String usaverba;
	private String estoqueunificado;
	private String tpMenu;
	private String usadescmisto2;
	private String clienterep;
	private String apresentaST;
	DialogClientesRepetir di;
	private static List<BoletoUtils> listaboleto;
	List<Boleto> listaBoletoreimpressao;
	private List<String> listaRetornoErrosBoleto;
	
	private String usaTroca = "";
	private String usaFatorMaster = "";
	private String permiteTrocarFilTP = "";
	public String isVendaManifesto = "";
	public String usaManifestoEletronico = "";
	public String permiteVenderSemEstoque = "";
	/**
	 * Defaults to "S" until set otherwise.
	 */
	private String venderClienteBloqueado="S";
	String enviaemail = "";
	private String msgretorno = "";
	private String msgretornoaux = "";
	boolean imprimiuNota = true;
	private String imagemimpressao = "";
	
	UtilsComunicacao comunicacao;
	
	public static final String MPT3="";

	/**
	 * Sorts by getNumpedorigmesclarandroid in descending order, e.g. 5, 9, 7 becomes 9, 7, 5. Both
	 * values must be non-null, because compareTo on a null Long, or with a null argument, throws
	 * NullPointerException.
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
	 */
	Runnable print = new Runnable() {
		public void run() {
			PedidosAbaActivity.threadHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PedidosAbaActivity.threadHandler.sendEmptyMessage(1);
		}
	};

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

	String msg = "";
	String imei = "";
	String mac = "";
	String textoMsg = "";
	private String msgretornoTp12 = "";
	RetornoFVTp12 notatp12 = null;
	List<Clientefv> list = new ArrayList<Clientefv>();
	
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			// Reads msg when it runs, so set msg before posting.
			Toast.makeText(PedidosAbaActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};
	
	private Runnable msgRetornoThread = new Runnable() {
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msgretorno+msgretornoaux, Toast.LENGTH_LONG).show();
			// Only msgretorno is cleared after the toast. msgretornoaux is kept, so it appears
			// again in the next toast.
			msgretorno = "";
		}
	};
	
	
	private Runnable changeMessageDialog = new Runnable() {
		public void run() {
			// Reads textoMsg when it runs, not when posted, so the newest text written before that
			// moment is shown. dialog must already exist.
			dialog.setMessage(textoMsg);
		}
	};

	private Runnable carregarListaEnvio = new Runnable() {
		public void run() {
			onResumeEnvioNota();
		}
	};

	/**
	 * Shared by showDialog, showDialogNota and showDialogBoleto. They are read only when the
	 * runnable runs, so set both fields before posting.
	 */
	String tituloAviso = "";
	String textoAviso = "";
	
	/**
	 * Aviso rápido
	 */
	private Runnable showDialog = new Runnable() {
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
           
            dialogPedidos.show();
		}
	};
	
	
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
        			di.setOnDismissListener(new DialogInterface.OnDismissListener() {
        				public void onDismiss(DialogInterface dialog) {
        					try {
        						Thread.interrupted();
        					} catch (Exception e) { }
        				}
        			});
        			di.show();
        			
        			// Each retry gets a fresh thread, so Looper.prepare runs once on that thread,
        			// which the platform requires. A second call on the same thread would throw.
        			new Thread() {
        				public void run() {
        					try {
        						Looper.prepare();
        						bolqueiaenvio = false;

        						imprimirNFEDatecsImagem(imagemimpressao);

        					} catch (Exception e) {
        						tituloAviso = "ERRO!";
        						textoAviso = e.getMessage();
        						runOnUiThread(showDialog);
        						// Resets the printer after a failure only when a printer object
        						// exists; a failed connect can leave it null.
        						if (PedidosAbaActivity.printer != null) {
        							PedidosAbaActivity.printer.getMobilePrinter().Reset();
        						}
        					} finally {
        						// Runs whether printing succeeded or threw, so the boleto step
        						// always follows a nota retry.
        						di.dismiss();
        						boletoImprime();
        					}
        				}
        			}.start();
        			
        		}
        })  ;
           
            dialogPedidos.show();
		}
	};
	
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
        						// Boleto errors are collected in listaRetornoErrosBoleto rather
        						// than thrown. After the call they are shown together in one
        						// dialog, each followed by a dashed separator line.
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
	 * "Sim" dismisses the dialog and goes on to emitirBoletoAfterNota. "Não" only dismisses it.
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
	private final Handler mHandler = new Handler();
	private boolean bolqueiaenvio;
	
	
	/**
	 * Only an encrypted card read, paper state, overheating and low battery produce a toast. Plain
	 * card and barcode reads are ignored.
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
}
