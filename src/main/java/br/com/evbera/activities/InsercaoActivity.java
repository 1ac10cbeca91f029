/*
 * Lets a sales rep add, edit or remove one product line of an order and keeps the quantity, unit
 * price, discount and total fields consistent with one another. onCreate reads the product, order
 * and item from the intent bundle, loads prices, stock and parameters through the Negocio classes,
 * and picks a discount mode in tipodesconto. It then calls carregaWatchers, init and
 * populaDadosProduto in that order, because init attaches the watchers and populaDadosProduto
 * fills widgets that init looks up. incluir validates the line, then saves the item, offer
 * counters, reserved stock (qtaux) and flex and verba balances, and finishes with result 1;
 * remover reverses those effects. Stock refresh runs on a worker thread, which first checks device
 * access with the server and then calls a REST endpoint.
 */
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
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import br.com.evbera.utilidades.Utils;
import java.util.Date;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.ProdFilialExc;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.utilidades.DialogDetalheUltProd;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import br.com.evbera.utilidades.DialogQtd;
import br.com.evbera.utilidades.DialogVisualizarEstoque;
import com.google.gson.GsonBuilder;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import android.os.Looper;
import br.com.evbera.utils.UtilsComunicacao;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;

/**
 * Order item entry screen. Holds the screen's widgets, the business-object
 * and negotiation state used while an item is inserted or edited, and a
 * small message runnable that shows a toast.
 *
 * Item negotiation screen. onCreate reads the product and order from the intent, loads prices,
 * stock and parameters, and picks exactly one discount mode in tipodesconto. That mode, and trava
 * when the mode locks the discount, drive the rest of the screen.
 *
 * Item-entry screen: quantity, unit price and discount fields recompute one another and the total,
 * in units or, when caixa is true, in boxes of produto.getProdutoQtdEmb() units.
 *
 * Activity de inserção e edição de um item do pedido: mostra os dados do
 * produto selecionado, o preço de tabela, os preços mínimo e máximo e o
 * estoque disponível.
 *
 * Activity holding the price, discount and quantity checks run when an item is added to a Pedido.
 * Each validator returns false to block the insertion, and tells the user why with a Toast or a
 * confirmacao dialog.
 *
 * Keeps the state of the item being entered: table price, chosen discount kind, box mode and
 * stock. The dialog callbacks below read these fields.
 */
public class InsercaoActivity extends Activity {

	/**
	 * Stock row loaded in onCreate for the product, or for its main product when it has one. Its
	 * getEstoqueQTD and getQtaux feed the stock label, and atualizaEstoque overwrites the quantity
	 * with the value returned by the server.
	 */
	private Estoque estoque;
	/**
	 * Quantity-discount bands for this product, branch and region. Each band covers getQtdeinicio
	 * to getQtdefim inclusive, and the first band that contains the typed quantity wins. The list
	 * is reloaded whenever another branch is picked in spfilial.
	 */
	private List<DescontoQuantidade> ldescontoQuantidade;
	/**
	 * Band matched by the last lookup, or null when no band covers the quantity. It is set by the
	 * quantity watcher and by verificaDesconto, and read right after either of them.
	 */
	private DescontoQuantidade descontoQuantidade;
	//OBJETOS/CLASSES
	private ItemDoPedido itemDoPedido;

	/**
	 * produto is the item being sold. produtoTroca is the product given back in an exchange: it
	 * starts as produto and is replaced by the selection made in the exchange dialog.
	 */
	private Produto produto, produtoTroca;
	/**
	 * Shortcut buttons that write the offer, maximum or minimum unit price into etValor and then
	 * recompute the total and the discount percent.
	 */
	private Button btPrecoOferta, btPrecoMax, btPrecoMin;
	/**
	 * Order the line belongs to. Its plan number selects the price column, and its type number
	 * (getPedidoTp) switches the flex rules, the exchange layout and the tax exceptions.
	 */
	private Pedido pedido;

	/**
	 * Business-layer gateways, each built on the application context in onCreate and used for
	 * every database read and write on this screen.
	 */
	private NegocioProduto negocioProduto;
	//NEGOCIOS
	private NegocioCliente negocioCliente;
	/* NEGOCIOS */
	private NegocioPedido negocioPedido;
	private NegocioEstoque negocioEstoque;
	/**
	 * Progress dialog shared by atualiza and the Sim button of confirmacaoAtualizacao.
	 * atualizaEstoque dismisses it in its finally block, and the dismiss listener then redraws the
	 * stock label from estoque.
	 */
	private ProgressDialog dialog;
	/**
	 * Last sale of this product to this customer, loaded only on the discount paths that call
	 * retornaHistoricoItemCliente. Its getPvenda backs the last-negotiation button and is handed
	 * to the exchange dialog.
	 */
	private HistoricoCliente historicoCliente;
	private NegocioParametro negocioParametro;
	/**
	 * btnmenos and btnmais step the quantity by 1, btnmenosp and btnmaisp step the unit price by
	 * 0.10, and btnmenosd and btnmaisd step the discount by one percentage point.
	 */
	private ImageButton btnmenos, btnmais, btnmenosd, btnmaisd, btnmenosp,
			btnmaisp;
	private Button btntembrinde;

	//CLASSES
	private PoliticaDesconto politicaDesconto;
	/**
	 * True only while incluir writes the implied discount into etDesconto, so that descontoChange
	 * skips the per-item cap for that one write if it runs.
	 */
	private boolean ignoraPerDescItem;
	/**
	 * Percent that shrinks negative flex amounts (price above table) in the "PP" credit mode. With
	 * 20 and an amount of -10, the code uses -10 - (-2) = -8.
	 */
	private Double peracresflex;
	/**
	 * Rep code and device id sent to verificaAcesso before every stock refresh. imei falls back to
	 * the Wi-Fi MAC address when the telephony id is null or empty.
	 */
	private String rca;
	private String imei;
	private Parametro parametro; // se usa o saldo flex
	private Button btnremover;
	private Button btnincluir;
	/**
	 * Flex-generation parameter. When it is null or "N", the per-line checkbox chkSaldoFlex
	 * decides whether the line moves the flex balance; any other value makes every line move it.
	 */
	private String gerarsaldoflexvenda;
	/**
	 * Set to "N" when the edited line was saved with flex generation off. calculosFlex then treats
	 * the old line as having consumed nothing, and remover leaves the balance alone.
	 */
	private String oldgerarsaldoflex;
	/**
	 * Tax rates used by calcularImpostos. They are loaded only for plain packaging ("N") while ST
	 * display is on and tpcalcST is "2".
	 */
	private Tributacao tributacao;
	/**
	 * Tax calculation type taken from the branch parameters, falling back to the general parameter
	 * when the branch value is empty or "null". ST is recomputed only when it is "2".
	 */
	private String tpcalcST;
	/**
	 * Whether ST fields are shown. onCreate forces it to "N" unless the pricing parameter returned
	 * by getPrecificacao is "N".
	 */
	private String apresentaST;
	/**
	 * Button that offers the customer's last sale price; it is shown only when historicoCliente
	 * was loaded and the discount mode leaves the price editable.
	 */
	private Button btUltnegociacao;
	/**
	 * Button that opens the list of past negotiations of this product with this customer.
	 */
	private Button btnultnegociacao;

	/**
	 * Required sales multiple. validaMultiplo enforces it only when it is positive and the
	 * product's multiple flag is "S".
	 */
	private Double qtmultiplo;
	/**
	 * When "S", the minimum-price button is visible.
	 */
	private String exibirBtnPMinimo;
	/**
	 * Extras bundle from the intent carrying the product, order, parameters, item, branch and
	 * packaging.
	 */
	private Bundle bundle;
	/**
	 * Exchange-type panel, shown only for order type 8, when the discount panel is hidden instead.
	 */
	private LinearLayout lntipotroca;
	private LinearLayout lndesconto;
	/**
	 * Panel with the FV packaging quantity and price per FV unit, managed by embalagemFV.
	 */
	private LinearLayout panelEmbFV;
	private TextView pembFV;

	/**
	 * chkVerbaFlex lets a discount go beyond the price row's percent by spending verba;
	 * chkSaldoFlex decides whether the line moves the flex balance when the parameter leaves that
	 * choice to the line.
	 */
	private CheckBox chkVerbaFlex;
	private CheckBox chkSaldoFlex;

	/**
	 * Branch parameters for the order's branch, loaded only when ST display is on. init and
	 * calcularImpostos read its ST flags and tax type.
	 */
	private Filiais parametroFilial;

	/**
	 * Branches offered in spfilial. The list stays empty when unified stock is on or withdrawal
	 * from another branch is off, and the spinner is then hidden.
	 */
	List<Filiais> listaFiliais;

	/**
	 * "S" when the edited line had already credited or debited verba, so removerVerba knows to
	 * undo it; removerVerba clears it after the undo.
	 */
	private String gerouVerba;

	/**
	 * Whether the order's payment plan allows offer prices; null counts as allowed.
	 */
	private String planovalidoferta;

	private TextView vlverba;

	/**
	 * Built by carregaWatchers and attached in init. The quantity watcher always reacts, while the
	 * price and discount watchers act only while their own field has focus, so their setText calls
	 * on each other do not loop.
	 */
	private TextWatcher textWatcherQuantidade;

	private TextWatcher textWatcherValor;
	private TextWatcher textWatcherDesconto;

	/**
	 * Unit/box selector; the radio group is shown only when packaging conversion is on and
	 * packaging is not "ER".
	 */
	private ToggleButton btnCXUN;
	private RadioGroup radioGroupCXUN;
	private TextView embFV;
	private Button btnatualiza;
	private Button btntrocaprod;
	/**
	 * Verba parameters: the balance (getParametroVlsaldoverbadesconto) and the extra discount cap
	 * (getParametroDescmaxverba). calculosVerba and removerVerba change the balance and save it.
	 */
	private Parametro parametroVerba;
	private String usaverba;
	/**
	 * Branch the line is taken from. It starts with the bundle value, init resets it to the
	 * order's branch unless the branch spinner is in use, and each spinner selection overwrites
	 * it.
	 */
	private String codFilialItem = "";
	/**
	 * Regional price row used for plain packaging ("N"); it is not loaded for "ER", which reads
	 * precoEmb instead.
	 */
	private Preco preco;
	/**
	 * When "S", the branch spinner lists all branches or the product's exclusive ones; "N" or
	 * empty hides it.
	 */
	private String retiraFilial;

	/**
	 * Outcome text set by atualizaEstoque on success or failure.
	 */
	private String msgretorno;

	private Spinner spfilial;
	/**
	 * Exchange-type spinner holding DEVOLUÇÃO and TROCA; its text is saved as the line's OBS for
	 * order type 8.
	 */
	private Spinner sptptroca;
	private ArrayList<String> listatptroca;
	/**
	 * True for a bonus order: the line is saved with OBS "BRINDE" and the gift panel is hidden.
	 */
	private boolean pedidobonific;
	private TextView txtqtdcx;
	/**
	 * Exchange dialog. onCreate builds one, each click on btntrocaprod builds a new one, and
	 * validarMofadosVencidosAvarias reads its three quantity fields.
	 */
	DialogTrocaProduto diTroca;
	/*PARAMETROS*/
	private String usaSaldoFlexCredFat;
	/**
	 * When "S" and the customer has a discount percent, the quantity-discount table is used
	 * instead of that percent.
	 */
	private String descmisto;
	/**
	 * Flex amount the edited line had already consumed, added back before the new amount is
	 * charged. With table 10, saved price 9 and quantity 5 it is 5; it stays 0 for new lines.
	 */
	private double descaux;
	private Embalagem precoE;
	/**
	 * Regional packaging price row, loaded only when embalagem is "ER". Its getQtunit converts
	 * between packages and units: a package of 6 priced 30.00 shows a unit price of 5.00.
	 */
	private EmbalagemRegiao precoEmb;
	/**
	 * Becomes null when this customer has already bought the offer's full quantity.
	 */
	private PrecoOferta precooOferta; // para oferta quantidade
	/**
	 * Packaging mode from the bundle. "N" prices from the product's regional table, and "ER" from
	 * a regional packaging row chosen by embselecionada and codbarrasel.
	 */
	private String embalagem;
	/**
	 * Barcode of the chosen packaging; it defaults to the product code when the intent lacks it.
	 */
	private Long codbarrasel;
	/**
	 * When "S", the exchanged product's price gets its discount policy applied in
	 * incluirProdutoTroca.
	 */
	private String trocaPrecoPolDesc;
	/**
	 * precoMin and precoMax bound the unit price, and valorTabela is the unit table price against
	 * which every discount percent is measured.
	 */
	double precoMin, precoMax, precoOferta, valorTabela, qtmaxoferta;
	/**
	 * Copy of precoMin that the quantity watcher restores when the quantity leaves every discount
	 * band.
	 */
	double precoMinAux;
	private String embselecionada;
	/**
	 * Snapshot of the edited line's verba fields and quantity, taken in populaDadosProduto, which
	 * removerVerba uses to reverse the old credit or debit.
	 */
	private ItemDoPedido itemDoPedidoAux;


	/**
	 * Label shown as the packaging name in box mode.
	 */
	private String embalagemMaster = "";
	/**
	 * When "S", precoMax caps the price: the button shows it, the price step stops at it, and
	 * incluir checks it, as long as it is not below the table price.
	 */
	private String usadescmaxperm;
	/**
	 * When "S", stock is read from the manifest for "ER" packaging, the reserve qtaux is
	 * subtracted and kept up to date, and the refresh button is hidden.
	 */
	String isVendaManifesto = "";

	/**
	 * When "N", incluir refuses quantities above available stock, and saving or removing a line
	 * updates the reserve qtaux.
	 */
	public String permiteVenderSemEstoque = "";
	/**
	 * Exchange quantities (damaged, moldy, expired) as typed in the exchange dialog. They are kept
	 * as strings, and null or empty counts as zero wherever they are parsed.
	 */
	private String txtAvarias;
	private String txtMofados;
	private String txtVencidos;
	/**
	 * When "S", stock is one figure across branches and the branch spinner is hidden.
	 */
	private String estoqueunificado;
	/**
	 * Written by the access-check thread: true when the server refused the device, which
	 * suppresses the "Estoque atualizado!" toast in the dismiss listener.
	 */
	private Boolean bloqueiaestoque;
	/**
	 * This customer's running count of units already sold at the offer price (getQtvend) within an
	 * offer window. incluir adds to it and remover subtracts from it.
	 */
	private ClienteOferta clienteOferta;
	/**
	 * The discount percentages start at zero, which means no discount until they are set.
	 */
	//TRABALHAR COM % DESCONTO DO CLIENTE
	private double perdescliente = 0.0;
	/**
	 * Seller's discount percent. When positive and above the price row's own percent, it sets
	 * precoMin: table 20 with 10% gives 18.00.
	 */
	private double perdescvend = 0.0;
	/**
	 * Per-item discount cap. When permiteDescItem is "N" and the cap is positive, it overrides
	 * precoMin and limits typed discounts; onCreate raises it to the customer percent when that is
	 * larger.
	 */
	private double perDescItem = 0.0;
	private String permiteDescItem = "";

	/**
	 * Set true together with the locking values of tipodesconto ("politicadesconto",
	 * "perdescliente", "descontoquantidade"). tipodesconto also takes "oferta", "perdescvend",
	 * "precooferta_minimo" or "aplicadesc", and keeps its empty start value when no branch in
	 * onCreate assigns it.
	 */
	private boolean trava = false;

	//CAMPO PARA TRATAR O TIPO DE DESCONTO APLICADO
	private String tipodesconto = "";

	private boolean vale = false; //identifica se usou o vale desconto para aplicar desconto de Política ou Oferta

	/**
	 * Units still sellable at the offer price: the offer maximum minus what this customer has
	 * bought, plus this line's own quantity when an offer-priced line is edited. The quantity
	 * watcher clamps typed quantities to it.
	 */
	private double qtdoferta = 0.0;

	//INDICA SE A AÇÃO ESTÁ SENDO FEITA UTILIZANDO UNIDADE (und) OU CAIXA (cx)
	private boolean caixa = false;

	/**
	 * When "S" and packaging is not "ER", the unit/box radio is shown and caixa can become true;
	 * etQtd then counts boxes while etValor stays a unit price, so 3 boxes of 12 at 1.50 total
	 * 54.00.
	 */
	private String usaConversaoEmb;
	/**
	 * Exchange switch; "S" makes the exchange dialog mandatory and enables exchange fields on
	 * save.
	 */
	private String usaTroca = "";

	/**
	 * Option-menu item ids.
	 */
	private static final int DESCQTDE = 1;
	private static final int INSERIR = 2;
	private static final int EXCLUIR = 3;
	private static final int ATUALIZAR = 4;
	private static final int VISUALIZAR_ESTOQUE = 5;
	/**
	 * Product photo; tapping it opens ImagemDialog.
	 */
	private ImageView imgvproduto;
	private TextView txtFilial;
	private TextView tvCodBarra;
	private TextView tvDescricao;
	//CONTROLES
	private EditText etQtd;
	/**
	 * Unit price field; in box mode it still holds the price of one unit.
	 */
	private EditText etValor;
	private EditText etDesconto;
	/**
	 * Line total: quantity × unit price, times units per box in box mode, rounded to two decimals.
	 */
	private EditText etTotal;
	private Button btnprctab;
	private TextView tvEstoque;
	private String mac;
	//ATRIBUTOS
	private int porta;
	private String textomsg;
	/**
	 * Table price and offer validity labels, shown only when the offer price is applied.
	 */
	private TextView infprecotabela;
	private TextView infdtvalidade;
	/**
	 * ST per line and total with ST, filled by calcularImpostos.
	 */
	private EditText etST;
	private EditText etTotalST;
	/**
	 * Label with the unit price, the box price in box mode, or the package price divided by its
	 * units for "ER".
	 */
	private TextView tvPrecoUnit;
	private TextView tvEmbalagem;
	private TextView tvQtdEmbalagem;
	private TextView tvDtVal;
	private TextView txtqtdprinc;
	private TextView txtqtd;
	/**
	 * Faded, read-only mirror of the quantity in units while in box mode: 3 boxes of 12 show 36.
	 */
	private EditText etQtdCx;
	/**
	 * Remembers that the quantity discount is in effect, so the applied and removed toasts and
	 * usoudescqt change only on transitions.
	 */
	boolean jaaplicoudescqt = false;

	/**
	 * True while an existing line is edited.
	 */
	private boolean edicao = false;
	/**
	 * Quantity and price of the line before editing. Stock code subtracts qtantigo from the
	 * reserve so the line is not counted twice, and vlantigo tells incluir whether the old line
	 * was at the offer price.
	 */
	double qtantigo = 0.0;
	double vlantigo = 0.0;
	ImagemDialog imagemDialog;

	/**
	 * Number of decimal places used to round and display stock.
	 */
	private Integer casasDecimaisEstoque;

	/**
	 * When "N", both unit/box radios are disabled; when "S", they are enabled only for products
	 * with more than one unit per box.
	 */
	private String permiteAlterarFator;

