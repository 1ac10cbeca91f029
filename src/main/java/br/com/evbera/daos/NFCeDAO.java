/*
 * Reads sale notes waiting for coupon printing (NfsaidNfceDB) and their item lines
 * (MOVIMENTACAONFCEDB) from an existing evbera_erp.db3 SQLite file, and updates note rows. The
 * constructors only pick the file; onCreate and onUpgrade do nothing, so the tables must already
 * be in it. Each query returns an open Cursor, or null when the query throws, and leaves the
 * database open so the caller can read that Cursor. The update closes the helper in finally.
 */
package br.com.evbera.daos;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NFCeDAO extends SQLiteOpenHelper{

	private static final String CLASS_INFO = NFCeDAO.class.getSimpleName().toUpperCase();

	public NFCeDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public NFCeDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	/**
	 * Each codrca value gets its own evbera_erp.db3 under NOME_BANCO_EVBERA.
	 */
	public NFCeDAO(Context context, String codrca) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codrca + "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



	private static final String RETORNAR_NFCE_NFSAID = 
		"SELECT NUMVENDA, NUMNOTA, CODCLI, CLIENTE, DTEMISSAO, CODCOB, CODPLPAG, DESCPGTO, VLTOTAL, NUMCX, NFE, CODFILIAL " +
		"FROM NfsaidNfceDB WHERE IMPRESSO = ? ORDER BY NUMNOTA ASC, DTEMISSAO DESC";

	/**
	 * Retorna todos as notas de saida que estão aguardando impressão do cupom.
	 * @return Cursor
	 */
	public Cursor retornarNfsaidNfce(){
		Cursor cursor = null;
		try {
			// Only notes whose IMPRESSO is "N" come back, lowest NUMNOTA first and, within one
			// NUMNOTA, newest emission first.
			cursor = getWritableDatabase().rawQuery(RETORNAR_NFCE_NFSAID, new String[]{"N"});
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}




	private static final String RETORNAR_MOV_NOTAS = "SELECT CODPROD, DESCRICAO, EMBALAGEM, UNIDADE, QTCONT, PVENDA, SUBTOT " +
			"FROM MOVIMENTACAONFCEDB WHERE NUMVENDA = ? AND NUMNOTA = ? ORDER BY SEQ";

	/**
	 * Retorna a movimentação da nota
	 * @param numvenda Long
	 * @param numnota Long
	 * @return Cursor
	 */
	public Cursor retornarMovimentacaoNota(Long numvenda, Long numnota){
		Cursor cursor = null;
		try {
			// rawQuery binds only strings, so both keys go through String.valueOf.
			cursor = getWritableDatabase().rawQuery(RETORNAR_MOV_NOTAS, new String[]{String.valueOf(numvenda), String.valueOf(numnota)});
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna o resultado das nfce com base nos filtros passados.
	 * @param nomeCli String.
	 * @param codfilial String.
	 * @param tipocli String.
	 * @param numero String.
	 * @param tiponumero String.
	 * @param status String.
	 * @return Cursor.
	 */
	public Cursor retornaNFCeFiltros(String nomeCli, String codfilial, String tipocli, String numero, String tiponumero, String status){
		StringBuffer sql = new StringBuffer();
		// Valores dos filtros passados como parametros da consulta
		List<String> args = new ArrayList<String>();
		sql.append("SELECT NUMVENDA, NUMNOTA, CODCLI, CLIENTE, DTEMISSAO, CODCOB, CODPLPAG, DESCPGTO, VLTOTAL, NUMCX, NFE, CODFILIAL ");
		// CODCLI > 0 is the fixed first condition, so every optional filter below can start with
		// AND.
		sql.append("FROM NfsaidNfceDB WHERE CODCLI > 0 ");
		if ((nomeCli != null) && !nomeCli.equals("")) {
			// A leading % asks for a contains search: "%SILVA" has every % stripped and becomes
			// "%SILVA%", while "SILVA" becomes the prefix pattern "SILVA%". tipocli, upper-cased,
			// names the column searched.
			if(nomeCli.startsWith("%")){
				String s = nomeCli.replaceAll("%", "");
				sql.append(" AND " + tipocli.toUpperCase() + " LIKE ? ");
				args.add("%" + s + "%");
			} else{
				sql.append(" AND " + tipocli.toUpperCase() + " LIKE ? ");
				args.add(nomeCli + "%");
			}
		}
		// Unlike the name and status filters, branch and number also skip the literal text "null".
		if ((codfilial != null) && (!codfilial.equals("")) && (!codfilial.equals("null"))) {
			sql.append("AND CODFILIAL = ? ");
			args.add(codfilial);
		}
		if ((numero != null) && (!numero.equals("")) && (!numero.equals("null"))) {
			sql.append(" AND "+ tiponumero.toUpperCase() +" = ? ");
			args.add(numero);
		}
		if ((status != null) && (!status.equals(""))){
			sql.append(" AND IMPRESSO = ? ");
			args.add(status);
		} 

		Cursor cursor = null;
		try {
			// args grows in the same order as the ? marks are appended, so each value binds to its
			// own filter.
			cursor = getWritableDatabase().rawQuery(sql.toString(), args.toArray(new String[args.size()]));
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * Atualiza a nota de saida.
	 * @param valores ContentValues
	 * @param whereArgs String[] -> NUMVENDA, NUMNOTA, NUMCX
	 * @return int
	 */
	public int atualizarNFSaid(ContentValues valores, String[] whereArgs) {
		int retorno = 0;
		try {
			// Returns the number of rows changed, or 0 if it throws. whereArgs must hold NUMVENDA,
			// NUMNOTA and NUMCX in that order. CONFLICT_IGNORE skips a change that would break a
			// constraint instead of failing.
			retorno = getWritableDatabase().updateWithOnConflict("NfsaidNfceDB", valores, "NUMVENDA = ? AND NUMNOTA = ? AND NUMCX = ? ", whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			close();
		}
		return retorno;
	}
}
