/*
 * Shows a dialog listing a product's packagings with their barcodes and marks in green the ones
 * already present among the order's items. The constructor loads the order's items into lista
 * first. Only in mode "ER" (any letter case) does it then load the packagings for the product, its
 * branch and the client's region, and bind them through carregarLista2. Each adapter takes rows
 * from an outer list field by position and calls the matching procura method to decide the mark.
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
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;

import java.util.List;

public class DialogItensBarra  extends Dialog {
	
	public List<Embalagem> embalagem;
	public List<EmbalagemRegiao> embalagemr;
	
	private MyIndexerAdapter<Embalagem> adapterItens;
	private MyIndexerAdapter2<EmbalagemRegiao> adapterItensRegiao;
	
	public ListView lvItens;
	private Context mContext;
	private Produto produto;
	private Pedido pedido;
	
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	
	private List<ItemDoPedido> lista;

	/**
	 * For any sembalagem other than "ER", no adapter is bound and no title is set.
	 */
	public DialogItensBarra(Context context, Produto produto, String sembalagem, Pedido pedido) {
		super(context);
		mContext = context;
		setContentView(R.layout.itensinseridos);
		this.produto = produto;
		this.pedido = pedido;
		
		negocioPedido = new NegocioPedido(context);
		negocioProduto = new NegocioProduto(context);
		
		// The order items must be loaded before an adapter is bound, because drawing each row
		// searches them.
		lista = negocioPedido.retornaItensDoPedido(pedido);
		
		if (sembalagem.equalsIgnoreCase("ER")) {
			embalagemr = negocioProduto.retornaTodasEmbalagemRegiao(String.valueOf(produto.getProdutoCodigo()),
					produto.getCodfilial(),pedido.getPedidoCliente().getClienteNumRegiao());
			carregarLista2(0);
			setTitle("Embalagens do Produto: "+produto.getProdutoCodigo()+" Região: "+pedido.getPedidoCliente().getClienteNumRegiao());
		}
		
	}

	/**
	 * Binds the plain packagings held in the embalagem field; pos is not read.
	 */
	public void carregarLista(int pos) {
		lvItens = (ListView) findViewById(R.id.listViewItensInseridos);
		lvItens.setFastScrollEnabled(true);
		adapterItens = new MyIndexerAdapter<Embalagem>(mContext, R.layout.linhadetalheitens, embalagem);
		lvItens.setAdapter(adapterItens);
		lvItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	public void carregarLista2(int pos) {
		lvItens = (ListView) findViewById(R.id.listViewItensInseridos);
		lvItens.setFastScrollEnabled(true);
		adapterItensRegiao = new MyIndexerAdapter2<EmbalagemRegiao>(mContext, R.layout.linhadetalheitens, embalagemr);
		lvItens.setAdapter(adapterItensRegiao);
		lvItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
		
	/**
	 * Returns true at the first order item whose product code matches and whose barcode equals the
	 * packaging's barcode as text; each item's barcode must be non-null for the comparison.
	 */
	public boolean procuraProdutoEmbalagem(Embalagem e) {
		for (ItemDoPedido p : lista) {
			if (p.getPedidoItemProduto() == e.getPrecoCodPro().longValue() && p.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same match as procuraProdutoEmbalagem, applied to region packagings.
	 */
	public boolean procuraProdutoEmbalagemR(EmbalagemRegiao e) {
		for (ItemDoPedido p : lista) {
			if (p.getPedidoItemProduto() == e.getPrecoCodPro().longValue() && p.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Takes rows from the outer embalagem list by position and the product line from the outer
	 * produto, so every row shows the same code and description.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Embalagem> {
		
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Embalagem> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			Embalagem emb = embalagem.get(position);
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

			TextView tvcod = (TextView) rowView
					.findViewById(R.linhadetalheitens.cdproduto);
			TextView tvinf1 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf1);
			TextView tvinf2 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf2);
			TextView tvinf3 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf3);
			
			tvcod.setText(String.valueOf(produto.getProdutoCodigo()) + " - "
					+ produto.getProdutoDescricao());
			tvinf3.setText("Emb.: " + emb.getEmbalagem());
			tvinf1.setText("Cd. Barra: " + emb.getCodBarra());
			
			// A packaging found in the order reads "INSERIDO" in green; any other packaging gets
			// blank text.
			if (procuraProdutoEmbalagem(emb)) {
				tvinf2.setText("INSERIDO");
				tvinf2.setTextColor(Color.GREEN);
			}else {
				tvinf2.setText("");
			}
			
			return rowView;
		}
	}
	
	/**
	 * Region counterpart of MyIndexerAdapter, reading the outer embalagemr list and matching
	 * through procuraProdutoEmbalagemR.
	 */
	class MyIndexerAdapter2<T> extends ArrayAdapter<EmbalagemRegiao> {
		
		int textViewResourceId;

		public MyIndexerAdapter2(Context context, int textViewResourceId,
				List<EmbalagemRegiao> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			EmbalagemRegiao emb = embalagemr.get(position);
			LinearLayout rowView;
			// A new row is a LinearLayout wrapping the inflated layout, which is what lets a
			// reused convertView be cast back.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView tvcod = (TextView) rowView
					.findViewById(R.linhadetalheitens.cdproduto);
			TextView tvinf1 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf1);
			TextView tvinf2 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf2);
			TextView tvinf3 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf3);
			
			tvcod.setText(String.valueOf(produto.getProdutoCodigo()) + " - "
					+ produto.getProdutoDescricao());
			tvinf3.setText("Emb.: " + emb.getEmbalagem());
			tvinf1.setText("Cd. Barra: " + emb.getCodBarra());
			
			if (procuraProdutoEmbalagemR(emb)) {
				tvinf2.setText("INSERIDO");
				tvinf2.setTextColor(Color.GREEN);
			}else {
				tvinf2.setText("");
			}
			
			return rowView;
		}
	}
}
