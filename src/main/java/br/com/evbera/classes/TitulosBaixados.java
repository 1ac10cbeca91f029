/*
 * Carries one settled or split receivable title to be posted: invoice, installment, dates, charge
 * code, value, client, seller and cheque fields, plus the original invoice, sale and installment.
 * Every field is text except id and codvend, and no accessor converts or checks anything, so the
 * caller supplies each value already formatted.
 */
package br.com.evbera.classes;

/**
 * Titulo baixado ou desdobrado no RCA; os nomes dos campos sao as chaves do JSON (POST titulos).
 */
public class TitulosBaixados {
	private Long id;
	private String numnota;
	private String prest;
	private String dtemissao;
	private String dtvenc;
	private String codcob;
	/**
	 * The amount is a String, so its decimal format is whatever the caller wrote; nothing here
	 * parses or rounds it.
	 */
	private String valor;
	private String codcli;
	/**
	 * A string flag, not a boolean; this class does not restrict which values it holds.
	 */
	private String isDesdobramento;
	private String recebido;
	/**
	 * A boxed Long, so an unset seller stays null rather than 0.
	 */
	private Long codvend;
	private String tituloEnviado;
	private String numvenda;
	/**
	 * numcheque, numbco, numconta and numag are independent strings, and nothing checks that they
	 * are filled together.
	 */
	private String numcheque;
	private String numbco;
	private String numconta;
	private String obs;
	private String numag;
	/**
	 * numnotaOriginal, numvendaOriginal and prestOriginal sit beside numnota, numvenda and prest,
	 * so a title can carry both its current and its original identifiers.
	 */
	private String numnotaOriginal;
	private String numvendaOriginal;
	private String prestOriginal;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getCodcli() {
		return codcli;
	}

	public void setCodcli(String codcli) {
		this.codcli = codcli;
	}

	public String getIsDesdobramento() {
		return isDesdobramento;
	}

	public void setIsDesdobramento(String isDesdobramento) {
		this.isDesdobramento = isDesdobramento;
	}

	public String getRecebido() {
		return recebido;
	}

	public void setRecebido(String recebido) {
		this.recebido = recebido;
	}

	public Long getCodvend() {
		return codvend;
	}

	public void setCodvend(Long codvend) {
		this.codvend = codvend;
	}

	public String getTituloEnviado() {
		return tituloEnviado;
	}

	public void setTituloEnviado(String tituloEnviado) {
		this.tituloEnviado = tituloEnviado;
	}

	public String getNumvenda() {
		return numvenda;
	}

	public void setNumvenda(String numvenda) {
		this.numvenda = numvenda;
	}

	public String getNumcheque() {
		return numcheque;
	}

	public void setNumcheque(String numcheque) {
		this.numcheque = numcheque;
	}

	public String getNumbco() {
		return numbco;
	}

	public void setNumbco(String numbco) {
		this.numbco = numbco;
	}

	public String getNumconta() {
		return numconta;
	}

	public void setNumconta(String numconta) {
		this.numconta = numconta;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public String getNumag() {
		return numag;
	}

	public void setNumag(String numag) {
		this.numag = numag;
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
}
