/*
 * Shows the stored alarms in a list with an add button. onCreateView binds the AlarmSettingsHolder
 * singleton and posts an AlarmListEvent on the application event bus. onStart hands the activity
 * to the binding, then setupAlarmList attaches the view model's adapter, refreshes it, leaves edit
 * mode and sets the accessibility order. onPause unregisters alarmReceiver when it is non-null.
 */
package com.syvolia.dotApp.view.alarm;

import android.content.BroadcastReceiver;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.AlarmListBaseBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.alarm.AlarmListAdapter;
import com.syvolia.dotApp.model.event.AlarmListEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class AlarmListFragment extends ActivityFragment implements AdapterView.OnItemClickListener {
    AlarmListBaseBinding binding;
    BroadcastReceiver alarmReceiver;
    Button editButton, addButton;
    private View rootView;

    /**
     * Set up ListView for Alarms
     */
    private void setupAlarmList() {
        ListView alarmList = (ListView) rootView.findViewById(R.id.alarmListview);

        // The adapter comes from the view model and is given the current activity before refresh
        // fills it.
        alarmList.setAdapter(binding.getViewModel().getAdapter());
        ((AlarmListAdapter) alarmList.getAdapter()).setActivity(getActivity());
        alarmList.setOnItemClickListener(this);

        binding.getViewModel().refresh();

        // Reset on every start, so the list always opens out of edit mode.
        AlarmSettingsHolder.getInstance().editMode.set(false);

        addButton = (Button) rootView.findViewById(R.id.btnAddNewAlarm);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the limit is reached, a tap disables the button instead of adding an alarm.
                if (binding.getViewModel().isAlarmLimitReached()) {
                    v.setEnabled(false);
                } else {
                    // binding.getFragment() returns the activity that onStart set just before it
                    // called setupAlarmList.
                    binding.getViewModel().addAlarm(binding.getFragment());
                }
            }
        });

        // Checked right after refresh, so screen readers skip an empty list.
        alarmList.setImportantForAccessibility(binding.getViewModel().getAdapter().isEmpty() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        editButton = (Button) rootView.findViewById(R.id.btnAlarmListEdit);

        // From API 22 the order is toolbar title, edit, add, and then either the list or the
        // no-alarms text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            editButton.setAccessibilityTraversalAfter(R.id.titleMainToolbar);
            addButton.setAccessibilityTraversalAfter(R.id.btnAlarmListEdit);
            alarmList.setAccessibilityTraversalAfter(R.id.btnAddNewAlarm);
            ((TextView) rootView.findViewById(R.id.noAlarmText)).setAccessibilityTraversalAfter(R.id.btnAddNewAlarm);
        }
    }

    /**
     * Makes fragment view
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_list, container, false);
        rootView = binding.getRoot();
        binding.setAlarmModel(AlarmSettingsHolder.getInstance());
        MainApplication.getEventBus().post(new AlarmListEvent());
        return rootView;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_ALARM_LIST";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must run before setupAlarmList, because the add button hands binding.getFragment() on to
        // addAlarm.
        binding.setFragment(getActivity());
        setupAlarmList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (alarmReceiver != null) {
            try {
                // Any exception from unregistering is printed and swallowed, so the pause still
                // completes.
                getActivity().unregisterReceiver(alarmReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
