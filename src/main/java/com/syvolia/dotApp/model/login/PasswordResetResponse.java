/*
 * Reply body of passwordReset; detail is read from the JSON key of the same name.
 */
package com.syvolia.dotApp.model.login;

/**
 * Reply to a password reset: the server's message, such as "Password reset e-mail has been sent."
 */
public class PasswordResetResponse {

    private String detail;

    public String getDetail() { return detail; }
}
