/*
 * Stores one location record for a sales representative: a timestamp, coordinates, an event text
 * and an optional customer code, serializable through Java serialization and with no behaviour
 * beyond getters and setters.
 */
package br.com.evbera.classes;

import java.io.Serializable;
import java.util.Date;

public class Localizacaorca implements Serializable{

	private static final long serialVersionUID = 5842974794210685745L;
	private Long id;
	private Long rca;
	private Date data;
	/**
	 * Primitive coordinates default to 0.0 when never set, while the Long codes stay null.
	 */
	private double longitude;
	private double latitude;
	private String evento;
	private Long cliente;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getRca() {
		return rca;
	}
	public void setRca(Long rca) {
		this.rca = rca;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		// The Date reference is kept as given, so later changes to the caller's Date show up here.
		this.data = data;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getEvento() {
		return evento;
	}
	public void setEvento(String evento) {
		this.evento = evento;
	}
	public Long getCliente() {
		return cliente;
	}
	public void setCliente(Long cliente) {
		this.cliente = cliente;
	}
	
	
}
