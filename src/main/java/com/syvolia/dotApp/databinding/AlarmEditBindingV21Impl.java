/*
 * Two-way binding between the alarm edit screen's AM, PM and day checkboxes and the
 * ObservableBoolean fields of an AlarmSettingsHolder. Observed objects report through
 * onFieldChange to one handler per slot, which ORs a bit into mDirtyFlags. requestRebind later
 * runs executeBindings, which takes the bits, re-reads only the fields whose masks match,
 * re-registers on their current instances and updates the boxes. A full rebind also attaches the
 * day listeners, which copy clicks back into whatever holder settingsHolder holds at that moment.
 * Slot numbers, bits and masks form one table in this class and must change together.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the alarm edit layout to an AlarmSettingsHolder. Each bit of mDirtyFlags marks one source:
 * 1 am, 2 the holder, 4 thursday, 8 wednesday, 16 tuesday, 32 friday, 64 monday, 128 the
 * ActivityHandler, 256 saturday, 512 sunday and 1024 a full rebind.
 */
public class AlarmEditBindingV21Impl extends AlarmEditBaseBinding {

    /**
     * This layout has no included layouts, hence null for mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index, filled once by the static block.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The layout root, from slot 0.
     */
    private final RelativeLayout mRootView;
    /**
     * Copies the Friday box's state into holder.friday. If there is no holder, or its friday field
     * is null, the click is not stored and the model keeps its old value. The six listeners below
     * do the same for their own day.
     */
    private android.databinding.InverseBindingListener mFridayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Read after the click has changed the box, so it holds the new state.
            boolean checked = fridayCheckBox.isChecked();
            // Looked up on each click, so a holder set later through setAlarmSettingsHolder gets
            // the click without the listener being re-attached.
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.friday;
                if (observable != null) {
                    // ObservableBoolean.set notifies only on a real change. Such a change reaches
                    // onFridayChanged through slot 5 and sets bit 32, and the pass it schedules
                    // finds the box already matching.
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Monday's clicks come back through slot 6 and bit 64.
     */
    private android.databinding.InverseBindingListener mMondayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = mondayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.monday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Saturday's clicks come back through slot 8 and bit 256.
     */
    private android.databinding.InverseBindingListener mSaturdayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = saturdayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.saturday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Sunday's clicks come back through slot 9 and bit 512.
     */
    private android.databinding.InverseBindingListener mSundayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = sundayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.sunday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Thursday's clicks come back through slot 2 and bit 4.
     */
    private android.databinding.InverseBindingListener mThursdayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = thursdayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.thursday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Tuesday's clicks come back through slot 4 and bit 16.
     */
    private android.databinding.InverseBindingListener mTuesdayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = tuesdayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.tuesday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };

