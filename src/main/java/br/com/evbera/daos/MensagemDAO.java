package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper over the FV message tables (mensrca, mensdeptorca, setor, mensagemsup). Cursor getters
 * leave the database open for the caller, and writers close it when they finish.
 */
public class MensagemDAO extends SQLiteOpenHelper {

	private static final String CLASS_INFO = MensagemDAO.class.getSimpleName().toUpperCase();

	/**
	 * Column indexes are codmsg 0, codrca 1, assunto 2, data 3, origem 4, status 5, msg 6 and tipo
	 * 7.
	 */
	private static final String SELECT_MENSAGEMSUP = 
			"SELECT [codmsg],[codrca],[assunto],[data],[origem],[status],[msg],[tipo]" +
					"FROM [mensagemsup] where [codrca] = ? and [tipo] = ?";

	/**
	 * Same columns as SELECT_MENSAGEMSUP, plus idfv at index 8, which is the key
	 * updateMensagemSupEnviada matches on.
	 */
	private static final String SELECT_MENSAGEMSUP_ENVIADA = 
			"SELECT [codmsg],[codrca],[assunto],[data],[origem],[status],[msg],[tipo],[idfv]" +
					"FROM [mensagemsup] where [codrca] = ? and [tipo] = ?";

	private static final String SELECT_MENSRCA = 
			"SELECT [id],[codvend],[mensagem1],[mensagem2],[mensagem3],[mensagem4],[mensagem5],"
					+ "[mensagem6],[tipo],[data],[origem],[assunto]" +
					"FROM [mensrca] where [codvend] = ?";

	private static final String SELECT_MENSRCA_ID = 
			"SELECT [id],[codvend],[mensagem1],[mensagem2],[mensagem3],[mensagem4],[mensagem5],"
					+ "[mensagem6],[tipo],[data],[origem],[assunto]" +
					"FROM [mensrca] where [id] = ?";

	private static final String SELECT_MENSSETOR = 
			"SELECT [id],[codsetor],[codvend],[data],[assunto],[mens1],[mens2],[mens3],[mens4],[mens5],"
					+ "[mens6],[tipo],[codmensdeptorca]" +
					"FROM [mensdeptorca] where [codvend] = ?";

	private static final String SELECT_MENSSETOR_ID = 
			"SELECT [id],[codsetor],[codvend],[data],[assunto],[mens1],[mens2],[mens3],[mens4],[mens5],"
					+ "[mens6],[tipo],[codmensdeptorca]" +
					"FROM [mensdeptorca] where [id] = ?";

	private static final String SELECT_SETOR =
			"SELECT [codsetor], [setor] FROM [setor]";

	public MensagemDAO(Context context, String nome, SQLiteDatabase.CursorFactory cursor, int versao) {
		super(context, nome, cursor, versao);
	}

