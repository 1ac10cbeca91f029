/*
 * Plain holder for one codvend's figures: vlvenda, vldevol, vlliquido and vlc as nullable Double
 * values, plus vendedor and tipocomissao strings. Nothing here derives vlliquido from vlvenda and
 * vldevol; each value is whatever the caller set.
 */
package br.com.evbera.classes;

public class ResumoVenda {
	private Long codvend; 
	private String vendedor;
	/**
	 * The value fields are boxed Double, so a getter returns null until it is set, and unboxing
	 * that null in arithmetic throws NullPointerException.
	 */
	private Double vlvenda;
	private Double vldevol;
	private Double vlliquido;
	private Double vlc;
	private String tipocomissao;
	
	public Long getCodvend() {
		return codvend;
	}
	public void setCodvend(Long codvend) {
		this.codvend = codvend;
	}
	public String getVendedor() {
		return vendedor;
	}
	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}
	public Double getVlvenda() {
		return vlvenda;
	}
	public void setVlvenda(Double vlvenda) {
		this.vlvenda = vlvenda;
	}
	public Double getVldevol() {
		return vldevol;
	}
	public void setVldevol(Double vldevol) {
		this.vldevol = vldevol;
	}
	public Double getVlliquido() {
		return vlliquido;
	}
	public void setVlliquido(Double vlliquido) {
		this.vlliquido = vlliquido;
	}
	public Double getVlc() {
		return vlc;
	}
	public void setVlc(Double vlc) {
		this.vlc = vlc;
	}
	public String getTipocomissao() {
		return tipocomissao;
	}
	public void setTipocomissao(String tipocomissao) {
		this.tipocomissao = tipocomissao;
	}
	
}
