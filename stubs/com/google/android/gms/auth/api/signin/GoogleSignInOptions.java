// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions
// (Play services can't be had here): what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * This stub's default holds only the openid scope, unlike Play services, whose default also
     * asks for the profile scope.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new ArrayList<Scope>(Arrays.asList(new Scope("openid"))), false, null, null);

    private final List<Scope> scopes;
    private final boolean emailRequested;
    private final String idTokenClientId;
    private final String serverAuthCodeClientId;

    private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested, String idTokenClientId, String serverAuthCodeClientId) {
        this.scopes = scopes;
        this.emailRequested = emailRequested;
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    public static final class Builder {

        private final List<Scope> scopes;
        private boolean emailRequested;
        private String idTokenClientId;
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            emailRequested = options.emailRequested;
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            // forceCodeForRefreshToken is dropped here, unlike Play services, which keeps it to
            // force a refresh-token grant.
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, emailRequested, idTokenClientId, serverAuthCodeClientId);
        }
    }
}
