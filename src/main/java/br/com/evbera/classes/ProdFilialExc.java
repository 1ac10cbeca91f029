/*
 * Pairs a product code with a branch code and branch name as plain fields set through setters,
 * with nothing derived or validated.
 */
package br.com.evbera.classes;

/**
 * Filial exclusiva de um produto (ProdutoDAO.retornaFiliaisExclusivas).
 */
public class ProdFilialExc {
	private long codprod;
	private String codfilial;
	private String filial;

	public void setCodprod(long codprod) {
		this.codprod = codprod;
	}

	public String getCodfilial() {
		return codfilial;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}
}
