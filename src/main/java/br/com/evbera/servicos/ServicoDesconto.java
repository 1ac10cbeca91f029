/*
 * Holds only a public no-argument constructor, with no fields or other methods.
 */
package br.com.evbera.servicos;

public class ServicoDesconto {
	
	public ServicoDesconto() {
		
	}

}
