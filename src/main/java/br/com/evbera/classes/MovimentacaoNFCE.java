package br.com.evbera.classes;

import java.io.Serializable;

/**
 * Representa a movimentacao da nota fiscal ao consumidor
 *
 */
public class MovimentacaoNFCE implements Serializable{

	/**
	 * Keep fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * numnota and numvenda have the same names and types as the fields in NfsaidNFCE.
	 */
	private Long numnota;
	private String embalagem;
	private String unidade;
	private String descricao;
	private Double qtcont;
	private Double pvenda;
	/**
	 * subtot is stored, not derived. Nothing here keeps it equal to qtcont times pvenda. For
	 * example, qtcont 2 and pvenda 3.50 give 7.00, but subtot returns whatever was last set.
	 */
	private Double subtot;
	/**
	 * Boxed Integer: an unset sequence is null, not 0.
	 */
	private Integer seq;
	private Long codprod;
	private Long numvenda;


	public Long getNumvenda() {
		return numvenda;
	}

	public void setNumvenda(Long numvenda) {
		this.numvenda = numvenda;
	}

	public Long getCodprod() {
		return codprod;
	}

	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}


	/**
	 * @return the embalagem
	 */
	public String getEmbalagem() {
		return embalagem;
	}
	/**
	 * @param embalagem the embalagem to set
	 */
	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}
	/**
	 * @return the unidade
	 */
	public String getUnidade() {
		return unidade;
	}
	/**
	 * @param unidade the unidade to set
	 */
	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}
	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}
	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	/**
	 * @return the qtcont
	 */
	public Double getQtcont() {
		return qtcont;
	}
	/**
	 * @param qtcont the qtcont to set
	 */
	public void setQtcont(Double qtcont) {
		this.qtcont = qtcont;
	}
	/**
	 * @return the pvenda
	 */
	public Double getPvenda() {
		return pvenda;
	}
	/**
	 * @param pvenda the pvenda to set
	 */
	public void setPvenda(Double pvenda) {
		this.pvenda = pvenda;
	}
	/**
	 * @return the subtot
	 */
	public Double getSubtot() {
		return subtot;
	}
	/**
	 * @param subtot the subtot to set
	 */
	public void setSubtot(Double subtot) {
		this.subtot = subtot;
	}
	/**
	 * @return the seq
	 */
	public Integer getSeq() {
		return seq;
	}
	/**
	 * @param seq the seq to set
	 */
	public void setSeq(Integer seq) {
		this.seq = seq;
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

}
