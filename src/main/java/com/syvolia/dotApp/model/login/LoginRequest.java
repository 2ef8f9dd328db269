/*
 * Sent by userLogin; the JSON keys are the field names email and password, filled as given.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the email and password login.
 */
public class LoginRequest {

    private String email;
    private String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
