/*
 * Checks the rules the settings jobs depend on, using the SettingsScreens helpers. A choice equal
 * to the watch's value sends nothing. A firmware equal to the server's, or a failed server
 * request, offers no update. A low phone battery, then a low watch battery, blocks firmware and
 * language updates. Saving languages reloads, offers an update or does nothing, depending on the
 * choice. The loading dialog always closes, even when the reply fails or arrives after the screen
 * was left.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.settings.fragments.LanguageFragment;
import com.syvolia.dotApp.view.settings.fragments.MyDeviceConnectedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rules the settings jobs rest on: what is sent, version checks, battery limits, language save. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends SettingsScreens {

    @Test
    public void choosingTheValueTheWatchAlreadyHasSendsNothing() {
        startOnMyDevice();
        open(R.id.btnMoveClockSettings);
        // The default watch values already match these boxes, so each click repeats the current
        // value.
        box(R.id.checkBoxBrailleMode).performClick();
        box(R.id.checkBoxHourMode24).performClick();
        app.back();
        open(R.id.btnMoveWatchFaceSettings);
        box(R.id.checkBoxNumberOfCellsFour).performClick();
        app.idle(500);
        assertEquals(0, watch.count(WatchProtocol.TYPE_SETTING_WRITE));
    }

    @Test
    public void firmwareEqualToTheServersIsLatestAndAServerErrorIsNotAvailable() {
        phoneBattery(80);
        startOnMyDevice();
        open(R.id.btnMoveFirmwareVersion);
        // The button is looked up before the wait; the wait then only depends on the server reply
        // updating latestFirmwareVersion.
        Button dfu = app.current().findViewById(R.id.btnDfu);
        assertTrue(app.waitFor(() -> "V2.0.6/12".equals(MainApplication.getInstance().latestFirmwareVersion.get())));
        // Equal versions leave the button disabled and labelled as latest.
        assertFalse(dfu.isEnabled());
        assertEquals(app.app.getString(R.string.frag_firmware_version_button_latest), dfu.getText().toString());

        // Cancel in the update dialog leaves the screen
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDfuChoiceDialogNegative).performClick();
        app.idle(200);
        assertTrue(app.shownFragment() instanceof MyDeviceConnectedFragment);
        watch.firmwareVersion = "V2.0.5/3";
        // failNext makes the next request to that path fail with 500, so latestFirmwareVersion
        // becomes "N/A" and no update is offered.
        app.server.failNext("versions/latest/", 500);
        open(R.id.btnMoveFirmwareVersion);
        assertTrue(app.waitFor(() -> "N/A".equals(MainApplication.getInstance().latestFirmwareVersion.get())));
        assertFalse(app.current().findViewById(R.id.btnDfu).isEnabled());
    }

    /** The body of the dialog shown last. */
    String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the text in textConfirmDialogTitle, which these confirm dialogs use for their
        // message.
        return dialog.<android.widget.TextView>findViewById(R.id.textConfirmDialogTitle).getText().toString();
    }

    @Test
    public void phoneThenWatchBatteryUnder50BlocksFirmwareAndLanguageUpdates() {
        phoneBattery(49);
        watch = WatchStandIn.installBonded();
        watch.battery = 49;
        startOnMyDevice();
        open(R.id.btnMoveFirmwareVersion);
        // The phone is checked first: both batteries are at 49, but only the phone message
        // appears, and the screen stays on My device.
        assertEquals(app.app.getString(R.string.dialog_confirm_phone_battery), dialogText());
        assertTrue(app.shownFragment() instanceof MyDeviceConnectedFragment);
        // 50 passes the phone check, so the limit is below 50. The watch, still at 49, is refused
        // next.
        phoneBattery(50);
        open(R.id.btnMoveFirmwareVersion);
        assertEquals(app.app.getString(R.string.dialog_confirm_watch_battery), dialogText());
        assertTrue(app.shownFragment() instanceof MyDeviceConnectedFragment);

        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_german) != null));
        app.idle(1200);
        phoneBattery(49);
        app.click(R.id.btnSaveChangedLanguages);
        assertEquals(app.app.getString(R.string.dialog_confirm_phone_battery), dialogText());
        phoneBattery(50);
        app.click(R.id.btnSaveChangedLanguages);
        assertEquals(app.app.getString(R.string.dialog_confirm_watch_battery), dialogText());
        // The same order holds for saving languages, and no language packet reaches the watch.
        assertEquals(0, watch.count(WatchProtocol.TYPE_LANGUAGE));
    }

    @Test
    public void savingTheWatchsOwnLanguagesAsksTheWatchToReloadThem() {
        phoneBattery(80);
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_german) != null));
        app.idle(1200);
        Dialog before = ShadowDialog.getLatestDialog();
        app.click(R.id.btnSaveChangedLanguages);
        app.idle(300);
        // Saving the languages the watch already has sends an empty language packet, with no
        // dialog and no update started.
        assertArrayEquals(new byte[0], watch.received(WatchProtocol.TYPE_LANGUAGE).get(0));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(app.app).getNextStartedActivity());
    }

    @Test
    public void saveNeedsALanguageBesideEnglish() {
        phoneBattery(80);
        watch = WatchStandIn.installBonded();
        // Code 0 with a single name leaves the watch with only English.
        watch.languageCode2 = 0;
        watch.languageNames = new String[]{"English (Grade 2)"};
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_german) != null));
        app.idle(1200);
        Dialog before = ShadowDialog.getLatestDialog();
        app.click(R.id.btnSaveChangedLanguages);
        // Without a second language the save does nothing: no new dialog, no packet, and the
        // detail screen stays open.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, watch.count(WatchProtocol.TYPE_LANGUAGE));
        assertNotNull(shown(R.string.checkbox_french));
    }

    /** Whether a loading (progress) dialog is on screen. */
    static boolean loading() {
        // Any ProgressDialog still showing counts, not just the latest dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void languageDetailsLoadingDialogClosesWithNoStoredLanguageListedOrAFailedRequest() {
        watch = WatchStandIn.installBonded();
        watch.firmwareVersion = "V2.0.5/3";
        // Czech, not offered for this firmware: no row is checked for the watch's languages
        watch.languageCode2 = 16;
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_german) != null));
        app.idle(1200);
        assertFalse(loading());
        // Pausing and resuming re-runs the screen's lifecycle, and that must not bring the loading
        // dialog back.
        app.controller().pause().resume();
        app.idle(1200);
        assertFalse(loading());

        app.back();
        app.server.failNext("versions/latest/", 500);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> "N/A".equals(MainApplication.getInstance().latestFirmwareVersion.get())));
        // The failed request shows the server error dialog, with the loading dialog already
        // closed.
        assertEquals(app.app.getString(R.string.error_fail_get_information_from_server), dialogText());
        assertFalse(loading());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        app.controller().pause().resume();
        assertFalse(loading());

        // Leaving before the failed reply arrives
        app.back();
        app.server.failNext("versions/latest/", 500);
        // Clearing the value lets the wait below tell the new failed reply from the earlier "N/A".
        MainApplication.getInstance().latestFirmwareVersion.set(null);
        app.current().findViewById(R.id.btnMoveLanguageDetail).performClick();
        ((FragmentActivity) app.current()).getSupportFragmentManager().executePendingTransactions();
        app.current().onBackPressed();
        ((FragmentActivity) app.current()).getSupportFragmentManager().executePendingTransactions();
        assertFalse(loading());
        // The failed reply arrives after the screen was left; it must not reopen a dialog or move
        // away from LanguageFragment.
        assertTrue(app.waitFor(() -> "N/A".equals(MainApplication.getInstance().latestFirmwareVersion.get())));
        assertTrue(app.shownFragment() instanceof LanguageFragment);
    }
}
