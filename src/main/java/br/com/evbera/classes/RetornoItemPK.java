/*
 * Serializable composite key of numped, numpedandroid, rca, codprod and codbarra. equals and
 * hashCode both cover all five fields, so instances behave as map keys or set members, and a null
 * field matches only another null.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class RetornoItemPK implements Serializable{
	/**
	 * Constant id 1L, so serialized forms stay compatible only while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private Long numped;
	private Long numpedandroid;
	/**
	 * A primitive int, so it defaults to 0 and can never be null, unlike the Long and String
	 * fields.
	 */
	private int rca;
	private Long codprod;
	private String codbarra;
	
	public Long getNumped() {
		return numped;
	}
	public void setNumped(Long numped) {
		this.numped = numped;
	}
	public Long getNumpedandroid() {
		return numpedandroid;
	}
	public void setNumpedandroid(Long numpedandroid) {
		this.numpedandroid = numpedandroid;
	}
	public int getRca() {
		return rca;
	}
	public void setRca(int rca) {
		this.rca = rca;
	}
	public Long getCodprod() {
		return codprod;
	}
	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}
	public String getCodbarra() {
		return codbarra;
	}
	public void setCodbarra(String codbarra) {
		this.codbarra = codbarra;
	}
	@Override
	public int hashCode() {
		// Uses 31-multiplier accumulation in which a null field adds 0; with every object field
		// null and rca 5 the steps give 31, 961, 29791, 923521, then 31*923521+5 = 28629156.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codbarra == null) ? 0 : codbarra.hashCode());
		result = prime * result + ((codprod == null) ? 0 : codprod.hashCode());
		result = prime * result + ((numped == null) ? 0 : numped.hashCode());
		result = prime
				* result
				+ ((numpedandroid == null) ? 0 : numpedandroid.hashCode());
		result = prime * result + rca;
		return result;
	}
	/**
	 * Because it checks getClass rather than instanceof, a subclass instance never equals a
	 * RetornoItemPK, which keeps equals symmetric.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RetornoItemPK other = (RetornoItemPK) obj;
		if (codbarra == null) {
			if (other.codbarra != null)
				return false;
		} else if (!codbarra.equals(other.codbarra))
			return false;
		if (codprod == null) {
			if (other.codprod != null)
				return false;
		} else if (!codprod.equals(other.codprod))
			return false;
		if (numped == null) {
			if (other.numped != null)
				return false;
		} else if (!numped.equals(other.numped))
			return false;
		if (numpedandroid == null) {
			if (other.numpedandroid != null)
				return false;
		} else if (!numpedandroid.equals(other.numpedandroid))
			return false;
		// rca is compared with != because it is a primitive; the object fields above go through
		// equals.
		if (rca != other.rca)
			return false;
		return true;
	}

}
