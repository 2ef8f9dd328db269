/*
 * Shows the paired watch's status. With no watch paired, a pairing button appears; once paired, a
 * battery badge does, whose color and text follow watchBatteryLevel and the watch service state.
 * onCreateView inflates the layout and caches the views. onViewReady then fills in the welcome
 * text and calls updateViewState, which also requests battery info when the watch is ready.
 * Between onStart and onStop, two sources are watched: a broadcast receiver for GATT connect,
 * disconnect and bonded actions, which reruns updateViewState, and a property callback on
 * watchBatteryLevel, which repaints the badge. Every repaint goes through updateBatteryView, which
 * posts its work to the UI thread.
 */
package com.syvolia.dotApp.view.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.MyWatchFragmentBinding;
import com.syvolia.dotApp.model.event.BatteryInfoEvent;
import com.syvolia.dotApp.model.packet.ResetPacket;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ble.LeScanActivity;
import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.log.Logger;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class MyWatchFragment extends ActivityFragment {
    View rootView;
    /**
     * Non-null only between onStart and onStop, which keeps registration and unregistration
     * paired.
     */
    private BroadcastReceiver receiver;

    MyWatchFragmentBinding binding;

    private Button pairButton;
    private TextView batteryText;
    private TextView welcomeText;

    /**
     * Kept in a field so onStop can remove the same instance that onStart added; a new anonymous
     * callback would not match it.
     */
    private Observable.OnPropertyChangedCallback batteryListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            Logger.info("Battery Level Updated");
            updateBatteryView();
        }
    };

    @Override
    public String getSubtitle() {
        return "dot.app.fragment.FRAGMENT_MY_WATCH";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_watch,
                container, false);
        binding.setViewModel(new LoginViewModel());
        binding.setApplication(MainApplication.getInstance());
        rootView = binding.getRoot();

        // Looked up once per view creation; updateViewState, updateBatteryView and the receiver
        // use these fields later.
        pairButton = rootView.findViewById(R.id.btnStartPairing);
        batteryText = rootView.findViewById(R.id.textBatteryLevel);
        welcomeText = rootView.findViewById(R.id.textViewMyWatchWelcome);

        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Made unclickable so a double tap cannot open a second scan screen;
                // updateViewState makes it clickable again.
                pairButton.setClickable(false);
                Intent intent = new Intent(getActivity(), LeScanActivity.class);
                // NO_HISTORY keeps the scan screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        displayUserName();

        updateViewState();
    }

    @Override
    public void onStart() {
        super.onStart();

        Activity activity = this.getActivity();

        // The receiver == null check stops a second registration if onStart runs again with no
        // onStop in between.
        if (activity != null && receiver == null) {
            receiver = createBatteryReceiver();
            // On API 33 and later the exported flag is passed, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (android.os.Build.VERSION.SDK_INT >= 33) activity.registerReceiver(receiver, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED); else activity.registerReceiver(receiver, createIntentFilter());
        }

        MainApplication.getInstance().watchBatteryLevel.addOnPropertyChangedCallback(batteryListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        Activity activity = this.getActivity();
        if (activity != null && receiver != null) {
            // The finally clears the field even if unregisterReceiver throws, so the next onStart
            // registers a fresh receiver.
            try {
                activity.unregisterReceiver(receiver);
            } finally {
                receiver = null;
            }
        }

        // Matches the add in onStart, so level changes stop repainting a stopped fragment.
        MainApplication.getInstance().watchBatteryLevel.removeOnPropertyChangedCallback(batteryListener);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    private void displayUserName() {
        Logger.debug("DisplayUserName");

        // The welcome resource is a format pattern, filled with the current user name as its only
        // argument.
        String title = String.format(getString(R.string.frag_my_watch_welcome), MainApplication.getInstance().userName.get());
        welcomeText.setText(title);
    }

    private void updateViewState() {
        Logger.debug();

        // Undoes the setClickable(false) from the pairing button's click handler.
        pairButton.setClickable(true);

        // When paired, the badge is shown even if the watch is not ready; updateBatteryView then
        // shows connecting or disconnected.
        if (MainApplication.getWatchService().isPaired()) {
            Logger.debug();

            pairButton.setVisibility(View.GONE);
            batteryText.setVisibility(View.VISIBLE);

            if (MainApplication.getWatchService().isReady()) {
                Logger.debug();

                rootView.findViewById(R.id.textViewMyWatchExplanation).setVisibility(View.GONE);
                // With 10 or more packets queued, this returns early. That skips both requests, but
                // the battery view is still refreshed.
                if (MainApplication.getWatchService().getQueueSize() >= 10) {
                    updateBatteryView();
                    return;
                }

                Logger.debug("Get Battery Status.");
                // Both packets are queued each time the state is refreshed while the watch is
                // ready and the queue holds fewer than 10 packets.
                MainApplication.getWatchService().sendCommand(new BatteryInfoEvent());
                MainApplication.getWatchService().sendCommand(new ResetPacket());
            } else {
                Logger.debug();
            }

            // Paints the stored level at once; later changes arrive through batteryListener while
            // the fragment is started.
            updateBatteryView();
        } else {
            Logger.debug();
            // Restores the label, which a bonded broadcast may have changed to the connecting
            // text.
            pairButton.setText(R.string.frag_my_watch_start_pairing);
        }
    }

    private void updateBatteryView() {
        Logger.debug();
        // Broadcasts and callbacks can arrive after the fragment is detached, and with no activity
        // there is nothing to post to.
        if (getActivity() == null) {
            Logger.debug();
            return;
        }

        // Runs on the UI thread, so any caller thread may use this method.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (MainApplication.getWatchService().isReady()) {
                int batteryLevel = MainApplication.getInstance().watchBatteryLevel.get();
                batteryText.setTextColor(getResources().getColor(R.color.white));
                batteryText.setText(String.format("%d%%", batteryLevel));
                batteryText.setContentDescription(getString(R.string.frag_my_watch_accessibility_battery) + batteryText.getText());
                Logger.debug();

                // For example, 45 gives green, 25 gives yellow and 5 gives red. Zero or below
                // counts as not yet known and shows the loading text on a white badge.
                if (batteryLevel > 30) batteryText.setBackgroundResource(R.drawable.battery_percent_oval_green);
                else if (batteryLevel > 10) batteryText.setBackgroundResource(R.drawable.battery_percent_oval_yellow);
                else if (batteryLevel > 0) batteryText.setBackgroundResource(R.drawable.battery_percent_oval_red);
                else {
                    batteryText.setBackgroundResource(R.drawable.battery_percent_oval_white);
                    batteryText.setTextColor(getResources().getColor(R.color.gray));
                    batteryText.setText(R.string.common_text_state_loading);
                }
            } else {
                Logger.debug();
                batteryText.setBackgroundResource(R.drawable.battery_percent_oval_white);
                batteryText.setTextColor(getResources().getColor(R.color.gray));

                // Only the connecting state has its own text; every other not-ready state reads as
                // disconnected.
                if (MainApplication.getWatchService().getConnectionState() == BluetoothProfile.STATE_CONNECTING) {
                    Logger.debug();
                    batteryText.setText(R.string.common_text_state_connecting);
                } else {
                    Logger.debug();
                    batteryText.setText(R.string.common_text_state_disconnected);
                }
            }
            }
        });
    }

    private BroadcastReceiver createBatteryReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // All broadcasts are dropped while the application reports busy, so a connect or
                // disconnect then shows only at the next refresh.
                if (MainApplication.getInstance().isBusy()) {
                    return;
                }

                if (action == null) {
                    return;
                }

                if (action.equals("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED") || action.equals("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                    updateViewState();
                } else if (action.equals("com.syvolia.bluetooth.le.DEVICE_IS_BONDED")) {
                    // new Handler() binds to the calling thread's looper. onReceive runs on the
                    // main thread for a receiver registered without a handler, so the refresh runs
                    // there one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateViewState();
                        }
                    }, 1000);
                    // Set at once, before the delayed refresh, which hides the button if the
                    // service reports the watch as paired.
                    pairButton.setText(R.string.common_text_state_connecting);
                }
            }
        };
    }

    private IntentFilter createIntentFilter() {
        // The filter holds exactly the three actions that onReceive acts on.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_BONDED");
        return intentFilter;
    }
}
