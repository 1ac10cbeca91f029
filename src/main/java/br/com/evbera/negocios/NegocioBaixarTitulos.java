/*
 * Thin layer over ServicoBaixarTitulos for paid-off titles, built from the Context given to the
 * second constructor. Each method forwards its arguments to the service unchanged. Split
 * (desdobrado) titles go through the same service insert and update as paid-off ones. Lookups
 * return one title or lists filtered by note, installment and numcar strings.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.servicos.ServicoBaixarTitulos;

import java.util.List;

public class NegocioBaixarTitulos {
	private ServicoBaixarTitulos servicoBaixarTitulos;


	/**
	 * Leaves the service null, so every method on an instance built this way throws
	 * NullPointerException.
	 */
	public NegocioBaixarTitulos() {}

	public NegocioBaixarTitulos(Context mContext) {
		servicoBaixarTitulos = new ServicoBaixarTitulos(mContext);
	}

	public void inserirTituloBaixado(TitulosBaixados tituloBaixado) {
		servicoBaixarTitulos.inserirTituloBaixado(tituloBaixado);
	}

	public void atualizarTituloBaixado(TitulosBaixados tituloBaixado) {
		servicoBaixarTitulos.atualizarTituloBaixado(tituloBaixado);
	}

	public void inserirTituloDesdobrado(TitulosBaixados tituloBaixado) {
		servicoBaixarTitulos.inserirTituloBaixado(tituloBaixado);
	}

	/**
	 * Calls the same service update as atualizarTituloBaixado; only the parameter name differs.
	 */
	public void atualizarTituloDesdobrando(TitulosBaixados tituloDesdobrado) {
		servicoBaixarTitulos.atualizarTituloBaixado(tituloDesdobrado);
	}


	public TitulosBaixados retornarUnicoTitulo(String numnota,String prestacao,String numcar){
		return servicoBaixarTitulos.retornarUnicoTitulo(numnota,prestacao,numcar);
	}

	public List<TitulosBaixados> retornarTituloDesdobramento(String numnota,String numcar){
		return servicoBaixarTitulos.retornarTituloDesdobramento(numnota,numcar);
	}

	/**
	 * The three strings are passed in the order prest, pre, numcar; the Mult variant below drops
	 * pre.
	 */
	public List<TitulosBaixados> retornarTitulosDesdobramentoRemocao(String prest,String pre,String numcar){
		return servicoBaixarTitulos.retornarTitulosDesdobramentoRemocao(prest,pre,numcar);
	}

	public List<TitulosBaixados> retornarTitulosDesdobramentoRemocaoMult(String prest,String numcar){
		return servicoBaixarTitulos.retornarTitulosDesdobramentoRemocaoMult(prest,numcar);
	}

	public List<TitulosBaixados> retornarTitulosEnvio(){
		return servicoBaixarTitulos.retornarTitulosEnvio();
	}

	/**
	 * Removes a title by its string id.
	 */
	public void deletarTitulo(String id){
		servicoBaixarTitulos.deletarTitulo(id);
	}


}
