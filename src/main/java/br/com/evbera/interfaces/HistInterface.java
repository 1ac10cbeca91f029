/*
 * Contract for loading history records and closing a cursor.
 */
package br.com.evbera.interfaces;

import android.database.Cursor;

import br.com.evbera.classes.Hist;

import java.util.List;

public interface HistInterface {
	List<Hist> retornaHist();
	void fecharCursor(Cursor cursor);
}
