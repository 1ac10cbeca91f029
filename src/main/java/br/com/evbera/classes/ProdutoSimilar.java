/*
 * Keeps a quantity and a value for one product code. equals and hashCode use only codprod, so a
 * list or set treats entries for the same product as one. A null code equals only another null
 * code and hashes to 0.
 */
package br.com.evbera.classes;

/**
 * Quantidade e valor agrupados por produto similar na verificacao de brindes; igualdade pelo codprod.
 */
public class ProdutoSimilar {
	private Long codprod;
	/**
	 * qt and valor start at 0.0 and change only through their setters; nothing here adds to them
	 * or ties them together.
	 */
	private double qt;
	private double valor;

	public Long getCodprod() {
		return codprod;
	}

	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}

	public double getQt() {
		return qt;
	}

	public void setQt(double qt) {
		this.qt = qt;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	@Override
	public int hashCode() {
		return codprod == null ? 0 : codprod.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ProdutoSimilar other = (ProdutoSimilar) obj;
		return codprod == null ? other.codprod == null : codprod.equals(other.codprod);
	}
}
