package br.com.evbera.classes;

import java.io.Serializable;

/**
 * Representa um nota saida de nota fiscal do consumidor
 *
 */
public class NfsaidNFCE implements Serializable{

	/**
	 * Keep fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Mixed types: numcx, codcob, codfilial, dtemissao, nfe and impresso are Strings, while
	 * numnota, numcupom, numped and numvenda are Long. All may be null until set. There is no
	 * equals or hashCode, so collections compare instances by identity.
	 */
	private String numcx;
	private String codcob;
	private String tipo;
	private Long codcli;
	private String dtemissao;
	private String especie;
	private Long numnota;
	/**
	 * vltotal is stored independently. Nothing here sums it from the movement lines of the same
	 * note.
	 */
	private Double vltotal;
	private Long codplpag;
	private String descpgto;
	private String cliente;
	private Long numcupom;
	private Long numped;
	private String nfe;
	private Long numvenda;
	private String codfilial;
	private String impresso;

	public Long getNumvenda() {
		return numvenda;
	}

	public void setNumvenda(Long numvenda) {
		this.numvenda = numvenda;
	}


	/**
	 * @return the numnota
	 */
	public Long getNumnota() {
		return numnota;
	}
	/**
	 * @param numnota the numnota to set
	 */
	public void setNumnota(Long numnota) {
		this.numnota = numnota;
	}
	/**
	 * @return the especie
	 */
	public String getEspecie() {
		return especie;
	}
	/**
	 * @param especie the especie to set
	 */
	public void setEspecie(String especie) {
		this.especie = especie;
	}
	/**
	 * @return the dtemissao
	 */
	public String getDtemissao() {
		return dtemissao;
	}
	/**
	 * @param dtemissao the dtemissao to set
	 */
	public void setDtemissao(String dtemissao) {
		this.dtemissao = dtemissao;
	}
	/**
	 * @return the codcli
	 */
	public Long getCodcli() {
		return codcli;
	}
	/**
	 * @param codcli the codcli to set
	 */
	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}
	/**
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}
	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	/**
	 * @return the numcx
	 */
	public String getNumcx() {
		return numcx;
	}
	/**
	 * @param numcx the numcx to set
	 */
	public void setNumcx(String numcx) {
		this.numcx = numcx;
	}
	/**
	 * @return the codcob
	 */
	public String getCodcob() {
		return codcob;
	}
	/**
	 * @param codcob the codcob to set
	 */
	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}
	/**
	 * @return the vltotal
	 */
	public Double getVltotal() {
		return vltotal;
	}
	/**
	 * @param vltotal the vltotal to set
	 */
	public void setVltotal(Double vltotal) {
		this.vltotal = vltotal;
	}
	/**
	 * @return the codplpag
	 */
	public Long getCodplpag() {
		return codplpag;
	}
	/**
	 * @param codplpag the codplpag to set
	 */
	public void setCodplpag(Long codplpag) {
		this.codplpag = codplpag;
	}
	/**
	 * @return the descpgto
	 */
	public String getDescpgto() {
		return descpgto;
	}
	/**
	 * @param descpgto the descpgto to set
	 */
	public void setDescpgto(String descpgto) {
		this.descpgto = descpgto;
	}

	public String getCliente() {
		return cliente;
	}
	public void setCliente(String cliente) {
		this.cliente = cliente;
	}
	public Long getNumcupom() {
		return numcupom;
	}
	public void setNumcupom(Long numcupom) {
		this.numcupom = numcupom;
	}
	public Long getNumped() {
		return numped;
	}
	public void setNumped(Long numped) {
		this.numped = numped;
	}
	public String getNfe() {
		return nfe;
	}
	public void setNfe(String nfe) {
		this.nfe = nfe;
	}


	public String getCodfilial() {
		return codfilial;
	}


	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}


	public String getImpresso() {
		return impresso;
	}


	public void setImpresso(String impresso) {
		this.impresso = impresso;
	}

}
