/*
 * Declares the notification row's switch as a public field and three variables, app, context and
 * settings, whose setters a subclass supplies. setVariable checks the value against the types in
 * the order app, context, settings, so the first match picks the setter, and it returns false if
 * none matches.
 */
package com.syvolia.dotApp.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Switch;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.notification.NotificationAppItem;

/**
 * Base of NotificationAppRowBinding (layout notification_app_row): the switch found by id and the
 * app, context and settings variables. The icon and label views are private to the Impl.
 */
public abstract class NotificationRowBinding extends ViewDataBinding {

    public final Switch switchNotificationOnOff;

    /**
     * Only subclasses read these; in NotificationAppRowBinding only mApp reaches a view or the
     * saved setting.
     */
    protected NotificationAppItem mApp;
    protected Context mContext;
    protected AlarmSettingsHolder mSettings;

    protected NotificationRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Switch switchNotificationOnOff
    ) {
        super(bindingComponent, root, localFieldCount);
        // The switch is public and final so code holding the binding can reach it without looking
        // it up again.
        this.switchNotificationOnOff = switchNotificationOnOff;
    }

    public abstract void setApp(NotificationAppItem app);

    public abstract void setContext(Context context);

    public abstract void setSettings(AlarmSettingsHolder settings);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof NotificationAppItem) {
            setApp((NotificationAppItem) variable);
        } else if (variable instanceof Context) {
            setContext((Context) variable);
        } else if (variable instanceof AlarmSettingsHolder) {
            setSettings((AlarmSettingsHolder) variable);
        } else {
            // null matches no type, so it returns false and leaves all three variables as they
            // were.
            return false;
        }
        return true;
    }
}
