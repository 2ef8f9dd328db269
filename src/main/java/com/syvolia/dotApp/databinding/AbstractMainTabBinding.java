/*
 * Keeps the main tab screen binding's nine view references, set once in the constructor. It also
 * holds three variables that subclasses set: an ActivityHandler model, an ActivityPresenter and a
 * MainApplication. setVariable sorts an incoming value by its runtime type into one of the three
 * abstract setters.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.login.ActivityPresenter;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of MainTabBinding (layout activity_main): the views, in constructor order, and the model,
 * presenter and mainApplication variables.
 */
public abstract class AbstractMainTabBinding extends ViewDataBinding {

    public final CheckBox bottomTabClock;
    public final CheckBox bottomTabFunctions;
    public final CheckBox bottomTabMyWatch;
    public final CheckBox bottomTabSettings;
    public final Button btnStatus;
    public final FrameLayout dotContainer;
    public final ImageView imageStatus;
    public final TextView textStatus;
    public final Toolbar toolbarDot;

    /**
     * None of these three fields is assigned in this class; they stay null until a subclass setter
     * stores them.
     */
    protected ActivityHandler mModel;
    protected ActivityPresenter mPresenter;
    protected MainApplication mMainApplication;

    /**
     * Positional: the four CheckBox tabs come first and share a type, so their order must match
     * the fields exactly.
     */
    protected AbstractMainTabBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CheckBox bottomTabClock
            , CheckBox bottomTabFunctions
            , CheckBox bottomTabMyWatch
            , CheckBox bottomTabSettings
            , Button btnStatus
            , FrameLayout dotContainer
            , ImageView imageStatus
            , TextView textStatus
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bottomTabClock = bottomTabClock;
        this.bottomTabFunctions = bottomTabFunctions;
        this.bottomTabMyWatch = bottomTabMyWatch;
        this.bottomTabSettings = bottomTabSettings;
        this.btnStatus = btnStatus;
        this.dotContainer = dotContainer;
        this.imageStatus = imageStatus;
        this.textStatus = textStatus;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setModel(ActivityHandler model);

    public abstract void setPresenter(ActivityPresenter presenter);

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof ActivityHandler) {
            setModel((ActivityHandler) variable);
        } else if (variable instanceof ActivityPresenter) {
            setPresenter((ActivityPresenter) variable);
        } else if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
        } else {
            // Null and every other type return false without touching any variable.
            return false;
        }
        return true;
    }
}
