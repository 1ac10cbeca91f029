/*
 * Serializable holder for one cash-settlement entry: a cobranca string, a numcar string and a
 * Double valor, each read and written through plain getters and setters.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class AcertoCaixa implements Serializable{

	private static final long serialVersionUID = -5751935048898898499L;
	
	private String cobranca;
	private String numcar;
	private Double valor;

	public String getCobranca() {
		return cobranca;
	}

	public void setCobranca(String cobranca) {
		this.cobranca = cobranca;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getNumcar() {
		return numcar;
	}

	public void setNumcar(String numcar) {
		this.numcar = numcar;
	}
	
}
