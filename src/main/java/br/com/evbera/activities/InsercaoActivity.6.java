package br.com.evbera.activities;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.ProdFilialExc;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogDetalheUltProd;
import br.com.evbera.utilidades.DialogTrocaProduto;
import br.com.evbera.utilidades.ImagemDialog;
import br.com.evbera.utilidades.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InsercaoActivity extends Activity {

	private String apresentaST;
	private Button btPrecoMax;
	private Button btPrecoMin;
	private Button btPrecoOferta;
	private Button btUltnegociacao;
	private Button btnatualiza;
	private Button btnincluir;
	private ImageButton btnmais;
	private ImageButton btnmaisd;
	private ImageButton btnmaisp;
	private ImageButton btnmenos;
	private ImageButton btnmenosd;
	private ImageButton btnmenosp;
	private Button btnprctab;
	private Button btnremover;
	private Button btntembrinde;
	private Button btntrocaprod;
	private Button btnultnegociacao;
	private Integer casasDecimaisEstoque;
	private CheckBox chkSaldoFlex;
	private CheckBox chkVerbaFlex;
	private Long codbarrasel;
	DialogTrocaProduto diTroca;
	private TextView embFV;
	private String embalagem;
	private String embselecionada;
	private Estoque estoque;
	private String estoqueunificado;
	private EditText etDesconto;
	private EditText etQtd;
	private EditText etQtdCx;
	private EditText etST;
	private EditText etTotal;
	private EditText etTotalST;
	private EditText etValor;
	private String exibirBtnPMinimo;
	private String gerarsaldoflexvenda;
	private HistoricoCliente historicoCliente;
	ImagemDialog imagemDialog;
	private ImageView imgvproduto;
	private TextView infdtvalidade;
	private TextView infprecotabela;
	private ItemDoPedido itemDoPedido;
	private List<DescontoQuantidade> ldescontoQuantidade;
	List<Filiais> listaFiliais;
	private ArrayList<String> listatptroca;
	private LinearLayout lndesconto;
	private LinearLayout lntipotroca;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private LinearLayout panelEmbFV;
	private Parametro parametro;
	private Filiais parametroFilial;
	private Parametro parametroVerba;
	private Pedido pedido;
	private boolean pedidobonific;
	private TextView pembFV;
	private String permiteAlterarFator;
	private Preco preco;
	private EmbalagemRegiao precoEmb;
	double precoMax;
	double precoMin;
	private PrecoOferta precooOferta;
	private Produto produto;
	private Produto produtoTroca;
	private RadioGroup radioGroupCXUN;
	private String retiraFilial;
	private Spinner spfilial;
	private Spinner sptptroca;
	private TextWatcher textWatcherDesconto;
	private TextWatcher textWatcherQuantidade;
	private TextWatcher textWatcherValor;
	private String tpcalcST;
	private Tributacao tributacao;
	private String trocaPrecoPolDesc;
	private TextView tvCodBarra;
	private TextView tvDescricao;
	private TextView tvDtVal;
	private TextView tvEmbalagem;
	private TextView tvEstoque;
	private TextView tvPrecoUnit;
	private TextView tvQtdEmbalagem;
	private String txtAvarias;
	private TextView txtFilial;
	private String txtMofados;
	private String txtVencidos;
	private TextView txtqtd;
	private TextView txtqtdcx;
	private TextView txtqtdprinc;
	private String usaConversaoEmb;
	private String usadescmaxperm;
	private String usaverba;
	private String usoudescqt;
	double valorTabela;
	private TextView vlverba;
	private String embalagemMaster = "";
	String isVendaManifesto = "";
	public String permiteVenderSemEstoque = "";
	private String codFilialItem = "";
	private double perDescItem = 0.0;
	private String permiteDescItem = "";
	private String tipodesconto = "";
	private boolean caixa = false;
	private String usaTroca = "";

	/**
	 * Runs after produto, pedido, parametro, the Negocio helpers, the flag strings and the three
	 * text watchers are assigned. Most of them are dereferenced here without null checks.
	 */
	private void init() {
		lntipotroca = (LinearLayout) findViewById(R.insercao.lntroca);
		lndesconto = (LinearLayout) findViewById(R.insercao.lndesconto);
		sptptroca = (Spinner) findViewById(R.insercao.sptptroca);

		// Any failure building the exchange-type spinner is swallowed, leaving that spinner
		// without an adapter.
		try {
			listatptroca = new ArrayList<String>();
			listatptroca.add("DEVOLUÇÃO");
			listatptroca.add("TROCA");

			ArrayAdapter<String> adapterTpTroca = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listatptroca);
			adapterTpTroca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sptptroca.setAdapter(adapterTpTroca);
		} catch (Exception ex) {
		}

		tvDescricao = (TextView) findViewById(R.insercao.desc);
		tvEmbalagem = (TextView) findViewById(R.insercao.inf1);
		tvQtdEmbalagem = (TextView) findViewById(R.insercao.inf2);
		tvEstoque = (TextView) findViewById(R.insercao.inf3);
		tvCodBarra = (TextView) findViewById(R.insercao.inf4);
		tvPrecoUnit = (TextView) findViewById(R.insercao.punit);
		tvDtVal = (TextView) findViewById(R.insercao.dtval);
		btntembrinde = (Button) findViewById(R.insercao.tembrinde);
		btnultnegociacao = (Button) findViewById(R.insercao.btnultnegociacao);
		LinearLayout panelbrinde = (LinearLayout) findViewById(R.insercao.panelbrinde);
		LinearLayout panelUltNeg = (LinearLayout) findViewById(R.insercao.panelultnegociacao);

		btnprctab = (Button) findViewById(R.insercao.btnprctab);
		btnmaisd = (ImageButton) findViewById(R.insercao.btnmaisd);
		btPrecoMin = (Button) findViewById(R.insercao.btnprcmin);
		btPrecoMax = (Button) findViewById(R.insercao.btnprcmax);
		btPrecoOferta = (Button) findViewById(R.insercao.btnprcoferta);
		btnmaisp = (ImageButton) findViewById(R.insercao.btnmaisp);
		btnatualiza = (Button) findViewById(R.insercao.btnatestoque);

		btnmenosp = (ImageButton) findViewById(R.insercao.btnmenosp);
		btnmenosd = (ImageButton) findViewById(R.insercao.btnmenosd);
		btUltnegociacao = (Button) findViewById(R.insercao.btnult);


		infprecotabela = (TextView) findViewById(R.insercao.infptabela);
		infdtvalidade = (TextView) findViewById(R.insercao.infdtvalidade);

		infprecotabela.setTextColor(Color.parseColor("#32CD32"));
		infdtvalidade.setTextColor(Color.parseColor("#32CD32"));

		infprecotabela.setVisibility(View.GONE);
		infdtvalidade.setVisibility(View.GONE);

		// This visibility can be overridden below, where discount-driven prices hide the
		// minimum-price button again.
		if (exibirBtnPMinimo != null && exibirBtnPMinimo.equals("S")) {
			btPrecoMin.setVisibility(View.VISIBLE);
		} else {
			btPrecoMin.setVisibility(View.GONE);
		}
		panelEmbFV = (LinearLayout) findViewById(R.insercao.panelembfv);

		embFV = (TextView) findViewById(R.insercao.embfv);
		pembFV = (TextView) findViewById(R.insercao.pembfv);


		String dtvalprod = negocioProduto.retonarDtValidade(produto.getProdutoCodigo());

		if (dtvalprod != null && !dtvalprod.equals("")) {
			tvDtVal.setText(new StringBuilder("Dt.Val.:").append(dtvalprod).toString());
		} else {
			tvDtVal.setText("");
		}
		// The client code goes through String to become a Long. The list must not be null, since
		// its size is read directly.
		final List<Ultimanegociacaoitem> listaUlt = negocioProduto.getUltimanegociacaoitemcodigoCli(
				produto.getProdutoCodigo(), Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
		if (listaUlt.size() > 0) {
			btnultnegociacao.setVisibility(View.VISIBLE);
			panelUltNeg.setVisibility(View.VISIBLE);
			btnultnegociacao.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogDetalheUltProd dtl = new DialogDetalheUltProd(InsercaoActivity.this, listaUlt);
					dtl.show();
				}
			});
		} else {

			btnultnegociacao.setVisibility(View.GONE);
			panelUltNeg.setVisibility(View.GONE);
		}

		// Gift lookups take today's date as a dd/MM/yyyy string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		List<BrindeC> listaBProdutoAux = negocioProduto.retornarBrinde(produto.getProdutoCodigo(),
				dateFormat.format(new Date()));
		// A bonus order never shows gifts. Otherwise, with no gifts for this product today, the
		// similar product's gifts (looked up with "N") are tried. The panel is shrunk only when
		// nothing is shown.
		if (listaBProdutoAux == null || listaBProdutoAux.isEmpty() || pedidobonific) {

			Long codsimilar = negocioProduto.retornaCodSimilar(produto.getProdutoCodigo(), "N");
			if (codsimilar != null && codsimilar > 0L) {
				listaBProdutoAux = negocioProduto.retornarBrinde(codsimilar, dateFormat.format(new Date()));
			}
			if (listaBProdutoAux == null || listaBProdutoAux.isEmpty() || pedidobonific) {
				panelbrinde.setVisibility(View.GONE);
				btntembrinde.setVisibility(View.GONE);
				this.diminuirAumentarTamanhoPanel(true);
			} else {
				panelbrinde.setVisibility(View.VISIBLE);
				btntembrinde.setVisibility(View.VISIBLE);
			}

		} else {
			panelbrinde.setVisibility(View.VISIBLE);
			btntembrinde.setVisibility(View.VISIBLE);
		}

		// This can be null or empty only when the gift button is hidden, so clicks always see a
		// non-empty list.
		final List<BrindeC> listaBProduto = listaBProdutoAux;

		btntembrinde.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer texto = new StringBuffer();
				// As condições são exibidas apenas para o primeiro brinde da lista
				Iterator<BrindeC> iterator = listaBProduto.iterator();
				if (iterator.hasNext()) {
					BrindeC b = iterator.next();
					texto.append("Condições para o brinde: \n");
					// A minimum quantity takes precedence over a minimum sale value. If neither is
					// positive, no condition line is written.
					if (b.getQtd() != null && b.getQtd() > 0) {
						texto.append("Qtde: " + b.getQtd() + " - Multiplo: " + b.getMultiplo() + " \n");
					} else if (b.getVlminvenda() != null && b.getVlminvenda() > 0) {
						texto.append("Vl.Min.Venda: " + Utils.converterDoubleDoisDecimais(b.getVlminvenda().doubleValue())
								+ " - Múltiplo: " + b.getMultiplo() + " \n");
					}
					String tipo;
					if (b.getTipoFJ() != null && !b.getTipoFJ().equals("")) {
						tipo = b.getTipoFJ();
					} else {
						tipo = "T";
					}
					List<BrindeCobranca> cobrancasDisp = negocioProduto.retornarBrindeCobranca(b.getCodbrinde());
					List<BrindePlano> planosDisp = negocioProduto.retornarBrindePlano(b.getCodbrinde());
					String cobrancas = "";
					List<Cobranca> listacobfv = negocioPedido.retornaCobrancas();
					for (BrindeCobranca cob : cobrancasDisp) {
						// Only the code is set on this probe, so the match depends on Cobranca
						// equality comparing that code. The same holds for PlanoPagto below.
						Cobranca c = new Cobranca();
						c.setCobrancaCodCob(cob.getCodcob());
						if (listacobfv.contains(c)) {
							cobrancas += cob.getCodcob() + ",";
						}
					}
					String planos = "";
					List<PlanoPagto> listaplanofv = negocioPedido.retornaPlanosDePagamento();
					for (BrindePlano pl : planosDisp) {
						PlanoPagto pagto = new PlanoPagto();
						// Plan codes are parsed as int; a non-numeric code throws
						// NumberFormatException inside the click.
						pagto.setPlanoPagtoCodPlPag(Integer.parseInt(pl.getCodplpag()));
						if (listaplanofv.contains(pagto)) {
							PlanoPagto p = listaplanofv.get(listaplanofv.indexOf(pagto));
							planos += p.getPlanoPagtoDescricao() + ", ";
						}
					}
					// The trailing separator is dropped, e.g. "1,5," becomes "1,5" and "A, B, "
					// becomes "A, B".
					if (cobrancas != null && !cobrancas.equals("")) {
						cobrancas = cobrancas.substring(0, cobrancas.lastIndexOf(","));
					}

					if (planos != null && !planos.equals("")) {
						planos = planos.substring(0, planos.lastIndexOf(", "));
					}
					texto.append("Tipo(F/J/T): " + tipo + " \n  Cobranças: " + cobrancas + "  \n\n");
					texto.append("Planos: " + planos + " \n\n\n");
					texto.append("-- Produtos Brinde -- \n\n");
				}
				for (BrindeC brindeC : listaBProduto) {
					texto.append(brindeC.getCodprod_brinde() + " - " + brindeC.getDescricao_brinde() + " \n");
					texto.append("Qtde: " + brindeC.getQt_brinde() + " \n\n");
				}

				confirmacaoBrinde("Brindes para o produto", texto.toString());
			}
		});

		txtFilial = (TextView) findViewById(R.insercao.txtFilial);
		spfilial = (Spinner) findViewById(R.insercao.spfilial);

		// With unified stock, or retiraFilial "N" or empty, the item takes the order's branch and
		// the spinner stays hidden with no adapter. Any retiraFilial value other than "S", "N" or
		// empty leaves listaFiliais null and codFilialItem empty.
		if (estoqueunificado != null && estoqueunificado.equals("S")) {
			listaFiliais = new ArrayList<Filiais>();

			codFilialItem = pedido.getPedidoCodFilial();

			spfilial.setVisibility(View.GONE);

			txtFilial.setVisibility(View.GONE);
		} else {
			// retiraFilial is dereferenced without a null check, so it must be set whenever stock
			// is not unified.
			if (retiraFilial.equals("N") || retiraFilial.equals("")) {
				listaFiliais = new ArrayList<Filiais>();

				codFilialItem = pedido.getPedidoCodFilial();

				spfilial.setVisibility(View.GONE);

				txtFilial.setVisibility(View.GONE);
			} else {
				if (retiraFilial.equals("S")) {
					listaFiliais = new ArrayList<Filiais>();

					List<Filiais> todas = new ArrayList<Filiais>();
					todas = negocioParametro.retornaTodasFiliais();

					List<ProdFilialExc> filiaisExclusivas = new ArrayList<ProdFilialExc>();
					filiaisExclusivas = negocioProduto.retornaFiliaisExclusivas(produto.getProdutoCodigo());

					// Without exclusive branches the product can be taken from any branch;
					// otherwise only the exclusive ones are listed.
					if (filiaisExclusivas == null || filiaisExclusivas.isEmpty()) {
						listaFiliais = todas;

						ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,
								android.R.layout.simple_spinner_item, listaFiliais);
						adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spfilial.setAdapter(adapterFiliais);
					} else {
						for (ProdFilialExc prodFilialExc : filiaisExclusivas) {
							Filiais f = new Filiais();
							f.setFiliaisCodigo(prodFilialExc.getCodfilial());
							f.setFiliaisFilial(prodFilialExc.getFilial());
							listaFiliais.add(f);
						}
						ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,
								android.R.layout.simple_spinner_item, listaFiliais);
						adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spfilial.setAdapter(adapterFiliais);

					}
				}
			}
		}

		spfilial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
				// The position maps straight into listaFiliais because each adapter was built from
				// that same list instance.
				Filiais f = listaFiliais.get(selected);

				Estoque e = new Estoque();

				// Stock is read under the principal product code when one exists (non-null and
				// non-zero), otherwise under the product's own code.
				Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");

				String codprodestoque = String.valueOf(produto.getProdutoCodigo());
				if (codprodprinc != null && codprodprinc != 0) {
					codprodestoque = String.valueOf(codprodprinc);
				}

				// A manifest sale with ER packaging looks stock up per region packaging, by the
				// selected barcode. Every other case uses the plain per-branch lookup.
				if (isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equalsIgnoreCase("ER")) {

					e = negocioProduto.retornaEstoqueEmbRegiaoManifesto(codprodestoque, f.getFiliaisCodigo(),
							String.valueOf(codbarrasel));

				} else {
					e = negocioProduto.retornaEstoque(codprodestoque, f.getFiliaisCodigo());
				}

				if (e != null) {
					// A zero quantity skips all conversion and prints 0.0 directly. So does a null
					// result from the lookup.
					if (e.getEstoqueQTD() != 0) {
						Double estoqueAtual;
						// Because && binds tighter than ||, reserved quantity (qtaux) is
						// subtracted when this is a manifest sale, or when selling without stock
						// is not allowed. Example: 120 − 20 = 100; with ER and qtunit 12 that
						// shows 8.33 at two decimals.
						if (isVendaManifesto != null && isVendaManifesto.equals("S")
								|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
							estoqueAtual = e.getEstoqueQTD() - e.getQtaux();
							if (embalagem.equalsIgnoreCase("ER")) {
								estoqueAtual = Utils.arredondarCasas(
										String.valueOf(estoqueAtual / precoEmb.getQtunit()),
										casasDecimaisEstoque);
							} else {
								if (usaConversaoEmb.equalsIgnoreCase("S")) {
									if (caixa) {
										estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
								} else {
									Integer qtunitprod = 1;
									if (qtunitprod == null || qtunitprod == 0) {
										qtunitprod = 1;
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod),
											casasDecimaisEstoque);
								}
							}
							tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual),
									casasDecimaisEstoque));
						} else {
							estoqueAtual = e.getEstoqueQTD();
							if (embalagem.equalsIgnoreCase("ER")) {
								estoqueAtual = Utils.arredondarCasas(
										String.valueOf(estoqueAtual / precoEmb.getQtunit()),
										casasDecimaisEstoque);
							} else {
								if (usaConversaoEmb.equalsIgnoreCase("S")) {
									if (caixa) {
										estoqueAtual = estoqueAtual / produto.getProdutoQtdEmb();
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual), casasDecimaisEstoque);
								} else {
									Integer qtunitprod = 1;
									if (qtunitprod == null || qtunitprod == 0) {
										qtunitprod = 1;
									}
									estoqueAtual = Utils.arredondarCasas(String.valueOf(estoqueAtual / qtunitprod),
											casasDecimaisEstoque);
								}
							}
							tvEstoque.setText("Est.: " + Utils.converterDoubleDecimais(String.valueOf(estoqueAtual),
									casasDecimaisEstoque));
						}
					} else {
						tvEstoque.setText("Est.: " + String.valueOf(0.0));
					}
				} else {
					tvEstoque.setText("Est.: " + String.valueOf(0.0));
				}

				// The item's branch changes only after stock is shown. The quantity-discount table
				// is then reloaded for that branch and the client's region.
				codFilialItem = f.getFiliaisCodigo();

				ldescontoQuantidade = negocioProduto.retornaDescontoQuantidade(String.valueOf(produto.getProdutoCodigo()), codFilialItem, 
						String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()));
				// Setting the same text again fires textWatcherQuantidade, so totals are
				// recomputed against the reloaded discount table. An empty quantity makes the
				// parse below throw.
				String qtde = etQtd.getText().toString();
				etQtd.setText(qtde);
				Double qtcx = Double.valueOf(etQtd.getText().toString());
				if (caixa) {
					// The box field holds quantity × units per box, e.g. 3 × 12 = 36.
					etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		etQtd = (EditText) findViewById(R.insercao.etqde);

		// Watchers are attached before the other fields are bound, so they must not assume etValor
		// or etTotal exist during init.
		etQtd.addTextChangedListener(textWatcherQuantidade);
		etQtd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// When the product does not accept fractional sale, a quantity with a fraction
					// is truncated on focus loss, e.g. 2.5 becomes 2.0, and the box field is
					// refreshed. An empty field makes the parse throw.
					if (!produto.getAceitavendafrac().equalsIgnoreCase("S")) {
						double qt = Double.valueOf(etQtd.getText().toString()).intValue();
						double qtverifica = Double.valueOf(etQtd.getText().toString());
						if (qtverifica > qt && qtverifica < (qt + 1)) {
							etQtd.setText(String.valueOf(qt));
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							if (caixa) {
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
							Utils.showToast(InsercaoActivity.this, "Produto não permite venda fracionada!");
						}
					}
				}
			}
		});
		etValor = (EditText) findViewById(R.insercao.etvalor);

		etValor.addTextChangedListener(textWatcherValor);

		etDesconto = (EditText) findViewById(R.insercao.etdesc);

		etDesconto.addTextChangedListener(textWatcherDesconto);

		etTotal = (EditText) findViewById(R.insercao.ettotal);

		etTotalST = (EditText) findViewById(R.insercao.ettotalst);
		etST = (EditText) findViewById(R.insercao.etSt);
		TextView txtst = (TextView) findViewById(R.insercao.txtst);
		TextView txttotalst = (TextView) findViewById(R.insercao.txttotalst);

		// ST fields appear only when apresentaST is "S" and tpcalcST is "2". For type "F" clients
		// they are hidden again when the branch's AplicaStPF is "N". A missing tax record only
		// raises a toast; the fields stay visible.
		if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
			String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			etST.setVisibility(View.VISIBLE);
			etTotalST.setVisibility(View.VISIBLE);
			txtst.setVisibility(View.VISIBLE);
			txttotalst.setVisibility(View.VISIBLE);
			// tipofj is compared without a null check, so the client type lookup must return a
			// value.
			if (tipofj.equals("F")) {
				if (parametroFilial.getFiliaisAplicaStPF().equals("N")) {
					etST.setVisibility(View.GONE);
					etTotalST.setVisibility(View.GONE);
					txtst.setVisibility(View.GONE);
					txttotalst.setVisibility(View.GONE);
				} else {
					if (tributacao == null) {
						Toast.makeText(getApplicationContext(), "Não foi possível encotrar a Tributação do Produto!",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (tributacao == null) {
					Toast.makeText(getApplicationContext(), "Não foi possível encotrar a Tributação do Produto!",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			etST.setVisibility(View.GONE);
			etTotalST.setVisibility(View.GONE);
			txtst.setVisibility(View.GONE);
			txttotalst.setVisibility(View.GONE);
		}
		etQtdCx = (EditText) findViewById(R.insercao.etqdecx);
		// The box quantity field is dimmed because it is always derived from quantity × units per
		// box.
		etQtdCx.setAlpha((float) 0.4);
		txtqtd = (TextView) findViewById(R.insercao.txtqtd);
		txtqtdcx = (TextView) findViewById(R.insercao.txtqtdcx);
		txtqtdprinc = (TextView) findViewById(R.insercao.txtqtdprinc);


		// Prices from a discount policy, an offer or an applied discount are fixed. The price and
		// discount fields are disabled and none of the price/discount button listeners below are
		// registered.
		if (tipodesconto.equals("politicadesconto") || tipodesconto.equals("oferta")
				|| tipodesconto.equals("aplicadesc")) {

			btnprctab.setVisibility(View.GONE);
			btPrecoMin.setVisibility(View.GONE);
			btPrecoMax.setVisibility(View.GONE);
			btPrecoOferta.setVisibility(View.GONE);
			btnmenosp.setVisibility(View.GONE);
			btnmaisp.setVisibility(View.GONE);
			btnmenosd.setVisibility(View.GONE);
			btnmaisd.setVisibility(View.GONE);
			etValor.setEnabled(false);
			etDesconto.setEnabled(false);
		} else {
			if (historicoCliente != null) {
				btUltnegociacao.setVisibility(View.VISIBLE);
				btUltnegociacao.setText(btUltnegociacao.getText() + ": " + historicoCliente.getPvenda());
				btUltnegociacao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// The last negotiated price is reused only if it is not below the
							// current minimum price.
							if(historicoCliente.getPvenda() >= precoMin) {
								etValor.setText(String.valueOf(historicoCliente.getPvenda()));
								etTotal.setText(String.valueOf(Utils
										.converterDoubleDoisDecimais(historicoCliente.getPvenda()
												* Double.parseDouble(etQtd.getText().toString()))));
								if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
										&& tpcalcST.equals("2")) {
									calcularImpostos();
								}

								// The discount is the percentage below the table price, e.g. table
								// 10.00 and price 9.00 give 10. A table price of 0 makes the
								// result infinite or NaN.
								double desconto = 100 - (historicoCliente.getPvenda() * 100) / valorTabela;
								etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
							} else {
								Utils.showToast(InsercaoActivity.this, "Última negociação menor que o preço mínimo atual");
							}
					}
				});
			}
			btnprctab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.setText("0.0");
					if (!caixa) {
						etValor.setText(String.valueOf(valorTabela));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(valorTabela));
						}
					}

					// etValor always holds a unit price, so box mode multiplies by units per box
					// before the total. The box price is rounded first, e.g. 2.50 × 12 = 30.00,
					// then × 3 = 90.00.
					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}
				}
			});

			btPrecoMin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					if (!caixa) {
						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMin)));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMin)));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precoMin * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			btPrecoMax.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!caixa) {
						etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMax)));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(precoMax)));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precoMax * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			btPrecoOferta.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!caixa) {
						etValor.setText(String.valueOf(precooOferta.getPrecooferta()));
					} else {
						if (caixa) {
							etValor.setText(String.valueOf(precooOferta.getPrecooferta()));
						}
					}

					Double valorAtual = Double.parseDouble(etValor.getText().toString());

					if (caixa) {
						valorAtual = valorAtual * produto.getProdutoQtdEmb();

					}

					valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

					etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(
							Double.parseDouble(etQtd.getText().toString()) * valorAtual)));

					if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
						calcularImpostos();
					}

					double desconto = 100 - (precooOferta.getPrecooferta() * 100) / valorTabela;
					etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
				}
			});

			btnmaisp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etValor.requestFocus();
					if (etValor.getText().toString().trim().equals("")) {
						// An empty price starts at the minimum price, with its matching discount.
						etValor.setText(String.valueOf(precoMin));

						double desconto = 0;
						if (!caixa) {
							desconto = 100 - (precoMin * 100 / valorTabela);
						} else {
							if (caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
					} else {
						// Rounding each step to two decimals keeps repeated clicks from building
						// up floating-point drift.
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etValor.getText().toString().trim()) + 0.10D);
						// The +0.10 step is capped at precoMax only when usadescmaxperm is "S",
						// precoMax is at least the table price, and saldo flex is set but not "S".
						// Otherwise the raised value is kept as is.
						if (usadescmaxperm != null && usadescmaxperm.equals("S") && qt > precoMax && precoMax >= valorTabela && parametro.getUsasaldoflex() != null && !parametro.getUsasaldoflex().equals("S")) {
							etValor.setText(String.valueOf(precoMax));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (precoMax * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (precoMax * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						} else {
							etValor.setText(String.valueOf(qt));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (qt * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (qt * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						}
					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					// The unit-price label depends on packaging. For "N", box mode shows the box
					// price; for ER, the price is divided by qtunit. A zero divisor shows 0.0
					// instead of dividing, and any other packaging value leaves the label
					// unchanged.
					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
			btnmenosp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etValor.requestFocus();
					if (etValor.getText().toString().trim().equals("")) {
						etValor.setText(String.valueOf(precoMin));

						double desconto = 0;
						if (!caixa) {
							desconto = 100 - (precoMin * 100 / valorTabela);
						} else {
							if (caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
					} else {
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etValor.getText().toString().trim()) - 0.10D);
						// Lowering the price never goes below precoMin. Example: minimum 5.00 and
						// value 5.05 gives 4.95, which is not above 5.00, so 5.00 is set.
						if (qt > precoMin) {
							etValor.setText(String.valueOf(qt));

							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (qt * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (qt * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						} else {
							etValor.setText(String.valueOf(precoMin));
							double desconto = 0;
							if (!caixa) {
								desconto = 100 - (precoMin * 100 / valorTabela);
							} else {
								if (caixa) {
									desconto = 100 - (precoMin * 100 / valorTabela);
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
						}

					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});

			btnmenosd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.requestFocus();
					if (etDesconto.getText().toString().trim().equals("")) {
						etDesconto.setText("0.0");
						if (!caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valorTabela));
							}
						}
					} else {
						// The discount steps down by 1 with no floor at zero. A negative discount
						// gives a price above table, e.g. table 10.00 with −0.5 gives 10.05.
						double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etDesconto.getText().toString().trim()) - 1);

						double valor = Utils.converterDoubleDoisDecimais(valorTabela - ((valorTabela * qt) / 100));

						if (!caixa) {
							etValor.setText(String.valueOf(valor));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valor));
							}
						}

						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(qt)));
					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
			btnmaisd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etDesconto.requestFocus();
					if (etDesconto.getText().toString().trim().equals("")) {
						etDesconto.setText("0.0");
						if (!caixa) {
							etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
						} else {
							if (caixa) {
								etValor.setText(String.valueOf(valorTabela));
							}
						}
					} else {
						Double qt = Utils.converterDoubleDoisDecimais(
								Double.parseDouble(etDesconto.getText().toString().trim()) + 1);

						// Desconto máximo: o que leva o valor ao preço mínimo
						Double descmin = 100 - (precoMin * 100 / valorTabela);

						// When item discount is not permitted and perDescItem is positive, the
						// limit is rounded to two decimals before comparing.
						if (permiteDescItem.equalsIgnoreCase("N") && perDescItem > 0) {
							descmin = Utils.converterDoubleDoisDecimais(descmin);
						}

						// With saldo flex "S" the ceiling is lifted to 100%, so the minimum price
						// no longer caps the discount.
						if (parametro.getUsasaldoflex() != null && parametro.getUsasaldoflex().equalsIgnoreCase("S")) {
							descmin = 100D;
						}
						// Within the limit, the discount is applied and the price recomputed from
						// the table price. Past it, both snap to the limit. Example: table 10.00,
						// minimum 8.00 gives a limit of 20; 19.5 + 1 = 20.5 exceeds it, so the
						// price becomes 8.00 and the discount 20.
						if (qt <= descmin) {
							etDesconto.setText(String.valueOf(qt));
							double valor = Utils.converterDoubleDoisDecimais(valorTabela - ((valorTabela * qt) / 100));

							if (!caixa) {
								etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
							} else {
								if (caixa) {
									etValor.setText(String.valueOf(valor));
								}
							}
						} else {
							if (!caixa) {
								etValor.setText(String.valueOf(precoMin));
							} else {
								if (caixa) {
									etValor.setText(String.valueOf(precoMin));
								}
							}
							etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(descmin.doubleValue())));

						}
					}

					double valorPunit = Double.parseDouble(etValor.getText().toString());

					if (embalagem.equalsIgnoreCase("N")) {
						if (produto.getProdutoQtdEmb() > 0) {
							if (usaConversaoEmb.equalsIgnoreCase("S")) {
								if (!caixa) {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								} else {
									if (caixa) {
										tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(
												produto.getProdutoQtdEmb() * valorPunit));
									}
								}
							} else {
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							}
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					} else if (embalagem.equalsIgnoreCase("ER")) {
						if (precoEmb.getQtunit() > 0) {
							tvPrecoUnit.setText(
									"P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
						} else {
							tvPrecoUnit.setText("P. Unit.: 0.0");
						}
					}
				}
			});
		}

		imgvproduto = (ImageView) findViewById(R.insercao.imgproduto);
		imgvproduto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imagemDialog = new ImagemDialog(InsercaoActivity.this, produto);
				imagemDialog.show();
			}
		});
		btnmais = (ImageButton) findViewById(R.insercao.btnmais);
		btnmais.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etQtd.requestFocus();
				// An empty quantity is treated as a first click and set to 1, for both plus and
				// minus.
				if (etQtd.getText().toString().trim().equals("")) {
					etQtd.setText("1");
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				} else {
					double qt = Double.parseDouble(etQtd.getText().toString().trim()) + 1;
					etQtd.setText(String.valueOf(qt));
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				}

			}
		});

		// Only a manifest sale hides the stock refresh button; every other value, including null,
		// shows it.
		if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
			btnatualiza.setVisibility(View.GONE);
		} else if (isVendaManifesto != null && isVendaManifesto.equals("N")) {
			btnatualiza.setVisibility(View.VISIBLE);
		} else {
			btnatualiza.setVisibility(View.VISIBLE);
		}

		btnatualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				atualiza();
			}

		});

		btnmenos = (ImageButton) findViewById(R.insercao.btnmenos);
		btnmenos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etQtd.requestFocus();
				if (etQtd.getText().toString().trim().equals("")) {
					etQtd.setText("1");
					Double qtcx = Double.valueOf(etQtd.getText().toString());
					if (caixa) {
						etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
					}
				} else {
					double qt = Double.parseDouble(etQtd.getText().toString().trim()) - 1;
					// Quantity never drops below 1. Going from 1 to 0, or from 0.5 to −0.5, resets
					// it to 1.
					if (qt > 0) {
						etQtd.setText(String.valueOf(qt));
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if (caixa) {
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
						}
					} else {
						etQtd.setText("1");
						Double qtcx = Double.valueOf(etQtd.getText().toString());
						if (caixa) {
							etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
						}
					}
				}
			}
		});
		btnincluir = (Button) findViewById(R.insercao.btnincluir);
		btnincluir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				incluir();

			}
		});
		btnremover = (Button) findViewById(R.insercao.btnremover);
		btnremover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				remover();

			}
		});

		btntrocaprod = (Button) findViewById(R.insercao.btnTrocaProd);
		btntrocaprod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double valtroca = Utils.converterDoubleDoisDecimais(Double.valueOf(etValor.getText().toString()));
				// The exchange dialog gets the existing item's table price when editing, else the
				// current typed price. That price is parsed from etValor, so an empty field
				// throws.
				diTroca = new DialogTrocaProduto(InsercaoActivity.this, txtMofados, txtVencidos, pedido, produtoTroca,
						embalagem, embselecionada, codbarrasel, historicoCliente, trocaPrecoPolDesc,
						itemDoPedido != null ? itemDoPedido.getPedidoItemPTabela() : valtroca, txtAvarias);

				diTroca.btnok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Dialog values are copied back and the dialog closed only when validation
						// passes; otherwise it stays open with its input.
						if (validarMofadosVencidosAvarias()) {
							txtVencidos = diTroca.vencidos.getText().toString();
							txtMofados = diTroca.mofados.getText().toString();
							txtAvarias = diTroca.avarias.getText().toString();
							produtoTroca = diTroca.prodselecionado;
							diTroca.dismiss();
						}
					}
				});
				diTroca.show();
			}
		});

		// Any usaTroca value other than null, the text "null", empty or "N" shows the exchange
		// button.
		if (usaTroca != null && !usaTroca.equals("null") && !usaTroca.equals("") && !usaTroca.equals("N")) {
			btntrocaprod.setVisibility(View.VISIBLE);
		} else {
			btntrocaprod.setVisibility(View.GONE);
		}
		radioGroupCXUN = (RadioGroup) findViewById(R.insercao.radioCXUN);

		// Without packaging conversion, or with ER packaging, the CX/UN choice and the box
		// quantity are hidden and only the main quantity label shows. usaConversaoEmb and
		// embalagem must be non-null here.
		if (usaConversaoEmb.equalsIgnoreCase("N") || embalagem.equalsIgnoreCase("ER")) {
			radioGroupCXUN.setVisibility(View.GONE);
			etQtdCx.setVisibility(View.GONE);
			txtqtd.setVisibility(View.GONE);
			txtqtdcx.setVisibility(View.GONE);
			txtqtdprinc.setVisibility(View.VISIBLE);
		} else if (usaConversaoEmb.equalsIgnoreCase("S")) {
			radioGroupCXUN.setVisibility(View.VISIBLE);
		}
		// Runs after the CX/UN radio visibility is decided, so it can adjust that state.
		verificaUsaFatorMaster();



		chkSaldoFlex = (CheckBox) findViewById(R.insercao.chkSaldoFlex);
		chkSaldoFlex.setVisibility(View.GONE);
		TextView txtusasaldo = (TextView) findViewById(R.insercao.txtsaldoflex);
		txtusasaldo.setVisibility(View.GONE);
		chkVerbaFlex = (CheckBox) findViewById(R.insercao.chkVerbaFlex);
		chkVerbaFlex.setVisibility(View.GONE);
		TextView txtverbaflex = (TextView) findViewById(R.insercao.txtverbaflex);
		txtverbaflex.setVisibility(View.GONE);
		vlverba = (TextView) findViewById(R.insercao.vlverba);
		vlverba.setVisibility(View.GONE);
		// The saldo flex box is shown already checked for "S" (any case) or "P" (exact case), but
		// only when gerarsaldoflexvenda is null or "N".
		if (parametro != null) {
			if (parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))) {
				if (gerarsaldoflexvenda == null || gerarsaldoflexvenda.equals("N")) {
					chkSaldoFlex.setVisibility(View.VISIBLE);
					txtusasaldo.setVisibility(View.VISIBLE);
					chkSaldoFlex.setChecked(true);
				}
			}
		}
		// Verba is offered only when the price carries a positive Perdesc. It is hidden again for
		// offers or when usoudescqt is "S", which must be non-null.
		if (usaverba != null && usaverba.equals("S")) {
			if (preco != null) {
				if (preco.getPrecoPerdesc() > 0) {
					chkVerbaFlex.setVisibility(View.VISIBLE);
					txtverbaflex.setVisibility(View.VISIBLE);
					vlverba.setVisibility(View.VISIBLE);
					Double vl = 0D;
					if (parametroVerba != null) {
						vl = Utils.converterDoubleDoisDecimais(parametroVerba.getParametroVlsaldoverbadesconto());
					}
					vlverba.setText(new StringBuilder("Vl.Verba: R$ ").append(vl).toString());
					if (tipodesconto.equals("oferta") || usoudescqt.equals("S")) {
						chkVerbaFlex.setVisibility(View.GONE);
						txtverbaflex.setVisibility(View.GONE);
						vlverba.setVisibility(View.GONE);
					}
				}
			}
		}

		// Switching CX/UN only rescales what is shown: the price field stays a unit price in both
		// modes, and total, min/max labels, unit-price label and stock are recomputed from it. The
		// listener is registered before the radio buttons are enabled or disabled further down.
		radioGroupCXUN.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				// Encontra qual RadioButton está selecionado
				switch (checkedId) {
					case R.insercao.rdUN:
						if (!caixa) {
							caixa = false;
							double vl = 0;
							double qt = 0;
							double estoqueAtual;
							if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
								vl = Double.parseDouble(etValor.getText().toString());
							}
							if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
								qt = Double.parseDouble(etQtd.getText().toString());
							}
							etTotal.setText(Utils.converterDoubleString(vl * qt));
							if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
									&& tpcalcST.equals("2")) {
								calcularImpostos();
							}

							if (isVendaManifesto != null && isVendaManifesto.equals("S")
									|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
								// The estoque field must already be loaded, because this handler
								// reads it without a null check.
								estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
							} else {
								estoqueAtual = estoque.getEstoqueQTD();
							}

							Double estapresentacao = Utils.arredondarCasas(
									String.valueOf(estoqueAtual / produto.getProdutoQtdEmb()), casasDecimaisEstoque);
							tvEstoque.setText("Est.: "
									+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
							etQtdCx.setVisibility(View.VISIBLE);
							txtqtd.setVisibility(View.VISIBLE);
							txtqtdcx.setVisibility(View.VISIBLE);
							txtqtdprinc.setVisibility(View.GONE);
						} else if (caixa) {
							caixa = false;
							double vl = 0;
							double qt = 0;
							double estoqueAtual;
							if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
								vl = Double.parseDouble(etValor.getText().toString());
							}
							if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
								qt = Double.parseDouble(etQtd.getText().toString());
							}
							etTotal.setText(Utils.converterDoubleString(vl * qt));
							if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
									&& tpcalcST.equals("2")) {
								calcularImpostos();
							}

							etValor.setText(Utils.converterDoubleString(vl));
							btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
							btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax));
							double valorPunit = Double.parseDouble(etValor.getText().toString());
							tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
							if (isVendaManifesto != null && isVendaManifesto.equals("S")
									|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
								estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
							} else {
								estoqueAtual = estoque.getEstoqueQTD();
							}

							Double estapresentacao = Utils.arredondarCasas(String.valueOf(estoqueAtual),
									casasDecimaisEstoque);
							tvEstoque.setText("Est.: "
									+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
							etQtdCx.setVisibility(View.GONE);
							txtqtd.setVisibility(View.GONE);
							txtqtdcx.setVisibility(View.GONE);
							txtqtdprinc.setVisibility(View.VISIBLE);

						}

						tvEmbalagem.setText("Emb.: " + produto.getProdutoEmbalagem());
						break;
					// In box mode the total is unit price × quantity × units per box, e.g. 2.50 ×
					// 3 × 12 = 90.00. The min/max labels are scaled per box, and stock is shown in
					// boxes, e.g. 120 / 12 = 10.
					case R.insercao.rdCX: {
						caixa = true;
						double vl = 0;
						double qt = 0;
						double estoqueAtual;
						if (etValor.getText() != null && !etValor.getText().toString().equals("")) {
							vl = Double.parseDouble(etValor.getText().toString());
						}
						if (etQtd.getText() != null && !etQtd.getText().toString().equals("")) {
							qt = Double.parseDouble(etQtd.getText().toString());
						}
						etTotal.setText(Utils.converterDoubleString(vl * qt * produto.getProdutoQtdEmb()));
						if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null
								&& tpcalcST.equals("2")) {
							calcularImpostos();
						}

						etValor.setText(Utils.converterDoubleString(vl));
						etQtdCx.setText(Utils.converterDoubleString(produto.getProdutoQtdEmb() * qt));
						btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
						btPrecoMax.setText("Máx: " + Utils.converterDoubleString(precoMax * produto.getProdutoQtdEmb()));
						tvEmbalagem.setText("Emb.: " + embalagemMaster);
						double valorPunit = Double.parseDouble(etValor.getText().toString());
						tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb() * valorPunit));
						if (isVendaManifesto != null && isVendaManifesto.equals("S")
								|| permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N")) {
							estoqueAtual = estoque.getEstoqueQTD() - estoque.getQtaux();
						} else {
							estoqueAtual = estoque.getEstoqueQTD();
						}

						Double estapresentacao = Utils.arredondarCasas(
								String.valueOf(estoqueAtual / produto.getProdutoQtdEmb()), casasDecimaisEstoque);
						tvEstoque.setText("Est.: "
								+ Utils.converterDoubleDecimais(String.valueOf(estapresentacao), casasDecimaisEstoque));
						etQtdCx.setVisibility(View.VISIBLE);
						txtqtd.setVisibility(View.VISIBLE);
						txtqtdcx.setVisibility(View.VISIBLE);
						txtqtdprinc.setVisibility(View.GONE);

						break;
					}
					default:
						break;
				}
			}
		});

		RadioButton rdun = (RadioButton) findViewById(R.insercao.rdUN);
		RadioButton rdcx = (RadioButton) findViewById(R.insercao.rdCX);


		// "N" locks CX/UN. "S" unlocks it only when a box holds more than one unit. Any other
		// value leaves the radios as the layout defines them.
		if (permiteAlterarFator != null && permiteAlterarFator.equals("N")) {
			rdun.setEnabled(false);
			rdcx.setEnabled(false);
			rdcx.setAlpha((float) 0.4);
			rdun.setAlpha((float) 0.4);

		} else if (permiteAlterarFator != null && permiteAlterarFator.equals("S")) {
			if (produto.getProdutoQtdEmb() > 1) {
				rdun.setEnabled(true);
				rdcx.setEnabled(true);
				rdcx.setAlpha((float) 1);
				rdun.setAlpha((float) 1);
			} else {
				rdun.setEnabled(false);
				rdcx.setEnabled(false);
				rdcx.setAlpha((float) 0.4);
				rdun.setAlpha((float) 0.4);
			}
		}

		// Order type 8 shows the exchange type choice, hides the discount panel and locks the
		// price.
		if (pedido.getPedidoTp() == 8) {
			lntipotroca.setVisibility(View.VISIBLE);
			lndesconto.setVisibility(View.GONE);
			etValor.setEnabled(false);
		}
	}
}
