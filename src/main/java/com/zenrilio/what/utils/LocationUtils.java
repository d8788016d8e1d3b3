/*
 * Static helpers that build a fresh LocationGet from the given context on each call and return its
 * latitude or longitude.
 */
package com.zenrilio.what.utils;

import android.content.Context;

public class LocationUtils {

	private static LocationGet locationGet = null;

	public static double getLatitude(Context context) {
		locationGet = new LocationGet(context);
		return locationGet.getLatitude();
	}

	public static double getLongitude(Context context) {
		locationGet = new LocationGet(context);
		return locationGet.getLongitude();
	}

}
