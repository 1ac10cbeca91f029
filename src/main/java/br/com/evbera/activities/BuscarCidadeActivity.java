/*
 * Shows a list of cities that the user can filter by name and pick one from, returning it to the
 * calling activity. The full list is loaded once in onCreate and kept in listaDeCidades. Both the
 * search button (acaoBuscaCidade) and the live text watcher (acaoFiltroInteligente) filter that
 * master list by name. Each result is shown through carregarlista, which installs a fresh
 * MyIndexerAdapter. Tapping a row packs the chosen Cidades into the result Intent and closes the
 * screen.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.classes.Cidades;
import br.com.evbera.negocios.NegocioCliente;

import java.util.ArrayList;
import java.util.List;

public class BuscarCidadeActivity extends Activity
{

	/**
	 * Master list loaded once in onCreate; both filters only read it, so clearing the search can
	 * always bring back every city.
	 */
	List<Cidades> listaDeCidades;
	private ListView listaCidade;
	private NegocioCliente negocioCliente;
	private EditText edtDescricaoCidadeBusca;
	private ImageButton btnbuscarCidade;
	/**
	 * Replaced with a new instance on every carregarlista call, so it always reflects the list
	 * currently on screen.
	 */
	MyIndexerAdapter<Cidades> adapterCidades;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cidades);
		listaCidade = (ListView) findViewById(R.id.listViewCidades);
		edtDescricaoCidadeBusca = (EditText) findViewById(R.id.edtDescricaoCidadeBusca);
		btnbuscarCidade = (ImageButton) findViewById(R.id.btnbuscarcidade);
		negocioCliente = new NegocioCliente(this);

		listaDeCidades = negocioCliente.listaCidades();
		carregarlista(listaDeCidades);
		selecionarCidade();
		acoesPesquisa();
	}

	private Runnable acaoBuscaCidade = new Runnable()
	{
		public void run()
		{
			String valorTexto = edtDescricaoCidadeBusca.getText().toString();
			try
			{
				List<Cidades> listaCidades = listaDeCidades;
				List<Cidades> listaFiltrada = new ArrayList<Cidades>();

				// An empty search box shows the full list again; any other text is matched against
				// each non-null city name.
				if (!(valorTexto == null) && !valorTexto.equals(""))
				{
					for (Cidades c : listaCidades)
					{
						if (c.getCidade() != null)
						{
							// "%" no inicio busca em qualquer parte do nome
							if (valorTexto.startsWith("%"))
							{
								// Both sides are uppercased and every "%" is removed from the
								// text, so "%sa" matches SA anywhere (SANTOS and OSASCO) while
								// "sa" keeps only names starting with SA (SANTOS).
								if (c.getCidade().toString()
										.toUpperCase()
										.contains(
												String.valueOf(valorTexto)
														.toUpperCase()
														.replace("%", "")))
								{
									listaFiltrada.add(c);
								}
							}
							else
							{
								if (c.getCidade().toString()
										.toUpperCase()
										.startsWith(
												String.valueOf(valorTexto)
														.toUpperCase()
														.replace("%", "")))
								{
									listaFiltrada.add(c);
								}
							}
						}
					}
					// A button search with no match always falls back to the full list, unlike the
					// live filter below.
					if (listaFiltrada.size() > 0)
					{
						carregarlista(listaFiltrada);
					}
					else
					{
						// nada encontrado: mostra a lista completa
						listaFiltrada.addAll(listaCidades);
						carregarlista(listaFiltrada);
					}
				}
				else
				{
					listaFiltrada.addAll(listaCidades);
					carregarlista(listaFiltrada);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Running this only registers the watcher; it must run once, because each run adds another
	 * listener and every keystroke would then filter once per listener.
	 */
	private Runnable acaoFiltroInteligente = new Runnable()
	{

		public void run()
		{

			/* ----- Filtro Inteligente ------ */

			edtDescricaoCidadeBusca.addTextChangedListener(new TextWatcher()
			{

				// Each change filters the whole master list again rather than the rows already
				// shown, so deleting characters widens the result.
				public void onTextChanged(CharSequence s, int start,
						int before, int count)
				{
					try
					{
						List<Cidades> listaCidades = listaDeCidades;
						List<Cidades> listaFiltrada = new ArrayList<Cidades>();

						if (!(String.valueOf(s) == null)
								&& !String.valueOf(s).equals(""))
						{
							for (Cidades c : listaCidades)
							{
								if (c.getCidade() != null)
								{
									// "%" no inicio busca em qualquer parte do nome
									if (String.valueOf(s).startsWith("%"))
									{
										if (c.getCidade()
												.toString()
												.toUpperCase()
												.contains(
														String.valueOf(s)
																.toUpperCase()
																.replace("%",
																		"")))
										{
											listaFiltrada.add(c);
										}
									}
									else
									{
										if (c.getCidade()
												.toString()
												.toUpperCase()
												.startsWith(
														String.valueOf(s)
																.toUpperCase()
																.replace("%",
																		"")))
										{
											listaFiltrada.add(c);
										}
									}
								}
							}
							// With no match, typing more characters (before is 0) leaves the last
							// shown list in place; only a deletion restores the full list.
							if (listaFiltrada.size() > 0)
							{
								carregarlista(listaFiltrada);
							}
							else
							{
								// so recarrega a lista completa quando
								// caracteres foram apagados
								if (before > 0)
								{
									listaFiltrada.addAll(listaCidades);
									carregarlista(listaFiltrada);
								}
							}
						}

						else
						{
							// Text emptied by a deletion restores the full list; otherwise the
							// display is left unchanged.
							if (before > 0)
							{
								listaFiltrada.addAll(listaCidades);
								carregarlista(listaFiltrada);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
				}

				public void afterTextChanged(Editable s)
				{
				}
			});

		}
	};

	private void acoesPesquisa()
	{
		btnbuscarCidade.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				runOnUiThread(acaoBuscaCidade);
			}
		});
		// Called from onCreate, already on the UI thread, so runOnUiThread runs the runnable at
		// once and the watcher is attached before any typing.
		runOnUiThread(acaoFiltroInteligente);

	}

	private void selecionarCidade()
	{
		listaCidade.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Reads from the adapter currently set, so position indexes the filtered list, not
				// listaDeCidades.
				Cidades cidade = (Cidades) listaCidade.getAdapter().getItem(
						position);
				Intent data = new Intent();
				Bundle parans = new Bundle();
				try
				{
					// The caller reads the choice from the "cidade" extra; if packing throws, the
					// result becomes RESULT_CANCELED, and finish runs either way.
					parans.putSerializable("cidade", cidade);
					data.putExtras(parans);
					setResult(Activity.RESULT_OK, data);
				}
				catch (Exception e)
				{
					setResult(Activity.RESULT_CANCELED);

				}
				finish();
			}
		});
	}

	private void carregarlista(List<Cidades> list)
	{
		// A new adapter is built each time instead of changing the old one's data, so the given
		// list is shown as is.
		adapterCidades = new MyIndexerAdapter<Cidades>(this,
				R.layout.linhadetalhecidades, list);
		listaCidade.setAdapter(adapterCidades);
	}

	/**
	 * Fills each row with the city code, name and state from the list it was built with.
	 */
	public static class MyIndexerAdapter<T> extends ArrayAdapter<Cidades>
	{
		List<Cidades> listaCidades;
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Cidades> objects)
		{
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
			listaCidades = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Cidades cidade = listaCidades.get(position);
			LinearLayout rowView;
			// New rows are a LinearLayout wrapping the inflated row layout; recycled rows are cast
			// back, which works because every row this class builds is such a wrapper.
			if (convertView == null)
			{
				rowView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);
			}
			else
			{
				rowView = (LinearLayout) convertView;
			}
			TextView codcidade = (TextView) rowView
					.findViewById(R.linhadetalhecidade.codcidade);
			TextView descricao = (TextView) rowView
					.findViewById(R.linhadetalhecidade.cidade);
			TextView uf = (TextView) rowView.findViewById(R.linhadetalhecidade.uf);
			codcidade.setText(String.valueOf(cidade.getCodcidade()));
			descricao.setText(cidade.getCidade());
			uf.setText(cidade.getEstado());
		
			return rowView;
		}
	}
}
