/*
 * Declares the MAPS_RECEIVE custom permission name as a string constant nested under
 * Manifest.permission.
 */
package br.com.evbera.activities;

public final class Manifest {

	public static final class permission {
		public static final String MAPS_RECEIVE="br.com.evbera.activities.permission.MAPS_RECEIVE";
	}
	
}
