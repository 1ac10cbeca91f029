/*
 * Describes a payment plan: a code, a description, several numeric settings and 24 numbered prazo
 * slots. It can be parcelled so it travels inside a parcelled Pedido. Its identity rests only on
 * planoPagtoCodPlPag, which equals and hashCode both use, and toString returns the description.
 * The Parcel constructor and writeToParcel must process the 31 values in the same order with
 * matching int, String and double calls. Otherwise every value after the first mismatch is read
 * wrong.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment plan; Parcelable inside a parcelled Pedido, equal by code, shown by description.
 */
public class PlanoPagto implements Parcelable {
	/**
	 * The only field that equals and hashCode consult; two plans with the same code count as the
	 * same plan.
	 */
	private int planoPagtoCodPlPag;
	/**
	 * What toString returns; it is null when never set, so anything that prints the plan shows
	 * "null" or nothing.
	 */
	private String planoPagtoDescricao;
	private int planoPagtoNumDias;
	private int planoPagtoNumPr;
	/**
	 * Has a setter but is still parcelled, as a double between planoPagtoNumPr and
	 * planoPagtoNivelAcesso.
	 */
	private double planoPagtoPerDesc;
	private int planoPagtoNivelAcesso;
	private String planoPagtoCodfilial;
	/**
	 * The 24 prazo slots are separate int fields rather than an array; each defaults to 0 and is
	 * parcelled in ascending order 1 to 24.
	 */
	private int planoPagtoPrazo1;
	private int planoPagtoPrazo2;
	private int planoPagtoPrazo3;
	private int planoPagtoPrazo4;
	private int planoPagtoPrazo5;
	private int planoPagtoPrazo6;
	private int planoPagtoPrazo7;
	private int planoPagtoPrazo8;
	private int planoPagtoPrazo9;
	private int planoPagtoPrazo10;
	private int planoPagtoPrazo11;
	private int planoPagtoPrazo12;
	private int planoPagtoPrazo13;
	private int planoPagtoPrazo14;
	private int planoPagtoPrazo15;
	private int planoPagtoPrazo16;
	private int planoPagtoPrazo17;
	private int planoPagtoPrazo18;
	private int planoPagtoPrazo19;
	private int planoPagtoPrazo20;
	private int planoPagtoPrazo21;
	private int planoPagtoPrazo22;
	private int planoPagtoPrazo23;
	private int planoPagtoPrazo24;

	/**
	 * Leaves every int at 0 and both Strings null; the code 0 then serves as the identity for
	 * equality.
	 */
	public PlanoPagto() {
	}

	/**
	 * Replays writeToParcel's sequence: code, description, two ints, the double, an int, the
	 * filial String, then the 24 prazo ints. That is 31 values in total. Any change to one side
	 * has to be mirrored on the other.
	 */
	public PlanoPagto(Parcel in) {
		planoPagtoCodPlPag = in.readInt();
		planoPagtoDescricao = in.readString();
		planoPagtoNumDias = in.readInt();
		planoPagtoNumPr = in.readInt();
		planoPagtoPerDesc = in.readDouble();
		planoPagtoNivelAcesso = in.readInt();
		planoPagtoCodfilial = in.readString();
		// Must stay in ascending order to match writeToParcel; swapping two lines silently
		// exchanges those slots after a round trip.
		planoPagtoPrazo1 = in.readInt();
		planoPagtoPrazo2 = in.readInt();
		planoPagtoPrazo3 = in.readInt();
		planoPagtoPrazo4 = in.readInt();
		planoPagtoPrazo5 = in.readInt();
		planoPagtoPrazo6 = in.readInt();
		planoPagtoPrazo7 = in.readInt();
		planoPagtoPrazo8 = in.readInt();
		planoPagtoPrazo9 = in.readInt();
		planoPagtoPrazo10 = in.readInt();
		planoPagtoPrazo11 = in.readInt();
		planoPagtoPrazo12 = in.readInt();
		planoPagtoPrazo13 = in.readInt();
		planoPagtoPrazo14 = in.readInt();
		planoPagtoPrazo15 = in.readInt();
		planoPagtoPrazo16 = in.readInt();
		planoPagtoPrazo17 = in.readInt();
		planoPagtoPrazo18 = in.readInt();
		planoPagtoPrazo19 = in.readInt();
		planoPagtoPrazo20 = in.readInt();
		planoPagtoPrazo21 = in.readInt();
		planoPagtoPrazo22 = in.readInt();
		planoPagtoPrazo23 = in.readInt();
		planoPagtoPrazo24 = in.readInt();
	}

