/*
 * Drives each account task end to end under Robolectric, from the launcher intent through the real
 * screens, against the AccountServer that AppHarness starts on loopback. Each test begins from an
 * emptied Realm store with permissions granted, moves between screens with the harness's click,
 * follow and back calls, and then checks three places together: the requests the server recorded,
 * the login kept in shared preferences and MainApplication's observable fields, and the users and
 * local data in the database. The static helpers here read and press the confirm dialog, type into
 * fields and search view trees, and AccountRulesTest reuses them.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.databinding.LoginBinding;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.fragment.MyWatchFragment;
import com.syvolia.dotApp.view.login.EmailLoginActivity;
import com.syvolia.dotApp.view.login.LogInMainActivity;
import com.syvolia.dotApp.view.login.ResetPasswordActivity;
import com.syvolia.dotApp.view.settings.AccountFragment;
import com.syvolia.dotApp.view.settings.DotWebViewActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.AccountServer;

/** The account jobs of issue 6, each from the app's start against the account server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A new harness per test: its before() starts the server, adds the default user and binds
     * WatchService, and its after() closes all screens and stops the server.
     */
    @Rule
    public AppHarness app = new AppHarness();

    /**
     * A fresh install: no users or local data stored (the Realm stand-in keeps its store between
     * tests), and the runtime permissions BaseActivity asks for granted, so no request screen
     * comes between.
     */
    @Before
    public void freshInstall() {
        // Must run before any screen starts, so no test sees a UserInfo or LocalData row written
        // by an earlier one.
        clearLocalStore();
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * Deletes both tables in one Realm transaction; AccountRulesTest calls this too.
     */
    static void clearLocalStore() {
        MainApplication.getDatabaseManager().realm.executeTransaction(r -> {
            r.where(UserInfo.class).findAll().deleteAllFromRealm();
            r.where(LocalData.class).findAll().deleteAllFromRealm();
        });
    }

    @After
    public void signOutFacebook() {
        // AccessToken's current token is static, so a token set by one test would otherwise reach
        // the next test's login screen.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Text of the ConfirmDialog on screen, or null. */
    static String dialogText() {
        // Only the latest dialog is checked, and null is returned when it is not showing, which
        // the waitFor loops use to wait for a dialog to appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView title = dialog.findViewById(R.id.textConfirmDialogTitle);
        // A showing dialog that lacks textConfirmDialogTitle also yields null rather than failing.
        return title == null ? null : title.getText().toString();
    }

    /**
     * Presses btnConfirm on the latest dialog; with no dialog at all, getLatestDialog returns null
     * and this throws NullPointerException.
     */
    static void pressDialogButton() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    /**
     * setText runs the field's InputFilters, which the limit checks in AccountRulesTest depend on.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The views of a type on a screen, in layout order. */
    static <T extends View> List<T> views(Activity screen, Class<T> type) {
        // Depth-first walk from the decor view: children are pushed to the front in reverse, so
        // the first child is polled next and the order is pre-order. For A with children B and C,
        // and B with child D, the visit order is A, B, D, C.
        List<T> found = new ArrayList<>();
        Deque<View> todo = new ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View view = todo.pollFirst();
            if (type.isInstance(view)) found.add(type.cast(view));
            if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) todo.addFirst(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /**
     * The same preferences file MainApplication uses, where a login is kept under "email" and
     * "token".
     */
    static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences(MainApplication.getPreferencesName(), Context.MODE_PRIVATE);
    }

    /** Start without a saved login: splash -> login screen. */
    private LogInMainActivity startAtLogin() {
        app.start();
        // Without a saved login the splash must go straight to LogInMainActivity; the cast fails
        // the test if anything else opens.
        return (LogInMainActivity) app.follow();
    }

    /** Start -> login screen -> email login with this input; the button is pressed. */
    private EmailLoginActivity loginByEmail(String email, String password) {
        startAtLogin();
        app.click(R.id.btnLogin);
        // follow pauses and stops the login screen, so it stays on the harness stack below the
        // email screen.
        EmailLoginActivity screen = (EmailLoginActivity) app.follow();
        // The binding is reached through the toolbar view, and the fields are set through the
        // binding rather than by id.
        LoginBinding login = DataBindingUtil.findBinding(screen.findViewById(R.id.toolbarDot));
        login.emailEditText.setText(email);
        login.passwordEditText.setText(password);
        // Pressed without idling, so the caller decides how long to wait for the reply, usually
        // with app.follow().
        login.loginButton.performClick();
        return screen;
    }

    /**
     * The logged-in state in all its stores: MainActivity on top, the observable email, the prefs
     * login holding the server's token, a UserInfo row, and a LocalData row with the usage flag
     * enabled.
     */
    private void assertAtMainAs(AccountServer.User user) {
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(user.email, MainApplication.getInstance().email.get());
        assertEquals(user.email, prefs().getString("email", null));
        assertEquals(user.token, prefs().getString("token", null));
        assertNotNull(MainApplication.getDatabaseManager().findUserByEmail(user.email));
        assertTrue(MainApplication.getDatabaseManager().findLocalData(user.id).isEnableUsageData());
    }

    @Test
    public void splashPlaysLogoThenTokenLoginOpensMain() {
        // A saved token makes the splash try a token login instead of showing the login screen.
        app.saveLogin(app.user.email, app.user.token);
        Activity splash = app.start();
        ImageView logo = splash.findViewById(R.id.imageLogo);
        // After 10 ms of looper time the logo shows its first frame; 100 ms more must have moved
        // the animation to a different drawable.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        int first = shadowOf(logo.getDrawable()).getCreatedFromResId();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.motion_logo_00, first);
        assertNotEquals(first, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals("Test", MainApplication.getInstance().firstName.get());
        // The token login is the first request the server saw.
        assertEquals("auth/token-login/", app.server.getRequests().get(0).path);
    }

    @Test
    public void mainActivityLogsInAgainWhenNoUserIsHeld() {
        app.startLoggedIn();
        // Dropping the held user and recreating MainActivity makes it log in again with the saved
        // token; waitFor returns once the email field is set anew.
        MainApplication.getInstance().setUserInfo(null);
        app.controller().recreate();
        assertTrue(app.waitFor(() -> app.user.email.equals(MainApplication.getInstance().email.get())));
        app.idle(100);
        // Two requests: the splash's token login from startLoggedIn and the login MainActivity
        // made after recreate.
        assertEquals(2, app.server.getRequests().size());
        assertTrue(app.shownFragment() instanceof MyWatchFragment);
    }

    @Test
    public void emailLoginOpensMainAndSavesLogin() {
        loginByEmail(app.user.email, app.user.password);
        assertTrue(app.follow() instanceof MainActivity);
        assertAtMainAs(app.user);
    }

    @Test
    public void offlineStartShowsTheNameOfTheLastLogin() {
        // The first login stores this user locally.
        loginByEmail(app.user.email, app.user.password);
        app.follow();
        // Clearing the prefs file drops the saved email and token, as a sign-out would.
        prefs().edit().clear().commit(); // signed out
        // The server's first name changes, so the second login receives a different name for the
        // same email.
        app.user.firstName = "Anna"; // changed on another phone
        // The second login must update the stored UserInfo for this email; the last assert fails
        // if the copy from the first login is kept.
        loginByEmail(app.user.email, app.user.password);
        app.follow();
        // The new MainApplication reads the same stored data, which holds the login saved by the
        // second run.
        app.restart();
        // With no active network the splash cannot ask the server and has to use the stored user.
        shadowOf((ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.start();
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals("Anna", MainApplication.getInstance().firstName.get());
    }

    @Test
    public void facebookLoginSendsItsTokenToTheServer() {
        // With a current Facebook token already set, the Facebook button is expected to go on to
        // the server without a sign-in screen.
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-demo-token", "app", "uid"));
        startAtLogin();
        app.click(R.id.btnFacebookSignIn);
        app.follow();
        assertEquals("facebook-demo-token", app.server.lastRequest("auth/facebook/").field("token"));
        // The logged-in account is the server's user for the Facebook account's address, looked up
        // by email.
        assertAtMainAs(app.server.findUser("facebook.user@example.com"));
    }

    @Test
    public void googleLoginSendsItsTokenToTheServer() {
        // AccountManager holds a Google account with a token for the "oauth2:profile email" scope,
        // which the sign-in is expected to fetch.
        Account account = new Account("google.user@example.com", "com.google");
        shadowOf(AccountManager.get(app.app)).addAccount(account);
        AccountManager.get(app.app).setAuthToken(account, "oauth2:profile email", "google-demo-token");
        LogInMainActivity login = startAtLogin();
        app.click(R.id.btnGoogleSignIn);
        // peek leaves the intent in the started list for follow to open, while keeping it to send
        // back as the request intent.
        Intent signIn = shadowOf(app.app).peekNextStartedActivity();
        Activity hub = app.follow();
        // The opened screen is the sign-in activity; closeFinished destroys it once it has
        // finished itself.
        app.closeFinished();
        // Its result code and intent are delivered to the login screen as Android would through
        // onActivityResult.
        shadowOf(login).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        app.follow();
        // The token sent to the server is the one stored in AccountManager.
        assertEquals("google-demo-token", app.server.lastRequest("auth/google/").field("token"));
        assertAtMainAs(app.server.findUser("google.user@example.com"));
    }

    @Test
    public void resetPasswordSendsTheTypedAddress() {
        startAtLogin();
        app.click(R.id.btnLogin);
        app.follow();
        app.click(R.id.textViewResetThePassword);
        ResetPasswordActivity reset = (ResetPasswordActivity) app.follow();
        // The first EditText in layout order is taken as the address field.
        views(reset, EditText.class).get(0).setText("who@example.com");
        Toolbar toolbar = reset.findViewById(R.id.toolbarDot);
        // Triggering the toolbar's first menu item sends the reset, as a tap on it would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(app.waitFor(() -> reset.getString(R.string.dialog_reset_password_sent).equals(dialogText())));
        assertEquals("who@example.com", app.server.lastRequest("auth/password-reset/").field("email"));
        // Confirming the sent dialog finishes the reset screen; the harness does not destroy it
        // here, so isFinishing is checked.
        pressDialogButton();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void termsThenSignUpLogsInWithTheTrimmedCredentials() {
        startAtLogin();
        app.click(R.id.btnSignUp);
        Activity terms = app.follow();
        // The usage switch starts on; it is turned off here, so the new account's LocalData must
        // store false.
        Switch usage = terms.findViewById(R.id.switchSignUpTerm);
        assertTrue(usage.isChecked());
        usage.setChecked(false);
        app.click(R.id.btnPrivacyPolicy);
        // Each policy page opens a DotWebViewActivity whose last loaded URL names the page; back
        // returns to the terms screen.
        assertEquals("https://doc.company.example/page/privacy/", shadowOf(webView(app.follow())).getLastLoadedUrl());
        app.back();
        app.click(R.id.btnTermsOfService);
        assertEquals("https://doc.company.example/page/tos/", shadowOf(webView(app.follow())).getLastLoadedUrl());
        app.back();
        app.click(R.id.btnDone);
        Activity signUp = app.follow();
        // The spaces around email and password and after the first name must be trimmed: " pass1 "
        // and "pass1" count as matching, and the server stores the trimmed values.
        type(signUp, R.id.signUpEmail, " new@example.com ");
        type(signUp, R.id.signUpPassword, " pass1 ");
        type(signUp, R.id.signUpPasswordConfirm, "pass1");
        type(signUp, R.id.signUpFirstName, "New ");
        type(signUp, R.id.signUpLastName, "Person");
        app.click(R.id.btnDoneNewAccount);
        // The account exists once the success dialog shows; its fields are read from the server's
        // stored user.
        assertTrue(app.waitFor(() -> signUp.getString(R.string.dialog_confirm_sign_up_success).equals(dialogText())));
        AccountServer.User created = app.server.findUser("new@example.com");
        assertEquals("New", created.firstName);
        assertEquals("pass1", created.password);
        // Confirming logs in with the new credentials and opens MainActivity; the login request
        // carries the trimmed password.
        pressDialogButton();
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals("pass1", app.server.lastRequest("auth/login/").field("password"));
        assertEquals(created.token, prefs().getString("token", null));
        // The switch turned off on the terms screen is stored as a disabled usage flag under the
        // new user's id.
        assertFalse(MainApplication.getDatabaseManager().findLocalData(created.id).isEnableUsageData());
    }

    @Test
    public void signUpKeepsAnEmailLongerThanTheNameLimit() {
        startAtLogin();
        app.click(R.id.btnSignUp);
        app.follow();
        app.click(R.id.btnDone);
        Activity signUp = app.follow();
        // 41 characters, more than the 30 the name fields allow; the server must find the address
        // whole, so the email field must not cut it.
        String email = "firstname.lastname@department.example.com";
        type(signUp, R.id.signUpEmail, email);
        type(signUp, R.id.signUpPassword, "pass1");
        type(signUp, R.id.signUpPasswordConfirm, "pass1");
        type(signUp, R.id.signUpFirstName, "Long");
        type(signUp, R.id.signUpLastName, "Address");
        app.click(R.id.btnDoneNewAccount);
        assertTrue(app.waitFor(() -> signUp.getString(R.string.dialog_confirm_sign_up_success).equals(dialogText())));
        assertNotNull(app.server.findUser(email));
    }

    /** Settings tab -> Account. */
    private View openAccountPage() {
        // The account page is a fragment in MainActivity's container, not a new activity; both
        // clicks act inside MainActivity.
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        assertTrue(app.shownFragment() instanceof AccountFragment);
        return app.shownFragment().getView();
    }

    /**
     * FIND_VIEWS_WITH_TEXT collects views whose text contains text, ignoring case, so a longer
     * label also matches.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void accountPageChangesTheNameWithTheToken() {
        View page = openAccountPage();
        // The page shows the full name as first and last joined by a space, and the email.
        assertTrue(shows(page, "Test User"));
        assertTrue(shows(page, "tester@example.com"));
        app.click(R.id.btnMoveChangeName);
        // The name form is a fragment too, so its fields are found on MainActivity.
        type(app.current(), R.id.editTextFirstName, "Anna");
        type(app.current(), R.id.editTextLastName, "Lee");
        app.click(R.id.btnChangeNameRequest);
        // The request returns the container to the account page.
        assertTrue(app.shownFragment() instanceof AccountFragment);
        assertTrue(app.waitFor(() -> app.app.getString(R.string.frag_change_name_dialog_success).equals(dialogText())));
        // The name change is authorized by the saved token in the form "Token " plus token.
        assertEquals("Token " + app.user.token, app.server.lastRequest("users/me/name/").authorization);
        assertEquals("Anna", app.user.firstName);
        // The page shows the new full name, so the session's name was updated from the reply.
        assertTrue(shows(app.shownFragment().getView(), "Anna Lee"));
    }

    @Test
    public void accountPageChangesThePassword() {
        openAccountPage();
        app.click(R.id.btnMoveChangePassword);
        type(app.current(), R.id.editTextPassword, "newpass1");
        type(app.current(), R.id.editTextPasswordConfirm, "newpass1");
        app.click(R.id.btnChangePasswordRequest);
        assertTrue(app.waitFor(() -> app.app.getString(R.string.frag_change_password_dialog_success).equals(dialogText())));
        // The server holds the new password once the success dialog has shown.
        assertEquals("newpass1", app.user.password);
        assertEquals("Token " + app.user.token, app.server.lastRequest("users/me/password/").authorization);
        pressDialogButton();
        // 100 ms of looper time lets the return to the account page run after the dialog closes.
        app.idle(100);
        assertTrue(app.shownFragment() instanceof AccountFragment);

        // Leaving before the reply arrives: the reply finds the screen gone
        app.click(R.id.btnMoveChangePassword);
        type(app.current(), R.id.editTextPassword, "newpass2");
        type(app.current(), R.id.editTextPasswordConfirm, "newpass2");
        // performClick rather than click, so no idle runs and the reply is still pending when Back
        // leaves the form.
        app.current().findViewById(R.id.btnChangePasswordRequest).performClick();
        app.current().onBackPressed();
        // The server still applies the change; the idle then lets the reply reach the app with the
        // form gone, and the account page must remain.
        assertTrue(app.waitFor(() -> "newpass2".equals(app.user.password)));
        app.idle(300);
        assertTrue(app.shownFragment() instanceof AccountFragment);
    }

    @Test
    public void signOutClearsTheLoginAndOpensTheLoginScreen() {
        openAccountPage();
        app.click(R.id.btnSignOut);
        // The sign-out dialog has its own yes button rather than btnConfirm, so pressDialogButton
        // is not used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSignOutYes).performClick();
        Intent next = shadowOf(app.app).peekNextStartedActivity();
        // The flags must be exactly these two, so follow destroys every screen before the login
        // screen opens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(app.follow() instanceof LogInMainActivity);
        assertNull(prefs().getString("email", null));
        assertNull(prefs().getString("token", null));
        // After sign-out the observable token and email are empty strings, not null.
        assertEquals("", MainApplication.getInstance().token.get());
        assertEquals("", MainApplication.getInstance().email.get());
    }

    static WebView webView(Activity screen) {
        assertTrue(screen instanceof DotWebViewActivity);
        // Asserts the screen's title differs from the activity_guide_title string.
        assertNotEquals(screen.getString(R.string.activity_guide_title), ((TextView) screen.findViewById(R.id.titleGuide)).getText().toString());
        // Returns the first WebView in layout order.
        return views(screen, WebView.class).get(0);
    }

    @Test
    public void policiesStoreTheUsageFlagAndOpenTheirPages() {
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveUserGuide);
        assertEquals("https://docs.vendor.example/manual/watch-1-a/", shadowOf(webView(app.follow())).getLastLoadedUrl());
        app.back();
        app.click(R.id.btnMovePolicies);
        Switch usage = app.follow().findViewById(R.id.switchPoliciesTerm);
        // The flag for this user starts off; setting it, leaving and reopening shows it was
        // stored.
        assertFalse(usage.isChecked());
        usage.setChecked(true);
        app.back();
        app.click(R.id.btnMovePolicies);
        usage = app.follow().findViewById(R.id.switchPoliciesTerm);
        assertTrue(usage.isChecked());
        usage.setChecked(false);
        // Turning it off is written at once, without leaving the screen, as the LocalData read
        // shows.
        assertFalse(MainApplication.getDatabaseManager().findLocalData(app.user.id).isEnableUsageData());
        // buttons and urls are paired by index; each page is opened, checked and left with back.
        int[] buttons = {R.id.btnOpenPrivacyPolicy, R.id.btnOpenTermsOfService, R.id.btnOpenSourceLicense};
        String[] urls = {"https://docs.vendor.example/page/privacy/", "https://docs.vendor.example/page/tos/", "file:///android_asset/licences.html"};
        for (int i = 0; i < buttons.length; i++) {
            app.click(buttons[i]);
            assertEquals(urls[i], shadowOf(webView(app.follow())).getLastLoadedUrl());
            app.back();
        }
    }

    @Test
    public void theLoginNamesAreWhatWelcomeAccountAndMailRead() {
        loginByEmail(app.user.email, app.user.password);
        app.follow();
        app.idle(100);
        // The welcome line and the account button's content description join first and last name
        // with a space; the description also holds the email.
        assertEquals("Welcome, Test User", ((TextView) app.current().findViewById(R.id.textViewMyWatchWelcome)).getText().toString());
        app.click(R.id.bottomTabSettings);
        assertEquals("Account tester@example.com Test User", app.current().findViewById(R.id.btnMoveAccount).getContentDescription());
        app.click(R.id.btnMoveContactUs);
        // The started activity is a chooser whose EXTRA_INTENT is the mail intent;
        // getNextStartedActivity also removes it from the started list.
        Intent mail = shadowOf(app.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The part before "?" in the mailto data is the recipient; the query holds the subject,
        // made of the user's email and full name, and the body with the app version line.
        assertEquals("contact@vendor.example", mail.getData().getSchemeSpecificPart().split("\\?")[0]);
        assertTrue(mail.getData().getSchemeSpecificPart().contains("subject=tester@example.com Test User&body=App Version: 2.0.0 (1)"));
    }
}
