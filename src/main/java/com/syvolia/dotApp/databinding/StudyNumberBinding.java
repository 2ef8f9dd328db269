/*
 * Binds a number-pad layout of eleven buttons. The constructor finds each button by view id, hands
 * them to the base class in that class's parameter order and schedules a first pass. Dirty bits
 * guarded by the instance lock track work: 0x2 for a full rebind and 0x1 for a change on observed
 * slot 0. setModel only stores the handler, without registering it or requesting a rebind.
 * executeBindings clears the bits without writing to any button.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.nextouch.nextwatchapp.R;

@SuppressWarnings("unchecked")
public class StudyNumberBinding extends NumbersBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnStudyOne, 1);
        sViewsWithIds.put(R.id.btnStudyTwo, 2);
        sViewsWithIds.put(R.id.btnStudyThree, 3);
        sViewsWithIds.put(R.id.btnStudyFour, 4);
        sViewsWithIds.put(R.id.btnStudyFive, 5);
        sViewsWithIds.put(R.id.btnStudySix, 6);
        sViewsWithIds.put(R.id.btnStudySeven, 7);
        sViewsWithIds.put(R.id.btnStudyEight, 8);
        sViewsWithIds.put(R.id.btnStudyNine, 9);
        sViewsWithIds.put(R.id.btnStudyZero, 10);
        // Slot indices follow this table, 1 to 11, with slot 0 the root. The array size of 12
        // passed to mapBindings must cover the highest index.
        sViewsWithIds.put(R.id.btnStudyNumber, 11);
    }

    private final RelativeLayout mRoot;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public StudyNumberBinding(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private StudyNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed out of numeric order, so the base class's parameter order, not the
        // table order, decides which field holds which button. For example, slot 8 (btnStudyEight)
        // is passed first.
        super(bindingComponent, root, 1
                , (Button) bindings[8]
                , (Button) bindings[5]
                , (Button) bindings[4]
                , (Button) bindings[9]
                , (Button) bindings[11]
                , (Button) bindings[1]
                , (Button) bindings[7]
                , (Button) bindings[6]
                , (Button) bindings[3]
                , (Button) bindings[2]
                , (Button) bindings[10]
        );
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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

    @Override
    public void setModel(ActivityHandler Model) {
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing happen under one lock, so hasPendingBindings turns false once
            // this pass has run.
            mDirtyFlags = 0;
        }

    }


}
