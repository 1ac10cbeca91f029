package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Screen that runs the server communication actions. The radio group stores an action code in
 * typeAction, and the connect button runs the branch for that code. Every branch checks device
 * access with verificaAcesso on a worker thread before doing its work, and reports back through
 * toasts, progress dialogs and the counters on screen.
 */
public class ComunicacaoActivityBkp extends FragmentActivity {

    private ProgressDialog dialog;
    private TextView tvdtultimaatualizacao;
    private TextView tvversao;
    private TextView tvversaoexp;
    private TextView tvpedidosaenviar;
    private TextView tvtotalpedidos;
    private TextView tvclientesaenviar;
    private Motivoatendimento m;
    private RadioGroup radioGroupAcao;
    private TextView tvbase;
    /**
     * typeAction starts at 1, the same code rdreceber sets, so pressing connect without touching
     * the radio group runs the full receive.
     */
    private int typeAction = 1;
    PackageInfo inf = null;

    private NegocioParametro negocioParametro;
    private NegocioPedido negocioPedido;
    private NegocioPreCadastro negocioPreCadastro;
    private NegocioBaixarTitulos negocioBaixarTitulos;
    private NegocioProduto negocioProduto;
    private NegocioCliente negocioCliente;
    private NegocioBases negocioBases;
    private Parametro parametro;

    private String rca;
    private String mac;
    private String imei;
    private String banco;
    private String msg;
    private String msgretorno = "";

    private String caminho;
    UtilsComunicacao comunicacao;

    private int porta;

    private ObjetoEnvio pedidosEnviados;
    private boolean bloqueiopedido;
    private boolean bloqueiopedidopermissao;

    private String usaGPS;
    private String codrcaanterior;

    private Button btnConexao;
    private Button btnTrocarBase;

    private String usaVariasBases;
    private Integer qtbases;

    private int tiporota = 0;

    String permiteImprimirNFCE;

    private boolean pedidoserrados = false;

    /**
     * The Runnable reads the msg field when it runs on the UI thread, not when it is posted. msg
     * has to be assigned before runOnUiThread is called, and any later assignment made before it
     * runs replaces the text shown.
     */
    private Runnable msgOnThread = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(ComunicacaoActivityBkp.this, msg, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comunicacaoserver);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // banco may be null. Null and "" both mean files go directly under /evbera; any other value
        // adds a per-base subfolder.
        banco = prefs.getString("banco", null);

        negocioParametro = new NegocioParametro(getApplicationContext());
        negocioPedido = new NegocioPedido(getApplicationContext());
        negocioProduto = new NegocioProduto(getApplicationContext());
        negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
        negocioBaixarTitulos = new NegocioBaixarTitulos(getApplicationContext());
        negocioCliente = new NegocioCliente(getApplicationContext());
        negocioBases = new NegocioBases(getApplicationContext());
        // Count of orders awaiting send when the screen opens. The dismiss listeners rebuild it
        // after sends and return updates.
        int totalPedidos = negocioPedido.retornaTodosPedidosEnvio().size();
        porta = negocioParametro.getPorta();
        usaGPS = negocioParametro.getUsaGPS();
        codrcaanterior = "";
        usaVariasBases = negocioBases.retornaUsaVariasBases();
        qtbases = negocioBases.qtbases();
      
        //inicio validacao NFCE

        permiteImprimirNFCE = negocioParametro.retornarPermiteImprimirNFCE();

        RadioButton nfce = (RadioButton) findViewById(R.comunicacao.rdrecebernfce);
        // The NFC-e option is shown only for "S". Null or any other value hides it, so action 14
        // cannot be chosen from the screen.
        if(permiteImprimirNFCE != null && permiteImprimirNFCE.equals("S")){
            nfce.setVisibility(View.VISIBLE);
        }else{
            nfce.setVisibility(View.GONE);
        }
        

        //fim validação NFCE
        double vlpedidos = 0;
        // Sums the values of the orders awaiting send. For example, orders of 100.50 and 49.50
        // give 150.00, shown with two decimals.
        List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();  
		for (PedidoEnvio pedEnvio : listapedido) {
			vlpedidos = vlpedidos + pedEnvio.getPedidoVlTotal();
		}

        // Both flags start false on each creation. Only the send branches change them.
        bloqueiopedidopermissao = false;
        pedidoserrados = false;

