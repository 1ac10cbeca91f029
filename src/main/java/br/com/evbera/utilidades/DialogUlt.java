/*
 * Shows a client's recent negotiations in a full-width dialog titled with the client code and
 * name, one row per order with its number, issue date, sale type, collection code, payment plan
 * and total. Each row's total is computed while the row is drawn, by loading that order's items
 * through NegocioProduto and summing them. Tapping a row opens DialogDetalheUlt for that order. A
 * second adapter formats single order items with quantity, unit price and subtotal.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Ultimanegociacao;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.negocios.NegocioProduto;

import java.util.ArrayList;
import java.util.List;

public class DialogUlt extends Dialog {

	private NegocioProduto negocioProduto;

	private ListView lvUlt, lvTitulos;

	private List<Ultimanegociacao> listaUlt;
	
	private List<Ultimanegociacaoitem> listaHistClientes;

	private MyIndexerAdapterUlt<Ultimanegociacao> adapterUlt;
	
	private MyIndexerAdapter<Ultimanegociacaoitem> adapterTitulos;

	/**
	 * Static so the anonymous click listener can reach it as DialogUlt.mContext; each new dialog
	 * overwrites it for every instance.
	 */
	private static Context mContext;
	
	/**
	 * Shared by all rows: getView reassigns these to the current row's views, so they only ever
	 * hold the last row drawn.
	 */
	private TextView tvtotal;
	
	private TextView tvinf;
	
	private double vltotal = 0;	

	public DialogUlt(Context context, List<Ultimanegociacao> ult) {
		super(context);
		
		this.negocioProduto = new NegocioProduto(context);

		this.listaUlt = ult;

		this.mContext = context;
		
		setContentView(R.layout.tresultnegociacao);

		// Stretches the dialog to the full display width by editing the window attributes in
		// place.
		this.getWindow().getAttributes().width = this.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth(); 
		
		carregarLista(0, context);
	}
	
	/**
	 * Binds the order list and its click handler, then titles the dialog from element 0, so ult
	 * must hold at least one order or get(0) throws.
	 */
	public void carregarLista(int pos, Context mContext) {

		this.lvUlt = (ListView) findViewById(R.tresultnegociacao.listViewUltNego);
		
		lvUlt.setFastScrollEnabled(true);

		this.adapterUlt = new MyIndexerAdapterUlt<Ultimanegociacao>(
				mContext, R.layout.ultnegociacao, listaUlt);

		this.lvUlt.setAdapter(this.adapterUlt);
		
		this.lvUlt.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		
		this.lvUlt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	
				Ultimanegociacao ult = listaUlt.get(position);

					// The detail dialog is built with the static context, not with this method's
					// mContext parameter.
					DialogDetalheUlt detalheUlt = new DialogDetalheUlt(DialogUlt.mContext, ult);
					detalheUlt.show();

			}
			
		});
		
		// Title is code and name joined by a dash, e.g. code 123 and client X give "123-X".
		this.setTitle(listaUlt.get(0).getCodcli() + "-" + listaUlt.get(0).getCliente());

	}

	/**
	 * Formats one order item per row: product code, description, quantity, and unit price with the
	 * subtotal quantity × price, e.g. 3 × 2.5 gives 7.5. Rows are read by position from
	 * listaHistClientes, not from the adapter's items.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Ultimanegociacaoitem> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Ultimanegociacaoitem> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Ultimanegociacaoitem hist = listaHistClientes.get(position);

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

			@SuppressWarnings("cast")
			TextView tvregiaot = (TextView) rowView.findViewById(
					R.linhadetalheultnego.tvregiao);
			@SuppressWarnings("cast")
			TextView tvregiao = (TextView) rowView.findViewById(
					R.linhadetalheultnego.regiao);
			@SuppressWarnings("cast")
			TextView tvpr1 = (TextView) rowView.findViewById(
					R.linhadetalheultnego.pr1);
			@SuppressWarnings("cast")
			TextView tvpr2 = (TextView) rowView.findViewById(
					R.linhadetalheultnego.pr2);
			@SuppressWarnings("cast")
			TextView tvpr3 = (TextView) rowView.findViewById(
					R.linhadetalheultnego.pr3);

			tvregiaot.setText("Cod. Prod. ");
			tvregiao.setText(String.valueOf(hist.getCodprod()));
			tvpr1.setText(hist.getDescricao());
			tvpr3.setText("P. Venda: "
					+ hist.getPvenda()
					+ " >> Subtotal: R$"
					+ Utils.converterDoubleDoisDecimais(hist.getQuantidade()
							* hist.getPvenda()));
			
			tvpr2.setText("Quantidade: " + hist.getQuantidade());

			return rowView;
		}
	}
	
	/**
	 * Order row adapter; rows come by position from listaUlt, the same list the adapter was given.
	 */
	class MyIndexerAdapterUlt<T> extends ArrayAdapter<Ultimanegociacao> {
		int textViewResourceId;

		public MyIndexerAdapterUlt(Context context, int textViewResourceId,
				List<Ultimanegociacao> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Ultimanegociacao hist = listaUlt.get(position);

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
			
			List<Ultimanegociacaoitem> listaHistClientes = new ArrayList<Ultimanegociacaoitem>();
			
			// One item query runs for each row drawn, and runs again whenever a row is scrolled
			// back into view.
			listaHistClientes = negocioProduto.getUltimanegociacaoitens(hist.getNumped());

			tvinf = (TextView) rowView.findViewById(
					R.ultnegociacao.tvprod);
			
			tvinf.setText("Num. Pedido: " + hist.getNumped() + "\nDt. Emissão: " + Utils.formataData_dd_MM_yyyy(hist.getDtemissao()) + " Tp. Venda: " + hist.getTpvenda() + "\nCod.Cob: " + hist.getCodcob() + " Pl.Pagto: " + hist.getDescplano());
			
			tvtotal = (TextView) rowView.findViewById(
					R.ultnegociacao.tvtot);
			
			// vltotal is a field shared by all rows, so it must be reset before each row's sum.
			vltotal = 0;
			
			// Order total: sum of unit price times quantity of each item
			for(Ultimanegociacaoitem it : listaHistClientes)
			{
				vltotal = vltotal + (it.getPvenda() *  it.getQuantidade());
			}

			// Example: items 2 × 5.0 and 1 × 3.5 give a total of 13.5.
			tvtotal.setText("Total: R$ " + Utils.converterDoubleString(vltotal));

			return rowView;
		}
	}

}
