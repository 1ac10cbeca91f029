/*
 * Reads every row of MetaComDescDB from the ERP SQLite file. It goes through a SQLiteOpenHelper
 * whose onCreate and onUpgrade do nothing, so the table has to be in the file already.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MetaComDescDAO extends SQLiteOpenHelper {

	private static final String CLASS_INFO = MetaComDescDAO.class.getSimpleName().toUpperCase();

	private static final String RETORNA_METAS = 
			"SELECT * FROM MetaComDescDB";

	public MetaComDescDAO(Context context, String nome, SQLiteDatabase.CursorFactory cursor, int versao) {
		super(context, nome, cursor, versao);
	}

	public MetaComDescDAO(Context context){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	/**
	 * Opens the per-branch file. For example, codfilial "3" gives NOME_BANCO_EVBERA +
	 * "3/evbera_erp.db3".
	 */
	public MetaComDescDAO(Context context, String codfilial){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codfilial + "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {

	}

	/**< Metodo usado para retornar um cursor referente a todas as metas com desconto
	 */
	public Cursor retornaMetaComDesc() {

		Cursor cursor = null;

		// Any failure, such as a missing table, is logged and leaves cursor null, so callers get
		// null instead of an exception.
		try {
			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(RETORNA_METAS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

}
