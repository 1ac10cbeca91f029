/*
 * Holds a product's offer price, region, branch, maximum sale quantity, validity dates and
 * barcode, and makes it Parcelable. Equality and hash use only codprod, so a set or list lookup
 * treats two offers for the same product as one, whatever their region, branch or price.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR routes the
 * platform's rebuild calls to that constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Preco de oferta de um produto; igualdade pelo codprod.
 */
public class PrecoOferta implements Parcelable {
	/**
	 * A boxed Long, written with writeValue so null survives parcelling. equals and hashCode treat
	 * two null codes as equal.
	 */
	private Long codprod;
	private int numregiao;
	private String filial;
	private double precooferta;
	private int qtmaxvenda;
	private String dtvalidadeoferta;
	private String dtinioferta;
	private String codbarra;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeValue(codprod);
		parcel.writeInt(numregiao);
		parcel.writeString(filial);
		parcel.writeDouble(precooferta);
		parcel.writeInt(qtmaxvenda);
		parcel.writeString(dtvalidadeoferta);
		parcel.writeString(dtinioferta);
		parcel.writeString(codbarra);
	}

	public static final Parcelable.Creator<PrecoOferta> CREATOR = new Parcelable.Creator<PrecoOferta>() {
		@Override
		public PrecoOferta[] newArray(int i) {
			return new PrecoOferta[i];
		}

		@Override
		public PrecoOferta createFromParcel(Parcel parcel) {
			return new PrecoOferta(parcel);
		}
	};

	public PrecoOferta() {}

	/**
	 * Reads in exactly the order writeToParcel writes. codprod comes back through readValue and a
	 * cast to Long, and the remaining fields use the matching primitive or string reads.
	 */
	public PrecoOferta(Parcel in) {
		codprod = (Long) in.readValue(Long.class.getClassLoader());
		numregiao = in.readInt();
		filial = in.readString();
		precooferta = in.readDouble();
		qtmaxvenda = in.readInt();
		dtvalidadeoferta = in.readString();
		dtinioferta = in.readString();
		codbarra = in.readString();
	}

	public void setCodprod(Long codprod) {
		this.codprod = codprod;
	}

	public void setNumregiao(int numregiao) {
		this.numregiao = numregiao;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public double getPrecooferta() {
		return precooferta;
	}

	public void setPrecooferta(double precooferta) {
		this.precooferta = precooferta;
	}

	public int getQtmaxvenda() {
		return qtmaxvenda;
	}

	public void setQtmaxvenda(int qtmaxvenda) {
		this.qtmaxvenda = qtmaxvenda;
	}

	public String getDtvalidadeoferta() {
		return dtvalidadeoferta;
	}

	public void setDtvalidadeoferta(String dtvalidadeoferta) {
		this.dtvalidadeoferta = dtvalidadeoferta;
	}

	public String getDtinioferta() {
		return dtinioferta;
	}

	public void setDtinioferta(String dtinioferta) {
		this.dtinioferta = dtinioferta;
	}

	public void setCodbarra(String codbarra) {
		this.codbarra = codbarra;
	}

	/**
	 * Uses only codprod, which keeps it consistent with equals; a null code hashes to 0. Example:
	 * an offer for product 10 in region 1 and one for product 10 in region 2 share a hash and
	 * compare equal, so a HashSet keeps only the first one added.
	 */
	@Override
	public int hashCode() {
		return codprod == null ? 0 : codprod.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass instead of using instanceof means an instance of any subclass never
		// equals a PrecoOferta.
		if (obj == null || getClass() != obj.getClass())
			return false;
		PrecoOferta other = (PrecoOferta) obj;
		return codprod == null ? other.codprod == null : codprod.equals(other.codprod);
	}
}
