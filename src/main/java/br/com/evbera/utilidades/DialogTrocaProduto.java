/*
 * Shows a dialog where the user enters mofados, vencidos and avarias quantities for an exchange
 * and picks the product being exchanged, showing that product with a computed unit value. The
 * constructor fills the fields, shows or hides the avarias panel from a parameter, and prices any
 * preselected product. The search button opens DialogTrocaProdutoItens, whose list click prices
 * the chosen product by the same rules and stores it in prodselecionado. A price comes from the
 * client's sales history, from a discount policy when trocaPrecoPolDesc is "S", or from
 * verificaPreco. verificaPreco reads the region table chosen by embalagem, in the column chosen by
 * the order's payment plan.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;

import java.util.Date;
import java.util.List;

/**
 * Public fields expose the quantity inputs, the OK button and prodselecionado to code that holds
 * the dialog; only the search button is wired to onClick here.
 */
public class DialogTrocaProduto extends Dialog implements
		android.view.View.OnClickListener {

	private Context mcontext;

	public EditText mofados, vencidos, avarias;

	public TextView produtoTroca;
	
	public NegocioProduto negocioProduto;

	public NegocioCliente negocioCliente;

	public NegocioParametro negocioParametro;

	public Button btnok;

	public ImageButton btnProcuraProd;

	/**
	 * Product chosen for the exchange; null until a preselected product is passed in or a product
	 * with a nonzero price is picked from the list.
	 */
	public Produto prodselecionado;

	/**
	 * When exactly "S", pricing consults the client and region discount policy before falling back
	 * to history or table price.
	 */
	private String trocaPrecoPolDesc;

	private Pedido pedido;
	
	/**
	 * Chooses the price source in verificaPreco: "N" for the plain region table, "ER" for the
	 * per-packaging region table; any other value yields 0.
	 */
	private String embalagem;
	
	/**
	 * Packaging and barcode passed to the per-packaging price lookup, used only when embalagem is
	 * "ER".
	 */
	private String embselecionada;
	
	private Long codbarrasel;
	
	DialogTrocaProdutoItens diProdutoItens;
	
	public DialogTrocaProduto(Context context, String mofados,
			String vencidos, Pedido pedido, Produto prodtroca, String embalagem, String embselecionada, Long codbarrasel, HistoricoCliente histcli,
			String trocaPrecoPolDesc, Double vl, String avarias) {

		super(context);

		mcontext = context;
		this.pedido = pedido;
		this.embalagem = embalagem;
		this.embselecionada = embselecionada;
		this.codbarrasel = codbarrasel;
		
		// The no-title feature has to be requested before setContentView, or the framework raises
		// an error.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.trocaproduto);

		this.mofados = (EditText) findViewById(R.insercao.mofados);
		this.mofados.setText(mofados);

		this.vencidos = (EditText) findViewById(R.insercao.vencidos);
		this.vencidos.setText(vencidos);
		
		this.avarias = (EditText) findViewById(R.insercao.avarias);
		this.avarias.setText(avarias);

		this.produtoTroca = (TextView) findViewById(R.insercao.prodtroca);

		this.negocioProduto = new NegocioProduto(this.mcontext);

		this.negocioCliente = new NegocioCliente(this.mcontext);

		this.negocioParametro = new NegocioParametro(this.mcontext);

		this.trocaPrecoPolDesc = trocaPrecoPolDesc;
		
		LinearLayout panelavarias = (LinearLayout) findViewById(R.insercao.panelavarias);
		
		// The avarias panel is shown only when the parameter is exactly "S"; null or any other
		// value hides it with GONE, which also frees its space in the layout.
		String usaavaria = negocioParametro.retornarUsaProdTrocaAvaria();
		
		if(usaavaria != null && usaavaria.equals("S"))
		{
			panelavarias.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			panelavarias.setVisibility(LinearLayout.GONE);
		}
		
		// Without a preselected product the label prompts for one and prodselecionado stays null.
		if (prodtroca == null) {
			this.produtoTroca.setText("(Selecione Produto da Troca)");
		} else {

			Double preco = 0D;

			// History is looked up by product code and client code; a nonzero pvenda there takes
			// priority over the table price whenever no active discount applies.
			HistoricoCliente histcli2 = this.negocioCliente
					.retornaHistoricoItemCliente(String.valueOf(prodtroca
							.getProdutoCodigo()), String.valueOf(pedido
							.getPedidoCliente().getClienteCodigo()));

			if (trocaPrecoPolDesc != null && trocaPrecoPolDesc.equals("S")) {

				PoliticaDesconto poldesc = this.negocioProduto
						.retornaPoliticaDesconto(String.valueOf(prodtroca
								.getProdutoCodigo()), String.valueOf(pedido
								.getPedidoCliente().getClienteNumRegiao()),
								String.valueOf(pedido.getPedidoCliente()
										.getClienteCodigo()));

				// A missing policy, or a percentage of zero or less, falls back to history price
				// and then to table price.
				if (poldesc == null || poldesc.getPoliticaDescontoPerDesc() <= 0) {

					if (histcli2 != null && histcli2.getPvenda() != 0) {
						preco = histcli2.getPvenda();
					} else {
						preco = verificaPreco(prodtroca);
					}

				} else {

					// The discount applies only when both dates exist and today lies between them,
					// both ends included; otherwise preco stays 0.
					if (poldesc.getPoliticaDescontoDtIni() != null
							&& poldesc.getPoliticaDescontoDtFim() != null) {

						Date dtHJ = Utils.formataData_dd_MM_yyyy(new Date());
						Date dtIni = Utils.formata(poldesc
								.getPoliticaDescontoDtIni());
						Date dtFim = Utils.formata(poldesc
								.getPoliticaDescontoDtFim());

						if ((dtHJ.after(dtIni) || dtHJ.equals(dtIni))
								&& (dtHJ.before(dtFim) || dtHJ.equals(dtFim))) {

							double desconto = poldesc
									.getPoliticaDescontoPerDesc();
							preco = verificaPreco(prodtroca);
							// Example: table price 10.0 with desconto 15 gives 10.0 - (10.0 * 15 /
							// 100) = 8.5.
							preco = preco - ((preco * desconto) / 100);

						}

					}

				}

			} else {

				if (histcli2 != null && histcli2.getPvenda() != 0) {
					preco = histcli2.getPvenda();
				} else {
					preco = verificaPreco(prodtroca);
				}

			}

			// Caps the shown value at vl: with preco 12.0 and vl 9.5 the label shows 9.5. Unlike a
			// list click, a zero price is still accepted on this path.
			if (preco > vl) {
				preco = vl;
			}

			this.produtoTroca.setText(String.valueOf(prodtroca
					.getProdutoCodigo())
					+ " - "
					+ prodtroca.getProdutoDescricao()
					+ "/ Vl.: "
					+ String.valueOf(preco));
			this.prodselecionado = prodtroca;

		}

		this.btnok = (Button) findViewById(R.insercao.btnOk);
		
		this.btnProcuraProd = (ImageButton) findViewById(R.insercao.btnProcuraProd);

		this.btnProcuraProd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Loads the exchange-eligible products for the client's region and the order's filial,
		// passing "N" as the third argument, and builds a new list dialog on every press.
		if (v.getId() == R.insercao.btnProcuraProd) {


			final List<Produto> listaProdutosTroca = this.negocioProduto
				.retornaProdutosTroca(String.valueOf(this.pedido.getPedidoCliente()
							.getClienteNumRegiao()), this.pedido.getPedidoCodFilial(), "N");

  			this.diProdutoItens = new DialogTrocaProdutoItens(mcontext, listaProdutosTroca);

			// Selection and pricing live in this class; the list dialog only binds the adapter, so
			// the listener is attached to its ListView here.
			this.diProdutoItens.listaProd
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// position indexes listaProdutosTroca directly, which is the same list
							// the list dialog was given.
							Produto prodAux = listaProdutosTroca
									.get(position);

							Double preco = 0D;

							HistoricoCliente hist = negocioCliente
									.retornaHistoricoItemCliente(
											String
													.valueOf(prodAux
															.getProdutoCodigo()),
											String
													.valueOf(pedido
															.getPedidoCliente()
															.getClienteCodigo()));

							// Same pricing rules as the constructor, except that the result is not
							// capped by vl.
							if (trocaPrecoPolDesc != null
									&& trocaPrecoPolDesc.equals("S")) {

								PoliticaDesconto poldesc = negocioProduto
										.retornaPoliticaDesconto(
												String
														.valueOf(prodAux
																.getProdutoCodigo()),
												String
														.valueOf(pedido
																.getPedidoCliente()
																.getClienteNumRegiao()),
												String
														.valueOf(pedido
																.getPedidoCliente()
																.getClienteCodigo()));

								if (poldesc == null
										|| poldesc
												.getPoliticaDescontoPerDesc() <= 0) {

									if (hist != null && hist.getPvenda() != 0) {
										preco = hist.getPvenda();
									} else {
										preco = verificaPreco(prodAux);
									}

								} else {
									if (poldesc.getPoliticaDescontoDtIni() != null
											&& poldesc
													.getPoliticaDescontoDtFim() != null) {

										Date dtHJ = Utils
												.formataData_dd_MM_yyyy(new Date());
										Date dtIni = Utils
												.formata(poldesc
														.getPoliticaDescontoDtIni());
										Date dtFim = Utils
												.formata(poldesc
														.getPoliticaDescontoDtFim());
										if ((dtHJ.after(dtIni) || dtHJ
												.equals(dtIni))
												&& (dtHJ.before(dtFim) || dtHJ
														.equals(dtFim))) {
											double desconto = poldesc
													.getPoliticaDescontoPerDesc();
											preco = verificaPreco(prodAux);
											preco = preco
													- ((preco * desconto) / 100);

										}
									}
								}

							} else {

								if (hist != null && hist.getPvenda() != 0) {
									preco = hist.getPvenda();
								} else {
									preco = verificaPreco(prodAux);
								}

							}

							// A zero price, including a policy whose date range excludes today,
							// rejects the pick with a toast, keeps the list open and leaves
							// prodselecionado unchanged.
							if (preco == 0) {
								Toast.makeText(mcontext,
										"Preço do Produto Está Zerado",
										Toast.LENGTH_LONG).show();
							} else {

								prodselecionado = listaProdutosTroca
										.get(position);
								produtoTroca.setText(String
										.valueOf(prodselecionado
												.getProdutoCodigo())
										+ " - "
										+ prodselecionado
												.getProdutoDescricao()
										+ "/ Vl.: "
										+ String.valueOf(preco));
								
								// The list closes only after a successful pick.
								diProdutoItens.dismiss();
								
							}

						}

					});

			this.diProdutoItens.show();
		}

	}
	
	/**
	 * Fetches the region price record for the order client's region, the product code and the
	 * product's filial, then reads the column for the payment plan. The lookup and the column
	 * reader are both keyed on embalagem, so each record type goes to its matching reader; for any
	 * other embalagem neither branch runs and 0 is returned.
	 */
	private Double verificaPreco(Produto p){
		
		Preco precoTroca = new Preco();
		EmbalagemRegiao precoEmbTroca = new EmbalagemRegiao();
		Embalagem precoE_troca = new Embalagem();
		
		if(this.embalagem.equalsIgnoreCase("N"))
		{

	   	 	precoTroca = this.negocioProduto.retornaPrecosRegiaoProduto(
					String.valueOf(this.pedido.getPedidoCliente()
							.getClienteNumRegiao()), String.valueOf(p
							.getProdutoCodigo()), p.getCodfilial());
		}
		else if(this.embalagem.equalsIgnoreCase("ER"))
		{
			precoEmbTroca = this.negocioProduto.retornaPrecosRegiaoProduto(
					String.valueOf(this.pedido.getPedidoCliente()
							.getClienteNumRegiao()), String.valueOf(p
							.getProdutoCodigo()), p.getCodfilial(), this.embselecionada, this.codbarrasel);
		}
		
   	 	Double valorTabelaTroca = 0D;

		if(this.embalagem.equalsIgnoreCase("N"))
		{
			valorTabelaTroca = retornaPrecoTabelaTroca(precoTroca);
		}
		else if(this.embalagem.equalsIgnoreCase("ER"))
		{
			valorTabelaTroca = retornaPrecoTabelaEmbTroca(precoEmbTroca);
		}
   	    
   	 	return valorTabelaTroca;
	}
	
	// Picks the price column matching the payment plan's price number
	private double retornaPrecoTabelaTroca(Preco preco) {

		double precoPreco;
		// Plan price numbers 0 and 1 both read the first column, 2 to 7 read the matching numbered
		// column, and any other number gives 0; for example num 3 returns getPrecoPreco3().
		int num = this.pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (num) {
		case 0:
			precoPreco = preco.getPrecoPreco();
			break;
		case 1:
			precoPreco = preco.getPrecoPreco();
			break;
		case 2:
			precoPreco = preco.getPrecoPreco2();
			break;

		case 3:
			precoPreco = preco.getPrecoPreco3();
			break;

		case 4:
			precoPreco = preco.getPrecoPreco4();
			break;

		case 5:
			precoPreco = preco.getPrecoPreco5();
			break;

		case 6:
			precoPreco = preco.getPrecoPreco6();
			break;

		case 7:
			precoPreco = preco.getPrecoPreco7();
			break;

		default:
			precoPreco = 0;
			break;
		}

		return precoPreco;
	}

	/**
	 * Same column mapping as retornaPrecoTabelaTroca, applied to the per-packaging region record
	 * that verificaPreco loads when embalagem is "ER".
	 */
	private double retornaPrecoTabelaEmbTroca(EmbalagemRegiao precoEmb) {

		double precoPreco;
		int num = this.pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (num) {
		case 0:
			precoPreco = precoEmb.getPrecoPreco();
			break;
		case 1:
			precoPreco = precoEmb.getPrecoPreco();
			break;
		case 2:
			precoPreco = precoEmb.getPrecoPreco2();
			break;

		case 3:
			precoPreco = precoEmb.getPrecoPreco3();
			break;

		case 4:
			precoPreco = precoEmb.getPrecoPreco4();
			break;

		case 5:
			precoPreco = precoEmb.getPrecoPreco5();
			break;

		case 6:
			precoPreco = precoEmb.getPrecoPreco6();
			break;

		case 7:
			precoPreco = precoEmb.getPrecoPreco7();
			break;

		default:
			precoPreco = 0;
			break;
		}

		return precoPreco;
	}

	/**
	 * Same column mapping again, applied to an Embalagem record.
	 */
	private double retornaPrecoTabelaETroca(Embalagem precoE) {

		double precoPreco;
		int num = this.pedido.getPedidoCondPagto().getPlanoPagtoNumPr();

		switch (num) {
		case 0:
			precoPreco = precoE.getPrecoPreco();
			break;
		case 1:
			precoPreco = precoE.getPrecoPreco();
			break;
		case 2:
			precoPreco = precoE.getPrecoPreco2();
			break;

		case 3:
			precoPreco = precoE.getPrecoPreco3();
			break;

		case 4:
			precoPreco = precoE.getPrecoPreco4();
			break;

		case 5:
			precoPreco = precoE.getPrecoPreco5();
			break;

		case 6:
			precoPreco = precoE.getPrecoPreco6();
			break;

		case 7:
			precoPreco = precoE.getPrecoPreco7();
			break;

		default:
			precoPreco = 0;
			break;
		}

		return precoPreco;
	}

}
