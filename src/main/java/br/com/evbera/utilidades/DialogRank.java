/*
 * Shows a ranking in a dialog, either of products or of clients, in one ListView from the
 * precosproduto layout. The constructor stores both lists and calls carregarLista, which picks the
 * product adapter whenever the product list is non-null and otherwise uses the client list,
 * titling the dialog to match. Each inner adapter inflates linhadetalherank rows and fills them
 * from the dialog's own list field at the row's position; that field is the same list object the
 * adapter was built with, so counts and positions line up. Product rows show code, description,
 * quantity and total; client rows show code, name and total.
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
import br.com.evbera.classes.RankCliente;
import br.com.evbera.classes.RankProduto;

import java.text.DecimalFormat;
import java.util.List;

public class DialogRank extends Dialog
{
	private ListView         lvTitulos;
	/**
	 * Product ranking; when non-null it takes priority over listcliente in carregarLista.
	 */
	private List<RankProduto> listprod;
	/**
	 * Client ranking, shown only when listprod is null.
	 */
	private List<RankCliente> listcliente;
	private MyIndexerAdapter<RankProduto> adapterProd;
	private MyIndexerAdapter2<RankCliente> adapterCliente;
	
	public DialogRank(Context context, List<RankProduto> lprod, List<RankCliente> lcliente)
    {
		super(context);
		
		this.listcliente = lcliente;
		this.listprod = lprod;
		
		// Must come before carregarLista, because findViewById there searches this content view
		// for the ListView.
		setContentView(R.layout.precosproduto);
		
		
		carregarLista(0, context);
		
		
    }
	
	/**
	 * Looks the ListView up and builds a fresh adapter on every call, so calling it again rebinds
	 * the list from the current fields.
	 */
	public void carregarLista(int pos, Context mContext)
	{
		lvTitulos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvTitulos.setFastScrollEnabled(true);

		// Null, not emptiness, decides the branch: an empty product list still selects product
		// mode and shows no rows.
		if (listprod != null)
		{
			adapterProd = new MyIndexerAdapter<RankProduto>(mContext, R.layout.linhadetalherank, listprod);
			lvTitulos.setAdapter(adapterProd);
			this.setTitle("Rank Produto");
		}
		else
		{
			adapterCliente = new MyIndexerAdapter2<RankCliente>(mContext, R.layout.linhadetalherank, listcliente);
			lvTitulos.setAdapter(adapterCliente);
			this.setTitle("Rank Cliente");
		}
		
		// Lets one row be checked at a time; no click listener is set here.
		lvTitulos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

	class MyIndexerAdapter<T> extends ArrayAdapter<RankProduto>
	{
		/**
		 * Layout resource inflated for each new row in getView.
		 */
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<RankProduto> objects)
		{
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Indexes the dialog's listprod, the same list passed to the super constructor, so
			// position matches the adapter's count.
			final RankProduto r = listprod.get(position);
			final LinearLayout rowView;
			// A new row inflates the layout into a fresh LinearLayout with attachToRoot true, so
			// the wrapper is the row view; a recycled row can be cast back because this adapter
			// only returns LinearLayouts.
			if (convertView == null)
			{
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			}
			else
			{
				rowView = (LinearLayout) convertView;
			}
			
			// The ids come from R.linhadetalheprecos, so the linhadetalherank layout must contain
			// views with these ids or findViewById returns null and setText fails.
			TextView tvregiaot = (TextView) rowView.findViewById(R.linhadetalheprecos.tvregiao);
			TextView tvregiao = (TextView) rowView.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);

			tvregiaot.setText("Posição");
			tvregiao.setText(String.valueOf(r.getPosicao()));
			
			tvpr1.setText(r.getCodprod() + " - " + r.getDescricao());
			tvpr2.setText("Qtd.: " + r.getQtd());
			// "0.00" always prints two decimals and at least one integer digit with the default
			// locale's separator, e.g. 1234.5 gives "1234.50" and 0.456 gives "0.46".
			DecimalFormat df = new DecimalFormat("0.00");
			tvpr3.setText("Vl. Total: " + df.format(r.getPreco()));
			
			return rowView;
		}
	}
	
	/**
	 * Client version of the row adapter; only pr1 and pr2 are filled, and pr3 to pr5 keep what the
	 * layout defines.
	 */
	class MyIndexerAdapter2<T> extends ArrayAdapter<RankCliente>
	{
		int textViewResourceId;

		public MyIndexerAdapter2(Context context, int textViewResourceId, List<RankCliente> objects)
		{
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reads the dialog's listcliente, the same list this adapter was built with.
			final RankCliente r = listcliente.get(position);
			final LinearLayout rowView;
			if (convertView == null)
			{
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			}
			else
			{
				rowView = (LinearLayout) convertView;
			}
			
			TextView tvregiaot = (TextView) rowView.findViewById(R.linhadetalheprecos.tvregiao);
			TextView tvregiao = (TextView) rowView.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);

			tvregiaot.setText("Posição");
			tvregiao.setText(String.valueOf(r.getPosicao()));
			
			tvpr1.setText(r.getCodcli() + " - " + r.getCliente());
			DecimalFormat df = new DecimalFormat("0.00");
			// Total uses the same two-decimal format as the product rows.
			tvpr2.setText("Vl. Total: " + df.format(r.getValortota()));
			
			return rowView;
		}
	}
}
