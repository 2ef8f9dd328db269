/*
 * Gets location updates from the GPS and network providers through one shared listener, hands the
 * first fix to a LocationCallback, and then unregisters. The LocationManager is fetched once in
 * the constructor and reused for every request. Each requestLocation call builds its own listener,
 * so separate requests don't share the delivered flag.
 */
package com.syvolia.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.syvolia.common.location.callback.LocationCallback;
import com.syvolia.log.Logger;

/**
 * Gets one location fix from the GPS or network provider, whichever answers first, and hands it to
 * the caller's LocationCallback.
 */
public class LocationTracker {
    private final LocationManager locationManager;

    public LocationTracker(Context context) {
        // getSystemService can return null, and requestLocation checks for that and gives up.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens on every enabled provider and stops listening after the first fix, so the callback
     * runs once per request. Without location permission or providers the callback never runs.
     */
    public void requestLocation(final LocationCallback callback) {
        if (locationManager == null) {
            Logger.log("No location service");
            return;
        }

        LocationListener listener = new LocationListener() {
            // A fix from the second provider can already be queued when the first one arrives, so
            // this flag, not removeUpdates alone, keeps the callback to one call.
            boolean delivered = false;

            @Override
            public void onLocationChanged(Location location) {
                // Removes the listener from both providers at once, since the same instance was
                // registered for each.
                locationManager.removeUpdates(this);
                if (!delivered) {
                    delivered = true;
                    callback.onLocationChanged(location);
                }
            }

            // Android before API 30 calls these three as abstract methods; only the fix matters here.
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

        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A minimum time and distance of 0 accept the first fix at once. Passing the
                    // main looper makes the callback run on the main thread, whatever thread
                    // called requestLocation.
                    locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Logger.log("Location permission missing: " + e.getMessage());
        }
    }
}
