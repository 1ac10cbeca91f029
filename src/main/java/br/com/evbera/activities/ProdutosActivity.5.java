package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.widget.Toast;

import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.DoubleUtils;
import java.util.ArrayList;
import java.util.List;

public class ProdutosActivity extends TabActivity {

    boolean pedidobonific;
    private static String estoqueunificado;
    private static String usaFatorMaster = "";
    public static String isVendaManifesto = "";
    public static String permiteVenderSemEstoque = "";
    private static NegocioPedido negocioPedido;
    private static NegocioProduto negocioProduto;
    private static NegocioEstoque negocioEstoque;
    private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
    private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
    private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
    private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
    private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
    private static String embalagem;
    private static Pedido pedido;
    private Parametro parametro;
    private Filiais parametroFilial;
    private NegocioCliente negocioCliente;
    private Produto produto;
    private Menu menuPrinc;

    private Bundle bundle;
    DialogItens dialogItens;
    FiltroAvancadoProduto filtroAvancadoProduto;
    private String usadescmisto2;
    private String usaSaldoFlexCredFat;
    private Double peracresflex;
    private String gerarsaldoflexvenda;
    private NegocioParametro negocioParametro;
    SpeechRecognizer sr;
    boolean cmdVoz = false;
    boolean pause = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // With no break this falls into default, which only breaks. After returning from the
            // item screen it restores the position of the product last opened.
            case 0:
                try {
                    this.pos = listaTodosOsProdutos.indexOf(produto);
                } catch (Exception e) {

                }
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {
        double total = 0;
        for (ItemDoPedido it : listaItemDoPedido) {
            total += it.getPedidoItemQtd() * it.getPedidoItemPTabela();
        }

        // Only the total is rounded, not each item. An empty list returns 0.
        return Utils.converterDoubleDoisDecimais(total);
    }

    int pos = 0;

