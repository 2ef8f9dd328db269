// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (the SDK can't be had here).
// Logging out forgets the Facebook account signed in on this phone.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // The SDK also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
