/*
 * Sent by changeUserName along with the Authorization header; its JSON keys are firstName and
 * lastName.
 */
package com.syvolia.dotApp.model.login;

/**
 * Body of the name change of the signed-in user.
 */
public class ChangeNameRequest {

    private String firstName;
    private String lastName;

    public ChangeNameRequest(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
