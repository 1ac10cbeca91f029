/*
 * Looks up supplier targets in the MetaFornecDB table of the ERP SQLite file. One query lists the
 * code and name of every supplier, and another returns the detail columns for one supplier code.
 * The helper creates and migrates nothing, so the table has to be in the file already. Both
 * queries return an open cursor that the caller closes, or null after a logged failure.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MetaFornecDAO extends SQLiteOpenHelper {

	private static final String CLASS_INFO = MetaFornecDAO.class.getSimpleName().toUpperCase();

	private static final String RETORNA_FORNECS = 
			"SELECT [CODFORNEC], [FORNECEDOR] FROM [MetaFornecDB]";

	public MetaFornecDAO(Context context, String nome, SQLiteDatabase.CursorFactory cursor, int versao) {
		super(context, nome, cursor, versao);
	}

	public MetaFornecDAO(Context context){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	/**
	 * For example, codfilial "3" opens NOME_BANCO_EVBERA + "3/evbera_erp.db3" in place of the
	 * shared file.
	 */
	public MetaFornecDAO(Context context, String codfilial){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codfilial + "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {

	}

	/**< Metodo usado para retornar um cursor referente aos fornecedores com meta
	 */
	public Cursor retornaTodosFornecs() {

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(RETORNA_FORNECS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	/**< Metodo usado para retornar um cursor referente a meta selecionada pelo rca 
	 */
	public Cursor retornaMetaSelecionada(Context context, String codFornec) {

		// codFornec is bound to the placeholder, not spliced into the SQL, so a code with no row
		// gives an empty cursor, not null.
		Cursor cursor = null;

		try {

			String query = "SELECT [DTINI], [DTFIM], [CODFORNEC], [FORNECEDOR], [VLMETA], [VLTOTAL], [VLDEVOL]," + 
					" [VLVENDALIQ], [METAATEND], [VLFALTAATINGIR], [CLIATEND] FROM [MetaFornecDB] WHERE [CODFORNEC] = ?";

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(query, new String[]{codFornec});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

}
