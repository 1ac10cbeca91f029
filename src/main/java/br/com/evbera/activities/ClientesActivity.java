/*
 * Shows the salesperson's clients, either today's route (daily, weekly or period mode, picked by a
 * stored parameter) or every client, and lets the user narrow the list with the action-bar text
 * filter, an advanced filter dialog, context-menu presets or continuous speech recognition.
 * Filters read the full base list, listaDeTodosClientes, write their result into the static
 * listaDeClientes and call carregarLista to rebuild the adapter, which reads that same static list
 * row by row. Tapping a row opens an options dialog that can start an order in
 * CaptacaoPedidoActivity, record a non-attendance reason, open the client's route, details,
 * history or overdue titles. When GPS and check-in flags are both "S", starting an order first
 * compares the device position with the client's stored coordinates. onCreate must run before
 * onResume, because onResume and the adapter depend on parametro, negocioPedido, dateprinc and the
 * lists that onCreate sets.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Praca;
import br.com.evbera.classes.Ultimanegociacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.DialogDetalhesCli;
import br.com.evbera.utilidades.DialogHist;
import br.com.evbera.utilidades.DialogMotivoCli;
import br.com.evbera.utilidades.DialogOptionsCliente;
import br.com.evbera.utilidades.DialogTitulos;
import br.com.evbera.utilidades.DialogUlt;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.FiltroAvancadoCliente;
import br.com.evbera.utilidades.IntentAction;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;

/**
 * Tela de listagem de clientes, com filtros, rotas e acesso a pedidos e
 * motivos de atendimento.
 * Esta activity pode ser chamada na activity: PrincipalActivity
 */
public class ClientesActivity extends Activity {

	/**
	 * Item ids for the options menu. onCreateOptionsMenu adds them and onOptionsItemSelected
	 * switches on them, so each value must stay distinct from the others.
	 */
	private static final int		COMANDO_VOZ	       = 2;

	private static final int		DESATIVAR_VOZ      = 3;
	private static final int		FILTRO             = 4;
	private static final int		ROTEIRO            = 5;
	private static final int		TODOS_CLIENTES     = 6;
	private static final int		PREVIA             = 7;

	/**
	 * Static so that the static setPositionList can replace it. carregarLista and setPositionList
	 * each build a new adapter instead of changing the data of the old one.
	 */
	private static MyIndexerAdapter<Clientefv>	adapterCliente;
	/**
	 * List currently on screen. MyIndexerAdapter.getView reads rows from this static field by
	 * position instead of from its own item list, so the field must be reassigned before every
	 * adapter rebuild or row contents and row count drift apart.
	 */
	private static List<Clientefv>	listaDeClientes    = new ArrayList<Clientefv>();

	/**
	 * Route mode read from negocioPedido: 0 loads the daily route, 1 the weekly route, 2 the
	 * period route, as the branches in onCreate and ROTEIRO show.
	 */
	private static int              tiporota           = 0;

	/**
	 * Request code that showSettingsAlert passes to startActivityForResult; onActivityResult has
	 * no case for it, so returning from the settings screen does nothing here.
	 */
	private int				        LOCATION_REQUEST   = 99;
	/**
	 * Menu kept from the last onCreateOptionsMenu call so the voice toggle and onPause can rebuild
	 * it by hand; it is null until the system first creates the options menu.
	 */
	private Menu		            menuPrinc;
	/**
	 * Static so setPositionList can reach it. It is assigned in carregarLista, so setPositionList
	 * only works after carregarLista has run at least once.
	 */
	public static ListView          lvClientes;
	/**
	 * Client chosen by the last row tap. Every handler in the options, details, reason and
	 * location dialogs reads this field when its button is pressed, not when the dialog was built.
	 */
	private Clientefv		        cliente;
	private NegocioCliente	        negocioCliente;
	private NegocioProduto	        negocioProduto;

	/**
	 * Static because the static nested adapter runs a query through it for every row it draws.
	 */
	private static NegocioPedido	negocioPedido;
	String[] menuItens;
	/**
	 * Application context kept statically so the static setPositionList can build a new adapter.
	 */
	private static Context 	        context;
	/**
	 * Single reason object reused for every save. verificaGps and MyLocationListener write
	 * coordinates into it; the reason dialogs fill client, salesperson code, date and text and
	 * then persist it.
	 */
	private Motivoatendimento 	    m;
	/**
	 * Reasons loaded in onResume and after the reason dialog closes; getView scans this list to
	 * label each row.
	 */
	private static List<Motivoatendimento>	lm;

	/**
	 * Route flag from negocioPedido. onCreate accepts "S" or "SIM" in any case, while the menu,
	 * tap and adapter checks compare only with an exact "S".
	 */
	private static String	        usarota;
	/**
	 * Watcher that copies the action-bar text into textoaction after every change;
	 * carregarFiltoBarra uses that saved text to restore a city filter.
	 */
	public static TextWatcher       textWatcherEdit;
	/**
	 * Kept so carregarFiltoBarra can remove the previous filter watcher before adding a new one;
	 * without that, each onResume would stack another watcher and filter once per attached
	 * watcher.
	 */
	private static TextWatcher      filtroBarraWatcher;
	public static String            textoaction;
	/**
	 * Kept so carregarLista can remove the old search and filter actions before adding new ones,
	 * which stops the action bar from gaining duplicates on each reload.
	 */
	Action	                        searAction;
	Action	                        searActionc;

	/**
	 * Speech recognizer, its request intent and listener, created when the voice filter is turned
	 * on and released in onPause, onDestroy or when it is turned off.
	 */
	SpeechRecognizer	            sr;
	Intent				            sintent;
	MyRecognitionListener           listener;
	/**
	 * cmdVoz decides whether the menu offers to turn voice filtering on or off; pause, once true,
	 * stops onError from restarting the recognizer.
	 */
	boolean				            cmdVoz             = false;
	boolean				            pause              = false;

	public static ActionBar         actionBar;
	private DialogDetalhesCli       dialogDetalhesCli;
	private TextView                tvTotal;
	private DialogMotivoCli         dialogMotivos;

	/**
	 * Static dialog that onConfigurationChanged closes; it may be null, so the dismiss there sits
	 * in its own try.
	 */
	public static DialogTitulos 	dialogTitulos;
	DialogHist                      dialogHist;
	private Button	                btnmorecli;
	private DialogOptionsCliente    dialogOptions;

	private NegocioParametro	    negocioParametro;
	/**
	 * Parameters passed in the "parametro" extra; getParametroCodRca supplies the salesperson code
	 * for route queries, reason lookups and the first order number.
	 */
	private static Parametro	    parametro;

	GPSTracker                    gps;
	/**
	 * Flags from NegocioParametro compared with "S" or "N": isChekin needs the first two, and the
	 * NÃO button of mensagemGravarLocalizacaoCliente also reads the third.
	 */
	private String                usaGPS;
	private String                usaChekin;
	private String                usaNaoPerPedSemLocChec;



	/**
	 * Reference day for this screen: today, or yesterday when a weekly route still has pending
	 * clients. It is written to the "DATAPEDIDO" preferences, drives the row labels in getView and
	 * dates every saved reason.
	 */
	private static Date            dateprinc;
	private List<Clientefv>	        listaClienteRotaBkp;
	private Boolean		            todosClientes;
	private FiltroAvancadoCliente   filtroAvancadoCliente;

	private Timer                   timer;
	/**
	 * Active text-filter definition for the action bar: its getMetodo names a Clientefv getter
	 * that the filter watcher calls by reflection. onCreate sets it to null and carregarLista
	 * defaults it to the name getter.
	 */
	public  static Filtro           f;

	/**
	 * Tracker created by possuiLocalizacao; validarLocalizacao and the SIM button of
	 * mensagemGravarLocalizacaoCliente read it, so both depend on possuiLocalizacao having run
	 * first for the same order.
	 */
	GPSTracker                      localizacaoAtual;
	private TextView                tvdia;
	DialogUlt                       dialogUlt;
	private TextView                tprota;
	private List<Clientefv>	        listaDeTodosClientes = new ArrayList<Clientefv>();

	/**
	 * Set by the radio group of the advanced filter; the filter button itself reads
	 * getCheckedRadioButtonId instead of this value.
	 */
	private int tipofiltrorz = 0;

	/**
	 * "S" lets orders start for blocked clients; any other value shows a refusal for a client
	 * whose block flag is "S". The initial "S" stays if onCreate fails before reading the
	 * parameter.
	 */
	private String	venderClienteBloqueado = "S";

