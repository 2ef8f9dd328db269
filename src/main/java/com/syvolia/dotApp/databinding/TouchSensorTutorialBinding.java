/*
 * Holds the touch sensor tutorial layout: its toolbar, title and three buttons are found by view
 * id and handed to the base class, and no value is bound to any of them. Bit 0x1 is set when the
 * slot 0 view model reports a change, and 0x2 is set by invalidateAll. executeBindings only clears
 * these bits, so hasPendingBindings turns false after one pass without any view being touched.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.nextouch.nextwatchapp.R;

public class TouchSensorTutorialBinding extends TouchSensorBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.titleTutorialTouchSensor, 2);
        sViewsWithIds.put(R.id.btnTouchSensorSkip, 3);
        sViewsWithIds.put(R.id.btnTouchTest, 4);
        sViewsWithIds.put(R.id.btnMoveDotCrown, 5);
    }
    // views
    private final RelativeLayout mRootLayout;
    // dirty flags
    private long mDirtyFlags = -1L;

    public TouchSensorTutorialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TouchSensorTutorialBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, id 0, which onFieldChange routes to onChangeViewModel.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(com.syvolia.dotApp.login.handler.ActivityHandler viewModel) {
        // Stores the handler without registering it or setting a bit, so slot 0 receives no
        // notices from this call.
        super.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvolia.dotApp.login.handler.ActivityHandler ViewModel, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        // Set only for field id 0; other field ids return false and leave the
                        // flags alone.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared with nothing else to apply, since no view here
            // depends on them.
            mDirtyFlags = 0;
        }
    }
}
