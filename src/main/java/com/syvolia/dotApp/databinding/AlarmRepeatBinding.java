/*
 * Binds one alarm row: a label from alarm.getLabel(), a toggle checked from alarm.isEnabled(), and
 * a button and toggle whose visibility flips with settings.editMode. Clicks and toggles go through
 * ClickHandler and CheckedChangeHandler objects, which call back into onClick or onCheckedChanged
 * with a source id; these forward the event, with the current alarm, to the AlarmSettingsHolder.
 * Setters store their value, set a dirty bit (0x1 settings, 0x4 alarm, 0x8 lifecycle owner) and
 * request a rebind. The editMode observable is registered during executeBindings under slot 1 and
 * sets 0x2 when it changes. Nothing is forwarded while settings is null.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.nextouch.nextwatchapp.R;

public class AlarmRepeatBinding extends AlarmRowBinding implements com.syvolia.dotApp.binding.callback.CheckedChangeHandler.CheckedChangeCallback, com.syvolia.dotApp.binding.callback.ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the text at slot 5 is found by id; slots 0 to 4 are tagged views that are used
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textAlarmRepeat, 5);
    }
    // views
    private final LinearLayout mboundView1;
    private final LinearLayout mboundView2;
    private final android.widget.TextView mboundView3;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback3;
    /**
     * Each callback's number is the sourceId passed back: 1 for the row layout, 2 for the repeat
     * button and 3 for the toggle.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public AlarmRepeatBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlarmRepeatBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed slots: 0 for the holder and 1 for its editMode observable.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[3]
                , (android.widget.Switch) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.repeatButton.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[2];
        this.mboundView3.setTag(null);
        this.repeatToggle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.syvolia.dotApp.binding.callback.CheckedChangeHandler(this, 3);
        mCallback2 = new com.syvolia.dotApp.binding.callback.ClickHandler(this, 2);
        mCallback1 = new com.syvolia.dotApp.binding.callback.ClickHandler(this, 1);
        // Runs after the three callbacks are built, because the first pass (bit 0x10) attaches
        // them to the views.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in both read masks 0x14 and 0x13, and it is the only bit that attaches the
            // callbacks.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(android.support.v4.app.FragmentActivity LifecycleOwner) {
        super.mLifecycleOwner = LifecycleOwner;
        synchronized (this) {
            // No view is bound to the owner; onClick case 1 reads the field when the row is
            // clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setSettings(com.syvolia.dotApp.login.AlarmSettingsHolder Settings) {
        // Slot 0 follows the new holder, so a whole-holder notice sets 0x1 through
        // onChangeSettings.
        updateRegistration(0, Settings);
        super.settings = Settings;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setAlarm(com.syvolia.dotApp.model.alarm.Alarm Alarm) {
        // The alarm is not registered for change notices; only a pass with 0x4 or 0x10 set rereads
        // its label and enabled state.
        super.alarm = Alarm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the holder and slot 1 is the editMode observable read in executeBindings.
        // Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((com.syvolia.dotApp.login.AlarmSettingsHolder) object, fieldId);
            case 1 :
                return onChangeSettingsRowEnabled((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(com.syvolia.dotApp.login.AlarmSettingsHolder Settings, int fieldId) {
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
    private boolean onChangeSettingsRowEnabled(android.databinding.ObservableBoolean SettingsRowEnabled, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Marks the visibility pair for the next pass through mask 0x13.
                        mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvolia.dotApp.model.alarm.Alarm alarm = this.alarm;
        boolean enabledValue = false;
        String repeatTextAlarmO = null;
        com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settings;
        android.support.v4.app.FragmentActivity lifecycleOwner = this.mLifecycleOwner;
        int settingsRowEnabledVisibility = 0;
        int settingsRowEnabledVisibility1 = 0;

        // 0x14 is everything 0x10 + alarm 0x4. With a null alarm, the label is null and the toggle
        // is unchecked.
        if ((dirtyFlags & 0x14L) != 0) {
                if (alarm != null) {
                    // read alarm.isEnabled()
                    enabledValue = alarm.isEnabled();
                    // read alarm.getLabel()
                    repeatTextAlarmO = alarm.getLabel();
                }
        }
        // 0x13 is everything 0x10 + editMode 0x2 + holder 0x1, so swapping the holder or toggling
        // edit mode both recompute visibility.
        if ((dirtyFlags & 0x13L) != 0) {
                // read settings.rowEnabled
                android.databinding.ObservableBoolean settingsRowEnabled = null;
                // read settings.rowEnabled.get()
                boolean settingsRowEnabledGet = false;
                if (settings != null) {
                    // read settings.rowEnabled
                    settingsRowEnabled = settings.editMode;
                }
                // Slot 1 now watches this editMode observable, so a change to it sets 0x2 and
                // reruns this block.
                updateRegistration(1, settingsRowEnabled);


                if (settingsRowEnabled != null) {
                    // read settings.rowEnabled.get()
                    settingsRowEnabledGet = settingsRowEnabled.get();
                }
            if((dirtyFlags & 0x13L) != 0) {
                if(settingsRowEnabledGet) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read settings.rowEnabled.get() ? View.GONE : View.VISIBLE
                settingsRowEnabledVisibility = (settingsRowEnabledGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read settings.rowEnabled.get() ? View.VISIBLE : View.GONE
                settingsRowEnabledVisibility1 = (settingsRowEnabledGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Set only on the 0x10 pass, so the callbacks are attached once after invalidateAll.
            // The toggle gets the checked callback and no inverse listener, so a flip is reported
            // to the holder but not written into alarm.
            this.repeatButton.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback1);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.repeatToggle, (android.widget.CompoundButton.OnCheckedChangeListener)mCallback3, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.repeatButton.setVisibility(settingsRowEnabledVisibility1);
            this.repeatToggle.setVisibility(settingsRowEnabledVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, repeatTextAlarmO);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.repeatToggle, enabledValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the number given to each ClickHandler: 2 for repeatButton and 1 for the row
        // layout mboundView2.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settings;
                // alarm
                com.syvolia.dotApp.model.alarm.Alarm alarm = this.alarm;
                // settings != null
                boolean settingsJavaLangObjectNull = false;



                // The fields were read into locals first, so the null check and the call use the
                // same holder.
                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    // alarm is passed as it stands, null included; only settings is checked.
                    settings.onButtonClick(alarm);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // settings
                com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settings;
                // alarm
                com.syvolia.dotApp.model.alarm.Alarm alarm = this.alarm;
                // settings != null
                boolean settingsJavaLangObjectNull = false;
                // lifecycleOwner
                android.support.v4.app.FragmentActivity lifecycleOwner = this.mLifecycleOwner;



                settingsJavaLangObjectNull = (settings) != (null);
                if (settingsJavaLangObjectNull) {


                    // The row click also passes the lifecycle owner from setLifecycleOwner as it
                    // stands, null included.
                    settings.onRowClick(lifecycleOwner, alarm);
                }
                break;
            }
        }
    }
    /**
     * Only mCallback3 uses this path, so sourceId is not checked; callbackArg_1 is the toggle's
     * new checked state.
     */
    @Override
    public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // settings
        com.syvolia.dotApp.login.AlarmSettingsHolder settings = this.settings;
        // alarm
        com.syvolia.dotApp.model.alarm.Alarm alarm = this.alarm;
        // settings != null
        boolean settingsJavaLangObjectNull = false;



        settingsJavaLangObjectNull = (settings) != (null);
        if (settingsJavaLangObjectNull) {


            settings.onCheckedChange(alarm, callbackArg_1);
        }
    }
}
