/*
 * Holds a customer pre-registration as plain fields and makes it Parcelable, so instances can be
 * written to and rebuilt from an Android Parcel. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order with matching write and
 * read methods. The four boxed fields id, codcidade, codcidadeent and codcliorig go through
 * writeValue and readValue so a null survives the round trip, while codpraca uses writeInt and
 * readInt. CREATOR is the hook the platform calls to rebuild instances and arrays.
 */
package br.com.evbera.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Customer pre-registration sent to the ERP; the field names are the JSON keys.
 */
public class PreCadastro implements Parcelable {
	/**
	 * A boxed Integer, so it may be null; writeValue and readValue carry that null through a
	 * Parcel unchanged.
	 */
	private Integer id;
	private String cliente;
	private String fantasia;
	private String cpfcnpj;
	private String ie;
	private String end;
	private String bairro;
	private String cidade;
	private Long codcidade;
	private String uf;
	private String cep;
	private String telefone;
	private String telefone1;
	private String telefone2;
	private String telefone3;
	private String email;
	private String contato1;
	private String contato2;
	private String contato3;
	private String obs;
	private String obs2;
	/**
	 * A primitive int, so it defaults to 0 and can never be null, unlike Praca.getCodpraca, which
	 * returns a Long and must be narrowed to fit here.
	 */
	private int codpraca;
	private String endEnt;
	private String bairroEnt;
	private String cidadeEnt;
	private Long codcidadeent;
	private String ufEnt;
	private String cepEnt;
	private String telEnt;
	private String pontoReferencia;
	private String status;
	/**
	 * Boxed like codcidade and codcidadeent, so null is a valid value and is preserved when
	 * parcelled.
	 */
	private Long codcliorig;
	private String retorno;

