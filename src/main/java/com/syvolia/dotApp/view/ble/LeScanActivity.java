/*
 * Lets the user pick a watch from a live BLE scan and hands it to the setting screen. A
 * BleScanViewModel owns the scan and the list adapter. Its change callback shows the
 * frame-animated loading image while no devices are known and hides it once any appear. Scanning
 * restarts on every onResume and stops when a row is tapped. The chosen device is then stored on
 * the watch service, and LeSettingActivity opens with the device name as the "deviceName" extra.
 */
package com.syvolia.dotApp.view.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.LeScanBinding;
import com.syvolia.dotApp.login.viewmodel.BleScanViewModel;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.syvolia.dotApp.widget.FrameAnimator;
import com.nextouch.nextwatchapp.R;

public class LeScanActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    LeScanBinding binding;
    private BleScanViewModel scanViewModel;
    private ImageView loadingImage;
    /**
     * Last device tapped. It is assigned before the null check, so it may be null after a tap that
     * maps to no device.
     */
    BluetoothDevice selectedDevice;
    TextView titleView;

    /**
     * The null check covers calls made before onCreate has built the animator.
     */
    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
    }

    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
    }

    private FrameAnimator loadingAnimator;
    /**
     * Stops the setting screen from opening twice. Nothing in this class clears it, so only the
     * first valid tap on this activity instance goes on to LeSettingActivity.
     */
    boolean connecting = false;
    public void btnStartPairingClicked(View v) {
        // Calls the base back handling directly, so this button closes the screen like a plain
        // back press.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_le_scan);
        scanViewModel = new BleScanViewModel(this);
        // Toggle the loading animation whenever the scan model changes
        scanViewModel.setOnDataChangedListener(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The animation runs while no devices have been found, and any device hides it.
                if (!scanViewModel.hasDevices()) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
        binding.setViewModel(scanViewModel);

        // open bluetooth setting
        if (!binding.getViewModel().getBluetoothAdapter().isEnabled()) {
            View.OnClickListener btnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
            };

            new ConfirmDialog(this, getString(R.string.error_bluetooth_on), getString(R.string.common_action_open), btnListener).show();
        }

        ListView listview = (ListView)findViewById(R.id.listviewScanDevice);
        // Rows map by position to scanViewModel.getDevice, which onItemClick relies on.
        listview.setAdapter(scanViewModel.getAdapter());
        listview.setOnItemClickListener(this);

        loadingImage = (ImageView)findViewById(R.id.imageMotionLoading);
        loadingAnimator = new FrameAnimator(loadingImage, new int[] {
                R.drawable.motion_loading_00,R.drawable.motion_loading_01,R.drawable.motion_loading_02,R.drawable.motion_loading_03,R.drawable.motion_loading_04,
                R.drawable.motion_loading_05,R.drawable.motion_loading_06,R.drawable.motion_loading_07,R.drawable.motion_loading_08,R.drawable.motion_loading_09,
                R.drawable.motion_loading_10,R.drawable.motion_loading_11,R.drawable.motion_loading_12,R.drawable.motion_loading_13,R.drawable.motion_loading_14,
                R.drawable.motion_loading_15,R.drawable.motion_loading_16,R.drawable.motion_loading_17,R.drawable.motion_loading_18,R.drawable.motion_loading_19,
                R.drawable.motion_loading_20,R.drawable.motion_loading_21,R.drawable.motion_loading_22,R.drawable.motion_loading_23,R.drawable.motion_loading_24,
                R.drawable.motion_loading_25,R.drawable.motion_loading_26,R.drawable.motion_loading_27,R.drawable.motion_loading_28,R.drawable.motion_loading_29,
                R.drawable.motion_loading_30,R.drawable.motion_loading_31,R.drawable.motion_loading_32,R.drawable.motion_loading_33,R.drawable.motion_loading_34,
                R.drawable.motion_loading_35,R.drawable.motion_loading_36
        });

        titleView = (TextView) findViewById(R.id.titleLeScan);
        titleView.setContentDescription(getString(R.string.activity_le_scan_title) + getString(R.string.common_accessibility_title));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // A null device means the tap is ignored and the scan keeps running.
        selectedDevice = scanViewModel.getDevice(position);
        if (selectedDevice == null) {
            return;
        }
        // The scan stops on every valid tap, even when connecting is already set.
        scanViewModel.stopScan();

        if (!connecting) {
            connecting = true;
            // The device must be on the watch service before LeSettingActivity starts, because
            // that screen works through the service and the intent carries only the name.
            MainApplication.getWatchService().setSelectedDevice(selectedDevice);
            Intent intent = new Intent(getApplicationContext(), LeSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("deviceName", selectedDevice.getName());
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts each time the screen comes back to the foreground, for example after
        // returning from Bluetooth settings.
        scanViewModel.startScan();
        showLoading();
    }
}
