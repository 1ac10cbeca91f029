package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Regra;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CaptacaoPedidoActivity extends Activity {
	GPSTracker gps;
	private int LOCATION_REQUEST = 99;
	private final static int REALIZAR_PEDIDO = 50;
	private static final int ITENS = 1;
	private static final int SALVAR = 2;
	private static final int CANCELAR = 3;
	private Spinner spcob, spfilial, spformavenda;
	private LinearLayout tvvlsfVisible, tvvlverbaVisible, tvstVisible;
	private TextView tvvltot, tvvlsub, tvnumeped, tvdata, tvcliente,
			tvdesccomercial, tvvltroca, tvnumbandejas, tvvlst, tvvlsf,
			tvtxtvltroca, tvtxtvlsub, tvvlverba, tvtotalst, tvtxttotalst,
			tvtxtvlst;
	private EditText etdesc, etobs, etcomiss, etnumnota, etnumbandejas;
	private TextView txtnumnota;
	private CheckBox chkinformanota;
	private RadioGroup radioGroupFrete;
	SharedPreferences sharedPreferences;
	private String usaTroca = "";
	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioCliente negocioCliente;
	private NegocioEstoque negocioEstoque;
	private String tipoclientest;
	private String usagps;
	private int nivelcob;
	private int nivelplpag;
	private String habilitarBnf41;
	private String apresentaST;
	public String isVendaManifesto = "";
	private String estoqueunificado;
	public String usaManifestoEletronico = "";
	public String permiteVenderSemEstoque = "";
	private String usaprocprevenda;
	private String controlaBandejas;
	private String usaImpressoraSalvar;
	private String filialPadrao = "";
	private String tpcalcST;
	private String inadimpfreq;
	List<Cobranca> listaCobranca;
	List<Cobranca> listaCobranca_aux;
	List<PlanoPagto> listaPlanoPagto;
	List<String> listatpvenda;

	private Clientefv cliente;
	private List<ItemDoPedido> listaBackUp;

	private String tpvenda;
	private String usaverba;
	private String descmisto;
	private String usadescmisto2;
	private Timer timer;
	private ProgressDialog dialog;
	boolean canc = false;
	private Motivoatendimento m;

	private boolean pedidobonific;
	private Boolean isbonific;

	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private Double vlbonificpedidototal;
	private Double vltotalbonific;

	private Spinner sptp;
	private Spinner sppl;
	private String msg;
	private Integer passeiaquicob;

	private Pedido pedido;
	private Pedido pedidoBackUp;
	private Parametro parametro, parametroVerba;
	private Filiais parametroFilial;

	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	private double vlminimopedido = 0.0;
	private static String usaFatorMaster = "";

	private double verbaBackup;
	private double flexbackup;
	private List<ItemDoPedido> listaBackuporc;
	private boolean edicao;
	private boolean ptabela = false;
	private Long pedidopai;

	private Button btdtprev;
	private Bundle bundle;
	private LocationListener mlocListener;
	private LocationManager mlocManager;

	private List<Regra> regras = new ArrayList<>();
	List<Filiais> listaFiliais;
	private String consumidorFinal;
	private int countrecalcular = 0;
	private Double perdescliente = 0.0;
	private List<PrecoOferta> listaPrecoOfertas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captacaopedido);

		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioEstoque = new NegocioEstoque(getApplicationContext());
		usaImpressoraSalvar = negocioPedido.getBuscaImpressora();

		parametro = negocioParametro.retornaParametros();
		parametroVerba = negocioParametro.retornarParametroVerba();
		habilitarBnf41 = negocioParametro.retornarHabilitaBNF41();
		vlminimopedido = negocioParametro.getVlminimopedido();
		isVendaManifesto = negocioParametro.getIsVendaManifesto();
		tpvenda = negocioParametro.getTipoVenda();
		usaTroca = negocioParametro.getUsaTrocaProd();
		usagps = negocioParametro.getUsaGPS();
		usaManifestoEletronico = negocioParametro
				.retornarUsaManifestoEletronico();
		permiteVenderSemEstoque = negocioParametro
				.getPermiteVenderSemEstoque();
		usaFatorMaster = negocioParametro.getUsaConversaoEmb();
		estoqueunificado = negocioParametro.retornarEstoqueUnificado();
		apresentaST = negocioParametro.apresentaST();
		controlaBandejas = negocioParametro.getControlaBandejas();
		filialPadrao = negocioParametro.getFilialPadrao();
		descmisto = negocioParametro.retornarDescMisto();
		usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
		usaverba = negocioParametro.retornarUsaVerba();
		String embst = negocioParametro.getPrecificacao();
		usaSaldoFlexCredFat = negocioParametro.retornarUsaSaldoFlexcredfat();
		gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
		// ST display is kept only when the pricing mode is "N"; any other mode forces apresentaST
		// to "N", so the filial ST lookup below is skipped.
		if (!embst.equals("N")) {
			apresentaST = "N";
		}

		passeiaquicob = 0;

		init();

		// This reads cliente, so init() must have set it before this point.
		regras = negocioPedido.getRegras(Long.valueOf(String
				.valueOf(cliente.getClienteNumRegiao())));

		listaCobranca_aux = negocioPedido.retornaCobrancasPorNivel(cliente
				.getClienteCodCobNivel());

		populaSpinners();
		// This needs populaSpinners() to have run first, since it reads the filial currently
		// selected in spfilial.
		if (apresentaST != null) {
			if (apresentaST.equals("S")) {

				Filiais f = (Filiais) spfilial.getSelectedItem();
				parametroFilial = negocioParametro
						.retornarParametroFilial(f.getFiliaisCodigo());
				tpcalcST = parametroFilial.getFiliaisTpcalcst();
				// A filial with no ST calculation type (null, empty or the literal text "null")
				// falls back to the general parameter value.
				if (tpcalcST == null || tpcalcST.equals("")
						|| tpcalcST.equals("null")) {
					tpcalcST = negocioParametro.retornarTPCalcST();
				}
			}

		}

		carregaDados();
		m = new Motivoatendimento();

		// The current order is saved as JSON, nulls included, under "pedido" in the "TELAATIVA"
		// preferences, with logado set to "true". commit() writes synchronously. Any failure here
		// is ignored so the screen still opens.
		try {
			Gson g = new GsonBuilder().serializeNulls().create();
			String spedido = g.toJson(pedido);

			SharedPreferences preferences = getSharedPreferences("TELAATIVA",
					Activity.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("pedido", spedido);
			editor.putString("logado", "true");
			editor.commit();
		} catch (Exception ex) {
		}

		// This runs after carregaDados(), because it reads the pedido field that carregaDados()
		// fills.
		verificaPedido(pedido);

		isbonific = false;
		vltotalbonific = 0.0;

		// For a bonus order, the subtotal label shows the maximum allowed value, and the user is
		// warned before adding items.
		if (pedidobonific) {
			tvtxtvlsub.setText("Vl.Máximo: ");
			tvvlsub.setText(Utils.converterDoubleDoisDecimais2(String
					.valueOf(vlbonificpedidototal)));

			StringBuffer texto = new StringBuffer();
			texto.append("Atenção!! \n\n");
			texto.append("Esse pedido é uma bonificação, e o valor máximo é de: R$"
					+ Utils.converterDoubleDoisDecimais2(String
							.valueOf(vlbonificpedidototal)) + " \n");
			confirmacaoApresentacaoBrinde("Pedido Bonificação!",
					texto.toString());
		}

		Button btnmoreped = (Button) findViewById(R.pedido.btnmoreped);

		btnmoreped.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button only opens the options menu, which holds the order actions.
				openOptionsMenu();
			}
		});
	}

	private void validarCamposST() {
	}

	/**
	 * Clears out a stored order that still has a zero total but now belongs to a different client
	 * than the one in p. Its items, stock reservations, gift records and child bonus order are all
	 * removed. Nothing happens if the order was never stored, has a nonzero total, or has the same
	 * client.
	 */
	private void verificaPedido(Pedido p) {
		// Inside this method, pedido is the stored copy and this.pedido is the field.
		Pedido pedido = negocioPedido.retornaPedido2(String.valueOf(p
				.getPedidoNumero()));
		if (pedido != null) {
			if (pedido.getPedidoVlTotal() == 0) {
				if (pedido.getPedidoCliente().getClienteCodigo() != p
						.getPedidoCliente().getClienteCodigo()) {
					// The items deleted are the ones in p, the in-memory order, not the ones in
					// the stored copy.
					for (ItemDoPedido it : p.getListaItensDoPedido()) {
						negocioPedido.deletarItemDoPedido(it);

						// Stock is given back only for manifest sales or when selling without
						// stock is not allowed.
						if ((isVendaManifesto != null && isVendaManifesto
								.equals("S"))
								|| (permiteVenderSemEstoque != null && permiteVenderSemEstoque
										.equals("N"))) {
							Estoque e;

							Long codprodprinc = negocioProduto
									.retornarCodProdPrinc(
											it.getPedidoItemProduto(), "N");

							String codprodestoque = String.valueOf(it
									.getPedidoItemProduto());

							// A principal product code of null or 0 means the item keeps its own
							// code for stock.
							if (codprodprinc != null
									&& codprodprinc != 0) {
								codprodestoque = String.valueOf(codprodprinc);
							}

							String embalagem = negocioParametro
									.getPrecificacao();
							if (estoqueunificado != null
									&& estoqueunificado.equals("S")) {
								e = negocioEstoque
										.retornarEstoqueUnificado(codprodestoque);
							} else if (isVendaManifesto != null
									&& isVendaManifesto.equals("S")
									&& embalagem.equals("ER")) {
								e = negocioEstoque
										.retornaEstoqueEmbRegiaoManifesto(
												String.valueOf(codprodestoque),
												it.getPedidoItemCodFilial(),
												it.getPedidoCodbarra());

							} else {
								e = negocioEstoque.retornaEstoque(
										String.valueOf(codprodestoque),
										it.getPedidoItemCodFilial());
							}

							// Resetting both auxiliary quantities to 0.0 drops what this item had
							// reserved. The update must use the same variant (region packaging or
							// plain) that was used to look the stock up.
							if (e != null) {
								e.setQtaux(0.0);
								e.setQtdispAux(0.0);

								if (isVendaManifesto != null
										&& isVendaManifesto.equals("S")
										&& embalagem.equals("ER")) {
									negocioEstoque.atualizarEstoqueEmbRegiao(e,
											estoqueunificado);

								} else {
									negocioEstoque.atualizarEstoque(e,
											estoqueunificado);
								}
							}
						}
					}

					// The field's item list is replaced with an empty list, so the screen no
					// longer holds the deleted items.
					this.pedido.setListaItensDoPedido(new ArrayList<ItemDoPedido>());
					negocioPedido.deletarPedido(pedido);

					PedidoBrinde b = new PedidoBrinde();
					b.setPedidoNumero(pedido.getPedidoNumero());

					// Gift items are looked up by order number alone, so this still finds them
					// after the gift header is deleted.
					negocioPedido.deletarPedidoBrinde(b);

					List<ItemDoPedidoBrinde> itensb = negocioPedido
							.retornaItemDoPedidoBrinde(b);

					if (itensb != null) {
						for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
							negocioPedido
									.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
						}

					}

					// The order returned here is the child bonus order linked to this one; it is
					// deleted along with its items.
					Pedido pedfilho = negocioPedido
							.retornaPedidoPai(String.valueOf(pedido
									.getPedidoNumero()));

					if (pedfilho != null) {
						negocioPedido.deletarPedido(pedfilho);

						List<ItemDoPedido> listitensbonificacao = negocioPedido
								.retornaItensDoPedido(pedfilho);

						if (listitensbonificacao != null) {
							for (ItemDoPedido itemDoPedido : listitensbonificacao) {
								negocioPedido
										.deletarItemDoPedido(itemDoPedido);
							}

						}
					}
				}
			}
		}
	}

	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				CaptacaoPedidoActivity.this);

		alertDialog.setTitle("Configuração GPS");

		alertDialog
				.setMessage("GPS e Dados da rede não estão ativados. Você deve ativá-los");


		// Not cancelable, so the only way out is the button that opens location settings; the
		// result comes back with LOCATION_REQUEST.
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, LOCATION_REQUEST);
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// DatePicker months start at 0, so 1 is added to get the calendar month.
			monthOfYear = monthOfYear + 1;

			// Day and month are zero-padded to two digits. For example, day 5 with monthOfYear 2
			// (before the +1) gives "05/03/" followed by the year.
			String data = new StringBuilder()
					.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
					.append("/")
					.append(monthOfYear < 10 ? "0" + monthOfYear
							: (monthOfYear))
					.append("/").append(year).toString();

			btdtprev.setText(data);

		}
	};

}
