/*
 * Plain holder for a named map point with description, icon URL and coordinates.
 */
package br.com.evbera.route;

public class Point
{
	String mName;
	String mDescription;
	String mIconUrl;

	double mLatitude;
	double mLongitude;
}
