/*
 * Realm row mapping one string key to a string value. The key is the primary key, so each key has
 * at most one row; Realm uses the empty constructor.
 */
package com.syvolia.dotApp.model.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One stored preference (for example the last paired watch's name and address).
 */
public class KeyValue extends RealmObject {

    @PrimaryKey
    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
