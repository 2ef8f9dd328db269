/*
 * Keeps the three notification switches in step with three ObservableBoolean flags read from
 * MainApplication.getInstance(), and passes user toggles to the ActivityHandler. The handler and
 * each flag are registered as observed local fields, so a change sets its dirty bit through
 * onFieldChange and the framework schedules a pass. executeBindings takes and clears the bits
 * under the lock. For each set bit it rereads the source, registers it again and updates the
 * matching switch, and the call flag also enables or disables the other two switches. Listener
 * wrappers are cached in fields and re-pointed at the current handler.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the notification settings. Three switches show the call, text-message and schedule flags
 * on MainApplication and pass user toggles to the ActivityHandler.
 */
@SuppressWarnings("unchecked")
public class NotificationSettingsBindingImpl extends NotificationSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled in the static block below; mapBindings uses it to place the list view in slot 4.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list view has an id mapping. The switches in slots 1 to 3 are found through
        // their binding tags.
        sViewsWithIds.put(R.id.notificationListView, 4);
    }

    /**
     * Slots 0 to 3 from mapBindings; only the list view in slot 4 is public, in the base class.
     */
    private final RelativeLayout mRoot;
    private final Switch mcallllSwitch;
    private final Switch mtextMsgSwitch;
    private final Switch mscheduleSwitch;

    /**
     * Cached wrapper attached to mcallllSwitch. Its class, SecondSwitchListener, forwards to
     * onCallSwitchChanged.
     */
    private SecondSwitchListener mModelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;

    /**
     * Cached wrapper attached to mtextMsgSwitch, forwarding to onTextMessageSwitchChanged.
     */
    private ThirdSwitchListener mModelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;

    /**
     * Cached wrapper attached to mscheduleSwitch, forwarding to onScheduleSwitchChanged. All three
     * start null and are created on the first pass that has a handler.
     */
    private FirstSwitchListener mModelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * The constructor's invalidateAll replaces this with 0x20 before any pass.
     */
    private long mDirtyFlags = -1L;

    public NotificationSettingsBindingImpl(DataBindingComponent bindingComponent,
                                        View root) {
        // 5 slots: the root, the call, text-message and schedule switches, and the list view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed local fields: 0 is the handler, 1 the call flag, 2 the text-message flag and
        // 3 the schedule flag. They map to dirty bits 0x1, 0x2, 0x4 and 0x8.
        super(bindingComponent, root, 4
                , (ListView) bindings[4]
        );
        mRoot = (RelativeLayout) bindings[0];
        // Binding tags are cleared once the views are mapped, and setRootTag then ties the root to
        // this binding.
        mRoot.setTag(null);
        mcallllSwitch = (Switch) bindings[1];
        mcallllSwitch.setTag(null);
        mtextMsgSwitch = (Switch) bindings[2];
        mtextMsgSwitch.setTag(null);
        mscheduleSwitch = (Switch) bindings[3];
        mscheduleSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit. It is contained in every mask in executeBindings (0x21,
            // 0x22, 0x24, 0x28), so the first pass runs every branch.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The derived bits 0x40 and 0x80 are set only on the local copy in executeBindings,
            // never on mDirtyFlags, so they never make this true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNotificationModel(ActivityHandler NotificationModel) {
        // Registering the handler as field 0 means its field-0 notifications set bit 0x1, which
        // re-points the three switch listeners.
        updateRegistration(0, NotificationModel);
        this.mNotificationModel = NotificationModel;
        synchronized(this) {
            // Bit 0x1 is only in mask 0x21, so a new handler re-points and re-attaches the
            // listeners but rereads none of the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setApplication(MainApplication Application) {
        // Only stored, with no dirty bit set. No pass reads mApplication, because the flags come
        // from MainApplication.getInstance().
        this.mApplication = Application;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ActivityHandler) object, fieldId);
            case 1 :
                return onChangeNotifyFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSwitchFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeListFlag((ObservableBoolean) object, fieldId);
        }
        // Any other slot id returns false and schedules nothing.
        return false;
    }
    private boolean onChangeModel
            (ActivityHandler Model
                    , int fieldId) {
        // Only fieldId 0, a change of the whole object, counts. Notifications with any other id
        // return false and set no bit.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNotifyFlag
            (ObservableBoolean NotifyFlag
                    , int fieldId) {
        // Same rule for the call flag. Its bit 0x2 redoes the call switch's checked state and the
        // enabling of the other two switches.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSwitchFlag
            (ObservableBoolean SwitchFlag
                    , int fieldId) {
        // Bit 0x4 updates only the text-message switch's checked state.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeListFlag
            (ObservableBoolean ListFlag
                    , int fieldId) {
        // Bit 0x8 updates only the schedule switch's checked state.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    // 데이터 바인딩 메소드
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The three *Get locals default to false and each is used only under the mask that sets
        // it, so false reaches a switch only when its flag is null.
        boolean notifyFlagGet = false;
        SecondSwitchListener modelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean switchFlagGet = false;
        boolean listFlagGet = false;
        // Assigned only when their branch runs, and read only inside it.
        ObservableBoolean notifyFlag;
        ObservableBoolean switchFlag;
        ObservableBoolean listFlag;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared. A setter call during this pass sets its bit again and
        // requests another pass, so that update is not lost.
        ActivityHandler model = this.mNotificationModel;
        ThirdSwitchListener modelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        FirstSwitchListener modelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;

        // The three listener wrappers are created once and reused; setValue re-points them at the
        // current handler. With a null handler the locals stay null, and the setListeners calls
        // below detach all three listeners.
        if ((dirtyFlags & 0x21L) != 0) {



            if  (model != null) {
                if (mModelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    mModelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new ThirdSwitchListener();
                }
                // setValue returns the wrapper itself here because model is non-null. The same
                // wrapper object stays attached to its switch, so re-pointing it also changes
                // which handler that switch already calls.
                modelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = mModelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(model);
                if (mModelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    mModelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new FirstSwitchListener();
                }
                modelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = mModelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(model);
                if (mModelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    mModelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new SecondSwitchListener();
                }
                modelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = mModelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(model);
            }
        }
        // Runs on a call-flag change or a full rebind; a handler change alone (0x1) skips it.
        if ((dirtyFlags & 0x22L) != 0) {

                // Taken from the application singleton, not from the handler, so it is read even
                // when no handler has been set.
                notifyFlag = MainApplication.getInstance().callNotificationEnabled;

            // Registered again each time the branch runs, so if the application field now holds a
            // different ObservableBoolean, the binding follows the new one.
            updateRegistration(1, notifyFlag);



            if (notifyFlag != null) {
                notifyFlagGet = notifyFlag.get();
            }
            // Bit 0x80 records that the call flag is on and 0x40 that it is off. Nothing later in
            // this pass tests them.
            if((dirtyFlags & 0x22L) != 0) {
                if(notifyFlagGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0x24L) != 0) {
                switchFlag = MainApplication.getInstance().textMessageNotificationEnabled;

            // Registering slot 2 sends this flag's changes to onChangeSwitchFlag and bit 0x4.
            updateRegistration(2, switchFlag);



            if (switchFlag != null) {
                switchFlagGet = switchFlag.get();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
                listFlag = MainApplication.getInstance().scheduleNotificationEnabled;

            // Registering slot 3 sends the schedule flag's changes to onChangeListFlag and bit
            // 0x8.
            updateRegistration(3, listFlag);



            if (listFlag != null) {
                listFlagGet = listFlag.get();
            }
        }
        // Example: the call flag turns false, and its field-0 change sets 0x2. 0x2 & 0x22 unchecks
        // the call switch and disables the other two, while 0x2 & 0x24 and 0x2 & 0x28 are 0, so
        // their checked states stay as they are.
        if ((dirtyFlags & 0x22L) != 0) {
            // the first switch also enables the other two

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mcallllSwitch, notifyFlagGet);
            // Enablement follows the call flag only when bit 0x2 or 0x20 is set; a text-message or
            // schedule change never touches it.
            this.mtextMsgSwitch.setEnabled(notifyFlagGet);
            this.mscheduleSwitch.setEnabled(notifyFlagGet);
        }
        // Order matters. The call switch is checked above, before its listener is attached here.
        // The text-message and schedule switches are checked after theirs, so a real state change
        // on them can call back into the handler.
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mcallllSwitch, modelCallIncomingCallCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, (InverseBindingListener)null);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mtextMsgSwitch, modelTextMsgAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, (InverseBindingListener)null);
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mscheduleSwitch, modelScheduleAllCompoundButtonOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, (InverseBindingListener)null);
        }
        // A null flag leaves the value false, so the switch is unchecked.
        if ((dirtyFlags & 0x24L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mtextMsgSwitch, switchFlagGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mscheduleSwitch, listFlagGet);
        }
    }
    /**
     * Each wrapper forwards to one handler method. setValue returns null for a null handler, so an
     * attached wrapper always has a non-null value and the call here cannot hit a null.
     */
    public static class ThirdSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private ActivityHandler value;
        public ThirdSwitchListener setValue(ActivityHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onTextMessageSwitchChanged(arg0, arg1);
        }
    }
    /**
     * Attached to mcallllSwitch; forwards the switch and its new state to onCallSwitchChanged.
     */
    public static class SecondSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private ActivityHandler value;
        public SecondSwitchListener setValue(ActivityHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onCallSwitchChanged(arg0, arg1);
        }
    }
    /**
     * Attached to mscheduleSwitch; forwards the switch and its new state to
     * onScheduleSwitchChanged.
     */
    public static class FirstSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private ActivityHandler value;
        public FirstSwitchListener setValue(ActivityHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onScheduleSwitchChanged(arg0, arg1);
        }
    }
}
