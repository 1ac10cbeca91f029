/*
 * Serializable wrapper for a list of TitulosBaixados, with equals and hashCode based only on that
 * list.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoTitulos implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<TitulosBaixados> listaTitulos;

	public List<TitulosBaixados> getListaTitulos() {
		return listaTitulos;
	}

	public void setListaTitulos(List<TitulosBaixados> listaTitulos) {
		this.listaTitulos = listaTitulos;
	}

	/**
	 * Returns 31 * 1 + list hash, which is 31 when the list is null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((listaTitulos == null) ? 0 : listaTitulos.hashCode());
		return result;
	}

	/**
	 * Two holders are equal when both lists are null or the lists are equal element by element in
	 * order. A subclass instance is never equal, because the exact classes are compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ObjetoTitulos other = (ObjetoTitulos) obj;
		if (listaTitulos == null) {
			if (other.listaTitulos != null)
				return false;
		} else if (!listaTitulos.equals(other.listaTitulos))
			return false;
		return true;
	}

	
	
}
