/*
 * Runs a timed Bluetooth LE scan and collects the devices it finds in a DeviceListAdapter for the
 * scan screen. startScan clears the list, starts the scanner with scanCallback and posts
 * stopScanTask, so a scan ends by itself after SCAN_PERIOD_MS unless stopScan or a scan failure
 * ends it first. Each result is added on the UI thread. Both additions and changes of the scanning
 * flag call notifyChange, so listeners registered through setOnDataChangedListener re-read
 * hasDevices and isButtonEnabled.
 */
package com.syvolia.dotApp.login.viewmodel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Observable;
import android.os.Handler;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.ble.DeviceListAdapter;

import java.util.List;

/**
 * The scan screen's model: scans for watches over BLE and lists them in a DeviceListAdapter.
 * Observers are told whenever the list or the scanning state changes. The scan button starts a
 * new scan and is enabled while no scan runs.
 */
@SuppressWarnings("MissingPermission")
public class BleScanViewModel extends BaseObservable {
    /**
     * Ten seconds, after which the posted stopScanTask calls stopScan.
     */
    private static final long SCAN_PERIOD_MS = 10000;

    private final Activity activity;
    private final BluetoothAdapter bluetoothAdapter;
    private final DeviceListAdapter deviceListAdapter;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this model.
     */
    private final Handler handler = new Handler();
    /**
     * Changed only through setScanning, so every change notifies observers. While true it blocks a
     * second startScan, and while false it makes stopScan return early.
     */
    private boolean scanning = false;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addDevice(result.getDevice());
        }

        // Batched results take the same addDevice path as single results, one device at a time.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                addDevice(result.getDevice());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.error("Scan failed: " + errorCode);
            // The delayed stopScanTask stays posted; when it runs, stopScan finds scanning already
            // false and only returns.
            setScanning(false);
        }
    };

    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public BleScanViewModel(Activity activity) {
        this.activity = activity;
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the system service is missing. The result can
        // still be null on hardware without Bluetooth, which startScan checks before use.
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        this.deviceListAdapter = new DeviceListAdapter(activity);
    }

    public void setOnDataChangedListener(Observable.OnPropertyChangedCallback callback) {
        addOnPropertyChangedCallback(callback);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public DeviceListAdapter getAdapter() {
        return deviceListAdapter;
    }

    public boolean hasDevices() {
        return deviceListAdapter.getCount() > 0;
    }

    /**
     * Returns null for any position outside 0..count-1, for example 3 when three devices are
     * listed.
     */
    public BluetoothDevice getDevice(int position) {
        if (position < 0 || position >= deviceListAdapter.getCount()) {
            return null;
        }
        return (BluetoothDevice) deviceListAdapter.getItem(position);
    }

    public boolean isButtonEnabled() {
        return !scanning;
    }

    public void onButtonClick() {
        startScan();
    }

    /** Scans for SCAN_PERIOD_MS; nothing happens while Bluetooth is off or a scan runs. */
    public void startScan() {
        if (scanning || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Clearing first means each scan lists only the devices seen during that scan.
        deviceListAdapter.clearDevices();
        scanner.startScan(scanCallback);
        handler.postDelayed(stopScanTask, SCAN_PERIOD_MS);
        // The notification sent here disables the scan button until the scan ends.
        setScanning(true);
    }

    public void stopScan() {
        // Removed before the scanning check, so a manual stop also cancels the timed stop;
        // otherwise that stop could later end a newer scan early.
        handler.removeCallbacks(stopScanTask);
        if (!scanning) {
            return;
        }
        // The adapter is non-null here because scanning only becomes true after startScan checked
        // it. If Bluetooth was switched off meanwhile, no scanner is used, but the flag is still
        // cleared so the button comes back.
        BluetoothLeScanner scanner = bluetoothAdapter.isEnabled() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        setScanning(false);
    }

    private void setScanning(boolean scanning) {
        this.scanning = scanning;
        notifyChange();
    }

    private void addDevice(final BluetoothDevice device) {
        // The adapter and observers are touched only on the UI thread, whatever thread the scan
        // callback arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceListAdapter.addDevice(device);
                notifyChange();
            }
        });
    }
}
