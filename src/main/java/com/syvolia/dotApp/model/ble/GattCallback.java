/*
 * Drives one GATT connection to the watch from Android's callbacks and from in-process broadcasts.
 * Connection changes are turned into prefixed broadcasts. Service discovery enables notifications
 * and then calls ready, which reports bonding and starts writing. Frames come one at a time from
 * service.takeNextCommand and go out in CHUNK_SIZE pieces, each following piece being sent from
 * onCharacteristicWrite. pending and offset, guarded by the object lock, keep only one frame in
 * flight. Notifications go to packetManager, and release unregisters the receiver when the
 * connection is done.
 */
package com.syvolia.dotApp.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.packet.WatchProtocol;

import java.util.Arrays;

/**
 * The GATT client side of the watch link. It reports the link state as the broadcasts
 * WatchService listens to, sets up the watch service (WatchProtocol UUIDs), writes the queued
 * frames of WatchService one after the other on ACTION_NEW_COMMAND (ending each with
 * ACTION_PACKET_SENDING_FINISH or _FAIL), hands notifications to PacketManager and reports
 * bonding (DEVICE_IS_BONDING, DEVICE_BONDING_FAILED).
 */
@SuppressWarnings("MissingPermission")
public class GattCallback extends BluetoothGattCallback {

    /**
     * Every action sent or handled here is this prefix plus a suffix, both the outgoing link-state
     * broadcasts and the incoming ACTION_NEW_COMMAND.
     */
    private static final String PREFIX = "com.syvolia.bluetooth.le.";

