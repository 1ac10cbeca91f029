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

public class ComunicacaoActivity extends FragmentActivity {

	private static final int INSTALAR_FV = 1;
	private static final int DESCOMPACTAR_BANCO_EVBERA = 2;
	private static final int ATUALIZA_ESTRUTURA_BANCO = 3;

	private static final int VALIDAR_VERSAO = 11;
	private static final int ATUALIZA_ESTOQUE = 5;
	private static final int DESCOMPACTAR_IMAGENS = 4;
	private static final int ATUALIZA_CLIENTES = 6;
	private static final int TAMANHO_BUFFER = 4000;

	private static final int ATUALIZA_NFCE = 8;
	private static final int INSTALAR_FV_NOVO = 10;
	private static final String ARGS_URI = "br.com.evbera.activities.ARGS_URI";
	private static final String ARGS_PARAMS = "br.com.evbera.activities.ARGS_PARAMS";

	private static final int DESCOMPACTAR_BANCO_EVBERA_SINC = 14;
	private static final int DESCOMPACTAR_IMAGENS_SINC = 15;
	private static final int VALIDAR_VERSAO_SINC = 12;

	private Timer timer;

	private TextView tvbase, tvversao, tvdtultimaatualizacao, tvtotalpedidos, tvpedidosaenviar,
			tvpedidosaguardando, tvversaoexp, tvcarga42, tvcarga44, tvclientesaenviar;
	private Button btnTrocarBase;
	private String caminho;
	private Button btnConexao;
	private String msg;

	private String banco;
	private Integer qtbases;
	private ProgressDialog dialog;
	private LocationListener mlocListener;
	private LocationManager mlocManager;
	GPSTracker gps;
	private boolean bloqueiopedido;

	private boolean bloqueiopedidopermissao;

	private String apresentaST;
	private RadioGroup radioGroupAcao;
	private String usaGPS;
	private int LOCATION_REQUEST = 98;
	private boolean bok = false;
	private int typeAction = 1;

	private NegocioPreCadastro negocioPreCadastro;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private String usaVariasBases;
	private Motivoatendimento m;
	private String isManifesto;
	private String rca, imei, mac;
	PackageInfo inf = null;
	private String filiapadraoanterior, codrcaanterior;
	private boolean exibirRetorno = false;
	private Parametro parametro;

	private DialogSincronizacaoCompleta dialogSinc;
	UtilsComunicacao comunicacao;
	private List<Setor> listaSetor;
	private Boolean isNovaVersaoSinc;
	private String novaVersaoSinc, pesquisaDinamicaAnterior;
	private ArrayList<String> modulos;

	private static final int LOADER_TWITTER_SEARCH = 1;
	AlertDialog dialogCapatacaoPedido;
	String permiteImprimirNFCE;

	private boolean confirma = false;

	private String msgretorno = "";
	private int tiporota = 0;

	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	
	Socket s = null;
	
	private int porta;
	
	private boolean pedidoserrados = false;

	HttpResponse response = null;
	HttpParams httpParams = null;
	DefaultHttpClient httpClient = null;

	boolean erroretorno = false;
	private ServicoEmail servicoEmail;
	private Boolean teveRetorno = false;

	private NegocioBaixarTitulos negocioBaixarTitulos;

	boolean syncBlock = false;

	/**
	 * msg is read when the Runnable runs, not when it is posted, so it must be set first. Toasts
	 * belong on the UI thread.
	 */
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ComunicacaoActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};

	private String textoMsg = "";

	/**
	 * textoMsg is read at run time, like msg. dialog must already exist, and it changes a view, so
	 * this has to run on the UI thread.
	 */
	private Runnable changeMessageDialog = new Runnable() {
		@Override
		public void run() {
			dialog.setMessage(textoMsg);
		}
	};

	/**
	 * This queries the database and updates several views, so it must run on the UI thread. With
	 * no pending orders it shows a total of 0.0 and a count of 0.
	 */
	private Runnable changeCabecalho = new Runnable() {
		@Override
		public void run() {
			List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
			int totalPedidos = listaPed.size();
			Double vlpedidos = 0.0;

			// The total is the sum of every pending order. For example, orders of 10.5 and 4.25
			// show 14.75.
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
	 * Passes the date six days before now, so a run on the 10th passes the 4th. If deleteMotivos
	 * or the date formatting throws, the exception is swallowed and setResult(7) is not reached,
	 * so the caller gets no result code.
	 */
	private Runnable finaleDescompactar = new Runnable() {
		@Override
		public void run() {
			try {

				Date dataFinal = new Date();
				Calendar calendarData = Calendar.getInstance();
				calendarData.setTime( dataFinal );
				int numeroDiasParaSubtrair = -6;
				calendarData.add( Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair );

				Date dataInicial = calendarData.getTime();
				
				negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
				setResult(7);
			} catch (Exception e) {}
		}
	};

	/**
	 * dialogSinc must be created before this runs, or a NullPointerException follows. It
	 * re-enables the sync button and marks the dialog as finished.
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
	 * typeAction is assigned before the click because performClick runs the button's listener
	 * synchronously on the calling thread. The same holds for 17 and 18.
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
	ObjetoEnvio pedidoEnvio;
	private ObjetoEnvio pedidosEnviados;
	private NegocioParametro negocioParametro;

	private NegocioBases negocioBases;
	StringBuilder retorno;

	private NegocioCliente negocioCliente;

}
