/*
 * Shows a product's price table in a dialog and picks the data source from a mode string: "N"
 * loads one regional Preco row, and "ER" loads per-packaging EmbalagemRegiao rows. Each carregar
 * method binds one of three inner ArrayAdapter subclasses to the same ListView in the
 * precosproduto layout and sets the title. The adapters read the outer lists and the product,
 * customer and offer fields directly. The constructor must set those fields before any list is
 * bound.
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
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioProduto;

import java.util.ArrayList;
import java.util.List;

public class DialogPrecos extends Dialog {

	private ListView lvPrecos;
	private MyIndexerAdapter<Preco> adapterPrecos;
	private List<Preco> listaDePrecos = new ArrayList<Preco>();
	private MyIndexerAdapterEmb<EmbalagemRegiao> adapterPrecosEmb;
	private List<EmbalagemRegiao> listaDePrecosEmb = new ArrayList<EmbalagemRegiao>();
	private MyIndexerAdapterE<Embalagem> adapterPrecosE;
	private List<Embalagem> listaDePrecosE = new ArrayList<Embalagem>();
	private PrecoOferta precoOferta;
	private Produto produto;
	private Clientefv clientefv;
	private NegocioProduto negocioProduto;
	private List<DescontoQuantidade> listaDescqtde;

	public DialogPrecos(Context context, Produto produto,
			NegocioProduto negocioProduto, Clientefv clientefv,
			String precoEmbalagem, PrecoOferta precoOferta) {
		super(context);
		// The constructor's queries below use the negocioProduto argument, while the adapter's
		// per-row discount lookup goes through this field, which is built from the context.
		this.negocioProduto = new NegocioProduto(context);
		this.precoOferta = precoOferta;
		this.produto = produto;
		this.clientefv = clientefv;
		setContentView(R.layout.precosproduto);
		// equalsIgnoreCase also matches "n" and "er". Any other value leaves the list view without
		// an adapter and the dialog without a title, and a null precoEmbalagem throws
		// NullPointerException here.
		if (precoEmbalagem.equalsIgnoreCase("N")) {
			// Region and product code are converted with String.valueOf before the query. The
			// single Preco returned is wrapped in a one-element list so the array adapter can
			// display it.
			Preco p = negocioProduto.retornaPrecosRegiaoProduto(
					String.valueOf(clientefv.getClienteNumRegiao()),
					String.valueOf(produto.getProdutoCodigo()),
					produto.getCodfilial());
			listaDePrecos.add(p);
			carregarLista(0, context);
		} else if (precoEmbalagem.equalsIgnoreCase("ER")) {
			listaDePrecosEmb = negocioProduto.retornaPrecosEmbalagemRegiao(
					String.valueOf(clientefv.getClienteNumRegiao()),
					String.valueOf(produto.getProdutoCodigo()),
					produto.getCodfilial());
			carregarListaEmb(0, context);
		}
	}

	/**
	 * pos is not read. listaDePrecos must hold at least one entry, because the title reads index
	 * 0; on the "N" path that entry is whatever the regional query returned.
	 */
	public void carregarLista(int pos, Context mContext) {
		lvPrecos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvPrecos.setFastScrollEnabled(true);
		adapterPrecos = new MyIndexerAdapter<Preco>(mContext,
				R.layout.linhadetalheprecos, listaDePrecos);
		lvPrecos.setAdapter(adapterPrecos);
		lvPrecos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle("Produto " + listaDePrecos.get(0).getPrecoCodPro());
	}

	/**
	 * If the packaging query returned no rows, the title falls back to the product code instead of
	 * reading the first entry.
	 */
	public void carregarListaEmb(int pos, Context mContext) {
		lvPrecos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvPrecos.setFastScrollEnabled(true);
		adapterPrecosEmb = new MyIndexerAdapterEmb<EmbalagemRegiao>(mContext,
				R.layout.linhadetalheprecos, listaDePrecosEmb);
		lvPrecos.setAdapter(adapterPrecosEmb);
		lvPrecos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle("Produto " + (listaDePrecosEmb.isEmpty() ? String.valueOf(produto.getProdutoCodigo())
				: String.valueOf(listaDePrecosEmb.get(0).getPrecoCodPro())));
	}

	/**
	 * Same wiring as carregarLista, but for plain Embalagem rows. listaDePrecosE must hold at
	 * least one entry before this runs, or the title's get(0) throws IndexOutOfBoundsException.
	 */
	public void carregarListaE(int pos, Context mContext) {
		lvPrecos = (ListView) findViewById(R.id.listViewPrecosProduto);
		lvPrecos.setFastScrollEnabled(true);
		adapterPrecosE = new MyIndexerAdapterE<Embalagem>(mContext,
				R.layout.linhadetalheprecos, listaDePrecosE);
		lvPrecos.setAdapter(adapterPrecosE);
		lvPrecos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setTitle("Produto " + listaDePrecosE.get(0).getPrecoCodPro());
	}

	/**
	 * Renders the regional price row: seven price tiers, the current offer and the
	 * quantity-discount tiers. The type parameter T is not used, since items are typed as Preco.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Preco> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Preco> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			// Reads the outer listaDePrecos instead of getItem. It is the same list handed to
			// super, so positions line up with the adapter's count.
			Preco preco = listaDePrecos.get(position);
			// The discount query runs on every getView call and depends only on product, branch
			// and region, never on position, so every row shows the same tiers.
			List<DescontoQuantidade> ldqt = negocioProduto
					.retornaDescontoQuantidade(
							String.valueOf(produto.getProdutoCodigo()),
							produto.getCodfilial(),
							String.valueOf(clientefv.getClienteNumRegiao()));
			// New rows inflate the layout into a fresh LinearLayout with attachToRoot true. The
			// view recycled later is therefore that wrapper, and the cast in the else branch
			// holds.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView tvregiao = (TextView) rowView
					.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);
			TextView tvpr6 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr6);
			TextView tvpr7 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr7);
			TextView tvproferta = (TextView) rowView
					.findViewById(R.linhadetalheprecos.proferta);
			TextView tvdescqt = (TextView) rowView.findViewById(R.linhadetalheprecos.descqt);
			tvregiao.setText(String.valueOf(preco.getPrecoCodRegiao())
					+ " **Precificação de acordo com o plano de pagamento");
			tvpr1.setText("Preço 1: R$ "
					+ String.valueOf(preco.getPrecoPreco()));
			tvpr2.setText("Preço 2: R$ "
					+ String.valueOf(preco.getPrecoPreco2()));
			tvpr3.setText("Preço 3: R$ "
					+ String.valueOf(preco.getPrecoPreco3()));
			tvpr4.setText("Preço 4: R$ "
					+ String.valueOf(preco.getPrecoPreco4()));
			tvpr5.setText("Preço 5: R$ "
					+ String.valueOf(preco.getPrecoPreco5()));
			tvpr6.setText("Preço 6: R$ "
					+ String.valueOf(preco.getPrecoPreco6()));
			tvpr7.setText("Preço 7: R$ "
					+ String.valueOf(preco.getPrecoPreco7()));
			// The placeholders stay only when the offer price is exactly 0. Any other value,
			// including a negative one, shows the price plus the start and end dates from
			// precoOferta, which is shared by every row.
			String porferta = "sem oferta";
			String dataoferta = "--/--/----";
			String datainioferta = "--/--/----";
			if (precoOferta.getPrecooferta() == 0) {
			} else {
				porferta = "R$ " + String.valueOf(precoOferta.getPrecooferta());
				dataoferta = precoOferta.getDtvalidadeoferta();
				datainioferta = precoOferta.getDtinioferta();
			}

			// Each tier appends one line ending in a newline. For example, tiers 1 to 9 at 5 and
			// 10 to 19 at 8 produce "Desc. Qtde: 1 à 9 desc: 5%" and "10 à 19 desc: 8%" on
			// separate lines, with each value in its String form.
			if (ldqt.size() > 0) {
				String descontoqt = "Desc. Qtde: ";
				for (DescontoQuantidade dq : ldqt) {
					descontoqt = descontoqt.concat(dq.getQtdeinicio() + " à "
							+ dq.getQtdefim() + " desc: " + dq.getPerdesc()+ "%\n");
				}
				tvdescqt.setText(descontoqt);
			}
			else
				tvdescqt.setText("Desc. Qtde.: --");
			
			tvproferta.setText("Preço Oferta: " + porferta + "\nValido de: "
					+ datainioferta + " até: " + dataoferta);

			// Both colours are applied on every call, so new and recycled rows render the same
			// way.
			tvproferta.setTextColor(Color.GREEN);
			tvdescqt.setTextColor(Color.parseColor("#F4A460"));
			return rowView;
		}
	}

	/**
	 * Renders plain Embalagem rows with the seven price tiers only. The region line is set to
	 * GONE, which removes it from the layout instead of leaving a blank gap. Every recycled row
	 * comes from this adapter, so it stays hidden.
	 */
	class MyIndexerAdapterE<T> extends ArrayAdapter<Embalagem> {
		int textViewResourceId;

		public MyIndexerAdapterE(Context context, int textViewResourceId,
				List<Embalagem> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			Embalagem preco = listaDePrecosE.get(position);

			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView tvregiao = (TextView) rowView
					.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);
			TextView tvpr6 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr6);
			TextView tvpr7 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr7);
			tvregiao.setVisibility(View.GONE);
			tvpr1.setText("Preço 1: R$ "
					+ String.valueOf(preco.getPrecoPreco()));
			tvpr2.setText("Preço 2: R$ "
					+ String.valueOf(preco.getPrecoPreco2()));
			tvpr3.setText("Preço 3: R$ "
					+ String.valueOf(preco.getPrecoPreco3()));
			tvpr4.setText("Preço 4: R$ "
					+ String.valueOf(preco.getPrecoPreco4()));
			tvpr5.setText("Preço 5: R$ "
					+ String.valueOf(preco.getPrecoPreco5()));
			tvpr6.setText("Preço 6: R$ "
					+ String.valueOf(preco.getPrecoPreco6()));
			tvpr7.setText("Preço 7: R$ "
					+ String.valueOf(preco.getPrecoPreco7()));
			return rowView;
		}
	}

	/**
	 * Renders per-packaging regional rows: the region line shows the region code followed by the
	 * packaging label, then come the seven price tiers. No offer or discount text is written here.
	 */
	class MyIndexerAdapterEmb<T> extends ArrayAdapter<EmbalagemRegiao> {
		int textViewResourceId;

		public MyIndexerAdapterEmb(Context context, int textViewResourceId,
				List<EmbalagemRegiao> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			// Reads listaDePrecosEmb, the list that carregarListaEmb passed to super, so positions
			// match getCount. An empty list yields no rows, which is why the title there falls
			// back to the product code.
			EmbalagemRegiao preco = listaDePrecosEmb.get(position);

			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView tvregiao = (TextView) rowView
					.findViewById(R.linhadetalheprecos.regiao);
			TextView tvpr1 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr1);
			TextView tvpr2 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr2);
			TextView tvpr3 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr3);
			TextView tvpr4 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr4);
			TextView tvpr5 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr5);
			TextView tvpr6 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr6);
			TextView tvpr7 = (TextView) rowView.findViewById(R.linhadetalheprecos.pr7);

			tvregiao.setText(String.valueOf(preco.getPrecoCodRegiao())
					+ "     Emb.: " + preco.getEmbalagem());
			tvpr1.setText("Preço 1: R$ "
					+ String.valueOf(preco.getPrecoPreco()));
			tvpr2.setText("Preço 2: R$ "
					+ String.valueOf(preco.getPrecoPreco2()));
			tvpr3.setText("Preço 3: R$ "
					+ String.valueOf(preco.getPrecoPreco3()));
			tvpr4.setText("Preço 4: R$ "
					+ String.valueOf(preco.getPrecoPreco4()));
			tvpr5.setText("Preço 5: R$ "
					+ String.valueOf(preco.getPrecoPreco5()));
			tvpr6.setText("Preço 6: R$ "
					+ String.valueOf(preco.getPrecoPreco6()));
			tvpr7.setText("Preço 7: R$ "
					+ String.valueOf(preco.getPrecoPreco7()));

			return rowView;
		}
	}
}
