/*
 * Wraps a list of AgendaRCASemanalAux entries in one object and holds the list reference exactly
 * as set.
 */
package br.com.evbera.classes;

import java.util.List;

public class ObjAgendaSemanal {

	private List<AgendaRCASemanalAux> listaAgenda;

	public List<AgendaRCASemanalAux> getListaAgenda() {
		return listaAgenda;
	}

	public void setListaAgenda(List<AgendaRCASemanalAux> listaAgenda) {
		this.listaAgenda = listaAgenda;
	}
}
