package br.com.evbera.activities;
import android.app.TabActivity;
import android.util.Log;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.Pedidofvenviado;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Registropedido;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoFVTp12;
import br.com.evbera.classes.Retornocli;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PedidosAbaActivity extends TabActivity {

    private NegocioPedido negocioPedido;

    private NegocioCliente negocioCliente;

    private NegocioParametro negocioParametro;

    private NegocioPreCadastro negocioPreCadastro;

    private String msgretorno = "";

    private String msgretornoTp12 = "";

    private String apresentaST;

    List<Clientefv> list = new ArrayList<Clientefv>();

    private void enviarPedido(Pedido pedido, Parametro parametro) {
        msgretorno = "";

        try {
            List<Pedido> pedidosSelecionados = new ArrayList<Pedido>();
            pedidosSelecionados.add(pedido);
            ObjetoEnvio pedidoEnvio = null;
            HttpParams httpParams = null;
            DefaultHttpClient httpClient = null;
            boolean erroretorno = false;
            ObjetoEnvio pedidosEnviados = null;


            int porta = negocioParametro.getPorta();
            HttpResponse response;
            try {
                pedidoEnvio = negocioPedido
                        .retornaObjetoEnvioPedidosSelecionados(pedidosSelecionados);

                //Tempo de timeout com base na quantidade de itens, em ms
                int timeout = (pedidoEnvio.getQtitenstotal().intValue() * 450) + 30000;

                httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                HttpConnectionParams.setSoTimeout(httpParams, timeout);
                httpClient = new DefaultHttpClient(httpParams);

                final HttpPost postRequest = new HttpPost(
                        "http://" + parametro.getParametroServidorOnline() + ":"
                                + porta
                                + "/EVBERAWebService/rest/service/envio");

                postRequest.setParams(httpParams);

                if (pedidoEnvio.getListaDePedidos() != null && pedidoEnvio.getListaDePedidos().size() > 0) {
                    pedidoEnvio
                            .setCodRCA((pedidoEnvio.getListaDePedidos().get(0)
                                    .getPedidoRca()));
                } else {
                    pedidoEnvio.setCodRCA(parametro.getParametroCodRca());
                }

                StringEntity inputEnvio = new StringEntity(new GsonBuilder()
                        .serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create().toJson(pedidoEnvio), "UTF-8");

                inputEnvio.setContentType("application/json; charset=UTF-8");
                inputEnvio.setContentEncoding("UTF-8");

                postRequest
                        .setHeader("Content-Type", "application/json; charset=UTF-8");
                postRequest.addHeader("accept", "application/json");
                postRequest.setEntity(inputEnvio);


                response = httpClient.execute(postRequest);
                if (response.getStatusLine().getStatusCode() != 201
                        && response.getStatusLine().getStatusCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : "
                            + response.getStatusLine().getStatusCode());
                }
                BufferedReader br1 = new BufferedReader(new InputStreamReader(
                        (response.getEntity().getContent())));
                StringBuilder saida = new StringBuilder();
                String output;

                while ((output = br1.readLine()) != null) {
                    saida.append(output);
                }
                GsonBuilder builder = new GsonBuilder();
                JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context)
                            throws JsonParseException {
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    }
                };
                builder.registerTypeAdapter(Date.class, o);
                Gson gson = builder.create();

                pedidosEnviados = gson
                        .fromJson(saida.toString(), ObjetoEnvio.class);
                try {
                    Long numpedrca = Long.valueOf(pedidosEnviados
                            .getStatusEnvio());
                    if (numpedrca > negocioPedido.retornaNumPedFV()) {
                        negocioPedido.insertNumPed(numpedrca + 1);
                    }
                } catch (Exception e) {
                }

                for (Retornocli rcli : pedidosEnviados.getListaRetornoscli()) {
                    PreCadastro p = negocioPreCadastro.retornaCliente(rcli.getCodcliandroid());
                    p.setStatus(rcli.getStatus());
                    p.setCodcliorig(rcli.getCodcli());
                    p.setRetorno(rcli.getRetorno());
                    negocioPreCadastro.persistirPreCadastro(p);
                }

                if (pedidosEnviados.getListaLocalizacaoCliente() != null){
                    for (LocalizacaoCliente loc : pedidosEnviados.getListaLocalizacaoCliente()){

                        if (loc.getStatus() != null && loc.getStatus().equals("OK")){
                            negocioPedido.deletarLocalizacaoCliente(String.valueOf(loc.getCodcli()));
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println(e);
                Log.w("ERRO_ENVIO", e.getMessage());
                erroretorno = true;
            }

            if (((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados() != null) || erroretorno) && ((pedidosEnviados != null && pedidosEnviados.getPedidosBloqueados().equals("")) || erroretorno)) {
                try {
                    int rca = 0;
                    try {
                        rca = pedidoEnvio.getListaDePedidos().get(0)
                                .getPedidoRca();
                    } catch (Exception ex) {
                    }

                    httpClient = new DefaultHttpClient(
                            httpParams);
                    HttpGet getRequest = new HttpGet(
                            "http://" + parametro.getParametroServidorOnline()
                                    + ":" + porta
                                    + "/EVBERAWebService/rest/service/retorno/" + rca);
                    getRequest.addHeader("accept", "application/json");
                    getRequest.setParams(httpParams);
                    HttpResponse response2 = httpClient.execute(getRequest);
                    BufferedReader br2 = new BufferedReader(new InputStreamReader(
                            (response2.getEntity().getContent())));
                    StringBuilder retorno = new StringBuilder();
                    String output2;

                    while ((output2 = br2.readLine()) != null) {
                        retorno.append(output2);
                    }
                    GsonBuilder builder1 = new GsonBuilder();
                    JsonDeserializer<Date> o = new JsonDeserializer<Date>() {
                        public Date deserialize(JsonElement json, Type typeOfT,
                                                JsonDeserializationContext context)
                                throws JsonParseException {
                            return new Date(json.getAsJsonPrimitive().getAsLong());
                        }
                    };
                    builder1.registerTypeAdapter(Date.class, o);
                    Gson gson = builder1.create();
                    ObjetoEnvio pedidoRetorno = gson.fromJson(
                            retorno.toString(), ObjetoEnvio.class);

                    if (pedidoRetorno != null) {
                        for (Retorno re : pedidoRetorno.getListaDeRetornos()) {
                            negocioPedido.inserirRetorno(re);

                            Pedido p = negocioPedido.retornaPedido(String.valueOf(re
                                    .getPk().getNumpedandroid()));
                            if (re.getStatus() != null
                                    && re.getStatus().equals("F")) {

                                final String statuss;
                                if (re
                                        .getMensagem()
                                        .equalsIgnoreCase(
                                                "PEDIDO ESPERANDO LIBERAÇÃO")) {
                                    statuss = "A";
                                } else {
                                    statuss = "E";
                                }
                                if ((p != null) && (p.getPedidoNumero() != null)
                                        && (p.getPedidoNumero() > 0)) {
                                    p.setPedidoPosicao(statuss);
                                    negocioPedido.persistirPedido(p, null);
                                }
                            }

                            this.apresentaST = negocioParametro.apresentaST();
                            String embst = negocioParametro.getPrecificacao();
                            if (!embst.equals("N")) {
                                this.apresentaST = "N";
                            }
                            if ((this.apresentaST != null)
                                    && (this.apresentaST.equals("S"))) {
                                Filiais parametroFilial = negocioParametro.retornarParametroFilial(p.getPedidoCodFilial());

                                if (parametroFilial != null) {
                                    String tpcalcST = parametroFilial
                                            .getFiliaisTpcalcst();
                                    if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
                                        tpcalcST = negocioParametro.retornarTPCalcST();
                                    }

                                    Double vlipi = 0D;


                                    if (tpcalcST != null
                                            && (tpcalcST.equals("2"))) {

                                        String tipoclientest = negocioCliente
                                                .retornarTipoCliente(String.valueOf(p.getPedidoCliente().getClienteCodigo()));
                                        if (tipoclientest.equals("F"))

                                        {
                                            if (parametroFilial.getFiliaisAplicaStPF() != null
                                                    && parametroFilial
                                                    .getFiliaisAplicaStPF()
                                                    .equals("S")) {

                                                p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
                                                negocioPedido.persistirPedido(
                                                        p, null);
                                            }
                                        } else {
                                            p.setPedidoVlSt(calcularImpostos(p, tipoclientest, parametroFilial));
                                            negocioPedido.persistirPedido(
                                                    p, null);
                                        }
                                    }


                                }
                            }

                        }

                        for (PedidoEnvio ped : pedidosEnviados.getListaDePedidos()) {
                            if (ped != null && ped.getNumpedorigmesclarandroid() > 0) {
                                Pedido ped41 = new Pedido();
                                ped41.setPedidoNumero(ped.getNumpedorigmesclarandroid());
                                Pedido ped41aux = negocioPedido.retornaPedido(String.valueOf(ped.getNumpedorigmesclarandroid()));

                                if (ped41aux != null && ped41aux.getPedidoPosicao() != null && ped41aux.getPedidoPosicao().equals("E")) {
                                    Retorno retornoped41 = negocioPedido.retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
                                    if (retornoped41 != null) {
                                        ped.setNumpedorigmesclar(retornoped41.getPk().getNumped());
                                        negocioPedido.atualizarNumpedMesclar(ped.getPedidoNumero(), ped.getNumpedorigmesclar());
                                    }
                                }
                            }
                        }
                    }

                } catch (ClientProtocolException e) {
                    msgretorno = "Erro de protocolo ao receber retorno";
                    e.printStackTrace();
                } catch (IOException e) {
                    msgretorno = "Erro de conexão ao receber retorno";
                    e.printStackTrace();
                }
            }


            try {
                StringBuilder strpeds = new StringBuilder();
                for (PedidoEnvio ps : pedidoEnvio.getListaDePedidos()) {
                    strpeds.append(ps.getPedidoNumero() + "X"
                            + ps.getPedidoData() + "X"
                            + ps.getPedidoCliente() + "#");
                }

                String numeros = "";

                try {
                    numeros = strpeds.toString().substring(0,
                            strpeds.toString().length() - 1);
                } catch (Exception ex) {
                }

                Registropedido registro = new Registropedido();
                registro.setRca(Long.parseLong(String.valueOf(parametro
                        .getParametroCodRca())));
                registro.setNumeros(numeros);


                final HttpPost postRequestfv = new HttpPost(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/pedidosfvsenviado");

                postRequestfv.setParams(httpParams);

                StringEntity inputEnviofv = new StringEntity(
                        new GsonBuilder().serializeNulls().create()
                                .toJson(registro), "UTF-8");

                inputEnviofv.setContentType("application/json; charset=UTF-8");
                inputEnviofv.setContentEncoding("UTF-8");

                postRequestfv.setEntity(inputEnviofv);

                postRequestfv
                        .setHeader("Content-Type", "application/json; charset=UTF-8");
                postRequestfv.addHeader("accept", "application/json");

                response = httpClient.execute(postRequestfv);

                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response.getEntity().getContent())));

                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
                }

                Type collectionType = new TypeToken<List<Pedidofvenviado>>() {
                }.getType();
                List<Pedidofvenviado> list = new GsonBuilder().serializeNulls().create()
                        .fromJson(retorno.toString(), collectionType);

                if (list != null) {
                    for (Pedidofvenviado pfv : list) {
                        Pedido ped = negocioPedido.retornaPedidoenviado(pfv.getCodcli(), pfv.getDataenvio(), pfv.getNumpedandroid());

                        if (ped != null && ped.getPedidoPosicao() != null && ped.getPedidoPosicao().equals("P")) {
                            msgretorno = "Já exite um pedido com o mesmo número de pedido do rca! Por favor, entre em contato com sua empresa!";
                        }
                    }
                }


                httpClient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {
                msgretorno = "Erro de protocolo ao receber retorno";
                e.printStackTrace();
            } catch (IOException e) {
                msgretorno = "Erro de conexão ao receber retorno";
                e.printStackTrace();
            }

            try {
                /*  Pegando Limite de Flex */

                httpClient = new DefaultHttpClient(
                        httpParams);
                HttpGet getRequest = new HttpGet(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/atualizaflex/"
                                + Long.parseLong(String.valueOf(parametro
                                .getParametroCodRca())));
                getRequest.addHeader("accept", "application/json");
                getRequest.setParams(httpParams);
                HttpResponse response2 = httpClient.execute(getRequest);
                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response2.getEntity().getContent())));
                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
                }
                Double flex = new GsonBuilder().serializeNulls().create()
                        .fromJson(retorno.toString(), Double.class);
                try {
                    parametro.setParametroDesconto(flex);
                    parametro.setParametroDescontoAux(flex);
                    negocioParametro.atualizaParametro(parametro);
                    negocioParametro.atualizarSaldoFlex(parametro);
                } catch (Exception e) {
                }

                httpClient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {
                msgretorno = "Erro de protocolo ao emitir nota";
                e.printStackTrace();
            } catch (IOException e) {
                msgretorno = "Erro de conexão ao emitir nota";
                e.printStackTrace();
            }

            httpClient.getConnectionManager().shutdown();
            try {
                /*  Verificando se vende para cliente bloqueado */

                httpClient = new DefaultHttpClient(
                        httpParams);
                HttpGet getRequest = new HttpGet(
                        "http://" + parametro.getParametroServidorOnline()
                                + ":" + porta
                                + "/EVBERAWebService/rest/service/clientebloqueado/"
                                + Long.parseLong(String.valueOf(parametro
                                .getParametroCodRca())));
                getRequest.addHeader("accept", "application/json");
                getRequest.setParams(httpParams);
                HttpResponse response2 = httpClient.execute(getRequest);
                BufferedReader br2 = new BufferedReader(new InputStreamReader(
                        (response2.getEntity().getContent())));
                StringBuilder retorno = new StringBuilder();
                String output2;

                while ((output2 = br2.readLine()) != null) {
                    retorno.append(output2);
                }
                String vende = new GsonBuilder().serializeNulls().create()
                        .fromJson(retorno.toString(), String.class);
                try {
                    negocioPedido.updateVendeclientebloqueado(vende);
                } catch (Exception e) {
                }

                httpClient.getConnectionManager().shutdown();
            } catch (ClientProtocolException e) {
                msgretorno = "Erro de protocolo ao emitir nota";
                e.printStackTrace();
            } catch (IOException e) {
                msgretorno = "Erro de conexão ao emitir nota";
                e.printStackTrace();
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception ex) {

            System.out.println(ex);
            Log.w("ERRO_ENVIO", ex.getMessage());
            msgretorno = "Erro ao enviar pedido!";
        }
    }

    private RetornoFVTp12 retornoFVNotaTp12(Pedido ped, Parametro parametro, String numped) {
        RetornoFVTp12 tp12 = null;
        msgretornoTp12 = "";

        final HttpParams httpParams;
        final DefaultHttpClient httpClient1;

        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
        HttpConnectionParams.setSoTimeout(httpParams, 600000);
        httpClient1 = new DefaultHttpClient(httpParams);

        try {
            int porta = negocioParametro.getPorta();
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpGet getRequest = new HttpGet(
                    "http://" + parametro.getParametroServidorOnline()
                            + ":" + porta
                            + "/CEFASWebService/rest/service/retornotipo12/"
                            + String.valueOf(parametro
                            .getParametroCodRca()) + "/" + ped.getPedidoCodFilial() + "/" + numped);
            getRequest.addHeader("accept", "application/json");
            getRequest.setParams(httpParams);
            HttpResponse response2 = httpClient.execute(getRequest);
            BufferedReader br2 = new BufferedReader(new InputStreamReader(
                    (response2.getEntity().getContent())));
            StringBuilder retorno = new StringBuilder();
            String output2;

            while ((output2 = br2.readLine()) != null) {
                retorno.append(output2);
            }
            tp12 = new GsonBuilder().serializeNulls().create().fromJson(retorno.toString(), RetornoFVTp12.class);

            if (tp12 != null) {
                negocioPedido.inserirRetornoTp12(tp12);
            }

            httpClient.getConnectionManager().shutdown();
            return tp12;
        } catch (ClientProtocolException e) {
            msgretornoTp12 = "Erro de protocolo ao emitir nota";
            e.printStackTrace();
        } catch (IOException e) {
            msgretornoTp12 = "Erro de conexão ao emitir nota";
            e.printStackTrace();
        }
        return tp12;
    }


}
