/*
 * Declares one alarm row's repeat button, repeat switch and repeat text for a subclass that binds
 * them. setVariable sorts an incoming object by type into the abstract setters for the settings
 * holder, the alarm and the lifecycle owner activity, which fill the three protected fields. The
 * constructor only stores the views and passes localFieldCount on to ViewDataBinding.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.alarm.Alarm;

/**
 * Base of AlarmRepeatBinding (layout alarm_row): one alarm row. mLifecycleOwner is the activity a
 * row click opens the alarm edit screen in; the 1.3.1 runtime has no such field of its own.
 */
public abstract class AlarmRowBinding extends ViewDataBinding {

    public final Button repeatButton;
    public final Switch repeatToggle;
    public final TextView textAlarmRepeat;

    protected AlarmSettingsHolder settings;
    protected Alarm alarm;
    protected FragmentActivity mLifecycleOwner;

    protected AlarmRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button repeatButton
            , Switch repeatToggle
            , TextView textAlarmRepeat
    ) {
        super(bindingComponent, root, localFieldCount);
        this.repeatButton = repeatButton;
        this.repeatToggle = repeatToggle;
        this.textAlarmRepeat = textAlarmRepeat;
    }

    public abstract void setLifecycleOwner(FragmentActivity lifecycleOwner);

    public abstract void setSettings(AlarmSettingsHolder settings);

    public abstract void setAlarm(Alarm alarm);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof AlarmSettingsHolder) {
            setSettings((AlarmSettingsHolder) variable);
            return true;
        }
        // Alarm is checked after AlarmSettingsHolder; since each test is an instanceof, an object
        // is routed by the first type it matches.
        if (variable instanceof Alarm) {
            setAlarm((Alarm) variable);
            return true;
        }
        if (variable instanceof FragmentActivity) {
            setLifecycleOwner((FragmentActivity) variable);
            return true;
        }
        // An object of none of the three types returns false and sets nothing; variableId never
        // decides the route.
        return false;
    }
}
