/*
 * For any broadcast it receives, logs the call and starts the Avisos service with the application
 * context; the intent's action and extras are ignored.
 */
package br.com.evbera.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageBroadcast extends BroadcastReceiver {

	private static final String TAG = "MessageBroadcast";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		context.startService(new Intent(context.getApplicationContext(), Avisos.class));
	}
}
