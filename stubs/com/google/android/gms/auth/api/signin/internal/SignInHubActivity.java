// Stand-in for Google Play services' sign-in screen,
// com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Play services can't be had
// here). The "user" picks the first Google account on the phone (AccountManager, type "com.google";
// a test adds one); with none, the screen answers like a user who cancels.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No chooser appears even with several accounts; Play services lets the user pick one.
        Account[] accounts = AccountManager.get(this).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, accounts[0]));
        }
        finish();
    }
}
