/*
 * Carries a supplier's goal figures: the supplier code and name, the goal period, the goal, total,
 * returned and net sale values, and the metaatendida, metaatingir and clientesatididos figures.
 * Only codfornec is numeric. Every other value is held as a String, so no parsing or arithmetic
 * happens here and callers must format and parse the values themselves.
 */
package br.com.evbera.classes;

public class MetaFornec {

	
	private Long codfornec;
	private String fornecedor;
	/**
	 * Period start and end are plain strings; this class enforces no date format and no order
	 * between them.
	 */
	private String dtinimeta;
	private String dtfimmeta;
	/**
	 * Amounts are text too, so comparing or summing them needs parsing first.
	 */
	private String vlmeta;
	private String vltotal;
	private String vldevol;
	private String vendaliq;
	private String metaatendida;
	private String metaatingir;
	private String clientesatididos;
	
	public Long getCodfornec() {
		return codfornec;
	}
	public void setCodfornec(Long codfornec) {
		this.codfornec = codfornec;
	}
	public String getFornecedor() {
		return fornecedor;
	}
	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}
	public String getDtinimeta() {
		return dtinimeta;
	}
	public void setDtinimeta(String dtinimeta) {
		this.dtinimeta = dtinimeta;
	}
	public String getDtfimmeta() {
		return dtfimmeta;
	}
	public void setDtfimmeta(String dtfimmeta) {
		this.dtfimmeta = dtfimmeta;
	}
	public String getVlmeta() {
		return vlmeta;
	}
	public void setVlmeta(String vlmeta) {
		this.vlmeta = vlmeta;
	}
	public String getVltotal() {
		return vltotal;
	}
	public void setVltotal(String vltotal) {
		this.vltotal = vltotal;
	}
	public String getVldevol() {
		return vldevol;
	}
	public void setVldevol(String vldevol) {
		this.vldevol = vldevol;
	}
	public String getVendaliq() {
		return vendaliq;
	}
	public void setVendaliq(String vendaliq) {
		this.vendaliq = vendaliq;
	}
	public String getMetaatendida() {
		return metaatendida;
	}
	public void setMetaatendida(String metaatendida) {
		this.metaatendida = metaatendida;
	}
	public String getMetaatingir() {
		return metaatingir;
	}
	public void setMetaatingir(String metaatingir) {
		this.metaatingir = metaatingir;
	}
	public String getClientesatididos() {
		return clientesatididos;
	}
	public void setClientesatididos(String clientesatididos) {
		this.clientesatididos = clientesatididos;
	}
	
	
	
}
