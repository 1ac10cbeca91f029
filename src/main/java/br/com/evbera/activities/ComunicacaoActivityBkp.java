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

/**
 * Holds the state of the communication screen: the socket and its streams, the progress dialog,
 * the summary labels and the business objects.
 */
public class ComunicacaoActivityBkp extends FragmentActivity{

	private static final int LOADER_TWITTER_SEARCH = 1;
	/**
	 * These keys carry the package prefix so they cannot clash with extras or arguments from other
	 * components.
	 */
	private static final String ARGS_PARAMS = "br.com.evbera.activities.ARGS_PARAMS";
    private static final String ARGS_URI = "br.com.evbera.activities.ARGS_URI";
	private static final int TAMANHO_BUFFER = 4000;

	private static final int INSTALAR_FV = 1;
	private static final int DESCOMPACTAR_BANCO_EVBERA = 2;
	private static final int ATUALIZA_ESTRUTURA_BANCO = 3;
	private static final int DESCOMPACTAR_IMAGENS = 4;
	private static final int ATUALIZA_ESTOQUE = 5;
	private static final int ATUALIZA_CLIENTES = 6;
	private static final int ATUALIZA_NFCE = 8;
	private static final int INSTALAR_FV_NOVO = 10;

	private String msg;
	private int porta;
	private String caminho;
	private String rca;
	private Timer timer;

	// Progress Dialog
	private ProgressDialog dialog;

	// Alerta de captação do pedido.
	AlertDialog dialogCapatacaoPedido;

	//Label que exibe a base
	private TextView tvbase;
	private TextView tvdtultimaatualizacao;
	private TextView tvclientesaenviar;
	private TextView tvpedidosaenviar;
	private TextView tvtotalpedidos;
	private TextView tvversao;
	private TextView tvversaoexp;

	private Button btnConexao;
	private Button btnTrocarBase;

	//Utilitário de comunicação.
	UtilsComunicacao comunicacao;

	//Pedido de envio.
	ObjetoEnvio pedidoEnvio;
	private ObjetoEnvio pedidosEnviados;

	//Parametro
	private Parametro parametro;

	//Pedidos errados.
	private boolean pedidoserrados = false;

	private boolean bloqueiopedido;
	GPSTracker gps;
	private boolean bloqueiopedidopermissao;

	//Se deve exibir o retorno.
	private boolean exibirRetorno = false;

	private boolean bok = false;

	String permiteImprimirNFCE;

	private List<Setor> listaSetor;

	private String apresentaST;
	private String banco;
	private String codrcaanterior;
	private String imei;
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
	 * This is a boxed Integer, so it is null until assigned, and unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer qtbases;
	private RadioGroup radioGroupAcao;
	StringBuilder retorno;
	private ServicoEmail servicoEmail;
	private String usaGPS;
	private String usaVariasBases;
	private int LOCATION_REQUEST = 98;
	private int typeAction = 1;
	PackageInfo inf = null;
	private boolean confirma = false;
	private String msgretorno = "";
	private int tiporota = 0;
	/**
	 * The streams and socket start as null, and a connection may never be opened, so any code that
	 * closes them must check for null first.
	 */
	DataOutputStream dataOutputStream = null;
	DataInputStream dataInputStream = null;
	Socket s = null;


	/**
	 * Cria o runnable para exibir a mensagem atual.
	 */
	private Runnable msgOnThread = new Runnable() {

		// msg is read when the runnable runs, not when it is posted, so assigning msg again before
		// it runs changes the text shown.
		public void run() {
			// Toast needs a thread with a Looper, so this runnable must be run on the main thread.
			Toast.makeText(ComunicacaoActivityBkp.this, msg, Toast.LENGTH_LONG)
			.show();
		}
	};

}
