package br.com.evbera.utilidades;

import android.view.View;

public interface Action {

	/**
	 * Get resource id of icon.
	 * 
	 * @return Resource id
	 */
	public int getDrawable();

	/**
	 * Method invoked when action is selected.
	 * 
	 * @param view
	 *            View of clicked item
	 */
	public void performAction(View view);
	
	/**
	 * Receives a type code; each implementation decides which codes it reacts to.
	 */
	public void confirmAction(int type);

}
