/*
 * Groups five string values, rca, imei, senhaempresa, usuariosupervisor and numversao, as a Java
 * Serializable object. equals and hashCode both cover all five fields, so two instances match only
 * when every field matches, nulls included.
 */
package br.com.evbera.classes;

import java.io.Serializable;

public class Identificacao implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible edits to the
	 * class; changing it makes Java serialization reject streams written earlier.
	 */
	private static final long serialVersionUID = -166812996788195377L;
	private String rca;
	private String imei;
	private String senhaempresa;
	private String usuariosupervisor;
	private String numversao;

	public String getRca() {
		return rca;
	}

	public void setRca(String rca) {
		this.rca = rca;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSenhaempresa() {
		return senhaempresa;
	}

	public void setSenhaempresa(String senhaempresa) {
		this.senhaempresa = senhaempresa;
	}

	public String getUsuariosupervisor() {
		return usuariosupervisor;
	}

	public void setUsuariosupervisor(String usuariosupervisor) {
		this.usuariosupervisor = usuariosupervisor;
	}

	public String getNumversao() {
		return numversao;
	}

	public void setNumversao(String numversao) {
		this.numversao = numversao;
	}

	/**
	 * Folds the field hashes in the order imei, numversao, rca, senhaempresa, usuariosupervisor,
	 * starting at 1 and multiplying by 31 at each step. A null field adds 0, so an all-null object
	 * hashes to 31^5 = 28629151.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imei == null) ? 0 : imei.hashCode());
		result = prime * result
				+ ((numversao == null) ? 0 : numversao.hashCode());
		result = prime * result + ((rca == null) ? 0 : rca.hashCode());
		result = prime * result
				+ ((senhaempresa == null) ? 0 : senhaempresa.hashCode());
		result = prime
				* result
				+ ((usuariosupervisor == null) ? 0 : usuariosupervisor
						.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, then compares each field with null-safe equality and returns
	 * false at the first difference; the fields it checks must stay the same set as in hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Identificacao other = (Identificacao) obj;
		if (imei == null) {
			if (other.imei != null)
				return false;
		} else if (!imei.equals(other.imei))
			return false;
		if (numversao == null) {
			if (other.numversao != null)
				return false;
		} else if (!numversao.equals(other.numversao))
			return false;
		if (rca == null) {
			if (other.rca != null)
				return false;
		} else if (!rca.equals(other.rca))
			return false;
		if (senhaempresa == null) {
			if (other.senhaempresa != null)
				return false;
		} else if (!senhaempresa.equals(other.senhaempresa))
			return false;
		if (usuariosupervisor == null) {
			if (other.usuariosupervisor != null)
				return false;
		} else if (!usuariosupervisor.equals(other.usuariosupervisor))
			return false;
		return true;
	}


}
