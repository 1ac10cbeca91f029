/*
 * Acts as the sales app's main menu screen. At creation it starts the backup and location
 * services, picks a layout and loads parameters through NegocioParametro. It then runs a gate that
 * sends the user to first access, configuration, device release, a version update or a
 * data-refresh prompt before the menu is used. Each resume reloads parameters, refreshes the
 * header texts and recomputes podeUsar, which most icon listeners check before opening their
 * screens. Child activities report back through onActivityResult, which branches on the result
 * code, and an optional speech recognizer toggled from the options menu opens screens by spoken
 * keyword.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.services.Backup;
import br.com.evbera.services.LocalizacaoBateria;
import br.com.evbera.services.MessageBroadcast;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.DialogAcessoApp;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the state shared by the lifecycle callbacks, the click listeners and the dialogs; init
 * must run after setContentView because it looks up views in the inflated layout.
 */
public class PrincipalActivity extends Activity {
	
	/**
	 * The icon fields are found in init and get their click handlers in carregarListeners;
	 * imgvNfce and imgvCreceber also have their visibility reset on every resume.
	 */
	private ImageView imgvPedidos; 
	private ImageView imgvClientes; 
	private ImageView imgvConfiguracao;
	private ImageView imgvPreCadastro;
	private ImageView imgvComunicacao;
	private ImageView imgvMensagens;
	private ImageView imgvRelatorios;
	private ImageView imgvNfce;
	/**
	 * Set in onResume and unregistered in onPause, so each resume registers a new MessageBroadcast
	 * instance.
	 */
	private BroadcastReceiver mReceiver;

	private ImageView imgvPrecos;
	/**
	 * Static, so other code can reach this container through the class; it is assigned again each
	 * time init runs.
	 */
	public static LinearLayout lncenter;
	private ImageView imgvCreceber;
	
	private NegocioParametro  negocioParametro;
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	/**
	 * aplicativoliberado, travaapk and isinstalacao steer the access gate in onCreate; an
	 * aplicativoliberado of "N" sends the user to the device-release prompt.
	 */
	private String aplicativoliberado;
	private String travaapk;
	private String isinstalacao;
	private String usaverba;
	/**
	 * Starts true and is recomputed on each resume from the last update date; if that date fails
	 * to parse it keeps its previous value.
	 */
	private boolean podeUsar = true;
	/**
	 * Number of days after the last update during which the gated menu screens stay usable;
	 * reloaded on every resume.
	 */
	private int qtdediasexportacao = 0;
	private ServicoEmail servicoEmail;
	private List<Filiais> listFiliais = new ArrayList<Filiais>();
	
	AnimationDrawable AniFrame;
	/**
	 * sr, listener and sintent exist only while voice filtering is on: sr is created in
	 * onOptionsItemSelected and set back to null when listening stops.
	 */
	SpeechRecognizer sr;
	MyRecognitionListener listener;
	Intent sintent;
	/**
	 * cmdVoz chooses which single voice item onCreateOptionsMenu builds; once onPause sets pause,
	 * onError no longer restarts recognition.
	 */
	boolean cmdVoz = false;
	boolean pause = false;
	Motivoatendimento m = new Motivoatendimento();
	
	/**
	 * Kept so the menu can be rebuilt outside the framework callback whenever the voice state
	 * changes.
	 */
	private Menu menuPrinc;
	
	private TextView tvEmpresa;
	private TextView tvRca;
	private TextView tvrcasaldo;
	private TextView tvrcasaldoverba;

	/**
	 * These are compared in onActivityResult against the result code, not the request code;
	 * COMANDO_VOZ and DESATIVAR_VOZ serve as the menu item ids of the voice toggle.
	 */
	private static final int ATUALIZAR_VERSAO = 22;
	private static final int LIBERAR_ACESSO = 23;
	private static final int TROCAR_BASES = 25;
	private static final int COMANDO_VOZ = 2;
	private static final int DESATIVAR_VOZ = 3;
	
	/**
	 * null before the first resume, false while resumed and true after onStop; public so other
	 * classes can ask whether this screen is stopped.
	 */
	public static Boolean isStop = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		//inicia os serviços de backup e de localização
		try {
			// A failure to start either service is swallowed so the menu still opens.
			startService(new Intent(this, Backup.class));
			startService(new Intent(this, LocalizacaoBateria.class));
		}
		catch(Exception e) {}
		
		// A "pl" device type locks the screen to portrait and uses the alternate layout; any other
		// value uses the default layout.
		if(Utils.getDeviceType(this).equals("pl")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      
			setContentView(R.layout.principal_new);
		}
		else
			setContentView(R.layout.principal);
		
