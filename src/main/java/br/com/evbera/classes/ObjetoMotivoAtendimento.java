/*
 * Serializable wrapper around one list of Motivoatendimento, which the setter stores and the
 * getter returns by reference.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoMotivoAtendimento implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<Motivoatendimento> listaMotivos;

	public List<Motivoatendimento> getListaMotivos() {
		return listaMotivos;
	}

	public void setListaMotivos(List<Motivoatendimento> listaMotivos) {
		this.listaMotivos = listaMotivos;
	}
	
	

}
