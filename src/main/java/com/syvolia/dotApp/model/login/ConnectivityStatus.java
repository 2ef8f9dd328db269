/*
 * Asks getActiveNetworkInfo at every call, so the answer reflects the moment of the call. A
 * missing ConnectivityManager and having no active network both count as offline.
 */
package com.syvolia.dotApp.model.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a network connection now, to choose between the server and the local store.
 */
public class ConnectivityStatus {

    private final Context context;

    public ConnectivityStatus(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network can be active but not connected, for example while it is still connecting, so
        // both checks are needed.
        return info != null && info.isConnected();
    }
}
