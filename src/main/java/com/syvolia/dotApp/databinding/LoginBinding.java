/*
 * Holds typed handles for the email login form, namely the email and password fields, login and
 * reset buttons, logo, title and toolbar, plus a LoginViewModel variable. EmailLoginBinding passes
 * the views in and implements setViewModel; getViewModel returns the stored value and setVariable
 * forwards to the setter by type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Base of EmailLoginBinding (layout activity_email_login): the email login form.
 */
public abstract class LoginBinding extends ViewDataBinding {

    public final Button loginButton;
    public final EditText emailEditText;
    public final EditText passwordEditText;
    public final ImageView imvLogo;
    /**
     * Declared as a Button, so callers get Button methods on it.
     */
    public final Button textViewResetThePassword;
    public final TextView titleEmailLogin;
    public final Toolbar toolbarDot;

    /**
     * Null until the subclass's setViewModel stores a value.
     */
    protected LoginViewModel viewModel;

    protected LoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button loginButton
            , EditText emailEditText
            , EditText passwordEditText
            , ImageView imvLogo
            , Button textViewResetThePassword
            , TextView titleEmailLogin
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.emailEditText = emailEditText;
        this.passwordEditText = passwordEditText;
        this.imvLogo = imvLogo;
        this.textViewResetThePassword = textViewResetThePassword;
        this.titleEmailLogin = titleEmailLogin;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        // Returns the field itself, so callers get the same view model object.
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof LoginViewModel) {
            // Any LoginViewModel is taken regardless of variableId; a null or other value returns
            // false.
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
