/*
 * Pairs a string code, codcob, with an integer count, qtd, through getters and setters; the class
 * is Parcelable and its CREATOR delegates to the Parcel constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafCobranca implements Parcelable {
	private String codcob;
	private int qtd;

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public int getQtd() {
		return qtd;
	}

	public void setQtd(int qtd) {
		this.qtd = qtd;
	}

	/**
	 * Leaves codcob null and qtd at 0 until the setters run.
	 */
	public GrafCobranca() {
	}

	public static final Creator<GrafCobranca> CREATOR = new Creator<GrafCobranca>() {
		@Override
		public GrafCobranca[] newArray(int size) {
			return new GrafCobranca[size];
		}

		@Override
		public GrafCobranca createFromParcel(Parcel source) {
			return new GrafCobranca(source);
		}
	};

	public GrafCobranca(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
