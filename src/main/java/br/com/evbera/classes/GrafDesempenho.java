/*
 * Holds a boxed Long codvend, a string nome, an integer vendas and a double vlvenda, each with a
 * plain getter and setter. The class is Parcelable, and its CREATOR builds instances through the
 * Parcel constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafDesempenho implements Parcelable {
	/**
	 * Boxed Long, so it is null until set; unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long codvend;
	private String nome;
	private int vendas;
	private double vlvenda;

	public Long getCodvend() {
		return codvend;
	}

	public void setCodvend(Long codvend) {
		this.codvend = codvend;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int getVendas() {
		return vendas;
	}

	public void setVendas(int vendas) {
		this.vendas = vendas;
	}

	public double getVlvenda() {
		return vlvenda;
	}

	public void setVlvenda(double vlvenda) {
		this.vlvenda = vlvenda;
	}

	/**
	 * Leaves codvend and nome null and both numbers at zero.
	 */
	public GrafDesempenho() {
	}

	public static final Creator<GrafDesempenho> CREATOR = new Creator<GrafDesempenho>() {
		@Override
		public GrafDesempenho[] newArray(int size) {
			return new GrafDesempenho[size];
		}

		@Override
		public GrafDesempenho createFromParcel(Parcel source) {
			return new GrafDesempenho(source);
		}
	};

	public GrafDesempenho(Parcel in) {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
