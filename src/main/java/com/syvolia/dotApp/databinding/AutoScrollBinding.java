/*
 * Declares the auto-scroll tutorial's three buttons, toolbar, toolbar image and title for a
 * subclass that binds them, along with one variable, an ActivityHandler view model. setVariable
 * hands any ActivityHandler to the abstract setViewModel, which is where the subclass stores it in
 * the viewModel field.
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
 * Views and variables of layout activity_auto_scroll (the auto-scroll tutorial). The constructor
 * takes the views in alphabetical order of their ids; TutorialAutoScrollBinding fills them from
 * its mapBindings slots.
 */
public abstract class AutoScrollBinding extends ViewDataBinding {

    public final Button btnAutoScrollDone;
    public final Button btnStartAutoScrollSpeedActivity;
    public final Button btnStartNumberOfCellsActivity;
    public final ImageView imageViewMainToolBarDot;
    public final Toolbar toolbarDot;
    public final TextView tutorialAutoScrollTitle;

    /**
     * Filled only by a subclass's setViewModel; this class never writes it.
     */
    protected ActivityHandler viewModel;

    /**
     * Views are stored as given, and localFieldCount is passed unchanged to ViewDataBinding as the
     * subclass's count of observable slots.
     */
    protected AutoScrollBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnAutoScrollDone
            , Button btnStartAutoScrollSpeedActivity
            , Button btnStartNumberOfCellsActivity
            , ImageView imageViewMainToolBarDot
            , Toolbar toolbarDot
            , TextView tutorialAutoScrollTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAutoScrollDone = btnAutoScrollDone;
        this.btnStartAutoScrollSpeedActivity = btnStartAutoScrollSpeedActivity;
        this.btnStartNumberOfCellsActivity = btnStartNumberOfCellsActivity;
        this.imageViewMainToolBarDot = imageViewMainToolBarDot;
        this.toolbarDot = toolbarDot;
        this.tutorialAutoScrollTitle = tutorialAutoScrollTitle;
    }

    public abstract void setViewModel(ActivityHandler viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variable instanceof ActivityHandler) {
            setViewModel((ActivityHandler) variable);
            return true;
        }
        // Any object that is not an ActivityHandler returns false and nothing is set. variableId
        // is not read, so an ActivityHandler is accepted under any id.
        return false;
    }
}
