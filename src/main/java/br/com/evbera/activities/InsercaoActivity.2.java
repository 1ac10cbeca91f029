package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogTrocaProduto;
import br.com.evbera.utilidades.Utils;
import java.util.Date;
import java.util.List;

/**
 * Item negotiation screen. onCreate reads the product and order from the intent, loads prices,
 * stock and parameters, and picks exactly one discount mode in tipodesconto. That mode, and trava
 * when the mode locks the discount, drive the rest of the screen.
 */
public class InsercaoActivity extends Activity {
    private EditText etValor;
    private String codFilialItem = "";
    private Produto produtoTroca;
    private String txtAvarias, txtMofados, txtVencidos;
    private Filiais parametroFilial;
    private String apresentaST, tpcalcST;
    private EmbalagemRegiao precoEmb;

    private String embalagem;
    private ItemDoPedido itemDoPedido;
    private Long codbarrasel;
    private String embselecionada;
    private boolean pedidobonific;
    private String embalagemMaster = "";
    private Double qtmultiplo;
    private Tributacao tributacao;
    DialogTrocaProduto diTroca;
    private List<DescontoQuantidade> ldescontoQuantidade;
    private boolean vale = false;
    private double qtdoferta = 0.0;
    private HistoricoCliente historicoCliente;
    private double perdescliente = 0.0;
    private double perdescvend = 0.0;
    private Estoque estoque;
    String isVendaManifesto = "";
    public String permiteVenderSemEstoque = "";
    private Boolean bloqueiaestoque;
    private Preco preco;
    private PoliticaDesconto politicaDesconto;
    private PrecoOferta precooOferta;
    private ClienteOferta clienteOferta;
    private double perDescItem = 0.0;
    private Double peracresflex;
    private String permiteDescItem = "", permiteAlterarFator;
    private boolean trava = false;
    private String tipodesconto = "";
    private String trocaPrecoPolDesc;
    private String planovalidoferta;
    private String usaTroca = "";
    private String gerarsaldoflexvenda;
    private String oldgerarsaldoflex;
    private String gerouVerba;
    Boolean passouDiminuir = false;
    private String usaverba;
    private String retiraFilial;
    private String estoqueunificado;
    private Integer casasDecimaisEstoque;
    private String usadescmisto2;
    private String usoudescqt;
    private boolean ignoraPerDescItem;

