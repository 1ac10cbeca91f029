/*
 * Implements ConfiguracaoInterface by checking a configuration password against ConfiguracaoDAO. A
 * password is accepted when the DAO query returns at least one row. The DAO is chosen from the
 * "banco" preference with the same rule as ServicoBaixarTitulos: a non-empty name selects it,
 * otherwise the single-argument constructor is used.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.daos.ConfiguracaoDAO;
import br.com.evbera.interfaces.ConfiguracaoInterface;

public class ServicoConfiguracao implements ConfiguracaoInterface {
	
	private Context context;
	private ConfiguracaoDAO configuracaoDAO;
	
	public ServicoConfiguracao(Context context) {
		this.context = context;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String banco = preferences.getString("banco", null);
		if (banco != null && !banco.equals("")) {
			configuracaoDAO = new ConfiguracaoDAO(context, banco);
		} else {
			configuracaoDAO = new ConfiguracaoDAO(context);
		}
	}
	
	/**
	 * The while loop returns on its first iteration, so it works as an if. The finally block still
	 * closes the cursor after that return. A null cursor, zero rows or an exception from
	 * moveToNext all end in false.
	 */
	@Override
	public boolean validarSenhaConfiguracao(String senha) {
		
		Cursor cursor = configuracaoDAO.validarSenhaConfiguracao(senha);
		if(cursor!=null){
			try{
				while(cursor.moveToNext()){
					return true;
				}
			}catch(Exception e){
				
			}finally{
				fecharCursor(cursor);
			}
		}
		return false;
	}
	
	
	/**
	 * No null check; the only caller invokes it after confirming the cursor is non-null, and any
	 * exception from close is swallowed.
	 */
	public void fecharCursor(Cursor cursor) {
		try {
			cursor.close();
		} catch (Exception e) {
		}
	}

}
