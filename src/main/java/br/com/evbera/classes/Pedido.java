/*
 * Carries one order's header fields, the client, payment plan and cobranca objects, and the item
 * list. It can be written into and rebuilt from an Android Parcel, so an order can cross between
 * components. Identity rests only on pedidoNumero: equals and hashCode ignore every other field.
 * clonar builds a copy field by field. writeToParcel and the Parcel constructor must walk the
 * fields in exactly the same order with matching read/write calls. Boxed fields go through
 * writeValue/readValue so a null survives the round trip. Primitive fields go through typed calls
 * and come back as 0 when unset.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Order header as the screens and PedidoDB use it; Parcelable for Bundles, equal by number.
 */
public class Pedido implements Parcelable {
	/**
	 * Boxed so an order can exist without a number; equals and hashCode treat null as a valid key.
	 */
	private Long pedidoNumero;
	private String pedidoData;
	/**
	 * Written with Parcel.writeValue, so its runtime class must be a type Parcel can marshal;
	 * otherwise writeToParcel throws a RuntimeException.
	 */
	private Clientefv pedidoCliente;
	private String pedidoDtEntrega;
	/**
	 * Boxed, unlike pedidoVlTotalCom, pedidoVlTabela and pedidoVlDesconto, so it can hold null;
	 * callers that unbox it must check first.
	 */
	private Double pedidoVlTotal;
	private int pedidoTp;
	private String pedidoPosicao;
	private String pedidoObs;
	private double pedidoVlTotalCom;
	private String pedidoCodFilial;
	private double pedidoVlTabela;
	private double pedidoVlDesconto;
	private String pedidoInformarNota;
	private String pedidoNumnota;
	private String pedidoBonificacao;
	private String pedidoPai;
	/**
	 * Primitive long, so an order with no value carries 0 rather than null, both in memory and
	 * after parcelling.
	 */
	private long numpedorigmesclar;
	private long numpedorigmesclarandroid;
	private int pedidoNumBandejas;
	private String pedidoDataEnvio;
	private String pedidoDataRetorno;
	private String tpfrete;
	private String pedidoNomecli;
	private String pedidoCpfCnpjCli;
	private PlanoPagto pedidoCondPagto;
	private Cobranca pedidoCodCob;
	private int pedidoRca;
	private Double pedidoVlSt;
	private String pedidoNumcar42;
	private String pedidoNumcar44;
	private long qtitens;
	/**
	 * Parcelled last with writeValue, which writes the list element by element, so every
	 * ItemDoPedido it holds must also be writable by Parcel.
	 */
	private List<ItemDoPedido> listaItensDoPedido;

	/**
	 * Leaves every reference field null and every primitive 0; clonar and the setters fill it
	 * afterwards.
	 */
	public Pedido() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel wrote them, each with the matching call
	 * type. If a value is added, dropped or moved on only one side, every later read shifts. For
	 * example, an extra writeInt after pedidoTp with no matching readInt would make pedidoPosicao
	 * read the wrong bytes.
	 */
	public Pedido(Parcel in) {
		// Pedido's own class loader lets readValue resolve Parcelable classes in this package,
		// such as PlanoPagto, by name.
		pedidoNumero = (Long) in.readValue(Pedido.class.getClassLoader());
		pedidoData = in.readString();
		pedidoCliente = (Clientefv) in.readValue(Pedido.class.getClassLoader());
		pedidoDtEntrega = in.readString();
		pedidoVlTotal = (Double) in.readValue(Pedido.class.getClassLoader());
		pedidoTp = in.readInt();
		pedidoPosicao = in.readString();
		pedidoObs = in.readString();
		pedidoVlTotalCom = in.readDouble();
		pedidoCodFilial = in.readString();
		pedidoVlTabela = in.readDouble();
		pedidoVlDesconto = in.readDouble();
		pedidoInformarNota = in.readString();
		pedidoNumnota = in.readString();
		pedidoBonificacao = in.readString();
		pedidoPai = in.readString();
		numpedorigmesclar = in.readLong();
		numpedorigmesclarandroid = in.readLong();
		pedidoNumBandejas = in.readInt();
		pedidoDataEnvio = in.readString();
		pedidoDataRetorno = in.readString();
		tpfrete = in.readString();
		pedidoNomecli = in.readString();
		pedidoCpfCnpjCli = in.readString();
		pedidoCondPagto = (PlanoPagto) in.readValue(Pedido.class.getClassLoader());
		pedidoCodCob = (Cobranca) in.readValue(Pedido.class.getClassLoader());
		pedidoRca = in.readInt();
		pedidoVlSt = (Double) in.readValue(Pedido.class.getClassLoader());
		pedidoNumcar42 = in.readString();
		pedidoNumcar44 = in.readString();
		qtitens = in.readLong();
		// Unchecked cast: readValue returns a List of whatever element types were written, and the
		// generic type is not verified here.
		listaItensDoPedido = (List<ItemDoPedido>) in.readValue(Pedido.class.getClassLoader());
	}

