/*
 * Drives the logged-in main screen through AppHarness and checks which fragment and toolbar title
 * are shown after tab clicks, sub-screen buttons and back presses. Each test starts with
 * startLoggedIn and then uses app.click and app.back. assertShown checks the shown fragment's type
 * and the toolbar text. Together the tests require each tab to keep its own stack: sub-screens pop
 * to their parent, a tab reopens on the sub-screen it was left on, and toolbar back on a tab's
 * root leaves the activity running.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.fragment.ClockFragment;
import com.syvolia.dotApp.view.fragment.FunctionFragment;
import com.syvolia.dotApp.view.fragment.MyWatchFragment;
import com.syvolia.dotApp.view.fragment.SettingsFragment;
import com.syvolia.dotApp.view.settings.AccountFragment;
import com.syvolia.dotApp.view.settings.ChangeNameFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen from the start: bottom tabs, sub-screens and back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @Rule
    public AppHarness app = new AppHarness();

    /**
     * The shown fragment's string form is the failure message, so a wrong screen names what was
     * found instead. The title resource is resolved through the application, so the comparison is
     * against the text the toolbar displays.
     */
    private void assertShown(Class<? extends Fragment> type, int title) {
        assertTrue(String.valueOf(app.shownFragment()), type.isInstance(app.shownFragment()));
        assertEquals(app.app.getString(title), app.title());
    }

    @Test
    public void eachBottomTabShowsItsFragmentAndTitle() {
        MainActivity main = app.startLoggedIn();
        // The three arrays are parallel: index i pairs a tab id with the fragment class and the
        // title resource it must show.
        int[] tabs = {R.id.bottomTabClock, R.id.bottomTabFunctions, R.id.bottomTabSettings, R.id.bottomTabMyWatch};
        Class<?>[] fragments = {ClockFragment.class, FunctionFragment.class, SettingsFragment.class, MyWatchFragment.class};
        int[] titles = {R.string.frag_clock_title, R.string.frag_functions_title, R.string.frag_settings_title, R.string.frag_my_watch_title};
        for (int i = 0; i < tabs.length; i++) {
            app.click(tabs[i]);
            // asSubclass turns the Class<?> entry into a Class<? extends Fragment> for
            // assertShown; it throws ClassCastException if an entry were not a Fragment.
            assertShown(fragments[i].asSubclass(Fragment.class), titles[i]);
            for (int tab : tabs) {
                // All four tabs are checked on every pass, so a CheckBox left checked by the
                // previous click fails: only the tab just clicked may be checked.
                assertEquals(tab == tabs[i], ((CheckBox) main.findViewById(tab)).isChecked());
            }
        }
    }

    @Test
    public void subScreensGoBackWhereTheyCameFrom() {
        MainActivity main = app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        assertShown(AccountFragment.class, R.string.frag_account_title);
        app.click(R.id.btnMoveChangeName);
        assertShown(ChangeNameFragment.class, R.string.frag_change_name_title);

        app.click(R.id.buttonMainToolbarBack);
        assertShown(AccountFragment.class, R.string.frag_account_title);
        // app.back returns the activity that is current afterwards; assertSame shows that a system
        // back on a sub-screen pops the stack inside MainActivity and does not leave it.
        assertSame(main, app.back());
        assertShown(SettingsFragment.class, R.string.frag_settings_title);
        // On a tab's root the toolbar back does nothing.
        app.click(R.id.buttonMainToolbarBack);
        assertShown(SettingsFragment.class, R.string.frag_settings_title);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTabReturnsToTheSubScreenItWasLeftOn() {
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        // Leaving the Settings tab must not drop Account from that tab's stack, which the next
        // click on Settings relies on.
        app.click(R.id.bottomTabClock);
        assertShown(ClockFragment.class, R.string.frag_clock_title);
        app.click(R.id.bottomTabSettings);
        assertShown(AccountFragment.class, R.string.frag_account_title);
        app.back();
        assertShown(SettingsFragment.class, R.string.frag_settings_title);
    }

    @Test
    public void myWatchAskedForOnASubScreenOfItsTabShowsItsRoot() {
        MainActivity main = app.startLoggedIn();
        // The tags are passed straight to showFragmentByTag; idle(100) lets each fragment
        // transaction run before the next request.
        main.showFragmentByTag("dot.app.fragment.FRAGMENT_ACCOUNT");
        app.idle(100);
        // My Watch is asked for while Account is on top, and the expected result is its root
        // screen, not a new entry on top of Account.
        main.showFragmentByTag("dot.app.fragment.FRAGMENT_MY_WATCH");
        app.idle(100);
        assertShown(MyWatchFragment.class, R.string.frag_my_watch_title);
        // Nothing is left behind the root, so the toolbar back still does nothing after a tab trip.
        app.click(R.id.bottomTabClock);
        app.click(R.id.bottomTabMyWatch);
        app.click(R.id.buttonMainToolbarBack);
        assertShown(MyWatchFragment.class, R.string.frag_my_watch_title);
        assertFalse(main.isFinishing());
    }
}
