/*
 * Holds the password reset binding's toolbar and a LoginViewModel that a subclass stores through
 * setViewModel. setVariable routes any LoginViewModel there.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Views and variables of layout activity_reset_password (the password reset screen). The
 * constructor takes the views in alphabetical order of their ids; TextInputBinding fills them from
 * its mapBindings slots.
 */
public abstract class AbstractTextInputBinding extends ViewDataBinding {

    public final Toolbar toolbarDot;

    /**
     * Never assigned in this class, and unlike the sign-up base there is no getter, so only
     * subclasses read it.
     */
    protected LoginViewModel mViewModel;

    protected AbstractTextInputBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Null fails instanceof, so a null value returns false without calling setViewModel.
        if (variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
