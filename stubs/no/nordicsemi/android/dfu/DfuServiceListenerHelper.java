/*
 * Stand-in for Nordic Semiconductor's Android DFU library: registers progress listeners. The
 * stand-in DfuBaseService calls them directly on the main thread (the library uses local
 * broadcasts).
 */
package no.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuServiceListenerHelper {
    private static final List<DfuProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        listeners.remove(listener);
    }

    static List<DfuProgressListener> getListeners() {
        return listeners;
    }
}
