/*
 * Fetches product sales goals through MetaProdDAO, either one product for today's date or every
 * goal for a branch and seller. Each row is mapped onto a MetaProd. Both query methods share the
 * same 13-column layout and close their cursor through fecharCursor, which here skips null or
 * already closed cursors. Exceptions are swallowed, so callers get null or a possibly partial
 * list.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.MetaProd;
import br.com.evbera.daos.MetaProdDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServicoMetaProd {

    private MetaProdDAO metaProdDAO;

    /**
     * No Context is kept, since neither query passes one to the DAO.
     */
    public ServicoMetaProd(Context context) {
        super();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String banco = prefs.getString("banco", null);
        if(banco != null && !banco.equals("")) {
            this.metaProdDAO = new MetaProdDAO(context, banco);
        } else {
            this.metaProdDAO = new MetaProdDAO(context);
        }
    }

    /**
     * The selection arguments go in a fixed order: branch, seller, product, packaging, then
     * today's date as yyyy-MM-dd in the device's default time zone. String.valueOf on a null Long
     * yields the text "null" rather than failing, so a missing codvend or codprod becomes that
     * literal argument.
     */
    public MetaProd retornaMetaProduto(String codfilial, Long codvend, Long codprod, String embalagem) {
        Cursor cursor = null;
        MetaProd metaProd = null;
        try {
            SimpleDateFormat dtmetaformat = new SimpleDateFormat("yyyy-MM-dd");
            cursor = this.metaProdDAO.retornarMetaProdto(new String[]{codfilial,
                    String.valueOf(codvend),
                    String.valueOf(codprod),
                    embalagem,
                    dtmetaformat.format(new Date())});
            // Only the first matching row is used. A null cursor or no row leaves the result null.
            if(cursor != null && cursor.moveToNext()) {
                metaProd = new MetaProd();
                metaProd.setCodfilial(cursor.getString(0));
                metaProd.setData(cursor.getString(1));
                metaProd.setCodprod(cursor.getLong(2));
                metaProd.setCodvend(cursor.getLong(3));
                metaProd.setQtdeproj(cursor.getDouble(4));
                metaProd.setVlvendaproj(cursor.getDouble(5));
                metaProd.setDtfim(cursor.getString(6));
                metaProd.setDtini(cursor.getString(7));
                metaProd.setEmbalagem(cursor.getString(8));
                metaProd.setUnidade(cursor.getString(9));
                metaProd.setQtfaturado(cursor.getDouble(10));
                metaProd.setVlfaturado(cursor.getDouble(11));
                metaProd.setDescricao(cursor.getString(12));
            }
        } catch(Exception e) {
        }finally {
            fecharCursor(cursor);
        }
        return metaProd;
    }

    /**
     * A fresh MetaProd is created for each row, so each list entry is a separate object. Columns
     * map exactly as in retornaMetaProduto.
     */
    public List<MetaProd> retornaTodasMetas(String codfilial, Long codvend) {
        Cursor cursor = null;
        MetaProd metaProd = null;
        List<MetaProd> listaMeta = new ArrayList<MetaProd>();
        try {
            cursor = this.metaProdDAO.retornarTodasMeta(new String[]{codfilial,
                String.valueOf(codvend)});
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    metaProd = new MetaProd();
                    metaProd.setCodfilial(cursor.getString(0));
                    metaProd.setData(cursor.getString(1));
                    metaProd.setCodprod(cursor.getLong(2));
                    metaProd.setCodvend(cursor.getLong(3));
                    metaProd.setQtdeproj(cursor.getDouble(4));
                    metaProd.setVlvendaproj(cursor.getDouble(5));
                    metaProd.setDtfim(cursor.getString(6));
                    metaProd.setDtini(cursor.getString(7));
                    metaProd.setEmbalagem(cursor.getString(8));
                    metaProd.setUnidade(cursor.getString(9));
                    metaProd.setQtfaturado(cursor.getDouble(10));
                    metaProd.setVlfaturado(cursor.getDouble(11));
                    metaProd.setDescricao(cursor.getString(12));
                    listaMeta.add(metaProd);
                }
            }
        } catch(Exception e) {
        } finally {
            fecharCursor(cursor);
        }
        return listaMeta;
    }

    /**
     * The null and isClosed checks make a null or repeated call a no-op. Any other failure from
     * close is ignored.
     */
    public void fecharCursor(Cursor cursor){
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }catch (Exception e){

        }
    }
}
