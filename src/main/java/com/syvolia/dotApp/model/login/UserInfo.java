/*
 * Realm row filled from login replies. id is the primary key, so replies for the same user map to
 * one row. There are only getters: the JSON converter or Realm sets the fields. getToken supplies
 * what follows "Token " in the Authorization header.
 */
package com.syvolia.dotApp.model.login;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user as the server returns it (JSON fields id, email, token, firstName,
 * lastName). Also stored locally, so the app can sign in by email while offline.
 */
public class UserInfo extends RealmObject {

    @PrimaryKey
    private String id;
    private String email;
    private String token;
    private String firstName;
    private String lastName;

    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
