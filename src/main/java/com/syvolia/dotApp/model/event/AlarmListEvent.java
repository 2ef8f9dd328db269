/*
 * Builds a frame of type TYPE_ALARM_LIST with no payload; PacketManager hands the watch's reply of
 * the same type to syncAlarmStates.
 */
package com.syvolia.dotApp.model.event;

import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.WatchProtocol;

/**
 * Asks the watch for the on/off states of its alarms (answered with TYPE_ALARM_LIST).
 */
public class AlarmListEvent implements Command {
    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_ALARM_LIST);
    }
}
