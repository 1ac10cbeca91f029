/*
 * Shows a menu of sales reports and binds each button to a report that is queried when it is
 * clicked. onCreate builds the business-layer objects, reads the parameters, then calls init,
 * which looks up every button and attaches its handler. A handler either puts a "title" and a
 * "resultgraphs" list into an Intent for a pie-chart activity, builds a chart Intent through an
 * execute call, or opens a dialog with the query result. Parameter values read once in init decide
 * which buttons are visible or active. The window title comes from the dates on the first
 * product-rank entry.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.DevolucoesVend;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Fornecedor;
import br.com.evbera.classes.GrafDesempenho;
import br.com.evbera.classes.GrafRegiao;
import br.com.evbera.classes.GrafRendimento;
import br.com.evbera.classes.GrafVendedor;
import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.MetaComDesc;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.RankCliente;
import br.com.evbera.classes.RankProduto;
import br.com.evbera.classes.ResultGraph;
import br.com.evbera.classes.ResultGraphCobrancaValor;
import br.com.evbera.classes.ResultGraphVendaMofadosVencidos;
import br.com.evbera.classes.ResumoVenda;
import br.com.evbera.classes.TotalPeso;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioMetaComDesc;
import br.com.evbera.negocios.NegocioMetaFornec;
import br.com.evbera.negocios.NegocioMetaMarca;
import br.com.evbera.negocios.NegocioMetaProd;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogDetalhesVend;
import br.com.evbera.utilidades.DialogDevolucoes;
import br.com.evbera.utilidades.DialogGrafRegiao;
import br.com.evbera.utilidades.DialogInativos;
import br.com.evbera.utilidades.DialogMetaComDesc;
import br.com.evbera.utilidades.DialogMetaFornec;
import br.com.evbera.utilidades.DialogMetaMarca;
import br.com.evbera.utilidades.DialogMetaProduto;
import br.com.evbera.utilidades.DialogProdEntrada;
import br.com.evbera.utilidades.DialogRank;
import br.com.evbera.utilidades.DialogResumoVenda;
import br.com.evbera.utilidades.DialogTotPeso;
import br.com.evbera.utilidades.Utils;
import br.com.daldezo.PieChartBuilder;
import br.com.daldezo.PieChartBuilderMofadosVencidosValor;
import br.com.daldezo.PieChartBuilderValor;
import br.com.daldezo.SalesStackedBarChartRend;
import br.com.daldezo.ScatterChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class RelatoriosActivity extends Activity {
	/**
	 * Number of series getDemoDataset builds; getDemoRenderer adds exactly two series renderers,
	 * in the same order, to match it.
	 */
	private static final int SERIES_NR = 2;
	private NegocioProduto negocioProduto;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private NegocioMetaMarca negocioMetaMarca;
	private NegocioMetaFornec negocioMetaFornec;
	private NegocioMetaComDesc negocioMetaComDesc;
	private NegocioMetaProd negocioMetaProd;
	private Button btnprodepto, btnclienteinativo, btndesempenho, btnclientes,
			btncobranca, btnacertocaixa, btnrendimento, btnregiao, btnvendedor,
			btnrankproduto, btnrankcliente, btnentradaproduto,
			btnMetamarca, btnMetaComDesc, btnMetafornec, btnTotpesoprod, btnResumovenda, 
			teste4, teste5, teste7, teste8, teste9,
			teste10, teste12, teste13, teste14, teste15, 
			btncobrancaValor, btnValorMotivoVenc, btnmetaproduto;
	private View teste6, teste11;
	private Parametro parametro;
	/**
	 * Dialog fields keep the last dialog each handler created; every click replaces the reference
	 * with a new instance.
	 */
	DialogRank dr;

	DialogProdEntrada dent;
	DialogMetaProduto dMeta;
	DialogMetaComDesc dMetaComDesc;
	DialogMetaMarca dMetaMarca;
	DialogMetaFornec dMetaFornec;
	/**
	 * Holds the result of getUsaTrocaProd; only a non-null value equal to "S", ignoring case,
	 * shows the buttons it gates.
	 */
	private String usaTroca = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatorios);

		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioMetaMarca = new NegocioMetaMarca(getApplicationContext());
		negocioMetaFornec = new NegocioMetaFornec(getApplicationContext());
		negocioMetaComDesc = new NegocioMetaComDesc(getApplicationContext());
		// Parameters must be read before the title logic below, which calls parametro without a
		// null check.
		parametro = negocioParametro.retornaParametros();
		// init must run after the business objects above exist, because it queries
		// negocioParametro while binding buttons to decide visibility and capture totals.
		init();
		// Only the first rank entry is used, as the source of the period start and end dates shown
		// in the title.
		list = negocioProduto.retornaRank();
		String dataini = "";
		String datafim = "";
		// An empty rank list makes get(0) throw; the catch leaves both dates as "", so no title is
		// set.
		try {
			dataini = list.get(0).getDtinicio();
			datafim = list.get(0).getDtfim();
		} catch (Exception e) {
		}
		Date today;
		// With no update date the current time is used and the title is left unchanged, even when
		// rank dates exist.
		if (parametro.getParametroDTatualizacao() == null) {
			today = new Date();
		} else {
			today = new Date(parametro.getParametroDTatualizacao());
			if (!dataini.equals("")) {
				setTitle("Período de " + dataini + " à " + datafim);
			}
		}
		// Adding a negative day count lets Calendar roll back across month and year boundaries,
		// giving the moment 30 days before today.
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_MONTH, -30);
		Date thirtyDaysAgo = cal.getTime();
	}

	/**
	 * Builds two series of ten points each, with x from 0 to 9. Because r.nextInt() % 100 keeps
	 * the sign of nextInt, each y lies between -79 and 119.
	 */
	private XYMultipleSeriesDataset getDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		final int nr = 10;
		Random r = new Random();
		for (int i = 0; i < SERIES_NR; i++) {
			XYSeries series = new XYSeries("Demo series " + (i + 1));
			for (int k = 0; k < nr; k++) {
				series.add(k, 20 + r.nextInt() % 100);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Renderers are matched to series by index: the first series is drawn as gold filled squares
	 * with yellow fill below, the second as red filled circles. The margins array is read as top,
	 * left, bottom, right.
	 */
	private XYMultipleSeriesRenderer getDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 12, 30, 15, 0 });
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#FFD700"));
		r.setPointStyle(PointStyle.SQUARE);
		r.setFillBelowLineColor(Color.YELLOW);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);
		r = new XYSeriesRenderer();
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillBelowLineColor(Color.parseColor("#CD5C5C"));
		r.setColor(Color.RED);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(Color.BLUE);
		renderer.setLabelsColor(Color.BLUE);
		renderer.setZoomButtonsVisible(true);
		renderer.setApplyBackgroundColor(true);
		renderer.setShowGridX(true);
		renderer.setShowGridY(true);
		return renderer;
	}

	/**
	 * Looks up each report button and attaches its handler. Visibility checks and the total-weight
	 * query run once here, not on every click.
	 */
	private void init() {
		btnprodepto = (Button) findViewById(R.relatorio.proddepto);

		btnprodepto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pie-chart reports share one pattern: a "title" extra plus the query result under
				// "resultgraphs". The chart activity chosen must read elements of the type placed
				// there.
				Intent intent = new Intent(RelatoriosActivity.this,
						PieChartBuilder.class);
				intent.putExtra("title", "Prod X Depto");
				// The empty ArrayList is discarded and replaced by the query result. The cast to
				// ArrayList succeeds only when the query returns an ArrayList; otherwise it throws
				// ClassCastException inside onClick.
				List<ResultGraph> lista = new ArrayList<ResultGraph>();
				lista = negocioProduto.retornaGrafDeptoProd();
				intent.putParcelableArrayListExtra("resultgraphs",
						(ArrayList<? extends Parcelable>) lista);

				startActivity(intent);

			}
		});

		btncobranca = (Button) findViewById(R.relatorio.cobranca);
		btncobranca.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RelatoriosActivity.this,
						PieChartBuilder.class);
				intent.putExtra("title", "Cobrança");
				List<ResultGraph> lista = new ArrayList<ResultGraph>();
				lista = negocioParametro.getRelCob();
				intent.putParcelableArrayListExtra("resultgraphs",
						(ArrayList<? extends Parcelable>) lista);
				startActivity(intent);

			}
		});
		
		btncobrancaValor = (Button) findViewById(R.relatorio.cobrancaValor);
		btncobrancaValor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses PieChartBuilderValor with ResultGraphCobrancaValor elements, still under
				// the same "resultgraphs" key.
				Intent intent = new Intent(RelatoriosActivity.this,
						PieChartBuilderValor.class);
				intent.putExtra("title", "Cobrança por Valor");
				List<ResultGraphCobrancaValor> lista = new ArrayList<ResultGraphCobrancaValor>();
				lista = negocioParametro.getRelCobValor();
				intent.putParcelableArrayListExtra("resultgraphs",
						(ArrayList<? extends Parcelable>) lista);
				startActivity(intent);

			}
		});
		
		btnValorMotivoVenc = (Button) findViewById(R.relatorio.vendamofadovencido);
		// Visibility is decided once, when init runs; a later change to the parameter is not
		// picked up by this activity instance.
		usaTroca = negocioParametro.getUsaTrocaProd();
		if ((usaTroca!=null) && (usaTroca.equalsIgnoreCase("S"))) {
			btnValorMotivoVenc.setVisibility(Button.VISIBLE);
		} else {
			btnValorMotivoVenc.setVisibility(Button.GONE);
		}

		// The listener is attached even when the button is GONE, so it only fires once the button
		// is visible.
		btnValorMotivoVenc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the sales-versus-moulded-versus-expired-versus-damaged chart activity,
				// passing its title and the query result as extras.
				Intent intent = new Intent(RelatoriosActivity.this,
						PieChartBuilderMofadosVencidosValor.class);
				intent.putExtra("title", "Venda x Mofados x Vencidos x Avarias");
				List<ResultGraphVendaMofadosVencidos> lista = new ArrayList<ResultGraphVendaMofadosVencidos>();
				lista = negocioParametro.getRelVendaMofadosVencidos();
				intent.putParcelableArrayListExtra("resultgraphs",
						(ArrayList<? extends Parcelable>) lista);
				startActivity(intent);

			}
		});

		btnclientes = (Button) findViewById(R.relatorio.clientes);
		btnclientes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RelatoriosActivity.this,
						PieChartBuilder.class);
				intent.putExtra("title", "Clientes");
				List<ResultGraph> lista = new ArrayList<ResultGraph>();
				lista = negocioParametro.getRelCli();
				intent.putParcelableArrayListExtra("resultgraphs",
						(ArrayList<? extends Parcelable>) lista);
				startActivity(intent);

			}
		});

		btnclienteinativo = (Button) findViewById(R.relatorio.clientesina);
		btnclienteinativo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Clientefv> listClientes = negocioCliente
						.retornaClientesInativos();
				// The inactive-clients dialog also receives the client rank, so both queries run
				// on every click.
				List<RankCliente> list = negocioCliente.retornaRank();
				d = new DialogInativos(RelatoriosActivity.this, listClientes,
						list);
				d.show();
			}
		});

		btnmetaproduto = (Button) findViewById(R.relatorio.metaproduto);
		btnmetaproduto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dMeta = new DialogMetaProduto(RelatoriosActivity.this);
				dMeta.show();
			}
		});

		btnacertocaixa = (Button) findViewById(R.relatorio.acertocaixa);
		// Re-reads the same parameter, so this button's visibility follows the same "S" rule as
		// the one above.
		usaTroca = negocioParametro.getUsaTrocaProd();
		if ((usaTroca!=null) && (usaTroca.equalsIgnoreCase("S"))) {
			btnacertocaixa.setVisibility(Button.VISIBLE);
		} else {
			btnacertocaixa.setVisibility(Button.GONE);
		}
		
		btnacertocaixa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Intent is built with the application context but launched through this
				// activity's startActivity.
				Intent intent = new Intent(getApplicationContext(),
						AcertoCaixaActivity.class);
				startActivity(intent);
			}
		});

		btndesempenho = (Button) findViewById(R.relatorio.desempenho);
		btndesempenho.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					List<GrafDesempenho> lista = negocioParametro
							.getRelDesempenho();
					// maior starts at 0, so an empty list or all-negative sales pass 0 as the
					// maximum. For sales of 120, 300 and 80 it ends at 300.
					double maior = 0;
					double[] d = new double[lista.size()];
					for (int i = 0; i < lista.size(); i++) {
						d[i] = lista.get(i).getVlvenda();
						if (d[i] > maior) {
							maior = d[i];
						}
					}
					// Labels line up with d by index, each formed as "codvend-nome", for example
					// "12-" followed by the seller name.
					String[] i = new String[lista.size()];
					for (int j = 0; j < lista.size(); j++) {
						i[j] = lista.get(j).getCodvend() + "-"
								+ lista.get(j).getNome();
					}
					// The chart object builds its own Intent from the values, the labels and the
					// maximum; any exception, including a failed query, is caught and nothing
					// opens.
					SalesStackedBarChartRend s = new SalesStackedBarChartRend(
							d, "", "", i, maior);
					Intent intent = s.execute(getApplicationContext());
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});

		btnrendimento = (Button) findViewById(R.relatorio.rendimento);
		btnrendimento.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The scatter chart plots the sale values against the sales held in one
					// GrafRendimento; it is executed with the activity as context.
					GrafRendimento gf = negocioParametro.getRelRend();
					ScatterChart s = new ScatterChart(gf.getVlvenda(), gf.getVendas());
					Intent intent = s.execute(RelatoriosActivity.this);
					startActivity(intent);
				} catch (Exception e) {
				}

			}
		});
		btnregiao = (Button) findViewById(R.relatorio.regiao);
		btnregiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The region list is passed straight to the dialog; an exception while
					// querying or showing is swallowed.
					List<GrafRegiao> list = negocioParametro.getRelRegiao();
					DialogGrafRegiao dialogGrafRegiao = new DialogGrafRegiao(
							RelatoriosActivity.this, list);
					dialogGrafRegiao.show();
				} catch (Exception e) {
				}

			}
		});

		btnvendedor = (Button) findViewById(R.relatorio.vendedor);
		btnvendedor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Seller details come as a single GrafVendedor object handed to the dialog.
					GrafVendedor gf = negocioParametro.getRelVend();
					DialogDetalhesVend dialogDetalhesVend = new DialogDetalhesVend(
							RelatoriosActivity.this, gf);
					dialogDetalhesVend.show();
				} catch (Exception e) {
				}

			}
		});
		
		
		btnResumovenda = (Button) findViewById(R.relatorio.resumovenda);
		btnResumovenda.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// A null summary shows a toast instead of the dialog.
				ResumoVenda res = negocioParametro.retornarResumoVenda();
				if(res != null){
					DialogResumoVenda dresumo = new DialogResumoVenda(RelatoriosActivity.this,res);
					// The returns handler is attached before show and queries the returns list
					// each time it is clicked; a null or empty list shows a toast.
					dresumo.getResumodev().setOnClickListener(new OnClickListener() { 
						
						@Override
						public void onClick(View v) {
							List<DevolucoesVend> listaDevolucoes = negocioParametro.retornarListaDevolucoes();
							if(listaDevolucoes != null && !listaDevolucoes.isEmpty()){
								DialogDevolucoes didev = new DialogDevolucoes(RelatoriosActivity.this,listaDevolucoes);
								didev.show();
							}else
								Utils.showToast(RelatoriosActivity.this, "Não há devoluções a serem exibidas!");
						}
					});
					
					dresumo.show();
				}else
					Utils.showToast(RelatoriosActivity.this, "Não existe resumo de venda a ser exibido!");
			}
		});

		btnrankproduto = (Button) findViewById(R.relatorio.rankproduto);
		btnrankproduto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// DialogRank takes a product list and a client list; passing null for the
					// client list selects the product ranking.
					List<RankProduto> list = negocioProduto.retornaRank();
					if (list.size() > 0) {
						dr = new DialogRank(RelatoriosActivity.this, list, null);
						dr.show();
					} else {
						Utils.showToast(RelatoriosActivity.this,
								"Não existe rank de produto para o período de dados exportado!");
					}
				} catch (Exception e) {
				}
			}
		});

		btnrankcliente = (Button) findViewById(R.relatorio.rankcliente);
		btnrankcliente.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					List<RankCliente> list = negocioCliente.retornaRank();
					if (list.size() > 0) {
						// Here the product list is null, so the same dialog shows the client
						// ranking and replaces any product dialog held in dr.
						dr = new DialogRank(RelatoriosActivity.this, null, list);
						dr.show();
					} else {
						Utils.showToast(RelatoriosActivity.this,
								"Não existe rank de cliente para o período de dados exportado!");
					}
				} catch (Exception e) {
				}

			}
		});

		btnentradaproduto = (Button) findViewById(R.relatorio.entrada);
		btnentradaproduto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The number of days is read twice, once to filter recent entries and once for
					// the dialog to display.
					List<Estoque> list = negocioProduto
							.retornaProdutoEntrada(negocioParametro
									.getDiasProdEntrada());
					if (list.size() > 0) {
						dent = new DialogProdEntrada(RelatoriosActivity.this,
								list,
								negocioParametro.getDiasProdEntrada());
						dent.show();
					} else {
						Utils.showToast(RelatoriosActivity.this,
								"Não Existe entrada para produtos recentemente!");
					}
				} catch (Exception e) {
				}
			}
		});
		
		btnMetamarca = (Button) findViewById(R.relatorio.metamarca);
		btnMetamarca.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// A null or empty brand list shows a toast instead of the dialog.
					List<Marcas> listaMetaMarca = negocioMetaMarca.retornaTodasMarcas();
					if (listaMetaMarca != null && listaMetaMarca.size() > 0) {
						dMetaMarca = new DialogMetaMarca(RelatoriosActivity.this,listaMetaMarca);
						dMetaMarca.show();
					} else {
						Utils.showToast(RelatoriosActivity.this,"Não Existe metas a serem apresentadas!");
					}
				} catch (Exception e) {	}
			}
		});
		
		btnMetafornec = (Button) findViewById(R.relatorio.metafornec);
		btnMetafornec.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Supplier goals follow the same rule: null or empty shows a toast.
					List<Fornecedor> listaMetaFornec = negocioMetaFornec.retornaTodosFornecedores();
					if (listaMetaFornec != null && listaMetaFornec.size() > 0) {
						dMetaFornec = new DialogMetaFornec(RelatoriosActivity.this,listaMetaFornec);
						dMetaFornec.show();
					} else {
						Utils.showToast(RelatoriosActivity.this,"Não Existe metas a serem apresentadas!");
					}
				} catch (Exception e) {	}
			}
		});
		
		btnMetaComDesc = (Button) findViewById(R.relatorio.metacomdesc);
		// Only commission mode "CD" gets a handler; any other value hides the button and leaves it
		// with no listener.
		if (negocioParametro.retornaComissaoVenda().equalsIgnoreCase("CD")) {
			btnMetaComDesc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The goal list is queried on each click only to decide between the dialog and
					// the toast; the dialog gets no list.
					List<MetaComDesc> metaComDescs = negocioMetaComDesc.retornaMetaComDesc();
					if(metaComDescs.size() > 0 && metaComDescs != null){
						dMetaComDesc = new DialogMetaComDesc(RelatoriosActivity.this);
						dMetaComDesc.show();
					}else{
						Utils.showToast(RelatoriosActivity.this,"Não Existe metas a serem apresentadas!");
					}
				}
			});
		} else {
			btnMetaComDesc.setVisibility(Button.GONE);
		}
		
		
		btnTotpesoprod = (Button) findViewById(R.relatorio.totpesoprod);
		// The total is read once here and kept by the final variable, so every click shows this
		// snapshot. The dialog needs a non-null total greater than zero.
		final TotalPeso totpeso = negocioParametro.retornarTotalPeso();
		btnTotpesoprod.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(totpeso != null && totpeso.getTotpeso() != null && totpeso.getTotpeso() > 0){
					DialogTotPeso dtotpeso = new DialogTotPeso(RelatoriosActivity.this, totpeso);
					dtotpeso.show();
				}else{
					Utils.showToast(RelatoriosActivity.this,"Não Existe Totais de Peso a serem apresentados!");
				}
			}
		});

	}

	/**
	 * Set to the product rank in onCreate; the field initializer only provides the starting value
	 * before that.
	 */
	List<RankProduto> list = new ArrayList<RankProduto>();
	/**
	 * Holds the inactive-clients dialog created by the last click on that button.
	 */
	DialogInativos d;

}
