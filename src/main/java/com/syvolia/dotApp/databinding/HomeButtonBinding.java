/*
 * Declares typed handles for the home button tutorial's toolbar, title, animation image and two
 * buttons, plus one ActivityHandler variable. Subclasses fill the fields through the constructor
 * and implement setViewModel; setVariable routes a value to that setter by its type.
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
 * Views and variables of layout activity_home_button (the home button tutorial). The constructor
 * takes the views in alphabetical order of their ids; TutorialHomeBinding fills them from its
 * mapBindings slots.
 */
public abstract class HomeButtonBinding extends ViewDataBinding {

    public final Button btnHomeButtonSkip;
    public final Button btnMoveSelectButton;
    public final ImageView imageMotionHome;
    public final TextView titleTutorialHomeButton;
    public final Toolbar toolbarDot;

    /**
     * Protected so the subclass implementing setViewModel can keep the value here.
     */
    protected ActivityHandler viewModel;

    protected HomeButtonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnHomeButtonSkip
            , Button btnMoveSelectButton
            , ImageView imageMotionHome
            , TextView titleTutorialHomeButton
            , Toolbar toolbarDot
    ) {
        // localFieldCount comes from the subclass and sizes the base's listener slots.
        super(bindingComponent, root, localFieldCount);
        this.btnHomeButtonSkip = btnHomeButtonSkip;
        this.btnMoveSelectButton = btnMoveSelectButton;
        this.imageMotionHome = imageMotionHome;
        this.titleTutorialHomeButton = titleTutorialHomeButton;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(ActivityHandler viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any ActivityHandler is accepted whatever variableId says; null fails instanceof, so
        // setVariable(id, null) returns false and leaves viewModel as it was.
        if (variable instanceof ActivityHandler) {
            setViewModel((ActivityHandler) variable);
            return true;
        }
        return false;
    }
}
