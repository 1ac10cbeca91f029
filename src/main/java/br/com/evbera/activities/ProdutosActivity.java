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

/**
 * Product picker for an order. One tab lists the catalog and the other lists items already in the
 * order. Each tab icon is a generated bitmap showing the count.
 */
@SuppressWarnings("deprecation")
public class ProdutosActivity extends TabActivity {

	/**
	 * Identifiers for the options menu entries.
	 */
	private static final int ITENS = 1;
	private static final int COMANDO_VOZ = 2;
	private static final int DESATIVAR_VOZ = 3;
	private static final int FILTROAVANCADO = 4;
	private static final int LEGENDA = 5;
	private static final int FILTROBARRA = 6;

	static TextView tv1, tv2;

	Intent sintent;
	SpeechRecognizer sr;
	MyRecognitionListener listener;
	boolean cmdVoz = false;
	private static Context context;

	private Produto produto;
	public static String qlqpartecampo;
	private static Pedido pedido;
	private static MyIndexerAdapter<Produto> adapterProduto;
	private MyIndexerAdapterItens<ItemDoPedido> adapterItens;
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	public static SimpleDateFormat formatValidade;

	private NegocioCliente negocioCliente;

	public static ListView lvProdutos;
	public ListView lvItens;
	private static Integer casasDecimaisEstoque;
	private static String embalagem;
	private static String estoqueunificado;
	private static String usaFatorMaster = "";

	public static String isVendaManifesto = "";
	public static String permiteVenderSemEstoque = "";

	/**
	 * These lists are static and shared by every instance of this activity, so their contents
	 * survive between openings.
	 */
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
	private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
	private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
	private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();

	private static NegocioProduto negocioProduto;
	private static NegocioPedido negocioPedido;
	private static NegocioEstoque negocioEstoque;
	
	private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();
	private static List<Produto> listprodutosvencidos = new ArrayList<Produto>();

	private static List<Produto> listaOferta = new ArrayList<Produto>();
	private static List<Produto> listaNovos = new ArrayList<Produto>();
	private static List<Produto> listaSemEst = new ArrayList<Produto>();
	private static List<Produto> listaSemPreco = new ArrayList<Produto>();

	public static ActionBar actionBar;
	public static Filtro f;
	public static String textoaction;
	private static TabHost tabHost;
	static DialogBarra dialogBarra;
	private String gerarsaldoflexvenda;
	private String usadescmisto2;
	private Bundle bundle;

	private String usaprodavaria;
	private String bloquearProdVencido;
	private String usaverba;
	private Double peracresflex;
	int pos = 0;
	boolean pause = false;

	private String apresentaST;
	private String tpcalcST;
	private Filiais parametroFilial;
	private String usaSaldoFlexCredFat;

	private String codFilialFiltro = "";
	String usaTroca = "";

	private ProgressDialog dialog;
	private ProgressDialog progressDialog;

	DialogItensBarra di;
	DialogMetaProduto diMeta;
	DialogItens dialogItens;
	FiltroAvancadoProduto filtroAvancadoProduto;
	String[] menuItens;
	Action searAction;
	Action searActionc;
	
