/*
 * Holds one discount-policy row as plain fields with paired getters and setters. Nothing is
 * computed or checked, so each getter returns exactly what its setter stored. A new instance
 * starts with zero for the product, region and client codes and for the percentage, and with null
 * for both date strings.
 */
package br.com.evbera.classes;

/**
 * Discount policy of a product for a client or region; the dates are text as stored.
 */
public class PoliticaDesconto {
	private long politicaDescontoCodProd;
	private int politicaDescontoNumRegiao;
	private long politicaDescontoCodCli;
	/**
	 * Stored as a double with no range check, so negative values or values above 100 come back
	 * unchanged; an unset policy reads 0.0, which looks the same as an explicit zero discount.
	 */
	private double politicaDescontoPerDesc;
	/**
	 * Both dates stay as unparsed strings, so any comparison or ordering done with them depends on
	 * the text format the caller stored.
	 */
	private String politicaDescontoDtIni;
	private String politicaDescontoDtFim;

	public long getPoliticaDescontoCodProd() {
		return politicaDescontoCodProd;
	}

	public void setPoliticaDescontoCodProd(long politicaDescontoCodProd) {
		this.politicaDescontoCodProd = politicaDescontoCodProd;
	}

	public int getPoliticaDescontoNumRegiao() {
		return politicaDescontoNumRegiao;
	}

	public void setPoliticaDescontoNumRegiao(int politicaDescontoNumRegiao) {
		this.politicaDescontoNumRegiao = politicaDescontoNumRegiao;
	}

	public long getPoliticaDescontoCodCli() {
		return politicaDescontoCodCli;
	}

	public void setPoliticaDescontoCodCli(long politicaDescontoCodCli) {
		this.politicaDescontoCodCli = politicaDescontoCodCli;
	}

	public double getPoliticaDescontoPerDesc() {
		return politicaDescontoPerDesc;
	}

	public void setPoliticaDescontoPerDesc(double politicaDescontoPerDesc) {
		this.politicaDescontoPerDesc = politicaDescontoPerDesc;
	}

	public String getPoliticaDescontoDtIni() {
		return politicaDescontoDtIni;
	}

	public void setPoliticaDescontoDtIni(String politicaDescontoDtIni) {
		this.politicaDescontoDtIni = politicaDescontoDtIni;
	}

	public String getPoliticaDescontoDtFim() {
		return politicaDescontoDtFim;
	}

	public void setPoliticaDescontoDtFim(String politicaDescontoDtFim) {
		this.politicaDescontoDtFim = politicaDescontoDtFim;
	}
}
