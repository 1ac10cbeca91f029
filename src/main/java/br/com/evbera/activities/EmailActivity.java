/*
 * Runs a three-tab messaging screen: one tab composes a message to a chosen sector, and the other
 * two list received and sent messages from local storage. Sending and refreshing run on plain
 * threads that make HTTP requests to the host and port held in the stored parameters, converting
 * to and from JSON with Gson. Each worker writes its outcome text to msgretorno and dismisses the
 * shared progress dialog in a finally block. The dialog's dismiss listener then runs on the UI
 * thread, shows that text and reloads the affected list or spinner. Row check icons add and remove
 * messages in selection lists, which the options menu later deletes in bulk.
 */
package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.evbera.classes.Mensdeptorca;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Setor;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.Utils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class EmailActivity extends TabActivity {

	private TabHost tabHost;
	/**
	 * Holds the subject and six body fields; a send needs a non-blank subject and at least one
	 * non-blank body field.
	 */
	private EditText etmsg, etmsg2, etmsg3, etmsg4, etmsg5, etmsg6,
			assunto;
	private Button btenviar, btcancelar;
	private NegocioParametro negocioParametro;
	private ArrayList<Mensrca> listaMensRca;
	private ArrayList<Mensdeptorca> listaMensDepto;
	private List<Setor> listaSetor;
	private ListView lvMens1, lvMens2;
	private Mensrca mensrca;
	private Mensdeptorca mensdeptorca, mensdeptorcaenviar;
	/**
	 * A single dialog shared by every background task; each new task replaces it, and each
	 * worker's finally block dismisses whatever dialog this field holds at that moment.
	 */
	private ProgressDialog dialog;
	/**
	 * msgretorno carries the result text from a worker thread to the dismiss listener; the send
	 * listener compares it against the exact success string.
	 */
	private String msg = "", msgretorno = "";
	private Spinner spSetor;
	/**
	 * Read once in onCreate and used in every request URL built below.
	 */
	private int porta;
	private MyIndexerAdapter<Mensrca> adapterMensagensRca;
	private MyIndexerAdapter2<Mensdeptorca> adapterMensagensSetor;
	private Parametro parametro;
	/**
	 * Row check icons add and remove entries here; EXCLUIR_SELECIONADOS deletes every entry in
	 * both lists and then clears them.
	 */
	private List<Mensrca> listaSelecionadosRca;
	private List<Mensdeptorca> listaSelecionadosSetor;
	private List<Mensrca> listaAuxRca;
	private List<Mensdeptorca> listaAuxSetor;
	/**
	 * Item ids for the options menu, each a distinct offset from Menu.FIRST so
	 * onOptionsItemSelected can tell them apart.
	 */
	private final static int EXCLUIR = Menu.FIRST;
	private final static int ADD = Menu.FIRST + 1;
	private final static int TODOS = Menu.FIRST + 2;
	private final static int EXCLUIR_SELECIONADOS = Menu.FIRST + 3;
	private final static int ATUALIZAR_MENSRCA = Menu.FIRST + 4;
	private final static int EXCLUIR_TODOS_ENVIADOS = Menu.FIRST + 5;
	private final static int EXCLUIR_TODOS_RECEBIDOS = Menu.FIRST + 6;
	private ArrayList<String> toArr;
	/**
	 * The last menu passed to onCreateOptionsMenu; the tab listener hands it back to rebuild the
	 * items, and while it is still null the resulting exception is swallowed there.
	 */
	private Menu menuGeral;
	private ServicoEmail servicoEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getResources();
		negocioParametro = new NegocioParametro(getApplicationContext());
		servicoEmail = new ServicoEmail(getApplicationContext());
		// Loaded once; supplies the server host and the rep code used in URLs, queries and
		// outgoing messages.
		parametro = negocioParametro.retornaParametros();
		listaSetor = new ArrayList<Setor>();
		listaMensRca = new ArrayList<Mensrca>();
		listaMensDepto = new ArrayList<Mensdeptorca>();
		listaSelecionadosSetor = new ArrayList<Mensdeptorca>();
		listaSelecionadosRca = new ArrayList<Mensrca>();
		listaAuxRca = new ArrayList<Mensrca>();
		listaAuxSetor = new ArrayList<Mensdeptorca>();
		porta = negocioParametro.getPorta();
		tabHost = getTabHost();

		// On each tab switch, reloads that tab's data from local storage and then rebuilds the
		// options menu for the new tab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tab) {
				if (tab.equals("foo1")) {
					carregarLista();
				} else if (tab.equals("foo2")) {
					carregarLista2();
				}else if (tab.equals("foo0")) {
					listaSetor = servicoEmail.retornaSetores();
					populaSppiner();
				}
				try {
					onOptionsMenuClosed(menuGeral);
				} catch (Exception e) {
				}
			}
		});

		// All three layouts go into one tab content view, and each TabSpec then shows only the
		// root view with its id.
		LayoutInflater.from(this).inflate(R.layout.mensagem,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.emails,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.emails2,
				tabHost.getTabContentView());

		TabHost.TabSpec aba = tabHost.newTabSpec("foo0");
		aba.setIndicator("Enviar Mensagem");
		aba.setContent(R.id.idlnmens);

		TabHost.TabSpec aba2 = tabHost.newTabSpec("foo1");
		aba2.setIndicator("Mensagens Recebidas");
		aba2.setContent(R.id.idlnemailrec);

		TabHost.TabSpec aba3 = tabHost.newTabSpec("foo2");
		aba3.setIndicator("Mensagens Enviadas");
		aba3.setContent(R.id.idlnemailenv);

		// The add order fixes the indexes 0 compose, 1 received, 2 sent, which the tab flip in the
		// sector refresh relies on.
		tabHost.addTab(aba);
		tabHost.addTab(aba2);
		tabHost.addTab(aba3);

		assunto = (EditText) findViewById(R.id.etassunto);
		etmsg = (EditText) findViewById(R.id.etmsg);
		etmsg2 = (EditText) findViewById(R.id.etmsg2);
		etmsg3 = (EditText) findViewById(R.id.etmsg3);
		etmsg4 = (EditText) findViewById(R.id.etmsg4);
		etmsg5 = (EditText) findViewById(R.id.etmsg5);
		etmsg6 = (EditText) findViewById(R.id.etmsg6);

		btenviar = (Button) findViewById(R.id.btnentrar);
		btenviar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rejects a blank subject, or all six body fields blank after trimming; for
				// example, subject "Pedido" with only etmsg4 filled passes.
				if (assunto.getText().toString().trim().equals("")
						|| (etmsg.getText().toString().trim().equals("")
								&& etmsg2.getText().toString().trim()
										.equals("")
								&& etmsg3.getText().toString().trim()
										.equals("")
								&& etmsg4.getText().toString().trim()
										.equals("")
								&& etmsg5.getText().toString().trim()
										.equals("") && etmsg6.getText()
								.toString().trim().equals(""))) {
					Utils.showToast(EmailActivity.this,
							"Todos os campos são obrigatórios!");
				} else {
					// Cleared before each send so the dismiss listener reads only this attempt's
					// result.
					msgretorno = "";
					dialog = new ProgressDialog(EmailActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					// Cancel only dismisses the dialog, which fires the dismiss listener at once;
					// it does not stop the worker thread.
					dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Utils.showToast(EmailActivity.this,
											"Envio cancelado!");
								}
							});
					dialog.setTitle("Aguarde...");
					dialog.setMessage("Enviando Mensagem Para o Servidor!");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					// Runs after the worker's dismiss; only the exact success text leads to
					// storing mensdeptorcaenviar, which the worker filled in.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {
							Utils.showToast(EmailActivity.this, msgretorno);
							if (msgretorno
									.equals("Mensagem enviada com sucesso!")) {
								// Store the sent message locally, using id 1 when there is none yet
								mensdeptorcaenviar
										.setId((servicoEmail.maiorId() == 0 ? 1
												: servicoEmail.maiorId()));

								servicoEmail
										.inserirMensagemSetor(mensdeptorcaenviar);
							}
							try {
								Thread.interrupted();
							} catch (Exception e) {
							}
						}
					});
					dialog.show();
					// populaMensagemEnviar must run before enviarMensagem, because it creates the
					// object that is posted and later stored by the dismiss listener.
					Thread t = new Thread() {
						@SuppressWarnings("null")
						public void run() {
							try {
								Looper.prepare();
								populaMensagemEnviar();
								enviarMensagem(mensdeptorcaenviar);
							} catch (Exception e) {
								msgretorno = "Erro ao enviar mensagem(s)!";
								dialog.dismiss();
							}
						}
					};
					t.start();
				}
			}
		});

		btcancelar = (Button) findViewById(R.id.btncancelar);
		btcancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		// Sectors come from local storage first; only when there are none is a server refresh
		// started in the background.
		listaSetor = servicoEmail.retornaSetores();

		if (listaSetor == null || listaSetor.size() == 0) {
			dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Utils.showToast(EmailActivity.this,
									"Atualização cancelada!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Atualizando Setores");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			// The sector worker sets msgretorno and dismisses in atualizarSetores' finally block,
			// so this listener runs on success and on failure.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
					Utils.showToast(EmailActivity.this, msgretorno);
					try {
						Thread.interrupted();
						// Switching tabs makes the tab listener reload the sector spinner
						tabHost.setCurrentTab(1);
						tabHost.setCurrentTab(0);
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
			Thread t = new Thread() {
				@SuppressWarnings("null")
				public void run() {
					try {
						Looper.prepare();
						atualizarSetores();
					} catch (Exception e) {
					}
				}
			};
			t.start();
		}

		// This may show an empty list while the refresh is pending; the tab flip in the dismiss
		// listener repopulates it.
		spSetor = (Spinner) findViewById(R.id.spsetor);
		spSetor.setPrompt("Escolha um setor");
		populaSppiner();

	}

	/**
	 * Binds the spinner to the listaSetor list as it stands, each entry shown through its
	 * toString; any exception leaves the spinner unchanged.
	 */
	private void populaSppiner() {
		try {
			ArrayAdapter<Setor> adapterTpVenda = new ArrayAdapter<Setor>(this,
					android.R.layout.simple_spinner_item, listaSetor);
			adapterTpVenda
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSetor.setAdapter(adapterTpVenda);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the form into a new outgoing message: the rep code is converted through
	 * String.valueOf and Long.parseLong, so a value of 12 becomes 12L, and the date is formatted
	 * by Utils.
	 */
	private void populaMensagemEnviar() {
		mensdeptorcaenviar = new Mensdeptorca();
		mensdeptorcaenviar.setAssunto(assunto.getText().toString());
		mensdeptorcaenviar
				.setCodvend(Long.parseLong(String.valueOf(parametro
						.getParametroCodRca())));
		// Uses the spinner's selected Setor; a null selection throws here and the send worker
		// reports an error.
		mensdeptorcaenviar
				.setCodsetor(((Setor) spSetor.getSelectedItem()).getCodsetor());
		mensdeptorcaenviar.setData(Utils
				.formataData_MM_dd_yyyy_mens(new Date()));
		mensdeptorcaenviar.setTipo("N");
		mensdeptorcaenviar.setMensagem1(etmsg.getText().toString());
		mensdeptorcaenviar.setMensagem2(etmsg2.getText().toString());
		mensdeptorcaenviar.setMensagem3(etmsg3.getText().toString());
		mensdeptorcaenviar.setMensagem4(etmsg4.getText().toString());
		mensdeptorcaenviar.setMensagem5(etmsg5.getText().toString());
		mensdeptorcaenviar.setMensagem6(etmsg6.getText().toString());
	}

	/**
	 * Runs on the worker thread: it GETs the sector list as JSON, joins the body into one string,
	 * parses it with Gson into a List of Setor and stores each entry. A null or empty list counts
	 * as failure.
	 */
	private void atualizarSetores() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			final DefaultHttpClient httpClient2 = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet("http://"
					+ parametro.getParametroServidorOnline() + ":"
					+ porta + "/EVBERAWebService/rest/service/setores");
			getRequest.addHeader("accept", "application/json");

			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader br1 = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();
			String output;
			// readLine drops line terminators, which does not affect JSON parsing of the joined
			// text.
			while ((output = br1.readLine()) != null) {
				retorno.append(output);
			}
			Type collectionType = new TypeToken<List<Setor>>() {
			}.getType();
			List<Setor> listasetor = new GsonBuilder().serializeNulls()
					.create().fromJson(retorno.toString(), collectionType);
			if (listasetor != null && listasetor.size() > 0) {
				for (Setor s : listasetor) {
					servicoEmail.inserirSetor(s);
				}
				msgretorno = "Setores atualizados!";
			} else
				msgretorno = "Erro ao atualizar setores!";

		} catch (Exception e) {
			msgretorno = "Erro ao atualizar setores!";
		} finally {
			// The finally block runs on every path, so the dialog is always dismissed and its
			// listener always reports msgretorno.
			httpClient.getConnectionManager().shutdown();
			dialog.dismiss();
		}
	}

	/**
	 * Same flow as atualizarSetores, but the URL ends with the rep code and the results are stored
	 * as received messages. An empty result is reported as no new messages, not as an error.
	 */
	private void atualizarMensagens() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {

			final DefaultHttpClient httpClient2 = new DefaultHttpClient();

			HttpGet getRequest = new HttpGet("http://"
					+ parametro.getParametroServidorOnline() + ":"
					+ porta + "/EVBERAWebService/rest/service/mensagens/"
					+ parametro.getParametroCodRca());
			getRequest.addHeader("accept", "application/json");

			HttpResponse response = httpClient.execute(getRequest);
			BufferedReader br2 = new BufferedReader(new InputStreamReader(
					(response.getEntity().getContent())));

			StringBuilder retorno = new StringBuilder();

			String output2;
			while ((output2 = br2.readLine()) != null) {
				retorno.append(output2);
			}

			Type collectionType = new TypeToken<List<Mensrca>>() {
			}.getType();
			List<Mensrca> listamensrca = new GsonBuilder().serializeNulls()
					.create().fromJson(retorno.toString(), collectionType);

			if (listamensrca != null && listamensrca.size() > 0) {
				for (Mensrca m : listamensrca) {
					servicoEmail.inserirMensagemRca(m);

				}
				msgretorno = "Mensagens Atualizadas!";
			} else
				msgretorno = "Não existem novas mensagens!";

		} catch (ClientProtocolException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} catch (IOException e) {
			msgretorno = "Erro ao atualizar mensagens!";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
			dialog.dismiss();
		}
	}

	/**
	 * POSTs the message as UTF-8 JSON, with nulls serialized, to the sector message endpoint. It
	 * sets msgretorno to the success text only for status 200 or 201.
	 */
	private void enviarMensagem(Mensdeptorca m) {
		DefaultHttpClient httpClient1 = new DefaultHttpClient();
		try {
			HttpPost postRequest = new HttpPost("http://"
					+ parametro.getParametroServidorOnline() + ":"
					+ porta + "/EVBERAWebService/rest/service/mensagemsetor");
			StringEntity inputEnvio = new StringEntity(new GsonBuilder()
					.serializeNulls().create().toJson(m), "UTF-8");
			inputEnvio.setContentType("application/json; charset=UTF-8");
			inputEnvio.setContentEncoding("UTF-8");
			postRequest.setHeader("Content-Type",
					"application/json; charset=UTF-8");
			postRequest.setEntity(inputEnvio);

			HttpResponse response = httpClient1.execute(postRequest);

			// Any other status, such as 204 or 500, throws and falls into the catch below, which
			// sets the error text.
			if ((response.getStatusLine().getStatusCode() != 201)
					&& (response.getStatusLine().getStatusCode() != 200)) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ response.getStatusLine().getStatusCode());
			} else {
				BufferedReader br1 = new BufferedReader(new InputStreamReader(
						(response.getEntity().getContent())));

				StringBuilder saida = new StringBuilder();
				String output;
				while ((output = br1.readLine()) != null) {
					saida.append(output);
				}
				msgretorno = "Mensagem enviada com sucesso!";
			}
		} catch (Exception e) {
			msgretorno = "Erro ao enviar mensagem(s)!";
		} finally {
			// Dismissing here, on success or failure, triggers the send dialog's listener, which
			// saves the message locally only on success.
			httpClient1.getConnectionManager().shutdown();
			dialog.dismiss();
		}
	}

	/**
	 * Returns true when some installed activity can handle ACTION_VIEW for the given URI.
	 */
	public static boolean isUriAvailable(Context context, String uri) {
		Intent test = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(uri));
		return context.getPackageManager().resolveActivity(test, 0) != null;
	}

	/**
	 * Reloads received messages for the rep code and builds a new adapter each time. The adapter's
	 * getView reads listaMensRca directly, so it must stay the same list that is passed in here.
	 */
	private void carregarLista() {
		lvMens1 = (ListView) findViewById(R.id.listViewEmails);
		lvMens1.setFastScrollEnabled(true);
		listaMensRca = servicoEmail.retornaMensRca(parametro
				.getParametroCodRca());
		adapterMensagensRca = new MyIndexerAdapter<Mensrca>(
				getApplicationContext(), R.layout.linhaemail, listaMensRca);
		lvMens1.setAdapter(adapterMensagensRca);
		lvMens1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvMens1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row's position in listaMensRca, which backs the adapter.
				mensrca = listaMensRca.get(arg2);

				Intent it = new Intent(EmailActivity.this, MsgActivity.class);
				// MsgActivity gets the message id plus the "mrca" marker, so it knows which kind
				// of message the id refers to.
				it.putExtra("codmrca", mensrca.getId());
				it.putExtra("mens", "mrca");
				startActivity(it);
			}
		});
	}

	/**
	 * Mirrors carregarLista for sent sector messages, passing "coddepto" and the "mdepto" marker
	 * to MsgActivity.
	 */
	private void carregarLista2() {
		lvMens2 = (ListView) findViewById(R.id.listViewEmails2);
		lvMens2.setFastScrollEnabled(true);

		listaMensDepto = servicoEmail.retornaMensSetor(parametro
				.getParametroCodRca());
		adapterMensagensSetor = new MyIndexerAdapter2<Mensdeptorca>(
				getApplicationContext(), R.layout.linhaemail2, listaMensDepto);
		lvMens2.setAdapter(adapterMensagensSetor);
		lvMens2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvMens2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mensdeptorca = listaMensDepto.get(arg2);

				Intent it = new Intent(EmailActivity.this, MsgActivity.class);
				it.putExtra("coddepto", mensdeptorca.getId());
				it.putExtra("mens", "mdepto");

				startActivity(it);
			}
		});
	}

	/**
	 * Does a linear search of listaSetor by code and returns null when nothing matches; the row
	 * then shows "Setor: null" through string concatenation.
	 */
	private String returnsetor(Long codsetor) {
		for (Setor s : listaSetor) {
			if (s.getCodsetor().equals(codsetor)) {
				return s.getSetor();
			}
		}
		return null;
	}

	/**
	 * Clears the menu and refills it for the current tab; the tab listener also calls this
	 * directly after each switch.
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		menu.clear();
		onCreateOptionsMenu(menu);

		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Adds items by tab tag: foo1 gets delete-selected, refresh and delete-all-received, foo2 gets
	 * delete-selected and delete-all-sent, and foo0 gets none. A null tag throws, and that is
	 * swallowed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			if (getTabHost().getCurrentTabTag().equals("foo1")
					|| getTabHost().getCurrentTabTag().equals("foo2")) {
				MenuItem menuNovo3 = menu.add(0, EXCLUIR_SELECIONADOS, 0,
						"Excluir Selecionados");
				menuNovo3.setShortcut('0', 'F');
				menuNovo3.setIcon(android.R.drawable.ic_delete);
			}
			if (getTabHost().getCurrentTabTag().equals("foo1")) {
				MenuItem menuNovo2 = menu.add(0, ATUALIZAR_MENSRCA, 0,
						"Atualizar Mensagens");
				menuNovo2.setShortcut('0', 'F');
				menuNovo2.setIcon(android.R.drawable.ic_menu_upload);

				MenuItem menuNovo4 = menu.add(0, EXCLUIR_TODOS_RECEBIDOS, 0,
						"Excluir Mensagens Recebidas");
				menuNovo4.setShortcut('0', 'F');
				menuNovo4.setIcon(android.R.drawable.ic_delete);
			}
			if (getTabHost().getCurrentTabTag().equals("foo2")) {
				MenuItem menuNovo4 = menu.add(0, EXCLUIR_TODOS_ENVIADOS, 0,
						"Excluir Mensagens Enviadas");
				menuNovo4.setShortcut('0', 'F');
				menuNovo4.setIcon(android.R.drawable.ic_delete);
			}
			menuGeral = menu;
		} catch (Exception e) {
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Deletes selections from both tabs whatever tab is showing, then clears both selections
		// and reloads both lists so no deleted row remains.
		case EXCLUIR_SELECIONADOS:
			for (Mensrca e : listaSelecionadosRca) {
				servicoEmail.deleteMensagemRca(e);
			}

			for (Mensdeptorca e : listaSelecionadosSetor) {
				servicoEmail.deleteMensagemSetor(e);
			}
			listaSelecionadosRca.clear();
			listaSelecionadosSetor.clear();
			carregarLista();
			carregarLista2();
			break;
		case ATUALIZAR_MENSRCA:
			// Uses the same dialog pattern as the sector refresh; the dismiss listener reloads the
			// received list after atualizarMensagens finishes.
			dialog = new ProgressDialog(EmailActivity.this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Utils.showToast(EmailActivity.this,
									"Atualização cancelada!");
						}
					});
			dialog.setTitle("Aguarde...");
			dialog.setMessage("Atualizando Mensagens");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
					Utils.showToast(EmailActivity.this, msgretorno);
					try {
						Thread.interrupted();
						carregarLista();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
			Thread t = new Thread() {

				@SuppressWarnings("null")
				public void run() {
					try {
						Looper.prepare();
						atualizarMensagens();

					} catch (Exception e) {
					}
				}
			};
			t.start();

			break;
		case EXCLUIR_TODOS_ENVIADOS:
			// Deletes every message in the list last loaded by carregarLista2; if that tab was
			// never opened, this list is still the empty one from onCreate.
			for (Mensdeptorca e : listaMensDepto) {
				servicoEmail.deleteMensagemSetor(e);
			}
			carregarLista2();
			break;

		case EXCLUIR_TODOS_RECEBIDOS:
			// Deletes every message in the list last loaded by carregarLista, then reloads it from
			// storage.
			for (Mensrca e : listaMensRca) {
				servicoEmail.deleteMensagemRca(e);
			}
			carregarLista();
			break;

		default:
			break;
		}
		// Returns true for every item id, including ones not handled above.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Hides the keyboard for the current window now and sets the window mode to keep it hidden
		// from then on.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(assunto.getWindowToken(), 0);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onResume();

	}

	/**
	 * Row adapter for received messages; each row shows date, subject and origin, and has a check
	 * icon that toggles selection for bulk deletion.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Mensrca> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Mensrca> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reads from listaMensRca rather than the adapter's own list; the two are the same
			// object, as carregarLista sets them up.
			final Mensrca mensrca = listaMensRca.get(position);
			LinearLayout rowView = null;
			// New rows wrap the inflated layout in a LinearLayout, so recycled views can be cast
			// back to LinearLayout.
			if (convertView == null) {

				rowView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView data = (TextView) rowView
					.findViewById(R.linhadetalheemail.data);
			TextView assunto = (TextView) rowView
					.findViewById(R.linhadetalheemail.desc);
			TextView msg = (TextView) rowView
					.findViewById(R.linhadetalheemail.desc2);
			final ImageView check = (ImageView) rowView
					.findViewById(R.id.checkenv);
			// The icon is set on every bind, so a recycled row shows the selection state of its
			// new message; contains relies on Mensrca.equals.
			check.setImageResource(listaSelecionadosRca.contains(mensrca) ? R.drawable.check
					: R.drawable.nocheck);
			check.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Toggles the message's selection for bulk deletion
					if (listaSelecionadosRca.contains(mensrca)) {
						check.setImageResource(R.drawable.nocheck);
						listaSelecionadosRca.remove(listaSelecionadosRca
								.indexOf(mensrca));
						listaAuxRca.remove(listaAuxRca.indexOf(mensrca));
					} else {
						check.setImageResource(R.drawable.check);
						listaSelecionadosRca.add(mensrca);
						listaAuxRca.add(mensrca);
					}
				}
			});

			// Any formatting exception stops filling the row, and the remaining text views keep
			// whatever text they already had.
			try {
				data.setText("Data: "
						+ Utils.formataData_dd_MM_yyyy(mensrca.getData()));
				assunto.setText("Assunto: " + mensrca.getAssunto());
				msg.setText("Origem: " + mensrca.getOrigem());
			} catch (Exception e) {
			}
			return rowView;
		}
	}

	/**
	 * Same as MyIndexerAdapter, but for sent sector messages, and it shows the sector name in
	 * place of the origin.
	 */
	class MyIndexerAdapter2<T> extends ArrayAdapter<Mensdeptorca> {
		int textViewResourceId;

		public MyIndexerAdapter2(Context context, int textViewResourceId,
				List<Mensdeptorca> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reads from listaMensDepto, the same list carregarLista2 passed to this adapter.
			final Mensdeptorca mensdeptorca = listaMensDepto.get(position);
			LinearLayout rowView = null;
			if (convertView == null) {

				rowView = new LinearLayout(getContext());
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			TextView data = (TextView) rowView
					.findViewById(R.linhadetalheemail2.data);
			TextView assunto = (TextView) rowView
					.findViewById(R.linhadetalheemail2.desc);
			TextView msg = (TextView) rowView
					.findViewById(R.linhadetalheemail2.desc2);
			final ImageView check = (ImageView) rowView
					.findViewById(R.id.checkenv2);
			// Membership in listaSelecionadosSetor decides the icon, using Mensdeptorca.equals.
			check.setImageResource(listaSelecionadosSetor.contains(mensdeptorca) ? R.drawable.check
					: R.drawable.nocheck);
			check.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Toggles the message's selection for bulk deletion
					if (listaSelecionadosSetor.contains(mensdeptorca)) {
						check.setImageResource(R.drawable.nocheck);
						listaSelecionadosSetor.remove(listaSelecionadosSetor
								.indexOf(mensdeptorca));
						listaAuxSetor.remove(listaAuxSetor
								.indexOf(mensdeptorca));
					} else {
						check.setImageResource(R.drawable.check);
						listaSelecionadosSetor.add(mensdeptorca);
						listaAuxSetor.add(mensdeptorca);
					}
				}
			});

			try {
				data.setText("Data: "
						+ Utils.formataData_dd_MM_yyyy(mensdeptorca.getData()));
				assunto.setText("Assunto: " + mensdeptorca.getAssunto());
				// The sector name is looked up in listaSetor, so a code missing from that list
				// shows as null.
				msg.setText("Setor: "
						+ returnsetor(mensdeptorca.getCodsetor()));
			} catch (Exception e) {
			}

			return rowView;
		}
	}

}
