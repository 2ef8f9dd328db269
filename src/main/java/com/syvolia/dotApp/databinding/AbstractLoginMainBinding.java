/*
 * Keeps the login screen binding's sixteen view references, assigned once in the constructor, and
 * a LoginViewModel that subclasses set through setViewModel. setVariable routes any LoginViewModel
 * to that setter, and getViewModel reads the field back, so screen code can reach the bound model
 * from the binding.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Base of LoginMainBinding (layout activity_log_in_main): the views, in constructor order, and the
 * viewModel variable.
 */
public abstract class AbstractLoginMainBinding extends ViewDataBinding {

    public final TextView bottomTerm;
    public final Button btnBaiduLogin;
    public final LoginButton btnFacebookSignIn;
    public final Button btnAction;
    public final SignInButton btnGoogleSignIn;
    public final Button btnLogin;
    public final Button btnSignUp;
    public final Button btnTencentLogin;
    public final Guideline guideCenter;
    public final LinearLayout llCenter;
    public final LinearLayout llSignUp;
    public final TextView titleLoginMain;
    public final Toolbar toolbarDot;
    public final TextView tvSignDivide;
    public final ConstraintLayout view;
    public final View viewDivide;

    /**
     * Nothing here assigns it; getViewModel returns null until the subclass's setViewModel stores
     * a value.
     */
    protected LoginViewModel mViewModel;

    /**
     * Arguments line up with the fields by position, and many share a type (five Buttons, three
     * TextViews). A subclass that swaps two of them still compiles but wires the wrong view.
     */
    protected AbstractLoginMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView bottomTerm
            , Button btnBaiduLogin
            , LoginButton btnFacebookSignIn
            , Button btnAction
            , SignInButton btnGoogleSignIn
            , Button btnLogin
            , Button btnSignUp
            , Button btnTencentLogin
            , Guideline guideCenter
            , LinearLayout llCenter
            , LinearLayout llSignUp
            , TextView titleLoginMain
            , Toolbar toolbarDot
            , TextView tvSignDivide
            , ConstraintLayout view
            , View viewDivide
    ) {
        // localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields
        // from it.
        super(bindingComponent, root, localFieldCount);
        this.bottomTerm = bottomTerm;
        this.btnBaiduLogin = btnBaiduLogin;
        this.btnFacebookSignIn = btnFacebookSignIn;
        this.btnAction = btnAction;
        this.btnGoogleSignIn = btnGoogleSignIn;
        this.btnLogin = btnLogin;
        this.btnSignUp = btnSignUp;
        this.btnTencentLogin = btnTencentLogin;
        this.guideCenter = guideCenter;
        this.llCenter = llCenter;
        this.llSignUp = llSignUp;
        this.titleLoginMain = titleLoginMain;
        this.toolbarDot = toolbarDot;
        this.tvSignDivide = tvSignDivide;
        this.view = view;
        this.viewDivide = viewDivide;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        // A null value fails instanceof and ends here too, so setVariable never passes null to
        // setViewModel.
        return false;
    }
}
