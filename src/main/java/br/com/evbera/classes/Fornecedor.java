package br.com.evbera.classes;

/**
 * Supplier of the supplier goals screen; shown by name.
 */
public class Fornecedor {
	private Long codfornec;
	private String fornecedor;

	public Long getCodfornec() {
		return codfornec;
	}

	public void setCodfornec(Long codfornec) {
		this.codfornec = codfornec;
	}

	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}

	@Override
	public String toString() {
		return fornecedor;
	}
}
