/*
 * Hosts the main screen: a toolbar with back button and title, a fragment container and four
 * check-box tabs. Screen changes go through the application's fragment controller, which returns
 * the fragment to show and holds the title and back state. This activity places that fragment in
 * R.id.dotContainer and mirrors the title to the toolbar. On creation it restores the session if
 * needed, restarts the notification service component and listens for unpair and disconnect
 * broadcasts that can return the user to My Watch. On resume it reconnects the watch, hands off to
 * DfuActivity during DFU, and asks for Bluetooth.
 */
package com.syvolia.dotApp.view;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.databinding.AbstractMainTabBinding;
import com.syvolia.dotApp.login.ActivityPresenter;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.model.login.ConnectivityStatus;
import com.syvolia.dotApp.model.login.TokenLoginRequest;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.model.notification.NotificationService;
import com.syvolia.dotApp.utils.ActivityFragment;
import com.syvolia.dotApp.utils.BaseActivity;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.login.LogInMainActivity;
import com.syvolia.dotApp.view.settings.DfuActivity;
import com.nextouch.nextwatchapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; it handles the unpair and GATT
     * disconnect broadcasts.
     */
    BroadcastReceiver gattReceiver;
    CheckBox myWatchTab;
    CheckBox clockTab;
    CheckBox functionsTab;
    CheckBox settingsTab;
    /**
     * The fragment now in the container. onPause and onResume refresh it from the fragment
     * controller. It must be set before Back is handled, since onBackPressed calls getSubtitle on
     * it.
     */
    ActivityFragment currentFragment = null;
    /**
     * Id of the checked tab view; saved under "checkedId" in onSaveInstanceState and read back on
     * restore.
     */
    int checkedTabId = R.id.bottomTabMyWatch;
    ConfirmDialog bluetoothDialog;
    /**
     * Set when the dialog is shown and cleared on every window focus change, so the focus gain
     * that follows a show does not show it again.
     */
    boolean bluetoothDialogShown = false;
    /**
     * Set when a GATT disconnect arrives while a listed process reports foreground importance; the
     * next onResume clears it and returns to the My Watch tab.
     */
    private boolean disconnectPending = false;
    public Button backButton;
    public TextView titleView;
    // The toolbar title shows the navigator's title as it changes.
    private final android.databinding.Observable.OnPropertyChangedCallback titleCallback = new android.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
            titleView.setText(MainApplication.getFragmentController().title.get());
        }
    };


    /**
     * Scans the system's running services and matches by fully qualified class name. It is used
     * only for a debug log after the notification service restart.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unchecks all four tabs, then checks the one whose id matches. Only the check boxes change,
     * not the fragment. An unknown id returns after the unchecking, leaving no tab checked.
     */
    private void selectTab(int id) {
        myWatchTab.setChecked(false);
        clockTab.setChecked(false);
        functionsTab.setChecked(false);
        settingsTab.setChecked(false);

        CheckBox tab = null;
        switch (id) {
            case R.id.bottomTabMyWatch:
                tab = myWatchTab;
                break;
            case R.id.bottomTabClock:
                tab = clockTab;
                break;
            case R.id.bottomTabFunctions:
                tab = functionsTab;
                break;
            case R.id.bottomTabSettings:
                tab = settingsTab;
                break;
            default:
                return;
        }

        tab.setChecked(true);
    }

    /**
     * Maps a tab id to its fragment tag and asks the fragment controller to navigate there; a null
     * result leaves the container as it is. commitAllowingStateLoss lets this run from the
     * broadcast receiver or onResume even after state has been saved. Any exception from the
     * transaction or the title update is printed and swallowed.
     */
    private void showTabFragment(int id) {
        String tabName = null;
        currentFragment = null;
        switch (id) {
            case R.id.bottomTabMyWatch:
                tabName = "dot.app.fragment.FRAGMENT_MY_WATCH";
                break;
            case R.id.bottomTabClock:
                tabName = "dot.app.fragment.FRAGMENT_CLOCK";
                break;
            case R.id.bottomTabFunctions:
                tabName = "dot.app.fragment.FRAGMENT_FUNCTION";
                break;
            case R.id.bottomTabSettings:
                tabName = "dot.app.fragment.FRAGMENT_SETTINGS";
                break;
        }

        currentFragment = MainApplication.getFragmentController().navigateTo(tabName);
        if (currentFragment == null) return;

        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.dotContainer, currentFragment).commitAllowingStateLoss();
            titleView.setContentDescription(currentFragment.getTitle() + getString(R.string.common_accessibility_title));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fragment the controller returns for the tag and moves accessibility focus to the
     * toolbar title. Unlike the tab path it uses a plain commit, so it must be called before the
     * activity state is saved.
     */
    public void showFragmentByTag(String tabName)
    {
        currentFragment = MainApplication.getFragmentController().showFragment(tabName);

        titleView.setContentDescription(MainApplication.getFragmentController().title.get() + getString(R.string.common_accessibility_title));
        titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        getSupportFragmentManager().beginTransaction().replace(R.id.dotContainer, currentFragment).commit();

        View focusView = findViewById(R.id.titleMainToolbar);
        focusView.requestFocus();


    }

    /**
     * Called from onCreate when the application has no current email. Online, it logs in with the
     * saved email and token. A 200 response stores the user, marks the session logged in and shows
     * My Watch; any other status or a failed call opens the login screen and finishes this
     * activity. Offline, it uses the local database entry for the saved email.
     */
    private void loginWithSavedCredentials(){
        SharedPreferences emailSettings = getSharedPreferences(MainApplication.getPreferencesName(),
                Context.MODE_PRIVATE);
        final String email = emailSettings.getString("email", null);
        String token = emailSettings.getString("token", null);


        ConnectivityStatus status = new ConnectivityStatus(this);
        if (status.isConnected()) {
            TokenLoginRequest tokenLoginRequest = new TokenLoginRequest(email, token);
            Call<UserInfo> tokenCall = MainApplication.getApiService().tokenLogin(tokenLoginRequest);
            tokenCall.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    if (response.code() == 200) {
                        MainApplication.getInstance().setUserInfo(response.body());
                        MainApplication.getInstance().setLoggedIn(true);
                        currentFragment = MainApplication.getFragmentController().showFragment("dot.app.fragment.FRAGMENT_MY_WATCH");
                        MainApplication.getFragmentController().setTag("dot.app.fragment.FRAGMENT_MY_WATCH");

                        try {
                            // Replace: a restored screen has already put this fragment in the container.
                            getSupportFragmentManager().beginTransaction().replace(R.id.dotContainer, currentFragment).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Intent intent = new Intent(MainActivity.this, LogInMainActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    Intent intent = new Intent(MainActivity.this, LogInMainActivity.class);
                    startActivity(intent);
                    MainActivity.this.finish();
                }
            });
        } else {
            UserInfo userInfo = MainApplication.getDatabaseManager().findUserByEmail(email);
            MainApplication.getInstance().setUserInfo(userInfo);
            MainApplication.getInstance().setLoggedIn(true);
            currentFragment = MainApplication.getFragmentController().showFragment("dot.app.fragment.FRAGMENT_MY_WATCH");
            MainApplication.getFragmentController().setTag("dot.app.fragment.FRAGMENT_MY_WATCH");
            getSupportFragmentManager().beginTransaction().add(R.id.dotContainer,currentFragment).commit();
        }
    }



    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * Single entry for tab changes: records the id for state saving, updates the check boxes, then
     * swaps the fragment.
     */
    public void bottomTabChanged(int id) {
        checkedTabId = id;
        selectTab(checkedTabId);
        showTabFragment(checkedTabId);
    }

    /**
     * Click handler bound from the layout; the tab view's own id selects the tab.
     */
    public void bottomTabChanged(View view) {
        bottomTabChanged(view.getId());
    }

    public void btnMainBackClicked(View v) {
        // Back in the toolbar only acts while the controller's backEnabled flag is true.
        if (MainApplication.getFragmentController().backEnabled.get()) onBackPressed();
    }

    /**
     * On one of the four top-level tab screens, Back goes to the default handling; on any deeper
     * screen the controller steps back and returns the previous fragment. Either way the current
     * fragment is put back in the container and the title's accessibility text is refreshed and
     * announced.
     */
    @Override
    public void onBackPressed() {
        switch (currentFragment.getSubtitle()) {
            case "dot.app.fragment.FRAGMENT_MY_WATCH":
            case "dot.app.fragment.FRAGMENT_CLOCK":
            case "dot.app.fragment.FRAGMENT_FUNCTION":
            case "dot.app.fragment.FRAGMENT_SETTINGS":
                super.onBackPressed();
                break;
            default:
                currentFragment = MainApplication.getFragmentController().goBack();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.dotContainer, currentFragment).commitAllowingStateLoss();
        titleView.setContentDescription(MainApplication.getFragmentController().title.get() + getString(R.string.common_accessibility_title));
        titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("Dot-MainActivity", "onCreate");

        // The binding supplies the presenter, model and application objects that the layout refers
        // to.
        AbstractMainTabBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setPresenter(new ActivityPresenter(this, this));
        binding.setModel(ActivityHandler.getInstance());
        binding.setMainApplication(MainApplication.getInstance());
        backButton=(Button)findViewById(R.id.buttonMainToolbarBack);
        titleView=(TextView)findViewById(R.id.titleMainToolbar);
        MainApplication.getFragmentController().title.addOnPropertyChangedCallback(titleCallback);
        // Reset first, so the My Watch fragment opened below is the navigator's current one.
        MainApplication.getFragmentController().reset();

        String currentUserEmail=MainApplication.getInstance().email.get();

        // A null or empty current email sends startup through loginWithSavedCredentials; otherwise
        // the user is already set and My Watch is shown at once.
        if(currentUserEmail==null || currentUserEmail.isEmpty()){
            loginWithSavedCredentials();
        }else{
            currentFragment = MainApplication.getFragmentController().showFragment("dot.app.fragment.FRAGMENT_MY_WATCH");
            MainApplication.getFragmentController().setTag("dot.app.fragment.FRAGMENT_MY_WATCH");
            getSupportFragmentManager().beginTransaction().add(R.id.dotContainer, currentFragment).commit();
        }

        myWatchTab = (CheckBox) findViewById(R.id.bottomTabMyWatch);
        clockTab = (CheckBox) findViewById(R.id.bottomTabClock);
        functionsTab = (CheckBox) findViewById(R.id.bottomTabFunctions);
        settingsTab = (CheckBox) findViewById(R.id.bottomTabSettings);

        // After a recreation the saved tab is applied here; onRestoreInstanceState applies it
        // again later with the same id.
        if (savedInstanceState != null) {
            checkedTabId = savedInstanceState.getInt("checkedId", R.id.bottomTabMyWatch);
            bottomTabChanged(checkedTabId);
        }


        restartNotificationService();

        gattReceiver = createGattReceiver();
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps can't
        // send to it while system broadcasts still arrive; older versions take no flag.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(gattReceiver, createReceiverFilter(), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(gattReceiver, createReceiverFilter());
        // The title is set directly once here because the callback only fires on later changes.
        titleView.setText(MainApplication.getFragmentController().title.get());
        titleView.setContentDescription(MainApplication.getFragmentController().title.get() + getString(R.string.common_accessibility_title));
        titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed so the controller stops updating this activity's title view
        // after it is destroyed.
        MainApplication.getFragmentController().title.removeOnPropertyChangedCallback(titleCallback);
        if (gattReceiver != null) unregisterReceiver(gattReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Takes the controller's current fragment, which may differ from the field after
        // navigation elsewhere, and pauses it if it is active.
        currentFragment = MainApplication.getFragmentController().getCurrent();
        if (currentFragment != null && currentFragment.isActive()) currentFragment.pause();
    }

    /**
     * Logs the grant results and the names of denied permissions; a result other than 0
     * (PERMISSION_GRANTED) counts as denied. Nothing else is done with the list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                Log.e("Dot-MainActivity", Arrays.toString(grantResults));

                if (grantResults.length > 0) {
                    ArrayList<String> deniedPermissions = new ArrayList<String>();

                    for (int i = 0; i < permissions.length; i++) {
                        String p = permissions[i];
                        if (grantResults[i] != 0)
                            deniedPermissions.add(p);
                    }

                    Log.e("Dot-MainActivity", String.valueOf(deniedPermissions));

                    deniedPermissions.size();
                }
                break;
        }
    }


    /**
     * Two actions in the app's own namespace from the Bluetooth LE layer, plus the system's
     * Bluetooth adapter state change.
     */
    private IntentFilter createReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        return filter;
    }

    private BroadcastReceiver createGattReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Unpaired: if the user asked for the unpair, the Settings tab is checked and the
                // request flag is cleared 100 ms later. Otherwise the controller is reset and the
                // My Watch tab is checked. Only the check boxes change here, not the fragment
                // shown.
                if ("com.syvolia.bluetooth.le.DEVICE_IS_UNPAIRED".equals(action)) {
                    Logger.trace();
                    if (MainApplication.getInstance().isUnpairRequested()) {
                        Logger.trace();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainApplication.getInstance().setUnpairRequested(false);
                            }
                        }, 100);
                        selectTab(R.id.bottomTabSettings);
                        return;
                    } else {
                        MainApplication.getFragmentController().reset();
                    }
                    selectTab(R.id.bottomTabMyWatch);
                } else if ("com.syvolia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                    Logger.trace();



                    // Any process listed with foreground importance marks a disconnect as pending,
                    // so the next onResume returns to My Watch.
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo runningInfo : procInfos)
                    {
                        if (runningInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        {
                            Logger.log(runningInfo.processName);
                            disconnectPending = true;
                        }

                    }

                    // A disconnect caused by a requested unpair steps back one screen. Otherwise,
                    // when the watch is not connected and no DFU runs, the screen goes back to My
                    // Watch, unless an adapter exists and is switched off; in that case only a log
                    // line is written.
                    if (MainApplication.getInstance().isUnpairRequested()) {
                        Logger.log("1");
                        onBackPressed();
                    } else if (!MainApplication.getWatchService().isConnected() && !MainApplication.getInstance().isDfuInProgress()) {
                        Logger.log("2");
                        Log.d("Dot-MainActivity", "ACTION_GATT_DISCONNECTED & !isDfuEnabled");
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                            Logger.log("3");
                        } else {
                            MainApplication.getFragmentController().reset();
                            showTabFragment(R.id.bottomTabMyWatch);
                            selectTab(R.id.bottomTabMyWatch);
                        }
                    }
                }
            }
        };
    }

    /**
     * Does nothing without a Bluetooth adapter or when it is already on. The dialog is built once
     * and reused. Its OK button checks the adapter again and tries the system Bluetooth settings
     * activity by component name. If that launch throws it falls back to the generic settings
     * screen, and if both throw, only a trace is logged. The ConfirmDialog dismisses itself after
     * the click.
     */
    private void showBluetoothDialog() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) return;

        if (bluetoothDialog == null) {
            bluetoothDialog = new ConfirmDialog(this, R.string.dialog_confirm_bluetooth_title, R.string.dialog_confirm_bluetooth_body, R.string.common_action_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        boolean failed = true;
                        try {
                            startActivity(intent);
                            failed = false;
                        } catch (Exception e) {
                        }

                        // Fall back to the generic Bluetooth settings screen
                        if (failed) {
                            intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            failed = true;
                            try {
                                startActivity(intent);
                                failed = false;
                            } catch (Exception e) {
                            }
                        }

                        if (failed) Logger.trace();
                    }
                }
            });
        }

        bluetoothDialogShown = true;
        bluetoothDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Skips one focus gain after a show; any later focus gain with Bluetooth still off shows
        // the dialog again.
        if (hasFocus && !bluetoothDialogShown) {
            showBluetoothDialog();
        }
        bluetoothDialogShown = false;
    }

    private void restartNotificationService() {
        // Disable and re-enable the notification service component
        PackageManager pm = getPackageManager();
        // DONT_KILL_APP keeps this app's process running while the component state is switched.
        pm.setComponentEnabledSetting(
                new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        boolean isServiceRunning = isServiceRunning(NotificationService.class);
        Log.d("Dot-MainActivity", "checkNotificationServiceRunning: " + isServiceRunning);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.trace();
        // A watch that is not connected is asked to reconnect on every resume, before the DFU
        // check.
        if (!MainApplication.getWatchService().isConnected()) {
            Logger.trace();
            MainApplication.getWatchService().reconnect();
        }
        // With DFU enabled, this screen starts DfuActivity and finishes, and the rest of onResume
        // is skipped.
        if (MainApplication.getInstance().isDfuInProgress()) {
            startActivity(new Intent(this, DfuActivity.class));
            finish();
            return;
        }

        currentFragment = MainApplication.getFragmentController().getCurrent();
        // The active fragment is resumed now and put back into the container 150 ms later. The
        // runnable reads currentFragment when it runs, so a change to the field within those 150
        // ms changes what is shown.
        if (currentFragment != null && currentFragment.isActive()) {
            currentFragment.resume();
            android.os.Handler h = new android.os.Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager().beginTransaction().replace(R.id.dotContainer, currentFragment).commitAllowingStateLoss();
                }
            }, 150);
        }

        // A disconnect seen while away is handled here: the flag is cleared and the controller,
        // fragment and tab all return to My Watch.
        if (currentFragment != null && disconnectPending)
        {
            disconnectPending = false;
            MainApplication.getFragmentController().reset();
            showTabFragment(R.id.bottomTabMyWatch);
            selectTab(R.id.bottomTabMyWatch);
        }


        // Runs last so the dialog appears over the restored screen; it sets the flag that the next
        // focus gain checks.
        showBluetoothDialog();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to My Watch when no tab id was saved; bottomTabChanged also swaps the
        // fragment.
        checkedTabId = savedInstanceState.getInt("checkedId", R.id.bottomTabMyWatch);
        bottomTabChanged(checkedTabId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("checkedId", checkedTabId);
    }
}
