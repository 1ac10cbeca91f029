package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.util.Date;

/**
 * Keeps the state of the item being entered: table price, chosen discount kind, box mode and
 * stock. The dialog callbacks below read these fields.
 */
public class InsercaoActivity extends Activity {

    private TextView tvEstoque;
    private EditText etValor, etTotal, etDesconto;
    //CLASSES
    private PoliticaDesconto politicaDesconto;
    private PrecoOferta precooOferta;
    private Produto produtoTroca;
    private ItemDoPedido itemDoPedido;
    private Pedido pedido;
    private Parametro parametro;
    private DescontoQuantidade descontoQuantidade;
    private Estoque estoque;
    //NEGOCIOS
    private NegocioCliente negocioCliente;
    private NegocioProduto negocioProduto;
    private NegocioParametro negocioParametro;

    private EmbalagemRegiao precoEmb;
    private String embalagem, embselecionada, trocaPrecoPolDesc,
            txtMofados, txtAvarias, txtVencidos;
    private Long codbarrasel;
    private String apresentaST, tpcalcST;
    private String usaConversaoEmb;
    private ProgressDialog dialog;
    private Integer casasDecimaisEstoque;
    double valorTabela;
    //TRABALHAR COM % DESCONTO DO CLIENTE
    private double perdescliente = 0.0;
    private String tipodesconto = "";
    private double qtdoferta = 0.0;
    private boolean caixa = false;
    private String imei, mac, rca;
    private Boolean bloqueiaestoque;
    private String textomsg;

    private Produto produto;

    // Create runnable for posting - para msg quando bloqueado.
    private Runnable msgOnThread = new Runnable() {
        public void run() {
            Toast.makeText(InsercaoActivity.this,
                    textomsg,
                    Toast.LENGTH_LONG).show();
        }
    };