		// init must precede carregarListeners, because the listeners are attached to the views
		// that init looks up.
		init();
		carregarListeners();
		
		negocioPedido.retornaMaiorId();
		
		Toast.makeText(getApplicationContext(), "Bem-vindo ao EVBERA Força de Vendas", Toast.LENGTH_LONG).show();
		
		// Optional schema-change script on external storage; when it exists, each of its lines is
		// run as a statement through executaTxtSql before the access gate.
		String caminhoArquivo = Environment.getExternalStorageDirectory()+"/evbera/modulosfv/alteracao_db.txt";
		final File arquivoAlteracao = new File(caminhoArquivo);
		try {
			if(arquivoAlteracao.exists()) {
				executaTxtSql(arquivoAlteracao);
			}
		} catch(Exception e){}
		
		// Access gate: without portal release ("S") the user goes to first access and this screen
		// finishes; with release but no seller name, configuration opens with request 65;
		// otherwise the access dialog runs and its dismissal decides the next step.
		if(parametro.getLiberadoportal()!=null && parametro.getLiberadoportal().equals("S")){
            if(parametro.getParametroNome()!=null && !parametro.getParametroNome().equals("")){				
            	
    			DialogAcessoApp dialogAcessoApp = new DialogAcessoApp(PrincipalActivity.this);
    			dialogAcessoApp.setOnDismissListener(new DialogInterface.OnDismissListener() {

    				@Override
    				public void onDismiss(DialogInterface dialog) {
    					// Runs after the access dialog closes. With the APK lock on ("S") the flow
    					// depends on installation mode and versions; with the lock off, the
    					// downloaded package is removed and either the release prompt or the
    					// data-refresh prompt plus alarms follow.
    					if(travaapk != null && !travaapk.equals("") && travaapk.equals("S")){

    						// In installation mode the installed versionName is compared with the
    						// stored new version: equal versions open AtualizarAcessoActivity for
    						// a result, different ones lead to the update screen, or to release
    						// prompt type 2 if the device is not released.
    						if(isinstalacao != null && !isinstalacao.equals("") && isinstalacao.equals("S")){
    							PackageInfo inf = null;
    							try {
    								inf = getPackageManager().getPackageInfo(getPackageName(), 0);
    							} catch (PackageManager.NameNotFoundException e) {
    								e.printStackTrace();
    							}
    							String versaoatual = inf.versionName;
    							String novaversao = negocioParametro.retornarNovaVersao();
    							if(!versaoatual.equals(novaversao)){
									if(aplicativoliberado != null && aplicativoliberado.equals("N")){
										confirmacaoRegistrarAparelho("Liberar Acesso", "Seu aparelho não está liberado para utilização do Força de Vendas! \n Deseja solicitar a liberação do aparelho no Portal Evbera? ", 2);
									}else{
    								Intent intent = new Intent(PrincipalActivity.this, AtualizacaoActivity.class);   					
    								startActivity(intent);
    								finish();
									}
    							}else{
    								Intent intent = new Intent(PrincipalActivity.this, AtualizarAcessoActivity.class);
    								// Its answer arrives in onActivityResult, where result code 22
    								// optionally unpacks the database, clears the version flags
    								// and asks for a data refresh.
    								startActivityForResult(intent, 22);
    							}
    						}else{
								// Outside installation mode the flow matches the differing-version
								// case: release prompt type 2, or the update screen followed by
								// finish.
								if(aplicativoliberado != null && aplicativoliberado.equals("N")){
									confirmacaoRegistrarAparelho("Liberar Acesso", "Seu aparelho não está liberado para utilização do Força de Vendas! \n Deseja solicitar a liberação do aparelho no Portal Evbera? ", 2);
								}else{
								Intent intent = new Intent(PrincipalActivity.this, AtualizacaoActivity.class);   					
								startActivity(intent);
								finish();
							}
							}
    					}else{
							// Removes a previously downloaded installer package on a normal start;
							// a failed delete is ignored.
							String evbera = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
							File file = new File(evbera);
							try {
								if (file.exists())
									file.delete();
							}catch (Exception e2){}
    						if(aplicativoliberado != null && aplicativoliberado.equals("N")){
								// Type 1: accepting opens LiberarAcessoActivity, declining goes
								// straight to the data-refresh prompt.
								confirmacaoRegistrarAparelho("Liberar Acesso", "Seu aparelho não está liberado para utilização do Força de Vendas! \n Deseja solicitar a liberação do aparelho no Portal Evbera? ", 1);
							}else{
    						// The alarms are scheduled right after the prompt is shown, without
    						// waiting for the user's answer.
    						confirmacaoInicial("Atualização de dados","Deseja atualizar dados agora?");
							avisosReceberDadosNotificacao();
							avisosEnviarDados();
							}
    					}
    				}
    			});
    			dialogAcessoApp.show();
            }else{
            	// A result code 65 coming back from configuration finishes this screen.
            	Toast.makeText(getApplicationContext(), "Configuração", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(), ConfiguracaoActivity.class);
				startActivityForResult(intent, 65);
            }
		}else{
			// First access replaces this screen; finish keeps it out of the back stack.
			Toast.makeText(getApplicationContext(), "Primeiro Acesso!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getApplicationContext(), PrimeiroAcessoActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		isStop = false;
		
		// The receiver is registered for this custom action and the same action is broadcast at
		// once, so MessageBroadcast gets one delivery on every resume.
		final String MY_ACTION = "br.com.evbera.activities.action.BROADCAST_RECEIVER";
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(MY_ACTION);
		
		mReceiver = new MessageBroadcast();		
		registerReceiver(mReceiver, filter);
		
		Intent it = new Intent(MY_ACTION);
		sendBroadcast(it);
		
		// Fresh business objects and parameters are loaded on each resume, so changes made in
		// child screens such as configuration or communication show when the user returns.
		reiniciarContextos();
		parametro = negocioParametro.retornaParametros();
		qtdediasexportacao = negocioParametro.getQtdediasexportacao();	
		listFiliais = negocioParametro.retornaTodasFiliais();
		usaverba = negocioParametro.retornarUsaVerba();
		
		// Repeats the visibility checks of init so parameter changes made while away take effect:
		// the receivables icon needs getPermiteBaixarDesd "S" and the NFC-e icon needs
		// retornarPermiteImprimirNFCE "S".
		String permiteBaixarDesd = negocioParametro.getPermiteBaixarDesd();
		if(permiteBaixarDesd != null && permiteBaixarDesd.equals("S")) {
			imgvCreceber.setVisibility(View.VISIBLE);
		} else {
			imgvCreceber.setVisibility(View.GONE);
		}
		
		String permiteImprimirNFCE =  negocioParametro.retornarPermiteImprimirNFCE();
			if(permiteImprimirNFCE != null && permiteImprimirNFCE.equals("S")) {
				imgvNfce.setVisibility(View.VISIBLE);
			} else {
				imgvNfce.setVisibility(View.GONE);
		}
		
		try {
			String filiais = "";
			for(int i = 0 ; i < listFiliais.size() ; i++) {
				filiais += listFiliais.get(i).getFiliaisCodigo() +"-"+ listFiliais.get(i).getFiliaisFilial();
				if(i != listFiliais.size()-1 )
					filiais += "\n";
			}
			
			// Any failure while filling the header texts is swallowed, leaving the remaining
			// labels as they were.
			tvEmpresa.setText(parametro.getParametroDescFilial());
			
			tvRca = (TextView)findViewById(R.id.tvrca);
			tvRca.setText(parametro.getParametroCodRca()+"-"+parametro.getParametroNome());
			tvrcasaldo =  (TextView)findViewById(R.id.tvrcasaldo);

			// The flex balance is shown for usasaldoflex "S" or "P"; any other value, including
			// null, hides the label.
			if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equals("S") || parametro.getUsasaldoflex().equals("P"))){
			    tvrcasaldo.setText("S.Flex: "+parametro.getParametroDesconto());
			}else {
				tvrcasaldo.setVisibility(View.GONE);
			}
			tvrcasaldoverba =  (TextView)findViewById(R.id.tvrcasaldoverba);
			// The budget balance comes from a separate parameter read and is shown only when
			// usaverba is "S".
			if(usaverba != null && usaverba.equals("S")) {
				tvrcasaldoverba.setVisibility(View.VISIBLE);
				Parametro parametroverba = negocioParametro.retornarParametroVerba();
				tvrcasaldoverba.setText("S.Verba: "+parametroverba.getParametroVlsaldoverbadesconto());
			} else {
				tvrcasaldoverba.setVisibility(View.GONE);
			}
		}catch (Exception e){}
		
