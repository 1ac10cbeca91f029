/*
 * Holds one discount entry for a product: start and end quantities, a discount percentage and
 * start and end dates, with plain accessors and no logic.
 */
package br.com.evbera.classes;

/**
 * Discount by quantity range of a product.
 */
public class DescontoQuantidade {
	private long codprod;
	/**
	 * Both bounds are stored as given. Nothing here checks that qtdeinicio is at most qtdefim.
	 */
	private int qtdeinicio;
	private int qtdefim;
	private double perdesc;
	/**
	 * The dates are strings, so any comparison against them depends on the format the caller
	 * stores.
	 */
	private String dtini;
	private String dtfim;

	public long getCodprod() {
		return codprod;
	}

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public int getQtdeinicio() {
		return qtdeinicio;
	}

	public void setQtdeinicio(int qtdeinicio) {
		this.qtdeinicio = qtdeinicio;
	}

	public int getQtdefim() {
		return qtdefim;
	}

	public void setQtdefim(int qtdefim) {
		this.qtdefim = qtdefim;
	}

	public double getPerdesc() {
		return perdesc;
	}

	public void setPerdesc(double perdesc) {
		this.perdesc = perdesc;
	}

	public String getDtini() {
		return dtini;
	}

	public void setDtini(String dtini) {
		this.dtini = dtini;
	}

	public String getDtfim() {
		return dtfim;
	}

	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
}
