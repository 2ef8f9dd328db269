/*
 * Builds a TYPE_SETTING_WRITE frame whose payload is the setting id followed by the value bytes,
 * so a two-byte value makes a three-byte payload.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Writes one watch setting: the setting id (0x11 braille/tactile, 0x13 12/24 hour, 0x14 date
 * order, 0x2A hourly alarm, 0xC0 number of cells, 0xC1 auto-scroll speed, ...) and its value,
 * two bytes {high, low}.
 */
public class ByteDataPacket implements Command {
    private final byte id;
    /**
     * Kept by reference and copied into the frame only when toBytes runs; concat accepts any
     * length.
     */
    private final byte[] data;

    public ByteDataPacket(byte id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_SETTING_WRITE, WatchProtocol.concat(new byte[]{id}, data));
    }
}
