/*
 * Holds a charge type's code and description for a filter list, and displays itself by the
 * description.
 */
package br.com.evbera.classes;

/**
 * Charge type of the titles filter (CobrancaTituloDB).
 */
public class CobrancaTitulo {
	private String codcob;
	private String descricao;

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Returns null until setDescricao has been called.
		return descricao;
	}
}
