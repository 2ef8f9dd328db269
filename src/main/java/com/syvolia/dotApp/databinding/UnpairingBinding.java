/*
 * Enables or disables six buttons from the application-wide deviceConnected observable. An unpair
 * button and a progress bar are only handed to the base class. The constructor maps nine slots,
 * clears the six buttons' tags and schedules a first pass with the full-rebind bit 0x4. A change
 * to deviceConnected arrives on slot 0 and sets 0x1. executeBindings takes the bits under the
 * lock, re-reads and re-registers the flag, then applies the same value to all six buttons.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

@SuppressWarnings("unchecked")
public class UnpairingBinding extends DeviceConnectedBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnUnpairing, 7);
        // Only the unpair button and the progress bar are looked up by id, at slots 7 and 8.
        // mapBindings fills slots 1 to 6, and the root goes in slot 0.
        sViewsWithIds.put(R.id.progressBarUnpair, 8);
    }

    private final RelativeLayout mRoot;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public UnpairingBinding(DataBindingComponent bindingComponent,
                            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UnpairingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[2]
                , (Button) bindings[5]
                , (Button) bindings[4]
                , (Button) bindings[3]
                , (Button) bindings[1]
                , (Button) bindings[6]
                , (Button) bindings[7]
                , (ProgressBar) bindings[8]
        );
        secondButton.setTag(null);
        fifthButton.setTag(null);
        fourthButton.setTag(null);
        thirdButton.setTag(null);
        firstButton.setTag(null);
        sixthButton.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRootState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRootState
            (ObservableBoolean RootState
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
        boolean rootStateConfirmDialogState = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x5 is the full-rebind bit plus a deviceConnected change. The first pass and every later
        // toggle therefore both re-read the flag.
        if ((dirtyFlags & 0x5L) != 0) {

            // The observable comes from the MainApplication singleton rather than from a setter on
            // this binding, so the first pass can read it without any setup call.
            ObservableBoolean rootState = MainApplication.getInstance().deviceConnected;
            rootStateConfirmDialogState = false;
            updateRegistration(0, rootState);

            // If deviceConnected is null, the value stays false and all six buttons are disabled.
            // Slot 0 is then left empty, so no later change reaches this binding.
            if (rootState != null) {
                rootStateConfirmDialogState = rootState.get();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All six buttons take one shared value, so they are enabled or disabled together. The
            // unpair button and the progress bar are not touched here.
            this.secondButton.setEnabled(rootStateConfirmDialogState);
            this.fifthButton.setEnabled(rootStateConfirmDialogState);
            this.fourthButton.setEnabled(rootStateConfirmDialogState);
            this.thirdButton.setEnabled(rootStateConfirmDialogState);
            this.firstButton.setEnabled(rootStateConfirmDialogState);
            this.sixthButton.setEnabled(rootStateConfirmDialogState);
        }
    }

}
