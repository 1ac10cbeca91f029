package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.FiltroAvancadoProduto;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most state is static, so lists, adapter and tab host are shared by every instance and outlive a
 * recreated activity. Worker threads swap listaDeProdutos, and the UI reloads it only in the
 * progress dialog's dismiss listener.
 */
public class ProdutosActivity extends TabActivity {
    
    private ProgressDialog dialog;
    /**
     * Static, so one adapter is shared by every instance of this activity.
     */
    private static MyIndexerAdapter<Produto> adapterProduto;
    /**
     * The list being shown. Filters reassign this reference rather than copying into it, so it may
     * alias the full list or one of the result lists below.
     */
    private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
    
    static TextView tv1,tv2;
    private static String estoqueunificado;
    /**
     * Static and expected to be set before the expiry filter runs. It parses validity strings and
     * also trims the current time.
     */
    public static SimpleDateFormat formatValidade;
    
    boolean cmdVoz = false;
    private static List<Produto> listaTodosOsProdutos = new ArrayList<Produto>();
    private static List<ItemDoPedido> listaDeItens = new ArrayList<ItemDoPedido>();
    private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
    
    /**
     * These result lists are reassigned by the filter threads. An empty result leaves
     * listaDeProdutos pointing at its previous list.
     */
    private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();
    private static List<Produto> listprodutosvencidos = new ArrayList<Produto>();
    private static List<Produto> listaOferta = new ArrayList<Produto>();
    private static List<Produto> listaNovos = new ArrayList<Produto>();
    private static NegocioProduto negocioProduto;
    static Bitmap testB;
    static Bitmap testC;
    private static NegocioEstoque negocioEstoque;
    private static Pedido pedido;
    private static TabHost tabHost;
    private static List<Produto> listaSemEst = new ArrayList<Produto>();
    private static List<Produto> listaSemPreco = new ArrayList<Produto>();
    
    String[] menuItens;
	private Menu menuPrinc;
	private String textomsg;
	
	private String pesquisaDinamicaProd="";
	
	/**
	 * Returns the first item in listaDeItens whose product code matches the given product, or null
	 * when none matches or the list is empty. Only the product code is compared, so items for the
	 * same product under different barcodes all match and the earliest one wins.
	 */
	private ItemDoPedido getItemSelecionado(Produto produto) {
        ItemDoPedido it = null;
        for (Iterator<ItemDoPedido> iterator = listaDeItens.iterator(); iterator
                .hasNext();) {
            it = iterator.next();
            if ((it.getPedidoItemProduto() == produto.getProdutoCodigo())) {
                return it;
            }
        }
        return null;
    }
	/**
	 * The else pairs with the inner if, not the outer one. Only the value "S" posts filtro to the
	 * UI thread; null and every other value simply end the method.
	 */
	private void filtros() {
		if(pesquisaDinamicaProd!=null)
			if(pesquisaDinamicaProd.equals("S"))
				runOnUiThread(filtro);
		else
			return;
	}
	/**
	 * Like getItemSelecionado, but an item must match both the product code and the given barcode.
	 * Returns null when no pair matches.
	 */
	private ItemDoPedido getItemSelecionadoEmb(Produto produto, String codbarra) {
      
	  ItemDoPedido it = null;
        for (Iterator<ItemDoPedido> iterator = listaDeItens.iterator(); iterator
                .hasNext();) {
            it = iterator.next();
            // The barcode is read from each item whose code matches, so those items are expected
            // to carry a barcode.
            if ((it.getPedidoItemProduto() == produto.getProdutoCodigo()) && it.getPedidoCodbarra().equals(codbarra)) {
                return it;
            }
        }
        return null;
    }
	
	FiltroAvancadoProduto filtroAvancadoProduto;
	
