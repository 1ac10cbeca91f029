package br.com.evbera.classes;

import inputservice.printerLib.Boleto;
import java.util.List;

/**
 * Answer of GET boleto: retorno ("OK" or the error text) and the bank slips to print.
 */
public class ObjetoBoleto {
	private String retorno;
	private List<Boleto> listaBoleto;

	public String getRetorno() {
		return retorno;
	}

	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	public List<Boleto> getListaBoleto() {
		return listaBoleto;
	}

	public void setListaBoleto(List<Boleto> listaBoleto) {
		this.listaBoleto = listaBoleto;
	}
}
