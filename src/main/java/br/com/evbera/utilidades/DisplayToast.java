/*
 * A Runnable that, when run, builds and shows a cancelable alert titled "Atenção" with the given
 * text and two buttons, "Sim" and "Não". Both buttons only dismiss the dialog. Because run creates
 * a dialog, it has to execute on a thread that can show UI, such as the main thread.
 */
package br.com.evbera.utilidades;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DisplayToast implements Runnable {
	private final Context mContext; 
	String mText;

	public DisplayToast(Context mContext, String text) {
		this.mContext = mContext;
		mText = text;
	}

	public void run() {
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(mContext)
				.create();
		dialogPrincipal.setTitle("Atenção");
		dialogPrincipal.setMessage(mText);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Any exception from dismiss is swallowed, so a failed close leaves no
							// trace.
							dialogPrincipal.dismiss();
						} catch (Exception e) {

						}
					}
				});

		dialogPrincipal.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
						} catch (Exception e) {

						}
					}
				});

		dialogPrincipal.show();

	}

}
