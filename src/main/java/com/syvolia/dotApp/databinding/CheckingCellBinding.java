/*
 * Binds a layout of a toolbar, a title text and two buttons, none of which has a binding
 * expression. The constructor only maps these views by id and hands them to the base class. There
 * are no observable slots, onFieldChange ignores every change and executeBindings just clears the
 * dirty bits. Bit 0x1, set by invalidateAll, is the only state, and hasPendingBindings is true
 * until the first pass clears it.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

public class CheckingCellBinding extends CheckingCellBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each layout id maps to its index in the mapBindings array, after the root at index 0, which
     * gives 5 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.tutorialCheckingCellTitle, 2);
        sViewsWithIds.put(R.id.btnCheckingCellsSkip, 3);
        sViewsWithIds.put(R.id.btnMoveDisplay, 4);
    }

    private long mDirtyFlags = -1L;
    private final RelativeLayout root;

    public CheckingCellBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CheckingCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing in this layout is bound to data.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (Toolbar) bindings[1]
                , (TextView) bindings[2]
        );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
