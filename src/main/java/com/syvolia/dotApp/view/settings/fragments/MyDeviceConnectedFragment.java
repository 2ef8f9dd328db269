/*
 * Shows the settings screen for a connected watch. On each resume it asks the watch service for
 * battery info and wires buttons that switch MainActivity to other settings fragments by tag, plus
 * an unpair button. Unpairing goes through a confirmation dialog, then either unpairs at once or
 * sends a disconnect command, and arms a 7.5-second timer that offers a forced unpair. A broadcast
 * receiver registered in onStart and unregistered in onStop listens for the GATT-disconnected
 * action and withdraws that forced-unpair offer. The fields delayHandler, forceUnpairDialog and
 * connectionReceiver are shared between these paths.
 */
package com.syvolia.dotApp.view.settings.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.syvolia.dotApp.databinding.DeviceConnectedBinding;
import com.syvolia.dotApp.model.event.BatteryInfoEvent;
import com.syvolia.dotApp.model.packet.DisconnectCommand;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ChoiceDialog;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.syvolia.dotApp.view.MainActivity;
import com.nextouch.nextwatchapp.R;

import java.util.Objects;

public class MyDeviceConnectedFragment extends ActivityFragment {
    DeviceConnectedBinding binding;

    ChoiceDialog unpairDialog;
    ConfirmDialog forceUnpairDialog;
    Handler handler;
    /**
     * Set only by the unpair click listener, so it stays null until the first unpair; onStop and
     * the receiver check it before cancelling.
     */
    Handler delayHandler;

    /**
     * Holds the receiver between onStart and onStop; null means this fragment has none registered.
     */
    BroadcastReceiver connectionReceiver = null;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                                                                 R.layout.fragment_my_device_connected, container, false);
        // Kept so onResume and the unpair listener can look up child views, which requires
        // onCreateView to have run first.
        rootView = binding.getRoot();

        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() {
        // Uses the same string form as the tags passed to showFragmentByTag;
        // OutputSettingsFragment and NotificationSettingsFragment return the tags this screen's
        // buttons use.
        return "dot.app.fragment.FRAGMENT_MY_DEVICE_CONNECTED";
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();

        if (activity != null) {
            // The null check keeps a repeated call from registering a second receiver; onStop() resets
            // the field so the next call registers again.
            if (connectionReceiver == null) {
                connectionReceiver = createReceiver();
                activity.registerReceiver(connectionReceiver, createIntentFilter());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (delayHandler != null) {
            // Cancels a forced-unpair prompt that has not fired yet, so it does not appear once
            // the screen has stopped.
            delayHandler.removeCallbacksAndMessages(null);
        }

        Activity activity = getActivity();

        if (activity != null) {
            if (connectionReceiver != null) {
                // The finally block clears the field even if unregistering throws, so a later onStart()
                // can register a new receiver.
                try {
                    activity.unregisterReceiver(connectionReceiver);
                } finally {
                    connectionReceiver = null;
                }
            }
        }
    }

    private BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                // An intent without an action is ignored.
                if (action != null) {
                    // On disconnect the forced-unpair fallback is withdrawn, whether its dialog is
                    // already showing or its timer is still pending.
                    if (action.equals("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                        Log.d("Dot-MyDeviceConnected", "ACTION_GATT_DISCONNECTED");

                        if (forceUnpairDialog != null) {
                            forceUnpairDialog.dismiss();
                        }

                        if (delayHandler != null) {
                            delayHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
        };
    }

    private IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        // Only this one action is matched, so onReceive sees no other broadcast.
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");

        return filter;
    }

    private View.OnClickListener unpairClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            unpairDialog.dismiss();
            // The flag is set on the application before either branch below runs.
            MainApplication.getInstance().setUnpairRequested(true);

            // Without a connection the service unpairs directly; with one, the watch is first sent
            // a DisconnectCommand built with the byte 1.
            if (!MainApplication.getWatchService().isConnected()) {
                MainApplication.getWatchService().unpairWatch();
            } else {
                MainApplication.getWatchService().sendCommand(new DisconnectCommand((byte) 1));
            }

            // Offer a forced unpair if the watch has not disconnected in time
            delayHandler = new Handler();
            // Each click makes a new Handler and overwrites the field, so onStop and the receiver
            // can cancel only the most recent timer.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 7500 ms after the click, on the thread that created the handler, unless
                    // cancelled by onStop or a disconnect broadcast.
                    forceUnpairDialog = new ConfirmDialog(Objects.requireNonNull(getContext()),
                                                                 getString(R.string.dialog_confirm_force_unpair),
                                                                 getString(R.string.dialog_confirm_force_unpair_button),
                                                                 new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         MainApplication.getWatchService().forceUnpair();
                                                                         // After the forced unpair, a back press leaves this
                                                                         // screen.
                                                                         Objects.requireNonNull(getActivity()).onBackPressed();
                                                                     }
                                                                 });
                    forceUnpairDialog.show();
                }
            }, 7500);

            // The progress bar is shown as soon as the unpair request is issued, before the timer
            // fires.
            ProgressBar progressBarUnpair = rootView.findViewById(R.id.progressBarUnpair);
            progressBarUnpair.setVisibility(View.VISIBLE);
        }
    };

    private void showUnpairDialog() {
        // The unpair button runs unpairClickListener, which dismisses this dialog itself; the
        // field must be set before that listener runs.
        unpairDialog = new ChoiceDialog(Objects.requireNonNull(getContext()),
                                               getString(R.string.dialog_unpair_title),
                                               getString(R.string.dialog_unpair_description),
                                               getString(R.string.common_action_cancel),
                                               getString(R.string.dialog_unpair_unpair_button),
                                               unpairClickListener);
        unpairDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        BatteryInfoEvent requestBatteryRequest = new BatteryInfoEvent();
        // A battery request is sent on every resume, not only the first.
        MainApplication.getWatchService().sendCommand(requestBatteryRequest);

        // Listeners are set again on each resume, replacing earlier ones; each casts the host
        // activity to MainActivity, so the fragment must be hosted there.
        rootView.findViewById(R.id.btnMoveWatchFaceSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_OUTPUT_SETTINGS");
            }
        });

        rootView.findViewById(R.id.btnMoveClockSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_DISPLAY_SETTINGS");
            }
        });

        rootView.findViewById(R.id.btnMoveNotificationSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_NOTIFICATION_SETTINGS");
            }
        });

        rootView.findViewById(R.id.btnMoveLanguage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_LANGUAGE");
            }
        });

        rootView.findViewById(R.id.btnMoveFirmwareVersion).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_FIRMWARE_UPDATE");
            }
        });

        rootView.findViewById(R.id.btnMoveWatchInformation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragmentByTag("dot.app.fragment.FRAGMENT_WATCH_INFORMATION");
            }
        });

        rootView.findViewById(R.id.btnUnpairing).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only opens the confirmation dialog; nothing is sent to the watch until its
                // unpair button is pressed.
                showUnpairDialog();
            }
        });
    }
}
