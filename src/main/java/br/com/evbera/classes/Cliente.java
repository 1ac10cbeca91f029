package br.com.evbera.classes;

/**
 * Client code of a route day (Rotadia.listaCodigos).
 */
public class Cliente {
	private long codcli;

	public long getCodcli() {
		return codcli;
	}

	public void setCodcli(long codcli) {
		this.codcli = codcli;
	}
}
