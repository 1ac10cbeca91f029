/*
 * Mutable holder for a single codcob string, null until set.
 */
package br.com.evbera.classes;

public class BonificacaoCobranca {

	private String codcob;

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}
	
	
}
