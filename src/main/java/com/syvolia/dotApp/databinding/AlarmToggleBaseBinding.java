/*
 * Declares the clock screen's alarm switch and the button to the alarm list for a subclass that
 * binds them. An ActivityHandler passed to setVariable goes to setAlarmEditViewModel and a
 * MainApplication goes to setMainApplication. Those abstract setters are where the subclass fills
 * the activityHandler and mainApplication fields.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of AlarmToggleBinding (layout fragment_clock): the on-time alarm switch and the button to
 * the alarm list.
 */
public abstract class AlarmToggleBaseBinding extends ViewDataBinding {

    public final Button btnMoveAlarmListFragment;
    public final Switch alarmSwitch;

    protected ActivityHandler activityHandler;
    protected MainApplication mainApplication;

    /**
     * localFieldCount is passed straight on to ViewDataBinding, and the two views are stored as
     * given.
     */
    protected AlarmToggleBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveAlarmListFragment
            , Switch alarmSwitch
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnMoveAlarmListFragment = btnMoveAlarmListFragment;
        this.alarmSwitch = alarmSwitch;
    }

    public abstract void setAlarmEditViewModel(ActivityHandler activityHandler);

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof ActivityHandler) {
            setAlarmEditViewModel((ActivityHandler) variable);
            return true;
        }
        if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
            return true;
        }
        // Objects of other types are refused with false, whatever variableId holds.
        return false;
    }
}
