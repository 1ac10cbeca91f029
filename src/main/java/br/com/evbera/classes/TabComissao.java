/*
 * Parcelable holder of an int code, a description and three doubles, PerDescIni, PerDescFim and
 * PerCom, moved through a Parcel in declaration order: int, String, then three doubles. The Parcel
 * constructor and writeToParcel must list the fields in that same order, because a Parcel carries
 * no field names and a shifted read would put one double into another field. Nothing here checks
 * that PerDescIni is at most PerDescFim.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class TabComissao implements Parcelable {

	public int getTabComissaoCodigo() {
		return tabComissaoCodigo;
	}
	public void setTabComissaoCodigo(int tabComissaoCodigo) {
		this.tabComissaoCodigo = tabComissaoCodigo;
	}
	public String getTabComissaoDescricao() {
		return tabComissaoDescricao;
	}
	public void setTabComissaoDescricao(String tabComissaoDescricao) {
		this.tabComissaoDescricao = tabComissaoDescricao;
	}
	public double getTabComissaoPerDescIni() {
		return tabComissaoPerDescIni;
	}
	public void setTabComissaoPerDescIni(double tabComissaoPerDescIni) {
		this.tabComissaoPerDescIni = tabComissaoPerDescIni;
	}
	public double getTabComissaoPerDescFim() {
		return tabComissaoPerDescFim;
	}
	public void setTabComissaoPerDescFim(double tabComissaoPerDescFim) {
		this.tabComissaoPerDescFim = tabComissaoPerDescFim;
	}
	public double getTabComissaoPerCom() {
		return tabComissaoPerCom;
	}
	public void setTabComissaoPerCom(double tabComissaoPerCom) {
		this.tabComissaoPerCom = tabComissaoPerCom;
	}
	/**
	 * Declared after their accessors, which Java allows; with the no-arg constructor the int and
	 * doubles start at 0 and 0.0 and the description at null.
	 */
	private int tabComissaoCodigo;
	private String tabComissaoDescricao;
	private double tabComissaoPerDescIni;
	private double tabComissaoPerDescFim;
	private double tabComissaoPerCom;
	
	public TabComissao() {}
	
	/**
	 * Reads int, String, then three doubles; for example, values written as 3, a text, 0.0, 5.0
	 * and 2.5 land in tabComissaoCodigo, tabComissaoDescricao, PerDescIni, PerDescFim and PerCom
	 * respectively.
	 */
	public TabComissao(Parcel in) {
		tabComissaoCodigo = in.readInt();
		tabComissaoDescricao = in.readString();
		tabComissaoPerDescIni = in.readDouble();
		tabComissaoPerDescFim = in.readDouble();
		tabComissaoPerCom = in.readDouble();
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(tabComissaoCodigo);
		parcel.writeString(tabComissaoDescricao);
		parcel.writeDouble(tabComissaoPerDescIni);
		parcel.writeDouble(tabComissaoPerDescFim);
		parcel.writeDouble(tabComissaoPerCom);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Required by the Parcelable contract; it delegates to the Parcel constructor and to a typed
	 * array allocation.
	 */
	public static final Parcelable.Creator<TabComissao> CREATOR = new Parcelable.Creator<TabComissao>() {

		@Override
		public TabComissao[] newArray(int size) {
			return new TabComissao[size];
		}

		@Override
		public TabComissao createFromParcel(Parcel source) {
			return new TabComissao(source);
		}
	};
}
