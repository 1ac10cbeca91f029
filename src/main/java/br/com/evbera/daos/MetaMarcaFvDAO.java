package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the order tables from the FV database with version 28, matching MensagemDAO on the same
 * file. onCreate and onUpgrade leave the schema as shipped.
 */
public class MetaMarcaFvDAO extends SQLiteOpenHelper {

	private static final String CLASS_INFO = MetaMarcaFvDAO.class.getSimpleName().toUpperCase();

	
	public MetaMarcaFvDAO(Context context, String nome, SQLiteDatabase.CursorFactory cursor, int versao) {
		super(context, nome, cursor, versao);
	}

	public MetaMarcaFvDAO(Context context){
		this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null, 28);
	}

	public MetaMarcaFvDAO(Context context, String codfilial){
		this(context, IBancoDeDados.NOME_BANCO_FV + codfilial + "/evbera_fv.db3", null, 28);
	}

	@Override
	public void onCreate(SQLiteDatabase dbdao) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase dbdao, int oldversion, int newVersion) {

	}
	
	/**< Método utilizado para realizar a busca dos pedidos em pendencia para fazer o calculo
	 * da meta pendente
	 * @return Cursor com o código do produto, o número do pedido e a quantidade por item no pedido
	 */
	public Cursor retornaPedPenMarca(Context context, String marca) {
		
		Cursor cursor = null;

		try {
			StringBuilder query = new StringBuilder();
			// Column indexes are product code 0, order number 1 and item quantity 2. There is one
			// row per item of each order with PedidoPosicao 'P', so an order with several items
			// repeats its number.
			query.append("SELECT [PedidosItemDB].[PedidoItemProduto], [PedidoDB].[PedidoNumero], [PedidosItemDB].[PedidoItemQtd]");
			query.append("FROM [PedidosItemDB], [PedidoDB]");
			// Items are joined to their order by PedidoItemNumero = PedidoNumero.
			query.append("WHERE [PedidosItemDB].[PedidoItemNumero] = [PedidoDB].[PedidoNumero]");
			query.append("AND [PedidoDB].[PedidoPosicao] = 'P'");

			// Returns an open cursor for the caller to close, or null if the query fails.
			cursor = getWritableDatabase().rawQuery(query.toString(), null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}
	
	/**< Método utilizado para realizar a busca dos pedidos em aguardando retorno para fazer o cálculo
	 * da meta pendente
	 * @return Cursor com o código do produto, o número do pedido e a quantidade por item no pedido
	 */
	public Cursor retornaPedAgRetMarca(Context context, String marca) {
		
		Cursor cursor = null;

		try {
			StringBuilder query = new StringBuilder();
			// Same columns as retornaPedPenMarca, limited to orders with PedidoPosicao 'A'.
			query.append("SELECT [PedidosItemDB].[PedidoItemProduto], [PedidoDB].[PedidoNumero], [PedidosItemDB].[PedidoItemQtd]");
			query.append("FROM [PedidosItemDB], [PedidoDB]");
			query.append("WHERE [PedidosItemDB].[PedidoItemNumero] = [PedidoDB].[PedidoNumero]");
			query.append("AND [PedidoDB].[PedidoPosicao] = 'A'");

			cursor = getWritableDatabase().rawQuery(query.toString(), null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}
	

	/**< Método utilizado para realizar a busca dos pedidos enviados para fazer o calculo
	 * da meta pendente
	 * @return Cursor com o código do produto, o número do pedido e a quantidade por item no pedido
	 */
	public Cursor retornaPedEnvMarca(Context context, String marca) {
		
		Cursor cursor = null;

		try {
			StringBuilder query = new StringBuilder();
			// Same columns, limited to orders with PedidoPosicao 'E'.
			query.append("SELECT [PedidosItemDB].[PedidoItemProduto], [PedidoDB].[PedidoNumero], [PedidosItemDB].[PedidoItemQtd]");
			query.append("FROM [PedidosItemDB], [PedidoDB]");
			query.append("WHERE [PedidosItemDB].[PedidoItemNumero] = [PedidoDB].[PedidoNumero]");
			query.append("AND [PedidoDB].[PedidoPosicao] = 'E'");

			cursor = getWritableDatabase().rawQuery(query.toString(), null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

}
