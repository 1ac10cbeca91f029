/*
 * Loads product rows from MetaComDescDAO into MetaComDesc objects, one per cursor row. The
 * constructor picks the DAO from the "banco" shared preference. retornaMetaComDesc walks the
 * cursor and then hands it to fecharCursor, which closes it and ignores any failure.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.MetaComDesc;
import br.com.evbera.daos.MetaComDescDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoMetaComDesc {

    private MetaComDescDAO dao;
    private Context context;

    /**
     * A non-empty "banco" preference selects the two-argument DAO constructor with that value; a
     * missing or empty one falls back to the single-argument constructor.
     */
    public ServicoMetaComDesc(Context context) {
        super();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String banco = prefs.getString("banco", null);
        if(banco != null && !banco.equals("")) {
            dao = new MetaComDescDAO(context, banco);
        } else {
            dao = new MetaComDescDAO(context);
        }
        this.context = context;
    }

    public List<MetaComDesc>retornaMetaComDesc() {
        Cursor cursor = null;
        List<MetaComDesc> metaComDescs = new ArrayList<MetaComDesc>();
        // Any exception, including one thrown partway through the loop, is swallowed. The caller
        // then gets the rows read so far, possibly an empty list, but never null.
        try {
            cursor = dao.retornaMetaComDesc();
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    MetaComDesc mcd = new MetaComDesc();
                    mcd.setCodprod(cursor.getLong(0));
                    mcd.setPercom(cursor.getDouble(1));
                    mcd.setDescricao(cursor.getString(2));
                    mcd.setVlvendaliq(cursor.getDouble(3));
                    metaComDescs.add(mcd);
                }
            }
        } catch (Exception e) {

        } finally{
            fecharCursor(cursor);
        }
        return metaComDescs;
    }

    public void fecharCursor(Cursor cursor){
        try {
            cursor.close();
        }catch (Exception e){

        }
    }
}
