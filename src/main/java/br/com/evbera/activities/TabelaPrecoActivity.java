/*
 * Shows the product price list of one branch to a salesperson, with stock and colour cues on each
 * row, and lets the user narrow it with a quick search or an advanced filter dialog. onCreate
 * reads the parameters, fills the branch spinner and starts a worker thread. That thread loads the
 * products, offer prices and quantity-discount products, then dismisses a progress dialog whose
 * listener calls carregarLista on the main thread to rebind the ListView. Static lists carry the
 * data. listaTodosOsProdutos holds the branch's full list, and most filters read it and write
 * their result into listaDeProdutos. The adapter shows listaDeProdutos and item taps index into
 * it. Tapping a row opens DialogPrecos with the product's offer price when one is found.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.DialogLegenda;
import br.com.evbera.utilidades.DialogPrecos;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.IntentAction;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static fields let the static setPositionList and the static adapter class reach the lists, the
 * services and the branch without an activity reference. Being static, they belong to the class
 * rather than to one instance, so a new instance starts from whatever values the previous one
 * left. They stay that way until onCreate and onResume reload them.
 */
public class TabelaPrecoActivity extends Activity {

    /**
     * Parameter read in onCreate. When it equals "S", the rows and the no-stock filter take stock
     * from NegocioEstoque's unified lookup instead of the per-branch lookup.
     */
    private static String estoqueunificado;
    /**
     * Application context, assigned at the end of onCreate. setPositionList builds its adapter
     * with it, so setPositionList must not run before onCreate has finished.
     */
    private static Context context;
    private static NegocioProduto negocioProduto;
    private static NegocioEstoque negocioEstoque;
    /**
     * Branch code passed to the product, discount and stock lookups. onCreate sets it to "1" once
     * the branches load, and the spinner listener then replaces it with the chosen branch minus
     * one leading zero.
     */
    private static String filial;
    /**
     * Option-menu item id for the advanced filter; onCreateOptionsMenu adds it and
     * onOptionsItemSelected switches on it.
     */
    private static final int FILTROAVANCADO = 4;

    /**
     * Option-menu item id for the product legend dialog.
     */
    private static final int LEGENDA = 5;
    /**
     * Pricing mode from NegocioParametro.getPrecificacao. "ER" switches offer loading to the
     * per-region packaging query and, together with manifest sales, selects the per-region row
     * stock lookup. "N" keeps the packaging lines in each row, and any other value shows
     * department and section there instead.
     */
    private static String embalagem;
    /**
     * Public and static so the static setPositionList can rebind it. carregarLista assigns it, so
     * it stays null until carregarLista first runs.
     */
    public static ListView lvProdutos;

    /**
     * Active quick-search field, also stored in the search box's tag. It is created once with the
     * description getter as the default, and it is static, so a field chosen earlier survives
     * reloads and new instances.
     */
    public static Filtro filtro;
    private NegocioPedido negocioPedido;
    private Clientefv cliente;
    /**
     * Products currently on screen. The adapter is built over this list and item taps index into
     * it. After each reassignment, a rebind through carregarLista or setPositionList has to
     * follow, or taps would pick rows from a different list than the one drawn.
     */
    private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
    private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
    /**
     * Full product list of the selected branch. The quick search and most filter buttons read it,
     * and assigning it back to listaDeProdutos shows everything again.
     */
    private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
    private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
    /**
     * Offer prices for the client's region and branch. Lookups use a PrecoOferta probe with only
     * codprod set, so whether a product counts as in offer depends on how PrecoOferta's equals
     * compares.
     */
    private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
    private Menu menuPrinc;
    /**
     * Products with a quantity discount for the client's region and branch. It colours rows orange
     * and is the result of the quantity-discount filter button.
     */
    private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();

    /**
     * Results of the advanced filter buttons. Each is rebuilt on its button's worker thread,
     * assigned to listaDeProdutos only when non-empty, and checked by the dismiss listener to
     * decide whether to show the "none found" toast.
     */
    private static List<Produto> listaOferta = new ArrayList<Produto>();
    private static List<Produto> listaNovos = new ArrayList<Produto>();
    private static List<Produto> listaVencidos = new ArrayList<Produto>();
    private static List<Produto> listaSemEst = new ArrayList<Produto>();
    private static List<Produto> listaSemPreco = new ArrayList<Produto>();

    /**
     * Current adapter. It is replaced on every rebind, so notifyDataSetChanged calls made through
     * this field reach the adapter now in use.
     */
    private static MyIndexerAdapter<Produto> adapterProduto;
    private Thread threadprodutos;
    /**
     * Row to scroll to when the screen resumes. onActivityResult sets it for request code 0 from
     * the position of the last tapped product.
     */
    int pos = 0;
    ActionBar actionBar;
    FiltroAvancadoProduto filtroAvancadoProduto;
    private Produto produto;
    PrecoOferta precoOferta;
    Action searAction;
    Action searActionc;
    /**
     * Kept so carregarLista can remove the previous watcher before adding a new one.
     * ActionBar.editText is static, so without the removal each reload would stack another
     * filtering watcher on the same field.
     */
    private TextWatcher filtroBarraWatcher;
    /**
     * Progress dialog shared by the loading tasks. Each button handler replaces it with a new one,
     * and the worker's finally block dismisses whatever this field holds at that moment.
     */
    private ProgressDialog dialog;
    private ProgressDialog progressDialog;
    private DialogPrecos dialogPrecos;
    private NegocioParametro negocioParametro;

    List<Filiais> listaFiliais;

    private Spinner spfilial;

    Filiais f;
    /**
     * Manifest-sales flag from the parameters. It is passed to the product query, and when it is
     * "S" with pricing "ER" the rows read the total per-region stock.
     */
    static String isVendaManifesto = "";

    /**
     * Pattern day/month/year. It parses product expiry strings and is used to strip the time of
     * day from today's date in the expired-products filter.
     */
    public static SimpleDateFormat formatValidade;


