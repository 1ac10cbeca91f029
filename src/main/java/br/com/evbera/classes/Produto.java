/*
 * Describes a product with its description, unit, packaging, barcode, classification, supplier,
 * validity, weight, volume and percentage fields, and makes it Parcelable. equals and hashCode
 * depend only on produtoCodigo, so two instances with the same code compare equal even when every
 * other field differs. List contains and indexOf, and hash-based sets and maps, therefore work per
 * product code. writeToParcel and the Parcel constructor must handle the same 26 fields in the
 * same order, and CREATOR routes the platform's rebuild calls to that constructor.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Produto; igualdade pelo produtoCodigo.
 */
public class Produto implements Parcelable {
	/**
	 * A primitive long that defaults to 0. Every instance whose code was never set therefore
	 * equals every other such instance and shares its hash.
	 */
	private long produtoCodigo;
	private String produtoDescricao;
	private String produtoUnidade;
	/**
	 * produtoQtdEmb and produtoQtUnitCX are doubles, so fractional values are kept, while
	 * produtoEmbFV is an int.
	 */
	private double produtoQtdEmb;
	private String produtoEmbalagem;
	private String produtoCodBarra;
	private String produtoCoDePto;
	private String produtoCodSec;
	private String codfilial;
	private String produtoCodFab;
	private String produtoEmbalagemMaster;
	private String produtoMarca;
	private double produtoQtUnitCX;
	private int produtoEmbFV;
	private String produtoFornecedor;
	private String produtoCodFornec;
	private String produtoSecao;
	/**
	 * Stored as a long and parcelled with writeLong and readLong. Changing its type means changing
	 * both sides together.
	 */
	private long produtoDiasBloqProd;
	private String produtoValidade;
	private String produtoDepartamento;
	private String codcor;
	/**
	 * produtoVerifcMultiplo and aceitavendafrac are strings rather than booleans, so any yes/no
	 * meaning depends on the text that callers store and compare.
	 */
	private String produtoVerifcMultiplo;
	private String aceitavendafrac;
	private double produtoPeso;
	private double produtoVolume;
	private double produtoPerComRep;

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the same order the Parcel constructor reads them, and ignores the int flags
	 * argument. The primitive fields use writeLong, writeDouble and writeInt, which cannot carry
	 * null and need not, while every String goes through writeString, which preserves null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(produtoCodigo);
		parcel.writeString(produtoDescricao);
		parcel.writeString(produtoUnidade);
		parcel.writeDouble(produtoQtdEmb);
		parcel.writeString(produtoEmbalagem);
		parcel.writeString(produtoCodBarra);
		parcel.writeString(produtoCoDePto);
		parcel.writeString(produtoCodSec);
		parcel.writeString(codfilial);
		parcel.writeString(produtoCodFab);
		parcel.writeString(produtoEmbalagemMaster);
		parcel.writeString(produtoMarca);
		parcel.writeDouble(produtoQtUnitCX);
		parcel.writeInt(produtoEmbFV);
		parcel.writeString(produtoFornecedor);
		parcel.writeString(produtoCodFornec);
		parcel.writeString(produtoSecao);
		parcel.writeLong(produtoDiasBloqProd);
		parcel.writeString(produtoValidade);
		parcel.writeString(produtoDepartamento);
		parcel.writeString(codcor);
		parcel.writeString(produtoVerifcMultiplo);
		parcel.writeString(aceitavendafrac);
		parcel.writeDouble(produtoPeso);
		parcel.writeDouble(produtoVolume);
		parcel.writeDouble(produtoPerComRep);
	}

	/**
	 * Static CREATOR required by Parcelable. createFromParcel delegates to the Parcel constructor,
	 * and newArray returns an array of the requested size with every slot null.
	 */
	public static final Parcelable.Creator<Produto> CREATOR = new Parcelable.Creator<Produto>() {
		@Override
		public Produto[] newArray(int i) {
			return new Produto[i];
		}

		@Override
		public Produto createFromParcel(Parcel parcel) {
			return new Produto(parcel);
		}
	};

	/**
	 * Leaves strings null and numbers at zero. It is declared explicitly because the Parcel
	 * constructor removes the implicit default constructor.
	 */
	public Produto() {}

	/**
	 * Must mirror writeToParcel read for read. A mismatch in type shifts every later field.
	 * Swapping two reads of the same type throws nothing but silently exchanges values; for
	 * example, swapping the produtoPeso and produtoVolume reads gives each field the other's
	 * number.
	 */
	public Produto(Parcel in) {
		produtoCodigo = in.readLong();
		produtoDescricao = in.readString();
		produtoUnidade = in.readString();
		produtoQtdEmb = in.readDouble();
		produtoEmbalagem = in.readString();
		produtoCodBarra = in.readString();
		produtoCoDePto = in.readString();
		produtoCodSec = in.readString();
		codfilial = in.readString();
		produtoCodFab = in.readString();
		produtoEmbalagemMaster = in.readString();
		produtoMarca = in.readString();
		produtoQtUnitCX = in.readDouble();
		produtoEmbFV = in.readInt();
		produtoFornecedor = in.readString();
		produtoCodFornec = in.readString();
		produtoSecao = in.readString();
		produtoDiasBloqProd = in.readLong();
		produtoValidade = in.readString();
		produtoDepartamento = in.readString();
		codcor = in.readString();
		produtoVerifcMultiplo = in.readString();
		aceitavendafrac = in.readString();
		produtoPeso = in.readDouble();
		produtoVolume = in.readDouble();
		produtoPerComRep = in.readDouble();
	}

	public long getProdutoCodigo() {
		return produtoCodigo;
	}

	public void setProdutoCodigo(long produtoCodigo) {
		this.produtoCodigo = produtoCodigo;
	}

	public String getProdutoDescricao() {
		return produtoDescricao;
	}

	public void setProdutoDescricao(String produtoDescricao) {
		this.produtoDescricao = produtoDescricao;
	}

	public String getProdutoUnidade() {
		return produtoUnidade;
	}

	public void setProdutoUnidade(String produtoUnidade) {
		this.produtoUnidade = produtoUnidade;
	}

	public double getProdutoQtdEmb() {
		return produtoQtdEmb;
	}

	public void setProdutoQtdEmb(double produtoQtdEmb) {
		this.produtoQtdEmb = produtoQtdEmb;
	}

	public String getProdutoEmbalagem() {
		return produtoEmbalagem;
	}

	public void setProdutoEmbalagem(String produtoEmbalagem) {
		this.produtoEmbalagem = produtoEmbalagem;
	}

	public String getProdutoCodBarra() {
		return produtoCodBarra;
	}

	public void setProdutoCodBarra(String produtoCodBarra) {
		this.produtoCodBarra = produtoCodBarra;
	}

	public String getProdutoCoDePto() {
		return produtoCoDePto;
	}

	public void setProdutoCoDePto(String produtoCoDePto) {
		this.produtoCoDePto = produtoCoDePto;
	}

	public String getProdutoCodSec() {
		return produtoCodSec;
	}

	public void setProdutoCodSec(String produtoCodSec) {
		this.produtoCodSec = produtoCodSec;
	}

	public String getCodfilial() {
		return codfilial;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public String getProdutoCodFab() {
		return produtoCodFab;
	}

	public void setProdutoCodFab(String produtoCodFab) {
		this.produtoCodFab = produtoCodFab;
	}

	public void setProdutoEmbalagemMaster(String produtoEmbalagemMaster) {
		this.produtoEmbalagemMaster = produtoEmbalagemMaster;
	}

	public String getProdutoMarca() {
		return produtoMarca;
	}

	public void setProdutoMarca(String produtoMarca) {
		this.produtoMarca = produtoMarca;
	}

	public double getProdutoQtUnitCX() {
		return produtoQtUnitCX;
	}

	public void setProdutoQtUnitCX(double produtoQtUnitCX) {
		this.produtoQtUnitCX = produtoQtUnitCX;
	}

	public int getProdutoEmbFV() {
		return produtoEmbFV;
	}

	public void setProdutoEmbFV(int produtoEmbFV) {
		this.produtoEmbFV = produtoEmbFV;
	}

	public String getProdutoFornecedor() {
		return produtoFornecedor;
	}

	public void setProdutoFornecedor(String produtoFornecedor) {
		this.produtoFornecedor = produtoFornecedor;
	}

	public String getProdutoCodFornec() {
		return produtoCodFornec;
	}

	public void setProdutoCodFornec(String produtoCodFornec) {
		this.produtoCodFornec = produtoCodFornec;
	}

	public String getProdutoSecao() {
		return produtoSecao;
	}

	public void setProdutoSecao(String produtoSecao) {
		this.produtoSecao = produtoSecao;
	}

	public long getProdutoDiasBloqProd() {
		return produtoDiasBloqProd;
	}

	public void setProdutoDiasBloqProd(long produtoDiasBloqProd) {
		this.produtoDiasBloqProd = produtoDiasBloqProd;
	}

	public String getProdutoValidade() {
		return produtoValidade;
	}

	public void setProdutoValidade(String produtoValidade) {
		this.produtoValidade = produtoValidade;
	}

	public String getProdutoDepartamento() {
		return produtoDepartamento;
	}

	public void setProdutoDepartamento(String produtoDepartamento) {
		this.produtoDepartamento = produtoDepartamento;
	}

	public void setCodcor(String codcor) {
		this.codcor = codcor;
	}

	public String getProdutoVerifcMultiplo() {
		return produtoVerifcMultiplo;
	}

	public void setProdutoVerifcMultiplo(String produtoVerifcMultiplo) {
		this.produtoVerifcMultiplo = produtoVerifcMultiplo;
	}

	public String getAceitavendafrac() {
		return aceitavendafrac;
	}

	public void setAceitavendafrac(String aceitavendafrac) {
		this.aceitavendafrac = aceitavendafrac;
	}

	public void setProdutoPeso(double produtoPeso) {
		this.produtoPeso = produtoPeso;
	}

	public void setProdutoVolume(double produtoVolume) {
		this.produtoVolume = produtoVolume;
	}

	public void setProdutoPerComRep(double produtoPerComRep) {
		this.produtoPerComRep = produtoPerComRep;
	}

	/**
	 * Folds the 64-bit code into 32 bits by XOR-ing the high and low halves, the same result as
	 * Long.hashCode. Example: code 5 gives 5 ^ 0 = 5, and code 4294967296 (1L << 32) gives 0 ^ 1 =
	 * 1. It agrees with equals because both use only produtoCodigo.
	 */
	@Override
	public int hashCode() {
		return (int) (produtoCodigo ^ (produtoCodigo >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass instead of using instanceof means an instance of any subclass never
		// equals a Produto.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return produtoCodigo == ((Produto) obj).produtoCodigo;
	}
}