		// libera o uso apenas dentro do prazo de dias desde a última atualização
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date hoje = new Date();
		Date exportacao;
		Date limit;
		try {
			// A missing update date is replaced in memory by a fixed date so parsing and the
			// window check can proceed.
			if(parametro.getParametroDTatualizacao() == null) {
				parametro.setParametroDTatualizacao("01/01/2015");
			}
			exportacao = sdf.parse(parametro.getParametroDTatualizacao());
			// The window runs from midnight of the stored day to midnight of the day
			// qtdediasexportacao later; with 3 days and stored day D, use is allowed from D 00:00
			// up to the start of D+3. hoje carries the current time, so the equality tests match
			// only at those exact milliseconds.
			limit = somaData(parametro.getParametroDTatualizacao(), qtdediasexportacao);
			if (hoje.equals(exportacao) || hoje.equals(limit) || (hoje.after(exportacao) && hoje.before(limit))) {
				podeUsar = true;
			} else {
				podeUsar = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			// Clears the TELAATIVA preferences on every resume, so nothing other screens stored
			// there survives a return to this menu.
			SharedPreferences preferences = getSharedPreferences("TELAATIVA", Context.MODE_MULTI_PROCESS);				
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
		}catch (Exception e){}
		
		super.onResume();
	}
	
