/*
 * Lists recent stock entries in a dialog. The constructor stores the caller's Estoque list and day
 * count, loads the shared precosproduto layout, then binds an adapter that writes each entry's
 * code, description, formatted last-entry date and quantity into one row. An empty list simply
 * shows no rows.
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
import br.com.evbera.classes.Estoque;

import java.util.List;

public class DialogProdEntrada extends Dialog {

	private ListView lvprodutosentrada;
	private MyIndexerAdapter<Estoque> adapterProd;
	private List<Estoque> listprod;
	private int dias;

	public DialogProdEntrada(Context context, List<Estoque> listprod, int dias) {
		super(context);
		this.listprod = listprod;
		this.dias = dias;
		setContentView(R.layout.precosproduto);
		carregarLista(0, context);
	}

	/**
	 * pos is not read. The title uses only dias, so 30 gives "Entrada nos Últimos 30 dias". Unlike
	 * the price dialogs, this method reads no first entry and works with an empty list.
	 */
	public void carregarLista(int pos, Context mContext) {
		lvprodutosentrada = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvprodutosentrada.setFastScrollEnabled(true);
		adapterProd = new MyIndexerAdapter<Estoque>(mContext,
				R.layout.linhadetalheprodutoentrada, listprod);
		lvprodutosentrada.setAdapter(adapterProd);
		setTitle("Entrada nos Últimos " + dias + " dias");
		lvprodutosentrada.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	class MyIndexerAdapter<T> extends ArrayAdapter<Estoque> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Estoque> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			Estoque e = listprod.get(position);
			// New rows inflate the entry layout into a fresh LinearLayout, which matches the cast
			// applied to recycled rows in the else branch.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView tvcodprod = (TextView) rowView
					.findViewById(R.linhadetalheprodutoentrada.codprod);
			TextView tvdescricao = (TextView) rowView
					.findViewById(R.linhadetalheprodutoentrada.descricao);
			TextView tvdtentrada = (TextView) rowView
					.findViewById(R.linhadetalheprodutoentrada.dtentrada);
			TextView tvqtentrada = (TextView) rowView
					.findViewById(R.linhadetalheprodutoentrada.qtentrada);
			tvcodprod.setText(String.valueOf(e.getCodprod()));
			tvdescricao.setText(e.getDescricao());
			// The raw last-entry date goes through Utils.formataData_ddMMyyy2 before display,
			// while the code and quantity are shown in their String.valueOf form.
			tvdtentrada.setText(Utils.formataData_ddMMyyy2(e.getDtUltEnt()));
			tvqtentrada.setText(String.valueOf(e.getQtUltEnt()));
			return rowView;
		}
	}

}
