/*
 * Wraps BaixarTitulosDAO to store and read TitulosBaixados records. Writes turn an object into
 * ContentValues keyed by column name, and reads turn each cursor row back into objects by column
 * position. The constructor picks the DAO from the "banco" preference. The no-argument constructor
 * leaves the DAO null, so any method called on such an instance fails with NullPointerException.
 * Every read method catches all exceptions and closes its cursor through fecharCursor. A failed
 * read therefore yields an empty object, an empty list, or the rows gathered before the error.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.daos.BaixarTitulosDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoBaixarTitulos {

	/**
	 * Set only by the Context constructor; every data method delegates to it.
	 */
	private BaixarTitulosDAO baixarTitulosDAO;
	
	public ServicoBaixarTitulos() {

	}
	
	
	/**
	 * Reads the default SharedPreferences, so the database chosen here is whatever "banco" holds
	 * when the service is built; later changes to the preference do not affect this instance.
	 */
	public ServicoBaixarTitulos(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String banco = preferences.getString("banco", null);

		// A missing key and an empty string are treated alike, both falling back to the
		// single-argument DAO constructor.
		if (banco != null && !banco.equals("")) {
			baixarTitulosDAO = new BaixarTitulosDAO(context, banco);
		} else{
			baixarTitulosDAO = new BaixarTitulosDAO(context);
		}
		
	}
	
	/**
	 * Keys must match the DAO's column names exactly. The id is not put in the values, unlike the
	 * update, which uses it only to select the row.
	 */
	public void inserirTituloBaixado(TitulosBaixados titulosBaixados){
		
		ContentValues dados = new ContentValues();
		
		dados.put("NumNota",titulosBaixados.getNumnota());
		dados.put("Prest",titulosBaixados.getPrest());
		dados.put("DtEmissao",titulosBaixados.getDtemissao());
		dados.put("DtVenc",titulosBaixados.getDtvenc());
		dados.put("CodCob",titulosBaixados.getCodcob());
		dados.put("Valor",titulosBaixados.getValor());
		dados.put("CodCli",titulosBaixados.getCodcli());
		dados.put("IsDesdobramento",titulosBaixados.getIsDesdobramento());
		dados.put("Recebido",titulosBaixados.getRecebido());
		dados.put("CodVend",titulosBaixados.getCodvend());
		dados.put("TituloEnviado",titulosBaixados.getTituloEnviado());
		dados.put("NumVenda",titulosBaixados.getNumvenda());
		dados.put("NumCheque",titulosBaixados.getNumcheque());
		dados.put("NumBco",titulosBaixados.getNumbco());
		dados.put("NumConta",titulosBaixados.getNumconta());
		dados.put("Obs",titulosBaixados.getObs());
		dados.put("NumAg",titulosBaixados.getNumag());
		dados.put("NumNotaOriginal",titulosBaixados.getNumnotaOriginal());
		dados.put("NumVendaOriginal",titulosBaixados.getNumvendaOriginal());
		dados.put("PrestOriginal", titulosBaixados.getPrestOriginal());
		baixarTitulosDAO.inserirTitulos(dados);
	
	}
	
	/**
	 * Writes the same columns as the insert. The order of put calls is irrelevant because
	 * ContentValues is keyed by name.
	 */
	public void atualizarTituloBaixado(TitulosBaixados titulosBaixados){
		
		ContentValues dados = new ContentValues();
		
		dados.put("NumNota",titulosBaixados.getNumnota());
		dados.put("Prest",titulosBaixados.getPrest());
		dados.put("DtEmissao",titulosBaixados.getDtemissao());
		dados.put("DtVenc",titulosBaixados.getDtvenc());
		dados.put("CodCob",titulosBaixados.getCodcob());
		dados.put("Valor",titulosBaixados.getValor());
		dados.put("CodCli",titulosBaixados.getCodcli());
		dados.put("Recebido",titulosBaixados.getRecebido());
		dados.put("IsDesdobramento",titulosBaixados.getIsDesdobramento());
		dados.put("TituloEnviado",titulosBaixados.getTituloEnviado());
		dados.put("NumVenda",titulosBaixados.getNumvenda());
		dados.put("NumCheque",titulosBaixados.getNumcheque());
		dados.put("NumBco",titulosBaixados.getNumbco());
		dados.put("NumConta",titulosBaixados.getNumconta());
		dados.put("Obs",titulosBaixados.getObs());
		dados.put("NumAg",titulosBaixados.getNumag());
		dados.put("NumNotaOriginal",titulosBaixados.getNumnotaOriginal());
		dados.put("NumVendaOriginal",titulosBaixados.getNumvendaOriginal());
		dados.put("PrestOriginal", titulosBaixados.getPrestOriginal());
		// The numeric id is converted to a String and handed to the DAO as the row selector.
		baixarTitulosDAO.atalizarTitulos(dados,String.valueOf(titulosBaixados.getId()));
	
	}
	
	
	/**
	 * Always returns a non-null object, even when nothing matches. In that case its fields keep
	 * their defaults, so callers must inspect the fields rather than test for null. Only the first
	 * row is read.
	 */
	public TitulosBaixados retornarUnicoTitulo(String numnota, String prest, String numvenda) {
		Cursor cursor = null;
		TitulosBaixados titulosBaixados = new TitulosBaixados();
		try {
			cursor = baixarTitulosDAO.retornarUnicoTitulo(numnota, prest, numvenda);
			if (cursor != null && cursor.moveToNext()) {
				// Positions 0–17 must follow the DAO query's column order. The three Original
				// fields (18–20) are not read here, so they stay unset on the returned object.
				titulosBaixados.setId(cursor.getLong(0));
				titulosBaixados.setNumnota(cursor.getString(1));
				titulosBaixados.setPrest(cursor.getString(2));
				titulosBaixados.setDtemissao(cursor.getString(3));
				titulosBaixados.setDtvenc(cursor.getString(4));
				titulosBaixados.setCodcob(cursor.getString(5));
				titulosBaixados.setValor(cursor.getString(6));
				titulosBaixados.setCodcli(cursor.getString(7));
				titulosBaixados.setIsDesdobramento(cursor.getString(8));
				titulosBaixados.setRecebido(cursor.getString(9));
				titulosBaixados.setCodvend(cursor.getLong(10));
				titulosBaixados.setTituloEnviado(cursor.getString(11));
				titulosBaixados.setNumvenda(cursor.getString(12));
				titulosBaixados.setNumcheque(cursor.getString(13));
				titulosBaixados.setNumbco(cursor.getString(14));
				titulosBaixados.setNumconta(cursor.getString(15));
				titulosBaixados.setObs(cursor.getString(16));
				titulosBaixados.setNumag(cursor.getString(17));
			}
		} catch (Exception e) {
		} finally {
			// Runs on success, on an empty result and after a swallowed exception alike, so the
			// cursor is released on every path.
			fecharCursor(cursor);
		}
		return titulosBaixados;
	}
	
	/**
	 * Passes the literal "S" as the flag argument to the DAO. Each row maps only columns 0–12; the
	 * cheque, bank, account, obs and Original fields are left unset.
	 */
	public List<TitulosBaixados> retornarTitulosDesdobramentoRemocao(String numnota, String prest, String numvenda) {
		Cursor cursor = null;
		List<TitulosBaixados> retorno = new ArrayList<TitulosBaixados>();
		try {
			// Any exception from here on is swallowed. Rows added before the failure stay in the
			// returned list.
			cursor = baixarTitulosDAO.retornarTitulosDesdobramentoRemocao(numnota, prest,"S", numvenda);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TitulosBaixados titulosBaixados = new TitulosBaixados();
					titulosBaixados.setId(cursor.getLong(0));
					titulosBaixados.setNumnota(cursor.getString(1));
					titulosBaixados.setPrest(cursor.getString(2));
					titulosBaixados.setDtemissao(cursor.getString(3));
					titulosBaixados.setDtvenc(cursor.getString(4));
					titulosBaixados.setCodcob(cursor.getString(5));
					titulosBaixados.setValor(cursor.getString(6));
					titulosBaixados.setCodcli(cursor.getString(7));
					titulosBaixados.setIsDesdobramento(cursor.getString(8));
					titulosBaixados.setRecebido(cursor.getString(9));
					titulosBaixados.setCodvend(cursor.getLong(10));
					titulosBaixados.setTituloEnviado(cursor.getString(11));
					titulosBaixados.setNumvenda(cursor.getString(12));
					retorno.add(titulosBaixados);
				}
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return retorno;
	}
	
	/**
	 * Same mapping as retornarTitulosDesdobramentoRemocao but queries without the installment
	 * number. It returns all matching rows for the note and sale with flag "S".
	 */
	public List<TitulosBaixados> retornarTitulosDesdobramentoRemocaoMult(String numnota, String numvenda) {
		Cursor cursor = null;
		List<TitulosBaixados> retorno = new ArrayList<TitulosBaixados>();
		try {
			cursor = baixarTitulosDAO.retornarTitulosDesdobramentoRemocaoMult(numnota,"S", numvenda);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TitulosBaixados titulosBaixados = new TitulosBaixados();
					titulosBaixados.setId(cursor.getLong(0));
					titulosBaixados.setNumnota(cursor.getString(1));
					titulosBaixados.setPrest(cursor.getString(2));
					titulosBaixados.setDtemissao(cursor.getString(3));
					titulosBaixados.setDtvenc(cursor.getString(4));
					titulosBaixados.setCodcob(cursor.getString(5));
					titulosBaixados.setValor(cursor.getString(6));
					titulosBaixados.setCodcli(cursor.getString(7));
					titulosBaixados.setIsDesdobramento(cursor.getString(8));
					titulosBaixados.setRecebido(cursor.getString(9));
					titulosBaixados.setCodvend(cursor.getLong(10));
					titulosBaixados.setTituloEnviado(cursor.getString(11));
					titulosBaixados.setNumvenda(cursor.getString(12));
					retorno.add(titulosBaixados);
				}
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return retorno;
	}
	
	/**
	 * Maps columns 0–12 of each row returned by the DAO for this note, sale and flag "S". It
	 * returns an empty list when the cursor is null or has no rows.
	 */
	public List<TitulosBaixados> retornarTituloDesdobramento(String numnota, String numvenda) {
		Cursor cursor = null;
		List<TitulosBaixados> retorno = new ArrayList<TitulosBaixados>();
		try {
			cursor = baixarTitulosDAO.retornarTitulosDesdobramento(numnota, "S", numvenda);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TitulosBaixados titulosBaixados = new TitulosBaixados();
					titulosBaixados.setId(cursor.getLong(0));
					titulosBaixados.setNumnota(cursor.getString(1));
					titulosBaixados.setPrest(cursor.getString(2));
					titulosBaixados.setDtemissao(cursor.getString(3));
					titulosBaixados.setDtvenc(cursor.getString(4));
					titulosBaixados.setCodcob(cursor.getString(5));
					titulosBaixados.setValor(cursor.getString(6));
					titulosBaixados.setCodcli(cursor.getString(7));
					titulosBaixados.setIsDesdobramento(cursor.getString(8));
					titulosBaixados.setRecebido(cursor.getString(9));
					titulosBaixados.setCodvend(cursor.getLong(10));
					titulosBaixados.setTituloEnviado(cursor.getString(11));
					titulosBaixados.setNumvenda(cursor.getString(12));
					retorno.add(titulosBaixados);
				}
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return retorno;
	}

	/**
	 * Only read method that maps all 21 columns (0–20), matching every field the insert writes.
	 * This makes its results complete enough to feed back into atualizarTituloBaixado.
	 */
	public List<TitulosBaixados> retornarTitulosEnvio() {
		Cursor cursor = null;
		List<TitulosBaixados> retorno = new ArrayList<TitulosBaixados>();
		try {
			cursor = baixarTitulosDAO.retornarTitulosEnvio();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TitulosBaixados titulosBaixados = new TitulosBaixados();
					titulosBaixados.setId(cursor.getLong(0));
					titulosBaixados.setNumnota(cursor.getString(1));
					titulosBaixados.setPrest(cursor.getString(2));
					titulosBaixados.setDtemissao(cursor.getString(3));
					titulosBaixados.setDtvenc(cursor.getString(4));
					titulosBaixados.setCodcob(cursor.getString(5));
					titulosBaixados.setValor(cursor.getString(6));
					titulosBaixados.setCodcli(cursor.getString(7));
					titulosBaixados.setIsDesdobramento(cursor.getString(8));
					titulosBaixados.setRecebido(cursor.getString(9));
					titulosBaixados.setCodvend(cursor.getLong(10));
					titulosBaixados.setTituloEnviado(cursor.getString(11));
					titulosBaixados.setNumvenda(cursor.getString(12));
					titulosBaixados.setNumcheque(cursor.getString(13));
					titulosBaixados.setNumbco(cursor.getString(14));
					titulosBaixados.setNumconta(cursor.getString(15));
					titulosBaixados.setObs(cursor.getString(16));
					titulosBaixados.setNumag(cursor.getString(17));
					titulosBaixados.setNumnotaOriginal(cursor.getString(18));
					titulosBaixados.setNumvendaOriginal(cursor.getString(19));
					titulosBaixados.setPrestOriginal(cursor.getString(20));
					retorno.add(titulosBaixados);
				}
			}
		} catch (Exception e) {
	 
		} finally {
			fecharCursor(cursor);
		}
		return retorno;
	}
	
	/**
	 * Checks for null and for an already closed cursor, and also swallows any exception from
	 * close. This lets the finally blocks call it unconditionally.
	 */
	public void fecharCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * The id string goes to the DAO unchanged.
	 */
	public void deletarTitulo(String id){
		baixarTitulosDAO.deletarTitulo(id);
	}

}
