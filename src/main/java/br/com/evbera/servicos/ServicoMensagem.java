/*
 * Declares a public class that has no fields or methods.
 */
package br.com.evbera.servicos;

public class ServicoMensagem {
}
