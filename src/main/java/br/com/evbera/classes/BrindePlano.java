/*
 * Mutable pair linking a codbrinde to a codplpag. It does not override equals or hashCode, so two
 * instances compare by identity.
 */
package br.com.evbera.classes;

public class BrindePlano {

	private Long codbrinde;
	private String codplpag;

	public Long getCodbrinde() {
		return codbrinde;
	}

	public void setCodbrinde(Long codbrinde) {
		this.codbrinde = codbrinde;
	}

	public String getCodplpag() {
		return codplpag;
	}

	public void setCodplpag(String codplpag) {
		this.codplpag = codplpag;
	}
	
}