	public int getPlanoPagtoCodPlPag() {
		return planoPagtoCodPlPag;
	}

	public void setPlanoPagtoCodPlPag(int planoPagtoCodPlPag) {
		this.planoPagtoCodPlPag = planoPagtoCodPlPag;
	}

	public String getPlanoPagtoDescricao() {
		return planoPagtoDescricao;
	}

	public void setPlanoPagtoDescricao(String planoPagtoDescricao) {
		this.planoPagtoDescricao = planoPagtoDescricao;
	}

	public int getPlanoPagtoNumDias() {
		return planoPagtoNumDias;
	}

	public void setPlanoPagtoNumDias(int planoPagtoNumDias) {
		this.planoPagtoNumDias = planoPagtoNumDias;
	}

	public int getPlanoPagtoNumPr() {
		return planoPagtoNumPr;
	}

	public void setPlanoPagtoNumPr(int planoPagtoNumPr) {
		this.planoPagtoNumPr = planoPagtoNumPr;
	}

	public void setPlanoPagtoPerDesc(double planoPagtoPerDesc) {
		this.planoPagtoPerDesc = planoPagtoPerDesc;
	}

	public int getPlanoPagtoNivelAcesso() {
		return planoPagtoNivelAcesso;
	}

	public void setPlanoPagtoNivelAcesso(int planoPagtoNivelAcesso) {
		this.planoPagtoNivelAcesso = planoPagtoNivelAcesso;
	}

	public String getPlanoPagtoCodfilial() {
		return planoPagtoCodfilial;
	}

	public void setPlanoPagtoCodfilial(String planoPagtoCodfilial) {
		this.planoPagtoCodfilial = planoPagtoCodfilial;
	}

	public int getPlanoPagtoPrazo1() {
		return planoPagtoPrazo1;
	}

	public void setPlanoPagtoPrazo1(int planoPagtoPrazo1) {
		this.planoPagtoPrazo1 = planoPagtoPrazo1;
	}

	public int getPlanoPagtoPrazo2() {
		return planoPagtoPrazo2;
	}

	public void setPlanoPagtoPrazo2(int planoPagtoPrazo2) {
		this.planoPagtoPrazo2 = planoPagtoPrazo2;
	}

	public int getPlanoPagtoPrazo3() {
		return planoPagtoPrazo3;
	}

	public void setPlanoPagtoPrazo3(int planoPagtoPrazo3) {
		this.planoPagtoPrazo3 = planoPagtoPrazo3;
	}

	public int getPlanoPagtoPrazo4() {
		return planoPagtoPrazo4;
	}

	public void setPlanoPagtoPrazo4(int planoPagtoPrazo4) {
		this.planoPagtoPrazo4 = planoPagtoPrazo4;
	}

	public int getPlanoPagtoPrazo5() {
		return planoPagtoPrazo5;
	}

	public void setPlanoPagtoPrazo5(int planoPagtoPrazo5) {
		this.planoPagtoPrazo5 = planoPagtoPrazo5;
	}

	public int getPlanoPagtoPrazo6() {
		return planoPagtoPrazo6;
	}

	public void setPlanoPagtoPrazo6(int planoPagtoPrazo6) {
		this.planoPagtoPrazo6 = planoPagtoPrazo6;
	}

