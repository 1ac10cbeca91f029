/*
 * Plain String holder that ties numped, numnota, codfilial and codcli to a mensagem and
 * numpedandroid. Unlike RetornoPK, it has no equals or hashCode, so two instances compare by
 * identity.
 */
package br.com.evbera.classes;

public class RetornoNota {
	private String numped;
	private String numnota;
	private String codfilial;
	private String codcli;
	private String mensagem;
	/**
	 * Held as a String here, whereas RetornoPK keeps numpedandroid as a Long.
	 */
	private String numpedandroid;
	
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
	public String getCodfilial() {
		return codfilial;
	}
	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public String getNumpedandroid() {
		return numpedandroid;
	}
	public void setNumpedandroid(String numpedandroid) {
		this.numpedandroid = numpedandroid;
	}
}
