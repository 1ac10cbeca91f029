/*
 * Shows the items of one past negotiation as a list inside a dialog, and titles the dialog with
 * the order number of the first item. The constructor sets the layout, writes the display width
 * into the window attributes and calls carregarLista. carregarLista binds the inner adapter to the
 * list view. The adapter's getView then fills each row from the same list by position.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Ultimanegociacao;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.negocios.NegocioProduto;

import java.util.List;

public class DialogDetalheUltProd extends Dialog{

	private NegocioProduto negocioProduto;
	
	private Ultimanegociacao ult;
	
	private List<Ultimanegociacaoitem> listaHistClientes;
	
	private  ListView lvTitulos;
	
	private MyIndexerAdapter<Ultimanegociacaoitem> adapterTitulos;
	
	private Context mContext;
	
	/**
	 * The list is kept as passed in and is read both by carregarLista and by every getView call.
	 * It must hold at least one item, because get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public DialogDetalheUltProd(final Context context, List<Ultimanegociacaoitem> lista) 
	{
		super(context);
		
		negocioProduto = new NegocioProduto(context);
		
		listaHistClientes = lista;
		
		mContext = context;
		
		setContentView(R.layout.detalheultnegociacao);
				
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
       
        carregarLista(0, context);
       
	}//Fim do construtor

	public void carregarLista(int pos, Context mContext)
	{
		lvTitulos = (ListView) findViewById(R.ultnegociacao.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);
		adapterTitulos = new MyIndexerAdapter<Ultimanegociacaoitem>(mContext, R.layout.linhadetalheultnego, listaHistClientes);
		lvTitulos.setAdapter(adapterTitulos);
		lvTitulos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// The title shows only the first item's order number, whatever the other items carry.
		Long numped = listaHistClientes.get(0).getNumped();
		
		setTitle("Pedido: " + numped);

	}
	
	class MyIndexerAdapter<T> extends ArrayAdapter<Ultimanegociacaoitem> 
    {
        int textViewResourceId;

        public MyIndexerAdapter(Context context, int textViewResourceId, List<Ultimanegociacaoitem> objects) {
            super(context, textViewResourceId, objects);
            this.textViewResourceId = textViewResourceId;
        }
      
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout rowView;
             
            // Rows read listaHistClientes directly by position. This matches the adapter's own
            // items because the same list was handed to the ArrayAdapter constructor.
            final Ultimanegociacaoitem hist = listaHistClientes.get(position);
             
            // New rows inflate the row layout into a fresh LinearLayout wrapper. A recycled row is
            // one of those wrappers, which is why convertView can be cast back to LinearLayout.
            if (convertView == null)
            {
                rowView = new LinearLayout(getContext());
                 
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                 
                vi.inflate(textViewResourceId, rowView, true);
            }
            else
            {
                rowView = (LinearLayout)convertView;
            }
            
            TextView tvregiaot = (TextView) rowView.findViewById(R.linhadetalheultnego.tvregiao);
            TextView tvregiao = (TextView) rowView.findViewById(R.linhadetalheultnego.regiao);       
            TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheultnego.pr1);               
            TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheultnego.pr2);        
            TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheultnego.pr3);        
           
            tvregiaot.setText("Cod. Prod. ");
            tvregiao.setText(String.valueOf(hist.getCodprod()));
            
            tvpr1.setText(hist.getDescricao());         
            // The subtotal is quantity times sale price, rounded by
            // Utils.converterDoubleDoisDecimais. For example, 3 units at 12.5 give 37.5, shown to
            // two decimals.
            tvpr3.setText("P. Venda: " + hist.getPvenda() + " >> Subtotal: R$" + Utils.converterDoubleDoisDecimais(hist.getQuantidade() * hist.getPvenda()));
            tvpr2.setText("Quantidade: " + hist.getQuantidade());
            
            return rowView;
        }
    }
}
