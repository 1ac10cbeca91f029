/*
 * Holds an item's bar code as text, its product code as a long and its quantity as a double. It
 * offers setters only.
 */
package br.com.evbera.classes;

/**
 * Item sent to POST faturado (ObjetoItensFaturado.lista).
 */
public class ItemDoPedidoFaturado {
	private String codbarra;
	private long codprod;
	private double qt;

	public void setCodbarra(String codbarra) {
		this.codbarra = codbarra;
	}

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public void setQt(double qt) {
		this.qt = qt;
	}
}
