/*
 * Wraps one pin-state byte in a TYPE_PINS frame; state 1 gives A5 00 02 0A 01 09.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Moves all braille pins of the watch: 0 drops them, 1 raises them.
 */
public class PinsMessage implements Command {
    private final byte state;

    public PinsMessage(byte state) {
        this.state = state;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_PINS, new byte[]{state});
    }
}
