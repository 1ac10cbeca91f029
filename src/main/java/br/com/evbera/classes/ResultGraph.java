/*
 * Parcelable pair of a double qtd and a String criterio, so an instance can travel inside an
 * Intent or Bundle; writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultGraph implements Parcelable {

	private double qtd;
	private String criterio;
	
	public ResultGraph() {
		
	}
	
	/**
	 * Reads the double first and then the String, mirroring writeToParcel; swapping either side
	 * would misread the parcel.
	 */
	public ResultGraph(Parcel in) {
		qtd = in.readDouble();
		criterio = in.readString();
	}

	public double getQtd() {
		return qtd;
	}

	public void setQtd(double qtd) {
		this.qtd = qtd;
	}

	public String getCriterio() {
		return criterio;
	}

	public void setCriterio(String criterio) {
		this.criterio = criterio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(qtd);
		parcel.writeString(criterio);
	}
	
	/**
	 * Android looks up this static CREATOR field by name to rebuild instances; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ResultGraph> CREATOR = new Parcelable.Creator<ResultGraph>() {

		@Override
		public ResultGraph[] newArray(int size) {
			return new ResultGraph[size];
		}

		@Override
		public ResultGraph createFromParcel(Parcel source) {
			return new ResultGraph(source);
		}
	};
	
}
