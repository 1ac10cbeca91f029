/*
 * Builds the cash settlement screen. For each collection type from NegocioPedido it asks
 * NegocioAcertoCaixa for two totals: sales, and settled plus split titles. The two lists appear in
 * two ListViews through inner adapters that read the activity's own lists by position. When the
 * "S" manifest parameter is set and a load number exists, a row holding that number goes to the
 * top of the first list, and addcar tells the adapter to show that number on row 0. The grand
 * total combines both lists and is sent with them to PrinterActivityAcertoCaixa inside a Bundle
 * under key "b".
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.classes.AcertoCaixa;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioAcertoCaixa;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AcertoCaixaActivity extends Activity{
    private ListView  listaacerto ;
    private ListView  listatitulosbxdesdob ;
     /**
      * Sales rows in the same order as the cobranças, possibly shifted by one when the load-number
      * row is inserted at index 0; shared with MyAdapter and the print intent.
      */
     List<AcertoCaixa> acertos;
     /**
      * Rows of settled and split titles per cobrança, read directly by MyAdapterTitulosBaixados
      * and sent to the printer screen.
      */
     List<AcertoCaixa> acertosBaixadosDesdobrados;

    private EditText totalgeral;
    private Button voltar;
    private Button imprimir;
    private NegocioAcertoCaixa negocioAcertoCaixa;
    private NegocioParametro negocioParametro;
    private NegocioPedido negocioPedido;
    /**
     * Computed once in onCreate and read later by the print click handler, so it reflects the
     * totals at screen creation.
     */
    Double totalGetal = 0.0;

    private String isvendamanifesto;
    /**
     * True only when the load-number row was inserted at index 0; MyAdapter relies on it to treat
     * position 0 differently.
     */
    private Boolean addcar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acertocaixa);
        setTitle("Acerto de Caixa");
        totalgeral = (EditText) findViewById(R.acertocaixa.totalgeral);

        listaacerto =(ListView) findViewById(R.acertocaixa.listacerto);

        listatitulosbxdesdob =(ListView) findViewById(R.acertocaixa.listatitulosbxdesdob);

        negocioPedido = new NegocioPedido(getApplicationContext());
        negocioAcertoCaixa = new NegocioAcertoCaixa(getApplicationContext());

        negocioParametro= new NegocioParametro(getApplicationContext());

        isvendamanifesto=negocioParametro.getIsVendaManifesto();

       addcar = false;



        //Busca informações
        List<Cobranca> cobrancas = negocioPedido.retornaCobrancas();

        acertos = new ArrayList<AcertoCaixa>();
        for(Cobranca cob : cobrancas){
            AcertoCaixa a = new AcertoCaixa();
            a.setCobranca(cob.getCobrancaDescricao());
            // One row per cobrança, with the total looked up by the cobrança code while the
            // description is used as the row label.
            a.setValor(negocioAcertoCaixa.totalPorCob(cob.getCobrancaCodCob()));
            acertos.add(a);
        }

        // Null check comes first because the parameter may be absent; only the exact value "S"
        // enables the load-number row.
        if(isvendamanifesto!=null&&isvendamanifesto.equals("S")) {

            Parametro numcar = negocioParametro.retornarCargas();

            // The row is added only for a non-null, non-empty load number; otherwise addcar stays
            // false and the list keeps one row per cobrança.
            if (numcar != null && numcar.getCarregamento() != null && !numcar.getCarregamento().equals("")) {
                AcertoCaixa a = new AcertoCaixa();
                a.setCobranca("Num.Carregamento");
                // A value of 0.0 keeps this row from changing totalVendas, since its label is not
                // excluded by the sum below.
                a.setValor(0.0);
                a.setNumcar(numcar.getCarregamento());
                // Inserted after the list is built, so every cobrança row moves down one position;
                // the adapter reads acertos by the same position, so rows and labels stay aligned.
                acertos.add(0, a);
                addcar = true;
            }
        }


        acertosBaixadosDesdobrados = new ArrayList<AcertoCaixa>();
        for(Cobranca cob : cobrancas){
            AcertoCaixa a = new AcertoCaixa();
            a.setCobranca(cob.getCobrancaDescricao());
            a.setValor(negocioAcertoCaixa.totalPorCobTitulosBaixados(cob.getCobrancaCodCob()));
            acertosBaixadosDesdobrados.add(a);
        }


        // The same list instance is handed to ArrayAdapter and read directly in getView, so both
        // see the inserted row.
        MyAdapter<AcertoCaixa> adapter = new MyAdapter<AcertoCaixa>(
                getApplicationContext(), R.layout.linhadetalhedesacertocaixa,acertos);

        listaacerto.setAdapter(adapter);

        MyAdapterTitulosBaixados<AcertoCaixa> adapter02 = new MyAdapterTitulosBaixados<AcertoCaixa>(
                getApplicationContext(), R.layout.linhadetalhedesacertocaixa,acertosBaixadosDesdobrados);

        listatitulosbxdesdob.setAdapter(adapter02);


         Double totalVendas = 0.0;
        /*Ignora o valor da Nota Promissoria*/
        for(AcertoCaixa acertoCaixa : acertos){
            // Rows labelled "NOTA PROMISSORIA" in any letter case are left out of the sales total.
            if(!acertoCaixa.getCobranca().equalsIgnoreCase("NOTA PROMISSORIA")){
                totalVendas = totalVendas + acertoCaixa.getValor();
            }
        }

        //Efetua o total de Titulos Baixados + Desdobrados
        Double totalTitBaixDesd = 0.0;
        Double totalTroco = 0.0;
        for (AcertoCaixa acertoCaixa : acertosBaixadosDesdobrados) {
            // "TROCO" rows are summed apart so they can be subtracted instead of added.
            if (!acertoCaixa.getCobranca().equalsIgnoreCase("TROCO")) {
                totalTitBaixDesd = totalTitBaixDesd + acertoCaixa.getValor();
            } else {
                totalTroco = totalTroco + acertoCaixa.getValor();
            }
        }

        // The stored sign of the change is ignored: -10.0 and 10.0 both become 10.0. For example,
        // sales 100, titles 50 and change -10 give 100 + 50 - 10 = 140.
        if(totalTroco<0)
            totalTroco = totalTroco*-1;

        // Total
        totalGetal = totalVendas + totalTitBaixDesd - totalTroco;

        // The double is formatted by converting it to a string first, then through the two-decimal
        // helper.
        totalgeral.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totalGetal)));





        //Botão Voltar
        voltar = (Button) findViewById(R.acertocaixa.voltar);
        voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Botão Voltar
        voltar = (Button) findViewById(R.acertocaixa.voltar);
        voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Imprimir
        imprimir = (Button) findViewById(R.acertocaixa.imprimir);
        imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(),
                        PrinterActivityAcertoCaixa.class);
                Bundle b = new Bundle();
                // ArrayList implements Serializable; the receiving screen reads these keys from
                // the bundle stored as extra "b".
                b.putSerializable("acertosCaixa", (Serializable)acertos);
                b.putSerializable("acertosBaixadosDesdobrados", (Serializable) acertosBaixadosDesdobrados);
                b.putSerializable("totalGetal", totalGetal);
                it.putExtra("b",b);
                startActivity(it);

            }
        });

    }

    /** Trata botão voltar do android */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }



    /**
     * Renderiza a lista de acertos por cobrança
     *
     */
    class MyAdapter<T> extends ArrayAdapter<AcertoCaixa> {
        /**
         * Kept so getView can inflate the row layout itself instead of relying on ArrayAdapter's
         * default view.
         */
        int textViewResourceId;
        public MyAdapter(Context context, int textViewResourceId, List<AcertoCaixa> list){
            super(context, textViewResourceId, list);
            this.textViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

           // Reads the activity's acertos instead of getItem; both refer to the same list passed
           // to the constructor.
           AcertoCaixa acerto= acertos.get(position);
            LinearLayout rowView;

            // A recycled row is reused as is; a new one is an empty LinearLayout with the row
            // layout inflated into it, so findViewById works on it.
            if (convertView == null) {
                rowView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(inflater);
                vi.inflate(textViewResourceId, rowView, true);
            } else {
                rowView = (LinearLayout) convertView;
            }

            //Cobranca
            TextView cobranca = (TextView) rowView.findViewById(R.acertocaixa.cobranca);
            cobranca.setText(acerto.getCobranca());

            //Valor (ou numero do carregamento na primeira linha)
            TextView valor = (TextView) rowView.findViewById(R.acertocaixa.valorcob);
            // With the load-number row present, position 0 shows the raw load number without the
            // "Valor:" prefix; every other position shows the formatted value.
            if(addcar) {
                if (position == 0) {
                    valor.setText(acerto.getNumcar());
                } else {
                    String rs = String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(acerto.getValor())));
                    valor.setText("Valor: " + rs);
                }
            }else{
            String rs = String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(acerto.getValor())));
            valor.setText("Valor: "+rs);
            }

            return rowView;
        }


    }

                 class MyAdapterTitulosBaixados<T> extends ArrayAdapter<AcertoCaixa> {
                     int textViewResourceId;
                     public MyAdapterTitulosBaixados(Context context, int textViewResourceId, List<AcertoCaixa> list){
                         super(context, textViewResourceId, list);
                         this.textViewResourceId = textViewResourceId;
                     }

                     @Override
                     public View getView(int position, View convertView, ViewGroup parent) {

                         // Reads the activity's list directly, the same list instance given to the
                         // superclass.
                         AcertoCaixa acerto= acertosBaixadosDesdobrados.get(position);
                         LinearLayout rowView;

                         if (convertView == null) {
                             rowView = new LinearLayout(getContext());
                             String inflater = Context.LAYOUT_INFLATER_SERVICE;
                             LayoutInflater vi;
                             vi = (LayoutInflater) getContext().getSystemService(inflater);
                             vi.inflate(textViewResourceId, rowView, true);
                         } else {
                             rowView = (LinearLayout) convertView;
                         }

                         //Cobranca
                         TextView cobranca = (TextView) rowView.findViewById(R.acertocaixa.cobranca);
                         cobranca.setText(acerto.getCobranca());

                         //Valor
                         TextView valor = (TextView) rowView.findViewById(R.acertocaixa.valorcob);
                         String rs = String.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(acerto.getValor())));
                         // Values below zero get a "-" placed before the formatted text; zero and
                         // above are shown with only the prefix.
                         if (acerto.getValor() >= 0)
                             valor.setText("Valor: "+rs);
                         else
                             valor.setText("Valor: -"+rs);
                         return rowView;
                     }


                 }

}
