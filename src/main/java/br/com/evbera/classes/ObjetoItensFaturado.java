/*
 * Pairs a list of ItemDoPedidoFaturado with one Long numped as a Serializable holder; both stay
 * null until their setters are called.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoItensFaturado implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ItemDoPedidoFaturado> lista;
	private Long numped;
	
	public List<ItemDoPedidoFaturado> getLista() {
		return lista;
	}
	public void setLista(List<ItemDoPedidoFaturado> lista) {
		this.lista = lista;
	}
	public Long getNumped() {
		return numped;
	}
	public void setNumped(Long numped) {
		this.numped = numped;
	}
	
	
	
}
