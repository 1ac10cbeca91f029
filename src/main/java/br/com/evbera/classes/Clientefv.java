/*
 * Client record that can be put into an Intent. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that order. CREATOR calls that constructor when a
 * receiver asks for the extra, as RotaClienteActivity does with getParcelableExtra. equals and
 * hashCode use only clienteCodigo, so copies carried across screens compare equal to the original.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Client of the sales force; travels in Intents as Parcelable, equal by clienteCodigo.
 */
public class Clientefv implements Parcelable {
	/**
	 * The client's identity for equals and hashCode; as an int it defaults to 0 when never set.
	 */
	private int clienteCodigo;
	private String clienteNome;
	private String clienteFantasia;
	private String clienteCpfcnpj;
	private String clienteIE;
	private String clienteEndereco;
	private String clienteBairro;
	private String clienteCidade;
	private String clienteEstado;
	private String clienteCep;
	private String clienteTelefone;
	private String clienteTelefone2;
	private String clienteContato;
	private String email;
	/**
	 * This Long and the Double fields below are boxed so they can be null. They travel through
	 * writeValue and readValue, which carry the null, while the ints and doubles use writeInt and
	 * writeDouble.
	 */
	private Long codpraca;
	private String clienteCodCob;
	/**
	 * There is no setter, so within this class this field only gets a value from the Parcel
	 * constructor; a client built with the no-arg constructor keeps it null.
	 */
	private String clienteCodCobNivel;
	private int clienteCodPlPag;
	/**
	 * As with clienteCodCobNivel, only the Parcel constructor sets this field; otherwise it stays
	 * 0.
	 */
	private int clientePlPagNivel;
	private int clienteNumRegiao;
	private int clienteTipoVenda;
	/**
	 * Primitive doubles that are 0 until set; unlike the Double fields they cannot express "no
	 * value".
	 */
	private double clienteLimite;
	private double clienteDisponivel;
	private double clienteDesconto;
	private Double clientePerDesc2;
	private Double clientePerDesc3;
	private Double clientePerDesc4;
	private Double clientePerDesc5;
	private Double clienteVlMaxVendapf;
	private String clienteBloq;
	private String clienteObs;
	private String clienteDtUltCompra;
	private String clientesDtAtualizacao;
	private String clienteDtiniPeriodo;
	private String clienteDtFimPeriodo;
	private String clienteCobrarJuro;
	private String clienteCobrarMulta;
	private String clienteTipoFJ;
	private String clienteTipoTribut;
	private String clienteUsaTribPF;
	/**
	 * Both are Double, so a client may have no coordinates, and the parcel keeps null as null.
	 */
	private Double clienteLatitude;
	private Double clienteLongitude;

	/**
	 * Read by RotaClienteActivity for the shown text and for the coordinate lookups.
	 */
	public int getClienteCodigo() {
		return clienteCodigo;
	}

	public void setClienteCodigo(int clienteCodigo) {
		this.clienteCodigo = clienteCodigo;
	}

	public String getClienteNome() {
		return clienteNome;
	}

	public void setClienteNome(String clienteNome) {
		this.clienteNome = clienteNome;
	}

	public String getClienteFantasia() {
		return clienteFantasia;
	}

	public void setClienteFantasia(String clienteFantasia) {
		this.clienteFantasia = clienteFantasia;
	}

	public String getClienteCpfcnpj() {
		return clienteCpfcnpj;
	}

	public void setClienteCpfcnpj(String clienteCpfcnpj) {
		this.clienteCpfcnpj = clienteCpfcnpj;
	}

	public String getClienteIE() {
		return clienteIE;
	}

	public void setClienteIE(String clienteIE) {
		this.clienteIE = clienteIE;
	}

	public String getClienteEndereco() {
		return clienteEndereco;
	}

	public void setClienteEndereco(String clienteEndereco) {
		this.clienteEndereco = clienteEndereco;
	}

	public String getClienteBairro() {
		return clienteBairro;
	}

	public void setClienteBairro(String clienteBairro) {
		this.clienteBairro = clienteBairro;
	}

	public String getClienteCidade() {
		return clienteCidade;
	}

