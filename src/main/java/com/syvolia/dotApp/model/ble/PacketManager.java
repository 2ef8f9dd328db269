/*
 * Turns loose notification chunks into typed watch messages and routes each one to broadcasts, to
 * MainApplication and WatchSettings state, or to the database. receive and reset are synchronized
 * and share one buffer. receive appends to the buffer, skips to the next start byte and cuts off
 * every frame that WatchProtocol accepts. An incomplete tail stays in the buffer for the next
 * call. Each cut message is posted to the main looper, where handle announces it and then
 * dispatches on its type byte to inline code or to the applySettings and applyLanguages parsers.
 */
package com.syvolia.dotApp.model.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.WatchSettings;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.utils.MainApplication;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads what the watch sends on the notify characteristic: joins the pieces into frames
 * (WatchProtocol), and hands each message to the app, on the main thread, as broadcasts or as
 * values in the app's state.
 */
public class PacketManager {

    /**
     * Broadcast for each TYPE_MESSAGE, carrying the payload bytes as they came (type byte removed)
     * under EXTRA_RECEIVED_DATA.
     */
    public static final String ACTION_SAVE_MESSAGE = "com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE";
    /**
     * Broadcast with no extras, sent for every complete message before its type is looked at.
     */
    public static final String ACTION_DOT_PACKET_RECV = "com.dotincrop.bluetooth.le.ACTION_DOT_PACKET_RECV";
    public static final String EXTRA_RECEIVED_DATA = "receivedData";

    private final Context context;
    /**
     * Bound to the main looper, so handle and every broadcast and state write it makes run on the
     * main thread, whatever thread calls receive.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bytes received but not yet cut into frames; between calls it is empty, or it starts at a
     * start byte and holds a frame that is still incomplete.
     */
    private byte[] buffer = new byte[0];

    public PacketManager(Context context) {
        this.context = context;
    }

    /** Drops a partly received frame. */
    public synchronized void reset() {
        // Because reset is synchronized, it cannot land in the middle of a receive pass; it waits
        // until the pass finishes.
        buffer = new byte[0];
    }

