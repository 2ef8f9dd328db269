/*
 * Wraps a layout whose root is a RelativeLayout holding one Button, giving typed access to that
 * button without observing any data. The public constructor scans the view tree into a two-slot
 * array. The private constructor passes the button to the base class, keeps the root, and calls
 * invalidateAll to mark a pass as pending. executeBindings only clears the dirty flags, so after
 * the first pass hasPendingBindings reports false until invalidateAll runs again.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nextouch.nextwatchapp.R;

public class ContactDotMateBinding extends ContactDotMateBindingBase {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps the button's view id to slot 1 of the bindings array; slot 0 always holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.btnContactDotMate, 1);
    }
    
    /**
     * Starts with every bit set; the invalidateAll call in the constructor then replaces it with 1.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    
    @SuppressWarnings("unchecked")
    private ContactDotMateBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, /* observedFieldCount = */ 0,
                (Button) bindings[1]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public ContactDotMateBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 0 for the root view and index 1 for btnContactDotMate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification ever marks this binding
        // dirty.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    
}
