/*
 * Carries one receivable title as strings: client, city, branch, charge, note, installment and
 * sale identifiers, dates, value and status flags. Identity uses only the note number, installment
 * and sale number. hashCode and equals both use those three fields, so instances behave
 * consistently as set members and map keys. The *Original fields hold a second set of those three
 * keys beside the current ones.
 */
package br.com.evbera.classes;

import java.io.Serializable;

/**
 * Receivable title of a client; passed between screens as Serializable, equal by numnota, prest and numvenda.
 */
public class Creceber implements Serializable {
	private static final long serialVersionUID = 1L;
	private String codcli;
	private String nomecli;
	private String cidade;
	private String pracacli;
	private String codfilial;
	private String codcob;
	private String numnota;
	private String prest;
	private String numvenda;
	private String dtemissao;
	private String dtvenc;
	private String valor;
	/**
	 * The flags are plain strings. No value is enforced here, so their meaning lies in what
	 * callers store and compare.
	 */
	private String isBaixado;
	private String isDesdobrado;
	private String isEnviado;
	/**
	 * These mirror numnota, numvenda and prest but play no part in equals or hashCode. Changing
	 * them never changes an object's identity.
	 */
	private String numnotaOriginal;
	private String numvendaOriginal;
	private String prestOriginal;

	public String getCodcli() {
		return codcli;
	}

	public void setCodcli(String codcli) {
		this.codcli = codcli;
	}

	public String getNomecli() {
		return nomecli;
	}

	public void setNomecli(String nomecli) {
		this.nomecli = nomecli;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setPracacli(String pracacli) {
		this.pracacli = pracacli;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public String getNumnota() {
		return numnota;
	}

	public void setNumnota(String numnota) {
		this.numnota = numnota;
	}

	public String getPrest() {
		return prest;
	}

	public void setPrest(String prest) {
		this.prest = prest;
	}

	public String getNumvenda() {
		return numvenda;
	}

	public void setNumvenda(String numvenda) {
		this.numvenda = numvenda;
	}

	public String getDtemissao() {
		return dtemissao;
	}

	public void setDtemissao(String dtemissao) {
		this.dtemissao = dtemissao;
	}

	public String getDtvenc() {
		return dtvenc;
	}

	public void setDtvenc(String dtvenc) {
		this.dtvenc = dtvenc;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getIsBaixado() {
		return isBaixado;
	}

	public void setIsBaixado(String isBaixado) {
		this.isBaixado = isBaixado;
	}

	public String getIsDesdobrado() {
		return isDesdobrado;
	}

	public void setIsDesdobrado(String isDesdobrado) {
		this.isDesdobrado = isDesdobrado;
	}

	public String getIsEnviado() {
		return isEnviado;
	}

	public void setIsEnviado(String isEnviado) {
		this.isEnviado = isEnviado;
	}

	public String getNumnotaOriginal() {
		return numnotaOriginal;
	}

	public void setNumnotaOriginal(String numnotaOriginal) {
		this.numnotaOriginal = numnotaOriginal;
	}

	public String getNumvendaOriginal() {
		return numvendaOriginal;
	}

	public void setNumvendaOriginal(String numvendaOriginal) {
		this.numvendaOriginal = numvendaOriginal;
	}

	public String getPrestOriginal() {
		return prestOriginal;
	}

	public void setPrestOriginal(String prestOriginal) {
		this.prestOriginal = prestOriginal;
	}

	@Override
	public int hashCode() {
		// Joins the three keys with "-" before hashing, so equal objects get equal hashes. A null
		// key becomes the text "null": numnota "10", prest null and numvenda "5" hash the string
		// "10-null-5".
		return (numnota + "-" + prest + "-" + numvenda).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Creceber other = (Creceber) obj;
		// Compares the same three keys as hashCode, each one null-aware through igual. Dates,
		// value, flags and the *Original fields are not compared.
		return igual(numnota, other.numnota) && igual(prest, other.prest) && igual(numvenda, other.numvenda);
	}

	private static boolean igual(String a, String b) {
		// Null-aware string equality: two nulls match, and a null never matches a non-null value.
		return a == null ? b == null : a.equals(b);
	}
}
