/*
 * Reads product data for one device database through a single ProdutoDAO and turns each query's
 * Cursor into the app's model objects: products, price tables per region and packaging, stock,
 * offers, quantity discounts, commission tables, gifts, bonus rules and past negotiations. Every
 * read method follows the same path. It gets a Cursor from the DAO, walks all rows for lists or
 * only the first row for single results, and copies columns by fixed position into new objects. It
 * swallows any exception and closes the cursor through fecharCursor in a finally block. Many
 * methods first trim one leading zero from the branch code before querying. The only writes are
 * the two stock methods, which choose between a per-branch and a unified stock table through a
 * flag.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.activities.ProdutosActivity;
import br.com.evbera.classes.BonificacaoCobranca;
import br.com.evbera.classes.BonificacaoPlanos;
import br.com.evbera.classes.BonificacaoRCA;
import br.com.evbera.classes.BonificacaoValor;
import br.com.evbera.classes.BrindeC;
import br.com.evbera.classes.BrindeCobranca;
import br.com.evbera.classes.BrindePlano;
import br.com.evbera.classes.Departamento;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.ProdFilialExc;
import br.com.evbera.classes.ProdOfertas;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.RankProduto;
import br.com.evbera.classes.ResultGraph;
import br.com.evbera.classes.Secao;
import br.com.evbera.classes.TabComissao;
import br.com.evbera.classes.Ultimanegociacao;
import br.com.evbera.classes.Ultimanegociacaoitem;
import br.com.evbera.daos.ProdutoDAO;
import br.com.evbera.interfaces.ProdutoInterface;
import br.com.evbera.utilidades.Filtro;
import br.com.evbera.utilidades.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * List methods return an empty list rather than null when the cursor is null, empty or fails part
 * way, and keep any rows already added. Single-object methods return a default-constructed object,
 * except retornaPoliticaDesconto, retornaPrecosOfertaCod, retornaPrecosOfertaEmbalagem and
 * retornarBonificacaoValor, which return null when no row is read.
 */
public class ServicoProduto implements ProdutoInterface {
	
	/**
	 * The only state, set once by the Context constructor and shared by every query and stock
	 * write; instances built without a Context keep it null.
	 */
	private ProdutoDAO produtoDAO;
    /**
     * With no DAO, each query method hits a NullPointerException inside its try and returns its
     * empty default, while inserirEstoque and updateEstoque throw it to the caller.
     */
    public ServicoProduto(){}
	
	/**
	 * Picks the database from the default shared preferences: a non-empty "banco" value opens the
	 * DAO on that named database, and a missing or empty value falls back to the DAO's
	 * single-argument constructor.
	 */
	public ServicoProduto(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String numdbName = preferences.getString("banco",null);
		// Both null and "" count as unset, so an empty preference never reaches the named-database
		// constructor.
		if(numdbName != null && !(numdbName.equals(""))){
			produtoDAO = new ProdutoDAO(context,numdbName);
		}else{
			produtoDAO = new ProdutoDAO(context);
		}
		
	}
	
