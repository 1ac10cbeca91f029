/*
 * Looks up product sales targets through ServicoMetaProd: one target for a branch, seller, product
 * and embalagem, or every target for a branch and seller. Both calls pass their arguments straight
 * to the service.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.MetaProd;
import br.com.evbera.servicos.ServicoMetaProd;

import java.util.List;

public class NegocioMetaProd  {

    private ServicoMetaProd servicoMetaProd;

    public NegocioMetaProd(Context context) {
        servicoMetaProd = new ServicoMetaProd(context);
    }

    public MetaProd retornaMeta(String codfilial, Long codvend, Long codprod, String embalagem) {
        return servicoMetaProd.retornaMetaProduto(codfilial, codvend, codprod, embalagem);
    }

    public List<MetaProd> retornarTodasMetas(String codfilial, Long codvend) {
        return servicoMetaProd.retornaTodasMetas(codfilial, codvend);
    }


}