	public int getPlanoPagtoPrazo7() {
		return planoPagtoPrazo7;
	}

	public void setPlanoPagtoPrazo7(int planoPagtoPrazo7) {
		this.planoPagtoPrazo7 = planoPagtoPrazo7;
	}

	public int getPlanoPagtoPrazo8() {
		return planoPagtoPrazo8;
	}

	public void setPlanoPagtoPrazo8(int planoPagtoPrazo8) {
		this.planoPagtoPrazo8 = planoPagtoPrazo8;
	}

	public int getPlanoPagtoPrazo9() {
		return planoPagtoPrazo9;
	}

	public void setPlanoPagtoPrazo9(int planoPagtoPrazo9) {
		this.planoPagtoPrazo9 = planoPagtoPrazo9;
	}

	public int getPlanoPagtoPrazo10() {
		return planoPagtoPrazo10;
	}

	public void setPlanoPagtoPrazo10(int planoPagtoPrazo10) {
		this.planoPagtoPrazo10 = planoPagtoPrazo10;
	}

	public int getPlanoPagtoPrazo11() {
		return planoPagtoPrazo11;
	}

	public void setPlanoPagtoPrazo11(int planoPagtoPrazo11) {
		this.planoPagtoPrazo11 = planoPagtoPrazo11;
	}

	public int getPlanoPagtoPrazo12() {
		return planoPagtoPrazo12;
	}

	public void setPlanoPagtoPrazo12(int planoPagtoPrazo12) {
		this.planoPagtoPrazo12 = planoPagtoPrazo12;
	}

	public int getPlanoPagtoPrazo13() {
		return planoPagtoPrazo13;
	}

	public void setPlanoPagtoPrazo13(int planoPagtoPrazo13) {
		this.planoPagtoPrazo13 = planoPagtoPrazo13;
	}

	public int getPlanoPagtoPrazo14() {
		return planoPagtoPrazo14;
	}

	public void setPlanoPagtoPrazo14(int planoPagtoPrazo14) {
		this.planoPagtoPrazo14 = planoPagtoPrazo14;
	}

	public int getPlanoPagtoPrazo15() {
		return planoPagtoPrazo15;
	}

	public void setPlanoPagtoPrazo15(int planoPagtoPrazo15) {
		this.planoPagtoPrazo15 = planoPagtoPrazo15;
	}

	public int getPlanoPagtoPrazo16() {
		return planoPagtoPrazo16;
	}

	public void setPlanoPagtoPrazo16(int planoPagtoPrazo16) {
		this.planoPagtoPrazo16 = planoPagtoPrazo16;
	}

	public int getPlanoPagtoPrazo17() {
		return planoPagtoPrazo17;
	}

	public void setPlanoPagtoPrazo17(int planoPagtoPrazo17) {
		this.planoPagtoPrazo17 = planoPagtoPrazo17;
	}

	public int getPlanoPagtoPrazo18() {
		return planoPagtoPrazo18;
	}

	public void setPlanoPagtoPrazo18(int planoPagtoPrazo18) {
		this.planoPagtoPrazo18 = planoPagtoPrazo18;
	}

	public int getPlanoPagtoPrazo19() {
		return planoPagtoPrazo19;
	}

	public void setPlanoPagtoPrazo19(int planoPagtoPrazo19) {
		this.planoPagtoPrazo19 = planoPagtoPrazo19;
	}

	public int getPlanoPagtoPrazo20() {
		return planoPagtoPrazo20;
	}

	public void setPlanoPagtoPrazo20(int planoPagtoPrazo20) {
		this.planoPagtoPrazo20 = planoPagtoPrazo20;
	}

	public int getPlanoPagtoPrazo21() {
		return planoPagtoPrazo21;
	}

	public void setPlanoPagtoPrazo21(int planoPagtoPrazo21) {
		this.planoPagtoPrazo21 = planoPagtoPrazo21;
	}

	public int getPlanoPagtoPrazo22() {
		return planoPagtoPrazo22;
	}