	public void setClienteCidade(String clienteCidade) {
		this.clienteCidade = clienteCidade;
	}

	public String getClienteEstado() {
		return clienteEstado;
	}

	public void setClienteEstado(String clienteEstado) {
		this.clienteEstado = clienteEstado;
	}

	public String getClienteCep() {
		return clienteCep;
	}

	public void setClienteCep(String clienteCep) {
		this.clienteCep = clienteCep;
	}

	public String getClienteTelefone() {
		return clienteTelefone;
	}

	public void setClienteTelefone(String clienteTelefone) {
		this.clienteTelefone = clienteTelefone;
	}

	public String getClienteTelefone2() {
		return clienteTelefone2;
	}

	public void setClienteTelefone2(String clienteTelefone2) {
		this.clienteTelefone2 = clienteTelefone2;
	}

	public String getClienteContato() {
		return clienteContato;
	}

	public void setClienteContato(String clienteContato) {
		this.clienteContato = clienteContato;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getCodpraca() {
		return codpraca;
	}

	public void setCodpraca(Long codpraca) {
		this.codpraca = codpraca;
	}

	public String getClienteCodCob() {
		return clienteCodCob;
	}

	public void setClienteCodCob(String clienteCodCob) {
		this.clienteCodCob = clienteCodCob;
	}

	public String getClienteCodCobNivel() {
		return clienteCodCobNivel;
	}

	public int getClienteCodPlPag() {
		return clienteCodPlPag;
	}

	public void setClienteCodPlPag(int clienteCodPlPag) {
		this.clienteCodPlPag = clienteCodPlPag;
	}

	public int getClientePlPagNivel() {
		return clientePlPagNivel;
	}

	public int getClienteNumRegiao() {
		return clienteNumRegiao;
	}

	public void setClienteNumRegiao(int clienteNumRegiao) {
		this.clienteNumRegiao = clienteNumRegiao;
	}

	public int getClienteTipoVenda() {
		return clienteTipoVenda;
	}

	public void setClienteTipoVenda(int clienteTipoVenda) {
		this.clienteTipoVenda = clienteTipoVenda;
	}

	public double getClienteLimite() {
		return clienteLimite;
	}

	public void setClienteLimite(double clienteLimite) {
		this.clienteLimite = clienteLimite;
	}

	public double getClienteDisponivel() {
		return clienteDisponivel;
	}

	public void setClienteDisponivel(double clienteDisponivel) {
		this.clienteDisponivel = clienteDisponivel;
	}

	public double getClienteDesconto() {
		return clienteDesconto;
	}

	public void setClienteDesconto(double clienteDesconto) {
		this.clienteDesconto = clienteDesconto;
	}

	public Double getClientePerDesc2() {
		return clientePerDesc2;
	}

	public void setClientePerDesc2(Double clientePerDesc2) {
		this.clientePerDesc2 = clientePerDesc2;
	}

	public Double getClientePerDesc3() {
		return clientePerDesc3;
	}

	public void setClientePerDesc3(Double clientePerDesc3) {
		this.clientePerDesc3 = clientePerDesc3;
	}

	public Double getClientePerDesc4() {
		return clientePerDesc4;
	}

	public void setClientePerDesc4(Double clientePerDesc4) {
		this.clientePerDesc4 = clientePerDesc4;
	}

	public Double getClientePerDesc5() {
		return clientePerDesc5;
	}

	public void setClientePerDesc5(Double clientePerDesc5) {
		this.clientePerDesc5 = clientePerDesc5;
	}

	public Double getClienteVlMaxVendapf() {
		return clienteVlMaxVendapf;
	}

	public void setClienteVlMaxVendapf(Double clienteVlMaxVendapf) {
		this.clienteVlMaxVendapf = clienteVlMaxVendapf;
	}

	public String getClienteBloq() {
		return clienteBloq;
	}

	public void setClienteBloq(String clienteBloq) {
		this.clienteBloq = clienteBloq;
	}

	public String getClienteObs() {
		return clienteObs;
	}

	public void setClienteObs(String clienteObs) {
		this.clienteObs = clienteObs;
	}

	public String getClienteDtUltCompra() {
		return clienteDtUltCompra;
	}

	public void setClienteDtUltCompra(String clienteDtUltCompra) {
		this.clienteDtUltCompra = clienteDtUltCompra;
	}

	public String getClientesDtAtualizacao() {
		return clientesDtAtualizacao;
	}

	public void setClientesDtAtualizacao(String clientesDtAtualizacao) {
		this.clientesDtAtualizacao = clientesDtAtualizacao;
	}

	public String getClienteDtiniPeriodo() {
		return clienteDtiniPeriodo;
	}

	public void setClienteDtiniPeriodo(String clienteDtiniPeriodo) {
		this.clienteDtiniPeriodo = clienteDtiniPeriodo;
	}

	public String getClienteDtFimPeriodo() {
		return clienteDtFimPeriodo;
	}

	public void setClienteDtFimPeriodo(String clienteDtFimPeriodo) {
		this.clienteDtFimPeriodo = clienteDtFimPeriodo;
	}

	public String getClienteCobrarJuro() {
		return clienteCobrarJuro;
	}

	public void setClienteCobrarJuro(String clienteCobrarJuro) {
		this.clienteCobrarJuro = clienteCobrarJuro;
	}

	public String getClienteCobrarMulta() {
		return clienteCobrarMulta;
	}

	public void setClienteCobrarMulta(String clienteCobrarMulta) {
		this.clienteCobrarMulta = clienteCobrarMulta;
	}

	public String getClienteTipoFJ() {
		return clienteTipoFJ;
	}

	public void setClienteTipoFJ(String clienteTipoFJ) {
		this.clienteTipoFJ = clienteTipoFJ;
	}

	public String getClienteTipoTribut() {
		return clienteTipoTribut;
	}

	public void setClienteTipoTribut(String clienteTipoTribut) {
		this.clienteTipoTribut = clienteTipoTribut;
	}

	public String getClienteUsaTribPF() {
		return clienteUsaTribPF;
	}

	public void setClienteUsaTribPF(String clienteUsaTribPF) {
		this.clienteUsaTribPF = clienteUsaTribPF;
	}

	public Double getClienteLatitude() {
		return clienteLatitude;
	}

	public void setClienteLatitude(Double clienteLatitude) {
		this.clienteLatitude = clienteLatitude;
	}

	public Double getClienteLongitude() {
		return clienteLongitude;
	}

	public void setClienteLongitude(Double clienteLongitude) {
		this.clienteLongitude = clienteLongitude;
	}

	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit one; the fields keep
	 * their defaults, null or 0.
	 */
	public Clientefv() {
	}

	/** Reads back what writeToParcel writes, in the same order. */
	public Clientefv(Parcel in) {
		// A Parcel has no field names, so this order must match writeToParcel field for field. A
		// skipped or swapped read shifts every later field into the wrong one.
		clienteCodigo = in.readInt();
		clienteNome = in.readString();
		clienteFantasia = in.readString();
		clienteCpfcnpj = in.readString();
		clienteIE = in.readString();
		clienteEndereco = in.readString();
		clienteBairro = in.readString();
		clienteCidade = in.readString();
		clienteEstado = in.readString();
		clienteCep = in.readString();
		clienteTelefone = in.readString();
		clienteTelefone2 = in.readString();
		clienteContato = in.readString();
		email = in.readString();
		// readValue returns what writeValue stored, a Long or null, and the cast passes for both.
		codpraca = (Long) in.readValue(null);
		clienteCodCob = in.readString();
		clienteCodCobNivel = in.readString();
		clienteCodPlPag = in.readInt();
		clientePlPagNivel = in.readInt();
		clienteNumRegiao = in.readInt();
		clienteTipoVenda = in.readInt();
		// The three primitive doubles, read in the same order they were written.
		clienteLimite = in.readDouble();
		clienteDisponivel = in.readDouble();
		clienteDesconto = in.readDouble();
		clientePerDesc2 = (Double) in.readValue(null);
		clientePerDesc3 = (Double) in.readValue(null);
		clientePerDesc4 = (Double) in.readValue(null);
		clientePerDesc5 = (Double) in.readValue(null);
		clienteVlMaxVendapf = (Double) in.readValue(null);
		clienteBloq = in.readString();
		clienteObs = in.readString();
		clienteDtUltCompra = in.readString();
		clientesDtAtualizacao = in.readString();
		clienteDtiniPeriodo = in.readString();
		clienteDtFimPeriodo = in.readString();
		clienteCobrarJuro = in.readString();
		clienteCobrarMulta = in.readString();
		clienteTipoFJ = in.readString();
		clienteTipoTribut = in.readString();
		clienteUsaTribPF = in.readString();
		// These last two reads match the last two writes; a new field must be added at the same
		// position in both methods.
		clienteLatitude = (Double) in.readValue(null);
		clienteLongitude = (Double) in.readValue(null);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes in the order the Parcel constructor reads; the flags argument is not used.
		parcel.writeInt(clienteCodigo);
		parcel.writeString(clienteNome);
		parcel.writeString(clienteFantasia);
		parcel.writeString(clienteCpfcnpj);
		parcel.writeString(clienteIE);
		parcel.writeString(clienteEndereco);
		parcel.writeString(clienteBairro);
		parcel.writeString(clienteCidade);
		parcel.writeString(clienteEstado);
		parcel.writeString(clienteCep);
		parcel.writeString(clienteTelefone);
		parcel.writeString(clienteTelefone2);
		parcel.writeString(clienteContato);
		parcel.writeString(email);
		// writeValue is used instead of writeLong, because unboxing a null Long for writeLong
		// would throw NullPointerException.
		parcel.writeValue(codpraca);
		parcel.writeString(clienteCodCob);
		parcel.writeString(clienteCodCobNivel);
		parcel.writeInt(clienteCodPlPag);
		parcel.writeInt(clientePlPagNivel);
		parcel.writeInt(clienteNumRegiao);
		parcel.writeInt(clienteTipoVenda);
		// Primitive doubles need no null handling.
		parcel.writeDouble(clienteLimite);
		parcel.writeDouble(clienteDisponivel);
		parcel.writeDouble(clienteDesconto);
		parcel.writeValue(clientePerDesc2);
		parcel.writeValue(clientePerDesc3);
		parcel.writeValue(clientePerDesc4);
		parcel.writeValue(clientePerDesc5);
		parcel.writeValue(clienteVlMaxVendapf);
		parcel.writeString(clienteBloq);
		parcel.writeString(clienteObs);
		parcel.writeString(clienteDtUltCompra);
		parcel.writeString(clientesDtAtualizacao);
		parcel.writeString(clienteDtiniPeriodo);
		parcel.writeString(clienteDtFimPeriodo);
		parcel.writeString(clienteCobrarJuro);
		parcel.writeString(clienteCobrarMulta);
		parcel.writeString(clienteTipoFJ);
		parcel.writeString(clienteTipoTribut);
		parcel.writeString(clienteUsaTribPF);
		parcel.writeValue(clienteLatitude);
		parcel.writeValue(clienteLongitude);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors; all fields are plain values.
		return 0;
	}

	/**
	 * Android looks up this field by name to rebuild a Clientefv from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Clientefv> CREATOR = new Parcelable.Creator<Clientefv>() {
		@Override
		public Clientefv[] newArray(int size) {
			// Allocates the array that Parcel fills when it reads an array of Clientefv.
			return new Clientefv[size];
		}

		@Override
		public Clientefv createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which expects the parcel positioned at the
			// first field written by writeToParcel.
			return new Clientefv(source);
		}
	};

	@Override
	public int hashCode() {
		// Returning the code keeps hashCode consistent with equals, since equal clients share a
		// code. For example, two objects with code 42 and different names land in the same HashSet
		// bucket and count as one.
		return clienteCodigo;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// getClass() is used rather than instanceof, so an instance of a subclass never equals a
		// plain Clientefv.
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Only the code is compared; every other field, the name included, may differ.
		return clienteCodigo == ((Clientefv) obj).clienteCodigo;
	}
}
