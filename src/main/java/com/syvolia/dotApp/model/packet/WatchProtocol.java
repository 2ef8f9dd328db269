/*
 * Holds the link constants and the static helpers that build and take apart frames. frame wraps a
 * type and a payload in the start byte, the length and the checksum. frameLength tells a reader
 * how many buffered bytes make up one frame, and message checks a whole frame and strips it down
 * to type plus payload. strings, utf8 and concat build payloads. No helper keeps state between
 * calls.
 */
package com.syvolia.dotApp.model.packet;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * The link to the watch, defined in this one place: GATT UUIDs, the frame format and the message
 * types. The packets build their frames here, GattCallback and PacketManager read them here.
 *
 * Frame (both ways):
 *   [0]      START (0xA5)
 *   [1],[2]  length of [3..n-2], big-endian (type + payload)
 *   [3]      message type (TYPE_*)
 *   [4..]    payload
 *   [n-1]    checksum: XOR of bytes [1..n-2]
 * The app writes a frame to WRITE_CHARACTERISTIC in pieces of at most CHUNK_SIZE bytes, one
 * write after the other. The watch answers with frames of the same format on
 * NOTIFY_CHARACTERISTIC, split the same way.
 *
 * Replies from the watch (type = the request's type unless marked):
 *   TYPE_VERSION       [status] 0 = protocol accepted
 *   TYPE_SETTING_READ  [count] then count x (id, value high, value low)
 *   TYPE_MEMO          [action, memo number]: the watch stored the memo
 *   TYPE_DISCONNECT    [reason]: the watch drops the link; the phone then unpairs it
 *   TYPE_BATTERY       [level 0..100]
 *   TYPE_LANGUAGE      [primary slot 1..3][code of language 1][code of language 2] (codes of
 *                      LanguageList.json), then the names of the watch's language slots (1 to 3)
 *                      as the watch shows them, "English (Grade 2)", each ended by 0. Sent in
 *                      answer to every LanguageChangeRequest.
 *   TYPE_FIRMWARE      ASCII firmware version, "V" + version + "/" + build as the server names
 *                      them, "V2.0.6/12"
 *   TYPE_WATCH_INFO    UTF-8 version name, OS name, device model, build number, each ended by 0
 *   TYPE_ALARM_LIST    [count] then count x (hour, minute, 0, repeat | 0x80 when on)
 *   TYPE_FIND_PHONE    (watch only) no payload: ring the phone
 *   TYPE_MESSAGE       (watch only) UTF-8 title, 0, UTF-8 message: save it on the phone
 */
public final class WatchProtocol {

    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Bytes per write to WRITE_CHARACTERISTIC; a 45-byte frame goes out as writes of 20, 20 and 5
     * bytes.
     */
    public static final int CHUNK_SIZE = 20;
    public static final byte START = (byte) 0xA5;
    // START, two length bytes and the checksum
    public static final int OVERHEAD = 4;

    public static final byte TYPE_VERSION = 0x01;
    public static final byte TYPE_RESET = 0x02;
    public static final byte TYPE_SETTING_WRITE = 0x03;
    public static final byte TYPE_SETTING_READ = 0x04;
    public static final byte TYPE_AUTO_SCROLL = 0x05;
    public static final byte TYPE_LANGUAGE = 0x06;
    public static final byte TYPE_ALARM = 0x07;
    public static final byte TYPE_MEMO = 0x08;
    public static final byte TYPE_BATTERY = 0x09;
    public static final byte TYPE_PINS = 0x0A;
    public static final byte TYPE_DISCONNECT = 0x0B;
    public static final byte TYPE_TEXT = 0x0C;
    public static final byte TYPE_FIRMWARE = 0x0D;
    public static final byte TYPE_WATCH_INFO = 0x0E;
    public static final byte TYPE_FIND_WATCH = 0x0F;
    public static final byte TYPE_CELLS = 0x10;
    public static final byte TYPE_TEMPERATURE = 0x11;
    public static final byte TYPE_ALARM_LIST = 0x12;
    public static final byte TYPE_NOTIFICATION = 0x13;
    public static final byte TYPE_FIND_PHONE = 0x20;
    public static final byte TYPE_MESSAGE = 0x21;

    private WatchProtocol() {
    }

    /**
     * Allocates one type byte, the payload and four bytes of overhead; a two-byte payload gives
     * length field 3 and a seven-byte frame.
     */
    public static byte[] frame(byte type, byte[] payload) {
        int length = 1 + payload.length;
        byte[] frame = new byte[length + OVERHEAD];
        frame[0] = START;
        // The length field holds only 16 bits, so type plus payload must stay within 65535 bytes,
        // or the higher bits are dropped.
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = type;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        // Computed last, over byte 1 up to the slot it fills, so neither START nor the checksum
        // itself is included.
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    public static byte[] frame(byte type) {
        return frame(type, new byte[0]);
    }

    /** XOR of bytes [1..end-1]. */
    public static byte checksum(byte[] frame, int end) {
        // Starting at index 1 leaves START out; when end is 1 or less the loop never runs and the
        // result is 0.
        byte sum = 0;
        for (int i = 1; i < end; i++) {
            sum ^= frame[i];
        }
        return sum;
    }

    /**
     * Number of bytes the frame starting at buffer[0] takes, or -1 while the buffer holds less
     * than that. buffer[0] must be START.
     */
    public static int frameLength(byte[] buffer, int size) {
        // The two length bytes can be read only once at least three bytes are buffered.
        if (size < 3) {
            return -1;
        }
        // Masking with 0xFF reads the length bytes as unsigned. Length bytes 00 02 mean a 6-byte
        // frame: a 5-byte buffer returns -1, and an 8-byte buffer returns 6, leaving 2 bytes that
        // start the next frame.
        int length = ((buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF)) + OVERHEAD;
        return size < length ? -1 : length;
    }

    /**
     * The message of a whole frame: [type][payload], or null when the start byte or the
     * checksum is wrong.
     */
    public static byte[] message(byte[] frame) {
        // Returns null for a frame of four bytes or fewer (it has no type byte), a wrong start
        // byte, or a last byte that differs from the XOR of byte 1 through the second-to-last
        // byte.
        if (frame.length <= OVERHEAD || frame[0] != START
                || frame[frame.length - 1] != checksum(frame, frame.length - 1)) {
            return null;
        }
        // Bytes 3 through the second-to-last hold the type and the payload, so the message is four
        // bytes shorter than the frame.
        byte[] message = new byte[frame.length - OVERHEAD];
        System.arraycopy(frame, 3, message, 0, message.length);
        return message;
    }

    /** Bytes of the given strings, each followed by a 0. */
    public static byte[] strings(String... values) {
        // ByteArrayOutputStream grows as needed, and this write overload throws no checked
        // exception.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String value : values) {
            byte[] bytes = utf8(value);
            out.write(bytes, 0, bytes.length);
            // Written even for a null or empty string, so every value takes at least one byte.
            out.write(0);
        }
        return out.toByteArray();
    }

    public static byte[] utf8(String value) {
        // Null gives an empty array instead of a NullPointerException, so callers can pass text
        // that was never set.
        return value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Either array may be empty; the result is always a new array with head first.
     */
    public static byte[] concat(byte[] head, byte[] tail) {
        byte[] result = new byte[head.length + tail.length];
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(tail, 0, result, head.length, tail.length);
        return result;
    }
}