	public void setPlanoPagtoPrazo22(int planoPagtoPrazo22) {
		this.planoPagtoPrazo22 = planoPagtoPrazo22;
	}

	public int getPlanoPagtoPrazo23() {
		return planoPagtoPrazo23;
	}

	public void setPlanoPagtoPrazo23(int planoPagtoPrazo23) {
		this.planoPagtoPrazo23 = planoPagtoPrazo23;
	}

	public int getPlanoPagtoPrazo24() {
		return planoPagtoPrazo24;
	}

	public void setPlanoPagtoPrazo24(int planoPagtoPrazo24) {
		this.planoPagtoPrazo24 = planoPagtoPrazo24;
	}

	@Override
	public int hashCode() {
		// Returning the code itself keeps hashCode consistent with equals. For example, plan code
		// 5 hashes to 5.
		return planoPagtoCodPlPag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// getClass excludes subclasses, so a PlanoPagto subclass instance never equals a plain
		// one.
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Description and prazo values are ignored, so plans coded 3 with different descriptions
		// are equal and collide in sets and maps.
		return planoPagtoCodPlPag == ((PlanoPagto) obj).planoPagtoCodPlPag;
	}

	@Override
	public String toString() {
		// Returns the raw field with no fallback, so a plan without a description renders as null.
		return planoPagtoDescricao;
	}

	@Override
	public int describeContents() {
		// 0 signals that no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Defines the wire order that the Parcel constructor reads back; 31 values are written,
		// one per field.
		parcel.writeInt(planoPagtoCodPlPag);
		parcel.writeString(planoPagtoDescricao);
		parcel.writeInt(planoPagtoNumDias);
		parcel.writeInt(planoPagtoNumPr);
		parcel.writeDouble(planoPagtoPerDesc);
		parcel.writeInt(planoPagtoNivelAcesso);
		parcel.writeString(planoPagtoCodfilial);
		// Written in the same ascending slot order that the constructor reads.
		parcel.writeInt(planoPagtoPrazo1);
		parcel.writeInt(planoPagtoPrazo2);
		parcel.writeInt(planoPagtoPrazo3);
		parcel.writeInt(planoPagtoPrazo4);
		parcel.writeInt(planoPagtoPrazo5);
		parcel.writeInt(planoPagtoPrazo6);
		parcel.writeInt(planoPagtoPrazo7);
		parcel.writeInt(planoPagtoPrazo8);
		parcel.writeInt(planoPagtoPrazo9);
		parcel.writeInt(planoPagtoPrazo10);
		parcel.writeInt(planoPagtoPrazo11);
		parcel.writeInt(planoPagtoPrazo12);
		parcel.writeInt(planoPagtoPrazo13);
		parcel.writeInt(planoPagtoPrazo14);
		parcel.writeInt(planoPagtoPrazo15);
		parcel.writeInt(planoPagtoPrazo16);
		parcel.writeInt(planoPagtoPrazo17);
		parcel.writeInt(planoPagtoPrazo18);
		parcel.writeInt(planoPagtoPrazo19);
		parcel.writeInt(planoPagtoPrazo20);
		parcel.writeInt(planoPagtoPrazo21);
		parcel.writeInt(planoPagtoPrazo22);
		parcel.writeInt(planoPagtoPrazo23);
		parcel.writeInt(planoPagtoPrazo24);
	}

	/**
	 * Parcel finds this public static CREATOR by name when Pedido's readValue meets a parcelled
	 * PlanoPagto; without it, unparcelling the order fails.
	 */
	public static final Parcelable.Creator<PlanoPagto> CREATOR = new Parcelable.Creator<PlanoPagto>() {
		@Override
		public PlanoPagto createFromParcel(Parcel in) {
			return new PlanoPagto(in);
		}

		@Override
		public PlanoPagto[] newArray(int size) {
			// Returns an array of nulls sized for Parcel's typed-array reads.
			return new PlanoPagto[size];
		}
	};
}
