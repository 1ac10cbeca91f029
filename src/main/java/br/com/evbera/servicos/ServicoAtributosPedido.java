/*
 * Turns rows from AtributosPedidoDAO into PlanoPagto, Cobranca and Filiais objects for callers of
 * PedidoInterface. The constructor picks the DAO once. Each implemented method then gets a Cursor
 * from the DAO, copies its columns by position into new objects, and closes the cursor in a
 * finally block through fecharCursor. Exceptions thrown while querying or reading are caught, and
 * the method returns whatever was built so far. Lookups that find no row return an empty object,
 * null, 0 or an empty list, depending on the method. The interface methods for orders, returns,
 * routes and visit reasons are stubs here: they return null, 0L or false, or do nothing.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.Rotadia;
import br.com.evbera.daos.AtributosPedidoDAO;
import br.com.evbera.interfaces.PedidoInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe para prover os atributos do pedido (planos de pagamento, cobranças e filiais)
 */
public class ServicoAtributosPedido implements PedidoInterface {


    /**
     * Assigned once in the constructor on both branches and shared by every query method; nothing
     * in this class reassigns it.
     */
    private AtributosPedidoDAO atributosPedidoDAO;

    public ServicoAtributosPedido(Context context) {

        // Reads the "banco" string from the default shared preferences of the given context; the
        // result is null when the key was never stored.
        String nuvem = PreferenceManager.getDefaultSharedPreferences(context).getString("banco", null);
        // Null and an empty string both fall through to the one-argument DAO constructor; only a
        // non-empty value is passed on to the DAO.
        if (nuvem != null && !nuvem.equals("")) {
            this.atributosPedidoDAO = new AtributosPedidoDAO(context, nuvem);
        } else {
            this.atributosPedidoDAO = new AtributosPedidoDAO(context);
        }

    }


    /**
     * Builds one PlanoPagto per cursor row, reading columns 0 to 12 by position. The DAO query
     * must keep that column order: an added or reordered column would silently send values to the
     * wrong setters.
     */
    @Override
    public List<PlanoPagto> retornaPlanosDePagamento() {

        List<PlanoPagto> listaPlanos = new ArrayList<PlanoPagto>();

        Cursor query = null;

        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaPlanosDePagamento();

            // A null cursor is treated like an empty result, so the caller gets an empty list
            // rather than null.
            if (query != null) {
                while (query.moveToNext()) {

                    //Atribui as colunas da consulta aos atributos do objeto planoPagto
                    PlanoPagto planoPagto = new PlanoPagto();
                    planoPagto.setPlanoPagtoCodPlPag(query.getInt(0));
                    planoPagto.setPlanoPagtoDescricao(query.getString(1));
                    planoPagto.setPlanoPagtoPrazo1(query.getInt(2));
                    planoPagto.setPlanoPagtoPrazo2(query.getInt(3));
                    planoPagto.setPlanoPagtoPrazo3(query.getInt(4));
                    planoPagto.setPlanoPagtoPrazo4(query.getInt(5));
                    planoPagto.setPlanoPagtoPrazo5(query.getInt(6));
                    planoPagto.setPlanoPagtoPrazo6(query.getInt(7));
                    planoPagto.setPlanoPagtoNumDias(query.getInt(8));
                    planoPagto.setPlanoPagtoNumPr(query.getInt(9));
                    planoPagto.setPlanoPagtoPerDesc(query.getDouble(10));
                    planoPagto.setPlanoPagtoNivelAcesso(query.getInt(11));
                    planoPagto.setPlanoPagtoCodfilial(query.getString(12));



                    listaPlanos.add(planoPagto);
                }
            }

        } catch (Exception e) {

            // If an exception occurs partway through the loop, the plans already added are
            // returned, so the caller may get a partial list with no sign of failure. The finally
            // block still closes the cursor after this return value is chosen.
            return listaPlanos;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna a lista
        return listaPlanos;
    }

