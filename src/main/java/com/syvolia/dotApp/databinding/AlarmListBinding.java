/*
 * Keeps the alarm list screen's add button, edit button and empty-list text in step with an
 * AlarmSettingsHolder and the hasAlarms and editMode observables it holds. Setters and observable
 * callbacks only OR bits into mDirtyFlags under the instance lock, and the setter also requests a
 * rebind. executeBindings() later takes and clears those bits, re-reads the model, re-registers
 * whichever observables it finds there and writes only the views whose masks match. A click on the
 * edit button calls the model's toggleEditMode().
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.binding.callback.ClickHandler;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the alarm list screen to an AlarmSettingsHolder. Bits 1, 2, 4 and 16 mark the model,
 * hasAlarms, editMode and a rebind. Higher bits are set only inside executeBindings(), to record which branch a
 * derived value took.
 */
public class AlarmListBinding extends AlarmListBaseBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array for views that are found by id rather than
     * through a binding expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout mRootView;
    private final View.OnClickListener mCallback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll() replaces it with 16.
     */
    private long mDirtyFlags = -1L;

    static {
        // The list view sits at index 4. executeBindings() never writes to it, so it is only
        // handed to the base class.
        sViewsWithIds.put(R.id.alarmListview, 4);
    }

    public AlarmListBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 5 slots: index 0 is the root, 1 to 3 are the two buttons and the empty
        // text, and 4 is the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AlarmListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots: 0 is the model, 1 is hasAlarms and 2 is editMode,
        // matching onFieldChange().
        super(bindingComponent, root, 3
                , (ListView) bindings[4]
                , (Button) bindings[2]
                , (Button) bindings[1]
                , (TextView) bindings[3]
        );
        // Clears the tags on the bound views. The root gets the binding's own tag from
        // setRootTag().
        addButton.setTag(null);
        editButton.setTag(null);
        mRootView = (RelativeLayout) bindings[0];
        mRootView.setTag(null);
        noAlarmText.setTag(null);
        setRootTag(root);
        // Must exist before invalidateAll, because only the rebind bit (16) attaches it to the
        // edit button.
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * ObservableBoolean reports value changes with field id 0, so any new hasAlarms value sets bit
     * 2. Any other id returns false and leaves the flags alone.
     */
    private boolean onHasAlarmsChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change (field id 0) sets bit 1. A notification for a single named
     * property returns false.
     */
    private boolean onAlarmModelChanged(AlarmSettingsHolder model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A new editMode value sets bit 4 in the same way.
     */
    private boolean onEditModeChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {

        // The field is read once into a local, so the null check and the call see the same model.
        // sourceId is not checked.
        AlarmSettingsHolder model = alarmModel;

        boolean modelPresent = model != null;
        if (modelPresent) {

            model.toggleEditMode();
        }
    }

    @Override
    public void setFragment(android.support.v4.app.FragmentActivity AlarmListFragment) {
        // Stores only. It sets no bit and requests no rebind, and executeBindings() never reads
        // the fragment.
        fragment = AlarmListFragment;
    }

    /**
     * Registers the model in slot 0 and sets bit 1, which every mask in executeBindings() includes.
     */
    @Override
    public void setAlarmModel(AlarmSettingsHolder AlarmModel) {
        // Moves the slot 0 listener from the old model to the new one, or drops it when the new
        // model is null.
        updateRegistration(0, AlarmModel);
        alarmModel = AlarmModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration() calls. An unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onAlarmModelChanged((AlarmSettingsHolder) object, fieldId);
            case 1:
                return onHasAlarmsChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onEditModeChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means bits set by callbacks during this
            // pass stay for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasAlarms = false;
        boolean editMode = false;
        int noAlarmTextVisibility = 0;
        boolean editButtonEnabled = false;
        AlarmSettingsHolder model = alarmModel;
        String editButtonText = null;
        boolean addButtonEnabled = false;
        boolean addButtonBlocked = false;

        if ((dirtyFlags & 0x17L) != 0) {
            ObservableBoolean hasAlarmsObservable = model != null ? model.hasAlarms : null;
            // Registering again on each pass follows the model to the hasAlarms instance it holds
            // now. With no model, the slot is cleared and hasAlarms counts as false.
            updateRegistration(1, hasAlarmsObservable);
            if (hasAlarmsObservable != null) {
                hasAlarms = hasAlarmsObservable.get();
            } else {
                hasAlarms = false;
            }
            if ((dirtyFlags & 0x17L) != 0) {
                if (hasAlarms) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (hasAlarms) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                // No alarms means the empty text is shown: false gives VISIBLE and true gives
                // GONE.
                noAlarmTextVisibility = hasAlarms ? View.GONE : View.VISIBLE;
            }
            // 0x15 is 1|4|16 and leaves out bit 2, so when only hasAlarms changed, editMode is not
            // read here.
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableBoolean editModeObservable = model != null ? model.editMode : null;
                updateRegistration(2, editModeObservable);
                if (editModeObservable != null) {
                    editMode = editModeObservable.get();
                } else {
                    editMode = false;
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (editMode) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }
                if (editMode) {

                    editButtonText = editButton.getResources().getString(R.string.common_action_done);
                } else {

                    editButtonText = editButton.getResources().getString(R.string.common_action_edit);
                }
            }
        }
        // Bit 0x20 means hasAlarms was false, and then the edit button's state depends on
        // editMode. Example: with flags 2 and hasAlarms false, 0x20 is set and the 0x15 block is
        // skipped, so this block is what reads editMode.
        if ((dirtyFlags & 0x20L) != 0) {
            ObservableBoolean editModeObservable = model != null ? model.editMode : null;
            updateRegistration(2, editModeObservable);
            if (editModeObservable != null) {
                editMode = editModeObservable.get();
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (editMode) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
        }

        // Example: with hasAlarms true, the button is enabled. With no alarms, it is enabled only
        // while editMode is true, so false and false gives disabled.
        if ((dirtyFlags & 0x17L) != 0) {
            if (hasAlarms) {
                editButtonEnabled = true;
            } else {
                editButtonEnabled = editMode;
            }
        }

        // 0x200 is set only when a 0x15 pass read editMode as false, so the limit is checked only
        // outside edit mode. isAlarmLimitReached() has no observable slot, so a new result shows
        // only on a pass with bit 1, 4 or 16.
        if ((dirtyFlags & 0x200L) != 0) {
            if (model != null) {
                addButtonBlocked = model.isAlarmLimitReached();
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Adding is blocked while editing or when the model reports it
            if (editMode) {
                addButtonBlocked = true;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (addButtonBlocked) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Example: editMode false with the limit not reached gives an enabled add button. If
            // either is true, the button is disabled.
            addButtonEnabled = !addButtonBlocked;
        }

        // The add button state and the edit label depend only on the model and editMode, so bit 2
        // alone does not touch them.
        if ((dirtyFlags & 0x15L) != 0) {
            this.addButton.setEnabled(addButtonEnabled);
            TextViewBindingAdapter.setText(editButton, editButtonText);
        }
        // Only the rebind bit attaches the listener, so it is set once per invalidateAll() and is
        // not replaced on every model change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.editButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.editButton.setEnabled(editButtonEnabled);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.noAlarmText.setVisibility(noAlarmTextVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still waiting from a setter, a callback or invalidateAll() counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags with 16, the bit that every mask in executeBindings() includes.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }


}
