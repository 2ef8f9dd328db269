/*
 * Callback that LocationTracker calls on the main thread, at most once per request.
 */
package com.syvolia.common.location.callback;

import android.location.Location;

/**
 * Receives the one location fix asked for through LocationTracker.requestLocation.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
