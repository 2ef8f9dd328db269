/*
 * Base binding for a guide screen layout that holds only a title and a toolbar. The subclass
 * passes the views it finds, and they are kept as final public fields.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Base of GuideBinding (layout activity_guide): the views found by id, in constructor order. The
 * layout has no variables.
 */
public abstract class TitleToolbarBinding extends ViewDataBinding {

    public final TextView titleGuide;
    public final Toolbar toolbarDot;

    protected TitleToolbarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView titleGuide
            , Toolbar toolbarDot
    ) {
        // localFieldCount is the number of observable slots the subclass may register. This layout
        // has none to register.
        super(bindingComponent, root, localFieldCount);
        this.titleGuide = titleGuide;
        this.toolbarDot = toolbarDot;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
