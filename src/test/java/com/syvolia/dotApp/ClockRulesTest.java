/*
 * Tests the rules under the clock screens directly: repeat text, input checks on the edit screen,
 * 12-hour and 24-hour conversion, the alarm limit, and stored order with state sync. Most tests
 * call DatabaseManager, AlarmListAdapter, ActivityHandler and AlarmSettingsHolder directly; only
 * the input checks open the edit screen. The store is emptied before each test.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.alarm.AlarmListAdapter;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the clock and alarm jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClockRulesTest {
    @Rule
    public AppHarness app = new AppHarness();
    private DatabaseManager storage;

    @Before
    public void emptyStore() {
        storage = MainApplication.getDatabaseManager();
        // The store outlives a test, so clearing it keeps earlier ids and counts out of the limits
        // and orders checked here.
        storage.clearAlarms();
    }

    @Test
    public void repeatTextReadsBits0To6AsSundayToSaturday() {
        // Bit 7 is ignored: 128 is only bit 7 ("No repeat"), 255 is every day plus bit 7, 5 is
        // bits 0 and 2 (Sunday, Tuesday), 129 is bit 0 plus bit 7 (Sunday) and 64 is bit 6
        // (Saturday).
        AlarmListAdapter adapter = new AlarmListAdapter(storage.getAlarms());
        assertEquals("No repeat", adapter.describeRepeat(alarm(1, 0, 0, 0)));
        assertEquals("No repeat", adapter.describeRepeat(alarm(1, 0, 0, 128)));
        assertEquals("Every day", adapter.describeRepeat(alarm(1, 0, 0, 127)));
        assertEquals("Every day", adapter.describeRepeat(alarm(1, 0, 0, 255)));
        assertEquals("Sunday, Tuesday", adapter.describeRepeat(alarm(1, 0, 0, 5)));
        assertEquals("Sunday", adapter.describeRepeat(alarm(1, 0, 0, 129)));
        assertEquals("Saturday", adapter.describeRepeat(alarm(1, 0, 0, 64)));
    }

    @Test
    public void hourAndMinuteChecksIn12HourMode() {
        openNewAlarm();
        EditText hour = app.current().findViewById(R.id.editTextAlarmHour);
        EditText minute = app.current().findViewById(R.id.editTextAlarmMinute);
        hour.setText("1");
        // In 12-hour mode "13" is rejected with a toast and the field returns to the last valid
        // "1", while "0" is emptied with its own message.
        hour.setText("13");
        assertEquals("1", hour.getText().toString());
        assertEquals("Invalid value.", ShadowToast.getTextOfLatestToast());
        hour.setText("0");
        assertEquals("", hour.getText().toString());
        assertEquals("The hour cannot be zero.", ShadowToast.getTextOfLatestToast());
        hour.setText("12");
        minute.setText("5");
        // A minute of 60 is rejected the same way, reverting to "5".
        minute.setText("60");
        assertEquals("5", minute.getText().toString());
        minute.setText("");
        // Saving with an empty minute shows a prompt and stores nothing.
        app.click(R.id.btnSaveNewAlarm);
        assertEquals("Please set the minute.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storage.getAlarms().size());
    }

    @Test
    public void hourChecksIn24HourModeAndNoAmPm() {
        // The system setting is written before the screen opens. In 24-hour mode 0 and 23 are
        // valid, 24 reverts to the last value, and AM and PM are disabled.
        Settings.System.putString(app.app.getContentResolver(), Settings.System.TIME_12_24, "24");
        openNewAlarm();
        EditText hour = app.current().findViewById(R.id.editTextAlarmHour);
        hour.setText("2");
        hour.setText("24");
        assertEquals("2", hour.getText().toString());
        hour.setText("0");
        assertEquals("0", hour.getText().toString());
        hour.setText("23");
        assertEquals("23", hour.getText().toString());
        assertFalse(app.current().findViewById(R.id.checkboxAm).isEnabled());
        assertFalse(app.current().findViewById(R.id.checkboxPm).isEnabled());
    }

    @Test
    public void twelveHourTimesConvertTo24HourAndBack() {
        // 12 AM saves 0, 12 PM saves 12, 7 PM saves 19 and 7 AM saves 7; in 24-hour mode "19"
        // stays 19 whatever isAm holds.
        assertEquals(0, savedHour(false, true, "12"));
        assertEquals(12, savedHour(false, false, "12"));
        assertEquals(19, savedHour(false, false, "7"));
        assertEquals(7, savedHour(false, true, "7"));
        assertEquals(19, savedHour(true, true, "19"));
        // Labels convert back: hour 0 shows as 12 AM and hour 12 as 12 PM, and in 24-hour mode the
        // hour is zero-padded, as in "00:05".
        assertEquals("12:05 AM", alarm(1, 0, 5, 0).getLabel());
        assertEquals("12:00 PM", alarm(1, 12, 0, 0).getLabel());
        Settings.System.putString(app.app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("00:05", alarm(1, 0, 5, 0).getLabel());
    }

    @Test
    public void theLimitIsTenAlarms() {
        // Nine alarms stay below the limit; the tenth reaches it.
        for (int id = 1; id <= 9; id++) {
            storage.addAlarm(alarm(id, 6, 0, 0));
        }
        assertFalse(AlarmSettingsHolder.getInstance().isAlarmLimitReached());
        storage.addAlarm(alarm(10, 6, 0, 0));
        assertTrue(AlarmSettingsHolder.getInstance().isAlarmLimitReached());
    }

    @Test
    public void alarmsGoInIdOrderToListWatchAndStateSync() {
        storage.addAlarm(alarm(5, 22, 0, 0));
        storage.addAlarm(alarm(1, 7, 30, 62));
        storage.addAlarm(alarm(2, 8, 0, 1));
        // Added as ids 5, 1, 2 but kept in id order, so index 1 holds id 2.
        assertEquals(2, storage.getAlarms().get(1).getId());
        // Each alarm is "id,hour,minute,repeat" with 0x80 added while on, joined by ";":
        // 62+128=190, 1+128=129, 0+128=128.
        assertEquals("1,7,30,190;2,8,0,129;5,22,0,128", AlarmSettingsHolder.getInstance().getScheduleData());
        // [type][count] then per alarm (hour, minute, 0, repeat | 0x80 when on), in id order
        storage.syncAlarmStates(new byte[]{0x12, 3, 7, 30, 0, 62, 8, 0, 0, (byte) 0x81, 22, 0, 0, 0});
        // The first entry's repeat 62 lacks bit 7 (off), 0x81 has it (on) and 0 lacks it (off).
        assertFalse(storage.getAlarms().get(0).isEnabled());
        assertTrue(storage.getAlarms().get(1).isEnabled());
        assertFalse(storage.getAlarms().get(2).isEnabled());
        // The watch reports two alarms of the three stored: the third keeps its state
        storage.syncAlarmStates(new byte[]{0x12, 2, 7, 30, 0, (byte) 0xBE, 8, 0, 0, 1});
        // 0xBE is 62 plus bit 7, so the first turns on; the second's 1 lacks bit 7, so it turns
        // off; the third stays off from the sync before.
        assertTrue(storage.getAlarms().get(0).isEnabled());
        assertFalse(storage.getAlarms().get(1).isEnabled());
        assertFalse(storage.getAlarms().get(2).isEnabled());
    }

    private static Alarm alarm(int id, int hour, int minute, int repeat) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setRepeat(repeat);
        alarm.setEnabled(true);
        return alarm;
    }

    /** The hour save() stores for what the edit screen holds. */
    private int savedHour(boolean is24Hour, boolean isAm, String hour) {
        ActivityHandler handler = ActivityHandler.getInstance();
        handler.is24Hour.setValue(is24Hour);
        handler.isAm.setValue(isAm);
        handler.isAlarmSet.setValue(true);
        handler.hour.setValue(hour);
        handler.minute.setValue("0");
        // The hour is read back from the holder's current alarm after save().
        handler.save();
        return AlarmSettingsHolder.getInstance().getCurrentAlarm().getHour();
    }

    /** The alarm list's Add, from the app's main screen. */
    private void openNewAlarm() {
        MainActivity main = app.startLoggedIn();
        // Opens the add screen from the main activity; the idle lets it show before its title is
        // checked.
        AlarmSettingsHolder.getInstance().addAlarm(main);
        app.idle(100);
        assertEquals("Add alarm", app.title());
    }
}
