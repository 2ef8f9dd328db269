/*
 * Holds the six view references of the policies screen binding, set once from the subclass's
 * constructor arguments; it stores no model of its own.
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
 * Base of PoliciesBinding (layout activity_policies): the views found by id, in constructor order.
 * The layout has no variable setters.
 */
public abstract class AbstractPoliciesBinding extends ViewDataBinding {

    public final Button btnOpenPrivacyPolicy;
    public final Button btnOpenSourceLicense;
    public final Button btnOpenTermsOfService;
    public final Switch switchPoliciesTerm;
    public final TextView textPoliciesExplanation;
    public final Toolbar toolbarDot;

    /**
     * Arguments match the fields by position. The three Buttons share a type, so a swapped pair
     * would compile but point each field at the wrong button.
     */
    protected AbstractPoliciesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnOpenPrivacyPolicy
            , Button btnOpenSourceLicense
            , Button btnOpenTermsOfService
            , Switch switchPoliciesTerm
            , TextView textPoliciesExplanation
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnOpenPrivacyPolicy = btnOpenPrivacyPolicy;
        this.btnOpenSourceLicense = btnOpenSourceLicense;
        this.btnOpenTermsOfService = btnOpenTermsOfService;
        this.switchPoliciesTerm = switchPoliciesTerm;
        this.textPoliciesExplanation = textPoliciesExplanation;
        this.toolbarDot = toolbarDot;
    }

    /**
     * Returns false for every id and value, null included, so the runtime's setVariable calls
     * never change this binding.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable setters, so no id is taken.
        return false;
    }
}
