/*
 * Declares one no-argument lookup that returns a single Vendedor record.
 */
package br.com.evbera.interfaces;

import br.com.evbera.classes.Vendedor;

public interface VendedorInterface {
	public Vendedor retornaVendedor();
}
