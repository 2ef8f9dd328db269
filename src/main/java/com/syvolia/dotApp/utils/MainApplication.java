/*
 * Runs once per process. onCreate sets the static instance, builds the store, navigator, watch
 * settings, weather cache and consent holder, listens for link broadcasts, and starts and binds
 * WatchService. The static getters read fields of that instance, so they work only after onCreate,
 * while the API service and the location tracker are built lazily on first request. The public
 * observable fields hold user and watch state that data binding can observe. Plain flags such as
 * needsSync and those behind isBusy are read and written through their accessors.
 */
package com.syvolia.dotApp.utils;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Build;
import android.os.IBinder;

import com.syvolia.dotApp.model.WatchSettings;
import com.syvolia.dotApp.model.weather.WeatherPreferences;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.model.login.ApiService;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.common.location.LocationTracker;
import com.syvolia.log.Logger;
import com.nextouch.nextwatchapp.R;

import org.greenrobot.eventbus.EventBus;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application. It builds the app-wide objects once (local store, fragment navigator, watch
 * settings, server API) and binds the watch link service, and reaches them through static
 * accessors. The instance itself is the user session and app state: the signed-in user, the
 * watch's status as last reported, and the flags the screens share.
 */
public class MainApplication extends Application {
    /**
     * System property that overrides the server base URL (R.string.api_base_url), e.g. for a
     * stand-in server started on a free port.
     */
    public static final String BASE_URL_PROPERTY = "dot.api.base_url";

    /**
     * Returned by getPreferencesName; this class itself never opens that file.
     */
    private static final String PREFERENCES_NAME = "com.syvolia.dotApp.preferences";

    /**
     * Set in onCreate and never cleared. Every static getter dereferences it, so calling one
     * before onCreate throws NullPointerException.
     */
    private static MainApplication instance;

    /**
     * Filled by watchServiceConnection when the binding completes, and set back to null if the
     * connection to the service is lost.
     */
    private WatchService watchService;
    private DatabaseManager databaseManager;
    private FragmentNavigator fragmentNavigator;
    private WatchSettings watchSettings;
    private ApiService apiService;
    /**
     * The object getPreferences returns; it restores the last weather from its own preferences
     * file.
     */
    private WeatherPreferences weatherCache;
    private LocationTracker locationTracker;
    private UsageDataSetting usageDataSetting;

    // Signed-in user
    public final ObservableField<String> firstName = new ObservableField<>();
    public final ObservableField<String> lastName = new ObservableField<>();
    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> token = new ObservableField<>();
    /**
     * Kept outside the observable fields: getAccount returns it, and setEnableUsageData uses it as
     * the LocalData key.
     */
    private String userId;

    // Watch status as the watch last reported it
    public final ObservableInt watchBatteryLevel = new ObservableInt();
    // Firmware on the watch and newest firmware on the server, both as "V<version>/<build>"
    public final ObservableField<String> firmwareVersion = new ObservableField<>();
    public final ObservableField<String> latestFirmwareVersion = new ObservableField<>();
    public final ObservableField<String> changeLog = new ObservableField<>();
    // Languages installed on the watch when the language screen opened (codes of LanguageList.json)
    public final ObservableInt savedPrimaryLanguage = new ObservableInt();
    public final ObservableInt savedSecondaryLanguage = new ObservableInt();
    // Watch information screen
    public final ObservableField<String> versionName = new ObservableField<>();
    public final ObservableField<String> buildNumber = new ObservableField<>();
    public final ObservableField<String> deviceModel = new ObservableField<>();
    public final ObservableField<String> osName = new ObservableField<>();
    // Auto-scroll speed of the watch (setting 0xC1)
    public final ObservableInt speedValue = new ObservableInt();
    /**
     * Written only by connectionReceiver, from the GATT connect and disconnect broadcasts.
     */
    public final ObservableBoolean deviceConnected = new ObservableBoolean(false);

