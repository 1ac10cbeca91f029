/*
 * Holds one package-private PedidoEnvio field with no accessors, so only code in this package can
 * reach it.
 */
package br.com.evbera.classes;

public class ObjetosEnvio {
	PedidoEnvio pedidoEnvio;
}
