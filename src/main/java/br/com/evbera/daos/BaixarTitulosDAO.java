/*
 * Stores and reads rows of the TitulosBaixadosDB table in the FV SQLite file, through an
 * SQLiteOpenHelper that creates no schema, so the table must already exist in the file. Write
 * methods open the database, run one statement and close the helper in a finally block. Query
 * methods open it and return a live Cursor without closing it, so the caller owns and must close
 * the cursor. Closing the helper closes the shared database, so a write on the same instance
 * leaves any cursor still in use on a closed database. Each failure is logged and becomes a null
 * cursor, 0 or nothing.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BaixarTitulosDAO extends SQLiteOpenHelper {

	// Class info
	private static final String CLASS_INFO = BaixarTitulosDAO.class
			.getSimpleName().toUpperCase();

	/**
	 * Returns the rows of one sale and invoice with the given ISDESDOBRAMENTO flag, leaving out
	 * any row whose CODCOB is 'DESD'. The bind order is NUMVENDA, NUMNOTA, ISDESDOBRAMENTO.
	 */
	private final static String RETORNAR_TITULO_DESDOBRAMENTO = "SELECT [ID],"
			+ " [NUMNOTA],"
			+ " [PREST],"
			+ " [DTEMISSAO],"
			+ " [DTVENC],"
			+ " [CODCOB],"
			+ " [VALOR],"
			+ " [CODCLI],"
			+ " [ISDESDOBRAMENTO],"
			+ " [RECEBIDO],"
			+ " [CODVEND],"
			+ " [TITULOENVIADO],"
			+ " [NUMVENDA]"
			+ " FROM TitulosBaixadosDB WHERE [NUMVENDA] = ? AND [NUMNOTA] = ? AND [ISDESDOBRAMENTO] = ? AND [CODCOB] != 'DESD'";

	/**
	 * Adds PREST to pick one installment; unlike the query above, it keeps rows whose CODCOB is
	 * 'DESD'.
	 */
	private final static String RETORNAR_TITULO_DESDOBRAMENTO_REMOCAO = "SELECT [ID],"
			+ " [NUMNOTA],"
			+ " [PREST],"
			+ " [DTEMISSAO],"
			+ " [DTVENC],"
			+ " [CODCOB],"
			+ " [VALOR],"
			+ " [CODCLI],"
			+ " [ISDESDOBRAMENTO],"
			+ " [RECEBIDO],"
			+ " [CODVEND],"
			+ " [TITULOENVIADO],"
			+ " [NUMVENDA]"
			+ " FROM TitulosBaixadosDB WHERE [NUMVENDA] = ? AND [NUMNOTA] = ? AND [PREST] = ? AND [ISDESDOBRAMENTO] = ?";
	
	
	/**
	 * Uses the same filter as the query above without PREST, so every installment of the sale and
	 * invoice comes back, 'DESD' rows included.
	 */
	private final static String RETORNAR_TITULO_DESDOBRAMENTO_REMOCAO_MULT = "SELECT [ID],"
			+ " [NUMNOTA],"
			+ " [PREST],"
			+ " [DTEMISSAO],"
			+ " [DTVENC],"
			+ " [CODCOB],"
			+ " [VALOR],"
			+ " [CODCLI],"
			+ " [ISDESDOBRAMENTO],"
			+ " [RECEBIDO],"
			+ " [CODVEND],"
			+ " [TITULOENVIADO],"
			+ " [NUMVENDA]"
			+ " FROM TitulosBaixadosDB WHERE [NUMVENDA] = ? AND [NUMNOTA] = ? AND [ISDESDOBRAMENTO] = ?";
	

	/**
	 * Only this query also returns the cheque, bank, account, agency, note and ...ORIGINAL
	 * columns; its single argument is the TITULOENVIADO value.
	 */
	private final static String RETORNAR_TITULOS_ENVIO = "SELECT [ID],"
			+ " [NUMNOTA],"
			+ " [PREST],"
			+ " [DTEMISSAO],"
			+ " [DTVENC],"
			+ " [CODCOB],"
			+ " [VALOR],"
			+ " [CODCLI],"
			+ " [ISDESDOBRAMENTO],"
			+ " [RECEBIDO],"
			+ " [CODVEND],"
			+ " [TITULOENVIADO],"
			+ " [NUMVENDA],"
			+ " [NUMCHEQUE],"
			+ " [NUMBCO],"
			+ " [NUMCONTA],"
			+ " [OBS],"
			+ " [NUMAG],"
			+ " [NUMNOTAORIGINAL],"
			+ " [NUMVENDAORIGINAL],"
			+ " [PRESTORIGINAL]"
			+ " FROM TitulosBaixadosDB WHERE [TITULOENVIADO] = ? ";

	/**
	 * Returns the cheque and bank columns but not the ...ORIGINAL ones.
	 */
	private final static String RETORNAR_UNICO_TITULO = "SELECT [ID],"
			+ " [NUMNOTA],"
			+ " [PREST],"
			+ " [DTEMISSAO],"
			+ " [DTVENC],"
			+ " [CODCOB],"
			+ " [VALOR],"
			+ " [CODCLI],"
			+ " [ISDESDOBRAMENTO],"
			+ " [RECEBIDO],"
			+ " [CODVEND],"
			+ " [TITULOENVIADO],"
			+ " [NUMVENDA],"
			+ " [NUMCHEQUE],"
			+ " [NUMBCO],"
			+ " [NUMCONTA],"
			+ " [OBS],"
			+ " [NUMAG]"

			+ " FROM TitulosBaixadosDB WHERE [NUMVENDA] = ? AND [NUMNOTA] = ? AND [PREST] = ?";

	public BaixarTitulosDAO(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public BaixarTitulosDAO(Context context) {
		// The name is an absolute path on external storage, so the helper opens that file instead
		// of one in app-private storage.
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null,
				IBancoDeDados.DATABASE_VERSION);
	}

	public BaixarTitulosDAO(Context context, String matricula) {
		// For example, matricula "123" gives <external storage>/evbera/123/evbera_fv.db3.
		this(context, IBancoDeDados.NOME_BANCO_FV + matricula + "/evbera_fv.db3",
				null, IBancoDeDados.DATABASE_VERSION);
	}

	/**
	 * Left empty, so a brand-new file gets no tables; later statements then fail, are logged, and
	 * yield null or 0.
	 */
	public void onCreate(SQLiteDatabase dbdao) {

	}

	/**
	 * Left empty, so a file with an older version is only stamped with DATABASE_VERSION and its
	 * tables stay unchanged.
	 */
	public void onUpgrade(SQLiteDatabase sqliteDB, int oldVersion,
			int newVersion) {
	}

	// GRAVA TITULOS
	public void inserirTitulos(ContentValues TitulosDB) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing. The
			// returned row id (-1 when skipped) is dropped, so the caller cannot tell whether the
			// row went in.
			sqliteDB.insertWithOnConflict(
					"TitulosBaixadosDB", null, TitulosDB,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	// ATUALIZAR TITULOS
	public int atalizarTitulos(ContentValues TitulosDB, String id) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// "Id" matches the [ID] column because SQLite identifiers ignore case. This returns
			// the number of rows changed, and the finally close still runs after that value is
			// computed.
			return sqliteDB.updateWithOnConflict(
					"TitulosBaixadosDB", TitulosDB, "Id = ? ", new String[] { id },
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}

		// Reached only when opening or updating threw, so 0 covers both "no row matched" and
		// "failed".
		return 0;
	}

	// RETORNAR UNICO TITULO
	public Cursor retornarUnicoTitulo(String numnota, String prest,
			String numvenda) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			// The helper is left open because the returned cursor reads from this database.
			sqliteDB = this.getWritableDatabase();

			// The arguments arrive as numnota, prest, numvenda but are bound as numvenda, numnota,
			// prest to match the placeholders. For example, (10, 2, 500) searches NUMVENDA 500,
			// NUMNOTA 10, PREST 2.
			cursor = sqliteDB.rawQuery(RETORNAR_UNICO_TITULO,
					new String[] { numvenda, numnota, prest });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		// Null when opening or querying threw; otherwise an open cursor, possibly with no rows.
		return cursor;

	}

	// RETORNAR TITULOS DESDOBRADOS

	public Cursor retornarTitulosDesdobramento(String numnota, String isdesdobrado, String numvenda) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// The same reordering applies: numvenda goes first, then numnota and isdesdobrado.
			cursor = sqliteDB.rawQuery(RETORNAR_TITULO_DESDOBRAMENTO,
					new String[] { numvenda,  numnota, isdesdobrado });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	// RETORNAR TITULOS DESDOBRADOS REMOCAO
	
	public Cursor retornarTitulosDesdobramentoRemocao(String numnota, String prest, String isdesdobrado, String numvenda) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Binds numvenda, numnota, prest, isdesdobrado in placeholder order, not in parameter
			// order.
			cursor = sqliteDB.rawQuery(RETORNAR_TITULO_DESDOBRAMENTO_REMOCAO,
					new String[] { numvenda, numnota, prest, isdesdobrado });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	
	// RETORNAR TITULOS DESDOBRADOS REMOCAO MULT
	
	public Cursor retornarTitulosDesdobramentoRemocaoMult(String numnota, String isdesdobrado, String numvenda) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Binds numvenda first, just as retornarTitulosDesdobramento does; only the 'DESD'
			// exclusion differs.
			cursor = sqliteDB.rawQuery(RETORNAR_TITULO_DESDOBRAMENTO_REMOCAO_MULT,
					new String[] { numvenda, numnota, isdesdobrado });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}
	// RETORNAR TITULOS PARA ENVIO
	public Cursor retornarTitulosEnvio() {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// The fixed "N" selects rows whose TITULOENVIADO is N.
			cursor = sqliteDB.rawQuery(RETORNAR_TITULOS_ENVIO,
					new String[] { "N" });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	// DELETA TITULO
	public void deletarTitulo(String ID) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// The delete count is dropped, so an unknown ID passes silently.
			sqliteDB.delete("TitulosBaixadosDB", "Id = ?",
					new String[] { ID });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

}