    // Settings tab and switches shared by screens
    public final ObservableField<String> versionLabel = new ObservableField<>();
    public final ObservableField<String> versionNumber = new ObservableField<>();
    /**
     * Starts true, while the alarm and notification switches below start false.
     */
    public final ObservableBoolean buttonsEnabled = new ObservableBoolean(true);
    public final ObservableBoolean alarmEnabled = new ObservableBoolean(false);
    public final ObservableBoolean callNotificationEnabled = new ObservableBoolean(false);
    public final ObservableBoolean textMessageNotificationEnabled = new ObservableBoolean(false);
    public final ObservableBoolean scheduleNotificationEnabled = new ObservableBoolean(false);

    // App state
    private boolean loggedIn;
    /**
     * Together with dfuInProgress, it decides isBusy.
     */
    private boolean unpairRequested;
    private boolean dfuInProgress;
    // Set at start so the first connection sends language, alarms and memos to the watch
    private boolean needsSync = true;
    /**
     * Null until setConnectedDevice is called; nothing in this class clears it on disconnect.
     */
    private BluetoothDevice connectedDevice;

    /**
     * Receives the binder once bindService connects; BIND_AUTO_CREATE creates the service if it is
     * not running.
     */
    private final ServiceConnection watchServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process LocalBinder gives direct access to the service; any other binder
            // leaves watchService null.
            if (service instanceof WatchService.LocalBinder) {
                watchService = ((WatchService.LocalBinder) service).getService();
                Logger.debug("WatchService bound");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process is lost, not on unbind. getWatchService then
            // returns null until the system reconnects and onServiceConnected runs again.
            watchService = null;
        }
    };

    /**
     * Mirrors the link state the watch service broadcasts into deviceConnected, which enables the
     * device settings buttons.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the constant keeps a null action from throwing, and any other
            // action is ignored.
            if ("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED".equals(intent.getAction())) {
                deviceConnected.set(true);
            } else if ("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(intent.getAction())) {
                deviceConnected.set(false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the objects built below read getInstance() while they are built.
        instance = this;

        versionLabel.set(getString(R.string.app_version_label));
        versionNumber.set(getString(R.string.app_version_number));

        // Built before watchSettings because the onTimeAlarm flag below is read from it.
        databaseManager = new DatabaseManager(this);
        fragmentNavigator = new FragmentNavigator();
        watchSettings = new WatchSettings();
        // Boolean.parseBoolean returns true only for "true" in any letter case, and a missing key
        // falls back to "false", so the flag starts off.
        watchSettings.onTimeAlarm.set(Boolean.parseBoolean(databaseManager.getPreference(WatchSettings.WATCH_FLAG_KEY, "false")));
        weatherCache = new WeatherPreferences(this);
        usageDataSetting = new UsageDataSetting();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(connectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectionReceiver, filter);
        }

        // Started so the link outlives the screens, bound to call it directly.
        Intent serviceIntent = new Intent(this, WatchService.class);
        // Starting the service before binding keeps it running after every client unbinds; binding
        // only hands over the LocalBinder.
        startService(serviceIntent);
        bindService(serviceIntent, watchServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * The bound watch link service, or null until the binding is made.
     */
    public static WatchService getWatchService() {
        // Null until onServiceConnected runs, which is always after onCreate returns, so callers
        // must handle null.
        return instance.watchService;
    }

    public static DatabaseManager getDatabaseManager() {
        return instance.databaseManager;
    }

    public static FragmentNavigator getFragmentController() {
        return instance.fragmentNavigator;
    }

    /**
     * State of the status button of the main tabs: part of the navigator's toolbar state.
     */
    public static FragmentNavigator getMainTabState() {
        // Returns the same navigator as getFragmentController, under a second name.
        return instance.fragmentNavigator;
    }

    public static WatchSettings getWatchSettings() {
        return instance.watchSettings;
    }

    /**
     * The account, firmware and language server. Its base URL is R.string.api_base_url unless the
     * system property BASE_URL_PROPERTY is set.
     */
    public static synchronized ApiService getApiService() {
        // Built once, from the property or resource seen on the first call. Unlike WeatherApi,
        // later changes to the property are not picked up.
        if (instance.apiService == null) {
            String baseUrl = System.getProperty(BASE_URL_PROPERTY, instance.getString(R.string.api_base_url));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach the callbacks on the main thread, as on Android.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            instance.apiService = retrofit.create(ApiService.class);
        }
        return instance.apiService;
    }

    /**
     * The bus that carries packets and events to the watch: WatchService subscribes and sends each
     * one it receives.
     */
    public static EventBus getEventBus() {
        // EventBus.getDefault returns one bus for the whole process, so all callers post to and
        // subscribe on the same instance.
        return EventBus.getDefault();
    }

    /**
     * Last weather shown.
     */
    public static WeatherPreferences getPreferences() {
        return instance.weatherCache;
    }

    public static synchronized LocationTracker getLocationTracker() {
        if (instance.locationTracker == null) {
            // Created on first use with the application as its context, so it is not tied to any
            // screen.
            instance.locationTracker = new LocationTracker(instance);
        }
        return instance.locationTracker;
    }

    /**
     * Name of the SharedPreferences file that keeps the saved login ("email", "token").
     */
    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    /**
     * Usage-data consent given on the terms screen before an account exists.
     */
    public static UsageDataSetting getUsageDataSetting() {
        return instance.usageDataSetting;
    }

    /**
     * Model of the language screen: the app state, which holds the watch's language status.
     */
    public static MainApplication getViewModel() {
        return instance;
    }

    /**
     * Makes the given user the signed-in one. Null (no such local user) clears the session.
     */
    public void setUserInfo(UserInfo userInfo) {
        // Clearing sets every user field, userName included, to null.
        if (userInfo == null) {
            userId = null;
            firstName.set(null);
            lastName.set(null);
            email.set(null);
            token.set(null);
            userName.set(null);
            return;
        }
        // userId is set before the observable fields, so any callback those fields trigger already
        // sees the new account.
        userId = userInfo.getId();
        firstName.set(userInfo.getFirstName());
        lastName.set(userInfo.getLastName());
        email.set(userInfo.getEmail());
        token.set(userInfo.getToken());
        userName.set(userInfo.getFirstName() + " " + userInfo.getLastName());
    }

    public String getToken() {
        return token.get();
    }

    /**
     * Server id of the signed-in user; also the account key of its LocalData.
     */
    public String getAccount() {
        return userId;
    }

    /**
     * Local settings stored for the user, or null.
     */
    public LocalData getUserSettings(String userId) {
        // Delegates to the database lookup by id, and the id passed in need not be the signed-in
        // user's.
        return databaseManager.findLocalData(userId);
    }

    public void setEnableUsageData(boolean enable) {
        // Built fresh with the signed-in userId as its key and only the consent flag set.
        // executeTransaction runs synchronously, on the thread that opened databaseManager.realm,
        // as Realm requires.
        final LocalData data = new LocalData(userId);
        data.setEnableUsageData(enable);
        // The user's record exists from the first login, so it is overwritten, not added.
        databaseManager.realm.executeTransaction(r -> r.copyToRealmOrUpdate(data));
    }

    public void setLoggedIn(boolean loggedIn) {
        // setLoggedIn and setSignedOut write the same flag, so setSignedOut(true) equals
        // setLoggedIn(false).
        this.loggedIn = loggedIn;
    }

    public void setSignedOut(boolean signedOut) {
        this.loggedIn = !signedOut;
    }

    /**
     * Set while an unpair the user asked for is under way.
     */
    public boolean isUnpairRequested() {
        return unpairRequested;
    }

    public void setUnpairRequested(boolean unpairRequested) {
        this.unpairRequested = unpairRequested;
    }

    /**
     * Set while the watch firmware is being updated.
     */
    public boolean isDfuInProgress() {
        return dfuInProgress;
    }

    public void setDfuInProgress(boolean dfuInProgress) {
        this.dfuInProgress = dfuInProgress;
    }

    /**
     * Busy while an unpair or a firmware update is under way: link broadcasts are not meant for
     * the screens then.
     */
    public boolean isBusy() {
        // True during either operation, so one check covers both.
        return unpairRequested || dfuInProgress;
    }

    /**
     * Whether language, alarms and memos must be sent to the watch on the next connect.
     */
    public boolean needsSync() {
        // Starts true in every process, so the first connection of each run always syncs.
        return needsSync;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(BluetoothDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    /**
     * Usage-data consent (on by default) until it is stored with the new account.
     */
    public static class UsageDataSetting {
        /**
         * Defaults to true, so consent counts as given until setEnabled(false) is called.
         */
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
