/*
 * Serializable container tying one codrca to a list of Rotadiasemanal entries. The list reference
 * is stored and returned as given, so callers share it.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class Agendarcasemanal implements Serializable {
	
	/**
	 * Fixed serial version id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 670472127213061166L;

	private Long codrca;
	private List<Rotadiasemanal> listarotas;

	public Agendarcasemanal() {}

	public Long getCodrca() {
		return codrca;
	}

	public void setCodrca(Long codrca) {
		this.codrca = codrca;
	}

	public List<Rotadiasemanal> getListarotas() {
		return listarotas;
	}

	public void setListarotas(List<Rotadiasemanal> listarotas) {
		this.listarotas = listarotas;
	}
}
