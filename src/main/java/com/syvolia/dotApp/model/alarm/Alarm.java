package com.syvolia.dotApp.model.alarm;

import android.text.format.DateFormat;

import com.syvolia.dotApp.utils.MainApplication;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

/**
 * A stored alarm. The watch keeps the same record: id, hour, minute, and the repeat days with the
 * on/off state in bit 7 (see AlarmEvent and DatabaseManager.syncAlarmStates).
 */
public class Alarm extends RealmObject {

    @PrimaryKey
    private int id;
    // 0..23
    private int hour;
    private int minute;
    // Bit i (0..6) = Sunday..Saturday; 0 = no repeat.
    private int repeat;
    private boolean enabled;

    public Alarm() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The alarm time as the row shows it, in the phone's 12/24-hour setting: "07:05" or "7:05 AM".
     */
    public String getLabel() {
        if (DateFormat.is24HourFormat(MainApplication.getInstance())) {
            return String.format(Locale.US, "%02d:%02d", hour, minute);
        }
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");
    }
}