	public Long getPedidoNumero() {
		return pedidoNumero;
	}

	public void setPedidoNumero(Long pedidoNumero) {
		this.pedidoNumero = pedidoNumero;
	}

	public String getPedidoData() {
		return pedidoData;
	}

	public void setPedidoData(String pedidoData) {
		this.pedidoData = pedidoData;
	}

	public Clientefv getPedidoCliente() {
		return pedidoCliente;
	}

	public void setPedidoCliente(Clientefv pedidoCliente) {
		this.pedidoCliente = pedidoCliente;
	}

	public String getPedidoDtEntrega() {
		return pedidoDtEntrega;
	}

	public void setPedidoDtEntrega(String pedidoDtEntrega) {
		this.pedidoDtEntrega = pedidoDtEntrega;
	}

	public Double getPedidoVlTotal() {
		return pedidoVlTotal;
	}

	public void setPedidoVlTotal(Double pedidoVlTotal) {
		this.pedidoVlTotal = pedidoVlTotal;
	}

	public int getPedidoTp() {
		return pedidoTp;
	}

	public void setPedidoTp(int pedidoTp) {
		this.pedidoTp = pedidoTp;
	}

	public String getPedidoPosicao() {
		return pedidoPosicao;
	}

	public void setPedidoPosicao(String pedidoPosicao) {
		this.pedidoPosicao = pedidoPosicao;
	}

	public String getPedidoObs() {
		return pedidoObs;
	}

	public void setPedidoObs(String pedidoObs) {
		this.pedidoObs = pedidoObs;
	}

	public double getPedidoVlTotalCom() {
		return pedidoVlTotalCom;
	}

	public void setPedidoVlTotalCom(double pedidoVlTotalCom) {
		this.pedidoVlTotalCom = pedidoVlTotalCom;
	}

	public String getPedidoCodFilial() {
		return pedidoCodFilial;
	}

	public void setPedidoCodFilial(String pedidoCodFilial) {
		this.pedidoCodFilial = pedidoCodFilial;
	}

	public double getPedidoVlTabela() {
		return pedidoVlTabela;
	}

	public void setPedidoVlTabela(double pedidoVlTabela) {
		this.pedidoVlTabela = pedidoVlTabela;
	}

	public double getPedidoVlDesconto() {
		return pedidoVlDesconto;
	}

	public void setPedidoVlDesconto(double pedidoVlDesconto) {
		this.pedidoVlDesconto = pedidoVlDesconto;
	}

	public String getPedidoInformarNota() {
		return pedidoInformarNota;
	}

	public void setPedidoInformarNota(String pedidoInformarNota) {
		this.pedidoInformarNota = pedidoInformarNota;
	}

	public String getPedidoNumnota() {
		return pedidoNumnota;
	}

	public void setPedidoNumnota(String pedidoNumnota) {
		this.pedidoNumnota = pedidoNumnota;
	}

	public String getPedidoBonificacao() {
		return pedidoBonificacao;
	}

	public void setPedidoBonificacao(String pedidoBonificacao) {
		this.pedidoBonificacao = pedidoBonificacao;
	}

	public String getPedidoPai() {
		return pedidoPai;
	}

	public void setPedidoPai(String pedidoPai) {
		this.pedidoPai = pedidoPai;
	}

	public long getNumpedorigmesclar() {
		return numpedorigmesclar;
	}

	public void setNumpedorigmesclar(long numpedorigmesclar) {
		this.numpedorigmesclar = numpedorigmesclar;
	}

	public long getNumpedorigmesclarandroid() {
		return numpedorigmesclarandroid;
	}

