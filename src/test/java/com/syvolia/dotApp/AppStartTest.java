/*
 * Drives the app's start through the AppHarness rule and checks which screen each path ends on.
 * start() returns the first activity, follow() moves to the activity it launched next, and
 * startLoggedIn() reaches the main screen with a saved login. The logged-in test also reads the
 * requests the harness's server recorded.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.LogoActivity;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.fragment.MyWatchFragment;
import com.syvolia.dotApp.view.login.LogInMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher intent -> splash -> login screen, or with a saved login -> main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void startWithoutSavedLoginReachesLoginScreen() {
        // start() must return the splash activity itself; follow() then opens whatever it queued.
        assertTrue(app.start() instanceof LogoActivity);
        Activity next = app.follow();
        assertTrue(next instanceof LogInMainActivity);
        // The login button proves the login layout was inflated, not just that the class was
        // reached.
        assertNotNull(next.findViewById(R.id.btnLogin));
    }

    @Test
    public void startWithSavedLoginReachesMyWatch() {
        MainActivity main = app.startLoggedIn();
        assertTrue(app.shownFragment() instanceof MyWatchFragment);
        assertEquals(main.getString(R.string.frag_my_watch_title), app.title());
        assertTrue(((CheckBox) main.findViewById(R.id.bottomTabMyWatch)).isChecked());
        assertEquals("tester@example.com", MainApplication.getInstance().email.get());
        assertNotNull(MainApplication.getWatchService());
        // get(0) requires the token login to be the first request the server saw, not merely one
        // of them.
        assertEquals("auth/token-login/", app.server.getRequests().get(0).path);
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        app.start();
        // back() yields no activity here, and idling afterwards checks that no delayed launch from
        // the splash still fires.
        assertNull(app.back());
        app.idle(2500);
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }
}
