/*
 * Abstract base for the number study screen's binding. It holds eleven buttons taken from the
 * layout and one model variable, and sends a generic variable assignment to setModel. A subclass
 * passes the views through the constructor in the exact parameter order shown and implements
 * setModel. setVariable is the entry point that works without knowing any property id.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.login.handler.ActivityHandler;

/**
 * Views and variables of layout fragment_numbers (the number study screen). The constructor takes
 * the views in alphabetical order of their ids; StudyNumberBinding fills them from its mapBindings
 * slots.
 */
public abstract class NumbersBinding extends ViewDataBinding {

    /**
     * All buttons are final and assigned once in the constructor, so they stay fixed for the
     * binding's life. There are eleven: btnStudyZero to btnStudyNine plus btnStudyNumber.
     */
    public final Button btnStudyEight;
    public final Button btnStudyFive;
    public final Button btnStudyFour;
    public final Button btnStudyNine;
    public final Button btnStudyNumber;
    public final Button btnStudyOne;
    public final Button btnStudySeven;
    public final Button btnStudySix;
    public final Button btnStudyThree;
    public final Button btnStudyTwo;
    public final Button btnStudyZero;

    /**
     * Starts null; it is protected so that the subclass's setModel can store the model here.
     */
    protected ActivityHandler mModel;

    /**
     * Every view parameter is a Button, so a mismatch with the subclass's cast order throws no
     * cast error; two fields would simply point at each other's views.
     */
    protected NumbersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnStudyEight
            , Button btnStudyFive
            , Button btnStudyFour
            , Button btnStudyNine
            , Button btnStudyNumber
            , Button btnStudyOne
            , Button btnStudySeven
            , Button btnStudySix
            , Button btnStudyThree
            , Button btnStudyTwo
            , Button btnStudyZero
    ) {
        // The super call must come first, as Java requires; it sets up localFieldCount observer
        // slots before any view field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnStudyEight = btnStudyEight;
        this.btnStudyFive = btnStudyFive;
        this.btnStudyFour = btnStudyFour;
        this.btnStudyNine = btnStudyNine;
        this.btnStudyNumber = btnStudyNumber;
        this.btnStudyOne = btnStudyOne;
        this.btnStudySeven = btnStudySeven;
        this.btnStudySix = btnStudySix;
        this.btnStudyThree = btnStudyThree;
        this.btnStudyTwo = btnStudyTwo;
        this.btnStudyZero = btnStudyZero;
    }

    public abstract void setModel(ActivityHandler model);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // variableId is ignored, so an ActivityHandler passed with any id becomes the model and
        // true is returned. A null value fails instanceof and returns false.
        if (variable instanceof ActivityHandler) {
            setModel((ActivityHandler) variable);
            return true;
        }
        return false;
    }
}
