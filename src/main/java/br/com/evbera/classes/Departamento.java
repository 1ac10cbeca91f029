/*
 * Pairs a department code with its description, both strings, through plain accessors. It
 * overrides neither equals nor toString, so two instances are equal only when they are the same
 * object.
 */
package br.com.evbera.classes;

/**
 * Product department of the advanced product filter.
 */
public class Departamento {
	private String departamentoCODEPTO;
	private String departamentoDescricao;

	public String getDepartamentoCODEPTO() {
		return departamentoCODEPTO;
	}

	public void setDepartamentoCODEPTO(String departamentoCODEPTO) {
		this.departamentoCODEPTO = departamentoCODEPTO;
	}

	public String getDepartamentoDescricao() {
		return departamentoDescricao;
	}

	public void setDepartamentoDescricao(String departamentoDescricao) {
		this.departamentoDescricao = departamentoDescricao;
	}
}
