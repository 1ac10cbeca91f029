/*
 * Holds one set of RCA and company settings and moves it between Android components as a Parcel.
 * The settings cover identity, next order number, three login sets, branch, discount values,
 * DebCred options, loading and series numbers, feature switches and a printer name. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. CREATOR connects that constructor to the Parcelable mechanism. The two methods form one
 * contract: adding, removing, reordering or retyping a field without changing both makes every
 * later field read from the wrong bytes.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RCA and company settings (ParametroDB); Parcelable so the screens can pass it in Bundles.
 */
public class Parametro implements Parcelable {
	/**
	 * Primitive fields read as 0 when unset and are written with writeInt or writeDouble. The
	 * three Double fields may be null and are written with writeValue so that null survives the
	 * round trip.
	 */
	private int parametroCodRca;
	private String parametroNome;
	private String parametroEmail;
	private int parametroProxNumped;
	private String parametroUsuario;
	/**
	 * Each of the three login sets (main, FTP, online) keeps a user and password as plain strings,
	 * parcelled in place like every other field.
	 */
	private String parametroSenha;
	private String parametroServidorFTP;
	private String parametroUsuarioFTP;
	private String parametroSenhaFTP;
	/**
	 * The FTP port is a string. A caller that needs a number must parse it, and an empty or
	 * non-numeric value fails there, not here.
	 */
	private String parametroPortaFTP;
	private String parametroServidorOnline;
	private String parametroUsuarioOnline;
	private String parametroSenhaOnline;
	private String parametroCodFilial;
	private String parametroDescFilial;
	private String parametroFtpAtivo;
	/**
	 * parametroDesconto, parametroDescontoAux and parametroDescmaxverba are boxed, so "not set"
	 * (null) stays distinct from 0.0. Unboxing a null one into a double throws
	 * NullPointerException.
	 */
	private Double parametroDesconto;
	private Double parametroDescontoAux;
	private String parametroDebCredRCA;
	private String parametroDescSaldoNegativo;
	/**
	 * parametroMaxItensNF is a string, so a caller needing a number must parse it.
	 */
	private String parametroMaxItensNF;
	private String parametroDTatualizacao;
	/**
	 * parametroLimiteDebCred and parametroVlsaldoverbadesconto are primitive doubles. An unset
	 * value reads as 0.0 and is written with writeDouble.
	 */
	private double parametroLimiteDebCred;
	private String carregamento;
	/**
	 * carregamento/numserie and carregamento44/numserie44 are two parallel pairs of strings,
	 * stored and parcelled independently of each other.
	 */
	private String numserie;
	private String carregamento44;
	private String numserie44;
	/**
	 * These switches are strings, not booleans. Their accepted values are whatever callers store
	 * and compare against.
	 */
	private String usasaldoflex;
	private String alterarPrecDescQtd;
	private String liberadoportal;
	private String aplicativoliberado;
	private String impressora;
	private double parametroVlsaldoverbadesconto;
	private Double parametroDescmaxverba;

	/**
	 * No-arg constructor for callers that fill the object through setters. Every reference field
	 * starts null and every primitive starts at 0.
	 */
	public Parametro() {
	}

	/**
	 * Rebuilds an instance from a Parcel. Each read must match the write at the same position in
	 * writeToParcel, field for field and type for type.
	 */
	public Parametro(Parcel in) {
		parametroCodRca = in.readInt();
		parametroNome = in.readString();
		parametroEmail = in.readString();
		parametroProxNumped = in.readInt();
		parametroUsuario = in.readString();
		parametroSenha = in.readString();
		parametroServidorFTP = in.readString();
		parametroUsuarioFTP = in.readString();
		parametroSenhaFTP = in.readString();
		parametroPortaFTP = in.readString();
		parametroServidorOnline = in.readString();
		parametroUsuarioOnline = in.readString();
		parametroSenhaOnline = in.readString();
		parametroCodFilial = in.readString();
		parametroDescFilial = in.readString();
		parametroFtpAtivo = in.readString();
		// readValue with this class's loader returns the Double written by writeValue, or null. If
		// the Parcel holds another type at this position, the cast throws ClassCastException.
		parametroDesconto = (Double) in.readValue(Parametro.class.getClassLoader());
		parametroDescontoAux = (Double) in.readValue(Parametro.class.getClassLoader());
		parametroDebCredRCA = in.readString();
		parametroDescSaldoNegativo = in.readString();
		parametroMaxItensNF = in.readString();
		parametroDTatualizacao = in.readString();
		// Must pair with writeDouble at the same position. Reading it any other way consumes the
		// wrong bytes and shifts every field after it.
		parametroLimiteDebCred = in.readDouble();
		carregamento = in.readString();
		numserie = in.readString();
		carregamento44 = in.readString();
		numserie44 = in.readString();
		usasaldoflex = in.readString();
		alterarPrecDescQtd = in.readString();
		liberadoportal = in.readString();
		aplicativoliberado = in.readString();
		impressora = in.readString();
		parametroVlsaldoverbadesconto = in.readDouble();
		// The last read matches the last write. A new field appended to the class goes after this
		// line here and after the matching write in writeToParcel.
		parametroDescmaxverba = (Double) in.readValue(Parametro.class.getClassLoader());
	}

