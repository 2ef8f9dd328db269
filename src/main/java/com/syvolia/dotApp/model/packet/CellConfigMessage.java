/*
 * Builds a TYPE_SETTING_READ request whose payload is a count byte followed by the ids of the
 * settings to read.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Asks the watch for the values of the given setting ids. The watch answers with a
 * TYPE_SETTING_READ frame that PacketManager stores in the app's settings.
 */
public class CellConfigMessage implements Command {
    /**
     * Sent as given and never taken from ids.length, so callers keep it equal to the number of
     * ids.
     */
    private final byte count;
    private final byte[] ids;

    public CellConfigMessage(byte count, byte[] ids) {
        this.count = count;
        this.ids = ids;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_SETTING_READ, WatchProtocol.concat(new byte[]{count}, ids));
    }
}
