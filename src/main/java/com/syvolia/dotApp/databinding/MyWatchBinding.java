/*
 * Binds the my-watch layout. The constructor maps the root and four id-looked-up views (one button
 * and three text views) into an array and hands the views to the base class, then schedules a
 * first pass. A long of dirty bits, guarded by the instance lock, records pending work: 0x4 for a
 * full rebind and 0x1 for a change reported on observed slot 0. executeBindings only takes and
 * clears those bits and writes to no view. The view model and application setters store their
 * values without registering them or requesting a rebind.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.LoginViewModel;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

@SuppressWarnings("unchecked")
public class MyWatchBinding extends MyWatchFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to its slot in the array that mapBindings builds. Slot 0 is the root,
        // so the table starts at 1 and the array size passed below is 5.
        sViewsWithIds.put(R.id.textViewMyWatchWelcome, 1);
        sViewsWithIds.put(R.id.textViewMyWatchExplanation, 2);
        sViewsWithIds.put(R.id.btnStartPairing, 3);
        sViewsWithIds.put(R.id.textBatteryLevel, 4);
    }

    private final RelativeLayout mRoot;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x4 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public MyWatchBinding(DataBindingComponent bindingComponent,
                          View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MyWatchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until executeBindings has run and zeroed the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setApplication(MainApplication Application) {
        this.mApplication = Application;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return setViewModelState((LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean setViewModelState
            (LoginViewModel ViewModelState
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
            mDirtyFlags = 0;
        }

    }


}
