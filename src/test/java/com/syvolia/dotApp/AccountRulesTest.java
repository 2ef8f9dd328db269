/*
 * Covers the checks and failure paths behind the account tasks: the order in which form checks
 * fire, the field limits, and what the app shows and where it goes when the server refuses, fails
 * or cannot be reached. Most tests launch one screen directly with app.launch instead of walking
 * from the splash, then feed inputs one rule at a time through small helpers that press the
 * action, wait for a dialog, record its text and close it. AccountServer's failNext and stop
 * supply the error replies, and the recorded request list shows when a check stopped things before
 * any request was sent.
 */
package com.syvolia.dotApp;

import static com.syvolia.dotApp.AccountJobsTest.dialogText;
import static com.syvolia.dotApp.AccountJobsTest.pressDialogButton;
import static com.syvolia.dotApp.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.databinding.LoginBinding;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.view.login.EmailLoginActivity;
import com.syvolia.dotApp.view.login.LogInMainActivity;
import com.syvolia.dotApp.view.login.ResetPasswordActivity;
import com.syvolia.dotApp.view.login.SignUpActivity;
import com.syvolia.dotApp.view.settings.ChangePasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths the account jobs rest on: check order, formats, limits, reply codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Same harness as AccountJobsTest: fresh server, default user and bound WatchService for every
     * test.
     */
    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void freshInstall() {
        // Reuses AccountJobsTest's store reset so local users do not leak between tests.
        AccountJobsTest.clearLocalStore();
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void signOutFacebook() {
        // The refused-login test sets a Facebook token; clearing the static current token keeps it
        // from the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Fills format arguments such as the limit 4 or 30 into the resource text, so expected
     * messages match the app's formatted ones.
     */
    private String string(int id, Object... args) {
        return app.app.getString(id, args);
    }

    /** Types into the email login screen, presses login and returns the dialog shown (closing it). */
    private String emailLogin(LoginBinding login, String email, String password) {
        login.emailEditText.setText(email);
        login.passwordEditText.setText(password);
        login.loginButton.performClick();
        // The wait result is ignored; if no dialog shows within TIMEOUT_MS, shown is null and the
        // caller's assertEquals fails.
        app.waitFor(() -> dialogText() != null);
        String shown = dialogText();
        // Closing the dialog lets the next call wait for a new one instead of reading this one
        // again.
        pressDialogButton();
        return shown;
    }

    @Test
    public void emailLoginChecksRunInOrderBeforeAnyRequest() {
        Activity screen = app.launch(new Intent(app.app, EmailLoginActivity.class));
        LoginBinding login = DataBindingUtil.findBinding(screen.findViewById(R.id.toolbarDot));
        // With both fields empty, the email check fires first.
        login.loginButton.performClick();
        assertEquals(string(R.string.dialog_confirm_type_email), dialogText());
        pressDialogButton();
        // The password check comes before the format check: an invalid address with an empty
        // password reports the missing password.
        assertEquals(string(R.string.dialog_confirm_type_password), emailLogin(login, "not-an-address", ""));
        assertEquals(string(R.string.dialog_confirm_wrong_email_format), emailLogin(login, "not-an-address", "ab"));
        // An address whose domain has no dot fails the format check, and so does one with a space.
        assertEquals(string(R.string.dialog_confirm_wrong_email_format), emailLogin(login, "user@host", "ab"));
        assertEquals(string(R.string.dialog_confirm_wrong_email_format), emailLogin(login, "us er@host.com", "ab"));
        // A valid address with underscore, hyphen, digit and dots passes, and a 3-character
        // password fails the minimum of 4; this message is compared as fixed text, not a resource.
        assertEquals("The password must have at least 4 characters.", emailLogin(login, "first_last-1.x@mail.example.co", "abc"));
        // Every refusal above happened before any request: the server recorded none.
        assertTrue(app.server.getRequests().isEmpty());
    }

    @Test
    public void refusedLoginShowsItsMessageAndSignsOutSocialLogins() {
        Activity screen = app.launch(new Intent(app.app, EmailLoginActivity.class));
        LoginBinding login = DataBindingUtil.findBinding(screen.findViewById(R.id.toolbarDot));
        AccessToken.setCurrentAccessToken(new AccessToken("facebook-demo-token", "app", "uid"));
        // The server refuses the wrong password, and the refusal also clears the held Facebook
        // token.
        assertEquals(string(R.string.error_login_failed), emailLogin(login, app.user.email, "wrong-password"));
        assertNull(AccessToken.getCurrentAccessToken());
        // A 500 reply on the login path shows the error_facebook_login_failed text, unlike the
        // plain refusal above.
        app.server.failNext("auth/login/", 500);
        assertEquals(string(R.string.error_facebook_login_failed), emailLogin(login, app.user.email, app.user.password));
        // With the server stopped the request cannot connect, and the generic login failure is
        // shown.
        app.server.stop();
        assertEquals(string(R.string.error_login_failed), emailLogin(login, app.user.email, app.user.password));
        // None of the failures started an activity.
        assertNull(shadowOf(app.app).getNextStartedActivity());
    }

    /** Presses sign-up's done button; returns the dialog shown (closing it) and checks the focused field. */
    private String signUp(Activity screen, int focused) {
        screen.findViewById(R.id.btnDoneNewAccount).performClick();
        app.waitFor(() -> dialogText() != null);
        String shown = dialogText();
        pressDialogButton();
        // The dialog text is the assertion message, so a wrong focus reports which check fired.
        assertTrue(shown, screen.findViewById(focused).isFocused());
        return shown;
    }

    @Test
    public void signUpChecksRunInOrderWithFocusThenATakenEmailIsRefused() {
        Activity s = app.launch(new Intent(app.app, SignUpActivity.class));
        app.idle(100);
        // An empty email fails as invalid, with focus on the email field.
        assertEquals(string(R.string.error_invalid_email), signUp(s, R.id.signUpEmail));
        // The surrounding spaces pass the checks and are stripped before sending, as the request
        // email at the end shows.
        type(s, R.id.signUpEmail, " " + app.user.email + " ");
        assertEquals(string(R.string.error_required_password), signUp(s, R.id.signUpPassword));
        // " abc " trims to 3 characters, under the minimum of 4, so the length check counts the
        // trimmed text.
        type(s, R.id.signUpPassword, " abc ");
        assertEquals(string(R.string.error_min_length_password, 4), signUp(s, R.id.signUpPassword));
        // 31 characters, one over the 30 allowed.
        type(s, R.id.signUpPassword, "a123456789b123456789c123456789d");
        assertEquals(string(R.string.error_max_length_password, 30), signUp(s, R.id.signUpPassword));
        type(s, R.id.signUpPassword, "pass1");
        assertEquals(string(R.string.error_required_password_confirm), signUp(s, R.id.signUpPasswordConfirm));
        // "Pass1" differs from "pass1" only in case and still counts as a mismatch.
        type(s, R.id.signUpPasswordConfirm, "Pass1");
        assertEquals(string(R.string.error_not_match_password), signUp(s, R.id.signUpPasswordConfirm));
        // "pass1 " matches once trimmed, so the next check, the first name, fires.
        type(s, R.id.signUpPasswordConfirm, "pass1 ");
        assertEquals(string(R.string.error_required_first_name), signUp(s, R.id.signUpFirstName));
        type(s, R.id.signUpFirstName, "Ann");
        assertEquals(string(R.string.error_required_last_name), signUp(s, R.id.signUpLastName));
        // Every check so far ran before any request.
        assertTrue(app.server.getRequests().isEmpty());
        type(s, R.id.signUpLastName, "Lee");
        // With all fields valid the signup request goes out, the server refuses the taken email,
        // and the last name field keeps focus.
        assertEquals(string(R.string.dialog_confirm_fail_exist_account), signUp(s, R.id.signUpLastName));
        assertEquals(app.user.email, app.server.lastRequest("auth/signup/").field("email"));
    }

    @Test
    public void signUpFieldsKeepTheirLimits() {
        Activity s = app.launch(new Intent(app.app, SignUpActivity.class));
        // 40 characters, above the 30 the name fields allow.
        String forty = "abcdefghijabcdefghijabcdefghijabcdefghij";
        type(s, R.id.signUpEmail, forty);
        // The email field keeps all 40 characters: no length filter applies to it.
        assertEquals(forty, ((EditText) s.findViewById(R.id.signUpEmail)).getText().toString());
        type(s, R.id.signUpFirstName, "Ann\uD83D\uDE00");
        // The emoji's surrogate pair makes the whole typed text rejected, not only the pair,
        // leaving the field empty.
        assertEquals("", ((EditText) s.findViewById(R.id.signUpFirstName)).getText().toString());
        type(s, R.id.signUpFirstName, forty);
        // Over-long text is cut to its first 30 characters and a dialog names the limit.
        assertEquals(string(R.string.error_max_length_first_name, 30), dialogText());
        assertEquals(forty.substring(0, 30), ((EditText) s.findViewById(R.id.signUpFirstName)).getText().toString());
        type(s, R.id.signUpLastName, forty);
        assertEquals(string(R.string.error_max_length_last_name, 30), dialogText());
        // The last name is held to the same 30-character limit.
        assertEquals(30, ((EditText) s.findViewById(R.id.signUpLastName)).length());
    }

    /** Types both fields on the change-password screen, presses the button; returns the dialog (closing it). */
    private String changePassword(String password, String confirm) {
        type(app.current(), R.id.editTextPassword, password);
        type(app.current(), R.id.editTextPasswordConfirm, confirm);
        // click idles 100 ms before the wait, so checks that need no request have usually shown
        // their dialog already.
        app.click(R.id.btnChangePasswordRequest);
        app.waitFor(() -> dialogText() != null);
        String shown = dialogText();
        pressDialogButton();
        return shown;
    }

    @Test
    public void changePasswordChecksThenAServerRefusalKeepTheForm() {
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        app.click(R.id.btnMoveChangePassword);
        // The password is checked for emptiness before the confirm field, even when confirm is
        // filled.
        assertEquals(string(R.string.error_required_password), changePassword("", "abcd"));
        assertEquals(string(R.string.error_required_password_confirm), changePassword("abcd", ""));
        // Both fields at 3 characters fail the minimum of 4 before they are compared.
        assertEquals(string(R.string.error_min_length_password, 4), changePassword("abc", "abc"));
        assertEquals(string(R.string.error_not_match_password), changePassword("abcd", "abce"));
        // None of the four refusals sent a request.
        assertTrue(app.server.lastRequest("users/me/password/") == null);
        app.server.failNext("users/me/password/", 401);
        assertEquals(string(R.string.frag_change_password_dialog_fail), changePassword("abcd", "abcd"));
        // The form stays up after a refusal, and the server keeps the default user's old password.
        assertTrue(app.shownFragment() instanceof ChangePasswordFragment);
        assertEquals("secret12", app.user.password);
    }

    @Test
    public void changeNameRefusalKeepsTheSessionName() {
        app.startLoggedIn();
        app.click(R.id.bottomTabSettings);
        app.click(R.id.btnMoveAccount);
        app.click(R.id.btnMoveChangeName);
        type(app.current(), R.id.editTextFirstName, "Anna");
        app.server.failNext("users/me/name/", 400);
        app.click(R.id.btnChangeNameRequest);
        assertTrue(app.waitFor(() -> string(R.string.frag_change_name_dialog_fail).equals(dialogText())));
        // On refusal the session's first name stays as it was, and the server did not change it
        // either.
        assertEquals("Test", MainApplication.getInstance().firstName.get());
        assertEquals("Test", app.user.firstName);
    }

    @Test
    public void refusedOrUnreachableTokenLoginGoesToTheLoginScreen() {
        // A token the server does not know is refused, and the splash falls back to the login
        // screen.
        app.saveLogin(app.user.email, "stale-token");
        app.start();
        assertTrue(app.follow() instanceof LogInMainActivity);
        // A valid token with the server stopped gives the same result, since the request cannot
        // connect.
        app.saveLogin(app.user.email, app.user.token);
        app.server.stop();
        app.start();
        assertTrue(app.follow() instanceof LogInMainActivity);
    }

    @Test
    public void mainActivityReloginRefusedGoesToTheLoginScreen() {
        app.startLoggedIn();
        MainApplication.getInstance().setUserInfo(null);
        // The server's token changes, so the relogin MainActivity makes on recreate uses a token
        // the server no longer accepts.
        app.user.token = "changed-elsewhere";
        app.controller().recreate();
        assertTrue(app.follow() instanceof LogInMainActivity);
    }

    @Test
    public void offlineStartUsesTheLocallyStoredUser() {
        // Gson's fromJson reads this single-quoted, unquoted-key JSON leniently; the row holds id
        // "7" and the token saved below.
        UserInfo stored = new Gson().fromJson("{id:'7', email:'offline@example.com', token:'t7', firstName:'Off', lastName:'Line'}", UserInfo.class);
        MainApplication.getDatabaseManager().addUser(stored);
        // Without an active network the splash must match the saved login to this stored user
        // without any request.
        shadowOf((ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.saveLogin("offline@example.com", "t7");
        app.start();
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals("Off", MainApplication.getInstance().firstName.get());
        // getAccount returns the stored user's id.
        assertEquals("7", MainApplication.getInstance().getAccount());
        assertTrue(app.server.getRequests().isEmpty());
    }

    @Test
    public void passwordResetFailureShowsItsMessage() {
        ResetPasswordActivity reset = (ResetPasswordActivity) app.launch(new Intent(app.app, ResetPasswordActivity.class));
        AccountJobsTest.views(reset, EditText.class).get(0).setText("who@example.com");
        // Stopping the server makes the reset request fail to connect.
        app.server.stop();
        Toolbar toolbar = reset.findViewById(R.id.toolbarDot);
        // Triggering the first toolbar menu item sends the reset.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertTrue(app.waitFor(() -> string(R.string.error_reset_password_failed).equals(dialogText())));
    }
}
