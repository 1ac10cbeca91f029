/*
 * Serializable holder linking a codcliandroid to a codcli, with status and retorno texts. equals
 * and hashCode use only codcli and codcliandroid, so two instances that differ only in status or
 * retorno are equal and collapse into one entry in a HashSet or HashMap.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class Retornocli implements Serializable{
	private static final long serialVersionUID = -1507115560921724506L;
	private Long codcliandroid;
	private Long codcli;
	private String status;
	private String retorno;

	public Long getCodcliandroid() {
		return codcliandroid;
	}
	public void setCodcliandroid(Long codcliandroid) {
		this.codcliandroid = codcliandroid;
	}
	public Long getCodcli() {
		return codcli;
	}
	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Long.hashCode of 10 is 10, so codcli 10 with codcliandroid null gives 31*1+10 = 41, then
		// 31*41+0 = 1271.
		result = prime * result + ((codcli == null) ? 0 : codcli.hashCode());
		result = prime * result
				+ ((codcliandroid == null) ? 0 : codcliandroid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass never equals a Retornocli.
		if (getClass() != obj.getClass())
			return false;
		Retornocli other = (Retornocli) obj;
		if (codcli == null) {
			if (other.codcli != null)
				return false;
		} else if (!codcli.equals(other.codcli))
			return false;
		if (codcliandroid == null) {
			if (other.codcliandroid != null)
				return false;
		} else if (!codcliandroid.equals(other.codcliandroid))
			return false;
		return true;
	}
	public String getRetorno() {
		return retorno;
	}
	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}
}
