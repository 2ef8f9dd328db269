// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount
// (Play services can't be had here).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    public GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * This stub gives the name even without requestEmail, unlike Play services.
     */
    public String getEmail() {
        return account.name;
    }
}
