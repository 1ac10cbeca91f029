/*
 * Stores and reads seller location records through LocalizacaoDAO, with the database chosen from
 * the "banco" preference. Writes store the date as String.valueOf of the record's date, and reads
 * turn that text back into a Date through lerData, so both directions must agree on the text form.
 * Both readers map seven columns by position. They return whatever rows were read before an
 * exception, including a ParseException from lerData.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Localizacaorca;
import br.com.evbera.daos.LocalizacaoDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServicoLocalizacao {

    private LocalizacaoDAO localizacaoDAO;

	public ServicoLocalizacao() {
	}

	public ServicoLocalizacao(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String dbname = pref.getString("banco", null);
        if ((dbname == null) || dbname.equals(""))
			this.localizacaoDAO = new LocalizacaoDAO(context);
        else this.localizacaoDAO = new LocalizacaoDAO(context, dbname);
	}

    /**
     * Loads every stored location: column 0 is id, 1 seller, 2 date text, 3 longitude, 4 latitude,
     * 5 event and 6 client.
     */
    public List<Localizacaorca> retornaLocalizacoes() {
        List<Localizacaorca> lista = new ArrayList<Localizacaorca>();
        Cursor cursor = null;
        try {
            cursor = this.localizacaoDAO.retornaTodasLocalizacoes();
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Localizacaorca s = new Localizacaorca();
                    s.setId(cursor.getLong(0));
                    s.setRca(cursor.getLong(1));
                    s.setData(lerData(cursor.getString(2)));
                    s.setLongitude(cursor.getDouble(3));
                    s.setLatitude(cursor.getDouble(4));
                    s.setEvento(cursor.getString(5));
                    s.setCliente(cursor.getLong(6));
                    lista.add(s);
                }
            }
            return lista;

        }catch (Exception ex){
            return lista;
        }finally {
            fecharCursor(cursor);
        }
    }
    /**
     * Uses the same mapping as retornaLocalizacoes, limited by the seller code passed as text.
     */
    public List<Localizacaorca> retornaLocalizacoesrca(String rca) {
        List<Localizacaorca> lista = new ArrayList<Localizacaorca>();
        Cursor cursor = null;
        try {
            cursor = this.localizacaoDAO.retornaTodasLocalizacoesRca(rca);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Localizacaorca s = new Localizacaorca();
                    s.setId(cursor.getLong(0));
                    s.setRca(cursor.getLong(1));
                    s.setData(lerData(cursor.getString(2)));
                    s.setLongitude(cursor.getDouble(3));
                    s.setLatitude(cursor.getDouble(4));
                    s.setEvento(cursor.getString(5));
                    s.setCliente(cursor.getLong(6));
                    lista.add(s);
                }
            }
            return lista;

        }catch (Exception ex){
            return lista;
        }finally {
            fecharCursor(cursor);
        }
    }

    /**
     * The date goes in as text through String.valueOf, and lerData must later be able to parse
     * that text back.
     */
    public void inserirLocalizacaoRca(Localizacaorca l) {
        ContentValues content = new ContentValues();
        content.put("id", l.getId());
        content.put("rca", l.getRca());
        content.put("data", String.valueOf(l.getData()));
        content.put("longitude", l.getLongitude());
        content.put("latitude", l.getLatitude());
        content.put("cliente", l.getCliente());
        content.put("evento", l.getEvento());
        this.localizacaoDAO.inserirLocalizacao(content);
    }

    /**
     * Takes no argument, so this class passes no record filter to the DAO call.
     */
    public void deleteLocalizacaoRca() {
        this.localizacaoDAO.deletarLocalizacao();
    }

    /**
     * Tries the lenient legacy Date(String) parser first. If that rejects the text with
     * IllegalArgumentException, it parses with the Date.toString layout in Locale.US, so English
     * day and month names match on any device locale. A ParseException from that second parse goes
     * to the caller.
     */
    private static Date lerData(String texto) throws ParseException {
        try {
            return new Date(texto);
        } catch (IllegalArgumentException ex) {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(texto);
        }
    }

    /**
     * Closes the cursor when it is open and discards any exception from close.
     */
    public void fecharCursor(Cursor cursor){
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }catch (Exception ex){}
    }

}
