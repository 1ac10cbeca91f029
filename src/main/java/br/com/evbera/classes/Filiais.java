/*
 * Holds one record of twenty-two string attributes with plain getters and setters, and carries it
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two lists must change together. Identity rests on filiaisCodigo alone: equals and hashCode look
 * only at it, so records that share a code act as one in sets and maps. toString joins code and
 * filial for display.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Filiais implements Parcelable {
	/**
	 * Sole key for equals and hashCode; changing it while the object sits in a HashSet or as a
	 * HashMap key leaves the entry filed under its old hash.
	 */
	private String filiaisCodigo;
	private String filiaisFilial;
	private String filiaisNomeFantasia;
	private String filiaisCPFCNPJ;
	private String filiaisIE;
	private String filiaisEndereco;
	private String filiaisComplemento;
	private String filiaisNumero;
	private String filiaisBairro;
	private String filiaisCidade;
	private String filiaisEstado;
	private String filiaisCEP;
	private String filiaisTelefone;
	private String filiaisContato;
	private String filiaisFAX;
	private String filiaisEmail;
	private String filiaisSite;
	private String filiaisTpTribut;
	private String filiaisRamoAtividadeEmp;
	private String filiaisTpcalcst;
	private String filiaisUsaIvaRotina36;
	private String filiaisAplicaStPF;

	public String getFiliaisCodigo() {
		return filiaisCodigo;
	}

	public void setFiliaisCodigo(String filiaisCodigo) {
		this.filiaisCodigo = filiaisCodigo;
	}

	public String getFiliaisFilial() {
		return filiaisFilial;
	}

	public void setFiliaisFilial(String filiaisFilial) {
		this.filiaisFilial = filiaisFilial;
	}

	public String getFiliaisNomeFantasia() {
		return filiaisNomeFantasia;
	}

	public void setFiliaisNomeFantasia(String filiaisNomeFantasia) {
		this.filiaisNomeFantasia = filiaisNomeFantasia;
	}

	public String getFiliaisCPFCNPJ() {
		return filiaisCPFCNPJ;
	}

	public void setFiliaisCPFCNPJ(String filiaisCPFCNPJ) {
		this.filiaisCPFCNPJ = filiaisCPFCNPJ;
	}

	public String getFiliaisIE() {
		return filiaisIE;
	}

	public void setFiliaisIE(String filiaisIE) {
		this.filiaisIE = filiaisIE;
	}

	public String getFiliaisEndereco() {
		return filiaisEndereco;
	}

	public void setFiliaisEndereco(String filiaisEndereco) {
		this.filiaisEndereco = filiaisEndereco;
	}

	public String getFiliaisComplemento() {
		return filiaisComplemento;
	}

	public void setFiliaisComplemento(String filiaisComplemento) {
		this.filiaisComplemento = filiaisComplemento;
	}

	public String getFiliaisNumero() {
		return filiaisNumero;
	}

	public void setFiliaisNumero(String filiaisNumero) {
		this.filiaisNumero = filiaisNumero;
	}

	public String getFiliaisBairro() {
		return filiaisBairro;
	}

	public void setFiliaisBairro(String filiaisBairro) {
		this.filiaisBairro = filiaisBairro;
	}

	public String getFiliaisCidade() {
		return filiaisCidade;
	}

	public void setFiliaisCidade(String filiaisCidade) {
		this.filiaisCidade = filiaisCidade;
	}

	public String getFiliaisEstado() {
		return filiaisEstado;
	}

	public void setFiliaisEstado(String filiaisEstado) {
		this.filiaisEstado = filiaisEstado;
	}

	public String getFiliaisCEP() {
		return filiaisCEP;
	}

	public void setFiliaisCEP(String filiaisCEP) {
		this.filiaisCEP = filiaisCEP;
	}

	public String getFiliaisTelefone() {
		return filiaisTelefone;
	}

	public void setFiliaisTelefone(String filiaisTelefone) {
		this.filiaisTelefone = filiaisTelefone;
	}

	public String getFiliaisContato() {
		return filiaisContato;
	}

	public void setFiliaisContato(String filiaisContato) {
		this.filiaisContato = filiaisContato;
	}

	public String getFiliaisFAX() {
		return filiaisFAX;
	}

	public void setFiliaisFAX(String filiaisFAX) {
		this.filiaisFAX = filiaisFAX;
	}

	public String getFiliaisEmail() {
		return filiaisEmail;
	}

	public void setFiliaisEmail(String filiaisEmail) {
		this.filiaisEmail = filiaisEmail;
	}

	public String getFiliaisSite() {
		return filiaisSite;
	}

	public void setFiliaisSite(String filiaisSite) {
		this.filiaisSite = filiaisSite;
	}

	public String getFiliaisTpTribut() {
		return filiaisTpTribut;
	}

	public void setFiliaisTpTribut(String filiaisTpTribut) {
		this.filiaisTpTribut = filiaisTpTribut;
	}

	public String getFiliaisRamoAtividadeEmp() {
		return filiaisRamoAtividadeEmp;
	}

	public void setFiliaisRamoAtividadeEmp(String filiaisRamoAtividadeEmp) {
		this.filiaisRamoAtividadeEmp = filiaisRamoAtividadeEmp;
	}

	public String getFiliaisTpcalcst() {
		return filiaisTpcalcst;
	}

	public void setFiliaisTpcalcst(String filiaisTpcalcst) {
		this.filiaisTpcalcst = filiaisTpcalcst;
	}

	public String getFiliaisUsaIvaRotina36() {
		return filiaisUsaIvaRotina36;
	}

	public void setFiliaisUsaIvaRotina36(String filiaisUsaIvaRotina36) {
		this.filiaisUsaIvaRotina36 = filiaisUsaIvaRotina36;
	}

	public String getFiliaisAplicaStPF() {
		return filiaisAplicaStPF;
	}

	public void setFiliaisAplicaStPF(String filiaisAplicaStPF) {
		this.filiaisAplicaStPF = filiaisAplicaStPF;
	}

	/**
	 * No-argument constructor leaves every field null; callers fill it through the setters.
	 */
	public Filiais() {
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a parcel, so it must
	 * stay public, static and named CREATOR; newArray only allocates an array of nulls of the
	 * given size.
	 */
	public static final Parcelable.Creator<Filiais> CREATOR = new Parcelable.Creator<Filiais>() {
		@Override
		public Filiais[] newArray(int size) {
			return new Filiais[size];
		}

		@Override
		public Filiais createFromParcel(Parcel source) {
			return new Filiais(source);
		}
	};

	/**
	 * Reads must follow writeToParcel field for field and in the same order, since a parcel
	 * carries no names. One swapped line shifts every later value. All twenty-two fields travel.
	 */
	public Filiais(Parcel in) {
		filiaisCodigo = in.readString();
		filiaisFilial = in.readString();
		filiaisNomeFantasia = in.readString();
		filiaisCPFCNPJ = in.readString();
		filiaisIE = in.readString();
		filiaisEndereco = in.readString();
		filiaisComplemento = in.readString();
		filiaisNumero = in.readString();
		filiaisBairro = in.readString();
		filiaisCidade = in.readString();
		filiaisEstado = in.readString();
		filiaisCEP = in.readString();
		filiaisTelefone = in.readString();
		filiaisContato = in.readString();
		filiaisFAX = in.readString();
		filiaisEmail = in.readString();
		filiaisSite = in.readString();
		filiaisTpTribut = in.readString();
		filiaisRamoAtividadeEmp = in.readString();
		filiaisTpcalcst = in.readString();
		filiaisUsaIvaRotina36 = in.readString();
		filiaisAplicaStPF = in.readString();
	}
	/**
	 * Writes in exactly the order the Parcel constructor reads. A null field is written as a null
	 * string and read back as null, so unset fields survive the round trip. The flags argument is
	 * not used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(filiaisCodigo);
		parcel.writeString(filiaisFilial);
		parcel.writeString(filiaisNomeFantasia);
		parcel.writeString(filiaisCPFCNPJ);
		parcel.writeString(filiaisIE);
		parcel.writeString(filiaisEndereco);
		parcel.writeString(filiaisComplemento);
		parcel.writeString(filiaisNumero);
		parcel.writeString(filiaisBairro);
		parcel.writeString(filiaisCidade);
		parcel.writeString(filiaisEstado);
		parcel.writeString(filiaisCEP);
		parcel.writeString(filiaisTelefone);
		parcel.writeString(filiaisContato);
		parcel.writeString(filiaisFAX);
		parcel.writeString(filiaisEmail);
		parcel.writeString(filiaisSite);
		parcel.writeString(filiaisTpTribut);
		parcel.writeString(filiaisRamoAtividadeEmp);
		parcel.writeString(filiaisTpcalcst);
		parcel.writeString(filiaisUsaIvaRotina36);
		parcel.writeString(filiaisAplicaStPF);
	}

	/**
	 * Zero states that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Hashes only filiaisCodigo so it agrees with equals: 31 * 1 + the code's hash, so a null code
	 * always yields 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((filiaisCodigo == null) ? 0 : filiaisCodigo.hashCode());
		return result;
	}

	/**
	 * Uses an exact class match, not instanceof, so a subclass instance never equals a Filiais.
	 * Two records with the same code, for example "10", are equal even if every other field
	 * differs, and two null codes also count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Filiais other = (Filiais) obj;
		if (filiaisCodigo == null) {
			if (other.filiaisCodigo != null)
				return false;
		} else if (!filiaisCodigo.equals(other.filiaisCodigo))
			return false;
		return true;
	}

	/**
	 * Joins code and filial with a dash, so code "1" and filial "A" give "1-A"; Java string
	 * concatenation prints null fields as "null", so a fresh record shows "null-null".
	 */
	@Override
	public String toString() {
		return filiaisCodigo + "-" + filiaisFilial;
	} }
