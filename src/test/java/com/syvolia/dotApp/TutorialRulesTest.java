/*
 * Checks the gate on the Settings tutorial button in two states run in order within one test. With
 * no stored watch address the button is disabled. With a remembered watch that is not connected,
 * the service reports paired but not ready, and the button is enabled but its click starts no
 * activity.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.standin.WatchPairing;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 11: the gate of the tutorial entry in Settings (the jobs are in TutorialJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class TutorialRulesTest {
    @Rule public AppHarness app = new AppHarness();

    @Test
    public void settingsTutorialIsDisabledUnpairedAndOpensNothingWhilePairedButNotReady() {
        // A phone that never paired (the Realm stand-in's store outlives a test in this JVM)
        MainApplication.getDatabaseManager().setLastDeviceAddress("");
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        assertFalse(app.current().findViewById(R.id.btnMoveTutorial).isEnabled());

        // A watch stored from an earlier pairing that is not connected: paired, not ready
        WatchPairing.rememberedByApp();
        // Switching to My Watch and back reopens Settings after the watch has been remembered, so
        // the button is read again in the new state.
        app.click(R.id.bottomTabMyWatch);
        app.click(R.id.bottomTabSettings);
        View tutorial = app.current().findViewById(R.id.btnMoveTutorial);
        assertTrue(MainApplication.getWatchService().isPaired());
        assertFalse(MainApplication.getWatchService().isReady());
        assertTrue(tutorial.isEnabled());
        // Earlier starts are cleared, so the null check below can only mean that the click started
        // nothing.
        shadowOf(app.app).clearNextStartedActivities();
        tutorial.performClick();
        app.idle(100);
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }
}
