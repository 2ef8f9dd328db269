/*
 * Holds the account screen binding's three buttons and a MainApplication that the subclass stores
 * through setApplication. setVariable routes any MainApplication there by its type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of AccountSettingsBinding (layout fragment_account): the account screen buttons. The
 * name and email text views are private to the binding.
 */
public abstract class AccountFragmentBinding extends ViewDataBinding {

    public final Button btnMoveChangeName;
    public final Button btnMoveChangePassword;
    public final Button btnSignOut;

    /**
     * Left null by this class until the subclass's setApplication stores a value.
     */
    protected MainApplication application;

    protected AccountFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveChangeName
            , Button btnMoveChangePassword
            , Button btnSignOut
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnMoveChangeName = btnMoveChangeName;
        this.btnMoveChangePassword = btnMoveChangePassword;
        this.btnSignOut = btnSignOut;
    }

    public abstract void setApplication(MainApplication application);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof MainApplication) {
            setApplication((MainApplication) variable);
            return true;
        }
        // Null and other types reach this line, so setApplication is never called with null from
        // here.
        return false;
    }
}
