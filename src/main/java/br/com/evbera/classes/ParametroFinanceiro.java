/*
 * Holds three settings: two double values and one int day count, each a plain primitive that
 * defaults to 0 until its setter runs; the class does no validation or arithmetic.
 */
package br.com.evbera.classes;

/**
 * Interest and fine settings applied to overdue titles.
 */
public class ParametroFinanceiro {
	private double txjuros;
	private double permulta;
	private int diasatrasojuros;

	public double getTxjuros() {
		return txjuros;
	}

	public void setTxjuros(double txjuros) {
		this.txjuros = txjuros;
	}

	public double getPermulta() {
		return permulta;
	}

	public void setPermulta(double permulta) {
		this.permulta = permulta;
	}

	public int getDiasatrasojuros() {
		return diasatrasojuros;
	}

	public void setDiasatrasojuros(int diasatrasojuros) {
		this.diasatrasojuros = diasatrasojuros;
	}
}
