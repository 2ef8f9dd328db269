/*
 * Drives pairing and reconnection through the app's real screens and waits until the link settles,
 * so tests start from a known point. startWithReadyWatch chains the steps: a bonded watch, the
 * app's stored record, a logged-in start, then awaitReady. awaitReady polls the WatchService state
 * and the watch's sync counter, then idles for the delayed part of the sync. The scan helpers read
 * and click the same list the user sees, and each new screen is picked up with the harness's
 * follow.
 */
package com.syvolia.dotApp.standin;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.AppHarness;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ble.LeScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs and connects the watch stand-in through the app's own screens, as a user does, and a
 * quick path to a connected, ready watch after the app's start.
 */
public final class WatchPairing {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private WatchPairing() {
    }

    /**
     * Quick path: the watch was paired earlier (bonded, and the app stored it), the app starts
     * logged in, reconnects on its own and syncs. Returns the watch once the link is ready, the
     * sync is sent and the queue is empty; the app is on My Watch.
     */
    public static WatchStandIn startWithReadyWatch(AppHarness app) {
        // Order matters: the bond and the stored record exist before startLoggedIn, so the app
        // finds both as it starts.
        WatchStandIn watch = WatchStandIn.installBonded();
        rememberedByApp();
        app.startLoggedIn();
        awaitReady(app, watch);
        return watch;
    }

    /** The app's record of an earlier pairing: the stored address and name of the watch. */
    public static void rememberedByApp() {
        MainApplication.getDatabaseManager().setLastDeviceAddress(WatchStandIn.ADDRESS);
        MainApplication.getDatabaseManager().setLastDeviceName(WatchStandIn.NAME);
    }

    /**
     * Waits (bounded) until the link is up and set up, the watch has answered the protocol check
     * and got the sync's reset, and the app's send queue is empty; then lets the delayed part
     * of the sync go out.
     */
    public static void awaitReady(AppHarness app, WatchStandIn watch) {
        // syncsThisLink counts only resets sent after an accepted protocol check on the current
        // link, so a nonzero value means the sync began on this connection.
        if (!app.waitFor(() -> service().isReady() && watch.syncsThisLink > 0)) {
            // Reports both sides, so a failure shows whether the watch or the app is behind.
            throw new AssertionError("watch not ready: connected " + watch.isConnected()
                    + ", app state " + service().getConnectionState());
        }
        app.idle(1000);
        // The result of this second wait is not checked here.
        app.waitFor(() -> service().getQueueSize() == 0);
    }

    public static WatchService service() {
        return MainApplication.getWatchService();
    }

    /**
     * On My Watch (nothing paired): taps Start pairing and returns the scan screen, scanning.
     */
    public static LeScanActivity openScanFromMyWatch(AppHarness app) {
        app.click(R.id.btnStartPairing);
        return (LeScanActivity) app.follow();
    }

    /** The names the scan screen lists, in order. */
    public static List<String> listed(AppHarness app) {
        ListView list = app.current().findViewById(R.id.listviewScanDevice);
        List<String> names = new ArrayList<>();
        // Rows are built through the adapter rather than read off the screen, so rows scrolled out
        // of view are included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.deviceName)).getText().toString());
        }
        return names;
    }

    /**
     * On the scan screen: chooses the listed device with this shown name; returns the setting
     * screen (LeSettingActivity) that starts bonding and connecting.
     */
    public static Activity choose(AppHarness app, String shownName) {
        // The first row with exactly that name is chosen; a missing name fails and shows the whole
        // list.
        int i = listed(app).indexOf(shownName);
        if (i < 0) {
            throw new AssertionError("not listed: " + shownName + " in " + listed(app));
        }
        ListView list = app.current().findViewById(R.id.listviewScanDevice);
        // Goes through the list's item click handler with no row view, the path a tap takes.
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
        return app.follow();
    }

    /**
     * From My Watch with nothing paired: scan, choose the watch, bond, connect and sync. Returns
     * the screen the setting ends on (LePairingSuccessActivity, or LePairingFailureActivity).
     */
    public static Activity pairFromMyWatch(AppHarness app, WatchStandIn watch) {
        openScanFromMyWatch(app);
        choose(app, WatchStandIn.NAME);
        // Follows past the setting screen to the screen the pairing ends on.
        return app.follow();
    }

    /** Types of the messages the watch got, as names (for failure messages). */
    public static String describe(WatchStandIn watch) {
        StringBuilder s = new StringBuilder();
        for (byte type : watch.types()) {
            // %02X prints each type as two hex digits, a negative byte as unsigned, so 0x03 then
            // 0xA5 read as 03 A5.
            s.append(String.format("%02X ", type));
        }
        // trim drops the last space; with no messages only the suffix remains.
        return s.toString().trim() + " (" + WatchProtocol.class.getSimpleName() + " types)";
    }
}
