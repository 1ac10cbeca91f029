/*
 * Holds eleven values for one codvend: a string nome, the double amounts vlmeta, vlvenda,
 * vlrecebimento, vlinad and percom, and the integer counts qtnfs, qtcli, qtatend and mix, each
 * with a plain getter and setter. Nothing here computes one field from another, so each value is
 * kept exactly as set. The class is Parcelable, with a CREATOR that builds instances through the
 * Parcel constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class GrafVendedor implements Parcelable {
	/**
	 * Boxed Long, null until set; callers that unbox it into a long must check for null first.
	 */
	private Long codvend;
	private String nome;
	private double vlmeta;
	private double vlvenda;
	private int qtnfs;
	private int qtcli;
	private int qtatend;
	private double vlrecebimento;
	private double vlinad;
	/**
	 * Stored as a raw double with no range check.
	 */
	private double percom;
	private int mix;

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

	public double getVlmeta() {
		return vlmeta;
	}

	public void setVlmeta(double vlmeta) {
		this.vlmeta = vlmeta;
	}

	public double getVlvenda() {
		return vlvenda;
	}

	public void setVlvenda(double vlvenda) {
		this.vlvenda = vlvenda;
	}

	public int getQtnfs() {
		return qtnfs;
	}

	public void setQtnfs(int qtnfs) {
		this.qtnfs = qtnfs;
	}

	public int getQtcli() {
		return qtcli;
	}

	public void setQtcli(int qtcli) {
		this.qtcli = qtcli;
	}

	public int getQtatend() {
		return qtatend;
	}

	public void setQtatend(int qtatend) {
		this.qtatend = qtatend;
	}

	public double getVlrecebimento() {
		return vlrecebimento;
	}

	public void setVlrecebimento(double vlrecebimento) {
		this.vlrecebimento = vlrecebimento;
	}

	public double getVlinad() {
		return vlinad;
	}

	public void setVlinad(double vlinad) {
		this.vlinad = vlinad;
	}

	public double getPercom() {
		return percom;
	}

	public void setPercom(double percom) {
		this.percom = percom;
	}

	public int getMix() {
		return mix;
	}

	public void setMix(int mix) {
		this.mix = mix;
	}

	/**
	 * Numbers start at 0 or 0.0, and codvend and nome start at null.
	 */
	public GrafVendedor() {
	}

	public static final Creator<GrafVendedor> CREATOR = new Creator<GrafVendedor>() {
		@Override
		public GrafVendedor[] newArray(int size) {
			return new GrafVendedor[size];
		}

		@Override
		public GrafVendedor createFromParcel(Parcel source) {
			return new GrafVendedor(source);
		}
	};

	public GrafVendedor(Parcel in) {
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
