/*
 * Wraps ServicoNFCE for NFC-e note screens. Listing, movement lookup and updates pass straight
 * through to the service. listarNotasFiltros lets the service filter by client, branch, number and
 * status, then applies the emission-date range in memory. Only the Context constructor creates the
 * service.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.servicos.ServicoNFCE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NegocioNFCE {

    private Context context;
    private ServicoNFCE servicoNFCE;

    public NegocioNFCE() {
    }


    public NegocioNFCE(Context context) {
        this.context = context;

        servicoNFCE = new ServicoNFCE(this.context);
    }

    public List<NfsaidNFCE> listaNotas() {
        return servicoNFCE.listarNotas();
    }

    public List<MovimentacaoNFCE> listaMovimentacaoNotas(Long numvenda, Long numnota) {
        return servicoNFCE.listaMovimentacaoNFCE(numvenda, numnota);
    }

    public List<NfsaidNFCE> listarNotasFiltros(String cliente, String filial, String dtfim,
                                               String dtini, String tipocli, String numero, String tiponumero, String status) {
        List<NfsaidNFCE> list = new ArrayList<>();
        try {
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            Date dtvenc = null;


            Date datafim = null;
            Date dataini = null;
            if (dtini != null && !dtini.equals("")) {
                dataini = formato.parse(dtini);
            }

            if (dtfim != null && !dtfim.equals("")) {
                datafim = formato.parse(dtfim);
            }
            List<NfsaidNFCE> listaux = servicoNFCE.listarNotasFiltros(cliente,filial,tipocli,numero,tiponumero,status);

            // Emission and bound strings use dd/MM/yyyy. With both bounds set, a note is kept when
            // its emission falls on or between them; both ends are inclusive through the equals
            // checks. With only dtini set, notes on or after it are kept. Without dtini every note
            // is kept, even when dtfim is given. Notes with a null or empty emission are always
            // kept.
            for (NfsaidNFCE nfce : listaux) {

                if (nfce.getDtemissao() != null && !nfce.getDtemissao().equals("")) {
                    dtvenc = formato.parse(nfce.getDtemissao());
                    if (dataini != null && datafim != null) {
                        if ((dtvenc.after(dataini) || dtvenc.equals(dataini)) && (dtvenc.before(datafim) || dtvenc.equals(datafim))) {
                            list.add(nfce);
                        }
                    } else if (dataini != null && datafim == null) {
                        if ((dtvenc.after(dataini) || dtvenc.equals(dataini))) {
                            list.add(nfce);
                        }
                    } else {
                        list.add(nfce);
                    }
                }else{
                    list.add(nfce);
                }

            }
        }catch (ParseException e) {
            // Any exception, such as an unparsable bound or note date, ends the loop and returns
            // the notes collected so far. Only parse errors are printed; the others are dropped
            // silently.
            e.printStackTrace();
        }catch (NullPointerException ex){

        }catch (Exception ex){

        }

        return list;
    }

    public void updateNFSaid(NfsaidNFCE nfce) {
        servicoNFCE.atualizarNFSaid(nfce);
    }

}
