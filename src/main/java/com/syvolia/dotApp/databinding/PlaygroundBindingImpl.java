/*
 * Concrete binding for the playground layout. The public constructor has mapBindings fill four
 * slots from the view tree. The private constructor casts slots 1 to 3 to the typed views, takes
 * slot 0 as the root, and then marks everything dirty. executeBindings only clears the flags, so a
 * rebind here touches no view.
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
 * Binds the playground layout: a send button, an edit text and an explanation text. Nothing is
 * observed.
 */
@SuppressWarnings("unchecked")
public class PlaygroundBindingImpl extends PlaygroundBinding {

    /**
     * Null means the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot index. Slot 0 is left for the root, which is why
        // mapBindings is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnPlaygroundSend, 1);
        sViewsWithIds.put(R.id.textPlaygroundExplanation, 2);
        sViewsWithIds.put(R.id.editTextPlayground, 3);
    }

    private final RelativeLayout mRoot;

    /**
     * Set to -1 (all bits) once the super constructor returns; invalidateAll in the constructor
     * body then narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public PlaygroundBindingImpl(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slots follow sViewsWithIds: 1 is the button, 2 the explanation text and 3 the edit text.
     * bindings[3] is therefore passed second, to fit the base constructor's parameter order.
     */
    private PlaygroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange has nothing to route and always returns false.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (EditText) bindings[3]
                , (TextView) bindings[2]
        );
        // Slot 0 is cast to RelativeLayout, so the layout's root must be one or this cast throws.
        // Its tag is cleared before setRootTag stores this binding on the root view.
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit and means a full rebind. The first executeBindings clears it,
            // after which hasPendingBindings is false.
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules a later executeBindings pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, so both -1 and 0x1 mean a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are zero observed fields, so no change is ever taken and false is returned for
        // every id.
        return false;
    }

    // 데이터 바인딩 메소드
    @Override
    protected void executeBindings() {
        // The flags are read and zeroed in one locked step. An invalidateAll that lands after this
        // point leaves 0x1 set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }


}
