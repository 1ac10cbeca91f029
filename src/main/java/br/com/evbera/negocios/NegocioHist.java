/*
 * Passes history requests on to a ServicoHist built from the Context. retornaHist relies on
 * servicoHist, and only the Context constructor sets it.
 */
package br.com.evbera.negocios;

import android.content.Context;
import android.database.Cursor;

import br.com.evbera.classes.Hist;
import br.com.evbera.interfaces.HistInterface;
import br.com.evbera.servicos.ServicoHist;

import java.util.List;

public class NegocioHist implements HistInterface{
	
	private ServicoHist servicoHist;
	
	public NegocioHist(){}
	
	public NegocioHist(Context context){
		servicoHist = new ServicoHist(context);
	}

	@Override
	public List<Hist> retornaHist() {
		return servicoHist.retornaHist();
	}

	@Override
	public void fecharCursor(Cursor cursor) {
		
		
	}

}
