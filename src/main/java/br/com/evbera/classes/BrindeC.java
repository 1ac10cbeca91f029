/*
 * Mutable record for a brinde rule: the codbrinde, the codprod and qtd it applies to, multiplo and
 * tipoFJ strings, a vlminvenda and a start and end date. A second group of fields describes the
 * brinde item itself. Only a no-argument constructor exists, so every field starts null and is
 * filled through setters. Nothing here checks the dates, the quantities or how the two groups
 * relate.
 */
package br.com.evbera.classes;

public class BrindeC {

	private Long codbrinde;
	private Long codprod;
	/**
	 * qtd and qt_brinde are Double, so fractional quantities fit and an unset value is null rather
	 * than zero.
	 */
	private Double qtd;
	private String multiplo;
	private String tipoFJ;
	private Double vlminvenda;
	/**
	 * The dates are plain Strings with no enforced format, so any ordering or range check depends
	 * on the format that callers store.
	 */
	private String dtinicio;
	private String dtfim;
	
	/**
	 * descricao_brinde, codbarra_brinde and qt_brinde, together with codprod_brinde below, are
	 * separate from codprod and qtd above.
	 */
	private String descricao_brinde;
	private String codbarra_brinde;
	private Double qt_brinde;

	private Long codprod_brinde;
	public BrindeC(){}
	
	public Long getCodbrinde() {
		return codbrinde;
	}
	public void setCodbrinde(Long codbrinde) {
		this.codbrinde = codbrinde;
	}
	public Long getCodprod() {
		return codprod;
	}
	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}
	public Double getQtd() {
		return qtd;
	}
	public void setQtd(Double qtd) {
		this.qtd = qtd;
	}
	public String getMultiplo() {
		return multiplo;
	}
	public void setMultiplo(String multiplo) {
		this.multiplo = multiplo;
	}
	public String getTipoFJ() {
		return tipoFJ;
	}
	public void setTipoFJ(String tipoFJ) {
		this.tipoFJ = tipoFJ;
	}
	public Double getVlminvenda() {
		return vlminvenda;
	}
	public void setVlminvenda(Double vlminvenda) {
		this.vlminvenda = vlminvenda;
	}
	public String getDtinicio() {
		return dtinicio;
	}
	public void setDtinicio(String dtinicio) {
		this.dtinicio = dtinicio;
	}
	public String getDtfim() {
		return dtfim;
	}
	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
	
	public Long getCodprod_brinde() {
		return codprod_brinde;
	}
	public void setCodprod_brinde(Long codprod_brinde) {
		this.codprod_brinde = codprod_brinde;
	}
	public String getDescricao_brinde() {
		return descricao_brinde;
	}
	public void setDescricao_brinde(String descricao_brinde) {
		this.descricao_brinde = descricao_brinde;
	}
	public String getCodbarra_brinde() {
		return codbarra_brinde;
	}
	public void setCodbarra_brinde(String codbarra_brinde) {
		this.codbarra_brinde = codbarra_brinde;
	}
	public Double getQt_brinde() {
		return qt_brinde;
	}
	public void setQt_brinde(Double qt_brinde) {
		this.qt_brinde = qt_brinde;
	}

	
}
