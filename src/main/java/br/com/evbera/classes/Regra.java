/*
 * Plain holder, neither Serializable nor Parcelable, grouping numregiao, codplpag and codcob; all
 * three are nullable and are stored without checks.
 */
package br.com.evbera.classes;

public class Regra {
	private Long numregiao;
	private Long codplpag;
	private String codcob;
	
	public Long getNumregiao() {
		return numregiao;
	}
	public void setNumregiao(Long numregiao) {
		this.numregiao = numregiao;
	}
	public Long getCodplpag() {
		return codplpag;
	}
	public void setCodplpag(Long codplpag) {
		this.codplpag = codplpag;
	}
	public String getCodcob() {
		return codcob;
	}
	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

}
