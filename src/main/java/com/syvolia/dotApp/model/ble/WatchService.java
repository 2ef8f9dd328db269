/*
 * Runs as a sticky foreground service that holds the one BLE GATT link to the watch, shows its
 * connection state in an ongoing notification and passes outgoing packets through a bounded byte
 * queue. Commands come in through sendCommand, called directly or from the event bus; they are
 * turned into bytes, queued, and announced with an ACTION_NEW_COMMAND broadcast, while
 * takeNextCommand hands out the oldest bytes. Two receivers registered in onCreate drive the rest.
 * The state receiver handles GATT, bonding, adapter, time and locale broadcasts, and the action
 * receiver handles phone finding, saved messages and the protocol check that starts syncMemos. The
 * stored last device address decides isPaired and is what reconnect uses to find the bonded device
 * again.
 */
package com.syvolia.dotApp.model.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.WatchSettings;
import com.syvolia.dotApp.model.packet.AlarmEvent;
import com.syvolia.dotApp.model.packet.ByteDataPacket;
import com.syvolia.dotApp.model.packet.Command;
import com.syvolia.dotApp.model.packet.LanguageChangeRequest;
import com.syvolia.dotApp.model.packet.MemoEvent;
import com.syvolia.dotApp.model.packet.ResetPacket;
import com.syvolia.dotApp.model.packet.VersionPacket;
import com.syvolia.dotApp.model.data.DeviceInfo;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.storage.Memo;
import com.syvolia.dotApp.model.storage.MemoListAdapter;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.settings.DfuActivity;
import com.nextouch.nextwatchapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Service bound locally through LocalBinder and also started, so onStartCommand can put it in the
 * foreground; it registers itself on the default EventBus for Command posts.
 */
@SuppressWarnings({"MissingPermission", "unused", "FieldCanBeLocal"})
public class WatchService extends Service {

    // Fetched lazily by resetBleStack and reused after that; onDestroy clears it.
    private BluetoothManager bluetoothManager;
    // Taken again from the manager on every resetBleStack, so that it reflects the adapter after
    // Bluetooth is switched back on.
    private BluetoothAdapter bluetoothAdapter;
    // The watch currently being handled. It is set by setSelectedDevice, connect and reconnect,
    // and cleared by disconnectGatt, forceUnpair and onDestroy; isConnected needs it to be
    // non-null.
    private BluetoothDevice bluetoothDevice;

    // Created on the first connect and reused after that; unpairDevice and onDestroy release it
    // and set it to null.
    private GattCallback gattCallback;
    // The only open GATT handle. connect closes any previous one before opening a new one, so two
    // links are never kept at once.
    private BluetoothGatt bluetoothGatt;
    // Cached channel id, so createNotificationChannel registers the channel at most once per
    // service instance.
    private String notificationChannelId;

    private BroadcastReceiver stateReceiver;
    private BroadcastReceiver actionReceiver;
    // Set only from broadcasts in the state receiver and from the adapter-off path.
    // STATE_CONNECTED is set only on DEVICE_IS_BONDED, not on ACTION_GATT_CONNECTED.
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    private byte packetType;
    // Holds up to 300 serialized packets. The fair flag makes threads blocked in offer or take
    // proceed in arrival order.
    private BlockingQueue<byte[]> commandQueue = new ArrayBlockingQueue<>(300, true);

    private Timer timer = null;
    private TimerTask timerTask = null;
    // Counts ACL disconnects; it is checked against 3 to end a firmware update and is reset by
    // syncMemos.
    private int disconnectCount = 0;

    // When true, a GATT disconnect broadcast triggers reconnect and unpairDevice returns without
    // removing the bond. connect sets it back to true; disconnect and forceUnpair clear it.
    private boolean autoReconnect = true;

    private final IBinder binder = new LocalBinder();

    // synchronize memos
    private int syncMemoCount;
    // Number of ACKs received during a settings sync. The sync ends when it reaches syncMemoCount,
    // or, if syncMemoCount is 0, on the next SENDING_FINISH.
    private int syncMemoIndex;
    // True while a pairing or settings sync is running. It changes how send failures are handled
    // and decides whether ACKs are counted.
    private boolean settingSyncing = false;

    private boolean findingPhone = false;
    // Starts at construction time, so a find-phone request within 6 s of service creation does
    // nothing.
    private long lastFindPhoneTime = new Date().getTime();

