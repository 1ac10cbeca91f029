/*
 * Holds one seller's total weight for a period: code, name, the total and the period bounds as
 * strings.
 */
package br.com.evbera.classes;

/**
 * Total de peso vendido pelo RCA no periodo.
 */
public class TotalPeso {
	/**
	 * A primitive long, so an unset code reads as 0.
	 */
	private long codvend;
	private String nome;
	/**
	 * A boxed Double, so a missing total stays null; unboxing it into a double would throw.
	 */
	private Double totpeso;
	private String dtini;
	private String dtfim;

	public long getCodvend() {
		return codvend;
	}

	public void setCodvend(long codvend) {
		this.codvend = codvend;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getTotpeso() {
		return totpeso;
	}

	public void setTotpeso(Double totpeso) {
		this.totpeso = totpeso;
	}

	public String getDtini() {
		return dtini;
	}

	public void setDtini(String dtini) {
		this.dtini = dtini;
	}

	public String getDtfim() {
		return dtfim;
	}

	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
}
