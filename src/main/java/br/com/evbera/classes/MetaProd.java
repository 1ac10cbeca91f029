/*
 * Describes one product goal row for a seller and branch: projected quantity and sale value beside
 * invoiced quantity and value, plus packaging, unit, description and the goal period. Dates and
 * the branch code are kept as Strings and the numbers as boxed types, so each value stays null
 * until set, and no conversion or checking happens here.
 */
package br.com.evbera.classes;

public class MetaProd {
	
	private String codfilial;
	/**
	 * data, dtini and dtfim are free text; this class applies no date format and no order between
	 * start and end.
	 */
	private String data;
	private Long codprod;
	private Long codvend;
	private Double qtdeproj;
	private Double vlvendaproj;
	private String dtfim;
	private String embalagem;
	private String unidade;
	private String dtini;
	/**
	 * Invoiced figures sit alongside the projected ones, but no comparison between them, such as a
	 * percentage reached, is computed here.
	 */
	private Double qtfaturado;
	private Double vlfaturado;
	private String descricao;
	
	public String getCodfilial() {
		return codfilial;
	}
	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public Long getCodprod() {
		return codprod;
	}
	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}
	public Long getCodvend() {
		return codvend;
	}
	public void setCodvend(Long codvend) {
		this.codvend = codvend;
	}
	public Double getQtdeproj() {
		return qtdeproj;
	}
	public void setQtdeproj(Double qtdeproj) {
		this.qtdeproj = qtdeproj;
	}
	public Double getVlvendaproj() {
		return vlvendaproj;
	}
	public void setVlvendaproj(Double vlvendaproj) {
		this.vlvendaproj = vlvendaproj;
	}
	public String getDtfim() {
		return dtfim;
	}
	public void setDtfim(String dtfim) {
		this.dtfim = dtfim;
	}
	public String getEmbalagem() {
		return embalagem;
	}
	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}
	public String getUnidade() {
		return unidade;
	}
	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}
	public String getDtini() {
		return dtini;
	}
	public void setDtini(String dtini) {
		this.dtini = dtini;
	}
	public Double getQtfaturado() {
		return qtfaturado;
	}
	public void setQtfaturado(Double qtfaturado) {
		this.qtfaturado = qtfaturado;
	}
	public Double getVlfaturado() {
		return vlfaturado;
	}
	public void setVlfaturado(Double vlfaturado) {
		this.vlfaturado = vlfaturado;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	

}
