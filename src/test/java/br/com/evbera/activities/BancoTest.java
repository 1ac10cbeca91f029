/*
 * Checks that choosing the second of two bases in BancoActivity stores "BASE2" under the "banco"
 * preference, and that PrincipalActivity then reads its parameters from that base's folder. Setup
 * registers both bases and copies the single released ERP database into a folder for each. Only
 * BASE2's copy gets a new NOME, so the main menu's label shows which file was opened.
 */
package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.BancoTeste;
import br.com.evbera.negocios.NegocioBases;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The choice of base. Behind the licence: a released device (LIBERADOPORTAL 'S' and a NOME) whose
 * portal answer listed two bases, each with its folder (PrimeiroAcessoActivity.basesClientes does
 * this once the portal releases the device; the licence stand-in never does, so the test sets it).
 */
@RunWith(RobolectricTestRunner.class)
public class BancoTest {

	@Test
	public void baseEscolhidaFicaGuardadaEOAppUsaSuaPasta() throws Exception {
		// Order matters: the root database is created and marked released before it is copied, so
		// both bases start in the released state.
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		Context context = RuntimeEnvironment.getApplication();
		NegocioBases negocioBases = new NegocioBases(context);
		for (String base : new String[] { "BASE1", "BASE2" }) {
			negocioBases.atualizarBases(base);
			File pasta = new File(BancoTeste.pasta(), base);
			pasta.mkdirs();
			// REPLACE_EXISTING lets the copy overwrite a database left in the folder from an
			// earlier run.
			Files.copy(new File(BancoTeste.pasta(), "evbera_erp.db3").toPath(), new File(pasta, "evbera_erp.db3").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(BancoTeste.pasta(), "BASE2/evbera_erp.db3").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Only this copy gets the name; BASE1's copy and the root file keep the original NOME, so
		// the label below tells the files apart.
		db.execSQL("UPDATE ParametroDB SET NOME = 'MARIA DA BASE 2'");
		db.close();

		Activity banco = Robolectric.buildActivity(BancoActivity.class).setup().get();
		((Spinner) banco.findViewById(R.banco.spbanco)).setSelection(1);
		// The spinner's position 1 must be BASE2, as the stored preference checked next confirms.
		banco.findViewById(R.banco.btnEscolher).performClick();
		assertEquals("BASE2", PreferenceManager.getDefaultSharedPreferences(context).getString("banco", null));

		Intent proxima = shadowOf(banco).getNextStartedActivity();
		Activity principal = Robolectric.buildActivity(PrincipalActivity.class, proxima).setup().get();
		// The label can show this NOME only if the main menu opened BASE2/evbera_erp.db3, the one
		// file that holds it.
		assertEquals("1-MARIA DA BASE 2", ((TextView) principal.findViewById(R.id.tvrca)).getText().toString());
	}
}
