package br.com.evbera;

import android.database.sqlite.SQLiteDatabase;

import br.com.evbera.daos.IBancoDeDados;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Builds the device's files as the sync leaves them: evbera_erp.db3 from the ERP replacement's
 * schema and sample data (stubs/erp). The FV database is the app's own (PedidoDAO creates it).
 */
public class BancoTeste {

	public static File pasta() {
		File pasta = new File(IBancoDeDados.NOME_BANCO_EVBERA);
		pasta.mkdirs();
		// One external storage, as on a device: the app also reads it from Environment, whose
		// Robolectric folder changes with each test while IBancoDeDados' paths stay.
		ShadowEnvironment.setExternalStorageDirectory(pasta.getParentFile().toPath());
		return pasta;
	}

	/** A device whose files the sync just replaced: the folder is emptied first. */
	public static void criarBancoErp() throws IOException {
		for (File arquivo : pasta().listFiles()) {
			arquivo.delete();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(pasta(), "evbera_erp.db3"), null);
		for (String arquivo : new String[] { "stubs/erp/schema.sql", "stubs/erp/dados.sql" }) {
			String sql = new String(Files.readAllBytes(Paths.get(arquivo)), StandardCharsets.UTF_8);
			for (String comando : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
				if (!comando.trim().isEmpty()) {
					db.execSQL(comando);
				}
			}
		}
		db.close();
	}

	/** The device's ParametroDB points the web service and the FTP at the ERP replacement (127.0.0.1, its ports). */
	public static void apontarPara(int portaHttp, int portaFtp) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET HOST_ON = ?, HOST_FTP = ?, PORTAHOST = ?, PORTAFTP = ?",
				new Object[] { "127.0.0.1", "127.0.0.1", portaHttp, String.valueOf(portaFtp) });
		db.close();
	}

	/** The state a device has once the portal released it: tries behind the licence start here. */
	public static void aparelhoLiberado() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(pasta(), "evbera_erp.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE ParametroDB SET LIBERADOPORTAL = 'S'");
		db.close();
	}
}
