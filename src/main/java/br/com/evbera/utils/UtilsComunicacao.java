/*
 * Talks to a REST server and installs a downloaded database package on external storage.
 * descompactarEvberaErp unpacks evbera_erp.zip into the evbera folder, or into a subfolder named
 * by the banco preference. It then checks the imported parameter row, the RCA code and the stock,
 * product, client and price counts, and hands control to BackupEvbera whenever a step fails.
 * verificaAcesso, verificaVersaoFV and retornarManifestoEletronico each send a GET to a fixed
 * service path and read the whole response body. State shared across calls includes the business
 * objects that reiniciarContextos rebuilds after each restore, the RCA code captured at
 * construction, and msg, which the excecao runnable shows as a toast.
 */
package br.com.evbera.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UtilsComunicacao {

    private Context context;

    private Activity activity;

    private NegocioParametro negocioParametro;

    private NegocioCliente negocioCliente;

    private String msg;

    /**
     * Log tag used only by verificaConexaoWIFI.
     */
    private static final String DEBUG_TAG = "NetworkStatusExample";

    private int porta;

    /**
     * Parameter row loaded at construction; descompactarEvberaErp reloads it from the freshly
     * unpacked database.
     */
    private Parametro parametro;

    /**
     * RCA code as text, captured before any unpacking; after import it is compared with the new
     * row's code to detect a package built for another RCA.
     */
    private String codrcaanterior;

    /**
     * Dismissed by retornarManifestoEletronico's error handlers; nothing in this class assigns it.
     */
    ProgressDialog dialog;

    /**
     * Subfolder under evbera read from the default shared preference "banco"; null or empty means
     * the zip and database sit directly in evbera.
     */
    private String banco;

    /**
     * Size in bytes of the copy buffer; each read moves at most this many bytes.
     */
    private static final int TAMANHO_BUFFER = 4000;

    /**
     * Leaves every field null or zero, so methods that need context or the business objects cannot
     * run on an instance built this way.
     */
    public UtilsComunicacao(){

    }

    /**
     * Reads the parameter row immediately, so it assumes retornaParametros returns a row;
     * getParametroCodRca is called on it without a null check.
     */
    public UtilsComunicacao(Context context) {
        this.context = context;
        negocioParametro = new NegocioParametro(context);
        negocioCliente = new NegocioCliente(context);

        parametro = negocioParametro.retornaParametros();
        porta = negocioParametro.getPorta();
        codrcaanterior = String.valueOf(parametro.getParametroCodRca());

        // Default null keeps the root evbera folder when the preference was never saved.
        banco = PreferenceManager.getDefaultSharedPreferences(context).getString("banco",null);
    }

    /**
     * Sets activity, which the network methods need to post error toasts, but creates no
     * negocioCliente and leaves banco null, so paths resolve to the root evbera folder.
     */
    public UtilsComunicacao(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        negocioParametro = new NegocioParametro(context);

        parametro = negocioParametro.retornaParametros();
        porta = negocioParametro.getPorta();
        codrcaanterior = String.valueOf(parametro.getParametroCodRca());
    }

    public boolean verificaConexaoWIFI() {
        // getNetworkInfo with TYPE_WIFI reports only the Wi-Fi interface, so the result is false
        // while the device is online through mobile data alone.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiConn = mWifi.isConnected();
        Log.d(DEBUG_TAG, "Wifi conectado: " + isWifiConn);
        return isWifiConn;
    }

    /**
     * Unpacks the downloaded zip over the working database, then validates the result; every
     * failure path hands a message to BackupEvbera instead of throwing, so callers only see
     * toasts.
     */
    public void descompactarEvberaErp() {
        InputStream in = null;
        OutputStream out = null;
        ZipFile zipFile = null;
        File pacoteZip = null;
        File diretorio = null;
        File destino = null;
        Toast.makeText(context, "Descompactando arquivos!", Toast.LENGTH_LONG).show();
        // Example: banco "loja2" gives evbera/loja2/evbera_erp.zip extracted into evbera/loja2/;
        // an empty or null banco uses evbera/ itself.
        if(banco != null && !banco.equals("")) {
            pacoteZip = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.zip");
            diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/");
            destino = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.db3");
        } else {
            pacoteZip = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.zip");
            diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/");
            destino = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.db3");
        }
        // Without a zip the method does nothing beyond the initial toast.
        if (pacoteZip.exists()) {
            if(Utils.getSdkVersion()>=27){
                // From SDK 27 the old database is removed first; SQLiteDatabase.deleteDatabase
                // also removes its journal and WAL side files, so stale ones cannot be paired with
                // the new file.
                SQLiteDatabase.deleteDatabase(destino);
            }
            try {
                byte[] buffer = new byte[TAMANHO_BUFFER];
                if (!diretorio.exists()) {
                    diretorio.mkdirs();
                }
                zipFile = new ZipFile(pacoteZip);
                // Canonical form resolves "..", "." and symbolic links, so the prefix comparison
                // below works on real locations.
                String caminhoDiretorio = diretorio.getCanonicalPath();
                boolean falhou = false;
                for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                    ZipEntry entrada = (ZipEntry) entries.nextElement();
                    File arquivo = new File(diretorio, entrada.getName());
                    String caminhoArquivo = arquivo.getCanonicalPath();
                    // Rejects entries that resolve outside the target folder; for example
                    // "../x.db3" becomes the parent of evbera and throws ZipException, which the
                    // outer catch turns into a restore and aborts the loop. Appending
                    // File.separator stops a sibling such as "evbera2" from passing the prefix
                    // test.
                    if (!caminhoArquivo.equals(caminhoDiretorio)
                            && !caminhoArquivo.startsWith(caminhoDiretorio + File.separator)) {
                        throw new ZipException("Entrada do zip fora do diretório de destino: " + entrada.getName());
                    }
                    if (entrada.isDirectory()) {
                        arquivo.mkdirs();
                        continue;
                    }
                    // Entries can name files in subfolders that have no directory entry of their
                    // own, so parents are created on demand.
                    if (!arquivo.getParentFile().exists()) {
                        arquivo.getParentFile().mkdirs();
                    }
                    try {
                        in = zipFile.getInputStream(entrada);
                        // Opening the output truncates any existing file of the same name.
                        out = new FileOutputStream(arquivo);
                        if (in != null) {
                            int len;
                            // Copies in chunks of up to TAMANHO_BUFFER bytes until read returns
                            // -1; a 9000-byte entry takes three reads: 4000, 4000 and 1000.
                            while ((len = in.read(buffer)) > 0) {
                                out.write(buffer, 0, len);
                            }
                        } else {
                            throw new ZipException("Erro ao ler a entrada do zip: " + entrada.getName());
                        }
                    } catch (IOException e) {
                        // Marks the run as failed so the zip is kept, restores the backup and
                        // stops processing further entries.
                        falhou = true;
                        restoreDadosEvbera(e.getMessage(), null);
                        Toast.makeText(context, "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        break;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                restoreDadosEvbera(e.getMessage(), null);
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                                restoreDadosEvbera(e.getMessage(), null);
                            }
                        }
                        // Runs after each entry, even a failed one; an exception from these calls
                        // triggers a restore but does not stop the loop.
                        try {
                            negocioCliente.retornarTipoCliente("1");
                            if (parametro.getParametroDebCredRCA() != null) {
                                parametro.getParametroDescSaldoNegativo();
                            }
                        } catch (Exception e) {
                            restoreDadosEvbera(e.getMessage(), null);
                        }
                    }
                }
                // The zip is deleted only when every entry copied without IOException; a
                // ZipException jumps past this and also keeps the zip.
                if (!falhou) {
                    pacoteZip.delete();
                    Toast.makeText(context, "Dados baixados com sucesso!", Toast.LENGTH_LONG).show();
                }
            } catch (ZipException e) {
                restoreDadosEvbera(e.getMessage(), null);
                e.printStackTrace();
            } catch (IOException e) {
                restoreDadosEvbera(e.getMessage(), null);
                e.printStackTrace();
            } finally {
                // Valida os dados importados e restaura o backup quando faltam tabelas
                if(zipFile != null) {
                    // Business objects are rebuilt so the reads below go to the newly extracted
                    // database rather than connections opened before extraction.
                    reiniciarContextos();
                    parametro = negocioParametro.retornaParametros();
                    // A missing parameter row means the import is unusable; tables are restored
                    // with no target file and the row is read again.
                    if(parametro == null){
                        String msg = "Não foi encontrado dados na tabela ParametroDB. Por favor, verifique a exportação!";
                        restoreDadosEvberaTabelas(msg, null);
                        parametro = negocioParametro.retornaParametros();

                    } else {
                        // Example: codrcaanterior "15" and a new row with code 27 differ, so the
                        // previous tables are restored.
                        if(!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
                            String msg = "Dados do RCA recebido diferente do RCA configurado. Será realizado a restauração dos dados anteriores. Solicite nova exportação de dados!";
                            restoreDadosEvberaTabelas(msg, null);

                        }
                        parametro.getParametroDTatualizacao();

                        porta = negocioParametro.getPorta();
                    }
                    parametro.getParametroDTatualizacao();
                    porta = negocioParametro.getPorta();

                    try {
                        // Each check below restores independently, so a package with no stock and
                        // no products triggers two restores in order.
                        if (!validaEstoque()) {
                            String msg = "Não foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exportação!";
                            if(banco != null && !banco.equals("")) {
                                destino = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.db3");
                            } else {
                                destino = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.db3");
                            }
                            restoreDadosEvberaTabelas(msg, destino);
                        }

                        if (!validaProduto()) {
                            String msg = "Não foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exportação!";
                            if(banco != null && !banco.equals("")) {
                                destino = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.db3");
                            } else {
                                destino = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.db3");
                            }
                            restoreDadosEvberaTabelas(msg,destino);
                        }

                        // Prices are checked only when the client table has rows; with zero
                        // clients an empty price table is accepted.
                        if (validaCliente()){
                            if(!validaPreco()) {
                                String msg = "Não foi encontrado dados na tabela PrecosDB. Por favor, verifique a exportação!";
                                if(banco != null && !banco.equals("")) {
                                    destino = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/evbera_erp.db3");
                                } else {
                                    destino = new File(Environment.getExternalStorageDirectory() + "/evbera/evbera_erp.db3");
                                }
                                restoreDadosEvberaTabelas(msg, destino);
                            }
                        }

                    } catch (Exception e) {
                        restoreDadosEvbera(e.getMessage(), null);
                    }
                    try {
                        // Closing errors are ignored because the data checks above already
                        // finished.
                        zipFile.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Hands the message and optional target file to BackupEvbera.importDB, then rebuilds the
     * business objects so later queries see the restored database.
     */
    public void restoreDadosEvbera(String msg, File destino){
        BackupEvbera restoreEvbera = new BackupEvbera(context);
        restoreEvbera.importDB(msg, destino);
        reiniciarContextos();
    }

    /**
     * Same as restoreDadosEvbera but calls importDBTabelas; used after extraction when a specific
     * table check fails.
     */
    private void restoreDadosEvberaTabelas(String msg, File destino){
        BackupEvbera restoreEvbera = new BackupEvbera(context);
        restoreEvbera.importDBTabelas(msg, destino);
        reiniciarContextos();
    }

    /**
     * Returns the server's integer answer for this RCA, IMEI and MAC triple, or 99 when the
     * request or parsing fails.
     */
    public Integer verificaAcesso(String rca, String imei, String mac){

        DefaultHttpClient httpClient;

        HttpResponse response;
        HttpGet getRequest;
        BufferedReader leitor;

        Integer acesso = 99;

        StringBuilder retorno;

        try {

            // Permits network access on whichever thread calls this, including the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

            httpClient = new DefaultHttpClient();
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            httpClient = new DefaultHttpClient(httpParams);
            String linha = "";
            // The three arguments become raw path segments without encoding, so characters such as
            // ':' in a MAC address reach the server as they are.
            String urlportal = "http://servidor.example/ServicoWeb/rest/service/verificacaoLiberacaoFV/" +rca+"/"+imei+"/"+mac;

            URL url = new URL(urlportal);
            // A plain URLConnection is opened first with 10-second timeouts; an unreachable server
            // throws IOException here before the HttpGet is sent.
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);
            urlConnect.setConnectTimeout(10000);
            urlConnect.getInputStream();
            getRequest = new HttpGet(urlportal);
            getRequest.addHeader("accept", "application/json");
            response = httpClient.execute(getRequest);
            leitor = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

            retorno = new StringBuilder();

            // Lines are joined without separators, so a body of "1" followed by a newline becomes
            // "1" and parses to 1.
            while ((linha = leitor.readLine()) != null) {
                retorno.append(linha);
            }

            // A non-numeric body such as an HTML error page throws NumberFormatException and
            // leaves acesso at 99.
            acesso = Integer.valueOf(retorno.toString());

            httpClient.getConnectionManager().shutdown();

            System.gc();

        } catch (ClientProtocolException e) {
            msg = "Erro ao conectar no Servidor!";
            // Every handler posts excecao through activity, which only the two-argument
            // constructor sets.
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            // Thread.interrupted clears the current thread's interrupt flag rather than
            // interrupting it.
            Thread.interrupted();
        } catch (NumberFormatException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        } catch (IOException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        } catch (Exception e){
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        }

        return acesso;
    }

    /**
     * Sends the app version to the server and returns the raw body with lines concatenated, or an
     * empty string on any failure.
     */
    public String verificaVersaoFV(String versao){
        DefaultHttpClient httpClient;

        HttpResponse response;
        HttpGet getRequest;
        BufferedReader leitor;

        String acesso = "";

        StringBuilder retorno;

        try {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

            httpClient = new DefaultHttpClient();
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            httpClient = new DefaultHttpClient(httpParams);
            String linha = "";
            String urlportal = "http://servidor.example/ServicoWeb/rest/service/versaoFV/" +versao;

            URL url = new URL(urlportal);
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);
            urlConnect.setConnectTimeout(10000);
            // The probe stream is closed right away here; the body is read through the HttpGet
            // below.
            urlConnect.getInputStream().close();
            getRequest = new HttpGet(urlportal);
            getRequest.addHeader("accept", "application/json");
            response = httpClient.execute(getRequest);
            leitor = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

            retorno = new StringBuilder();

            while ((linha = leitor.readLine()) != null) {
                retorno.append(linha);
            }

            acesso = retorno.toString();

            httpClient.getConnectionManager().shutdown();

            System.gc();

        } catch (ClientProtocolException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        } catch (IOException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        } catch (Exception e){
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            Thread.interrupted();
        }

        return acesso;
    }


    /**
     * True only when the stock count is non-null and not zero; the other valida methods follow the
     * same rule for their own table.
     */
    public boolean validaEstoque() throws Exception {

        NegocioEstoque negocioEstoque = new NegocioEstoque(context);

        Integer qt = negocioEstoque.retornarQuantidadeEstoque();

        if (qt != null) {
            if ((qt) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Counts products through a new NegocioProduto, so the query uses the database as it is at
     * call time.
     */
    public boolean validaProduto() throws Exception {

        NegocioProduto negocioProduto = new NegocioProduto(context);

        Integer qt = negocioProduto.retornarQtProdutos();

        if (qt != null) {
            if ((qt) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Prices are counted through NegocioProduto, not a separate price business object.
     */
    public boolean validaPreco() throws Exception {

        NegocioProduto negocioProduto = new NegocioProduto(context);

        Integer qt = negocioProduto.retornarQtPrecos();

        if (qt != null) {
            if ((qt) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses a local NegocioCliente rather than the field, so it does not depend on which
     * constructor ran.
     */
    public boolean validaCliente() throws Exception {

        NegocioCliente negocioCliente = new NegocioCliente(context);

        Integer qt = negocioCliente.retornarQtClientes();

        if (qt != null) {
            if ((qt) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Fetches the electronic manifest for the given RCA, IMEI and MAC; returns null if the request
     * fails. Exceptions other than ClientProtocolException and IOException, including Gson parse
     * errors, propagate to the caller.
     */
    public String retornarManifestoEletronico(String rca, String imei, String mac) {

        DefaultHttpClient httpClient;
        HttpGet getRequest;
        String urlportal;
        HttpResponse response;
        BufferedReader leitor;
        StringBuilder retorno;
        String obj = null;

        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

            httpClient = new DefaultHttpClient();

            // This client gets no timeout parameters; only the probe connection below has
            // 10-second limits.
            httpClient = new DefaultHttpClient();

            String linha = "";
            urlportal = "http://servidor.example/ServicoWeb/rest/service/manifestoEletronicoAtualizacao/" + rca + "/" + imei + "/" + mac;

            URL url = new URL(urlportal);
            URLConnection urlConnect = url.openConnection();
            urlConnect.setReadTimeout(10000);
            urlConnect.setConnectTimeout(10000);
            urlConnect.getInputStream();
            getRequest = new HttpGet(urlportal);
            getRequest.addHeader("accept", "application/json");
            response = httpClient.execute(getRequest);
            leitor = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

            retorno = new StringBuilder();

            while ((linha = leitor.readLine()) != null) {
                retorno.append(linha);
            }

            GsonBuilder builder = new GsonBuilder();
            // Reads a JSON number as epoch milliseconds, for example 0 becomes the first instant
            // of 1970 UTC.
            builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return new Date(json.getAsJsonPrimitive().getAsLong());
                }
            });

            Gson gson = builder.create();

            // The body must be a single JSON string value, which Gson returns without its quotes.
            obj = gson.fromJson(retorno.toString(), String.class);

            httpClient.getConnectionManager().shutdown();

            System.gc();


        } catch (ClientProtocolException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            dialog.dismiss();
            Thread.interrupted();
        } catch (IOException e) {
            msg = "Erro ao conectar no Servidor!";
            activity.runOnUiThread(excecao);
            e.printStackTrace();
            dialog.dismiss();
            Thread.interrupted();
        }
        return obj;
    }

    /**
     * Shows whatever msg holds when it runs on the UI thread, so each handler sets msg before
     * posting this.
     */
    private Runnable excecao = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces the parameter and client business objects with new ones bound to the current
     * context; called after extraction and after every restore.
     */
    private void reiniciarContextos(){
        negocioParametro = new NegocioParametro(context);
        negocioCliente = new NegocioCliente(context);
    }
}
