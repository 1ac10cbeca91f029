/*
 * Holds five double quantities, qttotalpedido, qtmofados, qtavarias, qtvencidos and qtliquido,
 * each with its own getter and setter, and is Parcelable through a CREATOR that calls the Parcel
 * constructor. No method here relates the fields to one another: qtliquido is stored as given, not
 * derived from the other four, so whoever fills the object must set each value.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafCobrancaMofadosVencidos implements Parcelable {
	private double qttotalpedido;
	private double qtmofados;
	private double qtavarias;
	private double qtvencidos;
	private double qtliquido;

	public double getQttotalpedido() {
		return qttotalpedido;
	}

	public void setQttotalpedido(double qttotalpedido) {
		this.qttotalpedido = qttotalpedido;
	}

	public double getQtmofados() {
		return qtmofados;
	}

	public void setQtmofados(double qtmofados) {
		this.qtmofados = qtmofados;
	}

	public double getQtvencidos() {
		return qtvencidos;
	}

	public void setQtvencidos(double qtvencidos) {
		this.qtvencidos = qtvencidos;
	}

	public double getQtliquido() {
		return qtliquido;
	}

	public void setQtliquido(double qtliquido) {
		this.qtliquido = qtliquido;
	}

	/**
	 * All five quantities start at 0.0.
	 */
	public GrafCobrancaMofadosVencidos() {
	}

	public static final Creator<GrafCobrancaMofadosVencidos> CREATOR = new Creator<GrafCobrancaMofadosVencidos>() {
		@Override
		public GrafCobrancaMofadosVencidos[] newArray(int size) {
			return new GrafCobrancaMofadosVencidos[size];
		}

		@Override
		public GrafCobrancaMofadosVencidos createFromParcel(Parcel source) {
			return new GrafCobrancaMofadosVencidos(source);
		}
	};

	public GrafCobrancaMofadosVencidos(Parcel in) {
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Accessors for qtavarias sit after the Parcelable members but behave like the other four
	 * pairs.
	 */
	public double getQtavarias() {
		return qtavarias;
	}

	public void setQtavarias(double qtavarias) {
		this.qtavarias = qtavarias;
	}
}
