/*
 * One NF-e item line: product, unit, quantity, unit value and line total, all as text.
 */
package br.com.evbera.nfe;

/**
 * Item of the NF-e returned by the ERP, as printed on the DANFE.
 */
public class NFNotaItens {
	private String produto;
	private String unidade;
	private String quantidade;
	private String valor;
	/**
	 * The line total is stored on its own, not computed from quantidade and valor, so any mismatch
	 * between them passes through unchanged.
	 */
	private String total;

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(String quantidade) {
		this.quantidade = quantidade;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
