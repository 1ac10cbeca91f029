/*
 * Picks the database from the "banco" preference and turns the DAO's cursor into a list of Hist
 * objects. Each Hist carries only the historico text; the code and type fields stay unset.
 */
package br.com.evbera.servicos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Hist;
import br.com.evbera.daos.HistDAO;
import br.com.evbera.interfaces.HistInterface;

import java.util.ArrayList;
import java.util.List;

public class ServicoHist implements HistInterface{
	
	private HistDAO histDAO;
	
	public ServicoHist (){}
	
	public void fecharCursor(Cursor cursor) { 
		// Any exception from close is swallowed, including the one a null cursor raises.
		try{cursor.close();}catch(Exception e){} 
	}

	public ServicoHist(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String banco = prefs.getString("banco", null);
		
		// A missing or empty preference falls back to the default database; otherwise the value
		// names the folder.
		if(banco == null || banco.equals("")){
			histDAO = new HistDAO(context);
		} else {
			histDAO = new HistDAO(context, banco);
		}
	}

	public List<Hist> retornaHist() {
		Cursor cursor = null;
		List<Hist> listaHist = new ArrayList<Hist>();
		// Any exception ends reading early and returns the rows read so far. The finally block
		// closes the cursor on every path.
		try {
			cursor = histDAO.retornaHist();
			if(cursor != null){
				while(cursor.moveToNext()){
					Hist hist = new Hist();
					hist.setHistorico(cursor.getString(0));
					listaHist.add(hist);
				}
			}
		} catch(Exception e) {
		} finally{
			fecharCursor(cursor);
		}

		return listaHist;
	}
}
