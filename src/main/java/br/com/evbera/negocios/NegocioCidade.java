/*
 * Holds no state or behaviour, only an empty public constructor.
 */
package br.com.evbera.negocios;

public class NegocioCidade {

	public NegocioCidade() {
	}

}
