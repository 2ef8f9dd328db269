// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Play services can't be
// had here): the sign-in API key and the sign-in calls.
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(ResultCallback<? super Status> callback) {
                    // The callback runs at once, inside setResultCallback, unlike Play services,
                    // which delivers the result later on the main thread.
                    callback.onResult(Status.RESULT_SUCCESS);
                }
            };
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            Account account = data == null ? null : (Account) data.getParcelableExtra(SignInHubActivity.EXTRA_ACCOUNT);
            if (account == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInResult.SIGN_IN_CANCELLED));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(account), Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