	/**
	 * Reloads the order items, drops any filter by restoring the full product list, then redraws
	 * both tab badges. The product badge shows listaDeProdutos.size(), so it must be set after the
	 * list is restored.
	 */
	private Runnable resume = new Runnable() {
		public void run() {
			listaDeItens = negocioPedido.retornaItensDoPedido(pedido);
			listaDeProdutos = listaTodosOsProdutos;
			carregarLista(pos);

			// Each badge is a TextView drawn by hand into a 180x100 bitmap, which becomes the tab
			// icon. For 12 products the icon reads "(12)". Tablets use 34sp text; other devices
			// use 20sp.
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
			
			testB = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
	        Canvas c = new Canvas(testB);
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
			
			testC = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
	        Canvas c2 = new Canvas(testC);
	        tv2.layout(0, 0, 180, 100);
	        tv2.draw(c2);
	        
	       
	        // Child 0 is "Produtos" and child 1 is "Itens do Pedido" because of the addTab order
	        // in onCreate. Reordering the tabs would swap the badges.
	        ImageView ivProdutos= (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
	        ivProdutos.setImageBitmap(testB);

	        ImageView ivItens = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
	        ivItens.setImageBitmap(testC);
			
		}
	};

	private Runnable filtro = new Runnable() {

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void run() {
			actionBar.editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						Class c = Produto.class;
						List<Produto> listaProduto = null, listfiltro = null;
						// The active Filtro is read from the search field's tag on every
						// keystroke.
						Filtro filtro = (Filtro) ActionBar.editText.getTag();
						// If Produto has no method with the filter's name, this throws, the catch
						// below swallows it, and the list stays unchanged.
						c.getMethod(filtro.getMetodo(), null);
						listaProduto = listaTodosOsProdutos;
						listfiltro = new ArrayList<Produto>();

						if (!(String.valueOf(s) == null || String.valueOf(s)
								.equals(""))) {
							// Non-empty text queries the database by the client's region and the
							// order's branch. A lone "%" is not sent as a query.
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

						// An empty result while typing leaves the current list on screen. It is
						// replaced only when deleting, and then by the full list.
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
	private String textomsg;

	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(ProdutosActivity.this, textomsg, Toast.LENGTH_LONG).show();
		}
	};

	private MetaProd metaProd;
	private NegocioMetaProd negocioMetaProd;
	private Menu menuPrinc;
	boolean pedidobonific;
	boolean isPedidoEdicao = false;

	// Imagem carrinho e aimgem lista

	static Bitmap testB,testC;

	private String pesquisaDinamicaProd = "";
	
	private TextWatcher textWatcherEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// This must run before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		tabHost = getTabHost();
		isPedidoEdicao = false;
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

		// Devices reported as type "p" are locked to portrait.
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
		// The intent must carry a "bundle" extra holding "parametro" and "pedido". Without it,
		// startup throws here.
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
		
		// ST is shown only when the pricing mode is "N". Any other mode forces apresentaST to "N".
		if (!negocioParametro.getPrecificacao().equals("N")) {
			apresentaST = "N";
		}

		if (apresentaST != null && apresentaST.equals("S")) {

			parametroFilial = negocioParametro
					.retornarParametroFilial(pedido.getPedidoCodFilial());

			tpcalcST = parametroFilial.getFiliaisTpcalcst();

			// If the branch has no ST calculation type (null, empty, or the text "null"), the
			// general parameter is used.
			if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
				tpcalcST = negocioParametro.retornarTPCalcST();
			}
		}

		try {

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
			// This runs when the loader thread dismisses the dialog in its finally block, or when
			// the user taps Cancel. In both cases the list is built from whatever was loaded, and
			// the "carregar" flag in CARREGARPRODUTOS is reset to false.
			dialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					try{
						Thread.interrupted();
						carregarLista(0);

										if (listaDeProdutos.size() == 0)
											Utils
													.showToast(
															getApplicationContext(),
															"Nenhum produto foi encontrado!");

										adapterProduto.notifyDataSetChanged();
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

			// Products are loaded off the UI thread while the progress dialog blocks input.
			// Looper.prepare lets code that needs a Looper run on this thread.
			new Thread() {

				public void run() {
					try {
						Looper.prepare();
						
						try {
							SharedPreferences sp = getSharedPreferences(
									"CARREGARPRODUTOS",
									Context.MODE_MULTI_PROCESS);

							sp.getBoolean("carregar", true);
						} catch (Exception ex) {
						}
						// The product lists are static, so they outlive this activity. They are
						// fetched again when empty or when the order's branch differs from the
						// branch of the last load.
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
								// This keeps the unfiltered list. The search watcher and the
								// resume runnable restore from it.
								listaTodosOsProdutos = listaDeProdutos;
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
								// The branch is recorded only after every list for it has loaded,
								// so a failed load is retried next time.
								codFilialFiltro = pedido.getPedidoCodFilial();
						}
						
						// With pricing mode "ER", offers are priced per packaging and region.
						// Otherwise the plain regional offer prices are used.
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
						// The dialog is always dismissed, even after an exception. That guarantees
						// onDismiss builds the list.
						dialog.dismiss();
					}
				}
			}.start();
		} catch (Exception e) {
			
			
			Toast.makeText(getApplicationContext(),
					"Falha na conex\u00e3o para atualiza\u00e7\u00e3o da vers\u00e3o", Toast.LENGTH_LONG)
					.show();
			Log.e("WebService", e.toString());
		}

		// setPositionList is static and builds its views from this context, so it must be set
		// before any filter callback runs.
		context = getApplicationContext();
		actionBar = (ActionBar) findViewById(R.produto.actionbar);
		actionBar.setHomeAction(new IntentAction(this,
				createIntent(this), R.drawable.ic_menu_home), true);
		actionBar.setTitle("Produtos");
		actionBar.addAction(null, 1);

		filtros();

	}

	/**
	 * The search key is not passed to super, so it never starts the system search.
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
	 * Replaces the displayed product list, rebuilds the adapter, and redraws both tab badges. It
	 * depends on the static lvProdutos, context and tabHost set up by an earlier onCreate, and it
	 * touches views, so it belongs on the UI thread.
	 */
	public static void setPositionList(int pos, List<Produto> list) {

		// Only the displayed list changes here. listaTodosOsProdutos keeps the unfiltered set.
		listaDeProdutos = list;
		lvProdutos.setSelection(pos);
		adapterProduto = new MyIndexerAdapter<Produto>(context,
				R.layout.linhadetalheproduto, listaDeProdutos);
		lvProdutos.setAdapter(adapterProduto);
		lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvProdutos.setCacheColorHint(0);
		lvProdutos.setFastScrollEnabled(true);
		lvProdutos.setScrollingCacheEnabled(false);
		adapterProduto.notifyDataSetChanged();
		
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
		
		testB = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(testB);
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
		
		testC = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
        Canvas c2 = new Canvas(testC);
        tv2.layout(0, 0, 180, 100);
        tv2.draw(c2);
        
       
        ImageView ivProdutos= (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
        ivProdutos.setImageBitmap(testB);

        ImageView ivItens = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
        ivItens.setImageBitmap(testC);
        
	}
	

	public void onBackPressed() {
		super.onBackPressed();

	}

}
