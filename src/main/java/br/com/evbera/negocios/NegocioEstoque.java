/*
 * Passes stock reads and writes straight through to ServicoEstoque, covering stock per product and
 * branch, embalagem-and-region stock, unified stock and total counts. The service is built from
 * the Context constructor and holds the storage access, so this class adds no rules of its own
 * beyond converting a product code to a string.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.EstoqueVisual;
import br.com.evbera.servicos.ServicoEstoque;

import java.util.List;

public class NegocioEstoque {

	private ServicoEstoque servicoEstoque;

	/**
	 * Builds no ServicoEstoque, so its methods need an instance created with a Context.
	 */
	public NegocioEstoque() {

	}

	public NegocioEstoque(Context context) {
		servicoEstoque = new ServicoEstoque(context);
	}

	public Estoque retornaEstoque(String codprod, String filial) {
		return servicoEstoque.retornaEstoque(codprod, filial);

	}

	public Estoque retornaEstoqueEmbRegiaoManifesto(String codprod, String filial, String codbarra) {
		return servicoEstoque.retornaEstoqueEmbRegiaoManifesto(codprod, filial, codbarra);

	}
	public void inserirEstoque(Estoque estoque) {
		servicoEstoque.inserirEstoque(estoque);
	}

	/**
	 * estoqueunificado goes to the service unchanged, and the int result comes back as is.
	 */
	public int atualizarEstoque(Estoque estoque, String estoqueunificado) {
		return servicoEstoque.atualizarEstoque(estoque,estoqueunificado);
	}

	public int atualizarEstoqueEmbRegiao(Estoque estoque, String estoqueunificado) {
		return servicoEstoque.atualizarEstoqueEmbRegiao(estoque,estoqueunificado);
	}

	/**
	 * The Long product code is turned into its decimal string form, which is the key type the
	 * service expects.
	 */
	public List<EstoqueVisual> retornarEstoqueVisual(Long codprod){
		return (servicoEstoque.retornarEstoqueVisual(String.valueOf(codprod)));
	}

	public Estoque retornarEstoqueUnificado(String codprod){
		return (servicoEstoque.retornarEstoqueUnificado(codprod));
	}

	public Integer retornarQuantidadeEstoque(){
		return (servicoEstoque.retornarQtdEstoque());
	}
}
