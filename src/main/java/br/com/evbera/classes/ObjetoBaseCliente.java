/*
 * Pairs a list of BaseCliente entries with a flag for using several bases; the flag is boxed, so
 * it can be null as well as true or false.
 */
package br.com.evbera.classes;

import java.util.List;

public class ObjetoBaseCliente {

	private List<BaseCliente> lista;
	private Boolean usaVariasBases;
	
	public Boolean getUsaVariasBases() {
		return usaVariasBases;
	}

	public void setUsaVariasBases(Boolean usaVariasBases) {
		this.usaVariasBases = usaVariasBases;
	}

	public List<BaseCliente> getLista() {
		return lista;
	}

	public void setLista(List<BaseCliente> lista) {
		this.lista = lista;
	}
	
}
