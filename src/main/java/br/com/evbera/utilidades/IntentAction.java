/*
 * Wraps an intent as an action-bar action: performAction starts the activity, and when no activity
 * handles the intent it shows a short toast instead of throwing.
 */
package br.com.evbera.utilidades;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.evbera.activities.R;

/**
 * Action that starts an activity with the given intent. A null intent does nothing.
 */
public class IntentAction extends AbstractAction {

	private Context mContext;
	private Intent mIntent;

	public IntentAction(Context context, Intent intent, int drawable) {
		super(drawable);
		mContext = context;
		mIntent = intent;
	}

	/**
	 * The drawable is left to AbstractAction's no-argument constructor.
	 */
	public IntentAction(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
	}

	@Override
	public void performAction(View view) {
		if (mIntent == null) {
			return;
		}
		try {
			mContext.startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, mContext.getText(R.string.actionbar_activity_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * There is no confirmation step; this does nothing for any type.
	 */
	@Override
	public void confirmAction(int type) {
	}

}
