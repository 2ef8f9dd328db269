/*
 * Binds an alarm on/off switch: its checked state follows the alarmEnabled observable on the
 * MainApplication singleton, and toggling it reaches the ActivityHandler passed to
 * setAlarmEditViewModel(). Callbacks and that setter OR bits into mDirtyFlags (1 for the handler,
 * 2 for alarmEnabled, 8 for a rebind), and executeBindings() takes and clears them. It then
 * updates the checked state on bit 2 or 8 and the listener on bit 1 or 8. One CheckedListener is
 * created when first needed and then reused, bound again to the current handler on each such pass.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

public class AlarmToggleBinding extends AlarmToggleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout mRootView;
    private CheckedListener mToggleListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll() replaces it with 8.
     */
    private long mDirtyFlags = -1L;

    static {
        // The button sits at index 2. executeBindings() never writes to it.
        sViewsWithIds.put(R.id.btnMoveAlarmListFragment, 2);
    }

    public AlarmToggleBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: index 0 is the root, 1 the switch and 2 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AlarmToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 is the handler and 1 is alarmEnabled.
        super(bindingComponent, root, 2
                , (Button) bindings[2]
                , (Switch) bindings[1]
        );
        mRootView = (LinearLayout) bindings[0];
        mRootView.setTag(null);
        alarmSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * ObservableBoolean reports value changes with field id 0, so a new alarmEnabled value sets
     * bit 2.
     */
    private boolean onAlarmEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) on the handler sets bit 1. Any other id returns
     * false.
     */
    private boolean onAlarmEditModelChanged(ActivityHandler model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAlarmEditViewModel(ActivityHandler AlarmEditModel) {
        // Moves the slot 0 listener to the new handler, or drops it for null.
        updateRegistration(0, AlarmEditModel);
        this.activityHandler = AlarmEditModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Only stores the instance and sets no bit. executeBindings() reads MainApplication.getInstance() instead of
     * this field.
     */
    @Override
    public void setMainApplication(MainApplication MainApplication) {
        this.mainApplication = MainApplication;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAlarmEditModelChanged((ActivityHandler) object, fieldId);
            case 1:
                return onAlarmEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null, so setListeners() installs only the forward listener and nothing writes the
        // switch state back into alarmEnabled.
        android.databinding.InverseBindingListener inverseListener = null;
        boolean alarmEnabled = false;
        ActivityHandler alarmEditModel = this.activityHandler;
        CheckedListener toggleListener = null;

        if ((dirtyFlags & 0x9L) != 0) {

            if (alarmEditModel != null) {
                // The same instance is kept across passes, and only its model is swapped.
                if (mToggleListener == null) {

                    mToggleListener = new CheckedListener();
                }
                toggleListener = mToggleListener;
                // With a non-null handler, bindModel() returns the listener itself. With no
                // handler, toggleListener stays null and setListeners() clears the switch's
                // listener.
                toggleListener = toggleListener.bindModel(alarmEditModel);
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // Read from the singleton on each pass with bit 2 or 8, not from the mainApplication
            // field. The slot 1 registration follows whichever observable the singleton returns.
            ObservableBoolean alarmEnabledObservable = MainApplication.getInstance().alarmEnabled;
            updateRegistration(1, alarmEnabledObservable);
            if (alarmEnabledObservable != null) {
                alarmEnabled = alarmEnabledObservable.get();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // This runs before setListeners(), so on the first pass the initial state is set
            // before this binding's listener is attached.
            CompoundButtonBindingAdapter.setChecked(alarmSwitch, alarmEnabled);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            CompoundButtonBindingAdapter.setListeners(alarmSwitch, toggleListener, inverseListener);
        }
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
            // 8 is in both masks, so a full pass rebuilds both the checked state and the listener.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Forwards switch changes to the ActivityHandler. bindModel returns null for a null handler,
     * and executeBindings() attaches the listener only after binding a non-null one, so onCheckedChanged always
     * has a model.
     */
    public static class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ActivityHandler alarmEditModel;

        public CheckedListener bindModel(ActivityHandler value) {
            this.alarmEditModel = value;
            return this.alarmEditModel == null ? null : this;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            alarmEditModel.onCheckedChanged(buttonView, isChecked);
        }
    }

}
