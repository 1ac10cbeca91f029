/*
 * Holds a private Context field and offers no methods.
 */
package br.com.evbera.utils;

import android.content.Context;

public class RetornoUtils {
	
	private Context context;	 

	public RetornoUtils(Context context) {
	}

}
