/*
 * Holds the six display-setting check boxes (braille or tactile mode, 12- or 24-hour clock, and
 * day-month or month-day order) as public final fields. It also holds two variables, an
 * ActivityHandler and the MainApplication, that a subclass binds to them. setVariable sends each
 * incoming object to the matching abstract setter by its type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Views and variables of layout fragment_display_settings (the display settings screen). The
 * constructor takes the views in alphabetical order of their ids; FragmentDisplaySettingsBinding
 * fills them from its mapBindings slots.
 */
public abstract class DisplaySettingsBinding extends ViewDataBinding {

    /**
     * The boxes come in pairs of alternatives, but nothing in this class keeps only one of a pair
     * checked.
     */
    public final CheckBox checkBoxBrailleMode;
    public final CheckBox checkBoxDDMM;
    public final CheckBox checkBoxHourMode12;
    public final CheckBox checkBoxHourMode24;
    public final CheckBox checkBoxMMDD;
    public final CheckBox checkBoxTactileMode;

    /**
     * Both variables start null and have no getters here; only the subclass's setters fill them.
     */
    protected ActivityHandler mActivityHandler;
    protected MainApplication mApp;

    protected DisplaySettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CheckBox checkBoxBrailleMode
            , CheckBox checkBoxDDMM
            , CheckBox checkBoxHourMode12
            , CheckBox checkBoxHourMode24
            , CheckBox checkBoxMMDD
            , CheckBox checkBoxTactileMode
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.checkBoxBrailleMode = checkBoxBrailleMode;
        this.checkBoxDDMM = checkBoxDDMM;
        this.checkBoxHourMode12 = checkBoxHourMode12;
        this.checkBoxHourMode24 = checkBoxHourMode24;
        this.checkBoxMMDD = checkBoxMMDD;
        this.checkBoxTactileMode = checkBoxTactileMode;
    }

    public abstract void setActivityHandler(ActivityHandler activityHandler);

    public abstract void setApp(MainApplication app);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The types are tried in order and the first match wins, so an object that is both an
        // ActivityHandler and a MainApplication only reaches setActivityHandler.
        if (variable instanceof ActivityHandler) {
            setActivityHandler((ActivityHandler) variable);
            return true;
        }
        if (variable instanceof MainApplication) {
            setApp((MainApplication) variable);
            return true;
        }
        // A null argument or an object of neither type is refused, and nothing changes.
        return false;
    }
}
