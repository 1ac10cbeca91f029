/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so passing one through a parcel yields a fresh empty instance.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representa um objeto msg
 *
 */
public class Mensagem  implements Parcelable {



    public Mensagem(){

    }

    /**
     * Must stay in step with writeToParcel; any added field needs a matching write there and a
     * read here, in the same order.
     */
    public Mensagem(Parcel in){

    }

    public static final Parcelable.Creator<Mensagem> CREATOR
            = new Parcelable.Creator<Mensagem>() {
        public Mensagem[] newArray(int size) {
            return new Mensagem[size];
        }

        public Mensagem createFromParcel(Parcel in) {
            return new Mensagem(in);
        }


    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {



    }
}
