/*
 * Holds the find-watch start button and an AlarmSettingsHolder item that a subclass binds through
 * setItem. setVariable forwards only objects of that type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of FindMyDotWatchBinding (layout fragment_find_my_dot_watch).
 */
public abstract class FindMyDotWatchBindingBase extends ViewDataBinding {

    public final Button btnFindMyDotWatchStart;

    /**
     * Starts null; there is no getter, so only subclasses read it.
     */
    protected AlarmSettingsHolder item;

    protected FindMyDotWatchBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnFindMyDotWatchStart
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnFindMyDotWatchStart = btnFindMyDotWatchStart;
    }

    public abstract void setItem(AlarmSettingsHolder item);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof AlarmSettingsHolder) {
            setItem((AlarmSettingsHolder) variable);
            return true;
        }
        // A null argument fails instanceof and is refused, so setVariable never clears the item.
        return false;
    }
}
