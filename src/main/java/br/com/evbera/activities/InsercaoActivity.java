package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogTrocaProduto;
import br.com.evbera.utilidades.ImagemDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Order item entry screen. Holds the screen's widgets, the business-object
 * and negotiation state used while an item is inserted or edited, and a
 * small message runnable that shows a toast.
 */
public class InsercaoActivity extends Activity {

	private Estoque estoque;
	private List<DescontoQuantidade> ldescontoQuantidade;
	private DescontoQuantidade descontoQuantidade;
	private ItemDoPedido itemDoPedido;

	private Produto produto, produtoTroca;
	private Button btPrecoOferta, btPrecoMax, btPrecoMin;
	private Pedido pedido;

	private NegocioProduto negocioProduto;
	private NegocioCliente negocioCliente;
	private NegocioPedido negocioPedido;
	private NegocioEstoque negocioEstoque;
	private ProgressDialog dialog;
	private HistoricoCliente historicoCliente;
	private NegocioParametro negocioParametro;
	private ImageButton btnmenos, btnmais, btnmenosd, btnmaisd, btnmenosp,
			btnmaisp;
	private Button btntembrinde;

	private PoliticaDesconto politicaDesconto;
	private boolean ignoraPerDescItem;
	/**
	 * peracresflex and qtmultiplo are boxed and start as null, so read them only after they are
	 * set.
	 */
	private Double peracresflex;
	private String rca;
	private String imei;
	private Parametro parametro;
	private Button btnremover;
	private Button btnincluir;
	private String gerarsaldoflexvenda;
	private String oldgerarsaldoflex;
	private Tributacao tributacao;
	private String tpcalcST;
	private String apresentaST;
	private Button btUltnegociacao;
	private Button btnultnegociacao;

	private Double qtmultiplo;
	private String exibirBtnPMinimo;
	private Bundle bundle;
	private LinearLayout lntipotroca;
	private LinearLayout lndesconto;
	private LinearLayout panelEmbFV;
	private TextView pembFV;

	private CheckBox chkVerbaFlex;
	private CheckBox chkSaldoFlex;

	private Filiais parametroFilial;

	List<Filiais> listaFiliais;

	private String gerouVerba;

	private String planovalidoferta;

	private TextView vlverba;

	private TextWatcher textWatcherQuantidade;

	private TextWatcher textWatcherValor;
	private TextWatcher textWatcherDesconto;

	private ToggleButton btnCXUN;
	private RadioGroup radioGroupCXUN;
	private TextView embFV;
	private Button btnatualiza;
	private Button btntrocaprod;
	private Parametro parametroVerba;
	private String usaverba;
	/**
	 * This starts as an empty string rather than null, so string calls on it before assignment do
	 * not throw. The other String fields set to "" below work the same way.
	 */
	private String codFilialItem = "";
	private Preco preco;
	private String retiraFilial;

	private String msgretorno;

	private Spinner spfilial;
	private Spinner sptptroca;
	private ArrayList<String> listatptroca;
	private boolean pedidobonific;
	private TextView txtqtdcx;
	DialogTrocaProduto diTroca;
	private String usaSaldoFlexCredFat;
	private String descmisto;
	private double descaux;
	private Embalagem precoE;
	private EmbalagemRegiao precoEmb;
	private PrecoOferta precooOferta;
	private String embalagem;
	private Long codbarrasel;
	private String trocaPrecoPolDesc;
	/**
	 * These package-private doubles start at 0.0, so a read before assignment returns zero rather
	 * than failing.
	 */
	double precoMin, precoMax, precoOferta, valorTabela, qtmaxoferta;
	double precoMinAux;
	private String embselecionada;
	private ItemDoPedido itemDoPedidoAux;


	private String embalagemMaster = "";
	private String usadescmaxperm;
	String isVendaManifesto = "";

	public String permiteVenderSemEstoque = "";
	private String txtAvarias;
	private String txtMofados;
	private String txtVencidos;
	private String estoqueunificado;
	/**
	 * This is a boxed Boolean with no initial value, so it is null until assigned. Using it in a
	 * condition before then throws NullPointerException on unboxing.
	 */
	private Boolean bloqueiaestoque;
	private ClienteOferta clienteOferta;
	/**
	 * The discount percentages start at zero, which means no discount until they are set.
	 */
	private double perdescliente = 0.0;
	private double perdescvend = 0.0;
	private double perDescItem = 0.0;
	private String permiteDescItem = "";

	private boolean trava = false;

	private String tipodesconto = "";

	private boolean vale = false;

	private double qtdoferta = 0.0;

	private boolean caixa = false;

	private String usaConversaoEmb;
	private String usaTroca = "";

	/**
	 * The five action codes are distinct values from 1 to 5. A new code needs a value not already
	 * used here.
	 */
	private static final int DESCQTDE = 1;
	private static final int INSERIR = 2;
	private static final int EXCLUIR = 3;
	private static final int ATUALIZAR = 4;
	private static final int VISUALIZAR_ESTOQUE = 5;
	private ImageView imgvproduto;
	private TextView txtFilial;
	private TextView tvCodBarra;
	private TextView tvDescricao;
	private EditText etQtd;
	private EditText etValor;
	private EditText etDesconto;
	private EditText etTotal;
	private Button btnprctab;
	private TextView tvEstoque;
	private String mac;
	private int porta;
	private String textomsg;
	private TextView infprecotabela;
	private TextView infdtvalidade;
	private EditText etST;
	private EditText etTotalST;
	private TextView tvPrecoUnit;
	private TextView tvEmbalagem;
	private TextView tvQtdEmbalagem;
	private TextView tvDtVal;
	private TextView txtqtdprinc;
	private TextView txtqtd;
	private EditText etQtdCx;
	boolean jaaplicoudescqt = false;

	private boolean edicao = false;
	double qtantigo = 0.0;
	double vlantigo = 0.0;
	ImagemDialog imagemDialog;

	/**
	 * This is null until assigned. Unboxing it to an int before then throws NullPointerException.
	 */
	private Integer casasDecimaisEstoque;

	private String permiteAlterarFator;

	/**
	 * The runnable reads textomsg when it runs, not when it is posted, so the toast shows whatever
	 * the field holds at that moment. Set textomsg before posting, and do not overwrite it until
	 * the toast has appeared. Android only shows a toast from a thread with a Looper, such as the
	 * main thread.
	 */
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(InsercaoActivity.this, textomsg, Toast.LENGTH_LONG)
					.show();
		}
	};
	private String usoudescqt;
	private String usadescmisto2;

	Boolean passouDiminuir = false;

}