        int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();

        parametro = negocioParametro.retornaParametros();

        // rca is the parameter's RCA code as a string, passed to every verificaAcesso call.
        rca = String.valueOf(parametro.getParametroCodRca());
        msg = "";

        // imei stays null when no TelephonyManager is available; the MAC fallback below covers
        // that case.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        }
        WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();

        // The MAC address stands in when the device id is null or empty. Both values are sent to
        // verificaAcesso.
        if (imei == null || imei.equals("")) {
            imei = mac;
        }

        // A single UtilsComunicacao instance is shared by all the worker threads started from this
        // screen.
        comunicacao = new UtilsComunicacao(this, this);

        tvdtultimaatualizacao = (TextView) findViewById(R.comunicacao.dtultimaatualizacao);
        // A null update date shows the label with an empty value instead of "null".
        tvdtultimaatualizacao.setText("Últ. Atualização: " + (parametro.getParametroDTatualizacao() == null ? "" : parametro.getParametroDTatualizacao()));

        tvversao = (TextView) findViewById(R.comunicacao.versao);
        tvversaoexp = (TextView) findViewById(R.comunicacao.versaoexp);
        // Flags 0 request the basic package data; only versionName is shown on screen.
        try {
            inf = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // tiporota is read once here and read again before each send, where the current value is
        // needed.
        tiporota = negocioPedido.getTiporota();
        int versionCode = inf.versionCode;
        tvversao.setText("Versão: " + inf.versionName);
        String versaoexp = negocioParametro.retornarVersaoExp();
        tvversaoexp.setText("Versão Exp.: " + versaoexp);

        tvpedidosaenviar = (TextView) findViewById(R.comunicacao.pedidosaenviar);
        tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

        tvtotalpedidos = (TextView) findViewById(R.comunicacao.totalpedidos);
        // The total is formatted with two decimals by Utils.converterDoubleDoisDecimais.
        tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));

        tvclientesaenviar = (TextView) findViewById(R.comunicacao.clientesaenviar);
        tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

        tvbase = (TextView) findViewById(R.comunicacao.base);

        radioGroupAcao = (RadioGroup) findViewById(R.comunicacao.radioacao);
        // The codes set here decide which branch of the connect button's switch runs. An id not
        // listed leaves the previous code in place.
        radioGroupAcao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radio, int checkId) {
                switch (checkId) {
                    case R.comunicacao.rdnenviar:
                        typeAction = 0;
                        break;
                    case R.comunicacao.rdreceber:
                        typeAction = 1;
                        break;
                    case R.comunicacao.rdatualizarmens:
                        typeAction = 4;
                        break;
                    case R.comunicacao.rdatualizarimg:
                        typeAction = 5;
                        break;
                    case R.comunicacao.rdnenviarpedidos:
                        typeAction = 12;
                        break;
                    case R.comunicacao.rdrecebernfce:
                        typeAction = 14;
                        break;
                    case R.comunicacao.rdreceberclientes:
                        typeAction = 11;
                        break;
                    case R.comunicacao.rdAtualizaPermissoesPortal:
                        typeAction = 13;
                        break;
                    case R.comunicacao.rdrotas:
                        typeAction = 7;
                        break;
                    case R.comunicacao.rdflex:
                        typeAction = 8;
                        break;
                    case R.comunicacao.rdretornos:
                        typeAction = 9;
                        break;
                    case R.comunicacao.rdtitulos:
                        typeAction = 10;
                        break;

                    default:
                        break;
                }
            }
        });


        btnConexao = (Button) findViewById(R.comunicacao.btnconectar);
        btnConexao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action code selects one branch. All of them except 12 run the access check
                // on a new worker thread as soon as the button is pressed; 12 runs it only after
                // orders are chosen.
                switch (typeAction) {
                    case 4:
                        try {
                            // A new ProgressDialog replaces the dialog field on every click. The
                            // worker and listeners refer to the field, so they act on the dialog
                            // that is current at that moment.
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            // Cancelling dismisses the dialog, which also fires the dismiss
                            // listener set below. Nothing here signals the worker thread, so it
                            // keeps running its operation.
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
                                }
                            });

                            dialog.setTitle("Aguarde...");
                            dialog.setMessage("Atualizando Mensagens!");
                            dialog.setIcon(android.R.drawable.ic_menu_share);
                            // The dismiss listener shows msgretorno only when it is non-null and
                            // non-empty.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        // Thread.interrupted() clears the interrupt status of the
                                        // thread running this listener, which is the UI thread. It
                                        // has no effect on the worker thread started below.
                                        Thread.interrupted();
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this, msgretorno);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            dialog.show();

                            // The access check and the update run off the UI thread; UI work comes
                            // back through runOnUiThread or the dialog's listeners.
                            new Thread() {
                                public void run() {
                                    try {
                                        // Each new Thread gets its own Looper here so code running
                                        // on it can create Handlers, which Toast needs. Calling
                                        // prepare twice on the same thread throws, and every
                                        // action starts a fresh thread for that reason.
                                        Looper.prepare();
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            // verificaAcesso codes: 1 and 99 let the operation
                                            // run. 2 (device) and 4 (company) also store
                                            // aplicativoliberado "N". 0 and 3 only set a message.
                                            // Any other code leaves msgaux empty, so the toast
                                            // shows blank text.
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    // Codes 2 and 4 persist "N", so the refusal is still
                                                    // there after this screen closes. Codes 0 and 3
                                                    // leave the stored flag as it was. A fresh Parametro
                                                    // is read here instead of the field loaded in
                                                    // onCreate.
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // msg is set before posting msgOnThread, which reads
                                            // the field only when the UI thread gets to it.
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            // On refusal the dialog is closed here, which fires
                                            // the dismiss listener. The passing branch leaves the
                                            // dialog open while atualizarMensagens runs.
                                            dialog.dismiss();
                                        } else {
                                            // On a passing code the flag is stored as "S" before
                                            // the operation starts. Re-reading Parametro means the
                                            // update writes back whatever is stored at this
                                            // moment, not the copy taken when the screen opened.
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            atualizarMensagens();
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                            }.start();
                        } catch (Exception e) {
                            // This catch covers only building the dialog and starting the thread.
                            // Exceptions thrown inside run() end in the thread's own catch block
                            // and never reach here.
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Falha na conexão para atualização da versão", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    case 3:
                        try {
                            // Case 3 shows no progress dialog; the access check and
                            // baixaEstruturaBancoFtp run straight on this thread with no dialog to
                            // close.
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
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
                    case 5:
                        try {
                            new Thread() {
                                public void run() {
                                    Looper.prepare();
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        baixaImagens();
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                        }
                        break;
                    case 8: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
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
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            // For the flex update the toast always shows the fixed
                                            // success text whenever msgretorno is non-empty. The
                                            // content of msgretorno itself is not displayed.
                                            Utils.showToast(ComunicacaoActivityBkp.this, "Saldo atualizado com sucesso");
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            atualizaSaldoFlex();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Falha na conexão para atualização da versão", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    case 9: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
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

                                        // The counters are rebuilt from the database on dismiss so
                                        // they show whatever atualizarRetorno left stored. For
                                        // example, two pending orders of 30.00 and 12.50 show
                                        // "Pedidos à Enviar: 2" and a total of 42.50.
                                        List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                        int totalPedidos = listapedido.size();
                                        Double vlpedidos = 0.0;
                                		for (PedidoEnvio pedido : listapedido) {
                                			vlpedidos = vlpedidos + pedido.getPedidoVlTotal();
                                		}
                                        // tvtotalpedidos and tvpedidosaenviar are updated from the
                                        // dismiss listener, which runs on the UI thread.
                                        tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                        tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            atualizarRetorno();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao atualizar retornos", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    case 10: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelada!");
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

                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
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
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao enviar títulos", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }

                        break;
                    }
                    case 0: {
                        try {
                            // usarota is read on every click and compared with "S" in the route
                            // check below.
                            String usarota = negocioPedido.getUsarota();
                            String data = Utils.formataData_yyyy_mm_dd(new Date());
                            // tiporota is read again on every click so the route query uses the
                            // current stored value, not the one read in onCreate.
                            tiporota = negocioPedido.getTiporota();
                            // com rota ativa, não envia enquanto houver cliente sem pedido ou motivo
                            if (negocioPedido.existeClientesempedidooumotivo(Utils.formataData(data),
                                    Long.valueOf(String.valueOf(parametro.getParametroCodRca())),
                                    retornodiasemana(), tiporota) && usarota.equals("S")) {
                                // The send is blocked only when the route query finds clients
                                // without an order or a reason for the day and usarota is "S".
                                // break leaves the switch before any dialog or thread exists, so
                                // nothing is sent.
                                dlrotas("Alerta", "Existe(m) cliente(s) sem pedido ou motivo de não atendimento!");
                                break;
                            }

                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelado!");
                                }
                            });
							
                            dialog.setTitle("Aguarde...");
                            dialog.setMessage("Enviando Dados Para O Servidor!");
                            dialog.setIcon(android.R.drawable.ic_menu_share);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // After a send, the pending-order count, their summed value
                                    // and the pending pre-registration count are all rebuilt from
                                    // the database before any alert is shown.
                                    List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                    int totalPedidos = listapedido.size();
									Double vlpedidos = 0.0;
									for (PedidoEnvio p : listapedido) {
										vlpedidos += p.getPedidoVlTotal();
									}

                                    tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                    tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                    // The pre-registration count is recounted too, since a send
                                    // covers clients as well as orders.
                                    int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
                                    tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

                                    if (msgretorno != null && !msgretorno.equals("")) {
                                        Toast.makeText(ComunicacaoActivityBkp.this, msgretorno, Toast.LENGTH_LONG).show();
                                    }

                                    // bloqueiopedido and pedidosEnviados are filled on the worker
                                    // thread and read here on the UI thread after dismissal.
                                    // Whenever bloqueiopedido is true, pedidosEnviados must
                                    // already hold the blocked orders, because
                                    // getPedidosBloqueados is called on it.
                                    if (bloqueiopedido) {
                                        retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() + " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
                                    }
                                    
                                    // pedidoserrados is reset to false just before each send, so
                                    // this alert reflects only the send that just ended.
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

                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            // bloqueiopedidopermissao records that the access
                                            // check refused this send. The passing branch sets it
                                            // back to false together with pedidoserrados before
                                            // sending.
                                            bloqueiopedidopermissao = true;
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            // Both flags are cleared before enviarArquivosServidor
                                            // runs, so only this send can set them again for the
                                            // dismiss listener.
                                            bloqueiopedidopermissao = false;
                                            pedidoserrados = false;
                                            enviarArquivosServidor(1);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case 7: {
                        try {
                            dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                            dialog.setIndeterminate(false);
                            dialog.setCancelable(false);
                            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(ComunicacaoActivityBkp.this, "Atualização cancelada!");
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
                                        if (msgretorno != null && !msgretorno.equals("")) {
                                            Utils.showToast(ComunicacaoActivityBkp.this.getApplicationContext(), msgretorno);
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
                                        //Verifica se o aparelho está liberado
                                        Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                        if (retornoacesso != 1 && retornoacesso != 99) {
                                            String msgaux = "";
                                            switch (retornoacesso) {
                                                case 0:
                                                    msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 3:
                                                    msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            msg = msgaux;
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        } else {
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            atualizarRotas();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }.start();
                        } catch (Exception e) {
                            Toast.makeText(ComunicacaoActivityBkp.this.getApplicationContext(), "Erro ao atualizar estrutura DB3", Toast.LENGTH_LONG).show();
                            Log.e("WebService", e.toString());
                        }
                        break;
                    }
                    case 1: {
                        // The receive dialog has no cancel button and cannot be cancelled. It
                        // closes only through the dismiss calls in the worker's catch and finally.
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // Files from the previous download are deleted first, so
                                        // the download below starts with no evbera_erp.zip or
                                        // InformacoesVersaoDB.txt in place.
                                        File file;
                                        // With banco "b1" the path is <external
                                        // storage>/evbera/b1/evbera_erp.zip. With banco null or
                                        // empty it is <external storage>/evbera/evbera_erp.zip.
                                        if (banco != null && !banco.equals("")) {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.zip");
                                        } else {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.zip");
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // The version info file follows the same base-folder rule
                                        // as the zip above.
                                        File fileinfo;
                                        if (banco != null && !banco.equals("")) {
                                            fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/InformacoesVersaoDB.txt");
                                        } else {
                                            fileinfo = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "InformacoesVersaoDB.txt");
                                        }
                                        if (fileinfo.exists()) {
                                            fileinfo.delete();
                                        }
                                        // codrcaanterior stays empty while backupDadosEvbera runs
                                        // and holds the current RCA code only from the download
                                        // on. Keep this order if either method reads the field.
                                        codrcaanterior = "";
                                        backupDadosEvbera();
                                        // parametro here is the local copy just saved with "S",
                                        // and that is the one passed to baixaDadosEvbera.
                                        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
                                        baixaDadosEvbera(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    // finally also runs after this catch, so on failure dismiss is
                                    // called twice. On success it is called once, after
                                    // baixaDadosEvbera returns.
                                    dialog.dismiss();
                                } finally {
                                    // A refusal in this branch also reaches this dismiss, after
                                    // msgOnThread has been posted.
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    case 11: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // The client download uses clientes.zip under the same
                                        // base-folder rule as the full receive: under
                                        // /evbera/<banco>/ when banco is set, otherwise directly
                                        // under /evbera/.
                                        File file;
                                        if (banco != null && !banco.equals("")) {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
                                        } else {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Same order as the full receive: empty RCA marker during
                                        // the backup, current RCA code from the download on.
                                        codrcaanterior = "";
                                        backupDadosEvbera();
                                        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
                                        baixaDadosClientes(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }

                    case 14: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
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
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        Parametro parametro = negocioParametro.retornaParametros();
                                        parametro.setAplicativoliberado("S");
                                        negocioParametro.atualizaParametro(parametro);
                                        // The NFC-e download uses nfce.zip under the same
                                        // base-folder rule. This branch can only be chosen when
                                        // its radio button is visible.
                                        File file;
                                        if (banco != null && !banco.equals("")) {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/nfce.zip");
                                        } else {
                                            file = new File(Environment.getExternalStorageDirectory() + "/evbera/nfce.zip");
                                        }
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Same backup-then-download order as the other receive
                                        // actions.
                                        codrcaanterior = "";
                                        backupDadosEvbera();
                                        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
                                        baixaDadosNfce(caminho, parametro);
                                    }
                                } catch (Exception e) {
                                    dialog.dismiss();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    case 13: {
                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                        dialog.setIndeterminate(false);
                        dialog.setCancelable(false);
                        dialog.setTitle("Aguarde...");
                        dialog.setMessage("Atualizando...");
                        dialog.setIcon(android.R.drawable.ic_menu_share);
                        dialog.show();

                        new Thread() {
                            public void run() {
                                try {
                                    Looper.prepare();
                                    //Verifica se o aparelho está liberado
                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);
                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                        String msgaux = "";
                                        switch (retornoacesso) {
                                            case 0:
                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                break;
                                            case 2:
                                                Parametro parametro = negocioParametro.retornaParametros();
                                                parametro.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(parametro);
                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            case 3:
                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                break;
                                            case 4:
                                                Parametro p = negocioParametro.retornaParametros();
                                                p.setAplicativoliberado("N");
                                                negocioParametro.atualizaParametro(p);
                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                break;
                                            default:
                                                break;
                                        }
                                        msg = msgaux;
                                        runOnUiThread(msgOnThread);
                                    } else {
                                        // Case 13 calls manifestoEletronico without storing
                                        // aplicativoliberado "S", unlike the other actions. It
                                        // then reports "Atualizado!" through msgOnThread.
                                        manifestoEletronico();                                        
                                        msg = "Atualizado!";
                                        runOnUiThread(msgOnThread);
                                    }
                                } catch (Exception e) {
                                	// As in the receive branches, finally dismisses the dialog
                                	// again after this catch.
                                	dialog.dismiss();
                                } finally {
                                	dialog.dismiss();
                                }
                            }
                        }.start();
                        break;
                    }
                    
                    
                    // Case 12 lets the user pick orders before any access check. The check runs
                    // only after the send button in the selection dialog is pressed.
                    case 12: {
                        Parametro p = negocioParametro.retornaParametros();
                        // A fresh Parametro is read on every click and handed to the selection
                        // dialog.
                        final DialogPedidos dialogPedidos = new DialogPedidos(ComunicacaoActivityBkp.this, p);
                        dialogPedidos.getBtnenviarpedidos().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final List<Pedido> pedidosSelecionados = dialogPedidos.getPedidosSelecionados();
                                // A null or empty selection shows a toast and starts nothing. The
                                // selection dialog stays open.
                                if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
                                    try {
                                        // tiporota is refreshed before sending so the send uses
                                        // the current stored value.
                                        tiporota = negocioPedido.getTiporota();

                                    	String isVendaManifesto = negocioParametro.getIsVendaManifesto();
                            			if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
                                            
                            				// The merge check runs only when getIsVendaManifesto
                            				// returns "S". A null or any other value sends the
                            				// selection exactly as chosen, with no origin checks.
                            				int count = 0;
                                            String retornopedselec = "";
                            				for (Pedido ped : pedidosSelecionados) {
												// Only orders with an origin number above zero take
												// part in the merge check. Null entries and orders
												// with zero or a negative origin number pass through
												// untouched.
												if(ped != null && ped.getNumpedorigmesclarandroid() > 0) {
													// ped41 only carries the origin number into the
													// Retorno lookup below; it is never saved.
													Pedido ped41 = new Pedido();
													ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());

													// The origin order is looked up by its number as a
													// string. A null result matches neither branch, so
													// the selected order goes on as it is.
													Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));
													// An origin order still in position "P" has to go in
													// the same send. contains() compares through
													// Pedido.equals, so whether a freshly loaded origin
													// matches an entry in the selection depends on how
													// Pedido defines equality.
													if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("P")) {
														if(!pedidosSelecionados.contains(ped41aux))
														{
															// Each origin that is missing from the selection
															// adds one to count and appends its number plus a
															// comma. For example, missing origins 101 and 104
															// give count 2 and the text "101,104,".
															count++;
															retornopedselec += ped41aux.getPedidoNumero() + ",";
														}
											        } else if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
                                                        // An origin in position "E" has already gone to the
                                                        // server. Its Retorno gives the server-side order
                                                        // number that the selected order must point to from
                                                        // now on. When no Retorno exists, the selected order
                                                        // goes unchanged.
                                                        Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
                                                        if (retornoped41 != null) {
                                                        	// The order object inside pedidosSelecionados is
                                                        	// changed in memory and then in the database. This
                                                        	// keeps the list passed to enviarpedidosservidor in
                                                        	// step with the stored row.
                                                        	ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
                                                        	// atualiza o campo numpedorigmesclar no pedido do aparelho com o
                                                        	// numero do pedido retornado
                                                        	negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
                                                        }
                                                    }
												}
											}
			                    			if(count > 0)
			                    			{
			                    				// substring drops the trailing comma, so "101,104,"
			                    				// becomes "101,104" in the alert. count > 0
			                    				// guarantees at least one number and comma were
			                    				// appended, so length()-1 never goes below zero.
			                    				retornoErrosPedidos("Atenção!", "O(s) pedido(s) "+retornopedselec.substring(0, retornopedselec.length()-1)+" precisam estar selecionados para envio!");
			                    				// Returning here leaves before the progress dialog
			                    				// and worker thread are created. Nothing is sent,
			                    				// and the selection dialog stays open so the user
			                    				// can add the missing orders.
			                    				return;
			                    			}
                            			}                                            
                                        // This dialog is created only after the merge check has
                                        // passed.
                                        dialog = new ProgressDialog(ComunicacaoActivityBkp.this);
                                        dialog.setIndeterminate(false);
                                        dialog.setCancelable(false);
                                        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Utils.showToast(ComunicacaoActivityBkp.this, "Envio cancelado!");
                                            }
                                        });
            											
                                        dialog.setTitle("Aguarde...");
                                        dialog.setMessage("Enviando Dados Para O Servidor!");
                                        dialog.setIcon(android.R.drawable.ic_menu_share);
                                        // Same refresh and alerts as the full send: counters,
                                        // msgretorno, blocked orders, then failed orders.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                List<PedidoEnvio> listapedido = negocioPedido.retornaTodosPedidosEnvio();
                                                int totalPedidos = listapedido.size();
                                                Double vlpedidos = 0.0;
                                                for (PedidoEnvio p : listapedido) {
                                                    vlpedidos += p.getPedidoVlTotal();
                                                }

                                                tvtotalpedidos.setText("Total Pedidos: " + Utils.converterDoubleDoisDecimais(vlpedidos));
                                                tvpedidosaenviar.setText("Pedidos à Enviar: " + totalPedidos);

                                                int totalClientes = negocioPreCadastro.retornaTodosPreCadastroEnvio().size();
                                                tvclientesaenviar.setText("Clientes à Enviar: " + totalClientes);

                                                if (msgretorno != null && !msgretorno.equals("")) {
                                                    Toast.makeText(ComunicacaoActivityBkp.this, msgretorno, Toast.LENGTH_LONG).show();
                                                }

                                                // pedidosEnviados must be set whenever
                                                // bloqueiopedido is true, as in the full send.
                                                if (bloqueiopedido) {
                                                    retornoServidor("Alerta", "Dados(s) " + pedidosEnviados.getPedidosBloqueados() + " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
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
                                                			
                                                    //Verifica se o aparelho está liberado
                                                    Integer retornoacesso = comunicacao.verificaAcesso(rca, imei, mac);

                                                    //Resultado diferente de 1 e 99 o aparelho ou a empresa não está liberados
                                                    if (retornoacesso != 1 && retornoacesso != 99) {
                                                        // A refusal sets bloqueiopedidopermissao and
                                                        // dismisses the progress dialog. The selection
                                                        // dialog is still closed in finally.
                                                        bloqueiopedidopermissao = true;
                                                        String msgaux = "";
                                                        switch (retornoacesso) {
                                                            case 0:
                                                                msgaux = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                                break;
                                                            case 2:
                                                                Parametro parametro = negocioParametro.retornaParametros();
                                                                parametro.setAplicativoliberado("N");
                                                                negocioParametro.atualizaParametro(parametro);
                                                                msgaux = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                                break;
                                                            case 3:
                                                                msgaux = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR SOFTWARE!";
                                                                break;
                                                            case 4:
                                                                Parametro p = negocioParametro.retornaParametros();
                                                                p.setAplicativoliberado("N");
                                                                negocioParametro.atualizaParametro(p);
                                                                msgaux = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR SOFTWARE PARA MAIS INFORMAÇÕES.";
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        msg = msgaux;
                                                        runOnUiThread(msgOnThread);
                                                        dialog.dismiss();
                                                    } else {
                                                        Parametro parametro = negocioParametro.retornaParametros();
                                                        parametro.setAplicativoliberado("S");
                                                        negocioParametro.atualizaParametro(parametro);
                                                        // The flags are cleared before enviarpedidosservidor
                                                        // so the dismiss listener reports only this send.
                                                        bloqueiopedidopermissao = false;
                                                        pedidoserrados = false;
                                                        // pedidosSelecionados is final so the worker thread
                                                        // can use it. It already carries any origin numbers
                                                        // updated in the merge check above.
                                                        enviarpedidosservidor(pedidosSelecionados);
                                                    }
                                                } catch (Exception e) {
                                                } finally {
                                                    // The selection dialog closes in finally, whether
                                                    // the send ends, fails or is refused by the access
                                                    // check.
                                                    dialogPedidos.dismiss();
                                                }
                                            }
                                        }.start();
                                    } catch (Exception e) {
                                        Toast.makeText(ComunicacaoActivityBkp.this, "Erro ao enviar pedidos!", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(ComunicacaoActivityBkp.this, "Sem Pedidos Selecionados!", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The selection dialog opens only when pending orders exist. Its send
                        // listener is attached above, before the dialog can be shown.
                        List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
                        if (listaDePedidosPendentes != null && !listaDePedidosPendentes.isEmpty()) {
                            dialogPedidos.show();
                        } else {
                            Toast.makeText(ComunicacaoActivityBkp.this, "Não há Pedidos a serem enviados!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        btnTrocarBase = (Button) findViewById(R.comunicacao.btnbase);

        // The base switch button shows only when usaVariasBases is "S" and qtbases is above zero.
        if (usaVariasBases != null && usaVariasBases.equals("S")) {
            if (qtbases > 0) {
                btnTrocarBase.setVisibility(View.VISIBLE);
                // The base label also needs banco to be non-null and non-empty; otherwise only the
                // button shows.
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
                // Returns result code 25 to the caller and closes. No base is changed on this
                // screen.
                setResult(25);
                finish();
            }
        });

        // The folder is created at the end of onCreate, after every view and listener has been set
        // up.
        criarFolder();
        m = new Motivoatendimento();
    }
}
