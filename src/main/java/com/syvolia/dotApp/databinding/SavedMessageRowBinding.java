/*
 * Abstract base for the saved message row's binding, holding the time stamp view and two
 * variables, settings and message. The subclass passes the view and implements both setters.
 * setVariable chooses between the setters by the value's type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;

/**
 * Base of SavedMsgRowBinding (layout saved_msg_row): the time stamp view found by id and the
 * settings and message variables. The message text view is private to the Impl.
 */
public abstract class SavedMessageRowBinding extends ViewDataBinding {

    public final TextView textSavedMsgTimeStamp;

    /**
     * Both start null and are protected so that the subclass setters can store them.
     */
    protected AlarmSettingsHolder mSettings;
    protected Message mMessage;

    protected SavedMessageRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView textSavedMsgTimeStamp
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textSavedMsgTimeStamp = textSavedMsgTimeStamp;
    }

    public abstract void setSettings(AlarmSettingsHolder settings);

    public abstract void setMessage(Message message);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof AlarmSettingsHolder) {
            setSettings((AlarmSettingsHolder) variable);
        } else if (variable instanceof Message) {
            setMessage((Message) variable);
        } else {
            // A null value or any other type ends here with false and leaves both variables
            // unchanged.
            return false;
        }
        // This is reached only after one of the two setters ran, so true means exactly one
        // variable was set.
        return true;
    }
}
