package br.com.evbera.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity {
	private Clientefv cliente;
	private TextView tvcliente, tvdata, tvvltot, tvvlsf, tvtxtvlsub,
			tvvlsub, tvtxtvltroca, tvvltroca, txtnumnota, tvnumeped, tvvlverba,
			tvvlst, tvtotalst, tvtxttotalst, tvtxtvlst,
			tvnumbandejas, tvdesccomercial;
	private Button btdtprev;
	private CheckBox chkinformanota;
	private EditText etnumnota, etcomiss, etdesc, etobs, etnumbandejas;
	private Spinner spfilial, spcob, sppl, sptp, spformavenda;
	private NegocioEstoque negocioEstoque;
	private String apresentaST, habilitarBnf41, inadimpfreq, tipoclientest,
			consumidorFinal;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private Filiais parametroFilial;
	private Parametro parametroVerba, parametro;
	private Pedido pedido, pedidoBackUp;
	private List<ItemDoPedido> listaBackUp, listaBackuporc;
	private Bundle bundle;
	private LinearLayout tvvlsfVisible, tvvlverbaVisible;
	private Integer passeiaquicob;
	private Long pedidopai;
	private String controlaBandejas, tpcalcST;
	private double flexbackup, verbaBackup;
	private Double vlbonificpedidototal;
	private LinearLayout tvstVisible;
	private RadioGroup radioGroupFrete;
	private String estoqueunificado;
	List<Cobranca> listaCobranca_aux, listaCobranca;
	List<PlanoPagto> listaPlanoPagto;
	List<String> listatpvenda;
	private boolean edicao, pedidobonific;

	/**
	 * Static, so this value is shared by every instance of the activity.
	 */
	private static String usaFatorMaster = "";
	private String usaprocprevenda;
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";

	private boolean ptabela = false;
	private List<Regra> regras = new ArrayList<>();
	private String usaTroca = "";
	private int countrecalcular = 0;

	/**
	 * Reads the order and flags from the intent, returns edited items' quantities to stock, binds
	 * the views and wires the spinner listeners.
	 */
	private void init() {
		bundle = getIntent().getBundleExtra("bundle");
		pedido = bundle.getParcelable("pedido");
		cliente = pedido.getPedidoCliente();
		perdescliente = cliente.getClienteDesconto();
		edicao = getIntent().getBooleanExtra("edicao", false);
		ptabela = getIntent().getBooleanExtra("ptabela", false);
		pedidobonific = getIntent().getBooleanExtra("isbonificacao", false);
		pedidopai = getIntent().getLongExtra("pedidopai", 0L);
		vlbonificpedidototal = getIntent().getDoubleExtra("vltotal", 0.0);
		inadimpfreq = negocioCliente.retornarInadimpfreq(String.valueOf(cliente
				.getClienteCodigo()));
		consumidorFinal = negocioCliente.retornarConsumidorFinal(String
				.valueOf(cliente.getClienteCodigo()));

		usaprocprevenda = negocioParametro.getUsaPreVenda();

		// Edit mode: the stored order and two separately fetched copies of its items are kept, and
		// the order's items are replaced by one of them.
		if (edicao) {
			pedidoBackUp = negocioPedido.retornaPedido(String.valueOf(pedido
					.getPedidoNumero()));
			listaBackuporc = negocioPedido
					.retornaItensDoPedido(pedido);
			listaBackUp = negocioPedido
					.retornaItensDoPedido(pedido);
			pedido.setListaItensDoPedido(listaBackUp);
			// Flex discount and verba balance are captured before any change to the edited order.
			flexbackup = parametro.getParametroDesconto();
			verbaBackup = parametroVerba.getParametroVlsaldoverbadesconto();

			// Copies each item's current unit price into its table price and persists it
			// immediately.
			if (ptabela) {
				for (ItemDoPedido it : listaBackUp) {
					it.setPedidoItemPTabela(it.getPedidoItemVlUnit());
					negocioPedido.persistirItemDoPedido(it);
				}
				Utils.showToast(this,
						"Preço de tabela aplicado aos itens");
			}

			// Devolve ao estoque as quantidades dos itens do pedido em edição
			if ((isVendaManifesto != null && isVendaManifesto.equals("S"))
					|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
							.equals("N"))) {
				// Stock is only given back for manifest sales or when selling without stock is
				// "N".
				for (ItemDoPedido it : listaBackUp) {

					// A product with a nonzero main product code has its stock kept under that
					// code, so the lookup and update use it instead.
					Long codprodprinc = negocioProduto.retornarCodProdPrinc(
							it.getPedidoItemProduto(), "N");
					String codprodestoque = String.valueOf(it
							.getPedidoItemProduto());

					if (codprodprinc != null && (codprodprinc != 0)) {
						codprodestoque = String.valueOf(codprodprinc);
					}

					Estoque e = null;
					// Unified stock is looked up by product only. Otherwise manifest sales priced
					// by ER use the barcode-specific stock, and everything else uses the item's
					// filial.
					if (estoqueunificado != null
							&& estoqueunificado.equals("S")) {
						e = negocioEstoque
								.retornarEstoqueUnificado(codprodestoque);
					} else {
						String embalagem = negocioParametro.getPrecificacao();
						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& embalagem.equals("ER")) {
							e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(
									String.valueOf(codprodestoque),
									it.getPedidoItemCodFilial(),
									it.getPedidoCodbarra());
						} else {
							e = negocioEstoque
									.retornaEstoque(String
											.valueOf(codprodestoque),
											it.getPedidoItemCodFilial());
						}
					}

					if (e != null) {
						String embalagem = negocioParametro.getPrecificacao();
						Double vlest = 0.0;
						// Converts the item quantity into stock units. Under ER, 3 packs with a
						// unit count of 12 give 36.
						vlest = it.getPedidoItemQtd();

						if (embalagem.equalsIgnoreCase("ER")) {
							EmbalagemRegiao embr = negocioProduto
									.retornaPrecosRegiaoProdutoCaptacao(String
											.valueOf(pedido.getPedidoCliente()
													.getClienteNumRegiao()),
											String.valueOf(it
													.getPedidoItemProduto()),
											String.valueOf(Integer
													.parseInt(pedido
															.getPedidoCodFilial())),
											null, Long.valueOf(it.getPedidoCodbarra()));
							vlest = vlest * embr.getQtunit();
						} else if (usaFatorMaster.equals("S")) {
							Integer qtemb = negocioProduto
									.retornarProdutoQtEmbMaster(
											it.getPedidoItemProduto(),
											it.getPedidoItemCodFilial(),
											"N");
							vlest = vlest * qtemb;
						} else {
							// Without ER or the master factor, the quantity is used as is, with a
							// factor of 1.
							Integer qtunitprod = 1;
							if (qtunitprod == null || qtunitprod == 0) {
								qtunitprod = 1;
							}
							vlest = vlest * qtunitprod;
						}

						// vlauxant must be read before qtaux changes, and QtdispAux uses
						// EstoqueQTD before it grows. Example: stock 10, qtaux 2, vlest 3 gives
						// qtaux 5, QtdispAux 8 and stock 13.
						Double vlauxant = e.getQtaux();
						e.setQtaux(e.getQtaux() + vlest);
						e.setQtdispAux(e.getEstoqueQTD() - vlauxant);
						e.setEstoqueQTD(e.getEstoqueQTD() + vlest);

						// Writes back to the same kind of stock record the lookup above used.
						if (isVendaManifesto != null
								&& isVendaManifesto.equals("S")
								&& embalagem.equals("ER"))
							negocioEstoque.atualizarEstoqueEmbRegiao(e,
									estoqueunificado);
						else
							negocioEstoque.atualizarEstoque(e, estoqueunificado);
					}

				}
			}
		} else {
			// Only a new order gets a fresh order number. An edited one keeps its own.
			pedido.setPedidoNumero(negocioPedido.retornaNumPedFV());
		}

		tvnumeped = (TextView) findViewById(R.pedido.tvnumped);
		tvdata = (TextView) findViewById(R.pedido.tvdata);
		tvcliente = (TextView) findViewById(R.pedido.tvcliente);
		tvvltot = (TextView) findViewById(R.pedido.tvvltotal);
		tvvlsf = (TextView) findViewById(R.pedido.tvvlsf);
		tvvlverba = (TextView) findViewById(R.pedido.tvvlsverbaflex);
		tvtxtvlsub = (TextView) findViewById(R.pedido.tvtxtvlsub);
		tvvlsub = (TextView) findViewById(R.pedido.tvvlsub);
		tvtxtvltroca = (TextView) findViewById(R.pedido.tvtxtvltroca);
		tvvltroca = (TextView) findViewById(R.pedido.tvvltroca);
		etnumnota = (EditText) findViewById(R.pedido.etnumnota);
		etnumnota.setVisibility(View.GONE);
		chkinformanota = (CheckBox) findViewById(R.pedido.chkInformaNota);
		txtnumnota = (TextView) findViewById(R.pedido.txtnumnota);
		tvvlsfVisible = (LinearLayout) findViewById(R.pedido.tvvlsfVisible);
		tvvlverbaVisible = (LinearLayout) findViewById(R.pedido.tvvlverbaVisible);
		tvstVisible = (LinearLayout) findViewById(R.pedido.tvstVisible);

		tvtxtvlst = (TextView) findViewById(R.pedido.tvtxtvlst);
		tvvlst = (TextView) findViewById(R.pedido.tvvlst);
		tvtxttotalst = (TextView) findViewById(R.pedido.tvtxttotalst);
		tvtotalst = (TextView) findViewById(R.pedido.tvtotalst);
		radioGroupFrete = (RadioGroup) findViewById(R.pedido.radioTipoFrete);

		tvvlst.setText("0.0");
		tvtotalst.setText("0.0");

		tvnumbandejas = (TextView) findViewById(R.pedido.tvnumbandejas);
		etnumbandejas = (EditText) findViewById(R.pedido.etnumbandejas);
		tvdesccomercial = (TextView) findViewById(R.pedido.tvdescontocomercial);

		if (controlaBandejas != null && controlaBandejas.equals("S")) {
			tvnumbandejas.setVisibility(View.VISIBLE);
			etnumbandejas.setVisibility(View.VISIBLE);
		} else {
			tvnumbandejas.setVisibility(View.GONE);
			etnumbandejas.setVisibility(View.GONE);
		}

		radioGroupFrete.check(R.pedido.rdCIF);

		chkinformanota
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (((CheckBox) v).isChecked()) {
							// Toggling the checkbox always clears the note number.
							etnumnota.setText("");
							etnumnota.setVisibility(View.VISIBLE);
						} else {
							etnumnota.setText("");
							etnumnota.setVisibility(View.GONE);
						}
					}
				});

		// Exchange fields stay hidden when usaTroca is null, empty, "N" or the literal text
		// "null". Any other value shows them.
		if (usaTroca != null && !usaTroca.equals("null") && !usaTroca.equals("")
				&& !usaTroca.equals("N")) {
			tvtxtvlsub.setVisibility(View.VISIBLE);
			tvvlsub.setVisibility(View.VISIBLE);

			tvtxtvltroca.setVisibility(View.VISIBLE);
			tvvltroca.setVisibility(View.VISIBLE);
		} else {
			tvtxtvlsub.setVisibility(View.GONE);
			tvvlsub.setVisibility(View.GONE);

			tvtxtvltroca.setVisibility(View.GONE);
			tvvltroca.setVisibility(View.GONE);
		}

		// A bonification order always shows the subtotal, even with exchanges off.
		if (pedidobonific) {
			tvtxtvlsub.setVisibility(View.VISIBLE);
			tvvlsub.setVisibility(View.VISIBLE);
		}

		btdtprev = (Button) findViewById(R.pedido.btdtprev);

		btdtprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(1);
			}
		});

		spfilial = (Spinner) findViewById(R.pedido.spfilial);
		sptp = (Spinner) findViewById(R.pedido.sptpvenda);
		spformavenda = (Spinner) findViewById(R.pedido.spformavenda);
		// Every sale type change rebuilds the cobrança adapter. In edit mode it reselects the
		// order's stored cobrança.
		sptp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, listaCobranca);
				adapterCobranca
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spcob.setAdapter(adapterCobranca);
				if (edicao)
					spcob.setSelection(listaCobranca.indexOf(pedido
							.getPedidoCodCob()));
				String tipo = listatpvenda.get(arg2);

				// Exchange forces cash and an upfront plan, but only on new orders, and locks both
				// spinners either way.
				if (tipo.equalsIgnoreCase("TROCA")) {
					if (!edicao)
						spcob.setSelection(findCOBDINHEIRO(), true);
					spcob.setEnabled(false);
					if (!edicao)
						sppl.setSelection(findPLPAGAVISTA(), true);
					sppl.setEnabled(false);
				} else if (tipo.equalsIgnoreCase("4")
						|| tipo.equalsIgnoreCase("5")) {

					// Types 4 and 5 switch to the full cobrança list and lock the BNF cobrança.
					listaCobranca = listaCobranca_aux;

					ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
							CaptacaoPedidoActivity.this,
							android.R.layout.simple_spinner_item, listaCobranca);
					adapterCobranca_aux
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spcob.setAdapter(adapterCobranca_aux);
					spcob.setSelection(findCOBBNF());
					spcob.setEnabled(false);

				} else if (tipo.equalsIgnoreCase("1")) {

					Clientefv c = negocioCliente
							.retornaClientes(String.valueOf(pedido
									.getPedidoCliente().getClienteCodigo()));
					try {
						// Type 1 drops BNF. A new order takes the client's default cobrança and
						// plan. A client flagged inadimpfreq "S" gets both spinners locked
						// afterwards.
						removeCOBBNF();
						if (!edicao) {
							spcob.setSelection(positionCob(c.getClienteCodCob()));
							sppl.setSelection(positionPlpag(c
									.getClienteCodPlPag()));
						}
						spcob.setEnabled(true);
						sppl.setEnabled(true);

						if (inadimpfreq != null && inadimpfreq.equals("S")) {
							spcob.setEnabled(false);
							sppl.setEnabled(false);
						}
					} catch (Exception ex) {

					}
				} else {
					Clientefv c = negocioCliente
							.retornaClientes(String.valueOf(pedido
									.getPedidoCliente().getClienteCodigo()));
					try {

						// BNF is kept only for type 41, and only when habilitarBnf41 is set and
						// not "N". In manifest sales, type 41 also gets the full cobrança list
						// back.
						if (habilitarBnf41 != null
								&& !habilitarBnf41.equals("N")) {
							if (!tipo.equals("41")) {
								removeCOBBNF();
							} else {

								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")) {
									listaCobranca = listaCobranca_aux;

									ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
											CaptacaoPedidoActivity.this,
											android.R.layout.simple_spinner_item,
											listaCobranca);
									adapterCobranca_aux
											.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spcob.setAdapter(adapterCobranca_aux);

								}

							}
						} else {
							removeCOBBNF();
						}

						if (!edicao) {
							spcob.setSelection(positionCob(c.getClienteCodCob()));
							sppl.setSelection(positionPlpag(c
									.getClienteCodPlPag()));
						}

						spcob.setEnabled(true);
						sppl.setEnabled(true);

						if (inadimpfreq != null && inadimpfreq.equals("S")) {
							spcob.setEnabled(false);
							sppl.setEnabled(false);
						}
					} catch (Exception ex) {

					}
				}

				// Type 41 makes the note number optional. Types 12 and 6 force it on and lock the
				// checkbox. All other types hide it.
				if (tipo.equalsIgnoreCase("41")) {
					chkinformanota.setEnabled(true);
					chkinformanota.setVisibility(View.VISIBLE);
					txtnumnota.setVisibility(View.VISIBLE);
					if (chkinformanota.isChecked()) {
						etnumnota.setVisibility(View.VISIBLE);
					}
				} else if (tipo.equals("12") || tipo.equals("6")) {
					chkinformanota.setVisibility(View.VISIBLE);
					txtnumnota.setVisibility(View.VISIBLE);
					chkinformanota.setChecked(true);
					etnumnota.setVisibility(View.VISIBLE);
					chkinformanota.setEnabled(false);
				} else {
					chkinformanota.setVisibility(View.GONE);
					etnumnota.setVisibility(View.GONE);
					txtnumnota.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spcob = (Spinner) findViewById(R.pedido.spcob);

		sppl = (Spinner) findViewById(R.pedido.sppl);

		spcob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Filiais f = (Filiais) spfilial.getSelectedItem();

				Cobranca cobranca = (Cobranca) spcob.getSelectedItem();

				// Plans linked to the chosen cobrança are filtered by filial. If none are linked
				// or none match, all plans are used. A plan with a blank or "null" filial fits any
				// filial.
				List<PlanoPagto> planosPorCobranca = negocioPedido
						.retornaPlanosDePagamentoPorCobranca(cobranca
								.getCobrancaCodCob());

				List<PlanoPagto> list = new ArrayList<PlanoPagto>();
				List<PlanoPagto> listaux = new ArrayList<PlanoPagto>();

				if (planosPorCobranca == null || planosPorCobranca.isEmpty()) {
					listaux = listaPlanoPagto;
				} else {
					for (PlanoPagto p : planosPorCobranca) {
						if (p.getPlanoPagtoCodfilial() == null
								|| p.getPlanoPagtoCodfilial().equals("")
								|| p.getPlanoPagtoCodfilial().equals("null")
								|| p.getPlanoPagtoCodfilial().equals(
										f.getFiliaisCodigo())) {
							listaux.add(p);
						}
					}
					if (listaux == null || listaux.isEmpty()) {
						listaux = listaPlanoPagto;
					}
				}

				for (PlanoPagto p : listaux) {
					if (p.getPlanoPagtoCodfilial() == null
							|| p.getPlanoPagtoCodfilial().equals("")
							|| p.getPlanoPagtoCodfilial().equals("null")
							|| p.getPlanoPagtoCodfilial().equals(
									f.getFiliaisCodigo())) {
						list.add(p);
					}
				}

				ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto);

				String tipo = (String) sptp.getSelectedItem();

				// Types 4 and 5 lock the upfront BNF plan. Exchange keeps whatever plan is
				// selected. Other types take the client's default plan.
				if (tipo.equalsIgnoreCase("4") || tipo.equalsIgnoreCase("TROCA")
						|| tipo.equalsIgnoreCase("5")) {
					if (tipo.equalsIgnoreCase("4")
							|| tipo.equalsIgnoreCase("5")) {
						sppl.setSelection(findPLPAGAVISTABNF(list));
						sppl.setEnabled(false);
					}
				} else {
					Clientefv c = negocioCliente.retornaClientes(String
							.valueOf(pedido.getPedidoCliente()
									.getClienteCodigo()));
					sppl.setSelection(positionPlpagEspecifico(
							c.getClienteCodPlPag(), list));
				}

				// While editing, the stored plan is restored only during the first two cobrança
				// selections, so later changes by the user are kept.
				if (edicao && passeiaquicob < 2) {
					sppl.setSelection(list.indexOf(pedido.getPedidoCondPagto()));
				}

				passeiaquicob++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sppl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				List<Regra> list = new ArrayList<Regra>();

				PlanoPagto planoselec = (PlanoPagto) sppl.getSelectedItem();

				// With rules loaded, the cobrança list is narrowed to cobranças that a rule allows
				// for the chosen plan. A cobrança is added once for each matching rule.
				if (regras.size() > 0) {
					for (Regra r : regras) {
						if (r.getCodplpag().intValue() == planoselec.getPlanoPagtoCodPlPag()) {
							list.add(r);
						}
					}

					listaCobranca = new ArrayList<Cobranca>();

					for (Cobranca c : listaCobranca_aux) {
						for (Regra r : list) {
							if (r.getCodcob().equalsIgnoreCase(
									c.getCobrancaCodCob()))
								listaCobranca.add(c);
						}
					}

					ArrayAdapter<Cobranca> adapterCobranca_aux = new ArrayAdapter<Cobranca>(
							CaptacaoPedidoActivity.this,
							android.R.layout.simple_spinner_item, listaCobranca);
					adapterCobranca_aux
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spcob.setAdapter(adapterCobranca_aux);
					if (edicao)
						spcob.setSelection(listaCobranca.indexOf(pedido
								.getPedidoCodCob()));
				}

				// Recalculates only when the order has items, the selected plan is not the same
				// object as the order's plan, and the order type is not 8.
				if (pedido.getListaItensDoPedido().size() > 0
						&& planoselec != pedido.getPedidoCondPagto()
						&& pedido.getPedidoTp() != 8) {
					countrecalcular++;
					recalcularPedido();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		etcomiss = (EditText) findViewById(R.pedido.etcomiss);
		etdesc = (EditText) findViewById(R.pedido.etdesc);

		etobs = (EditText) findViewById(R.pedido.etobs);

		etobs.setFilters(new InputFilter[] {

		new InputFilter() {
			@Override
			public CharSequence filter(CharSequence src, int start, int end,
					Spanned dst, int dstart, int dend) {
				// An empty source passes so that deletions work. Input with anything other than
				// ASCII letters, digits, dot, comma or space is dropped whole, accented letters
				// included.
				if (src.equals("")) {
					return src;
				}
				if (src.toString().matches("[a-zA-Z0-9., ]*")) {
					return src;
				}
				return "";
			}
		}

		, new InputFilter.LengthFilter(200)

		});

		spfilial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Filiais f = (Filiais) spfilial.getSelectedItem();

				// ST uses the filial's calculation type. If that is blank or "null", the general
				// parameter is used instead.
				if (apresentaST != null && apresentaST.equals("S")) {
					parametroFilial = negocioParametro
							.retornarParametroFilial(f.getFiliaisCodigo());

					tpcalcST = parametroFilial.getFiliaisTpcalcst();

					if (tpcalcST == null || tpcalcST.equals("")
							|| tpcalcST.equals("null"))
						tpcalcST = negocioParametro.retornarTPCalcST();
				}

				if (apresentaST != null && apresentaST.equals("S")) {
					// ST totals show only for calculation type "2". They are hidden for "F"
					// clients when the filial does not apply ST to them.
					if (tpcalcST != null && tpcalcST.equals("2")) {
						tvstVisible.setVisibility(View.VISIBLE);
						tipoclientest = negocioCliente
								.retornarTipoCliente(String.valueOf(pedido
										.getPedidoCliente().getClienteCodigo()));

						if (tipoclientest.equals("F")
								&& parametroFilial.getFiliaisAplicaStPF()
										.equals("N"))
							tvstVisible.setVisibility(View.GONE);
					} else {
						tvstVisible.setVisibility(View.GONE);
					}
				} else {
					tvstVisible.setVisibility(View.GONE);
				}

				// Rebuilds the plan list for the new filial with the same filial filtering as the
				// cobrança listener. In edit mode it reselects the stored plan.
				Cobranca cobranca = (Cobranca) spcob.getSelectedItem();

				List<PlanoPagto> planosPorCobranca = negocioPedido
						.retornaPlanosDePagamentoPorCobranca(cobranca
								.getCobrancaCodCob());

				List<PlanoPagto> list = new ArrayList<PlanoPagto>();
				List<PlanoPagto> listaux = new ArrayList<PlanoPagto>();

				if (planosPorCobranca == null || planosPorCobranca.isEmpty()) {
					listaux = listaPlanoPagto;
				} else {
					for (PlanoPagto p : planosPorCobranca) {
						if (p.getPlanoPagtoCodfilial() == null
								|| p.getPlanoPagtoCodfilial().equals("")
								|| p.getPlanoPagtoCodfilial().equals("null")
								|| p.getPlanoPagtoCodfilial().equals(
										f.getFiliaisCodigo())) {
							listaux.add(p);
						}
					}
					if (listaux == null || listaux.isEmpty()) {
						listaux = listaPlanoPagto;
					}
				}

				for (PlanoPagto p : listaux) {
					if (p.getPlanoPagtoCodfilial() == null
							|| p.getPlanoPagtoCodfilial().equals("")
							|| p.getPlanoPagtoCodfilial().equals("null")
							|| p.getPlanoPagtoCodfilial().equals(
									f.getFiliaisCodigo())) {
						list.add(p);
					}
				}

				ArrayAdapter<PlanoPagto> adapterPlanoPagto = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto);

				ArrayAdapter<PlanoPagto> adapterPlanoPagto_aux = new ArrayAdapter<PlanoPagto>(
						CaptacaoPedidoActivity.this,
						android.R.layout.simple_spinner_item, list);
				adapterPlanoPagto_aux
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sppl.setAdapter(adapterPlanoPagto_aux);
				if (edicao) {
					sppl.setSelection(list.indexOf(pedido.getPedidoCondPagto()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Initialized when the activity is constructed, then replaced in init by the client's
	 * discount.
	 */
	private Double perdescliente = 0.0;

}
