/*
 * Holds the pairing-failure screen's done button, its title and its toolbar as public final
 * fields, stored from the constructor in the order given.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of PairingFailureBinding (layout activity_le_pairing_failure): the views found by id, in
 * constructor order. The layout has no variables.
 */
public abstract class FailureBinding extends ViewDataBinding {

    public final Button btnDoneLeFailure;
    public final TextView titleLePairingFailure;
    public final Toolbar toolbarDot;

    protected FailureBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDoneLeFailure
            , TextView titleLePairingFailure
            , Toolbar toolbarDot
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnDoneLeFailure = btnDoneLeFailure;
        this.titleLePairingFailure = titleLePairingFailure;
        this.toolbarDot = toolbarDot;
    }

    /**
     * Nothing is stored for any id or object, including null.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
