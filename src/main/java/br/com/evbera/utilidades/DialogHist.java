/*
 * A dialog showing a client's purchase history, one row per HistoricoCliente with product, sale
 * price, issue date and quantity. The constructor stores the list, loads the layout and calls
 * carregarLista with the context. That method attaches the inner adapter and builds the title from
 * the first entry's client. The adapter reads rows from the outer listaHistClientes by position.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.HistoricoCliente;

import java.util.List;

public class DialogHist extends Dialog {
	
	private MyIndexerAdapter<HistoricoCliente> adapterTitulos;
	private ListView lvTitulos;
	private List<HistoricoCliente> listaHistClientes;
	



	public DialogHist(Context c,List<HistoricoCliente> listaprecos) {
		super(c);
		this.listaHistClientes = listaprecos;		
		setContentView(R.layout.precosproduto);
		// This must run after setContentView so the ListView lookup inside carregarLista finds the
		// inflated view.
		carregarLista(0,c);

}

	public void carregarLista(int pos,Context mContext) {
		lvTitulos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);
		adapterTitulos = new MyIndexerAdapter<HistoricoCliente>(mContext, R.layout.linhadetalhehistcli, listaHistClientes);
		lvTitulos.setAdapter(adapterTitulos);
		lvTitulos.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The title reads element 0, so an empty list throws IndexOutOfBoundsException while the
		// dialog is being built. Only the first entry's client code and name are shown.
		setTitle("Hist. Cliente: "+ listaHistClientes.get(0).getCodcli()+"-"+listaHistClientes.get(0).getCliente());






	}

	
	class MyIndexerAdapter<T> extends ArrayAdapter<HistoricoCliente> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<HistoricoCliente> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row is taken from the outer list, which is the same instance passed to the
			// adapter's constructor.
			HistoricoCliente hist = listaHistClientes.get(position);
			LinearLayout rowView;
			// A new row is a LinearLayout wrapper with the row layout attached to it, and a
			// recycled row is cast back to LinearLayout.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}


			TextView tvregiaot = (TextView) rowView.findViewById(R.linhadetalheprecos.tvregiao);
			TextView tvregiao = (TextView) rowView.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvqt1 = (TextView) rowView.findViewById(R.linhadetalheprecos.qt1);

			// Product code 101 with description "Arroz" shows as "Prod.:  101-Arroz".
			tvregiaot.setText("Prod.:"+"  "+hist.getCodprod()+"-"+hist.getDescricao());
			tvpr1.setText("P. Venda: "+ hist.getPvenda());
			tvpr2.setText("Dt. Emissao: "+hist.getDtemissao());
			tvqt1.setText("Qtde.: "+ hist.getQt());

			// The issue-date line is drawn in blue.
			tvpr2.setTextColor(Color.BLUE);



			return rowView;
		}
	}

}
