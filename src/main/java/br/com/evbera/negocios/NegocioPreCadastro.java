/*
 * Wraps ServicoPreCadastro for pre-registration records. persistirPreCadastro saves by updating
 * first and inserts only when the update returns 0. The two list methods sort the service's lists
 * in place by cpfcnpj before returning them.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.PreCadastro;
import br.com.evbera.servicos.ServicoPreCadastro;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NegocioPreCadastro {

    private ServicoPreCadastro servicoprecadastro;

    public NegocioPreCadastro(Context context) {
        servicoprecadastro = new ServicoPreCadastro(context);
    }

    public void persistirPreCadastro(PreCadastro precadastro) {
        if ( servicoprecadastro.atualizarPreCadastro(precadastro) == 0) {
            servicoprecadastro.inserirPreCadastro(precadastro);
        }
    }

    public List<PreCadastro> retornaTodosPreCadastro(){
        List<PreCadastro> clis = servicoprecadastro.retornaTodosPreCadastro();
        // Sorting descending and then reversing gives ascending cpfcnpj order, with ties in the
        // reverse of the service's order because the sort is stable. For example, b, a, c becomes
        // c, b, a, then a, b, c. A null cpfcnpj on which compareTo is called throws.
        Collections.sort(clis, new Comparator<PreCadastro>() {

            @Override
            public int compare(PreCadastro lhs, PreCadastro rhs) {
                return rhs.getCpfcnpj().compareTo(lhs.getCpfcnpj());
            }
        });
        Collections.reverse(clis);
        return clis;
    }

    public void deletarPreCadastro(PreCadastro preCadastro)  {
        servicoprecadastro.deletarPreCadastro(preCadastro);


    }

    public PreCadastro retornaCliente(Long id) {
        return  servicoprecadastro.retornaCliente(id);
    }

    public List<PreCadastro> retornaTodosPreCadastroEnvio(){
        List<PreCadastro> clis = servicoprecadastro.retornaTodosPreCadastroEnvio();
        // Same ordering as retornaTodosPreCadastro, applied to the list meant for sending.
        Collections.sort(clis, new Comparator<PreCadastro>() {

            @Override
            public int compare(PreCadastro lhs, PreCadastro rhs) {
                return rhs.getCpfcnpj().compareTo(lhs.getCpfcnpj());
            }
        });
        Collections.reverse(clis);
        return clis;
    }
}
