/*
 * Holds one message with plain accessors and no logic. The fields are an id, a message code, the
 * RCA code, subject, body, date, type, status, origin and recipient.
 */
package br.com.evbera.classes;

/**
 * Message to or from the supervisor (ObjMensagemFV.listamsg).
 */
public class Mensagemfv {
	private int idfv;
	/**
	 * idfv and codrca are ints and codmsg is a long. All three read as 0 when unset.
	 */
	private long codmsg;
	private int codrca;
	private String assunto;
	private String msg;
	/**
	 * The date is a string, so ordering messages by it depends on the format the caller writes.
	 */
	private String data;
	private String tipo;
	/**
	 * status, tipo and origem are free strings. No set of values is enforced here.
	 */
	private String status;
	private String origem;
	private String destinatario;

	public int getIdfv() {
		return idfv;
	}

	public void setIdfv(int idfv) {
		this.idfv = idfv;
	}

	public long getCodmsg() {
		return codmsg;
	}

	public void setCodmsg(long codmsg) {
		this.codmsg = codmsg;
	}

	public int getCodrca() {
		return codrca;
	}

	public void setCodrca(int codrca) {
		this.codrca = codrca;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}
}
