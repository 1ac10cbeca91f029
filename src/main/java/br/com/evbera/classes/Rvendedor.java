/*
 * Parcelable without fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip through CREATOR yields a new empty instance.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Rvendedor implements Parcelable{
	
	public Rvendedor() {
	
	}
	
	/**
	 * Reads nothing, matching the empty writeToParcel; any added field needs both sides updated in
	 * the same order.
	 */
	public Rvendedor(Parcel in) {
	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
	}
	
	public static final Parcelable.Creator<Rvendedor> CREATOR = new Parcelable.Creator<Rvendedor>() {

		@Override
		public Rvendedor[] newArray(int size) {
			return new Rvendedor[size];
		}

		@Override
		public Rvendedor createFromParcel(Parcel source) {
			return new Rvendedor(source);
		}
	};
}
