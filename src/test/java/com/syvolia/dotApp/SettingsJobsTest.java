/*
 * Runs the settings jobs end to end under Robolectric: each test starts logged in with a bonded
 * watch, opens Settings then My device through SettingsScreens, clicks through one screen and
 * checks both the widgets and the packets the watch recorded. Packets are read back per protocol
 * type with watch.received or watch.count. startOnMyDevice clears everything received during
 * startup, so index 0 is the first packet sent by the screen under test. Server replies come
 * through AppHarness's server, and stored choices are read back through MainApplication's database
 * manager and watch settings. SettingsScreens holds the shared rule, the watch field and the view
 * lookups used by this class and by SettingsRulesTest.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.notification.NotificationAppItem;
import com.syvolia.dotApp.model.notification.NotificationService;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.settings.DfuActivity;
import com.syvolia.dotApp.widget.DotProgressView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: the settings jobs, from the app's start, logged in, with the watch connected. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends SettingsScreens {
    @Test
    public void notificationSwitchesComeFromTheWatchAndEachAppHasAStoredSwitch() {
        installApp("com.example.chat");
        startOnMyDevice();
        // The watch answers the read with 0 for setting 0x20. The screen shows that as an
        // unchecked first switch, with the second switch disabled.
        watch.settings.put(0x20, 0);
        open(R.id.btnMoveNotificationSettings);
        // A read request is a count byte followed by the ids: 3, then the three ids 0x20, 0x21 and
        // 0x22.
        assertArrayEquals(new byte[]{3, 0x20, 0x21, 0x22}, watch.received(WatchProtocol.TYPE_SETTING_READ).get(0));
        // The two switches are the first two children of the first child of the fragment's root
        // view.
        ViewGroup switches = (ViewGroup) ((ViewGroup) app.shownFragment().getView()).getChildAt(0);
        CompoundButton call = (CompoundButton) switches.getChildAt(0);
        CompoundButton text = (CompoundButton) switches.getChildAt(1);
        assertFalse(call.isChecked());
        assertFalse(text.isEnabled());
        call.performClick();
        app.idle(300);
        // Turning the first switch on sends one write, setting(0x20, 1) = {0x20, 0, 1}, and
        // enables the second switch, which depends on it.
        assertArrayEquals(setting(0x20, 1), watch.received(WatchProtocol.TYPE_SETTING_WRITE).get(0));
        assertTrue(text.isEnabled());

        CompoundButton chat = appSwitch("com.example.chat");
        // No switch is stored yet, because startOnMyDevice cleared them, so an installed app is
        // listed as switched on.
        assertTrue(chat.isChecked());
        chat.performClick();
        app.idle(100);
        // The click is stored at once in the database, without going to the watch.
        assertFalse(MainApplication.getDatabaseManager().isNotificationEnabled("com.example.chat"));
        // Listed again, switched off, when the screen opens again
        app.back();
        open(R.id.btnMoveNotificationSettings);
        assertFalse(appSwitch("com.example.chat").isChecked());
    }

    /**
     * Builds the StatusBarNotification the system would hand to a listener: id 1, no tag, uid 0,
     * user of uid 0, posted now. The channel "test" and small icon only let Notification.Builder
     * build; category, title and text are what the service reads.
     */
    StatusBarNotification posted(String packageName, String category, String title, String text) {
        Notification notification = new Notification.Builder(app.app, "test").setSmallIcon(android.R.drawable.star_on)
                .setCategory(category).setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                UserHandle.getUserHandleForUid(0), null, System.currentTimeMillis());
    }

    @Test
    public void notificationsOfEnabledAppsAreForwardedToTheWatch() {
        installApp("com.example.chat");
        installApp("com.example.muted");
        startOnMyDevice();
        // MainActivity's restart of the listener leaves the component enabled
        ComponentName component = new ComponentName(app.app, NotificationService.class);
        // Queried through the package manager right after start, before any notification is
        // posted.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.app.getPackageManager().getComponentEnabledSetting(component));
        // Muted is switched off after start, so the service must read the stored switch when each
        // notification arrives.
        MainApplication.getDatabaseManager().saveNotificationSetting("com.example.muted", false);

        // The service is created directly and its onNotificationPosted is called as the system
        // would call it, with no listener binding.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onNotificationPosted(posted("com.example.muted", Notification.CATEGORY_MESSAGE, "Bob", "Muted"));
        service.onNotificationPosted(posted("com.example.chat", Notification.CATEGORY_MESSAGE, "Ann", "Hello"));
        app.idle(500);
        List<byte[]> sent = watch.received(WatchProtocol.TYPE_NOTIFICATION);
        // Only one packet arrives: the muted app's notification is dropped and the chat app's is
        // forwarded.
        assertEquals(1, sent.size());
        assertEquals(0x21, sent.get(0)[0]);
        // The watch records each notification's fields: entry 1 is the title and entry 2 the text.
        assertEquals("Ann", watch.notifications.get(0)[1]);
        assertEquals("Hello", watch.notifications.get(0)[2]);
    }

    @Test
    public void displaySettingsShowTheWatchValuesAndSendEachChange() {
        startOnMyDevice();
        // Setting 0x13 preset to 1 is what makes the 12-hour box checked, and the write below sets
        // it back to 0.
        watch.settings.put(0x13, 1);
        open(R.id.btnMoveClockSettings);
        // Count 4, then ids 17, 20, 19 and 18, which are 0x11, 0x14, 0x13 and 0x12 in hex, the ids
        // the writes below use.
        assertArrayEquals(new byte[]{4, 17, 20, 19, 18}, watch.received(WatchProtocol.TYPE_SETTING_READ).get(0));
        assertTrue(box(R.id.checkBoxBrailleMode).isChecked());
        assertTrue(box(R.id.checkBoxMMDD).isChecked());
        assertTrue(box(R.id.checkBoxHourMode12).isChecked());

        box(R.id.checkBoxTactileMode).performClick();
        box(R.id.checkBoxDDMM).performClick();
        box(R.id.checkBoxHourMode24).performClick();
        app.idle(1000);
        List<byte[]> writes = watch.received(WatchProtocol.TYPE_SETTING_WRITE);
        // Writes arrive one per click, in click order, each carrying the value of the choice just
        // made.
        assertArrayEquals(setting(0x11, 1), writes.get(0));
        assertArrayEquals(setting(0x14, 1), writes.get(1));
        assertArrayEquals(setting(0x13, 0), writes.get(2));
        // The app's own copy of the hour mode follows the write, so the 24-hour choice leaves
        // hour12Mode false.
        assertFalse(MainApplication.getWatchSettings().hour12Mode.getValue());
    }

    @Test
    public void outputSettingsShowTheWatchCellsAndSendAChange() {
        startOnMyDevice();
        watch.settings.put(0xC0, 1);
        open(R.id.btnMoveWatchFaceSettings);
        // The casts are needed because 0xC1, 0xC2 and 0xC0 are above 127 and an int literal that
        // large does not fit a byte without one.
        assertArrayEquals(new byte[]{4, (byte) 0xC1, (byte) 0xC2, 0x15, (byte) 0xC0},
                watch.received(WatchProtocol.TYPE_SETTING_READ).get(0));
        assertTrue(box(R.id.checkBoxNumberOfCellsOne).isChecked());
        box(R.id.checkBoxNumberOfCellsFour).performClick();
        app.idle(300);
        assertArrayEquals(setting(0xC0, 4), watch.received(WatchProtocol.TYPE_SETTING_WRITE).get(0));
        // The write changes both the watch's stored value and the app's numberOfCells, so each
        // side agrees afterwards.
        assertEquals(4, (int) watch.settings.get(0xC0));
        assertEquals(4, MainApplication.getWatchSettings().numberOfCells.get());
    }

    @Test
    public void languageDetailListsTheServerLanguagesForTheWatchAndAChangeOffersTheUpdate() {
        // 80% keeps the phone above the battery limit that would otherwise block the update
        // dialog.
        phoneBattery(80);
        watch = WatchStandIn.installBonded();
        // The firmware is set older than the server's latest, so a language change has to go
        // through an update.
        watch.firmwareVersion = "V2.0.5/3";
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        // Opening the language screen asks the watch for its firmware exactly once.
        assertEquals(1, watch.count(WatchProtocol.TYPE_FIRMWARE));
        open(R.id.btnMoveLanguageDetail);
        // The German row appearing shows that the server's language list has arrived; idle(1200)
        // lets the remaining loading finish.
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_german) != null));
        app.idle(1200);
        assertEquals("Selected languages: English , French ", ((TextView) app.current().findViewById(R.id.textSelectLanguages)).getText().toString());
        // Arabic needs watch version 205, Czech 206; French is the watch's second language
        assertTrue(shown(R.string.checkbox_arabic) != null);
        assertEquals(null, shown(R.string.checkbox_czech));
        assertTrue(((CheckBox) shown(R.string.checkbox_french)).isChecked());

        shown(R.string.checkbox_german).performClick();
        // Two languages can be selected besides the fixed English one, so checking German unchecks
        // French.
        assertFalse(((CheckBox) shown(R.string.checkbox_french)).isChecked());
        app.click(R.id.btnSaveChangedLanguages);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDfuChoiceDialogPositive).performClick();
        // Confirming the dialog starts DfuActivity with languageUpdate set and the two language
        // codes. Their extra order is not fixed, so both sides are compared as sets.
        Intent update = shadowOf(app.app).getNextStartedActivity();
        assertEquals(DfuActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("languageUpdate", false));
        assertEquals(new HashSet<>(Arrays.asList("en", "de")), new HashSet<>(Arrays.asList(
                update.getStringExtra("languageCode1"), update.getStringExtra("languageCode2"))));
    }

    @Test
    public void gradeAndRuleScreensShowAndStoreTheSelectedLanguagesChoice() {
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_french) != null));
        app.idle(1200);
        View languages = app.current().findViewById(R.id.linearLayoutLanguageDetail);
        // The Grade button is looked up by its text inside the language detail layout. Opening it
        // for French stores "fr" as selectedLanguageCode.
        withText(languages, app.app.getString(R.string.frag_language_detail_grade)).performClick();
        app.idle(300);
        assertEquals("fr", MainApplication.getWatchSettings().selectedLanguageCode.get());
        assertTrue(((CheckBox) withText(app.shownFragment().getView(), "Grade 1")).isChecked());
        withText(app.shownFragment().getView(), "Grade 2").performClick();
        // Choosing Grade 2 for the selected language stores 2 in primaryGrade2 right away, with no
        // save button.
        assertEquals(2, (int) MainApplication.getWatchSettings().primaryGrade2.getValue());

        app.back();
        open(R.id.btnEnglishRule);
        assertTrue(((CheckBox) withText(app.shownFragment().getView(), "EBAE")).isChecked());
        withText(app.shownFragment().getView(), "UEB").performClick();
        assertFalse(((CheckBox) withText(app.shownFragment().getView(), "EBAE")).isChecked());
        // The rule choices are single-choice: UEB unchecks EBAE and stores 2 in firstLanguageRule.
        assertEquals(2, MainApplication.getWatchSettings().firstLanguageRule.get());
    }

    @Test
    public void gradeAndRuleOfALanguageOutsideTheWatchsTwoStoreNothing() {
        // French and German: English is neither watch language
        watch = WatchStandIn.installBonded();
        watch.languageCode1 = 6;
        watch.languageCode2 = 7;
        watch.languageNames = new String[]{"French (Grade 1)", "German (Grade 1)"};
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMoveLanguageDetail);
        assertTrue(app.waitFor(() -> shown(R.string.checkbox_french) != null));
        app.idle(1200);
        open(R.id.btnEnglishGrade);
        withText(app.shownFragment().getView(), "Grade 2").performClick();
        app.back();
        open(R.id.btnEnglishRule);
        withText(app.shownFragment().getView(), "UEB").performClick();
        // Grade and rule choices for English change nothing here, so every stored value stays at
        // 1.
        assertEquals(1, (int) MainApplication.getWatchSettings().primaryGrade1.getValue());
        assertEquals(1, (int) MainApplication.getWatchSettings().primaryGrade2.getValue());
        assertEquals(1, MainApplication.getWatchSettings().firstLanguageRule.get());
        assertEquals(1, MainApplication.getWatchSettings().secondLanguageRule.get());
    }

    @Test
    public void primaryLanguageIsOneOfTheWatchLanguagesAndIsSentToTheWatch() {
        watch = WatchStandIn.installBonded();
        // Three names give three primary-language boxes, numbered 1 to 3 in list order.
        watch.languageNames = new String[]{"English (Grade 1)", "English (Grade 2)", "French (Grade 1)"};
        startOnMyDevice();
        open(R.id.btnMoveLanguage);
        open(R.id.btnMovePrimaryLanguageDetail);
        assertEquals("French (Grade 1)", box(R.id.checkBoxPrimaryLanguage3).getText().toString());
        assertTrue(box(R.id.checkBoxPrimaryLanguage1).isChecked());
        box(R.id.checkBoxPrimaryLanguage3).performClick();
        app.idle(300);
        // The choice is sent as a single byte holding the slot number, 3. The watch stores it, and
        // the box for slot 1 is unchecked.
        assertArrayEquals(new byte[]{3}, watch.received(WatchProtocol.TYPE_LANGUAGE).get(0));
        assertEquals(3, watch.primaryLanguageSlot);
        assertFalse(box(R.id.checkBoxPrimaryLanguage1).isChecked());
    }

    /** The DFU library's service the app started (the host would run it). */
    Intent startedDfuService() {
        // A one-element array holds the match, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        app.waitFor(() -> {
            // getNextStartedService takes each started intent off the queue, so every poll drains
            // it and keeps the last one whose component is DfuService.
            for (Intent i; (i = shadowOf(app.app).getNextStartedService()) != null; ) {
                if (DfuActivity.DfuService.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void firmwareUpdateOffersTheServersNewerVersionAndRunsTheDfuWithProgress() {
        phoneBattery(80);
        watch = WatchStandIn.installBonded();
        watch.firmwareVersion = "V2.0.5/3";
        startOnMyDevice();
        open(R.id.btnMoveFirmwareVersion);
        assertEquals(1, watch.count(WatchProtocol.TYPE_FIRMWARE));
        // Confirming the update dialog is what starts the server version check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDfuChoiceDialogPositive).performClick();
        assertTrue(app.waitFor(() -> "V2.0.6/12".equals(MainApplication.getInstance().latestFirmwareVersion.get())));
        // The server's latest version is newer than the watch's, so the update button is enabled.
        assertTrue(app.current().findViewById(R.id.btnDfu).isEnabled());

        app.click(R.id.btnDfu);
        // follow moves the harness to the activity the click started, DfuActivity, and
        // isDfuInProgress must already be set.
        app.follow();
        assertTrue(MainApplication.getInstance().isDfuInProgress());
        // Back on the main screen while the update runs: it opens the update screen again
        app.back();
        Activity reopened = app.follow();
        assertEquals(DfuActivity.class, reopened.getClass());

        Intent service = startedDfuService();
        // The captured intent is handed to a DfuService built here, and startCommand runs the
        // update the app asked for.
        Robolectric.buildService(DfuActivity.DfuService.class, service).create().startCommand(0, 1);
        TextView status = reopened.findViewById(R.id.text_status);
        assertTrue(app.waitFor(() -> app.app.getString(R.string.dfu_status_completed).contentEquals(status.getText())));
        // Completion shows the completed status with progress at 100 and clears isDfuInProgress.
        assertEquals(100, ((DotProgressView) reopened.findViewById(R.id.progress_dfu)).getProgress());
        assertFalse(MainApplication.getInstance().isDfuInProgress());
    }

    @Test
    public void contactDotMateCallsWithTheCallPermissionAskedAtStart() {
        Activity main = app.startLoggedIn();
        // MainActivity requests CALL_PHONE at start, among other permissions.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveContactDotMate);
        // Without the permission the dialer opens with the number
        app.click(R.id.btnContactDotMate);
        Intent dial = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        shadowOf(app.app).grantPermissions(Manifest.permission.CALL_PHONE);
        app.click(R.id.btnContactDotMate);
        // With the permission granted, the same button places a call with ACTION_CALL instead of
        // opening the dialer.
        Intent call = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }
}

/** The settings screens as a user reaches them, for SettingsJobsTest and SettingsRulesTest. */
abstract class SettingsScreens {
    @Rule public AppHarness app = new AppHarness();
    /**
     * Null until a test presets it; startOnMyDevice creates a bonded default when none was set.
     */
    WatchStandIn watch;

    /** Starts with the watch (preset in watch, or a new one) ready and opens Settings -> My device. */
    void startOnMyDevice() {
        // Removes the stored per-app switches before the app starts, so every installed app starts
        // switched on.
        MainApplication.getDatabaseManager().clearNotificationSettings();
        if (watch == null) {
            watch = WatchStandIn.installBonded();
        }
        // The pairing has to be remembered before start so the app connects on its own. awaitReady
        // then blocks until the watch is ready, before any settings screen sends requests.
        WatchPairing.rememberedByApp();
        app.startLoggedIn();
        WatchPairing.awaitReady(app, watch);
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveMyDevice);
        app.idle(300);
        // Drops every packet received during startup, so tests index from the first packet of the
        // screen they open.
        watch.clearReceived();
    }

    void open(int button) {
        app.click(button);
        // 300 ms lets the new screen's transaction and its first watch requests run.
        app.idle(300);
    }

    CheckBox box(int id) {
        return (CheckBox) app.current().findViewById(id);
    }

    static byte[] setting(int id, int value) {
        // Three bytes: id, a zero byte, then value, each cast to its low byte; setting(0xC0, 4) is
        // {(byte) 0xC0, 0, 4}, and 0xC0 becomes -64 as a signed byte.
        return new byte[]{(byte) id, 0, (byte) value};
    }

    /** The phone's battery as the sticky ACTION_BATTERY_CHANGED broadcast tells it. */
    void phoneBattery(int percent) {
        // Because the broadcast is sticky, a later registration for ACTION_BATTERY_CHANGED reads
        // it without a receiver. With scale 100 the level equals the percent.
        app.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The first view under root showing this text, or null. */
    static View withText(View root, String text) {
        // Depth-first and in child order, so the first match in layout order wins. contentEquals
        // compares the text as a CharSequence, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View shown(int stringId) {
        // Searches only the shown fragment's view, so a row on another screen counts as not shown.
        return withText(app.shownFragment().getView(), app.app.getString(stringId));
    }

    /** A launchable app on the phone. */
    void installApp(String packageName) {
        // Adds an activity and a MAIN/LAUNCHER filter to the package manager, so the package turns
        // up when the app looks for launchable apps.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The switch on the list row (as shown) of this app. */
    CompoundButton appSwitch(String packageName) {
        // Only visible rows are children of the list, so child i is matched with adapter position
        // getFirstVisiblePosition() + i. A row scrolled out of view is reported as not shown.
        ListView list = app.current().findViewById(R.id.notificationListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            NotificationAppItem item = (NotificationAppItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (packageName.equals(item.getPackageName())) {
                return list.getChildAt(i).findViewById(R.id.switchNotificationOnOff);
            }
        }
        throw new AssertionError("not shown: " + packageName + " of " + list.getCount());
    }
}
