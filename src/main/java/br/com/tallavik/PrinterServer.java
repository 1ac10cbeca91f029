package br.com.tallavik;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on PORT for a network printer that connects to the device and hands each accepted
 * socket to the listener, on the accepting thread. close() stops listening.
 */
public class PrinterServer {
	/** The raw printing port the app also uses for outgoing connections (DEFAULT_NETWORK_PORT). */
	public static final int PORT = 9100;

	private final ServerSocket mServerSocket;

	public PrinterServer(final PrinterServerListener listener) throws IOException {
		mServerSocket = new ServerSocket(PORT);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = mServerSocket.accept();
						listener.onConnect(socket);
					}
				} catch (IOException e) {
					// close() ends accept() with a SocketException.
				}
			}
		}).start();
	}

	public void close() throws IOException {
		mServerSocket.close();
	}
}
