package br.com.evbera.classes;

/**
 * Charge type of a sales rule payment plan (GET regras).
 */
public class Cobrancafv {
	private String codcob;

	public String getCodcob() {
		return codcob;
	}
}
