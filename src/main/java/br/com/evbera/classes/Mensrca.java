/*
 * Holds one incoming message for the RCA with plain accessors and no logic: id, seller code,
 * subject, a body split over six text fields, type, date and origin. It uses the same six-part
 * body layout as Mensdeptorca but has no sector code and no second message key.
 */
package br.com.evbera.classes;

/**
 * Message to the RCA (GET mensagens).
 */
public class Mensrca {
	/**
	 * id and codvend are primitive longs and read as 0 when unset.
	 */
	private long id;
	private long codvend;
	private String assunto;
	/**
	 * mensagem1 to mensagem6 hold consecutive parts of one body. A part not filled stays null, so
	 * joining them needs a null check per part.
	 */
	private String mensagem1;
	private String mensagem2;
	private String mensagem3;
	private String mensagem4;
	private String mensagem5;
	private String mensagem6;
	private String tipo;
	/**
	 * data is a string, so sorting by it matches time order only if the stored format sorts that
	 * way.
	 */
	private String data;
	private String origem;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCodvend() {
		return codvend;
	}

	public void setCodvend(long codvend) {
		this.codvend = codvend;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMensagem1() {
		return mensagem1;
	}

	public void setMensagem1(String mensagem1) {
		this.mensagem1 = mensagem1;
	}

	public String getMensagem2() {
		return mensagem2;
	}

	public void setMensagem2(String mensagem2) {
		this.mensagem2 = mensagem2;
	}

	public String getMensagem3() {
		return mensagem3;
	}

	public void setMensagem3(String mensagem3) {
		this.mensagem3 = mensagem3;
	}

	public String getMensagem4() {
		return mensagem4;
	}

	public void setMensagem4(String mensagem4) {
		this.mensagem4 = mensagem4;
	}

	public String getMensagem5() {
		return mensagem5;
	}

	public void setMensagem5(String mensagem5) {
		this.mensagem5 = mensagem5;
	}

	public String getMensagem6() {
		return mensagem6;
	}

	public void setMensagem6(String mensagem6) {
		this.mensagem6 = mensagem6;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}
}
