/*
 * Holds a product's last order for a client: client code and name, order number, issue date,
 * totals, payment plan, charge code, sale type and plan description.
 */
package br.com.evbera.classes;

/**
 * Ultima negociacao (pedido) de um produto.
 */
public class Ultimanegociacao {
	/**
	 * A boxed Long, so an unknown client stays null, while numped is a primitive long that
	 * defaults to 0.
	 */
	private Long codcli;
	private String cliente;
	private long numped;
	private String dtemissao;
	/**
	 * vltotal, vltabela and codplpag have setters but no getters, so they are stored without being
	 * read back through this class.
	 */
	private double vltotal;
	private double vltabela;
	private int codplpag;
	private String codcob;
	private String tpvenda;
	private String descplano;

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

	public long getNumped() {
		return numped;
	}

	public void setNumped(long numped) {
		this.numped = numped;
	}

	public String getDtemissao() {
		return dtemissao;
	}

	public void setDtemissao(String dtemissao) {
		this.dtemissao = dtemissao;
	}

	public void setVltotal(double vltotal) {
		this.vltotal = vltotal;
	}

	public void setVltabela(double vltabela) {
		this.vltabela = vltabela;
	}

	public void setCodplpag(int codplpag) {
		this.codplpag = codplpag;
	}

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public String getTpvenda() {
		return tpvenda;
	}

	public void setTpvenda(String tpvenda) {
		this.tpvenda = tpvenda;
	}

	public String getDescplano() {
		return descplano;
	}

	public void setDescplano(String descplano) {
		this.descplano = descplano;
	}
}
