package br.com.evbera.daos;

import android.os.Environment;

public interface IBancoDeDados {

	// Versionamento do banco
	int DATABASE_VERSION = 28;

	/**
	 * Constantes de banco FV
	 */
	// Define o caminho absoluto do banco
	String NOME_BANCO_EVBERA_FULL = Environment.getExternalStorageDirectory()
			+ "/evbera/evbera_erp.db3";
	
	String NOME_BANCO_FV_FULL = Environment.getExternalStorageDirectory()
			+ "/evbera/evbera_fv.db3";

	// Define o pacote base do banco
	String NOME_BANCO_EVBERA = Environment.getExternalStorageDirectory()
			+ "/evbera/";
	
	String NOME_BANCO_FV = Environment.getExternalStorageDirectory()
			+ "/evbera/";
	
}
