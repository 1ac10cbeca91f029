/*
 * Carries one praca row as mutable fields and renders itself by its description, which is what any
 * list or widget calling toString will display.
 */
package br.com.evbera.classes;

/**
 * Sales square (praca) with its region; the spinners show its description.
 */
public class Praca {
	/**
	 * codpraca is a boxed Long that may be null until set, while numregiao is a primitive int that
	 * defaults to 0.
	 */
	private Long codpraca;
	private int numregiao;
	private String descricao;
	private String regiaodentroestado;

	public Long getCodpraca() {
		return codpraca;
	}

	public void setCodpraca(Long codpraca) {
		this.codpraca = codpraca;
	}

	public int getNumregiao() {
		return numregiao;
	}

	public void setNumregiao(int numregiao) {
		this.numregiao = numregiao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getRegiaodentroestado() {
		return regiaodentroestado;
	}

	public void setRegiaodentroestado(String regiaodentroestado) {
		this.regiaodentroestado = regiaodentroestado;
	}

	/**
	 * Returns descricao unchanged, so the result is null when the description was never set.
	 */
	@Override
	public String toString() {
		return descricao;
	}
}
