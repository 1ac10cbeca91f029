/*
 * Holds one region's code, name and count, with plain accessors. The count is an int and reads as
 * 0 when unset.
 */
package br.com.evbera.classes;

/**
 * Number of clients in one region (region report).
 */
public class GrafRegiao {
	private int codigo;
	private String regiao;
	private int qtd;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getRegiao() {
		return regiao;
	}

	public void setRegiao(String regiao) {
		this.regiao = regiao;
	}

	public int getQtd() {
		return qtd;
	}

	public void setQtd(int qtd) {
		this.qtd = qtd;
	}
}