    /*PARAMETROS*/
    private String usaSaldoFlexCredFat, imei, mac;
    private Pedido pedido;
    private Produto produto;
    private Parametro parametro, parametroVerba;
    private Bundle bundle;
    private String usadescmaxperm;
    /* NEGOCIOS */
    private NegocioPedido negocioPedido;
    private NegocioProduto negocioProduto;
    private NegocioParametro negocioParametro;
    private NegocioEstoque negocioEstoque;
    private String rca;
    private int porta;
    private String descmisto;
    private NegocioCliente negocioCliente;
    private String usaConversaoEmb;
    private String exibirBtnPMinimo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Utils.isTablet(this)) {
            setContentView(R.layout.insercao);
        } else {
            setContentView(R.layout.insercaotablet);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        passouDiminuir = false;

        // The intent must carry the "bundle" extra with non-null "produto" and "pedido". Both are
        // dereferenced below with no null check.
        bundle = this.getIntent().getBundleExtra("bundle");
        produto = bundle.getParcelable("produto");
        pedido = bundle.getParcelable("pedido");
        parametro = bundle.getParcelable("parametro");
        itemDoPedido = bundle.getParcelable("item");
        codFilialItem = bundle.getString("codfilial");
        embalagem = bundle.getString("embalagem");
        bloqueiaestoque = false;
        // When no barcode is passed, the product code itself is used as the selected barcode.
        codbarrasel = this.getIntent().getLongExtra("codbarrasel",
                produto.getProdutoCodigo());
        embselecionada = this.getIntent().getStringExtra("embselecionada");
        pedidobonific = this.getIntent().getBooleanExtra("pedidobonific", false);
        usoudescqt = "N";
        negocioPedido = new NegocioPedido(this.getApplicationContext());
        negocioProduto = new NegocioProduto(this.getApplicationContext());
        negocioParametro = new NegocioParametro(this.getApplicationContext());
        negocioEstoque = new NegocioEstoque(this.getApplicationContext());
        parametro = negocioParametro.retornaParametros();
        parametroVerba = negocioParametro.retornarParametroVerba();
        rca = String.valueOf(parametro.getParametroCodRca());
        usaSaldoFlexCredFat = negocioParametro
                .retornarUsaSaldoFlexcredfat();
        peracresflex = negocioParametro.retornarPerAcresSaldo();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getDeviceId can return null or an empty string. The check below covers both cases.
            imei = telephonyManager.getDeviceId();
        }
        WifiManager wifiMan = (WifiManager) this
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        mac = wifiInf.getMacAddress();
        // Without a device id, the MAC address identifies the device
        if (imei == null || imei.equals("")) {
            imei = mac;
        }
        usaConversaoEmb = negocioParametro.getUsaConversaoEmb();
        permiteAlterarFator = negocioParametro.getPermiteAlterarFator();
        retiraFilial = negocioParametro.getRetiraFilial();
        gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
        usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
        usaverba = negocioParametro.retornarUsaVerba();
        negocioCliente = new NegocioCliente(this.getApplicationContext());
        usaTroca = negocioParametro.getUsaTrocaProd();
        estoqueunificado = negocioParametro.retornarEstoqueUnificado();
        usadescmaxperm = negocioParametro.retornarUsaDescMaxPermitido();
        porta = negocioParametro.getPorta();
        isVendaManifesto = negocioParametro.getIsVendaManifesto();
        permiteVenderSemEstoque = negocioParametro
                .getPermiteVenderSemEstoque();
        embalagemMaster = negocioProduto.retornaEmbalagemMaster(produto
                .getProdutoCodigo());
        qtmultiplo = negocioProduto.retornarQtMultiplo(produto
                .getProdutoCodigo());
        planovalidoferta = negocioProduto.retornaPlanoValidoOferta(pedido
                .getPedidoCondPagto().getPlanoPagtoCodPlPag());
        apresentaST = negocioParametro.apresentaST();
        casasDecimaisEstoque = negocioParametro.retornoarCasasDecimaisEstoque();
        trocaPrecoPolDesc = negocioParametro.retornarTrocaPrecoPolDesc();
        descmisto = negocioParametro.retornarDescMisto();
        exibirBtnPMinimo = negocioParametro.retornarPMinimo();
        oldgerarsaldoflex = null;
        gerouVerba = null;
        ignoraPerDescItem = false;
        // Any pricing mode other than "N" turns off the ST display, whatever apresentaST was.
        // getPrecificacao must not return null here.
        String embst = negocioParametro.getPrecificacao();
        if (!embst.equals("N"))
            apresentaST = "N";
        if (apresentaST != null && apresentaST.equals("S")) {
            parametroFilial = negocioParametro
                    .retornarParametroFilial(pedido.getPedidoCodFilial());
            tpcalcST = parametroFilial.getFiliaisTpcalcst();
            // The branch's ST calculation type falls back to the general parameter when it is
            // null, empty or the literal text "null".
            if (tpcalcST == null || tpcalcST.equals("")
                    || tpcalcST.equals("null")) {
                tpcalcST = negocioParametro.retornarTPCalcST();
            }
        }

        // Stock is read from the main product when there is one
        Long codprodprinc = negocioProduto.retornarCodProdPrinc(
                produto.getProdutoCodigo(), "N");
        String codprodestoque = String.valueOf(produto.getProdutoCodigo());
        if (codprodprinc != null && codprodprinc != 0L) {
            codprodestoque = String.valueOf(codprodprinc);
        }

        // Unified stock takes precedence over every other source. The manifest lookup is used only
        // when manifest sales are on and the packaging is "ER".
        if (estoqueunificado != null && estoqueunificado.equals("S")) {
            estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
        } else {
            if (isVendaManifesto != null && isVendaManifesto.equals("S")
                    && embalagem.equals("ER")) {
                estoque = negocioProduto.retornaEstoqueEmbRegiaoManifesto(
                        codprodestoque, pedido.getPedidoCodFilial(),
                        String.valueOf(codbarrasel));
            } else {
                estoque = negocioProduto.retornaEstoque(codprodestoque,
                        pedido.getPedidoCodFilial());
            }
        }

        // Only "N" loads preco and only "ER" loads precoEmb. Any other packaging value leaves both
        // null and loads no offer.
        if (embalagem.equalsIgnoreCase("N")) {
            preco = negocioProduto.retornaPrecosRegiaoProduto(
                    String.valueOf(pedido.getPedidoCliente()
                            .getClienteNumRegiao()),
                    String.valueOf(produto.getProdutoCodigo()),
                    produto.getCodfilial());
            // A null plan-validity flag counts as valid, so the offer is still looked up.
            if (planovalidoferta == null || planovalidoferta.equals("S")) {
                precooOferta = negocioProduto.retornaPrecosOfertaCod(
                        produto.getProdutoCodigo(), pedido.getPedidoCliente()
                                .getClienteNumRegiao(),
                        pedido.getPedidoCodFilial()
                );
            }
            // Taxation is loaded only for ST with calculation type "2". preco must be non-null at
            // this point.
            if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
            }
        } else {
            if (embalagem.equalsIgnoreCase("ER")) {
                precoEmb = negocioProduto.retornaPrecosRegiaoProduto(
                        String.valueOf(pedido.getPedidoCliente()
                                .getClienteNumRegiao()),
                        String.valueOf(produto.getProdutoCodigo()),
                        produto.getCodfilial(), embselecionada, codbarrasel);
                if (planovalidoferta == null || planovalidoferta.equals("S")) {
                    precooOferta = negocioProduto
                            .retornaPrecosOfertaEmbalagem(
                                    Long.valueOf(String.valueOf(produto
                                            .getProdutoCodigo())),
                                    pedido.getPedidoCliente().getClienteNumRegiao(),
                                    pedido.getPedidoCodFilial(),
                                    codbarrasel.toString()
                            );
                }
            }
        }
        // The client's offer history is keyed by client, product and selected barcode.
        clienteOferta = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()), String.valueOf(produto.getProdutoCodigo()), codbarrasel.toString());

        String permite = negocioParametro.retornaAplicaDesc();

        perDescItem = negocioParametro.getPerdescItem();
        permiteDescItem = negocioParametro.getPermiteDescItem();

        // A missing parameter is treated as "S", so discounts apply by default.
        if (permite == null) {
            permite = "S";
        }

        // With discounts enabled, the mode is chosen in this order. A valid offer comes first,
        // then a dated discount policy with a positive percentage, then the client's own discount,
        // then quantity tiers, then the seller's discount, and finally "precooferta_minimo".
        if (permite.equalsIgnoreCase("S")) {
            // An offer price of 0.0 counts as no offer.
            if (precooOferta != null && precooOferta.getPrecooferta() != 0.0) {
                // This is a new item for a client who already bought under this offer. The offer
                // counts only if its start and end are on or after the client's start and end.
                // Otherwise vale stays false and the code falls through to the discount policy.
                if (clienteOferta != null && itemDoPedido == null) {
                    if (precooOferta.getQtmaxvenda() > clienteOferta.getQtvend()) {
                        Date dtInipoferta = Utils.formata(precooOferta
                                .getDtinioferta());
                        Date dtFimpoferta = Utils.formata(precooOferta
                                .getDtvalidadeoferta());
                        Date dtIniclioferta = Utils.formata(clienteOferta
                                .getDtini());
                        Date dtFimclioferta = Utils.formata(clienteOferta
                                .getDtfim());

                        if (((dtFimpoferta.equals(dtFimclioferta) || dtFimpoferta
                                .after(dtFimclioferta)) && (dtInipoferta
                                .equals(dtIniclioferta) || dtInipoferta
                                .after(dtIniclioferta)))) {
                            vale = true;
                            // The remaining offer quantity is the maximum minus what the client
                            // already bought. For example, maximum 10 and bought 4 gives 6.
                            qtdoferta = Double.parseDouble(String
                                    .valueOf(precooOferta.getQtmaxvenda()))
                                    - clienteOferta.getQtvend();
                        }
                    } else {
                        // The client's quota is used up. Dropping the offer sends the flow to the
                        // discount policy below.
                        precooOferta = null;
                        Utils.showToast(
                                this,
                                "Preço de oferta já foi negociado até a quantidade máxima para este cliente");
                    }
                } else {
                    if (itemDoPedido != null) {
                        // When editing, a table price above the offer price gives maximum minus
                        // bought. Otherwise the item's own quantity is added back. For example,
                        // maximum 10, bought 4 and item quantity 3 gives 9.
                        if (itemDoPedido.getPedidoItemPTabela() > precooOferta
                                .getPrecooferta()) {
                            qtdoferta = Double
                                    .parseDouble(String.valueOf(precooOferta
                                            .getQtmaxvenda()
                                            - (clienteOferta != null ? clienteOferta
                                            .getQtvend() : 0)));
                        } else {
                            // Double.parseDouble(String.valueOf(...)) turns whatever numeric type
                            // the getters return into a double.
                            qtdoferta = Double.parseDouble(String
                                    .valueOf((precooOferta.getQtmaxvenda() - (clienteOferta != null ? clienteOferta
                                            .getQtvend() : 0))
                                            + itemDoPedido.getPedidoItemQtd()));
                        }
                    } else {
                        // A new item with no client history can use the whole offer maximum.
                        qtdoferta = Double.parseDouble(String
                                .valueOf(precooOferta
                                        .getQtmaxvenda()));
                    }
                    vale = true;
                }


                // vale is true only when one of the branches above found an offer quantity. A
                // rejected offer goes on to the policy check.
                if (vale) {
                    tipodesconto = "oferta";
                } else {
                    politicaDesconto = negocioProduto.retornaPoliticaDesconto(
                            String.valueOf(produto.getProdutoCodigo()),
                            String.valueOf(pedido.getPedidoCliente()
                                    .getClienteNumRegiao()),
                            String.valueOf(pedido.getPedidoCliente()
                                    .getClienteCodigo()));
                    // A policy applies only with a percentage above zero. Without both dates it
                    // always applies. With dates it applies only when today falls inside them,
                    // both days included.
                    if (politicaDesconto != null && politicaDesconto.getPoliticaDescontoPerDesc() > 0.0) {
                        if (politicaDesconto.getPoliticaDescontoDtIni() != null && politicaDesconto.getPoliticaDescontoDtFim() != null) {
                            // Today is reduced to the day so it compares equal to a start or end
                            // date on the same day.
                            Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                            Date dtIni = Utils.formata(politicaDesconto.getPoliticaDescontoDtIni());
                            Date dtFim = Utils.formata(politicaDesconto.getPoliticaDescontoDtFim());
                            if (!((dtHJ.after(dtIni) || dtHJ.equals(dtIni)) && (dtHJ.before(dtFim) || dtHJ.equals(dtFim)))) {
                                // An expired policy is discarded but tipodesconto keeps its
                                // previous value. The flow does not drop to the client discount.
                                politicaDesconto = null;
                            } else {
                                trava = true;
                                tipodesconto = "politicadesconto";
                            }
                        } else {
                            trava = true;
                            tipodesconto = "politicadesconto";
                        }
                    } else {
                        perdescliente = pedido.getPedidoCliente()
                                .getClienteDesconto();
                        if (perdescliente > 0.0) {
                            // In mixed discount mode the client discount sits alongside quantity
                            // tiers. The mode becomes "descontoquantidade" only when tiers exist,
                            // and otherwise tipodesconto is left unchanged.
                            if (descmisto != null && descmisto.equals("S")) {
                                historicoCliente = negocioCliente
                                        .retornaHistoricoItemCliente(
                                                String.valueOf(produto.getProdutoCodigo()),
                                                String.valueOf(pedido.getPedidoCliente()
                                                        .getClienteCodigo()));
                                ldescontoQuantidade = negocioProduto
                                        .retornaDescontoQuantidade(
                                                String.valueOf(produto
                                                        .getProdutoCodigo()),
                                                pedido.getPedidoCodFilial(),
                                                String.valueOf(pedido.getPedidoCliente()
                                                        .getClienteNumRegiao()));
                                // retornaDescontoQuantidade must return a list, never null,
                                // because size() is called directly.
                                if (ldescontoQuantidade.size() > 0) {
                                    trava = true;
                                    tipodesconto = "descontoquantidade";

                                }
                            } else {
                                trava = true;
                                tipodesconto = "perdescliente";
                                // The item discount ceiling is raised to the client's discount
                                // when that is higher. For example, a parameter of 5 and a client
                                // discount of 8 give 8.
                                if (perdescliente > perDescItem) {
                                    perDescItem = pedido
                                            .getPedidoCliente().getClienteDesconto();
                                }
                            }
                        } else {
                            // The seller's discount is used only when the client has no discount
                            // of its own. Quantity tiers still take precedence over it.
                            perdescvend = negocioParametro.getPerdescVend();
                            historicoCliente = negocioCliente
                                    .retornaHistoricoItemCliente(
                                            String.valueOf(produto
                                                    .getProdutoCodigo()),
                                            String.valueOf(pedido
                                                    .getPedidoCliente().getClienteCodigo()));

                            ldescontoQuantidade = negocioProduto
                                    .retornaDescontoQuantidade(String
                                                    .valueOf(produto.getProdutoCodigo()),
                                            pedido.getPedidoCodFilial(),
                                            String.valueOf(pedido.getPedidoCliente()
                                                    .getClienteNumRegiao()));

                            // Quantity tiers lock the discount (trava). The seller's discount and
                            // the minimum price mode do not.
                            if (ldescontoQuantidade.size() > 0) {
                                trava = true;
                                tipodesconto = "descontoquantidade";
                            } else if (perdescvend > 0.0) {
                                tipodesconto = "perdescvend";
                            } else {
                                tipodesconto = "precooferta_minimo";
                            }
                        }
                    }
                }
            } else {
                // No offer price is present, so the same cascade runs starting at the discount
                // policy.
                politicaDesconto = negocioProduto.retornaPoliticaDesconto(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                if (politicaDesconto != null && politicaDesconto.getPoliticaDescontoPerDesc() > 0.0) {
                    if (politicaDesconto.getPoliticaDescontoDtIni() != null && politicaDesconto.getPoliticaDescontoDtFim() != null) {
                        Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                        Date dtIni = Utils.formata(politicaDesconto.getPoliticaDescontoDtIni());
                        Date dtFim = Utils.formata(politicaDesconto.getPoliticaDescontoDtFim());
                        if (!((dtHJ.after(dtIni) || dtHJ.equals(dtIni)) && (dtHJ.before(dtFim) || dtHJ.equals(dtFim)))) {
                            politicaDesconto = null;
                        } else {
                            trava = true;
                            tipodesconto = "politicadesconto";
                        }
                    } else {
                        trava = true;
                        tipodesconto = "politicadesconto";
                    }
                } else {
                    perdescliente = pedido.getPedidoCliente().getClienteDesconto();
                    if (perdescliente > 0.0) {
                        if (descmisto != null && descmisto.equals("S")) {
                            historicoCliente = negocioCliente.retornaHistoricoItemCliente(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                            ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), pedido.getPedidoCodFilial(), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
                            if (ldescontoQuantidade.size() > 0) {
                                trava = true;
                                tipodesconto = "descontoquantidade";
                            }
                        } else {
                            trava = true;
                            tipodesconto = "perdescliente";
                            if (perdescliente > perDescItem) {
                                perDescItem = pedido.getPedidoCliente().getClienteDesconto();
                            }
                        }
                    } else {
                        perdescvend = negocioParametro.getPerdescVend();
                        historicoCliente = negocioCliente.retornaHistoricoItemCliente(String.valueOf(produto.getProdutoCodigo()), String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
                        ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), pedido.getPedidoCodFilial(), String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
                        if (ldescontoQuantidade.size() > 0) {
                            trava = true;
                            tipodesconto = "descontoquantidade";
                        } else if (perdescvend > 0.0) {
                            tipodesconto = "perdescvend";
                        } else {
                            tipodesconto = "precooferta_minimo";
                        }
                    }
                }
            }
        } else {
            // With discounts disabled, only an offer or quantity tiers can change the mode from
            // "aplicadesc". Discount policies and client discounts are never checked here.
            tipodesconto = "aplicadesc";
            // Any exception in this block is swallowed. tipodesconto, vale and qtdoferta keep
            // whatever they had reached when it was thrown.
            try {
                if (precooOferta != null && precooOferta.getPrecooferta() != 0.0) {
                    if (clienteOferta != null && itemDoPedido == null) {
                        if (precooOferta.getQtmaxvenda() > clienteOferta.getQtvend()) {
                            Date dtInipoferta = Utils.formata(precooOferta
                                    .getDtinioferta());
                            Date dtFimpoferta = Utils.formata(precooOferta
                                    .getDtvalidadeoferta());
                            Date dtIniclioferta = Utils.formata(clienteOferta
                                    .getDtini());
                            Date dtFimclioferta = Utils.formata(clienteOferta
                                    .getDtfim());
                            if (((dtFimpoferta.equals(dtFimclioferta) || dtFimpoferta
                                    .after(dtFimclioferta)) && (dtInipoferta
                                    .equals(dtIniclioferta) || dtInipoferta
                                    .after(dtIniclioferta)))) {
                                vale = true;
                                qtdoferta = Double.parseDouble(String
                                        .valueOf(precooOferta.getQtmaxvenda()))
                                        - clienteOferta.getQtvend();
                            }
                        } else {
                            precooOferta = null;
                            Utils.showToast(
                                    this,
                                    "Preço de oferta já foi negociado até a quantidade máxima para este cliente");
                        }
                    } else {
                        if (itemDoPedido != null) {
                            if (itemDoPedido.getPedidoItemPTabela() > precooOferta
                                    .getPrecooferta()) {
                                qtdoferta = Double
                                        .parseDouble(String.valueOf(precooOferta
                                                .getQtmaxvenda()
                                                - (clienteOferta != null ? clienteOferta
                                                .getQtvend() : 0)));
                            } else {
                                qtdoferta = Double.parseDouble(String
                                        .valueOf((precooOferta.getQtmaxvenda() - (clienteOferta != null ? clienteOferta
                                                .getQtvend() : 0))
                                                + itemDoPedido.getPedidoItemQtd()));
                            }
                        } else {
                            qtdoferta = Double.parseDouble(String
                                    .valueOf(precooOferta
                                            .getQtmaxvenda()));
                        }
                        vale = true;
                    }


                    // When the offer is rejected, this branch falls back to "aplicadesc" and does
                    // not check quantity tiers.
                    if (vale) {
                        tipodesconto = "oferta";
                    } else {
                        tipodesconto = "aplicadesc";
                    }
                } else {
                    // Without an offer, quantity tiers are the only thing that can lock the
                    // discount in this mode.
                    perdescvend = negocioParametro.getPerdescVend();
                    historicoCliente = negocioCliente
                            .retornaHistoricoItemCliente(
                                    String.valueOf(produto.getProdutoCodigo()),
                                    String.valueOf(pedido.getPedidoCliente()
                                            .getClienteCodigo()));

                    ldescontoQuantidade = negocioProduto
                            .retornaDescontoQuantidade(
                                    String.valueOf(produto.getProdutoCodigo()),
                                    pedido.getPedidoCodFilial(),
                                    String.valueOf(pedido.getPedidoCliente()
                                            .getClienteNumRegiao()));

                    if (ldescontoQuantidade.size() > 0) {
                        trava = true;
                        tipodesconto = "descontoquantidade";
                    } else {
                        tipodesconto = "aplicadesc";
                    }
                }
            } catch (Exception e) {

            }
        }

        // These calls run after the discount mode is chosen and must assign etValor, which is read
        // just below.
        carregaWatchers();
        init();
        populaDadosProduto();
        setImgProduto();

        String valtrocastr = etValor.getText().toString();
        // An empty value field is treated as zero before it is parsed.
        if (valtrocastr == null || valtrocastr.equals("")) {
            valtrocastr = "0.0";
        }
        double valtroca = Utils.converterDoubleDoisDecimais(Double.valueOf(valtrocastr));

        // The dialog receives the field values as they are at this point. Later changes to the
        // fields do not reach it.
        String txtMofados = this.txtMofados;
        String txtVencidos = this.txtVencidos;
        Pedido pedido = this.pedido;
        Produto produtoTroca = this.produtoTroca;
        String embalagem = this.embalagem;
        String embselecionada = this.embselecionada;
        Long codbarrasel = this.codbarrasel;
        HistoricoCliente historicoCliente = this.historicoCliente;
        String trocaPrecoPolDesc = this.trocaPrecoPolDesc;

        // When editing an existing item, its table price replaces the typed value as the exchange
        // value.
        if (itemDoPedido != null)
            valtroca = itemDoPedido.getPedidoItemPTabela();

        diTroca = new DialogTrocaProduto(this, txtMofados, txtVencidos, pedido, produtoTroca, embalagem, embselecionada,
                codbarrasel, historicoCliente, trocaPrecoPolDesc, valtroca, txtAvarias);


        // getAceitavendafrac must not be null. The title tells the seller whether fractional
        // quantities are accepted.
        if (produto.getAceitavendafrac().equalsIgnoreCase("S"))
            setTitle("Negociação item - ACEITA VENDA FRACIONADA");
        else
            setTitle("Negociação item");
        //BTN MAIS OU BOTÃO DE MAIS OPÇÕES
        Button btmore = (Button) findViewById(R.insercao.btnmoreinsercao);
        // The extra button opens the same options menu as the menu key.
        btmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsercaoActivity.this.openOptionsMenu();
            }
        });

    }
}
