package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogItens;
import br.com.evbera.utilidades.DialogLegenda;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Products tab screen for the current order. The options menu opens the order's items (1), turns
 * voice commands on (2) and off (3), opens the advanced filter (4) and shows the legend (5). The
 * lists are static and shared by every instance. listaDeProdutos is the list on screen and
 * listaTodosOsProdutos is the full set. Filters replace the listaDeProdutos reference and never
 * copy the list.
 */
public class ProdutosActivity extends TabActivity {
	
	public ListView lvItens;
	private Produto produto;
	private static Pedido pedido;
	private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
	DialogItens dialogItens;
	
	private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
		private Bundle bundle;
	private static MyIndexerAdapter<Produto> adapterProduto;
	private static NegocioProduto negocioProduto;
	private static NegocioEstoque negocioEstoque;
	private static TabHost tabHost;
	private ProgressDialog dialog;
    SpeechRecognizer sr;
    Intent sintent;
	private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();
	private static List<Produto> listprodutosvencidos = new ArrayList<Produto>();
	private static List<Produto> listaOferta = new ArrayList<Produto>();
	private static List<Produto> listaNovos = new ArrayList<Produto>();
	private static List<Produto> listaSemEst = new ArrayList<Produto>();
	private static List<Produto> listaSemPreco = new ArrayList<Produto>();
	FiltroAvancadoProduto filtroAvancadoProduto;
	static TextView tv1,tv2;
	static Bitmap testB,testC;
	private static String embalagem;
	public static String isVendaManifesto = "";
	public static SimpleDateFormat formatValidade;
	private Parametro parametro;
	private static String estoqueunificado;
	private Menu menuPrinc; 
	
	MyRecognitionListener listener;
	
	boolean pedidobonific;
	boolean cmdVoz = false;
	private String textomsg;
	
	// mostra textomsg em um Toast; usado a partir de threads de fundo via runOnUiThread
	private Runnable msgOnThread = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ProdutosActivity.this, textomsg, Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			try {
				dialogItens = new DialogItens(this, listaDeItens,pedido);
				dialogItens.lvItens
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								ItemDoPedido itemDoPedido = dialogItens.listaItens
										.get(arg2);
								
								Produto p = new Produto();
								p.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());
								String filial = pedido.getPedidoCodFilial();
								// Drops a single leading zero: "01" becomes "1" and "001" becomes
								// "01". A lone "0" is kept.
								if(filial.startsWith("0")&&filial.length()>1){
									filial = filial.substring(1);
								}
								p.setCodfilial(filial);
								produto = negocioProduto
										.retornaProdutoCodigo(p,isVendaManifesto);