    public void confirmacaoAtualizacao(String titulo, String texto) {
        AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
        dialogConfig.setTitle(titulo);
        dialogConfig.setMessage(texto);
        dialogConfig.setCancelable(true);

        // This listener runs whenever the confirmation closes, so the chosen discount is reapplied
        // after "Sim", after "Não" and after a back press alike. tipodesconto holds one value at a
        // time, so at most one branch below runs, and an empty string applies nothing.
        dialogConfig.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // With no item yet the quantity counts as 1, so the total equals the unit or box
                // price.
                double qt;
                if (itemDoPedido != null) {
                    qt = itemDoPedido.getPedidoItemQtd();
                } else {
                    qt = 1;
                }
                double valor;
                //PREÇO OFERTA
                if (tipodesconto.equals("oferta")) {
                    // An offer replaces the price outright instead of discounting valorTabela, so
                    // precooOferta must be loaded when tipodesconto is "oferta".
                    valor = precooOferta.getPrecooferta();
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor
                                .setText(String
                                        .valueOf(Utils
                                                .converterDoubleDoisDecimais(valor)));
                    }
                    // The total is built from the rounded price shown in etValor. In box mode it
                    // is multiplied per package: 2.50 x QtdEmb 12 = 30.00 per box, times qt 3 =
                    // 90.00.
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));
                    // Taxes are recomputed only when apresentaST is "S" and tpcalcST is "2". The
                    // null checks come first, so unset parameters skip this.
                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Preço oferta aplicado!");
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Quantidade máxima atual: "
                                    + qtdoferta);
                }
                //POLITICA DESCONTO
                if (tipodesconto.equals("politicadesconto")) {
                    double desconto = politicaDesconto
                            .getPoliticaDescontoPerDesc();
                    etDesconto.setText(String.valueOf(desconto));
                    // The percentage comes off the table price: 10.00 at 15% gives 10.00 - 1.50 =
                    // 8.50.
                    valor = valorTabela - ((valorTabela * desconto) / 100);
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    }
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));
                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Política de desconto aplicada!");
                }

                //% DESCONTO DO CLIENTE
                if (tipodesconto.equals("perdescliente")) {
                    double desconto = perdescliente;
                    etDesconto.setText(String.valueOf(desconto));
                    valor = valorTabela - ((valorTabela * desconto) / 100);
                    if (!caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    } else if (caixa) {
                        etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
                    }
                    Double valorAtual = Double
                            .parseDouble(etValor.getText().toString());
                    if (caixa) {
                        valorAtual = valorAtual * produto.getProdutoQtdEmb();
                    }
                    valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
                    etTotal.setText(String.valueOf(Utils
                            .converterDoubleDoisDecimais(valorAtual * qt)));

                    if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                        calcularImpostos();
                    }
                    Utils.showToast(
                            InsercaoActivity.this,
                            "Percentual desconto do cliente aplicado!");

                }

                //DESCONTO QUANTIDADE
                if (tipodesconto.equals("descontoquantidade")) {
                    // The quantity discount is applied only if verificaDesconto accepts qt.
                    // Otherwise the price fields and toasts are left untouched.
                    if (verificaDesconto(qt)) {
                        double desconto = descontoQuantidade.getPerdesc();
                        etDesconto.setText(String.valueOf(desconto));
                        valor = valorTabela
                                - ((valorTabela * desconto) / 100);
                        if (!caixa) {
                            etValor
                                    .setText(String
                                            .valueOf(Utils
                                                    .converterDoubleDoisDecimais(valor)));
                        } else if (caixa) {
                            etValor
                                    .setText(String
                                            .valueOf(Utils
                                                    .converterDoubleDoisDecimais(valor)));
                        }
                        Double valorAtual = Double
                                .parseDouble(etValor.getText().toString());
                        if (caixa) {
                            valorAtual = valorAtual
                                    * produto.getProdutoQtdEmb();
                        }
                        valorAtual = Utils
                                .converterDoubleDoisDecimais(valorAtual);
                        etTotal.setText(String.valueOf(Utils
                                .converterDoubleDoisDecimais(valorAtual * qt)));
                        if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
                            calcularImpostos();
                        }
                        Utils.showToast(
                                InsercaoActivity.this,
                                "Desconto quantidade aplicado!");
                        Utils.showToast(
                                InsercaoActivity.this,
                                "Confira informações clicando no menu do aparelho!");
                    }

                }


            }
        });

        dialogConfig.setButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogs, int which) {
                        try {
                            
                            dialog = new ProgressDialog(
                                    InsercaoActivity.this);
                            dialog.setIndeterminate(false);
                            // Back cannot close the progress dialog; only Cancelar or the worker's
                            // own dismiss can.
                            dialog.setCancelable(false);
                            // -2 is DialogInterface.BUTTON_NEGATIVE. Cancelar only closes the
                            // dialog and fires its dismiss listener, so the server request still
                            // completes.
                            dialog.setButton(-2, "Cancelar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Utils.showToast(InsercaoActivity.this, "Atualização cancelada!");
                                }
                            });
                            dialog.setTitle("Aguarde...");
                            dialog
                                    .setMessage("Atualizando Estoque do produto "
                                            + produto.getProdutoCodigo());
                            dialog
                                    .setIcon(android.R.drawable.ic_menu_share);
                            // Refreshes the stock label however the progress dialog closes:
                            // success, blocked device or Cancelar. Any exception leaves the label
                            // as it was.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        // This clears the interrupt flag of the thread running the
                                        // listener. The worker thread started below keeps running.
                                        Thread.interrupted();
                                        if (!bloqueiaestoque) {
                                            Utils.showToast(getApplicationContext(), "Estoque atualizado!");
                                        }
                                        Double estoqueAtual = estoque.getEstoqueQTD();
                                        //SE ESTIVER EM EMBALAGEM DE REGIAO DIVIDE O ESTOQUE PELA QUANTIDADE DA UNIDADE DA EMBALAGEM.
                                        if (embalagem.equalsIgnoreCase("ER")) {
                                            estoqueAtual = Double.valueOf(estoqueAtual / precoEmb.getQtunit());
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        } else if (usaConversaoEmb.equalsIgnoreCase("S")) {
                                            if (caixa) {
                                                estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
                                            }
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        } else {
                                            // The divisor is fixed at 1 here, so the stock only
                                            // gets rounded.
                                            Integer qtunitprod = 1;
                                            if (qtunitprod == null || qtunitprod == 0) {
                                                qtunitprod = 1;
                                            }
                                            estoqueAtual = Double.valueOf(estoqueAtual / qtunitprod);
                                            estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
                                        }
                                        tvEstoque.setText("Est.: "
                                                + Utils.converterDoubleDecimais(estoqueAtual
                                                + "", casasDecimaisEstoque));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            dialog.show();
                            new Thread() {
                                public void run() {
                                    try {
                                        //Verificar se o FV esta liberado para o uso
                                        Looper.prepare();
                                        UtilsComunicacao comunicacao = new UtilsComunicacao(InsercaoActivity.this,
                                                InsercaoActivity.this);
                                        // Codes 2 and 4 store "N" as the release flag. Codes 3 and
                                        // 0 leave the stored flag as it is, and any other code
                                        // shows an empty message.
                                        Integer retornoservidor = comunicacao.verificaAcesso(rca, imei, mac);
                                        //Retorno 1 ou 99 significa que o aparelho esta liberado para o uso
                                        if (retornoservidor == 1 || retornoservidor == 99) {
                                            //Grava Parametro como liberado no aparelho
                                            Parametro parametro = negocioParametro.retornaParametros();
                                            // The flag is saved to the parameters so the release
                                            // status stays on the device after this check.
                                            parametro.setAplicativoliberado("S");
                                            negocioParametro.atualizaParametro(parametro);
                                            bloqueiaestoque = false;
                                            //Continua com a requisicao de atualizacao normal
                                            atualizaEstoque();
                                        } else {
                                            String mensagem = "";
                                            // Set before dialog.dismiss() below so the dismiss
                                            // listener sees true and skips the "Estoque
                                            // atualizado!" toast.
                                            bloqueiaestoque = true;
                                            switch (retornoservidor) {
                                                case 3:
                                                    mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA EMPRESA EXEMPLO!";
                                                    break;
                                                case 4:
                                                    Parametro p = negocioParametro.retornaParametros();
                                                    p.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(p);
                                                    mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A EMPRESA EXEMPLO PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 2:
                                                    Parametro parametro = negocioParametro.retornaParametros();
                                                    parametro.setAplicativoliberado("N");
                                                    negocioParametro.atualizaParametro(parametro);
                                                    mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A EMPRESA EXEMPLO PARA MAIS INFORMAÇÕES.";
                                                    break;
                                                case 0:
                                                    mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
                                                    break;
                                            }
                                            //Exibe mensagem
                                            textomsg = mensagem;
                                            // Toasts must be shown on the UI thread. textomsg is
                                            // assigned just before so the runnable reads this
                                            // message.
                                            runOnUiThread(msgOnThread);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }.start();

                        } catch (Exception e) {
                            return;
                        } finally {
                            // Runs after the worker has started, or after the early return.
                            // Closing the confirmation here also fires its discount listener.
                            dialogConfig.dismiss();
                        }
                    }
                });

        // "Não" only closes the confirmation, yet the dismiss listener still reapplies the
        // discount.
        dialogConfig.setButton2("Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialogConfig.dismiss();

                    }
                });

        dialogConfig.show();

    }

    /**
     * Marks the current item as an exchange for produtoTroca. Needs pedido, produtoTroca and
     * itemDoPedido set, and embalagem "N" or "ER". Any other embalagem leaves the exchange price
     * at 0.0 and the description unset.
     */
    private void incluirProdutoTroca() {
        Preco precoTroca = new Preco();
        EmbalagemRegiao precoEmbTroca = new EmbalagemRegiao();
        Embalagem embTroca = new Embalagem();

        if (embalagem.equalsIgnoreCase("N")) {
            precoTroca = negocioProduto.retornaPrecosRegiaoProduto(String
                            .valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(produtoTroca.getProdutoCodigo()), produtoTroca.getCodfilial());
        } else if (embalagem.equalsIgnoreCase("ER")) {
            precoEmbTroca = negocioProduto.retornaPrecosRegiaoProduto(String
                            .valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(produtoTroca.getProdutoCodigo()), produtoTroca.getCodfilial(), embselecionada,
                    codbarrasel);
        }

        //Muda valor da tabela caso seja embalagem de regiao
        Double valorTabelaTroca = 0.0;
        if (embalagem.equalsIgnoreCase("N")) {
            valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
        } else if (embalagem.equalsIgnoreCase("ER")) {
            valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
        }

        HistoricoCliente histtroca = negocioCliente.retornaHistoricoItemCliente(
                String.valueOf(produtoTroca.getProdutoCodigo()),
                String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
        if (histtroca != null && histtroca.getPvenda() > 0) {
            valorTabelaTroca = histtroca.getPvenda();
        }
        if (trocaPrecoPolDesc != null && trocaPrecoPolDesc.equals("S")) {
            PoliticaDesconto poldesc = negocioProduto.retornaPoliticaDesconto(
                    String.valueOf(produtoTroca.getProdutoCodigo()),
                    String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),
                    String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            if (poldesc != null && poldesc.getPoliticaDescontoPerDesc() > 0) {
                // The policy is applied only inside its date range, both ends inclusive. Today is
                // reduced to dd/MM/yyyy so the time of day cannot push the end date out. Without
                // both dates the policy applies unconditionally.
                if (poldesc.getPoliticaDescontoDtIni() != null && poldesc.getPoliticaDescontoDtFim() != null) {
                    Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
                    Date dtIni = Utils.formata(poldesc.getPoliticaDescontoDtIni());
                    Date dtFim = Utils.formata(poldesc.getPoliticaDescontoDtFim());
                    if ((dtHJ.after(dtIni) || dtHJ.equals(dtIni))
                            && (dtHJ.before(dtFim) || dtHJ.equals(dtFim))) {
                        double desconto = poldesc.getPoliticaDescontoPerDesc();
                        if (embalagem.equalsIgnoreCase("N")) {
                            valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
                        } else if (embalagem.equalsIgnoreCase("ER")) {
                            valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
                        }
                        // For example, 20.00 with a 5% policy gives 19.00.
                        valorTabelaTroca = (valorTabelaTroca - ((valorTabelaTroca * desconto) / 100));
                    }
                } else {
                    double desconto = poldesc.getPoliticaDescontoPerDesc();
                    if (embalagem.equalsIgnoreCase("N")) {
                        valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
                    } else if (embalagem.equalsIgnoreCase("ER")) {
                        valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
                    }
                    valorTabelaTroca = (valorTabelaTroca - ((valorTabelaTroca * desconto) / 100));
                }
            }
        }

        itemDoPedido.setPedidoItemProdutoTroca(produtoTroca.getProdutoCodigo());
        // The exchange price is capped at the item's own table price: an exchange at 12.00 against
        // an item at 10.00 is stored as 10.00.
        if (valorTabelaTroca > itemDoPedido.getPedidoItemPTabela()) {
            itemDoPedido.setPedidoItemPTabelaTroca(itemDoPedido.getPedidoItemPTabela());
        } else {
            itemDoPedido.setPedidoItemPTabelaTroca(valorTabelaTroca);
        }
        itemDoPedido.setPedidoItemIsTroca("S");

        if (embalagem.equalsIgnoreCase("N")) {
            itemDoPedido.setPedidoItemProdutoTrocaDescricao(produtoTroca.getProdutoDescricao());
            itemDoPedido.setPedidoItemCodBarraProdTroca(produtoTroca.getProdutoCodBarra());
        } else if (embalagem.equalsIgnoreCase("ER")) {
            itemDoPedido.setPedidoItemProdutoTrocaDescricao(
                    produtoTroca.getProdutoDescricao() + "Emb. " + precoEmbTroca.getEmbalagem());

            itemDoPedido.setPedidoItemCodBarraProdTroca(String.valueOf(precoEmbTroca.getCodBarra()));
        }

        // A null or blank count becomes 0.0, and each value is rounded to two decimals.
        // Non-numeric text makes parseDouble throw NumberFormatException.
        itemDoPedido.setPedidoItemQtMofados(Utils.converterDoubleDoisDecimais(Double.parseDouble((txtMofados != null && !txtMofados.equals("") ? txtMofados : "0.0"))));
        itemDoPedido.setPedidoItemQtVencidos(Utils.converterDoubleDoisDecimais(Double.parseDouble(txtVencidos != null && !txtVencidos.equals("") ? txtVencidos : "0.0")));
        itemDoPedido.setPedidoItemQtAvarias(Utils.converterDoubleDoisDecimais(Double.parseDouble(txtAvarias != null && !txtAvarias.equals("") ? txtAvarias : "0.0")));

    }

    // Preco de tabela conforme o numero do preco do plano de pagamento do pedido
    private double retornaPrecoTabelaTroca(Preco preco) {
        double precoPreco = 0;
        int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
        // Plans 0 and 1 both use the first price column. Any number outside 0 to 7 returns 0.
        switch (num) {
            case 0:
                precoPreco = preco.getPrecoPreco();
                break;
            case 1:
                precoPreco = preco.getPrecoPreco();
                break;
            case 2:
                precoPreco = preco.getPrecoPreco2();
                break;
            case 3:
                precoPreco = preco.getPrecoPreco3();
                break;
            case 4:
                precoPreco = preco.getPrecoPreco4();
                break;
            case 5:
                precoPreco = preco.getPrecoPreco5();
                break;
            case 6:
                precoPreco = preco.getPrecoPreco6();
                break;
            case 7:
                precoPreco = preco.getPrecoPreco7();
                break;
        }
        return precoPreco;
    }

}
