/*
 * Exposes the crown tutorial's skip and move buttons, motion image, title and toolbar as public
 * final fields. It also keeps an ActivityHandler variable that a subclass binds through
 * setViewModel. setVariable accepts only an ActivityHandler and forwards it there. This class
 * itself reads no field after construction.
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
 * Views and variables of layout activity_dot_crown (the dot crown tutorial). The constructor takes
 * the views in alphabetical order of their ids; TutorialDotCrownBinding fills them from its
 * mapBindings slots.
 */
public abstract class CrownTutorialBinding extends ViewDataBinding {

    public final Button btnDotCrownSkip;
    public final Button btnMoveHomeButton;
    public final ImageView imageMotionCrown;
    public final TextView titleTutorialDotCrown;
    public final Toolbar toolbarDot;

    /**
     * Unlike the change-name base, this class has no getter for the field; only subclasses can
     * read it.
     */
    protected ActivityHandler viewModel;

    protected CrownTutorialBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDotCrownSkip
            , Button btnMoveHomeButton
            , ImageView imageMotionCrown
            , TextView titleTutorialDotCrown
            , Toolbar toolbarDot
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnDotCrownSkip = btnDotCrownSkip;
        this.btnMoveHomeButton = btnMoveHomeButton;
        this.imageMotionCrown = imageMotionCrown;
        this.titleTutorialDotCrown = titleTutorialDotCrown;
        this.toolbarDot = toolbarDot;
    }

    /**
     * Implemented by the subclass, which decides how the handler reaches the views.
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
        // Null and every other type are refused, so the handler can only be cleared by calling
        // setViewModel directly.
        return false;
    }
}
