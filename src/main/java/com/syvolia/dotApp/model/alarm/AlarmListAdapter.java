/*
 * Feeds a list view with rows for stored Alarm records held in a Realm collection. getView
 * inflates a data-bound row or reuses one, binds the shared settings holder and the row's alarm,
 * fills the repeat text from describeRepeat, and posts a delayed update of the on/off switch. Call
 * setActivity before rows are built, so the binding gets a lifecycle owner.
 */
package com.syvolia.dotApp.model.alarm;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.databinding.AlarmRowBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;
import io.realm.RealmModel;

public class AlarmListAdapter extends RealmBaseAdapter implements ListAdapter {


    /**
     * Lifecycle owner handed to each row binding; it stays null until setActivity is called.
     */
    FragmentActivity activity;

    public AlarmListAdapter(OrderedRealmCollection data ) {
        super( data);
    }

    /**
     * This must call super.getItem, because the override of getItem below calls getAlarm; calling
     * getItem here would recurse without end.
     */
    public Alarm getAlarm(int index) {
        return (Alarm) super.getItem( index);
    }





    public String describeRepeat(Alarm alarm) {
        int repeat = alarm.getRepeat();
        // Index 7 holds the every-day label only for the special cases below; the loop stops
        // before it, so it reads just bits 0 to 6.
        String[] weekdays = {
                MainApplication.getInstance().getString(R.string.alarm_sunday),
                MainApplication.getInstance().getString(R.string.alarm_monday),
                MainApplication.getInstance().getString(R.string.alarm_tuesday),
                MainApplication.getInstance().getString(R.string.alarm_wednesday),
                MainApplication.getInstance().getString(R.string.alarm_thursday),
                MainApplication.getInstance().getString(R.string.alarm_friday),
                MainApplication.getInstance().getString(R.string.alarm_saturday),
                MainApplication.getInstance().getString(R.string.alarm_everyday)
        };
        String weekdayString = "";

        // Example: repeat 34 has bits 1 and 5 set, giving the Monday and Friday strings, each
        // followed by ", ".
        for (int i = 0; i < weekdays.length -1; i++) {
            boolean set = (repeat >> i & 0x01) == 1;
            if (set) {
                weekdayString += weekdays[i] + ", ";
            }
        }

        // Bit 7 is ignored here, so 128 (bit 7 alone) counts as no days and 255 as all seven days.
        if (repeat == 0 || repeat == 128) {
            weekdayString = MainApplication.getInstance().getString(R.string.alarm_no_repeat);
        } else if (repeat == 127 || repeat == 255) {
            weekdayString = MainApplication.getInstance().getString(R.string.alarm_everyday);
        } else if (weekdayString.length() > 2){
            weekdayString = weekdayString.substring(0, weekdayString.length() - 2);
        }
        return weekdayString;
    }



    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    // Adapter Overrides
    @Override
    public RealmModel getItem(int index) {
        return getAlarm(index);
    }
    @Override
    public int getCount() { return super.getCount(); };
    @Override
    public long getItemId(int index) { return super.getItemId( index); };

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // Inflates the data for each row

        AlarmRowBinding binding;
        // A recycled row keeps its binding in the view tag, so only new rows are inflated.
        if (v == null)
        {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.alarm_row, parent, false);
            v = binding.getRoot();
            v.setTag(binding);
        } else {
            binding = (AlarmRowBinding) v.getTag();
        }


        final Alarm alarm = getAlarm(index);
        Switch alarmSwitch = v.findViewById(R.id.switchAlarmOnOff);
        Handler handler = new Handler();
        // This runs 100 ms after getView returns, after the binding calls below. The checked state
        // it sets is therefore the one that stays on the switch. It reads the alarm captured for
        // this index.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alarmSwitch.setChecked(alarm.isEnabled());
            }
        }, 100 );

        binding.setSettings(AlarmSettingsHolder.getInstance());
        binding.setAlarm(alarm);
        binding.setLifecycleOwner(activity);

        TextView txtRepeat = v.findViewById(R.id.textAlarmRepeat);
        txtRepeat.setText(describeRepeat(alarm));

        return v;
    }
}
