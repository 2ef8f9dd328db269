/*
 * Holds the connected-device menu's six numbered buttons, its unpair button and its progress bar
 * as public final fields for a subclass to fill. The layout has no variables, so after
 * construction the class only hands these views out.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Views and variables of layout fragment_my_device_connected (the connected device menu). The
 * constructor takes the views in alphabetical order of their ids; UnpairingBinding fills them from
 * its mapBindings slots.
 */
public abstract class DeviceConnectedBinding extends ViewDataBinding {

    /**
     * The fields are not declared in first-to-sixth order; only the position of each constructor
     * argument decides which view lands in which field.
     */
    public final Button secondButton;
    public final Button fifthButton;
    public final Button fourthButton;
    public final Button thirdButton;
    public final Button firstButton;
    public final Button sixthButton;
    public final Button btnUnpairing;
    public final ProgressBar progressBarUnpair;

    protected DeviceConnectedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button secondButton
            , Button fifthButton
            , Button fourthButton
            , Button thirdButton
            , Button firstButton
            , Button sixthButton
            , Button btnUnpairing
            , ProgressBar progressBarUnpair
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.secondButton = secondButton;
        this.fifthButton = fifthButton;
        this.fourthButton = fourthButton;
        this.thirdButton = thirdButton;
        this.firstButton = firstButton;
        this.sixthButton = sixthButton;
        this.btnUnpairing = btnUnpairing;
        this.progressBarUnpair = progressBarUnpair;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id and object is refused, and nothing is stored.
        return false;
    }
}
