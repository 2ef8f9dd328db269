/*
 * Abstract base for the playground screen's binding, holding its send button, text input and
 * explanation text as final fields. It declares no variables, so the subclass only has to locate
 * the views and manage rebinding.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base of PlaygroundBindingImpl (layout fragment_playground): the views found by id, in constructor
 * order. The layout has no variables.
 */
public abstract class PlaygroundBinding extends ViewDataBinding {

    public final Button btnPlaygroundSend;
    public final EditText editTextPlayground;
    public final TextView textPlaygroundExplanation;

    /**
     * The subclass has already cast the views. The order here (button, edit text, text view) must
     * match the order of the casts in the subclass.
     */
    protected PlaygroundBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnPlaygroundSend
            , EditText editTextPlayground
            , TextView textPlaygroundExplanation
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnPlaygroundSend = btnPlaygroundSend;
        this.editTextPlayground = editTextPlayground;
        this.textPlaygroundExplanation = textPlaygroundExplanation;
    }

    /**
     * Returning false for every id tells a caller that no variable it passes is used by this
     * layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
