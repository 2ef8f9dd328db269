/*
 * Sends a TYPE_RESET frame with no payload, always the same five bytes: A5 00 01 02 03.
 */
package com.syvolia.dotApp.model.packet;

/**
 * Starts a sync: the watch drops what it holds from the phone (alarms, memos) before the phone
 * sends them again.
 */
public class ResetPacket implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_RESET);
    }
}
