/*
 * Picks, once at construction, the newest last-known fix across the enabled location providers and
 * keeps it for the two getters. A provider that throws SecurityException is skipped.
 */
package com.zenrilio.what.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** 取设备最近一次的位置, 没有位置或没有权限时为 0 */
public class LocationGet {

    private Location mLocation;

    public LocationGet(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // A later timestamp wins, so a fix at time 5000 replaces one at 3000. If no
                // provider has a fix, mLocation stays null and both getters return 0.
                if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                    mLocation = location;
                }
            } catch (SecurityException e) {
                // 没有定位权限
            }
        }
    }

    public double getLatitude() {
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.getLongitude();
    }
}
