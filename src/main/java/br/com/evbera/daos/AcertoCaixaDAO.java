/*
 * Opens a SQLite database file through SQLiteOpenHelper and runs three SUM queries: order value
 * per payment code, and the value of received titles not yet sent, overall or per code. Each
 * method returns the raw Cursor for the caller to read and close, or null after logging if the
 * query throws.
 */
package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AcertoCaixaDAO extends SQLiteOpenHelper {

    private static final String CLASS_INFO = AcertoCaixaDAO.class.getSimpleName().toUpperCase();

    /**
     * Orders whose PEDIDOPOSICAO is 'E' are left out, and so are rows where it is NULL, since NULL
     * != 'E' is not true in SQL. SUM still yields one row, holding NULL, when nothing matches.
     */
    public static final String TOTAL_POR_COBRANCA = "SELECT SUM([PEDIDOVLTOTAL]) FROM PedidoDB WHERE [PEDIDOCODCOB] = ? AND [PEDIDOPOSICAO] != 'E'";

    public static final String TOTAL_TITULOS_BAIXADOS = "SELECT SUM([VALOR]) FROM TitulosBaixadosDB WHERE [RECEBIDO] = ? AND [TITULOENVIADO] = ?";

    public static final String TOTAL_TITULOS_BAIXADOS_POR_COBRANCA = "SELECT SUM([VALOR]) FROM TitulosBaixadosDB WHERE [RECEBIDO] = ? AND [TITULOENVIADO] = ? AND [CODCOB] = ?";



    public AcertoCaixaDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public AcertoCaixaDAO(Context context) {
        this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null, 28);
    }

    public AcertoCaixaDAO(Context context, String codusr) {
        this(context, (IBancoDeDados.NOME_BANCO_FV + codusr + "evbera_fv.db3"), null, 28);
    }

    /**
     * Both hooks are empty, so the helper creates and alters no tables, and the queries rely on
     * tables already in the file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Metodo responsavel por retornar o total vendido por forma de pagamento
     */
    public Cursor retornarTotalPorCob(String codCob){
        Cursor cursor = null;

        try{
            cursor = getWritableDatabase().rawQuery(TOTAL_POR_COBRANCA, new String[] {codCob});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    public Cursor totalPorCobTitulosBaixados(String cobranca){
        Cursor cursor = null;

        try{
            cursor = getWritableDatabase()
                    .rawQuery(TOTAL_TITULOS_BAIXADOS_POR_COBRANCA, new String[] {"S", "N", cobranca});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Binds the fixed values 'S' for RECEBIDO and 'N' for TITULOENVIADO, the same pair
     * totalPorCobTitulosBaixados binds before its payment-code filter.
     */
    public Cursor retornarTotalTitulosBaixados(){
        Cursor cursor = null;

        try{
            cursor = getWritableDatabase()
                    .rawQuery(TOTAL_TITULOS_BAIXADOS, new String[] {"S", "N"});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }


}
