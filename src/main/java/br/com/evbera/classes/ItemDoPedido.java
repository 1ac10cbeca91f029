/*
 * Holds one order item as a mutable bean whose only logic is serialization, equality and a short
 * text form. Two transport paths exist side by side: Java serialization carries every
 * non-transient field, while the Android Parcel path carries only the 18 values that writeToParcel
 * emits and the Parcel constructor reads back, reached through CREATOR. Any field outside those
 * 18, such as imagem, pedidoItemST or most uppercase fields, comes back at its Java default after
 * a Parcel round trip. equals and hashCode look at the same 58 fields, so they agree with each
 * other, and every setter of one of those fields changes the item's hash.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ItemDoPedido implements Parcelable, Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields does not by itself make older serialized streams
	 * unreadable; Java serialization then matches fields by name and leaves any field absent from
	 * the stream at its default.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * pedidoItemNumero is a boxed Long and starts null. equals, hashCode and writeToParcel accept
	 * null.
	 */
	private Long pedidoItemNumero;
	/**
	 * Primitive, so an unset product reads as 0 and cannot be told apart from product 0; it takes
	 * part in equals, hashCode and the Parcel, and it is the only primitive long among the
	 * parceled values.
	 */
	private long pedidoItemProduto;
	private double pedidoItemQtd;
	private double pedidoItemVlUnit;
	private double pedidoItemPerCom;
	private double pedidoItemPTabela;
	private String pedidoItemProdutoDescricao;
	private String pedidoCodbarra;
	private String pedidoItemUnidade;
	/**
	 * Reaches no Parcel, equals, hashCode or toString; only Java serialization and its own
	 * accessors carry it, so after a Parcel round trip it reads 0.0.
	 */
	private double pedidoItemQtAvarias;
	/**
	 * Like pedidoItemQtAvarias, left out of the Parcel, equals, hashCode and toString, so a
	 * rebuilt item has null here and two items that differ only in imagem compare equal.
	 */
	private String imagem;

	public String getPedidoItemProdutoDescricao() {
		return pedidoItemProdutoDescricao;
	}

	public void setPedidoItemProdutoDescricao(
			String pedidoItemProdutoDescricao) {
		this.pedidoItemProdutoDescricao = pedidoItemProdutoDescricao;
	}

	/**
	 * @return the pedidoItemNumero
	 */
	public Long getPedidoItemNumero() {
		return pedidoItemNumero;
	}

	/**
	 * @param pedidoItemNumero
	 *            the pedidoItemNumero to set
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
	 * @param pedidoItemProduto
	 *            the pedidoItemProduto to set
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
	 * @param pedidoItemQtd
	 *            the pedidoItemQtd to set
	 */
	public void setPedidoItemQtd(double pedidoItemQtd) {
		this.pedidoItemQtd = pedidoItemQtd;
	}

	/**
	 * @return the pedidoItemVlUnit
	 */
	public double getPedidoItemVlUnit() {
		return pedidoItemVlUnit;
	}

	/**
	 * @param pedidoItemVlUnit
	 *            the pedidoItemVlUnit to set
	 */
	public void setPedidoItemVlUnit(double pedidoItemVlUnit) {
		this.pedidoItemVlUnit = pedidoItemVlUnit;
	}

	/**
	 * @return the pedidoItemPerCom
	 */
	public double getPedidoItemPerCom() {
		return pedidoItemPerCom;
	}

	/**
	 * @param pedidoItemPerCom
	 *            the pedidoItemPerCom to set
	 */
	public void setPedidoItemPerCom(double pedidoItemPerCom) {
		this.pedidoItemPerCom = pedidoItemPerCom;
	}

	/**
	 * @return the pedidoItemPTabela
	 */
	public double getPedidoItemPTabela() {
		return pedidoItemPTabela;
	}

	/**
	 * @param pedidoItemPTabela
	 *            the pedidoItemPTabela to set
	 */
	public void setPedidoItemPTabela(double pedidoItemPTabela) {
		this.pedidoItemPTabela = pedidoItemPTabela;
	}

	/**
	 * @return the pedidoCodbarra
	 */
	public String getPedidoCodbarra() {
		return pedidoCodbarra;
	}

	/**
	 * @param pedidoCodbarra
	 *            the pedidoCodbarra to set
	 */
	public void setPedidoCodbarra(String pedidoCodbarra) {
		// pedidoCodbarra is position 8 in the Parcel and is compared as exact text by equals.
		this.pedidoCodbarra = pedidoCodbarra;
	}

	/**
	 * @return the pedidoItemUnidade
	 */
	public String getPedidoItemUnidade() {
		return pedidoItemUnidade;
	}

	/**
	 * @param pedidoItemUnidade
	 *            the pedidoItemUnidade to set
	 */
	public void setPedidoItemUnidade(String pedidoItemUnidade) {
		this.pedidoItemUnidade = pedidoItemUnidade;
	}

	/**
	 * Leaves every field at its Java default: 0 for primitives, null for Long, Double and String.
	 * A null pedidoItemNumero or parceled Double field comes back null after a Parcel round trip.
	 */
	public ItemDoPedido() {
	}

	/* This is just pulling data out of the Parcelable and populating my object */
	public ItemDoPedido(Parcel in) {
		// Reads must mirror writeToParcel field for field and type for type. Parcel stores no
		// field names, so a mismatch shifts values silently instead of failing. pedidoItemNumero
		// comes back null when it was written as null, because readValue keeps the box.
		pedidoItemNumero = (Long) in.readValue(Long.class.getClassLoader());
		// readLong, readDouble and readString carry no type tag, unlike readValue, so if the
		// writer changes the type at one position, this side keeps reading with no type check and
		// takes the bytes as the wrong kind of value.
		pedidoItemProduto = in.readLong();
		pedidoItemQtd = in.readDouble();
		pedidoItemVlUnit = in.readDouble();
		pedidoItemPerCom = in.readDouble();
		pedidoItemPTabela = in.readDouble();
		// readString gives back null for a String written as null, so the three item strings and
		// the later flag strings can all arrive null.
		pedidoItemProdutoDescricao = in.readString();
		pedidoCodbarra = in.readString();
		pedidoItemUnidade = in.readString();
		// OBS is the only uppercase field in the Parcel, at position 10 of 18; every other
		// uppercase field stays at 0, 0.0 or null on the receiving side.
		OBS = in.readString();
		pedidoItemUsaFatorMaster = in.readString();
		pedidoItemGerarSaldoFlexVenda = in.readString();
		// readValue decodes the type from the tag the writer stored, so this cast succeeds when a
		// Double or null sits at this position, and a different box type there throws
		// ClassCastException instead of shifting silently.
		pedidoBaseVerbaPerDescFinal = (Double) in.readValue(Double.class.getClassLoader());
		pedidoBaseVerbaPerDescIni = (Double) in.readValue(Double.class.getClassLoader());
		// Positions 15 and 16 are plain strings placed between the two pairs of boxed Doubles at
		// 13 to 14 and 17 to 18.
		pedidoUsaVerbaFlexCred = in.readString();
		pedidoUsaVerbaFlexDeb = in.readString();
		pedidoVlVerbaFlexCredito = (Double) in.readValue(Double.class.getClassLoader());
		pedidoVlVerbaFlexDebito = (Double) in.readValue(Double.class.getClassLoader());
	}

	/**
	 * flags is never read, so the bytes written are the same whatever flags the caller passes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the Parcel format. The Parcel constructor reads the same 18 values
		// in the same order and types. Any field added, removed or moved must change both places
		// the same way, or every later value lands in the wrong field. writeValue keeps
		// pedidoItemNumero boxed, so null is written and read back as null.
		dest.writeValue(pedidoItemNumero);
		// Positions 2 to 9 hold pedidoItemProduto, the four item doubles and the three item
		// strings, in the order the constructor reads them back.
		dest.writeLong(pedidoItemProduto);
		dest.writeDouble(pedidoItemQtd);
		dest.writeDouble(pedidoItemVlUnit);
		dest.writeDouble(pedidoItemPerCom);
		dest.writeDouble(pedidoItemPTabela);
		dest.writeString(pedidoItemProdutoDescricao);
		dest.writeString(pedidoCodbarra);
		dest.writeString(pedidoItemUnidade);
		dest.writeString(OBS);
		dest.writeString(pedidoItemUsaFatorMaster);
		dest.writeString(pedidoItemGerarSaldoFlexVenda);
		// pedidoBaseVerbaPerDescFinal, pedidoBaseVerbaPerDescIni, pedidoVlVerbaFlexCredito and
		// pedidoVlVerbaFlexDebito are boxed Doubles written with writeValue, so each may be null
		// and comes back null.
		dest.writeValue(pedidoBaseVerbaPerDescFinal);
		// Final is written before Ini here and read in the same Final-then-Ini order by the
		// constructor; since both are Doubles, swapping only one side would exchange the two
		// values without any cast failing.
		dest.writeValue(pedidoBaseVerbaPerDescIni);
		dest.writeString(pedidoUsaVerbaFlexCred);
		dest.writeString(pedidoUsaVerbaFlexDeb);
		dest.writeValue(pedidoVlVerbaFlexCredito);
		// Debito at position 18 is the last value, so once the reader returns it has consumed
		// exactly 18 values, and a second item written after this one starts at the next value.
		dest.writeValue(pedidoVlVerbaFlexDebito);
	}

	/*
	 * Creates ItemDoPedido instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ItemDoPedido> CREATOR = new Parcelable.Creator<ItemDoPedido>() {

		// Returns an array of the given length with every slot null; filling it is left to the
		// caller.
		@Override
		public ItemDoPedido[] newArray(int size) {
			return new ItemDoPedido[size];
		}

		// Delegates to the Parcel constructor, which reads from the source's current position and
		// consumes exactly the 18 values written by writeToParcel, leaving the position at
		// whatever follows.
		@Override
		public ItemDoPedido createFromParcel(Parcel source) {
			return new ItemDoPedido(source);
		}
	};

	/**
	 * 0 declares that the flattened item holds no file descriptors, which fits because only
	 * numbers, strings and boxed numbers are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Shows only seven fields, so two items that differ in any other field, such as imagem or
		// OBS, print the same text; a null pedidoItemNumero prints as null and doubles go through
		// Double.toString, so a quantity of 2 shows as 2.0.
		return "ItemDoPedido [pedidoItemNumero=" + pedidoItemNumero
				+ ", pedidoItemProduto=" + pedidoItemProduto
				+ ", pedidoItemQtd=" + pedidoItemQtd + ", pedidoItemVlUnit="
				+ pedidoItemVlUnit + ", pedidoItemPerCom=" + pedidoItemPerCom
				+ ", pedidoItemPTabela=" + pedidoItemPTabela
				+ ", pedidoItemProdutoDescricao="
				+ pedidoItemProdutoDescricao + "]";
	}

	/**
	 * Every field in this block is part of equals, hashCode and Java serialization, but only OBS
	 * goes into the Parcel. PTABELA, PERCOM and ST are storage separate from pedidoItemPTabela,
	 * pedidoItemPerCom and pedidoItemST, even though the names are close.
	 */
	private double PTABELA;
	private double QTFALTA;
	private double PERICM;
	private String TPENTREGAITEM;
	private String DTFAB;
	private String CODFILIALRETIRA;
	private double VLCUSTOCONT;
	private int CODFUNCLIB3;
	private String NUMLOTE;
	private double QTVALE;
	private String OBSADIC;
	private double PVENDAST;
	private double VLBASEIPI;
	private double QTBAIXAVALE;
	private String AVARIA;
	private double LARGURA;
	private double QTPEDIDA;
	private double VLIPI;
	private String OBS;
	private int CODFUNCLIB2;
	private int SEQ;
	private double VLBASEST;
	private double VLOUTRASDESP;
	private double QTORIG;
	private double PVENDAORIG;
	private String DTENTREG;
	private double VLCOMISSAO;
	private String OBSERVACAO;
	private int CODFUNCENTREG;
	private String DTVENC;
	private double VLFRETE;
	private double VLDEBCREDRCA;
	private String SERIGRAFIA;
	private String EXIBIRITEM;
	private int CODFISCALITEM;
	private double PERCOM;
	private double VLCUSTOFIN;
	private int CODFUNCLIB;
	private double VLDESCONTO;
	private double ALTURA;
	private double VLSEGURO;
	private double QTPEDIDAPCA;
	private double PRECOCLIENTE;
	private double VLBASEICM;
	private double ST;
	private double VLICM;
	private double VLCUSTOREAL;
	private String DESCALT;
	private String BORDADO;

	public double getQTPEDIDA() {
		return QTPEDIDA;
	}

	/**
	 * Like every setter of a field that equals compares, this changes hashCode; an item held in a
	 * HashSet or used as a HashMap key must be removed before the change and added again after it,
	 * or lookups miss it.
	 */
	public void setQTPEDIDA(double qTPEDIDA) {
		QTPEDIDA = qTPEDIDA;
	}

	/**
	 * Returns PTABELA, not pedidoItemPTabela; the two are set independently, and the Parcel
	 * carries only pedidoItemPTabela.
	 */
	public double getPTABELA() {
		return PTABELA;
	}

	public void setPTABELA(double pTABELA) {
		PTABELA = pTABELA;
	}

	public double getVLCUSTOREAL() {
		return VLCUSTOREAL;
	}

	public void setVLCUSTOREAL(double vLCUSTOREAL) {
		VLCUSTOREAL = vLCUSTOREAL;
	}

	public double getPERICM() {
		return PERICM;
	}

	public void setPERICM(double pERICM) {
		PERICM = pERICM;
	}

	/**
	 * ST is a primitive double and never null, unlike the boxed pedidoItemST with its own
	 * accessors further down; only ST takes part in equals and hashCode.
	 */
	public double getST() {
		return ST;
	}

	public void setST(double sT) {
		ST = sT;
	}

	/**
	 * PERCOM and pedidoItemPerCom are separate fields; both enter equals, but only
	 * pedidoItemPerCom crosses the Parcel.
	 */
	public double getPERCOM() {
		return PERCOM;
	}

	public void setPERCOM(double pERCOM) {
		PERCOM = pERCOM;
	}

	public int getCODFISCALITEM() {
		return CODFISCALITEM;
	}

	public void setCODFISCALITEM(int cODFISCALITEM) {
		CODFISCALITEM = cODFISCALITEM;
	}

	public double getVLBASEST() {
		return VLBASEST;
	}

	public void setVLBASEST(double vLBASEST) {
		VLBASEST = vLBASEST;
	}

	public double getVLBASEICM() {
		return VLBASEICM;
	}

	public void setVLBASEICM(double vLBASEICM) {
		VLBASEICM = vLBASEICM;
	}

	public double getVLICM() {
		return VLICM;
	}

	public void setVLICM(double vLICM) {
		VLICM = vLICM;
	}

	public double getVLBASEIPI() {
		return VLBASEIPI;
	}

	public void setVLBASEIPI(double vLBASEIPI) {
		VLBASEIPI = vLBASEIPI;
	}

	public double getVLIPI() {
		return VLIPI;
	}

	public void setVLIPI(double vLIPI) {
		VLIPI = vLIPI;
	}

	public int getCODFUNCLIB() {
		return CODFUNCLIB;
	}

	public void setCODFUNCLIB(int cODFUNCLIB) {
		CODFUNCLIB = cODFUNCLIB;
	}

	public double getVLCUSTOFIN() {
		return VLCUSTOFIN;
	}

	public void setVLCUSTOFIN(double vLCUSTOFIN) {
		VLCUSTOFIN = vLCUSTOFIN;
	}

	/**
	 * SEQ enters hashCode as its plain int value and is compared with != in equals; nothing here
	 * assigns a sequence, so a new item has SEQ 0.
	 */
	public int getSEQ() {
		return SEQ;
	}

	public void setSEQ(int sEQ) {
		SEQ = sEQ;
	}

	public String getCODFILIALRETIRA() {
		return CODFILIALRETIRA;
	}

	public void setCODFILIALRETIRA(String cODFILIALRETIRA) {
		CODFILIALRETIRA = cODFILIALRETIRA;
	}

	public double getQTFALTA() {
		return QTFALTA;
	}

	public void setQTFALTA(double qTFALTA) {
		QTFALTA = qTFALTA;
	}

	public double getVLCUSTOCONT() {
		return VLCUSTOCONT;
	}

	public void setVLCUSTOCONT(double vLCUSTOCONT) {
		VLCUSTOCONT = vLCUSTOCONT;
	}

	/**
	 * OBS is the one uppercase field that survives a Parcel round trip; OBSADIC and OBSERVACAO,
	 * though similarly named, do not.
	 */
	public String getOBS() {
		return OBS;
	}

	public void setOBS(String oBS) {
		OBS = oBS;
	}

	public String getNUMLOTE() {
		return NUMLOTE;
	}

	public void setNUMLOTE(String nUMLOTE) {
		NUMLOTE = nUMLOTE;
	}

	/**
	 * Dates here are plain Strings, so equals compares their text exactly, and the same day
	 * written in two formats makes two items unequal.
	 */
	public String getDTFAB() {
		return DTFAB;
	}

	public void setDTFAB(String dTFAB) {
		DTFAB = dTFAB;
	}

	public String getDTVENC() {
		return DTVENC;
	}

	public void setDTVENC(String dTVENC) {
		DTVENC = dTVENC;
	}

	public double getQTPEDIDAPCA() {
		return QTPEDIDAPCA;
	}

	public void setQTPEDIDAPCA(double qTPEDIDAPCA) {
		QTPEDIDAPCA = qTPEDIDAPCA;
	}

	public int getCODFUNCLIB2() {
		return CODFUNCLIB2;
	}

	public void setCODFUNCLIB2(int cODFUNCLIB2) {
		CODFUNCLIB2 = cODFUNCLIB2;
	}

	public int getCODFUNCLIB3() {
		return CODFUNCLIB3;
	}

	public void setCODFUNCLIB3(int cODFUNCLIB3) {
		CODFUNCLIB3 = cODFUNCLIB3;
	}

	public String getAVARIA() {
		return AVARIA;
	}

	public void setAVARIA(String aVARIA) {
		AVARIA = aVARIA;
	}

	public String getTPENTREGAITEM() {
		return TPENTREGAITEM;
	}

	public void setTPENTREGAITEM(String tPENTREGAITEM) {
		TPENTREGAITEM = tPENTREGAITEM;
	}

	public int getCODFUNCENTREG() {
		return CODFUNCENTREG;
	}

	public void setCODFUNCENTREG(int cODFUNCENTREG) {
		CODFUNCENTREG = cODFUNCENTREG;
	}

	public String getDTENTREG() {
		return DTENTREG;
	}

	public void setDTENTREG(String dTENTREG) {
		DTENTREG = dTENTREG;
	}

	public String getSERIGRAFIA() {
		return SERIGRAFIA;
	}

	public void setSERIGRAFIA(String sERIGRAFIA) {
		SERIGRAFIA = sERIGRAFIA;
	}

	public String getBORDADO() {
		return BORDADO;
	}

	public void setBORDADO(String bORDADO) {
		BORDADO = bORDADO;
	}

	public String getOBSERVACAO() {
		return OBSERVACAO;
	}

	public void setOBSERVACAO(String oBSERVACAO) {
		OBSERVACAO = oBSERVACAO;
	}

	public double getPVENDAORIG() {
		return PVENDAORIG;
	}

	public void setPVENDAORIG(double pVENDAORIG) {
		PVENDAORIG = pVENDAORIG;
	}

	public String getDESCALT() {
		return DESCALT;
	}

	public void setDESCALT(String dESCALT) {
		DESCALT = dESCALT;
	}

	public String getEXIBIRITEM() {
		return EXIBIRITEM;
	}

	public void setEXIBIRITEM(String eXIBIRITEM) {
		EXIBIRITEM = eXIBIRITEM;
	}

	public double getVLDEBCREDRCA() {
		return VLDEBCREDRCA;
	}

	public void setVLDEBCREDRCA(double vLDEBCREDRCA) {
		VLDEBCREDRCA = vLDEBCREDRCA;
	}

	public double getLARGURA() {
		return LARGURA;
	}

	public void setLARGURA(double lARGURA) {
		LARGURA = lARGURA;
	}

	public double getALTURA() {
		return ALTURA;
	}

	public void setALTURA(double aLTURA) {
		ALTURA = aLTURA;
	}

	public double getQTORIG() {
		return QTORIG;
	}

	public void setQTORIG(double qTORIG) {
		QTORIG = qTORIG;
	}

	public String getOBSADIC() {
		return OBSADIC;
	}

	public void setOBSADIC(String oBSADIC) {
		OBSADIC = oBSADIC;
	}

	public double getQTVALE() {
		return QTVALE;
	}

	public void setQTVALE(double qTVALE) {
		QTVALE = qTVALE;
	}

	public double getQTBAIXAVALE() {
		return QTBAIXAVALE;
	}

	public void setQTBAIXAVALE(double qTBAIXAVALE) {
		QTBAIXAVALE = qTBAIXAVALE;
	}

	public double getVLCOMISSAO() {
		return VLCOMISSAO;
	}

	public void setVLCOMISSAO(double vLCOMISSAO) {
		VLCOMISSAO = vLCOMISSAO;
	}

	public double getPVENDAST() {
		return PVENDAST;
	}

	public void setPVENDAST(double pVENDAST) {
		PVENDAST = pVENDAST;
	}

	public double getVLFRETE() {
		return VLFRETE;
	}

	public void setVLFRETE(double vLFRETE) {
		VLFRETE = vLFRETE;
	}

	public double getVLOUTRASDESP() {
		return VLOUTRASDESP;
	}

	public void setVLOUTRASDESP(double vLOUTRASDESP) {
		VLOUTRASDESP = vLOUTRASDESP;
	}

	public double getVLDESCONTO() {
		return VLDESCONTO;
	}

	public void setVLDESCONTO(double vLDESCONTO) {
		VLDESCONTO = vLDESCONTO;
	}

	public double getVLSEGURO() {
		return VLSEGURO;
	}

	public void setVLSEGURO(double vLSEGURO) {
		VLSEGURO = vLSEGURO;
	}

	public double getPRECOCLIENTE() {
		return PRECOCLIENTE;
	}

	public void setPRECOCLIENTE(double pRECOCLIENTE) {
		PRECOCLIENTE = pRECOCLIENTE;
	}

	@Override
	public int hashCode() {
		// Follows the 31-multiplier chain: result starts at 1 and each field does result = 31 *
		// result + fieldHash in a fixed field order, so equal items always hash alike. Overflow of
		// the int just wraps, which keeps the value deterministic.
		final int prime = 31;
		int result = 1;
		long temp;
		// A double is hashed by folding its 64-bit pattern into 32 bits, high XOR low. For 1.0 the
		// bits are 0x3FF0000000000000, so temp ^ (temp >>> 32) is 0x3FF000003FF00000 and the int
		// cast keeps 0x3FF00000, which is 1072693248; 0.0 gives 0.
		temp = Double.doubleToLongBits(ALTURA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// A null String contributes 0, the same as any string whose own hashCode is 0, so a
		// null-versus-non-null difference can still collide here; equals settles such cases.
		result = prime * result + ((AVARIA == null) ? 0 : AVARIA.hashCode());
		result = prime * result + ((BORDADO == null) ? 0 : BORDADO.hashCode());
		result = prime
				* result
				+ ((CODFILIALRETIRA == null) ? 0 : CODFILIALRETIRA.hashCode());
		// int fields are added as they are, with no folding, so a CODFISCALITEM of 5 adds 5 after
		// the multiply.
		result = prime * result + CODFISCALITEM;
		result = prime * result + CODFUNCENTREG;
		result = prime * result + CODFUNCLIB;
		result = prime * result + CODFUNCLIB2;
		result = prime * result + CODFUNCLIB3;
		result = prime * result + ((DESCALT == null) ? 0 : DESCALT.hashCode());
		result = prime * result
				+ ((DTENTREG == null) ? 0 : DTENTREG.hashCode());
		result = prime * result + ((DTFAB == null) ? 0 : DTFAB.hashCode());
		result = prime * result + ((DTVENC == null) ? 0 : DTVENC.hashCode());
		result = prime * result
				+ ((EXIBIRITEM == null) ? 0 : EXIBIRITEM.hashCode());
		temp = Double.doubleToLongBits(LARGURA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((NUMLOTE == null) ? 0 : NUMLOTE.hashCode());
		result = prime * result + ((OBS == null) ? 0 : OBS.hashCode());
		result = prime * result + ((OBSADIC == null) ? 0 : OBSADIC.hashCode());
		result = prime * result
				+ ((OBSERVACAO == null) ? 0 : OBSERVACAO.hashCode());
		temp = Double.doubleToLongBits(PERCOM);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PERICM);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PRECOCLIENTE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PTABELA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PVENDAORIG);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PVENDAST);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTBAIXAVALE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTFALTA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTORIG);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTPEDIDA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTPEDIDAPCA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(QTVALE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + SEQ;
		result = prime * result
				+ ((SERIGRAFIA == null) ? 0 : SERIGRAFIA.hashCode());
		temp = Double.doubleToLongBits(ST);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((TPENTREGAITEM == null) ? 0 : TPENTREGAITEM.hashCode());
		temp = Double.doubleToLongBits(VLBASEICM);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLBASEIPI);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLBASEST);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLCOMISSAO);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLCUSTOCONT);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLCUSTOFIN);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLCUSTOREAL);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLDEBCREDRCA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLDESCONTO);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLFRETE);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLICM);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLIPI);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLOUTRASDESP);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(VLSEGURO);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime
				* result
				+ ((pedidoCodbarra == null) ? 0 : pedidoCodbarra.hashCode());
		// A null pedidoItemNumero adds 0, and Long.valueOf(0L).hashCode() is also 0, so null and
		// 0L collide here even though equals keeps them apart.
		result = prime
				* result
				+ ((pedidoItemNumero == null) ? 0 : pedidoItemNumero.hashCode());
		temp = Double.doubleToLongBits(pedidoItemPTabela);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(pedidoItemPerCom);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// The long is folded the same way as the doubles, which matches Long.hashCode: product 7
		// gives 7, and a product of 2^32 gives 0x100000001 before the cast and 1 after it.
		result = prime * result
				+ (int) (pedidoItemProduto ^ (pedidoItemProduto >>> 32));
		result = prime
				* result
				+ ((pedidoItemProdutoDescricao == null) ? 0
						: pedidoItemProdutoDescricao.hashCode());
		temp = Double.doubleToLongBits(pedidoItemQtd);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime
				* result
				+ ((pedidoItemUnidade == null) ? 0 : pedidoItemUnidade
						.hashCode());
		temp = Double.doubleToLongBits(pedidoItemVlUnit);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// pedidoItemQtAvarias, imagem and every field declared after equals are absent from this
		// chain, so changing them never moves the hash.
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks identity, null and exact class first, then compares the same fields as hashCode
		// in a fixed order and returns false at the first difference.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so an instance of any subclass never equals a plain
		// ItemDoPedido and the reverse holds too, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		ItemDoPedido other = (ItemDoPedido) obj;
		// Doubles are compared by bit pattern, not ==: doubleToLongBits maps every NaN to one
		// pattern, so NaN equals NaN here, while 0.0 and -0.0 compare unequal, matching how
		// hashCode folds the same bits.
		if (Double.doubleToLongBits(ALTURA) != Double
				.doubleToLongBits(other.ALTURA))
			return false;
		// Null-safe String pattern repeated for each String field: both null counts as equal,
		// exactly one null is unequal, otherwise the case-sensitive String.equals decides.
		if (AVARIA == null) {
			if (other.AVARIA != null)
				return false;
		} else if (!AVARIA.equals(other.AVARIA))
			return false;
		if (BORDADO == null) {
			if (other.BORDADO != null)
				return false;
		} else if (!BORDADO.equals(other.BORDADO))
			return false;
		if (CODFILIALRETIRA == null) {
			if (other.CODFILIALRETIRA != null)
				return false;
		} else if (!CODFILIALRETIRA.equals(other.CODFILIALRETIRA))
			return false;
		// Primitive ints compare by value, with no null case possible.
		if (CODFISCALITEM != other.CODFISCALITEM)
			return false;
		if (CODFUNCENTREG != other.CODFUNCENTREG)
			return false;
		if (CODFUNCLIB != other.CODFUNCLIB)
			return false;
		if (CODFUNCLIB2 != other.CODFUNCLIB2)
			return false;
		if (CODFUNCLIB3 != other.CODFUNCLIB3)
			return false;
		if (DESCALT == null) {
			if (other.DESCALT != null)
				return false;
		} else if (!DESCALT.equals(other.DESCALT))
			return false;
		if (DTENTREG == null) {
			if (other.DTENTREG != null)
				return false;
		} else if (!DTENTREG.equals(other.DTENTREG))
			return false;
		if (DTFAB == null) {
			if (other.DTFAB != null)
				return false;
		} else if (!DTFAB.equals(other.DTFAB))
			return false;
		if (DTVENC == null) {
			if (other.DTVENC != null)
				return false;
		} else if (!DTVENC.equals(other.DTVENC))
			return false;
		if (EXIBIRITEM == null) {
			if (other.EXIBIRITEM != null)
				return false;
		} else if (!EXIBIRITEM.equals(other.EXIBIRITEM))
			return false;
		if (Double.doubleToLongBits(LARGURA) != Double
				.doubleToLongBits(other.LARGURA))
			return false;
		if (NUMLOTE == null) {
			if (other.NUMLOTE != null)
				return false;
		} else if (!NUMLOTE.equals(other.NUMLOTE))
			return false;
		if (OBS == null) {
			if (other.OBS != null)
				return false;
		} else if (!OBS.equals(other.OBS))
			return false;
		if (OBSADIC == null) {
			if (other.OBSADIC != null)
				return false;
		} else if (!OBSADIC.equals(other.OBSADIC))
			return false;
		if (OBSERVACAO == null) {
			if (other.OBSERVACAO != null)
				return false;
		} else if (!OBSERVACAO.equals(other.OBSERVACAO))
			return false;
		if (Double.doubleToLongBits(PERCOM) != Double
				.doubleToLongBits(other.PERCOM))
			return false;
		if (Double.doubleToLongBits(PERICM) != Double
				.doubleToLongBits(other.PERICM))
			return false;
		if (Double.doubleToLongBits(PRECOCLIENTE) != Double
				.doubleToLongBits(other.PRECOCLIENTE))
			return false;
		if (Double.doubleToLongBits(PTABELA) != Double
				.doubleToLongBits(other.PTABELA))
			return false;
		if (Double.doubleToLongBits(PVENDAORIG) != Double
				.doubleToLongBits(other.PVENDAORIG))
			return false;
		if (Double.doubleToLongBits(PVENDAST) != Double
				.doubleToLongBits(other.PVENDAST))
			return false;
		if (Double.doubleToLongBits(QTBAIXAVALE) != Double
				.doubleToLongBits(other.QTBAIXAVALE))
			return false;
		if (Double.doubleToLongBits(QTFALTA) != Double
				.doubleToLongBits(other.QTFALTA))
			return false;
		if (Double.doubleToLongBits(QTORIG) != Double
				.doubleToLongBits(other.QTORIG))
			return false;
		if (Double.doubleToLongBits(QTPEDIDA) != Double
				.doubleToLongBits(other.QTPEDIDA))
			return false;
		if (Double.doubleToLongBits(QTPEDIDAPCA) != Double
				.doubleToLongBits(other.QTPEDIDAPCA))
			return false;
		if (Double.doubleToLongBits(QTVALE) != Double
				.doubleToLongBits(other.QTVALE))
			return false;
		if (SEQ != other.SEQ)
			return false;
		if (SERIGRAFIA == null) {
			if (other.SERIGRAFIA != null)
				return false;
		} else if (!SERIGRAFIA.equals(other.SERIGRAFIA))
			return false;
		if (Double.doubleToLongBits(ST) != Double.doubleToLongBits(other.ST))
			return false;
		if (TPENTREGAITEM == null) {
			if (other.TPENTREGAITEM != null)
				return false;
		} else if (!TPENTREGAITEM.equals(other.TPENTREGAITEM))
			return false;
		if (Double.doubleToLongBits(VLBASEICM) != Double
				.doubleToLongBits(other.VLBASEICM))
			return false;
		if (Double.doubleToLongBits(VLBASEIPI) != Double
				.doubleToLongBits(other.VLBASEIPI))
			return false;
		if (Double.doubleToLongBits(VLBASEST) != Double
				.doubleToLongBits(other.VLBASEST))
			return false;
		if (Double.doubleToLongBits(VLCOMISSAO) != Double
				.doubleToLongBits(other.VLCOMISSAO))
			return false;
		if (Double.doubleToLongBits(VLCUSTOCONT) != Double
				.doubleToLongBits(other.VLCUSTOCONT))
			return false;
		if (Double.doubleToLongBits(VLCUSTOFIN) != Double
				.doubleToLongBits(other.VLCUSTOFIN))
			return false;
		if (Double.doubleToLongBits(VLCUSTOREAL) != Double
				.doubleToLongBits(other.VLCUSTOREAL))
			return false;
		if (Double.doubleToLongBits(VLDEBCREDRCA) != Double
				.doubleToLongBits(other.VLDEBCREDRCA))
			return false;
		if (Double.doubleToLongBits(VLDESCONTO) != Double
				.doubleToLongBits(other.VLDESCONTO))
			return false;
		if (Double.doubleToLongBits(VLFRETE) != Double
				.doubleToLongBits(other.VLFRETE))
			return false;
		if (Double.doubleToLongBits(VLICM) != Double
				.doubleToLongBits(other.VLICM))
			return false;
		if (Double.doubleToLongBits(VLIPI) != Double
				.doubleToLongBits(other.VLIPI))
			return false;
		if (Double.doubleToLongBits(VLOUTRASDESP) != Double
				.doubleToLongBits(other.VLOUTRASDESP))
			return false;
		if (Double.doubleToLongBits(VLSEGURO) != Double
				.doubleToLongBits(other.VLSEGURO))
			return false;
		if (pedidoCodbarra == null) {
			if (other.pedidoCodbarra != null)
				return false;
		} else if (!pedidoCodbarra.equals(other.pedidoCodbarra))
			return false;
		// Long.equals compares the boxed values, so two distinct Long objects holding 12 are
		// equal, while a Long 12 never equals a null on the other side.
		if (pedidoItemNumero == null) {
			if (other.pedidoItemNumero != null)
				return false;
		} else if (!pedidoItemNumero.equals(other.pedidoItemNumero))
			return false;
		if (Double.doubleToLongBits(pedidoItemPTabela) != Double
				.doubleToLongBits(other.pedidoItemPTabela))
			return false;
		if (Double.doubleToLongBits(pedidoItemPerCom) != Double
				.doubleToLongBits(other.pedidoItemPerCom))
			return false;
		// Compared with != because it is a primitive long.
		if (pedidoItemProduto != other.pedidoItemProduto)
			return false;
		if (pedidoItemProdutoDescricao == null) {
			if (other.pedidoItemProdutoDescricao != null)
				return false;
		} else if (!pedidoItemProdutoDescricao
				.equals(other.pedidoItemProdutoDescricao))
			return false;
		if (Double.doubleToLongBits(pedidoItemQtd) != Double
				.doubleToLongBits(other.pedidoItemQtd))
			return false;
		if (pedidoItemUnidade == null) {
			if (other.pedidoItemUnidade != null)
				return false;
		} else if (!pedidoItemUnidade.equals(other.pedidoItemUnidade))
			return false;
		if (Double.doubleToLongBits(pedidoItemVlUnit) != Double
				.doubleToLongBits(other.pedidoItemVlUnit))
			return false;
		// Reached only when all 58 compared fields match.
		return true;
	}

	/**
	 * None of the fields in this block take part in equals, hashCode or toString. Eight go into
	 * the Parcel: pedidoItemUsaFatorMaster, pedidoItemGerarSaldoFlexVenda, the two
	 * pedidoUsaVerbaFlex strings and the four boxed verba Doubles; the other 13 keep their values
	 * only across Java serialization.
	 */
	private String pedidoItemUsaFatorMaster;
	private String pedidoItemCodFilial;
	private double pedidoItemQtVencidos;
	private double pedidoItemQtMofados;
	private String pedidoItemCodBarraProdTroca;
	private String pedidoItemIsTroca;
	private long pedidoItemProdutoTroca;
	private String pedidoItemProdutoTrocaDescricao;
	private double pedidoItemPTabelaTroca;
	private String pedidoItemCodBrinde;
	private String pedidoItemEmbalagem;
	private Double pedidoItemST;
	private String pedidoItemOferta;
	private String pedidoItemGerarSaldoFlexVenda;
	private String pedidoUsaDescQtd;
	private String pedidoUsaVerbaFlexCred;
	private String pedidoUsaVerbaFlexDeb;
	private Double pedidoBaseVerbaPerDescIni;
	private Double pedidoBaseVerbaPerDescFinal;
	private Double pedidoVlVerbaFlexCredito;
	private Double pedidoVlVerbaFlexDebito;

	public String getPedidoItemUsaFatorMaster() {
		return pedidoItemUsaFatorMaster;
	}

	/**
	 * pedidoItemUsaFatorMaster travels at Parcel position 11.
	 */
	public void setPedidoItemUsaFatorMaster(String pedidoItemUsaFatorMaster) {
		this.pedidoItemUsaFatorMaster = pedidoItemUsaFatorMaster;
	}

	public String getPedidoItemCodFilial() {
		return pedidoItemCodFilial;
	}

	public void setPedidoItemCodFilial(String pedidoItemCodFilial) {
		this.pedidoItemCodFilial = pedidoItemCodFilial;
	}

	public double getPedidoItemQtVencidos() {
		return pedidoItemQtVencidos;
	}

	public void setPedidoItemQtVencidos(double pedidoItemQtVencidos) {
		this.pedidoItemQtVencidos = pedidoItemQtVencidos;
	}

	public double getPedidoItemQtMofados() {
		return pedidoItemQtMofados;
	}

	public void setPedidoItemQtMofados(double pedidoItemQtMofados) {
		this.pedidoItemQtMofados = pedidoItemQtMofados;
	}

	public String getPedidoItemCodBarraProdTroca() {
		return pedidoItemCodBarraProdTroca;
	}

	public void setPedidoItemCodBarraProdTroca(
			String pedidoItemCodBarraProdTroca) {
		this.pedidoItemCodBarraProdTroca = pedidoItemCodBarraProdTroca;
	}

	/**
	 * Stored as a String, not a boolean, so any test of it has to compare text and allow for null.
	 */
	public String getPedidoItemIsTroca() {
		return pedidoItemIsTroca;
	}

	public void setPedidoItemIsTroca(String pedidoItemIsTroca) {
		this.pedidoItemIsTroca = pedidoItemIsTroca;
	}

	/**
	 * A primitive long that defaults to 0 and, unlike pedidoItemProduto, is not written to the
	 * Parcel.
	 */
	public long getPedidoItemProdutoTroca() {
		return pedidoItemProdutoTroca;
	}

	public void setPedidoItemProdutoTroca(long pedidoItemProdutoTroca) {
		this.pedidoItemProdutoTroca = pedidoItemProdutoTroca;
	}

	public String getPedidoItemProdutoTrocaDescricao() {
		return pedidoItemProdutoTrocaDescricao;
	}

	public void setPedidoItemProdutoTrocaDescricao(
			String pedidoItemProdutoTrocaDescricao) {
		this.pedidoItemProdutoTrocaDescricao = pedidoItemProdutoTrocaDescricao;
	}

	/**
	 * Not parceled either, so it reads 0.0 after a Parcel round trip.
	 */
	public double getPedidoItemPTabelaTroca() {
		return pedidoItemPTabelaTroca;
	}

	public void setPedidoItemPTabelaTroca(double pedidoItemPTabelaTroca) {
		this.pedidoItemPTabelaTroca = pedidoItemPTabelaTroca;
	}

	public String getPedidoItemCodBrinde() {
		return pedidoItemCodBrinde;
	}

	public void setPedidoItemCodBrinde(String pedidoItemCodBrinde) {
		this.pedidoItemCodBrinde = pedidoItemCodBrinde;
	}

	public String getPedidoItemEmbalagem() {
		return pedidoItemEmbalagem;
	}

	public void setPedidoItemEmbalagem(String pedidoItemEmbalagem) {
		this.pedidoItemEmbalagem = pedidoItemEmbalagem;
	}

	/**
	 * Returns the boxed value, which is null until set and again null after a Parcel round trip
	 * because it is not written; assigning it to a double unboxes it and throws
	 * NullPointerException on null.
	 */
	public Double getPedidoItemST() {
		return pedidoItemST;
	}

	public void setPedidoItemST(Double pedidoItemST) {
		this.pedidoItemST = pedidoItemST;
	}

	public String getPedidoItemOferta() {
		return pedidoItemOferta;
	}

	public void setPedidoItemOferta(String pedidoItemOferta) {
		this.pedidoItemOferta = pedidoItemOferta;
	}

	public String getPedidoItemGerarSaldoFlexVenda() {
		return pedidoItemGerarSaldoFlexVenda;
	}

	/**
	 * pedidoItemGerarSaldoFlexVenda travels at Parcel position 12.
	 */
	public void setPedidoItemGerarSaldoFlexVenda(
			String pedidoItemGerarSaldoFlexVenda) {
		this.pedidoItemGerarSaldoFlexVenda = pedidoItemGerarSaldoFlexVenda;
	}

	/**
	 * Accessors for the field declared near the top; the value set here is lost on a Parcel round
	 * trip and ignored by equals.
	 */
	public double getPedidoItemQtAvarias() {
		return pedidoItemQtAvarias;
	}

	public void setPedidoItemQtAvarias(double pedidoItemQtAvarias) {
		this.pedidoItemQtAvarias = pedidoItemQtAvarias;
	}

	public String getPedidoUsaDescQtd() {
		return pedidoUsaDescQtd;
	}

	public void setPedidoUsaDescQtd(String pedidoUsaDescQtd) {
		this.pedidoUsaDescQtd = pedidoUsaDescQtd;
	}

	public String getPedidoUsaVerbaFlexCred() {
		return pedidoUsaVerbaFlexCred;
	}

	/**
	 * pedidoUsaVerbaFlexCred travels at Parcel position 15.
	 */
	public void setPedidoUsaVerbaFlexCred(String pedidoUsaVerbaFlexCred) {
		this.pedidoUsaVerbaFlexCred = pedidoUsaVerbaFlexCred;
	}

	public String getPedidoUsaVerbaFlexDeb() {
		return pedidoUsaVerbaFlexDeb;
	}

	/**
	 * pedidoUsaVerbaFlexDeb travels at Parcel position 16.
	 */
	public void setPedidoUsaVerbaFlexDeb(String pedidoUsaVerbaFlexDeb) {
		this.pedidoUsaVerbaFlexDeb = pedidoUsaVerbaFlexDeb;
	}

	/**
	 * May return null, since the field starts null and comes back null from a Parcel when it was
	 * written as null, so unboxing it without a check can throw NullPointerException.
	 */
	public Double getPedidoBaseVerbaPerDescIni() {
		return pedidoBaseVerbaPerDescIni;
	}

	public void setPedidoBaseVerbaPerDescIni(Double pedidoBaseVerbaPerDescIni) {
		this.pedidoBaseVerbaPerDescIni = pedidoBaseVerbaPerDescIni;
	}

	public Double getPedidoBaseVerbaPerDescFinal() {
		return pedidoBaseVerbaPerDescFinal;
	}

	public void setPedidoBaseVerbaPerDescFinal(
			Double pedidoBaseVerbaPerDescFinal) {
		this.pedidoBaseVerbaPerDescFinal = pedidoBaseVerbaPerDescFinal;
	}

	/**
	 * Follows the same null rule as the other boxed verba values and sits at Parcel position 17.
	 */
	public Double getPedidoVlVerbaFlexCredito() {
		return pedidoVlVerbaFlexCredito;
	}

	public void setPedidoVlVerbaFlexCredito(Double pedidoVlVerbaFlexCredito) {
		this.pedidoVlVerbaFlexCredito = pedidoVlVerbaFlexCredito;
	}

	public Double getPedidoVlVerbaFlexDebito() {
		return pedidoVlVerbaFlexDebito;
	}

	public void setPedidoVlVerbaFlexDebito(Double pedidoVlVerbaFlexDebito) {
		this.pedidoVlVerbaFlexDebito = pedidoVlVerbaFlexDebito;
	}

	public String getImagem() {
		return imagem;
	}

	/**
	 * Changing imagem leaves hashCode and equals untouched, so updating it while the item is a
	 * HashMap key does not move it to another bucket.
	 */
	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

}
