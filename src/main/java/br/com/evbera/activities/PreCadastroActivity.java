/*
 * Lists the stored pre-registrations and lets the user filter them, delete one or all with status
 * "E", edit a pending one, or start an order for one that is not pending. onCreate creates the
 * business objects and wires the three buttons, and onResume reloads the records and clients
 * before rebuilding the list through carregarLista. Tapping a row stores that record in the
 * precadastro field, and the handlers built in confirmacao and confirmacaoExcluir then act on it.
 * The inner adapter draws each row from listaPreCadastro and colours the status.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.utilidades.DialogPre;
import br.com.evbera.utilidades.FiltroAvancadoPre;

import java.util.ArrayList;
import java.util.List;

public class PreCadastroActivity extends Activity {
	private List<PreCadastro> listaPreCadastro = new ArrayList<PreCadastro>();
	private List<PreCadastro> listaTodosPreCadastro = new ArrayList<PreCadastro>();
	private List<Clientefv> listaTodosClientes = new ArrayList<Clientefv>();
	/**
	 * Record from the last tapped row; the edit, order and delete handlers all read this field, so
	 * it must be set before confirmacao runs.
	 */
	private PreCadastro precadastro;
	private Parametro parametro;
	private static ListView lvPrecadastro;

	private NegocioPreCadastro negocioprecadastro;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioCliente negocioCliente;
	private MyIndexerAdapter<PreCadastro> adapterPreCadastro;

	private FiltroAvancadoPre filtroAvancadoPre;
	private final static int NOVO = 1, APAGAR_ENVIADOS = 2, FILTRO = 3;
	DialogPre dialogPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.precadastro);

		negocioprecadastro = new NegocioPreCadastro(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		// Read once here; its RCA code builds the first order number in confirmacao.
		parametro = negocioParametro.retornaParametros();

		listaPreCadastro = negocioprecadastro.retornaTodosPreCadastro();
		botoes();
	}

	@Override
	protected void onResume() {
		listaPreCadastro = negocioprecadastro.retornaTodosPreCadastro();
		// Both fields now point to one list, and that list becomes the unfiltered snapshot.
		listaTodosPreCadastro = listaPreCadastro;
		// The first entry of this list serves as the template client when an order is started.
		listaTodosClientes = negocioCliente.retornaClientes();
		// carregarLista makes a new adapter, so the notify call that follows acts on that fresh
		// adapter.
		carregarLista(0);
		adapterPreCadastro.notifyDataSetChanged();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	/**
	 * Builds a new adapter over whatever listaPreCadastro holds now, so every reassignment of that
	 * field needs a call here to reach the screen. The title set here shows the count, and filter
	 * handlers overwrite it afterwards.
	 */
	private void carregarLista(int pos) {
		lvPrecadastro = (ListView) findViewById(R.id.listPreCadastro);
		lvPrecadastro.setFastScrollEnabled(true);
		adapterPreCadastro = new MyIndexerAdapter<PreCadastro>(getApplicationContext(), R.layout.linhadetalhesprecadastro, listaPreCadastro);
		lvPrecadastro.setAdapter(adapterPreCadastro);
		lvPrecadastro.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPrecadastro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listaPreCadastro, the same list the adapter was built on, so
				// the tapped row and the record match.
				precadastro = (PreCadastro) (listaPreCadastro.get(position));
				confirmacao("Pré-Cadastro>> " + precadastro.getCliente(), "Escolha uma ação para o pedido selecionado!");
			}
		});
		setTitle("Cliente cadastrados: " + listaPreCadastro.size());
		registerForContextMenu(lvPrecadastro);
	}

	public void confirmacao(String titulo, String texto) {
		/*
		 * cria e exibe o DialogPre
		 */
		dialogPre = new DialogPre(this);
		dialogPre.setTitle(titulo + "\n" + texto);
		dialogPre.getBtexcluir().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmacaoExcluir("Excluir", "Deseja Excluir o Cadastro?");
			}
		});
		// getStatus() must be non-null. Status "P" allows editing but not ordering. Any other
		// status hides the edit button and allows ordering.
		if (precadastro.getStatus().equalsIgnoreCase("P")) {
			dialogPre.getBtpedido().setVisibility(View.GONE);
			dialogPre.getBtalterar().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the record as a Parcelable inside a bundle, with the extra alterar
					// set to true.
					Intent intent = new Intent(getApplicationContext(), PreCadastroCaptacaoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("precadastro", precadastro);
					intent.putExtra("alterar", true);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					dialogPre.dismiss();
				}
			});
		} else {
			dialogPre.getBtpedido().setVisibility(View.VISIBLE);
			dialogPre.getBtalterar().setVisibility(View.GONE);
			dialogPre.getBtpedido().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Pedido pedido = new Pedido();
					Clientefv cliente = new Clientefv();
					// When the client list is empty, get(0) throws and the catch keeps the blank
					// Clientefv. Otherwise the first stored client object is reused, and the
					// setters below overwrite its fields.
					try {
						cliente = listaTodosClientes.get(0);
					} catch (Exception e) {
					}
					
					// getCodcliorig must be non-null, since intValue is called on it.
					cliente.setClienteCodigo(precadastro.getCodcliorig().intValue());
					cliente.setClienteNome(precadastro.getCliente());
					cliente.setClienteFantasia(precadastro.getFantasia());
					cliente.setClienteCodCob("D");
					cliente.setClienteCodPlPag(1);
					pedido.setPedidoCliente(cliente);
					Long numPed = negocioPedido.retornaMaiorId();
					// primeiro pedido: código do RCA seguido de "01"
					if (numPed.equals(0L)) {
						int number = 1;
						pedido.setPedidoNumero(Long.parseLong(String.valueOf(parametro.getParametroCodRca()).concat(String.valueOf(number < 10 ? "0" + number : number))));
					} else
						pedido.setPedidoNumero(Long.parseLong(String.valueOf(numPed + 1)));
					// A new order starts in position "P" with a total of zero.
					pedido.setPedidoPosicao("P");
					pedido.setPedidoVlTotal(Double.valueOf("0"));
					Intent intent = new Intent(getApplicationContext(), CaptacaoPedidoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("cliente", cliente);
					bundle.putParcelable("pedido", pedido);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					dialogPre.dismiss();
				}
			});
		}
		dialogPre.show();
	}

	/**
	 * The listeners are attached right after show(). The dialog stays open until a button branch
	 * dismisses it.
	 */
	private void filtro() {
		filtroAvancadoPre = new FiltroAvancadoPre(this);
		filtroAvancadoPre.show();

		filtroAvancadoPre.getBtnTodos().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the full snapshot taken in onResume.
				listaPreCadastro = listaTodosPreCadastro;
				carregarLista(0);
				Toast.makeText(PreCadastroActivity.this, "Todos os Cadastros na lista!", Toast.LENGTH_LONG).show();
				filtroAvancadoPre.dismiss();
			}
		});

		filtroAvancadoPre.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<PreCadastro> list = new ArrayList<PreCadastro>();
				// The CPF/CNPJ field wins when both are filled, and the name field is used only
				// when it is blank. With both blank, the click does nothing and the dialog stays
				// open.
				if (!filtroAvancadoPre.getEtCPFCNPJ().getText().toString().trim().equals("")) {
					String cpfcnpj = filtroAvancadoPre.getEtCPFCNPJ().getText().toString().trim().toUpperCase();
					// The search runs over the list now shown, so repeated filters narrow it
					// further. The match is a case-insensitive substring, e.g. "123" matches
					// "00123456".
					for (PreCadastro p : listaPreCadastro) {
						if (p.getCpfcnpj().trim().toUpperCase().contains(cpfcnpj)) {
							list.add(p);
						}
					}
					// With no match, the displayed list stays unchanged and the dialog stays open
					// for another try.
					if (!list.isEmpty()) {
						listaPreCadastro = list;
						carregarLista(0);
						setTitle("Clientes listados no Filtro: " + listaPreCadastro.size());
						filtroAvancadoPre.dismiss();
						return;
					} else {
						Toast.makeText(PreCadastroActivity.this, "Nenhum Cadastro encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
						return;
					}
				} else if (!filtroAvancadoPre.getEtCli().getText().toString().trim().equals("")) {
					String cliente = filtroAvancadoPre.getEtCli().getText().toString().trim().toUpperCase();
					for (PreCadastro p : listaPreCadastro) {
						if (p.getCliente().trim().toUpperCase().contains(cliente)) {
							list.add(p);
						}
					}
					if (!list.isEmpty()) {
						listaPreCadastro = list;
						carregarLista(0);
						setTitle("Clientes listados no Filtro: " + listaPreCadastro.size());
						filtroAvancadoPre.dismiss();
						return;
					} else {
						Toast.makeText(PreCadastroActivity.this, "Nenhum Cadastro encontrado com o filtro avançado utilizado!", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		});
	}

	/**
	 * Only records in the displayed list (possibly filtered) with status "E" are deleted. The
	 * deletes act on storage and not on the list being iterated, and afterwards the full stored
	 * list is reloaded. getStatus must be non-null for every record.
	 */
	private void apagarEnviados() {
		for (PreCadastro p : listaPreCadastro) {
			if (p.getStatus().equalsIgnoreCase("E"))
				negocioprecadastro.deletarPreCadastro(p);
		}
		listaPreCadastro = negocioprecadastro.retornaTodosPreCadastro();
		carregarLista(0);
	}

	/**
	 * Opens the capture screen with no extras, unlike the edit path in confirmacao.
	 */
	private void novo() {
		Intent intent = new Intent(getApplicationContext(), PreCadastroCaptacaoActivity.class);
		startActivity(intent);
	}

	/**
	 * "Sim" deletes the selected record, reloads the list and rebuilds it. Any exception is only
	 * logged, and dialogPre is closed whether the delete worked or not.
	 */
	public void confirmacaoExcluir(String titulo, String texto) {
		/*
		 * cria e exibe o diálogo de confirmação da exclusão
		 */
		AlertDialog dialogExcluir = new AlertDialog.Builder(this).create();
		dialogExcluir.setTitle(titulo);
		dialogExcluir.setMessage(texto);
		// Cancelling with back closes only this confirmation and leaves dialogPre open; "Não"
		// closes dialogPre instead.
		dialogExcluir.setCancelable(true);
		dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					negocioprecadastro.deletarPreCadastro(precadastro);
					Toast.makeText(getApplicationContext(), "Pré-Cadastro excluído com sucesso!", Toast.LENGTH_SHORT).show();
					listaPreCadastro = negocioprecadastro.retornaTodosPreCadastro();
					carregarLista(0);

				} catch (Exception e) {
					Log.e("Exclusão de pedido pendente", e.toString());
				} finally {
					dialogPre.dismiss();
				}
			}
		});
		dialogExcluir.setButton2("Não", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogPre.dismiss();
			}
		});
		dialogExcluir.show();
	}

	/**
	 * Must run after setContentView, since it looks up the buttons in the inflated layout.
	 */
	private void botoes() {
		Button btnnovocli = (Button) findViewById(R.id.btnnovocli);
		btnnovocli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				novo();
			}
		});
		Button btnapagarclienv = (Button) findViewById(R.id.btnapagarclienv);
		btnapagarclienv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apagarEnviados();
			}
		});
		Button btnfiltrocli = (Button) findViewById(R.id.btnfiltrocli);
		btnfiltrocli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filtro();
			}
		});
	}

	/**
	 * The type parameter T is not used. getView reads listaPreCadastro rather than the adapter's
	 * own items, which stays consistent because carregarLista always builds the adapter on that
	 * same list.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<PreCadastro> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<PreCadastro> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final PreCadastro precadastro = (PreCadastro) (listaPreCadastro.get(position));

			LinearLayout rowView;

			// New rows inflate the row layout inside a LinearLayout wrapper, so the cast on
			// recycled views holds for rows made by this adapter.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			final TextView id = (TextView) rowView.findViewById(R.linhadetalhepre.id);
			final TextView cliente = (TextView) rowView.findViewById(R.linhadetalhepre.cliente);
			final TextView cpfcnpj = (TextView) rowView.findViewById(R.linhadetalhepre.cpfcnpj);
			final TextView status = (TextView) rowView.findViewById(R.linhadetalhepre.status);
			final TextView codcliorig = (TextView) rowView.findViewById(R.linhadetalhepre.codcliorig);
			final TextView retorno = (TextView) rowView.findViewById(R.linhadetalhepre.retorno);

			// ################ Atualiza os campos com os dados do pré-cadastro

			id.setText(String.valueOf(precadastro.getId()));
			cliente.setText(String.valueOf(precadastro.getCliente()));
			cpfcnpj.setText(String.valueOf(precadastro.getCpfcnpj()));
			status.setText(String.valueOf(precadastro.getStatus()));
			// Green for status "E", red for any other status; a null status would throw here.
			if (precadastro.getStatus().equalsIgnoreCase("E"))
				status.setTextColor(Color.GREEN);
			else
				status.setTextColor(Color.RED);
			// String.valueOf shows a null code as the text "null".
			codcliorig.setText(String.valueOf(precadastro.getCodcliorig()));
			retorno.setText(precadastro.getRetorno());
			return rowView;
		}
	}
}
