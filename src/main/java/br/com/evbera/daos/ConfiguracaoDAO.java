/*
 * Opens the FV SQLite file and offers one query that binds a password string as its only argument
 * and returns the raw cursor. The helper creates no tables and is not closed here, so the caller
 * must close the cursor.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ConfiguracaoDAO extends SQLiteOpenHelper {

	// Class info
	private static final String CLASS_INFO = ConfiguracaoDAO.class
			.getSimpleName().toUpperCase();

	private final static String VALIDAR_SENHA = "";

	public ConfiguracaoDAO(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public ConfiguracaoDAO(Context context) {
		// Uses the same absolute FV path as the other FV helpers.
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null,
				IBancoDeDados.DATABASE_VERSION);
	}

	public ConfiguracaoDAO(Context context, String matricula) {
		this(context, IBancoDeDados.NOME_BANCO_FV + matricula + "/evbera_fv.db3",
				null, IBancoDeDados.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase dbdao) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDB, int oldVersion,
			int newVersion) {
	}

	// VALIDAR SENHA CONFIGURCAO
	public Cursor validarSenhaConfiguracao(String senha) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// senha goes in as the single bind argument and is never spliced into the SQL text.
			// Any exception is logged and leaves cursor null.
			cursor = sqliteDB.rawQuery(VALIDAR_SENHA, new String[] { senha });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}
}
