/*
 * Stand-in for the company's ERP: the documents it renders for printing and sharing. An NF-e,
 * boleto or NFC-e is a PNG image of its text lines (what the app hands to the Datecs printer),
 * an order is a one-page PDF of its lines (what the app writes to a file and shares), both
 * answered as Base64.
 */
package stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class DocumentosErp {

	private DocumentosErp() {
	}

	/** Base64 of a PNG 384 pixels wide (a 2-inch printer line) with one text line per 20 pixels. */
	static String imagem(List<String> linhas) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage imagem = new BufferedImage(384, 20 * linhas.size() + 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = imagem.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, imagem.getWidth(), imagem.getHeight());
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		for (int i = 0; i < linhas.size(); i++) {
			g.drawString(linhas.get(i), 4, 20 * (i + 1));
		}
		g.dispose();
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageIO.write(imagem, "png", saida);
		return Base64.getEncoder().encodeToString(saida.toByteArray());
	}

	/** Base64 of a one-page A4 PDF with the lines in Courier 10 (Latin-1 text). */
	static String pdf(List<String> linhas) {
		StringBuilder texto = new StringBuilder("BT /F1 10 Tf 40 800 Td 12 TL\n");
		for (String linha : linhas) {
			texto.append('(').append(linha.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
		}
		texto.append("ET");
		List<String> objetos = new ArrayList<String>();
		objetos.add("<< /Type /Catalog /Pages 2 0 R >>");
		objetos.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objetos.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
		objetos.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
		objetos.add("<< /Length " + texto.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + texto + "\nendstream");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objetos.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objetos.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
			pdf.append(i + 1).append(" 0 obj\n").append(objetos.get(i)).append("\nendobj\n");
		}
		int inicioXref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
		pdf.append(xref).append("trailer\n<< /Size ").append(objetos.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(inicioXref).append("\n%%EOF\n");
		return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
	}
}
