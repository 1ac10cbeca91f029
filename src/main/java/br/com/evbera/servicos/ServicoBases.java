/*
 * Wraps PedidoDAO for two jobs: storing client base names and keeping a parameter row with ID 1
 * that holds two flag columns. Update methods return the DAO's count, and a count of 0 signals
 * that the matching insert method is needed; atualizarBaseCliente makes that choice itself. Read
 * methods return "" or an empty list when there are no rows or an exception occurs. The DAO is
 * always built from the Context alone, without consulting the "banco" preference.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.evbera.daos.PedidoDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoBases {
	
	private PedidoDAO pedidoDAO;
	
	public ServicoBases() {
		
	}

	public ServicoBases(Context context) {
		pedidoDAO = new PedidoDAO(context);
	}
	
	/**
	 * Update-then-insert. If the DAO reports 0 rows changed for this base, the same values are
	 * inserted; with 1 or more changed, nothing is inserted.
	 */
	public void atualizarBaseCliente(String base){
		ContentValues dados = new ContentValues();
		dados.put("BASE", base);
		if (pedidoDAO.atualizarBaseCliente(dados, base) == 0) {
			pedidoDAO.inserirBaseCliente(dados);
		}
	}
	
	/**
	 * ID is put as 1 and "1" is passed as the selector, so the write targets the row whose ID is
	 * 1. A return of 0 means no such row was changed.
	 */
	public int atualizarParametroBase(String usavariasbases) {
		ContentValues dados = new ContentValues();
		dados.put("USAVARIASBASES", usavariasbases);
		dados.put("ID", 1);
		return pedidoDAO.atualizarParametroBase(dados, "1");
	}
	
	/**
	 * Writes the parameter row with ID 1, the counterpart to atualizarParametroBase when that
	 * returns 0.
	 */
	public void inserirParametroBase(String usavariasbases) {
		ContentValues dados = new ContentValues();
		dados.put("USAVARIASBASES", usavariasbases);
		dados.put("ID", 1);
		pedidoDAO.inserirParametroBase(dados);
	}
	
	/**
	 * Reads column 0 of the first row only. It returns "" when the cursor is null, empty or the
	 * query throws.
	 */
	public String usaVariasBases(){
		Cursor cursor = null;
		String resultado = "";
		try {
			cursor = pedidoDAO.retornarUsaVariasBases();
			if (cursor != null && cursor.moveToNext()) {
				resultado = cursor.getString(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		
		return resultado;
	}
	
	/**
	 * Same pattern as usaVariasBases applied to the manifest flag: the first row's column 0, or
	 * "".
	 */
	public String retornarLiberadoManifestoEletronico(){
		Cursor cursor = null;
		String resultado = "";
		try {
			cursor = pedidoDAO.retornarLiberadoManifestoEletronico();
			if (cursor != null && cursor.moveToNext()) {
				resultado = cursor.getString(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		
		return resultado;
	}
	
	/**
	 * Has no null check; a null cursor raises NullPointerException, which the catch absorbs.
	 */
	public void fecharCursor(Cursor cursor) {
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Collects column 0 of every row in cursor order. A failure mid-loop returns the names read so
	 * far.
	 */
	public List<String> retornarBases(){
		Cursor cursor = null;
		List<String> retorno = new ArrayList<String>();
		try {
			cursor = pedidoDAO.retornarBases();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					retorno.add(cursor.getString(0));
				}
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}

		return retorno;
	}
	
	/**
	 * Same ID 1 targeting as atualizarParametroBase, but for the manifest flag column. It returns
	 * the DAO's count.
	 */
	public int atualizarParametroManifestoEletronico(String manifestoliberado) {
		ContentValues dados = new ContentValues();
		dados.put("MANIFESTOELETRONICOLIBERADO", manifestoliberado);
		dados.put("ID", 1);
		return pedidoDAO.atualizarParametroManifestoEletronico(dados, "1");
	}
	
	/**
	 * Counterpart insert for atualizarParametroManifestoEletronico, writing ID 1 with the manifest
	 * flag.
	 */
	public void inserirParametroManifestoEletronico(String manifestoliberado) {
		ContentValues dados = new ContentValues();
		dados.put("MANIFESTOELETRONICOLIBERADO", manifestoliberado);
		dados.put("ID", 1);
		pedidoDAO.inserirParametroManifestoEletronico(dados);
	}
}
