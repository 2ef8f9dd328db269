/*
 * Binds the tutorial auto-scroll layout to its views. A static table gives six view ids their
 * slots in the seven-element array filled by mapBindings, and slot 0 holds the root
 * RelativeLayout. Pending work is a bitmask guarded by the instance lock: a view-model field
 * change sets 0x1, invalidateAll sets 0x2, and executeBindings takes and clears the mask.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

public class TutorialAutoScrollBinding extends AutoScrollBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each value is the array index that the private constructor casts to a view type.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    /**
     * With every bit set, pending bindings are reported until a later assignment replaces this
     * value.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.imageViewMainToolBarDot, 2);
        sViewsWithIds.put(R.id.tutorialAutoScrollTitle, 3);
        sViewsWithIds.put(R.id.btnAutoScrollDone, 4);
        sViewsWithIds.put(R.id.btnStartAutoScrollSpeedActivity, 5);
        sViewsWithIds.put(R.id.btnStartNumberOfCellsActivity, 6);
    }

    public TutorialAutoScrollBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 covers the root at index 0 plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TutorialAutoScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (ImageView) bindings[2]
                , (Toolbar) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This replaces the initial -1 with only 0x2 and asks for a rebind.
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
            // Plain assignment, so a pending 0x1 from a field change is dropped here.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ActivityHandler) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ActivityHandler viewModel, int fieldId) {
        // Only field id 0 marks the binding dirty and returns true.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ActivityHandler viewModel) {
        // Only the field is stored here, and the dirty mask stays unchanged.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is copied and zeroed together under the lock, so a change made after this
            // point sets fresh bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
