/*
 * Parcelable pair of a double valor and a String criterio that can be passed between Android
 * components. The Parcel constructor and writeToParcel keep a fixed order, double then String,
 * because a Parcel stores no field names.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultGraphCobrancaValor implements Parcelable {

	private double valor;
	private String criterio;

	public ResultGraphCobrancaValor() {

	}

	/**
	 * Must read in exactly the order writeToParcel writes; a null criterio round-trips as null.
	 */
	public ResultGraphCobrancaValor(Parcel in) {
		valor = in.readDouble();
		criterio = in.readString();
	}

	/**
	 * @return the valor
	 */
	public double getValor() {
		return valor;
	}

	/**
	 * @param valor
	 *            the valor to set
	 */
	public void setValor(double valor) {
		this.valor = valor;
	}

	/**
	 * @return the criterio
	 */
	public String getCriterio() {
		return criterio;
	}

	/**
	 * @param criterio
	 *            the criterio to set
	 */
	public void setCriterio(String criterio) {
		this.criterio = criterio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(valor);
		parcel.writeString(criterio);
	}

	/**
	 * Required by the Parcelable contract; newArray sizes typed arrays and createFromParcel hands
	 * off to the Parcel constructor.
	 */
	public static final Parcelable.Creator<ResultGraphCobrancaValor> CREATOR = new Parcelable.Creator<ResultGraphCobrancaValor>() {

		@Override
		public ResultGraphCobrancaValor[] newArray(int size) {
			return new ResultGraphCobrancaValor[size];
		}

		@Override
		public ResultGraphCobrancaValor createFromParcel(Parcel source) {
			return new ResultGraphCobrancaValor(source);
		}
	};

}
