/*
 * Pairs a string code, codcob, with a double amount, valor, through getters and setters, and is
 * declared Parcelable with a CREATOR built on the Parcel constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafCobrancaValor implements Parcelable {
	/**
	 * Null until setCodcob is called, while valor defaults to 0.0.
	 */
	private String codcob;
	private double valor;

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public String getCodcob() {
		return codcob;
	}

	public void setCodcob(String codcob) {
		this.codcob = codcob;
	}

	public GrafCobrancaValor() {
	}

	public static final Creator<GrafCobrancaValor> CREATOR = new Creator<GrafCobrancaValor>() {
		@Override
		public GrafCobrancaValor[] newArray(int size) {
			return new GrafCobrancaValor[size];
		}

		@Override
		public GrafCobrancaValor createFromParcel(Parcel source) {
			return new GrafCobrancaValor(source);
		}
	};

	public GrafCobrancaValor(Parcel in) {
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	/**
	 * Zero states that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
