/*
 * Binds a layout with one start Button and one observed slot for an AlarmSettingsHolder. A change
 * to the object registered in slot 0 sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings
 * consumes the flags without touching any view. setItem only stores the holder: it neither
 * registers it in slot 0 nor requests a rebind, so onFieldChange fires only for an object
 * registered by other code.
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

public class FindMyDotWatchBinding extends FindMyDotWatchBindingBase {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.btnFindMyDotWatchStart, 1);
    }
    
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    
    @SuppressWarnings("unchecked")
    private FindMyDotWatchBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // One observed slot, index 0, reserved for the AlarmSettingsHolder item.
        super(bindingComponent, root, /* observedFieldCount = */ 1,
                (Button) bindings[1]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public FindMyDotWatchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the item; any other slot id falls through and returns false, so
                // that change is ignored.
                return onChangeItem((AlarmSettingsHolder) object, fieldId);
        }
        return false;
    }
    
    // Field id 0 stands for a change of the whole object
    private boolean onChangeItem(AlarmSettingsHolder item, int fieldId) {
        // Only fieldId 0 marks the binding dirty; a change reported for a single property returns
        // false and schedules nothing.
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
    public void setItem(AlarmSettingsHolder item) {
        this.item = item;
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
            // Bit 0x2 differs from the item bit 0x1, and a full invalidation still gives a nonzero
            // mask that hasPendingBindings reports.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
}
