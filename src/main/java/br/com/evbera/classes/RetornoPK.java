/*
 * Serializable key of numped, numpedandroid and rca; equals and hashCode use all three fields, so
 * the key works in hash-based collections. RetornoItemPK has the same three fields plus codprod
 * and codbarra.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class RetornoPK  implements Serializable{
	private static final long serialVersionUID = 1L;
	private Long numped;
	private Long numpedandroid;
	private int rca;
	
	public Long getNumped() {
		return numped;
	}
	public Long getNumpedandroid() {
		return numpedandroid;
	}
	public int getRca() {
		return rca;
	}
	public void setNumped(Long numped) {
		this.numped = numped;
	}
	public void setNumpedandroid(Long numpedandroid) {
		this.numpedandroid = numpedandroid;
	}
	public void setRca(int rca) {
		this.rca = rca;
	}
	@Override
	public int hashCode() {
		// A null Long contributes 0; with both Longs null and rca 2 the steps give 31, 961, then
		// 31*961+2 = 29793.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((numped == null) ? 0 : numped.hashCode());
		result = prime
				* result
				+ ((numpedandroid == null) ? 0 : numpedandroid.hashCode());
		result = prime * result + rca;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class check, so only RetornoPK instances, and not subclasses, can compare
		// equal.
		if (getClass() != obj.getClass())
			return false;
		RetornoPK other = (RetornoPK) obj;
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
		// rca is a primitive int, compared by value.
		if (rca != other.rca)
			return false;
		return true;
	}

}
