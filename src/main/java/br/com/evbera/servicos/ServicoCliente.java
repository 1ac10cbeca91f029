/*
 * Turns rows from a ClienteDAO into client, receivable, history, region, rank, city and route
 * objects, and turns those objects into ContentValues for the DAO's update and insert calls. The
 * constructor picks which DAO to build from the "banco" entry in the default shared preferences;
 * all later calls go through that one DAO instance. Each read asks the DAO for a Cursor, checks it
 * for null, reads columns by fixed position and closes it through fecharCursor in a finally block.
 * Exceptions inside a read are caught, so callers get a partial or empty list, a default object,
 * an empty string, zero or null instead of an exception. Write methods only map fields to column
 * keys and return or discard what the DAO returns.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.evbera.classes.Cidades;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.HistoricoCliente;
import br.com.evbera.classes.InfoFinanCliente;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.Praca;
import br.com.evbera.classes.RankCliente;
import br.com.evbera.classes.RotaDiaPeriodo;
import br.com.evbera.daos.ClienteDAO;
import br.com.evbera.interfaces.ClienteInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ClienteInterface by delegating every query and write to clienteDAO. Column positions
 * read here must match the column order of the DAO's queries, since nothing is looked up by name.
 */
public class ServicoCliente implements ClienteInterface{

	
	
	/**
	 * Context used to read the default shared preferences and to build the DAO; set only by the
	 * one-argument constructor.
	 */
	private Context context;
	/**
	 * The single DAO behind every method; it is assigned only in ServicoCliente(Context), so data
	 * methods need an instance built that way.
	 */
	private ClienteDAO clienteDAO;
	
	
	/**
	 * Leaves context and clienteDAO unset; none of the data methods can run on an instance made
	 * with this constructor.
	 */
	public ServicoCliente() {
	}
	
	/**
	 * Builds the DAO once, from the stored "banco" preference, and keeps it for the lifetime of
	 * this object.
	 */
	public ServicoCliente (Context context){
		this.context = context;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
		String banco = sharedPref.getString("banco", null);
		// A missing or empty "banco" value selects the DAO constructor without a database
		// argument; any other text is passed on as the second argument. For example "" and null
		// both take the first branch.
		if(banco == null || banco.equals("")) {
			clienteDAO = new ClienteDAO(this.context);
		}else{
			clienteDAO = new ClienteDAO(this.context, banco);
		}
	}
	
	
	/**
	 * Builds the client list for a filter value and day-of-week text. Reads 25 columns, positions
	 * 0 to 24, into one Clientefv per row, in cursor order.
	 */
	public List<Clientefv> retornaClientes(int vlfiltro, String diasemana) {
		List<Clientefv> listaClientes = new ArrayList<Clientefv>();
		
 		// The DAO decides which rows match vlfiltro and diasemana; this method only maps what
 		// comes back.
 		Cursor cursor = clienteDAO.retornaClientes(vlfiltro, diasemana);
		
		// A null cursor skips mapping, so the method returns an empty list rather than throwing.
		if(cursor != null){
			try{
				// Rows are added one by one, so if row 2 of 3 throws while being read, the outer
				// catch ends the loop and the caller gets a list holding only row 1.
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					// Reading the two phone columns is wrapped on its own, so a failure at
					// position 20 or 21 leaves the phones unset while the row still continues with
					// position 22.
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					// Position 23 is read as the email here; some of the other client readers
					// below skip it.
					cliente.setEmail(cursor.getString(23));
					cliente.setClienteObs(cursor.getString(24));
					
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				// Runs whether the loop finished or threw, so the cursor is released on every path
				// that got one.
				fecharCursor(cursor);
			}
		}
		
		// Never null: an empty list means no cursor, no rows, or a failure on the first row.
		return listaClientes;
		
	}
	
