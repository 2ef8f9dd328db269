/*
 * Frames a TYPE_WATCH_INFO request with no payload; PacketManager splits the reply on 0 bytes and
 * stores nothing unless it gets at least four fields.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Asks the watch for version name, OS name, device model and build number.
 */
public class WatchInfoEvent implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_WATCH_INFO);
    }
}
