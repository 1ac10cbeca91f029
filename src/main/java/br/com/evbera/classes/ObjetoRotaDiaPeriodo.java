/*
 * Serializable wrapper for a list of RotaDiaPeriodo. The getter and setter return and store the
 * list by reference.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoRotaDiaPeriodo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so classes in this package can read or replace it directly without going
	 * through the accessors.
	 */
	List<RotaDiaPeriodo> listaRotaDiaPeriodo;
	
	public List<RotaDiaPeriodo> getListaRotaDiaPeriodo() {
		return listaRotaDiaPeriodo;
	}
	public void setListaRotaDiaPeriodo(List<RotaDiaPeriodo> listaRotaDiaPeriodo) {
		this.listaRotaDiaPeriodo = listaRotaDiaPeriodo;
	}
	
}
