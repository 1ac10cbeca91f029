/*
 * Holds one product's rank row as mutable fields: code, description, quantity, price, position and
 * start and end date strings. Each getter returns exactly what its setter stored.
 */
package br.com.evbera.classes;

/**
 * Linha do rank de produtos.
 */
public class RankProduto {
	private long codprod;
	private String descricao;
	/**
	 * qtd is an int, so fractional quantities cannot be held here, and posicao is stored as given
	 * rather than derived from qtd or preco.
	 */
	private int qtd;
	private double preco;
	private int posicao;
	/**
	 * Both dates stay as unparsed text, so any period check on them depends on the format the
	 * caller stored.
	 */
	private String dtinicio;
	private String dtfim;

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

	public int getQtd() {
		return qtd;
	}

	public void setQtd(int qtd) {
		this.qtd = qtd;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public String getDtinicio() {
		return dtinicio;
	}

	public void setDtinicio(String dtinicio) {
		this.dtinicio = dtinicio;
	}

	public String getDtfim() {
		return dtfim;
	}

	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
}