    // Plays the find-phone sound at full media volume through the speaker, then restores the saved
    // audio state. The time window is checked on every call: at t=0 it rings and stores 0; a
    // request at t=4000 gives 4000 <= 6000 and is ignored; a request at t=7000 rings again.
    private void ringPhone() {
        long nowTime = new Date().getTime();
        findingPhone = (nowTime - lastFindPhoneTime) <= 6000;
        if (!findingPhone) {
            lastFindPhoneTime = nowTime;
            // Mode, volume and headset state are captured before anything changes, so the
            // completion listener and the fallback task can put them back.
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final int mode = audioManager.getMode();
            final boolean headsetOn = audioManager.isWiredHeadsetOn();
            if (headsetOn) {
                audioManager.setWiredHeadsetOn(false);
            }
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            final MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.find_phone);
            // Restores the audio settings captured above once playback ends normally, and releases
            // the player.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    findingPhone = false;
                    if (headsetOn) {
                        audioManager.setWiredHeadsetOn(true);
                    }
                    audioManager.setMode(mode);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    audioManager.setSpeakerphoneOn(false);
                }
            });

            findingPhone = true;

            // Make ringing a bit delayed
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    mp.start();
                }
            }, 1800);

            // Try to restore volume if previous task fails
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    if (audioManager.getMode() != mode) {
                        audioManager.setMode(mode);
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }, 5900);

            vibrate();
        }
    }

    // A short 800 ms vibration that goes with the ring. Any failure to get or use the vibrator is
    // printed and ignored.
    private void vibrate() {
        try {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores the device as the last one used: it creates or updates its record with the current
    // name, and sets the last address and name and the displayed device name. A non-empty last
    // address is what makes isPaired true from then on.
    private void rememberDevice(BluetoothDevice device) {
        Logger.debug("rememberDevice: " + device);
        String address = device.getAddress();
        DeviceInfo info = MainApplication.getDatabaseManager().findOrCreateDevice(address, true);
        info.setName(device.getName());
        MainApplication.getDatabaseManager().setLastDeviceAddress(address);
        MainApplication.getDatabaseManager().setLastDeviceName(device.getName());
        MainApplication.getDatabaseManager().deviceName.set(device.getName());
        Logger.debug("deviceName: " + MainApplication.getDatabaseManager().deviceName.get());
        MainApplication.getDatabaseManager().saveDevice(info);
    }

    // Removes every stored pairing trace. The device record is removed when a device is given;
    // then the watch settings are reset, the watch flag is saved as "false", all devices are
    // cleared, and the last address and name are emptied. The shown name becomes the unpaired
    // text, and isPaired falls back to the paired flag.
    private void forgetDevice(BluetoothDevice device) {
        Logger.trace();
        if (device != null) {
            String address = device.getAddress();
            MainApplication.getDatabaseManager().deleteDevice(address);
        }

        MainApplication.getWatchSettings().reset();
        MainApplication.getDatabaseManager().saveKeyValue(WatchSettings.WATCH_FLAG_KEY, "false");
        MainApplication.getDatabaseManager().clearDevices();
        MainApplication.getDatabaseManager().setLastDeviceAddress("");
        MainApplication.getDatabaseManager().setLastDeviceName("");
        MainApplication.getDatabaseManager().deviceName.set(getString(R.string.frag_settings_unpaired_device));
    }

    // Removes the system bond through the hidden removeBond method and closes the GATT link. It
    // does nothing while autoReconnect is true, so callers must clear that flag first, as
    // disconnect and forceUnpair do.
    private void unpairDevice(BluetoothDevice device) {
        // Check if need to auto reconnect
        if (autoReconnect) {
            return;
        }

        try {
            Logger.info("Unpairing device");
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);

            // Called before the null check, so this line needs gattCallback to be non-null; any
            // exception here is caught by the outer catch and logged.
            gattCallback.release();
            if (bluetoothGatt != null) {
                try {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clears the handle even when disconnect or close throws.
                    bluetoothGatt = null;
                }
            }
            gattCallback = null;
            System.gc();

            Intent intent = new Intent("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED");
            sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    // Looks among the bonded devices for the one whose address matches the stored last address. It
    // returns null when the adapter is missing or off, when no address is stored, or when no
    // bonded device matches.
    private BluetoothDevice getPairedDevice() {
        Logger.debug("getPairedDevice");
        if (bluetoothAdapter == null) {
            Logger.error("No adapter");
            return null;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Logger.error("Adapter is not enabled");
            return null;
        }

        BluetoothDevice result = null;
        String lastDevice = MainApplication.getDatabaseManager().getLastDeviceAddress();
        if (!lastDevice.isEmpty()) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                String deviceAddress = device.getAddress();
                Logger.debug("deviceAddress: " + deviceAddress);
                if (deviceAddress != null && deviceAddress.equals(lastDevice)) {
                    result = device;
                }
            }
        } else {
            Logger.error("No last device");
        }
        return result;
    }

    // Notification id 101 is shared with updateNotification, so later updates replace this
    // foreground notification instead of adding a second one.
    private void startForegroundNotification() {
        int NOTIFICATION_ID = 101;
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    // Posts a fresh copy of the status notification. It returns early when the manager is
    // unavailable or, from Android N on, when the user has turned notifications off.
    private void updateNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.areNotificationsEnabled()) {
                return;
            }
        }

        int NOTIFICATION_ID = 101;
        notificationManager.notify(NOTIFICATION_ID, buildNotification());
    }

    // The status text depends on the pairing state first and then on connectionState;
    // STATE_DISCONNECTING is shown with the unpairing string. Tapping the notification opens
    // DfuActivity while a firmware update is running and MainActivity otherwise.
    private Notification buildNotification() {
        String textStatus;
        if (!isPaired()) {
            textStatus = getString(R.string.common_text_watch_not_paired);
        } else {
            switch (connectionState) {
                case BluetoothProfile.STATE_CONNECTING:
                    textStatus = getString(R.string.common_text_state_connecting);
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    textStatus = getString(R.string.common_text_state_connected);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    textStatus = getString(R.string.common_text_state_unpairing);
                    break;
                default:
                    textStatus = getString(R.string.common_text_state_disconnected);
            }
        }

        String textToShow = getString(R.string.noti_text_format, textStatus);
        String textTicker = getString(R.string.noti_ticker_format, textStatus);

        String channelId = createNotificationChannel();

        // Create intents for notification
        Intent notificationIntent;

        // Check the state of Dfu service to show according UI
        if (MainApplication.getInstance().isDfuInProgress()) {
            Logger.debug("Go to DfuActivity");
            notificationIntent = new Intent(this, DfuActivity.class);

        } else {
            Logger.debug("Go to MainActivity");
            notificationIntent = new Intent(this, MainActivity.class);
        }
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_UPDATE_CURRENT lets each rebuild swap the target activity of the same pending
        // intent with request code 0.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);

        return new NotificationCompat.Builder(this, channelId)
                .setVibrate(new long[]{0L})
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setGroup("foreground")
                .setContentIntent(intent)
                .setTicker(textTicker)
                .setShowWhen(false)
                .setColor(getResources().getColor(R.color.signature_color))
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setContentText(textToShow)
                .build();
    }

    // Creates the channel on Android O and later. Importance is set to low after construction, and
    // lights, vibration and badge are turned off. The id is cached on every version, so older
    // devices just get the constant back.
    private String createNotificationChannel() {
        String CHANNEL_ID = "dot_notification_channel";

        // Check if notification channel has already been created
        if (notificationChannelId == null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String appName = "Acme Notification Channel";
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID,
                        appName, NotificationManager.IMPORTANCE_HIGH);
                channel.setImportance(NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Register notification channel
            notificationChannelId = CHANNEL_ID;
        }
        return notificationChannelId;
    }

    // The adapter is set up before the receivers are registered, and both happen before reconnect,
    // so reconnect has an adapter and its connection broadcasts are caught.
    private void initReceivers() {

        resetBleStack();

        createStateReceiver();
        createActionReceiver();
        registerAppReceiver(stateReceiver, stateIntentFilter());
        registerAppReceiver(actionReceiver, actionIntentFilter());

        // Reconnect device if it is paired
        if (isPaired()) {
            reconnect();
        }
    }

    // RECEIVER_NOT_EXPORTED is passed only on Android O and later; older versions use the
    // two-argument registration.
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    // Central state machine driven by broadcasts. It updates connectionState and the notification,
    // moves the bonding and sync steps forward, and keeps the command queue draining.
    private void createStateReceiver() {
        stateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                final String action = intent.getAction();
                Logger.debug("State Broadcast Received: " + intent.getAction());
                if ("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    // A disconnect clears the paired flag. isPaired still returns true while a
                    // last address is stored.
                    MainApplication.getWatchSettings().paired.set(false);
                    updateNotification();

                    // disconnectGatt sends this same broadcast, so the autoReconnect value it sets
                    // decides whether the link is opened again.
                    if (autoReconnect) {
                        reconnect();
                    }
                } else if ("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTING".equals(action)) {
                    connectionState = BluetoothProfile.STATE_CONNECTING;
                    updateNotification();
                } else if ("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                    MainApplication.getWatchSettings().paired.set(true);
                    // Needs bluetoothGatt to be non-null; service discovery is what later leads to
                    // CHARACTERISTIC_DISCOVERED.
                    bluetoothGatt.discoverServices();
                    updateNotification();
                } else if ("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTING".equals(action)) {
                    connectionState = BluetoothProfile.STATE_DISCONNECTING;
                    updateNotification();
                } else if ("com.syvolia.bluetooth.le.ACTION_GATT_CHARACTERISTIC_DISCOVERED".equals(action)) {
                    // Process bonding procedure
                    if (bluetoothDevice != null) {
                        // While bonding is still running, the bond state is polled up to 10 times
                        // at 200 ms, which blocks this receiver for up to 2 s. The protocol check
                        // is scheduled 1500 ms after the bond completes; if it never does, no
                        // check is sent.
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                            Logger.debug("BluetoothDevice.BOND_BONDING");
                            // Delay Thread until it receives bonding result
                            for (int i = 0; i < 10; i++) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                                if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.debug("Connect!!!!!");
                                            MainApplication.getWatchService().checkWatchProtocol();
                                        }
                                    }, 1500);
                                    break;
                                }
                            }
                        } else {
                            Logger.debug("BluetoothDevice.BOND_BONDED");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainApplication.getWatchService().checkWatchProtocol();
                                }
                            }, 1500);
                        }
                    }
                } else if ("com.syvolia.bluetooth.le.DEVICE_IS_BONDED".equals(action)) {
                    // The only place connectionState becomes STATE_CONNECTED, so isConnected and
                    // sendCommand accept packets only after this broadcast.
                    connectionState = BluetoothProfile.STATE_CONNECTED;
                    rememberDevice(bluetoothDevice);
                    updateNotification();
                    MainApplication.getInstance().setConnectedDevice(bluetoothDevice);
                } else if ("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH".equals(action)) {
                    updateNotification();
                    MainApplication.getWatchSettings().paired.set(true);
                } else if ("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED".equals(action)) {
                    updateNotification();
                } else if ("com.dotincrop.bluetooth.le.ACTION_DOT_PACKET_RECV".equals(action)) {
                    setPacketType((byte) 0x00);
                } else if ("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH".equals(action)) {

                    // Drives the queue one packet at a time: each finished write re-announces
                    // pending commands after 150 ms.
                    if (!commandQueue.isEmpty()) {
                        //A delay must be implemented when using multiple thread;
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("Commands are stacked. take it!");
                                Intent intentCommand = new Intent("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND");
                                sendBroadcast(intentCommand);
                            }
                        }, 150);
                    }

                    // Ends a sync when there were no memos to wait for. setBonding sets
                    // syncMemoCount to -1, so the protocol check write itself cannot match here.
                    if (settingSyncing && syncMemoCount == 0) {
                        settingSyncing = false;
                        Intent settingIntent = new Intent("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH");
                        sendBroadcast(settingIntent);
                    }
                } else if ("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FAIL".equals(action)) {
                    Logger.trace();
                    // During a settings sync, any failed write restarts the sync: the ACK count
                    // goes back to 0, pending packets are dropped and syncMemos queues everything
                    // again.
                    if (settingSyncing) {
                        Logger.trace();
                        syncMemoIndex = 0;
                        commandQueue.clear();
                        syncMemos();
                    } else {
                        Logger.trace();
                        if (!commandQueue.isEmpty()) {
                            //A delay must be implemented when using multiple thread;
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug("Commands are stacked. take it!");
                                    Intent intentCommand = new Intent("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND");
                                    sendBroadcast(intentCommand);
                                }
                            }, 150);
                        }
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    Logger.debug("BluetoothAdapter state: " + state);
                    switch (state) {
                        // After the adapter comes back on, it is fetched again and a reconnect is
                        // tried 300 ms later; if that fails, a service restart request is
                        // broadcast.
                        case BluetoothAdapter.STATE_ON:
                            resetBleStack();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boolean result = reconnect();
                                    if (!result) {
                                        Logger.info("STATE_CHANGED: NEED RESET");
                                        Intent resetIntent = new Intent("com.syvolia.bluetooth.le.ACTION_REQUEST_SERVICE_RESTART");
                                        sendBroadcast(resetIntent);
                                    } else {
                                        Logger.info("STATE_CHANGED: result: true  gatt: " + bluetoothGatt);
                                    }
                                }
                            }, 300);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            // The handle is closed and cleared, so the next connect() opens a
                            // fresh one.
                            if (bluetoothGatt != null) {
                                bluetoothGatt.close();
                            }
                            bluetoothGatt = null;
                            updateNotification();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                    }
                } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    // Refresh notification text for the new language
                    updateNotification();
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // Each ACL disconnect is counted; 500 ms later, once the total reaches 3, the
                    // count resets and any firmware update in progress is marked done. The count
                    // is not reset by time, only here and in syncMemos.
                    Logger.trace();
                    disconnectCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //3 times of message received is counted to decide
                            //that update is complete
                            if (disconnectCount >= 3) {
                                disconnectCount = 0;
                                if (MainApplication.getInstance().isDfuInProgress()) {
                                    Logger.debug("Dfu is completed.");
                                    MainApplication.getInstance().setDfuInProgress(false);
                                }
                            }
                        }
                    }, 500);
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    Logger.trace();
                    boolean is24Hour = DateFormat.is24HourFormat(MainApplication.getInstance());
                    // Only data[1] is set: 0x01 for 12-hour display, 0x00 for 24-hour. hour12Mode
                    // follows the same choice.
                    byte[] data = new byte[2];
                    if (is24Hour) {
                        data[1] = 0x00;
                        MainApplication.getWatchSettings().hour12Mode.setValue(false);
                    } else {
                        data[1] = 0x01;
                        MainApplication.getWatchSettings().hour12Mode.setValue(true);
                    }
                    // Sent through sendCommand, so it is dropped when the watch is not paired or
                    // not connected.
                    MainApplication.getWatchService().sendCommand(new ByteDataPacket((byte) 0x13, data));
                } else if ("com.syvolia.bluetooth.le.RECEIVED_ACK".equals(action)) {
                    // Each ACK during a sync counts one write. For example, with syncMemoCount 3,
                    // the third ACK makes syncMemoIndex 3 and DEVICE_SETTING_FINISH is sent.
                    if (settingSyncing) {
                        Logger.trace();
                        syncMemoIndex++;
                        if (syncMemoIndex == syncMemoCount) {
                            Logger.debug("synchronizedMemoNumber: " + syncMemoIndex);
                            settingSyncing = false;
                            Intent settingIntent = new Intent("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH");
                            sendBroadcast(settingIntent);
                        }
                    }
                }
            }
        };
    }

    // Gets the Bluetooth manager once and the adapter on every call, and logs and returns when
    // either is missing. bluetoothAdapter can therefore be null afterwards.
    private void resetBleStack() {

        Logger.debug("resetBleStack");

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error("Unable to initialize BluetoothManager.");
                return;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("Unable to obtain a BluetoothAdapter.");
            return;
        }

        Logger.info("Manager: " + bluetoothManager + " ### Adapter: " + bluetoothAdapter);
    }

    private IntentFilter stateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTING");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CHARACTERISTIC_DISCOVERED");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTING");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_DOT_INIT_PACKET_MANAGER");
        intentFilter.addAction("com.dotincrop.bluetooth.le.ACTION_DOT_PACKET_RECV");
        intentFilter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_BONDED");
        intentFilter.addAction("com.syvolia.bluetooth.le.DEVICE_SETTING_FINISH");
        intentFilter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FINISH");
        intentFilter.addAction("com.syvolia.bluetooth.le.ACTION_PACKET_SENDING_FAIL");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction("com.syvolia.bluetooth.le.RECEIVED_ACK");
        return intentFilter;
    }

    // Handles user-facing actions from the watch side. A saved message needs a non-null
    // "receivedData" byte array in the extras, and the protocol check starts syncMemos.
    private void createActionReceiver() {
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Logger.debug("State Broadcast Received: " + intent.getAction());
                if ("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE".equals(action)) {
                    ringPhone();
                } else if ("".equals(action)) {
                    endCall();
                } else if ("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE".equals(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        byte[] bytes = extras.getByteArray("receivedData");
                        if (bytes != null) {
                            MainApplication.getDatabaseManager().saveMessage(new Message(bytes));
                        } else {
                            Logger.error("Received Data is Null");
                        }
                    } else {
                        Logger.error("intent has no extras");
                    }
                } else if ("com.syvolia.bluetooth.le.DEVICE_PROTOCOL_CHECK".equals(action)) {
                    syncMemos();
                }
            }
        };
    }

    private IntentFilter actionIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvolia.bluetooth.le.FUNCTION_FIND_MY_PHONE");
        filter.addAction("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE");
        filter.addAction("");
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_PROTOCOL_CHECK");
        return filter;
    }

    /**
     * Command Methods
     */

    public int getQueueSize() {
        return commandQueue.size();
    }

    public void setPacketType(byte type) {
        this.packetType = type;
    }

    // Every packet or event posted to the app's event bus goes to the watch
    @Subscribe
    public void onCommandPosted(Command command) {
        // With EventBus's default thread mode, this runs on the thread that posted the command.
        sendCommand(command);
    }

    // Queues the packet only when the watch is paired and connected. When it is paired but not
    // connected, a reconnect is started and the command is dropped. When the queue is full, offer
    // waits up to 10 s before the command is dropped.
    public void sendCommand(Command command) {
        if (!isPaired()) {
            Logger.error("Acme Watch is not paired // " + this);
            return;
        }

        if (isPaired() && !isConnected()) {
            Logger.error("sendCommand called but device is not connected.");
            reconnect();
            return;
        }

        Logger.debug("sendCommand // " + this + " // " + command.getClass());

        try {
            if (commandQueue.offer(command.toBytes(), 10, TimeUnit.SECONDS)) {
                Intent intent = new Intent("com.syvolia.bluetooth.le.ACTION_NEW_COMMAND");
                sendBroadcast(intent);
            } else {
                Logger.error("Cannot add command to queue due to capacity limit reached");
            }
        } catch (InterruptedException e) {
            Logger.error("Cannot add command to queue due to Interrupt");
        }
    }

    /**
     * Single Device BLE Proc
     */
    public void setSettingSyncing(boolean state) {
        // Sets settingSyncing directly, without touching the memo counters.
        settingSyncing = state;
    }

    // Only stores the device; nothing connects until connect or setBonding is called.
    public void setSelectedDevice(BluetoothDevice device) {
        bluetoothDevice = device;
    }

    /**
     * Starts pairing with the selected device: connects, and bonds it if it is not bonded yet.
     * The settings are synced once the protocol check passes (DEVICE_SETTING_FINISH).
     */
    public void setBonding(boolean bonding) {
        settingSyncing = bonding;
        // No memo count until the protocol check starts syncMemos, so the sync cannot end on the
        // write of the protocol check itself
        syncMemoCount = -1;
        // connect runs first; when it returns false, the device is neither bonded nor read, so a
        // null device is never asked for its bond state.
        if (bonding && connect(bluetoothDevice)
                && bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            bluetoothDevice.createBond();
        }
    }

    /** Gives up the setting of a new watch: no sync is waited for and nothing queued is sent. */
    public void stopSetting() {
        settingSyncing = false;
        commandQueue.clear();
    }

    // Opens a new GATT link with autoConnect set, after closing any earlier handle, and hands the
    // handle and device to the callback. On success autoReconnect is set to true again. It returns
    // false for a null device, adapter or address, or when connectGatt returns null.
    public boolean connect(BluetoothDevice device) {
        Logger.debug("Try to connect Acme Watch.");
        String errorText;
        bluetoothDevice = device;
        if (bluetoothDevice == null) {
            errorText = "Device not found";
        } else if (bluetoothAdapter == null) {
            errorText = "Adapter is null";
        } else if (bluetoothDevice.getAddress() == null) {
            errorText = "Address is null";
        } else {
            if (gattCallback == null) {
                gattCallback = new GattCallback(this);
            }
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            bluetoothGatt = bluetoothDevice.connectGatt(this, true, gattCallback);
            if (bluetoothGatt == null) {
                return false;
            }

            gattCallback.setGatt(bluetoothGatt);
            gattCallback.setDevice(bluetoothDevice);
            autoReconnect = true;
            return true;
        }
        Logger.debug(errorText);
        return false;
    }

    /** Connected and the watch service set up, so packets can be written. */
    public boolean isReady() {
        return isConnected() && gattCallback != null && gattCallback.isReady();
    }

    // STATE_CONNECTED is set only after DEVICE_IS_BONDED, so a link that is up but has not reached
    // that broadcast still counts as not connected.
    public boolean isConnected() {
        Logger.debug("mBluetoothDevice: " + bluetoothDevice);
        Logger.debug("mConnectionState: " + connectionState);
        return (bluetoothDevice != null && connectionState == BluetoothProfile.STATE_CONNECTED);
    }

    // Closes the link, forgets the device and broadcasts ACTION_GATT_DISCONNECTED itself. The
    // state receiver then marks the link disconnected and reconnects only if autoReconnect is
    // true. It returns false when there is no adapter or no handle.
    public boolean disconnectGatt(boolean autoReconnect) {
        String errorText;
        if (bluetoothAdapter == null) {
            errorText = "BluetoothAdapter is null";
        } else if (bluetoothGatt == null) {
            errorText = "BluetoothGatt is null";
        } else {
            this.autoReconnect = autoReconnect;
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothDevice = null;
            Intent intent = new Intent("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
            sendBroadcast(intent);
            return true;
        }
        Logger.debug(errorText);
        return false;
    }

    /**
     * Service Binder
     */
    public class LocalBinder extends Binder {
        public WatchService getService() {
            return WatchService.this;
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean hasDevice() {
        return (bluetoothDevice != null);
    }

    // True whenever a last device address is stored; otherwise the watch settings' paired flag
    // decides.
    public boolean isPaired() {
        Logger.trace();
        boolean ret;
        if (MainApplication.getDatabaseManager().getLastDeviceAddress().isEmpty()) {
            Logger.debug("Main: " + MainApplication.getWatchSettings().paired.get());
            ret = MainApplication.getWatchSettings().paired.get();

        } else {
            Logger.debug("Has address!");
            ret = true;
        }

        return ret;
    }

    // Restarts the watch's data state. It resets the GATT callback and queues a ResetPacket, then
    // queues memos at once when a settings sync is running. When needsSync is set, it also queues
    // language, the 0x2A option byte, alarms and memos 300 ms later. Both memo paths set
    // syncMemoCount to the memo total and the ACK index to 0.
    public void syncMemos() {

        Logger.trace();
        // Needs gattCallback to be non-null, which means connect must have run first.
        gattCallback.reset();

        MainApplication.getWatchService().sendCommand(new ResetPacket());

        // Language, the on-time alarm, alarms and memos are sent only when needsSync is set. The flag
        // is cleared once alarms are queued.
        if (MainApplication.getInstance().needsSync()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Sync watch language
                    MainApplication.getWatchService().sendCommand(new LanguageChangeRequest());

                    byte[] data = new byte[2];
                    // data[1] is 0x01 when onTimeAlarm is set, else 0x00.
                    if (MainApplication.getWatchSettings().onTimeAlarm.get()) {
                        data[1] = 0x01;
                    } else {
                        data[1] = 0x00;
                    }
                    MainApplication.getWatchService().sendCommand(new ByteDataPacket((byte) 0x2A, data));

                    // Sync alarm
                    AlarmSettingsHolder alarmSettingsHolder = AlarmSettingsHolder.getInstance();
                    String scheduleData = alarmSettingsHolder.getScheduleData();
                    MainApplication.getWatchService().sendCommand(new AlarmEvent(scheduleData));

                    MainApplication.getInstance().setNeedsSync(false);

                    // Sync memo
                    MemoListAdapter adapter = new MemoListAdapter(MainApplication.getDatabaseManager().getMemos());
                    // The count includes entries for which getMemo returns null, even though those
                    // are skipped and never sent.
                    syncMemoCount = adapter.getCount();
                    syncMemoIndex = 0;
                    for (int i = 0; i < syncMemoCount; i++) {
                        Memo memo = adapter.getMemo(i);
                        if (memo != null) {
                            MainApplication.getWatchService().sendCommand(new MemoEvent(MemoEvent.ADD, memo));
                        }
                    }
                }

            }, 300);
        }

        if (settingSyncing) {
            // Sync memo
            MemoListAdapter adapter = new MemoListAdapter(MainApplication.getDatabaseManager().getMemos());
            syncMemoCount = adapter.getCount();
            syncMemoIndex = 0;
            for (int i = 0; i < syncMemoCount; i++) {
                Memo memo = adapter.getMemo(i);
                if (memo != null) {
                    MainApplication.getWatchService().sendCommand(new MemoEvent(MemoEvent.ADD, memo));
                }
            }
        }
        disconnectCount = 0;
    }

    // Queues the version packet whose ACK handling leads to DEVICE_PROTOCOL_CHECK and then
    // syncMemos. The length byte is the string length, 10, which matches its byte count because
    // the string is ASCII.
    public void checkWatchProtocol() {
        Logger.debug("checkWatchProtocol");
        gattCallback.reset();

        String ver = "ver2.0.0-1";
        MainApplication.getWatchService().sendCommand(new VersionPacket((byte) 0x01, (byte) 0x01, (byte) ver.length(), ver.getBytes()));
    }

    // Cancels the task and then the timer and clears both; calling it again does nothing because
    // both are null-checked.
    public void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Works only while the adapter is on. It reuses the current device when there is one, and
    // otherwise looks up the bonded device matching the stored address. It returns true only when
    // connect succeeds.
    public boolean reconnect() {
        boolean result = false;
        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            if (bluetoothDevice == null) {
                BluetoothDevice device = getPairedDevice();
                if (device == null) {
                    Logger.error("No paired device");
                } else {
                    result = connect(device);
                }
            } else {
                Logger.error("mBluetoothDevice is not null");
                result = connect(bluetoothDevice);
            }
        }
        return result;
    }

    // Passes false so that the disconnect broadcast does not start a reconnect; this also lets
    // unpairDevice go ahead.
    public boolean disconnect() {
        return disconnectGatt(false);
    }

    // Fully unpairs the connected watch. A null device throws on getAddress and returns false.
    // Otherwise it disconnects, erases stored data and the bond, clears alarms, puts hour12Mode
    // back to the system's 12/24-hour choice, marks the watch unconfigured and broadcasts
    // DEVICE_IS_UNPAIRED. It returns false when disconnect fails.
    public boolean unpairWatch() {
        BluetoothDevice device = MainApplication.getInstance().getConnectedDevice();
        try {
            device.getAddress();
        } catch (Exception e) {
            Logger.debug("address 주소 가져오기 실패");
            e.printStackTrace();
            return false;
        }

        if (disconnect()) {
            forgetDevice(device);
            unpairDevice(device);
            MainApplication.getDatabaseManager().clearAlarms();
            MainApplication.getInstance().setConnectedDevice(null);
            // hour12Mode is set true when the system uses 12-hour time, the same mapping as on
            // ACTION_TIME_CHANGED.
            boolean is12Hour = !DateFormat.is24HourFormat(MainApplication.getInstance());
            MainApplication.getWatchSettings().hour12Mode.setValue(is12Hour);
            MainApplication.getWatchSettings().setConfigured(false);
            settingSyncing = false;
            Intent intent = new Intent("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED");
            sendBroadcast(intent);
            return true;
        }
        return false;
    }

    // Unpairs without needing a live link. It clears autoReconnect first so that unpairDevice goes
    // ahead, and uses the bonded device found by the stored address, read before forgetDevice
    // empties that address.
    public void forceUnpair() {
        autoReconnect = false;

        BluetoothDevice device = getPairedDevice();
        forgetDevice(device);
        unpairDevice(device);
        bluetoothDevice = null;
    }

    // Returns the oldest queued packet, or null when the queue is empty. take is only reached
    // after the queue has been seen to be non-empty.
    public byte[] takeNextCommand() {
        byte[] ret = null;
        if (!commandQueue.isEmpty()) {
            Logger.debug("commandQueue.size: " + commandQueue.size());
            try {
                ret = commandQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // Ends the current call through the telephony service's hidden getITelephony and endCall
    // methods found by reflection; any failure is printed and ignored.
    public void endCall() {
        try {
            Logger.debug("Disconnect call ===== ");
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            Class telmanClass = Class.forName(tm.getClass().getName());
            Method getITelephonyMethod = telmanClass.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object telephonyInterface = getITelephonyMethod.invoke(tm);
            Class telClass = Class.forName(telephonyInterface.getClass().getName());
            Method endCall = telClass.getDeclaredMethod("endCall");
            endCall.invoke(telephonyInterface);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Needs an open GATT handle; it reads the bond state of the device behind that handle, not of
    // bluetoothDevice.
    public int getBondState() {
        return bluetoothGatt.getDevice().getBondState();
    }

    /**
     * Service Cycle
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug("WatchService is now running");
        super.onCreate();
        // Registered before the receivers start, so commands posted during startup reach
        // sendCommand.
        EventBus.getDefault().register(this);
        initReceivers();
    }

    // Undoes onCreate. It unregisters from the event bus and both receivers, releases the
    // callback, which may fail if it is null, closes the GATT handle and drops every Bluetooth
    // reference.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelTimers();

        unregisterReceiver(stateReceiver);
        unregisterReceiver(actionReceiver);

        try {
            gattCallback.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bluetoothManager = null;
        bluetoothAdapter = null;
        bluetoothDevice = null;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        gattCallback = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // notification keeps it in the foreground.
        startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
