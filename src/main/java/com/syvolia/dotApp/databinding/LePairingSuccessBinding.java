/*
 * Holds typed handles for the pairing success screen, a toolbar, a title and the buttons to learn
 * or skip the tutorial, plus an ActivityHandler variable. PairingSuccessBinding passes the views
 * in and implements setViewModel; setVariable dispatches to it by type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;

/**
 * Base of PairingSuccessBinding (layout activity_le_pairing_success): the views found by id, in
 * constructor order, and the viewModel variable.
 */
public abstract class LePairingSuccessBinding extends ViewDataBinding {

    public final Button btnLearnTutorial;
    public final Button btnSkipTutorial;
    public final TextView titleLePairingSuccess;
    public final Toolbar toolbarDot;

    /**
     * Left for the subclass's setViewModel to fill; not read in this class.
     */
    protected ActivityHandler viewModel;

    protected LePairingSuccessBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnLearnTutorial
            , Button btnSkipTutorial
            , TextView titleLePairingSuccess
            , Toolbar toolbarDot
    ) {
        // The subclass's field count sizes the base's listener slots.
        super(bindingComponent, root, localFieldCount);
        this.btnLearnTutorial = btnLearnTutorial;
        this.btnSkipTutorial = btnSkipTutorial;
        this.titleLePairingSuccess = titleLePairingSuccess;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(ActivityHandler viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof ActivityHandler) {
            // A null or non-ActivityHandler value falls through, returns false and changes
            // nothing.
            setViewModel((ActivityHandler) variable);
            return true;
        }
        return false;
    }
}
