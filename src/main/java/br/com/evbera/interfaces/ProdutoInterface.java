/*
 * Declares product-side queries: product lists and single products, stock, discount policy, prices
 * per branch and per region, packaging, commission tables, sections per department and chart data.
 * Price and stock lookups take product and branch codes as strings, and the regional ones add a
 * Long region code.
 */
package br.com.evbera.interfaces;

import br.com.evbera.classes.Departamento;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.ProdOfertas;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.ResultGraph;
import br.com.evbera.classes.Secao;
import br.com.evbera.classes.TabComissao;

import java.util.List;

public interface ProdutoInterface {
	List<Produto> retornaProdutos(String values,String values1,String values2);
	/**
	 * Receives a Produto as well as the code string, and the result is also a Produto.
	 */
	Produto retornaProdutoCodigo(Produto prod, String values);
	Estoque retornaEstoque(String codProd, String codfili);
	PoliticaDesconto retornaPoliticaDesconto(String codClie, String codProd, String codfili);
	List<Preco> retornaPrecosProduto(String codProd, String codfili);
	List<ProdOfertas> retornaProdOferta();

	/**
	 * retornaPrecosRegiaoProduto has three overloads: this four-argument form returns an
	 * Embalagem, the five-argument form with a payment-plan code returns an EmbalagemRegiao, and
	 * the three-argument form without a region returns a Preco.
	 */
	Embalagem retornaPrecosRegiaoProduto(String codprod, String codfili, String codEmb, Long codigoRegiao);
	/**
	 * Same parameters as the single Embalagem lookup above, but yields a list.
	 */
	List<Embalagem> retornaPrecosProdutoE(String codProd, String codfili, String codEmb, Long codigoRegiao);

	EmbalagemRegiao retornaPrecosRegiaoProduto(String codprod, String codfili, String codEmb, String codPlpag, Long codigoRegiao);
	/**
	 * List counterpart of the EmbalagemRegiao overload, without the payment-plan code.
	 */
	List<EmbalagemRegiao> retornaPrecosProdutoEmb(String codProd, String codfili, String codEmb, Long codigoRegiao);

	TabComissao retornaTabComissoesCodigo(String codimp);
	List<TabComissao> retornaTabComissoes();
	List<Produto> retornaTodosProdutos(String string, String string2);
	List<Secao> retornaSecoes(Departamento departamento);
	List<Departamento> retornaDepartamentos();
	List<ResultGraph> retornaGrafDeptoProd();
    Preco retornaPrecosRegiaoProduto(String codprod, String codfili, String codplpag);
}
