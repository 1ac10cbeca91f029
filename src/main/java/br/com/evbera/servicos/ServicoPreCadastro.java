/*
 * Converts PreCadastro objects to and from the rows handled by PreCadastroDAO. Writes build a
 * ContentValues keyed by column name and hand it to the DAO. Reads take a Cursor from the DAO and
 * copy each column by position into new PreCadastro objects. The constructor picks the DAO once
 * from the "banco" preference, and every method uses it. Each read closes its cursor in a finally
 * block through fecharCursor and swallows exceptions, so callers get an empty or partial result
 * instead of an error.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.PreCadastro;
import br.com.evbera.daos.PreCadastroDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoPreCadastro {
	/**
	 * Set only by the constructor; every other method delegates to it.
	 */
	private PreCadastroDAO precadastroDAO;
	public ServicoPreCadastro(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String banco = preferences.getString("banco", null);
		
		// A missing or empty "banco" value falls back to the DAO's context-only constructor; any
		// other stored value is passed on as the database to open.
		if(banco == null || banco.equals(""))
		{
			this.precadastroDAO = new PreCadastroDAO(context);
		}
		else
		{
			this.precadastroDAO = new PreCadastroDAO(context, banco);
		}
	}
	public void inserirPreCadastro(PreCadastro precadastro)
	{
		// Keys must match the DAO's column names exactly. Unlike atualizarPreCadastro, this map
		// includes ID, so the row is stored with the object's own id.
		final ContentValues cp = new ContentValues();
		cp.put("ID", precadastro.getId());
		cp.put("Cliente", precadastro.getCliente());
		cp.put("Fantasia", precadastro.getFantasia());
		cp.put("cpfcnpj", precadastro.getCpfcnpj());
		cp.put("IE", precadastro.getIe());
		cp.put("End", precadastro.getEnd());
		cp.put("Bairro", precadastro.getBairro());
		cp.put("Cidade", precadastro.getCidade());
		cp.put("CEP", precadastro.getCep());
		cp.put("UF", precadastro.getUf());
		cp.put("Status", precadastro.getStatus());
		cp.put("Telefone", precadastro.getTelefone());
		cp.put("Email", precadastro.getEmail());
		cp.put("Contato1", precadastro.getContato1());
		cp.put("Telefone1", precadastro.getTelefone1());
		cp.put("Contato2", precadastro.getContato2());
		cp.put("Telefone2", precadastro.getTelefone2());
		cp.put("Contato3", precadastro.getContato3());
		cp.put("Telefone3", precadastro.getTelefone3());
		cp.put("Obs", precadastro.getObs());
		cp.put("Obs2", precadastro.getObs2());
		cp.put("CodCliOrig", precadastro.getCodcliorig());
		cp.put("EndEnt", precadastro.getEndEnt());
		cp.put("BairroEnt", precadastro.getBairroEnt());
		cp.put("CidadeEnt", precadastro.getCidadeEnt());
		cp.put("CEPEnt", precadastro.getCepEnt());
		cp.put("UFEnt", precadastro.getUfEnt());
		cp.put("codpraca", precadastro.getCodpraca());
		cp.put("Retorno", precadastro.getRetorno());
		cp.put("TelEnt", precadastro.getTelEnt());
		cp.put("CodCidade", precadastro.getCodcidade());
		cp.put("CodCidadeEnt", precadastro.getCodcidadeent());
		cp.put("PontoReferencia", precadastro.getPontoReferencia());
		this.precadastroDAO.inserirPreCadastro(cp);
	}
	
	public int atualizarPreCadastro(PreCadastro precadastro)
	{
		// Same columns as inserirPreCadastro except ID. The id is not written here; it is turned
		// into a string and passed to the DAO to select the row, and the DAO's returned count is
		// handed back unchanged.
		final ContentValues cp = new ContentValues();
		cp.put("Cliente", precadastro.getCliente());
		cp.put("Fantasia", precadastro.getFantasia());
		cp.put("cpfcnpj", precadastro.getCpfcnpj());
		cp.put("IE", precadastro.getIe());
		cp.put("End", precadastro.getEnd());
		cp.put("Bairro", precadastro.getBairro());
		cp.put("Cidade", precadastro.getCidade());
		cp.put("CEP", precadastro.getCep());
		cp.put("UF", precadastro.getUf());
		cp.put("Status", precadastro.getStatus());
		cp.put("Telefone", precadastro.getTelefone());
		cp.put("Email", precadastro.getEmail());
		cp.put("Contato1", precadastro.getContato1());
		cp.put("Telefone1", precadastro.getTelefone1());
		cp.put("Contato2", precadastro.getContato2());
		cp.put("Telefone2", precadastro.getTelefone2());
		cp.put("Contato3", precadastro.getContato3());
		cp.put("Telefone3", precadastro.getTelefone3());
		cp.put("Obs", precadastro.getObs());
		cp.put("Obs2", precadastro.getObs2());
		cp.put("CodCliOrig", precadastro.getCodcliorig());
		cp.put("EndEnt", precadastro.getEndEnt());
		cp.put("BairroEnt", precadastro.getBairroEnt());
		cp.put("CidadeEnt", precadastro.getCidadeEnt());
		cp.put("CEPEnt", precadastro.getCepEnt());
		cp.put("UFEnt", precadastro.getUfEnt());
		cp.put("codpraca", precadastro.getCodpraca());
		cp.put("Retorno", precadastro.getRetorno());
		cp.put("TelEnt", precadastro.getTelEnt());
		cp.put("CodCidade", precadastro.getCodcidade());
		cp.put("CodCidadeEnt", precadastro.getCodcidadeent());
		cp.put("PontoReferencia", precadastro.getPontoReferencia());
		return this.precadastroDAO.atualizarPreCadastro(cp, String.valueOf(precadastro.getId()));
	}
	
	public List<PreCadastro> retornaTodosPreCadastro()
	{
		final List<PreCadastro> listaPreCadastro = new ArrayList<PreCadastro>();
		Cursor cur = null;
		try
		{
			cur = this.precadastroDAO.retornaTodosPrecadastro();
			if(cur != null)
			{
				// Columns are read by position, so the DAO query's column order must match indices
				// 0 to 32 exactly. In this layout 28 is Retorno and 29 is TelEnt.
				while(cur.moveToNext())
				{
					final PreCadastro pc = new PreCadastro();
					pc.setId(cur.getInt(0));
					pc.setCliente(cur.getString(1));
					pc.setFantasia(cur.getString(2));
					pc.setCpfcnpj(cur.getString(3));
					pc.setIe(cur.getString(4));
					pc.setEnd(cur.getString(5));
					pc.setBairro(cur.getString(6));
					pc.setCidade(cur.getString(7));
					pc.setCep(cur.getString(8));
					pc.setUf(cur.getString(9));
					pc.setStatus(cur.getString(10));
					pc.setTelefone(cur.getString(11));
					pc.setEmail(cur.getString(12));
					pc.setContato1(cur.getString(13));
					pc.setTelefone1(cur.getString(14));
					pc.setContato2(cur.getString(15));
					pc.setTelefone2(cur.getString(16));
					pc.setContato3(cur.getString(17));
					pc.setTelefone3(cur.getString(18));
					pc.setObs(cur.getString(19));
					pc.setObs2(cur.getString(20));
					pc.setCodcliorig(cur.getLong(21));
					pc.setEndEnt(cur.getString(22));
					pc.setBairroEnt(cur.getString(23));
					pc.setCidadeEnt(cur.getString(24));
					pc.setCepEnt(cur.getString(25));
					pc.setUfEnt(cur.getString(26));
					pc.setCodpraca(cur.getInt(27));
					pc.setRetorno(cur.getString(28));
					pc.setTelEnt(cur.getString(29));
					pc.setCodcidade(cur.getLong(30));
					pc.setCodcidadeent(cur.getLong(31));
					pc.setPontoReferencia(cur.getString(32));
					listaPreCadastro.add(pc);
				}
			}
		}catch (Exception e) {
		}
		finally
		{
			// Runs whether the loop finishes or throws, so the cursor is always released. An
			// exception inside the loop is dropped, and the rows read before it are still
			// returned.
			fecharCursor(cur);
		}

		return listaPreCadastro;
	}
	
	public PreCadastro retornaCliente(Long Id)
	{
		// Created up front so an empty PreCadastro, never null, comes back when no row matches or
		// the query fails.
		final PreCadastro cli = new PreCadastro();		
		Cursor cur = null;
		try
		{
			cur = this.precadastroDAO.retornaCliente(Id);
			if(cur != null)
			{
				// Only the first row is used. Positions differ from retornaTodosPreCadastro:
				// Retorno and TelEnt are not read, so 28 to 30 hold CodCidade, CodCidadeEnt and
				// PontoReferencia.
				if (cur.moveToNext())
				{
					cli.setId(cur.getInt(0));
					cli.setCliente(cur.getString(1));
					cli.setFantasia(cur.getString(2));
					cli.setCpfcnpj(cur.getString(3));
					cli.setIe(cur.getString(4));
					cli.setEnd(cur.getString(5));
					cli.setBairro(cur.getString(6));
					cli.setCidade(cur.getString(7));
					cli.setCep(cur.getString(8));
					cli.setUf(cur.getString(9));
					cli.setStatus(cur.getString(10));
					cli.setTelefone(cur.getString(11));
					cli.setEmail(cur.getString(12));
					cli.setContato1(cur.getString(13));
					cli.setTelefone1(cur.getString(14));
					cli.setContato2(cur.getString(15));
					cli.setTelefone2(cur.getString(16));
					cli.setContato3(cur.getString(17));
					cli.setTelefone3(cur.getString(18));
					cli.setObs(cur.getString(19));
					cli.setObs2(cur.getString(20));
					cli.setCodcliorig(cur.getLong(21));
					cli.setEndEnt(cur.getString(22));
					cli.setBairroEnt(cur.getString(23));
					cli.setCidadeEnt(cur.getString(24));
					cli.setCepEnt(cur.getString(25));
					cli.setUfEnt(cur.getString(26));
					cli.setCodpraca(cur.getInt(27));
					cli.setCodcidade(cur.getLong(28));
					cli.setCodcidadeent(cur.getLong(29));
					cli.setPontoReferencia(cur.getString(30));
				}
			}
		}catch (Exception e) {
		}
		finally
		{
			fecharCursor(cur);
		}
		
		return cli;
	}
	
	public List<PreCadastro> retornaTodosPreCadastroEnvio()
	{
		final List<PreCadastro> listaPreCadastro = new ArrayList<PreCadastro>();
		Cursor cur = null;
		try
		{
			cur = this.precadastroDAO.retornaTodosPrecadastroEnvio();
			if(cur != null)
			{
				// Retorno is not read in this layout, so TelEnt sits at 28, and CodCidade,
				// CodCidadeEnt and PontoReferencia follow at 29 to 31.
				while(cur.moveToNext())
				{
					final PreCadastro pc = new PreCadastro();
					pc.setId(cur.getInt(0));
					pc.setCliente(cur.getString(1));
					pc.setFantasia(cur.getString(2));
					pc.setCpfcnpj(cur.getString(3));
					pc.setIe(cur.getString(4));
					pc.setEnd(cur.getString(5));
					pc.setBairro(cur.getString(6));
					pc.setCidade(cur.getString(7));
					pc.setCep(cur.getString(8));
					pc.setUf(cur.getString(9));
					pc.setStatus(cur.getString(10));
					pc.setTelefone(cur.getString(11));
					pc.setEmail(cur.getString(12));
					pc.setContato1(cur.getString(13));
					pc.setTelefone1(cur.getString(14));
					pc.setContato2(cur.getString(15));
					pc.setTelefone2(cur.getString(16));
					pc.setContato3(cur.getString(17));
					pc.setTelefone3(cur.getString(18));
					pc.setObs(cur.getString(19));
					pc.setObs2(cur.getString(20));
					pc.setCodcliorig(cur.getLong(21));
					pc.setEndEnt(cur.getString(22));
					pc.setBairroEnt(cur.getString(23));
					pc.setCidadeEnt(cur.getString(24));
					pc.setCepEnt(cur.getString(25));
					pc.setUfEnt(cur.getString(26));
					pc.setCodpraca(cur.getInt(27));
					pc.setTelEnt(cur.getString(28));
					pc.setCodcidade(cur.getLong(29));
					pc.setCodcidadeent(cur.getLong(30));
					pc.setPontoReferencia(cur.getString(31));
					listaPreCadastro.add(pc);
				}
			}
		}catch (Exception e) {
		}
		finally
		{
			fecharCursor(cur);
		}

		return listaPreCadastro;
	}
	
	public void deletarPreCadastro(final PreCadastro pc)
	{
		// The id is passed as the single element of a String array for the DAO's delete.
		this.precadastroDAO.deletarPreCadastro(new String[]{String.valueOf(pc.getId())});
	}

	public void fecharCursor(Cursor c)
	{
		try
		{
			// Skips null and already closed cursors and ignores any error from close, so callers
			// can use it in finally blocks without it throwing.
			if(c != null && !c.isClosed()) c.close();
		}catch (Exception e) {
		}
	}
}
