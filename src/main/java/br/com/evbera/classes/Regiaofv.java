/*
 * Serializable data holder that pairs a numeric numregiao and a descricao with a list of Planofv
 * objects; setLista stores the reference it receives, so getLista returns that same list.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class Regiaofv implements Serializable {
	/**
	 * Fixed id, so serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 5949882871390240997L;
	private Long numregiao;
	private String descricao;
	private List<Planofv> lista;
	
	public Long getNumregiao() {
		return numregiao;
	}
	public void setNumregiao(Long numregiao) {
		this.numregiao = numregiao;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public List<Planofv> getLista() {
		return lista;
	}
	public void setLista(List<Planofv> lista) {
		this.lista = lista;
	}
	
}
