/*
 * Logs each broadcast it receives and starts the Backup service, whose onCreate begins the
 * repeating backup timer.
 */
package br.com.evbera.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BackupBroadcast extends BroadcastReceiver {

	private static final String TAG = "BackupService";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		context.startService(new Intent(context.getApplicationContext(), Backup.class));
	}
}
