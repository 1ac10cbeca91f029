/*
 * Converts between database rows and the model types. Read methods ask PedidoDAO or ParametroDAO
 * for a Cursor and read its columns by fixed position into Pedido, PedidoEnvio, PedidoBrinde,
 * ItemDoPedido, Retorno, route, Motivoatendimento and setting values, then close it through
 * fecharCursor in a finally block. Write methods go the other way: they pack fields into
 * ContentValues under column names and hand them to a DAO, and many of them update first and
 * insert only when the update changed no row. Read paths catch and drop exceptions, so a failure
 * shows up as an empty list, an empty or null object, or a default such as 0 or an empty string.
 * The Context constructor picks both DAOs once, and every storage call shares them.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.AgendaRCASemanalAux;
import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.Cliente;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjAgendaSemanal;
import br.com.evbera.classes.ObjetoRotaDiaPeriodo;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Regra;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoFVTp12;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.RetornoItemPK;
import br.com.evbera.classes.RetornoNota;
import br.com.evbera.classes.RetornoPK;
import br.com.evbera.classes.RotaDiaPeriodo;
import br.com.evbera.classes.Rotadia;
import br.com.evbera.classes.Rotadiasemanal;
import br.com.evbera.daos.ParametroDAO;
import br.com.evbera.daos.PedidoDAO;
import br.com.evbera.interfaces.PedidoInterface;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements PedidoInterface by passing every storage call to the two DAO fields. It keeps no
 * other state, so one instance can serve any order of calls as long as it was built with a
 * Context.
 */
public class ServicoPedido implements PedidoInterface {
	
	/**
	 * Target of the order, item, return, Motivoatendimento, client offer, location and most
	 * setting calls. It stays null after the no-argument constructor.
	 */
	private PedidoDAO pedidoDAO;
	
	/**
	 * Used for the pricing setting, the three route tables (daily, period and weekly) and the
	 * usarota, tiporota and vende reads. It is also null after the no-argument constructor.
	 */
	private ParametroDAO parametroDAO;
	
	/**
	 * Leaves both DAOs null. Read methods then catch the NullPointerException from their DAO call
	 * and return their empty or default result. Write methods whose DAO call sits outside a try
	 * throw it to the caller.
	 */
	public ServicoPedido()
	{
		
	}
	/**
	 * Chooses the database from the default shared preferences. A non-empty value under the key
	 * banco selects the DAO constructors that take a database name. A missing or empty value falls
	 * back to the constructors that take only the Context, so both DAOs always point at the same
	 * database.
	 */
	public ServicoPedido(Context context)
	{
		String banco = PreferenceManager.getDefaultSharedPreferences(context).getString("banco", null);
		// Null is checked before equals, so a missing preference never reaches the String call. An
		// empty string is handled the same way as a missing one.
		if ((banco != null) && (!banco.equals("")))
		{
			pedidoDAO = new PedidoDAO(context, banco);
			parametroDAO = new ParametroDAO(context, banco);
		}
		else
		{
			pedidoDAO = new PedidoDAO(context);
			parametroDAO = new ParametroDAO(context);
		}
	}

