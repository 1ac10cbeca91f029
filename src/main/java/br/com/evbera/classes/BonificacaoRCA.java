/*
 * Mutable holder for a single codvend Long, null until assigned through the setter.
 */
package br.com.evbera.classes;

public class BonificacaoRCA {
	private Long codvend;

	public BonificacaoRCA(){}

	public Long getCodvend() {
		return codvend;
	}

	public void setCodvend(Long codvend) {
		this.codvend = codvend;
	}
}
