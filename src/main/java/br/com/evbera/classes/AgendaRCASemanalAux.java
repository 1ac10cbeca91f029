/*
 * Mutable record holding an idrota, a codcli, a dia as text and a sequencia, with a no-argument
 * constructor and plain getters and setters. Every field is a wrapper type or String, so each
 * stays null until assigned.
 */
package br.com.evbera.classes;

public class AgendaRCASemanalAux {
	
	private Long   idrota;
	private Long   codcli;
	private String dia;
	private Integer sequencia;
	
	
	public AgendaRCASemanalAux(){}


	public Long getIdrota() {
		return idrota;
	}


	public void setIdrota(Long idrota) {
		this.idrota = idrota;
	}


	public Long getCodcli() {
		return codcli;
	}


	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}


	public String getDia() {
		return dia;
	}


	public void setDia(String dia) {
		this.dia = dia;
	}


	public Integer getSequencia() {
		return sequencia;
	}


	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}
	

}
