package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;

import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.ProdutoSimilar;
import br.com.evbera.classes.RetornoNota;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import java.util.ArrayList;
import java.util.List;

public class PedidosAbaActivity extends TabActivity {

    private NegocioProduto negocioProduto;
    private NegocioPedido negocioPedido;
    private NegocioCliente negocioCliente;
    private List<ItemDoPedidoBrinde> listaItensBrinde;

    /**
     * Sums quantity × table price minus the exchange value for each item. The exchange value is
     * the exchange price × (moldy + expired + damaged). For example, 10 × 5.0 − 2.0 × (1 + 2 + 0)
     * = 44. Only items flagged "S" or "N" count. A null list gives 0, and each item's flag must be
     * non-null.
     */
    public double valorTotalTroca(List<ItemDoPedido> listaItem) {
        double total = 0;
        if (listaItem != null) {
            for (ItemDoPedido it : listaItem) {
                if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
                    double troca = (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                            + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                    total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela()) - troca;
                } else {
                    if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
                        double troca = (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                                + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                        total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela()) - troca;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Sums only the exchange value of items flagged "S" or "N", using the same formula as
     * valorTotalTroca. A null list gives 0.
     */
    public double valorTroca(List<ItemDoPedido> listaItem) {
        double total = 0;
        if (listaItem != null) {
            for (ItemDoPedido it : listaItem) {
                if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
                    total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                            + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                } else {
                    if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
                        total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
                                + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
                    }
                }
            }
        }
        return total;
    }

    /**
     * Replaces the gift order kept under the same order number. Existing gift header and items are
     * removed first, then rebuilt from the current items. Returns true only when at least one gift
     * item was persisted.
     */
    public boolean salvarBrindes(Pedido ped, List<ItemDoPedido> listaItensPedido) {
        PedidoBrinde br1 = new PedidoBrinde();
        br1.setPedidoNumero(ped.getPedidoNumero());
        // deleta primeiro todos os brindes e itens de brindes do pedido
        negocioPedido.deletarPedidoBrinde(br1);
        // Gift items are looked up by order number from br1, which carries only that number.
        List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br1);
        if (itensb != null) {
            for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
                negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
            }
        }
        // depois verifica se pode entrar brinde
        verificacaoBrinde(ped, listaItensPedido);
        if (listaItensBrinde != null && !listaItensBrinde.isEmpty()) {
            // gera um pedido de brinde (tipo 4) com dados do pedido original
            PedidoBrinde pedbrinde = new PedidoBrinde();
            pedbrinde.setPedidoCliente(ped.getPedidoCliente().getClienteCodigo());
            pedbrinde.setPedidoCodCob("BNF");
            pedbrinde.setPedidoCodFilial(ped.getPedidoCodFilial());
            pedbrinde.setPedidoCondPagto(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
            pedbrinde.setPedidoData(ped.getPedidoData());
            pedbrinde.setPedidoDtEntrega(ped.getPedidoDtEntrega());
            pedbrinde.setPedidoObs("BRINDE");
            pedbrinde.setPedidoRca(ped.getPedidoRca());
            // Gift orders are type 4 and reuse the original order number, with charge "BNF" and
            // position "P".
            pedbrinde.setPedidoTp(4);
            pedbrinde.setPedidoNumero(ped.getPedidoNumero());
            pedbrinde.setPedidoPosicao("P");
            // insere o Pedido brinde
            negocioPedido.persistirPedidoBrinde(pedbrinde);
            // insere depois os itens
            for (ItemDoPedidoBrinde brinde : listaItensBrinde) {
                negocioPedido.persistirItemDoPedidoBrinde(brinde);
            }
            return true;
        } else {
            return false;
        }
    }

