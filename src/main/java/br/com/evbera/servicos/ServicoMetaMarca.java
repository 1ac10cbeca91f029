/*
 * Serves brand goals and per-brand order quantities by combining MetaMarcaDAO and MetaMarcaFvDAO,
 * both built from the same "banco" preference value. retornaMetaSelecionada and retornaTodasMarcas
 * map MetaMarcaDAO cursors onto MetaMarca and Marcas objects. The three qtPed methods first gather
 * product codes and quantities from a MetaMarcaFvDAO cursor into a scratch MetaMarca and close
 * that cursor. They then hand the collected lists to MetaMarcaDAO for the final Double. Exceptions
 * in the cursor phase are swallowed, so failures show up as null, empty or partial results.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.MetaMarca;
import br.com.evbera.daos.MetaMarcaDAO;
import br.com.evbera.daos.MetaMarcaFvDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoMetaMarca {

    private MetaMarcaDAO metaMarcaDao;
    private MetaMarcaFvDAO metaMarcaFvDAO;
    private Context context;

    /**
     * Both DAOs are created in the same branch of the check. So either both get the same "banco"
     * value or both use their single-argument constructor.
     */
    public ServicoMetaMarca(Context context) {
        super();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String banco = prefs.getString("banco", null);
        if(banco != null && !banco.equals("")) {
            this.metaMarcaDao = new MetaMarcaDAO(context, banco);
            this.metaMarcaFvDAO = new MetaMarcaFvDAO(context, banco);
        } else{
            this.metaMarcaDao = new MetaMarcaDAO(context);
            this.metaMarcaFvDAO = new MetaMarcaFvDAO(context);
        }
        this.context = context;
    }

    /**
     * Maps only the first row, columns 0 to 13 in order. With no row, a null cursor or any error,
     * the result is null.
     */
    public MetaMarca retornaMetaSelecionada(String codMarca) {
        Cursor cursor = null;
        MetaMarca meta = null;

        try{
            cursor = metaMarcaDao.retornaMetaSelecionada(context, codMarca);
            if(cursor.moveToNext()) {
                meta = new MetaMarca();
                meta.setPercom(cursor.getDouble(0));
                meta.setMix(cursor.getDouble(1));
                meta.setCodVend(cursor.getLong(2));
                meta.setNome(cursor.getString(3));
                meta.setCodSupervisor(cursor.getLong(4));
                meta.setQtdeKg(cursor.getDouble(5));
                meta.setDescricao(cursor.getString(6));
                meta.setTotPeso(cursor.getDouble(7));
                meta.setQtNfs(cursor.getLong(8));
                meta.setQtCli(cursor.getLong(9));
                meta.setQtCliAtend(cursor.getLong(10));
                meta.setVlRecebimento(cursor.getDouble(11));
                meta.setVlInad(cursor.getDouble(12));
                meta.setCodMarca(cursor.getLong(13));
            }

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        return meta;
    }

    public List<Marcas> retornaTodasMarcas() {
        Cursor cursor = null;
        List<Marcas> lista = new ArrayList<Marcas>();
        try {
            cursor = metaMarcaDao.retornaTodasMarcas();
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    Marcas m = new Marcas();
                    m.setCod(cursor.getLong(0));
                    m.setDescricao(cursor.getString(1));
                    lista.add(m);
                }
            }

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        return lista;
    }

    public Double qtPedPenMarca(String marca) {
        Cursor cursor = null;
        MetaMarca meta = new MetaMarca();
        // The lists are set before the query so that, even if the query fails, retornaPedPen still
        // receives empty, non-null lists.
        meta.setCodprods(new ArrayList<Long>());
        meta.setQtdprod(new ArrayList<Long>());
        try {
            cursor = metaMarcaFvDAO.retornaPedPenMarca(context, marca);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    // Each row adds column 0 to codprods and column 2 to qtdprod at the same
                    // position, which keeps the two lists index-aligned. Column 1 is not read.
                    meta.getCodprods().add(cursor.getLong(0));
                    meta.getQtdprod().add(cursor.getLong(2));
                }
            }
        } catch(Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        // This call sits outside the try, so an exception from MetaMarcaDAO reaches the caller. It
        // runs only after the cursor has been closed.
        return metaMarcaDao.retornaPedPen(meta, marca);
    }

    /**
     * Collects rows from retornaPedAgRetMarca the same way as qtPedPenMarca, then totals them with
     * the same retornaPedPen call.
     */
    public Double qtPedAgRetMarca(String marca) {
        Cursor cursor = null;
        MetaMarca meta = new MetaMarca();
        meta.setCodprods(new ArrayList<Long>());
        meta.setQtdprod(new ArrayList<Long>());
        try {
            cursor = metaMarcaFvDAO.retornaPedAgRetMarca(context, marca);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    meta.getCodprods().add(cursor.getLong(0));
                    meta.getQtdprod().add(cursor.getLong(2));
                }
            }
        } catch(Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        return metaMarcaDao.retornaPedPen(meta, marca);
    }

    public Double qtPedEnvMarca(String marca) {
        Cursor cursor = null;
        MetaMarca meta = new MetaMarca();
        meta.setCodprods(new ArrayList<Long>());
        meta.setQtdprod(new ArrayList<Long>());
        try {
            cursor = metaMarcaFvDAO.retornaPedEnvMarca(context, marca);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    meta.getCodprods().add(cursor.getLong(0));
                    meta.getQtdprod().add(cursor.getLong(2));
                }
            }
        } catch(Exception e) {

        } finally {
            fecharCursor(cursor);
        }
        // Unlike the other two methods, the total here comes from retornaPedEnv.
        return metaMarcaDao.retornaPedEnv(meta, marca);
    }

    public void fecharCursor(Cursor cursor){
        try {
            cursor.close();
        }catch (Exception e){

        }
    }
}
