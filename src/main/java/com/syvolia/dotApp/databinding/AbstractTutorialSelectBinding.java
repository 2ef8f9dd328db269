/*
 * Holds the select-button tutorial binding's five view references and an ActivityHandler model.
 * setVariable passes any ActivityHandler to the subclass's setModel.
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
 * Views and variables of layout activity_select_button (the select button tutorial). The
 * constructor takes the views in alphabetical order of their ids; TutorialSelectBinding fills them
 * from its mapBindings slots.
 */
public abstract class AbstractTutorialSelectBinding extends ViewDataBinding {

    public final Button btnMoveAutoScroll;
    public final Button btnSelectButtonSkip;
    public final ImageView imageMotionSelect;
    public final TextView titleTutorialSelectButton;
    public final Toolbar toolbarDot;

    /**
     * Assigned only by a subclass; this class has no getter for it.
     */
    protected ActivityHandler mModel;

    /**
     * The two Button arguments come first and share a type, so their order must follow the fields:
     * auto-scroll move, then skip.
     */
    protected AbstractTutorialSelectBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveAutoScroll
            , Button btnSelectButtonSkip
            , ImageView imageMotionSelect
            , TextView titleTutorialSelectButton
            , Toolbar toolbarDot
    ) {
        // localFieldCount goes to ViewDataBinding, which uses it to size the set of fields it can
        // observe.
        super(bindingComponent, root, localFieldCount);
        this.btnMoveAutoScroll = btnMoveAutoScroll;
        this.btnSelectButtonSkip = btnSelectButtonSkip;
        this.imageMotionSelect = imageMotionSelect;
        this.titleTutorialSelectButton = titleTutorialSelectButton;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setModel(ActivityHandler model);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Null and any value that is not an ActivityHandler return false without calling setModel.
        if (variable instanceof ActivityHandler) {
            setModel((ActivityHandler) variable);
            return true;
        }
        return false;
    }
}
