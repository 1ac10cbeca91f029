/*
 * Callback that hands an implementer the Socket of a connection.
 */
package br.com.tallavik;

import java.net.Socket;

public interface PrinterServerListener {
	void onConnect(Socket socket);	
}
