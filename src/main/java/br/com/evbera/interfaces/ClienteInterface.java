/*
 * Declares a lookup of one client record by a string value and of that client's receivable titles
 * by client code.
 */
package br.com.evbera.interfaces;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Creceber;

import java.util.List;

public interface ClienteInterface {
	 Clientefv retornaClientes(String values);
	 List<Creceber> retornaTitulos(String codcli);
}
