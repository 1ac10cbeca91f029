/*
 * Holds one bank slip's data as plain strings, filled by Gson from the ERP's answer and read back
 * through the getters. BoletoPrinter reads every field except retorno and imagem, and arranges
 * them into labelled lines and a bar code. Nothing here parses, checks or formats a value, so
 * amounts and dates reach paper exactly as the ERP sent them. The setters only store.
 */
package inputservice.printerLib;

/**
 * A bank slip (boleto) as the ERP answers it inside ObjetoBoleto.listaBoleto (Gson fills the
 * fields by name). retorno is "OK" or the error text; imagem is the slip as a Base64 PNG for the
 * Datecs printer; the other fields are the slip's fields for the Leopardo A7, all text.
 */
public class Boleto {
	/**
	 * BoletoPrinter never reads it: the slip's fields are printed whatever this holds.
	 */
	private String retorno;
	/**
	 * BoletoPrinter never reads it, because the A7 prints the text fields below instead of this
	 * image.
	 */
	private String imagem;
	/**
	 * Printed alone on the second line, under the bank name and code, with no label.
	 */
	private String linhaDigitavel;
	/**
	 * Joined with codBanco as the bold first line, in the form "name | code".
	 */
	private String nomeBanco;
	private String codBanco;
	private String localPagamento;
	/**
	 * Printed on its own unlabelled line, right after the localPagamento line.
	 */
	private String localOpcionalPagamento;
	private String vencimento;
	private String cedente;
	private String agenciaCodigoCedente;
	/**
	 * Gson matches keys to field names exactly. This spelling, like dataProcessameto's, is
	 * therefore the key the answer must carry, and renaming either field leaves it null.
	 */
	private String datadocumento;
	private String numeroDocumento;
	/**
	 * Shares one printed line with aceite.
	 */
	private String especieDoc;
	private String aceite;
	private String dataProcessameto;
	private String nossoNumero;
	/**
	 * Shares one printed line with cip.
	 */
	private String usoDoBanco;
	private String cip;
	/**
	 * Shares one printed line with especieMoeda.
	 */
	private String carteira;
	private String especieMoeda;
	/**
	 * Shares one printed line with valor.
	 */
	private String quantidade;
	private String valor;
	/**
	 * These amounts stay text, so they print as sent: no rounding, no currency sign and no change
	 * of decimal separator.
	 */
	private String valorDocumento;
	private String instrucoesCedente;
	/**
	 * desconto, deducoes, multa, acrescimos and valorCobrado each get their own labelled line, in
	 * that order, marked (-), (-), (+), (+) and (=).
	 */
	private String desconto;
	private String deducoes;
	private String multa;
	private String acrescimos;
	private String valorCobrado;
	/**
	 * The payer block prints sacadoNome labelled, then sacadoEndereco unlabelled, then sacadoCep,
	 * sacadoCidade and sacadoUF joined as "cep cidade/uf".
	 */
	private String sacadoNome;
	private String sacadoEndereco;
	private String sacadoCep;
	private String sacadoCidade;
	private String sacadoUF;
	/**
	 * The last text line of a slip, labelled CNPJ/CPF, before the bar code.
	 */
	private String sacadoCnpj;
	/**
	 * Never printed as text. BoletoPrinter sends it to PrintBarcode as an ITF code with no digits
	 * under it, and ITF encodes digits in pairs, so the value is expected to be an even number of
	 * digits.
	 */
	private String numeroCodBarras;
	/**
	 * Declared last, but printed right after the cedente line.
	 */
	private String cnpjcpfcedente;

	public String getRetorno() {
		return retorno;
	}

	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getLinhaDigitavel() {
		return linhaDigitavel;
	}