    /**
     * True in weekly mode when yesterday's route still has clients with pending work and the route
     * flag is "S"; it makes the route queries use yesterday's weekday.
     */
    private boolean	                temfechamento = false;
    private LocationManager  	   mlocManager;
    private LocationListener 	   mlocListener;
    /**
     * Set by possuiLocalizacao: false when there is no current device fix, which sends the order
     * flow to the no-location messages instead of the distance check.
     */
    boolean 				       vendedorPossuilocalizacao = true;

    
	/**
	 * onCreate Método executado ao iniciar a Activity
	 * 
	 * @param savedInstanceState estado salvo da Activity
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clientes);

		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
        negocioProduto = new NegocioProduto(getApplicationContext());
        negocioParametro = new NegocioParametro(getApplicationContext());
		// Any exception in this block, such as a missing "parametro" extra, is swallowed silently
		// and skips the rest of the block, including the preference write; the text watcher below
		// is still attached.
		try {
	        usarota = negocioPedido.getUsarota();
	        tiporota = negocioPedido.getTiporota();
            usaGPS = negocioParametro.getUsaGPS();
            usaChekin = negocioParametro.getUsaChekin();
            usaNaoPerPedSemLocChec = negocioParametro.retornarNaoPerPedSemLocChec();
            parametro = getIntent().getParcelableExtra("parametro");
            String datahojeaux = Utils.formataData_yyyy_mm_dd(new Date());
            String dt = Utils.formata_MM_dd_yyyy2(new Date());
            dateprinc = new Date();

            // Works out yesterday for the weekly closing check. Calendar.add rolls across month
            // and year ends, so on the first of a month dataInicial becomes the last day of the
            // previous month.
            Date dataFinal = new Date();
            Calendar calendarData = Calendar.getInstance();
            calendarData.setTime(dataFinal);
            final int numeroDiasParaSubtrair = -1;
            calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
            Date dataInicial = calendarData.getTime();
            String datafechamento = Utils.formataData_yyyy_mm_dd(dataInicial);

            tvdia = (TextView)findViewById(R.clientes.tvdia);
            tprota = (TextView)findViewById(R.clientes.tprota);

            btnmorecli = (Button)findViewById(R.clientes.btnmorecli);
            // The extra button opens the same options menu that onCreateOptionsMenu builds.
            btnmorecli.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
            tvdia.setText("Clientes do dia: "+dt);

            todosClientes = false;
            listaClienteRotaBkp = new ArrayList<Clientefv>();

            // Only the weekly route checks yesterday: the query takes yesterday's date, the
            // salesperson code and yesterday's weekday number, and the result counts only when the
            // route flag is "S".
            if(tiporota == 1){
            	temfechamento = negocioPedido.existeClientesempedidooumotivo(Utils.formataData(datafechamento),Long.valueOf(String.valueOf(parametro.getParametroCodRca())),retornodiasemana(dataInicial,false),tiporota) && usarota.equalsIgnoreCase("S");
            }
            // Route mode accepts "S" or "SIM" in any case; with it off, every client is loaded.
            if((usarota != null && (usarota.equalsIgnoreCase("S") || usarota.equalsIgnoreCase("SIM")))){

	    		if (tiporota == 0) {
	    			tprota.setText("Tipo Rota: DIÁRIA");
	    			listaDeClientes = negocioCliente.retornaClientesDiario(parametro.getParametroCodRca(), dt);
	    			listaClienteRotaBkp.addAll(listaDeClientes);
	            } else if (tiporota == 1) {
	            	tprota.setText("Tipo Rota: SEMANAL");

	            	// The weekday number comes from retornodiasemana, which also writes the
	            	// header. With a pending closing it uses yesterday, so on a Thursday the list
	            	// is Wednesday's route ("3").
	            	listaDeClientes = negocioCliente.retornarClientesRotaSemanal(parametro.getParametroCodRca(), retornodiasemana((temfechamento?dataInicial:new Date()),true),temfechamento,dataInicial);
	            	listaClienteRotaBkp.addAll(listaDeClientes);
	            	// With unfinished work from yesterday, dateprinc moves back one day so new
	            	// reasons and row labels count toward yesterday, and the user is told to
	            	// finish that route first.
	            	if(temfechamento && listaDeClientes.size() > 0){
	            		dateprinc = dataInicial;
	            		confirmacaoFechamento("ALERTA", "Você não completou sua rota de ontem, gere os motivos atendimento ou pedidos para poder realizar a rota de hoje. Após finalizar saia da tela de clientes e entre novamente");
	            	}

	            } else if(tiporota == 2){
             		tprota.setText("Tipo Rota: PERÍODO");
            		// Period routes are looked up with today as both start and end; the header
            		// then shows the period stored on the first client, or nothing if the list is
            		// empty.
            		listaDeClientes = negocioCliente.retornaClientesRotaPeriodo(parametro.getParametroCodRca(), dt, dt);
            		listaClienteRotaBkp.addAll(listaDeClientes);
            		String periodo = "";
             		if(listaDeClientes!=null && !listaDeClientes.isEmpty()){
             			periodo = listaDeClientes.get(0).getClienteDtiniPeriodo()+" a "+listaDeClientes.get(0).getClienteDtFimPeriodo();
             		}
                    tvdia.setText("Clientes do Período: "+periodo);
    			}
            }else{
            	listaDeClientes = negocioCliente.retornaClientes();
            }
    		// Clears the route labels when route mode is off. This check uses exact "N" or "NÃO",
    		// while the check above accepts "S" or "SIM" in any case.
    		if (usarota == null || (usarota.equals("N") || usarota.equals("NÃO"))) {
				tvdia.setText("");
    			tprota.setText("");
    		}
    		// Both fields now point to the same list. Filters assign new lists to listaDeClientes
    		// instead of changing this one, so the base list keeps every client.
    		listaDeTodosClientes = listaDeClientes;
	        actionBar = (ActionBar) findViewById(R.id.actionbar);
	        // The home action goes to PrincipalActivity through createIntent.
	        actionBar.setHomeAction(new IntentAction(this, ClientesActivity.createIntent(this), R.drawable.ic_menu_home),true);
	        actionBar.setTitle("Clientes");
	        actionBar.addAction(null, 1);
	        context = getApplicationContext();

			m = new Motivoatendimento();
			venderClienteBloqueado = negocioPedido.getVendeclientebloqueado();

	        // Clears the "DATAPEDIDO" preferences and stores dateprinc as milliseconds, so the
	        // file holds only this key. MODE_MULTI_PROCESS asks other processes to reload the
	        // file.
	        SharedPreferences preferences = getSharedPreferences("DATAPEDIDO", MODE_PRIVATE | MODE_MULTI_PROCESS );
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.clear();
	        // salva data ja convertida
	        editor.putLong("data", dateprinc.getTime());
	        editor.commit();
	        // Resetting the filter lets carregarLista pick the default name filter on the next
	        // onResume.
	        f = null;
        } catch (Exception e) {
		}
		// TextWatcher
		textWatcherEdit = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			textoaction = s.toString();
	}};

	// ActionBar.editText is a static field of ActionBar, so this watcher stays attached for as
	// long as that view exists.
	ActionBar.editText.addTextChangedListener(textWatcherEdit);


    }

	/**
	 * Maps the date's weekday to the route day code: Monday "1" through Saturday "6", Sunday "7".
	 * A Wednesday gives "3". With setText true it also writes the weekday header. If an exception
	 * occurs, such as a null date, it logs the error and returns an empty string.
	 */
	public String retornodiasemana(Date date,boolean setText){

		String dia = "";
		GregorianCalendar gc =  new GregorianCalendar();
		SimpleDateFormat formato = new SimpleDateFormat();
		try{

			gc.setTime(date);
			switch (gc.get(gc.DAY_OF_WEEK)) {
				case Calendar.SUNDAY:
					dia="7";
					if(setText){
						tvdia.setText("Clientes Domingo");
					}
					break;
				case Calendar.MONDAY:
					dia="1";
					if(setText){
						tvdia.setText("Clientes Segunda-feira");
					}
					break;
				case Calendar.TUESDAY:
					if(setText){
		                tvdia.setText("Clientes Terça-feira");
					}
					dia="2";
					break;
				case Calendar.WEDNESDAY:
					if(setText){
                        tvdia.setText("Clientes Quarta-feira");
					}
					dia="3";
					break;
				case Calendar.THURSDAY:
					if(setText){
                        tvdia.setText("Clientes Quinta-feira");
					}
					dia="4";
					break;
				case Calendar.FRIDAY:
					dia="5";
					if(setText){
						tvdia.setText("Clientes Sexta-feira");
					}
					break;
				case Calendar.SATURDAY:
					if(setText){
                        tvdia.setText("Clientes Sábado");
					}
					dia="6";
					break;
			}

		}catch (Exception e) {
		e.printStackTrace();
	}
		return dia;
	}




