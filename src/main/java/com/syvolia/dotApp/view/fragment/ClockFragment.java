/*
 * Shows the clock tab. onCreateView inflates a data-bound layout, binds it to the shared
 * ActivityHandler and the application object, and stores the root in rootView. onViewReady relies
 * on that root and runs after it. It wires the button that switches to the alarm list and enables
 * the alarm controls only when the watch service is both connected and ready. In that state it
 * also sends a one-byte config message, unless the send queue already holds 10 or more packets.
 */
package com.syvolia.dotApp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.databinding.AlarmToggleBaseBinding;
import com.syvolia.dotApp.model.packet.CellConfigMessage;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

public class ClockFragment extends ActivityFragment {
    View rootView;

    @Override
    public String getSubtitle() {
        // A fixed identifier in the same form as the tags given to showFragmentByTag, not
        // localized text.
        return "dot.app.fragment.FRAGMENT_CLOCK";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlarmToggleBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_clock,
                container, false);
        binding.setAlarmEditViewModel(ActivityHandler.getInstance());
        binding.setMainApplication(MainApplication.getInstance());
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        rootView.findViewById(R.id.btnMoveAlarmListFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) ClockFragment.this.getActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (mainActivity == null) {
                    return;
                }
                mainActivity.showFragmentByTag("dot.app.fragment.FRAGMENT_ALARM_LIST");
            }
        });
        // Connected but not ready still takes the else branch and disables both controls.
        if (MainApplication.getWatchService().isConnected() && MainApplication.getWatchService().isReady()) {
            rootView.findViewById(R.id.switchOnTimeAlarm).setEnabled(true);
            rootView.findViewById(R.id.btnMoveAlarmListFragment).setEnabled(true);
            // Only queue the config request while the send queue is not backed up
            if (MainApplication.getWatchService().getQueueSize() < 10) {
                // The payload is a single byte, so the length passed below is 1.
                byte[] data = new byte[1];

                data[0] = 0x2A;

                MainApplication.getWatchService().sendCommand(new CellConfigMessage((byte) data.length, data));
            }
        } else {
            rootView.findViewById(R.id.switchOnTimeAlarm).setEnabled(false);
            rootView.findViewById(R.id.btnMoveAlarmListFragment).setEnabled(false);
        }
    }

    @Override
    public boolean isReady() {
        // A constant false, whatever the connection state.
        return false;
    }
}
