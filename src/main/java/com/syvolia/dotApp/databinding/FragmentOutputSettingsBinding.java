/*
 * Keeps two check boxes in step with the watch's numberOfCells setting. The constructor maps the
 * tagged views and queues a full rebind; executeBindings then reads
 * MainApplication.getWatchSettings().numberOfCells, registers a listener on it in slot 0 and
 * checks the matching box. When that ObservableInt later changes, onFieldChange raises bit 0x1 and
 * another pass follows.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Binds the output settings screen: the 1-cell box is checked while the watch setting
 * numberOfCells is 1 and the 4-cell box while it is 4. OutputSettingsFragment handles the clicks.
 * Dirty bits are 0x1 numberOfCells and 0x2 full rebind.
 */
public class FragmentOutputSettingsBinding extends OutputSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by resource id; both check boxes come from their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentOutputSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // There are 3 slots: the root and the two tagged check boxes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentOutputSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 observed local field, numberOfCells, as field 0.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            );
        // The boxes' binding tags have served mapBindings and are cleared.
        this.checkBoxNumberOfCellsFour.setTag(null);
        this.checkBoxNumberOfCellsOne.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setHandler(ActivityHandler Handler) {
        this.mHandler = Handler;
    }

    @Override
    public void setAppState(MainApplication AppState) {
        // Stored only; executeBindings reaches numberOfCells through the static
        // MainApplication.getWatchSettings(), not through this value.
        this.mAppState = AppState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration, made in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeNumberOfCells((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNumberOfCells(android.databinding.ObservableInt NumberOfCells, int fieldId) {
        // Field id 0 is a change of the whole ObservableInt, as its set() reports it; returning
        // true makes the library queue a pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a change arriving mid-pass raises a
        // bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableInt numberOfCells = null;
        int numberOfCellsGet = 0;
        boolean numberOfCellsEQUALS1 = false;
        boolean numberOfCellsEQUALS4 = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // read MainApplication.getWatchSettings().numberOfCells
                numberOfCells = MainApplication.getWatchSettings().numberOfCells;
                // Moves the slot 0 listener to the ObservableInt read now, dropping any earlier
                // one.
                updateRegistration(0, numberOfCells);

                // A null ObservableInt leaves the value at 0.
                if (numberOfCells != null) {
                    // read MainApplication.getWatchSettings().numberOfCells.get()
                    numberOfCellsGet = numberOfCells.get();
                }

                numberOfCellsEQUALS1 = (numberOfCellsGet) == (1);
                // Example: numberOfCells set to 4 raises 0x1; this pass gives EQUALS4 true and
                // EQUALS1 false, so the 4-cell box is checked and the 1-cell box cleared.
                numberOfCellsEQUALS4 = (numberOfCellsGet) == (4);
        }
        // Any value other than 1 or 4, such as 0 before the watch has answered, clears both boxes.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxNumberOfCellsFour, numberOfCellsEQUALS4);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBoxNumberOfCellsOne, numberOfCellsEQUALS1);
        }
    }
}
