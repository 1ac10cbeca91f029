/*
 * Holds one row of a per-branch stock listing: product code, description, branch code and
 * quantity, with plain accessors.
 */
package br.com.evbera.classes;

/**
 * Stock of a product in one branch, listed in DialogVisualizarEstoque.
 */
public class EstoqueVisual {
	private long codprod;
	private String descricao;
	private String codfilial;
	/**
	 * The quantity is a double, so fractional or negative values are stored unchanged.
	 */
	private double qt;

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

	public String getCodfilial() {
		return codfilial;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public double getQt() {
		return qt;
	}

	public void setQt(double qt) {
		this.qt = qt;
	}
}
