/*
 * Holds an offered product's numeric code and description as two settable fields, with nothing
 * derived or validated.
 */
package br.com.evbera.classes;

/**
 * Produto em oferta (ProdutoDAO.retornaProdOferta).
 */
public class ProdOfertas {
	private int prodOfertaCodigo;
	private String prodOfertaDescricao;

	public void setProdOfertaCodigo(int prodOfertaCodigo) {
		this.prodOfertaCodigo = prodOfertaCodigo;
	}

	public void setProdOfertaDescricao(String prodOfertaDescricao) {
		this.prodOfertaDescricao = prodOfertaDescricao;
	}
}
