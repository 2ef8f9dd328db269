/*
 * Declares the speed screen's test button, title, subtitle and toolbar for
 * AutoScrollSpeedBindingImpl, plus two variables: the ActivityHandler view model and the
 * MainApplication. setVariable routes each by type to the abstract setters. The subclass
 * implements them by registering the view model for change tracking and by storing the application
 * without asking for a rebind.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of AutoScrollSpeedBindingImpl (layout activity_auto_scroll_speed). The speed seek bar is
 * private to the binding.
 */
public abstract class AutoScrollSpeedBinding extends ViewDataBinding {

    public final Button btnAutoScrollTest;
    public final TextView subTitleAutoScrollSpeed;
    public final TextView titleAutoScrollSpeed;
    public final Toolbar toolbarDot;

    protected ActivityHandler viewModel;
    protected MainApplication mainApplication;

    /**
     * localFieldCount arrives from the subclass as 2, one slot for the view model and one for the
     * shared speed value.
     */
    protected AutoScrollSpeedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnAutoScrollTest
            , TextView subTitleAutoScrollSpeed
            , TextView titleAutoScrollSpeed
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAutoScrollTest = btnAutoScrollTest;
        this.subTitleAutoScrollSpeed = subTitleAutoScrollSpeed;
        this.titleAutoScrollSpeed = titleAutoScrollSpeed;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setViewModel(ActivityHandler viewModel);

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof ActivityHandler) {
            setViewModel((ActivityHandler) variable);
            return true;
        }
        if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
            return true;
        }
        // Other types return false; variableId is ignored, so the order of the tests alone decides
        // the route.
        return false;
    }
}
