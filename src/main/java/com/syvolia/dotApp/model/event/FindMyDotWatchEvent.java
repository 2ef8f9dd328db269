/*
 * Frames a TYPE_FIND_WATCH command with no payload; requests in the other direction arrive as
 * TYPE_FIND_PHONE in PacketManager.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Makes the watch signal where it is.
 */
public class FindMyDotWatchEvent implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_FIND_WATCH);
    }
}
