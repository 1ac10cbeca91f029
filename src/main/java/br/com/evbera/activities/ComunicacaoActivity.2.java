package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogPedidos;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.io.File;
import java.util.Date;
import java.util.List;

/*
 * Screen that exchanges data with the server: sends orders, titles and
 * customers, and receives data, messages, routes, images and the flex balance.
 */
public class ComunicacaoActivity extends FragmentActivity {

	private String imei;
	private String mac;
	private Parametro parametro;
	private NegocioParametro negocioParametro;
	private String usaGPS;
	private TextView tvpedidosaenviar;
	private TextView tvtotalpedidos;
	private TextView tvclientesaenviar;
	private TextView tvpedidosaguardando;
	private TextView tvcarga42, tvcarga44, tvbase;
	/**
	 * Action code run by btnConexao. It starts at 1, the same code the receive option maps to.
	 */
	private int typeAction = 1;
	private RadioGroup radioGroupAcao;
	private Button btnConexao;
	private boolean bloqueiopedido;
	private boolean bloqueiopedidopermissao;
	private boolean pedidoserrados = false;
	private ObjetoEnvio pedidosEnviados;
	private String msg;
	private ProgressDialog dialog;
	PackageInfo inf = null;
	/**
	 * Starts empty, so the dismiss listeners show no toast until a worker stores a message.
	 */
	private String msgretorno = "";
	private String isManifesto;
	private TextView tvversaoexp;
	private TextView tvversao;
	private TextView tvdtultimaatualizacao;
	private String caminho;
	UtilsComunicacao comunicacao;
	private String rca;
	private int tiporota = 0;
	
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private NegocioCliente negocioCliente;
	private Button btnTrocarBase;
	private Integer qtbases;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioBases negocioBases;
	private String usaVariasBases;
	private String banco;

	private Motivoatendimento m;
	String permiteImprimirNFCE;
	private String codrcaanterior;
	private int porta;
	private DialogSincronizacaoCompleta dialogSinc;
	private Boolean isNovaVersaoSinc;
	private String novaVersaoSinc;
	private String pesquisaDinamicaAnterior;
	private String filiapadraoanterior;

	/**
	 * Workers write msg and then post this runnable. The toast shows whatever msg holds when the
	 * runnable runs, so a later write before that point replaces the text.
	 */
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ComunicacaoActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * This and performClick18 chain the synchronization steps. Step 16 posts 17 and step 17 posts
	 * 18. Each post re-enters onClick with the next code and passes the online check again.
	 */
	private Runnable performClick17 = new Runnable() {
		@Override
		public void run() {
			typeAction = 17;
			btnConexao.performClick();
		}
	};

	private Runnable performClick18 = new Runnable() {
		@Override
		public void run() {
			typeAction = 18;
			btnConexao.performClick();
		}
	};

