/*
 * Keeps the alarm edit screen's AM, PM and seven day checkboxes in step with the ObservableBoolean
 * fields of an AlarmSettingsHolder, in both directions. Model changes reach onFieldChange, which
 * ORs one bit per source into mDirtyFlags. requestRebind later runs executeBindings, which
 * snapshots and clears the bits, re-reads only the fields whose masks match, re-registers on their
 * current instances and sets the boxes. Clicks on the day boxes go the other way, through inverse
 * listeners that write into whatever holder settingsHolder points to at that moment. The local
 * ids, dirty bits and masks form one scheme and must be changed together.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

/**
 * Binding for the alarm edit layout. Checkbox states follow ObservableBoolean fields of
 * AlarmSettingsHolder, and the inverse listeners write user clicks back into that holder.
 */
public class AlarmEditBindingSw320dpImpl extends AlarmEditBaseBinding {

    /**
     * This layout has no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. The static block below fills it once.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root of the layout, taken from slot 0 in the private constructor.
     */
    private final RelativeLayout rootLayout;
    /**
     * Runs when the checkbox state changes. It copies the new state into one holder field and does
     * nothing if the holder or that field is null.
     */
    private InverseBindingListener satCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Read after the click has already changed the box, so this is the new state.
            boolean checked;
            checked = saturdayCheckBox.isChecked();
            // The holder is looked up at click time rather than captured, so after
            // setAlarmSettingsHolder the next click reaches the new holder without re-attaching
            // this listener.
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean saturday = alarmSettingsHolder.saturday;

