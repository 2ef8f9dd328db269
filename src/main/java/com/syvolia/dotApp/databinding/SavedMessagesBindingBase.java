/*
 * Abstract base for the saved message list screen's binding. It holds an edit button, the list
 * view, two empty-state texts and the viewModel variable. The subclass passes the views in
 * constructor order and implements setViewModel. setVariable routes a value to the setter by its
 * type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of SavedMessagesBinding (layout fragment_saved_msg_list): the views, in constructor order,
 * and the viewModel variable.
 */
public abstract class SavedMessagesBindingBase extends ViewDataBinding {

    public final Button editButton;
    public final ListView savedMsgListview;
    public final TextView textNoMessages;
    public final TextView textNoMessagesDescription;

    /**
     * Null until set; protected so that the subclass's setViewModel can store it.
     */
    protected AlarmSettingsHolder viewModel;

    /**
     * The two TextViews share a type, so textNoMessages must come before
     * textNoMessagesDescription, as in the subclass's casts.
     */
    protected SavedMessagesBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button editButton
            , ListView savedMsgListview
            , TextView textNoMessages
            , TextView textNoMessagesDescription
    ) {
        super(bindingComponent, root, localFieldCount);
        this.editButton = editButton;
        this.savedMsgListview = savedMsgListview;
        this.textNoMessages = textNoMessages;
        this.textNoMessagesDescription = textNoMessagesDescription;
    }

    public abstract void setViewModel(AlarmSettingsHolder viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof AlarmSettingsHolder) {
            setViewModel((AlarmSettingsHolder) variable);
            return true;
        }
        // A null value fails instanceof and also returns false.
        return false;
    }
}