								Intent intent = new Intent(
										getApplicationContext(),
										InsercaoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("produto", produto);
								bundle.putParcelable("pedido", pedido);
								bundle.putParcelable("parametro",parametro);
								bundle.putParcelable("item", itemDoPedido);
								intent.putExtra("embalagem", embalagem);
								intent.putExtra("bundle", bundle);
								// startActivityForResult uses request code 0. The items dialog
								// closes after the launch.
								intent.putExtra("pedidobonific", pedidobonific);
								startActivityForResult(intent, 0);
								dialogItens.dismiss();
							}
						});
				dialogItens.show();
			} catch (ArrayIndexOutOfBoundsException e) {
				Toast.makeText(getApplicationContext(),
						"Pedido não possui itens!", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
			return true;
		case 2:
			Utils.showToast(this, "Ativado!");
			sr = SpeechRecognizer.createSpeechRecognizer(this);
	        listener = new MyRecognitionListener();
	        sr.setRecognitionListener(listener);
			sintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			    
			sintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			sintent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
			sintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,3);
			sr.startListening(sintent);
			// cmdVoz is set before the menu is rebuilt so the rebuild sees voice mode as on.
			cmdVoz = true;
			onCreateOptionsMenu(menuPrinc);
			return true;
		case 3:
			try {
				Utils.showToast(this, "Desativado");
				// When recognition is unavailable nothing changes and cmdVoz stays true.
				// Exceptions, for example sr being null, are ignored.
				if (SpeechRecognizer.isRecognitionAvailable(this)) {   
					  sr.stopListening();
					  sr.cancel();
					  sr = null;  
					  // The menu is cleared first so the rebuild does not add entries twice.
					  menuPrinc.clear();
					  cmdVoz = false;
					  onCreateOptionsMenu(menuPrinc);
				}
			} catch (Exception e) {
			}
			return true;
		case 4:
			filtroAvancadoProduto = new FiltroAvancadoProduto(this);
			filtroAvancadoProduto.show();
			// After the filter dialog closes, the product and item counts are drawn as tab icons 0
			// and 1. Example: 42 products become "(42)" in a 180x100 bitmap, with text size 34 on
			// tablets and 20 otherwise.
			filtroAvancadoProduto.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					tv1 = new TextView(ProdutosActivity.this);
					LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(180,100);
					tv1.setLayoutParams(layoutParams);
					if(Utils.isTablet(ProdutosActivity.this)){
						tv1.setTextSize(34);
					}else{
						tv1.setTextSize(20);
					}
					tv1.setText("("+listaDeProdutos.size()+")");
					tv1.setTextColor(Color.BLACK);
					tv1.setBackgroundColor(Color.TRANSPARENT);
						  				
					testB = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(testB);
					// The TextView is never attached to a window. Without an explicit layout it
					// has zero size and draws nothing.
					tv1.layout(0, 0, 180, 100);
					tv1.draw(c);
					
					tv2 = new TextView(ProdutosActivity.this);
					LinearLayout.LayoutParams layoutParams2 = 
					new LinearLayout.LayoutParams(180,100);
					tv2.setLayoutParams(layoutParams2);
					if(Utils.isTablet(ProdutosActivity.this)){
						tv2.setTextSize(34);
					}else{
						tv2.setTextSize(20);
					}
					tv2.setText("("+listaDeItens.size()+")");
					tv2.setTextColor(Color.BLACK);
					tv2.setBackgroundColor(Color.TRANSPARENT);
						  				
					testC = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(testC);
					tv2.layout(0, 0, 180, 100);
					tv2.draw(c2);
					
					((ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(testB);
					((ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(testC);
				}
			});
			filtroAvancadoProduto.getBtntodos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								// Cancelar only dismisses the progress dialog. That fires
								// onDismiss, which reloads whatever listaDeProdutos holds then.
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando todos os produtos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							// Thread.interrupted() only clears the interrupt flag of the UI thread
							// running this listener. It does not stop the worker.
							Thread.interrupted();
							carregarLista(0);
							if(listaDeProdutos.size() == 0){
								Utils.showToast(
										ProdutosActivity.this.getApplicationContext(),
										"Nenhum produto foi encontrado!");
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								// Gives this new worker a Looper for calls that need one on the
								// current thread. Preparing the same thread twice would throw.
								Looper.prepare();
								// Both names now refer to the same list object.
								listaDeProdutos = listaTodosOsProdutos;
							}  catch (Exception e) {
							}finally{
								// Dismissing fires onDismiss, which reads the result. So the
								// result must be assigned before this runs.
								dialog.dismiss();
							}
						}
						}.start();
				}
			});
			
			filtroAvancadoProduto.getBtndescqtde().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos com desconto quantidade");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							// Falls back to the full set before carregarLista so the reload shows
							// it.
							if(listprodutosdescontqtde.size() == 0){
								Utils.showToast(ProdutosActivity.this,"Não existem com desconto quantidade na listagem atual!");
								listaDeProdutos = listaTodosOsProdutos;
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								Looper.prepare();
								listprodutosdescontqtde = negocioProduto.retornaProdutosDescQtde(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),pedido.getPedidoCodFilial());
								// The displayed list is replaced only when the result is
								// non-empty. onDismiss handles the empty case.
								if (listprodutosdescontqtde.size() > 0) {
									listaDeProdutos = listprodutosdescontqtde;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnvencidos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos vencidos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							carregarLista(0);
							// Unlike the other filters, an empty result here does not reset the
							// list. Only the toast is shown.
							if(listprodutosvencidos.size() == 0){
								Utils.showToast(ProdutosActivity.this, "Não existem produtos vencidos!");
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								// A product with no validity (null, "" or the text "null") is
								// never listed. With DiasBloqProd > 0 it counts as expired from
								// validity minus that many days, inclusive. Example: validity on
								// the 10th with 5 days means listed from the 5th. Otherwise it is
								// listed from the validity day on.
								listprodutosvencidos = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									if(p.getProdutoValidade()!=null&&!p.getProdutoValidade().equals("")&&!p.getProdutoValidade().equals("null")){
										// One unparsable date aborts the whole loop. The catch
										// below then leaves listaDeProdutos unchanged.
										Date validade = formatValidade.parse(p.getProdutoValidade());
										// Formatting and re-parsing today cuts it to
										// formatValidade's precision, so a same-day validity
										// compares equal.
										Date hj = formatValidade.parse(formatValidade.format(new Date()));
										if(p.getProdutoDiasBloqProd()>0){
											int dias = Integer.parseInt(String.valueOf(p.getProdutoDiasBloqProd()));
											Calendar dt = Calendar.getInstance();
											dt.setTime(validade);
											dt.add(Calendar.DAY_OF_MONTH, -dias);
											if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
												listprodutosvencidos.add(p);
											} 
										}else if(hj.after(validade)||hj.equals(validade)){
											listprodutosvencidos.add(p);
										} 
									}
								}
								if (listprodutosvencidos.size() > 0) {
									listaDeProdutos = listprodutosvencidos;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			
			filtroAvancadoProduto.getBtnnovos().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos novos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaNovos.size() == 0){
								Utils.showToast(ProdutosActivity.this,"Não existem produtos novos na listagem atual!");
								listaDeProdutos = listaTodosOsProdutos;
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaNovos = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());
									// Products whose color code is "#1E90FF" count as new. This
									// makes one lookup per product in the full set.
									if(codcor != null && codcor.equalsIgnoreCase("#1E90FF")){
										listaNovos.add(p);
									}
								}
								if (listaNovos.size() > 0) {
									listaDeProdutos = listaNovos;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnoferta().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos em oferta");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaOferta.size() == 0){
								listaDeProdutos = listaTodosOsProdutos;
								Utils.showToast(ProdutosActivity.this,"Não existem preços de oferta nos dados atuais");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaOferta = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									// contains relies on PrecoOferta.equals, and only codprod is
									// set on this probe.
									PrecoOferta prc = new PrecoOferta();
									prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
									if(listaPrecoOfertas.contains(prc)){
										listaOferta.add(p);
									}
								}
								if (listaOferta.size() > 0) {
									listaDeProdutos = listaOferta;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnsemestoque().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos sem estoque");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaSemEst.size() == 0){
								listaDeProdutos = listaTodosOsProdutos;
								Utils.showToast(ProdutosActivity.this,"Não existem produtos sem estoque na listagem atual!");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								listaSemEst = new ArrayList<Produto>();
								filtroAvancadoProduto.dismiss();
								for(Produto p:listaTodosOsProdutos){
									// Stock is read under the main product code when one exists
									// (non-null, non-zero). estoqueunificado "S" selects unified
									// stock; otherwise the order's branch stock is used. Products
									// with no stock record are skipped. Zero or negative quantity
									// counts as out of stock.
									Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getProdutoCodigo(),"N");
									String codprodestoque = String.valueOf(p.getProdutoCodigo());
									if(codprodprinc!=null&&codprodprinc!=0){
										codprodestoque = String.valueOf(codprodprinc);
									}
									Estoque estoque;
									if (estoqueunificado != null 
										&& estoqueunificado.equals("S")) {
										estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
									}else{
										estoque =  negocioProduto.retornaEstoque(codprodestoque,pedido.getPedidoCodFilial());
									}
									if(estoque!=null&&estoque.getEstoqueQTD()<=0){
										listaSemEst.add(p);
									}
								}
								if (listaSemEst.size() > 0) {
									listaDeProdutos = listaSemEst;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnsempreco().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Carregando produtos sem preço");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							if(listaSemPreco.size() == 0){
								//limpa resultado anterior quando nao encontra nenhum produto
								listaDeProdutos = listaTodosOsProdutos;
								
								Utils.showToast(ProdutosActivity.this,"Não existem produtos sem preço na listagem atual!");
							}
							carregarLista(0);
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					new Thread() {
						
						public void run() {
							try {
								filtroAvancadoProduto.dismiss();
								// Keeps the full-set products found in listaSemPreco, in full-set
								// order. onDismiss tests listaSemPreco, not laux, to decide the
								// fallback.
								List<Produto> laux = new ArrayList<Produto>();
								for(Produto p:listaTodosOsProdutos){
										try{
											if(listaSemPreco.contains(p)){
												laux.add(p);
											}
										}catch (Exception e) {}
								}
								if (laux.size() > 0) {
									listaDeProdutos = laux;
								}
							} catch (Exception e) {
							}finally{
								dialog.dismiss();
							}
						};
					}.start();
				}
			});
			
			filtroAvancadoProduto.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog = new ProgressDialog(ProdutosActivity.this);
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);
					dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.setTitle("Aguarde..."); 
					dialog.setMessage("Filtrando produtos");
					dialog.setIcon(android.R.drawable.ic_menu_share);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							try{
							Thread.interrupted();
							carregarLista(0);
							if(listaDeProdutos.size() == 0){
								// onDismiss already runs on the UI thread, so runOnUiThread runs
								// msgOnThread at once.
								textomsg = "Nenhum produto foi encontrado!";
								runOnUiThread(msgOnThread);
							}
							adapterProduto.notifyDataSetChanged();
							}catch (Exception e) {}
						}
					});
					dialog.show();
					
					
					new Thread() {

						public void run() {
							try {
								List<Produto> list = new ArrayList<Produto>();
								// A filled code field takes precedence and every other field is
								// ignored. Only the first product with that code is kept.
								// Non-numeric text makes parseInt throw, so the list stays as it
								// was and the finally block closes both dialogs.
								if(!filtroAvancadoProduto.getEtcod().getText().toString().trim().equals("")){
									int cod = Integer.parseInt(filtroAvancadoProduto.getEtcod().getText().toString().trim());
									for(Produto p:listaTodosOsProdutos){
										if(p.getProdutoCodigo()==cod){
											list.add(p);
											break;
										}
									}
									if(!list.isEmpty()){
										listaDeProdutos = list;
										filtroAvancadoProduto.dismiss();
									}else{
										// msgOnThread reads textomsg when it runs, so it must be
										// set before each runOnUiThread.
										textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
										runOnUiThread(msgOnThread);
									}
								}
								else{
								boolean usouDeto = false, usouSec = false, usouMarca = false;
								boolean achou = false; //verifica se algum filtro retornou valor
								if(!filtroAvancadoProduto.getEtdesc().getText().toString().trim().equals("")){
									String desc = filtroAvancadoProduto.getEtdesc().getText().toString().trim().toUpperCase();
									for(Produto p:listaTodosOsProdutos){
										if(p.getProdutoDescricao().trim().toUpperCase().contains(desc)){
											list.add(p);
										}
									}
								}
								List<Produto> list2 = new ArrayList<Produto>();
								// If the description is blank or matches nothing, the next stages
								// filter the list currently on screen, not the full set.
								if(list.isEmpty()){
									list = listaDeProdutos;
									achou = false;
								}else{
									achou = true;
								}
								//departamentos
								try{
								List<String> departamentos = filtroAvancadoProduto.getDepartamentosSelecionados();
								// With an empty selection list, get(0) throws. The catch below
								// then treats departments as unused. The same holds for sections
								// and brands.
								if(departamentos!=null&&!departamentos.get(0).equals("TODOS")){
									usouDeto = true;
									for(Produto p:list){
										// The selection is fetched again for every product, not
										// the local list.
										if(filtroAvancadoProduto.getDepartamentosSelecionados().contains(p.getProdutoCoDePto())){
											list2.add(p);
										}
									}
								}
								}catch (Exception e) {}
								List<Produto> list3 = new ArrayList<Produto>();
								if(list2.isEmpty()&&usouDeto){
									list2 = listaDeProdutos;
									achou = false;
								}else if(!list2.isEmpty()){
									achou = true;
								}else if(list2.isEmpty()){
									list2 = list;
								}
								//secoes
								try{
								List<String> secoes = filtroAvancadoProduto.getSecoesSelecionados();
								if(secoes!=null&&!secoes.get(0).equals("TODOS")){
									usouSec = true;
									for(Produto p:list2){
										if(filtroAvancadoProduto.getSecoesSelecionados().contains(p.getProdutoCodSec())){
											list3.add(p);
										}
									}
								}
								}catch (Exception e) {}
								List<Produto> list4 = new ArrayList<Produto>();
								if(list3.isEmpty()&&usouSec){
									list3 = listaDeProdutos;
									achou = false;
								}else if(!list3.isEmpty()){
									achou = true;
								}else if(list3.isEmpty()){
									list3 = list2;
								}
								
								//marcas
								try{
								List<String> marcas = filtroAvancadoProduto.getMarcaSelecionados();
								if(marcas!=null&&!marcas.get(0).equals("TODOS")){
									usouMarca = true;
									for(Produto p:list3){
										if(filtroAvancadoProduto.getMarcaSelecionados().contains(p.getProdutoMarca())){
											list4.add(p);
										}
									}
								}
								}catch (Exception e) {}
								
								if(list4.isEmpty()&&usouMarca){
									list4 = listaDeProdutos;
									achou = false;
								}else if(!list4.isEmpty()){
									achou = true;
								}else if(list4.isEmpty()){
									list4 = list3;
								}
								List<Produto> listaFiltrada = list4;
								// Only the achou value from the last stage that set it decides the
								// result. With no result, the screen goes back to the full set.
								if(!listaFiltrada.isEmpty()&&achou){
									listaDeProdutos = listaFiltrada;
									textomsg = "Produto(s) filtrado(s): "+listaDeProdutos.size();
									runOnUiThread(msgOnThread);
								}else{
									textomsg = "Nenhum produto encontrado com o filtro avançado utilizado!";
									runOnUiThread(msgOnThread);
									//limpa resultado anterior quando nao encontra nenhum produto
									listaDeProdutos = listaTodosOsProdutos;
								}
								}
							} catch (Exception e) {
							}finally{
								// Both dialogs are closed on every path, including exceptions and
								// a successful code search.
								filtroAvancadoProduto.dismiss();
								dialog.dismiss();
							}
						}

					}.start();
					
					
				}

				
			});
			
			
			// Falls through to the final return true, so the menu event counts as handled.
			break;
		case 5:
			DialogLegenda dl = new DialogLegenda(this);
			dl.show();
			break;
		default:
			break;
		}
		return true;
	}

}