                // The constant true has no effect. Only the null check decides whether the click
                // is stored.
                boolean saturdayAlarmSettingsHolderSaturday = (true) && (saturday != null);
                if (saturdayAlarmSettingsHolderSaturday) {

                    // ObservableBoolean.set notifies only when the value changes. A real change
                    // comes back through local id 5 as bit 0x20, and the pass it triggers finds
                    // the box already in that state.
                    saturday.set(checked);
                }
            }
        }
    };
    /**
     * Same steps as satCheckedListener, for the Tuesday box and holder.tuesday. A stored click
     * returns through local id 6 and bit 0x40.
     */
    private InverseBindingListener tueCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = tuesdayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean tuesday = alarmSettingsHolder.tuesday;

                boolean tuesdayAlarmSettingsHolderTuesday = (true) && (tuesday != null);
                if (tuesdayAlarmSettingsHolderTuesday) {

                    tuesday.set(checked);
                }
            }
        }
    };
    /**
     * Sunday version. A stored click returns through local id 8 and bit 0x100.
     */
    private InverseBindingListener sunCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = sundayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean sunday = alarmSettingsHolder.sunday;

                boolean sundayAlarmSettingsHolderSunday = (true) && (sunday != null);
                if (sundayAlarmSettingsHolderSunday) {

                    sunday.set(checked);
                }
            }
        }
    };
    /**
     * Monday version. A stored click returns through local id 9 and bit 0x200.
     */
    private InverseBindingListener monCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = mondayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean monday = alarmSettingsHolder.monday;

                boolean mondayAlarmSettingsHolderMonday = (true) && (monday != null);
                if (mondayAlarmSettingsHolderMonday) {

                    monday.set(checked);
                }
            }
        }
    };
    /**
     * Thursday version. A stored click returns through local id 2 and bit 0x4.
     */
    private InverseBindingListener thuCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = thursdayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean thursday = alarmSettingsHolder.thursday;

                boolean thursdayAlarmSettingsHolderThursday = (true) && (thursday != null);
                if (thursdayAlarmSettingsHolderThursday) {

                    thursday.set(checked);
                }
            }
        }
    };
    /**
     * Friday version. A stored click returns through local id 4 and bit 0x10.
     */
    private InverseBindingListener friCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = fridayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean friday = alarmSettingsHolder.friday;

                boolean fridayAlarmSettingsHolderFriday = (true) && (friday != null);
                if (fridayAlarmSettingsHolderFriday) {

                    friday.set(checked);
                }
            }
        }
    };
    /**
     * Wednesday version. A stored click returns through local id 3 and bit 0x8.
     */
    private InverseBindingListener wedCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = wednesdayCheckBox.isChecked();
            AlarmSettingsHolder alarmSettingsHolder = AlarmEditBindingSw320dpImpl.this.settingsHolder;
            // alarmSettingsHolder != null
            boolean alarmSettingsHolderJavaLangObjectNull = (alarmSettingsHolder) != (null);
            if (alarmSettingsHolderJavaLangObjectNull) {

                ObservableBoolean wednesday = alarmSettingsHolder.wednesday;

                boolean wednesdayAlarmSettingsHolderWednesday = (true) && (wednesday != null);
                if (wednesdayAlarmSettingsHolderWednesday) {

                    wednesday.set(checked);
                }
            }
        }
    };
    /**
     * All bits set at construction, so a binding pass is always pending until the first
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    static {
        // Only views without a binding expression are listed here (slots 10-15). The checkboxes in
        // slots 1-9 are found through their layout tags, and slot 0 is the root, which gives 16
        // slots.
        sViewsWithIds.put(R.id.btnSaveNewAlarm, 10);
        sViewsWithIds.put(R.id.textViewHour, 11);
        sViewsWithIds.put(R.id.editTextAlarmHour, 12);
        sViewsWithIds.put(R.id.textViewMinute, 13);
        sViewsWithIds.put(R.id.editTextAlarmMinute, 14);
        sViewsWithIds.put(R.id.textRepeat, 15);
    }

    /**
     * mapBindings walks the view tree once and returns a 16-slot array filled from layout tags and
     * sViewsWithIds. The private constructor then casts each slot to its view type.
     */
    public AlarmEditBindingSw320dpImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Each index must hold the view type it is cast to, or construction fails with
     * ClassCastException. The argument order must follow the base class constructor.
     */
    private AlarmEditBindingSw320dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of local observable field ids (0-9). It must match the cases in
        // onFieldChange and the ids given to updateRegistration.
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
        // Clears the tag that mapBindings used to locate each view, which leaves the view's tag
        // free for other use.
        this.amCheckBox.setTag(null);
        this.saturdayCheckBox.setTag(null);
        this.tuesdayCheckBox.setTag(null);
        this.pmCheckBox.setTag(null);
        this.sundayCheckBox.setTag(null);
        this.mondayCheckBox.setTag(null);
        this.thursdayCheckBox.setTag(null);
        this.fridayCheckBox.setTag(null);
        this.wednesdayCheckBox.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so it can be looked up again from that view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x400 and schedules the first pass, which reads
        // every field and attaches the inverse listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass. It is true again whenever a setter or
            // an observed change has set any bit, including 0x80, which no view depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        // Assignment discards any bits already set. None of their work is lost, since a full
        // rebind already redoes everything they would have caused.
        synchronized (this) {
            // 0x400 is the full-rebind bit. It sits just above the ten per-field bits 0x1 through
            // 0x200, and every mask in executeBindings includes it.
            mDirtyFlags = 0x400L;
        }
        // Called outside the lock. It schedules executeBindings rather than running it, so several
        // invalidations before the pass share one run.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n maps to dirty bit 1 << n. For example, id 5 maps to 0x20 and id 9 maps to
        // 0x200. A new field needs both a new case and an unused bit.
        switch (localFieldId) {
            case 0:
                // The cast assumes the object registered under this id. An object of another type
                // registered under an id here throws ClassCastException when it notifies.
                return onChangeObservableAm((ObservableBoolean) object, fieldId);
            case 1:
                // Id 1 carries the holder itself, not one of its fields; setAlarmSettingsHolder
                // registers it.
                return onChangeAlarmViewModel((AlarmSettingsHolder) object, fieldId);
            case 2:
                return onChangeObservableThursday((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeObservableWednesday((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeObservableFriday((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeObservableSaturday((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeObservableTuesday((ObservableBoolean) object, fieldId);
            case 7:
                // Id 7 expects an ActivityHandler, but setAlarmEditViewModel stores one without
                // registering it.
                return onChangeViewModel((ActivityHandler) object, fieldId);
            case 8:
                return onChangeObservableSunday((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeObservableMonday((ObservableBoolean) object, fieldId);
        }
        // An id outside 0-9 marks nothing dirty and reports the change as unhandled.
        return false;
    }

    /**
     * fieldId 0 is the catch-all property id, so any change to the observable marks it dirty.
     * Other ids are ignored and reported as unhandled.
     */
    private boolean onChangeObservableAm(ObservableBoolean ObservableAm, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The holder notifying with fieldId 0 sets 0x2, which every field mask contains. All eight
     * fields are then re-read and re-registered, as after a new holder is set.
     */
    private boolean onChangeAlarmViewModel(AlarmSettingsHolder AlarmViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableThursday(ObservableBoolean ObservableThursday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableWednesday(ObservableBoolean ObservableWednesday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableFriday(ObservableBoolean ObservableFriday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableSaturday(ObservableBoolean ObservableSaturday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableTuesday(ObservableBoolean ObservableTuesday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Nothing in this class registers local id 7, and 0x80 is in none of the masks executeBindings
     * tests. Even if this runs, no view changes, and the bit is cleared by the next pass.
     */
    private boolean onChangeViewModel(ActivityHandler viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableSunday(ObservableBoolean ObservableSunday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeObservableMonday(ObservableBoolean ObservableMonday, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setAlarmEditViewModel(ActivityHandler viewModel) {
        // Only stores the handler. Nothing is registered, no bit is set, no pass is requested, and
        // executeBindings never reads activityHandler.
        this.activityHandler = viewModel;
    }

    @Override
    public void setAlarmSettingsHolder(AlarmSettingsHolder alarmViewModel) {
        // Moves the observation from the previous holder to the new one under local id 1. Setting
        // bit 0x2 afterwards makes every field mask match, so all checkboxes are re-read from the
        // new holder.
        updateRegistration(1, alarmViewModel);
        // From here the inverse listeners write clicks into the new holder, even before the
        // scheduled pass has refreshed the boxes.
        this.settingsHolder = alarmViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies callbacks registered on the binding object itself. The views change only in the
        // pass requested next.
        notifyPropertyChanged(11);
        // With only 0x2 set, the pass refreshes all nine boxes but skips the 0x400 block, so the
        // listeners are not attached again.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A change that arrives
        // during this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for values this pass may not compute. Each is filled only when its mask
        // matches, and the same mask guards the matching setChecked below, so a default is never
        // written to a box whose bit was clear.
        ObservableBoolean observableAm = null;
        boolean observableAmUnboxed = false;
        boolean observableAmUnboxed1 = false;
        ObservableBoolean observableThursday = null;
        boolean observableThursdayUnboxed = false;
        ObservableBoolean observableWednesday = null;
        boolean observableWednesdayUnboxed = false;
        ObservableBoolean observableFriday = null;
        boolean observableFridayUnboxed = false;
        ObservableBoolean observableSaturday = null;
        boolean observableSaturdayUnboxed = false;
        ObservableBoolean observableTuesday = null;
        boolean observableTuesdayUnboxed = false;
        ObservableBoolean observableSunday = null;
        boolean observableSundayUnboxed = false;
        ObservableBoolean observableMonday = null;
        boolean observableMondayUnboxed = false;
        // Read once, so the whole pass works on one holder even if the setter replaces it
        // meanwhile.
        AlarmSettingsHolder alarmViewModel = this.settingsHolder;

        // 0x77f is every bit except 0x80. A change that touches only the ActivityHandler skips all
        // holder reads.
        boolean dirtyFlagsAlarmViewModel = (dirtyFlags & 0x77fL) != 0;
        if (dirtyFlagsAlarmViewModel) {


            // Each field mask is its own bit plus 0x2 (holder replaced) plus 0x400 (full rebind).
            // For example, 0x403 = 0x1 | 0x2 | 0x400.
            boolean dirtyFlagsObservableAm = (dirtyFlags & 0x403L) != 0;
            // Example: a new holder sets only 0x2. Since 0x2 & 0x403 is nonzero, am is read here,
            // and the same holds for every field below.
            if (dirtyFlagsObservableAm) {

                    // alarmViewModel.am
                    observableAm = alarmViewModel != null ? alarmViewModel.am : null;
                    // Re-registers local id 0 on the field's current instance. A null argument
                    // only drops the old registration, so a replaced ObservableBoolean is followed
                    // from then on.
                    updateRegistration(0, observableAm);


                    // A missing holder or field reads as false, so the checkbox shows unchecked
                    // rather than failing.
                    observableAmUnboxed = observableAm != null ? observableAm.get() : false;


                    // Both boxes come from the one am field. am true gives AM checked and PM
                    // unchecked, while a null holder or field gives AM unchecked and PM checked.
                    observableAmUnboxed1 = !(observableAmUnboxed);
            }

            boolean dirtyFlagsObservableThursday = (dirtyFlags & 0x406L) != 0;
            if (dirtyFlagsObservableThursday) {

                    // alarmViewModel.thursday
                    observableThursday = alarmViewModel != null ? alarmViewModel.thursday : null;
                    // Slot 2 now follows the current thursday instance, so a later set on it marks
                    // 0x4.
                    updateRegistration(2, observableThursday);


                    observableThursdayUnboxed = observableThursday != null ? observableThursday.get() : false;
            }

            boolean dirtyFlagsObservableWednesday = (dirtyFlags & 0x40aL) != 0;
            if (dirtyFlagsObservableWednesday) {

                    // alarmViewModel.wednesday
                    observableWednesday = alarmViewModel != null ? alarmViewModel.wednesday : null;
                    // Slot 3 follows wednesday, and its changes mark 0x8.
                    updateRegistration(3, observableWednesday);


                    observableWednesdayUnboxed = observableWednesday != null ? observableWednesday.get() : false;
            }

            boolean dirtyFlagsObservableFriday = (dirtyFlags & 0x412L) != 0;
            if (dirtyFlagsObservableFriday) {

                    // alarmViewModel.friday
                    observableFriday = alarmViewModel != null ? alarmViewModel.friday : null;
                    // Slot 4 follows friday, and its changes mark 0x10.
                    updateRegistration(4, observableFriday);


                    observableFridayUnboxed = observableFriday != null ? observableFriday.get() : false;
            }

            // Example: after a Saturday click dirtyFlags is 0x20. 0x20 & 0x422 is 0x20 while every
            // other field mask gives 0, so only this field is read and only the Saturday box is
            // set.
            boolean dirtyFlagsObservableSaturday = (dirtyFlags & 0x422L) != 0;
            if (dirtyFlagsObservableSaturday) {

                    // alarmViewModel.saturday
                    observableSaturday = alarmViewModel != null ? alarmViewModel.saturday : null;
                    updateRegistration(5, observableSaturday);


                    observableSaturdayUnboxed = observableSaturday != null ? observableSaturday.get() : false;
            }

            boolean dirtyFlagsObservableTuesday = (dirtyFlags & 0x442L) != 0;
            if (dirtyFlagsObservableTuesday) {

                    // alarmViewModel.tuesday
                    observableTuesday = alarmViewModel != null ? alarmViewModel.tuesday : null;
                    // Slot 6 follows tuesday, and its changes mark 0x40.
                    updateRegistration(6, observableTuesday);


                    observableTuesdayUnboxed = observableTuesday != null ? observableTuesday.get() : false;
            }

            boolean dirtyFlagsObservableSunday = (dirtyFlags & 0x502L) != 0;
            if (dirtyFlagsObservableSunday) {

                    // alarmViewModel.sunday
                    observableSunday = alarmViewModel != null ? alarmViewModel.sunday : null;
                    // Local id 7 belongs to the ActivityHandler and is never registered here, so
                    // sunday and monday use ids 8 and 9.
                    updateRegistration(8, observableSunday);


                    observableSundayUnboxed = observableSunday != null ? observableSunday.get() : false;
            }

            boolean dirtyFlagsObservableMonday = (dirtyFlags & 0x602L) != 0;
            if (dirtyFlagsObservableMonday) {

                    // alarmViewModel.monday
                    observableMonday = alarmViewModel != null ? alarmViewModel.monday : null;
                    updateRegistration(9, observableMonday);


                    observableMondayUnboxed = observableMonday != null ? observableMonday.get() : false;
            }
        }
        // batch finished

        if ((dirtyFlags & 0x403L) != 0) {

            // read alarmViewModel.am
            CompoundButtonBindingAdapter.setChecked(this.amCheckBox, observableAmUnboxed);
            // read alarmViewModel.am
            CompoundButtonBindingAdapter.setChecked(this.pmCheckBox, observableAmUnboxed1);
        }

        // setChecked changes the widget only when its state differs from the value. This keeps the
        // inverse listener from writing the same value straight back in a loop.
        if ((dirtyFlags & 0x422L) != 0) {

            // On the first pass this runs before the listeners below are attached, so the state
            // change does not go through satCheckedListener.
            CompoundButtonBindingAdapter.setChecked(this.saturdayCheckBox, observableSaturdayUnboxed);
        }
        // The inverse listeners are attached only on a full rebind: the first pass or after
        // invalidateAll. A holder change alone does not re-attach them. The null argument means no
        // extra OnCheckedChangeListener is chained.
        if ((dirtyFlags & 0x400L) != 0) {
            
            // With a null OnCheckedChangeListener, the adapter gives each box a listener that only
            // calls the inverse listener. It replaces any listener set on the box before.
            CompoundButtonBindingAdapter.setListeners(this.saturdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, satCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.tuesdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, tueCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.sundayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, sunCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.mondayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, monCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.thursdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, thuCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.fridayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, friCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.wednesdayCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) null, wedCheckedListener);
        }

        // On a full rebind this runs after the listeners are attached, so a state change here
        // calls tueCheckedListener, which writes back the value just read. ObservableBoolean.set
        // ignores an equal value, so no new bit is set.
        if ((dirtyFlags & 0x442L) != 0) {
            // read alarmViewModel.tuesday

            CompoundButtonBindingAdapter.setChecked(this.tuesdayCheckBox, observableTuesdayUnboxed);
        }

        // Sunday uses mask 0x502 = 0x400 | 0x100 | 0x2, the same mask that guarded its read.
        if ((dirtyFlags & 0x502L) != 0) {
            // read alarmViewModel.sunday

            CompoundButtonBindingAdapter.setChecked(this.sundayCheckBox, observableSundayUnboxed);
        }

        // Monday's mask 0x602 adds bit 0x200, which local id 9 sets.
        if ((dirtyFlags & 0x602L) != 0) {
            // read alarmViewModel.monday

            CompoundButtonBindingAdapter.setChecked(this.mondayCheckBox, observableMondayUnboxed);
        }

        // Thursday's mask 0x406 adds bit 0x4 from local id 2.
        if ((dirtyFlags & 0x406L) != 0) {
            // read alarmViewModel.thursday

            CompoundButtonBindingAdapter.setChecked(this.thursdayCheckBox, observableThursdayUnboxed);
        }

        // Friday's mask 0x412 adds bit 0x10 from local id 4.
        if ((dirtyFlags & 0x412L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.fridayCheckBox, observableFridayUnboxed);
        }

        // The button, the two EditTexts and the three TextViews carry no expressions, so no pass
        // ever sets them. This Wednesday box is the last update.
        if ((dirtyFlags & 0x40aL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.wednesdayCheckBox, observableWednesdayUnboxed);
        }
    }
}
