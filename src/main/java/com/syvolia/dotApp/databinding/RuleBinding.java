/*
 * Abstract base for the rule screen's binding, holding the one LinearLayout found by id. The
 * subclass locates it and manages rebinding.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of RuleBindingImpl (layout fragment_rule): the layout found by id. The layout has no variable
 * setters.
 */
public abstract class RuleBinding extends ViewDataBinding {

    public final LinearLayout linearLayoutRule;

    protected RuleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout linearLayoutRule
    ) {
        // localFieldCount passes straight to the base, so the subclass sets how many fields are
        // observed.
        super(bindingComponent, root, localFieldCount);
        this.linearLayoutRule = linearLayoutRule;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable setters, so no id is taken.
        return false;
    }
}
