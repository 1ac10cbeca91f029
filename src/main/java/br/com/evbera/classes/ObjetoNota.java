package br.com.evbera.classes;

import br.com.evbera.nfe.NFNota;

/**
 * Answer of GET nota and atualizarRetornoNota: retorno ("OK" or the error text) and the NF-e.
 */
public class ObjetoNota {
	private String retorno;
	private String numped;
	private NFNota nota;

	public String getRetorno() {
		return retorno;
	}

	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	public String getNumped() {
		return numped;
	}

	public void setNumped(String numped) {
		this.numped = numped;
	}

	public NFNota getNota() {
		return nota;
	}

	public void setNota(NFNota nota) {
		this.nota = nota;
	}
}
