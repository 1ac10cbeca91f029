package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utils.DoubleUtils;
import br.com.evbera.utils.UtilsComunicacao;
import java.util.ArrayList;
import java.util.List;

public class PedidosAbaActivity extends TabActivity
{
	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosPendentes = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosEnviados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosBloqueados = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosAguardandoRetorno = new ArrayList<Pedido>();
	private List<Pedido> listaDePedidosOrcamento = new ArrayList<Pedido>();
	private NegocioCliente negocioCliente;
	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioProduto negocioProduto;
	private NegocioEstoque negocioEstoque;
	private static ListView lvPedidos, lvPedidosEnviados,
			lvPedidosBloqueados, lvPedidosAguardandoRetorno, lvPedidosOrcamento;
	private TabHost tabHost;
	private MyIndexerAdapter<Pedido> adapterPedidosPendentes, adapterPedidosEnviados,
			adapterPedidosBloqueados, adapterPedidosAguardandoRetorno, adapterPedidosOrcamento;
	String[] menuItens;
	private Pedido pedido;
	private String usaSaldoFlexCredFat, usaTroca = "";
	private String gerarsaldoflexvenda;
	private String estoqueunificado;
	private List<PlanoPagto> listaPlanos;
	private List<Cobranca> listaCobrancas;
	private Parametro parametro;
	private String apresentaST;
	private String usadescmisto2;
	private String emitirBoletoSimples;
	private String tpMenu;
	private String usaFatorMaster = "";
	public String usaManifestoEletronico = "";
	public String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	private String usaverba;
	private String permiteTrocarFilTP = "";
	/**
	 * Starts as "S" but is replaced in onCreate by the value from NegocioPedido.
	 */
	private String venderClienteBloqueado="S";
	private String impressora = "";
	private Integer casasDecimaisEstoque;
	UtilsComunicacao comunicacao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// TabSpec.setContent(int) looks the id up in the tab content view, so every layout must be
		// inflated here before the tabs are added.
		tabHost = this.getTabHost();
		// Inflate Layouts
		LayoutInflater.from(this).inflate(R.layout.pedidos,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosaguardando,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosorcamento,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosenviados,
				tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.pedidosbloqueados,
				tabHost.getTabContentView());

		// Setup Tabs
		TabHost.TabSpec aba1 = tabHost.newTabSpec("1");
		aba1.setIndicator("Pendentes");
		aba1.setContent(R.id.pedido);

		TabHost.TabSpec aba4 = tabHost.newTabSpec("4");
		aba4.setIndicator("Aguardando Retorno");
		aba4.setContent(R.id.pedidoaguardando);

		TabHost.TabSpec aba5 = tabHost.newTabSpec("5");
		aba5.setIndicator("Orçamentos");
		aba5.setContent(R.id.pedidoorcamento);

		TabHost.TabSpec aba2 = tabHost.newTabSpec("2");
		aba2.setIndicator("Enviados");
		aba2.setContent(R.id.pedidoenv);

		TabHost.TabSpec aba3 = tabHost.newTabSpec("3");
		aba3.setIndicator("Bloqueados");
		aba3.setContent(R.id.pedidobloq);

		tpMenu = "";

		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioEstoque = new NegocioEstoque(getApplicationContext());
		comunicacao = new UtilsComunicacao(this, this);

		listaDePedidos = negocioPedido.retornaTodosPedidos();

		listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
		listaDePedidosEnviados = negocioPedido.retornaTodosPedidosEnviados();
		listaDePedidosBloqueados = negocioPedido.retornaTodosPedidosBloqueados();
		listaDePedidosAguardandoRetorno = negocioPedido.retornaTodosPedidosAguardandoRetorno();
		listaDePedidosOrcamento = negocioPedido.retornaTodosPedidosOrcamento();
		isVendaManifesto = negocioParametro.getIsVendaManifesto();

		// Add Tabs
		tabHost.addTab(aba1);
		tabHost.addTab(aba4);
		tabHost.addTab(aba2);
		tabHost.addTab(aba3);
		tabHost.addTab(aba5);

		// The count is taken once, from the list loaded above.
		this.setTitle("Total de Pedidos Pendentes: " + listaDePedidosPendentes.size());

