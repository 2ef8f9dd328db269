/*
 * Exposes the change-password screen's request button and its password and confirmation boxes as
 * public final fields. It also holds the LoginViewModel that the concrete subclass binds to them.
 * The constructor only stores the views passed in. Registering and storing the view model is left
 * to the subclass's setViewModel, and getViewModel reads mViewModel back.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Views and variables of layout fragment_change_password (the change password screen). The
 * constructor takes the views in alphabetical order of their ids; FragmentChangePasswordBinding
 * fills them from its mapBindings slots.
 */
public abstract class ChangePasswordFragmentBinding extends ViewDataBinding {

    public final Button btnChangePasswordRequest;
    public final EditText editTextPassword;
    public final EditText editTextPasswordConfirm;

    /**
     * Null until setViewModel runs; the subclass's listeners drop edits while it is null.
     */
    protected LoginViewModel mViewModel;

    protected ChangePasswordFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnChangePasswordRequest
            , EditText editTextPassword
            , EditText editTextPasswordConfirm
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.btnChangePasswordRequest = btnChangePasswordRequest;
        this.editTextPassword = editTextPassword;
        this.editTextPasswordConfirm = editTextPasswordConfirm;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        // A null argument fails instanceof and lands here, so setVariable cannot clear the view
        // model.
        return false;
    }
}
