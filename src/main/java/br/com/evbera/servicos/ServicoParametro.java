/*
 * Reads and writes the app's settings database through ParametroDAO: it maps query cursors into
 * model objects such as Parametro, Filiais, Tributacao and the report classes, and sends settings
 * changes back as ContentValues keyed by column name. The Context constructor decides which
 * database the DAO opens by reading the "banco" path from the default SharedPreferences. Almost
 * every read follows the same steps: get a cursor from the DAO, map the first row or every row by
 * column position, swallow any exception, and close the cursor in finally through fecharCursor.
 * Because of this, a failure or an empty result reaches callers as a default value (an empty
 * string, zero, null or an empty list) and not as an exception. Column positions here must match
 * the select order of the matching DAO query, so a change to either side must be made to both.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.CobrancaTitulo;
import br.com.evbera.classes.DevolucoesVend;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.GrafCliente;
import br.com.evbera.classes.GrafCobranca;
import br.com.evbera.classes.GrafCobrancaMofadosVencidos;
import br.com.evbera.classes.GrafCobrancaValor;
import br.com.evbera.classes.GrafDesempenho;
import br.com.evbera.classes.GrafRegiao;
import br.com.evbera.classes.GrafRendimento;
import br.com.evbera.classes.GrafVendedor;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.ParametroFinanceiro;
import br.com.evbera.classes.ResumoVenda;
import br.com.evbera.classes.TotalPeso;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.daos.ParametroDAO;
import br.com.evbera.interfaces.ParametroInterface;

import java.util.ArrayList;
import java.util.List;

public class ServicoParametro implements ParametroInterface {
	/**
	 * Every read and write goes through this DAO. Only the Context constructor assigns it, so with
	 * the no-argument constructor it stays null.
	 */
	private ParametroDAO parametroDAO;

	/**
	 * Builds the service without a DAO. Each data method reaches parametroDAO, which this
	 * constructor leaves unset.
	 */
	public ServicoParametro(){
		
	}
	
	/**
	 * Picks the database before any query runs: a stored "banco" path makes the DAO open that
	 * file, and otherwise the DAO's context-only constructor is used.
	 */
	public ServicoParametro(Context ctx) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ctx);
		String pathBanco 	 = shared.getString("banco",null);
		// Both a missing key (null) and an empty stored string fall back to the default DAO, so
		// clearing the preference is enough to return to it.
		if(pathBanco!=null && !pathBanco.equals("")){
			this.parametroDAO = new ParametroDAO(ctx,pathBanco);
		}else{
			this.parametroDAO = new ParametroDAO(ctx);
		}
	}

	/**
	 * Builds one Parametro from the general settings query by column position. It returns null
	 * when the cursor is null, holds no rows, or fails before the first row is mapped.
	 */
	@Override
	public Parametro retornaParametros() {
		Cursor cursor 		=	null;
		Parametro parametro =	null;
		try {
			cursor =	this.parametroDAO.retornaParametros();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Later rows replace the current object only while its branch code is empty.
					// The first row with a non-empty branch code is therefore kept, and all rows
					// after it are skipped.
					if ((parametro==null) || (parametro!=null && parametro.getParametroCodFilial().equals(""))) {
						parametro = new Parametro();
						parametro.setParametroCodRca(cursor.getInt(0));
						parametro.setParametroNome(cursor.getString(1));
						parametro.setParametroEmail(cursor.getString(2));
						parametro.setParametroProxNumped(cursor.getInt(3));
						parametro.setParametroUsuario(cursor.getString(4));
						parametro.setParametroSenha(cursor.getString(5));
						parametro.setParametroServidorFTP(cursor.getString(6));
						parametro.setParametroUsuarioFTP(cursor.getString(7));
						parametro.setParametroSenhaFTP(cursor.getString(8));
						// Column 9 of the query is never read, so the index jumps from 8 to 10.
						parametro.setParametroServidorOnline(cursor.getString(10));
						parametro.setParametroUsuarioOnline(cursor.getString(11));
						parametro.setParametroSenhaOnline(cursor.getString(12));
						parametro.setParametroCodFilial(cursor.getString(13));
						parametro.setParametroDescFilial(cursor.getString(14));
						parametro.setParametroFtpAtivo(cursor.getString(15));
						// Validação coluna nula
						try {
							// Text with a comma is read as a Brazilian-format number: "1.234,56"
							// loses its dots to become "1234,56", and the comma then becomes a
							// point, giving 1234.56. Text without a comma, such as "12.5", is
							// parsed directly. A NULL column makes contains throw, and the catch
							// below ends this block.
							parametro.setParametroDesconto((!cursor.getString(16).contains(","))?Double.parseDouble(cursor.getString(16)):Double.parseDouble(cursor.getString(16).replace(".", "").replace(",", ".")));	
							// Columns 30 and 31 are still read only when the discount parses.
							parametro.setLiberadoportal(cursor.getString(30));
							parametro.setAplicativoliberado(cursor.getString(31));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This block has its own catch, so a failure in the discount block above
						// does not stop columns 17 to 27 and 32 from being mapped. A failure
						// inside this block leaves the remaining setters in it unapplied.
						try {
							parametro.setParametroDebCredRCA(cursor.getString(17));
							parametro.setParametroDescSaldoNegativo(cursor.getString(18));
							parametro.setParametroMaxItensNF(cursor.getString(19));
							parametro.setParametroDTatualizacao(cursor.getString(20));
							parametro.setParametroLimiteDebCred(cursor.getDouble(21));
							parametro.setCarregamento(cursor.getString(22));
							parametro.setNumserie(cursor.getString(23));
							parametro.setCarregamento44(cursor.getString(24));
							parametro.setNumserie44(cursor.getString(25));
							parametro.setUsasaldoflex(cursor.getString(26));
							parametro.setAlterarPrecDescQtd(cursor.getString(27));
							parametro.setParametroPortaFTP(cursor.getString(32));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}	
			}
			
		} catch (Exception e) {
		}finally{
			// Runs even when the DAO returned null, because fecharCursor swallows the exception
			// that close raises on a null cursor.
			fecharCursor(cursor);
		}
		return parametro;
	}
	
	/**
	 * Reads the budget balance (column 0) and the maximum budget discount (column 1). Each row
	 * replaces the previous object, so the last row wins, and the method returns null when there
	 * are no rows.
	 */
	public Parametro retornaParametroVerba() {
		Cursor cursor 		=	null;
		Parametro parametro =	null;
		try {
			cursor =	this.parametroDAO.retornaParametroVerba();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					parametro = new Parametro();
					parametro.setParametroVlsaldoverbadesconto(cursor.getDouble(0));
					parametro.setParametroDescmaxverba(cursor.getDouble(1));
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return parametro;
	}

	

	/**
	 * Returns true as soon as the DAO query yields at least one row for the given password. The
	 * cursor is requested before the try, so an exception from the DAO itself reaches the caller.
	 */
	@Override
	public boolean validarSenhaConfiguracao(String senha) {
		Cursor cursor = this.parametroDAO.validarSenhaConfiguracao(senha);
		boolean bok = false;
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					bok = true;
					break;
				}
			}
		} catch (Exception e) {
			
		}finally{
			fecharCursor(cursor);
		}
		return bok;
	}

	/**
	 * Uses the same rule as validarSenhaConfiguracao but runs the DAO's app-password query: any
	 * matching row means true, and no rows or a null cursor means false.
	 */
	public boolean validarSenhaApp(String senha) {
		Cursor cursor = this.parametroDAO.validarSenhaApp(senha);
		boolean bok = false;
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					bok = true;
					break;
				}
			}
		} catch (Exception e) {
			
		}finally{
			fecharCursor(cursor);
		}
		return bok;
	}

	/**
	 * Closes the cursor and swallows every exception. Because of this, callers can pass a cursor
	 * that is null or already closed from their finally blocks.
	 */
	@Override
	public void fecharCursor(Cursor cursor) {
		try {
			cursor.close();
		} catch (Exception e) {}
	}
	
	/**
	 * Writes the salesperson code and the portal flag for the row matched by codrca. The new
	 * CODVEND comes from the object, while the row to update is chosen by the separate codrca
	 * argument.
	 */
	public int atualizarParametroPrimeiroAcesso(Parametro parametro,String codrca) {
		ContentValues content = new ContentValues();
		content.put("CODVEND",	parametro.getParametroCodRca());
		content.put("LIBERADOPORTAL",	parametro.getLiberadoportal());
		return this.parametroDAO.atualizaParametrosPrimeiroAcesso(content,codrca);
	}
	
		/**
		 * Stores the route-usage flag for the given salesperson code and returns the DAO's int
		 * result unchanged.
		 */
		public int atualizarParametroUsaRota(String usarota,String codrca) {
			ContentValues content = new ContentValues();
			content.put("USAROTA",	usarota);
			return this.parametroDAO.atualizaParametroUsaRota(content,codrca);
		}
	
		/**
		 * Stores the route type for the given salesperson code through its own DAO update.
		 */
		public int atualizarParametroTipoRota(String tiporota,String codrca) {
			ContentValues content = new ContentValues();
			content.put("TIPOROTA",	tiporota);
			return this.parametroDAO.atualizaParametroTipoRota(content,codrca);
		}
	
	/**
	 * Writes only VLSALDODEBCREDAUX. It reuses the first-access update with the object's own RCA
	 * code turned into a string as the key.
	 */
	public int atualizarSaldoFlex(Parametro parametro) {
		ContentValues content = new ContentValues();
		content.put("VLSALDODEBCREDAUX",	parametro.getParametroDescontoAux());
		return this.parametroDAO.atualizaParametrosPrimeiroAcesso(content,String.valueOf(parametro.getParametroCodRca()));
	}
	
	/**
	 * Puts into the update only the arguments that are non-null and non-empty, so passing "" or
	 * null keeps the stored value of that column. For example, ("S", null, "", null) updates
	 * TRAVAAPK alone.
	 */
	public int atualizarInformacoesVersao(String trava, String novaversao,String isinstalacao,String descompactarBD){
		ContentValues content = new ContentValues();
		if(trava!=null && !trava.equals("")){
			content.put("TRAVAAPK", trava);	
		}
		if(novaversao!=null && !novaversao.equals("")){
			content.put("NOVAVERSAO", novaversao);	
		}
		if(isinstalacao!=null && !isinstalacao.equals("")){
			content.put("ISINSTALACAO", isinstalacao);	
		}
		if(descompactarBD!=null && !descompactarBD.equals("")){
			content.put("DESCOMPACTARDB", descompactarBD);	
		}
		return this.parametroDAO.atualizaInformacoesVersao(content);
	}

	/**
	 * Uses the same filtering as atualizarInformacoesVersao, but always sets COD to 1, so the
	 * inserted row carries that fixed key alongside the supplied fields.
	 */
	public void inserirInformacoesVersao(String trava, String novaversao,String isinstalacao,String descompactarBD){
		ContentValues content = new ContentValues();
		content.put("COD", 1);
		if(trava!=null && !trava.equals("")){
			content.put("TRAVAAPK", trava);	
		}
		if(novaversao!=null && !novaversao.equals("")){
			content.put("NOVAVERSAO", novaversao);	
		}
		if(isinstalacao!=null && !isinstalacao.equals("")){
			content.put("ISINSTALACAO", isinstalacao);	
		}
		if(descompactarBD!=null && !descompactarBD.equals("")){
			content.put("DESCOMPACTARDB", descompactarBD);	
		}
		this.parametroDAO.inserirInformacoesVersao(content);
		
	}
	
	/**
	 * Writes the settings fields edited on the object back through atualizaParametros. Email,
	 * login, password, branch, the limit, the load and series fields and several flags read by
	 * retornaParametros are not included, so their stored values stay as they are.
	 */
	@Override
	public int atualizaParametro(Parametro parametro) {
		ContentValues content = new ContentValues();
		
		content.put("NUMPED",	parametro.getParametroProxNumped());
		content.put("CODVEND",	parametro.getParametroCodRca());
		content.put("NOME",		parametro.getParametroNome());
		content.put("HOST_FTP",	parametro.getParametroServidorFTP());
		content.put("PORTAFTP",	parametro.getParametroPortaFTP());
		content.put("USUARIO_FTP",	parametro.getParametroUsuarioFTP());
		content.put("SENHA_FTP",parametro.getParametroSenhaFTP());
		content.put("MAXITEMNF",	parametro.getParametroMaxItensNF());
		content.put("DEBCREDRCA",parametro.getParametroDebCredRCA());
		 
		content.put("HOST_ON",	parametro.getParametroServidorOnline());
		content.put("USUARIO_ON",	parametro.getParametroUsuarioOnline());
		content.put("SENHA_ON",	parametro.getParametroSenhaOnline());
		content.put("STATUSFTP",	parametro.getParametroFtpAtivo());
		// VLSALDODEBCRED is written from the value retornaParametros parsed out of column 16.
		content.put("VLSALDODEBCRED",parametro.getParametroDesconto());
		content.put("LIBERADOPORTAL",parametro.getLiberadoportal());
		content.put("APLICATIVOLIBERADO",parametro.getAplicativoliberado());
		return this.parametroDAO.atualizaParametros(content);
	}
	
	/**
	 * Updates only the budget-discount balance. It uses the same general atualizaParametros path
	 * as the full settings update, with a one-column ContentValues.
	 */
	public int atualizaParametroVerba(Parametro parametro) {
		ContentValues content = new ContentValues();
		
		content.put("VLSALDOVERBADESCONTO",parametro.getParametroVlsaldoverbadesconto());
		
		return this.parametroDAO.atualizaParametros(content);
	}
	
	/**
	 * Stores the printer value in IMPRESSORA; getBuscaImpressora reads it back.
	 */
	public int atualizarImpressora(String impressora){
		ContentValues content = new ContentValues();
		content.put("IMPRESSORA", impressora);
		return this.parametroDAO.atualizaParametros(content);
	}
	
	/**
	 * Stores the default branch code in FILIALPADRAO; getFilialPadrao reads it back.
	 */
	public int atualizarFilialPadrao(String filialPadrao){
		ContentValues content = new ContentValues();
		content.put("FILIALPADRAO", filialPadrao);
		return this.parametroDAO.atualizaParametros(content);
	}
	
	/**
	 * The argument, whatever its name, is written to PESQUISADINPROD; getPesquisaDinamica reads
	 * that setting back.
	 */
	public int atualizarPesquisaDinamica(String filialPadrao){
		ContentValues content = new ContentValues();
		content.put("PESQUISADINPROD", filialPadrao);
		return this.parametroDAO.atualizaParametros(content);
	}
	
	/**
	 * Sends the SQL text to the DAO unchanged. Unlike the readers, this method does not catch
	 * exceptions.
	 */
	@Override
	public void execUpdateTable(String sql) {
		this.parametroDAO.execUpdateTable(sql);
	}


	/**
	 * Runs the same query as retornaParametros but returns one Parametro for every row, with no
	 * branch-code filter and no merging of rows. An empty or failed query gives an empty list,
	 * never null.
	 */
	@Override
	public List<Parametro> retornaFiliais() {
		Cursor cursor =	null;
		List<Parametro> lista = new ArrayList<Parametro>();
		Parametro parametro =	null;
		try {
			cursor =	this.parametroDAO.retornaParametros();
			if (cursor != null) {
				while (cursor.moveToNext()) {				
						parametro = new Parametro();
						parametro.setParametroCodRca(cursor.getInt(0));
						parametro.setParametroNome(cursor.getString(1));
						parametro.setParametroEmail(cursor.getString(2));
						parametro.setParametroProxNumped(cursor.getInt(3));
						parametro.setParametroUsuario(cursor.getString(4));
						parametro.setParametroSenha(cursor.getString(5));
						parametro.setParametroServidorFTP(cursor.getString(6));
						parametro.setParametroUsuarioFTP(cursor.getString(7));
						parametro.setParametroSenhaFTP(cursor.getString(8));
						parametro.setParametroServidorOnline(cursor.getString(10));
						parametro.setParametroUsuarioOnline(cursor.getString(11));
						parametro.setParametroSenhaOnline(cursor.getString(12));
						parametro.setParametroCodFilial(cursor.getString(13));
						parametro.setParametroDescFilial(cursor.getString(14));
						parametro.setParametroFtpAtivo(cursor.getString(15));
						// Validação coluna nula
						try {
							// Here column 16 is parsed from text as in retornaParametros, with NULL
							// read as 0. Columns 22 to 31 are not mapped.
							parametro.setParametroDesconto(lerDesconto(cursor, 16));
							parametro.setParametroDebCredRCA(cursor.getString(17));
							parametro.setParametroDescSaldoNegativo(cursor.getString(18));
							parametro.setParametroMaxItensNF(cursor.getString(19));
							parametro.setParametroDTatualizacao(cursor.getString(20));
							parametro.setParametroLimiteDebCred(cursor.getDouble(21));
							parametro.setParametroPortaFTP(cursor.getString(32));
						} catch (Exception e) {}
						// The object is added even when the inner try stopped part way, so a row
						// with unreadable columns still appears in the list with those fields left
						// unset.
						lista.add(parametro);
				}	
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}

	/**
	 * Returns the numeric value of a column that may hold either plain numbers or comma-decimal
	 * text. For example, "2.500,75" gives 2500.75, while "2500.75" or a NULL go through getDouble
	 * instead of parsing.
	 */
	private double lerDesconto(Cursor cursor, int coluna) {
		String valor = cursor.getString(coluna);
		// Without a comma the column is handed to the cursor's own numeric conversion, which for
		// SQLite gives 0.0 on NULL.
		if (valor == null || !valor.contains(",")) {
			return cursor.getDouble(coluna);
		}
		try {
			return Double.parseDouble(valor.replace(".", "").replace(",", "."));
		} catch (NumberFormatException e) {
			// Text that has a comma but does not parse after the swap, such as "1,2,3", falls back
			// to the cursor's numeric reading and does not throw.
			return cursor.getDouble(coluna);
		}
	}

	/**
	 * Maps each branch row into a Filiais with code, name, tax id, state registration and state.
	 * It returns an empty list on no rows or on failure.
	 */
	@Override
	public List<Filiais> retornaTodasFiliais() {
		Cursor cursor =	null;
		List<Filiais> lista = new ArrayList<Filiais>();
		try {
			cursor =	this.parametroDAO.retornaTodasFiliais();
			if (cursor != null) {
				while (cursor.moveToNext()) {
						Filiais filial = new Filiais();
						filial.setFiliaisCodigo(cursor.getString(0));
						filial.setFiliaisFilial(cursor.getString(1));
						filial.setFiliaisCPFCNPJ(cursor.getString(2));
						filial.setFiliaisIE(cursor.getString(3));
						filial.setFiliaisEstado(cursor.getString(4));
						lista.add(filial);
				}	
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}
	
	/**
	 * Looks up one branch by code. It always returns a Filiais object, which stays empty when the
	 * code is not found, so callers must check its fields and not null.
	 */
	public Filiais retornaFilial(String cod) {
		Cursor cursor =	null;
		Filiais filial = new Filiais();
		try {
			cursor =	this.parametroDAO.retornaFilial(new String[]{cod});
			if (cursor != null) {
				// Uses if rather than while, so only the first matching row is mapped even if the
				// code matches several.
				if (cursor.moveToNext()) {
						filial.setFiliaisCodigo(cursor.getString(0));
						filial.setFiliaisFilial(cursor.getString(1));
						filial.setFiliaisCPFCNPJ(cursor.getString(2));
						filial.setFiliaisIE(cursor.getString(3));
						filial.setFiliaisEstado(cursor.getString(4));
				}	
			}		
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return filial;
	}

	/**
	 * Builds one GrafCobranca per row, with the count from column 0 and the charge code from
	 * column 1.
	 */
	public List<GrafCobranca> getRelCob() {
		List<GrafCobranca> list =	new ArrayList<GrafCobranca>();
		Cursor cursor			=	null;
		try {
			cursor		= this.parametroDAO.getRelCob();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GrafCobranca gc = new GrafCobranca();
					gc.setQtd(cursor.getInt(0));
					gc.setCodcob(cursor.getString(1));
					list.add(gc);
				}
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}//End getRelCob

	/**
	 * Builds one GrafCobrancaValor per row, with the charge code first and the amount second,
	 * which is the reverse of the column order in getRelCob.
	 */
	public List<GrafCobrancaValor> getRelCobValor() {
		List<GrafCobrancaValor> list =	new ArrayList<GrafCobrancaValor>();
		Cursor cursor			=	null;
		try {
			cursor		= this.parametroDAO.getRelCobValor();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GrafCobrancaValor gc = new GrafCobrancaValor();
					gc.setCodcob(cursor.getString(0));
					gc.setValor(cursor.getDouble(1));
					list.add(gc);
				}
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}//End getRelCobValor

	/**
	 * Maps each row's five totals as doubles: order total, two quantity categories, net quantity
	 * and damaged quantity. An empty result gives an empty list.
	 */
	public List<GrafCobrancaMofadosVencidos> getRelVendaMofadosVencidos() {
		List<GrafCobrancaMofadosVencidos> list =	new ArrayList<GrafCobrancaMofadosVencidos>();
		Cursor cursor			=	null;
		try {
			cursor		= this.parametroDAO.getRelVendaMofadosVencidos();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GrafCobrancaMofadosVencidos gc = new GrafCobrancaMofadosVencidos();
					gc.setQttotalpedido(cursor.getDouble(0));
					gc.setQtmofados(cursor.getDouble(1));
					gc.setQtvencidos(cursor.getDouble(2));
					gc.setQtliquido(cursor.getDouble(3));
					gc.setQtavarias(cursor.getDouble(4));
					list.add(gc);
				}
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}//End getRelVendaMofadosVencidos
	

	/**
	 * Fills one GrafVendedor from the first row only, because of the break. With no rows the
	 * caller gets a default-constructed object, not null.
	 */
	public GrafVendedor getRelVend() {
		Cursor cursor			=	null;
		GrafVendedor gf = new GrafVendedor();
		try {
			cursor 			=	this.parametroDAO.getRelVend();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					gf.setCodvend(cursor.getLong(0));
					gf.setNome(cursor.getString(1));
					gf.setVlmeta(cursor.getDouble(2));
					gf.setVlvenda(cursor.getDouble(3));
					gf.setQtnfs(cursor.getInt(4));
					gf.setQtcli(cursor.getInt(5));
					gf.setQtatend(cursor.getInt(6));
					gf.setVlrecebimento(cursor.getDouble(7));
					gf.setVlinad(cursor.getDouble(8));
					gf.setPercom(cursor.getDouble(9));
					gf.setMix(cursor.getInt(10));
					break;
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return gf;
	}//End getRelVend

	/**
	 * Unlike getRelRend, which uses the same four columns, this keeps one GrafDesempenho for every
	 * row returned by the DAO's getRelDes query.
	 */
	public List<GrafDesempenho> getRelDesempenho() {
		Cursor cursor			=	null;
		List<GrafDesempenho> lista = new ArrayList<GrafDesempenho>();
		try {
			cursor 			=	this.parametroDAO.getRelDes();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GrafDesempenho gf = new GrafDesempenho();
					gf.setCodvend(cursor.getLong(0));
					gf.setNome(cursor.getString(1));
					gf.setVendas(cursor.getInt(2));
					gf.setVlvenda(cursor.getDouble(3));
					lista.add(gf);
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return lista;
	}//End getRelDesempenho

	/**
	 * Maps only the first row into GrafRendimento and returns a default object when the query is
	 * empty.
	 */
	public GrafRendimento getRelRend() {
		Cursor cursor			=	null;
		GrafRendimento gf = new GrafRendimento();
		try {
			cursor 			=	this.parametroDAO.getRelRend();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					gf.setCodvend(cursor.getLong(0));
					gf.setNome(cursor.getString(1));
					gf.setVendas(cursor.getInt(2));
					gf.setVlvenda(cursor.getDouble(3));
					break;
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return gf;
	}//End getRelRend

	/**
	 * Takes the total and attended client counts from the first row. Missing data leaves the
	 * GrafCliente at its defaults.
	 */
	public GrafCliente getRelCli() {
		Cursor cursor			=	null;
		GrafCliente gf = new GrafCliente();
		try {
			cursor 			=	this.parametroDAO.getRelCli();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					gf.setQtcli(cursor.getInt(0));
					gf.setQtcliatend(cursor.getInt(1));
					break;
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return gf;
	}//End getRelCli

	/**
	 * Builds one GrafRegiao per row, holding the region code, name and count.
	 */
	public List<GrafRegiao> getRelRegiao() {
		Cursor cursor			=	null;
		List<GrafRegiao> list = new ArrayList<GrafRegiao>();
		try {
			cursor 			=	this.parametroDAO.getRelRegiao();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GrafRegiao gf = new GrafRegiao();
					gf.setCodigo(cursor.getInt(0));
					gf.setRegiao(cursor.getString(1));
					gf.setQtd(cursor.getInt(2));
					list.add(gf);
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return list;
	}//End getRelRegiao

	/**
	 * Returns the first row's discount percentage, or 0 when there is no row or the query fails.
	 */
	public double getPerdescVend() {
		Cursor cursor	= null;
		double perdesc	= 0;
		try {
			cursor	= this.parametroDAO.getPerdescVend();
			if (cursor != null && cursor.moveToNext()) {
				perdesc	= cursor.getDouble(0);
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return perdesc;		
	}//End getPerdescVend

	/**
	 * Follows the same first-row pattern as getPerdescVend but runs the item-level discount query.
	 * It also defaults to 0.
	 */
	public double getPerdescItem() {
		Cursor cursor	= null;
		double perdescItem	= 0;
		try {
			cursor	= this.parametroDAO.getPerdescItem();
			if (cursor != null && cursor.moveToNext()) {
				perdescItem	= cursor.getDouble(0);
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return perdescItem;
	}//End getPerdescItem

	/**
	 * Returns the first-row text, or "" when there is no row. A NULL column makes getString return
	 * null, so callers may receive null as well as "".
	 */
	public String getPermiteDescItem() {
		Cursor cursor	=	null;
		String permiteDescItem = "";
		try {
			cursor	= this.parametroDAO.getPermiteDescItem();
			if (cursor != null && cursor.moveToNext()) {
				permiteDescItem	= cursor.getString(0);
				
			}
				
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return permiteDescItem;
	}//End getPermiteDescItem

	/**
	 * Returns the number of export days, 0 when absent. SQLite's getInt also turns a NULL column
	 * into 0, so an empty setting cannot be told apart from an absent one.
	 */
	public int getQtdediasexportacao() {
		Cursor cursor	= null;
		int qt			= 0;
		try {
			cursor	= this.parametroDAO.getQtdediasexportacao();
			if (cursor != null && cursor.moveToNext()) {
				qt	= cursor.getInt(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return qt;
	}//End getQtdediasexportacao

	/**
	 * Unlike the other numeric readers, this defaults to 100 and not 0. The 100 is kept only when
	 * there is no row or the query fails, because a NULL column reads as 0.0.
	 */
	public double getVlminimopedido() {
		Cursor cursor	= null;
		double vl		= 100;
		try {
			cursor	= this.parametroDAO.getVlminimopedido();
			if (cursor != null && cursor.moveToNext()) {
				vl	= cursor.getDouble(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return vl;
	}//End getVlminimopedido

	/**
	 * Passes the percentage straight to the DAO, without a try block or any conversion, so errors
	 * from the DAO reach the caller.
	 */
	public void atualizaPerDesc(Double perdesc) {
		this.parametroDAO.atualizaPerDesc(perdesc);
	}//End atualizaPerDesc


	/**
	 * Returns the inactive-days setting as text, not as a number, and gives "" when it is missing.
	 */
	public String retornaDiasInativos() {
		Cursor cursor	= null;
		String dias		= "";
		try {
			cursor = this.parametroDAO.retornaDiasInativos();
			if (cursor != null && cursor.moveToNext()) {
				dias = cursor.getString(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return dias;
	}//End retornaDiasInativos


	/**
	 * Defaults to "S" and keeps it unless the first row supplies a value. The cursor is requested
	 * before the try, so an exception from the DAO propagates instead of producing "S".
	 */
	public String retornaAplicaDesc() {
		Cursor cursor			= this.parametroDAO.getAplicaDesc();
		String parametro	= "S";
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					parametro = cursor.getString(0);
					break;
				}
			}
			
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return parametro;
	}

	/**
	 * Returns the backup interval from the first row, or 0 when no row is available.
	 */
	public int retornaTempoBackup() {
		Cursor cursor	= null;
		int bkp			= 0;
		try {
			cursor = this.parametroDAO.retornaTempoBackup();
			if (cursor != null && cursor.moveToNext()) {
				bkp = cursor.getInt(0);
			}
		} catch (Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return bkp;
	}

	/**
	 * Returns the day count used for newly arrived products, 0 when no row exists.
	 */
	public int getDiasProdEntrada() {
		Cursor cursor	= null;
		int dias		= 0;
		try {
			cursor	= this.parametroDAO.getDiasProdEntrada();
			if (cursor != null && cursor.moveToNext()) {
				dias = cursor.getInt(0);
			}
		}catch(Exception e) {
		}finally{
			fecharCursor(cursor);
		}
		return dias;
	}

		
	/**
	 * Reads the salesperson's order number as a long and boxes it, so the result is never null;
	 * the default is 0.
	 */
	public Long retornaNumPedRCA() {
		long numpedrca = 0;
		Cursor cursor  = null;
		try {
			cursor = this.parametroDAO.retornaNumPedRCA();
			if (cursor != null && cursor.moveToNext()) {
				numpedrca = cursor.getLong(0);
			}
		} catch (Exception e) {}		
		finally {
			fecharCursor(cursor);
		}	
		return numpedrca;
	}//End retornaNumPedRCA

	/**
	 * Returns the port number from the first row, or 0 when the query gives nothing.
	 */
	public int getPorta() {
		Cursor cursor = null;
		int porta = 0;
		try {
			cursor = this.parametroDAO.getPorta();
			if(cursor != null && cursor.moveToNext()){
				porta = cursor.getInt(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return porta;
	}

	/**
	 * Returns the first-row sale type text, "" when absent.
	 */
	public String getTipoVenda() {
		Cursor cursor 	= null;
		String tpvenda	= "";
		try {
			cursor = this.parametroDAO.getTipoVenda();
			if(cursor != null && cursor.moveToNext()){
				tpvenda = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return tpvenda;
	}
	
	/**
	 * Reads the DAO's pricing query. The local variable is named embalagem, but the value is
	 * simply the first column of that query.
	 */
	public String getBuscaPrecificacao() {
		Cursor cursor 	= null;
		String embalagem = "";
		try {
			cursor = this.parametroDAO.getPrecificacao();
			if(cursor != null && cursor.moveToNext()){
				embalagem = cursor.getString(0);
			}
		} catch (Exception e) {
			
		}
		finally{
			fecharCursor(cursor);
		}
		return embalagem;
	}

	/**
	 * Returns the pre-sale flag text from the first row, or "".
	 */
	public String getUsaPreVenda() {
		Cursor cursor 	= null;
		String prevenda = "";
		try {
			cursor = this.parametroDAO.getUsaPrevenda();
			if(cursor != null && cursor.moveToNext()){
				prevenda = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return prevenda;
	}

	/**
	 * Reads the stored printer. The catch resets the value to "", so a failure never returns a
	 * half-read value.
	 */
	public String getBuscaImpressora() {
		Cursor cursor 	= null;
		String impressora = "";
		try {
			cursor = this.parametroDAO.getImpressora();
			if(cursor != null && cursor.moveToNext()){
				impressora = cursor.getString(0);
			}
		} catch (Exception e) {
			impressora = "";
		}
		finally{
			fecharCursor(cursor);
		}
		return impressora;
	}
	
	/**
	 * Reads the value written by atualizarFilialPadrao. It returns "" when there is no row or the
	 * read fails.
	 */
	public String getFilialPadrao() {
		Cursor cursor 	= null;
		String filialPadrao = "";
		try {
			cursor = this.parametroDAO.getFilialPadrao();
			if(cursor != null && cursor.moveToNext()){
				filialPadrao = cursor.getString(0);
			}
		} catch (Exception e) {
			filialPadrao = "";
		}
		finally{
			fecharCursor(cursor);
		}
		return filialPadrao;
	}
	
	
	/**
	 * Reads PESQUISADINPROD, the column set by atualizarPesquisaDinamica, with "" as the fallback.
	 */
	public String getPesquisaDinamica() {
		Cursor cursor 	= null;
		String filialPadrao = "";
		try {
			cursor = this.parametroDAO.getPesquisaDinamica();
			if(cursor != null && cursor.moveToNext()){
				filialPadrao = cursor.getString(0);
			}
		} catch (Exception e) {
			filialPadrao = "";
		}
		finally{
			fecharCursor(cursor);
		}
		return filialPadrao;
	}

	
	/**
	 * Returns the first-row packaging conversion flag, or "" when there is none.
	 */
	public String getBuscaUsaConversaoEmb() {
		Cursor cursor 	=	null;
		String conversao	= "";
		try {
			cursor = this.parametroDAO.getUsaConversaoEmb();
			if (cursor != null && cursor.moveToNext()) {
				conversao = cursor.getString(0);
			}
		} catch (Exception e) {
		}
		finally{
			fecharCursor(cursor);
		}
		return conversao;
	}
	/**
	 * Returns the flex-balance generation flag from the first row, "" by default.
	 */
	public String getGeraSaldoFlex() {
		Cursor cursor 	=	null;
		String conversao	= "";
		try {
			cursor = this.parametroDAO.getGeraSaldoFlex();
			if (cursor != null && cursor.moveToNext()) {
				conversao = cursor.getString(0);
			}
		} catch (Exception e) {
		}
		finally{
			fecharCursor(cursor);
		}
		return conversao;
	}
	
	/**
	 * Uses the DAO's getpPermiteAlterarFator query and returns its first column as text.
	 */
	public String getPermiteAlterarFator() {
		Cursor cursor 	=	null;
		String conversao	= "";
		try {
			cursor = this.parametroDAO.getpPermiteAlterarFator();
			if (cursor != null && cursor.moveToNext()) {
				conversao = cursor.getString(0);
			}
		} catch (Exception e) {
		}
		finally{
			fecharCursor(cursor);
		}
		return conversao;
	}
	/**
	 * Returns the branch pickup flag from the first row, or "".
	 */
	public String getRetiraFilial() {
		Cursor cursor 	=	null;
		String retiraFilial	= "";
		try {
			cursor = this.parametroDAO.getRetiraFilial();
			if (cursor != null && cursor.moveToNext()) {
				retiraFilial = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return retiraFilial;
	}

	/**
	 * Returns the product exchange flag from the first row, or "".
	 */
	public String getUsaTrocaProd(){
		Cursor cursor 	=	null;
		String usaTroca	= "";
		try {
			cursor = this.parametroDAO.getUsaTrocaProd();
			if (cursor != null && cursor.moveToNext()) {
				usaTroca = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usaTroca;
	}

	/**
	 * Returns the manifest sale flag text, "" when there is no row.
	 */
	public String getIsVendaManifesto() {
		Cursor cursor 	=	null;
		String vendamanifesto	= "";
		try {
			cursor = this.parametroDAO.getIsVendaManifesto();
			if (cursor != null && cursor.moveToNext()) {
				vendamanifesto = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return vendamanifesto;
	}
	
	/**
	 * Returns the first-row value of the DAO's electronic-manifest query, "" when absent.
	 */
	public String retornarUsaManiestoEletronico(){
		Cursor cursor 	=	null;
		String manifestoEletronico	= "";
		try {
			cursor = this.parametroDAO.retornarUsaManifestoEletronico();
			if (cursor != null && cursor.moveToNext()) {
				manifestoEletronico = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return manifestoEletronico;
	}
	
	/**
	 * Returns the NFC-e print permission flag, "" when there is no row.
	 */
	public String retornarPermiteImprimirNFCE(){
		Cursor cursor 	=	null;
		String imprimirNFCE	= "";
		try {
			cursor = this.parametroDAO.retornarImprimeNFCE();
			if (cursor != null && cursor.moveToNext()) {
				imprimirNFCE = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return imprimirNFCE;
	}

	/**
	 * Passes the charge code to the DAO and returns the first row's value, or "" when no row
	 * matches that code.
	 */
	public String retornarImprimeBoleto(String codcob) {
		Cursor cursor 	=	null;
		String imprimeBoleto	= "";
		try {
			cursor = this.parametroDAO.retornarImprimeBoleto(codcob);
			if (cursor != null && cursor.moveToNext()) {
				imprimeBoleto = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return imprimeBoleto;
	}
	/**
	 * Returns the flag for selling without stock, "" by default.
	 */
	public String getPermiteVenderSemEstoque() {
		Cursor cursor 	=	null;
		String vendamanifesto	= "";
		try {
			cursor = this.parametroDAO.getPermiteVenderSemEstoque();
			if (cursor != null && cursor.moveToNext()) {
				vendamanifesto = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return vendamanifesto;
	}
	
	/**
	 * Returns the tray-control flag from the first row, or "".
	 */
	public String getControlaBandeja() {
		Cursor cursor 	=	null;
		String vendamanifesto	= "";
		try {
			cursor = this.parametroDAO.getControlaBandeja();
			if (cursor != null && cursor.moveToNext()) {
				vendamanifesto = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return vendamanifesto;
	}
	
	/**
	 * Returns a boxed Double that starts at 0.0, so callers never receive null here.
	 */
	public Double getVlminBK(){
		Cursor cursor 	=	null;
		Double vlmin = 0.0;
		try {
			cursor = this.parametroDAO.getVlminimoBk();
			if (cursor != null && cursor.moveToNext()) {
				vlmin = cursor.getDouble(0);
			}
		} catch (Exception e) {}	
		finally{
			fecharCursor(cursor);
		}
		return vlmin;
	}
	
	/**
	 * Returns the first-row flag from getPermiteBaixarDesd, or "".
	 */
	public String getPermiteBaixarDesd(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getPermiteBaixarDesd();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the flag for selling without a credit limit, "" when absent.
	 */
	public String getPermiteVenderSemLimite(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getPermiteVenderSemLimite();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}

	/**
	 * Returns the flag for blocking orders without a limit, "" when absent.
	 */
	public String getBloqPedSemLimite(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getBloqPedSemLimite();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the configured report name, "" when absent.
	 */
	public String getNomeRelatorio(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getNomeRelatorio();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the value-reprocessing flag from the first row, or "".
	 */
	public String getReprocessaValor(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getReprocessaValor();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the first row of the DAO's getReprocessaValorAlterar query, or "".
	 */
	public String getReprocessaValorAlterar(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getReprocessaValorAlterar();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the GPS usage flag, "" when there is no row.
	 */
	public String getUsaGPS(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getUsaGPS();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	
	/**
	 * Returns the first-row flex-balance flag from retornarUsaSaldoFlexcredfat, "" by default.
	 */
	public String retornarUsaSaldoFlexcredfat(){
		Cursor cursor 	=	null;
		String usasaldo = "";
		try {
			cursor = this.parametroDAO.retornarUsaSaldoFlexcredfat();
			if (cursor != null && cursor.moveToNext()) {
				usasaldo = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usasaldo;
	}
	
	/**
	 * Returns the first column of the DAO's second mixed-discount query, or "".
	 */
	public String retornarDescMisto2(){
		Cursor cursor 	=	null;
		String descmisto2 = "";
		try {
			cursor = this.parametroDAO.retornarUsaDescMisto2();
			if (cursor != null && cursor.moveToNext()) {
				descmisto2 = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return descmisto2;
	}
	
	
	/**
	 * Combines two flags into one: the result is "S" only when both the salesperson flag (column
	 * 0) and the branch flag (column 1) are non-null and not "N". For example, "S" with "N" gives
	 * "N", and "S" with NULL gives "N".
	 */
	public String retornarUsaVerba(){
		Cursor cursor 	=	null;
		String usaverba = "";
		String usaverbafilial 	= "";
		String usaverbavend 	= "";
		try {
			cursor = this.parametroDAO.retornarUsaVerba();
			if (cursor != null && cursor.moveToNext()) {
				usaverbavend 	= cursor.getString(0);
				usaverbafilial 	= cursor.getString(1);
			}
			// With no row both locals stay "", and "" is neither null nor "N", so an empty query
			// gives "S".
			if(usaverbafilial!=null && !usaverbafilial.equals("N")){
				if(usaverbavend!=null && !usaverbavend.equals("N")){
					usaverba = "S";
				}else{
					usaverba = "N";
				}
			}else{
				usaverba = "N";
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usaverba;
	}
	
	/**
	 * Returns the expired-product blocking flag, "" when there is no row.
	 */
	public String retornarBloquearProdVencido(){
		Cursor cursor 	=	null;
		String usasaldo = "";
		try {
			cursor = this.parametroDAO.retornarBloquearProdVencido();
			if (cursor != null && cursor.moveToNext()) {
				usasaldo = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usasaldo;
	}
	
	/**
	 * Returns the receive-data time as stored text, "" when absent.
	 */
	public String retornarHoraReceberDados(){
		Cursor cursor 	=	null;
		String usasaldo = "";
		try {
			cursor = this.parametroDAO.retornarHoraReceberDados();
			if (cursor != null && cursor.moveToNext()) {
				usasaldo = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usasaldo;
	}
	
	/**
	 * Returns the send-data time as stored text, "" when absent.
	 */
	public String retornarHoraEnviarDados(){
		Cursor cursor 	=	null;
		String usasaldo = "";
		try {
			cursor = this.parametroDAO.retornarHoraEnviarDados();
			if (cursor != null && cursor.moveToNext()) {
				usasaldo = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return usasaldo;
	}
	
	/**
	 * Returns the balance surcharge percentage as a boxed Double that starts at 0.0.
	 */
	public Double retornarPerAcrescSaldo(){
		Cursor cursor 	=	null;
		Double peracres = 0.00;
		try {
			cursor = this.parametroDAO.retornarPerAcrescSaldo();
			if (cursor != null && cursor.moveToNext()) {
				peracres = cursor.getDouble(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return peracres;
	}
	
	/**
	 * Returns the check-in usage flag from the first row, or "".
	 */
	public String getUsaChekin(){
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.getUsaChekin();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return permite;
	}
	
	/**
	 * Returns the salesperson code, 0L when absent. The result is always non-null because it
	 * starts boxed at 0.
	 */
	public Long retornarCodVend(){
		Long codvend = 0L;
		Cursor cursor 	=	null;
		try {
			cursor = this.parametroDAO.retornarCodVend();
			if (cursor != null && cursor.moveToNext()) {
				codvend = cursor.getLong(0);
			}
		} catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return codvend;
	}



	/**
	 * Maps interest rate, fine percentage and days before interest from the first row. It returns
	 * null when there is no row, so callers must check for null.
	 */
	public ParametroFinanceiro retornarParametroFinanceiro() {
		Cursor cursor 				= null;
		ParametroFinanceiro parametro = null;
		try {
		
			cursor = this.parametroDAO.retornaParametroFinanceiro();
			if(cursor!=null && cursor.moveToNext()){
				parametro = new ParametroFinanceiro();
				parametro.setTxjuros(cursor.getDouble(0));
				parametro.setPermulta(cursor.getDouble(1));
				parametro.setDiasatrasojuros(cursor.getInt(2));
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return parametro;
	}

	/**
	 * Returns the export version text from the first row, "" when absent.
	 */
	public String retornarVersaoExp() {
		String versao 	= "";
		Cursor cursor 	= null;
		try {
			cursor = this.parametroDAO.retornarVersaoExp();
			if (cursor != null && cursor.moveToNext()) {
				versao = cursor.getString(0);
			}
		} catch (Exception e) {}	
		finally {
			fecharCursor(cursor);
		}	
		return versao;
	}

	/**
	 * Returns the stored TRAVAAPK value, the one written by the version-info methods, or "".
	 */
	public String retornarTravaApk() {
		String trava 	= "";
		Cursor cursor 	= null;
		try {
			cursor = this.parametroDAO.retornarTravaApk();
			if (cursor != null && cursor.moveToNext()) {
				trava = cursor.getString(0);
			}
		} catch (Exception e) {}		
		finally {
			fecharCursor(cursor);
		}
		return trava;
	}

	/**
	 * Returns the stored installation flag, "" when there is no row.
	 */
	public String retornarInstalacao() {
		String instalacao 	= "";
		Cursor cursor 		= null;
		try {
			cursor = this.parametroDAO.retornarInstalacao();
			if (cursor != null && cursor.moveToNext()) {
				instalacao = cursor.getString(0);
			}
		} catch (Exception e) {}	
		finally {
			fecharCursor(cursor);
		}	
		return instalacao;
	}

	/**
	 * Returns the stored new-version text, "" when there is no row.
	 */
	public String retornarNovaVersao() {
		String versao 	= "";
		Cursor cursor 	= null;
		try {
			cursor = this.parametroDAO.retornarNovaVersao();
			if (cursor != null && cursor.moveToNext()) {
				versao = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return versao;
	}

	/**
	 * Returns the unified stock flag, "" when absent.
	 */
	public String retornarEstoqueUnificado() {
		String estoqueUnificado = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarEstoqueUnificado();
			if (cursor != null && cursor.moveToNext()) {
				estoqueUnificado = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return estoqueUnificado;
	}

	/**
	 * Returns the flag that allows changing branch or type, "" when absent.
	 */
	public String retornarPermiteTrocarFilTp() {
		String trocarfilTp = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarPermiteTrocarFilTp();
			if (cursor != null && cursor.moveToNext()) {
				trocarfilTp = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return trocarfilTp;
	}

	/**
	 * Returns the unified stock type, "" when absent.
	 */
	public String retornarEstoqueUnificadoTipo() {
		String estoqueUnificado = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarEstoqueUnificadoTipo();
			if (cursor != null && cursor.moveToNext()) {
				estoqueUnificado = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return estoqueUnificado;
	}

	/**
	 * Returns the lot stock flag, "" when absent.
	 */
	public String retornarEstoqueLote() {
		String estoqueLote = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarEstoqueLote();
			if (cursor != null && cursor.moveToNext()) {
				estoqueLote = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return estoqueLote;
	}

	/**
	 * Returns the maximum-allowed-discount flag, "" when absent.
	 */
	public String retornarUsaDescMaxPermitido() {
		String descMaxPermitido = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarUsaDescMaxPermitido();
			if (cursor != null && cursor.moveToNext()) {
				descMaxPermitido = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return descMaxPermitido;
	}

	/**
	 * Joins every branch code into one comma-separated string, for example codes 1, 2 and 5 give
	 * "1,2,5". It returns "" when there are no codes.
	 */
	public String retornarFiliais() {
		String filiais = "";
		Cursor cursor = null;
		List<String> codfiliais = new ArrayList<String>();
		try {
			cursor = this.parametroDAO.retornarCodigoFiliais();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String cod = cursor.getString(0);
					codfiliais.add(cod);
				}
			}
			if(codfiliais!=null && !codfiliais.isEmpty()){
				for (String fil : codfiliais) {
					filiais += fil+",";
				}
				// After the loop the string always ends with a comma, and cutting at its last
				// index removes only that trailing separator.
				if(!filiais.equals("") && filiais.length()>0){
					filiais = filiais.substring(0, filiais.lastIndexOf(","));
				}
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}	
		return filiais;
	}
	
	
	/**
	 * Builds the same list as retornarFiliais but wraps each code in single quotes, so codes 1 and
	 * 2 give "'1','2'". An empty query still gives "".
	 */
	public String retornarFiliaisUnificado() {
		String filiais = "";
		Cursor cursor = null;
	
		List<String> codfiliais = new ArrayList<String>();
		try {
			cursor = this.parametroDAO.retornarCodigoFiliais();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String cod = cursor.getString(0);
					codfiliais.add(cod);
				}
			}
			if(codfiliais!=null && !codfiliais.isEmpty()){
				for (String fil : codfiliais) {
					filiais += "'"+fil+"',";
				}
				if(!filiais.equals("") && filiais.length()>0){
					filiais = filiais.substring(0, filiais.lastIndexOf(","));
				}
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}	
		return filiais;
	}
	

	/**
	 * Returns the stored DESCOMPACTARDB-related flag from the DAO's query, "" when absent.
	 */
	public String retornarDescompactarBanco() {
		String descompactar 	= "";
		Cursor cursor 		= null;
		try {
			cursor = this.parametroDAO.retornarDescompactarBanco();
			if (cursor != null && cursor.moveToNext()) {
				descompactar = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return descompactar;
	}

	/**
	 * Returns the auxiliary flex balance, which atualizarSaldoFlex writes, as a Double that
	 * defaults to 0.0.
	 */
	public Double retornarSaldoFlexAux() {
		Double saldo = 0.00;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarSaldoFlexAux();
			if (cursor != null && cursor.moveToNext()) {
				saldo = cursor.getDouble(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}	
		return saldo;
	}

	/**
	 * Returns the flex-balance usage flag, "" when absent.
	 */
	public String retornarUsaSaldoFlex() {
		String usa = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarUsaSaldoFlex();
			if (cursor != null && cursor.moveToNext()) {
				usa = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}	
		return usa;
	}
	
	/**
	 * Returns the flag for showing the ST tax, "" when absent.
	 */
	public String retornarApresentaST() {
		String apresenta = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarApresentaST();
			if (cursor != null && cursor.moveToNext()) {
				apresenta = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}	
		return apresenta;
	}
	
	/**
	 * Returns the flag for emailing the XML, "" when absent.
	 */
	public String retornarEnviaXMLEmail() {
		String emite = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarEnviaXmlEmail();
			if (cursor != null && cursor.moveToNext()) {
				emite = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);	
		}
		return emite;
	}

	/**
	 * Returns the ST calculation type text, "" when absent.
	 */
	public String retornarTPCalcST() {
		String tpcalcst = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarTPCalcST();
			if (cursor != null && cursor.moveToNext()) {
				tpcalcst = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return tpcalcst;
	}

	/**
	 * Builds one CobrancaTitulo per row with its code and description; an empty result gives an
	 * empty list.
	 */
	public List<CobrancaTitulo> listaCobrancasTitulos() {
		List<CobrancaTitulo> list = new ArrayList<CobrancaTitulo>();
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornaCobrancaTitulos();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					CobrancaTitulo ct = new CobrancaTitulo();
					ct.setCodcob(cursor.getString(0));
					ct.setDescricao(cursor.getString(1));
					list.add(ct);
				}
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);	
		}
		return list;
	}

	/**
	 * Maps the tax-related fields of a branch. Every row overwrites f, so the last row wins, and
	 * the method returns null when the code matches nothing.
	 */
	public Filiais retornarParametroFilial(String codfilial) {
		Filiais f = null;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarParametroFilial(codfilial);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					f = new Filiais();
					f.setFiliaisCodigo(cursor.getString(0));
					f.setFiliaisFilial(cursor.getString(1));
					f.setFiliaisCPFCNPJ(cursor.getString(2));
					f.setFiliaisIE(cursor.getString(3));
					f.setFiliaisTpTribut(cursor.getString(4));
					f.setFiliaisRamoAtividadeEmp(cursor.getString(5));
					f.setFiliaisTpcalcst(cursor.getString(6));
					f.setFiliaisUsaIvaRotina36(cursor.getString(7));
					f.setFiliaisAplicaStPF(cursor.getString(8));
				}
			}	
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return f;
	}

	/**
	 * Maps the first matching tax row across 25 columns by position. It returns null when the code
	 * is not found, and any failed getter leaves the result partly filled.
	 */
	public Tributacao retornarTributacao(String codtribut) {
		Tributacao tribut = null;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarTributacao(codtribut);
			if (cursor != null && cursor.moveToNext()) {
					tribut = new Tributacao();
					tribut.setCodtribut(cursor.getLong(0));
					tribut.setAliqicms(cursor.getDouble(1));
					tribut.setSittribut(cursor.getInt(2));
					tribut.setPerbasered(cursor.getDouble(3));
					tribut.setObs(cursor.getString(4));
					tribut.setCodfiscalest(cursor.getLong(5));
					tribut.setCodfiscalint(cursor.getLong(6));
					tribut.setMensagem(cursor.getString(7));
					tribut.setAliqicms1(cursor.getDouble(8));
					tribut.setAliqicms2(cursor.getDouble(9));
					tribut.setIva(cursor.getDouble(10));
					tribut.setAliqicmpf(cursor.getDouble(11));
					tribut.setAliqicmpf1(cursor.getDouble(12));
					tribut.setAliqicmpf2(cursor.getDouble(13));
					tribut.setIvapf(cursor.getDouble(14));
					tribut.setAliqicmsimpnac(cursor.getDouble(15));
					tribut.setAliqicm1simpnac(cursor.getDouble(16));
					tribut.setAliqicm2simpnac(cursor.getDouble(17));
					tribut.setIvasimpnac(cursor.getDouble(18));
					tribut.setAliqicmsimpnac_ind(cursor.getDouble(19));
					tribut.setAliqicm1simpnac_ind(cursor.getDouble(20));
					tribut.setAliqicm2simpnac_ind(cursor.getDouble(21));
					tribut.setIvasimpnac_ind(cursor.getDouble(22));
					// Columns 23 and 24 are read with getDouble, so the setters receive fiscal
					// codes as doubles, unlike columns 5 and 6, which are read as longs.
					tribut.setCodfiscalsimpnacest_ind(cursor.getDouble(23));
					tribut.setCodfiscalsimpnacint_ind(cursor.getDouble(24));
			}	
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);	
		}
		return tribut;
	}

	/**
	 * Asks the DAO to attach the ERP database and swallows every exception, so the caller gets no
	 * signal when the attach fails.
	 */
	public void attachaDatabaseERP() {
		try {
			this.parametroDAO.attachaDatabaseERP();	
		} catch (Exception e) {}
		
	}

	/**
	 * Detaches the ERP database and hides any failure, just as attachaDatabaseERP does.
	 */
	public void detachDatabaseERP() {
		try {
			this.parametroDAO.detachDatabaseERP();	
		} catch (Exception e) {}	
	}

	/**
	 * Returns the number of stock decimal places, 0 when there is no row or the query fails.
	 */
	public Integer retornarCasasDecimaisEstoque() {
		Integer casas = 0;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarCasasDecimaisEstoque();
			if (cursor != null && cursor.moveToNext()) {
					casas = cursor.getInt(0);
			}	
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return casas;
	}

	/**
	 * Returns the sales commission setting text, "" when absent.
	 */
	public String retornaComissaoVenda() {
		String comissaovenda = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornaComissaoVenda();
			if(cursor!=null && cursor.moveToNext()){
				comissaovenda = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return comissaovenda;
	}

	/**
	 * Returns the simple-boleto emission flag, "" when absent.
	 */
	public String retornaEmitirBoletoSimples() {
		String emitirBoletoSimples = "";
		Cursor cursor = null; 
		try {
			cursor = this.parametroDAO.retornaEmitirBoletoSimples();
			if(cursor!=null && cursor.moveToNext()){
				emitirBoletoSimples = cursor.getString(0);
			}
		}catch (Exception e) {}
		finally{
			fecharCursor(cursor);
		}
		return emitirBoletoSimples;
	}

	/**
	 * Returns the price-policy exchange flag, "" when absent.
	 */
	public String retornarTrocaPrecoPolDesc() {
		String trocaPrecoPolDesc = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornaTrocaPrecoPolDesc();
			if (cursor != null && cursor.moveToNext()) {
				trocaPrecoPolDesc = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return trocaPrecoPolDesc;
	}

	/**
	 * Returns the mixed-discount flag, "" when absent.
	 */
	public String retornarDescMisto() {
		String retornarDescMisto = "";
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarDescMisto();
			if (cursor != null && cursor.moveToNext()) {
				retornarDescMisto = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return retornarDescMisto;
	}

	/**
	 * Returns the minimum-price display flag from the DAO's retornarPminimo query, "" when absent.
	 */
	public String exibirPMinimo() {
		String retornarPMinimo = "";
		Cursor cursor = null; 
		try {
			cursor = this.parametroDAO.retornarPminimo();
			if (cursor != null && cursor.moveToNext()) {
				retornarPMinimo = cursor.getString(0);
			}	
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return retornarPMinimo;
	}

	/**
	 * Maps the weight summary of the first row (salesperson, name, total weight and the start and
	 * end dates as text). It returns null when there is no row.
	 */
	public TotalPeso retornaTotalPeso() {
		TotalPeso tot = null;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornaTotalPeso();
			if (cursor != null && cursor.moveToNext()) {
				tot = new TotalPeso();
				tot.setCodvend(cursor.getLong(0));
				tot.setNome(cursor.getString(1));
				tot.setTotpeso(cursor.getDouble(2));
				tot.setDtini(cursor.getString(3));
				tot.setDtfim(cursor.getString(4));
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return tot;
	}

	/**
	 * Fills a Parametro with only the two load fields. Every other field keeps its default, and
	 * the method returns null when there is no row.
	 */
	public Parametro retornarCargas() {
		Parametro par = null;
		Cursor cursor = null;
		try {
			cursor = this.parametroDAO.retornarCargas();
			if (cursor != null && cursor.moveToNext()) {
				par = new Parametro();
				par.setCarregamento(cursor.getString(0));
				par.setCarregamento44(cursor.getString(1));
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return par;
	}

	/**
	 * Unlike most text readers, this starts at null, so an empty query returns null and not "".
	 */
	public String retornarHabilitaBNF41() {
		String bnf41 		= null;
		Cursor cursor 	=	null;
		try {
			cursor = this.parametroDAO.retornarBNF41();
			if (cursor != null && cursor.moveToNext()) {
				bnf41 = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return bnf41;
	}

	/**
	 * Returns the damaged-product exchange flag, "" when absent.
	 */
	public String retornarUsaProdTrocaAvaria() {
		String avaria 	= "";
		Cursor cursor 	= null;
		try {
			cursor = this.parametroDAO.retornarUsaProdTrocaAvaria();
			if (cursor != null && cursor.moveToNext()) {
				avaria = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);	
		}
		return avaria;
	}

	/**
	 * Returns the flag that hides the commission percentage, "" when absent.
	 */
	public String retornarNaoMostraPerCom() {
		String avaria 	= "";
		Cursor cursor 	= null;
		try {
			cursor = this.parametroDAO.retornarNaoMostraPerCom();
			if (cursor != null && cursor.moveToNext()) {
				avaria = cursor.getString(0);
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return avaria;
	}

	/**
	 * Maps the first row into a ResumoVenda holding sales, returns, net value, the column-5 value
	 * and the commission type. It returns null when there is no row.
	 */
	public ResumoVenda retornarResumoVenda() {
		ResumoVenda res	= null;
		Cursor cursor	= null;
		try {
			cursor = this.parametroDAO.retornarResumoVenda();
			if (cursor != null && cursor.moveToNext()) {
				res = new ResumoVenda();
				res.setCodvend(cursor.getLong(0));
				res.setVendedor(cursor.getString(1));
				res.setVlvenda(cursor.getDouble(2));
				res.setVldevol(cursor.getDouble(3));
				res.setVlliquido(cursor.getDouble(4));
				res.setVlc(cursor.getDouble(5));
				res.setTipocomissao(cursor.getString(6));
			}
		} catch (Exception e) {}	
		finally {
			fecharCursor(cursor);
		}
		return res;
	}

	/**
	 * Builds one DevolucoesVend per returned product row, with quantity and value read as doubles;
	 * an empty result gives an empty list.
	 */
	public List<DevolucoesVend> retornarListaDevolucoes() {
		List<DevolucoesVend> list 	=	new ArrayList<DevolucoesVend>();
		Cursor cursor 						=	null;
		try {
			cursor = this.parametroDAO.retornarListaDevolucoes();
			if(cursor!=null){
				while (cursor.moveToNext()) {
					DevolucoesVend dev = new DevolucoesVend();
					dev.setCodprod(cursor.getLong(0));
					dev.setDescricao(cursor.getString(1));
					dev.setEmbalagem(cursor.getString(2));
					dev.setUnidade(cursor.getString(3));
					dev.setQtdev(cursor.getDouble(4));
					dev.setVldev(cursor.getDouble(5));
					list.add(dev);
				}
			}
		} catch (Exception e) {}
		finally {
			fecharCursor(cursor);
		}
		return list;
	}

	/**
	 * Returns the flag for blocking orders without a check-in location, "" when absent.
	 */
	public String retornarNaoPerPedSemLocChec() {
		Cursor cursor 	=	null;
		String permite = "";
		try {
			cursor = this.parametroDAO.retornarNaoPerPedSemLocChec();
			if (cursor != null && cursor.moveToNext()) {
				permite = cursor.getString(0);
			}
		} catch (Exception e) {}
	finally{
		fecharCursor(cursor);
	}
	return permite;
	}


}
