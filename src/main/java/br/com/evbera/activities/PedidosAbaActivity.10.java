package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogClientesRepetir;
import br.com.evbera.utilidades.DialogEscolherTpVendaFilial;
import br.com.evbera.utilidades.DialogItens;
import java.util.ArrayList;
import java.util.List;

public class PedidosAbaActivity extends TabActivity {

	private TabHost tabHost;

	/**
	 * Id of the tab whose options menu should show. "" means no menu items.
	 */
	private String tpMenu;

	private Pedido pedido;

	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosPendentes = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosEnviados = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosBloqueados = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosAguardandoRetorno = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosOrcamento = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidos = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidosPendentes = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidosEnviados = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidosBloqueados = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidosAguardandoRetorno = new ArrayList<Pedido>();

	private List<Pedido> listaTodosDePedidosOrcamento = new ArrayList<Pedido>();

	private MyIndexerAdapter<Pedido> adapterPedidosPendentes;

	private MyIndexerAdapter<Pedido> adapterPedidosEnviados;

	private MyIndexerAdapter<Pedido> adapterPedidosBloqueados;

	private NegocioPedido negocioPedido;

	private NegocioCliente negocioCliente;
	
	private NegocioParametro negocioParametro;

	// variavel para repetir o pedido com outro cliente
	private String clienterep;

	DialogItens dialogItens;
	List<ItemDoPedido> listaItens;

	DialogClientesRepetir di;
	// variavel para verificar se tipo de venda deve ser mostrado ou nao
	private String permiteTrocarFilTP = "";
	/**
	 * "S" enables the manifest sale mode, which changes the menus and the repeat flow.
	 */
	public String isVendaManifesto = "";

	// Permitir vender Cliente Bloqueado
	private String venderClienteBloqueado = "S";
	DialogEscolherTpVendaFilial diescolhertpfilial;

	List<Clientefv> list = new ArrayList<Clientefv>();

	/**
	 * Asks whether to repeat the selected order for its own client ("Sim") or to pick another
	 * client ("Não"). Both paths apply the same blocked-client and branch/sale-type rules.
	 */
	public void confirmaRepetir(String titulo, String msg) {
		AlertDialog msgRepetir = new AlertDialog.Builder(this).create();
		msgRepetir.setTitle(titulo);
		msgRepetir.setMessage(msg);
		msgRepetir.setCancelable(true);
		msgRepetir.setButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clearing clienterep marks that the repeat goes to the order's own client.
				clienterep = "";
				Clientefv clival = pedido.getPedidoCliente();
				clival = negocioCliente
						.retornaClientes(String.valueOf(clival
								.getClienteCodigo()));
				// The client is re-read from the device database by code. A missing record or a
				// code of zero or below stops the repeat.
				if (clival == null || clival.getClienteCodigo() <= 0) {
					confirmacaoMsg(
							"Atenção!",
							"Cliente não consta na base de dados do aparelho. Não foi possível repetir o pedido!");
				} else {

					// Permitir vender Cliente Bloqueado
					if (venderClienteBloqueado.equals("S")) {

						// The branch and sale-type picker is shown only when both flags are
						// exactly "S". Otherwise the order is repeated directly.
						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& permiteTrocarFilTP != null
								&& permiteTrocarFilTP.equals("S")) {

							List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
							String[] tpvendas = negocioParametro.getTipoVenda().split(",");
							List<String> listatpvenda = new ArrayList<String>();									
							for (String tp : tpvendas) { 
								// The comma list is split without trimming, so only the exact
								// tokens "41", "12" and "6" pass. For example, "6,7,41" gives
								// ["6","41"] and "6, 41" gives only ["6"].
								if(tp.equals("41")||tp.equals("12")||tp.equals("6")){
									listatpvenda.add(tp);								
								}										
							}										

							diescolhertpfilial = new DialogEscolherTpVendaFilial( PedidosAbaActivity.this,listaFiliais,listatpvenda);
							diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View view) {
									Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
									String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
									// The order's number, position and type are read when OK is
									// pressed, not when the dialog is built, so they follow the
									// current value of pedido.
									repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
									diescolhertpfilial.dismiss();									
								}
							});

