/*
 * Backs the login and account screens with observable fields, input checks and Retrofit calls for
 * email, Facebook and Google login, password reset, password change and name change. Every login
 * path ends in createLoginCallback, which on a 200 reply stores the user in the database manager,
 * shared preferences and the application instance, then opens MainActivity. baseActivity or
 * activity supplies preferences and navigation, and context supplies every dialog and string, so
 * the setters must run before these calls or their replies. For Google, initGoogleClient must run
 * before startGoogleSignIn, and requestGoogleToken turns a chosen Account into a server login.
 */
package com.syvolia.dotApp.login;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.nextouch.nextwatchapp.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Extends BaseObservable so bindings can observe the view model; the public Observable fields
 * below carry the screen input.
 */
public class LoginViewModel extends android.databinding.BaseObservable {

    /**
     * Preferred over activity by saveCredentials and moveToMainActivity; one of the two must be
     * set before a login reply arrives. The Google methods use only this one.
     */
    private BaseActivity baseActivity;
    private Activity activity;
    /**
     * Source of every dialog and string lookup, so it must be set before login, changePassword,
     * changeName or any reply that shows a dialog.
     */
    private Context context;
    /**
     * Holds the latest login call; each new login overwrites it.
     */
    private Call<UserInfo> call;
    /**
     * Body of the last login reply, stored before its status code is checked, so it may be null
     * after a rejected login.
     */
    private UserInfo userInfo;
    /**
     * Null until initGoogleClient runs; startGoogleSignIn and signOutGoogle read it.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Read by login and set to null after a successful login.
     */
    public ObservableField<String> email = new ObservableField<>();
    /**
     * Shared by login and changePassword; both clear it on success, login to null and
     * changePassword to "".
     */
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> confirmPassword = new ObservableField<>();
    public ObservableField<String> firstName = new ObservableField<>();
    public ObservableField<String> lastName = new ObservableField<>();
    /** The address typed on the reset-password screen. */
    public ObservableField<String> inputText = new ObservableField<>();

