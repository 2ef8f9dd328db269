/*
 * Wraps the inflated language settings menu: mapBindings finds the root layout and two buttons by
 * resource id, the buttons go to the base in slot order, which here matches their alphabetical
 * order, and the root is kept. setViewModel stores its value without raising a bit or scheduling a
 * pass, so the single pass queued by the constructor just clears the flags.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the language settings menu. LanguageFragment attaches the clicks of both buttons itself,
 * so the view model is only stored. Dirty bits are 0x1 view model and 0x2 full rebind.
 */
public class FragmentLanguageBinding extends LanguageFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 is btnMoveLanguageDetail and slot 2 btnMovePrimaryLanguageDetail; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnMoveLanguageDetail, 1);
        sViewsWithIds.put(R.id.btnMovePrimaryLanguageDetail, 2);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentLanguageBinding(DataBindingComponent bindingComponent, View root) {
        // There are 3 slots: the root and the two id-mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag mapBindings read to locate the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit; the 0x1 view-model bit is never set in this class.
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
    public void setViewModel(MainApplication ViewModel) {
        // No view reads it, so no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no field ever reports a change.
        return false ;
    }

    @Override
    protected void executeBindings() {
        // No view reads the view model, so clearing the flags is the whole pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
