/*
 * Lists ServicoNFCE sale notes and their item movements from NFCeDAO, and writes back the IMPRESSO
 * value of a note. listarNotas and listarNotasFiltros map the same 12-column row layout onto
 * NfsaidNFCE. listaMovimentacaoNFCE maps a 7-column item layout onto MovimentacaoNFCE.
 * atualizarNFSaid sends one IMPRESSO value keyed by numvenda, numnota and numcx. Each read method
 * closes its cursor in finally through fecharCursor.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.daos.NFCeDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoNFCE {

    private Context context;
    private NFCeDAO nFCeDAO;

    /**
     * Leaves context and nFCeDAO null. The list methods then throw from their DAO call, which sits
     * outside the try, unless the Context constructor is used.
     */
    public ServicoNFCE() {
        super();
    }

    /**
     * A non-empty "banco" preference is passed to the two-argument NFCeDAO constructor; otherwise
     * the single-argument one is used.
     */
    public ServicoNFCE(Context context) {
        super();
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String banco = prefs.getString("banco", null);
        if(banco != null && !banco.equals("")) {
            this.nFCeDAO = new NFCeDAO(this.context, banco);
        } else {
            this.nFCeDAO = new NFCeDAO(context);
        }
    }

    public List<NfsaidNFCE> listarNotas(){
        List<NfsaidNFCE> listaNotas = new ArrayList<NfsaidNFCE>();
        // The query runs before the try, so a failure here reaches the caller. Failures during
        // mapping are swallowed and return the rows read so far.
        Cursor cursor = nFCeDAO.retornarNfsaidNfce();

        try{
            if(cursor != null){
                while(cursor.moveToNext()){
                    NfsaidNFCE nfce = new NfsaidNFCE();
                    nfce.setNumvenda(cursor.getLong(0));
                    nfce.setNumnota(cursor.getLong(1));
                    nfce.setCodcli(cursor.getLong(2));
                    nfce.setCliente(cursor.getString(3));
                    nfce.setDtemissao(cursor.getString(4));
                    nfce.setCodcob(cursor.getString(5));
                    nfce.setCodplpag(cursor.getLong(6));
                    nfce.setDescpgto(cursor.getString(7));
                    nfce.setVltotal(cursor.getDouble(8));
                    nfce.setNumcx(cursor.getString(9));
                    nfce.setNfe(cursor.getString(10));
                    nfce.setCodfilial(cursor.getString(11));
                    listaNotas.add(nfce);
                }
            }
        }catch (Exception e){

        } finally {
            fecharCursor(cursor);
        }
        return listaNotas;
    }

    /**
     * All six filters are passed unchanged and in this order to retornaNFCeFiltros, which decides
     * how each one is applied, including null or empty values. Rows map exactly as in listarNotas.
     */
    public List<NfsaidNFCE> listarNotasFiltros(String cliente,
                                               String filial,
                                               String tipocli,
                                               String numero,
                                               String tiponumero,
                                               String status){
        List<NfsaidNFCE> listaNotas = new ArrayList<NfsaidNFCE>();
        Cursor cursor = nFCeDAO.retornaNFCeFiltros(cliente,
                filial,
                tipocli,
                numero,
                tiponumero,
                status);

        try{
            if(cursor != null){
                while(cursor.moveToNext()){
                    NfsaidNFCE nfce = new NfsaidNFCE();
                    nfce.setNumvenda(cursor.getLong(0));
                    nfce.setNumnota(cursor.getLong(1));
                    nfce.setCodcli(cursor.getLong(2));
                    nfce.setCliente(cursor.getString(3));
                    nfce.setDtemissao(cursor.getString(4));
                    nfce.setCodcob(cursor.getString(5));
                    nfce.setCodplpag(cursor.getLong(6));
                    nfce.setDescpgto(cursor.getString(7));
                    nfce.setVltotal(cursor.getDouble(8));
                    nfce.setNumcx(cursor.getString(9));
                    nfce.setNfe(cursor.getString(10));
                    nfce.setCodfilial(cursor.getString(11));
                    listaNotas.add(nfce);
                }
            }
        }catch (Exception e){

        } finally {
            fecharCursor(cursor);
        }
        return listaNotas;
    }

    public List<MovimentacaoNFCE> listaMovimentacaoNFCE(Long numvenda, Long numnota){
        List<MovimentacaoNFCE> listaMov = new ArrayList<MovimentacaoNFCE>();
        // Items are looked up by both numvenda and numnota. Columns 0 to 6 fill codprod,
        // descricao, embalagem, unidade, qtcont, pvenda and subtot in that order.
        Cursor cursor = nFCeDAO.retornarMovimentacaoNota(numvenda, numnota);
        try{
            if(cursor != null){
                while(cursor.moveToNext()){
                    MovimentacaoNFCE mov = new MovimentacaoNFCE();
                    mov.setCodprod(cursor.getLong(0));
                    mov.setDescricao(cursor.getString(1));
                    mov.setEmbalagem(cursor.getString(2));
                    mov.setUnidade(cursor.getString(3));
                    mov.setQtcont(cursor.getDouble(4));
                    mov.setPvenda(cursor.getDouble(5));
                    mov.setSubtot(cursor.getDouble(6));
                    listaMov.add(mov);
                }
            }
        }catch (Exception e){

        }finally {
            fecharCursor(cursor);
        }
        return listaMov;
    }

    /**
     * Only IMPRESSO goes into the ContentValues, so the update touches that one column. The where
     * arguments are numvenda, numnota and numcx as strings, in that order. The int the DAO returns
     * is passed back unchanged.
     */
    public int atualizarNFSaid(NfsaidNFCE nfsaid){
        ContentValues content = new ContentValues();
        content.put("IMPRESSO",nfsaid.getImpresso());
        int retorno = nFCeDAO.atualizarNFSaid(content,
                new String[]{
                        String.valueOf(nfsaid.getNumvenda()),
                        String.valueOf(nfsaid.getNumnota()),
                        nfsaid.getNumcx()
                });
        return retorno;
    }

    /**
     * There is no null check here: a null cursor throws inside the try and the exception is
     * ignored.
     */
    public void fecharCursor(Cursor cursor) {
        try {
            cursor.close();
        }catch (Exception e) {

        }
    }
}
