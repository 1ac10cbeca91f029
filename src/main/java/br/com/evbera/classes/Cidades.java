/*
 * Plain city record whose accessors store and return fields unchanged; being Serializable lets it
 * travel in an Intent or Bundle.
 */
package br.com.evbera.classes;

import java.io.Serializable;

/**
 * City row picked in BuscarCidadeActivity and returned as Serializable.
 */
public class Cidades implements Serializable {
	/**
	 * A fixed serialVersionUID keeps passed or saved instances readable after changes that keep
	 * the fields compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A Long, so a city without a code can carry null.
	 */
	private Long codcidade;
	private String cidade;
	private String estado;

	public Long getCodcidade() {
		return codcidade;
	}

	public void setCodcidade(Long codcidade) {
		this.codcidade = codcidade;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
