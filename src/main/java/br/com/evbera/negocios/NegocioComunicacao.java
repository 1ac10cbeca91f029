/*
 * Placeholder business class with only a no-argument constructor and no behaviour.
 */
package br.com.evbera.negocios;

public class NegocioComunicacao {


    public NegocioComunicacao() {
    }

}