    /**
     * The dialog cannot be cancelled, so the user must press Ok, which opens the system location
     * settings.
     */
    public void showSettingsAlert(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Configuração GPS");
        alertDialog.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog,int which) {
          Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivityForResult(intent,LOCATION_REQUEST);
    }
  });

        alertDialog.show();
      }

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above PrincipalActivity when
	 * that activity is already in the task, so the home action goes back instead of stacking a new
	 * copy.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, PrincipalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}


	/**
	 * Shows a new list by replacing listaDeClientes and building a new adapter around it. The
	 * selection is set before the new adapter is attached, and the callers here pass 0.
	 */
	public static void setPositionList(int pos, List<Clientefv> list) {
		listaDeClientes = list;
		lvClientes.setSelection(pos);
	    adapterCliente = new MyIndexerAdapter<Clientefv>(context, R.layout.linhadetalheclientes, listaDeClientes);
	    lvClientes.setAdapter(adapterCliente);
	    lvClientes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvClientes.setCacheColorHint(Color.TRANSPARENT);
		lvClientes.setFastScrollEnabled(true);
		lvClientes.setScrollingCacheEnabled(false);
		adapterCliente.notifyDataSetChanged();
	}

	/**
	 * Prepares the action-bar text field for live filtering. The current Filtro is stored as the
	 * view's tag so the watcher reads whichever filter is active at the time of typing, and its
	 * type becomes the hint.
	 */
	private void carregarFiltoBarra() {

		ActionBar.editText.setFocusable(true);
		ActionBar.editText.findFocus();
		ActionBar.editText.requestFocus();
		// The old watcher is still attached at this point and sees an empty string, which every
		// value starts with, so the full list is shown before it is replaced.
		ActionBar.editText.setText("");
		ActionBar.editText.setTag(f);
		ActionBar.editText.setHint(f.getTipoFiltro());
		if (filtroBarraWatcher != null) {
			ActionBar.editText.removeTextChangedListener(filtroBarraWatcher);
		}
		// Filtering always starts from listaDeTodosClientes, so deleting characters widens the
		// result again instead of narrowing an already filtered list.
		ActionBar.editText.addTextChangedListener(filtroBarraWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			    try {
			    	Class<Clientefv> c = Clientefv.class;
			    	Filtro f = (Filtro) ActionBar.editText.getTag();
			    	// Looks up the getter named by the filter and calls it on every client. If the
			    	// method is missing, or a getter returns null, the exception is printed and
			    	// the list on screen stays unchanged.
			    	Method m = c.getMethod(f.getMetodo());
					List<Clientefv> listaCliente = listaDeTodosClientes;
					List<Clientefv> list = new ArrayList<Clientefv>();


				    // Int getters match by decimal prefix: typing "12" keeps codes 12, 120 and
				    // 1234 but not 312.
				    if (m.getReturnType().getName().equals("int")) {
						for (Clientefv cliente : listaCliente) {
							if(m.invoke(cliente).toString().startsWith(String.valueOf(s))){
								list.add(cliente);
							}
						}
					} else if (m.getReturnType().getName().equals("java.lang.String")) {
						for (Clientefv cliente : listaCliente) {
							// String getters match without regard to case. A leading "%" switches
							// to a contains test with every "%" removed, so "%silva" keeps "JOAO
							// SILVA", while "silva" keeps only names that start with it.
							if(String.valueOf(s).startsWith("%")){
								if(m.invoke(cliente).toString().toUpperCase().contains(String.valueOf(s).toUpperCase().replace("%", ""))){
									list.add(cliente);
								}
							} else{
								if(m.invoke(cliente).toString().toUpperCase().startsWith(String.valueOf(s).toUpperCase().replace("%", ""))){
								    list.add(cliente);
								}
							}
						}

				    }
					
					// When nothing matches, or the getter returns a type other than int or String,
					// the full list is shown instead of an empty one.
					if(list.size() > 0) {
						setPositionList(0, list);
					} else {
						list.addAll(listaCliente);
						setPositionList(0, list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Restores the last typed text only for a city filter; setting the text fires the new
		// watcher, so the restored filter is applied at once.
		if (ClientesActivity.textoaction != null && !ClientesActivity.textoaction.equals("") && f != null && f.getTipoFiltro().equalsIgnoreCase("Cidade")) {
			ActionBar.editText.setText(textoaction);
		}

		
	}

	
	// Capturar evento clic do botão voltar
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	



	/**
	 * Only reassigns the static list and does not rebuild the adapter; carregarLista or
	 * setPositionList must follow for the row count to match the new list.
	 */
	public  static void carregarListaBarra(List<Clientefv> list) {
		listaDeClientes = list;
	}
	
	
	/**
	 * Rebuilds the action-bar search and filter actions and the list adapter from listaDeClientes.
	 * Removing the old actions can throw, for example before they exist on the first call, and
	 * that is ignored. The pos argument is not used.
	 */
	private void carregarLista(int pos) {

		try {
			actionBar.removeAction(searAction);
			actionBar.removeAction(searActionc);
		} catch (Exception e) {
		}

		// SearchAction receives the base list as it is at this moment, which is why it is rebuilt
		// on every reload after that list is replaced.
		searAction = new SearchAction(this, 1, android.R.drawable.ic_menu_search, listaDeTodosClientes , new Clientefv());
        actionBar.addAction(searAction,0);

    	searActionc = new ConfirmAction(this, 1, R.drawable.filter);
    	actionBar.addAction(searActionc,0);

    	if (f == null) {
			f = new Filtro("Nome", "getClienteNome");
		}

        lvClientes = (ListView) findViewById(R.id.listViewClientes);
        lvClientes.setFastScrollEnabled(true);
	    adapterCliente = new MyIndexerAdapter<Clientefv>(getApplicationContext(), R.layout.linhadetalheclientes, listaDeClientes);
	    lvClientes.setAdapter(adapterCliente);
	    lvClientes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    lvClientes.setOnItemClickListener(new OnItemClickListener() {

		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The tap position indexes listaDeClientes, the same list the adapter draws from, so
			// the two must stay in step.
			cliente = listaDeClientes.get(position);
			
			// The off-route question appears only when every client is shown in route mode.
			// Membership uses List.contains, which compares with Clientefv.equals.
			if(usarota != null && usarota.equals("S") && todosClientes){
				if(!listaClienteRotaBkp.contains(cliente)){
					clienteForaRota("VENDAPRO - Cliente "+cliente.getClienteCodigo(), "Cliente fora de rota, deseja continuar?");
				}else{
					confirmacao("VENDAPRO - Cliente "+cliente.getClienteCodigo(), "Escolha uma ação para o cliente selecionado!");
				}
			}else{
				confirmacao("VENDAPRO - Cliente "+cliente.getClienteCodigo(), "Escolha uma ação para o cliente selecionado!");
			}
		}
	});

	    lvClientes.setCacheColorHint(Color.TRANSPARENT);
		lvClientes.setFastScrollEnabled(true);
		lvClientes.setScrollingCacheEnabled(false);
	    setTitle("Todos Clientes: "+ listaDeClientes.size());
		registerForContextMenu(lvClientes);
	}


    /**
     * Sim goes on to the same options dialog as an on-route tap; Não just closes, so the client is
     * not opened.
     */
    public void clienteForaRota(final String titulo, String texto) {
        AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create();
        dialogPrincipal.setTitle(titulo);
        dialogPrincipal.setMessage(texto);
        dialogPrincipal.setCancelable(true);

        dialogPrincipal.setButton("Sim", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialogPrincipal.dismiss();
                        confirmacao(titulo, "Escolha uma ação para o cliente selecionado!");
                    } catch (Exception e) {
                    }
                }
            });

        dialogPrincipal.setButton2("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                  try {
                      dialogPrincipal.dismiss();
                  } catch (Exception e) {

                  }
              }
          });
        dialogPrincipal.show();
    }

	//Criando o menu de contexto
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {

		// Each item's id equals its index in menuItens, which lets onContextItemSelected map the
		// id back to a name. The array is rebuilt every time the menu opens.
		menu.setHeaderTitle("Filtrar");
		menuItens = new String[] { "Todos", "Filtro Avançado de Cliente", "Positivados", "Bloqueados"};
		for (int i = 0; i < menuItens.length; i++) {
			menu.add(Menu.NONE, i, i, menuItens[i]);
		}

	}

    //Capturando o item selecionado no menu habilitado quando pressionado longamente
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	int menuItemIndex = item.getItemId();
    	String menuItemName = menuItens[menuItemIndex];

    	// The advanced filter uses the code field first. A non-empty code is parsed with
    	// Integer.parseInt, so it must be digits, and only the first client with that code is
    	// kept.
    	if (menuItemName.equalsIgnoreCase("Filtro Avançado de Cliente")) {
			filtroAvancadoCliente = new FiltroAvancadoCliente(this);
			filtroAvancadoCliente.show();

			filtroAvancadoCliente.getBtntodos().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listaDeClientes = listaDeTodosClientes;
					carregarLista(0);
					filtroAvancadoCliente.dismiss();
				}
			});
			filtroAvancadoCliente.radioGroupAcao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radio, int checkId) {
					switch (checkId) {
					case R.filtrocliente.rdini:
						tipofiltrorz = 1;
						break;
					case R.filtrocliente.rdtermina:
						tipofiltrorz = 2;
						break;
					case R.filtrocliente.rdcontem:
						tipofiltrorz = 3;
						break;

					}
				}
			});
			filtroAvancadoCliente.getBtnfiltrar().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Clientefv> list = new ArrayList<Clientefv>();
					if (!filtroAvancadoCliente.getEtcod().getText().toString().trim().equals("")) {
						int cod = Integer.parseInt(filtroAvancadoCliente.getEtcod().getText().toString().trim());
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
						} else {
							Toast.makeText(ClientesActivity.this, "Nenhum cliente encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						// With no code, the name text is matched by the checked radio button:
						// starts with, ends with, or contains when neither of those is checked.
						// Names are trimmed and compared in upper case.
						int check = filtroAvancadoCliente.radioGroupAcao.getCheckedRadioButtonId();
						List<Clientefv> listaAux = new ArrayList<Clientefv>();
						if (!filtroAvancadoCliente.getEtdesc().getText().toString().trim().equals("")) {
							String desc = filtroAvancadoCliente.getEtdesc().getText().toString().trim().toUpperCase();
							if (check == R.filtrocliente.rdini) {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().startsWith(desc)) {
										list.add(p);
									}
								}
							} else if (check == R.filtrocliente.rdtermina) {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().endsWith(desc)) {
										list.add(p);
									}
								}
							} else {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().contains(desc)) {
										list.add(p);
									}
								}
							}
						}
						// If the name finds nobody, or is blank, the praça filter runs on the list
						// currently on screen and the result counts as not found unless a praça
						// was chosen.
						boolean achou = true;
						if (list.isEmpty()) {
							list = listaDeClientes;
							achou = false;
						}
						Long praca = null;
						try {
							// A praça other than "TODAS" keeps only its clients and marks the
							// result as found. Any exception here, such as a null selection or a
							// client without a praça, is ignored and the praça step is skipped.
							if(!((Praca)filtroAvancadoCliente.getEtdept().getSelectedItem()).getDescricao().equals("TODAS")) {
								praca = ((Praca)filtroAvancadoCliente.getEtdept().getSelectedItem()).getCodpraca();
								for (Clientefv c : list) {
									if (c.getCodpraca().equals(praca)) {
										listaAux.add(c);
									}
								}
								achou = true;
							}
						} catch (Exception e) {

						}
						// If the praça leaves nobody, the name result is shown without the praça
						// filter. For example, name "ANA" with 3 matches and a praça where none of
						// them live still shows those 3, because found was set to true.
						if (listaAux.isEmpty()) {
							listaAux = list;
						}
						if (!listaAux.isEmpty() && achou) {
							listaDeClientes = listaAux;
							carregarLista(0);
							Toast.makeText(ClientesActivity.this, "Cliente(s) filtrado(s): " + listaDeClientes.size(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ClientesActivity.this, "Nenhum cliente encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
						}
						filtroAvancadoCliente.dismiss();
					}
				}

			});

		} else if (menuItemName.equalsIgnoreCase("Todos")) {
			// Shows the base list again without touching it.
			listaDeClientes = listaDeTodosClientes;
			carregarLista(0);
		}

    	else if (menuItemName.equalsIgnoreCase("Bloqueados")) {
    		// Blocked clients are those whose block flag equals "S" in any case; each client needs
    		// a non-null flag for this loop.
    		List<Clientefv> listAux = new ArrayList<Clientefv>();
			for (Clientefv cli : listaDeTodosClientes) {
				if (cli.getClienteBloq().equalsIgnoreCase("S")) {
					listAux.add(cli);
				}
			}
			listaDeClientes = listAux;
			carregarLista(0);
			return true;
		}


    	else if (menuItemName.equalsIgnoreCase("Positivados")) {
    		// "Positivados" here means every client whose block flag is not "S", the exact
    		// opposite of the blocked filter.
    		List<Clientefv> listAux = new ArrayList<Clientefv>();
			for (Clientefv cli : listaDeTodosClientes) {
				if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
					listAux.add(cli);
				}
			}
			listaDeClientes = listAux;
			carregarLista(0);
			return true;
		}


		return true;
	}
    
    /**
     * Builds the options dialog for the client chosen last. Each button handler reads the cliente
     * field again when pressed, and the dialog is only shown at the end, after every handler is
     * set.
     */
    public void confirmacao(final String titulo,String texto){
        dialogOptions = new DialogOptionsCliente(this);

		dialogOptions.setTitle(titulo+"\n"+texto);
		dialogOptions.getbtpedido().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the edit flag on the order screen before a new order is started.
				PedidosAbaActivity.isAlterarPedido = false;
				boolean isChekin = isChekin();
				// With "S", orders may start for any client; otherwise the same flow runs only for
				// clients whose block flag is not "S".
				if (venderClienteBloqueado.equals("S")) {
					Pedido pedido = new Pedido();
					pedido.setPedidoCliente(cliente);
					// The first order number is the salesperson code followed by "01" (number is
					// 1), so code 45 gives 4501. After that it is the highest stored id plus one,
					// so 4507 leads to 4508.
					Long numPed = negocioPedido.retornaMaiorId();
					if(numPed.equals(0L)){
						int number = 1;
						pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
					}else{
						pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
					}
					pedido.setPedidoVlTotal(Double.valueOf("0"));
					Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("cliente", cliente);
					bundle.putParcelable("pedido", pedido);
					intent.putExtra("bundle", bundle);
					// The options dialog is closed before the location check, so a refused check
					// leaves the user on the list.
					dialogOptions.dismiss();
					// With check-in on, the order starts only after a distance check. If the
					// client has no stored position, the user is asked to save the current one. If
					// the device has no fix, the user is told so or sent to the location settings.
					if(isChekin){
				 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
				 		if(anterior!=null && vendedorPossuilocalizacao){
							if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
								startActivity(intent);
							}
						}else{
							if(vendedorPossuilocalizacao){
								mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
							}else{
								GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
								if(gpsaux.canGetLocation()){
									mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua locacalização! ", intent);
								}else{
									showSettingsAlert();
								}
							}
						}
					}else{
						startActivity(intent);
					}
				}  else {
					if (!cliente.getClienteBloq().equalsIgnoreCase("S")) {
					
					Pedido pedido = new Pedido();
					pedido.setPedidoCliente(cliente);
					Long numPed = negocioPedido.retornaMaiorId();
					if(numPed.equals(0L)){
						int number = 1;
						pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
					}else{
						pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
					}
					pedido.setPedidoVlTotal(Double.valueOf("0"));
					Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("cliente", cliente);
					bundle.putParcelable("pedido", pedido);
					intent.putExtra("bundle", bundle);
					dialogOptions.dismiss();
					if(isChekin){
				 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
				 		if(anterior!=null && vendedorPossuilocalizacao){
							if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
								startActivity(intent);

							}
						}else{
							if(vendedorPossuilocalizacao){
								mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
							}else{
								GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
								if(gpsaux.canGetLocation()){
									mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua localização! ", intent);
								}else{
									showSettingsAlert();
								}
							}
						}
					}else{
						startActivity(intent);
					}
					
					
					
					
					} else {
						Toast.makeText(ClientesActivity.this, "Não é permitido realizar Pedidos para Clientes Bloqueados!", Toast.LENGTH_LONG).show();
					return;
				}



			}


			}

		});

		// Opens the reason dialog. When it closes for any reason, the reasons are reloaded and the
		// list is rebuilt so the row labels show the new state.
		dialogOptions.getbtmotivo().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMotivos = new DialogMotivoCli(ClientesActivity.this, cliente, parametro);
				dialogMotivos.show();
				dialogOptions.dismiss();
				dialogMotivos.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						String datahojeaux = Utils.formataData_yyyy_mm_dd(new Date());
						String dt = Utils.formata_MM_dd_yyyy2(new Date());
						lm = negocioPedido.getMotivos(Long.valueOf(String.valueOf(parametro.getParametroCodRca())));
						carregarLista(0);

					}
				});

				dialogMotivos.btnconfirma.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						// Looks for reasons this client already has on dateprinc; if there are
						// any, confirmacaoMotivoAtendimento asks before saving again.
						List<Motivoatendimento> listaMotivoscli = negocioPedido.getMotivosPordiacli(Long.valueOf(String.valueOf(parametro.getParametroCodRca())), Utils.formataData(Utils.formataData_yyyy_mm_dd(dateprinc)), Long.valueOf(String.valueOf(cliente.getClienteCodigo())));


						if(listaMotivoscli.size()>0){
							confirmacaoMotivoAtendimento("Alerta", "O Cliente "+cliente.getClienteCodigo()+" - "+ cliente.getClienteNome() +" já possui motivo de atendimento marcado para o dia de hoje, deseja realmente substituir?");
							
						}
						

						else{
						
						// Fills the shared reason object with the client, salesperson code and
						// dateprinc, which is yesterday while a weekly route is pending.
						m.setCliente(cliente.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(cliente.getClienteCodigo())));
						m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						
						String data = Utils.formataData_yyyy_mm_dd2(dateprinc);

						m.setDataatendimento(Utils.formataData22(data));
						
						
						// "OUTRO MOTIVO" needs typed text, stored in upper case; other choices
						// store the spinner text. The dialog stays open until a save succeeds.
						if(dialogMotivos.spmotivo.getSelectedItem().toString().equalsIgnoreCase("OUTRO MOTIVO")){
							if(!dialogMotivos.etmotivo.getText().toString().trim().equals("")){
								m.setObservacao(dialogMotivos.etmotivo.getText().toString().trim().toUpperCase());
								negocioPedido.persisteMotivoatendimento(m);	
								Utils.showToast(ClientesActivity.this, "Motivo salvo com sucesso!");
								dialogMotivos.dismiss();
							}else{
								Utils.showToast(ClientesActivity.this, "Escreva o motivo de não atendimento!");
							}
						}else{
							m.setObservacao(dialogMotivos.spmotivo.getSelectedItem().toString());
							negocioPedido.persisteMotivoatendimento(m);		
							Utils.showToast(ClientesActivity.this, "Motivo salvo com sucesso!");
							dialogMotivos.dismiss();
						    				
						
					}

					}


					}
									});
				
			}
		});		
		
		// Opens the client's route screen with the client as a Parcelable extra; an error is only
		// logged.
		dialogOptions.getbtrota().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Toast.makeText(ClientesActivity.this, "Aguarde...", Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent(getApplicationContext(), RotaClienteActivity.class);				
					intent.putExtra("cliente", cliente);	    	 
					startActivity(intent);
				} catch (Exception e) {
			    	Log.e("VENDAPRO >>", e.toString());
				}

			}

		});
		
		// The details dialog gets its own order, history, last-negotiation and cancel handlers.
		// The same handlers are built again in onConfigurationChanged, so a change to one must be
		// copied to the other.
		dialogOptions.getbtdetalhe().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dialogDetalhesCli = new DialogDetalhesCli(ClientesActivity.this, cliente);
					dialogDetalhesCli.btnultimanegociacao.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							List<Ultimanegociacao> listaUlt = negocioProduto.getUltimanegociacao(Long.valueOf(String.valueOf(cliente.getClienteCodigo())));
							if(listaUlt.size()> 0){
								dialogUlt = new DialogUlt(ClientesActivity.this, listaUlt);
								dialogUlt.show();
							}else{
								Toast.makeText(ClientesActivity.this, "Cliente não possui histório para o período escolhido na exportação!", Toast.LENGTH_LONG).show();
							}
						}
						
					});
					// Same order flow as the options dialog's order button, except that it does
					// not clear PedidosAbaActivity.isAlterarPedido and closes the options dialog
					// rather than this details dialog.
					dialogDetalhesCli.btnpedido.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							boolean isChekin = isChekin();
							if (venderClienteBloqueado.equals("S")) {
								Pedido pedido = new Pedido();
								pedido.setPedidoCliente(cliente);
								Long numPed = negocioPedido.retornaMaiorId();
								if(numPed.equals(0L)){
									int number = 1;
									pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
								}else{
									pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
								}
								pedido.setPedidoVlTotal(Double.valueOf("0"));
								Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("cliente", cliente);
								bundle.putParcelable("pedido", pedido);
								intent.putExtra("bundle", bundle);
								dialogOptions.dismiss();
								if(isChekin){
							 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
							 		if(anterior!=null && vendedorPossuilocalizacao){
										if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
											startActivity(intent);
										}
									}else{
										if(vendedorPossuilocalizacao){
											mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
										}else{
											GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
											if(gpsaux.canGetLocation()){
												mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua locacalização! ", intent);
											}else{
												showSettingsAlert();
											}
										}
									}
								}else{
									startActivity(intent);
								}
							}  else {
								if (!cliente.getClienteBloq().equalsIgnoreCase("S")) {
								
								Pedido pedido = new Pedido();
								pedido.setPedidoCliente(cliente);
								Long numPed = negocioPedido.retornaMaiorId();
								if(numPed.equals(0L)){
									int number = 1;
									pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
								}else{
									pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
								}
								pedido.setPedidoVlTotal(Double.valueOf("0"));
								Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("cliente", cliente);
								bundle.putParcelable("pedido", pedido);
								intent.putExtra("bundle", bundle);
								dialogOptions.dismiss();
								if(isChekin){
							 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
							 		if(anterior!=null && vendedorPossuilocalizacao){
										if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
											startActivity(intent);
										}
									}else{
										if(vendedorPossuilocalizacao){
											mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
										}else{
											GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
											if(gpsaux.canGetLocation()){
												mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua locacalização! ", intent);
											}else{
												showSettingsAlert();
											}
										}
									}
								}else{
									startActivity(intent);
								}
								
								
								
								
								} else {
								
									Toast.makeText(ClientesActivity.this, "Não é permitido realizar Pedidos para Clientes Bloqueados!", Toast.LENGTH_LONG).show();
								return;
								
								}



							}
							
						}
					});
				
					dialogDetalhesCli.btncanc.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogDetalhesCli.dismiss();
							
						}
					});
					
					
					
					dialogDetalhesCli.btnhist.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							List<HistoricoCliente> listaHistClientes = new ArrayList<HistoricoCliente>();
							listaHistClientes = negocioCliente.retornaHistorioCliente(String.valueOf(cliente.getClienteCodigo()));
							if(listaHistClientes.size()> 0){
								dialogHist = new DialogHist(ClientesActivity.this, listaHistClientes);
								dialogHist.show();
								
							}else{
								Toast.makeText(ClientesActivity.this, "Cliente não possui histório para o período escolhido na exportação!", Toast.LENGTH_LONG).show();
							}
							
						}
					});
					
					
					
					dialogDetalhesCli.show();
				} catch (Exception e) {
			    	Log.e("VENDAPRO >>", e.toString());
				}
			}
		});

		// Whether the overdue-titles button is visible is decided once, when the dialog is built,
		// from the tapped client's receivables.
		final boolean temTitulosVencidos = temTitulosVencidos(cliente);
		if(temTitulosVencidos){
			dialogOptions.getBtTitulosVencidos().setVisibility(View.VISIBLE);
		}else{
			dialogOptions.getBtTitulosVencidos().setVisibility(View.GONE);
		}
		dialogOptions.getBtTitulosVencidos().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), TitulosActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("cliente", cliente);
				intent.putExtra("bundle", bundle);
				startActivity(intent);

			}
		});


		dialogOptions.show();

	}

	/**
	 * Returns true at the first receivable whose due date, read as dd/MM/yyyy, is before today.
	 * Today is formatted and parsed back so the time of day is dropped: a title due on the 10th
	 * counts as overdue from the 11th, not on the 10th. Dates that fail to parse are skipped.
	 */
	private Boolean temTitulosVencidos(Clientefv cli){
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date data1 = null;
		Date data2 = null;
		String codcli = String.valueOf(cli.getClienteCodigo());
		List<Creceber> listaaux = negocioCliente.retornarTitulosFiltros(codcli, null, null, null, null, "codcli", null);
		for (Creceber creceber : listaaux) {
			try {
				data1 = format.parse(creceber.getDtvenc());
				String dth = format.format(new Date());
				data2 = format.parse(dth);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			} catch (Exception e) {

			}
			if (data1 != null && data2 != null && data2.after(data1))
				return true;
		}
		return false;
	}

	/**
	 * Every return to the screen restores the full base list, rebuilds the list and filter bar,
	 * hides the keyboard, reloads reasons and checks GPS. Any exception is ignored, and
	 * super.onResume runs last.
	 */
	@Override
	protected void onResume() {
		try {
			listaDeClientes = listaDeTodosClientes;
			carregarLista(0);
			carregarFiltoBarra();
			adapterCliente.notifyDataSetChanged();
			InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ActionBar.editText.getWindowToken(), 0);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			lm = negocioPedido.getMotivos(Long.valueOf(String.valueOf(parametro.getParametroCodRca())));
		    verificaGps();
		} catch (Exception e) {
		}
		super.onResume();
	}

	/**
	 * Stores the current fix in the shared reason object. Without a fix, the settings prompt
	 * appears only when the GPS flag is "S".
	 */
	public void verificaGps() {

		gps = new GPSTracker(ClientesActivity.this);
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			m.setLatitude(latitude);
			m.setLongitude(longitude);

		} else {
			if (usaGPS != null && usaGPS.equals("S")) {
				showSettingsAlert();
			}

		}

	}

	/**
	 * Also called by hand to swap the voice item; clearing first keeps items from being added
	 * twice. Route items appear only when the route flag is exactly "S".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {
			menu.clear();
		} catch (Exception e) {

		}
		try {

			MenuItem menuNovo0 = menu.add(Menu.NONE, FILTRO, 0, "Filtro Avançado");
			menuNovo0.setShortcut('0', 'G');
			menuNovo0.setIcon(android.R.drawable.ic_menu_add);
			if (!cmdVoz) {
				MenuItem menuNovo2 = menu.add(Menu.FIRST, COMANDO_VOZ, 0, "Ativar Filtro por Voz");
				menuNovo2.setShortcut('0', 'P');
				menuNovo2.setIcon(android.R.drawable.ic_media_play);
			} else {

				MenuItem menuNovo3 = menu.add(Menu.FIRST, DESATIVAR_VOZ, 0, "Desativar Filtro por Voz");
				menuNovo3.setShortcut('0', 'P');
				menuNovo3.setIcon(android.R.drawable.ic_media_pause);

			}
			if(usarota != null && usarota.equals("S")){
				MenuItem menuNovo4 = menu.add(Menu.FIRST + 1, ROTEIRO, 0, "Roteiro");
				menuNovo4.setShortcut('0', 'R');
				menuNovo4.setIcon(android.R.drawable.ic_dialog_map);
				
				MenuItem menuNovo5 = menu.add(Menu.FIRST + 2, TODOS_CLIENTES, 0, "Tds.Clientes");
				menuNovo5.setShortcut('0', 'R');
				menuNovo5.setIcon(android.R.drawable.ic_menu_agenda);

				MenuItem menuNovo6 = menu.add(Menu.FIRST + 3, PREVIA, 0, "Prévia Rota");
				menuNovo6.setShortcut('0', 'R');
				menuNovo6.setIcon(android.R.drawable.ic_menu_directions);
			}
			menuPrinc = menu;

		} catch (Exception e) {
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * If the details dialog is open, its child dialogs are closed (each in its own try, since they
	 * may never have been created) and it is rebuilt with the same handlers, so it is laid out
	 * again for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(dialogDetalhesCli != null && dialogDetalhesCli.isShowing()){
			try{
				dialogUlt.dismiss();
			}catch(Exception ex){

			}
			try{
				dialogTitulos.dismiss();
			}catch(Exception ex){

			}
			try{
				dialogHist.dismiss();
			}catch(Exception ex){

			}


			dialogDetalhesCli.dismiss();
			dialogDetalhesCli = new DialogDetalhesCli(ClientesActivity.this, cliente);
				
			dialogDetalhesCli.btnultimanegociacao.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View arg0) {
					List<Ultimanegociacao> listaUlt = negocioProduto.getUltimanegociacao(Long.valueOf(String.valueOf(cliente.getClienteCodigo())));
					if(listaUlt.size()> 0){
						dialogUlt = new DialogUlt(ClientesActivity.this, listaUlt);
						dialogUlt.show();
					}else{
						Toast.makeText(ClientesActivity.this, "Cliente não possui histórico para o período escolhido na exportação!", Toast.LENGTH_LONG).show();
					}
				}
					
			});
			dialogDetalhesCli.btnpedido.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isChekin = isChekin();
					if (venderClienteBloqueado.equals("S")) {
						Pedido pedido = new Pedido();
						pedido.setPedidoCliente(cliente);
						Long numPed = negocioPedido.retornaMaiorId();
						if(numPed.equals(0L)){
							int number = 1;
							pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
						}else{
							pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
						}
						pedido.setPedidoVlTotal(Double.valueOf("0"));
						Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("cliente", cliente);
						bundle.putParcelable("pedido", pedido);
						intent.putExtra("bundle", bundle);
						dialogOptions.dismiss();
						if(isChekin){
					 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
					 		if(anterior!=null && vendedorPossuilocalizacao){
								if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
									startActivity(intent);
								}
							}else{
								if(vendedorPossuilocalizacao){
									mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
								}else{
									GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
									if(gpsaux.canGetLocation()){
										mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua locacalização! ", intent);
									}else{
										showSettingsAlert();
									}
								}
							}
						}else{
							startActivity(intent);
						}
					}  else {
						if (!cliente.getClienteBloq().equalsIgnoreCase("S")) {
						
						Pedido pedido = new Pedido();
						pedido.setPedidoCliente(cliente);
						Long numPed = negocioPedido.retornaMaiorId();
						if(numPed.equals(0L)){
							int number = 1;
							pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0"+number : number))));
						}else{
							pedido.setPedidoNumero(Long.parseLong(String.valueOf((numPed+1))));
						}
						pedido.setPedidoVlTotal(Double.valueOf("0"));
						Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("cliente", cliente);
						bundle.putParcelable("pedido", pedido);
						intent.putExtra("bundle", bundle);
						dialogOptions.dismiss();
						if(isChekin){
					 		Location anterior = possuiLocalizacao(String.valueOf(cliente.getClienteCodigo()));
					 		// The single & evaluates both sides, but since both are plain booleans
					 		// the result is the same as &&.
					 		if(anterior!=null & vendedorPossuilocalizacao){
								if(validarLocalizacao(String.valueOf(cliente.getClienteCodigo()), anterior)){
									startActivity(intent);
								}
							}else{
								if(vendedorPossuilocalizacao){
									mensagemGravarLocalizacaoCliente("Atenção!", "Não foi encontrada a localização do Cliente! Deseja que essa localização seja a do cliente?", intent);
								}else{
									GPSTracker gpsaux = new GPSTracker(ClientesActivity.this);
									if(gpsaux.canGetLocation()){
										mensagemLocalizacaoVendedor("Atenção!", "Não foi possível determinar sua locacalização! ", intent);
									}else{
										showSettingsAlert();
									}
								}
							}
						}else{
							startActivity(intent);
						}
						
						
						
						
						} else {
						
							Toast.makeText(ClientesActivity.this, "Não é permitido realizar Pedidos para Clientes Bloqueados!", Toast.LENGTH_LONG).show();
						return;
						
						}



					}


				}
			});
		
			dialogDetalhesCli.btncanc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogDetalhesCli.dismiss();
					
				}
			});
			
			
			
			dialogDetalhesCli.btnhist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					List<HistoricoCliente> listaHistClientes = new ArrayList<HistoricoCliente>();
					listaHistClientes = negocioCliente.retornaHistorioCliente(String.valueOf(cliente.getClienteCodigo()));
					if(listaHistClientes.size()> 0){
						dialogHist = new DialogHist(ClientesActivity.this, listaHistClientes);
						dialogHist.show();
						
					}else{
						Toast.makeText(ClientesActivity.this, "Cliente não possui histório para o período escolhido na exportação!", Toast.LENGTH_LONG).show();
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

		// Starts continuous voice filtering with free-form recognition and up to 3 alternatives.
		// pause is cleared so onError restarts listening, and the menu is rebuilt to offer
		// "Desativar".
		case COMANDO_VOZ:

			Utils.showToast(ClientesActivity.this, "Ativado!");
			sr = SpeechRecognizer.createSpeechRecognizer(this);
			listener = new MyRecognitionListener();
			sr.setRecognitionListener(listener);

			sintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			sintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

			sintent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,this.getPackageName());

			sintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
			pause = false;
			sr.startListening(sintent);
			cmdVoz = true;
			onCreateOptionsMenu(menuPrinc);

			break;

		// Releases the recognizer only when recognition is available on the device; errors, such
		// as a recognizer that was never created, are ignored.
		case DESATIVAR_VOZ:

			try {
				Utils.showToast(ClientesActivity.this, "Desativado");
				if (SpeechRecognizer.isRecognitionAvailable(this)) {
					sr.stopListening();
					sr.cancel();
					sr.destroy();
					sr = null;
					menuPrinc.clear();
					cmdVoz = false;
					onCreateOptionsMenu(menuPrinc);

				}

			} catch (Exception e) {
			}
			break;

		// Same advanced filter as the context menu, except that an empty name match falls back to
		// the base list rather than to the list currently on screen.
		case FILTRO:

			filtroAvancadoCliente = new FiltroAvancadoCliente(this);
			filtroAvancadoCliente.show();
			filtroAvancadoCliente.getBtntodos().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listaDeClientes = listaDeTodosClientes;
						carregarLista(0);
						filtroAvancadoCliente.dismiss();
					}
				});
			filtroAvancadoCliente.radioGroupAcao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radio, int checkId) {
					switch (checkId) {
					case R.filtrocliente.rdini:
						tipofiltrorz = 1;
						break;
					case R.filtrocliente.rdtermina:
						tipofiltrorz = 2;
						break;
					case R.filtrocliente.rdcontem:
						tipofiltrorz = 3;
						break;

					}
				}
			});
			filtroAvancadoCliente.getBtnfiltrar().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Clientefv> list = new ArrayList<Clientefv>();
					if (!filtroAvancadoCliente.getEtcod().getText().toString().trim().equals("")) {
						int cod = Integer.parseInt(filtroAvancadoCliente.getEtcod().getText().toString().trim());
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
						} else {
							Toast.makeText(ClientesActivity.this, "Nenhum cliente encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						int check = filtroAvancadoCliente.radioGroupAcao.getCheckedRadioButtonId();
						List<Clientefv> listaAux = new ArrayList<Clientefv>();
						if (!filtroAvancadoCliente.getEtdesc().getText().toString().trim().equals("")) {
							String desc = filtroAvancadoCliente.getEtdesc().getText().toString().trim().toUpperCase();
							if (check == R.filtrocliente.rdini) {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().startsWith(desc)) {
										list.add(p);
									}
								}
							} else if (check == R.filtrocliente.rdtermina) {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().endsWith(desc)) {
										list.add(p);
									}
								}
							} else {
								for (Clientefv p : listaDeTodosClientes) {
									if (p.getClienteNome().trim().toUpperCase().contains(desc)) {
										list.add(p);
									}
								}
							}
						}
						boolean achou = true;
						if (list.isEmpty()) {
							list = listaDeTodosClientes;
							achou = false;
						}
						Long praca = null;
						try {
							if(!((Praca)filtroAvancadoCliente.getEtdept().getSelectedItem()).getDescricao().equals("TODAS")) {
								praca = ((Praca)filtroAvancadoCliente.getEtdept().getSelectedItem()).getCodpraca();
								for (Clientefv c : list) {
									if (c.getCodpraca().equals(praca)) {
										listaAux.add(c);
									}
								}
								achou = true;
							}
						} catch (Exception e) {

						}
						if (listaAux.isEmpty()) {
							listaAux = list;
						}
						if (!listaAux.isEmpty() && achou) {
							listaDeClientes = listaAux;
							carregarLista(0);
							Toast.makeText(ClientesActivity.this, "Cliente(s) filtrado(s): " + listaDeClientes.size(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ClientesActivity.this, "Nenhum cliente encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
						}
						filtroAvancadoCliente.dismiss();
					}
				}

			});

			break;
			
		// Reloads today's route for the current mode and makes it the new base list. The weekly
		// branch still uses temfechamento from onCreate, even though dateprinc was just reset to
		// today.
		case ROTEIRO:
			
			String datahoje = Utils.formata_MM_dd_yyyy2(new Date());

			dateprinc = new Date();

			Date dataFinal = new Date();
			Calendar calendarData = Calendar.getInstance();
			calendarData.setTime(dataFinal);
			final int numeroDiasParaSubtrair = -1;
			calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
			Date dataInicial = calendarData.getTime();

			if (tiporota == 0) {
				tprota.setText("Tipo Rota: DIÁRIA");

				listaDeClientes  =  negocioCliente.retornaClientesDiario(parametro.getParametroCodRca(), datahoje);
			} else if (tiporota == 1) {

				tprota.setText("Tipo Rota: SEMANAL");
				listaDeClientes = negocioCliente.retornarClientesRotaSemanal(parametro.getParametroCodRca(), retornodiasemana((temfechamento?dataInicial:new Date()),true),temfechamento,dataInicial);
            } else if(tiporota == 2){
        		tprota.setText("Tipo Rota: PERÍODO");
		  		listaDeClientes = negocioCliente.retornaClientesRotaPeriodo(parametro.getParametroCodRca(), datahoje, datahoje);
       		    String periodo = "";
 		  		if(listaDeClientes!=null && !listaDeClientes.isEmpty()){
		  			periodo = listaDeClientes.get(0).getClienteDtiniPeriodo()+" a "+listaDeClientes.get(0).getClienteDtFimPeriodo();
		  		}
		  		
			}
			
			listaDeTodosClientes = listaDeClientes;
			todosClientes = false;
			carregarLista(0);
			break;

		// Loads every client as the base list, turns on the off-route check and stores today as
		// the order date in the "DATAPEDIDO" preferences.
		case TODOS_CLIENTES:
			listaDeClientes = negocioCliente.retornaClientes();
			listaDeTodosClientes = listaDeClientes;
			todosClientes = true;
			dateprinc = new Date();
	        SharedPreferences preferences = getSharedPreferences("DATAPEDIDO", MODE_PRIVATE | MODE_MULTI_PROCESS );
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.clear();
	        // salva data ja convertida
	        editor.putLong("data", dateprinc.getTime());
	        editor.commit();
			carregarLista(0);
			break;
		case PREVIA:
			Intent intent1 = new Intent(this, PreviaRotaActivity.class);
		   	startActivity(intent1);
			break;
		}
		return true;
	}


	/**
	 * Releases the recognizer and sets pause so onError cannot restart it. When voice was never
	 * enabled, sr is null and the exception is ignored.
	 */
	@Override
	protected void onDestroy() {
		try {
			sr.stopListening();
			sr.cancel();
			sr.destroy();
			sr = null;
			pause = true;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Same release as onDestroy, so leaving the screen always turns voice filtering off and the
	 * menu offers to turn it on again.
	 */
	@Override
	protected void onPause() {
		try {
			sr.stopListening();
			sr.cancel();
			sr.destroy();
			sr = null;
			pause = true;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			
		}
	}
	
	
	/**
	 * Static adapter whose rows come from the static listaDeClientes by position, not from
	 * getItem; the list passed to the constructor only sets the row count. The type parameter T is
	 * not used.
	 */
	static class MyIndexerAdapter<T> extends ArrayAdapter<Clientefv> {

		int textViewResourceId;
		
		public MyIndexerAdapter(Context context, int textViewResourceId, List<Clientefv> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Clientefv cliente = listaDeClientes.get(position);
			LinearLayout rowView;
			// Reuses the recycled row when there is one; otherwise it inflates the row layout into
			// a new LinearLayout wrapper, which is why a recycled view can be cast back to
			// LinearLayout.
			if(convertView == null) {
				// Cria uma nova visualização se não houver uma para reciclar
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;		
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				// Recicla a exibição existente
				rowView = (LinearLayout) convertView;
			}
	
			TextView cdcliente = (TextView) rowView.findViewById(R.linhadetalheclientes.cdcliente);
			TextView razaoSocial = (TextView) rowView.findViewById(R.linhadetalheclientes.cliente);
			TextView fantasia = (TextView) rowView.findViewById(R.linhadetalheclientes.fantasia);

			String posicao = "PENDENTE DE ATENDIMENTO";
			
			// Runs one database query per row each time it is drawn. Only when that query returns
			// false does the loop look for a reason to show in place of the pending label.
			String data = Utils.formataData_yyyy_mm_dd(dateprinc);
			if(!negocioPedido.existeClientesempedidooumotivobycli(Utils.formataData(data), Long.valueOf(String.valueOf(parametro.getParametroCodRca())), Long.valueOf(String.valueOf(cliente.getClienteCodigo())))){
				
			
				for (Motivoatendimento m : lm) {
					// In weekly route mode, a reason counts only if its date matches dateprinc; in
					// other modes, the first reason stored for the client is used, whatever its
					// date.
					if(usarota != null && usarota.equals("S") && tiporota==1){
						String dataatend = Utils.formataData_yyyy_mm_dd(m.getDataatendimento());
						if(m.getCodcli().longValue() == Long.valueOf(String.valueOf(cliente.getClienteCodigo())).longValue() && dataatend.equals(data)){
							posicao = m.getObservacao();
							break;
						}
					}else{
						if(m.getCodcli().longValue() == Long.valueOf(String.valueOf(cliente.getClienteCodigo())).longValue()){
							posicao = m.getObservacao();
							break;
						}
					}
				}
			}
			
			TextView motivo = (TextView) rowView.findViewById(R.linhadetalheclientes.motivo);
			motivo.setText(posicao);
			
			try {
				cdcliente.setText(String.valueOf(cliente.getClienteCodigo()));
				razaoSocial.setText(cliente.getClienteNome());
				fantasia.setText(cliente.getClienteFantasia());
				// The name is red when the block flag is exactly "S" and green otherwise; the
				// reason is yellow while pending and cyan once a reason is found.
				if ("S".equals(cliente.getClienteBloq())) {
					razaoSocial.setTextColor(Color.RED);
				} else {
					razaoSocial.setTextColor(Color.GREEN);
				}
				if(posicao.equals("PENDENTE DE ATENDIMENTO")){
					motivo.setTextColor(Color.YELLOW);
				}else{
					motivo.setTextColor(Color.CYAN);	
				}
			} catch (Exception e) {
			}
			return rowView;
		}
	}
	
	
	/**
	 * Keeps the recognizer listening: both result callbacks apply a filter and start listening
	 * again, and onError restarts it unless pause is set.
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
				if (!pause) {
					sr.startListening(sintent);
				}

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
				// Keywords are matched against whole recognized phrases with List.contains, so
				// "bloqueados" on its own filters but "clientes bloqueados" falls through to the
				// name search.
				if (!strlist.contains("todos")) {
					if(strlist.contains("posit") ||  strlist.contains("positivado") || strlist.contains("positivados")){
						List<Clientefv> listAux = new ArrayList<Clientefv>();
						for (Clientefv cli : listaDeTodosClientes) {
							if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
								listAux.add(cli);
							}
						}
						listaDeClientes = listAux;
						carregarLista(0);
						Utils.showToast(ClientesActivity.this,"Filtrado por voz");
					
					}else if(strlist.contains("bloqueado") ||  strlist.contains("bloq") || strlist.contains("bloqueados")){
						List<Clientefv> listAux = new ArrayList<Clientefv>();
						for (Clientefv cli : listaDeTodosClientes) {
							if (cli.getClienteBloq().equalsIgnoreCase("S")) {
								listAux.add(cli);
							}
						}
						listaDeClientes = listAux;
						carregarLista(0);
						Utils.showToast(ClientesActivity.this,"Filtrado por voz");
						
					} else {
						// The name search runs over the list currently on screen, so each new
						// phrase narrows the previous result. A client whose name contains two
						// alternatives is added twice.
						for (Clientefv cli : listaDeClientes) {
							for (String str : strlist) {
								if (cli.getClienteNome().toLowerCase().contains(str)) {
									listaClientefvs.add(cli);
								}
							}
						}
						if (listaClientefvs.size() > 0) {
							listaDeClientes = listaClientefvs;
							carregarLista(0);
							Utils.showToast(ClientesActivity.this,"Filtrado por voz");
						}

					}
				} else {
					listaDeClientes = listaDeTodosClientes;
					carregarLista(0);
				}
				sr.startListening(sintent);

			} catch (Exception e) {
			}
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
			Log.d("Speech", "onReadyForSpeech");
		}

		/**
		 * Final results get the same handling as partial ones, without the toast.
		 */
		@Override
		public void onResults(Bundle results) {
			try {

				Log.d("Speech", "onPartialResults");
				ArrayList<String> strlist = results
						.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				List<Clientefv> listaClientefvs = new ArrayList<Clientefv>();

				if (!strlist.contains("todos")) {
					if(strlist.contains("posit") ||  strlist.contains("positivado") || strlist.contains("positivados")){
						List<Clientefv> listAux = new ArrayList<Clientefv>();
						for (Clientefv cli : listaDeTodosClientes) {
							if (!cli.getClienteBloq().equalsIgnoreCase("S")) {
								listAux.add(cli);
							}
						}
						listaDeClientes = listAux;
						carregarLista(0);
					
					}else if(strlist.contains("bloqueado") ||  strlist.contains("bloq") || strlist.contains("bloqueados")){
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
								if (cli.getClienteNome().toLowerCase().contains(str)) {
									listaClientefvs.add(cli);
								}
							}
						}
						if (listaClientefvs.size() > 0) {
							listaDeClientes = listaClientefvs;
							carregarLista(0);
						}
					}
					
					
				} else {
					listaDeClientes = listaDeTodosClientes;
					carregarLista(0);
				}
				sr.startListening(sintent);

			} catch (Exception e) {
			}
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			Log.d("Speech", "onRmsChanged");
		}

	}



	
	/**
	 * Plain information dialog whose only button closes it.
	 */
	public void confirmacaoMensagem(String titulo,String texto){

		AlertDialog dialogCapatacaoPedido;
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						dialogCapatacaoPedido.dismiss();
					}
				});

		dialogCapatacaoPedido.show();
	}
	
	/**
	 * SIM saves the reason again for the same day with the dialog's current choice; NÃO closes
	 * both dialogs without saving. With "OUTRO MOTIVO" and no text, this dialog closes but the
	 * reason dialog stays open.
	 */
	public void confirmacaoMotivoAtendimento(String titulo,String texto){

		AlertDialog dialogCapatacaoPedido;
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("SIM",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						

						m.setCliente(cliente.getClienteNome());
						m.setCodcli(Long.valueOf(String.valueOf(cliente.getClienteCodigo())));
						m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));
						
						String data = Utils.formataData_yyyy_mm_dd2(dateprinc);
						m.setDataatendimento(Utils.formataData22(data));
						
						
						if(dialogMotivos.spmotivo.getSelectedItem().toString().equalsIgnoreCase("OUTRO MOTIVO")){
							if(!dialogMotivos.etmotivo.getText().toString().trim().equals("")){
								m.setObservacao(dialogMotivos.etmotivo.getText().toString().trim().toUpperCase());
								negocioPedido.persisteMotivoatendimento(m);	
								Utils.showToast(ClientesActivity.this, "Motivo salvo com sucesso!");
								dialogMotivos.dismiss();
							}else{
								Utils.showToast(ClientesActivity.this, "Escreva o motivo de não atendimento!");
							}
						}else{
							m.setObservacao(dialogMotivos.spmotivo.getSelectedItem().toString());
							negocioPedido.persisteMotivoatendimento(m);		
							Utils.showToast(ClientesActivity.this, "Motivo salvo com sucesso!");
							dialogMotivos.dismiss();
						    				
												
					}
											
										

									
						dialogCapatacaoPedido.dismiss();
					}
				});

		dialogCapatacaoPedido.setButton2("NÃO",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogi, int which) {
					dialogCapatacaoPedido.dismiss();
					dialogMotivos.dismiss();
				}
	}); 
		
	dialogCapatacaoPedido.show();
}
	
	
	/**
	 * Information dialog for the warning about a pending weekly route.
	 */
	public void confirmacaoFechamento(String titulo,String texto){

		AlertDialog dialogCapatacaoPedido;
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						dialogCapatacaoPedido.dismiss();
					}
				});

		dialogCapatacaoPedido.show();
	}

    /**
     * Information dialog that validarLocalizacao shows when the device is too far from the client.
     */
    public void mensagemLocalizao(String titulo,String texto){

        AlertDialog dialogCapatacaoPedido;
        dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
        dialogCapatacaoPedido.setTitle(titulo);
        dialogCapatacaoPedido.setMessage(texto);
        dialogCapatacaoPedido.setCancelable(true);
        dialogCapatacaoPedido.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogi, int which) {
                        dialogCapatacaoPedido.dismiss();
                    }
                });

        dialogCapatacaoPedido.show();
    }

    /**
     * Tells the user there is no device fix. The intent is accepted, but OK only closes the
     * dialog, so the order does not start.
     */
    public void mensagemLocalizacaoVendedor(String titulo,String texto,final Intent intent){

        AlertDialog dialogCapatacaoPedido;
        dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
        dialogCapatacaoPedido.setTitle(titulo);
        dialogCapatacaoPedido.setMessage(texto);
        dialogCapatacaoPedido.setCancelable(true);
        dialogCapatacaoPedido.setButton("OK",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogi,int which) {
             	dialogCapatacaoPedido.dismiss();
             }
            });

      dialogCapatacaoPedido.show();
    }

	/**
	 * Reached only with check-in on, so both GPS flags are "S". SIM saves the current device
	 * position as the client's and starts the order. NÃO closes without an order when the third
	 * flag is "S", closes and starts the order when it is "N", and does nothing for any other
	 * value.
	 */
	public void mensagemGravarLocalizacaoCliente(String titulo,String texto,final Intent intent){

		AlertDialog dialogCapatacaoPedido;
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("SIM",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {

						// Both update calls take longitude first, then latitude, then the client
						// code as a string.
						negocioCliente.atualizarLongitudeLatitude(localizacaoAtual.getLongitude(),localizacaoAtual.getLatitude(), String.valueOf(cliente.getClienteCodigo()));
						negocioPedido.atualizarLongitudeLatitude(localizacaoAtual.getLongitude(),localizacaoAtual.getLatitude(), String.valueOf(cliente.getClienteCodigo()));
						startActivity(intent);
						dialogCapatacaoPedido.dismiss();
					}
				});

		dialogCapatacaoPedido.setButton2("NÃO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogi, int which) {
						if(usaGPS.equals("S") && usaChekin.equals("S") && usaNaoPerPedSemLocChec.equals("S")){
							dialogCapatacaoPedido.dismiss();
						}
						if(usaGPS.equals("S") && usaChekin.equals("S") && usaNaoPerPedSemLocChec.equals("N")){
							dialogCapatacaoPedido.dismiss();
							startActivity(intent);
						}
					}
				});

		dialogCapatacaoPedido.show();
	}


	/**
	 * Copies every new fix into the shared reason object and shows a toast when a provider is
	 * turned on or off.
	 */
	class MyLocationListener implements LocationListener {

	    @Override
	    public void onLocationChanged(Location loc) {
	    	m.setLatitude(loc.getLatitude());
			m.setLongitude(loc.getLongitude());
	    }

	    @Override
	    public void onProviderDisabled(String provider) {
	        Toast.makeText(ClientesActivity.this, "Gps desabilitado", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onProviderEnabled(String provider) {
	        Toast.makeText(ClientesActivity.this, "Gps habilitado", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {

	    }
	}



    /**
     * Returns the client's stored position as a Location, or null. Coordinates come from the
     * client record, else from the per-client location record, and zero in either coordinate
     * counts as missing. The Location takes the provider of the current fix, then the client's
     * coordinates. vendedorPossuilocalizacao becomes false whenever there is no current fix.
     */
    private Location  possuiLocalizacao(String codcli) {
    	// Reset on every call, so the previous client's result does not carry over.
    	vendedorPossuilocalizacao = true;
    	Location anterior = null;

        localizacaoAtual = new GPSTracker(ClientesActivity.this);
        Double latitude = negocioCliente.retornarLatitudeCliente(codcli);
        Double longitude = negocioCliente.retornaLongitudeCliente(codcli);
        if(latitude != null && latitude != 0 && longitude != null && longitude != 0){
        	if (localizacaoAtual != null && localizacaoAtual.getLocation() != null) {
                anterior = new Location(localizacaoAtual.getLocation().getProvider());
        	}else{
        		vendedorPossuilocalizacao = false;
        	}
        }else{
        	LocalizacaoCliente loc = negocioPedido.retornarLocalizacaoUnicoCliente(codcli);
        	if(loc != null && loc.getLatitude() != null && loc.getLatitude() != 0 && loc.getLongitude() != null && loc.getLongitude() != 0){
        		latitude = loc.getLatitude();
        		longitude = loc.getLongitude();
        		if (localizacaoAtual != null && localizacaoAtual.getLocation() != null) {
                    anterior = new Location(localizacaoAtual.getLocation().getProvider());
            	}else{
            		vendedorPossuilocalizacao = false;
            	}
        	}else if (localizacaoAtual == null || localizacaoAtual.getLocation() == null) {
        		vendedorPossuilocalizacao = false;
        	}
        }
        if(anterior!=null){
        	anterior.setLatitude(latitude);
        	anterior.setLongitude(longitude);
        }
		return anterior;
    }

    /**
     * Location.distanceTo gives meters. A distance above GPSTracker.distanciaMaximaPermitida shows
     * the warning and blocks the order; if the limit were 200, a client 350 meters away would be
     * refused. It needs a current fix, which callers ensure by checking vendedorPossuilocalizacao
     * first.
     */
    private boolean validarLocalizacao(String codcli,Location anterior) {

        Location atual = localizacaoAtual.getLocation();
        Double distance = (double) atual.distanceTo(anterior);
        boolean localizacaoValida;
        if(distance != null && distance > GPSTracker.distanciaMaximaPermitida){
            mensagemLocalizao("Atenção!", "A sua localização atual não coincide com a localização do cliente! Entre em contato com seu Supervisor! ");
            localizacaoValida = false;
        }else{
        	localizacaoValida = true;
        }
		return localizacaoValida;
    }
    
    /**
     * Check-in applies only when both the GPS flag and the check-in flag are exactly "S"; a null
     * flag turns it off.
     */
    private boolean isChekin(){
        return this.usaGPS!=null && this.usaGPS.equals("S") && this.usaChekin!=null && this.usaChekin.equals("S");
	}
}