    // faz a verificação item a item e já pondera o multiplo
    private void verificacaoBrinde(Pedido ped, List<ItemDoPedido> listaItensPedido) {
        // se não tiver cadastrado nenhum brinde p/ o item ou seu similar, este não entra na lista
        List<ProdutoSimilar> similar = new ArrayList<>();
        // The list is rebuilt on every call, so salvarBrindes persists only the gifts found in
        // this run.
        listaItensBrinde = new ArrayList<>();

        // 1 - verifica se tem brindes do produto
        // 2 - verifica se tem brindes dos similares, mas agrupa na qt e na soma pra saber se entrou qt ou valor
        // 3 - verifica a forma de cobrança pra todos
        for (ItemDoPedido it : listaItensPedido) {
            List<BrindeC> brind = negocioProduto.retornarBrinde(it.getPedidoItemProduto(), ped.getPedidoData());
            // The first pass only looks at items that have no gift rule of their own. Their
            // quantities and values are pooled under their similar product so the final similar
            // pass can test the pooled totals.
            if (brind.isEmpty()) {
                // não tem brindes cadastrados para o produto principal
                Long codsimilar = negocioProduto.retornaCodSimilar(it.getPedidoItemProduto(), "N");
                if (codsimilar != null && codsimilar > 0) {
                    // tem similar
                    List<BrindeC> brindSimilar = negocioProduto.retornarBrinde(codsimilar, ped.getPedidoData());
                    if (!brindSimilar.isEmpty()) {
                        // tem brinde e agrupa a qt
                        if (similar.isEmpty()) {
                            ProdutoSimilar si = new ProdutoSimilar();
                            // The grouping key is the product code of the first gift rule found
                            // for the similar product, not the code returned by retornaCodSimilar.
                            si.setCodprod(brindSimilar.get(0).getCodprod());
                            si.setQt(it.getPedidoItemQtd());
                            si.setValor(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
                            similar.add(si);
                        } else {
                            ProdutoSimilar aux = new ProdutoSimilar();
                            aux.setCodprod(brindSimilar.get(0).getCodprod());
                            // contains and indexOf depend on ProdutoSimilar equality, so one entry
                            // per similar product code holds the summed quantity and value across
                            // all items that fall back to it.
                            if (similar.contains(aux)) {
                                // ja tem o codigo do similar, agrupa
                                ProdutoSimilar si = similar.get(similar.indexOf(aux));
                                si.setQt(si.getQt() + it.getPedidoItemQtd());
                                si.setValor(si.getValor() + (it.getPedidoItemQtd() * it.getPedidoItemPTabela()));
                            } else {
                                // não tem, add
                                ProdutoSimilar si = new ProdutoSimilar();
                                si.setCodprod(brindSimilar.get(0).getCodprod());
                                si.setQt(it.getPedidoItemQtd());
                                si.setValor(it.getPedidoItemQtd() * it.getPedidoItemPTabela());
                                similar.add(si);
                            }
                        }
                    }
                }
            }
        }
        // rodada 2 - verificação por produto p/ ver a qt, valor e condição para entrar brindes
        for (ItemDoPedido it : listaItensPedido) {
            List<BrindeC> brind = negocioProduto.retornarBrinde(it.getPedidoItemProduto(), ped.getPedidoData());
            if (!brind.isEmpty()) {
                // se tem brinde pro item, verifica
                for (BrindeC b : brind) {
                    // verifica se a cobranca do pedido é a mesma da brinde
                    List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
                    boolean temcob = false;
                    for (BrindeCobranca brindeCobranca : cobrancasDisp) {
                        if (ped.getPedidoCodCob().getCobrancaCodCob().equals(brindeCobranca.getCodcob())) {
                            temcob = true;
                            break;
                        }
                    }
                    // verifica a condição de pagamento do pedido é permitida na brinde
                    List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
                    boolean templano = false;
                    for (BrindePlano brindePlano : planosDisp) {
                        // The payment plan code is compared as text against the rule's allowed
                        // plans. Both the charge code and a plan must match, or the rule is
                        // skipped.
                        if (String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(brindePlano.getCodplpag())) {
                            templano = true;
                            break;
                        }
                    }
                    if (!temcob || !templano) {
                        // se não tem nao vai entrar
                        continue;
                    }

                    // verificação do tipo de cliente exigido pelo brinde
                    String tipofj = b.getTipoFJ();
                    String tipoCliente = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
                    // A null, empty or "T" client type on the rule accepts any client. Any other
                    // value must match the client's type exactly.
                    if (tipofj != null && !tipofj.equals("") && !tipofj.equals("T")) {
                        if (!tipoCliente.equals(tipofj)) {
                            // os tipos do cliente e brinde são diferentes, aborta
                            continue;
                        }
                    }

                    // 1 - PRIMEIRO VER SE TEM QTD SE NAO TIVER É VALOR
                    // 2 - sendo qt, verificar o agrupamento com o similar
                    // 3 - se multiplo = S, a qt do brinde é proporcional
                    if (b.getQtd() != null && b.getQtd() > 0d) {
                        // agrupar a qt
                        ProdutoSimilar auxp = new ProdutoSimilar();
                        auxp.setCodprod(it.getPedidoItemProduto());
                        ProdutoSimilar p = null;
                        if (similar.contains(auxp))
                            p = similar.get(similar.indexOf(auxp));
                        // The item's own quantity is added to any grouped similar total kept under
                        // this item's product code. The lookup relies on ProdutoSimilar equality
                        // matching a key that has only codprod set.
                        Double qtaux = it.getPedidoItemQtd();
                        if (p != null)
                            qtaux += p.getQt();

                        if (b.getQtd() <= qtaux) {
                            // na quantidade é permitido entrar a brinde
                            ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                            itb.setPedidoItemObs("BRINDE");
                            itb.setPedidoItemNumero(ped.getPedidoNumero());
                            itb.setPedidoItemProduto(b.getCodprod_brinde());
                            itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                            if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                // faz o cálculo
                                if (b.getQt_brinde() > 0) {
                                    // With multiplo "S" the gift grows per whole step of the
                                    // threshold and is rounded down. For example, 25 units against
                                    // a threshold of 10 and 3 gifts gives 2.5 × 3 = 7.5, so 7
                                    // gifts. A gift quantity of 0 or less falls back to a single
                                    // gift.
                                    double qt = (qtaux / b.getQtd()) * b.getQt_brinde();
                                    itb.setPedidoItemQtd(Math.floor(qt));
                                } else
                                    itb.setPedidoItemQtd(1d);
                            } else {
                                // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                itb.setPedidoItemQtd(b.getQt_brinde());
                            }
                            // This pass adds every qualifying rule's gift with no duplicate check.
                            // The similar pass later skips any gift already equal to one in the
                            // list.
                            listaItensBrinde.add(itb);
                        }
                    } else {
                        // se n for qtd é valor
                        if (b.getVlminvenda() != null && b.getVlminvenda() > 0d) {
                            // soma o valor
                            ProdutoSimilar auxp = new ProdutoSimilar();
                            auxp.setCodprod(it.getPedidoItemProduto());
                            ProdutoSimilar p = null;
                            if (similar.contains(auxp))
                                p = similar.get(similar.indexOf(auxp));
                            // The value is quantity times table price and does not subtract
                            // exchange quantities.
                            Double vl = it.getPedidoItemQtd() * it.getPedidoItemPTabela();
                            if (p != null)
                                vl += p.getValor();

                            if (b.getVlminvenda() <= vl) {
                                ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                itb.setPedidoItemObs("BRINDE");
                                itb.setPedidoItemNumero(ped.getPedidoNumero());
                                itb.setPedidoItemProduto(b.getCodprod_brinde());
                                itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                    // faz o cálculo
                                    if (b.getQt_brinde() > 0) {
                                        // Same proportional rule applied to value. For example, a
                                        // total of 350 against a minimum of 100 with 1 gift gives
                                        // floor(3.5) = 3 gifts.
                                        double qt = (vl / b.getVlminvenda()) * b.getQt_brinde();
                                        itb.setPedidoItemQtd(Math.floor(qt));
                                    } else
                                        itb.setPedidoItemQtd(1d);
                                } else {
                                    // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                    itb.setPedidoItemQtd(b.getQt_brinde());
                                }
                                listaItensBrinde.add(itb);
                            }
                        }
                    }
                }
            }
        }
        // 4 - verificação para os similares agrupados até aqui
        verificacaosimilar(ped, similar);
    }

    // 5 - verifica os brindes dos similares agrupados
    private void verificacaosimilar(Pedido ped, List<ProdutoSimilar> similar) {
        // fara a lista dos similares obedecendo os critérios
        if (!similar.isEmpty()) {
            // entra para tratar
            for (ProdutoSimilar ps : similar) {
                List<BrindeC> brind = negocioProduto.retornarBrinde(ps.getCodprod(), ped.getPedidoData());
                if (!brind.isEmpty()) {
                    // se tem brinde pro item, verifica
                    for (BrindeC b : brind) {
                        // verifica se a cobranca do pedido é a mesma da brinde
                        List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
                        boolean temcob = false;
                        for (BrindeCobranca brindeCobranca : cobrancasDisp) {
                            if (ped.getPedidoCodCob().getCobrancaCodCob().equals(brindeCobranca.getCodcob())) {
                                temcob = true;
                                break;
                            }
                        }
                        // verifica a condição de pagamento do pedido é permitida na brinde
                        List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
                        boolean templano = false;
                        for (BrindePlano brindePlano : planosDisp) {
                            if (String.valueOf(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(brindePlano.getCodplpag())) {
                                templano = true;
                                break;
                            }
                        }
                        if (!temcob || !templano) {
                            // se não tem nao vai entrar
                            continue;
                        }

                        // verificação do tipo de cliente exigido pelo brinde
                        String tipofj = b.getTipoFJ();
                        String tipoCliente = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
                        if (tipofj != null && !tipofj.equals("") && !tipofj.equals("T")) {
                            if (!tipoCliente.equals(tipofj)) {
                                // os tipos do cliente e brinde são diferentes, aborta
                                continue;
                            }
                        }

                        // 1 - PRIMEIRO VER SE TEM QTD SE NAO TIVER É VALOR
                        // 2 - se multiplo = S, a qt do brinde é proporcional
                        if (b.getQtd() != null && b.getQtd() > 0d) {
                            // ja virá tudo agrupado
                            Double qtaux = ps.getQt();
                            if (b.getQtd() <= qtaux) {
                                // na quantidade é permitido entrar a brinde
                                ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                itb.setPedidoItemObs("BRINDE");
                                itb.setPedidoItemNumero(ped.getPedidoNumero());
                                itb.setPedidoItemProduto(b.getCodprod_brinde());
                                itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                    // faz o cálculo
                                    if (b.getQt_brinde() > 0) {
                                        double qt = (qtaux / b.getQtd()) * b.getQt_brinde();
                                        itb.setPedidoItemQtd(Math.floor(qt));
                                    } else
                                        itb.setPedidoItemQtd(1d);
                                } else {
                                    // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                    itb.setPedidoItemQtd(b.getQt_brinde());
                                }
                                // Skipped when an equal gift item is already in the list, so a
                                // gift from the per-item pass is not added twice.
                                if (!listaItensBrinde.contains(itb))
                                    listaItensBrinde.add(itb);
                            }
                        } else {
                            // se n for qtd é valor
                            if (b.getVlminvenda() != null && b.getVlminvenda() > 0d) {
                                // valor já somado
                                Double vl = ps.getValor();

                                // The pooled value must reach the rule's minimum sale value.
                                if (b.getVlminvenda() <= vl) {
                                    ItemDoPedidoBrinde itb = new ItemDoPedidoBrinde();
                                    itb.setPedidoItemObs("BRINDE");
                                    itb.setPedidoItemNumero(ped.getPedidoNumero());
                                    itb.setPedidoItemProduto(b.getCodprod_brinde());
                                    itb.setPedidoItemProdutoDescricao(b.getDescricao_brinde());
                                    if (b.getMultiplo() != null && b.getMultiplo().equals("S")) {
                                        // faz o cálculo
                                        if (b.getQt_brinde() > 0) {
                                            double qt = (vl / b.getVlminvenda()) * b.getQt_brinde();
                                            itb.setPedidoItemQtd(Math.floor(qt));
                                        } else
                                            itb.setPedidoItemQtd(1d);
                                    } else {
                                        // CRIA UM ITEM COM A QT FIXA CADASTRADA NO BANCO
                                        itb.setPedidoItemQtd(b.getQt_brinde());
                                    }
                                    if (!listaItensBrinde.contains(itb))
                                        listaItensBrinde.add(itb);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only the Ok button closes it.
     */
    public void confirmacaoBrindeSalvar(String titulo, String texto) {
        AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
        dialogCapatacaoPedido.setTitle(titulo);
        dialogCapatacaoPedido.setMessage(texto);
        dialogCapatacaoPedido.setCancelable(false);
        dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogCapatacaoPedido.dismiss();
            }
        });
        dialogCapatacaoPedido.show();
    }

    /**
     * Records a note return for this order. When the note has no nota object, the note and order
     * numbers are stored as empty strings. The local order number is always stored in
     * numpedandroid.
     */
    private void inserirRetornoNota(ObjetoNota nota, Pedido pedido, String mensagem) {
        RetornoNota retornoNota = new RetornoNota();

        retornoNota.setCodcli(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
        retornoNota.setCodfilial(pedido.getPedidoCodFilial());
        retornoNota.setMensagem(mensagem);
        retornoNota.setNumnota(nota.getNota() != null ? nota.getNota().getNumnota() : "");
        retornoNota.setNumped(nota.getNota() != null ? nota.getNumped() : "");
        retornoNota.setNumpedandroid(String.valueOf(pedido.getPedidoNumero()));

        negocioPedido.inserirRetornoNota(retornoNota);
    }
}