	private void init() {
		// Built on the application context, so these objects are not tied to this activity
		// instance; onResume replaces both through reiniciarContextos.
		negocioParametro	= new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		parametro = negocioParametro.retornaParametros();
		// These three values are read only here, so they reflect the parameters at creation, not
		// at later resumes.
		aplicativoliberado = parametro.getAplicativoliberado();
		travaapk = negocioParametro.retornarTravaApk();
		isinstalacao = negocioParametro.retornarInstalacao();
		imgvPedidos = (ImageView) findViewById(R.id.btnpedidos);
		imgvComunicacao = (ImageView) findViewById(R.id.btncomunicacao);
		imgvClientes = (ImageView)findViewById(R.id.btnclientes);
		imgvConfiguracao = (ImageView) findViewById(R.id.btnconfiguracao);
		imgvPreCadastro = (ImageView) findViewById(R.id.btnprecadastro);
		imgvRelatorios = (ImageView)findViewById(R.id.btnrelatorios);
		imgvMensagens = (ImageView)findViewById(R.id.btnmensagens);
		imgvPrecos = (ImageView) findViewById(R.id.btntabprec);
		imgvNfce = (ImageView) findViewById(R.id.btntabnfce);
		imgvCreceber = (ImageView) findViewById(R.id.btncreceber);
		
		String permiteBaixarDesd = negocioParametro.getPermiteBaixarDesd();
		if(permiteBaixarDesd != null && permiteBaixarDesd.equals("S")) {
			imgvCreceber.setVisibility(View.VISIBLE);
		} else {
			imgvCreceber.setVisibility(View.GONE);
		}
		
		String permiteImprimirNFCE =  negocioParametro.retornarPermiteImprimirNFCE();
			if(permiteImprimirNFCE != null && permiteImprimirNFCE.equals("S")) {
				imgvNfce.setVisibility(View.VISIBLE);
			} else {
				imgvNfce.setVisibility(View.GONE);
		}
		
		tvEmpresa = (TextView)findViewById(R.id.tvempresa);
		lncenter = (LinearLayout)findViewById(R.id.lncenter);
	}
	
