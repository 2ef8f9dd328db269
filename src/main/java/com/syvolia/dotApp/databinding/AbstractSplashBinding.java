/*
 * Holds the splash binding's one view, the logo image, assigned once in the constructor and never
 * changed.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

/**
 * Views and variables of layout activity_logo (the splash screen). The constructor takes the views
 * in alphabetical order of their ids; SplashBinding fills them from its mapBindings slots.
 */
public abstract class AbstractSplashBinding extends ViewDataBinding {

    public final ImageView imageLogo;

    protected AbstractSplashBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imageLogo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageLogo = imageLogo;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id and value, null included, is refused, so nothing can be bound to this layout
        // through setVariable.
        return false;
    }
}
