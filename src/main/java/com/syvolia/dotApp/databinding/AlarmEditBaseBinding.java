/*
 * Holds the alarm edit binding's fifteen view references, shared by the three layout variants. It
 * also holds two variables set by subclasses: an AlarmSettingsHolder and an ActivityHandler.
 * setVariable sorts an incoming value by type into setAlarmSettingsHolder or
 * setAlarmEditViewModel, and getViewModel returns the stored handler.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.handler.ActivityHandler;

/**
 * Base of AlarmEditBinding, AlarmEditBindingSw320dpImpl and AlarmEditBindingV21Impl (layout fragment_alarm_edit in
 * layout, layout-sw320dp and layout-v21). The AM and PM boxes are amCheckBox and
 * pmCheckBox. The handler holds the screen's hour, minute and AM/PM values and saves the
 * alarm, so getViewModel() returns it.
 */
public abstract class AlarmEditBaseBinding extends ViewDataBinding {

    public final Button btnSaveNewAlarm;
    public final CheckBox amCheckBox;
    public final CheckBox fridayCheckBox;
    public final CheckBox mondayCheckBox;
    public final CheckBox pmCheckBox;
    public final CheckBox saturdayCheckBox;
    public final CheckBox sundayCheckBox;
    public final CheckBox thursdayCheckBox;
    public final CheckBox tuesdayCheckBox;
    public final CheckBox wednesdayCheckBox;
    public final EditText editTextAlarmHour;
    public final EditText editTextAlarmMinute;
    public final TextView textRepeat;
    public final TextView textViewHour;
    public final TextView textViewMinute;

    /**
     * Neither field is assigned in this class; each stays null until the matching subclass setter
     * stores a value.
     */
    protected AlarmSettingsHolder settingsHolder;
    protected ActivityHandler activityHandler;

    /**
     * Nine arguments are CheckBoxes and three are TextViews, so a subclass must pass them in field
     * order, with the AM and PM boxes sitting alphabetically among the weekdays. A swap would
     * compile but bind the wrong box.
     */
    protected AlarmEditBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnSaveNewAlarm
            , CheckBox amCheckBox
            , CheckBox fridayCheckBox
            , CheckBox mondayCheckBox
            , CheckBox pmCheckBox
            , CheckBox saturdayCheckBox
            , CheckBox sundayCheckBox
            , CheckBox thursdayCheckBox
            , CheckBox tuesdayCheckBox
            , CheckBox wednesdayCheckBox
            , EditText editTextAlarmHour
            , EditText editTextAlarmMinute
            , TextView textRepeat
            , TextView textViewHour
            , TextView textViewMinute
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnSaveNewAlarm = btnSaveNewAlarm;
        this.amCheckBox = amCheckBox;
        this.fridayCheckBox = fridayCheckBox;
        this.mondayCheckBox = mondayCheckBox;
        this.pmCheckBox = pmCheckBox;
        this.saturdayCheckBox = saturdayCheckBox;
        this.sundayCheckBox = sundayCheckBox;
        this.thursdayCheckBox = thursdayCheckBox;
        this.tuesdayCheckBox = tuesdayCheckBox;
        this.wednesdayCheckBox = wednesdayCheckBox;
        this.editTextAlarmHour = editTextAlarmHour;
        this.editTextAlarmMinute = editTextAlarmMinute;
        this.textRepeat = textRepeat;
        this.textViewHour = textViewHour;
        this.textViewMinute = textViewMinute;
    }

    public abstract void setAlarmSettingsHolder(AlarmSettingsHolder settingsHolder);

    public abstract void setAlarmEditViewModel(ActivityHandler activityHandler);

    /**
     * Returns whatever a subclass has put in activityHandler, or null if nothing has;
     * settingsHolder is never returned here.
     */
    public ActivityHandler getViewModel() {
        return activityHandler;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof AlarmSettingsHolder) {
            setAlarmSettingsHolder((AlarmSettingsHolder) variable);
            return true;
        }
        if (variable instanceof ActivityHandler) {
            setAlarmEditViewModel((ActivityHandler) variable);
            return true;
        }
        // Null and any other type end here with false, so neither setter ever receives null
        // through setVariable.
        return false;
    }
}
