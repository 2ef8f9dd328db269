/*
 * Declares the watch screen's pairing button and three text views, plus two variables, a
 * LoginViewModel and the MainApplication, whose setters a subclass supplies. setVariable sends a
 * value to one of the two setters by its runtime type and returns whether it was taken, so the
 * caller never needs the variable id.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of MyWatchBinding (layout fragment_my_watch): the views found by id, in constructor order,
 * and the viewModel and application variables.
 */
public abstract class MyWatchFragmentBinding extends ViewDataBinding {

    public final Button btnStartPairing;
    public final TextView textBatteryLevel;
    public final TextView textViewMyWatchExplanation;
    public final TextView textViewMyWatchWelcome;

    /**
     * Neither field is read in this class and there are no getters, so only a subclass makes use
     * of them.
     */
    protected LoginViewModel mViewModel;
    protected MainApplication mApplication;

    protected MyWatchFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnStartPairing
            , TextView textBatteryLevel
            , TextView textViewMyWatchExplanation
            , TextView textViewMyWatchWelcome
    ) {
        // The view fields are final and are set only here, after the superclass has the root and
        // the count of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnStartPairing = btnStartPairing;
        this.textBatteryLevel = textBatteryLevel;
        this.textViewMyWatchExplanation = textViewMyWatchExplanation;
        this.textViewMyWatchWelcome = textViewMyWatchWelcome;
    }

    public abstract void setViewModel(LoginViewModel viewModel);

    public abstract void setApplication(MainApplication application);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof LoginViewModel) {
            setViewModel((LoginViewModel) variable);
        } else if (variable instanceof MainApplication) {
            setApplication((MainApplication) variable);
        } else {
            // null and any unrelated type return false and leave both variables unchanged.
            return false;
        }
        return true;
    }
}
