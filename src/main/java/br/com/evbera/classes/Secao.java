/*
 * Parcelable holder of three Strings, secaoCODSEC, secaoCODDEPTO and secaoDescricao, which are
 * written and read back in that order. toString returns secaoDescricao, so an adapter that renders
 * items with toString shows the description, or null if it is unset.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Secao implements Parcelable{

	private String secaoCODSEC;
	private String secaoCODDEPTO;
	private String secaoDescricao;

	public String getSecaoCODSEC() {
		return secaoCODSEC;
	}

	public void setSecaoCODSEC(String secaoCODSEC) {
		this.secaoCODSEC = secaoCODSEC;
	}

	public String getSecaoCODDEPTO() {
		return secaoCODDEPTO;
	}

	public void setSecaoCODDEPTO(String secaoCODDEPTO) {
		this.secaoCODDEPTO = secaoCODDEPTO;
	}

	public String getSecaoDescricao() {
		return secaoDescricao;
	}

	public void setSecaoDescricao(String secaoDescricao) {
		this.secaoDescricao = secaoDescricao;
	}
	
	public Secao() {}
	
	/**
	 * Read order must mirror writeToParcel; writeString and readString carry null, so unset fields
	 * come back as null.
	 */
	public Secao(Parcel in) {
		secaoCODSEC = in.readString();
		secaoCODDEPTO = in.readString();
		secaoDescricao = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(secaoCODSEC);
		parcel.writeString(secaoCODDEPTO);
		parcel.writeString(secaoDescricao);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<Secao> CREATOR = new Parcelable.Creator<Secao>() {

		@Override
		public Secao[] newArray(int size) {
			return new Secao[size];
		}

		@Override
		public Secao createFromParcel(Parcel source) {
			return new Secao(source);
		}
	};
	
	/**
	 * Gives the display text for list widgets; it is not an identity, and no equals override
	 * exists here.
	 */
	@Override
	public String toString() {
		return secaoDescricao;
	}
	

}
