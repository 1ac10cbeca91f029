/*
 * Records location events (representative, time, coordinates, event, customer) in the
 * LocalizacaoDB table of the FV file. Unlike the other helpers, it owns its schema: onCreate runs
 * CREATE TABLE IF NOT EXISTS and onOpen repeats it, so the table exists after any successful open.
 * Write methods close the helper afterwards, except execUpdateTable; read methods return open
 * cursors that the caller must close.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalizacaoDAO extends SQLiteOpenHelper {

	// Class info
	private static final String CLASS_INFO = LocalizacaoDAO.class
			.getSimpleName().toUpperCase();

	private final static String RETORNA_TODAS_LOCALIZACOES = "SELECT"
			+ " [id],"
			+ "[rca],"
			+ "[data],"
			+ "[longitude],"
			+ "[latitude],"
			+ "[evento],"
			+ "[cliente]"
			
			+ " FROM [LocalizacaoDB]";
	
	private final static String RETORNA_LOCALIZACOES_RCA = "SELECT"
			+ " [id],"
			+ "[rca],"
			+ "[data],"
			+ "[longitude],"
			+ "[latitude],"
			+ "[evento],"
			+ "[cliente]"
			
			+ " FROM [LocalizacaoDB]"
			+ " WHERE rca = ?";

	public LocalizacaoDAO(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public LocalizacaoDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null,
				IBancoDeDados.DATABASE_VERSION);
	}

	public LocalizacaoDAO(Context context, String matricula) {
		this(context, IBancoDeDados.NOME_BANCO_FV + matricula + "/evbera_fv.db3",
				null, IBancoDeDados.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase dbdao) {
		// The table has no key or unique column, so the CONFLICT_IGNORE insert below never skips a
		// duplicate row. Under SQLite affinity rules, numeric and datetime take NUMERIC;
		// nvarchar2, nvarchar and varchar2 contain CHAR and take TEXT; the lengths are not
		// enforced.
		String sqlpedido = "CREATE TABLE IF NOT EXISTS "
				+ "[LocalizacaoDB]"
				+ " ([id] numeric,"
				+ " [rca] numeric,"
				+ " [data] datetime,"
				+ " [longitude] nvarchar2(60),"
				+ " [latitude] nvarchar(60),"
				+ " [evento] varchar2(30),"
				+ " [cliente] numeric"
				+ ");";

		// Errors are swallowed without a log, so a failed create only shows up later as failing
		// queries.
		try {
			dbdao.execSQL(sqlpedido);
		} catch (Exception e) {
		}
	}

	// The FV file is usually created by PedidoDAO, so onCreate never runs here: the table is made
	// on open when missing.
	@Override
	public void onOpen(SQLiteDatabase dbdao) {
		onCreate(dbdao);
	}

	@Override
	public void onUpgrade(SQLiteDatabase dbdao, int oldVersion, int newVersion) {

	}

	// RETORNA TODAS LOCALIZACOES
	public Cursor retornaTodasLocalizacoes() {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Returns every row with no filter or ordering.
			cursor = sqliteDB.rawQuery(RETORNA_TODAS_LOCALIZACOES, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}
	
	public Cursor retornaTodasLocalizacoesRca(String rca) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// rca is bound as text but compared with a NUMERIC column, so SQLite converts it; for
			// example, "15" matches a stored 15.
			cursor = sqliteDB.rawQuery(RETORNA_LOCALIZACOES_RCA, new String[] { rca });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	// INSERIR LOCALIZACAO
	public void inserirLocalizacao(ContentValues localizacaoDB) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// Each call adds a row, even one identical to an earlier row; the row id is dropped.
			sqliteDB.insertWithOnConflict("LocalizacaoDB",
					null, localizacaoDB, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	//DELETAR LOCALIZACAO
	public void deletarLocalizacao() {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// A null where clause deletes every row.
			sqliteDB.delete("LocalizacaoDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}
	
	//EXECUTA SQL DE ALTERACAO DE TABELA
	public void execUpdateTable(String sql) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// Runs whatever statement is passed in. Failures are dropped without logging, and the
			// helper stays open.
			sqliteDB.execSQL(sql);

		} catch (Exception e) {
			
		}
	}

}
