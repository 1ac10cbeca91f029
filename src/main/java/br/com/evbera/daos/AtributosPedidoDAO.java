/*
 * Reads payment methods, payment plans and branches from a SQLite database file opened through
 * SQLiteOpenHelper, with one constant query per lookup. Every public method follows the same
 * pattern: it runs rawQuery on getWritableDatabase with the bound arguments, logs any exception
 * under CLASS_INFO, and returns the Cursor, or null on failure. Callers own the returned Cursor
 * and must close it. The lookups that take a client or a plan read the code from the passed object
 * and bind it as a string.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.PlanoPagto;

public class AtributosPedidoDAO extends SQLiteOpenHelper {

	/**
	 * The upper-cased simple class name is appended to the log tag so errors from this helper can
	 * be told apart.
	 */
	private static final String CLASS_INFO = AtributosPedidoDAO.class
			.getSimpleName().toUpperCase();
	private static final String RETORNA_COBRANCAS = "SELECT [CODCOB],[COBRANCA],"
			+ "[PERACRES],[NIVELPERMISSAO] FROM [CobrancaDB]";

	private static final String RETORNA_COBRANCAS_POR_NIVEL = "SELECT [CODCOB],[COBRANCA],"
			+ "[PERACRES],[NIVELPERMISSAO] FROM [CobrancaDB] WHERE [NIVELPERMISSAO] = ?";
	
	private static final String RETORNA_UNICA_COBRANCA = "SELECT [CODCOB],[COBRANCA],"
			+ "[PERACRES],[NIVELPERMISSAO] FROM [CobrancaDB] WHERE CODCOB = ?";

	private static final String RETORNA_PLANOS_PAG = "SELECT [CODPLPAG],[DESCRICAO],[PRAZO1],[PRAZO2],"
			+ "[PRAZO3],[PRAZO4],[PRAZO5],[PRAZO6],[NUMDIAS],[NUMPR],[PERDESC],[NIVELACESSO], [CODFILIAL] "
			+ " FROM [PlanoPagtoDB] ORDER BY [CODPLPAG]";
	
	/**
	 * Joins each plan to its payment-code links and keeps the plans linked to the bound code.
	 * DISTINCT drops duplicate plan rows when one plan has several matching links. The single
	 * placeholder binds the whole argument as one value, so it matches one CODCOB.
	 */
	private static final String RETORNAR_PLANOS_POR_COBRANCA = "SELECT DISTINCT pl.[CODPLPAG],[DESCRICAO],[PRAZO1],[PRAZO2],"
			+ "[PRAZO3],[PRAZO4], [PRAZO5],[PRAZO6],[NUMDIAS],[NUMPR],[PERDESC],[NIVELACESSO], [CODFILIAL] FROM [PlanoPagtoDB] pl" +
			" , PlanoPagtoCobrancaDB plcob WHERE pl.[CODPLPAG] = plcob.[CODPLPAG] AND PLCOB.[CODCOB] IN (?) ORDER BY pl.[CODPLPAG] ";
	
	/**
	 * Has the same columns as RETORNA_PLANOS_PAG but without CODFILIAL and without ordering, since
	 * it selects by a single plan code.
	 */
	private static final String RETORNA_UNICO_PLANO_PAG = "SELECT [CODPLPAG],[DESCRICAO],[PRAZO1],[PRAZO2],"
			+ "[PRAZO3],[PRAZO4],[PRAZO5],[PRAZO6],[NUMDIAS],[NUMPR],[PERDESC],[NIVELACESSO] "
			+ " FROM [PlanoPagtoDB] WHERE [CODPLPAG] = ?";
	
	private static final String RETORNA_FILIAIS = "SELECT FiliaisCodigo, FiliaisFilial, "
			+ "FiliaisNomeFantasia, FiliaisCPFCNPJ,FiliaisIE, FiliaisEndereco, "
			+ "FiliaisComplemento, FiliaisNumero, FiliaisBairro, FiliaisCidade,"
			+ "FiliaisEstado, FiliaisCEP, FiliaisTelefone, FiliaisContato, FiliaisFAX, "
			+ "FiliaisEmail, FiliaisSite FROM FiliaisDB";
	
	private static final String RETORNA_UNICA_FILIAL = "SELECT FiliaisCodigo, FiliaisFilial, "
			+ "FiliaisNomeFantasia, FiliaisCPFCNPJ,FiliaisIE, FiliaisEndereco, "
			+ "FiliaisComplemento, FiliaisNumero, FiliaisBairro, FiliaisCidade,"
			+ "FiliaisEstado, FiliaisCEP, FiliaisTelefone, FiliaisContato, FiliaisFAX, "
			+ "FiliaisEmail, FiliaisSite FROM FiliaisDB WHERE FiliaisCodigo = ?";
	
	private static final String RETORNA_NIVEL_PLPAG = "SELECT NIVELACESSO FROM PlanoPagtoDB" +
			" WHERE CODPLPAG = ?";
	
	private static final String RETORNA_NIVEL_COD_COB = "SELECT NIVELPERMISSAO FROM CobrancaDB" +
			" WHERE CODCOB = ?";

	/**
	 * Returns the 24 term columns PRAZO1 to PRAZO24 of one plan, so column index 0 is PRAZO1 and
	 * index 23 is PRAZO24, while RETORNA_PLANOS_PAG reads only the first six.
	 */
	private static final String RETORNA_PARCELAS_PLANO_PAGTO = "SELECT [PRAZO1],[PRAZO2],"
			+ "[PRAZO3],[PRAZO4],[PRAZO5],[PRAZO6],[PRAZO7],[PRAZO8],[PRAZO9],"
			+ "[PRAZO10],[PRAZO11],[PRAZO12],[PRAZO13],[PRAZO14],[PRAZO15],[PRAZO16],[PRAZO17],[PRAZO18],[PRAZO19],"
			+ "[PRAZO20],[PRAZO21],[PRAZO22],[PRAZO23],[PRAZO24]"
			+ "  FROM [PlanoPagtoDB] WHERE [CODPLPAG] = ?";
	
	private static final String RETORNA_VLVENDAMIN_PLANO_PAG = "SELECT [VLVENDAMIN] FROM [PlanoPagtoDB] WHERE [CODPLPAG] = ?";
	
	private static final String RETORNA_VL_PARCELA_PLANOPAGTO = "SELECT [VLMINPARCELA] FROM [PlanoPagtoDB] WHERE [CODPLPAG] = ?";
	
	/**
	 * This is the general constructor; the other two fill in the file name and pass version 1.
	 */
	public AtributosPedidoDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public AtributosPedidoDAO(Context context) {
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	public AtributosPedidoDAO(Context context, String codusr) {
		// Each user code gets its own file: prefix + codusr + "/evbera_erp.db3".
		this(context, (IBancoDeDados.NOME_BANCO_EVBERA + codusr + "/evbera_erp.db3"), null, 1);
	}


	/**
	 * Both hooks are empty, so no table is created or changed. Every query relies on tables
	 * already present in the file, and a missing table makes rawQuery throw, which the methods
	 * turn into a null return.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Returns all plans ordered by CODPLPAG, and binds no arguments since the query has no
	 * placeholder.
	 */
	public Cursor retornaPlanosDePagamento() {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_PLANOS_PAG, null);
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	/**
	 * A code with no linked plans gives a Cursor with zero rows rather than null; null only
	 * signals that the query threw.
	 */
	public Cursor retornaPlanosDePagamentoPorCobranca(String codCob) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNAR_PLANOS_POR_COBRANCA, new String[] {codCob});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}

	public Cursor retornaPlanoDePagamento(String codigoPlano) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_UNICO_PLANO_PAG, new String[] {codigoPlano});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
		
	}

	public Cursor retornaParcelasPlanoPagto(String codigoPlano) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_PARCELAS_PLANO_PAGTO, new String[] {codigoPlano});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}

	public Cursor retornaCobrancas() {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_COBRANCAS, null);
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	public Cursor retornaCobrancasPorNivel(String nivel) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_COBRANCAS_POR_NIVEL, new String[] {nivel});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}

	public Cursor retornaCobrancaPorCodigo(String codigoCobranca) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_UNICA_COBRANCA, new String[] {codigoCobranca});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	/**
	 * Returns every row of FiliaisDB with the same 17 columns as RETORNA_UNICA_FILIAL.
	 */
	public Cursor retornaFiliais() {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_FILIAIS, null);
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	public Cursor retornaFilialPorCodigo(String codFilial) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_UNICA_FILIAL, new String[]{codFilial});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	/**
	 * The plan code is read from the client inside the try block, so a null client is caught as an
	 * exception, logged, and yields null. String.valueOf turns the code into the bound string, so
	 * for example a code of 5 is bound as "5".
	 */
	public Cursor getNivelPlPag(Clientefv clientefv) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_NIVEL_PLPAG, 
        		   					new String[]{String.valueOf(clientefv.getClienteCodPlPag())});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	/**
	 * Follows the same pattern as getNivelPlPag but reads the client's payment-method code and
	 * returns NIVELPERMISSAO from CobrancaDB.
	 */
	public Cursor getNivelCob(Clientefv clientefv) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_NIVEL_COD_COB, 
        		   					new String[]{String.valueOf(clientefv.getClienteCodCob())});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
	/**
	 * Returns a one-column Cursor holding VLVENDAMIN for the plan; a plan code with no row gives
	 * an empty Cursor, not null.
	 */
	public Cursor getVlminPlanoPag(PlanoPagto pl) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_VLVENDAMIN_PLANO_PAG, 
        		   					new String[]{String.valueOf(pl.getPlanoPagtoCodPlPag())});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}

	/**
	 * Does the same lookup as getVlminPlanoPag but against VLMINPARCELA; a null plan is caught and
	 * logged like any query error.
	 */
	public Cursor getVlParcelaPlanoPagto(PlanoPagto pl) {
        Cursor cursor = null;
        
		try{
           cursor = getWritableDatabase()
        		   			.rawQuery(RETORNA_VL_PARCELA_PLANOPAGTO, 
        		   					new String[]{String.valueOf(pl.getPlanoPagtoCodPlPag())});
		}catch(Exception e){
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		
        return cursor;
	}
	
}
