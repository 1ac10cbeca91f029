/*
 * Runs the search-bar filter for several list screens. performAction reads the typed text from the
 * static ActionBar.editText and takes the Filtro stored as that field's tag to get a getter name.
 * It looks that getter up by reflection on mO's class and calls it on each element of mLista.
 * mType picks the element type, the matching rules and which activity's static setPositionList
 * gets the result; type 2 moves to the first match instead of filtering. Outcomes and failures are
 * reported only through Toast messages, and mO must share the elements' class because its getter
 * is invoked on them.
 */
package br.com.evbera.utilidades;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.evbera.activities.ClientesActivity;
import br.com.evbera.activities.PedidosActivity;
import br.com.evbera.activities.PrecosActivity;
import br.com.evbera.activities.ProdutosActivity;
import br.com.evbera.activities.R;
import br.com.evbera.activities.TabelaPrecoActivity;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Produto;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Efetua a pesquisa da palavra chave na lista.
 */
public class SearchAction<E> extends AbstractAction {
		
	// Tipo de pesquisa que será realizado.
	private int mType;	
	/**
	 * Elements are cast by mType: Produto for 0, 4 and 5, Clientefv for 1 and 6, and Pedido for 2.
	 */
	private List<E> mLista;
	private Object mO;
	private Context mContext; 	
	
	/**
	 * drawable is passed on to AbstractAction unchanged. A type outside 0, 1, 2, 4, 5 and 6 makes
	 * performAction do nothing and show no message.
	 */
	public SearchAction(Context context, int type, int drawable, List<E> lista,Object o) {
		
		super(drawable);
		this.mContext = context; 
		this.mType = type;
		this.mLista = lista;
		this.mO = o;
		
	}

