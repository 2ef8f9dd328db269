/*
 * Frames a TYPE_FIRMWARE request with no payload; PacketManager decodes the whole reply payload as
 * ASCII into firmwareVersion.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Asks the watch for its firmware version (answered with TYPE_FIRMWARE "V2.0.6/12").
 */
public class FirmwareRequestEvent implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_FIRMWARE);
    }
}