    /**
     * Uses the same thirteen-column mapping as retornaPlanosDePagamento, but over the rows the DAO
     * returns for codcob. The code is passed through without any check, so a null or unknown value
     * gives whatever the DAO query yields.
     */
    public List<PlanoPagto> retornaPlanosDePagamentoPorCobranca(String codcob) {

        List<PlanoPagto> listaPlanos = new ArrayList<PlanoPagto>();

        Cursor query = null;

        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaPlanosDePagamentoPorCobranca(codcob);

            if (query != null) {
                while (query.moveToNext()) {

                    //Atribui as colunas da consulta aos atributos do objeto planoPagto
                    PlanoPagto planoPagto = new PlanoPagto();
                    planoPagto.setPlanoPagtoCodPlPag(query.getInt(0));
                    planoPagto.setPlanoPagtoDescricao(query.getString(1));
                    planoPagto.setPlanoPagtoPrazo1(query.getInt(2));
                    planoPagto.setPlanoPagtoPrazo2(query.getInt(3));
                    planoPagto.setPlanoPagtoPrazo3(query.getInt(4));
                    planoPagto.setPlanoPagtoPrazo4(query.getInt(5));
                    planoPagto.setPlanoPagtoPrazo5(query.getInt(6));
                    planoPagto.setPlanoPagtoPrazo6(query.getInt(7));
                    planoPagto.setPlanoPagtoNumDias(query.getInt(8));
                    planoPagto.setPlanoPagtoNumPr(query.getInt(9));
                    planoPagto.setPlanoPagtoPerDesc(query.getDouble(10));
                    planoPagto.setPlanoPagtoNivelAcesso(query.getInt(11));
                    planoPagto.setPlanoPagtoCodfilial(query.getString(12));


                    listaPlanos.add(planoPagto);
                }
            }

        } catch (Exception e) {

            return listaPlanos;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna a lista
        return listaPlanos;
    }

