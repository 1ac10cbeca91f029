/*
 * Serializable holder pairing an rca number with a numeros String; nothing here parses or
 * validates numeros, so its format is whatever callers put in.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class Registropedido implements Serializable{
	private static final long serialVersionUID = 4955253058155873440L;
	private Long rca;
	private String numeros;
	
	public Long getRca() {
		return rca;
	}
	public void setRca(Long rca) {
		this.rca = rca;
	}
	public String getNumeros() {
		return numeros;
	}
	public void setNumeros(String numeros) {
		this.numeros = numeros;
	}

}
