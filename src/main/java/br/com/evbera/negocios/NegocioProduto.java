/*
 * Business layer for products that wraps a ServicoProduto built from an Android Context and mostly
 * forwards each query straight to it. Product lists coming back from the service are sorted by
 * description before they are returned. Discount, offer and gift lists are filtered so that only
 * entries whose start and end dates include today, or a given day, are kept. Stock writes try an
 * update first and insert only when nothing was updated. Every method reads through
 * servicoProduto, which only the Context constructor sets.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.BonificacaoCobranca;
import br.com.evbera.classes.BonificacaoPlanos;
import br.com.evbera.classes.BonificacaoRCA;
import br.com.evbera.classes.BonificacaoValor;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.Departamento;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.ProdFilialExc;
import br.com.evbera.classes.ProdOfertas;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.RankProduto;
import br.com.evbera.classes.ResultGraph;
import br.com.evbera.classes.Secao;
import br.com.evbera.classes.TabComissao;
import br.com.evbera.classes.Ultimanegociacao;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.interfaces.ProdutoInterface;
import br.com.evbera.servicos.ServicoProduto;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements ProdutoInterface and holds no state apart from the service, so calls can be made in
 * any order on one instance.
 */
public class NegocioProduto implements ProdutoInterface {

    /**
     * Set only by the Context constructor; each method of this class reads through it.
     */
    private ServicoProduto servicoProduto;

    public NegocioProduto() {
    }

    /**
     * The Context is handed to ServicoProduto, which then serves every query made here.
     */
    public NegocioProduto(Context pContext) {
        this.servicoProduto = new ServicoProduto(pContext);
    }

