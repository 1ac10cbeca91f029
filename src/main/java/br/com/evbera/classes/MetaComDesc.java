/*
 * Holds a product code, its description, a percentage value and a net sale value as nullable boxed
 * fields, with toString listing all four for logging or display.
 */
package br.com.evbera.classes;

public class MetaComDesc {

	private Long codprod;
	private String descricao;
	/**
	 * Boxed Double, so it is null when not supplied rather than 0.
	 */
	private Double percom;
	private Double vlvendaliq;
	
	public Long getCodprod() {
		return codprod;
	}
	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Double getPercom() {
		return percom;
	}
	public void setPercom(Double percom) {
		this.percom = percom;
	}
	
	public Double getVlvendaliq() {
		return vlvendaliq;
	}
	public void setVlvendaliq(Double vlvendaliq) {
		this.vlvendaliq = vlvendaliq;
	}
	@Override
	public String toString() {
		return "MetaComDesc [codprod=" + codprod + ", descricao=" + descricao
				+ ", percom=" + percom + ", vlvendaliq=" + vlvendaliq + "]";
	}
	
	
	
	
	
}
