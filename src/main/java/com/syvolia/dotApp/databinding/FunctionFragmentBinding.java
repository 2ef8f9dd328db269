/*
 * Holds the four menu buttons of the Functions tab as public final fields, assigned once in the
 * constructor, so fragment code reaches them directly. setVariable accepts no id.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

/**
 * Views and variables of layout fragment_function (the Functions tab). The constructor takes the
 * views in alphabetical order of their ids; FragmentFunctionBinding fills them from its
 * mapBindings slots.
 */
public abstract class FunctionFragmentBinding extends ViewDataBinding {

    public final Button btnMoveFindMyDotWatch;
    public final Button btnMoveMemo;
    public final Button btnMoveSavedMsgList;
    public final Button btnMoveStudyBraille;

    protected FunctionFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveFindMyDotWatch
            , Button btnMoveMemo
            , Button btnMoveSavedMsgList
            , Button btnMoveStudyBraille
    ) {
        // localFieldCount sizes the base's observer slots; FragmentFunctionBinding passes 0, as it
        // observes nothing.
        super(bindingComponent, root, localFieldCount);
        this.btnMoveFindMyDotWatch = btnMoveFindMyDotWatch;
        this.btnMoveMemo = btnMoveMemo;
        this.btnMoveSavedMsgList = btnMoveSavedMsgList;
        this.btnMoveStudyBraille = btnMoveStudyBraille;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
