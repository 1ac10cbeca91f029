/*
 * Returns every MetaComDesc record through ServicoMetaComDesc, built from the Context given to the
 * only constructor.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.MetaComDesc;
import br.com.evbera.servicos.ServicoMetaComDesc;

import java.util.List;

public class NegocioMetaComDesc {


    private ServicoMetaComDesc servicoMetaComDesc;


    public NegocioMetaComDesc(Context context) {
        servicoMetaComDesc = new ServicoMetaComDesc(context);
    }

    public List<MetaComDesc> retornaMetaComDesc() {
        return servicoMetaComDesc.retornaMetaComDesc();
    }

}
