/*
 * Wraps a list of Mensagemfv entries in a single object; the list is null until set.
 */
package br.com.evbera.classes;

import java.util.List;

public class ObjMensagemFV {

	private List<Mensagemfv> listamsg;

	public List<Mensagemfv> getListamsg() {
		return listamsg;
	}

	public void setListamsg(List<Mensagemfv> listamsg) {
		this.listamsg = listamsg;
	}
}
