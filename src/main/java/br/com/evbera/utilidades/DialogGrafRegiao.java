/*
 * A dialog listing GrafRegiao records, one row per region with its code, name and client count.
 * The constructor keeps the list, loads the layout, then calls carregarLista, which finds the
 * ListView, attaches the inner adapter and sets the title. The adapter reads rows from the outer
 * listaItens field by position, so that field and the list handed to the adapter must stay the
 * same list. valorTotal is a separate helper that totals order items.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.GrafRegiao;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;

import java.util.List;

public class DialogGrafRegiao extends Dialog {
	private MyIndexerAdapter<GrafRegiao> adapterItens;
	public ListView lvItens;
	public List<GrafRegiao> listaItens;
	private Pedido pedido;
	private Context mContext;


	public DialogGrafRegiao(Context c,List<GrafRegiao> detalhes) {
		super(c);
		mContext = c;
		listaItens = detalhes;	
		setContentView(R.layout.itensinseridos);
		// This call has to follow setContentView, because carregarLista looks up the ListView in
		// the inflated layout and would get null before it.
		carregarLista(0);



}

	public void carregarLista(int pos) {
		lvItens = (ListView) findViewById(R.id.listViewItensInseridos);
		lvItens.setFastScrollEnabled(true);
		adapterItens = new MyIndexerAdapter<GrafRegiao>(mContext, R.layout.linhadetalheitens,listaItens);
		lvItens.setAdapter(adapterItens);
		lvItens.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);				
		setTitle("Relatórios Clientes por Região");


	}

	/**
	 * Adds quantity times table price for each item, then passes the sum to
	 * Utils.converterDoubleDoisDecimais. For example, 3 × 2.50 + 1 × 4.00 gives 11.50, and an
	 * empty list passes 0.
	 */
	public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {
		double total = 0;
		for (ItemDoPedido it : listaItemDoPedido) {

			total = total + (it.getPedidoItemQtd() * it.getPedidoItemPTabela());

		}

		return Utils.converterDoubleDoisDecimais(total);

	}
	/**
	 * The element type is fixed to GrafRegiao, whatever T is.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<GrafRegiao> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<GrafRegiao> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The row comes from the dialog's listaItens rather than getItem, which gives the same
			// record only while both refer to the same list.
			GrafRegiao item = listaItens.get(position);

			LinearLayout rowView;

			// A new row is a LinearLayout with the row layout inflated into it. A recycled row can
			// be cast back safely because this adapter only creates LinearLayouts.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView tvcod = (TextView) rowView.findViewById(R.linhadetalheitens.cdproduto);
			TextView tvinf1 = (TextView) rowView.findViewById(R.linhadetalheitens.inf1);
			TextView tvinf2 = (TextView) rowView.findViewById(R.linhadetalheitens.inf2);
			TextView tvinf3 = (TextView) rowView.findViewById(R.linhadetalheitens.inf3);

			// A code of 12 and a region of "Norte" show as "12 - Norte".
			tvcod.setText(item.getCodigo() + " - " + item.getRegiao());

			tvinf3.setText("Clientes: " + item.getQtd());
			tvinf3.setTypeface(null, Typeface.BOLD);


			return rowView;
		}
	}

}
