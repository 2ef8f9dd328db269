/*
 * Stand-in for Nordic Semiconductor's Android DFU library: the service the app subclasses. It
 * does not talk to the watch. It reads the firmware package from the given Uri and reports the
 * library's progress events for it (connecting, started, progress by bytes read, completed, or
 * an error when the package cannot be read) to the registered listeners on the main thread.
 */
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public abstract class DfuBaseService extends IntentService {
    public static final int ERROR_FILE_IO_EXCEPTION = 4100;
    public static final int ERROR_TYPE_OTHER = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity the library's notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    private interface Event {
        void send(DfuProgressListener listener);
    }

    private void report(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DfuProgressListener listener : DfuServiceListenerHelper.getListeners()) {
                    event.send(listener);
                }
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String address = intent.getStringExtra(DfuServiceInitiator.EXTRA_DEVICE_ADDRESS);
        Uri uri = intent.getParcelableExtra(DfuServiceInitiator.EXTRA_FILE_URI);
        report(l -> l.onDeviceConnecting(address));
        report(l -> l.onDeviceConnected(address));
        report(l -> l.onDfuProcessStarting(address));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            long total = in.available();
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[4096];
            int n;
            report(l -> l.onDfuProcessStarted(address));
            while ((n = in.read(buffer)) > 0) {
                sent += n;
                final int percent = total > 0 ? (int) Math.min(100, sent * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(l -> l.onProgressChanged(address, percent, 0f, 0f, 1, 1));
                }
            }
            report(l -> l.onFirmwareValidating(address));
            report(l -> l.onDeviceDisconnecting(address));
            report(l -> l.onDeviceDisconnected(address));
            report(l -> l.onDfuCompleted(address));
        } catch (IOException | RuntimeException e) {
            final String message = e.getMessage();
            report(l -> l.onError(address, ERROR_FILE_IO_EXCEPTION, ERROR_TYPE_OTHER, message));
        }
    }
}
