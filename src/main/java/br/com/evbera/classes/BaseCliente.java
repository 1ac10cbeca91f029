package br.com.evbera.classes;

/**
 * Client database offered to the device (GET baseCliente, ObjetoBaseCliente.lista).
 */
public class BaseCliente {
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