	/**
	 * Same row mapping as retornaClientes(int, String), with rows chosen by the DAO from a filter
	 * value and a date string.
	 */
	public List<Clientefv> retornaClientesDiario(int vlfiltro, String dataIssoft) {
		List<Clientefv> listaClientes = new ArrayList<Clientefv>();
		
 		Cursor cursor = clienteDAO.retornaClientesDiario(vlfiltro, dataIssoft);
		
		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					// Position 23 is not read in this method, so setEmail is never called for
					// these clients; position 24 still fills the observation.
					cliente.setClienteObs(cursor.getString(24));
					
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				fecharCursor(cursor);
			}
		}
		
		return listaClientes;
	}

	
	/**
	 * Weekly variant that passes vlfiltro and datas to the DAO and maps the same columns as the
	 * daily one, email excluded.
	 */
	public List<Clientefv> retornaClientesSemanal(int vlfiltro, String datas, Boolean temfechamento){
		List<Clientefv> listaClientes = new ArrayList<Clientefv>();

  		Cursor cursor = clienteDAO.retornaClienteSemanal(vlfiltro, datas);

 		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					cliente.setClienteObs(cursor.getString(24));
					
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				fecharCursor(cursor);
			}
		}

 		return listaClientes;
	}

	
	/**
	 * Route variant for a date range d1 to d2; besides the usual 0 to 24 mapping (email skipped)
	 * it reads two extra period columns.
	 */
	public List<Clientefv> retornaClientesRotaPeriodo(int vlfiltro, String d1, String d2){
		List<Clientefv> listaClientes = new ArrayList<Clientefv>();

 		Cursor cursor = clienteDAO.retornaClientesRotaPeriodo(vlfiltro, d1, d2);
 		
 		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					cliente.setClienteObs(cursor.getString(24));
					// Positions 25 and 26 exist only in this query's result; reading them here
					// requires the DAO's period query to return 27 columns.
					cliente.setClienteDtiniPeriodo(cursor.getString(25));
					cliente.setClienteDtFimPeriodo(cursor.getString(26));  
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				fecharCursor(cursor);
			}
		}

 		return listaClientes;
	}
	
	

	/**
	 * Loads every client the DAO returns with no filter, mapping positions 0 to 24 including the
	 * email at 23.
	 */
	public List<Clientefv> retornaClientes() {
		List<Clientefv> listaClientes = new ArrayList<>();

		Cursor cursor = clienteDAO.retornaClientes();

		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					cliente.setEmail(cursor.getString(23));
					cliente.setClienteObs(cursor.getString(24));
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				fecharCursor(cursor);
			}
		}

		return listaClientes;
	}

	/**
	 * Reads inactive clients; only positions 0 to 22 are mapped, so email and observation are not
	 * set on these objects.
	 */
	public List<Clientefv> retornaClientesInativos() {
		List<Clientefv> listaClientes = new ArrayList<Clientefv>();
		
 		Cursor cursor = clienteDAO.retornaClientesInativos();
		
		if(cursor != null){
			try{
				while(cursor.moveToNext()){
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					// The last column read for inactive clients is the region code at position 22.
					cliente.setCodpraca(cursor.getLong(22));
					
					listaClientes.add(cliente);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar client
			}finally{
				fecharCursor(cursor);
			}
		}
		
		return listaClientes;
	}
	
	
	/**
	 * Closes a cursor and swallows any exception, including the NullPointerException raised when
	 * cursor is null; that lets the finally blocks below call it even when the DAO call failed
	 * before assigning a cursor.
	 */
	public void fecharCursor(Cursor cursor){
		try{
				cursor.close();
		}catch(Exception e){}
		
	}

	/**
	 * Looks up one client by code, wrapping the code in a one-element argument array for the DAO.
	 * Returns a fresh Clientefv in every case, never null.
	 */
	@Override
	public Clientefv retornaClientes(String codigo) {
		// Created before the query, so a missing row or a read failure still yields an object, one
		// whose setters were not called; callers cannot use null to detect "not found".
		Clientefv cliente = new Clientefv();
		Cursor cursor = clienteDAO.retornaClientes(new String[]{codigo});
		if(cursor != null ){
			try{
				// Only the first row is mapped; any further rows for the same code are ignored.
				// Position 24 is not read here.
				if(cursor.moveToNext()){
					cliente.setClienteCodigo(cursor.getInt(0));
					cliente.setClienteNome(cursor.getString(1));
					cliente.setClienteFantasia(cursor.getString(2));
					cliente.setClienteCpfcnpj(cursor.getString(3));
					cliente.setClienteEndereco(cursor.getString(4));
					cliente.setClienteBairro(cursor.getString(5));
					cliente.setClienteCidade(cursor.getString(6));
					cliente.setClienteEstado(cursor.getString(7));
					cliente.setClienteCep(cursor.getString(8));
					cliente.setClienteNumRegiao(cursor.getInt(9));
					cliente.setClienteCodCob(cursor.getString(10));
					cliente.setClienteCodPlPag(cursor.getInt(11));
					cliente.setClienteContato(cursor.getString(12));
					cliente.setClienteLimite(cursor.getDouble(13));
					cliente.setClienteDisponivel(cursor.getDouble(14));
					cliente.setClienteDesconto(cursor.getDouble(15));
					cliente.setClienteBloq(cursor.getString(16));
					cliente.setClienteTipoVenda(cursor.getInt(17));
					cliente.setClienteDtUltCompra(cursor.getString(18));
					cliente.setClientesDtAtualizacao(cursor.getString(19));
					try{
					cliente.setClienteTelefone(cursor.getString(20));
					cliente.setClienteTelefone2(cursor.getString(21));
					}catch (Exception e){}
					cliente.setCodpraca(cursor.getLong(22));
					cliente.setEmail(cursor.getString(23));
				}
			}catch (Exception e) {
				//TODO: ERRO ao recuperar cliente
			}finally{
				fecharCursor(cursor);
			}
		}
		
		return cliente;
	}

	/**
	 * Lists the receivable entries for one client, reading 14 string columns per row. The literal
	 * "N" is passed as the second query argument next to the client code.
	 */
	@Override
	public List<Creceber> retornaTitulos(String codigoCliente) {
		List<Creceber> listaTitulos = new ArrayList<>();

		// Argument order is fixed: client code first, then "N", matching the placeholders the
		// DAO's query expects.
		Cursor cursor = clienteDAO.retornaTitulos(new String[]{codigoCliente, "N"});
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Creceber creceber = new Creceber();
					creceber.setNumnota(cursor.getString(0));
					creceber.setPrest(cursor.getString(1));
					creceber.setDtemissao(cursor.getString(2));
					creceber.setDtvenc(cursor.getString(3));
					creceber.setCodcob(cursor.getString(4));
					creceber.setValor(cursor.getString(5));
					creceber.setCodcli(cursor.getString(6));
					creceber.setIsBaixado(cursor.getString(7));
					creceber.setIsDesdobrado(cursor.getString(8));
					creceber.setIsEnviado(cursor.getString(9));
					creceber.setNumvenda(cursor.getString(10));
					creceber.setNumnotaOriginal(cursor.getString(11));
					creceber.setNumvendaOriginal(cursor.getString(12));
					creceber.setPrestOriginal(cursor.getString(13));

					listaTitulos.add(creceber);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar titulos
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaTitulos;
	}

	/**
	 * Lists receivables for all clients with "N" as the only query argument; rows carry 18
	 * columns.
	 */
	public List<Creceber> retornaTodosTitulos() {
		List<Creceber> listaTitulos = new ArrayList<>();

		Cursor cursor = clienteDAO.retornaTodosTitulos(new String[]{"N"});
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Creceber creceber = new Creceber();
					creceber.setNumnota(cursor.getString(0));
					creceber.setPrest(cursor.getString(1));
					creceber.setDtemissao(cursor.getString(2));
					creceber.setDtvenc(cursor.getString(3));
					creceber.setCodcob(cursor.getString(4));
					creceber.setValor(cursor.getString(5));
					creceber.setCodcli(cursor.getString(6));
					creceber.setIsBaixado(cursor.getString(7));
					creceber.setIsDesdobrado(cursor.getString(8));
					creceber.setIsEnviado(cursor.getString(9));
					creceber.setNumvenda(cursor.getString(10));
					creceber.setNumnotaOriginal(cursor.getString(11));
					creceber.setNumvendaOriginal(cursor.getString(12));
					creceber.setPrestOriginal(cursor.getString(13));
					// Positions 14 to 17 add client name, region, city and branch, which the
					// per-client query in retornaTitulos does not return.
					creceber.setNomecli(cursor.getString(14));
					creceber.setPracacli(cursor.getString(15));
					creceber.setCidade(cursor.getString(16));
					creceber.setCodfilial(cursor.getString(17));
					listaTitulos.add(creceber);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar titulos
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaTitulos;
	}
	
	/**
	 * Same 18-column mapping as retornaTodosTitulos, with narrowing done by the DAO from the five
	 * filter strings.
	 */
	public List<Creceber> retornaTitulosFiltro(String nomeCli, String codpraca,
			String codfilial, String tipocli, String codcob) {
		
		List<Creceber> listaTitulos = new ArrayList<Creceber>();

		// The filters travel as separate parameters while "N" stays in the argument array; how
		// empty or null filters are handled is up to the DAO.
		Cursor cursor = clienteDAO.retornaTitulosFiltros(new String[]{"N"}, nomeCli, codpraca, codfilial, tipocli, codcob);
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Creceber creceber = new Creceber();
					creceber.setNumnota(cursor.getString(0));
					creceber.setPrest(cursor.getString(1));
					creceber.setDtemissao(cursor.getString(2));
					creceber.setDtvenc(cursor.getString(3));
					creceber.setCodcob(cursor.getString(4));
					creceber.setValor(cursor.getString(5));
					creceber.setCodcli(cursor.getString(6));
					creceber.setIsBaixado(cursor.getString(7));
					creceber.setIsDesdobrado(cursor.getString(8));
					creceber.setIsEnviado(cursor.getString(9));
					creceber.setNumvenda(cursor.getString(10));
					creceber.setNumnotaOriginal(cursor.getString(11));
					creceber.setNumvendaOriginal(cursor.getString(12));
					creceber.setPrestOriginal(cursor.getString(13));
					creceber.setNomecli(cursor.getString(14));
					creceber.setPracacli(cursor.getString(15));
					creceber.setCidade(cursor.getString(16));
					creceber.setCodfilial(cursor.getString(17));
					listaTitulos.add(creceber);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar titulos
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaTitulos;
	}

	/**
	 * Lists receivables matching a note number, sale number and installment, using the 14-column
	 * layout.
	 */
	public List<Creceber> retornarCreceberEspecificas(String numnota, String numvenda, String prest){
		List<Creceber> listaTitulos = new ArrayList<Creceber>();

 		// Four positional arguments: numnota, numvenda, prest, then "N".
 		Cursor cursor = clienteDAO.retornarCreceberEspecificas(new String[]{numnota, numvenda, prest, "N"});
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Creceber creceber = new Creceber();
					creceber.setNumnota(cursor.getString(0));
					creceber.setPrest(cursor.getString(1));
					creceber.setDtemissao(cursor.getString(2));
					creceber.setDtvenc(cursor.getString(3));
					creceber.setCodcob(cursor.getString(4));
					creceber.setValor(cursor.getString(5));
					creceber.setCodcli(cursor.getString(6));
					creceber.setIsBaixado(cursor.getString(7));
					creceber.setIsDesdobrado(cursor.getString(8));
					creceber.setIsEnviado(cursor.getString(9));
					creceber.setNumvenda(cursor.getString(10));
					creceber.setNumnotaOriginal(cursor.getString(11));
					creceber.setNumvendaOriginal(cursor.getString(12));
					creceber.setPrestOriginal(cursor.getString(13));

					listaTitulos.add(creceber);
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar titulos
			}finally {
				fecharCursor(cursor);
			}
		}

 		return listaTitulos;
	}
	
	/**
	 * Fetches at most one receivable by client, note and installment; returns null when nothing
	 * matches or the read fails.
	 */
	public Creceber retornaUnicoTitulo(String codcli, String numnota,
			String prest) {

		// Starts as null and is only replaced once a row is found, unlike retornaClientes(String),
		// which always returns an object.
		Creceber creceber = null;

		Cursor cursor = clienteDAO.retornaUnicoTitulo(new String[]{codcli, numnota, prest, "N"});
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
					creceber = new Creceber();
					creceber.setNumnota(cursor.getString(0));
					creceber.setPrest(cursor.getString(1));
					creceber.setDtemissao(cursor.getString(2));
					creceber.setDtvenc(cursor.getString(3));
					creceber.setCodcob(cursor.getString(4));
					creceber.setValor(cursor.getString(5));
					creceber.setCodcli(cursor.getString(6));
					creceber.setIsBaixado(cursor.getString(7));
					creceber.setIsDesdobrado(cursor.getString(8));
					creceber.setIsEnviado(cursor.getString(9));
					creceber.setNumvenda(cursor.getString(10));
					creceber.setNumnotaOriginal(cursor.getString(11));
					creceber.setNumvendaOriginal(cursor.getString(12));
					creceber.setPrestOriginal(cursor.getString(13));
				}
			}catch (Exception e){
				//TODO: ERRO ao recuperar titulos
			}finally {
				fecharCursor(cursor);
			}
		}
		return creceber;
	}


	/**
	 * Lists purchase history for a client code; each row gives product, client, name, issue date,
	 * price, quantity and description.
	 */
	public List<HistoricoCliente> retornaHistoricoCliente(String codigo) {
		List<HistoricoCliente> listaHistoricoCliente = new ArrayList<HistoricoCliente>();

		Cursor cursor = clienteDAO.retornaHistoricoCliente(new String[]{codigo});
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					HistoricoCliente h = new HistoricoCliente();
					h.setCodprod(cursor.getLong(0));
					h.setCodcli(cursor.getLong(1));
					h.setCliente(cursor.getString(2));
					h.setDtemissao(cursor.getString(3));
					h.setPvenda(cursor.getDouble(4));
					h.setQt(cursor.getDouble(5));
					h.setDescricao(cursor.getString(6));
					
					listaHistoricoCliente.add(h);
				}
			}catch (Exception e){
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaHistoricoCliente;
	}


	/**
	 * Returns the history for one product and client as a list of size 0 or 1, since only the
	 * first row is read.
	 */
	public List<HistoricoCliente> retornaHistoricoItemCliente(String codprod, String codcli) {
		List<HistoricoCliente> listaHistoricoCliente = new ArrayList<HistoricoCliente>();

		Cursor cursor = clienteDAO.retornaHistoricoItemCliente(new String[]{codprod, codcli});
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
					HistoricoCliente h = new HistoricoCliente();
					h.setCodprod(cursor.getLong(0));
					h.setCodcli(cursor.getLong(1));
					h.setCliente(cursor.getString(2));
					h.setDtemissao(cursor.getString(3));
					h.setPvenda(cursor.getDouble(4));
					// In this query the description sits at position 5; there is no quantity
					// column, so setQt is not called, unlike retornaHistoricoCliente where
					// description is at 6.
					h.setDescricao(cursor.getString(5));
					
					listaHistoricoCliente.add(h);
				}
			}catch (Exception e){
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaHistoricoCliente;
	}
	
	/**
	 * Lists every region row from the DAO, reading code, region number, description and in-state
	 * region text.
	 */
	public List<Praca> retornaPracas(){
		List<Praca> listaPraca = new ArrayList<>();

		Cursor cursor = clienteDAO.retornaPracas();
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Praca p = new Praca();
					p.setCodpraca(cursor.getLong(0));
					// Here the region number comes before the description; retornaPracaByCod reads
					// them in the opposite order, so the two queries have different layouts.
					p.setNumregiao(cursor.getInt(1));
					p.setDescricao(cursor.getString(2));
					p.setRegiaodentroestado(cursor.getString(3));					
					
					listaPraca.add(p);
				}
			}catch (Exception e){
			}finally {
				fecharCursor(cursor);
			}
		}
		return listaPraca;
	}


	/**
	 * Lists ranked clients with code, name, start and end dates, position and total value.
	 */
	public List<RankCliente> retornaRank() {
		List<RankCliente> lista = new ArrayList<RankCliente>();

		Cursor cursor = clienteDAO.retornaRank();
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					RankCliente r = new RankCliente();
					r.setCodcli(cursor.getLong(0));
					r.setCliente(cursor.getString(1));
					r.setDtinicial(cursor.getString(2));
					r.setDtfim(cursor.getString(3));
					r.setPosicao(cursor.getInt(4));
					r.setValortota(cursor.getDouble(5));
					lista.add(r);
				}
			}catch (Exception e){
			}finally {
				fecharCursor(cursor);
			}
		}
		return lista;
	}


	/**
	 * Lists cities with code, name and state.
	 */
	public List<Cidades> retornarCidades() {
		List<Cidades> lista = new ArrayList<Cidades>();

		Cursor cursor = clienteDAO.retornaCidades();
		if(cursor != null ){
			try{
				while (cursor.moveToNext()){
					Cidades c = new Cidades();
					c.setCodcidade(cursor.getLong(0));
					c.setCidade(cursor.getString(1));
					c.setEstado(cursor.getString(2));
					lista.add(c);
				}
			}catch (Exception e){
			}finally {
				fecharCursor(cursor);
			}
		}
		return lista;
	}


	/**
	 * Looks up one region by code; returns a new Praca with no setters called if no row matches,
	 * never null.
	 */
	public Praca retornaPracaByCod(Long codpraca) {
		Praca praca = new Praca();
		Cursor cursor = clienteDAO.retornaPracaByCod(codpraca);
		if(cursor != null){
			try{
				if(cursor.moveToNext()){
					// Layout for this query: code at 0, description at 1, region number at 2.
					praca.setCodpraca(cursor.getLong(0));
		    		praca.setDescricao(cursor.getString(1));
		    		praca.setNumregiao(cursor.getInt(2));
				}
			}catch(Exception e){
				//TODO: ERRO ao recuperar praca
			}finally{
				fecharCursor(cursor);
			}
		}
		return praca;
	}


	/**
	 * Returns the first column of the first row as the client's name, or "" when no row matches or
	 * the read fails; failures are logged under the "CLIENTE" tag.
	 */
	public String retornaUnicoCliente(String codcliTmp) {
		String nomeCliente = "";
		Cursor cursor = clienteDAO.retornaUnicoClietne(codcliTmp);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					nomeCliente = cursor.getString(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return nomeCliente;
	}

	/**
	 * Returns the latitude from the first row, or null if there is no cursor, no row or a read
	 * error. A found row always gives a non-null value because getDouble returns a primitive.
	 */
	public Double retornaLatitudeCliente(String codcli) {
		Double latitude = null; 
		Cursor cursor = clienteDAO.retornaLatitudeCliente(codcli);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					latitude = cursor.getDouble(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return latitude;
	}


	/**
	 * Same pattern as retornaLatitudeCliente but reads the longitude query; null means no value
	 * was read.
	 */
	public Double retornaLongitudeCliente(String codcli) {
		Double longitude = null; 
		Cursor cursor = clienteDAO.retornaLongitudeCliente(codcli);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					longitude = cursor.getDouble(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return longitude;
	}

	/**
	 * Writes status flags of one receivable back through the DAO and returns the DAO's result. The
	 * row is identified by numnota, prest and numvenda taken from the same object.
	 */
	public int atualizarCReceber(Creceber creceber, boolean isMultDesd){
		ContentValues values = new ContentValues();
		values.put("ISBAIXADO", creceber.getIsBaixado());
		values.put("ISDESDOBRADO", creceber.getIsDesdobrado());
		values.put("ISENVIADO", creceber.getIsEnviado());
		// With isMultDesd false, three keys are written; with true, the three original-reference
		// columns are added, giving six.
		if(isMultDesd){
			values.put("NUMNOTAORIGINAL", creceber.getNumnotaOriginal());
			values.put("NUMVENDAORIGINAL", creceber.getNumvendaOriginal());
			values.put("PRESTORIGINAL", creceber.getPrestOriginal());
		}
		
		int retorno = 0;
		
		// The DAO's return value is passed through unchanged; the initial 0 is overwritten on
		// every call.
		retorno = clienteDAO.atualizarCreceber(values, creceber.getNumnota(), creceber.getPrest(), creceber.getNumvenda());
		
		return retorno;
	}


	/**
	 * Note the parameter order: longitude first, then latitude, while the map stores
	 * LATITUDELOCALIZACAO first. Callers passing (lat, lon) would swap the columns.
	 */
	public int atualizarLongitudeLatitude(Double longitude, Double lantitude, String codigoCliente) {
		ContentValues values = new ContentValues();
		values.put("LATITUDELOCALIZACAO", lantitude);
		values.put("LONGITUDELOCALIZACAO", longitude);
		
		int retorno = 0;
		
		retorno = clienteDAO.atualizarLongitudeLatitude(values, codigoCliente);
		
		return retorno;
	}
	
	/**
	 * Returns the client's type text from the first row, or "" if nothing was read.
	 */
	public String retornarTipoCliente (String clienteCodigo){
		String tipo = "";
		Cursor cursor = clienteDAO.retornaTipoCliente(clienteCodigo);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					tipo = cursor.getString(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return tipo;
	}


	/**
	 * Same single-value pattern: first column of the first row, "" by default.
	 */
	public String retornaInadipCli(String clienteCodigo) {
		String tipo = "";
		Cursor cursor = clienteDAO.retornaInadipCli(clienteCodigo);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					tipo = cursor.getString(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return tipo;
	}
	
	/**
	 * Same single-value pattern as retornarTipoCliente, for the DAO's consumer query.
	 */
	public String retornaConsumidorFinal(String clienteCodigo){
		String tipo = "";
		Cursor cursor = clienteDAO.retornaConsumidorFinal(clienteCodigo);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					tipo = cursor.getString(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return tipo;
	}
	
	/**
	 * Returns the first value as a Double, defaulting to 0.00 when there is no row or on failure,
	 * so a stored zero and a missing row look the same.
	 */
	public Double retornarValorMaxPF(String clienteCodigo){
		Double tipo = 0.00;
		Cursor cursor = clienteDAO.retornaValorMXPF(clienteCodigo);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					tipo = cursor.getDouble(0);
				}
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return tipo;
	}

	/**
	 * Returns an InfoFinanCliente holding the two charge settings from the first row, or null when
	 * no row is found or reading fails.
	 */
	public InfoFinanCliente retornaParametroCliente(String clienteCodigo) {
		InfoFinanCliente infoFinanCliente = null;
		Cursor cursor = clienteDAO.retornaParametroCliente(clienteCodigo);
		if(cursor != null ){
			try{
				if (cursor.moveToNext()){
 					infoFinanCliente = new InfoFinanCliente();
 					infoFinanCliente.setCobraJuros(cursor.getString(0));
 					infoFinanCliente.setCobraMulta(cursor.getString(1));
				}
				
			}catch (Exception e){
				Log.w("CLIENTE", e.getMessage());
			}finally {
				fecharCursor(cursor);
			}
		}
		return infoFinanCliente;
	}
	
	/**
	 * Returns the count from the first column of the DAO's count query, or 0 on any failure.
	 */
	public Integer retornarQtdClientes(){
		Cursor cursor = null;
		Integer qtd = 0;
		try{
		// The DAO call is inside the try here, so an exception thrown by the query itself is also
		// caught and the method still returns 0.
		cursor = clienteDAO.retornarQtdClientes();
		
		if(cursor != null && cursor.moveToNext()){
 			qtd = cursor.getInt(0);
		}
		}catch(Exception e){
			//TODO: ERRO ao recuperar qtd clientes
		}finally{
			// cursor may still be null if the DAO call threw; fecharCursor swallows the resulting
			// exception.
			fecharCursor(cursor);
		}
		return qtd;
	}


	/**
	 * Returns the first column of the first row, or null when nothing is read; the DAO call is
	 * inside the try.
	 */
	public String retornarTipoTibut(String codcli) {
		Cursor cursor = null;
		String tp = null;
		try{
		cursor = clienteDAO.retornarTipoTribut(codcli);
		
		if(cursor != null && cursor.moveToNext()){
 			tp = cursor.getString(0);
		}
		}catch(Exception e){
		}finally{
			fecharCursor(cursor);
		}
		return tp;
	}


	/**
	 * Same pattern as retornarTipoTibut, on the DAO's query for this client setting; null when
	 * nothing is read.
	 */
	public String retornarUsaTribPF(String codcli) {
		Cursor cursor = null;
		String tp = null;
		try{
		cursor = clienteDAO.retornarUsaTribPF(codcli);
		
		if(cursor != null && cursor.moveToNext()){
 			tp = cursor.getString(0);
		}
		}catch(Exception e){
		}finally{
			fecharCursor(cursor);
		}
		return tp;
	}
	

	/**
	 * Collects the first column of every row into a list of strings for the given date; empty on
	 * null cursor or an error before the first row.
	 */
	public List<String> retornarDiasRotaDiaria(String data){
		
		List<String> lista = new ArrayList<String>();
		Cursor cursor = null;
		
		try{
			cursor = clienteDAO.retornarDiasRotaDiaria(data);
			if(cursor != null){
				while(cursor.moveToNext()){
					String dia = cursor.getString(0);
					lista.add(dia); 	  
				}
			}
		}catch(Exception e){
			 
		}finally{
			fecharCursor(cursor);
		}
		
		return lista;
	}
	
	/**
	 * Collects start and end date pairs from columns 0 and 1 of each row.
	 */
	public List<RotaDiaPeriodo> retornarDiasRotaPeriodo(){
		
		List<RotaDiaPeriodo> lista = new ArrayList<RotaDiaPeriodo>();
		Cursor cursor = null;
		
		try{
			cursor = clienteDAO.retornarDiasRotaPeriodo();
			if(cursor != null){
				while(cursor.moveToNext()){
					RotaDiaPeriodo rt = new RotaDiaPeriodo();
					rt.setDtinicio(cursor.getString(0));
					rt.setDtfim(cursor.getString(1));
					lista.add(rt); 
				}
			}
		}catch(Exception e){
			
		}finally{
			fecharCursor(cursor);
		}
		
		return lista;
	}
	
	/**
	 * Weekly counterpart of retornarDiasRotaDiaria, with the same first-column mapping and failure
	 * behavior.
	 */
	public List<String> retornarDiasRotaSemanal(String data){
		
		List<String> lista = new ArrayList<String>();
		Cursor cursor = null;
		
		try{
			cursor = clienteDAO.retornarDiasRotaSemanal(data);
			if(cursor != null){
				while(cursor.moveToNext()){
					String dia = cursor.getString(0);
					lista.add(dia); 	  
				}
			}
		}catch(Exception e){
			 
		}finally{
			fecharCursor(cursor);
		}
		
		return lista;
	}
	


	/**
	 * Maps all 37 client fields into ContentValues and asks the DAO to update by client code,
	 * returning the DAO's result.
	 */
	public int atualizarCliente(Clientefv cliente) {

		int retorno = 0;
		ContentValues content = new ContentValues();
		// Keys are wrapped in square brackets and must be kept identical to those in
		// inserirCliente, which writes the same 37 keys in the same order.
		content.put("[CODCLI]",	cliente.getClienteCodigo());
		content.put("[CLIENTE] ", cliente.getClienteNome());
		content.put("[FANTASIA]", cliente.getClienteFantasia());
		content.put("[CPFCNPJ] ", cliente.getClienteCpfcnpj());
		content.put("[ENDERECO]", cliente.getClienteEndereco());
		content.put("[BAIRRO] ", cliente.getClienteBairro());
		content.put("[CIDADE]",	cliente.getClienteCidade());
		content.put("[ESTADO]",	cliente.getClienteEstado());
		content.put("[CEP]", cliente.getClienteCep());
		content.put("[CODPRACA]", cliente.getCodpraca());
		content.put("[CODCOB]", cliente.getClienteCodCob());
		content.put("[CODPLPAG]", cliente.getClienteCodPlPag());
		content.put("[CONTATO]", cliente.getClienteContato());
		content.put("[LIMCRED]", cliente.getClienteLimite());
		content.put("[VLDISP]",	cliente.getClienteDisponivel());
		content.put("[PERDESC]", cliente.getClienteDesconto());
		content.put("[BLOQ]", cliente.getClienteBloq());
		content.put("[TPVENDA]",	cliente.getClienteTipoVenda());
		content.put("[DTULTCOMP]",	cliente.getClienteDtUltCompra());
		content.put("[DTULTALTER]",	cliente.getClientesDtAtualizacao());
		content.put("[TELEFONE]", cliente.getClienteTelefone());
		content.put("[TELEFONE2]", cliente.getClienteTelefone2());
		content.put("[PERDESC2]", cliente.getClientePerDesc2());
		content.put("[PERDESC3]", cliente.getClientePerDesc3());
		content.put("[PERDESC4]", cliente.getClientePerDesc4());
		content.put("[PERDESC5]", cliente.getClientePerDesc5());
		content.put("[IE]", cliente.getClienteIE());
		content.put("[EMAIL]", cliente.getEmail());
		content.put("[VLMAXVENDAPF]", cliente.getClienteVlMaxVendapf());
		content.put("[TIPOFJ]", cliente.getClienteTipoFJ());
		content.put("[OBS]", cliente.getClienteObs());
		content.put("[COBRARJURO]", cliente.getClienteCobrarJuro());
		content.put("[COBRARMULTA]", cliente.getClienteCobrarMulta());
		content.put("[LATITUDELOCALIZACAO]", cliente.getClienteLatitude());
		content.put("[LONGITUDELOCALIZACAO]", cliente.getClienteLongitude());
		content.put("[TIPOTRIBUT]", cliente.getClienteTipoTribut());
		content.put("[USATRIBPF]", cliente.getClienteUsaTribPF());

		
		// The client code is sent as a string in a one-element array for the DAO's where clause,
		// while also being written as CODCLI in the values.
		retorno = clienteDAO.atualizarCliente(content, new String[]{String.valueOf(cliente.getClienteCodigo())});
		
		return retorno;
	}


	/**
	 * Builds the same 37-key map as atualizarCliente and hands it to the DAO's insert; whatever
	 * the DAO returns is discarded.
	 */
	public void inserirCliente(Clientefv cliente) {
		ContentValues content = new ContentValues();
		content.put("[CODCLI]",	cliente.getClienteCodigo());
		content.put("[CLIENTE] ", cliente.getClienteNome());
		content.put("[FANTASIA]", cliente.getClienteFantasia());
		content.put("[CPFCNPJ] ", cliente.getClienteCpfcnpj());
		content.put("[ENDERECO]", cliente.getClienteEndereco());
		content.put("[BAIRRO] ", cliente.getClienteBairro());
		content.put("[CIDADE]",	cliente.getClienteCidade());
		content.put("[ESTADO]",	cliente.getClienteEstado());
		content.put("[CEP]", cliente.getClienteCep());
		content.put("[CODPRACA]", cliente.getCodpraca());
		content.put("[CODCOB]", cliente.getClienteCodCob());
		content.put("[CODPLPAG]", cliente.getClienteCodPlPag());
		content.put("[CONTATO]", cliente.getClienteContato());
		content.put("[LIMCRED]", cliente.getClienteLimite());
		content.put("[VLDISP]",	cliente.getClienteDisponivel());
		content.put("[PERDESC]", cliente.getClienteDesconto());
		content.put("[BLOQ]", cliente.getClienteBloq());
		content.put("[TPVENDA]",	cliente.getClienteTipoVenda());
		content.put("[DTULTCOMP]",	cliente.getClienteDtUltCompra());
		content.put("[DTULTALTER]",	cliente.getClientesDtAtualizacao());
		content.put("[TELEFONE]", cliente.getClienteTelefone());
		content.put("[TELEFONE2]", cliente.getClienteTelefone2());
		content.put("[PERDESC2]", cliente.getClientePerDesc2());
		content.put("[PERDESC3]", cliente.getClientePerDesc3());
		content.put("[PERDESC4]", cliente.getClientePerDesc4());
		content.put("[PERDESC5]", cliente.getClientePerDesc5());
		content.put("[IE]", cliente.getClienteIE());
		content.put("[EMAIL]", cliente.getEmail());
		content.put("[VLMAXVENDAPF]", cliente.getClienteVlMaxVendapf());
		content.put("[TIPOFJ]", cliente.getClienteTipoFJ());
		content.put("[OBS]", cliente.getClienteObs());
		content.put("[COBRARJURO]", cliente.getClienteCobrarJuro());
		content.put("[COBRARMULTA]", cliente.getClienteCobrarMulta());
		content.put("[LATITUDELOCALIZACAO]", cliente.getClienteLatitude());
		content.put("[LONGITUDELOCALIZACAO]", cliente.getClienteLongitude());
		content.put("[TIPOTRIBUT]", cliente.getClienteTipoTribut());
		content.put("[USATRIBPF]", cliente.getClienteUsaTribPF());
		
		// No duplicate check is made here; how an existing CODCLI is treated depends on the DAO.
		clienteDAO.inserirClientes(content);
	
	}


	/**
	 * Maps 17 sale-note fields and updates the row matched by sale number, note number and
	 * register number, returning the DAO's result.
	 */
	public int atualizarNFSaid(NfsaidNFCE nfsaid) {
		int retorno = 0;
		ContentValues content = new ContentValues();
		
		content.put("NUMVENDA", nfsaid.getNumvenda());
		content.put("NUMNOTA", nfsaid.getNumnota());
		content.put("ESPECIE", nfsaid.getEspecie());
		content.put("DTEMISSAO", nfsaid.getDtemissao());
		content.put("CODCLI", nfsaid.getCodcli());
		content.put("TIPO", nfsaid.getTipo());
		content.put("NUMCX", nfsaid.getNumcx());
		content.put("CODCOB", nfsaid.getCodcob());
		content.put("VLTOTAL", nfsaid.getVltotal());
		content.put("CODPLPAG", nfsaid.getCodplpag());
		content.put("DESCPGTO", nfsaid.getDescpgto());
		content.put("CLIENTE", nfsaid.getCliente());
		content.put("NUMCUPOM", nfsaid.getNumcupom());
		content.put("NUMPED", nfsaid.getNumped());
		content.put("NFE", nfsaid.getNfe());
		content.put("CODFILIAL", nfsaid.getCodfilial());
		content.put("IMPRESSO", nfsaid.getImpresso());


		
		// Where arguments are in the order numvenda, numnota, numcx; the first two are turned into
		// strings with String.valueOf.
		retorno = clienteDAO.atualizarNFSaid(content, new String[]{String.valueOf(nfsaid.getNumvenda()),String.valueOf(nfsaid.getNumnota()),nfsaid.getNumcx()});
		
		return retorno;
	}


	/**
	 * Builds the same 17-key map as atualizarNFSaid and passes it to the DAO's insert without
	 * returning anything.
	 */
	public void inserirNFSaid(NfsaidNFCE nfsaid) {

		ContentValues content = new ContentValues();
		
		content.put("NUMVENDA", nfsaid.getNumvenda());
		content.put("NUMNOTA", nfsaid.getNumnota());
		content.put("ESPECIE", nfsaid.getEspecie());
		content.put("DTEMISSAO", nfsaid.getDtemissao());
		content.put("CODCLI", nfsaid.getCodcli());
		content.put("TIPO", nfsaid.getTipo());
		content.put("NUMCX", nfsaid.getNumcx());
		content.put("CODCOB", nfsaid.getCodcob());
		content.put("VLTOTAL", nfsaid.getVltotal());
		content.put("CODPLPAG", nfsaid.getCodplpag());
		content.put("DESCPGTO", nfsaid.getDescpgto());
		content.put("CLIENTE", nfsaid.getCliente());
		content.put("NUMCUPOM", nfsaid.getNumcupom());
		content.put("NUMPED", nfsaid.getNumped());
		content.put("NFE", nfsaid.getNfe());
		content.put("CODFILIAL", nfsaid.getCodfilial());
		content.put("IMPRESSO", nfsaid.getImpresso());

		
		clienteDAO.inserirNFSaid(content);
		
	}


	/**
	 * Maps 10 movement fields and updates the row identified by sale number, product code and note
	 * number.
	 */
	public int atualizarMovimentacao(MovimentacaoNFCE mov) {
		int retorno = 0;
		ContentValues content = new ContentValues();
		
		content.put("NUMVENDA", mov.getNumvenda());
		content.put("CODPROD", mov.getCodprod());
		content.put("EMBALAGEM", mov.getEmbalagem());
		content.put("UNIDADE", mov.getUnidade());
		content.put("DESCRICAO", mov.getDescricao());
		content.put("QTCONT", mov.getQtcont());
		content.put("PVENDA", mov.getPvenda());
		content.put("SUBTOT", mov.getSubtot());
		content.put("SEQ", mov.getSeq());
		content.put("NUMNOTA", mov.getNumnota());
		
		
		// Where arguments are numvenda, codprod, numnota, all converted with String.valueOf.
		retorno = clienteDAO.atualizarMovimentacao(content, new String[]{String.valueOf(mov.getNumvenda()),String.valueOf(mov.getCodprod()),String.valueOf(mov.getNumnota())});
		
		return retorno;
	}


	/**
	 * Builds the same 10-key movement map as atualizarMovimentacao and passes it to the DAO's
	 * insert.
	 */
	public void inserirMovimentacao(final MovimentacaoNFCE mov) {

		ContentValues content = new ContentValues();
		
		content.put("NUMVENDA", mov.getNumvenda());
		content.put("CODPROD", mov.getCodprod());
		content.put("EMBALAGEM", mov.getEmbalagem());
		content.put("UNIDADE", mov.getUnidade());
		content.put("DESCRICAO", mov.getDescricao());
		content.put("QTCONT", mov.getQtcont());
		content.put("PVENDA", mov.getPvenda());
		content.put("SUBTOT", mov.getSubtot());
		content.put("SEQ", mov.getSeq());
		content.put("NUMNOTA", mov.getNumnota());

		
		clienteDAO.inserirMov(content);

	}


	/**
	 * Writes only the first 26 client keys, CODCLI through PERDESC5, so email, observation,
	 * location and tax columns are not touched in the inactive update.
	 */
	public int atualizarClienteInativo(Clientefv cliente) {
		int retorno = 0;
		ContentValues content = new ContentValues();
		content.put("[CODCLI]",	cliente.getClienteCodigo());
		content.put("[CLIENTE] ", cliente.getClienteNome());
		content.put("[FANTASIA]", cliente.getClienteFantasia());
		content.put("[CPFCNPJ] ", cliente.getClienteCpfcnpj());
		content.put("[ENDERECO]", cliente.getClienteEndereco());
		content.put("[BAIRRO] ", cliente.getClienteBairro());
		content.put("[CIDADE]",	cliente.getClienteCidade());
		content.put("[ESTADO]",	cliente.getClienteEstado());
		content.put("[CEP]", cliente.getClienteCep());
		content.put("[CODPRACA]", cliente.getCodpraca());
		content.put("[CODCOB]", cliente.getClienteCodCob());
		content.put("[CODPLPAG]", cliente.getClienteCodPlPag());
		content.put("[CONTATO]", cliente.getClienteContato());
		content.put("[LIMCRED]", cliente.getClienteLimite());
		content.put("[VLDISP]",	cliente.getClienteDisponivel());
		content.put("[PERDESC]", cliente.getClienteDesconto());
		content.put("[BLOQ]", cliente.getClienteBloq());
		content.put("[TPVENDA]",	cliente.getClienteTipoVenda());
		content.put("[DTULTCOMP]",	cliente.getClienteDtUltCompra());
		content.put("[DTULTALTER]",	cliente.getClientesDtAtualizacao());
		content.put("[TELEFONE]", cliente.getClienteTelefone());
		content.put("[TELEFONE2]", cliente.getClienteTelefone2());
		content.put("[PERDESC2]", cliente.getClientePerDesc2());
		content.put("[PERDESC3]", cliente.getClientePerDesc3());
		content.put("[PERDESC4]", cliente.getClientePerDesc4());
		content.put("[PERDESC5]", cliente.getClientePerDesc5());

		
		// The row is matched by client code, sent as a one-element string array.
		retorno = clienteDAO.atualizarClienteInativo(content, new String[]{String.valueOf(cliente.getClienteCodigo())});
		
		return retorno;
	}


	/**
	 * Inserts an inactive client using the same 26 keys as atualizarClienteInativo.
	 */
	public void inserirClienteInativo(Clientefv cliente) {
		ContentValues content = new ContentValues();
		content.put("[CODCLI]",	cliente.getClienteCodigo());
		content.put("[CLIENTE] ", cliente.getClienteNome());
		content.put("[FANTASIA]", cliente.getClienteFantasia());
		content.put("[CPFCNPJ] ", cliente.getClienteCpfcnpj());
		content.put("[ENDERECO]", cliente.getClienteEndereco());
		content.put("[BAIRRO] ", cliente.getClienteBairro());
		content.put("[CIDADE]",	cliente.getClienteCidade());
		content.put("[ESTADO]",	cliente.getClienteEstado());
		content.put("[CEP]", cliente.getClienteCep());
		content.put("[CODPRACA]", cliente.getCodpraca());
		content.put("[CODCOB]", cliente.getClienteCodCob());
		content.put("[CODPLPAG]", cliente.getClienteCodPlPag());
		content.put("[CONTATO]", cliente.getClienteContato());
		content.put("[LIMCRED]", cliente.getClienteLimite());
		content.put("[VLDISP]",	cliente.getClienteDisponivel());
		content.put("[PERDESC]", cliente.getClienteDesconto());
		content.put("[BLOQ]", cliente.getClienteBloq());
		content.put("[TPVENDA]",	cliente.getClienteTipoVenda());
		content.put("[DTULTCOMP]",	cliente.getClienteDtUltCompra());
		content.put("[DTULTALTER]",	cliente.getClientesDtAtualizacao());
		content.put("[TELEFONE]", cliente.getClienteTelefone());
		content.put("[TELEFONE2]", cliente.getClienteTelefone2());
		content.put("[PERDESC2]", cliente.getClientePerDesc2());
		content.put("[PERDESC3]", cliente.getClientePerDesc3());
		content.put("[PERDESC4]", cliente.getClientePerDesc4());
		content.put("[PERDESC5]", cliente.getClientePerDesc5());

		
		clienteDAO.inserirClientesInativo(content);
		
	}


	/**
	 * Passes the table name straight to the DAO's delete call; this method adds no checks of its
	 * own.
	 */
	public void deletarNFsaidMov(String tabela) {
		clienteDAO.deletarNfsaidMov(tabela);
		
	}

	

}
