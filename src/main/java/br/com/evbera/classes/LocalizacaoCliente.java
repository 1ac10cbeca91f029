/*
 * Holds a client code with boxed latitude and longitude and a status string, through plain
 * accessors.
 */
package br.com.evbera.classes;

/**
 * Client location sent with ObjetoEnvio; the answer sets status "OK".
 */
public class LocalizacaoCliente {
	private long codcli;
	/**
	 * Coordinates are boxed Doubles, so a missing coordinate stays null instead of reading as 0.0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * status has no setter here. It stays null unless something outside the accessors fills it,
	 * such as a JSON reader.
	 */
	private String status;

	public long getCodcli() {
		return codcli;
	}

	public void setCodcli(long codcli) {
		this.codcli = codcli;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getStatus() {
		return status;
	}
}
