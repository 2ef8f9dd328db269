/*
 * Keeps the sign-up binding's eight view references and its LoginViewModel. setVariable passes any
 * LoginViewModel to the subclass's setViewModel, and getViewModel reads the protected field, so
 * the screen's code can reach the model that was bound.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Views and variables of layout activity_sign_up (the sign-up form). The constructor takes the
 * views in alphabetical order of their ids; SignUpBinding fills them from its mapBindings slots.
 */
public abstract class AbstractSignUpBinding extends ViewDataBinding {

    public final Button btnDoneNewAccount;
    public final EditText signUpEmail;
    public final EditText signUpFirstName;
    public final EditText signUpLastName;
    public final EditText signUpPassword;
    public final EditText signUpPasswordConfirm;
    public final TextView titleSignUp;
    public final Toolbar toolbarDot;

    /**
     * Not assigned here; it stays null until the subclass's setViewModel stores the value.
     */
    protected LoginViewModel mViewModel;

    /**
     * The five EditText arguments share a type, so their order must match the fields exactly:
     * email, first name, last name, password, then confirmation.
     */
    protected AbstractSignUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDoneNewAccount
            , EditText signUpEmail
            , EditText signUpFirstName
            , EditText signUpLastName
            , EditText signUpPassword
            , EditText signUpPasswordConfirm
            , TextView titleSignUp
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnDoneNewAccount = btnDoneNewAccount;
        this.signUpEmail = signUpEmail;
        this.signUpFirstName = signUpFirstName;
        this.signUpLastName = signUpLastName;
        this.signUpPassword = signUpPassword;
        this.signUpPasswordConfirm = signUpPasswordConfirm;
        this.titleSignUp = titleSignUp;
        this.toolbarDot = toolbarDot;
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
        // instanceof is false for null, so a null value skips setViewModel and the method returns
        // false.
        if (variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        // Any other type is refused the same way, and setViewModel is not called.
        return false;
    }
}
