/*
 * Binds the progress screen's layout to the views held by ToolbarBinding. The constructor walks
 * the inflated view tree once and passes the toolbar, its image, the status text and the
 * DotProgressView to the superclass. It then marks the binding dirty. The layout has no observed
 * values, so a rebind only clears the dirty flags and never touches a view.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class DfuProgressBinding extends ToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes
            =null;
    private static final SparseIntArray viewIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for
        // the root layout that the constructor casts.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbarDot, 1);
        viewIds.put(R.id.imageViewMainToolBarDot, 2);
        viewIds.put(R.id.text_status, 3);
        viewIds.put(R.id.progress_dfu, 4);
    }

    /**
     * All bits are set, so pending work is reported even before the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // There is a single flag because no field is observed; any nonzero value only means a
            // rebind is due.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public DfuProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids listed in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                includes, viewIds));
    }

    private DfuProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (com.syvolia.dotApp.widget.DotProgressView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag removes the marker that mapBindings used once the view has been
        // captured.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and zeroing the flags under the lock is the whole effect of the pass, so
            // hasPendingBindings reports false afterwards.
            this.dirtyFlags = 0;
        }
    }

    private final android.widget.RelativeLayout rootLayout;
}
