/*
 * Gives GradeBinding typed access to linearLayoutGrade, the container the grade choices go into;
 * the subclass supplies the view and the observed field count.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of GradeBinding (layout fragment_grade): the list the grade choices are added to. The layout
 * has no variables.
 */
public abstract class GradeBindingBase extends ViewDataBinding {

    public final LinearLayout linearLayoutGrade;

    protected GradeBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout linearLayoutGrade
    ) {
        // The count sizes the base's table of observed-field listeners.
        super(bindingComponent, root, localFieldCount);
        this.linearLayoutGrade = linearLayoutGrade;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
