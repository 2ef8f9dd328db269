/*
 * Android calls onNotificationPosted for each posted notification once the user has granted
 * notification access. The method skips the app's own notifications and disabled packages, then
 * reads the title and text extras. It posts a NotificationEvent on the app's event bus instead of
 * writing to the watch itself. kindOf maps the category to the event kind, and appName turns the
 * package into a readable label.
 */
package com.syvolia.dotApp.model.notification;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.syvolia.log.Logger;
import com.syvolia.dotApp.model.event.NotificationEvent;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Forwards the phone's notifications to the watch, for every app whose notifications are not
 * turned off in the notification settings. Calls, messages and calendar events are marked as
 * such, so the watch can apply its call / text message / schedule switches.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // The app's own notification is the watch link status
        if (getPackageName().equals(packageName)) {
            return;
        }
        // The setting is looked up for every notification, so a change in the settings takes
        // effect on the next notification.
        if (!MainApplication.getDatabaseManager().isNotificationEnabled(packageName)) {
            return;
        }

        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A notification with neither title nor text is dropped; if only one of the two is
        // missing, it is sent as an empty string.
        if (title == null && text == null) {
            return;
        }

        Logger.debug("Notification from " + packageName);
        MainApplication.getEventBus().post(new NotificationEvent(kindOf(notification), appName(packageName),
                title == null ? "" : title.toString(), text == null ? "" : text.toString()));
    }

    private static byte kindOf(Notification notification) {
        // Calling equals on the constant means a null category does not throw; it falls through to
        // APP.
        if (Notification.CATEGORY_CALL.equals(notification.category)) {
            return NotificationEvent.CALL;
        } else if (Notification.CATEGORY_MESSAGE.equals(notification.category)) {
            return NotificationEvent.TEXT_MESSAGE;
        } else if (Notification.CATEGORY_EVENT.equals(notification.category)
                || Notification.CATEGORY_REMINDER.equals(notification.category)) {
            // Calendar events and reminders both count as SCHEDULE.
            return NotificationEvent.SCHEDULE;
        }
        return NotificationEvent.APP;
    }

    private String appName(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package the PackageManager cannot find is shown by its package name instead.
            return packageName;
        }
    }
}
