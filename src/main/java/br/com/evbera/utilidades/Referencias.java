package br.com.evbera.utilidades;

public class Referencias {

	/**
	 * Tag that identifies this app's entries in the Android log.
	 */
	public static final String EVBERA = "VENDAS FV >>";  // Texto para LOG
	
}
