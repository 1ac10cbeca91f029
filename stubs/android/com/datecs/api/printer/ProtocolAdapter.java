// Stand-in for the Datecs printer SDK (a device driver, not served): the called members of
// com.datecs.api.printer.ProtocolAdapter. It does not speak the Datecs framed protocol, so
// isProtocolEnabled() answers false and the callers hand the raw streams to Printer; getChannel
// returns a channel over the same streams, and no device event ever reaches its listener:
// pullEvent reads none and ends the caller's event loop.
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {

	public interface ChannelListener {
		void onReadEncryptedCard();

		void onReadCard();

		void onReadBarcode();

		void onPaperReady(boolean state);

		void onOverHeated(boolean state);

		void onLowBattery(boolean state);
	}

	public class Channel {
		private ChannelListener listener;

		public void setListener(ChannelListener listener) {
			this.listener = listener;
		}

		public InputStream getInputStream() {
			return in;
		}

		public OutputStream getOutputStream() {
			return out;
		}

		public void pullEvent() throws IOException {
			throw new IOException("protocolo Datecs nao suportado");
		}
	}

	private final InputStream in;
	private final OutputStream out;

	public ProtocolAdapter(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public boolean isProtocolEnabled() {
		return false;
	}

	public Channel getChannel(int numero) {
		return new Channel();
	}
}
