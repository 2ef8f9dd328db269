/*
 * Handles the bound controls through one shared instance. Switch changes go through changeSetting,
 * which skips values already held in MainApplication's flags. The seek bar sends directly. Both
 * paths end in sendSetting, which builds a two-byte packet for the watch service. The alarm edit
 * fields are LiveData that AlarmSettingsHolder.loadAlarm fills, and save() parses them back into
 * the holder's current alarm.
 */
package com.syvolia.dotApp.login.handler;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.WatchSettings;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.log.Logger;

/**
 * One app-wide handler for the screens' bound controls: the on-time alarm switch, the auto-scroll
 * speed seek bar and the three notification switches store their value in MainApplication and send
 * it to the watch as a setting packet {0x00, value}. It also holds the alarm edit screen's values
 * (hour, minute, AM/PM) until save() writes them into the holder's current alarm.
 * The bindings register it through updateRegistration, so it is an Observable.
 */
public class ActivityHandler extends BaseObservable {

    // Watch setting ids, see the setting read requests of ClockFragment, AutoScrollSpeedActivity
    // and NotificationSettingsFragment.
    private static final byte SETTING_ON_TIME_ALARM = (byte) 0x2A;
    private static final byte SETTING_CALL_NOTIFICATION = (byte) 0x20;
    private static final byte SETTING_TEXT_MESSAGE_NOTIFICATION = (byte) 0x21;
    private static final byte SETTING_SCHEDULE_NOTIFICATION = (byte) 0x22;
    private static final byte SETTING_AUTO_SCROLL_SPEED = (byte) 0xC1;

    /**
     * Created on first use. The private constructor keeps this the only instance.
     */
    private static ActivityHandler instance;

    // Alarm edit screen. The text fields are copied in just before save().
    public final MutableLiveData<String> hour = new MutableLiveData<>();
    public final MutableLiveData<String> minute = new MutableLiveData<>();
    public final MutableLiveData<Boolean> is24Hour = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isAm = new MutableLiveData<>();
    // True while an existing alarm is open, false for a new one.
    public final MutableLiveData<Boolean> isAlarmSet = new MutableLiveData<>();

    /**
     * The defaults keep the Boolean getValue() calls in save() from unboxing null.
     */
    private ActivityHandler() {
        hour.setValue("");
        minute.setValue("");
        is24Hour.setValue(false);
        isAm.setValue(true);
        isAlarmSet.setValue(false);
    }

    /**
     * synchronized, so the first calls from two threads cannot create two handlers.
     */
    public static synchronized ActivityHandler getInstance() {
        if (instance == null) {
            instance = new ActivityHandler();
        }
        return instance;
    }

    /**
     * The on-time alarm switch of the Clock tab.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainApplication.getWatchSettings().onTimeAlarm.set(isChecked);
        // Stored as the string "true" or "false".
        MainApplication.getDatabaseManager().saveKeyValue(WatchSettings.WATCH_FLAG_KEY, String.valueOf(isChecked));
        // The check for an unchanged value uses MainApplication's alarmEnabled flag, not the
        // onTimeAlarm value that was just set.
        changeSetting(MainApplication.getInstance().alarmEnabled, SETTING_ON_TIME_ALARM, isChecked);
    }

    /**
     * The auto-scroll speed seek bar. Only the user's own moves are sent; progress set by the
     * binding is the stored value already.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // The stored speed is updated before sending, so the screen and the watch agree.
        MainApplication.getInstance().speedValue.set(progress);
        sendSetting(SETTING_AUTO_SCROLL_SPEED, progress);
    }

    public void onCallSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        changeSetting(MainApplication.getInstance().callNotificationEnabled, SETTING_CALL_NOTIFICATION, isChecked);
    }

    public void onTextMessageSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        changeSetting(MainApplication.getInstance().textMessageNotificationEnabled, SETTING_TEXT_MESSAGE_NOTIFICATION, isChecked);
    }

    public void onScheduleSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        changeSetting(MainApplication.getInstance().scheduleNotificationEnabled, SETTING_SCHEDULE_NOTIFICATION, isChecked);
    }

    /**
     * Writes the alarm edit screen's values into the holder's current alarm and stores it: a new
     * alarm is added, an open one is saved. The store then posts the AlarmEvent for the watch.
     */
    public void save() {
        AlarmSettingsHolder holder = AlarmSettingsHolder.getInstance();
        Alarm alarm = holder.getCurrentAlarm();

        // hour must hold digits. An empty field, as addAlarm leaves it, makes parseInt throw
        // NumberFormatException.
        int hourOfDay = Integer.parseInt(hour.getValue());
        if (!is24Hour.getValue()) {
            // 12 AM is 0 o'clock and 12 PM is 12 o'clock.
            hourOfDay = hourOfDay % 12 + (isAm.getValue() ? 0 : 12);
        }
        // Bit i (0..6) = Sunday..Saturday, the order AlarmListAdapter reads.
        int repeat = 0;
        ObservableBoolean[] days = {holder.sunday, holder.monday, holder.tuesday, holder.wednesday,
                holder.thursday, holder.friday, holder.saturday};
        for (int i = 0; i < days.length; i++) {
            if (days[i].get()) {
                // Example: Monday and Friday give 1<<1 | 1<<5 = 34.
                repeat |= 1 << i;
            }
        }

        alarm.setHour(hourOfDay);
        alarm.setMinute(Integer.parseInt(minute.getValue()));
        alarm.setRepeat(repeat);
        // Saving always switches the alarm on, even if it was off before it was edited.
        alarm.setEnabled(true);

        // isAlarmSet comes from loadAlarm: true replaces the stored alarm and false adds a new
        // one.
        if (isAlarmSet.getValue()) {
            MainApplication.getDatabaseManager().saveAlarm(alarm);
        } else {
            MainApplication.getDatabaseManager().addAlarm(alarm);
        }
    }

    /**
     * Stores a switch value and sends it to the watch. A value that is already stored is not sent
     * again, so the binding setting a switch from a value the watch reported sends nothing back.
     */
    private void changeSetting(ObservableBoolean setting, byte settingId, boolean isChecked) {
        if (setting.get() == isChecked) {
            return;
        }
        setting.set(isChecked);
        // true is sent as 1 and false as 0.
        sendSetting(settingId, isChecked ? 1 : 0);
    }

    private void sendSetting(byte settingId, int value) {
        // Logs the id as a signed byte, so 0xC1 appears as -63.
        Logger.debug("setting " + settingId + " = " + value);
        byte[] data = new byte[2];
        data[0] = 0x00;
        // The cast keeps the low 8 bits, so a progress of 200 is sent as the byte -56 (0xC8).
        data[1] = (byte) value;
        MainApplication.getWatchService().sendCommand(new ByteDataPacket(settingId, data));
    }
}
