/*
 * Exposes the change-name screen's request button and its first and last name boxes as public
 * final fields. It also holds the LoginViewModel that a concrete subclass binds to them. The
 * subclass passes its mapped views to the protected constructor and implements setViewModel, and
 * getViewModel reads back the mViewModel that the subclass stores.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Views and variables of layout fragment_change_name (the change name screen). The constructor
 * takes the views in alphabetical order of their ids; FragmentChangeNameBinding fills them from
 * its mapBindings slots.
 */
public abstract class ChangeNameFragmentBinding extends ViewDataBinding {

    public final Button btnChangeNameRequest;
    public final EditText editTextFirstName;
    public final EditText editTextLastName;

    /**
     * Null until setViewModel runs; the subclass's inverse listeners read it on every edit.
     */
    protected LoginViewModel mViewModel;

    protected ChangeNameFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnChangeNameRequest
            , EditText editTextFirstName
            , EditText editTextLastName
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.btnChangeNameRequest = btnChangeNameRequest;
        this.editTextFirstName = editTextFirstName;
        this.editTextLastName = editTextLastName;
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
        // A null argument is not an instance of any type, so it is refused here; a view model can
        // only be cleared by calling setViewModel directly.
        return false;
    }
}
