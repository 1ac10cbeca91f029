/*
 * Holds the FTP host, user and password as shared constants.
 */
package br.com.evbera.utilidades;

public interface ParametrosFtp {

	public static final String FTPIP = "ftp.vendas.example";
	public static final String FTPUSUARIO = "ftpuser";
	public static final String FTPSENHA = "CHANGE_ME";
	
}
