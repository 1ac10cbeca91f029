/*
 * Holds one order line (product code, quantity, description, note and an optional line number) as
 * a plain bean that can be passed between Android components as a Parcelable or stored through
 * Java serialization. writeToParcel and the Parcel constructor must write and read the five fields
 * in the same order. CREATOR is the entry point Android uses to rebuild instances from a parcel.
 * equals and hashCode use the line number, note, product code and description but not the
 * quantity, so two lines that differ only in quantity count as equal.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Representa um item do pedido
 * de venda
 * {@link ItemDoPedidoBrinde}
 */
public class ItemDoPedidoBrinde implements Parcelable,Serializable   {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String 	pedidoItemProdutoDescricao;

	/**
	 * Boxed so it can be null, unlike the product code and quantity, which default to 0.
	 */
	private Long pedidoItemNumero;

	private long pedidoItemProduto;

	private double pedidoItemQtd;

	private String pedidoItemObs;

	/**
	 * @return the pedidoItemProdutoDescricao
	 */
	public String getPedidoItemProdutoDescricao() {
		return pedidoItemProdutoDescricao;
	}

	/**
	 * @param pedidoItemProdutoDescricao the pedidoItemProdutoDescricao to set
	 */
	public void setPedidoItemProdutoDescricao(String pedidoItemProdutoDescricao) {
		this.pedidoItemProdutoDescricao = pedidoItemProdutoDescricao;
	}

	/**
	 * @return the pedidoItemNumero 
	 */
	public Long getPedidoItemNumero() {
		return pedidoItemNumero;
	}

	/**
	 * @param pedidoItemNumero the pedidoItemNumero to set
	 */
	public void setPedidoItemNumero(Long pedidoItemNumero) {
		this.pedidoItemNumero = pedidoItemNumero;
	}

	/**
	 * @return the pedidoItemProduto
	 */
	public long getPedidoItemProduto() {
		return pedidoItemProduto;
	}

	/**
	 * @param pedidoItemProduto the pedidoItemProduto to set
	 */
	public void setPedidoItemProduto(long pedidoItemProduto) {
		this.pedidoItemProduto = pedidoItemProduto;
	}

	/**
	 * @return the pedidoItemQtd
	 */
	public double getPedidoItemQtd() {
		return pedidoItemQtd;
	}


	/**
	 * @param pedidoItemQtd the pedidoItemQtd to set
	 */
	public void setPedidoItemQtd(double pedidoItemQtd) {
		this.pedidoItemQtd = pedidoItemQtd;
	}

	
	public ItemDoPedidoBrinde(){
		
	}
	
	public ItemDoPedidoBrinde(Parcel in){
		// Reads in exactly the order writeToParcel writes: line number, product, quantity,
		// description, note. Swapping any two steps makes every later field read the wrong bytes.
		// readValue returns Object, hence the cast, and gives back null when null was written.
		this.pedidoItemNumero = (Long) in.readValue(Long.class.getClassLoader());
		this.pedidoItemProduto = in.readLong();
		this.pedidoItemQtd = in.readDouble();
		this.pedidoItemProdutoDescricao = in.readString();
		this.pedidoItemObs = in.readString();
	}


	/**
	 * Android calls createFromParcel to rebuild an instance from a parcel and newArray to allocate
	 * typed arrays for parcelled arrays.
	 */
	public static final Parcelable.Creator<ItemDoPedidoBrinde> CREATOR
			= new Parcelable.Creator<ItemDoPedidoBrinde>() {
		public ItemDoPedidoBrinde[] newArray(int size) {
			return new ItemDoPedidoBrinde[size];
		}

		public ItemDoPedidoBrinde createFromParcel(Parcel in) {
			return new ItemDoPedidoBrinde(in);
		}


	};


	@Override
	public int describeContents() {
				// No file descriptors are written, so no content flags are reported.
				return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// writeValue keeps pedidoItemNumero boxed, so null is written and read back as null.
		parcel.writeValue(this.pedidoItemNumero);
		parcel.writeLong(this.pedidoItemProduto);
		parcel.writeDouble(this.pedidoItemQtd);
		parcel.writeString(this.pedidoItemProdutoDescricao);
		parcel.writeString(this.pedidoItemObs);
	}


	@Override
	public String toString() {
		// pedidoItemObs is not included in this text.
		return "ItemDoPedido [pedidoItemNumero=" + pedidoItemNumero
				+ ", pedidoItemProduto=" + pedidoItemProduto
				+ ", pedidoItemQtd=" + pedidoItemQtd
				+ ", pedidoItemProdutoDescricao="
				+ pedidoItemProdutoDescricao + "]";
	}

	/**
	 * @return the pedidoItemObs
	 */
	public String getPedidoItemObs() {
		return pedidoItemObs;
	}

	/**
	 * @param pedidoItemObs the pedidoItemObs to set
	 */
	public void setPedidoItemObs(String pedidoItemObs) {
		this.pedidoItemObs = pedidoItemObs;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Standard 31-multiplier combination over four fields; with every reference null and
		// product 0 the result is 31^4 = 923521.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((pedidoItemNumero == null) ? 0 : pedidoItemNumero.hashCode());
		result = prime * result
				+ ((pedidoItemObs == null) ? 0 : pedidoItemObs.hashCode());
		// Folds the 64-bit product code into an int by xoring its high and low halves; for product
		// 5 the term is 5 ^ 0 = 5.
		result = prime * result
				+ (int) (pedidoItemProduto ^ (pedidoItemProduto >>> 32));
		result = prime
				* result
				+ ((pedidoItemProdutoDescricao == null) ? 0
						: pedidoItemProdutoDescricao.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		ItemDoPedidoBrinde other = (ItemDoPedidoBrinde) obj;
		if (pedidoItemNumero == null) {
			if (other.pedidoItemNumero != null)
				return false;
		} else if (!pedidoItemNumero.equals(other.pedidoItemNumero))
			return false;
		if (pedidoItemObs == null) {
			if (other.pedidoItemObs != null)
				return false;
		} else if (!pedidoItemObs.equals(other.pedidoItemObs))
			return false;
		// pedidoItemQtd is never compared, in line with hashCode, which also leaves it out.
		if (pedidoItemProduto != other.pedidoItemProduto)
			return false;
		if (pedidoItemProdutoDescricao == null) {
			if (other.pedidoItemProdutoDescricao != null)
				return false;
		} else if (!pedidoItemProdutoDescricao
				.equals(other.pedidoItemProdutoDescricao))
			return false;
		return true;
	}
}
