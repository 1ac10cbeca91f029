/*
 * Holds the same package-and-prices record as Embalagem plus a price region code. This lets one
 * product and bar code carry a separate set of seven prices for each region. Unlike Embalagem, it
 * also exposes getters for qtunit, precoPerAcresMax and precoPerdesc. Apart from the accessors
 * there is no logic.
 */
package br.com.evbera.classes;

/**
 * Package (bar code) of a product with its prices in one price region.
 */
public class EmbalagemRegiao {
	/**
	 * Boxed, so an absent product code stays null. Unboxing it into a long throws
	 * NullPointerException.
	 */
	private Long precoCodPro;
	/**
	 * The region is a primitive int, so an unset region reads as 0 and cannot be told apart from a
	 * real region 0.
	 */
	private int precoCodRegiao;
	private long codBarra;
	private String embalagem;
	private String codfilial;
	private double qtunit;
	/**
	 * The seven price levels are stored side by side with no rule linking them. Choosing one is
	 * left to the caller.
	 */
	private double precoPreco;
	private double precoPreco2;
	private double precoPreco3;
	private double precoPreco4;
	private double precoPreco5;
	private double precoPreco6;
	private double precoPreco7;
	private double precoPOferta;
	private double precoPerAcresMax;
	private double precoPerdesc;

	public Long getPrecoCodPro() {
		return precoCodPro;
	}

	public void setPrecoCodPro(Long precoCodPro) {
		this.precoCodPro = precoCodPro;
	}

	public int getPrecoCodRegiao() {
		return precoCodRegiao;
	}

	public void setPrecoCodRegiao(int precoCodRegiao) {
		this.precoCodRegiao = precoCodRegiao;
	}

	public long getCodBarra() {
		return codBarra;
	}

	public void setCodBarra(long codBarra) {
		this.codBarra = codBarra;
	}

	public String getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	/**
	 * Returns the unit quantity as stored, or 0.0 when it was never set.
	 */
	public double getQtunit() {
		return qtunit;
	}

	public void setQtunit(double qtunit) {
		this.qtunit = qtunit;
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

	public void setPrecoPOferta(double precoPOferta) {
		this.precoPOferta = precoPOferta;
	}

	public double getPrecoPerAcresMax() {
		return precoPerAcresMax;
	}

	public void setPrecoPerAcresMax(double precoPerAcresMax) {
		this.precoPerAcresMax = precoPerAcresMax;
	}

	public double getPrecoPerdesc() {
		return precoPerdesc;
	}

	public void setPrecoPerdesc(double precoPerdesc) {
		this.precoPerdesc = precoPerdesc;
	}
}
