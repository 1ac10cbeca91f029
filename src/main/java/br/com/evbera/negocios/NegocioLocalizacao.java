/*
 * Gives access to stored RCA locations, both all of them and per RCA, with insert and delete
 * passed to ServicoLocalizacao. fecharCursor closes a database Cursor for callers.
 */
package br.com.evbera.negocios;

import android.content.Context;
import android.database.Cursor;

import br.com.evbera.classes.Localizacaorca;
import br.com.evbera.servicos.ServicoLocalizacao;

import java.util.List;

public class NegocioLocalizacao {


	private ServicoLocalizacao servicoLocalizacao;

	public NegocioLocalizacao() {
	}

	public NegocioLocalizacao(Context context) {
		servicoLocalizacao = new ServicoLocalizacao(context);
	}

	public List<Localizacaorca> retornaLocalizacoes() {
		return servicoLocalizacao.retornaLocalizacoes();
	}
	public List<Localizacaorca> retornaLocalizacoesrca(String rca) {
		return servicoLocalizacao.retornaLocalizacoesrca(rca);
	}

	public void inserirLocalizacaoRca(Localizacaorca l) {
		servicoLocalizacao.inserirLocalizacaoRca(l);
	}

	/**
	 * Despite its message-style name, this calls the service's location delete.
	 */
	public void deleteMensagemRca() {
		servicoLocalizacao.deleteLocalizacaoRca();
	}

	/**
	 * Closes only a non-null cursor that is still open, so calling it twice or with null does
	 * nothing; any exception from close is swallowed.
	 */
	public void fecharCursor(Cursor cursor) {
		try {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		} catch (Exception e) {

		}
	}
}
