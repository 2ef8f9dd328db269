/*
 * Exposes the display tutorial's skip and move buttons, motion image, title and toolbar as public
 * final fields, together with an ActivityHandler variable. A subclass supplies the views and
 * implements setViewModel. setVariable forwards only an ActivityHandler there.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;

/**
 * Views and variables of layout activity_display (the display tutorial). The constructor takes the
 * views in alphabetical order of their ids; TutorialDisplayBinding fills them from its mapBindings
 * slots.
 */
public abstract class DisplayBinding extends ViewDataBinding {

    public final Button btnDisplaySkip;
    public final Button btnMoveTouchScreen;
    public final ImageView imageMotionDisplay;
    public final TextView titleTutorialDisplay;
    public final Toolbar toolbarDot;

    /**
     * Has no getter in this class; only subclasses read or write it.
     */
    protected ActivityHandler viewModel;

    protected DisplayBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDisplaySkip
            , Button btnMoveTouchScreen
            , ImageView imageMotionDisplay
            , TextView titleTutorialDisplay
            , Toolbar toolbarDot
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnDisplaySkip = btnDisplaySkip;
        this.btnMoveTouchScreen = btnMoveTouchScreen;
        this.imageMotionDisplay = imageMotionDisplay;
        this.titleTutorialDisplay = titleTutorialDisplay;
        this.toolbarDot = toolbarDot;
    }

    /**
     * Left to the subclass, which binds the handler to the views.
     */
    public abstract void setViewModel(ActivityHandler viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variable instanceof ActivityHandler) {
            setViewModel((ActivityHandler) variable);
            return true;
        }
        // A null argument or any other type is refused; clearing the handler needs a direct
        // setViewModel call.
        return false;
    }
}
