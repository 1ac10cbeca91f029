/*
 * Business layer for base settings that delegates to a ServicoBases built from a Context.
 * Parameter writes try an update first and insert only when it touched nothing. The base count is
 * derived from the list of bases.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.servicos.ServicoBases;

import java.util.List;

public class NegocioBases {
	private ServicoBases servicoBases;
	private Context mContext;

	/**
	 * Leaves servicoBases null, so every method on an instance built this way throws
	 * NullPointerException.
	 */
	public NegocioBases() {}

	public NegocioBases(Context mContext) {
		this.mContext = mContext;
		this.servicoBases = new ServicoBases(mContext);
	}
	
	public void atualizarBases(String codigoBase){			
		servicoBases.atualizarBaseCliente(codigoBase);
	}
	
	// Inserts the parameter only when no row was updated
	public void persistirParametroBase(String usavariasbase){
		int aq = servicoBases.atualizarParametroBase(usavariasbase);
		if (aq == 0){
			servicoBases.inserirParametroBase(usavariasbase);
		}
	}

	public void persistirParametroManifestoEletronico(String manifestoeletronico){
		// Same update-then-insert as above: an update count of 0 triggers the insert, while any
		// other count, say 1, skips it.
		int aq = servicoBases.atualizarParametroManifestoEletronico(manifestoeletronico);
		if (aq == 0){
			servicoBases.inserirParametroManifestoEletronico(manifestoeletronico);
		}
	}
	
	public String retornaUsaVariasBases(){		
		return servicoBases.usaVariasBases();	 
	}

	public String retornarLiberadoManifestoEletronico(){
		return servicoBases.retornarLiberadoManifestoEletronico();
	}
	
	public List<String> retornarBases(){
		 return servicoBases.retornarBases();
	}

	/**
	 * Gives 0 when retornarBases returns null, otherwise the list size; for example three base
	 * codes give 3, and an empty list also gives 0.
	 */
	public Integer qtbases() {
		List <String> qtbases = retornarBases();
		Integer qt = 0;
		if (qtbases != null) {
			qt = qtbases.size();
		}
		return qt;
	}

}
