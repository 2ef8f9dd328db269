package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.nextouch.nextwatchapp.R;

/**
 * Binds the alarm edit form: an enabled checkbox and its inverse, plus seven day checkboxes. The
 * day boxes are two-way, so user changes are written back into settings. The hour and minute
 * fields are only mapped by id, with nothing bound to them.
 */
public class AlarmEditBinding extends AlarmEditBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 15 are found by id. Slots 1 to 9 are the checkboxes whose layout tags carry
        // bindings, and slot 0 is the root.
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
    private android.databinding.InverseBindingListener mDay4Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day4
                boolean checkBoxDay4Checked = checkBoxDay4.isChecked();
                // localize variables for thread safety
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings.day4
                android.databinding.ObservableBoolean settingsDay4 = null;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay4 = settings.day4;

                    if (settingsDay4 != null) {
                        // set() notifies the day field's observers, which marks bit 0x200 and asks
                        // for a rebind. setChecked then finds the box already in that state and
                        // leaves it, so the write-back does not loop.
                        settingsDay4.set(checkBoxDay4Checked);
                    }
                }
            }
        };
    /**
     * Same pattern as mDay4Listener, for day 6.
     */
    private android.databinding.InverseBindingListener mDay6Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day6
                boolean checkBoxDay6Checked = checkBoxDay6.isChecked();
                // localize variables for thread safety
                // settings.day6
                android.databinding.ObservableBoolean settingsDay6 = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay6 = settings.day6;

                    if (settingsDay6 != null) {
                        settingsDay6.set(checkBoxDay6Checked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mDay1Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day1
                boolean checkBoxDay1Checked = checkBoxDay1.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings.day1
                android.databinding.ObservableBoolean settingsDay1 = null;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay1 = settings.day1;

                    if (settingsDay1 != null) {
                        settingsDay1.set(checkBoxDay1Checked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mDay3Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day3
                boolean checkBoxDay3Checked = checkBoxDay3.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;
                // settings.day3
                android.databinding.ObservableBoolean settingsDay3 = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay3 = settings.day3;

                    if (settingsDay3 != null) {
                        settingsDay3.set(checkBoxDay3Checked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mDay7Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day7
                boolean checkBoxDay7Checked = checkBoxDay7.isChecked();
                // localize variables for thread safety
                // settings.day7
                android.databinding.ObservableBoolean settingsDay7 = null;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay7 = settings.day7;

                    if (settingsDay7 != null) {
                        settingsDay7.set(checkBoxDay7Checked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mDay2Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day2
                boolean checkBoxDay2Checked = checkBoxDay2.isChecked();
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;
                // settings.day2
                android.databinding.ObservableBoolean settingsDay2 = null;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay2 = settings.day2;

                    if (settingsDay2 != null) {
                        settingsDay2.set(checkBoxDay2Checked);
                    }
                }
            }
        };
    private android.databinding.InverseBindingListener mDay5Listener  =
        new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of settings.day5
                boolean checkBoxDay5Checked = checkBoxDay5.isChecked();
                // localize variables for thread safety
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = AlarmEditBinding.this.settings;
                // settings.day5
                android.databinding.ObservableBoolean settingsDay5 = null;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    settingsDay5 = settings.day5;

                    if (settingsDay5 != null) {
                        settingsDay5.set(checkBoxDay5Checked);
                    }
                }
            }
        };

    public AlarmEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: the root, nine checkboxes and six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AlarmEditBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten observed fields, local ids 0 to 9, in the order listed in onFieldChange. View
        // arguments follow the parent constructor's parameter order, not slot order, so moving one
        // assigns the wrong view.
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
        // Clearing the binding tags after mapping frees each view's tag.
        this.checkBoxAlarm.setTag(null);
        this.checkBoxDay1.setTag(null);
        this.checkBoxDay2.setTag(null);
        this.checkBoxInverse.setTag(null);
        this.checkBoxDay3.setTag(null);
        this.checkBoxDay4.setTag(null);
        this.checkBoxDay5.setTag(null);
        this.checkBoxDay6.setTag(null);
        this.checkBoxDay7.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is the everything bit. Each observed field id n owns bit 1 << n, so day3 at id
            // 8 is 0x100.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public void setAlarm(com.syvolia.dotApp.login.handler.ActivityHandler Alarm) {
        // Only stored: no registration, dirty bit or rebind. Field id 7 and bit 0x80 are not set
        // from here.
        super.alarm = Alarm;
    }
    @Override
    public void setSettings(com.syvolia.dotApp.login.AlarmSettingsHolder Settings) {
        // Moves the observer to the new settings before the field is replaced. Null unregisters
        // it.
        updateRegistration(1, Settings);
        super.settings = Settings;
        synchronized (this) {
            // Bit 0x2 is part of every read mask below, so a new settings object rereads enabled
            // and all seven days.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSettings((com.syvolia.dotApp.login.AlarmSettingsHolder) object, fieldId);
            case 2 :
                return onChangeSettingsDay5((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSettingsDay7((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSettingsDay6((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSettingsDay1((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSettingsDay2((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeAlarm((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
            case 8 :
                return onChangeSettingsDay3((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeSettingsDay4((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsEnabled(android.databinding.ObservableBoolean SettingsEnabled, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettings(com.syvolia.dotApp.login.AlarmSettingsHolder Settings, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay5(android.databinding.ObservableBoolean SettingsDay5, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay7(android.databinding.ObservableBoolean SettingsDay7, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay6(android.databinding.ObservableBoolean SettingsDay6, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay1(android.databinding.ObservableBoolean SettingsDay1, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay2(android.databinding.ObservableBoolean SettingsDay2, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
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
    private boolean onChangeSettingsDay3(android.databinding.ObservableBoolean SettingsDay3, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSettingsDay4(android.databinding.ObservableBoolean SettingsDay4, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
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
        // Flags are swapped out under the lock, so changes arriving during the pass land in
        // mDirtyFlags for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean settingsEnabledInverse = false;
        boolean settingsEnabledGet = false;
        boolean settingsDay1Get = false;
        boolean settingsDay2Get = false;
        boolean settingsDay3Get = false;
        boolean settingsDay4Get = false;
        boolean settingsDay5Get = false;
        boolean settingsDay6Get = false;
        boolean settingsDay7Get = false;
        // Copied once so the whole pass works on one settings object.
        com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settings;

        // 0x77f is every bit except 0x80, so a change of alarm alone skips all reads.
        if ((dirtyFlags & 0x77fL) != 0) {

            // 0x403 is everything 0x400 + settings 0x2 + enabled 0x1.
            if ((dirtyFlags & 0x403L) != 0) {
                    android.databinding.ObservableBoolean settingsEnabled = null;
                    if (settings != null) {
                        // read settings.enabled
                        settingsEnabled = settings.enabled;
                    }
                    // Registered before reading, on each pass, so the observer follows the
                    // ObservableBoolean the current settings holds.
                    updateRegistration(0, settingsEnabled);


                    // With null settings or enabled, the value stays false and its inverse true:
                    // checkBoxAlarm unchecked and checkBoxInverse checked.
                    if (settingsEnabled != null) {
                        // read settings.enabled.get()
                        settingsEnabledGet = settingsEnabled.get();
                    }


                    // read !settings.enabled.get()
                    settingsEnabledInverse = !settingsEnabledGet;
            }
            // Each day mask is everything + settings + that day's bit, so day5 gives 0x400 + 0x2 +
            // 0x4 = 0x406.
            if ((dirtyFlags & 0x406L) != 0) {
                    android.databinding.ObservableBoolean settingsDay5 = null;
                    if (settings != null) {
                        // read settings.day5
                        settingsDay5 = settings.day5;
                    }
                    updateRegistration(2, settingsDay5);


                    if (settingsDay5 != null) {
                        // read settings.day5.get()
                        settingsDay5Get = settingsDay5.get();
                    }
            }
            if ((dirtyFlags & 0x40aL) != 0) {
                    android.databinding.ObservableBoolean settingsDay7 = null;
                    if (settings != null) {
                        // read settings.day7
                        settingsDay7 = settings.day7;
                    }
                    updateRegistration(3, settingsDay7);


                    if (settingsDay7 != null) {
                        // read settings.day7.get()
                        settingsDay7Get = settingsDay7.get();
                    }
            }
            if ((dirtyFlags & 0x412L) != 0) {
                    android.databinding.ObservableBoolean settingsDay6 = null;
                    if (settings != null) {
                        // read settings.day6
                        settingsDay6 = settings.day6;
                    }
                    updateRegistration(4, settingsDay6);


                    if (settingsDay6 != null) {
                        // read settings.day6.get()
                        settingsDay6Get = settingsDay6.get();
                    }
            }
            if ((dirtyFlags & 0x422L) != 0) {
                    android.databinding.ObservableBoolean settingsDay1 = null;
                    if (settings != null) {
                        // read settings.day1
                        settingsDay1 = settings.day1;
                    }
                    updateRegistration(5, settingsDay1);


                    if (settingsDay1 != null) {
                        // read settings.day1.get()
                        settingsDay1Get = settingsDay1.get();
                    }
            }
            if ((dirtyFlags & 0x442L) != 0) {
                    android.databinding.ObservableBoolean settingsDay2 = null;
                    if (settings != null) {
                        // read settings.day2
                        settingsDay2 = settings.day2;
                    }
                    updateRegistration(6, settingsDay2);


                    if (settingsDay2 != null) {
                        // read settings.day2.get()
                        settingsDay2Get = settingsDay2.get();
                    }
            }
            // day3 is field 8, so its bit 0x100 gives 0x502. day4 is field 9, so 0x200 gives
            // 0x602.
            if ((dirtyFlags & 0x502L) != 0) {
                    android.databinding.ObservableBoolean settingsDay3 = null;
                    if (settings != null) {
                        // read settings.day3
                        settingsDay3 = settings.day3;
                    }
                    updateRegistration(8, settingsDay3);


                    if (settingsDay3 != null) {
                        // read settings.day3.get()
                        settingsDay3Get = settingsDay3.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    android.databinding.ObservableBoolean settingsDay4 = null;
                    if (settings != null) {
                        // read settings.day4
                        settingsDay4 = settings.day4;
                    }
                    updateRegistration(9, settingsDay4);


                    if (settingsDay4 != null) {
                        // read settings.day4.get()
                        settingsDay4Get = settingsDay4.get();
                    }
            }
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // These two boxes get no inverse listener, so this binding does not write their clicks
            // back.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxAlarm, settingsEnabledGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxInverse, settingsEnabledInverse);
        }
        // Boxes are applied in view order, independent of the read order above, each only when its
        // own mask is dirty.
        if ((dirtyFlags & 0x422L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay1, settingsDay1Get);
        }
        // The listeners are final fields, so they are attached only on a full invalidate. With a
        // null checked-change listener and an inverse listener, the adapter calls the inverse
        // listener on every checked change of the box.
        if ((dirtyFlags & 0x400L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay1, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay1Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay2, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay2Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay3, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay3Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay4, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay4Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay5, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay5Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay6, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay6Listener);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBoxDay7, (android.widget.CompoundButton.OnCheckedChangeListener) null, mDay7Listener);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay2, settingsDay2Get);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay3, settingsDay3Get);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay4, settingsDay4Get);
        }
        if ((dirtyFlags & 0x406L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay5, settingsDay5Get);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay6, settingsDay6Get);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxDay7, settingsDay7Get);
        }
    }
}
