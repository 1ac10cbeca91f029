/*
 * Shows the current RCA's supervisor messages in two tabs, received and sent, and lets the user
 * read, delete, reply to, compose and resend them. Both lists are reloaded from ServicoEmail on
 * every onResume and bound to adapters that read the activity's list fields directly. A new
 * message is first stored locally with status "N" and then posted as JSON to a web service on a
 * worker thread; each message the server echoes back is stored again with status "S". Back
 * navigation either restores an order saved in SharedPreferences "TELAATIVA" or opens
 * PrincipalActivity. onCreate must run before onResume, because parametro and servicoEmail are set
 * there.
 */
package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Mensagemfv;
import br.com.evbera.classes.ObjMensagemFV;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.DialogEnviarMensagem;
import br.com.evbera.utilidades.DialogMsgSup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MensagemActivity extends TabActivity {

	/**
	 * Reassigned from the inflated layout each time carregarLista or carregarListaEnviados runs.
	 */
	private static ListView lvmensagem;
	private static ListView lvmensagemEnviadas;
	/**
	 * Rebuilt on every carregarLista call. Its getView indexes listmsg rather than its own backing
	 * list, so the two must be the same list object, which carregarLista ensures by passing
	 * listmsg.
	 */
	private MyIndexerAdapter<Mensagemfv> adapterMsg;
	private MyIndexerAdapterEnviadas<Mensagemfv> adapterEnviadas;
	/**
	 * Ids start at Menu.FIRST and rise by one each; onOptionsItemSelected switches on these
	 * values.
	 */
	private static final int APAGAR_LIDAS = Menu.FIRST;
	private static final int LIDAS = Menu.FIRST + 1;
	private static final int NOVAS = Menu.FIRST + 2;
	private static final int APAGAR_ENVIADAS = Menu.FIRST + 3;
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	/**
	 * Received messages currently shown. A filter replaces it with a subset, and the next onResume
	 * restores the full list.
	 */
	private List<Mensagemfv> listmsg;
	/**
	 * Message picked in the received tab. The row click sets it, and the dialog buttons read it
	 * later.
	 */
	private Mensagemfv mensagemfv;
	private ServicoEmail servicoEmail;
	private List<Mensagemfv> listmsgaux = new ArrayList<Mensagemfv>();
	private NegocioPedido negocioPedido;
	/**
	 * Message picked in the sent tab. The resend thread also changes its recipient before posting
	 * it.
	 */
	private Mensagemfv mensagemfvenviada;
	private static int MENSAGEM_FROM_PRINCIPAL = 27012014;
	private TabHost tabHost;
	private List<Mensagemfv> listmsgEnviadas;
	/**
	 * Read from the intent extra. When false and no saved order exists, back opens
	 * PrincipalActivity.
	 */
	private boolean veiodaprincipal;
	/**
	 * Passed to CaptacaoPedidoActivity as the "startprincipal" extra when a saved order is
	 * restored.
	 */
	private static final int REALIZAR_PEDIDO = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabHost = getTabHost();
		// Both tab layouts are inflated into the tab content view so that R.id.mensagensrecebidas
		// and R.id.mensagensenviadas exist before the tab specs point at them.
		LayoutInflater.from(this).inflate(R.layout.mensagemsup,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.mensagemsupenviadas,
				tabHost.getTabContentView());
		TabHost.TabSpec aba1 = tabHost.newTabSpec("1");
		aba1.setIndicator("Recebidas");
		aba1.setContent(R.id.mensagensrecebidas);

		TabHost.TabSpec aba2 = tabHost.newTabSpec("2");
		aba2.setIndicator("Enviadas");
		aba2.setContent(R.id.mensagensenviadas);

		negocioParametro = new NegocioParametro(getApplicationContext());
		servicoEmail = new ServicoEmail(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());

		// Loaded once here. onResume, the filters and the sending code all read its RCA code and
		// name.
		parametro = negocioParametro.retornaParametros();
		veiodaprincipal = getIntent().getBooleanExtra("veiodaprincipal", false);

		tabHost.addTab(aba1);
		tabHost.addTab(aba2);

		// Buttons are wired only after inflation, because findViewById returns views from the
		// inflated tab layouts.
		botoesMensagemRecebidas();
		botoesMensagensEnviadas();

	}

	@Override
	protected void onResume() {
		// Both lists are reloaded on every resume. The dialog buttons also call onResume directly
		// to refresh after a read or a delete.
		listmsg = servicoEmail.retornaMensagemSup(parametro.getParametroCodRca());
		listmsgEnviadas = servicoEmail.retornaMensagemSupEnviada(parametro
				.getParametroCodRca());
		// carregarLista creates new adapters, so the notify calls below act on those new adapters.
		// The sent list loads last, so the title ends up showing the sent count.
		carregarLista(0);
		carregarListaEnviados(0);
		adapterMsg.notifyDataSetChanged();
		adapterEnviadas.notifyDataSetChanged();
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuItem menuNovo = menu.add(0, APAGAR_LIDAS, 0, "Apagar Lidas");
			menuNovo.setShortcut('0', 'F');
			menuNovo.setIcon(android.R.drawable.ic_menu_delete);

			menu.add(0, LIDAS, 0, "Filtro Lidas").setIcon(
					android.R.drawable.ic_menu_search);
			menu.add(1, NOVAS, 0, "Filtro Novas").setIcon(
					android.R.drawable.ic_menu_search);
		} catch (Exception e) {

		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Wires the received tab's buttons to the same actions as the options menu.
	 */
	private void botoesMensagemRecebidas() {

		Button btnapagarlidas = (Button) findViewById(R.id.btnapagarlidas);
		btnapagarlidas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				apagarLidas();

			}
		});

		Button btnfiltrolidas = (Button) findViewById(R.id.btnfiltrolidas);
		btnfiltrolidas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filtroLidas();

			}
		});

		Button btnfiltronovas = (Button) findViewById(R.id.btnfiltronovas);
		btnfiltronovas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filtroNovasMsgs();

			}
		});
	}

	private void botoesMensagensEnviadas() {

		// Opens an empty compose dialog; the reply path passes true and a subject instead.
		Button btnnovamsg = (Button) findViewById(R.id.btnnovamsg);
		btnnovamsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				novamensagem(false, "");
			}
		});

		Button btnapagarnovas = (Button) findViewById(R.id.btnapagarmsgs);
		btnapagarnovas.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				apagarEnviadas();
			}
		});
	}

	/**
	 * Builds a new adapter over listmsg and replaces the click listener. The click position
	 * indexes listmsg, so with a filter active it selects from the filtered subset.
	 */
	private void carregarLista(int pos) {

		lvmensagem = (ListView) findViewById(R.id.listViewMsg);
		lvmensagem.setFastScrollEnabled(true);

		adapterMsg = new MyIndexerAdapter<Mensagemfv>(getApplicationContext(),
				R.layout.linhadetalhesmgs, listmsg);
		lvmensagem.setAdapter(adapterMsg);
		lvmensagem.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		lvmensagem.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mensagemfv = listmsg.get(arg2);
				confirmacaoInicial("Assunto: " + mensagemfv.getAssunto(),
						"Escolha uma ação para o Mensagem selecionada!");
			}
		});

		setTitle("Total de Mensagens: " + listmsg.size());
		registerForContextMenu(lvmensagem);
	}

	private void carregarListaEnviados(int pos) {

		lvmensagemEnviadas = (ListView) findViewById(R.id.listViewMsgEnviadas);
		lvmensagemEnviadas.setFastScrollEnabled(true);

		adapterEnviadas = new MyIndexerAdapterEnviadas<Mensagemfv>(
				getApplicationContext(), R.layout.linhadetalhesmgs,
				listmsgEnviadas);
		lvmensagemEnviadas.setAdapter(adapterEnviadas);
		lvmensagemEnviadas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		lvmensagemEnviadas.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mensagemfvenviada = listmsgEnviadas.get(arg2);
				confirmacaoEnviadas("Assunto: "
						+ mensagemfvenviada.getAssunto(),
						"Escolha uma ação para o Mensagem selecionada!");
			}
		});

		setTitle("Total de Mensagens Enviadas: " + listmsgEnviadas.size());
		registerForContextMenu(lvmensagemEnviadas);
	}

	/**
	 * Returns true for every id, including ones not handled here.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case APAGAR_LIDAS:
			apagarLidas();
			break;
		case LIDAS:
			filtroLidas();
			break;
		case NOVAS:
			filtroNovasMsgs();
			break;
		}
		return true;
	}

	private void filtroLidas() {
		// The full list is reloaded before filtering, so filters do not stack. Applying "Novas"
		// right after "Lidas" still finds the new messages instead of an empty list.
		listmsg = servicoEmail.retornaMensagemSup(parametro.getParametroCodRca());
		listmsgaux = new ArrayList<Mensagemfv>();
		for (Mensagemfv m : listmsg) {
			// Case-insensitive match, so both "L" and "l" count as read.
			if (m.getStatus().equalsIgnoreCase("L")) {
				listmsgaux.add(m);
			}
		}
		listmsg = listmsgaux;
		carregarLista(0);
	}

	private void filtroNovasMsgs() {
		listmsg = servicoEmail.retornaMensagemSup(parametro.getParametroCodRca());
		listmsgaux = new ArrayList<Mensagemfv>();
		for (Mensagemfv m : listmsg) {
			if (m.getStatus().equalsIgnoreCase("N")) {
				listmsgaux.add(m);
			}
		}
		listmsg = listmsgaux;
		carregarLista(0);
	}

	/**
	 * Only messages in the current listmsg are deleted. With the "Novas" filter active, nothing
	 * matches "L" and nothing is removed.
	 */
	private void apagarLidas() {
		for (Mensagemfv m : listmsg) {
			if (m.getStatus().equalsIgnoreCase("L")) {
				servicoEmail.deleteMsg(m);
			}
		}

		// Reloads the unfiltered list, so a filter in use before the delete is dropped.
		listmsg = servicoEmail.retornaMensagemSup(parametro.getParametroCodRca());
		carregarLista(0);
	}

	private void apagarEnviadas() {
		for (Mensagemfv m : listmsgEnviadas) {
			// Case-sensitive match: only sent ("S") messages are removed, and pending "N" ones
			// stay for a later resend.
			if (m.getStatus().equals("S")) {
				servicoEmail.deleteMsg(m);
			}
		}
		listmsgEnviadas = servicoEmail.retornaMensagemSupEnviada(parametro
				.getParametroCodRca());
		carregarListaEnviados(0);
	}

	/**
	 * Dialog for a sent message. setButton, setButton2 and setButton3 fill the positive, negative
	 * and neutral slots, and the third button appears only for pending messages.
	 */
	public void confirmacaoEnviadas(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this)
				.create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		// Opening a sent message does not change its status; onResume only refreshes both lists.
		dialogPrincipal.setButton("Ler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Toast.makeText(getApplicationContext(), "Ler",
							Toast.LENGTH_SHORT).show();
					DialogMsgSup dm = new DialogMsgSup(MensagemActivity.this,
							mensagemfvenviada);
					dm.show();
					onResume();
				} catch (Exception e) {
				}
				dialogPrincipal.dismiss();
			}
		});

		dialogPrincipal.setButton2("Apagar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Deletes regardless of status, so a pending message can be removed
							// without ever being sent.
							servicoEmail.deleteMsg(mensagemfvenviada);
							onResume();
							Toast.makeText(getApplicationContext(),
									"Mensagem Apagada com Sucesso",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}
				});

		if (mensagemfvenviada.getStatus().equals("N")) {
			dialogPrincipal.setButton3("Enviar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The resend runs on a worker thread too, as the first send does.
							new Thread() {
								public void run() {
									try {
										// The recipient is reset to "code - name", the same format
										// novamensagem uses, before the message is reposted.
										mensagemfvenviada
												.setDestinatario(parametro
														.getParametroCodRca()
														+ " - "
														+ parametro.getParametroNome());
										enviarMensagensServidor(mensagemfvenviada);
										// carregarListaEnviados touches views, so it is posted to
										// the UI thread. Here it runs only after a successful
										// post, and on failure the list is left as it was.
										runOnUiThread(new Runnable() {
											public void run() {
												listmsgEnviadas = servicoEmail
														.retornaMensagemSupEnviada(parametro
																.getParametroCodRca());
												carregarListaEnviados(0);
											}
										});
									} catch (Exception e) {
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(getApplicationContext(),
														"Mensagem não enviada!",
														Toast.LENGTH_LONG).show();
											}
										});
									}
								}
							}.start();
						}
					});
		}
		dialogPrincipal.show();
	}

	/**
	 * Dialog for a received message, with the actions Read, Delete and Reply.
	 */
	public void confirmacaoInicial(String titulo, String texto) {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this)
				.create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Ler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Toast.makeText(getApplicationContext(), "Ler",
							Toast.LENGTH_SHORT).show();
					DialogMsgSup dm = new DialogMsgSup(MensagemActivity.this,
							mensagemfv);
					dm.show();
					// Marks the message read by its code, then onResume reloads it so its row
					// switches from NOVA to LIDA.
					servicoEmail.setStatus(mensagemfv.getCodmsg());
					onResume();
				} catch (Exception e) {
				}
				dialogPrincipal.dismiss();
			}
		});

		dialogPrincipal.setButton2("Apagar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Unread ("N") messages cannot be deleted; the user must open them
							// first.
							if (!mensagemfv.getStatus().equalsIgnoreCase("N")) {
								servicoEmail.deleteMsg(mensagemfv);
								onResume();
								Toast.makeText(getApplicationContext(),
										"Mensagem Apagada com Sucesso",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"Leia a Mensagem antes de Apagar",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});

		dialogPrincipal.setButton3("Responder",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The reply reuses the compose dialog with the subject prefixed "RE:".
							novamensagem(true, mensagemfv.getAssunto());
						} catch (Exception e) {
						}
					}
				});
		dialogPrincipal.show();
	}

	@Override
	public void onBackPressed() {
		// The "pedido" key holds an order serialized as JSON. A missing key gives an empty string,
		// and Gson returns null for empty input, so no order is restored. A parse error is also
		// swallowed and leaves pedido null.
		SharedPreferences preferences = getSharedPreferences("TELAATIVA",
				Context.MODE_MULTI_PROCESS);
		Pedido pedido = null;
		try {
			Gson gson = new GsonBuilder().serializeNulls().create();
			pedido = gson.fromJson(preferences.getString("pedido", ""),
					Pedido.class);
		} catch (Exception e) {

		}

		if (pedido != null) {
			// Before the order is handed back to CaptacaoPedidoActivity, its number is set to 1,
			// its total to 0 and its item list to null.
			pedido.setPedidoNumero(1l);
			pedido.setPedidoVlTotal(Double.valueOf("0"));
			Intent intent = new Intent(getApplicationContext(),
					CaptacaoPedidoActivity.class);
			Bundle bundle = new Bundle();
			pedido.setListaItensDoPedido(null);
			bundle.putParcelable("cliente", pedido.getPedidoCliente());
			bundle.putParcelable("pedido", pedido);
			intent.putExtra("bundle", bundle);
			// The preferences are cleared so that the saved order is restored only once.
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			intent.putExtra("startprincipal", REALIZAR_PEDIDO);
			startActivity(intent);
		} else if (!veiodaprincipal) {
			Intent intent = new Intent(this,PrincipalActivity.class);
			startActivity(intent);
		}
		// Runs in every case, finishing this activity after any new one has been started.
		super.onBackPressed();
	}

	private void novamensagem(Boolean responder, String assuntoresponder) {

		final DialogEnviarMensagem enviarMessage = new DialogEnviarMensagem(
				MensagemActivity.this);
		enviarMessage.show();
		if (responder == true) {
			enviarMessage.getAssunto().setText("RE:" + assuntoresponder);
		}
		enviarMessage.getBtnenviar().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String assunto = enviarMessage.getAssunto().getText()
						.toString();
				String mensagem = enviarMessage.getMensagem().getText()
						.toString();
				// Both subject and body are required. getText().toString() does not return null
				// here, so in practice the empty-string checks are the ones that apply.
				if (assunto == null || assunto.equals("") || mensagem == null
						|| mensagem.equals("")) {
					Toast.makeText(MensagemActivity.this,
							"Preencha todos os campos!", Toast.LENGTH_LONG)
							.show();
				} else {
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"dd/MM/yyyy");
					Mensagemfv m = new Mensagemfv();
					// The new local id is one above the largest stored id. For example, a maximum
					// of 41 gives 42.
					Long idmsg = negocioPedido.retornarMaiorIdMensagem();
					m.setIdfv(idmsg.intValue() + 1);
					m.setAssunto(assunto);
					m.setMsg(mensagem);
					m.setCodrca(parametro.getParametroCodRca());
					m.setData(dateformat.format(new Date()));
					m.setTipo("SUP");
					m.setStatus("N");
					m.setDestinatario(parametro.getParametroCodRca()+" - "+parametro.getParametroNome());
					// Stored locally as pending ("N") before posting, so the message stays in the
					// sent tab as Pendente if the post fails.
					servicoEmail.inserirMensagemSup(m, true);
					enviarMessage.dismiss();
					// The send runs on a worker thread, as Android refuses network calls on the main
					// thread. Any failure, an HTTP error code included, leaves the message pending.
					new Thread() {
						public void run() {
							try {
								enviarMensagensServidor(m);
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),
												"Mensagem não enviada!", Toast.LENGTH_LONG)
												.show();
									}
								});
							}
							// Runs after both success and failure, so the sent tab is reloaded
							// either way.
							runOnUiThread(new Runnable() {
								public void run() {
									listmsgEnviadas = servicoEmail
											.retornaMensagemSupEnviada(parametro
													.getParametroCodRca());
									carregarListaEnviados(0);
								}
							});
						}
					}.start();
				}

			}
		});

		enviarMessage.getBtncancelar().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						enviarMessage.dismiss();

					}
				});
	}

	/**
	 * Posts one message to the server and stores every message the server returns as sent. Any IO
	 * error, or a status other than 200 or 201, is thrown to the caller.
	 */
	private void enviarMensagensServidor(Mensagemfv msg)
			throws ClientProtocolException, IOException {

		// The server expects a wrapper object holding a list, so even a single message goes inside
		// ObjMensagemFV.
		List<Mensagemfv> listamensrca = new ArrayList<Mensagemfv>();
		listamensrca.add(msg);

		ObjMensagemFV objmsg = new ObjMensagemFV();
		objmsg.setListamsg(listamensrca);

		HttpParams httpParams = new BasicHttpParams();
		// Connect and read timeouts of 20000 ms each, applied to the request through setParams
		// below.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// The parameters are read again here, and the URL is built from the online server host and
		// the configured port.
		NegocioParametro negocioParametro = new NegocioParametro(this);
		Parametro parametro = negocioParametro.retornaParametros();
		int porta = negocioParametro.getPorta();

		HttpPost postRequest = new HttpPost("http://"
				+parametro.getParametroServidorOnline() + ":" + porta
				+ "/EVBERAWebService/rest/service/inserirMensagemSupervisor");
		postRequest.setParams(httpParams);

		Gson gson = new GsonBuilder().serializeNulls()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
		StringEntity inputEnvio = new StringEntity(gson.toJson(objmsg), "UTF-8");
		inputEnvio.setContentType("application/json; charset=UTF-8");
		inputEnvio.setContentEncoding("UTF-8");
		postRequest.setHeader("Content-Type", "application/json; charset=UTF-8");
		postRequest.addHeader("accept", "application/json");

		postRequest.setEntity(inputEnvio);

		HttpResponse response = httpClient.execute(postRequest);
		if (response.getStatusLine().getStatusCode() != 201
				&& response.getStatusLine().getStatusCode() != 200) {
			throw new RuntimeException("Failed : HTTP error code : "
					+ response.getStatusLine().getStatusCode());
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				(response.getEntity().getContent())));

		String output;

		StringBuilder saida = new StringBuilder();
		// The response lines are joined without separators, which is harmless for JSON.
		while ((output = reader.readLine()) != null) {
			saida.append(output);
		}

		httpClient.getConnectionManager().shutdown();
		GsonBuilder builder = new GsonBuilder();

		// Response dates arrive as epoch milliseconds, so each one is read as a long. The date
		// format set on the request Gson above applies only to serialization.
		JsonDeserializer<Date> dateDeserializer = new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context)
					throws JsonParseException {
				return new Date(json.getAsJsonPrimitive().getAsLong());
			}
		};
		builder.registerTypeAdapter(Date.class, dateDeserializer);
		gson = builder.create();
		ObjMensagemFV mensagensenviadas = gson.fromJson(saida.toString(),ObjMensagemFV.class);
		// An empty body gives null here, and then nothing is stored. Otherwise each echoed message
		// is saved again with status "S", which makes it show as Enviada.
		if (mensagensenviadas != null) {
			for (Mensagemfv m : mensagensenviadas.getListamsg()) {
				m.setStatus("S");
				servicoEmail.inserirMensagemSup(m, true);
			}
		}
	}

	/**
	 * Row adapter for received messages. A recycled row is reused as is; otherwise the row layout
	 * is inflated into a new LinearLayout.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Mensagemfv> {

		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Mensagemfv> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reads listmsg directly by position, which works because this adapter is always built
			// over that same list.
			Mensagemfv mensagemfv = listmsg.get(position);
			LinearLayout rowView;

			if (convertView == null) {

				rowView = new LinearLayout(getContext());
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);

			} else {

				// The cast holds because every row this adapter creates is a LinearLayout.
				rowView = (LinearLayout) convertView;

			}

			TextView origem = (TextView) rowView
					.findViewById(R.linhadetalhemsg.origem);
			TextView assunto = (TextView) rowView
					.findViewById(R.linhadetalhemsg.assunto);
			TextView data = (TextView) rowView
					.findViewById(R.linhadetalhemsg.data);
			TextView status = (TextView) rowView
					.findViewById(R.linhadetalhemsg.status);

			origem.setText(mensagemfv.getOrigem());
			assunto.setText(mensagemfv.getAssunto());
			data.setText(mensagemfv.getData());

			// "N" (any case) shows NOVA in green; every other status shows LIDA in the #1E90FF
			// color.
			if (mensagemfv.getStatus().equalsIgnoreCase("N")) {
				status.setText("NOVA");
				status.setTextColor(Color.GREEN);
			} else {
				status.setText("LIDA");
				status.setTextColor(Color.parseColor("#1E90FF"));
			}

			return rowView;
		}
	}

	/**
	 * Same row building as MyIndexerAdapter, but for the sent list and with different status
	 * labels.
	 */
	class MyIndexerAdapterEnviadas<T> extends ArrayAdapter<Mensagemfv> {

		int textViewResourceId;

		public MyIndexerAdapterEnviadas(Context context,
				int textViewResourceId, List<Mensagemfv> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reads listmsgEnviadas directly, relying on carregarListaEnviados building this
			// adapter over that same list.
			Mensagemfv mensagemfv = listmsgEnviadas.get(position);
			LinearLayout rowView;

			if (convertView == null) {

				rowView = new LinearLayout(getContext());
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(textViewResourceId, rowView, true);

			} else {

				rowView = (LinearLayout) convertView;

			}

			TextView origem = (TextView) rowView
					.findViewById(R.linhadetalhemsg.origem);
			TextView assunto = (TextView) rowView
					.findViewById(R.linhadetalhemsg.assunto);
			TextView data = (TextView) rowView
					.findViewById(R.linhadetalhemsg.data);
			TextView status = (TextView) rowView
					.findViewById(R.linhadetalhemsg.status);

			origem.setText(mensagemfv.getOrigem());
			assunto.setText(mensagemfv.getAssunto());
			data.setText(mensagemfv.getData());

			// "N" (any case) is a message not yet accepted by the server and shows as Pendente in
			// red; any other status shows as Enviada.
			if (mensagemfv.getStatus().equalsIgnoreCase("N")) {
				status.setText("Pendente");
				status.setTextColor(Color.RED);
			} else {
				status.setText("Enviada");
				status.setTextColor(Color.GREEN);
			}

			return rowView;
		}
	}

}
