/*
 * Value object linking a codbrinde to a codcob. Equality and hashing are based on both fields, so
 * instances can be used as set elements or map keys.
 */
package br.com.evbera.classes;

public class BrindeCobranca {

	private Long codbrinde;
	private String codcob;

	public Long getCodbrinde() {
		return codbrinde;
	}

	public void setCodbrinde(Long codbrinde) {
		this.codbrinde = codbrinde;
	}

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field contributes 0. With both fields null the hash is 31 * (31 * 1 + 0) + 0 =
		// 961.
		result = prime * result + ((codbrinde == null) ? 0 : codbrinde.hashCode());
		result = prime * result + ((codcob == null) ? 0 : codcob.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so a subclass instance never equals a BrindeCobranca.
		if (getClass() != obj.getClass())
			return false;
		BrindeCobranca other = (BrindeCobranca) obj;
		// Null-safe comparison: two null codbrinde values count as equal. Changing either field
		// after an instance is stored in a hash set or map changes its hash, so the stored entry
		// can no longer be found.
		if (codbrinde == null) {
			if (other.codbrinde != null)
				return false;
		} else if (!codbrinde.equals(other.codbrinde))
			return false;
		if (codcob == null) {
			if (other.codcob != null)
				return false;
		} else if (!codcob.equals(other.codcob))
			return false;
		return true;
	}
	
}
