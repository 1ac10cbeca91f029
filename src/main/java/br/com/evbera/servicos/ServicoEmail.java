/*
 * Turns message and sector data held through MensagemDAO into model objects and back. Readers walk
 * a Cursor and fill Mensdeptorca, Mensrca, Setor or Mensagemfv objects by column position, and
 * writers pack an object into ContentValues keyed by column name before handing it to the DAO. The
 * Context constructor chooses the database from the "banco" preference, and every other method
 * then goes through that one DAO. Each reader closes its cursor in finally through fecharCursor
 * and swallows exceptions, so a failure yields an empty or partly filled result instead of an
 * error. inserirMensagemSup updates first and inserts only when no row was changed.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Mensagemfv;
import br.com.evbera.classes.Mensdeptorca;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.classes.Setor;
import br.com.evbera.daos.MensagemDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoEmail {

    /**
     * The single DAO that every read and write in this class goes through.
     */
    private MensagemDAO mensagemDAO;

	/**
	 * Leaves mensagemDAO null, so the data methods need an instance built with the Context
	 * constructor.
	 */
	public ServicoEmail(){

	}

	/**
	 * Reads "banco" from the default shared preferences. Null or an empty string selects the DAO's
	 * default database, and any other value is passed on as the database name.
	 */
	public ServicoEmail(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String dbname = pref.getString("banco", null);
        if ((dbname == null) || dbname.equals(""))
			this.mensagemDAO = new MensagemDAO(context);
        else this.mensagemDAO = new MensagemDAO(context, dbname);
	}

    /**
     * Loads all sector messages for one seller code. Each row becomes a Mensdeptorca by position 0
     * to 12 (id, codsetor, codvend, data, assunto, mensagem1 to 6, tipo, codmensdeptorca), so the
     * DAO query must keep that column order. A null cursor gives an empty list, and an exception
     * mid-loop returns the rows read before it.
     */
    public ArrayList<Mensdeptorca> retornaMensSetor(int parametroCodRca) {
        ArrayList<Mensdeptorca> lista = new ArrayList<Mensdeptorca>();
        Cursor cursor = null;
        try {
            cursor = this.mensagemDAO.retornaMensSetor(parametroCodRca);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Mensdeptorca e = new Mensdeptorca();
                    e.setId(cursor.getLong(0));
                    e.setCodsetor(cursor.getLong(1));
                    e.setCodvend(cursor.getLong(2));
                    e.setData(cursor.getString(3));
                    e.setAssunto(cursor.getString(4));
                    e.setMensagem1(cursor.getString(5));
                    e.setMensagem2(cursor.getString(6));
                    e.setMensagem3(cursor.getString(7));
                    e.setMensagem4(cursor.getString(8));
                    e.setMensagem5(cursor.getString(9));
                    e.setMensagem6(cursor.getString(10));
                    e.setTipo(cursor.getString(11));
                    e.setCodmensdeptorca(cursor.getLong(12));
                    lista.add(e);
                }
            }
            return lista;

        }catch (Exception ex){
            return lista;
        }finally {
            // Runs on both the normal return and the exception return, so the cursor is closed
            // either way.
            fecharCursor(cursor);
        }
    }

    /**
     * Maps each row to a Setor from column 0, the code, and column 1, the name. The empty-list and
     * partial-list rules are the same as for the message readers.
     */
    public List<Setor> retornaSetores() {
        List<Setor> lista = new ArrayList<Setor>();
        Cursor cursor = null;
        try {
            cursor = this.mensagemDAO.retornaSetores();
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Setor s = new Setor();
                    s.setCodsetor(cursor.getLong(0));
                    s.setSetor(cursor.getString(1));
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
     * Writes one seller message. The keys are the column names used by the insert, and data is
     * stored as the text that String.valueOf gives for the value.
     */
    public void inserirMensagemRca(Mensrca m) {
        ContentValues content = new ContentValues();
        content.put("id", m.getId());
        content.put("codvend", m.getCodvend());
        content.put("mensagem1", m.getMensagem1());
        content.put("mensagem2", m.getMensagem2());
        content.put("mensagem3", m.getMensagem3());
        content.put("mensagem4", m.getMensagem4());
        content.put("mensagem5", m.getMensagem5());
        content.put("mensagem6", m.getMensagem6());
        content.put("tipo", m.getTipo());
        content.put("data", String.valueOf(m.getData()));
        content.put("origem", m.getOrigem());
        content.put("assunto", m.getAssunto());

        this.mensagemDAO.inserirMensagemRca(content);
    }
    /**
     * The keys differ from the seller insert: the six bodies go under mens1 to mens6, and codsetor
     * and codmensdeptorca are added.
     */
    public void inserirMensagemSetor(Mensdeptorca m) {
        ContentValues content = new ContentValues();
        content.put("id", m.getId());
        content.put("codvend", m.getCodvend());
        content.put("codsetor",m.getCodsetor());
        content.put("mens1",m.getMensagem1());
        content.put("mens2",m.getMensagem2());
        content.put("mens3",m.getMensagem3());
        content.put("mens4",m.getMensagem4());
        content.put("mens5",m.getMensagem5());
        content.put("mens6", m.getMensagem6());
        content.put("tipo", m.getTipo());
        content.put("data", String.valueOf(m.getData()));
        content.put("codmensdeptorca", m.getCodmensdeptorca());
        content.put("assunto", m.getAssunto());
        this.mensagemDAO.inserirMensagemSetor(content);
    }
    public void inserirSetor(Setor s) {
        ContentValues content = new ContentValues();
        content.put("codsetor", s.getCodsetor());
        content.put("setor", s.getSetor());

        this.mensagemDAO.inserirSetor(content);
    }

    /**
     * Builds the delete arguments as strings, id first and codvend second, so the DAO's where
     * clause must list its placeholders in that order.
     */
    public void deleteMensagemRca(Mensrca mensrca) {

        String[] args = new String[] { String.valueOf(mensrca.getId()), String.valueOf(mensrca.getCodvend()) };
        this.mensagemDAO.deletarMensRca(args);
    }
    public void deleteMensagemSetor(Mensdeptorca mensdeptorca) {

        String[] args = new String[] { String.valueOf(mensdeptorca.getId()), String.valueOf(mensdeptorca.getCodvend()) };
        this.mensagemDAO.deletarMensSetor(args);
    }
    /**
     * Closes the cursor only when it exists and is still open. It discards any exception from
     * close, so that exception cannot replace the value the caller's try is returning.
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

    /**
     * Follows the same pattern as the sector reader, for seller messages. It reads twelve columns,
     * from index 0 (id) to 11 (assunto), with data at 9 and origem at 10.
     */
    public ArrayList<Mensrca> retornaMensRca(int parametroCodRca) {
        ArrayList<Mensrca> lista = new ArrayList<Mensrca>();
        Cursor cursor = null;
        try {
            cursor = this.mensagemDAO.retornaMensRca(parametroCodRca);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Mensrca e = new Mensrca();
                    e.setId(cursor.getLong(0));
                    e.setCodvend(cursor.getLong(1));
                    e.setMensagem1(cursor.getString(2));
                    e.setMensagem2(cursor.getString(3));
                    e.setMensagem3(cursor.getString(4));
                    e.setMensagem4(cursor.getString(5));
                    e.setMensagem5(cursor.getString(6));
                    e.setMensagem6(cursor.getString(7));
                    e.setTipo(cursor.getString(8));
                    e.setData(cursor.getString(9));
                    e.setOrigem(cursor.getString(10));
                    e.setAssunto(cursor.getString(11));
                    lista.add(e);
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
     * Looks up a single record by code and reads only its first row. When no row matches, the
     * cursor is null or reading fails, it still returns a new, empty Mensrca rather than null, so
     * callers must check its fields to detect a miss.
     */
    public Mensrca retornaMensRca(Long codmrca) {
        Cursor cursor = null;
        Mensrca e = new Mensrca();
        try {
            cursor = this.mensagemDAO.retornaMensRca(codmrca);
            if(cursor != null){
                if (cursor.moveToNext()) {

                    e.setId(cursor.getLong(0));
                    e.setCodvend(cursor.getLong(1));
                    e.setMensagem1(cursor.getString(2));
                    e.setMensagem2(cursor.getString(3));
                    e.setMensagem3(cursor.getString(4));
                    e.setMensagem4(cursor.getString(5));
                    e.setMensagem5(cursor.getString(6));
                    e.setMensagem6(cursor.getString(7));
                    e.setTipo(cursor.getString(8));
                    e.setData(cursor.getString(9));
                    e.setOrigem(cursor.getString(10));
                    e.setAssunto(cursor.getString(11));

                }
            }
            return e;

        }catch (Exception ex){
            return e;
        }finally {
            fecharCursor(cursor);
        }
    }
    /**
     * Overloads retornaMensSetor(int): an int argument selects the list version, and a Long
     * selects this one. It queries the DAO's department lookup and fills at most one Mensdeptorca
     * with the same column layout as the list reader, returning an empty object when nothing is
     * found.
     */
    public Mensdeptorca retornaMensSetor(Long coddepto) {
        Cursor cursor = null;
        Mensdeptorca e = new Mensdeptorca();
        try {
            cursor = this.mensagemDAO.retornaMensDepto(coddepto);
            if(cursor != null){
                if (cursor.moveToNext()) {

                    e.setId(cursor.getLong(0));
                    e.setCodsetor(cursor.getLong(1));
                    e.setCodvend(cursor.getLong(2));
                    e.setData(cursor.getString(3));
                    e.setAssunto(cursor.getString(4));
                    e.setMensagem1(cursor.getString(5));
                    e.setMensagem2(cursor.getString(6));
                    e.setMensagem3(cursor.getString(7));
                    e.setMensagem4(cursor.getString(8));
                    e.setMensagem5(cursor.getString(9));
                    e.setMensagem6(cursor.getString(10));
                    e.setTipo(cursor.getString(11));
                    e.setCodmensdeptorca(cursor.getLong(12));

                }
            }
            return e;

        }catch (Exception ex){
            return e;
        }finally {
            fecharCursor(cursor);
        }
    }
    /**
     * Returns column 0 of the first row of the DAO's maiorId query, or 0 when the cursor is null
     * or empty.
     */
    public Long maiorId() {
        Long maiorId = 0L;

        // This call sits outside the try, so an exception it throws reaches the caller; only
        // failures while reading fall back to 0.
        Cursor cursor = this.mensagemDAO.maiorId();

        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    maiorId = cursor.getLong(0);
                }
            }
        } catch (Exception ex) {

        } finally {
            fecharCursor(cursor);
        }
        return maiorId;
    }
    /**
     * Updates a supervisor message, or inserts it if it is new. The content carries every column,
     * including both codmsg and idfv, so a matching row is overwritten in full. enviada must not
     * be null, because unboxing it in the if throws NullPointerException.
     */
    public void inserirMensagemSup(Mensagemfv m, Boolean enviada) {
        ContentValues content = new ContentValues();
        content.put("codmsg", m.getCodmsg());
        content.put("codrca", m.getCodrca());
        content.put("assunto", m.getAssunto());
        content.put("data", m.getData());
        content.put("origem", m.getOrigem());
        content.put("status", m.getStatus());
        content.put("msg", m.getMsg());
        content.put("tipo", m.getTipo());
        content.put("idfv", m.getIdfv());

        int updated;

        // Sent messages are matched by idfv, received ones by codmsg; insert when nothing was updated
        if (enviada) {
            updated = this.mensagemDAO.updateMensagemSupEnviada(content, String.valueOf(m.getIdfv()), m.getCodrca());
        } else {
            updated = this.mensagemDAO.updateMensagemSup(content, String.valueOf(m.getCodmsg()), m.getCodrca());
        }

        // Example: a received message with codmsg 15 and codrca 7 that is already stored updates
        // one row, and nothing is inserted. The same message seen for the first time updates 0
        // rows and is inserted.
        if (updated == 0) {
            this.mensagemDAO.inserirMensagemSup(content);
        }
    }
    /**
     * Reads eight columns per row: codmsg, codrca (as an int), assunto, data, origem, status, msg
     * and tipo. idfv is not read here.
     */
    public List<Mensagemfv> retornaMensagemSup(int CodRca) {
        List<Mensagemfv> lista = new ArrayList<Mensagemfv>();
        Cursor cursor = null;
        try {
            cursor = this.mensagemDAO.retornaMensagemSup(CodRca);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Mensagemfv m = new Mensagemfv();
                    m.setCodmsg(cursor.getLong(0));
                    m.setCodrca(cursor.getInt(1));
                    m.setAssunto(cursor.getString(2));
                    m.setData(cursor.getString(3));
                    m.setOrigem(cursor.getString(4));
                    m.setStatus(cursor.getString(5));
                    m.setMsg(cursor.getString(6));
                    m.setTipo(cursor.getString(7));
                    lista.add(m);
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
     * Works like retornaMensagemSup but uses the sent-message query, which also supplies idfv in
     * column 8.
     */
    public List<Mensagemfv> retornaMensagemSupEnviada(int CodRca) {
        List<Mensagemfv> lista = new ArrayList<Mensagemfv>();
        Cursor cursor = null;
        try {
            cursor = this.mensagemDAO.retornaMensagemSupEnviada(CodRca);
            if(cursor != null){
                while (cursor.moveToNext()) {
                    Mensagemfv m = new Mensagemfv();
                    m.setCodmsg(cursor.getLong(0));
                    m.setCodrca(cursor.getInt(1));
                    m.setAssunto(cursor.getString(2));
                    m.setData(cursor.getString(3));
                    m.setOrigem(cursor.getString(4));
                    m.setStatus(cursor.getString(5));
                    m.setMsg(cursor.getString(6));
                    m.setTipo(cursor.getString(7));
                    m.setIdfv(cursor.getInt(8));
                    lista.add(m);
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
     * Writes status "L" to the rows whose codmsg matches, with the code passed to the DAO as text.
     */
    public void setStatus(long codmsg) {
        ContentValues content = new ContentValues();
        content.put("status", "L");


        this.mensagemDAO.setStatus(content,String.valueOf(codmsg));
    }

    /**
     * Deletes by codmsg and then codrca, both converted to strings in that order.
     */
    public void deleteMsg(Mensagemfv msg) {

        String[] args = new String[] { String.valueOf(msg.getCodmsg()), String.valueOf(msg.getCodrca()) };
        this.mensagemDAO.deleteMsg(args);
    }
}
