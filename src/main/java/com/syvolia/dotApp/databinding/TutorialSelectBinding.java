/*
 * Holds the tutorial selection screen's views, a title, an image and two buttons, and binds no
 * values to them. The constructor maps six slots, the root plus five found by id, and reserves one
 * local field for an ActivityHandler model. It then calls invalidateAll to schedule a pass that
 * only clears the flags. setModel stores the handler without registering it or requesting a
 * rebind. onChangeModel sets bit 0x1 only for whole-object changes on local field 0.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class TutorialSelectBinding extends AbstractTutorialSelectBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the five view ids to slots 1 to 5; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.titleTutorialSelectButton, 2);
        sViewsWithIds.put(R.id.btnSelectButtonSkip, 3);
        sViewsWithIds.put(R.id.imageMotionSelect, 4);
        sViewsWithIds.put(R.id.btnMoveAutoScroll, 5);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public TutorialSelectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TutorialSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field 0 for the model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; hasPendingBindings stays true until the pass clears
                // it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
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

    @Override
    public void setModel(com.syvolia.dotApp.login.handler.ActivityHandler Model) {
        // Only stores the handler; no view depends on it, so no pass is scheduled.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        // The pass only copies and clears the flags and writes no view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