	/**
	 * Leaves every reference field null and codpraca at 0. It is declared explicitly because
	 * adding the Parcel constructor removes the implicit no-arg one, and callers that fill the
	 * object through setters need it.
	 */
	public PreCadastro() {
	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel, reading fields in exactly that
	 * order. Moving, adding or removing a read without the same change in writeToParcel shifts
	 * every later field onto the wrong value. readValue returns the Integer, Long or null that was
	 * written, and each cast throws ClassCastException if the written type differs.
	 */
	public PreCadastro(Parcel in) {
		id = (Integer) in.readValue(PreCadastro.class.getClassLoader());
		cliente = in.readString();
		fantasia = in.readString();
		cpfcnpj = in.readString();
		ie = in.readString();
		end = in.readString();
		bairro = in.readString();
		cidade = in.readString();
		codcidade = (Long) in.readValue(PreCadastro.class.getClassLoader());
		uf = in.readString();
		cep = in.readString();
		telefone = in.readString();
		telefone1 = in.readString();
		telefone2 = in.readString();
		telefone3 = in.readString();
		email = in.readString();
		contato1 = in.readString();
		contato2 = in.readString();
		contato3 = in.readString();
		obs = in.readString();
		obs2 = in.readString();
		// readInt pairs with writeInt for codpraca. Switching only one side to writeValue would
		// misalign every read that follows.
		codpraca = in.readInt();
		endEnt = in.readString();
		bairroEnt = in.readString();
		cidadeEnt = in.readString();
		codcidadeent = (Long) in.readValue(PreCadastro.class.getClassLoader());
		ufEnt = in.readString();
		cepEnt = in.readString();
		telEnt = in.readString();
		pontoReferencia = in.readString();
		status = in.readString();
		codcliorig = (Long) in.readValue(PreCadastro.class.getClassLoader());
		retorno = in.readString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getFantasia() {
		return fantasia;
	}

	public void setFantasia(String fantasia) {
		this.fantasia = fantasia;
	}

	public String getCpfcnpj() {
		return cpfcnpj;
	}

	public void setCpfcnpj(String cpfcnpj) {
		this.cpfcnpj = cpfcnpj;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public Long getCodcidade() {
		return codcidade;
	}

	public void setCodcidade(Long codcidade) {
		this.codcidade = codcidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getTelefone1() {
		return telefone1;
	}

	public void setTelefone1(String telefone1) {
		this.telefone1 = telefone1;
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		this.telefone2 = telefone2;
	}

	public String getTelefone3() {
		return telefone3;
	}

	public void setTelefone3(String telefone3) {
		this.telefone3 = telefone3;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContato1() {
		return contato1;
	}

	public void setContato1(String contato1) {
		this.contato1 = contato1;
	}

	public String getContato2() {
		return contato2;
	}

	public void setContato2(String contato2) {
		this.contato2 = contato2;
	}

	public String getContato3() {
		return contato3;
	}

	public void setContato3(String contato3) {
		this.contato3 = contato3;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public String getObs2() {
		return obs2;
	}

	public void setObs2(String obs2) {
		this.obs2 = obs2;
	}

	public int getCodpraca() {
		return codpraca;
	}

	public void setCodpraca(int codpraca) {
		this.codpraca = codpraca;
	}

	public String getEndEnt() {
		return endEnt;
	}

	public void setEndEnt(String endEnt) {
		this.endEnt = endEnt;
	}

	public String getBairroEnt() {
		return bairroEnt;
	}

	public void setBairroEnt(String bairroEnt) {
		this.bairroEnt = bairroEnt;
	}

	public String getCidadeEnt() {
		return cidadeEnt;
	}

	public void setCidadeEnt(String cidadeEnt) {
		this.cidadeEnt = cidadeEnt;
	}

	public Long getCodcidadeent() {
		return codcidadeent;
	}

	public void setCodcidadeent(Long codcidadeent) {
		this.codcidadeent = codcidadeent;
	}

	public String getUfEnt() {
		return ufEnt;
	}

	public void setUfEnt(String ufEnt) {
		this.ufEnt = ufEnt;
	}

	public String getCepEnt() {
		return cepEnt;
	}

	public void setCepEnt(String cepEnt) {
		this.cepEnt = cepEnt;
	}

	public String getTelEnt() {
		return telEnt;
	}

	public void setTelEnt(String telEnt) {
		this.telEnt = telEnt;
	}

	public String getPontoReferencia() {
		return pontoReferencia;
	}

	public void setPontoReferencia(String pontoReferencia) {
		this.pontoReferencia = pontoReferencia;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getCodcliorig() {
		return codcliorig;
	}

	public void setCodcliorig(Long codcliorig) {
		this.codcliorig = codcliorig;
	}

	public String getRetorno() {
		return retorno;
	}

	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	/**
	 * Returns 0 because no field holds a file descriptor, which is the only content flag this
	 * method reports.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them and ignores the flags argument.
	 * Worked case: with id null, writeValue records a null marker, readValue returns null, and the
	 * cast to Integer keeps it null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeValue(id);
		parcel.writeString(cliente);
		parcel.writeString(fantasia);
		parcel.writeString(cpfcnpj);
		parcel.writeString(ie);
		parcel.writeString(end);
		parcel.writeString(bairro);
		parcel.writeString(cidade);
		parcel.writeValue(codcidade);
		parcel.writeString(uf);
		parcel.writeString(cep);
		parcel.writeString(telefone);
		parcel.writeString(telefone1);
		parcel.writeString(telefone2);
		parcel.writeString(telefone3);
		parcel.writeString(email);
		parcel.writeString(contato1);
		parcel.writeString(contato2);
		parcel.writeString(contato3);
		parcel.writeString(obs);
		parcel.writeString(obs2);
		parcel.writeInt(codpraca);
		parcel.writeString(endEnt);
		parcel.writeString(bairroEnt);
		parcel.writeString(cidadeEnt);
		parcel.writeValue(codcidadeent);
		parcel.writeString(ufEnt);
		parcel.writeString(cepEnt);
		parcel.writeString(telEnt);
		parcel.writeString(pontoReferencia);
		parcel.writeString(status);
		parcel.writeValue(codcliorig);
		parcel.writeString(retorno);
	}

	/**
	 * Static CREATOR required by Parcelable. createFromParcel delegates to the Parcel constructor,
	 * and newArray returns an array of the requested size with every slot null.
	 */
	public static final Parcelable.Creator<PreCadastro> CREATOR = new Parcelable.Creator<PreCadastro>() {
		@Override
		public PreCadastro createFromParcel(Parcel in) {
			return new PreCadastro(in);
		}

		@Override
		public PreCadastro[] newArray(int size) {
			return new PreCadastro[size];
		}
	};
}