	/**
	 * Builds one PedidoEnvio per row of the DAO's full send query. In this query numcar and
	 * numcar44 sit at columns 25 and 26, and freight type, client name and CPF/CNPJ sit at 27 to
	 * 29. That is two positions later than in the numbered send queries below, so each mapping
	 * must be kept in step with its own DAO query.
	 */
	@Override
	public List<PedidoEnvio> retornaTodosPedidosEnvio() 
	{
		List<PedidoEnvio> listaDePedidos = new ArrayList<PedidoEnvio>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosEnvio();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					// The position text from column 8 is read before the object is built and is
					// applied further down with setPedidoPosicao.
					String  pos 	= cursor.getString(8);
					PedidoEnvio pedido = new PedidoEnvio();
					pedido.setPedidoNumero(cursor.getLong(0));
					// Each date conversion has its own try. A value Utils.formataData_ddMMyyy
					// cannot convert leaves only that date unset, and the rest of the row is still
					// filled and added.
					try
					{
						pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					
					try
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(pos);
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformaNota(cursor.getString(15));
					pedido.setNumnotatp12(cursor.getInt(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					// Payment plan, collection code and RCA come from columns 3, 6 and 13. Their
					// position in the row does not depend on the order in which these setters are
					// called.
					pedido.setPedidoCondPagto(cursor.getInt(3));
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoRca(cursor.getInt(13));
					pedido.setPedidoQtItens(cursor.getInt(19));
					pedido.setNumpedorigmesclar(cursor.getLong(20));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(21));
					pedido.setPedidoNumBandejas(cursor.getInt(22));
					// Both values are read as text and parsed only when they are non-empty. A null
					// or empty column keeps the default that PedidoEnvio already holds.
					String numcar =cursor.getString(25);
					String numcar44 =cursor.getString(26);
					// Integer.parseInt throws NumberFormatException on text such as 12A. The outer
					// catch takes it and ends the loop, so the returned list holds only the rows
					// read before the failing one.
					if ((numcar != null) && (!numcar.equals("")))
						pedido.setNumcar(Integer.parseInt(numcar));
					if ((numcar44 != null) && (!numcar44.equals("")))
						pedido.setNumcar44(Integer.parseInt(numcar44));
					
					pedido.setPedidoTpFrete(cursor.getString(27));
					pedido.setPedidoNomeCli(cursor.getString(28));
					pedido.setPedidoCpfCnpj(cursor.getString(29));
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			// Runs on success and on failure, so the cursor is closed even when a row throws part
			// way through.
			fecharCursor(cursor);
		}
		// Never null. An empty list can mean no rows, a null cursor or a failure before the first
		// row was added.
		return listaDePedidos;
	}

	/**
	 * Same mapping as retornaTodosPedidosEnvio, limited to the order numbers in numped, which is
	 * passed straight to the DAO. Here numcar and numcar44 sit at columns 23 and 24, and freight
	 * type, client name and CPF/CNPJ at 25 to 27.
	 */
	public List<PedidoEnvio> retornaTodosPedidosEnvioNumPed(String[] numped) 
	{
		List<PedidoEnvio> listaDePedidos = new ArrayList<PedidoEnvio>();

		Cursor cursor = null;
		try 
		{
			// An empty or null numped array is passed on unchanged. What it selects is decided by
			// the DAO query, not here.
			cursor = pedidoDAO.retornaTodosPedidosEnvioNumped(numped);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String  pos 	= cursor.getString(8);
					PedidoEnvio pedido = new PedidoEnvio();
					pedido.setPedidoNumero(cursor.getLong(0));
					try 
					{
						pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					try 
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
						
					}
					pedido.setPedidoVlTotal(cursor.getDouble(5));

					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(pos);
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					
					pedido.setPedidoInformaNota(cursor.getString(15));
					pedido.setNumnotatp12(cursor.getInt(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					
					pedido.setPedidoQtItens(cursor.getInt(19));
					pedido.setNumpedorigmesclar(cursor.getLong(20));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(21));
					pedido.setPedidoNumBandejas(cursor.getInt(22));
					// Positions 23 and 24 hold the two numcar values in this query layout, not 25
					// and 26 as in the unfiltered send query.
					String numcar =cursor.getString(23);
					String numcar44 =cursor.getString(24);
					if ((numcar != null) && (!numcar.equals("")))
					   pedido.setNumcar(Integer.parseInt(numcar));
					if ((numcar44 != null) && (!numcar44.equals("")))
					    pedido.setNumcar44(Integer.parseInt(numcar44));
					
					pedido.setPedidoTpFrete(cursor.getString(25));
					pedido.setPedidoNomeCli(cursor.getString(26));
					pedido.setPedidoCpfCnpj(cursor.getString(27));
					pedido.setPedidoCondPagto(cursor.getInt(3));
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoRca(cursor.getInt(13));
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}
	
	/**
	 * Row mapping is identical to retornaTodosPedidosEnvioNumPed and only the DAO query differs. A
	 * column change in the PDF query must be copied into this mapping by hand.
	 */
	public List<PedidoEnvio> retornaTodosPedidosEnvioNumPedPDF(String[] numped) 
	{
         List<PedidoEnvio> listaDePedidos = new ArrayList<PedidoEnvio>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosEnvioNumpedPDF(numped);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String  pos 	= cursor.getString(8);
					PedidoEnvio pedido = new PedidoEnvio();
					pedido.setPedidoNumero(cursor.getLong(0));
					try 
					{
						pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					try 
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
						
					}
					pedido.setPedidoVlTotal(cursor.getDouble(5));

					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(pos);
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					
					pedido.setPedidoInformaNota(cursor.getString(15));
					pedido.setNumnotatp12(cursor.getInt(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					
					pedido.setPedidoQtItens(cursor.getInt(19));
					pedido.setNumpedorigmesclar(cursor.getLong(20));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(21));
					pedido.setPedidoNumBandejas(cursor.getInt(22));
					String numcar =cursor.getString(23);
					String numcar44 =cursor.getString(24);
					if ((numcar != null) && (!numcar.equals("")))
					   pedido.setNumcar(Integer.parseInt(numcar));
					if ((numcar44 != null) && (!numcar44.equals("")))
					    pedido.setNumcar44(Integer.parseInt(numcar44));
					
					pedido.setPedidoTpFrete(cursor.getString(25));
					pedido.setPedidoNomeCli(cursor.getString(26));
					pedido.setPedidoCpfCnpj(cursor.getString(27));
					pedido.setPedidoCondPagto(cursor.getInt(3));
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}

	/**
	 * Same mapping again, over the DAO query for already sent orders by number. Positions 23 to 27
	 * carry numcar, numcar44, freight type, client name and CPF/CNPJ, as in the two methods above.
	 */
	public List<PedidoEnvio> retornaTodosPedidosEnviadosNumPedPDF(String[] numped) 
	{
         List<PedidoEnvio> listaDePedidos = new ArrayList<PedidoEnvio>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosEnviadosNumpedPDF(numped);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String  pos 	= cursor.getString(8);
					PedidoEnvio pedido = new PedidoEnvio();
					pedido.setPedidoNumero(cursor.getLong(0));
					try 
					{
						pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					try 
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
						
					}
					pedido.setPedidoVlTotal(cursor.getDouble(5));

					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(pos);
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					
					pedido.setPedidoInformaNota(cursor.getString(15));
					pedido.setNumnotatp12(cursor.getInt(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					
					pedido.setPedidoQtItens(cursor.getInt(19));
					pedido.setNumpedorigmesclar(cursor.getLong(20));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(21));
					pedido.setPedidoNumBandejas(cursor.getInt(22));
					String numcar =cursor.getString(23);
					String numcar44 =cursor.getString(24);
					if ((numcar != null) && (!numcar.equals("")))
					   pedido.setNumcar(Integer.parseInt(numcar));
					if ((numcar44 != null) && (!numcar44.equals("")))
					    pedido.setNumcar44(Integer.parseInt(numcar44));
					
					pedido.setPedidoTpFrete(cursor.getString(25));
					pedido.setPedidoNomeCli(cursor.getString(26));
					pedido.setPedidoCpfCnpj(cursor.getString(27));
					pedido.setPedidoCondPagto(cursor.getInt(3));
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}
	
	/**
	 * Builds PedidoBrinde objects from a shorter row than the send queries. Both dates go through
	 * Utils.formataData_ddMMyyy, each in its own try, so an unreadable date leaves just that field
	 * unset.
	 */
	public List<PedidoBrinde> retornaTodosPedidosBrindeEnvio() {
		List<PedidoBrinde> listaDePedidos = new ArrayList<PedidoBrinde>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosBrindeEnvio();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					PedidoBrinde pedido = new PedidoBrinde();
					pedido.setPedidoNumero(cursor.getLong(0));
					try 
					{
					 	pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					pedido.setPedidoCondPagto(cursor.getInt(3));
					
					try 
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
						
					}
					
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					// In this row branch code is column 10 and RCA column 11, not 11 and 13 as in
					// the PedidoEnvio mappings.
					pedido.setPedidoCodFilial(cursor.getString(10));
					pedido.setPedidoRca(cursor.getInt(11));
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
		
	}
	/**
	 * Same PedidoBrinde mapping as retornaTodosPedidosBrindeEnvio, restricted to the order numbers
	 * handed to the DAO.
	 */
	public List<PedidoBrinde> retornaTodosPedidosBrindeEnvioNumped(String[] numped)
	{
		List<PedidoBrinde> listaDePedidos = new ArrayList<PedidoBrinde>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosBrindeEnvioNumped(numped);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					PedidoBrinde pedido = new PedidoBrinde();
					pedido.setPedidoNumero(cursor.getLong(0));
					try 
					{
					 	pedido.setPedidoData(Utils.formataData_ddMMyyy(cursor.getString(1)));
					}
					catch (Exception e) {
					}
					pedido.setPedidoCliente(cursor.getInt(2));
					pedido.setPedidoCondPagto(cursor.getInt(3));
					try 
					{
						pedido.setPedidoDtEntrega(Utils.formataData_ddMMyyy(cursor.getString(4)));
					}
					catch (Exception e) {
						
					}
					
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					
					pedido.setPedidoCodCob(cursor.getString(6));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoCodFilial(cursor.getString(10));
					pedido.setPedidoRca(cursor.getInt(11));
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
		
	}
	

	/**
	 * Builds full Pedido objects for the DAO's pending query. Unlike PedidoEnvio, dates are stored
	 * as read, without Utils conversion. Client, payment plan and collection are wrapped in
	 * Clientefv, PlanoPagto and Cobranca objects that carry only their code. Columns 19 to 26 hold
	 * the two numpedorigmesclar values, tray count, send and return dates, freight type, client
	 * name and CPF/CNPJ.
	 */
	public List<Pedido> retornaTodosPedidosPentendes() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosPendentes();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					// Only the client code is set on this Clientefv. Any other client field read
					// from it later stays at its default.
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					// Only the plan code is set, which is what inserirPedido and atualizarPedido
					// read back through getPlanoPagtoCodPlPag.
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}
	
	/**
	 * Same Pedido mapping as retornaTodosPedidosPentendes. numped, codcli and codfilial reach the
	 * DAO untouched, so the DAO decides how null or empty filters behave.
	 */
	public List<Pedido> retornaPedidosPentendesFiltro(String numped, String codcli, String codfilial) 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaPedidosPendentesFiltro(numped,codcli,codfilial);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					
					pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}

	
	
	/**
	 * Same Pedido mapping over the DAO query for orders awaiting a return. The column positions
	 * must match retornaTodosPedidosPentendes because the mapping is the same.
	 */
	public List<Pedido> retornaTodosPedidosAguardandoRetorno() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosAguardandoRetorno();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					
					
				    pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaDePedidos;
	}

	/**
	 * Same Pedido mapping applied to the DAO's quote query. The result differs from the other
	 * lists only in which rows the DAO returns.
	 */
	public List<Pedido> retornaTodosPedidosOrcamento() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosOrcamento();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					
					
				    pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
				
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaDePedidos;
	}

	/**
	 * Reads a short row and filters it here. Columns 0 to 10 are: number, the two
	 * numpedorigmesclar values, send date, order date, item count, RCA, return date, freight type,
	 * client name and CPF/CNPJ. The manifesto and envio arguments never reach the DAO; they only
	 * decide which rows are kept.
	 */
	public List<Pedido> retornaTodosPedidosAguardandoPendente(String manifesto, String envio) {
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosAguardandoPendente();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setNumpedorigmesclar(cursor.getLong(1));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(2));
					pedido.setPedidoDataEnvio(cursor.getString(3));
					pedido.setPedidoData(cursor.getString(4));
					pedido.setQtitens(cursor.getLong(5));
					pedido.setPedidoRca(cursor.getInt(6));
					pedido.setPedidoDataRetorno(cursor.getString(7));
					pedido.setTpfrete(cursor.getString(8));
					pedido.setPedidoNomecli(cursor.getString(9));
					pedido.setPedidoCpfCnpjCli(cursor.getString(10));
					// Rows are kept by the first rule that matches. If envio equals S, every row
					// is kept. Otherwise, if manifesto equals S, every row is kept. Otherwise only
					// rows with a non-empty send date are kept. Example: with envio null and
					// manifesto N, a row with an empty send date is dropped, but the same row is
					// kept when envio is S.
					if (envio != null && envio.equals("S")) {
						listaDePedidos.add(pedido);
					} else if (manifesto != null && manifesto.equals("S")) {
						listaDePedidos.add(pedido);
					} else {
						// Null and empty send dates are both treated as not sent.
						if (!(pedido.getPedidoDataEnvio() == null || pedido.getPedidoDataEnvio().equals("")))
							listaDePedidos.add(pedido);
					}
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaDePedidos;
		
	}
	
	
	/**
	 * Like the other Pedido lists, but this query has one more column: the ST value at column 19.
	 * That moves the numpedorigmesclar values, tray count, dates, freight type, client name and
	 * CPF/CNPJ one position on, to columns 20 to 27.
	 */
	public List<Pedido> retornaTodosPedidosEnviados() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosEnviados();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
			
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setPedidoVlSt(cursor.getDouble(19));
					pedido.setNumpedorigmesclar(cursor.getLong(20));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(21));
					pedido.setPedidoNumBandejas(cursor.getInt(22));
					pedido.setPedidoDataEnvio(cursor.getString(23));
					pedido.setPedidoDataRetorno(cursor.getString(24));
					
				    pedido.setTpfrete(cursor.getString(25));
					pedido.setPedidoNomecli(cursor.getString(26));
					pedido.setPedidoCpfCnpjCli(cursor.getString(27));
				
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaDePedidos;
	}
	
	/**
	 * Same Pedido mapping as the pending list, over the DAO's blocked-order query. There is no ST
	 * column, so positions 19 to 26 match retornaTodosPedidosPentendes.
	 */
	public List<Pedido> retornaTodosPedidosBloqueados() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidosBloqueados();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));
					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					
					pedido.setPedidoRca(cursor.getInt(13));
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}
	
	
	/**
	 * Returns light Pedido objects that hold only the order number and numpedorigmesclarandroid;
	 * every other field stays at its default. A null ped yields an empty list, because the
	 * NullPointerException is raised inside the try.
	 */
	public List<Pedido> retornarPedidoReferencia(Pedido ped) {
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			// The number of ped, as text, is the single where value for the reference query.
			cursor = pedidoDAO.retornaPedidosReferencias(new String[]{String.valueOf(ped.getPedidoNumero())});
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(1));

					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaDePedidos;
	}

	
	
	
	/**
	 * Interface version of the full Pedido list. The mapping matches retornaTodosPedidosPentendes
	 * column for column, and only the DAO query differs.
	 */
	@Override
	public List<Pedido> retornaTodosPedidos() 
	{
		List<Pedido> listaDePedidos = new ArrayList<Pedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaTodosPedidos();
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					Pedido pedido = new Pedido();
					pedido.setPedidoNumero(cursor.getLong(0));
					pedido.setPedidoData(cursor.getString(1));
					Clientefv cliente = new Clientefv();
					cliente.setClienteCodigo(cursor.getInt(2));
					pedido.setPedidoCliente(cliente);
					pedido.setPedidoDtEntrega(cursor.getString(4));
					pedido.setPedidoVlTotal(cursor.getDouble(5));
					pedido.setPedidoTp(cursor.getInt(7));
					pedido.setPedidoPosicao(cursor.getString(8));
					pedido.setPedidoObs(cursor.getString(9));
					pedido.setPedidoVlTotalCom(cursor.getDouble(10));
					pedido.setPedidoCodFilial(cursor.getString(11));
					pedido.setPedidoVlTabela(cursor.getDouble(12));
					pedido.setPedidoVlDesconto(cursor.getDouble(14));

					pedido.setPedidoInformarNota(cursor.getString(15));
					pedido.setPedidoNumnota(cursor.getString(16));
					pedido.setPedidoBonificacao(cursor.getString(17));
					pedido.setPedidoPai(cursor.getString(18));
					pedido.setNumpedorigmesclar(cursor.getLong(19));
					pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
					
					pedido.setPedidoNumBandejas(cursor.getInt(21));
					pedido.setPedidoDataEnvio(cursor.getString(22));
					pedido.setPedidoDataRetorno(cursor.getString(23));
					
					
				    pedido.setTpfrete(cursor.getString(24));
					pedido.setPedidoNomecli(cursor.getString(25));
					pedido.setPedidoCpfCnpjCli(cursor.getString(26));
					
					PlanoPagto planoPagto = new PlanoPagto();
					planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
					pedido.setPedidoCondPagto(planoPagto);
					
					Cobranca cobranca = new Cobranca();
					cobranca.setCobrancaCodCob(cursor.getString(6));
					pedido.setPedidoCodCob(cobranca);
					pedido.setPedidoRca(cursor.getInt(13));
					
					
					
					listaDePedidos.add(pedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaDePedidos;
	}
	/**
	 * Returns a PedidoEnvio for one order number. When no row matches, the cursor is null or the
	 * read fails, a new empty PedidoEnvio is still returned, so callers must check its fields
	 * rather than test for null. Dates here are stored as read. Freight type, client name and
	 * CPF/CNPJ come from columns 15 to 17, not the positions the list methods use.
	 */
	@Override
	public PedidoEnvio retornaPedidoEnvio(Long numped) {
		PedidoEnvio pedido = new PedidoEnvio();
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaPedidoEnvio(numped);
			// moveToNext on a fresh cursor lands on the first row, so only the first matching row
			// is used and any others are ignored.
			if (cursor != null && cursor.moveToNext())
			{
				
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				pedido.setPedidoCliente(cursor.getInt(2));
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				pedido.setPedidoTpFrete(cursor.getString(15));
				pedido.setPedidoNomeCli(cursor.getString(16));
				pedido.setPedidoCpfCnpj(cursor.getString(17));
				pedido.setPedidoCondPagto(cursor.getInt(3));
				pedido.setPedidoCodCob(cursor.getString(6));
				pedido.setPedidoRca(cursor.getInt(13));
				
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	

	/**
	 * Maps each item row of the order into an ItemDoPedido by reading 32 columns, 0 to 31, by
	 * position. The observation is lower-cased when it is present. Description comes straight from
	 * column 6 whatever the order type, unlike the PedidoEnvio overload.
	 */
	@Override
	public List<ItemDoPedido> retornaItensDoPedido(Pedido pedido) 
	{
		List<ItemDoPedido> listaItensDoPedido = new ArrayList<ItemDoPedido>();
		Cursor cursor = null;
		try 
		{
			// Items are found by the order number as text. A null pedido throws inside the try and
			// yields an empty list.
			cursor = pedidoDAO.retornaItensDoPedido(String.valueOf(pedido.getPedidoNumero()));
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					ItemDoPedido itemDoPedido = new ItemDoPedido();
					itemDoPedido.setPedidoItemNumero(cursor.getLong(0));
					itemDoPedido.setPedidoItemProduto(cursor.getInt(1));
					itemDoPedido.setPedidoItemQtd(cursor.getDouble(2));
					itemDoPedido.setPedidoItemVlUnit(cursor.getDouble(3));
					itemDoPedido.setPedidoItemPerCom(cursor.getDouble(4));
					itemDoPedido.setPedidoItemPTabela(cursor.getDouble(5));
					itemDoPedido.setPedidoItemProdutoDescricao(cursor.getString(6));
					itemDoPedido.setPedidoCodbarra(cursor.getString(8));
					itemDoPedido.setPedidoItemUnidade(cursor.getString(7));
					// Column 9 is read up to twice. Null stays null, and any other text is stored
					// in lower case, so Entrega RÁPIDA becomes entrega rápida.
					itemDoPedido.setOBS(cursor.getString(9)!=null?cursor.getString(9).toLowerCase():cursor.getString(9));
					itemDoPedido.setPedidoItemUsaFatorMaster(cursor.getString(10));
					itemDoPedido.setPedidoItemCodFilial(cursor.getString(11));
					itemDoPedido.setPedidoItemQtVencidos(cursor.getDouble(12));
					itemDoPedido.setPedidoItemQtMofados(cursor.getDouble(13));
					itemDoPedido.setPedidoItemIsTroca(cursor.getString(14));
					itemDoPedido.setPedidoItemCodBarraProdTroca(cursor.getString(15));
					itemDoPedido.setPedidoItemProdutoTroca(cursor.getLong(16));
					itemDoPedido.setPedidoItemProdutoTrocaDescricao(cursor.getString(17));
					itemDoPedido.setPedidoItemPTabelaTroca(cursor.getDouble(18));
					itemDoPedido.setPedidoItemCodBrinde(cursor.getString(19));
					itemDoPedido.setPedidoItemEmbalagem(cursor.getString(20));
					// Column 21 replaces the UsaFatorMaster value set from column 10 a few lines
					// above.
					itemDoPedido.setPedidoItemUsaFatorMaster(cursor.getString(21));
					itemDoPedido.setPedidoItemOferta(cursor.getString(22));
					itemDoPedido.setPedidoItemGerarSaldoFlexVenda(cursor.getString(23));
					itemDoPedido.setPedidoItemQtAvarias(cursor.getDouble(24));
					itemDoPedido.setPedidoUsaDescQtd(cursor.getString(25));
					itemDoPedido.setPedidoUsaVerbaFlexCred(cursor.getString(26));
					itemDoPedido.setPedidoUsaVerbaFlexDeb(cursor.getString(27));

					itemDoPedido.setPedidoBaseVerbaPerDescIni(cursor.getDouble(28));
					itemDoPedido.setPedidoBaseVerbaPerDescFinal(cursor.getDouble(29));
					itemDoPedido.setPedidoVlVerbaFlexCredito(cursor.getDouble(30));
					itemDoPedido.setPedidoVlVerbaFlexDebito(cursor.getDouble(31));				
					listaItensDoPedido.add(itemDoPedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaItensDoPedido;
	}
	
	/**
	 * Item mapping for a PedidoEnvio. It does not read the CodBrinde, second UsaFatorMaster and
	 * Oferta columns (19, 21 and 22) that the Pedido overload reads. Those fields stay at their
	 * defaults, and UsaFatorMaster comes from column 10 alone.
	 */
	public List<ItemDoPedido> retornaItensDoPedido(PedidoEnvio pedido) 
	{
		List<ItemDoPedido> listaItensDoPedido = new ArrayList<ItemDoPedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaItensDoPedido(String.valueOf(pedido.getPedidoNumero()));
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					ItemDoPedido itemDoPedido = new ItemDoPedido();
					itemDoPedido.setPedidoItemNumero(cursor.getLong(0));
					itemDoPedido.setPedidoItemProduto(cursor.getInt(1));
					itemDoPedido.setPedidoItemQtd(cursor.getDouble(2));
					itemDoPedido.setPedidoItemVlUnit(cursor.getDouble(3));
					itemDoPedido.setPedidoItemPerCom(cursor.getDouble(4));
					itemDoPedido.setPedidoItemPTabela(cursor.getDouble(5));
					itemDoPedido.setPedidoCodbarra(cursor.getString(8));
					itemDoPedido.setPedidoItemUnidade(cursor.getString(7));
					itemDoPedido.setOBS(cursor.getString(9)!=null?cursor.getString(9).toLowerCase():cursor.getString(9));
					itemDoPedido.setPedidoItemUsaFatorMaster(cursor.getString(10));
					itemDoPedido.setPedidoItemCodFilial(cursor.getString(11));
					itemDoPedido.setPedidoItemQtVencidos(cursor.getDouble(12));
					itemDoPedido.setPedidoItemQtMofados(cursor.getDouble(13));
					itemDoPedido.setPedidoItemIsTroca(cursor.getString(14));
					itemDoPedido.setPedidoItemCodBarraProdTroca(cursor.getString(15));
					itemDoPedido.setPedidoItemProdutoTroca(cursor.getLong(16));
					itemDoPedido.setPedidoItemProdutoTrocaDescricao(cursor.getString(17));
					itemDoPedido.setPedidoItemPTabelaTroca(cursor.getDouble(18));
					// For order type 8 the description is the product text, a > sign and the
					// lower-cased observation. Product Leite with observation Caixa Amassada shows
					// as Leite>caixa amassada. Any other type keeps the plain product text. getOBS
					// runs after setOBS above, so it sees the lower-cased value.
					if (pedido.getPedidoTp() == 8)
						itemDoPedido.setPedidoItemProdutoDescricao(cursor.getString(6)+">"+itemDoPedido.getOBS());
					else
						itemDoPedido.setPedidoItemProdutoDescricao(cursor.getString(6));
					itemDoPedido.setPedidoItemGerarSaldoFlexVenda(cursor.getString(23));
					itemDoPedido.setPedidoItemQtAvarias(cursor.getDouble(24));
					itemDoPedido.setPedidoUsaDescQtd(cursor.getString(25));
					itemDoPedido.setPedidoUsaVerbaFlexCred(cursor.getString(26));
					itemDoPedido.setPedidoUsaVerbaFlexDeb(cursor.getString(27));
					itemDoPedido.setPedidoBaseVerbaPerDescIni(cursor.getDouble(28));
					itemDoPedido.setPedidoBaseVerbaPerDescFinal(cursor.getDouble(29));
					itemDoPedido.setPedidoVlVerbaFlexCredito(cursor.getDouble(30));
					itemDoPedido.setPedidoVlVerbaFlexDebito(cursor.getDouble(31));
					itemDoPedido.setPedidoItemEmbalagem(cursor.getString(20));					
					listaItensDoPedido.add(itemDoPedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaItensDoPedido;
	}

	/**
	 * Same mapping as the PedidoEnvio overload of retornaItensDoPedido, including the type 8
	 * description rule, plus one image per item from Utils.retornarImagens.
	 */
	public List<ItemDoPedido> retornaItensDoPedidoPdfImg(PedidoEnvio pedido) {
		List<ItemDoPedido> listaItensDoPedido = new ArrayList<ItemDoPedido>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaItensDoPedido(String.valueOf(pedido.getPedidoNumero()));
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					ItemDoPedido itemDoPedido = new ItemDoPedido();
					itemDoPedido.setPedidoItemNumero(cursor.getLong(0));
					itemDoPedido.setPedidoItemProduto(cursor.getInt(1));
					itemDoPedido.setPedidoItemQtd(cursor.getDouble(2));
					itemDoPedido.setPedidoItemVlUnit(cursor.getDouble(3));
					itemDoPedido.setPedidoItemPerCom(cursor.getDouble(4));
					itemDoPedido.setPedidoItemPTabela(cursor.getDouble(5));
					itemDoPedido.setPedidoCodbarra(cursor.getString(8));
					itemDoPedido.setPedidoItemUnidade(cursor.getString(7));
					itemDoPedido.setOBS(cursor.getString(9)!=null?cursor.getString(9).toLowerCase():cursor.getString(9));
					itemDoPedido.setPedidoItemUsaFatorMaster(cursor.getString(10));
					itemDoPedido.setPedidoItemCodFilial(cursor.getString(11));
					itemDoPedido.setPedidoItemQtVencidos(cursor.getDouble(12));
					itemDoPedido.setPedidoItemQtMofados(cursor.getDouble(13));
					itemDoPedido.setPedidoItemIsTroca(cursor.getString(14));
					itemDoPedido.setPedidoItemCodBarraProdTroca(cursor.getString(15));
					itemDoPedido.setPedidoItemProdutoTroca(cursor.getLong(16));
					itemDoPedido.setPedidoItemProdutoTrocaDescricao(cursor.getString(17));
					itemDoPedido.setPedidoItemPTabelaTroca(cursor.getDouble(18));
					if (pedido.getPedidoTp() == 8)
						itemDoPedido.setPedidoItemProdutoDescricao(cursor.getString(6)+">"+itemDoPedido.getOBS());
					else
						itemDoPedido.setPedidoItemProdutoDescricao(cursor.getString(6));
					itemDoPedido.setPedidoItemGerarSaldoFlexVenda(cursor.getString(23));
					itemDoPedido.setPedidoItemQtAvarias(cursor.getDouble(24));
					itemDoPedido.setPedidoUsaDescQtd(cursor.getString(25));
					itemDoPedido.setPedidoUsaVerbaFlexCred(cursor.getString(26));
					itemDoPedido.setPedidoUsaVerbaFlexDeb(cursor.getString(27));
					itemDoPedido.setPedidoBaseVerbaPerDescIni(cursor.getDouble(28));
					itemDoPedido.setPedidoBaseVerbaPerDescFinal(cursor.getDouble(29));
					itemDoPedido.setPedidoVlVerbaFlexCredito(cursor.getDouble(30));
					itemDoPedido.setPedidoVlVerbaFlexDebito(cursor.getDouble(31));
					itemDoPedido.setPedidoItemEmbalagem(cursor.getString(20));
					// Runs after setPedidoItemProduto, so the lookup gets the product code from
					// column 1 of this row. An exception from it ends the loop like any other read
					// error.
					itemDoPedido.setImagem(Utils.retornarImagens(itemDoPedido.getPedidoItemProduto()));
					listaItensDoPedido.add(itemDoPedido);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaItensDoPedido;
	}
	
	
	/**
	 * Reads ItemDoPedidoBrinde rows as five columns in order: order number, product, quantity,
	 * description and observation. No other field of the item is set.
	 */
	public List<ItemDoPedidoBrinde> retornaItensDoPedidoBrinde(PedidoBrinde pedido) {
		List<ItemDoPedidoBrinde> listaItensDoPedido = new ArrayList<ItemDoPedidoBrinde>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.retornaItensDoPedidoBrinde(String.valueOf(pedido.getPedidoNumero()));
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					ItemDoPedidoBrinde itbrinde = new ItemDoPedidoBrinde();
					itbrinde.setPedidoItemNumero(cursor.getLong(0));
					itbrinde.setPedidoItemProduto(cursor.getLong(1));
					itbrinde.setPedidoItemQtd(cursor.getDouble(2));
					itbrinde.setPedidoItemProdutoDescricao(cursor.getString(3));
					itbrinde.setPedidoItemObs(cursor.getString(4));
					listaItensDoPedido.add(itbrinde);
				}
			
				
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		return listaItensDoPedido;
	}
	

	/**
	 * Packs every stored field of pedido into ContentValues under the column names the DAO expects
	 * and passes them to pedidoDAO.inserirPedido. Nothing is caught here, so a DAO failure reaches
	 * the caller.
	 */
	public void inserirPedido(Pedido pedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", pedido.getPedidoNumero());
		content.put("PedidoData", pedido.getPedidoData());
		// Client, payment plan and collection are read through their nested objects. pedido must
		// carry non-null Clientefv, PlanoPagto and Cobranca, or a NullPointerException is thrown
		// before anything is written.
		content.put("PedidoCliente", pedido.getPedidoCliente().getClienteCodigo());
		content.put("PedidoCondPagto", pedido.getPedidoCondPagto().getPlanoPagtoCodPlPag());
		content.put("PedidoDtEntrega", pedido.getPedidoDtEntrega());
		content.put("PedidoVlTotal", pedido.getPedidoVlTotal());
		content.put("PedidoCodCob", pedido.getPedidoCodCob().getCobrancaCodCob());
		content.put("PedidoTp", pedido.getPedidoTp());
		content.put("PedidoPosicao", pedido.getPedidoPosicao());
		content.put("PedidoObs", pedido.getPedidoObs());
		content.put("PedidoVlTotalCom", pedido.getPedidoVlTotalCom());
		content.put("PedidoCodFilial", pedido.getPedidoCodFilial());
		
		content.put("PedidoVlTabela", pedido.getPedidoVlTabela());
		content.put("PedidoRca", pedido.getPedidoRca());
		content.put("PedidoVlDesconto", pedido.getPedidoVlDesconto());
		content.put("PedidoInformarNota", pedido.getPedidoInformarNota());
		content.put("PedidoNumNota", pedido.getPedidoNumnota());
		content.put("PedidoBonificacao", pedido.getPedidoBonificacao());
		content.put("PedidoPai", pedido.getPedidoPai());
		content.put("PedidoVlSt", pedido.getPedidoVlSt());
		
		// PedidoQtItens is not taken from pedido. It is the value getQtItens returns for this
		// order number at the time of the call, which is 0 when the lookup finds no row or fails.
		Integer qtitens = getQtItens(String.valueOf(pedido.getPedidoNumero()));
		content.put("PedidoQtItens", qtitens);
		content.put("PedidoNumpedOrigMesclarAndroid", pedido.getNumpedorigmesclarandroid());
		content.put("PedidoNumpedOrigMesclar", pedido.getNumpedorigmesclar());
		content.put("PedidoNumBandejas", pedido.getPedidoNumBandejas());
		content.put("PedidoDataEnvio", pedido.getPedidoDataEnvio());
		content.put("PedidoDataRetorno", pedido.getPedidoDataRetorno());
		content.put("PedidoNumcar42", pedido.getPedidoNumcar42());
		content.put("PedidoNumcar44", pedido.getPedidoNumcar44());
		
		content.put("PedidoTpFrete", pedido.getTpfrete());
		content.put("PedidoNomeCliente", pedido.getPedidoNomecli());
		content.put("PedidoCPFCNPJ", pedido.getPedidoCpfCnpjCli());
		
		pedidoDAO.inserirPedido(content);
	}

	/**
	 * Passes only the order number and the getQtItens value to pedidoDAO.inserirPedido. Columns
	 * absent from the values are left to that DAO call.
	 */
	public void inserirPedidoQtItens(Pedido pedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", pedido.getPedidoNumero());
		Integer qtitens = getQtItens(String.valueOf(pedido.getPedidoNumero()));
		content.put("PedidoQtItens", qtitens);
		pedidoDAO.inserirPedido(content);
	}


	
	/**
	 * Hands the DAO's insert a row with just the order number and PedidoNumpedOrigMesclar.
	 */
	public void inserirNumPedMesclar(Long pedidonumero,Long numpedorigmesclar ) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", pedidonumero);
		content.put("PedidoNumpedOrigMesclar", numpedorigmesclar);
		pedidoDAO.inserirPedido(content);
	}
	
	/**
	 * Writes 0 to PedidoNumpedOrigMesclarAndroid for this order number through the insert path.
	 * The numpedorigmesclarandroid value on pedido is not used.
	 */
	public void inserirNumPedMesclarAndroid(Pedido pedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", pedido.getPedidoNumero());
		content.put("PedidoNumpedOrigMesclarAndroid", 0L);
		pedidoDAO.inserirPedido(content);
	}
	
	 /**
	  * Stores one Regra as region number, payment plan code and collection code. No check for an
	  * existing rule is made; deleteRegras is the bulk removal.
	  */
	 public void inserirRegra(Regra r) {
	  	 ContentValues content = new ContentValues();
	  	 content.put("numregiao", r.getNumregiao());
	  	 content.put("codplpag", r.getCodplpag());
	  	 content.put("codcob", r.getCodcob());
	             pedidoDAO.inserirRegra(content);
	    }
	
	/**
	 * Writes every field of one ItemDoPedido through pedidoDAO.inserirItemDoPedido. Some column
	 * names differ from the getter names: the brinde code goes to PedidoItemNumBrinde, the sale
	 * flex flag to PedidoItemGerarSaldoFlex, and the verba fields drop the Pedido prefix.
	 */
	public void inserirItemDoPedido(ItemDoPedido itemDoPedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoItemNumero", itemDoPedido.getPedidoItemNumero());
		content.put("PedidoItemProduto", itemDoPedido.getPedidoItemProduto());
		content.put("PedidoItemQtd", itemDoPedido.getPedidoItemQtd());
		content.put("PedidoItemVlUnit", itemDoPedido.getPedidoItemVlUnit());
		content.put("PedidoItemPerCom", itemDoPedido.getPedidoItemPerCom());
		content.put("PedidoItemPTabela", itemDoPedido.getPedidoItemPTabela());
		content.put("PedidoItemProdutoDescricao", itemDoPedido.getPedidoItemProdutoDescricao());
		content.put("PedidoItemCodBarra", itemDoPedido.getPedidoCodbarra());
		content.put("PedidoItemUnidade", itemDoPedido.getPedidoItemUnidade());
		content.put("OBS", itemDoPedido.getOBS());
		content.put("PedidoItemUsaFatorMaster", itemDoPedido.getPedidoItemUsaFatorMaster());
		content.put("PedidoItemCodFilial", itemDoPedido.getPedidoItemCodFilial());
		content.put("PedidoItemQtVencidos", itemDoPedido.getPedidoItemQtVencidos());
		content.put("PedidoItemQtMofados", itemDoPedido.getPedidoItemQtMofados());
		content.put("PedidoItemIsTroca", itemDoPedido.getPedidoItemIsTroca());
		content.put("PedidoItemCodBarraProdTroca", itemDoPedido.getPedidoItemCodBarraProdTroca());
		content.put("PedidoItemProdutoTroca", itemDoPedido.getPedidoItemProdutoTroca());
		content.put("PedidoItemProdutoTrocaDescricao", itemDoPedido.getPedidoItemProdutoTrocaDescricao());
		content.put("PedidoItemPTabelaTroca", itemDoPedido.getPedidoItemPTabelaTroca());
		content.put("PedidoItemNumBrinde", itemDoPedido.getPedidoItemCodBrinde());
		content.put("PedidoItemEmbalagem", itemDoPedido.getPedidoItemEmbalagem());
		content.put("PedidoItemOferta", itemDoPedido.getPedidoItemOferta());
		content.put("PedidoItemGerarSaldoFlex", itemDoPedido.getPedidoItemGerarSaldoFlexVenda());
		content.put("PedidoItemQtAvarias", itemDoPedido.getPedidoItemQtAvarias()); 
		content.put("UsaDescQtd", itemDoPedido.getPedidoUsaDescQtd());
		content.put("UsaVerbaFlexCred", itemDoPedido.getPedidoUsaVerbaFlexCred());
		content.put("UsaVerbaFlexDeb", itemDoPedido.getPedidoUsaVerbaFlexDeb());
		content.put("BaseVerbaPerDescIni", itemDoPedido.getPedidoBaseVerbaPerDescIni());
		content.put("BaseVerbaPerDescFinal", itemDoPedido.getPedidoBaseVerbaPerDescFinal());
		content.put("VlVerbaFlexCredito", itemDoPedido.getPedidoVlVerbaFlexCredito());
		content.put("VlVerbaFlexDebito", itemDoPedido.getPedidoVlVerbaFlexDebito());

		
		
		pedidoDAO.inserirItemDoPedido(content);
	}
	
	/**
	 * Rewrites the stored fields of the order with pedido's number. The number and the order date
	 * are not put in the values, so this update does not change them. The DAO's int result is
	 * returned unchanged, and pedido must carry non-null client, plan and collection objects as in
	 * inserirPedido.
	 */
	public int atualizarPedido(Pedido pedido) 
	{
		ContentValues content = new ContentValues();
		content.put("PedidoCliente", pedido.getPedidoCliente().getClienteCodigo());
		content.put("PedidoCondPagto", pedido.getPedidoCondPagto().getPlanoPagtoCodPlPag());
		content.put("PedidoDtEntrega", pedido.getPedidoDtEntrega());
		content.put("PedidoVlTotal", pedido.getPedidoVlTotal());
		content.put("PedidoCodCob", pedido.getPedidoCodCob().getCobrancaCodCob());
		content.put("PedidoTp", pedido.getPedidoTp());
		content.put("PedidoPosicao", pedido.getPedidoPosicao());
		content.put("PedidoObs", pedido.getPedidoObs());
		content.put("PedidoVlTotalCom", pedido.getPedidoVlTotalCom());
		content.put("PedidoCodFilial", pedido.getPedidoCodFilial());
		content.put("PedidoVlTabela", pedido.getPedidoVlTabela());
		content.put("PedidoVlDesconto", pedido.getPedidoVlDesconto());
		content.put("PedidoRca", pedido.getPedidoRca());
		content.put("PedidoInformarNota", pedido.getPedidoInformarNota());
		content.put("PedidoNumNota", pedido.getPedidoNumnota());
		content.put("PedidoBonificacao", pedido.getPedidoBonificacao());
		content.put("PedidoPai", pedido.getPedidoPai());
		content.put("PedidoVlSt", pedido.getPedidoVlSt());
		Integer qtitens = getQtItens(String.valueOf(pedido.getPedidoNumero()));
		content.put("PedidoQtItens", qtitens);
		content.put("PedidoNumpedOrigMesclarAndroid", pedido.getNumpedorigmesclarandroid());
		content.put("PedidoNumpedOrigMesclar", pedido.getNumpedorigmesclar());
		content.put("PedidoNumBandejas", pedido.getPedidoNumBandejas());
		content.put("PedidoDataEnvio", pedido.getPedidoDataEnvio());
		content.put("PedidoDataRetorno", pedido.getPedidoDataRetorno());
		content.put("PedidoNumcar42", pedido.getPedidoNumcar42());
		content.put("PedidoNumcar44", pedido.getPedidoNumcar44());
	    
		content.put("PedidoTpFrete", pedido.getTpfrete());
		content.put("PedidoNomeCliente", pedido.getPedidoNomecli());
		content.put("PedidoCPFCNPJ", pedido.getPedidoCpfCnpjCli());
		
		// The order number is used only as the where value, as text.
		return pedidoDAO.atualizarPedido(content, String.valueOf(pedido.getPedidoNumero()));
	}

	/**
	 * Refreshes only PedidoQtItens, using the same getQtItens lookup as the full insert and
	 * update.
	 */
	public int atualizarPedidoQtItens(Pedido pedido) 
	{
		ContentValues content = new ContentValues();
		Integer qtitens = getQtItens(String.valueOf(pedido.getPedidoNumero()));
		content.put("PedidoQtItens", qtitens);
		return pedidoDAO.atualizarPedido(content, String.valueOf(pedido.getPedidoNumero()));
	}

	/**
	 * Sets only PedidoNumpedOrigMesclar on the order numbered pedidonumero.
	 */
	public int atualizarNumpedMesclar(Long pedidonumero,Long numpedorigmesclar) 
	{
		ContentValues content = new ContentValues();
		content.put("PedidoNumpedOrigMesclar", numpedorigmesclar);
		return pedidoDAO.atualizarPedido(content, String.valueOf(pedidonumero));
	}
	/**
	 * Sets PedidoNumpedOrigMesclarAndroid to 0 on the order, whatever value pedido holds.
	 */
	public int atualizarNumpedMesclarAndroid(Pedido pedido) 
	{
		ContentValues content = new ContentValues();
		content.put("PedidoNumpedOrigMesclarAndroid", 0L);
		return pedidoDAO.atualizarPedido(content, String.valueOf(pedido.getPedidoNumero()));
	}
	
	
	/**
	 * Stores a client offer row: client, the two dates as given, maximum and sold quantities in
	 * columns max and vend, product and barcode. No date conversion is applied.
	 */
	public void inserirClienteOferta(ClienteOferta cli) 
	{
		ContentValues content = new ContentValues();
		content.put("codcli", cli.getCodcli());
		content.put("dtini", cli.getDtini());
		content.put("dtfim", cli.getDtfim());
		content.put("max", cli.getQtmax());
		content.put("vend", cli.getQtvend());
		content.put("codprod", cli.getCodprod());
		content.put("codbarra", cli.getCodbarra());
		
		pedidoDAO.inserirClienteOferta(content);
	}
	
	/**
	 * Changes only the sold quantity vend of the offer found by client, product and barcode, all
	 * passed as text. String.valueOf turns a null barcode into the literal text null, which is
	 * then matched as a value.
	 */
	public int atualizarClienteOferta(ClienteOferta cli) {
		ContentValues content = new ContentValues();
		
		content.put("vend", cli.getQtvend());
		
		return  pedidoDAO.updateClienteOferta(content, String.valueOf(cli.getCodcli()),String.valueOf(cli.getCodprod()),String.valueOf(cli.getCodbarra()));
	}

	/**
	 * Deletes by the same three-part key as atualizarClienteOferta: client, product and barcode,
	 * in that order.
	 */
	public void deletarClienteOferta(ClienteOferta clienteOferta) {
		pedidoDAO.deletarClienteOferta(new String[]{String.valueOf(clienteOferta.getCodcli()),String.valueOf(clienteOferta.getCodprod()),String.valueOf(clienteOferta.getCodbarra())});
	}
	


	/**
	 * Updates the stored fields of one item. Number and product are not in the values; they are
	 * used as the where key. Which DAO update runs depends on the pricing setting, which
	 * getBuscaPrecificacao reads on every call.
	 */
	public int atualizarItemDoPedido(ItemDoPedido itemDoPedido) 
	{
		ContentValues content = new ContentValues();
		
		content.put("PedidoItemQtd", itemDoPedido.getPedidoItemQtd());
		content.put("PedidoItemVlUnit", itemDoPedido.getPedidoItemVlUnit());
		content.put("PedidoItemPerCom", itemDoPedido.getPedidoItemPerCom());
		content.put("PedidoItemPTabela", itemDoPedido.getPedidoItemPTabela());
		content.put("PedidoItemProdutoDescricao", itemDoPedido.getPedidoItemProdutoDescricao());
		content.put("PedidoItemCodBarra", itemDoPedido.getPedidoCodbarra());
		content.put("PedidoItemUnidade", itemDoPedido.getPedidoItemUnidade());
		content.put("OBS", itemDoPedido.getOBS());
		content.put("PedidoItemUsaFatorMaster", itemDoPedido.getPedidoItemUsaFatorMaster());
		content.put("PedidoItemCodFilial", itemDoPedido.getPedidoItemCodFilial());
		content.put("PedidoItemQtVencidos", itemDoPedido.getPedidoItemQtVencidos());
		content.put("PedidoItemQtMofados", itemDoPedido.getPedidoItemQtMofados());

		content.put("PedidoItemIsTroca", itemDoPedido.getPedidoItemIsTroca());
		content.put("PedidoItemCodBarraProdTroca", itemDoPedido.getPedidoItemCodBarraProdTroca());
		content.put("PedidoItemProdutoTroca", itemDoPedido.getPedidoItemProdutoTroca());
		content.put("PedidoItemProdutoTrocaDescricao", itemDoPedido.getPedidoItemProdutoTrocaDescricao());
		content.put("PedidoItemPTabelaTroca", itemDoPedido.getPedidoItemPTabelaTroca());
		content.put("PedidoItemNumBrinde", itemDoPedido.getPedidoItemCodBrinde());
		content.put("PedidoItemEmbalagem", itemDoPedido.getPedidoItemEmbalagem());
		content.put("PedidoItemOferta", itemDoPedido.getPedidoItemOferta());
		content.put("PedidoItemGerarSaldoFlex", itemDoPedido.getPedidoItemGerarSaldoFlexVenda());
		content.put("PedidoItemQtAvarias", itemDoPedido.getPedidoItemQtAvarias());
		content.put("UsaDescQtd", itemDoPedido.getPedidoUsaDescQtd());
		content.put("UsaVerbaFlexCred", itemDoPedido.getPedidoUsaVerbaFlexCred());
		content.put("UsaVerbaFlexDeb", itemDoPedido.getPedidoUsaVerbaFlexDeb());

		content.put("BaseVerbaPerDescIni", itemDoPedido.getPedidoBaseVerbaPerDescIni());
		content.put("BaseVerbaPerDescFinal", itemDoPedido.getPedidoBaseVerbaPerDescFinal());
		content.put("VlVerbaFlexCredito", itemDoPedido.getPedidoVlVerbaFlexCredito());
		content.put("VlVerbaFlexDebito", itemDoPedido.getPedidoVlVerbaFlexDebito());

		
		String precificacao =  getBuscaPrecificacao();
		// When the pricing setting is ER, the barcode joins order number and product in the key.
		// Any other value, including the empty string returned when the setting is missing, calls
		// atualizarItemDoPedido with only number and product. Putting the constant first means a
		// null setting compares false instead of throwing.
		return "ER".equals(precificacao)?pedidoDAO.atualizarItemDoPedidoER(content, new String[]{String.valueOf(itemDoPedido.getPedidoItemNumero()), String.valueOf(itemDoPedido.getPedidoItemProduto()),String.valueOf(itemDoPedido.getPedidoCodbarra())}):
			                             pedidoDAO.atualizarItemDoPedido(content, new String[]{String.valueOf(itemDoPedido.getPedidoItemNumero()), String.valueOf(itemDoPedido.getPedidoItemProduto())});
	}
	
	/**
	 * Updates a brinde item found by order number and product. Both key values are written into
	 * the row again, along with quantity, description and observation, which goes to column OBS.
	 */
	public int atualizarItemDoPedidoBrinde(ItemDoPedidoBrinde itemDoPedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoItemNumero", itemDoPedido.getPedidoItemNumero());
		content.put("PedidoItemProduto", itemDoPedido.getPedidoItemProduto());
		content.put("PedidoItemQtd", itemDoPedido.getPedidoItemQtd());
		content.put("PedidoItemProdutoDescricao", itemDoPedido.getPedidoItemProdutoDescricao());
		content.put("OBS", itemDoPedido.getPedidoItemObs());
		
		return pedidoDAO.atualizarItemDoPedidoBrinde(content, new String[]{String.valueOf(itemDoPedido.getPedidoItemNumero()), String.valueOf(itemDoPedido.getPedidoItemProduto())});
	}
	
	/**
	 * Inserts the same five values atualizarItemDoPedidoBrinde writes. Nothing checks for an
	 * existing row first.
	 */
	public void inserirItemDoPedidoBrinde(ItemDoPedidoBrinde itemDoPedido) {
		ContentValues content = new ContentValues();
		content.put("PedidoItemNumero", itemDoPedido.getPedidoItemNumero());
		content.put("PedidoItemProduto", itemDoPedido.getPedidoItemProduto());
		content.put("PedidoItemQtd", itemDoPedido.getPedidoItemQtd());
		content.put("PedidoItemProdutoDescricao", itemDoPedido.getPedidoItemProdutoDescricao());
		content.put("OBS", itemDoPedido.getPedidoItemObs());
		
		pedidoDAO.inserirItemDoPedidoBrinde(content);
	}
	
	

	
	/**
	 * Writes the twelve PedidoBrinde fields, number included, and uses the number again as the
	 * where value. PedidoBrinde supplies client, payment plan and collection as plain values, so
	 * no nested objects are unwrapped.
	 */
	public int atualizarPedidoBrinde(PedidoBrinde brinde) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", brinde.getPedidoNumero());
		content.put("PedidoData", brinde.getPedidoData());
		content.put("PedidoCliente", brinde.getPedidoCliente());
		content.put("PedidoCondPagto", brinde.getPedidoCondPagto());
		content.put("PedidoDtEntrega", brinde.getPedidoDtEntrega());
		content.put("PedidoVlTotal", brinde.getPedidoVlTotal());
		content.put("PedidoCodCob", brinde.getPedidoCodCob());
		content.put("PedidoTp", brinde.getPedidoTp());
		content.put("PedidoObs", brinde.getPedidoObs());
		content.put("PedidoCodFilial", brinde.getPedidoCodFilial());
		content.put("PedidoRca", brinde.getPedidoRca());
		content.put("PedidoPosicao", brinde.getPedidoPosicao());
		
		return pedidoDAO.atualizarPedidoBrinde(content, new String[]{String.valueOf(brinde.getPedidoNumero())});
	}
	

	/**
	 * Insert counterpart of atualizarPedidoBrinde, with the same twelve columns.
	 */
	public void inserirPedidoBrinde(PedidoBrinde brinde) {
		ContentValues content = new ContentValues();
		content.put("PedidoNumero", brinde.getPedidoNumero());
		content.put("PedidoData", brinde.getPedidoData());
		content.put("PedidoCliente", brinde.getPedidoCliente());
		content.put("PedidoCondPagto", brinde.getPedidoCondPagto());
		content.put("PedidoDtEntrega", brinde.getPedidoDtEntrega());
		content.put("PedidoVlTotal", brinde.getPedidoVlTotal());
		content.put("PedidoCodCob", brinde.getPedidoCodCob());
		content.put("PedidoTp", brinde.getPedidoTp());
		content.put("PedidoObs", brinde.getPedidoObs());
		content.put("PedidoCodFilial", brinde.getPedidoCodFilial());
		content.put("PedidoRca", brinde.getPedidoRca());
		content.put("PedidoPosicao", brinde.getPedidoPosicao());
		
		 pedidoDAO.inserirPedidoBrinde(content);
	}
	
	
	/**
	 * Returns the first column of the first row of the pricing parameter. It returns an empty
	 * string when there is no row or the read fails; a database NULL comes back as null.
	 * atualizarItemDoPedido compares this value with ER.
	 */
	public String getBuscaPrecificacao() {
		Cursor cursor = null;
		String embalagem = "";
		try
		{
			cursor = parametroDAO.getPrecificacao();
			if (cursor != null && cursor.moveToNext())
			{
				
				embalagem = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return embalagem;
	}
	/**
	 * Returns the int in the first column of the first row of the DAO's item-count query for
	 * numped. It returns 0 when there is no row or the read fails. inserirPedido,
	 * inserirPedidoQtItens, atualizarPedido and atualizarPedidoQtItens all store this value as
	 * PedidoQtItens.
	 */
	public Integer getQtItens(String numped) {
		Cursor cursor = null;
		Integer qt = 0;
		try
		{
			cursor = pedidoDAO.retornaQtItens(numped);
			if (cursor != null && cursor.moveToNext())
			{
				
				qt = cursor.getInt(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return qt;
	}
	
	/**
	 * Text of the first column of the DAO's next-receive query. It is empty when there is no row
	 * or the read fails.
	 */
	public String retornarProxReceber() {
		Cursor cursor = null;
		String receber = "";
		try
		{
			cursor = pedidoDAO.retornarProxReceber();
			if (cursor != null && cursor.moveToNext())
			{
				
				receber = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return receber;
	}
	
	/**
	 * Same pattern as retornarProxReceber, over the next-send query. The local name receber is
	 * reused for the send value.
	 */
	public String retornarProxEnviar() {
		Cursor cursor = null;
		String receber = "";
		try
		{
			cursor = pedidoDAO.retornarProxEnviar();
			if (cursor != null && cursor.moveToNext())
			{
				
				receber = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return receber;
	}
	
	/**
	 * Deletes by order number only. This method issues no item deletes of its own.
	 */
	@Override
	public void deletarPedido(Pedido pedido) 
	{
		pedidoDAO.deletarPedido(new String[]{String.valueOf(pedido.getPedidoNumero())});
	}
	
	/**
	 * Deletes one item by order number, product and barcode. A null barcode is passed as the text
	 * null by String.valueOf.
	 */
	@Override
	public void deletarItemDoPedido(ItemDoPedido itemDoPedido)
	{
		pedidoDAO.deletarItemDoPedido(new String[]{String.valueOf(itemDoPedido.getPedidoItemNumero()), String.valueOf(itemDoPedido.getPedidoItemProduto()),String.valueOf(itemDoPedido.getPedidoCodbarra())});
	}
	
	
	
	/**
	 * Deletes a PedidoBrinde by its order number alone.
	 */
	public void deletarPedidoBrinde(PedidoBrinde pedido) 
	{
		pedidoDAO.deletarPedidoBrinde(new String[]{String.valueOf(pedido.getPedidoNumero())});
	}
	
	
	/**
	 * Deletes by order number through the DAO's bonificacao delete, which decides which rows that
	 * covers.
	 */
	public void deletarPedidoBonificacao(Pedido pedido) 
	{
		pedidoDAO.deletarPedidoBonificacao(new String[]{String.valueOf(pedido.getPedidoNumero())});
	}
	
	/**
	 * Removes a brinde item by order number and product. Unlike deletarItemDoPedido, the key has
	 * no barcode.
	 */
	public void deletarItemDoPedidoBrinde(ItemDoPedidoBrinde itemDoPedido)
	{
		pedidoDAO.deletarItemDoPedidoBrinde(new String[]{String.valueOf(itemDoPedido.getPedidoItemNumero()), String.valueOf(itemDoPedido.getPedidoItemProduto())});
	}

	/**
	 * Closes a cursor only if it is non-null and still open, and swallows any exception. Every
	 * finally block can call it even when the query returned null or the cursor is already closed.
	 */
	public void fecharCursor(Cursor cursor)
	{
		try 
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		catch (Exception e) {
		}
		
	}

	
	/**
	 * Returns the first value of the DAO's highest-id query as a Long. It returns 0 when there is
	 * no row or the read fails, so an empty table and a failed read look the same.
	 */
	@Override
	public Long retornaMaiorId() {
		Long maior = (long) 0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaMaiorId();
			if (cursor != null && cursor.moveToNext())
			{
				
				maior = cursor.getLong(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return maior;
	}
	
	/**
	 * Same as retornaMaiorId, over the DAO's retornarMaiorIdMensagem query. It returns 0 when
	 * nothing is found.
	 */
	public Long retornarMaiorIdMensagem() {
		Long maior = (long) 0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornarMaiorIdMensagem();
			if (cursor != null && cursor.moveToNext())
			{
				
				maior = cursor.getLong(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return maior;
	}

	/**
	 * Loads one order by number into a Pedido. Like retornaPedidoEnvio, it returns a fresh empty
	 * Pedido rather than null when no row matches. retornaPedido2 reads the same query but returns
	 * null on a miss. The nested objects carry only the client, payment plan and collection codes.
	 */
	@Override
	public Pedido retornaPedido(String numpedido) {
		Pedido pedido = new Pedido();
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaPedido(new String[]{numpedido});
			if (cursor != null && cursor.moveToNext())
			{
				
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				Clientefv cliente = new Clientefv();
				cliente.setClienteCodigo(cursor.getInt(2));
				pedido.setPedidoCliente(cliente);
				
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				
				PlanoPagto planoPagto = new PlanoPagto();
				planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
				pedido.setPedidoCondPagto(planoPagto);
				
				Cobranca cobranca = new Cobranca();
				cobranca.setCobrancaCodCob(cursor.getString(6));
				pedido.setPedidoCodCob(cobranca);
				
				pedido.setPedidoRca(cursor.getInt(13));
				
				pedido.setPedidoInformarNota(cursor.getString(15));
				pedido.setPedidoNumnota(cursor.getString(16));
				pedido.setPedidoBonificacao(cursor.getString(17));
				pedido.setPedidoPai(cursor.getString(18));
				pedido.setNumpedorigmesclar(cursor.getLong(19));
				pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
				pedido.setPedidoNumBandejas(cursor.getInt(21));
				pedido.setPedidoDataEnvio(cursor.getString(22));
				pedido.setPedidoDataRetorno(cursor.getString(23));
				
			   
				pedido.setTpfrete(cursor.getString(24));
				pedido.setPedidoNomecli(cursor.getString(25));
				pedido.setPedidoCpfCnpjCli(cursor.getString(26));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	
	
	/**
	 * Same mapping as retornaPedido, with the order date as a second where value passed as given.
	 * An empty Pedido comes back on a miss.
	 */
	public Pedido retornaPedidoData(String numpedido,String data) {
		Pedido pedido = new Pedido();
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaPedidoData(new String[]{numpedido,data});
			if (cursor != null && cursor.moveToNext())
			{
				
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				Clientefv cliente = new Clientefv();
				cliente.setClienteCodigo(cursor.getInt(2));
				pedido.setPedidoCliente(cliente);
				
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				
				PlanoPagto planoPagto = new PlanoPagto();
				planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
				pedido.setPedidoCondPagto(planoPagto);
				
				Cobranca cobranca = new Cobranca();
				cobranca.setCobrancaCodCob(cursor.getString(6));
				pedido.setPedidoCodCob(cobranca);
				
				pedido.setPedidoRca(cursor.getInt(13));
				
				pedido.setPedidoInformarNota(cursor.getString(15));
				pedido.setPedidoNumnota(cursor.getString(16));
				pedido.setPedidoBonificacao(cursor.getString(17));
				pedido.setPedidoPai(cursor.getString(18));
				pedido.setNumpedorigmesclar(cursor.getLong(19));
				pedido.setNumpedorigmesclarandroid(cursor.getLong(20));
				pedido.setPedidoNumBandejas(cursor.getInt(21));
				pedido.setPedidoDataEnvio(cursor.getString(22));
				pedido.setPedidoDataRetorno(cursor.getString(23));
				
			   
				pedido.setTpfrete(cursor.getString(24));
				pedido.setPedidoNomecli(cursor.getString(25));
				pedido.setPedidoCpfCnpjCli(cursor.getString(26));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	
	/**
	 * Returns null when no row matches; otherwise builds a Pedido from the DAO's retornaPedidoPai
	 * query. That row is shorter: freight type, client name and CPF/CNPJ sit at columns 19 to 21.
	 * The numpedorigmesclar values, tray count and send and return dates are not read.
	 */
	public Pedido retornaPedidoPai(String numpedido) {
		Pedido  pedido = null;
		Cursor cursor = null;
		try
		{
			
			cursor = pedidoDAO.retornaPedidoPai(new String[]{numpedido});
			if (cursor != null && cursor.moveToNext())
			{
				pedido = new Pedido();
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				Clientefv cliente = new Clientefv();
				cliente.setClienteCodigo(cursor.getInt(2));
				pedido.setPedidoCliente(cliente);
				
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				
				PlanoPagto planoPagto = new PlanoPagto();
				planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
				pedido.setPedidoCondPagto(planoPagto);
				
				Cobranca cobranca = new Cobranca();
				cobranca.setCobrancaCodCob(cursor.getString(6));
				pedido.setPedidoCodCob(cobranca);
				
				pedido.setPedidoRca(cursor.getInt(13));
				
				pedido.setPedidoInformarNota(cursor.getString(15));
				pedido.setPedidoNumnota(cursor.getString(16));
				pedido.setPedidoBonificacao(cursor.getString(17));
				pedido.setPedidoPai(cursor.getString(18));
				pedido.setTpfrete(cursor.getString(19));
				pedido.setPedidoNomecli(cursor.getString(20));
				pedido.setPedidoCpfCnpjCli(cursor.getString(21));
				
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	

	
	/**
	 * Reads the same query as retornaPedido but returns null when no row matches, and fills fewer
	 * fields. Bonificacao, PedidoPai, the numpedorigmesclar values, tray count and the send and
	 * return dates stay unset.
	 */
	public Pedido retornaPedido2(String numpedido) {
		Pedido  pedido = null;
		Cursor cursor = null;
		try
		{
			
			cursor = pedidoDAO.retornaPedido(new String[]{numpedido});
			if (cursor != null && cursor.moveToNext())
			{
				pedido = new Pedido();
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				Clientefv cliente = new Clientefv();
				cliente.setClienteCodigo(cursor.getInt(2));
				pedido.setPedidoCliente(cliente);
				
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				
				PlanoPagto planoPagto = new PlanoPagto();
				planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
				pedido.setPedidoCondPagto(planoPagto);
				
				Cobranca cobranca = new Cobranca();
				cobranca.setCobrancaCodCob(cursor.getString(6));
				pedido.setPedidoCodCob(cobranca);
				
				pedido.setPedidoRca(cursor.getInt(13));
				
				pedido.setPedidoInformarNota(cursor.getString(15));
				pedido.setPedidoNumnota(cursor.getString(16));
				
				pedido.setTpfrete(cursor.getString(24));
				pedido.setPedidoNomecli(cursor.getString(25));
				pedido.setPedidoCpfCnpjCli(cursor.getString(26));
							}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	
	
	/**
	 * Finds one client offer by client, product and barcode. It returns null when none is found or
	 * the read fails. Maximum and sold quantities are read as int, client and product as long.
	 */
	public ClienteOferta retornaClienteOferta(String codcli, String codprod,String codbarra) {
		ClienteOferta c = null;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.getClienteOferta(codcli, codprod,codbarra);
			if (cursor != null && cursor.moveToNext())
			{
				c = new ClienteOferta();
				c.setCodcli(cursor.getLong(0));
				c.setDtini(cursor.getString(1));
				c.setDtfim(cursor.getString(2));
				c.setQtmax(cursor.getInt(3));
				c.setQtvend(cursor.getInt(4));
				c.setCodprod(cursor.getLong(5));
				c.setCodbarra(cursor.getString(6));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return c;
	}

	/**
	 * This method and the six overrides after it return null without any storage access. Callers
	 * of these interface methods get null rather than an empty list or object.
	 */
	@Override
	public List<Cobranca> retornaCobrancas()
	{
		return null;
	}

	@Override
	public List<Cobranca> retornaCobrancasPorNivel(String codigoNivel) 
	{
		return null;
	}

	@Override
	public Cobranca retornaCobrancaPorCodigo(String codigoCobranca) 
	{
		return null;
	}

	@Override
	public List<Filiais> retornaFiliais()
	{
		return null;
	}

	@Override
	public Filiais retornaFilialPorCodigo(String codigoFilial)
	{
		return null;
	}

	@Override
	public List<PlanoPagto> retornaPlanosDePagamento()
	{
		return null;
	}

	@Override
	public PlanoPagto retornaPlanoDePagamento(String codigoPlano) 
	{
		return null;
	}

	/**
	 * Loads the return header for numped, or returns null on a miss. The header's order number,
	 * RCA and numpedandroid go into a RetornoPK, and the item list is loaded from that key.
	 */
	@Override
	public Retorno retornaRetorno(String numped) {
		Retorno retorno = null;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaRetorno(new String[]{numped});
			if (cursor != null && cursor.moveToNext())
			{
				retorno = new Retorno();
				RetornoPK pk = new RetornoPK();
				pk.setNumped(cursor.getLong(0));
				pk.setRca(cursor.getInt(1));
				retorno.setId(cursor.getLong(2));
				// Message comes from column 4 and itensmsg from column 3.
				retorno.setMensagem(cursor.getString(4));
				retorno.setItensmsg(cursor.getString(3));
				pk.setNumpedandroid(cursor.getLong(5));
				retorno.setPk(pk);
				// Opens a second cursor through retornarRetornoItensPedido while this one is still
				// open. Errors in that nested read are absorbed there and give an empty or partial
				// item list, not a null header.
				retorno.setListaRetornoItem(retornarRetornoItensPedido(pk.getNumped(),pk.getNumpedandroid()));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return retorno;
	}

	/**
	 * Reads item returns for one order by numped and numpedandroid, both turned to text; a null
	 * Long becomes the text null. Each row fills a RetornoItemPK with order number, RCA,
	 * numpedandroid, product and barcode.
	 */
	private List<RetornoItem> retornarRetornoItensPedido(Long numped, Long numpedandroid) {
		List<RetornoItem> l = new ArrayList<RetornoItem>();
		Cursor cursor = null;
		try {
			cursor = pedidoDAO.retornaRetornoItens(new String[] {String.valueOf(numped),String.valueOf(numpedandroid)});
			if (cursor != null)
			{
				while (cursor.moveToNext()) 
				{
					RetornoItem rt = new RetornoItem();
					RetornoItemPK pk = new RetornoItemPK();
					pk.setNumped(cursor.getLong(0));
					pk.setRca(cursor.getInt(1));
					rt.setId(cursor.getLong(2));
					rt.setMensagem(cursor.getString(3));
					pk.setNumpedandroid(cursor.getLong(4));
					pk.setCodprod(cursor.getLong(5));
					pk.setCodbarra(cursor.getString(6));
					rt.setPk(pk);
					l.add(rt);
				}
			}
		} catch (Exception e) {
	
		} finally {
			fecharCursor(cursor);
		}

		return l;
	}

	

	

	/**
	 * Same header mapping as retornaRetorno over the DAO's Tp6 query, but the item list is not
	 * loaded. getListaRetornoItem keeps whatever default Retorno has.
	 */
	public Retorno retornaRetornoTp6(String numped) {
		Retorno retorno = null;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaRetornoTp6(new String[]{numped});
			if (cursor != null && cursor.moveToNext())
			{
				retorno = new Retorno();
				RetornoPK pk = new RetornoPK();
				pk.setNumped(cursor.getLong(0));
				pk.setRca(cursor.getInt(1));
				retorno.setId(cursor.getLong(2));
				retorno.setMensagem(cursor.getString(4));
				retorno.setItensmsg(cursor.getString(3));
				pk.setNumpedandroid(cursor.getLong(5));
				retorno.setPk(pk);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return retorno;
	}
	
	
	/**
	 * Reads a RetornoNota with all six fields as text. It returns null when there is no row.
	 */
	public RetornoNota retornaRetornoNota(String numped) {
		RetornoNota retorno = null;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaRetornoNota(new String[]{numped});
			if (cursor != null && cursor.moveToNext())
			{
				retorno = new RetornoNota();
				retorno.setNumped(cursor.getString(0));
				retorno.setNumnota(cursor.getString(1));
				retorno.setCodcli(cursor.getString(2));
				retorno.setCodfilial(cursor.getString(3));
				retorno.setMensagem(cursor.getString(4));
				retorno.setNumpedandroid(cursor.getString(5));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return retorno;
	}
	
	/**
	 * Reads a RetornoFVTp12 found by numped41 and branch, with all seven fields as text. It
	 * returns null when there is no row.
	 */
	public RetornoFVTp12 retornaRetornoTp12(String numped41, String codfilial) {
		RetornoFVTp12 retorno = null;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaRetornoTp12(new String[]{numped41,codfilial});
			if (cursor != null && cursor.moveToNext())
			{
				retorno = new RetornoFVTp12();
				retorno.setNumped(cursor.getString(0));
				retorno.setNumnota(cursor.getString(1));
				retorno.setCodcli(cursor.getString(2));
				retorno.setDtemissao(cursor.getString(3));
				retorno.setCodfilial(cursor.getString(4));
				retorno.setNumped41(cursor.getString(5));
				retorno.setRca(cursor.getString(6));
				
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return retorno;
	}
	
	
	
	
	/**
	 * Returns item returns for numpedandroid carrying only id (column 2) and message (column 3).
	 * Unlike retornarRetornoItensPedido, the key is left unset.
	 */
	@Override
	public List<RetornoItem> retornaRetornoItens(String numpedandroid) {
		List<RetornoItem> listaRetornoItens = new ArrayList<RetornoItem>();
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaRetornoItens(numpedandroid);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					RetornoItem retornoItem = new RetornoItem();
					retornoItem.setId(cursor.getLong(2));
					retornoItem.setMensagem(cursor.getString(3));
					listaRetornoItens.add(retornoItem);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaRetornoItens;
	}
	
	/**
	 * Saves a return header. retorno's key and item list must be non-null.
	 */
	@Override
	public void inserirRetorno(Retorno retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getPk().getNumped());
		content.put("id", retorno.getId());
		content.put("mensagem", retorno.getMensagem());
		content.put("rca", retorno.getPk().getRca());
		content.put("itensmsg", retorno.getItensmsg());
		content.put("numpedandroid", retorno.getPk().getNumpedandroid());
		// Items are written first. A null list throws here, so the header insert never runs, and a
		// failing item write also stops it.
		inserirRetornoItens(retorno.getListaRetornoItem());
		pedidoDAO.inserirRetorno(content);
	}
	
	/**
	 * For each item, an update keyed by numpedandroid, numped, product and barcode runs first. An
	 * insert with the same values follows only when the update changed no rows. An empty list
	 * writes nothing.
	 */
	public void inserirRetornoItens(List<RetornoItem> lista) {
	
		for (RetornoItem retornoItem : lista) {
			
			ContentValues content = new ContentValues();
			content.put("numped",retornoItem.getPk().getNumped() );
			content.put("numpedandroid",retornoItem.getPk().getNumpedandroid() );
			content.put("id", retornoItem.getId());
			content.put("mensagem",retornoItem.getMensagem());
			content.put("rca",retornoItem.getPk().getRca());
			content.put("codprod",retornoItem.getPk().getCodprod());
			content.put("codbarra",retornoItem.getPk().getCodbarra());
		
			// Example: an item with numpedandroid 57, numped 1200, product 300 and barcode 789
			// already stored makes the update return 1 and is overwritten in place; a new one
			// returns 0 and is inserted.
			int qt = pedidoDAO.atualizaRetornoItem(content, retornoItem.getPk().getNumpedandroid(), retornoItem.getPk().getNumped(), retornoItem.getPk().getCodprod(), retornoItem.getPk().getCodbarra());
			if (qt == 0)
				pedidoDAO.inserirRetornoItem(content);
		
		}
	
	}

	/**
	 * Inserts a RetornoFVTp12 as seven columns. atualizaRetornoTp12 is the update form.
	 */
	public void inserirRetornoTp12(RetornoFVTp12 retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getNumped());
		content.put("numnota", retorno.getNumnota());
		content.put("codcli", retorno.getCodcli());
		content.put("dtemissao", retorno.getDtemissao());
		content.put("codfilial", retorno.getCodfilial());
		content.put("numped41", retorno.getNumped41());
		content.put("rca", retorno.getRca());
		pedidoDAO.inserirRetornoTp12(content);
	}
	
	/**
	 * Inserts a RetornoNota. atualizaRetornoNota updates it by numpedandroid.
	 */
	public void inserirRetornoNota(RetornoNota retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getNumped());
		content.put("numnota", retorno.getNumnota());
		content.put("codcli", retorno.getCodcli());
		content.put("codfilial", retorno.getCodfilial());
		content.put("mensagem", retorno.getMensagem());
		content.put("numpedandroid", retorno.getNumpedandroid());
		pedidoDAO.inserirRetornoNota(content);
	}

	
	/**
	 * Writes only the item's id and message; its key fields are not stored, unlike
	 * inserirRetornoItens.
	 */
	@Override
	public void inserirRetornoItem(RetornoItem retornoItem) {
		ContentValues content = new ContentValues();
		content.put("id", retornoItem.getId());
		content.put("mensagem", retornoItem.getMensagem());
		pedidoDAO.inserirRetornoItem(content);
	}
	
	/**
	 * Deletes the return header by its order number only. Item rows go through deletarRetornoItem
	 * separately.
	 */
	@Override
	public void deletarRetorno(Retorno retorno) 
	{
		pedidoDAO.deletarRetorno(new String[]{String.valueOf(retorno.getPk().getNumped())});
	}
	
	
	
	@Override
	public void deletarRetornoItem(String numped) 
	{
		pedidoDAO.deletarRetornoItem(new String[]{numped});
	}
	/**
	 * Returns the first column of the DAO's price-search query, or an empty string when there is
	 * no row or the read fails.
	 */
	public String getBuscaPreco() {
		Cursor cursor = null;
		String embalagem = "";
		try
		{
			cursor = pedidoDAO.getBuscaPreco();
			if (cursor != null && cursor.moveToNext())
			{
				
				embalagem = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return embalagem;
	}
	
	
	/**
	 * Always inserts the value under column embalagem. No update is tried first, unlike
	 * inserirTipoBuscaImpressora.
	 */
	public void inserirTipoBuscaPreco(String embalagem) {
		ContentValues content = new ContentValues();
		content.put("embalagem", embalagem);
		
		pedidoDAO.inserirTipoBuscaPreco(content);
	}
	
	/**
	 * Returns the printer setting text. It is empty when there is no row or the read fails.
	 */
	public String getBuscaImpressora() {
		Cursor cursor = null;
		String embalagem = "";
		try
		{
			cursor = pedidoDAO.getUsaImpressora();
			if (cursor != null && cursor.moveToNext())
			{
				
				embalagem = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return embalagem;
	}
	
	
	/**
	 * The DAO update runs first with no key. The insert follows only when no row was changed, for
	 * example on the first call against an empty table.
	 */
	public void inserirTipoBuscaImpressora(String usa) {
		ContentValues content = new ContentValues();
		content.put("usa", usa);
		int qt = pedidoDAO.updateTipoBuscaImpressora(content);
		if (qt == 0) {
		    pedidoDAO.inserirTipoBuscaImpressora(content);
		}
	}

	
	/**
	 * Passes a raw SQL statement to the DAO and drops any exception, so the caller gets no signal
	 * when the statement fails.
	 */
	public void execUpdateTable(String sql){
		try {
			
		     pedidoDAO.execUpdateTable(sql);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * The outer loop visits each Rotadia of the agenda and the inner loop each Cliente of that
	 * day, so a day with three clients gives three writes, each carrying the day's id. A null
	 * route or client list throws NullPointerException.
	 */
	@Override
	public void persisteRota(Agendarca agendarca) {
		// A new SimpleDateFormat per call means concurrent calls never share one, which matters
		// because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		for (Rotadia r : agendarca.getListarotas()) {
			
			for (Cliente c : r.getListaCodigos()) {
			
				ContentValues content = new ContentValues();
				content.put("id", r.getId());
				content.put("dia", dateFormat.format(r.getDia()));
				content.put("codcli", c.getCodcli());
				
				// Upsert per day and client. The update key and the dia value written both hold
				// the day as dd/MM/yyyy text. An insert follows only when the update changed no row.
				int qt = parametroDAO.updateRota(content, dateFormat.format(r.getDia()), c.getCodcli());
				if (qt == 0) {
				    parametroDAO.inserirRota(content);
				}
				
			}
		}
	}
	
	/**
	 * Writes one row per RotaDiaPeriodo, matching on client, start date and end date. The dates
	 * are written as the strings the objects hold, and the sequence value is replaced on a match.
	 */
	public void persisteRotaDiaPeriodo(ObjetoRotaDiaPeriodo objRotaDiaPeriodo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		for (RotaDiaPeriodo r : objRotaDiaPeriodo.getListaRotaDiaPeriodo()) {
			ContentValues content = new ContentValues();	
			content.put("codcli", r.getCodcli());
			content.put("dtinicio", r.getDtinicio());
			content.put("dtfim", r.getDtfim());
			content.put("sequencia", r.getSequencia());
			int qt = parametroDAO.updateRotaDiaPeriodo(content, r.getCodcli(), r.getDtinicio(), r.getDtfim());
			if (qt == 0) {
			    parametroDAO.inserirRotaPeriodo(content);
			}
		}
	}

	/**
	 * The date is formatted with Utils.formataData_dd_mm_yyyy for the query. Rows written by
	 * persisteRota match only if that text equals the dd/MM/yyyy text persisteRota stores.
	 */
	@Override
	public List<Rotadia> selecionaRotadia(Date date) {
		
		List<Rotadia> listaRotas = new ArrayList<Rotadia>();
		Cursor cursor = null;
		try 
		{
			cursor = parametroDAO.selecionaRotadia(Utils.formataData_dd_mm_yyyy(date));
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Rotadia rota = new Rotadia();
					rota.setId(cursor.getLong(0));
					// Column 1 holds the day as dd/MM/yyyy text and is turned back into a Date
					// through Utils. Each row becomes its own Rotadia holding a one-client list,
					// so entries of one day are not merged.
					rota.setDia(Utils.formataData(cursor.getString(1)));
					List<Cliente> lista = new ArrayList<Cliente>();
					Cliente cli = new Cliente();
					cli.setCodcli(cursor.getLong(2));
					lista.add(cli);
					rota.setListaCodigos(lista);
					listaRotas.add(rota);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaRotas;
		
	}
	
	/**
	 * Returns period route rows for the given date text, with client, start and end. The sequence
	 * column is not read.
	 */
	public List<RotaDiaPeriodo> selecionaRotadiaPeriodo(String date) {
		
		List<RotaDiaPeriodo> listaRotas = new ArrayList<RotaDiaPeriodo>();
		Cursor cursor = null;
		try 
		{
			cursor = parametroDAO.selecionaRotadiaPeriodo(date);
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					RotaDiaPeriodo rota = new RotaDiaPeriodo();
					rota.setCodcli(cursor.getLong(0));
					rota.setDtinicio(cursor.getString(1));
					rota.setDtfim(cursor.getString(2));
					listaRotas.add(rota);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaRotas;
		
	}

	/**
	 * Stores one Motivoatendimento, updating first and inserting when no row changed. data holds
	 * the full time in milliseconds. data2 holds the time after the date goes through
	 * Utils.formataData_yyyy_mm_dd and back through Utils.formataData. That second value and the
	 * client code are the update key, so two records for one client whose dates give the same
	 * converted value replace each other.
	 */
	@Override
	public void persisteMotivoatendimento(Motivoatendimento m) {
		ContentValues content = new ContentValues();
		content.put("codrca", m.getCodrca());
		content.put("codcli", m.getCodcli());
		content.put("data", m.getDataatendimento().getTime());
		content.put("data2", Utils.formataData(Utils.formataData_yyyy_mm_dd(m.getDataatendimento())).getTime());
		content.put("observacao", m.getObservacao());
		content.put("cliente", m.getCliente());
		content.put("latitude",m.getLatitude());
		content.put("longitude",m.getLongitude());
		content.put("vltotal",m.getVltotal());
		content.put("numpedcefas",m.getNumpedcefas());
		content.put("numpedrca",m.getNumpedrca());
		// The key is computed again with the same two Utils calls, so it equals the data2 written
		// just above for the same input.
		int qt = pedidoDAO.updateMotivo(content, Utils.formataData(Utils.formataData_yyyy_mm_dd(m.getDataatendimento())).getTime(), m.getCodcli());
		if (qt == 0) {
			pedidoDAO.inserirMotivo(content);	
		}

		
	}

	/**
	 * Lists Motivoatendimento rows for one RCA. Column 2 holds milliseconds, which become a Date,
	 * are formatted with Utils.formataData_MM_dd_yyyy_mens and are parsed back with
	 * Utils.formataData. The variants below use formataData_MM_dd_yyyy_mens2 and formataData22
	 * instead.
	 */
	@Override
	public List<Motivoatendimento> getMotivos(Long codrca) {
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivos(codrca);
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Motivoatendimento m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData(Utils.formataData_MM_dd_yyyy_mens(new Date(cursor.getLong(2)))));
					
					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
					listaMotivos.add(m);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaMotivos;
	}

   /**
    * Same query and columns as getMotivos; only the Date conversion differs.
    */
   public List<Motivoatendimento> getMotivosEnvio(Long codrca) {
		
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivos(codrca);
			
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Motivoatendimento m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2( new Date(cursor.getLong(2)))));
					
					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
					listaMotivos.add(m);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaMotivos;
	}
	
	/**
	 * Same mapping as getMotivosEnvio, over a query whose where values are passed through
	 * untouched.
	 */
	public List<Motivoatendimento> getMotivosEnvioEspecificos(String[] whereValues) {
		
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivosEspecificos(whereValues);
			
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Motivoatendimento m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2( new Date(cursor.getLong(2)))));
					
					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
					listaMotivos.add(m);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaMotivos;
	}

	
	/**
	 * Lists Motivoatendimento rows for one RCA and the millisecond value of data.
	 * existeClientesempedidooumotivo counts this list. A null data throws inside the try and
	 * yields an empty list.
	 */
	public List<Motivoatendimento> getMotivosPordia(Long codrca, Date data) {
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivosPorDia(codrca,data.getTime());
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Motivoatendimento m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2( new Date(cursor.getLong(2)))));

					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
					listaMotivos.add(m);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaMotivos;
	}
	
	
	
	/**
	 * Like getMotivosPordia, with the client code added to the filter.
	 * existeClientesempedidooumotivobycli treats an empty result as no record for that client.
	 */
	public List<Motivoatendimento> getMotivosPordiacli(Long codrca, Date data,Long codcli) {
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivosPorDiacli(codrca,data.getTime(),codcli);
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Motivoatendimento m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2( new Date(cursor.getLong(2)))));

					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
					listaMotivos.add(m);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaMotivos;
	}
	
	/**
	 * Returns the first Motivoatendimento for the RCA, client, order number and date milliseconds,
	 * or null when there is none. A null data is caught and also gives null.
	 */
	public Motivoatendimento getMotivosPorPedido(String codrca, String codcli,String numped,Date data) 
	{
		Motivoatendimento m  = null;
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getMotivosPorPedido(codrca,codcli,numped,data.getTime());
			if (cursor != null && cursor.moveToNext())
			 {
				    m = new Motivoatendimento();
					m.setCodrca(cursor.getLong(0));
					m.setCodcli(cursor.getLong(1));
					m.setDataatendimento(Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2( new Date(cursor.getLong(2)))));

					m.setObservacao(cursor.getString(3));
					m.setCliente(cursor.getString(4));
					m.setLatitude(cursor.getDouble(5));
					m.setLongitude(cursor.getDouble(6));
					m.setVltotal(cursor.getDouble(7));
					m.setNumpedcefas(cursor.getLong(8));
					m.setNumpedrca(cursor.getLong(9));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return m;
	}
	/**
	 * Passes data.getTime() as text as the only where value. A null data throws to the caller.
	 */
	@Override
	public void deleteMotivos(Date data) {
		pedidoDAO.deletarMotivos(new String[]{String.valueOf(data.getTime())});
		
	}
	
	/**
	 * Removes the stored coordinates of one client, by code.
	 */
	public void deletarLocalizacaoCliente(String codcli) {
		pedidoDAO.deletarLocalizacaoCliente(new String[]{codcli});
		
	}
	
	/**
	 * Formats the day with the same Utils call selecionaRotadia uses, so both work on the same key
	 * text.
	 */
	@Override
	public void deleteRotadia(Rotadia rotadia) {
		pedidoDAO.deletarRotadia(new String[]{Utils.formataData_dd_mm_yyyy(rotadia.getDia())});
		
	}
	
	
	/**
	 * Removes all Regra rows; no filter is passed.
	 */
	public void deleteRegras() {
		pedidoDAO.deletarRegras();
		
	}
	

	/**
	 * Compares counts to decide whether a route has more entries than records. For tipo 0, the
	 * records for data are compared with the daily route rows for data. For tipo 1 they are
	 * compared with the weekly route rows for the text dia. Any other tipo returns false. Example:
	 * 3 records against 5 route rows gives true; 5 against 5 gives false.
	 */
	@Override
	public boolean existeClientesempedidooumotivo(Date data,Long codrca,String dia, int tipo) {
		boolean bok = false;
		List<Motivoatendimento> l = getMotivosPordia(codrca, data);
		List<Rotadia> rotas;
		switch(tipo)
		{
		   case 0:
			   rotas = selecionaRotadia(data);
			   if (l.size() < rotas.size())
				   bok = true;
			   break;	 
		   case 1:
			   List<Rotadiasemanal> rotasem = selecionaRotadiasemanal(dia);
			   if (l.size() < rotasem.size())
				   bok = true;
			   
			   break;
		 
		}
		return bok;
	}

	/**
	 * True when getMotivosPordiacli finds no record for that RCA, date and client. A failed query
	 * also gives an empty list, and so true.
	 */
	public boolean existeClientesempedidooumotivobycli(Date data,Long codrca,Long codcli) {
		boolean bok = false;
		List<Motivoatendimento> l = getMotivosPordiacli(codrca, data,codcli);
		if (l.size() == 0)
			   bok = true;
		return bok;
	}
	
	
	/**
	 * Clears all daily route rows through ParametroDAO. deleteRotadia(Rotadia) removes one day
	 * through PedidoDAO instead.
	 */
	public void deleteRotadia() {
		parametroDAO.deletarRotadia();
		
	}

	/**
	 * Clears all period route rows.
	 */
	public void deleteRotaPeriodo() {
		parametroDAO.deletarRotaPeriodo();
	}
	
	/**
	 * Reads the usarota setting text through ParametroDAO. It is empty when missing or on failure,
	 * and updateUsarota writes through PedidoDAO instead.
	 */
	public String getUsarota() {
		String usarota = "";
		Cursor cursor = null;
		try
		{
			cursor = parametroDAO.getUsarota();
			if (cursor != null && cursor.moveToNext())
			{
				usarota = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return usarota;
	}
	/**
	 * Passes only the new usarota value, with no key. No insert follows when nothing was updated.
	 */
	public void updateUsarota(String usarota) {
		ContentValues content = new ContentValues();
		content.put("usarota", usarota);
		pedidoDAO.updateUsarota( content);
			
	}
	
	/**
	 * Returns the tiporota setting as an int. 0 comes back both for a stored 0 and for a missing
	 * row or failed read.
	 */
	public int getTiporota() {
		int tiporota = 0;
		Cursor cursor = null;
		try
		{
			cursor = parametroDAO.getTiporota();
			if (cursor != null && cursor.moveToNext())
			{
				tiporota = cursor.getInt(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return tiporota;
	}
	/**
	 * Update-only write, like updateUsarota.
	 */
	public void updateTiporota(int tiporota) {
		ContentValues content = new ContentValues();
		content.put("tiporota", tiporota);
		pedidoDAO.updatetiporota( content);
			
	}
	
	/**
	 * Returns the vende setting text. It is empty when missing or on failure.
	 */
	public String getVendeclientebloqueado() {
		String vende = "";
		Cursor cursor = null;
		try
		{
			cursor = parametroDAO.getVendeclientebloqueado();
			if (cursor != null && cursor.moveToNext())
			{
				vende = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return vende;
	}
	/**
	 * Update-only write of vende, with no insert fallback.
	 */
	public void updateVendeclientebloqueado(String vende) {
		ContentValues content = new ContentValues();
		content.put("vende", vende);
		pedidoDAO.updateVendeclientebloqueado( content);
		
			
	}
	
	
	/**
	 * Lists Regra rows for a region: region, payment plan code and collection code at columns 0 to
	 * 2.
	 */
	public List<Regra> getRegras(Long numregiao) {
		List<Regra> listaRegras = new ArrayList<Regra>();
		Cursor cursor = null;
		try 
		{
			cursor = pedidoDAO.getRegras(numregiao);
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Regra r = new Regra();
					r.setNumregiao(cursor.getLong(0));
					r.setCodplpag(cursor.getLong(1));
					r.setCodcob(cursor.getString(2));
					
					listaRegras.add(r);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaRegras;
	}
	
	/**
	 * Writes one weekly route row per AgendaRCASemanalAux, matching on day text and client. The id
	 * and sequence are overwritten on a match, and an insert follows when nothing matched. Unlike
	 * persisteRota, the day is already text and is stored as given.
	 */
	public void persisteRotasemanal(ObjAgendaSemanal agendarca) {
		for (AgendaRCASemanalAux r : agendarca.getListaAgenda()) {
			
			
			
				ContentValues content = new ContentValues();
				content.put("id", r.getIdrota());
				content.put("dia", r.getDia());
				content.put("codcli", r.getCodcli());
				content.put("seq", r.getSequencia());
				
				int qt = parametroDAO.updateRotasemanal(content, r.getDia(), r.getCodcli());
				if (qt == 0) {
				    parametroDAO.inserirRotasemanal(content);
				}
				
			
		}
	}

	/**
	 * Clears all weekly route rows.
	 */
	public void deleteRotadiasemanal() {
		parametroDAO.deletarRotadiasemanal();
		
	}

	/**
	 * Deletes the weekly route rows for the day text of rotadia.
	 */
	public void deleteRotadiasemanal(Rotadiasemanal rotadia) {
		parametroDAO.deletarRotadiasemanal(new String[]{rotadia.getDia()});
		
	}
	
	/**
	 * Each row becomes its own Rotadiasemanal with a one-client list, as in selecionaRotadia, but
	 * the day stays text. existeClientesempedidooumotivo compares this list's size for tipo 1.
	 */
	public List<Rotadiasemanal> selecionaRotadiasemanal(String date) {
		
		List<Rotadiasemanal> listaRotas = new ArrayList<Rotadiasemanal>();
		Cursor cursor = null;
		try 
		{
			cursor = parametroDAO.selecionaRotadiasemanal(date);
			if (cursor != null)
			 {
				while (cursor.moveToNext()) 
				{
					Rotadiasemanal rota = new Rotadiasemanal();
					rota.setId(cursor.getLong(0));
					rota.setDia(cursor.getString(1));
					List<Cliente> lista = new ArrayList<Cliente>();
					Cliente cli = new Cliente();
					cli.setCodcli(cursor.getLong(2));
					lista.add(cli);
					rota.setListaCodigos(lista);
					listaRotas.add(rota);
				}
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return listaRotas;
		
	}
	
	/**
	 * Finds a sent order by client, send date and numpedandroid, all as text. A null Long argument
	 * throws inside the try and the empty Pedido comes back. In this query freight type, client
	 * name and CPF/CNPJ sit at columns 19 to 21. Numnota, the numpedorigmesclar values, tray count
	 * and dates are not read.
	 */
	public Pedido retornaPedidoenviado(Long codcli,String dataenvio,Long numpedandroid) {
		Pedido pedido = new Pedido();
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaPedidoenviado(new String[]{codcli.toString(),dataenvio,numpedandroid.toString()});
			if (cursor != null && cursor.moveToNext())
			{
				
				pedido.setPedidoNumero(cursor.getLong(0));
				pedido.setPedidoData(cursor.getString(1));
				Clientefv cliente = new Clientefv();
				cliente.setClienteCodigo(cursor.getInt(2));
				pedido.setPedidoCliente(cliente);
				
				pedido.setPedidoDtEntrega(cursor.getString(4));
				pedido.setPedidoVlTotal(cursor.getDouble(5));
				
				pedido.setPedidoTp(cursor.getInt(7));
				pedido.setPedidoPosicao(cursor.getString(8));
				pedido.setPedidoObs(cursor.getString(9));
				pedido.setPedidoVlTotalCom(cursor.getDouble(10));
				pedido.setPedidoCodFilial(cursor.getString(11));
				pedido.setPedidoVlTabela(cursor.getDouble(12));
				pedido.setPedidoVlDesconto(cursor.getDouble(14));
				
				PlanoPagto planoPagto = new PlanoPagto();
				planoPagto.setPlanoPagtoCodPlPag(cursor.getInt(3));
				pedido.setPedidoCondPagto(planoPagto);
				
				Cobranca cobranca = new Cobranca();
				cobranca.setCobrancaCodCob(cursor.getString(6));
				pedido.setPedidoCodCob(cobranca);
				
				pedido.setPedidoRca(cursor.getInt(13));
				
				pedido.setPedidoBonificacao(cursor.getString(17));
				pedido.setPedidoPai(cursor.getString(18));
				pedido.setTpfrete(cursor.getString(19));
				pedido.setPedidoNomecli(cursor.getString(20));
				pedido.setPedidoCpfCnpjCli(cursor.getString(21));
				pedido.setPedidoInformarNota(cursor.getString(15));
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return pedido;
	}
	
	/**
	 * Writes the items first, then updates the header matched by numpedandroid and returns the
	 * DAO's result. The header is not inserted when that result is 0.
	 */
	public int atualizaRetorno(Retorno retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getPk().getNumped());
		content.put("id", retorno.getId());
		content.put("mensagem", retorno.getMensagem());
		content.put("rca", retorno.getPk().getRca());
		content.put("itensmsg", retorno.getItensmsg());
		content.put("numpedandroid", retorno.getPk().getNumpedandroid());
		inserirRetornoItens(retorno.getListaRetornoItem());

		return pedidoDAO.atualizaRetorno(content, retorno.getPk().getNumpedandroid());
	}
	
	/**
	 * Updates a RetornoFVTp12 matched by order number, numnota and branch.
	 */
	public int atualizaRetornoTp12(RetornoFVTp12 retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getNumped());
		content.put("numnota", retorno.getNumnota());
		content.put("codcli", retorno.getCodcli());
		content.put("dtemissao", retorno.getDtemissao());
		content.put("codfilial", retorno.getCodfilial());
		content.put("numped41", retorno.getNumped41());
		content.put("rca", retorno.getRca());
		

		return pedidoDAO.atualizaRetornoTp12(content, retorno.getNumped(), retorno.getNumnota(),retorno.getCodfilial());
	}
	
	/**
	 * Updates a RetornoNota matched only by numpedandroid.
	 */
	public int atualizaRetornoNota(RetornoNota retorno) {
		ContentValues content = new ContentValues();
		content.put("numped", retorno.getNumped());
		content.put("numnota", retorno.getNumnota());
		content.put("codcli", retorno.getCodcli());
		content.put("codfilial", retorno.getCodfilial());
		content.put("mensagem", retorno.getMensagem());
		content.put("numpedandroid", retorno.getNumpedandroid());

		return pedidoDAO.atualizaRetornoNota(content, retorno.getNumpedandroid());
	}

	/**
	 * Stores numped under column numpedrca with a plain insert.
	 */
	public void insertNumPed(Long numped) {
		ContentValues content = new ContentValues();
		content.put("numpedrca", numped);
		
		pedidoDAO.insertNumPed(content);
	}
	
	/**
	 * Returns the first value of the DAO's numped query, or 0 when there is no row or the read
	 * fails.
	 */
	public Long retornaNumPedFV() {
		Long numped = 0L;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaNumPedFV();
			if (cursor != null && cursor.moveToNext())
			{
				
				numped = cursor.getLong(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return numped;
	}
	
	/**
	 * toString is called on both Longs outside any try, so either being null throws
	 * NullPointerException before the DAO runs.
	 */
	public void deleteMotivobydatenumpedrca( Long pedidoNumero,Long pedidoData) {
		pedidoDAO.deleteMotivobydatenumpedrca(new String[] { pedidoNumero.toString(),pedidoData.toString()});
	}
	
	/**
	 * Returns the fator master text for one item of an order, or an empty string when the item is
	 * missing. This lookup and the ones below share one shape: order number and product as text,
	 * the first column of the first row, and a default of empty string, 0 or 0.0 on a miss or
	 * failure.
	 */
	public String retornaFatorMaster(Long numPed,Long numprod) {
		String fator = "";
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaFatorMaster(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				fator = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return fator;
	}
	
	/**
	 * 0.0 is also what a stored zero gives, so a missing item and a zero quantity look the same to
	 * the caller. The same holds for the vencidos and avarias lookups below.
	 */
	public Double retornaQtMofados(Long numPed,Long numprod) {
		Double qt = 0.0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaQtMofados(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				qt = cursor.getDouble(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return qt;
	}
	
	public Double retornaQtVencidos(Long numPed,Long numprod) {
		Double qt = 0.0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaQtVencidos(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				qt = cursor.getDouble(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return qt;
	}
	
	public Double retornaQtAvarias(Long numPed,Long numprod) {
		Double qt = 0.0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaQtAvarias(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				qt = cursor.getDouble(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return qt;
	}
	
	
	
	
	/**
	 * An empty string stands both for no item and for a stored empty flag.
	 */
	public String retornaTemTroca(Long numPed,Long numprod) {
		String temtroca = "";
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaTemTroca(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				temtroca = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return temtroca;
	}
	
	public String retornaCodbarratroca(Long numPed,Long numprod) {
		String codbarra = "";
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaCodbarratroca(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				codbarra = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return codbarra;
	}
	
	/**
	 * Returns 0 when the item has no troca product, when the item is missing or when the read
	 * fails.
	 */
	public Long retornaCodProdtroca(Long numPed,Long numprod) {
		Long codprod = 0L;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaCodProdTroca(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				codprod = cursor.getLong(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return codprod;
	}
	
	
	public String retornaDescricaoProdTroca(Long numPed,Long numprod) {
		String desc = "";
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaDescProdTroca(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				desc = cursor.getString(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return desc;
	}
	
	
	
	public Double retornaPTabelaTroca(Long numPed,Long numprod) {
		Double ptabela = 0.0;
		Cursor cursor = null;
		try
		{
			cursor = pedidoDAO.retornaPtabelaTroca(new String[]{String.valueOf(numPed), String.valueOf(numprod)});
			if (cursor != null && cursor.moveToNext())
			{
				
				ptabela = cursor.getDouble(0);
			}
		}
		catch (Exception e) 
		{
			
		}
		finally
		{
			fecharCursor(cursor);
		}
		
		return ptabela;
	}
	
	/**
	 * Lists the stored coordinates: client code, then longitude at column 1 and latitude at column
	 * 2, the same order retornarLocalizacaoUnicoCliente reads.
	 */
	public List<LocalizacaoCliente> retornarLocalizacaoCliente() {
		List<LocalizacaoCliente> list = new ArrayList<LocalizacaoCliente>();
		Cursor cursor = null;
		try {
			cursor = pedidoDAO.retornarLocalizacaoCliente();
			if (cursor != null)
			{
				while (cursor.moveToNext()) 
				{
					LocalizacaoCliente cli = new LocalizacaoCliente();
					cli.setCodcli(cursor.getLong(0));
					cli.setLongitude(cursor.getDouble(1));
					cli.setLatitude(cursor.getDouble(2));
					list.add(cli);
				}
			}
		} catch (Exception e) {
		} finally {
			fecharCursor(cursor);
		}
		return list;
	}
	
	/**
	 * Stores a client's coordinates. Long.valueOf(codcli) runs first and throws
	 * NumberFormatException for a null or non-numeric codcli, before any database call. The update
	 * matches on codcli as given, and the insert follows only when no row changed.
	 */
	public void atualizarLongitudeLatitude(Double longitude,Double latitude,String codcli) {
		ContentValues values = new ContentValues();
		values.put("CODCLI", Long.valueOf(codcli));
		values.put("LATITUDE", latitude);
		values.put("LONGITUDE", longitude);
		int qt = pedidoDAO.atualizarLongitudeLatitude(values,codcli);
		if (qt == 0) {
			pedidoDAO.inserirLongitudeLatitude(values);
		}
	}
	
	/**
	 * Atualiza ou insere os horários do próximo recebimento e do próximo envio.
	 */
	public void atualizarAvisos(String horareceber,String horaenviar) {
		ContentValues values = new ContentValues();
		// Both the update and the insert get id 1, so every call writes the same settings row.
		values.put("id", 1);
		// A null argument is left out of the values, so this write does not touch that column.
		// With both arguments null, only id is written.
		if (horareceber != null)
			values.put("proxreceber", horareceber);
		if (horaenviar != null)
			values.put("proxenviar", horaenviar);
		// On the first call against an empty table the update changes no row, so the insert
		// creates it.
		int qt = pedidoDAO.atualizarAvisos(values);
		if (qt == 0) {
			pedidoDAO.inserirAvisos(values);
		}
	}
	
	/**
	 * Returns one client's coordinates, or null when none are stored or the read fails.
	 */
	public LocalizacaoCliente retornarLocalizacaoUnicoCliente(String codcli) {
		LocalizacaoCliente loc=null;
		Cursor cursor = null;
		try {
			cursor = pedidoDAO.retornarLocalizacaoUnicoCliente(new String[] {codcli});
			if (cursor != null && cursor.moveToNext()) {
				loc = new LocalizacaoCliente();
				loc.setCodcli(cursor.getLong(0));
				loc.setLongitude(cursor.getDouble(1));
				loc.setLatitude(cursor.getDouble(2));
			}
		} catch (Exception e) {

		} finally {
			fecharCursor(cursor);
		}

		return loc;
	}
	
	/**
	 * Passes base itself as the update argument. The insert runs only when that update changed no
	 * row.
	 */
	public void  atualizarBaseCliente(String base) {
		ContentValues content = new ContentValues();
		content.put("BASE", base);
		int qt = pedidoDAO.atualizarBaseCliente( content, base);
		if (qt == 0) {
		    pedidoDAO.inserirBaseCliente(content);
		}
	}
	

}
