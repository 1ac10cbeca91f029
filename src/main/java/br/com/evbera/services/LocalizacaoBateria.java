/*
 * Stores one location record per intent, built from the last known position and the battery level
 * and tagged with the seller code from NegocioParametro.
 */
package br.com.evbera.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import br.com.evbera.classes.Localizacaorca;
import br.com.evbera.negocios.NegocioLocalizacao;
import br.com.evbera.negocios.NegocioParametro;

import java.util.Date;

/**
 * Registra a posicao e a bateria do RCA a cada inicio do aplicativo, quando ha posicao.
 */
public class LocalizacaoBateria extends IntentService {

	public LocalizacaoBateria() {
		super("LocalizacaoBateria");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any exception in these steps ends the run silently, with no record stored.
		try {
			GPSTracker gps = new GPSTracker(getApplicationContext());
			if (gps.getLocation() == null) {
				// sem posicao obtida nao ha o que registrar
				return;
			}
			Intent bateria = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			// With no sticky battery intent the level is -1, giving the event "BATERIA -1%".
			int nivel = bateria == null ? -1 : bateria.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			Localizacaorca l = new Localizacaorca();
			// The time in milliseconds serves as the id, so two records made in the same
			// millisecond share one.
			l.setId(System.currentTimeMillis());
			l.setRca((long) new NegocioParametro(getApplicationContext()).retornaParametros().getParametroCodRca());
			l.setData(new Date());
			l.setLatitude(gps.getLatitude());
			l.setLongitude(gps.getLongitude());
			l.setEvento("BATERIA " + nivel + "%");
			l.setCliente(0L);
			new NegocioLocalizacao(getApplicationContext()).inserirLocalizacaoRca(l);
		} catch (Exception e) {
		}
	}
}
