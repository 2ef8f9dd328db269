/*
 * Holds the terms screen binding's seven view references, assigned once in the constructor from
 * what the subclass passes; it stores no model.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views and variables of layout activity_terms (the terms screen). The constructor takes the views
 * in alphabetical order of their ids; TermsBinding fills them from its mapBindings slots.
 */
public abstract class AbstractTermsBinding extends ViewDataBinding {

    public final Button btnDone;
    public final Button btnPrivacyPolicy;
    public final Button btnTermsOfService;
    /**
     * The only toggle on the screen; it is exposed as a plain Switch field, and this class
     * attaches no listener to it.
     */
    public final Switch switchSignUpTerm;
    public final TextView textTermsBriefly;
    public final TextView titleTerms;
    public final Toolbar toolbarDot;

    /**
     * There are three Buttons and two TextViews, each group sharing a type, so a subclass must
     * pass them in field order; a swap would compile and misplace views.
     */
    protected AbstractTermsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDone
            , Button btnPrivacyPolicy
            , Button btnTermsOfService
            , Switch switchSignUpTerm
            , TextView textTermsBriefly
            , TextView titleTerms
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnDone = btnDone;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnTermsOfService = btnTermsOfService;
        this.switchSignUpTerm = switchSignUpTerm;
        this.textTermsBriefly = textTermsBriefly;
        this.titleTerms = titleTerms;
        this.toolbarDot = toolbarDot;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any input, so runtime calls to setVariable leave the binding
        // unchanged.
        return false;
    }
}
