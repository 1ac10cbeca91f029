/*
 * Plain holder for two string values, cobraMulta and cobraJuros, with getters and setters and no
 * validation.
 */
package br.com.evbera.classes;

public class InfoFinanCliente {
	private String cobraMulta;
	private String cobraJuros;

	public String getCobraJuros() {
		return cobraJuros;
	}

	public void setCobraJuros(String cobraJuros) {
		this.cobraJuros = cobraJuros;
	}

	public String getCobraMulta() {
		return cobraMulta;
	}

	public void setCobraMulta(String cobraMulta) {
		this.cobraMulta = cobraMulta;
	}
}
