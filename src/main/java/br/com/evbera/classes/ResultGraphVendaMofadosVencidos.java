/*
 * Parcelable pair of a double valor and a String criterio, laid out exactly like
 * ResultGraphCobrancaValor. The two classes are separate types, so a parcel written by one must be
 * read back through the matching CREATOR.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultGraphVendaMofadosVencidos implements Parcelable {

	private double valor;
	private String criterio;

	public ResultGraphVendaMofadosVencidos() {

	}

	/**
	 * Order matters: valor is read before criterio, matching writeToParcel; adding a field means
	 * updating both places in the same position.
	 */
	public ResultGraphVendaMofadosVencidos(Parcel in) {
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

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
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
	 * Static CREATOR that Android looks up by name when unparceling; it builds instances only
	 * through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ResultGraphVendaMofadosVencidos> CREATOR = new Parcelable.Creator<ResultGraphVendaMofadosVencidos>() {

		@Override
		public ResultGraphVendaMofadosVencidos[] newArray(int size) {
			return new ResultGraphVendaMofadosVencidos[size];
		}

		@Override
		public ResultGraphVendaMofadosVencidos createFromParcel(Parcel source) {
			return new ResultGraphVendaMofadosVencidos(source);
		}
	};

}
