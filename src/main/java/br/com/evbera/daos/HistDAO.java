/*
 * Opens the SQLite database holding the HistDB table, creates that table with one seed row the
 * first time the database is created, and returns a cursor over its HISTORICO column. The database
 * file depends on the constructor: the single-argument one uses a fixed full name, and the
 * two-argument one builds a path from a folder name. The caller owns the returned cursor and must
 * close it.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HistDAO extends SQLiteOpenHelper{

	private static final int DATABASE_VERSION = 1;
	
	private static final String CLASS_INFO = HistDAO.class.getSimpleName().toUpperCase();
	
	public static final String RETORNAR_HIST = 
			"SELECT [HISTORICO]" +
			" FROM [HistDB]";
	
	private String criarTabelaDeHist = 
			"CREATE TABLE IF NOT EXISTS [HistDB] ("
			+ "[CODHIST] INTEGER(4), "
			+ "[HISTORICO] VARCHAR(40), "
			+ "[TIPO] VARCHAR(1));";
	
	
	public HistDAO(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public HistDAO(Context context){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, DATABASE_VERSION);
	}
	
	/**
	 * Path is NOME_BANCO_EVBERA + banco + "/evbera_erp.db3", so banco names a folder.
	 */
	public HistDAO(Context context, String banco){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + banco + "/evbera_erp.db3", null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase dbdao) {
		dbdao.execSQL(criarTabelaDeHist);
		// A failing seed insert is ignored, so table creation still stands.
		String insertInicial = "INSERT INTO [HistDB]"+
		"(" +
		"[CODHIST]," +
		"[HISTORICO]," +
		"[TIPO]) " +
		"VALUES(1,'OUTRO' ,'F')";
		try{
			dbdao.execSQL(insertInicial);	
		}catch(Exception e){	
		}
	}
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns null if the query throws, so callers must check for null. getWritableDatabase may
	 * first create the database, which runs onCreate.
	 */
	public Cursor retornaHist(){
		Cursor cursor = null;
		
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_HIST,null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
		return cursor;
	}
}
