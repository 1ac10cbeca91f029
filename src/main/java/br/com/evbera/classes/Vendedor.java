/*
 * Gathers one seller's settings and figures: goal and achieved amounts, credit limit and balance,
 * discount percentage, name, code, a maximum item count, a parameter password value and six
 * sale-condition slots. Every field has only a setter, so values go in but no method of this class
 * returns them.
 */
package br.com.evbera.classes;

/**
 * Dados do vendedor (VendedorDAO.retornaVendedor).
 */
public class Vendedor {
	private double vendedorVlMeta;
	private double vendedorVlRealizado;
	/**
	 * As an int, it cannot hold leading zeros or letters.
	 */
	private int vendedorSenhaParamAFV;
	private double vendedorVlLimCred;
	private double vendedorVlSaldo;
	private double vendedorPerDesc;
	private String vendedorNome;
	/**
	 * An int code, while other classes here keep seller codes as long or Long.
	 */
	private int vendedorCodigo;
	private int vendedorMaxItensNF;
	/**
	 * The six vendedorCondVenda fields are separate ints rather than an array, so a seventh would
	 * need its own field and setter.
	 */
	private int vendedorCondVenda;
	private int vendedorCondVenda2;
	private int vendedorCondVenda3;
	private int vendedorCondVenda4;
	private int vendedorCondVenda5;
	private int vendedorCondVenda6;

	public void setVendedorVlMeta(double vendedorVlMeta) {
		this.vendedorVlMeta = vendedorVlMeta;
	}

	public void setVendedorVlRealizado(double vendedorVlRealizado) {
		this.vendedorVlRealizado = vendedorVlRealizado;
	}

	public void setVendedorSenhaParamAFV(int vendedorSenhaParamAFV) {
		this.vendedorSenhaParamAFV = vendedorSenhaParamAFV;
	}

	public void setVendedorVlLimCred(double vendedorVlLimCred) {
		this.vendedorVlLimCred = vendedorVlLimCred;
	}

	public void setVendedorVlSaldo(double vendedorVlSaldo) {
		this.vendedorVlSaldo = vendedorVlSaldo;
	}

	public void setVendedorPerDesc(double vendedorPerDesc) {
		this.vendedorPerDesc = vendedorPerDesc;
	}

	public void setVendedorNome(String vendedorNome) {
		this.vendedorNome = vendedorNome;
	}

	public void setVendedorCodigo(int vendedorCodigo) {
		this.vendedorCodigo = vendedorCodigo;
	}

	public void setVendedorMaxItensNF(int vendedorMaxItensNF) {
		this.vendedorMaxItensNF = vendedorMaxItensNF;
	}

	public void setVendedorCondVenda(int vendedorCondVenda) {
		this.vendedorCondVenda = vendedorCondVenda;
	}

	public void setVendedorCondVenda2(int vendedorCondVenda2) {
		this.vendedorCondVenda2 = vendedorCondVenda2;
	}

	public void setVendedorCondVenda3(int vendedorCondVenda3) {
		this.vendedorCondVenda3 = vendedorCondVenda3;
	}

	public void setVendedorCondVenda4(int vendedorCondVenda4) {
		this.vendedorCondVenda4 = vendedorCondVenda4;
	}

	public void setVendedorCondVenda5(int vendedorCondVenda5) {
		this.vendedorCondVenda5 = vendedorCondVenda5;
	}

	public void setVendedorCondVenda6(int vendedorCondVenda6) {
		this.vendedorCondVenda6 = vendedorCondVenda6;
	}
}
