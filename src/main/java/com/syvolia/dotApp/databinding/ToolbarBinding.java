/*
 * Base binding for the firmware-update screen. It holds the toolbar icon, the progress view and
 * the status text as final fields, so the activity can drive them directly, because the layout
 * binds nothing itself.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.widget.DotProgressView;

/**
 * Base of DfuProgressBinding (layout activity_dfu): the toolbar, status text and progress view of
 * the firmware update screen. The layout has no variables.
 */
public abstract class ToolbarBinding extends ViewDataBinding {

    public final ImageView imageViewMainToolBarDot;
    public final DotProgressView progressDfu;
    public final TextView textStatus;
    public final Toolbar toolbarDot;

    protected ToolbarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imageViewMainToolBarDot
            , DotProgressView progressDfu
            , TextView textStatus
            , Toolbar toolbarDot
    ) {
        // Each view is kept exactly as the subclass cast it from its slot. A wrong slot index
        // there surfaces as a ClassCastException in the subclass.
        super(bindingComponent, root, localFieldCount);
        this.imageViewMainToolBarDot = imageViewMainToolBarDot;
        this.progressDfu = progressDfu;
        this.textStatus = textStatus;
        this.toolbarDot = toolbarDot;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
