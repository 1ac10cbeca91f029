/*
 * Groups a numped, a pdf string and a PedidoEnvio. Unlike the other holders here, it does not
 * implement Serializable.
 */
package br.com.evbera.classes;

public class ObjetoPedidoPDFPend {
	private Long numped;
	private String pdf;
	private PedidoEnvio pedido;
	
	public String getPdf() {
		return pdf;
	}
	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
	public PedidoEnvio getPedido() {
		return pedido;
	}
	public void setPedido(PedidoEnvio pedido) {
		this.pedido = pedido;
	}
	public Long getNumped() {
		return numped;
	}
	public void setNumped(Long numped) {
		this.numped = numped;
	}
	
	
	
}
