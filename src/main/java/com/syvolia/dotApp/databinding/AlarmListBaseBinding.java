/*
 * Declares the views and variables of the alarm list layout for a subclass that does the actual
 * binding. The constructor stores the list, the two buttons and the no-alarm text that the
 * subclass passes in. setVariable routes an AlarmSettingsHolder or a FragmentActivity to the
 * abstract setters, and the getters read back the protected fields those setters are meant to
 * fill.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of AlarmListBinding (layout fragment_alarm_list): the alarm list, its add and edit buttons
 * and the no-alarm text.
 */
public abstract class AlarmListBaseBinding extends ViewDataBinding {

    public final ListView alarmListview;
    public final Button addButton;
    public final Button editButton;
    public final TextView noAlarmText;

    protected FragmentActivity fragment;
    protected AlarmSettingsHolder alarmModel;

    /**
     * localFieldCount goes unchanged to ViewDataBinding as the number of observable slots the
     * subclass registers.
     */
    protected AlarmListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ListView alarmListview
            , Button addButton
            , Button editButton
            , TextView noAlarmText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alarmListview = alarmListview;
        this.addButton = addButton;
        this.editButton = editButton;
        this.noAlarmText = noAlarmText;
    }

    public abstract void setFragment(FragmentActivity fragment);

    public abstract void setAlarmModel(AlarmSettingsHolder alarmModel);

    /**
     * Returns alarmModel, which stays null until a subclass setter stores it.
     */
    public AlarmSettingsHolder getViewModel() {
        return alarmModel;
    }

    public FragmentActivity getFragment() {
        return fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof AlarmSettingsHolder) {
            setAlarmModel((AlarmSettingsHolder) variable);
            return true;
        }
        if (variable instanceof FragmentActivity) {
            setFragment((FragmentActivity) variable);
            return true;
        }
        // Any other type returns false, which tells the caller the variable was not taken.
        // variableId is never consulted, so the same object is accepted under any id.
        return false;
    }
}
