/*
 * Reports the phone's position through retrunLocation, which a subclass implements. startLocation
 * first reports the first last-known fix found among the enabled providers, then registers one
 * shared listener for updates from each enabled provider. destroyLocation removes that listener
 * from all of them, so reports continue until it is called.
 */
package cn.calnevan.asean.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Finds where the phone is with Android's location service and hands longitude and latitude to
 * retrunLocation: the last known place at once if there is one, then each new fix until
 * destroyLocation.
 */
public abstract class LocationUtil {
    private final LocationManager manager;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The application context is used for the system service, so the manager does not keep the
     * caller's context.
     */
    public LocationUtil(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public abstract void retrunLocation(String lng, String lat);

    /**
     * Coordinates are passed as decimal strings, longitude first.
     */
    private void report(Location location) {
        retrunLocation(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Only the first provider with a stored fix is reported; break prevents a second report
        // from another provider. With no enabled provider there is neither a report nor updates.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                report(last);
                break;
            }
        }
        for (String provider : manager.getProviders(true)) {
            // Updates come at most every 5000 ms and only after a move of at least 10 m, delivered
            // on the main thread.
            manager.requestLocationUpdates(provider, 5000L, 10f, listener, Looper.getMainLooper());
        }
    }

    public void destroyLocation() {
        manager.removeUpdates(listener);
    }
}
