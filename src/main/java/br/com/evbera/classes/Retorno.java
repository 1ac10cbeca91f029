/*
 * Holds the ERP's reply to one sent order: id, key, message, item messages, status, dates and the
 * item replies, kept by plain accessors with no logic.
 */
package br.com.evbera.classes;

import java.util.Date;
import java.util.List;

/**
 * Retorno de um pedido enviado ao ERP; os nomes dos campos sao as chaves do JSON.
 */
public class Retorno {
	private Long id;
	private RetornoPK pk;
	private String mensagem;
	private String itensmsg;
	private String status;
	/**
	 * Unlike the three string dates below, this one is a Date; like status, it has a getter but no
	 * setter here.
	 */
	private Date data;
	private String dataPedido;
	/**
	 * dataFiltro and dataRetorno have setters only; no method here reads them back.
	 */
	private String dataFiltro;
	private String dataRetorno;
	/**
	 * The getter returns this same list, so additions made through it change this reply.
	 */
	private List<RetornoItem> listaRetornoItem;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RetornoPK getPk() {
		return pk;
	}

	public void setPk(RetornoPK pk) {
		this.pk = pk;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getItensmsg() {
		return itensmsg;
	}

	public void setItensmsg(String itensmsg) {
		this.itensmsg = itensmsg;
	}

	public String getStatus() {
		return status;
	}

	public Date getData() {
		return data;
	}

	public String getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(String dataPedido) {
		this.dataPedido = dataPedido;
	}

	public void setDataFiltro(String dataFiltro) {
		this.dataFiltro = dataFiltro;
	}

	public void setDataRetorno(String dataRetorno) {
		this.dataRetorno = dataRetorno;
	}

	public List<RetornoItem> getListaRetornoItem() {
		return listaRetornoItem;
	}

	public void setListaRetornoItem(List<RetornoItem> listaRetornoItem) {
		this.listaRetornoItem = listaRetornoItem;
	}
}
