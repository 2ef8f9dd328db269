/*
 * Wraps the inflated Functions tab: mapBindings locates the root layout and four menu buttons by
 * resource id, the buttons go to the base class and the root is kept here. With no variables and
 * no observed fields, the pass queued by the constructor only resets the dirty flags.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

/**
 * Binds the Functions tab. The four menu buttons are only located; FunctionFragment attaches their
 * clicks itself, so 0x1, a full rebind, is the only dirty bit.
 */
public class FragmentFunctionBinding extends FunctionFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index; slot 0 is the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnMoveSavedMsgList, 1);
        sViewsWithIds.put(R.id.btnMoveStudyBraille, 2);
        sViewsWithIds.put(R.id.btnMoveMemo, 3);
        sViewsWithIds.put(R.id.btnMoveFindMyDotWatch, 4);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentFunctionBinding(DataBindingComponent bindingComponent, View root) {
        // There are 5 slots: the root and the four id-mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The base wants the buttons in alphabetical id order, so slot 4, btnMoveFindMyDotWatch, goes
     * first and slot 1, btnMoveSavedMsgList, third.
     */
    private FragmentFunctionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the only bit and schedules the first pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until that first pass has cleared the bit.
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
        // Nothing is bound, so clearing the flags is the whole pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
