/*
 * Wires a layout of three buttons to a binding that holds an AlarmSettingsHolder view model. The
 * view ids map to array slots, and the single observable slot sets bit 0x1 when the view model
 * reports a whole-object change. executeBindings only takes and clears the dirty bits and writes
 * no view. hasPendingBindings therefore reports work until the first pass runs.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

public class BrailleStudyBinding extends BrailleStudyBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each button's layout id to its index in the mapBindings array, after the root at index
     * 0, which gives 4 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnStudyBrailleNumbers, 1);
        sViewsWithIds.put(R.id.btnStudyBrailleAlphabets, 2);
        sViewsWithIds.put(R.id.btnStudyBraillePlayground, 3);
    }

    private long mDirtyFlags = -1L;
    private final RelativeLayout root;

    public BrailleStudyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BrailleStudyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the buttons in its own parameter order, so the indexes here
        // run 2, 1, 3.
        super(bindingComponent, root, 1
                , (Button) bindings[2]
                , (Button) bindings[1]
                , (Button) bindings[3]
        );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0x1 and returns true. Any other id is ignored.
     */
    private boolean onChangeViewModel(AlarmSettingsHolder ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(AlarmSettingsHolder ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((AlarmSettingsHolder) object, fieldId);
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
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces the initial -1 with bit 0x2 alone and schedules a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
