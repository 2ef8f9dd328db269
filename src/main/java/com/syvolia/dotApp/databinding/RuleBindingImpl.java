/*
 * Concrete binding for the rule layout: two slots are mapped, slot 1 becomes the linear layout and
 * slot 0 the root, and the constructor invalidates at once. A field-0 change with property id 0
 * sets 0x1 through onChangeModel, and invalidateAll sets 0x2. executeBindings clears both under
 * the lock.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the rule layout. Only the linear layout in slot 1 is located; no expressions are applied.
 */
@SuppressWarnings("unchecked")
public class RuleBindingImpl extends RuleBinding{

    /**
     * Null means the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayoutRule, 1);
    }

    private final RelativeLayout mRoot;

    /**
     * Stays -1 until invalidateAll in the constructor sets 0x2; either value reads as pending.
     */
    private long mDirtyFlags = -1L;

    public RuleBindingImpl(DataBindingComponent bindingComponent,
                        View root) {
        // 2 slots: the root plus the linear layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RuleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field. Id 0 is routed to onChangeModel, which sets bit 0x1.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[1]
        );
        // Slot 0 is cast to RelativeLayout, so the layout's root must be one. Its tag is cleared
        // before setRootTag stores this binding on the root view.
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. executeBindings clears it along with 0x1 without
            // touching any view.
            mDirtyFlags = 0x2L;
        }
        // This schedules the executeBindings pass that clears 0x2.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending: 0x1, 0x2 or both.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is routed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                // The observed object is cast to ActivityHandler, so whatever sits in field 0 must
                // be one or the cast throws.
                return onChangeModel((ActivityHandler) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel
            (ActivityHandler Model
                    , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // The OR keeps a pending 0x2: 0x2 | 0x1 gives 0x3.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // 데이터 바인딩 메소드
    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the lock, so a bit set afterwards survives for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }


}
