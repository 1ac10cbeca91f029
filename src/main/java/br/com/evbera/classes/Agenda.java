/*
 * Plain mutable record pairing a codrca, a dia number and a codcli. dia is a primitive int, so it
 * defaults to 0, while both Long fields stay null until set.
 */
package br.com.evbera.classes;

public class Agenda {

	private Long codrca;
	private int dia;
	private Long codcli;
	
	public Agenda(){}

	public Long getCodrca() {
		return codrca;
	}

	public void setCodrca(Long codrca) {
		this.codrca = codrca;
	}

	public int getDia() {
		return dia;
	}

	public void setDia(int dia) {
		this.dia = dia;
	}

	public Long getCodcli() {
		return codcli;
	}

	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}
	
	
}
