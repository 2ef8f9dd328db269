/*
 * Sent unchanged by both facebookLogin and googleLogin, as JSON with the single key token.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the Facebook and Google logins: the access token the sign-in service gave the phone.
 */
public class SocialTokenRequest {

    private String token;

    public SocialTokenRequest(String token) {
        this.token = token;
    }
}
