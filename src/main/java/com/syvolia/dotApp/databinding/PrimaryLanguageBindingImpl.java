/*
 * Concrete binding for the primary language layout. The public constructor maps four slots from
 * the view tree; the private one hands slots 1 to 3 to the base, keeps slot 0 as the root and
 * invalidates. A change of observed field 0 with property id 0 sets bit 0x1, and invalidateAll
 * sets 0x2. executeBindings clears both under the lock, and hasPendingBindings reports whether any
 * bit is still set.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the primary-language layout: three checkboxes are located and handed to the superclass,
 * and no state is pushed into them.
 */
@SuppressWarnings("unchecked")
public class PrimaryLanguageBindingImpl extends PrimaryLanguageBinding{

    /**
     * Null means the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers match the casts in the private constructor, check box 1 to slot 1 and so
        // on. Slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkBoxPrimaryLanguage1, 1);
        sViewsWithIds.put(R.id.checkBoxPrimaryLanguage2, 2);
        sViewsWithIds.put(R.id.checkBoxPrimaryLanguage3, 3);
    }

    private final RelativeLayout mRoot;

    /**
     * Stays -1 until the constructor's invalidateAll sets 0x2; either value reads as pending.
     */
    private long mDirtyFlags = -1L;

    public PrimaryLanguageBindingImpl(DataBindingComponent bindingComponent,
                                   View root) {
        // 4 slots: the root plus the three checkboxes in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PrimaryLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field. Id 0 is routed to onChangeModel, which sets bit 0x1.
        super(bindingComponent, root, 1
                , (CheckBox) bindings[1]
                , (CheckBox) bindings[2]
                , (CheckBox) bindings[3]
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
            // 0x2 is the full-rebind bit. It is cleared in executeBindings like 0x1, with no view
            // updated.
            mDirtyFlags = 0x2L;
        }
        // This schedules the executeBindings pass that later clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // For example, if onChangeModel sets 0x1 on flags of 0, this returns true until the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(ActivityHandler Model) {
        // Stored without registration or requestRebind, so setting a new model neither redraws nor
        // subscribes.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is routed. Any other id falls through to false, meaning the change is
        // not taken.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ActivityHandler) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel
            (ActivityHandler Model
                    , int fieldId) {
        // Only property id 0 marks the binding dirty. Any other fieldId, such as 5, returns false
        // and leaves the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // The OR keeps a pending 0x2, so a queued full rebind is not lost: 0x2 | 0x1
                    // gives 0x3.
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
        // The flags are taken and zeroed in one locked step. A change flagged after this point
        // stays set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }


}