    /**
     * Wednesday's clicks come back through slot 3 and bit 8.
     */
    private android.databinding.InverseBindingListener mWednesdayListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = wednesdayCheckBox.isChecked();
            AlarmSettingsHolder holder = AlarmEditBindingV21Impl.this.settingsHolder;
            if (holder != null) {
                ObservableBoolean observable = holder.wednesday;
                if (observable != null) {
                    observable.set(checked);
                }
            }
        }
    };
    /**
     * Starts with every bit set so that nothing is skipped before the first pass. The constructor
     * then replaces it with 1024.
     */
    private long mDirtyFlags = -1L;

    static {
        // These indices, 10 to 15, must match the casts in the private constructor. The array
        // length of 16 passed below covers indices 0 to 15.
        sViewsWithIds.put(R.id.btnSaveNewAlarm, 10);
        sViewsWithIds.put(R.id.textViewHour, 11);
        sViewsWithIds.put(R.id.editTextAlarmHour, 12);
        sViewsWithIds.put(R.id.textViewMinute, 13);
        sViewsWithIds.put(R.id.editTextAlarmMinute, 14);
        sViewsWithIds.put(R.id.textRepeat, 15);
    }

    public AlarmEditBindingV21Impl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and fills a 16-slot array from layout tags and
        // sViewsWithIds. The private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * A slot holding a different view type than its cast fails here with ClassCastException. The
     * argument order must follow the base class constructor.
     */
    private AlarmEditBindingV21Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 matches the ten observable slots, 0 to 9, that onFieldChange(int, Object, int) dispatches.
        super(bindingComponent, root, 10
                , (Button) bindings[10]
                , (CheckBox) bindings[1]
                , (CheckBox) bindings[8]
                , (CheckBox) bindings[4]
                , (CheckBox) bindings[2]
                , (CheckBox) bindings[9]
                , (CheckBox) bindings[3]
                , (CheckBox) bindings[7]
                , (CheckBox) bindings[5]
                , (CheckBox) bindings[6]
                , (EditText) bindings[12]
                , (EditText) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
        );
        // Drops the tags that mapBindings used to locate these views, leaving each view's tag free
        // once binding is set up.
        amCheckBox.setTag(null);
        fridayCheckBox.setTag(null);
        mondayCheckBox.setTag(null);
        pmCheckBox.setTag(null);
        saturdayCheckBox.setTag(null);
        sundayCheckBox.setTag(null);
        thursdayCheckBox.setTag(null);
        tuesdayCheckBox.setTag(null);
        wednesdayCheckBox.setTag(null);
        mRootView = (RelativeLayout) bindings[0];
        mRootView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Sets 1024 and schedules the first pass, which reads every field and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Sets bit 1 for am. Only fieldId 0 sets the bit and returns true; any other id is
     * ignored. The handlers below follow the same pattern, each for its own bit.
     */
    private boolean onAmChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing in this class registers slot 7, and bit 128 is outside every mask executeBindings
     * tests, so no view changes even when this runs.
     */
    private boolean onAlarmEditModelChanged(ActivityHandler model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * The holder notifying with fieldId 0 sets bit 2, so the next pass re-reads and re-registers
     * all eight fields, as after a new holder is set.
     */
    private boolean onAlarmSettingsHolderChanged(AlarmSettingsHolder holder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThursdayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onWednesdayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onTuesdayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onFridayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onMondayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onSaturdayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    private boolean onSundayChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only stores the handler. No bit is set and nothing is registered, so setting it alone
     * updates no view, and executeBindings() never reads it.
     */
    @Override
    public void setAlarmEditViewModel(ActivityHandler AlarmEditModel) {
        this.activityHandler = AlarmEditModel;
    }

    /**
     * Registers the holder in slot 1 before storing it, then sets bit 2. Bit 2 is in every day's
     * mask, so swapping holders re-reads all nine boxes.
     */
    @Override
    public void setAlarmSettingsHolder(AlarmSettingsHolder holder) {
        // Drops the listener on the previous holder and listens on the new one. A null holder only
        // drops it.
        updateRegistration(1, holder);
        // From here the day listeners write clicks into this holder, even before the pass
        // refreshes the boxes.
        this.settingsHolder = holder;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // Notifies callbacks on the binding object itself. Views change only in the pass requested
        // next.
        notifyPropertyChanged(11);
        // With bit 2 alone, the pass refreshes the boxes but skips the 1024 block, so listeners
        // are not attached again.
        super.requestRebind();
    }

    /**
     * Routes a change to the handler for its slot. Slot numbers must match those passed in executeBindings(): 0
     * am, 1 the holder, 2 thursday, 3 wednesday, 4 tuesday, 5 friday, 6 monday, 7 the
     * handler, 8 saturday and 9 sunday. An unknown slot returns false, and a mismatched object
     * type throws ClassCastException.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 must have been registered with an ObservableBoolean, which
                // executeBindings does with holder.am.
                return onAmChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onAlarmSettingsHolderChanged((AlarmSettingsHolder) object, fieldId);
            case 2:
                return onThursdayChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onWednesdayChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onTuesdayChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onFridayChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onMondayChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onAlarmEditModelChanged((ActivityHandler) object, fieldId);
            case 8:
                return onSaturdayChanged((ObservableBoolean) object, fieldId);
            case 9:
                return onSundayChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock so the views are updated outside it. A change
        // flagged in the meantime sets fresh bits and is picked up by the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for values this pass may skip. Each is computed under the same mask that later
        // guards its setChecked, so a default false never reaches a box whose bit was clear.
        boolean amChecked = false;
        boolean pmChecked = false;
        boolean sundayChecked = false;
        boolean mondayChecked = false;
        boolean tuesdayChecked = false;
        boolean wednesdayChecked = false;
        boolean thursdayChecked = false;
        boolean fridayChecked = false;
        boolean saturdayChecked = false;
        // Taken once into a local, so every field in this pass comes from the same holder.
        AlarmSettingsHolder holder = this.settingsHolder;

        // 0x77f covers every bit except 128, so a change flagged only for the ActivityHandler
        // reads no field.
        if ((dirtyFlags & 0x77fL) != 0) {
            // Each mask is the day's own bit plus 2 (the holder) and 1024 (rebind). For example,
            // 0x403 = 1024 + 2 + 1 for am, and 0x602 = 1024 + 512 + 2 for sunday.
            if ((dirtyFlags & 0x403L) != 0) {
                // A null holder yields a null field, which is handled below like a missing field.
                ObservableBoolean am = holder != null ? holder.am : null;
                // Follows the current am instance in slot 0. When the holder or field is null, the
                // old registration is dropped and nothing is observed in that slot.
                updateRegistration(0, am);
                // A missing holder or a null field shows as unchecked. The same rule holds for
                // every day below.
                if (am != null) {
                    // Example: am true gives amChecked true and pmChecked false, while a null
                    // holder gives amChecked false and pmChecked true.
                    amChecked = am.get();
                } else {
                    amChecked = false;
                }
                // The PM box always shows the opposite of the AM box
                pmChecked = !amChecked;
            }
            if ((dirtyFlags & 0x406L) != 0) {
                ObservableBoolean thursday = holder != null ? holder.thursday : null;
                // Slot 2, bit 4, so the mask is 0x406 = 1024 + 4 + 2.
                updateRegistration(2, thursday);
                if (thursday != null) {
                    thursdayChecked = thursday.get();
                } else {
                    thursdayChecked = false;
                }
            }
            if ((dirtyFlags & 0x40aL) != 0) {
                ObservableBoolean wednesday = holder != null ? holder.wednesday : null;
                // Slot 3 follows wednesday, whose own bit is 8.
                updateRegistration(3, wednesday);
                if (wednesday != null) {
                    wednesdayChecked = wednesday.get();
                } else {
                    wednesdayChecked = false;
                }
            }
            if ((dirtyFlags & 0x412L) != 0) {
                ObservableBoolean tuesday = holder != null ? holder.tuesday : null;
                // Tuesday uses slot 4 and bit 16, so its mask is 0x412.
                updateRegistration(4, tuesday);
                if (tuesday != null) {
                    tuesdayChecked = tuesday.get();
                } else {
                    tuesdayChecked = false;
                }
            }
            if ((dirtyFlags & 0x422L) != 0) {
                ObservableBoolean friday = holder != null ? holder.friday : null;
                // Friday uses slot 5 and bit 32, giving mask 0x422.
                updateRegistration(5, friday);
                if (friday != null) {
                    fridayChecked = friday.get();
                } else {
                    fridayChecked = false;
                }
            }
            if ((dirtyFlags & 0x442L) != 0) {
                ObservableBoolean monday = holder != null ? holder.monday : null;
                // Monday uses slot 6 and bit 64, giving mask 0x442. Slot 7 is left to the
                // ActivityHandler.
                updateRegistration(6, monday);
                if (monday != null) {
                    mondayChecked = monday.get();
                } else {
                    mondayChecked = false;
                }
            }
            if ((dirtyFlags & 0x502L) != 0) {
                ObservableBoolean saturday = holder != null ? holder.saturday : null;
                // Saturday uses slot 8 and bit 256, giving mask 0x502.
                updateRegistration(8, saturday);
                if (saturday != null) {
                    saturdayChecked = saturday.get();
                } else {
                    saturdayChecked = false;
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableBoolean sunday = holder != null ? holder.sunday : null;
                updateRegistration(9, sunday);
                if (sunday != null) {
                    sundayChecked = sunday.get();
                } else {
                    sundayChecked = false;
                }
            }
        }
        // These two boxes get no listener, so this binding never copies their clicks back into the
        // holder.
        if ((dirtyFlags & 0x403L) != 0) {
            // setChecked only changes a box whose state differs, so an unchanged value fires no
            // check-change listener.
            CompoundButtonBindingAdapter.setChecked(amCheckBox, amChecked);
            CompoundButtonBindingAdapter.setChecked(pmCheckBox, pmChecked);

        }
        if ((dirtyFlags & 0x422L) != 0) {
            // On the first pass this runs before the listeners below exist, so the change does not
            // pass through mFridayListener.
            CompoundButtonBindingAdapter.setChecked(fridayCheckBox, fridayChecked);
        }
        // Only bit 1024 attaches the listeners, so they are set once per rebind rather than on
        // every day change.
        if ((dirtyFlags & 0x400L) != 0) {
            // A null OnCheckedChangeListener makes the adapter install a listener that only calls
            // the inverse one. It replaces whatever listener the box had.
            CompoundButtonBindingAdapter.setListeners(fridayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mFridayListener);
            CompoundButtonBindingAdapter.setListeners(mondayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mMondayListener);
            CompoundButtonBindingAdapter.setListeners(saturdayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mSaturdayListener);
            CompoundButtonBindingAdapter.setListeners(sundayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mSundayListener);
            CompoundButtonBindingAdapter.setListeners(thursdayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mThursdayListener);
            CompoundButtonBindingAdapter.setListeners(tuesdayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mTuesdayListener);
            CompoundButtonBindingAdapter.setListeners(wednesdayCheckBox, (CompoundButton.OnCheckedChangeListener) null, mWednesdayListener);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            // Runs after the listeners are attached, so on a full rebind a change here calls
            // mMondayListener, which writes back the value just read. ObservableBoolean.set
            // ignores an equal value, so no new bit follows.
            CompoundButtonBindingAdapter.setChecked(mondayCheckBox, mondayChecked);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            // Example: a Saturday click sets only 256. 256 & 0x502 is nonzero while every other
            // mask gives 0, so only this box is set.
            CompoundButtonBindingAdapter.setChecked(saturdayCheckBox, saturdayChecked);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // Sunday's box is guarded by 0x602, matching slot 9's bit 512.
            CompoundButtonBindingAdapter.setChecked(sundayCheckBox, sundayChecked);
        }
        if ((dirtyFlags & 0x406L) != 0) {
            // Thursday's update, guarded by the same 0x406 as its read.
            CompoundButtonBindingAdapter.setChecked(thursdayCheckBox, thursdayChecked);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            // Tuesday's box, under 0x412, the same mask as its read.
            CompoundButtonBindingAdapter.setChecked(tuesdayCheckBox, tuesdayChecked);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            // The button, EditTexts and TextViews carry no expressions, so no pass ever sets them.
            CompoundButtonBindingAdapter.setChecked(wednesdayCheckBox, wednesdayChecked);
        }
    }

    /**
     * Reports whether any bit is still waiting for executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after any setter or observed
            // change, including bit 128, which no view uses.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags rather than OR-ing them. No pending update is lost, because 1024 is in
     * every mask executeBindings() tests.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1024L;
        }
        // Schedules executeBindings instead of running it, so several invalidations before the
        // pass share one run.
        requestRebind();
    }

}
