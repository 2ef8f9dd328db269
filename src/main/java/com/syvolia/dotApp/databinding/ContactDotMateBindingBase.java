/*
 * Holds the single contact button of its layout as a public final field, filled by a subclass
 * through the constructor.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

/**
 * Base of ContactDotMateBinding (layout fragment_contact_dot_mate). The layout has no variables.
 */
public abstract class ContactDotMateBindingBase extends ViewDataBinding {

    public final Button btnContactDotMate;

    protected ContactDotMateBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnContactDotMate
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnContactDotMate = btnContactDotMate;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