	public void setNumpedorigmesclarandroid(long numpedorigmesclarandroid) {
		this.numpedorigmesclarandroid = numpedorigmesclarandroid;
	}

	public int getPedidoNumBandejas() {
		return pedidoNumBandejas;
	}

	public void setPedidoNumBandejas(int pedidoNumBandejas) {
		this.pedidoNumBandejas = pedidoNumBandejas;
	}

	public String getPedidoDataEnvio() {
		return pedidoDataEnvio;
	}

	public void setPedidoDataEnvio(String pedidoDataEnvio) {
		this.pedidoDataEnvio = pedidoDataEnvio;
	}

	public String getPedidoDataRetorno() {
		return pedidoDataRetorno;
	}

	public void setPedidoDataRetorno(String pedidoDataRetorno) {
		this.pedidoDataRetorno = pedidoDataRetorno;
	}

	public String getTpfrete() {
		return tpfrete;
	}

	public void setTpfrete(String tpfrete) {
		this.tpfrete = tpfrete;
	}

	public String getPedidoNomecli() {
		return pedidoNomecli;
	}

	public void setPedidoNomecli(String pedidoNomecli) {
		this.pedidoNomecli = pedidoNomecli;
	}

	public String getPedidoCpfCnpjCli() {
		return pedidoCpfCnpjCli;
	}

	public void setPedidoCpfCnpjCli(String pedidoCpfCnpjCli) {
		this.pedidoCpfCnpjCli = pedidoCpfCnpjCli;
	}

	public PlanoPagto getPedidoCondPagto() {
		return pedidoCondPagto;
	}

	public void setPedidoCondPagto(PlanoPagto pedidoCondPagto) {
		this.pedidoCondPagto = pedidoCondPagto;
	}

	public Cobranca getPedidoCodCob() {
		return pedidoCodCob;
	}

	public void setPedidoCodCob(Cobranca pedidoCodCob) {
		this.pedidoCodCob = pedidoCodCob;
	}

	public int getPedidoRca() {
		return pedidoRca;
	}

	public void setPedidoRca(int pedidoRca) {
		this.pedidoRca = pedidoRca;
	}

	public Double getPedidoVlSt() {
		return pedidoVlSt;
	}

	public void setPedidoVlSt(Double pedidoVlSt) {
		this.pedidoVlSt = pedidoVlSt;
	}

	public String getPedidoNumcar42() {
		return pedidoNumcar42;
	}

	public void setPedidoNumcar42(String pedidoNumcar42) {
		this.pedidoNumcar42 = pedidoNumcar42;
	}

	public String getPedidoNumcar44() {
		return pedidoNumcar44;
	}

	public void setPedidoNumcar44(String pedidoNumcar44) {
		this.pedidoNumcar44 = pedidoNumcar44;
	}

	public void setQtitens(long qtitens) {
		this.qtitens = qtitens;
	}

	public List<ItemDoPedido> getListaItensDoPedido() {
		return listaItensDoPedido;
	}

	public void setListaItensDoPedido(List<ItemDoPedido> listaItensDoPedido) {
		this.listaItensDoPedido = listaItensDoPedido;
	}

