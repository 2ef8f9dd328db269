/*
 * Wraps a layout whose root RelativeLayout holds a grade LinearLayout, with one observed slot for
 * an ActivityHandler. A whole-object change notification for the object in slot 0 sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings clears the flags without writing any view. No setter
 * registers a handler in slot 0, so notifications arrive only if other code registers one.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

public class GradeBinding extends GradeBindingBase {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // linearLayoutGrade goes to slot 1, which is the view passed to the base constructor.
        sViewsWithIds.put(R.id.linearLayoutGrade, 1);
    }
    
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    
    @SuppressWarnings("unchecked")
    private GradeBinding(DataBindingComponent bindingComponent, View root,
                         Object[] bindings) {
        super(bindingComponent, root, /* observedFieldCount = */ 1,
                (LinearLayout) bindings[1]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public GradeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The cast means slot 0 must hold an ActivityHandler, or this throws
                // ClassCastException.
                return onChangeGrade((ActivityHandler) object, fieldId);
        }
        return false;
    }
    
    // Field id 0 stands for a change of the whole object
    private boolean onChangeGrade(ActivityHandler grade, int fieldId) {
        // Only a whole-object change (fieldId 0) dirties the binding; any property-specific id
        // returns false.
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
            // This assignment replaces any pending 0x1 instead of OR-ing into it, and
            // executeBindings treats every bit alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
}
