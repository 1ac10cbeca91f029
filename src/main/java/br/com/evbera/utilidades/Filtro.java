/*
 * A plain holder pairing a filter-type string with a method string. The no-argument constructor
 * leaves both null until the setters are called.
 */
package br.com.evbera.utilidades;

public class Filtro {

	private String tipoFiltro;

	private String metodo;

	public Filtro() {
	}

	public Filtro(String tipoFiltro, String metodo) {
		this.tipoFiltro = tipoFiltro;
		this.metodo = metodo;
	}

	public String getTipoFiltro() {
		return tipoFiltro;
	}

	public void setTipoFiltro(String tipoFiltro) {
		this.tipoFiltro = tipoFiltro;
	}

	public String getMetodo() {
		return metodo;
	}

	public void setMetodo(String metodo) {
		this.metodo = metodo;
	}

}
