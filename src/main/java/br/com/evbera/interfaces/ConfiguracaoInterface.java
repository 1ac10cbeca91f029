/*
 * Declares one check of a configuration password, answering true or false.
 */
package br.com.evbera.interfaces;

public interface ConfiguracaoInterface {
	boolean validarSenhaConfiguracao(String senha);
}
