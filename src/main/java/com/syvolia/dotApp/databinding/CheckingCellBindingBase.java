/*
 * Keeps the checking-cells screen's two buttons, its toolbar and its title as public final fields,
 * so callers reach them without looking them up. A subclass maps the views and hands them to the
 * constructor in the same order as the fields are declared.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of CheckingCellBinding (layout activity_checking_cells): the views found by id, in
 * constructor order. The layout has no variables.
 */
public abstract class CheckingCellBindingBase extends ViewDataBinding {

    public final Button btnCheckingCellsSkip;
    public final Button btnMoveDisplay;
    public final Toolbar toolbarDot;
    public final TextView tutorialCheckingCellTitle;

    /**
     * Each argument is stored as given; a view passed in the wrong position lands in the wrong
     * field without any error.
     */
    protected CheckingCellBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnCheckingCellsSkip
            , Button btnMoveDisplay
            , Toolbar toolbarDot
            , TextView tutorialCheckingCellTitle
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.btnCheckingCellsSkip = btnCheckingCellsSkip;
        this.btnMoveDisplay = btnMoveDisplay;
        this.toolbarDot = toolbarDot;
        this.tutorialCheckingCellTitle = tutorialCheckingCellTitle;
    }

    /**
     * Nothing is stored for any id or object, including null.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
