/*
 * Frames a TYPE_BATTERY request with no payload; PacketManager stores the first byte of the reply
 * as an unsigned level in watchBatteryLevel.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Asks the watch for its battery level (answered with TYPE_BATTERY {level}).
 */
public class BatteryInfoEvent implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_BATTERY);
    }
}
