/*
 * Serializable holder for two independent lists of Retorno, listaPedidosRetorno and listaRetorno.
 * Each has its own accessors, and nothing links or copies one into the other.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoRetorno implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Retorno> listaPedidosRetorno;
	private List<Retorno> listaRetorno;
	
	public List<Retorno> getListaPedidosRetorno() {
		return listaPedidosRetorno;
	}
	public List<Retorno> getListaRetorno() {
		return listaRetorno;
	}
	public void setListaPedidosRetorno(List<Retorno> listaPedidosRetorno) {
		this.listaPedidosRetorno = listaPedidosRetorno;
	}
	public void setListaRetorno(List<Retorno> listaRetorno) {
		this.listaRetorno = listaRetorno;
	}
	
}
