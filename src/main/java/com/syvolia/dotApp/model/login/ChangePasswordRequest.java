/*
 * Sent by changeUserPassword. The confirmPassword argument goes out under the key passwordConfirm,
 * because the field name, not the parameter name, sets the key.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the password change of the signed-in user (the old password is not asked).
 */
public class ChangePasswordRequest {

    private String password;
    private String passwordConfirm;

    public ChangePasswordRequest(String password, String confirmPassword) {
        this.password = password;
        this.passwordConfirm = confirmPassword;
    }
}