	/**
	 * Returns a new order with the given one's field values (objects and item list shared).
	 */
	public Pedido clonar(Pedido pedido) {
		// Uses only the argument's fields and never the receiver's, so any instance can make the
		// call. A null argument throws NullPointerException on the first field read. Field
		// references are copied as they are, so mutable objects are not duplicated.
		Pedido p = new Pedido();
		p.pedidoNumero = pedido.pedidoNumero;
		p.pedidoData = pedido.pedidoData;
		p.pedidoCliente = pedido.pedidoCliente;
		p.pedidoDtEntrega = pedido.pedidoDtEntrega;
		p.pedidoVlTotal = pedido.pedidoVlTotal;
		p.pedidoTp = pedido.pedidoTp;
		p.pedidoPosicao = pedido.pedidoPosicao;
		p.pedidoObs = pedido.pedidoObs;
		p.pedidoVlTotalCom = pedido.pedidoVlTotalCom;
		p.pedidoCodFilial = pedido.pedidoCodFilial;
		p.pedidoVlTabela = pedido.pedidoVlTabela;
		p.pedidoVlDesconto = pedido.pedidoVlDesconto;
		p.pedidoInformarNota = pedido.pedidoInformarNota;
		p.pedidoNumnota = pedido.pedidoNumnota;
		p.pedidoBonificacao = pedido.pedidoBonificacao;
		p.pedidoPai = pedido.pedidoPai;
		p.numpedorigmesclar = pedido.numpedorigmesclar;
		p.numpedorigmesclarandroid = pedido.numpedorigmesclarandroid;
		p.pedidoNumBandejas = pedido.pedidoNumBandejas;
		p.pedidoDataEnvio = pedido.pedidoDataEnvio;
		p.pedidoDataRetorno = pedido.pedidoDataRetorno;
		p.tpfrete = pedido.tpfrete;
		p.pedidoNomecli = pedido.pedidoNomecli;
		p.pedidoCpfCnpjCli = pedido.pedidoCpfCnpjCli;
		p.pedidoCondPagto = pedido.pedidoCondPagto;
		p.pedidoCodCob = pedido.pedidoCodCob;
		p.pedidoRca = pedido.pedidoRca;
		p.pedidoVlSt = pedido.pedidoVlSt;
		p.pedidoNumcar42 = pedido.pedidoNumcar42;
		p.pedidoNumcar44 = pedido.pedidoNumcar44;
		p.qtitens = pedido.qtitens;
		p.listaItensDoPedido = pedido.listaItensDoPedido;
		return p;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which compares only the number. For example, number 10 hashes to
		// 10 via Long.hashCode, and a null number hashes to 0.
		return (pedidoNumero == null) ? 0 : pedidoNumero.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Returning early on the same reference skips the field comparison.
		if (this == obj)
			return true;
		// Using getClass rather than instanceof means a subclass instance is never equal to a
		// plain Pedido, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pedido other = (Pedido) obj;
		// Two orders that both lack a number count as equal, so a HashSet keeps only one of them.
		if (pedidoNumero == null)
			return other.pedidoNumero == null;
		// Orders 10 and 10 are equal even when their client, dates or items differ.
		return pedidoNumero.equals(other.pedidoNumero);
	}

	@Override
	public int describeContents() {
		// 0 signals that no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order of these calls is the wire format that the Parcel constructor replays. Any new
		// field must be added at the same position on both sides.
		parcel.writeValue(pedidoNumero);
		parcel.writeString(pedidoData);
		parcel.writeValue(pedidoCliente);
		parcel.writeString(pedidoDtEntrega);
		parcel.writeValue(pedidoVlTotal);
		parcel.writeInt(pedidoTp);
		parcel.writeString(pedidoPosicao);
		parcel.writeString(pedidoObs);
		parcel.writeDouble(pedidoVlTotalCom);
		parcel.writeString(pedidoCodFilial);
		parcel.writeDouble(pedidoVlTabela);
		parcel.writeDouble(pedidoVlDesconto);
		parcel.writeString(pedidoInformarNota);
		parcel.writeString(pedidoNumnota);
		parcel.writeString(pedidoBonificacao);
		parcel.writeString(pedidoPai);
		parcel.writeLong(numpedorigmesclar);
		parcel.writeLong(numpedorigmesclarandroid);
		parcel.writeInt(pedidoNumBandejas);
		parcel.writeString(pedidoDataEnvio);
		parcel.writeString(pedidoDataRetorno);
		parcel.writeString(tpfrete);
		parcel.writeString(pedidoNomecli);
		parcel.writeString(pedidoCpfCnpjCli);
		parcel.writeValue(pedidoCondPagto);
		parcel.writeValue(pedidoCodCob);
		parcel.writeInt(pedidoRca);
		parcel.writeValue(pedidoVlSt);
		parcel.writeString(pedidoNumcar42);
		parcel.writeString(pedidoNumcar44);
		parcel.writeLong(qtitens);
		parcel.writeValue(listaItensDoPedido);
	}

	/**
	 * Android looks up this public static field by name when rebuilding a Pedido from a Parcel,
	 * including through readValue. Renaming it or making it non-static breaks unparcelling.
	 */
	public static final Parcelable.Creator<Pedido> CREATOR = new Parcelable.Creator<Pedido>() {
		@Override
		public Pedido createFromParcel(Parcel in) {
			return new Pedido(in);
		}

		@Override
		public Pedido[] newArray(int size) {
			// Returns an array of nulls sized for Parcel's typed-array reads.
			return new Pedido[size];
		}
	};
}
