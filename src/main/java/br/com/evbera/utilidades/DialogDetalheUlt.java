/*
 * Shows the items of a past negotiation in a full-width dialog titled with its order number. The
 * constructor keeps the Ultimanegociacao and calls carregarLista, which fetches the items for
 * ult.getNumped() through NegocioProduto, stores them in listaHistClientes and binds them to a
 * single-choice ListView. The inner adapter is not static and reads rows from that field, so the
 * field and the adapter are replaced together on each load.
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

public class DialogDetalheUlt extends Dialog {
 private List<Ultimanegociacaoitem> listaHistClientes;
 private NegocioProduto negocioProduto;
	private ListView lvTitulos;
	private MyIndexerAdapter<Ultimanegociacaoitem> adapterTitulos;
	private Ultimanegociacao ult;
	private Context mContext;
	
	public DialogDetalheUlt(Context context,Ultimanegociacao ult) {
		super(context);
		negocioProduto = new NegocioProduto(context);
		this.ult=ult;
		mContext =context;
	
		setContentView(R.layout.detalheultnegociacao);
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	
		carregarLista(0,context);

	}
	/**
	 * The mContext parameter hides the field of the same name; the adapter is built with the
	 * context passed here.
	 */
	public void carregarLista(int pos,Context mContext) {
		/*Carregar a lista de historico*/
		listaHistClientes = negocioProduto.getUltimanegociacaoitens(ult.getNumped());
		lvTitulos = (ListView) findViewById(R.ultnegociacao.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);
				
		adapterTitulos = new MyIndexerAdapter<Ultimanegociacaoitem>(mContext,R.layout.linhadetalheultnego, listaHistClientes);
		lvTitulos.setAdapter(adapterTitulos);
		lvTitulos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle("Pedido: "+ult.getNumped());
	}
	
	class MyIndexerAdapter<T> extends ArrayAdapter<Ultimanegociacaoitem> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<Ultimanegociacaoitem> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows come from the dialog's list, the same list carregarLista gave to this adapter's
			// constructor.
			Ultimanegociacaoitem hist = listaHistClientes.get(position);

			LinearLayout rowView;
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			// By position these views show a fixed label (tvregiao), the product code (regiao),
			// the description (pr1), the quantity (pr2) and the price with subtotal (pr3).
			TextView codprod = (TextView) rowView.findViewById(R.linhadetalheultnego.tvregiao);
			TextView descprod = (TextView) rowView.findViewById(R.linhadetalheultnego.regiao);
			TextView quantped = (TextView) rowView.findViewById(R.linhadetalheultnego.pr1);
			TextView pvenda = (TextView) rowView.findViewById(R.linhadetalheultnego.pr2);
			TextView subtotal = (TextView) rowView.findViewById(R.linhadetalheultnego.pr3);
			
			codprod.setText("Cod. Prod. ");
			descprod.setText(String.valueOf(hist.getCodprod()));
			quantped.setText(hist.getDescricao());
			// Subtotal is quantity times sale price, formatted by
			// Utils.converterDoubleDoisDecimais; for example 3 units at 2.5 give 7.5 before
			// formatting.
			subtotal.setText("P. Venda: "+hist.getPvenda()+" >> Subtotal: R$"+Utils.converterDoubleDoisDecimais((hist.getQuantidade()*hist.getPvenda())));
			pvenda.setText("Quantidade: "+hist.getQuantidade());
			return rowView;	
		}
	}
}
