package br.com.evbera.servicos;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.daos.AcertoCaixaDAO;

/**
 * Classe para prover a camada de negócio do acerto de caixa
 */
public class ServicoAcertoCaixa {

    /**
     * Stays null when the no-argument constructor is used; the total methods then fail inside
     * their try blocks and return 0.0.
     */
    private AcertoCaixaDAO acertoCaixaDAO;


    /***
     *  Construtor da classe
     */
    public ServicoAcertoCaixa() {

    }

    /***
     * Construtor da classe que cria o DAO passando o contexto da activity
     */
    public ServicoAcertoCaixa(Context context) {

        // A non-empty "banco" preference selects the DAO built with that name; a missing or empty
        // value falls back to the DAO built from the context alone.
        String nuvem = PreferenceManager.getDefaultSharedPreferences(context).getString("banco", null);
        if (nuvem != null && !nuvem.equals("")) {
            this.acertoCaixaDAO = new AcertoCaixaDAO(context, nuvem);
        } else {
            this.acertoCaixaDAO = new AcertoCaixaDAO(context);
        }

    }

    /**
     *
     * @param codcob Código da Cobrança
     * @return O valor total pela cobrança passada
     */

    public Double totalPorCob(String codcob) {

        Double total = 0.0;
        Cursor query = null;

        try {
            //Faz a consulta
            query = this.acertoCaixaDAO.retornarTotalPorCob(codcob);

            // Only the first column of the first row is read; a missing cursor or no row leaves
            // the total at 0.0.
            if (query != null && query.moveToNext()) {
                total = query.getDouble(0);
            }

        } catch (Exception e) {

            // On any error the value read so far is returned, usually 0.0; the finally block still
            // closes the cursor before the method exits.
            return total;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna o total
        return total;
    }



    public Double totalPorCobTitulosBaixados(String codcob) {

        Double total = 0.0;
        Cursor query = null;

        try {
            //Faz a consulta
            query = this.acertoCaixaDAO.totalPorCobTitulosBaixados(codcob);

            if (query != null && query.moveToNext()) {
                total = query.getDouble(0);
            }

        } catch (Exception e) {

            return total;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna o total
        return total;
    }

    /**
     *
     * @return O total dos títulos baixados
     */

    public Double totalTitulosBaixados() {

        Double total = 0.0;
        Cursor query = null;

        try {
            //Faz a consulta
            query = this.acertoCaixaDAO.retornarTotalTitulosBaixados();

            if (query != null && query.moveToNext()) {
                total = query.getDouble(0);
            }

        } catch (Exception e) {

            return total;

        } finally {
            //Fecha o Cursor
            fecharCursor(query);
        }

        //Retorna o total
        return total;
    }

    //Fecha o cursor
    public void fecharCursor(Cursor cursor) {
        // Close errors are swallowed so they cannot replace the result the caller is returning.
        try {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

}
