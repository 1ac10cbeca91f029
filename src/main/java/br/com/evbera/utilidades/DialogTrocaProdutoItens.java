/*
 * Shows the products available for exchange in a titled dialog, one row per product with its code
 * and description. DialogTrocaProduto builds it with the list, reaches listaProd directly to
 * attach its own item-click listener, and then shows it.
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
import br.com.evbera.classes.Produto;

import java.util.ArrayList;
import java.util.List;

public class DialogTrocaProdutoItens extends Dialog
{
	ListView listaProd;

	/**
	 * Static, so all instances share it: each new dialog replaces it, and getView reads rows from
	 * it rather than from the adapter's own items.
	 */
	static List<Produto> listaDeProdutos;
	
	
	private static MyIndexerAdapter<Produto> adapterProduto;	 

	public DialogTrocaProdutoItens(Context context, List<Produto> listaProdutos) {
		super(context);
		
		setTitle("Itens para Troca");	
		
	    setContentView(R.layout.produtostroca);

	    listaDeProdutos = new ArrayList<Produto>();
	    
	    listaDeProdutos = listaProdutos;
	     
	    listaProd = (ListView)findViewById(R.id.listViewprodutotroca);
	   
		adapterProduto = new 
				MyIndexerAdapter<Produto>(
						context,
						R.layout.linhadetalheprodutotroca, listaDeProdutos);
		
		listaProd.setAdapter(adapterProduto);	
	}
	
	static class MyIndexerAdapter<T> extends ArrayAdapter<Produto> {

		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Produto> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	

			// Rows are read from the static list, so position has to be valid for the list of the
			// most recently built dialog.
			Produto produto = listaDeProdutos.get(position);
			LinearLayout rowView;
	

			// A new row wraps the inflated layout in a fresh LinearLayout; a recycled row is one
			// this adapter returned earlier, so the LinearLayout cast holds.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater)getContext().getSystemService( inflater );
				vi.inflate(textViewResourceId, rowView, true);

			} else {
				rowView = (LinearLayout) convertView;
			}

			@SuppressWarnings("cast")	
			TextView cdproduto = (TextView) rowView.findViewById(
					R.linhadetalheprodutotroca.cdproduto);
			@SuppressWarnings("cast")
			TextView descricao = (TextView) rowView.findViewById(
					R.linhadetalheprodutotroca.descricao);

	
			cdproduto.setText(String.valueOf(produto.getProdutoCodigo()));
			descricao.setText((produto.getProdutoDescricao()));
	
		
			return rowView;
		}
	}
}
