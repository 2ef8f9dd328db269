// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (Play services and
// Google's token service can't be had here). A token is the one the phone's AccountManager holds
// for the account and scope (a test stores one with AccountManager.setAuthToken); with none, the
// call fails as it does when the user has not granted the scope.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        String token = AccountManager.get(context).peekAuthToken(account, scope);
        if (token == null) {
            // This stub throws a plain GoogleAuthException, unlike Play services, which throws
            // UserRecoverableAuthException carrying an Intent that asks the user.
            throw new GoogleAuthException("NeedPermission");
        }
        return token;
    }
}
