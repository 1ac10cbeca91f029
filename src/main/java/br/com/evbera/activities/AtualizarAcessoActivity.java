/*
 * Checks the sales rep code, user and password against the portal web service and, on success,
 * records the release locally. onCreate loads the stored Parametro, pre-fills the rep code, and
 * collects the IMEI (falling back to the Wi-Fi MAC) and the app version name. buscardados, started
 * by the button or the "Enviar" menu item, checks the fields and connectivity, then on a worker
 * thread calls verificaAcesso. When the reply is "true" it updates the parameter, stores the
 * electronic manifest flag from retornarManifestoEletronico, and finishes with result 22. Failures
 * reach the user through the shared msg field and the excecao Runnable posted to the UI thread.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AtualizarAcessoActivity extends Activity {

    private EditText edtRrca;
    private EditText edtUsuario;
    private EditText edtSenha;
    private String rca;
    private String usuario;
    private String senha;
    private Button btnenviar;
    private Parametro parametro;
    private NegocioParametro negocioParametro;
    /**
     * Created in buscardados before the worker thread starts; the network methods dismiss it on
     * failure, so they must run only after it exists.
     */
    ProgressDialog dialog;
    private PackageInfo packageInfo;
    private String versao;
    private String imei;
    private String mac;
    /**
     * Raw response body of the release check, compared against "true" by the worker thread.
     */
    String retornoAcesso;
    /**
     * Text shown by excecao; set on the worker thread before runOnUiThread, and read only when the
     * Runnable actually runs.
     */
    String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atualizar_acesso);

        edtRrca = (EditText) findViewById(R.atualizaracesso.edtRcaPortal);
        edtUsuario = (EditText) findViewById(R.atualizaracesso.edtUsuarioPortal);
        edtSenha = (EditText) findViewById(R.atualizaracesso.edtSenhaPortal);
        btnenviar = (Button) findViewById(R.atualizaracesso.btnEnviarPortal);

        negocioParametro = new NegocioParametro(this);
        parametro = negocioParametro.retornaParametros();

        edtRrca.setText(String.valueOf(parametro.getParametroCodRca()));


        // Recebe IMEI e Mac Address
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getDeviceId can return null, in which case the check below falls back to the Wi-Fi
            // MAC.
            imei = telephonyManager.getDeviceId();
        }

        WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();

        if (imei == null || imei.equals(""))
            imei = mac;

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        versao = packageInfo.versionName;

        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscardados();
            }
        });

    }

    /**
     * Sends the six values as path segments in a fixed order and returns the response body as
     * text. A first URLConnection with 10-second timeouts only opens the stream to test
     * reachability, so a dead server fails fast into the IOException branch. Then an HttpGet
     * asking for JSON is executed and its lines are joined. On failure the return value is "",
     * which buscardados treats as a refusal.
     */
    public String verificaAcesso(String rca, String usuario, String senha, String imei, String mac, String versao) {

        String acesso = "";
        try {


            // Lifts StrictMode restrictions for the calling thread so network I/O here is not
            // flagged.
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            DefaultHttpClient client = new DefaultHttpClient();
            DefaultHttpClient httpClient = new DefaultHttpClient();


            // Segment order is rca, usuario, senha, imei, mac, versao; the service reads them
            // positionally.
            final String urlportal = "http://portal.example/PortalWebService/rest/service/liberacaoFV/" + rca + "/" + usuario + "/" + senha + "/" + imei + "/" + mac + "/" + versao;


            // verificar a conexão com a internet
            URL url = new URL(urlportal);

            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);
            urlConnect.setConnectTimeout(10000);
            // The stream is opened only to force the connection; its content is not read.
            urlConnect.getInputStream();

            HttpGet getRequest = new HttpGet(urlportal);
            getRequest.addHeader("accept", "application/json");
            HttpResponse response = httpClient.execute(getRequest);

            BufferedReader br2 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

            StringBuilder retorno = new StringBuilder();
            String output2;
            // readLine drops line terminators, so a multi-line body is joined without breaks
            // before the "true" comparison.
            while ((output2 = br2.readLine()) != null) {
                retorno.append(output2);
            }
            acesso = retorno.toString();
            httpClient.getConnectionManager().shutdown();
            System.gc();

        } catch (ClientProtocolException e) {
            msg = "Erro ao conectar no Servidor!";
            runOnUiThread(excecao);
            e.printStackTrace();
            // Dismissed here because the worker thread will not reach its own dismiss call in the
            // normal way with a usable result.
            dialog.dismiss();
            Thread.interrupted();

        } catch (IOException e) {
            msg = "Erro ao conectar no Servidor!";
            runOnUiThread(excecao);
            e.printStackTrace();
            dialog.dismiss();
            Thread.interrupted();

        }
        return acesso;
    }

    /**
     * Posted with runOnUiThread so the Toast is created on the UI thread whatever thread set msg.
     */
    private Runnable excecao = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(AtualizarAcessoActivity.this, msg, Toast.LENGTH_LONG).show();

        }
    };

    private void buscardados() {
        rca = edtRrca.getText().toString();
        usuario = edtUsuario.getText().toString();

        senha = edtSenha.getText().toString();

        // All three fields must be non-empty before any network work starts.
        if (rca != null && !rca.equals("") && senha != null && !senha.equals("") && usuario != null && !usuario.equals("")) {

            if (Utils.isOnline(this)) {

                dialog = ProgressDialog.show(this, "Aguarde...", "Buscando Informações ...");
                new Thread() {

                    public void run() {

                        try {
                            // Gives this worker thread a Looper, which Android requires before
                            // Handlers can be created on it.
                            Looper.prepare();
                            /* Faz chamada à liberação do WebService do portal */
                            retornoAcesso = verificaAcesso(rca, usuario, senha, imei.toString(), mac.toString(), versao);
                            // Only the exact body "true" counts as released; any other text,
                            // including "", is shown to the user as the message.
                            if (retornoAcesso.equals("true")) {

                                parametro.setLiberadoportal("S");
                                // The previous rep code is captured before being overwritten and
                                // passed with the updated Parametro. Integer.valueOf throws on a
                                // non-numeric code, which lands in the catch below as "Erro ao
                                // Atualizar Dados!".
                                String codrcaant = String.valueOf(parametro.getParametroCodRca());
                                parametro.setParametroCodRca(Integer.valueOf(rca));
                                negocioParametro.atualizarParametroPrimeiroAcesso(parametro, codrcaant);


                                // Runs before finish so the manifest flag is stored while the
                                // screen is still alive.
                                manifestoEletronico();


                                // Result 22 tells the caller the release succeeded; the exit
                                // confirmation uses 99 instead.
                                setResult(22);
                                finish();
                            } else {
                                msg = retornoAcesso;
                                runOnUiThread(excecao);
                            }

                            // Reached both after success and after a refusal, so the progress
                            // dialog closes in either case.
                            dialog.dismiss();
                            Thread.interrupted();
                            System.gc();


                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = "Erro ao Atualizar Dados!";
                            runOnUiThread(excecao);
                            dialog.dismiss();
                            Thread.interrupted();

                        }

                    }

                }.start();

            } else {
                Toast.makeText(this, "Sem conexão com a internet!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Insira todas as Informações!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        confirmacaoSaida("Confirmação", "Deseja realmente sair do sistema?");
    }

    /**
     * Two-button dialog: "Sim" ends the screen with result 99, "Não" only closes the dialog.
     */
    public void confirmacaoSaida(String titulo, String texto) {

        final AlertDialog dialogPrincipal = new AlertDialog.Builder(AtualizarAcessoActivity.this).create();
        dialogPrincipal.setTitle(titulo);
        dialogPrincipal.setMessage(texto);
        dialogPrincipal.setCancelable(true);

        dialogPrincipal.setButton("Sim", (new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialogPrincipal.dismiss();
                    setResult(99);
                    finish();
                } catch (Exception e) {

                }

            }
        }));
        dialogPrincipal.setButton2("Não", (new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialogPrincipal.dismiss();


                } catch (Exception e) {

                }

            }
        }));
        dialogPrincipal.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {
            // Item id Menu.FIRST is the one onOptionsItemSelected maps to buscardados.
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Enviar")
                    .setShortcut('0', 'I');

        } catch (Exception e) {

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case Menu.FIRST:
                buscardados();
                break;
        }

        // Returns true for every item, handled or not.
        return true;
    }

    /**
     * Stores the service's value, or "N" when it returned null (no reply or a failed call).
     */
    private void manifestoEletronico() {
        NegocioBases negocioBases = new NegocioBases(this);
        String manifesto = retornarManifestoEletronico();
        if (manifesto != null) {
            negocioBases.persistirParametroManifestoEletronico(manifesto);
        } else {
            negocioBases.persistirParametroManifestoEletronico("N");
        }
    }

    /**
     * Runs on the worker thread after a successful release and reads the usuario field set by
     * buscardados. It repeats the reachability test and GET request, then parses the body with
     * Gson as a single JSON string. Errors follow the same msg, excecao and dismiss path as
     * verificaAcesso and return null.
     */
    private String retornarManifestoEletronico() {

        String obj = null;

        try {

            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            DefaultHttpClient client = new DefaultHttpClient();
            DefaultHttpClient httpClient = new DefaultHttpClient();

            // Only the user name goes in the path, so the flag is looked up per user.
            String urlportal = "http://portal.example/PortalWebService/rest/service/manifestoEletronico/" + usuario;

            // verificar a conexão com a internet
            URL url = new URL(urlportal);
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);
            urlConnect.setConnectTimeout(10000);
            urlConnect.getInputStream();

            HttpGet getRequest = new HttpGet(urlportal);
            getRequest.addHeader("accept", "application/json");
            HttpResponse response = httpClient.execute(getRequest);

            BufferedReader br2 = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
            StringBuilder retorno = new StringBuilder();
            String output2;
            while ((output2 = br2.readLine()) != null) {
                retorno.append(output2);
            }

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    // Any Date in the JSON would be read as a number of milliseconds since the
                    // epoch.
                    return new Date(json.getAsJsonPrimitive().getAsLong());

                }

            });

            Gson gson = builder.create();

            // Json
            obj = gson.fromJson(retorno.toString(), String.class);

            httpClient.getConnectionManager().shutdown();

            System.gc();

        } catch (ClientProtocolException e) {
            msg = "Erro ao conectar no Servidor!";
            runOnUiThread(excecao);
            e.printStackTrace();
            dialog.dismiss();
            Thread.interrupted();

        } catch (IOException e) {
            msg = "Erro ao conectar no Servidor!";
            runOnUiThread(excecao);
            e.printStackTrace();
            dialog.dismiss();
            Thread.interrupted();

        }

        return obj;
    }

}
