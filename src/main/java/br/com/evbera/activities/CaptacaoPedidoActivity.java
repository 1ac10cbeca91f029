/*
 * Captures or edits one client's sales order. onCreate reads the order from the intent bundle,
 * loads configuration flags through NegocioParametro, fills the sale-type, branch, payment-plan
 * and cobrança spinners, and shows totals. The spinner listeners drive each other: the sale type
 * picks the cobrança list, cobrança or branch picks the plan list, and the plan narrows cobranças
 * through region rules and can trigger a price recalculation. Saving runs beforeSalvar, then
 * validarConsumidorFinal, then salvar, which persists the order, takes reserved stock, updates the
 * flex balance and then looks for gifts or a follow-up bonus order. Cancelling, from the menu or
 * the back-button dialog, undoes stock reservations, offer counters and flex and verba balances,
 * and when editing writes back the order and items read at start. The order is also written as
 * JSON to the TELAATIVA preferences on creation and on destruction.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import br.com.evbera.classes.EmbalagemRegiao;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import java.util.Date;
import br.com.evbera.classes.ClienteOferta;
import java.util.Iterator;
import br.com.evbera.utilidades.DialogConsumidorFinal;
import br.com.evbera.classes.BonificacaoCobranca;
import br.com.evbera.classes.BonificacaoPlanos;
import br.com.evbera.classes.BonificacaoRCA;
import br.com.evbera.classes.BonificacaoValor;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.ProdutoSimilar;
import br.com.evbera.utilidades.Mail;
import java.util.Calendar;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import android.location.Location;
import android.net.ConnectivityManager;

/**
 * Order capture screen: checks the order total against bonus, client, payment plan, installment,
 * boleto and credit-limit rules before saving.
 *
 * Activity that captures orders.
 */
public class CaptacaoPedidoActivity extends Activity {
	/**
	 * Rebuilt on every verificaGps call, which onResume makes, so it reflects the location state
	 * each time the screen returns to the front.
	 */
	GPSTracker gps;
	/**
	 * Request code for the system location-settings screen that showSettingsAlert opens.
	 */
	private int LOCATION_REQUEST = 99;
	private final static int REALIZAR_PEDIDO = 50;
	private static final int ITENS = 1;
	private static final int SALVAR = 2;
	private static final int CANCELAR = 3;
	private Spinner spcob, spfilial, spformavenda;
	private LinearLayout tvvlsfVisible, tvvlverbaVisible, tvstVisible;
	private TextView tvvltot, tvvlsub, tvnumeped, tvdata, tvcliente,
			tvdesccomercial, tvvltroca, tvnumbandejas, tvvlst, tvvlsf,
			tvtxtvltroca, tvtxtvlsub, tvvlverba, tvtotalst, tvtxttotalst,
			tvtxtvlst;
	private EditText etdesc, etobs, etcomiss, etnumnota, etnumbandejas;
	private TextView txtnumnota;
	private CheckBox chkinformanota;
	private RadioGroup radioGroupFrete;
	SharedPreferences sharedPreferences;
	/**
	 * Trade-in mode flag. "S" makes the totals use valorTotalTroca and valorTroca. Any value other
	 * than null, "null", "" or "N" also shows the subtotal and trade-in fields in init.
	 */
	private String usaTroca = "";
	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioCliente negocioCliente;
	private NegocioEstoque negocioEstoque;
	private String tipoclientest;
	private String usagps;
	private int nivelcob;
	private int nivelplpag;
	private String habilitarBnf41;
	private String apresentaST;
	/**
	 * With "S", or with permiteVenderSemEstoque equal to "N", every save, edit and cancel path
	 * reads and rewrites the Estoque rows of the order's items. Otherwise stock is left untouched.
	 */
	public String isVendaManifesto = "";
	private String estoqueunificado;
	public String usaManifestoEletronico = "";
	public String permiteVenderSemEstoque = "";
	private String usaprocprevenda;
	private String controlaBandejas;
	private String usaImpressoraSalvar;
	/**
	 * Branch code preselected in populaSpinners, but only when the loaded branch list contains a
	 * Filiais with that code.
	 */
	private String filialPadrao = "";
	private String tpcalcST;
	private String inadimpfreq;
	/**
	 * The list currently bound to spcob. Listeners replace it with filtered copies, so index
	 * lookups such as positionCob and findCOBBNF depend on which filter ran last.
	 */
	List<Cobranca> listaCobranca;
	/**
	 * Full cobrança set for the client's cobrança level. It is loaded in onCreate before
	 * populaSpinners and is the source that every rebuilt cobrança list is filtered from.
	 */
	List<Cobranca> listaCobranca_aux;
	List<PlanoPagto> listaPlanoPagto;
	/**
	 * Sale-type strings shown in sptp. "TROCA" maps to order type 8, and every other entry is
	 * parsed with Integer.parseInt wherever the type is read.
	 */
	List<String> listatpvenda;

	private Clientefv cliente;
	/**
	 * Items read from the database when editing starts. Cancel paths use them to restore stock and
	 * offer counters and re-persist them, so they must keep their original quantities.
	 */
	private List<ItemDoPedido> listaBackUp;

	private String tpvenda;
	private String usaverba;
	private String descmisto;
	private String usadescmisto2;
	private Timer timer;
	private ProgressDialog dialog;
	boolean canc = false;
	private Motivoatendimento m;

	/**
	 * Set from the "isbonificacao" intent extra. It marks an order opened as a bonus, which gets
	 * only types 4 and 5, the BNF cobrança, one plan and the total cap vlbonificpedidototal.
	 */
	private boolean pedidobonific;
	/**
	 * Becomes true in salvarBrindes when a percentage bonus applies. confirmacaoBrinde then opens
	 * a new bonus order for vltotalbonific.
	 */
	private Boolean isbonific;

	/**
	 * Gift items built by verificacaoBrinde and verificacaosimilar for the saved order. They are
	 * persisted in salvarBrindes and listed in the confirmation text.
	 */
	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private Double vlbonificpedidototal;
	/**
	 * Running sum of percentage bonuses computed in salvarBrindes. It starts at 0.0 in onCreate
	 * and is passed as "vltotal" to the bonus order.
	 */
	private Double vltotalbonific;

	private Spinner sptp;
	private Spinner sppl;
	private String msg;
	/**
	 * Counts spcob selections. While editing, the first two selections put back the order's saved
	 * plan, so the initial programmatic selections do not overwrite it.
	 */
	private Integer passeiaquicob;

	/**
	 * The order being edited. init fills it from the bundle, and every save path writes the
	 * widgets back into it before persisting.
	 */
	private Pedido pedido;
	/**
	 * Stored copy of the order read at the start of an edit. Cancel paths persist it again
	 * together with listaBackUp.
	 */
	private Pedido pedidoBackUp;
	private Parametro parametro, parametroVerba;
	private Filiais parametroFilial;

	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	/**
	 * Minimum order total. salvar skips the check when it is 0.
	 */
	private double vlminimopedido = 0.0;
	/**
	 * Static, so every instance of this screen shares the last loaded value. "S" converts returned
	 * stock quantities by the master packaging factor in init.
	 */
	private static String usaFatorMaster = "";

	private double verbaBackup;
	/**
	 * Flex balance taken before editing, used to restore it when an edit is cancelled.
	 *
	 * These hold the flex and budget balances to put back when an edit is cancelled.
	 */
	private double flexbackup;
	private List<ItemDoPedido> listaBackuporc;
	/**
	 * True when the intent's "edicao" extra says an existing order is being changed. This decides
	 * between the backup/restore paths and the new-order paths.
	 */
	private boolean edicao;
	/**
	 * When true on an edit, init copies each item's unit value into its table price. Cancel paths
	 * then follow a separate branch that does not restore the flex and verba backups.
	 */
	private boolean ptabela = false;
	/**
	 * Number of the parent order, from the "pedidopai" extra. salvar stores it on bonus orders.
	 */
	private Long pedidopai;

	private Button btdtprev;
	private Bundle bundle;
	private LocationListener mlocListener;
	private LocationManager mlocManager;

