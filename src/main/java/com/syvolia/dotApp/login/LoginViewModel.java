package com.syvolia.dotApp.login;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.k;
import android.databinding.l;
import android.os.Bundle;
import android.util.Log;

import c.d;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.login.ChangeNameRequest;
import com.syvolia.dotApp.model.login.ChangePasswordRequest;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.login.LoginRequest;
import com.syvolia.dotApp.model.login.PasswordResetRequest;
import com.syvolia.dotApp.model.login.PasswordResetResponse;
import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.model.login.SocialTokenRequest;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.utils.BaseActivity;
import com.syvolia.dotApp.view.ConfirmDialog;
import com.syvolia.dotApp.view.MainActivity;
import com.facebook.i;
import com.facebook.login.m;
import com.facebook.login.o;
import com.facebook.login.widget.LoginButton;
import com.facebook.r;
import com.facebook.u;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.nextouch.nextwatchapp.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginViewModel extends android.databinding.a_2 {

    private BaseActivity baseActivity;
    private Activity activity;
    private Context context;
    private c.b_2<UserInfo> call;
    private UserInfo userInfo;
    private f googleApiClient;

    public l<String> email = new l<>();
    public l<String> password = new l<>();
    public l<String> confirmPassword = new l<>();
    public l<String> firstName = new l<>();
    public l<String> lastName = new l<>();

    /**
     * True only when both name fields are non-empty and at least one differs from the session's
     * stored name. For example, with session "Ann"/"Lee", fields "Ann"/"Li" give true, while
     * "Ann"/"" or "Ann"/"Lee" give false. The fields are handed to the constructor so this value
     * is recomputed when they change.
     */
    public k nameChanged = new k(firstName, lastName) {
        @Override
        public boolean b() {
            String mFirstName = firstName.b();
            String mLastName = lastName.b();

            String tmpFirstName = MainApplication.getInstance().firstName.b();
            String tmpLastName = MainApplication.getInstance().lastName.b();

            if (mFirstName != null && mLastName != null && !mFirstName.isEmpty() && !mLastName.isEmpty()) {
                if(!mFirstName.equals(tmpFirstName) || !mLastName.equals(tmpLastName)) {
                    return true;
                }
            }

            return false;
        }
    };

    public LoginViewModel () {
        Logger.trace();
    }

    private void loginWithFacebook(String token) {
        call = MainApplication.getApiService().facebookLogin(new SocialTokenRequest(token));
        call.a(createLoginCallback());
    }

    private void loginWithGoogle(String token) {
        call = MainApplication.getApiService().googleLogin(new SocialTokenRequest(token));
        call.a(createLoginCallback());
    }

    private void saveCredentials(String email, String token) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        // baseActivity wins when both are set. At least one of baseActivity and activity must be
        // set before a login reply arrives.
        if (baseActivity != null) {
            preferences = baseActivity.getSharedPreferences(MainApplication.getPreferencesName(), baseActivity.MODE_PRIVATE);
        } else {
            preferences = activity.getSharedPreferences(MainApplication.getPreferencesName(), activity.MODE_PRIVATE);
        }

        editor = preferences.edit();
        editor.putString("email", email);
        editor.putString("token", token);
        editor.apply();

    }

    private void showDialog(String message, String dismiss) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, message, dismiss);
        confirmDialog.show();
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }

        // At least 4 characters: "abcd" passes and "abc" fails. There is no upper bound here,
        // unlike changePassword.
        return password.length() >= 4;
    }

    private void moveToMainActivity() {

        if (baseActivity != null) {
            Log.d("LoginViewModel", "NTT makeCallback() case if googleBaseActivity)");
            Intent intent = new Intent(baseActivity, MainActivity.class);
            // CLEAR_TASK with NEW_TASK removes the login screens from the task, so Back from the
            // main screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            baseActivity.startActivity(intent);
        } else {
            Log.d("LoginViewModel", "NTT makeCallback() case if activity)");
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    private d<UserInfo> createLoginCallback() {
        return new d<UserInfo>() {
            @Override
            public void a(c.b_2<UserInfo> call, c.l<UserInfo> response) {
                Log.d("LoginViewModel", "NTT makeCallback() call into makeCallback()");
                // Assigned before the status check, so a failed reply also overwrites the previous
                // userInfo.
                userInfo = response.b();

                if (response.a() == 200) {
                    // Login success
                    MainApplication.getDatabaseManager().addUser(userInfo);
                    LocalData localData = new LocalData(response.b().getId());
                    LocalData savedData = MainApplication.getDatabaseManager().findLocalData(localData.getAccount());

                    // Save local info
                    if (savedData == null) {
                        localData.setEnableUsageData(true);
                        MainApplication.getDatabaseManager().addLocalData(localData);
                    }

                    // Credentials are stored and the typed fields cleared before the logged-in
                    // flag and session are set. Navigation comes last.
                    saveCredentials(userInfo.getEmail(), userInfo.getToken());
                    email.a(null);
                    password.a(null);
                    MainApplication.getInstance().setLoggedIn(true);
                    MainApplication.getInstance().setUserInfo(response.b());
                    Log.d("LoginViewModel", "NTT makeCallback() call moveMainActivity()");
                    moveToMainActivity();
                } else {
                    Log.d("Dot-LoginViewModel", "Login failed code: " + response.a());
                    // A 500 reply picks its own string resource, and any other non-200 code gets
                    // the generic login message. Google and Facebook are signed out on every
                    // non-200 reply, including replies to email/password logins.
                    String errorMessage = (response.a() != 500) ? context.getString(R.string.error_login_failed) : context.getString(R.string.error_facebook_login_failed);
                    showDialog(errorMessage, context.getString(R.string.common_action_ok));
                    signOutGoogle();
                    logoutFacebook();
                }
            }

            @Override
            public void a(c.b_2<UserInfo> call, Throwable t) {
                Log.d("Dot-LoginViewModel", "Login failed");
                // Unlike a non-200 reply, a transport failure shows the dialog but leaves the
                // Google and Facebook sessions signed in.
                showDialog(context.getString(R.string.error_login_failed), context.getString(R.string.common_action_ok));
            }
        };
    }

    /**
     * The returned object is the one registered with the button, so the caller keeps it.
     * Cancelling the Facebook login also logs Facebook out.
     */
    public com.facebook.f bindFacebookLogin(final LoginButton facebookButton) {
        final com.facebook.f callbackManager = com.facebook.f.a_2.a();
        facebookButton.a(callbackManager, new i<o>() {

            @Override
            public void a() {
                Logger.trace();
                logoutFacebook();
            }

            @Override
            public void a(com.facebook.k exception) {
                Logger.log(exception.getMessage());
            }

            @Override
            public void a(o loginResult) {
                Log.d("Dot-LoginViewModel", "Token received");

                final com.facebook.a_2 accessToken = loginResult.a();
                final String token = accessToken.b();

                r request = r.a(
                        accessToken,
                        new r.c_2() {
                            @Override
                            public void a(JSONObject object, u response) {
                                try {
                                    loginWithFacebook(token);
                                } catch (Exception e) {
                                    // 사용자에게 따로 노출하지는 않음
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Requests id, name and email, although the callback ignores the result.
                parameters.putString("fields", "id,name,email");
                request.a(parameters);
                request.j();
            }

        });

        return callbackManager;
    }

    /**
     * The token is fetched on a new thread, and the login request is posted back to the UI thread.
     * A null account does nothing. On an exception, only the stack trace is printed and no login
     * is made. Needs setBaseActivity first.
     */
    public void requestGoogleToken(final Account account) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (account != null) {

                    String token;

                    try {
                        token = com.google.android.gms.auth.b_2.a(baseActivity.getBaseContext(), account, "oauth2:profile email");
                        final String finalToken = token;

                        baseActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                loginWithGoogle(finalToken);
                            }
                        });
                    } catch (IOException | com.google.android.gms.auth.a_2 e) {
                        e.printStackTrace();
                        baseActivity.runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });
                    }
                }
            }
        }).start();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Every server reply, whatever its status code, goes to onSuccess with the reply body. Only a
     * transport failure calls onFailure, and with a null message.
     */
    public void resetPassword(final ResponseCallback<PasswordResetResponse> callback) {
        c.b_2<PasswordResetResponse> call = MainApplication.getApiService().passwordReset(new PasswordResetRequest(email.b()));
        call.a(new d<PasswordResetResponse>() {
            @Override
            public void a(c.b_2<PasswordResetResponse> call, c.l<PasswordResetResponse> response) {
                if (callback != null) {
                    callback.onSuccess(response.b());
                }
            }

            @Override
            public void a(c.b_2<PasswordResetResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    public void setBaseActivity(final BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Sends the request directly, without the checks that login() applies to the bound fields.
     */
    public void loginWithCredentials(String email, String password) {
        call = MainApplication.getApiService().userLogin(new LoginRequest(email, password));
        call.a(createLoginCallback());
    }

    public void logoutFacebook() {
        Logger.trace();
        m.a().b();
    }

    public void changePassword(final ResponseCallback<UserInfo> callback) {
        String password = this.password.b();
        String confirmPassword = this.confirmPassword.b();

        // Validate
        if (password == null || password.isEmpty()) {
            Log.d("Dot-LoginViewModel", "Please input password.");
            if (callback != null) {
                callback.onFailure(context.getString(R.string.error_required_password));
            }
            return;
        } else if (confirmPassword == null || confirmPassword.isEmpty()) {
            Log.d("Dot-LoginViewModel", "Please input new password.");
            if (callback != null) {
                callback.onFailure(context.getString(R.string.error_required_password_confirm));
            }
            return;
        } else if (password.length() < 4) {
            if (callback != null) {
                callback.onFailure(String.format(context.getString(R.string.error_min_length_password), 4));
            }
            return;
        } else if (password.length() > 30) {
            if (callback != null) {
                callback.onFailure(String.format(context.getString(R.string.error_max_length_password), 30));
            }
            return;
        } else if (!password.equals(this.confirmPassword.b())) {
            Logger.log("Confirm password is different with password.");
            if (callback != null) {
                callback.onFailure(context.getString(R.string.error_not_match_password));
            }
            return;
        }

        // The session token is sent with the "Token " prefix, as in changeName.
        c.b_2<UserInfo> call = MainApplication.getApiService().changeUserPassword(
                "Token " + MainApplication.getInstance().getToken(),
                new ChangePasswordRequest(password, this.confirmPassword.b()));

        call.a(new d<UserInfo>() {
            @Override
            public void a(c.b_2<UserInfo> call, c.l<UserInfo> response) {
                if (response.a() == 200) {
                    MainApplication.getInstance().setUserInfo(response.b());
                    // Fields are reset to "" here, not to null as after login. A non-200 reply
                    // shows a dialog without calling the callback, and a transport failure is only
                    // logged.
                    LoginViewModel.this.password.a("");
                    LoginViewModel.this.confirmPassword.a("");
                    if (callback != null) {
                        callback.onSuccess(response.b());
                    }
                } else {
                    showDialog(context.getString(R.string.frag_change_password_dialog_fail), context.getString(R.string.common_action_ok));
                }
            }

            @Override
            public void a(c.b_2<UserInfo> call, Throwable t) {
                Log.d("Dot-LoginViewModel", "Fail - changeUserPassword:" + t.getMessage());
            }
        });
    }

    /**
     * Builds a new client on every call and replaces the field. baseActivity must be set and is
     * passed in twice. The same server client id resource is used for both option calls.
     */
    public void initGoogleClient() {
        if (googleApiClient != null && !googleApiClient.j()) {
            googleApiClient.h();
        }

        GoogleSignInOptions opt = new GoogleSignInOptions.a_2(GoogleSignInOptions.f)
                .a(baseActivity.getString(R.string.server_client_id))
                .a(baseActivity.getString(R.string.server_client_id), false)
                .a(new Scope("https://www.googleapis.com/auth/plus.me"))
                .b()
                .d();

        googleApiClient = new f.a_2(baseActivity.getBaseContext())
                .a(baseActivity, baseActivity)
                .a(com.google.android.gms.auth.api.a_2.e, opt)
                .b();
    }

    public void startGoogleSignIn() {
        // Initial and Start Google Sign in activity
        Intent signInIntent = com.google.android.gms.auth.api.a_2.h.a(googleApiClient);
        // The sign-in result returns to baseActivity under request code 1001. The code that reads
        // that result must use the same number.
        baseActivity.startActivityForResult(signInIntent, 1001);
    }

    public void signOutGoogle() {
        // Does nothing when no client has been built or when this check fails.
        if (googleApiClient != null && googleApiClient.j()) {
            com.google.android.gms.auth.api.a_2.h.b(googleApiClient).a(new com.google.android.gms.common.api.l<Status>() {
                @Override
                public void a(Status status) {
                    Logger.log("Google Sign Out Success.");
                }
            });
        }
    }

    public void login() {
        Logger.trace();

        // Order: null email, null or empty password, email format, minimum length. An empty email
        // passes the first check but fails the format check.
        if (this.email.b() == null) {
            showDialog(context.getString(R.string.dialog_confirm_type_email), context.getString(R.string.common_action_ok));
            return;
        }

        if (this.password.b() == null || this.password.b().equals("")) {
            showDialog(context.getString(R.string.dialog_confirm_type_password), context.getString(R.string.common_action_ok));
            return;
        }

        if (!isValidEmail(this.email.b())) {
            showDialog(context.getString(R.string.dialog_confirm_wrong_email_format), context.getString(R.string.common_action_ok));
            return;
        }

        if (!isValidPassword(this.password.b())) {
            showDialog(
                    String.format(context.getString(R.string.error_min_length_password), 4),
                    context.getString(R.string.common_action_ok));
            return;
        }


        call = MainApplication.getApiService().userLogin(new LoginRequest(this.email.b(), this.password.b()));
        call.a(createLoginCallback());
    }

    public void changeName() {
        String firstName = this.firstName.b();
        String lastName = this.lastName.b();

        // Validate
        if (firstName == null) {
            showDialog(context.getString(R.string.frag_change_name_dialog_type_name), context.getString(R.string.common_action_ok));
            return;
        }

        if (lastName == null) {
            showDialog(context.getString(R.string.frag_change_name_dialog_type_name), context.getString(R.string.common_action_ok));
            return;
        }

        c.b_2<UserInfo> call = MainApplication.getApiService().changeUserName(
                "Token " + MainApplication.getInstance().getToken(),
                new ChangeNameRequest(firstName, lastName));

        call.a(new d<UserInfo>() {
            @Override
            public void a(c.b_2<UserInfo> call, c.l<UserInfo> response) {
                if (response.a() == 200) {
                    MainApplication.getInstance().setUserInfo(response.b());
                    showDialog(context.getString(R.string.frag_change_name_dialog_success), context.getString(R.string.common_action_ok));
                } else {
                    // On a non-200 reply or a failure, the fields are reset to the session's
                    // stored name so the screen shows what is actually saved.
                    showDialog(context.getString(R.string.frag_change_name_dialog_fail), context.getString(R.string.common_action_ok));
                    LoginViewModel.this.firstName.a(MainApplication.getInstance().firstName.b());
                    LoginViewModel.this.lastName.a(MainApplication.getInstance().lastName.b());
                }
            }

            @Override
            public void a(c.b_2<UserInfo> call, Throwable t) {
                Logger.log("Fail - changeUserName :" + t.getMessage());
                LoginViewModel.this.firstName.a(MainApplication.getInstance().firstName.b());
                LoginViewModel.this.lastName.a(MainApplication.getInstance().lastName.b());
            }
        });
    }
}
