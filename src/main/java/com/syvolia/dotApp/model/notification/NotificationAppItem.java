/*
 * In-memory holder filled through its setters, one per row of the settings list. It is not a Realm
 * model, so it can carry a Drawable. Its package name is the kind of value NotificationSetting
 * uses as its primary key.
 */
package com.syvolia.dotApp.model.notification;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the notification settings list: its label, icon and package name.
 */
public class NotificationAppItem {
    private String label;
    private String packageName;
    private Drawable icon;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
