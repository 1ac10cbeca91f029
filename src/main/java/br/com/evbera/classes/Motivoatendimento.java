package br.com.evbera.classes;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Representa um motivo de atendimento
 */
@JsonAutoDetect
public class Motivoatendimento implements Serializable{

	/**
	 * Keep fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 8773612759372321006L;

	private Long codrca;
	private Long codcli;
	private Date dataatendimento;
	private String observacao;
	private String cliente;
	/**
	 * longitude and latitude are primitives, so an unset position reads and serializes as 0.
	 * vltotal, numpedrca and numpedcefas are boxed and may be null.
	 */
	private double longitude;
	private double latitude;
	private Double vltotal;
	private Long numpedrca;
	private Long numpedcefas;


	public Long getCodrca() {
		return codrca;
	}
	public void setCodrca(Long codrca) {
		this.codrca = codrca;
	}
	public Long getCodcli() {
		return codcli;
	}
	public void setCodcli(Long codcli) {
		this.codcli = codcli;
	}
	/**
	 * @return the dataatendimento
	 */
	@JsonSerialize(using = JsonDateSerializer.class)
	public Date getDataatendimento() {
		// Only this date goes through JsonDateSerializer when Jackson writes the object. The
		// setter has no matching deserializer annotation, so the two directions are configured
		// separately.
		return dataatendimento;
	}
	/**
	 * @param dataatendimento the dataatendimento to set
	 */
	public void setDataatendimento(Date dataatendimento) {
		this.dataatendimento = dataatendimento;
	}
	/**
	 * @return the observacao
	 */
	public String getObservacao() {
		return observacao;
	}
	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	/**
	 * @return the cliente
	 */
	public String getCliente() {
		return cliente;
	}
	/**
	 * @param cliente the cliente to set
	 */
	public void setCliente(String cliente) {
		this.cliente = cliente;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @return the vltotal
	 */
	public Double getVltotal() {
		return vltotal;
	}
	/**
	 * @param vltotal the vltotal to set
	 */
	public void setVltotal(Double vltotal) {
		this.vltotal = vltotal;
	}
	/**
	 * @return the numpedrca
	 */
	public Long getNumpedrca() {
		return numpedrca;
	}
	/**
	 * @param numpedrca the numpedrca to set
	 */
	public void setNumpedrca(Long numpedrca) {
		this.numpedrca = numpedrca;
	}
	/**
	 * @return the numpedcefas
	 */
	public Long getNumpedcefas() {
		return numpedcefas;
	}
	/**
	 * @param numpedcefas the numpedcefas to set
	 */
	public void setNumpedcefas(Long numpedcefas) {
		this.numpedcefas = numpedcefas;
	}



}
