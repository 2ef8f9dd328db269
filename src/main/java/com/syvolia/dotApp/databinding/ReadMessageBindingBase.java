/*
 * Abstract base for the read message screen's binding, holding a button, three text views and an
 * AlarmSettingsHolder model. The subclass passes the views in constructor order and implements
 * setModel. setVariable chooses the setter by the value's type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of ReadMessageBinding (layout fragment_read_message): the views, in constructor order, and
 * the model variable. textTimeStamp and textMessage show the held message; textReadMsgTimeStamp is
 * found by id only.
 */
public abstract class ReadMessageBindingBase extends ViewDataBinding {

    public final Button readMessageButton;
    public final TextView textReadMsgTimeStamp;
    public final TextView textTimeStamp;
    public final TextView textMessage;

    /**
     * Null until set; protected so that the subclass's setModel can store it.
     */
    protected AlarmSettingsHolder mModel;

    /**
     * Three parameters are TextViews, so their order must match the subclass's casts. A swap would
     * put text in the wrong view without any error.
     */
    protected ReadMessageBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button readMessageButton
            , TextView textReadMsgTimeStamp
            , TextView textTimeStamp
            , TextView textMessage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.readMessageButton = readMessageButton;
        this.textReadMsgTimeStamp = textReadMsgTimeStamp;
        this.textTimeStamp = textTimeStamp;
        this.textMessage = textMessage;
    }

    public abstract void setModel(AlarmSettingsHolder model);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof AlarmSettingsHolder) {
            setModel((AlarmSettingsHolder) variable);
            return true;
        }
        // A null value fails instanceof and also returns false.
        return false;
    }
}
