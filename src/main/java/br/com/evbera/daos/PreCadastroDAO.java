/*
 * Keeps client pre-registrations in the PreCadastroDB table of an existing evbera_fv.db3 SQLite
 * file: it inserts, updates and deletes rows, and reads back all of them, only those with Status
 * 'P', or one by ID. Each write closes the helper in finally. Each read returns an open Cursor, or
 * null if the query throws. onCreate and onUpgrade are empty, so opening creates no table, and a
 * file stored with an older version is only marked as version 28.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PreCadastroDAO extends SQLiteOpenHelper{
	
	private static final String CLASS_INFO = PreCadastroDAO.class.getSimpleName().toUpperCase();
	
	public PreCadastroDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public PreCadastroDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null, 28);
	}
	
	/**
	 * codrca "123" opens NOME_BANCO_FV + "123/evbera_fv.db3".
	 */
	public PreCadastroDAO(Context context, String codrca) {
		// Each codrca value gets its own evbera_fv.db3 under NOME_BANCO_FV.
		this(context, IBancoDeDados.NOME_BANCO_FV + codrca + "/evbera_fv.db3", null, 28);
	}

	public void onCreate(SQLiteDatabase db) {
	}

	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	
	/**
	 * Insere pre cadastro no banco de dados
	 * @param values ContentValues
	 */
	public void inserirPreCadastro(ContentValues values){
		try {
			// A row that conflicts with a unique constraint is dropped without error, and the new
			// row id is discarded, so the caller cannot tell whether anything was inserted.
			getWritableDatabase().insertWithOnConflict("PreCadastroDB", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			close();
		}
	}
	
	
	
	private static final String RETORNA_TODOS_PRECADASTRO = "SELECT [ID],[Cliente],[Fantasia],[cpfcnpj],[IE],"+
			"[End],[Bairro],[Cidade],[CEP],[UF],[Status],[Telefone],[Email],[Contato1],[Telefone1],"+
			"[Contato2],[Telefone2],[Contato3],[Telefone3],[Obs],[Obs2],[CodCliOrig],"+
			"[EndEnt],[BairroEnt],[CidadeEnt],[CEPEnt],[UFEnt], [codpraca], [Retorno], [TelEnt], [CodCidade], [CodCidadeEnt], [PontoReferencia] "+
			" FROM [PreCadastroDB]";

	/**
	 * Retorna todos os Pre cadastros existentes no banco de dados do tablet
	 * @return Cursor
	 */
	public Cursor retornaTodosPrecadastro(){
		Cursor cursor = null;
		try {
			// The query has no placeholders, so the selection args are null.
			cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_PRECADASTRO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}


	/**
	 * Same columns as RETORNA_TODOS_PRECADASTRO minus Retorno, limited to Status 'P', so a reader
	 * of this cursor cannot look up Retorno by column name.
	 */
	private static final String RETORNA_TODOS_PRECADASTRO_ENVIO = "SELECT [ID],[Cliente],[Fantasia],[cpfcnpj],[IE],"+
			"[End],[Bairro],[Cidade],[CEP],[UF],[Status],[Telefone],[Email],[Contato1],[Telefone1],"+
			"[Contato2],[Telefone2],[Contato3],[Telefone3],[Obs],[Obs2],[CodCliOrig],"+
			"[EndEnt],[BairroEnt],[CidadeEnt],[CEPEnt],[UFEnt], [codpraca], [TelEnt], [CodCidade], [CodCidadeEnt], [PontoReferencia] "+
			" FROM [PreCadastroDB] WHERE Status = 'P'";



	/**
	 * Retorna os Pre cadastros com Status 'P' existentes no banco de dados do tablet
	 * @return Cursor
	 */
	public Cursor retornaTodosPrecadastroEnvio(){
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_PRECADASTRO_ENVIO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	
	/**
	 * Deletar pre cadastro.
	 * @param whereArgs String[]
	 */
	public void deletarPreCadastro(String[] whereArgs){
		try {
			// whereArgs must hold exactly one value, the ID, to match the single placeholder; an
			// ID that matches no row deletes nothing.
			getWritableDatabase().delete("PreCadastroDB", "ID = ?", whereArgs);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			close();
		}
	}
	
	/**
	 * Atualiza o pre cadastro
	 * @param valores ContentValues
	 * @param id String
	 * @return int
	 */
	public int atualizarPreCadastro(ContentValues valores, String id) {
		int retorno = 0;
		try {
			// Returns the number of rows changed, which is 0 when no row has that ID or when the
			// update throws.
			retorno = getWritableDatabase().updateWithOnConflict("PreCadastroDB", valores, "ID = ?", new String[]{id}, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			close();
		}
		return retorno;
	}
	
	
	
	
	/**
	 * Compared with the full list, this query leaves out both Retorno and TelEnt.
	 */
	private static final String RETORNA_CLIENTE = "SELECT [ID],[Cliente],[Fantasia],[cpfcnpj],[IE],"+
		"[End],[Bairro],[Cidade],[CEP],[UF],[Status],[Telefone],[Email],[Contato1],[Telefone1],"+
		"[Contato2],[Telefone2],[Contato3],[Telefone3],[Obs],[Obs2],[CodCliOrig],"+
		"[EndEnt],[BairroEnt],[CidadeEnt],[CEPEnt],[UFEnt], [codpraca], [CodCidade], [CodCidadeEnt], [PontoReferencia] "+
		" FROM [PreCadastroDB] WHERE ID = ?";
	
	/**
	 * Retorna o pre cadastro com base no ID.
	 * @param id Long id do pre cadastro.
	 * @return Cursor
	 */
	public Cursor retornaCliente(Long id){
		Cursor cursor = null;
		try {
			// The Long is turned into text because rawQuery binds only strings.
			cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTE, new String[]{String.valueOf(id)});
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
}
