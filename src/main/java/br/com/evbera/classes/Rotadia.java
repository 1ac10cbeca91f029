/*
 * Holds one dated route: an id, the day as a Date and the clients listed for it, stored and
 * returned as given with no checks.
 */
package br.com.evbera.classes;

import java.util.Date;
import java.util.List;

/**
 * Rota de um dia (JSON de getrotas).
 */
public class Rotadia {
	private Long id;
	private Date dia;
	private List<Cliente> listaCodigos;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	public List<Cliente> getListaCodigos() {
		return listaCodigos;
	}

	public void setListaCodigos(List<Cliente> listaCodigos) {
		this.listaCodigos = listaCodigos;
	}
}
