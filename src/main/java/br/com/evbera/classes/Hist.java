/*
 * Holds one history record (an integer code plus two text fields) and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Hist(Parcel) constructor must keep the same
 * field order (int, then historico, then tipohist), or values come back in the wrong fields.
 * equals and hashCode both use all three fields, so records with equal values compare equal and
 * hash alike.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Hist implements Parcelable{

	private int codhist;
	private String historico;
	private String tipohist;
		
	public int getCodhist() {
		return codhist;
	}

	public void setCodhist(int codhist) {
		this.codhist = codhist;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}



	public String getTipohist() {
		return tipohist;
	}



	public void setTipohist(String tipohist) {
		this.tipohist = tipohist;
	}



	/**
	 * 0 means the parcel carries no special objects such as file descriptors.
	 */
	public int describeContents() {
		
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(codhist);
		parcel.writeString(historico);
		parcel.writeString(tipohist);
	}

	/**
	 * Android looks up this static field, which must be named CREATOR, to rebuild Hist objects;
	 * createFromParcel hands the work to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Hist> CREATOR = new Creator<Hist>() {

		public Hist[] newArray(int size) {
			
			return new Hist[size];
		}
		
		public Hist createFromParcel(Parcel source) {
			return new Hist(source);
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes: int first, then the two strings.
	 */
	public Hist(Parcel in) {
		this.codhist = in.readInt();
		this.historico = in.readString();
		this.tipohist = in.readString();
	}
	
	public Hist(){}
	
	@Override
	public int hashCode() {
		// Each field is folded in as result*31 plus its hash, and a null string counts as 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + codhist;
		result = prime * result
				+ ((historico == null) ? 0 : historico.hashCode());
		result = prime * result
				+ ((tipohist == null) ? 0 : tipohist.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Hist other = (Hist) obj;
		if (codhist != other.codhist)
			return false;
		if (historico == null) {
			if (other.historico != null)
				return false;
		} else if (!historico.equals(other.historico))
			return false;
		if (tipohist == null) {
			if (other.tipohist != null)
				return false;
		} else if (!tipohist.equals(other.tipohist))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Hist [codhist=" + codhist + ", historico=" + historico
				+ ", tipohist=" + tipohist + "]";
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	
}
