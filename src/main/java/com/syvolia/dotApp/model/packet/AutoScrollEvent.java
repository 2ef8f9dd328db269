/*
 * Wraps the one-byte tutorial state in a TYPE_AUTO_SCROLL frame. State 1 gives A5 00 02 05 01 06,
 * where the last byte is 00^02^05^01.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Tutorial mode on the watch: 1 when a tutorial step starts, 0 when the tutorial is left.
 */
public class AutoScrollEvent implements Command {
    private final byte state;

    public AutoScrollEvent(byte state) {
        this.state = state;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_AUTO_SCROLL, new byte[]{state});
    }
}