		usaSaldoFlexCredFat = negocioParametro.retornarUsaSaldoFlexcredfat();
		gerarsaldoflexvenda = negocioParametro.getGeraSaldoFlex();
		usaTroca = negocioParametro.getUsaTrocaProd();
		impressora = negocioParametro.getImpressora();
		usaFatorMaster = negocioParametro.getUsaConversaoEmb();
		usadescmisto2 = negocioParametro.retornarUsaDescMisto2();
		usaManifestoEletronico = negocioParametro.retornarUsaManifestoEletronico();
		permiteVenderSemEstoque = negocioParametro.getPermiteVenderSemEstoque();
		estoqueunificado = negocioParametro.retornarEstoqueUnificado();
		permiteTrocarFilTP = negocioParametro.retornarPermiteTrocarFilTp();
		venderClienteBloqueado = negocioPedido.getVendeclientebloqueado();

		listaPlanos = negocioPedido.retornaPlanosDePagamento();
		listaCobrancas = negocioPedido.retornaCobrancas();
		parametro = negocioParametro.retornaParametros();
		apresentaST = negocioParametro.apresentaST();
		casasDecimaisEstoque = negocioParametro.retornoarCasasDecimaisEstoque();
		emitirBoletoSimples = negocioParametro.retornarEmitirBoletoSimples();
		usaverba = negocioParametro.retornarUsaVerba();

		// Any pricing mode other than "N" hides ST, whatever apresentaST returned.
		if(!negocioParametro.getPrecificacao().equals("N"))
		{
			apresentaST = "N";
		}