    /**
     * Retorna dados dos produtos do banco de dados
     */
    @Override
    public List<Produto> retornaProdutos(String numregiao, String filial, String isManifesto) {
        // The service's list is sorted in place and that same list object is returned, so the
        // caller gets the service's list reordered.
        final List<Produto> clis = this.servicoProduto.retornaProdutos(numregiao, filial, isManifesto);
        // Ordering uses String.compareTo on the description, which compares character codes:
        // uppercase sorts before lowercase, accented letters come after plain ones, and a product
        // with a null description makes the sort throw.
        Collections.sort(clis, new Comparator<Produto>() {

            @Override
            public int compare(Produto lhs, Produto rhs) {
                return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());
            }
        });
        return clis;
    }

    /**
     * Same alphabetical sort as retornaProdutos, applied to the rows the service selects using the
     * Filtro and the given character.
     */
    public List<Produto> retornaProdutosFiltro(String numregiao, String filial, String isManifesto, Filtro filtro, String caracter) {
        final List<Produto> clis = this.servicoProduto.retornaProdutosFiltro(numregiao, filial, isManifesto, filtro, caracter);
        Collections.sort(clis, new Comparator<Produto>() {
            @Override
            public int compare(Produto lhs, Produto rhs) {
                return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());
            }
        });
        return clis;
    }

    /**
     * Product list for exchanges, ordered by description like the other lists.
     */
    public List<Produto> retornaProdutosTroca(String numregiao, String filial, String isManifesto) {
        final List<Produto> clis = this.servicoProduto.retornaProdutosTroca(numregiao, filial, isManifesto);
        Collections.sort(clis, new Comparator<Produto>() {

            @Override
            public int compare(Produto lhs, Produto rhs) {
                return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());
            }
        });
        return clis;
    }

    /**
     * Retorna dados dos produtos do banco de dados
     */
    @Override
    public List<Produto> retornaTodosProdutos(String filial, String isManifesto) {
        // Unlike retornaProdutos no region is passed; the result is sorted by description the same
        // way.
        final List<Produto> clis = this.servicoProduto.retornaTodosProdutos(filial, isManifesto);
        Collections.sort(clis, new Comparator<Produto>() {

            @Override
            public int compare(Produto lhs, Produto rhs) {
                return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());
            }
        });
        return clis;
    }

    /**
     * Retorna dados do produto conforme o código
     *
     * @param produto O identificador do produto
     */
    @Override
    public Produto retornaProdutoCodigo(Produto produto, String isManifesto) {
        return this.servicoProduto.retornaProdutoCodigo(produto, isManifesto);
    }

    /**
     * Retorna a quantidade da embalagem master do produto
     *
     * @param codprod O identificador do produto
     */
    public Integer retornarProdutoQtEmbMaster(Long codprod, String filial, String isManifesto) {
        return this.servicoProduto.retornarProdutoQtEmbMaster(codprod, filial, isManifesto);
    }

    /**
     * Retorna dados do produto de troca conforme o código de barras
     *
     * @param codbarra O código de barras do produto
     */
    public Produto retornaProdutoCodigoTroca(String codbarra, String numregiao, String isManifesto) {
        return this.servicoProduto.retornaProdutoCodigoTroca(codbarra, numregiao, isManifesto);
    }

    /**
     * Retorna o preço do produto na região
     */
    @Override
    public Preco retornaPrecosRegiaoProduto(String regiao, String codigoProduto, String filial) {
        return this.servicoProduto.retornaPrecosRegiaoProduto(regiao, codigoProduto, filial);
    }

    /**
     * Retorna Iva do Preço selecionado
     */
    public double retornaIvaPreco(String regiao, String codigoProduto, String filial) {
        return this.servicoProduto.retornaIvaPreco(regiao, codigoProduto, filial);
    }

    /**
     * Retorna o preço do produto na região conforme o número do preço
     */
    public double retornaPrecosRegiaoProduto2(String regiao, String codigoProduto, String filial, int numpreco) {
        return this.servicoProduto.retornaPrecosRegiaoProduto2(regiao, codigoProduto, filial, numpreco);
    }

    /**
     * Retorna uma lista com os preços do produto
     */
    @Override
    public List<Preco> retornaPrecosProduto(String codigoProduto, String filial) {
        return this.servicoProduto.retornaPrecosProduto(codigoProduto, filial);
    }

    /**
     * Retorna a politica de desconto do produto
     */
    @Override
    public PoliticaDesconto retornaPoliticaDesconto(String codigoProduto, String numRegiao, String codCliente) {
        return this.servicoProduto.retornaPoliticaDesconto(codigoProduto, numRegiao, codCliente);
    }

    /**
     * Retorna o estoque do produto
     */
    @Override
    public Estoque retornaEstoque(String codigoProduto, String filial) {
        return this.servicoProduto.retornaEstoque(codigoProduto, filial);
    }

    public Estoque retornaEstoqueTotalEmbRegiao(String codigoProduto, String filial) {
        return this.servicoProduto.retornaEstoqueTotalEmbRegiao(codigoProduto, filial);
    }

    /**
     * Forwards codigoProduto, filial and codbarra to the service's retornaEstoqueEmbRegiao and
     * returns its result unchanged.
     */
    public Estoque retornaEstoqueEmbRegiaoManifesto(String codigoProduto, String filial, String codbarra) {
        return this.servicoProduto.retornaEstoqueEmbRegiao(codigoProduto, filial, codbarra);
    }

    /**
     * Retorna as tabelas de comissões
     */
    @Override
    public List<TabComissao> retornaTabComissoes() {
        return this.servicoProduto.retornaTabComissoes();
    }

    @Override
    public TabComissao retornaTabComissoesCodigo(String codigoComissao) {
        return this.servicoProduto.retornaTabComissoesCodigo(codigoComissao);
    }

    @Override
    public List<ProdOfertas> retornaProdOferta() {
        return this.servicoProduto.retornaProdOferta();
    }

    @Override
    public List<Departamento> retornaDepartamentos() {
        return this.servicoProduto.retornaDepartamentos();
    }

    @Override
    public List<Secao> retornaSecoes(Departamento dpto) {
        return this.servicoProduto.retornaSecoes(dpto);
    }

    /**
     * Retorna a lista de todas seções
     *
     * @return secoes
     */
    public List<Secao> retornaTodasSecoes() {
        return this.servicoProduto.retornaTodasSecoes();
    }

    public List<Marcas> retornarMarcas() {
        return this.servicoProduto.retornaMarcas();
    }

    /**
     * @param deptos departamentos
     * @return secoes
     */
    public List<Secao> retornaSecoesDepto(String[] deptos) {

        return this.servicoProduto.retornaSecoesDepto(deptos);
    }

    @Override
    public ArrayList<ResultGraph> retornaGrafDeptoProd() {
        return this.servicoProduto.retornaGrafDeptoProd();
    }

    /**
     * Retorna o preço da embalagem do produto na região
     */
    @Override
    public EmbalagemRegiao retornaPrecosRegiaoProduto(String regiao, String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosRegiaoProduto(regiao, codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna o preço da embalagem do produto
     */
    public Embalagem retornaPrecosEmbalagemProduto(String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosEmbalagemProduto(codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna uma lista com os preços das embalagens do produto na região
     */
    public List<EmbalagemRegiao> retornaPrecosEmbalagemRegiao(String regiao, String codigoProduto, String filial) {
        return this.servicoProduto.retornaPrecosEmbalagemRegiao(regiao, codigoProduto, filial);
    }

    /**
     * Retorna o preço da embalagem do produto na região para Captação
     */
    public EmbalagemRegiao retornaPrecosRegiaoProdutoCaptacao(String regiao, String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosRegiaoProdutoCaptacao(regiao, codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna o preço da embalagem do produto para Captação
     */
    public Embalagem retornaPrecosEmbalagemProdutoCaptacao(String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosEmbalagemProdutoCaptacao(codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna uma lista com os preços da embalagem do produto por região
     */
    @Override
    public List<EmbalagemRegiao> retornaPrecosProdutoEmb(String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosProdutoEmb(codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna o preço da embalagem do produto
     */
    @Override
    public Embalagem retornaPrecosRegiaoProduto(String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosRegiaoProduto(codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Retorna uma lista com os preços das embalagens do produto
     */
    @Override
    public List<Embalagem> retornaPrecosProdutoE(String codigoProduto, String filial, String embalagem, Long codBarra) {
        return this.servicoProduto.retornaPrecosProdutoE(codigoProduto, filial, embalagem, codBarra);
    }

    /**
     * Keeps only quantity discounts in force today: the end date is required, the start date is
     * optional, and both bounds count as inside the window.
     */
    public List<DescontoQuantidade> retornaDescontoQuantidade(String codigoProduto, String codfilial, String numregiao) {

        List<DescontoQuantidade> lista = new ArrayList<DescontoQuantidade>();
        // Raw rows from the service; nothing is removed from this list, and the rows that pass are
        // added to lista instead.
        List<DescontoQuantidade> listadesc = this.servicoProduto.retornaDescontoQuantidade(codigoProduto, codfilial, numregiao);
        DescontoQuantidade d;
        Date limit;
        Date ini;
        // Today is turned into a string and parsed back with formataData2, the same parser used
        // for the stored dates, so both sides of each comparison are built the same way.
        String shoje = Utils.formataData_dd_mm_yyyy(new Date());
        Date hoje = Utils.formataData2(shoje);
        for (DescontoQuantidade p : listadesc) {

            // Any exception while checking one entry drops only that entry, and the loop goes on
            // with the next.
            try {
                limit = Utils.formataData2(p.getDtfim());

                // Reset for each entry so that a start date from the previous row is not reused
                // when this row has none.
                ini = null;
                if (p.getDtini() != null && !p.getDtini().equals("")) {
                    ini = Utils.formataData2(p.getDtini());
                }

                if (ini != null) {

                    // Worked case: if today is the end date itself, before(limit) is false but
                    // equals(limit) is true, so the discount is still kept on its last day; the
                    // same holds for its first day through equals(ini).
                    if ((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit))) {
                        d = p;
                        lista.add(d);
                    }

                } else {

                    // With no start date the discount counts for any day up to and including its
                    // end date.
                    if (hoje.before(limit) || hoje.equals(limit)) {
                        d = p;
                        lista.add(d);
                    }

                }

            } catch (Exception e) {

            }

        }
        // Empty when the service returns no rows or none of them is in force today.
        return lista;
    }

    /**
     * Retorna uma lista com as ofertas de preço vigentes
     */
    public List<PrecoOferta> retornaPrecosOferta(final int numregiao, final String filial) {

        List<PrecoOferta> lista = new ArrayList<PrecoOferta>();
        Date limit;
        Date ini;
        String shoje = Utils.formataData_dd_mm_yyyy(new Date());
        Date hoje = Utils.formataData2(shoje);
        // Same day-window test as retornaDescontoQuantidade, using dtinioferta and
        // dtvalidadeoferta, with one more rule: the offer price must be above zero.
        for (PrecoOferta p : this.servicoProduto.retornaPrecosOferta(numregiao, filial)) {

            try {
                limit = Utils.formataData2(p.getDtvalidadeoferta());

                ini = null;
                if (p.getDtinioferta() != null && !p.getDtinioferta().equals("")) {
                    ini = Utils.formataData2(p.getDtinioferta());
                }

                if (ini != null) {

                    // An offer priced 0 is left out even when today lies inside its dates.
                    if ((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit)) && p.getPrecooferta()>0) {
                        lista.add(p);
                    }

                } else {

                    // Without a start date only the validity date and the positive price are
                    // checked.
                    if ((hoje.before(limit) || hoje.equals(limit)) && p.getPrecooferta()>0) {
                        lista.add(p);
                    }

                }

            } catch (Exception e) {

            }

        }
        return lista;
    }

    /**
     * Looks up the single offer for a product: when it has a start date later than today the
     * result is null, otherwise the service's offer is returned without its end date being
     * checked.
     */
    public PrecoOferta retornaPrecosOfertaCod(Long codprod, int numregiao, String filial) {

        PrecoOferta p = this.servicoProduto.retornaPrecosOfertaCod(codprod, numregiao, filial);

        // A null offer, or one with a null or empty start date, skips the today check.
        if (p != null && p.getDtinioferta() != null && !p.getDtinioferta().equals("")) {

            String shoje = Utils.formataData_dd_mm_yyyy(new Date());
            Date hoje = Utils.formataData2(shoje);

            Date ini = Utils.formataData2(p.getDtinioferta());

            // Today on or after the start keeps p; the empty branch means nothing changes.
            if ((hoje.after(ini) || hoje.equals(ini))) {
            } else {
                p = null;
            }

        } else {
            p = this.servicoProduto.retornaPrecosOfertaCod(codprod, numregiao, filial);
        }
        return p;
    }


    /**
     * Retorna o ranking de produtos
     */
    public List<RankProduto> retornaRank() {
        return this.servicoProduto.retornaRank();
    }


    /**
     * Atualiza o estoque do produto ou o insere caso não exista
     *
     * @param qt
     * @param codprod
     * @param codfilial
     */
    public void persistirEstoque(double qt, long codprod, String codfilial, String estoqueunificado) {

        // Update first; a return of 0 is read as no row for this product and branch, and only then
        // is a row inserted, so the same call works whether or not the row exists yet.
        if (this.servicoProduto.updateEstoque(qt, codprod, codfilial, estoqueunificado) == 0) {
            this.servicoProduto.inserirEstoque(qt, codprod, codfilial, estoqueunificado);
        }
    }

    public String getCodcor(long codprod) {
        return this.servicoProduto.getCodcor(codprod);
    }

    public List<Ultimanegociacao> getUltimanegociacao(Long codcli) {
        return this.servicoProduto.getUltimanegociacao(codcli);
    }

    public List<Ultimanegociacaoitem> getUltimanegociacaoitens(Long numped) {
        return this.servicoProduto.getUltimanegociacaoitens(numped);
    }

    public List<Ultimanegociacaoitem> getUltimanegociacaoitemcodigo(Long codprod) {
        return this.servicoProduto.getUltimanegociacaoitemcodigo(codprod);
    }

    public List<Ultimanegociacaoitem> getUltimanegociacaoitemcodigoCli(Long codprod, Long codcli) {
        return this.servicoProduto.getUltimanegociacaoitemcodigoCli(codprod, codcli);
    }

    /**
     * Asks the service for entries from a cutoff date counted dias days back from now.
     */
    public List<Estoque> retornaProdutoEntrada(int dias) {

        //Calculo para a data inicial
        Date dataHoje = new Date();
        Calendar calendarData = Calendar.getInstance();
        calendarData.setTime(dataHoje);
        // Negated so that Calendar.add moves backwards: dias 30 gives the date 30 days before
        // today and dias 0 gives today, while a negative dias moves the cutoff into the future.
        int numeroDiasParaSubtrair = -dias;
        calendarData.add(Calendar.DATE, numeroDiasParaSubtrair);
        Date dataFinal = calendarData.getTime();
        // Only the date is sent, formatted by formataData_yyyy_mm_dd, so the time of day is not
        // part of the cutoff.
        String dtFinal = Utils.formataData_yyyy_mm_dd(dataFinal);
        return this.servicoProduto.retornaProdutoEntrada(dtFinal);
    }


    /**
     * Retorna os produtos com desconto por quantidade
     */
    public List<Produto> retornaProdutosDescQtde(String numregiao, String filial) {
        // Products with quantity discounts, sorted by description in place like retornaProdutos.
        final List<Produto> clis = this.servicoProduto.retornaProdutosDescQtde(numregiao, filial);
        Collections.sort(clis, new Comparator<Produto>() {

            @Override
            public int compare(Produto lhs, Produto rhs) {
                return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());
            }
        });
        return clis;
    }

    /**
     * Retorna os produtos sem preço
     */
    public List<Produto> retornaProdutosSemPreco(String numregiao, String filial, int planoPagtoNumPr, String embalagem) {
        // Not sorted; the rows come back in the service's order, with planoPagtoNumPr and
        // embalagem passed through unchanged.
        return this.servicoProduto.retornaProdutosSemPreco(numregiao, filial, planoPagtoNumPr, embalagem);
    }

    public List<Embalagem> retornaTodasEmbalagem(String codigoProduto, String filial) {
        return this.servicoProduto.retornaTodasEmbalagem(codigoProduto, filial);
    }

    public List<EmbalagemRegiao> retornaTodasEmbalagemRegiao(String codigoProduto, String filial, int regiao) {
        return this.servicoProduto.retornaTodasEmbalagemRegiao(codigoProduto, filial, regiao);
    }

    /**
     * Same start-date rule as retornaPrecosOfertaCod, applied to one packaging chosen by barcode:
     * null if the offer starts after today, otherwise the service's offer with its end date
     * unchecked.
     */
    public PrecoOferta retornaPrecosOfertaEmbalagem(Long codprod, int numregiao, String filial, String codbarra) {
        PrecoOferta p = this.servicoProduto.retornaPrecosOfertaEmbalagem(codprod, numregiao, filial, codbarra);
        if (p != null && p.getDtinioferta() != null && !p.getDtinioferta().equals("")) {
            String shoje = Utils.formataData_dd_mm_yyyy(new Date());
            Date hoje = Utils.formataData2(shoje);
            Date ini = Utils.formataData2(p.getDtinioferta());
            if ((hoje.after(ini) || hoje.equals(ini))) {
            } else {
                p = null;
            }
        } else {
            p = this.servicoProduto.retornaPrecosOfertaEmbalagem(codprod, numregiao, filial, codbarra);
        }
        return p;
    }

    /**
     * Region-wide packaging offers, filtered like retornaPrecosOferta: today must fall between the
     * optional start and the required validity date, and the offer price must be above zero.
     */
    public List<PrecoOferta> retornaPrecosOfertaEmbalagemRegiao(final int numregiao, final String filial) {

        List<PrecoOferta> lista = new ArrayList<PrecoOferta>();
        Date limit;
        Date ini;
        String shoje = Utils.formataData_dd_mm_yyyy(new Date());
        Date hoje = Utils.formataData2(shoje);
        for (PrecoOferta p : this.servicoProduto.retornaPrecosOfertaEmbalagemRegiao(numregiao, filial)) {

            // Any exception while checking one offer drops only that offer.
            try {
                limit = Utils.formataData2(p.getDtvalidadeoferta());

                ini = null;
                if (p.getDtinioferta() != null && !p.getDtinioferta().equals("")) {
                    ini = Utils.formataData2(p.getDtinioferta());
                }

                if (ini != null) {

                    if ((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit)) && p.getPrecooferta()>0) {
                        lista.add(p);
                    }

                } else {

                    if ((hoje.before(limit) || hoje.equals(limit)) && p.getPrecooferta()>0) {
                        lista.add(p);
                    }

                }

            } catch (Exception e) {
            }

        }
        return lista;
    }

    public String retornaEmbalagemMaster(Long codprod) {
        return this.servicoProduto.retornaEmbalagemMaster(codprod);
    }

    public Double retornaQtunicx(Long codprod) {
        return this.servicoProduto.retornaQtunitcx(codprod);
    }

    public Double retornarQtMultiplo(Long codprod) {
        return this.servicoProduto.retornarQtMultiplo(codprod);
    }

    public String retornaCodFabric(Long codprod) {
        return this.servicoProduto.retornaCodfab(codprod);
    }

    public List<ProdFilialExc> retornaFiliaisExclusivas(Long codprod) {
        return this.servicoProduto.retornaFiliaisExclusivas(codprod);
    }

    /**
     * Returns the product's gifts active on the day dt, given as dd/MM/yyyy, in two passes: first
     * by start date, then by end date over the gifts that survived the first pass.
     */
    public List<BrindeC> retornarBrinde(Long codprod, String dt) {
        List<BrindeC> list = new ArrayList<BrindeC>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date dataatual = null;
            // A null or empty dt leaves dataatual null, which excludes every gift that has a start
            // or end date and keeps only gifts with neither.
            if (dt != null && !(dt.equals(""))) {

                dataatual = format.parse(dt);
            }
            List<BrindeC> listaRetornarBrindes = this.servicoProduto.retornarBrindeC(codprod);
            List<BrindeC> listaFinal = new ArrayList<BrindeC>();
            // When the service returns no gifts the method falls through and returns the empty
            // list.
            if (!listaRetornarBrindes.isEmpty()) {
                // First pass: a gift with a start date is kept only if dt is on or after it; a
                // gift without a start date is always kept.
                for (BrindeC brinde : listaRetornarBrindes) {
                    if (brinde.getDtinicio() != null && (!brinde.getDtinicio().equals(""))) {
                        Date dtvenc = format.parse(brinde.getDtinicio());
                        if (dataatual != null) {
                            if (dataatual.after(dtvenc) || dataatual.equals(dtvenc)) {
                                listaFinal.add(brinde);
                            }
                        }
                    } else {
                        listaFinal.add(brinde);
                    }
                }
                // Second pass: a gift is kept if dt is on or before its end date or if it has no
                // end date; for example a gift that started earlier and ends on dt itself is kept,
                // since equals counts.
                for (BrindeC brindeC : listaFinal) {
                    if (brindeC.getDtfim() != null && (!brindeC.getDtfim().equals(""))) {
                        Date dtvenc = format.parse(brindeC.getDtfim());
                        if (dataatual != null) {
                            if (dataatual.before(dtvenc) || dataatual.equals(dtvenc)) {
                                list.add(brindeC);
                            }
                        }
                    } else {
                        list.add(brindeC);
                    }
                }
                return list;
            }
        } catch (ParseException e) {
            // A date that cannot be parsed stops both passes; gifts already added to list by then
            // are still returned below.
            e.printStackTrace();
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        // Reached on an empty service result or after any caught exception.
        return list;
    }

    public List<BrindeCobranca> retornarBrindeCobranca(Long codbrinde) {
        return this.servicoProduto.retornarBrindeCobranca(codbrinde);
    }

    public List<BrindePlano> retornarBrindePlano(Long codbrinde) {
        return this.servicoProduto.retornarBrindePlano(codbrinde);
    }

    public List<BonificacaoRCA> retornarBonifcacaoRCA() {
        return this.servicoProduto.retornarBonificacaoRCA();
    }

    public List<BonificacaoCobranca> retornarBonifcacaoCobranca() {
        return this.servicoProduto.retornarBonificacaoCobranca();
    }

    public List<BonificacaoPlanos> retornarBonifcacaoPlanos() {
        return this.servicoProduto.retornarBonificacaoPlanos();
    }

    public boolean temBrinde(String[] codprod) {
        return this.servicoProduto.temBrinde(codprod);
    }

    public BonificacaoValor retornarBonificacaoValor() {
        return this.servicoProduto.retornarBonificacaoValor();
    }

    public Long retornaCodSimilar(Long codprod, String isManifesto) {
        return this.servicoProduto.retornarCodsimilar(codprod, isManifesto);
    }

    public Long retornarCodProdPrinc(Long codprod, String isManifesto) {
        return this.servicoProduto.retornarCodProdPrinc(codprod, isManifesto);
    }

    public String retonarDtValidade(Long codprod) {
        return this.servicoProduto.retornarretonarDtValidade(codprod);
    }

    public List<Long> retornarProdutosCodPai(Long codprod, String isManifesto, String codfilial) {
        return this.servicoProduto.retornarProdutosCodPai(codprod, isManifesto, codfilial);
    }

    public Integer retornarQtProdutos() {
        return this.servicoProduto.retornarQtdProduto();
    }

    public Integer retornarQtPrecos() {
        return this.servicoProduto.retornarQtdPrecos();
    }

    public String retornaPlanoValidoOferta(Integer codplpag) {
        return this.servicoProduto.retornaPlanoValidoOferta(codplpag);
    }

}
