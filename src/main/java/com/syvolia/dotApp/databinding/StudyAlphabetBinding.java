/*
 * Binding for the alphabet study layout: it finds the root and five views, two buttons, an edit
 * field and two texts, and hands them to the base class. It has no expressions, so
 * executeBindings() only clears the dirty flags.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

/**
 * The layout has no bound variables. No observable slots are used, matching the 0 passed to super,
 * and onFieldChange ignores every change.
 */
public class StudyAlphabetBinding extends AlphabetsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to the index of its view in the bindings array, using indexes 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout mRootView;
    /**
     * Starts with every bit set, but the constructor's invalidateAll() replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.btnAStudyAlphabetSend, 1);
        sViewsWithIds.put(R.id.textStudyAlphabetsExplanation, 2);
        sViewsWithIds.put(R.id.btnAtoZ, 3);
        sViewsWithIds.put(R.id.textStudyAlphabetsExplanation2, 4);
        sViewsWithIds.put(R.id.editTextWord, 5);
    }

    public StudyAlphabetBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root at index 0 plus the five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StudyAlphabetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (Button) bindings[3]
                , (EditText) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        mRootView = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared here, because the other five views are found through
        // sViewsWithIds.
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots, every change returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is never used. Clearing mDirtyFlags is what turns hasPendingBindings()
        // false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the bit set by invalidateAll() can be pending here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 1 is the only flag. hasPendingBindings() is true from here until executeBindings() runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

}