							diescolhertpfilial.show();							
							return;
						} else {
							repetirPedido();
						}									
					} else {

						// This checks the blocked flag on the client held by the order, not on the
						// copy just re-read above.
						Clientefv c = pedido.getPedidoCliente();
						if (!c.getClienteBloq().equalsIgnoreCase("S")) {

							if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& permiteTrocarFilTP != null
									&& permiteTrocarFilTP.equals("S")) {

								List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
								String[] tpvendas = negocioParametro.getTipoVenda().split(",");
								List<String> listatpvenda = new ArrayList<String>();	

								for (String tp : tpvendas) { 
									if(tp.equals("41")||tp.equals("12")||tp.equals("6")){
										listatpvenda.add(tp);								
									}										
								}
								diescolhertpfilial = new DialogEscolherTpVendaFilial (PedidosAbaActivity.this,listaFiliais,listatpvenda);
								diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {								
									@Override
									public void onClick(View view) {
										Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
										String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
										repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
										diescolhertpfilial.dismiss();									
									}
								});

								diescolhertpfilial.show();

							} else {
								repetirPedido();
							}
						} else {
							Toast.makeText(
									PedidosAbaActivity.this,
									"Não é permitido repetir Pedidos para Clientes Bloqueados!",
									Toast.LENGTH_LONG).show();
						}

					}

				}
			}

		});
		msgRepetir.setButton2("Não", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				list = negocioCliente.retornaClientes();
				di = new DialogClientesRepetir(
						PedidosAbaActivity.this, list);
				// This runs on any dismissal, including a cancel, so an empty field ends in the
				// "not found" toast.
				di.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

						clienterep = di.getActv().getText().toString();

						try {

							boolean encontrou = false;
							// Input like "123 - NAME" splits to "123 " and is trimmed to match
							// code 123. clienterep keeps the untrimmed "123 ", which is trimmed
							// again before lookup. Empty text leaves aux[0] as "", which matches
							// no code.
							String[] aux = clienterep.split("-");
							for (Clientefv c : list) {
								if (aux[0].trim().equalsIgnoreCase(String.valueOf(c.getClienteCodigo()))) {
									clienterep = aux[0];
									encontrou = true;
									break;
									}
								}
							if (encontrou) {
								// Permitir vender Cliente Bloqueado
								if (venderClienteBloqueado.equals("S")) {

									if (isVendaManifesto != null && isVendaManifesto.equals("S")
											&& permiteTrocarFilTP != null && permiteTrocarFilTP.equals("S")) {
										
										List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
										String[] tpvendas = negocioParametro.getTipoVenda().split(",");
										List<String> listatpvenda = new ArrayList<String>();
										
										for (String tp : tpvendas) {
											if(tp.equals("41")||tp.equals("12")||tp.equals("6")){ 
												listatpvenda.add(tp);
											}
										}
										
										diescolhertpfilial = new DialogEscolherTpVendaFilial(PedidosAbaActivity.this, listaFiliais, listatpvenda);
										diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
												String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
												repetirPedidoMesclar(f.getFiliaisCodigo(), tp, pedido.getPedidoNumero(), pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
												diescolhertpfilial.dismiss();
											}
										});

										diescolhertpfilial.show();

									} else {
										repetirPedido();
									}
								} else {

									// For another client, the blocked flag comes from a fresh
									// lookup by the typed code.
									Clientefv c = negocioCliente.retornaClientes(clienterep.trim());
									if (!c.getClienteBloq().equalsIgnoreCase("S")) {
										if (isVendaManifesto != null && isVendaManifesto.equals("S")
												&& permiteTrocarFilTP != null && permiteTrocarFilTP.equals("S")) {
											
											List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
											String[] tpvendas = negocioParametro.getTipoVenda().split(",");
											List<String> listatpvenda = new ArrayList<String>();
											for (String tp : tpvendas) {
												if(tp.equals("41")||tp.equals("12")||tp.equals("6")){ 
													listatpvenda.add(tp);
												}
											}
											diescolhertpfilial = new DialogEscolherTpVendaFilial(PedidosAbaActivity.this,listaFiliais,listatpvenda);
											diescolhertpfilial.getBtnok().setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													Filiais f = (Filiais) diescolhertpfilial.getSpfilial().getSelectedItem();
													String tp = (String) diescolhertpfilial.getSptp().getSelectedItem();
													repetirPedidoMesclar(f.getFiliaisCodigo(),tp,pedido.getPedidoNumero(),pedido.getPedidoPosicao(),String.valueOf(pedido.getPedidoTp()));
													diescolhertpfilial.dismiss();
												}
											});

											diescolhertpfilial.show();

										} else {
											repetirPedido();
										}
									} else {
										Toast.makeText(
												PedidosAbaActivity.this,
												"Não é permitido repetir Pedidos para Clientes Bloqueados!",Toast.LENGTH_LONG).show();
									}
								}
							}

							if (!encontrou) {
								Toast.makeText(PedidosAbaActivity.this, "Cliente não encontrado", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

						}
					}
				});

				di.show();

			};
		});

		msgRepetir.show();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The open items dialog is rebuilt so it lays out for the new configuration. It reuses the
		// current listaItens and pedido.
		if (dialogItens != null && dialogItens.isShowing()) {
			dialogItens.dismiss();
			dialogItens = new DialogItens(this, listaItens, pedido);
			dialogItens.show();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {

		// Every list is reloaded on each resume so that orders changed on other screens show up.
		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();

		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();

		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();

		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();

		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();

		// These assignments alias the same list objects rather than copying them, so an in-place
		// change to either name shows through both until the next reload.
		listaTodosDePedidos = listaDePedidos;
		listaTodosDePedidosBloqueados = listaDePedidosBloqueados;
		listaTodosDePedidosEnviados = listaDePedidosEnviados;
		listaTodosDePedidosPendentes = listaDePedidosPendentes;
		listaTodosDePedidosAguardandoRetorno = listaDePedidosAguardandoRetorno;
		listaTodosDePedidosOrcamento = listaDePedidosOrcamento;

		// The lists are loaded before the adapters are notified. The three adapters must already
		// exist at this point.
		carregarLista(0);
		adapterPedidosPendentes.notifyDataSetChanged();
		adapterPedidosEnviados.notifyDataSetChanged();
		adapterPedidosBloqueados.notifyDataSetChanged();

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				// Clearing tpMenu on every tab switch leaves the options menu empty until
				// something sets tpMenu again.
				tpMenu = "";

				if (tabId.equals("1")) {
					setTitle("Total de Pedidos Pendentes: "
							+ listaDePedidosPendentes.size());

				}

				if (tabId.equals("2")) {
					setTitle("Total de Pedidos Enviados: "
							+ listaDePedidosEnviados.size());

				}

				if (tabId.equals("3")) {
					setTitle("Total de Pedidos Bloqueados: "
							+ listaDePedidosBloqueados.size());

				}
				
				if (tabId.equals("4")) {
					setTitle("Total de Pedidos Aguardando Retorno: "
							+ listaDePedidosAguardandoRetorno.size());
				}
				
				if (tabId.equals("5")) {
					setTitle("Total de Orçamentos: "
							+ listaDePedidosOrcamento.size());

				}

			}
		});

		// The soft keyboard is kept hidden whenever this screen comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onResume();
	}

	/**
	 * Same reload as onResume, but callable without going through the lifecycle. It also sets the
	 * title for the current tab.
	 */
	private void onResumeEnvioNota() {

		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();

		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();

		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();

		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();

		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();

		listaTodosDePedidos = listaDePedidos;
		listaTodosDePedidosBloqueados = listaDePedidosBloqueados;
		listaTodosDePedidosEnviados = listaDePedidosEnviados;
		listaTodosDePedidosPendentes = listaDePedidosPendentes;
		listaTodosDePedidosAguardandoRetorno = listaDePedidosAguardandoRetorno;
		listaTodosDePedidosOrcamento = listaDePedidosOrcamento;

		carregarLista(0);
		adapterPedidosPendentes.notifyDataSetChanged();
		adapterPedidosEnviados.notifyDataSetChanged();
		adapterPedidosBloqueados.notifyDataSetChanged();

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				tpMenu = "";
				if (tabId.equals("1")) {
					setTitle("Total de Pedidos Pendentes: " + listaDePedidosPendentes.size());
				}
				if (tabId.equals("2")) {
					setTitle("Total de Pedidos Enviados: " + listaDePedidosEnviados.size());
				}
				if (tabId.equals("3")) {
					setTitle("Total de Pedidos Bloqueados: " + listaDePedidosBloqueados.size());
				}
				if (tabId.equals("4")) {
					setTitle("Total de Pedidos Aguardando Retorno: " + listaDePedidosAguardandoRetorno.size());
				}
				if (tabId.equals("5")) {
					setTitle("Total de Orçamentos: "+ listaDePedidosOrcamento.size());
				}
			}
		});

		// The listener only fires on a change of tab, so the title for the tab already open is set
		// here directly. Note that indexes 1 and 2 map to other lists than the listener's ids "2"
		// and "4".
		if (tabHost.getCurrentTab() == 0) {
			setTitle("Total de Pedidos Pendentes: "
					+ listaDePedidosPendentes.size());

		}

		if (tabHost.getCurrentTab() == 1) {
			setTitle("Total de Pedidos Aguardando Retorno: "
					+ listaDePedidosAguardandoRetorno.size());

		}

		if (tabHost.getCurrentTab() == 2) {
			setTitle("Total de Pedidos Enviados: "
					+ listaDePedidosEnviados.size());

		}

		if (tabHost.getCurrentTab() == 3) {
			setTitle("Total de Pedidos Bloqueados: "
					+ listaDePedidosBloqueados.size());

		}
		
		if (tabHost.getCurrentTab() == 4) {
			setTitle("Total de Orçamentos: "
					+ listaDePedidosOrcamento.size());

		}
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			// The menu is rebuilt from scratch on every prepare, so items never pile up between
			// calls.
			menu.clear();

			// A null or empty tpMenu adds nothing, so the menu stays empty after the clear above.
			if (tpMenu == null || tpMenu.equals("")) {

			} else if (tpMenu.equals("1")) {

				// Item id 2 is "Apagar Enviados" and id 4 is "Atualizar Retorno", whichever tab
				// adds them.
				MenuItem apagar = menu.add(0, 2, 0, "Apagar Enviados");
				apagar.setIcon(android.R.drawable.ic_menu_delete);

			} else if (tpMenu.equals("2")) {
				if(isVendaManifesto!=null && isVendaManifesto.equals("S")){

				}else{										
					MenuItem AtualizarRetorno = menu.add(2, 4, 0,"Atualizar Retorno");	
					AtualizarRetorno.setIcon(R.drawable.ic_refresh_white_24dp);
				}				

			} else if (tpMenu.equals("3")) {
				if(isVendaManifesto!=null && isVendaManifesto.equals("S")){
					MenuItem apagar = menu.add(0, 2, 0, "Apagar Enviados");
					apagar.setIcon(android.R.drawable.ic_menu_delete);
				}else{					
					MenuItem apagar = menu.add(0, 2, 0, "Apagar Enviados");
					apagar.setIcon(android.R.drawable.ic_menu_delete);
					MenuItem AtualizarRetorno = menu.add(2, 4, 0,"Atualizar Retorno");
					AtualizarRetorno.setIcon(R.drawable.ic_refresh_white_24dp);
				}
			}

		} catch (Exception e) {

		}

		// Any exception while building is swallowed, and the menu as built so far is still handed
		// to super.
		return super.onPrepareOptionsMenu(menu);
	}
}
