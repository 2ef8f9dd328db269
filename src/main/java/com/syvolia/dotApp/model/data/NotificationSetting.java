/*
 * Realm row for one app package. packageName is the primary key, so each app has at most one row.
 * enabled says whether that app's notifications go to the watch, and Realm uses the empty
 * constructor.
 */
package com.syvolia.dotApp.model.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Whether an app's notifications are forwarded to the watch. Apps with no stored setting are.
 */
public class NotificationSetting extends RealmObject {

    @PrimaryKey
    private String packageName;
    private boolean enabled;

    public NotificationSetting() {
    }

    public NotificationSetting(String packageName, boolean enabled) {
        this.packageName = packageName;
        this.enabled = enabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
