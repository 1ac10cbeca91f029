/*
 * Holds one charge type record: code, description, cobrancaPerAcresVenda and a permission level.
 * Identity rests on the code alone, and hashCode and equals use the same field.
 */
package br.com.evbera.classes;

import java.io.Serializable;

/**
 * Charge type (CobrancaDB); equal by code, shown by description. Serializable because Pedido
 * writes it to its Parcel with writeValue.
 */
public class Cobranca implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cobrancaCodCob;
	private String cobrancaDescricao;
	/**
	 * cobrancaPerAcresVenda has a setter but no getter here, so it is filled and carried along
	 * without being read through this class.
	 */
	private double cobrancaPerAcresVenda;
	private int cobrancaNivelPermissao;

	public String getCobrancaCodCob() {
		return cobrancaCodCob;
	}

	public void setCobrancaCodCob(String cobrancaCodCob) {
		this.cobrancaCodCob = cobrancaCodCob;
	}

	public String getCobrancaDescricao() {
		return cobrancaDescricao;
	}

	public void setCobrancaDescricao(String cobrancaDescricao) {
		this.cobrancaDescricao = cobrancaDescricao;
	}

	public void setCobrancaPerAcresVenda(double cobrancaPerAcresVenda) {
		this.cobrancaPerAcresVenda = cobrancaPerAcresVenda;
	}

	public int getCobrancaNivelPermissao() {
		return cobrancaNivelPermissao;
	}

	public void setCobrancaNivelPermissao(int cobrancaNivelPermissao) {
		this.cobrancaNivelPermissao = cobrancaNivelPermissao;
	}

	@Override
	public int hashCode() {
		// Hashes only the code so the result agrees with equals. A null code hashes to 0.
		return cobrancaCodCob == null ? 0 : cobrancaCodCob.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Cobranca other = (Cobranca) obj;
		// Descriptions and the other fields are ignored. Two records with code "1" and different
		// descriptions are equal, and two records with null codes are equal too.
		return cobrancaCodCob == null ? other.cobrancaCodCob == null : cobrancaCodCob.equals(other.cobrancaCodCob);
	}

	@Override
	public String toString() {
		// Returns the description as stored, so a record whose description was never set displays
		// as null.
		return cobrancaDescricao;
	}
}
