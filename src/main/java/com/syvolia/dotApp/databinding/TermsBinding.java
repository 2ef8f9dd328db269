/*
 * Binds the terms screen, whose views are mapped but receive no values. The constructor maps eight
 * slots, the root plus seven found by id, and declares no observable fields (a local field count
 * of 0). As a result, onFieldChange always returns false. invalidateAll sets bit 0x1 and schedules
 * an executeBindings pass that only clears it, after which hasPendingBindings is false.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class TermsBinding extends AbstractTermsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the seven view ids to slots 1 to 7; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.titleTerms, 2);
        sViewsWithIds.put(R.id.btnTermsOfService, 3);
        sViewsWithIds.put(R.id.btnPrivacyPolicy, 4);
        sViewsWithIds.put(R.id.switchSignUpTerm, 5);
        sViewsWithIds.put(R.id.textTermsBriefly, 6);
        sViewsWithIds.put(R.id.btnDone, 7);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public TermsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TermsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives the seven id-mapped views, while the root stays in this class.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[6]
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
                // 0x1 is the only bit; no other code in this class sets one.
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
        // Clearing the flags is the whole pass; no view is written.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
