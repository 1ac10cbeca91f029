package br.com.evbera.datecs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Datecs Printer with printCompressedImage, which BoletoPrinterDatecs uses for the rotated
 * boleto image. It prints the image as printImage does.
 */
public class Printer extends com.datecs.api.printer.Printer {

	public Printer(InputStream in, OutputStream out) {
		super(in, out);
	}

	public void printCompressedImage(int[] argb, int width, int height, int align, boolean dither) throws IOException {
		printImage(argb, width, height, align, dither);
	}
}
