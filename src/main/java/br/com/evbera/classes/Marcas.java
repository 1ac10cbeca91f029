/*
 * Pairs a boxed brand code with a description, and displays itself by the description.
 */
package br.com.evbera.classes;

/**
 * Product brand; shown by description.
 */
public class Marcas {
	private Long cod;
	private String descricao;

	public Long getCod() {
		return cod;
	}

	public void setCod(Long cod) {
		this.cod = cod;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return descricao;
	}
}
