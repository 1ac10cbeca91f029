// Stand-in for the Datecs printer SDK (a device driver, not served): the called members of
// com.datecs.api.printer.Printer. It writes what it prints to the OutputStream it was given as
// readable UTF-8 text, so a run reads the printout from the other end of the socket: tagged text
// with the tags taken out ({br} becomes a line break), images as "[imagem WxH]", barcodes as
// "[codigo de barras TIPO: dados]", feedPaper as line breaks. Page mode, regions and frames only
// place things on paper and write nothing. readCard and readBarcode read the reply from the
// InputStream.
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {
	/** Height of one text line in dots: feedPaper(110) gives 4 line breaks, feedPaper(38) one. */
	private static final int DOTS_LINHA = 24;
	private static final String TAGS = "\\{/?(reset|b|u|i|h|w|s|left|center|right)\\}";

	private final InputStream in;
	private final OutputStream out;

	public Printer(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	private void escrever(String texto) throws IOException {
		out.write(texto.getBytes(StandardCharsets.UTF_8));
	}

	public void reset() throws IOException {
	}

	public void printTaggedText(String texto) throws IOException {
		String s = texto.replace("{br}", "\n").replaceAll(TAGS, "");
		escrever(s.endsWith("\n") ? s : s + "\n");
	}

	public void feedPaper(int linhas) throws IOException {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < Math.max(1, linhas / DOTS_LINHA); i++) {
			s.append('\n');
		}
		escrever(s.toString());
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void printImage(int[] argb, int width, int height, int align, boolean dither) throws IOException {
		escrever("[imagem " + width + "x" + height + "]\n");
	}

	public void selectPageMode() throws IOException {
	}

	public void selectStandardMode() throws IOException {
	}

	public void setPageRegion(int x, int y, int width, int height, int direction) throws IOException {
	}

	public void setPageXY(int x, int y) throws IOException {
	}

	public void drawPageRectangle(int x, int y, int width, int height, int fillMode) throws IOException {
	}

	public void drawPageFrame(int x, int y, int width, int height, int fillMode, int thickness) throws IOException {
	}

	public void printPage() throws IOException {
	}

	public void setBarcode(int align, boolean small, int scale, int hri, int height) throws IOException {
	}

	public void printBarcode(int type, String data) throws IOException {
		escrever("[codigo de barras " + type + ": " + data + "]\n");
	}

	public void printQRCode(int size, int eccLevel, String data) throws IOException {
		escrever("[qrcode: " + data + "]\n");
	}

	/** This stand-in places pages (selectPageMode, setPageRegion...), so it reports page mode. */
	public PrinterInformation getInformation() throws IOException {
		return new PrinterInformation("Datecs", true);
	}

	public void printSelfTest() throws IOException {
		escrever("[autoteste]\n");
	}

	/**
	 * Writes "[ler cartao]" and waits up to timeout ms for one line holding the swiped tracks as a
	 * reader sends them ("%B...?;...?;...?"). The track-1 piece starts with '%', the first
	 * ';' piece is track 2 and the second is track 3; a track not asked for, or not sent, is null.
	 */
	public String[] readCard(boolean track1, boolean track2, boolean track3, int timeout) throws IOException {
		escrever("[ler cartao]\n");
		out.flush();
		String[] tracks = new String[3];
		String linha = lerLinha(timeout);
		if (linha != null) {
			int proximo = 1;
			for (String parte : linha.split("(?<=\\?)")) {
				if (parte.startsWith("%")) {
					tracks[0] = parte;
				} else if (parte.startsWith(";") && proximo < 3) {
					tracks[proximo++] = parte;
				}
			}
		}
		if (!track1) tracks[0] = null;
		if (!track2) tracks[1] = null;
		if (!track3) tracks[2] = null;
		return tracks;
	}

	/**
	 * Writes "[ler codigo de barras]" and waits up to timeout seconds (PrinterActivity passes 10
	 * from the button, 0 from the channel event) for one line; null if none came.
	 */
	public String readBarcode(int timeout) throws IOException {
		escrever("[ler codigo de barras]\n");
		out.flush();
		return lerLinha(timeout * 1000);
	}

	private String lerLinha(int timeoutMs) throws IOException {
		long fim = System.currentTimeMillis() + timeoutMs;
		while (in.available() == 0) {
			if (System.currentTimeMillis() >= fim) {
				return null;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		StringBuilder s = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') s.append((char) c);
		}
		return s.toString();
	}
}
