/*
 * Reads supplier goals and the supplier list through MetaFornecDAO and maps cursor rows onto
 * MetaFornec and Fornecedor objects. The constructor chooses the DAO from the "banco" preference
 * and keeps the Context, which retornaMetaSelecionada passes on to the DAO query. Each query
 * method closes its cursor in a finally block through fecharCursor. Exceptions are swallowed, so
 * the methods return null or a partial list instead of throwing.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Fornecedor;
import br.com.evbera.classes.MetaFornec;
import br.com.evbera.daos.MetaFornecDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoMetaFornec {

    private MetaFornecDAO metaFornecDAO;
    private Context context;

    public ServicoMetaFornec(Context context) {
        super();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String banco = prefs.getString("banco", null);
        if(banco != null && !banco.equals("")) {
            this.metaFornecDAO = new MetaFornecDAO(context, banco);
        } else {
            this.metaFornecDAO = new MetaFornecDAO(context);
        }
        this.context = context;
    }

    /**
     * Only the first row is mapped: columns 0 to 10 fill the fields in order, with column 2 read
     * as a long and the rest as strings. No matching row, a null cursor (moveToNext then throws
     * and the exception is caught) or any read error all yield null.
     */
    public MetaFornec retornaMetaSelecionada(String codfornec) {
        Cursor cursor = null;
        MetaFornec meta = null;
        try {
            cursor = metaFornecDAO.retornaMetaSelecionada(context, codfornec);
            if(cursor.moveToNext()) {
                meta = new MetaFornec();
                meta.setDtinimeta(cursor.getString(0));
                meta.setDtfimmeta(cursor.getString(1));
                meta.setCodfornec(cursor.getLong(2));
                meta.setFornecedor(cursor.getString(3));
                meta.setVlmeta(cursor.getString(4));
                meta.setVltotal(cursor.getString(5));
                meta.setVldevol(cursor.getString(6));
                meta.setVendaliq(cursor.getString(7));
                meta.setMetaatendida(cursor.getString(8));
                meta.setMetaatingir(cursor.getString(9));
                meta.setClientesatididos(cursor.getString(10));
            }

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        return meta;
    }

    /**
     * Column 0 holds the supplier code and column 1 the name. A null cursor gives an empty list.
     */
    public List<Fornecedor> retornaTodosFornecedores() {
        Cursor cursor = null;
        List<Fornecedor> lista = new ArrayList<Fornecedor>();

        try {
            cursor = metaFornecDAO.retornaTodosFornecs();

            if(cursor != null) {
                while(cursor.moveToNext()) {
                    Fornecedor m = new Fornecedor();
                    m.setCodfornec(cursor.getLong(0));
                    m.setFornecedor(cursor.getString(1));
                    lista.add(m);
                }
            }
        } catch(Exception e) {
        } finally {
            fecharCursor(cursor);
        }
        return lista;
    }

    /**
     * A null cursor throws inside the try and the exception is ignored, so callers may pass null.
     */
    public void fecharCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {

        }
    }
}