    /**
     * Returns the ST amount for the whole quantity, or 0.0 when tributacao is null. Later steps
     * override earlier ones, so their order sets which rate wins.
     */
    private Double calcularImpostos(Preco preco, Double punit, Double qt, Tributacao tributacao,String tipofj,ItemDoPedido item,String filial) {
        Double aliqicms1 = 0.0;
        Double aliqicms2 = 0.0;
        Double iva = 0.0;
        Double aliqicms1simpnac = 0.0;
        Double aliqicms2simpnac = 0.0;
        Double ivasimpnac = 0.0;
        Double stinterno = 0.0;
        Double stexterno = 0.0;
        Double vlst = 0.0;

        if (tributacao != null) {

            // A tipofj other than F or J leaves the base rates at 0 unless a later override sets
            // them.
            if (tipofj.equals("F")) {

                aliqicms1 = tributacao.getAliqicmpf1();
                aliqicms2 = tributacao.getAliqicmpf2();
                iva = tributacao.getIvapf();

            } else if (tipofj.equals("J")) {

                aliqicms1 = tributacao.getAliqicms1();
                aliqicms2 = tributacao.getAliqicms2();
                iva = tributacao.getIva();
            }

            aliqicms1simpnac = tributacao.getAliqicm1simpnac();
            aliqicms2simpnac = tributacao.getAliqicm2simpnac();
            ivasimpnac = tributacao.getIvasimpnac();

            //se for industria

            if(parametroFilial.getFiliaisTpTribut().equals("1") && parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")){

                if(tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null
                        && tributacao.getCodfiscalsimpnacint_ind() != 0){

                    aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
                    aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
                    ivasimpnac = tributacao.getIvasimpnac_ind();

                }


            }

            String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
            String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

            // Clients with tribut type 2 take the Simples Nacional rates, except on the order
            // types listed here.
            if(tipotributcli != null && tipotributcli.equals("2") && pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
                    && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23  && pedido.getPedidoTp() != 24
                    && pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
                aliqicms1 = aliqicms1simpnac;
                aliqicms2 = aliqicms2simpnac;
                iva       = ivasimpnac;

            }

            if(parametroFilial.getFiliaisTpTribut().equals("1") && pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 && pedido.getPedidoTp() != 16
                    && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23  && pedido.getPedidoTp() != 24
                    && pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44 && tipotributcli != null && tipotributcli.equals("3")){
                aliqicms1 = aliqicms1simpnac;
                aliqicms2 = aliqicms2simpnac;
                iva       = ivasimpnac;

            }

            // Precedence makes this "(F and a nonzero PF rate and type not 20) or usatribpf is S",
            // so a client flagged S takes the PF rate even when tipofj is J or the order type is
            // 20. The same holds for the next two blocks.
            if (tipofj.equals("F") && (tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                aliqicms1 = tributacao.getAliqicmpf1();

            }

            if (tipofj.equals("F") && (tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                aliqicms2 = tributacao.getAliqicmpf2();
            }

            if (tipofj.equals("F") && (tributacao.getIvapf() != null && tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20) ||
                    (usatribpf != null && usatribpf.equals("S"))) {

                iva = tributacao.getIvapf();

            }

            // When this flag is S, the IVA on the price record replaces every IVA chosen above.
            if (parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {

                iva = preco.getIvapreco();
            }

            Double valor = punit;

            if(item.getPedidoItemUsaFatorMaster() != null && item.getPedidoItemUsaFatorMaster().equals("S")){

                String isVendaManifesto = negocioParametro.getIsVendaManifesto();

                Produto p = new Produto();
                p.setProdutoCodigo(item.getPedidoItemProduto());
                p.setCodfilial(filial);

                Produto prod = negocioProduto.retornaProdutoCodigo(p,isVendaManifesto);

                // With the master factor the price is for the whole pack, so ST is worked on the
                // unit price. A pack price of 120 with ProdutoQtdEmb 12 taxes a base of 10.
                valor = valor / prod.getProdutoQtdEmb();

            }

            // Example: valor 100, iva 40, aliqicms1 18, aliqicms2 12 gives stinterno 140 × 0.18 =
            // 25.20, stexterno 12.00 and vlst 13.20 per unit.
            stinterno = (valor + ((valor * iva) / 100.0)) * aliqicms1 / 100.0;
            stexterno = valor * aliqicms2 / 100.0;
            vlst = stinterno - stexterno;

            ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());

            Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

            // This runs after vlst is computed and replaces it for individuals in PI or MA.
            if(tipofj.equals("F") && (tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0) && (tributacao.getIvapf() != null && tributacao.getIvapf() != 0) && pedido.getPedidoTp() != 20){
                if(parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))){
                    vlst = valor * tributacao.getIvapf() / 100.0;
                }
            }

            // For individuals with AplicaStPF set to N there is no ST, whatever the branches above
            // set.
            if(tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")){

                vlst = 0.0;
            }


            // Rounds the per-unit amount up to two decimals before multiplying by qt, so 13.201
            // becomes 13.21 and, for qt 3, gives 39.63.
            vlst = DoubleUtils.arredondarCima(vlst, 2) * qt;

        }

        return vlst;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A dialog showing during a configuration change is rebuilt and shown again. Only one of
        // the two is handled, and the advanced filter takes precedence.
        if (filtroAvancadoProduto != null && filtroAvancadoProduto.isShowing()) {
            filtroAvancadoProduto.dismiss();
            filtroAvancadoProduto = new FiltroAvancadoProduto(this);
            filtroAvancadoProduto.show();
        } else if (dialogItens != null && dialogItens.isShowing()) {
            dialogItens.dismiss();
            dialogItens = new DialogItens(this, listaDeItens, pedido);
            dialogItens.show();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // sr may be null here. The resulting exception is swallowed, so the flags and menu below
        // are then left unchanged.
        try {
            sr.stopListening();
            sr.cancel();
            sr = null;
            pause=true;
            cmdVoz=false;
            onCreateOptionsMenu(menuPrinc);
        }catch(Exception e){}
        super.onDestroy();

    }//fim

    @Override
    protected void onPause() {
        try {
            sr.stopListening();
            sr.cancel();
            sr = null;
            pause=true;
            cmdVoz=false;
            onCreateOptionsMenu(menuPrinc);
        }catch(Exception e){}
        super.onPause();

    }//fim

    public void confirmacaoItem(String titulo, String texto, final ItemDoPedido itemDoPedido) {

        final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
        dialogConfig.setTitle(titulo);
        dialogConfig.setMessage(texto);
        dialogConfig.setCancelable(true);
        dialogConfig.setButton("Editar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    Produto paux = new Produto();
                    try {
                        paux.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());

                        // indexOf returns -1 when the code is not in the list. get then throws and
                        // produto is not reassigned here.
                        produto = listaDeProdutos.get(listaDeProdutos.indexOf(paux));
                    } catch (Exception e) {
                    }

                    if (produto != null && produto.getProdutoCodigo() > 0) {
                        Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("produto", produto);
                        bundle.putParcelable("pedido", pedido);
                        bundle.putParcelable("parametro", parametro);

                        if (embalagem.equalsIgnoreCase("ER")) {
                            intent.putExtra("embselecionada", itemDoPedido.getPedidoItemEmbalagem());
                            // Long.parseLong throws on a non-numeric barcode. The outer catch
                            // absorbs it and the dialog still closes.
                            intent.putExtra("codbarrasel", Long.parseLong(itemDoPedido.getPedidoCodbarra()));
                        }

                        // The item is sent only for products already in the order, so the next
                        // screen edits that item rather than starting a new one.
                        if (listaDeProdutosNoPedido.contains(produto)) {
                            bundle.putParcelable("item", itemDoPedido);
                            bundle.putString("codfilial", itemDoPedido.getPedidoItemCodFilial());
                        }

                        PrecoOferta p = new PrecoOferta();
                        p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

                        if (listaPrecoOfertas.contains(p))
                            bundle.putParcelable("oferta", (Parcelable) listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));

                        bundle.putString("embalagem", embalagem);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("pedidobonific", pedidobonific);

                        // Request code 0 is the one onActivityResult uses to restore the list
                        // position.
                        startActivityForResult(intent, 0);


                    } else {
                        Toast.makeText(ProdutosActivity.this, "Não é possível alterar o item, " +
                                "ele não consta na base de dados.", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {

                } finally {
                    dialogConfig.dismiss();
                }
            }
        });
        dialogConfig.setButton2("Excluir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    ClienteOferta clienteOferta  = negocioPedido.getClienteOferta(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()),String.valueOf(produto.getProdutoCodigo()),itemDoPedido.getPedidoCodbarra());

                    // Stock is given back only for manifest sales or when selling without stock is
                    // not allowed. Otherwise deleting leaves stock as it is.
                    if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){

                        Long codprodprinc = negocioProduto.retornarCodProdPrinc(itemDoPedido.getPedidoItemProduto(), "N");

                        String codprodestoque = String.valueOf(itemDoPedido.getPedidoItemProduto());

                        // A nonzero principal product code means stock is kept under that code,
                        // not the item's own.
                        if(codprodprinc != null && codprodprinc != 0){

                            codprodestoque = String.valueOf(codprodprinc);
                        }

                        // This local value is read fresh from the parameters and hides the static
                        // field of the same name for the rest of this block.
                        String embalagem = negocioParametro.getPrecificacao();

                        Estoque e;

                        if (estoqueunificado != null && estoqueunificado.equals("S")) {

                            e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);

                        }else if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){

                            e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque),itemDoPedido.getPedidoItemCodFilial(),itemDoPedido.getPedidoCodbarra());

                        }else {

                            e = negocioEstoque.retornaEstoque(codprodestoque,itemDoPedido.getPedidoItemCodFilial());

                        }

                        if(e != null) {

                            EmbalagemRegiao embr = null;

                            if (embalagem.equalsIgnoreCase("ER")) {
                                embr = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(itemDoPedido.getPedidoItemProduto()),
                                        String.valueOf(Integer.parseInt(pedido.getPedidoCodFilial())), itemDoPedido.getPedidoItemEmbalagem(),
                                        Long.valueOf(itemDoPedido.getPedidoCodbarra()));
                            }

                            if (embalagem.equalsIgnoreCase("ER")) {
                                // In ER mode the item quantity is in packages. For example, 2
                                // packages with qtunit 12 remove 24 units from qtaux.
                                Double qta = itemDoPedido.getPedidoItemQtd() * embr.getQtunit();
                                e.setQtaux(e.getQtaux() - qta);
                            } else if (usaFatorMaster.equals("S")) {
                                Integer qtemb = negocioProduto.retornarProdutoQtEmbMaster(itemDoPedido.getPedidoItemProduto(), itemDoPedido.getPedidoItemCodFilial(), "N");
                                Double qta = itemDoPedido.getPedidoItemQtd() * qtemb;
                                e.setQtaux(e.getQtaux() - qta);
                            } else {

                                // Outside ER and master-factor mode the factor is always 1, so the
                                // null or zero check below never changes it.
                                Integer qtunitprod = 1;

                                if (qtunitprod == null || qtunitprod == 0) {
                                    qtunitprod = 1;

                                }

                                e.setQtaux(e.getQtaux() - (itemDoPedido.getPedidoItemQtd() * qtunitprod));


                            }

                            if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")) {
                                negocioEstoque.atualizarEstoqueEmbRegiao(e, estoqueunificado);
                            } else {
                                negocioEstoque.atualizarEstoque(e, estoqueunificado);
                            }
                        }
                    }

                    // The item is deleted only after the stock update. If any earlier call throws,
                    // the item stays in the order.
                    negocioPedido.deletarItemDoPedido(itemDoPedido);

                    if (clienteOferta != null) {
                        negocioPedido.deletarClienteOferta(clienteOferta);
                    }

                    if(pedido.getPedidoTp() != 3) {
                        // valDesc is negative when the item sold below the table price. For
                        // example, vlunit 9 against ptabela 10 for 5 units gives -5.
                        double valDesc = (itemDoPedido.getPedidoItemVlUnit() - itemDoPedido.getPedidoItemPTabela()) * itemDoPedido.getPedidoItemQtd();

                        String oferta = "N";
                        if (itemDoPedido.getPedidoItemOferta() != null && itemDoPedido.getPedidoItemOferta().equals("S")) {
                            oferta = "S";
                        }

                        String usasaldo = negocioParametro.usaSaldoFlex();

                        if (usasaldo != null && (usasaldo.equalsIgnoreCase("S") || usasaldo.equals("P"))) {

                            boolean removeflex = true;

                            if ((gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) && (itemDoPedido.getPedidoItemGerarSaldoFlexVenda() != null && itemDoPedido.getPedidoItemGerarSaldoFlexVenda().equals("N"))) {
                                removeflex = false;
                            }

                            boolean validaFlex = true;

                            if ((usadescmisto2 == null || usadescmisto2.equals("N")) && (itemDoPedido.getPedidoUsaDescQtd() != null && itemDoPedido.getPedidoUsaDescQtd().equals("S"))) {
                                validaFlex = false;
                            }

                            if (removeflex && validaFlex) {

                                // For order types 4 and 5 the whole table value of the item is
                                // used instead of the price difference.
                                if (pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
                                    valDesc = itemDoPedido.getPedidoItemPTabela() * itemDoPedido.getPedidoItemQtd();
                                }

                                if (!oferta.equals("S")) {

                                    if(usaSaldoFlexCredFat != null && usaSaldoFlexCredFat.equals("PF")){

                                        // In PF mode only positive differences go back to the
                                        // balance.
                                        if(valDesc > 0)
                                        parametro.setParametroDesconto(parametro.getParametroDesconto() + (valDesc));

                                    }else {

                                        Double valorcalc = valDesc;

                                        if (valDesc < 0 && peracresflex != null && peracresflex > 0) {
                                            // A negative difference is reduced by the percentage.
                                            // For example, -5 with peracresflex 10 gives -5 -
                                            // (-0.5) = -4.5.
                                            valorcalc = valDesc - ((peracresflex * valDesc) / 100);
                                        }

                                        parametro.setParametroDesconto(parametro.getParametroDesconto() + (valorcalc));
                                    }
                                }
                            }
                        }

                        // Saved for every order type other than 3, even when no branch above
                        // changed the balance.
                        negocioParametro.atualizaParametro(parametro);
                    }

                    removerVerba(itemDoPedido);

                    // This message and the list reload happen only if every step above succeeded.
                    // Any exception skips both without showing a message.
                    Toast.makeText(ProdutosActivity.this, "Item excluído com sucesso!", Toast.LENGTH_LONG).show();
                    carregarLista(0);

                } catch (Exception e) {

                } finally {
                    dialogConfig.dismiss();
                }
            }

        });
        dialogConfig.show();
    }

}
