/*
 * Business layer for the salesperson: wraps a ServicoVendedor built from an Android Context and
 * returns its retornaVendedor result unchanged.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Vendedor;
import br.com.evbera.interfaces.VendedorInterface;
import br.com.evbera.servicos.ServicoVendedor;

public class NegocioVendedor implements VendedorInterface {

    /**
     * Set only by the Context constructor.
     */
    private ServicoVendedor servicoVendedor;

    public NegocioVendedor() {
    }

    public NegocioVendedor(Context pContext) {
        this.servicoVendedor = new ServicoVendedor(pContext);
    }

    @Override
    public Vendedor retornaVendedor() {
        return this.servicoVendedor.retornaVendedor();

    }

}
