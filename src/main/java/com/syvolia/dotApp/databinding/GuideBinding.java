/*
 * Binds the guide screen's layout to the title text and toolbar held by TitleToolbarBinding. The
 * constructor collects the views once and requests a rebind. No field is observed, so
 * executeBindings only clears the pending flag.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class GuideBinding extends TitleToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes
            =null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slot 1 is the toolbar and slot 2 the title; slot 0 stays free for the root layout.
        viewIds.put(R.id.toolbarDot, 1);
        viewIds.put(R.id.titleGuide, 2);
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, since there are no observed fields to give bits.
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

    public GuideBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                includes, viewIds));
    }

    private GuideBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange returning false for every slot.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
            // Clearing the flag is all the pass does; hasPendingBindings then reports false until
            // the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }

    private final android.widget.RelativeLayout rootLayout;
}
