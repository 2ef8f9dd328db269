/*
 * Drives the tutorial screens end to end through AppHarness and a WatchStandIn, checking both what
 * the user sees and what the watch receives. The helpers build on one another: openFromSettings
 * opens the first step with a ready watch, walkToSelectButton presses next through each step, and
 * openAutoScrollSetting goes on into the auto-scroll settings. The watch field is set by those
 * helpers, or by a test directly, and read by every assertion. clearReceived calls at chosen
 * points make the message counts relative to that moment. Watch traffic arrives asynchronously, so
 * checks wait through await and app.waitFor.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.packet.WatchProtocol;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.standin.WatchStandIn;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.AutoScrollDialog;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.TutorialSkipDialog;
import com.syvolia.dotApp.view.ble.LePairingSuccessActivity;
import com.syvolia.dotApp.view.tutorial.AutoScrollActivity;
import com.syvolia.dotApp.view.tutorial.AutoScrollSpeedActivity;
import com.syvolia.dotApp.view.tutorial.CheckingCellsActivity;
import com.syvolia.dotApp.view.tutorial.DisplayActivity;
import com.syvolia.dotApp.view.tutorial.DotCrownActivity;
import com.syvolia.dotApp.view.tutorial.HomeButtonActivity;
import com.syvolia.dotApp.view.tutorial.NumberOfCellsActivity;
import com.syvolia.dotApp.view.tutorial.SelectButtonActivity;
import com.syvolia.dotApp.view.tutorial.TouchSensorActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: the tutorial jobs, from the app's start, logged in, with the watch stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobsTest {
    /**
     * Tests compare watch.shownText with this exact string after each test button is pressed.
     */
    private static final String TEST_TEXT = "0123456789012345678901234567890123456789";

    @Rule public AppHarness app = new AppHarness();
    /**
     * Null until startWithReadyWatch or install assigns it, so a test must do one of those before
     * the helpers read it.
     */
    private WatchStandIn watch;

    /** Ready watch, Settings -> Tutorial; returns the first step with the watch's log cleared. */
    private CheckingCellsActivity openFromSettings() {
        watch = WatchPairing.startWithReadyWatch(app);
        app.click(R.id.bottomTabSettings);
        // The log is cleared just before the tutorial opens, so later counts hold only messages
        // caused by the tutorial screens.
        watch.clearReceived();
        app.click(R.id.btnMoveTutorial);
        return (CheckingCellsActivity) app.follow();
    }

    /** Tutorial from Settings, then next on each step up to SelectButtonActivity. */
    private void walkToSelectButton() {
        openFromSettings();
        next(R.id.btnMoveDisplay);
        next(R.id.btnMoveTouchScreen);
        next(R.id.btnMoveDotCrown);
        next(R.id.btnMoveHomeButton);
        next(R.id.btnMoveSelectButton);
    }

    /** Walks to the select step, sets the watch's value, answers yes, opens the given setting. */
    private Activity openAutoScrollSetting(int button, int setting, int value) {
        walkToSelectButton();
        // The value has to be on the watch before the setting screen opens, because that screen
        // reads it from the watch; the tests check that read request.
        watch.settings.put(setting, value);
        app.click(R.id.btnMoveAutoScroll);
        // Answering yes on the auto-scroll dialog leads to AutoScrollActivity, whose buttons open
        // the setting screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        app.follow();
        // The log is cleared here so that the setting screen's read request becomes index 0 of the
        // read list.
        watch.clearReceived();
        return next(button);
    }

    private Activity next(int button) {
        app.click(button);
        return app.follow();
    }

    private void await(BooleanSupplier condition) {
        assertTrue(app.waitFor(condition));
    }

    private String string(int id) {
        return app.app.getString(id);
    }

    /** The payload of the last message of this type the watch got. */
    private byte[] last(byte type) {
        // Index count minus one picks the newest payload, so at least one message of that type
        // must already have arrived.
        return watch.received(type).get(watch.count(type) - 1);
    }

    /** Clicks the view showing this text on the screen on top. */
    private void clickText(int text) {
        // The whole window of the top screen is searched for the resource string's text, so the
        // click goes to whatever view shows that text rather than to a fixed id.
        View view = find(app.current().getWindow().getDecorView(), string(text));
        view.performClick();
        app.idle(100);
    }

    /**
     * Searches depth first, with children in order. The first TextView whose text equals the
     * string wins, and Buttons count because they extend TextView. It returns null when nothing
     * matches, and the caller's performClick then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toolbar's up button of the screen on top; the screen it finishes is closed. */
    private void clickUp() {
        ViewGroup toolbar = app.current().findViewById(R.id.toolbarDot);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up button is the toolbar's ImageButton child, and every such child is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        app.idle(100);
        // closeFinished removes the screen that up finished, so app.current() then returns the
        // screen below it.
        app.closeFinished();
    }

    /** Title text and its spoken description, and (imageId != 0) frames that play in turn. */
    private void assertStep(int titleId, int title, int imageId, String frames) {
        TextView titleView = app.current().findViewById(titleId);
        assertEquals(string(title), titleView.getText().toString());
        assertEquals(string(R.string.activity_tutorials_title) + string(R.string.common_accessibility_title),
                titleView.getContentDescription());
        // With imageId 0 only the title is checked. Otherwise a frame is sampled after 10 ms and
        // again 50 ms later. Both frame names must start with the prefix and the two must differ,
        // which shows that the animation advances.
        if (imageId != 0) {
            ImageView image = app.current().findViewById(imageId);
            app.idle(10);
            String first = frame(image);
            app.idle(50);
            assertTrue(first, first.startsWith(frames));
            assertTrue(frame(image).startsWith(frames));
            assertNotEquals(first, frame(image));
        }
    }

    private String frame(ImageView image) {
        // The frame is named by the resource entry of the drawable currently set, such as one
        // beginning motion_display_, and assertStep compares it by prefix.
        return app.app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP must be set, so that going back to MainActivity also removes the tutorial
        // screens above it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void afterPairingLearnOrTheSkipDialogsStartOpenCheckingCells() {
        // Here the test pairs through the My Watch flow, to reach the pairing success screen where
        // the tutorial buttons are.
        watch = WatchStandIn.install();
        app.startLoggedIn();
        assertEquals(LePairingSuccessActivity.class, WatchPairing.pairFromMyWatch(app, watch).getClass());

        app.click(R.id.btnLearnTutorial);
        assertEquals(CheckingCellsActivity.class, app.follow().getClass());
        // Back returns to the success screen, and the skip path below starts from there.
        assertTrue(app.back() instanceof LePairingSuccessActivity);

        app.click(R.id.btnSkipTutorial);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TutorialSkipDialog);
        Button start = dialog.findViewById(R.id.btnDialogStartTutorial);
        assertEquals(string(R.string.dialog_tutorial_start), start.getText().toString());
        start.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(CheckingCellsActivity.class, app.follow().getClass());
    }

    @Test
    public void settingsTutorialOpensCheckingCellsWhenTheWatchIsReady() {
        openFromSettings();
        assertStep(R.id.tutorialCheckingCellTitle, R.string.activity_checking_cells_title, 0, null);
    }

    @Test
    public void checkingCellsTurnsAutoScrollOnMovesThePinsAndOffOnBack() {
        openFromSettings();
        // The checking-cells step turns tutorial mode on as soon as it opens.
        await(() -> watch.tutorialMode == 1);
        clickText(R.string.activity_checking_cells_drop_pins);
        // The drop button moves the watch's pins to 0 and the raise button back to 1.
        await(() -> watch.pins == 0);
        clickText(R.string.activity_checking_cells_raise_pins);
        await(() -> watch.pins == 1);

        assertTrue(next(R.id.btnMoveDisplay) instanceof DisplayActivity);
        assertTrue(app.back() instanceof CheckingCellsActivity);
        // Coming back to checking cells sends auto scroll again, so there are two messages since
        // the log was cleared, and tutorial mode is still 1.
        await(() -> watch.count(WatchProtocol.TYPE_AUTO_SCROLL) == 2);
        assertEquals(1, watch.tutorialMode);

        clickUp();
        // Leaving the tutorial with up turns tutorial mode off and lands on MainActivity.
        await(() -> watch.tutorialMode == 0);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void stepsFromDisplayToSelectButtonShowTheirFramesAndEndInTheAutoScrollDialog() {
        openFromSettings();
        assertTrue(next(R.id.btnMoveDisplay) instanceof DisplayActivity);
        assertStep(R.id.titleTutorialDisplay, R.string.activity_display_title, R.id.imageMotionDisplay, "motion_display_");

        assertTrue(next(R.id.btnMoveTouchScreen) instanceof TouchSensorActivity);
        assertStep(R.id.titleTutorialTouchSensor, R.string.activity_touch_sensor_title, 0, null);
        app.click(R.id.btnTouchTest);
        // The touch test shows TEST_TEXT on the watch. Up then returns to the display step, and
        // next opens the touch step again so the walk can continue.
        await(() -> TEST_TEXT.equals(watch.shownText));
        clickUp();
        assertTrue(app.current() instanceof DisplayActivity);
        next(R.id.btnMoveTouchScreen);

        // Cleared so that exactly one auto-scroll message can be credited to opening the dot crown
        // step.
        watch.clearReceived();
        assertTrue(next(R.id.btnMoveDotCrown) instanceof DotCrownActivity);
        assertStep(R.id.titleTutorialDotCrown, R.string.activity_dot_crown_title, R.id.imageMotionCrown, "motion_crown_");
        await(() -> watch.count(WatchProtocol.TYPE_AUTO_SCROLL) == 1);
        assertEquals(1, watch.tutorialMode);

        assertTrue(next(R.id.btnMoveHomeButton) instanceof HomeButtonActivity);
        assertStep(R.id.titleTutorialHomeButton, R.string.activity_home_button_title, R.id.imageMotionHome, "motion_home_");
        assertTrue(next(R.id.btnMoveSelectButton) instanceof SelectButtonActivity);
        assertStep(R.id.titleTutorialSelectButton, R.string.activity_select_button_title, R.id.imageMotionSelect, "motion_select_");

        app.click(R.id.btnMoveAutoScroll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoScrollDialog && dialog.isShowing());
        // Opening the dialog sends nothing more: the count is still the single message from the
        // dot crown step.
        assertEquals(1, watch.count(WatchProtocol.TYPE_AUTO_SCROLL));
    }

    @Test
    public void autoScrollDialogYesTurnsAutoScrollOffAndDoneReturnsToTheMainScreen() {
        walkToSelectButton();
        app.click(R.id.btnMoveAutoScroll);
        // Cleared after the dialog opens, so only the messages caused by yes and done are counted.
        watch.clearReceived();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        assertTrue(app.follow() instanceof AutoScrollActivity);
        await(() -> watch.count(WatchProtocol.TYPE_AUTO_SCROLL) == 1);
        // Yes sends one auto-scroll message, and tutorial mode ends at 0.
        assertEquals(0, watch.tutorialMode);

        app.click(R.id.btnAutoScrollDone);
        assertMainScreen(shadowOf(app.app).getNextStartedActivity());
        await(() -> watch.count(WatchProtocol.TYPE_AUTO_SCROLL) == 2);
        // Done starts MainActivity with CLEAR_TOP and sends a second auto-scroll message whose
        // payload is the single byte 0.
        assertArrayEquals(new byte[]{0}, last(WatchProtocol.TYPE_AUTO_SCROLL));
    }

    @Test
    public void autoScrollSpeedShowsTheWatchSpeedAndSendsTheUsersChange() {
        // Setting 0xC1 is set to 7 on the watch. The seek bar must show 7, loaded by one read
        // request whose payload is 1 followed by the setting id, and nothing may be written back.
        assertTrue(openAutoScrollSetting(R.id.btnStartAutoScrollSpeedActivity, 0xC1, 7) instanceof AutoScrollSpeedActivity);
        SeekBar seekBar = app.current().findViewById(R.id.seekBarAutoScrollSpeed);
        await(() -> seekBar.getProgress() == 7);
        assertArrayEquals(new byte[]{1, (byte) 0xC1}, watch.received(WatchProtocol.TYPE_SETTING_READ).get(0));
        assertEquals(0, watch.count(WatchProtocol.TYPE_SETTING_WRITE));

        // One DPAD_RIGHT key press raises the progress. The new value must reach both the watch's
        // setting 0xC1 and MainApplication's speedValue.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int speed = seekBar.getProgress();
        assertTrue(speed > 7);
        await(() -> Integer.valueOf(speed).equals(watch.settings.get(0xC1)));
        assertEquals(speed, MainApplication.getInstance().speedValue.get());

        app.click(R.id.btnAutoScrollTest);
        await(() -> TEST_TEXT.equals(watch.shownText));
    }

    @Test
    public void numberOfCellsShowsTheWatchCountAndSendsOnlyARealChange() {
        // Setting 0xC0 starts at 1 on the watch, so box one loads checked and box four unchecked,
        // again through a single read request.
        assertTrue(openAutoScrollSetting(R.id.btnStartNumberOfCellsActivity, 0xC0, 1) instanceof NumberOfCellsActivity);
        CheckBox one = app.current().findViewById(R.id.checkBoxNumberOfCellsOne2);
        CheckBox four = app.current().findViewById(R.id.checkBoxNumberOfCellsFour2);
        await(() -> one.isChecked() && !four.isChecked());
        assertArrayEquals(new byte[]{1, (byte) 0xC0}, watch.received(WatchProtocol.TYPE_SETTING_READ).get(0));

        // Three clicks follow: one, then four twice. After a 1000 ms idle exactly one write must
        // have gone out, with payload 0xC0, 0, 4. The stored cell count must be 4, with only box
        // four checked.
        one.performClick();
        four.performClick();
        four.performClick();
        app.idle(1000);
        assertEquals(1, watch.count(WatchProtocol.TYPE_SETTING_WRITE));
        assertArrayEquals(new byte[]{(byte) 0xC0, 0, 4}, last(WatchProtocol.TYPE_SETTING_WRITE));
        assertEquals(4, MainApplication.getWatchSettings().numberOfCells.get());
        assertTrue(four.isChecked() && !one.isChecked());

        app.click(R.id.btnNumberOfCellsTest);
        await(() -> TEST_TEXT.equals(watch.shownText));
    }

    @Test
    public void skipDialogContinuesOrLeavesTheTutorialWithAutoScrollOff() {
        openFromSettings();
        await(() -> watch.tutorialMode == 1);
        // From within the tutorial, the skip dialog's start button reads "continue" instead of
        // "start".
        app.click(R.id.btnCheckingCellsSkip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button start = dialog.findViewById(R.id.btnDialogStartTutorial);
        assertEquals(string(R.string.dialog_tutorial_continue), start.getText().toString());
        start.performClick();
        assertFalse(dialog.isShowing());
        // Continue only closes the dialog, and no activity is started.
        assertNull(shadowOf(app.app).getNextStartedActivity());

        app.click(R.id.btnCheckingCellsSkip);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSkipTutorial).performClick();
        // Skip returns to MainActivity with CLEAR_TOP and turns tutorial mode off on the watch.
        assertMainScreen(shadowOf(app.app).getNextStartedActivity());
        await(() -> watch.tutorialMode == 0);
    }
}