	private void carregarListeners() {
		// The Pedidos, Clientes, Pré-Cadastro, Relatórios, Preços and receivables icons check
		// podeUsar first; once the update window has expired they show the stale-data dialog,
		// which offers Comunicação, instead of opening their screens.
		imgvPedidos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(podeUsar) {
					try {
						Toast.makeText(getApplicationContext(), "Pedidos", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getApplicationContext(), PedidosAbaActivity.class);					
						startActivity(intent);
					}catch (Exception e) {
						System.out.println(e);
					}
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
			}
		});
	
		// Comunicação, Configuração, Mensagens and NFC-e open regardless of podeUsar, so data can
		// always be refreshed; communication opens for a result, and a result code 33 finishes
		// this menu.
		imgvComunicacao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Comunicação", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
				startActivityForResult(intent, 33);
			}
		});
		
		imgvClientes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(podeUsar) {
					try {
						Toast.makeText(getApplicationContext(), "Clientes", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getApplicationContext(), ClientesActivity.class);
						// Passes the Parametro loaded on the last resume as an extra, so that
						// class must be serializable or parcelable.
						intent.putExtra("parametro", parametro);
						startActivity(intent);
					}
					catch(Exception e) {
					}
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
			}
		});
		
		
		imgvConfiguracao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Configuração", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(), ConfiguracaoActivity.class);
				startActivity(intent);
			}
		});
		
		
		imgvPreCadastro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(podeUsar) {
					Toast.makeText(getApplicationContext(), "Pré-Cadastro", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), PreCadastroActivity.class);
					startActivity(intent);
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
			}
		});
		
		imgvRelatorios.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(podeUsar) {
					Intent intent = new Intent(getApplicationContext(), RelatoriosActivity.class);				
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "Relatórios", Toast.LENGTH_SHORT).show();
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
			}
		});
		
		
		imgvMensagens.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MensagemActivity.class);				
				// Flag telling MensagemActivity it was opened from this menu.
				intent.putExtra("veiodaprincipal", true);
				startActivity(intent);
				Toast.makeText(getApplicationContext(), "Mensagens", Toast.LENGTH_SHORT).show();
			}
		});
		
		imgvNfce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), NfceActivity.class);				
				startActivity(intent);
				Toast.makeText(getApplicationContext(), "Nfce" , Toast.LENGTH_LONG).show();
			}
		});
		
		imgvPrecos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(podeUsar) {
					Intent intent = new Intent(getApplicationContext(), PrecosActivity.class);
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "Preços", Toast.LENGTH_SHORT).show();
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
			}
		});
		imgvCreceber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(podeUsar) {
					Intent intent = new Intent(getApplicationContext(), TitulosActivity.class);
					startActivity(intent);
				} else {
					confirmacao("Dados Desatualizados","Receba dados atualizados em Comunicação");
				}
				
			}
		});
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		isStop = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated items are cleared at once, so the menu always ends with the single voice
		// item chosen by cmdVoz.
		getMenuInflater().inflate(R.menu.principal, menu);
		
		// o menu é remontado conforme o estado do comando de voz
		try	{
			menu.clear();	
		} catch(Exception e){}
		
		  if(!cmdVoz) {	  
			  MenuItem menuNovo2 = menu.add(Menu.FIRST, PrincipalActivity.COMANDO_VOZ, 0, "Ativar Filtro por Voz");
			  menuNovo2.setShortcut('0', 'P');
			  menuNovo2.setIcon(android.R.drawable.ic_media_play);			  
		  } else {
			  MenuItem menuNovo3 = menu.add(Menu.FIRST, PrincipalActivity.DESATIVAR_VOZ, 0, "Desativar Filtro por Voz");
			  menuNovo3.setShortcut('0', 'P');
			  menuNovo3.setIcon(android.R.drawable.ic_media_pause);
		  }
		  // Saved so onOptionsItemSelected, onPause and onDestroy can rebuild the menu by calling
		  // this method directly.
		  menuPrinc = menu;
		return true;
	}
	/**
	 * Classifies by the physical diagonal in inches, using pixels divided by dots per inch on each
	 * axis. For 1080x1920 pixels at 400 dpi the sides are 2.7 and 4.8 inches and the diagonal
	 * about 5.5, so "Phone"; 6 inches or more gives "Tablet", and any failure falls back to
	 * "Phone".
	 */
	public static String getDeviceType(Context context) {
		String s = "Phone";
	try {
		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
		    double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		    s = size>=6 ? "Tablet" : "Phone";
	    }
	    catch(Throwable t) {}
	    return s;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {		
		case PrincipalActivity.COMANDO_VOZ:
			Utils.showToast(this, "Ativado!");

			// A new recognizer is created each time voice is enabled and asks for up to 3
			// free-form candidates; MyRecognitionListener restarts listening after results or
			// errors, which makes it continuous.
			sr = SpeechRecognizer.createSpeechRecognizer(this);
			listener = new MyRecognitionListener();
			sr.setRecognitionListener(listener);
			sintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			sintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
			sintent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
			sintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,3);
			sr.startListening(sintent);
			cmdVoz = true;
			// Rebuilds the menu so the item switches to the deactivate option.
			onCreateOptionsMenu(menuPrinc);
			break;
			
		case PrincipalActivity.DESATIVAR_VOZ:
			try {
				Utils.showToast(this, "Desativado");

				// Teardown runs only when the platform reports recognition as available; the catch
				// absorbs any failure during it.
				if(SpeechRecognizer.isRecognitionAvailable(this)) {
					sr.stopListening();
					sr.cancel();				
					sr = null;
					menuPrinc.clear();
					cmdVoz = false;
					onCreateOptionsMenu(menuPrinc);
				}
			
			}catch(Exception e){}
			
			break;
		}

		return true;
	}
	
	/**
	 * Stale-data dialog: the positive button opens Comunicação for a result, the negative one only
	 * closes.
	 */
	public void confirmacao(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);		
		dialogPrincipal.setButton("Comunicação", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Toast.makeText(getApplicationContext(),"Comunicação",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
					startActivityForResult(intent, 33);
				}catch (Exception e) {}
				dialogPrincipal.dismiss();
			}
		});
		
		dialogPrincipal.setButton2("Fechar", new DialogInterface.OnClickListener() {
		
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					dialogPrincipal.dismiss();
				}catch (Exception e) {}
				
			}
		});
		
		dialogPrincipal.show();	
	}

	/**
	 * tipo 1 is the normal start path and 2 the update path. "Sim" opens LiberarAcessoActivity
	 * with request 23 for type 1, or request 24 with extra ATUALIZACAO "S" for type 2. "Não" shows
	 * the data-refresh prompt for type 1, or opens the update screen and finishes for type 2; any
	 * other tipo only closes the dialog.
	 */
	public void confirmacaoRegistrarAparelho(String titulo, String texto, final Integer tipo) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Sim", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Toast.makeText(getApplicationContext(),"Liberar Aparelho",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), LiberarAcessoActivity.class);
					switch (tipo) {
					case 1:
						startActivityForResult(intent, 23);
						break;
					case 2:
						Bundle bundle = new Bundle();
						bundle.putString("ATUALIZACAO", "S");
						intent.putExtras(bundle);
						startActivityForResult(intent, 24);
						break;
					}

				}catch (Exception e) {}
				dialogPrincipal.dismiss();
			}
		});

		dialogPrincipal.setButton2("Não", new DialogInterface.OnClickListener() {


			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					switch (tipo) {
						case 1:
							confirmacaoInicial("Atualização de dados", "Deseja atualizar dados agora?");
							break;
						case 2:
							Intent intent = new Intent(PrincipalActivity.this, AtualizacaoActivity.class);
							startActivity(intent);
							finish();
							break;
					}
					dialogPrincipal.dismiss();
				}catch (Exception e) {}

			}
		});

		dialogPrincipal.show();
	}
	/**
	 * Data-refresh prompt used after start, device release and version update; "Sim" opens
	 * Comunicação for a result.
	 */
	public void confirmacaoInicial(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create(); 
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);		
		dialogPrincipal.setButton("Sim", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Toast.makeText(getApplicationContext(),"Comunicação",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
					startActivityForResult(intent, 33);
				}catch (Exception e) {}
				dialogPrincipal.dismiss();
			}
		});
		
		dialogPrincipal.setButton2("Não", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					dialogPrincipal.dismiss();
				}catch (Exception e) {}
				
			}
		});

		dialogPrincipal.show();	
	}

	/**
	 * Exit prompt shown by onBackPressed; only "Sim" finishes the activity.
	 */
	public void confirmacaoSaida(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);		
		dialogPrincipal.setButton("Sim", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialogPrincipal.dismiss();
					finish();
				}catch (Exception e) {}
			}
		});
		
		dialogPrincipal.setButton2("Não", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					dialogPrincipal.dismiss();
				}catch (Exception e) {}				
			}
		});
		
		dialogPrincipal.show();	
	}
	
	@Override
	protected void onPause() {
		// Pairs with the registerReceiver in onResume; each pause unregisters the instance that
		// the matching resume created.
		unregisterReceiver(mReceiver);
		// Stops recognition when leaving the screen and sets pause so onError stops restarting;
		// the menu is rebuilt to show the activate option.
		try {
			sr.stopListening();
			sr.cancel();
			sr = null;
			pause = true;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch(Exception e) {}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Same teardown as onPause; the catch covers a recognizer that was never created or was
		// already released.
		try {
			sr.stopListening();
			sr.cancel();
			sr = null;
			cmdVoz = false;
			onCreateOptionsMenu(menuPrinc);
		} catch(Exception e) {}
		super.onDestroy();
	}
	
	/**
	 * Recognizer callbacks: only onError and onResults act, the rest only log.
	 */
	class MyRecognitionListener implements RecognitionListener
	{      
	  public void onBeginningOfSpeech()
	  { Log.d("Speech", "onBeginningOfSpeech"); }

	  public void onBufferReceived(byte[] buffer)
	  { Log.d("Speech", "onBufferReceived"); }

	  public void onEndOfSpeech()
	  { Log.d("Speech", "onEndOfSpeech"); }

	  public void onError(int error)
	  { 
	    Log.d("Speech", "onError");

		// Restarts listening after any error so recognition keeps running, unless the activity has
		// been paused.
		if(!pause) {
			sr.startListening(sintent);
		}
	  }

	  public void onEvent(int eventType, Bundle params)
	  { Log.d("Speech", "onEvent"); }

	  public void onPartialResults(Bundle partialResults)
	  { 
		  Log.d("Speech", "onPartialResults"); 
	  }

	  public void onReadyForSpeech(Bundle params)
	  { Log.d("Speech", "onReadyForSpeech"); }

	  /**
	   * Checks the candidates in the recognizer's order: one containing "cliente" opens clients,
	   * while pedido(s) and the comunicação and configuração variants must match exactly after
	   * lowercasing. The first match opens its screen and returns without restarting, and no match
	   * restarts listening. For candidates "pedidos da loja" then "pedidos", the first fails every
	   * test and the second opens the orders screen.
	   */
	  public void onResults(Bundle results)
	  {
		  ArrayList<String> strlist = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		  
		  for(int i=0;i<strlist.size();i++) {
			  if(strlist.get(i).toString().toLowerCase().contains("cliente")){
				  Toast.makeText(getApplicationContext(), "Clientes", Toast.LENGTH_SHORT).show();								
				  Intent intent = new Intent(getApplicationContext(), ClientesActivity.class);	
				  intent.putExtra("parametro", parametro);
					startActivity(intent);
					return;
			  } if(strlist.get(i).toString().toLowerCase().equals("pedidos") || strlist.get(i).toString().toLowerCase().equals("pedido")) {
					Toast.makeText(getApplicationContext(), "Pedidos", Toast.LENGTH_SHORT).show();								
					Intent intent = new Intent(getApplicationContext(), PedidosActivity.class);						
					startActivity(intent);
				    return;
			   } if(strlist.get(i).toString().toLowerCase().equals("comunicacao") || strlist.get(i).toString().toLowerCase().equals("comunicação") || strlist.get(i).toString().toLowerCase().equals("comunica")) {
				    Toast.makeText(getApplicationContext(), "Comunicação", Toast.LENGTH_SHORT).show();								
					Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);						
					startActivityForResult(intent, 33);
					return;
				} if(strlist.get(i).toString().toLowerCase().equals("configuracao") || strlist.get(i).toString().toLowerCase().equals("configuração")) {
					Toast.makeText(getApplicationContext(), "Configuração", Toast.LENGTH_SHORT).show();								
					Intent intent = new Intent(getApplicationContext(), ConfiguracaoActivity.class);						
					startActivity(intent);
					return;
				}
			}
		  
		   sr.startListening(sintent);
		  
	  }

	  public void onRmsChanged(float rmsdB)
	  { Log.d("Speech", "onRmsChanged"); }
	}
	
	@Override
	public void onBackPressed() {
		confirmacaoSaida("Confirmação", "Deseja realmente sair do sistema?");
	}
	
	/**
	 * Reads the file line by line and hands each line to execUpdateTable; the success toast shows
	 * only if reading finishes without an IOException.
	 */
	public void executaTxtSql(File file) {		
		try {
			BufferedReader leitor = new BufferedReader(new FileReader(file));
			
			while(leitor.ready()) {
				String linha = leitor.readLine();
				negocioParametro.execUpdateTable(linha);
			}
		
			leitor.close(); 
			Utils.showToast(this, "Estrutura do banco atualizada com sucesso!");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} 
	}

		/**
		 * Expects dd/MM/yyyy. The parsed date replaces the calendar built from the substrings,
		 * then Calendar.add rolls over months and years: day 28 of a 30-day month plus 5 days
		 * gives day 3 of the next month. On ParseException the calendar built from the substrings
		 * is returned without the days added.
		 */
		public Date somaData(String data, int somaDias) {	
			String dataVerificada = data;
			
			int dia,mes,ano;
	
			dia = Integer.parseInt(dataVerificada.substring(0, 2));
			mes = Integer.parseInt(dataVerificada.substring(3, 5));
			ano = Integer.parseInt(dataVerificada.substring(6, 10));
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	
			Calendar calendar = new GregorianCalendar(ano, mes, dia);
			Date dt = new Date();
	
			try {
				dt = sdf.parse(dataVerificada);
				calendar.setTime(dt);
				calendar.add(Calendar.DAY_OF_MONTH, somaDias);
	
	
			} catch (ParseException e) {
				System.out.println(e.getMessage());
			}	
	
			return calendar.getTime(); 
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the child's result code, not on the request code, so any child screen that
		// returns one of these codes triggers the same action.
		switch (resultCode) {
			case 8:
				DialogAcessoApp dialogAcessoApp = new DialogAcessoApp(PrincipalActivity.this);
				dialogAcessoApp.show();
				break;
			case 16:
				finish();
				break;

			case 99:
				finish();
				break;

			case 22:
				// Result 22: the database is unpacked if configured, with a failure message going
				// to restoreDadosEvbera, then the version flags are reset, the downloaded package
				// removed and the data-refresh prompt shown.
				String descompactarBD = negocioParametro.retornarDescompactarBanco();
				if (descompactarBD != null && descompactarBD.equals("S")) {
					UtilsComunicacao utilsComunicacao = new UtilsComunicacao(PrincipalActivity.this);
					try {
						utilsComunicacao.descompactarEvberaErp();
					} catch (Exception e) {
						utilsComunicacao.restoreDadosEvbera(e.getMessage(), null);
					}
				}
				negocioParametro.atualizarInformacoesVersao("N",null,"N","N");
				String evbera = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
				File file = new File(evbera);
				try {
					if (file.exists())
						file.delete();
				}catch (Exception e2){}
				confirmacaoInicial("Atualização de dados", "Deseja atualizar dados agora?");
				break;
			case 65:
				finish();
				break;
			case 33:
				finish();
				break;
			case 23:
				confirmacaoInicial("Atualização de dados", "Deseja atualizar dados agora?");
				break;
			case 24:
				Intent intent = new Intent(PrincipalActivity.this, AtualizacaoActivity.class);
				startActivity(intent);
				finish();
				break;
			// finish is called before BancoActivity starts, and the flag marks this finishing
			// activity as the previous top.
			case PrincipalActivity.TROCAR_BASES:
				finish();
				Intent i 		= new Intent(this, BancoActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				startActivity(i);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void reiniciarContextos() {
		// Replaces both business objects so the reads in onResume go through fresh instances.
		negocioParametro = null;
		negocioParametro = new NegocioParametro(getApplicationContext());

		negocioPedido = null;
		negocioPedido = new NegocioPedido(getApplicationContext());
	}
	/**
	 * Schedules the receive reminder. A stored next-receive timestamp in dd/MM/yyyy HH:mm:ss sets
	 * the alarm time, and an unparseable one falls back to now. Without a timestamp, a configured
	 * hour other than "0" sets today at that hour, so "14" gives 14:00:00 today.
	 */
	private void avisosReceberDadosNotificacao(){
		String horareceberdados = negocioParametro.retornarHoraReceberDados();
		String proxreceber = negocioPedido.retornarProxReceber();
		Date dtproxc;
		if(proxreceber != null && !proxreceber.equals("") && !proxreceber.equals("null")){
			Intent intent = new Intent("ALARME_DISPARADO");
			// Gera um PendingIntent que irá disparar um Broadcast
			PendingIntent p = PendingIntent.getBroadcast(this, 0, intent, 0);
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try
			{
				dtproxc = format.parse(proxreceber);
			}
			catch (ParseException e)
			{
				dtproxc = new Date();
			}
			final Calendar c = Calendar.getInstance();
			c.setTime(dtproxc);
			AlarmManager alarme = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Configura o alarme para despertar no dia e hora determinados.
			alarme.set(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis(), p);
		}else if(horareceberdados != null && !horareceberdados.equals("") && !horareceberdados.equals("null") && !horareceberdados.equals("0")){
			Intent intent = new Intent("ALARME_DISPARADO");
			// Gera um PendingIntent que irá disparar um Broadcast
			PendingIntent p = PendingIntent.getBroadcast(this, 0, intent, 0);
			final Calendar c = Calendar.getInstance();
			// A time already past today is still set, and AlarmManager delivers alarms set in the
			// past right away.
			c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(horareceberdados));
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND , 0);
			AlarmManager alarme = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Configura o alarme para despertar no dia e hora determinados.
			alarme.set(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis(), p);
		}
	}
	/**
	 * Send-side version of avisosReceberDadosNotificacao: here the locals horareceberdados and
	 * proxreceber hold the send hour and the next-send timestamp. The alarm uses the
	 * ALARME_DISPARADO_ENVIAR action, so it does not replace the receive alarm.
	 */
	private void avisosEnviarDados() {
		String horareceberdados = negocioParametro.retornarHoraEnviarDados();
		String proxreceber = negocioPedido.retornarProxEnviar();
		Date dtproxc;
		if (proxreceber != null && !proxreceber.equals("") && !proxreceber.equals("null")) {
			Intent intent = new Intent("ALARME_DISPARADO_ENVIAR");
			// Gera um PendingIntent que irá disparar um Broadcast
			PendingIntent p = PendingIntent.getBroadcast(this, 0, intent, 0);
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			try {
				dtproxc = format.parse(proxreceber);
			} catch (ParseException e) {
				dtproxc = new Date();
			}
			final Calendar c = Calendar.getInstance();
			c.setTime(dtproxc);
			AlarmManager alarme = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Configura o alarme para despertar no dia e hora determinados.
			alarme.set(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis(), p);
		} else if (horareceberdados != null && !horareceberdados.equals("") && !horareceberdados.equals("null") && !horareceberdados.equals("0")) {
			Intent intent = new Intent("ALARME_DISPARADO_ENVIAR");
			// Gera um PendingIntent que irá disparar um Broadcast
			PendingIntent p = PendingIntent.getBroadcast(this, 0, intent, 0);
			final Calendar c = Calendar.getInstance();
			// For example, a send hour of "9" schedules today at 09:00:00, replacing any earlier
			// send alarm with the same intent.
			c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(horareceberdados));
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			AlarmManager alarme = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Configura o alarme para despertar no dia e hora determinados.
			alarme.set(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis(), p);
		}
	}
}
