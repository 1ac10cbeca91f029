/*
 * Empty public class in this package, with no fields or methods.
 */
package br.com.evbera.servicos;

public class ServicoCidade {

}