	/**
	 * Rules for the client's region. When not empty, they limit plans to those named by some rule
	 * and, in the plan listener, limit cobranças to those paired with the chosen plan.
	 */
	private List<Regra> regras = new ArrayList<>();
	List<Filiais> listaFiliais;
	private String consumidorFinal;
	/**
	 * Counts plan changes that trigger recalcularPedido. Once it exceeds 3, items are repriced
	 * even on an edit without reprocessaAlterar "S".
	 */
	private int countrecalcular = 0;
	/**
	 * The client's discount percentage. When descmisto is "S" and this is above 0, the screen
	 * shows a commercial discount and a reduced total.
	 */
	private Double perdescliente = 0.0;
	private List<PrecoOferta> listaPrecoOfertas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captacaopedido);

		// The business objects use the application context. Each one is created before any
		// parameter lookup below uses it.
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioEstoque = new NegocioEstoque(getApplicationContext());
		usaImpressoraSalvar = negocioPedido.getBuscaImpressora();

		// Parameters are read before init because init copies the flex and verba balances into
		// flexbackup and verbaBackup when editing.
		parametro = negocioParametro.retornaParametros();
		parametroVerba = negocioParametro.retornarParametroVerba();
		habilitarBnf41 = negocioParametro.retornarHabilitaBNF41();
		vlminimopedido = negocioParametro.getVlminimopedido();
		isVendaManifesto = negocioParametro.getIsVendaManifesto();
		tpvenda = negocioParametro.getTipoVenda();
		usaTroca = negocioParametro.getUsaTrocaProd();
		usagps = negocioParametro.getUsaGPS();
		usaManifestoEletronico = negocioParametro
				.retornarUsaManifestoEletronico();
		permiteVenderSemEstoque = negocioParametro
				.getPermiteVenderSemEstoque();
		usaFatorMaster = negocioParametro.getUsaConversaoEmb();
		estoqueunificado = negocioParametro.retornarEstoqueUnificado();
		apresentaST = negocioParametro.apresentaST();
		controlaBandejas = negocioParametro.getControlaBandejas();
		filialPadrao = negocioParametro.getFilialPadrao();
		descmisto = negocioParametro.retornarDescMisto();
		usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
		usaverba = negocioParametro.retornarUsaVerba();
		String embst = negocioParametro.getPrecificacao();
		usaSaldoFlexCredFat = negocioParametro.retornarUsaSaldoFlexcredfat();
		gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
		// Any pricing mode other than "N" (packaging modes) turns off the ST display, whatever
		// apresentaST held.
		if (!embst.equals("N")) {
			apresentaST = "N";
		}

		// Reset before the listeners are attached in init, so the edit-mode plan restoration in
		// the cobrança listener gets its two passes.
		passeiaquicob = 0;

		// init must run first: it sets cliente and pedido from the bundle, and the region rules
		// and cobrança levels below read cliente.
		init();

		regras = negocioPedido.getRegras(Long.valueOf(String
				.valueOf(cliente.getClienteNumRegiao())));

		// Must be loaded before populaSpinners, which filters this list by the client's permission
		// level to build listaCobranca.
		listaCobranca_aux = negocioPedido.retornaCobrancasPorNivel(cliente
				.getClienteCodCobNivel());

		populaSpinners();
		// Runs after populaSpinners because it reads the selected branch. A blank or "null" branch
		// ST calculation type falls back to the global type.
		if (apresentaST != null) {
			if (apresentaST.equals("S")) {

				Filiais f = (Filiais) spfilial.getSelectedItem();
				parametroFilial = negocioParametro
						.retornarParametroFilial(f.getFiliaisCodigo());
				tpcalcST = parametroFilial.getFiliaisTpcalcst();
				if (tpcalcST == null || tpcalcST.equals("")
						|| tpcalcST.equals("null")) {
					tpcalcST = negocioParametro.retornarTPCalcST();
				}
			}

		}

		// Runs after the spinners have adapters, because it selects saved cobrança, plan, type and
		// branch by index in those lists.
		carregaDados();
		// Collects the GPS position (verificaGps, MyLocationListener) and attendance data that
		// salvar and the cancel paths persist with the order.
		m = new Motivoatendimento();

		// Serializes the order with nulls included. Any failure here is swallowed so the screen
		// still opens.
		try {
			Gson g = new GsonBuilder().serializeNulls().create();
			String spedido = g.toJson(pedido);

			SharedPreferences preferences = getSharedPreferences("TELAATIVA",
					Activity.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("pedido", spedido);
			editor.putString("logado", "true");
			editor.commit();
		} catch (Exception ex) {
		}

		// Clears leftovers when the stored order under this number has a zero total and belongs to
		// another client.
		verificaPedido(pedido);

		isbonific = false;
		vltotalbonific = 0.0;

		// A bonus order reuses the subtotal field to show the maximum allowed value, then alerts
		// the user to that cap.
		if (pedidobonific) {
			tvtxtvlsub.setText("Vl.Máximo: ");
			tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String
					.valueOf(vlbonificpedidototal)));

			StringBuffer texto = new StringBuffer();
			texto.append("Atenção!! \n\n");
			texto.append("Esse pedido é uma bonificação, e o valor máximo é de: R$"
					+ Utils.converterDoubleDoisDecimais2(String
							.valueOf(vlbonificpedidototal)) + " \n");
			confirmacaoApresentacaoBrinde("Pedido Bonificação!",
					texto.toString());
		}

		Button btnmoreped = (Button) findViewById(R.pedido.btnmoreped);

		btnmoreped.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}

	private void validarCamposST() {
	}

	/**
	 * Looks up the stored order with p's number. Only when its total is 0 and its client differs
	 * from p's does it release the stock reservations of p's items, delete those items, and delete
	 * the stored order, its gift header and items, and any linked bonus order with its items.
	 */
	private void verificaPedido(Pedido p) {
		Pedido pedido = negocioPedido.retornaPedido2(String.valueOf(p
				.getPedidoNumero()));
		if (pedido != null) {
			if (pedido.getPedidoVlTotal() == 0) {
				if (pedido.getPedidoCliente().getClienteCodigo() != p
						.getPedidoCliente().getClienteCodigo()) {
					for (ItemDoPedido it : p.getListaItensDoPedido()) {
						negocioPedido.deletarItemDoPedido(it);

						// Stock is only touched in manifest sales or when selling without stock is
						// forbidden, the same condition used in every other stock path.
						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Estoque e;

							// A nonzero main-product code replaces the item's own code, so stock
							// kept under the main product is the row adjusted.
							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(
											it.getPedidoItemProduto(), "N");

							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							if (codprodprinc != null
									&& codprodprinc != 0) {
								codprodestoque = String.valueOf(codprodprinc);
							}

							String embalagem = negocioParametro
									.getPrecificacao();
							// The stock row comes from the unified table, from the
							// region-packaging manifest table when manifest sales use "ER"
							// pricing, or from the per-branch table.
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(),
												it.getPedidoCodbarra());

							} else {
								e = negocioEstoque.retornaEstoque(
										String.valueOf(codprodestoque),
										it.getPedidoItemCodFilial());
							}

							if (e != null) {
								// Zeroing both auxiliary quantities drops this item's reservation
								// without changing the stored quantity.
								e.setQtaux(0.0);
								e.setQtdispAux(0.0);

								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(e,
											estoqueunificado);

								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}
					}

					// The field's item list is emptied, whereas the local pedido inside this
					// method is the stored record being deleted.
					this.pedido.setListaItensDoPedido(new ArrayList<ItemDoPedido>());
					negocioPedido.deletarPedido(pedido);

					PedidoBrinde b = new PedidoBrinde();
					b.setPedidoNumero(pedido.getPedidoNumero());

					negocioPedido.deletarPedidoBrinde(b);

					List<ItemDoPedidoBrinde> itensb = negocioPedido
							.retornaItemDoPedidoBrinde(b);

					if (itensb != null) {
						for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
							negocioPedido
									.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
						}

					}

					Pedido pedfilho = negocioPedido
							.retornaPedidoPai(String.valueOf(pedido
									.getPedidoNumero()));

					if (pedfilho != null) {
						negocioPedido.deletarPedido(pedfilho);

						List<ItemDoPedido> listitensbonificacao = negocioPedido
								.retornaItensDoPedido(pedfilho);

						if (listitensbonificacao != null) {
							for (ItemDoPedido itemDoPedido : listitensbonificacao) {
								negocioPedido
										.deletarItemDoPedido(itemDoPedido);
							}

						}
					}
				}
			}
		}
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				CaptacaoPedidoActivity.this);

		alertDialog.setTitle("Configuração GPS");

		alertDialog
				.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");


		alertDialog.setCancelable(false);

		// The dialog cannot be dismissed. Ok opens the system location settings with
		// LOCATION_REQUEST.
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, LOCATION_REQUEST);
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// DatePicker months are zero-based. Day and month get a leading zero, so day 5 of
			// month index 0 becomes "05/01/" followed by the year.
			monthOfYear = monthOfYear + 1;

			String data = new StringBuilder()
					.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
					.append("/")
					.append(monthOfYear < 10 ? "0" + monthOfYear
							: (monthOfYear))
					.append("/").append(year).toString();

			btdtprev.setText(data);

		}
	};

	/**
	 * Reads the order from the "bundle" extra, so the caller must supply both. For edits it
	 * snapshots the stored order, items and balances and gives the order's stock back. For new
	 * orders it assigns a fresh number. It then binds all widgets and listeners.
	 */
	private void init() {
		bundle = getIntent().getBundleExtra("bundle");
		pedido = bundle.getParcelable("pedido");
		cliente = pedido.getPedidoCliente();
		perdescliente = cliente.getClienteDesconto();
		edicao = getIntent().getBooleanExtra("edicao", false);
		ptabela = getIntent().getBooleanExtra("ptabela", false);
		pedidobonific = getIntent().getBooleanExtra("isbonificacao", false);
		pedidopai = getIntent().getLongExtra("pedidopai", 0L);
		vlbonificpedidototal = getIntent().getDoubleExtra("vltotal", 0.0);
		inadimpfreq = negocioCliente.retornarInadimpfreq(String.valueOf(cliente
				.getClienteCodigo()));
		consumidorFinal = negocioCliente.retornarConsumidorFinal(String
				.valueOf(cliente.getClienteCodigo()));

		usaprocprevenda = negocioParametro.getUsaPreVenda();

		if (edicao) {
			// Both backups are read from the database, not from the parceled order, so they hold
			// what was last saved.
			pedidoBackUp = negocioPedido.retornaPedido(String.valueOf(pedido
					.getPedidoNumero()));
			listaBackuporc = negocioPedido
					.retornaItensDoPedido(pedido);
			listaBackUp = negocioPedido
					.retornaItensDoPedido(pedido);
			// The order shares the backup item objects until carregaDados reloads the list, so the
			// table-price change below also alters listaBackUp.
			pedido.setListaItensDoPedido(listaBackUp);
			flexbackup = parametro.getParametroDesconto();
			verbaBackup = parametroVerba.getParametroVlsaldoverbadesconto();

			// Each item's unit value becomes its table price and is persisted at once. The cancel
			// paths branch on ptabela because of this.
			if (ptabela) {
				for (ItemDoPedido it : listaBackUp) {
					it.setPedidoItemPTabela(it.getPedidoItemVlUnit());
					negocioPedido.persistirItemDoPedido(it);
				}
				Utils.showToast(this,
						"Preço de tabela aplicado aos itens");
			}

			// Devolve ao estoque as quantidades dos itens do pedido em edição
			if ((isVendaManifesto != null && isVendaManifesto.equals("S"))
					|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
							.equals("N"))) {
				for (ItemDoPedido it : listaBackUp) {

					Long codprodprinc = negocioProduto.retornarCodProdPrinc(
							it.getPedidoItemProduto(), "N");
					String codprodestoque = String.valueOf(it
							.getPedidoItemProduto());

					if (codprodprinc != null && (codprodprinc != 0)) {
						codprodestoque = String.valueOf(codprodprinc);
					}

					Estoque e = null;
					if (estoqueunificado != null
							&& estoqueunificado.equals("S")) {
						e = negocioEstoque
								.retornarEstoqueUnificado(codprodestoque);
					} else {
						String embalagem = negocioParametro.getPrecificacao();
						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& embalagem.equals("ER")) {
							e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(
									String.valueOf(codprodestoque),
									it.getPedidoItemCodFilial(),
									it.getPedidoCodbarra());
						} else {
							e = negocioEstoque
									.retornaEstoque(String
											.valueOf(codprodestoque),
											it.getPedidoItemCodFilial());
						}
					}

					if (e != null) {
						String embalagem = negocioParametro.getPrecificacao();
						// Quantities are converted to stock units before being returned. With "ER"
						// pricing, 3 units of a packaging with qtunit 12 return 36. With the
						// master factor, the quantity is multiplied by the master packaging size.
						// Otherwise the multiplier is 1.
						Double vlest = 0.0;
						vlest = it.getPedidoItemQtd();

						if (embalagem.equalsIgnoreCase("ER")) {
							EmbalagemRegiao embr = negocioProduto
									.retornaPrecosRegiaoProdutoCaptacao(String
											.valueOf(pedido.getPedidoCliente()
													.getClienteNumRegiao()),
											String.valueOf(it
													.getPedidoItemProduto()),
											String.valueOf(Integer
													.parseInt(pedido
															.getPedidoCodFilial())),
											null, Long.valueOf(it.getPedidoCodbarra()));
							vlest = vlest * embr.getQtunit();
						} else if (usaFatorMaster.equals("S")) {
							Integer qtemb = negocioProduto
									.retornarProdutoQtEmbMaster(
											it.getPedidoItemProduto(),
											it.getPedidoItemCodFilial(),
											"N");
							vlest = vlest * qtemb;
						} else {
							Integer qtunitprod = 1;
							if (qtunitprod == null || qtunitprod == 0) {
								qtunitprod = 1;
							}
							vlest = vlest * qtunitprod;
						}

						// Returned quantity is tracked as a reservation. With QTD 10, qtaux 0 and
						// vlest 36, qtaux becomes 36, qtdispAux keeps 10 and QTD becomes 46.
						// Cancel-on-edit restores QTD from qtdispAux, and salvar subtracts qtaux
						// from QTD.
						Double vlauxant = e.getQtaux();
						e.setQtaux(e.getQtaux() + vlest);
						e.setQtdispAux(e.getEstoqueQTD() - vlauxant);
						e.setEstoqueQTD(e.getEstoqueQTD() + vlest);

						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& embalagem.equals("ER"))
							negocioEstoque.atualizarEstoqueEmbRegiao(e,
									estoqueunificado);
						else
							negocioEstoque.atualizarEstoque(e, estoqueunificado);
					}

				}
			}
		} else {
			// New orders take the next number from retornaNumPedFV. carregaDados aborts the screen
			// if it is 0.
			pedido.setPedidoNumero(negocioPedido.retornaNumPedFV());
		}

		tvnumeped = (TextView) findViewById(R.pedido.tvnumped);
		tvdata = (TextView) findViewById(R.pedido.tvdata);
		tvcliente = (TextView) findViewById(R.pedido.tvcliente);
		tvvltot = (TextView) findViewById(R.pedido.tvvltotal);
		tvvlsf = (TextView) findViewById(R.pedido.tvvlsf);
		tvvlverba = (TextView) findViewById(R.pedido.tvvlsverbaflex);
		tvtxtvlsub = (TextView) findViewById(R.pedido.tvtxtvlsub);
		tvvlsub = (TextView) findViewById(R.pedido.tvvlsub);
		tvtxtvltroca = (TextView) findViewById(R.pedido.tvtxtvltroca);
		tvvltroca = (TextView) findViewById(R.pedido.tvvltroca);
		etnumnota = (EditText) findViewById(R.pedido.etnumnota);
		etnumnota.setVisibility(View.GONE);
		chkinformanota = (CheckBox) findViewById(R.pedido.chkInformaNota);
		txtnumnota = (TextView) findViewById(R.pedido.txtnumnota);
		tvvlsfVisible = (LinearLayout) findViewById(R.pedido.tvvlsfVisible);
		tvvlverbaVisible = (LinearLayout) findViewById(R.pedido.tvvlverbaVisible);
		tvstVisible = (LinearLayout) findViewById(R.pedido.tvstVisible);

		tvtxtvlst = (TextView) findViewById(R.pedido.tvtxtvlst);
		tvvlst = (TextView) findViewById(R.pedido.tvvlst);
		tvtxttotalst = (TextView) findViewById(R.pedido.tvtxttotalst);
		tvtotalst = (TextView) findViewById(R.pedido.tvtotalst);
		radioGroupFrete = (RadioGroup) findViewById(R.pedido.radioTipoFrete);

		tvvlst.setText("0.0");
		tvtotalst.setText("0.0");

		tvnumbandejas = (TextView) findViewById(R.pedido.tvnumbandejas);
		etnumbandejas = (EditText) findViewById(R.pedido.etnumbandejas);
		tvdesccomercial = (TextView) findViewById(R.pedido.tvdescontocomercial);

		if (controlaBandejas != null && controlaBandejas.equals("S")) {
			tvnumbandejas.setVisibility(View.VISIBLE);
			etnumbandejas.setVisibility(View.VISIBLE);
		} else {
			tvnumbandejas.setVisibility(View.GONE);
			etnumbandejas.setVisibility(View.GONE);
		}

		// Freight starts as CIF. carregaDados switches to FOB only when an edited order has type
		// "F".
		radioGroupFrete.check(R.pedido.rdCIF);

		// Toggling the checkbox clears the note number, so a hidden field never carries a stale
		// value into salvar.
		chkinformanota
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((CheckBox) v).isChecked()) {
							etnumnota.setText("");
							etnumnota.setVisibility(View.VISIBLE);
						} else {
							etnumnota.setText("");
							etnumnota.setVisibility(View.GONE);
						}
					}
				});

		// Trade-in fields show for any configured value other than "N"; totals use the trade-in
		// formulas only for "S".
		if (usaTroca != null && !usaTroca.equals("null") && !usaTroca.equals("")
				&& !usaTroca.equals("N")) {
			tvtxtvlsub.setVisibility(View.VISIBLE);
			tvvlsub.setVisibility(View.VISIBLE);

			tvtxtvltroca.setVisibility(View.VISIBLE);
			tvvltroca.setVisibility(View.VISIBLE);
		} else {
			tvtxtvlsub.setVisibility(View.GONE);
			tvvlsub.setVisibility(View.GONE);

			tvtxtvltroca.setVisibility(View.GONE);
			tvvltroca.setVisibility(View.GONE);
		}

		if (pedidobonific) {
			tvtxtvlsub.setVisibility(View.VISIBLE);
			tvvlsub.setVisibility(View.VISIBLE);
		}

		btdtprev = (Button) findViewById(R.pedido.btdtprev);

		// showDialog(1) is served by onCreateDialog case 1, whose picker reports to
		// mDateSetListener.
		btdtprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(1);
			}
		});

		spfilial = (Spinner) findViewById(R.pedido.spfilial);
		sptp = (Spinner) findViewById(R.pedido.sptpvenda);
		spformavenda = (Spinner) findViewById(R.pedido.spformavenda);
		// Each sale-type change rebinds spcob to listaCobranca and then adjusts it. "TROCA" forces
		// a cash-like cobrança and an à vista plan and locks both. Types "4" and "5" restore the
		// full list and lock on BNF. Type "1" drops BNF and preselects the client's defaults.
		// Other types keep BNF only for "41" when habilitarBnf41 is not "N".
		sptp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, listaCobranca);
				adapterCobranca
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spcob.setAdapter(adapterCobranca);
				// indexOf relies on Cobranca equality with the order's stored cobrança. On a miss
				// it yields -1.
				if (edicao)
					spcob.setSelection(listaCobranca.indexOf(pedido
							.getPedidoCodCob()));
				String tipo = listatpvenda.get(arg2);

				if (tipo.equalsIgnoreCase("TROCA")) {
					if (!edicao)
						spcob.setSelection(findCOBDINHEIRO(), true);
					spcob.setEnabled(false);
					if (!edicao)
						sppl.setSelection(findPLPAGAVISTA(), true);
					sppl.setEnabled(false);
				} else if (tipo.equalsIgnoreCase("4")
						|| tipo.equalsIgnoreCase("5")) {

					// Bonus types need the BNF cobrança, which only the unfiltered list may
					// contain.
					listaCobranca = listaCobranca_aux;

					ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
							CaptacaoPedidoActivity.this,
							android.R.layout.simple_spinner_item, listaCobranca);
					adapterCobranca_aux
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spcob.setAdapter(adapterCobranca_aux);
					spcob.setSelection(findCOBBNF());
					spcob.setEnabled(false);

				} else if (tipo.equalsIgnoreCase("1")) {

					// The client is reloaded to get its default cobrança and plan. Any exception
					// while selecting them is swallowed.
					Clientefv c = negocioCliente
							.retornaClientes(String.valueOf(pedido
									.getPedidoCliente().getClienteCodigo()));
					try {
						removeCOBBNF();
						if (!edicao) {
							spcob.setSelection(positionCob(c.getClienteCodCob()));
							sppl.setSelection(positionPlpag(c
									.getClienteCodPlPag()));
						}
						spcob.setEnabled(true);
						sppl.setEnabled(true);

						// Frequent defaulters keep the preselected cobrança and plan with both
						// spinners locked.
						if (inadimpfreq != null && inadimpfreq.equals("S")) {
							spcob.setEnabled(false);
							sppl.setEnabled(false);
						}
					} catch (Exception ex) {

					}
				} else {
					Clientefv c = negocioCliente
							.retornaClientes(String.valueOf(pedido
									.getPedidoCliente().getClienteCodigo()));
					try {

						if (habilitarBnf41 != null
								&& !habilitarBnf41.equals("N")) {
							if (!tipo.equals("41")) {
								removeCOBBNF();
							} else {

								// For type 41 in manifest sales the full cobrança list comes back,
								// so BNF stays available.
								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")) {
									listaCobranca = listaCobranca_aux;

									ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
											CaptacaoPedidoActivity.this,
											android.R.layout.simple_spinner_item,
											listaCobranca);
									adapterCobranca_aux
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spcob.setAdapter(adapterCobranca_aux);

								}

							}
						} else {
							removeCOBBNF();
						}

						if (!edicao) {
							spcob.setSelection(positionCob(c.getClienteCodCob()));
							sppl.setSelection(positionPlpag(c
									.getClienteCodPlPag()));
						}

						spcob.setEnabled(true);
						sppl.setEnabled(true);

						if (inadimpfreq != null && inadimpfreq.equals("S")) {
							spcob.setEnabled(false);
							sppl.setEnabled(false);
						}
					} catch (Exception ex) {

					}
				}

				// Type 41 makes the note number optional through an enabled checkbox. Types 12 and
				// 6 force it checked and locked, and salvar then requires a number unless the
				// electronic manifest is used. Other types hide the note fields.
				if (tipo.equalsIgnoreCase("41")) {
					chkinformanota.setEnabled(true);
					chkinformanota.setVisibility(View.VISIBLE);
					txtnumnota.setVisibility(View.VISIBLE);
					if (chkinformanota.isChecked()) {
						etnumnota.setVisibility(View.VISIBLE);
					}
				} else if (tipo.equals("12") || tipo.equals("6")) {
					chkinformanota.setVisibility(View.VISIBLE);
					txtnumnota.setVisibility(View.VISIBLE);
					chkinformanota.setChecked(true);
					etnumnota.setVisibility(View.VISIBLE);
					chkinformanota.setEnabled(false);
				} else {
					chkinformanota.setVisibility(View.GONE);
					etnumnota.setVisibility(View.GONE);
					txtnumnota.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spcob = (Spinner) findViewById(R.pedido.spcob);

		sppl = (Spinner) findViewById(R.pedido.sppl);

		// On each cobrança choice, the plan list is rebuilt from the plans tied to that cobrança.
		// Only plans with no branch ("", "null" or null) or the selected branch are kept. When
		// none remain, listaPlanoPagto is used and filtered again the same way.
		spcob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Filiais f = (Filiais) spfilial.getSelectedItem();

				Cobranca cobranca = (Cobranca) spcob.getSelectedItem();

				List<PlanoPagto> planosPorCobranca = negocioPedido
						.retornaPlanosDePagamentoPorCobranca(cobranca
								.getCobrancaCodCob());

				List<PlanoPagto> list = new ArrayList<PlanoPagto>();
				List<PlanoPagto> listaux = new ArrayList<PlanoPagto>();

				if (planosPorCobranca == null || planosPorCobranca.isEmpty()) {
					listaux = listaPlanoPagto;
				} else {
					for (PlanoPagto p : planosPorCobranca) {
						if (p.getPlanoPagtoCodfilial() == null
								|| p.getPlanoPagtoCodfilial().equals("")
								|| p.getPlanoPagtoCodfilial().equals("null")
								|| p.getPlanoPagtoCodfilial().equals(
										f.getFiliaisCodigo())) {
							listaux.add(p);
						}
					}
					if (listaux == null || listaux.isEmpty()) {
						listaux = listaPlanoPagto;
					}
				}

				for (PlanoPagto p : listaux) {
					if (p.getPlanoPagtoCodfilial() == null
							|| p.getPlanoPagtoCodfilial().equals("")
							|| p.getPlanoPagtoCodfilial().equals("null")
							|| p.getPlanoPagtoCodfilial().equals(
									f.getFiliaisCodigo())) {
						list.add(p);
					}
				}

				ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto);

				// Bonus types select the à vista plan and lock the spinner. "TROCA" leaves the
				// selection as is. Other types select the client's default plan within the rebuilt
				// list.
				String tipo = (String) sptp.getSelectedItem();

				if (tipo.equalsIgnoreCase("4") || tipo.equalsIgnoreCase("TROCA")
						|| tipo.equalsIgnoreCase("5")) {
					if (tipo.equalsIgnoreCase("4")
							|| tipo.equalsIgnoreCase("5")) {
						sppl.setSelection(findPLPAGAVISTABNF(list));
						sppl.setEnabled(false);
					}
				} else {
					Clientefv c = negocioCliente.retornaClientes(String
							.valueOf(pedido.getPedidoCliente()
									.getClienteCodigo()));
					sppl.setSelection(positionPlpagEspecifico(
							c.getClienteCodPlPag(), list));
				}

				// While editing, the first two passes override the choice above with the order's
				// saved plan.
				if (edicao && passeiaquicob < 2) {
					sppl.setSelection(list.indexOf(pedido.getPedidoCondPagto()));
				}

				passeiaquicob++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sppl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				List<Regra> list = new ArrayList<Regra>();

				PlanoPagto planoselec = (PlanoPagto) sppl.getSelectedItem();

				// With rules loaded, the cobrança list is narrowed to cobranças that a rule allows
				// for the chosen plan. A cobrança is added once, however many rules match.
				if (regras.size() > 0) {
					for (Regra r : regras) {
						if (r.getCodplpag().intValue() == planoselec.getPlanoPagtoCodPlPag()) {
							list.add(r);
						}
					}

					listaCobranca = new ArrayList<Cobranca>();

					for (Cobranca c : listaCobranca_aux) {
						for (Regra r : list) {
							if (r.getCodcob().equalsIgnoreCase(
									c.getCobrancaCodCob())) {
								listaCobranca.add(c);
								break;
							}
						}
					}

					ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
							CaptacaoPedidoActivity.this,
							android.R.layout.simple_spinner_item, listaCobranca);
					adapterCobranca_aux
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spcob.setAdapter(adapterCobranca_aux);
					if (edicao)
						spcob.setSelection(listaCobranca.indexOf(pedido
								.getPedidoCodCob()));
				}

				// Recalculates only when the order has items, the selected plan object is not the
				// same instance as the order's plan, and the type is not 8 (trade-in).
				if (pedido.getListaItensDoPedido().size() > 0
						&& planoselec != pedido.getPedidoCondPagto()
						&& pedido.getPedidoTp() != 8) {
					countrecalcular++;
					recalcularPedido();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		etcomiss = (EditText) findViewById(R.pedido.etcomiss);
		etdesc = (EditText) findViewById(R.pedido.etdesc);

		etobs = (EditText) findViewById(R.pedido.etobs);

		// Observations accept letters without accents, digits, dot, comma and space, up to 200
		// characters. Input containing any other character is rejected whole. An empty source, as
		// produced by deletion, passes.
		etobs.setFilters(new InputFilter[] {

		new InputFilter() {
			@Override
			public CharSequence filter(CharSequence src, int start, int end,
					Spanned dst, int dstart, int dend) {
				if (src.equals("")) {
					return src;
				}
				if (src.toString().matches("[a-zA-Z0-9., ]*")) {
					return src;
				}
				return "";
			}
		}

		, new InputFilter.LengthFilter(200)

		});

		// A branch change reloads that branch's ST parameters, shows the ST panel only for
		// calculation type "2" (hidden for individual clients when the branch does not apply ST to
		// them), and rebuilds the plan list with the same branch filter as the cobrança listener.
		spfilial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Filiais f = (Filiais) spfilial.getSelectedItem();

				if (apresentaST != null && apresentaST.equals("S")) {
					parametroFilial = negocioParametro
							.retornarParametroFilial(f.getFiliaisCodigo());

					tpcalcST = parametroFilial.getFiliaisTpcalcst();

					if (tpcalcST == null || tpcalcST.equals("")
							|| tpcalcST.equals("null"))
						tpcalcST = negocioParametro.retornarTPCalcST();
				}

				if (apresentaST != null && apresentaST.equals("S")) {
					if (tpcalcST != null && tpcalcST.equals("2")) {
						tvstVisible.setVisibility(View.VISIBLE);
						tipoclientest = negocioCliente
								.retornarTipoCliente(String.valueOf(pedido
										.getPedidoCliente().getClienteCodigo()));

						if (tipoclientest.equals("F")
								&& parametroFilial.getFiliaisAplicaStPF()
										.equals("N"))
							tvstVisible.setVisibility(View.GONE);
					} else {
						tvstVisible.setVisibility(View.GONE);
					}
				} else {
					tvstVisible.setVisibility(View.GONE);
				}

				Cobranca cobranca = (Cobranca) spcob.getSelectedItem();

				List<PlanoPagto> planosPorCobranca = negocioPedido
						.retornaPlanosDePagamentoPorCobranca(cobranca
								.getCobrancaCodCob());

				List<PlanoPagto> list = new ArrayList<PlanoPagto>();
				List<PlanoPagto> listaux = new ArrayList<PlanoPagto>();

				if (planosPorCobranca == null || planosPorCobranca.isEmpty()) {
					listaux = listaPlanoPagto;
				} else {
					for (PlanoPagto p : planosPorCobranca) {
						if (p.getPlanoPagtoCodfilial() == null
								|| p.getPlanoPagtoCodfilial().equals("")
								|| p.getPlanoPagtoCodfilial().equals("null")
								|| p.getPlanoPagtoCodfilial().equals(
										f.getFiliaisCodigo())) {
							listaux.add(p);
						}
					}
					if (listaux == null || listaux.isEmpty()) {
						listaux = listaPlanoPagto;
					}
				}

				for (PlanoPagto p : listaux) {
					if (p.getPlanoPagtoCodfilial() == null
							|| p.getPlanoPagtoCodfilial().equals("")
							|| p.getPlanoPagtoCodfilial().equals("null")
							|| p.getPlanoPagtoCodfilial().equals(
									f.getFiliaisCodigo())) {
						list.add(p);
					}
				}

				ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto);

				ArrayAdapter<PlanoPagto> adapterPlanoPagto_aux = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto_aux
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto_aux);
				if (edicao) {
					sppl.setSelection(list.indexOf(pedido.getPedidoCondPagto()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Plans offered to blocked clients: those whose description contains "VISTA".
	 */
	private List<PlanoPagto> findPLPAGBLOQ(){
		List<PlanoPagto> l = new ArrayList<PlanoPagto>();
		for(PlanoPagto p: listaPlanoPagto){
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA")){
				l.add(p);
			}
		}
		
		return l;
	}

	/**
	 * Cobranças offered to blocked clients: only code "D".
	 */
	private List<Cobranca> findCOBBLOQ(){
		List<Cobranca> l = new ArrayList<Cobranca>();
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("D")){
				l.add(c);
			}
		}
		return l;
	}
		
	/**
	 * Returns the index of the last "BNF" cobrança in listaCobranca, or 0 when there is none, so
	 * the first entry is the fallback.
	 */
	private int findCOBBNF(){
		int pos = 0;
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("BNF")){
				pos = listaCobranca.indexOf(c);
			}
		}
		return pos;
	}

	/**
	 * Replaces listaCobranca with a copy lacking every "BNF" entry and rebinds spcob. While
	 * editing it reselects the order's cobrança in the new list.
	 */
	private int removeCOBBNF(){
		int pos = 0;
		
		List<Cobranca> listAuxCobrancas =  new ArrayList<Cobranca>();
		listAuxCobrancas.addAll(listaCobranca);
		
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("BNF")){
				listAuxCobrancas.remove(c);
			}
		}
		
		listaCobranca = new ArrayList<Cobranca>();
		listaCobranca.addAll(listAuxCobrancas);
		ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(this,android.R.layout.simple_spinner_item, listAuxCobrancas);
		adapterCobranca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcob.setAdapter(adapterCobranca);	
		
		if(edicao){
			spcob.setSelection(listaCobranca.indexOf(pedido.getPedidoCodCob()));
		}	
		return pos;
	}
	
	/**
	 * Index in listaPlanoPagto of the last plan whose description has "VISTA" or "CARTAO CREDITO".
	 * It returns 0 when none matches.
	 */
	private int findPLPAGAVISTA(){
		int pos = 0;
		for(PlanoPagto p: listaPlanoPagto){
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("CARTAO CREDITO") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("SO A VISTA") ){
				pos = listaPlanoPagto.indexOf(p);
			}
		}
		return pos;
	}
	
	/**
	 * Same search as findPLPAGAVISTA over the given list. populaSpinners and the cobrança listener
	 * use it on lists other than listaPlanoPagto.
	 */
	private int findPLPAGAVISTABNF(List<PlanoPagto> list){
		int pos = 0;
		for(PlanoPagto p: list){
			if(p.getPlanoPagtoDescricao().toUpperCase().contains("VISTA") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("CARTAO CREDITO") ||
					p.getPlanoPagtoDescricao().toUpperCase().contains("SO A VISTA") ){
				pos = list.indexOf(p);
			}
		}
		return pos;
	}
	
	/**
	 * Index of the last cobrança coded D, DH, CARD or CARC, or 0 when none is found. TROCA orders
	 * use it for a cash-like cobrança.
	 */
	private int findCOBDINHEIRO(){
		int pos = 0;
		for(Cobranca c: listaCobranca){
			if(c.getCobrancaCodCob().equals("D") || c.getCobrancaCodCob().equals("DH") ||  
					c.getCobrancaCodCob().equals("CARD") || c.getCobrancaCodCob().equals("CARC")){
				pos = listaCobranca.indexOf(c);
			}
		}
		return pos;
	}
	
	/**
	 * Fills the four spinners in a fixed order: types, branches, plans, cobranças. Each block
	 * catches its own exceptions, so a failure leaves that spinner unbound but lets the others
	 * load.
	 */
	private void populaSpinners() {
		
		//TIPOS DE VENDA
		try{
			listatpvenda = new ArrayList<String>();	
			if(!pedidobonific){
				
					if(isVendaManifesto != null && isVendaManifesto.equals("S")){
						
						// tpvenda is comma-separated. For "1,6,41", manifest sales keep only 41,
						// 12 and 6, giving ["6","41"], while other sales drop 6, giving
						// ["1","41"].
						String[] tpvendas = tpvenda.split(",");
						
						for(String tp: tpvendas){
							if(tp.equals("41") || tp.equals("12") ||  tp.equals("6") ){
								listatpvenda.add(tp);
							}
						}
						
					}else{
						
						String[] tpvendas = tpvenda.split(",");
						
						for(String tp: tpvendas){
							if(!tp.equals("6")){
								listatpvenda.add(tp);
							}
						}
					}
			}else{
				// Bonus orders are limited to types 4 and 5, matching the bonus branches of the
				// type listener.
				listatpvenda.add(new String("4"));
				listatpvenda.add(new String("5"));
				
			}

			ArrayAdapter<String> adapterTpVenda = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listatpvenda);
			adapterTpVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sptp.setAdapter(adapterTpVenda);
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), "Erro ao carregar Tipos de Venda", Toast.LENGTH_LONG).show();
		}
		
		//filiais
		try{
			listaFiliais = new ArrayList<Filiais>();	
			if(!pedidobonific){
				listaFiliais = negocioParametro.retornaTodasFiliais();
			}else{
				Filiais f = negocioParametro.retornaFilial(pedido.getPedidoCodFilial());
				listaFiliais.add(f);
			}
			ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,android.R.layout.simple_spinner_item, listaFiliais);
			adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spfilial.setAdapter(adapterFiliais);
			
			// A Filiais carrying only the default code is used for contains and indexOf, so
			// matching depends on Filiais equality by code.
			Filiais fp = new Filiais();
			fp.setFiliaisCodigo(filialPadrao);
			if(listaFiliais.contains(fp)){
				spfilial.setSelection(listaFiliais.indexOf(fp));
			}
			
		}catch(Exception e){
			
		}
		
		
		//spinner plano de pagamento
		try{
			if(!pedidobonific){
				List<PlanoPagto> listaPlanoPagto_aux = negocioPedido.retornaPlanosDePagamento(String.valueOf(cliente.getClientePlPagNivel()));
				listaPlanoPagto = new ArrayList<PlanoPagto>();
				// Without rules, the access level of the client's own plan becomes a floor. With
				// plan levels 1, 2 and 3 and a client plan at level 2, plans 2 and 3 remain. When
				// the client's plan is not found, or nothing passes, all plans stay.
				if(regras.size() == 0){
					for(PlanoPagto p: listaPlanoPagto_aux){
						if(p.getPlanoPagtoCodPlPag() == cliente.getClienteCodPlPag()){
							nivelplpag = p.getPlanoPagtoNivelAcesso();
							break;
						}
					}
					if(nivelplpag != 0){
						for(PlanoPagto p: listaPlanoPagto_aux){
							if(p.getPlanoPagtoNivelAcesso() >= nivelplpag){
								listaPlanoPagto.add(p);
							}
						}
					}
					if(listaPlanoPagto.size() == 0){
						listaPlanoPagto = listaPlanoPagto_aux;
					}
				}else{
					// With rules, only plans named by at least one rule are listed, each added
					// once.
					for(PlanoPagto p: listaPlanoPagto_aux){
						for(Regra r: regras){
							if(r.getCodplpag().intValue() == p.getPlanoPagtoCodPlPag()){
								if(!listaPlanoPagto.contains(p)){
									listaPlanoPagto.add(p);
								}
							}
						}
					}
				}
				// Blocked clients ("S", any case) get only à vista plans and a locked spinner.
				if(pedido.getPedidoCliente().getClienteBloq().equalsIgnoreCase("S")){
					listaPlanoPagto = findPLPAGBLOQ();
					sppl.setEnabled(false);
				}
				if(inadimpfreq != null && inadimpfreq.equals("S")){
					sppl.setEnabled(false);					
				}
				
			}else{
				// Bonus orders get a single plan: the à vista one, or the first plan when none
				// matches.
				List<PlanoPagto> list = negocioPedido.retornaPlanosDePagamento(String.valueOf(cliente.getClientePlPagNivel()));
				listaPlanoPagto = new ArrayList<PlanoPagto>();
				listaPlanoPagto.add(list.get(findPLPAGAVISTABNF(list)));
			}
			ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(this,android.R.layout.simple_spinner_item, listaPlanoPagto);
			adapterPlanoPagto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sppl.setAdapter(adapterPlanoPagto);
		}catch(Exception e){
			
		}
		
		//spinner cobranca
		try{
			if(!pedidobonific){
				//verifica tipo de cobranca do cliente
				for(Cobranca c: listaCobranca_aux){
					if(c.getCobrancaCodCob().equalsIgnoreCase(cliente.getClienteCodCob())){
						nivelcob = c.getCobrancaNivelPermissao();
						break;
					}
				}
				
				// Same level floor as the plans: only cobranças whose permission level is at or
				// above that of the client's cobrança, or all of them when none qualify.
				listaCobranca =  new ArrayList<Cobranca>();
				
				if(nivelcob != 0){
					for(Cobranca c: listaCobranca_aux){
						if(c.getCobrancaNivelPermissao() >= nivelcob){
							listaCobranca.add(c);
						}
					}
				}
				
				
				if(listaCobranca.size() == 0){
					listaCobranca = listaCobranca_aux;
				}
				
				if(pedido.getPedidoCliente().getClienteBloq().equalsIgnoreCase("S")){
					listaCobranca = findCOBBLOQ();
					spcob.setEnabled(false);
				}
				if(inadimpfreq != null && inadimpfreq.equals("S")){
					spcob.setEnabled(false);					
				}
				
			}else{
				// The bonus cobrança is built in memory with code "BNF" rather than read from the
				// stored list.
				listaCobranca = new ArrayList<Cobranca>();
				Cobranca c = new Cobranca();
				c.setCobrancaCodCob("BNF");
				c.setCobrancaDescricao("Bonificação");
				listaCobranca.add(c);
			}
			
			ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(this,android.R.layout.simple_spinner_item, listaCobranca);
			adapterCobranca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spcob.setAdapter(adapterCobranca);	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// forma de Venda
		List<String> formaVenda = new ArrayList<String>();
		// Position 0 is a firm order and position 1 a quote. salvar maps "Orçamento" to position
		// "O", and carregaDados locks the spinner on 0 for saved orders in position "P".
		formaVenda.add("Pedido");
		formaVenda.add("Orçamento");
		
		ArrayAdapter<String> adapterFormaVenda = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, formaVenda);
		adapterFormaVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spformavenda.setAdapter(adapterFormaVenda);
		
		
	}
	
	private void carregaDados() {
		// A zero number means the order-number sequence is missing. finish() does not return, so
		// the rest of this method still runs while the sync screen opens with request 33, which
		// onActivityResult answers by finishing.
		if(pedido.getPedidoNumero() == 0){
			finish();
			Toast.makeText(getApplicationContext(), "Erro!! Baixe Dados novamente para fazer o pedido!", Toast.LENGTH_SHORT).show();
			Toast.makeText(getApplicationContext(), "Comunicação", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
			startActivityForResult(intent, 33);
		}
		
		tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
		
		tvnumeped.setText(String.valueOf(pedido.getPedidoNumero()));
		tvcliente.setText(String.valueOf(cliente.getClienteCodigo())+" - "+cliente.getClienteNome()); 
		
		// Trade-in orders (type 8) show "TROCA" instead of a value.
		if(pedido.getPedidoTp() == 8){
			tvvltot.setText("TROCA");
			
		}else{
			// In trade-in mode, the subtotal is the table value, the total is net of returned
			// goods, and the sign is added explicitly when the net total is negative.
			if(usaTroca != null && usaTroca.equals("S")){
				
				tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTotal(pedido.getListaItensDoPedido()))));
				
				Double vltot = valorTotalTroca(pedido.getListaItensDoPedido());
				String vltotsrt = Utils.converterDoubleDoisDecimais2(String.valueOf(vltot));
				tvvltot.setText(vltot<0.0?"-"+vltotsrt:vltotsrt); 
				tvvltroca.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTroca(pedido.getListaItensDoPedido()))));
				
			}else{
				tvvltot.setText(String.valueOf(pedido.getPedidoVlTotal()));
				
			}
		}
		
		etcomiss.setText(String.valueOf(pedido.getPedidoVlTotalCom()));
		
		tvvlsf.setText(String.valueOf(parametro.getParametroDesconto()));//saldo flex
		
		// The flex balance panel shows when usasaldoflex is "S" (any case) or exactly "P". The
		// same test gates every flex balance change here.
		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
			tvvlsfVisible.setVisibility(View.VISIBLE);
		}else{
			tvvlsfVisible.setVisibility(View.GONE);
		}
		
		tvvlverba.setText(String.valueOf(parametroVerba.getParametroVlsaldoverbadesconto()));//saldo verba
		
		if(usaverba != null && usaverba.equals("S")){
			tvvlverbaVisible.setVisibility(View.VISIBLE);
		}else{
			tvvlverbaVisible.setVisibility(View.GONE);
		}
		
		if(edicao){
			
			// An empty delivery date, or one still holding the placeholder, shows the placeholder
			// text, which salvar later turns back into an empty string.
			if(pedido.getPedidoDtEntrega() != null && !pedido.getPedidoDtEntrega().trim().equals("") && !pedido.getPedidoDtEntrega().trim().equals("Clique aqui para inserir a data")){
				btdtprev.setText(pedido.getPedidoDtEntrega());
			}else{
				btdtprev.setText("Clique aqui para inserir a data");
			}
			tvdata.setText(pedido.getPedidoData());
			etobs.setText(pedido.getPedidoObs());
			// Any stored value other than empty or "N" counts as a note to be informed and shows
			// the number field.
			if(pedido.getPedidoInformarNota() != null && !pedido.getPedidoInformarNota().equals("")){
				if(!pedido.getPedidoInformarNota().equals("N")){
					chkinformanota.setChecked(true);
					etnumnota.setVisibility(View.VISIBLE);
				}else{
					chkinformanota.setChecked(false);
				}
			}else{
				chkinformanota.setChecked(false);
			}
			if(pedido.getTpfrete() != null){
				if(pedido.getTpfrete().equals("F")){
					radioGroupFrete.check(R.pedido.rdFOB);
				}else{
					radioGroupFrete.check(R.pedido.rdCIF);
				}
			}else{
				radioGroupFrete.check(R.pedido.rdCIF);
			}
			etnumnota.setText(pedido.getPedidoNumnota()!=null?String.valueOf(pedido.getPedidoNumnota()):"");
			
			// Saved choices are found with indexOf on the current lists. Failures are swallowed,
			// leaving the default selections.
			try{
				spcob.setSelection(listaCobranca.indexOf(pedido.getPedidoCodCob()));
				sppl.setSelection(listaPlanoPagto.indexOf(pedido.getPedidoCondPagto()));
				if(pedido.getPedidoTp() == 8){
					sptp.setSelection(listatpvenda.indexOf("TROCA"));
					
				}else{
					sptp.setSelection(listatpvenda.indexOf(String.valueOf(pedido.getPedidoTp())));
					
				}
			}catch(Exception e){
			}
			try{
				Filiais filiais = new Filiais();
				filiais.setFiliaisCodigo(pedido.getPedidoCodFilial());
				spfilial.setSelection(listaFiliais.indexOf(filiais));
			}catch(Exception e){
			}
				
			// Saved firm orders lock the sale form on "Pedido". Anything else opens on "Orçamento"
			// and stays changeable.
			if(pedido.getPedidoPosicao().equals("P")){
				spformavenda.setEnabled(false);
				spformavenda.setSelection(0);
			}else{
				spformavenda.setSelection(1);
				spformavenda.setEnabled(true);
			}
		
		}else{
			// New orders show today's date and preselect the client's own cobrança and plan.
			tvdata.setText(DateFormat.format("dd/MM/yyyy", new Date()));
			
			// busca os dados do cliente para preselecionar cobranca e plano de pagamento
			Clientefv c = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())); 
			try{
				spcob.setSelection(positionCob(c.getClienteCodCob()));
				sppl.setSelection(positionPlpag(c.getClienteCodPlPag()));
			}catch(Exception e){
			}
		}
		
		// Items are reloaded from the database, replacing the list set in init (which was shared
		// with listaBackUp).
		List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(pedido);
		pedido.setListaItensDoPedido(listaItens);
		
		if(apresentaST != null && apresentaST.equals("S")){
			if(tpcalcST != null && tpcalcST.equals("2")){
				tvstVisible.setVisibility(View.VISIBLE);
				
				tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
				if(tipoclientest.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")){
					tvstVisible.setVisibility(View.GONE);
				}
				
			}else{
				tvstVisible.setVisibility(View.GONE);
			}
		}else{
			tvstVisible.setVisibility(View.GONE);
		}
		
		etnumbandejas.setText(String.valueOf(pedido.getPedidoNumBandejas()));
		
		// desconto comercial
		tvdesccomercial.setText("0.0");
		LinearLayout layoutdesccomercial = (LinearLayout) findViewById(R.pedido.paneldescomercial);
		
		// The commercial discount is the client's percentage of the two-decimal table total. For
		// 250.00 and 4%, it shows 10.00 and a total of 240.00. valorTotal also refreshes the ST
		// fields as a side effect.
		if(descmisto != null && descmisto.equals("S")){
		
			if(perdescliente > 0){
				
				layoutdesccomercial.setVisibility(View.VISIBLE);
				
				Double calculodesc = 0.0;
				Double vltotal = 0.0;
				
				vltotal = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(valorTotal(pedido.getListaItensDoPedido()))));
				
				
				calculodesc = ((vltotal)*perdescliente)/100;
				tvdesccomercial.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(calculodesc)));
				
				Double totaldesc = vltotal - calculodesc;
				tvvltot.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totaldesc)));
			}else{
				
				layoutdesccomercial.setVisibility(View.GONE);
			}
			
		}else{
			layoutdesccomercial.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Case-insensitive search. The last match wins, and 0 is returned when the code is absent, so
	 * the first cobrança becomes the fallback selection.
	 */
	private int positionCob(String cod){
		
		int pos = 0;
		
		for (int i = 0 ; i<listaCobranca.size(); i++){
			if(listaCobranca.get(i).getCobrancaCodCob().equalsIgnoreCase(cod) ){
				pos = i;
			}
		}
		
		return pos;
	}
	
	/**
	 * Like positionCob, over listaPlanoPagto with an exact plan code. It returns 0 when not found.
	 */
	private int positionPlpag(int cod){
		
		int pos = 0;
		
		for (int i = 0 ; i<listaPlanoPagto.size(); i++){
			if(listaPlanoPagto.get(i).getPlanoPagtoCodPlPag() == cod ){
				pos = i;
			}
		}
		
		return pos;
	}
	

	private int positionPlpagEspecifico(int cod, List<PlanoPagto> list){
		
		int pos = 0;
		
		for (int i = 0 ; i<list.size(); i++){
			if(list.get(i).getPlanoPagtoCodPlPag() == cod ){
				pos = i;
			}
		}
		
		return pos;
	}
	
	@Override
	protected void onResume() {
		
		// Runs on every return to the screen, so the GPS position in m is refreshed and the
		// settings alert can reappear.
		verificaGps();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etcomiss.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Balances are reloaded because the product screen may have changed them while this screen
		// was in the background.
		parametro = negocioParametro.retornaParametros();
		parametroVerba = negocioParametro.retornarParametroVerba();
		
		tvvlsf.setText(String.valueOf(parametro.getParametroDesconto()));
		tvvlverba.setText(String.valueOf(parametroVerba.getParametroVlsaldoverbadesconto()));
		
		etobs.clearFocus();
		
		// Once items exist the branch is locked, and with flex in use the sale type too, since
		// item prices and flex were computed for them.
		if(pedido.getListaItensDoPedido()!=null && pedido.getListaItensDoPedido().size()>0){
			spfilial.setEnabled(false);
			
			if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				sptp.setEnabled(false);
			}
			
		}else{
			spfilial.setEnabled(true);
			
			if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){
				sptp.setEnabled(true);
			}
		}
		
		
		
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not close directly: the dialog either saves or cancels, and both end by
		// finishing.
		confirmacao("Captação Pedido", "Deseja Salvar o Pedido ?");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		
		try{
			MenuItem menuNovo;
			MenuItem menuNovo2;
			MenuItem menuNovo3;
			
			// Item ids ITENS, SALVAR and CANCELAR identify Itens, Salvar and Cancelar.
			menuNovo = menu.add(0, ITENS, 0, "Itens");
			menuNovo2 = menu.add(0, SALVAR, 0, "Salvar");
			menuNovo3 = menu.add(0, CANCELAR, 0, "Cancelar");
			
			// Each item gets a shortcut letter and a system icon. Any failure building the menu is
			// ignored.
			menuNovo.setShortcut('0', 'I');
			menuNovo.setIcon(android.R.drawable.ic_menu_add);
			menuNovo2.setShortcut('0', 'S');
			menuNovo2.setIcon(android.R.drawable.ic_menu_save);
			menuNovo3.setShortcut('0', 'E');
			menuNovo3.setIcon(android.R.drawable.ic_menu_close_clear_cancel);						

		}catch (Exception e) {}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu ITENS opens product selection for the current order, SALVAR saves it and CANCELAR
	 * cancels it, undoing stock, offers, flex and verba.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case ITENS:			
		
			Intent intent = new Intent(getApplicationContext(),
					ProdutosActivity.class);
			Bundle bundle = new Bundle();
			try {
				Filiais filiais = new Filiais();
				filiais = (Filiais) spfilial.getSelectedItem();
				pedido.setPedidoCodFilial(filiais.getFiliaisCodigo());
			} catch (Exception e) {
			}

			// The product screen needs the current branch, type, plan and cobrança. "TROCA"
			// becomes type 8 and other entries must parse as integers.
			pedido.setPedidoTp(sptp.getSelectedItem().toString()
					.equalsIgnoreCase("TROCA") ? 8 : Integer.parseInt(sptp
					.getSelectedItem().toString()));
			pedido.setPedidoCondPagto((PlanoPagto) sppl.getSelectedItem());
			pedido.setPedidoCodCob((Cobranca) spcob.getSelectedItem());
			// Items are not sent in the parcel. onActivityResult case 1 reloads them from the
			// database.
			pedido.setListaItensDoPedido(null);
			bundle.putParcelable("pedido", pedido);
			bundle.putParcelable("parametro", parametro);
			intent.putExtra("edicao", edicao);
			intent.putExtra("bundle", bundle);
			intent.putExtra("pedidobonific", pedidobonific);
			this.startActivityForResult(intent, 1);
			
			break;
		case SALVAR: {
			beforeSalvar();
		}
			break;
		case CANCELAR: {
			try {
				canc = true;
				PedidosAbaActivity.isAlterarPedido = false;
				// Cancelling a new order releases each item's stock reservation, deletes it,
				// lowers the client's offer counter by the item quantity, sums the flex the item
				// consumed, and reverts its verba. Then the balance, order, gift record and linked
				// bonus order are settled.
				if (!edicao) {

					double totvldesc = 0;
					for (ItemDoPedido it : pedido.getListaItensDoPedido()) {

						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(it
											.getPedidoItemProduto(), "N");
							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							if (codprodprinc != null && codprodprinc != 0)
								codprodestoque = String.valueOf(codprodprinc);

							String embalagem = negocioParametro
									.getPrecificacao();
							Estoque e = null;
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(), it
														.getPedidoCodbarra());
							} else {
								e = negocioEstoque.retornaEstoque(
										codprodestoque, it
												.getPedidoItemCodFilial());
							}
							if (e != null) {
								e.setQtaux(0);
								e.setQtdispAux(0);
								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(
											e, estoqueunificado);
								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}

						negocioPedido.deletarItemDoPedido(it);

						try {
							ClienteOferta clienteOferta = negocioPedido
									.getClienteOferta(String.valueOf(pedido
											.getPedidoCliente()
											.getClienteCodigo()), String
											.valueOf(it.getPedidoItemProduto()),
											it.getPedidoCodbarra());

							if (clienteOferta != null) {

								// The item quantity is truncated to int before subtracting. With
								// qtvend 5 and quantity 2.0 the counter becomes 3. A result of
								// exactly 0 deletes the offer record.
								int vlcli = clienteOferta.getQtvend()
										- (int) it.getPedidoItemQtd();

								if (vlcli == 0) {
									negocioPedido
											.deletarClienteOferta(clienteOferta);
								} else {
									clienteOferta.setQtvend(vlcli);
									negocioPedido.persistir(clienteOferta);
								}
							}
						} catch (Exception e) {

						}
						String oferta = "N";

						if(it.getPedidoItemOferta() != null)
					    	if (it.getPedidoItemOferta().equals("S"))
					    		oferta = "S";

						if (!oferta.equals("S")) {
							// Offer items never return flex. Items marked not to generate flex
							// return nothing when the global switch is off, and quantity-discount
							// items return nothing unless usadescmisto2 allows them.
							boolean removeflex = true;

							if (gerarsaldoflexvenda == null
									|| gerarsaldoflexvenda.equals("N")) {
								if (it.getPedidoItemGerarSaldoFlexVenda() != null
										&& (it.getPedidoItemGerarSaldoFlexVenda()
												.equals("N")))
									removeflex = false;
							}

							boolean validaFlex = true;

							if (usadescmisto2 == null || usadescmisto2.equals("N")) {
								if (it.getPedidoUsaDescQtd() != null
										&& it.getPedidoUsaDescQtd().equals("S"))
									validaFlex = false;
							}							
							
							if (removeflex && validaFlex) {
								// For types 53, 21 and 1: in "PF" mode only positive differences
								// count. Otherwise negative differences are reduced by the
								// surcharge percentage: unit 9, table 10 and quantity 5 give -5,
								// and a 10% surcharge makes it -4.5. Types 4 and 5 return the full
								// table value.
								if(pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 1){
									if (usaSaldoFlexCredFat != null
											&& usaSaldoFlexCredFat.equals("PF") ){
										Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									
										if(sflex > 0)
											totvldesc += (it.getPedidoItemVlUnit() - it
												.getPedidoItemPTabela()) * it.getPedidoItemQtd();
									}else{
										Double peracresflex = negocioParametro.retornarPerAcresSaldo();
										Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
										
										if(sflex < 0 && (peracresflex != null && peracresflex > 0))
											sflex = sflex - ((sflex * peracresflex) / 100);
										
										totvldesc += sflex;
									}
								}else 
									if (pedido.getPedidoTp() == 4
											|| pedido.getPedidoTp() == 5)
									totvldesc += it.getPedidoItemPTabela()
											* it.getPedidoItemQtd();
							}
						}
						
						removerVerba(it);
					}

					// The summed difference is added to the balance, so an item sold below table
					// price (negative difference) lowers it back.
					if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")))
						parametro.setParametroDesconto(parametro.getParametroDesconto() + totvldesc);
					
					negocioParametro.atualizaParametro(parametro);

					negocioPedido.deletarPedido(pedido);

					PedidoBrinde pedidoBrinde = new PedidoBrinde();
					pedidoBrinde.setPedidoNumero(pedido.getPedidoNumero());
					negocioPedido.deletarPedidoBrinde(pedidoBrinde);
					List<ItemDoPedidoBrinde> itensBrinde = negocioPedido
							.retornaItemDoPedidoBrinde(pedidoBrinde);
					if (itensBrinde != null) {
						Iterator<ItemDoPedidoBrinde> iterator;
						for (iterator = itensBrinde.iterator(); iterator
								.hasNext();) {
							ItemDoPedidoBrinde itemDoPedidoBrinde = (ItemDoPedidoBrinde) iterator
									.next();
							negocioPedido
									.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
						}
					}

					// Remove o pedido de bonificação vinculado e seus itens
					Pedido pedfilho = negocioPedido.retornaPedidoPai(String
							.valueOf(pedido.getPedidoNumero()));
					if (pedfilho != null) {
						negocioPedido.deletarPedido(pedfilho);
						List<ItemDoPedido> listitensbonificacao = negocioPedido
								.retornaItensDoPedido(pedfilho);
						if (listitensbonificacao != null) {
							for (ItemDoPedido itemDoPedido : listitensbonificacao) {
								negocioPedido.deletarItemDoPedido(itemDoPedido);
							}
						}
					}
				} else {

					double totvldesc = 0;
					// Restaura o estoque a partir dos itens originais do pedido
					for (ItemDoPedido it : listaBackUp) {
						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(it
											.getPedidoItemProduto(), "N");
							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							if (codprodprinc != null && codprodprinc != 0)
								codprodestoque = String.valueOf(codprodprinc);

							String embalagem = negocioParametro
									.getPrecificacao();
							Estoque e = null;
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(), it
														.getPedidoCodbarra());
							} else {
								e = negocioEstoque.retornaEstoque(
										codprodestoque, it
												.getPedidoItemCodFilial());
							}
							if (e != null) {
								e.setQtaux(0);
								if (embalagem.equalsIgnoreCase("ER"))
									e.setEstoqueQTD(e.getQtdispAux());
								else
									e.setEstoqueQTD(e.getQtdispAux() != 0 ? e
											.getQtdispAux() : e.getEstoqueQTD());

								e.setQtdispAux(0);
								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(
											e, estoqueunificado);
								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}
					}

					// Without ptabela, current items release their reservations and are deleted.
					// Offer counters move by original minus current quantity, so an original of 4,
					// a current of 6 and qtvend 10 give 8. Then flex and verba return to their
					// backups, and the backed-up order is persisted again with its items.
					if (!ptabela) {
						for (ItemDoPedido it : pedido.getListaItensDoPedido()) {
							if ((isVendaManifesto != null && isVendaManifesto
									.equals("S"))
									|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
											.equals("N"))) {
								Long codprodprinc = negocioProduto
										.retornarCodProdPrinc(it
												.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(it
										.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc != 0)
									codprodestoque = String
											.valueOf(codprodprinc);

								String embalagem = negocioParametro
										.getPrecificacao();
								Estoque e = null;
								if (estoqueunificado != null
										&& estoqueunificado.equals("S")) {
									e = negocioEstoque
											.retornarEstoqueUnificado(codprodestoque);
								} else if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									e = negocioEstoque
											.retornaEstoqueEmbRegiaoManifesto(
													String
															.valueOf(codprodestoque),
													it
															.getPedidoItemCodFilial(),
													it.getPedidoCodbarra());
								} else {
									e = negocioEstoque.retornaEstoque(
											codprodestoque, it
													.getPedidoItemCodFilial());
								}
								if (e != null) {
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null
											&& isVendaManifesto.equals("S")
											&& embalagem.equals("ER")) {
										negocioEstoque
												.atualizarEstoqueEmbRegiao(e,
														estoqueunificado);
									} else {
										negocioEstoque.atualizarEstoque(e,
												estoqueunificado);
									}
								}
							}

							negocioPedido.deletarItemDoPedido(it);

							totvldesc += (it.getPedidoItemVlUnit() - it
									.getPedidoItemPTabela())
									* it.getPedidoItemQtd();

							
							try {
								ClienteOferta clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());

								ItemDoPedido itaux = new ItemDoPedido();
								
								// The original item is matched by item number and barcode. When
								// none matches, an empty ItemDoPedido supplies the original
								// quantity.
								for(ItemDoPedido its : listaBackUp){
									if(its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue()){
										if(String.valueOf(its.getPedidoCodbarra()).equalsIgnoreCase(String.valueOf(it.getPedidoCodbarra()))){
											itaux = its;
											break;
										}
									}
								}
								
								if(clienteOferta != null){
									
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									
									if(vlcli == 0){
										negocioPedido.deletarClienteOferta(clienteOferta);
									}else{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}
								}
							} catch (Exception e) {
							}
						}
											

						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")))
							parametro.setParametroDesconto(flexbackup);

						negocioParametro.atualizaParametro(parametro);

						if (usaverba != null && usaverba.equals("S")) {
							parametroVerba.setParametroVlsaldoverbadesconto(verbaBackup);
							negocioParametro.atualizaParametroVerba(parametroVerba);
						}
						
						negocioPedido.deletarPedido(pedido);
						m.setCliente(pedido.getPedidoCliente()
								.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(pedido
								.getPedidoCliente().getClienteCodigo())));

						m.setCodrca(Long.parseLong(String.valueOf(parametro
								.getParametroCodRca())));
						String data = Utils
								.formataData_yyyy_mm_dd2(new Date());
						m.setDataatendimento(Utils.formataData22(data));
						m.setObservacao("ATENDIDO");
						// The restored order is persisted with the attendance record m marked
						// "ATENDIDO", dated today, for the same client and RCA.
						negocioPedido.persistirPedido(pedidoBackUp, m);
						for (Iterator<ItemDoPedido> it = listaBackUp.iterator(); it
								.hasNext();) {
							ItemDoPedido itemDoPedido = (ItemDoPedido) it
									.next();
							negocioPedido.persistirItemDoPedido(itemDoPedido);
						}
					} else {
						// With ptabela the flex and verba balances are left as they are, but gift
						// records and the linked bonus order are removed before the backup order
						// is written back.
						for (ItemDoPedido it : pedido.getListaItensDoPedido()) {

							String embalagem = negocioParametro
									.getPrecificacao();
							if ((isVendaManifesto != null && isVendaManifesto
									.equals("S"))
									|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
											.equals("N"))) {
								Long codprodprinc = negocioProduto
										.retornarCodProdPrinc(it
												.getPedidoItemProduto(), "N");
								String codprodestoque = String.valueOf(it
										.getPedidoItemProduto());

								if (codprodprinc != null && codprodprinc != 0)
									codprodestoque = String
											.valueOf(codprodprinc);

								Estoque e = null;
								if (estoqueunificado != null
										&& estoqueunificado.equals("S")) {
									e = negocioEstoque
											.retornarEstoqueUnificado(codprodestoque);
								} else if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									e = negocioEstoque
											.retornaEstoqueEmbRegiaoManifesto(
													String
															.valueOf(codprodestoque),
													it
															.getPedidoItemCodFilial(),
													it.getPedidoCodbarra());
								} else {
									e = negocioEstoque.retornaEstoque(
											codprodestoque, it
													.getPedidoItemCodFilial());
								}
								if (e != null) {
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null
											&& isVendaManifesto.equals("S")
											&& embalagem.equals("ER")) {
										negocioEstoque
												.atualizarEstoqueEmbRegiao(e,
														estoqueunificado);
									} else {
										negocioEstoque.atualizarEstoque(e,
												estoqueunificado);
									}
								}
							}

							negocioPedido.deletarItemDoPedido(it);

							try {
								ClienteOferta clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());

								ItemDoPedido itaux = new ItemDoPedido();
								
								for(ItemDoPedido its : listaBackUp){
									if(its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue()){
										if(String.valueOf(its.getPedidoCodbarra()).equalsIgnoreCase(String.valueOf(it.getPedidoCodbarra()))){
											itaux = its;
											break;
										}
									}
								}
								
								if(clienteOferta != null){
									
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									
									if(vlcli == 0){
										negocioPedido.deletarClienteOferta(clienteOferta);
									}else{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}
								}
							} catch (Exception e) {
							}
						}
						
						negocioPedido.deletarPedido(pedido);

						PedidoBrinde pedidoBrinde = new PedidoBrinde();
						pedidoBrinde.setPedidoNumero(pedido.getPedidoNumero());
						negocioPedido.deletarPedidoBrinde(pedidoBrinde);
						List<ItemDoPedidoBrinde> itensBrinde = negocioPedido
								.retornaItemDoPedidoBrinde(pedidoBrinde);
						if (itensBrinde != null) {
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensBrinde) {
								negocioPedido
										.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}

						// Remove o pedido de bonificação vinculado e seus itens
						Pedido pedfilho = negocioPedido.retornaPedidoPai(String
								.valueOf(pedido.getPedidoNumero()));
						if (pedfilho != null) {
							negocioPedido.deletarPedido(pedfilho);
							List<ItemDoPedido> listitensbonificacao = negocioPedido
									.retornaItensDoPedido(pedfilho);
							if (listitensbonificacao != null) {
								for (ItemDoPedido itemDoPedido : listitensbonificacao) {
									negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}

						m.setCliente(pedido.getPedidoCliente()
								.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(pedido
								.getPedidoCliente().getClienteCodigo())));

						m.setCodrca(Long.parseLong(String.valueOf(parametro
								.getParametroCodRca())));
						String data = Utils
								.formataData_yyyy_mm_dd2(new Date());
						m.setDataatendimento(Utils.formataData22(data));
						m.setObservacao("ATENDIDO");
						negocioPedido.persistirPedido(pedidoBackUp, m);
						for (Iterator<ItemDoPedido> it = listaBackUp.iterator(); it
								.hasNext();) {
							ItemDoPedido itemDoPedido = (ItemDoPedido) it
									.next();
							negocioPedido.persistirItemDoPedido(itemDoPedido);
						}
					}
				}
				Toast.makeText(getApplicationContext(),
						"Pedido Foi Cancelado!", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Erro ao cancelar o pedido!", Toast.LENGTH_LONG).show();
			} finally {
				// The screen closes whether the cancellation succeeded or failed.
				finish();
			}
		}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Verifica se o valor de cada parcela do plano de pagamento selecionado atinge o valor minimo
	 * @param vlminparcela Valor minimo permitido para a parcela
	 * @return false se o valor da parcela for menor que o minimo
	 */
	private Boolean validarParcelas(Double vlminparcela) {
		// Checks the order total against the plan's minimum installment value, using as
		// installment count the number of the highest nonzero term among the 24. Terms 30, 60 and
		// 90 give 3, so a total of 300 means 100 per installment, which fails a 120 minimum. A
		// missing plan record or a minimum of 0 or less passes.
		PlanoPagto plselecioado = (PlanoPagto) sppl.getSelectedItem();
		
		if (plselecioado != null) {
			PlanoPagto parcelas = negocioPedido.retornarParcelasPlanoPagto(String.valueOf(plselecioado.getPlanoPagtoCodPlPag()));
			
			int qtparcelas = 1;
			if (parcelas != null && vlminparcela > 0) {
				if (parcelas.getPlanoPagtoPrazo1() != 0) {
					qtparcelas = 1;
				}

				if (parcelas.getPlanoPagtoPrazo2() != 0) {
					qtparcelas = 2;
				}

				if (parcelas.getPlanoPagtoPrazo3() != 0) {
					qtparcelas = 3;
				}

				if (parcelas.getPlanoPagtoPrazo4() != 0) {
					qtparcelas = 4;
				}

				if (parcelas.getPlanoPagtoPrazo5() != 0) {
					qtparcelas = 5;
				}

				if (parcelas.getPlanoPagtoPrazo6() != 0) {
					qtparcelas = 6;
				}

				if (parcelas.getPlanoPagtoPrazo7() != 0) {
					qtparcelas = 7;
				}

				if (parcelas.getPlanoPagtoPrazo8() != 0) {
					qtparcelas = 8;
				}

				if (parcelas.getPlanoPagtoPrazo9() != 0) {
					qtparcelas = 9;
				}

				if (parcelas.getPlanoPagtoPrazo10() != 0) {
					qtparcelas = 10;
				}

				if (parcelas.getPlanoPagtoPrazo11() != 0) {
					qtparcelas = 11;
				}

				if (parcelas.getPlanoPagtoPrazo12() != 0) {
					qtparcelas = 12;
				}

				if (parcelas.getPlanoPagtoPrazo13() != 0) {
					qtparcelas = 13;
				}

				if (parcelas.getPlanoPagtoPrazo14() != 0) {
					qtparcelas = 14;
				}

				if (parcelas.getPlanoPagtoPrazo15() != 0) {
					qtparcelas = 15;
				}

				if (parcelas.getPlanoPagtoPrazo16() != 0) {
					qtparcelas = 16;
				}

				if (parcelas.getPlanoPagtoPrazo17() != 0) {
					qtparcelas = 17;
				}

				if (parcelas.getPlanoPagtoPrazo18() != 0) {
					qtparcelas = 18;
				}

				if (parcelas.getPlanoPagtoPrazo19() != 0) {
					qtparcelas = 19;
				}

				if (parcelas.getPlanoPagtoPrazo20() != 0) {
					qtparcelas = 20;
				}

				if (parcelas.getPlanoPagtoPrazo21() != 0) {
					qtparcelas = 21;
				}

				if (parcelas.getPlanoPagtoPrazo22() != 0) {
					qtparcelas = 22;
				}

				if (parcelas.getPlanoPagtoPrazo23() != 0) {
					qtparcelas = 23;
				}

				if (parcelas.getPlanoPagtoPrazo24() != 0) {
					qtparcelas = 24;
				}
				
				Double vlparcela = pedido.getPedidoVlTotal() / qtparcelas;
				if (vlparcela < vlminparcela) {
						return false;
				}
			}
		}
		return true;
	}

	public void beforeSalvar() {
		// A bonus order only checks its cap. Every other order goes through the individual-client
		// cap, the plan minimum, then installment and boleto minimums or the cash branch, and the
		// credit limit, before validarConsumidorFinal or a confirmation dialog.
		if (pedidobonific) {
			if (pedido.getPedidoVlTotal() > vlbonificpedidototal) {
				Toast.makeText(this, "Valor da Venda Ultrapassado para essa Bonificação!! \nVl. Máximo: R$" + Utils.converterDoubleDoisDecimais(vlbonificpedidototal), Toast.LENGTH_LONG).show();	
			} else {
				salvar(null, null);
			}
		} else {			
			
			// Individual clients ("F") with a nonzero maximum cannot exceed it.
			String tpcliente = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			
			if (tpcliente.equals("F")) {
				Double vlmax = negocioCliente.retornarValorMaxPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
				if (vlmax != null && vlmax != 0 && !vlmax.equals(0.0)) {
					if (pedido.getPedidoVlTotal() > vlmax) {
						Toast.makeText(this, "Valor da Venda Ultrapassado!! \nVl. Máximo: R$" + Utils.converterDoubleDoisDecimais(vlmax), Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			
			// Cash orders (à vista plan with cobrança "D") skip the installment and boleto checks.
			// The credit limit blocks them only when bloqpedsemlimite is "S"; then
			// permiteVenderSemLimite decides between a confirmation and a refusal.
			if (((PlanoPagto) sppl.getSelectedItem()).getPlanoPagtoDescricao().toUpperCase().contains("VISTA") && ((Cobranca) spcob.getSelectedItem()).getCobrancaCodCob().equals("D")) {
				
				String permiteVenderSemLimite = negocioParametro.getPermiteVenderSemLimite();
				String bloqpedsemlimite = negocioParametro.getBloqSemLimite();
				double vldisponivel = cliente.getClienteDisponivel();
				Double vl = negocioPedido.retornaVlMinPlanoPag((PlanoPagto) sppl.getSelectedItem());
				
				if (pedido.getPedidoVlTotal() < vl) {
					Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vl), Toast.LENGTH_LONG).show();	
				} else if (pedido.getPedidoVlTotal() > vldisponivel) {
					if (bloqpedsemlimite != null && bloqpedsemlimite.equals("S")) {
						if (permiteVenderSemLimite != null && permiteVenderSemLimite.equals("S")) {
							confirmacaoBeforeSalvar("Captação Pedido", "Valor do pedido maior que o limite disponível do cliente, deseja prosseguir? \nVl. Disponível: R$ "
									+ Utils.converterDoubleDoisDecimais(vldisponivel));
						} else {
							Toast.makeText(this, "Valor do pedido maior que o limite disponível do cliente! Entre em contato com o Financeiro! \nVl. Disponível: R$ " + Utils.converterDoubleDoisDecimais(vldisponivel), Toast.LENGTH_LONG).show();
						}
					} else {
						validarConsumidorFinal();
					}
				} else {
					validarConsumidorFinal();
				}
			} else {
				// All other orders must pass the plan minimum, the installment minimum, the boleto
				// ("BK") minimum and the credit limit, in that order. The first failure shows a
				// toast and stops.
				double vldisponivel = cliente.getClienteDisponivel();
				
				String permiteVenderSemLimite = negocioParametro.getPermiteVenderSemLimite();
				Double vlPlanoPagto = negocioPedido.retornaVlMinPlanoPag((PlanoPagto) sppl.getSelectedItem());
				Double vlMinimoBK = negocioParametro.getVlminBK();
				
				if (pedido.getPedidoVlTotal() < vlPlanoPagto) {
					Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vlPlanoPagto), Toast.LENGTH_LONG).show();	
				} else {
					Double vlminparcela = negocioPedido.retornaVlParcelaPlanoPagto((PlanoPagto) sppl.getSelectedItem());
					
					if (!validarParcelas(vlminparcela)) {
						Toast.makeText(this, "O valor da parcela do pedido é menor que o valor mínimo permitido para esse Plano de Pagamento! \nVl. Mínimo Parcela: R$" + Utils.converterDoubleDoisDecimais(vlminparcela), Toast.LENGTH_LONG).show();					
					} else {
						if (((Cobranca) spcob.getSelectedItem()).getCobrancaCodCob().equals("BK") && pedido.getPedidoVlTotal() < vlMinimoBK) {
							Toast.makeText(this, "O valor do pedido é menor que o valor mínimo permitido para Boleto! \nVl. Mínimo: R$" + Utils.converterDoubleDoisDecimais(vlMinimoBK), Toast.LENGTH_LONG).show();
						} else if (pedido.getPedidoVlTotal() > vldisponivel) {
							if (permiteVenderSemLimite != null && permiteVenderSemLimite.equals("S")) {
								confirmacaoBeforeSalvar("Captação Pedido", "Valor do pedido maior que o limite disponível do cliente, deseja prosseguir? \nVl. Disponível: R$ "
										+ Utils.converterDoubleDoisDecimais(vldisponivel));
							} else {
								Toast.makeText(this, "Valor do pedido maior que o limite disponível do cliente! Entre em contato com o Financeiro! \nVl. Disponível: R$ " + Utils.converterDoubleDoisDecimais(vldisponivel), Toast.LENGTH_LONG).show();
							}
						} else {
							validarConsumidorFinal();
						}
					}
				}				
			}
		}
	}

	private void validarConsumidorFinal() {
		// "TROCA" counts as type 8; any other selected type item must parse as an int.
		int tp = sptp.getSelectedItem().toString().equalsIgnoreCase("TROCA") ? 8 : Integer.parseInt(sptp.getSelectedItem().toString());
		// The final-consumer dialog appears only for clients flagged "S", type 53, and with
		// pre-sale processing "S". Otherwise the order is saved without consumer data.
		if (consumidorFinal.equals("S") && tp == 53 && usaprocprevenda != null && usaprocprevenda.equals("S")) {
			final DialogConsumidorFinal diconsumidorfinal = new DialogConsumidorFinal(CaptacaoPedidoActivity.this, pedido);
			diconsumidorfinal.getBtnok().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String nome = diconsumidorfinal.getCliente().getText().toString();
					String cpfcnpj = diconsumidorfinal.getCpfcnpj().getText().toString();
					// An empty CPF/CNPJ is accepted as is. A filled one must pass Utils.check, and
					// on failure the dialog stays open.
					if (cpfcnpj != null && !cpfcnpj.equals("")) {
						if (Utils.check(cpfcnpj)) {
							salvar(nome, cpfcnpj);
						} else {
							Toast.makeText(CaptacaoPedidoActivity.this, "CPF/CNPJ inválido!", Toast.LENGTH_LONG).show();
						}
					} else {
						salvar(nome, cpfcnpj);
					}
				}
			});
			diconsumidorfinal.show();
		} else {
			salvar(null, null);
		}
	}

	public void confirmacaoBeforeSalvar(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Sim", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				salvar(null, null);
			}
		});

		// "Não" only dismisses, leaving the order unsaved and the screen open.
		dialogCapatacaoPedido.setButton2("Não", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogCapatacaoPedido.dismiss();
			}
		});

		dialogCapatacaoPedido.show();
	}

	public void confirmacaoBrinde(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		// The dialog cannot be dismissed without Ok, so the follow-up steps after a gift or bonus
		// always run.
		dialogCapatacaoPedido.setCancelable(false);

		dialogCapatacaoPedido.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();
				
				if (pedido.getPedidoTp() == 999) {
					confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + pedido.getPedidoCliente().getClienteNome() + " ?");
				}
				
				if (usaImpressoraSalvar.equalsIgnoreCase("S")) {
					confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
				} else {
					if (isbonific) {
						if (vltotalbonific > 0) {
							Pedido pedido = new Pedido();
							pedido.setPedidoCliente(cliente);
							pedido.setPedidoTp(4);
							pedido.setPedidoCodFilial(CaptacaoPedidoActivity.this.pedido.getPedidoCodFilial());
							pedido.setPedidoCondPagto(CaptacaoPedidoActivity.this.pedido.getPedidoCondPagto());
							// The bonus order's number is the highest stored id plus 1. When none
							// exists, it is the RCA code followed by "01", so RCA 123 gives 12301.
							Long numPed = negocioPedido.retornaMaiorId();

							if (numPed.equals(0L)) {
								int number = 1;
								pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0" + number : number))));
							} else {
								pedido.setPedidoNumero(Long.parseLong(String.valueOf(numPed + 1)));
							}

							pedido.setPedidoVlTotal(Double.valueOf("0"));

							// A new instance of this screen opens in bonus mode with the parent
							// number and the bonus total as its value cap.
							Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
							final Bundle bundle = new Bundle();
							bundle.putParcelable("cliente", cliente);
							bundle.putParcelable("pedido", pedido);
							intent.putExtra("bundle", bundle);
							intent.putExtra("isbonificacao", true);
							intent.putExtra("pedidopai", CaptacaoPedidoActivity.this.pedido.getPedidoNumero());
							intent.putExtra("vltotal", vltotalbonific);
							startActivity(intent);
						}
					}
					 
					// Closes this screen even when no bonus order was started. A type 999 order
					// stays open for the e-mail prompt.
					if (pedido.getPedidoTp() != 999) {
						finish();
					}
				}
			}
		});
		dialogCapatacaoPedido.show();
	}

	public void confirmacaoApresentacaoBrinde(String titulo, String texto) {
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(false);

		dialogCapatacaoPedido.setButton("Ok", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogCapatacaoPedido.dismiss();
			}
		});
		dialogCapatacaoPedido.show();
	}

	public void salvar(String nomeconsumidorfinal,String cpfcnpjconsumidorfinal)
	{
		// The order date comes from the "data" millisecond value in the DATAPEDIDO preferences, or
		// from now when it is absent.
		SharedPreferences preferences = getSharedPreferences("DATAPEDIDO", Context.MODE_MULTI_PROCESS);

		try
		{
			// Widget values are written into the order before any validation. An early return
			// therefore still leaves them in memory, though nothing is persisted.
			pedido.setPedidoCondPagto((PlanoPagto)sppl.getSelectedItem());
			pedido.setPedidoCodCob((Cobranca)spcob.getSelectedItem());

			if(sptp.getSelectedItem().toString().equalsIgnoreCase("TROCA")){
				pedido.setPedidoTp(8);
			}else{
				pedido.setPedidoTp(Integer.parseInt(sptp.getSelectedItem().toString()));
			}

			pedido.setPedidoObs(etobs.getText().toString());
			pedido.setPedidoData(DateFormat.format("dd/MM/yyyy", preferences.getLong("data",new Date().getTime())).toString());
			// The date button holds the placeholder text until a date is picked. Any text
			// containing "Clique" is stored as an empty delivery date.
			pedido.setPedidoDtEntrega(btdtprev.getText().toString().contains("Clique")?"":btdtprev.getText().toString());
			// Items and number come from the database and the shown number, not from the in-memory
			// list.
			pedido.setListaItensDoPedido(negocioPedido.retornaItensDoPedido(this.pedido));
			pedido.setPedidoRca(parametro.getParametroCodRca());
			pedido.setPedidoNumero(Long.parseLong(tvnumeped.getText().toString()));

			if(radioGroupFrete.getCheckedRadioButtonId() == R.pedido.rdFOB) {
				pedido.setTpfrete("F");
			}else {
				pedido.setTpfrete("C");
			}

			pedido.setPedidoNomecli(nomeconsumidorfinal);
			pedido.setPedidoCpfCnpjCli(cpfcnpjconsumidorfinal);

			if(this.pedido.getPedidoTp() == 41)
			{
				if(chkinformanota.isChecked())
				{
					this.pedido.setPedidoInformarNota("S");

					// For type 41 with the checkbox on, a note number is required unless the
					// electronic manifest is used.
					if(((etnumnota.getText().toString()==null) || etnumnota.getText().toString().equals(""))  && ((usaManifestoEletronico==null || (!usaManifestoEletronico.equals("S"))) ))
					{

						Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
						return;

					}

					else

						pedido.setPedidoNumnota(etnumnota.getText().toString());
				}
				else
				{
					pedido.setPedidoInformarNota("N");
					pedido.setPedidoNumnota("");
				}
			}
			else if(this.pedido.getPedidoTp() == 12 || this.pedido.getPedidoTp() == 6)
			{
				if(chkinformanota.isChecked())
				{
					pedido.setPedidoInformarNota("S");
					if(((etnumnota.getText().toString()==null) || etnumnota.getText().toString().equals("")) && ((usaManifestoEletronico==null || (!usaManifestoEletronico.equals("S"))) ))
					{
						Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
						return;
					}
					else
						pedido.setPedidoNumnota(etnumnota.getText().toString());
				}
				else
				{
					// Types 12 and 6 refuse to save without the note checkbox, which the type
					// listener normally forces on.
					Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			else
			{
				pedido.setPedidoInformarNota("N");
				pedido.setPedidoNumnota("");
			}

			pedido.setPedidoCodFilial(((Filiais)spfilial.getSelectedItem()).getFiliaisCodigo());

			// An order with no items is never persisted. The attendance record is filled only when
			// items exist.
			if(this.pedido.getListaItensDoPedido() != null && this.pedido.getListaItensDoPedido().size() > 0)
			{
				// Splits the shown number into RCA prefix, leading zeros and counter. With RCA 123
				// and number 12305, the suffix is "05", the counter 5 and the zeros "0". The next
				// number below becomes 12306. At 12309 the counter grows to 10 and one zero is
				// dropped, giving 12310.
				String numerooriginal = tvnumeped.getText().toString().replaceFirst(String.valueOf(parametro.getParametroCodRca()), "");
				Long numerooriginalaux = Long.valueOf(numerooriginal);
				String qtzero = numerooriginal.replace(String.valueOf(numerooriginalaux), "");
				m.setCliente(pedido.getPedidoCliente().getClienteNome());
				m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
				m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

				String data = Utils.formataData_yyyy_mm_dd2(new Date());
				m.setDataatendimento(Utils.formataData22(data));
				m.setNumpedrca(pedido.getPedidoNumero());
				m.setVltotal(pedido.getPedidoVlTotal());

				// A minimum of 0 disables the check. Otherwise a smaller total is refused with a
				// toast.
				if(pedido.getPedidoVlTotal() >= vlminimopedido || vlminimopedido == 0){

					//Atualizando flex do RCA

					if(pedido.getPedidoTp()==999){ //ORÇAMENTO

						// Quotes (type 999) add the flex each item consumed to the reloaded
						// balance. A balance of 50 with one item at 10 against table 9.5, quantity
						// 4, becomes 52.
						parametro = negocioParametro.retornaParametros();
						m.setObservacao("ORÇAMENTO");
						pedido.setPedidoPosicao("O");
						//PEGANDO O SALDOFLEX

						double flex = parametro.getParametroDesconto();

						for(ItemDoPedido p : pedido.getListaItensDoPedido()){
							flex += ((p.getPedidoItemVlUnit() - p.getPedidoItemPTabela()) * p.getPedidoItemQtd());
						}

						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){

							parametro.setParametroDescontoAux(Utils.converterDoubleDoisDecimais(flex));
							parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
							negocioParametro.atualizarSaldoFlex(parametro);

						}

						negocioParametro.atualizaParametro(parametro);

					}else{

						m.setObservacao("ATENDIDO");
						String fvenda = (String) spformavenda.getSelectedItem();

						if(fvenda != null)
						{
							if(fvenda.equalsIgnoreCase("Orçamento"))
								pedido.setPedidoPosicao("O");
							else
								pedido.setPedidoPosicao("P");
						}
						else
							pedido.setPedidoPosicao("P");

						// Firm orders leave the balance as it stands and copy it to the auxiliary
						// flex field.
						double flex = parametro.getParametroDesconto();

						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){

							parametro.setParametroDescontoAux(Utils.converterDoubleDoisDecimais(flex));
							negocioParametro.atualizarSaldoFlex(parametro);

						}

						negocioParametro.atualizaParametro(parametro);

					}


					//Retira dos estoques
					if((isVendaManifesto != null && isVendaManifesto.equals("S"))  || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
						// Reserved quantities become real withdrawals. QTD is reduced by qtaux and
						// both auxiliary fields are cleared, so with QTD 46 and qtaux 36 the row
						// ends at 10.
						for(ItemDoPedido it : pedido.getListaItensDoPedido()){

							Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
							String codprodestoque = String.valueOf(it.getPedidoItemProduto());

							if(codprodprinc != null && codprodprinc != 0) codprodestoque = String.valueOf(codprodprinc);

							//Atualiza o estoque pela embalagem

							String embalagem = negocioParametro.getPrecificacao();

							Estoque e;

							if(estoqueunificado != null && estoqueunificado.equals("S")){
								e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
							}else{
                                if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER"))
                                    e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque),it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
                                else
                                    e = negocioEstoque.retornaEstoque(codprodestoque,it.getPedidoItemCodFilial());
							}

							if(e != null){

								Double vlest = e.getQtaux();

								e.setQtaux(0d);
								e.setQtdispAux(0d);
								e.setEstoqueQTD(e.getEstoqueQTD()-vlest);

								if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
									negocioEstoque.atualizarEstoqueEmbRegiao(e,estoqueunificado);
								}else{
									negocioEstoque.atualizarEstoque(e,estoqueunificado);
								}

							}
						}
					}


					if(pedidobonific){
						pedido.setPedidoBonificacao("S");
						pedido.setPedidoPai(String.valueOf(pedidopai));
					}else{
						pedido.setPedidoBonificacao("N");
						pedido.setPedidoPai("");
					}


					// With tray control on, the tray count must parse as an integer, or the
					// general error toast appears. Otherwise it is saved as 0.
					if(controlaBandejas != null && controlaBandejas.equals("S")){

						pedido.setPedidoNumBandejas(Integer.valueOf(etnumbandejas.getText().toString()));

					}else{

						pedido.setPedidoNumBandejas(0);

					}

					// The order and the attendance record are persisted together before the next
					// number and the gifts are handled.
					negocioPedido.persistirPedido(this.pedido,this.m);

					try
					{
						Long proximoPedidorca = 0L;

						// When adding 1 keeps the counter's digit count, the zeros stay. Otherwise
						// one zero is dropped so the total width holds: "009" becomes "010".
						if(numerooriginalaux.toString().length() == String.valueOf(numerooriginalaux+1).length()){
							numerooriginalaux += 1;
							String numpedoriginals = qtzero+""+numerooriginalaux;
							proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca())+""+numpedoriginals.toString());
						}
						else{
							numerooriginalaux += 1;
							String numpedoriginals = qtzero.length() > 1?(qtzero.substring(1, qtzero.length())+numerooriginalaux):String.valueOf(numerooriginalaux);
							proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca())+""+numpedoriginals.toString());
						}

						// Only new orders advance the stored sequence. Edits keep their number.
						// Failures here are ignored.
						if(!edicao)
							negocioPedido.insertNumPed(proximoPedidorca);

					}catch(Exception e){}

					// Bonus orders skip gift checks. For others, found gifts or a bonus lead to a
					// confirmation listing them, and otherwise the save ends with the e-mail,
					// printer or finish steps.
					if(!pedidobonific){
						if(salvarBrindes(pedido)){

							String texto = "";
							if(listaItensBrinde != null){
								for(ItemDoPedidoBrinde i : listaItensBrinde){
									texto += " Produto: "+i.getPedidoItemProduto()+" - "+i.getPedidoItemProdutoDescricao()+" \n Qtde: "+i.getPedidoItemQtd()+"\n\n";
								}
							}

							if(isbonific && vltotalbonific > 0){
								texto += "------------------------------------------- \n";
								texto += "Total Bonificação: "+vltotalbonific;
							}

							confirmacaoBrinde("Inclusão de Brinde/Bonificação!", texto);

						}else{

							Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();

							if(this.pedido.getPedidoTp() == 999){
								confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + this.pedido.getPedidoCliente().getClienteNome() + " ?");
                            }
                            // With printing on, the printer dialog decides whether to finish.
                            // Quotes stay open for the e-mail dialog.
                            if(usaImpressoraSalvar.equalsIgnoreCase("S")){
                                confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
                            }else if(this.pedido.getPedidoTp() != 999){
							    finish();
                            }

						}

					}else{

						Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();

                        if(this.pedido.getPedidoTp() == 999){
                            confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + this.pedido.getPedidoCliente().getClienteNome() + " ?");
                        }
                        if(usaImpressoraSalvar.equalsIgnoreCase("S")){
                            confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
                        }else if(this.pedido.getPedidoTp() != 999){
                            finish();
                        }

					}

				}else{
					Toast.makeText(getApplicationContext(), "Valor do pedido menor que o mínimo permitido: R$ "+vlminimopedido, Toast.LENGTH_LONG).show();
				}

			}else{

				Toast.makeText(getApplicationContext(), "Você precisa inserir itens antes de salvar o pedido!", Toast.LENGTH_LONG).show();

			}

			// Runs after every save attempt, including refused ones, and zeroes the in-memory
			// total for "TROCA".
			if(sptp.getSelectedItem().toString().equals("TROCA")){
				pedido.setPedidoVlTotal(0.0);
			}

		}
		catch(Exception error)
		{
			Toast.makeText(getApplicationContext(), "Erro ao salvar o pedido!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Deletes earlier gift records and any linked bonus order for this number. Then it applies a
	 * percentage bonus when the order qualifies, or otherwise looks for product gifts, and
	 * persists any gift header and items. It returns true when gifts or a bonus were produced.
	 */
	public boolean salvarBrindes(Pedido ped){

		//APAGAR DADOS ANTIGOS
		PedidoBrinde br = new PedidoBrinde();
		br.setPedidoNumero(ped.getPedidoNumero());
		negocioPedido.deletarPedidoBrinde(br);

		List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br);

		if(itensb != null){

			for(ItemDoPedidoBrinde i : itensb){

				negocioPedido.deletarItemDoPedidoBrinde(i);

			}

		}

		// The child bonus order is removed before recomputing, so a re-save never leaves an
		// earlier bonus behind.
		Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(ped.getPedidoNumero()));

		if(pedfilho != null){

			negocioPedido.deletarPedido(pedfilho);

			List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);

			if(listitensbonificacao != null){

				for(ItemDoPedido it : listitensbonificacao){
					negocioPedido.deletarItemDoPedido(it);
				}

			}

		}

		//QUERY NO BRINDEBONIFICACAO VALOR E VERIFICAR SE VAI BONIF
		BonificacaoValor bonificacaoValor = negocioProduto.retornarBonificacaoValor();

		boolean liberarBonificacao = liberarBonificacao(ped);

		// A value bonus requires RCA, cobrança and plan approval, a configured value above 0, and
		// a total at or above it.
		if(liberarBonificacao && bonificacaoValor != null && bonificacaoValor.getValor() > 0 && ped.getPedidoVlTotal() >= bonificacaoValor.getValor()){

			//PEGAR O TIPO DE CLIENTE
			String tpcli = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));

			Double vlper = 0.0;

			// The percentage depends on the client type: "F" uses the individual rate, "J" the
			// company rate, and any other type gets 0, which falls back to product gifts.
			if(tpcli.equals("F")) vlper = bonificacaoValor.getPerpfisica();
			else if(tpcli.equals("J")) vlper = bonificacaoValor.getPerpjuridica();

			if(vlper > 0){
				//CALCULAR VALOR DA BONIFICAÇÃO
				Double vlbonific = ped.getPedidoVlTotal()*(vlper/100);
				// A 1000.00 order at 2% adds 20.00 to vltotalbonific. Product gifts are not
				// checked in this case, so listaItensBrinde keeps its earlier contents.
				vlbonific = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(vlbonific)));

				isbonific = true;
				vltotalbonific += vlbonific;
			}else{

				verificacaoBrinde(ped);

			}

		}else{

			verificacaoBrinde(ped);
		}

		if(listaItensBrinde != null && !listaItensBrinde.isEmpty()){

			PedidoBrinde pedbrinde = new PedidoBrinde();
			// The gift header reuses the order's number, client, branch, plan and dates, with
			// cobrança "BNF", type 4 and position "P".
			pedbrinde.setPedidoCliente  (ped.getPedidoCliente().getClienteCodigo());
			pedbrinde.setPedidoCodCob   ("BNF");
			pedbrinde.setPedidoCodFilial(ped.getPedidoCodFilial());
			pedbrinde.setPedidoCondPagto(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
			pedbrinde.setPedidoData     (ped.getPedidoData());
			pedbrinde.setPedidoDtEntrega(ped.getPedidoDtEntrega());
			pedbrinde.setPedidoObs      ("BRINDE");
			pedbrinde.setPedidoRca      (ped.getPedidoRca());
			pedbrinde.setPedidoTp       (4);
			pedbrinde.setPedidoNumero   (ped.getPedidoNumero());
			pedbrinde.setPedidoPosicao  ("P");

			negocioPedido.persistirPedidoBrinde(pedbrinde);

			//Salvar itens de brinde
			for(ItemDoPedidoBrinde brinde : listaItensBrinde){
				negocioPedido.persistirItemDoPedidoBrinde(brinde);
			}

			return true;
		}else{
			if(isbonific && vltotalbonific > 0){
				return true;
			}else{
				return false;
			}
		}

	}

	/**
	 * Approves a value bonus only when the order's RCA, cobrança and plan each appear in their
	 * bonus lists. Codes are compared as strings.
	 */
	private boolean liberarBonificacao(Pedido p){

		//verificar RCA
		List<BonificacaoRCA> rcasdisponiveis = negocioProduto.retornarBonifcacaoRCA();
		boolean temrca = false;

		for(BonificacaoRCA b: rcasdisponiveis){

			if(String.valueOf(p.getPedidoRca()).equals(String.valueOf(b.getCodvend()))){
				temrca = true;
				break;
			}

		}

		//verificar Cobrança

		List<BonificacaoCobranca> cobrancasDisp = negocioProduto.retornarBonifcacaoCobranca();
		boolean temcob = false;

		for(BonificacaoCobranca b : cobrancasDisp){

			if(p.getPedidoCodCob().getCobrancaCodCob().equals(b.getCodcob())){
				temcob = true;
				break;
			}

		}

		//verificar planos
		List<BonificacaoPlanos> planosDisp = negocioProduto.retornarBonifcacaoPlanos();
		boolean templano = false;

		for(BonificacaoPlanos b : planosDisp){

			if(String.valueOf(p.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(b.getCodplpag())){
				templano = true;
				break;
			}

		}

		return temcob && templano && temrca;

	}

	/**
	 * Product gifts are found in two passes. The first adds up, per gift-bearing similar product,
	 * the quantity and table value of items that have no gift rule of their own. The second checks
	 * each item's own rules, adding any similar totals under the same product code.
	 * verificacaosimilar then checks the totals on their own.
	 */
	private void verificacaoBrinde(Pedido ped) {
		List<ProdutoSimilar> similar = new ArrayList<ProdutoSimilar>();
		List<ItemDoPedido> listaItens = ped.getListaItensDoPedido();
		listaItensBrinde = new ArrayList<ItemDoPedidoBrinde>();
		for (ItemDoPedido it : listaItens) {
			List<BrindeC> brind = negocioProduto.retornarBrinde(
					it.getPedidoItemProduto(), ped.getPedidoData());
			if (brind.isEmpty()) {
				Long codsimilar = negocioProduto.retornaCodSimilar(it
						.getPedidoItemProduto(), "N");
				if (codsimilar != null && codsimilar > 0) {
					List<BrindeC> brindSimilar = negocioProduto.retornarBrinde(
							codsimilar, ped.getPedidoData());
					if (!brindSimilar.isEmpty()) {
						if (similar.isEmpty()) {
							ProdutoSimilar si = new ProdutoSimilar();
							si.setCodprod(brindSimilar.get(0).getCodprod());
							si.setQt(it.getPedidoItemQtd());
							si.setValor(it.getPedidoItemQtd()
									* it.getPedidoItemPTabela());
							similar.add(si);
						} else {
							ProdutoSimilar aux = new ProdutoSimilar();
							aux.setCodprod(brindSimilar.get(0).getCodprod());
							// Aggregates are matched with contains on an object carrying only the
							// product code, so one total builds up per similar product.
							if (similar.contains(aux)) {
								ProdutoSimilar si = similar.get(similar
										.indexOf(aux));
								si.setQt(si.getQt() + it.getPedidoItemQtd());
								si
										.setValor(si.getValor()
												+ (it.getPedidoItemQtd() * it
														.getPedidoItemPTabela()));
							} else {
								ProdutoSimilar si = new ProdutoSimilar();
								si.setCodprod(brindSimilar.get(0).getCodprod());
								si.setQt(it.getPedidoItemQtd());
								si.setValor(it.getPedidoItemQtd()
										* it.getPedidoItemPTabela());
								similar.add(si);
							}
						}
					}
				}
			}
		}

		for (ItemDoPedido it : listaItens) {
			List<BrindeC> brind = negocioProduto.retornarBrinde(
					it.getPedidoItemProduto(), ped.getPedidoData());
			if (!brind.isEmpty()) {
				for (BrindeC b : brind) {
					// verificar se aplica na condição de pagamento
					List<BrindeCobranca> cobrancasDisp = negocioProduto
							.retornarBrindeCobranca(b.getCodbrinde());
					boolean temcob = false;
					for (BrindeCobranca brindeCobranca : cobrancasDisp) {
						if (ped.getPedidoCodCob().getCobrancaCodCob().equals(
								brindeCobranca.getCodcob())) {
							temcob = true;
							break;
						}
					}
					List<BrindePlano> planosDisp = negocioProduto
							.retornarBrindePlano(b.getCodbrinde());
					boolean templano = false;
					for (BrindePlano brindePlano : planosDisp) {
						if (String.valueOf(
								ped.getPedidoCondPagto().getPlanoPagtoCodPlPag())
								.equals(brindePlano.getCodplpag())) {
							templano = true;
							break;
						}
					}
					if (temcob && templano) {
						// verificar se aplica segundo o tipoFJ
						String tipofj = b.getTipoFJ();
						String tipoCliente = negocioCliente.retornarTipoCliente(String
								.valueOf(ped.getPedidoCliente()
										.getClienteCodigo()));

						// A rule applies to every client type when its type is null, empty or "T".
						// Otherwise it must equal the client's type.
						if (tipofj == null || tipofj.equals("")
								|| tipofj.equals("T")
								|| tipoCliente.equals(tipofj)) {

							// Quantity rules have priority. The value rule is checked only when
							// the rule sets no positive quantity.
							if (b.getQtd() != null && b.getQtd() > 0) {
								ProdutoSimilar auxp = new ProdutoSimilar();
								auxp.setCodprod(it.getPedidoItemProduto());
								ProdutoSimilar p = null;
								if (similar.contains(auxp)) {
									p = similar.get(similar.indexOf(auxp));
								}
								Double qtaux = it.getPedidoItemQtd();
								if (p != null) {
									qtaux += p.getQt();
								}
								if (b.getQtd() <= qtaux) {
									ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
									itb.setPedidoItemObs("BRINDE");
									itb.setPedidoItemNumero(ped
											.getPedidoNumero());
									itb.setPedidoItemProduto(b
											.getCodprod_brinde());
									itb
											.setPedidoItemProdutoDescricao(b
													.getDescricao_brinde());

									if (b.getMultiplo() != null
											&& b.getMultiplo().equals("S")) {
										// Multiple gifts scale with the quantity: 25 units against
										// a threshold of 10 with 2 gifts each give floor(5.0), so
										// 5. A gift quantity of 0 yields one gift.
										if (b.getQt_brinde() > 0) {
											double qt = (qtaux / b.getQtd())
													* b.getQt_brinde();
											itb
													.setPedidoItemQtd(Math
															.floor(qt));
										} else {
											itb.setPedidoItemQtd(1.0);
										}
									} else {
										itb.setPedidoItemQtd(b.getQt_brinde());
									}

									listaItensBrinde.add(itb);
								}
							} else {
								if (b.getVlminvenda() != null
										&& b.getVlminvenda() > 0) {
									ProdutoSimilar auxp = new ProdutoSimilar();
									auxp.setCodprod(it.getPedidoItemProduto());
									ProdutoSimilar p = null;
									if (similar.contains(auxp)) {
										p = similar.get(similar.indexOf(auxp));
									}
									// The value is quantity times table price plus any similar
									// value. 350 against a 100 minimum with multiple gifts of 1
									// gives floor(3.5), so 3.
									Double vl = it.getPedidoItemQtd()
											* it.getPedidoItemPTabela();
									if (p != null) {
										vl += p.getValor();
									}
									if (b.getVlminvenda() <= vl) {
										ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
										itb.setPedidoItemObs("BRINDE");
										itb.setPedidoItemNumero(ped
												.getPedidoNumero());
										itb.setPedidoItemProduto(b
												.getCodprod_brinde());
										itb.setPedidoItemProdutoDescricao(b
												.getDescricao_brinde());

										if (b.getMultiplo() != null
												&& b.getMultiplo()
														.equals("S")) {
											if (b.getQt_brinde() > 0) {
												double qt = (vl / b
														.getVlminvenda())
														* b.getQt_brinde();
												itb.setPedidoItemQtd(Math
														.floor(qt));
											} else {
												itb.setPedidoItemQtd(1.0);
											}
										} else {
											itb
													.setPedidoItemQtd(b
															.getQt_brinde());
										}

										listaItensBrinde.add(itb);
									}
								}
							}
						}
					}
				}
			}
		}
		verificacaosimilar(ped, similar);
	}

	/**
	 * Repeats the rule checks of verificacaoBrinde using only the aggregated similar quantity or
	 * value. A gift is added only when listaItensBrinde does not already contain an equal item.
	 */
	private void verificacaosimilar(Pedido ped, List<ProdutoSimilar> similar) {
		if (!similar.isEmpty()) {
			for (ProdutoSimilar ps : similar) {
				List<BrindeC> brind = negocioProduto.retornarBrinde(ps.getCodprod(), ped
						.getPedidoData());
				if (!brind.isEmpty()) {
					for (BrindeC b : brind) {
						// verificar se aplica na condição de pagamento
						List<BrindeCobranca> cobrancasDisp = negocioProduto
								.retornarBrindeCobranca(b.getCodbrinde());
						boolean temcob = false;
						for (BrindeCobranca brindeCobranca : cobrancasDisp) {
							if (ped.getPedidoCodCob().getCobrancaCodCob()
									.equals(brindeCobranca.getCodcob())) {
								temcob = true;
								break;
							}
						}
						List<BrindePlano> planosDisp = negocioProduto
								.retornarBrindePlano(b.getCodbrinde());
						boolean templano = false;
						for (BrindePlano brindePlano : planosDisp) {
							if (String.valueOf(
									ped.getPedidoCondPagto()
											.getPlanoPagtoCodPlPag()).equals(
									brindePlano.getCodplpag())) {
								templano = true;
								break;
							}
						}

						if (temcob && templano) {
							// verificar se aplica segundo o tipoFJ
							String tipofj = b.getTipoFJ();
							String tipoCliente = negocioCliente
									.retornarTipoCliente(String.valueOf(ped
											.getPedidoCliente()
											.getClienteCodigo()));
							if (tipofj == null || tipofj.equals("")
									|| tipofj.equals("T")
									|| tipoCliente.equals(tipofj)) {

								if (b.getQtd() != null && b.getQtd() > 0) {

									Double qtaux = ps.getQt();

									if (b.getQtd() <= qtaux) {
										ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
										itb.setPedidoItemObs("BRINDE");
										itb.setPedidoItemNumero(ped
												.getPedidoNumero());
										itb.setPedidoItemProduto(b
												.getCodprod_brinde());
										itb
												.setPedidoItemProdutoDescricao(b
														.getDescricao_brinde());

										if (b.getMultiplo() != null
												&& b.getMultiplo()
														.equals("S")) {
											if (b.getQt_brinde() > 0) {
												double qt = (qtaux / b.getQtd())
														* b.getQt_brinde();
												itb.setPedidoItemQtd(Math
														.floor(qt));
											} else {
												itb.setPedidoItemQtd(1.0);
											}
										} else {
											itb
													.setPedidoItemQtd(b
															.getQt_brinde());
										}
										if (!listaItensBrinde.contains(itb)) {
											listaItensBrinde.add(itb);
										}
									}
								} else {
									if (b.getVlminvenda() != null
											&& b.getVlminvenda() > 0) {

										Double vl = ps.getValor();
										if (b.getVlminvenda() <= vl) {
											ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
											itb.setPedidoItemObs("BRINDE");
											itb.setPedidoItemNumero(ped
													.getPedidoNumero());
											itb.setPedidoItemProduto(b
													.getCodprod_brinde());
											itb
													.setPedidoItemProdutoDescricao(b
															.getDescricao_brinde());

											if (b.getMultiplo() != null
													&& b.getMultiplo().equals(
															"S")) {
												if (b.getQt_brinde() > 0) {
													double qt = (vl / b
															.getVlminvenda())
															* b.getQt_brinde();
													itb
															.setPedidoItemQtd(Math
																	.floor(qt));
												} else {
													itb.setPedidoItemQtd(1.0);
												}
											} else {
												itb.setPedidoItemQtd(b
														.getQt_brinde());
											}
											if (!listaItensBrinde
													.contains(itb)) {
												listaItensBrinde.add(itb);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	public void confirmacaoEmail(String titulo, String texto) {
		// Showing Alert Message
		final AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);

		dialogCapatacaoPedido.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						// The progress dialog's Cancelar button only dismisses it and shows a
						// toast. The mail thread keeps running.
						dialog = new ProgressDialog(CaptacaoPedidoActivity.this);

						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								"Cancelar",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

										Utils
												.showToast(
														CaptacaoPedidoActivity.this,
														"Envio de e-mail cancelado!");
									}
								});

						dialog.setTitle("Aguarde...");
						dialog.setMessage("Enviando e-mail para o cliente "
								+ pedido.getPedidoCliente().getClienteNome()
								+ " !");
						dialog.setIcon(android.R.drawable.ic_menu_share);

						dialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										try {
											Thread.interrupted();
										} catch (Exception e) {
										}
									}
								});
						dialog.show();
						// Sending runs on a separate thread with its own Looper. Exceptions thrown
						// there are swallowed.
						new Thread() {
							public void run() {
								try {
									Looper.prepare();// chamada necessária
									String EMAIL_COMCEFASFV = "orcamento@loja.example";
									enviarEmail(EMAIL_COMCEFASFV, "<SMTP_PASSWORD>",
											pedido.getPedidoCliente().getEmail());
								} catch (Exception e) {

								}
							}
						}.start();
					}
				});
		// Declining the e-mail closes the screen.
		dialogCapatacaoPedido.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		dialogCapatacaoPedido.show();
	}

	/**
	 * Builds an HTML quote with client, seller, branch, date, plan, cobrança, an item table with
	 * quantity times table price per line, and the order total. It sends it over SMTP on port 465
	 * and dismisses the progress dialog on success, failure or error.
	 */
	private void enviarEmail(String user, String senha, String emailDestino) {
		try {
			// Set the host smtp address
			String host = "smtp.gmail.com";
			String port = "465";
			Mail m = new Mail(user, senha, host, port);
			ArrayList<String> listemails = new ArrayList<String>();
			listemails.add(emailDestino);
			m.setTo(listemails);
			m.setFrom(user);
			m.setSubject("ORÇAMENTO " + parametro.getParametroDescFilial());

			StringBuilder st = new StringBuilder();
			st.append("<html><head><title>Orçamento CEFASFV</title></head><body><div><u><strong style='font-family: Arial, Verdana; font-size: 13.63636302947998px;'>CLIENTE: "
							+ pedido.getPedidoCliente().getClienteNome()
							+ "</strong></u></div>"
							+ "<div>&nbsp;</div>"
							+ "<div style='text-align: center;'>"
							+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>VENDEDOR:</strong>&nbsp;"
					+ parametro.getParametroNome()
					+ "</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>EMPRESA:</strong>&nbsp;"
					+ parametro.getParametroDescFilial()
					+ "</div><div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>DATA DO OR&Ccedil;AMENTO:&nbsp;</strong>"
					+ pedido.getPedidoData()
					+ "</div>"
					+ "\t<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>&nbsp;</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>PLANO PAGAMENTO:</strong>&nbsp;"
					+ pedido.getPedidoCondPagto().getPlanoPagtoDescricao()
					+ "</div><div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");
			st.append("<strong>COBRANÇA:</strong>&nbsp;"
					+ pedido.getPedidoCodCob().getCobrancaDescricao()
					+ "</div>"
					+ "<div style='font-family: Arial, Verdana; font-size: 13.63636302947998px; text-align: left;'>");

			st.append("</div>"
					+ "<table border='1' cellpadding='1' cellspacing='1' style='width: 1000px;'>");

			st
					.append("<caption><span style='font-size:16px;'><strong>Itens do or&ccedil;amento</strong></span></caption>"
							+ "<tbody>");
			st
					.append("<tr>"
							+ "<td><span style='color:#000080;'><strong>C&Oacute;DIGO</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>DESCRI&Ccedil;&Atilde;O</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>QUANTIDADE</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>PRE&Ccedil;O VENDA</strong></span></td>"
							+ "<td><span style='color:#000080;'><strong>SUBTOTAL</strong></span></td>" +
							"</tr>");

			for (ItemDoPedido it : pedido.getListaItensDoPedido()) {
				st.append("<tr><td>" + it.getPedidoItemProduto() + "</td>");
				st.append("<td>" + it.getPedidoItemProdutoDescricao()
						+ "</td><td>" + it.getPedidoItemQtd() + "</td>");
				st.append("<td>R$ " + it.getPedidoItemPTabela() + "</td>"
						+ "<td>R$ "
						+ Utils.converterDoubleDoisDecimais(it
								.getPedidoItemQtd()
								* it.getPedidoItemPTabela()) + "</td>"
						+ "</tr>");

			}

			st.append("</tbody></table>");

			st.append("\t<div style='text-align: left;'>&nbsp;</div>"
					+ "<div style='text-align: left;'>&nbsp;</div>"
					+ "<p style='text-align: left;'><strong style='font-family: Arial, Verdana; font-size: 13.63636302947998px;'>VL. TOTAL DO OR&Ccedil;AMENTO: R$ "
					+ pedido.getPedidoVlTotal() + "</strong></p>" + "</div>"
					+ "</div>" + "<p>&nbsp;</p>" + "</body>" + "</html>");
			m.setBody(st.toString());
			try {
				if (m.send()) {
					msg = "Email enviado com sucesso!";
				} else {
					msg = "Email não enviado!";
				}
				dialog.dismiss();
			} catch (Exception e) {
				msg = "Erro ao enviar email";
				Log.e("MailApp", "Could not send email", e);
				dialog.dismiss();
			}
		} catch (Exception e) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The latest order state, including any items loaded, is written again under TELAATIVA.
		// Failures are ignored.
		try {

			SharedPreferences preferences = getSharedPreferences("TELAATIVA",
					Context.MODE_MULTI_PROCESS);

			SharedPreferences.Editor editor = preferences.edit();
			Gson gson = new GsonBuilder().serializeNulls().create();
			String pedidojson = gson.toJson(pedido);

			editor.putString("pedido", pedidojson);
			editor.putString("logado", "true");

			editor.commit();

		} catch (Exception e) {
		}
		// The value REALIZAR_PEDIDO (50) in the "startprincipal" extra reopens PrincipalActivity when
		// this screen closes.
		if (this.getIntent().getIntExtra("startprincipal", 0) == REALIZAR_PEDIDO) {
			Intent intent = new Intent(this, PrincipalActivity.class);
			startActivity(intent);

		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog = null;
		Calendar calendario = Calendar.getInstance();
		int ano = calendario.get(Calendar.YEAR);
		int mes = calendario.get(Calendar.MONTH);
		int dia = calendario.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 1:
			// Only id 1 is served, with a picker opened on today. Other ids return null.
			datePickerDialog = new DatePickerDialog(this, mDateSetListener,
					ano, mes, dia);
			datePickerDialog.setTitle("Escolha a data de Previsão de Entrega");
			break;
		}
		return datePickerDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			try {
				// Returning from the product screen reloads the items, recomputes the total in
				// trade-in or normal mode, stores it on the order and refreshes the labels,
				// including the commercial discount. Any exception is swallowed.
				List<ItemDoPedido> listaItens = negocioPedido
						.retornaItensDoPedido(pedido);

				pedido.setListaItensDoPedido(listaItens);

				double valortot = 0;
				if (usaTroca != null && usaTroca.equals("S")) {
					valortot = valorTotalTroca(listaItens);
				} else {
					valortot = valorTotal(listaItens);
				}
				pedido.setPedidoVlTotal(valortot);
				if (pedido.getPedidoTp() == 8) {
					tvvltot.setText("TROCA");
				} else if (usaTroca != null && usaTroca.equals("S")) {
					tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String
							.valueOf(valorTotal(this.pedido
									.getListaItensDoPedido()))));
					tvvltroca.setText(Utils.converterDoubleDoisDecimais2(String
							.valueOf(valorTroca(this.pedido
									.getListaItensDoPedido()))));
					String vltotstr = Utils
							.converterDoubleDoisDecimais2(String
									.valueOf(valortot));
					tvvltot.setText((valortot < 0) ? "-" + vltotstr : vltotstr);
				} else {
					tvvltot.setText(String.valueOf(valortot));
				}
				
				LinearLayout layoutdesccomercial = (LinearLayout) findViewById(R.pedido.paneldescomercial);
				
				if (descmisto != null && descmisto.equals("S")) {
					if (perdescliente > 0) {
						layoutdesccomercial.setVisibility(View.VISIBLE);

						Double vltotal = Double.valueOf(0.0);
						
						vltotal = Double.valueOf(Utils
								.converterDoubleDoisDecimais2(String
										.valueOf(valorTotal(this.pedido
												.getListaItensDoPedido()))));
						Double calculodesc = (vltotal * perdescliente) / 100;
						
						tvdesccomercial.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(calculodesc)));

						Double totaldesc = vltotal - calculodesc;
						
						tvvltot.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totaldesc)));
					} else {
						layoutdesccomercial.setVisibility(View.GONE);
					}
				} else {
					layoutdesccomercial.setVisibility(View.GONE);
				}
				

			} catch (Exception e) {
				
			}
			break;
		// Request 33 is the sync screen opened by carregaDados for a zero order number.
		case 33:
			this.finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// "Sim" saves the order; "Não" cancels it, undoing stock, offers and flex balance changes
	// and, when editing, restoring the backed-up order and its items.
	public void confirmacao(String titulo, String tex)
	{
		AlertDialog alertDialogBuilder = new android.app.AlertDialog.Builder(this).create();
		alertDialogBuilder.setTitle(titulo);
		alertDialogBuilder.setMessage(tex);
		alertDialogBuilder.setCancelable(true);

		alertDialogBuilder.setButton("Sim",new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{				
				beforeSalvar();
				PedidosAbaActivity.isAlterarPedido = false;
			}
		});

		// Botão Não
		alertDialogBuilder.setButton2("Não",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{	
				try 
				{	
					canc = true;
					PedidosAbaActivity.isAlterarPedido = false;
					ClienteOferta clienteOferta;
					// Cancelling a new order here works like the menu's Cancelar. The offer lookup
					// sits outside any inner try, so a failure there ends the whole cancellation
					// with the error toast.
					if (!edicao)
					{
						double totvldesc = 0;
						for (ItemDoPedido it : pedido.getListaItensDoPedido())
						{
							clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
									String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
							String oferta = "N";
							if (it.getPedidoItemOferta() != null && it.getPedidoItemOferta().equals("S"))
							{
								oferta = "S";
							}
							if (!oferta.equals("S"))
							{
								boolean removeflex = true;
								if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N"))
										&& it.getPedidoItemGerarSaldoFlexVenda() != null
										&& it.getPedidoItemGerarSaldoFlexVenda().equals("N"))
								{
									removeflex = false;
								}
								boolean isdescmisto2 = true;
								if ((usadescmisto2 == null || usadescmisto2.equals("N"))
										&& it.getPedidoUsaDescQtd() != null
										&& it.getPedidoUsaDescQtd().equals("S"))
								{
									isdescmisto2 = false;
								}
								if (removeflex && isdescmisto2)
								{
									if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 21)
									{
										if (usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF"))
										{
											Double sflex = (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
											if (sflex > 0)
											{
												totvldesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
											}
										}
										else
										{
											Double peracresflex = negocioParametro.retornarPerAcresSaldo();
											Double sflex = ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
											if (sflex < 0 && peracresflex != null && peracresflex > 0 )
											{
												sflex = sflex - ((sflex * peracresflex)/100);
											}
											totvldesc += sflex;
										}
									}
									else if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5)
									{
										totvldesc += ((it.getPedidoItemPTabela() * it.getPedidoItemQtd()));
									}
								}
							}
							// Same stock source selection as elsewhere. The reservation is dropped
							// by zeroing both auxiliary quantities.
							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
									(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
							{
								Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");

								String codprodestoque = String.valueOf(it.getPedidoItemProduto());

								if(codprodprinc != null && codprodprinc != 0)
									codprodestoque = String.valueOf(codprodprinc);

								String embalagem = negocioParametro.getPrecificacao();

								Estoque e;
								if (estoqueunificado != null && estoqueunificado.equals("S"))
								{
									e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								}
								else
								{
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
									} else 
									{
										e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());
									}
								}
								if (e != null)
								{
									e.setQtaux(0);
									e.setQtdispAux(0);
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
									} else{
										negocioEstoque.atualizarEstoque(e, estoqueunificado);
									}
								}
							}
							negocioPedido.deletarItemDoPedido(it);
							if (clienteOferta != null)
							{

								int vlcli = clienteOferta.getQtvend() - (int) it.getPedidoItemQtd();
								if (vlcli == 0)
								{
									negocioPedido.deletarClienteOferta(clienteOferta);
								}
								else
								{
									clienteOferta.setQtvend(vlcli);
									negocioPedido.persistir(clienteOferta);
								}

							}
							removerVerba(it);
						}		
						if (parametro.getUsasaldoflex() != null
								&& (parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
										parametro.getUsasaldoflex().equals("P")))
						{
							parametro.setParametroDesconto(parametro.getParametroDesconto() + totvldesc);
						}
						negocioParametro.atualizaParametro(parametro);

						negocioPedido.deletarPedido(pedido); 

						PedidoBrinde b = new PedidoBrinde();
						b.setPedidoNumero(pedido.getPedidoNumero());
						negocioPedido.deletarPedidoBrinde(b);
						List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
						if (itensb != null)
						{
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb)
							{
								negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}
						Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
						if (pedfilho != null)
						{
							negocioPedido.deletarPedido(pedfilho);
							List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
							if (listitensbonificacao != null )
							{
								for (ItemDoPedido itemDoPedido : listitensbonificacao)
								{
									negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}
					}
					else
					{
						// Stock of the original items is restored from the saved quantity in
						// qtdispAux, as in the menu's edit cancellation.
						for (ItemDoPedido it : listaBackUp)
						{
							if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
									(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
							{
								Estoque e; 
								Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
								String codprodestoque = String.valueOf(it.getPedidoItemProduto());
								if(codprodprinc != null && codprodprinc != 0)
									codprodestoque = String.valueOf(codprodprinc);
								String embalagem = negocioParametro.getPrecificacao();
								if (estoqueunificado != null && estoqueunificado.equals("S"))
								{
									e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
								}
								else
								{
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
									} else 
									{
										e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
									}
								}
								if (e != null)
								{
									e.setQtaux(0);
									if (embalagem.equalsIgnoreCase("ER")){
										e.setEstoqueQTD(e.getQtdispAux());
									}else{
										e.setEstoqueQTD(e.getQtdispAux() != 0 ? e.getQtdispAux() : e.getEstoqueQTD());	
									}
									e.setQtdispAux(0);
									if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
										negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
									} else{
										negocioEstoque.atualizarEstoque(e, estoqueunificado);
									}
								}
							}
						}
						// With ptabela, gifts and the linked bonus order are also removed, but the
						// flex and verba balances are not restored.
						if (ptabela) {
							for (ItemDoPedido it : pedido.getListaItensDoPedido())
							{
								String embalagem = negocioParametro.getPrecificacao();
								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
										(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
								{
									Estoque e; 
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
									String codprodestoque = String.valueOf(it.getPedidoItemProduto());
									if(codprodprinc != null && codprodprinc != 0)
										codprodestoque = String.valueOf(codprodprinc);
									if (estoqueunificado != null && estoqueunificado.equals("S"))
									{
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}
									else
									{
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
										} else 
										{
											e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
										}
									}

									if (e != null)
									{
										e.setQtaux(0);
										e.setQtdispAux(0);
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
										} else{
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}
								negocioPedido.deletarItemDoPedido(it);
								try
								{
									clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
											String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
									ItemDoPedido itaux = new ItemDoPedido();
									for (ItemDoPedido its : listaBackUp)
									{
										if (its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue() && String.valueOf(its.getPedidoCodbarra()).equalsIgnoreCase(String.valueOf(it.getPedidoCodbarra())))
										{
											itaux = its;
											break;
										}
									}
									if (clienteOferta != null)
									{
										int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
										if (vlcli == 0)
										{
											negocioPedido.deletarClienteOferta(clienteOferta);
										}
										else
										{
											clienteOferta.setQtvend(vlcli);
											negocioPedido.persistir(clienteOferta);
										}

									}
								}
								catch (Exception e)
								{
								}
							}
							negocioPedido.deletarPedido(pedido);

							PedidoBrinde b = new PedidoBrinde();
							b.setPedidoNumero(pedido.getPedidoNumero());
							negocioPedido.deletarPedidoBrinde(b);
							List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
							if (itensb != null)
							{
								for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb)
								{
									negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
								}
							}
							Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
							if (pedfilho != null)
							{
								negocioPedido.deletarPedido(pedfilho);
								List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
								if (listitensbonificacao != null )
								{
									for (ItemDoPedido itemDoPedido : listitensbonificacao)
									{
										negocioPedido.deletarItemDoPedido(itemDoPedido);
									}
								}
							}
							m.setCliente(pedido.getPedidoCliente().getClienteNome());
							m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
							m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
							String data = Utils.formataData_yyyy_mm_dd2(new Date());
							m.setDataatendimento(Utils.formataData22(data));
							m.setObservacao("ATENDIDO");
							negocioPedido.persistirPedido(pedidoBackUp, m);
							for (ItemDoPedido it : listaBackUp)
							{
								negocioPedido.persistirItemDoPedido(it);
							}
						}
						else {
							// Without ptabela, the flex and verba balances return to the values
							// saved when editing began. totvldesc is accumulated but the backup
							// value is what gets stored.
							double totvldesc = 0;
							for (ItemDoPedido it : pedido.getListaItensDoPedido())
							{
								clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),
										String.valueOf(it.getPedidoItemProduto()), it.getPedidoCodbarra());
								totvldesc += ((it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
								if ((isVendaManifesto != null && isVendaManifesto.equals("S")) ||
										(permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")))
								{
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
									String codprodestoque = String.valueOf(it.getPedidoItemProduto());
									if(codprodprinc != null && codprodprinc != 0)
										codprodestoque = String.valueOf(codprodprinc);
									String embalagem = negocioParametro.getPrecificacao();

									Estoque e;
									if (estoqueunificado != null && estoqueunificado.equals("S"))
									{
										e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}
									else
									{
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque), it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
										} else 
										{
											e = negocioEstoque.retornaEstoque(codprodestoque, it.getPedidoItemCodFilial());	
										}
									}
									if (e != null)
									{
										e.setQtaux(0);
										e.setQtdispAux(0);
										if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
											negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
										} else{
											negocioEstoque.atualizarEstoque(e, estoqueunificado);
										}
									}
								}
								negocioPedido.deletarItemDoPedido(it);
								ItemDoPedido itaux = new ItemDoPedido();
								// No break here: the last backup item with the same number and
								// barcode supplies the original quantity.
								for (ItemDoPedido its : listaBackUp)
								{
									if (its.getPedidoItemNumero().longValue() == it.getPedidoItemNumero().longValue() && String.valueOf(its.getPedidoCodbarra()).equalsIgnoreCase(String.valueOf(it.getPedidoCodbarra())))
									{
										itaux = its;
									}
								}
								if (clienteOferta != null)
								{
									int vlcli = clienteOferta.getQtvend() + (int)(itaux.getPedidoItemQtd() - it.getPedidoItemQtd());
									if (vlcli == 0)
									{
										negocioPedido.deletarClienteOferta(clienteOferta);
									}
									else
									{
										clienteOferta.setQtvend(vlcli);
										negocioPedido.persistir(clienteOferta);
									}

								}
							}		
							if (parametro.getUsasaldoflex() != null
									&& (parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
											parametro.getUsasaldoflex().equals("P")))
							{
								parametro.setParametroDesconto(flexbackup );
							}
							negocioParametro.atualizaParametro(parametro);
							if (usaverba != null && usaverba.equals("S")){
								parametroVerba.setParametroVlsaldoverbadesconto(verbaBackup );
								negocioParametro.atualizaParametroVerba(parametroVerba);
							}
							negocioPedido.deletarPedido(pedido);
							m.setCliente(pedido.getPedidoCliente().getClienteNome());
							m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
							m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
							String data = Utils.formataData_yyyy_mm_dd2(new Date());
							m.setDataatendimento(Utils.formataData22(data));
							m.setObservacao("ATENDIDO");
							negocioPedido.persistirPedido(pedidoBackUp, m);
							for (ItemDoPedido it : listaBackUp)
							{
								negocioPedido.persistirItemDoPedido(it);
							}
						}
					}		
					Toast.makeText(getApplicationContext(), "Pedido Foi Cancelado!", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Erro ao cancelar o pedido!", Toast.LENGTH_LONG).show();
				}
				finally 
				{
					// Any exception above abandons the remaining steps and shows the error toast
					// instead of the success one. finish() still always runs.
					finish();
				}
			}
		});
		alertDialogBuilder.show();
	}

	/*-------------------------------------------------VALOR PEDIDO TOTAL SEM DESCONTO------------------------------------------*/

	public Double valorTotal(List<ItemDoPedido> listaItemDoPedido)
	{
		// Sums each item's quantity times table price, rounded to two decimals, for items whose
		// master flag is "S" or "N". Items with any other flag add nothing. Items at 2×5.25 and
		// 1×3.10 give 13.60.
		BigDecimal total = new BigDecimal(0);
		Double totalst = 0.0;

		if(listaItemDoPedido != null){

			for (ItemDoPedido it : listaItemDoPedido)
			{
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
					total = total.add(vl);


				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					BigDecimal vl = Utils.arredondarDuasCasas(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
					total = total.add(vl);

				}

				// ST is added per item only when ST display is on with formula type "2".
				// Individual clients get it only when the branch applies ST to them.
				if(apresentaST != null && apresentaST.equals("S") && (tpcalcST != null && tpcalcST.equals("2"))){
					if (tipoclientest.equals("F")) {
						if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")) {
							Double vlst = calcularImpostos(it);

							totalst = totalst + vlst;

						}
					} else {
						Double vlst = calcularImpostos(it);

						totalst = totalst + vlst;

					}

				}

			}

		}

		// The ST label shows the ST sum rounded up, and the ST total label shows the rounded
		// product total plus ST. The returned value excludes ST.
		tvvlst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(DoubleUtils.arredondarCima(totalst, 2))));
		Double totalcomst = total.setScale(2, RoundingMode.HALF_UP).doubleValue() + totalst;
		tvtotalst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totalcomst)));

		return total.doubleValue();

	}

	/**
	 * Computes the ST amount for one item line. It picks rates from the tax record of the
	 * product's price (individual or company, Simples Nacional overrides, individual overrides,
	 * IVA from the price table), then rounds the unit ST up to two decimals and multiplies by the
	 * quantity. It returns 0 when there is no tax record.
	 */
	private Double calcularImpostos(ItemDoPedido item) {
		Double vlst = 0.0;

		Filiais f = (Filiais) spfilial.getSelectedItem();
		String filial = f.getFiliaisCodigo();
		// One leading zero is removed from the branch code for the price lookup, so "01" becomes
		// "1".
		if (filial.startsWith("0") && filial.length() > 1) {
			filial = filial.substring(1);
		}

		Double aliqicms1 = 0.0;
		Double aliqicms2 = 0.0;
		Double iva = 0.0;
		Double valorIcms              = 0.0;
		Double aliqicmsfcpst          = 0.0;
		Double aliqicmspf2            = 0.0;

		Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(item.getPedidoItemProduto()), filial);

		Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));

		if(tributacao != null){
			if (tipoclientest.equals("F")) {
				aliqicms1                       = tributacao.getAliqicmpf1();
				aliqicms2                       = tributacao.getAliqicmpf2();
				iva                             = tributacao.getIvapf();
			} else if (tipoclientest.equals("J")) {
				aliqicms1                       = tributacao.getAliqicms1();
				aliqicms2                       = tributacao.getAliqicms2();
				iva                             = tributacao.getIva();
			}
			Double aliqicms1simpnac         = tributacao.getAliqicm1simpnac();
			Double aliqicms2simpnac         = tributacao.getAliqicm2simpnac();
			Double ivasimpnac               = tributacao.getIvasimpnac();

			//Usa as aliquotas do simples nacional "_ind" quando a filial e a tributacao estao configuradas para isso
			if((parametroFilial.getFiliaisTpTribut().equals("1") && parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")))
			{
				if(tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null && tributacao.getCodfiscalsimpnacint_ind() != 0)
				{
					aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
					ivasimpnac       = tributacao.getIvasimpnac_ind();
				}
			}

			String tipotributcli    =   negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			String usatribpf        =   negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			//Aplica a tabela do simples nacional para clientes com tipo de tributacao 2, exceto nos tipos de pedido listados
			if( tipotributcli   != null &&
					tipotributcli.equals("2") &&
					pedido.getPedidoTp()    != 10 && pedido.getPedidoTp()	!= 11 && pedido.getPedidoTp()	!= 12 &&
					pedido.getPedidoTp()    != 16 && pedido.getPedidoTp()	!= 19 && pedido.getPedidoTp()	!= 20 &&
					pedido.getPedidoTp()    != 21 && pedido.getPedidoTp()	!= 23 && pedido.getPedidoTp()	!= 24 &&
					pedido.getPedidoTp()    != 37 && pedido.getPedidoTp()   != 44)
			{
				aliqicms1    = aliqicms1simpnac;
				aliqicms2    = aliqicms2simpnac;
				iva          = ivasimpnac;
			}


			//Aplica tabela simples nacional
			if(	parametroFilial.getFiliaisTpTribut().equals("1") &&
					pedido.getPedidoTp()  != 10 && pedido.getPedidoTp()	!= 11 && pedido.getPedidoTp()	!= 12 &&
					pedido.getPedidoTp()  != 16 && pedido.getPedidoTp()	!= 19 && pedido.getPedidoTp()	!= 20 &&
					pedido.getPedidoTp()  != 21 && pedido.getPedidoTp()	!= 23 && pedido.getPedidoTp()	!= 24 &&
					pedido.getPedidoTp()  != 37 && pedido.getPedidoTp()	!= 44 && tipotributcli != null && tipotributcli.equals("3")){

				aliqicms1    = aliqicms1simpnac;
				aliqicms2    = aliqicms2simpnac;
				iva          = ivasimpnac;
			}

			//Aplica a tributacao de pessoa fisica
			if(tipoclientest.equals("F") && tributacao.getAliqicmpf1() != null &&  tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				// Because && binds tighter than ||, a client flagged usatribpf "S" gets the
				// individual rates whatever its type and order type.
				aliqicms1       = tributacao.getAliqicmpf1();
			}

			if(tipoclientest.equals("F") && tributacao.getAliqicmpf2() != null &&  tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				aliqicms2       = tributacao.getAliqicmpf2();
			}

			if(tipoclientest.equals("F") && tributacao.getIvapf() != null &&  tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				iva             = tributacao.getIvapf();
			}

			//Aplica iva da tabela de preco
			if(parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S"))
			{
				// With the branch flag on, the price table's IVA replaces every IVA chosen above.
				iva             = preco.getIvapreco();
			}

			vlst         = 0.0;

			Double valor = item.getPedidoItemPTabela();

			// With the master factor, the table price covers a whole packaging and is divided by
			// the product's packaging quantity to get a unit value.
			if(item.getPedidoItemUsaFatorMaster() != null && item.getPedidoItemUsaFatorMaster().equals("S")) //S - divide o valor pela quantidade da embalagem
			{
				String isVendaManifesto = negocioParametro.getIsVendaManifesto();

				Produto p = new Produto();
				p.setProdutoCodigo(item.getPedidoItemProduto());
				p.setCodfilial(filial);

				Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);

				valor = item.getPedidoItemPTabela();
				valor = valor / prod.getProdutoQtdEmb();

			}

			// For value 100, IVA 40, internal rate 18 and external rate 12: 140 × 18% = 25.20,
			// minus 100 × 12% = 12.00, gives ST 13.20 per unit.
			Double stinterno = ((valor + ((valor * iva) / 100)) * aliqicms1) / 100;
			Double stexterno = (valor * (aliqicms2)) / 100;

			Double somatoriast1 = stinterno - stexterno;

			vlst =  somatoriast1;

			ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
			Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

			// Individual clients in branches of states PI or MA that apply ST to them use value ×
			// individual IVA / 100 instead of the formula.
			if(tipoclientest.equals("F") && tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0.0 && tributacao.getIvapf() != null && tributacao.getIvapf() != 0.0 && pedido.getPedidoTp() != 20 && parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))  ) {
				vlst  = (valor * tributacao.getIvapf()) / 100;
			}

			if(tipoclientest.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N") ) {
				Double somatoriast = 0.0;
				vlst = somatoriast;
			}

			vlst = DoubleUtils.arredondarCima(vlst, 2);
			vlst = (vlst * item.getPedidoItemQtd());
		}
		return vlst;
	}

	/*------------------------------------------------VALOR TOTAL PEDIDO TROCA--------------------------------------------------*/

	public double valorTotalTroca (List<ItemDoPedido> listaItem)
	{
		// Net trade-in total per item: quantity times the unit price (plus unit ST when
		// applicable, rounded up), minus the trade-in price times mouldy, expired and damaged
		// units. Quantity 10 at 4.50 with 2 returned units at 4.50 nets 36.00.
		double total = 0;

		if(listaItem != null)
		{
			for (ItemDoPedido it : listaItem)
			{
				Double vlProd = it.getPedidoItemPTabela();

				if(apresentaST != null && apresentaST.equals("S") && (tpcalcST != null && tpcalcST.equals("2"))) //Imposto com ST apresenta e tipo de calculo de ST por FormulaST
				{
					if (tipoclientest.equals("F")) {
						if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")) {
							// The item's ST is divided back by its quantity to get the unit ST
							// that the unit price needs.
							Double vlst = calcularImpostos(it) / it.getPedidoItemQtd();
							vlProd = vlProd + (DoubleUtils.arredondarCima(vlst, 2));
						}

					} else {
						Double vlst = calcularImpostos(it) / it.getPedidoItemQtd();
						vlProd = vlProd + (DoubleUtils.arredondarCima(vlst, 2));

					}
				}

				vlProd = DoubleUtils.arredondarCima(vlProd, 2);

				Double vlProdTroca = it.getPedidoItemPTabelaTroca();
				vlProdTroca = DoubleUtils.arredondarCima(vlProdTroca, 2);

				// Master-flag "S" items are rounded per line to two decimals. "N" items are added
				// unrounded. Other flags add nothing.
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					double troca = Utils.converterDoubleDoisDecimais(vlProdTroca) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

					total += Utils.converterDoubleDoisDecimais((it.getPedidoItemQtd() * vlProd) - troca);

				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					double troca = Utils.converterDoubleDoisDecimais(vlProdTroca) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

					total += (it.getPedidoItemQtd() * vlProd) - troca;

				}
			}
		}

		return total;

	}

    /*-----------------------------------------------VALOR DA SOMA DAS TROCAS--------------------------------------------------*/


	public double valorTroca (List<ItemDoPedido> listaItem)
	{
		// Sum of the trade-in deductions only: trade-in price rounded to two decimals times the
		// mouldy, expired and damaged units, for items flagged "S" or "N".
		double total = 0;

		if(listaItem != null){

			for (ItemDoPedido it : listaItem)
			{
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					total += Utils.converterDoubleDoisDecimais(it.getPedidoItemPTabelaTroca()) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					total += Utils.converterDoubleDoisDecimais(it.getPedidoItemPTabelaTroca()) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

				}
			}
		}
		return total;

	}

	/*Funcao auxiliar - Retornar preco da tabela de preco informada da embalagem por regiao*/
	private double retornaPrecoTabelaEmb(EmbalagemRegiao precoEmb, int num){

		double precoPreco;
		// Price column by table number. Numbers 0 and 1 both use the first price, 2 to 7 their own
		// column, and anything else gives 0.
		switch(num){
			case 0:
				precoPreco  =   precoEmb.getPrecoPreco();
				break;
			case 1:
				precoPreco  =   precoEmb.getPrecoPreco();
				break;
			case 2:
				precoPreco  =   precoEmb.getPrecoPreco2();
				break;
			case 3:
				precoPreco  =   precoEmb.getPrecoPreco3();
				break;
			case 4:
				precoPreco  =   precoEmb.getPrecoPreco4();
				break;
			case 5:
				precoPreco  =   precoEmb.getPrecoPreco5();
				break;
			case 6:
				precoPreco  =   precoEmb.getPrecoPreco6();
				break;
			case 7:
				precoPreco  =   precoEmb.getPrecoPreco7();
				break;
			default:
				precoPreco  =   0;
				break;
		}

		return precoPreco;

	}

	/*Funcao auxiliar - Retornar preco da tabela de preco informada da embalagem*/
	private double retornaPrecoTabelaE(Embalagem precoE, int num){

		double precoPreco;
		switch(num){
			case 0:
				precoPreco  =   precoE.getPrecoPreco();
				break;
			case 1:
				precoPreco  =   precoE.getPrecoPreco();
				break;
			case 2:
				precoPreco  =   precoE.getPrecoPreco2();
				break;
			case 3:
				precoPreco  =   precoE.getPrecoPreco3();
				break;
			case 4:
				precoPreco  =   precoE.getPrecoPreco4();
				break;
			case 5:
				precoPreco  =   precoE.getPrecoPreco5();
				break;
			case 6:
				precoPreco  =   precoE.getPrecoPreco6();
				break;
			case 7:
				precoPreco  =   precoE.getPrecoPreco7();
				break;
			default:
				precoPreco  =   0;
				break;
		}

		return precoPreco;

	}

	/**
	 * Writes each new fix into the attendance record m and shows toasts for provider changes. A
	 * status change shows the same text as enabling.
	 */
	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			// Initialize the location fields
			m.setLatitude(loc.getLatitude());
			m.setLongitude(loc.getLongitude());

		}

		@Override
		public void onProviderDisabled(String provider) {

			Toast.makeText(CaptacaoPedidoActivity.this, "Gps desabilitado",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(CaptacaoPedidoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Toast.makeText(CaptacaoPedidoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reprices the order's items for the selected plan's price column, persists them, reloads the
	 * items and stores the new total. Any exception ends it silently.
	 */
	public void recalcularPedido() {
		listaPrecoOfertas = negocioProduto.retornaPrecosOferta(pedido
				.getPedidoCliente().getClienteNumRegiao(),
				pedido.getPedidoCodFilial());

		try {
			String embalagem = this.negocioParametro.getPrecificacao();

			// The plan's price-table number selects the price column. Offers are considered only
			// when the plan's offer flag is null or "S".
			int num = 0;
			num = ((PlanoPagto) sppl.getSelectedItem()).getPlanoPagtoNumPr();
			String ofertavalidaplano = null;
			Integer planopagamento = ((PlanoPagto) sppl.getSelectedItem())
					.getPlanoPagtoCodPlPag();
			ofertavalidaplano = negocioProduto
					.retornaPlanoValidoOferta(planopagamento);
			Preco preco = null;
			List<ItemDoPedido> listaItens = new ArrayList<ItemDoPedido>();
			List<PrecoOferta> listaPrecoOfertasTemp = new ArrayList<PrecoOferta>();
			List<ItemDoPedido> listaItensPa = ptabela ? listaBackUp : pedido
					.getListaItensDoPedido();
			PrecoOferta precoOferta = null;
			boolean buscapreco = true;
			String reprocessa = negocioParametro.getReprocessaValor();
			String reprocessaAlterar = negocioParametro.getReprocessaValorAlterar();
			
			for (ItemDoPedido it : pedido.getListaItensDoPedido()) {
				buscapreco = true;

				// Unless reprocessing is configured, an item whose table price equals the current
				// offer price for its product is kept unchanged.
				if (reprocessa != null && !reprocessa.equals("N")) {
				} else {
					PrecoOferta prof = new PrecoOferta();
					prof.setCodprod(Long.valueOf(String.valueOf(it
							.getPedidoItemProduto())));
					if(listaPrecoOfertas.contains(prof)){
						PrecoOferta prof1 = listaPrecoOfertas.get(listaPrecoOfertas.indexOf(prof));
						if(prof1.getPrecooferta() == it.getPedidoItemPTabela()){
							buscapreco = false;
						}	
					}
				}
				
				
				if(buscapreco == true){
					// Items are repriced for new orders, for edits with reprocessaAlterar "S", or
					// after more than three plan changes. Other items are neither added to
					// listaItens nor persisted again.
					if((edicao && reprocessaAlterar != null && reprocessaAlterar.equals("S")) || countrecalcular  > 3 ||  edicao == false ){

						Toast.makeText(getApplicationContext(),
								"Recalculando Pedido", Toast.LENGTH_LONG).show();
						ItemDoPedido item = new ItemDoPedido();
						String filial = pedido.getPedidoCodFilial();
						if (filial == null)
							filial = "01";
	
						// The offer lookup keeps the branch code as given, while the price lookup
						// drops one leading zero.
						String filialOferta = filial;
						if (filial.startsWith("0") && filial.length() > 1) {
							filial = filial.substring(1);
						}
						Produto produto = new Produto();
	
						produto.setProdutoCodigo(it.getPedidoItemProduto());
	
						// New prices are looked up only when reprocessa is "S". Otherwise the item
						// passes through unchanged.
						if (reprocessa != null && reprocessa.equals("S")) {
	
							EmbalagemRegiao precoEmb = new EmbalagemRegiao();
							int codfilial = 0;
							if (pedido.getPedidoCodFilial() != null)
								codfilial = Integer.parseInt(pedido
										.getPedidoCodFilial());
							else
								codfilial = Integer.parseInt(((Filiais) spfilial
										.getSelectedItem()).getFiliaisCodigo());
	
							if (embalagem.equalsIgnoreCase("N")) {
								preco = negocioProduto
										.retornaPrecosRegiaoProduto(String
												.valueOf(pedido.getPedidoCliente()
														.getClienteNumRegiao()),
												String.valueOf(produto
														.getProdutoCodigo()),
														filial);
								if(ofertavalidaplano == null || ofertavalidaplano.equals("S")){
									precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), pedido.getPedidoCliente().getClienteNumRegiao(), filialOferta);
								}
	
							} else {
								if (embalagem.equalsIgnoreCase("ER")) {
									precoEmb = negocioProduto
											.retornaPrecosRegiaoProdutoCaptacao(

													String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),

													String.valueOf(it.getPedidoItemProduto()),

													String.valueOf(codfilial), null, Long.valueOf(it.getPedidoCodbarra()));
									if(ofertavalidaplano == null || ofertavalidaplano.equals("S")){
									precoOferta = negocioProduto.retornaPrecosOfertaEmbalagem(Long.valueOf(String.valueOf(produto.getProdutoCodigo())), pedido.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
									}
								}
							}
							double valor = 0;
							double valdesc = 0;
	
	
							double desc;
							if(embalagem.equalsIgnoreCase("N")){

								if(precoOferta != null && precoOferta.getPrecooferta() != 0){
									valdesc = precoOferta.getPrecooferta();
									valor = precoOferta.getPrecooferta();
								}else{
									// Without a nonzero offer, the table price is reduced by the
									// item's percentage: 20.00 at 5% gives 19.00, and at -5% gives
									// 21.00. A nonzero offer sets both values to the offer price.
									valor = retornaPrecoTabela(preco, num);
									valdesc = valor;
									if(it.getPedidoItemPerCom() > 0 ){
										desc = valor*(it.getPedidoItemPerCom()/100);
										desc = Utils.converterDoubleDoisDecimais(desc);
										valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
									}else
										if(it.getPedidoItemPerCom() < 0){
											desc = valor*(it.getPedidoItemPerCom()/100);
											desc = Utils.converterDoubleDoisDecimais(desc);
											valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
										}
								}
	
							}else
								if(embalagem.equalsIgnoreCase("ER")){

									if(precoOferta != null && precoOferta.getPrecooferta() != 0){
										valdesc = precoOferta.getPrecooferta();
										valor = precoOferta.getPrecooferta();
									}else{
										valor = retornaPrecoTabelaEmb(precoEmb, num);
										valdesc = valor;
										if(it.getPedidoItemPerCom() > 0 ){
											desc = valor*(it.getPedidoItemPerCom()/100);
											desc = Utils.converterDoubleDoisDecimais(desc);
											valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
										}else
											if(it.getPedidoItemPerCom() < 0){
												desc = valor*(it.getPedidoItemPerCom()/100);
												desc = Utils.converterDoubleDoisDecimais(desc);
												valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
											}
									}
								}
	
							item = it;
							// A nonblank reprocessaAlterar other than "N" writes prices only when
							// it is "S". Otherwise prices are written only when the new table
							// value is above 0.
							if(reprocessaAlterar != null && !reprocessaAlterar.equals("") && !reprocessaAlterar.equals("N")){
								if(reprocessaAlterar.equals("S")){
									item.setPedidoItemPTabela(valdesc);
									item.setPedidoItemVlUnit(valor);
								}
							}else{
								if(valor > 0){
									item.setPedidoItemPTabela(valdesc);
									item.setPedidoItemVlUnit(valor);
								
								}
							}
						} else {
							item = it;
						}
	
						listaItens.add(item);
					}
				}else{
					listaItens.add(it);
				}

			}

			for (ItemDoPedido it : listaItens) {
				negocioPedido.persistirItemDoPedido(it);
			}

			pedido.setListaItensDoPedido(negocioPedido
					.retornaItensDoPedido(pedido));
			// The order's plan is taken from listaPlanoPagto by equality with the selection. A
			// miss throws and is swallowed by the catch below.
			pedido.setPedidoCondPagto(listaPlanoPagto.get(listaPlanoPagto
					.indexOf(((PlanoPagto) sppl.getSelectedItem()))));


			if (usaTroca != null && usaTroca.equals("S")) {
				tvvlsub.setText("" + valorTotal(pedido.getListaItensDoPedido()));
				tvvltroca
						.setText(Utils.converterDoubleDoisDecimais2(""
								+ valorTroca(pedido.getListaItensDoPedido())));

				Double vltot = valorTotalTroca(pedido.getListaItensDoPedido());
				String vltotsrt = Utils.converterDoubleDoisDecimais2(""
						+ vltot);
				tvvltot.setText(vltot < 0 ? "-" + vltotsrt : vltotsrt);

			} else {

				tvvltot.setText("" + valorTotal(pedido.getListaItensDoPedido()));
			}

			if (usaTroca != null && usaTroca.equals("S"))
				pedido.setPedidoVlTotal(valorTotalTroca(pedido
						.getListaItensDoPedido()));
			else
				pedido.setPedidoVlTotal(valorTotal(pedido
						.getListaItensDoPedido()));

			// The order is persisted with no attendance record.
			negocioPedido.persistirPedido(pedido, null);
			// The final toast's condition uses buscapreco from the last item only.
			if( (buscapreco == true && edicao && reprocessaAlterar != null && reprocessaAlterar.equals("S")) ||  countrecalcular  > 3 ||  edicao == false)
				Toast.makeText(getApplicationContext(), "Pedido Recalculado",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}

	}

	private double retornaPrecoTabela(Preco preco, int num) {
		double precoPreco = 0;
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
		default:
			break;
		}
		return precoPreco;
	}
	
	/**
	 * True only when an active network exists and is connected or connecting.
	 */
	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Subtracts from the current balance the flex consumed by every stored order in position "P".
	 * Balance 100 with one item at 9 against table 10, quantity 5, gives 105, stored rounded when
	 * flex is in use.
	 */
	public void recalcularFlex() {

		double flex = parametro.getParametroDesconto();

		List<Pedido> listaPedido = negocioPedido.retornaTodosPedidos();

		for (Pedido p : listaPedido) {
			if (p.getPedidoPosicao().equals("P")) {
				List<ItemDoPedido> listaItensDoPedido = negocioPedido
						.retornaItensDoPedido(p);
				for (ItemDoPedido it : listaItensDoPedido) {
					flex -= (it.getPedidoItemVlUnit() - it
							.getPedidoItemPTabela()) * it.getPedidoItemQtd();
				}
			}
		}

		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")) ){
			parametro.setParametroDesconto(Utils
					.converterDoubleDoisDecimais(flex));
		}
		negocioParametro.atualizaParametro(parametro);
	}

	public void confirmacaoPedidoMin(String titulo, String texto) {
		AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogCapatacaoPedido.dismiss();

					}
				});
		dialogCapatacaoPedido.show();
	}

	public void verificaGps(){
		gps = new GPSTracker(CaptacaoPedidoActivity.this);
		// check if GPS enabled
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();

			m.setLatitude(latitude);
			m.setLongitude(longitude);
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			if (usagps != null && usagps.equals("S")) {
				// The settings alert appears only when GPS use is configured as "S". Otherwise the
				// order is saved without a fresh position.
				showSettingsAlert();
			}

		}

	}

	public void confirmacaoImpressora(String titulo, String texto) {
		AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(getApplicationContext(),
								PrinterActivity.class);
						Bundle b = new Bundle();

						// Items are dropped before parceling. The printer screen receives the
						// order under "b", and this screen finishes.
						pedido.setListaItensDoPedido(null);

						b.putParcelable("pedido", pedido);
						it.putExtra("b", b);
						startActivity(it);
						finish();
					}
				});
		dialogCapatacaoPedido.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();				
					}

	
				});
		dialogCapatacaoPedido.show();

	}

	public void confirmacaoFlex(String titulo, String texto) {
		AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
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

	/**
	 * Reverts an item's verba effect on a freshly read balance: credit items subtract credit ×
	 * quantity and debit items add debit × quantity, each rounded to two decimals. A balance of
	 * 100 with credit 2 × quantity 3 becomes 94.
	 */
	private void removerVerba(ItemDoPedido it) {
		if (usaverba != null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro
					.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null
					&& it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba
						.getParametroVlsaldoverbadesconto();
				parametroVerba
						.setParametroVlsaldoverbadesconto(Utils
								.converterDoubleDoisDecimais(Double.valueOf(vlsaldo
										- (it.getPedidoVlVerbaFlexCredito() * it
												.getPedidoItemQtd()))));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null
					&& it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba
						.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils
						.converterDoubleDoisDecimais(Double.valueOf(vlsaldo
								+ (it.getPedidoVlVerbaFlexDebito() * it
										.getPedidoItemQtd()))));
			}

			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

}
