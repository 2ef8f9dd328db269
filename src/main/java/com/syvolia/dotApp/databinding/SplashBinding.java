/*
 * Binds the splash layout, whose only mapped views are the ConstraintLayout root and imageLogo; no
 * values are bound. The constructor passes 0 local fields, so nothing is observed and
 * onFieldChange always returns false. invalidateAll sets bit 0x1 and schedules a pass that only
 * clears it.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class SplashBinding extends AbstractSplashBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageLogo, 1);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root at 0 and the logo at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses.
                mDirtyFlags = 0x1L;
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
        return false ;
    }



    @Override
    protected void executeBindings() {
        // The pass only resets the flags, so hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