	/**
	 * @see AbstractAction#performAction(android.view.View)
	 */
	@Override
	public void performAction(View view) {		
		
		try {

			// Cases 1 and 6 replace this value with the text their activity stored; the other
			// cases use it directly.
			String valorEdit =  ActionBar.editText.getText().toString();

			//recebe uma instancia da classe
			try {
				// A missing tag leaves filtro null, and an unknown getter name makes getMethod
				// throw. Both end in the inner catch, which asks the user to choose a filter type.
				Class mOclass = mO.getClass();
				
				List<Produto> listaProduto;
				List<Clientefv> listaCliente;
				List<Pedido> listaPedido;
				Filtro filtro;
				
				List<Produto> listaFiltrada;
				List<Clientefv> listaFiltradaCliente;
								
				//realizara uma busca personalizada de acordo com o tipo
				switch (mType) {
				
					case 0: {												
						
						filtro = (Filtro) ActionBar.editText.getTag();
						
						Method m2;
						listaProduto = (List<Produto>)mLista;
						
						listaFiltrada = new ArrayList<Produto>();
						
						// getDescMarca is not looked up by reflection. It is a combined mode that
						// tests the description first and then the brand, so a product matching
						// both is added once.
						if (filtro.getMetodo().equals("getDescMarca")){							
							
							
							if ((valorEdit == null) || (valorEdit.equals(""))) {
								
								listaFiltrada.addAll(listaProduto);
								
							} else {
							
								for(Produto p : listaProduto) {
									// Prefix matching is the default. A leading "%" or
									// ProdutosActivity.qlqpartecampo equal to "S" switches to
									// substring matching. Every "%" is removed and both sides are
									// uppercased, so "%par" keeps any product whose description or
									// brand contains "PAR".
									if (!valorEdit.startsWith("%") &&
										((ProdutosActivity.qlqpartecampo==null) ||
										(!ProdutosActivity.qlqpartecampo.equals("S")))){
										
										if (p.getProdutoDescricao().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))){									
											listaFiltrada.add(p);											
										}
										
										else if (p.getProdutoMarca().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))){										
											listaFiltrada.add(p);
										}
										
									}else{
									
										if (p.getProdutoDescricao().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))){									
											listaFiltrada.add(p);
										}
										
										else if (p.getProdutoMarca().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))){										
											listaFiltrada.add(p);
										}
									}
								}
							
							}
							
						
						}else{
						
							m2 = mOclass.getMethod(filtro.getMetodo());
					
						
							// Empty input copies the whole product list, so the activity receives
							// every product.
							if ((valorEdit == null) || (valorEdit.equals(""))) {
								
								listaFiltrada.addAll(listaProduto);
								
							} else {
								
							
						
								// A primitive long getter needs an exact numeric match, and
								// non-numeric input makes parseLong throw into the inner catch.
								// Return types other than long and String add nothing.
								if (m2.getReturnType().getName().equals("long")){
									
									for(Produto p : listaProduto) {
										if (Long.parseLong(m2.invoke(p).toString())==(Long.parseLong(valorEdit))) {
											listaFiltrada.add(p);	
										}
									}							
																
								}else if (m2.getReturnType().getName().equals("java.lang.String")){
													
									for(Produto p : listaProduto) {
										if (!valorEdit.startsWith("%") &&
											((ProdutosActivity.qlqpartecampo==null) ||
											(!ProdutosActivity.qlqpartecampo.equals("S")))){
						
											if (m2.invoke(p).toString().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))) {											
												listaFiltrada.add(p);
											}
										}else{
											if (m2.invoke(p).toString().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))) {											
												listaFiltrada.add(p);
											}
										}
									}
								
								}
							}
						}
						
						// The activity gets a new list only when something matched; otherwise only
						// the toast appears.
						if (listaFiltrada.size()>0) {
							
							ProdutosActivity.setPositionList(0, listaFiltrada);
							Toast.makeText(mContext, listaFiltrada.size() + " produto(s) filtrado(s)!", Toast.LENGTH_LONG ).show();
							
						} else {
							
							Toast.makeText(mContext, "Nenhum produto encontrado!", Toast.LENGTH_LONG ).show(); 
							
						}																			
						
						break;
						
					}
				
					//Clientes
					case 1: {
						
						filtro = (Filtro) ActionBar.editText.getTag();						
						Method m2 = mOclass.getMethod(filtro.getMetodo());
						valorEdit =  ClientesActivity.textoaction;						
						
						listaCliente = (List<Clientefv>)mLista;				
						
						listaFiltradaCliente = new ArrayList<Clientefv>();														
													
						// int getters compare numerically, so empty or non-numeric text makes
						// parseInt throw. For String getters a leading "%" means substring and
						// otherwise prefix; because "" is a prefix of every value, empty text
						// keeps all clients.
						if (m2.getReturnType().getName().equals("int")){
							
							for(Clientefv c : listaCliente) {								
																
								if (Integer.parseInt(m2.invoke(c).toString())==(Integer.parseInt(valorEdit))) {
									
									listaFiltradaCliente.add(c);	
									
								}
							}							
														
						}else if (m2.getReturnType().getName().equals("java.lang.String")){
											
							for(Clientefv c : listaCliente) {
								
								if (valorEdit.startsWith("%")){									
									
									if (m2.invoke(c).toString().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltradaCliente.add(c);
									}
								}else{

									if (m2.invoke(c).toString().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))) {										
										listaFiltradaCliente.add(c);
									}
									
								}
							}
						
						}					
						
						if (listaFiltradaCliente.size()>0) {
							
							ClientesActivity.setPositionList(0, listaFiltradaCliente);
							Toast.makeText(mContext, listaFiltradaCliente.size() + "cliente(s) filtrado(s)", Toast.LENGTH_LONG ).show();
							
						} else {
							
							Toast.makeText(mContext, "Nenhum cliente encontrado!", Toast.LENGTH_LONG ).show(); 
							
						}																			
						
						break;
						
					}
					
					//Pedidos
					case 2: {
						
						filtro = (Filtro) ActionBar.editText.getTag();						
						Method m2 = mOclass.getMethod(filtro.getMetodo());
						
						listaPedido = (List<Pedido>)mLista;						
						
						// Orders are not filtered. The first order whose Long or String getter
						// matches is scrolled to. A Long must equal the text exactly, while a
						// String needs a case-insensitive substring with "%" left in place. No
						// toast appears when nothing matches.
						if (m2.getReturnType().getName().equals("java.lang.Long")){
							
							for(Pedido p : listaPedido) {								
																
								if (m2.invoke(p).toString().equals(valorEdit)) {
									// indexOf gives the first equal element in mLista, and break
									// stops at the first hit.
									PedidosActivity.setPositionList(mLista.indexOf(p));
									Toast.makeText(mContext, "Posicionado!", Toast.LENGTH_LONG ).show();
									break;
								}
							}							
																
						}else if (m2.getReturnType().getName().equals("java.lang.String")){
											
							for(Pedido p : listaPedido) {
								
								if (m2.invoke(p).toString().toUpperCase().contains(valorEdit.toUpperCase())) {										
									PedidosActivity.setPositionList(mLista.indexOf(p));
									Toast.makeText(mContext, "Posicionado!", Toast.LENGTH_LONG ).show();
									break;
								}
							}
						
						}						
						
						break;
						
					}
					
					//Produtos
					case 4: {
						
						filtro = (Filtro) ActionBar.editText.getTag();
						
						Method m2 = mOclass.getMethod(filtro.getMetodo());
						listaFiltrada = new ArrayList<Produto>();
						listaProduto = (List<Produto>)mLista;

						
						if (m2.getReturnType().getName().equals("long")){
							
							for(Produto p : listaProduto) {								
								if (Long.parseLong(m2.invoke(p).toString())==(Long.parseLong(valorEdit))) {
									listaFiltrada.add(p);	
								}
							}							
													
						}else if (m2.getReturnType().getName().equals("java.lang.String")){
											
							for(Produto p:listaProduto){
								// Here the placement of "%" picks the mode: "%ABC" needs values
								// ending in ABC, "ABC%" values starting with it, and "%ABC%" or
								// plain "ABC" values containing it. qlqpartecampo is not
								// consulted.
								if (valorEdit.startsWith("%")&&
									!valorEdit.endsWith("%")){
									//Caso no filtro o valor do mesmo comece em % e não termine
									if (m2.invoke(p).toString().toUpperCase().endsWith(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltrada.add(p);
									}
								}else if (valorEdit.endsWith("%")&&
										  !valorEdit.startsWith("%")){
									//Caso no filtro o valor do mesmo termine em % e não comece
									if (m2.invoke(p).toString().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltrada.add(p);
									}
								}else{
									//Caso no filtro o valor comece e termine em %, ou nenhum dos dois
									if (m2.invoke(p).toString().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltrada.add(p);
									}
								}
							
							}
						
						}				
						
						if (listaFiltrada.size()>0) {
							
							// Products filtered in case 4 go to the same
							// ProdutosActivity.setPositionList as case 0, starting at position 0.
							ProdutosActivity.setPositionList(0, listaFiltrada);
							Toast.makeText(mContext, listaFiltrada.size() + " produto(s) filtrado(s)!", Toast.LENGTH_LONG ).show();
							
						} else {
							
							Toast.makeText(mContext, "Nenhum produto encontrado!", Toast.LENGTH_LONG ).show(); 
							
						}																		
						
						break;
						
					}
					
					//Tabela de Preco
					case 5: {
						
						filtro = (Filtro) ActionBar.editText.getTag();						
						Method m2 = mOclass.getMethod(filtro.getMetodo());
						listaFiltrada = new ArrayList<Produto>();
						listaProduto = (List<Produto>)mLista;						
						
						if (m2.getReturnType().getName().equals("long")){
							
							for(Produto p : listaProduto) {								
																
								if (Long.parseLong(m2.invoke(p).toString())==(Long.parseLong(valorEdit))) {
									listaFiltrada.add(p);
								}
							}							
						
						
						}else if (m2.getReturnType().getName().equals("java.lang.String")){
											
							for(Produto p : listaProduto) {
								
								// This uses the same rules as the client case, applied to products
								// and reported to TabelaPrecoActivity: a leading "%" means
								// substring, otherwise prefix.
								if (valorEdit.startsWith("%")){									
									
									if (m2.invoke(p).toString().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltrada.add(p);
									}
								}else{
									
									if (m2.invoke(p).toString().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))) {										
										listaFiltrada.add(p);
									}
									
								}
							}
						
						}					
						
						if (listaFiltrada.size()>0) {
							
							TabelaPrecoActivity.setPositionList(0, listaFiltrada);
							
							Toast.makeText(mContext, listaFiltrada.size() + " produto(s) filtrado(s)!", Toast.LENGTH_LONG ).show(); 
						}	
						else {
							
							Toast.makeText(mContext, "Nenhum produto encontrado!", Toast.LENGTH_LONG ).show(); 
							
						}																		
						
						break;
						
					}
					
					//Clientes - Precos
					case 6: {
						
						filtro = (Filtro) ActionBar.editText.getTag();						
						Method m2 = mOclass.getMethod(filtro.getMetodo());
						// Reads the text PrecosActivity stored instead of the edit field,
						// mirroring case 1 but sending the result to PrecosActivity.
						valorEdit =  PrecosActivity.textoaction;								
						
						listaCliente = (List<Clientefv>)mLista;				
						
						listaFiltradaCliente = new ArrayList<Clientefv>();														
													
						if (m2.getReturnType().getName().equals("int")){
							
							for(Clientefv c : listaCliente) {								
																
								if (Integer.parseInt(m2.invoke(c).toString())==(Integer.parseInt(valorEdit))) {
									
									listaFiltradaCliente.add(c);	
									
								}
							}							
														
						}else if (m2.getReturnType().getName().equals("java.lang.String")){
											
							for(Clientefv c : listaCliente) {
								
								if (valorEdit.startsWith("%")){									
									
									if (m2.invoke(c).toString().toUpperCase().contains(valorEdit.toUpperCase().replace("%", ""))) {											
										listaFiltradaCliente.add(c);
									}
								}else{

									if (m2.invoke(c).toString().toUpperCase().startsWith(valorEdit.toUpperCase().replace("%", ""))) {										
										listaFiltradaCliente.add(c);
									}
									
								}
							}
						
						}					
						
						if (listaFiltradaCliente.size()>0) {
							
							PrecosActivity.setPositionList(0, listaFiltradaCliente);
							Toast.makeText(mContext, listaFiltradaCliente.size() + "cliente(s) filtrado(s)", Toast.LENGTH_LONG ).show();
							
						} else {
							
							Toast.makeText(mContext, "Nenhum cliente encontrado!", Toast.LENGTH_LONG ).show(); 
							
						}																			
						
						break;
						
					}
									
				}
			
			} catch (Exception e) {
				
				// Every exception inside the switch, including number parse errors, ends here with
				// this message whatever its cause.
				Toast.makeText(mContext, "Escolha um tipo de filtro no último ícone da barra!", Toast.LENGTH_LONG ).show();
				
			}
						
		} catch (ActivityNotFoundException e) {
			
			// Only the text read at the start and the inner catch's toast run outside the inner
			// try, so these outer handlers see failures from just those two.
			Toast.makeText(mContext, this.mContext.getText(R.string.actionbar_activity_not_found), Toast.LENGTH_SHORT).show();
			
		} catch (Exception e) {
			
			Log.e(Referencias.EVBERA, e.toString());			
			Toast.makeText(mContext, "Tipo de filtro não encontrado!", Toast.LENGTH_LONG ).show(); 
			
		}		
		
	}

	/**
	 * Does nothing; the type argument is ignored.
	 */
	@Override
	public void confirmAction(int type) {
		
	}	
}
