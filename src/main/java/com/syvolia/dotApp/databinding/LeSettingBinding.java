/*
 * Gives SettingBinding typed handles for the pairing progress screen: a progress bar, a state
 * text, a title and a toolbar. With no variables, the class holds views only.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views and variables of layout activity_le_setting (the pairing progress screen). The constructor
 * takes the views in alphabetical order of their ids; SettingBinding fills them from its
 * mapBindings slots.
 */
public abstract class LeSettingBinding extends ViewDataBinding {

    /**
     * Public final: set once and read by callers directly, since no binding expression updates it.
     */
    public final ProgressBar progressBarSetting;
    public final TextView textLeSettingState;
    public final TextView titleLeSetting;
    public final Toolbar toolbarDot;

    protected LeSettingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ProgressBar progressBarSetting
            , TextView textLeSettingState
            , TextView titleLeSetting
            , Toolbar toolbarDot
    ) {
        // The field count from the subclass sizes the base's observer slots.
        super(bindingComponent, root, localFieldCount);
        this.progressBarSetting = progressBarSetting;
        this.textLeSettingState = textLeSettingState;
        this.titleLeSetting = titleLeSetting;
        this.toolbarDot = toolbarDot;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