    /**
     * Reads only the first row and copies columns 0 to 11. The filial setter used by the list
     * methods is not called here, so that field keeps the PlanoPagto default.
     */
    @Override
    public PlanoPagto retornaPlanoDePagamento(String codigoPlano) {

        Cursor query = null;
        // Created before the query so that every exit path, including the catch, returns a
        // non-null object. As a result, a missing plan cannot be detected with a null check.
        PlanoPagto planoPagto = new PlanoPagto();

        try {
            query = atributosPedidoDAO.retornaPlanoDePagamento(codigoPlano);
            if (query != null && query.moveToNext()) {
                planoPagto.setPlanoPagtoCodPlPag(query.getInt(0));
                planoPagto.setPlanoPagtoDescricao(query.getString(1));
                planoPagto.setPlanoPagtoPrazo1(query.getInt(2));
                planoPagto.setPlanoPagtoPrazo2(query.getInt(3));
                planoPagto.setPlanoPagtoPrazo3(query.getInt(4));
                planoPagto.setPlanoPagtoPrazo4(query.getInt(5));
                planoPagto.setPlanoPagtoPrazo5(query.getInt(6));
                planoPagto.setPlanoPagtoPrazo6(query.getInt(7));
                planoPagto.setPlanoPagtoNumDias(query.getInt(8));
                planoPagto.setPlanoPagtoNumPr(query.getInt(9));
                planoPagto.setPlanoPagtoPerDesc(query.getDouble(10));
                planoPagto.setPlanoPagtoNivelAcesso(query.getInt(11));
            }
        } catch (Exception e) {

            return planoPagto;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna o plano de pagamento
        return planoPagto;
    }

    /**
     * Returns null, not an empty list, so a caller that iterates the result must check for null
     * first.
     */
    @Override
    public List<Pedido> retornaTodosPedidos() {
        return null;
    }

    @Override
    public List<ItemDoPedido> retornaItensDoPedido(Pedido pedido) {
        return null;
    }

    @Override
    public void deletarPedido(Pedido pedido) {

    }

    @Override
    public void deletarItemDoPedido(ItemDoPedido itemDoPedido) {

    }

    /**
     * Returns 0L on every call, whatever is stored.
     */
    @Override
    public Long retornaMaiorId() {
        return 0L;
    }

    /**
     * Returns null for any numpedido.
     */
    @Override
    public Pedido retornaPedido(String numpedido) {
        return null;
    }

    @Override
    public List<PedidoEnvio> retornaTodosPedidosEnvio() {

        return null;
    }

    @Override
    public List<RetornoItem> retornaRetornoItens(String numped) {
        return null;
    }

    @Override
    public void inserirRetorno(Retorno retorno) {

    }

    @Override
    public void inserirRetornoItem(RetornoItem retornoItem) {

    }

    @Override
    public void deletarRetorno(Retorno retorno) {

    }

    @Override
    public void deletarRetornoItem(String numped) {
    }

    @Override
    public Retorno retornaRetorno(String numped) {
        return null;
    }

    @Override
    public PedidoEnvio retornaPedidoEnvio(Long numped) {
        return null;
    }

    /**
     * Maps columns 0 to 3 of each row, in that order, to the four Cobranca setters. A null cursor
     * or no rows gives an empty list.
     */
    @Override
    public List<Cobranca> retornaCobrancas() {

        List<Cobranca> listaCobrancas = new ArrayList<Cobranca>();

        Cursor query = null;

        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaCobrancas();

            if (query != null) {
                while (query.moveToNext()) {

                    Cobranca cobranca = new Cobranca();
                    cobranca.setCobrancaCodCob(query.getString(0));
                    cobranca.setCobrancaDescricao(query.getString(1));
                    cobranca.setCobrancaPerAcresVenda(query.getDouble(2));
                    cobranca.setCobrancaNivelPermissao(query.getInt(3));

                    listaCobrancas.add(cobranca);
                }
            }

        } catch (Exception e) {

            // Returns the Cobranca objects read before the failure, so the list may be partial.
            return listaCobrancas;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna a lista
        return listaCobrancas;
    }

    /**
     * Returns null for any codigoNivel.
     */
    @Override
    public List<Cobranca> retornaCobrancasPorNivel(String codigoNivel) {
        return null;
    }

    /**
     * Looks up a single Cobranca using the same four-column mapping as retornaCobrancas. Only the
     * first row is used if several match, and an unfilled Cobranca comes back when nothing matches
     * or the query fails.
     */
    @Override
    public Cobranca retornaCobrancaPorCodigo(String codigoCobranca) {

        Cobranca cobranca = new Cobranca();
        Cursor query = null;

        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaCobrancaPorCodigo(codigoCobranca);

            if (query != null && query.moveToNext()) {

                cobranca.setCobrancaCodCob(query.getString(0));
                cobranca.setCobrancaDescricao(query.getString(1));
                cobranca.setCobrancaPerAcresVenda(query.getDouble(2));
                cobranca.setCobrancaNivelPermissao(query.getInt(3));

            }

        } catch (Exception e) {

            return cobranca;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna a cobrança
        return cobranca;
    }

    /**
     * Copies seventeen columns, 0 to 16, into each Filiais object in a fixed order, all read with
     * getString. The DAO query must keep exactly this column order.
     */
    @Override
    public List<Filiais> retornaFiliais() {

        List<Filiais> listaFiliais = new ArrayList<Filiais>();
        Cursor query = null;
        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaFiliais();
            if (query != null) {
                while (query.moveToNext()) {
                    //Atribui as colunas da consulta aos atributos do objeto filiais
                    Filiais filiais = new Filiais();
                    filiais.setFiliaisCodigo(query.getString(0));
                    filiais.setFiliaisFilial(query.getString(1));
                    filiais.setFiliaisNomeFantasia(query.getString(2));
                    filiais.setFiliaisCPFCNPJ(query.getString(3));
                    filiais.setFiliaisIE(query.getString(4));
                    filiais.setFiliaisEndereco(query.getString(5));
                    filiais.setFiliaisComplemento(query.getString(6));
                    filiais.setFiliaisNumero(query.getString(7));
                    filiais.setFiliaisBairro(query.getString(8));
                    filiais.setFiliaisCidade(query.getString(9));
                    filiais.setFiliaisEstado(query.getString(10));
                    filiais.setFiliaisCEP(query.getString(11));
                    filiais.setFiliaisTelefone(query.getString(12));
                    filiais.setFiliaisContato(query.getString(13));
                    filiais.setFiliaisFAX(query.getString(14));
                    filiais.setFiliaisEmail(query.getString(15));
                    filiais.setFiliaisSite(query.getString(16));

                    listaFiliais.add(filiais);
                }
            }
        } catch (Exception e) {
            // A failure partway through returns the Filiais objects already read, so the list may
            // be partial.
            return listaFiliais;
        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }
        //Retorna a lista
        return listaFiliais;
    }

