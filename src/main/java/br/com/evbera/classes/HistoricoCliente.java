/*
 * Plain holder, neither Parcelable nor Serializable, for one row that ties codcli and cliente to
 * codprod and descricao, together with dtemissao, pvenda and qt. It has getters and setters only.
 */
package br.com.evbera.classes;

public class HistoricoCliente {
	private Long codcli;
	private String cliente;
	/**
	 * Kept as a string, so the class imposes no date format; any parsing is up to the caller.
	 */
	private String dtemissao;
	/**
	 * Both doubles default to 0.0 and accept any value, negative included.
	 */
	private double pvenda;
	private double qt;
	private Long codprod;
	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getCodprod() {
		return codprod;
	}

	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}

	public Long getCodcli() {
		return codcli;
	}

	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getDtemissao() {
		return dtemissao;
	}

	public void setDtemissao(String dtemissao) {
		this.dtemissao = dtemissao;
	}

	public double getPvenda() {
		return pvenda;
	}

	public void setPvenda(double pvenda) {
		this.pvenda = pvenda;
	}

	public double getQt() {
		return qt;
	}

	public void setQt(double qt) {
		this.qt = qt;
	}
}
