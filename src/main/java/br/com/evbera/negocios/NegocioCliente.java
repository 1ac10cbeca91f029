/*
 * Business layer for salesperson clients: it wraps ServicoCliente, which does the storage queries,
 * and adds filtering, sorting and insert-or-update logic on top of the results. The route methods
 * narrow service results in memory by comparing dd/MM/yyyy strings parsed into Date. The weekly
 * route can also consult ServicoPedido, which it creates on demand, to drop clients that already
 * have a visit motive. Receivable titles are filtered by due-date bounds, and a client's product
 * history is reduced to its most recent entry. The persist methods first try an update and insert
 * only when no row was affected.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Cidades;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.InfoFinanCliente;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.Praca;
import br.com.evbera.classes.RankCliente;
import br.com.evbera.classes.RotaDiaPeriodo;
import br.com.evbera.interfaces.ClienteInterface;
import br.com.evbera.servicos.ServicoCliente;
import br.com.evbera.servicos.ServicoPedido;
import br.com.evbera.utilidades.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NegocioCliente implements ClienteInterface {


    /**
     * Kept so ServicoPedido can be built later with the same Context in
     * retornarClientesRotaSemanal.
     */
    private Context context;
    private ServicoCliente servicoCliente;
    /**
     * Stays null until retornarClientesRotaSemanal runs with temfechamento true, and is replaced
     * by a new instance on each such call.
     */
    private ServicoPedido servicoPedido;


    /**
     * Creates no services, so only instances built with a Context have a servicoCliente for the
     * delegating methods to call.
     */
    public NegocioCliente() {
    }

    public NegocioCliente(Context context) {
        this.context = context;
        servicoCliente = new ServicoCliente(this.context);
    }


    public List<Clientefv> retornaClientesDiario(int codrca, String date) {
        List<Clientefv> clis = servicoCliente.retornaClientesDiario(codrca, date);
        return clis;
    }

    /**
     * Weekly route list; when temfechamento is true, a client is removed if ServicoPedido reports
     * no order-or-motive record for the date but the client's code appears among the RCA's
     * attendance motives.
     */
    public List<Clientefv> retornarClientesRotaSemanal(int codrca, String date, Boolean temfechamento, Date dataInicial) {
        List<Clientefv> clis = servicoCliente.retornaClientesSemanal(codrca, date, temfechamento);
        List<Clientefv> clientes = new ArrayList<>();
        // The filtered result is a copy, so the loop below can walk clis while removing from
        // clientes without changing the list being traversed.
        clientes.addAll(clis);
        if (temfechamento) {
            servicoPedido = new ServicoPedido(context);
            // Motives are loaded once for the RCA before the loop rather than once per client; the
            // int code is turned into a Long through its string form.
            List<Motivoatendimento> lm = servicoPedido.getMotivos(Long.valueOf(String.valueOf(codrca)));
            // dataInicial is written as yyyy-mm-dd here and then passed through Utils.formataData
            // before the lookup.
            String data = Utils.formataData_yyyy_mm_dd(dataInicial);
            for (Clientefv cli : clis) {
                if (!servicoPedido.existeClientesempedidooumotivobycli(Utils.formataData(data), Long.valueOf(String.valueOf(codrca)), Long.valueOf(String.valueOf(cli.getClienteCodigo())))) {
                    for (Motivoatendimento m : lm) {
                        // Both codes are compared as primitive long values, so equal codes match
                        // even when the Long objects differ.
                        if (m.getCodcli().longValue() == Long.valueOf(String.valueOf(cli.getClienteCodigo())).longValue()) {
                            // Breaking after the first matching motive is enough, because one
                            // removal takes the client out.
                            clientes.remove(cli);
                            break;
                        }
                    }
                }
            }
            return clientes;
        } else {
            return clientes;
        }
    }


    /**
     * Same weekly query as retornarClientesRotaSemanal but with no motive filter; it returns a
     * fresh copy of the service list.
     */
    public List<Clientefv> retornarClientesRotaSemanalVisualizacao(int codrca, String date, Boolean temfechamento) {
        List<Clientefv> clis = servicoCliente.retornaClientesSemanal(codrca, date, temfechamento);
        List<Clientefv> clientes = new ArrayList<>();
        clientes.addAll(clis);
        return clientes;
    }


    /**
     * Keeps clients whose own period, from getClienteDtiniPeriodo to getClienteDtFimPeriodo,
     * contains dateini with both ends inclusive; datefim only narrows the service query.
     */
    public List<Clientefv> retornaClientesRotaPeriodo(int codrca, String dateini, String datefim) {
        List<Clientefv> clis = servicoCliente.retornaClientesRotaPeriodo(codrca, dateini, datefim);
        List<Clientefv> clientesfinal = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        for (Clientefv clientefv : clis) {
            // A client with a null or empty start or end date is never returned.
            if ((clientefv.getClienteDtiniPeriodo() != null && !clientefv.getClienteDtiniPeriodo().equals("")) &&
                    (clientefv.getClienteDtFimPeriodo() != null && !clientefv.getClienteDtFimPeriodo().equals(""))) {
                boolean converteu = true;
                Date hj = null;
                Date ini;
                Date fim;
                try {
                    ini = dateFormat.parse(clientefv.getClienteDtiniPeriodo());
                    fim = dateFormat.parse(clientefv.getClienteDtFimPeriodo());
                    hj = dateFormat.parse(dateini);
                } catch (ParseException e) {
                    // If any of the three dates fails to parse, the client is dropped instead of
                    // the exception being passed on.
                    converteu = false;
                    ini = null;
                    fim = null;
                }
                // Example: with a period from the 1st to the 10th of a month, a dateini on the 1st
                // or the 10th is kept, while the 11th fails the before-or-equal end check.
                if ((converteu && ((hj.after(ini)) || (hj.equals(ini))) && ((hj.before(fim)) || hj.equals(fim)))) {
                    clientesfinal.add(clientefv);
                }
            }
        }

        return clientesfinal;
    }



    /**
     * Applies the same inclusive period check as retornaClientesRotaPeriodo to the same service
     * query.
     */
    public List<Clientefv> retornaClientesRotaPeriodoVisualizacao(int codrca, String dateini, String datefim) {
        List<Clientefv> clis = servicoCliente.retornaClientesRotaPeriodo(codrca, dateini, datefim);
        List<Clientefv> clientesfinal = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        for (Clientefv clientefv : clis) {
            if ((clientefv.getClienteDtiniPeriodo() != null && !clientefv.getClienteDtiniPeriodo().equals("")) &&
                    (clientefv.getClienteDtFimPeriodo() != null && !clientefv.getClienteDtFimPeriodo().equals(""))) {
                boolean converteu = true;
                Date hj = null;
                Date ini;
                Date fim;
                try {
                    ini = dateFormat.parse(clientefv.getClienteDtiniPeriodo());
                    fim = dateFormat.parse(clientefv.getClienteDtFimPeriodo());
                    hj = dateFormat.parse(dateini);
                } catch (ParseException e) {
                    converteu = false;
                    ini = null;
                    fim = null;
                }
                if ((converteu && ((hj.after(ini)) || (hj.equals(ini))) && ((hj.before(fim)) || hj.equals(fim)))) {
                    clientesfinal.add(clientefv);
                }
            }
        }

        return clientesfinal;
    }


    /**
     * Sorts the service's list in place by name, using the names' natural compareTo order, and
     * returns that same list.
     */
    public List<Clientefv> retornaClientes(int codrca, String date) {
        List<Clientefv> clis = servicoCliente.retornaClientes(codrca, date);
        Collections.sort(clis, new Comparator<Clientefv>() {
            @Override
            public int compare(Clientefv lhs, Clientefv rhs) {
                return lhs.getClienteNome().compareTo(rhs.getClienteNome());
            }
        });
        return clis;

    }

    /**
     * All clients, with the same in-place ordering by name.
     */
    public List<Clientefv> retornaClientes() {
        List<Clientefv> clis = servicoCliente.retornaClientes();

        Collections.sort(clis, new Comparator<Clientefv>() {
            @Override
            public int compare(Clientefv lhs, Clientefv rhs) {
                return lhs.getClienteNome().compareTo(rhs.getClienteNome());
            }
        });
        return clis;
    }

    /**
     * Inactive clients, ordered by name in the same way.
     */
    public List<Clientefv> retornaClientesInativos() {
        List<Clientefv> clis = servicoCliente.retornaClientesInativos();

        Collections.sort(clis, new Comparator<Clientefv>() {
            @Override
            public int compare(Clientefv lhs, Clientefv rhs) {
                return lhs.getClienteNome().compareTo(rhs.getClienteNome());
            }
        });
        return clis;
    }

    @Override
    public Clientefv retornaClientes(String codcli) {
        return servicoCliente.retornaClientes(codcli);
    }

    @Override
    public List<Creceber> retornaTitulos(String codcli) {
        return servicoCliente.retornaTitulos(codcli);
    }

    public List<Creceber> retornarTodosTitulos() {
        return servicoCliente.retornaTodosTitulos();
    }

    /**
     * The service filters titles by name, praca, branch, client type and cob code; this method
     * then filters by due date, treating an empty or null dtini or dtfim as an open bound.
     */
    public List<Creceber> retornarTitulosFiltros(String nomeCli, String codpraca, String codfilial, String dtfim,
                                                 String dtini, String tipocli, String codcob) {
        List<Creceber> list = new ArrayList<>();

        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            Date datafim = null;
            Date dataini = null;

            if (dtini != null && !dtini.equals("")) {
                dataini = format.parse(dtini);
            }

            if (dtfim != null && !dtfim.equals("")) {
                datafim = format.parse(dtfim);
            }

            // Date bounds are parsed before the query, so an unparseable bound skips the query and
            // the empty list is returned.
            List<Creceber> listaux = servicoCliente.retornaTitulosFiltro(nomeCli, codpraca, codfilial, tipocli, codcob);

            for (Creceber creceber : listaux) {
                if(creceber.getDtvenc() != null && !creceber.getDtvenc().equals("")) {
                    Date dtvenc = format.parse(creceber.getDtvenc());
                    if (dataini != null && datafim != null) {
                        // Both bounds are inclusive: with dtini and dtfim both set to the same
                        // day, only titles due on that day pass.
                        if ((dtvenc.after(dataini) || dtvenc.equals(dataini)) && ((dtvenc.before(datafim) || dtvenc.equals(datafim)))) {
                            list.add(creceber);
                        }
                    } else if (dataini != null && datafim == null) {
                        if ((dtvenc.after(dataini) || dtvenc.equals(dataini))) {
                            list.add(creceber);
                        }
                    } else if (dataini == null && datafim != null) {
                        if ((dtvenc.before(datafim) || dtvenc.equals(datafim))) {
                            list.add(creceber);
                        }
                    } else {
                        // No bounds: every title with a due date is kept.
                        list.add(creceber);
                    }
                }else {
                    // Titles with a null or empty due date are kept whatever the bounds are.
                    list.add(creceber);
                }
            }
            return list;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        return list;
    }

    public Creceber retornaUnicoTitulo(String codcli, String numnota,
                                       String prest) {
        return servicoCliente.retornaUnicoTitulo(codcli, numnota, prest);
    }

    public List<HistoricoCliente> retornaHistorioCliente(String codcli) {
        return servicoCliente.retornaHistoricoCliente(codcli);
    }

    /**
     * Returns the history entry with the latest emission date for the product and client, or null
     * when the service returns none.
     */
    public HistoricoCliente retornaHistoricoItemCliente(String codprod,
                                                        String codcli) {

        HistoricoCliente h = null;
        List<HistoricoCliente> list = servicoCliente
                .retornaHistoricoItemCliente(codprod, codcli);

        for (HistoricoCliente hist : list) {
            // The first entry becomes the current candidate; later entries replace it only if
            // their date is strictly later.
            if (h == null) {
                h = hist;
            } else {

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date dhist = sdf.parse(hist.getDtemissao());
                    Date dh = sdf.parse(h.getDtemissao());

                    // On equal dates the earlier entry in the service order is kept.
                    if (dhist.after(dh)) {
                        h = hist;
                    }
                } catch (Exception e) {
                }
            }

        }

        return h;
    }

    public List<Praca> retornaPracas() {

        return servicoCliente.retornaPracas();
    }

    public List<RankCliente> retornaRank() {
        return servicoCliente.retornaRank();
    }

    public Praca retornaPracaByCod(Long codpraca) {
        return servicoCliente.retornaPracaByCod(codpraca);
    }

    public String retornaUnicoCliente(String codcli) {

        return servicoCliente.retornaUnicoCliente(codcli);
    }

    /**
     * Passes back the int result of the service update unchanged; isMultDesd goes to the service
     * as given.
     */
    public int atualizarCreceber(Creceber creceber, boolean isMultDesd) {
        return (servicoCliente.atualizarCReceber(creceber, isMultDesd));

    }

    public String retornarTipoCliente(String clienteCodigo) {
        return servicoCliente.retornarTipoCliente(clienteCodigo);
    }

    public String retornarInadimpfreq(String clienteCodigo) {
        return servicoCliente.retornaInadipCli(clienteCodigo);
    }

    public String retornarConsumidorFinal(String clienteCodigo) {
        return servicoCliente.retornaConsumidorFinal(clienteCodigo);
    }

    public Double retornarValorMaxPF(String clienteCodigo) {
        return servicoCliente.retornarValorMaxPF(clienteCodigo);
    }

    public Double retornarLatitudeCliente(String codcli) {
        return servicoCliente.retornaLatitudeCliente(codcli);
    }

    public Double retornaLongitudeCliente(String codcli) {
        return servicoCliente.retornaLongitudeCliente(codcli);
    }



    public List<Creceber> retornarCreceberEspecificas(String numnota,
                                                      String numvenda, String prest) {
        return servicoCliente.retornarCreceberEspecificas(numnota, numvenda,
                prest);
    }

    public InfoFinanCliente retornaParametroCliente(String codcli) {
        return servicoCliente.retornaParametroCliente(codcli);

    }

    public Integer retornarQtClientes() {
        return servicoCliente.retornarQtdClientes();
    }

    public List<Cidades> listaCidades() {
        return servicoCliente.retornarCidades();

    }

    public void atualizarLongitudeLatitude(Double longitude, Double latitude,
                                           String codcli) {
        servicoCliente.atualizarLongitudeLatitude(longitude, latitude, codcli);
    }

    /**
     * Insert-or-update: an insert happens only when the update reports 0 affected rows.
     */
    public void persistirCliente(Clientefv cliente) {
        if (servicoCliente.atualizarCliente(cliente) == 0) {
            servicoCliente.inserirCliente(cliente);
        }
    }

    /**
     * Same update-then-insert rule for NFC-e output notes.
     */
    public void persistirNFCE(NfsaidNFCE nfsaid) {
        if (servicoCliente.atualizarNFSaid(nfsaid) == 0) {
            servicoCliente.inserirNFSaid(nfsaid);
        }
    }

    /**
     * Same update-then-insert rule for NFC-e movements.
     */
    public void persistirMovimentacao(MovimentacaoNFCE mov) {
        if (servicoCliente.atualizarMovimentacao(mov) == 0) {
            servicoCliente.inserirMovimentacao(mov);
        }
    }
    /**
     * Same update-then-insert rule, applied to the inactive-client storage.
     */
    public void persistirClienteInativo(Clientefv cliente) {
        if (servicoCliente.atualizarClienteInativo(cliente) == 0) {
            servicoCliente.inserirClienteInativo(cliente);
        }
    }

    public List<String> retornarDiasRotaDiaria(String data) {
        return servicoCliente.retornarDiasRotaDiaria(data);
    }

    public List<String> retornarDiasRotaSemanal(String data) {
        return servicoCliente.retornarDiasRotaSemanal(data);
    }

    /**
     * Keeps route periods whose start date falls on or after dthj; entries with an empty start or
     * end date, or with dates that do not parse, are left out.
     */
    public List<RotaDiaPeriodo> retornarDiasRotaPeriodo(String dthj) {
        List<RotaDiaPeriodo> list = new ArrayList<>();
        List<RotaDiaPeriodo> listarota = servicoCliente.retornarDiasRotaPeriodo();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        for (RotaDiaPeriodo rotaDiaPeriodo : listarota) {
            if (rotaDiaPeriodo.getDtinicio() != null && !rotaDiaPeriodo.getDtinicio().equals("") &&
                    (rotaDiaPeriodo.getDtfim() != null && !rotaDiaPeriodo.getDtfim().equals(""))) {
                boolean converteu = true;
                Date hj = null;
                Date ini;
                try {
                    ini = dateFormat.parse(rotaDiaPeriodo.getDtinicio());
                    dateFormat.parse(rotaDiaPeriodo.getDtinicio());
                    hj = dateFormat.parse(dthj);
                } catch (ParseException e) {
                    ini = null;
                    converteu = false;
                }
                // Example: a period starting on the 5th is kept for a dthj of the 5th or earlier,
                // and dropped for the 6th.
                if (converteu && ((ini.after(hj)) || (ini.equals(hj)))) {
                    list.add(rotaDiaPeriodo);
                }
            }
        }
        return list;
    }

    public String retornarTipoTribut(String codcli) {
        return servicoCliente.retornarTipoTibut(codcli);
    }

    public String retornarUsaTribPF(String codcli) {
        return servicoCliente.retornarUsaTribPF(codcli);
    }

    /**
     * The table name is passed to the service unchanged.
     */
    public void deletarNFsaidMov(String tabela) {
        servicoCliente.deletarNFsaidMov(tabela);
    }
}
