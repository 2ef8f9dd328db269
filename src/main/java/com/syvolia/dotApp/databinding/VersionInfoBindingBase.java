/*
 * Base binding for the watch information screen. It exposes its six text views as final fields and
 * takes one MainApplication variable. setVariable picks the variable by its runtime type and
 * forwards it to the subclass's setMainApplication, which is expected to store it in
 * mainApplication and fill the version texts.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Views and variables of layout fragment_watch_information (the watch information screen). The
 * constructor takes the views in alphabetical order of their ids; VersionInfoBinding fills them
 * from its mapBindings slots.
 */
public abstract class VersionInfoBindingBase extends ViewDataBinding {

    public final TextView textViewApplicationVersion;
    public final TextView buildNumberText;
    public final TextView versionNameText;
    public final TextView textViewOsVersion;
    public final TextView osNameText;
    public final TextView deviceModelText;

    /**
     * Null until setMainApplication is called. Subclasses read it when they bind.
     */
    protected MainApplication mainApplication;

    protected VersionInfoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView textViewApplicationVersion
            , TextView buildNumberText
            , TextView versionNameText
            , TextView textViewOsVersion
            , TextView osNameText
            , TextView deviceModelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textViewApplicationVersion = textViewApplicationVersion;
        this.buildNumberText = buildNumberText;
        this.versionNameText = versionNameText;
        this.textViewOsVersion = textViewOsVersion;
        this.osNameText = osNameText;
        this.deviceModelText = deviceModelText;
    }

    public abstract void setMainApplication(MainApplication mainApplication);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null variable or one of another type returns false, so the caller can see that it was
        // not taken.
        if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
            return true;
        }
        return false;
    }
}
