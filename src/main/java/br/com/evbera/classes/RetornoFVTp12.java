/*
 * Plain holder whose fields are all Strings, including numeric-looking ones such as numped,
 * numnota, codcli and codfilial, so setting them performs no conversion or format check.
 */
package br.com.evbera.classes;

public class RetornoFVTp12 {
	private String numped;
	private String numnota;
	private String codcli;
	/**
	 * Kept as an unparsed String; its date format is whatever the producer wrote.
	 */
	private String dtemissao;
	private String codfilial;
	private String rca;
	/**
	 * Stored independently of numped; neither setter touches the other field.
	 */
	private String numped41;
	
	public String getNumped() {
		return numped;
	}
	public void setNumped(String numped) {
		this.numped = numped;
	}
	public String getNumnota() {
		return numnota;
	}
	public void setNumnota(String numnota) {
		this.numnota = numnota;
	}
	public String getCodcli() {
		return codcli;
	}
	public void setCodcli(String codcli) {
		this.codcli = codcli;
	}
	public String getDtemissao() {
		return dtemissao;
	}
	public void setDtemissao(String dtemissao) {
		this.dtemissao = dtemissao;
	}
	public String getCodfilial() {
		return codfilial;
	}
	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}
	public String getRca() {
		return rca;
	}
	public void setRca(String rca) {
		this.rca = rca;
	}
	public String getNumped41() {
		return numped41;
	}
	public void setNumped41(String numped41) {
		this.numped41 = numped41;
	}

}
