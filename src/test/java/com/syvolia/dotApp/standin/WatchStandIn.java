/*
 * Simulates the watch on top of Robolectric's Bluetooth shadows. Every GATT client the app opens
 * is caught by onNewGatt, which stores the app's callback, puts a Relay in front of it, offers the
 * service and queues a connect. connectPending then links the newest usable client when range, the
 * adapter and the current link allow. App writes pass through Relay into receivePiece, which
 * rebuilds frames, records them and lets handle update the watch's fields and reply with send.
 * Both directions are posted to the main looper, so tests must idle it before reading state. link,
 * notifying, buffer and the per-link counters describe only the current connection and are reset
 * on each connect.
 */
package com.syvolia.dotApp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syvolia.dotApp.model.WatchSettings;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.utils.MainApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the watch in tests: a plain device behind Robolectric's Bluetooth shadows. It is
 * found by a BLE scan under its name, bonds, accepts the app's GATT connections (autoConnect: it
 * connects whenever it is in range), offers the watch service of WatchProtocol (a write and a
 * notify characteristic), joins what the app writes (20-byte pieces) into frames, keeps every
 * message it received, and answers through the notify characteristic from its own state:
 * protocol check, setting reads, battery, firmware, watch information, alarm list, memo acks,
 * disconnect. Callbacks reach the app on the main looper, never for a GATT handle the app closed.
 * It also plays the phone's Bluetooth switch (bluetoothOff / bluetoothOn).
 */
public class WatchStandIn {
    /**
     * The name a scan shows and the app stores for the pairing.
     */
    public static final String NAME = "Dot Watch 1A";
    public static final String ADDRESS = "D0:70:0A:00:00:01";

    // ---- state of the watch (tests may set it) ----
    public int battery = 85;
    /**
     * firmwareVersion answers a firmware request; the next four strings answer a watch-info
     * request, in this order.
     */
    public String firmwareVersion = "V2.0.6/12";
    public String versionName = "2.0.6";
    public String osName = "DotOS 2";
    public String deviceModel = "DW-1A";
    public String buildNumber = "12";
    /** Languages (codes of LanguageList.json) and the names of the watch's language slots. */
    public int primaryLanguageSlot = 1;
    public int languageCode1 = 5;
    public int languageCode2 = 6;
    /**
     * Sent after the two codes in every language reply, one string per slot.
     */
    public String[] languageNames = {"English (Grade 2)", "French (Grade 1)"};
    /** Setting id -> value (two bytes on the wire). */
    public final Map<Integer, Integer> settings = new TreeMap<>();
    /** Alarms the phone gave the watch: id -> {hour, minute, repeat days | 0x80 when on}. */
    public final TreeMap<Integer, int[]> alarms = new TreeMap<>();
    /** Memos the phone gave the watch: number -> text. */
    public final TreeMap<Integer, String> memos = new TreeMap<>();
    /** False: the bonding request is refused (the phone sees BONDING, then NONE). */
    public boolean acceptBonding = true;
    /** False: the watch answers the protocol check with a refusal. */
    public boolean acceptProtocol = true;
    /** False: the watch ignores a DisconnectCommand. */
    public boolean answerDisconnect = true;
    /** False: memos are stored without an acknowledgement. */
    public boolean ackMemos = true;
    /** The next this many writes of the app fail (reported with a GATT error, not received). */
    public int failWrites;

    // What the phone last set on the watch
    public String appVersion;
    /**
     * Counts language messages with an empty payload.
     */
    public int languageReloads;
    /**
     * Stays -1 until the app sends an auto-scroll message; pins likewise until a pins message.
     */
    public int tutorialMode = -1;
    public int pins = -1;
    public String shownText;
    public byte[] shownCells;
    public String weather;
    /**
     * Counts find-watch requests, which get no reply.
     */
    public int findRequests;
    /** Syncs started (resets after the protocol check) since the link last came up. */
    public int syncsThisLink;
    /**
     * Set to acceptProtocol by the protocol check and cleared on each new link; a reset counts as
     * a sync only while it is true.
     */
    private boolean checkedThisLink;
    /**
     * Each notification payload, first byte removed, split at NUL into its fields.
     */
    public final List<String[]> notifications = new ArrayList<>();

