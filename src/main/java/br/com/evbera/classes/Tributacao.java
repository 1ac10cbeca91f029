/*
 * Holds the tax data for one taxation code: base rates, a reduced-base percentage, fiscal codes,
 * texts, and further rate groups for the pf, simpnac and simpnac_ind variants, each with two extra
 * rates and an iva value. Several fields (codtribut, sittribut, perbasered, obs, codfiscalest,
 * codfiscalint, mensagem, aliqicmpf, aliqicmsimpnac, aliqicmsimpnac_ind) have only setters, so
 * they are filled here but not read back through this class.
 */
package br.com.evbera.classes;

/**
 * Tributacao de um codigo de tributacao (ParametroDAO.retornarTributacao).
 */
public class Tributacao {
	private long codtribut;
	/**
	 * aliqicms is a boxed Double and can be null, while aliqicms1 and aliqicms2 are primitive
	 * doubles that read 0 when unset; of the three, only this one needs a null check before
	 * arithmetic.
	 */
	private Double aliqicms;
	private int sittribut;
	/**
	 * A primitive double, so zero and unset cannot be told apart.
	 */
	private double perbasered;
	private String obs;
	private long codfiscalest;
	private long codfiscalint;
	private String mensagem;
	private double aliqicms1;
	private double aliqicms2;
	private double iva;
	/**
	 * In the pf group only aliqicmpf is primitive; aliqicmpf1, aliqicmpf2 and ivapf are boxed and
	 * may be null, so arithmetic on them needs a null check first.
	 */
	private double aliqicmpf;
	private Double aliqicmpf1;
	private Double aliqicmpf2;
	private Double ivapf;
	/**
	 * The simpnac and simpnac_ind rate groups are all primitive doubles, so each unset rate reads
	 * as 0.0.
	 */
	private double aliqicmsimpnac;
	private double aliqicm1simpnac;
	private double aliqicm2simpnac;
	private double ivasimpnac;
	private double aliqicmsimpnac_ind;
	private double aliqicm1simpnac_ind;
	private double aliqicm2simpnac_ind;
	private double ivasimpnac_ind;
	/**
	 * These two codes are Double, unlike the long codfiscalest and codfiscalint, so a whole code
	 * turned into text keeps a decimal part, e.g. 123 becomes "123.0".
	 */
	private Double codfiscalsimpnacest_ind;
	private Double codfiscalsimpnacint_ind;

	public void setCodtribut(long codtribut) {
		this.codtribut = codtribut;
	}

	public Double getAliqicms() {
		return aliqicms;
	}

	public void setAliqicms(Double aliqicms) {
		this.aliqicms = aliqicms;
	}

	public void setSittribut(int sittribut) {
		this.sittribut = sittribut;
	}

	public void setPerbasered(double perbasered) {
		this.perbasered = perbasered;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public void setCodfiscalest(long codfiscalest) {
		this.codfiscalest = codfiscalest;
	}

	public void setCodfiscalint(long codfiscalint) {
		this.codfiscalint = codfiscalint;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public double getAliqicms1() {
		return aliqicms1;
	}

	public void setAliqicms1(double aliqicms1) {
		this.aliqicms1 = aliqicms1;
	}

	public double getAliqicms2() {
		return aliqicms2;
	}

	public void setAliqicms2(double aliqicms2) {
		this.aliqicms2 = aliqicms2;
	}

	public double getIva() {
		return iva;
	}

	public void setIva(double iva) {
		this.iva = iva;
	}

	public void setAliqicmpf(double aliqicmpf) {
		this.aliqicmpf = aliqicmpf;
	}

	public Double getAliqicmpf1() {
		return aliqicmpf1;
	}

	public void setAliqicmpf1(Double aliqicmpf1) {
		this.aliqicmpf1 = aliqicmpf1;
	}

	public Double getAliqicmpf2() {
		return aliqicmpf2;
	}

	public void setAliqicmpf2(Double aliqicmpf2) {
		this.aliqicmpf2 = aliqicmpf2;
	}

	public Double getIvapf() {
		return ivapf;
	}

	public void setIvapf(Double ivapf) {
		this.ivapf = ivapf;
	}

	public void setAliqicmsimpnac(double aliqicmsimpnac) {
		this.aliqicmsimpnac = aliqicmsimpnac;
	}

	public double getAliqicm1simpnac() {
		return aliqicm1simpnac;
	}

	public void setAliqicm1simpnac(double aliqicm1simpnac) {
		this.aliqicm1simpnac = aliqicm1simpnac;
	}

	public double getAliqicm2simpnac() {
		return aliqicm2simpnac;
	}

	public void setAliqicm2simpnac(double aliqicm2simpnac) {
		this.aliqicm2simpnac = aliqicm2simpnac;
	}

	public double getIvasimpnac() {
		return ivasimpnac;
	}

	public void setIvasimpnac(double ivasimpnac) {
		this.ivasimpnac = ivasimpnac;
	}

	public void setAliqicmsimpnac_ind(double aliqicmsimpnac_ind) {
		this.aliqicmsimpnac_ind = aliqicmsimpnac_ind;
	}

	public double getAliqicm1simpnac_ind() {
		return aliqicm1simpnac_ind;
	}

	public void setAliqicm1simpnac_ind(double aliqicm1simpnac_ind) {
		this.aliqicm1simpnac_ind = aliqicm1simpnac_ind;
	}

	public double getAliqicm2simpnac_ind() {
		return aliqicm2simpnac_ind;
	}

	public void setAliqicm2simpnac_ind(double aliqicm2simpnac_ind) {
		this.aliqicm2simpnac_ind = aliqicm2simpnac_ind;
	}

	public double getIvasimpnac_ind() {
		return ivasimpnac_ind;
	}

	public void setIvasimpnac_ind(double ivasimpnac_ind) {
		this.ivasimpnac_ind = ivasimpnac_ind;
	}

	public Double getCodfiscalsimpnacest_ind() {
		return codfiscalsimpnacest_ind;
	}

	public void setCodfiscalsimpnacest_ind(Double codfiscalsimpnacest_ind) {
		this.codfiscalsimpnacest_ind = codfiscalsimpnacest_ind;
	}

	public Double getCodfiscalsimpnacint_ind() {
		return codfiscalsimpnacint_ind;
	}

	public void setCodfiscalsimpnacint_ind(Double codfiscalsimpnacint_ind) {
		this.codfiscalsimpnacint_ind = codfiscalsimpnacint_ind;
	}
}
