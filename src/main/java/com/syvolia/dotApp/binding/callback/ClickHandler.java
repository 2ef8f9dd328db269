/*
 * Adapts View.OnClickListener to a callback that also gets a source id fixed at construction.
 */
package com.syvolia.dotApp.binding.callback;

import android.view.View;

/**
 * Click listener that the bindings attach to their views. It forwards each click to the binding
 * with the id of the view's callback, so one binding can serve several views.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickCallback mCallback;
    final int mSourceId;

    public ClickHandler(ClickCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // Passes the clicked view through unchanged; the callback branches on mSourceId to tell
        // views apart.
        mCallback.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
