/*
 * Holds one client's rank row as mutable fields: code, name, start and end date strings, position
 * and total value. Nothing is computed or validated.
 */
package br.com.evbera.classes;

/**
 * Linha do rank de clientes.
 */
public class RankCliente {
	private long codcli;
	private String cliente;
	private String dtinicial;
	private String dtfim;
	/**
	 * The position is stored as given, not computed from valortota, so keeping the two consistent
	 * is left to whoever sets them.
	 */
	private int posicao;
	private double valortota;

	public long getCodcli() {
		return codcli;
	}

	public void setCodcli(long codcli) {
		this.codcli = codcli;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public void setDtinicial(String dtinicial) {
		this.dtinicial = dtinicial;
	}

	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public double getValortota() {
		return valortota;
	}

	public void setValortota(double valortota) {
		this.valortota = valortota;
	}
}
