package br.com.evbera.classes;

/**
 * Answer of GET retornarNFCE: retorno ("OK" or the error text) and the NFC-e as a Base64 PNG.
 */
public class ObjetoNFCe {
	private String retorno;
	private String imagem;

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
}
