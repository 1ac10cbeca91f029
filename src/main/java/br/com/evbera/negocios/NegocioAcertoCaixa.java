/*
 * Wraps a ServicoAcertoCaixa built from an Android Context and passes each total request straight
 * through to it, returning its Double results.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.servicos.ServicoAcertoCaixa;

public class NegocioAcertoCaixa {

	private ServicoAcertoCaixa servicoAcertoCaixa;

	/**
	 * Leaves the service null, so any total call on an instance built this way throws
	 * NullPointerException.
	 */
	public NegocioAcertoCaixa() {}

	public NegocioAcertoCaixa(Context mContext) {
		servicoAcertoCaixa = new ServicoAcertoCaixa(mContext);
	}

	public Double totalPorCob(String codcob){
		return servicoAcertoCaixa.totalPorCob(codcob);
	}
	
	public Double totalPorCobTitulosBaixados(String codcob){
		return servicoAcertoCaixa.totalPorCobTitulosBaixados(codcob);
	}
	
	public Double totalTitulosBaixados(){
		return servicoAcertoCaixa.totalTitulosBaixados();		
	}	
	
}
