/*
 * Shows product sales goals in one of two modes, chosen by constructor. Given a MetaProd, it fills
 * the detail layout with that single goal; without one, it lists goals per branch, where a branch
 * spinner reloads listaMetas from NegocioMetaProd and carregarLista rebinds the list through the
 * inner adapter. Both modes show projected value, billed value, projected quantity and the
 * projected-minus-billed difference, floored at zero.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.MetaProd;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioMetaProd;
import br.com.evbera.negocios.NegocioParametro;

import java.util.ArrayList;
import java.util.List;

public class DialogMetaProduto extends Dialog {

	static private String filial;

	// Spinner
	private Spinner spfilial;

	// Lista de filiais
	List<Filiais> listaFiliais;

	private NegocioMetaProd negocioMetaProd;

	private NegocioParametro negocioParametro;

	// adapters
	private MyIndexerAdapter<MetaProd> adapterMeta;

	// Lista das metas dos produtos
	private List<MetaProd> listaMetas;

	// Meta do produto
	private MetaProd meta;

	// ListView com a lista de produtos
	public static ListView lvMeta;

	private TextView vlprojetado;
	private TextView qtProjetado;
	private TextView produto;
	private TextView vlRealizado;
	private TextView vlASerRealizado;

	public Button btnOk;

	// construtor Detalhes das metas importadas
	public DialogMetaProduto(Context context, MetaProd metaProd) {
		super(context);
		// meta must be set before carregarDados, which reads it for every field.
		meta = metaProd;

		// invisivel para ter só a view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detalhemeta);
		carregarDados();
	}

	/**
	 * List mode: the business objects are created before carregarDadosListaMeta because it uses
	 * both.
	 */
	public DialogMetaProduto(Context context) {
		super(context);
		setTitle("Meta dos Produtos");
		setContentView(R.layout.metaproduto);

		negocioMetaProd = new NegocioMetaProd(getContext());
		negocioParametro = new NegocioParametro(getContext());

		carregarDadosListaMeta(context);
	}

	public void carregarDadosListaMeta(Context mcontex) {
		// The first goals come from the first branch, or from an empty list when there are no
		// branches; getParametroCodRca is parsed through its string form, so a non-numeric value
		// throws NumberFormatException.
		final Parametro p = negocioParametro.retornaParametros();

		// Fazendo a aplicaçãovchamar a lista de filiais ao instanciar o
		// objeto
		listaFiliais = negocioParametro.retornaTodasFiliais();
		
		// A lista de metas de produtos que vai povoar a listview
		listaMetas = listaFiliais.isEmpty() ? new ArrayList<MetaProd>()
				: negocioMetaProd.retornarTodasMetas(
				listaFiliais.get(0).getFiliaisCodigo(),
				Long.parseLong(String.valueOf(p.getParametroCodRca())));

		// Inicializando o spinner
		this.spfilial = (Spinner) findViewById(R.metaprod.spfilial);

		// try Catch para de dar erro
		try {
			// Branches are labeled by their toString() text; adapter errors are printed and the
			// spinner stays unfilled.
			ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(
					mcontex, android.R.layout.simple_spinner_item,
					listaFiliais);
			adapterFiliais
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spfilial.setAdapter(adapterFiliais);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.spfilial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Each selection fetches the chosen branch's goals with the same getParametroCodRca
			// value and rebuilds the list.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Pegando o código da filial selecionada
				Filiais f = listaFiliais.get(position);
				// efetuando busca de acordo com a filial selecionada
				listaMetas = negocioMetaProd.retornarTodasMetas(
						f.getFiliaisCodigo(),
						Long.parseLong(String.valueOf(p.getParametroCodRca())));

				carregarLista();

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		// carrega a lista de produtos de acordo com a filial
		carregarLista();
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one, so the list always
	 * reflects the current listaMetas; an empty result also shows a toast.
	 */
	private void carregarLista() {
		lvMeta = (ListView) findViewById(R.metaprod.listametaprod);
		lvMeta.setFastScrollEnabled(true);
		adapterMeta = new MyIndexerAdapter<MetaProd>(getContext(),
				R.layout.linhadetalhemetaprod, listaMetas);
		lvMeta.setAdapter(adapterMeta);
		lvMeta.setChoiceMode(ListView.CHOICE_MODE_NONE);

		if (listaMetas.size() == 0) {
			Utils.showToast(getContext(), "Não existem metas para a Filial!");
		}
	}

	/**
	 * Fills the detail layout from meta, so it works only after the MetaProd constructor has set
	 * that layout and meta.
	 */
	public void carregarDados() {
		produto = (TextView) findViewById(R.detalhemeta.produto);
		produto.setText(String.valueOf(meta.getCodprod() + " - "
				+ meta.getDescricao()));

		vlprojetado = (TextView) findViewById(R.detalhemeta.vlprojetado);
		vlprojetado.setText("Vl. Projetado: "
				+ String.valueOf(Utils.converterDoubleDoisDecimais(meta
						.getVlvendaproj())));

		vlRealizado = (TextView) findViewById(R.detalhemeta.vlASerrealizado);
		vlRealizado.setText("Vl. Faturado: "
				+ Utils.converterDoubleDoisDecimais(meta.getVlfaturado()));

		vlASerRealizado = (TextView) findViewById(R.detalhemeta.vlrealizado);
		// Projected minus billed, floored at zero: 100 projected and 40 billed show 60, while 120
		// billed shows 0 instead of -20.
		Double vl = meta.getVlvendaproj() - meta.getVlfaturado();
		vlASerRealizado.setText("Diferença: "
				+ String.valueOf(Utils.converterDoubleDoisDecimais(((vl < 0) ? 0
						: vl))));

		qtProjetado = (TextView) findViewById(R.detalhemeta.qtprojetada);
		qtProjetado.setText("Qtde. Projetado: " + meta.getQtdeproj());

		btnOk = (Button) findViewById(R.detalhemeta.brtOk);
	}

	// Criando um ArrayAdapter para a Lista de Meta dos produtos
	class MyIndexerAdapter<T> extends ArrayAdapter<MetaProd> {

		/**
		 * Row layout id, kept so getView can inflate new rows.
		 */
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<MetaProd> objects) {
			super(context, textViewResourceId, objects);

			this.textViewResourceId = textViewResourceId;
		}

		/**
		 * Each row reads its goal from the dialog's current listaMetas at the given position, not
		 * through getItem.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			MetaProd m = listaMetas.get(position);

			LinearLayout rowView;

			// A recycled row is reused as is; otherwise a new LinearLayout is created and the row
			// layout is inflated into it with attachToRoot set, so the cast on reuse holds.
			if (convertView == null) {

				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);

			} else {

				rowView = (LinearLayout) convertView;

			}

			TextView produto = (TextView) rowView.findViewById(R.metaprod.prod);
			produto.setText(String.valueOf(m.getCodprod() + " - "
					+ m.getDescricao()));

			TextView vlprojetado = (TextView) rowView
					.findViewById(R.metaprod.vlprojetado);
			vlprojetado.setText("Vl. Projetado: "
					+ String.valueOf(Utils.converterDoubleDoisDecimais(m
							.getVlvendaproj())));

			TextView vlRealizado = (TextView) rowView
					.findViewById(R.metaprod.vlASerrealizado);
			vlRealizado.setText("Vl. Faturado: "
					+ Utils.converterDoubleDoisDecimais(m.getVlfaturado()));

			TextView vlASerRealizado = (TextView) rowView
					.findViewById(R.metaprod.vlrealizado);
			Double vl = m.getVlvendaproj() - m.getVlfaturado();
			vlASerRealizado.setText("Diferença: "
					+ String.valueOf(Utils.converterDoubleDoisDecimais(((vl < 0) ? 0
							: vl))));

			TextView qtProjetado = (TextView) rowView
					.findViewById(R.metaprod.qtprojetado);
			qtProjetado.setText("Q. Projetado: " + m.getQtdeproj());

			return rowView;

		}
	}
}
