/*
 * Loads a salesperson's clients, chooses which ones to show, and opens the price table screen for
 * the client the user taps. onCreate fetches the clients according to the route settings: daily,
 * weekly or period routes, or all clients when routes are off. That result becomes the full list.
 * The static listaDeClientes holds the subset on screen. Every filter builds a new subset from the
 * full list and calls carregarLista, which rebuilds the action bar search, its watcher and the row
 * adapter. The user can filter by typing in the action bar field, through the context or options
 * menu (including an advanced dialog), or by voice. onResume restores the full list each time and
 * is the first point where the ListView and adapter exist, so setPositionList depends on it having
 * run.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Praca;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.DialogDetalhesCli;
import br.com.evbera.utilidades.DialogHist;
import br.com.evbera.utilidades.DialogTitulos;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.FiltroAvancadoCliente;
import br.com.evbera.utilidades.IntentAction;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Much of the state is static so that the static adapter class and the static setPositionList can
 * reach it without an instance. The listeners use the instance fields.
 */
public class PrecosActivity extends Activity {

	/**
	 * Serves as the options menu item id and is also passed as the second argument when the two
	 * search actions are added to the action bar.
	 */
	private static final int FILTRO_AVANCADO = 0;
	private static final int NOVO_CLIENTE = 1;
	/**
	 * Static so that setPositionList can replace it with an adapter over a newly filtered list.
	 */
	private static MyIndexerAdapter<Clientefv> adapterCliente;
	private Clientefv cliente;
	/**
	 * The subset currently on screen. MyIndexerAdapter.getView reads rows from this list by
	 * position, so it must always be the same list the current adapter was built on.
	 */
	private static List<Clientefv> listaDeClientes = new ArrayList<Clientefv>();
	private List<Clientefv> listaDeTodosClientes = new ArrayList<Clientefv>();
	String[] menuItens;
	private DialogDetalhesCli dialogDetalhesCli;
	/**
	 * Assigned in carregarLista. setPositionList uses it, so a search can only run after
	 * carregarLista has run once.
	 */
	public static ListView lvClientes;
	private FiltroAvancadoCliente filtroAvancadoCliente;
	/**
	 * Current search field filter. It defaults to filtering by name and, being static, keeps its
	 * value across instances of this screen.
	 */
	public static Filtro f;
	private TextWatcher textWatcherEdit;
	/**
	 * Latest text of the action bar field, copied there by textWatcherEdit after every edit.
	 */
	public static String textoaction;
	private TextView tvTotal;
	/**
	 * True while voice filtering is on. It decides which voice item onCreateOptionsMenu adds.
	 */
	boolean cmdVoz = false;
	Intent sintent;
	MyRecognitionListener listener;
	SpeechRecognizer speechRecognizer;
	/**
	 * Set in onPause and onDestroy. While it is true, onError no longer restarts listening.
	 */
	boolean pause = false;
	private static final int COMANDO_VOZ = 2;
	private static final int DESATIVAR_VOZ = 3;
	/**
	 * Menu kept from onCreateOptionsMenu so that turning voice on or off can rebuild it in place.
	 */
	private Menu menuPrinc;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	static NegocioCliente negocioCliente;
	public static ActionBar actionBar;
	Action searActionc;
	Action searAction;
	private TextWatcher filtroBarraWatcher;
	private TextView tprota;
	private TextView tvdia;
	private String usarota;
	/**
	 * 0 selects the daily route, 1 the weekly route, and any other value the period route, as
	 * branched in onCreate.
	 */
	private int tiporota = 0;
	private Parametro parametro;
	DialogTitulos dialogTitulos;
	/**
	 * Application context stored for the static setPositionList, which needs one to build an
	 * adapter.
	 */
	private static Context context;
	DialogHist dialogHist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retira o titulo da janela
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The no-title window request just above has to come before setContentView. This order
		// keeps it there.
		setContentView(R.layout.clientes);

