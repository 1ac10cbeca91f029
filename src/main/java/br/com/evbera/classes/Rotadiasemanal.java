/*
 * One weekday route: an id, the day as text and a client list; only the day has a getter, while id
 * and list can only be set.
 */
package br.com.evbera.classes;

import java.util.List;

/**
 * Rota de um dia da semana.
 */
public class Rotadiasemanal {
	private Long id;
	private String dia;
	private List<Cliente> listaCodigos;

	public void setId(Long id) {
		this.id = id;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public void setListaCodigos(List<Cliente> listaCodigos) {
		this.listaCodigos = listaCodigos;
	}
}