	public int getParametroCodRca() {
		return parametroCodRca;
	}

	public void setParametroCodRca(int parametroCodRca) {
		this.parametroCodRca = parametroCodRca;
	}

	public String getParametroNome() {
		return parametroNome;
	}

	public void setParametroNome(String parametroNome) {
		this.parametroNome = parametroNome;
	}

	public void setParametroEmail(String parametroEmail) {
		this.parametroEmail = parametroEmail;
	}

	/**
	 * Returns the stored next order number. Nothing here increments it, so advancing it is left to
	 * callers through setParametroProxNumped.
	 */
	public int getParametroProxNumped() {
		return parametroProxNumped;
	}

	public void setParametroProxNumped(int parametroProxNumped) {
		this.parametroProxNumped = parametroProxNumped;
	}

	public void setParametroUsuario(String parametroUsuario) {
		this.parametroUsuario = parametroUsuario;
	}

	public void setParametroSenha(String parametroSenha) {
		this.parametroSenha = parametroSenha;
	}

	public String getParametroServidorFTP() {
		return parametroServidorFTP;
	}

	public void setParametroServidorFTP(String parametroServidorFTP) {
		this.parametroServidorFTP = parametroServidorFTP;
	}

	public String getParametroUsuarioFTP() {
		return parametroUsuarioFTP;
	}

	public void setParametroUsuarioFTP(String parametroUsuarioFTP) {
		this.parametroUsuarioFTP = parametroUsuarioFTP;
	}

	public String getParametroSenhaFTP() {
		return parametroSenhaFTP;
	}

	public void setParametroSenhaFTP(String parametroSenhaFTP) {
		this.parametroSenhaFTP = parametroSenhaFTP;
	}

	public String getParametroPortaFTP() {
		return parametroPortaFTP;
	}

	public void setParametroPortaFTP(String parametroPortaFTP) {
		this.parametroPortaFTP = parametroPortaFTP;
	}

	public String getParametroServidorOnline() {
		return parametroServidorOnline;
	}

	public void setParametroServidorOnline(String parametroServidorOnline) {
		this.parametroServidorOnline = parametroServidorOnline;
	}

	public String getParametroUsuarioOnline() {
		return parametroUsuarioOnline;
	}

	public void setParametroUsuarioOnline(String parametroUsuarioOnline) {
		this.parametroUsuarioOnline = parametroUsuarioOnline;
	}

	public String getParametroSenhaOnline() {
		return parametroSenhaOnline;
	}

	public void setParametroSenhaOnline(String parametroSenhaOnline) {
		this.parametroSenhaOnline = parametroSenhaOnline;
	}

	public String getParametroCodFilial() {
		return parametroCodFilial;
	}

	public void setParametroCodFilial(String parametroCodFilial) {
		this.parametroCodFilial = parametroCodFilial;
	}

	public String getParametroDescFilial() {
		return parametroDescFilial;
	}

	public void setParametroDescFilial(String parametroDescFilial) {
		this.parametroDescFilial = parametroDescFilial;
	}

	public String getParametroFtpAtivo() {
		return parametroFtpAtivo;
	}

	public void setParametroFtpAtivo(String parametroFtpAtivo) {
		this.parametroFtpAtivo = parametroFtpAtivo;
	}

	/**
	 * May return null, so callers doing arithmetic must check before unboxing.
	 */
	public Double getParametroDesconto() {
		return parametroDesconto;
	}

	public void setParametroDesconto(Double parametroDesconto) {
		this.parametroDesconto = parametroDesconto;
	}

	public Double getParametroDescontoAux() {
		return parametroDescontoAux;
	}

	public void setParametroDescontoAux(Double parametroDescontoAux) {
		this.parametroDescontoAux = parametroDescontoAux;
	}

	public String getParametroDebCredRCA() {
		return parametroDebCredRCA;
	}

	public void setParametroDebCredRCA(String parametroDebCredRCA) {
		this.parametroDebCredRCA = parametroDebCredRCA;
	}

	public String getParametroDescSaldoNegativo() {
		return parametroDescSaldoNegativo;
	}

	public void setParametroDescSaldoNegativo(String parametroDescSaldoNegativo) {
		this.parametroDescSaldoNegativo = parametroDescSaldoNegativo;
	}

	public String getParametroMaxItensNF() {
		return parametroMaxItensNF;
	}

	public void setParametroMaxItensNF(String parametroMaxItensNF) {
		this.parametroMaxItensNF = parametroMaxItensNF;
	}

	public String getParametroDTatualizacao() {
		return parametroDTatualizacao;
	}

	public void setParametroDTatualizacao(String parametroDTatualizacao) {
		this.parametroDTatualizacao = parametroDTatualizacao;
	}

