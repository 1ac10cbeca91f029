/*
 * Serializable container tying one codrca to a list of Rotadia entries. The setter stores the
 * given list reference and the getter returns it, so callers share one list instance.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class Agendarca implements Serializable {
	
	private static final long serialVersionUID = 670472127213061166L;

	private Long codrca;
	private List<Rotadia> listarotas;

	public Agendarca() {}

	public Long getCodrca() {
		return codrca;
	}

	public void setCodrca(Long codrca) {
		this.codrca = codrca;
	}

	public List<Rotadia> getListarotas() {
		return listarotas;
	}

	public void setListarotas(List<Rotadia> listarotas) {
		this.listarotas = listarotas;
	}
}
