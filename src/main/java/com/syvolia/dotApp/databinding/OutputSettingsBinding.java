/*
 * Abstract base for the output settings screen's binding. It holds the two cell-count check boxes
 * and two variables, a handler and the application state. A subclass passes the views in
 * constructor order and implements both setters. setVariable sends a value to one of the setters
 * by its runtime type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Views and variables of layout fragment_output_settings (the output settings screen). The
 * constructor takes the views in alphabetical order of their ids; FragmentOutputSettingsBinding
 * fills them from its mapBindings slots.
 */
public abstract class OutputSettingsBinding extends ViewDataBinding {

    public final CheckBox checkBoxNumberOfCellsFour;
    public final CheckBox checkBoxNumberOfCellsOne;

    /**
     * Both variables start null and are protected so that the subclass setters can store them.
     */
    protected ActivityHandler mHandler;
    protected MainApplication mAppState;

    protected OutputSettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CheckBox checkBoxNumberOfCellsFour
            , CheckBox checkBoxNumberOfCellsOne
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBoxNumberOfCellsFour = checkBoxNumberOfCellsFour;
        this.checkBoxNumberOfCellsOne = checkBoxNumberOfCellsOne;
    }

    public abstract void setHandler(ActivityHandler handler);

    public abstract void setAppState(MainApplication appState);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ActivityHandler test runs first, so an object of both types would go to setHandler.
        // A null value matches neither test and returns false, so null cannot be set through this
        // path.
        if (variable instanceof ActivityHandler) {
            setHandler((ActivityHandler) variable);
            return true;
        }
        if (variable instanceof MainApplication) {
            setAppState((MainApplication) variable);
            return true;
        }
        return false;
    }
}