	public void setParametroLimiteDebCred(double parametroLimiteDebCred) {
		this.parametroLimiteDebCred = parametroLimiteDebCred;
	}

	public String getCarregamento() {
		return carregamento;
	}

	public void setCarregamento(String carregamento) {
		this.carregamento = carregamento;
	}

	public String getNumserie() {
		return numserie;
	}

	public void setNumserie(String numserie) {
		this.numserie = numserie;
	}

	public String getCarregamento44() {
		return carregamento44;
	}

	public void setCarregamento44(String carregamento44) {
		this.carregamento44 = carregamento44;
	}

	public String getNumserie44() {
		return numserie44;
	}

	public void setNumserie44(String numserie44) {
		this.numserie44 = numserie44;
	}

	public String getUsasaldoflex() {
		return usasaldoflex;
	}

	public void setUsasaldoflex(String usasaldoflex) {
		this.usasaldoflex = usasaldoflex;
	}

	public String getAlterarPrecDescQtd() {
		return alterarPrecDescQtd;
	}

	public void setAlterarPrecDescQtd(String alterarPrecDescQtd) {
		this.alterarPrecDescQtd = alterarPrecDescQtd;
	}

	public String getLiberadoportal() {
		return liberadoportal;
	}

	public void setLiberadoportal(String liberadoportal) {
		this.liberadoportal = liberadoportal;
	}

	public String getAplicativoliberado() {
		return aplicativoliberado;
	}

	public void setAplicativoliberado(String aplicativoliberado) {
		this.aplicativoliberado = aplicativoliberado;
	}

	public void setImpressora(String impressora) {
		this.impressora = impressora;
	}

	public double getParametroVlsaldoverbadesconto() {
		return parametroVlsaldoverbadesconto;
	}

	public void setParametroVlsaldoverbadesconto(double parametroVlsaldoverbadesconto) {
		this.parametroVlsaldoverbadesconto = parametroVlsaldoverbadesconto;
	}

	public Double getParametroDescmaxverba() {
		return parametroDescmaxverba;
	}

	public void setParametroDescmaxverba(Double parametroDescmaxverba) {
		this.parametroDescmaxverba = parametroDescmaxverba;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings, ints, doubles and Doubles are written, so the Parcel
		// carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order defines the Parcel layout and is mirrored by Parametro(Parcel). For
		// example, parametroCodRca goes first as an int and is read first with readInt, then
		// parametroNome follows as the first string.
		parcel.writeInt(parametroCodRca);
		parcel.writeString(parametroNome);
		parcel.writeString(parametroEmail);
		parcel.writeInt(parametroProxNumped);
		parcel.writeString(parametroUsuario);
		parcel.writeString(parametroSenha);
		parcel.writeString(parametroServidorFTP);
		parcel.writeString(parametroUsuarioFTP);
		parcel.writeString(parametroSenhaFTP);
		parcel.writeString(parametroPortaFTP);
		parcel.writeString(parametroServidorOnline);
		parcel.writeString(parametroUsuarioOnline);
		parcel.writeString(parametroSenhaOnline);
		parcel.writeString(parametroCodFilial);
		parcel.writeString(parametroDescFilial);
		parcel.writeString(parametroFtpAtivo);
		// writeValue stores a type tag before the value, so a null Double passes through.
		// writeDouble could not carry null.
		parcel.writeValue(parametroDesconto);
		parcel.writeValue(parametroDescontoAux);
		parcel.writeString(parametroDebCredRCA);
		parcel.writeString(parametroDescSaldoNegativo);
		parcel.writeString(parametroMaxItensNF);
		parcel.writeString(parametroDTatualizacao);
		// A primitive double written raw. The constructor reads it back with readDouble at the
		// same position.
		parcel.writeDouble(parametroLimiteDebCred);
		parcel.writeString(carregamento);
		parcel.writeString(numserie);
		parcel.writeString(carregamento44);
		parcel.writeString(numserie44);
		parcel.writeString(usasaldoflex);
		parcel.writeString(alterarPrecDescQtd);
		parcel.writeString(liberadoportal);
		parcel.writeString(aplicativoliberado);
		parcel.writeString(impressora);
		parcel.writeDouble(parametroVlsaldoverbadesconto);
		// This is the last write. New fields go after it, and at the same spot in the constructor.
		parcel.writeValue(parametroDescmaxverba);
	}

	/**
	 * Android finds this public static CREATOR field by name when unparcelling. Renaming it or
	 * making it non-static stops Parametro from being read back from a Bundle.
	 */
	public static final Parcelable.Creator<Parametro> CREATOR = new Parcelable.Creator<Parametro>() {
		@Override
		public Parametro createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, so the read order lives in one place.
			return new Parametro(in);
		}

		@Override
		public Parametro[] newArray(int size) {
			// Returns an array of the requested size with every slot null, as the Parcelable array
			// contract expects.
			return new Parametro[size];
		}
	};
}