    /**
     * Whole messages, type byte first; bad frames and failed writes never get here.
     */
    private final List<byte[]> received = new ArrayList<>();
    /**
     * Length of every piece that reached the watch, for checks on the app's piece size.
     */
    private final List<Integer> pieceSizes = new ArrayList<>();

    private final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    /**
     * Every reply and every callback to the app runs through this main-looper handler, so they
     * keep their order and happen only when the test idles.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every client in the order opened, closed ones too; connectPending searches from the end.
     */
    private final List<BluetoothGatt> gatts = new ArrayList<>();
    /**
     * Clients the stack forgot when Bluetooth was switched off; they are never linked again.
     */
    private final Set<BluetoothGatt> dead = new HashSet<>();
    /**
     * The app's own callback for each client, reached after Relay has seen the event.
     */
    private final Map<BluetoothGatt, BluetoothGattCallback> appCallbacks = new HashMap<>();
    /**
     * The client now connected, or null; at most one at a time.
     */
    private BluetoothGatt link;
    /**
     * True once the app enabled notifications on the current link; send drops every piece while it
     * is false.
     */
    private boolean notifying;
    private boolean inRange = true;
    /**
     * Bytes of a frame not yet complete, carried from one write to the next and emptied on each
     * new link.
     */
    private byte[] buffer = new byte[0];

    private WatchStandIn() {
        // The user allowed what the app asks for at its start (BaseActivity)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        // The stored pairing of an earlier test (the Realm stand-in outlives a test) is not this phone's
        MainApplication.getDatabaseManager().setLastDeviceAddress("");
        MainApplication.getDatabaseManager().setLastDeviceName("");
        // The store entry and the setting start from the same value in every test, whatever an
        // earlier test left.
        MainApplication.getDatabaseManager().saveKeyValue(WatchSettings.WATCH_FLAG_KEY, "false");
        MainApplication.getWatchSettings().onTimeAlarm.set(false);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts on; bluetoothOff and bluetoothOn change it later.
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        // Starts unbonded; installBonded raises the bond afterwards.
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        // Every connectGatt the app makes on this device goes through onNewGatt.
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        // Values the watch reports until the app writes others; a read of an id missing here
        // answers 0.
        settings.put(0x11, 0);
        settings.put(0x13, 0);
        settings.put(0x14, 0);
        settings.put(0x20, 1);
        settings.put(0x21, 1);
        settings.put(0x22, 1);
        settings.put(0x2A, 0);
        settings.put(0xC0, 4);
        settings.put(0xC1, 3);
        // Listed by any scan, now or later.
        advertise(device);
    }

    /** Bluetooth on, the watch advertising and not paired with the phone. */
    public static WatchStandIn install() {
        return new WatchStandIn();
    }

    /**
     * As install(), and the watch is bonded to the phone: what an earlier pairing leaves in the
     * system. The app's own record of it is WatchPairing.rememberedByApp.
     */
    public static WatchStandIn installBonded() {
        WatchStandIn watch = new WatchStandIn();
        shadowOf(watch.device).setBondState(BluetoothDevice.BOND_BONDED);
        // Mirrors the new bond into the adapter's bonded list, which the bond state alone leaves
        // unchanged.
        watch.updateBondedDevices();
        return watch;
    }

    /** Another device a scan finds (e.g. a DFU bootloader or a foreign device). */
    public static BluetoothDevice advertiseOther(String address, String name) {
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(other).setName(name);
        advertise(other);
        return other;
    }