    /**
     * True only when both name fields are non-empty and at least one differs from the session's
     * stored name. For example, with session "Ann"/"Lee", fields "Ann"/"Li" give true, while
     * "Ann"/"" or "Ann"/"Lee" give false. Both fields are watched so this value is recomputed
     * when they change.
     */
    public ObservableBoolean nameChanged = new ObservableBoolean() {
        // Data binding 1.3.1 has no ObservableBoolean(Observable...) constructor, so the fields
        // are watched here.
        {
            // One callback serves both name fields; notifyChange fires on nameChanged itself so
            // observers call get() again.
            Observable.OnPropertyChangedCallback recompute = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    notifyChange();
                }
            };
            firstName.addOnPropertyChangedCallback(recompute);
            lastName.addOnPropertyChangedCallback(recompute);
        }

        @Override
        public boolean get() {
            String newFirstName = firstName.get();
            String newLastName = lastName.get();

            // A null stored name never equals non-empty input, so it counts as changed.
            String savedFirstName = MainApplication.getInstance().firstName.get();
            String savedLastName = MainApplication.getInstance().lastName.get();

            if (newFirstName != null && newLastName != null && !newFirstName.isEmpty() && !newLastName.isEmpty()) {
                if(!newFirstName.equals(savedFirstName) || !newLastName.equals(savedLastName)) {
                    return true;
                }
            }

            return false;
        }
    };

    public LoginViewModel () {
        Logger.trace();
    }

    /**
     * Only the token is sent; the reply goes to the shared login callback like every other login
     * path.
     */
    private void loginWithFacebook(String token) {
        call = MainApplication.getApiService().facebookLogin(new SocialTokenRequest(token));
        call.enqueue(createLoginCallback());
    }

    private void loginWithGoogle(String token) {
        call = MainApplication.getApiService().googleLogin(new SocialTokenRequest(token));
        call.enqueue(createLoginCallback());
    }

    /**
     * Stores the email and token under the keys "email" and "token" in private preferences; apply
     * writes them in the background.
     */
    private void saveCredentials(String email, String token) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;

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

    /**
     * Only a lower bound of 4 applies here: "abc" fails and "abcd" passes. Unlike changePassword,
     * there is no upper limit.
     */
    private boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }

        return password.length() >= 4;
    }

    private void moveToMainActivity() {

        if (baseActivity != null) {
            Log.d("LoginViewModel", "NTT makeCallback() case if googleBaseActivity)");
            Intent intent = new Intent(baseActivity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back cannot
            // return to the login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            baseActivity.startActivity(intent);
        } else {
            Log.d("LoginViewModel", "NTT makeCallback() case if activity)");
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * A new instance is made per call, but every login path shares this logic.
     */
    private Callback<UserInfo> createLoginCallback() {
        return new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                Log.d("LoginViewModel", "NTT makeCallback() call into makeCallback()");
                userInfo = response.body();

                if (response.code() == 200) {
                    // Login success
                    MainApplication.getDatabaseManager().addUser(userInfo);
                    // Local data is keyed by the returned user id and is added only when none is
                    // stored for that account, so earlier settings survive a new login. A first
                    // login starts with usage data enabled.
                    LocalData localData = new LocalData(response.body().getId());
                    LocalData savedData = MainApplication.getDatabaseManager().findLocalData(localData.getAccount());

                    // Save local info
                    if (savedData == null) {
                        localData.setEnableUsageData(true);
                        MainApplication.getDatabaseManager().addLocalData(localData);
                    }

                    // The credentials are saved before the fields are cleared and the application
                    // state is updated. Navigation comes last, after the session is fully
                    // recorded.
                    saveCredentials(userInfo.getEmail(), userInfo.getToken());
                    email.set(null);
                    password.set(null);
                    MainApplication.getInstance().setLoggedIn(true);
                    MainApplication.getInstance().setUserInfo(response.body());
                    Log.d("LoginViewModel", "NTT makeCallback() call moveMainActivity()");
                    moveToMainActivity();
                } else {
                    Log.d("Dot-LoginViewModel", "Login failed code: " + response.code());
                    // Status 500 selects the Facebook-specific message, and any other non-200
                    // code, for example 401, selects the general login-failed message.
                    String errorMessage = (response.code() != 500) ? context.getString(R.string.error_login_failed) : context.getString(R.string.error_facebook_login_failed);
                    showDialog(errorMessage, context.getString(R.string.common_action_ok));
                    // Both social sessions are ended whichever path failed, so the next attempt
                    // starts without a cached Google or Facebook login.
                    signOutGoogle();
                    logoutFacebook();
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                Log.d("Dot-LoginViewModel", "Login failed");
                // A transport failure only shows the dialog; unlike a rejected reply, it signs out
                // of neither social session.
                showDialog(context.getString(R.string.error_login_failed), context.getString(R.string.common_action_ok));
            }
        };
    }

    /**
     * Returns the CallbackManager that the caller must feed its activity results to, or the
     * Facebook callbacks below never fire.
     */
    public CallbackManager bindFacebookLogin(final LoginButton facebookButton) {
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                Logger.trace();
                // A cancelled Facebook login also clears any Facebook session left by the SDK.
                logoutFacebook();
            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are only logged; the user sees no dialog.
                Logger.log(exception.getMessage());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Dot-LoginViewModel", "Token received");

                final AccessToken accessToken = loginResult.getAccessToken();
                final String token = accessToken.getToken();

                // The Graph "me" request asks for id, name and email, but onCompleted ignores the
                // object and the response and logs in with the captured token. Its only effect is
                // that the server login waits until the Graph request completes.
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    // Enqueue only schedules the request; network errors arrive
                                    // later in the login callback's onFailure, not in this catch.
                                    loginWithFacebook(token);
                                } catch (Exception e) {
                                    // 사용자에게 따로 노출하지는 않음
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

        });

        return callbackManager;
    }

    /**
     * The token is fetched on a new thread, and the login request is posted back to the UI thread.
     * A null account does nothing. On an exception, the login-failed dialog is shown and no login
     * is made. Needs setBaseActivity first.
     */
    public void requestGoogleToken(final Account account) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (account != null) {

                    String token;

                    try {
                        // GoogleAuthUtil.getToken blocks on the network and must not run on the
                        // main thread; the scope string asks for profile and email access.
                        token = GoogleAuthUtil.getToken(baseActivity.getBaseContext(), account, "oauth2:profile email");

                        baseActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The Retrofit call is enqueued from the UI thread, like the other
                                // login paths.
                                loginWithGoogle(token);
                            }
                        });
                    } catch (IOException | GoogleAuthException e) {
                        e.printStackTrace();
                        baseActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                showDialog(context.getString(R.string.error_login_failed), context.getString(R.string.common_action_ok));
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
     * Sends the text from inputText. Any HTTP reply, including an error code, goes to onSuccess
     * with its body, which Retrofit leaves null for unsuccessful codes. A transport failure calls
     * onFailure with a null message.
     */
    public void resetPassword(final ResponseCallback<PasswordResetResponse> callback) {
        Call<PasswordResetResponse> call = MainApplication.getApiService().passwordReset(new PasswordResetRequest(inputText.get()));
        call.enqueue(new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, Response<PasswordResetResponse> response) {
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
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
     * Unlike login(), this sends the given values without any format or length checks.
     */
    public void loginWithCredentials(String email, String password) {
        call = MainApplication.getApiService().userLogin(new LoginRequest(email, password));
        call.enqueue(createLoginCallback());
    }

    /**
     * Ends the Facebook SDK session only; server credentials and application state are left as
     * they are.
     */
    public void logoutFacebook() {
        Logger.trace();
        LoginManager.getInstance().logOut();
    }

    /**
     * Checks run in order: password empty, confirmation empty, length below 4, length above 30,
     * mismatch. Only the first failure is reported. For example "abc"/"abc" reports the minimum
     * length 4, and "abcd"/"abce" reports the mismatch.
     */
    public void changePassword(final ResponseCallback<UserInfo> callback) {
        String password = this.password.get();
        String confirmPassword = this.confirmPassword.get();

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
        } else if (!password.equals(this.confirmPassword.get())) {
            Logger.log("Confirm password is different with password.");
            if (callback != null) {
                callback.onFailure(context.getString(R.string.error_not_match_password));
            }
            return;
        }

        // The stored session token is sent in an Authorization-style header as "Token " plus the
        // token; both request fields hold the same value once validation has passed.
        Call<UserInfo> call = MainApplication.getApiService().changeUserPassword(
                "Token " + MainApplication.getInstance().getToken(),
                new ChangePasswordRequest(password, this.confirmPassword.get()));

        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.code() == 200) {
                    MainApplication.getInstance().setUserInfo(response.body());
                    // Fields are reset to "" here, not to null as after login. A non-200 reply
                    // or a transport failure shows a dialog without calling the callback.
                    LoginViewModel.this.password.set("");
                    LoginViewModel.this.confirmPassword.set("");
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    showDialog(context.getString(R.string.frag_change_password_dialog_fail), context.getString(R.string.common_action_ok));
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                Log.d("Dot-LoginViewModel", "Fail - changeUserPassword:" + t.getMessage());
                showDialog(context.getString(R.string.frag_change_password_dialog_fail), context.getString(R.string.common_action_ok));
            }
        });
    }

    /**
     * A connected earlier client is disconnected before it is replaced. enableAutoManage ties the
     * new client's connection to baseActivity's lifecycle and uses baseActivity as the
     * connection-failure listener, so setBaseActivity must run first.
     */
    public void initGoogleClient() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        // The server client id is used for both the ID token and the server auth code; false means
        // a refresh token is not forced.
        GoogleSignInOptions opt = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(baseActivity.getString(R.string.server_client_id))
                .requestServerAuthCode(baseActivity.getString(R.string.server_client_id), false)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(baseActivity.getBaseContext())
                .enableAutoManage(baseActivity, baseActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, opt)
                .build();
    }

    /**
     * The action button of the login main screen starts the Google sign-in, as the Google button does.
     */
    public void onActionClick() {
        startGoogleSignIn();
    }

    public void startGoogleSignIn() {
        // Initial and Start Google Sign in activity
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The result comes back through baseActivity's onActivityResult with request code 1001.
        baseActivity.startActivityForResult(signInIntent, 1001);
    }

    /**
     * Does nothing unless the client exists and is connected; the result callback logs success
     * whatever the status is.
     */
    public void signOutGoogle() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    Logger.log("Google Sign Out Success.");
                }
            });
        }
    }

    /**
     * Checks run in order: null email, empty password, email format, password length. An empty
     * email "" passes the null check but fails the regex, so it gets the wrong-format message
     * rather than the type-email one.
     */
    public void login() {
        Logger.trace();

        if (this.email.get() == null) {
            showDialog(context.getString(R.string.dialog_confirm_type_email), context.getString(R.string.common_action_ok));
            return;
        }

        if (this.password.get() == null || this.password.get().equals("")) {
            showDialog(context.getString(R.string.dialog_confirm_type_password), context.getString(R.string.common_action_ok));
            return;
        }

        if (!isValidEmail(this.email.get())) {
            showDialog(context.getString(R.string.dialog_confirm_wrong_email_format), context.getString(R.string.common_action_ok));
            return;
        }

        if (!isValidPassword(this.password.get())) {
            showDialog(
                    String.format(context.getString(R.string.error_min_length_password), 4),
                    context.getString(R.string.common_action_ok));
            return;
        }


        // Sends the same request as loginWithCredentials once the fields have passed validation.
        call = MainApplication.getApiService().userLogin(new LoginRequest(this.email.get(), this.password.get()));
        call.enqueue(createLoginCallback());
    }

    /**
     * Only null names are rejected here; empty strings pass and are sent to the server.
     */
    public void changeName() {
        String firstName = this.firstName.get();
        String lastName = this.lastName.get();

        // Validate
        if (firstName == null) {
            showDialog(context.getString(R.string.frag_change_name_dialog_type_name), context.getString(R.string.common_action_ok));
            return;
        }

        if (lastName == null) {
            showDialog(context.getString(R.string.frag_change_name_dialog_type_name), context.getString(R.string.common_action_ok));
            return;
        }

        Call<UserInfo> call = MainApplication.getApiService().changeUserName(
                "Token " + MainApplication.getInstance().getToken(),
                new ChangeNameRequest(firstName, lastName));

        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.code() == 200) {
                    MainApplication.getInstance().setUserInfo(response.body());
                    // A success updates the application's stored name, which makes nameChanged
                    // false again for the same field values.
                    showDialog(context.getString(R.string.frag_change_name_dialog_success), context.getString(R.string.common_action_ok));
                } else {
                    showDialog(context.getString(R.string.frag_change_name_dialog_fail), context.getString(R.string.common_action_ok));
                    // On a rejected reply the fields are restored from the application's stored
                    // name so the screen shows the saved values.
                    LoginViewModel.this.firstName.set(MainApplication.getInstance().firstName.get());
                    LoginViewModel.this.lastName.set(MainApplication.getInstance().lastName.get());
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                Logger.log("Fail - changeUserName :" + t.getMessage());
                // On a transport failure the fields are restored the same way, but no dialog is
                // shown.
                LoginViewModel.this.firstName.set(MainApplication.getInstance().firstName.get());
                LoginViewModel.this.lastName.set(MainApplication.getInstance().lastName.get());
            }
        });
    }
}
