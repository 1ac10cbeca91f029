/*
 * Reads supplier targets through ServicoMetaFornec: a single target by supplier code, and the full
 * supplier list sorted by code. The service is built from the Context constructor, and sorting is
 * the only logic done here.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Fornecedor;
import br.com.evbera.classes.MetaFornec;
import br.com.evbera.servicos.ServicoMetaFornec;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NegocioMetaFornec {


    private ServicoMetaFornec servicoMetaFornec;

    public NegocioMetaFornec(Context context){
        servicoMetaFornec = new ServicoMetaFornec(context);
    }

    public MetaFornec retornaMetaSelecionada(String codfornec){
        return servicoMetaFornec.retornaMetaSelecionada(codfornec);
    }

    /**
     * Sorts the service's list in place by getCodfornec, using that value's natural compareTo
     * order, and returns that same list.
     */
    public List<Fornecedor> retornaTodosFornecedores(){
        List<Fornecedor> clis = servicoMetaFornec.retornaTodosFornecedores();
        Collections.sort(clis,  new Comparator<Fornecedor>() {
            @Override
            public int compare(Fornecedor lhs, Fornecedor rhs) {
                return lhs.getCodfornec().compareTo(rhs.getCodfornec());
            }
        });
        return clis;
    }


}
