/*
 * Shows the stock of one product, split by branch, in a dialog without a title bar. The
 * constructor loads the rows from NegocioEstoque, uses the first row for the header text, binds
 * all rows to a ListView through the nested adapter, and writes the sum of every row's quantity.
 * The list and the adapter are static fields. getView reads rows from that static list, so
 * building another dialog replaces the data behind any adapter that is still on screen.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.EstoqueVisual;
import br.com.evbera.negocios.NegocioEstoque;

import java.util.List;

public class DialogVisualizarEstoque extends Dialog {
	private Context mcontext;
	private NegocioEstoque negocioEstoque;
	
	static List<EstoqueVisual> listaDeEstoque;
	private static MyIndexerAdapter<EstoqueVisual> adapterEstoque;
	ListView listaEst;
	
	
	public DialogVisualizarEstoque(Context context,Long codprod) {
		super(context);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.mcontext = context;
		negocioEstoque = new NegocioEstoque(mcontext);
		
		listaDeEstoque = negocioEstoque.retornarEstoqueVisual(codprod);
		EstoqueVisual i = new EstoqueVisual();
		String descprod = "";
		// On an empty list the header stays an empty string. Otherwise only the first row supplies
		// the code and description shown for the whole list.
		if (!listaDeEstoque.isEmpty()) {
			i = listaDeEstoque.get(0);
			descprod = i.getCodprod()+" - "+i.getDescricao();
		}
		
		setContentView(R.layout.estoquevisualizar);
		
		TextView descricaoprodest = (TextView) findViewById(R.id.descricaoprodest);
		descricaoprodest.setText(descprod);
		
		
		listaEst = (ListView) findViewById(R.id.listdetalheestoque);
		
		adapterEstoque = new MyIndexerAdapter<EstoqueVisual>(context, R.layout.linhadetalheestoquevisualizar,listaDeEstoque);

		listaEst.setAdapter(adapterEstoque);
		
		// The total sums getQt over all rows. For example, rows of 3.0 and 2.5 show "5.5", and an
		// empty list shows "0.0".
		Double total = 0d;
		if(!listaDeEstoque.isEmpty()){
			for(EstoqueVisual e : listaDeEstoque){
				total+=e.getQt();
			}
		}
		TextView totalest = (TextView) findViewById(R.id.totalest);
		totalest.setText(String.valueOf(total));
	}
	
	static class MyIndexerAdapter<T> extends ArrayAdapter<EstoqueVisual> {

		int textViewResourceId;

		public MyIndexerAdapter(Context context, int tvResId,
				List<EstoqueVisual> objects) {
			super(context, tvResId, objects);
			textViewResourceId = tvResId;
		}

		/**
		 * Rows are indexed by position in the static list rather than through getItem. A recycled
		 * convertView is cast back to LinearLayout, which matches because new rows are always
		 * built as a LinearLayout wrapper.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			EstoqueVisual est = listaDeEstoque.get(position);
			LinearLayout rowView;

			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				// With attachToRoot set to true, the inflated row layout becomes a child of
				// rowView, so the later findViewById calls search inside it.
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			
			TextView codfilial = (TextView) rowView.findViewById(R.linhadetalheestoquevisualizar.codfilial);
			TextView qt = (TextView) rowView.findViewById(R.linhadetalheestoquevisualizar.qt);
			
			codfilial.setText(String.valueOf(est.getCodfilial()));
			qt.setText(String.valueOf(est.getQt()));
			
			

			return rowView;
		}
	}
}
