/*
 * Shows a product's quantity-discount tiers in a dialog by reusing the price layouts. The
 * constructor stores the caller's list, loads precosproduto and binds an adapter that writes each
 * tier's start quantity, end quantity and percentage into the first three price lines of
 * linhadetalheprecos. The title comes from the first tier's product code.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.DescontoQuantidade;

import java.util.List;

public class DialogQtd extends Dialog {

	private ListView lvDesconto;
	private MyIndexerAdapter<DescontoQuantidade> adapterDesconto;
	private List<DescontoQuantidade> listaDesconto;

	public DialogQtd(Context context, List<DescontoQuantidade> listaDesconto) {
		super(context);
		this.listaDesconto = listaDesconto;
		setContentView(R.layout.precosproduto);
		carregarLista(0, context);
	}

	/**
	 * pos is not read. At least one tier is required, because the title reads index 0; an empty
	 * list throws IndexOutOfBoundsException before the dialog is shown.
	 */
	public void carregarLista(int pos, Context mContext) {
		lvDesconto = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvDesconto.setFastScrollEnabled(true);
		adapterDesconto = new MyIndexerAdapter<DescontoQuantidade>(mContext,
				R.layout.linhadetalheprecos, listaDesconto);
		lvDesconto.setAdapter(adapterDesconto);
		lvDesconto.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle("Desconto Quantidade Produto: "
				+ listaDesconto.get(0).getCodprod());
	}

	class MyIndexerAdapter<T> extends ArrayAdapter<DescontoQuantidade> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<DescontoQuantidade> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			DescontoQuantidade desc = listaDesconto.get(position);
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			// Here the region view is looked up by tvregiao and blanked. Only pr1 to pr3 are
			// written, so the remaining price lines keep whatever text the layout defines.
			TextView tvregiaot = (TextView) rowView
					.findViewById(R.linhadetalheprecos.tvregiao);

			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);

			tvregiaot.setText("");
			tvpr1.setText("Qt. Inicial: " + desc.getQtdeinicio());
			tvpr2.setText("Qt. Final: " + desc.getQtdefim());
			// For example, a tier from 10 to 49 at 5 shows "Qt. Inicial: 10", "Qt. Final: 49" and
			// "Per. Desc.: 5%", with each value in its String form.
			tvpr3.setText("Per. Desc.: " + desc.getPerdesc()+"%");
			tvpr3.setTextColor(Color.GREEN);
			
			return rowView;
		}
	}
}
