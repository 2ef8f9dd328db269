/*
 * Adapts Android's two-argument checked-change listener to a three-argument callback that also
 * gets a source id fixed at construction.
 */
package com.syvolia.dotApp.binding.callback;

import android.widget.CompoundButton;

/**
 * Checked-change listener that the bindings attach to their switches and check boxes. It forwards
 * each change to the binding with the id of the view's callback.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback mCallback;
    /**
     * Fixed at construction. It tells a shared callback which view fired, since one callback may
     * be given to several handlers.
     */
    final int mSourceId;

    public CheckedChangeHandler(CheckedChangeCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mCallback.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeCallback {
        void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