    /**
     * Single-row version of retornaFiliais with the same seventeen-column mapping. An unknown code
     * or a failed query returns an empty Filiais, not null.
     */
    @Override
    public Filiais retornaFilialPorCodigo(String codigoFilial) {

        Filiais filiais = new Filiais();
        Cursor query = null;
        try {
            //Faz a consulta
            query = this.atributosPedidoDAO.retornaFilialPorCodigo(codigoFilial);
            if (query != null && query.moveToNext()) {
                filiais.setFiliaisCodigo(query.getString(0));
                filiais.setFiliaisFilial(query.getString(1));
                filiais.setFiliaisNomeFantasia(query.getString(2));
                filiais.setFiliaisCPFCNPJ(query.getString(3));
                filiais.setFiliaisIE(query.getString(4));
                filiais.setFiliaisEndereco(query.getString(5));
                filiais.setFiliaisComplemento(query.getString(6));
                filiais.setFiliaisNumero(query.getString(7));
                filiais.setFiliaisBairro(query.getString(8));
                filiais.setFiliaisCidade(query.getString(9));
                filiais.setFiliaisEstado(query.getString(10));
                filiais.setFiliaisCEP(query.getString(11));
                filiais.setFiliaisTelefone(query.getString(12));
                filiais.setFiliaisContato(query.getString(13));
                filiais.setFiliaisFAX(query.getString(14));
                filiais.setFiliaisEmail(query.getString(15));
                filiais.setFiliaisSite(query.getString(16));
            }
        } catch (Exception e) {

            return filiais;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna a filial
        return filiais;
    }

    //Fecha o cursor
    public void fecharCursor(Cursor cursor) {
        // Called from the finally block of every query method. The isClosed check makes a second
        // call harmless. Any exception from close is swallowed, because an exception thrown in a
        // finally block would replace the value the method is returning.
        try {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the integer in column 0 of the first row. A result of 0 also stands for no row, a
     * null cursor or a failure, so a stored value of 0 cannot be told apart from those cases.
     */
    public int getNivelPlPag(Clientefv cliente) {

        int nivel = 0;
        Cursor query = null;

        try {
            query = atributosPedidoDAO.getNivelPlPag(cliente);
            if (query != null && query.moveToNext()) {
                nivel = query.getInt(0);
            }
        } catch (Exception e) {
            return nivel;
        } finally {
            fecharCursor(query);
        }

        return nivel;
    }

    /**
     * Same pattern as getNivelPlPag, using the DAO's getNivelCob query for the given client; 0
     * again covers no row and failure.
     */
    public int getNivelCob(Clientefv cliente) {

        int nivel = 0;
        Cursor query = null;

        try {
            query = atributosPedidoDAO.getNivelCob(cliente);
            if (query != null && query.moveToNext()) {
                nivel = query.getInt(0);
            }
        } catch (Exception e) {
            return nivel;
        } finally {
            fecharCursor(query);
        }

        return nivel;
    }

    /**
     * Returns the double in column 0 of the first row, or 0 when there is no row, the cursor is
     * null or the query throws.
     */
    public double getVlminPlanoPag(PlanoPagto pl) {

        double vl = 0;

        Cursor query = null;

        try {
            query = atributosPedidoDAO.getVlminPlanoPag(pl);
            if (query != null && query.moveToNext()) {
                vl = query.getDouble(0);
            }
        } catch (Exception e) {
            return vl;
        } finally {
            fecharCursor(query);
        }

        return vl;
    }

    /**
     * Same single-value pattern as getVlminPlanoPag: column 0 of the first row, with 0 as the
     * fallback for every failure path.
     */
    public double getVlParcelaPlanoPagto(PlanoPagto pl) {

        double vl = 0;

        Cursor query = null;

        try {
            query = atributosPedidoDAO.getVlParcelaPlanoPagto(pl);
            if (query != null && query.moveToNext()) {
                vl = query.getDouble(0);
            }
        } catch (Exception e) {
            return vl;
        } finally {
            fecharCursor(query);
        }

        return vl;

    }

    /**
     * Unlike the other lookups, this method starts from null and only creates the object once a
     * row exists. Callers therefore get null when no row is found or the cursor is null, and must
     * check for it.
     */
    public PlanoPagto retornarParcelasPlanoPagto(String codigoPlano) {

        Cursor query = null;
        PlanoPagto planoPagto = null;

        try {

            query = this.atributosPedidoDAO.retornaParcelasPlanoPagto(codigoPlano);

            if (query != null && query.moveToNext()) {

                planoPagto = new PlanoPagto();

                // Columns 1 to 24 fill Prazo1 to Prazo24 in turn. Column 0 of this query is not
                // read, so each Prazo index matches its column number.
                planoPagto.setPlanoPagtoPrazo1(query.getInt(1));
                planoPagto.setPlanoPagtoPrazo2(query.getInt(2));
                planoPagto.setPlanoPagtoPrazo3(query.getInt(3));
                planoPagto.setPlanoPagtoPrazo4(query.getInt(4));
                planoPagto.setPlanoPagtoPrazo5(query.getInt(5));
                planoPagto.setPlanoPagtoPrazo6(query.getInt(6));
                planoPagto.setPlanoPagtoPrazo7(query.getInt(7));
                planoPagto.setPlanoPagtoPrazo8(query.getInt(8));
                planoPagto.setPlanoPagtoPrazo9(query.getInt(9));
                planoPagto.setPlanoPagtoPrazo10(query.getInt(10));
                planoPagto.setPlanoPagtoPrazo11(query.getInt(11));
                planoPagto.setPlanoPagtoPrazo12(query.getInt(12));
                planoPagto.setPlanoPagtoPrazo13(query.getInt(13));
                planoPagto.setPlanoPagtoPrazo14(query.getInt(14));
                planoPagto.setPlanoPagtoPrazo15(query.getInt(15));
                planoPagto.setPlanoPagtoPrazo16(query.getInt(16));
                planoPagto.setPlanoPagtoPrazo17(query.getInt(17));
                planoPagto.setPlanoPagtoPrazo18(query.getInt(18));
                planoPagto.setPlanoPagtoPrazo19(query.getInt(19));
                planoPagto.setPlanoPagtoPrazo20(query.getInt(20));
                planoPagto.setPlanoPagtoPrazo21(query.getInt(21));
                planoPagto.setPlanoPagtoPrazo22(query.getInt(22));
                planoPagto.setPlanoPagtoPrazo23(query.getInt(23));
                planoPagto.setPlanoPagtoPrazo24(query.getInt(24));

            }
        } catch (Exception e) {

            // If a column read throws after the object was created, the partly filled plan is
            // returned with the later Prazo fields left at their defaults. For example, a failure
            // reading column 10 leaves Prazo1 to Prazo9 set and Prazo10 to Prazo24 unset.
            return planoPagto;

        } finally {

            fecharCursor(query);
        }
        // Retornar o Plano de Pagamento
        return planoPagto;
    }

    /*-----------------------------------------------------------------------------------------*/
    /*        Métodos da interface sem implementação nesta classe                              */
    /*-----------------------------------------------------------------------------------------*/
    @Override
    public void persisteRota(Agendarca agendarca) {

    }

    /**
     * Returns null for any date, so callers iterating the result must check for null.
     */
    @Override
    public List<Rotadia> selecionaRotadia(Date diaYMD) {
        return null;
    }

    @Override
    public void persisteMotivoatendimento(Motivoatendimento m) {

    }

    /**
     * Returns null for any codigo.
     */
    @Override
    public List<Motivoatendimento> getMotivos(Long codigo) {
        return null;
    }

    @Override
    public void deleteMotivos(Date d) {

    }

    @Override
    public void deleteRotadia(Rotadia r) {

    }

    /**
     * Returns false for every combination of arguments.
     */
    @Override
    public boolean existeClientesempedidooumotivo(Date d, Long codrca, String dia, int tipo) {
        return false;
    }
}
