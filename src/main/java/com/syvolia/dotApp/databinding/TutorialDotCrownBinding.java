/*
 * Binds the DotCrown tutorial screen's layout and holds an ActivityHandler as its view model. The
 * layout has a skip button, a button to move on, a motion image, a title and a toolbar.
 * setViewModel just stores the handler. onChangeViewModel turns on bit 0x1 for a field id 0 change
 * in slot 0, and invalidateAll writes 0x2. Each pass of executeBindings only takes and clears
 * those flags; it never changes a view.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class TutorialDotCrownBinding extends CrownTutorialBinding  {

    private static final ViewDataBinding.IncludedLayouts includes
            =null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slot 3 is the skip button, slot 4 the motion image and slot 5 the home button; slot 0
        // belongs to the root layout.
        viewIds.put(R.id.toolbarDot, 1);
        viewIds.put(R.id.titleTutorialDotCrown, 2);
        viewIds.put(R.id.btnDotCrownSkip, 3);
        viewIds.put(R.id.imageMotionCrown, 4);
        viewIds.put(R.id.btnMoveHomeButton, 5);
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies above the lone view model bit 0x1, so the two can be told apart, though
            // executeBindings tests neither.
            dirtyFlags = 0x2L;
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

    public TutorialDotCrownBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root and the five ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                includes, viewIds));
    }

    private TutorialDotCrownBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the handler slot 0; the buttons are passed from slots 3 and 5, then the
        // image from 4, in the superclass's order.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.support.v7.widget.Toolbar) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void setViewModel(com.syvolia.dotApp.login.handler.ActivityHandler ViewModel) {
        // Stores the handler and nothing else: no listener is registered and no rebind is
        // scheduled.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Anything but slot 0 reports that nothing changed.
                return onChangeViewModel((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.syvolia.dotApp.login.handler.ActivityHandler ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Setting 0x1 only makes hasPendingBindings report true; no branch reads it.
                    dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            // Taking the flags under the lock and zeroing them is the whole pass.
            this.dirtyFlags = 0;
        }
    }

    private final android.widget.RelativeLayout rootLayout;
}