		botoesPedidos();
		botoesAguardando();
		botoesEnviados();
		botoesBloqueados();
		botoesOrcamento();
	}

	/**
	 * This uses the static list view set in carregarLista, so carregarLista must have run first.
	 */
	public static void setPositionList(int pos) {
		lvPedidos.setSelection(pos);
	}

	/**
	 * CLEAR_TOP brings an existing PrincipalActivity to the front and closes the activities above
	 * it.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, PrincipalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return i;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void init() {
	}

	/**
	 * Each click handler uses the row position as an index into the list given to its adapter, so
	 * the adapter must show that list in the same order.
	 */
	private void carregarLista(int pos) {
		lvPedidos = (ListView) findViewById(R.id.listViewPedidos);
		lvPedidos.setFastScrollEnabled(true);

		lvPedidosEnviados = (ListView) findViewById(R.id.listViewPedidosEnviados);
		lvPedidosEnviados.setFastScrollEnabled(true);

		lvPedidosBloqueados = (ListView) findViewById(R.id.listViewPedidosBloqueados);
		lvPedidosBloqueados.setFastScrollEnabled(true);

		lvPedidosAguardandoRetorno = (ListView)findViewById(R.id.listViewPedidosAguardando);
		lvPedidosAguardandoRetorno.setFastScrollEnabled(true);

		lvPedidosOrcamento = (ListView)findViewById(R.id.listViewPedidosOrcamento);
		lvPedidosOrcamento.setFastScrollEnabled(true);

		adapterPedidosPendentes = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosPendentes
				);
		adapterPedidosEnviados = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosEnviados
				);
		adapterPedidosBloqueados = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosBloqueados
				);
		adapterPedidosAguardandoRetorno = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosAguardandoRetorno
				);
		adapterPedidosOrcamento = new MyIndexerAdapter<Pedido>(
				getApplicationContext(), R.layout.linhadetalhespedidos,
				listaDePedidosOrcamento
				);

		lvPedidos.setAdapter(adapterPedidosPendentes);
		lvPedidosEnviados.setAdapter(adapterPedidosEnviados);
		lvPedidosBloqueados.setAdapter(adapterPedidosBloqueados);
		lvPedidosAguardandoRetorno.setAdapter(adapterPedidosAguardandoRetorno);
		lvPedidosOrcamento.setAdapter(adapterPedidosOrcamento);

		lvPedidos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				pedido = listaDePedidosPendentes.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosEnviados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				pedido = listaDePedidosEnviados.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosBloqueados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				pedido = listaDePedidosBloqueados.get(arg2);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		lvPedidosAguardandoRetorno.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		          pedido = listaDePedidosAguardandoRetorno.get(position);

							confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
							"Escolha uma ação para o pedido selecionado!");
		          }
		});

		lvPedidosOrcamento.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				pedido = listaDePedidosOrcamento.get(position);

				confirmacao("EVBERA - Mobile >> Pedido " + pedido.getPedidoNumero(),
				"Escolha uma ação para o pedido selecionado!");
			}
		});

		// Only the pending list gets a context menu.
		registerForContextMenu(lvPedidos);
	}

	/**
	 * Sums the tax-substitution (ST) amount over every item of the order. It returns 0.0 when the
	 * order has no item list, and an item whose tax code finds no Tributacao adds nothing. Example
	 * with valor 100, iva 40, aliqicms1 18 and aliqicms2 12: (100 + 40) * 18 / 100 = 25.2, minus
	 * 100 * 12 / 100 = 12, gives 13.2 per unit.
	 */
	private Double calcularImpostos(Pedido ped, String tipofj, Filiais parametroFilial)
	{
		List<ItemDoPedido> listaitens = null;
		Double totalst = 0.0;

		listaitens = negocioPedido.retornaItensDoPedido(ped);

		if(listaitens != null)
		{
			for(ItemDoPedido it:listaitens)
			{
				// Only one leading zero is dropped, so "01" becomes "1" and "001" becomes "01". A
				// lone "0" is kept because of the length check.
				String filial = ped.getPedidoCodFilial();
				if
				(
					filial.startsWith("0") && filial.length() > 1
				)
				{
					filial = filial.substring(1);
				}
				Clientefv cli = negocioCliente.retornaClientes(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
				Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()), String.valueOf(it.getPedidoItemProduto()), filial);
				Tributacao  tributacao = negocioParametro.retornarTributacao(
					String.valueOf(preco.getCodtribut()));

				if(tributacao != null)
				{
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;
					Double aliqicms1simpnac = 0.0;
					Double aliqicms2simpnac = 0.0;
					Double ivasimpnac = 0.0;

					// If tipofj is neither "F" nor "J", the base rates stay 0.0, but the overrides
					// below can still set them.
					if(tipofj.equals("F"))
					{
						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();
					}
					else
					if(tipofj.equals("J"))
					{
						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}
					aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					ivasimpnac = tributacao.getIvasimpnac();

					// For an industrial Simples filial, the _ind Simples rates replace the normal
					// Simples rates, but only when both _ind fiscal codes are non-zero.
					if
					(
						parametroFilial.getFiliaisTpTribut().equals("1") &&
						parametroFilial.getFiliaisRamoAtividadeEmp().equals("3") &&
						tributacao.getCodfiscalsimpnacest_ind() != null &&
						tributacao.getCodfiscalsimpnacest_ind() != 0.0 &&
						tributacao.getCodfiscalsimpnacint_ind() != null &&
						tributacao.getCodfiscalsimpnacint_ind() != 0.0
					)
					{
						aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
						aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
						ivasimpnac = tributacao.getIvasimpnac_ind();
					}

					String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));
					String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));

					// A client with tax type "2" gets the Simples rates on any filial. Order types
					// 10, 11, 12, 16, 19, 20, 21, 23, 24, 37 and 44 keep the regular rates. Both
					// lists of types must be changed together.
					if
					(
						tipotributcli != null && tipotributcli.equals("2") &&
						ped.getPedidoTp() != 10 &&
						ped.getPedidoTp() != 11 &&
						ped.getPedidoTp() != 12 &&
						ped.getPedidoTp() != 16 &&
						ped.getPedidoTp() != 19 &&
						ped.getPedidoTp() != 20 &&
						ped.getPedidoTp() != 21 &&
						ped.getPedidoTp() != 23 &&
						ped.getPedidoTp() != 24 &&
						ped.getPedidoTp() != 37 &&
						ped.getPedidoTp() != 44
					)
					{
						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;
					}

					// A client with tax type "3" gets the Simples rates only when the filial's tax
					// type is "1".
					if
					(
						parametroFilial.getFiliaisTpTribut().equals("1") &&
						ped.getPedidoTp() != 10 &&
						ped.getPedidoTp() != 11 &&
						ped.getPedidoTp() != 12 &&
						ped.getPedidoTp() != 16 &&
						ped.getPedidoTp() != 19 &&
						ped.getPedidoTp() != 20 &&
						ped.getPedidoTp() != 21 &&
						ped.getPedidoTp() != 23 &&
						ped.getPedidoTp() != 24 &&
						ped.getPedidoTp() != 37 &&
						ped.getPedidoTp() != 44 &&
						tipotributcli != null && tipotributcli.equals("3")
					)
					{
						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;
					}

					// The PF rates override everything above. They apply when a natural person has
					// a non-zero rate outside order type 20, or whenever the client's usatribpf is
					// "S", even for a "J" client.
					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicmpf1() != null &&
							tributacao.getAliqicmpf1() != 0.0 &&
							ped.getPedidoTp() != 20
						)
						||
						(
							usatribpf != null && usatribpf.equals("S")
						)
					)
					{
						aliqicms1 = tributacao.getAliqicmpf1();
					}

					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicmpf2() != null &&
							tributacao.getAliqicmpf2() != 0.0 &&
							ped.getPedidoTp() != 20
						)
						||
						(
							usatribpf != null && usatribpf.equals("S")
						)
					)
					{
						aliqicms2 = tributacao.getAliqicmpf2();
					}

					if
						(
							(
								tipofj.equals("F") &&
								tributacao.getIvapf() != null &&
								tributacao.getIvapf() != 0.0 &&
								ped.getPedidoTp() != 20
							)
							||
							(
								usatribpf != null && usatribpf.equals("S")
							)
						)
						{
							iva = tributacao.getIvapf();
						}

						// When this filial flag is on, the IVA from the price table wins over
						// every earlier choice of iva.
						if
						(
							parametroFilial.getFiliaisUsaIvaRotina36() != null &&
							parametroFilial.getFiliaisUsaIvaRotina36().equals("S")
						)
						{
							iva = preco.getIvapreco();
						}

					Double valor = it.getPedidoItemPTabela();

					// The table price is per package here, so it is turned into a unit price. For
					// example, 120 with 12 per package gives 10.
					if
					(
						it.getPedidoItemUsaFatorMaster() != null &&
						it.getPedidoItemUsaFatorMaster().equals("S")
					)
					{
						// This local variable hides the field of the same name and reads the
						// parameter again for every item.
						String isVendaManifesto =
						negocioParametro.
						getIsVendaManifesto();
						Produto p = new Produto();
						p.setProdutoCodigo(it.getPedidoItemProduto());
						p.setCodfilial(filial);
						Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);
						valor = valor / prod.getProdutoQtdEmb();
					}

					Double stinterno = (valor + ((valor * iva) / 100)) * aliqicms1 / 100;
					Double stexterno = valor * aliqicms2 / 100;
					Double vlst = stinterno - stexterno;

					ServicoParametro servicoParametro = new ServicoParametro(
						getApplicationContext());

					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

					// In PI and MA, a natural person's ST is the IVA share of the value instead of
					// the internal/external difference.
					if
					(
						(
							tipofj.equals("F") &&
							tributacao.getAliqicms() != null &&
							tributacao.getAliqicms() != 0.0 &&
							tributacao.getIvapf() != null &&
							tributacao.getIvapf() != 0.0 &&
							ped.getPedidoTp() != 20 &&
							parametroFilial.getFiliaisAplicaStPF().equals("S") &&
							(
								filials.getFiliaisEstado().equals("PI") ||
								filials.getFiliaisEstado().equals("MA")
							)
						)
					)
					{
						vlst = valor * tributacao.getIvapf() / 100;
					}

					// This runs after the PI/MA rule, so "N" zeroes the ST for natural persons
					// even there.
					if
					(
						tipofj.equals("F") &&
						parametroFilial.getFiliaisAplicaStPF().equals("N")
					)
					{
						vlst = 0.0;
					}

					// The value is rounded up to cents before it is multiplied by the quantity. On
					// a swap, mouldy, expired and damaged units are not charged. For example, a
					// quantity of 10 with 2 + 1 + 1 such units charges 6.
					if(it.getPedidoItemIsTroca().equals("S") == false)
					{
						vlst = DoubleUtils.arredondarCima(vlst, 2) * it.getPedidoItemQtd();
					}
					else
					{
						vlst =
						DoubleUtils.arredondarCima(vlst, 2) *
						(
							it.getPedidoItemQtd() -
							(
								(it.getPedidoItemQtMofados() + it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias())
							)
						);
					}
					totalst = totalst + vlst;
				}
			}
		}
		return totalst;
	}

	/**
	 * The item id is used as an index into menuItens, so ids must equal the positions of the names
	 * in that array. The action applies to the order from the last list click. The method always
	 * returns true, which consumes the event.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();

		String menuItemName = menuItens[menuItemIndex];

		if(menuItemName.equalsIgnoreCase("Retorno"))
		{
			Intent i = new Intent(PedidosAbaActivity.this, RetornoActivity.class);
			i.putExtra("numpedandroid", pedido.getPedidoNumero());
			startActivity(i);
		}
		else
		if(menuItemName.equalsIgnoreCase("Enviados"))
		{

		}
		else
		if(menuItemName.equalsIgnoreCase("Pendentes"))
		{

		}
		return true;
	}
}
