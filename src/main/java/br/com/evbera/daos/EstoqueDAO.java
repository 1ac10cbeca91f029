/*
 * Reads and updates stock in the ERP SQLite file across three tables. EstoqueDB is keyed by
 * product and branch (and by barcode in one variant); EstoqueVisualDB and EstoqueUnificadoDB are
 * keyed by product alone. Unlike the FV helpers, it opens its file at version 1 and creates no
 * schema, so the tables must already exist. Writes open the database, run one statement and close
 * the helper. Reads return an open Cursor that the caller must close, and a write on the same
 * instance closes the database under that cursor. Errors are logged and become 0 or a null cursor.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EstoqueDAO extends SQLiteOpenHelper {

	// Class info
	private static final String CLASS_INFO = EstoqueDAO.class.getSimpleName()
			.toUpperCase();

	/**
	 * The bind order is CODPROD then CODFILIAL, the same order as retornaEstoque's parameters.
	 */
	private final static String RETORNA_ESTOQUE = "SELECT"
			+ " [QTDISP],"
			+ " [CODFILIAL],"
			+ " [CODPROD],"
			+ " [QTDISPAUX],"
			+ " [QTAUX]"
			+ " FROM EstoqueDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?";

	/**
	 * Yields one row with one column holding the row count, which is 0 when the table is empty.
	 */
	private final static String RETORNA_QTD_ESTOQUE = "SELECT COUNT(*) FROM EstoqueDB";
	
	/**
	 * Adds CODBARRA both to the filter and to the returned columns.
	 */
	private final static String RETORNA_ESTOQUE_EMBREGIAO_MANIFESTO = "SELECT"
			+ " [QTDISP],"
			+ " [CODFILIAL],"
			+ " [CODPROD],"
			+ " [QTDISPAUX],"
			+ " [QTAUX],"
			+ " [CODBARRA]"
			+ " FROM EstoqueDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [CODBARRA] = ?";

	private final static String RETORNA_ESTOQUE_VISUAL = "SELECT"
			+ " [QTDISP],"
			+ " [CODFILIAL],"
			+ " [CODPROD],"
			+ " [DESCRICAO]"
			+ " FROM EstoqueVisualDB WHERE [CODPROD] = ? ";

	private final static String RETORNA_ESTOQUE_UNIFICADO = "SELECT"
			+ " [CODPROD],"
			+ " [QTDISP],"
			+ " [DESCRICAO],"
			+ " [QTDISPAUX],"
			+ " [QTAUX]"
			+ " FROM EstoqueUnificadoDB WHERE [CODPROD] = ? ";

	public EstoqueDAO(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public EstoqueDAO(Context context) {
		// Passes a fixed version 1 instead of DATABASE_VERSION (28), so the ERP file is opened at
		// version 1.
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	public EstoqueDAO(Context context, String matricula) {
		// For example, matricula "123" gives <external storage>/evbera/123/evbera_erp.db3.
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + matricula
				+ "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase dbdao) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDB, int oldVersion,
			int newVersion) {
	}

	// GRAVA ESTOQUE
	public void inserirEstoque(ContentValues estoqueDB) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// CONFLICT_IGNORE skips a row that breaks a table constraint; the row id, -1 when
			// skipped, is dropped.
			sqliteDB.insertWithOnConflict("EstoqueDB", null,
					estoqueDB, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	public int atualizarEstoque(ContentValues estoqueDB, String codprod,
			String codfilial) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// The column names differ in case from [CODPROD]/[CODFILIAL] in the queries, which
			// SQLite ignores. Returns the number of rows changed, 0 when no row has that product
			// and branch; nothing is inserted in that case.
			return sqliteDB.updateWithOnConflict("EstoqueDB",
					estoqueDB, "CodProd = ? AND CodFilial = ? ",
					new String[] { codprod, codfilial },
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}

		// Reached only when opening or updating threw, so 0 means both "no match" and "failed".
		return 0;
	}
	
	public int atualizarEstoqueEmbRegiao(ContentValues estoqueDB, String codprod,
			String codfilial, String codbarra) {

		try {

			SQLiteDatabase sqliteDB = this.getWritableDatabase();

			// Also keys on barcode. With CONFLICT_IGNORE, a row whose change would break a
			// constraint is left as it is while other matching rows still update.
			return sqliteDB.updateWithOnConflict("EstoqueDB",
					estoqueDB, "CodProd = ? AND CodFilial = ? AND Codbarra = ? ",
					new String[] { codprod, codfilial, codbarra },
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}

		return 0;
	}
	
	
	// ATUALIZA ESTOQUE UNIFICADO
		public int atualizarEstoqueUnificado(ContentValues estoqueUnificadoDB,
				String codprod) {

			try {

				SQLiteDatabase sqliteDB = this.getWritableDatabase();

				// Updates every EstoqueUnificadoDB row for the product, since this key has no
				// branch.
				return sqliteDB.updateWithOnConflict(
						"EstoqueUnificadoDB", estoqueUnificadoDB,
						"CodProd = ?  ",
						new String[] { codprod }, SQLiteDatabase.CONFLICT_IGNORE);

			} catch (Exception e) {
				Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			} finally {
				this.close();
			}

			return 0;
		}

	// RETORNA ESTOQUE
	public Cursor retornaEstoque(String codProduto, String filial) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			// The helper is left open so the returned cursor stays readable; null is returned if
			// opening or querying threw.
			sqliteDB = this.getWritableDatabase();

			cursor = sqliteDB.rawQuery(RETORNA_ESTOQUE, new String[] {
					codProduto, filial });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}
	
	// RETORNA ESTOQUE EMBREGIAO MANIFESTO
	public Cursor retornaEstoqueEmbRegiaoManifesto(String codProduto, String filial, String codbarra) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Binds product, branch and barcode in placeholder order.
			cursor = sqliteDB.rawQuery(RETORNA_ESTOQUE_EMBREGIAO_MANIFESTO, new String[] {
					codProduto, filial, codbarra });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}
	// RETORNAR QTD ESTOQUE
	public Cursor retornarQtdEstoque() {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Takes no arguments; the count is in column 0 of the single row.
			cursor = sqliteDB.rawQuery(RETORNA_QTD_ESTOQUE, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	// RETORNA ESTOQUE VISUAL
	public Cursor retornaEstoqueVisual(String codProduto) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Filters on product only, so rows for every CODFILIAL in EstoqueVisualDB come back.
			cursor = sqliteDB.rawQuery(RETORNA_ESTOQUE_VISUAL,
					new String[] { codProduto });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	// RETORNA ESTOQUE UNIFICADO
	public Cursor retornaEstoqueUnificado(String codProduto) {

		SQLiteDatabase sqliteDB = null;

		Cursor cursor = null;

		try {

			sqliteDB = this.getWritableDatabase();

			// Filters on product only; the columns differ from EstoqueDB, with DESCRICAO in place
			// of CODFILIAL.
			cursor = sqliteDB.rawQuery(RETORNA_ESTOQUE_UNIFICADO,
					new String[] { codProduto });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

}
