/*
 * Lets the user pick products for one order and opens InsercaoActivity with the product, the
 * order, the parameters and any existing item. onCreate reads settings and starts a loader thread
 * that fills the static catalog, offer and item lists. The progress dialog's dismiss listener then
 * calls carregarLista, which builds both tabs' adapters, click handlers and count icons. Text
 * search, the menus, the advanced filter and voice results change listaDeProdutos and reload
 * through carregarLista or setPositionList on the UI thread. Returning from InsercaoActivity
 * stores the product's position, which onResume restores over the unfiltered catalog.
 */
package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.MetaProd;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioMetaProd;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.DialogBarra;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogItensBarra;
import br.com.evbera.utilidades.DialogMetaProduto;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.IntentAction;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.AdapterView;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.SearchAction;
import java.util.Calendar;
import java.util.Date;
import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import br.com.evbera.classes.Estoque;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import android.speech.RecognizerIntent;
import br.com.evbera.utilidades.DialogLegenda;
import android.content.res.Configuration;
import android.os.Parcelable;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.speech.RecognitionListener;

/**
 * Product picker for an order. One tab lists the catalog and the other lists items already in the
 * order. Each tab icon is a generated bitmap showing the count.
 *
 * Most state is static, so lists, adapter and tab host are shared by every instance and outlive a
 * recreated activity. Worker threads swap listaDeProdutos, and the UI reloads it only in the
 * progress dialog's dismiss listener.
 *
 * Products tab screen for the current order. The options menu opens the order's items (1), turns
 * voice commands on (2) and off (3), opens the advanced filter (4) and shows the legend (5). The
 * lists are static and shared by every instance. listaDeProdutos is the list on screen and
 * listaTodosOsProdutos is the full set. Filters replace the listaDeProdutos reference and never
 * copy the list.
 *
 * TabActivity is deprecated on Android, which this annotation silences.
 *
 * Product screen. The item list adapter draws each order item row, and the
 * speech recognition callbacks filter the product list by voice.
 */
@SuppressWarnings("deprecation")
public class ProdutosActivity extends TabActivity {

	/**
	 * Item ids for the options menu. onCreateOptionsMenu passes them to menu.add and
	 * onOptionsItemSelected switches on them, so each id has to stay distinct.
	 */
	private static final int ITENS = 1;
	private static final int COMANDO_VOZ = 2;
	private static final int DESATIVAR_VOZ = 3;
	private static final int FILTROAVANCADO = 4;
	private static final int LEGENDA = 5;
	private static final int FILTROBARRA = 6;

	/**
	 * Off-screen TextViews used only to paint the "(count)" labels into bitmaps for the tab icons.
	 * They are laid out by hand and are not attached to any window.
	 */
	static TextView tv1, tv2;

	Intent sintent;
	/**
	 * Created only when the user turns voice filtering on, so it is null before that. onPause and
	 * onDestroy touch it inside a try, and a null sr makes them skip the rest of their resets.
	 */
	SpeechRecognizer sr;
	MyRecognitionListener listener;
	/**
	 * Chooses which voice item onCreateOptionsMenu adds: false adds the enable item and true adds
	 * the disable item. COMANDO_VOZ sets it, and the disable, pause and destroy paths clear it
	 * before rebuilding the menu.
	 */
	boolean cmdVoz = false;
	/**
	 * Application context kept in a static so the static setPositionList and the search action can
	 * build adapters and views without an activity reference. It is set in onCreate after the
	 * loader thread starts, which is still before any listener that reads it can run.
	 */
	private static Context context;

	/**
	 * The product last chosen from either list. onActivityResult looks up its index in the full
	 * list to restore the scroll position, and the delete handler uses its code to find the client
	 * offer to remove.
	 */
	private Produto produto;
	public static String qlqpartecampo;
	/**
	 * Static so the static product adapter can read the order's filial when it fetches stock. It
	 * is replaced from the intent on every onCreate.
	 */
	private static Pedido pedido;
	/**
	 * carregarLista and setPositionList each build a new adapter here, and each one wraps whatever
	 * list listaDeProdutos points to at that moment.
	 */
	private static MyIndexerAdapter<Produto> adapterProduto;
	private MyIndexerAdapterItens<ItemDoPedido> adapterItens;
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	/**
	 * Used both to parse validade and to truncate today's date for the expiry comparison.
	 *
	 * Static and expected to be set before the expiry filter runs. It parses validity strings and
	 * also trims the current time.
	 */
	public static SimpleDateFormat formatValidade;

	private NegocioCliente negocioCliente;

	public static ListView lvProdutos;
	public ListView lvItens;
	/**
	 * Number of decimal places used when the product row rounds and formats the stock figure.
	 */
	private static Integer casasDecimaisEstoque;
	/**
	 * Pricing mode from getPrecificacao. With "N", a click goes straight to InsercaoActivity,
	 * after an optional goal dialog. Any other value first opens DialogItensBarra to pick a
	 * packaging, and "ER" also switches to regional packaging rows, regional offer prices and, in
	 * manifest sales, regional stock. In onCreate, any value other than "N" also turns off the ST
	 * display.
	 */
	private static String embalagem;
	/**
	 * "S" makes the row adapter, the out-of-stock filters and the delete handler use the unified
	 * stock query instead of the per-filial one.
	 */
	private static String estoqueunificado;
	/**
	 * "S" makes the delete handler multiply the item quantity by the master packaging count before
	 * returning it to stock.
	 */
	private static String usaFatorMaster = "";

	/**
	 * When the manifest flag is "S" or selling without stock is "N", the row shows stock minus the
	 * reserved qtaux, and deleting an item returns its quantity to qtaux.
	 */
	public static String isVendaManifesto = "";
	public static String permiteVenderSemEstoque = "";

	/**
	 * These lists are static and shared by every instance of this activity, so their contents
	 * survive between openings.
	 *
	 * These lists and the other static fields are shared by every instance of the activity and
	 * outlive it.
	 *
	 * The list being shown. Filters reassign this reference rather than copying into it, so it may
	 * alias the full list or one of the result lists below.
	 *
	 * These lists and flags are static so the static nested adapter can read them; every adapter
	 * instance shares the same values.
	 */
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	/**
	 * Products that already have an item in the order, reloaded from the database by
	 * carregarLista. The row adapter uses it to show the in-order marker, and the click handlers
	 * use it to decide whether to pass the existing item for editing. Both uses rely on Produto's
	 * equality.
	 */
	private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
	private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
	/**
	 * Order items, re-read from the database by carregarLista and by the resume runnable so the
	 * items tab and its count reflect inserts and deletes made elsewhere.
	 */
	private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
	/**
	 * Offer prices for the order's region and filial. Lookups build a PrecoOferta that carries
	 * only the product code and then call contains or indexOf, so matching depends on
	 * PrecoOferta's equality on that code.
	 */
	private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();

	/**
	 * Static because the static row adapter runs its own stock and color queries through them.
	 * onCreate rebuilds them with the application context.
	 */
	private static NegocioProduto negocioProduto;
	private static NegocioPedido negocioPedido;
	private static NegocioEstoque negocioEstoque;
	
	/**
	 * Products with a quantity discount, loaded by the onCreate thread. The row adapter colors
	 * them and the advanced filter can show them. The options-menu filter re-reads this list from
	 * the database, while the context-menu filter reuses the copy loaded at start.
	 */
	private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();
	/**
	 * Expired products, rebuilt from listaTodosOsProdutos by the expired-products buttons. It
	 * becomes the shown list only when it is non-empty.
	 */
	private static List<Produto> listprodutosvencidos = new ArrayList<Produto>();

	/**
	 * The offer, new and out-of-stock lists are rebuilt by their filter buttons. listaSemPreco is
	 * loaded once in onCreate; the unpriced filter only intersects it with the full list, and the
	 * row adapter reads it to color rows.
	 */
	private static List<Produto> listaOferta = new ArrayList<Produto>();
	private static List<Produto> listaNovos = new ArrayList<Produto>();
	private static List<Produto> listaSemEst = new ArrayList<Produto>();
	private static List<Produto> listaSemPreco = new ArrayList<Produto>();

	/**
	 * Static so setPositionList and the text watcher can reach it. Its editText, reached as
	 * ActionBar.editText, is the search box, and the box's tag holds the current Filtro.
	 */
	public static ActionBar actionBar;
	/**
	 * Current search type. The first run of carregarLista creates it with the description getter,
	 * and because it is static it is kept across calls and instances. carregarLista puts it in the
	 * search box's tag and hint, and the dynamic search reads it back from the tag.
	 */
	public static Filtro f;
	public static String textoaction;
	/**
	 * Tab 0 holds the catalog and tab 1 the order items, in the order onCreate adds them. Every
	 * icon refresh looks the tabs up by those indices.
	 */
	private static TabHost tabHost;
	static DialogBarra dialogBarra;
	/**
	 * Flex-balance settings read in onCreate. Only the delete handler uses them, to decide whether
	 * and how much of a deleted item's price difference goes back to the discount balance.
	 */
	private String gerarsaldoflexvenda;
	private String usadescmisto2;
	private Bundle bundle;

	/**
	 * "S" shows the damaged-quantity field in item rows.
	 */
	private String usaprodavaria;
	/**
	 * "S" blocks clicks on expired products, and on products within their blocking days before
	 * expiry.
	 */
	private String bloquearProdVencido;
	private String usaverba;
	/**
	 * Percentage used to scale a negative price difference when a deleted item's value is returned
	 * to the flex balance.
	 */
	private Double peracresflex;
	/**
	 * Catalog position to restore. onActivityResult sets it to the chosen product's index in the
	 * full list, and the resume runnable passes it to carregarLista. A product that is not found
	 * gives -1.
	 */
	int pos = 0;
	/**
	 * onPause and onDestroy set it to true once they have stopped a recognizer. The recognition
	 * listener restarts listening after an error only while it is false.
	 */
	boolean pause = false;

	/**
	 * Item rows show the ST value and the total with ST only when apresentaST is "S" and tpcalcST
	 * is "2". tpcalcST comes from the filial and falls back to the global parameter.
	 */
	private String apresentaST;
	private String tpcalcST;
	/**
	 * Filial parameters, loaded only when ST is shown. calcularImpostos and the item rows read its
	 * tax type, its activity branch and its AplicaStPF flag.
	 */
	private Filiais parametroFilial;
	/**
	 * "PF" limits the delete handler to adding back only positive price differences. Other values
	 * add any difference, and a negative one is first scaled by peracresflex.
	 */
	private String usaSaldoFlexCredFat;

	/**
	 * Filial the static catalog was last loaded for. It is an instance field that starts empty
	 * while the lists are static. So each new instance reloads the catalog unless the order's
	 * filial code is itself empty and the list is non-empty.
	 */
	private String codFilialFiltro = "";
	/**
	 * "S" makes item rows show exchange quantities when an item has any. Null, "null", empty or
	 * "N" hides them.
	 */
	String usaTroca = "";

	/**
	 * Shared progress dialog. Each load or filter replaces it and shows it, and the worker thread
	 * dismisses it in a finally block. Its dismiss listener is where the UI picks up the worker's
	 * result.
	 */
	private ProgressDialog dialog;
	private ProgressDialog progressDialog;

	/**
	 * Dialogs kept as fields so nested listeners and onConfigurationChanged can reach the instance
	 * that is open.
	 */
	DialogItensBarra di;
	DialogMetaProduto diMeta;
	DialogItens dialogItens;
	FiltroAvancadoProduto filtroAvancadoProduto;
	/**
	 * Labels of the context menu. Item ids are indices into this array, and onContextItemSelected
	 * maps the id back to the label and compares it, so the labels and those comparisons have to
	 * match.
	 */
	String[] menuItens;
	/**
	 * The search and confirm actions on the action bar. carregarLista removes the previous pair
	 * before adding new ones, so repeated reloads do not stack icons.
	 */
	Action searAction;
	Action searActionc;
	
	/**
	 * Runs from onResume. It re-reads the order items, drops any active filter by pointing
	 * listaDeProdutos at the full list, reloads at pos and redraws both count icons. On the first
	 * start it runs while the loader thread may still be filling the lists, so the screen can
	 * briefly show an empty or earlier list until the progress dialog's listener reloads it.
	 */
	private Runnable resume = new Runnable() {
		public void run() {
			listaDeItens = negocioPedido.retornaItensDoPedido(pedido);
			// The saved pos is an index into the full list, so resetting to that list keeps the
			// position valid after returning from InsercaoActivity.
			listaDeProdutos = listaTodosOsProdutos;
			carregarLista(pos);

			// Draws the label off screen. A TextView sized 180 by 100 has no parent to measure it,
			// so it is laid out by hand with layout() and drawn onto a Canvas over an ARGB_8888
			// bitmap of the same size. With 57 products the icon reads "(57)", and the transparent
			// background lets the tab show around the black text.
			tv1 = new TextView(ProdutosActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					180, 100);
			tv1.setLayoutParams(layoutParams);
			if (Utils.isTablet(ProdutosActivity.this))
				tv1.setTextSize(34f);
			else
				tv1.setTextSize(20f);
			tv1.setText("(" + listaDeProdutos.size() + ")");
			tv1.setTextColor(Color.BLACK);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			
			iconeProdutos = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
	        Canvas c = new Canvas(iconeProdutos);
	        tv1.layout(0, 0, 180, 100);
	        tv1.draw(c);
	        
	        tv2 = new TextView(ProdutosActivity.this);
	        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					180, 100);
			tv2.setLayoutParams(layoutParams2);
			if (Utils.isTablet(ProdutosActivity.this))
				tv2.setTextSize(34f);
			else
				tv2.setTextSize(20f);
			tv2.setText("(" + listaDeItens.size() + ")");
			tv2.setTextColor(Color.BLACK);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			
			iconeItens = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
	        Canvas c2 = new Canvas(iconeItens);
	        tv2.layout(0, 0, 180, 100);
	        tv2.draw(c2);
	        
	       
	        // Indices 0 and 1 follow the order of addTab in onCreate. android.R.id.icon is the
	        // image view inside the default tab indicator, so the bitmap replaces the tab's icon.
	        ImageView ivProdutos= (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
	        ivProdutos.setImageBitmap(iconeProdutos);

	        ImageView ivItens = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
	        ivItens.setImageBitmap(iconeItens);
			
		}
	};

