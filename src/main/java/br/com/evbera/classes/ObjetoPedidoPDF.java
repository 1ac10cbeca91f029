package br.com.evbera.classes;

/**
 * Answer of GET retornarPedidoPDF: the order's PDF in Base64.
 */
public class ObjetoPedidoPDF {
	private String pdf;

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
}
