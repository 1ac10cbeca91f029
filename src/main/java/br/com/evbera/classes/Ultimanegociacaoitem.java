/*
 * One line of a past order: the order number it shares with Ultimanegociacao, product code,
 * description, quantity and sale price.
 */
package br.com.evbera.classes;

/**
 * Item de uma ultima negociacao.
 */
public class Ultimanegociacaoitem {
	private long numped;
	private long codprod;
	private String descricao;
	/**
	 * An int, so fractional quantities cannot be stored here.
	 */
	private int quantidade;
	private double pvenda;

	public long getNumped() {
		return numped;
	}

	public void setNumped(long numped) {
		this.numped = numped;
	}

	public long getCodprod() {
		return codprod;
	}

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public double getPvenda() {
		return pvenda;
	}

	public void setPvenda(double pvenda) {
		this.pvenda = pvenda;
	}
}