	public MensagemDAO(Context context){
		// Version 28 must match every other helper that opens this same file, such as
		// MetaMarcaFvDAO. A helper with a lower number would find a newer file and fail on
		// downgrade.
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null, 28);
	}

	public MensagemDAO(Context context, String codfilial){
		// Opens the per-branch copy of the file. For example, codfilial "3" gives NOME_BANCO_FV +
		// "3/evbera_fv.db3".
		this(context, IBancoDeDados.NOME_BANCO_FV + codfilial + "/evbera_fv.db3", null, 28);
	}

	/**
	 * Runs only when the file has no schema version yet, and IF NOT EXISTS keeps it harmless if
	 * the tables are already present. mensagemsup is not created here, so the mensagemsup methods
	 * need it to exist already; otherwise they log and return null or 0.
	 */
	@Override
	public void onCreate(SQLiteDatabase dbdao) {
		String sqlMensRca = 
				"CREATE TABLE IF NOT EXISTS [mensrca]" + 
						" ([id]  NUMERIC(10,0) NOT NULL,"+ 
						"[codvend] NUMERIC(10,0),"+
						"[mensagem1] VARCHAR2(30),"+
						"[mensagem2] VARCHAR2(30),"+
						"[mensagem3] VARCHAR2(30),"+
						"[mensagem4] VARCHAR2(30),"+
						"[mensagem5] VARCHAR2(30),"+
						"[mensagem6] VARCHAR2(30),"+
						"[tipo] VARCHAR2(1),"+
						"[data] varchar2(15),"+
						"[origem] VARCHAR2(30),"+ 
						"[assunto] VARCHAR2(30));";
		dbdao.execSQL(sqlMensRca);


		String sqlMensDepto = "CREATE TABLE IF NOT EXISTS [mensdeptorca]"+ 
				" ([id]   NUMERIC(10,0),"+ 
				"[codsetor]  NUMERIC(4,0),"+
				"[codvend]  NUMERIC(10,0),"+
				"[data]   VARCHAR2(20),"+
				"[assunto] VARCHAR2(30),"+
				"[mens1]  VARCHAR2(30),"+
				"[mens2] VARCHAR2(30),"+
				"[mens3] VARCHAR2(30),"+
				"[mens4] VARCHAR2(30),"+
				"[mens5] VARCHAR2(30),"+
				"[mens6] VARCHAR2(30),"+
				"[tipo]   VARCHAR2(1) DEFAULT 'N'," + 
				"[codmensdeptorca]  NUMERIC(10,0));";
		dbdao.execSQL(sqlMensDepto);

		String sqlSetor = "CREATE TABLE IF NOT EXISTS [setor]"+ 
				" ([codsetor] NUMERIC(4,0) NOT NULL,"+ 
				"[setor] VARCHAR2(40));";
		dbdao.execSQL(sqlSetor);
	}

	/**
	 * Opening a file with an older version leaves its schema untouched, so tables keep whatever
	 * columns they already had.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase dbdao, int oldversion, int newVersion) {
	}

	/**< Metodo usado para retornar um cursor referente as msgs do rca passado como parametro
	 * @param codrca Codigo referente ao vendedor.
	 */
	public Cursor retornaMensRca(int codrca) {

		// Filters by codvend. Returns an open cursor the caller must close, or null if the query
		// fails. The helper is not closed here because that would invalidate the cursor.
		Cursor cursor = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_MENSRCA,new String[]{String.valueOf(codrca)});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Metodo usado para retornar um cursor referente as msgs de setor do rca passado como parametro
	 * @param codrca Codigo referente ao vendedor.
	 */
	public Cursor retornaMensSetor(int codrca) {

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_MENSSETOR,new String[]{String.valueOf(codrca)});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Metodo usado para retornar um cursor referente a todos os setores
	 */
	public Cursor retornaSetores() {

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_SETOR,null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Metodo usado para inserir mensagens
	 * @param values Anexa dados correspondentes.
	 */
	public void inserirMensagemRca(ContentValues values) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// With CONFLICT_IGNORE, a row that breaks a constraint, such as a null id in mensrca,
			// is dropped without an exception and nothing reports it.
			db.insertWithOnConflict("mensrca", null, values,SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			// Closing the helper closes the shared connection, so any cursor still open from a
			// getter of this instance becomes unusable.
			close();
		}
	}


	/**< Metodo usado para inserir mensagens
	 * @param values Anexa dados correspondentes.
	 */
	public void inserirMensagemSetor(ContentValues values) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			db.insertWithOnConflict("mensdeptorca", null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

	/**< Metodo usado para inserir setor
	 * @param values Anexa dados correspondentes.
	 */
	public void inserirSetor(ContentValues values) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			db.insertWithOnConflict("setor", null, values,SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

	/**< Metodo usado para deletar mensagem rca
	 * @param whereArgs ID referente a mensagem e codigo do vendedor.
	 */
	public void deletarMensRca(String[] whereArgs) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// whereArgs must be {id, codvend} in this order. Any other length makes delete throw,
			// and that is only logged.
			db.delete("mensrca", "id = ? AND codvend = ?", whereArgs);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

	/**< Metodo usado para deletar mensagem depto
	 * @param whereArgs ID referente a mensagem e codigo do vendedor.
	 */
	public void deletarMensSetor(String[] whereArgs) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			db.delete("mensdeptorca", "id = ? AND codvend = ?", whereArgs);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

	/** Metodo utilizado para retornar um cursor referente a mensagem selecionada pelo rca
	 * @param codmrca Codigo referente a mensagem.
	 * @return Cursor correspondente a msg selecionada pelo rca.
	 */
	public Cursor retornaMensRca(final Long codmrca) {

		// This overload searches by id, not codvend. retornaMensRca(5) searches codvend 5, while
		// retornaMensRca(5L) boxes to Long and searches id 5. A null codmrca is bound as the text
		// "null" and matches no row.
		Cursor cursor = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_MENSRCA_ID,new String[]{String.valueOf(codmrca)});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/** Metodo utilizado para retornar um cursor referente a mensagem selecionada pelo rca
	 * @param codmrca Codigo referente a mensagem a qual o rca ira selecionar.
	 * @return Cursor correspondente a msg selecionada pelo rca.
	 */
	public Cursor retornaMensDepto(final Long codmrca) {

		// Looks up mensdeptorca by id. A null codmrca becomes "null" and yields an empty cursor.
		Cursor cursor = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_MENSSETOR_ID,new String[]{String.valueOf(codmrca)});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Metodo usado para retornar o maior id das mensagens de setor
	 * @return Cursor com a maior referencia do id.
	 */
	public Cursor maiorId() {

		Cursor c = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			// The cursor has one row and one column. The value is NULL when mensdeptorca is empty,
			// so check isNull before getLong.
			c = db.rawQuery("select max(id) from mensdeptorca", null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return c;
	}

	/**< Metodo usado para inserir mensagens do sup
	 * @param values Anexa dados correspondentes.
	 */
	public void inserirMensagemSup(ContentValues values) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			db.insertWithOnConflict("mensagemsup", null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

	/**< Metodo usado para atualizar mensagens pelo codigo da mensagem
	 * @param values Anexa dados correspondentes.
	 * @return quantidade de linhas alteradas.
	 */
	public int updateMensagemSup(ContentValues values, String codmsg, int codrca) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// The return value is computed before finally runs close(). A result of 0 means either
			// no row matched codmsg and codrca or the update failed, and callers cannot tell these
			// apart.
			return db.updateWithOnConflict("mensagemsup", values, "codmsg = ? AND codrca = ?", 
					new String[]{codmsg, String.valueOf(codrca)}, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}

		return 0;
	}

	/**< Metodo usado para atualizar mensagens pelo idfv
	 * @param values Anexa dados correspondentes.
	 * @return quantidade de linhas alteradas.
	 */
	public int updateMensagemSupEnviada(ContentValues values, String idfv, int codrca) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			return db.updateWithOnConflict("mensagemsup", values, "idfv = ? AND codrca = ?", 
					new String[]{idfv, String.valueOf(codrca)}, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}

		return 0;
	}

	/**< Metodo usado para retornar um cursor referente as mensagens do tipo FV do rca
	 * @return Cursor correspondente as msgs do rca.
	 */
	public Cursor retornaMensagemSup(int codrca) {

		Cursor cursor = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(SELECT_MENSAGEMSUP,new String[]{String.valueOf(codrca), "FV"});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/** Metodo utilizado para retornar um cursor referente as mensagens do tipo SUP do rca
	 * @return Cursor correspondente as msgs do rca.
	 */
	public Cursor retornaMensagemSupEnviada(int codrca) {

		Cursor cursor = null;

		try {

			SQLiteDatabase db = getWritableDatabase();

			// Only rows with tipo "SUP" are returned, and this cursor carries idfv at index 8.
			cursor = db.rawQuery(SELECT_MENSAGEMSUP_ENVIADA,new String[]{String.valueOf(codrca), "SUP"});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Metodo usado para alterar o status da mensagem de codigo codmsg
	 * @param values Anexa dados correspondentes.
	 * @return quantidade de linhas alteradas.
	 */
	public int setStatus(ContentValues values, String codmsg) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// Matches codmsg for every codrca, unlike updateMensagemSup, which also filters by
			// codrca.
			return db.updateWithOnConflict("mensagemsup", values, "codmsg = ?", new String[]{codmsg}, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}

		return 0;
	}

	/**< Metodo usado para deletar mensagem do sup
	 * @param whereArgs Codigo da mensagem e codigo do rca.
	 */
	public void deleteMsg(String[] whereArgs) {
		try {
			SQLiteDatabase db = getWritableDatabase();

			// whereArgs must be {codmsg, codrca} in this order.
			db.delete("mensagemsup", "codmsg = ? AND codrca = ?", whereArgs);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}finally {
			close();
		}
	}

}
