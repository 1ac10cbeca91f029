/*
 * Reads brand targets through ServicoMetaMarca: a single target by brand code, and all brands
 * sorted by code. The service comes from the Context constructor, and the sort is the only logic
 * added here.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.MetaMarca;
import br.com.evbera.servicos.ServicoMetaMarca;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NegocioMetaMarca {


    private ServicoMetaMarca servicoMetaMarca;

    public NegocioMetaMarca(Context context){
        servicoMetaMarca = new ServicoMetaMarca(context);
    }

    public MetaMarca retornaMetaSelecionada(String codMarca){
        return servicoMetaMarca.retornaMetaSelecionada(codMarca);
    }

    /**
     * Sorts in place by getCod, using its natural compareTo order, and returns the service's own
     * list object.
     */
    public List<Marcas> retornaTodasMarcas(){
        List<Marcas> clis = servicoMetaMarca.retornaTodasMarcas();
        Collections.sort(clis,  new Comparator<Marcas>() {
            @Override
            public int compare(Marcas lhs, Marcas rhs) {
                return lhs.getCod().compareTo(rhs.getCod());
            }
        });
        return clis;
    }

}