	/**
	 * Loads every product for a branch and manifesto flag, reading columns 0 to 25 of each row but
	 * skipping 4 to 6. The numregiao argument is not bound into the query.
	 */
	@Override
	public List<Produto> retornaProdutos(String numregiao,String filial, String isManifesto){
		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		// Removes exactly one leading zero, and only from codes longer than one character: "01"
		// becomes "1", "001" becomes "01", and "0" stays "0".
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
			
		c = null;
		try{
			// The positional selection arguments are the trimmed branch and the manifesto flag, in
			// that order.
			c = produtoDAO.retornaProdutos(new String[]{filial,isManifesto});
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					
					// Columns 4 to 6 are not read in this layout, so weight, volume and
					// representative commission stay at the Produto defaults.
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoEmbalagem(c.getString(7));
					produto.setProdutoCodBarra(c.getString(8));
					produto.setProdutoCoDePto(c.getString(9));
					produto.setProdutoCodSec(c.getString(10));
					produto.setCodfilial(c.getString(11));
					produto.setProdutoCodFab(c.getString(12));
					produto.setProdutoEmbalagemMaster(c.getString(16));
					produto.setProdutoMarca(c.getString(17));
					produto.setProdutoQtUnitCX(c.getDouble(18));
					produto.setProdutoEmbFV(c.getInt(19));
					produto.setProdutoFornecedor(c.getString(20));
					produto.setProdutoCodFornec(c.getString(21));
					produto.setProdutoSecao(c.getString(22));
					produto.setProdutoDiasBloqProd(c.getLong(23));
					produto.setProdutoValidade(c.getString(24));
					produto.setProdutoDepartamento(c.getString(25));
					// Colour, multiple check and fractional-sale flag each sit in their own try,
					// so a failure on one of these columns leaves only that field unset and the
					// product is still added.
					try{
						produto.setCodcor(c.getString(13));
					}catch(Exception ex){}
					try{
						produto.setProdutoVerifcMultiplo(c.getString(14));
					}catch(Exception ex){}
					try{
						produto.setAceitavendafrac(c.getString(15));
					}catch(Exception ex){}
					
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			// Runs on success, on an empty cursor and after a caught exception, so the cursor is
			// released on every path.
			fecharCursor(c);
		}
		
		return listaProdutos;
	}
	
	
	/**
	 * Same column layout and branch trim as retornaProdutos, but also narrows the rows by a text
	 * pattern and the Filtro passed through to the DAO.
	 */
	public List<Produto> retornaProdutosFiltro(String numregiao,String filial, String isManifesto, Filtro filtro, String caracter){

		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor cursor; Produto produto;
		String s = "";
		
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
		
		cursor = null;
		try{
			// Builds a contains-style search when the ProdutosActivity flag is "S": "arroz"
			// becomes "%arroz", while text that already starts with "%" is kept as typed. Any
			// other flag value keeps the text unchanged for a prefix search.
			if (ProdutosActivity.qlqpartecampo != null && ProdutosActivity.qlqpartecampo.equals("S") && !(caracter.startsWith("%"))) {
				s = "%" + caracter;
			}else {
				s = caracter;
			}
			// The pattern is upper-cased and always gets a trailing "%": with the flag on, "arroz"
			// becomes "%ARROZ%"; with it off, "ARROZ%". A null caracter throws here or in the
			// check above, so the empty list is returned.
			cursor = produtoDAO.retornaProdutosFiltro(new String[]{filial,isManifesto,s.toUpperCase() + "%"},filtro);
			if(cursor != null){
				while(cursor.moveToNext()){
					produto = new Produto();
					
					produto.setProdutoCodigo(cursor.getLong(0));
					produto.setProdutoDescricao(cursor.getString(1));
					produto.setProdutoUnidade(cursor.getString(2));
					produto.setProdutoQtdEmb(cursor.getDouble(3));
					//Passando colunas da frente da embalagem
					produto.setProdutoEmbalagem(cursor.getString(7));
					produto.setProdutoCodBarra(cursor.getString(8));
					produto.setProdutoCoDePto(cursor.getString(9));
					produto.setProdutoCodSec(cursor.getString(10));
					produto.setCodfilial(cursor.getString(11));
					produto.setProdutoCodFab(cursor.getString(12));
					produto.setProdutoEmbalagemMaster(cursor.getString(16));
					produto.setProdutoMarca(cursor.getString(17));
					produto.setProdutoQtUnitCX(cursor.getDouble(18));
					produto.setProdutoEmbFV(cursor.getInt(19));
					produto.setProdutoFornecedor(cursor.getString(20));
					produto.setProdutoCodFornec(cursor.getString(21));
					produto.setProdutoSecao(cursor.getString(22));
					produto.setProdutoDiasBloqProd(cursor.getLong(23));
					produto.setProdutoValidade(cursor.getString(24));
					produto.setProdutoDepartamento(cursor.getString(25));
					try{
						produto.setCodcor(cursor.getString(13));
					}catch(Exception ex){}
					try{
						produto.setProdutoVerifcMultiplo(cursor.getString(14));
					}catch(Exception ex){}
					try{
						produto.setAceitavendafrac(cursor.getString(15));
					}catch(Exception ex){}
					
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(cursor);
		}
		return listaProdutos;
	}
	
	/**
	 * Product list for exchanges, using a compact 13-column layout that differs from
	 * retornaProdutos. Department, section code, brand, validity and blocking days are not filled.
	 */
	public List<Produto> retornaProdutosTroca(String numregiao,String filial, String isManifesto){

		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
			
		c = null;
		try{
			c = produtoDAO.retornaProdutosTroca(new String[]{filial,isManifesto});
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					// In this layout the packaging is at column 4 and the barcode at 5, not 7 and
					// 8 as in the main product queries.
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoEmbalagem(c.getString(4));
					produto.setProdutoCodBarra(c.getString(5));
					produto.setCodfilial(c.getString(6));
					produto.setProdutoEmbalagemMaster(c.getString(7));
					produto.setProdutoQtUnitCX(c.getDouble(8));
					produto.setProdutoEmbFV(c.getInt(9));
					produto.setProdutoFornecedor(c.getString(10));
					produto.setProdutoCodFornec(c.getString(11));
					produto.setProdutoSecao(c.getString(12));
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		return listaProdutos;
	}
	
	/**
	 * Lightweight list holding only product code and branch per row, for callers that need
	 * identities rather than full records.
	 */
	public List<Produto> retornaProdutoslist(String numregiao,String filial){
		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
			
		c = null;
		try{
			c = produtoDAO.retornaProdutoslist(new String[]{filial});
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					produto.setProdutoCodigo(c.getLong(0));
					produto.setCodfilial(c.getString(1));
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaProdutos;
	}

	/**
	 * Fetches one product by the code and branch carried in p. The result is never null: when no
	 * row matches, or p is null, the freshly built empty Produto comes back.
	 */
	@Override
	public Produto retornaProdutoCodigo(Produto p, String isManifesto){
		Produto produto = null;
		
		Cursor c = null;
		try {
			// Created before the query so an exception anywhere later still returns a non-null
			// object with whatever fields were set.
			produto = new Produto();
			// Unlike the list methods, the branch from p is passed without trimming its leading
			// zero.
			c = produtoDAO.retornaProdutoCodigo(String.valueOf(p.getProdutoCodigo()), p.getCodfilial(),isManifesto);
			if(c != null){
				if(c.moveToNext()){
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoPeso(c.getDouble(4));
					produto.setProdutoVolume(c.getDouble(5));
					produto.setProdutoPerComRep(c.getDouble(6));
					produto.setProdutoEmbalagem(c.getString(7));
					produto.setProdutoCodBarra(c.getString(8));
					produto.setProdutoCoDePto(c.getString(9));
					produto.setProdutoCodSec(c.getString(10));
					produto.setCodfilial(c.getString(11));
					// This layout has no fabricator column, so master packaging moves to 15 and
					// later fields each sit one position lower than in retornaProdutos; colour,
					// multiple and fractional flags are at 12 to 14.
					produto.setProdutoEmbalagemMaster(c.getString(15));
					produto.setProdutoMarca(c.getString(16));
					produto.setProdutoQtUnitCX(c.getDouble(17));
					produto.setProdutoEmbFV(c.getInt(18));
					produto.setProdutoFornecedor(c.getString(19));
					produto.setProdutoCodFornec(c.getString(20));
					produto.setProdutoSecao(c.getString(21));
					produto.setProdutoDepartamento(c.getString(22));
					try{
						produto.setCodcor(c.getString(12));
					}catch(Exception ex){}
					try{
						produto.setProdutoVerifcMultiplo(c.getString(13));
					}catch(Exception ex){}
					try{
						produto.setAceitavendafrac(c.getString(14));
					}catch(Exception ex){}
					
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(c);
		}
		return produto;
	}
	
	/**
	 * Looks up one exchange product by barcode and branch, with the same 13-column layout as
	 * retornaProdutosTroca. It returns an empty Produto when nothing matches.
	 */
	public Produto retornaProdutoCodigoTroca(String codbarra, String filial, String isManifesto){
		Produto produto = new Produto();
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
		
		Cursor c = null;
		try {
			// String.valueOf turns a null barcode into the text "null", which is then bound as an
			// ordinary argument.
			c = produtoDAO.retornaProdutoTroca(String.valueOf(codbarra), filial,isManifesto);
			if(c != null){
				if(c.moveToNext()){
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoEmbalagem(c.getString(4));
					produto.setProdutoCodBarra(c.getString(5));
					produto.setCodfilial(c.getString(6));
					produto.setProdutoEmbalagemMaster(c.getString(7));
					produto.setProdutoQtUnitCX(c.getDouble(8));
					produto.setProdutoEmbFV(c.getInt(9));
					produto.setProdutoFornecedor(c.getString(10));
					produto.setProdutoCodFornec(c.getString(11));
					produto.setProdutoSecao(c.getString(12));
				}
			}
		} catch (Exception ex) {

		}finally{
			fecharCursor(c);
		}
		
		return produto;
	}

	/**
	 * Reads the first price row for a region, product and branch: seven price levels, discount and
	 * markup limits, offer price, branch, tax code, IVA price and table price.
	 */
	@Override
	public Preco retornaPrecosRegiaoProduto(String regiao, String codigoProduto, String filial) {
		Preco preco = new Preco();
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosRegiaoProduto(new String[]{regiao,codigoProduto , filial});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					// Price columns are read as text and run through
					// Utils.converterDoubleDoisDecimais2 and Double.valueOf. If one conversion
					// throws, the remaining setters are skipped and the partly filled Preco is
					// still returned.
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
					preco.setCodtribut(cursor.getInt(13));
					preco.setIvapreco(cursor.getDouble(14));
					preco.setPtabela(cursor.getDouble(15));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * Returns the first column of the first IVA row for region, product and branch, or 0.0 when
	 * there is no row or the query fails.
	 */
	public Double retornaIvaPreco(String regiao, String codigoProduto, String filial) {
		Double preco = 0.0;
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaIvaPreco(new String[]{regiao,codigoProduto , filial});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco = cursor.getDouble(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * Returns a single price value chosen by numpreco, which the DAO receives next to the region,
	 * product and branch arguments. It reads the raw double with no conversion and gives 0.0 when
	 * there is no row.
	 */
	public double retornaPrecosRegiaoProduto2(String regiao, String codigoProduto, String filial, int numpreco) {
		double preco = 0.0;
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosRegiaoProduto2(new String[]{regiao,codigoProduto , filial},numpreco);
			if(cursor != null){
				if(cursor.moveToNext()){
					preco = cursor.getDouble(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * Same query and conversions as retornaPrecosRegiaoProduto, but it stops after the branch
	 * column, so tax code, IVA price and table price stay at their Preco defaults.
	 */
	public Preco retornaPrecosRegiaoProduto2(String regiao, String codigoProduto, String filial) {
		Preco preco = new Preco();
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosRegiaoProduto(new String[]{regiao,codigoProduto , filial});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * Price of one packaging in a region, with bound arguments region, product, branch, packaging
	 * and barcode text. It adds packaging, barcode and unit quantity at columns 13 to 15 after the
	 * usual twelve price columns.
	 */
	@Override
	public EmbalagemRegiao retornaPrecosRegiaoProduto(String regiao, String codigoProduto, String filial,
			String embalagem, Long codBarra) {
		EmbalagemRegiao preco = new EmbalagemRegiao();
		
		Cursor cursor = null;
		try {
			// A null codBarra becomes the string "null" through String.valueOf and is bound as is.
			cursor = produtoDAO.retornaPrecosRegiaoProdutoEmb(new String[]{regiao,codigoProduto , filial,embalagem, String.valueOf(codBarra)});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
					preco.setEmbalagem(cursor.getString(13));
					preco.setCodBarra(cursor.getLong(14));
					preco.setQtunit(cursor.getDouble(15));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}

	
	/**
	 * Packaging price without a region: every column is one position lower than in the
	 * EmbalagemRegiao variant, starting with the product code at 0 and ending with the unit
	 * quantity at 14.
	 */
	public Embalagem retornaPrecosEmbalagemProduto(String codigoProduto, String filial,
			String embalagem, Long codBarra) {
		Embalagem preco = new Embalagem();
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosEmbalagemProduto(new String[]{codigoProduto , filial,embalagem, String.valueOf(codBarra)});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodPro(cursor.getLong(0));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(1))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setCodfilial(cursor.getString(11));
					preco.setEmbalagem(cursor.getString(12));
					preco.setCodBarra(cursor.getLong(13));
					preco.setQtunit(cursor.getDouble(14));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * All packaging price rows for a region, product and branch, each with the full 16-column
	 * EmbalagemRegiao layout including the unit quantity.
	 */
	public List<EmbalagemRegiao> retornaPrecosEmbalagemRegiao(
			String regiao, String codigoProduto, String filial) {
		List<EmbalagemRegiao> list = new ArrayList<EmbalagemRegiao>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosRegiaoEmbalagemRegiao(new String[]{regiao,codigoProduto , filial});
			if(cursor != null){
				while(cursor.moveToNext()){
					EmbalagemRegiao preco = new EmbalagemRegiao();
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
					preco.setEmbalagem(cursor.getString(13));
					preco.setCodBarra(cursor.getLong(14));
					preco.setQtunit(cursor.getDouble(15));
					list.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Region packaging price for the captação flow. The bound arguments are region, product,
	 * branch and barcode text, and the row layout matches retornaPrecosRegiaoProduto with
	 * packaging.
	 */
	public EmbalagemRegiao retornaPrecosRegiaoProdutoCaptacao(String regiao, String codigoProduto, String filial,
			String embalagem, Long codBarra) {
		EmbalagemRegiao preco = new EmbalagemRegiao();
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosRegiaoProdutoEmbCaptacao(new String[]{regiao,codigoProduto , filial, String.valueOf(codBarra)});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
					preco.setEmbalagem(cursor.getString(13));
					preco.setCodBarra(cursor.getLong(14));
					preco.setQtunit(cursor.getDouble(15));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	
	/**
	 * Captação packaging price without a region. The bound arguments are product, branch and
	 * barcode text, and columns 0 to 14 follow the retornaPrecosEmbalagemProduto layout.
	 */
	public Embalagem retornaPrecosEmbalagemProdutoCaptacao(String codigoProduto, String filial,
			String embalagem, Long codBarra) {
		Embalagem preco = new Embalagem();
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosEmbalagemProdutoCaptacao(new String[]{codigoProduto , filial, String.valueOf(codBarra)});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodPro(cursor.getLong(0));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(1))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setCodfilial(cursor.getString(11));
					preco.setEmbalagem(cursor.getString(12));
					preco.setCodBarra(cursor.getLong(13));
					preco.setQtunit(cursor.getDouble(14));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	
	/**
	 * Lists region packaging prices for a product. The four arguments go to the DAO as separate
	 * parameters rather than a String array, and the unit quantity column is not read, so qtunit
	 * stays at its default.
	 */
	@Override
	public List<EmbalagemRegiao> retornaPrecosProdutoEmb(String codigoProduto, String filial,String embalagem, Long codBarra) {
		List<EmbalagemRegiao> lista = new ArrayList<EmbalagemRegiao>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosProdutoEmb(codigoProduto,filial,embalagem,codBarra);
			if(cursor != null){
				while(cursor.moveToNext()){
					EmbalagemRegiao preco = new EmbalagemRegiao();
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(cursor.getString(11))));
					preco.setCodfilial(cursor.getString(12));
					preco.setEmbalagem(cursor.getString(13));
					preco.setCodBarra(cursor.getLong(14));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * All region price rows of a product at a branch, one Preco per region. Unlike the single-row
	 * reader, it converts and stores the table price from column 13 and skips tax code and IVA.
	 */
	@Override
	public List<Preco> retornaPrecosProduto(String codigoProduto, String filial) {
		List<Preco> listaPrecos = new ArrayList<Preco>();
		
		Cursor c; Preco preco;
		c = null;
		try{
			c = produtoDAO.retornaPrecosProduto(codigoProduto, filial);
			if(c != null){
				while(c.moveToNext()){
					preco = new Preco();
					
					preco.setPrecoCodRegiao(c.getInt(0));
					preco.setPrecoCodPro(c.getLong(1));
					preco.setPrecoPreco(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(2))));
					preco.setPrecoPreco2(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(3))));
					preco.setPrecoPreco3(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(4))));
					preco.setPrecoPreco4(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(5))));
					preco.setPrecoPreco5(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(6))));
					preco.setPrecoPreco6(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(7))));
					preco.setPrecoPreco7(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(8))));
					preco.setPrecoPerdesc(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(9))));
					preco.setPrecoPerAcresMax(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(10))));
					preco.setPrecoPOferta(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(11))));
					preco.setCodfilial(c.getString(12));
					// The table price goes through the same two-decimal helper as the price
					// levels, so an unparsable value there stops the loop and returns only the
					// earlier rows.
					preco.setPtabela(Double.valueOf(Utils.converterDoubleDoisDecimais2(c.getString(13))));
					listaPrecos.add(preco);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		return listaPrecos;
	}

	/**
	 * Quantity-discount ranges for a product and branch. Only product and branch are bound; the
	 * region is then filtered in Java against a comma-separated list stored in each row.
	 */
	public List<DescontoQuantidade> retornaDescontoQuantidade(String codigoProduto, String codfilial, String numregiao) {
		List<DescontoQuantidade> listaDescontoQuantidade = new ArrayList<DescontoQuantidade>();
		
		Cursor c; DescontoQuantidade descontoQuantidade;
		
		c = null;
		
		try{
			c = produtoDAO.retornaDescontoQuantidade(new String[]{codigoProduto,codfilial});
			if(c != null){
				while(c.moveToNext()){
					descontoQuantidade = new DescontoQuantidade();
					
					descontoQuantidade.setCodprod(c.getLong(0));
					descontoQuantidade.setQtdeinicio(c.getInt(1));
					descontoQuantidade.setQtdefim(c.getInt(2));
					descontoQuantidade.setPerdesc(c.getDouble(3));
					// Column 4 is skipped; column 5 holds the region list and columns 6 and 7 the
					// start and end dates, which are stored as text without checking them against
					// today.
					String regiao = c.getString(5);
					descontoQuantidade.setDtini(c.getString(6)); 
					descontoQuantidade.setDtfim(c.getString(7));
					
					// A null, empty or literal "null" region list makes the range apply to every
					// region. Otherwise the exact text must match: "1,3,7" keeps numregiao "3",
					// while "13" and " 3" with a space do not match "3".
					if(regiao != null && !regiao.equals("") && !regiao.equals("null")){
						String[] numregioes = regiao.split(",");
						// split drops trailing empty strings, so a list of only commas such as ","
						// gives a zero-length array and the range is kept for every region.
						if(numregioes != null && numregioes.length > 0){
							for(String reg : numregioes){
								if(reg.equals(numregiao)){
									listaDescontoQuantidade.add(descontoQuantidade);
									break;
								}
							}
						}else{
							listaDescontoQuantidade.add(descontoQuantidade);
						}
					}else{
						listaDescontoQuantidade.add(descontoQuantidade);
					}
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaDescontoQuantidade;
	}

	/**
	 * First discount policy for product, region and client, or null when no row exists.
	 */
	@Override
	public PoliticaDesconto retornaPoliticaDesconto(String codigoProduto,
			String numRegiao, String codCliente) {

		PoliticaDesconto politicaDesconto = null;		
		
		Cursor cursor = null;
		
		try{
			cursor = produtoDAO.retornaPoliticaDesconto(new String[]{codigoProduto,numRegiao,codCliente});
			if(cursor != null){
				if(cursor.moveToNext()){
					politicaDesconto = new PoliticaDesconto();
					
					politicaDesconto.setPoliticaDescontoCodProd(cursor.getLong(0));
					politicaDesconto.setPoliticaDescontoNumRegiao(cursor.getInt(1));
					politicaDesconto.setPoliticaDescontoCodCli(cursor.getLong(2));
					politicaDesconto.setPoliticaDescontoPerDesc(cursor.getDouble(3));
					// Empty date text is stored as null. A null date column throws on equals after
					// the object is created, so the partly filled policy is returned instead of
					// null.
					politicaDesconto.setPoliticaDescontoDtIni(cursor.getString(4).equals("") ? null : cursor.getString(4));
					politicaDesconto.setPoliticaDescontoDtFim(cursor.getString(5).equals("") ? null : cursor.getString(5));
				}
			}
		}catch(Exception ex){
		}finally{
			fecharCursor(cursor);
		}
		
		return politicaDesconto;
	}

	/**
	 * Stock of a product at a branch: quantity, branch, auxiliary available quantity and auxiliary
	 * quantity from the first row. An empty Estoque comes back when there is none.
	 */
	@Override
	public Estoque retornaEstoque(String codigoProduto, String filial) {
		Estoque estoque = new Estoque();		
		
		Cursor cursor = null;
		try{
			cursor = produtoDAO.retornaEstoque(codigoProduto, filial);
			if(cursor != null){
				if(cursor.moveToNext()){
					estoque.setEstoqueQTD(cursor.getDouble(0));
					estoque.setEstoqueCodFilialPro(cursor.getString(1));
					estoque.setQtdispAux(cursor.getDouble(2));
					estoque.setQtaux(cursor.getDouble(3));
				}
			}
		}catch(Exception ex){
		}finally{
			fecharCursor(cursor);
		}
		
		return estoque;
	}
	
	
	/**
	 * Same four-column reading as retornaEstoque, but through the DAO query for total
	 * packaging-by-region stock.
	 */
	public Estoque retornaEstoqueTotalEmbRegiao(String codigoProduto, String filial) {
		Estoque estoque = new Estoque();		
		
		Cursor cursor = null;
		try{
			cursor = produtoDAO.retornaEstoqueTotalEmbRegiao(codigoProduto, filial);
			if(cursor != null){
				if(cursor.moveToNext()){
					estoque.setEstoqueQTD(cursor.getDouble(0));
					estoque.setEstoqueCodFilialPro(cursor.getString(1));
					estoque.setQtdispAux(cursor.getDouble(2));
					estoque.setQtaux(cursor.getDouble(3));
				}
			}
		}catch(Exception ex){
		}finally{
			fecharCursor(cursor);
		}
		
		return estoque;
	}
	
	/**
	 * Stock of one packaging, selected by barcode text; column 4 adds the barcode to the four
	 * fields retornaEstoque fills.
	 */
	public Estoque retornaEstoqueEmbRegiao(String codigoProduto, String filial,String codbarra) {
		Estoque estoque = new Estoque();		
		
		Cursor cursor = null;
		try{
			cursor = produtoDAO.retornaEstoqueEmbRegiao(codigoProduto, filial,codbarra);
			if(cursor != null){
				if(cursor.moveToNext()){
					estoque.setEstoqueQTD(cursor.getDouble(0));
					estoque.setEstoqueCodFilialPro(cursor.getString(1));
					estoque.setQtdispAux(cursor.getDouble(2));
					estoque.setQtaux(cursor.getDouble(3));
					estoque.setCodbarra(cursor.getLong(4));
				}
			}
		}catch(Exception ex){
		}finally{
			fecharCursor(cursor);
		}
		
		return estoque;
	}

	/**
	 * All commission bands, each with code, description, discount range start and end, and
	 * commission percentage.
	 */
	@Override
	public List<TabComissao> retornaTabComissoes() {
		List<TabComissao> listaTabComissao = new ArrayList<TabComissao>();		
		
		Cursor c; TabComissao tabComissao;
		c = null;
		try{
			c = produtoDAO.retornaTabComissoes();
			if(c != null){
				while(c.moveToNext()){
					tabComissao = new TabComissao();
			
					tabComissao.setTabComissaoCodigo(c.getInt(0));
					tabComissao.setTabComissaoDescricao(c.getString(1));
					tabComissao.setTabComissaoPerDescIni(c.getDouble(2));
					tabComissao.setTabComissaoPerDescFim(c.getDouble(3));
					tabComissao.setTabComissaoPerCom(c.getDouble(4));
			
					listaTabComissao.add(tabComissao);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaTabComissao;
	}

	/**
	 * One commission band by code; when the code is not found the caller gets an empty
	 * TabComissao, not null.
	 */
	@Override
	public TabComissao retornaTabComissoesCodigo(String codigoComissao) {
		TabComissao tabComissao = new TabComissao();		
		
		Cursor cursor = null;
		try{
			cursor = produtoDAO.retornaTabComissoesCodigo(codigoComissao);
			if(cursor != null){
				if(cursor.moveToNext()){
					tabComissao.setTabComissaoCodigo(cursor.getInt(0));
					tabComissao.setTabComissaoDescricao(cursor.getString(1));
					tabComissao.setTabComissaoPerDescIni(cursor.getDouble(2));
					tabComissao.setTabComissaoPerDescFim(cursor.getDouble(3));
					tabComissao.setTabComissaoPerCom(cursor.getDouble(4));
				}
			}
		}catch(Exception ex){
		}finally{
			fecharCursor(cursor);
		}
		
		return tabComissao;
	}

	/**
	 * All offer types as code and description pairs.
	 */
	@Override
	public List<ProdOfertas> retornaProdOferta() {
		List<ProdOfertas> listaProdOfertas = new ArrayList<ProdOfertas>();		
		
		Cursor c; ProdOfertas prodOfertas;
		c = null;
		try{
			c = produtoDAO.retornaProdOferta();
			if(c != null){
				while(c.moveToNext()){
					prodOfertas = new ProdOfertas();
					
					prodOfertas.setProdOfertaCodigo(c.getInt(0));
					prodOfertas.setProdOfertaDescricao(c.getString(1));
					
					listaProdOfertas.add(prodOfertas);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaProdOfertas;
	}
	
	/*
	 * Fecha o cursor.
	 */
	public void fecharCursor(Cursor cursor){
		// Checking isClosed first makes a second call on the same cursor harmless, and any
		// exception from close is swallowed so it cannot mask the result already built by the
		// caller.
		try{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}catch(Exception ex){
		}
	}

	/**
	 * All departments as code and description.
	 */
	@Override
	public List<Departamento> retornaDepartamentos() {
		List<Departamento> listaDepartamentos = new ArrayList<Departamento>();
		
		Cursor c; Departamento departamento;
		c = null;
		try{
			c = produtoDAO.retornaDepartamentos();
			if(c != null){
				while(c.moveToNext()){
					departamento = new Departamento();
					departamento.setDepartamentoCODEPTO(c.getString(0));
					departamento.setDepartamentoDescricao(c.getString(1));
					listaDepartamentos.add(departamento);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaDepartamentos;
	}
	
	/**
	 * Sections of one department, bound by its code. A null departamento throws inside the try and
	 * yields an empty list.
	 */
	@Override
	public List<Secao> retornaSecoes(
			Departamento departamento) {
		List<Secao> listaSecoes = new ArrayList<Secao>();
		
		Cursor c; Secao secao;
		c = null;
		try{
			c = produtoDAO.retornaSecoes(new String[]{departamento.getDepartamentoCODEPTO()});
			if(c != null){
				while(c.moveToNext()){
					secao = new Secao();
					secao.setSecaoCODSEC(c.getString(0));
					secao.setSecaoCODDEPTO(c.getString(1));
					secao.setSecaoDescricao(c.getString(2));
					listaSecoes.add(secao);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaSecoes;
	}
	
	/**
	 * Sections of every department, with the same three-column layout as retornaSecoes.
	 */
	public List<Secao> retornaTodasSecoes() {
List<Secao> listaSecoes = new ArrayList<Secao>();
		
		Cursor c; Secao secao;
		c = null;
		try{
			c = produtoDAO.retornaTodasSecoes();
			if(c != null){
				while(c.moveToNext()){
					secao = new Secao();
					secao.setSecaoCODSEC(c.getString(0));
					secao.setSecaoCODDEPTO(c.getString(1));
					secao.setSecaoDescricao(c.getString(2));
					listaSecoes.add(secao);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaSecoes;
	}
	
	/**
	 * All brands as numeric code and description.
	 */
	public List<Marcas> retornaMarcas() {
		List<Marcas> listaMarcas = new ArrayList<Marcas>();
		
		Cursor c; Marcas marca;
		c = null;
		try{
			c = produtoDAO.retornaMarcas();
			if(c != null){
				while(c.moveToNext()){
					marca = new Marcas();
					marca.setCod(c.getLong(0));
					marca.setDescricao(c.getString(1));
					listaMarcas.add(marca);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		return listaMarcas;
	}
	
	/**
	 * Sections for several departments. The array is handed to the DAO unchanged, so its length
	 * and order are whatever that query expects.
	 */
	public List<Secao> retornaSecoesDepto(String[] deptos) {
		List<Secao> listaSecoes = new ArrayList<Secao>();
		
		Cursor c; Secao secao;
		c = null;
		try{
			c = produtoDAO.retornaSecoesDepto(deptos);
			if(c != null){
				while(c.moveToNext()){
					secao = new Secao();
					secao.setSecaoCODSEC(c.getString(0));
					secao.setSecaoCODDEPTO(c.getString(1));
					secao.setSecaoDescricao(c.getString(2));
					listaSecoes.add(secao);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaSecoes;
	}

	/**
	 * Rows for the department chart, each a quantity at column 0 and a label at column 1.
	 */
	@Override
	public ArrayList<ResultGraph> retornaGrafDeptoProd() {
		ArrayList<ResultGraph> lisResultGraphs = new ArrayList<ResultGraph>();
		
		Cursor c; ResultGraph resultGraph;
		c = null;
		try{
			c = produtoDAO.retornaGrafDeptoProd();
			if(c != null){
				while(c.moveToNext()){
					resultGraph = new ResultGraph();
					resultGraph.setQtd(c.getDouble(0));
					resultGraph.setCriterio(c.getString(1));
					lisResultGraphs.add(resultGraph);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return lisResultGraphs;
	}

	/**
	 * Every product for a branch and manifesto flag, returned sorted by description.
	 */
	@Override
	public List<Produto> retornaTodosProdutos(String filial, String isManifesto) {
		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		
		c = null;
		try{
			// The branch is passed as given, without the single leading-zero trim the other
			// product lists apply.
			c = produtoDAO.retornaTodosProdutos(filial, isManifesto);
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					
					// Same layout as retornaProdutoCodigo, plus diasBloqProd, validade and departamento
					// at 22 to 24 and the fabricator code at 25. Column 12 is the colour.
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoPeso(c.getDouble(4));
					produto.setProdutoVolume(c.getDouble(5));
					produto.setProdutoPerComRep(c.getDouble(6));
					produto.setProdutoEmbalagem(c.getString(7));
					produto.setProdutoCodBarra(c.getString(8));
					produto.setProdutoCoDePto(c.getString(9));
					produto.setProdutoCodSec(c.getString(10));
					produto.setCodfilial(c.getString(11));
					produto.setProdutoCodFab(c.getString(25));
					produto.setProdutoEmbalagemMaster(c.getString(15));
					produto.setProdutoMarca(c.getString(16));
					produto.setProdutoQtUnitCX(c.getDouble(17));
					produto.setProdutoEmbFV(c.getInt(18));
					produto.setProdutoFornecedor(c.getString(19));
					produto.setProdutoCodFornec(c.getString(20));
					produto.setProdutoSecao(c.getString(21));
					produto.setProdutoDiasBloqProd(c.getLong(22));
					produto.setProdutoValidade(c.getString(23));
					produto.setProdutoDepartamento(c.getString(24));
					try{
						produto.setCodcor(c.getString(12));
					}catch(Exception ex){}
					try{
						produto.setProdutoVerifcMultiplo(c.getString(13));
					}catch(Exception ex){}
					try{
						produto.setAceitavendafrac(c.getString(14));
					}catch(Exception ex){}
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		// Sorting uses String.compareTo, so the order is case-sensitive and uppercase letters sort
		// before lowercase ones. The sort runs outside the try, so a product with a null
		// description throws NullPointerException to the caller.
		Collections.sort(listaProdutos, new Comparator<Produto>(){  
			 
		        @Override  
		        public int compare(Produto lhs, Produto rhs) {  
		            return lhs.getProdutoDescricao().compareTo(rhs.getProdutoDescricao());  
		        }  
		  });
		return listaProdutos;
	}

	/**
	 * Packaging price without a region. Only product, branch and barcode text are bound, and the
	 * row is the 15-column Embalagem layout.
	 */
	@Override
	public Embalagem retornaPrecosRegiaoProduto(String codigoProduto, String filial, String embalagem,
			Long codBarra) {
		Embalagem preco = new Embalagem();
		
		Cursor cursor = null;
		try {
			// The same DAO method serves retornaPrecosProdutoE with four arguments, so the length
			// of this array decides which selection it gets.
			cursor = produtoDAO.retornaPrecosProdutoE(new String[]{codigoProduto , filial, String.valueOf(codBarra)});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco.setPrecoCodPro(cursor.getLong(0));
					// Prices here are read as raw doubles, with no two-decimal conversion, so the
					// stored values are kept as the database returns them.
					preco.setPrecoPreco(cursor.getDouble(1));
					preco.setPrecoPreco2(cursor.getDouble(2));
					preco.setPrecoPreco3(cursor.getDouble(3));
					preco.setPrecoPreco4(cursor.getDouble(4));
					preco.setPrecoPreco5(cursor.getDouble(5));
					preco.setPrecoPreco6(cursor.getDouble(6));
					preco.setPrecoPreco7(cursor.getDouble(7));
					preco.setPrecoPerdesc(cursor.getDouble(8));
					preco.setPrecoPerAcresMax(cursor.getDouble(9));
					preco.setPrecoPOferta(cursor.getDouble(10));
					preco.setCodfilial(cursor.getString(11));
					preco.setEmbalagem(cursor.getString(12));
					preco.setCodBarra(cursor.getLong(13));
					preco.setQtunit(cursor.getDouble(14));
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}
	
	/**
	 * All packaging prices for product, branch, packaging and barcode text, each in the raw-double
	 * Embalagem layout.
	 */
	@Override
	public List<Embalagem> retornaPrecosProdutoE(String codigoProduto, String filial,String embalagem, Long codBarra) {
		List<Embalagem> lista = new ArrayList<Embalagem>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosProdutoE(new String[]{codigoProduto,filial,embalagem,String.valueOf(codBarra)});
			if(cursor != null){
				while(cursor.moveToNext()){
					Embalagem preco = new Embalagem();
					preco.setPrecoCodPro(cursor.getLong(0));
					preco.setPrecoPreco(cursor.getDouble(1));
					preco.setPrecoPreco2(cursor.getDouble(2));
					preco.setPrecoPreco3(cursor.getDouble(3));
					preco.setPrecoPreco4(cursor.getDouble(4));
					preco.setPrecoPreco5(cursor.getDouble(5));
					preco.setPrecoPreco6(cursor.getDouble(6));
					preco.setPrecoPreco7(cursor.getDouble(7));
					preco.setPrecoPerdesc(cursor.getDouble(8));
					preco.setPrecoPerAcresMax(cursor.getDouble(9));
					preco.setPrecoPOferta(cursor.getDouble(10));
					preco.setCodfilial(cursor.getString(11));
					preco.setEmbalagem(cursor.getString(12));
					preco.setCodBarra(cursor.getLong(13));
					preco.setQtunit(cursor.getDouble(14));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Offer prices for a region and branch, one PrecoOferta per row, including the maximum sale
	 * quantity and the validity and start dates as text.
	 */
	public List<PrecoOferta> retornaPrecosOferta(int numregiao, String filial) {
		List<PrecoOferta> lista = new ArrayList<PrecoOferta>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosOferta(new String[]{String.valueOf(numregiao),filial});
			if(cursor != null){
				while(cursor.moveToNext()){
					PrecoOferta preco = new PrecoOferta();
					preco.setCodprod(cursor.getLong(0));
					// In offer rows the branch is column 1 and the region column 2, the reverse of
					// the order in the price tables.
					preco.setNumregiao(cursor.getInt(2));
					preco.setFilial(cursor.getString(1));
					preco.setPrecooferta(cursor.getDouble(3));
					preco.setQtmaxvenda(cursor.getInt(4));
					preco.setDtvalidadeoferta(cursor.getString(5));
					preco.setDtinioferta(cursor.getString(6));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}	
	
	/**
	 * Same offer layout as retornaPrecosOferta, but read from the packaging-by-region offer query.
	 */
	public List<PrecoOferta> retornaPrecosOfertaEmbalagemRegiao(int numregiao, String filial) {
		List<PrecoOferta> lista = new ArrayList<PrecoOferta>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosOfertaEmbalagemRegiao(new String[]{String.valueOf(numregiao),filial});
			if(cursor != null){
				while(cursor.moveToNext()){
					PrecoOferta preco = new PrecoOferta();
					preco.setCodprod(cursor.getLong(0));
					preco.setNumregiao(cursor.getInt(2));
					preco.setFilial(cursor.getString(1));
					preco.setPrecooferta(cursor.getDouble(3));
					preco.setQtmaxvenda(cursor.getInt(4));
					preco.setDtvalidadeoferta(cursor.getString(5));
					preco.setDtinioferta(cursor.getString(6));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}	
	
	/**
	 * Offer for one product in a region and branch, or null when there is none.
	 */
	public PrecoOferta retornaPrecosOfertaCod(Long codprod, int numregiao, String filial) {
		PrecoOferta preco = null;
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosOfertaCod(new String[]{String.valueOf(codprod), String.valueOf(numregiao),filial});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco = new PrecoOferta();
					preco.setCodprod(cursor.getLong(0));
					preco.setNumregiao(cursor.getInt(2));
					preco.setFilial(cursor.getString(1));
					preco.setPrecooferta(cursor.getDouble(3));
					preco.setQtmaxvenda(cursor.getInt(4));
					preco.setDtvalidadeoferta(cursor.getString(5));
					preco.setDtinioferta(cursor.getString(6));
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}

	/**
	 * Product ranking rows: code, description, quantity, price, position and the period start and
	 * end as text.
	 */
	public List<RankProduto> retornaRank() {
		List<RankProduto> lista = new ArrayList<RankProduto>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaRank();
			if(cursor != null){
				while(cursor.moveToNext()){
					RankProduto r = new RankProduto();
					r.setCodprod(cursor.getLong(0));
					r.setDescricao(cursor.getString(1));
					r.setQtd(cursor.getInt(2));
					r.setPreco(cursor.getDouble(3));
					r.setPosicao(cursor.getInt(4));
					r.setDtinicio(cursor.getString(5));
					r.setDtfim(cursor.getString(6));
					lista.add(r);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Adds a stock row with the available quantity, product and branch. An estoqueunificado value
	 * of exactly "S" sends it to the unified stock insert, and null or anything else to the
	 * per-branch insert.
	 */
	public void inserirEstoque(double qt, long codprod, String codfilial, String estoqueunificado) {
		ContentValues content = new ContentValues();
		content.put("qtdisp", qt);
		content.put("codprod", codprod);
		content.put("codfilial", codfilial);
		if (estoqueunificado != null && estoqueunificado.equals("S")) {
			produtoDAO.inserirEstoqueUnificado(content);
		}else {
			produtoDAO.inserirEstoque(content);	
		}
	}
	
	/**
	 * Sets only the available quantity and returns the DAO's count. The unified path keys the
	 * update by product alone, the other path by product and branch, so under "S" the codfilial
	 * argument is not used.
	 */
	public int updateEstoque(double qt, long codprod, String codfilial, String estoqueunificado) {
		ContentValues content = new ContentValues();
		content.put("qtdisp", qt);
		return estoqueunificado != null && estoqueunificado.equals("S") ? produtoDAO.updateEstoqueUnificado(content, String.valueOf(codprod)) : produtoDAO.updateEstoque(content, String.valueOf(codprod), codfilial );
	}

	/**
	 * Colour code of a product, or "" when no row exists; a null column value is returned as null.
	 */
	public String getCodcor(long codprod) {
		String codcor = "";
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.getCodcor(codprod);
			if(cursor != null){
				if(cursor.moveToNext()){
					codcor = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		
		return codcor;
	}

	/**
	 * Last negotiations of a client, capped at three entries: five matching rows give the first
	 * three.
	 */
	public List<Ultimanegociacao> getUltimanegociacao(Long codcli) {
		List<Ultimanegociacao> list = new ArrayList<Ultimanegociacao>();
		int i=0;
		Cursor cursor = null;
		try {
			cursor = produtoDAO.getUltimanegociacao(codcli);
			if(cursor != null){
				// moveToNext is evaluated before the counter test, so the cursor advances once
				// more before the loop stops at three.
				while(cursor.moveToNext() && i != 3){
					Ultimanegociacao ultimanegociacao = new Ultimanegociacao();
					// The client code comes from the argument rather than the row, and column 0 is
					// not read.
					ultimanegociacao.setCodcli(codcli);
					ultimanegociacao.setCliente(cursor.getString(1));
					ultimanegociacao.setNumped(cursor.getLong(2));
					ultimanegociacao.setDtemissao(cursor.getString(3));
					ultimanegociacao.setVltotal(cursor.getDouble(4));
					ultimanegociacao.setVltabela(cursor.getDouble(5));
					ultimanegociacao.setCodplpag(cursor.getInt(6));
					ultimanegociacao.setCodcob(cursor.getString(7));
					ultimanegociacao.setTpvenda(cursor.getString(8));
					ultimanegociacao.setDescplano(cursor.getString(9));
					list.add(ultimanegociacao);
					i++;
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}

	/**
	 * Items of one order: order number, product, description, quantity and sale price.
	 */
	public List<Ultimanegociacaoitem> getUltimanegociacaoitens(Long numped) {
		List<Ultimanegociacaoitem> lista = new ArrayList<Ultimanegociacaoitem>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.getUltimanegociacaoitens(numped);
			if(cursor != null){
				while(cursor.moveToNext()){
					Ultimanegociacaoitem un = new Ultimanegociacaoitem();
					un.setNumped(cursor.getLong(0));
					un.setCodprod(cursor.getLong(1));
					un.setDescricao(cursor.getString(2));
					un.setQuantidade(cursor.getInt(3));
					un.setPvenda(cursor.getDouble(4));
					lista.add(un);
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Past negotiation items of one product across orders, in the same five-column layout as
	 * getUltimanegociacaoitens.
	 */
	public List<Ultimanegociacaoitem> getUltimanegociacaoitemcodigo(Long codprod) {
		List<Ultimanegociacaoitem> lista = new ArrayList<Ultimanegociacaoitem>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.getUltimanegociacaoitemcodigo(codprod);
			if(cursor != null){
				while(cursor.moveToNext()){
					Ultimanegociacaoitem un = new Ultimanegociacaoitem();
					un.setNumped(cursor.getLong(0));
					un.setCodprod(cursor.getLong(1));
					un.setDescricao(cursor.getString(2));
					un.setQuantidade(cursor.getInt(3));
					un.setPvenda(cursor.getDouble(4));
					lista.add(un);
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}
	
	/**
	 * Reads only the first row, so the list holds at most one item: the row the DAO returns first
	 * for that product and client.
	 */
	public List<Ultimanegociacaoitem> getUltimanegociacaoitemcodigoCli(Long codprod, Long codcli) {
		List<Ultimanegociacaoitem> lista = new ArrayList<Ultimanegociacaoitem>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.getUltimanegociacaoitemcodigoCli(codprod,codcli);
			if(cursor != null){
				if(cursor.moveToNext()){
					Ultimanegociacaoitem un = new Ultimanegociacaoitem();
					un.setNumped(cursor.getLong(0));
					un.setCodprod(cursor.getLong(1));
					un.setDescricao(cursor.getString(2));
					un.setQuantidade(cursor.getInt(3));
					un.setPvenda(cursor.getDouble(4));
					lista.add(un);
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Products with a last entry up to the given date text: code, description, last entry date and
	 * last entry quantity.
	 */
	public List<Estoque> retornaProdutoEntrada(String dtFinal) {
		List<Estoque> listaentrada = new ArrayList<Estoque>();
		
		Cursor c; Estoque e;
		c = null;
		try{
			c = produtoDAO.retornaProdutoEntrada(dtFinal);
			if(c != null){
				while(c.moveToNext()){
					e = new Estoque();
					e.setCodprod(c.getLong(0));
					e.setDescricao(c.getString(1));
					e.setDtUltEnt(c.getString(2));
					e.setQtUltEnt(c.getDouble(3));
					listaentrada.add(e);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaentrada;
	}

	/**
	 * Products with a quantity discount valid today for a region and branch. The date window and
	 * region list are checked in Java rather than by the query.
	 */
	public List<Produto> retornaProdutosDescQtde(String numregiao,
			String filial) {
		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
		
		// A second branch form with a leading zero is bound alongside the trimmed one: "01" trims
		// to "1" and gives "01", "1" gives "01", and "12" or "0" give "".
		String filialdesc = "";
		if(!(filial.startsWith("0")) && filial.length() <= 1){
			filialdesc = "0" + filial;
		}
		
		// Today is turned into text and parsed back with the same formataData2 used for the row
		// dates, so both sides of each comparison come from the same parser.
		String shoje = Utils.formataData_dd_mm_yyyy(new Date());
    	Date hoje = Utils.formataData2(shoje);
    	
		c = null;
		try{
			c = produtoDAO.retornaProdutosDescQtde(new String[]{filial,filialdesc,numregiao});
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					produto.setProdutoCodigo(c.getLong(0));
					produto.setProdutoDescricao(c.getString(1));
					produto.setProdutoUnidade(c.getString(2));
					produto.setProdutoQtdEmb(c.getDouble(3));
					produto.setProdutoPeso(c.getDouble(4));
					produto.setProdutoVolume(c.getDouble(5));
					produto.setProdutoPerComRep(c.getDouble(6));
					produto.setProdutoEmbalagem(c.getString(7));
					produto.setProdutoCodBarra(c.getString(8));
					produto.setProdutoCoDePto(c.getString(9));
					produto.setProdutoCodSec(c.getString(10));
					produto.setCodfilial(c.getString(11));
					produto.setProdutoEmbalagemMaster(c.getString(15));
					produto.setProdutoMarca(c.getString(16));
					// Column 17 holds the region list and is read separately below; columns 23 and
					// 24 are the discount dates, and blocking days, validity and department move
					// to 25 to 27.
					produto.setProdutoQtUnitCX(c.getDouble(18));
					produto.setProdutoEmbFV(c.getInt(19));
					produto.setProdutoFornecedor(c.getString(20));
					produto.setProdutoCodFornec(c.getString(21));
					produto.setProdutoSecao(c.getString(22));
					produto.setProdutoDiasBloqProd(c.getLong(25));
					produto.setProdutoValidade(c.getString(26));
					produto.setProdutoDepartamento(c.getString(27));
					try{
						produto.setCodcor(c.getString(12));
					}catch(Exception ex){}
					try{
						produto.setProdutoVerifcMultiplo(c.getString(13));
					}catch(Exception ex){}
					try{
						produto.setAceitavendafrac(c.getString(14));
					}catch(Exception ex){}
					
					// Same region rule as retornaDescontoQuantidade, but a matching product must
					// also fall inside its date window. Each cursor row adds the product at most
					// once, because the loop breaks after the first matching region.
					String regiao = c.getString(17);
					if(regiao != null && !regiao.equals("") && !regiao.equals("null")){
						String[] numregioes = regiao.split(",");
						if(numregioes != null && numregioes.length > 0){
							for(String reg : numregioes){
								if(reg.equals(numregiao)){
									String dtini = c.getString(23);
									String dtfim = c.getString(24);
									Date limit, ini;
									ini = null;
									// Both limits are inclusive: with a start on day 10 and an end
									// on day 20, today on day 10 or 20 is kept and day 21 is not.
									// A null or unparsable end date throws and drops the product.
									try{
										limit = Utils.formataData2(dtfim);
										if(dtini != null && !dtini.equals("")){
											ini = Utils.formataData2(dtini);
										}
										if(ini != null){
											if((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit))){
												listaProdutos.add(produto);
											}
										}else{
											// Without a start date only the end limit applies, so
											// any today up to and including the end day is kept.
											if(hoje.before(limit) || hoje.equals(limit)){
												listaProdutos.add(produto);
											}
										}
									}catch(Exception ex){
										
									}
									break;
								}
							}
						}else{
							// A region list of only commas behaves like no list: the product is
							// kept for any region as long as the date window holds.
							String dtini = c.getString(23);
							String dtfim = c.getString(24);
							Date limit, ini;
							ini = null;
							try{
								limit = Utils.formataData2(dtfim);
								if(dtini != null && !dtini.equals("")){
									ini = Utils.formataData2(dtini);
								}
								if(ini != null){
									if((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit))){
										listaProdutos.add(produto);
									}
								}else{
									if(hoje.before(limit) || hoje.equals(limit)){
										listaProdutos.add(produto);
									}
								}
							}catch(Exception ex){
								
							}
							
						}
					}else{
						// A null, empty or "null" region list skips the region test, and only the
						// date window decides.
						String dtini = c.getString(23);
						String dtfim = c.getString(24);
						
						Date limit, ini;
						ini = null;
						try{
							limit = Utils.formataData2(dtfim);
							if(dtini != null && !dtini.equals("")){
								ini = Utils.formataData2(dtini);
							}
							if(ini != null){
								if((hoje.after(ini) || hoje.equals(ini)) && (hoje.before(limit) || hoje.equals(limit))){
									listaProdutos.add(produto);
								}
							}else{
								if(hoje.before(limit) || hoje.equals(limit)){
									listaProdutos.add(produto);
								}
							}
						}catch(Exception ex){
							
						}
					}
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		
		return listaProdutos;
	}

	/**
	 * Codes of products lacking a price for a region, branch, payment plan number and packaging;
	 * only the code is filled in each Produto.
	 */
	public List<Produto> retornaProdutosSemPreco(String numregiao,
			String filial, int planoPagtoNumPr,String embalagem) {
		List<Produto> listaProdutos = new ArrayList<Produto>();
		
		Cursor c; Produto produto;
		if(filial.startsWith("0") && filial.length() > 1){
			filial = filial.substring(1);
		}
			
		c = null;
		try{
			c = produtoDAO.retornaProdutosSemPreco(new String[]{numregiao,filial},String.valueOf(planoPagtoNumPr),embalagem);
			if(c != null){
				while(c.moveToNext()){
					produto = new Produto();
					// The code is read with getInt and widened, so it is taken from the column as
					// an int, not a long.
					produto.setProdutoCodigo(c.getInt(0));
					listaProdutos.add(produto);
				}
			}
		}catch(Exception ex){
			
		}finally{
			fecharCursor(c);
		}
		return listaProdutos;
	}
	
	/**
	 * Every packaging of a product at a branch, as raw-double Embalagem rows including the unit
	 * quantity.
	 */
	public List<Embalagem> retornaTodasEmbalagem(String codigoProduto, String filial){
		List<Embalagem> lista = new ArrayList<Embalagem>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaTodasEmbalagem(new String[]{codigoProduto, filial});
			if(cursor != null){
				while(cursor.moveToNext()){
					Embalagem preco = new Embalagem();
					preco.setPrecoCodPro(cursor.getLong(0));
					preco.setPrecoPreco(cursor.getDouble(1));
					preco.setPrecoPreco2(cursor.getDouble(2));
					preco.setPrecoPreco3(cursor.getDouble(3));
					preco.setPrecoPreco4(cursor.getDouble(4));
					preco.setPrecoPreco5(cursor.getDouble(5));
					preco.setPrecoPreco6(cursor.getDouble(6));
					preco.setPrecoPreco7(cursor.getDouble(7));
					preco.setPrecoPerdesc(cursor.getDouble(8));
					preco.setPrecoPerAcresMax(cursor.getDouble(9));
					preco.setPrecoPOferta(cursor.getDouble(10));
					preco.setCodfilial(cursor.getString(11));
					preco.setEmbalagem(cursor.getString(12));
					preco.setCodBarra(cursor.getLong(13));
					preco.setQtunit(cursor.getDouble(14));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}
	
	/**
	 * Every packaging of a product at a branch and region, as raw-double EmbalagemRegiao rows; the
	 * unit quantity is not read.
	 */
	public List<EmbalagemRegiao> retornaTodasEmbalagemRegiao(String codigoProduto, String filial, int regiao){
		List<EmbalagemRegiao> lista = new ArrayList<EmbalagemRegiao>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaTodasEmbalagemRegiao(new String[]{codigoProduto, filial, String.valueOf(regiao)});
			if(cursor != null){
				while(cursor.moveToNext()){
					EmbalagemRegiao preco = new EmbalagemRegiao();
					preco.setPrecoCodRegiao(cursor.getInt(0));
					preco.setPrecoCodPro(cursor.getLong(1));
					preco.setPrecoPreco(cursor.getDouble(2));
					preco.setPrecoPreco2(cursor.getDouble(3));
					preco.setPrecoPreco3(cursor.getDouble(4));
					preco.setPrecoPreco4(cursor.getDouble(5));
					preco.setPrecoPreco5(cursor.getDouble(6));
					preco.setPrecoPreco6(cursor.getDouble(7));
					preco.setPrecoPreco7(cursor.getDouble(8));
					preco.setPrecoPerdesc(cursor.getDouble(9));
					preco.setPrecoPerAcresMax(cursor.getDouble(10));
					preco.setPrecoPOferta(cursor.getDouble(11));
					preco.setCodfilial(cursor.getString(12));
					preco.setEmbalagem(cursor.getString(13));
					preco.setCodBarra(cursor.getLong(14));
					lista.add(preco);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Offer for one packaging barcode of a product in a region and branch, or null when there is
	 * none.
	 */
	public PrecoOferta retornaPrecosOfertaEmbalagem(Long codprod,
			int numregiao, String filial, String codbarra) {
		PrecoOferta preco = null;
		
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaPrecosOfertaEmbalagem(new String[]{String.valueOf(codprod), String.valueOf(numregiao),filial,codbarra});
			if(cursor != null){
				if(cursor.moveToNext()){
					preco = new PrecoOferta();
					preco.setCodprod(cursor.getLong(0));
					preco.setNumregiao(cursor.getInt(2));
					preco.setFilial(cursor.getString(1));
					preco.setPrecooferta(cursor.getDouble(3));
					preco.setCodbarra(cursor.getString(4));
					// The maximum sale quantity is fixed at 9999 here rather than read from the
					// row, whose column 4 holds the barcode instead.
					preco.setQtmaxvenda(9999);
					preco.setDtvalidadeoferta(cursor.getString(5));
					preco.setDtinioferta(cursor.getString(6));
				}
			}
		} catch (Exception ex) {
			
		}finally{
			fecharCursor(cursor);
		}
		
		return preco;
	}


	/**
	 * Master packaging of a product, or "" when there is no row.
	 */
	public String retornaEmbalagemMaster(Long codprod) {
		Cursor cursor = null;
		String embalagemMaster = "";
		try {
			cursor = produtoDAO.retornaEmbalagemMaster(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				if(cursor.moveToNext()){
					embalagemMaster = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return embalagemMaster;
	}
	
	/**
	 * Units per box of a product, or 0.0 when there is no row or the query fails.
	 */
	public Double retornaQtunitcx(Long codprod){
		Cursor cursor = null;
		Double qtunitcx = 0.0;
		try {
			cursor = produtoDAO.retornaQtunitcx(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				if(cursor.moveToNext()){
					qtunitcx = cursor.getDouble(0);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return qtunitcx;
	}
	
	/**
	 * Sale multiple of a product, or 0.0 when it is absent, so callers cannot tell a missing value
	 * from a stored zero.
	 */
	public Double retornarQtMultiplo(Long codprod){
		Cursor cursor = null;
		Double qtmultiplo = 0.0;
		try {
			cursor = produtoDAO.retornarQtMultiplo(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				if(cursor.moveToNext()){
					qtmultiplo = cursor.getDouble(0);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return qtmultiplo;
	}

	/**
	 * Fabricator code of a product, or "" when there is no row.
	 */
	public String retornaCodfab(Long codprod) {
		Cursor cursor = null;
		String codfab = "";
		try {
			cursor = produtoDAO.retornaCodFabric(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				if(cursor.moveToNext()){
					codfab = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return codfab;
	}
	
	/**
	 * First column of the offer-plan lookup for a payment plan, returned as text, or "" when the
	 * plan has no row.
	 */
	public String retornaPlanoValidoOferta(Integer codplpag) {
		Cursor cursor = null;
		String codfab = "";
		try {
			cursor = produtoDAO.retornaPlanoValidoOferta(new String[]{String.valueOf(codplpag)});
			if(cursor != null){
				if(cursor.moveToNext()){
					codfab = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
			
		}finally {
			fecharCursor(cursor);
		}
		return codfab;
	}
	
	/**
	 * Branches to which a product is exclusive, each with product, branch code and branch name.
	 */
	public List<ProdFilialExc> retornaFiliaisExclusivas(Long codprod){
		List<ProdFilialExc> lista = new ArrayList<ProdFilialExc>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaFiliaisExclusivas(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				while(cursor.moveToNext()){
					ProdFilialExc exc = new ProdFilialExc();
					exc.setCodprod(cursor.getLong(0));
					exc.setCodfilial(cursor.getString(1));
					exc.setFilial(cursor.getString(2));
					lista.add(exc);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return lista;
	}
	
	/**
	 * Gift rules triggered by a product: period, required quantity, multiple flag, person type,
	 * minimum sale value, and the gift product's code, quantity, description and barcode.
	 */
	public List<BrindeC> retornarBrindeC(Long codprod){
		List<BrindeC> list = new ArrayList<BrindeC>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBrindeC(codprod);
			if(cursor != null){
				while(cursor.moveToNext()){
					BrindeC brindeC = new BrindeC();
					brindeC.setCodbrinde(cursor.getLong(0));
					brindeC.setCodprod(cursor.getLong(1));
					brindeC.setDtinicio(cursor.getString(2));
					brindeC.setDtfim(cursor.getString(3));
					brindeC.setQtd(cursor.getDouble(4));
					brindeC.setMultiplo(cursor.getString(5));
					brindeC.setTipoFJ(cursor.getString(6));
					brindeC.setVlminvenda(cursor.getDouble(7));
					brindeC.setCodprod_brinde(cursor.getLong(8));
					brindeC.setQt_brinde(cursor.getDouble(9));
					brindeC.setDescricao_brinde(cursor.getString(10));
					brindeC.setCodbarra_brinde(cursor.getString(11));
					list.add(brindeC);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Payment plans attached to a gift rule, one row per plan code.
	 */
	public List<BrindePlano> retornarBrindePlano(Long codbrinde){
		List<BrindePlano> list = new ArrayList<BrindePlano>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBrindePlano(codbrinde);
			if(cursor != null){
				while(cursor.moveToNext()){
					BrindePlano brindeC = new BrindePlano();
					brindeC.setCodbrinde(cursor.getLong(0));
					brindeC.setCodplpag(cursor.getString(1));
					list.add(brindeC);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Seller codes listed for bonus sales.
	 */
	public List<BonificacaoRCA> retornarBonificacaoRCA(){
		List<BonificacaoRCA> list = new ArrayList<BonificacaoRCA>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBonificacaoRCA();
			if(cursor != null){
				while(cursor.moveToNext()){
					BonificacaoRCA brinde = new BonificacaoRCA();
					brinde.setCodvend(cursor.getLong(0));
					list.add(brinde);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Collection codes listed for bonus sales.
	 */
	public List<BonificacaoCobranca> retornarBonificacaoCobranca(){
		List<BonificacaoCobranca> list = new ArrayList<BonificacaoCobranca>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBonificacaoCobracanca();
			if(cursor != null){
				while(cursor.moveToNext()){
					BonificacaoCobranca brinde = new BonificacaoCobranca();
					brinde.setCodcob(cursor.getString(0));
					list.add(brinde);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Payment plan codes listed for bonus sales.
	 */
	public List<BonificacaoPlanos> retornarBonificacaoPlanos(){
		List<BonificacaoPlanos> list = new ArrayList<BonificacaoPlanos>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBonificacaoPlanos();
			if(cursor != null){
				while(cursor.moveToNext()){
					BonificacaoPlanos brinde = new BonificacaoPlanos();
					brinde.setCodplpag(cursor.getString(0));
					list.add(brinde);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * The array goes to the DAO as selection arguments; the result is true only when the first
	 * column of the first row is above zero.
	 */
	public boolean temBrinde(String[] codprod){
		boolean tembrinde = false;
		Cursor cursor = null;
		try {
			cursor = produtoDAO.temBrinde(codprod);
			if(cursor != null){
				if(cursor.moveToNext()){
					// No row or any failure leaves the answer false, the same as a count of zero.
					Integer i = cursor.getInt(0);
					if(i > 0){
						tembrinde = true;
					}else{
						tembrinde = false;
					}
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return tembrinde;
	}
	
	/**
	 * Similar-product code for a product and manifesto flag, or 0 when none is found.
	 */
	public Long retornarCodsimilar(Long codprod, String isManifesto){
		Long cod = new Long(0);
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaCodSilimar(new String[]{String.valueOf(codprod),isManifesto});
			if(cursor != null){
				if(cursor.moveToNext()){
					cod = cursor.getLong(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return cod;
	}

	/**
	 * Main product code for a product and manifesto flag, or 0 when none is found.
	 */
	public Long retornarCodProdPrinc(Long codprod, String isManifesto) {
		Long cod = new Long(0);
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaCodProdPrinc(new String[]{String.valueOf(codprod),isManifesto});
			if(cursor != null){
				if(cursor.moveToNext()){
					cod = cursor.getLong(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return cod;
	}

	/**
	 * Child product codes of a parent for a manifesto flag and branch, after the one-leading-zero
	 * branch trim.
	 */
	public List<Long> retornarProdutosCodPai(Long codprod, String isManifesto, String codfilial) {
		List<Long> cod = new ArrayList<Long>();
		Cursor cursor = null;
		if(codfilial.startsWith("0") && codfilial.length() > 1){
			codfilial = codfilial.substring(1);
		}
		try {
			cursor = produtoDAO.retornarProdutosCodPai(new String[]{String.valueOf(codprod),isManifesto,codfilial});
			if(cursor != null){
				while(cursor.moveToNext()){
					Long prod = cursor.getLong(0);
					cod.add(prod);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return cod;
	}

	/**
	 * Master packaging quantity of a product at a trimmed branch, read as int, or 0 when there is
	 * no row.
	 */
	public Integer retornarProdutoQtEmbMaster(Long codprod, String codfilial, String isManifesto) {
		Integer cod = 0;
		Cursor cursor = null;
		if(codfilial.startsWith("0") && codfilial.length() > 1){
			codfilial = codfilial.substring(1);
		}
		try {
			cursor = produtoDAO.retornarProdutoQtEmbMaster(new String[]{String.valueOf(codprod),codfilial,isManifesto});
			if(cursor != null){
				if(cursor.moveToNext()){
					cod = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return cod;
	}
	
	/**
	 * Unit quantity of a product for a manifesto flag, read as int, so any fraction in the column
	 * is dropped.
	 */
	public Integer retornarQtUnitProd(Long codprod, String isManifesto) {
		Integer cod = 0;
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaQtUnitProd(new String[]{String.valueOf(codprod),isManifesto});
			if(cursor != null){
				if(cursor.moveToNext()){
					cod = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {
		}finally{
			fecharCursor(cursor);
		}
		return cod;
	}

	/**
	 * Collection codes attached to a gift rule, one row per code.
	 */
	public List<BrindeCobranca> retornarBrindeCobranca(Long codbrinde) {
		List<BrindeCobranca> list = new ArrayList<BrindeCobranca>();
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarBrindeCobranca(codbrinde);
			if(cursor != null){
				while(cursor.moveToNext()){
					BrindeCobranca brindeC = new BrindeCobranca();
					brindeC.setCodbrinde(cursor.getLong(0));
					brindeC.setCodcob(cursor.getString(1));
					list.add(brindeC);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return list;
	}

	/**
	 * Bonus value settings: id, value and percentages for natural and legal persons, or null when
	 * there is no row.
	 */
	public BonificacaoValor retornarBonificacaoValor() {
		BonificacaoValor bvalor = null;
		Cursor cursor = null;
		try {
			// The argument is the constant "1", and the loop keeps only the last row read, so
			// several matching rows still give a single result.
			cursor = produtoDAO.retornarBonificacaoValor(new String[]{"1"});
			if(cursor != null){
				while(cursor.moveToNext()){
					bvalor = new BonificacaoValor();
					bvalor.setId(cursor.getLong(0));
					bvalor.setValor(cursor.getDouble(1));
					bvalor.setPerpfisica(cursor.getDouble(2));
					bvalor.setPerpjuridica(cursor.getDouble(3));
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return bvalor;
	}
	
	/**
	 * Validity date text of a product, or "" when there is no row.
	 */
	public String retornarretonarDtValidade(Long codprod){
		String dtval = "";
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornaDtVal(new String[]{String.valueOf(codprod)});
			if(cursor != null){
				if(cursor.moveToNext()){
					dtval = cursor.getString(0);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return dtval;
	}

	/**
	 * Product count from the first row of the DAO query, or 0 when the query gives nothing or
	 * fails.
	 */
	public Integer retornarQtdProduto() {
		Integer qtd = 0;
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarQtdProduto();
			if(cursor != null){
				if(cursor.moveToNext()){
					qtd = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return qtd;
	}

	/**
	 * Price row count from the first row of the DAO query, or 0 when the query gives nothing or
	 * fails.
	 */
	public Integer retornarQtdPrecos() {
		Integer qtd = 0;
		Cursor cursor = null;
		try {
			cursor = produtoDAO.retornarQtdPrecos();
			if(cursor != null){
				if(cursor.moveToNext()){
					qtd = cursor.getInt(0);
				}
			}
		} catch (Exception ex) {
		}finally {
			fecharCursor(cursor);
		}
		return qtd;
	}

}
