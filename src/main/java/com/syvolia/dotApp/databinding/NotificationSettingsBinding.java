/*
 * Declares the notification settings screen's list view and two variables, an ActivityHandler
 * named notificationModel and the MainApplication. Subclasses supply both setters. setVariable
 * picks one by the value's runtime type and returns false for anything else, including null.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ListView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of NotificationSettingsBindingImpl (layout fragment_notification_settings): the list found by
 * id and the notificationModel and application variables. The three switches are private to the
 * Impl.
 */
public abstract class NotificationSettingsBinding extends ViewDataBinding {

    public final ListView notificationListView;

    /**
     * Protected so the Impl can read the handler in executeBindings; there are no getters here.
     */
    protected ActivityHandler mNotificationModel;
    protected MainApplication mApplication;

    protected NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ListView notificationListView
    ) {
        super(bindingComponent, root, localFieldCount);
        // The list view is the one view exposed publicly; it is set once here and never replaced.
        this.notificationListView = notificationListView;
    }

    public abstract void setNotificationModel(ActivityHandler notificationModel);

    public abstract void setApplication(MainApplication application);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof ActivityHandler) {
            setNotificationModel((ActivityHandler) variable);
        } else if (variable instanceof MainApplication) {
            setApplication((MainApplication) variable);
        } else {
            return false;
        }
        return true;
    }
}
