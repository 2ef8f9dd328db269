/*
 * Checks whether a firmware update can start and what the newest firmware is. Each onResume()
 * posts a firmware request on the event bus, then gates on battery. Below 50% on the phone or the
 * watch, it shows a warning and leaves the screen. Otherwise it posts a battery request, asks the
 * server for the latest firmware after 200 ms and shows a DfuChoiceDialog. The server callback
 * stores a "V<version>/<build>" string in the application singleton and enables the button, which
 * opens DfuActivity, only when that string differs from the watch's current firmware.
 */
package com.syvolia.dotApp.view.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.FirmwareUpdateBindingBase;
import com.syvolia.dotApp.model.dfu.FirmwareInfo;
import com.syvolia.dotApp.model.event.BatteryInfoEvent;
import com.syvolia.dotApp.model.event.FirmwareRequestEvent;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.syvolia.dotApp.view.DfuChoiceDialog;
import com.nextouch.nextwatchapp.R;

public class FirmwareUpdateFragment extends ActivityFragment {

    FirmwareUpdateBindingBase binding;
    View rootView;

    /**
     * Last server reply; it is null until a reply arrives and also after a non-2xx reply, for
     * which Retrofit gives no body.
     */
    private FirmwareInfo latestFirmware;

    Button dfuButton;

    /**
     * The choice dialog now on screen, or null; onResume() builds a new one only while this is
     * null.
     */
    DfuChoiceDialog dfuDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                      ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_firmware_version, container, false);
        rootView = binding.getRoot();

        binding.setMainApplication(MainApplication.getInstance());

        Logger.trace();
        return rootView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSubtitle() { return "dot.app.fragment.FRAGMENT_FIRMWARE_UPDATE"; }

    @Override
    public void onResume() {
        Logger.trace();
        super.onResume();
        MainApplication.getEventBus().post(new FirmwareRequestEvent());

        dfuButton = rootView.findViewById(R.id.btnDfu);
        dfuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DfuActivity.class));
            }
        });

        Logger.log(String.valueOf(getBatteryLevel(rootView.getContext())));

        ConfirmDialog confirmDialog = null;

        // The phone is checked first: a phone at 40% gets the phone warning whatever the watch
        // level, while a phone at 80% with a watch at 30% gets the watch warning.
        if(getBatteryLevel(rootView.getContext()) < 50) {
            confirmDialog = new ConfirmDialog(rootView.getContext(), getString(R.string.dialog_confirm_phone_battery), getString(R.string.common_action_ok));
        } else {
            // The watch level is the value the application singleton already holds; the
            // BatteryInfoEvent posted next comes after this check.
            if (MainApplication.getInstance().watchBatteryLevel.get() >= 50) {
                MainApplication.getEventBus().post(new BatteryInfoEvent());
                // 0.2초 뒤 version tag 호출
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestLatestFirmware();
                    }
                }, 200);

                String title = getString(R.string.dialog_dfu_choice_title);
                String description = getString(R.string.dialog_dfu_choice_description);
                String negativeButtonLabel = getString(R.string.common_action_cancel);
                String positiveButtonLabel = getString(R.string.common_action_confirm);
                // The confirm button gets no listener from here, so its behaviour is up to
                // DfuChoiceDialog.
                final View.OnClickListener positiveButtonListener = null;

                View.OnClickListener negativeButtonListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                };

                // Only one choice dialog exists at a time; onPause() clears the field so the next setup
                // can show it again.
                if (this.dfuDialog == null) {
                    this.dfuDialog = new DfuChoiceDialog(rootView.getContext(), title, description, negativeButtonLabel, positiveButtonLabel, positiveButtonListener, negativeButtonListener);
                    this.dfuDialog.show();
                }
                // Returning skips the warning and back navigation below, so the screen stays open
                // behind the choice dialog.
                return;
            }

            confirmDialog = new ConfirmDialog(rootView.getContext(), getString(R.string.dialog_confirm_watch_battery), getString(R.string.common_action_ok));
        }

        // Only the two low-battery branches reach this line, and each sets confirmDialog first.
        confirmDialog.show();
        // The screen is left right after the warning is shown, without waiting for OK.
        getActivity().onBackPressed();
    }

    private void requestLatestFirmware() {
        Logger.trace();
        // The call runs asynchronously; Retrofit on Android delivers its result to the main
        // thread, so the callback may update dfuButton directly.
        MainApplication.getApiService()
                .getLatestFirmware( "firmware", "dot-watch-1-a")
                .enqueue(firmwareVersionCallback());
    }

    private Callback<FirmwareInfo> firmwareVersionCallback() {
        return new Callback<FirmwareInfo>() {
            @Override
            public void onResponse(Call<FirmwareInfo> call, Response<FirmwareInfo> response) {
                latestFirmware = response.body();


                if (response.code() == 200) {
                    Logger.log("version: " + latestFirmware.getVersion());
                    Logger.log("build: " + latestFirmware.getBuild());

                    // Version 1.2 with build 34 gives "V1.2/34"; the watch's firmwareVersion
                    // string must use the same format for the comparison below to match.
                    String versionString = "V" +latestFirmware.getVersion()+"/"+latestFirmware.getBuild();

                    MainApplication.getInstance().latestFirmwareVersion.set(versionString);

                    // update latest firmware version
                    if (versionString.equals(MainApplication.getInstance().firmwareVersion.get())) {
                        // Equal strings mean the watch already runs the latest build, so the
                        // button is disabled and labelled to say so.
                        dfuButton.setEnabled(false);
                        dfuButton.setText(FirmwareUpdateFragment.this.getString(R.string.frag_firmware_version_button_latest));
                    } else {
                        dfuButton.setEnabled(true);
                        dfuButton.setText(MainApplication.getInstance().getString(R.string.frag_firmware_version_start_update));
                    }

                } else {
                    Logger.log("Get Latest Firmware version failed: " + response.code());
                    // Any status other than 200, including other 2xx codes, ends like a failure:
                    // no version shown and no update offered.
                    MainApplication.getInstance().latestFirmwareVersion.set("N/A");
                    dfuButton.setEnabled(false);
                    dfuButton.setText(MainApplication.getInstance().getString(R.string.frag_firmware_version_button_latest));
                }
            }

            @Override
            public void onFailure(Call<FirmwareInfo> call, Throwable t) {
                Logger.log("Server access Failed");
                // Network or parsing errors end the same way as a bad status.
                MainApplication.getInstance().latestFirmwareVersion.set("N/A");
                dfuButton.setEnabled(false);
                dfuButton.setText(MainApplication.getInstance().getString(R.string.frag_firmware_version_button_latest));
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

        if (dfuDialog != null) {
            dfuDialog.dismiss();
            dfuDialog = null;
        }
    }

    /**
     * Reads the phone's charge as a whole percentage from the sticky battery broadcast;
     * registering a null receiver only returns the last ACTION_BATTERY_CHANGED intent and does not
     * listen for new ones.
     */
    public static int getBatteryLevel(Context context) {
        int percent;

        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));

        int batteryLevel = -1;
        int batteryScale = -1;

        if (batteryStatus != null) {
            batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        // Dividing as floats before the cast keeps the fraction: level 45 on scale 200 gives 22.5,
        // which truncates to 22.
        percent = (int) (100 * (((float) batteryLevel) / ((float) batteryScale)));
        return percent;
    }
}
