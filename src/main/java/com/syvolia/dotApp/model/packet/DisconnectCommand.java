/*
 * Sends a TYPE_DISCONNECT frame that carries one reason byte; reason 1 gives the frame A5 00 02 0B
 * 01 08.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Asks the watch to drop the link (1 = before unpairing).
 */
public class DisconnectCommand implements Command {
    private final byte reason;

    public DisconnectCommand(byte reason) {
        this.reason = reason;
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_DISCONNECT, new byte[]{reason});
    }
}
