/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so CREATOR rebuilds an empty Cidade from any parcel. describeContents returns 0 because
 * no file descriptors are included.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Cidade implements Parcelable{
	

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
	}

	public static final Parcelable.Creator<Cidade> CREATOR = new Parcelable.Creator<Cidade>(){
		@Override
		public Cidade[] newArray(int i){
			return new Cidade[i];
		}
		
		@Override
		public Cidade createFromParcel(Parcel parcel){
			return new Cidade(parcel);
		}
	};
	
	public Cidade() {}
	
	public Cidade(Parcel in) {
		
	}
	
}
