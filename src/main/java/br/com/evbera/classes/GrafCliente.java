/*
 * Holds two integer counts, qtcli and qtcliatend, behind getters and setters, and declares itself
 * Parcelable with a CREATOR that builds instances through the Parcel constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafCliente implements Parcelable {
	private int qtcli;
	private int qtcliatend;

	public int getQtcli() {
		return qtcli;
	}

	public void setQtcli(int qtcli) {
		this.qtcli = qtcli;
	}

	public int getQtcliatend() {
		return qtcliatend;
	}

	public void setQtcliatend(int qtcliatend) {
		this.qtcliatend = qtcliatend;
	}

	/**
	 * Both counts start at 0 until the setters run.
	 */
	public GrafCliente() {
	}

	public static final Creator<GrafCliente> CREATOR = new Creator<GrafCliente>() {
		@Override
		public GrafCliente[] newArray(int size) {
			return new GrafCliente[size];
		}

		@Override
		public GrafCliente createFromParcel(Parcel source) {
			return new GrafCliente(source);
		}
	};

	public GrafCliente(Parcel in) {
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
