package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.MetaProd;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioMetaProd;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Action;
import br.com.evbera.utilidades.ActionBar;
import br.com.evbera.utilidades.ConfirmAction;
import br.com.evbera.utilidades.DialogItensBarra;
import br.com.evbera.utilidades.DialogMetaProduto;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.SearchAction;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProdutosActivity extends TabActivity {

	private static TabHost tabHost;
	private Bundle			bundle;

	public static ListView lvProdutos;
	public ListView lvItens;

	/**
	 * These lists and the other static fields are shared by every instance of the activity and
	 * outlive it.
	 */
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
	private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
	private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();

	private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();

	private static Pedido pedido;
	private static Context context;

	private ProgressDialog progressDialog;

	private static NegocioProduto negocioProduto;
	private static NegocioPedido negocioPedido;

	private Produto produto;
	private static String embalagem;
	public static Filtro f;

	public static ActionBar actionBar;

	private Parametro parametro;

	private static MyIndexerAdapter<Produto> adapterProduto;

	private MyIndexerAdapterItens<ItemDoPedido> adapterItens;

	public static String isVendaManifesto = "";

	DialogItensBarra di;

	private String bloquearProdVencido;

	/**
	 * Used both to parse validade and to truncate today's date for the expiry comparison.
	 */
	public static SimpleDateFormat formatValidade;

	DialogMetaProduto diMeta;
	private NegocioMetaProd negocioMetaProd;

	boolean pedidobonific;

	/**
	 * Rebuilds the search and filter actions, the product list, the order-items list and the two
	 * tab count badges; pos is the product row the list scrolls to afterwards.
	 */
	private void carregarLista(final int pos) {

		System.gc();

		try {
			// Removes the actions added by an earlier call so reloads do not stack duplicates; any
			// failure here is ignored.
			ProdutosActivity.actionBar.removeAction(searAction);
			ProdutosActivity.actionBar.removeAction(searActionc);
		} catch (Exception e) {

		}

		// Search runs over listaTodosOsProdutos, while the adapter shows listaDeProdutos.
		searAction = new SearchAction<Produto>(context, 0, android.R.drawable.ic_menu_search, listaTodosOsProdutos, new Produto());
		ProdutosActivity.actionBar.addAction(searAction, 0);
		searActionc = new ConfirmAction(this, 0, R.drawable.filter);
		ProdutosActivity.actionBar.addAction(searActionc, 0);

		// A filter chosen earlier is kept across reloads; Descrição is only the initial default.
		if (f == null) {
			f = new Filtro("Descrição", "getProdutoDescricao");
		}

		ActionBar.editText.setFocusable(true);
		ActionBar.editText.findFocus();
		ActionBar.editText.requestFocus();

		ActionBar.editText.setText("");
		// The edit text's tag carries the active filter, and the hint shows its type.
		ActionBar.editText.setTag(f);
		ActionBar.editText.setHint(f.getTipoFiltro());

		lvProdutos = ((ListView) findViewById(R.id.listViewProdutos));
		lvProdutos.setFastScrollEnabled(true);

		// Decides, through contains, whether a tapped product already has an order item to pass
		// along for editing.
		listaDeProdutosNoPedido = negocioPedido.retornaProdutoItensDoPedido(pedido);
		adapterProduto = new MyIndexerAdapter<Produto>(getApplicationContext(), R.layout.linhadetalheproduto, listaDeProdutos);
		lvProdutos.setAdapter(adapterProduto);
		lvProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		lvProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

				// Stored in a field because the nested dialog listeners read produto after this
				// method returns.
				produto = listaDeProdutos.get(arg2);

				// Expiry blocking applies only when the parameter is "S" and the product has a
				// validade that is not empty and not the literal text "null".
				if (bloquearProdVencido != null && bloquearProdVencido.equals("S") && produto.getProdutoValidade() != null && !produto.getProdutoValidade().equals("") && !produto.getProdutoValidade().equals("null")) {
					try {
						Date validade = formatValidade.parse(produto.getProdutoValidade());
						// Formatting and re-parsing today drops any detail finer than
						// formatValidade, so today and validade are compared at the same
						// precision.
						Date hj = formatValidade.parse(formatValidade.format(new Date()));

						// With a positive block window, blocking starts that many days before
						// validade; for example, validade on the 10th with 3 days blocks from the
						// 7th on. Otherwise blocking starts on the validade day itself.
						if (produto.getProdutoDiasBloqProd() > 0) {

							int dias = Integer.parseInt(String.valueOf(produto.getProdutoDiasBloqProd()));

							Calendar dt = Calendar.getInstance();
							dt.setTime(validade);
							dt.add(Calendar.DAY_OF_MONTH, -dias);

							if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
								Toast.makeText(context, "Produto Bloqueado devido a validade", Toast.LENGTH_LONG).show();
								return;
							}
						} else if (hj.after(validade) || hj.equals(validade)) {
							Toast.makeText(context, "Produto Bloqueado devido a validade", Toast.LENGTH_LONG).show();
							return;
						}

					} catch (Exception e) {

					}
				}

				// "N" opens the insertion screen directly for the product's own embalagem; any
				// other value first asks for a package in DialogItensBarra.
				if (embalagem.equalsIgnoreCase("N")) {

					final MetaProd meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), produto.getProdutoEmbalagem());

					// When a meta exists, the insertion screen opens only after OK on the meta
					// dialog; without one it opens at once with the same extras.
					if (meta != null) {
						diMeta = new DialogMetaProduto(ProdutosActivity.this, meta);
						diMeta.btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro", parametro);

								// Passing the existing item makes InsercaoActivity receive it
								// together with its filial.
								if (listaDeProdutosNoPedido.contains(produto)) {
									bundle.putParcelable("item", getItemSelecionado(produto));
									bundle.putString("codfilial", getItemSelecionado(produto).getPedidoItemCodFilial());
								}

								// Probe object with only codprod set; the contains and indexOf
								// lookups rely on PrecoOferta equality matching it.
								PrecoOferta p = new PrecoOferta();
								p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

								if (listaPrecoOfertas.contains(p)) {
									bundle.putParcelable("oferta", listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));
								}

								bundle.putString("embalagem", embalagem);

								intent.putExtra("bundle", bundle);
								// pedidobonific goes as a separate extra, outside the bundle.
								intent.putExtra("pedidobonific", pedidobonific);

								diMeta.dismiss();

								startActivityForResult(intent, 0);
							}
						});
						diMeta.show();
					} else {
						Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("produto", produto);
						bundle.putParcelable("pedido", pedido);
						bundle.putParcelable("parametro", parametro);

						if (listaDeProdutosNoPedido.contains(produto)) {
							bundle.putParcelable("item", getItemSelecionado(produto));
							bundle.putString("codfilial", getItemSelecionado(produto).getPedidoItemCodFilial());
						}

						PrecoOferta p = new PrecoOferta();
						p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

						if (listaPrecoOfertas.contains(p)) {
							bundle.putParcelable("oferta", listaPrecoOfertas.get(listaPrecoOfertas.indexOf(p)));
						}

						bundle.putString("embalagem", embalagem);

						intent.putExtra("bundle", bundle);
						intent.putExtra("pedidobonific", pedidobonific);

						startActivityForResult(intent, 0);
					}

				} else {
					di = new DialogItensBarra(ProdutosActivity.this, produto, embalagem, pedido);
					di.lvItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
							final MetaProd meta;
							// "ER" takes packages from the region list embalagemr; every other
							// value uses the embalagem list, indexed by the same row position.
							if (embalagem.equalsIgnoreCase("ER")) {
								EmbalagemRegiao peb = di.embalagemr.get(arg2);
								meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), peb.getEmbalagem());
							} else {
								Embalagem peb = di.embalagem.get(arg2);
								meta = negocioMetaProd.retornaMeta(pedido.getPedidoCodFilial(), Long.parseLong(String.valueOf(parametro.getParametroCodRca())), produto.getProdutoCodigo(), peb.getEmbalagem());
							}

							if (meta != null) {
								diMeta = new DialogMetaProduto(ProdutosActivity.this, meta);
								diMeta.btnOk.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
										Bundle bundle = new Bundle();

										bundle.putParcelable("produto", produto);
										bundle.putParcelable("pedido", pedido);
										bundle.putParcelable("parametro", parametro);

										bundle.putString("embalagem", embalagem);

										intent.putExtra("bundle", bundle);

										if (embalagem.equalsIgnoreCase("ER")) {
											EmbalagemRegiao eb = di.embalagemr.get(arg2);
											intent.putExtra("embselecionada", eb.getEmbalagem());
											intent.putExtra("codbarrasel", eb.getCodBarra());

											if (listaDeProdutosNoPedido.contains(produto)) {
												ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra()));
												if (it != null) {
													// The item is passed only when both its product code
													// and its barcode match the chosen package, since
													// one product can have an item per barcode.
													if (it.getPedidoItemProduto() == eb.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(eb.getCodBarra()))) {
														bundle.putParcelable("item", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())));
														bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())).getPedidoItemCodFilial());
													}
												}
											}
											di.dismiss();
										} else {
											Embalagem e = di.embalagem.get(arg2);
											intent.putExtra("embselecionada", e.getEmbalagem());
											intent.putExtra("codbarrasel", e.getCodBarra());

											if (listaDeProdutosNoPedido.contains(produto)) {
												ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra()));
												if (it != null) {
													if (it.getPedidoItemProduto() == e.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
														bundle.putParcelable("item", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())));
														bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())).getPedidoItemCodFilial());
													}
												}
											}
											di.dismiss();
										}

										intent.putExtra("pedidobonific", pedidobonific);

										diMeta.dismiss();

										startActivityForResult(intent, 0);
									}
								});
								diMeta.show();
							} else {

								Intent intent = new Intent(getApplicationContext(), InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro", parametro);

								bundle.putString("embalagem", embalagem);

								intent.putExtra("bundle", bundle);

								if (embalagem.equalsIgnoreCase("ER")) {
									EmbalagemRegiao eb = di.embalagemr.get(arg2);
									intent.putExtra("embselecionada", eb.getEmbalagem());
									intent.putExtra("codbarrasel", eb.getCodBarra());

									if (listaDeProdutosNoPedido.contains(produto)) {
										ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra()));
										if (it != null) {
											if (it.getPedidoItemProduto() == eb.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(eb.getCodBarra()))) {
												bundle.putParcelable("item", it);
												bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(eb.getCodBarra())).getPedidoItemCodFilial());
											}
										}
									}
									di.dismiss();
								} else {
									Embalagem e = di.embalagem.get(arg2);
									intent.putExtra("embselecionada", e.getEmbalagem());
									intent.putExtra("codbarrasel", e.getCodBarra());

									if (listaDeProdutosNoPedido.contains(produto)) {
										ItemDoPedido it = getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra()));
										if (it != null) {
											if (it.getPedidoItemProduto() == e.getPrecoCodPro() && it.getPedidoCodbarra().equals(String.valueOf(e.getCodBarra()))) {
												bundle.putParcelable("item", it);
												bundle.putString("codfilial", getItemSelecionadoEmb(produto, String.valueOf(e.getCodBarra())).getPedidoItemCodFilial());
											}
										}
									}
									di.dismiss();
								}

								intent.putExtra("pedidobonific", pedidobonific);

								startActivityForResult(intent, 0);
							}
						}
					});

					di.show();
				}

			}

		});

		lvProdutos.setSelection(pos);
		lvProdutos.setScrollbarFadingEnabled(false);
		lvProdutos.setCacheColorHint(0);
		lvProdutos.setFastScrollEnabled(true);
		lvProdutos.setScrollingCacheEnabled(false);
		registerForContextMenu(lvProdutos);

		// The progress dialog may not be showing; any failure when dismissing it is ignored.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}

		// Order items are reread on every call, so the list reflects changes made in
		// InsercaoActivity.
		listaDeItens = negocioPedido.retornaItensDoPedido(pedido);
		lvItens = ((ListView) findViewById(R.id.listViewItensInseridos));
		lvItens.setFastScrollEnabled(true);

		adapterItens = new MyIndexerAdapterItens<ItemDoPedido>(this, R.layout.linhadetalheitens, listaDeItens);
		lvItens.setAdapter(adapterItens);
		lvItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

				ItemDoPedido itemDoPedido = listaDeItens.get(arg2);
				Produto p = new Produto();

				p.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());

				// Strips a single leading zero before the product lookup: "01" becomes "1", "001"
				// becomes "01", and "0" stays as it is.
				String filial = pedido.getPedidoCodFilial();
				if (filial.startsWith("0") && filial.length() > 1) {
					filial = filial.substring(1);
				}

				p.setCodfilial(filial);

				produto = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);
				confirmacaoItem("Item: " + produto.getProdutoCodigo() + " - " + produto.getProdutoDescricao(), " Você Deseja:", itemDoPedido);

			}

		});

		// The tab badge is a TextView drawn by hand into a 180x100 bitmap, so it needs an explicit
		// layout call. The bitmap becomes the icon of tab 0 (product count) and tab 1 (item
		// count).
		tv1 = new TextView(this); // Text of the Tab
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 100);
		tv1.setLayoutParams(layoutParams);
		if (Utils.isTablet(this)) {
			tv1.setTextSize(34);
		} else {
			tv1.setTextSize(20);
		}
		// Counts the displayed list, not listaTodosOsProdutos.
		tv1.setText("(" + listaDeProdutos.size() + ")");
		tv1.setTextColor(Color.BLACK);
		tv1.setBackgroundColor(0);
		testB = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(testB);
		tv1.layout(0, 0, 180, 100);
		tv1.draw(c);

		tv2 = new TextView(this); // Text of the Tab
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(180, 100);
		tv2.setLayoutParams(layoutParams2);
		if (Utils.isTablet(this)) {
			tv2.setTextSize(34);
		} else {
			tv2.setTextSize(20);
		}
		tv2.setText("(" + listaDeItens.size() + ")");
		tv2.setTextColor(Color.BLACK);
		tv2.setBackgroundColor(0);
		testC = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(testC);
		tv2.layout(0, 0, 180, 100);
		tv2.draw(c2);

		((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(testB);
		((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(testC);

		System.gc();

	}

	static TextView		tv1;
	static TextView		tv2;
	static Bitmap		testB;
	static Bitmap		testC;
	Action	searAction;
	Action	searActionc;

}