    private static void advertise(BluetoothDevice device) {
        // No scan record, a fixed signal strength and the current time.
        ScanResult result = new ScanResult(device, null, -50, System.nanoTime());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Queued for every scan that starts from now on.
        shadowOf(scanner).addScanResult(result);
        // A scan already running sees it too
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            // Also delivered at once to each scan callback already registered.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    // ---- what the watch received ----

    /** Every message received, as [type][payload], oldest first. */
    public List<byte[]> received() {
        // The list is a copy, but the message arrays are shared with it.
        return new ArrayList<>(received);
    }

    /** Payloads of the messages of one type, oldest first. */
    public List<byte[]> received(byte type) {
        List<byte[]> result = new ArrayList<>();
        for (byte[] message : received) {
            if (message[0] == type) {
                // A new array holding only the payload; the type byte is dropped.
                result.add(Arrays.copyOfRange(message, 1, message.length));
            }
        }
        return result;
    }

    public int count(byte type) {
        return received(type).size();
    }

    /** Types of the messages received, in order. */
    public List<Byte> types() {
        List<Byte> result = new ArrayList<>();
        for (byte[] message : received) {
            result.add(message[0]);
        }
        return result;
    }

    /** Sizes of the pieces the app wrote (each at most WatchProtocol.CHUNK_SIZE). */
    public List<Integer> pieceSizes() {
        return new ArrayList<>(pieceSizes);
    }

    public void clearReceived() {
        // Only the records are cleared; a partial frame in buffer stays and completes as usual.
        received.clear();
        pieceSizes.clear();
    }

    // ---- link state ----

    public boolean isConnected() {
        // The watch's side of the link; the app learns of a change later, on the looper.
        return link != null;
    }

    public boolean isBonded() {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** Every GATT client the app opened to the watch. */
    public int gattCount() {
        // Counts closed and forgotten clients too, so it shows how often the app opened one.
        return gatts.size();
    }

    // ---- things the watch does by itself ----

    /** The user asks the watch to ring the phone. */
    public void findPhone() {
        // An empty payload; the type alone is the request.
        send(WatchProtocol.TYPE_FIND_PHONE, new byte[0]);
    }

    /** The watch sends a message for the phone to keep. */
    public void sendMessage(String title, String message) {
        // Title and text in UTF-8 with one zero byte between them.
        send(WatchProtocol.TYPE_MESSAGE, WatchProtocol.concat(
                WatchProtocol.concat(WatchProtocol.utf8(title), new byte[]{0}), WatchProtocol.utf8(message)));
    }

    /** The watch goes out of range: the link drops and it stays away until comeBack(). */
    public void goAway() {
        // Setting inRange first also stops connectPending from linking any client until comeBack.
        inRange = false;
        dropLink();
    }

    /** The watch is in range again: a pending autoConnect client of the app connects. */
    public void comeBack() {
        inRange = true;
        // Links the newest usable client if the adapter is on and nothing is linked.
        connectPending();
    }

    // ---- the phone's Bluetooth switch ----

    public void bluetoothOff() {
        shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_OFF);
        // The app hears TURNING_OFF before the link drops.
        adapterState(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_ON);
        dropLink();
        // The stack forgets its clients, once they heard of the drop
        List<BluetoothGatt> forgotten = new ArrayList<>(gatts);
        // Posted after the disconnect callbacks already queued, so the app still hears its
        // disconnect before its clients become unusable.
        handler.post(() -> dead.addAll(forgotten));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        adapterState(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF);
    }

    public void bluetoothOn() {
        // Only the state changes; nothing reconnects until the app opens a new client or comeBack
        // runs.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapterState(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON);
    }

    private void adapterState(int state, int previous) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, state);
        intent.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    // ---- GATT ----

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        // The app's callback is stored before Relay replaces it, so each event reaches the watch
        // first.
        appCallbacks.put(gatt, shadow.getGattCallback());
        shadow.setGattCallback(new Relay(gatt));
        // The service the app discovers: a write characteristic for app-to-watch traffic and a
        // notify one, with its client config descriptor, for watch-to-phone.
        BluetoothGattService service = new BluetoothGattService(WatchProtocol.SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WatchProtocol.WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(WatchProtocol.NOTIFY_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(WatchProtocol.CLIENT_CONFIG_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        // Lets the app switch on notifications for the notify characteristic.
        shadow.allowCharacteristicNotification(notify);
        // Robolectric bonds at once on createBond when this is set
        shadowOf(device).setCreatedBond(acceptBonding);
        gatts.add(gatt);
        // The connect is posted, so the app's connectGatt returns before any connect callback.
        connectPending();
    }

    private boolean usable(BluetoothGatt gatt) {
        // A client stays usable until the app closes it or the stack forgets it.
        return !shadowOf(gatt).isClosed() && !dead.contains(gatt);
    }

    /** Connects the newest usable client, later on the main looper, when in range and on. */
    private void connectPending() {
        handler.post(() -> {
            if (link != null && shadowOf(link).isClosed()) {
                // The app closed the link's handle without a disconnect: its process ended
                link = null;
            }
            // Nothing connects out of range, over an existing link, or with the adapter off.
            if (!inRange || link != null || !adapter.isEnabled()) {
                return;
            }
            // Newest first: when the app opened several clients, the latest one still open wins.
            for (int i = gatts.size() - 1; i >= 0; i--) {
                BluetoothGatt gatt = gatts.get(i);
                if (usable(gatt)) {
                    link = gatt;
                    // A new link starts clean: notifications off, no partial frame, no protocol
                    // check and no sync counted.
                    notifying = false;
                    buffer = new byte[0];
                    syncsThisLink = 0;
                    checkedThisLink = false;
                    shadowOf(gatt).notifyConnection(ADDRESS);
                    afterConnect();
                    return;
                }
            }
        });
    }

    private void afterConnect() {
        // Only an unbonded watch set to refuse sends these; with acceptBonding the shadow already
        // bonded on createBond.
        if (device.getBondState() == BluetoothDevice.BOND_NONE && !acceptBonding) {
            // Pairing over the new link is refused
            bondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
            bondState(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
        }
        // Keeps the adapter's bonded list in step with the bond state the shadow now holds.
        updateBondedDevices();
    }

    private void bondState(int state, int previous) {
        Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
        intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private void updateBondedDevices() {
        // The list holds the watch only while bonded; otherwise it is empty.
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (isBonded()) {
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
    }

    private void dropLink() {
        if (link != null) {
            BluetoothGatt gatt = link;
            // link is cleared before the callback, so a second drop, such as the delayed one after
            // a disconnect reply, does nothing.
            link = null;
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    /** Sends one message to the phone through the notify characteristic, in pieces. */
    public void send(byte type, byte[] payload) {
        byte[] frame = WatchProtocol.frame(type, payload);
        // Pieces of at most CHUNK_SIZE bytes; with 20, a 45-byte frame goes out as 20, 20 and 5.
        for (int offset = 0; offset < frame.length; offset += WatchProtocol.CHUNK_SIZE) {
            final byte[] piece = Arrays.copyOfRange(frame, offset, Math.min(offset + WatchProtocol.CHUNK_SIZE, frame.length));
            // Each piece is posted on its own and checks the link when it runs, so a link dropped
            // mid-message loses the rest.
            handler.post(() -> {
                BluetoothGatt gatt = link;
                // With no link, notifications off, or a closed or forgotten client, the piece is
                // dropped without any error.
                if (gatt == null || !notifying || !usable(gatt)) {
                    return;
                }
                BluetoothGattCharacteristic notify = gatt.getService(WatchProtocol.SERVICE)
                        .getCharacteristic(WatchProtocol.NOTIFY_CHARACTERISTIC);
                notify.setValue(piece);
                // Calls the app's callback directly, not through Relay, since the watch itself
                // sends this.
                appCallbacks.get(gatt).onCharacteristicChanged(gatt, notify, piece);
            });
        }
    }

    private void receivePiece(byte[] piece) {
        pieceSizes.add(piece.length);
        buffer = WatchProtocol.concat(buffer, piece);
        while (buffer.length > 0) {
            // A byte that does not open a frame is taken alone; at START, the header gives the
            // full frame length.
            int length = buffer[0] == WatchProtocol.START ? WatchProtocol.frameLength(buffer, buffer.length) : 1;
            // -1 means the frame is not complete yet, so the buffer waits for the next piece.
            if (length < 0) {
                return;
            }
            byte[] message = WatchProtocol.message(Arrays.copyOfRange(buffer, 0, length));
            // The bytes are used up whether or not they form a valid frame.
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
            // Null means the bytes were not a valid frame; they are dropped without a record or a
            // reply.
            if (message != null) {
                received.add(message);
                handle(message[0], Arrays.copyOfRange(message, 1, message.length));
            }
        }
    }

    private static int value(byte high, byte low) {
        // Two bytes as an unsigned big-endian number: 0x01, 0x2C gives 300.
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    private void handle(byte type, byte[] p) {
        switch (type) {
            case WatchProtocol.TYPE_VERSION:
                // p[2] is the length of the ASCII version text starting at p[3], capped to the
                // bytes present.
                appVersion = new String(p, 3, Math.min(p[2], p.length - 3), StandardCharsets.US_ASCII);
                // A refusal leaves the link unchecked, so later resets count no sync.
                checkedThisLink = acceptProtocol;
                // Reply byte 0 accepts, 1 refuses.
                send(type, new byte[]{(byte) (acceptProtocol ? 0 : 1)});
                break;
            case WatchProtocol.TYPE_RESET:
                if (checkedThisLink) {
                    syncsThisLink++;
                }
                break;
            case WatchProtocol.TYPE_SETTING_WRITE:
                // Id in p[0]; value high byte in p[1], low byte in p[2].
                settings.put(p[0] & 0xFF, value(p[1], p[2]));
                break;
            case WatchProtocol.TYPE_SETTING_READ: {
                // The request is a count followed by that many ids.
                int count = p[0] & 0xFF;
                byte[] reply = new byte[1 + 3 * count];
                reply[0] = (byte) count;
                for (int i = 0; i < count; i++) {
                    int id = p[1 + i] & 0xFF;
                    int v = settings.containsKey(id) ? settings.get(id) : 0;
                    // Reply per id: id, high byte, low byte, after the count; ids 0xC0 and 0x21
                    // with the defaults give {2, 0xC0, 0, 4, 0x21, 0, 1}.
                    reply[1 + 3 * i] = (byte) id;
                    reply[2 + 3 * i] = (byte) (v >> 8);
                    reply[3 + 3 * i] = (byte) v;
                }
                send(type, reply);
                break;
            }
            case WatchProtocol.TYPE_AUTO_SCROLL:
                tutorialMode = p[0];
                break;
            case WatchProtocol.TYPE_LANGUAGE:
                // An empty payload only asks for a reload; any other payload sets the primary slot
                // from its first byte.
                if (p.length == 0) {
                    languageReloads++;
                } else {
                    primaryLanguageSlot = p[0];
                }
                // Both cases reply with the slot, the two codes and the slot names.
                send(type, WatchProtocol.concat(new byte[]{(byte) primaryLanguageSlot, (byte) languageCode1,
                        (byte) languageCode2}, WatchProtocol.strings(languageNames)));
                break;
            case WatchProtocol.TYPE_ALARM:
                // A first byte of 0 means the payload is the whole schedule as text, and it
                // replaces every alarm.
                if (p[0] == 0) {
                    alarms.clear();
                    String schedule = new String(p, 1, p.length - 1, StandardCharsets.UTF_8);
                    // Records end with ';' and hold id, hour, minute and repeat split by commas:
                    // "1,7,30,129;" stores alarm 1 as {7, 30, 129}. Empty records are skipped.
                    for (String record : schedule.split(";")) {
                        if (!record.isEmpty()) {
                            String[] f = record.split(",");
                            alarms.put(Integer.parseInt(f[0]), new int[]{Integer.parseInt(f[1]),
                                    Integer.parseInt(f[2]), Integer.parseInt(f[3])});
                        }
                    }
                } else {
                    // Otherwise one alarm: id p[1], hour p[2], minute p[3], repeat p[4] read
                    // unsigned.
                    alarms.put(p[1] & 0xFF, new int[]{p[2], p[3], p[4] & 0xFF});
                }
                break;
            case WatchProtocol.TYPE_MEMO:
                // A first byte of 2 deletes memo number p[1]; any other first byte stores the text
                // after the two header bytes.
                if (p[0] == 2) {
                    memos.remove(p[1] & 0xFF);
                } else {
                    memos.put(p[1] & 0xFF, new String(p, 2, p.length - 2, StandardCharsets.UTF_8));
                }
                // The ack echoes the action byte and the memo number.
                if (ackMemos) {
                    send(type, new byte[]{p[0], p[1]});
                }
                break;
            case WatchProtocol.TYPE_BATTERY:
                // Replies with the low byte of the battery field.
                send(type, new byte[]{(byte) battery});
                break;
            case WatchProtocol.TYPE_PINS:
                pins = p[0];
                break;
            case WatchProtocol.TYPE_DISCONNECT:
                if (answerDisconnect) {
                    // Echoes the first payload byte.
                    send(type, new byte[]{p[0]});
                    // The watch drops the link unless the phone closed it first
                    handler.postDelayed(this::dropLink, 500);
                }
                break;
            case WatchProtocol.TYPE_TEXT:
                shownText = new String(p, StandardCharsets.UTF_8);
                break;
            case WatchProtocol.TYPE_FIRMWARE:
                send(type, WatchProtocol.utf8(firmwareVersion));
                break;
            case WatchProtocol.TYPE_WATCH_INFO:
                // Four strings in the order the app reads back into its version, OS, model and
                // build fields.
                send(type, WatchProtocol.strings(versionName, osName, deviceModel, buildNumber));
                break;
            case WatchProtocol.TYPE_FIND_WATCH:
                findRequests++;
                break;
            case WatchProtocol.TYPE_CELLS:
                shownCells = p;
                break;
            case WatchProtocol.TYPE_TEMPERATURE:
                weather = new String(p, StandardCharsets.UTF_8);
                break;
            case WatchProtocol.TYPE_ALARM_LIST: {
                // A count byte, then four bytes per alarm in id order: hour, minute, a zero byte,
                // repeat.
                byte[] reply = new byte[1 + 4 * alarms.size()];
                reply[0] = (byte) alarms.size();
                int i = 1;
                for (int[] alarm : alarms.values()) {
                    reply[i++] = (byte) alarm[0];
                    reply[i++] = (byte) alarm[1];
                    reply[i++] = 0;
                    reply[i++] = (byte) alarm[2];
                }
                send(type, reply);
                break;
            }
            case WatchProtocol.TYPE_NOTIFICATION:
                // Skips the first byte and splits the rest at each NUL; the limit -1 keeps empty
                // trailing fields.
                notifications.add(new String(p, 1, p.length - 1, StandardCharsets.UTF_8).split("\0", -1));
                break;
            // Other types are still kept in received but get no reply.
            default:
                break;
        }
    }

    /**
     * Sits between Robolectric's GATT and the app's callback: the watch sees each write, the app
     * gets each callback later on the main looper, and nothing for a handle it closed.
     */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGatt gatt;

        Relay(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        /**
         * The call runs on the looper only if the client is still usable then, so a client closed
         * in the meantime hears nothing more.
         */
        private void later(Runnable call) {
            handler.post(() -> {
                if (usable(gatt)) {
                    call.run();
                }
            });
        }

        private BluetoothGattCallback app() {
            return appCallbacks.get(gatt);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // The watch forgets the link at once, before the app hears of it, so isConnected and
            // connectPending see the drop immediately.
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link == gatt) {
                link = null;
            }
            later(() -> app().onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app().onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Only a write to the client config descriptor of the current link changes notifying:
            // the enable value switches it on, any other value off.
            if (WatchProtocol.CLIENT_CONFIG_DESCRIPTOR.equals(descriptor.getUuid()) && link == gatt) {
                notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
            }
            later(() -> app().onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Copied now, because the characteristic can hold another value by the time the posted
            // call runs.
            final byte[] piece = characteristic.getValue().clone();
            // Failure is decided at write time, so failWrites applies to writes in the order they
            // happen.
            final boolean fail = failWrites > 0;
            if (fail) {
                failWrites--;
            }
            later(() -> {
                // The piece counts only if this client is still the link and the write did not
                // fail; a failed piece never reaches buffer.
                if (link == gatt && !fail) {
                    receivePiece(piece);
                }
                // The app always hears of the write, with GATT_FAILURE in place of the real status
                // when it failed.
                app().onCharacteristicWrite(g, characteristic, fail ? BluetoothGatt.GATT_FAILURE : status);
            });
        }
    }
}
