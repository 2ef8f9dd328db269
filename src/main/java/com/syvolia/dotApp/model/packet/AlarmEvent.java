/*
 * Builds the TYPE_ALARM payload once, in the constructor; toBytes only frames it, so the event
 * does not change after it is created.
 */
package com.syvolia.dotApp.model.packet;

import com.syvolia.dotApp.model.alarm.Alarm;

/**
 * Alarms for the watch. With the schedule string of all alarms (AlarmSettingsHolder
 * .getScheduleData) the payload is {ALL, schedule bytes}; with one alarm it is {ONE, id, hour,
 * minute, repeat days | 0x80 when on}.
 */
public class AlarmEvent implements Command {
    public static final byte ALL = 0x00;
    public static final byte ONE = 0x01;

    private final byte[] payload;

    public AlarmEvent(String scheduleData) {
        this.payload = WatchProtocol.concat(new byte[]{ALL}, WatchProtocol.utf8(scheduleData));
    }

    public AlarmEvent(Alarm alarm) {
        // The repeat days keep their low seven bits and bit 7 holds the on flag; repeat 0x15 with
        // the alarm on gives 0x95.
        int state = (alarm.getRepeat() & 0x7F) | (alarm.isEnabled() ? 0x80 : 0x00);
        // The byte casts keep only the low eight bits of the id, hour and minute.
        this.payload = new byte[]{ONE, (byte) alarm.getId(), (byte) alarm.getHour(), (byte) alarm.getMinute(), (byte) state};
    }

    @Override
    public byte[] toBytes() {
        return WatchProtocol.frame(WatchProtocol.TYPE_ALARM, payload);
    }
}
