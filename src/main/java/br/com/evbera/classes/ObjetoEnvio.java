/*
 * Bundles one int code (codRCA) with many lists, strings and wrapper values into one Serializable
 * payload, filled through setters and read back through getters with no logic in between. Each
 * setter stores the reference it receives and each getter hands back that same reference, so a
 * list a caller changes after setting it also changes inside this object. equals and hashCode are
 * built over the same ten fields, codRCA through statusEnvio. The nine fields declared after
 * statusEnvio take no part in either, so two objects differing only in those fields compare equal
 * and share a hash.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.List;

public class ObjetoEnvio implements Serializable {

	/**
	 * Fixing the id at 1 stops Java serialization from deriving one from the class shape, so
	 * streams written before a compatible field change can still be read, with new fields left at
	 * their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * As a primitive it reads 0 until set, and equals compares it by value rather than through a
	 * null check.
	 */
	private int codRCA;
	private List<PedidoEnvio> listaDePedidos;
	private List<Retorno> listaDeRetornos;
	private List<RetornoItem> listaItensAux;
	private String pedidosBloqueados;
	private List<PreCadastro> listaPrecaCadastros;
	private List<Retornocli> listaRetornoscli;
	private List<Motivoatendimento> listaMotivos;
	private Double saldorca;
	private String statusEnvio;
	private String estoqueunificado;
	private String filiais;
	private List<PedidoBrinde> listaBrindes;
	private List<LocalizacaoCliente> listaLocalizacaoCliente;
	/**
	 * Being a Boolean wrapper it can be null as well as true or false, so unboxing it without a
	 * check can throw NullPointerException.
	 */
	private Boolean temerros;
	private String estoqueunificadotipo;
	private String estoqueLote;
	private String isVendaManifesto;
	/**
	 * Null until set, and not counted by equals or hashCode.
	 */
	private Integer qtitenstotal;
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by every
	 * holder of this object.
	 */
	public List<PedidoEnvio> getListaDePedidos() {
		return listaDePedidos;
	}
	public void setListaDePedidos(List<PedidoEnvio> listaDePedidos) {
		this.listaDePedidos = listaDePedidos;
	}
	public String getStatusEnvio() {
		return statusEnvio;
	}
	public void setStatusEnvio(String statusEnvio) {
		this.statusEnvio = statusEnvio;
	}
	public List<Retorno> getListaDeRetornos() {
		return listaDeRetornos;
	}
	public void setListaDeRetornos(List<Retorno> listaDeRetornos) {
		this.listaDeRetornos = listaDeRetornos;
	}
	public List<RetornoItem> getListaItensAux() {
		return listaItensAux;
	}
	public void setListaItensAux(List<RetornoItem> listaItensAux) {
		this.listaItensAux = listaItensAux;
	}
	public String getPedidosBloqueados() {
		return pedidosBloqueados;
	}
	public void setPedidosBloqueados(String pedidosBloqueados) {
		this.pedidosBloqueados = pedidosBloqueados;
	}
	public int getCodRCA() {
		return codRCA;
	}
	public void setCodRCA(int codRCA) {
		this.codRCA = codRCA;
	}
	public List<PreCadastro> getListaPrecaCadastros() {
		return listaPrecaCadastros;
	}
	public void setListaPrecaCadastros(List<PreCadastro> listaPrecaCadastros) {
		this.listaPrecaCadastros = listaPrecaCadastros;
	}
	
	public List<Retornocli> getListaRetornoscli() {
		return listaRetornoscli;
	}
	public void setListaRetornoscli(List<Retornocli> listaRetornoscli) {
		this.listaRetornoscli = listaRetornoscli;
	}
	public List<Motivoatendimento> getListaMotivos() {
		return listaMotivos;
	}
	public void setListaMotivos(List<Motivoatendimento> listaMotivos) {
		this.listaMotivos = listaMotivos;
	}
	
	public Double getSaldorca() {
		return saldorca;
	}
	public void setSaldorca(Double saldorca) {
		this.saldorca = saldorca;
	}
	
	/**
	 * Folds the fields in a fixed order with the usual multiply-by-31 step. A null field adds 0
	 * but still triggers the multiply, so field order matters. Example: with codRCA 5 the first
	 * step gives 31 * 1 + 5 = 36. Later steps may wrap past the int range, which is allowed.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + codRCA;
		result = prime
				* result
				+ ((listaDePedidos == null) ? 0 : listaDePedidos.hashCode());
		result = prime
				* result
				+ ((listaDeRetornos == null) ? 0 : listaDeRetornos.hashCode());
		result = prime * result
				+ ((listaItensAux == null) ? 0 : listaItensAux.hashCode());
		result = prime * result
				+ ((listaMotivos == null) ? 0 : listaMotivos.hashCode());
		result = prime
				* result
				+ ((listaPrecaCadastros == null) ? 0 : listaPrecaCadastros
						.hashCode());
		result = prime
				* result
				+ ((listaRetornoscli == null) ? 0 : listaRetornoscli.hashCode());
		result = prime
				* result
				+ ((pedidosBloqueados == null) ? 0 : pedidosBloqueados
						.hashCode());
		// Double.hashCode is computed from the value's bits, so it agrees with the Double.equals
		// test used in equals below.
		result = prime * result + ((saldorca == null) ? 0 : saldorca.hashCode());
		result = prime * result
				+ ((statusEnvio != null) ? statusEnvio.hashCode() : 0);
		return result;
	}
	/**
	 * Checks the same ten fields as hashCode, so equal objects always produce equal hashes. Each
	 * reference field counts as equal when both sides are null or when its own equals holds; lists
	 * compare element by element in order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain ObjetoEnvio, even
		// with identical fields.
		if (getClass() != obj.getClass())
			return false;
		ObjetoEnvio other = (ObjetoEnvio) obj;
		if (codRCA != other.codRCA)
			return false;
		if (listaDePedidos == null) {
			if (other.listaDePedidos != null)
				return false;
		} else if (!listaDePedidos.equals(other.listaDePedidos))
			return false;
		if (listaDeRetornos == null) {
			if (other.listaDeRetornos != null)
				return false;
		} else if (!listaDeRetornos.equals(other.listaDeRetornos))
			return false;
		if (listaItensAux == null) {
			if (other.listaItensAux != null)
				return false;
		} else if (!listaItensAux.equals(other.listaItensAux))
			return false;
		if (listaMotivos == null) {
			if (other.listaMotivos != null)
				return false;
		} else if (!listaMotivos.equals(other.listaMotivos))
			return false;
		if (listaPrecaCadastros == null) {
			if (other.listaPrecaCadastros != null)
				return false;
		} else if (!listaPrecaCadastros.equals(other.listaPrecaCadastros))
			return false;
		if (listaRetornoscli == null) {
			if (other.listaRetornoscli != null)
				return false;
		} else if (!listaRetornoscli.equals(other.listaRetornoscli))
			return false;
		if (pedidosBloqueados == null) {
			if (other.pedidosBloqueados != null)
				return false;
		} else if (!pedidosBloqueados.equals(other.pedidosBloqueados))
			return false;
		// Double.equals compares bit patterns, so two NaN values count as equal while 0.0 and -0.0
		// do not.
		if (saldorca == null) {
			if (other.saldorca != null)
				return false;
		} else if (!saldorca.equals(other.saldorca))
			return false;
		if (statusEnvio == null) {
			if (other.statusEnvio != null)
				return false;
		} else if (!statusEnvio.equals(other.statusEnvio))
			return false;
		return true;
	}
	/**
	 * This accessor and the ones below it cover the fields that equals and hashCode leave out.
	 */
	public List<PedidoBrinde> getListaBrindes() {
		return listaBrindes;
	}
	public void setListaBrindes(List<PedidoBrinde> listaBrindes) {
		this.listaBrindes = listaBrindes;
	}
	public String getEstoqueunificado() {
		return estoqueunificado;
	}
	public void setEstoqueunificado(String estoqueunificado) {
		this.estoqueunificado = estoqueunificado;
	}
	public String getFiliais() {
		return filiais;
	}
	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}
	public List<LocalizacaoCliente> getListaLocalizacaoCliente() {
		return listaLocalizacaoCliente;
	}
	public void setListaLocalizacaoCliente(
			List<LocalizacaoCliente> listaLocalizacaoCliente) {
		this.listaLocalizacaoCliente = listaLocalizacaoCliente;
	}
	public Boolean getTemerros() {
		return temerros;
	}
	public void setTemerros(Boolean temerros) {
		this.temerros = temerros;
	}
	public String getEstoqueunificadotipo() {
		return estoqueunificadotipo;
	}
	public void setEstoqueunificadotipo(String estoqueunificadotipo) {
		this.estoqueunificadotipo = estoqueunificadotipo;
	}
	public String getEstoqueLote() {
		return estoqueLote;
	}
	public void setEstoqueLote(String estoqueLote) {
		this.estoqueLote = estoqueLote;
	}
	public String getIsVendaManifesto() {
		return isVendaManifesto;
	}
	public void setIsVendaManifesto(String isVendaManifesto) {
		this.isVendaManifesto = isVendaManifesto;
	}
	public Integer getQtitenstotal() {
		return qtitenstotal;
	}
	public void setQtitenstotal(Integer qtitenstotal) {
		this.qtitenstotal = qtitenstotal;
	}
}
