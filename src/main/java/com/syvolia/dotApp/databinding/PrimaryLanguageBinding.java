/*
 * Abstract base for the primary language screen's binding, holding three check boxes and the model
 * variable. The subclass passes the check boxes in constructor order and implements setModel.
 * setVariable sends any ActivityHandler there.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;

/**
 * Base of PrimaryLanguageBindingImpl (layout fragment_primary_language): the three check boxes, in
 * constructor order, and the model variable.
 */
public abstract class PrimaryLanguageBinding extends ViewDataBinding {

    public final CheckBox checkBoxPrimaryLanguage1;
    public final CheckBox checkBoxPrimaryLanguage2;
    public final CheckBox checkBoxPrimaryLanguage3;

    /**
     * Null until set; protected so that the subclass's setModel can store it.
     */
    protected ActivityHandler mModel;

    /**
     * The three check boxes share a type, so they must arrive as 1, 2, 3. A swap would fail no
     * cast and would bind each field to the wrong box.
     */
    protected PrimaryLanguageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CheckBox checkBoxPrimaryLanguage1
            , CheckBox checkBoxPrimaryLanguage2
            , CheckBox checkBoxPrimaryLanguage3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBoxPrimaryLanguage1 = checkBoxPrimaryLanguage1;
        this.checkBoxPrimaryLanguage2 = checkBoxPrimaryLanguage2;
        this.checkBoxPrimaryLanguage3 = checkBoxPrimaryLanguage3;
    }

    public abstract void setModel(ActivityHandler model);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof ActivityHandler) {
            setModel((ActivityHandler) variable);
            return true;
        }
        // A null value also ends here, because it fails instanceof, so the model cannot be set to
        // null through setVariable.
        return false;
    }
}
