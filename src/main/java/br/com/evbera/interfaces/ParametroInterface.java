/*
 * Declares access to parameter and branch records, writing a parameter back with an int result,
 * running a raw SQL string and closing Android database cursors.
 */
package br.com.evbera.interfaces;

import android.database.Cursor;

import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Parametro;

import java.util.List;

public interface ParametroInterface {
	List<Parametro> retornaFiliais();
	List<Filiais> retornaTodasFiliais();
	Parametro retornaParametros();
	int atualizaParametro(Parametro parametro);
	boolean validarSenhaConfiguracao(String senha);
	/**
	 * Takes a whole SQL statement string and returns nothing, so callers get no result back from
	 * it.
	 */
	void execUpdateTable( String sqlDDL);
	void fecharCursor(Cursor c);
}
