package br.com.evbera.daos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.evbera.classes.MetaMarca;

public class MetaMarcaDAO extends SQLiteOpenHelper {

	private static final String CLASS_INFO = MetaMarcaDAO.class.getSimpleName().toUpperCase();

	/**
	 * The scalar subquery takes the CODVEND of the first ParametroDB row. If ParametroDB is empty
	 * it yields NULL and no brand matches.
	 */
	private static final String RETORNA_MARCAS = 
			"SELECT [COD], [DESCRICAO] FROM [MarcasDB] WHERE [COD] IN (SELECT [CODMARCA] FROM [MetaMarcaDB]" + 
					" WHERE [CODVEND] = (SELECT [CODVEND] FROM ParametroDB))";

	public MetaMarcaDAO(Context context, String nome, SQLiteDatabase.CursorFactory cursor, int versao) {
		super(context, nome, cursor, versao);
	}

	public MetaMarcaDAO(Context context){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	public MetaMarcaDAO(Context context, String codfilial){
		this(context, IBancoDeDados.NOME_BANCO_EVBERA + codfilial + "/evbera_erp.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {

	}

	/**< Metodo usado para retornar um cursor referente as marcas com meta do vendedor
	 */
	public Cursor retornaTodasMarcas() {

		Cursor cursor = null;

		try {
			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(RETORNA_MARCAS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;

	}

	/**< Metodo usado para retornar um cursor referente a meta selecionada pelo rca 
	 */
	public Cursor retornaMetaSelecionada(Context context, String codMarca) {

		Cursor cursor = null;

		try {

			// Uses the same vendor rule as RETORNA_MARCAS, so an empty ParametroDB gives an empty
			// cursor.
			String query = "SELECT * FROM [MetaMarcaDB] WHERE [CODVEND] = (SELECT [CODVEND] FROM ParametroDB)"
					+ " AND [CODMARCA] = ?";

			SQLiteDatabase db = getWritableDatabase();

			cursor = db.rawQuery(query, new String[]{codMarca});

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return cursor;
	}

	/**< Método utilizado para somar o peso bruto dos produtos da marca multiplicado
	 * pela quantidade de cada produto da meta
	 * @return valor encontrado para fazer o calculo
	 */
	public Double retornaPedPen(MetaMarca meta, String marca) {
		Double qt = 0.0;
		final String afterFrom = "WHERE ProdutosDB.[CODPROD] = ";

		try {

			// getCodprods and getQtdprod are parallel lists: entry i of each belongs to the same
			// product, so qtdprod must be at least as long as codprods. For example, weights 2.5
			// and 1.0 with quantities 4 and 3 give 2.5*4 + 1.0*3 = 13.0.
			for(int i = 0; i < meta.getCodprods().size(); i++) {
				String query = "SELECT " +
						"ProdutosDB.[MARCA], " +
						"ProdutosDB.[PESOBRUTO] from ProdutosDB\n";
				String AND = "AND ProdutosDB.[MARCA] = ?";
				query += afterFrom + meta.getCodprods().get(i).toString() + "\n" + AND;

				SQLiteDatabase db = getWritableDatabase();

				// The brand is compared trimmed and upper-cased, so " abc " is matched as "ABC". A
				// product of another brand, or one missing from ProdutosDB, adds nothing.
				Cursor cursor = db.rawQuery(query, new String[]{marca.trim().toUpperCase()});

				try {
					if(cursor.moveToFirst()) {

						qt += cursor.getDouble(1) * meta.getQtdprod().get(i);

					}
				} finally {
					cursor.close();
				}

			}

		} catch (Exception e) {
			// An exception mid-loop keeps the sum reached so far, so the result can be partial.
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return qt;

	}
	
	/**< Método utilizado para somar o peso bruto dos produtos da marca multiplicado
	 * pela quantidade de cada produto da meta
	 * @return valor encontrado para fazer o calculo
	 */
	public Double retornaPedEnv(MetaMarca meta, String marca) {
		
		// Same calculation as retornaPedPen. Which items are counted depends only on the meta
		// passed in.
		Double qt = 0.0;
		final String afterFrom = "WHERE ProdutosDB.[CODPROD] = ";

		try {

			for(int i = 0; i < meta.getCodprods().size(); i++) {
				String query = "SELECT " +
						"ProdutosDB.[MARCA], " +
						"ProdutosDB.[PESOBRUTO] from ProdutosDB\n";
				String AND = "AND ProdutosDB.[MARCA] = ?";
				query += afterFrom + meta.getCodprods().get(i).toString() + "\n" + AND;

				SQLiteDatabase db = getWritableDatabase();

				Cursor cursor = db.rawQuery(query, new String[]{marca.trim().toUpperCase()});

				try {
					if(cursor.moveToFirst()) {

						qt += cursor.getDouble(1) * meta.getQtdprod().get(i);

					}
				} finally {
					cursor.close();
				}

			}

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}

		return qt;

		
	}
	
}
