/*
 * Bundles goal figures for one brand and one seller: brand code and description, weight totals,
 * invoice and client counts, receipt and overdue values, mix, percentage, seller and supervisor
 * codes, plus two lists of Long values. Every field is a boxed type or a list, so each value is
 * null until its setter runs. The class only stores and returns values and derives nothing from
 * them.
 */
package br.com.evbera.classes;

import java.util.List;

public class MetaMarca {

	private Long codMarca;
	private String descricao;
	private Double qtdeKg;
	private Double totPeso;
	private Long qtNfs;
	private Long qtCli;
	private Long qtCliAtend;
	private Double vlRecebimento;
	private Double vlInad;
	private Double mix;
	private Double percom;
	private Long codVend;
	private String nome;
	private Long codSupervisor;
	/**
	 * codprods and qtdprod are separate lists; nothing here keeps their lengths or order matched,
	 * so code that pairs them by index must ensure that itself.
	 */
	private List<Long> codprods;
	private List<Long> qtdprod;
	
	
	public Double getPercom() {
		return percom;
	}
	public void setPercom(Double percom) {
		this.percom = percom;
	}
	public Double getMix() {
		return mix;
	}
	public void setMix(Double mix) {
		this.mix = mix;
	}
	public Long getCodVend() {
		return codVend;
	}
	public void setCodVend(Long codVend) {
		this.codVend = codVend;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public Long getCodSupervisor() {
		return codSupervisor;
	}
	public void setCodSupervisor(Long codSupervisor) {
		this.codSupervisor = codSupervisor;
	}
	public Double getQtdeKg() {
		return qtdeKg;
	}
	public void setQtdeKg(Double qtdeKg) {
		this.qtdeKg = qtdeKg;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Double getTotPeso() {
		return totPeso;
	}
	public void setTotPeso(Double totPeso) {
		this.totPeso = totPeso;
	}
	public Long getQtNfs() {
		return qtNfs;
	}
	public void setQtNfs(Long qtNfs) {
		this.qtNfs = qtNfs;
	}
	public Long getQtCli() {
		return qtCli;
	}
	public void setQtCli(Long qtCli) {
		this.qtCli = qtCli;
	}
	public Long getQtCliAtend() {
		return qtCliAtend;
	}
	public void setQtCliAtend(Long qtCliAtend) {
		this.qtCliAtend = qtCliAtend;
	}
	public Double getVlRecebimento() {
		return vlRecebimento;
	}
	public void setVlRecebimento(Double vlRecebimento) {
		this.vlRecebimento = vlRecebimento;
	}
	public Double getVlInad() {
		return vlInad;
	}
	public void setVlInad(Double vlInad) {
		this.vlInad = vlInad;
	}
	public Long getCodMarca() {
		return codMarca;
	}
	public void setCodMarca(Long codMarca) {
		this.codMarca = codMarca;
	}
	public List<Long> getCodprods() {
		return codprods;
	}
	public void setCodprods(List<Long> codprods) {
		// Stores the caller's list reference, so later changes to that list are visible through
		// getCodprods.
		this.codprods = codprods;
	}
	public List<Long> getQtdprod() {
		return qtdprod;
	}
	public void setQtdprod(List<Long> qtdprod) {
		this.qtdprod = qtdprod;
	}
	
	
	
}
