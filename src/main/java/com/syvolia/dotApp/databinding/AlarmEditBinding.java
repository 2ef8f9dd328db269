/*
 * Connects the alarm edit checkboxes to the ObservableBoolean fields of an AlarmSettingsHolder.
 * setAlarmSettingsHolder registers the holder under slot 1 and sets bit 0x2. executeBindings then
 * reads am and each day, registers each observable under its own slot and pushes the values into
 * the boxes. When a registered observable changes, onFieldChange sets that slot's bit, so the next
 * pass rereads only that field. The day boxes carry inverse listeners, installed on the 0x400
 * pass, that copy a user's tick back into the same observable, which returns through onFieldChange
 * as a rebind.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.nextouch.nextwatchapp.R;

/**
 * Binds the alarm edit form: an AM checkbox and its PM inverse, plus seven day checkboxes. The
 * day boxes are two-way, so user changes are written back into settings. The hour and minute
 * fields are only mapped by id, with nothing bound to them.
 */
public class AlarmEditBinding extends AlarmEditBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 15 are located by view id only and have no bound value. Slots 1 to 9 are the
        // nine tagged checkboxes, and slot 0 is the root.
        sViewsWithIds.put(R.id.btnSaveNewAlarm, 10);
        sViewsWithIds.put(R.id.textViewHour, 11);
        sViewsWithIds.put(R.id.editTextAlarmHour, 12);
        sViewsWithIds.put(R.id.textViewMinute, 13);
        sViewsWithIds.put(R.id.editTextAlarmMinute, 14);
        sViewsWithIds.put(R.id.textRepeat, 15);
    }
    // views
    private final RelativeLayout mRootLayout;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    private android.databinding.InverseBindingListener mSundayListener  =
        new android.databinding.InverseBindingListener() {
            // Runs when the Sunday box's checked state changes, because executeBindings hands this
            // listener to setListeners as the inverse listener with no plain change listener
            // beside it.
            @Override
            public void onChange() {
                // Inverse of settings.sunday
                boolean checkBoxSundayChecked = sundayCheckBox.isChecked();
                // localize variables for thread safety
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings.sunday
                android.databinding.ObservableBoolean settingsSunday = null;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;



                // settingsHolder was read once into a local, so a holder swapped in by
                // setAlarmSettingsHolder during this call cannot pass the null check and then be
                // replaced before the write.
                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    // Reads the field at the moment of the tick, not the observable registered at
                    // the last pass, so a sunday field replaced since then still receives the
                    // value.
                    settingsSunday = settings.sunday;

                    // With no holder or no sunday observable the tick is dropped: the box keeps
                    // its new state, but no settings field records it.
                    if (settingsSunday != null) {
                        // A changed value notifies the slot 9 registration made in
                        // executeBindings, which sets bit 0x200 and rebinds the Sunday box from
                        // the value just stored.
                        settingsSunday.set(checkBoxSundayChecked);
                    }
                }
            }
        };
    /**
     * Same pattern as mSundayListener, for Tuesday.
     */
    private android.databinding.InverseBindingListener mTuesdayListener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.tuesday
                boolean checkBoxTuesdayChecked = tuesdayCheckBox.isChecked();
                // localize variables for thread safety
                // settings.tuesday
                android.databinding.ObservableBoolean settingsTuesday = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsTuesday = settings.tuesday;

                    if (settingsTuesday != null) {
                        // The stored value comes back through slot 4 and sets bit 0x10.
                        settingsTuesday.set(checkBoxTuesdayChecked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mFridayListener  =
        new android.databinding.InverseBindingListener() {
            // Friday counterpart of the Sunday listener; its write returns through slot 5 and sets
            // bit 0x20.
            @Override
            public void onChange() {
                // Inverse of settings.friday
                boolean checkBoxFridayChecked = fridayCheckBox.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings.friday
                android.databinding.ObservableBoolean settingsFriday = null;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsFriday = settings.friday;

                    if (settingsFriday != null) {
                        settingsFriday.set(checkBoxFridayChecked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mSaturdayListener  =
        new android.databinding.InverseBindingListener() {
            // Saturday counterpart of the Sunday listener; its write returns through slot 8 and
            // sets bit 0x100.
            @Override
            public void onChange() {
                // Inverse of settings.saturday
                boolean checkBoxSaturdayChecked = saturdayCheckBox.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;
                // settings.saturday
                android.databinding.ObservableBoolean settingsSaturday = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsSaturday = settings.saturday;

                    if (settingsSaturday != null) {
                        settingsSaturday.set(checkBoxSaturdayChecked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mWednesdayListener  =
        new android.databinding.InverseBindingListener() {
            // Wednesday counterpart of the Sunday listener; its write returns through slot 3 and
            // sets bit 0x8.
            @Override
            public void onChange() {
                // Inverse of settings.wednesday
                boolean checkBoxWednesdayChecked = wednesdayCheckBox.isChecked();
                // localize variables for thread safety
                // settings.wednesday
                android.databinding.ObservableBoolean settingsWednesday = null;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsWednesday = settings.wednesday;

                    if (settingsWednesday != null) {
                        settingsWednesday.set(checkBoxWednesdayChecked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mMondayListener  =
        new android.databinding.InverseBindingListener() {
            // Monday counterpart of the Sunday listener; its write returns through slot 6 and sets
            // bit 0x40.
            @Override
            public void onChange() {
                // Inverse of settings.monday
                boolean checkBoxMondayChecked = mondayCheckBox.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;
                // settings.monday
                android.databinding.ObservableBoolean settingsMonday = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsMonday = settings.monday;

                    if (settingsMonday != null) {
                        settingsMonday.set(checkBoxMondayChecked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mThursdayListener  =
        new android.databinding.InverseBindingListener() {
            // Thursday counterpart of the Sunday listener; its write returns through slot 2 and
            // sets bit 0x4.
            @Override
            public void onChange() {
                // Inverse of settings.thursday
                boolean checkBoxThursdayChecked = thursdayCheckBox.isChecked();
                // localize variables for thread safety
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settingsHolder;
                // settings.thursday
                android.databinding.ObservableBoolean settingsThursday = null;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsThursday = settings.thursday;

                    if (settingsThursday != null) {
                        settingsThursday.set(checkBoxThursdayChecked);
                    }
                }
            }
        };

    public AlarmEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 16 slots, indices 0 to 15, which matches the highest index 15 in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AlarmEditBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the count of observed slots, the local field ids 0 to 9 routed by onFieldChange.
        // The id-mapped indices follow sViewsWithIds: 10 is btnSaveNewAlarm, 12 and 14 are
        // editTextAlarmHour and editTextAlarmMinute, and 11, 13 and 15 are textViewHour,
        // textViewMinute and textRepeat.
        super(bindingComponent, root, 10
                , (android.widget.Button) bindings[10]
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.CheckBox) bindings[8]
                , (android.widget.CheckBox) bindings[4]
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.CheckBox) bindings[3]
                , (android.widget.CheckBox) bindings[7]
                , (android.widget.CheckBox) bindings[5]
                , (android.widget.CheckBox) bindings[6]
                , (android.widget.EditText) bindings[12]
                , (android.widget.EditText) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
        );
        // Clearing the tags on the nine bound checkboxes removes the markers mapBindings used to
        // find them. The id-only views in slots 10 to 15 are left alone.
        this.amCheckBox.setTag(null);
        this.fridayCheckBox.setTag(null);
        this.mondayCheckBox.setTag(null);
        this.pmCheckBox.setTag(null);
        this.saturdayCheckBox.setTag(null);
        this.sundayCheckBox.setTag(null);
        this.thursdayCheckBox.setTag(null);
        this.tuesdayCheckBox.setTag(null);
        this.wednesdayCheckBox.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Called after every view field is set, so the first pass, which also installs the day
        // listeners, finds them all.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again whenever a setter or
            // onFieldChange has set a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is the everything bit. Each observed field id n owns bit 1 << n, so saturday at id
            // 8 is 0x100.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public void setAlarmEditViewModel(com.syvolia.dotApp.login.handler.ActivityHandler Alarm) {
        // Only stores the handler: there is no registration, no dirty bit and no rebind, so no
        // view is refreshed by this call.
        super.activityHandler = Alarm;
    }
    @Override
    public void setAlarmSettingsHolder(com.syvolia.dotApp.login.AlarmSettingsHolder Settings) {
        // Registering before the field is assigned makes slot 1 follow the new holder, so a
        // whole-holder notice reaches onChangeSettings.
        updateRegistration(1, Settings);
        super.settingsHolder = Settings;
        synchronized (this) {
            // Bit 0x2 is part of every read mask below, so a new settings object rereads am
            // and all seven days.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property id 11 changed, then schedules the pass
        // that consumes bit 0x2.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match the updateRegistration calls: 0 am, 1 the holder, 2 thursday, 3
        // wednesday, 4 tuesday, 5 friday, 6 monday, 8 saturday and 9 sunday. Slot 7 takes the
        // ActivityHandler. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsAm((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSettings((com.syvolia.dotApp.login.AlarmSettingsHolder) object, fieldId);
            case 2 :
                return onChangeSettingsThursday((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSettingsWednesday((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSettingsTuesday((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSettingsFriday((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSettingsMonday((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeAlarm((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
            case 8 :
                return onChangeSettingsSaturday((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeSettingsSunday((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsAm(android.databinding.ObservableBoolean SettingsAm, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                // Each handler sets 1 << slot only for field id 0, the all-properties notice an
                // ObservableBoolean sends. So am at slot 0 sets 0x1 and sunday at slot 9 sets
                // 0x200.
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id leaves the flags unchanged and reports no change.
        return false;
    }
    private boolean onChangeSettings(com.syvolia.dotApp.login.AlarmSettingsHolder Settings, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Reached when the holder itself reports field id 0. Other field ids
                        // return false and leave the flags alone.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsThursday(android.databinding.ObservableBoolean SettingsThursday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x406 mask tests 0x4, so a Thursday change rebinds just the
                        // Thursday box.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsWednesday(android.databinding.ObservableBoolean SettingsWednesday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x40a mask tests 0x8, so just the Wednesday box is rebound.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsTuesday(android.databinding.ObservableBoolean SettingsTuesday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x412 mask tests 0x10, so just the Tuesday box is rebound.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsFriday(android.databinding.ObservableBoolean SettingsFriday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x422 mask tests 0x20, so just the Friday box is rebound.
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsMonday(android.databinding.ObservableBoolean SettingsMonday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x442 mask tests 0x40, so just the Monday box is rebound.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAlarm(com.syvolia.dotApp.login.handler.ActivityHandler Alarm, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsSaturday(android.databinding.ObservableBoolean SettingsSaturday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x502 mask tests 0x100, so just the Saturday box is rebound.
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsSunday(android.databinding.ObservableBoolean SettingsSunday, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Only the 0x602 mask tests 0x200, so just the Sunday box is rebound.
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a notice that arrives mid-pass sets a bit
            // for the next pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value defaults to false, which is what a box shows when the holder or its
        // observable is null.
        boolean settingsAmInverse = false;
        boolean settingsAmGet = false;
        boolean settingsFridayGet = false;
        boolean settingsMondayGet = false;
        boolean settingsSaturdayGet = false;
        boolean settingsSundayGet = false;
        boolean settingsThursdayGet = false;
        boolean settingsTuesdayGet = false;
        boolean settingsWednesdayGet = false;
        // The holder is read once, so every branch below sees the same object even if
        // setAlarmSettingsHolder runs meanwhile.
        com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settingsHolder;

        // 0x77f is the union of the eight read masks below (0x400, 0x200, 0x100 and the bits 0x1
        // to 0x40), so a pass with none of their bits set skips every read.
        if ((dirtyFlags & 0x77fL) != 0) {

            // 0x403 is everything 0x400 + settings 0x2 + am 0x1.
            if ((dirtyFlags & 0x403L) != 0) {
                    android.databinding.ObservableBoolean settingsAm = null;
                    if (settings != null) {
                        // read settings.am
                        settingsAm = settings.am;
                    }
                    // Points slot 0 at the am observable just read, so that observable's changes
                    // set 0x1.
                    updateRegistration(0, settingsAm);


                    // With null settings or am, the value stays false and its inverse true:
                    // amCheckBox unchecked and pmCheckBox checked.
                    if (settingsAm != null) {
                        // read settings.am.get()
                        settingsAmGet = settingsAm.get();
                    }


                    // read !settings.am.get()
                    settingsAmInverse = !settingsAmGet;
            }
            // Each day mask is everything + settings + that day's bit, so thursday gives 0x400 + 0x2 +
            // 0x4 = 0x406.
            if ((dirtyFlags & 0x406L) != 0) {
                    android.databinding.ObservableBoolean settingsThursday = null;
                    if (settings != null) {
                        // read settings.thursday
                        settingsThursday = settings.thursday;
                    }
                    // Points slot 2 at the current thursday observable. A null observable leaves
                    // the value false, so the box is unchecked.
                    updateRegistration(2, settingsThursday);


                    if (settingsThursday != null) {
                        // read settings.thursday.get()
                        settingsThursdayGet = settingsThursday.get();
                    }
            }
            // Wednesday at slot 3 owns 0x8, giving 0x40a. Tuesday, friday and monday follow as
            // 0x412, 0x422 and 0x442.
            if ((dirtyFlags & 0x40aL) != 0) {
                    android.databinding.ObservableBoolean settingsWednesday = null;
                    if (settings != null) {
                        // read settings.wednesday
                        settingsWednesday = settings.wednesday;
                    }
                    updateRegistration(3, settingsWednesday);


                    if (settingsWednesday != null) {
                        // read settings.wednesday.get()
                        settingsWednesdayGet = settingsWednesday.get();
                    }
            }
            if ((dirtyFlags & 0x412L) != 0) {
                    android.databinding.ObservableBoolean settingsTuesday = null;
                    if (settings != null) {
                        // read settings.tuesday
                        settingsTuesday = settings.tuesday;
                    }
                    updateRegistration(4, settingsTuesday);


                    if (settingsTuesday != null) {
                        // read settings.tuesday.get()
                        settingsTuesdayGet = settingsTuesday.get();
                    }
            }
            if ((dirtyFlags & 0x422L) != 0) {
                    android.databinding.ObservableBoolean settingsFriday = null;
                    if (settings != null) {
                        // read settings.friday
                        settingsFriday = settings.friday;
                    }
                    updateRegistration(5, settingsFriday);


                    if (settingsFriday != null) {
                        // read settings.friday.get()
                        settingsFridayGet = settingsFriday.get();
                    }
            }
            if ((dirtyFlags & 0x442L) != 0) {
                    android.databinding.ObservableBoolean settingsMonday = null;
                    if (settings != null) {
                        // read settings.monday
                        settingsMonday = settings.monday;
                    }
                    updateRegistration(6, settingsMonday);


                    if (settingsMonday != null) {
                        // read settings.monday.get()
                        settingsMondayGet = settingsMonday.get();
                    }
            }
            // saturday is field 8, so its bit 0x100 gives 0x502. sunday is field 9, so 0x200 gives
            // 0x602.
            if ((dirtyFlags & 0x502L) != 0) {
                    android.databinding.ObservableBoolean settingsSaturday = null;
                    if (settings != null) {
                        // read settings.saturday
                        settingsSaturday = settings.saturday;
                    }
                    updateRegistration(8, settingsSaturday);


                    if (settingsSaturday != null) {
                        // read settings.saturday.get()
                        settingsSaturdayGet = settingsSaturday.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    android.databinding.ObservableBoolean settingsSunday = null;
                    if (settings != null) {
                        // read settings.sunday
                        settingsSunday = settings.sunday;
                    }
                    updateRegistration(9, settingsSunday);


                    if (settingsSunday != null) {
                        // read settings.sunday.get()
                        settingsSundayGet = settingsSunday.get();
                    }
            }
        }
        // The view writes repeat the read masks, so each box is set only when its value was
        // computed in this pass. A bit outside a box's mask leaves that box untouched.
        if ((dirtyFlags & 0x403L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.amCheckBox, settingsAmGet);
            // pmCheckBox always gets the opposite of amCheckBox. Neither box has an inverse
            // listener, so this binding writes nothing back for either.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.pmCheckBox, settingsAmInverse);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fridayCheckBox, settingsFridayGet);
        }
        // Listeners are attached only on the everything pass, so they are installed after
        // invalidateAll and not on ordinary field changes. The plain change listener is passed as
        // null.
        if ((dirtyFlags & 0x400L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.fridayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mFridayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mondayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mMondayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.saturdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mSaturdayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sundayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mSundayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thursdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mThursdayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.tuesdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mTuesdayListener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.wednesdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, mWednesdayListener);
        }
        // Monday's box is written under its read mask 0x442, like the other days below.
        if ((dirtyFlags & 0x442L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mondayCheckBox, settingsMondayGet);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saturdayCheckBox, settingsSaturdayGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sundayCheckBox, settingsSundayGet);
        }
        if ((dirtyFlags & 0x406L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thursdayCheckBox, settingsThursdayGet);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tuesdayCheckBox, settingsTuesdayGet);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wednesdayCheckBox, settingsWednesdayGet);
        }
    }
}