    private final WatchService service;
    private final PacketManager packetManager;
    /**
     * The current handle from setGatt. Callbacks carrying any other handle are ignored, and a null
     * handle blocks writeNext.
     */
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    /**
     * Cleared on disconnect and release; isReady reports whether it is set.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    // The frame being written and how much of it is out
    private byte[] pending;
    /**
     * A non-null pending means a frame is in flight and blocks writeNext; offset is the index of
     * the first byte not yet handed to the stack.
     */
    private int offset;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((PREFIX + "ACTION_NEW_COMMAND").equals(action)) {
                writeNext();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes of every device on the phone arrive here and are filtered by
                // address.
                if (device == null || changed == null || !device.getAddress().equals(changed.getAddress())) {
                    return;
                }
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                Logger.debug("Bond state " + previous + " -> " + state);
                if (state == BluetoothDevice.BOND_BONDING) {
                    broadcast("DEVICE_IS_BONDING");
                } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                    broadcast("DEVICE_BONDING_FAILED");
                }
            }
        }
    };

    public GattCallback(WatchService service) {
        this.service = service;
        this.packetManager = new PacketManager(service);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PREFIX + "ACTION_NEW_COMMAND");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(receiver, filter);
        }
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        // A new connection attempt: the link is connecting until the watch is reached
        broadcast("ACTION_GATT_CONNECTING");
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** Forgets a frame half received from the watch, so the coming answers parse cleanly. */
    public void reset() {
        packetManager.reset();
    }

    /** Stops listening; the callback is not used again. */
    public void release() {
        try {
            // Unregistering twice throws IllegalArgumentException, so a repeated release only
            // logs.
            service.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.debug("receiver already released");
        }
        reset();
        clearWrite();
        gatt = null;
        device = null;
    }

    /** The watch service is set up and packets can be written. */
    public boolean isReady() {
        return writeCharacteristic != null;
    }

    private void broadcast(String action) {
        service.sendBroadcast(new Intent(PREFIX + action));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logger.debug("onConnectionStateChange status: " + status + " newState: " + newState);
        // Callbacks for an earlier handle can still arrive after setGatt replaced it; while
        // this.gatt is null every callback is accepted.
        if (this.gatt != null && gatt != this.gatt) {
            // A handle that WatchService already closed
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                broadcast("ACTION_GATT_CONNECTED");
                break;
            case BluetoothProfile.STATE_CONNECTING:
                broadcast("ACTION_GATT_CONNECTING");
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                broadcast("ACTION_GATT_DISCONNECTING");
                break;
            default:
                // Any other state, including STATE_DISCONNECTED, drops the frame in flight and the
                // half-parsed input before listeners hear of it, so isReady is already false and a
                // reconnect starts clean. The dropped frame gets no FINISH or FAIL broadcast.
                clearWrite();
                reset();
                broadcast("ACTION_GATT_DISCONNECTED");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService watch = gatt.getService(WatchProtocol.SERVICE);
        // On a failed discovery or without the watch service, ready is never called and nothing is
        // written.
        if (status != BluetoothGatt.GATT_SUCCESS || watch == null) {
            Logger.error("Watch service not found, status " + status);
            return;
        }
        BluetoothGattCharacteristic notify = watch.getCharacteristic(WatchProtocol.NOTIFY_CHARACTERISTIC);
        writeCharacteristic = watch.getCharacteristic(WatchProtocol.WRITE_CHARACTERISTIC);
        if (notify == null || writeCharacteristic == null) {
            Logger.error("Watch characteristics not found");
            return;
        }
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor config = notify.getDescriptor(WatchProtocol.CLIENT_CONFIG_DESCRIPTOR);
        // Without the configuration descriptor there is no write to wait for, so the link counts
        // as ready at once.
        if (config == null) {
            ready();
            return;
        }
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // A refused descriptor write brings no onDescriptorWrite, so ready is called here to keep
        // writing from stalling.
        if (!gatt.writeDescriptor(config)) {
            ready();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Called whatever the status, so a failed notification setup still lets writing begin.
        ready();
    }

    /** The link can carry packets. A bonded watch is reported bonded, as WatchService needs. */
    private void ready() {
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            broadcast("DEVICE_IS_BONDED");
        }
        broadcast("ACTION_GATT_CHARACTERISTIC_DISCOVERED");
        // Starts any frame that was queued before the link became ready.
        writeNext();
    }

    /**
     * clearWrite and the write methods share pending, offset and writeCharacteristic between the
     * broadcast receiver and the GATT callbacks, so they hold the object lock.
     */
    private synchronized void clearWrite() {
        writeCharacteristic = null;
        pending = null;
        offset = 0;
    }

    private synchronized void writeNext() {
        // A broadcast that arrives mid-frame is ignored; the next frame waits for a later
        // writeNext call from ACTION_NEW_COMMAND or ready.
        if (pending != null || writeCharacteristic == null || gatt == null) {
            return;
        }
        // A null result means nothing is queued, and pending stays null.
        pending = service.takeNextCommand();
        offset = 0;
        if (pending != null) {
            writeChunk();
        }
    }

    private synchronized void writeChunk() {
        // For a frame of 2*CHUNK_SIZE+5 bytes, three writes go out: the first CHUNK_SIZE bytes,
        // the next CHUNK_SIZE, then the last 5.
        int end = Math.min(offset + WatchProtocol.CHUNK_SIZE, pending.length);
        writeCharacteristic.setValue(Arrays.copyOfRange(pending, offset, end));
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // Advanced before the write, so onCharacteristicWrite can compare it with the length to
        // see whether pieces remain.
        offset = end;
        // A refused write gets no callback, so the frame fails here.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            finishWrite("ACTION_PACKET_SENDING_FAIL");
        }
    }

    private synchronized void finishWrite(String action) {
        // Cleared so the next writeNext can take a new frame.
        pending = null;
        offset = 0;
        broadcast(action);
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A write confirmation arriving after clearWrite or release finds no frame and is ignored.
        if (pending == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            finishWrite("ACTION_PACKET_SENDING_FAIL");
        } else if (offset < pending.length) {
            writeChunk();
        } else {
            finishWrite("ACTION_PACKET_SENDING_FINISH");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Only the notify characteristic is parsed; changes on any other characteristic are
        // dropped.
        if (WatchProtocol.NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid())) {
            packetManager.receive(characteristic.getValue());
        }
    }
}
