/*
 * Sent by passwordReset as JSON with a single key, email.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the password reset: the address the reset mail goes to.
 */
public class PasswordResetRequest {

    private String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }
}
