/*
 * Takes a single snapshot when constructed, trying GPS first and the network provider as fallback,
 * and never listens for updates.
 */
package com.calroro.computerlauncher2.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** The last known location from the GPS or network provider. */
public class GpsTracker {
    private Location location;

    public GpsTracker(Context c) {
        // Without fine location permission, location stays null and canGetLocation() reports
        // false.
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation() returns true; with no location, both getters throw
     * NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
