package br.com.evbera.classes;

import java.util.List;

/**
 * Payment plan of a sales rule (GET regras), with the collection types it accepts.
 */
public class Planofv {
	private Long codplpag;
	private List<Cobrancafv> lista;

	public Long getCodplpag() {
		return codplpag;
	}

	public void setCodplpag(Long codplpag) {
		this.codplpag = codplpag;
	}

	public List<Cobrancafv> getLista() {
		return lista;
	}

	public void setLista(List<Cobrancafv> lista) {
		this.lista = lista;
	}
}
