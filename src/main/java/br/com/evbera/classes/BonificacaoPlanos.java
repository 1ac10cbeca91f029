/*
 * Mutable holder for a single codplpag string with an explicit no-argument constructor; the value
 * stays null until set.
 */
package br.com.evbera.classes;

public class BonificacaoPlanos {

	private String codplpag;

	public BonificacaoPlanos() {}

	public String getCodplpag() {
		return codplpag;
	}

	public void setCodplpag(String codplpag) {
		this.codplpag = codplpag;
	}
}
