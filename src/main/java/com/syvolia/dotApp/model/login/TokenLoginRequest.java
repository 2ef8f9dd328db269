/*
 * Sent by tokenLogin as the JSON keys email and token; no password is sent on this path.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the login with the email and token saved by an earlier login.
 */
public class TokenLoginRequest {

    private String email;
    private String token;

    public TokenLoginRequest(String email, String token) {
        this.email = email;
        this.token = token;
    }
}
