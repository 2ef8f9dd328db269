/*
 * Holds the views of the policies screen and binds no data to them; executeBindings only clears
 * the dirty flags. The constructor maps seven view slots and passes six of them to the parent. It
 * then calls invalidateAll to schedule that single pass. onChangeModel sets bit 0x1 for local
 * field 0, but nothing in this class registers a model there.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class PoliciesBinding extends AbstractPoliciesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every slot except the root at 0 is found by view id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.btnOpenTermsOfService, 2);
        sViewsWithIds.put(R.id.btnOpenPrivacyPolicy, 3);
        sViewsWithIds.put(R.id.btnOpenSourceLicense, 4);
        sViewsWithIds.put(R.id.switchPoliciesTerm, 5);
        sViewsWithIds.put(R.id.textPoliciesExplanation, 6);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public PoliciesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PoliciesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved for the ActivityHandler model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; hasPendingBindings reports true until the next pass
                // clears it.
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
        // Only whole-object changes (fieldId 0) set the model bit.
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
        // The pass copies and clears the flags and writes no view, so its only effect is that
        // hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
