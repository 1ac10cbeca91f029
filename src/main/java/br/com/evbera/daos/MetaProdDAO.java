package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds no schema: onCreate and onUpgrade are empty, so the tables must already exist in the
 * opened file.
 */
public class MetaProdDAO extends SQLiteOpenHelper{
	
	private static final String CLASS_INFO = MetaProdDAO.class.getSimpleName().toUpperCase();
	
	public MetaProdDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	
	public MetaProdDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	/**
	 * Uses one file per codrca, e.g. "123" opens NOME_BANCO_EVBERA + "123/evbera_erp.db3".
	 */
	public MetaProdDAO(Context context, String codrca) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codrca + "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}




	/**
	 * The date must share the format of DTINI and DTFIM, and both ends are inclusive; EMBALAGEM
	 * uses LIKE, so "%" in that argument widens the match.
	 */
	private static final String RETORNA_META_PRODUTO = 
		"SELECT  [CODFILIAL], [DATA], [CODPROD], [CODVEND], [QTDEPROJ], [VLVENDAPROJ], [DTFIM], [DTINI]," +
		" [EMBALAGEM],[UNIDADE],[QTFATURADO], [VLFATURADO], [DESCRICAO] FROM MetaProdDB" +
		" WHERE [CODFILIAL] = ? AND CODVEND = ? AND CODPROD = ? AND [EMBALAGEM] LIKE ? AND ? BETWEEN [DTINI] AND [DTFIM] ";

	/**
	 * Retorna a meta do produto para a filial, o vendedor, o produto, a embalagem e a data informados
	 * @param complementos String[] -> [CODFILIAL], [CODVEND], [CODPROD], [EMBALAGEM], data
	 * @return Cursor
	 */
	public Cursor retornarMetaProdto(String[] complementos){
		// Errors are only logged and yield null; the caller must close a returned cursor.
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_META_PRODUTO, complementos);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	
	private static final String RETORNA_TODAS_METAS = 
		"SELECT  [CODFILIAL], [DATA], [CODPROD], [CODVEND], [QTDEPROJ], [VLVENDAPROJ], [DTFIM], [DTINI]," +
		" [EMBALAGEM],[UNIDADE],[QTFATURADO], [VLFATURADO], [DESCRICAO]  FROM MetaProdDB" +
		" WHERE [CODFILIAL] = ? AND [CODVEND] = ? ORDER BY [DESCRICAO]";
	
	/**
	 * Retorna todas as metas da filial e do vendedor, ordenadas pela descricao
	 * @param complementos String[] -> [CODFILIAL], [CODVEND]
	 * @return Cursor
	 */
	public Cursor retornarTodasMeta(String[] complementos){
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TODAS_METAS, complementos);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
}
