/*
 * Reads the salesperson's data (target and achieved values, credit limit and balance, discount,
 * sale conditions) from VendedorDB in an existing evbera_erp.db3 file, picked by codrca or the
 * default path. onCreate and onUpgrade are empty, so the table must already exist. retornaVendedor
 * returns an open Cursor, or null if the query throws.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VendedorDAO extends SQLiteOpenHelper{
	
	private static final String CLASS_INFO = VendedorDAO.class.getSimpleName().toUpperCase();
	
	public VendedorDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public VendedorDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}
	
	public VendedorDAO(Context context, String codrca) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codrca + "/evbera_erp.db3", null, 1);
	}

	
	public void onCreate(SQLiteDatabase db) {
	}

	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	/**
	 * There is no WHERE clause, so the cursor holds every row of VendedorDB, in no set order.
	 */
	private static final String RETORNA_VENDEDOR = 
		"SELECT VendedorVlMeta, VendedorVlRealizado, VendedorSenhaParamAFV, VendedorVlLimCred, VendedorVlSaldo," +
		"VendedorPerDesc, VendedorNome, VendedorCodigo, VendedorMaxItensNF, VendedorCondVenda, VendedorCondVenda2," +
		"VendedorCondVenda3, VendedorCondVenda4 ,VendedorCondVenda5 , VendedorCondVenda6 " +
		"FROM VendedorDB";
	
	/**
	 * Retorna os dados do vendedor.
	 * @return Cursor
	 */
	public Cursor retornaVendedor(){
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_VENDEDOR, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
}
