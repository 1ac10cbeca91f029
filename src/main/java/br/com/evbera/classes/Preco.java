/*
 * Carries the prices of one product in one region as plain fields: a base price and six further
 * price levels, discount and maximum-increase percentages, an offer price, a branch code, a tax
 * code and two more price values. No field is derived from another, and each getter returns what
 * its setter stored. An unset double reads 0.0, so a caller cannot tell an unset price from a zero
 * price.
 */
package br.com.evbera.classes;

/**
 * Precos de um produto numa regiao.
 */
public class Preco {
	private int precoCodRegiao;
	private long precoCodPro;
	/**
	 * precoPreco through precoPreco7 are independent slots with no ordering or relation enforced
	 * between them; choosing which one applies is left to the caller.
	 */
	private double precoPreco;
	private double precoPreco2;
	private double precoPreco3;
	private double precoPreco4;
	private double precoPreco5;
	private double precoPreco6;
	private double precoPreco7;
	/**
	 * Both percentages are kept raw, with no range check and no link to the price fields, so
	 * nothing here applies them to any price.
	 */
	private double precoPerdesc;
	private double precoPerAcresMax;
	private double precoPOferta;
	/**
	 * The branch code is text, while the region and tax codes are ints that default to 0.
	 */
	private String codfilial;
	private int codtribut;
	private double ivapreco;
	private double ptabela;

	public int getPrecoCodRegiao() {
		return precoCodRegiao;
	}

	public void setPrecoCodRegiao(int precoCodRegiao) {
		this.precoCodRegiao = precoCodRegiao;
	}

	public long getPrecoCodPro() {
		return precoCodPro;
	}

	public void setPrecoCodPro(long precoCodPro) {
		this.precoCodPro = precoCodPro;
	}

	public double getPrecoPreco() {
		return precoPreco;
	}

	public void setPrecoPreco(double precoPreco) {
		this.precoPreco = precoPreco;
	}

	public double getPrecoPreco2() {
		return precoPreco2;
	}

	public void setPrecoPreco2(double precoPreco2) {
		this.precoPreco2 = precoPreco2;
	}

	public double getPrecoPreco3() {
		return precoPreco3;
	}

	public void setPrecoPreco3(double precoPreco3) {
		this.precoPreco3 = precoPreco3;
	}

	public double getPrecoPreco4() {
		return precoPreco4;
	}

	public void setPrecoPreco4(double precoPreco4) {
		this.precoPreco4 = precoPreco4;
	}

	public double getPrecoPreco5() {
		return precoPreco5;
	}

	public void setPrecoPreco5(double precoPreco5) {
		this.precoPreco5 = precoPreco5;
	}

	public double getPrecoPreco6() {
		return precoPreco6;
	}

	public void setPrecoPreco6(double precoPreco6) {
		this.precoPreco6 = precoPreco6;
	}

	public double getPrecoPreco7() {
		return precoPreco7;
	}

	public void setPrecoPreco7(double precoPreco7) {
		this.precoPreco7 = precoPreco7;
	}

	public double getPrecoPerdesc() {
		return precoPerdesc;
	}

	public void setPrecoPerdesc(double precoPerdesc) {
		this.precoPerdesc = precoPerdesc;
	}

	public double getPrecoPerAcresMax() {
		return precoPerAcresMax;
	}

	public void setPrecoPerAcresMax(double precoPerAcresMax) {
		this.precoPerAcresMax = precoPerAcresMax;
	}

	public void setPrecoPOferta(double precoPOferta) {
		this.precoPOferta = precoPOferta;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public int getCodtribut() {
		return codtribut;
	}

	public void setCodtribut(int codtribut) {
		this.codtribut = codtribut;
	}

	public double getIvapreco() {
		return ivapreco;
	}

	public void setIvapreco(double ivapreco) {
		this.ivapreco = ivapreco;
	}

	public double getPtabela() {
		return ptabela;
	}

	public void setPtabela(double ptabela) {
		this.ptabela = ptabela;
	}
}
