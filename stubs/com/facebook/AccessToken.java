// Stand-in for the Facebook SDK's com.facebook.AccessToken (the SDK and its sign-in service can't be
// had here). Only the members the app and the other stand-ins use. The "current" token is the
// Facebook account signed in on this phone: none (the default) makes a login answer like a user who
// cancels; a test sets one with setCurrentAccessToken.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * This stub only keeps the token in a static field, unlike the SDK, which also caches it for
     * later launches and announces the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
