/*
 * Holds one stock record with plain accessors and no computed values. It covers product code, bar
 * code, description, branch code, stock quantity, two auxiliary quantities, and the date and
 * quantity of the last entry.
 */
package br.com.evbera.classes;

/**
 * Stock of a product in a branch.
 */
public class Estoque {
	private long codprod;
	/**
	 * Both codes are primitive longs, so an unset code reads as 0.
	 */
	private long codbarra;
	private String descricao;
	private String estoqueCodFilialPro;
	private double estoqueQTD;
	/**
	 * qtdispAux and qtaux are stored independently of estoqueQTD. Nothing here derives one
	 * quantity from another.
	 */
	private double qtdispAux;
	private double qtaux;
	/**
	 * The last entry date is a string in whatever format the caller stores. Its quantity is a
	 * double.
	 */
	private String dtUltEnt;
	private double qtUltEnt;

	public long getCodprod() {
		return codprod;
	}

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public long getCodbarra() {
		return codbarra;
	}

	public void setCodbarra(long codbarra) {
		this.codbarra = codbarra;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getEstoqueCodFilialPro() {
		return estoqueCodFilialPro;
	}

	public void setEstoqueCodFilialPro(String estoqueCodFilialPro) {
		this.estoqueCodFilialPro = estoqueCodFilialPro;
	}

	public double getEstoqueQTD() {
		return estoqueQTD;
	}

	public void setEstoqueQTD(double estoqueQTD) {
		this.estoqueQTD = estoqueQTD;
	}

	public double getQtdispAux() {
		return qtdispAux;
	}

	public void setQtdispAux(double qtdispAux) {
		this.qtdispAux = qtdispAux;
	}

	public double getQtaux() {
		return qtaux;
	}

	public void setQtaux(double qtaux) {
		this.qtaux = qtaux;
	}

	public String getDtUltEnt() {
		return dtUltEnt;
	}

	public void setDtUltEnt(String dtUltEnt) {
		this.dtUltEnt = dtUltEnt;
	}

	public double getQtUltEnt() {
		return qtUltEnt;
	}

	public void setQtUltEnt(double qtUltEnt) {
		this.qtUltEnt = qtUltEnt;
	}
}
