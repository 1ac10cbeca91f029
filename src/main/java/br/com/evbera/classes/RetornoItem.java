package br.com.evbera.classes;

/**
 * Retorno de um item do pedido; os nomes dos campos sao as chaves do JSON.
 */
public class RetornoItem {
	private Long id;
	private String mensagem;
	private RetornoItemPK pk;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public RetornoItemPK getPk() {
		return pk;
	}

	public void setPk(RetornoItemPK pk) {
		this.pk = pk;
	}
}
