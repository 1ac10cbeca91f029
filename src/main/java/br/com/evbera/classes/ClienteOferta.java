/*
 * Plain record linking a client, a product and a barcode to a start date, an end date and two
 * quantities, qtmax and qtvend. The accessors store and return values unchanged.
 */
package br.com.evbera.classes;

/**
 * Quantity of an offer already sold to one client.
 */
public class ClienteOferta {
	private long codcli;
	private long codprod;
	private String codbarra;
	/**
	 * Dates are kept as Strings and never parsed here, so their format is whatever the source
	 * provides.
	 */
	private String dtini;
	private String dtfim;
	/**
	 * Both quantities are int and default to 0; nothing in this class keeps qtvend at or below
	 * qtmax.
	 */
	private int qtmax;
	private int qtvend;

	public long getCodcli() {
		return codcli;
	}

	public void setCodcli(long codcli) {
		this.codcli = codcli;
	}

	public long getCodprod() {
		return codprod;
	}

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public String getCodbarra() {
		return codbarra;
	}

	public void setCodbarra(String codbarra) {
		this.codbarra = codbarra;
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

	public int getQtmax() {
		return qtmax;
	}

	public void setQtmax(int qtmax) {
		this.qtmax = qtmax;
	}

	public int getQtvend() {
		return qtvend;
	}

	public void setQtvend(int qtvend) {
		this.qtvend = qtvend;
	}
}