	/**
	 * The runnable reads textomsg when it runs, not when it is posted, so the toast shows whatever
	 * the field holds at that moment. Set textomsg before posting, and do not overwrite it until
	 * the toast has appeared. Android only shows a toast from a thread with a Looper, such as the
	 * main thread.
	 */
	// Create runnable for posting - para msg quando bloqueado.
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(InsercaoActivity.this, textomsg, Toast.LENGTH_LONG)
					.show();
		}
	};
	/**
	 * "S" while a quantity discount is applied. It is saved with the line, hides the verba
	 * controls, and stops flex movement unless usadescmisto2 is "S".
	 */
	private String usoudescqt;
	private String usadescmisto2;

	/**
	 * Ensures diminuirAumentarTamanhoPanel resizes the panel at most once per screen.
	 */
	Boolean passouDiminuir = false;

    /**
     * Builds the screen for one product line; the order of the steps below matters because later
     * steps read fields set by earlier ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones and tablets get different layouts, and diminuirAumentarTamanhoPanel resizes only
        // the phone one.
        if (!Utils.isTablet(this)) {
            setContentView(R.layout.insercao);
        } else {
            setContentView(R.layout.insercaotablet);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        passouDiminuir = false;

        // The bundle must carry "produto" and "pedido"; the code below dereferences both without a
        // null check.
        bundle = this.getIntent().getBundleExtra("bundle");
        produto = bundle.getParcelable("produto");
        pedido = bundle.getParcelable("pedido");
        parametro = bundle.getParcelable("parametro");
        itemDoPedido = bundle.getParcelable("item");
        codFilialItem = bundle.getString("codfilial");
        embalagem = bundle.getString("embalagem");
        bloqueiaestoque = false;
        codbarrasel = this.getIntent().getLongExtra("codbarrasel",
                produto.getProdutoCodigo());
        embselecionada = this.getIntent().getStringExtra("embselecionada");
        pedidobonific = this.getIntent().getBooleanExtra("pedidobonific", false);
        usoudescqt = "N";
        negocioPedido = new NegocioPedido(this.getApplicationContext());
        negocioProduto = new NegocioProduto(this.getApplicationContext());
        negocioParametro = new NegocioParametro(this.getApplicationContext());
        negocioEstoque = new NegocioEstoque(this.getApplicationContext());
        // Replaces the parametro taken from the bundle with the one returned by negocioParametro,
        // which later holds the flex balance that is changed and saved.
        parametro = negocioParametro.retornaParametros();
        parametroVerba = negocioParametro.retornarParametroVerba();
        rca = String.valueOf(parametro.getParametroCodRca());
        usaSaldoFlexCredFat = negocioParametro
                .retornarUsaSaldoFlexcredfat();
        peracresflex = negocioParametro.retornarPerAcresSaldo();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Device id for the access check; getSystemService may return null, and getDeviceId may
        // return null or empty.
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        }
        WifiManager wifiMan = (WifiManager) this
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();
        // Without a device id, the MAC address identifies the device
        if (imei == null || imei.equals("")) {
            imei = mac;
        }
        usaConversaoEmb = negocioParametro.getUsaConversaoEmb();
        permiteAlterarFator = negocioParametro.getPermiteAlterarFator();
        retiraFilial = negocioParametro.getRetiraFilial();
        gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
        usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
        usaverba = negocioParametro.retornarUsaVerba();
        negocioCliente = new NegocioCliente(this.getApplicationContext());
        usaTroca = negocioParametro.getUsaTrocaProd();
        estoqueunificado = negocioParametro.retornarEstoqueUnificado();
        usadescmaxperm = negocioParametro.retornarUsaDescMaxPermitido();
        porta = negocioParametro.getPorta();
        isVendaManifesto = negocioParametro.getIsVendaManifesto();
        permiteVenderSemEstoque = negocioParametro
                .getPermiteVenderSemEstoque();
        // Packaging label used in box mode, required multiple and offer permission for the order's
        // payment plan.
        embalagemMaster = negocioProduto.retornaEmbalagemMaster(produto
                .getProdutoCodigo());
        qtmultiplo = negocioProduto.retornarQtMultiplo(produto
                .getProdutoCodigo());
        planovalidoferta = negocioProduto.retornaPlanoValidoOferta(pedido
                .getPedidoCondPagto().getPlanoPagtoCodPlPag());
        apresentaST = negocioParametro.apresentaST();
        casasDecimaisEstoque = negocioParametro.retornoarCasasDecimaisEstoque();
        trocaPrecoPolDesc = negocioParametro.retornarTrocaPrecoPolDesc();
        descmisto = negocioParametro.retornarDescMisto();
        exibirBtnPMinimo = negocioParametro.retornarPMinimo();
        oldgerarsaldoflex = null;
        gerouVerba = null;
        ignoraPerDescItem = false;
        // Any pricing mode other than "N" turns ST display off.
        String embst = negocioParametro.getPrecificacao();
        if (!embst.equals("N"))
            apresentaST = "N";
        // With ST on, the branch's tax calculation type wins, and the general parameter is used
        // only when the branch value is empty or the text "null".
        if (apresentaST != null && apresentaST.equals("S")) {
            parametroFilial = negocioParametro
                    .retornarParametroFilial(pedido.getPedidoCodFilial());
            tpcalcST = parametroFilial.getFiliaisTpcalcst();
            if (tpcalcST == null || tpcalcST.equals("")
                    || tpcalcST.equals("null")) {
                tpcalcST = negocioParametro.retornarTPCalcST();
            }
        }

        // Stock is read from the main product when there is one
        Long codprodprinc = negocioProduto.retornarCodProdPrinc(
                produto.getProdutoCodigo(), "N");
        String codprodestoque = String.valueOf(produto.getProdutoCodigo());
        if (codprodprinc != null && codprodprinc != 0L) {
            codprodestoque = String.valueOf(codprodprinc);
        }

        // Stock source: unified stock, manifest stock for region packaging, or branch stock,
        // always keyed by the main product code chosen above.
        if (estoqueunificado != null && estoqueunificado.equals("S")) {
            estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
        } else {
            if (isVendaManifesto != null && isVendaManifesto.equals("S")
                    && embalagem.equals("ER")) {
                estoque = negocioProduto.retornaEstoqueEmbRegiaoManifesto(
                        codprodestoque, pedido.getPedidoCodFilial(),
                        String.valueOf(codbarrasel));
            } else {
                estoque = negocioProduto.retornaEstoque(codprodestoque,
                        pedido.getPedidoCodFilial());
            }
        }

        // Loads the price row for the packaging mode and, when the plan allows offers, the offer
        // row; tax rates are loaded only for plain packaging with ST type "2".
        if (embalagem.equalsIgnoreCase("N")) {
            preco = negocioProduto.retornaPrecosRegiaoProduto(
                    String.valueOf(pedido.getPedidoCliente()
                            .getClienteNumRegiao()),
                    String.valueOf(produto.getProdutoCodigo()),
                    produto.getCodfilial());
            if (planovalidoferta == null || planovalidoferta.equals("S")) {
                precooOferta = negocioProduto.retornaPrecosOfertaCod(
                        produto.getProdutoCodigo(), pedido.getPedidoCliente()
                                .getClienteNumRegiao(),
                        pedido.getPedidoCodFilial()
                );
            }
            if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
            }
        } else {
            if (embalagem.equalsIgnoreCase("ER")) {
                precoEmb = negocioProduto.retornaPrecosRegiaoProduto(
                        String.valueOf(pedido.getPedidoCliente()
                                .getClienteNumRegiao()),
                        String.valueOf(produto.getProdutoCodigo()),
                        produto.getCodfilial(), embselecionada, codbarrasel);
                if (planovalidoferta == null || planovalidoferta.equals("S")) {
                    precooOferta = negocioProduto
                            .retornaPrecosOfertaEmbalagem(
                                    Long.valueOf(String.valueOf(produto
                                            .getProdutoCodigo())),
                                    pedido.getPedidoCliente().getClienteNumRegiao(),
                                    pedido.getPedidoCodFilial(),
                                    codbarrasel.toString()
                            );
                }
            }
        }
        // Customer's offer history for this product and barcode; null when the customer never
        // bought it at the offer price.
        clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(produto.getProdutoCodigo()), codbarrasel.toString());

        // Discount parameter; a null value counts as "S".
        String permite = negocioParametro.retornaAplicaDesc();

        perDescItem = negocioParametro.getPerdescItem();
        permiteDescItem = negocioParametro.getPermiteDescItem();

        if (permite == null) {
            permite = "S";
        }

        // With discounts on, the first match wins: a usable offer, then a discount policy, then
        // the customer percent (or quantity bands under descmisto), then quantity bands, the
        // seller percent, or the plain minimum.
        if (permite.equalsIgnoreCase("S")) {
            if (precooOferta != null && precooOferta.getPrecooferta() != 0.0) {
                // New line for a customer with offer history: the offer applies only while units
                // remain and the offer window starts and ends no earlier than the customer's
                // recorded window.
                if (clienteOferta != null && itemDoPedido == null) {
                    if (precooOferta.getQtmaxvenda() > clienteOferta.getQtvend()) {
                        Date dtInipoferta = Utils.formata(precooOferta
                                .getDtinioferta());
                        Date dtFimpoferta = Utils.formata(precooOferta
                                .getDtvalidadeoferta());
                        Date dtIniclioferta = Utils.formata(clienteOferta
                                .getDtini());
                        Date dtFimclioferta = Utils.formata(clienteOferta
                                .getDtfim());

                        if (((dtFimpoferta.equals(dtFimclioferta) || dtFimpoferta
                                .after(dtFimclioferta)) && (dtInipoferta
                                .equals(dtIniclioferta) || dtInipoferta
                                .after(dtIniclioferta)))) {
                            vale = true;
                            // Remaining offer units. With maximum 50 and 30 already sold, 20 can
                            // still be sold at the offer price.
                            qtdoferta = Double.parseDouble(String
                                    .valueOf(precooOferta.getQtmaxvenda()))
                                    - clienteOferta.getQtvend();
                        }
                    } else {
                        // The customer has bought the whole offer quantity, so the offer is
                        // dropped and the other discount paths are tried.
                        precooOferta = null;
                        Utils.showToast(
                                this,
                                "Preço de oferta já foi negociado até a quantidade máxima para este cliente");
                    }
                } else {
                    // Editing: a saved price above the offer price means the old line was not at
                    // the offer price, so only maximum minus sold remains. Otherwise the line's
                    // own quantity is added back: 50 − 30 + 10 = 30.
                    if (itemDoPedido != null) {
                        if (itemDoPedido.getPedidoItemPTabela() > precooOferta
                                .getPrecooferta()) {
                            qtdoferta = Double
                                    .parseDouble(String.valueOf(precooOferta
                                            .getQtmaxvenda()
                                            - (clienteOferta != null ? clienteOferta
                                            .getQtvend() : 0)));
                        } else {
                            qtdoferta = Double.parseDouble(String
                                    .valueOf((precooOferta.getQtmaxvenda() - (clienteOferta != null ? clienteOferta
                                            .getQtvend() : 0))
                                            + itemDoPedido.getPedidoItemQtd()));
                        }
                    } else {
                        // No customer history and a new line: the full offer maximum is available.
                        qtdoferta = Double.parseDouble(String
                                .valueOf(precooOferta
                                        .getQtmaxvenda()));
                    }
                    vale = true;
                }


                if (vale) {
                    tipodesconto = "oferta";
                } else {
                    // The offer was not usable, so the discount policy for product, region and
                    // customer is tried next.
                    politicaDesconto = negocioProduto.retornaPoliticaDesconto(
                            String.valueOf(produto.getProdutoCodigo()),
                            String.valueOf(pedido.getPedidoCliente()
                                    .getClienteNumRegiao()),
                            String.valueOf(pedido.getPedidoCliente()
                                    .getClienteCodigo()));
                    // A policy with both dates applies only when today falls within them
                    // inclusive. Outside them the policy is dropped and no other mode is chosen
                    // here.
                    if (politicaDesconto != null && politicaDesconto.getPoliticaDescontoPerDesc() > 0.0) {
                        if (politicaDesconto.getPoliticaDescontoDtIni() != null && politicaDesconto.getPoliticaDescontoDtFim() != null) {
                            Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                            Date dtIni = Utils.formata(politicaDesconto.getPoliticaDescontoDtIni());
                            Date dtFim = Utils.formata(politicaDesconto.getPoliticaDescontoDtFim());
                            if (!((dtHJ.after(dtIni) || dtHJ.equals(dtIni)) && (dtHJ.before(dtFim) || dtHJ.equals(dtFim)))) {
                                politicaDesconto = null;
                            } else {
                                trava = true;
                                tipodesconto = "politicadesconto";
                            }
                        } else {
                            trava = true;
                            tipodesconto = "politicadesconto";
                        }
                    } else {
                        // No policy: the customer's own discount percent, if any, comes next.
                        perdescliente = pedido.getPedidoCliente()
                                .getClienteDesconto();
                        if (perdescliente > 0.0) {
                            if (descmisto != null && descmisto.equals("S")) {
                                historicoCliente = negocioCliente
                                        .retornaHistoricoItemCliente(
                                                String.valueOf(produto.getProdutoCodigo()),
                                                String.valueOf(pedido.getPedidoCliente()
                                                        .getClienteCodigo()));
                                ldescontoQuantidade = negocioProduto
                                        .retornaDescontoQuantidade(
                                                String.valueOf(produto
                                                        .getProdutoCodigo()),
                                                pedido.getPedidoCodFilial(),
                                                String.valueOf(pedido.getPedidoCliente()
                                                        .getClienteNumRegiao()));
                                if (ldescontoQuantidade.size() > 0) {
                                    trava = true;
                                    tipodesconto = "descontoquantidade";

                                }
                            } else {
                                trava = true;
                                tipodesconto = "perdescliente";
                                // Raises the per-item cap to the customer percent, so a 12%
                                // customer discount is not clipped by a 10% item cap.
                                if (perdescliente > perDescItem) {
                                    perDescItem = pedido
                                            .getPedidoCliente().getClienteDesconto();
                                }
                            }
                        } else {
                            // Neither policy nor customer percent: quantity bands win, then the
                            // seller percent, and otherwise only the plain minimum price rule
                            // applies.
                            perdescvend = negocioParametro.getPerdescVend();
                            historicoCliente = negocioCliente
                                    .retornaHistoricoItemCliente(
                                            String.valueOf(produto
                                                    .getProdutoCodigo()),
                                            String.valueOf(pedido
                                                    .getPedidoCliente().getClienteCodigo()));

                            ldescontoQuantidade = negocioProduto
                                    .retornaDescontoQuantidade(String
                                                    .valueOf(produto.getProdutoCodigo()),
                                            pedido.getPedidoCodFilial(),
                                            String.valueOf(pedido.getPedidoCliente()
                                                    .getClienteNumRegiao()));

                            if (ldescontoQuantidade.size() > 0) {
                                trava = true;
                                tipodesconto = "descontoquantidade";
                            } else if (perdescvend > 0.0) {
                                tipodesconto = "perdescvend";
                            } else {
                                tipodesconto = "precooferta_minimo";
                            }
                        }
                    }
                }
            } else {
                // No offer row: the same policy, customer percent and quantity chain as above,
                // without the offer step.
                politicaDesconto = negocioProduto.retornaPoliticaDesconto(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                if (politicaDesconto != null && politicaDesconto.getPoliticaDescontoPerDesc() > 0.0) {
                    if (politicaDesconto.getPoliticaDescontoDtIni() != null && politicaDesconto.getPoliticaDescontoDtFim() != null) {
                        Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                        Date dtIni = Utils.formata(politicaDesconto.getPoliticaDescontoDtIni());
                        Date dtFim = Utils.formata(politicaDesconto.getPoliticaDescontoDtFim());
                        if (!((dtHJ.after(dtIni) || dtHJ.equals(dtIni)) && (dtHJ.before(dtFim) || dtHJ.equals(dtFim)))) {
                            politicaDesconto = null;
                        } else {
                            trava = true;
                            tipodesconto = "politicadesconto";
                        }
                    } else {
                        trava = true;
                        tipodesconto = "politicadesconto";
                    }
                } else {
                    perdescliente = pedido.getPedidoCliente().getClienteDesconto();
                    if (perdescliente > 0.0) {
                        if (descmisto != null && descmisto.equals("S")) {
                            historicoCliente = negocioCliente.retornaHistoricoItemCliente(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                            ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), pedido.getPedidoCodFilial(), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
                            if (ldescontoQuantidade.size() > 0) {
                                trava = true;
                                tipodesconto = "descontoquantidade";
                            }
                        } else {
                            trava = true;
                            tipodesconto = "perdescliente";
                            if (perdescliente > perDescItem) {
                                perDescItem = pedido.getPedidoCliente().getClienteDesconto();
                            }
                        }
                    } else {
                        perdescvend = negocioParametro.getPerdescVend();
                        historicoCliente = negocioCliente.retornaHistoricoItemCliente(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                        ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), pedido.getPedidoCodFilial(), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
                        if (ldescontoQuantidade.size() > 0) {
                            trava = true;
                            tipodesconto = "descontoquantidade";
                        } else if (perdescvend > 0.0) {
                            tipodesconto = "perdescvend";
                        } else {
                            tipodesconto = "precooferta_minimo";
                        }
                    }
                }
            }
        } else {
            // Discounts off: the mode is "aplicadesc", which locks the price, unless a usable
            // offer or quantity bands exist. Any exception here keeps whatever mode was set so
            // far.
            tipodesconto = "aplicadesc";
            try {
                if (precooOferta != null && precooOferta.getPrecooferta() != 0.0) {
                    if (clienteOferta != null && itemDoPedido == null) {
                        if (precooOferta.getQtmaxvenda() > clienteOferta.getQtvend()) {
                            Date dtInipoferta = Utils.formata(precooOferta
                                    .getDtinioferta());
                            Date dtFimpoferta = Utils.formata(precooOferta
                                    .getDtvalidadeoferta());
                            Date dtIniclioferta = Utils.formata(clienteOferta
                                    .getDtini());
                            Date dtFimclioferta = Utils.formata(clienteOferta
                                    .getDtfim());
                            if (((dtFimpoferta.equals(dtFimclioferta) || dtFimpoferta
                                    .after(dtFimclioferta)) && (dtInipoferta
                                    .equals(dtIniclioferta) || dtInipoferta
                                    .after(dtIniclioferta)))) {
                                vale = true;
                                qtdoferta = Double.parseDouble(String
                                        .valueOf(precooOferta.getQtmaxvenda()))
                                        - clienteOferta.getQtvend();
                            }
                        } else {
                            precooOferta = null;
                            Utils.showToast(
                                    this,
                                    "Preço de oferta já foi negociado até a quantidade máxima para este cliente");
                        }
                    } else {
                        if (itemDoPedido != null) {
                            if (itemDoPedido.getPedidoItemPTabela() > precooOferta
                                    .getPrecooferta()) {
                                qtdoferta = Double
                                        .parseDouble(String.valueOf(precooOferta
                                                .getQtmaxvenda()
                                                - (clienteOferta != null ? clienteOferta
                                                .getQtvend() : 0)));
                            } else {
                                qtdoferta = Double.parseDouble(String
                                        .valueOf((precooOferta.getQtmaxvenda() - (clienteOferta != null ? clienteOferta
                                                .getQtvend() : 0))
                                                + itemDoPedido.getPedidoItemQtd()));
                            }
                        } else {
                            qtdoferta = Double.parseDouble(String
                                    .valueOf(precooOferta
                                            .getQtmaxvenda()));
                        }
                        vale = true;
                    }


                    if (vale) {
                        tipodesconto = "oferta";
                    } else {
                        tipodesconto = "aplicadesc";
                    }
                } else {
                    perdescvend = negocioParametro.getPerdescVend();
                    historicoCliente = negocioCliente
                            .retornaHistoricoItemCliente(
                                    String.valueOf(produto.getProdutoCodigo()),
                                    String.valueOf(pedido.getPedidoCliente()
                                            .getClienteCodigo()));

                    ldescontoQuantidade = negocioProduto
                            .retornaDescontoQuantidade(
                                    String.valueOf(produto.getProdutoCodigo()),
                                    pedido.getPedidoCodFilial(),
                                    String.valueOf(pedido.getPedidoCliente()
                                            .getClienteNumRegiao()));

                    if (ldescontoQuantidade.size() > 0) {
                        trava = true;
                        tipodesconto = "descontoquantidade";
                    } else {
                        tipodesconto = "aplicadesc";
                    }
                }
            } catch (Exception e) {

            }
        }

        // carregaWatchers must run before init, which attaches the watchers, and init must run
        // before populaDadosProduto, which fills the widgets that init looks up.
        carregaWatchers();
        init();
        populaDadosProduto();
        setImgProduto();

        // Price used to seed the exchange dialog; an empty price field counts as 0.0.
        String valtrocastr = etValor.getText().toString();
        if (valtrocastr == null || valtrocastr.equals("")) {
            valtrocastr = "0.0";
        }
        double valtroca = Utils.converterDoubleDoisDecimais(Double.valueOf(valtrocastr));

        // Captures the current values of these fields for the exchange dialog built below.
        String txtMofados = this.txtMofados;
        String txtVencidos = this.txtVencidos;
        Pedido pedido = this.pedido;
        Produto produtoTroca = this.produtoTroca;
        String embalagem = this.embalagem;
        String embselecionada = this.embselecionada;
        Long codbarrasel = this.codbarrasel;
        HistoricoCliente historicoCliente = this.historicoCliente;
        String trocaPrecoPolDesc = this.trocaPrecoPolDesc;

        // When editing, the exchange dialog gets the saved line price instead of the price field.
        if (itemDoPedido != null)
            valtroca = itemDoPedido.getPedidoItemPTabela();

        diTroca = new DialogTrocaProduto(this, txtMofados, txtVencidos, pedido, produtoTroca, embalagem, embselecionada,
                codbarrasel, historicoCliente, trocaPrecoPolDesc, valtroca, txtAvarias);


        // The title tells the rep when fractional quantities are accepted.
        if (produto.getAceitavendafrac().equalsIgnoreCase("S"))
            setTitle("Negociação item - ACEITA VENDA FRACIONADA");
        else
            setTitle("Negociação item");
        //BTN MAIS OU BOTÃO DE MAIS OPÇÕES
        Button btmore = (Button) findViewById(R.insercao.btnmoreinsercao);
        // Extra button that opens the same option menu as the device menu key.
        btmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsercaoActivity.this.openOptionsMenu();
            }
        });

    }

	/**
	 * Builds the three text watchers. Each onTextChanged runs synchronously inside any setText on
	 * its field, so writes from these watchers can re-enter the others.
	 */
	private void carregaWatchers() {

		//QUANTIDADE
		textWatcherQuantidade = new TextWatcher() {

			// Re-prices on every quantity change according to tipodesconto, and mirrors the unit
			// count while in box mode.
			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Any exception in here is swallowed, leaving the fields as they were at that
				// point.
				try{
					String qtDigitadaStr = etQtd.getText().toString();
					double qtDigitada = 0.0;
					if(qtDigitadaStr != null){
						// An unparsable quantity zeroes the total and leaves qtDigitada at 0, so
						// the rest of the watcher is skipped.
						try{
							qtDigitada = Double.parseDouble(qtDigitadaStr);
						} catch(Exception e){
							etTotal.setText("0.0");
							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}
						}
					}

					if(qtDigitada > 0.0){
						
						double qt;
						
						// Products that do not accept fractional sales use the integer part: 2.7
						// is priced as 2.
						if (produto.getAceitavendafrac().equalsIgnoreCase("S")) {
							
							qt = Double.parseDouble(etQtd.getText().toString());
							
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							
							if(caixa){
								// Mirrors boxes into units: 3 boxes with 12 units each show 36.
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
							
						} else {
						
							qt = Double.valueOf(etQtd.getText().toString()).intValue();
						
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							
							if(caixa){
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
						}

						// Quantity discount: finds the first band containing qt, applies its
						// percent, and lowers precoMin to the discounted price.
						if (tipodesconto.equals("descontoquantidade")) {

							descontoQuantidade = null;
							for(DescontoQuantidade d: ldescontoQuantidade){
								if((qt <= d.getQtdefim()) && (qt >= d.getQtdeinicio())){
									descontoQuantidade = d;
									break;
								}
							}

							if(descontoQuantidade != null){

								//SALVA O PRECO MIN ANTES DE APLICAR O DESCONTO QUANTIDADE
								precoMinAux = precoMin;

								//CASO A POLITICA PERMITIR, MANTEM CAMPO VALOR HABILITADO
								String permiteAlterarDescontoqtde = parametro.getAlterarPrecDescQtd();
								// Band price: table 20.00 with a 5% band gives 19.00.
								double desconto = descontoQuantidade.getPerdesc();

								etDesconto.setText(String.valueOf(desconto));
								double valor = valorTabela - (valorTabela * desconto / 100);

								if(! caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
								} else {
									if(caixa) {
										valor = Utils.converterDoubleDoisDecimais(valor);
										etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
									}
								}

								// The total multiplies by units per box in box mode: 19.00 × 12 ×
								// 2 boxes = 456.00.
								Double valorAtual = Double.parseDouble(etValor.getText().toString());

								precoMin = Utils.converterDoubleDoisDecimais(valorTabela - (valorTabela * desconto / 100)); 

								if(caixa) {
									valorAtual = valorAtual * produto.getProdutoQtdEmb();
								}

								valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

								double total = qt * valorAtual;

								etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

								if(apresentaST != null 
										&& apresentaST.equals("S")
										&& tpcalcST != null
										&& tpcalcST.equals("2")){
									calcularImpostos();
								}
								// While a band applies, only the minimum price button stays
								// visible, labelled with the band price (times the box size in box
								// mode).
								btnprctab.setVisibility(View.GONE);
								if(! caixa) {
									btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
								} else {
									if(caixa) {
										btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
									}
								}
								btPrecoMax.setVisibility(View.GONE);
								btPrecoOferta.setVisibility(View.GONE);

								// Unless the band parameter allows it, the price and discount
								// fields are locked to the band.
								if((permiteAlterarDescontoqtde == null || permiteAlterarDescontoqtde.equals("N"))){
									btnmenosp.setVisibility(View.GONE);
									btnmaisp.setVisibility(View.GONE);
									btnmenosd.setVisibility(View.GONE);
									btnmaisd.setVisibility(View.GONE);
									etValor.setEnabled(false);
									etDesconto.setEnabled(false);
								}

								// Shows the toast and refreshes the verba controls only on the
								// first application.
								if (!jaaplicoudescqt) {
									Utils.showToast(InsercaoActivity.this, "Desconto quantidade aplicado. " +
											"Desc: "+ desconto +" %");
									jaaplicoudescqt = true;
									usoudescqt = "S";
									camposVerbaFlex();
								}

							} else{

								// No band contains the quantity: precoMin returns to the saved
								// value, and price and discount go back to table price and 0.
								precoMin = precoMinAux;

								// Shows the "removed" toast only when a band had been applied
								// before.
								if (jaaplicoudescqt) {
									Utils.showToast(InsercaoActivity.this, "Desconto quantidade retirado.");
									jaaplicoudescqt = false;
									usoudescqt = "N";
									camposVerbaFlex();
								}
								if(! caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
								} else {
									if(caixa) {
										etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
									}
								}
								etDesconto.setText("0.0");

								double valor = Double.parseDouble(etValor.getText().toString());

								if(caixa) {
									valor = valor * produto.getProdutoQtdEmb(); 
								}

								valor = Utils.converterDoubleDoisDecimais(valor);

								double total = qt * valor;

								etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

								if(apresentaST != null 
										&& apresentaST.equals("S")
										&& tpcalcST != null
										&& tpcalcST.equals("2")){
									calcularImpostos();
								}

								btnprctab.setVisibility(View.VISIBLE);

								// Restores the price shortcut buttons that a band hid, each under
								// its usual condition.
								if(exibirBtnPMinimo != null && exibirBtnPMinimo.equals("S")){
									btPrecoMin.setVisibility(View.VISIBLE);
								} else{
									btPrecoMin.setVisibility(View.GONE);
								}
								if(! caixa) {
									btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
								} else {
									if(caixa) {
										btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
									}
								}
								if(precoOferta > 0.0){
									btPrecoOferta.setVisibility(View.VISIBLE);
								}
								if ((precoMax >= valorTabela) && (usadescmaxperm != null && usadescmaxperm.equals("S"))) {
									btPrecoMax.setVisibility(View.VISIBLE);
								}
								btnmenosp.setVisibility(View.VISIBLE);
								btnmaisp.setVisibility(View.VISIBLE);
								btnmenosd.setVisibility(View.VISIBLE);
								btnmaisd.setVisibility(View.VISIBLE);
								etValor.setEnabled(true);
								etDesconto.setEnabled(true);
							}
						} else if(tipodesconto.equals("oferta")){

							//CASO QTD DIGITADA SEJA MAIOR QUE A QTD DA OFERTA, MANDA MENSAGEM DE AVISO
							if(qtdoferta != 0){
								// Quantities above the remaining offer units are cut back: typing
								// 25 with 20 remaining writes 20, and that setText re-runs this
								// watcher with 20.
								if(qt > qtdoferta){
									Utils.showToast(InsercaoActivity.this, "Quantidade não permitida! Máxima: "+ qtdoferta);
									qt = qtdoferta;
									etQtd.setText(String.valueOf(qtdoferta));
									if (caixa) {
										etQtdCx.setText(String.valueOf(qtdoferta * produto.getProdutoQtdEmb()));
									}
								}
							}

							// Offer price stays as shown; only the total is recomputed.
							double valor = Double.parseDouble(etValor.getText().toString());


							if(caixa) {
								valor = valor * produto.getProdutoQtdEmb();
							}

							valor = Utils.converterDoubleDoisDecimais(valor);

							double total = qt * valor;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}

						} else if(tipodesconto.equals("politicadesconto")){

							// Policy mode: each quantity change resets price and discount to the
							// policy percent and shows the toast again.
							double desconto = politicaDesconto.getPoliticaDescontoPerDesc();

							etDesconto.setText(String.valueOf(desconto));
							double valor = valorTabela - (valorTabela * desconto / 100);

							if(! caixa) {
								etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
							} else {
								if(caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
								}
							}

							Double valorAtual = Double.parseDouble(etValor.getText().toString());

							if(caixa) {
								valorAtual = valorAtual * produto.getProdutoQtdEmb();
							}

							valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

							double total = qt * valorAtual;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}

							Utils.showToast(InsercaoActivity.this, "Política de desconto aplicada!");
						} else {

							// Other modes keep the typed price and only recompute the total.
							double valor = Double.parseDouble(etValor.getText().toString());

							if(caixa) {
								valor = valor * produto.getProdutoQtdEmb();
							}

							valor = Utils.converterDoubleDoisDecimais(valor);

							double total = qt * valor;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}
						}
					}

				} catch(Exception e){
				}
			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};

		//VALOR
		textWatcherValor = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Acts only when the user is typing in the price field, so prices written by code
				// do not overwrite the discount.
				if (etValor.hasFocus()) {
					try {

						double valor = Double.parseDouble(etValor.getText().toString());
						
						double qt = Double.parseDouble(etQtd.getText().toString());

						// In box mode the total uses the price of a box: 1.50 × 12 × 3 = 54.00.
						Double vlaux = valor;
						if(caixa) {
							vlaux = vlaux * produto.getProdutoQtdEmb(); 
						}

						double total = qt * vlaux;

						etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

						if(apresentaST != null 
								&& apresentaST.equals("S")
								&& tpcalcST != null
								&& tpcalcST.equals("2")){
							calcularImpostos();
						}

						// Implied discount: table 20.00 and price 18.00 give 100 − 1800/20 = 10.
						double desconto = 0.0;
						if(! caixa) {
							desconto = 100 - (100 * valor / valorTabela);
						} else {
							if(caixa) {
								desconto = 100 - (100 * valor / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));

						double valorPunit = Double.parseDouble(etValor.getText().toString());

						// Refreshes the unit price label in the same way as populaDadosProduto.
						if(embalagem.equalsIgnoreCase("N")){
							if (produto.getProdutoQtdEmb() > 0) {
								if(usaConversaoEmb.equalsIgnoreCase("S")) {
									if(! caixa) {
										tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
									} else {
										if(caixa) {
											tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb() * valorPunit));
										}
									}
								} else {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								}
							} else {
								tvPrecoUnit.setText("P. Unit.: 0.0");
							}
						} else if(embalagem.equalsIgnoreCase("ER")){

							if (precoEmb.getQtunit() > 0) {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit/ precoEmb.getQtunit())));
							} else {
								tvPrecoUnit.setText("P. Unit.: 0.0");
							}
						}
						
						embalagemFV();
						
					} catch (Exception e) {
						etTotal.setText("");
						etDesconto.setText("");
						tvPrecoUnit.setText("P. Unit.: 0.0");
						if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
							calcularImpostos();
						}
					}
				}

			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};

		//DESCONTO
		textWatcherDesconto = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Rewrites -0.0 as 0.0, which re-enters this watcher once with the clean text.
				if(etDesconto.getText().toString().equals("-0.0")){
					etDesconto.setText("0.0");
				}

				// Applies the discount rules only while the user is typing in the discount field.
				if (etDesconto.hasFocus()) {
					descontoChange();
				}
			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};
	}
	
	/**
	 * First-band lookup like the one in the quantity watcher, used when the dialog of
	 * confirmacaoAtualizacao reapplies quantity discounts; it overwrites descontoQuantidade as a
	 * side effect.
	 */
	private boolean verificaDesconto(double qt){

		descontoQuantidade = null;
		for(DescontoQuantidade d: ldescontoQuantidade){
			if((qt <= d.getQtdefim()) && (qt >= d.getQtdeinicio())){
				descontoQuantidade = d;
				break;
			}
		}
		
		if(descontoQuantidade != null){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Looks for <codigo>.png first, then .jpg, under evbera/imagens on external storage. It falls
	 * back to the noimage drawable when neither exists or decoding throws.
	 */
	private void setImgProduto(){
		if (imgvproduto != null) {
			try {
				File file = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/"+ produto.getProdutoCodigo() +".png");
				File file2 = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/"+ produto.getProdutoCodigo()+ ".jpg");
				if(file.exists()){
					Bitmap mIcon1 = decodeFile(file);
					imgvproduto.setImageBitmap(mIcon1);
				} else if (file2.exists()){
					Bitmap mIcon1 = decodeFile(file2);
					imgvproduto.setImageBitmap(mIcon1);
				} else {
					Bitmap mIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
					imgvproduto.setImageBitmap(mIcon2);
				}
			} catch (Exception e) {
				Bitmap mIcon2 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.noimage);
				imgvproduto.setImageBitmap(mIcon2);
	
			}
		}
	}

	/**
	 * Decodes in two passes: bounds only, then with a power-of-two inSampleSize that brings the
	 * longer side to at most 600 px. A 2000 px image gives log(0.3)/log(0.5) ≈ 1.74, rounded up to
	 * 2, so scale 4 and 500 px.
	 */
	private Bitmap decodeFile(File f) throws IOException {

		int IMAGE_MAX_SIZE = 600;

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		o.inJustDecodeBounds = true;

		FileInputStream fis = new FileInputStream(f);
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		int scale = 1;
		// Images of 600 px or less on both sides are decoded at full size.
		if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
			scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / 
					(double) Math.max(o.outHeight, o.outWidth)) / 
					Math.log(0.5)));
		}

		//Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		fis = new FileInputStream(f);
		Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
		fis.close();

		return b;
	}

	// Picks the price column matching the payment plan's price number
	private double retornaPrecoTabela(){
		double precoPreco;
		// Plan numbers 0 and 1 both map to the first price. Any other value yields 0, which
		// populaDadosProduto treats as a zero price and closes the screen.
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		case 0: precoPreco = preco.getPrecoPreco();
			break;
		case 1: precoPreco = preco.getPrecoPreco();
			break;
		case 2: precoPreco = preco.getPrecoPreco2();
			break;
		case 3: precoPreco = preco.getPrecoPreco3();
			break;
		case 4: precoPreco = preco.getPrecoPreco4();
			break;
		case 5: precoPreco = preco.getPrecoPreco5();
			break;
		case 6: precoPreco = preco.getPrecoPreco6();
			break;
		case 7: precoPreco = preco.getPrecoPreco7();
			break;
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}

	/**
	 * Same column choice as retornaPrecoTabela, read from the regional packaging row.
	 */
	private double retornaPrecoTabelaEmb(){
		double precoPreco;
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		case 0: precoPreco = precoEmb.getPrecoPreco();
			break;
		case 1: precoPreco = precoEmb.getPrecoPreco();
			break;
		case 2: precoPreco = precoEmb.getPrecoPreco2();
			break;
		case 3: precoPreco = precoEmb.getPrecoPreco3();
			break;
		case 4: precoPreco = precoEmb.getPrecoPreco4();
			break;
		case 5: precoPreco = precoEmb.getPrecoPreco5();
			break;
		case 6: precoPreco = precoEmb.getPrecoPreco6();
			break;
		case 7: precoPreco = precoEmb.getPrecoPreco7();
			break;
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}
	
	/**
	 * Same column choice as retornaPrecoTabela, read from precoE.
	 */
	private double retornaPrecoTabelaE(){
		double precoPreco;
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		case 0: precoPreco = precoE.getPrecoPreco();
			break;
		case 1: precoPreco = precoE.getPrecoPreco();
			break;
		case 2: precoPreco = precoE.getPrecoPreco2();
			break;
		case 3: precoPreco = precoE.getPrecoPreco3();
			break;
		case 4: precoPreco = precoE.getPrecoPreco4();
			break;
		case 5: precoPreco = precoE.getPrecoPreco5();
			break;
		case 6: precoPreco = precoE.getPrecoPreco6();
			break;
		case 7: precoPreco = precoE.getPrecoPreco7();
			break;
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}

    /**
     * Popula dados do produto selecionado em tela.
     */
    private void populaDadosProduto() {

    	// Fills the product header, stock label and prices, and sets the initial price, discount,
    	// minimum and maximum according to tipodesconto.
    	tvDescricao.setText(produto.getProdutoCodigo() + " - " + 
    			produto.getProdutoDescricao());
    	// When the reserve applies, the shown stock is physical minus qtaux: 100 − 30 = 70 units,
    	// or 70/12 ≈ 5.83 boxes in box mode, rounded to casasDecimaisEstoque places.
    	if ((isVendaManifesto != null && isVendaManifesto.equals("S") 
    			|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))){
    		//SUBTRAI DO ESTOQUE A QUANTIDADE AUXILIAR (QTAUX)
    		double estvenda =(estoque.getEstoqueQTD()-estoque.getQtaux() );
    		
    		//REALIZA CONVERSÃO DE UNIDADE PARA O ESTOQUE ANALISANDO O PARAMETRO
    		if (embalagem.equalsIgnoreCase("ER")){
    			// Region packaging shows stock in packages: 70 units in packages of 6 show 11.67.
    			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/precoEmb.getQtunit())), casasDecimaisEstoque);
    		} else {
    			if(usaConversaoEmb.equalsIgnoreCase("S")){
    				if(caixa)
    					estvenda = estvenda/produto.getProdutoQtdEmb();
    				estvenda = Utils.arredondarCasas(String.valueOf(estvenda), casasDecimaisEstoque);
    			}else{
    				Integer qtunitprod = 1;
    				if(qtunitprod==null || qtunitprod ==0 )
    					qtunitprod = 1;
        			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/qtunitprod)), casasDecimaisEstoque);
    			}
    		}

    		tvEstoque.setText("Est.: " +
    				Utils.converterDoubleDecimais(String.valueOf(estvenda),casasDecimaisEstoque));
    	}else{
    		// Without a reserve the physical quantity is shown, with the same conversions.
    		Double estvenda =(estoque.getEstoqueQTD() );

    		//REALIZA CONVERSÃO DE UNIDADE PARA O ESTOQUE ANALISANDO O PARAMETRO
    		if (embalagem.equalsIgnoreCase("ER")){
    			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/precoEmb.getQtunit())), casasDecimaisEstoque);
    		} else {
    			if(usaConversaoEmb.equalsIgnoreCase("S")){
    				if(caixa)
    					estvenda = estvenda/produto.getProdutoQtdEmb();
    				estvenda = Utils.arredondarCasas(String.valueOf(estvenda), casasDecimaisEstoque);
    			}else{
    				Integer qtunitprod = 1;
    				if(qtunitprod==null || qtunitprod ==0 )
    					qtunitprod = 1;
        			estvenda = Utils.arredondarCasas(String.valueOf((estvenda/qtunitprod)), casasDecimaisEstoque);
    			}
    		}

    		tvEstoque.setText("Est.: " +
    				Utils.converterDoubleDecimais(String.valueOf(estvenda),casasDecimaisEstoque));
    	}
    	
    	//BUSCA O PRECO COM BASE NA EMBALAGEM SELECIONADA
    	if(embalagem.equalsIgnoreCase("N")){
    		// The table price comes from the product row for "N" and from the packaging row for
    		// "ER".
    		tvCodBarra.setText("Cd. Bar.: "+produto.getProdutoCodBarra());
    		valorTabela = retornaPrecoTabela();
    		tvEmbalagem.setText("Emb.: " + produto.getProdutoEmbalagem());
    		tvQtdEmbalagem.setText("Qt. Master.: " + String.valueOf(produto.getProdutoQtUnitCX()));
    	} else if(embalagem.equalsIgnoreCase("ER")){
    		tvCodBarra.setText("Cd. Bar.: "+precoEmb.getCodBarra());
    		valorTabela = retornaPrecoTabelaEmb();
    		tvEmbalagem.setText("Emb.: " + precoEmb.getEmbalagem());
    		tvQtdEmbalagem.setText("Qt. Master.: " + precoEmb.getQtunit());
    	}

    	// A zero table price closes the screen, since every discount percent divides by it.
    	if (valorTabela == 0) {

    	 	Utils.showToast(this, "Preço do produto está zerado!");    
    	 	finish();
    	}
    	
    	else {
    		// Editing: restores branch, exchange data, quantity, price and discount from the saved
    		// line.
    		if (itemDoPedido != null){ // popula os dados para editar

    			Filiais fil = new Filiais();
    			fil.setFiliaisCodigo(codFilialItem);
    			// Selects the saved branch by looking up a Filiais that carries only its code.
    			spfilial.setSelection(listaFiliais.indexOf(fil));
    			
    			edicao = true;
    			/************** LOGICA PARA VERIFICAR SE USA TROCA ***************/
    			if(usaTroca != null 
    					&& !usaTroca.equals("null") 
    					&& !usaTroca.equals("")){
    				
    				if(usaTroca.equals("S")){
    					
    					String temtroca = negocioPedido.retornaTemTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto());
    					if(temtroca!=null && (!temtroca.equals("")) && temtroca.equals("S")){
    						
		    					itemDoPedido.setPedidoItemIsTroca(temtroca);
		    					itemDoPedido.setPedidoItemCodBarraProdTroca(negocioPedido.retornaCodbarratroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemProdutoTroca(negocioPedido.retornaCodProdTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemProdutoTrocaDescricao(negocioPedido.retornaDescricaoProdTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					itemDoPedido.setPedidoItemPTabelaTroca(negocioPedido.retornaPtabelaTroca(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto()));
		    					
		    					produtoTroca = negocioProduto.retornaProdutoCodigoTroca(itemDoPedido.getPedidoItemCodBarraProdTroca(),
		    							pedido.getPedidoCodFilial(), "N");
		    					if(produtoTroca == null){
		    						produtoTroca = produto;
		    						itemDoPedido.setPedidoItemIsTroca("N");
		    						
		        							txtMofados = String.valueOf(0.0);
		        	    					txtVencidos = String.valueOf(0.0);
		        	    					txtAvarias = String.valueOf(0.0);
		    					}else{
		    							txtMofados = String.valueOf(negocioPedido.retornaQtMofados(itemDoPedido.getPedidoItemNumero(), 
		    									Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    	    					txtVencidos = String.valueOf(negocioPedido.retornaQtVencidos(itemDoPedido.getPedidoItemNumero(), 
		    	    							Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    	    					txtAvarias = String.valueOf(negocioPedido.retornaQtAvarias(itemDoPedido.getPedidoItemNumero(), 
		    	    							Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		    					}
    					}else{
    						produtoTroca = produto;
    						itemDoPedido.setPedidoItemIsTroca("N");
        					txtMofados = String.valueOf(0.0);
        					txtVencidos = String.valueOf(0.0);
        					txtAvarias = String.valueOf(0.0);
    					}
    						
    				}else{
    					txtMofados = String.valueOf(0.0);
    					txtVencidos = String.valueOf(0.0);
    					txtAvarias = String.valueOf(0.0);
    				}
    			}else{
    				txtMofados = String.valueOf(0.0);
    				txtVencidos = String.valueOf(0.0);
    				txtAvarias = String.valueOf(0.0);
    			}
    			
    				// Shows the absolute saved quantity, cut to an integer for whole-unit
    				// products, and keeps it in qtantigo for the stock arithmetic in incluir.
    				if(produto.getAceitavendafrac().equalsIgnoreCase("S")){
						etQtd.setText(String.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())));    			
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if(caixa)
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				    	
						qtantigo = Math.abs(itemDoPedido.getPedidoItemQtd());
						
				    }else{
				   		etQtd.setText(String.valueOf(Double.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())).intValue()));
				   		Double qtcx = Double.valueOf(etQtd.getText().toString());
			    		if(caixa)
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				   		
			    		qtantigo = Double.valueOf(Math.abs(itemDoPedido.getPedidoItemQtd())).intValue();
				    }	
    				
    			 // The edit price is rebuilt from the current table price and the saved discount
    			 // percent, not from the saved price: table 20.00 with 10% shows 18.00.
    			 double valor =0;
    			    	
    			valor = valorTabela;
    			
    			valor = Math.abs(valor-((valor*itemDoPedido.getPedidoItemPerCom())/100));
    			
    			vlantigo = itemDoPedido.getPedidoItemPTabela();
				
    			if(!caixa){
    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
    			}else if(caixa){
    				valor = Utils.converterDoubleDoisDecimais(valor);
    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
    			}
    			        	
    			Double valorAtual=0.0;
    			if(caixa){
					valorAtual = Double.parseDouble(etValor.getText().toString()) * produto.getProdutoQtdEmb();
				}else{
					valorAtual = Double.parseDouble(etValor.getText().toString());
				}
				valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
    				// Total uses the saved signed quantity.
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemQtd()
    						*valorAtual)));
    			if(apresentaST!=null && apresentaST.equals("S")){
    				if(tpcalcST!=null && tpcalcST.equals("2"))
    					calcularImpostos();
    			}
    			etDesconto.setText(String.valueOf(itemDoPedido.getPedidoItemPerCom()));
    			
    			// Order type 8 restores the exchange type saved in OBS.
    			if(pedido.getPedidoTp() == 8){
    				sptptroca.setSelection(positionTroca(itemDoPedido.getOBS()), true);
    			}

    		}else{

    			// New line: no exchange product yet, quantity 1 and no remove button.
    			produtoTroca = produto;
    			
    			btnremover.setVisibility(View.GONE);
    			etQtd.setText("1.0");
    			Double qtcx = Double.valueOf(etQtd.getText().toString());
	    		if(caixa)
					etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
	    		
    			// Without policy or offer the line starts at table price with no discount.
    			if(politicaDesconto == null && precooOferta == null){//apresentar o preco de tabela
    				
    				etDesconto.setText("0.0");
    					
    					if(!caixa){
    						etValor.setText(String.valueOf(valorTabela));
    					} else if(caixa){
    						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
    					}
    				
				    	Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
    			}
    		}

    		// preço mínimo de acordo com a política do cliente
    		if(embalagem.equalsIgnoreCase("N")){
    			// Minimum price for plain packaging: the larger of the seller percent and the row
    			// percent wins. Table 20.00, seller 10% and row 5% give 18.00.
    			if(perdescvend>0 && perdescvend > preco.getPrecoPerdesc()){
    				// desconto do vendedor
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perdescvend/100) * valorTabela));
	    			precoMinAux = precoMin;
	    		} else{
	    			// desconto do preço
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((preco.getPrecoPerdesc()/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			// A usable offer makes the offer price both the minimum and the starting price,
    			// and shows the table price and offer validity.
    			if(precooOferta!=null && vale){
    					Utils.showToast(this, "Preço de oferta aplicado ao preço mínimo");
    					infprecotabela.setVisibility(View.VISIBLE);
    					infdtvalidade.setVisibility(View.VISIBLE);
    					infprecotabela.setText("P.Tab.: R$"+Utils.converterDoubleDoisDecimais2(String.valueOf(valorTabela)));
						if((precooOferta.getDtinioferta()==null) || (precooOferta.getDtinioferta().equals(""))){	    
    						infdtvalidade.setText("Validade Oferta: "+precooOferta.getDtvalidadeoferta());
	    					infdtvalidade.setTextSize(15);
    					}else{
    						infdtvalidade.setText("Val.Oferta: " + precooOferta.getDtinioferta() + " a "+precooOferta.getDtvalidadeoferta());
    					}
						precoMin = Utils.converterDoubleDoisDecimais(precooOferta.getPrecooferta());
						precoMinAux = precoMin;
						if(!caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				} else if(caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				}
						
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
				}else if(tipodesconto.equals("oferta")){
					if(!edicao){
						if(!caixa){
		    				etValor.setText(String.valueOf(valorTabela));
		    			} else if(caixa){
		    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
		    			}
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	if(edicao){
					    	etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual*itemDoPedido.getPedidoItemQtd())));
					    	
					    	if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}else{
				    		etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
				    		
				    		if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}
					}
					
					
					tipodesconto = "precooferta_minimo";
					vale=false;
					btnprctab.setVisibility(View.VISIBLE);
					btnprctab.setEnabled(true);

					if(exibirBtnPMinimo!=null && exibirBtnPMinimo.equals("S")){
						btPrecoMin.setVisibility(View.VISIBLE);
						btPrecoMin.setEnabled(true);
					}else{
						btPrecoMin.setVisibility(View.GONE);
					}
					
					btPrecoMax.setVisibility(View.VISIBLE);
					btPrecoMax.setEnabled(true);
					btPrecoOferta.setVisibility(View.VISIBLE);
					btPrecoOferta.setEnabled(true);
					btnmenosp.setVisibility(View.VISIBLE);
					btnmenosp.setEnabled(true);
					btnmaisp.setVisibility(View.VISIBLE);
					btnmaisp.setEnabled(true);
					btnmenosd.setVisibility(View.VISIBLE);
					btnmenosd.setEnabled(true);
					btnmaisd.setVisibility(View.VISIBLE);
					btnmaisd.setEnabled(true);
					etValor.setEnabled(true);
					etDesconto.setEnabled(true);
					init();
				}
    			// A positive per-item cap overrides the minimum: table 20.00 with 15% gives 17.00.
    			if(permiteDescItem.equalsIgnoreCase("N")&&perDescItem>0){
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perDescItem/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			// Maximum price from the row's surcharge percent: table 20.00 with 10% gives
    			// 22.00; 0 when there is no surcharge.
    			if(preco.getPrecoPerAcresMax() > 0){
	    			precoMax = Utils.converterDoubleDoisDecimais(valorTabela+((preco.getPrecoPerAcresMax()/100) * valorTabela)); 
	    		} else{
	    			precoMax = 0;
	    		}
    		}else if(embalagem.equalsIgnoreCase("ER")){
    			if(perdescvend>0 && perdescvend > precoEmb.getPrecoPerdesc()){
    				// desconto do vendedor
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perdescvend/100) * valorTabela));
	    			precoMinAux = precoMin;
	    		} else{
	    			// desconto da embalagem
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((precoEmb.getPrecoPerdesc()/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			
    			if(precooOferta!=null && vale){
    					Utils.showToast(this, "Preço de oferta aplicado ao preço mínimo");
    					infprecotabela.setVisibility(View.VISIBLE);
    					infdtvalidade.setVisibility(View.VISIBLE);
    					infprecotabela.setText("P.Tab.: R$"+Utils.converterDoubleDoisDecimais2(String.valueOf(valorTabela)));
						if((precooOferta.getDtinioferta()==null) || (precooOferta.getDtinioferta().equals(""))){	    
    						infdtvalidade.setText("Validade Oferta: "+precooOferta.getDtvalidadeoferta());
	    					infdtvalidade.setTextSize(15);
    					}else{
    						infdtvalidade.setText("Val.Oferta: " + precooOferta.getDtinioferta() + " a "+precooOferta.getDtvalidadeoferta());
    					}
						precoMin = Utils.converterDoubleDoisDecimais(precooOferta.getPrecooferta());
						precoMinAux = precoMin;
						if(!caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				} else if(caixa){
	    					etValor.setText(String.valueOf(precoMin));
	    				}
						
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * precoEmb.getQtunit();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	
    				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
    				
    				if(apresentaST!=null && apresentaST.equals("S")){
    					if(tpcalcST!=null && tpcalcST.equals("2"))
    						calcularImpostos();
    				}
				}else if(tipodesconto.equals("oferta")){
					if(!edicao){
						if(!caixa){
		    				etValor.setText(String.valueOf(valorTabela));
		    			} else if(caixa){
		    				etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
		    			}
						Double valorAtual = Double.parseDouble(etValor.getText().toString());
				    	if(caixa)
		    	    		valorAtual = valorAtual * precoEmb.getQtunit();
		    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
				    	if(edicao){
					    	etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual*itemDoPedido.getPedidoItemQtd())));
					    	
					    	if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}else{
				    		etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual)));
				    		
				    		if(apresentaST!=null && apresentaST.equals("S")){
		    					if(tpcalcST!=null && tpcalcST.equals("2"))
		    						calcularImpostos();
		    				}
				    	}
					}
					
					
					tipodesconto = "precooferta_minimo";
					vale=false;
					btnprctab.setVisibility(View.VISIBLE);
					btnprctab.setEnabled(true);

					if(exibirBtnPMinimo!=null && exibirBtnPMinimo.equals("S")){
						btPrecoMin.setVisibility(View.VISIBLE);
						btPrecoMin.setEnabled(true);
					}else{
						btPrecoMin.setVisibility(View.GONE);
					}
					btPrecoMax.setVisibility(View.VISIBLE);
					btPrecoMax.setEnabled(true);
					btPrecoOferta.setVisibility(View.VISIBLE);
					btPrecoOferta.setEnabled(true);
					btnmenosp.setVisibility(View.VISIBLE);
					btnmenosp.setEnabled(true);
					btnmaisp.setVisibility(View.VISIBLE);
					btnmaisp.setEnabled(true);
					btnmenosd.setVisibility(View.VISIBLE);
					btnmenosd.setEnabled(true);
					btnmaisd.setVisibility(View.VISIBLE);
					btnmaisd.setEnabled(true);
					etValor.setEnabled(true);
					etDesconto.setEnabled(true);
					init();
				}
				if(permiteDescItem.equalsIgnoreCase("N")&&perDescItem>0){
	    			precoMin = Utils.converterDoubleDoisDecimais(valorTabela-((perDescItem/100) * valorTabela));
	    			precoMinAux = precoMin;
    			}
    			if(precoEmb.getPrecoPerAcresMax() > 0){
	    			precoMax = Utils.converterDoubleDoisDecimais(valorTabela+((precoEmb.getPrecoPerAcresMax()/100) * valorTabela)); 
	    		} else{
	    			precoMax = 0;
	    		}
    		}
    		
    		
    		// Fills the unit price label from the price field; an empty field counts as 0.0.
    		double valorPunit=0.0;

    		if (etValor.getText().toString() != null) {
    			if (!etValor.getText().toString().equals("")) {
    				valorPunit = Double.parseDouble(etValor.getText().toString());
    			}
    		}
    		if(embalagem.equalsIgnoreCase("N")){
    			if(produto.getProdutoQtdEmb() > 0){
    				if(usaConversaoEmb.equalsIgnoreCase("S")){
    					if(!caixa){
    	    				tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit)));
    	    			} else if(caixa){
    	    				tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais((produto.getProdutoQtdEmb()*valorPunit)));
    	    			}
    				} else{
    					tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit)));
    				}
    			} else{
    				tvPrecoUnit.setText("P. Unit.: 0.0");
    			}
    		} else if(embalagem.equalsIgnoreCase("ER")){
    			if(precoEmb.getQtunit() > 0){
    				tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit/precoEmb.getQtunit())));
    			} else{
    				tvPrecoUnit.setText("P. Unit.: 0.0");
    			}
    		}
    		

    		// In box mode the minimum label shows the box price: 1.50 × 12 = 18.00.
    		if(!caixa){
    			btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
    		} else if(caixa){
    			btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
    		}
    		btPrecoOferta.setVisibility(View.GONE);

    		// The maximum button stays only when the maximum is not below table and usadescmaxperm
    		// is "S".
    		if(precoMax >= valorTabela && usadescmaxperm!=null && usadescmaxperm.equals("S")){
    			if(!caixa){
    				btPrecoMax.setText("Máx: " + String.valueOf(precoMax));
    			} else if(caixa){
    				btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax * produto.getProdutoQtdEmb()));
    			}
    		} else{
    			btPrecoMax.setVisibility(View.GONE);
    		}

    		// Customer percent mode: applies the percent to the table price and recomputes the
    		// total for the current quantity.
    		if(tipodesconto.equals("perdescliente")){
    			
    			double desconto = perdescliente;
    			
    			etDesconto.setText(String.valueOf(desconto));
    			double valor = (valorTabela - (((valorTabela*desconto)/100)));
    			if(!caixa){
					etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
				} else if(caixa){
					etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
				}
    			
    			// When the customer percent exceeds the item cap, the discounted price becomes the
    			// new minimum.
    			if(perdescliente>perDescItem){
    				precoMin = Double.parseDouble(etValor.getText().toString());
    				precoMinAux = precoMin;
    			}
    			
    			Double valorAtual = Double.parseDouble(etValor.getText().toString());
		    	if(caixa)
    	    		valorAtual = valorAtual * produto.getProdutoQtdEmb();
    	    	valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
		    	Double qt = Double.parseDouble(etQtd.getText().toString());
    			
				etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(qt*valorAtual)));
				
				if(apresentaST!=null && apresentaST.equals("S")){
					if(tpcalcST!=null && tpcalcST.equals("2"))
						calcularImpostos();
				}
				Utils.showToast(this, "Percentual desconto do cliente aplicado!");
    		}

    	}
    	// Editing: works out descaux, the flex amount the old line consumed, so saving again does
    	// not charge it twice.
    	if(edicao){
    		
    		String vlatual = etValor.getText().toString();
    		String qtatual = etQtd.getText().toString();
    		
    		// For order types 4 and 5, descaux is the full price rather than a difference.
    		if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5)
    			descaux = Double.valueOf(vlatual);
    		else{
    			// In "PF" mode only a positive gap counts: table 10, saved 9, quantity 5 gives 5;
    			// a price above table leaves descaux at 0.
    			if(usaSaldoFlexCredFat!=null && usaSaldoFlexCredFat.equals("PF")){
    				
    				Double desc = ((valorTabela - Double.valueOf(vlatual)) * Double.valueOf(qtatual));
    				if(desc > 0)
    					descaux = desc;
    				
    			}else
    				descaux = ((valorTabela - Double.valueOf(vlatual)) * Double.valueOf(qtatual));
    		}
    	
    		// Restores the flex checkbox from the saved flag: incluir saves "" when the box was
    		// checked and "N" when not, so any non-empty flag means it was unchecked.
    		if(gerarsaldoflexvenda==null || gerarsaldoflexvenda.equals("N")){
    			if(itemDoPedido.getPedidoItemGerarSaldoFlexVenda()!=null && !itemDoPedido.getPedidoItemGerarSaldoFlexVenda().equals("")){
    				oldgerarsaldoflex = "N";
    				chkSaldoFlex.setChecked(false);
    			}else{
    				chkSaldoFlex.setChecked(true);
    				oldgerarsaldoflex = null;
    			}
    		}

    		// Snapshots the old verba credit or debit so validarUsaVerba and removerVerba can
    		// reverse it.
    		if(usaverba!=null && usaverba.equals("S")){
    			
    				if((itemDoPedido.getPedidoUsaVerbaFlexCred()!=null && itemDoPedido.getPedidoUsaVerbaFlexCred().equals("S"))
    						|| (itemDoPedido.getPedidoUsaVerbaFlexDeb()!=null && itemDoPedido.getPedidoUsaVerbaFlexDeb().equals("S"))){
    					gerouVerba = "S";
    					itemDoPedidoAux = new ItemDoPedido();
    					itemDoPedidoAux.setPedidoUsaVerbaFlexCred(itemDoPedido.getPedidoUsaVerbaFlexCred());
    					itemDoPedidoAux.setPedidoUsaVerbaFlexDeb(itemDoPedido.getPedidoUsaVerbaFlexDeb());	
    					itemDoPedidoAux.setPedidoBaseVerbaPerDescIni(itemDoPedido.getPedidoBaseVerbaPerDescIni());
    					itemDoPedidoAux.setPedidoBaseVerbaPerDescFinal(itemDoPedido.getPedidoBaseVerbaPerDescFinal());
    					itemDoPedidoAux.setPedidoVlVerbaFlexCredito(itemDoPedido.getPedidoVlVerbaFlexCredito());
    					itemDoPedidoAux.setPedidoVlVerbaFlexDebito(itemDoPedido.getPedidoVlVerbaFlexDebito());
    					itemDoPedidoAux.setPedidoItemQtd(itemDoPedido.getPedidoItemQtd());
    				}
    			if(itemDoPedido.getPedidoUsaVerbaFlexDeb()!=null && itemDoPedido.getPedidoUsaVerbaFlexDeb().equals("S"))
    				chkVerbaFlex.setChecked(true);
    		}
    	}
    	// Refreshes the FV packaging panel, which needs the price field filled above.
    	embalagemFV();
    }
    
    /*
	 * RETORNA A POSIÇÃO DO TIPO DE TROCA INFORMADO NA LISTA DE TIPOS DE TROCA
	 */
	private int positionTroca(String troca) {
		// Index of the last entry equal to troca ignoring case; 0 when none matches, which selects
		// DEVOLUÇÃO.
		int pos = 0;
		
		for (int i = 0; i < listatptroca.size(); i++) {
			if(listatptroca.get(i).equalsIgnoreCase(troca))
				pos= i;
		}
	
		return pos;
	}

	/**
	 * Looks up widgets, fills spinners and binds listeners; tipodesconto decides which price
	 * controls get listeners at all.
	 */
	private void init() {
		lntipotroca = (LinearLayout) findViewById(R.insercao.lntroca);
		lndesconto = (LinearLayout) findViewById(R.insercao.lndesconto);
		sptptroca = (Spinner) findViewById(R.insercao.sptptroca);

		// Fixed exchange types; the selected text is saved as the line's OBS for order type 8.
		try {
			listatptroca = new ArrayList<String>();
			listatptroca.add("DEVOLUÇÃO");
			listatptroca.add("TROCA");

			ArrayAdapter<String> adapterTpTroca = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listatptroca);
			adapterTpTroca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sptptroca.setAdapter(adapterTpTroca);
		} catch (Exception ex) {
		}

		tvDescricao = (TextView) findViewById(R.insercao.desc);
		tvEmbalagem = (TextView) findViewById(R.insercao.inf1);
		tvQtdEmbalagem = (TextView) findViewById(R.insercao.inf2);
		tvEstoque = (TextView) findViewById(R.insercao.inf3);
		tvCodBarra = (TextView) findViewById(R.insercao.inf4);
		tvPrecoUnit = (TextView) findViewById(R.insercao.punit);
		tvDtVal = (TextView) findViewById(R.insercao.dtval);
		btntembrinde = (Button) findViewById(R.insercao.tembrinde);
		btnultnegociacao = (Button) findViewById(R.insercao.btnultnegociacao);
		LinearLayout panelbrinde = (LinearLayout) findViewById(R.insercao.panelbrinde);
		LinearLayout panelUltNeg = (LinearLayout) findViewById(R.insercao.panelultnegociacao);

		btnprctab = (Button) findViewById(R.insercao.btnprctab);
		btnmaisd = (ImageButton) findViewById(R.insercao.btnmaisd);
		btPrecoMin = (Button) findViewById(R.insercao.btnprcmin);
		btPrecoMax = (Button) findViewById(R.insercao.btnprcmax);
		btPrecoOferta = (Button) findViewById(R.insercao.btnprcoferta);
		btnmaisp = (ImageButton) findViewById(R.insercao.btnmaisp);
		btnatualiza = (Button) findViewById(R.insercao.btnatestoque);

		btnmenosp = (ImageButton) findViewById(R.insercao.btnmenosp);
		btnmenosd = (ImageButton) findViewById(R.insercao.btnmenosd);
		btUltnegociacao = (Button) findViewById(R.insercao.btnult);


		infprecotabela = (TextView) findViewById(R.insercao.infptabela);
		infdtvalidade = (TextView) findViewById(R.insercao.infdtvalidade);

		// Offer info labels are green and start hidden; populaDadosProduto shows them when an
		// offer applies.
		infprecotabela.setTextColor(Color.parseColor("#32CD32"));
		infdtvalidade.setTextColor(Color.parseColor("#32CD32"));

		infprecotabela.setVisibility(View.GONE);
		infdtvalidade.setVisibility(View.GONE);

		if (exibirBtnPMinimo != null && exibirBtnPMinimo.equals("S")) {
			btPrecoMin.setVisibility(View.VISIBLE);
		} else {
			btPrecoMin.setVisibility(View.GONE);
		}
		panelEmbFV = (LinearLayout) findViewById(R.insercao.panelembfv);

		embFV = (TextView) findViewById(R.insercao.embfv);
		pembFV = (TextView) findViewById(R.insercao.pembfv);


		// Shows the product's expiry date when one is stored.
		String dtvalprod = negocioProduto.retonarDtValidade(produto.getProdutoCodigo());

		if (dtvalprod != null && !dtvalprod.equals("")) {
			tvDtVal.setText(new StringBuilder("Dt.Val.:").append(dtvalprod).toString());
		} else {
			tvDtVal.setText("");
		}
		// The past-negotiations button appears only when this customer has history for the
		// product.
		final List<Ultimanegociacaoitem> listaUlt = negocioProduto.getUltimanegociacaoitemcodigoCli(
				produto.getProdutoCodigo(), Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
		if (listaUlt.size() > 0) {
			btnultnegociacao.setVisibility(View.VISIBLE);
			panelUltNeg.setVisibility(View.VISIBLE);
			btnultnegociacao.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogDetalheUltProd dtl = new DialogDetalheUltProd(InsercaoActivity.this, listaUlt);
					dtl.show();
				}
			});
		} else {

			btnultnegociacao.setVisibility(View.GONE);
			panelUltNeg.setVisibility(View.GONE);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// Looks for gifts valid today for the product, then for its similar product. A bonus order
		// always hides the gift panel, and a hidden panel also shrinks the phone layout.
		List<BrindeC> listaBProdutoAux = negocioProduto.retornarBrinde(produto.getProdutoCodigo(),
				dateFormat.format(new Date()));
		if (listaBProdutoAux == null || listaBProdutoAux.isEmpty() || pedidobonific) {

			Long codsimilar = negocioProduto.retornaCodSimilar(produto.getProdutoCodigo(), "N");
			if (codsimilar != null && codsimilar > 0L) {
				listaBProdutoAux = negocioProduto.retornarBrinde(codsimilar, dateFormat.format(new Date()));
			}
			if (listaBProdutoAux == null || listaBProdutoAux.isEmpty() || pedidobonific) {
				panelbrinde.setVisibility(View.GONE);
				btntembrinde.setVisibility(View.GONE);
				this.diminuirAumentarTamanhoPanel(true);
			} else {
				panelbrinde.setVisibility(View.VISIBLE);
				btntembrinde.setVisibility(View.VISIBLE);
			}

		} else {
			panelbrinde.setVisibility(View.VISIBLE);
			btntembrinde.setVisibility(View.VISIBLE);
		}

		final List<BrindeC> listaBProduto = listaBProdutoAux;

		btntembrinde.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds one message with the first gift's conditions, then every gift product
				// with its quantity.
				StringBuffer texto = new StringBuffer();
				// As condições são exibidas apenas para o primeiro brinde da lista
				Iterator<BrindeC> iterator = listaBProduto.iterator();
				if (iterator.hasNext()) {
					BrindeC b = iterator.next();
					texto.append("Condições para o brinde: \n");
					// Condition is either a minimum quantity or a minimum sale value, each with
					// its multiple.
					if (b.getQtd() != null && b.getQtd() > 0) {
						texto.append("Qtde: " + b.getQtd() + " - Multiplo: " + b.getMultiplo() + " \n");
					} else if (b.getVlminvenda() != null && b.getVlminvenda() > 0) {
						texto.append("Vl.Min.Venda: " + Utils.converterDoubleDoisDecimais(b.getVlminvenda().doubleValue())
								+ " - Múltiplo: " + b.getMultiplo() + " \n");
					}
					// Customer type F, J or T; an empty value shows as T.
					String tipo;
					if (b.getTipoFJ() != null && !b.getTipoFJ().equals("")) {
						tipo = b.getTipoFJ();
					} else {
						tipo = "T";
					}
					List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
					List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
					String cobrancas = "";
					List<Cobranca> listacobfv = negocioPedido.retornaCobrancas();
					// Lists only collection codes present in the local list of cobranças, and only
					// plan descriptions found in the local plan list.
					for (BrindeCobranca cob : cobrancasDisp) {
						Cobranca c = new Cobranca();
						c.setCobrancaCodCob(cob.getCodcob());
						if (listacobfv.contains(c)) {
							cobrancas += cob.getCodcob() + ",";
						}
					}
					String planos = "";
					List<PlanoPagto> listaplanofv = negocioPedido.retornaPlanosDePagamento();
					for (BrindePlano pl : planosDisp) {
						PlanoPagto pagto = new PlanoPagto();
						pagto.setPlanoPagtoCodPlPag(Integer.parseInt(pl.getCodplpag()));
						if (listaplanofv.contains(pagto)) {
							PlanoPagto p = listaplanofv.get(listaplanofv.indexOf(pagto));
							planos += p.getPlanoPagtoDescricao() + ", ";
						}
					}
					// Drops the trailing separator added by the loops above.
					if (cobrancas != null && !cobrancas.equals("")) {
						cobrancas = cobrancas.substring(0, cobrancas.lastIndexOf(","));
					}

					if (planos != null && !planos.equals("")) {
						planos = planos.substring(0, planos.lastIndexOf(", "));
					}
					texto.append("Tipo(F/J/T): " + tipo + " \n  Cobranças: " + cobrancas + "  \n\n");
					texto.append("Planos: " + planos + " \n\n\n");
					texto.append("-- Produtos Brinde -- \n\n");
				}
				for (BrindeC brindeC : listaBProduto) {
					texto.append(brindeC.getCodprod_brinde() + " - " + brindeC.getDescricao_brinde() + " \n");
					texto.append("Qtde: " + brindeC.getQt_brinde() + " \n\n");
				}

				confirmacaoBrinde("Brindes para o produto", texto.toString());
			}
		});

		txtFilial = (TextView) findViewById(R.insercao.txtFilial);
		spfilial = (Spinner) findViewById(R.insercao.spfilial);

		// Unified stock or no withdrawal from another branch: the line uses the order's branch and
		// the spinner is hidden.
		if (estoqueunificado != null && estoqueunificado.equals("S")) {
			listaFiliais = new ArrayList<Filiais>();

			codFilialItem = pedido.getPedidoCodFilial();

			spfilial.setVisibility(View.GONE);

			txtFilial.setVisibility(View.GONE);
		} else {
			if (retiraFilial.equals("N") || retiraFilial.equals("")) {
				listaFiliais = new ArrayList<Filiais>();

				codFilialItem = pedido.getPedidoCodFilial();

				spfilial.setVisibility(View.GONE);

				txtFilial.setVisibility(View.GONE);
			} else {
				if (retiraFilial.equals("S")) {
					listaFiliais = new ArrayList<Filiais>();

					List<Filiais> todas = new ArrayList<Filiais>();
					todas = negocioParametro.retornaTodasFiliais();

					List<ProdFilialExc> filiaisExclusivas = new ArrayList<ProdFilialExc>();
					filiaisExclusivas = negocioProduto.retornaFiliaisExclusivas(produto.getProdutoCodigo());

					// Products with exclusive branches list only those; otherwise every branch is
					// listed.
					if (filiaisExclusivas == null || filiaisExclusivas.isEmpty()) {
						listaFiliais = todas;

						ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,
								android.R.layout.simple_spinner_item, listaFiliais);
						adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spfilial.setAdapter(adapterFiliais);
					} else {
						for (ProdFilialExc prodFilialExc : filiaisExclusivas) {
							Filiais f = new Filiais();
							f.setFiliaisCodigo(prodFilialExc.getCodfilial());
							f.setFiliaisFilial(prodFilialExc.getFilial());
							listaFiliais.add(f);
						}
						ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,
								android.R.layout.simple_spinner_item, listaFiliais);
						adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spfilial.setAdapter(adapterFiliais);

					}
				}
			}
		}

		spfilial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
				// Switching branch reloads that branch's stock, shown with the same conversions as
				// populaDadosProduto, and that branch's quantity bands.
				Filiais f = listaFiliais.get(selected);

				Estoque e = new Estoque();

				Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");

				String codprodestoque = String.valueOf(produto.getProdutoCodigo());
				if (codprodprinc != null && codprodprinc != 0) {
					codprodestoque = String.valueOf(codprodprinc);
				}

				if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equalsIgnoreCase("ER")) {

					e = negocioProduto.retornaEstoqueEmbRegiaoManifesto(codprodestoque, f.getFiliaisCodigo(),
							String.valueOf(codbarrasel));

				} else {
					e = negocioProduto.retornaEstoque(codprodestoque, f.getFiliaisCodigo());
				}

				// A missing stock row or zero stock shows 0.0.
				if (e != null) {
					if (e.getEstoqueQTD() != 0) {
						Double estoqueAtual;
						if (isVendaManifesto != null && isVendaManifesto.equals("S")
								|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
							estoqueAtual = e.getEstoqueQTD() - e.getQtaux();
							if (embalagem.equalsIgnoreCase("ER")) {
								estoqueAtual = Utils.arredondarCasas(
										String.valueOf(estoqueAtual / precoEmb.getQtunit()),
										casasDecimaisEstoque);
							} else {
								if (usaConversaoEmb.equalsIgnoreCase("S")) {
									if (caixa) {
										estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
								} else {
									Integer qtunitprod = 1;
									if (qtunitprod == null || qtunitprod == 0) {
										qtunitprod = 1;
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod),
											casasDecimaisEstoque);
								}
							}
							tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual),
									casasDecimaisEstoque));
						} else {
							estoqueAtual = e.getEstoqueQTD();
							if (embalagem.equalsIgnoreCase("ER")) {
								estoqueAtual = Utils.arredondarCasas(
										String.valueOf(estoqueAtual / precoEmb.getQtunit()),
										casasDecimaisEstoque);
							} else {
								if (usaConversaoEmb.equalsIgnoreCase("S")) {
									if (caixa) {
										estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
								} else {
									Integer qtunitprod = 1;
									if (qtunitprod == null || qtunitprod == 0) {
										qtunitprod = 1;
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod),
											casasDecimaisEstoque);
								}
							}
							tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual),
									casasDecimaisEstoque));
						}
					} else {
						tvEstoque.setText("Est.: " + String.valueOf(0.0));
					}
				} else {
					tvEstoque.setText("Est.: " + String.valueOf(0.0));
				}

				codFilialItem = f.getFiliaisCodigo();

				ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), codFilialItem, 
						String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
				// Writes the same quantity back so the quantity watcher re-prices with the new
				// branch's bands.
				String qtde = etQtd.getText().toString();
				etQtd.setText(qtde);
				Double qtcx = Double.valueOf(etQtd.getText().toString());
				if (caixa) {
					etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		etQtd = (EditText) findViewById(R.insercao.etqde);

		etQtd.addTextChangedListener(textWatcherQuantidade);
		// On leaving the field, a fractional quantity for a whole-unit product is cut to its
		// integer part: 2.5 becomes 2.0, with a toast.
		etQtd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!produto.getAceitavendafrac().equalsIgnoreCase("S")) {
						double qt = Double.valueOf(etQtd.getText().toString()).intValue();
						double qtverifica = Double.valueOf(etQtd.getText().toString());
						if (qtverifica > qt && qtverifica < (qt + 1)) {
							etQtd.setText(String.valueOf(qt));
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							if (caixa) {
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
							Utils.showToast(InsercaoActivity.this, "Produto não permite venda fracionada!");
						}
					}
				}
			}
		});
		etValor = (EditText) findViewById(R.insercao.etvalor);

		etValor.addTextChangedListener(textWatcherValor);

		etDesconto = (EditText) findViewById(R.insercao.etdesc);

		etDesconto.addTextChangedListener(textWatcherDesconto);

		etTotal = (EditText) findViewById(R.insercao.ettotal);

		etTotalST = (EditText) findViewById(R.insercao.ettotalst);
		etST = (EditText) findViewById(R.insercao.etSt);
		TextView txtst = (TextView) findViewById(R.insercao.txtst);
		TextView txttotalst = (TextView) findViewById(R.insercao.txttotalst);

		// ST fields appear only with ST display on and type "2"; for individual customers (F) they
		// also need the branch to apply ST to them, and a missing tax record is reported.
		if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
			String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			etST.setVisibility(View.VISIBLE);
			etTotalST.setVisibility(View.VISIBLE);
			txtst.setVisibility(View.VISIBLE);
			txttotalst.setVisibility(View.VISIBLE);
			if (tipofj.equals("F")) {
				if (parametroFilial.getFiliaisAplicaStPF().equals("N")) {
					etST.setVisibility(View.GONE);
					etTotalST.setVisibility(View.GONE);
					txtst.setVisibility(View.GONE);
					txttotalst.setVisibility(View.GONE);
				} else {
					if (tributacao == null) {
						Toast.makeText(getApplicationContext(), "Não foi possível encotrar a Tributação do Produto!",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (tributacao == null) {
					Toast.makeText(getApplicationContext(), "Não foi possível encotrar a Tributação do Produto!",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			etST.setVisibility(View.GONE);
			etTotalST.setVisibility(View.GONE);
			txtst.setVisibility(View.GONE);
			txttotalst.setVisibility(View.GONE);
		}
		etQtdCx = (EditText) findViewById(R.insercao.etqdecx);
		// The box-quantity mirror is faded because it only reflects etQtd.
		etQtdCx.setAlpha((float) 0.4);
		txtqtd = (TextView) findViewById(R.insercao.txtqtd);
		txtqtdcx = (TextView) findViewById(R.insercao.txtqtdcx);
		txtqtdprinc = (TextView) findViewById(R.insercao.txtqtdprinc);


		// Policy, offer and "aplicadesc" lock the price: every price and discount control is
		// hidden and both fields are disabled, and no listeners are bound to those buttons.
		if (tipodesconto.equals("politicadesconto") || tipodesconto.equals("oferta")
				|| tipodesconto.equals("aplicadesc")) {

			btnprctab.setVisibility(View.GONE);
			btPrecoMin.setVisibility(View.GONE);
			btPrecoMax.setVisibility(View.GONE);
			btPrecoOferta.setVisibility(View.GONE);
			btnmenosp.setVisibility(View.GONE);
			btnmaisp.setVisibility(View.GONE);
			btnmenosd.setVisibility(View.GONE);
			btnmaisd.setVisibility(View.GONE);
			etValor.setEnabled(false);
			etDesconto.setEnabled(false);
		} else {
			// The last-negotiation button shows the last price and applies it only when it is not
			// below the current minimum.
			if (historicoCliente != null) {
				btUltnegociacao.setVisibility(View.VISIBLE);
				btUltnegociacao.setText(btUltnegociacao.getText() + ": " + historicoCliente.getPvenda());
				btUltnegociacao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							if(historicoCliente.getPvenda() >= precoMin) {
								etValor.setText(String.valueOf(historicoCliente.getPvenda()));
								etTotal.setText(String.valueOf(Utils
										.converterDoubleDoisDecimais(historicoCliente.getPvenda()
												* Double.parseDouble(etQtd.getText().toString()))));
								if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
										&& tpcalcST.equals("2")) {
									calcularImpostos();
								}

								// Discount implied by the last price: 100 − (last price × 100) /
								// table price.
								double desconto = 100 - (historicoCliente.getPvenda() * 100) / valorTabela;
								etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
							} else {
								Utils.showToast(InsercaoActivity.this, "Última negociação menor que o preço mínimo atual");
							}
					}
				});
			}
			// Table-price button: discount 0 and the table price.
			btnprctab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.setText("0.0");
					if (!caixa) {
						etValor.setText(String.valueOf(valorTabela));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(valorTabela));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}
				}
			});

			// Minimum-price button; the discount follows: table 20.00 and minimum 17.00 give 15.
			btPrecoMin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					if (!caixa) {
						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMin)));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMin)));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precoMin * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			// Maximum-price button; a maximum above table yields a negative discount: 22.00 on
			// 20.00 gives −10.
			btPrecoMax.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!caixa) {
						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMax)));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMax)));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precoMax * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			// Offer-price button: writes the offer price and its implied discount.
			btPrecoOferta.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!caixa) {
						etValor.setText(String.valueOf(precooOferta.getPrecooferta()));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(precooOferta.getPrecooferta()));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precooOferta.getPrecooferta() * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			// Raises the price by 0.10, or starts at the minimum when the field is empty: 17.95
			// becomes 18.05 and a discount of 9.75 on a 20.00 table.
			btnmaisp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etValor.requestFocus();
					if (etValor.getText().toString().trim().equals("")) {
						etValor.setText(String.valueOf(precoMin));

						double desconto = 0;
						if (!caixa) {
							desconto = 100 - (precoMin * 100 / valorTabela);
						} else {
							if (caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
					} else {
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etValor.getText().toString().trim()) + 0.10D);
						// With the maximum in force and flex not "S", a step past the maximum
						// stops at precoMax.
						if (usadescmaxperm != null && usadescmaxperm.equals("S") && qt > precoMax && precoMax >= valorTabela && parametro.getUsasaldoflex() != null && !parametro.getUsasaldoflex().equals("S")) {
							etValor.setText(String.valueOf(precoMax));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (precoMax * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (precoMax * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						} else {
							etValor.setText(String.valueOf(qt));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (qt * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (qt * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						}
					}

					// Each step button refreshes the unit price label the same way.
					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
			// Lowers the price by 0.10 but never below precoMin; a step that would reach or cross
			// it writes precoMin itself.
			btnmenosp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etValor.requestFocus();
					if (etValor.getText().toString().trim().equals("")) {
						etValor.setText(String.valueOf(precoMin));

						double desconto = 0;
						if (!caixa) {
							desconto = 100 - (precoMin * 100 / valorTabela);
						} else {
							if (caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
					} else {
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etValor.getText().toString().trim()) - 0.10D);
						if (qt > precoMin) {
							etValor.setText(String.valueOf(qt));

							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (qt * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (qt * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						} else {
							etValor.setText(String.valueOf(precoMin));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (precoMin * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						}

					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});

			// Lowers the discount by one point with no floor, so it can go negative and price the
			// line above table: 5 becomes 4, and table 20.00 gives 19.20.
			btnmenosd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.requestFocus();
					if (etDesconto.getText().toString().trim().equals("")) {
						etDesconto.setText("0.0");
						if (!caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valorTabela));
							}
						}
					} else {
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etDesconto.getText().toString().trim()) - 1);

						double valor = Utils.converterDoubleDoisDecimais(valorTabela - ((valorTabela * qt) / 100));

						if (!caixa) {
							etValor.setText(String.valueOf(valor));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valor));
							}
						}

						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(qt)));
					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
			// Raises the discount by one point up to the discount that reaches precoMin; flex "S"
			// lifts that limit to 100.
			btnmaisd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.requestFocus();
					if (etDesconto.getText().toString().trim().equals("")) {
						etDesconto.setText("0.0");
						if (!caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valorTabela));
							}
						}
					} else {
						Double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etDesconto.getText().toString().trim()) + 1);

						// Desconto máximo: o que leva o valor ao preço mínimo
						Double descmin = 100 - (precoMin * 100 / valorTabela);

						if (permiteDescItem.equalsIgnoreCase("N") && perDescItem > 0) {
							descmin = Utils.converterDoubleDoisDecimais(descmin);
						}

						if (parametro.getUsasaldoflex() != null && parametro.getUsasaldoflex().equalsIgnoreCase("S")) {
							descmin = 100D;
						}
						// A step past the limit writes precoMin and its discount instead: minimum
						// 17.00 on 20.00 stops at 15.
						if (qt <= descmin) {
							etDesconto.setText(String.valueOf(qt));
							double valor = Utils.converterDoubleDoisDecimais(valorTabela - ((valorTabela * qt) / 100));

							if (!caixa) {
								etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
							} else {
								if (caixa) {
									etValor.setText(String.valueOf(valor));
								}
							}
						} else {
							if (!caixa) {
								etValor.setText(String.valueOf(precoMin));
							} else {
								if (caixa) {
									etValor.setText(String.valueOf(precoMin));
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(descmin.doubleValue())));

						}
					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
		}

		imgvproduto = (ImageView) findViewById(R.insercao.imgproduto);
		// Opens the product image in a dialog; onConfigurationChanged recreates it if it is
		// showing.
		imgvproduto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagemDialog = new ImagemDialog(InsercaoActivity.this, produto);
				imagemDialog.show();
			}
		});
		btnmais = (ImageButton) findViewById(R.insercao.btnmais);
		// Adds one unit or box; an empty field becomes 1.
		btnmais.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etQtd.requestFocus();
				if (etQtd.getText().toString().trim().equals("")) {
					etQtd.setText("1");
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				} else {
					double qt = Double.parseDouble(etQtd.getText().toString().trim()) + 1;
					etQtd.setText(String.valueOf(qt));
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				}

			}
		});

		// The stock refresh button is hidden only for manifest selling.
		if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
			btnatualiza.setVisibility(View.GONE);
		} else if (isVendaManifesto != null && isVendaManifesto.equals("N")) {
			btnatualiza.setVisibility(View.VISIBLE);
		} else {
			btnatualiza.setVisibility(View.VISIBLE);
		}

		btnatualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				atualiza();
			}

		});

		btnmenos = (ImageButton) findViewById(R.insercao.btnmenos);
		// Removes one unit or box, but never below 1.
		btnmenos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etQtd.requestFocus();
				if (etQtd.getText().toString().trim().equals("")) {
					etQtd.setText("1");
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				} else {
					double qt = Double.parseDouble(etQtd.getText().toString().trim()) - 1;
					if (qt > 0) {
						etQtd.setText(String.valueOf(qt));
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if (caixa) {
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
						}
					} else {
						etQtd.setText("1");
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if (caixa) {
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
						}
					}
				}
			}
		});
		btnincluir = (Button) findViewById(R.insercao.btnincluir);
		btnincluir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				incluir();

			}
		});
		btnremover = (Button) findViewById(R.insercao.btnremover);
		btnremover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				remover();

			}
		});

		btntrocaprod = (Button) findViewById(R.insercao.btnTrocaProd);
		// Builds a fresh exchange dialog with the current price, or the saved price when editing;
		// its OK button keeps the typed quantities only when their sum does not exceed the
		// quantity.
		btntrocaprod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double valtroca = Utils.converterDoubleDoisDecimais(Double.valueOf(etValor.getText().toString()));
				diTroca = new DialogTrocaProduto(InsercaoActivity.this, txtMofados, txtVencidos, pedido, produtoTroca,
						embalagem, embselecionada, codbarrasel, historicoCliente, trocaPrecoPolDesc,
						itemDoPedido != null ? itemDoPedido.getPedidoItemPTabela() : valtroca, txtAvarias);

				diTroca.btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (validarMofadosVencidosAvarias()) {
							txtVencidos = diTroca.vencidos.getText().toString();
							txtMofados = diTroca.mofados.getText().toString();
							txtAvarias = diTroca.avarias.getText().toString();
							produtoTroca = diTroca.prodselecionado;
							diTroca.dismiss();
						}
					}
				});
				diTroca.show();
			}
		});

		// The exchange button appears for any usaTroca value other than null, "null", empty or
		// "N".
		if (usaTroca != null && !usaTroca.equals("null") && !usaTroca.equals("") && !usaTroca.equals("N")) {
			btntrocaprod.setVisibility(View.VISIBLE);
		} else {
			btntrocaprod.setVisibility(View.GONE);
		}
		radioGroupCXUN = (RadioGroup) findViewById(R.insercao.radioCXUN);

		// No conversion or region packaging: quantities are always units and the unit/box controls
		// are hidden.
		if (usaConversaoEmb.equalsIgnoreCase("N") || embalagem.equalsIgnoreCase("ER")) {
			radioGroupCXUN.setVisibility(View.GONE);
			etQtdCx.setVisibility(View.GONE);
			txtqtd.setVisibility(View.GONE);
			txtqtdcx.setVisibility(View.GONE);
			txtqtdprinc.setVisibility(View.VISIBLE);
		} else if (usaConversaoEmb.equalsIgnoreCase("S")) {
			radioGroupCXUN.setVisibility(View.VISIBLE);
		}
		// Decides box or unit mode before the radio listener below is attached, so the check()
		// calls inside it do not run that listener.
		verificaUsaFatorMaster();



		// Flex and verba controls start hidden and are shown below only when their parameters
		// allow them.
		chkSaldoFlex = (CheckBox) findViewById(R.insercao.chkSaldoFlex);
		chkSaldoFlex.setVisibility(View.GONE);
		TextView txtusasaldo = (TextView) findViewById(R.insercao.txtsaldoflex);
		txtusasaldo.setVisibility(View.GONE);
		chkVerbaFlex = (CheckBox) findViewById(R.insercao.chkVerbaFlex);
		chkVerbaFlex.setVisibility(View.GONE);
		TextView txtverbaflex = (TextView) findViewById(R.insercao.txtverbaflex);
		txtverbaflex.setVisibility(View.GONE);
		vlverba = (TextView) findViewById(R.insercao.vlverba);
		vlverba.setVisibility(View.GONE);
		if (parametro != null) {
			// The flex checkbox appears, checked, for flex "S" or "P" when flex generation is left
			// to the line.
			if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
				if (gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) {
					chkSaldoFlex.setVisibility(View.VISIBLE);
					txtusasaldo.setVisibility(View.VISIBLE);
					chkSaldoFlex.setChecked(true);
				}
			}
		}
		// Verba controls need verba on and a price row with a discount percent, and stay hidden
		// for offers or an applied quantity discount.
		if (usaverba != null && usaverba.equals("S")) {
			if (preco != null) {
				if (preco.getPrecoPerdesc() > 0) {
					chkVerbaFlex.setVisibility(View.VISIBLE);
					txtverbaflex.setVisibility(View.VISIBLE);
					vlverba.setVisibility(View.VISIBLE);
					Double vl = 0D;
					if (parametroVerba != null) {
						vl = Utils.converterDoubleDoisDecimais(parametroVerba.getParametroVlsaldoverbadesconto());
					}
					vlverba.setText(new StringBuilder("Vl.Verba: R$ ").append(vl).toString());
					if (tipodesconto.equals("oferta") || usoudescqt.equals("S")) {
						chkVerbaFlex.setVisibility(View.GONE);
						txtverbaflex.setVisibility(View.GONE);
						vlverba.setVisibility(View.GONE);
					}
				}
			}
		}

		// Switching mode keeps etValor as a unit price and rescales total, minimum and maximum
		// labels and stock. In box mode 1.50 × 3 × 12 = 54.00, and stock 70 shows 5.83.
		radioGroupCXUN.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				// Encontra qual RadioButton está selecionado
				switch (checkedId) {
					case R.insercao.rdUN:
						if (!caixa) {
							caixa = false;
							double vl = 0;
							double qt = 0;
							double estoqueAtual;
							if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
								vl = Double.parseDouble(etValor.getText().toString());
							}
							if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
								qt = Double.parseDouble(etQtd.getText().toString());
							}
							etTotal.setText(Utils.converterDoubleString(vl * qt));
							if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
									&& tpcalcST.equals("2")) {
								calcularImpostos();
							}

							if (isVendaManifesto != null && isVendaManifesto.equals("S")
									|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
								estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
							} else {
								estoqueAtual = estoque.getEstoqueQTD();
							}

							Double estapresentacao = Utils.arredondarCasas(
									String.valueOf(estoqueAtual), casasDecimaisEstoque);
							tvEstoque.setText("Est.: "
									+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
							etQtdCx.setVisibility(View.GONE);
							txtqtd.setVisibility(View.GONE);
							txtqtdcx.setVisibility(View.GONE);
							txtqtdprinc.setVisibility(View.VISIBLE);
						} else if (caixa) {
							caixa = false;
							double vl = 0;
							double qt = 0;
							double estoqueAtual;
							if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
								vl = Double.parseDouble(etValor.getText().toString());
							}
							if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
								qt = Double.parseDouble(etQtd.getText().toString());
							}
							etTotal.setText(Utils.converterDoubleString(vl * qt));
							if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
									&& tpcalcST.equals("2")) {
								calcularImpostos();
							}

							etValor.setText(Utils.converterDoubleString(vl));
							btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
							btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax));
							double valorPunit = Double.parseDouble(etValor.getText().toString());
							tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							if (isVendaManifesto != null && isVendaManifesto.equals("S")
									|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
								estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
							} else {
								estoqueAtual = estoque.getEstoqueQTD();
							}

							Double estapresentacao = Utils.arredondarCasas(String.valueOf(estoqueAtual),
									casasDecimaisEstoque);
							tvEstoque.setText("Est.: "
									+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
							etQtdCx.setVisibility(View.GONE);
							txtqtd.setVisibility(View.GONE);
							txtqtdcx.setVisibility(View.GONE);
							txtqtdprinc.setVisibility(View.VISIBLE);

						}

						tvEmbalagem.setText("Emb.: " + produto.getProdutoEmbalagem());
						break;
					case R.insercao.rdCX: {
						caixa = true;
						double vl = 0;
						double qt = 0;
						double estoqueAtual;
						if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
							vl = Double.parseDouble(etValor.getText().toString());
						}
						if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
							qt = Double.parseDouble(etQtd.getText().toString());
						}
						etTotal.setText(Utils.converterDoubleString(vl * qt * produto.getProdutoQtdEmb()));
						if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
								&& tpcalcST.equals("2")) {
							calcularImpostos();
						}

						etValor.setText(Utils.converterDoubleString(vl));
						etQtdCx.setText(Utils.converterDoubleString(produto.getProdutoQtdEmb() * qt));
						btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
						btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax * produto.getProdutoQtdEmb()));
						tvEmbalagem.setText("Emb.: " + embalagemMaster);
						double valorPunit = Double.parseDouble(etValor.getText().toString());
						tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb() * valorPunit));
						if (isVendaManifesto != null && isVendaManifesto.equals("S")
								|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
							estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
						} else {
							estoqueAtual = estoque.getEstoqueQTD();
						}

						Double estapresentacao = Utils.arredondarCasas(
								String.valueOf(estoqueAtual / produto.getProdutoQtdEmb()), casasDecimaisEstoque);
						tvEstoque.setText("Est.: "
								+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
						etQtdCx.setVisibility(View.VISIBLE);
						txtqtd.setVisibility(View.VISIBLE);
						txtqtdcx.setVisibility(View.VISIBLE);
						txtqtdprinc.setVisibility(View.GONE);

						break;
					}
					default:
						break;
				}
			}
		});

		RadioButton rdun = (RadioButton) findViewById(R.insercao.rdUN);
		RadioButton rdcx = (RadioButton) findViewById(R.insercao.rdCX);


		// Locks or unlocks the unit/box radios and fades the locked ones to 40% alpha.
		if (permiteAlterarFator != null && permiteAlterarFator.equals("N")) {
			rdun.setEnabled(false);
			rdcx.setEnabled(false);
			rdcx.setAlpha((float) 0.4);
			rdun.setAlpha((float) 0.4);

		} else if (permiteAlterarFator != null && permiteAlterarFator.equals("S")) {
			if (produto.getProdutoQtdEmb() > 1) {
				rdun.setEnabled(true);
				rdcx.setEnabled(true);
				rdcx.setAlpha((float) 1);
				rdun.setAlpha((float) 1);
			} else {
				rdun.setEnabled(false);
				rdcx.setEnabled(false);
				rdcx.setAlpha((float) 0.4);
				rdun.setAlpha((float) 0.4);
			}
		}

		// Order type 8 shows the exchange type, hides the discount panel and locks the price.
		if (pedido.getPedidoTp() == 8) {
			lntipotroca.setVisibility(View.VISIBLE);
			lndesconto.setVisibility(View.GONE);
			etValor.setEnabled(false);
		}
	}

	/**
	 * The exchange quantities, blanks read as 0, must not exceed the typed quantity: 2 + 1 + 1 = 4
	 * with quantity 3 fails. It reads diTroca's fields, so diTroca must already exist.
	 */
	private boolean validarMofadosVencidosAvarias(){

		Double vencidos;
		Double mofados;
		Double avarias;

		vencidos  = Double.parseDouble(diTroca.vencidos.getText().toString() != null && !diTroca.vencidos.getText().toString().equals("") ? diTroca.vencidos.getText().toString() : "0.0");
		mofados  = Double.parseDouble(diTroca.mofados.getText().toString() != null && !diTroca.mofados.getText().toString().equals("") ? diTroca.mofados.getText().toString() : "0.0");
		avarias  = Double.parseDouble(diTroca.avarias.getText().toString() != null && !diTroca.avarias.getText().toString().equals("") ? diTroca.avarias.getText().toString() : "0.0");

		if((vencidos + mofados + avarias) > Double.parseDouble(etQtd.getText().toString())){
			Toast.makeText(this, "Quantidade de Mofados e Vencidos e Avarias maior que a quantidade real!", Toast.LENGTH_LONG).show();
			return false;
		}else
			return true;
		
	}

	/**
	 * Returns false to block saving when the price is under the minimum or the flex balance cannot
	 * cover valDesc; val is the unit price. The balance is checked only when the line moves flex
	 * (by parameter or checkbox) for order types 1, 53, 21, 4 or 5.
	 */
	private boolean validarSaldoFlexivel(Double valDesc, Double val) {
		/**
		 * Parâmetro  para validar desconto no pedido conforme o saldo flexível.
		 */

		boolean validaflex = true;

		// A line with a quantity discount, while mixed discount 2 is off, is not checked against
		// the balance.
		if((usadescmisto2 == null || usadescmisto2.equals("N")) && usoudescqt.equals("S"))
		{
			validaflex = false;
		}	

		// Flex generation on for every line: the checks below depend on the credit mode and the
		// flex parameter.
		if (gerarsaldoflexvenda != null && !gerarsaldoflexvenda.equals("N")) {

			if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
					|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
				// With no credit mode, this branch decides nothing and the method continues to the
				// manifest check at the end.
				if(usaSaldoFlexCredFat != null){
					if (usaSaldoFlexCredFat.equals("PP")) {
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
										parametro.getUsasaldoflex().equals("P"))) {

							// Flex "S" checks only the balance, and only when negative balances
							// are not allowed ("N").
							if (parametro.getUsasaldoflex().equals("S")) {

								if (parametro.getParametroDescSaldoNegativo() != null  
										&& parametro.getParametroDescSaldoNegativo()
										.equals("N")) {
									
									if(validaflex){
										Double parametrodesc = parametro
												.getParametroDesconto();

										// Available amount = balance + what the old line had
										// consumed. Balance 50, descaux 5 and valDesc 60 give 55 −
										// 60 < 0, so the line is blocked.
										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										// Types 4 and 5 are always compared; other types only when
										// the typed discount is above 0.
										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {

											if ((parametrodesc - valDesc) < 0 
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;

										}
									}else
										return true;
									
								}else
									return true;

							} else if (parametro.getUsasaldoflex()
									.equals("P")) {
								
								// Flex "P" first requires the price floor, except in policy or
								// customer-percent mode, then applies the same balance check.
								if(val >= precoMin 
										|| tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){
								
									if (parametro.getParametroDescSaldoNegativo() != null 
											&& parametro.getParametroDescSaldoNegativo()
											.equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString()
																.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}
										}else
											return true;
									}else
										return true;
								}else{
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",
											Toast.LENGTH_LONG).show();
									return false;
								}
							} else 
								return false;
							 
						}else{
							
							// Any other flex value checks only the price floor, with policy mode
							// exempt.
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							 
						}
					} else if (usaSaldoFlexCredFat.equals("PF")) {
						// "PF" runs the same checks; the difference from "PP" is in how
						// calculosFlex charges the balance.
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
								parametro.getUsasaldoflex().equals("P"))) {
							
							if (parametro .getUsasaldoflex().equals("S")) {

								/**
								 * Ajustar desconto verificando o tipo do pedido.
								 */
								if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);

										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {
											if ((parametrodesc - valDesc) < 0) {
												confirmacao(
														"Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida!"
																+ " Máximo permitido: " + parametrodesc);
												return false;
											} else
												return true;
										} else if ((parametrodesc - valDesc) < 0 
												&& Double.parseDouble(etDesconto.getText().toString().equals("") 
														? "0.0" : etDesconto.getText().toString()) > 0.0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida!"
																+ " Máximo permitido: " + parametrodesc);
																return false;
										} else
											return true;
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null 
											&& parametro.getParametroDescSaldoNegativo().equals("N")) {
										
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString()
																.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}
										}else
											return true;
									}else
										return true;
								}else{
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",
											Toast.LENGTH_LONG).show();
									return false;
								}

							}else
								return false;
							
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					}
				}
			}

		} else if (chkSaldoFlex.isChecked()) {

			// Flex generation left to the line and its checkbox checked: the same checks as above.
			if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
					|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
				if(usaSaldoFlexCredFat != null){
					if (usaSaldoFlexCredFat.equals("PP")) {
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
								parametro.getUsasaldoflex().equals("P"))) {

							if (parametro.getUsasaldoflex().equals("S")) {

								if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro
												.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {

											if ((parametrodesc - valDesc) < 0
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;
										}
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString().equals("") ? "0.0" 
																: etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}	
										}else
											return true;
									}else
										return true;
								}else{
									
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
									return false;
								}
							}else
								return false;
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					} else if (usaSaldoFlexCredFat.equals("PF")) {
						if (parametro.getUsasaldoflex() != null && 
									(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
									parametro.getUsasaldoflex().equals("P"))) {
							
							/**
							 * Ajustar desconto verificando o tipo do pedido.
							 */
							if (parametro .getUsasaldoflex().equals("S")) {
								if (parametro.getParametroDescSaldoNegativo() != null && 
										parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {
											if ((parametrodesc - valDesc) < 0
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;
										}
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0
														&& Double.parseDouble(etDesconto
																.getText().toString().equals("") ? "0.0" : etDesconto
																		.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}	
										}else
											return true;
									}else
										return true;
								}else{
								
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
									return false;
								}
								
							}else
								return false;
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					}
				}
			}

		} else if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
				|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {

			// No flex for this line: types 1, 53, 21, 4 and 5 only need the price floor, and
			// policy or customer-percent mode is exempt.
			if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
					|| tipodesconto.equalsIgnoreCase("perdescliente")){
	  			return true;
	  		}else{
	  			Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
	  			return false;
	  		}
			
		}

		// Manifest selling also applies the price floor to types 12, 41 and 6.
		if (isVendaManifesto != null && isVendaManifesto.equals("S") && ((pedido.getPedidoTp() == 12)
				|| (pedido.getPedidoTp() == 41) || (pedido.getPedidoTp() == 6))) {

			if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
					|| tipodesconto.equalsIgnoreCase("perdescliente")){
	  			return true;
	  		}else{
	  			Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  			return false;
	  		}
		}

		return true;
	}


	private boolean validarUsaVerba(Double qt){

		// Undoes the edited line's previous verba effect before checking, and that undo is saved
		// even if the check then fails.
		removerVerba();
		// Checks only checked verba on plain packaging, outside offers and quantity discounts.
		if(chkVerbaFlex.isChecked() && embalagem.equalsIgnoreCase("N")){
			if(usaverba != null && usaverba.equals("S")){
				if(!tipodesconto.equals("oferta")){
					if(!usoudescqt.equals("S")){
						Double descontodado = Double.parseDouble(etDesconto
								.getText().toString().equals("") ? "0.0"
										: etDesconto.getText().toString());
						// Allowed discount = row percent + verba cap. Row 5% and cap 3% allow 8%;
						// 7% on table 20.00 for 10 units needs (7 − 5)% × 20 × 10 = 4.00 of verba.
						Double desc36 = preco.getPrecoPerdesc();
						Double maxdesc = parametroVerba.getParametroDescmaxverba();
						Double valortabela = preco.getPtabela();
						Double descontoMaximo = desc36;

						if(maxdesc != null)
							if(maxdesc > Double.valueOf("0"))
								descontoMaximo = desc36 + maxdesc ; 


						if(descontodado > descontoMaximo){
							confirmacao("Desconto Não Permitido", "Desconto máximo da Verba Flex");
							return false;
						}
							
						Double desceconomizado = descontodado - desc36; 
						Double vleconomizado = (valortabela * desceconomizado)/100;
						vleconomizado = vleconomizado * qt;

						Double parametrodesconto = parametroVerba.getParametroVlsaldoverbadesconto();
						if (vleconomizado > parametrodesconto){ 
							vleconomizado = Utils.converterDoubleDoisDecimais(vleconomizado);
							confirmacao("Saldo Verba Flex é insuficiente!", "O valor do desconto informado é: "+ vleconomizado + " e a verba: "+ parametrodesconto);
							return false; 
						}
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Sets caixa and the matching radio and fields: an edited line keeps its saved box flag, and a
	 * new line starts in box mode when the box holds more than one unit.
	 */
	private void verificaUsaFatorMaster() {
		if(usaConversaoEmb.equalsIgnoreCase("S") && !embalagem.equalsIgnoreCase("ER")){
			if(itemDoPedido != null){
				final String fatorMaster = negocioPedido.retornaFatorMaster(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto());
				if(!fatorMaster.equals("")){
					if(fatorMaster.equalsIgnoreCase("S")){
						caixa = true;
						radioGroupCXUN.check(R.insercao.rdCX);
						etQtdCx.setVisibility(View.VISIBLE);
						txtqtd.setVisibility(View.VISIBLE);
						txtqtdcx.setVisibility(View.VISIBLE);
						txtqtdprinc.setVisibility(View.GONE);
					} else if(fatorMaster.equalsIgnoreCase("N")){
						caixa = false;
						radioGroupCXUN.check(R.insercao.rdUN);
						etQtdCx.setVisibility(View.GONE);
						txtqtd.setVisibility(View.GONE);
						txtqtdcx.setVisibility(View.GONE);
						txtqtdprinc.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (produto.getProdutoQtdEmb() > 1) {
					caixa = true;
					radioGroupCXUN.check(R.insercao.rdCX);
					etQtdCx.setVisibility(View.VISIBLE);
					txtqtd.setVisibility(View.VISIBLE);
					txtqtdcx.setVisibility(View.VISIBLE);
					txtqtdprinc.setVisibility(View.GONE);
				} else {
					caixa = false;
					radioGroupCXUN.check(R.insercao.rdUN);
					etQtdCx.setVisibility(View.GONE);
					txtqtd.setVisibility(View.GONE);
					txtqtdcx.setVisibility(View.GONE);
					txtqtdprinc.setVisibility(View.VISIBLE);
				}
			}
		}
	}
		
	/**
	 * Runs on the worker thread from atualiza or confirmacaoAtualizacao. It fetches the product's
	 * stock as a JSON number, stores it in estoque and the local database, and always dismisses
	 * the progress dialog, whose listener redraws the label.
	 */
	private void atualizaEstoque() {
		@SuppressWarnings("deprecation")
		DefaultHttpClient httpClient = new DefaultHttpClient();
		DefaultHttpClient httpClient1 = new DefaultHttpClient();
		try{
			
			String codfiliaisunificado= negocioParametro.retornarFiliaisUnificado();
			
			Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(),"N");
			String codprodestoque = String.valueOf(produto.getProdutoCodigo());
			
			if(codprodprinc != null && codprodprinc != 0){
				codprodestoque = String.valueOf(codprodprinc);
			}
			
			// URL path: branch, stock product code, unified flag and the unified branch list.
			HttpGet getRequest = new HttpGet(
				"http://" + parametro.getParametroServidorOnline() + ":" + porta +
				"/EVBERAWebService/rest/service/getestoque/" + codFilialItem + "/" + codprodestoque + "/" + estoqueunificado + "/" + codfiliaisunificado);

			getRequest.addHeader("accept", "application/json");
			HttpResponse response = httpClient1.execute(getRequest);

			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			final StringBuilder retorno = new StringBuilder();
			String linha;
			while ((linha = rd.readLine()) != null) {
				retorno.append(linha);
			}
			rd.close();

			// The body must be a single JSON number; anything else throws and the outcome becomes
			// the error message.
			final Double est =  new GsonBuilder().create().fromJson(retorno.toString(),Double.class);
			estoque.setEstoqueQTD(est);

			negocioProduto.persistirEstoque(est,Long.valueOf(codprodestoque),codFilialItem,estoqueunificado);

			msgretorno = "Estoque atualizado com sucesso!";

		} catch (Exception e) {
			msgretorno = "Erro ao atualizar estoque!";
		} finally {
			httpClient.getConnectionManager().shutdown();
			httpClient1.getConnectionManager().shutdown();
			dialog.dismiss();
		}
    }
	
	/**
	 * Rebuilds a showing image dialog so it is laid out again for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(imagemDialog != null && imagemDialog.isShowing()) {
			imagemDialog.dismiss();
			imagemDialog = new ImagemDialog(this, produto);
			imagemDialog.show();			
		}
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Keeps the soft keyboard hidden whenever the screen returns to the foreground.
	 */
	@Override
	protected void onResume(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etQtd.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
	
	public static String getDeviceType(Context context) {
		return Utils.getDeviceType(context);
	}
	
	/**
	 * Cancelable OK dialog. It returns at once without waiting, so callers report their result
	 * immediately.
	 */
	public void confirmacao(String titulo, String mensagem) {
		final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(mensagem);
		dialogConfig.setCancelable(true);
		dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConfig.dismiss();
			}
		});
		dialogConfig.show();
	}
	
	/**
	 * Same as confirmacao, but it can only be closed with OK.
	 */
	public void confirmacaoBrinde(String titulo, String mensagem) {
		final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(mensagem);
		dialogConfig.setCancelable(false);
		dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConfig.dismiss();
			}
		});
		dialogConfig.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids DESCQTDE to VISUALIZAR_ESTOQUE must match the cases in onOptionsItemSelected.
		// An exception here is swallowed, so the menu can end up with only the items added before it.
		try{
			if(tipodesconto.equalsIgnoreCase("descontoquantidade")){
				MenuItem menuNovo = menu.add(0, DESCQTDE, 0,"Info Desc. Qtde");
				menuNovo.setShortcut('0', 'D');
				menuNovo.setIcon(android.R.drawable.ic_menu_info_details);
			}
			
			MenuItem menuNovo = menu.add(0, INSERIR, 0,"Incluir");
			menuNovo.setShortcut('0', 'I');
			
			menuNovo.setIcon(R.drawable.ic_save_white_24dp);
			
			if(itemDoPedido != null){
				MenuItem menuNovo1 = menu.add(0, EXCLUIR, 0,"Excluir");
				menuNovo1.setShortcut('0', 'E');
				menuNovo1.setIcon(R.drawable.ic_close_white_24dp);
			}			
			if(isVendaManifesto== null || isVendaManifesto.equals("N")){
				MenuItem menuNovo2 = menu.add(0, ATUALIZAR, 0,"Atualizar Estoque");
				menuNovo2.setShortcut('0', 'A');
				menuNovo2.setIcon(R.drawable.ic_refresh_white_24dp);
			}		
			
			MenuItem menuNovo3 = menu.add(0, VISUALIZAR_ESTOQUE, 0,"Ver Estoque");
			menuNovo3.setShortcut('0', 'V');
			menuNovo3.setIcon(R.drawable.ic_more_white_24dp);
		}
		catch(Exception e) {}
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item, handled or not, returns true.
		switch (item.getItemId()) {
		case DESCQTDE:
			final DialogQtd dialogQtd;
			dialogQtd = new DialogQtd(InsercaoActivity.this, ldescontoQuantidade);
			dialogQtd.show();
			break;
		case INSERIR:
			incluir();
			break;
		case EXCLUIR:
			remover();
			break;
		case ATUALIZAR:
			atualiza();
			break;
		case VISUALIZAR_ESTOQUE:
			visualizarEstoque();
			break;
		}

		return true;
	}
	
	/**
	 * Opens the stock view for this product; tapping outside closes it.
	 */
	private void visualizarEstoque() {
		DialogVisualizarEstoque dialogVisualizarEstoque = new DialogVisualizarEstoque(this,produto.getProdutoCodigo());
		dialogVisualizarEstoque.setCanceledOnTouchOutside(true);
		dialogVisualizarEstoque.show();
	}

    /**
     * Asks whether to refresh stock. Any dismissal, Sim or Não, runs the listener that reapplies
     * the current discount mode using the saved quantity when editing, or 1.
     */
    public void confirmacaoAtualizacao(String titulo, String texto) {
        AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
        dialogConfig.setTitle(titulo);
        dialogConfig.setMessage(texto);
        dialogConfig.setCancelable(true);

        dialogConfig.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                double qt;
                if (itemDoPedido != null) {
                    qt = itemDoPedido.getPedidoItemQtd();
                } else {
                    qt = 1;
                }
                double valor;
                //PREÇO OFERTA
                if (tipodesconto.equals("oferta")) {
                    valor = precooOferta.getPrecooferta();
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor
                                .setText(String
                                        .valueOf(Utils
                                                .converterDoubleDoisDecimais(valor)));
                    }
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));
                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Preço oferta aplicado!");
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Quantidade máxima atual: "
                                    + qtdoferta);
                }
                //POLITICA DESCONTO
                if (tipodesconto.equals("politicadesconto")) {
                    double desconto = politicaDesconto
                            .getPoliticaDescontoPerDesc();
                    etDesconto.setText(String.valueOf(desconto));
                    valor = valorTabela - ((valorTabela * desconto) / 100);
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    }
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));
                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Política de desconto aplicada!");
                }

                //% DESCONTO DO CLIENTE
                if (tipodesconto.equals("perdescliente")) {
                    double desconto = perdescliente;
                    etDesconto.setText(String.valueOf(desconto));
                    valor = valorTabela - ((valorTabela * desconto) / 100);
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    }
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));

                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Percentual desconto do cliente aplicado!");

                }

                //DESCONTO QUANTIDADE
                if (tipodesconto.equals("descontoquantidade")) {
                    // Quantity mode reapplies a band only when the quantity falls in one;
                    // otherwise the fields are left untouched.
                    if (verificaDesconto(qt)) {
                        double desconto = descontoQuantidade.getPerdesc();
                        etDesconto.setText(String.valueOf(desconto));
                        valor = valorTabela
                                - ((valorTabela * desconto) / 100);
                        if (!caixa) {
                            etValor
                                    .setText(String
                                            .valueOf(Utils
                                                    .converterDoubleDoisDecimais(valor)));
                        } else if (caixa) {
                            etValor
                                    .setText(String
                                            .valueOf(Utils
                                                    .converterDoubleDoisDecimais(valor)));
                        }
                        Double valorAtual = Double
                                .parseDouble(etValor.getText().toString());
                        if (caixa) {
                            valorAtual = valorAtual
                                    * produto.getProdutoQtdEmb();
                        }
                        valorAtual = Utils
                                .converterDoubleDoisDecimais(valorAtual);
                        etTotal.setText(String.valueOf(Utils
                                .converterDoubleDoisDecimais(valorAtual * qt)));
                        if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                            calcularImpostos();
                        }
                        Utils.showToast(
                                InsercaoActivity.this,
                                "Desconto quantidade aplicado!");
                        Utils.showToast(
                                InsercaoActivity.this,
                                "Confira informações clicando no menu do aparelho!");
                    }

                }


            }
        });

        // Sim runs the same refresh as atualiza: progress dialog, access check on a worker thread,
        // then atualizaEstoque.
        dialogConfig.setButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogs, int which) {
                        try {
                            
                            dialog = new ProgressDialog(
                                    InsercaoActivity.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(-2, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(InsercaoActivity.this, "Atualização cancelada!");
                                }
                            });
                            dialog.setTitle("Aguarde...");
                            dialog
                                    .setMessage("Atualizando Estoque do produto "
                                            + produto.getProdutoCodigo());
                            dialog
                                    .setIcon(android.R.drawable.ic_menu_share);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        Thread.interrupted();
                                        if (!bloqueiaestoque) {
                                            Utils.showToast(getApplicationContext(), "Estoque atualizado!");
                                        }
                                        Double estoqueAtual = estoque.getEstoqueQTD();
                                        //SE ESTIVER EM EMBALAGEM DE REGIAO DIVIDE O ESTOQUE PELA QUANTIDADE DA UNIDADE DA EMBALAGEM.
                                        if (embalagem.equalsIgnoreCase("ER")) {
                                            estoqueAtual = Double.valueOf(estoqueAtual / precoEmb.getQtunit());
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        } else if (usaConversaoEmb.equalsIgnoreCase("S")) {
                                            if (caixa) {
                                                estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
                                            }
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        } else {
                                            Integer qtunitprod = 1;
                                            if (qtunitprod == null || qtunitprod == 0) {
                                                qtunitprod = 1;
                                            }
                                            estoqueAtual = Double.valueOf(estoqueAtual / qtunitprod);
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        }
                                        tvEstoque.setText("Est.: "
                                                + Utils.converterDoubleDecimais(estoqueAtual
                                                + "", casasDecimaisEstoque));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            dialog.show();
                            // Prepares a Looper on the worker thread first, because Android throws
                            // when code on a thread without a Looper creates a Handler.
                            new Thread() {
                                public void run() {
                                    try {
                                        //Verificar se o FV esta liberado para o uso
                                        Looper.prepare();
                                        UtilsComunicacao comunicacao = new UtilsComunicacao(InsercaoActivity.this,
                                                InsercaoActivity.this);
                                        Integer retornoservidor = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Retorno 1 ou 99 significa que o aparelho esta liberado para o uso
                                        if (retornoservidor == 1 || retornoservidor == 99) {
                                            //Grava Parametro como liberado no aparelho
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            bloqueiaestoque = false;
                                            //Continua com a requisicao de atualizacao normal
                                            atualizaEstoque();
                                        } else {
                                            String mensagem = "";
                                            bloqueiaestoque = true;
                                            // Codes 2 and 4 also mark the app as not released in
                                            // the stored parameters; code 3 reports that the
                                            // device could not be identified and code 0 an error.
                                            switch (retornoservidor) {
                                                case 3:
                                                    mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA EMPRESA EXEMPLO!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A EMPRESA EXEMPLO PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A EMPRESA EXEMPLO PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 0:
                                                    mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                            }
                                            //Exibe mensagem
                                            textomsg = mensagem;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                            return;
                        } finally {
                            dialogConfig.dismiss();
                        }
                    }
                });

        // Não only closes; the dismiss listener above still reapplies the discount mode.
        dialogConfig.setButton2("Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialogConfig.dismiss();

                    }
                });

        dialogConfig.show();

    }

    /**
     * Fills the exchange fields of itemDoPedido. The exchanged product's table price for the
     * order's plan is replaced by the customer's last positive sale price, or by the
     * policy-discounted table price when trocaPrecoPolDesc is "S" and a policy applies.
     */
    private void incluirProdutoTroca() {
        Preco precoTroca = new Preco();
        EmbalagemRegiao precoEmbTroca = new EmbalagemRegiao();
        Embalagem embTroca = new Embalagem();

        if (embalagem.equalsIgnoreCase("N")) {
            precoTroca = negocioProduto.retornaPrecosRegiaoProduto(String
                            .valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(produtoTroca.getProdutoCodigo()), produtoTroca.getCodfilial());
        } else if (embalagem.equalsIgnoreCase("ER")) {
            precoEmbTroca = negocioProduto.retornaPrecosRegiaoProduto(String
                            .valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(produtoTroca.getProdutoCodigo()), produtoTroca.getCodfilial(), embselecionada,
                    codbarrasel);
        }

        //Muda valor da tabela caso seja embalagem de regiao
        Double valorTabelaTroca = 0.0;
        if (embalagem.equalsIgnoreCase("N")) {
            valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
        } else if (embalagem.equalsIgnoreCase("ER")) {
            valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
        }

        HistoricoCliente histtroca = negocioCliente.retornaHistoricoItemCliente(
                String.valueOf(produtoTroca.getProdutoCodigo()),
                String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
        // A positive last sale price overrides the table price.
        if (histtroca != null && histtroca.getPvenda() > 0) {
            valorTabelaTroca = histtroca.getPvenda();
        }
        // A valid policy recomputes from the table price and overrides the last sale price: 12.00
        // with 10% gives 10.80.
        if (trocaPrecoPolDesc != null && trocaPrecoPolDesc.equals("S")) {
            PoliticaDesconto poldesc = negocioProduto.retornaPoliticaDesconto(
                    String.valueOf(produtoTroca.getProdutoCodigo()),
                    String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            if (poldesc != null && poldesc.getPoliticaDescontoPerDesc() > 0) {
                if (poldesc.getPoliticaDescontoDtIni() != null && poldesc.getPoliticaDescontoDtFim() != null) {
                    Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                    Date dtIni = Utils.formata(poldesc.getPoliticaDescontoDtIni());
                    Date dtFim = Utils.formata(poldesc.getPoliticaDescontoDtFim());
                    if ((dtHJ.after(dtIni) || dtHJ.equals(dtIni))
                            && (dtHJ.before(dtFim) || dtHJ.equals(dtFim))) {
                        double desconto = poldesc.getPoliticaDescontoPerDesc();
                        if (embalagem.equalsIgnoreCase("N")) {
                            valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
                        } else if (embalagem.equalsIgnoreCase("ER")) {
                            valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
                        }
                        valorTabelaTroca = (valorTabelaTroca - ((valorTabelaTroca * desconto) / 100));
                    }
                } else {
                    double desconto = poldesc.getPoliticaDescontoPerDesc();
                    if (embalagem.equalsIgnoreCase("N")) {
                        valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
                    } else if (embalagem.equalsIgnoreCase("ER")) {
                        valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
                    }
                    valorTabelaTroca = (valorTabelaTroca - ((valorTabelaTroca * desconto) / 100));
                }
            }
        }

        itemDoPedido.setPedidoItemProdutoTroca(produtoTroca.getProdutoCodigo());
        if (valorTabelaTroca > itemDoPedido.getPedidoItemPTabela()) {
            itemDoPedido.setPedidoItemPTabelaTroca(itemDoPedido.getPedidoItemPTabela());
        } else {
            itemDoPedido.setPedidoItemPTabelaTroca(valorTabelaTroca);
        }
        itemDoPedido.setPedidoItemIsTroca("S");

        if (embalagem.equalsIgnoreCase("N")) {
            itemDoPedido.setPedidoItemProdutoTrocaDescricao(produtoTroca.getProdutoDescricao());
            itemDoPedido.setPedidoItemCodBarraProdTroca(produtoTroca.getProdutoCodBarra());
        } else if (embalagem.equalsIgnoreCase("ER")) {
            itemDoPedido.setPedidoItemProdutoTrocaDescricao(
                    produtoTroca.getProdutoDescricao() + "Emb. " + precoEmbTroca.getEmbalagem());

            itemDoPedido.setPedidoItemCodBarraProdTroca(String.valueOf(precoEmbTroca.getCodBarra()));
        }

        // Exchange quantities are saved rounded to two decimals, with null or empty as 0.
        itemDoPedido.setPedidoItemQtMofados(Utils.converterDoubleDoisDecimais(Double.parseDouble((txtMofados != null && !txtMofados.equals("") ? txtMofados : "0.0"))));
        itemDoPedido.setPedidoItemQtVencidos(Utils.converterDoubleDoisDecimais(Double.parseDouble(txtVencidos != null && !txtVencidos.equals("") ? txtVencidos : "0.0")));
        itemDoPedido.setPedidoItemQtAvarias(Utils.converterDoubleDoisDecimais(Double.parseDouble(txtAvarias != null && !txtAvarias.equals("") ? txtAvarias : "0.0")));

    }

    // Preco de tabela conforme o numero do preco do plano de pagamento do pedido
    private double retornaPrecoTabelaTroca(Preco preco) {
        // Table price of the exchanged product for the order's plan, with the same mapping as
        // retornaPrecoTabela.
        double precoPreco = 0;
        int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
        // Plan numbers outside 0 to 7 leave 0.
        switch (num) {
            case 0:
                precoPreco = preco.getPrecoPreco();
                break;
            case 1:
                precoPreco = preco.getPrecoPreco();
                break;
            case 2:
                precoPreco = preco.getPrecoPreco2();
                break;
            case 3:
                precoPreco = preco.getPrecoPreco3();
                break;
            case 4:
                precoPreco = preco.getPrecoPreco4();
                break;
            case 5:
                precoPreco = preco.getPrecoPreco5();
                break;
            case 6:
                precoPreco = preco.getPrecoPreco6();
                break;
            case 7:
                precoPreco = preco.getPrecoPreco7();
                break;
        }
        return precoPreco;
    }

	/**
	 * Packaging table price for the exchanged product, with plan 0 and 1 both on the first price.
	 */
	private double retornaPrecoTabelaEmbTroca(EmbalagemRegiao embR) {

		double retorno = 0;

		int plpg = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (plpg) {
			case 0:
				retorno = embR.getPrecoPreco();
				break;

			case 1:
				retorno = embR.getPrecoPreco();
				break;

			case 2:
				retorno = embR.getPrecoPreco2();
				break;

			case 3:
				retorno = embR.getPrecoPreco3();
				break;

			case 4:
				retorno = embR.getPrecoPreco4();
				break;

			case 5:
				retorno = embR.getPrecoPreco5();
				break;

			case 6:
				retorno = embR.getPrecoPreco6();
				break;

			case 7:
				retorno = embR.getPrecoPreco7();
				break;

		}

		return retorno;

	}
	/**
	 * Plan 0 has no case here and returns 0.
	 */
	private double retornaPrecoTabelaETroca(Embalagem produto) {

		double retorno = 0;

		int plpg = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (plpg) {
			case 1:
				retorno = produto.getPrecoPreco();
				break;

			case 2:
				retorno = produto.getPrecoPreco2();
				break;

			case 3:
				retorno = produto.getPrecoPreco3();
				break;

			case 4:
				retorno = produto.getPrecoPreco4();
				break;

			case 5:
				retorno = produto.getPrecoPreco5();
				break;

			case 6:
				retorno = produto.getPrecoPreco6();
				break;

			case 7:
				retorno = produto.getPrecoPreco7();
				break;

		}

		return retorno;

	}

	/**
	 * Validates and saves the line. The order of the checks is: discount cap, quantity, multiple,
	 * exchange quantities, stock, price floor and flex, verba, then maximum price; any failure
	 * returns with a toast or dialog and saves nothing.
	 */
	private void incluir() {

		SharedPreferences preferencesx = getSharedPreferences("DATAPEDIDO", Context.MODE_MULTI_PROCESS);
		try {
			Double qt = 0.0;
			// An unparsable quantity leaves qt at 0, which later shows the zero-quantity message.
			try {
				qt = Double.valueOf(etQtd.getText().toString());
			}
			catch (Exception e) {
				Toast.makeText(this, "Quantidade Zerada", Toast.LENGTH_LONG).show();
			}

			// Discount percent implied by the typed price. Example: table 20.00, typed 18.00 gives
			// 100 - 1800/20 = 10. A non-numeric price throws here and reaches the outer catch,
			// which logs it and shows a message.
			Double descMin = 100 - ((Double.valueOf(Double.parseDouble(etValor.getText().toString()))* 100) / valorTabela);

			// String.format uses the default locale, which may write a decimal comma; it is
			// replaced with a dot so the field parses.
			String x = String.format("%.2f", descMin).replaceAll(",", ".");

			ignoraPerDescItem = true;
			etDesconto.setText(x);
			ignoraPerDescItem = false;

			// When item discount is not permitted, rejects the item if the implied discount exceeds the positive allowed item discount.
			if("N".equalsIgnoreCase(permiteDescItem) && perDescItem > 0 && perDescItem<descMin)
			{
				Toast.makeText(InsercaoActivity.this, "Desconto maior que o permitido!", Toast.LENGTH_LONG).show();
				return;
			}
			if (qt != 0) {


				if(!validaMultiplo(qt))
				{
					Toast.makeText(InsercaoActivity.this, "Quantidade solicitada não é multiplo de " + qtmultiplo, Toast.LENGTH_LONG).show();
					return;
				}

				//troca obrigatoria
				if (usaTroca == null || usaTroca.equals("null") || usaTroca.equals("") || !usaTroca.equals("S") || validarMofadosVencidosAvarias()) {

					String fatormasteranterior = "";

					if (itemDoPedido != null && itemDoPedido.getPedidoItemUsaFatorMaster() != null)
						fatormasteranterior = itemDoPedido.getPedidoItemUsaFatorMaster();

					Boolean verifica = true;

					// Stock check when selling without stock is off, reading the same stock source
					// as onCreate but for the line's branch.
					if (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))//verificar o estoque
					{
						Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");
						String codprodestoque = String.valueOf(produto.getProdutoCodigo());

						if (codprodprinc != null && codprodprinc.longValue() != 0)
							codprodestoque = String.valueOf(codprodprinc);

						Estoque estoque;

						if (estoqueunificado != null && estoqueunificado.equals("S")) {
							estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
						} else {
							if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
								estoque = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, codFilialItem, String.valueOf(codbarrasel));
							} else
								estoque = negocioEstoque.retornaEstoque(codprodestoque, codFilialItem);
						}

						Double estoqueDisp = estoque.getEstoqueQTD();


						// Region packaging: the old line is removed from the reserve before
						// comparing. Stock 120, reserve 30 and an old line of 2 packages of 6 give
						// (120 − 18) / 6 = 17 packages.
						if (embalagem.equalsIgnoreCase("ER")) {

							Double vlqtaux = estoque.getQtaux();
							if (estoque.getQtaux() > 0)
								vlqtaux = vlqtaux - (qtantigo * precoEmb.getQtunit()) ;



							estoqueDisp = (estoqueDisp - vlqtaux) / precoEmb.getQtunit();


							estoqueDisp = Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);


						}
						else {//este else if e para usar conversao embalagem


							// With conversion, an edited line releases its old quantity according
							// to its saved box flag, then the result is divided by units per box
							// in box mode.
							if(usaConversaoEmb.equalsIgnoreCase("S"))
							{
								if(edicao) {
									Double vlqtaux = estoque.getQtaux();

									if (itemDoPedido != null && itemDoPedido.getPedidoItemUsaFatorMaster() != null)
									{
										if (itemDoPedido.getPedidoItemUsaFatorMaster().equals("S")) {
											vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
											estoqueDisp = estoqueDisp - vlqtaux;
										}
										else
										{
											vlqtaux = vlqtaux - qtantigo;
											estoqueDisp = estoqueDisp - vlqtaux;

										}

										if(caixa)
											estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();

									}
									else {
										if (estoque.getQtaux() > 0) {

											if (caixa)
												vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
											else
												vlqtaux = vlqtaux - qtantigo ;
										}

										estoqueDisp = estoqueDisp - vlqtaux;

										if(caixa)
											estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();
									}

								}
								else {

									Double vlqtaux = estoque.getQtaux();
									if (estoque.getQtaux() > 0) {
										if (caixa)
											vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
										else
											vlqtaux = vlqtaux - qtantigo;
									}

									estoqueDisp = estoqueDisp - vlqtaux;

									if(caixa)
										estoqueDisp = estoqueDisp / produto.getProdutoQtdEmb();
								}

								estoqueDisp =  Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);
							}
							else
							{
								Integer mult = 1;


								if (mult == null || mult == 0)
									mult = 1;


								Double vlqtaux = estoque.getQtaux();
								if(vlqtaux>0)
									vlqtaux = vlqtaux - (qtantigo * mult);

								estoqueDisp = (estoqueDisp - vlqtaux) / mult;

								estoqueDisp =  Utils.arredondarCasas(String.valueOf(estoqueDisp), casasDecimaisEstoque);
							}

						}





						// Available stock is compared in the same unit as the typed quantity.
						if (qt > estoqueDisp) {
							Toast.makeText(InsercaoActivity.this, "Quantidade digitada não está disponível no estoque!", Toast.LENGTH_LONG).show();
							return;
						}
					}
					//finalizar preco a menor permitido
					if (verifica) {
						if (!etValor.getText().toString().equals("")) {
							double qtNovo;

							// Whole-unit products save the integer part of the quantity.
							if(produto.getAceitavendafrac().equalsIgnoreCase("S"))
							{
								qtNovo = Double.valueOf(etQtd.getText().toString());
							}
							else {

								qtNovo = Double.valueOf(etQtd.getText().toString()).intValue();
							}

							double precoItemSemDesc ;
							double precoFinalItem= Utils.converterDoubleDoisDecimais(Double.valueOf(etValor.getText()
									.toString()));
							precoItemSemDesc = valorTabela;

							// Flex amount of the line: (table − final price) × quantity. Table
							// 20.00, price 18.00 and quantity 5 give 10.00.
							double valDesc = (precoItemSemDesc - precoFinalItem) * qtNovo;

							// For order types 4 and 5 with flex "S" or "P", the flex amount is the
							// whole value of the line.
							if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
								if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
									valDesc = precoFinalItem * qtNovo;
								}
							}




							if (precoFinalItem == 0) {
								Toast.makeText(InsercaoActivity.this, "Preço está zerado!", Toast.LENGTH_LONG).show();
								return;
							}


							if (validarSaldoFlexivel(valDesc, precoFinalItem)) {

								if (!validarUsaVerba(qtNovo))

									return;
							}
							else
								return;


							// Blocks a price above the maximum only while the maximum is not below
							// table and flex is not "S".
							if (usadescmaxperm != null && !usadescmaxperm.equals("N")) {


								if (!(precoFinalItem <= precoMax) && !(precoMax<valorTabela) && !(parametro.getUsasaldoflex() != null && parametro.getUsasaldoflex().equals("S"))) {

									Toast.makeText(InsercaoActivity.this, "Preço Maior que o máximo permitido!", Toast.LENGTH_LONG).show();
									return;
								}
							}


							// Builds the saved line from scratch, so fields not set here keep
							// ItemDoPedido defaults.
							itemDoPedido = new ItemDoPedido();
							itemDoPedido.setPedidoItemNumero(pedido.getPedidoNumero());

							itemDoPedido.setPedidoItemPerCom(Double.parseDouble(etDesconto
									.getText().toString().equals("") ? "0" : etDesconto
									.getText().toString()));

							itemDoPedido.setPedidoItemProduto(produto.getProdutoCodigo());
							// PTabela stores the final price and VlUnit the table price, both per
							// box in box mode: 1.50 × 12 = 18.00.
							itemDoPedido.setPedidoItemPTabela(caixa?precoFinalItem*produto.getProdutoQtdEmb():precoFinalItem);


							itemDoPedido.setPedidoItemQtd(qtNovo);

							itemDoPedido.setPedidoItemVlUnit(caixa?valorTabela*produto.getProdutoQtdEmb():valorTabela);

							itemDoPedido.setPedidoItemUnidade(produto
									.getProdutoUnidade());


							if (embalagem.equalsIgnoreCase("N")) {// para embalagem inversa o produto usa o preco do produto,somente quando e principal neste usa a embalagem
								itemDoPedido
										.setPedidoItemProdutoDescricao(produto
												.getProdutoDescricao());
								itemDoPedido.setPedidoCodbarra(produto
										.getProdutoCodBarra());

								itemDoPedido.setPedidoItemEmbalagem(produto
										.getProdutoEmbalagem());

							} else if(embalagem.equalsIgnoreCase("ER"))
							{
								itemDoPedido
										.setPedidoItemProdutoDescricao(produto
												.getProdutoDescricao()
												+ "Emb. " + precoEmb.getEmbalagem());

								itemDoPedido
										.setPedidoCodbarra(String.valueOf(precoEmb.getCodBarra()));
								itemDoPedido.setPedidoItemEmbalagem(precoEmb.getEmbalagem());
							}


							// Order type 8 saves the exchange type in OBS with no discount; bonus
							// orders save "BRINDE".
							if (pedido.getPedidoTp() == 8)
							{
								itemDoPedido.setOBS(sptptroca.getSelectedItem().toString());
								itemDoPedido.setPedidoItemPerCom(0.0);

								itemDoPedido.setPedidoItemQtd(itemDoPedido.getPedidoItemQtd());

							}
							else if (pedidobonific)
								itemDoPedido.setOBS("BRINDE");
							else
								itemDoPedido.setOBS("");


							// Updates the customer's offer counter when the offer price is in use,
							// or creates the counter on the first purchase.
							if (vale) {
								if (clienteOferta != null) {
									if (edicao) {

										Double resul = 0.0;


										if(vlantigo == precooOferta.getPrecooferta())
										{
											// The old line was at the offer price: the counter
											// drops by the reduction. Old 10 and new 6 take 4 off.
											resul = qtantigo - itemDoPedido.getPedidoItemQtd();
											clienteOferta.setQtvend(clienteOferta.getQtvend()-resul.intValue());
										}
										else
										{
											if(itemDoPedido.getPedidoItemQtd() == qtdoferta)
												clienteOferta.setQtvend(clienteOferta.getQtvend() +  (int) qtdoferta);
											else
												clienteOferta.setQtvend(clienteOferta.getQtvend() + (int) itemDoPedido.getPedidoItemQtd());
										}
									} else {
										// A new line adds its quantity only while the total stays
										// within the offer maximum.
										if (clienteOferta.getQtvend() + (int) Double.parseDouble(etQtd.getText().toString()) <= clienteOferta.getQtmax())
											clienteOferta.setQtvend(clienteOferta.getQtvend() + (int) Double.parseDouble(etQtd.getText().toString()));
									}
									negocioPedido.persistir(clienteOferta);
								} else {

									ClienteOferta cli = new ClienteOferta();
									cli.setCodcli(Long.parseLong(String
											.valueOf(pedido
													.getPedidoCliente()
													.getClienteCodigo())));
									cli.setCodprod(Long.parseLong(String
											.valueOf(produto
													.getProdutoCodigo())));
									cli.setDtfim(precooOferta.getDtvalidadeoferta());
									cli.setDtini(precooOferta.getDtinioferta());
									cli.setQtmax(precooOferta
											.getQtmaxvenda());
									cli.setQtvend((int) Double.parseDouble(etQtd.getText().toString()));

									if (embalagem.equalsIgnoreCase("N"))
										cli.setCodbarra(produto.getProdutoCodBarra());
									else if (embalagem.equalsIgnoreCase("ER"))
										cli.setCodbarra(String.valueOf(precoEmb.getCodBarra()));

									negocioPedido.persistir(cli);
								}

							}


							// Flex is charged before verba; both change parameters that are saved
							// right away.
							calculosFlex(valDesc);

							calculosVerba(qtNovo);

							try {

							itemDoPedido.setPedidoItemUsaFatorMaster(caixa?"S":"N");
							itemDoPedido.setPedidoItemCodFilial(codFilialItem);

							Double mof = Double.parseDouble(txtMofados != null && !txtMofados.equals("") ? txtMofados : "0" );
							Double venc = Double.parseDouble(txtVencidos != null && !txtVencidos.equals("") ? txtVencidos : "0");
							Double ava = Double.parseDouble(txtAvarias != null && !txtAvarias.equals("") ? txtAvarias : "0");

							// Without exchange, or with all three exchange quantities at zero, the
							// exchange fields are cleared.
							if (usaTroca == null || usaTroca.equals("null") || usaTroca.equals("") || !usaTroca.equals("S")) {


								itemDoPedido.setPedidoItemIsTroca("N");
								itemDoPedido.setPedidoItemCodBarraProdTroca("0");
								itemDoPedido.setPedidoItemProdutoTroca(0l);

								itemDoPedido.setPedidoItemProdutoTrocaDescricao("");
								itemDoPedido.setPedidoItemPTabelaTroca(0.0);
							}
							else {
								if((mof + venc + ava)>0) {
									incluirProdutoTroca();
				                }
                else {
								itemDoPedido.setPedidoItemCodBarraProdTroca("0");
								itemDoPedido.setPedidoItemIsTroca("N");
								itemDoPedido.setPedidoItemProdutoTroca(0l);

								itemDoPedido.setPedidoItemProdutoTrocaDescricao("");
								itemDoPedido.setPedidoItemPTabelaTroca(0.0);
								}
							}

							if(tipodesconto.equalsIgnoreCase("oferta"))
								itemDoPedido.setPedidoItemOferta("S");
							else
								itemDoPedido.setPedidoItemOferta("N");


								// When flex generation is left to the line, the flag is "" for
								// checked and "N" for unchecked; populaDadosProduto reads it back.
								if (gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) {

									if (chkSaldoFlex.isChecked() == true) {
										itemDoPedido.setPedidoItemGerarSaldoFlexVenda("");
									} else {
										itemDoPedido.setPedidoItemGerarSaldoFlexVenda("N");
									}
								}



							itemDoPedido.setPedidoUsaDescQtd(usoudescqt);

							negocioPedido.persistirItemDoPedido(itemDoPedido);


							Toast.makeText(InsercaoActivity.this, "Item salvo com sucesso!", Toast.LENGTH_LONG).show();


							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))) {


								Integer mult = 1;

								Double vl = itemDoPedido.getPedidoItemQtd();

								// Region packages count qtunit units each: 2 packages of 10
								// reserve 20.
								if (embalagem.equalsIgnoreCase("ER")) {

									vl = vl * precoEmb.getQtunit();///qtunit p ma D, multipluc qtunit p 2cx=20un
								} else {

									if (this.usaConversaoEmb.equals("S")) {
										if(caixa)
											vl = vl * produto.getProdutoQtdEmb();
									}
									else {
										if (mult == null || mult == 0)
											mult = 1;

										vl = vl * mult;
									}
								}


								Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc.longValue() != 0)
									codprodestoque = String.valueOf(codprodprinc);

								Estoque est;


								if (estoqueunificado != null && estoqueunificado.equals("S")) {
									est = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								} else {

									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
										est = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, itemDoPedido.getPedidoItemCodFilial(), String.valueOf(codbarrasel));
									} else
										est = negocioEstoque.retornaEstoque(codprodestoque, itemDoPedido.getPedidoItemCodFilial());
								}

								Double vlqtaux = 0.0;
								if (est.getQtaux() > 0) {
									vlqtaux = est.getQtaux();

									if (embalagem.equalsIgnoreCase("ER"))
										vlqtaux = vlqtaux - (qtantigo * precoEmb.getQtunit());
									else {
										if (this.usaConversaoEmb.equals("S")) {

											if(edicao) {

												if (fatormasteranterior != null) {

													if (fatormasteranterior.equals("S"))
														vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
													else
														vlqtaux = vlqtaux - qtantigo;
												} else {

													if (caixa)
														vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
													else
														vlqtaux = vlqtaux - qtantigo;
												}
											}
											else
											{
												if (caixa)
													vlqtaux = vlqtaux - (qtantigo * produto.getProdutoQtdEmb());
												else
													vlqtaux = vlqtaux - qtantigo;

											}

										}
										else {
											if (mult == null || mult == 0)
												mult = 1;

											vlqtaux = vlqtaux - (qtantigo * mult);
										}

									}
								}

								est.setQtaux(vl + vlqtaux);

								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(est, estoqueunificado);
								} else
									negocioEstoque.atualizarEstoque(est, estoqueunificado);

							}


							// Result code 1 carries the saved product back to the caller.
							Intent data = new Intent();
							Bundle bund = new Bundle();
							bund.putParcelable("itemsalvo", produto);//se foi
							// salvo
							data.putExtra("bundle", bund);
							setResult(1, data);




							// The order date comes from the "data" preference, or today when it is
							// missing, and the order is saved before the screen closes.
							pedido.setPedidoData(DateFormat.format("dd/MM/yyyy", preferencesx.getLong("data", new Date().getTime())).toString());
							negocioPedido.persistirPedido(pedido,null);

							finish();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(InsercaoActivity.this, "Preencha o campo de valor!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			else
			{
				Toast.makeText(InsercaoActivity.this, "Quantidade Zerada!", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Log.w("POFERTA", "Erro ao salvar item", e);
			Toast.makeText(InsercaoActivity.this, "Erro ao salvar item!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dados bases que foram usados na parte desse produto que gerou verba, para
	 * eventuais recálculos
	 * PEDIDOBASEVERBAPERDESCINI PEDIDOBASEVERBAPERDESCFINAL
	 * PEDIDOUSAVERBAFLEXCRED PEDIDOUSAVERBAFLEXDEB
	 * PEDIDOVLVERBAFLEXCREDITO PEDIDOVLVERBAFLEXDEBITO
	 */
	private void calculosVerba(Double qt){
		
		// Clears the verba fields first, so a line without verba saves them as null.
		itemDoPedido.setPedidoBaseVerbaPerDescIni(null);
		itemDoPedido.setPedidoBaseVerbaPerDescFinal(null);
		itemDoPedido.setPedidoUsaVerbaFlexCred(null);
		itemDoPedido.setPedidoUsaVerbaFlexDeb(null);
		itemDoPedido.setPedidoVlVerbaFlexCredito(null);
		itemDoPedido.setPedidoVlVerbaFlexDebito(null);
		
		// Verba applies only to plain packaging, outside offers and quantity discounts, and only
		// when the price row has a discount percent.
		if(embalagem.equalsIgnoreCase("N")){
			// venda verba = N -> ignora a parte de verba flex 
			if(usaverba != null && usaverba.equals("S")){
				if(!tipodesconto.equals("oferta") && !usoudescqt.equals("S")){
					if(preco.getPrecoPerdesc() > 0){
						Double descontodado = !etDesconto.getText().toString().equals("") ? Double.parseDouble(etDesconto.getText().toString()) : 0;
						Double desc36 = preco.getPrecoPerdesc();
						Double parametroverba = parametroVerba.getParametroVlsaldoverbadesconto();
						
						// desconto dado é menor ou igual ao desconto do preço (faz credito no saldo verba flex)
						if(descontodado <= desc36){
							Double valortabela = preco.getPtabela();
							Double desceconomizado = desc36 - descontodado;
							Double vleconomizado = valortabela*(desceconomizado)/100;
							
							itemDoPedido.setPedidoBaseVerbaPerDescIni(desc36);
							itemDoPedido.setPedidoBaseVerbaPerDescFinal(descontodado);
							itemDoPedido.setPedidoUsaVerbaFlexCred("S");
							itemDoPedido.setPedidoUsaVerbaFlexDeb("N");
							itemDoPedido.setPedidoVlVerbaFlexCredito(Utils.converterDoubleDoisDecimais(vleconomizado));
							itemDoPedido.setPedidoVlVerbaFlexDebito(0d);
							
							parametroverba += vleconomizado*qt;
							parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(parametroverba));
						}else{ // desconto ultrapassou o desconto do preço (faz débito no saldo verba flex)
							// só debita se a verba flex estiver marcada
							if(chkVerbaFlex.isChecked()){
								Double valortabela = preco.getPtabela();
								Double desceconomizado = descontodado - desc36;
								Double vleconomizado = valortabela*(desceconomizado)/100;
								
								itemDoPedido.setPedidoBaseVerbaPerDescIni(desc36);
								itemDoPedido.setPedidoBaseVerbaPerDescFinal(descontodado);
								itemDoPedido.setPedidoUsaVerbaFlexCred("N");
								itemDoPedido.setPedidoUsaVerbaFlexDeb("S");
								itemDoPedido.setPedidoVlVerbaFlexCredito(0d);
								itemDoPedido.setPedidoVlVerbaFlexDebito(Utils.converterDoubleDoisDecimais(vleconomizado));
								
								parametroverba -= vleconomizado*qt;
								parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(parametroverba));
							}
						}
					}
				}
			}
			// Saves the verba parameters for plain packaging even when nothing changed.
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Charges the line's flex amount to the balance using the same conditions as
	 * validarSaldoFlexivel, first adding back descaux, what the edited line had consumed.
	 */
	private void calculosFlex(double valDesc){

		if(gerarsaldoflexvenda != null && !gerarsaldoflexvenda.equals("N")) {

			boolean validaflex = true;
			if(usadescmisto2 == null || usadescmisto2.equals("N")){
				// desconto misto 2 = não então não pode enviar produto com 
				// desconto leve e pesado
				if (usoudescqt.equals("S")) {
					validaflex = false;
				}
			}

			if ((pedido.getPedidoTp()==53
					|| pedido.getPedidoTp()==21
					|| pedido.getPedidoTp()==1
					|| pedido.getPedidoTp()==4
					|| pedido.getPedidoTp()==5) && validaflex) {


				if (usaSaldoFlexCredFat != null) {

					if(usaSaldoFlexCredFat.equals("PP")) {
						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
							if(!tipodesconto.equalsIgnoreCase("oferta")){

								Double parametrodesc = parametro.getParametroDesconto();

								// "PP" shrinks negative amounts by peracresflex: with 20%, −10
								// counts as −8. This also rewrites the descaux field.
								if (descaux < 0 && peracresflex != null && peracresflex > 0)
									descaux -= (descaux * peracresflex) / 100;

								parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);

								Double valorcalc = valDesc;

								if (valDesc < 0 && peracresflex != null && peracresflex > 0)
									valorcalc = valDesc - ((valDesc * peracresflex) / 100);

								// New balance = balance + descaux − amount: 50 + 5 − 10 = 45.
								parametro.setParametroDesconto(parametrodesc - valorcalc);
							}
						}
					}

					else if(usaSaldoFlexCredFat.equals("PF")) {
						if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
							if(!tipodesconto.equalsIgnoreCase("oferta")){
								Double parametrodesc = parametro.getParametroDesconto();
								// adiciona desconto aplicado
								parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);
								// desconta valor
								if (valDesc > 0) {
									parametro.setParametroDesconto(parametrodesc - valDesc);
								} else {
									parametro.setParametroDesconto(parametrodesc);
								}
							}
						}
					}


				}
			}

		}else{
			
			boolean validaflex = true;
	        if(usadescmisto2 == null || usadescmisto2.equals("N")){
	            // desconto misto 2 = não então não pode enviar produto com 
	            // desconto leve e pesado
	            if (usoudescqt.equals("S")) {
	                validaflex = false;
	            }
	        }

	        if(chkSaldoFlex.isChecked()){

				if (validaflex) {
					// An edited line saved with flex off consumed nothing, so nothing is added
					// back.
					if (edicao && oldgerarsaldoflex != null && oldgerarsaldoflex.equals("N")) {
						descaux = 0;
					}

					if (pedido.getPedidoTp() == 53
							|| pedido.getPedidoTp() == 21
							|| pedido.getPedidoTp() == 1
							|| pedido.getPedidoTp() == 4
							|| pedido.getPedidoTp() == 5) {


						if (usaSaldoFlexCredFat != null) {

							if (usaSaldoFlexCredFat.equals("PP")) {
								if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
									if (!tipodesconto.equalsIgnoreCase("oferta")) {

										Double parametrodesc = parametro.getParametroDesconto();

										if (descaux < 0 && peracresflex != null && peracresflex > 0)
											descaux -= (descaux * peracresflex) / 100;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);

										Double valorcalc = valDesc;

										if (valDesc < 0 && peracresflex != null && peracresflex > 0)
											valorcalc = valDesc - ((valDesc * peracresflex) / 100);

										parametro.setParametroDesconto(parametrodesc - valorcalc);
									}
								}
							}

							else if (usaSaldoFlexCredFat.equals("PF")) {
								if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
									if (!tipodesconto.equalsIgnoreCase("oferta")) {
										Double parametrodesc = parametro.getParametroDesconto();
										// adiciona desconto aplicado
										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc + descaux);
										// desconta valor
										if (valDesc > 0) {
											parametro.setParametroDesconto(parametrodesc - valDesc);
										} else {
											parametro.setParametroDesconto(parametrodesc);
										}
									}
								}
							}


						}
					}
				}

	        }else{
				// Flex unchecked for a line that had consumed flex: removerFlex returns the amount
				// computed from itemDoPedido.
				if(validaflex && descaux > 0){
					removerFlex();
				}
	        }
			
		}
		// Saves the flex parameters on every call.
		negocioParametro.atualizaParametro(parametro);
	}
	
	   /**
	    * Deletes the line and reverses its effects: stock reserve, offer counter, verba and flex
	    * balance, then closes the screen.
	    */
	   private void remover(){
			
		  try{
			// atualiza estoque que foi reservado para esse pedido
			if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
				
				Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");
				String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());
				if(codprodprinc != null && codprodprinc!= 0){
					codprodestoque = String.valueOf(codprodprinc);
				}
				Estoque e;
				if(estoqueunificado != null && estoqueunificado.equals("S")){// unificado
					
					e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
					
				}else if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
					
					e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(codprodestoque, codFilialItem,String.valueOf(codbarrasel));
					
				}else{
					
					e = negocioEstoque.retornaEstoque(codprodestoque, codFilialItem);
					
				}
				
				if(e != null){
					if(embalagem.equalsIgnoreCase("ER")){	
						/*	Multiplica a qtde x qtde unitária da embalagem (ER) */
						Double qta = (itemDoPedido.getPedidoItemQtd()* precoEmb.getQtunit());
						e.setQtaux(e.getQtaux() - qta);
					}else{
						if(usaConversaoEmb.equals("S")){
							
							if(itemDoPedido.getPedidoItemUsaFatorMaster().equals("S")){
												
								Double qta = (itemDoPedido.getPedidoItemQtd() * produto.getProdutoQtdEmb());
								e.setQtaux(e.getQtaux() - qta);
							}else{
								e.setQtaux(e.getQtaux() - itemDoPedido.getPedidoItemQtd());								
							}
							
						}else{
							Integer qtunitprod = 1;
							if(qtunitprod == null || qtunitprod == 0) qtunitprod = 1;
							e.setQtaux(e.getQtaux() - (itemDoPedido.getPedidoItemQtd() * qtunitprod));
						}
					}
					
					if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
						negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
					}else{
						negocioEstoque.atualizarEstoque(e, estoqueunificado);
					}
				}
			}
			
			negocioPedido.deletarItemDoPedido(itemDoPedido);
			
			
			// Takes the line's quantity off the offer counter and deletes the record when it
			// reaches zero.
			if(clienteOferta != null){ //  verifica a qtd do produto vendido
				
				int vlcli = clienteOferta.getQtvend() - (int)itemDoPedido.getPedidoItemQtd();
								
				if(vlcli == 0){ // remove a linha do cliente oferta se a quantidade do produto ficar em zero
					
					negocioPedido.deletarClienteOferta(clienteOferta); 
				}else{ //atualiza a qtvend, caso contrário;
	
					clienteOferta.setQtvend(vlcli);
					negocioPedido.persistir(clienteOferta);
				}
			}
						
			//atualiza verba flex
			removerVerba();
			
			// Order type 3 never touches the flex balance.
			if(pedido.getPedidoTp() != 3){
				
				boolean removeflex = true;
				// A line saved with flex off consumed nothing, so nothing is returned.
				if((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && oldgerarsaldoflex != null && oldgerarsaldoflex.equals("N")){
					removeflex = false;
				}
				
				// refazendo a conta para remover do saldo flex
				double pTabelaUnit = "S".equals(itemDoPedido.getPedidoItemUsaFatorMaster()) ? itemDoPedido.getPedidoItemPTabela() / produto.getProdutoQtdEmb() : itemDoPedido.getPedidoItemPTabela();
				double valDesc = ((valorTabela - pTabelaUnit) * itemDoPedido.getPedidoItemQtd());
				valDesc = Utils.converterDoubleDoisDecimais(valDesc);
				
				if(removeflex){
					
					boolean validaflex = true;
					if(usadescmisto2 == null || usadescmisto2.equals("N")){
				        // desconto misto 2 = não então não pode enviar produto com 
				        // desconto leve e pesado
				        if (usoudescqt.equals("S")) {
				            validaflex = false;
				        }
				    }

				
						if(validaflex){
							
							if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				                 // nos tipos 4 e 5 usa o valor de tabela
				                 if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5){
				                     valDesc = pTabelaUnit * itemDoPedido.getPedidoItemQtd();
				                 } 
				                 
				                 if(!tipodesconto.equalsIgnoreCase("oferta")){
									
									// "PF" returns only positive amounts; "PP" returns negative
									// ones shrunk by peracresflex.
									if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){
										
										// devolve ao saldo apenas desconto positivo
										if(valDesc > 0) {
											parametro.setParametroDesconto(parametro.getParametroDesconto() + valDesc);
										}
										
									}else{
										
										Double valorcalc = valDesc;
										
										// apenas quando o desconto negativo e existindo peracres..
						                 if (valDesc < 0 && peracresflex != null && peracresflex > 0)
						                	 valorcalc = valDesc - ((valDesc * peracresflex) / 100);
						                 
						                 parametro.setParametroDesconto(parametro.getParametroDesconto() + valorcalc);
										
									}
				                 }
							}
							
							negocioParametro.atualizaParametro(parametro);
				 } //validaflex
				} // removeFlex
			} // != 3
			
			finish();
			Toast.makeText(
					InsercaoActivity.this,
					"Item excluído com sucesso!",
					Toast.LENGTH_LONG).show();
		  } catch (Exception e) {
			  Log.w("POFERTA", "Erro ao excluir item", e);
			  Toast.makeText(InsercaoActivity.this, "Erro ao excluir item!", Toast.LENGTH_LONG).show();
		  }
	}
	
	/**
	 * Reverses the edited line's saved verba effect. A credit of 0.40 on 10 units takes 4.00 off
	 * the balance, and a debit puts it back; then gouVerba is cleared so the undo cannot repeat.
	 */
	private void removerVerba(){
		// volta o valor inicial do saldo novamente - checar se produto deu o credito no saldo
		if(usaverba != null && usaverba.equals("S") && gerouVerba != null && gerouVerba.equals("S")){
			
			if(itemDoPedidoAux.getPedidoUsaVerbaFlexCred() != null && itemDoPedidoAux.getPedidoUsaVerbaFlexCred().equals("S")){
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				vlsaldo -= (itemDoPedidoAux.getPedidoVlVerbaFlexCredito()*itemDoPedidoAux.getPedidoItemQtd());
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo));
			}
			
			if(itemDoPedidoAux.getPedidoUsaVerbaFlexDeb() != null && itemDoPedidoAux.getPedidoUsaVerbaFlexDeb().equals("S")){
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				vlsaldo += (itemDoPedidoAux.getPedidoVlVerbaFlexDebito()*itemDoPedidoAux.getPedidoItemQtd());
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo));
			}
			gerouVerba = null;
			 
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Returns the current line's flex amount to the balance, with the same type 4/5 and "PF"/"PP"
	 * rules as remover, and saves the parameters.
	 */
	private void removerFlex(){
	    double valDesc = ((valorTabela - itemDoPedido.getPedidoItemPTabela()) * itemDoPedido.getPedidoItemQtd());
		valDesc = Utils.converterDoubleDoisDecimais(valDesc);
		
		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
               // nos tipos 4 e 5 usa o valor de tabela
               if(pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5){
                   valDesc = itemDoPedido.getPedidoItemPTabela() * itemDoPedido.getPedidoItemQtd();
               } 
               
               if(!tipodesconto.equalsIgnoreCase("oferta")){
				
				if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){
					
					// devolve ao saldo apenas desconto positivo
					if(valDesc > 0) {
						parametro.setParametroDesconto(parametro.getParametroDesconto() + valDesc);
					}
					
				}else{
					
					Double valorcalc = valDesc;
					
					// apenas quando o desconto negativo e existindo peracres..
	                 if (valDesc < 0 && peracresflex != null && peracresflex > 0)
	                	 valorcalc = valDesc - ((valDesc * peracresflex) / 100);
	                 
	                 parametro.setParametroDesconto(parametro.getParametroDesconto() + valorcalc);
					
				}
               }
		}
		negocioParametro.atualizaParametro(parametro);
	}

	/**
	 * Shows the progress dialog and checks access on a worker thread; when access is granted it
	 * calls atualizaEstoque. Cancelar only dismisses the dialog, and the dismiss listener then
	 * redraws the stock label from estoque.
	 */
	private void atualiza() {

		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Utils.showToast(InsercaoActivity.this, "Atualização cancelada!");
			}
		});
		dialog.setTitle("Aguarde...");
		dialog.setMessage("Atualizando Estoque do produto " + produto.getProdutoCodigo());
		dialog.setIcon(android.R.drawable.ic_menu_share);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					Thread.interrupted();
					if (!bloqueiaestoque) {
						Utils.showToast(getApplicationContext(), "Estoque atualizado!");
					}
					// Redraws the label in the current display unit: packages for "ER", boxes in
					// box mode, otherwise units.
					Double estoqueAtual = estoque.getEstoqueQTD();
					if (embalagem.equalsIgnoreCase("ER")) {
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / precoEmb.getQtunit()), casasDecimaisEstoque);
					} else if (usaConversaoEmb.equalsIgnoreCase("S")) {
						if (caixa) {
							estoqueAtual = (estoqueAtual / produto.getProdutoQtdEmb());
						}
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
					} else {
						Integer qtunitprod = 1;

						if (qtunitprod == null || qtunitprod == 0) {
							qtunitprod = 1;
						}
						estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod), casasDecimaisEstoque);
					}
					tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual), casasDecimaisEstoque));
				} catch (Exception e) {

				}

			}
		});
		dialog.show();

		new Thread() {
			public void run() {
				try {

					Looper.prepare();

					UtilsComunicacao comunicacao = new UtilsComunicacao(InsercaoActivity.this, InsercaoActivity.this);
					Integer retornoservidor = comunicacao.verificaAcesso(rca, imei, mac);

					// Refused access: records the reason, posts it through msgOnThread and closes
					// the dialog.
					if (retornoservidor != 1 && retornoservidor != 99) {
						bloqueiaestoque = true;

						String mensagem = "";

						switch (retornoservidor) {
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
							mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!";
							break;
						case 4:
							Parametro p = negocioParametro.retornaParametros();
							p.setAplicativoliberado("N");
							negocioParametro.atualizaParametro(p);
							mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
							break;
						default:
							break;

						}
						// textomsg is set before posting because msgOnThread reads it when it
						// runs.
						textomsg = mensagem;
						runOnUiThread(msgOnThread);
						dialog.dismiss();

					} else {
						Parametro parametro = negocioParametro.retornaParametros();
						parametro.setAplicativoliberado("S");
						negocioParametro.atualizaParametro(parametro);
						bloqueiaestoque = false;
						atualizaEstoque();
					}

				} catch (Exception e) {
				}

			}
		}.start();
	}

	/**
	 * Works out ST per line from the tax record: rates follow the customer type and tax regime,
	 * with exceptions for some order types and for the PI and MA states. Without a tax record both
	 * fields show 0.
	 */
	private void calcularImpostos() {
		Double aliqicms1 = 0d;
		Double aliqicms2 = 0d;
		Double iva = 0d;

		Double vlstinterno = 0d;
		Double vlstexterno = 0d;
		Double vlst = 0d;

		String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

		if (tributacao != null) {
			// Individual customers (F) use the PF rates and companies (J) the regular ones.
			if (tipofj.equals("F")) {
				aliqicms1 = tributacao.getAliqicmpf1();
				aliqicms2 = tributacao.getAliqicmpf2();
				iva = tributacao.getIvapf();
			} else if (tipofj.equals("J")) {
				aliqicms1 = tributacao.getAliqicms1();
				aliqicms2 = tributacao.getAliqicms2();
				iva = tributacao.getIva();
			}

			Double aliqicms1simpnac = tributacao.getAliqicm1simpnac();
			Double aliqicms2simpnac = tributacao.getAliqicm2simpnac();
			Double ivasimpnac = tributacao.getIvasimpnac();
			// Branch tax type "1" with activity "3" switches to the industry simple-regime rates
			// when both of their codes are set.
			if (parametroFilial.getFiliaisTpTribut().equals("1")) {
				if (parametroFilial.getFiliaisRamoAtividadeEmp().equals("3") && tributacao.getCodfiscalsimpnacest_ind() != null
						&& tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null
						&& tributacao.getCodfiscalsimpnacint_ind() != 0) {
					aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
					ivasimpnac = tributacao.getIvasimpnac_ind();
				}
			}
			String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			// Customers with tax type "2", outside the listed order types, use the simple-regime
			// rates.
			if (tipotributcli != null) {
				if (tipotributcli.equals("2")) {
					if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
							&& pedido.getPedidoTp() != 19) {
						if (pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24
								&& pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
							aliqicms1 = aliqicms1simpnac;
							aliqicms2 = aliqicms2simpnac;
							iva = ivasimpnac;
						}
					}
				}
			}

			if (parametroFilial.getFiliaisTpTribut().equals("1")) {
				if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
						&& pedido.getPedidoTp() != 19) {
					if (pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24
							&& pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
						if (tipotributcli != null) {
							if (tipotributcli.equals("3")) {
								aliqicms1 = aliqicms1simpnac;
								aliqicms2 = aliqicms2simpnac;
								iva = ivasimpnac;
							}
						}
					}
				}
			}

			// PF rates also apply to any customer flagged to use them.
			if ((tipofj.equals("F") && tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				aliqicms1 = tributacao.getAliqicmpf1();
			}
			if ((tipofj.equals("F") && tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				aliqicms2 = tributacao.getAliqicmpf2();
			}
			if ((tipofj.equals("F") && tributacao.getIvapf() != null && tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20)
					|| (usatribpf != null && usatribpf.equals("S"))) {
				iva = tributacao.getIvapf();
			}

			// The branch may take the IVA from the price row instead of the tax record.
			if (parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {
				iva = preco.getIvapreco();
			}

			String vlstr = etValor.getText().toString();
			if (vlstr == null || vlstr.equals("")) {
				vlstr = "0";
			}
			Double valor = Double.valueOf(vlstr);
			// Per unit: price 10.00, IVA 40, internal rate 18 and external rate 12 give (10 + 4) ×
			// 0.18 − 1.20 = 1.32.
			vlstinterno = (valor + valor * iva / 100) * aliqicms1 / 100;
			vlstexterno = valor * aliqicms2 / 100;
			vlst = vlstinterno - vlstexterno;

			ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
			Filiais filial = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());
			// For individuals in PI or MA, with ST applied to them, ST is price × PF IVA.
			if (tipofj.equals("F") && tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0 && tributacao.getIvapf() != null
					&& tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20 && parametroFilial.getFiliaisAplicaStPF().equals("S")
					&& ((filial.getFiliaisEstado().equals("PI")) || (filial.getFiliaisEstado().equals("MA")))) {
				vlst = valor * tributacao.getIvapf() / 100;
			}
			if (tipofj.equals("F")) {
				if (parametroFilial.getFiliaisAplicaStPF().equals("N")) {
					vlst = 0d;
				}
			}
			String qtstr = etQtd.getText().toString();
			if (qtstr == null || qtstr.equals("")) {
				qtstr = "0";
			}
			Double qt = Double.valueOf(qtstr);
			// Rounds the unit ST up to two decimals, then multiplies by quantity: 1.32 × 5 = 6.60.
			vlst = (DoubleUtils.arredondarCima(vlst, 2)) * qt;

			etST.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(vlst)));

			String totalstr = etTotal.getText().toString();
			if (totalstr == null || totalstr.equals("")) {
				totalstr = "0";
			}
			Double total = Double.valueOf(totalstr);
			etTotalST.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(total + vlst)));
		} else {
			etST.setText(0d + "");
			etTotalST.setText(0d + "");
		}
	}

	/**
	 * Phone layout only, once per screen: shrinks or grows the main panel's height by 72 pixels.
	 */
	private void diminuirAumentarTamanhoPanel(boolean diminuir) {
		if (!Utils.isTablet(this)) {
			if (!passouDiminuir) {
				LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) findViewById(R.insercao.panelgeralinsercao).getLayoutParams();
				// altura da pequena
				if (diminuir) {
					la.height -= 72;
				} else {
					la.height += 72;
				}
				findViewById(R.insercao.panelgeralinsercao).setLayoutParams(la);
				passouDiminuir = true;
			}
		}
	}

	/**
	 * Shows the FV packaging panel for products with an FV quantity above 1 and no conversion:
	 * 12.00 over 6 shows 2.00 per unit.
	 */
	private void embalagemFV() {
		if (usaConversaoEmb.equalsIgnoreCase("S") || embalagem.equalsIgnoreCase("ER")) {
			panelEmbFV.setVisibility(View.GONE);
			embFV.setVisibility(View.GONE);
			pembFV.setVisibility(View.GONE);
			diminuirAumentarTamanhoPanel(true);
		} else {
			if (produto.getProdutoEmbFV() > 1) {
				panelEmbFV.setVisibility(View.VISIBLE);
				embFV.setVisibility(View.VISIBLE);
				pembFV.setVisibility(View.VISIBLE);

				Double punit = Double.valueOf(etValor.getText().toString());

				embFV.setText("Qt.Emb.Fv.: " + String.valueOf(produto.getProdutoEmbFV()));
				Double pembFVvl = punit / produto.getProdutoEmbFV();
				pembFV.setText("Vl.Emb.Unit.: " + String.valueOf(Utils.converterDoubleDoisDecimais(pembFVvl.doubleValue())));
			} else {
				panelEmbFV.setVisibility(View.GONE);
				embFV.setVisibility(View.GONE);
				pembFV.setVisibility(View.GONE);
				diminuirAumentarTamanhoPanel(true);
			}
		}
	}

	/**
	 * Quantity must be a multiple of qtmultiplo when the flag is "S" and the multiple is positive:
	 * 12 passes with 6, while 10 fails because 10 % 6 = 4.
	 */
	private boolean validaMultiplo(Double qt) {
		if (produto.getProdutoVerifcMultiplo() == null || !produto.getProdutoVerifcMultiplo().equals("S") || !(qtmultiplo > 0)) {
			return true;
		} else {
			return qt % qtmultiplo == 0 ? true : false;
		}

	}

	/**
	 * Checking verba lowers the minimum by the verba cap: 5% + 3% on 20.00 gives 18.40. Unchecking
	 * restores the row minimum and resets the discount to 0.
	 */
	public void onCheckboxClicked(View view) {
		boolean checked = ((CheckBox) view).isChecked();

		switch (view.getId()) {
		case R.insercao.chkVerbaFlex:
			if (checked) {
				if (preco.getPrecoPerdesc() > 0) {
					if (parametroVerba.getParametroDescmaxverba() != null && parametroVerba.getParametroDescmaxverba() > 0) {
						precoMin = Utils.converterDoubleDoisDecimais(valorTabela
								- (((preco.getPrecoPerdesc() + parametroVerba.getParametroDescmaxverba()) / 100) * valorTabela));
						precoMinAux = precoMin;
					}
				}
			} else {
				precoMin = Utils
						.converterDoubleDoisDecimais(valorTabela - (((preco.getPrecoPerdesc()) / 100) * valorTabela));

				precoMinAux = precoMin;
				etDesconto.setText("0.0");
				descontoChange();
			}
			break;

		}
	}

	/**
	 * Shows the verba controls and balance only for verba on with a row discount, and hides them
	 * for offers or an applied quantity discount.
	 */
	private void camposVerbaFlex() {
		TextView txtverbaflex = (TextView) this.findViewById(R.insercao.txtverbaflex);

		chkVerbaFlex.setVisibility(View.GONE);
		txtverbaflex.setVisibility(View.GONE);
		vlverba.setVisibility(View.GONE);

		if (usaverba != null && usaverba.equals("S")) {
			if (preco != null && preco.getPrecoPerdesc() > 0) {
				chkVerbaFlex.setVisibility(View.VISIBLE);
				txtverbaflex.setVisibility(View.VISIBLE);
				vlverba.setVisibility(View.VISIBLE);

				Double vl = 0d;

				if (parametroVerba != null) {
					vl = Utils.converterDoubleDoisDecimais(parametroVerba.getParametroVlsaldoverbadesconto());
				}

				vlverba.setText("Vl.Verba: R$ " + vl);

				// Se for oferta ou com promocao nao mostra
				if (tipodesconto.equals("oferta") || usoudescqt.equals("S")) {
					chkVerbaFlex.setVisibility(View.GONE);
					txtverbaflex.setVisibility(View.GONE);
					vlverba.setVisibility(View.GONE);
				}
			}
		}
	}

    /**
     * Applies a typed discount: caps it, writes the price and total, and refreshes labels. Table
     * 20.00 with minimum 17.00 caps at 15, so 18 becomes 15 and a price of 17.00.
     */
    private void descontoChange(){

        try {
            double desconto = Double.valueOf(etDesconto.getText().toString());
            // Discounts above 100 are cut to 100.
            if ( desconto > 100 ){
                desconto = 100;
                etDesconto.setText( String.valueOf(desconto) );
            }

            double descmin = (100 - ((precoMin * 100) / valorTabela));
            descmin = Utils.converterDoubleDoisDecimais(descmin);

            // The item cap applies unless incluir is writing the discount itself.
            if (!ignoraPerDescItem){

                if ((permiteDescItem.equalsIgnoreCase("N")) && (perDescItem > 0)) {
                    if ((desconto > perDescItem) && (parametro.getUsasaldoflex() != null && !parametro.getUsasaldoflex().equalsIgnoreCase("S"))) {
                        desconto = perDescItem;
                        etDesconto.setText(String.valueOf(desconto) );
                    }
                }

                // Limita o desconto máximo ao percentual permitido para o item
                if ((permiteDescItem.equalsIgnoreCase("N")) && (perDescItem > 0)) {
                    descmin = perDescItem;
                }
            }

            // Flex "S" outside manifest selling lifts the limit to 100.
            if ( ((isVendaManifesto == null) || (isVendaManifesto.equals("N"))) ){
                if ( (parametro.getUsasaldoflex()!= null)&&(parametro.getUsasaldoflex().equalsIgnoreCase("S")) ){
                    descmin = 100;
                }
            }

            if (desconto > descmin) {
                desconto = descmin;
                etDesconto.setText( String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
            }

            double valor = valorTabela - ((valorTabela * desconto) / 100);
            double qt = Double.parseDouble(etQtd.getText().toString());
            if (!caixa){
                etValor.setText( String.valueOf(Utils.converterDoubleDoisDecimais(valor)) );
            }else if (caixa) {
                valor = Utils.converterDoubleDoisDecimais(valor);
                etValor.setText( String.valueOf( Utils.converterDoubleDoisDecimais(valor)) );
            }
            Double valorAtual = Double.parseDouble(etValor.getText().toString());

            if (caixa){
                valorAtual = valorAtual * produto.getProdutoQtdEmb();
            }

            valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
            etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual * qt)));

            if ( (apresentaST != null && apresentaST.equals("S")) && (tpcalcST != null && tpcalcST.equals("2")) ) {
                calcularImpostos();
            }

            double valorPunit = Double.parseDouble(etValor.getText().toString());

            if (embalagem.equalsIgnoreCase("N")){

                if (produto.getProdutoQtdEmb() > 0) {
                    if (usaConversaoEmb.equalsIgnoreCase("S")){

                        if (!caixa){
                            tvPrecoUnit.setText("P. Unit.:"
                                    + Utils.converterDoubleDoisDecimais(valorPunit));
                        } else if (caixa){
                            tvPrecoUnit.setText("P. CX.:"
                                    + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb()* valorPunit));
                        }
                    }else{
                        tvPrecoUnit.setText("P. Unit.:"
                                + Utils.converterDoubleDoisDecimais(valorPunit));
                    }
                }else{
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }else if (embalagem.equalsIgnoreCase("ER")){

                if (precoEmb.getQtunit() > 0) {
                    tvPrecoUnit.setText("P. Unit.:"
                            + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
                } else {
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }

            embalagemFV();

        } catch (Exception e) {
            // An unparsable discount resets the line to table price, recomputes the total and
            // refreshes the labels.
            double qt = Double.parseDouble(etQtd	.getText()
                    .toString());
            if (!caixa) {
                etValor.setText(String.valueOf(valorTabela));
            } else if (caixa){
                etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
            }

            Double valorAtual = Double.parseDouble(etValor.getText().toString());

            if (caixa){
                valorAtual = valorAtual * produto.getProdutoQtdEmb();
            }

            valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
            etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual * qt)));

            if ( (apresentaST != null && apresentaST.equals("S")) && (tpcalcST != null && tpcalcST.equals("2")) ) {
                calcularImpostos();
            }

            double valorPunit = Double.parseDouble(etValor.getText().toString());

            if (embalagem.equalsIgnoreCase("N")){

                if (produto.getProdutoQtdEmb() > 0) {
                    if (usaConversaoEmb.equalsIgnoreCase("S")){

                        if (!caixa){
                            tvPrecoUnit.setText("P. Unit.:"
                                    + Utils.converterDoubleDoisDecimais(valorPunit));
                        }else if (caixa){
                            tvPrecoUnit.setText("P. CX.:"
                                    + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb()* valorPunit));
                        }
                    }else{
                        tvPrecoUnit.setText("P. Unit.:"
                                + Utils.converterDoubleDoisDecimais(valorPunit));
                    }
                }else{
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }else if (embalagem.equalsIgnoreCase("ER")){

                if (precoEmb.getQtunit() > 0) {
                    tvPrecoUnit.setText("P. Unit.:"
                            + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
                } else {
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }

            embalagemFV();

        }
    }

}
