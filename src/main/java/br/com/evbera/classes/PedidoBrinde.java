/*
 * Holds a gift order with its items as flat values: the client, payment plan and cobranca are
 * plain codes rather than the objects Pedido uses. Every field has a getter and setter and nothing
 * else, so the class holds no rules of its own. Because the field names matter outside the class,
 * renaming one changes the data it exchanges.
 */
package br.com.evbera.classes;

import java.util.List;

/**
 * Gift order sent with the orders (ObjetoEnvio.listaBrindes); the field names are the JSON keys.
 */
public class PedidoBrinde {
	/**
	 * Primitive long, so an unnumbered gift order reads 0, never null as a Pedido number can.
	 */
	private long pedidoNumero;
	private String pedidoData;
	/**
	 * Only a numeric client code, so the object can be built without loading a full client.
	 */
	private int pedidoCliente;
	private String pedidoDtEntrega;
	private double pedidoVlTotal;
	private int pedidoTp;
	private String pedidoPosicao;
	private String pedidoObs;
	private String pedidoCodFilial;
	/**
	 * A plain int code where Pedido keeps a whole PlanoPagto, and it defaults to 0 when unset.
	 */
	private int pedidoCondPagto;
	/**
	 * A String code, while Pedido holds a Cobranca object in the matching field.
	 */
	private String pedidoCodCob;
	private int pedidoRca;
	/**
	 * Stays null until set; code that reads it must handle a gift order built without items.
	 */
	private List<ItemDoPedidoBrinde> listaItens;

	public long getPedidoNumero() {
		return pedidoNumero;
	}

	public void setPedidoNumero(long pedidoNumero) {
		this.pedidoNumero = pedidoNumero;
	}

	public String getPedidoData() {
		return pedidoData;
	}

	public void setPedidoData(String pedidoData) {
		this.pedidoData = pedidoData;
	}

	public int getPedidoCliente() {
		return pedidoCliente;
	}

	public void setPedidoCliente(int pedidoCliente) {
		this.pedidoCliente = pedidoCliente;
	}

	public String getPedidoDtEntrega() {
		return pedidoDtEntrega;
	}

	public void setPedidoDtEntrega(String pedidoDtEntrega) {
		this.pedidoDtEntrega = pedidoDtEntrega;
	}

	public double getPedidoVlTotal() {
		return pedidoVlTotal;
	}

	public void setPedidoVlTotal(double pedidoVlTotal) {
		this.pedidoVlTotal = pedidoVlTotal;
	}

	public int getPedidoTp() {
		return pedidoTp;
	}

	public void setPedidoTp(int pedidoTp) {
		this.pedidoTp = pedidoTp;
	}

	public String getPedidoPosicao() {
		return pedidoPosicao;
	}

	public void setPedidoPosicao(String pedidoPosicao) {
		this.pedidoPosicao = pedidoPosicao;
	}

	public String getPedidoObs() {
		return pedidoObs;
	}

	public void setPedidoObs(String pedidoObs) {
		this.pedidoObs = pedidoObs;
	}

	public String getPedidoCodFilial() {
		return pedidoCodFilial;
	}

	public void setPedidoCodFilial(String pedidoCodFilial) {
		this.pedidoCodFilial = pedidoCodFilial;
	}

	public int getPedidoCondPagto() {
		return pedidoCondPagto;
	}

	public void setPedidoCondPagto(int pedidoCondPagto) {
		this.pedidoCondPagto = pedidoCondPagto;
	}

	public String getPedidoCodCob() {
		return pedidoCodCob;
	}

	public void setPedidoCodCob(String pedidoCodCob) {
		this.pedidoCodCob = pedidoCodCob;
	}

	public int getPedidoRca() {
		return pedidoRca;
	}

	public void setPedidoRca(int pedidoRca) {
		this.pedidoRca = pedidoRca;
	}

	public List<ItemDoPedidoBrinde> getListaItens() {
		return listaItens;
	}

	public void setListaItens(List<ItemDoPedidoBrinde> listaItens) {
		this.listaItens = listaItens;
	}
}
