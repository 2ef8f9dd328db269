/*
 * Runs the clock and alarm screens from a logged-in start with a paired, ready watch object from
 * WatchPairing. Tests navigate by clicking through the harness, then check that three places
 * agree: the rows and switches on screen, the settings and alarms the watch holds, and the app's
 * DatabaseManager store. Sends to the watch complete later, so results are polled with app.waitFor
 * before asserting. openList clears the watch's received log first, so packet counts cover only
 * that visit.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The clock and alarm jobs of issue 8, each from the app's start with the watch stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class ClockJobsTest {
    @Rule
    public AppHarness app = new AppHarness();
    /**
     * The watch's settings map is keyed by setting id, and its alarms map holds {hour, minute,
     * repeat} per alarm id, with bit 7 of the repeat set while the alarm is on.
     */
    private WatchStandIn watch;

    @Before
    public void readyWatch() {
        // The in-memory store outlives one test in this JVM
        MainApplication.getDatabaseManager().clearAlarms();
        // A fresh watch is paired for every test, after the store is emptied.
        watch = WatchPairing.startWithReadyWatch(app);
    }

    @Test
    public void clockTabShowsTheWatchsHourlyAlarmAndSendsTheChange() {
        // Preset before the tab opens, so the switch has to show the value read from the watch
        // rather than a default.
        watch.settings.put(0x2A, 1);
        app.click(R.id.bottomTabClock);
        app.idle(500);
        CompoundButton hourly = app.current().findViewById(R.id.switchOnTimeAlarm);
        assertTrue(hourly.isChecked());
        assertTrue(app.current().findViewById(R.id.btnMoveAlarmListFragment).isEnabled());

        // Clearing the log first makes the count below cover only this toggle: exactly one setting
        // write.
        watch.clearReceived();
        app.click(R.id.switchOnTimeAlarm);
        assertTrue(app.waitFor(() -> watch.settings.get(0x2A) == 0));
        assertEquals(1, watch.count(WatchProtocol.TYPE_SETTING_WRITE));
    }

    @Test
    public void hourlyAlarmSwitchedOnStaysOnAtTheNextStart() {
        app.click(R.id.bottomTabClock);
        app.idle(500);
        app.click(R.id.switchOnTimeAlarm);
        assertTrue(app.waitFor(() -> watch.settings.get(0x2A) == 1));
        // restart and startLoggedIn start the app anew against the same watch; awaitReady holds
        // until it is ready again before the tab is read.
        app.restart();
        app.startLoggedIn();
        WatchPairing.awaitReady(app, watch);
        app.click(R.id.bottomTabClock);
        app.idle(500);
        assertEquals(1, (int) watch.settings.get(0x2A));
        assertTrue(((CompoundButton) app.current().findViewById(R.id.switchOnTimeAlarm)).isChecked());
    }

    @Test
    public void alarmListButtonIsOffWithoutTheWatch() {
        watch.goAway();
        // The idle lets the disconnect be processed; afterwards both controls on the clock tab
        // must be disabled.
        app.idle(500);
        app.click(R.id.bottomTabClock);
        assertFalse(app.current().findViewById(R.id.btnMoveAlarmListFragment).isEnabled());
        assertFalse(app.current().findViewById(R.id.switchOnTimeAlarm).isEnabled());
    }

    @Test
    public void listShowsAlarmsInIdOrderWithTheWatchsStates() {
        // Seeded out of id order, since the list must still show ids 1, 2, 3. Repeat 62 is bits 1
        // to 5 (Monday to Friday), 127 is all seven days and 0 is no repeat.
        seed(3, 21, 0, 0);
        seed(1, 7, 5, 62);
        seed(2, 12, 0, 127);
        watch.alarms.get(2)[2] &= 0x7F; // turned off on the watch
        openList();
        // Opening the list asks the watch for its alarms exactly once.
        assertEquals(1, watch.count(WatchProtocol.TYPE_ALARM_LIST));
        assertRow(0, "7:05 AM", "Monday, Tuesday, Wednesday, Thursday, Friday", true);
        assertRow(1, "12:00 PM", "Every day", false);
        assertRow(2, "9:00 PM", "No repeat", true);
        // The off state cleared only on the watch must reach both the row and the stored alarm.
        assertFalse(MainApplication.getDatabaseManager().getAlarms().get(1).isEnabled());
        assertEquals(View.GONE, app.current().findViewById(R.id.noAlarmText).getVisibility());
    }

    @Test
    public void emptyListShowsTheNoAlarmText() {
        openList();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.noAlarmText).getVisibility());
        assertEquals(0, list().getCount());
        assertFalse(app.current().findViewById(R.id.btnAlarmListEdit).isEnabled());
    }

    @Test
    public void addAlarmIn12HourModeStoresSendsAndGoesBack() {
        openList();
        // In an empty store the new alarm gets id 1. Hour 7 with PM stores 19, and Monday (bit 1 =
        // 2) plus Friday (bit 5 = 32) gives repeat 34, sent with 0x80 because a new alarm is on.
        app.click(R.id.btnAddNewAlarm);
        assertEquals("Add alarm", app.title());
        type(R.id.editTextAlarmHour, "7");
        type(R.id.editTextAlarmMinute, "30");
        app.click(R.id.checkboxPm);
        // PM and AM act as a pair: checking one unchecks the other.
        assertFalse(((CompoundButton) app.current().findViewById(R.id.checkboxAm)).isChecked());
        app.click(R.id.checkboxMon);
        app.click(R.id.checkboxFri);
        app.click(R.id.btnSaveNewAlarm);
        assertEquals("The alarm is saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.waitFor(() -> watch.alarms.containsKey(1)));
        assertArrayEquals(new int[]{19, 30, 34 | 0x80}, watch.alarms.get(1));
        Alarm stored = MainApplication.getDatabaseManager().getAlarms().get(0);
        assertEquals(19, stored.getHour());
        assertEquals(34, stored.getRepeat());
        // The idle lets the screen return to the list after the save.
        app.idle(200);
        assertEquals("Alarms", app.title());
        assertRow(0, "7:30 PM", "Monday, Friday", true);
    }

    @Test
    public void addIsOffAtTheLimit() {
        // Ten alarms with ids 1 to 10 reach the limit.
        for (int id = 1; id <= 10; id++) {
            seed(id, 6, id, 0);
        }
        openList();
        assertFalse(app.current().findViewById(R.id.btnAddNewAlarm).isEnabled());
    }

    @Test
    public void editAnAlarmFromItsRow() {
        // Repeat 2 is bit 1, Monday only.
        seed(1, 7, 30, 2);
        openList();
        // Child 0 of a row is its text area; clicking it opens the edit screen filled with that
        // alarm.
        row(0).getChildAt(0).performClick();
        app.idle(100);
        assertEquals("Edit alarm", app.title());
        assertEquals("7", ((EditText) app.current().findViewById(R.id.editTextAlarmHour)).getText().toString());
        assertTrue(((CompoundButton) app.current().findViewById(R.id.checkboxMon)).isChecked());
        type(R.id.editTextAlarmHour, "8");
        app.click(R.id.btnSaveNewAlarm);
        // The edit keeps id 1, so the watch's entry for id 1 is overwritten rather than a second
        // one added.
        assertTrue(app.waitFor(() -> watch.alarms.get(1)[0] == 8));
        assertEquals(8, MainApplication.getDatabaseManager().getAlarms().get(0).getHour());
        app.idle(200);
        assertRow(0, "8:30 AM", "Monday", true);
    }

    @Test
    public void editModeDeletesAnAlarmOnThePhoneAndTheWatch() {
        seed(1, 7, 0, 0);
        seed(2, 8, 0, 0);
        openList();
        app.click(R.id.btnAlarmListEdit);
        assertEquals("Done", ((TextView) app.current().findViewById(R.id.btnAlarmListEdit)).getText().toString());
        assertFalse(app.current().findViewById(R.id.btnAddNewAlarm).isEnabled());
        assertEquals(View.GONE, row(0).findViewById(R.id.switchAlarmOnOff).getVisibility());
        // In edit mode, child 1 of a row is the delete control; deleting the first row removes id
        // 1 from the watch and the store, leaving id 2.
        row(0).getChildAt(1).performClick();
        assertTrue(app.waitFor(() -> !watch.alarms.containsKey(1)));
        assertEquals(1, watch.alarms.size());
        assertEquals(2, MainApplication.getDatabaseManager().getAlarms().get(0).getId());
        app.click(R.id.btnAlarmListEdit);
        assertEquals("Edit", ((TextView) app.current().findViewById(R.id.btnAlarmListEdit)).getText().toString());
        assertEquals(1, list().getCount());
    }

    @Test
    public void rowSwitchTurnsTheAlarmOffAndOnOnTheWatch() {
        seed(1, 7, 0, 0);
        openList();
        row(0).findViewById(R.id.switchAlarmOnOff).performClick();
        // With repeat 0, turning the row off leaves 0 on the watch, and turning it on again sets
        // only bit 7 (0x80).
        assertTrue(app.waitFor(() -> watch.alarms.get(1)[2] == 0));
        assertFalse(MainApplication.getDatabaseManager().getAlarms().get(0).isEnabled());
        row(0).findViewById(R.id.switchAlarmOnOff).performClick();
        assertTrue(app.waitFor(() -> watch.alarms.get(1)[2] == 0x80));
    }

    /** Stores an alarm as the edit screen does; the store sends it to the watch. */
    private void seed(int id, int hour, int minute, int repeat) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setRepeat(repeat);
        alarm.setEnabled(true);
        MainApplication.getDatabaseManager().addAlarm(alarm);
        // Waiting for the watch to hold the id means every seeded alarm has been sent before the
        // test goes on.
        assertTrue(app.waitFor(() -> watch.alarms.containsKey(id)));
    }

    private void openList() {
        // Clearing the log makes TYPE_ALARM_LIST counts in the tests cover only this opening.
        watch.clearReceived();
        app.click(R.id.bottomTabClock);
        app.click(R.id.btnMoveAlarmListFragment);
        assertEquals("Alarms", app.title());
        // Waits for the list request to reach the watch, then idles so the reply is applied and
        // the rows are laid out.
        assertTrue(app.waitFor(() -> watch.count(WatchProtocol.TYPE_ALARM_LIST) > 0));
        app.idle(300);
    }

    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    private ListView list() {
        return app.current().findViewById(R.id.alarmListview);
    }

    private ViewGroup row(int index) {
        // getChildAt indexes the ListView's laid-out row views, which is enough for the few rows
        // these tests use.
        return (ViewGroup) list().getChildAt(index);
    }

    private void assertRow(int index, String time, String repeat, boolean on) {
        // Child 0 of a row is a group holding the time text and then the repeat text; the on/off
        // switch is found by id.
        ViewGroup texts = (ViewGroup) row(index).getChildAt(0);
        assertEquals(time, ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(repeat, ((TextView) texts.getChildAt(1)).getText().toString());
        assertEquals(on, ((CompoundButton) row(index).findViewById(R.id.switchAlarmOnOff)).isChecked());
    }
}
