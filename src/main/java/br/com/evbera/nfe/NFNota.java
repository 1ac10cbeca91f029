/*
 * Holds one NF-e as the ERP sends it: number, series, chaveacesso and chavenfesemdiv, protocol,
 * operation, issue and exit dates, issuer and recipient data, extra information, the total and an
 * image, plus its item lines. Every value is a String, so dates, amounts and keys arrive already
 * formatted, and nothing here parses, validates or formats them. Accessors only store and return
 * the references they are given.
 */
package br.com.evbera.nfe;

import java.util.List;

/**
 * NF-e returned by the ERP in ObjetoNota: the DANFE fields, the Base64 image and the items.
 */
public class NFNota {
	private String numnota;
	private String serie;
	private String idepres;
	/**
	 * Decoding this Base64 text is left to the caller; the whole encoded image stays in memory
	 * while this object is alive.
	 */
	private String imagem;
	/**
	 * chaveacesso and chavenfesemdiv are two independent strings; setting one does not update the
	 * other, so a caller that changes the key must set both.
	 */
	private String chaveacesso;
	private String protocolo;
	private String naturezaOperacao;
	/**
	 * Issue date and time share one string, while exit date and time are split into
	 * dataSaidaEntrada and horaSaidaEntrada.
	 */
	private String dataHoraEmissao;
	private String dataSaidaEntrada;
	private String horaSaidaEntrada;
	/**
	 * The issuer block matches the recipient block field for field: razao social, address, city,
	 * cep, phone, cnpj and ie, each kept as text.
	 */
	private String razaoSocialEmitente;
	private String enderecoEmitente;
	private String cidadeEmitente;
	private String cepEmitente;
	private String telefoneEmitente;
	/**
	 * cnpj and ie are text, so any leading zeros and punctuation are kept exactly as received.
	 */
	private String cnpjEmitente;
	private String ieEmitente;
	private String razaoSocialDestinatario;
	private String enderecoDestinatario;
	private String cidadeDestinatario;
	private String cepDestinatario;
	private String telefoneDestinatario;
	private String cnpjDestinatario;
	private String ieDestinatario;
	private String informacaoAdicional;
	/**
	 * The total is a preformatted string, not computed from the items; nothing checks that it
	 * equals the sum of the item totals.
	 */
	private String total;
	private String chavenfesemdiv;
	/**
	 * The getter returns the stored list itself, and null stays null, so callers that loop over
	 * the items need a null check.
	 */
	private List<NFNotaItens> itens;

	public String getNumnota() {
		return numnota;
	}

	public void setNumnota(String numnota) {
		this.numnota = numnota;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getIdepres() {
		return idepres;
	}

	public void setIdepres(String idepres) {
		this.idepres = idepres;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getChaveacesso() {
		return chaveacesso;
	}

	public void setChaveacesso(String chaveacesso) {
		this.chaveacesso = chaveacesso;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(String naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}

	public String getDataHoraEmissao() {
		return dataHoraEmissao;
	}

	public void setDataHoraEmissao(String dataHoraEmissao) {
		this.dataHoraEmissao = dataHoraEmissao;
	}

	public String getDataSaidaEntrada() {
		return dataSaidaEntrada;
	}

	public void setDataSaidaEntrada(String dataSaidaEntrada) {
		this.dataSaidaEntrada = dataSaidaEntrada;
	}

	public String getHoraSaidaEntrada() {
		return horaSaidaEntrada;
	}

	public void setHoraSaidaEntrada(String horaSaidaEntrada) {
		this.horaSaidaEntrada = horaSaidaEntrada;
	}

	public String getRazaoSocialEmitente() {
		return razaoSocialEmitente;
	}

	public void setRazaoSocialEmitente(String razaoSocialEmitente) {
		this.razaoSocialEmitente = razaoSocialEmitente;
	}

	public String getEnderecoEmitente() {
		return enderecoEmitente;
	}

	public void setEnderecoEmitente(String enderecoEmitente) {
		this.enderecoEmitente = enderecoEmitente;
	}

	public String getCidadeEmitente() {
		return cidadeEmitente;
	}

	public void setCidadeEmitente(String cidadeEmitente) {
		this.cidadeEmitente = cidadeEmitente;
	}

	public String getCepEmitente() {
		return cepEmitente;
	}

	public void setCepEmitente(String cepEmitente) {
		this.cepEmitente = cepEmitente;
	}

	public String getTelefoneEmitente() {
		return telefoneEmitente;
	}

	public void setTelefoneEmitente(String telefoneEmitente) {
		this.telefoneEmitente = telefoneEmitente;
	}

	public String getCnpjEmitente() {
		return cnpjEmitente;
	}

	public void setCnpjEmitente(String cnpjEmitente) {
		this.cnpjEmitente = cnpjEmitente;
	}

	public String getIeEmitente() {
		return ieEmitente;
	}

	public void setIeEmitente(String ieEmitente) {
		this.ieEmitente = ieEmitente;
	}

	public String getRazaoSocialDestinatario() {
		return razaoSocialDestinatario;
	}

	public void setRazaoSocialDestinatario(String razaoSocialDestinatario) {
		this.razaoSocialDestinatario = razaoSocialDestinatario;
	}

	public String getEnderecoDestinatario() {
		return enderecoDestinatario;
	}

	public void setEnderecoDestinatario(String enderecoDestinatario) {
		this.enderecoDestinatario = enderecoDestinatario;
	}

	public String getCidadeDestinatario() {
		return cidadeDestinatario;
	}

	public void setCidadeDestinatario(String cidadeDestinatario) {
		this.cidadeDestinatario = cidadeDestinatario;
	}

	public String getCepDestinatario() {
		return cepDestinatario;
	}

	public void setCepDestinatario(String cepDestinatario) {
		this.cepDestinatario = cepDestinatario;
	}

	public String getTelefoneDestinatario() {
		return telefoneDestinatario;
	}

	public void setTelefoneDestinatario(String telefoneDestinatario) {
		this.telefoneDestinatario = telefoneDestinatario;
	}

	public String getCnpjDestinatario() {
		return cnpjDestinatario;
	}

	public void setCnpjDestinatario(String cnpjDestinatario) {
		this.cnpjDestinatario = cnpjDestinatario;
	}

	public String getIeDestinatario() {
		return ieDestinatario;
	}

	public void setIeDestinatario(String ieDestinatario) {
		this.ieDestinatario = ieDestinatario;
	}

	public String getInformacaoAdicional() {
		return informacaoAdicional;
	}

	public void setInformacaoAdicional(String informacaoAdicional) {
		this.informacaoAdicional = informacaoAdicional;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getChavenfesemdiv() {
		return chavenfesemdiv;
	}

	public void setChavenfesemdiv(String chavenfesemdiv) {
		this.chavenfesemdiv = chavenfesemdiv;
	}

	public List<NFNotaItens> getItens() {
		return itens;
	}

	public void setItens(List<NFNotaItens> itens) {
		this.itens = itens;
	}
}