    /** Takes one notification value; every whole frame in the buffer is then handled. */
    public synchronized void receive(byte[] value) {
        // A null value leaves the buffer untouched.
        if (value == null) {
            return;
        }
        buffer = WatchProtocol.concat(buffer, value);
        while (buffer.length > 0) {
            // Bytes before a start byte cannot belong to a frame
            int start = 0;
            while (start < buffer.length && buffer[start] != WatchProtocol.START) {
                start++;
            }
            // If there is no start byte at all, start equals the length and the buffer becomes
            // empty.
            buffer = Arrays.copyOfRange(buffer, start, buffer.length);
            int length = WatchProtocol.frameLength(buffer, buffer.length);
            // A negative length ends the pass and keeps the bytes, so the next receive can append
            // the rest of the frame.
            if (length < 0) {
                return;
            }
            // message is final so the posted Runnable can capture it; WatchProtocol extracts it
            // from exactly length bytes.
            final byte[] message = WatchProtocol.message(Arrays.copyOfRange(buffer, 0, length));
            if (message == null) {
                Logger.error("Bad frame from watch, skipping start byte");
                // Only the start byte is dropped, so a real frame that begins inside the rejected
                // bytes is still found on the next pass.
                buffer = Arrays.copyOfRange(buffer, 1, buffer.length);
                continue;
            }
            // The consumed frame is removed before posting, so a second frame in the same value is
            // cut in this same loop.
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
            // The main looper runs posted work in order, so messages are handled in the order they
            // were cut.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handle(message);
                }
            });
        }
    }

    /** message = [type][payload] */
    void handle(byte[] message) {
        // Index 0 is the type; the payload is a copy from index 1, and it is empty for a one-byte
        // message.
        byte[] payload = Arrays.copyOfRange(message, 1, message.length);
        Logger.debug("Packet from watch, type " + message[0] + ", " + payload.length + " bytes");
        context.sendBroadcast(new Intent(ACTION_DOT_PACKET_RECV));

        switch (message[0]) {
            case WatchProtocol.TYPE_VERSION:
                // Only a first payload byte of 0 counts as accepted; an empty payload is logged as
                // a refusal too.
                if (payload.length > 0 && payload[0] == 0) {
                    context.sendBroadcast(new Intent("com.syvolia.bluetooth.le.DEVICE_PROTOCOL_CHECK"));
                } else {
                    Logger.error("Watch refused the protocol version");
                }
                break;
            case WatchProtocol.TYPE_DISCONNECT:
                // The watch agreed to drop the link (DisconnectCommand): unpair it here too
                MainApplication.getWatchService().unpairWatch();
                break;
            case WatchProtocol.TYPE_MEMO:
                context.sendBroadcast(new Intent("com.syvolia.bluetooth.le.RECEIVED_ACK"));
                break;
            case WatchProtocol.TYPE_SETTING_READ:
                applySettings(payload);
                break;
            case WatchProtocol.TYPE_LANGUAGE:
                applyLanguages(payload);
                break;
            case WatchProtocol.TYPE_BATTERY:
                if (payload.length > 0) {
                    // Masking makes the byte unsigned, so 0xC8 becomes 200 rather than -56.
                    int level = payload[0] & 0xFF;
                    MainApplication.getInstance().watchBatteryLevel.set(level);
                }
                break;
            case WatchProtocol.TYPE_FIRMWARE: {
                // The whole payload becomes the version string; nothing is trimmed or split.
                String version = new String(payload, StandardCharsets.US_ASCII);
                MainApplication.getInstance().firmwareVersion.set(version);
                break;
            }
            case WatchProtocol.TYPE_WATCH_INFO: {
                // The limit -1 keeps empty fields, so an empty field still holds its place. Fewer
                // than four fields leaves all four values as they were, and any extra fields are
                // ignored.
                String[] values = new String(payload, StandardCharsets.UTF_8).split("\0", -1);
                if (values.length >= 4) {
                    MainApplication.getInstance().versionName.set(values[0]);
                    MainApplication.getInstance().osName.set(values[1]);
                    MainApplication.getInstance().deviceModel.set(values[2]);
                    MainApplication.getInstance().buildNumber.set(values[3]);
                }
                break;
            }
            case WatchProtocol.TYPE_ALARM_LIST:
                // syncAlarmStates reads the count at [1] and alarm k's state at [4k+1]
                MainApplication.getDatabaseManager().syncAlarmStates(message);
                break;
            case WatchProtocol.TYPE_FIND_PHONE:
                context.sendBroadcast(new Intent("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE"));
                break;
            case WatchProtocol.TYPE_MESSAGE: {
                Intent intent = new Intent(ACTION_SAVE_MESSAGE);
                intent.putExtra(EXTRA_RECEIVED_DATA, payload);
                context.sendBroadcast(intent);
                break;
            }
            default:
                Logger.debug("Packet type not handled: " + message[0]);
        }
    }

    /**
     * [primary slot][code 1][code 2] then the slot names, each ended by 0. The codes are also kept
     * as the watch's saved languages, which the language screen compares the user's choice with.
     */
    private void applyLanguages(byte[] payload) {
        // Fewer than three bytes changes nothing, not even the codes.
        if (payload.length < 3) {
            return;
        }
        WatchSettings settings = MainApplication.getWatchSettings();
        settings.setPrimaryLanguage(payload[0] & 0xFF);
        settings.firstLanguageCode.set(payload[1] & 0xFF);
        settings.secondLanguageCode.set(payload[2] & 0xFF);
        MainApplication.getInstance().savedPrimaryLanguage.set(payload[1] & 0xFF);
        MainApplication.getInstance().savedSecondaryLanguage.set(payload[2] & 0xFF);
        // Each name counts only if its ending 0 is there. The -1 split leaves a trailing empty
        // string, so "Eng\0Fra\0" gives ["Eng","Fra",""] with length 3: the first and second names
        // are set and the third becomes null.
        String[] names = new String(payload, 3, payload.length - 3, StandardCharsets.UTF_8).split("\0", -1);
        settings.firstLanguageName.set(names.length > 1 ? names[0] : null);
        settings.secondLanguageName.set(names.length > 2 ? names[1] : null);
        settings.thirdLanguageName.set(names.length > 3 ? names[2] : null);
    }

    /** [count] then count x (id, value high, value low) */
    private void applySettings(byte[] payload) {
        // An empty payload gives count 0, so nothing changes.
        int count = payload.length > 0 ? payload[0] & 0xFF : 0;
        // Entry i spans indexes 3i+1 to 3i+3. The second test stops at the first entry the payload
        // does not fully hold, even if count claims more.
        for (int i = 0; i < count && 3 * i + 3 < payload.length; i++) {
            int id = payload[3 * i + 1] & 0xFF;
            // Big-endian 16 bits: {2, 0x11,0,1, 0xC0,0,20} sets brailleMode on and numberOfCells
            // to 20.
            int value = (payload[3 * i + 2] & 0xFF) << 8 | (payload[3 * i + 3] & 0xFF);
            // Only exactly 1 means on; 0, 2 or any other value turns the switch off.
            boolean on = value == 1;
            switch (id) {
                case 0x11:
                    MainApplication.getWatchSettings().brailleMode.setValue(on);
                    break;
                case 0x13:
                    MainApplication.getWatchSettings().hour12Mode.setValue(on);
                    break;
                case 0x14:
                    MainApplication.getWatchSettings().mmddFormat.setValue(on);
                    break;
                case 0x20:
                    MainApplication.getInstance().callNotificationEnabled.set(on);
                    break;
                case 0x21:
                    MainApplication.getInstance().textMessageNotificationEnabled.set(on);
                    break;
                case 0x22:
                    MainApplication.getInstance().scheduleNotificationEnabled.set(on);
                    break;
                case 0x2A:
                    MainApplication.getWatchSettings().onTimeAlarm.set(on);
                    // The flag is also stored under WATCH_FLAG_KEY as the text "true" or "false".
                    MainApplication.getDatabaseManager().saveKeyValue(WatchSettings.WATCH_FLAG_KEY, String.valueOf(on));
                    // The Clock tab's on-time alarm switch shows alarmEnabled
                    MainApplication.getInstance().alarmEnabled.set(on);
                    break;
                case 0xC0:
                    // Cell count and speed take the full 16-bit value, not the on/off flag.
                    MainApplication.getWatchSettings().numberOfCells.set(value);
                    break;
                case 0xC1:
                    MainApplication.getInstance().speedValue.set(value);
                    break;
                default:
                    Logger.debug("Setting " + id + " = " + value);
            }
        }
    }
}
