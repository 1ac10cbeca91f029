/*
 * Parcelable pairing a Long codsetor with a setor label. equals and hashCode depend only on
 * codsetor, and toString returns setor for display, so a list of Setor can back a spinner while
 * lookups match by code.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Setor implements Parcelable{
	
	private Long codsetor;
	private String setor;
	
	public Long getCodsetor() {
		return codsetor;
	}
	public void setCodsetor(Long codsetor) {
		this.codsetor = codsetor;
	}
	public String getSetor() {
		return setor;
	}
	public void setSetor(String setor) {
		this.setor = setor;
	}
	
	public Setor() {}
	
	/**
	 * readLong yields a primitive that is autoboxed, so a codsetor restored from a Parcel is never
	 * null.
	 */
	public Setor(Parcel in) {
		codsetor = in.readLong();
		setor = in.readString();
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// codsetor must be set before parceling, since writeLong unboxes the Long.
		parcel.writeLong(codsetor);
		parcel.writeString(setor);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<Setor> CREATOR = new Parcelable.Creator<Setor>() {

		@Override
		public Setor[] newArray(int size) {
			return new Setor[size];
		}

		@Override
		public Setor createFromParcel(Parcel source) {
			return new Setor(source);
		}
	};
	/**
	 * Two Setor objects with the same codsetor but different setor text are equal and share a
	 * hash; codsetor 7 gives 31*1+7 = 38.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((codsetor == null) ? 0 : codsetor.hashCode());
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
		Setor other = (Setor) obj;
		if (codsetor == null) {
			if (other.codsetor != null)
				return false;
		} else if (!codsetor.equals(other.codsetor))
			return false;
		return true;
	}
		
	
	/**
	 * Returns the label only, which may be null if setSetor was never called.
	 */
	@Override
	public String toString() {
		return setor;
	}

}
