/*
 * Base binding for the touch sensor tutorial. It holds the tutorial's buttons, title and toolbar,
 * and one ActivityHandler variable. A variable passed in generically reaches the subclass's
 * setViewModel only if its type matches.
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
 * Views and variables of layout activity_touch_sensor (the touch sensor tutorial). The constructor
 * takes the views in alphabetical order of their ids; TouchSensorTutorialBinding fills them from
 * its mapBindings slots.
 */
public abstract class TouchSensorBinding extends ViewDataBinding {

    public final Button btnMoveDotCrown;
    public final Button btnTouchSensorSkip;
    public final Button btnTouchTest;
    public final TextView titleTutorialTouchSensor;
    public final Toolbar toolbarDot;

    /**
     * Set only through the subclass's setViewModel. It stays null until a handler is bound.
     */
    protected ActivityHandler viewModel;

    protected TouchSensorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveDotCrown
            , Button btnTouchSensorSkip
            , Button btnTouchTest
            , TextView titleTutorialTouchSensor
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnMoveDotCrown = btnMoveDotCrown;
        this.btnTouchSensorSkip = btnTouchSensorSkip;
        this.btnTouchTest = btnTouchTest;
        this.titleTutorialTouchSensor = titleTutorialTouchSensor;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(ActivityHandler viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null variable fails instanceof, so it is rejected with false and not set as a null
        // view model.
        if (variable instanceof ActivityHandler) {
            setViewModel((ActivityHandler) variable);
            return true;
        }
        return false;
    }
}