		// Static because the adapter's getView also uses it to look up each row's praça. It must
		// be set before any list is shown.
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());

		// Both route settings come from the order layer and decide which client query runs below.
		usarota = negocioPedido.getUsarota();
		tiporota = negocioPedido.getTiporota();
		Utils.formataData_yyyy_mm_dd(new Date());
		// Today's date in the form the daily and period client queries take. It is also shown in
		// the header.
		String dt = Utils.formata_MM_dd_yyyy2(new Date());

		tvdia = (TextView) findViewById(R.clientes.tvdia);
		tprota = (TextView) findViewById(R.clientes.tprota);
		tvdia.setText("Clientes do dia: " + dt);

		// An extra passed by the caller takes precedence. Otherwise the stored parameters are
		// used. The RCA code from it feeds the route queries and the order numbers.
		parametro = getIntent().getParcelableExtra("parametro");
		if (parametro == null)
			parametro = negocioParametro.retornaParametros();

		// Route mode is on when usarota is "S" or "SIM", in any letter case.
		if (usarota != null
				&& 
				(usarota.equalsIgnoreCase("S") || usarota
						.equalsIgnoreCase("SIM"))) {

			if (tiporota == 0) {
				tprota.setText("Tipo Rota: DIÁRIA");
				// Daily route: the clients scheduled for today's date.
				listaDeClientes = negocioCliente.retornaClientesDiario(
						parametro.getParametroCodRca(), dt);
			} else if (tiporota == 1) {
				tprota.setText("Tipo Rota: SEMANAL");
				// Weekly route: retornodiasemana supplies the day code and also overwrites the
				// tvdia header with the weekday name.
				listaDeClientes = negocioCliente.retornaClientes(
						parametro.getParametroCodRca(), retornodiasemana());
			} else {
				tprota.setText("Tipo Rota: PERÍODO");
				// Today is passed as both ends of the period. The header then shows the first
				// client's period bounds as "start a end", or stays blank after the label when no
				// client comes back.
				listaDeClientes = negocioCliente.retornaClientesRotaPeriodo(
						parametro.getParametroCodRca(), dt, dt);
				String periodo = "";
				if (listaDeClientes != null && !listaDeClientes.isEmpty())
					periodo = listaDeClientes.get(0).getClienteDtiniPeriodo()
							+ " a "
							+ listaDeClientes.get(0).getClienteDtFimPeriodo();
				
				tvdia.setText("Clientes do Período: " + periodo);
				
			}

		} else {
			// Routes off or unrecognised: every client is loaded with no route restriction.
			listaDeClientes = negocioCliente.retornaClientes();
		}

		// This check is exact and case-sensitive. A value such as "n" loads all clients through
		// the branch above but keeps the daily header text.
		if (usarota == null || usarota.equals("N") || usarota.equals("NÃO")) {
			tvdia.setText("");
			tprota.setText("");
		}

		// Same list object, not a copy. Filters assign new lists to listaDeClientes, so this full
		// list stays intact.
		listaDeTodosClientes = listaDeClientes;

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		// The home action goes back to PrincipalActivity through createIntent.
		actionBar.setHomeAction(new IntentAction(this, createIntent(this),
				R.drawable.ic_menu_home), true);
		actionBar.setTitle("Tab. Preços");
		actionBar.addAction(null, NOVO_CLIENTE);

		context = getApplicationContext();

		// Attached alongside the filter watcher that carregarLista adds. Its only job is to mirror
		// the field's text into textoaction.
		textWatcherEdit = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				PrecosActivity.textoaction = s.toString();

			}
		};

		// editText is a static field of ActionBar, so the watcher attaches to that shared field.
		ActionBar.editText.addTextChangedListener(textWatcherEdit);
	}

	/**
	 * Maps today's weekday to the route day code: Monday gives "1" through Saturday "6", and
	 * Sunday gives "7". On a Wednesday, for example, it returns "3" and sets the header to
	 * "Clientes Quarta-feira". It writes the weekday header into tvdia as a side effect.
	 */
	public String retornodiasemana() {
		GregorianCalendar gc = new GregorianCalendar();

		String retorno = "";
		new SimpleDateFormat();

		try {
			gc.setTime(new Date());
			switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
			case GregorianCalendar.SUNDAY:
				tvdia.setText("Clientes Domingo");
				retorno = "7";
				break;
			case GregorianCalendar.MONDAY:
				tvdia.setText("Clientes Segunda-feira");
				retorno = "1";
				break;
			case GregorianCalendar.TUESDAY:
				tvdia.setText("Clientes Terça-feira");
				retorno = "2";
				break;
			case GregorianCalendar.WEDNESDAY:
				tvdia.setText("Clientes Quarta-feira");
				retorno = "3";
				break;
			case GregorianCalendar.THURSDAY:
				tvdia.setText("Clientes Quinta-feira");
				retorno = "4";
				break;
			case GregorianCalendar.FRIDAY:
				tvdia.setText("Clientes Sexta-feira");
				retorno = "5";
				break;
			case GregorianCalendar.SATURDAY:
				tvdia.setText("Clientes Sábado");
				retorno = "6";
				break;
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return retorno;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing PrincipalActivity in the task and finishes the
	 * activities above it.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, PrincipalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * Called by the search field watcher with each filtered list. It replaces the static list and
	 * builds a fresh adapter on that same list, so the adapter's item count and the rows getView
	 * reads from the static list stay in step.
	 */
	public static void setPositionList(final int pos,
			List<Clientefv> listaDeClientes) {
		PrecosActivity.listaDeClientes = listaDeClientes;
		lvClientes.setSelection(pos);
		adapterCliente = new MyIndexerAdapter<Clientefv>(context,
				R.layout.linhadetalheclientes2, listaDeClientes);
		lvClientes.setAdapter(adapterCliente);

		lvClientes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapterCliente.notifyDataSetChanged();

		return;

	}

	/**
	 * A classe adapter usada para popular as linhas da lista de clientes
	 */
	static class MyIndexerAdapter<T> extends ArrayAdapter<Clientefv> {

		/**
		 * Layout inflated for every newly created row.
		 */
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Clientefv> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reads the static list rather than the adapter's own items. This only works while
			// that list is the one the adapter was built on.
			final Clientefv cliente = (Clientefv) listaDeClientes
					.get(position);
			// The praça is fetched on every getView call, recycled rows included. When it is
			// missing, the praça line fails inside the try below.
			Praca praca = negocioCliente.retornaPracaByCod(cliente
					.getCodpraca());

			LinearLayout rowView;

			// A new row wraps the inflated layout in a fresh LinearLayout. A recycled convertView
			// is reused, on the basis that it was created here and is therefore a LinearLayout.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;

			}

			TextView cdcliente = (TextView) rowView
					.findViewById(R.linhadetalheclientes2.cdcliente);

			TextView razaoSocial = (TextView) rowView
					.findViewById(R.linhadetalheclientes2.cliente);
			TextView fantasia = (TextView) rowView
					.findViewById(R.linhadetalheclientes2.fantasia);

			TextView tvpraca = (TextView) rowView
					.findViewById(R.linhadetalheclientes2.praca);

			// Any exception here, such as a missing praça, is swallowed. The row then keeps
			// whatever fields were set before the failure.
			try {
				cdcliente.setText(String.valueOf(cliente.getClienteCodigo()));
				razaoSocial.setText(cliente.getClienteNome());
				fantasia.setText(cliente.getClienteFantasia());
				tvpraca.setText(praca.getDescricao() + " Região:"
						+ praca.getNumregiao());
				// Both colours are set every time because a recycled row keeps the colour of the
				// client it showed before. Clients blocked with "S" show in red.
				if ("S".equals(cliente.getClienteBloq())) {
					razaoSocial.setTextColor(Color.RED);
				} else {
					razaoSocial.setTextColor(Color.GREEN);
				}
			} catch (Exception e) {
			}

			return rowView;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Rebuilds the search actions, the search field watcher and the list adapter around the
	 * current listaDeClientes. It runs on each resume and after every menu, dialog or voice
	 * filter.
	 */
	private void carregarLista(int pos) {
		try {
			// Removing the previous actions first keeps repeated calls from piling up duplicates.
			// On the first call they are still null, and the resulting exception is ignored.
			actionBar.removeAction(searAction);
			actionBar.removeAction(searActionc);
		} catch (Exception e1) {
		}

		// The search action is given the full list, not the currently filtered one.
		searAction = new SearchAction<Clientefv>(this, 6, android.R.drawable.ic_menu_search,
				listaDeTodosClientes, new Clientefv()); 
		actionBar.addAction(searAction, FILTRO_AVANCADO);

		searActionc = new ConfirmAction(this, 1, R.drawable.filter);
		actionBar.addAction(searActionc, FILTRO_AVANCADO);

		if (f == null) {
			f = new Filtro("Nome", "getClienteNome");
		}

		ActionBar.editText.setFocusable(true);
		ActionBar.editText.findFocus();
		ActionBar.editText.requestFocus();
		// Only one filter watcher stays attached, however many times carregarLista runs.
		if (filtroBarraWatcher != null) {
			ActionBar.editText.removeTextChangedListener(filtroBarraWatcher);
		}
		// The field is cleared with no watcher of this screen attached, so this reset does not
		// undo the list that was just chosen.
		ActionBar.editText.setText("");

		// The tag carries the Filtro. The watcher reads the getter name from it on each change, so
		// replacing the tag changes which client field is searched.
		ActionBar.editText.setTag(f);
		ActionBar.editText.setHint(f.getTipoFiltro());

		ActionBar.editText.addTextChangedListener(filtroBarraWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Calls the getter named by the filter through reflection. For an int getter the
				// digits must be a prefix of the number: "12" matches codes 12, 120 and 1234. For
				// a String getter the match is a case-insensitive prefix. With a leading "%", it
				// becomes a contains search after every "%" is removed, so "%silva" matches "JOSE
				// SILVA".
				try {
					Class<Clientefv> c = Clientefv.class;

					Filtro filtro = (Filtro) ActionBar.editText.getTag();
					Method m = c.getMethod(filtro.getMetodo(), null);
					// Every keystroke searches the full list, so typed text ignores any filter
					// applied from the menus.
					List<Clientefv> listaCliente = listaDeTodosClientes;
					List<Clientefv> list = new ArrayList<Clientefv>();
					// Getters returning any other type find nothing, so the full list is shown
					// again below.
					if (m.getReturnType().getName().equals("int")) {
						for (Clientefv cliente : listaCliente) {
							cliente.getClass();
							if (m.invoke(cliente).toString()
									.startsWith(String.valueOf(s)))
								list.add(cliente);
						}
					} else if (m.getReturnType().getName()
							.equals("java.lang.String")) {

						for (Clientefv cliente : listaCliente) {
							if (String.valueOf(s).startsWith("%")) {

								if (m.invoke(cliente).toString().toUpperCase()
										.contains(String.valueOf(s).toUpperCase().replace("%", "")))
									list.add(cliente);

							} else {

								if (m.invoke(cliente).toString().toUpperCase()
										.startsWith(String.valueOf(s).toUpperCase().replace("%", "")))
									list.add(cliente);
							}
						}
					}

					// Empty text matches every client as a prefix. Text with no match shows a copy
					// of the full list rather than an empty screen.
					if (list.size() > 0)
						setPositionList(0, list);
					else {
						list.addAll(listaCliente);
						setPositionList(0, list);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// The list view is first assigned here. That is what allows setPositionList to run from
		// later keystrokes.
		lvClientes = (ListView) findViewById(R.id.listViewClientes);
		lvClientes.setFastScrollEnabled(true);
		adapterCliente = new MyIndexerAdapter<Clientefv>(
				getApplicationContext(), R.layout.linhadetalheclientes2,
				listaDeClientes);
		lvClientes.setAdapter(adapterCliente);
		lvClientes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The tapped client is taken from the displayed list at that position, kept in cliente for
		// the dialogs, and passed to TabelaPrecoActivity.
		lvClientes.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cliente = (Clientefv) listaDeClientes.get(position);
				Intent i = new Intent(PrecosActivity.this,
						TabelaPrecoActivity.class);
				i.putExtra("cliente", cliente);
				startActivity(i);
			}
		});

		// The count is the size of the displayed list, whichever filter is active.
		setTitle("Todos Clientes: " + listaDeClientes.size());
		// A long press on the list opens the filter menu built in onCreateContextMenu.
		registerForContextMenu(lvClientes);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("Filtrar"); // Menu title
		// Each item's id is its index in this array. onContextItemSelected maps the id back to the
		// label through that index.
		menuItens = new String[] { "Todos", "Filtro Avançado", "Positivados",
				"Bloqueados" };
		for (int i = 0; i < menuItens.length; i++) {
			menu.add(Menu.NONE, i, i, menuItens[i]);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int menuItemIndex = item.getItemId();
		// The action is chosen by comparing the label, not the id.
		String menuItemName = menuItens[menuItemIndex];

		if (menuItemName.equalsIgnoreCase("Filtro Avançado")) {

			filtroAvancadoCliente = new FiltroAvancadoCliente(this);
			filtroAvancadoCliente.show();

			filtroAvancadoCliente.getBtntodos().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View view) {
							listaDeClientes = listaDeTodosClientes;
							carregarLista(0);
							filtroAvancadoCliente.dismiss();
						}
					});
			filtroAvancadoCliente.getBtnfiltrar().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View view) {
							List<Clientefv> list = new ArrayList<Clientefv>();

							// A code, when given, decides alone. Only the first client with that
							// exact code is kept, and the return skips the name and praça fields.
							if (!filtroAvancadoCliente.getEtcod().getText()
									.toString().trim().equals("")) {
								int cod = Integer.parseInt(filtroAvancadoCliente
										.getEtcod().getText().toString().trim());

								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteCodigo() == cod) {
										list.add(p);
										break;
									}
								}

								if (!list.isEmpty()) {
									listaDeClientes = list;
									carregarLista(0);
									filtroAvancadoCliente.dismiss();
								} else
									Toast.makeText(
											PrecosActivity.this,
											"Nenhum cliente encontrado com o filtro avançado utilizado!",
											Toast.LENGTH_LONG).show();

								return;
							}

							list = new ArrayList<Clientefv>();
							// The name filter is a case-insensitive substring search over the full
							// list, with both sides trimmed.
							if (!filtroAvancadoCliente.getEtdesc().getText()
									.toString().trim().equals("")) {
								String desc = filtroAvancadoCliente
										.getEtdesc().getText().toString().trim()
										.toUpperCase();
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim()
											.toUpperCase().contains(desc))
										list.add(p);
								}
							}

							List<Clientefv> list2 = new ArrayList<Clientefv>();

							// A result is applied only when the name search, or with no name the
							// praça alone, matched something. The praça choice narrows the name's
							// matches, and a praça with no match leaves them unchanged.
							boolean achou = true;

							// With no name match, the praça step runs over the list currently on
							// screen rather than the full list. For example, if "ANA" matches
							// three clients and two of them are in the chosen praça, two are
							// shown. If none of them are in it, all three are shown.
							if (list.isEmpty()) {
								achou = false;
								list = listaDeClientes;
							}

							try {
								// Any exception while reading the selected praça skips the praça
								// step without notice.
								if (!((Praca) filtroAvancadoCliente.getEtdept()
										.getSelectedItem()).getDescricao()
										.equals("TODAS")) {

									Long praca = ((Praca) filtroAvancadoCliente
											.getEtdept().getSelectedItem())
											.getCodpraca();

									for (Clientefv p : list) {
										if (p.getCodpraca().equals(praca)) {
											list2.add(p);
										}
									}
									// With no name given, the praça alone decides.
									if (filtroAvancadoCliente.getEtdesc().getText().toString().trim().equals(""))
										achou = !list2.isEmpty();

								}
							} catch (Exception e) {
							}

							if (list2.isEmpty())
								list2 = list;

							List<Clientefv> listaFiltrada = new ArrayList<Clientefv>();

							listaFiltrada = list2;

							if (!listaFiltrada.isEmpty() && achou) {
								listaDeClientes = listaFiltrada;
								carregarLista(0);
								Toast.makeText(
										PrecosActivity.this,
										"Cliente(s) filtrado(s): "
												+ listaDeClientes.size(),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										PrecosActivity.this,
										"Nenhum cliente encontrado com o filtro avançado utilizado!",
										Toast.LENGTH_LONG).show();
							}

							filtroAvancadoCliente.dismiss();
						}
					});
		} else if (menuItemName.equalsIgnoreCase("Todos")) {
			listaDeClientes = listaDeTodosClientes;
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Bloqueados")) {
			// Keeps clients whose blocked flag is "S", ignoring letter case.
			List<Clientefv> listAux = new ArrayList<Clientefv>();
			for (Clientefv cli : listaDeTodosClientes) {
				if (cli.getClienteBloq().equalsIgnoreCase("S")) {
					listAux.add(cli);
				}
			}

			listaDeClientes = listAux;
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Positivados")) {
			// Keeps every client whose flag is not "S", which is exactly the complement of
			// "Bloqueados".
			List<Clientefv> listAux = new ArrayList<Clientefv>();
			for (Clientefv cli : listaDeTodosClientes) {
				if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
					listAux.add(cli);
				}
			}

			listaDeClientes = listAux;
			carregarLista(0);

		}
		return true;

	}

	/**
	 * Offers three actions for the client stored in cliente: a new order, a details dialog (which
	 * can also start an order or show history), and that client's route.
	 */
	public void confirmacao(String titulo, String texto) {
		AlertDialog dialogClientes = new AlertDialog.Builder(this).create();
		dialogClientes.setTitle(titulo);
		dialogClientes.setMessage(texto);
		dialogClientes.setCancelable(true);
		dialogClientes.setButton("Novo Pedido",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						PedidosAbaActivity.isAlterarPedido = false;
						Pedido pedido = new Pedido();
						pedido.setPedidoCliente(cliente);

						// With no earlier order (highest id 0), the number is the RCA code
						// followed by "01", so RCA 45 gives 4501. Otherwise it is the highest id
						// plus one, so 4507 gives 4508.
						Long numPed = negocioPedido.retornaMaiorId();
						if (numPed.equals(0l)) {
							int number = 1;
							StringBuilder sb = new StringBuilder();

							sb.append(String.valueOf(
									parametro.getParametroCodRca()).concat(
									String.valueOf(number < 10 ? "0" + number
											: number)));

							pedido.setPedidoNumero(Long
									.parseLong(sb.toString()));

						} else {
							pedido.setPedidoNumero(Long.parseLong(String
									.valueOf(numPed + 1)));
						}

						// A new order starts with position "P" and a total of zero.
						pedido.setPedidoPosicao("P");
						pedido.setPedidoVlTotal(Double.valueOf("0"));

						Intent intent = new Intent(getApplicationContext(),
								CaptacaoPedidoActivity.class);
						// Client and order travel inside a Bundle under the "bundle" extra, not as
						// direct extras as in the price table intent.
						Bundle bundle = new Bundle();
						bundle.putParcelable("cliente", cliente);
						bundle.putParcelable("pedido", pedido);

						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				});

		dialogClientes.setButton2("Detalhes do cliente",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {

							// The details dialog's order button repeats the same numbering as the
							// "Novo Pedido" button.
							dialogDetalhesCli = new DialogDetalhesCli(
									PrecosActivity.this, cliente);

							dialogDetalhesCli.btnpedido
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View view) {
											Pedido pedido = new Pedido();
											pedido.setPedidoCliente(cliente);

											Long numPed = negocioPedido
													.retornaMaiorId();
											if (numPed.equals(0l)) {
												int number = 1;
												StringBuilder sb = new StringBuilder();

												sb.append(
														String.valueOf(
																parametro
																		.getParametroCodRca())
																.concat(String
																		.valueOf(number < 10 ? "0"
																				+ number
																				: number)));

												pedido.setPedidoNumero(Long
														.parseLong(sb
																.toString()));

											} else {
												pedido.setPedidoNumero(Long
														.parseLong(String
																.valueOf(numPed + 1)));
											}

											pedido.setPedidoPosicao("P");
											pedido.setPedidoVlTotal(Double
													.valueOf("0"));

											Intent intent = new Intent(
													getApplicationContext(),
													CaptacaoPedidoActivity.class);
											Bundle bundle = new Bundle();
											bundle.putParcelable("cliente",
													cliente);
											bundle.putParcelable("pedido",
													pedido);

											intent.putExtra("bundle", bundle);
											startActivity(intent);
											dialogDetalhesCli.dismiss();
										}
									});

							dialogDetalhesCli.btncanc
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View view) {
											dialogDetalhesCli.dismiss();

										}
									});

							dialogDetalhesCli.btnhist
									.setOnClickListener(new View.OnClickListener() {

										public void onClick(View view) {
											List<HistoricoCliente> listaHistClientes = new ArrayList<HistoricoCliente>();
											// History is looked up by the client code as text. An
											// empty result shows a message instead of the dialog.
											listaHistClientes = negocioCliente
													.retornaHistorioCliente(String
															.valueOf(cliente
																	.getClienteCodigo()));
											if (listaHistClientes.size() > 0) {
												dialogHist = new DialogHist(
														PrecosActivity.this,
														listaHistClientes);
												dialogHist.show();
											} else {
												Toast.makeText(
														PrecosActivity.this,
														"Cliente não possui histório para o período escolhido na exportação!",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									});

							dialogDetalhesCli.show();

						} catch (Exception e) {
							Log.e("APPVENDAS FV >>", e.toString());
						}
					}
				});

		dialogClientes.setButton3("Rota Do Cliente",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							Toast.makeText(PrecosActivity.this, "Aguarde...",
									Toast.LENGTH_LONG).show();
							// The route screen receives the client as a direct extra.
							Intent intent = new Intent(getApplicationContext(),
									RotaClienteActivity.class);
							intent.putExtra("cliente", cliente);
							startActivity(intent);
						} catch (Exception e) {
							Log.e("APPVENDAS FV >>", e.toString());
						}
					}
				});

		dialogClientes.show();

	}

	@Override
	protected void onResume() {
		// Every resume discards any filter and rebuilds from the full list. This is also where
		// lvClientes and the adapter are created the first time.
		listaDeClientes = listaDeTodosClientes;
		carregarLista(0);
		adapterCliente.notifyDataSetChanged();

		// Hides the keyboard that the focus request in carregarLista could otherwise bring up.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ActionBar.editText.getWindowToken(), 0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {
			// Clearing first lets the voice toggle call this method again to rebuild the menu
			// without appending duplicates.
			menu.clear();
		} catch (Exception e) {
		}

		try {
			MenuItem menuNovo00 = menu.add(0, FILTRO_AVANCADO, 0, "Filtro Avançado");
			menuNovo00.setShortcut('0', 'F');
			menuNovo00.setIcon(android.R.drawable.ic_menu_search);

			// Only one voice item is present at a time: enable when off, disable when on.
			if (!cmdVoz) {
				MenuItem menuNovo2 = menu.add(1, COMANDO_VOZ, 0,
						"Ativar Filtro por Voz");
				menuNovo2.setShortcut('0', 'P');
				menuNovo2.setIcon(android.R.drawable.ic_media_play);
			} else {
				MenuItem menuNovo3 = menu.add(1, DESATIVAR_VOZ, 0,
						"Desativar Filtro por Voz");
				menuNovo3.setShortcut('0', 'P');
				menuNovo3.setIcon(android.R.drawable.ic_media_pause);
			}

			menuPrinc = menu;
		} catch (Exception e) {
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// When this callback runs with the details dialog open, the dialog is dismissed and
		// recreated with the same button handlers as in confirmacao, so it is laid out again for
		// the new configuration.
		if (dialogDetalhesCli != null && dialogDetalhesCli.isShowing()) {
			dialogDetalhesCli.dismiss();

			dialogDetalhesCli = new DialogDetalhesCli(PrecosActivity.this,
					cliente);

			dialogDetalhesCli.btnpedido
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							Pedido pedido = new Pedido();
							pedido.setPedidoCliente(cliente);

							Long numPed = negocioPedido.retornaMaiorId();
							if (numPed.equals(0l)) {
								int number = 1;
								StringBuilder sb = new StringBuilder();

								sb.append(String.valueOf(
										parametro.getParametroCodRca()).concat(
										String.valueOf(number < 10 ? "0"
												+ number : number)));

								pedido.setPedidoNumero(Long.parseLong(sb
										.toString()));

							} else {
								pedido.setPedidoNumero(Long.parseLong(String
										.valueOf(numPed + 1)));
							}

							pedido.setPedidoPosicao("P");
							pedido.setPedidoVlTotal(Double.valueOf("0"));

							Intent intent = new Intent(getApplicationContext(),
									CaptacaoPedidoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("cliente", cliente);
							bundle.putParcelable("pedido", pedido);

							intent.putExtra("bundle", bundle);
							startActivity(intent);
							dialogDetalhesCli.dismiss();
						}
					});

			dialogDetalhesCli.btncanc
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							dialogDetalhesCli.dismiss();

						}
					});

			dialogDetalhesCli.btnhist
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							List<HistoricoCliente> listaHistClientes = new ArrayList<HistoricoCliente>();
							listaHistClientes = negocioCliente
									.retornaHistorioCliente(String
											.valueOf(cliente.getClienteCodigo()));

							if (listaHistClientes.size() > 0) {
								dialogHist = new DialogHist(
										PrecosActivity.this, listaHistClientes);
								dialogHist.show();
							} else {
								Toast.makeText(
										PrecosActivity.this,
										"Cliente não possui histório para o período escolhido na exportação!",
										Toast.LENGTH_LONG).show();
							}
						}
					});

			dialogDetalhesCli.show();

		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Opens the same advanced filter dialog, with the same rules, as the context menu entry.
		case FILTRO_AVANCADO:
			filtroAvancadoCliente = new FiltroAvancadoCliente(this);
			filtroAvancadoCliente.show();

			filtroAvancadoCliente.getBtntodos().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View view) {
							listaDeClientes = listaDeTodosClientes;
							carregarLista(0);
							filtroAvancadoCliente.dismiss();
						}
					});
			filtroAvancadoCliente.getBtnfiltrar().setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View view) {
							List<Clientefv> list = new ArrayList<Clientefv>();

							if (!filtroAvancadoCliente.getEtcod().getText()
									.toString().trim().equals("")) {
								int cod = Integer.parseInt(filtroAvancadoCliente
										.getEtcod().getText().toString().trim());

								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteCodigo() == cod) {
										list.add(p);
										break;
									}
								}

								if (!list.isEmpty()) {
									listaDeClientes = list;
									carregarLista(0);
									filtroAvancadoCliente.dismiss();
								} else
									Toast.makeText(
											PrecosActivity.this,
											"Nenhum cliente encontrado com o filtro avançado utilizado!",
											Toast.LENGTH_LONG).show();

								return;
							}

							list = new ArrayList<Clientefv>();
							if (!filtroAvancadoCliente.getEtdesc().getText()
									.toString().trim().equals("")) {
								String desc = filtroAvancadoCliente
										.getEtdesc().getText().toString().trim()
										.toUpperCase();
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim()
											.toUpperCase().contains(desc))
										list.add(p);
								}
							}

							List<Clientefv> list2 = new ArrayList<Clientefv>();

							boolean achou = true;

							if (list.isEmpty()) {
								achou = false;
								list = listaDeClientes;
							}

							try {
								if (!((Praca) filtroAvancadoCliente.getEtdept()
										.getSelectedItem()).getDescricao()
										.equals("TODAS")) {

									Long praca = ((Praca) filtroAvancadoCliente
											.getEtdept().getSelectedItem())
											.getCodpraca();

									for (Clientefv p : list) {
										if (p.getCodpraca().equals(praca)) {
											list2.add(p);
										}
									}
									// With no name given, the praça alone decides.
									if (filtroAvancadoCliente.getEtdesc().getText().toString().trim().equals(""))
										achou = !list2.isEmpty();

								}
							} catch (Exception e) {
							}

							if (list2.isEmpty())
								list2 = list;

							List<Clientefv> listaFiltrada = new ArrayList<Clientefv>();

							listaFiltrada = list2;

							if (!listaFiltrada.isEmpty() && achou) {
								listaDeClientes = listaFiltrada;
								carregarLista(0);
								Toast.makeText(
										PrecosActivity.this,
										"Cliente(s) filtrado(s): "
												+ listaDeClientes.size(),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										PrecosActivity.this,
										"Nenhum cliente encontrado com o filtro avançado utilizado!",
										Toast.LENGTH_LONG).show();
							}

							filtroAvancadoCliente.dismiss();
						}
					});
			break;
		case COMANDO_VOZ: {
			Utils.showToast(PrecosActivity.this, "Ativado!");

			// A free-form recognizer that returns up to three alternatives per utterance. The
			// listener tests every alternative against the command words and names.
			speechRecognizer = SpeechRecognizer
					.createSpeechRecognizer(PrecosActivity.this);
			listener = new MyRecognitionListener();
			speechRecognizer.setRecognitionListener(listener);

			sintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			sintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			sintent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					this.getPackageName());
			sintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

			speechRecognizer.startListening(sintent);
			// The flag flips before the menu is rebuilt, so the rebuilt menu shows the disable
			// item.
			cmdVoz = true;
			onCreateOptionsMenu(menuPrinc);
		}
			break;
		case DESATIVAR_VOZ: {
			try {
				Utils.showToast(PrecosActivity.this, "Desativado");
				// When recognition is not available, nothing is stopped and cmdVoz stays true.
				if (SpeechRecognizer
						.isRecognitionAvailable(PrecosActivity.this)) {
					speechRecognizer.stopListening();
					speechRecognizer.cancel();
					speechRecognizer = null;
					menuPrinc.clear();
					cmdVoz = false;
					onCreateOptionsMenu(menuPrinc);
				}
			} catch (Exception e) {
			}
		}
			break;
		}
		return true;

	}

	protected void onDestroy() {
		// On a screen where voice was never started, speechRecognizer is null. The first call then
		// throws, and the catch also skips setting pause and rebuilding the menu.
		try {
			speechRecognizer.stopListening();
			speechRecognizer.cancel();
			speechRecognizer = null;
			pause = true;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	protected void onPause() {
		// The same teardown as onDestroy. Setting pause keeps onError from restarting listening
		// after the screen goes to the background.
		try {
			speechRecognizer.stopListening();
			speechRecognizer.cancel();
			speechRecognizer = null;
			pause = true;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch (Exception e) {
		}

		super.onPause();
	}

	/**
	 * Keeps listening in a loop. Every handled result, and every error while not paused, calls
	 * startListening again with the same intent.
	 */
	class MyRecognitionListener implements RecognitionListener {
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
			try {
				// Errors restart listening unless the screen has been paused.
				if (!pause)
					speechRecognizer.startListening(sintent);
			} catch (Exception e) {
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			Log.d("Speech", "onEvent");
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			try {
				Log.d("Speech", "onPartialResults");

				ArrayList<String> strlist = partialResults
						.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				List<Clientefv> listaClientefvs = new ArrayList<Clientefv>();

				if (strlist.contains("todos")) {
					listaDeClientes = listaDeTodosClientes;
					carregarLista(0);
				} else if (strlist.contains("posit")
						|| strlist.contains("positivado")
						|| strlist.contains("positivados")) {
					List<Clientefv> listAux = new ArrayList<Clientefv>();
					for (Clientefv cli : listaDeTodosClientes) {
						if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
							listAux.add(cli);
						}
					}
					listaDeClientes = listAux;
					carregarLista(0);
					Utils.showToast(PrecosActivity.this, "Filtrado por voz");

				} else if (strlist.contains("bloqueado")
						|| strlist.contains("bloq")
						|| strlist.contains("bloqueados")) {
					List<Clientefv> listAux = new ArrayList<Clientefv>();

					for (Clientefv cli : listaDeTodosClientes) {
						if (cli.getClienteBloq().equalsIgnoreCase("S")) {
							listAux.add(cli);
						}
					}

					listaDeClientes = listAux;
					carregarLista(0);
					Utils.showToast(PrecosActivity.this, "Filtrado por voz");

				} else {
					// The name search narrows the list on screen, so successive phrases narrow
					// further. A client whose lowercase name contains two alternatives is added
					// twice. For example, "silva" and "sil" both match "jose silva".
					for (Clientefv cli : listaDeClientes) {
						for (String str : strlist) {
							if (cli.getClienteNome().toLowerCase()
									.contains(str)) {
								listaClientefvs.add(cli);
							}
						}

					}

					// No name match leaves the current list unchanged.
					if (listaClientefvs.size() > 0) {
						listaDeClientes = listaClientefvs;
						carregarLista(0);
						Utils.showToast(PrecosActivity.this, "Filtrado por voz");

					}
				}

				// Listening restarts only when handling finished without an exception. A missing
				// result list lands in the catch and ends the loop.
				speechRecognizer.startListening(sintent);

			} catch (Exception e) {
				;
			}
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			Log.d("Speech", "onReadyForSpeech");
		}

		@Override
		public void onResults(Bundle results) {
			// Final results follow the same rules as partial results, but without the confirmation
			// toasts.
			try {
				Log.d("Speech", "onPartialResults");

				ArrayList<String> strlist = results
						.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

				List<Clientefv> listaClientefvs = new ArrayList<Clientefv>();

				if (strlist.contains("todos")) {
					listaDeClientes = listaDeTodosClientes;
					carregarLista(0);
				} else if (strlist.contains("posit")
						|| strlist.contains("positivado")
						|| strlist.contains("positivados")) {
					List<Clientefv> listAux = new ArrayList<Clientefv>();
					for (Clientefv cli : listaDeTodosClientes) {
						if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
							listAux.add(cli);
						}
					}
					listaDeClientes = listAux;
					carregarLista(0);

				} else if (strlist.contains("bloqueado")
						|| strlist.contains("bloq")
						|| strlist.contains("bloqueados")) {
					List<Clientefv> listAux = new ArrayList<Clientefv>();

					for (Clientefv cli : listaDeTodosClientes) {
						if (cli.getClienteBloq().equalsIgnoreCase("S")) {
							listAux.add(cli);
						}
					}

					listaDeClientes = listAux;
					carregarLista(0);

				} else {

					for (Clientefv cli : listaDeClientes) {
						for (String str : strlist) {
							if (cli.getClienteNome().toLowerCase()
									.contains(str)) {
								listaClientefvs.add(cli);
							}
						}

					}

					if (listaClientefvs.size() > 0) {
						listaDeClientes = listaClientefvs;
						carregarLista(0);
					}
				}
				speechRecognizer.startListening(sintent);

			} catch (Exception e) {
				;
			}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			Log.d("Speech", "onRmsChanged");
		}
	};

}
