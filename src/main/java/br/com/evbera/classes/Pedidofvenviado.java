/*
 * Holds one entry returned for an order already sent. Every field is boxed, so a value missing
 * from the source stays null. Callers must null-check each field before unboxing it into a
 * primitive, or a NullPointerException follows.
 */
package br.com.evbera.classes;

/**
 * Entry of the answer of POST pedidosfvsenviado: an order the ERP already holds.
 */
public class Pedidofvenviado {
	private Long codcli;
	private String dataenvio;
	private Long numpedandroid;
	/**
	 * numped and numpedandroid are separate Longs, so a record can carry one number without the
	 * other.
	 */
	private Long numped;
	private Long rca;
	private Double vltabela;

	public Long getCodcli() {
		return codcli;
	}

	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}

	public String getDataenvio() {
		return dataenvio;
	}

	public void setDataenvio(String dataenvio) {
		this.dataenvio = dataenvio;
	}

	public Long getNumpedandroid() {
		return numpedandroid;
	}

	public void setNumpedandroid(Long numpedandroid) {
		this.numpedandroid = numpedandroid;
	}

	public Long getNumped() {
		return numped;
	}

	public void setNumped(Long numped) {
		this.numped = numped;
	}

	public Long getRca() {
		return rca;
	}

	public void setRca(Long rca) {
		this.rca = rca;
	}

	public Double getVltabela() {
		return vltabela;
	}

	public void setVltabela(Double vltabela) {
		this.vltabela = vltabela;
	}
}