	/**
	 * Installs the dynamic search, a TextWatcher on the search box that queries the database on
	 * every change. filtros posts it only when the dynamic search parameter is "S".
	 */
	private Runnable filtro = new Runnable() {

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void run() {
			actionBar.editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						// The reflective getMethod call only checks that Produto has the getter
						// named by the current Filtro. A missing getter throws
						// NoSuchMethodException, and the catch skips the search for that
						// keystroke.
						Class c = Produto.class;
						List<Produto> listaProduto = null, listfiltro = null;
						Filtro filtro = (Filtro) ActionBar.editText.getTag();
						c.getMethod(filtro.getMetodo(), null);
						// The list used for restoring is always the full catalog, not the list
						// currently shown.
						listaProduto = listaTodosOsProdutos;
						listfiltro = new ArrayList<Produto>();

						// Non-empty text goes to retornaProdutosFiltro with the client's region,
						// the order's filial, the manifest flag, the Filtro and the typed text. A
						// single "%" typed as one character is not queried, so the list stays as
						// it was.
						if (!(String.valueOf(s) == null || String.valueOf(s)
								.equals(""))) {
							if(count > 1 || !String.valueOf(s).equals("%")){
								listfiltro = negocioProduto
										.retornaProdutosFiltro(String
												.valueOf(pedido
														.getPedidoCliente()
														.getClienteNumRegiao()),
												pedido.getPedidoCodFilial(),
												isVendaManifesto, filtro,
												String.valueOf(s));
							}
						} else if (before > 0) {
							listfiltro.addAll(listaProduto);
						}

						// Only a non-empty result replaces the list, so a search with no match
						// keeps the previous results on screen. When characters were being
						// deleted, an empty result falls back to the full catalog instead.
						// Example: deleting a letter so the text becomes "caf", with nothing
						// matching, shows the whole catalog.
						if (listfiltro.size() > 0)
							setPositionList(0, listfiltro);
						else if (before > 0) {
							listfiltro.addAll(listaProduto);
							setPositionList(0, listfiltro);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
		}
	};
	/**
	 * Message for msgOnThread. Worker threads set it before posting the runnable, so the text
	 * shown is whatever it holds when the runnable runs.
	 */
	private String textomsg;

	// mostra textomsg em um Toast; usado a partir de threads de fundo via runOnUiThread
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(ProdutosActivity.this, textomsg, Toast.LENGTH_LONG).show();
		}
	};

	private MetaProd metaProd;
	private NegocioMetaProd negocioMetaProd;
	private Menu menuPrinc;
	/**
	 * Bonus-order flag from the intent, passed unchanged to InsercaoActivity with every product or
	 * item opened here.
	 */
	boolean pedidobonific;
	boolean isPedidoEdicao = false;

	// Imagem carrinho e aimgem lista

	static Bitmap iconeProdutos,iconeItens;

	/**
	 * "S" enables the dynamic search watcher through filtros.
	 */
	private String pesquisaDinamicaProd = "";
	
	private TextWatcher textWatcherEdit;
	
	/**
	 * The intent must carry a "bundle" extra holding "pedido" and "parametro". Without it,
	 * getParcelable is called on a null bundle and creation throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Must come before getTabHost. TabActivity sets its content view when the tab host is
		// first requested, and window features cannot be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tabHost = getTabHost();
		isPedidoEdicao = false;
		// Both layouts are inflated into the shared tab content frame. Each TabSpec then selects
		// its view by id, and the tab host shows only the selected one.
		LayoutInflater.from(this).inflate(R.layout.produtos,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.itensinseridos,
				tabHost.getTabContentView());
		
		

		TabSpec aba1 = tabHost.newTabSpec("prod");
		aba1.setIndicator("Produtos");
		aba1.setContent(R.id.produtos);

		TabSpec aba2 = tabHost.newTabSpec("itens");
		aba2.setIndicator("Itens do Pedido");
		aba2.setContent(R.id.itensinseridos);

		tabHost.addTab(aba1);
		tabHost.addTab(aba2);

		// Devices that Utils reports as "p" are locked to portrait.
		if(Utils.getDeviceType(getApplicationContext()).equalsIgnoreCase("p")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioMetaProd = new NegocioMetaProd(getApplicationContext());
		negocioEstoque = new NegocioEstoque(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		embalagem = negocioParametro.getPrecificacao();
		bundle = getIntent().getBundleExtra("bundle");
		usaTroca = negocioParametro.getUsaTrocaProd();
		estoqueunificado = negocioParametro.retornarEstoqueUnificado();
		usaFatorMaster = negocioParametro.getUsaConversaoEmb();
		isVendaManifesto = negocioParametro.getIsVendaManifesto();
		permiteVenderSemEstoque = negocioParametro
				.getPermiteVenderSemEstoque();
		casasDecimaisEstoque = negocioParametro.retornoarCasasDecimaisEstoque();
		usaprodavaria = negocioParametro.retornarUsaProdTrocaAvaria();
		parametro = (Parametro) bundle.getParcelable("parametro");
		pedido = (Pedido) bundle.getParcelable("pedido");

		isPedidoEdicao = getIntent().getBooleanExtra("edicao", false);
		pedidobonific = getIntent().getBooleanExtra("pedidobonific", false);
		usaSaldoFlexCredFat  = negocioParametro.retornarUsaSaldoFlexcredfat();
		gerarsaldoflexvenda  = negocioParametro.getGeraSaldoFlex();
		usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
		usaverba = negocioParametro.retornarUsaVerba();
		
			peracresflex = negocioParametro.retornarPerAcresSaldo();
		apresentaST = negocioParametro.apresentaST();
		pesquisaDinamicaProd = negocioParametro.getPesquisaDinamica();
		formatValidade = new SimpleDateFormat("dd/MM/yyyy");
		
		bloquearProdVencido = negocioParametro.retornarBloquearProdVencido();
		
		// Any pricing mode other than "N" forces the ST display off, overriding the parameter read
		// just above.
		if (!negocioParametro.getPrecificacao().equals("N")) {
			apresentaST = "N";
		}

		// The filial's ST calculation type is used first, and an empty value or the text "null"
		// falls back to the global one. parametroFilial is loaded only in this branch, and
		// calcularImpostos is reached only from item rows that need ST to be on.
		if (apresentaST != null && apresentaST.equals("S")) {

			parametroFilial = negocioParametro
					.retornarParametroFilial(pedido.getPedidoCodFilial());

			tpcalcST = parametroFilial.getFiliaisTpcalcst();

			if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
				tpcalcST = negocioParametro.retornarTPCalcST();
			}
		}

		try {

			// Progress dialog for the initial load. Cancelar only dismisses it. That fires the
			// dismiss listener, which reloads from whatever the lists hold at that moment while
			// the loader thread keeps running.
			dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Carregando produtos");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			// The only place the UI takes the loader's result. It runs on the UI thread whether
			// the loader's finally or Cancelar dismissed the dialog. It rebuilds the lists with
			// carregarLista(0), warns when nothing was found and clears the "carregar" preference,
			// and any exception is swallowed.
			dialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					try{
						// Clears the interrupt status of the UI thread; the returned value is
						// ignored.
						Thread.interrupted();
						carregarLista(0);

										if (listaDeProdutos.size() == 0)
											Utils
													.showToast(
															getApplicationContext(),
															"Nenhum produto foi encontrado!");

										adapterProduto.notifyDataSetChanged();
										// MODE_MULTI_PROCESS makes the preference file be checked
										// for changes across processes. The loader thread below
										// reads the same file.
										SharedPreferences sp = getSharedPreferences(
												"CARREGARPRODUTOS",
												Context.MODE_MULTI_PROCESS);
										Editor editor = sp.edit();
										editor
												.putBoolean(
														"carregar",
														false);
										editor.commit();
					}catch(Exception e){
						
					}
				}
			});
			dialog.show();

			// Loader thread. The database reads run off the UI thread, and the results reach the
			// screen only through the dismiss listener.
			new Thread() {

				public void run() {
					try {
						// Gives this thread a Looper, which Android requires before code on it can
						// create a Handler or a Toast.
						Looper.prepare();
						
						try {
							SharedPreferences sp = getSharedPreferences(
									"CARREGARPRODUTOS",
									Context.MODE_MULTI_PROCESS);

							sp.getBoolean("carregar", true);
						} catch (Exception ex) {
						}
						// Reloads the catalog when the shared list is empty or the order's filial
						// differs from the one last loaded. For a new instance codFilialFiltro is
						// empty, so the catalog is re-read even if the static lists already hold
						// the same filial's products.
						if (listaDeProdutos.isEmpty()
								|| !pedido.getPedidoCodFilial().equals(
										codFilialFiltro)) {
								listaDeProdutos = negocioProduto
										.retornaProdutos(
												String.valueOf(pedido
														.getPedidoCliente()
														.getClienteNumRegiao())
  															
												, pedido
														.getPedidoCodFilial(),isVendaManifesto);
								// The full list and the shown list start as the same object, so an
								// in-place sort of the shown list also reorders the full catalog.
								listaTodosOsProdutos = listaDeProdutos;
								// Unpriced products depend on the payment plan's price number and
								// on the pricing mode, so they are loaded together with the
								// catalog for that region and filial.
								listaSemPreco = negocioProduto
										.retornaProdutosSemPreco(
												String
														.valueOf(pedido
																.getPedidoCliente()
																.getClienteNumRegiao()),
												pedido.getPedidoCodFilial(),
												pedido.getPedidoCondPagto()
														.getPlanoPagtoNumPr(),
												embalagem);
	
								// Produtos com desconto por quantidade
								listprodutosdescontqtde = negocioProduto
										.retornaProdutosDescQtde(
												String
														.valueOf(pedido
																.getPedidoCliente()
																.getClienteNumRegiao()),
												pedido.getPedidoCodFilial());
								// Recorded only after the three lists have loaded. A query that
								// throws before this point leaves it unchanged.
								codFilialFiltro = pedido.getPedidoCodFilial();
						}
						
						// Offer prices are re-read on every open, outside the catalog condition.
						// For "ER" they come from the regional packaging query. The inner test is
						// always true inside this branch, so the client's region number is passed.
						if (embalagem.equals("ER")) {
							listaPrecoOfertas = negocioProduto
									.retornaPrecosOfertaEmbalagemRegiao(embalagem
											.equals("ER") ? pedido
											.getPedidoCliente()
											.getClienteNumRegiao() : 1, pedido
											.getPedidoCodFilial());
						} else {
							listaPrecoOfertas = negocioProduto
									.retornaPrecosOferta(
											pedido.getPedidoCliente()
													.getClienteNumRegiao(),
											pedido.getPedidoCodFilial());
						}

						// Itens do pedido
						listaDeItens = negocioPedido
								.retornaItensDoPedido(pedido);

						
					} catch (Exception e) {
					} finally {
						// In finally so the dialog closes, and the listener reloads, even when a
						// query throws. Dialog.dismiss called off the UI thread posts the work to
						// the dialog's thread, so the listener still runs on the UI thread.
						dialog.dismiss();
					}
				}
			}.start();
		} catch (Exception e) {
			
			
			// Reached only by failures while setting up the dialog or starting the thread. Errors
			// inside the loader are swallowed there and never get here.
			Toast.makeText(getApplicationContext(),
					"Falha na conex\u00e3o para atualiza\u00e7\u00e3o da vers\u00e3o", Toast.LENGTH_LONG)
					.show();
			Log.e("WebService", e.toString());
		}

		// These run after the thread starts but still before any dismiss listener. That listener
		// is posted to the UI thread and cannot run until onCreate returns.
		context = getApplicationContext();
		actionBar = (ActionBar) findViewById(R.produto.actionbar);
		actionBar.setHomeAction(new IntentAction(this,
				createIntent(this), R.drawable.ic_menu_home), true);
		actionBar.setTitle("Produtos");
		actionBar.addAction(null, 1);

		// Installs the dynamic search watcher when that mode is on.
		filtros();

	}

	/**
	 * The search key is consumed without calling super, which keeps the default search from
	 * starting; returning false still reports it as not handled. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean erro = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			erro = false;
			break;
		default:
			erro = super.onKeyDown(keyCode, event);
			break;

		}
		return erro;

	}

	public Intent createIntent(Context context) {
		return null;
	}

	/**
	 * Swaps the shown list for the text watcher. It builds a new adapter over list, applies the
	 * same list settings as carregarLista and redraws the count icons. It relies on carregarLista
	 * having run first, because lvProdutos, context and tabHost are set there or in onCreate. The
	 * click listener stays on the ListView and reads listaDeProdutos at click time, and after this
	 * call that is the list the adapter shows.
	 */
	public static void setPositionList(int pos, List<Produto> list) {

		listaDeProdutos = list;
		// The selection is set before the new adapter is attached.
		lvProdutos.setSelection(pos);
		// Built with the application context held in context, not with an activity.
		adapterProduto = new MyIndexerAdapter<Produto>(context,
				R.layout.linhadetalheproduto, listaDeProdutos);
		lvProdutos.setAdapter(adapterProduto);
		lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvProdutos.setCacheColorHint(0);
		lvProdutos.setFastScrollEnabled(true);
		lvProdutos.setScrollingCacheEnabled(false);
		adapterProduto.notifyDataSetChanged();
		
		// The same bitmap rendering as in carregarLista. tv2 shows the item count, which this
		// method does not reload.
		tv1 = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				180, 100);
		tv1.setLayoutParams(layoutParams);
		if (Utils.isTablet(context))
			tv1.setTextSize(34f);
		else
			tv1.setTextSize(20f);
		tv1.setText("(" + listaDeProdutos.size() + ")");
		tv1.setTextColor(Color.BLACK);
		tv1.setBackgroundColor(Color.TRANSPARENT);
		
		iconeProdutos = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(iconeProdutos);
        tv1.layout(0, 0, 180, 100);
        tv1.draw(c);
        
        tv2 = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				180, 100);
		tv2.setLayoutParams(layoutParams2);
		if (Utils.isTablet(context))
			tv2.setTextSize(34f);
		else
			tv2.setTextSize(20f);
		tv2.setText("(" + listaDeItens.size() + ")");
		tv2.setTextColor(Color.BLACK);
		tv2.setBackgroundColor(Color.TRANSPARENT);
		
		iconeItens = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
        Canvas c2 = new Canvas(iconeItens);
        tv2.layout(0, 0, 180, 100);
        tv2.draw(c2);
        
       
        ImageView ivProdutos= (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
        ivProdutos.setImageBitmap(iconeProdutos);

        ImageView ivItens = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
        ivItens.setImageBitmap(iconeItens);
        
	}
	

	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Rebuilds the catalog tab around the current listaDeProdutos and the items tab from a fresh
	 * database read. It also re-creates every click handler and the context-menu registration and
	 * redraws the count icons. Call it on the UI thread after changing listaDeProdutos; pos
	 * selects the row to scroll to.
	 */
	private void carregarLista(final int pos) {

		System.gc();

		// On the first call there are no previous actions; the exception from removing them is
		// ignored.
		try {
			ProdutosActivity.actionBar.removeAction(searAction);
			ProdutosActivity.actionBar.removeAction(searActionc);
		} catch (Exception e) {

		}

		// The search action receives the full catalog.
		searAction = new SearchAction<Produto>(context, 0, android.R.drawable.ic_menu_search, listaTodosOsProdutos, new Produto());
		ProdutosActivity.actionBar.addAction(searAction, 0);
		searActionc = new ConfirmAction(this, 0, R.drawable.filter);
		ProdutosActivity.actionBar.addAction(searActionc, 0);

		// The default search by description is created once. A Filtro the user chose survives
		// later reloads because f is static.
		if (f == null) {
			f = new Filtro("Descrição", "getProdutoDescricao");
		}

		ActionBar.editText.setFocusable(true);
		ActionBar.editText.findFocus();
		ActionBar.editText.requestFocus();

		// Clears the box on every reload. When the dynamic search watcher is installed and the box
		// held text, clearing it fires onTextChanged with before > 0. That points listaDeProdutos
		// back at the full catalog through setPositionList before the adapter below is built.
		ActionBar.editText.setText("");
		ActionBar.editText.setTag(f);
		ActionBar.editText.setHint(f.getTipoFiltro());

		// The views are looked up again on each call because the static fields may still hold
		// views of an earlier instance.
		lvProdutos = ((ListView) findViewById(R.id.listViewProdutos));
		lvProdutos.setFastScrollEnabled(true);

		// Re-read so the in-order markers reflect the latest inserts and deletes.
		listaDeProdutosNoPedido = negocioPedido.retornaProdutoItensDoPedido(pedido);
		adapterProduto = new MyIndexerAdapter<Produto>(getApplicationContext(), R.layout.linhadetalheproduto, listaDeProdutos);
		lvProdutos.setAdapter(adapterProduto);
		lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Catalog click. The position indexes listaDeProdutos, the list the adapter was built
		// over.
		lvProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

				produto = listaDeProdutos.get(arg2);

				// With blocking on, a product with a validity date is refused once today reaches
				// that date. If it has blocking days, it is refused that many days earlier.
				// Example: validity on day 20 with 3 blocking days blocks from day 17 on. A parse
				// failure is caught and the click goes ahead.
				if (bloquearProdVencido != null && bloquearProdVencido.equals("S") && produto.getProdutoValidade() != null && !produto.getProdutoValidade().equals("") && !produto.getProdutoValidade().equals("null")) {
					try {
						Date validade = formatValidade.parse(produto.getProdutoValidade());
						// Formatting and then parsing today drops the time of day, so hj is
						// midnight and equals matches on the expiry day itself.
						Date hj = formatValidade.parse(formatValidade.format(new Date()));

						if (produto.getProdutoDiasBloqProd() > 0) {

							int dias = Integer.parseInt(String.valueOf(produto.getProdutoDiasBloqProd()));

							Calendar dt = Calendar.getInstance();
							dt.setTime(validade);
							dt.add(Calendar.DAY_OF_MONTH, -dias);

							if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
								Toast.makeText(context, "Produto Bloqueado devido a validade", Toast.LENGTH_LONG).show();
								return;
							}
						} else if (hj.after(validade) || hj.equals(validade)) {
							Toast.makeText(context, "Produto Bloqueado devido a validade", Toast.LENGTH_LONG).show();
							return;
						}

					} catch (Exception e) {

					}
				}

				// With "N" there is no packaging choice. A goal for this product and packaging, if
				// there is one, is shown first, and its OK button continues.
				if (embalagem.equalsIgnoreCase("N")) {

					// The representative code from parametro is converted through its string form,
					// so a value that is not a valid long throws here.
					final MetaProd meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), produto.getProdutoEmbalagem());

					if (meta != null) {
						diMeta = new DialogMetaProduto(ProdutosActivity.this, meta);
						diMeta.btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro", parametro);

								// An existing item for the product, found by code only, is passed
								// so InsercaoActivity edits it instead of adding another. The
								// item's filial goes along as "codfilial".
								if (listaDeProdutosNoPedido.contains(produto)) {
									bundle.putParcelable("item", getItemSelecionado(produto));
									bundle.putString("codfilial", getItemSelecionado(produto).getPedidoItemCodFilial());
								}

								// A probe holding only the product code, used to find this
								// product's offer price.
								PrecoOferta p = new PrecoOferta();
								p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

								if (listaPrecoOfertas.contains(p)) {
									bundle.putParcelable("oferta", listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));
								}

								bundle.putString("embalagem", embalagem);

								intent.putExtra("bundle", bundle);
								intent.putExtra("pedidobonific", pedidobonific);

								diMeta.dismiss();

								// Request code 0 makes onActivityResult store this product's
								// position.
								startActivityForResult(intent, 0);
							}
						});
						diMeta.show();
					} else {
						Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("produto", produto);
						bundle.putParcelable("pedido", pedido);
						bundle.putParcelable("parametro", parametro);

						if (listaDeProdutosNoPedido.contains(produto)) {
							bundle.putParcelable("item", getItemSelecionado(produto));
							bundle.putString("codfilial", getItemSelecionado(produto).getPedidoItemCodFilial());
						}

						PrecoOferta p = new PrecoOferta();
						p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

						if (listaPrecoOfertas.contains(p)) {
							bundle.putParcelable("oferta", listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));
						}

						bundle.putString("embalagem", embalagem);

						intent.putExtra("bundle", bundle);
						intent.putExtra("pedidobonific", pedidobonific);

						startActivityForResult(intent, 0);
					}

				} else {
					// Other pricing modes: the dialog lists the product's packagings. The chosen
					// row decides the goal lookup and the packaging and barcode sent to
					// InsercaoActivity.
					di = new DialogItensBarra(ProdutosActivity.this, produto, embalagem, pedido);
					di.lvItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
							// The row index refers to embalagemr for "ER" and to embalagem
							// otherwise, matching the list the dialog filled.
							final MetaProd meta;
							if (embalagem.equalsIgnoreCase("ER")) {
								EmbalagemRegiao peb = di.embalagemr.get(arg2);
								meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), peb.getEmbalagem());
							} else {
								Embalagem peb = di.embalagem.get(arg2);
								meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), peb.getEmbalagem());
							}

							if (meta != null) {
								diMeta = new DialogMetaProduto(ProdutosActivity.this, meta);
								diMeta.btnOk.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
										Bundle bundle = new Bundle();

										bundle.putParcelable("produto", produto);
										bundle.putParcelable("pedido", pedido);
										bundle.putParcelable("parametro", parametro);

										bundle.putString("embalagem", embalagem);

										intent.putExtra("bundle", bundle);

										if (embalagem.equalsIgnoreCase("ER")) {
											EmbalagemRegiao eb = di.embalagemr.get(arg2);
											intent.putExtra("embselecionada", eb.getEmbalagem());
											intent.putExtra("codbarrasel", eb.getCodBarra());

											// An existing item is passed only when one matches
											// both product and barcode and its product code equals
											// the packaging row's. Otherwise InsercaoActivity
											// opens a new item for that packaging.
											if (listaDeProdutosNoPedido.contains(produto)) {
												ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra()));
												if (it != null) {
													if (it.getPedidoItemProduto() == eb.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(eb.getCodBarra()))) {
														bundle.putParcelable("item", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())));
														bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())).getPedidoItemCodFilial());
													}
												}
											}
											di.dismiss();
										} else {
											Embalagem e = di.embalagem.get(arg2);
											intent.putExtra("embselecionada", e.getEmbalagem());
											intent.putExtra("codbarrasel", e.getCodBarra());

											if (listaDeProdutosNoPedido.contains(produto)) {
												ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra()));
												if (it != null) {
													if (it.getPedidoItemProduto() == e.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
														bundle.putParcelable("item", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())));
														bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())).getPedidoItemCodFilial());
													}
												}
											}
											di.dismiss();
										}

										intent.putExtra("pedidobonific", pedidobonific);

										diMeta.dismiss();

										startActivityForResult(intent, 0);
									}
								});
								diMeta.show();
							} else {

								// The same as the OK handler above, without the goal dialog.
								Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro", parametro);

								bundle.putString("embalagem", embalagem);

								intent.putExtra("bundle", bundle);

								if (embalagem.equalsIgnoreCase("ER")) {
									EmbalagemRegiao eb = di.embalagemr.get(arg2);
									intent.putExtra("embselecionada", eb.getEmbalagem());
									intent.putExtra("codbarrasel", eb.getCodBarra());

									if (listaDeProdutosNoPedido.contains(produto)) {
										ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra()));
										if (it != null) {
											if (it.getPedidoItemProduto() == eb.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(eb.getCodBarra()))) {
												bundle.putParcelable("item", it);
												bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())).getPedidoItemCodFilial());
											}
										}
									}
									di.dismiss();
								} else {
									Embalagem e = di.embalagem.get(arg2);
									intent.putExtra("embselecionada", e.getEmbalagem());
									intent.putExtra("codbarrasel", e.getCodBarra());

									if (listaDeProdutosNoPedido.contains(produto)) {
										ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra()));
										if (it != null) {
											if (it.getPedidoItemProduto() == e.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
												bundle.putParcelable("item", it);
												bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())).getPedidoItemCodFilial());
											}
										}
									}
									di.dismiss();
								}

								intent.putExtra("pedidobonific", pedidobonific);

								startActivityForResult(intent, 0);
							}
						}
					});

					di.show();
				}

			}

		});

		// A cache color hint of 0 is the usual setting for a list drawn over a non-solid
		// background.
		lvProdutos.setSelection(pos);
		lvProdutos.setScrollbarFadingEnabled(false);
		lvProdutos.setCacheColorHint(0);
		lvProdutos.setFastScrollEnabled(true);
		lvProdutos.setScrollingCacheEnabled(false);
		// A long press on a catalog row opens the menu built in onCreateContextMenu.
		registerForContextMenu(lvProdutos);

		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}

		// Items are re-read before the items adapter is built, so the items tab and its icon count
		// match the database.
		listaDeItens = negocioPedido.retornaItensDoPedido(pedido);
		lvItens = ((ListView) findViewById(R.id.listViewItensInseridos));
		lvItens.setFastScrollEnabled(true);

		adapterItens = new MyIndexerAdapterItens<ItemDoPedido>(this, R.layout.linhadetalheitens, listaDeItens);
		lvItens.setAdapter(adapterItens);
		lvItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

				// Items tab click. The product is looked up again by code and by the order's
				// filial with one leading zero removed: "01" becomes "1", and a single "0" is
				// kept. The result goes to confirmacaoItem for edit or delete.
				ItemDoPedido itemDoPedido = listaDeItens.get(arg2);
				Produto p = new Produto();

				p.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());

				String filial = pedido.getPedidoCodFilial();
				if (filial.startsWith("0") && filial.length() > 1) {
					filial = filial.substring(1);
				}

				p.setCodfilial(filial);

				produto = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);
				confirmacaoItem("Item: " + produto.getProdutoCodigo() + " - " + produto.getProdutoDescricao(), " Você Deseja:", itemDoPedido);

			}

		});

		// The same icon rendering as elsewhere; here both counts come from lists that were just
		// refreshed.
		tv1 = new TextView(this); // Text of the Tab
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 100);
		tv1.setLayoutParams(layoutParams);
		if (Utils.isTablet(this)) {
			tv1.setTextSize(34);
		} else {
			tv1.setTextSize(20);
		}
		tv1.setText("(" + listaDeProdutos.size() + ")");
		tv1.setTextColor(Color.BLACK);
		tv1.setBackgroundColor(Color.TRANSPARENT);
		iconeProdutos = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(iconeProdutos);
		tv1.layout(0, 0, 180, 100);
		tv1.draw(c);

		tv2 = new TextView(this); // Text of the Tab
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(180, 100);
		tv2.setLayoutParams(layoutParams2);
		if (Utils.isTablet(this)) {
			tv2.setTextSize(34);
		} else {
			tv2.setTextSize(20);
		}
		tv2.setText("(" + listaDeItens.size() + ")");
		tv2.setTextColor(Color.BLACK);
		tv2.setBackgroundColor(Color.TRANSPARENT);
		iconeItens = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(iconeItens);
		tv2.layout(0, 0, 180, 100);
		tv2.draw(c2);

		((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(iconeProdutos);
		((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(iconeItens);

		System.gc();

	}

	/**
	 * Returns the first item with the product's code, whatever its packaging, or null. Callers
	 * call it twice in a row, and each call scans the list again.
	 */
	private ItemDoPedido getItemSelecionado(Produto produto) {
        ItemDoPedido it = null;
        for (Iterator<ItemDoPedido> iterator = listaDeItens.iterator(); iterator
                .hasNext();) {
            it = iterator.next();
            if ((it.getPedidoItemProduto() == produto.getProdutoCodigo())) {
                return it;
            }
        }
        return null;
    }
	/**
	 * Posts the watcher only when the dynamic search parameter is "S"; any other value, or null,
	 * leaves the search box without it.
	 */
	private void filtros() {
		if(pesquisaDinamicaProd!=null)
			if(pesquisaDinamicaProd.equals("S"))
				runOnUiThread(filtro);
		else
			return;
	}
	/**
	 * Like getItemSelecionado but also requires the barcode to match, for packaging-level items.
	 */
	private ItemDoPedido getItemSelecionadoEmb(Produto produto, String codbarra) {
      
	  ItemDoPedido it = null;
        for (Iterator<ItemDoPedido> iterator = listaDeItens.iterator(); iterator
                .hasNext();) {
            it = iterator.next();
            if ((it.getPedidoItemProduto() == produto.getProdutoCodigo()) && it.getPedidoCodbarra().equals(codbarra)) {
                return it;
            }
        }
        return null;
    }
	
	/**
	 * Each item's id and order are both the label's index in menuItens.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Filtrar");
    	menuItens = new String[] {"Todos","Filtro Avançado","Ordenar Por Código","Ordernar Por Descrição","Produtos em Oferta"};
        for (int i = 0; i < menuItens.length; i++) {
              menu.add(0, i, i, menuItens[i]);
        }	
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();
		String menuItemName = menuItens[menuItemIndex];
		// Sorts, in place, whatever list listaDeProdutos points to. When no filter is active that
		// is the full catalog, so later filters, which scan it, keep the new order.
		if (menuItemName.equalsIgnoreCase("Ordernar Por Descrição")) {
			Collections.sort(listaDeProdutos, new Comparator<Produto>() {
				
				@Override
				public int compare(Produto arg0, Produto arg1) {
					return arg0.getProdutoDescricao().compareTo(arg1.getProdutoDescricao());
				}
			});
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Ordenar Por Código")) {
			// Codes are compared as Long, so they sort numerically: 9 comes before 10.
			Collections.sort(listaDeProdutos, new Comparator<Produto>() {
				
				@Override
				public int compare(Produto arg0, Produto arg1) {
					Long codigoProduto0 = Long.valueOf(arg0.getProdutoCodigo());
					Long codigoProduto1 = Long.valueOf(arg1.getProdutoCodigo());
					return codigoProduto0.compareTo(codigoProduto1);
				}
			});
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Todos")) {
			listaDeProdutos = listaTodosOsProdutos;
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Produtos em Oferta")) {
			
			// Offer filter. The worker collects catalog products that have an offer price and
			// shows them only when there is at least one. Otherwise the list stays as it was and
			// the listener warns.
			dialog = new ProgressDialog(this);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.setTitle("Aguarde...");
            dialog.setMessage("Carregando produtos em oferta");
            dialog.setIcon(android.R.drawable.ic_menu_share);
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        Thread.interrupted();
                        carregarLista(0);
                        if (listaOferta.size() == 0) {
                            Utils.showToast(ProdutosActivity.this,
                                    "Não existem preços de oferta nos dados atuais");
                        }
                        
                        adapterProduto.notifyDataSetChanged();
                        
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show();
            new Thread() {
                public void run() {
                    try {   
                    	listaOferta = new ArrayList<Produto>();
                        for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
							Produto p = (Produto) iterator.next();
	                        PrecoOferta prc = new PrecoOferta();
	                        prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
	                        if (listaPrecoOfertas.contains(prc)) {
	                            listaOferta.add(p);
	                        }
						}
                        if (listaOferta.size() > 0) {
                            listaDeProdutos = listaOferta;
                        }
                    } catch (Exception e) {
                        
                    } finally {
                        dialog.dismiss();
                    }
                };
            }.start();
		} else if (menuItemName.equalsIgnoreCase("Filtro Avançado")) {
			// Context-menu route to the advanced filter. Unlike the options-menu route, its
			// quick-filter buttons leave the current list when they find nothing, and the
			// quantity-discount button reuses the list loaded at start instead of re-reading it.
			filtroAvancadoProduto = new FiltroAvancadoProduto(ProdutosActivity.this);
			filtroAvancadoProduto.show();
			// Redraws the icons when the dialog closes. The buttons close the dialog from their
			// worker threads, possibly before the result is assigned, so these counts can be
			// stale. carregarLista redraws them when the progress dialog is dismissed.
			filtroAvancadoProduto.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					tv1 = new TextView(ProdutosActivity.this);                                                                                                                                                                                                                    
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 100);
					tv1.setLayoutParams(layoutParams);
					

					if (Utils.isTablet(ProdutosActivity.this)) {
						tv1.setTextSize(34);
					} else {
						tv1.setTextSize(20);
					}
					tv1.setText("("+String.valueOf(listaDeProdutos.size())+")");
					tv1.setTextColor(Color.BLACK);
					tv1.setBackgroundColor(Color.TRANSPARENT);
					iconeProdutos = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(iconeProdutos);
					tv1.layout(0, 0, 180, 100);
					tv1.draw(c);
					
					tv2 = new TextView(ProdutosActivity.this);                                                                                                                                                                                                                    
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(180, 100);
					tv2.setLayoutParams(layoutParams2);
					
					if (Utils.isTablet(ProdutosActivity.this)) {
						tv2.setTextSize(34);
					} else {
						tv2.setTextSize(20);
					}
					tv2.setText("("+String.valueOf(listaDeItens.size())+")");
					tv2.setTextColor(Color.BLACK);
					tv2.setBackgroundColor(Color.TRANSPARENT);
					iconeItens = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(iconeItens);
					tv2.layout(0, 0, 180, 100);
					tv2.draw(c2);
					
					
					((ImageView)tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(iconeProdutos); 	
					((ImageView)tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(iconeItens);
					
				}
			});
			
			// The thread only reassigns the list reference, so the reload still goes through the
			// progress dialog listener, as for the other buttons.
			filtroAvancadoProduto.getBtntodos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando todos os produtos");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaDeProdutos.size() == 0) {
			                        Utils.showToast(getApplicationContext(),
			                                "Nenhum produto foi encontrado!");
			                    }
			                    
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			            	try {
			            		filtroAvancadoProduto.dismiss();
			            		Looper.prepare();
			                    listaDeProdutos = listaTodosOsProdutos;
			                } catch (Exception e) {
			                } finally {
			                    dialog.dismiss();
			                }
			            };
			        }.start();
				}
				
			});
			
			// Shows the quantity-discount list loaded in onCreate when it is non-empty.
			filtroAvancadoProduto.getBtndescqtde().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos com desconto quantidade");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listprodutosdescontqtde.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem com desconto quantidade na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	filtroAvancadoProduto.dismiss();
			                    Looper.prepare();
			                    
			                    if (listprodutosdescontqtde.size() > 0) {
			                        listaDeProdutos = listprodutosdescontqtde;
			                    }
			                    
			                    
			                } catch (Exception e) {
			                	e.printStackTrace();
			                } finally {
			                    dialog.dismiss();
			                }
			                
			            };
			        }.start();
				}
				
			});
			
			// Applies the same expiry rule as the catalog click to the whole catalog.
			filtroAvancadoProduto.getBtnvencidos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos vencidos");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listprodutosvencidos.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos vencidos!");
			                    }
			                    
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {                            
			                	listprodutosvencidos = new ArrayList<Produto>();
			                	
			                	filtroAvancadoProduto.dismiss();

			                    // One unparseable validity date ends the loop through the outer
			                    // catch. The shown list then stays as it was, while
			                    // listprodutosvencidos keeps what was collected up to that point.
			                    for (Produto p : listaTodosOsProdutos) {
			                        if (p.getProdutoValidade()!=null&&!p.getProdutoValidade().equals("")&&!p.getProdutoValidade().equals("null")) {
			                            Date validade = formatValidade.parse(p.getProdutoValidade());
			                            Date hj = formatValidade.parse(formatValidade.format(new Date()));
			                            
			                            if (p.getProdutoDiasBloqProd() > 0) {
			                                int dias = Integer.parseInt(String
			                                        .valueOf(p.getProdutoDiasBloqProd()));
			                                
			                                Calendar dt = Calendar.getInstance();
			                                dt.setTime(validade);
			                                dt.add(Calendar.DATE, -dias);
			                                if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
			                                    listprodutosvencidos.add(p);
			                                }
			                            } else {
			                                if (hj.after(validade) || hj.equals(validade)) {
			                                    listprodutosvencidos.add(p);
			                                }
			                            }
			                        }
			                    }
			                    
			                    if (listprodutosvencidos.size() > 0) {
			                        listaDeProdutos = listprodutosvencidos;
			                    }
			                } catch (Exception e) {
			                	e.printStackTrace();
			                } finally {
			                    dialog.dismiss();
			                }
			                
			            };
			        }.start();
				}
				
			});
			
			// New-products button.
			filtroAvancadoProduto.getBtnnovos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos novos");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaNovos.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos novos na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	listaNovos = new ArrayList<Produto>();
			                	
			                	filtroAvancadoProduto.dismiss();


			                    for (Produto p : listaTodosOsProdutos) {
			                        // A product counts as new when getCodcor returns the same
			                        // color code the row adapter paints. This runs one query per
			                        // catalog product.
			                        String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());
			                        if (codcor != null && codcor.equalsIgnoreCase("#1E90FF"))
			                            listaNovos.add(p);
									}
				                    if (listaNovos.size() > 0) {
				                    	listaDeProdutos = listaNovos;
			                    	}
			                } catch (Exception e) {
			                	e.printStackTrace();
			                } finally {
			                    dialog.dismiss();
			                }
			                
			            };
			        }.start();
				}
				
			});
			
			// Offer button; it works like the context menu's offer entry.
			filtroAvancadoProduto.getBtnoferta().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos em oferta");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaOferta.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem preços de oferta nos dados atuais");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	listaOferta = new ArrayList<Produto>();
			                	filtroAvancadoProduto.dismiss();
			                	
			                    for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator
			                            .hasNext();) {
			                        Produto p = (Produto) iterator.next();
			                        PrecoOferta prc = new PrecoOferta();
			                        prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
			                        if (listaPrecoOfertas.contains(prc)) {
			                            listaOferta.add(p);
			                        }
			                    }
			                    if (listaOferta.size() > 0) {
			                        listaDeProdutos = listaOferta;
			                    }
			                } catch (Exception e) {
			                    
			                } finally {
			                    dialog.dismiss();
			                }
			            };
			        }.start();
				}
				
			});
			
			// Out-of-stock button.
			filtroAvancadoProduto.getBtnsemestoque().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos sem estoque");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaSemEst.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos sem estoque na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	listaSemEst = new ArrayList<Produto>();
			                	filtroAvancadoProduto.dismiss();
			                	Estoque estoque;
			                	for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
									Produto p = (Produto) iterator.next();
									
				            		// Stock is looked up under the principal product code when
				            		// there is one, as in the row adapter.
				            		Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getProdutoCodigo(),"N");
				            		String codprodestoque = String.valueOf(p.getProdutoCodigo());
				            		if (codprodprinc!=null && codprodprinc!= 0) {
				            			 codprodestoque = String.valueOf(codprodprinc);
									}
			        				if (estoqueunificado != null && estoqueunificado.equals("S")) {
			        					estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
			        				} else {
			        					estoque = negocioProduto.retornaEstoque(
			                                    codprodestoque,
			                                    pedido.getPedidoCodFilial());
			        				}
			        				
			        				// A product with no stock record is left out here, while the
			        				// row adapter substitutes an empty Estoque for the same case.
			        				if (estoque!=null) {
			        					 if (estoque.getEstoqueQTD() <= 0) {
					        					listaSemEst.add(p);
					        				}
									}
								}
			                    if (listaSemEst.size() > 0) {
			                        listaDeProdutos = listaSemEst;
			                    }
			                } catch (Exception e) {
			                    
			                } finally {
			                    dialog.dismiss();
			                }
			            };
			        }.start();
				}
				
			});
			
			
			
			// Intersects the catalog with listaSemPreco and keeps catalog order.
			filtroAvancadoProduto.getBtnsempreco().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Carregando produtos sem preço");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaSemPreco.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos sem preço na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	filtroAvancadoProduto.dismiss();

			                	List<Produto> laux = new ArrayList<Produto>();
			                	
			                	for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
									Produto p = (Produto) iterator.next(); 
									try {
										if (listaSemPreco.contains(p)) {
											laux.add(p);
										}
									} catch (Exception e) {
										
									}
								}
								if (laux.size() > 0) {
									listaDeProdutos = laux;
								}	
			                } catch (Exception e) {
			                    
			                } finally {
			                    dialog.dismiss();
			                }
			            };
			        }.start();
					
				}
				
			});
			
			// Combined filter on code, description, departments, sections and brands.
			filtroAvancadoProduto.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
			        dialog.setIndeterminate(false);
			        dialog.setCancelable(false);
			        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        
			        dialog.setTitle("Aguarde...");
			        dialog.setMessage("Filtrando produtos");
			        dialog.setIcon(android.R.drawable.ic_menu_share);
			        
			        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaDeProdutos.size() == 0) {
			                        textomsg="Nenhum produto foi encontrado!";
			                        runOnUiThread(msgOnThread);
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() { 
					      try {
			    			  List<Produto> list = new ArrayList<Produto>();
			    			  // A typed code overrides every other field: the first product with
			    			  // exactly that code is shown. Non-numeric text throws
			    			  // NumberFormatException, which the catch swallows. The finally still
			    			  // closes both dialogs, so the list reloads unchanged.
			    			  if (!filtroAvancadoProduto.getEtcod().getText().toString().trim().equals("")) {
										int cod = Integer.parseInt(filtroAvancadoProduto.getEtcod().getText().toString().trim());
										for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
											Produto p = (Produto) iterator.next();
											if (p.getProdutoCodigo()==cod) {
												list.add(p);
												break;
											}
										}
										// Both returns still pass through the finally below, which
										// dismisses the progress dialog and so triggers the
										// reload.
										if (!list.isEmpty()) {
											listaDeProdutos = list;
											filtroAvancadoProduto.dismiss();
											return;
										}else{
											textomsg="Nenhum produto encontrado com o filtro avançado utilizado!";
											runOnUiThread(msgOnThread);
											return;
										}
									} 	
								// The description match is case-insensitive and by substring, and
								// it is taken from the full catalog.
								boolean usouDeto = false, usouSec = false, usouMarca = false;
								List<Produto> temp = new ArrayList<Produto>();
								if (!filtroAvancadoProduto.getEtdesc().getText().toString().trim().equals("")) {
									String desc = filtroAvancadoProduto.getEtdesc()
											.getText().toString().trim()
											.toUpperCase();
									for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
										Produto p = (Produto) iterator
												.next();
										if (p.getProdutoDescricao().trim()
												.toUpperCase().contains(desc)) {
											list.add(p);
										}
									}
								}
								
								List<Produto> lista1 = new ArrayList<Produto>();
								List<Produto> lista2 = new ArrayList<Produto>();
								List<Produto> lista3 = new ArrayList<Produto>();
								
								boolean achou = false;
								// With no description, or no description match, the later stages
								// start from the list currently shown, so they narrow an earlier
								// filter rather than the full catalog.
								if (list.isEmpty()) {
									list = listaDeProdutos;
								}else{
									 achou = true;
								}
								// Filtro Departamentos
								try {
									if (filtroAvancadoProduto
											.getDepartamentosSelecionados() != null && !filtroAvancadoProduto
											.getDepartamentosSelecionados().get(0).equals("TODOS")) {
										usouDeto = true;
										for (Iterator<Produto> iterator = list.iterator(); iterator.hasNext();) {
											Produto p = (Produto) iterator.next();
											if (filtroAvancadoProduto.getDepartamentosSelecionados().contains(p.getProdutoCoDePto())) {
												lista1.add(p);
											}
										}
										
										
									}
									
								} catch (Exception e) {

								}
								// After each stage: used but empty falls back to listaDeProdutos
								// and clears achou, non-empty sets achou, and unused passes the
								// previous list on. Example: description "CAFE" matches 10
								// products, sections keep 4 and brand is unused, so 4 are shown.
								// If sections had kept none, the stage would fall back to the
								// shown list with achou false, and the filter would report no
								// match.
								if (lista1.isEmpty() && usouDeto) {
									lista1 = listaDeProdutos;
									achou = false;
								}else if (!lista1.isEmpty()) {
									achou = true;
								}else if (lista1.isEmpty()) {
									lista1 = list;
								}
								
								// Filtro Seções
								try {
									if (filtroAvancadoProduto
											.getSecoesSelecionados() != null && !filtroAvancadoProduto
											.getSecoesSelecionados().get(0).equals("TODOS")) {
										usouSec = true;
										for (Iterator<Produto> iterator = lista1.iterator(); iterator
			                                    .hasNext();) {
			                                Produto p = (Produto) iterator.next();
			                                if (filtroAvancadoProduto.getSecoesSelecionados().contains(p.getProdutoCodSec())
			                                        ) {
			                                    lista2.add(p);
			                                }
			                            }
									}
									
								} catch (Exception e) {

								}
								if (lista2.isEmpty() && usouSec) {
									lista2 = listaDeProdutos;
									achou = false;
								}else if (!lista2.isEmpty()) {
									achou = true;
								}else if (lista2.isEmpty()) {
									lista2 = lista1;
								}
								
								// Filtro Marca
								try {
									if (filtroAvancadoProduto
											.getMarcaSelecionados() != null && !filtroAvancadoProduto
											.getMarcaSelecionados().get(0).equals("TODOS")) {
										usouMarca = true;
										for (Iterator<Produto> iterator = lista2.iterator(); iterator
			                                    .hasNext();) {
			                                Produto p = (Produto) iterator.next();
			                                if (filtroAvancadoProduto.getMarcaSelecionados().contains(p.getProdutoMarca())
			                                        ) {
			                                    lista3.add(p);
			                                }
			                            }
									}
									
								} catch (Exception e) {

								}
								if (lista3.isEmpty() && usouMarca) {
									lista3 = listaDeProdutos;
									achou = false;
								}else if (!lista3.isEmpty()) {
									achou = true;
								}else if (lista3.isEmpty()) {
									lista3 = lista2;
								}
								
								List<Produto> listaFiltrada = lista3;
								 
		    		            // achou holds the verdict of the last stage that set it. A false
		    		            // verdict discards the result and brings back the full catalog
		    		            // with a message.
		    		            if(!listaFiltrada.isEmpty()&&achou) {
								    listaDeProdutos = listaFiltrada;  
			    		             textomsg="Produto(s) filtrado(s): "+listaDeProdutos.size();
		    		            	 runOnUiThread(msgOnThread);  
		    		            }else{
		    		            	textomsg="Nenhum produto encontrado com o filtro avançado utilizado!";
		    		            	 runOnUiThread(msgOnThread);  
		    		            	 listaDeProdutos = listaTodosOsProdutos;
		    		            }
					      } catch (Exception e) {
					      } finally{
					    	  filtroAvancadoProduto.dismiss();
						      dialog.dismiss();
					      }
				       };
			       }.start();
				}
				
			});
			 
		} 
		return true;
	}
	/**
	 * An alert with two buttons whose handlers do nothing, so either button just closes it.
	 */
	public void confirmacao(String titulo, String texto) {
	    AlertDialog dialogProdutos = new AlertDialog.Builder(this)
	            .create();
	    dialogProdutos.setTitle(titulo);
	    dialogProdutos.setMessage(texto);
	    dialogProdutos.setCancelable(true);
	    dialogProdutos.setButton("Novo Pedido",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                	
	                }
	    });
	    dialogProdutos.setButton2("Detalhes do produto",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                 
	                }
	            });
	    dialogProdutos.show();
	}
	    
    /**
     * runOnUiThread runs the runnable at once when called on the UI thread, so the reload happens
     * before super.onResume. onActivityResult runs before onResume, so pos already holds the
     * returning product's position.
     */
    @Override
	protected void onResume() {
	   runOnUiThread(resume);
		super.onResume();
	}
    
    /**
     * Also called by hand with menuPrinc after voice toggles and from onPause and onDestroy, to
     * swap the voice item. menuPrinc is null until the system first builds the menu; the try
     * blocks swallow the failures this causes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	try {
    		menu.clear();
		} catch (Exception e) {
			
		}
    	try {
		   
		   // ITENS, FILTROAVANCADO and LEGENDA are in group 0. The voice items use group 1 with
		   // COMANDO_VOZ or DESATIVAR_VOZ, depending on cmdVoz.
		   menu.add(0, ITENS, 0, "Itens do Pedido").setIcon(android.R.drawable.ic_menu_agenda);
		   MenuItem menuNovo0 = menu.add(0, FILTROAVANCADO, 0, "Filtro Avançado");
		   menuNovo0.setShortcut('0', 'F');
		   menuNovo0.setIcon(android.R.drawable.ic_menu_search);
		   
		   MenuItem menuNovo99 = menu.add(0, LEGENDA, 0, "Legenda Produtos");
		   menuNovo99.setShortcut('0', 'F');
		   menuNovo99.setIcon(android.R.drawable.ic_menu_gallery);
		   
		   if (!cmdVoz) {
			   MenuItem menuNovo2 = menu.add(1, COMANDO_VOZ, 0, "Filtro de Descrição por Voz");
			   menuNovo2.setShortcut('0', 'P');
			   menuNovo2.setIcon(android.R.drawable.ic_media_play);
		   }else{
			   MenuItem menuNovo3 = menu.add(1, DESATIVAR_VOZ, 0, "Desativar Filtro por Voz");
			   menuNovo3.setShortcut('0', 'P');
			   menuNovo3.setIcon(android.R.drawable.ic_media_pause);
		   }
		    
		   // Kept so the voice handlers can rebuild this same menu.
		   menuPrinc = menu;
		   
		} catch (Exception e) {
			
		}
	  return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Every branch reports the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ITENS:
			try {
				// An IndexOutOfBoundsException raised while building or showing the dialog is
				// reported as an order without items.
				dialogItens = new DialogItens(this, listaDeItens,pedido);
				dialogItens.lvItens
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								ItemDoPedido itemDoPedido = dialogItens.listaItens
										.get(arg2);
								
								Produto p = new Produto();
								p.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());
								// The same leading-zero rule as the items tab click.
								String filial = pedido.getPedidoCodFilial();
								if(filial.startsWith("0")&&filial.length()>1){
									filial = filial.substring(1);
								}
								p.setCodfilial(filial);
								produto = negocioProduto
										.retornaProdutoCodigo(p,isVendaManifesto);

								Intent intent = new Intent(
										getApplicationContext(),
										InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro",parametro);
								bundle.putParcelable("item", itemDoPedido);
								bundle.putString("embalagem", embalagem);
								// For "ER", the item's packaging and barcode preselect the
								// packaging in InsercaoActivity, and the barcode has to parse as a
								// long.
								if (embalagem.equalsIgnoreCase("ER")) {
									intent.putExtra("embselecionada", itemDoPedido.getPedidoItemEmbalagem());
									intent.putExtra("codbarrasel", Long.parseLong(itemDoPedido.getPedidoCodbarra()));
								}
								intent.putExtra("bundle", bundle);
								intent.putExtra("pedidobonific", pedidobonific);
								startActivityForResult(intent, 0);
								dialogItens.dismiss();
							}
						});
				dialogItens.show();
			} catch (IndexOutOfBoundsException e) {
				Toast.makeText(getApplicationContext(),
						"Pedido não possui itens!", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			return true;
		// Starts continuous voice filtering with the free-form model and up to 3 alternatives. The
		// listener starts listening again after every result and error, so recognition continues
		// until it is disabled or the activity pauses.
		case COMANDO_VOZ:
			Utils.showToast(this, "Ativado!");
			sr = SpeechRecognizer.createSpeechRecognizer(this);
	        listener = new MyRecognitionListener();
	        sr.setRecognitionListener(listener);
			sintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			    
			sintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			sintent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
			sintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,3);
			sr.startListening(sintent);
			cmdVoz = true;
			// Rebuilds the menu so the disable item replaces the enable item.
			onCreateOptionsMenu(menuPrinc);
			return true;
		case DESATIVAR_VOZ:
			try {
				Utils.showToast(this, "Desativado");
				// Nothing changes when the platform reports recognition as unavailable, so the
				// disable item stays.
				if (SpeechRecognizer.isRecognitionAvailable(this)) {   
					  sr.stopListening();
					  sr.cancel();
					  sr = null;  
					  menuPrinc.clear();
					  cmdVoz = false;
					  onCreateOptionsMenu(menuPrinc);
				}
			} catch (Exception e) {
			}
			return true;
		// Options-menu route to the advanced filter. When a button's result list is empty, its
		// progress dialog listener restores the full catalog before calling carregarLista, so an
		// empty filter does not leave an older filter on screen.
		case FILTROAVANCADO:
			filtroAvancadoProduto = new FiltroAvancadoProduto(this);
			filtroAvancadoProduto.show();
			filtroAvancadoProduto.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					tv1 = new TextView(ProdutosActivity.this);
					LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(180,100);
					tv1.setLayoutParams(layoutParams);
					if(Utils.isTablet(ProdutosActivity.this)){
						tv1.setTextSize(34);
					}else{
						tv1.setTextSize(20);
					}
					tv1.setText("("+listaDeProdutos.size()+")");
					tv1.setTextColor(Color.BLACK);
					tv1.setBackgroundColor(Color.TRANSPARENT);
						  				
					iconeProdutos = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(iconeProdutos);
					tv1.layout(0, 0, 180, 100);
					tv1.draw(c);
					
					tv2 = new TextView(ProdutosActivity.this);
					LinearLayout.LayoutParams layoutParams2 = 
					new LinearLayout.LayoutParams(180,100);
					tv2.setLayoutParams(layoutParams2);
					if(Utils.isTablet(ProdutosActivity.this)){
						tv2.setTextSize(34);
					}else{
						tv2.setTextSize(20);
					}
					tv2.setText("("+listaDeItens.size()+")");
					tv2.setTextColor(Color.BLACK);
					tv2.setBackgroundColor(Color.TRANSPARENT);
						  				
					iconeItens = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(iconeItens);
					tv2.layout(0, 0, 180, 100);
					tv2.draw(c2);
					
					((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(iconeProdutos);
					((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(iconeItens);
				}
			});
			filtroAvancadoProduto.getBtntodos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando todos os produtos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							carregarLista(0);
							if(listaDeProdutos.size() == 0){
								Utils.showToast(
										ProdutosActivity.this.getApplicationContext(),
										"Nenhum produto foi encontrado!");
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								Looper.prepare();
								listaDeProdutos = listaTodosOsProdutos;
							}  catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						}
						}.start();
				}
			});
			
			filtroAvancadoProduto.getBtndescqtde().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos com desconto quantidade");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							// The reset comes before carregarLista so that the reload shows the
							// full catalog.
							if(listprodutosdescontqtde.size() == 0){
								Utils.showToast(ProdutosActivity.this,"Não existem com desconto quantidade na listagem atual!");
								listaDeProdutos = listaTodosOsProdutos;
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								Looper.prepare();
								// Re-read from the database for the order's region and filial each
								// time the button is pressed.
								listprodutosdescontqtde = negocioProduto.retornaProdutosDescQtde(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),pedido.getPedidoCodFilial());
								if (listprodutosdescontqtde.size() > 0) {
									listaDeProdutos = listprodutosdescontqtde;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnvencidos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos vencidos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							carregarLista(0);
							if(listprodutosvencidos.size() == 0){
								Utils.showToast(ProdutosActivity.this, "Não existem produtos vencidos!");
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listprodutosvencidos = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									if(p.getProdutoValidade()!=null&&!p.getProdutoValidade().equals("")&&!p.getProdutoValidade().equals("null")){
										Date validade = formatValidade.parse(p.getProdutoValidade());
										Date hj = formatValidade.parse(formatValidade.format(new Date()));
										if(p.getProdutoDiasBloqProd()>0){
											int dias = Integer.parseInt(String.valueOf(p.getProdutoDiasBloqProd()));
											Calendar dt = Calendar.getInstance();
											dt.setTime(validade);
											dt.add(Calendar.DAY_OF_MONTH, -dias);
											if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
												listprodutosvencidos.add(p);
											} 
										}else if(hj.after(validade)||hj.equals(validade)){
											listprodutosvencidos.add(p);
										} 
									}
								}
								if (listprodutosvencidos.size() > 0) {
									listaDeProdutos = listprodutosvencidos;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			
			filtroAvancadoProduto.getBtnnovos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos novos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaNovos.size() == 0){
								Utils.showToast(ProdutosActivity.this,"Não existem produtos novos na listagem atual!");
								listaDeProdutos = listaTodosOsProdutos;
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaNovos = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());
									if(codcor != null && codcor.equalsIgnoreCase("#1E90FF")){
										listaNovos.add(p);
									}
								}
								if (listaNovos.size() > 0) {
									listaDeProdutos = listaNovos;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnoferta().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos em oferta");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							// The same order: reset first, then reload.
							if(listaOferta.size() == 0){
								listaDeProdutos = listaTodosOsProdutos;
								Utils.showToast(ProdutosActivity.this,"Não existem preços de oferta nos dados atuais");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaOferta = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									PrecoOferta prc = new PrecoOferta();
									prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
									if(listaPrecoOfertas.contains(prc)){
										listaOferta.add(p);
									}
								}
								if (listaOferta.size() > 0) {
									listaDeProdutos = listaOferta;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnsemestoque().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos sem estoque");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaSemEst.size() == 0){
								listaDeProdutos = listaTodosOsProdutos;
								Utils.showToast(ProdutosActivity.this,"Não existem produtos sem estoque na listagem atual!");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaSemEst = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getProdutoCodigo(),"N");
									String codprodestoque = String.valueOf(p.getProdutoCodigo());
									if(codprodprinc!=null&&codprodprinc!=0){
										codprodestoque = String.valueOf(codprodprinc);
									}
									Estoque estoque;
									if (estoqueunificado != null 
										&& estoqueunificado.equals("S")) {
										estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}else{
										estoque =  negocioProduto.retornaEstoque(codprodestoque,pedido.getPedidoCodFilial());
									}
									// As in the other out-of-stock button, products without a
									// stock record are not listed.
									if(estoque!=null&&estoque.getEstoqueQTD()<=0){
										listaSemEst.add(p);
									}
								}
								if (listaSemEst.size() > 0) {
									listaDeProdutos = listaSemEst;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnsempreco().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos sem preço");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							// Tests listaSemPreco, the list loaded at start, not the intersection
							// the worker builds. When that intersection is empty, the worker keeps
							// the current list.
							if(listaSemPreco.size() == 0){
								//limpa resultado anterior quando nao encontra nenhum produto
								listaDeProdutos = listaTodosOsProdutos;
								
								Utils.showToast(ProdutosActivity.this,"Não existem produtos sem preço na listagem atual!");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								List<Produto> laux = new ArrayList<Produto>();
								for(Produto p:listaTodosOsProdutos){
										try{
											if(listaSemPreco.contains(p)){
												laux.add(p);
											}
										}catch (Exception e) {}
								}
								if (laux.size() > 0) {
									listaDeProdutos = laux;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			// The same combined logic as the context-menu version, written as if/else instead of
			// early returns.
			filtroAvancadoProduto.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Filtrando produtos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							carregarLista(0);
							if(listaDeProdutos.size() == 0){
								textomsg = "Nenhum produto foi encontrado!";
								runOnUiThread(msgOnThread);
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					
					new Thread() {

						public void run() {
							try {
								List<Produto> list = new ArrayList<Produto>();
								// A non-numeric code throws and is swallowed. The finally still
								// closes both dialogs, and the list reloads unchanged.
								if(!filtroAvancadoProduto.getEtcod().getText().toString().trim().equals("")){
									int cod = Integer.parseInt(filtroAvancadoProduto.getEtcod().getText().toString().trim());
									for(Produto p:listaTodosOsProdutos){
										if(p.getProdutoCodigo()==cod){
											list.add(p);
											break;
										}
									}
									if(!list.isEmpty()){
										listaDeProdutos = list;
										filtroAvancadoProduto.dismiss();
									}else{
										textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
										runOnUiThread(msgOnThread);
									}
								}
								else{
								boolean usouDeto = false, usouSec = false, usouMarca = false;
								boolean achou = false; //verifica se algum filtro retornou valor
								if(!filtroAvancadoProduto.getEtdesc().getText().toString().trim().equals("")){
									String desc = filtroAvancadoProduto.getEtdesc().getText().toString().trim().toUpperCase();
									for(Produto p:listaTodosOsProdutos){
										if(p.getProdutoDescricao().trim().toUpperCase().contains(desc)){
											list.add(p);
										}
									}
								}
								List<Produto> list2 = new ArrayList<Produto>();
								if(list.isEmpty()){
									list = listaDeProdutos;
									achou = false;
								}else{
									achou = true;
								}
								//departamentos
								try{
								List<String> departamentos = filtroAvancadoProduto.getDepartamentosSelecionados();
								if(departamentos!=null&&!departamentos.get(0).equals("TODOS")){
									usouDeto = true;
									for(Produto p:list){
										if(filtroAvancadoProduto.getDepartamentosSelecionados().contains(p.getProdutoCoDePto())){
											list2.add(p);
										}
									}
								}
								}catch (Exception e) {}
								List<Produto> list3 = new ArrayList<Produto>();
								if(list2.isEmpty()&&usouDeto){
									list2 = listaDeProdutos;
									achou = false;
								}else if(!list2.isEmpty()){
									achou = true;
								}else if(list2.isEmpty()){
									list2 = list;
								}
								//secoes
								try{
								List<String> secoes = filtroAvancadoProduto.getSecoesSelecionados();
								if(secoes!=null&&!secoes.get(0).equals("TODOS")){
									usouSec = true;
									for(Produto p:list2){
										if(filtroAvancadoProduto.getSecoesSelecionados().contains(p.getProdutoCodSec())){
											list3.add(p);
										}
									}
								}
								}catch (Exception e) {}
								List<Produto> list4 = new ArrayList<Produto>();
								if(list3.isEmpty()&&usouSec){
									list3 = listaDeProdutos;
									achou = false;
								}else if(!list3.isEmpty()){
									achou = true;
								}else if(list3.isEmpty()){
									list3 = list2;
								}
								
								//marcas
								try{
								List<String> marcas = filtroAvancadoProduto.getMarcaSelecionados();
								if(marcas!=null&&!marcas.get(0).equals("TODOS")){
									usouMarca = true;
									for(Produto p:list3){
										if(filtroAvancadoProduto.getMarcaSelecionados().contains(p.getProdutoMarca())){
											list4.add(p);
										}
									}
								}
								}catch (Exception e) {}
								
								if(list4.isEmpty()&&usouMarca){
									list4 = listaDeProdutos;
									achou = false;
								}else if(!list4.isEmpty()){
									achou = true;
								}else if(list4.isEmpty()){
									list4 = list3;
								}
								List<Produto> listaFiltrada = list4;
								if(!listaFiltrada.isEmpty()&&achou){
									listaDeProdutos = listaFiltrada;
									textomsg = "Produto(s) filtrado(s): "+listaDeProdutos.size();
									runOnUiThread(msgOnThread);
								}else{
									textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
									runOnUiThread(msgOnThread);
									//limpa resultado anterior quando nao encontra nenhum produto
									listaDeProdutos = listaTodosOsProdutos;
								}
								}
							} catch (Exception e) {
							}finally{
								filtroAvancadoProduto.dismiss();
								dialog.dismiss();
							}
						}

					}.start();
					
					
				}

				
			});
			
			
			// Falls through to the final return true.
			break;
		case LEGENDA:
			DialogLegenda dl = new DialogLegenda(this);
			dl.show();
			break;
		default:
			break;
		}
		return true;
	}

    /**
     * Only request code 0 is handled. indexOf gives -1 when the product is not in the full
     * catalog, and the resume runnable passes that value on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                try {
                    this.pos = listaTodosOsProdutos.indexOf(produto);
                } catch (Exception e) {

                }
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sums quantity times table price and passes the total through converterDoubleDoisDecimais.
     * Example: 2 × 10.50 plus 3 × 1.25 gives 24.75.
     */
    public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {
        double total = 0;
        for (ItemDoPedido it : listaItemDoPedido) {
            total += it.getPedidoItemQtd() * it.getPedidoItemPTabela();
        }

        return Utils.converterDoubleDoisDecimais(total);
    }

    /**
     * ST value for one item line. It picks the rates and IVA from the client type, the filial's
     * tax setup, the client's tax type and the order type. It then takes (price plus IVA) at the
     * internal rate minus price at the external rate, applies arredondarCima with 2 and multiplies
     * by qt. Returns 0.0 when tributacao is null, and needs parametroFilial.
     */
    private Double calcularImpostos(Preco preco, Double punit, Double qt, Tributacao tributacao,String tipofj,ItemDoPedido item,String filial) {
        Double aliqicms1 = 0.0;
        Double aliqicms2 = 0.0;
        Double iva = 0.0;
        Double aliqicms1simpnac = 0.0;
        Double aliqicms2simpnac = 0.0;
        Double ivasimpnac = 0.0;
        Double stinterno = 0.0;
        Double stexterno = 0.0;
        Double vlst = 0.0;

        if (tributacao != null) {

            // "F" takes the pf rates and "J" the standard ones. Any other type leaves all three at
            // 0.0 unless a later rule sets them.
            if (tipofj.equals("F")) {

                aliqicms1 = tributacao.getAliqicmpf1();
                aliqicms2 = tributacao.getAliqicmpf2();
                iva = tributacao.getIvapf();

            } else if (tipofj.equals("J")) {

                aliqicms1 = tributacao.getAliqicms1();
                aliqicms2 = tributacao.getAliqicms2();
                iva = tributacao.getIva();
            }

            // The simpnac rates are loaded for every client type; they replace the chosen rates
            // only under the rules below.
            aliqicms1simpnac = tributacao.getAliqicm1simpnac();
            aliqicms2simpnac = tributacao.getAliqicm2simpnac();
            ivasimpnac = tributacao.getIvasimpnac();

            //se for industria

            if(parametroFilial.getFiliaisTpTribut().equals("1") && parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")){

                // For a filial with tax type "1" and activity branch "3", the _ind variants of the
                // simpnac rates are used when both _ind fiscal codes are set and non-zero.
                if(tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null
                        && tributacao.getCodfiscalsimpnacint_ind() != 0){

                    aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
                    aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
                    ivasimpnac = tributacao.getIvasimpnac_ind();

                }


            }

            String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

            // Order types 10, 11, 12, 16, 19, 20, 21, 23, 24, 37 and 44 are excluded from both
            // simpnac switches. Client tax type "2" switches on its own; type "3" switches only
            // when the filial's tax type is "1".
            if(tipotributcli != null && tipotributcli.equals("2") && pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
                    && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23  && pedido.getPedidoTp() != 24
                    && pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
                aliqicms1 = aliqicms1simpnac;
                aliqicms2 = aliqicms2simpnac;
                iva       = ivasimpnac;

            }

            if(parametroFilial.getFiliaisTpTribut().equals("1") && pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
                    && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23  && pedido.getPedidoTp() != 24
                    && pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44 && tipotributcli != null && tipotributcli.equals("3")){
                aliqicms1 = aliqicms1simpnac;
                aliqicms2 = aliqicms2simpnac;
                iva       = ivasimpnac;

            }

            // The && group binds first. So usatribpf "S" forces the pf rate for any client type,
            // and otherwise a non-zero pf rate applies to type "F" outside order type 20. The next
            // two checks have the same shape, for the second rate and for IVA.
            if (tipofj.equals("F") && (tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                aliqicms1 = tributacao.getAliqicmpf1();

            }

            if (tipofj.equals("F") && (tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                aliqicms2 = tributacao.getAliqicmpf2();
            }

            if (tipofj.equals("F") && (tributacao.getIvapf() != null && tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                iva = tributacao.getIvapf();

            }

            // When the filial flag is "S", IVA comes from the price record and overrides every
            // choice above.
            if (parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {

                iva = preco.getIvapreco();
            }

            Double valor = punit;

            // Items sold by master packaging carry a box price; dividing by the product's
            // packaging quantity gives the unit price the rates apply to. Example: 120.00 for a
            // box of 12 gives 10.00.
            if(item.getPedidoItemUsaFatorMaster() != null && item.getPedidoItemUsaFatorMaster().equals("S")){

                String isVendaManifesto = negocioParametro.getIsVendaManifesto();

                Produto p = new Produto();
                p.setProdutoCodigo(item.getPedidoItemProduto());
                p.setCodfilial(filial);

                Produto prod = negocioProduto.retornaProdutoCodigo(p,isVendaManifesto);

                valor = valor / prod.getProdutoQtdEmb();

            }

            // Example: price 100, IVA 40, internal rate 18 and external rate 12 give 140 × 0.18 =
            // 25.20 minus 12.00, which is 13.20 per unit.
            stinterno = (valor + ((valor * iva) / 100.0)) * aliqicms1 / 100.0;
            stexterno = valor * aliqicms2 / 100.0;
            vlst = stinterno - stexterno;

            ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());

            Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

            // For type "F" with non-zero aliqicms and IVA pf outside order type 20, the result is
            // replaced by price times IVA pf over 100. This happens when the filial's AplicaStPF
            // flag is "S" and its state is PI or MA.
            if(tipofj.equals("F") && (tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0) && (tributacao.getIvapf() != null && tributacao.getIvapf() != 0) && pedido.getPedidoTp() != 20){
                if(parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))){
                    vlst = valor * tributacao.getIvapf() / 100.0;
                }
            }

            // Type "F" with the flag "N" gets no ST. This check comes last, so it wins over the
            // rule above.
            if(tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")){

                vlst = 0.0;
            }


            // The per-unit value goes through arredondarCima before being multiplied by the
            // quantity. Example: 13.20 with qt 5 gives 66.00.
            vlst = DoubleUtils.arredondarCima(vlst, 2) * qt;

        }

        return vlst;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A dialog showing during a configuration change is shown again; the items dialog is
        // rebuilt. Only one of the two is handled, and the advanced filter takes precedence.
        if (filtroAvancadoProduto != null && filtroAvancadoProduto.isShowing()) {
            // The same dialog is shown again, so its buttons keep their handlers.
            filtroAvancadoProduto.dismiss();
            filtroAvancadoProduto.show();
        } else if (dialogItens != null && dialogItens.isShowing()) {
            dialogItens.dismiss();
            dialogItens = new DialogItens(this, listaDeItens, pedido);
            dialogItens.show();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops and drops the recognizer. If voice filtering was never on, sr is null, the first call
     * throws, and the flags and menu are left as they were.
     */
    @Override
    protected void onDestroy() {
        try {
            sr.stopListening();
            sr.cancel();
            sr = null;
            pause=true;
            cmdVoz=false;
            onCreateOptionsMenu(menuPrinc);
        }catch(Exception e){}
        super.onDestroy();

    }//fim

    /**
     * The same for onPause. Setting pause keeps onError from restarting listening after the
     * recognizer is cancelled.
     */
    @Override
    protected void onPause() {
        try {
            sr.stopListening();
            sr.cancel();
            sr = null;
            pause=true;
            cmdVoz=false;
            onCreateOptionsMenu(menuPrinc);
        }catch(Exception e){}
        super.onPause();

    }//fim

    /**
     * Alert for an order item. "Editar" opens InsercaoActivity on that item, and "Excluir" deletes
     * it after undoing its stock, flex-balance and verba effects. Both close the alert in finally.
     */
    public void confirmacaoItem(String titulo, String texto, final ItemDoPedido itemDoPedido) {

        final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
        dialogConfig.setTitle(titulo);
        dialogConfig.setMessage(texto);
        dialogConfig.setCancelable(true);
        dialogConfig.setButton("Editar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    Produto paux = new Produto();
                    try {
                        paux.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());

                        // Looks the product up in the shown list by code. If it is not there, get
                        // fails and produto keeps the value the caller set before opening this
                        // alert.
                        produto = listaDeProdutos.get(listaDeProdutos.indexOf(paux));
                    } catch (Exception e) {
                    }

                    // A product without a positive code is treated as missing from the database.
                    if (produto != null && produto.getProdutoCodigo() > 0) {
                        Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("produto", produto);
                        bundle.putParcelable("pedido", pedido);
                        bundle.putParcelable("parametro", parametro);

                        if (embalagem.equalsIgnoreCase("ER")) {
                            intent.putExtra("embselecionada", itemDoPedido.getPedidoItemEmbalagem());
                            intent.putExtra("codbarrasel", Long.parseLong(itemDoPedido.getPedidoCodbarra()));
                        }

                        if (listaDeProdutosNoPedido.contains(produto)) {
                            bundle.putParcelable("item", itemDoPedido);
                            bundle.putString("codfilial", itemDoPedido.getPedidoItemCodFilial());
                        }

                        PrecoOferta p = new PrecoOferta();
                        p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

                        if (listaPrecoOfertas.contains(p))
                            bundle.putParcelable("oferta", (Parcelable) listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));

                        bundle.putString("embalagem", embalagem);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("pedidobonific", pedidobonific);

                        startActivityForResult(intent, 0);


                    } else {
                        Toast.makeText(ProdutosActivity.this, "Não é possível alterar o item, " +
                                "ele não consta na base de dados.", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {

                } finally {
                    dialogConfig.dismiss();
                }
            }
        });
        dialogConfig.setButton2("Excluir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // The client offer tied to this product and barcode is fetched first, so it
                    // can be removed after the item.
                    ClienteOferta clienteOferta  = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),String.valueOf(produto.getProdutoCodigo()),itemDoPedido.getPedidoCodbarra());

                    // Stock is returned only when it is being tracked, that is in manifest sales
                    // or when selling without stock is off. These are the same conditions under
                    // which the row shows stock minus qtaux.
                    if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){

                        Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");

                        String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());

                        if(codprodprinc != null && codprodprinc != 0){

                            codprodestoque = String.valueOf(codprodprinc);
                        }

                        // Re-read into a local variable that shadows the static field for the rest
                        // of this handler.
                        String embalagem = negocioParametro.getPrecificacao();

                        Estoque e;

                        // Stock source: unified stock first, then regional packaging stock for
                        // manifest "ER" sales, otherwise per-filial stock for the item's filial.
                        if (estoqueunificado != null && estoqueunificado.equals("S")) {

                            e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);

                        }else if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){

                            e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque),itemDoPedido.getPedidoItemCodFilial(),itemDoPedido.getPedidoCodbarra());

                        }else {

                            e = negocioEstoque.retornaEstoque(codprodestoque,itemDoPedido.getPedidoItemCodFilial());

                        }

                        if(e != null) {

                            EmbalagemRegiao embr = null;

                            if (embalagem.equalsIgnoreCase("ER")) {
                                embr = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(itemDoPedido.getPedidoItemProduto()),
                                        String.valueOf(Integer.parseInt(pedido.getPedidoCodFilial())), itemDoPedido.getPedidoItemEmbalagem(),
                                        Long.valueOf(itemDoPedido.getPedidoCodbarra()));
                            }

                            // Units returned: "ER" multiplies the quantity by the regional
                            // packaging's unit count, master packaging multiplies it by the master
                            // count, and otherwise the quantity is used as is. Example: 3 boxes of
                            // 12 lower qtaux by 36.
                            if (embalagem.equalsIgnoreCase("ER")) {
                                Double qta = itemDoPedido.getPedidoItemQtd() * embr.getQtunit();
                                e.setQtaux(e.getQtaux() - qta);
                            } else if (usaFatorMaster.equals("S")) {
                                Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(itemDoPedido.getPedidoItemProduto(), itemDoPedido.getPedidoItemCodFilial(), "N");
                                Double qta = itemDoPedido.getPedidoItemQtd() * qtemb;
                                e.setQtaux(e.getQtaux() - qta);
                            } else {

                                Integer qtunitprod = 1;

                                if (qtunitprod == null || qtunitprod == 0) {
                                    qtunitprod = 1;

                                }

                                e.setQtaux(e.getQtaux() - (itemDoPedido.getPedidoItemQtd() * qtunitprod));


                            }

                            // Saved through the regional update for manifest "ER" sales and
                            // through the plain update otherwise; both receive the unified-stock
                            // flag.
                            if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
                                negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
                            } else {
                                negocioEstoque.atualizarEstoque(e, estoqueunificado);
                            }
                        }
                    }

                    // The item is deleted before the balances are adjusted. An exception after
                    // this point leaves it deleted with the balances unchanged, and the exception
                    // is swallowed.
                    negocioPedido.deletarItemDoPedido(itemDoPedido);

                    if (clienteOferta != null) {
                        negocioPedido.deletarClienteOferta(clienteOferta);
                    }

                    // Order type 3 skips the flex balance and the parameter update entirely.
                    if(pedido.getPedidoTp() != 3) {
                        // The difference between unit price and table price, times quantity.
                        // Example: table 10.00 sold at 9.00 for 4 units gives -4.00; sold at 11.00
                        // it gives +4.00.
                        double valDesc = (itemDoPedido.getPedidoItemVlUnit() - itemDoPedido.getPedidoItemPTabela()) * itemDoPedido.getPedidoItemQtd();

                        String oferta = "N";
                        if (itemDoPedido.getPedidoItemOferta() != null && itemDoPedido.getPedidoItemOferta().equals("S")) {
                            oferta = "S";
                        }

                        String usasaldo = negocioParametro.usaSaldoFlex();

                        if (usasaldo != null && (usasaldo.equalsIgnoreCase("S") || usasaldo.equals("P"))) {

                            boolean removeflex = true;

                            // Nothing is returned when the sale parameter is null or "N" and the
                            // item's own flag is "N".
                            if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && (itemDoPedido.getPedidoItemGerarSaldoFlexVenda() != null && itemDoPedido.getPedidoItemGerarSaldoFlexVenda().equals("N"))) {
                                removeflex = false;
                            }

                            boolean validaFlex = true;

                            // Nothing is returned either for items that used the quantity discount
                            // while usadescmisto2 is null or "N".
                            if ((usadescmisto2 == null || usadescmisto2.equals("N")) && (itemDoPedido.getPedidoUsaDescQtd() != null && itemDoPedido.getPedidoUsaDescQtd().equals("S"))) {
                                validaFlex = false;
                            }

                            if (removeflex && validaFlex) {

                                // For order types 4 and 5, the whole table value of the line
                                // counts, not just the difference.
                                if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
                                    valDesc = itemDoPedido.getPedidoItemPTabela() * itemDoPedido.getPedidoItemQtd();
                                }

                                if (!oferta.equals("S")) {

                                    // With "PF" only a positive difference is added. Otherwise any
                                    // difference is added, and a negative one is first scaled by
                                    // peracresflex: -4.00 with 10 gives -4.00 - (-0.40) = -3.60.
                                    if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){

                                        if(valDesc > 0)
                                        parametro.setParametroDesconto(parametro.getParametroDesconto() + (valDesc));

                                    }else {

                                        Double valorcalc = valDesc;

                                        if (valDesc < 0 && peracresflex != null && peracresflex > 0) {
                                            valorcalc = valDesc - ((peracresflex * valDesc) / 100);
                                        }

                                        parametro.setParametroDesconto(parametro.getParametroDesconto() + (valorcalc));
                                    }
                                }
                            }
                        }

                        // Saved for every order type except 3, even when no balance changed.
                        negocioParametro.atualizaParametro(parametro);
                    }

                    removerVerba(itemDoPedido);

                    Toast.makeText(ProdutosActivity.this, "Item excluído com sucesso!", Toast.LENGTH_LONG).show();
                    // Reloads both tabs so the deleted item disappears and the counts update.
                    carregarLista(0);

                } catch (Exception e) {

                } finally {
                    dialogConfig.dismiss();
                }
            }

        });
        dialogConfig.show();
    }

	// Retira do item atual do pedido o valor da verba Flex-Credito e Flex-Debito utilizados
	private void removerVerba(ItemDoPedido it) {
		// Both adjustments apply, in order, to the same parameter record, which is saved once at
		// the end.
		if(usaverba != null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();
			// Caso tenha utilizado a verba Flex-Credito retira o saldo utilizado pelo pedido
			if(it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				// Example: balance 100.00, flex credit 1.50 per unit and 4 units give 94.00.
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais((vlsaldo - (it.getPedidoVlVerbaFlexCredito()*it.getPedidoItemQtd())))); //arredondar
			} 
			// Caso tenha utilizado a verba Flex-Debito devolve o saldo utilizado pelo pedido
			if(it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais((vlsaldo + (it.getPedidoVlVerbaFlexDebito()*it.getPedidoItemQtd())))); //arredondar
			}
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Adapter do LISTVIEW de produtos
	 */
	static class MyIndexerAdapter<T> extends ArrayAdapter<Produto> {

		/**
		 * Row layout, inflated into a new LinearLayout for each row that has no recycled view.
		 */
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Produto> objects) {
			
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Estoque estoque = null;
			LinearLayout rowView;
			// position indexes the list given to the constructor, which also gives the row count,
			// so a later swap of the static listaDeProdutos can't put the two out of step.
			Produto produto = getItem(position);
			// Each row runs its own queries for the color code, the principal product and the
			// stock every time it is drawn.
			final String codcor = negocioProduto.getCodcor(produto.getProdutoCodigo());
			Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");
			String codprodestoque = String.valueOf(produto.getProdutoCodigo());
			if (codprodprinc != null && codprodprinc != 0) {
				codprodestoque = String.valueOf(codprodprinc);
			}
			
			if(estoqueunificado != null && estoqueunificado.equals("S")) {
				// verifica se e "estoque unificado"
				estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
			}else {
				// Verifica se e venda manifesto, logo precisa verificar o estoque da embalagem por regiao
				if((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
					estoque = negocioProduto.retornaEstoqueTotalEmbRegiao(codprodestoque, pedido.getPedidoCodFilial());
				} else {
					estoque = negocioProduto.retornaEstoque(codprodestoque, pedido.getPedidoCodFilial());
				}
			}
			// The unified lookup gives null for a product with no stock row: it has no stock.
			if (estoque == null) {
				estoque = new Estoque();
			}
			// Recycled rows are reused as they are, and the fields below are rewritten for the new
			// product.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			
			LinearLayout layout = (LinearLayout) rowView.findViewById(R.linhadetalheproduto.lnid);
			TextView cdproduto = (TextView) rowView.findViewById(R.linhadetalheproduto.cdproduto);
			TextView descricao = (TextView) rowView.findViewById(R.linhadetalheproduto.desc);
			TextView cdfabric = (TextView) rowView.findViewById(R.linhadetalheproduto.cdfabric);
			TextView inf1 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf1);
			TextView inf2 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf2);
			TextView inf3 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf3);
			TextView inf4 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf4);
			TextView  inf5 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf5);
			TextView marca = (TextView) rowView.findViewById(R.linhadetalheproduto.infmarca);
			ImageView image = (ImageView) rowView.findViewById(R.linhadetalheproduto.imgvenda);

			try {
				cdproduto.setText(String.valueOf(produto.getProdutoCodigo()));
				cdfabric.setText("Cod.Fabrica: " + produto.getProdutoCodFab());
				descricao.setText(produto.getProdutoDescricao());
				
				inf1.setText("Emb.:" + produto.getProdutoEmbalagem());
				inf2.setText("Qt.Emb.:" + String.valueOf(produto.getProdutoQtUnitCX()));
				inf3.setText("Un.:" + produto.getProdutoUnidade());
				inf4.setText(produto.getProdutoCodBarra());
				
				Integer qtunitprod = 1;
				if(usaFatorMaster.equals("S")){
					qtunitprod = 1; //analisar talvez ter campo para informar a quantidade unitaria para usar para calcular o estoque atual
				}
				//retirar quantidade em aux da quantidade de estoque
				
				if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
					// Available stock is the stock minus qtaux, divided by qtunitprod and rounded
					// to casasDecimaisEstoque. Example: 50 in stock with 12 reserved shows 38.
					double estoqueatual = (estoque.getEstoqueQTD() - estoque.getQtaux());
					inf5.setText(Utils.converterDoubleDecimais(String.valueOf(Utils.arredondarCasas(String.valueOf(estoqueatual / qtunitprod), casasDecimaisEstoque)), casasDecimaisEstoque));
				}else{
					if(qtunitprod == null || qtunitprod ==0){
						qtunitprod = 1;
					}
					inf5.setText(Utils.converterDoubleDecimais(String.valueOf(Utils.arredondarCasas(String.valueOf(estoque.getEstoqueQTD() / qtunitprod), casasDecimaisEstoque)), casasDecimaisEstoque));
				}
				marca.setText(produto.getProdutoMarca());

				// marca o produto que já está no pedido
				if (listaDeProdutosNoPedido.contains(produto)) {
					image.setVisibility(View.VISIBLE);
				} else {
					image.setVisibility(View.GONE);
				}

				// Only the first matching color rule applies, in this order: unpriced, no stock,
				// offer, quantity discount, marked color, gray. The expiry check below runs
				// afterwards and overrides any of them.
				PrecoOferta p = new PrecoOferta();
				p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

				// produto sem preço, amarelo
				if (listaSemPreco.contains(produto)) { 
					descricao.setTextColor(Color.parseColor("#FFFF00"));
				// produto sem estoque, em vermelho
				} else if (estoque.getEstoqueQTD() <= 0) {
					descricao.setTextColor(Color.parseColor("#FF0000"));
				} else if (listaPrecoOfertas.contains(p)) { 
					// produto com oferta, em verde
					descricao.setTextColor(Color.parseColor("#32CD32"));
				} else if (listprodutosdescontqtde.contains(produto)) { 
					// produto com desconto por quantidade, em laranja
					descricao.setTextColor(Color.parseColor("#F4A460"));
				} else if("#1E90FF".equals(codcor)) { 
					// produto com cor azul definida tem a descrição
					// mostrada em azul
					descricao.setTextColor(Color.parseColor(codcor));
				} else { 
					// demais produtos, cor cinza
					descricao.setTextColor(Color.GRAY);
				}
				
				// produto vencido ou dentro dos dias de bloqueio antes da validade, em roxo
				if(produto.getProdutoValidade() != null && !produto.getProdutoValidade().equals("") && !produto.getProdutoValidade().equals("null")) {
	    			// An unparseable date throws into the catch, which keeps the texts already set
	    			// and returns the row.
	    			Date validade = formatValidade.parse(produto.getProdutoValidade());
	    			Date hj = formatValidade.parse(formatValidade.format(new Date()));
	    			if(produto.getProdutoDiasBloqProd() > 0) {
	    				int dias = Integer.parseInt(String.valueOf(produto.getProdutoDiasBloqProd()));
	    				
	    				Calendar dt = Calendar.getInstance();
	    				dt.setTime(validade);
	    				dt.add(Calendar.DAY_OF_MONTH, -dias);
	    				
	    				if(hj.after(dt.getTime()) || hj.equals(dt.getTime())){
	    					descricao.setTextColor(Color.parseColor("#FF00FF"));
	    				}
	    			} else {
	    				if(hj.after(validade) || hj.equals(validade)){
	    					descricao.setTextColor(Color.parseColor("#FF00FF"));
	    				}
	    			}
	        	}
			} catch (Exception e) {
			}
			return rowView;
		}

		/**
		 * Retorna o preco da tabela do produto dependendo do plano de pagamento
		 * 
		 * @param preco
		 * @return retorna o preco da tabela do produto
		 */
		private double retornaPrecoTabela(Preco preco) {
			double precoPreco = 0.0;
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			// Plans 0 and 1 both use the first price; any number outside 0 to 7 gives 0.0.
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

		private double retornaPrecoEmbTabela(EmbalagemRegiao preco) {
			double precoPreco = 0.0;
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			// The same plan-to-price mapping, for regional packaging prices.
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
		
		private double retornaPrecoETabela(Embalagem preco) {
			double precoPreco = 0.0;
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			// The same plan-to-price mapping, for packaging prices.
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
	}

	/**
	 * Item row adapter. As an inner class it can call calcularImpostos and read instance settings
	 * such as usaTroca, apresentaST and parametroFilial.
	 */
	class MyIndexerAdapterItens<T> extends ArrayAdapter<ItemDoPedido>
   {
       int textViewResourceId;
       

       public MyIndexerAdapterItens(Context context, int textViewResourceId, List<ItemDoPedido> objects)
       {
           super(context, textViewResourceId, objects);
           this.textViewResourceId = textViewResourceId;
       }
       
     @Override
     public View getView(int position, View convertView, ViewGroup parent) 
     {
           
           // Reads listaDeItens by position instead of calling getItem. carregarLista builds the
           // adapter over that same list, so the two match until the static field is reassigned.
           ItemDoPedido itemDoPedido = listaDeItens.get(position);             
           LinearLayout rowView;
            if (convertView == null) 
           {
                rowView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
            	LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
            	vi.inflate(textViewResourceId, rowView, true);
            }
            else 
            {
                rowView = (LinearLayout)convertView;
            }	
           
            TextView tvcod = (TextView)rowView.findViewById(R.linhadetalheitens.cdproduto);
            TextView tvinf1 = (TextView)rowView.findViewById(R.linhadetalheitens.inf1);
            TextView tvinf2 = (TextView)rowView.findViewById(R.linhadetalheitens.inf2);
            TextView tvinf3 = (TextView)rowView.findViewById(R.linhadetalheitens.inf3);
            TextView tvinf4 = (TextView)rowView.findViewById(R.linhadetalheitens.inf4);
            TextView vlst = (TextView)rowView.findViewById(R.linhadetalheitens.vlst);
            TextView totalst = (TextView)rowView.findViewById(R.linhadetalheitens.totalst);
           
            TextView codfabric = (TextView)rowView.findViewById(R.linhadetalheitens.cdfabric);
            TextView usaFatorMaster = (TextView)rowView.findViewById(R.linhadetalheitens.usaFatorMaster);
            TextView tvinftroca = (TextView)rowView.findViewById(R.linhadetalheitens.inftroca);
            TextView txtTroca = (TextView)rowView.findViewById(R.linhadetalheitens.txtTroca);
            TextView tvinftrocaqtdvenc = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdvenc);
            TextView tvinftrocaqtdmof = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdmof);
            TextView tvinftrocaqtdava = (TextView)rowView.findViewById(R.linhadetalheitens.inftrocaqtdavaria);
            /* Verifica visibilidade da trocas ------------------------------------------*/

            if(usaprodavaria != null && usaprodavaria.equals("S"))
            {
            	tvinftrocaqtdava.setVisibility(TextView.VISIBLE);	
            }
            else
            {
            	tvinftrocaqtdava.setVisibility(TextView.GONE);
            }
            /* Fim da visibilidade de trocas -------------------------------------------*/
			
			tvcod.setText(String.valueOf(itemDoPedido.getPedidoItemProduto())+" - "+itemDoPedido.getPedidoItemProdutoDescricao());
			
			// When the three exchange quantities add up to more than zero, the row shows the
			// exchanged product and each quantity. Example: 1 + 0 + 2 gives 3, so the exchange
			// block shows.
			if(usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S"))
			{
				//Valida os campos que são trocas
				Double qtTroca = itemDoPedido.getPedidoItemQtMofados() + itemDoPedido.getPedidoItemQtVencidos() + itemDoPedido.getPedidoItemQtAvarias();
				
				if(qtTroca > 0)
				{
					tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());
					tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
					Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
					tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
					codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
		            tvinftroca.setText(String.valueOf(itemDoPedido.getPedidoItemProdutoTroca())+" - "+itemDoPedido.getPedidoItemProdutoTrocaDescricao());
		            tvinftrocaqtdvenc.setText("Qt Vencidos: "+itemDoPedido.getPedidoItemQtVencidos());
		            tvinftrocaqtdmof.setText("Qt Mofados: "+itemDoPedido.getPedidoItemQtMofados());
		            tvinftrocaqtdava.setText("Qt Avaria: "+itemDoPedido.getPedidoItemQtAvarias());
					txtTroca.setVisibility(TextView.VISIBLE);	
				}
				else
				{
					Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
					tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
					tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());			  
					tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
					codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
					
					txtTroca.setVisibility(TextView.GONE);	
					tvinftrocaqtdmof.setText("");
		            tvinftrocaqtdvenc.setText("");
				}					
			
			}
			else if(usaTroca == null || usaTroca.equals("null")|| usaTroca.equals("") || usaTroca.equals("N"))
			{
				Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
				tvinf3.setText("Total : "+String.valueOf(Utils.converterDoubleDoisDecimais(total)));
				tvinf1.setText("Qtd.: "+itemDoPedido.getPedidoItemQtd());			  
				tvinf4.setText("P.Unit.: "+Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemPTabela()));
				codfabric.setText("Cod. Fab.: "+negocioProduto.retornaCodFabric(Long.valueOf(itemDoPedido.getPedidoItemProduto())));
				
				txtTroca.setVisibility(TextView.GONE);	
			}				
				
			// The item's fator master flag becomes the packaging label: "N" shows UN and "S" shows
			// CX. Other values leave the text unchanged.
			if(itemDoPedido.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N"))
			{
				usaFatorMaster.setText("Emb.: UN");
			}
			else if(itemDoPedido.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S"))	
			{
				usaFatorMaster.setText("Emb.: CX");
			}
			
		    String tipo;
			// The sign of PerCom picks the label and the absolute value is shown, so -5 reads as
			// an increase of 5 %.
			if(itemDoPedido.getPedidoItemPerCom() > 0)
			{
				tipo = "Desc.: ";
			}
			else if (itemDoPedido.getPedidoItemPerCom() < 0)
			{
				tipo = "Acresc.: ";
			}
			else
			{
				tipo = "Desc/Acresc.: ";
			}
			
			tvinf2.setText(tipo + Math.abs(itemDoPedido.getPedidoItemPerCom()) + " %");
			
			if(apresentaST != null && apresentaST.equals("S"))
			{
				if(tpcalcST != null && tpcalcST.equals("2"))
				{					
					vlst.setVisibility(TextView.VISIBLE);
					totalst.setVisibility(TextView.VISIBLE);
					// The leading zero is removed, as elsewhere, before the price lookup.
					String filial = pedido.getPedidoCodFilial();
					
					// Remove o zero inicial do codigo da filial
					if (filial.startsWith("0") && filial.length() > 1)
					{
						filial = filial.substring(1);
					}
					
					Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
							   String.valueOf(itemDoPedido.getPedidoItemProduto()),
							   filial);
					
					// The tax rule comes from the price record's code.
					Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
					
					String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
					
					Boolean continua = true;
					
					// For type "F" with the AplicaStPF flag "N", no ST is computed and the ST
					// texts are not written.
					if(tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N"))
					{
					  		continua = false;
					}
					
					if(continua)
					{
				        // ST uses the table price and quantity, and the total with ST adds it to
				        // quantity times table price.
				        Double st = calcularImpostos(preco, itemDoPedido.getPedidoItemPTabela(), itemDoPedido.getPedidoItemQtd(), tributacao, tipofj, itemDoPedido, filial);
		
				        vlst.setText("Vl.ST: "+Utils.converterDoubleDoisDecimais2(String.valueOf(st)));
				        
						Double total = itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela();
						
						totalst.setText("Total com ST.: "+Utils.converterDoubleDoisDecimais2(String.valueOf(total + st)));
					}
			
				}
				else
				{
					vlst.setVisibility(TextView.GONE);
					totalst.setVisibility(TextView.GONE);
				}
			}
			else
			{
				vlst.setVisibility(TextView.GONE);
				totalst.setVisibility(TextView.GONE);
			}
			
          return rowView;
   }       
   
   }
	
	/**
	 * Keeps recognition running. After each final or partial result it starts listening again with
	 * the same intent, and after an error it restarts unless the activity has paused.
	 */
	class MyRecognitionListener implements RecognitionListener
	{

		@Override
		public void onBeginningOfSpeech() {
			Log.d("Speech", "onBeginningOfSpeech");
			
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			Log.d("Speech", "onBufferReceived");
		}

		@Override
		public void onEndOfSpeech() {
			Log.d("Speech", "onEndOfSpeech");
		}

		@Override
		public void onError(int error) {
			Log.d("Speech", "onError");
			try
			{
				if (!pause)
			         sr.startListening(sintent);
				}catch (Exception e){}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			Log.d("Speech", "onEvent");
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			try{
			Log.d("Speech", "onPartialResults");
	        ArrayList<String> strlist = partialResults
	                .getStringArrayList("results_recognition");
	        List<Produto> listaProdutofvs = new ArrayList<Produto>();
	        
	        if (!strlist.contains("todos"))
	        {
	        	for(Produto p : listaDeProdutos)
	        	{
	        		for (String str: strlist)
	        		{
	        			if (p.getProdutoDescricao().toLowerCase().contains(str))
	        	        {
	        	        	listaProdutofvs.add(p);
	        	        }
	        		}
	        	}
	        	
	        	// When no phrase matches, the list stays unchanged and no message is shown.
	        	if (listaProdutofvs.size() > 0)
	        	{
	        		listaDeProdutos = listaProdutofvs;
		        	carregarLista(0);
		        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        	}
	        }
	        else
	        {
        		listaDeProdutos = listaTodosOsProdutos;
	        	carregarLista(0);
	        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        }
	        
	        // Listening restarts even when nothing matched.
	        sr.startListening(sintent);
			}catch(Exception e){}
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			Log.d("Speech", "onReadyForSpeech");
		}

		@Override
		public void onResults(Bundle results) {
			try{
			Log.d("Speech", "onPartialResults");
	        // The same filtering as for partial results, applied to the final phrases.
	        ArrayList<String> strlist = results
	                .getStringArrayList("results_recognition");
	        List<Produto> listaProdutofvs = new ArrayList<Produto>();
	        
	        if (!strlist.contains("todos"))
	        {
	        	for(Produto p : listaDeProdutos)
	        	{
	        		for (String str: strlist)
	        		{
	        			if (p.getProdutoDescricao().toLowerCase().contains(str))
	        	        {
	        	        	listaProdutofvs.add(p);
	        	        }
	        		}
	        	}
	        	
	        	if (listaProdutofvs.size() > 0)
	        	{
	        		listaDeProdutos = listaProdutofvs;
		        	carregarLista(0);
		        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        	}
	        }
	        else
	        {
        		listaDeProdutos = listaTodosOsProdutos;
	        	carregarLista(0);
	        	Utils.showToast(ProdutosActivity.this, "Filtrado por voz");
	        }
	        
	        sr.startListening(sintent);
			}catch(Exception e){}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			Log.d("Speech", "onRmsChanged");
		}
		
	}

}
