/*
 * Keeps the number-of-cells screen binding's view references, set once in the constructor. It also
 * holds two variables, an ActivityHandler model and a MainApplication, that subclasses set through
 * abstract setters. setVariable routes a value to one of them by its type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of NumberOfCellsBinding (layout activity_number_of_cells): the views, in constructor order,
 * and the model and mainApplication variables. checkFourCells is checkBoxNumberOfCellsFour2 and
 * checkOneCell is checkBoxNumberOfCellsOne2.
 */
public abstract class AbstractNumberOfCellsBinding extends ViewDataBinding {

    public final Button btnNumberOfCellsTest;
    public final CheckBox checkFourCells;
    public final CheckBox checkOneCell;
    public final TextView subTitleNumberOfCells;
    public final TextView titleTutorialNumberOfCells;
    public final Toolbar toolbarDot;

    /**
     * Left null by this class; only a subclass setter fills them.
     */
    protected ActivityHandler mModel;
    protected MainApplication mMainApplication;

    /**
     * The two CheckBox arguments come in the order four cells, then one cell. Swapping them would
     * still compile and attach each field to the other box.
     */
    protected AbstractNumberOfCellsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnNumberOfCellsTest
            , CheckBox checkFourCells
            , CheckBox checkOneCell
            , TextView subTitleNumberOfCells
            , TextView titleTutorialNumberOfCells
            , Toolbar toolbarDot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnNumberOfCellsTest = btnNumberOfCellsTest;
        this.checkFourCells = checkFourCells;
        this.checkOneCell = checkOneCell;
        this.subTitleNumberOfCells = subTitleNumberOfCells;
        this.titleTutorialNumberOfCells = titleTutorialNumberOfCells;
        this.toolbarDot = toolbarDot;
    }

    public abstract void setModel(ActivityHandler model);

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof ActivityHandler) {
            // An ActivityHandler is checked first, so a value of both types goes to setModel only.
            setModel((ActivityHandler) variable);
        } else if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
        } else {
            // A null value fails both instanceof tests and returns false.
            return false;
        }
        return true;
    }
}
