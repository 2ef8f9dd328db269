/*
 * Holds the view references of the settings screen binding, set once in the constructor. It routes
 * a MainApplication variable to the abstract setMainApplication that a subclass implements.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of AboutBinding (layout fragment_settings): the settings menu buttons and the version text.
 */
public abstract class AboutBindingBase extends ViewDataBinding {

    public final Button versionText;
    public final Button btnMoveContactDotMate;
    public final Button btnMoveContactUs;
    public final Button appInfoText;
    public final Button btnMovePolicies;
    public final Button contactUsButton;
    public final Button btnMoveUserGuide;
    public final TextView textViewVersion;

    /**
     * Protected so the subclass's setter can keep the value; nothing in this class assigns it.
     */
    protected MainApplication mainApplication;

    /**
     * Takes the views in the same order as the fields. Seven arguments share the type Button, so a
     * subclass that swaps two still compiles but wires the wrong view.
     */
    protected AboutBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button versionText
            , Button btnMoveContactDotMate
            , Button btnMoveContactUs
            , Button appInfoText
            , Button btnMovePolicies
            , Button contactUsButton
            , Button btnMoveUserGuide
            , TextView textViewVersion
    ) {
        super(bindingComponent, root, localFieldCount);
        this.versionText = versionText;
        this.btnMoveContactDotMate = btnMoveContactDotMate;
        this.btnMoveContactUs = btnMoveContactUs;
        this.appInfoText = appInfoText;
        this.btnMovePolicies = btnMovePolicies;
        this.contactUsButton = contactUsButton;
        this.btnMoveUserGuide = btnMoveUserGuide;
        this.textViewVersion = textViewVersion;
    }

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
            return true;
        }
        // instanceof is false for null, so a null value returns false here and never reaches
        // setMainApplication.
        return false;
    }
}
