/*
 * Lists a salesperson's returned products in a full-screen dialog and shows the total quantity and
 * value returned. The constructor keeps the list and context, sets the layout and window size,
 * then calls init. init binds the inner adapter to the list view and calls
 * calcularTotaidDevolucoes to fill the two total labels. The adapter and the totals read the same
 * list, so the rows and the sums cover the same items.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.DevolucoesVend;

import java.util.List;

public class DialogDevolucoes extends Dialog{

	/**
	 * Read by the adapter's getView and by the totals loop. The adapter is built on this same
	 * list, so positions line up.
	 */
	private List<DevolucoesVend> listaDevolucoes;
	
	private Context context;
	
	private ListView listDevolucoes;
	
	private TextView totalqtdev, totalvldev;
	
	private ScrollView scrollView;
	
	public DialogDevolucoes(Context context, List<DevolucoesVend> listaDevolucoes) 
	{
		super(context);
		this.listaDevolucoes = listaDevolucoes;
		this.context = context;
		setContentView(R.layout.detalhesdevolucoes);
		
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		init();
        setTitle("Resumo das Devoluções");
	}//Fim do construtor

	/**
	 * Sums quantity and value over every item, and an empty list leaves both totals at 0.0. For
	 * example, quantities 1.5 and 2 give 3.5, shown with three decimals, and values 10.25 and 4.75
	 * give 15.0, shown with two.
	 */
	private void calcularTotaidDevolucoes() {
		
		Double totalqt = 0.00;
		Double totalvl = 0.00;
		
		for (DevolucoesVend dev : listaDevolucoes) {
			totalqt = totalqt + dev.getQtdev();
			totalvl = totalvl + dev.getVldev();
		}
		
		totalqtdev.setText("Total Qt.: " + Utils.converterDoubleDecimais(String.valueOf(totalqt), 3));
		totalvldev.setText("Total Vl.: " + Utils.converterDoubleDoisDecimais2(String.valueOf(totalvl)));	
	}

	private void init(){
		
		listDevolucoes = (ListView) findViewById(R.devolucoes.listDevolucoes);
		
		totalqtdev = (TextView) findViewById(R.devolucoes.totalqtdev);
		
		totalvldev = (TextView) findViewById(R.devolucoes.totalvldev);
				
		MyIndexerAdapter<DevolucoesVend> adapterDev = new MyIndexerAdapter<DevolucoesVend>(context, R.layout.linhadetalhedev, listaDevolucoes);
		listDevolucoes.setAdapter(adapterDev);
		
		// Runs last because it writes into totalqtdev and totalvldev, which are looked up above.
		calcularTotaidDevolucoes();
	}
	
	public class MyIndexerAdapter<T> extends ArrayAdapter<DevolucoesVend> 
	{
	    int textViewResourceId;
	    
	    public MyIndexerAdapter(final Context context, int textViewResourceId, List<DevolucoesVend> objects) {
	        super(context, textViewResourceId, objects);
	        this.textViewResourceId = textViewResourceId;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	LinearLayout rowView;
	    	
	    	final DevolucoesVend dev = listaDevolucoes.get(position);
	    	                    
	    	// New rows inflate the row layout into a fresh LinearLayout wrapper. A recycled row is
	    	// one of those wrappers, so convertView can be cast back to LinearLayout.
	    	if (convertView == null)
	        {
	            rowView = new LinearLayout(getContext());
         
	            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         
	            vi.inflate(textViewResourceId, rowView, true);
	        }
	        else
	        {
	            rowView = (LinearLayout)convertView;
	        }            
	                    
	                    
	     	// If filling a row fails, the exception is logged under the DEVOLUCOES tag and the row
	     	// is still returned. Its fields may then be partly unfilled or still show a recycled
	     	// row's values.
	     	try {
	     			     			
	                TextView cdproduto = (TextView) rowView.findViewById(R.linhadetalhedev.cdproduto);
	                TextView descricao = (TextView) rowView.findViewById(R.linhadetalhedev.desc);
	                TextView un = (TextView) rowView.findViewById(R.linhadetalhedev.un);
	                TextView emb = (TextView) rowView.findViewById(R.linhadetalhedev.emb);
	                TextView qtdev = (TextView) rowView.findViewById(R.linhadetalhedev.qtdev);
	                TextView vldev = (TextView) rowView.findViewById(R.linhadetalhedev.vldev);	                
	                
	                cdproduto.setText("Cod.Prod.: " + dev.getCodprod());
	                descricao.setText(dev.getDescricao());
	                un.setText("UN " + dev.getUnidade());
	                emb.setText("EMB " + dev.getEmbalagem());
	                // Quantity uses three decimals and value two, matching the formatting of the
	                // totals line.
	                qtdev.setText("Qt.Devolv.: " + Utils.converterDoubleDecimais(String.valueOf(dev.getQtdev()),3));
	                vldev.setText("Vl.Devolv.: " + Utils.converterDoubleDoisDecimais2(String.valueOf(dev.getVldev())));
	                
	                
				} catch (Exception e) {
					Log.w("DEVOLUCOES", e.getMessage());
				}
	     		     		     	 	
	     	return rowView;
	    }
	}

}