	/**
	 * Each item's id and order are its index in menuItens. onContextItemSelected maps the id back
	 * through this array, so the array and the names compared there must change together.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Filtrar");
    	menuItens = new String[] {"Todos","Filtro Avançado","Ordenar Por Código","Ordernar Por Descrição","Produtos em Oferta"};
        for (int i = 0; i < menuItens.length; i++) {
              menu.add(0, i, i, menuItens[i]);
        }	
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		// The id is an index into menuItens as built by the last onCreateContextMenu call.
		int menuItemIndex = item.getItemId();
		String menuItemName = menuItens[menuItemIndex];
		// Matching is by label text, so the spelling here must stay identical to the entry in
		// menuItens.
		if (menuItemName.equalsIgnoreCase("Ordernar Por Descrição")) {
			Collections.sort(listaDeProdutos, new Comparator<Produto>() {
				
				@Override
				public int compare(Produto arg0, Produto arg1) {
					return arg0.getProdutoDescricao().compareTo(arg1.getProdutoDescricao());
				}
			});
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Ordenar Por Código")) {
			Collections.sort(listaDeProdutos, new Comparator<Produto>() {
				
				@Override
				public int compare(Produto arg0, Produto arg1) {
					// Compares the codes as numbers, so 9 comes before 10. As text, "10" would
					// sort first.
					Long codigoProduto0 = Long.valueOf(arg0.getProdutoCodigo());
					Long codigoProduto1 = Long.valueOf(arg1.getProdutoCodigo());
					return codigoProduto0.compareTo(codigoProduto1);
				}
			});
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Todos")) {
			// Assigns the reference, not a copy. Later in-place sorts and filters that start from
			// listaDeProdutos act on the full list.
			listaDeProdutos = listaTodosOsProdutos;
			carregarLista(0);
		} else if (menuItemName.equalsIgnoreCase("Produtos em Oferta")) {
			
			// The pattern used by every filter below: show a progress dialog, build the list on a
			// worker thread, and dismiss in finally. The dismiss listener then reloads the list.
			// Pressing Cancelar also dismisses, so the reload uses whatever listaDeProdutos holds
			// at that moment.
			dialog = new ProgressDialog(this);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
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
                    try {
                        // Clears the interrupted status of the current thread. The returned value
                        // is ignored.
                        Thread.interrupted();
                        carregarLista(0);
                        // An empty result leaves listaDeProdutos unchanged, so the previous list
                        // stays visible and this toast explains why.
                        if (listaOferta.size() == 0) {
                            Utils.showToast(ProdutosActivity.this,
                                    "Não existem preços de oferta nos dados atuais");
                        }
                        
                        adapterProduto.notifyDataSetChanged();
                        
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show();
            new Thread() {
                public void run() {
                    try {   
                    	listaOferta = new ArrayList<Produto>();
                        for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
							Produto p = (Produto) iterator.next();
	                        // The probe carries only the product code. Whether it is found depends
	                        // on how PrecoOferta.equals compares entries in listaPrecoOfertas.
	                        PrecoOferta prc = new PrecoOferta();
	                        // Converts the product code to Long through its string form, whatever
	                        // numeric type it has.
	                        prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
	                        if (listaPrecoOfertas.contains(prc)) {
	                            listaOferta.add(p);
	                        }
						}
                        if (listaOferta.size() > 0) {
                            listaDeProdutos = listaOferta;
                        }
                    } catch (Exception e) {
                        
                    } finally {
                        // Runs on success and on any swallowed exception alike. The dismiss
                        // listener always reloads the list.
                        dialog.dismiss();
                    }
                };
            }.start();
		} else if (menuItemName.equalsIgnoreCase("Filtro Avançado")) {
			filtroAvancadoProduto = new FiltroAvancadoProduto(ProdutosActivity.this);
			filtroAvancadoProduto.show();
			// Redraws the two tab icons whenever the advanced filter dialog closes. Tab 0 shows
			// the product count and tab 1 the order item count, each inside parentheses.
			filtroAvancadoProduto.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					tv1 = new TextView(ProdutosActivity.this);                                                                                                                                                                                                                    
					// The 180 x 100 size must match the bitmap and layout calls below, or the text
					// is clipped or offset.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 100);
					tv1.setLayoutParams(layoutParams);
					

					// Tablets get size 34 text in the icon; other devices get 20.
					if (Utils.isTablet(ProdutosActivity.this)) {
						tv1.setTextSize(34);
					} else {
						tv1.setTextSize(20);
					}
					tv1.setText("("+String.valueOf(listaDeProdutos.size())+")");
					tv1.setTextColor(Color.BLACK);
					tv1.setBackgroundColor(Color.TRANSPARENT);
					testB = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(testB);
					// The view is never attached to a window, so it must be laid out by hand
					// before draw. Otherwise it has zero size and draws nothing.
					tv1.layout(0, 0, 180, 100);
					tv1.draw(c);
					
					tv2 = new TextView(ProdutosActivity.this);                                                                                                                                                                                                                    
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(180, 100);
					tv2.setLayoutParams(layoutParams2);
					
					if (Utils.isTablet(ProdutosActivity.this)) {
						tv2.setTextSize(34);
					} else {
						tv2.setTextSize(20);
					}
					tv2.setText("("+String.valueOf(listaDeItens.size())+")");
					tv2.setTextColor(Color.BLACK);
					tv2.setBackgroundColor(Color.TRANSPARENT);
					testC = Bitmap.createBitmap(180, 100, Bitmap.Config.ARGB_8888);
					Canvas c2 = new Canvas(testC);
					tv2.layout(0, 0, 180, 100);
					tv2.draw(c2);
					
					
					((ImageView)tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon)).setImageBitmap(testB); 	
					((ImageView)tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon)).setImageBitmap(testC);
					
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaDeProdutos.size() == 0) {
			                        Utils.showToast(getApplicationContext(),
			                                "Nenhum produto foi encontrado!");
			                    }
			                    
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			            	try {
			            		// The dialog is dismissed from the worker before the list is
			            		// swapped.
			            		filtroAvancadoProduto.dismiss();
			            		// Prepares a Looper for this new worker thread. Each click starts
			            		// a fresh thread, so prepare is called only once per thread.
			            		Looper.prepare();
			                    listaDeProdutos = listaTodosOsProdutos;
			                } catch (Exception e) {
			                } finally {
			                    dialog.dismiss();
			                }
			            };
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listprodutosdescontqtde.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem com desconto quantidade na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	filtroAvancadoProduto.dismiss();
			                    Looper.prepare();
			                    
			                    // listprodutosdescontqtde is not rebuilt here. It is used as last
			                    // filled, and when empty the current list stays.
			                    if (listprodutosdescontqtde.size() > 0) {
			                        listaDeProdutos = listprodutosdescontqtde;
			                    }
			                    
			                    
			                } catch (Exception e) {
			                	e.printStackTrace();
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listprodutosvencidos.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos vencidos!");
			                    }
			                    
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {                            
			                	// Rebuilt on every click, so items from an earlier run never carry
			                	// over.
			                	listprodutosvencidos = new ArrayList<Produto>();
			                	
			                	filtroAvancadoProduto.dismiss();

			                    for (Produto p : listaTodosOsProdutos) {
			                        // Entries with a null, empty or literal "null" validity are
			                        // never counted as expired.
			                        if (p.getProdutoValidade()!=null&&!p.getProdutoValidade().equals("")&&!p.getProdutoValidade().equals("null")) {
			                            Date validade = formatValidade.parse(p.getProdutoValidade());
			                            // Round-tripping through formatValidade trims the current
			                            // time to the format's precision, so the comparison below
			                            // is on the same scale as the parsed validity.
			                            Date hj = formatValidade.parse(formatValidade.format(new Date()));
			                            
			                            // When there are blocking days, the product counts from
			                            // that many days before its validity. For example,
			                            // validity on the 10th with 3 days counts from the 7th
			                            // onward, that day included.
			                            if (p.getProdutoDiasBloqProd() > 0) {
			                                int dias = Integer.parseInt(String
			                                        .valueOf(p.getProdutoDiasBloqProd()));
			                                
			                                Calendar dt = Calendar.getInstance();
			                                dt.setTime(validade);
			                                dt.add(Calendar.DATE, -dias);
			                                // "On or after", so a product is listed on the cut-off
			                                // day itself.
			                                if (hj.after(dt.getTime()) || hj.equals(dt.getTime())) {
			                                    listprodutosvencidos.add(p);
			                                }
			                            } else {
			                                if (hj.after(validade) || hj.equals(validade)) {
			                                    listprodutosvencidos.add(p);
			                                }
			                            }
			                        }
			                    }
			                    
			                    if (listprodutosvencidos.size() > 0) {
			                        listaDeProdutos = listprodutosvencidos;
			                    }
			                } catch (Exception e) {
			                	// A parse failure on one entry ends the whole loop. The products
			                	// found so far are not applied, because the assignment below is
			                	// skipped.
			                	e.printStackTrace();
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaNovos.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos novos na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	listaNovos = new ArrayList<Produto>();
			                	
			                	filtroAvancadoProduto.dismiss();


			                    for (Produto p : listaTodosOsProdutos) {
			                        // A product counts as new only when its colour code equals
			                        // "#1E90FF", ignoring case. A null code never matches.
			                        String codcor = negocioProduto.getCodcor(p.getProdutoCodigo());
			                        if (codcor != null && codcor.equalsIgnoreCase("#1E90FF"))
			                            listaNovos.add(p);
									}
				                    if (listaNovos.size() > 0) {
				                    	listaDeProdutos = listaNovos;
			                    	}
			                } catch (Exception e) {
			                	e.printStackTrace();
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaOferta.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem preços de oferta nos dados atuais");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	// The same offer matching as the context menu's "Produtos em
			                	// Oferta" entry. Both write the shared listaOferta.
			                	listaOferta = new ArrayList<Produto>();
			                	filtroAvancadoProduto.dismiss();
			                	
			                    for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator
			                            .hasNext();) {
			                        Produto p = (Produto) iterator.next();
			                        PrecoOferta prc = new PrecoOferta();
			                        prc.setCodprod(Long.valueOf(String.valueOf(p.getProdutoCodigo())));
			                        if (listaPrecoOfertas.contains(prc)) {
			                            listaOferta.add(p);
			                        }
			                    }
			                    if (listaOferta.size() > 0) {
			                        listaDeProdutos = listaOferta;
			                    }
			                } catch (Exception e) {
			                    
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaSemEst.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos sem estoque na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	listaSemEst = new ArrayList<Produto>();
			                	filtroAvancadoProduto.dismiss();
			                	Estoque estoque;
			                	for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
									Produto p = (Produto) iterator.next();
									
				            		// Stock is looked up under the main product code when one
				            		// exists (non-null and non-zero), otherwise under the
				            		// product's own code.
				            		Long codprodprinc = negocioProduto.retornarCodProdPrinc(p.getProdutoCodigo(),"N");
				            		String codprodestoque = String.valueOf(p.getProdutoCodigo());
				            		if (codprodprinc!=null && codprodprinc!= 0) {
				            			 codprodestoque = String.valueOf(codprodprinc);
									}
			        				// "S" selects the unified stock. Any other value, null
			        				// included, reads the stock for the order's branch, which
			        				// needs pedido to be set.
			        				if (estoqueunificado != null && estoqueunificado.equals("S")) {
			        					estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
			        				} else {
			        					estoque = negocioProduto.retornaEstoque(
			                                    codprodestoque,
			                                    pedido.getPedidoCodFilial());
			        				}
			        				
			        				// Products with no stock record are left out. Only a record
			        				// with quantity zero or below adds the product.
			        				if (estoque!=null) {
			        					 if (estoque.getEstoqueQTD() <= 0) {
					        					listaSemEst.add(p);
					        				}
									}
								}
			                    if (listaSemEst.size() > 0) {
			                        listaDeProdutos = listaSemEst;
			                    }
			                } catch (Exception e) {
			                    
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaSemPreco.size() == 0) {
			                        Utils.showToast(ProdutosActivity.this,
			                                "Não existem produtos sem preço na listagem atual!");
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                    
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() {
			                try {   
			                	filtroAvancadoProduto.dismiss();

			                	// Keeps the order of listaTodosOsProdutos, listing only products
			                	// also present in listaSemPreco. listaSemPreco itself is filled
			                	// outside this class body.
			                	List<Produto> laux = new ArrayList<Produto>();
			                	
			                	for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
									Produto p = (Produto) iterator.next(); 
									try {
										// Membership uses Produto.equals.
										if (listaSemPreco.contains(p)) {
											laux.add(p);
										}
									} catch (Exception e) {
										
									}
								}
								// The toast in the dismiss listener checks listaSemPreco, not
								// laux.
								if (laux.size() > 0) {
									listaDeProdutos = laux;
								}	
			                } catch (Exception e) {
			                    
			                } finally {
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
			                    @Override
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
			                try {
			                    Thread.interrupted();
			                    carregarLista(0);
			                    if (listaDeProdutos.size() == 0) {
			                        textomsg="Nenhum produto foi encontrado!";
			                        runOnUiThread(msgOnThread);
			                    }
			                    
			                    adapterProduto.notifyDataSetChanged();
			                } catch (Exception e) {
			                }
			            }
			        });
			        dialog.show();
			        new Thread() {
			            public void run() { 
					      try {
			    			  List<Produto> list = new ArrayList<Produto>();
			    			  // A filled code field takes precedence over all other criteria. It
			    			  // needs an exact numeric match and stops at the first hit.
			    			  // Non-numeric text makes parseInt throw, which is swallowed, and the
			    			  // finally block still closes both dialogs.
			    			  if (!filtroAvancadoProduto.getEtcod().getText().toString().trim().equals("")) {
										int cod = Integer.parseInt(filtroAvancadoProduto.getEtcod().getText().toString().trim());
										for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
											Produto p = (Produto) iterator.next();
											if (p.getProdutoCodigo()==cod) {
												list.add(p);
												break;
											}
										}
										if (!list.isEmpty()) {
											listaDeProdutos = list;
											filtroAvancadoProduto.dismiss();
											// Both early returns still run the finally block,
											// which closes the filter and the progress dialog.
											return;
										}else{
											textomsg="Nenhum produto encontrado com o filtro avançado utilizado!";
											runOnUiThread(msgOnThread);
											return;
										}
									} 	
								boolean usouDeto = false, usouSec = false, usouMarca = false;
								List<Produto> temp = new ArrayList<Produto>();
								// The description match is a case-insensitive substring test on
								// the trimmed text. For example, "caf" matches "CAFE SOLUVEL".
								if (!filtroAvancadoProduto.getEtdesc().getText().toString().trim().equals("")) {
									String desc = filtroAvancadoProduto.getEtdesc()
											.getText().toString().trim()
											.toUpperCase();
									for (Iterator<Produto> iterator = listaTodosOsProdutos.iterator(); iterator.hasNext();) {
										Produto p = (Produto) iterator
												.next();
										if (p.getProdutoDescricao().trim()
												.toUpperCase().contains(desc)) {
											list.add(p);
										}
									}
								}
								
								List<Produto> lista1 = new ArrayList<Produto>();
								List<Produto> lista2 = new ArrayList<Produto>();
								List<Produto> lista3 = new ArrayList<Produto>();
								
								boolean achou = false;
								// With no description match, or none typed, the chain starts from
								// the currently shown listaDeProdutos, not the full catalogue.
								if (list.isEmpty()) {
									list = listaDeProdutos;
								}else{
									 achou = true;
								}
								// Filtro Departamentos
								try {
									if (filtroAvancadoProduto
											.getDepartamentosSelecionados() != null && !filtroAvancadoProduto
											.getDepartamentosSelecionados().get(0).equals("TODOS")) {
										usouDeto = true;
										for (Iterator<Produto> iterator = list.iterator(); iterator.hasNext();) {
											Produto p = (Produto) iterator.next();
											if (filtroAvancadoProduto.getDepartamentosSelecionados().contains(p.getProdutoCoDePto())) {
												lista1.add(p);
											}
										}
										
										
									}
									
								} catch (Exception e) {

								}
								// Each stage follows three rules. If used with no match, it falls
								// back to the current list and sets achou to false. If it matches,
								// it keeps the matches and sets achou to true. If unused, it
								// passes the previous list on unchanged.
								if (lista1.isEmpty() && usouDeto) {
									lista1 = listaDeProdutos;
									achou = false;
								}else if (!lista1.isEmpty()) {
									achou = true;
								}else if (lista1.isEmpty()) {
									lista1 = list;
								}
								
								// Filtro Seções
								try {
									if (filtroAvancadoProduto
											.getSecoesSelecionados() != null && !filtroAvancadoProduto
											.getSecoesSelecionados().get(0).equals("TODOS")) {
										usouSec = true;
										for (Iterator<Produto> iterator = lista1.iterator(); iterator
			                                    .hasNext();) {
			                                Produto p = (Produto) iterator.next();
			                                if (filtroAvancadoProduto.getSecoesSelecionados().contains(p.getProdutoCodSec())
			                                        ) {
			                                    lista2.add(p);
			                                }
			                            }
									}
									
								} catch (Exception e) {

								}
								// A later stage can set achou back to true after an earlier one
								// failed. In that case it filters listaDeProdutos rather than the
								// earlier result.
								if (lista2.isEmpty() && usouSec) {
									lista2 = listaDeProdutos;
									achou = false;
								}else if (!lista2.isEmpty()) {
									achou = true;
								}else if (lista2.isEmpty()) {
									lista2 = lista1;
								}
								
								// Filtro Marca
								try {
									if (filtroAvancadoProduto
											.getMarcaSelecionados() != null && !filtroAvancadoProduto
											.getMarcaSelecionados().get(0).equals("TODOS")) {
										usouMarca = true;
										for (Iterator<Produto> iterator = lista2.iterator(); iterator
			                                    .hasNext();) {
			                                Produto p = (Produto) iterator.next();
			                                if (filtroAvancadoProduto.getMarcaSelecionados().contains(p.getProdutoMarca())
			                                        ) {
			                                    lista3.add(p);
			                                }
			                            }
									}
									
								} catch (Exception e) {

								}
								if (lista3.isEmpty() && usouMarca) {
									lista3 = listaDeProdutos;
									achou = false;
								}else if (!lista3.isEmpty()) {
									achou = true;
								}else if (lista3.isEmpty()) {
									lista3 = lista2;
								}
								
								List<Produto> listaFiltrada = lista3;
								 
		    		            // achou reflects the last stage that ran. When the description
		    		            // matched nothing and no stage was used, it is false and the full
		    		            // list is restored below.
		    		            if(!listaFiltrada.isEmpty()&&achou) {
								    listaDeProdutos = listaFiltrada;  
			    		             textomsg="Produto(s) filtrado(s): "+listaDeProdutos.size();
		    		            	 runOnUiThread(msgOnThread);  
		    		            }else{
		    		            	textomsg="Nenhum produto encontrado com o filtro avançado utilizado!";
		    		            	 runOnUiThread(msgOnThread);  
		    		            	 // A failed filter always resets to the full catalogue, not to
		    		            	 // the list shown before.
		    		            	 listaDeProdutos = listaTodosOsProdutos;
		    		            }
					      } catch (Exception e) {
					      } finally{
					    	  filtroAvancadoProduto.dismiss();
						      dialog.dismiss();
					      }
				       };
			       }.start();
				}
				
			});
			 
		} 
		return true;
	}
	
	/**
	 * Reads textomsg when it runs, not when it is posted. A later assignment made before the post
	 * executes changes the text shown.
	 */
	private Runnable msgOnThread = new Runnable() {
	   public void run() {	
		   Toast.makeText(ProdutosActivity.this, textomsg, Toast.LENGTH_LONG).show();
	   }
	};
	/**
	 * Both buttons have empty handlers. A click only closes the dialog, which AlertDialog buttons
	 * do by default.
	 */
	public void confirmacao(String titulo, String texto) {
	    AlertDialog dialogProdutos = new AlertDialog.Builder(this)
	            .create();
	    dialogProdutos.setTitle(titulo);
	    dialogProdutos.setMessage(texto);
	    dialogProdutos.setCancelable(true);
	    dialogProdutos.setButton("Novo Pedido",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                	
	                }
	    });
	    dialogProdutos.setButton2("Detalhes do produto",
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                 
	                }
	            });
	    dialogProdutos.show();
	}
	    
    /**
     * onResume runs on the UI thread, so runOnUiThread executes resume right away, before
     * super.onResume.
     */
    @Override
	protected void onResume() {
	   runOnUiThread(resume);
		super.onResume();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	try {
    		// Clearing first lets this method be called again without duplicating items.
    		menu.clear();
		} catch (Exception e) {
			
		}
    	try {
		   
		   // Ids 4 and 5 are in group 0. The voice items use group 1 with id 2 or 3, depending on
		   // cmdVoz.
		   MenuItem menuNovo0 = menu.add(0, 4, 0, "Filtro Avançado");
		   menuNovo0.setShortcut('0', 'F');
		   menuNovo0.setIcon(android.R.drawable.ic_menu_search);
		   
		   MenuItem menuNovo99 = menu.add(0, 5, 0, "Legenda Produtos");
		   // Both group 0 items use the same shortcut letter.
		   menuNovo99.setShortcut('0', 'F');
		   menuNovo99.setIcon(android.R.drawable.ic_menu_gallery);
		   
		   if (!cmdVoz) {
			   MenuItem menuNovo2 = menu.add(1, 2, 0, "Filtro de Descrição por Voz");
			   menuNovo2.setShortcut('0', 'P');
			   menuNovo2.setIcon(android.R.drawable.ic_media_play);
		   }else{
			   MenuItem menuNovo3 = menu.add(1, 3, 0, "Desativar Filtro por Voz");
			   menuNovo3.setShortcut('0', 'P');
			   menuNovo3.setIcon(android.R.drawable.ic_media_pause);
		   }
		    
		   // Kept so the menu can be changed after it has been created.
		   menuPrinc = menu;
		   
		} catch (Exception e) {
			
		}
	  return super.onCreateOptionsMenu(menu);
    }
  }
