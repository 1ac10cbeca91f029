/*
 * Loads one vendedor record through VendedorDAO and copies its columns by position into a
 * Vendedor. As in the other services, the "banco" preference decides which database the DAO opens.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Vendedor;
import br.com.evbera.daos.VendedorDAO;
import br.com.evbera.interfaces.VendedorInterface;

public class ServicoVendedor implements VendedorInterface {	

	private VendedorDAO vendedorDAO;
	/**
	 * Leaves vendedorDAO null, so retornaVendedor's call fails inside its try and an empty
	 * Vendedor comes back.
	 */
	public ServicoVendedor()
	{
	}
	
	public ServicoVendedor(Context ctx)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		String banco = preferences.getString("banco", null);
		
		if(banco == null || banco.equals(""))
		{
			this.vendedorDAO = new VendedorDAO(ctx);
		}
		else
		{
			this.vendedorDAO = new VendedorDAO(ctx, banco);
		}
	}

	@Override
	public Vendedor retornaVendedor()
	{
		Vendedor vend = new Vendedor();
		Cursor cur = null;			
		try
		{
			cur = this.vendedorDAO.retornaVendedor();
			if(cur != null)
			{
				// Only the first row is read, and the DAO query must return columns 0 to 14 in
				// this order. With no row or an error, the default Vendedor is returned.
				if(cur.moveToNext())
				{
					vend.setVendedorVlMeta(cur.getDouble(0));
					vend.setVendedorVlRealizado(cur.getDouble(1));
					vend.setVendedorSenhaParamAFV(cur.getInt(2));
					vend.setVendedorVlLimCred(cur.getDouble(3));
					vend.setVendedorVlSaldo(cur.getDouble(4));
					vend.setVendedorPerDesc(cur.getDouble(5));
					vend.setVendedorNome(cur.getString(6));
					vend.setVendedorCodigo(cur.getInt(7));
					vend.setVendedorMaxItensNF(cur.getInt(8));
					vend.setVendedorCondVenda(cur.getInt(9));
					vend.setVendedorCondVenda2(cur.getInt(10));
					vend.setVendedorCondVenda3(cur.getInt(11));
					vend.setVendedorCondVenda4(cur.getInt(12));
					vend.setVendedorCondVenda5(cur.getInt(13));
					vend.setVendedorCondVenda6(cur.getInt(14));
				}
			}
		}catch (Exception e) {
		}
		finally
		{
			fecharCursor(cur);
		}
		return vend;
	}

	public void fecharCursor(Cursor c) {
		try 
		{
			// There is no null check here; the exception from a null cursor is caught and ignored.
			c.close();
		} 
		catch (Exception e) 
		{
		}
	}
}
