/*
 * Takes a position from the location the device already has cached, trying gps and then network,
 * and keeps it for the latitude and longitude getters. No listener is registered here, so
 * onLocationChanged changes the fields only if other code subscribes this object.
 */
package br.com.evbera.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Posicao sob demanda: le a ultima posicao conhecida (GPS ou rede) ja no construtor.
 */
public class GPSTracker extends Service implements LocationListener {

	// distancia maxima, em metros, entre o RCA e o cliente no check-in
	public static double distanciaMaximaPermitida = 300;

	private final Context context;

	private boolean canGetLocation = false;

	private Location location;

	private double latitude;

	private double longitude;

	public GPSTracker() {
		// The no-argument form reads no location until getLocation is called.
		this.context = this;
	}

	public GPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	public Location getLocation() {
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
			// The loop stops at the first provider with a cached fix; an enabled provider without
			// one still sets canGetLocation to true.
			for (String provedor : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (locationManager.isProviderEnabled(provedor)) {
					canGetLocation = true;
					Location ultima = locationManager.getLastKnownLocation(provedor);
					if (ultima != null) {
						location = ultima;
						latitude = ultima.getLatitude();
						longitude = ultima.getLongitude();
						break;
					}
				}
			}
		} catch (SecurityException e) {
			canGetLocation = false;
		}
		// Null when no enabled provider had a cached fix; a SecurityException keeps any earlier
		// location and coordinates.
		return location;
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