	public void setLinhaDigitavel(String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	public String getLocalPagamento() {
		return localPagamento;
	}

	public void setLocalPagamento(String localPagamento) {
		this.localPagamento = localPagamento;
	}

	public String getLocalOpcionalPagamento() {
		return localOpcionalPagamento;
	}

	public void setLocalOpcionalPagamento(String localOpcionalPagamento) {
		this.localOpcionalPagamento = localOpcionalPagamento;
	}

	public String getVencimento() {
		return vencimento;
	}

	public void setVencimento(String vencimento) {
		this.vencimento = vencimento;
	}

	public String getCedente() {
		return cedente;
	}

	public void setCedente(String cedente) {
		this.cedente = cedente;
	}

	public String getAgenciaCodigoCedente() {
		return agenciaCodigoCedente;
	}

	public void setAgenciaCodigoCedente(String agenciaCodigoCedente) {
		this.agenciaCodigoCedente = agenciaCodigoCedente;
	}

	public String getDatadocumento() {
		return datadocumento;
	}

	public void setDatadocumento(String datadocumento) {
		this.datadocumento = datadocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getEspecieDoc() {
		return especieDoc;
	}

	public void setEspecieDoc(String especieDoc) {
		this.especieDoc = especieDoc;
	}

	public String getAceite() {
		return aceite;
	}

	public void setAceite(String aceite) {
		this.aceite = aceite;
	}

	public String getDataProcessameto() {
		return dataProcessameto;
	}

	public void setDataProcessameto(String dataProcessameto) {
		this.dataProcessameto = dataProcessameto;
	}

	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	public String getUsoDoBanco() {
		return usoDoBanco;
	}

	public void setUsoDoBanco(String usoDoBanco) {
		this.usoDoBanco = usoDoBanco;
	}

	public String getCip() {
		return cip;
	}

	public void setCip(String cip) {
		this.cip = cip;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public String getEspecieMoeda() {
		return especieMoeda;
	}

	public void setEspecieMoeda(String especieMoeda) {
		this.especieMoeda = especieMoeda;
	}

	public String getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(String quantidade) {
		this.quantidade = quantidade;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(String valorDocumento) {
		this.valorDocumento = valorDocumento;
	}

	public String getInstrucoesCedente() {
		return instrucoesCedente;
	}

	public void setInstrucoesCedente(String instrucoesCedente) {
		this.instrucoesCedente = instrucoesCedente;
	}

	public String getDesconto() {
		return desconto;
	}

	public void setDesconto(String desconto) {
		this.desconto = desconto;
	}

	public String getDeducoes() {
		return deducoes;
	}

	public void setDeducoes(String deducoes) {
		this.deducoes = deducoes;
	}

	public String getMulta() {
		return multa;
	}

	public void setMulta(String multa) {
		this.multa = multa;
	}

	public String getAcrescimos() {
		return acrescimos;
	}

	public void setAcrescimos(String acrescimos) {
		this.acrescimos = acrescimos;
	}

	public String getValorCobrado() {
		return valorCobrado;
	}

	public void setValorCobrado(String valorCobrado) {
		this.valorCobrado = valorCobrado;
	}

	public String getSacadoNome() {
		return sacadoNome;
	}

	public void setSacadoNome(String sacadoNome) {
		this.sacadoNome = sacadoNome;
	}

	public String getSacadoEndereco() {
		return sacadoEndereco;
	}

	public void setSacadoEndereco(String sacadoEndereco) {
		this.sacadoEndereco = sacadoEndereco;
	}

	public String getSacadoCep() {
		return sacadoCep;
	}

	public void setSacadoCep(String sacadoCep) {
		this.sacadoCep = sacadoCep;
	}

	public String getSacadoCidade() {
		return sacadoCidade;
	}

	public void setSacadoCidade(String sacadoCidade) {
		this.sacadoCidade = sacadoCidade;
	}

	public String getSacadoUF() {
		return sacadoUF;
	}

	public void setSacadoUF(String sacadoUF) {
		this.sacadoUF = sacadoUF;
	}

	public String getSacadoCnpj() {
		return sacadoCnpj;
	}

	public void setSacadoCnpj(String sacadoCnpj) {
		this.sacadoCnpj = sacadoCnpj;
	}

	/**
	 * Read once per slip, after all of that slip's text lines have been sent.
	 */
	public String getNumeroCodBarras() {
		return numeroCodBarras;
	}

	public void setNumeroCodBarras(String numeroCodBarras) {
		this.numeroCodBarras = numeroCodBarras;
	}

	public String getCnpjcpfcedente() {
		return cnpjcpfcedente;
	}

	public void setCnpjcpfcedente(String cnpjcpfcedente) {
		this.cnpjcpfcedente = cnpjcpfcedente;
	}
}
