package br.com.tallavik;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Wraps the Bluetooth or socket input before ProtocolAdapter and Printer read it. It passes
 * every call through unchanged.
 */
public class PatchedInputStream extends FilterInputStream {

	public PatchedInputStream(InputStream in) {
		super(in);
	}
}
