/*
 * Flattens an order into codes and primitives for transmission. Client, payment plan and cobranca
 * become an int, an int and a String, in place of the objects Pedido holds. Some values change
 * type along the way, such as the numeric nota and the numcar fields. The class only stores what
 * its setters receive: it neither validates values nor derives totals or item counts. Because its
 * field names leave the class as keys, renaming a field or changing its type changes the payload.
 * Any field left unset goes out as 0 or null.
 */
package br.com.evbera.classes;

import java.util.List;

/**
 * Order as sent to the ERP (POST envio and the PDF requests); the field names are the JSON keys.
 */
public class PedidoEnvio {
	/**
	 * Boxed, unlike PedidoBrinde's long, so a missing number stays null instead of turning into 0.
	 */
	private Long pedidoNumero;
	private String pedidoData;
	/**
	 * Client code only; the caller must take it out of Pedido's Clientefv before sending.
	 */
	private int pedidoCliente;
	private String pedidoDtEntrega;
	private double pedidoVlTotal;
	private int pedidoTp;
	private String pedidoPosicao;
	private String pedidoObs;
	private double pedidoVlTotalCom;
	private String pedidoCodFilial;
	private double pedidoVlTabela;
	private double pedidoVlDesconto;
	/**
	 * Spelled pedidoInformaNota, not Pedido's pedidoInformarNota; aligning the two names would
	 * change the outgoing key.
	 */
	private String pedidoInformaNota;
	/**
	 * An int, while Pedido keeps pedidoNumnota as a String, so the caller converts it and any
	 * non-numeric text has to be handled there.
	 */
	private int numnotatp12;
	private String pedidoBonificacao;
	private String pedidoPai;
	private int pedidoCondPagto;
	private String pedidoCodCob;
	private int pedidoRca;
	/**
	 * Set separately rather than counted from listaItensDoPedido, so the two can disagree if the
	 * caller does not keep them in step.
	 */
	private int pedidoQtItens;
	private long numpedorigmesclar;
	private long numpedorigmesclarandroid;
	private int pedidoNumBandejas;
	/**
	 * numcar and numcar44 are ints, whereas Pedido stores pedidoNumcar42 and pedidoNumcar44 as
	 * Strings; conversion happens before these setters are called.
	 */
	private int numcar;
	private int numcar44;
	private String numserie;
	private String numserie44;
	private String pedidoTpFrete;
	private String pedidoNomeCli;
	private String pedidoCpfCnpj;
	/**
	 * Same ItemDoPedido type as Pedido's list, so a caller can pass the order's item list straight
	 * in.
	 */
	private List<ItemDoPedido> listaItensDoPedido;

	public Long getPedidoNumero() {
		return pedidoNumero;
	}

	public void setPedidoNumero(Long pedidoNumero) {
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

	public void setPedidoObs(String pedidoObs) {
		this.pedidoObs = pedidoObs;
	}

	public void setPedidoVlTotalCom(double pedidoVlTotalCom) {
		this.pedidoVlTotalCom = pedidoVlTotalCom;
	}

	public void setPedidoCodFilial(String pedidoCodFilial) {
		this.pedidoCodFilial = pedidoCodFilial;
	}

	public void setPedidoVlTabela(double pedidoVlTabela) {
		this.pedidoVlTabela = pedidoVlTabela;
	}

	public void setPedidoVlDesconto(double pedidoVlDesconto) {
		this.pedidoVlDesconto = pedidoVlDesconto;
	}

	public void setPedidoInformaNota(String pedidoInformaNota) {
		this.pedidoInformaNota = pedidoInformaNota;
	}

	public void setNumnotatp12(int numnotatp12) {
		this.numnotatp12 = numnotatp12;
	}

	public void setPedidoBonificacao(String pedidoBonificacao) {
		this.pedidoBonificacao = pedidoBonificacao;
	}

	public void setPedidoPai(String pedidoPai) {
		this.pedidoPai = pedidoPai;
	}

	public void setPedidoCondPagto(int pedidoCondPagto) {
		this.pedidoCondPagto = pedidoCondPagto;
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

	public void setPedidoQtItens(int pedidoQtItens) {
		this.pedidoQtItens = pedidoQtItens;
	}

	public long getNumpedorigmesclar() {
		return numpedorigmesclar;
	}

	public void setNumpedorigmesclar(long numpedorigmesclar) {
		this.numpedorigmesclar = numpedorigmesclar;
	}

	public long getNumpedorigmesclarandroid() {
		return numpedorigmesclarandroid;
	}

	public void setNumpedorigmesclarandroid(long numpedorigmesclarandroid) {
		this.numpedorigmesclarandroid = numpedorigmesclarandroid;
	}

	public void setPedidoNumBandejas(int pedidoNumBandejas) {
		this.pedidoNumBandejas = pedidoNumBandejas;
	}

	public int getNumcar() {
		return numcar;
	}

	public void setNumcar(int numcar) {
		this.numcar = numcar;
	}

	public int getNumcar44() {
		return numcar44;
	}

	public void setNumcar44(int numcar44) {
		this.numcar44 = numcar44;
	}

	public void setNumserie(String numserie) {
		this.numserie = numserie;
	}

	public void setNumserie44(String numserie44) {
		this.numserie44 = numserie44;
	}

	public void setPedidoTpFrete(String pedidoTpFrete) {
		this.pedidoTpFrete = pedidoTpFrete;
	}

	public void setPedidoNomeCli(String pedidoNomeCli) {
		this.pedidoNomeCli = pedidoNomeCli;
	}

	public void setPedidoCpfCnpj(String pedidoCpfCnpj) {
		this.pedidoCpfCnpj = pedidoCpfCnpj;
	}

	public List<ItemDoPedido> getListaItensDoPedido() {
		return listaItensDoPedido;
	}

	public void setListaItensDoPedido(List<ItemDoPedido> listaItensDoPedido) {
		this.listaItensDoPedido = listaItensDoPedido;
	}
}
