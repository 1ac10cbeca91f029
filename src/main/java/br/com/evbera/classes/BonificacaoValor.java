/*
 * Plain holder of a value and two percentages. Each setter stores what it gets without range
 * checks, and unset fields read as 0.
 */
package br.com.evbera.classes;

/**
 * Order value and percentages that release a bonus order.
 */
public class BonificacaoValor {
	/**
	 * id can be set, but this class has no getter for it.
	 */
	private long id;
	private double valor;
	private double perpfisica;
	private double perpjuridica;

	public void setId(long id) {
		this.id = id;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public double getPerpfisica() {
		return perpfisica;
	}

	public void setPerpfisica(double perpfisica) {
		this.perpfisica = perpfisica;
	}

	public double getPerpjuridica() {
		return perpjuridica;
	}

	public void setPerpjuridica(double perpjuridica) {
		this.perpjuridica = perpjuridica;
	}
}
