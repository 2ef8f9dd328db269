/*
 * Sent by userSignUp; each field becomes a JSON key of the same name, so passwordConfirm travels
 * next to password.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the sign-up.
 */
public class SignUpRequest {

    private String email;
    private String firstName;
    private String lastName;
    private String password;
    private String passwordConfirm;

    public SignUpRequest(String email, String firstName, String lastName, String password, String passwordConfirm) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
    }
}
