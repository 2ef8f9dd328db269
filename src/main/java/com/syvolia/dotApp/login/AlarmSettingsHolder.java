/*
 * Holds the one shared view model for the alarm, memo and saved-message screens. getInstance
 * creates it lazily under the class lock. Alarm editing works on a detached currentAlarm: addAlarm
 * and onRowClick build that alarm, push its days into the bound flags here and its time into
 * ActivityHandler through loadAlarm, and then show the edit fragment. ActivityHandler.save later
 * reads those values back. The list adapters are created from DatabaseManager on first use, and
 * data set observers keep hasAlarms and bottomLayoutHidden in step with them. Row actions write to
 * storage and post AlarmEvents on the event bus for the watch.
 */
package com.syvolia.dotApp.login;

import android.database.DataSetObserver;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.alarm.AlarmListAdapter;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.packet.AlarmEvent;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.model.storage.MemoListAdapter;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import java.util.Locale;

/**
 * One app-wide view model behind the alarm, memo and saved-message screens. It holds the alarm
 * being edited, the memo being edited, the message being read and the screens' bound flags, and
 * it runs their actions through DatabaseManager.
 */
public class AlarmSettingsHolder extends BaseObservable {

    // How many alarms and memos the watch keeps.
    public static final int MAX_ALARM_COUNT = 10;
    public static final int MAX_MEMO_COUNT = 10;

    /**
     * Created on first use. The private constructor keeps this the only instance.
     */
    private static AlarmSettingsHolder instance;

    // Alarm edit screen: the repeat days (two-way bound to the weekday boxes) and the AM flag (the
    // AM box shows it, the PM box its inverse).
    public final ObservableBoolean sunday = new ObservableBoolean(false);
    public final ObservableBoolean monday = new ObservableBoolean(false);
    public final ObservableBoolean tuesday = new ObservableBoolean(false);
    public final ObservableBoolean wednesday = new ObservableBoolean(false);
    public final ObservableBoolean thursday = new ObservableBoolean(false);
    public final ObservableBoolean friday = new ObservableBoolean(false);
    public final ObservableBoolean saturday = new ObservableBoolean(false);
    public final ObservableBoolean am = new ObservableBoolean(true);
    // True while an existing alarm is open in the edit screen, false for a new one.
    public final ObservableBoolean alarmEditMode = new ObservableBoolean(false);

    // Alarm, memo and saved-message lists: edit mode (rows offer delete, Add is off).
    public final ObservableBoolean editMode = new ObservableBoolean(false);
    public final ObservableBoolean hasAlarms = new ObservableBoolean(false);
    // True when there are memos, which hides the empty-list text.
    public final ObservableBoolean bottomLayoutHidden = new ObservableBoolean(false);
    public final ObservableBoolean hasMessages = new ObservableBoolean(false);

    // Memo edit screen: an existing memo is open, its text, and whether its text may be edited.
    public final ObservableBoolean memoSelected = new ObservableBoolean(false);
    public final ObservableField<String> memoText = new ObservableField<>("");
    public final ObservableBoolean editEnabled = new ObservableBoolean(false);

    // Read-message screen: the message shown; the send button works while the watch is connected
    // (watchConnected) or paired, so the service can reconnect it (watchPaired).
    public final ObservableField<Message> message = new ObservableField<>();
    public final ObservableBoolean watchConnected = new ObservableBoolean(false);
    public final ObservableBoolean watchPaired = new ObservableBoolean(false);
    // Set when the watch has sent a message to keep; cleared when the saved list is opened.
    public final ObservableBoolean hasNewMessage = new ObservableBoolean(false);

    private Alarm currentAlarm = new Alarm();
    private int selectedMemoNumber;
    private AlarmListAdapter alarmAdapter;
    private MemoListAdapter memoAdapter;

    private AlarmSettingsHolder() {
    }

    /**
     * synchronized, so two threads that call this at the same time for the first time cannot
     * create two holders.
     */
    public static synchronized AlarmSettingsHolder getInstance() {
        if (instance == null) {
            instance = new AlarmSettingsHolder();
        }
        return instance;
    }