	/**
	 * Loads business objects and parameters, identifies the device, fills the counters, and wires
	 * the action radio group and buttons. Work that reaches the server runs only after a button
	 * press.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comunicacaoserver);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ComunicacaoActivity.this);
		banco = prefs.getString("banco", null);
		negocioParametro = new NegocioParametro(this.getApplicationContext());
		negocioPedido = new NegocioPedido(this.getApplicationContext());
		negocioProduto = new NegocioProduto(this.getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(this.getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(this.getApplicationContext());
		negocioCliente = new NegocioCliente(this.getApplicationContext());
		negocioBases = new NegocioBases(this.getApplicationContext());
		int totalClientes = 0;
		int totalPedidos = 0;
		// totalPedidos and vlpedidos come from the same pending-send list. For orders of 10.50 and
		// 4.25, the count is 2 and the sum passed for formatting is 14.75.
		totalPedidos = negocioPedido.retornaTodosPedidosEnvio().size();
		porta = negocioParametro.getPorta();
		usaGPS = negocioParametro.getUsaGPS();
		// The previous RCA code starts empty; the receive actions set it after their backup.
		codrcaanterior = "";
		usaVariasBases = negocioBases.retornaUsaVariasBases();
		qtbases = negocioBases.qtbases();
		permiteImprimirNFCE = negocioParametro.retornarPermiteImprimirNFCE();
		isManifesto = negocioParametro.getIsVendaManifesto();
		RadioButton nfce = (RadioButton) findViewById(R.comunicacao.rdrecebernfce);
		// The NFC-e option is hidden unless permiteImprimirNFCE is exactly "S"; null hides it.
		if(permiteImprimirNFCE!=null && permiteImprimirNFCE.equals("S")){
			nfce.setVisibility(View.VISIBLE);
		}else{
			nfce.setVisibility(View.GONE);
		}
		
		// Sync version state is reset each time the screen is created.
		isNovaVersaoSinc = false;
		novaVersaoSinc = "";
		List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
		double vlpedidos = 0;
		
		// An empty list leaves vlpedidos at 0, so the total label shows zero.
		for (PedidoEnvio p : listapedido) {
			vlpedidos = vlpedidos  + p.getPedidoVlTotal();
		}
		
		bloqueiopedidopermissao = false;
		pedidoserrados = false;
		totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
		parametro = negocioParametro.retornaParametros();
		rca = String.valueOf(parametro.getParametroCodRca());
		msg = "";
		
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService("phone");
		if (telephonyManager != null)
			imei = telephonyManager.getDeviceId();

		WifiManager wifiMan = (WifiManager) this.getSystemService("wifi");
		WifiInfo wifiInf = wifiMan.getConnectionInfo();		
		mac = wifiInf.getMacAddress();
		
		// Without an IMEI the device is identified by its MAC address
		if(imei==null || imei.equals("")){
			imei = mac;
		}
		
		comunicacao = new UtilsComunicacao(this, this);
		
		tvdtultimaatualizacao = (TextView) findViewById(R.comunicacao.dtultimaatualizacao);
		tvdtultimaatualizacao
				.setText("Últ. Atualização: "
						+ (parametro.getParametroDTatualizacao() == null ? ""
								: parametro.getParametroDTatualizacao()));
		tvversao = (TextView) findViewById(R.comunicacao.versao);
		tvversaoexp = (TextView) findViewById(R.comunicacao.versaoexp);
		try {
			inf = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		tiporota = negocioPedido.getTiporota();
		int versionCode = inf.versionCode;
		tvversao.setText("Versão: " + inf.versionName);
		
		String versaoexp = negocioParametro.retornarVersaoExp();
		tvversaoexp.setText("Versão Exp.: " + versaoexp);

		tvpedidosaenviar = (TextView) findViewById(R.comunicacao.pedidosaenviar);
		tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
		tvtotalpedidos = (TextView) findViewById(R.comunicacao.totalpedidos);
		tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
		tvclientesaenviar = (TextView) findViewById(R.comunicacao.clientesaenviar);
		tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
		tvcarga42 = (TextView) findViewById(R.comunicacao.carga42);
		tvcarga44 = (TextView) findViewById(R.comunicacao.carga44);
		tvbase = (TextView) findViewById(R.comunicacao.base);
		tvpedidosaguardando = (TextView) findViewById(R.comunicacao.pedidosaguardando);
		// The waiting-for-return panel is made visible every time, even when its count is zero.
		tvpedidosaguardando.setVisibility(View.VISIBLE);
		findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
		List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
		tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());
   

		inserirInfoCarga();
		
		radioGroupAcao = (RadioGroup) this.findViewById(R.comunicacao.radioacao);
		// Maps the selected option to the action code run by btnConexao
		radioGroupAcao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radio, int checkId) {

				switch (checkId) {
				case R.comunicacao.rdsincronizacao:
					typeAction = 15;
					break;
				case R.comunicacao.rdnenviar:
					typeAction = 0;
					break;
				case R.comunicacao.rdnenviarpedidos:
					typeAction = 12;
					break;
				case R.comunicacao.rdreceber:
					typeAction = 1;
					break;
				case R.comunicacao.rdreceberclientes:
					typeAction = 11;
					break;
				case R.comunicacao.rdrecebernfce:
					typeAction = 14;
					break;
				case R.comunicacao.rdtitulos:
					typeAction = 10;
					break;
				case R.comunicacao.rdflex:
					typeAction = 8;
					break;
				case R.comunicacao.rdretornos:
					typeAction = 9;
					break;
				case R.comunicacao.rdrotas:
					typeAction = 7;
					break;
				case R.comunicacao.rdatualizarmens:
					typeAction = 4;
					break;
				case R.comunicacao.rdatualizarimg:
					typeAction = 5;
					break;
				case R.comunicacao.rdAtualizaPermissoesPortal:
					typeAction = 13;
					break;
				case R.comunicacao.rdAtualizarSaldoFlex:
					typeAction = 19;
					break;
				// An unknown option id leaves typeAction unchanged, so the previous action stays
				// selected.
				default:
					break;
				}

			}
		});

		btnConexao = (Button) findViewById(R.comunicacao.btnconectar);
		btnConexao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every action, including each chained sync step, needs a connection. Offline,
				// only the toast at the end is shown and no action runs.
				if (Utils.isOnline(ComunicacaoActivity.this)){					
					switch (typeAction) {
					case 0:
						try {
							String usarota = negocioPedido.getUsarota();							
							String data = Utils.formataData_yyyy_mm_dd(new Date());
							// tiporota is reloaded at click time, so a route type changed after
							// onCreate is used for this check.
							tiporota = negocioPedido.getTiporota();
							// The route check runs before usarota is compared. A null usarota or a
							// non-numeric RCA code throws and ends in the catch below with "Erro
							// ao enviar pedidos!".
							if (negocioPedido.existeClientesempedidooumotivo(
									Utils.formataData(data), Long
											.valueOf(String.valueOf(parametro
													.getParametroCodRca())),
									retornodiasemana(), tiporota) && usarota.equals("S")) {

								dlrotas("Alerta",
										"Existe(m) cliente(s) sem pedido ou motivo de não atendimento!");
								// This break leaves the action switch, so nothing is sent while
								// route clients lack an order or a no-service reason.
								break;
							} else {
								dialog = new ProgressDialog(ComunicacaoActivity.this);
								
								dialog.setIndeterminate(false);
								// setCancelable(false) stops the back key from closing the dialog,
								// leaving only the Cancelar button. That button only dismisses the
								// dialog and shows a toast; the worker started below keeps
								// running.
								dialog.setCancelable(false);
								
								dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
								        new DialogInterface.OnClickListener() {  
								            public void onClick(DialogInterface dialog, int which) {  
								                dialog.dismiss();
								                Utils.showToast(ComunicacaoActivity.this, "Envio cancelado!");
								            }  
								      }); 
								
								dialog.setTitle("Aguarde...");
								dialog.setMessage("Enviando Dados Para O Servidor!");
								dialog.setIcon(android.R.drawable.ic_menu_share);

								// Every dismissal runs this refresh: cancel, access refused, or
								// the end of sending. It reads msgretorno, bloqueiopedido and
								// pedidoserrados as the worker left them at that moment.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										
										List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
										int totalPedidos = listaPed.size();
										Double vlpedidos = 0.0;
										
										for (PedidoEnvio p : listaPed) {
											vlpedidos = vlpedidos  + p.getPedidoVlTotal();
										}
										
										tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
										tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
										int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
										tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
										
										tvpedidosaguardando.setVisibility(View.VISIBLE);
										findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
										List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
										tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

										
										inserirInfoCarga();
										
										if(msgretorno!=null && !msgretorno.equals("")){
											Toast.makeText(ComunicacaoActivity.this, msgretorno, Toast.LENGTH_LONG).show();
										}
										// pedidosEnviados is read only when bloqueiopedido is
										// true. Its blocked-order list is inserted into the alert
										// text.
										if (bloqueiopedido) {
											retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() +
											" não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
										}
										if (pedidoserrados) {
											retornoErrosPedidos("Alerta", "Existem pedidos que não foram enviados! ");
										}
									}
								});
								dialog.show();
								new Thread() {
									public void run() {
										try {
											// Looper.prepare gives this worker a Looper, so code
											// run here can create Handler-based objects such as
											// toasts. Without it, those objects throw when
											// created.
											Looper.prepare();

											// verificaAcesso decides every action. 1 and 99 both
											// count as released. 0, 2, 3 and 4 each select a
											// message. Any other code falls through the inner
											// switch and shows an empty toast.
											Integer retornoacesso = comunicacao
													.verificaAcesso(rca, imei,
															mac);
											// bloqueiopedidopermissao is raised only in the two
											// order-sending flows (actions 0 and 12). The other
											// actions leave it untouched.
											if (!(retornoacesso == 1 || retornoacesso == 99)) {
     											bloqueiopedidopermissao = true;
												String mensagem = "";
												switch (retornoacesso) {
												case 0:
													mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
													break;
												// Codes 2 and 4 persist aplicativoliberado "N"
												// before the message is shown. The released path
												// below writes "S" back, so the stored flag follows
												// the latest check.
												case 2:
													Parametro parametro = negocioParametro.retornaParametros();
													parametro.setAplicativoliberado("N");
													negocioParametro.atualizaParametro(parametro);
													
													mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
													break;
												case 3:
													mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
															+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
															+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
															+ "COM O SUPORTE DA ACME SOFTWARE!";
													break;
												case 4:
													Parametro p = negocioParametro.retornaParametros();
													p.setAplicativoliberado("N");
													negocioParametro.atualizaParametro(p);
													
													mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
													break;
												}

												msg = mensagem;
												runOnUiThread(msgOnThread);
												dialog.dismiss();
											} else {
												Parametro parametro = negocioParametro.retornaParametros();
												parametro.setAplicativoliberado("S");
												negocioParametro.atualizaParametro(parametro);
												bloqueiopedidopermissao = false;
												pedidoserrados = false;
												
												String isVendaManifesto = negocioParametro.getIsVendaManifesto();
												if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
													enviarArquivosServidor(1, false);
												}else{
													enviarArquivosServidor(1, false);
												}
												
						     				}

										} catch (Exception e) {}
									}

								}.start();

							}

						} catch (Exception e) {
							Toast.makeText(ComunicacaoActivity.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
						}

						break;
					case 1:

							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Recebimento de dados cancelado!");
							            }  
							      }); 
							
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Verificando Arquivos!");
							dialog.setIcon(android.R.drawable.ic_menu_share);
							dialog.show();

							new Thread() {
								public void run() {
									try {
										Looper.prepare();

										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											File file = null;
											// With banco "b1" the file is /evbera/b1/evbera_erp.zip
											// under external storage. Without a base it is
											// /evbera/evbera_erp.zip. Deleting it first keeps a zip
											// from an earlier receive from being reused.
											if (banco != null && !banco.equals("")) {
												file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.zip");
											} else {
												file = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.zip");
											}
											if (file.exists()) {
												file.delete();
											}

											// The version info file follows the same
											// base-dependent path rule as the zip and is removed
											// for the same reason.
											File fileinfo = null;
											if (banco != null && !banco.equals("")) {
												fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/InformacoesVersaoDB.txt");
											} else {
												fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");
											}
											if (fileinfo.exists()) {
												fileinfo.delete();
											}
												
											// backupDadosEvbera runs with codrcaanterior empty. The
											// RCA code, default branch and dynamic search setting
											// are captured only after it, and before
											// baixaDadosInfoDB runs.
											codrcaanterior = "";
											backupDadosEvbera();
											codrcaanterior = String.valueOf(parametro.getParametroCodRca());
											filiapadraoanterior = negocioParametro.getFilialPadrao();
											pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
											
											baixaDadosInfoDB(caminho,parametro, false);
										}

									}  catch (Exception e)  {
										dialog.dismiss();
									}
									 finally {
										dialog.dismiss();
									}
								}
							}.start();

						break;
					// No option in the radio listener selects 3. This case has no progress dialog,
					// and its thread has no try/catch.
					case 3:
						try {
							new Thread() {
								public void run() {
									Looper.prepare();
									
									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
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
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}
										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										baixaEstruturaBancoFtp();
									}
									
								}

							}.start();

						} catch (Exception e) {

						}
						break;
					case 4:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Mensagens!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										// Thread.interrupted clears the interrupt status of the UI
										// thread running this listener; its result is discarded.
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											atualizarMensagens();
										}	
									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 5:
						try {
							new Thread() {
								public void run() {
									Looper.prepare();
									
									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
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
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										baixaImagens(false);
									}
								}
							}.start();
						} catch (Exception e) {
						}
						break;

					case 7:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Rotas");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(getApplicationContext(), msgretorno);
										}
										
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											atualizarRotas();
										}
									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao atualizar estrutura DB3", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 8:

						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Saldo Flexível!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										// This dismissal shows a fixed success text whenever
										// msgretorno is non-empty, not the text of msgretorno
										// itself.
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, "Saldo atualizado com sucesso");
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											atualizaSaldoFlex();
										}

									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 9:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Retornos");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {

										Thread.interrupted();

										// After retornos are received, the order counters and the
										// waiting panel are refreshed. The customers counter is
										// not refreshed here.
										List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
										int totalPedidos = listaPed.size();
										Double vlpedidos = 0.0;										
										for (PedidoEnvio p : listaPed) {
											vlpedidos = vlpedidos + p.getPedidoVlTotal();
										}										

										tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
										tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

										
										tvpedidosaguardando.setVisibility(View.VISIBLE);
										findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
										List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
										tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

										inserirInfoCarga();
										
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(getApplicationContext(), msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// The argument values are passed as they stand;
											// atualizarRetornosNew decides what they mean.
											atualizarRetornosNew("0", false);
										}

									}  catch (Exception e)  {
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao atualizar retornos", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 10:
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Envio cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Enviando Títulos ...");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(getApplicationContext(), msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											enviarTitulos();
										}

									} catch (Exception e) {										
									}

								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Erro ao enviar títulos", Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					case 11:
						// This receive has no Cancelar button. The dialog closes only through the
						// worker's finally.
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Verificando Arquivos!");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();

						new Thread() {
							public void run() {
								try {
									Looper.prepare();

									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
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
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										// Same rule as the full receive: the customers zip path
										// depends on banco, and an old file is deleted before the
										// download.
										File file = null;
										if (banco != null && !banco.equals("")) {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
										} else {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
										}
										if (file.exists()) {
											file.delete();
										}
										
										// As in the full receive, backupDadosEvbera runs with
										// codrcaanterior empty, and the previous values are
										// captured afterwards.
										codrcaanterior = "";
										backupDadosEvbera();
										codrcaanterior = String.valueOf(parametro.getParametroCodRca());
										filiapadraoanterior = negocioParametro.getFilialPadrao();
										pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
										baixaDadosClientes(caminho, parametro);
									}

								} 
								 catch (Exception e)  {
										dialog.dismiss();
									}	
								 finally {
								dialog.dismiss();
								}
							}
						}.start();
						break;
						
					case 12:
						{
							// The dialog is built with the parameters read at click time, not the
							// copy loaded in onCreate.
							final Parametro p = negocioParametro.retornaParametros();
							final DialogPedidos dialogPedidos = new DialogPedidos(ComunicacaoActivity.this, p);
							dialogPedidos.getBtnenviarpedidos().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final List<Pedido> pedidosSelecionados = dialogPedidos.getPedidosSelecionados();
									// A null or empty selection only shows a toast; no thread is
									// started.
									if (pedidosSelecionados == null || pedidosSelecionados.isEmpty()) {
										Toast.makeText(ComunicacaoActivity.this, "Sem Pedidos Selecionados!", Toast.LENGTH_LONG).show();
									} else {
										try {

											// tiporota is refreshed before sending selected
											// orders, the same as in the full send.
											tiporota = negocioPedido.getTiporota();
											String isVendaManifesto = negocioParametro.getIsVendaManifesto();
											if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
												int count = 0;
												String retornopedselec = "";
												for (Pedido ped : pedidosSelecionados) {
													// In manifest sales, an order merged from an origin
													// order cannot go without it. If the origin is still
													// in position "P" and not among the selected orders,
													// it is counted and listed. If the origin is in
													// position "E" and has a Retorno, the merge number
													// is rewritten to the number in that Retorno.
													if (ped != null && ped.getNumpedorigmesclarandroid() > 0) {
														// ped41 only carries the origin number used to look
														// up the Retorno below.
														Pedido ped41 = new Pedido();
														ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
														Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
														if(ped41aux!=null && ped41aux.getPedidoPosicao()!=null && ped41aux.getPedidoPosicao().equals("P")
																&& (!pedidosSelecionados.contains(ped41aux))){
															++count;
															retornopedselec += ped41aux.getPedidoNumero() + ",";
														}else{
															if(ped41aux!=null && ped41aux.getPedidoPosicao()!=null && ped41aux.getPedidoPosicao().equals("E")){
																Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
																if(retornoped41!=null){
																	ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
																	negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
																}
															}
														}															
													}
												}
												
												if(count>0){
													// The list is built as "101,102," and substring
													// drops the last comma, giving "101,102". count > 0
													// guarantees the string is not empty, so the
													// substring cannot go negative.
													retornoErrosPedidos("Atenção!", "O(s) pedido(s) " + retornopedselec.substring(0, retornopedselec.length() - 1) + " precisam estar selecionados para envio!");
													// Returning here leaves onClick before any progress
													// dialog or thread is created. DialogPedidos stays
													// open so the user can adjust the selection.
													return;
												}
											}
											
											dialog = new ProgressDialog(ComunicacaoActivity.this);
											dialog.setIndeterminate(false);
											dialog.setCancelable(false);
											dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
											        new DialogInterface.OnClickListener() {  
											            public void onClick(DialogInterface dialog, int which) {  
											                dialog.dismiss();
											                Utils.showToast(ComunicacaoActivity.this, "Envio cancelado!");
											            }  
											      }); 
											dialog.setTitle("Aguarde...");
											dialog.setMessage("Enviando Dados Para O Servidor!");
											dialog.setIcon(android.R.drawable.ic_menu_share);

											dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

												@Override
												public void onDismiss(DialogInterface dialog) {
													
													List<PedidoEnvio> listaPed = negocioPedido.retornaTodosPedidosEnvio();
													int totalPedidos = listaPed.size();
													Double vlpedidos = 0.0;
													
													for (PedidoEnvio p : listaPed) {
														vlpedidos = vlpedidos  + p.getPedidoVlTotal();
													}
													
													tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
													tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);
													int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
													tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);
													
													tvpedidosaguardando.setVisibility(View.VISIBLE);
													findViewById(R.comunicacao.panelpedidosaguardando).setVisibility(View.VISIBLE);
													List<Pedido> listaPedidosAguardando = negocioPedido.retornaTodosPedidosAguardandoRetorno();
													tvpedidosaguardando.setText("Pedidos Aguardando Retorno: " + listaPedidosAguardando.size());

													
													inserirInfoCarga();
													
													if(msgretorno!=null && !msgretorno.equals("")){
														Toast.makeText(ComunicacaoActivity.this, msgretorno, Toast.LENGTH_LONG).show();
													}
													if (bloqueiopedido) {
														retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() +
														" não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
													}
													if (pedidoserrados) {
														retornoErrosPedidos("Alerta", "Existem pedidos que não foram enviados! ");
													}
												}
											});
											
											dialog.show();
											
											new Thread() {
												public void run() {
													try {
														Looper.prepare();
														Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
														if (!(retornoacesso == 1 || retornoacesso == 99)) {
															bloqueiopedidopermissao = true;
															String mensagem = "";
															switch (retornoacesso) {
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
																mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
																		+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
																		+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
																		+ "COM O SUPORTE DA ACME SOFTWARE!";
																break;
															case 4:
																Parametro p = negocioParametro.retornaParametros();
																p.setAplicativoliberado("N");
																negocioParametro.atualizaParametro(p);
																
																mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
																break;
															}

															msg = mensagem;
															runOnUiThread(msgOnThread);
															dialog.dismiss();
														} else {
															Parametro parametro = negocioParametro.retornaParametros();
															parametro.setAplicativoliberado("S");
															negocioParametro.atualizaParametro(parametro);
															bloqueiopedidopermissao = false;
															pedidoserrados = false;
															// The manifest setting is read again inside the
															// worker. With "S" the selected orders go through
															// the variant that handles returns.
															String isVendaManifesto = negocioParametro.getIsVendaManifesto();
															if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
																enviarpedidosservidorComRetorno(pedidosSelecionados);
															}else{
																enviarpedidosservidor(pedidosSelecionados);
															}
															
									     				}

													}  catch (Exception e)  {
			
													} 
													finally {
														// DialogPedidos is closed in finally. It closes once
														// the worker ends, whether access was refused,
														// sending finished or an exception was swallowed.
														dialogPedidos.dismiss();
													}
												}
											}.start();
											
										} catch (Exception e) {
											Toast.makeText(ComunicacaoActivity.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
										}
									}
								}
							});
							// The send listener is attached first and the dialog is shown
							// afterwards. With no pending orders (null or empty list), only a
							// toast appears and the dialog is never shown.
							List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
							if (listaDePedidosPendentes == null || listaDePedidosPendentes.isEmpty()) {
								Toast.makeText(ComunicacaoActivity.this, "Não há Pedidos a serem enviados!", Toast.LENGTH_LONG).show();
							} else {
								dialogPedidos.show();
							}
						}
						break;
					case 13:
						// The permissions update also has no Cancelar button and is closed in
						// finally.
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Atualizando...");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();
						new Thread(){
							public void run(){
							try {
								Looper.prepare();
								
								Integer retornoacesso = comunicacao
										.verificaAcesso(rca, imei, mac);
								if (!(retornoacesso == 1 || retornoacesso == 99)) {
									String mensagem = "";
									switch (retornoacesso) {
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
										mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
												+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
												+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
												+ "COM O SUPORTE DA ACME SOFTWARE!";
										break;
									case 4:
										Parametro p = negocioParametro.retornaParametros();
										p.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(p);
										
										mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
										break;
									}

									msg = mensagem;
									runOnUiThread(msgOnThread);
								} else {
									manifestoEletronico();									
									msg = "Atualizado!";
									runOnUiThread(msgOnThread);
								}		
							}  catch (Exception e)  {
								dialog.dismiss();
							}
							 finally {
								dialog.dismiss();
							}
							}								
						}.start();						
						break;

					case 14:
						// The NFC-e receive is shown only when NFC-e printing is allowed; see the
						// visibility check near the top of onCreate.
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Verificando Arquivos!");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();

						new Thread() {
							public void run() {
								try {
									Looper.prepare();

									Integer retornoacesso = comunicacao
											.verificaAcesso(rca, imei, mac);
									if (!(retornoacesso == 1 || retornoacesso == 99)) {
										String mensagem = "";
										switch (retornoacesso) {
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
											mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
													+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
													+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
													+ "COM O SUPORTE DA ACME SOFTWARE!";
											break;
										case 4:
											Parametro p = negocioParametro.retornaParametros();
											p.setAplicativoliberado("N");
											negocioParametro.atualizaParametro(p);
											
											mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
											break;
										}

										msg = mensagem;
										runOnUiThread(msgOnThread);
									} else {
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("S");
										negocioParametro.atualizaParametro(parametro);
										
										// The NFC-e zip follows the same base-dependent path and
										// is deleted before baixaDadosNfce runs.
										File file = null;
										if (banco != null && !banco.equals("")) {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/nfce.zip");
										} else {
											file = new File(Environment.getExternalStorageDirectory() + "/evbera/nfce.zip");
										}
										if (file.exists()) {
											file.delete();
										}
										
										// Same capture order as the other receives: backup first,
										// then the RCA code, branch and dynamic search setting.
										codrcaanterior = "";
										backupDadosEvbera();
										codrcaanterior = String.valueOf(parametro.getParametroCodRca());
										filiapadraoanterior = negocioParametro.getFilialPadrao();
										pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();
										baixaDadosNfce(caminho, parametro);
									}

								} 
								 catch (Exception e)  {
										dialog.dismiss();
									}	
								 finally {
								dialog.dismiss();
								}
							}
						}.start();
						break;
						
					case 15:
						sincronizacaoCompleta();
						break;
					// No option in the radio listener selects 16. This step is reached only when
					// other code sets typeAction to 16.
					case 16:
						enviarDadosSinc();
						runOnUiThread(performClick17);
						break;		
					case 17:
						receberDadosSinc();
						runOnUiThread(performClick18);						
						break;
					// Step 18 updates the sync dialog text on the UI thread, then runs
					// baixaImagens(true) on the calling thread. It expects dialogSinc to be set by
					// an earlier step.
					case 18:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtbaixandoimagens().setText("Recebendo Imagens...");
								dialogSinc.getTxtbaixandoimagens().setTextSize(18f);
								dialogSinc.getTxtbaixandoimagens().setTextColor(Color.BLACK);
							}
						});
						baixaImagens(true);
						runOnUiThread(changeBtnDialogSic);
						// Resetting to 15 makes the next press start a full synchronization
						// instead of repeating the image step.
						typeAction = 15;
						break;
					case 19:
					
						try {
							dialog = new ProgressDialog(ComunicacaoActivity.this);
							dialog.setIndeterminate(false);
							dialog.setCancelable(false);
							
							dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",  
							        new DialogInterface.OnClickListener() {  
							            public void onClick(DialogInterface dialog, int which) {  
							                dialog.dismiss();  
							                Utils.showToast(ComunicacaoActivity.this, "Atualização cancelada!");
							            }  
							      }); 
							dialog.setTitle("Aguarde...");
							dialog.setMessage("Atualizando Saldo Flex!");
							dialog.setIcon(android.R.drawable.ic_menu_share);

							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									try {
										Thread.interrupted();
										if(msgretorno!=null && !msgretorno.equals("")){
											Utils.showToast(ComunicacaoActivity.this, msgretorno);
										}
									} catch (Exception e) {
									}
								}
							});
							dialog.show();
							new Thread() {
								public void run() {
									try {
										Looper.prepare();
										
										Integer retornoacesso = comunicacao
												.verificaAcesso(rca, imei, mac);
										if (!(retornoacesso == 1 || retornoacesso == 99)) {
											String mensagem = "";
											switch (retornoacesso) {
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
												mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC"
														+ "ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO "
														+ "POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO "
														+ "COM O SUPORTE DA ACME SOFTWARE!";
												break;
											case 4:
												Parametro p = negocioParametro.retornaParametros();
												p.setAplicativoliberado("N");
												negocioParametro.atualizaParametro(p);
												
												mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES.";
												break;
											}

											msg = mensagem;
											runOnUiThread(msgOnThread);
											dialog.dismiss();
										} else {
											Parametro parametro = negocioParametro.retornaParametros();
											parametro.setAplicativoliberado("S");
											negocioParametro.atualizaParametro(parametro);
											
											// Action 19 calls processoAtualizaSaldoFlex. Action 8
											// calls atualizaSaldoFlex instead.
											processoAtualizaSaldoFlex();
										}

									}catch(Exception e){
										
									}
								}
							}.start();
						} catch (Exception e) {
							Toast.makeText(
									getApplicationContext(),
									"Falha na conexão para atualização da versão",
									Toast.LENGTH_LONG).show();
							Log.e("WebService", e.toString());
						}

						break;
					default:
						break;
					}
              }else{
				Toast.makeText(ComunicacaoActivity.this, "Verifique sua conexão com a internet!", Toast.LENGTH_LONG).show();
			  }
			}
		});
		btnTrocarBase = (Button) findViewById(R.comunicacao.btnbase);
		
		// The base switcher appears only when usaVariasBases is "S" and qtbases > 0. The
		// comparison unboxes qtbases, so it must be non-null here. The base label also needs a
		// non-empty banco.
		if (usaVariasBases != null && usaVariasBases.equals("S")) {
			if (qtbases > 0) {
				btnTrocarBase.setVisibility(View.VISIBLE);
				if (banco != null && !banco.equals("")) {
					tvbase.setVisibility(View.VISIBLE);
					tvbase.setText("BASE: " + banco);
				} else {
					tvbase.setVisibility(View.GONE);
				}
			} else {
				btnTrocarBase.setVisibility(View.GONE);
				tvbase.setVisibility(View.GONE);
			}
		} else {
			btnTrocarBase.setVisibility(View.GONE);
			tvbase.setVisibility(View.GONE);
		}
		
		btnTrocarBase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 25 is returned to the calling activity before this screen closes.
				// That caller decides what the code means.
				setResult(25);
				finish();
			}
		});
		
		// criarFolder runs after all listeners are attached, at the end of onCreate.
		criarFolder();
		m = new Motivoatendimento();
	}


}
