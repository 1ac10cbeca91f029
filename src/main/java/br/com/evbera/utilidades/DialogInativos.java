/*
 * A dialog listing clients as inactive. The constructor stores the client list and calls
 * NegocioParametro.retornaDiasInativos, then loads the layout, fills the list through the inner
 * adapter and sets the title. Each row shows the client code, name and date of last purchase. The
 * adapter reads rows by position from the outer listcliente, which is the same list it was built
 * with.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.RankCliente;
import br.com.evbera.negocios.NegocioParametro;

import java.util.List;

public class DialogInativos extends Dialog {
	
	private MyIndexerAdapter2<Clientefv> adapterCliente;
	private ListView lvTitulos;
	private List<Clientefv> listcliente;
	private NegocioParametro negocioParametro;
	
	



	public DialogInativos(Context c,List<Clientefv> listcliente,List<RankCliente> rank) {
		super(c);
		this.listcliente = listcliente;
		negocioParametro = new NegocioParametro(c);
		// Any exception from retornaDiasInativos is printed and swallowed, so the dialog still
		// opens when that lookup fails.
		try {
			negocioParametro.retornaDiasInativos();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is the same layout and ListView id that the history dialog uses.
		setContentView(R.layout.precosproduto);
		carregarLista(0,c);
		setTitle("Clientes Inativos");



}

	public void carregarLista(int pos,Context mContext) {
		lvTitulos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);
		// The rows use the linhadetalheprecos layout, whose view ids under R.linhadetalheprecos
		// are the ones getView looks up.
		adapterCliente = new MyIndexerAdapter2<Clientefv>(mContext, R.layout.linhadetalheprecos, listcliente);
		lvTitulos.setAdapter(adapterCliente);
		lvTitulos.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);		






	}

	// criando o Adapter
	class MyIndexerAdapter2<T> extends ArrayAdapter<Clientefv> {
		int textViewResourceId;

		public MyIndexerAdapter2(Context context, int textViewResourceId, List<Clientefv> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The client is taken from the outer listcliente by position.
			Clientefv cliente = listcliente.get(position);
			LinearLayout rowView;
			// A new row is a LinearLayout holding the inflated row layout, and a recycled view is
			// cast back to LinearLayout.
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
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);
			

			// The label is fixed, and the code, name and last purchase date fill the next three
			// fields. A client with code 7 shows "7" beside "Cod. Cliente".
			tvregiaot.setText("Cod. Cliente");
			tvregiao.setText(String.valueOf(cliente.getClienteCodigo()));
			tvpr1.setText(cliente.getClienteNome());
			tvpr2.setText("Dt. Últ. Compra: " +cliente.getClienteDtUltCompra());
			



			return rowView;
		}
	}

}