    /**
     * Looks up the DatabaseManager on every call instead of caching it.
     */
    private static DatabaseManager storage() {
        return MainApplication.getDatabaseManager();
    }

    // ---- alarms ----

    /**
     * The alarm open in the edit screen: a detached copy, written to storage only by save.
     */
    public Alarm getCurrentAlarm() {
        return currentAlarm;
    }

    /**
     * The stored alarms sorted by id, as the list shows them. It follows every write.
     */
    public AlarmListAdapter getAdapter() {
        // Created once, so the observer is registered only once.
        if (alarmAdapter == null) {
            alarmAdapter = new AlarmListAdapter(storage().getAlarms());
            alarmAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    hasAlarms.set(alarmAdapter.getCount() > 0);
                }
            });
        }
        return alarmAdapter;
    }

    /**
     * Redraws the alarm list from storage.
     */
    public void refresh() {
        // getAdapter creates the adapter if needed, so refresh also works before the list has been
        // shown.
        getAdapter().notifyDataSetChanged();
        hasAlarms.set(getAdapter().getCount() > 0);
    }

    public boolean isAlarmLimitReached() {
        // Reads the stored count each time. 10 stored alarms already count as the limit, so with
        // 10 it returns true.
        return storage().getAlarms().size() >= MAX_ALARM_COUNT;
    }

    public void toggleEditMode() {
        editMode.set(!editMode.get());
    }

    /**
     * Opens the edit screen on a new alarm, numbered one past the highest stored id.
     */
    public void addAlarm(FragmentActivity activity) {
        int id = 1;
        // Example: with stored ids 1, 2 and 5, id becomes 6. With no alarms it stays 1. Ids freed
        // by deletes are not reused.
        for (Alarm alarm : storage().getAlarms()) {
            id = Math.max(id, alarm.getId() + 1);
        }
        currentAlarm = new Alarm();
        currentAlarm.setId(id);
        currentAlarm.setEnabled(true);
        // false marks a new alarm, so save() adds it instead of updating one.
        loadAlarm(currentAlarm, false);
        // Overwrites the time that loadAlarm wrote from the blank Alarm, so the new-alarm screen
        // starts with empty hour and minute fields.
        ActivityHandler.getInstance().hour.setValue("");
        ActivityHandler.getInstance().minute.setValue("");
        ((MainActivity) activity).showFragmentByTag("dot.app.fragment.FRAGMENT_ALARM_EDIT");
    }

    /**
     * Opens the edit screen on a copy of the tapped alarm.
     */
    public void onRowClick(FragmentActivity activity, Alarm alarm) {
        // A field-by-field copy, so edits never touch the Alarm object that the list shows until
        // save stores them.
        currentAlarm = new Alarm();
        currentAlarm.setId(alarm.getId());
        currentAlarm.setHour(alarm.getHour());
        currentAlarm.setMinute(alarm.getMinute());
        currentAlarm.setRepeat(alarm.getRepeat());
        currentAlarm.setEnabled(alarm.isEnabled());
        loadAlarm(currentAlarm, true);
        ((MainActivity) activity).showFragmentByTag("dot.app.fragment.FRAGMENT_ALARM_EDIT");
    }

    /**
     * Fills the edit screen's fields (the days here, the time in ActivityHandler) from the alarm,
     * in the phone's current 12/24-hour setting.
     */
    private void loadAlarm(Alarm alarm, boolean stored) {
        // The array order matches the repeat bits: index i is bit i.
        ObservableBoolean[] days = {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
        for (int i = 0; i < days.length; i++) {
            // Example: repeat 62 (0b0111110) sets Monday through Friday and clears Sunday and
            // Saturday.
            days[i].set((alarm.getRepeat() >> i & 0x01) == 1);
        }
        boolean is24Hour = DateFormat.is24HourFormat(MainApplication.getInstance());
        boolean isAm = alarm.getHour() < 12;
        // In 12-hour mode, hour 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM. In 24-hour mode the
        // hour is shown as stored.
        int hour = is24Hour ? alarm.getHour() : (alarm.getHour() % 12 == 0 ? 12 : alarm.getHour() % 12);
        am.set(isAm);

        ActivityHandler handler = ActivityHandler.getInstance();
        handler.is24Hour.setValue(is24Hour);
        handler.isAm.setValue(isAm);
        handler.hour.setValue(String.valueOf(hour));
        // Minute 5 becomes "05". Locale.US keeps ASCII digits whatever the phone's locale is.
        handler.minute.setValue(String.format(Locale.US, "%02d", alarm.getMinute()));
        // Tells save() whether to update the stored alarm or add a new one.
        handler.isAlarmSet.setValue(stored);
        alarmEditMode.set(stored);
    }

    /**
     * The delete button of a row in edit mode. The watch then gets the remaining alarms.
     */
    public void onButtonClick(Alarm alarm) {
        storage().deleteAlarm(alarm);
        // The schedule is built after the delete, so the watch gets the list without the removed
        // alarm.
        MainApplication.getEventBus().post(new AlarmEvent(getScheduleData()));
        refresh();
    }

    /**
     * The on/off switch of a row. Setting the switch to the stored state (as the list does when it
     * draws a row) changes nothing.
     */
    public void onCheckedChange(Alarm alarm, boolean isChecked) {
        // The list sets the switch when it draws a row. This check keeps that from writing to
        // storage or sending to the watch.
        if (alarm.isEnabled() == isChecked) {
            return;
        }
        storage().setAlarmEnabled(alarm, isChecked);
        // Sends only the changed alarm, while a delete sends the whole schedule.
        MainApplication.getEventBus().post(new AlarmEvent(alarm));
    }

    /**
     * Every stored alarm for the watch, in id order: "id,hour,minute,state" records joined by ";",
     * in decimal, where state = repeat days (bits 0..6, Sunday..Saturday) | 0x80 when on.
     * For example "1,7,30,190;2,22,0,0". No alarms give "".
     */
    public String getScheduleData() {
        StringBuilder data = new StringBuilder();
        for (Alarm alarm : storage().getAlarms()) {
            // Puts a separator before every record except the first.
            if (data.length() > 0) {
                data.append(';');
            }
            // Example: Sunday and Saturday (65), switched off, give state 65. & 0x7F drops any
            // repeat bits above Saturday.
            int state = (alarm.getRepeat() & 0x7F) | (alarm.isEnabled() ? 0x80 : 0x00);
            data.append(alarm.getId()).append(',')
                    .append(alarm.getHour()).append(',')
                    .append(alarm.getMinute()).append(',')
                    .append(state);
        }
        return data.toString();
    }

    // ---- memos ----

    /**
     * The stored memos in the order they were written. It follows every write.
     */
    public MemoListAdapter getMemoAdapter() {
        // Created once, so the observer is registered only once.
        if (memoAdapter == null) {
            memoAdapter = new MemoListAdapter(storage().getMemos());
            memoAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    bottomLayoutHidden.set(memoAdapter.getCount() > 0);
                }
            });
        }
        // Recomputed on every call, so the flag is right even before the adapter has reported a
        // change.
        bottomLayoutHidden.set(memoAdapter.getCount() > 0);
        return memoAdapter;
    }

    public boolean isMemoListFull() {
        // Same rule as for alarms: 10 stored memos count as full.
        return storage().getMemos().size() >= MAX_MEMO_COUNT;
    }

    /**
     * Opens the memo in the edit screen.
     */
    public void selectMemo(Memo memo) {
        // Remembered, so saveMemo updates this memo instead of adding a new one.
        selectedMemoNumber = memo.getMemoNumber();
        memoText.set(memo.getText());
        memoSelected.set(true);
    }

    /**
     * Stores the edit screen's text: as a change to the open memo, or as a new memo. Either way the
     * watch gets it.
     */
    public void saveMemo() {
        Memo memo = new Memo(memoText.get());
        // memoSelected, set by selectMemo, chooses update over add. The copied number tells
        // storage which memo to replace.
        if (memoSelected.get()) {
            memo.setMemoNumber(selectedMemoNumber);
            storage().updateMemo(memo);
        } else {
            storage().addMemo(memo);
        }
    }
}
