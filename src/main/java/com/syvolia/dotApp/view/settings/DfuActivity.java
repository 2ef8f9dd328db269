/*
 * Runs a firmware or language pack update in three steps. startUpdate sets the running flag in
 * MainApplication, downloads the zip into the cache directory on a background thread, and then
 * posts back to the main thread to hand the file to DfuServiceInitiator, which runs DfuService.
 * Progress and the outcome arrive through progressListener while the screen is resumed. Every
 * outcome goes through finishUpdate, which clears the flag and two seconds later restarts the main
 * screen in a new task.
 */
package com.syvolia.dotApp.view.settings;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.widget.DotProgressView;
import com.nextouch.nextwatchapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Updates the watch firmware, or with extra languageUpdate its language pack (extras
 * languageCode1, languageCode2): downloads the package from the server, flashes it to the
 * connected watch with the DFU library and shows the progress. While it runs,
 * MainApplication.isDfuInProgress() is true, and opening this screen again only shows the
 * progress.
 */
public class DfuActivity extends AppCompatActivity {

    /**
     * Sent as the model query parameter on every package request, whether for firmware or for a
     * language pack.
     */
    private static final String MODEL = "dot-watch-1-a";

    private TextView statusText;
    private DotProgressView progressView;
    /**
     * Created on the main thread together with the activity, so the post after the download and
     * the delayed return in finishUpdate both run there.
     */
    private final Handler handler = new Handler();

    private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            statusText.setText(R.string.dfu_status_connecting);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // The same percent fills the status text and the dot row, which clamps it to 0 to 100.
            statusText.setText(getString(R.string.dfu_status_updating, percent));
            progressView.setProgress(percent);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            finishUpdate(getString(R.string.dfu_status_completed));
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            finishUpdate(getString(R.string.dfu_status_failed));
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Logger.error("DFU error " + error + ": " + message);
            finishUpdate(getString(R.string.dfu_status_failed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_dfu);
        statusText = (TextView) findViewById(R.id.text_status);
        progressView = (DotProgressView) findViewById(R.id.progress_dfu);

        // A second launch while an update runs, for example from the service notification, only
        // attaches the listener in onResume and shows the progress, without starting another
        // download.
        if (!MainApplication.getInstance().isDfuInProgress()) {
            startUpdate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is resumed, so progress reported while it is hidden is
        // not shown here.
        DfuServiceListenerHelper.registerProgressListener(this, progressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);
    }

    private void startUpdate() {
        final BluetoothDevice device = MainApplication.getInstance().getConnectedDevice();
        if (device == null) {
            // Without a connected watch nothing is downloaded; the screen shows the failure and
            // returns to the main screen, like any other outcome.
            finishUpdate(getString(R.string.dfu_status_failed));
            return;
        }
        // The flag is set before the download starts, so the download and the flash both count as
        // running, and only finishUpdate clears it.
        MainApplication.getInstance().setDfuInProgress(true);
        statusText.setText(R.string.dfu_status_downloading);
        final String url = packageUrl();
        // Every update uses the same cache file; FileOutputStream truncates it, so a new download
        // replaces the old package.
        final File file = new File(getCacheDir(), "dfu_package.zip");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean downloaded = download(url, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!downloaded) {
                            finishUpdate(getString(R.string.dfu_status_failed));
                            return;
                        }
                        // The library is asked to keep the existing pairing with the watch, and it
                        // uses the device captured before the download.
                        new DfuServiceInitiator(device.getAddress())
                                .setDeviceName(device.getName())
                                .setKeepBond(true)
                                .setZip(Uri.fromFile(file))
                                .start(DfuActivity.this, DfuService.class);
                    }
                });
            }
        }).start();
    }

    /** The server's firmware package, or the language pack for the chosen languages. */
    private String packageUrl() {
        // A BASE_URL_PROPERTY system property, when set, replaces the base URL from resources. The
        // base must end with a slash, because the path is appended to it directly.
        String baseUrl = System.getProperty(MainApplication.BASE_URL_PROPERTY, getString(R.string.api_base_url));
        String url = baseUrl + "versions/firmware/download/?kind=firmware&model=" + MODEL;
        Intent intent = getIntent();
        // With languageUpdate, the two codes are URL-encoded and appended; for example, codes en
        // and fr end the URL with &language1=en&language2=fr.
        if (intent.getBooleanExtra("languageUpdate", false)) {
            url += "&language1=" + Uri.encode(intent.getStringExtra("languageCode1"))
                    + "&language2=" + Uri.encode(intent.getStringExtra("languageCode2"));
        }
        return url;
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error("Firmware download: HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream; the try
                // block closes both streams even when a write fails.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("Firmware download failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Shows the result, then goes back to the main screen. */
    private void finishUpdate(String status) {
        MainApplication.getInstance().setDfuInProgress(false);
        statusText.setText(status);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and everything below it
                // from the task, so Back cannot return to the update screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /** The DFU library's service for this app; its notification opens DfuActivity. */
    public static class DfuService extends DfuBaseService {
        @Override
        protected Class<? extends Activity> getNotificationTarget() {
            return DfuActivity.class;
        }
    }
}
