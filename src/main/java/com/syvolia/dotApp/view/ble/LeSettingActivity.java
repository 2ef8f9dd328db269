/*
 * Drives bonding and the first setting of the chosen watch, then routes to the success or failure
 * screen. onCreate marks the watch service as bonding, starts a 60-second give-up timeout and
 * registers a receiver for four bond and setting broadcasts. A bonding broadcast starts a Timer
 * that polls the service's bond state. Once the watch is bonded, it cancels the timeout,
 * rebroadcasts the bonded action to update the status text and asks the service to reconnect. A
 * setting-finish broadcast saves the device name and opens the success screen. Bond failure or the
 * timeout disconnects and opens the failure screen.
 */
package com.syvolia.dotApp.view.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.LeSettingBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class LeSettingActivity extends AppCompatActivity {

    LeSettingBinding binding;
    BroadcastReceiver bondReceiver;
    Timer bondTimer;
    TimerTask bondTimerTask;
    /**
     * Set by the polling task on the Timer's own thread once bonding is seen. After that, later
     * ticks skip the bonded handling and only count.
     */
    boolean protocolChecked = false;
    /**
     * Main-thread handler that holds only the 60-second timeout, so clearing all its callbacks
     * cancels that timeout.
     */
    Handler timeoutHandler;
    ProgressBar progressBar;
    TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_le_setting);
        stateText = (TextView)findViewById(R.id.textLeSettingState);

        // Give up on the setting after 60 seconds
        timeoutHandler = new Handler();
        // Runs after 60000 ms unless a bonded poll, the setting finish or onDestroy removes it
        // first. It shows failure, then stops the setting on the service.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                goToPairingFailure();
                MainApplication.getWatchService().stopSetting();
            }
        }, 60000);

        progressBar = (ProgressBar) findViewById(R.id.progressBarSetting);
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            // Context.getColor(int) needs API 23, so older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= 23){
                progressBar.getIndeterminateDrawable().setColorFilter(getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
            }
        }

        //Set the bonding state
        MainApplication.getWatchService().setBonding(true);


        bondReceiver = createBondReceiver();
        // The receiver is unregistered only in onDestroy, so broadcasts are handled while this
        // screen exists, even in the background.
        registerReceiver(bondReceiver, createIntentFilter());

        TextView title = (TextView) findViewById(R.id.titleLeSetting);
        title.setContentDescription(getString(R.string.activity_le_setting_title) + getString(R.string.common_accessibility_title));
    }


    private BroadcastReceiver createBondReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.debug();
                String action = intent.getAction();

                if (action != null) {
                    if (action.equals("com.syvolia.bluetooth.le.DEVICE_IS_BONDED")) {
                        Logger.debug();
                        stateText.setText(getText(R.string.activity_le_setting_setting));
                    } else if (action.equals("com.syvolia.bluetooth.le.DEVICE_IS_BONDING")) {
                        Logger.debug();
                        // Poll the bond state every 4 seconds, up to 8 times
                        bondTimer = new Timer();
                        bondTimerTask = new TimerTask() {
                            // Each task has its own count, so every bonding broadcast starts
                            // counting from zero.
                            int count = 0;
                            @Override
                            public void run() {
                                count++;
                                Logger.debug("BluetoothDevice.BOND_BONDED, checkWatchProtocol------1: " + protocolChecked + " count: " + count);

                                if (!protocolChecked) {
                                    Logger.debug("MainApplication.getWatchService().getBondState() :" + MainApplication.getWatchService().getBondState());
                                    // Any state other than BOND_BONDED leaves the flag unset, and
                                    // the next tick checks again.
                                    if (MainApplication.getWatchService().getBondState() == BluetoothDevice.BOND_BONDED) {
                                        // The timeout is removed first, so a bonded watch is not
                                        // sent to the failure screen while the setting goes on.
                                        timeoutHandler.removeCallbacksAndMessages(null);

                                        sendBroadcast(new Intent("com.syvolia.bluetooth.le.DEVICE_IS_BONDED"));
                                        protocolChecked = true;
                                        Logger.debug("BluetoothDevice.BOND_BONDED, checkWatchProtocol------2");
                                        // run() executes on the Timer thread, which has no looper,
                                        // so the reconnect is posted to the main looper to run 1.5
                                        // seconds later.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MainApplication.getWatchService().reconnect();
                                            }
                                        }, 1500);
                                    }
                                }

                                // count > 7 stops polling after the eighth tick, about 32 seconds
                                // after the bonding broadcast (a 4000 ms delay plus seven 4000 ms
                                // periods).
                                if (count > 7) {
                                    bondTimer.cancel();
                                    bondTimerTask.cancel();
                                }
                            }
                        };
                        bondTimer.schedule(bondTimerTask, 4000, 4000);
                    } else if (action.equals("com.syvolia.bluetooth.le.DEVICE_BONDING_FAILED")) {
                        Logger.debug();
                        goToPairingFailure();

                    } else if (action.equals("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH")) {
                        Logger.debug("DEVICE_SETTING_FINISH~~~~~");
                        timeoutHandler.removeCallbacksAndMessages(null);

                        // The name comes from the deviceName extra set by LeScanActivity.
                        String deviceName = getIntent().getExtras().getString("deviceName");
                        Logger.debug(deviceName);
                        MainApplication.getDatabaseManager().setLastDeviceName(deviceName);
                        // Success shows only when the service reports the watch as bonded.
                        // Otherwise the setting is stopped, and no timeout is left pending.
                        if (MainApplication.getWatchService().getBondState() == BluetoothDevice.BOND_BONDED) {
                            Logger.debug();
                            if (bondTimer != null) {
                                bondTimerTask.cancel();
                                bondTimer.cancel();
                            }

                            // Wait 1.5 seconds before showing the success screen
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), LePairingSuccessActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    startActivity(intent);
                                }
                            }, 1500);


                        } else {
                            MainApplication.getWatchService().stopSetting();
                        }
                    }
                }
            }
        };
    }

    private IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_BONDED");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_BONDING");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_BONDING_FAILED");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH");
        return filter;
    }

    @Override
    protected void onDestroy() {
        // Unregistering, cancelling the poll and clearing the timeout leave none of them running
        // against a destroyed screen.
        super.onDestroy();
        if (bondReceiver != null) {
            unregisterReceiver(bondReceiver);
        }
        if (bondTimerTask != null) {
            bondTimerTask.cancel();
        }
        if (bondTimer != null) {
            bondTimer.cancel();
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);

            timeoutHandler = null;
        }
    }

    private void goToPairingFailure() {
        // Disconnects before navigating, and cancels polling so a late bond tick does not act
        // after the failure.
        MainApplication.getWatchService().disconnect();

        if (bondTimer != null) {
            bondTimerTask.cancel();
            bondTimer.cancel();
        }
        Intent intent = new Intent(getApplicationContext(), LePairingFailureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
}