    /**
     * Labels of the context menu. Item ids are indexes into this array, so onContextItemSelected
     * turns an id back into its label by reading the array.
     */
    String[] menuItens;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.produtos2);


        // Locks the screen to portrait when Utils reports device type "p"; other device types keep
        // the default orientation.
        if (Utils.getDeviceType(getApplicationContext()).equalsIgnoreCase("p")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        negocioProduto = new NegocioProduto(getApplicationContext());
        negocioParametro = new NegocioParametro(getApplicationContext());
        negocioPedido = new NegocioPedido(getApplicationContext());
        negocioEstoque = new NegocioEstoque(getApplicationContext());
        // The three parameters are read once per creation: pricing mode, unified-stock flag and
        // manifest-sales flag. They then steer the queries and the row display until the next
        // onCreate.
        embalagem = negocioParametro.getPrecificacao();
        estoqueunificado = negocioParametro.retornarEstoqueUnificado();
        isVendaManifesto = negocioParametro.getIsVendaManifesto();


        spfilial = (Spinner) findViewById(R.id.spfilialtab2);
        formatValidade = new SimpleDateFormat("dd/MM/yyyy");

        // filial is set to "1" only after the branches load. If retornaTodasFiliais throws, the
        // catch swallows it, the spinner gets no adapter and filial keeps its previous static
        // value.
        try {
            listaFiliais = negocioParametro.retornaTodasFiliais();
            // Default branch used by the loading thread below until the spinner reports a
            // selection.
            filial = "1";
            ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(
                    this, android.R.layout.simple_spinner_item, listaFiliais);
            adapterFiliais
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spfilial.setAdapter(adapterFiliais);
        } catch (Exception e1) {

        }

        // On a branch choice, this listener reloads on the main thread the branch's products, its
        // quantity-discount list and its offers, rebinding the list in between.
        spfilial.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                f = (Filiais) spfilial.getSelectedItem();
                filial = f.getFiliaisCodigo();


                // Drops one leading zero so the code matches the unpadded form used in the
                // lookups. For example "03" becomes "3", "010" becomes "10" and "001" becomes
                // "01". "0" is kept because of the length check.
                if (filial.startsWith("0") && filial.length() > 1) {
                    filial = filial.substring(1);
                }

                listaDeProdutos = negocioProduto.retornaTodosProdutos(filial,
                        isVendaManifesto);
                // Both names now point at the same list object, so the display starts as the
                // branch's full list.
                listaTodosOsProdutos = listaDeProdutos;
                // Reads cliente, which is assigned further down in onCreate from the intent. This
                // listener therefore depends on being called after that assignment.
                listprodutosdescontqtde = negocioProduto
                        .retornaProdutosDescQtde(
                                String.valueOf(cliente.getClienteNumRegiao()),
                                filial);

                // Rebinds the ListView to the new branch's products and resets the search box and
                // the action-bar actions.
                carregarLista(0);


                // Pricing "ER" loads offers by packaging and region with the client's region; any
                // other mode uses the plain offer query with the same region. Both branches pass
                // the spinner entry's code as stored rather than the trimmed filial.
                if (embalagem.equals("ER")) {
                    listaPrecoOfertas = negocioProduto
                            .retornaPrecosOfertaEmbalagemRegiao(
                                    embalagem.equals("ER") ? cliente
                                            .getClienteNumRegiao() : 1,
                                    f.getFiliaisCodigo());
                } else {
                    listaPrecoOfertas = negocioProduto.retornaPrecosOferta(
                            cliente.getClienteNumRegiao(),
                            f.getFiliaisCodigo());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // The client arrives as a Parcelable extra named "cliente". Its region keys the offer and
        // discount queries, both in the worker below and in the spinner listener.
        cliente = getIntent().getParcelableExtra("cliente");

        actionBar = (ActionBar) findViewById(R.produto.actionbar);

        // createIntent returns null, so the home action is built with a null intent.
        actionBar.setHomeAction(
                new IntentAction(this, createIntent(this)),
                false);
        actionBar.setTitle("Produtos");

        actionBar.addAction(null, 1);

        try {
            // Blocks the screen while the worker loads. Because it is not cancelable, the back key
            // does not close it; the Cancelar button and the worker's finally block do.
            dialog = new ProgressDialog(this);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            // Cancelar only dismisses the dialog, and the worker keeps running. The dismiss
            // listener then rebinds with whatever listaDeProdutos holds at that moment.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface myDialog,
                                            int whichButton) {
                            myDialog.dismiss();

                        }
                    });

            dialog.setTitle("Aguarde...");
            dialog.setMessage("Carregando produtos");
            dialog.setIcon(android.R.drawable.ic_menu_share);

            // The UI is rebuilt here rather than in the worker. The worker only fills the static
            // lists and dismisses the dialog. This listener runs on the main thread, where the
            // dialog and its listener handler were created, and it rebinds the ListView through
            // carregarLista.
            dialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    try {
                        // Thread.interrupted reads and clears the interrupted flag of the thread
                        // running this listener; it does not affect the worker.
                        Thread.interrupted();
                        carregarLista(0);
                        // Checked after the rebind, so a branch with no products shows an empty
                        // list together with the toast.
                        if (listaDeProdutos.size() == 0) {
                            Utils.showToast(getApplicationContext(),
                                    "Nenhum produto foi encontrado!");
                        }

                        // Any exception during the rebind is swallowed, and the screen stays as
                        // far as carregarLista got.
                        adapterProduto.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }

            });

            dialog.show();
            // Loads off the main thread. The results reach the screen only through the dismiss in
            // the finally block, which triggers the listener above.
            Thread threadIni = new Thread() {
                @Override
                public void run() {
                    try {

                        // Gives this worker thread a Looper. Android needs one on a thread that
                        // creates a Handler, for example for a Toast made there. Looper.prepare
                        // throws if called twice on one thread, but each worker is a new thread.
                        Looper.prepare();
                        listaDeProdutos = negocioProduto.retornaTodosProdutos(
                                filial, isVendaManifesto);
                        listaTodosOsProdutos = listaDeProdutos;


                        // Same offer choice as in the spinner listener, but keyed on filial
                        // instead of the spinner entry's code.
                        if (embalagem.equals("ER")) {
                            listaPrecoOfertas = negocioProduto
                                    .retornaPrecosOfertaEmbalagemRegiao(
                                            embalagem.equals("ER") ? cliente
                                                    .getClienteNumRegiao() : 1,
                                            filial);
                        } else {
                            listaPrecoOfertas = negocioProduto
                                    .retornaPrecosOferta(
                                            cliente.getClienteNumRegiao(),
                                            filial);
                        }

                        listprodutosdescontqtde = negocioProduto
                                .retornaProdutosDescQtde(
                                        String.valueOf(cliente
                                                .getClienteNumRegiao()),
                                        filial);

                    } catch (Exception e) {
                        // The return still runs the finally block. If, say, the products loaded
                        // but the offer query threw, the dialog closes and the products show
                        // without offer colours or quantity-discount data.
                        return;
                    } finally {
                        // Dismissing from this worker hands control back to the main thread. When
                        // Dialog.dismiss is called from another thread, it posts the dismissal to
                        // the dialog's own thread, and the dismiss listener follows there.
                        dialog.dismiss();
                    }
                }

            };
            threadIni.start();

        } catch (Exception e1) {
            Toast.makeText(getApplicationContext(),
                    "Falha na conexão para atualização da versão",
                    Toast.LENGTH_LONG).show();
            Log.e("WebService", e1.toString());
        }

        // Assigned after the worker has started. setPositionList needs it before the user first
        // types in the search box.
        context = getApplicationContext();

    }

    /**
     * Supplies the intent for the home action; it returns null.
     */
    public Intent createIntent(Context context) {
        return null;
    }

    /**
     * Shows listaProdiltrada by making it the current listaDeProdutos and binding a fresh adapter
     * over it, so taps index the same list the rows come from. The search watcher calls it. It
     * uses the static lvProdutos and context, so carregarLista and onCreate must both have run
     * before it.
     */
    public static void setPositionList(int postion, List<Produto> listaProdiltrada) {
        listaDeProdutos = listaProdiltrada;
        adapterProduto = new MyIndexerAdapter<Produto>(context,
                R.layout.linhadetalheproduto2, listaDeProdutos);
        lvProdutos.setFastScrollEnabled(true);
        lvProdutos.setAdapter(adapterProduto);
        lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A cache colour hint of 0 (transparent) keeps the list from drawing a solid background
        // behind rows while scrolling.
        lvProdutos.setCacheColorHint(0);
        lvProdutos.setFastScrollEnabled(true);
        lvProdutos.setScrollingCacheEnabled(false);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds everything tied to the current list: the search and filter actions in the action
     * bar, the search box and its watcher, and the ListView with its adapter, item click and
     * context menu. Callers set listaDeProdutos first and then call it, with postion as the row to
     * scroll to. It runs on the main thread, from onResume, from the spinner listener and from
     * each progress dialog's dismiss listener.
     */
    private void carregarLista(int postion) {

        // The old actions are removed first so reloading does not add duplicates. On the very
        // first call they are still null, and any exception from removing them is ignored.
        try {
            actionBar.removeAction(searAction);
            actionBar.removeAction(searActionc);
        } catch (Exception e1) {
        }

        // Recreated on each call so the search action receives the current listaTodosOsProdutos
        // object, which reloads replace.
        searAction = new SearchAction<Produto>(this, 5,
                android.R.drawable.ic_menu_search, listaTodosOsProdutos,
                new Produto());
        actionBar.addAction(searAction, 0);

        searActionc = new ConfirmAction(this, 3, R.drawable.filter);
        actionBar.addAction(searActionc, 0);

        // Created once. Later calls reuse the static filtro, so a field picked earlier stays
        // selected, and the hint below shows its label.
        if (filtro == null) {
            filtro = new Filtro("Descrição", "getProdutoDescricao");
        }

        ActionBar.editText.setFocusable(true);
        ActionBar.editText.findFocus();
        ActionBar.editText.requestFocus();
        ActionBar.editText.setText("");
        ActionBar.editText.setTag(filtro);
        ActionBar.editText.setHint(filtro.getTipoFiltro());
        // Removing before adding leaves one watcher from this code on the shared static field,
        // however many times carregarLista runs.
        if (filtroBarraWatcher != null) {
            ActionBar.editText.removeTextChangedListener(filtroBarraWatcher);
        }
        // Quick search over listaTodosOsProdutos on every text change. The field to match comes
        // from the Filtro in the box's tag and is read through reflection as a no-argument Produto
        // getter. A long field matches by leading digits. A String field matches by
        // case-insensitive prefix, or by substring when the text starts with "%".
        ActionBar.editText.addTextChangedListener(filtroBarraWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    @SuppressWarnings("rawtypes")
                    Class c = Produto.class;
                    // Read from the tag on each change, so the Filtro in the tag at the moment of
                    // typing decides which field is searched.
                    Filtro filtro = (Filtro) ActionBar.editText.getTag();
                    // getMethod throws when Produto has no public no-argument method with that
                    // name. The catch below prints the error and the list on screen stays as it
                    // is.
                    Method m = c.getMethod(filtro.getMetodo(), new Class<?>[]{});

                    List<Produto> listaProduto = listaTodosOsProdutos;

                    List<Produto> list2 = new ArrayList<Produto>();

                    // String.valueOf never returns null, so only the empty-text test matters here.
                    // When emptying the box removed characters (before > 0), the full list comes
                    // back. An empty change that removed nothing leaves list2 empty, and nothing
                    // is rebound.
                    if (String.valueOf(s) == null || String.valueOf(s).equals("")) {
                        if (before > 0) {
                            list2.addAll(listaProduto);
                        }
                    } else {

                        // getName gives "long" only for the primitive return type, so a getter
                        // returning Long matches neither branch and finds nothing. Example: typing
                        // "12" keeps codes 12, 120 and 1234 but not 312.
                        if (m.getReturnType().getName().equals("long")) {
                            for (Produto cliente : listaProduto) {
                                if (m.invoke(cliente).toString()
                                        .startsWith(String.valueOf(s))) {
                                    list2.add(cliente);
                                }
                            }
                        } else {
                            if (m.getReturnType().getName()
                                    .equals("java.lang.String")) {
                                for (Produto cliente : listaProduto) {

                                    // A leading "%" asks for a substring match. Every "%" is
                                    // stripped from the text before comparing, in both branches.
                                    // Example: "%ARROZ" keeps "PACOTE ARROZ 5KG", while "ARROZ"
                                    // keeps only descriptions that start with ARROZ.
                                    if (String.valueOf(s).startsWith("%")) {
                                        if (m.invoke(cliente)
                                                .toString()
                                                .toUpperCase()
                                                .contains(
                                                        String.valueOf(s)
                                                                .toUpperCase()
                                                                .replace("%", ""))) {
                                            list2.add(cliente);
                                        }
                                    } else {
                                        if (m.invoke(cliente)
                                                .toString()
                                                .toUpperCase()
                                                .startsWith(
                                                        String.valueOf(s)
                                                                .toUpperCase()
                                                                .replace("%", ""))) {
                                            list2.add(cliente);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // Matches are shown through setPositionList. With no match, the full list
                    // comes back only when characters were deleted. Typing that finds nothing
                    // leaves the rows already on screen: typing "X" when no description starts
                    // with X keeps the previous list.
                    if (list2.size() > 0) {
                        setPositionList(0, list2);
                    } else {
                        if (before > 0) {
                            list2.addAll(listaProduto);
                            setPositionList(0, list2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Looked up again on each call and stored in the static field that setPositionList also
        // uses.
        lvProdutos = (ListView) findViewById(R.id.listViewProdutosTab);
        lvProdutos.setFastScrollEnabled(true);
        // Built with the application context, as setPositionList does, over the current
        // listaDeProdutos.
        adapterProduto = new MyIndexerAdapter<Produto>(
                getApplicationContext(), R.layout.linhadetalheproduto2,
                listaDeProdutos);

        lvProdutos.setAdapter(adapterProduto);

        lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The clicked position indexes listaDeProdutos, which is why every rebind keeps that field
        // equal to the adapter's list.
        lvProdutos.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                produto = (Produto) listaDeProdutos.get(position);
                precoOferta = new PrecoOferta();
                // The probe carries only the product code. If listaPrecoOfertas holds an equal
                // entry, that stored offer replaces the probe; otherwise the bare probe goes to
                // DialogPrecos.
                precoOferta.setCodprod(Long.parseLong(String.valueOf(produto
                        .getProdutoCodigo())));

                if (listaPrecoOfertas.contains(precoOferta)) {
                    precoOferta = listaPrecoOfertas.get(listaPrecoOfertas
                            .indexOf(precoOferta));
                }

                dialogPrecos = new DialogPrecos(TabelaPrecoActivity.this,
                        produto, negocioProduto, cliente, embalagem, precoOferta);

                dialogPrecos.show();

            }
        });

        // Scrolls to postion. onResume passes pos; the other callers pass 0.
        lvProdutos.setSelection(postion);
        lvProdutos.setScrollbarFadingEnabled(false);
        lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvProdutos.setCacheColorHint(0);
        lvProdutos.setFastScrollEnabled(true);
        lvProdutos.setScrollingCacheEnabled(false);

        // The count is taken from listaDeProdutos at call time, so it reflects whatever filter is
        // in force.
        setTitle("Todos Produtos: " + listaDeProdutos.size());
        // A long press on the list opens the "Filtrar" menu that onCreateContextMenu builds.
        registerForContextMenu(lvProdutos);

    }

    /**
     * Builds the menu each time it opens. Item i gets id i and order i, so its id is also the
     * index of its label in menuItens.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Filtrar");
        menuItens = new String[]{"Todos", "Filtro Avançado"};

        for (int i = 0; i < menuItens.length; i++) {
            menu.add(Menu.NONE, i, i, menuItens[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int menuItemIndex = item.getItemId();
        String menuItemName = menuItens[menuItemIndex];
        if (menuItemName.equalsIgnoreCase("Todos")) {
            listaDeProdutos = listaTodosOsProdutos;
            carregarLista(0);
        } else {
            if (menuItemName.equalsIgnoreCase("Filtro Avançado")) {
                // A new dialog each time, so the handlers below belong to this instance only.
                filtroAvancadoProduto = new FiltroAvancadoProduto(this);
                filtroAvancadoProduto.show();

                // The no-price button is hidden right after the dialog appears.
                filtroAvancadoProduto.getBtnsempreco().setVisibility(
                        View.GONE);

                // All products: the worker only points listaDeProdutos back at the full list, and
                // the dismiss listener does the rebinding and the empty-list toast.
                filtroAvancadoProduto.getBtntodos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando todos os produtos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaDeProdutos.size() == 0) {
                                                Utils.showToast(
                                                        getApplicationContext(),
                                                        "Nenhum produto foi encontrado!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadprodutos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            // The filter dialog is closed from the worker, before
                                            // the displayed list is switched; the dismissal is
                                            // posted to the dialog's thread.
                                            filtroAvancadoProduto.dismiss();
                                            Looper.prepare();
                                            listaDeProdutos = listaTodosOsProdutos;

                                        } catch (Exception e) {
                                            return;
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }

                                };
                                threadprodutos.start();

                            }
                        });

                // Quantity discount: shows listprodutosdescontqtde when it has entries and
                // otherwise keeps the current rows. The dismiss listener tests the same list to
                // decide on the toast.
                filtroAvancadoProduto.getBtndescqtde().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos com desconto quantidade");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listprodutosdescontqtde.size() == 0) {
                                                Utils.showToast(
                                                        TabelaPrecoActivity.this,
                                                        "Não existem com desconto quantidade na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadDescQtde = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            filtroAvancadoProduto.dismiss();
                                            // Unlike the other buttons, this one reads the
                                            // preloaded discount list rather than scanning
                                            // listaTodosOsProdutos.
                                            if (listprodutosdescontqtde.size() > 0) {
                                                listaDeProdutos = listprodutosdescontqtde;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadDescQtde.start();

                            }
                        });

                // New products: those whose getCodcor value equals "#1E90FF", ignoring case. That
                // is the same value getView uses to paint a description in that colour.
                filtroAvancadoProduto.getBtnnovos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos novos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaNovos.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos novos na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadNovos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaNovos = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {
                                                // One getCodcor lookup per product, so the time
                                                // grows with the size of the branch's product list.
                                                String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());

                                                if (codcor != null && codcor.equalsIgnoreCase("#1E90FF")) {
                                                    listaNovos.add(p);
                                                }

                                            }

                                            // An empty result leaves listaDeProdutos as it was.
                                            // The dismiss listener then shows the "none" toast
                                            // over the unchanged rows, and the other single-list
                                            // buttons do the same.
                                            if (listaNovos.size() > 0) {
                                                listaDeProdutos = listaNovos;

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadNovos.start();

                            }
                        });

                // Expired products: a product is listed once today reaches its expiry date, or,
                // when it has blocking days, that many days before expiry.
                filtroAvancadoProduto.getBtnvencidos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos vencidos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaVencidos.size() == 0) {
                                                Utils.showToast(
                                                        TabelaPrecoActivity.this,
                                                        "Não existem produtos vencidos na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadNovos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaVencidos = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

                                                // Missing, blank or literal "null" expiry strings
                                                // are skipped.
                                                if (p.getProdutoValidade() != null
                                                        && !p.getProdutoValidade()
                                                        .equals("")
                                                        && !p.getProdutoValidade()
                                                        .equals("null")) {
                                                    // A string that does not parse as day/month/year
                                                    // throws and ends the loop. The catch prints the
                                                    // error, and listaDeProdutos is left unchanged
                                                    // because the size check is skipped.
                                                    Date validade = formatValidade
                                                            .parse(p.getProdutoValidade());
                                                    // Formatting today and parsing it back drops the
                                                    // time of day, so hj is midnight and the equals test
                                                    // below can match a date exactly.
                                                    Date hj = formatValidade.parse(formatValidade
                                                            .format(new Date()));

                                                    // Worked example: expiry 20/03 with 5 blocking days
                                                    // gives a limit of 15/03, so the product is listed
                                                    // from 15/03 onward. With 0 blocking days it is
                                                    // listed from 20/03 onward.
                                                    if (p.getProdutoDiasBloqProd() > 0) {

                                                        int dias = Integer
                                                                .parseInt(String
                                                                        .valueOf(p
                                                                                .getProdutoDiasBloqProd()));

                                                        Calendar dt = Calendar
                                                                .getInstance();
                                                        dt.setTime(validade);

                                                        dt.add(Calendar.DATE,
                                                                dias * (-1));

                                                        if (hj.after(dt
                                                                .getTime())
                                                                || hj.equals(dt
                                                                .getTime())) {

                                                            listaVencidos.add(p);
                                                        }
                                                    } else {
                                                        if (hj.after(validade) || hj.equals(validade)) {
                                                            listaVencidos.add(p);
                                                        }

                                                    }

                                                }

                                            }

                                            if (listaVencidos.size() > 0) {
                                                listaDeProdutos = listaVencidos;

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadNovos.start();

                            }
                        });

                // Offers: keeps products whose code matches an entry in listaPrecoOfertas, using
                // the same code probe as the row colouring and the item click.
                filtroAvancadoProduto.getBtnoferta().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos em oferta");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaOferta.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem preços de oferta nos dados atuais");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadoferta = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaOferta = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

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

                                    }
                                };

                                threadoferta.start();

                            }
                        });

                // No stock: for each product the stock code is resolved first, then unified or
                // per-branch stock is looked up. A quantity of zero or below counts, and a null
                // result leaves the product out.
                filtroAvancadoProduto.getBtnsemestoque().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos sem estoque");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaSemEst.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos sem estoque na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadSemEst = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaSemEst = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

                                                // With "N", a null or 0 answer means the product's
                                                // own code is used for the stock lookup; any other
                                                // answer replaces it.
                                                Long codprodprinc = negocioProduto.retornarCodProdPrinc(
                                                        p.getProdutoCodigo(), "N");
                                                String codprodestoque = String.valueOf(p.getProdutoCodigo());
                                                if (codprodprinc != null && codprodprinc != 0) {
                                                    codprodestoque = String.valueOf(codprodprinc);
                                                }

                                                Estoque estoque = null;

                                                if (estoqueunificado != null && estoqueunificado.equals("S")) {
                                                    estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
                                                } else {
                                                    estoque = negocioProduto.retornaEstoque(
                                                            codprodestoque, filial);
                                                }
                                                if (estoque != null && estoque.getEstoqueQTD() <= 0) {
                                                    listaSemEst.add(p);
                                                }


                                            }

                                            if (listaSemEst.size() > 0) {
                                                listaDeProdutos = listaSemEst;
                                            }

                                        } catch (Exception e) {
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadSemEst.start();

                            }
                        });

                // Keeps each product found in listaSemPreco. A contains check that throws skips
                // just that product.
                filtroAvancadoProduto.getBtnsempreco().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos sem preço");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaSemPreco.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos sem preço na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadSemPreco = new Thread() {

                                    @Override
                                    public void run() {

                                        try {
                                            filtroAvancadoProduto.dismiss();
                                            List<Produto> laux = new ArrayList<Produto>();

                                            for (Produto p : listaTodosOsProdutos) {

                                                try {
                                                    if (listaSemPreco
                                                            .contains(p)) {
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

                                    }

                                };

                                threadSemPreco.start();

                            }
                        });

                // Applies the dialog's criteria. A typed code takes precedence and selects the
                // first product with that code. Otherwise description, departments, sections and
                // brands narrow the list in that order, each stage working on the previous stage's
                // result.
                filtroAvancadoProduto.getBtnfiltrar().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Filtrando produtos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaDeProdutos.size() == 0) {
                                                // textomsg is read only when msgOnThread runs on the
                                                // main thread, so the text written last before then
                                                // is the one shown.
                                                textomsg = "Nenhum produto foi encontrado!";
                                                runOnUiThread(msgOnThread);
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadfiltro = new Thread() {

                                    @Override
                                    public void run() {

                                        try {
                                            List<Produto> list = new ArrayList<Produto>();
                                            boolean usouDeto = false;
                                            boolean usouSec = false;
                                            boolean usouMarca = false;
                                            List<Produto> listaFiltrada = new ArrayList<Produto>();

                                            if (!filtroAvancadoProduto.getEtcod()
                                                    .getText().toString().trim()
                                                    .equals("")) {
                                                // parseInt throws on non-digit input. The outer
                                                // catch ends the task, and the finally block still
                                                // closes both dialogs, which triggers the rebind.
                                                int cod = Integer.parseInt(filtroAvancadoProduto
                                                        .getEtcod().getText()
                                                        .toString().trim());

                                                // only the first product with the typed code is kept
                                                for (Produto c : listaTodosOsProdutos) {
                                                    if (c.getProdutoCodigo() == cod) {
                                                        list.add(c);
                                                        break;
                                                    }
                                                }
                                                // With a match the display becomes that single
                                                // product. Without one the message shows and
                                                // listaDeProdutos stays as it was.
                                                if (!list.isEmpty()) {
                                                    listaDeProdutos = list;
                                                    filtroAvancadoProduto
                                                            .dismiss();
                                                } else {
                                                    textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
                                                    runOnUiThread(msgOnThread);
                                                }

                                            } else {
                                                boolean achou = false;

                                                // Description: case-insensitive substring search
                                                // over the full branch list, with the typed text and
                                                // each description trimmed of surrounding spaces.
                                                if (!filtroAvancadoProduto
                                                        .getEtdesc().getText()
                                                        .toString().trim()
                                                        .equals("")) {
                                                    String desc = filtroAvancadoProduto
                                                            .getEtdesc()
                                                            .getText()
                                                            .toString().trim()
                                                            .toUpperCase();

                                                    for (Produto c : listaTodosOsProdutos) {
                                                        if (c.getProdutoDescricao().trim().toUpperCase()
                                                                .contains(desc)) {
                                                            list.add(c);
                                                        }
                                                    }

                                                }

                                                List<Produto> list2 = new ArrayList<Produto>();

                                                // achou records whether the latest stage that ran
                                                // produced matches. With no description hits, the
                                                // later stages start from the rows currently on
                                                // screen, not from the full list.
                                                if (!list.isEmpty()) {
                                                    achou = true;
                                                } else {
                                                    list = listaDeProdutos;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getDepartamentosSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getDepartamentosSelecionados()
                                                            .get(0)
                                                            .equals("TODOS")) {
                                                        usouDeto = true;
                                                        for (Produto c : list) {
                                                            if (filtroAvancadoProduto
                                                                    .getDepartamentosSelecionados()
                                                                    .contains(
                                                                            c.getProdutoCoDePto())) {
                                                                list2.add(c);
                                                            }
                                                        }

                                                    }
                                                } catch (Exception e) {

                                                }

                                                List<Produto> list3 = new ArrayList<Produto>();

                                                // Department result: matches go forward with achou
                                                // set. If the stage was used but matched nothing,
                                                // the rows on screen go forward and achou is
                                                // cleared. If the stage was unused, the previous
                                                // stage's list goes forward unchanged.
                                                if (!list2.isEmpty() && usouDeto) {
                                                    achou = true;
                                                } else if (list2.isEmpty() && usouDeto) {
                                                    list2 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list2.isEmpty()) {
                                                    achou = true;
                                                } else if (list2.isEmpty()) {
                                                    list2 = list;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getSecoesSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getSecoesSelecionados()
                                                            .get(0).equals("TODOS")) {
                                                        usouSec = true;
                                                        for (Produto c : list2) {
                                                            if (filtroAvancadoProduto
                                                                    .getSecoesSelecionados()
                                                                    .contains(
                                                                            c.getProdutoCodSec())) {
                                                                list3.add(c);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {

                                                }

                                                List<Produto> list4 = new ArrayList<Produto>();

                                                // Same rule for sections: a used stage with no match
                                                // falls back to the rows on screen and clears achou,
                                                // and an unused stage passes the department result
                                                // through.
                                                if (list3.isEmpty() && usouSec) {
                                                    list3 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list3.isEmpty()) {
                                                    achou = true;
                                                } else if (list3.isEmpty()) {
                                                    list3 = list2;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getMarcaSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getMarcaSelecionados()
                                                            .get(0).equals("TODOS")) {
                                                        usouMarca = true;
                                                        for (Produto c : list3) {
                                                            if (filtroAvancadoProduto
                                                                    .getMarcaSelecionados()
                                                                    .contains(
                                                                            c.getProdutoMarca())) {
                                                                list4.add(c);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {

                                                }

                                                // Same rule for brands; an unused brand stage passes
                                                // the section result through.
                                                if (list4.isEmpty()
                                                        && usouMarca) {
                                                    list4 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list4.isEmpty()) {
                                                    achou = true;
                                                } else if (list4.isEmpty()) {
                                                    list4 = list3;
                                                }

                                                listaFiltrada = list4;

                                                // Worked example: description "LEITE" matches 10
                                                // products, the department keeps 4, and sections and
                                                // brands are unused. achou is then true, 4 rows show
                                                // and the count toast appears. If the brand stage
                                                // had been used and matched none, achou would be
                                                // false and the full list would come back with the
                                                // "none found" message.
                                                if (!listaFiltrada.isEmpty()
                                                        && achou) {
                                                    listaDeProdutos = listaFiltrada;
                                                    textomsg = "Produto(s) filtrado(s): "
                                                            + listaDeProdutos
                                                            .size();
                                                    runOnUiThread(msgOnThread);

                                                } else {
                                                    textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
                                                    runOnUiThread(msgOnThread);
                                                    // With no result, the full branch list replaces the
                                                    // display, whereas the single-list buttons keep the
                                                    // current rows.
                                                    listaDeProdutos = listaTodosOsProdutos;

                                                }

                                            }

                                        } catch (Exception e) {
                                        } finally {
                                            // The finally block closes the filter dialog and the
                                            // progress dialog whether or not the filtering threw,
                                            // so the dismiss listener still rebinds afterwards.
                                            filtroAvancadoProduto.dismiss();
                                            dialog.dismiss();
                                        }
                                    }

                                };

                                threadfiltro.start();

                            }
                        });

            }
        }
        return true;
    }

    /**
     * Shows a cancelable alert with two buttons whose handlers do nothing, so either button just
     * closes it. setButton and setButton2 are the older AlertDialog button setters.
     */
    public void confirmacao(String titulo, String msg) {
        AlertDialog dialogProdutos = new AlertDialog.Builder(this).create();
        dialogProdutos.setTitle(titulo);
        dialogProdutos.setMessage(msg);
        dialogProdutos.setCancelable(true);
        dialogProdutos.setButton("Novo Pedido",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        dialogProdutos.setButton2("Detalhes do produto",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialogProdutos.show();
    }

    /**
     * Runs after onCreate and on each return to the screen. It reloads the full product list for
     * filial on the main thread, which drops any active filter, then rebinds scrolled to pos and
     * hides the keyboard.
     */
    @Override
    protected void onResume() {

        listaDeProdutos = negocioProduto.retornaTodosProdutos(filial,
                isVendaManifesto);
        listaTodosOsProdutos = listaDeProdutos;
        carregarLista(this.pos);
        adapterProduto.notifyDataSetChanged();

        // Hides the keyboard now, and sets the window so the keyboard stays hidden when the window
        // regains focus with the search box focused.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ActionBar.editText.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onResume();

    }

    /**
     * Android calls this instead of restarting the activity only for the changes the manifest
     * declares as handled, so the instance, its fields and its open dialogs survive the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only one dialog is shown again, and the filter dialog takes precedence over the price
        // dialog. The price dialog is rebuilt for the last product tapped, with its offer.
        if (filtroAvancadoProduto != null && filtroAvancadoProduto.isShowing()) {

            // The same dialog is shown again, so its buttons keep their handlers.
            filtroAvancadoProduto.dismiss();
            filtroAvancadoProduto.show();
        } else if (dialogPrecos != null && dialogPrecos.isShowing()) {
            dialogPrecos.dismiss();
            dialogPrecos = new DialogPrecos(this, produto, negocioProduto, cliente,
                    embalagem, precoOferta);
            dialogPrecos.show();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Request code 0 records where the last tapped product sits in listaDeProdutos. onResume,
     * which follows this call, then scrolls to that row; indexOf gives -1 when the product is
     * absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case (0): {

                try {
                    this.pos = listaDeProdutos.indexOf(produto);
                } catch (Exception e) {
                }

                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ArrayAdapter over the list passed to it. For each bound row, getView runs that row's
     * lookups: colour code, principal product code and stock. It then fills the row's texts and
     * picks the description colour.
     */
    static class MyIndexerAdapter<T> extends ArrayAdapter<Produto> {
        int textViewResourceId;

        public MyIndexerAdapter(Context context, int textViewResourceId,
                                List<Produto> objects) {
            super(context, textViewResourceId, objects);
            this.textViewResourceId = textViewResourceId;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are read from the list handed to the constructor, which also gives the row
            // count, so a later swap of the static listaDeProdutos can't put the two out of step.
            Produto produto = getItem(position);
            // getCodcor runs for every bound row, but its result only matters for the blue case in
            // the colour choice below.
            String codcor = negocioProduto.getCodcor(produto.getProdutoCodigo());
            // fil is the branch itself, padded for one-character branches.
            String fil = filial;

            // Example: filial "3" gives fil "03", while "12" stays "12". The stock lookups below
            // receive this padded code.
            if (filial.length() < 2) {
                fil = "0" + filial;
            }

            String codprodestoque = null;


            Long codprodprinc = negocioProduto.retornarCodProdPrinc(
                    produto.getProdutoCodigo(), "N");

            codprodestoque = String.valueOf(produto.getProdutoCodigo());
            // A nonzero principal code replaces the product's own code for the stock lookup, the
            // same rule the no-stock filter uses.
            if (codprodprinc != null && codprodprinc != 0) {
                codprodestoque = String.valueOf(codprodprinc);
            }


            Estoque estoque = null;

            // Stock source: unified when estoqueunificado is "S". Otherwise, with manifest sales
            // "S" and pricing "ER", it is the total per-region stock for the padded branch.
            // Otherwise it is the padded branch's own stock.
            if (estoqueunificado != null && estoqueunificado.equals("S")) {
                estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
            } else if (isVendaManifesto != null
                    && isVendaManifesto.equals("S")
                    && embalagem.equals("ER")) {
                estoque = negocioProduto.retornaEstoqueTotalEmbRegiao(codprodestoque, fil);
            } else {
                estoque = negocioProduto.retornaEstoque(codprodestoque, fil);
            }
            // The unified lookup gives null for a product with no stock row: it has no stock.
            if (estoque == null) {
                estoque = new Estoque();
            }

            LinearLayout rowView;

            // Reuse views
            if (convertView == null) {
                // A LinearLayout wraps the inflated row, which is why a recycled convertView can
                // be cast back to LinearLayout.
                rowView = new LinearLayout(getContext());
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Inflate a new view
                vi.inflate(textViewResourceId, rowView, true);

            } else {
                rowView = (LinearLayout) convertView;
            }

            TextView cdproduto = (TextView) rowView.findViewById(R.linhadetalheproduto2.cdproduto);
            TextView descricao = (TextView) rowView.findViewById(R.linhadetalheproduto2.desc);
            TextView inf1 = (TextView) rowView.findViewById(R.linhadetalheproduto2.inf1);
            TextView inf2 = (TextView) rowView.findViewById(R.linhadetalheproduto2.inf2);
            TextView inf3 = (TextView) rowView.findViewById(R.linhadetalheproduto2.inf3);
            TextView inf4 = (TextView) rowView.findViewById(R.linhadetalheproduto2.inf4);
            TextView inf5 = (TextView) rowView.findViewById(R.linhadetalheproduto2.inf5);

            ImageView view = (ImageView) rowView.findViewById(R.linhadetalheproduto2.imgvenda);

            // If any setter throws, the row keeps what was set up to that point and is still
            // returned.
            try {
                cdproduto.setText(String.valueOf(produto.getProdutoCodigo()));
                descricao.setText(produto.getProdutoDescricao());
                inf1.setText("Emb.:" + produto.getProdutoEmbalagem());
                inf2.setText("Qt.Emb.:" + String.valueOf(produto.getProdutoQtUnitCX()));
                inf3.setText("Un.:" + produto.getProdutoUnidade());
                inf4.setText("ESTOQUE: ");
                inf5.setText(String.valueOf(estoque.getEstoqueQTD()));


                // Pricing "N" keeps the packaging lines set just above. Any other mode replaces
                // inf2 and inf3 with department and section and leaves the packaging line.
                if (embalagem.equalsIgnoreCase("N")) {
                    inf1.setText("Emb.:" + produto.getProdutoEmbalagem());
                    inf2.setText("Qt.Emb.:" + String.valueOf(produto.getProdutoQtUnitCX()));
                    inf3.setText("Un.:" + produto.getProdutoUnidade());
                } else {
                    inf2.setText("Dpto: " + produto.getProdutoCoDePto());
                    inf3.setText("Sec: " + produto.getProdutoCodSec());
                }

                PrecoOferta p = new PrecoOferta();
                p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

                // Colour priority, first match wins: red for no stock, green for an offer, orange
                // for quantity discount, blue for the getCodcor flag, near white otherwise.
                // Example: a product with an offer but stock 0 shows red.
                if (estoque.getEstoqueQTD() <= 0) {
                    descricao.setTextColor(Color.parseColor("#FF0000"));
                } else if (listaPrecoOfertas.contains(p)) {
                    descricao.setTextColor(Color.parseColor("#32CD32"));
                } else if (listprodutosdescontqtde.contains(produto)) {
                    descricao.setTextColor(Color.parseColor("#F4A460"));
                } else if ("#1E90FF".equals(codcor)) {
                    descricao.setTextColor(Color.parseColor(codcor));
                } else {
                    descricao.setTextColor(Color.parseColor("#FAFAFA"));
                }

            } catch (Exception e) {

            }
            return rowView;

        }
    }

    /**
     * Shows textomsg as a long toast. Workers post it with runOnUiThread so the toast is made on
     * the main thread.
     */
    private Runnable msgOnThread = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(TabelaPrecoActivity.this, textomsg, Toast.LENGTH_LONG).show();
        }
    };

    private String textomsg;

    /**
     * Sums quantity times table price over the items and passes the sum to
     * Utils.converterDoubleDoisDecimais. Example: 2 × 3.50 plus 1 × 1.25 sums to 8.25 before that
     * call; an empty list sums to 0.
     */
    public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {
        double total = 0;
        for (ItemDoPedido it : listaItemDoPedido) {
            total += it.getPedidoItemQtd() * it.getPedidoItemPTabela();
        }

        return Utils.converterDoubleDoisDecimais(total);
    }

    /**
     * Clears the menu and adds two items with ids FILTROAVANCADO and LEGENDA. Both use the same
     * shortcut keys. menuPrinc keeps the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            menu.clear();
        } catch (Exception e) {
        }
        try {
            MenuItem menuNovo0 = menu.add(0, FILTROAVANCADO, 0,
                    "Filtro Avançado");
            menuNovo0.setShortcut('0', 'F');
            menuNovo0.setIcon(android.R.drawable.ic_menu_search);

            MenuItem menuNovo99 = menu.add(0, LEGENDA, 0, "Legenda Produtos");
            menuNovo99.setShortcut('0', 'F');
            menuNovo99.setIcon(android.R.drawable.ic_menu_gallery);

            menuPrinc = menu;

        } catch (Exception e) {
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The advanced filter opens a new dialog whose buttons behave as in the context-menu path,
     * wired in a different order. The legend item shows DialogLegenda. Returns true without
     * calling super, so every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Handlers are attached to the buttons of this new dialog instance only.
            case FILTROAVANCADO:
                filtroAvancadoProduto = new FiltroAvancadoProduto(this);
                filtroAvancadoProduto.show();

                filtroAvancadoProduto.getBtnsempreco().setVisibility(
                        View.GONE);

                filtroAvancadoProduto.getBtntodos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(
                                        TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando todos os produtos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaDeProdutos.size() == 0) {
                                                Utils.showToast(
                                                        getApplicationContext(),
                                                        "Nenhum produto foi encontrado!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                // The worker just switches listaDeProdutos back to the full list;
                                // the view work waits for the dismiss listener.
                                Thread threadprodutos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            filtroAvancadoProduto.dismiss();
                                            Looper.prepare();
                                            listaDeProdutos = listaTodosOsProdutos;

                                        } catch (Exception e) {
                                            return;
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }

                                };
                                threadprodutos.start();

                            }
                        });

                // Expired products, with the same date rule as the context-menu path: listed once
                // today reaches expiry minus the blocking days.
                filtroAvancadoProduto.getBtnvencidos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos vencidos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaVencidos.size() == 0) {
                                                Utils.showToast(
                                                        TabelaPrecoActivity.this,
                                                        "Não existem produtos vencidos na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadNovos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaVencidos = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

                                                if (p.getProdutoValidade() != null
                                                        && !p.getProdutoValidade()
                                                        .equals("")
                                                        && !p.getProdutoValidade()
                                                        .equals("null")) {
                                                    Date validade = formatValidade
                                                            .parse(p.getProdutoValidade());
                                                    // Today's date without its time, so a product
                                                    // expiring today compares equal and is listed.
                                                    Date hj = formatValidade.parse(formatValidade
                                                            .format(new Date()));

                                                    if (p.getProdutoDiasBloqProd() > 0) {

                                                        int dias = Integer
                                                                .parseInt(String
                                                                        .valueOf(p
                                                                                .getProdutoDiasBloqProd()));

                                                        Calendar dt = Calendar
                                                                .getInstance();
                                                        dt.setTime(validade);

                                                        dt.add(Calendar.DATE,
                                                                dias * (-1));

                                                        if (hj.after(dt
                                                                .getTime())
                                                                || hj.equals(dt
                                                                .getTime())) {

                                                            listaVencidos.add(p);
                                                        }
                                                    } else {
                                                        if (hj.after(validade) || hj.equals(validade)) {
                                                            listaVencidos.add(p);
                                                        }

                                                    }

                                                }

                                            }

                                            if (listaVencidos.size() > 0) {
                                                listaDeProdutos = listaVencidos;

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadNovos.start();

                            }
                        });

                // The quantity-discount list is shown only when it has entries; otherwise the
                // current rows stay.
                filtroAvancadoProduto.getBtndescqtde().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos com desconto quantidade");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listprodutosdescontqtde.size() == 0) {
                                                Utils.showToast(
                                                        TabelaPrecoActivity.this,
                                                        "Não existem com desconto quantidade na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadDescQtde = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            filtroAvancadoProduto.dismiss();
                                            if (listprodutosdescontqtde.size() > 0) {
                                                listaDeProdutos = listprodutosdescontqtde;
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadDescQtde.start();

                            }
                        });

                // New products, picked by the "#1E90FF" value that getCodcor returns.
                filtroAvancadoProduto.getBtnnovos().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos novos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaNovos.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos novos na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadNovos = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaNovos = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {
                                                String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());

                                                if (codcor != null && codcor.equalsIgnoreCase("#1E90FF")) {
                                                    listaNovos.add(p);
                                                }

                                            }

                                            if (listaNovos.size() > 0) {
                                                listaDeProdutos = listaNovos;

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadNovos.start();

                            }
                        });

                // Offer products, matched by the same PrecoOferta code probe.
                filtroAvancadoProduto.getBtnoferta().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos em oferta");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaOferta.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem preços de oferta nos dados atuais");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadoferta = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaOferta = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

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

                                    }
                                };

                                threadoferta.start();
                            }

                        });

                // No-stock products. The principal code is resolved first, and a null stock result
                // leaves the product out.
                filtroAvancadoProduto.getBtnsemestoque().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos sem estoque");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaSemEst.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos sem estoque na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadSemEst = new Thread() {

                                    @Override
                                    public void run() {

                                        try {

                                            listaSemEst = new ArrayList<Produto>();
                                            filtroAvancadoProduto.dismiss();
                                            for (Produto p : listaTodosOsProdutos) {

                                                Long codprodprinc = negocioProduto.retornarCodProdPrinc(
                                                        p.getProdutoCodigo(), "N");
                                                String codprodestoque = String.valueOf(p.getProdutoCodigo());
                                                if (codprodprinc != null && codprodprinc != 0) {
                                                    codprodestoque = String.valueOf(codprodprinc);
                                                }

                                                Estoque estoque = null;

                                                if (estoqueunificado != null && estoqueunificado.equals("S")) {
                                                    estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
                                                } else {
                                                    estoque = negocioProduto.retornaEstoque(
                                                            codprodestoque, filial);
                                                }
                                                if (estoque != null && estoque.getEstoqueQTD() <= 0) {
                                                    listaSemEst.add(p);
                                                }

                                            }

                                            if (listaSemEst.size() > 0) {
                                                listaDeProdutos = listaSemEst;
                                            }

                                        } catch (Exception e) {
                                        } finally {
                                            dialog.dismiss();
                                        }

                                    }
                                };

                                threadSemEst.start();
                            }

                        });

                // Handler for the no-price button, which is hidden in this dialog as well.
                filtroAvancadoProduto.getBtnsempreco().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Carregando produtos sem preço");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaSemPreco.size() == 0) {
                                                Utils.showToast(TabelaPrecoActivity.this,
                                                        "Não existem produtos sem preço na listagem atual!");
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadSemPreco = new Thread() {

                                    @Override
                                    public void run() {

                                        try {
                                            filtroAvancadoProduto.dismiss();
                                            List<Produto> laux = new ArrayList<Produto>();

                                            for (Produto p : listaTodosOsProdutos) {

                                                try {
                                                    if (listaSemPreco
                                                            .contains(p)) {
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

                                    }

                                };

                                threadSemPreco.start();
                            }
                        });

                // Same staged filter as in the context-menu path: a code first; otherwise
                // description, then departments, sections and brands.
                filtroAvancadoProduto.getBtnfiltrar().setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog = new ProgressDialog(TabelaPrecoActivity.this);
                                dialog.setIndeterminate(false);
                                dialog.setCancelable(false);
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                        "Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface myDialog,
                                                                int whichButton) {
                                                myDialog.dismiss();

                                            }
                                        });
                                dialog.setTitle("Aguarde...");
                                dialog.setMessage("Filtrando produtos");
                                dialog.setIcon(android.R.drawable.ic_menu_share);

                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        try {
                                            Thread.interrupted();
                                            carregarLista(0);
                                            if (listaDeProdutos.size() == 0) {
                                                textomsg = "Nenhum produto foi encontrado!";
                                                runOnUiThread(msgOnThread);
                                            }

                                            adapterProduto.notifyDataSetChanged();
                                        } catch (Exception e) {
                                        }
                                    }

                                });

                                dialog.show();

                                Thread threadfiltro = new Thread() {

                                    @Override
                                    public void run() {

                                        try {
                                            List<Produto> list = new ArrayList<Produto>();
                                            boolean usouDeto = false;
                                            boolean usouSec = false;
                                            boolean usouMarca = false;
                                            List<Produto> listaFiltrada = new ArrayList<Produto>();

                                            if (!filtroAvancadoProduto.getEtcod()
                                                    .getText().toString().trim()
                                                    .equals("")) {
                                                int cod = Integer.parseInt(filtroAvancadoProduto
                                                        .getEtcod().getText()
                                                        .toString().trim());

                                                // only the first product with the typed code is kept
                                                for (Produto c : listaTodosOsProdutos) {
                                                    if (c.getProdutoCodigo() == cod) {
                                                        list.add(c);
                                                        break;
                                                    }
                                                }
                                                if (!list.isEmpty()) {
                                                    listaDeProdutos = list;
                                                    filtroAvancadoProduto.dismiss();
                                                } else {
                                                    textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
                                                    runOnUiThread(msgOnThread);
                                                }

                                            } else {
                                                boolean achou = false;

                                                if (!filtroAvancadoProduto
                                                        .getEtdesc().getText()
                                                        .toString().trim()
                                                        .equals("")) {
                                                    String desc = filtroAvancadoProduto
                                                            .getEtdesc()
                                                            .getText()
                                                            .toString().trim()
                                                            .toUpperCase();

                                                    for (Produto c : listaTodosOsProdutos) {
                                                        if (c.getProdutoDescricao().trim().toUpperCase()
                                                                .contains(desc)) {
                                                            list.add(c);
                                                        }
                                                    }

                                                }

                                                List<Produto> list2 = new ArrayList<Produto>();

                                                if (!list.isEmpty()) {
                                                    achou = true;
                                                } else {
                                                    // Without description matches, the following stages
                                                    // start from the rows on screen.
                                                    list = listaDeProdutos;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getDepartamentosSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getDepartamentosSelecionados()
                                                            .get(0)
                                                            .equals("TODOS")) {
                                                        usouDeto = true;
                                                        for (Produto c : list) {
                                                            if (filtroAvancadoProduto
                                                                    .getDepartamentosSelecionados()
                                                                    .contains(
                                                                            c.getProdutoCoDePto())) {
                                                                list2.add(c);
                                                            }
                                                        }

                                                    }
                                                } catch (Exception e) {

                                                }

                                                List<Produto> list3 = new ArrayList<Produto>();

                                                if (!list2.isEmpty() && usouDeto) {
                                                    achou = true;
                                                } else if (list2.isEmpty() && usouDeto) {
                                                    list2 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list2.isEmpty()) {
                                                    achou = true;
                                                } else if (list2.isEmpty()) {
                                                    list2 = list;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getSecoesSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getSecoesSelecionados()
                                                            .get(0).equals("TODOS")) {
                                                        usouSec = true;
                                                        for (Produto c : list2) {
                                                            if (filtroAvancadoProduto
                                                                    .getSecoesSelecionados()
                                                                    .contains(
                                                                            c.getProdutoCodSec())) {
                                                                list3.add(c);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {

                                                }

                                                List<Produto> list4 = new ArrayList<Produto>();

                                                if (list3.isEmpty() && usouSec) {
                                                    list3 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list3.isEmpty()) {
                                                    achou = true;
                                                } else if (list3.isEmpty()) {
                                                    list3 = list2;
                                                }

                                                try {
                                                    if (filtroAvancadoProduto
                                                            .getMarcaSelecionados() != null
                                                            && !filtroAvancadoProduto
                                                            .getMarcaSelecionados()
                                                            .get(0).equals("TODOS")) {
                                                        usouMarca = true;
                                                        for (Produto c : list3) {
                                                            if (filtroAvancadoProduto
                                                                    .getMarcaSelecionados()
                                                                    .contains(
                                                                            c.getProdutoMarca())) {
                                                                list4.add(c);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {

                                                }

                                                if (list4.isEmpty()
                                                        && usouMarca) {
                                                    list4 = listaDeProdutos;
                                                    achou = false;
                                                } else if (!list4.isEmpty()) {
                                                    achou = true;
                                                } else if (list4.isEmpty()) {
                                                    list4 = list3;
                                                }

                                                listaFiltrada = list4;

                                                // If achou is false or the result is empty, the
                                                // display resets to the full list with the "none
                                                // found" message.
                                                if (!listaFiltrada.isEmpty()
                                                        && achou) {
                                                    listaDeProdutos = listaFiltrada;
                                                    textomsg = "Produto(s) filtrado(s): "
                                                            + listaDeProdutos
                                                            .size();
                                                    runOnUiThread(msgOnThread);

                                                } else {
                                                    textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
                                                    runOnUiThread(msgOnThread);
                                                    listaDeProdutos = listaTodosOsProdutos;

                                                }

                                            }

                                        } catch (Exception e) {
                                        } finally {
                                            // Both dialogs close once filtering ends, and the
                                            // progress dialog's dismiss listener then rebinds the
                                            // list.
                                            filtroAvancadoProduto.dismiss();
                                            dialog.dismiss();
                                        }
                                    }

                                };

                                threadfiltro.start();

                            }
                        });

                break;

            // Shows the product legend dialog; nothing else is wired to it.
            case LEGENDA:

                DialogLegenda dl = new DialogLegenda(this);
                dl.show();

                break;

        }
        return true;
    }
}
