/*
 * Holds one returned product line: product code, description, package, unit, returned quantity and
 * returned value, with plain accessors and no logic.
 */
package br.com.evbera.classes;

/**
 * Returned product of a client, listed in DialogDevolucoes.
 */
public class DevolucoesVend {
	private long codprod;
	private String descricao;
	private String embalagem;
	private String unidade;
	/**
	 * Quantity and value are doubles, so fractional amounts are kept. Neither value is checked for
	 * sign or range, and an unset one reads as 0.0.
	 */
	private double qtdev;
	private double vldev;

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

	public String getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public double getQtdev() {
		return qtdev;
	}

	public void setQtdev(double qtdev) {
		this.qtdev = qtdev;
	}

	public double getVldev() {
		return vldev;
	}

	public void setVldev(double vldev) {
		this.vldev = vldev;
	}
}
