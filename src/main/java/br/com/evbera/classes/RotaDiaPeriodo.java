/*
 * Serializable holder for a codcli with a sequencia number and dtinicio and dtfim kept as unparsed
 * Strings; nothing here checks that dtinicio precedes dtfim or that sequencia is set.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class RotaDiaPeriodo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long codcli;
	private String dtinicio;
	private String dtfim;
	private Long sequencia;
	
	public Long getCodcli() {
		return codcli;
	}
	public String getDtinicio() {
		return dtinicio;
	}
	public String getDtfim() {
		return dtfim;
	}
	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}
	public void setDtinicio(String dtinicio) {
		this.dtinicio = dtinicio;
	}
	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
	public Long getSequencia() {
		return sequencia;
	}
	public void setSequencia(Long sequencia) {
		this.sequencia = sequencia;
	}

}
