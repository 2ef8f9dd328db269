/*
 * Keeps the one-cell and four-cell check boxes in step with the shared watch settings.
 * executeBindings reads the cell count, registers its ObservableInt as local field 1 and checks
 * the box whose value matches, or neither box for any other count. Construction maps seven view
 * slots and ends in invalidateAll, so the first pass reads the value and attaches the listener.
 * Later changes to the count arrive through onFieldChange and schedule another pass. The model and
 * application setters only store their argument.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the cell-count tutorial screen. checkOneCell and checkFourCells mirror
 * MainApplication.getWatchSettings().numberOfCells. Dirty bits are 0x1 model, 0x2 numberOfCells
 * and 0x8 full rebind.
 */
public class NumberOfCellsBinding extends AbstractNumberOfCellsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2, the two check boxes, and the root are filled from tagged views; the others
     * are found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 3);
        sViewsWithIds.put(R.id.titleTutorialNumberOfCells, 4);
        sViewsWithIds.put(R.id.subTitleNumberOfCells, 5);
        sViewsWithIds.put(R.id.btnNumberOfCellsTest, 6);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public NumberOfCellsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NumberOfCellsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the model at 0 and the cell count at 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[6]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[3]
            );
        // The tagged check boxes have their binding tags cleared once mapped.
        this.checkFourCells.setTag(null);
        this.checkOneCell.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 1 must match the registration id used in executeBindings, so that count
        // changes set bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
            case 1 :
                return onChangeObservableInt((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.syvolia.dotApp.login.handler.ActivityHandler Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableInt(android.databinding.ObservableInt ObservableInt, int fieldId) {
        // Only whole-object changes count; single-property notifications return false and request
        // no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(com.syvolia.dotApp.login.handler.ActivityHandler Model) {
        // Stores the handler without registering it or scheduling a pass.
        this.mModel = Model;
    }

    @Override
    public void setMainApplication(com.syvolia.dotApp.utils.MainApplication mainApplication) {
        this.mMainApplication = mainApplication;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the pass reads nothing: both boxes unchecked and a count of 0.
        boolean modelTutorialNumberOfCellsEQUALS4 = false;
        boolean modelTutorialNumberOfCellsEQUALS1 = false;
        android.databinding.ObservableInt modelTutorialNumberOfCells = null;
        int modelTutorialNumberOfCellsGet = 0;

        // 0xa is the count bit 0x2 plus the full-rebind bit 0x8; the model bit 0x1 on its own
        // reads nothing.
        if ((dirtyFlags & 0xaL) != 0) {
                // read MainApplication.getWatchSettings().numberOfCells
                modelTutorialNumberOfCells = MainApplication.getWatchSettings().numberOfCells;
                // Registering again on each pass keeps the listener on the current settings
                // object's ObservableInt.
                updateRegistration(1, modelTutorialNumberOfCells);


                // A null ObservableInt leaves the count at 0, which unchecks both boxes.
                if (modelTutorialNumberOfCells != null) {
                    // read MainApplication.getWatchSettings().numberOfCells.get()
                    modelTutorialNumberOfCellsGet = modelTutorialNumberOfCells.get();
                }


                // read MainApplication.getWatchSettings().numberOfCells.get() == 4
                modelTutorialNumberOfCellsEQUALS4 = (modelTutorialNumberOfCellsGet) == (4);
                // read MainApplication.getWatchSettings().numberOfCells.get() == 1
                modelTutorialNumberOfCellsEQUALS1 = (modelTutorialNumberOfCellsGet) == (1);
        }

        // For example, a count of 4 checks checkFourCells and unchecks checkOneCell, and a count
        // of 2 unchecks both.
        if ((dirtyFlags & 0xaL) != 0) {
            // Both boxes are written on each such pass, so a box the user ticked is set back to
            // match the stored count.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkFourCells, modelTutorialNumberOfCellsEQUALS4);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkOneCell, modelTutorialNumberOfCellsEQUALS1);
        }
    }
}
