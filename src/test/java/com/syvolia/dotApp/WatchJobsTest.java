/*
 * Exercises the watch features from a fresh app start through AppHarness, WatchStandIn and
 * WatchPairing. It covers scanning, pairing and its failures, link state across drops and
 * Bluetooth toggles, My Device, unpairing from either side, watch information, find my phone,
 * messages and the time format. Most tests begin with startWithReadyWatch, then act on the watch
 * or the screens. They advance the main looper with idle before checking the screen, the messages
 * the watch received, the stored device and the notification. The private helpers at the end move
 * to My Device, unpair through its dialog, walk the view tree and read texts.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.ble.GuideActivity;
import com.syvolia.dotApp.view.ble.LePairingFailureActivity;
import com.syvolia.dotApp.view.ble.LePairingSuccessActivity;
import com.syvolia.dotApp.view.ble.LeScanActivity;
import com.syvolia.dotApp.view.fragment.SettingsFragment;
import com.syvolia.dotApp.view.settings.WatchInformationFragment;
import com.syvolia.dotApp.view.settings.fragments.MyDeviceConnectedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

/** The watch jobs of issue 7, each from the app's start with the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void scanFromSettingsListsEachWatchOnceAndTheBootloaderUnderItsDfuLabel() {
        WatchStandIn.install();
        // Two other devices advertise before the scan opens, and the watch advertises again once
        // it is open. The list must show the watch once, the DfuTarg device under its DFU label,
        // and nothing for the phone.
        WatchStandIn.advertiseOther("D0:70:0A:00:00:02", "DfuTarg");
        WatchStandIn.advertiseOther("11:22:33:44:55:66", "Phone X");
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveMyDevice);
        assertEquals(LeScanActivity.class, app.follow().getClass());
        WatchStandIn.advertiseOther(WatchStandIn.ADDRESS, WatchStandIn.NAME);
        List<String> listed = WatchPairing.listed(app);
        // Sorted so the result does not depend on the order in which devices are discovered.
        listed.sort(null);
        assertEquals(Arrays.asList("Dot Watch 1A", "Dot Watch DFU"), listed);
    }

    @Test
    public void scanWithBluetoothOffPromptsToOpenBluetoothSettings() {
        WatchStandIn watch = WatchStandIn.install();
        watch.bluetoothOff();
        app.startLoggedIn();
        // Cleared so that the next started activity can only come from the prompt's button.
        shadowOf(app.app).clearNextStartedActivities();
        WatchPairing.openScanFromMyWatch(app);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.app.getString(R.string.error_bluetooth_on), text(prompt.findViewById(R.id.textConfirmDialogTitle)));
        prompt.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app.app).getNextStartedActivity().getAction());
    }

    @Test
    public void pairingFromMyWatchBondsConnectsSyncsAndShowsSuccess() {
        WatchStandIn watch = WatchStandIn.install();
        app.startLoggedIn();
        Activity end = WatchPairing.pairFromMyWatch(app, watch);
        assertEquals(WatchPairing.describe(watch), LePairingSuccessActivity.class, end.getClass());
        assertTrue(watch.isBonded());
        // After pairing, the watch holds the app's version as this exact string.
        assertEquals("ver2.0.0-1", watch.appVersion);
        List<Byte> types = watch.types();
        // Memo messages are removed first. What remains must arrive in exactly this order:
        // version, reset, language, setting write, alarm.
        types.removeAll(Arrays.asList(WatchProtocol.TYPE_MEMO));
        assertEquals(Arrays.asList(WatchProtocol.TYPE_VERSION, WatchProtocol.TYPE_RESET, WatchProtocol.TYPE_LANGUAGE,
                WatchProtocol.TYPE_SETTING_WRITE, WatchProtocol.TYPE_ALARM), types);
        assertEquals(WatchStandIn.NAME, MainApplication.getDatabaseManager().getLastDeviceName());
        assertEquals(WatchStandIn.ADDRESS, MainApplication.getDatabaseManager().getLastDeviceAddress());
    }

    @Test
    public void refusedBondingShowsTheFailureScreenAndItsThreeButtons() {
        WatchStandIn watch = WatchStandIn.install();
        // The watch refuses to bond, which must lead to the failure screen.
        watch.acceptBonding = false;
        app.startLoggedIn();
        Activity failure = WatchPairing.pairFromMyWatch(app, watch);
        assertEquals(LePairingFailureActivity.class, failure.getClass());
        // After the refused bond the watch must not stay connected. Each failure button is then
        // checked in turn, with back in between, to return to the failure screen.
        assertFalse(watch.isConnected());
        assertEquals(GuideActivity.class, clickAndFollow(R.string.activity_le_pairing_failure_assist));
        app.back();
        assertEquals(LeScanActivity.class, clickAndFollow(R.string.activity_le_pairing_failure_refresh));
        app.back();
        assertEquals(MainActivity.class, clickAndFollow(R.string.common_action_done));
    }

    @Test
    public void settingGivesUpAfter60SecondsWhenTheWatchDoesNotAnswer() {
        WatchStandIn watch = WatchStandIn.install();
        app.startLoggedIn();
        WatchPairing.openScanFromMyWatch(app);
        watch.goAway();
        WatchPairing.choose(app, WatchStandIn.NAME);
        // 59 s of looper time start no screen, and one more second starts the failure screen,
        // which pins the give-up delay at 60 s.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(app.app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LePairingFailureActivity.class, app.follow().getClass());
    }

    @Test
    public void serviceShowsTheLinkStateAndReconnectsAfterADropAndBluetoothOnWithoutLooping() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        assertEquals("Watch: Connected", notificationText());
        // The GATT client count is taken before the drop. One reconnect after the drop and one
        // after Bluetooth comes back must add exactly two clients. The extra 5 s idle shows that
        // no further attempts follow.
        int clients = watch.gattCount();
        watch.goAway();
        app.idle(3000);
        assertEquals("Watch: Connecting", notificationText());
        watch.comeBack();
        WatchPairing.awaitReady(app, watch);
        assertEquals("Watch: Connected", notificationText());
        watch.bluetoothOff();
        app.idle(1000);
        assertEquals("Watch: Disconnected", notificationText());
        watch.bluetoothOn();
        WatchPairing.awaitReady(app, watch);
        app.idle(5000);
        assertTrue(watch.isConnected());
        assertEquals(clients + 2, watch.gattCount());
    }

    @Test
    public void myWatchWelcomesTheUserAndShowsTheLinkStateThenTheBatteryWithItsColourBand() {
        WatchStandIn watch = WatchStandIn.installBonded();
        WatchPairing.rememberedByApp();
        // A battery of 25 % must show the yellow band. The watch starts out of range, so the first
        // state shown is disconnected.
        watch.battery = 25;
        watch.goAway();
        app.startLoggedIn();
        assertEquals("Welcome, Test User", text(app.current().findViewById(R.id.textViewMyWatchWelcome)));
        assertEquals(app.app.getString(R.string.common_text_state_disconnected), batteryText());
        // Switching tabs refreshes My Watch, which then shows connecting.
        app.click(R.id.bottomTabSettings);
        app.click(R.id.bottomTabMyWatch);
        assertEquals(app.app.getString(R.string.common_text_state_connecting), batteryText());
        watch.comeBack();
        WatchPairing.awaitReady(app, watch);
        assertEquals("25%", batteryText());
        TextView battery = app.current().findViewById(R.id.textBatteryLevel);
        assertEquals(R.drawable.battery_percent_oval_yellow, shadowOf(battery.getBackground()).getCreatedFromResId());
        assertTrue(watch.count(WatchProtocol.TYPE_BATTERY) > 0);
    }

    @Test
    public void myDeviceAsksForTheBatteryAndEnablesItsButtonsOnlyWhileConnected() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // Cleared so that the single battery request counted below comes from opening My Device.
        watch.clearReceived();
        openMyDevice();
        assertEquals(1, watch.count(WatchProtocol.TYPE_BATTERY));
        int[] buttons = {R.id.btnMoveWatchFaceSettings, R.id.btnMoveClockSettings, R.id.btnMoveNotificationSettings,
                R.id.btnMoveLanguage, R.id.btnMoveFirmwareVersion, R.id.btnMoveWatchInformation};
        for (int id : buttons) {
            assertTrue(app.current().findViewById(id).isEnabled());
        }
        // With Bluetooth off, the connected fragment stays on screen but every one of its buttons
        // is disabled.
        watch.bluetoothOff();
        app.idle(500);
        assertTrue(app.shownFragment() instanceof MyDeviceConnectedFragment);
        for (int id : buttons) {
            assertFalse(app.current().findViewById(id).isEnabled());
        }
    }

    @Test
    public void unpairingAConnectedWatchSendsDisconnectAndForgetsIt() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        openMyDevice();
        unpair();
        // The 8 s idle checks that no dialog is left showing once the later time has passed.
        app.idle(2000);
        assertEquals(1, watch.count(WatchProtocol.TYPE_DISCONNECT));
        assertForgotten(watch);
        assertTrue(app.shownFragment() instanceof SettingsFragment);
        app.idle(8000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpairingAWatchThatDoesNotAnswerOffersForcedUnpairAfter7500ms() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // The watch does not answer the disconnect. At 7100 ms no dialog is showing, and by 7500
        // ms the force-unpair confirm is up.
        watch.answerDisconnect = false;
        openMyDevice();
        unpair();
        app.idle(7100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.idle(400);
        Dialog force = ShadowDialog.getLatestDialog();
        assertEquals(app.app.getString(R.string.dialog_confirm_force_unpair), text(force.findViewById(R.id.textConfirmDialogTitle)));
        force.findViewById(R.id.btnConfirm).performClick();
        app.idle(1000);
        assertForgotten(watch);
        assertTrue(app.shownFragment() instanceof SettingsFragment);
    }

    @Test
    public void unpairingWhileNotConnectedUnpairsOffline() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        openMyDevice();
        // Bluetooth goes off, the watch leaves range, then Bluetooth comes back on. The app stays
        // unconnected, so unpairing must send nothing to the watch.
        watch.bluetoothOff();
        app.idle(500);
        watch.goAway();
        watch.bluetoothOn();
        app.idle(1000);
        watch.clearReceived();
        unpair();
        app.idle(500);
        assertEquals(0, watch.received().size());
        assertForgotten(watch);
    }

    @Test
    public void unpairingFromTheWatchForgetsItAndReturnsToMyWatch() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        openMyDevice();
        // Here the watch starts the disconnect itself, with payload 1, and the app must forget it
        // and return to My Watch.
        watch.send(WatchProtocol.TYPE_DISCONNECT, new byte[]{1});
        app.idle(1000);
        assertForgotten(watch);
        assertTrue(app.shownFragment() instanceof com.syvolia.dotApp.view.fragment.MyWatchFragment);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.btnStartPairing).getVisibility());
    }

    @Test
    public void watchInformationShowsTheWatchsReplyAndTheAppAndAndroidVersions() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // These fields are set before My Device opens, so the watch's information reply carries
        // them. The app's version is expected as "2.0.0 (1)".
        watch.versionName = "2.0.7";
        watch.osName = "DotOS 3";
        watch.deviceModel = "DW-1B";
        watch.buildNumber = "77";
        openMyDevice();
        app.click(R.id.btnMoveWatchInformation);
        app.idle(1000);
        assertTrue(app.shownFragment() instanceof WatchInformationFragment);
        List<String> shown = texts(app.shownFragment().getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2.0.7", "DotOS 3", "DW-1B", "77", "2.0.0 (1)",
                android.os.Build.VERSION.RELEASE)));
    }

    @Test
    public void findMyPhoneFromTheWatchRingsTheFindPhoneSoundAndVibrates() throws InterruptedException {
        // Taken before the app starts, so the wait below measures at least 6.1 s from the
        // service's start.
        long start = System.currentTimeMillis();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers a 2000 ms length for the find-phone sound, so the player has a duration to
        // play through.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.app.getPackageName()
                + "/" + R.raw.find_phone), new ShadowMediaPlayer.MediaInfo(2000, 0));
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        AudioManager audio = (AudioManager) app.app.getSystemService(Context.AUDIO_SERVICE);
        // The service ignores requests within 6 s (wall clock) of its start
        Thread.sleep(Math.max(0, start + 6100 - System.currentTimeMillis()));
        watch.findPhone();
        app.idle(100);
        // Vibration of 800 ms, communication mode and maximum music volume come at once, but
        // playback is delayed: not playing at 100 ms, playing by 1900 ms. After another 2100 ms,
        // past the 2000 ms length, normal mode returns with the speakerphone off, and only one
        // player was ever created.
        assertEquals(800, shadowOf((Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(players.get(0).isReallyPlaying());
        app.idle(1800);
        assertTrue(players.get(0).isReallyPlaying());
        app.idle(2100);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(1, players.size());
    }

    @Test
    public void aMessageFromTheWatchIsSavedOnce() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // A unique title keeps stored messages from other tests out of the match. The body must be
        // saved exactly once.
        String title = "Note " + System.nanoTime();
        watch.sendMessage(title, "Call home");
        app.idle(500);
        List<String> saved = new ArrayList<>();
        for (Message message : MainApplication.getDatabaseManager().getMessages()) {
            if (title.equals(message.getTitle())) {
                saved.add(message.getMessage());
            }
        }
        assertEquals(Arrays.asList("Call home"), saved);
        assertTrue(AlarmSettingsHolder.getInstance().hasNewMessage.get());
    }

    @Test
    public void aSystemTimeFormatChangeSendsThe12Or24HourSettingToTheWatch() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        // The system setting is changed to 12-hour and the time-change broadcast is sent. Setting
        // 0x13 on the watch must become 1, and hour12Mode must become true.
        Settings.System.putString(app.app.getContentResolver(), Settings.System.TIME_12_24, "12");
        app.app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        app.idle(500);
        assertEquals(Integer.valueOf(1), watch.settings.get(0x13));
        assertTrue(MainApplication.getWatchSettings().hour12Mode.getValue());
    }

    @Test
    public void aLinkDropWhileMainIsShownGoesBackToMyWatch() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        app.click(R.id.bottomTabSettings);
        watch.goAway();
        app.idle(500);
        assertMyWatchShown();
    }

    @Test
    public void bluetoothOffKeepsTheScreenUntilMainResumesThenShowsMyWatchAndThePrompt() {
        WatchStandIn watch = WatchPairing.startWithReadyWatch(app);
        app.click(R.id.bottomTabSettings);
        watch.bluetoothOff();
        app.idle(500);
        assertTrue(app.shownFragment() instanceof SettingsFragment);
        // The screen switches only when MainActivity goes through pause and resume.
        app.controller().pause().resume();
        app.idle(500);
        assertMyWatchShown();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bluetoothPromptOpensTheBluetoothScreenOfTheSettingsApp() {
        WatchStandIn.install().bluetoothOff();
        app.startLoggedIn();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.app.getString(R.string.dialog_confirm_bluetooth_title), text(prompt.findViewById(R.id.textConfirmDialogTitle)));
        shadowOf(app.app).clearNextStartedActivities();
        prompt.findViewById(R.id.btnConfirm).performClick();
        // The prompt opens the Bluetooth screen of the Settings app by component, not by action.
        assertEquals("com.android.settings/.bluetooth.BluetoothSettings",
                shadowOf(app.app).getNextStartedActivity().getComponent().flattenToShortString());
    }

    private void openMyDevice() {
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveMyDevice);
        app.idle(500);
        assertTrue(app.shownFragment() instanceof MyDeviceConnectedFragment);
    }

    private void assertMyWatchShown() {
        assertTrue(app.shownFragment() instanceof com.syvolia.dotApp.view.fragment.MyWatchFragment);
        // The bottom tabs are CheckBoxes, so the tab shown is the checked one.
        assertTrue(((CheckBox) app.current().findViewById(R.id.bottomTabMyWatch)).isChecked());
        assertFalse(((CheckBox) app.current().findViewById(R.id.bottomTabSettings)).isChecked());
    }

    private void unpair() {
        app.click(R.id.btnUnpairing);
        // Unpairing needs the choice dialog's positive button, and the short idle lets the request
        // go out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoiceDialogPositive).performClick();
        app.idle(100);
    }

    private void assertForgotten(WatchStandIn watch) {
        assertEquals("", MainApplication.getDatabaseManager().getLastDeviceAddress());
        // Once a watch is forgotten, the stored device name goes back to the unpaired label.
        assertEquals(app.app.getString(R.string.frag_settings_unpaired_device), MainApplication.getDatabaseManager().deviceName.get());
        assertFalse(watch.isBonded());
        assertFalse(MainApplication.getWatchService().isPaired());
        assertFalse(watch.isConnected());
    }

    private Class<?> clickAndFollow(int textId) {
        String label = app.app.getString(textId);
        for (View view : views(app.current().getWindow().getDecorView())) {
            // Buttons are matched by their exact label. When none matches, AssertionError names
            // the label.
            if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
                view.performClick();
                return app.follow().getClass();
            }
        }
        throw new AssertionError("no button " + label);
    }

    private String batteryText() {
        return text(app.current().findViewById(R.id.textBatteryLevel));
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text extra of notification 101, which shows the link state.
        return shadowOf(manager).getNotification(101).extras.getCharSequence("android.text").toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView) {
                result.add(text(view));
            }
        }
        return result;
    }

    /**
     * Collects views in pre-order, root first and then each child's subtree in order.
     */
    private static List<View> views(View root) {
        List<View> result = new ArrayList<>();
        result.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return result;
    }
}
