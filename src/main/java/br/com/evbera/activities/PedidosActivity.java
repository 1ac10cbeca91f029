/*
 * Lists the locally stored sales orders (Pedido), lets the user filter them, and offers per-order
 * actions through an options dialog: print, edit, view items, block or unblock, mark as pending
 * again, delete and repeat. The selected order is kept in the pedido field. The list listeners set
 * it and the dialog callbacks read it, so a dialog acts on the last tapped row. Actions that
 * change data go through NegocioPedido and NegocioParametro and then rebuild the list with
 * carregarLista; deleting or repeating also moves the flex discount balance held in the Parametro.
 * A backup menu item zips the local database file and uploads it by FTP on a worker thread.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.DialogClientesRepetir;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogOptions;
import br.com.evbera.utilidades.FiltroAvancadoPedido;
import br.com.evbera.utilidades.IntentAction;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class PedidosActivity extends Activity {

    /**
     * Chunk size in bytes for both the buffered input stream and each read in compactarParaZip; a
     * read returns at most this many bytes.
     */
    static final int TAMANHO_BUFFER = 6000; // buffer

    /**
     * Option-menu item ids: onCreateOptionsMenu adds items with these ids and
     * onOptionsItemSelected switches on them, so the values must stay distinct.
     */
    private static final int NOVO_PEDIDO = 1, APAGAR_ENVIADOS = 2, FILTRO = 3, BACKUP_PEDIDOS = 4;
    /**
     * Static so the static setPositionList can reach it; it stays null until carregarLista has run
     * once, which first happens in onResume.
     */
    private static ListView lvPedidos;
    private NegocioPedido negocioPedido;
    private NegocioCliente negocioCliente;
    /**
     * Orders shown in the list. Filters replace this reference with a narrowed list, and the
     * adapter, the click listeners, the filters and the bulk delete all index or iterate this
     * field.
     */
    private List<Pedido> listaDePedidos = new ArrayList<Pedido>();
    private List<Pedido> listaTodosDePedidos = new ArrayList<Pedido>();
    /**
     * Pre-registrations loaded once in onCreate; getView uses them to name a row when the client
     * table gives no name for the order's client code.
     */
    private List<PreCadastro> listaDePre = new ArrayList<PreCadastro>();
    private List<Cobranca> listaCobrancas;
    private List<PlanoPagto> listaPlanos;
    String menuItens[];
    List<ItemDoPedido> listaItens;
    DialogItens dialogItens;
    List<Clientefv> list = new ArrayList<Clientefv>();

    /**
     * Order last tapped or long-pressed in the list; confirmacao, the context menu, deletion,
     * repeat and the flex helpers all act on this object.
     */
    private Pedido pedido;
    private MyIndexerAdapter<Pedido> adapterPedido;
    private NegocioProduto negocioProduto;

    private NegocioParametro negocioParametro;
    private Parametro parametro;
    private String usaRota;
    private TextView tvTotal;
    private ProgressDialog dialog;
    private String usaTroca = "";
    private FiltroAvancadoPedido filtroAvancadoPedido;
    /**
     * Value of the 'banco' preference; when set and non-empty it adds a sub-folder to both the
     * local database path and the FTP backup path.
     */
    private String banco;
    DialogOptions dialogOptions;
    ActionBar actionBar;
    private ClienteOferta clienteOferta;
    /**
     * Client code for repetirPedido: empty keeps the repeated order's own client, otherwise it
     * holds the code picked in DialogClientesRepetir.
     */
    private String clienterep;
    DialogClientesRepetir di;
    private NegocioPreCadastro negocioPreCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pedidos);
        // A missing key yields null, which compactarParaZip and enviarFileFTP treat like an empty
        // value, falling back to the base evbera folder.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(PedidosActivity.this);
        banco = shared.getString("banco", null);

        negocioCliente = new NegocioCliente(getApplicationContext());
        negocioPedido = new NegocioPedido(getApplicationContext());
        negocioParametro = new NegocioParametro(getApplicationContext());
        negocioPreCliente = new NegocioPreCadastro(getApplicationContext());
        negocioProduto = new NegocioProduto(getApplicationContext());
        // SearchAction below receives the list object loaded here; onResume later assigns a
        // freshly loaded list to this field.
        listaDePedidos = negocioPedido.retornaTodosPedidos();

        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new IntentAction(this, createIntent(this), R.drawable.ic_menu_home), true);
        actionBar.setTitle("Pedidos");

        // Route flag compared against 'SIM' or 'S' in confirmacao to hide editing of orders dated
        // before today.
        usaRota = negocioPedido.getUsarota();
        usaTroca = negocioParametro.getUsaTrocaProd();

        actionBar.addAction(null, NOVO_PEDIDO);
        Action searAction = new SearchAction<Pedido>(this, APAGAR_ENVIADOS, android.R.drawable.ic_menu_search, listaDePedidos, new Pedido());
        actionBar.addAction(searAction, 0);

        Action searActionc = new ConfirmAction(this, APAGAR_ENVIADOS, R.drawable.filter);
        actionBar.addAction(searActionc, 0);

        // Payment plans, collection types and parameters are cached once here; getView resolves
        // each row's plan and collection labels from these lists, and the flex helpers read and
        // update this Parametro object.
        listaPlanos = negocioPedido.retornaPlanosDePagamento();
        listaCobrancas = negocioPedido.retornaCobrancas();
        parametro = negocioParametro.retornaParametros();

        listaDePre = negocioPreCliente.retornaTodosPreCadastro();

    }

    /**
     * Scrolls the list from outside the activity; works only after carregarLista has assigned
     * lvPedidos.
     */
    public static void setPositionList(int pos) {
        lvPedidos.setSelection(pos);
    }

    /**
     * Home intent for the action bar: CLEAR_TOP removes the activities above an existing
     * PrincipalActivity instead of stacking a new one.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, PrincipalActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void init() {
    }

    /**
     * Builds a new adapter over the current listaDePedidos each time instead of updating the old
     * one, so any reassignment of that field (filtering, reload after a delete) shows up once this
     * runs. It also re-registers the click listeners and the context menu.
     */
    private void carregarLista(int pos) {
        lvPedidos = (ListView) findViewById(R.id.listViewPedidos);
        lvPedidos.setFastScrollEnabled(true);
        adapterPedido = new MyIndexerAdapter<Pedido>(getApplicationContext(), R.layout.linhadetalhespedidos, listaDePedidos);
        lvPedidos.setAdapter(adapterPedido);
        lvPedidos.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lvPedidos.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaDePedidos directly, which matches the rows because the
                // adapter was built over that same list.
                pedido = listaDePedidos.get(position);
                confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(), "Escolha uma ação para o pedido selecionado!");
            }
        });

        lvPedidos.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pedido = listaDePedidos.get(position);
                // Returning false leaves the long press unhandled, so the list goes on to open the
                // context menu registered below, with pedido already set for onCreateContextMenu.
                return false;
            }
        });

        setTitle("Todos Pedidos: " + listaDePedidos.size());
        registerForContextMenu(lvPedidos);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

        menu.setHeaderTitle("Pedido " + pedido.getPedidoNumero()); // informar
        // como
        // titulo o
        // numero
        // do pedido
        // posicionado
        menuItens = new String[] { "Retorno" };

        // Each item's id is its index in menuItens, which onContextItemSelected uses to look the
        // title back up.
        for (int i = 0; i < menuItens.length; i++) {
            menu.add(Menu.NONE, i, i, menuItens[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int menuItemIndex = item.getItemId();
        // The id is an index into menuItens as filled by onCreateContextMenu; the title, not the
        // id, selects the action.
        String menuItemName = menuItens[menuItemIndex];
        if (menuItemName.equalsIgnoreCase("Retorno")) {
            // Opens RetornoActivity keyed by the order number under 'numpedandroid', the same
            // extra the billed button in confirmacao sends.
            Intent i = new Intent(this, RetornoActivity.class);
            i.putExtra("numpedandroid", pedido.getPedidoNumero());
            startActivity(i);
        } else if (menuItemName.equalsIgnoreCase("Enviados")) {

        } else if (menuItemName.equalsIgnoreCase("Pendentes")) {

        }

        return true;
    }

    /**
     * Builds the per-order options dialog, showing, hiding and wiring its buttons by the selected
     * order's position letter, then shows it. Buttons not touched on a path keep the visibility
     * DialogOptions gives them, so the visible set differs per letter. Listeners read the pedido
     * field when clicked rather than a copy taken here.
     */
    public void confirmacao(String titulo, String texto) {
        dialogOptions = new DialogOptions(this);
        dialogOptions.setTitle(titulo + "\n" + texto);

        // Printing is offered for every position except 'B', the letter the block button sets.
        if (!pedido.getPedidoPosicao().equalsIgnoreCase("B")) {
            dialogOptions.getBtimprimir().setVisibility(View.VISIBLE);
            dialogOptions.getBtimprimir().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getApplicationContext(), PrinterActivity.class);
                    Bundle b = new Bundle();
                    // The item list is set to null on the shared order object before it goes into
                    // the bundle, and this activity finishes once PrinterActivity is started.
                    pedido.setListaItensDoPedido(null);
                    b.putParcelable("pedido", pedido);
                    it.putExtra("b", b);
                    startActivity(it);
                    finish();

                }
            });
        } else {
            dialogOptions.getBtimprimir().setVisibility(View.GONE);
        }

        // For 'A' orders no delete listener is set and the edit button is hidden; for any other
        // letter delete asks for confirmation and the finally block closes the options dialog even
        // if opening the confirmation throws.
        if (!pedido.getPedidoPosicao().equalsIgnoreCase("A")) {
            dialogOptions.getBtexcluir().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        confirmacaoExclusao("Alerta", "Deseja realmente excluir o pedido?");
                    } catch (Exception e) {
                        Log.e("Exclusão de pedido pendente", e.toString());
                    } finally {
                        dialogOptions.dismiss();
                    }
                }
            });
        } else {
            dialogOptions.getBtalterar().setVisibility(View.GONE);
        }

        dialogOptions.getBtitens().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Items are loaded on each click and kept in listaItens so onConfigurationChanged
                // can rebuild the same dialog.
                listaItens = negocioPedido.retornaItensDoPedido(pedido);
                dialogItens = new DialogItens(PedidosActivity.this, listaItens, pedido);
                dialogItens.show();

            }
        });

        dialogOptions.getBtrepetir().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmaRepetir("Atenção", "Deseja repetir o cliente do Pedido?");

            }
        });
        // Branch for positions 'P', 'B' and 'A': editing rules first, then the block/unblock
        // toggle.
        if (pedido.getPedidoPosicao().equalsIgnoreCase("P") || pedido.getPedidoPosicao().equalsIgnoreCase("B") || pedido.getPedidoPosicao().equalsIgnoreCase("A")) {
            Date dtpedido = Utils.formataData2(pedido.getPedidoData());
            // Today is formatted to a date string and parsed back with the same helper as the
            // order's date, so both sides of before() come from the same string format. Example:
            // with route flag 'S', an order dated yesterday loses its edit button while one dated
            // today keeps it.
            Date atual = Utils.formataData2(Utils.formataData_dd_mm_yyyy(new Date()));
            if (!pedido.getPedidoPosicao().equalsIgnoreCase("A")) {
                if ((usaRota.equalsIgnoreCase("SIM") || (usaRota.equalsIgnoreCase("S"))) && dtpedido.before(atual)) {
                    dialogOptions.getBtalterar().setVisibility(View.GONE);
                } else {
                    dialogOptions.getBtalterar().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);

                            Bundle bundle = new Bundle();
                            // The client is reloaded from the client table by code before
                            // parceling, so the edit screen receives the stored client record, not
                            // just the code.
                            pedido.setPedidoCliente(negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));

                            bundle.putParcelable("cliente", pedido.getPedidoCliente());
                            bundle.putParcelable("pedido", pedido);
                            intent.putExtra("edicao", true);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                            dialogOptions.dismiss();
                        }
                    });
                }

            } else {
                dialogOptions.getBtalterar().setVisibility(View.GONE);
            }
            // In this branch the toggle is shown and the pending button is hidden; the toggle's
            // label or visibility is then set from the position letter.
            dialogOptions.getBtbloqueardes().setVisibility(View.VISIBLE);
            dialogOptions.getBtpendente().setVisibility(View.GONE);
            if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
                dialogOptions.getBtbloqueardes().setText("Bloquear");
            } else if (pedido.getPedidoPosicao().equalsIgnoreCase("B")) {
                dialogOptions.getBtbloqueardes().setText("Desbloquear");
            } else if (pedido.getPedidoPosicao().equalsIgnoreCase("A")) {
                dialogOptions.getBtbloqueardes().setVisibility(View.GONE);
            }
            dialogOptions.getBtbloqueardes().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click decides by the button's current label, so the label set above
                    // drives the change: 'Bloquear' turns 'P' into 'B', and 'Desbloquear' turns
                    // 'B' into 'P'.
                    if (dialogOptions.getBtbloqueardes().getText().equals("Bloquear")) {
                        pedido.setPedidoPosicao("B");
                        Utils.showToast(PedidosActivity.this, "Pedido marcado como Bloqueado!");
                    } else {
                        pedido.setPedidoPosicao("P");
                        Utils.showToast(PedidosActivity.this, "Pedido marcado como Desbloqueado!");
                    }

                    // pedido is the same object held in listaDePedidos, so the rebuilt list shows
                    // the new letter; the call here writes it to storage as well.
                    negocioPedido.persistirPedido(pedido, null);
                    carregarLista(listaDePedidos.indexOf(pedido));
                    dialogOptions.dismiss();

                }

            });
        } else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
            dialogOptions.getBtbloqueardes().setVisibility(View.GONE);
        }

        // Branch for positions 'E' and 'O': return view, editing only for 'O', and a pending
        // button when a return record allows it.
        if (pedido.getPedidoPosicao().equalsIgnoreCase("E") || pedido.getPedidoPosicao().equalsIgnoreCase("O")) {

            if (!pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
                // Only 'E' makes the billed button visible here; for 'O' the listener is still set
                // but the button keeps the visibility DialogOptions gives it.
                dialogOptions.getBtfaturado().setVisibility(View.VISIBLE);
            }

            dialogOptions.getBtfaturado().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(PedidosActivity.this, RetornoActivity.class);
                    i.putExtra("numpedandroid", pedido.getPedidoNumero());
                    startActivity(i);
                }
            });

            dialogOptions.getBtbloqueardes().setVisibility(View.GONE);

            if (!pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
                dialogOptions.getBtalterar().setVisibility(View.GONE);
            } else {
                dialogOptions.getBtalterar().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);

                        Bundle bundle = new Bundle();
                        pedido.setPedidoCliente(negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));

                        bundle.putParcelable("cliente", pedido.getPedidoCliente());
                        bundle.putParcelable("pedido", pedido);
                        intent.putExtra("edicao", true);
                        // verificaFlex is true when the order's discounts would take the flex
                        // balance below zero while negative balance is forbidden; the result
                        // travels to CaptacaoPedidoActivity as 'ptabela'.
                        if (verificaFlex(pedido)) {
                            intent.putExtra("ptabela", true);
                        } else {
                            intent.putExtra("ptabela", false);
                        }
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        dialogOptions.dismiss();
                    }
                });
            }

            // The pending button shows only when a return record exists for this order number and
            // its key's numped is 0; with no record or a non-zero numped it is hidden.
            Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
            if ((r != null) && (r.getPk().getNumped() == 0)) {
                dialogOptions.getBtpendente().setVisibility(View.VISIBLE);
                dialogOptions.getBtpendente().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Only type 999 orders pass through recalcularFlex, which may turn them
                        // into type 1, position 'P'. Other types, and a 999 order that
                        // recalcularFlex refuses and returns unchanged, are persisted as they are.
                        if (pedido.getPedidoTp() == 999) {
                            pedido = recalcularFlex(pedido);
                        }

                        negocioPedido.persistirPedido(pedido, null);
                        carregarLista(listaDePedidos.indexOf(pedido));
                        dialogOptions.dismiss();

                    }
                });
            } else {
                dialogOptions.getBtpendente().setVisibility(View.GONE);
            }
        }
        dialogOptions.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when the activity handles configuration changes itself; an open items dialog is
        // dismissed and recreated from the stored listaItens and pedido so it is laid out again
        // for the new configuration.
        if (dialogItens != null) {
            if (dialogItens.isShowing()) {
                dialogItens.dismiss();
                dialogItens = new DialogItens(PedidosActivity.this, listaItens, pedido);
                dialogItens.show();
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    // Recarrega a lista de pedidos e esconde o teclado
    protected void onResume() {
        // Reloads from the database on every resume, so changes made in the edit, print or return
        // screens appear on return; any active filter is dropped because both list fields now
        // point at the fresh list.
        listaDePedidos = negocioPedido.retornaTodosPedidos();
        listaTodosDePedidos = listaDePedidos;
        carregarLista(0);
        adapterPedido.notifyDataSetChanged();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // ActionBar.editText is a static field of the action bar and must already be set when this
        // runs.
        imm.hideSoftInputFromWindow(ActionBar.editText.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Group 0 holds the new-order and delete items, group 1 the filter and backup; the ids
            // are the class constants handled in onOptionsItemSelected.
            MenuItem menuNovo = menu.add(0, NOVO_PEDIDO, 0, "Novo");
            menuNovo.setShortcut('0', 'F');
            menuNovo.setIcon(android.R.drawable.ic_menu_add);
            MenuItem menuDeletar = menu.add(0, APAGAR_ENVIADOS, 0, "Apagar Enviados");
            menuDeletar.setIcon(android.R.drawable.ic_menu_delete);

            MenuItem menufiltro = menu.add(1, FILTRO, 0, "FILTRO AVANÇADO");
            menufiltro.setIcon(android.R.drawable.ic_menu_search);
            MenuItem menubackup = menu.add(1, BACKUP_PEDIDOS, 0, "BACKUP PEDIDOS");
            menubackup.setIcon(android.R.drawable.ic_menu_upload);
        } catch (Exception e) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent it = null;
        switch (item.getItemId()) {
            case NOVO_PEDIDO:
                // The parameters are loaded fresh and passed under 'parametro' before this
                // activity finishes.
                it = new Intent(getApplicationContext(), ClientesActivity.class);
                it.putExtra("parametro", new NegocioParametro(this).retornaParametros());
                startActivity(it);
                finish();
                break;

            case APAGAR_ENVIADOS:
                // Walks the shown list, which may be filtered, and for every 'E' order removes its
                // items, the order, its gift order and gift items, the order found by
                // retornaPedidoPai with its items, and its return record and return items.
                for (Pedido p : listaDePedidos) {
                    if (p.getPedidoPosicao().equalsIgnoreCase("E")) {
                        List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(p);
                        for (ItemDoPedido pi : listaItens) {
                            negocioPedido.deletarItemDoPedido(pi);
                        }
                        negocioPedido.deletarPedido(p);
                        // validarPedidosReferencia is called with p after the order is deleted,
                        // and again with p after the linked order is deleted.
                        negocioPedido.validarPedidosReferencia(p);

                        PedidoBrinde b = new PedidoBrinde();
                        b.setPedidoNumero(p.getPedidoNumero());

                        // The gift header is deleted before its items are looked up; the lookup
                        // uses only the order number set on b.
                        negocioPedido.deletarPedidoBrinde(b);
                        List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
                        if (itensb != null) {
                            for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
                                negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
                            }
                        }
                        Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(p.getPedidoNumero()));
                        if (pedfilho != null) {
                            negocioPedido.deletarPedido(pedfilho);
                            negocioPedido.validarPedidosReferencia(p);
                            List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
                            if (listitensbonificacao != null) {
                                for (ItemDoPedido itemDoPedido : listitensbonificacao) {
                                    negocioPedido.deletarItemDoPedido(itemDoPedido);
                                }
                            }
                        }
                        Retorno r = negocioPedido.retornaRetorno(String.valueOf(p.getPedidoNumero()));
                        // With no return record r is null; the exception from the delete or from
                        // r.getPk() is swallowed, and the loop moves on to the next order.
                        try {
                            negocioPedido.deletarRetorno(r);
                            negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
                        } catch (Exception e) {
                        }
                    }
                }
                // Rebuilt from the database after all deletions; listaTodosDePedidos keeps the
                // list loaded by the last onResume.
                listaDePedidos = negocioPedido.retornaTodosPedidos();
                carregarLista(0);
                break;
            case FILTRO:
                filtroAvancadoPedido = new FiltroAvancadoPedido(this, false);
                filtroAvancadoPedido.show();
                filtroAvancadoPedido.getBtnTodos().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listaDePedidos = listaTodosDePedidos;
                        carregarLista(0);
                        Toast.makeText(PedidosActivity.this, "Todos os pedidos na lista!", Toast.LENGTH_LONG).show();
                        filtroAvancadoPedido.dismiss();
                    }
                });
                filtroAvancadoPedido.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        List<Pedido> list = new ArrayList<Pedido>();
                        // Order number takes precedence: when filled, the other fields are ignored
                        // and only the first order with that number is kept. The text goes through
                        // Long.parseLong, so it must hold digits only.
                        if (!filtroAvancadoPedido.getEtnumped().getText().toString().trim().equals("")) {
                            Long cod = Long.parseLong(filtroAvancadoPedido.getEtnumped().getText().toString().trim());
                            for (Pedido p : listaDePedidos) {
                                if (p.getPedidoNumero().equals(cod)) {
                                    list.add(p);
                                    break;
                                }
                            }
                            if (!list.isEmpty()) {
                                listaDePedidos = list;
                                carregarLista(0);
                                filtroAvancadoPedido.dismiss();
                            } else {
                                Toast.makeText(PedidosActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
                            }
                            return;
                        } else if (!filtroAvancadoPedido.getEtcodcli().getText().toString().trim().equals("")) {
                            int cod = Integer.parseInt(filtroAvancadoPedido.getEtcodcli().getText().toString().trim());
                            for (Pedido p : listaDePedidos) {
                                if (p.getPedidoCliente().getClienteCodigo() == cod) {
                                    list.add(p);
                                }
                            }
                            if (!list.isEmpty()) {
                                listaDePedidos = list;
                                carregarLista(0);
                                filtroAvancadoPedido.dismiss();
                            } else {
                                Toast.makeText(PedidosActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
                            }
                            return;
                        }

                        List<Pedido> listaFiltrada = new ArrayList<Pedido>();

                        // Name filter: a row matches when the client's trimmed, upper-cased name
                        // contains the upper-cased text anywhere, so 'rua' matches a name 'BAR DA
                        // RUA'. A client not found, or one without a name, never matches.
                        if (!filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().equals("")) {
                            String desc = filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().toUpperCase();
                            for (Pedido p : listaDePedidos) {
                                // The list's orders carry only the client code: the name is the client's.
                                Clientefv c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
                                if (c != null && c.getClienteNome() != null && c.getClienteNome().trim().toUpperCase().contains(desc)) {
                                    list.add(p);
                                }
                            }
                        }

                        // The spinner label's first letter is compared with the order position, so
                        // a label starting with 'P' keeps 'P' orders. With a name typed, status
                        // narrows the name matches; without one it selects from the whole shown
                        // list.
                        if (!filtroAvancadoPedido.getSpstatus().getSelectedItem().toString().equals("Todos")) {
                            String status = filtroAvancadoPedido.getSpstatus().getSelectedItem().toString();
                            if (!filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().equals("")) {
                                List<Pedido> listaStatus = new ArrayList<Pedido>();
                                for (Pedido p : list) {
                                    if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
                                        listaStatus.add(p);
                                    }
                                }
                                list = listaStatus;
                            } else {
                                for (Pedido p : listaDePedidos) {
                                    if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
                                        list.add(p);
                                    }
                                }
                            }
                        }

                        boolean achou;
                        if (list.isEmpty()) {
                            listaFiltrada = listaDePedidos;
                            achou = false;
                        } else {
                            achou = true;
                            listaFiltrada = list;
                        }
                        if (!listaFiltrada.isEmpty() && achou) {
                            listaDePedidos = listaFiltrada;
                            carregarLista(0);

                            Toast.makeText(PedidosActivity.this, "Pedido(s) filtrado(s): " + listaDePedidos.size(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(PedidosActivity.this, "Nenhum Pedido encontrada com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
                        }
                        filtroAvancadoPedido.dismiss();

                    }

                });
                break;
            case BACKUP_PEDIDOS:
                // Not cancelable by back; the Cancelar button only dismisses the dialog and shows
                // a toast while the worker thread keeps running.
                dialog = new ProgressDialog(PedidosActivity.this);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Utils.showToast(PedidosActivity.this, "Envio Cancelado!");
                    }
                });
                dialog.setTitle("Aguarde...");
                dialog.setMessage("Enviando Backup para o servidor");
                dialog.setIcon(android.R.drawable.ic_menu_share);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            Thread.interrupted();
                        } catch (Exception e) {

                        }
                    }
                });
                dialog.show();

                // Compression and upload run off the UI thread because both do blocking file and
                // network I/O; Looper.prepare gives this thread a looper. If compactarParaZip
                // throws, the exception is swallowed and enviarFileFTP, which dismisses the
                // progress dialog, is not called.
                new Thread() {
                    public void run() {
                        try {
                            Looper.prepare();

                            compactarParaZip();
                            enviarFileFTP();

                        } catch (Exception e) {
                        }
                    }

                }.start();

        }
        return true;
    }

    /**
     * Row adapter; getView reads rows from the listaDePedidos field rather than the objects passed
     * to the constructor, and carregarLista passes that same list.
     */
    class MyIndexerAdapter<T> extends ArrayAdapter<Pedido> {
        int textViewResourceId;

        public MyIndexerAdapter(Context context, int textViewResourceId, List<Pedido> objects) {
            super(context, textViewResourceId, objects); // Configura o
            // adapter.
            this.textViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pedido pedido = listaDePedidos.get(position);
            LinearLayout rowView;
            if (convertView == null) { // Se o bloco for nulo, será inflado na
                // memória.
                rowView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(inflater);

                // The row layout is inflated into a new LinearLayout wrapper, so a recycled
                // convertView can be cast back to LinearLayout on reuse.
                vi.inflate(textViewResourceId, rowView, true);
            } else {
                rowView = (LinearLayout) convertView;
            }

            TextView nrpedido = (TextView) rowView.findViewById(R.linhadetalhepedidos.nrpedido);
            TextView cdcliente = (TextView) rowView.findViewById(R.linhadetalhepedidos.cdcliente);
            TextView cliente = (TextView) rowView.findViewById(R.linhadetalhepedidos.cliente);
            TextView valor = (TextView) rowView.findViewById(R.linhadetalhepedidos.valor);
            TextView status = (TextView) rowView.findViewById(R.linhadetalhepedidos.status);
            TextView pgcob = (TextView) rowView.findViewById(R.linhadetalhepedidos.pgcob);
            TextView tipo = (TextView) rowView.findViewById(R.linhadetalhepedidos.tipo);

            nrpedido.setText(String.valueOf(pedido.getPedidoNumero())); // Preenche
            // os
            // textview
            // com
            // os
            // valores.
            Clientefv c = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            // The name comes from a per-row query by client code. When it is missing or empty, the
            // pre-registrations are searched for one whose codcliorig equals the order's client
            // code, and the first match names the row. With neither, the name view is not set.
            if ((c != null) && (c.getClienteNome() != null) && !c.getClienteNome().equals("")) {
                cliente.setText(c.getClienteNome());
            } else {
                for (PreCadastro pre : listaDePre) {
                    if (pre.getCodcliorig().intValue() == pedido.getPedidoCliente().getClienteCodigo()) {
                        cliente.setText(pre.getCliente());
                        break;
                    }
                }
            }
            cdcliente.setText(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            // Type 8 orders show a fixed exchange label instead of a value; others show the total
            // through the two-decimal formatter.
            valor.setText(pedido.getPedidoTp() == 8 ? "S/ VALOR >> TROCA" : Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal())));

            // Plan and collection descriptions are found with indexOf on the cached lists, which
            // depends on the elements' equals matching the order's stored values; a value found in
            // neither list gives index -1, and get then throws.
            String pl = listaPlanos.get(listaPlanos.indexOf(pedido.getPedidoCondPagto())).getPlanoPagtoDescricao();
            String cob = listaCobrancas.get(listaCobrancas.indexOf(pedido.getPedidoCodCob())).getCobrancaDescricao();
            pgcob.setText(pl + "/" + cob);
            status.setText(pedido.getPedidoPosicao());

            // Status colors: 'E' and 'L' green, 'P' red, 'O' yellow, 'A' magenta, any other letter
            // such as 'B' blue.
            if (pedido.getPedidoPosicao().equalsIgnoreCase("E") || (pedido.getPedidoPosicao().equalsIgnoreCase("L"))) {
                status.setTextColor(Color.GREEN);
            } else if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
                status.setTextColor(Color.RED);
            } else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
                status.setTextColor(Color.YELLOW);
            } else if (pedido.getPedidoPosicao().equalsIgnoreCase("A")) {
                status.setTextColor(Color.MAGENTA);
            } else {
                status.setTextColor(Color.BLUE);
            }
            tipo.setText(pedido.getPedidoTp() == 8 ? "8 - TROCA" : String.valueOf(pedido.getPedidoTp()));
            // A client found in the table replaces the order's client inside the list, so later
            // actions on that row see the full client record rather than only its code.
            if ((c != null) && (c.getClienteCodigo() > 0)) {
                listaDePedidos.get(position).setPedidoCliente(c);
            }
            return rowView;
        }
    }

    /**
     * Starting from the stored balance, each item of an 'O' order subtracts (unit price minus
     * table price) times quantity; other positions read no items. Example: balance 50, one item at
     * 12 against table 10, quantity 3, gives 50 minus 6, so 44. A negative result with negative
     * balance forbidden shows an alert and returns p unchanged; otherwise the new balance is
     * stored when flex balance is in use, and the order becomes type 1, position 'P'.
     */
    public Pedido recalcularFlex(Pedido p) {
        // recalcula o saldo flex descontando os itens deste pedido
        double flexpermitido = parametro.getParametroDesconto();
        double flex = parametro.getParametroDesconto();
        if (p.getPedidoPosicao().equals("O")) {
            List<ItemDoPedido> listaItensDoPedido = negocioPedido.retornaItensDoPedido(p);

            for (ItemDoPedido it : listaItensDoPedido) {
                flex -= (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
            }
        }

        // Negative balance is refused only when this parameter is non-null, non-empty and not
        // 'true'; a null, empty or 'true' value lets the balance go below zero.
        if ((parametro.getParametroDescSaldoNegativo() != null) && !parametro.getParametroDescSaldoNegativo().equals("true") && !parametro.getParametroDescSaldoNegativo().equals("") && flex < 0) {
            confirmacaoFlex("Desconto Não Permitido", "O(s) desconto(s) aplicado(s) no(s) item(ns) do pedido, ultrapassa(m) o permitido: R$ " + flexpermitido);
        } else {
            // The balance is written only when Usasaldoflex is 'S' in any case or exactly 'P', but
            // the parameter row is saved either way.
            if ((parametro.getUsasaldoflex() != null) && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
                parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
            }
            negocioParametro.atualizaParametro(parametro);
            p.setPedidoTp(1);
            p.setPedidoPosicao("P");

            Utils.showToast(this, "Pedido marcado como Pendente para ser enviado novamente!");
        }
        return p;

    }

    /**
     * Single-button alert; recalcularFlex shows it when the order's discounts exceed the allowed
     * balance.
     */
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
     * Same balance calculation as recalcularFlex, with no side effects. Positions other than 'O'
     * keep the stored balance, so they return true only when that balance is already negative and
     * negative balance is forbidden.
     */
    private boolean verificaFlex(Pedido p) {
        boolean ptabela = false;
        double flex = parametro.getParametroDesconto();
        if (p.getPedidoPosicao().equals("O")) {
            List<ItemDoPedido> listaItensDoPedido = negocioPedido.retornaItensDoPedido(p);

            for (ItemDoPedido it : listaItensDoPedido) {
                flex -= (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
            }
        }

        if ((parametro.getParametroDescSaldoNegativo() != null) && !parametro.getParametroDescSaldoNegativo().equals("true") && !parametro.getParametroDescSaldoNegativo().equals("") && flex < 0) {
            ptabela = true;
        }
        return ptabela;

    }

    /**
     * Asks before deleting the selected order. On 'SIM' it removes each item and takes its
     * quantity off the client offer, gives discount back to the flex balance for 'P' orders,
     * removes the order, gift data, linked order and return data, saves the parameters, reloads
     * the list and then removes motive records. Any exception is swallowed, so steps done before
     * it stay done.
     */
    public void confirmacaoExclusao(String titulo, String texto) {
        AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
        dialogConfig.setTitle(titulo);
        dialogConfig.setMessage(texto);
        dialogConfig.setCancelable(true);
        dialogConfig.setButton("SIM", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    double flex = parametro.getParametroDesconto();
                    List<ItemDoPedido> listaItens = negocioPedido.retornaItensDoPedido(pedido);
                    for (ItemDoPedido p : listaItens) {
                        negocioPedido.deletarItemDoPedido(p);
                        clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(p.getPedidoItemProduto()), p.getPedidoCodbarra());
                        if (clienteOferta != null) {
                            // The offer drops by the item quantity cast to int, so a quantity of
                            // 2.9 subtracts 2; exactly 0 deletes the offer, and any other result,
                            // negatives included, is saved.
                            int vlcli = clienteOferta.getQtvend() - (int) p.getPedidoItemQtd();
                            if (vlcli == 0) {
                                negocioPedido.deletarClienteOferta(clienteOferta);
                            } else {
                                clienteOferta.setQtvend(vlcli);
                                negocioPedido.persistir(clienteOferta);
                            }

                        }
                        // Only 'P' orders give their discount back, adding (unit minus table)
                        // times quantity per item, the reverse of what repetirPedido subtracts.
                        // Example: balance 44 with an item at 12 against 10, quantity 3, returns
                        // to 50.
                        if (pedido.getPedidoPosicao().equals("P")) {
                            flex += (p.getPedidoItemVlUnit() - p.getPedidoItemPTabela()) * p.getPedidoItemQtd();
                        }
                    }

                    negocioPedido.deletarPedido(pedido);
                    negocioPedido.validarPedidosReferencia(pedido);

                    PedidoBrinde b = new PedidoBrinde();
                    b.setPedidoNumero(pedido.getPedidoNumero());
                    negocioPedido.deletarPedidoBrinde(b);

                    List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(b);
                    if (itensb != null) {
                        for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
                            negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
                        }

                    }
                    Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(pedido.getPedidoNumero()));
                    if (pedfilho != null) {
                        negocioPedido.deletarPedido(pedfilho);
                        negocioPedido.validarPedidosReferencia(pedido);
                        List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);
                        if (listitensbonificacao != null) {
                            for (ItemDoPedido itemDoPedido : listitensbonificacao) {
                                negocioPedido.deletarItemDoPedido(itemDoPedido);
                            }
                        }
                    }
                    if ((parametro.getUsasaldoflex() != null) && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
                        parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
                    }
                    // Saved even when the balance above was not changed.
                    negocioParametro.atualizaParametro(parametro);

                    Retorno r = negocioPedido.retornaRetorno(String.valueOf(pedido.getPedidoNumero()));
                    if (r != null) {
                        negocioPedido.deletarRetorno(r);
                        negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
                    }

                    Toast.makeText(getApplicationContext(), "Pedido excluído com sucesso!", Toast.LENGTH_SHORT).show();
                    listaDePedidos = negocioPedido.retornaTodosPedidos();
                    carregarLista(0);

                    // Runs after the list reload and uses the deleted order's number and its date
                    // reformatted through the Utils helpers.
                    negocioPedido.deleteMotivobydatenumpedrca(pedido.getPedidoNumero(), Utils.formataData(Utils.formataData_ddMMyyy(pedido.getPedidoData())));

                } catch (Exception e) {

                }
            }
        });
        dialogConfig.setButton2("NÃO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialogConfig.dismiss();
            }
        });

        dialogConfig.show();
    }

    /**
     * Zips the local database file evbera_fv.db3 into evbera_fv.zip in the same folder, under the
     * 'banco' sub-folder when set; opening the output stream overwrites any earlier zip. Errors
     * are rethrown as a new IOException carrying only the original message.
     */
    public void compactarParaZip() throws IOException {
        String arqEntrada = ""; // arquivo de Entrada
        String arqSaida = ""; // arquivo de Saida
        if ((banco != null) && !banco.equals("")) {
            arqEntrada = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_fv.db3";
            arqSaida = Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_fv.zip";
        } else {
            arqEntrada = Environment.getExternalStorageDirectory() + "/evbera/evbera_fv.db3";
            arqSaida = Environment.getExternalStorageDirectory() + "/evbera/evbera_fv.zip";
        }
        int cont; // qde de bytes lidos

        byte[] dados = new byte[TAMANHO_BUFFER];

        try {

            // Saida para o Zip
            FileOutputStream destino = new FileOutputStream(new File(arqSaida));
            ZipOutputStream saida = new ZipOutputStream(new BufferedOutputStream(destino));
            // Entrada do arquivo que sera zipado e seu tamanho
            File file = new File(arqEntrada);
            FileInputStream streamDeEntrada = new FileInputStream(file);
            BufferedInputStream origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER);

            // cria a entrada no zip
            ZipEntry entry = new ZipEntry(file.getName());
            // The single entry is named after the source file and stays open while bytes are
            // written; saida.close() below finishes it and writes the zip directory, which the
            // archive needs to be readable.
            saida.putNextEntry(entry);

            // loop de gravacao
            while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) {
                // Only cont bytes are written, so a final short read, such as 1500 bytes out of a
                // 6000-byte buffer, is not padded.
                saida.write(dados, 0, cont);
            }

            // Fecha arquivo de entrada
            origem.close();

            // Fecha arquivo zipado
            saida.close();

        } catch (IOException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Uploads the zip made by compactarParaZip into a per-RCA backup folder, using the FTP host,
     * port, user and password stored in Parametro. It runs on the backup worker thread. The
     * finally block dismisses the progress dialog and posts an error toast to the UI thread
     * whenever the store did not report success, including after any exception.
     */
    public void enviarFileFTP() {
        FTPClient ftp = new FTPClient();
        FileInputStream arqEnviar; // arquivo a ser enviado ao servidor
        String directoryName;
        boolean enviado = false;
        try {
            if ((banco != null) && !banco.equals("")) {
                // Example: banco 'x' and RCA 5 give Android/evbera_android/x/RCA5/backup; with no
                // banco that segment is left out.
                directoryName = "Android/evbera_android/" + banco + "/RCA" + parametro.getParametroCodRca() + "/backup";
            } else {
                directoryName = "Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/backup";
            }

            // The port is kept as text and parsed here; a non-numeric value throws and lands in
            // the generic catch.
            ftp.connect(parametro.getParametroServidorFTP(), Integer.parseInt(parametro.getParametroPortaFTP()));// Conecta
            // ao
            // servidor
            // de
            // FTP
            ftp.login(parametro.getParametroUsuarioFTP(), parametro.getParametroSenhaFTP());
            if ((banco != null) && !banco.equals("")) {
                arqEnviar = new FileInputStream(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_fv.zip");
            } else {
                arqEnviar = new FileInputStream(Environment.getExternalStorageDirectory() + "/evbera/evbera_fv.zip");
            }

            // Creates and enters each path segment in turn from the login directory.
            // makeDirectory's result is ignored, so an existing folder is accepted; only a failed
            // change into the segment aborts the upload.
            for (String pasta : directoryName.split("/")) {
                ftp.makeDirectory(pasta);
                if (!ftp.changeWorkingDirectory(pasta)) {
                    throw new IOException("Nao foi possivel acessar a pasta " + pasta);
                }
            }

            ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
            // Binary type keeps the zip bytes unchanged; ASCII mode could rewrite line endings in
            // transit and corrupt the archive.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            // enviado becomes true only when storeFile reports success, and that alone suppresses
            // the error toast in finally.
            enviado = ftp.storeFile("evbera_fv.zip", arqEnviar); // enviado ao servidor
            ftp.logout(); // efetua o logout
            ftp.disconnect();// desconecta

        } catch (SocketException e) {
            // exibe mensagem em caso de erro de socket
            e.printStackTrace();
        } catch (IOException ex) {
            // exibe mensagem em caso de ocorrer algum erro
            ex.printStackTrace();
        } catch (Exception e) {// exibe mensagem de erro
            e.printStackTrace();

        } finally {
            // A successful upload shows no message; the dialog closing is its only sign.
            dialog.dismiss();
            if (!enviado) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.showToast(PedidosActivity.this, "Erro ao enviar backup!");
                    }
                });
            }
        }
    }

    /**
     * Single-button alert; repetirPedido uses it to report an insufficient flex balance.
     */
    public void confirmacaoDuplic(String titulo, String texto) {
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

    // confirmacao repetição
    public void confirmaRepetir(String titulo, String texto) {
        // 'Sim' repeats the order for its own client; 'Não' opens a client picker and repeats it
        // for the client chosen there.
        AlertDialog dialogRepetir = new AlertDialog.Builder(this).create();
        dialogRepetir.setTitle(titulo);
        dialogRepetir.setMessage(texto);
        dialogRepetir.setCancelable(true);
        dialogRepetir.setButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clienterep = "";
                repetirPedido();
            }
        });
        dialogRepetir.setButton2("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                list = negocioCliente.retornaClientes();
                di = new DialogClientesRepetir(PedidosActivity.this, list);
                di.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The picker text is read when the picker closes, however it is closed.
                        // The part before the first '-' is taken as a client code and compared,
                        // trimmed, with each loaded client's code; for example '123 - NAME' gives
                        // '123'. No match shows 'Cliente não encontrado'.
                        clienterep = di.getActv().getText().toString();
                        try {
                            boolean encontrou = false;
                            String aux[] = clienterep.split("-");
                            for (Clientefv c : list) {
                                if ((aux[0].trim().equalsIgnoreCase(String.valueOf(c.getClienteCodigo())))) {
                                    // clienterep keeps aux[0] untrimmed; repetirPedido trims it
                                    // before the client lookup.
                                    clienterep = aux[0];
                                    repetirPedido();
                                    encontrou = true;
                                }
                            }
                            if (!encontrou) {
                                Toast.makeText(PedidosActivity.this, "Cliente não encontrado", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                        }
                    }
                });
                di.show();
            }
        });
        dialogRepetir.show();
    }

    /**
     * Copies the selected order as a new pending order dated today with a new number, for another
     * client when clienterep is set, and copies its items under that number while taking their
     * discount off the flex balance. Afterwards it stores the RCA's next order number and closes
     * the options dialog.
     */
    public void repetirPedido() {
        boolean insere = true;
        List<ItemDoPedido> listaItensPedido = negocioPedido.retornaItensDoPedido(pedido);
        // The number is the RCA code followed by a zero-padded sequence. replaceFirst removes the
        // first occurrence of the RCA code, and qtzero keeps the leading zeros by deleting the
        // value's digits. Example: RCA 12 and number 12007 give '007', value 7 and qtzero '00'.
        String numerooriginal = negocioPedido.retornaNumPedFV().toString().replaceFirst(String.valueOf(parametro.getParametroCodRca()), "");
        Long numerooriginalaux = Long.valueOf(numerooriginal);
        String qtzero = numerooriginal.replace(numerooriginalaux.toString(), "");
        // p is the same object as pedido, so the selected order in memory takes the new date,
        // number, position and client.
        Pedido p = pedido;
        p.setPedidoData(DateFormat.format("dd/MM/yyyy", new Date()).toString());
        // The new order and its items take their number from retornaNumPedFV; insertNumPed runs
        // only after they are saved.
        p.setPedidoNumero(negocioPedido.retornaNumPedFV());
        p.setPedidoPosicao("P");
        if (!clienterep.equalsIgnoreCase("")) {
            Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
            p.setPedidoCliente(c);
        }
        double valDesc = 0;
        for (ItemDoPedido it : listaItensPedido) {
            valDesc += (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd();
        }
        // The items' total discount is checked against the balance before anything is saved.
        // Example: balance 5 and items at (12 minus 10) times 3, so 6: 5 minus 6 is below zero, so
        // with negative balance forbidden nothing is inserted and the alert is shown.
        if ((parametro.getParametroDescSaldoNegativo() != null) && !parametro.getParametroDescSaldoNegativo().equals("true") && !parametro.getParametroDescSaldoNegativo().equals("")
                && parametro.getParametroDesconto() - valDesc < 0) {
            insere = false;
        }

        if (insere) {
            negocioPedido.persistirPedido(p, null);
            for (ItemDoPedido it : listaItensPedido) {
                it.setPedidoItemNumero(negocioPedido.retornaNumPedFV());
                negocioPedido.persistirItemDoPedido(it);
                if ((parametro.getUsasaldoflex() != null) && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
                    // The balance drops item by item and the parameters are saved after each item.
                    parametro.setParametroDesconto(parametro.getParametroDesconto() - (it.getPedidoItemVlUnit() - it.getPedidoItemPTabela()) * it.getPedidoItemQtd());
                }
                negocioParametro.atualizaParametro(parametro);
            }
            // Called directly to reload the orders and rebuild the list with the new copy.
            onResume();
        } else {
            confirmacaoDuplic("Alerta", "Saldo Flex insuficiente para duplicar o pedido!");
        }
        /* atualiza o proximo numero de pedido do RCA */
        try {
            // The counter update runs whether or not the copy was inserted.
            Long proximoPedidorca = 0L;
            // Adding 1 keeps the digit count here: 7 becomes 8, '00' plus '8' gives '008', stored
            // as 12008 for RCA 12.
            if (numerooriginalaux.toString().length() == String.valueOf(numerooriginalaux + 1).length()) {
                // se o numero nao muda de tamanho, soma 1 mantendo os zeros a esquerda
                numerooriginalaux = numerooriginalaux + 1;
                String numpedoriginals = qtzero + numerooriginalaux;
                proximoPedidorca = Long.valueOf((String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString())));
            } else {
                // se for diferente deve-se tirar 1 caracter zero para somar mais 1 alem do numero padrao
                numerooriginalaux = numerooriginalaux + 1;
                // Example: '009' has value 9 and qtzero '00'; 10 gains a digit, one zero is
                // dropped, and '010' is stored as 12010. With '09' only one zero exists, so the
                // plain '10' gives 1210.
                if (qtzero.length() > 1) {
                    qtzero = qtzero.substring(1, qtzero.length());
                    String numpedoriginals = qtzero + numerooriginalaux;
                    proximoPedidorca = Long.valueOf((String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString())));
                } else {
                    // sem zeros a retirar, usa apenas o numero somado
                    String numpedoriginals = String.valueOf(numerooriginalaux);
                    proximoPedidorca = Long.valueOf((String.valueOf(parametro.getParametroCodRca()).concat(numpedoriginals.toString())));
                }
            }
            // Stores the computed next number; any exception in the computation or the insert is
            // swallowed.
            negocioPedido.insertNumPed(proximoPedidorca);
        } catch (Exception e) {

        }
        // dialogOptions is the dialog holding the repeat button, so confirmacao has set it
        // whenever this runs.
        dialogOptions.dismiss();
    }
}
